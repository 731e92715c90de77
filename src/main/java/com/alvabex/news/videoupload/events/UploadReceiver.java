/*
 * Reacts to upload-service outcomes for a video post, then registers the result with the backend.
 * Nearly every callback re-reads the post from the JSON stored in CountrySharedPreference, so that
 * stored value, not the post given to setUploadId, decides what is sent. On completion the first
 * ';'-separated part of the response body is taken as the video link; it is posted in an upsert
 * request and saved to the local database, and the local file is deleted. On error a failure
 * request is fired and the local file path is recorded for the post. The upsert response then
 * either removes the uploaded post from the database or reports failure.
 */
package com.alvabex.news.videoupload.events;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.videoupload.ServerResponse;
import com.alvabex.news.videoupload.UploadInfo;
import com.alvabex.news.videoupload.UploadServiceBroadcastReceiver;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadReceiver extends UploadServiceBroadcastReceiver {

    /**
     * Overwritten by each callback that re-reads preferences. It also serves as the guard in
     * onCancelled and in the upsert error listener.
     */
    CommunityPost post;
    String uploadId;

    /**
     * Sets both fields together; the callbacks below never read uploadId.
     */
    public void setUploadId(String uploadId, CommunityPost post) {
        this.post = post;
        this.uploadId = uploadId;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        super.onProgress(context, uploadInfo);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        super.onError(context, uploadInfo, serverResponse, exception);

        Toast.makeText(context, context.getString(R.string.video_upload_error), Toast.LENGTH_SHORT).show();
        // Only the stored JSON is used. A null or empty value yields a null post, which skips both
        // the failure request and the database update.
        String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
        post = new Gson().fromJson(postObject, CommunityPost.class);
        if (post != null)
            fireVideoUploadFailApi(post.getPostId());

        String filePath = CountrySharedPreference.getInstance().getUploadFilePath();

        // Keeps the local file path on the post so it can be found again. Both the post id and the
        // stored path must be non-empty.
        if (post != null && !TextUtils.isEmpty(post.getPostId()) && !TextUtils.isEmpty(filePath)) {
            new NavDBProvider().updateVideoPostDetails(post.getPostId(), NavDBProvider.VIDEO_FILE_PATH, filePath);
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        super.onCompleted(context, uploadInfo, serverResponse);
        String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
        post = new Gson().fromJson(postObject, CommunityPost.class);

        String bodyResponse = serverResponse.getBodyAsString();
        // split never returns null and always yields at least one element, so bodySplit[0] exists.
        // For example, "abc;def" gives the link "abc". An empty body gives "", which is still
        // submitted but skips the database update.
        String[] bodySplit = bodyResponse.split(";");
        if (bodySplit != null && bodySplit.length > 0) {
            String videoLink = bodySplit[0];
            submitVideoLink(videoLink, context);
            if (post != null && !TextUtils.isEmpty(videoLink))
                new NavDBProvider().updateVideoPostDetails(post.getPostId(), NavDBProvider.VIDEO_FILE_PATH, videoLink);
        }

        // Runs whether or not a link was found. The upsert request is only queued at this point,
        // so the file is deleted before its outcome is known.
        deleteFile(CountrySharedPreference.getInstance().getUploadFilePath());
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        super.onCancelled(context, uploadInfo);
        // The post is re-read only when one is already held; the toast shows either way.
        if (post != null) {
            String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
            post = new Gson().fromJson(postObject, CommunityPost.class);
        }
        Toast.makeText(context, context.getString(R.string.video_upload_cancelled), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any exception, including one from a null path, is caught and printed. The delete result is
     * ignored, and true is returned in every case.
     */
    public boolean deleteFile(String videoLocalPath) {
        try {
            File file = new File(videoLocalPath);
            file.delete();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return true;
    }

    private void fireVideoUploadFailApi(String postId) {
        // Sent as a GET with no body; the reason text is part of the query.
        String upsertVideo = "https://api.videonews.example/pvrest-2/restapi/restapi/customerapp/"
                + postId + "/failed?reason=failed to upload video";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
                upsertVideo,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("Response", jsonObject.toString());
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });

        // Queued without retries, so a failed report is only printed.
        AppContext.getInstance().addToRequestQueueWithNoRetry(jsonRequest);
    }

    /**
     * Only ids beginning with "offline" are removed; empty or null ids return at once.
     */
    private void clearFromDrafts(String id) {
        if (TextUtils.isEmpty(id))
            return;
        // If the post is from drafts
        if (id.startsWith("offline")) {
            new NavDBProvider().removeCommunityPost(id);
        }
    }

    /**
     * Builds the upsert body from the stored post: postId, newsTypeId, the author id from getWho()
     * and the link. It adds an images array holding only the first small image when that list is
     * non-empty. With no stored post, the object stays empty.
     */
    private JSONObject getPayload(String videoLink) throws JSONException {
        JSONObject json = new JSONObject();
        String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
        post = new Gson().fromJson(postObject, CommunityPost.class);

        if (post != null) {
            json.put("postId", post.getPostId());
            json.put("newsTypeId", post.getNewsTypeId());
            json.put("userId", post.getWho().getId());
            json.put("link", videoLink);
            if (!CollectionUtils.isEmpty(post.getImageUrlSmall())) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(post.getImageUrlSmall().get(0));
                json.put("images", jsonArray);
            }
        }
        return json;
    }

    /**
     * A JSONException while building the payload means no upsert is sent. Instead, the failure
     * request is fired when a post id is available.
     */
    private void submitVideoLink(String videoLink, final Context context) {
        try {
            String upsertVideo = "https://api.videonews.example/pvrest-2/restapi/customerapp/upsertvideo?" + Util.getDefaultParamsOld();
            JSONObject videoPayload = getPayload(videoLink);
            submitPost(context, upsertVideo, videoPayload);
        } catch (JSONException e) {
            String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
            post = new Gson().fromJson(postObject, CommunityPost.class);
            if (post != null && !TextUtils.isEmpty(post.getPostId()))
                fireVideoUploadFailApi(post.getPostId());
        }
    }

    private void submitPost(final Context context,
                            String requestConstant,
                            JSONObject jsonObject) {
        // The API key is appended here, after the default params were added in submitVideoLink.
        requestConstant = Util.appendApiKey(requestConstant);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                requestConstant,
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null response shows no success toast and leaves the database unchanged.
                if (jsonObject == null) {
                    return;
                }
                try {
                    Toast.makeText(context, context.getString(R.string.video_upload_success), Toast.LENGTH_SHORT).show();
                    CommunityPost serverPost = new Gson().fromJson(jsonObject.toString(), CommunityPost.class);

                    // Fetch the post id from server response, and clear it from drafts
                    if (serverPost != null && !TextUtils.isEmpty(serverPost.getPostId())) {
                        // Uses the post id returned by the server, not the locally stored one.
                        new NavDBProvider().deleteUploadedVideoPost(serverPost.getPostId());
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // The failure report needs a held post and a non-empty id from the freshly re-read
                // JSON.
                if (post != null) {
                    String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
                    post = new Gson().fromJson(postObject, CommunityPost.class);
                    if (post != null && !TextUtils.isEmpty(post.getPostId()))
                        fireVideoUploadFailApi(post.getPostId());
                }
            }
        });

        // Queued through addToRequestQueue rather than the no-retry variant used for failure
        // reports.
        AppContext.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
