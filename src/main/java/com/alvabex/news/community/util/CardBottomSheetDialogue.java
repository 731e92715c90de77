/*
 * Builds the action list of a post card's bottom sheet and carries out the one the user taps.
 * setupDialog reads the saved state from DetailedDBProvider and the blocked state from LabelHelper
 * to choose each item's text, and the click handler tells the items apart by that text, then
 * dismisses the sheet. Hiding, and a confirmed block, take the post out of its list through
 * removeFromList, which goes by detailPageFlag and position, so the two setters must be called
 * before an item is tapped if the values differ from the constructor's. Block changes go to the
 * server first and reach LabelHelper's local set only when the server reports the change as
 * counted.
 */
package com.alvabex.news.community.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoHideEvent;
import com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetAdapter;
import com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetItemModel;
import com.alvabex.news.other.ReportArticalDialog;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The "more" sheet of a post card: save the post to the pocket or remove it, hide it from the feeds
 * (kept in the local DB), report it, and block or unblock its author (not offered on one's own
 * posts). A hidden post, or a post of a member who gets blocked, is taken out of the list it was
 * shown in: through the listener for a feed card, through a PostInfoHideEvent for the detail page,
 * whose listener holds no list.
 */
public class CardBottomSheetDialogue extends BottomSheetDialogFragment {

    /**
     * Used to inflate the sheet and build its adapter; it is null in a copy made by the
     * no-argument constructor, and then setupDialog shows nothing.
     */
    private Context context;
    private CommunityPost post;
    private OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    /**
     * Position of the post in the list it is shown in; it is handed to the listener or to the hide
     * event so that entry can be removed.
     */
    private int position;
    /**
     * When true, removal goes out as a PostInfoHideEvent on the bus instead of through the
     * listener.
     */
    private boolean detailPageFlag;
    /**
     * Created only in the argument constructor; it holds the pocket entries and the hidden post
     * ids.
     */
    private DetailedDBProvider detailedDBProvider;

    /**
     * The framework needs a public no-argument constructor to re-create a fragment; such a copy has
     * no post and shows an empty sheet.
     */
    public CardBottomSheetDialogue() {
    }

    /**
     * Everything passed here lives only in fields, so it is lost if the framework re-creates the
     * fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public CardBottomSheetDialogue(Context context, CommunityPost post, OnNewsItemClickListener newsItemClickListener, String pageName, int position) {
        this.context = context;
        this.post = post;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
        this.position = position;
        this.detailedDBProvider = new DetailedDBProvider();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDetailPageFlag(boolean detailPageFlag) {
        this.detailPageFlag = detailPageFlag;
    }

    /**
     * Compares the post id with every saved entry and skips entries that are not CommunityPost;
     * the answer chooses between the Save and Remove texts.
     */
    private boolean isSaved() {
        for (Object saved : detailedDBProvider.getSavedPosts()) {
            if (saved instanceof CommunityPost && post.getPostId().equals(((CommunityPost) saved).getPostId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null when the post has no author, which leaves the block item out and makes blocked false.
     */
    private String getMemberId() {
        return post.getWho() != null ? post.getWho().getId() : null;
    }

    /**
     * Empty rather than null, so the block texts end with a space and the report dialog still gets
     * a non-null name.
     */
    private String getMemberName() {
        return post.getWho() != null ? post.getWho().getName() : "";
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // A fragment re-created through the no-argument constructor has neither, so the dialog is
        // left without content instead of failing on them.
        if (context == null || post == null) {
            return;
        }
        View contentView = View.inflate(context, R.layout.newscardsheetbottomlayout, null);
        dialog.setContentView(contentView);

        // A night-mode value of 0 is taken as day mode and picks the dark icon variants.
        boolean dayMode = CountrySharedPreference.getInstance().getNightMode() == 0;
        // Read once, so the Save or Remove text stays fixed while this sheet is open, and the
        // click branch follows that text.
        final boolean saved = isSaved();
        final String memberId = getMemberId();
        final String blockText = getString(R.string.newscardbottomsheetblockchannel) + " " + getMemberName();
        final String unblockText = getString(R.string.newscardbottomsheetunblockchannel) + " " + getMemberName();
        final ArrayList<NewsCardBottomSheetItemModel> items = new ArrayList<>();
        items.add(new NewsCardBottomSheetItemModel(getString(saved ? R.string.newscardbottomsheetRemovefromPockets
                : R.string.newscardbottomsheetSavetoPockets), null, dayMode ? R.drawable.ic_minus_dark : R.drawable.ic_minus_light));
        items.add(new NewsCardBottomSheetItemModel(getString(R.string.newscardbottomsheetHidePost), null,
                dayMode ? R.drawable.ic_minus_dark : R.drawable.ic_minus_light));
        items.add(new NewsCardBottomSheetItemModel(getString(R.string.newscardbottomsheetReportArticle), null,
                dayMode ? R.drawable.ic_report_dark : R.drawable.ic_report_light));
        final boolean blocked = !TextUtils.isEmpty(memberId) && LabelHelper.isMemberBlocked(memberId);
        // The block item is left out when the post has no author id or the author is the current
        // member (compared ignoring case), so the list then has only three items.
        if (!TextUtils.isEmpty(memberId) && !memberId.equalsIgnoreCase(AppContext.getMemberId())) {
            if (blocked) {
                items.add(new NewsCardBottomSheetItemModel(unblockText, getString(R.string.communitycardbottomsheetunblockchannel_subtitle),
                        R.drawable.ic_block_selected_dark));
            } else {
                items.add(new NewsCardBottomSheetItemModel(blockText, getString(R.string.communitycardbottomsheetblockchannel_subtitle),
                        dayMode ? R.drawable.ic_block_dark : R.drawable.ic_block_light));
            }
        }

        ListView listView = contentView.findViewById(R.id.list_items);
        listView.setAdapter(new NewsCardBottomSheetAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Items are matched by text, not by index, because the fourth item may be missing;
                // each branch compares with the same strings used to build the list.
                String text = items.get(itemPosition).getText();
                // These analytics parameters are logged only by the save and report branches; the
                // other actions log no event.
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                bundle.putString("post_id", post.getPostId());
                if (text.equals(getString(R.string.newscardbottomsheetSavetoPockets))) {
                    detailedDBProvider.storePocketsData(post.getPostId(), post);
                    Utils.saveToPocket(getActivity());
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("save"), bundle);
                } else if (text.equals(getString(R.string.newscardbottomsheetRemovefromPockets))) {
                    detailedDBProvider.deletePocketsData(post.getPostId());
                    Utils.removeFromPOcket(getActivity());
                    BusHandler.getInstance().getBus().post("pockets");
                } else if (text.equals(getString(R.string.newscardbottomsheetHidePost))) {
                    detailedDBProvider.storeHiddenPost(post.getPostId());
                    // The id is stored as hidden first, then the post is removed from the list
                    // shown, by bus event or by listener depending on detailPageFlag.
                    removeFromList(detailPageFlag, newsItemClickListener, post.getPostId(), position);
                } else if (text.equals(getString(R.string.newscardbottomsheetReportArticle))) {
                    ReportArticalDialog reportDialog = new ReportArticalDialog(post.getPostId(), getMemberName(), post.getNewsTypeId());
                    reportDialog.setArguments(new Bundle());
                    reportDialog.show(getActivity().getFragmentManager(), "report");
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("report"), bundle);
                } else if (text.equals(blockText) || text.equals(unblockText)) {
                    // !blocked turns the current state into the request: a blocked author gets an
                    // unblock request, and any other author gets a block request.
                    requestBlockUser(memberId, !blocked);
                }
                // Every tap closes the sheet, including a block request whose answer comes later;
                // requestBlockUser therefore copies what its callback needs before this runs.
                dismiss();
            }
        });
    }

