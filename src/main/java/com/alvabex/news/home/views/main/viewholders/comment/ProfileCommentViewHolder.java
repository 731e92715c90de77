/*
 * Fills a profile-list row from a Comment: the question it answers, the comment text in its
 * language's font, and its age. A tap hands the comment's post id to Navigator as a bare
 * CommunityPost. Empty question or age text hides its view.
 */
package com.alvabex.news.home.views.main.viewholders.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.Comment;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.utils.Util;

/**
 * A member's own comment as listed on a profile: the question (post) it answers, the comment and
 * its age. A tap opens the post.
 */
public class ProfileCommentViewHolder extends RecyclerView.ViewHolder {

    private final TextView questionView;
    private final TextView commentView;
    private final TextView timeView;

    public ProfileCommentViewHolder(Activity activity, View itemView) {
        super(itemView);
        questionView = itemView.findViewById(R.id.comment_question);
        commentView = itemView.findViewById(R.id.comment_text);
        timeView = itemView.findViewById(R.id.comment_time);
    }

    public void bind(final Activity activity, final Comment comment, final String pageName, final int position, int scrollDirection) {
        if (comment == null) {
            return;
        }
        // The visibility is reset on each bind because a recycled row may have hidden the view for
        // an earlier comment.
        questionView.setText(comment.getQuestion());
        questionView.setVisibility(TextUtils.isEmpty(comment.getQuestion()) ? View.GONE : View.VISIBLE);
        commentView.setText(comment.getComment());
        AppContext.getInstance().setDescriptionFont(commentView, comment.getLanguageId());
        String age = Util.twoDatesBetweenTime(comment.getPublishedDate(), activity);
        timeView.setText(age);
        timeView.setVisibility(TextUtils.isEmpty(age) ? View.GONE : View.VISIBLE);

        // Set anew on each bind so the tap reads the current comment's post id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a post id a tap does nothing.
                if (TextUtils.isEmpty(comment.getPostId())) {
                    return;
                }
                // Only the post id is set on this CommunityPost. It goes to Navigator with card
                // type PROFILE_COMMENT and the "list" source.
                CommunityPost post = new CommunityPost();
                post.setPostId(comment.getPostId());
                new Navigator(activity, post, position, pageName, null, CardType.PROFILE_COMMENT, false, 0L, null, "list")
                        .navigate();
            }
        });
    }
}
