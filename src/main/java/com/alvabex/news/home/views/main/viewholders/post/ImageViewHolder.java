/*
 * Changes only the description step of BasicCardViewHolder for image posts, hiding the simple
 * description so the card shows images without a text body.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.pagination.OnNewsItemClickListener;

import java.util.List;

public class ImageViewHolder extends BasicCardViewHolder {

  public ImageViewHolder(View view, Activity activity, String pageName,
                         OnNewsItemClickListener newsItemClickListener, String screenLocation, List<String> screenItemSource) {
    super(view, activity, pageName, newsItemClickListener, screenLocation, screenItemSource);
  }

  /**
   * All three arguments are ignored. The null check means a holder whose simpleDescription was
   * never bound is left as it is rather than failing.
   */
  @Override
  public void displayDescriptionView(String htmlDescription, String postTitle, String languageId) {
    if (simpleDescription != null) {
      simpleDescription.setVisibility(View.GONE);
    }
  }

}