    /**
     * Static so the block callback can call it after the sheet is gone, using only values copied
     * at tap time. On the detail page the listener is never used; elsewhere a null listener means
     * nothing is removed.
     */
    private static void removeFromList(boolean onDetailPage, OnNewsItemClickListener listener, String postId, int listPosition) {
        if (onDetailPage) {
            BusHandler.getInstance().getBus().post(new PostInfoHideEvent(postId, listPosition));
        } else if (listener != null) {
            listener.hidePost(listPosition);
        }
    }

    /**
     * Sends the block or unblock request; the member's posts are hidden once the server has counted
     * the change.
     */
    private void requestBlockUser(final String memberId, final boolean block) {
        // The API key and the default parameters go in the query string, while the two member ids
        // and the new state go in the JSON body.
        String uri = Util.appendApiKey("https://api.newsapp.example/pvrest-2/restapi/member/block/?" + Util.getDefaultParamsOld());
        JSONObject params = new JSONObject();
        try {
            // memberId is the acting user and blockedMemberId is the post's author.
            params.put("memberId", AppContext.getUserId_2());
            params.put("blockedMemberId", memberId);
            params.put("blocked", block);
        } catch (JSONException e) {
            Timber.e(e, "Unable to build the block request");
            // If the body cannot be built, nothing is sent and the sheet still closes.
            return;
        }
        // Fields are copied into finals before the request is queued, since the sheet is dismissed
        // right after and the callback runs later. The callback uses ctx.getString instead of the
        // fragment's getString, which needs an attached fragment.
        final OnNewsItemClickListener listener = newsItemClickListener;
        final String postId = post.getPostId();
        final int listPosition = position;
        final boolean onDetailPage = detailPageFlag;
        final Context ctx = context;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, uri, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a count of "1" is taken as success; any other answer, or a missing count,
                // leaves the local set and the list unchanged and shows no toast.
                if (response == null || !"1".equalsIgnoreCase(response.optString("count"))) {
                    return;
                }
                // On block, the author joins the local blocked set and only this post leaves its
                // list; unblocking puts nothing back into the list.
                if (block) {
                    LabelHelper.blockChannel(memberId);
                    removeFromList(onDetailPage, listener, postId, listPosition);
                } else {
                    LabelHelper.unblockChannel(memberId);
                }
                Toast.makeText(ctx, block ? ctx.getString(R.string.member_blocked)
                        : ctx.getString(R.string.member_unblocked), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, and the user gets no message.
                Timber.e(error, "Error blocking member");
            }
        });
        // Sent through the app-wide request queue held by AppContext.
        AppContext.getInstance().addToRequestQueue(request);
    }
}
