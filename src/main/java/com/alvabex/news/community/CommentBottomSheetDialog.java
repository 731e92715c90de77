/*
 * Shows a bottom sheet of actions for one community answer. setupDialog picks the items from
 * whether the current member wrote the answer or owns its post, and from the night-mode setting. A
 * tapped item is matched back to its action by its label text: delete posts a request through
 * requsetToNetWork, report opens ReportArticalDialog, and edit hands the row position to the
 * listener. Pocket saving runs through updateSaveToPocketStatus and getAllPreferences, and the
 * DetailResponse they start calls back onResponse with type 2 to store the post locally. The
 * six-argument constructor must be used, because setupDialog returns with no content while
 * activity is null.
 */
package com.alvabex.news.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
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
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.community.model.Comment;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetAdapter;
import com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetItemModel;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.other.NewsDetailFragment;
import com.alvabex.news.other.ReportArticalDialog;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.volleyrequest.DetailResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DetailResponse.HandlerListener so that requests started in getAllPreferences report
 * back to onResponse and onErrorResponse.
 */
public class CommentBottomSheetDialog extends BottomSheetDialogFragment implements DetailResponse.HandlerListener {
    private Activity activity;
    private String newsTypeId;
    private boolean isHideImage;
    private String pageType;
    private int position;
    private Comment answer;
    private NewsDetailFragment newsDetailFragment;
    private OnNewsItemClickListener newsItemClickListener;
    private DetailedDBProvider detailedDBProvider;
    private boolean isSaved;
    /**
     * Request type tag that onResponse compares against the type passed back by DetailResponse.
     */
    private static final int POST_ANSWER = 3;
    private static final int POST_ANSWER_EDIT = 4;
    /**
     * Id of the member who owns the post this answer belongs to; setupDialog compares it with the
     * current member so a post owner also gets a delete item for other people's answers.
     */
    private String postOwnerId;

    /**
     * With this constructor activity stays null, so setupDialog adds no content to the sheet.
     */
    public CommentBottomSheetDialog() {
        super();
    }

    /**
     * All state arrives through constructor arguments instead of arguments Bundle, hence the
     * ValidFragment suppression; a fragment the system rebuilds goes through the no-argument
     * constructor and so has none of these fields set.
     */
    @SuppressLint("ValidFragment")
    public CommentBottomSheetDialog(Activity activity, Comment answer, OnNewsItemClickListener newsItemClickListener, String pageType, int position, String postOwnerId) {
        super();
        this.activity = activity;
        // newsTypeId and isHideImage are chosen only by whether the host is a NewsDetailActivity.
        if (this.activity instanceof NewsDetailActivity) {
            this.newsTypeId = "99";
            this.isHideImage = true;
        } else {
            this.newsTypeId = "95";
            this.isHideImage = false;
        }
        this.pageType = pageType;
        this.position = position;
        this.newsItemClickListener = newsItemClickListener;
        this.detailedDBProvider = new DetailedDBProvider();
        this.answer = answer;
        this.postOwnerId = postOwnerId;
    }

    /**
     * Builds a DetailResponse that parses the reply into a CommunityPost and tags it with type, so
     * onResponse can tell which request a reply belongs to.
     */
    private void getAllPreferences(String url, int type) {
        DetailResponse detailResponse = new DetailResponse();
        detailResponse.setHandlerListener(this);
        detailResponse.setaClass(CommunityPost.class);
        detailResponse.setType(type);
        detailResponse.makeServerRequest(url);
    }

