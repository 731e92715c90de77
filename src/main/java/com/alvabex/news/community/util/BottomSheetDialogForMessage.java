/*
 * Shows a bottom sheet with a single row that offers to block or unblock one member, and posts the
 * change to the server when the row is tapped. setupDialog asks LabelHelper.isMemberBlocked, keeps
 * the answer in isMemberBlocked and builds the matching row. The click handler sends the opposite
 * value to requestBlockUser and dismisses the sheet at once. Only a reply whose "count" is "1"
 * updates LabelHelper and shows a toast. The member id and name also travel in the fragment
 * arguments, so a sheet built through the empty constructor can restore them in setupDialog.
 */
package com.alvabex.news.community.util;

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
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetAdapter;
import com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetItemModel;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

//bottomsheet for direct message

public class BottomSheetDialogForMessage extends BottomSheetDialogFragment {
    /**
     * Set by the three-argument constructor, which also keeps the member in the arguments; a sheet
     * the framework re-creates reads them back in setupDialog.
     */
    private Context context;
    /**
     * memberId may be null; the code passes "" in its place, and requestBlockUser then returns
     * without sending anything.
     */
    private String memberId,memberName;
    /**
     * Set by the assignment inside the if in setupDialog; the click handler sends its negation, so
     * a blocked member gets an unblock request.
     */
    private boolean isMemberBlocked;

    /**
     * Leaves context null, which is the signal setupDialog uses to read the member from the
     * arguments instead.
     */
    public BottomSheetDialogForMessage() {
    }

    public BottomSheetDialogForMessage(Context context, String memberId,String member_name) {
        this.context = context;
        this.memberId = memberId;
        this.memberName = member_name;
        Bundle arguments = new Bundle();
        // These keys must match the ones read back in setupDialog, or a restored sheet gets null
        // id and name.
        arguments.putString("member.id", memberId);
        arguments.putString("member.name", member_name);
        setArguments(arguments);
    }

    /**
     * Sends a POST with the current user's id, the target member id and the wanted state (true
     * blocks, false unblocks); an empty id stops here with no request.
     */
    private void requestBlockUser(final String memberid, final boolean memberBlock) {
        if (TextUtils.isEmpty(memberid)) {
            return;
        }

        String uri = "https://api.newsapp.example/pvrest-2/restapi/member/block/?"
                + Util.getDefaultParamsOld();
        uri = Util.appendApiKey(uri);

        JSONObject params = new JSONObject();
        try {
            params.put("memberId", AppContext.getUserId_2());
            params.put("blockedMemberId", memberid);
            params.put("blocked", memberBlock);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, uri, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws if "count" is absent, which lands in the catch below and is
                    // only logged; any count other than "1" changes nothing locally.
                    if(response!=null && response.getString("count").equalsIgnoreCase("1")){
                        if (memberBlock) {
                            LabelHelper.blockChannel(memberid);
                        } else {
                            LabelHelper.unblockChannel(memberid);
                        }
                        Toast.makeText(context, memberBlock ? context.getString(R.string.member_blocked)
                                : context.getString(R.string.member_unblocked), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Timber.e(e, "Unable to block channel");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is only logged, so the local block list and the UI
                // stay as they were.
                Timber.e(error, "Error blocking channel");
            }
        });

        // The request runs later on the app-wide queue, usually after dismiss(); the held context
        // field is what the toast uses then.
        AppContext.getInstance().addToRequestQueue(request);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // A null context means the empty constructor was used, so the id and name come from the
        // arguments set by the other constructor.
        if (context == null) {
            context = getContext();
            memberId = getArguments().getString("member.id");
            memberName = getArguments().getString("member.name");
        }

        View contentView = View.inflate(context, R.layout.newscardsheetbottomlayout, null);
        dialog.setContentView(contentView);

        final ArrayList<NewsCardBottomSheetItemModel> items = new ArrayList<>();

        // Exactly one row is added either way: the unblock row when blocked, otherwise a block
        // row.
        if (isMemberBlocked = LabelHelper.isMemberBlocked(memberId != null? memberId : "")) {
            items.add(new NewsCardBottomSheetItemModel(getResources().getString(R.string.newscardbottomsheetunblockchannel) + " " + memberName, getResources().getString(R.string.communitycardbottomsheetunblockchannel_subtitle), R.drawable.ic_block_selected_dark));
        }
        else {
            // Night mode 0 picks the dark block icon; any other value picks the light one.
            if(CountrySharedPreference.getInstance().getNightMode()==0) {
                items.add(new NewsCardBottomSheetItemModel(getResources().getString(R.string.newscardbottomsheetblockchannel) + " " + memberName, getResources().getString(R.string.communitycardbottomsheetblockchannel_subtitle), R.drawable.ic_block_dark));
            }else {
                items.add(new NewsCardBottomSheetItemModel(getResources().getString(R.string.newscardbottomsheetblockchannel) + " " + memberName, getResources().getString(R.string.communitycardbottomsheetblockchannel_subtitle), R.drawable.ic_block_light));
            }
        }


        NewsCardBottomSheetAdapter adapter = new NewsCardBottomSheetAdapter(context, items);
        final ListView list = (ListView) contentView.findViewById(R.id.list_items);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = items.get(position).getText();
                // The tapped row is recognised by rebuilding the label exactly as it was built
                // above (string + " " + memberName, case-insensitive); changing how one label is
                // built without the other makes taps do nothing.
                if (text.equalsIgnoreCase(getResources().getString(R.string.newscardbottomsheetblockchannel) + " " + memberName)
                        ||text.equalsIgnoreCase(getResources().getString(R.string.newscardbottomsheetunblockchannel) + " " + memberName)){
                    requestBlockUser(memberId != null? memberId : "", !isMemberBlocked);
                    // Dismisses without waiting for the server reply.
                    dismiss();
                }
            }
        });
    }
}
