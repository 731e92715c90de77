/*
 * Turns intent extras and the filled form into one post request or one offline draft. onCreate
 * fixes newsTypeId from the "post.type" extra and any given photos. That id then decides which
 * cards show, which checks submit applies and whether poll options are sent. Picks made on other
 * screens come back through onActivityResult, routed by request code, into photos, categoryId,
 * reporterLocations, memberLocation and selectedTags, which submit reads to build a JSON payload
 * for ResponseHandler. The submitting flag and the loader span the time from sending until
 * onResponse or onErrorResponse runs.
 */
package com.alvabex.news.community.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.constants.IntentConstants;
import com.alvabex.news.customviews.FlowLayout;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.map.GoogleMapActivity;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.Util;
import com.alvabex.news.videotrimmer.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Writes a post: a news post ("post.type" "news"), a poll ("poll"), a question with a photo
 * ("question"), a video trimmed in VideoTrimmerActivity ("video", its file in
 * IntentConstants.VIDEO_FILE_PATH) or a photo post (photos given in "photo.post.object" without a
 * type). The post gets
 * a title, a description, photos, a location (for a reporter one of their locations, otherwise the
 * member's location), a category, tags from what the member follows, and may be posted
 * anonymously. Publishing sends the post to the server; the returned post goes to
 * QuestionPublishedActivity together with the photos and the video on the device, which are
 * uploaded from there. Without a network the post is kept as a draft in NavDBProvider.
 */
public class PostComposingActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    /**
     * Screen name that onResume logs to AnalyticsHelper each time this screen resumes.
     */
    public static final String PAGE_NAME = "write_post";
    /**
     * Ends in '?' so submit can append Util.getDefaultParamsOld() directly, before
     * Util.appendApiKey adds the key to the whole address.
     */
    private static final String POST_URL = "https://api.videonews.example/pvrest-2/restapi/customerapp/upsertvideo?";
    /**
     * Request codes 31 to 36 must stay distinct, since onActivityResult tells the returning
     * screens apart only by this code.
     */
    private static final int REQUEST_TITLE_SPEECH = 31;
    private static final int REQUEST_DESCRIPTION_SPEECH = 32;
    private static final int REQUEST_CATEGORY = 33;
    private static final int REQUEST_LOCATION = 34;
    private static final int REQUEST_PHOTOS = 35;
    private static final int REQUEST_MAP = 36;
    /**
     * Passed to ResponseHandler.setType and checked in onResponse, which ignores answers of any
     * other type.
     */
    private static final int SUBMIT_POST = 1;
    /**
     * Sets both the size of pollOptions and the row count of PollOptionsAdapter; the two must
     * agree, or a row would index past the array.
     */
    private static final int POLL_OPTION_COUNT = 4;

    /**
     * ButterKnife fills these views in onCreate's ButterKnife.bind call, so none may be touched
     * before setContentView and that call have run.
     */
    @BindView(R.id.title_card_view)
    CardView titleTextCardViewLayout;
    @BindView(R.id.title)
    EditText titleTextView;
    @BindView(R.id.title_audio)
    ImageButton titleAudioButtonView;
    @BindView(R.id.title_hint_text)
    TextView titleHintTextView;
    @BindView(R.id.description_card_view)
    CardView descriptionTextCardViewLayout;
    @BindView(R.id.description)
    EditText descriptionTextView;
    @BindView(R.id.description_audio)
    ImageButton descriptionAudioButtonView;
    @BindView(R.id.desc_hint_text)
    TextView descriptionHintTextView;
    @BindView(R.id.location_layout)
    RelativeLayout locationLayout;
    @BindView(R.id.location_name)
    TextView locationTitleView;
    @BindView(R.id.location_sub_title)
    TextView locationSubText;
    @BindView(R.id.locationView)
    FlowLayout locationView;
    @BindView(R.id.category_layout)
    RelativeLayout genreLayout;
    @BindView(R.id.category_title)
    TextView genreTitleView;
    @BindView(R.id.category_sub_title)
    TextView genreSubText;
    @BindView(R.id.categoryView)
    FlowLayout genreView;
    @BindView(R.id.tag_title)
    TextView tagTitleView;
    @BindView(R.id.tag_sub_title)
    TextView tagSubText;
    @BindView(R.id.tagView)
    FlowLayout tagsView;
    @BindView(R.id.poll_layout_card_view)
    CardView pollLayoutCardView;
    @BindView(R.id.poll_recycler_view)
    RecyclerView pollRecyclerView;
    @BindView(R.id.view_empty)
    LinearLayout emptyView;
    @BindView(R.id.recyclerview)
    RecyclerView photosOrVideoRecyclerView;
    @BindView(R.id.attach_view_layout)
    LinearLayout attachViewLayout;
    @BindView(R.id.photo_or_video_card_view)
    CardView photoOrVideoCardView;
    @BindView(R.id.other_card_view)
    CardView otherCardViewCardView;
    @BindView(R.id.start_time_layout_card_view)
    CardView startTimeCardView;
    @BindView(R.id.end_time_layout_card_view)
    CardView endTimeCardView;
    @BindView(R.id.reach_person_layout_card_view)
    CardView officerNameCardView;
    @BindView(R.id.link_display_layout_card_view)
    CardView linkDisplayCardView;
    @BindView(R.id.link_extract_et)
    EditText editTextLink;
    @BindView(R.id.txt_extract_link)
    TextView extractButton;
    @BindView(R.id.company_name_layout)
    CardView companyNameDisplayCardView;
    @BindView(R.id.company_name)
    EditText companyNameView;
    @BindView(R.id.job_type_layout)
    CardView jobTypeDisplayCardView;
    @BindView(R.id.job_type_group)
    RadioGroup radioGroupView;
    @BindView(R.id.offering)
    RadioButton radioOfferingView;
    @BindView(R.id.seeking)
    RadioButton radioSeekingView;
    @BindView(R.id.qualification_layout)
    CardView qualificationDisplayCardView;
    @BindView(R.id.job_qualification)
    EditText jobQualificationNameView;
    @BindView(R.id.salary_layout)
    CardView salaryDisplayCardView;
    @BindView(R.id.job_salary)
    EditText jobSalaryNameView;
    @BindView(R.id.company_website_layout)
    CardView companyWebsiteDisplayCardView;
    @BindView(R.id.company_website_name)
    EditText companyWebsiteNameView;
    @BindView(R.id.contact_person_name)
    EditText contactPersonNameView;
    @BindView(R.id.contact_number)
    EditText contactNumberView;
    @BindView(R.id.email)
    EditText contactEmailView;
    @BindView(R.id.start_time)
    TextView startTimeTextView;
    @BindView(R.id.end_time)
    TextView endTimeTextView;
    @BindView(R.id.reach_person_name)
    EditText reachPersonName;
    @BindView(R.id.post_as_title)
    TextView postAsTitleView;
    @BindView(R.id.post_as_toggle)
    SwitchCompat postAsToggleButtonView;
    @BindView(R.id.privacy_title)
    TextView privacyTitleView;
    @BindView(R.id.privacy_toggle)
    SwitchCompat privacyToggleButtonView;
    @BindView(R.id.location_progress)
    ProgressBar progressBarView;
    @BindView(R.id.publish_card_view)
    CardView publishCardViewLayout;
    @BindView(R.id.publish)
    RelativeLayout publishButtonView;
    @BindView(R.id.terms_and_condition)
    LinearLayout termsAndConditionLayoutView;
    @BindView(R.id.terms_and_condition_subtitle)
    TextView termsAndConditionsSubTitleView;
    @BindView(R.id.classifieds_layout)
    LinearLayout classifiedsLayoutView;
    @BindView(R.id.price_layout)
    CardView classifiedsPriceDisplayCardView;
    @BindView(R.id.price)
    EditText priceNameView;
    @BindView(R.id.classifieds_type_layout)
    CardView classifiedsTypeDisplayCardView;
    @BindView(R.id.classifieds_type_group)
    RadioGroup classifiedsRadioGroupView;
    @BindView(R.id.sell)
    RadioButton radioSellView;
    @BindView(R.id.buy)
    RadioButton radioBuyView;

    /**
     * The raw "post.type" extra, which may be null; it decides newsTypeId and is handed on
     * unchanged to QuestionPublishedActivity.
     */
    private String postType;
    /**
     * File path of the trimmed video from the intent; null for other post types, and passed on as
     * "file.path" either way.
     */
    private String videoPath;
    /**
     * Server type id picked once in onCreate; submit compares it with "93" and "96" to decide
     * which checks and fields apply.
     */
    private String newsTypeId;
    /**
     * Photo Uris shared by the intent extra, the picker result, removals in PhotosAdapter, the
     * photo-post check in submit and the local paths built in onResponse.
     */
    private ArrayList<Uri> photos = new ArrayList<>();
    private PhotosAdapter photosAdapter;
    /**
     * Indexed by poll row position; an entry stays null until its row's text changes, and submit
     * skips null or blank entries.
     */
    private String[] pollOptions = new String[POLL_OPTION_COUNT];
    /**
     * Set only by the reporter location picker; when non-empty, its first entry wins over
     * memberLocation in putLocation.
     */
    private List<CommunityLabelInfo> reporterLocations;
    /**
     * The member's location from UserSharedPref or from the map; null when none is stored, and
     * then no location keys are sent.
     */
    private CommunityLocation memberLocation;
    /**
     * Null until a category is picked; while null, genreId is left out of the payload.
     */
    private String categoryId;
    /**
     * Replaced whole when the tag dialog's Done is pressed; submit sends only the tag ids.
     */
    private List<Tag> selectedTags = new ArrayList<>();
    /**
     * Stays null until extractDataFromLink accepts a web address; only then does submit add
     * "link".
     */
    private String link;
    private LoaderDialog loaderDialog;
    /**
     * True from sending the request until either callback runs, so repeated taps on publish do
     * nothing meanwhile; the offline draft path never sets it.
     */
    private boolean submitting;

    /**
     * The locale from Util.getLocalizationString becomes the default and is applied as an override
     * configuration before super.attachBaseContext. applyOverrideConfiguration must run before any
     * resources are created, so strings then resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode 0 selects the day theme and any other value the night theme; the theme must
        // be set before super.onCreate and setContentView so the inflated views use it.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_composing);
        ButterKnife.bind(this);

        postType = getIntent().getStringExtra("post.type");
        // Photos may arrive already picked; a missing extra gives null, which is skipped so photos
        // stays an empty list.
        ArrayList<Uri> givenPhotos = getIntent().getParcelableArrayListExtra("photo.post.object");
        if (givenPhotos != null) {
            photos.addAll(givenPhotos);
        }
        videoPath = getIntent().getStringExtra(IntentConstants.VIDEO_FILE_PATH);
        TextView headerView = findViewById(R.id.header_title);
        // Checks run in this order and ignore case: "Poll" gives "93", "video" "98", "question"
        // "85". A null type with given photos gives "96". Every other case, including "news", an
        // unknown type or null without photos, falls through to "99".
        if ("poll".equalsIgnoreCase(postType)) {
            newsTypeId = "93";
            headerView.setText(R.string.post_type_poll);
        } else if ("video".equalsIgnoreCase(postType)) {
            newsTypeId = "98";
            headerView.setText(R.string.post_type_video);
        } else if ("question".equalsIgnoreCase(postType)) {
            newsTypeId = "85";
            headerView.setText(R.string.questions);
        } else if (postType == null && !photos.isEmpty()) {
            newsTypeId = "96";
            headerView.setText(R.string.photos);
        } else {
            newsTypeId = "99";
            headerView.setText(R.string.post_type_news);
        }
        // Only polls show the option card; every other type shows the photo or video card instead.
        boolean poll = "93".equals(newsTypeId);
        pollLayoutCardView.setVisibility(poll ? View.VISIBLE : View.GONE);
        photoOrVideoCardView.setVisibility(poll ? View.GONE : View.VISIBLE);
        postAsTitleView.setText(R.string.post_as);

        pollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pollRecyclerView.setAdapter(new PollOptionsAdapter());
        // Photo thumbnails scroll in one horizontal row; photosAdapter is kept in a field so
        // onActivityResult can notify it after the picker adds Uris.
        photosOrVideoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photosAdapter = new PhotosAdapter();
        photosOrVideoRecyclerView.setAdapter(photosAdapter);

        // Reporters get no default location and take theirs only from the reporter picker; other
        // members start with their stored location shown as a chip.
        if (!Util.amIReporter()) {
            setMemberLocation();
        }
        // The same dialog instance is shown in submit and dismissed in both response callbacks.
        loaderDialog = LoaderDialog.getInstance();
        // A link in the description, once a space follows it, goes to LinkParsingService, whose
        // "msg" broadcast brings it back for the link card.
        descriptionTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when characters were added (count > before) and the text now ends in
                // a space. Typing "read example.org" and then a space sends the whole description;
                // deleting back to a trailing space sends nothing.
                if (count > before && s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                    Intent parse = new Intent(PostComposingActivity.this, LinkParsingService.class);
                    // The full description goes as "imsg" with "doc" set to true, not only the
                    // word before the space.
                    parse.putExtra("imsg", s.toString());
                    parse.putExtra("doc", true);
                    Util.startService(PostComposingActivity.this, parse);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Registered here and unregistered in onDestroy; RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app.
        ContextCompat.registerReceiver(this, linkReceiver, new IntentFilter("msg"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Accepts the returned "omsg" only when the whole trimmed string matches Patterns.WEB_URL;
     * text with other words around an address is dropped.
     */
    private final BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String found = intent.getStringExtra("omsg");
            if (found != null && Patterns.WEB_URL.matcher(found.trim()).matches()) {
                editTextLink.setText(found.trim());
                // Reuses the button's check: extractDataFromLink reads the field just set, so link
                // is stored and the button shows Done without a tap.
                extractDataFromLink();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(linkReceiver);
        super.onDestroy();
    }

    // ------------------------------------------------------------------ handlers of the binding

    @OnClick(R.id.title_audio)
    public void titleSpeechToText(View view) {
        // Title and description use separate request codes so onActivityResult appends the
        // recognized text to the right field.
        startSpeechInput(REQUEST_TITLE_SPEECH);
    }

    @OnClick(R.id.description_audio)
    public void descriptionSpeechToText(View view) {
        startSpeechInput(REQUEST_DESCRIPTION_SPEECH);
    }

    /**
     * A reporter picks among their own locations; any other member posts at their location, which
     * the map moves and gives a radius.
     */
    @OnClick(R.id.location_layout)
    public void onLocationBtnClicked(View view) {
        if (Util.amIReporter()) {
            startActivityForResult(new Intent(this, ReporterLocationActivity.class), REQUEST_LOCATION);
        } else {
            // Reads the stored location again on each tap, replacing memberLocation and its chip;
            // with none stored the member is asked to turn on GPS and the map does not open.
            setMemberLocation();
            if (memberLocation == null) {
                Toast.makeText(this, R.string.turn_on_gps, Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(new Intent(this, GoogleMapActivity.class)
                        .putExtra(IntentConstants.CLASSNAME, IntentConstants.COMMUNITY_CHANGE_LOCATION)
                        .putExtra(IntentConstants.COMMUNITY_LOCATION_OBJECT, memberLocation), REQUEST_MAP);
            }
        }
    }

    @OnClick(R.id.category_layout)
    public void onCategoryLayoutClicked() {
        // The picked category comes back in onActivityResult as "post.question.category.id" and
        // "post.question.category.name".
        startActivityForResult(new Intent(this, CategoryListActivity.class), REQUEST_CATEGORY);
    }

    /**
     * Offers the labels the member follows as tags.
     */
    @OnClick(R.id.tags_layout)
    public void onTagsLayoutClicked() {
        // Tags are rebuilt from the followed labels on every open, keeping only id and name; a
        // member who follows nothing gets a toast and no dialog.
        final List<Tag> tags = new ArrayList<>();
        for (CommunityLabelInfo label : LabelHelper.getFollowedPreferences()) {
            tags.add(new Tag(label.getId(), label.getName()));
        }
        if (tags.isEmpty()) {
            Toast.makeText(this, R.string.no_topics_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // A plain RecyclerView is the dialog body; TagsAdapter holds the ticks until Done is
        // pressed.
        RecyclerView tagList = new RecyclerView(this);
        tagList.setLayoutManager(new LinearLayoutManager(this));
        final TagsAdapter tagsAdapter = new TagsAdapter(this, tags);
        tagList.setAdapter(tagsAdapter);
        new AlertDialog.Builder(this)
                .setView(tagList)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Done replaces the previous selection and redraws every chip; Cancel
                        // leaves both selectedTags and the chips as they were.
                        selectedTags = tagsAdapter.getSelectedLabels();
                        tagsView.removeAllViews();
                        for (Tag tag : selectedTags) {
                            addChip(tagsView, tag.getLabelName());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Adds photos from the device.
     */
    @OnClick(R.id.view_empty)
    public void emptyViewLayoutClicked() {
        // Asks any app that serves images for one or more files; onActivityResult reads a single
        // pick from getData and several from ClipData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(intent, REQUEST_PHOTOS);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches the typed web address to the post.
     */
    @OnClick(R.id.txt_extract_link)
    public void extractDataFromLink() {
        // The trimmed text must match Patterns.WEB_URL as a whole; an invalid entry keeps any link
        // accepted earlier.
        String typed = editTextLink.getText().toString().trim();
        if (Patterns.WEB_URL.matcher(typed).matches()) {
            link = typed;
            // The button's label turns to Done as the sign that link is set.
            extractButton.setText(R.string.done);
        } else {
            Toast.makeText(this, R.string.invalid_link, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.start_time, R.id.start_time_calender})
    public void startTimeButtonClick() {
        // Both the text and its calendar icon open the same picker, which writes into
        // startTimeTextView.
        pickDate(startTimeTextView);
    }

    @OnClick({R.id.end_time, R.id.end_time_calender})
    public void endTimeButtonClick() {
        pickDate(endTimeTextView);
    }

    @OnClick(R.id.back_btn)
    public void backButton() {
        // Goes through onBackPressed so the closing animation applies here too.
        onBackPressed();
    }

    /**
     * Checks the post and sends it. Every post needs a title, a poll two options, a photo post a
     * photo.
     */
    @OnClick(R.id.publish)
    public void submit() {
        // A tap while a request is in flight returns at once, so one post is not sent twice.
        if (submitting) {
            return;
        }
        // The title is trimmed first, so a title of only spaces counts as empty and stops the post
        // for every type.
        String title = titleTextView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.enter_title, Toast.LENGTH_SHORT).show();
            return;
        }
        // Options are collected for every type but sent only for polls. With fields "Yes", "  ",
        // empty and " No", the array becomes ["Yes", "No"], which passes the two-option check.
        JSONArray options = new JSONArray();
        for (String option : pollOptions) {
            // TextUtils.isEmpty covers rows never typed into, whose entries are still null; the
            // trim check drops rows of only spaces.
            if (!TextUtils.isEmpty(option) && !option.trim().isEmpty()) {
                options.put(option.trim());
            }
        }
        if ("93".equals(newsTypeId) && options.length() < 2) {
            Toast.makeText(this, R.string.poll_needs_two_options, Toast.LENGTH_SHORT).show();
            return;
        }
        // A photo post must still hold a photo, since taps in PhotosAdapter can remove every photo
        // after the screen opened.
        if ("96".equals(newsTypeId) && photos.isEmpty()) {
            Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keys go in this order: who posts and in which language, the type, the text, anonymity
        // from the post-as switch, then the optional category, location, tags, poll options and
        // link.
        JSONObject payload = new JSONObject();
        try {
            payload.put("userId", AppContext.getUserId_2());
            payload.put("languageId", String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
            payload.put("newsTypeId", newsTypeId);
            payload.put("title", title);
            payload.put("description", descriptionTextView.getText().toString().trim());
            payload.put("anonymous", postAsToggleButtonView.isChecked());
            if (categoryId != null) {
                payload.put("genreId", categoryId);
            }
            // Adds nothing when neither a reporter location nor a member location is known.
            putLocation(payload);
            if (!selectedTags.isEmpty()) {
                JSONArray tags = new JSONArray();
                for (Tag tag : selectedTags) {
                    tags.put(tag.getId());
                }
                payload.put("tags", tags);
            }
            if ("93".equals(newsTypeId)) {
                payload.put("options", options);
            }
            if (link != null) {
                payload.put("link", link);
            }
        } catch (JSONException e) {
            // A failed put leaves the form as it is, with neither a request nor a draft.
            return;
        }
        // The offline check comes after validation, so a draft is stored only for a post that
        // would also have passed the checks.
        if (!Util.isConnectedToNetwork(this)) {
            saveDraft(payload);
            return;
        }
        // Set just before the request so the guard at the top blocks repeat taps until a callback
        // clears it.
        submitting = true;
        loaderDialog.showLoading(this);
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(CommunityPost.class);
        responseHandler.setListener(this);
        responseHandler.setType(SUBMIT_POST);
        responseHandler.setRequestType("post");
        responseHandler.setPayload(payload);
        // Default parameters follow the '?' of POST_URL, and the API key is added to the whole
        // address last.
        responseHandler.makeRequest(Util.appendApiKey(POST_URL + Util.getDefaultParamsOld()));
    }

    // ------------------------------------------------------------------ results

    @Override
    public void onResponse(Object response, int type) {
        // Flag and loader are reset first, for every answer, so the form works again even when the
        // answer is ignored below.
        submitting = false;
        loaderDialog.dismissLoader();
        // Answers to other request types, and answers arriving while the screen is closing, are
        // ignored.
        if (type != SUBMIT_POST || isFinishing()) {
            return;
        }
        // Anything parsed as something other than a CommunityPost counts as a failure.
        if (!(response instanceof CommunityPost)) {
            Util.displayApiFailureToast(this);
            return;
        }
        CommunityPost post = (CommunityPost) response;
        // Each picked Uri becomes a file path through FileUtils.getPath, or its Uri string when no
        // path is found, so QuestionPublishedActivity receives one entry per photo.
        ArrayList<String> localImages = new ArrayList<>();
        for (Uri photo : photos) {
            String path = FileUtils.getPath(this, photo);
            localImages.add(path != null ? path : photo.toString());
        }
        Intent intent = new Intent(this, QuestionPublishedActivity.class);
        // The post goes both whole and as single extras; "channel" is set only when the post names
        // an author.
        intent.putExtra("post.object", post);
        intent.putExtra("post.id", post.getPostId());
        intent.putExtra("title", post.getTitle());
        intent.putExtra("link", post.getLink());
        intent.putExtra("share.pvlink", post.getPVLink());
        intent.putExtra("image.url", post.getImageUrl());
        if (post.getWho() != null) {
            intent.putExtra("channel", post.getWho().getName());
        }
        // postType may be null here for a photo post, exactly as it came in.
        intent.putExtra("post.type", postType);
        // The trimmer has already cut the video: 0..0 uploads the file whole.
        intent.putExtra("file.path", videoPath);
        intent.putExtra("start.position", 0);
        intent.putExtra("end.position", 0);
        // The "local.images" extra is left out when there are no photos.
        if (!localImages.isEmpty()) {
            intent.putStringArrayListExtra("local.images", localImages);
        }
        startActivity(intent);
        // RESULT_OK tells the caller a post was published; the offline path also answers
        // RESULT_OK, but with the offline flag set.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // Same reset as in onResponse; the typed form stays so the member can try again.
        submitting = false;
        loaderDialog.dismissLoader();
        if (!isFinishing()) {
            Util.displayApiFailureToast(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the map answers a moved location with 111
        if (requestCode == REQUEST_MAP && resultCode == 111 && data != null) {
            // Checked before the RESULT_OK test below, because 111 is not RESULT_OK and would
            // otherwise be dropped; the chip then shows the moved location.
            memberLocation = data.getParcelableExtra(IntentConstants.COMMUNITY_LOCATION_OBJECT);
            locationView.removeAllViews();
            addChip(locationView, memberLocation.getName());
            return;
        }
        // Cancelled pickers and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TITLE_SPEECH || requestCode == REQUEST_DESCRIPTION_SPEECH) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                EditText target = requestCode == REQUEST_TITLE_SPEECH ? titleTextView : descriptionTextView;
                String text = target.getText().toString();
                // Speech is appended after a space to text already there: a title "Road" and the
                // spoken "closed today" give "Road closed today". Only the first result, the
                // recognizer's best match, is used.
                target.setText(TextUtils.isEmpty(text) ? results.get(0) : text + " " + results.get(0));
                // The cursor moves to the end so typing continues after the spoken words.
                target.setSelection(target.getText().length());
            }
        } else if (requestCode == REQUEST_CATEGORY) {
            // The category chip is replaced; a null name shows no chip while the id is still
            // stored.
            categoryId = data.getStringExtra("post.question.category.id");
            genreView.removeAllViews();
            addChip(genreView, data.getStringExtra("post.question.category.name"));
        } else if (requestCode == REQUEST_LOCATION) {
            // The whole list is kept, but only its first location is shown and sent; an empty or
            // missing list clears the chip and leaves memberLocation to putLocation.
            reporterLocations = data.getParcelableArrayListExtra("locations");
            locationView.removeAllViews();
            if (reporterLocations != null && !reporterLocations.isEmpty()) {
                addChip(locationView, reporterLocations.get(0).getName());
            }
        } else if (requestCode == REQUEST_PHOTOS) {
            // Several picks come as ClipData; a single pick may come only in getData.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    photos.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                photos.add(data.getData());
            }
            // New Uris are appended after any photos already shown, so the whole list is redrawn.
            photosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first; the custom transition then replaces the
        // default one, except on devices that Util.isNotchDevice reports.
        super.onBackPressed();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the pickers and the map.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Keeps the post offline (id "offline..." as UploadReceiver.clearFromDrafts knows it) and
     * answers the caller with "question.post.offline", as HomeNewsFragment reads it.
     */
    private void saveDraft(JSONObject payload) {
        // The id also goes into the payload, so the stored JSON carries the same key it is stored
        // under.
        String id = "offline" + System.currentTimeMillis();
        try {
            payload.put("id", id);
        } catch (JSONException e) {
            return;
        }
        // The payload is kept as a JSON string under that id.
        new NavDBProvider().addCommunityPost(id, payload.toString());
        Toast.makeText(this, R.string.post_saved_draft, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, new Intent().putExtra(IntentConstants.QUESTION_POST_OFFLINE, true));
        finish();
    }

    /**
     * Free-form recognition in the default locale, which attachBaseContext set to the app
     * language; devices without a recognizer get a toast.
     */
    private void startSpeechInput(int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.speech_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    private void setMemberLocation() {
        // Overwrites memberLocation even with null, and redraws the location chip to match.
        memberLocation = UserSharedPref.getInstance().getCommunityLocation();
        locationView.removeAllViews();
        if (memberLocation != null) {
            addChip(locationView, memberLocation.getName());
        }
    }

    /**
     * The reporter's first picked location, or the member's location.
     */
    private void putLocation(JSONObject payload) throws JSONException {
        // The reporter's list wins; only the member's location carries a radius.
        if (reporterLocations != null && !reporterLocations.isEmpty()) {
            CommunityLabelInfo location = reporterLocations.get(0);
            payload.put("location", location.getName());
            payload.put("locationId", location.getId());
            payload.put("locationTypeId", location.getCommunityTypeId());
            payload.put("latitude", location.getLatitude());
            payload.put("longitude", location.getLongitude());
        } else if (memberLocation != null) {
            payload.put("location", memberLocation.getName());
            payload.put("locationId", memberLocation.getId());
            payload.put("locationTypeId", memberLocation.getCommunityTypeId());
            payload.put("latitude", memberLocation.getLatitude());
            payload.put("longitude", memberLocation.getLongitude());
            payload.put("radius", memberLocation.getRadius());
        }
    }

    private void addChip(FlowLayout layout, String text) {
        // Null or empty text adds no chip, so a missing name leaves the row empty.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setBackgroundResource(R.drawable.tag_issue_selected);
        // eightdp is the padding at the sides and half of it at top and bottom; if it resolves to
        // 16 px, the chip pads 16, 8, 16, 8 and keeps 8 px above and below and 16 px to its right.
        int padding = (int) getResources().getDimension(R.dimen.eightdp);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding / 2, padding, padding / 2);
        layout.addView(chip, params);
    }

    /**
     * Opens at today's date and writes the picked date into target.
     */
    private void pickDate(final TextView target) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1; Locale.ENGLISH keeps ASCII digits
                // whatever default locale attachBaseContext set. Month 0 and day 5 give the
                // four-digit year followed by -01-05.
                target.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The answer options of a poll, one text field each.
     */
    private class PollOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a single-line EditText made in code.
            EditText optionView = new EditText(parent.getContext());
            optionView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            optionView.setSingleLine(true);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(optionView) {
            };
            // The watcher is added once per holder, not on every bind, so recycled rows do not
            // stack listeners; it stores into whatever position the holder has when the text
            // changes.
            optionView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition gives NO_POSITION when the holder has no current
                    // position, as during removal; the text is then not stored.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        pollOptions[index] = s.toString();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EditText optionView = (EditText) holder.itemView;
            // Hints count from 1: row 0 shows option 1.
            optionView.setHint(getString(R.string.poll_option_hint, position + 1));
            // Restores the stored text on rebind; this setText also fires the watcher, which
            // writes the same value back to its slot.
            optionView.setText(pollOptions[position]);
        }

        @Override
        public int getItemCount() {
            // Always four rows, matching the length of pollOptions.
            return POLL_OPTION_COUNT;
        }
    }

    /**
     * Thumbnails of the photos of the post; a tap removes the photo.
     */
    private class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Square, center-cropped thumbnails of post_photo_size with an eightdp gap on the
            // right.
            int size = (int) getResources().getDimension(R.dimen.post_photo_size);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.eightdp), 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(getString(R.string.remove_photo));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            // Glide loads the Uri into the cell asynchronously.
            Glide.with(PostComposingActivity.this).load(photos.get(position)).into(imageView);
            // The listener is set on every bind and reads the holder's current position rather
            // than the bound one, because earlier removals shift positions.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        // Removes from the shared photos list, so submit and onResponse see the
                        // change.
                        photos.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows photos directly, so the list may only change together with a
            // notify call.
            return photos.size();
        }
    }
}
