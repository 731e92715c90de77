package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;

/**
 * End-of-list card for a location feed, shown for the placeholder post whose id is "0". It shows
 * the placeholder's title, or a plain "no more posts" line, and when the placeholder names a
 * screen (for example the next location's feed) a tap opens it.
 */
public class NextLocationViewHolder extends RecyclerView.ViewHolder {

    private final TextView messageView;

    public NextLocationViewHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(R.id.no_more_data_text);
    }

    public void bind(final Activity activity, final CommunityPost post, int scrollDirection) {
        if (post != null && !TextUtils.isEmpty(post.getTitle())) {
            messageView.setText(post.getTitle());
        } else {
            messageView.setText(R.string.no_more_posts);
        }
        if (post == null || TextUtils.isEmpty(post.getActivityName())) {
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Navigator(activity, post, getAdapterPosition(), null, null, CardType.INFO, false, 0L, null, "list")
                        .navigate();
            }
        });
    }
}
