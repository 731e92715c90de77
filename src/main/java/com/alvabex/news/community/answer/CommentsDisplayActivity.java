/*
 * Shows the comment thread of one community post and lets the user add a comment or edit an
 * existing one. It plugs into a base recycler-view activity by supplying the feed URL, response
 * type and card type, and works on the base class's masterList and mAdapter. A new comment is
 * first inserted at the top of the list and the post's answer count is raised, then it is sent to
 * the upsert endpoint. On success the top row is replaced by the server's copy; on failure row 0
 * is removed and the count is lowered again. Tapping a row starts an edit that updates the row at
 * once, then sends the same endpoint and swaps in the server's copy. Closing posts the changed
 * post on the event bus and returns a result intent that says whether anything changed.
 */
package com.alvabex.news.community.answer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.Comment;
import com.alvabex.news.community.model.CommentResponse;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.member.Member;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangeEventLivePolls;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Started through IntentBuilder, whose extra keys must match the ones read in onCreate.
 */
public class CommentsDisplayActivity extends DefaultRecyclerViewActivity {
    public static final String PAGE_NAME = "write_comment";

    private ImageView authorImageView;
    private EditText commentEditText;
    private CountrySharedPreference countrySharedPreference;
    private UserSharedPref userSharedPref;
    /**
     * Set only from the stored member profile in updateUserLabel, so it stays null while the user
     * is shown as anonymous.
     */
    private String profileId;
    /**
     * Author label for new comments: the profile name with its first letter capitalised, or the
     * anonymous string. showComments derives the request's anonymous flag from it.
     */
    private String name;
    private String postid;
    private String postTitle;
    private String newsTypeId;
    private String screenLocation;
    private int postPositionInList;
    /**
     * Post passed in by the caller; its answer count is changed here and sent back on the event
     * bus.
     */
    private CommunityPost postObj;
    /**
     * Last answer count parsed from postObj; it is only the fallback base when the post carries no
     * count.
     */
    private int answerCountIncrement = 0;
    /**
     * Passed in as a string and handed back unchanged in the result intent on back press.
     */
    private String adapterPosition;
    /**
     * Set to true by every server response that gets past the null check, whatever its message;
     * returned as "has.comments.change".
     */
    private boolean hasChanges;
    /**
     * Starts as the answer passed in the intent. After a successful post it holds the server's
     * answer, so later local comments take their post and answer IDs from it.
     */
    private Comment editAnswerData;
    /**
     * True when the user picked the first (anonymous) entry in the author dialog or the passed-in
     * answer's author is anonymous.
     */
    private boolean anonymous = false;
    private boolean isResolve;
    private LoaderDialog loaderdialog;

    /**
     * Switches the post button between adding and editing; it is cleared after every click made in
     * edit mode.
     */
    private boolean isEditPost = false;
    /**
     * The list object the user tapped. It is edited in place and later used to find its row again
     * when the server answers.
     */
    private Comment editReqCommentResp;
    private int editReqObjectPos;


