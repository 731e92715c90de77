/*
 * Fills one comment row from a Comment: the author's name and picture, or the anonymous ones, then
 * the comment's age and text. Last comes the options button, whose tap opens
 * CommentBottomSheetDialog. The listener and post owner id given to the constructor are kept
 * unchanged. They are handed to that dialog together with the current comment, page name and
 * position. bind can run many times on one recycled row, so each call sets every view it touches.
 */
package com.alvabex.news.home.views.main.viewholders.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.CommentBottomSheetDialog;
import com.alvabex.news.community.model.Comment;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

/**
 * One comment (answer) on a post: the author's picture and name, the comment's age and text, and
 * an options button that opens CommentBottomSheetDialog (edit, delete or report, depending on who
 * is reading and who owns the post).
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    private final ImageView authorImageView;
    private final TextView authorNameView;
    private final TextView timeView;
    private final TextView commentView;
    private final ImageButton moreOptionsView;

    /**
     * Not called by this holder; it is passed on to each CommentBottomSheetDialog it opens.
     */
    private final OnNewsItemClickListener newsItemClickListener;
    /**
     * Member id of the post's owner, who may delete any comment on it.
     */
    private final String postOwnerId;

    public CommentViewHolder(Activity activity, View itemView, OnNewsItemClickListener newsItemClickListener, String postOwnerId) {
        super(itemView);
        this.newsItemClickListener = newsItemClickListener;
        this.postOwnerId = postOwnerId;
        authorImageView = itemView.findViewById(R.id.comment_author_image);
        authorNameView = itemView.findViewById(R.id.comment_author_name);
        timeView = itemView.findViewById(R.id.comment_time);
        commentView = itemView.findViewById(R.id.comment_text);
        moreOptionsView = itemView.findViewById(R.id.more_options);
    }

    /**
     * Anonymous authors show the anonymous name and picture. The options button needs an author,
     * so it is hidden for a comment without one.
     */
    public void bind(final Activity activity, final Comment comment, final String pageName, final int position, int scrollDirection) {
        // A null comment returns early and leaves the row showing whatever it was last bound to.
        if (comment == null) {
            return;
        }
        Who who = comment.getWho();
        // A null author and an anonymous one get the same name and picture. They differ only in
        // the options button further down.
        if (who == null || who.isAnonymous()) {
            authorNameView.setText(R.string.anonymous);
            if (Utils.isValidContextForGlide(activity)) {
                // Cancels any image load still pending from an earlier bind of this recycled view,
                // so it cannot land later over the anonymous picture.
                Glide.with(activity).clear(authorImageView);
            }
            authorImageView.setImageResource(R.drawable.img_anonymous_profile_small);
        } else {
            authorNameView.setText(who.getName());
            // When Utils.isValidContextForGlide rejects the activity, no load starts and the image
            // view keeps what it had.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(who.getImageUrl())
                        .placeholder(R.drawable.default_profile_image)
                        .error(R.drawable.default_profile_image)
                        .circleCrop()
                        .into(authorImageView);
            }
        }

        // An empty age string hides the time view rather than leaving a blank gap.
        String age = Util.twoDatesBetweenTime(comment.getPublishedDate(), activity);
        timeView.setText(age);
        timeView.setVisibility(TextUtils.isEmpty(age) ? View.GONE : View.VISIBLE);

        commentView.setText(comment.getComment());
        // The text font is picked by the comment's own language id, not the app language.
        AppContext.getInstance().setDescriptionFont(commentView, comment.getLanguageId());

        // Only a missing author hides the options. An anonymous author with a Who object still
        // gets them.
        if (who == null) {
            moreOptionsView.setVisibility(View.GONE);
            return;
        }
        moreOptionsView.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind, so a tap always uses the comment and position of
        // the latest bind.
        moreOptionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentBottomSheetDialog dialog = new CommentBottomSheetDialog(activity, comment, newsItemClickListener,
                        pageName, position, postOwnerId);
                // The cast requires the holder's activity to be an AppCompatActivity, or the tap
                // throws ClassCastException.
                dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });
    }
}
