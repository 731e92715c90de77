/*
 * Shows one promotion's web page in a WebView and, for shareable promotions, a footer of share
 * buttons. onCreate reads the link, ids and share texts from the launching intent. It also records
 * referrer data for a signed-in member and posts a request for a short deep link. onStart loads
 * the link with the mobile number and promo id added as parameters, and onStop blanks the page, so
 * every return to the foreground reloads it. Once a page finishes loading the footer can appear,
 * and its clicks pass the short link to a share path that attaches a cached promotion image
 * through a FileProvider URI.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Referrer;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen page for one promotion. When started with "is.app.share" set, it shows a share
 * footer after the page loads. The share buttons send a short link that is fetched at creation,
 * and fetched again on a share click while it is still missing.
 */
public class PromotionWebViewActivity extends Activity {
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBarView;
    /**
     * Title from the intent; it is used only as the dim1 analytics dimension in onResume.
     */
    private String mTitle;
    private String url;
    /**
     * Added to the loaded URL as the mobilenumber parameter, and only when non-empty.
     */
    private String mobileNumber;

    @BindView(R.id.share_footer_view)
    CardView footerView;
    /**
     * Used in three places: the referrer record, the promoid URL parameter and the deep link
     * request.
     */
    private String promoId;
    /**
     * Stays false when the extra is absent, since getBoolean defaults to false, and then the
     * footer never appears.
     */
    private boolean isAppShare;
    /**
     * When empty, onPageFinished replaces it with a default string, and later loads reuse that
     * value.
     */
    private String promoTitle;
    /**
     * When non-empty, it is placed before the short link with " - " in both share bodies.
     */
    private String shareText;
    private String sourcePage;
    @BindView(R.id.promo_title)
    TextView promoTitleView;
    /**
     * Loaded as a bitmap by Glide on each share and written to images/image.jpg in the cache
     * directory.
     */
    private String shareImageUrl;

    /**
     * Null until a deep link response carrying a "deeplink" field arrives; inviteClickView refuses
     * to share while it is empty.
     */
    private String shortDeepLinkUrl;
    private String utmCampaign = "referral";
    /**
     * The deep link uses medium "share", while pushReferrerData sends "app_install" instead of
     * this field.
     */
    private String utmMedium = "share";
    private String utmSource = "inapp";

    public static final String PAGE_NAME = "promotion_web_detail";

    @Override
    protected void attachBaseContext(Context context) {
        // Applies the app's chosen language before the base context attaches, so strings and
        // resources this activity loads come from that locale. Locale.setDefault also changes the
        // default locale for the whole process.
        String localizedString = Util.getLocalizationString();
        Locale locale = new Locale(localizedString);
        Locale.setDefault(locale);

        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);

        // The override is applied before super.attachBaseContext, ahead of any resource lookup
        // through this activity.
        applyOverrideConfiguration(config);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored value of 0 selects the day theme and any other value selects night. Both
        // branches run before setContentView, so the layout inflates with the chosen theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }

        setContentView(R.layout.activity_promotion_webview);
        // Binding looks views up in the content just set, so it has to follow setContentView.
        ButterKnife.bind(this);
        // Without extras every field stays null, and loadUrl then loads nothing because url is
        // empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            mTitle = extras.getString("key.title");
            url = extras.getString("link");
            mobileNumber = getIntent().getStringExtra("mobile.number");
            promoId = extras.getString("promo.id");
            isAppShare = extras.getBoolean("is.app.share");
            sourcePage = getIntent().getStringExtra("source.page");
            shareImageUrl = extras.getString("image.url");
            promoTitle = extras.getString("promo.title");
            shareText = extras.getString("share.text");
        }

        // Both run once per creation. generateDeepLink fills shortDeepLinkUrl asynchronously, so a
        // share click before its response arrives requests it again instead of sharing.
        pushReferrerData();
        generateDeepLink();
    }

    @OnClick(R.id.back_btn)
    public void backButtonView() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The transition is then overridden
        // except on notch devices, which keep the default animation.
        super.onBackPressed();
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * Runs only for a member with a non-empty id. That member becomes the referrer of a record
     * that carries this promo id and the campaign and source shared with the deep link.
     */
    private void pushReferrerData() {
        Member member = UserSharedPref.getInstance().getMemberProfile();
        if (member != null && !TextUtils.isEmpty(member.getId())) {
            Referrer referrer = new Referrer();
            referrer.setReferrerId(member.getId());
            referrer.setUtmCampaign(utmCampaign);
            referrer.setUtmMedium("app_install");
            referrer.setUtmSource(utmSource);
            referrer.setPromoId(promoId);
            Utils.pushReferrerData(referrer, member.getId(), member.getDeviceId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name gains a suffix when Util.getLinkPart returns text. For example, a link
        // part "summer" gives "promotion_web_detail_summer". The event is logged on every resume,
        // not only the first.
        String linkPart = Util.getLinkPart(url);
        String pageName = PAGE_NAME;
        if (!TextUtils.isEmpty(linkPart))
            pageName = PAGE_NAME + "_" + linkPart;
        Bundle bundle = new Bundle();
        bundle.putString("dim1", mTitle);
        bundle.putString("dim2", url);
        bundle.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(pageName, null, null, null, null), bundle);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page loads on every start because onStop blanks it. When offline, the spinner is
        // hidden and a toast is shown instead.
        if (Util.isConnectedToNetwork(this)) {
            loadUrl();
        } else {
            if (progressBarView != null)
                progressBarView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unloads the current page while the activity is hidden; the next onStart loads the link
        // again.
        webView.loadUrl("about:blank");
    }
    private void loadUrl() {
        // A null or empty url skips all setup, so the progress bar keeps whatever visibility the
        // layout gave it.
        if (url != null && !url.isEmpty()) {
            progressBarView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportZoom(true);
            // API 19 and above get a hardware layer; older versions fall back to software
            // rendering.
            if ((Build.VERSION.SDK_INT >= 19)) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The spinner hides on every finished load. The footer is shown only for
                    // share-enabled promotions whose footer view is bound.
                    if (progressBarView != null)
                        progressBarView.setVisibility(View.GONE);

                    if (isAppShare) {
                        if (footerView != null) {
                            // The default title is stored back into promoTitle, so later loads
                            // skip this lookup.
                            if (TextUtils.isEmpty(promoTitle))
                                promoTitle = getString(R.string.share_with_friends);
                            promoTitleView.setText(promoTitle);
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Hides the spinner so a failed load does not leave it showing.
                    if (progressBarView != null)
                        progressBarView.setVisibility(View.GONE);
                }
            };
            webView.setWebViewClient(webViewClient);
            // Each parameter is added only when non-empty. For example, promoId "42" and no mobile
            // number pass just promoid=42 to Util.buildUrl.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            if (!TextUtils.isEmpty(mobileNumber))
                nameValuePairs.add(Util.getNameValuePair("mobilenumber", mobileNumber));

            if (!TextUtils.isEmpty(promoId))
                nameValuePairs.add(Util.getNameValuePair("promoid", promoId));

            // The built URL is loaded without replacing url, so each onStart builds from the original link.
            webView.loadUrl(Util.buildUrl(url, nameValuePairs));

        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a field that unbind has already cleared.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }


    public String getPageName() {
        return PAGE_NAME;
    }

    @OnClick({R.id.whatsapp_group_icon_layout, R.id.whatsapp_image_layout, R.id.copy_to_link_image_layout, R.id.more_share_image_layout})
    public void inviteClickView(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", PAGE_NAME);
        bundle.putString("action", "click");
        // With no short link yet, the click requests one again, shows the no-network toast and
        // returns without logging or sharing. The user has to tap again after the response
        // arrives.
        if (TextUtils.isEmpty(shortDeepLinkUrl)) {
            generateDeepLink();
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.whatsapp_group_icon_layout:
                AnalyticsHelper.getInstance().logEvent("trk_invite_group", bundle);
                shareToWhatsApp(shortDeepLinkUrl, "whatsapp");
                break;
            case R.id.whatsapp_image_layout:
                AnalyticsHelper.getInstance().logEvent("trk_invite_whatsapp", bundle);
                shareToWhatsApp(shortDeepLinkUrl, "whatsapp");
                break;
            case R.id.copy_to_link_image_layout:
                AnalyticsHelper.getInstance().logEvent("trk_invite_copy_link", bundle);
                copyToLinkClipBoard(shortDeepLinkUrl, "link");
                break;
            case R.id.more_share_image_layout:
                AnalyticsHelper.getInstance().logEvent("trk_invite_more", bundle);
                shareToOthers(shortDeepLinkUrl, "other");
                break;

        }
    }

    /**
     * Posts a long deep link to the link service and keeps the shortened result. With no member
     * profile, both ids default to "1"; otherwise the device id serves as publicId and the member
     * id as orgId. Calls can overlap, and the last response to arrive sets shortDeepLinkUrl.
     */
    private void generateDeepLink() {
        try {
            Member member = UserSharedPref.getInstance().getMemberProfile();
            String publicId = "1";
            String orgId = "1";
            if (member != null) {
                publicId = member.getDeviceId();
                orgId = member.getId();
            }

            JSONObject jsonObject = new JSONObject();
            // The long URL is built from the app share base, the two ids, promoId and the three
            // utm values, then cleaned, and is sent as the JSON field "url".
            jsonObject.put("url", Utils.getCleanURL(Utils.getDeepLinkUrl(Util.getAppShareDeepLinkUrl(), publicId, orgId, promoId, utmCampaign, utmMedium, utmSource)));
            String apiURL = Util.appendApiKey(Util.buildUrl("https://api.news.example/rest-2/restapi/utils/deeplink"));

            JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.POST, apiURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            // A response without a "deeplink" key throws JSONException here and
                            // leaves the field unchanged.
                            shortDeepLinkUrl = response.getString("deeplink");
                            if (TextUtils.isEmpty(shortDeepLinkUrl)) {
                                Toast.makeText(PromotionWebViewActivity.this, "Copied Link!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // Sent once with no retries; the error listener does nothing, so a failed request
            // leaves the link null until the next share click.
            AppContext.getInstance().addToRequestQueueWithNoRetry(mRequest);

        } catch (JSONException e) {
        }
    }

    /**
     * Starts an asynchronous Glide load that writes the promotion image as a quality-100 JPEG to
     * images/image.jpg. It then builds the share intent at once, pointing at that fixed cache
     * path. The title parameter is not read.
     */
    private void shareToWhatsApp(String shortDeepLinkUrl, String title) {

        if (Utils.isValidContextForGlide(this)) {
            Glide.with(this)
                    .asBitmap()
                    .load(shareImageUrl)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                File cachePath = new File(getCacheDir(), "images");
                                cachePath.mkdirs(); // don't forget to make the directory
                                FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        PackageManager pm = this.getPackageManager();
        try {
            File cachePath = new File(getCacheDir(), "images");
            File newFile = new File(cachePath, "image.jpg");
            // The authority comes from a string resource and must match the app's FileProvider.
            // getUriForFile throws IllegalArgumentException for a path outside its configured
            // roots, and the generic catch below absorbs it.
            Uri shareUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), newFile);
            String body;
            // For example, shareText "Join me" and link L give "Join me - L"; with no shareText,
            // the body is just L.
            body = !TextUtils.isEmpty(shareText) ? (shareText + " - " + shortDeepLinkUrl) : shortDeepLinkUrl;
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction("android.intent.action.SEND");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setType on the following lines clears this data, so the image then travels only as
            // EXTRA_STREAM.
            whatsappIntent.setDataAndType(shareUri, getContentResolver().getType(shareUri));
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, body);
            if (shareUri != null) {
                whatsappIntent.setType("image/jpeg");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            }
            // throws NameNotFoundException when WhatsApp is not installed
            if (pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA) != null) {
                // When the package is installed, the chooser is limited to it. When it is not, the
                // NameNotFoundException skips the chooser and shows the install hint toast.
                whatsappIntent.setPackage("com.whatsapp");
            }
            startActivity(Intent.createChooser(whatsappIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp is not Installed. Click on More", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the primary clip with the short link as plain text under the label "Source Text",
     * then confirms with a toast.
     */
    private void copyToLinkClipBoard(String shortDeepLinkUrl, String title) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = android.content.ClipData.newPlainText("Source Text", shortDeepLinkUrl);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied the link and ready to paste", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same image caching and body as shareToWhatsApp, but sets no target package, so the
     * chooser lists every app that accepts the send. Any exception ends the share silently.
     */
    private void shareToOthers(String shortDeepLinkUrl, String title) {
        if (Utils.isValidContextForGlide(this)) {
            Glide.with(this)
                    .asBitmap()
                    .load(shareImageUrl)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                File cachePath = new File(getCacheDir(), "images");
                                cachePath.mkdirs(); // don't forget to make the directory
                                FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }
        try {
            String body;
            body = !TextUtils.isEmpty(shareText) ? (shareText + " - " + shortDeepLinkUrl) : shortDeepLinkUrl;
            File cachePath = new File(getCacheDir(), "images");
            File newFile = new File(cachePath, "image.jpg");
            Uri shareUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), newFile);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(shareUri, getContentResolver().getType(shareUri));
            if (shareUri != null) {
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            }
            // FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen app's activity in its own recents entry.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, "Share with friends"));
        } catch (Exception e) {
        }
    }
}