    /**
     * Builds a new query list with the member id on each call and stores the base URL without
     * parameters in mainFeedUrl, which getPullToRequestUrl checks before it refreshes.
     */
    @Override
    public String getMainFeedUrl(String feedType) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        String newPostUrl = "https://api.newsapp.example/api-2/restapi/answers/latest/post/" + postid + "/batch/";
        mainFeedUrl = newPostUrl;
        return Util.buildUrl(newPostUrl, feedType, mainFeedQParams);
    }

    /**
     * Returns the same URL as the main feed once one has been built.
     */
    @Override
    public String getPullToRequestUrl(String timestampStr, String feedType) {

        // Nothing to refresh until the main feed has been loaded.
        if (TextUtils.isEmpty(mainFeedUrl)) {
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        String newPostUrl = "https://api.newsapp.example/api-2/restapi/answers/latest/post/" + postid + "/batch/";
        mainFeedUrl = newPostUrl;
        return Util.buildUrl(newPostUrl, feedType, mainFeedQParams);
    }

    @Override
    public Class getResponseType() {
        return CommentResponse.class;
    }

    @Override
    public int getNoPostText() {
        return R.string.no_comments_found;
    }

    @Override
    public String getCardType() {
        return "comment";
    }

    /**
     * Only changes the message text; the view's visibility is left to the base class.
     */
    @Override
    public void noPostsAvailable() {
        if (noPostsData != null) {
            noPostsData.setText(getString(R.string.no_comments_found));
        }
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    /**
     * Puts the tapped comment's text into the input box and enters edit mode; position must be a
     * valid index into masterList. The postid and imageUrls arguments play no part.
     */
    @Override
    public void onItemClicked(int position, String postid, String imageUrls) {
        if (!CollectionUtils.isEmpty(masterList)) {
            editReqCommentResp = (Comment) masterList.get(position);
            editReqObjectPos = position;
            String editReqQueries = editReqCommentResp.getComment();
            commentEditText.setText(editReqQueries);
            isEditPost = true;
        }
    }

    @Override
    public void hidePost(int pos) {
        // removeDataFromAdapter already signals the removal; the full refresh after it redraws
        // every row.
        removeDataFromAdapter(pos);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions outside the list are ignored. For example, with three items and position 3 nothing
     * is removed, but the empty-list message is still checked.
     */
    public void removeDataFromAdapter(int currentPosition) {
        if (!CollectionUtils.isEmpty(masterList) && masterList.size() > currentPosition) {
            masterList.remove(currentPosition);
            mAdapter.notifyItemRemoved(currentPosition);
        }

        // Runs whether or not a row was removed, so an empty list always shows the no-comments
        // text.
        if (CollectionUtils.isEmpty(masterList)) {
            if (noPostsData != null) {
                noPostsData.setText(getString(R.string.no_comments_found));
            }
        }
    }

    /**
     * Builds the upsert body for an edited comment. The answer type comes from this screen's
     * isResolve, while userId and anonymous come from the comment's own author. The row in the
     * list has already been changed before this runs.
     */
    private void reflectEditInServer(Comment mEditReqQueries) {

        JSONObject params = new JSONObject();
        try {

            params.put("comment", mEditReqQueries.getComment());
            if(mEditReqQueries!=null){
                params.put("postId", mEditReqQueries.getPostId());
                params.put("answerId", mEditReqQueries.getAnswerId());
            }

            params.put("postId", mEditReqQueries.getPostId());
            // "98" marks a resolving answer, "99" a plain comment
            String answerTypeId = isResolve ? "98" : "99";
            params.put("answerTypeId", answerTypeId);
            params.put("userId", mEditReqQueries.getWho().getId());
            params.put("languageId", mEditReqQueries.getLanguageId());
            params.put("anonymous", mEditReqQueries.getWho().isAnonymous());
            // When offline the request is dropped, and the edit that is already shown in the list
            // stays on screen.
            if (!Util.isConnectedToNetwork(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_status), Toast.LENGTH_SHORT).show();
                return;
            }
            try {

                if (loaderdialog == null) {
                    loaderdialog = LoaderDialog.getInstance();
                }

                loaderdialog.isShowing();
                updateEditInList(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            Timber.e(e, "jsonobject");
        }
    }

    /**
     * Sends a new comment to the upsert endpoint for this news type. This is the second half of
     * the add path: showComments has already inserted the local copy at index 0, and both
     * callbacks below assume it is still there.
     */
    private void requsetToNetWork(JSONObject params) {
        String url = Util.appendApiKey("https://api.newsapp.example/api-2/restapi/answers/upsertanswer?newstypeid=" + newsTypeId);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (loaderdialog != null) {
                        loaderdialog.dismissLoader();
                    }
                    if (response == null) return;
                    hasChanges = true;

                    // getString throws when the key is absent, and the outer catch then ends
                    // handling with the local row left as it is.
                    String str = response.getString("message");
                    if (!TextUtils.isEmpty(str)) {
                        // The match ignores case, so "SUCCESS" also counts.
                        if (str.equalsIgnoreCase("success")) {
                            editAnswerData = new Gson().fromJson(response.getJSONObject("answer").toString(),
                                    Comment.class);
                            if (editAnswerData == null) return;
                            // The author shown is rebuilt from this screen's current name and
                            // profileId rather than taken from the server's answer. A profile
                            // image is set only when not anonymous.
                            Who who = new Who();
                            who.setName(name);
                            who.setId(profileId);
                            if (!anonymous) {
                                who.setImageUrl(getProfileImage());
                            }else {
                                who.setAnonymous(true);
                            }
                            editAnswerData.setWho(who);
                            // Replace the locally added comment with the server's copy
                            updateItemRV(editAnswerData);
                            Toast.makeText(CommentsDisplayActivity.this, getString(R.string.post_answer), Toast.LENGTH_SHORT).show();

                            // Fill in defaults for fields missing from the response
                            if (null == editAnswerData.getReactions()) editAnswerData.setReactions(Util.setArticleReactions());
                            if (null == editAnswerData.getYou()) editAnswerData.setYou(new You());
                            if (TextUtils.isEmpty(editAnswerData.getQuestion())) {
                                editAnswerData.setQuestion(postTitle);
                            }
                            // Anonymous authors are always shown with the localised anonymous
                            // label.
                            if (null != editAnswerData.getWho() && editAnswerData.getWho().isAnonymous()) {
                                editAnswerData.getWho().setName(getResources().getString(R.string.anonymous));
                            }

                        } else {
                            // Any other server message is shown as it is, and the locally inserted
                            // row stays.
                            Toast.makeText(CommentsDisplayActivity.this, str, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loaderdialog != null) {
                    loaderdialog.dismissLoader();
                }
                String msg;

                // A null networkResponse means no HTTP reply arrived, so the message is chosen
                // from the error type alone.
                NetworkResponse response = error.networkResponse;
                if (response == null) {

                    // The comparison is on the exact class, so a subclass of either error gets the
                    // generic message.
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = getString(R.string.request_timeout);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = getString(R.string.failed_to_connect_server);

                    } else {
                        msg = getString(R.string.unknown_error);

                    }
                } else {

                    // The body is decoded with the platform default charset and only logged; the
                    // user always sees the generic message here.
                    String result = new String(response.data);
                    msg = getString(R.string.unknown_error);
                    Timber.d("result %s", result);

                }

                Timber.d("errormessage %s", msg);
                error.printStackTrace();
                // Removes the local copy that showComments placed at index 0.
                removeDataFromAdapter(0);
                if (null != postObj && !TextUtils.isEmpty(postObj.getAnswers())) {
                    // Undoes the increment from updateRecyclerViewData, e.g. "5" becomes "4". A
                    // count that is not a number makes parseInt throw.
                    postObj.setAnswers(String.valueOf(Integer.parseInt(postObj.getAnswers()) - 1));
                }
                Toast.makeText(CommentsDisplayActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        AppContext.getInstance().addToRequestQueueWithNoRetry(jsonObjectRequest);
    }

    /**
     * Add path: builds the request body from the input box, inserts a local copy into the list,
     * then sends the request. The click handler clears the box only after this returns, and the
     * local copy reads the same text.
     */
    private void showComments() {
        JSONObject params = new JSONObject();
        try {
            // The local copy is inserted at the top of the list only after the request is built and
            // the device is found to be online.
            params.put("comment", commentEditText.getText().toString());
            params.put("postId", postid);
            // When the screen was opened for an existing answer, its answerId goes into the body.
            Comment intentAnswer = getIntent().getParcelableExtra("post.answer.info");
            if (null != intentAnswer) params.put("answerId", intentAnswer.getAnswerId());
            String answerTypeId = isResolve ? "98" : "99";
            params.put("answerTypeId", answerTypeId);
            // The user id comes from the app context here, while the local row uses profileId from
            // the stored profile.
            params.put("userId", AppContext.getUserId_2());
            params.put("languageId", countrySharedPreference.getLanguageId());
            // An empty name is also treated as anonymous.
            params.put("anonymous", TextUtils.isEmpty(name) ? true : name.equals(getString(R.string.anonymous)));
            // When offline nothing is added and no request is made, but the input box is still
            // cleared by the caller.
            if (!Util.isConnectedToNetwork(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_status), Toast.LENGTH_SHORT).show();
                return;
            }
            // Also raises the post's answer count, which the error callback lowers again.
            updateRecyclerViewData();
        } catch (JSONException e) {
            Timber.e(e, "jsonobject");

            return;
        }
        try {

            if (loaderdialog == null) {
                loaderdialog = LoaderDialog.getInstance();
            }

            loaderdialog.isShowing();
            requsetToNetWork(params);

        } catch (Exception e) {

        }
    }


    /**
     * Edit path: posts the edited comment to the same upsert endpoint. On success the row that was
     * tapped is replaced by the server's copy. On failure only a log line is written, so the
     * locally edited text stays in the list.
     */
    private void updateEditInList(JSONObject params) {
        String url = Util.appendApiKey("https://api.newsapp.example/api-2/restapi/answers/upsertanswer?newstypeid=" + newsTypeId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) return;

                try {
                    hasChanges = true;

                    String str = response.getString("message");
                    if (!TextUtils.isEmpty(str)) {
                        if (str.equalsIgnoreCase("success")) {
                            Comment editCommentData = new Gson().fromJson(response.getJSONObject("answer").toString(),
                                    Comment.class);
                            if (editCommentData == null) return;

                            // The edited comment keeps the author of the comment that was tapped,
                            // not the author currently chosen on this screen.
                            if (editReqCommentResp != null) {
                                Who who = editReqCommentResp.getWho();
                                who.setName(who.getName());
                                if (!who.isAnonymous()) {
                                    who.setImageUrl(who.getImageUrl());
                                } else {
                                    who.setAnonymous(true);
                                }
                                editCommentData.setWho(who);

                                if (null == editCommentData.getReactions()) editCommentData.setReactions(Util.setArticleReactions());
                                if (null == editCommentData.getYou()) editCommentData.setYou(new You());
                                if (TextUtils.isEmpty(editCommentData.getQuestion())) {
                                    editCommentData.setQuestion(postTitle);
                                }
                                if (null != editCommentData.getWho() && editCommentData.getWho().isAnonymous()) {
                                    editCommentData.getWho().setName(getResources().getString(R.string.anonymous));
                                }
                            }

                            // updateEditIteminRV finds the row by the tapped object; if that
                            // object is gone, nothing changes.
                            updateEditIteminRV(editCommentData);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg;

                NetworkResponse response = error.networkResponse;
                if (response == null) {

                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";

                    } else {
                        msg = "Unknown error";

                    }
                } else {

                    String result = new String(response.data);
                    msg = "Unknown error";
                    Timber.d("result %s", result);

                }

                Timber.d("errormessage %s", msg);
                error.printStackTrace();
            }
        });
        AppContext.getInstance().addToRequestQueueWithNoRetry(jsonObjectRequest);
    }

    /**
     * Empty text is ignored, so the input box keeps what it had.
     */
    private void editComment(String newString) {
        if (!TextUtils.isEmpty(newString)) {
            commentEditText.setText(newString);
        }
    }

    /**
     * Sends the post, with its possibly changed answer count, to listeners. postPositionInList is
     * passed as both position arguments.
     */
    public void notifyPostChanges() {
        if (null == postObj) return;
        postObj.setPosition(postPositionInList);
        BusHandler.getInstance().getBus().post(new PostInfoChangedEvent(screenLocation, postPositionInList, postPositionInList, postObj));
        BusHandler.getInstance().getBus().post(new PostInfoChangeEventLivePolls(postObj));
    }

    /**
     * Returns the adapter position and the change flag to the caller in the launching intent.
     */
    @Override
    public void onBackPressed() {
        notifyPostChanges();
        getIntent().putExtra("post.position.in.list", adapterPosition);
        getIntent().putExtra("has.comments.change", hasChanges);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
        overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
        super.onBackPressed();
    }

    /**
     * Chooses the day theme when night mode is 0 and the night theme otherwise. Both are set
     * before the layout is inflated so they take effect on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_comments_disply);
        ButterKnife.bind(this);
        commentEditText = findViewById(R.id.commentEditText);
        authorImageView = findViewById(R.id.authorImageView);
        ImageButton closeButton = findViewById(R.id.closeButton);
        ImageView postCommentButton = findViewById(R.id.postComment);
        LinearLayout authorLayout = findViewById(R.id.authorLayout);

        // Close button: it sends the same post events as back, but only the change flag is added
        // to the result.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPostChanges();
                setResult(Activity.RESULT_OK, getIntent());
                getIntent().putExtra("has.comments.change", hasChanges);
                finish();
                overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
            }
        });

        postCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode: blank input does nothing.
                if (!isEditPost) {

                    if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
                        showComments();
                        // Cleared after showComments, which has already read the text for both the
                        // request and the local row.
                        commentEditText.setText("");
                    }
                } else {
                    String editedComment = commentEditText.getText().toString();

                    if (!TextUtils.isEmpty(editedComment)) {
                        if (editReqCommentResp != null) {
                            // The list object is changed in place, so the refresh below shows the
                            // new text before the server answers.
                            editReqCommentResp.setComment(editedComment);
                            commentEditText.setText("");
                            // The second argument is an item count, not an end position. For
                            // editReqObjectPos 3 this refreshes row 3 only.
                            mAdapter.notifyItemRangeChanged(editReqObjectPos, 1);
                            reflectEditInServer(editReqCommentResp);
                        }
                    }
                    // Edit mode ends even when the edited text was empty, so the next click adds a
                    // new comment.
                    isEditPost = false;
                }


            }
        });

        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthorSelectionDialog();
            }
        });

        // finish() only schedules closing; the rest of onCreate still runs.
        if (Util.checkBlockedStatus(this)) {
            finish();
        }
        TypefaceUtils.setFontRegular(commentEditText, this);
        postid = getIntent().getStringExtra("post.question.id");
        postObj = getIntent().getParcelableExtra("post.question.info");
        screenLocation = getIntent().getStringExtra("screen.location");
        postPositionInList = getIntent().getIntExtra("post.position.in.list", 0);
        postTitle = getIntent().getStringExtra("post.question.title");
        editAnswerData = getIntent().getParcelableExtra("post.answer.info");
        adapterPosition = getIntent().getStringExtra("answer.adapter.position");
        isResolve = getIntent().getBooleanExtra("post.answer.resolve", false);
        newsTypeId = getIntent().getStringExtra("news.type.id");
        // A default news type is used when the caller gives none; it goes into the upsert URL and
        // into new local comments.
        if (TextUtils.isEmpty(newsTypeId)) {
            newsTypeId = "95";
        }
        countrySharedPreference = CountrySharedPreference.getInstance();
        userSharedPref = UserSharedPref.getInstance();

        // For an existing answer, its text is pre-filled and its author's anonymity becomes the
        // starting choice.
        if (null != editAnswerData) {
            if (!TextUtils.isEmpty(editAnswerData.getComment())) editComment(editAnswerData.getComment());
            if (null != editAnswerData.getWho()) anonymous = editAnswerData.getWho().isAnonymous();
        }

        // Sets name, profileId and the author image before the list loads, so a comment posted
        // right away has an author.
        updateUserLabel();
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();

        if (CollectionUtils.isEmpty(masterList))
            if (null != noPostsData) noPostsData.setText(getString(R.string.no_comments_found));
    }

    /**
     * Offers two authors: index 0 is anonymous, index 1 is the stored profile. Nothing is shown
     * when there is no stored profile. Picking one sets anonymous and refreshes the label.
     */
    void showAuthorSelectionDialog() {
        Member profileMember = userSharedPref.getMemberProfile();
        if (null == profileMember) return;
        List<Member> userList = new ArrayList<>();
        userList.add(new Member(getString(R.string.anonymous), null));
        userList.add(new Member(TextUtils.isEmpty(profileMember.getName()) ? "" : profileMember.getName(), profileMember.getImageUrl()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.post_as);
        final ArrayAdapter<Member> adapter = new ArrayAdapter<Member>(this, R.layout.row_setting_spinner, R.id.row_common_spinner_tv_name, userList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = LayoutInflater.from(CommentsDisplayActivity.this).inflate(R.layout.user_selection_item, parent, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                Member item = getItem(position);
                TextView titleTextView = (TextView) view.findViewById(R.id.title);
                if (position == 0) {
                    imageView.setImageResource(R.drawable.img_anonymous_profile_small);
                } else {
                    ImageLoader.getInstance().displayImage(item.getImageUrl(),
                            imageView, Utils.getDisplayImageOptionsCommunityProfile());
                }
                titleTextView.setText(item.getName());
                return view;
            }
        };
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                anonymous = (i == 0);
                dialogInterface.dismiss();
                updateUserLabel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The title view can be looked up only once the dialog is shown, so its size and font are
        // set here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView titleTextView = (TextView) alertDialog.findViewById(android.R.id.title);
                if (titleTextView != null) {
                    titleTextView.setTextSize(14F);
                    TypefaceUtils.setFontRegular(titleTextView, CommentsDisplayActivity.this);

                }
            }
        });

        // Skips showing the dialog when the activity is already closing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Example: profile name "reporter" becomes "Reporter". An empty name is left empty, which
     * showComments then sends as anonymous.
     */
    private void updateUserLabel() {
        if (!anonymous) {
            Member profileMember = userSharedPref.getMemberProfile();
            // No stored profile: the label falls back to anonymous with the default image, but the
            // anonymous flag is not changed.
            if (null == profileMember) {
                name = getString(R.string.anonymous);
                authorImageView.setImageResource(R.drawable.default_profile_image);
            } else {
                name = profileMember.getName();
                profileId = profileMember.getId();
                if (!TextUtils.isEmpty(name))
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                ImageLoader.getInstance().displayImage(profileMember.getImageUrl(),
                        authorImageView, Utils.getDisplayImageOptionsCommunityProfile());
            }
        } else {
            name = getString(R.string.anonymous);
            authorImageView.setImageResource(R.drawable.img_anonymous_profile_small);
        }
    }

    /**
     * Returns "" when anonymous or when the profile has no image URL.
     */
    String getProfileImage() {
        if (!anonymous) {
            Member profileMember = userSharedPref.getMemberProfile();
            if (null != profileMember && !TextUtils.isEmpty(profileMember.getImageUrl())) {
                return profileMember.getImageUrl();
            }
        }
        return "";
    }

    /**
     * Adds the comment as the first row, hides the empty message, scrolls to the top and hides the
     * "move to top" button if it is showing.
     */
    private void updateRecyclerView(Comment answerData) {
        if (null == answerData) return;
        if (null == mAdapter) {
            mAdapter = getAdapter();
        }
        if (null != noPostsData) noPostsData.setVisibility(View.GONE);
        masterList.add(0, answerData);
        mAdapter.notifyItemRangeInserted(0, 1);
        mRecyclerView.scrollToPosition(0);
        if (scrolltotop.getVisibility() == View.VISIBLE) {
            scrolltotop.setVisibility(View.GONE);
            scrolltotop.setText(getText(R.string.move_to_top));
        }
    }

    private void updateEditIteminRV(Comment answerData) {
        if (null == answerData) return;
        if (null == mAdapter) {
            mAdapter = getAdapter();
        }
        // The tapped comment is looked up again, so a list that shifted before the response
        // arrived still has the right row replaced.
        int pos = masterList.indexOf(editReqCommentResp);
        // A negative index means the tapped object is no longer in the list, so nothing is
        // replaced.
        if (pos < 0) return;
        masterList.set(pos, answerData);
        mAdapter.notifyItemChanged(pos, answerData);
    }

    /**
     * Replaces the first row with the server's copy; the first row is taken to be the local copy
     * added by updateRecyclerView.
     */
    private void updateItemRV(Comment answerData) {
        if (null == answerData) return;
        if (null == mAdapter) {
            mAdapter = getAdapter();
        }
        if (null != masterList && !CollectionUtils.isEmpty(masterList)) {
            masterList.set(0, answerData);
            mAdapter.notifyItemChanged(0, answerData);
        }
    }

    /**
     * Builds the local copy of a new comment from the current author, input text, time and post
     * title, and raises the post's answer count before inserting it.
     */
    private void updateRecyclerViewData() {
        Comment answerData = new Comment();
        Who who = new Who();
        who.setName(name);
        who.setId(profileId);
        answerData.setYou(new You());
        // With a passed-in or previously saved answer, its post and answer IDs are reused;
        // otherwise only this screen's post id is set.
        if (null != editAnswerData) {
            answerData.setPostId(editAnswerData.getPostId());
            answerData.setAnswerId(editAnswerData.getAnswerId());
        } else {
            answerData.setPostId(postid);
        }

        // With an empty name, the author gets no image URL and keeps its default anonymous flag.
        if (!TextUtils.isEmpty(name)) {
            who.setImageUrl(name.equals(getResources().getString(R.string.anonymous)) ? "" : getProfileImage());
            who.setAnonymous(name.equals(getString(R.string.anonymous)));
        }
        answerData.setWho(who);
        answerData.setComment(commentEditText.getText().toString());
        answerData.setPublishedDate(Utils.getCurrentTime());
        answerData.setQuestion(postTitle);

        answerData.setNewsTypeId(newsTypeId);

        answerData.setAnswerTypeId(Integer.parseInt(isResolve ? "98" : "99"));

        if (null != postObj) {
            // Example: a count of "12" sets answerCountIncrement to 12 and writes "13"; a count
            // that is not a number makes parseInt throw.
            if (!TextUtils.isEmpty(postObj.getAnswers())) {
                answerCountIncrement = Integer.parseInt(postObj.getAnswers());
                postObj.setAnswers(String.valueOf(answerCountIncrement + 1));
            } else {
                // With no count on the post, answerCountIncrement plus one is written instead.
                // This is 0 until a count has been parsed.
                postObj.setAnswers(String.valueOf(answerCountIncrement + 1));
            }
        }
        updateRecyclerView(answerData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including a return from another screen.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }


    /**
     * Collects the extras read in onCreate; each setter returns the builder so calls can be
     * chained before build.
     */
    public static class IntentBuilder {
        private Bundle mExtras = new Bundle();

        private IntentBuilder() {
        }

        public static IntentBuilder getBuilder() {
            return new IntentBuilder();
        }

        public Intent build(Context packageContext) {
            Intent i = new Intent(packageContext, CommentsDisplayActivity.class);
            i.putExtras(mExtras);
            return i;
        }

        public IntentBuilder setScreenLocation(String location) {
            mExtras.putString("screen.location", location);
            return this;
        }

        /**
         * The answer's text and author pre-fill the screen, and the position string is sent back
         * on back press.
         */
        public IntentBuilder setAnswerInfo(Comment comment, String answerAdapterPosition) {
            mExtras.putParcelable("post.answer.info", comment);
            mExtras.putString("answer.adapter.position", answerAdapterPosition);
            return this;
        }

        public IntentBuilder setQuestionInfo(CommunityPost post) {
            mExtras.putParcelable("post.question.info", post);
            return this;
        }

        public IntentBuilder setPositionInList(int position) {
            mExtras.putInt("post.position.in.list", position);
            return this;
        }

        public IntentBuilder setQuestionId(String postId) {
            mExtras.putString("post.question.id", postId);
            return this;
        }

        /**
         * Also writes the question id, so whichever of this, setGalleryImageData or setQuestionId
         * is called last sets the id.
         */
        public IntentBuilder setCameraImageData(String data, String postId) {
            mExtras.putString("post.answer.camera.data", data);
            mExtras.putString("post.question.id", postId);
            return this;
        }

        public IntentBuilder setGalleryImageData(String data, String postId) {
            mExtras.putString("post.answer.gallery.data", data);
            mExtras.putString("post.question.id", postId);
            return this;
        }

        public IntentBuilder setQuestionTitle(String title) {
            mExtras.putString("post.question.title", title);
            return this;
        }

        public IntentBuilder hideImageOption(boolean hide) {
            mExtras.putBoolean("post.question.hide.image", hide);
            return this;
        }

        public IntentBuilder setResolve(boolean resolve) {
            mExtras.putBoolean("post.answer.resolve", resolve);
            return this;
        }

        public IntentBuilder setNewsTypeId(String newsTypeId) {
            mExtras.putString("news.type.id", newsTypeId);
            return this;
        }

        public IntentBuilder setRedirectScreen(String redirect) {
            mExtras.putString("redirect.to.screen", redirect);
            return this;
        }
    }
}
