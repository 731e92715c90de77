/*
 * Binds a news image, with placeholders and a video badge, into an ImageView. The AsyncTask step
 * does no background work: doInBackground hands the first ImageParams straight to onPostExecute.
 * All Glide loading therefore happens on the UI thread. The news type id picks the branch: "97"
 * loads as a GIF, while other ids load a still image whose placeholder depends on the
 * hide-on-failure flag and the dark-theme flag. "98" also shows or hides the video icon. Any
 * exception during binding is swallowed, so a failed bind leaves the views as they were.
 */
package com.alvabex.news.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvabex.news.R;
import com.alvabex.news.utils.Utils;

public class ImageLoadingTask extends AsyncTask<ImageLoadingTask.ImageParams, Void, ImageLoadingTask.ImageParams> {

    /**
     * Used both for Glide.with and for the Utils.isValidContextForGlide check that guards every
     * load, so a rejected context skips loading entirely.
     */
    private Context context;

    public ImageLoadingTask(Context context) {
        this.context = context;
    }

    @Override
    protected ImageParams doInBackground(ImageParams... imageParams) {


        // Only the first argument is used. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here, outside any try block.
        return imageParams[0];
    }

    @Override
    protected void onPostExecute(final ImageParams imageParams) {
        try {

            // The GIF path uses only the default list placeholder and sets no error drawable. It
            // also never touches the video icon, because the "98" handling sits in the else
            // branch.
            if ("97".equalsIgnoreCase(imageParams.getNewsTypeId())) {
                if (Utils.isValidContextForGlide(context)) {
                    Glide.with(context).setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                            .asGif().load(imageParams.getImageUrl()).into(imageParams.getImageView());
                }
            } else {
                // Type "98" is excluded from hide-on-failure, so a video item always keeps its
                // image view and falls through to the themed placeholder loads. This test uses
                // case-sensitive equals, unlike the case-insensitive checks for "97" and for "98"
                // further down.
                if (imageParams.isHideImageOnFailure() && !"98".equals(imageParams.getNewsTypeId())) {
                    if (Utils.isValidContextForGlide(context)) {
                        Glide.with(context).load(imageParams.getImageUrl()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                imageParams.getImageView().setVisibility(View.GONE);
                                // Returning false lets Glide go on with its normal failure
                                // handling after the view is hidden; true would mean this listener
                                // had fully handled the failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        }).into(imageParams.getImageView());
                    }
                } else {
                    // Dark theme uses the grayscale logo for both the placeholder and the error
                    // image. Otherwise the default list placeholder is used, with the
                    // community-card image on error.
                    if (imageParams.isDarkTheme()) {
                        if (Utils.isValidContextForGlide(context)) {
                            Glide.with(context).load(imageParams.getImageUrl()).placeholder(R.drawable.img_placeholder_grayscale_logo_square).error(R.drawable.img_placeholder_grayscale_logo_square).into(imageParams.getImageView());
                        }
                    } else {
                        if (Utils.isValidContextForGlide(context)) {
                            Glide.with(context).setDefaultRequestOptions(Utils.getDisplayListPlaceHolder()).load(imageParams.getImageUrl()).error(R.drawable.placeholder_community_cards).into(imageParams.getImageView());
                        }
                    }
                }
                // The badge is only touched when a video icon view was supplied, so the
                // two-argument ImageParams constructor never affects one.
                if ("98".equalsIgnoreCase(imageParams.getNewsTypeId()) && imageParams.getVideoIconView() != null) {

                    ImageView videoIcon = imageParams.getVideoIconView();
                    videoIcon.setVisibility(View.GONE);
                    // A null videoTypeId fails this test, so the icon is shown; only the exact
                    // string "0" hides it.
                    if ("0".equals(imageParams.getVideoTypeId())) {
                        videoIcon.setVisibility(View.GONE);
                    } else {
                        videoIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Carries everything one bind needs. Unset strings stay null, which routes to the non-GIF
     * branch. For example, new ImageParams(url, view) has a null type id and both flags false, so
     * it ends in the light-theme load with the community-card error image.
     */
    public static class ImageParams {
        String imageUrl;
        ImageView imageView;
        ImageView videoIconView;
        String newsTypeId;
        String videoTypeId;
        boolean hideImageOnFailure;
        boolean darkTheme;

        public ImageParams() {

        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public String getNewsTypeId() {
            return newsTypeId;
        }

        public ImageView getVideoIconView() {
            return videoIconView;
        }

        public String getVideoTypeId() {
            return videoTypeId;
        }

        public boolean isDarkTheme() {
            return darkTheme;
        }

        public boolean isHideImageOnFailure() {
            return hideImageOnFailure;
        }

        public void setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
        }

        /**
         * The only setter that returns this, so it can be chained onto a constructor call.
         */
        public ImageParams setHideImageOnFailure(boolean hideImageOnFailure) {
            this.hideImageOnFailure = hideImageOnFailure;
            return this;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setNewsTypeId(String newsTypeId) {
            this.newsTypeId = newsTypeId;
        }

        public void setVideoIconView(ImageView videoIconView) {
            this.videoIconView = videoIconView;
        }

        public void setVideoTypeId(String videoTypeId) {
            this.videoTypeId = videoTypeId;
        }

        public ImageParams(String imageUrl, ImageView imageView, ImageView videoIconView, String newsTypeId, String videoTypeId) {
            this.imageUrl = imageUrl;
            this.imageView = imageView;
            this.videoIconView = videoIconView;
            this.newsTypeId = newsTypeId;
            this.videoTypeId = videoTypeId;
        }

        public ImageParams(String imageUrl, ImageView imageView) {
            this.imageUrl = imageUrl;
            this.imageView = imageView;
        }

        /**
         * The only constructor that sets darkTheme. hideImageOnFailure can only be turned on
         * through its setter.
         */
        public ImageParams(String imageUrl, ImageView imageView, ImageView videoIconView, String newsTypeId, String videoTypeId, boolean darkTheme) {
            this.imageUrl = imageUrl;
            this.imageView = imageView;
            this.videoIconView = videoIconView;
            this.newsTypeId = newsTypeId;
            this.videoTypeId = videoTypeId;
            this.darkTheme = darkTheme;
        }
    }
}
