package com.alvabex.news.detailed;

import java.io.Serializable;

/**
 * One entry of GenreTypes. Nothing reads a field of it, so it carries none; it is Serializable
 * because GenreTypes is.
 */
public class GenreLabel implements Serializable {
}
