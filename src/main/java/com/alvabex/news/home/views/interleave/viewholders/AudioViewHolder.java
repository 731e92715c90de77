/*
 * Card holder for audio posts that reuses the basic card's binding and overrides only the image
 * and click handling, so that taps start audio playback. The image area shows the first image URL.
 * A tap on it either plays the audio or opens the fullscreen photo viewer, depending on the post,
 * while the card body and play button always play. Each handler reads postObj and the other
 * inherited fields at tap time, so it acts on whichever post was bound last.
 */
package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.home.others.AndroidAudioRecorder;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.Util;

import java.util.List;

public class AudioViewHolder  extends BasicCardViewHolder {

    private static final String TAG = "AudioViewHolder";
    /**
     * Filled by ButterKnife.bind in the constructor through AudioViewHolder_ViewBinding, and null
     * until then.
     */
    @BindView(R.id.play_pause)
    ImageButton playButtonView;


    public AudioViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(itemView, activity, pageName, newsItemClickListener, screenLocation);
        // Runs after the base constructor so playButtonView is bound before setOnClickListeners
        // uses it.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Plays the post's link as an audio file through AndroidAudioRecorder with request code 1.
     * Playback waits for the user, and the screen stays on meanwhile.
     */
    private void redirectToAudioPlayActivity() {
        AndroidAudioRecorder.with(activity)
                // Required
                .setFilePath(postObj.getLink())
                .setColor(ContextCompat.getColor(activity, R.color.red_color))
                .setRequestCode(1)

                // Optional
                .setAutoStart(false)
                .setKeepDisplayOn(true)

                // Start
                .audioPlay();
    }


    @Override
    public void setImageView(List<String> imageUrlList, final int position, final int positionInListView) {
        // Nothing is added when there are no image URLs. Otherwise only the first URL is shown,
        // loaded by ImageLoadingTask, which also gets the post's news and video type ids.
        if (!CollectionUtils.isEmpty(imageUrlList)) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View mainView = inflater.inflate(R.layout.interleavefeed_slider_image_item, null,
                    false);
            final ImageViewTopCrop mImageView = mainView.findViewById(R.id.imageView);
            final ImageView mImageViewVideo = mainView.findViewById(R.id.video_icon);
            String imageUrl = CollectionUtils.isEmpty(imageUrlList) ? null : imageUrlList.get(0);
            ImageLoadingTask.ImageParams  imageParams = new ImageLoadingTask.ImageParams(imageUrl, mImageView, mImageViewVideo, postObj.getNewsTypeId(), postObj.getVideoTypeId());
            new ImageLoadingTask(activity).execute(imageParams);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(positionInListView, null, null);
                    }
                    // && binds tighter than ||, so audio plays when postObj is null, the post is a
                    // video, or it has a title and is not a newspaper. An untitled non-video post,
                    // or a newspaper that is not a video, opens the photo viewer instead.
                    if (postObj == null || Util.isVideo(postObj) || !TextUtils.isEmpty(postObj.getTitle()) && !Util.isNewspaper(postObj)) {
                    redirectToAudioPlayActivity();
                    } else {
                        Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
                        intent.putExtra("page.name", pageName);
                        intent.putExtra("type", "recommendation");
                        intent.putExtra("post.object", postObj);
                        intent.putExtra("position.in.list", position);
                        // The viewer opens at image 0 because this card shows only the first
                        // image.
                        intent.putExtra("image.position", 0);
                        intent.putExtra("card.type", getCardType() != null? getCardType().toString(): null);
                        activity.startActivity(intent);
                    }
                }
            });
            imageAttacthment.addView(mainView);
        }

    }


    @Override
    public void setOnClickListeners(BasicCardViewHolder holder, final int position, final int positionInListView) {

        // Tapping the card body reports the click to the listener before playing. The play button
        // below plays without reporting.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(positionInListView, null, null);
                }
                redirectToAudioPlayActivity();
            }
        });

        playButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToAudioPlayActivity();
            }
        });


        holder.publishedInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(activity, CommunityGroupActivity.class);
                // The group activity gets the post's genre id as a string, and the slide
                // transition is skipped on notch devices.
                intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                activity.startActivity(intent);
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });

        // Both share buttons run the same shareArticle call with this card's position.
        holder.post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(position);
            }
        });
        holder.post_whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(position);
            }
        });

        holder.moreOptionsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardBottomSheetDialogue bottomSheetDialog = new CardBottomSheetDialogue(activity, postObj, newsItemClickListener, pageName, position);
                // The cast requires the hosting activity to be an AppCompatActivity, since the
                // bottom sheet needs its support fragment manager.
                bottomSheetDialog.show(((AppCompatActivity)activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });
    }
}
