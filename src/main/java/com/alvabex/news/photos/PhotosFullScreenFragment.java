/*
 * Builds one pager page entirely from its argument bundle. Nothing is kept in fields, so the page
 * is rebuilt the same way each time its view is created. The page number, title and play button
 * are each shown or hidden depending on which arguments are present. Glide loads the image into
 * the view, with one drawable serving as both the placeholder and the error image.
 */
package com.alvabex.news.photos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.utils.Utils;

/**
 * One page of the full-screen photo viewer: the image ("image.url", a web address or a file on
 * the device), the post's title when a "photo.post.object" is given, and the page number out of
 * "viewpager.size". A page of a video post shows a play button that opens the video.
 */
public class PhotosFullScreenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photos_full_screen_fragment, container, false);
        ImageView imageView = view.findViewById(R.id.photo_image);
        TextView titleView = view.findViewById(R.id.photo_title);
        TextView counterView = view.findViewById(R.id.photo_counter);
        ImageView playView = view.findViewById(R.id.play_icon);

        // Without arguments an empty bundle stands in, so every read below yields 0 or null: size
        // 0 hides the counter and a null photoPost hides the title and the play button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final int position = args.getInt("image.position");
        int size = args.getInt("viewpager.size");
        final String sourcePage = args.getString("source.page");
        PhotoPost photoPost = args.getParcelable("photo.post.object");

        // Glide is only called when the helper accepts the current activity; otherwise the image
        // view stays empty.
        if (Utils.isValidContextForGlide(getActivity())) {
            Glide.with(this).load(args.getString("image.url"))
                    .placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards)
                    .into(imageView);
        }
        // The position is zero-based, so position 2 with size 5 shows "3/5"; a single-image pager
        // shows no counter.
        if (size > 1) {
            counterView.setText((position + 1) + "/" + size);
        } else {
            counterView.setVisibility(View.GONE);
        }
        if (photoPost != null && !TextUtils.isEmpty(photoPost.getTitle())) {
            titleView.setText(photoPost.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Null for a photo-only post and when no photo post was passed.
        final CommunityPost videoPost = photoPost != null ? photoPost.getPost() : null;
        if (videoPost != null) {
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity may already be gone by the time of the tap, so the click then
                    // does nothing.
                    if (getActivity() != null) {
                        // Passes the video post together with this page's position and source page
                        // on to the shared navigator.
                        new Navigator(getActivity(), videoPost, position, sourcePage, null, null, false, 0L, null, "list")
                                .navigate();
                    }
                }
            });
        } else {
            playView.setVisibility(View.GONE);
        }
        return view;
    }
}
