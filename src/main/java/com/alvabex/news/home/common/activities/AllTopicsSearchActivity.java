package com.alvabex.news.home.common.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.community.model.TagsList;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.adapters.TagsSearchRecyclerViewAdapter;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the topic tags by name as the member types or speaks. Each match is a tag card that
 * opens the tag and can be followed. The stored tags are used; when none are stored they are
 * fetched first.
 */
public class AllTopicsSearchActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    public static final String PAGE_NAME = "tag_search";
    /**
     * Request code that lets onActivityResult pick out the speech recognizer's answer.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Type passed to ResponseHandler and checked in onResponse to recognize the tags request.
     */
    private static final int TAGS = 606;

    @BindView(R.id.back_btn)
    public ImageButton backButtonView;

    @BindView(R.id.tags_search)
    public EditText tagsSearchView;

    @BindView(R.id.close_button)
    public ImageView clearTextButtonView;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.search_hint)
    public TextView hintText;

    @BindView(R.id.input_audio)
    public ImageView voiceButtonView;

    /**
     * allTags holds every tag known. matchingTags is the list handed to the adapter, and search
     * clears and refills it in place.
     */
    private final List<Tag> allTags = new ArrayList<>();
    private final List<Tag> matchingTags = new ArrayList<>();
    private TagsSearchRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the views are inflated with it.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.all_topics_search_activity);
        // Binding must follow setContentView; until then the @BindView fields are null and the
        // @OnClick methods are not wired.
        ButterKnife.bind(this);

        TagsList tagsList = LabelsDatabase.getInstance().getTagsList();
        // Stored tags are used only when there is at least one; a null or empty store starts a
        // fetch, and until it answers nothing can match.
        if (tagsList != null && !CollectionUtils.isEmpty(tagsList.getList())) {
            allTags.addAll(tagsList.getList());
        } else {
            loadTags();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TagsSearchRecyclerViewAdapter(this, matchingTags, PAGE_NAME);
        recyclerView.setAdapter(adapter);

        clearTextButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which runs search("") and so hides
                // this button again.
                tagsSearchView.setText("");
            }
        });
        tagsSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Runs once with empty text so the hint shows and the clear button is hidden before any
        // typing.
        search("");
    }

    /**
     * Fetches the tag labels when none are stored; they are stored as the labels refresh does.
     */
    private void loadTags() {
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(TagsList.class);
        responseHandler.setListener(this);
        responseHandler.setType(TAGS);
        responseHandler.makeRequest("https://api.newsfeed.example/pvrest-2/restapi/dimlabels/tags?"
                + Util.getDefaultParamsOld() + "&etag=0");
    }

    @Override
    public void onResponse(Object response, int type) {
        TagsList tagsList = (TagsList) response;
        // Other request types and null or empty answers are ignored, leaving the stored tags and
        // the current list as they are.
        if (type != TAGS || tagsList == null || CollectionUtils.isEmpty(tagsList.getList())) {
            return;
        }
        // Removing before saving replaces the stored tags instead of adding to them; the etag is
        // stored alongside.
        LabelsDatabase.getInstance().removeTags();
        LabelsDatabase.getInstance().saveTags(tagsList);
        LabelSharedPreference.getInstance().setTagsEtag(tagsList.getEtag());
        // Storage is updated even when the screen is closing; only the on-screen update is
        // skipped.
        if (isFinishing()) {
            return;
        }
        allTags.clear();
        allTags.addAll(tagsList.getList());
        // Reruns the search on what is typed now, so text entered while the tags were loading gets
        // its matches.
        search(tagsSearchView.getText().toString());
    }

    /**
     * A failed fetch is ignored, and the screen keeps showing the hint or the no-topics text.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
    }

    /**
     * A tag matches when its name or alternate name contains the text, ignoring case. An empty
     * text lists nothing and shows the hint.
     */
    private void search(String text) {
        // Example: "  Cricket " becomes "cricket", which matches a tag named "IPL Cricket" through
        // either name.
        String query = text.trim().toLowerCase(Locale.getDefault());
        matchingTags.clear();
        // For an empty query, matchingTags stays empty and no tag is checked.
        if (!query.isEmpty()) {
            for (Tag tag : allTags) {
                if (contains(tag.getLabelName(), query) || contains(tag.getAltLabelName(), query)) {
                    matchingTags.add(tag);
                }
            }
        }
        // The whole list is reported as changed because it was rebuilt.
        adapter.notifyDataSetChanged();
        clearTextButtonView.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        // An empty query shows the search hint, a query with no matches shows the no-topics text,
        // and any match hides the hint.
        if (query.isEmpty()) {
            hintText.setText(R.string.search_topics_hint);
            hintText.setVisibility(View.VISIBLE);
        } else if (matchingTags.isEmpty()) {
            hintText.setText(R.string.no_topics_found);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    private static boolean contains(String name, String query) {
        // Null or empty names never match, and the name is lowercased with the same locale as the
        // query so case folding agrees.
        return !TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains(query);
    }

    @OnClick(R.id.back_btn)
    public void onBackButtonClick() {
        finish();
    }

    /**
     * Asks the system speech recognizer for the search text.
     */
    @OnClick(R.id.input_audio)
    public void speechToText(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The device locale is sent as a language tag, for example "en-US".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_topics_hint));
        // Without an app that handles speech recognition, startActivityForResult throws
        // ActivityNotFoundException, and a toast is shown instead.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.speech_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled recognition, a missing result and other request codes leave the search text
        // unchanged.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The first result is the recognizer's best guess; setting it fires the text
                // watcher, which runs the search.
                tagsSearchView.setText(results.get(0));
                // Moves the cursor to the end so further typing appends to the spoken text.
                tagsSearchView.setSelection(tagsSearchView.getText().length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
