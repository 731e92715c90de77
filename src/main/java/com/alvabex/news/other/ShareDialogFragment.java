package com.alvabex.news.other;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.detailed.NewsShare;
import com.alvabex.news.detailed.NewsShareOthers;

/**
 * Share targets for a post, a member profile or a tag: WhatsApp, Facebook or any other app. The
 * type ("community", "userProfile", "tag") selects the share link the share tasks build. The
 * arguments carry "post.id" (the id of what is shared), "image.url", "channel" and "title"; any of
 * them may be absent. Callers check beforehand that a post may be shared.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.root_layout)
    LinearLayout linearLayout;
    @BindView(R.id.whatsapp_image)
    ImageView whatsAppImage;
    @BindView(R.id.facebook_image)
    ImageView facebookImage;
    @BindView(R.id.vibe_sharing)
    RelativeLayout vibeSharingLayout;
    @BindView(R.id.publicvibe_image)
    ImageView publicVibeImage;
    @BindView(R.id.more_share_image)
    ImageView moreShareImage;

    private String type;
    private String pageName;

    public ShareDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShareDialogFragment(String type, String pageName) {
        this.type = type;
        this.pageName = pageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("share.type");
            pageName = savedInstanceState.getString("share.page.name");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("share.type", type);
        outState.putString("share.page.name", pageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_dialog_fragment, container, false);
        ButterKnife.bind(this, view);
        // Sharing inside the app is not offered from here.
        vibeSharingLayout.setVisibility(View.GONE);
        whatsAppImage.setOnClickListener(this);
        facebookImage.setOnClickListener(this);
        moreShareImage.setOnClickListener(this);
        // A tap outside the targets closes the dialog.
        linearLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString("title");
        String id = args.getString("post.id");
        String imageUrl = args.getString("image.url");
        String channel = args.getString("channel");
        // The share types of the analytics bundle: 0 WhatsApp, 1 Facebook, 3 other apps.
        int shareType = -1;
        int viewId = v.getId();
        if (viewId == R.id.whatsapp_image) {
            shareType = 0;
            new NewsShare(getActivity(), type, "whatsapp").execute(title, null, imageUrl, id, channel, null);
        } else if (viewId == R.id.facebook_image) {
            shareType = 1;
            new NewsShare(getActivity(), type, "facebook").execute(title, null, imageUrl, id, channel, null);
        } else if (viewId == R.id.more_share_image) {
            shareType = 3;
            // The last argument is the approval status, which the callers have already checked.
            new NewsShareOthers(getActivity(), type).execute(title != null ? title : channel, null, imageUrl, id, null, "1");
        }
        if (shareType != -1 && id != null && type != null) {
            Bundle bundle = AnalyticsUtil.getShareBundle(id, type, shareType);
            bundle.putString("origin", pageName);
            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("share"), bundle);
        }
        dismiss();
    }
}
