// Stand-in for FancyShowCaseView, which no registry serves. Only the shape the app asks for; the
// stand-in view does not draw a focus shape.
package me.toptas.fancyshowcase;

public enum FocusShape {
    ROUNDED_RECTANGLE
}
