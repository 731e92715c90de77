/*
 * Shows a list of Message objects in a RecyclerView as a conversation. A message whose sender id
 * matches the member id from AppContext gets the conversation_item_right layout, and any other
 * message gets conversation_item_left. getItemViewType picks the view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the item to the holder. The holder
 * fills in the text, the author image and a time formatted by Util.gettimein12hf. Every holder
 * uses the one ImageLoader instance fetched in the constructor.
 */
package com.alvabex.news.messages;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adapter class of messages.
 */
public class MessagesDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type constants are returned by getItemViewType and matched in onCreateViewHolder:
     * 0 selects the right-side layout and 1 selects the left-side layout.
     */
    private static final int WHO_MESSAGE_VIEW = 0;
    private static final int YOU_MESSAGE_VIEW = 1;

    private ImageLoader imageLoader;
    private Activity activity;
    private List<Message> items;
    private int resourceId;


    public MessagesDetailAdapter(Activity activity, List<Message> items) {
        this.activity = activity;
        this.items = items;

        imageLoader = ImageLoader.getInstance();

        // A night-mode value of 0 stores AppMainTheme in resourceId, and any other value stores
        // AppMainThemeNight.
        int nightMode = CountrySharedPreference.getInstance().getNightMode();
        if (nightMode == 0) {
            resourceId = R.style.AppMainTheme;
        } else {
            resourceId = R.style.AppMainThemeNight;
        }
    }

    /**
     * Reads strDateTime with the given pattern as a UTC time and returns it in UTC, so the result
     * does not depend on the device time zone; text that does not match the pattern makes
     * parseDateTime throw IllegalArgumentException.
     */
    public static DateTime toDate(String strDateTime, String formateString) {
        DateTimeZone timeZone = DateTimeZone.UTC;
        DateTimeFormatter fmt = DateTimeFormat.forPattern(formateString).withZone(timeZone);
        return fmt.parseDateTime(strDateTime).withZone(DateTimeZone.UTC);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the RecyclerView draws nothing.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // A type is chosen only when the list, the item, its sender and a non-empty sender id all
        // exist; otherwise -1 is returned, and onCreateViewHolder falls back to the left layout
        // for it.
        if (items != null && items.size() > 0 && items.get(position) != null && items.get(position).getWho() != null && !TextUtils.isEmpty(items.get(position).getWho().getId())) {
            String myProfileId = AppContext.getMemberId();
            String others = items.get(position).getWho().getId();

            // The comparison ignores case, so ids that differ only in letter case still count as
            // the member's own message.
            if (myProfileId.equalsIgnoreCase(others)) {
                return WHO_MESSAGE_VIEW;
            } else {
                return YOU_MESSAGE_VIEW;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder that onCreateViewHolder creates is a MessagesAdapterView, so this check
        // always passes for holders from this adapter.
        if (holder instanceof MessagesAdapterView) {
            ((MessagesAdapterView) holder).setMessagesData(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WHO_MESSAGE_VIEW) {
            // The layout is inflated with a null parent, so the parent's layout params are not
            // applied to the root view.
            View view = LayoutInflater.from(activity).inflate(R.layout.conversation_item_right, null, false);
            return new MessagesAdapterView(view);

        } else if (viewType == YOU_MESSAGE_VIEW) {
            View view = LayoutInflater.from(activity).inflate(R.layout.conversation_item_left, null, false);
            return new MessagesAdapterView(view);
        }

        // This fallback handles -1 and any other unknown type by using the left layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.conversation_item_left, null, false);
        return new MessagesAdapterView(view);
    }

    /**
     * View holder of a single message.
     */
    public class MessagesAdapterView extends RecyclerView.ViewHolder{

        Message localMessageObject;

        // Declaring UI objects
        public TextView txtMessage;
        public TextView txtTime;
        public NewCircularImageView imgAuthorImageView;

        public MessagesAdapterView(View view) {
            super(view);

            txtMessage = view.findViewById(R.id.txtMsgFrom);
            txtTime = view.findViewById(R.id.txtTime);

            imgAuthorImageView = view.findViewById(R.id.imgAuthor);

            txtTime = view.findViewById(R.id.txtTime);
        }

        /**
         * A null message returns at once and leaves the views as they were from an earlier
         * binding. The text and image are set only when the message text is non-empty and a sender
         * exists. Otherwise the text is cleared and the image view is left as it is.
         */
        public void setMessagesData(Message messageObject) {
            if (messageObject == null) {
                return;
            }

            if (!TextUtils.isEmpty(messageObject.getMessage()) && messageObject.getWho() != null) {
                txtMessage.setText(messageObject.getMessage());

                if (!TextUtils.isEmpty(messageObject.getWho().getImageUrl())) {
                    //Load image
                    imageLoader.displayImage(messageObject.getWho().getImageUrl(), imgAuthorImageView, Utils.getDisplayImageOptionsCommunityProfile());
                } else {
                    // Cancelling the pending load stops an earlier request for this recycled view
                    // from drawing another author's picture after the view is cleared.
                    imageLoader.cancelDisplayTask(imgAuthorImageView);
                    imgAuthorImageView.setImageDrawable(null);
                }
            } else {
                txtMessage.setText("");
            }

            // The timestamp is parsed as UTC with the pattern yyyy-MM-dd HH:mm:ss, turned into
            // epoch milliseconds and formatted by Util.gettimein12hf. An empty timestamp hides the
            // time view instead.
            if (!TextUtils.isEmpty(messageObject.getUpdatedTs())) {
                long time = toDate(messageObject.getUpdatedTs(), "yyyy-MM-dd HH:mm:ss").toDate().getTime();
                txtTime.setText(String.format("%s", Util.gettimein12hf(time)));
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }

        }
    }
}
