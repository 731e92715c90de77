/*
 * Chat screen with one other member. The member's id, name and image arrive as extras written by
 * IntentBuilder; onCreate wires the views and calls loadMessages. Both the load and the send go
 * through a ResponseHandler with this activity as listener, and onResponse tells them apart by
 * LOAD_MESSAGES or SEND_MESSAGE. The messages list is shared with MessagesDetailAdapter: a load
 * replaces its contents, a send appends the message the server returns, and the view then scrolls
 * to the last entry.
 */
package com.alvabex.news.messages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.util.BottomSheetDialogForMessage;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The messages between the signed-in member and one other member (the author of a job, event or
 * classified, or a member from a people list), oldest first, with a box to send a new one. A sent
 * message is shown once the server has stored it. The block button opens the sheet that blocks or
 * unblocks the member.
 */
public class ConversationDetailActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    public static final String PAGE_NAME = "conversation";
    /**
     * Base of both calls: "conversation/<id>" to load and "send" to post.
     */
    private static final String MESSAGES_URL = "https://api.newsapp.example/pvrest-2/restapi/messages/";
    /**
     * Type tags that route ResponseHandler answers in onResponse.
     */
    private static final int LOAD_MESSAGES = 1;
    private static final int SEND_MESSAGE = 2;

    /**
     * Read from the extras; null when the builder's setWhoDetails was not used, and then
     * sendMessage does nothing.
     */
    private String memberId;
    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned.
     */
    private List<Message> messages = new ArrayList<>();
    private MessagesDetailAdapter adapter;
    private RecyclerView recyclerView;
    private EditText messageView;
    private ProgressBar progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_detail);
        // These keys match the ones setWhoDetails writes.
        memberId = getIntent().getStringExtra("member.id");
        final String memberName = getIntent().getStringExtra("member.name");
        String memberImageUrl = getIntent().getStringExtra("member.image.url");

        TextView titleView = findViewById(R.id.title);
        titleView.setText(memberName);
        NewCircularImageView imageView = findViewById(R.id.member_image);
        // The image is loaded only with a non-empty URL and a context Glide can use; otherwise the
        // view keeps what the layout gives it.
        if (!TextUtils.isEmpty(memberImageUrl) && Utils.isValidContextForGlide(this)) {
            Glide.with(this).load(memberImageUrl).placeholder(R.drawable.default_profile_image).into(imageView);
        }
        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The direct-message sheet: block or unblock this member.
        findViewById(R.id.block_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheetDialogForMessage(ConversationDetailActivity.this, memberId, memberName).show(getSupportFragmentManager(), "message");
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        messageView = findViewById(R.id.message_text);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so the newest messages sit next to the input box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessagesDetailAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached so the answer has somewhere to go.
        loadMessages();
    }

    private void loadMessages() {
        // Offline: only a toast, and the spinner is never shown.
        if (!Util.isConnectedToNetwork(this)) {
            Util.displayNoNetworkToast(this);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // For a member id "42" this gives MESSAGES_URL + "conversation/42?" plus the default
        // parameters; the API key is appended when the request is made.
        String url = MESSAGES_URL + "conversation/" + memberId + "?" + Util.getDefaultParamsOld();
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(Message[].class);
        responseHandler.setListener(this);
        responseHandler.setType(LOAD_MESSAGES);
        responseHandler.makeRequest(Util.appendApiKey(url));
    }

    private void sendMessage() {
        String text = messageView.getText().toString().trim();
        // Blank or whitespace-only text, such as "   ", sends nothing.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(memberId)) {
            return;
        }
        if (!Util.isConnectedToNetwork(this)) {
            Util.displayNoNetworkToast(this);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("senderId", AppContext.getUserId_2());
            payload.put("receiverId", memberId);
            payload.put("message", text);
        } catch (JSONException e) {
            // A failed payload is dropped without a message.
            return;
        }
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(Message.class);
        responseHandler.setListener(this);
        responseHandler.setType(SEND_MESSAGE);
        // Marks the call as a POST carrying the JSON payload.
        responseHandler.setRequestType("post");
        responseHandler.setPayload(payload);
        responseHandler.makeRequest(Util.appendApiKey(MESSAGES_URL + "send?" + Util.getDefaultParamsOld()));
        // Cleared as soon as the request is queued, so if the send then fails the typed text is
        // gone and only a toast appears.
        messageView.setText("");
    }

    @Override
    public void onResponse(Object response, int type) {
        // Answers that arrive while the screen is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        if (type == LOAD_MESSAGES) {
            progressBar.setVisibility(View.GONE);
            // A reply that is not an array leaves the old list in place; the spinner is still
            // hidden.
            if (response instanceof Message[]) {
                messages.clear();
                messages.addAll(Arrays.asList((Message[]) response));
                adapter.notifyDataSetChanged();
            }
        } else if (type == SEND_MESSAGE && response instanceof Message) {
            // The server's copy goes at the end; with 5 messages it is inserted at position 4.
            messages.add((Message) response);
            adapter.notifyItemInserted(messages.size() - 1);
        }
        // Runs after either kind of answer, so the newest message is in view.
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        if (isFinishing()) {
            return;
        }
        // Also runs for a failed send, where the spinner was not shown.
        progressBar.setVisibility(View.GONE);
        Util.displayApiFailureToast(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom close animation is skipped on notch devices.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only the first.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /**
     * Collects the extras this screen reads: call getBuilder, then setWhoDetails, then build with
     * a context.
     */
    public static class IntentBuilder {
        private Bundle mExtras;

        /**
         * Private, so getBuilder is the only way to get one.
         */
        private IntentBuilder() {
            mExtras = new Bundle();
        }

        public static IntentBuilder getBuilder() {
            return new IntentBuilder();
        }

        /**
         * Copies the collected extras into an explicit intent for this activity; without
         * setWhoDetails they are empty.
         */
        public Intent build(Context context) {
            Intent intent = new Intent(context, ConversationDetailActivity.class);
            intent.putExtras(mExtras);
            return intent;
        }

        /**
         * Writes the three keys onCreate reads and returns the builder for chaining.
         */
        public IntentBuilder setWhoDetails(String memberId, String memberName, String memberImageUrl) {
            mExtras.putString("member.id", memberId);
            mExtras.putString("member.name", memberName);
            mExtras.putString("member.image.url", memberImageUrl);
            return this;
        }
    }
}