    /**
     * On success, the row at position is hidden once, and then the listener is cleared so a later
     * response cannot hide another row. On error, a failure notice is shown and the sheet is dismissed.
     */
    private void requsetToNetWork(JSONObject data) {
        // The API key is appended to the endpoint; the JSON body built in the click handler
        // carries answerId, postId and userId.
        String url = "https://api.community.example/pvrest-2/restapi/answers/toggleanswer";
        url = Util.appendApiKey(url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showToast(R.string.answer_delete_permentally);
                if (newsItemClickListener != null) {
                    newsItemClickListener.hidePost(position);
                    newsItemClickListener = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.answer_delete_failed);
                dismiss();

            }
        });
        AppContext.getInstance().addToRequestQueue(request);
    }

    private void showToast(int stringId) {
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * When isStored is true, the full post is fetched with type 2 so onResponse can store it. When
     * it is false, the local copy is deleted and "pockets" is posted on the bus so subscribers can
     * refresh.
     */
    private void updateSaveToPocketStatus(Comment feed, boolean isStored) {

        if (isStored) {
            String url = "https://api.community.example/pvrest-2/restapi/posts/" + feed.getPostId() + "?" + Util.getDefaultParamsOld();
            getAllPreferences(url, 2);
            Utils.saveToPocket(activity);
        } else {
            detailedDBProvider.deletePocketsData(feed.getPostId());
            Utils.removeFromPOcket(activity);
            BusHandler.getInstance().getBus().post("pockets");

        }

    }

    /**
     * Null responses are ignored. For type 2 the reply is cast to CommunityPost and stored under
     * its own post id; the POST_ANSWER branch only checks that activity is set.
     */
    @Override
    public void onResponse(Object response, int type) {
        if (response != null) {
            if (type == 2) {
                CommunityPost feeddetailData = (CommunityPost) response;
                detailedDBProvider.storePocketsData(feeddetailData.getPostId(), feeddetailData);
            } else if (type == POST_ANSWER) {
                if (activity == null) {
                    return;
                }
            }
        }

    }

    /**
     * Errors from DetailResponse requests are ignored, so a failed pocket fetch leaves no stored
     * copy.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    public void setFragmentInstance(NewsDetailFragment newsDetailFragment) {
        this.newsDetailFragment = newsDetailFragment;
    }

    /**
     * Builds the menu for three cases. The author gets edit and delete, or only delete when
     * pageType is "user_rating_and_reviews". A non-author who owns the post gets delete and
     * report. Anyone else gets report only.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (activity == null) {
            return;
        }
        View view = View.inflate(activity, R.layout.newscardsheetbottomlayout, null);
        dialog.setContentView(view);
        final ArrayList<NewsCardBottomSheetItemModel> items = new ArrayList<>();
        // Both ids are compared ignoring case, against the member id held by AppContext.
        if (answer.getWho().getId().equalsIgnoreCase(AppContext.getMemberId())) {
            // A night mode value of 0 picks the dark icon set, and any other value picks the light
            // set.
            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                if (!("user_rating_and_reviews".equalsIgnoreCase(pageType))) {
                    items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.edit_post),
                            null, R.drawable.ic_edit_dark));
                }
                items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.delete),
                        null, R.drawable.ic_minus_dark));
            } else {
                if (!("user_rating_and_reviews".equalsIgnoreCase(pageType))) {
                    items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.edit_post),
                            null, R.drawable.ic_edit_light));
                }
                items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.delete),
                        null, R.drawable.ic_minus_light));
            }
        } else {
            if (!TextUtils.isEmpty(postOwnerId) && postOwnerId.equalsIgnoreCase(AppContext.getMemberId())) {
                if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                    items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.delete),
                            null, R.drawable.ic_minus_dark));
                } else {
                    items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.delete),
                            null, R.drawable.ic_minus_light));
                }
            }

            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.newscardbottomsheetReportArticle),
                        null, R.drawable.ic_report_dark));
            } else {
                items.add(new NewsCardBottomSheetItemModel(this.getResources().getString(R.string.newscardbottomsheetReportArticle),
                        null, R.drawable.ic_report_light));
            }
        }

        NewsCardBottomSheetAdapter adapter = new NewsCardBottomSheetAdapter(activity, items);
        ListView listView = (ListView) view.findViewById(R.id.list_items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // The action is found by comparing the tapped label with string resources,
                // case-insensitively and in branch order, so each action depends on its label
                // matching the resource exactly.
                String text = items.get(itemPosition).getText();
                if (text.equalsIgnoreCase(getResources().getString(R.string.newscardbottomsheetRemovefromPockets)) ||
                        text.equalsIgnoreCase(getResources().getString(R.string.newscardbottomsheetSavetoPockets))) {
                    updateSaveToPocketStatus(answer, !isSaved);
                    dismiss();
                } else if (text.equalsIgnoreCase(getResources().getString(R.string.delete))) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("answerId", answer.getAnswerId());
                        params.put("postId", answer.getPostId());
                        params.put("userId", AppContext.getUserId_2());

                        requsetToNetWork(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The dismiss follows at once, before the server answers. It still runs if
                    // building the params failed and no request was sent.
                    dismiss();
                } else if (text.equalsIgnoreCase(getResources().getString(R.string.newscardbottomsheetReportArticle))) {
                    // The report dialog gets the post id and the answer author's name. It is shown
                    // on the host activity's fragment manager before this sheet closes.
                    DialogFragment dialogFragment = new ReportArticalDialog(answer.getPostId(), answer.getWho().getName());
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    Bundle args = new Bundle();
                    dialogFragment.setArguments(args);

                    dialogFragment.show(fragmentManager, "Sample Fragment");
                    dismiss();

                } else if (text.equalsIgnoreCase(getResources().getString(R.string.edit_post))) {
                    // Edit passes only the position, with null for the other two arguments.
                    // newsItemClickListener must be set here, because this branch does not check
                    // it for null.
                    newsItemClickListener.onItemClicked(position, null, null);
                    dismiss();
                }
            }
        });
    }
}
