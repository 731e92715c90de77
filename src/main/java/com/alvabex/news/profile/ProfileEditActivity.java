/*
 * The activity fills its ButterKnife-bound fields from the stored member and then waits for user
 * actions. Two pieces of state link the result callbacks to the save path: organizationId and
 * pickedImageUri are set in onActivityResult and read only when saving. A save runs, in this
 * order: isValid, the network check, the loader, an optional upload on a background thread,
 * updateMember over Volley and then reloadMember through ResponseHandler. Each path that ends the
 * flow (invalid input aside) dismisses the loader. Both the update and the reload ask the server
 * for the default parameters built by Util.
 */
package com.alvabex.news.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.OrgSearchActivity;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Edits the signed-in member's profile: name, status, location, mobile number, organisation
 * (picked in OrgSearchActivity), email, date of birth, gender and photo. Save posts the fields to
 * member/update; when the server counts the update, the profile is fetched again, stored, and the
 * screen closes with RESULT_OK. A new photo is uploaded first and its link is saved as imageUrl.
 */
public class ProfileEditActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    /**
     * Page name logged to analytics on each resume.
     */
    public static final String PAGE_NAME = PageNameConstants.PAGE_USER_EDIT_PROFILE;
    /**
     * ORGANIZATION_REQUEST and MEMBER_REQUEST are both 1 without clashing: the first is an
     * activity request code, the second a ResponseHandler type.
     */
    private static final int ORGANIZATION_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST = 2;
    private static final int MEMBER_REQUEST = 1;
    /**
     * The constant ends with '&', so the default parameter string is appended straight after it.
     */
    private static final String UPLOAD_URL = "https://api.videonews.example/pvrest-2/restapi/upload/files/list?filetype=image&relativepath=profile&";

    @BindView(R.id.profile_name)
    EditText userNameView;
    @BindView(R.id.profile_status)
    EditText userStatusView;
    @BindView(R.id.profile_location)
    EditText userLocationView;
    @BindView(R.id.profile_mobile_number)
    EditText userNumberView;
    @BindView(R.id.organization)
    EditText organizationView;
    @BindView(R.id.profile_email)
    EditText userEmailView;
    @BindView(R.id.profile_date_of_birth)
    EditText dateOfBirthView;
    @BindView(R.id.radioSex)
    RadioGroup radioGroupView;
    @BindView(R.id.radioMale)
    RadioButton radioMaleView;
    @BindView(R.id.radioFemale)
    RadioButton radioFemaleView;
    @BindView(R.id.profile_image_change)
    ImageView profileImageChangeView;
    @BindView(R.id.profile_image)
    CustomCircularImageView selectableRoundedImageView;
    @BindView(R.id.passwordTextInputLayout)
    TextInputLayout textInputLayoutNameView;
    @BindView(R.id.statusTextInputLayout)
    TextInputLayout textInputLayoutSatusView;
    @BindView(R.id.profileLocationTextInputLayout)
    TextInputLayout textInputLayoutLocationView;
    @BindView(R.id.mobile_number_text_input_layout)
    TextInputLayout textInputLayoutMobileNumberView;
    @BindView(R.id.profile_email_TextInputLayout)
    TextInputLayout textInputLayoutEmailView;
    @BindView(R.id.profile_date_of_birth_TextInputLayout)
    TextInputLayout textInputLayoutDateOfBirthView;
    @BindView(R.id.organization_TextInputLayout)
    TextInputLayout textInputLayoutOrganizationView;

    /**
     * The stored profile at creation time; when it is null every field starts empty.
     */
    private Member member;
    /**
     * Set only when the organisation search returns a result; while null, no organizationId is
     * sent.
     */
    private String organizationId;
    /**
     * Content URI of a newly picked photo; null means the save skips the upload.
     */
    private Uri pickedImageUri;
    private LoaderDialog loaderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode 0 selects the day theme; any other value the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);
        // The shared loader, shown in saveProfile and dismissed on each failure or finish path.
        loaderDialog = LoaderDialog.getInstance();

        member = UserSharedPref.getInstance().getMemberProfile();
        if (member != null) {
            userNameView.setText(member.getName());
            userStatusView.setText(member.getStatus());
            userLocationView.setText(member.getLocation());
            userNumberView.setText(member.getMobileNumber());
            userEmailView.setText(member.getEmail());
            organizationView.setText(member.getOrganization());
            dateOfBirthView.setText(member.getDob());
            // Comparing against the constant tolerates a null gender; any other value leaves both
            // buttons unchecked.
            if ("M".equalsIgnoreCase(member.getGender())) {
                radioMaleView.setChecked(true);
            } else if ("F".equalsIgnoreCase(member.getGender())) {
                radioFemaleView.setChecked(true);
            }
            // With no stored image URL the view keeps its layout image.
            if (!TextUtils.isEmpty(member.getImageUrl())) {
                ImageLoader.getInstance().displayImage(member.getImageUrl(), selectableRoundedImageView,
                        Utils.getDisplayImageOptionsCommunityProfile());
            }
        }

        // The date is picked, not typed.
        dateOfBirthView.setFocusable(false);
        dateOfBirthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateOfBirth();
            }
        });
        // The edit icon and the photo itself open the same picker.
        View.OnClickListener pickImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chosen image comes back in onActivityResult under PICK_IMAGE_REQUEST.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_from_gallery)), PICK_IMAGE_REQUEST);
            }
        };
        profileImageChangeView.setOnClickListener(pickImage);
        selectableRoundedImageView.setOnClickListener(pickImage);
    }

    /**
     * The organisation field, the back button and the save button.
     */
    @OnClick({R.id.organization, R.id.btnBackEditProfile, R.id.save_profile_data})
    public void profileEditData(View view) {
        int id = view.getId();
        if (id == R.id.organization) {
            // The picked organisation comes back in onActivityResult under ORGANIZATION_REQUEST.
            startActivityForResult(new Intent(this, OrgSearchActivity.class), ORGANIZATION_REQUEST);
        } else if (id == R.id.btnBackEditProfile) {
            onBackPressed();
        } else if (id == R.id.save_profile_data) {
            // The keyboard is hidden before validation, so any field errors are not covered by it.
            hideKeyboard(view);
            saveProfile();
        }
    }

    /**
     * A tap on the root layout also hides the keyboard.
     */
    @OnClick(R.id.profile_edit)
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void pickDateOfBirth() {
        Calendar calendar = Calendar.getInstance();
        // With no usable stored date the picker opens on January 1 of the year 18 years before the
        // current one; months are zero-based, so 0 is January.
        int year = calendar.get(Calendar.YEAR) - 18;
        int month = 0;
        int day = 1;
        String dob = dateOfBirthView.getText().toString();
        // A stored "yyyy-MM-dd" opens the picker on that day.
        if (dob.matches("\\d{4}-\\d{2}-\\d{2}")) {
            year = Integer.parseInt(dob.substring(0, 4));
            month = Integer.parseInt(dob.substring(5, 7)) - 1;
            day = Integer.parseInt(dob.substring(8, 10));
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Converted back to one-based and zero-padded, so picker month 6 and day 5 give
                // "-07-05".
                dateOfBirthView.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, year, month, day);
        // Days after today cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * A name is required and an email, when given, must look like one.
     */
    private boolean isValid() {
        // Both errors are cleared first so stale messages vanish, and both checks always run so
        // both errors can show at once.
        boolean valid = true;
        textInputLayoutNameView.setError(null);
        textInputLayoutEmailView.setError(null);
        // The name is trimmed, so a name of only spaces fails.
        if (TextUtils.isEmpty(userNameView.getText().toString().trim())) {
            textInputLayoutNameView.setError(getString(R.string.invalid_profile_details));
            valid = false;
        }
        String email = userEmailView.getText().toString().trim();
        // An empty email passes; only non-empty text must match the pattern.
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textInputLayoutEmailView.setError(getString(R.string.invalid_profile_details));
            valid = false;
        }
        return valid;
    }

    private void saveProfile() {
        if (!isValid()) {
            return;
        }
        // Checked before the loader appears, so no loader is left spinning while offline.
        if (!Util.isConnectedToNetwork(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        loaderDialog.showLoading(this);
        // Without a new photo the update is sent straight away with no imageUrl.
        if (pickedImageUri == null) {
            updateMember(null);
            return;
        }
        // Copied into a local so that a later pick cannot change which image this upload sends.
        final Uri imageUri = pickedImageUri;
        // The HttpURLConnection upload runs off the main thread, where Android forbids network
        // access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String imageUrl = uploadImage(imageUri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the activity is finishing, the result is dropped and nothing more
                        // is done.
                        if (isFinishing()) {
                            return;
                        }
                        if (imageUrl == null) {
                            loaderDialog.dismissLoader();
                            Toast.makeText(ProfileEditActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        } else {
                            updateMember(imageUrl);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the photo as the multipart part "files". The server answers "link;..." and the part
     * before ';' is the uploaded file's URL; null when the upload failed.
     */
    private String uploadImage(Uri imageUri) {
        // The boundary includes the current time, so it changes from one upload to the next.
        String boundary = "----profile" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        // try-with-resources closes the input stream on every path; openInputStream can return
        // null for some providers.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            if (in == null) {
                return null;
            }
            // The whole image is read into memory before the connection opens, so its size is
            // bounded only by available memory.
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                image.write(buffer, 0, read);
            }
            connection = (HttpURLConnection) new URL(Util.appendApiKey(UPLOAD_URL + Util.getDefaultParamsOld())).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The header names the same boundary that separates the body parts below.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                // Multipart framing: a boundary line, part headers, a blank line, the bytes, and
                // the closing delimiter with trailing "--"; each line ends in CRLF.
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"files\"; filename=\"profile.jpg\"\r\n");
                out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
                out.write(image.toByteArray());
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            }
            // Only 2xx codes pass: 201/100 is 2, while 404/100 is 4 and the upload counts as
            // failed.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream response = connection.getInputStream()) {
                while ((read = response.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // A JSON-quoted body is unwrapped first, so "\"L;meta\"" becomes "L;meta" and then
            // "L"; the length check keeps a lone quote character from being cut.
            String link = body.toString("UTF-8").trim();
            if (link.startsWith("\"") && link.endsWith("\"") && link.length() > 1) {
                link = link.substring(1, link.length() - 1);
            }
            int end = link.indexOf(';');
            link = end >= 0 ? link.substring(0, end) : link;
            // An empty link counts as a failed upload, just like an error.
            return TextUtils.isEmpty(link) ? null : link;
        } catch (IOException e) {
            // Any I/O failure while reading, sending or receiving ends in null, which the caller
            // shows as an error toast.
            Timber.e(e, "Profile image upload failed");
            return null;
        } finally {
            // Runs on every path, including an early return after the connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts every field; imageUrl only with a newly uploaded photo, organizationId only with a
     * newly picked organisation.
     */
    private void updateMember(String imageUrl) {
        JSONObject object = new JSONObject();
        try {
            // The member id comes from the stored session, not from the member object loaded in
            // onCreate.
            object.put("id", UserSharedPref.getInstance().getMemberId());
            object.put("name", userNameView.getText().toString().trim());
            object.put("status", userStatusView.getText().toString().trim());
            object.put("location", userLocationView.getText().toString().trim());
            object.put("mobileNumber", userNumberView.getText().toString().trim());
            object.put("email", userEmailView.getText().toString().trim());
            object.put("organization", organizationView.getText().toString().trim());
            if (!TextUtils.isEmpty(organizationId)) {
                object.put("organizationId", organizationId);
            }
            // The date and the gender are sent only when present; otherwise their keys are left
            // out of the body.
            if (!TextUtils.isEmpty(dateOfBirthView.getText().toString())) {
                object.put("dob", dateOfBirthView.getText().toString());
            }
            if (radioGroupView.getCheckedRadioButtonId() == R.id.radioMale) {
                object.put("gender", "M");
            } else if (radioGroupView.getCheckedRadioButtonId() == R.id.radioFemale) {
                object.put("gender", "F");
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                object.put("imageUrl", imageUrl);
            }
        } catch (JSONException e) {
            // After a JSONException the request is still sent with whatever fields were put before
            // it.
            Timber.e(e, "error");
        }
        String url = Util.appendApiKey("https://api.newsportal.example/pvrest-2/restapi/member/update?" + Util.getDefaultParamsOld());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns "" for a missing key, so a missing count is a failure,
                        // while a numeric 1 reads as "1" and counts as success.
                        if (response != null && "1".equals(response.optString("count"))) {
                            reloadMember();
                        } else {
                            loaderDialog.dismissLoader();
                            Toast.makeText(ProfileEditActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loaderDialog.dismissLoader();
                Toast.makeText(ProfileEditActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both listeners on the main thread, so the toasts and the loader can be
        // touched directly.
        AppContext.getInstance().addToRequestQueue(request);
    }

    private void reloadMember() {
        String url = "https://api.newsportal.example/pvrest-2/restapi/member/" + UserSharedPref.getInstance().getMemberId()
                + String.format("?userid=%s&", AppContext.getUserId_2()) + Util.getDefaultParamsOld();
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(Member.class);
        responseHandler.setListener(this);
        // This type comes back in onResponse and onErrorResponse to identify the request.
        responseHandler.setType(MEMBER_REQUEST);
        responseHandler.makeRequest(url);
    }

    @Override
    public void onResponse(Object response, int type) {
        loaderDialog.dismissLoader();
        // Stored only for a parsed Member with a non-empty id, so a malformed reply keeps the
        // previous stored profile.
        if (type == MEMBER_REQUEST && response instanceof Member && !TextUtils.isEmpty(((Member) response).getId())) {
            UserSharedPref.getInstance().putMemberProfile((Member) response);
        }
        // The update itself has been saved, so the caller refreshes either way.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        loaderDialog.dismissLoader();
        // A failed reload still returns RESULT_OK, because the update itself was already accepted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the earlier choice in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ORGANIZATION_REQUEST) {
            // The id extra may be absent; the name is shown in the field either way.
            organizationId = data.getStringExtra("id");
            organizationView.setText(data.getStringExtra("name"));
        } else if (requestCode == PICK_IMAGE_REQUEST && data.getData() != null) {
            // The photo is shown at once, but it is uploaded only when the profile is saved.
            pickedImageUri = data.getData();
            selectableRoundedImageView.setImageURI(pickedImageUri);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Notch devices keep the default exit animation.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including the return from the pickers.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
