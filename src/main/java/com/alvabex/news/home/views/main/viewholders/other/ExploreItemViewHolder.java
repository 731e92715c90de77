/*
 * View holder that shows one explore item through the display helpers of CustomTopicItemViewHolder
 * and navigates on tap. bind sets the title from the alternate name, else the name, passes null as
 * the caption and loads the image URL. It then installs a click listener that uses the activity
 * and page name held by the superclass.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.utils.Util;

public class ExploreItemViewHolder extends CustomTopicItemViewHolder {

    public ExploreItemViewHolder(View itemView, Activity activity, String pageName) {
        super(itemView, activity, pageName);
    }

    public void bind(final ExploreItem model, int newsItemPosition){
        // A null model returns before any view or listener is touched.
        if(model == null){
            return;
        }
        String title = model.getAltName();
        displayTitle(TextUtils.isEmpty(title) ? model.getName() : title);
        displayCaption(null);
        displayImage(model.getImageUrl());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the item has no activity key, and offline taps show the
                // no-network toast instead of navigating.
                if(model == null || TextUtils.isEmpty(model.getActivity())){
                    return;
                }

                if(Util.isConnectedToNetwork(activity)){
                    String title = model.getAltName();
                    title = TextUtils.isEmpty(title) ? model.getName() : title;
                    new Navigator(activity, model.getActivity(), title, model.getActivityParams(), model.getWebUrl(), model.getActivityAPIUrl(), model.getActivityAPIParams(), pageName, model.getBackgroundImageUrl(), model.getImageUrl(), "explore").navigate();
                }
                else{
                    Util.displayNoNetworkToast(activity);
                }
            }
        });
    }
}
