/*
 * Backs the offline-posts list. Each row shows a post's trimmed description, or a placeholder when
 * there is none; a tap opens PostTypeSelectionActivity, and a long press asks for confirmation
 * before deleting. The adapter deletes nothing itself: the confirmed dialog calls hidePost on the
 * listener set through setNewsItemClickListener, and the host removes the post from storage and
 * from the list this adapter reads by reference, then notifies it. If no listener has been set,
 * confirming the dialog does nothing.
 */
package com.alvabex.news.profile.offline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.model.OfflinePost;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class OfflineQuestionsRecyclerViewAdapter extends RecyclerView.Adapter<OfflineQuestionsRecyclerViewAdapter.OfflineQuestionsRecyclerViewHolder> implements OnNewsItemClickListener {

    private static final String TAG = "OfflineQuestionsRecyclerViewAdapter";
    private Activity activity;
    private List<OfflinePost> items;
    private final ImageLoader imageLoader;
    private NavDBProvider navDBProvider;
    /**
     * Caller-supplied tag for the hosting screen, such as user_menu_pending_posts_page from
     * DraftsActivity or offline-sync-tab from the fragment.
     */
    private String PageType;
    private OnNewsItemClickListener newsItemClickListener;

    public static class OfflineQuestionsRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public OfflineQuestionsRecyclerViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.title);
        }

    }

    public String getType() {
        return PageType;
    }

    public void setType(String type) {
        PageType = type;
    }

    /**
     * The list is kept by reference, so the host's later removals show here once the host calls a
     * notify method.
     */
    public OfflineQuestionsRecyclerViewAdapter(Activity activity, List<OfflinePost> dataList, final String type) {
        this.activity = activity;
        this.items = dataList;
        this.PageType = type;
        imageLoader = AppContext.getInstance().getmGlobalImageLoader();
        navDBProvider = new NavDBProvider();
    }


    /**
     * position is the row's bound position at the moment of the long press, and it is passed
     * unchanged to the listener.
     */
    private void showOfflineDraftAlert(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.delete_offline_title);
        builder.setMessage(R.string.delete_offline_message)
                .setCancelable(true)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (newsItemClickListener != null) {
                            newsItemClickListener.hidePost(position);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        // The buttons and the title only exist once the dialog is shown, so their text size (15,
        // in scaled pixels) and font are set in this callback.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button buttonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonPositive.setTextSize(15);
                Button buttonNagative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                buttonNagative.setTextSize(15);
                TextView title = alertDialog.findViewById(android.R.id.title);
                if (title != null) {
                    TypefaceUtils.setFontRegular(title, activity);
                }
                if (buttonPositive != null) {
                    TypefaceUtils.setFontRegular(buttonPositive, activity);
                }
                if (buttonNagative != null) {
                    TypefaceUtils.setFontRegular(buttonNagative, activity);
                }

            }
        });
        // A finishing activity's window is going away and cannot host a dialog, so in that case
        // the dialog is simply not shown.
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public OfflineQuestionsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.offline_question_item, parent, false);
        return new OfflineQuestionsRecyclerViewHolder(view);
    }

    /**
     * Descriptions are trimmed and passed through Utils.getCombinedText. A null description, or
     * one that comes back empty, displays the no_title string instead.
     */
    @Override
    public void onBindViewHolder(final OfflineQuestionsRecyclerViewHolder holder, final int position) {
        String text1 = items.get(position).getDescription();
        if (text1 != null) {
            String text = text1.trim();
            text1 = Utils.getCombinedText(text);
        }

        String title = TextUtils.isEmpty(text1) ? activity.getString(R.string.no_title)
                : text1;


        holder.text.setText(title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PostTypeSelectionActivity with a bare intent that is the same for every
                // row.
                Intent intent = new Intent(activity, PostTypeSelectionActivity.class);
                activity.startActivity(intent);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOfflineDraftAlert(position);
                // Returning true reports the long press as consumed.
                return true;
            }
        });
    }


    /**
     * Ids equal positions, so a row's id shifts when an earlier row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is what makes the hosts' setUi show the
        // empty-list message.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onItemClicked(int position, String lang1, String lang2) {

    }

    @Override
    public void hidePost(int position) {

    }

    public void setNewsItemClickListener(OnNewsItemClickListener newsItemClickListener) {
        this.newsItemClickListener = newsItemClickListener;
    }
}
