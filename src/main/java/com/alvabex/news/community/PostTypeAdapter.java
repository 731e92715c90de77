/*
 * Renders a list of PostType entries as tappable rows and sends each tap down one of three paths:
 * video creation, the in-app video picker, or the post composer screen. Each row's click listener
 * is built in bind and captures that row's PostType and an analytics Bundle that holds the source
 * page. For the "CreateVideo" type, when Util reports the local reporter app as enabled, the
 * adapter launches that external package with login and member extras. If no launch intent
 * resolves for that package, it shows an install dialog instead, and when the app is not enabled
 * it opens the picker. The picker, the dialog and every activity launch all run against the
 * Activity passed to the constructor.
 */
package com.alvabex.news.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.model.PostType;
import com.alvabex.news.community.question.PostComposingActivity;
import com.alvabex.news.customviews.picker.GifSizeFilter;
import com.alvabex.news.customviews.picker.MediaSelection;
import com.alvabex.news.customviews.picker.MimeType;
import com.alvabex.news.customviews.picker.engine.impl.GlideEngine;
import com.alvabex.news.customviews.picker.internal.entity.CaptureStrategy;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.utils.Util;

import java.util.List;

public class PostTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Request code handed to forResult in videoChoose, so whichever code receives the picker's
	 * result has to match on 25.
	 */
	private static final int REQUEST_VIDEO_CHOOSE = 25;
	/**
	 * Held as passed in and may be null, which getItemCount treats as an empty list.
	 */
	private List<PostType> postTypes;
	private Activity activity;
	private String sourcePage;

	public PostTypeAdapter(Activity activity , List<PostType> postTypes, String sourcePage) {
		this.activity = activity;
		this.postTypes = postTypes;
		this.sourcePage = sourcePage;
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so bind is never reached with a null list.
		return postTypes == null ? 0 : postTypes.size();
	}

	@Override
	public long getItemId(int position) {
		// The adapter position doubles as the item id, so ids follow positions rather than
		// PostType identity.
		return position;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// onCreateViewHolder only ever creates this ViewHolder, so the check always passes here.
		if (holder instanceof ViewHolder) {
			bind((ViewHolder) holder, postTypes, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_types_item, parent, false);
		return new ViewHolder(view);
	}

	private void bind(ViewHolder holder, final List<PostType> list, int position) {
		final PostType postType = list.get(position);
		holder.chipView.setText(postType.getTitle());
		// The subtitle is shown only when non-empty; otherwise it is hidden and its text cleared,
		// so a recycled row does not keep the previous type's subtitle.
		if (! TextUtils.isEmpty(postType.getSubTitle())) {
			holder.subTitleView.setVisibility(View.VISIBLE);
			holder.subTitleView.setText(postType.getSubTitle());
		} else {
			holder.subTitleView.setVisibility(View.GONE);
			holder.subTitleView.setText(null);
		}
		holder.logoView.setImageResource(postType.getImage());
        // One Bundle is made per bind and shared by every click on this row; the click branches
        // add "type" to it before logging, and repeated clicks simply overwrite that key.
        final Bundle bundle = new Bundle();
        bundle.putString("origin", sourcePage);
        bundle.putString("action", "click");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Type matching ignores case, so "createvideo" and "CreateVideo" take the same
			    // branch.
			    if ("CreateVideo".equalsIgnoreCase(postType.getType())){
                    bundle.putString("type", postType.getType());
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("photo_and_video_picker"), bundle);
                    if (Util.isLocalReporterAppEnabled()) {
                        String packageName = Util.getLocalReporterPackageName();
                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        // A null launch intent means the package has no launchable activity on the
                        // device, which is when the install dialog is shown.
                        if (launchIntent == null) {
                            // Ask to install the app
                            showCustomDialog(activity, packageName);
                        } else {
                            launchIntent.putExtra("login.type", UserSharedPref.getInstance().getLogInType());
                            // Member id and mobile number are added only when a profile is stored;
                            // login type and app id go in either way.
                            if (UserSharedPref.getInstance().getMemberProfile() != null) {
                                Member member = UserSharedPref.getInstance().getMemberProfile();
                                launchIntent.putExtra("member.id", member.getId());
                                launchIntent.putExtra("mobile.number", member.getMobileNumber());
                            }
                            launchIntent.putExtra("app.id", "100");
                            // Any exception while reading the app label is caught and printed, so
                            // the external app is still launched without the app.name extra.
                            try {

                                String appName = getApplicationName(activity);
                                if (!TextUtils.isEmpty(appName)) {
                                    launchIntent.putExtra("app.name", appName);
                                }
                                if (!TextUtils.isEmpty("com.alvabex.news")) {
                                    launchIntent.putExtra("source.app", "com.alvabex.news");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // NEW_TASK together with CLEAR_TOP starts the external app in its own
                            // task and clears activities above an existing instance of its target.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Start launch intent
                            activity.startActivity(launchIntent);
                        }
                    } else{
                        videoChoose();
                    }
                } else if ("video".equalsIgnoreCase(postType.getType())){
                    videoChoose();
                }else {
                    // Every type other than the two video ones is logged as a write_post event and
                    // opens the composer with the type passed as "post.type".
                    bundle.putString("type", postType.getType());
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("write_post"), bundle);
                    Intent intent = new Intent(activity, PostComposingActivity.class);
                    intent.putExtra("post.type", postType.getType());
                    activity.startActivity(intent);
                    // The slide-in transition is skipped on notch devices, which then use the
                    // default animation.
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
			}
		});

	}
    /**
     * Gives the application name
     *
     * @param context The application context
     */
    public static String getApplicationName(Context context) {
        // A null context returns null; the caller's TextUtils.isEmpty check then leaves out the
        // app.name extra.
        if (context == null) {
            return null;
        }
        // loadLabel resolves the manifest label through the PackageManager, so the result follows
        // the current locale when the label is a string resource.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }


    /**
     * Builds and shows a dialog with cancel, install and skip buttons for the given package.
     */
    private void showCustomDialog(Activity activity, String packageName) {
         // The content root is used only so the inflated layout gets proper layout params;
         // attachToRoot is false, so the dialog view is not added to the activity.
         final ViewGroup nullParent = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_install_app, nullParent, false);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView install = (TextView) dialogView.findViewById(R.id.install);
        TextView skip = (TextView) dialogView.findViewById(R.id.skip);
        Member member = UserSharedPref.getInstance().getMemberProfile();

        // The skip button is hidden for members whose role id Util reports as a reporter, so those
        // users cannot fall back to the in-app picker. INVISIBLE keeps its space in the layout.
        if (member != null && member.getRoleId() != null && Util.isReporter(member.getRoleId())) {
            skip.setVisibility(View.INVISIBLE);
        }

        // The install button reads the invitation text when the package has no launch intent and
        // "Open" otherwise. The same check is repeated when the button is clicked.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null){
            install.setText(activity.getResources().getString(R.string.invitation_cta));
        } else {
            install.setText("Open");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent == null) {
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse("market://details?id=" + packageName));
                }
                launchIntent.putExtra("login.type", UserSharedPref.getInstance().getLogInType());
                launchIntent.putExtra("source.app", "com.alvabex.news");
                // Unlike the direct launch in bind, app.id is added here only when a member
                // profile exists.
                if (member != null) {
                    launchIntent.putExtra("member.id", member.getId());
                    launchIntent.putExtra("mobile.number", member.getMobileNumber());
                    launchIntent.putExtra("app.id", "100");
                }
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip falls back to the in-app picker and then closes the dialog.
                videoChoose();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


	private void videoChoose() {
		// Configures a single-video picker with camera capture through the app's file provider,
		// portrait-only orientation and Glide thumbnails, then starts it under
		// REQUEST_VIDEO_CHOOSE.
		MediaSelection.from(activity).choose(MimeType.ofVideo(), false).
				countable(true).
				capture(true).
				captureStrategy(new CaptureStrategy(true, "com.alvabex.news.fileprovider", "PvVideos")).
				maxSelectable(1).
				addFilter(new GifSizeFilter(320, 320, 5242880)).
				gridExpectedSize(activity.getResources().
				getDimensionPixelSize(R.dimen.grid_expected_size)).
				restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).
				thumbnailScale(0.85f).
				imageEngine(new GlideEngine()).
				showSingleMediaType(true).
				originalEnable(true).
				maxOriginalSize(1).
				autoHideToolbarOnSingleTap(true).
				forResult(REQUEST_VIDEO_CHOOSE);
	}

	/**
	 * Looks up the title, logo and subtitle views once per inflated row so that bind only has to
	 * set their contents.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView  chipView, subTitleView;
		private ImageView logoView;

		public ViewHolder(View itemView) {
			super(itemView);
			chipView = (TextView) itemView.findViewById(R.id.post_type_name);
			logoView = (ImageView) itemView.findViewById(R.id.logo);
			subTitleView = (TextView) itemView.findViewById(R.id.post_type_sub_title_name);
		}
	}

}
