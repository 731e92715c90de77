package com.alvabex.news.pagination;

/**
 * Handed with the photo cards to the adapter that shows them.
 */
public interface OnPhotoClickListener {
}
