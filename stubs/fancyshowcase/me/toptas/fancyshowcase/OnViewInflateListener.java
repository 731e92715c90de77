// Stand-in for FancyShowCaseView, which no registry serves. Called with the custom view once
// FancyShowCaseView has inflated it.
package me.toptas.fancyshowcase;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
