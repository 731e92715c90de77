/*
 * Shows a full-screen, swipeable gallery of images. The images come from one of three sources,
 * tried in order: a post passed in the intent (optionally mixed with neighbouring posts from the
 * shared ViewPagerDataSet), a post fetched by id from the server, or a list of preview images. All
 * pages live in viewpagerPosts, and the adapter reads that same list, so onCreate must fill it and
 * set positionInList before callViewPager installs the adapter and the starting page. After that,
 * page selections insert ads, request further batches through ResponseHandler, and log analytics.
 * Replies come back through onResponse and onErrorResponse, tagged 12 for a next batch or 21 for a
 * single post.
 */
package com.alvabex.news.photos;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.question.video.PostImage;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.other.FullPageAdFragment;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.OnViewInflateListener;

import org.apache.http.NameValuePair;

/**
 * Receives network replies as the ResponseHandler listener and tells them apart by the integer
 * type set on each request.
 */
public class PhotosFullscreenActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    /**
     * Used both for the analytics event name and for the screen name logged in trackImage.
     */
    public static final String PAGE_NAME = "photo";

    @BindView(R.id.viewpager_photos)
    ViewPager viewPager;

    @BindView(R.id.progressloader)
    ProgressBar loader;

    /**
     * Overwritten in onCreate by the intent extra, so it can become null when the extra is absent;
     * every read goes through CollectionUtils.isEmpty.
     */
    private ArrayList<PostImage> previewImageList = new ArrayList<>();
    /**
     * Index, within the current post's own image list, of the image that should appear first.
     */
    private int imagePosition;
    private String type;
    /**
     * Pager index to open on; it starts as the intent value and buildViewPagerPosts recomputes it
     * once images are expanded into separate pages.
     */
    private int positionInList;
    /**
     * Index of the current post in the shared dataset list; it stays fixed after onCreate, while
     * positionInList shifts as posts expand into several image pages.
     */
    private int actualPositionInList;

    private static String TAG = PhotosFullscreenActivity.class.getSimpleName();
    private PreferencesDB preferencesDB;
    private String notificationId;
    private String sourcePage;
    private String postId;
    private String contentTitle;
    private String contentText;
    private String viewPagerUrl;
    /**
     * Paging cursor for the next request; each successful next-batch response replaces it.
     */
    private String viewPagerBatchId;
    private List<NameValuePair> viewPagerQParams;
    private CommunityPost currentPost;
    private String cardType;

    /**
     * When true, neighbouring posts from the shared dataset are not used and the swipe tutorial is
     * not shown.
     */
    private boolean isViewPagerDisabled;
    private PhotoPagerAdapter pagerAdapter;
    private int previousPosition;
    /**
     * Counts page selections; ads are inserted only after at least two selections.
     */
    private int pageCount;
    /**
     * Set while a next-batch request is in flight so that repeated page selections do not send
     * duplicate requests.
     */
    private boolean isLoadingNextBatch;

    //Ads
    public int previousAdPosition = 0;
    public int adInterval;
    public int adStartPosition;
    private boolean isAdsEnabled = false;
    /**
     * Mixed list of PhotoPost, PostImage and Ad items; the adapter holds this same list object, so
     * appends and inserts become visible after notifyDataSetChanged.
     */
    public List<Object> viewpagerPosts = new ArrayList<>();

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        private CommunityPost currentPost;
        private List<Object> posts = new ArrayList<>();

        public PhotoPagerAdapter(FragmentManager fm, List<Object> posts, CommunityPost post) {
            super(fm);
            // Keeps the caller's list itself rather than a copy, so later changes to
            // viewpagerPosts change what this adapter pages through.
            this.posts = posts;
            this.currentPost = post;
        }

        @Override
        public int getCount() {
            return CollectionUtils.isEmpty(posts) ? 0 : posts.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses the fragment by item type: Ad items become FullPageAdFragment, and any other
            // item becomes PhotosFullScreenFragment with arguments that depend on its type.
            Object object = posts.get(position);
            if(object instanceof Ad) {
                Bundle args = new Bundle();
                // The ad fragment receives only its position and the source page, not the Ad
                // object itself.
                args.putInt("page.position", position);
                args.putString("source.page",sourcePage);
                FullPageAdFragment fragment = new FullPageAdFragment();
                fragment.setArguments(args);
                return fragment;
            } else {
                PhotosFullScreenFragment fragment = new PhotosFullScreenFragment();
                Bundle args = new Bundle();
                if (object instanceof PhotoPost) {
                    PhotoPost photoPost = (PhotoPost) object;
                    if(photoPost != null) {
                        args.putInt("image.position", position);
                        args.putString("image.url", photoPost.getImageUrl());
                        args.putParcelable("photo.post.object", photoPost);
                        // This is the page count when the fragment is created; it can grow later
                        // as batches and ads are added.
                        args.putInt("viewpager.size", getCount());
                        args.putString("source.page", sourcePage);
                    }
                } else if (object instanceof PostImage) {
                    PostImage post = (PostImage) object;
                    args.putInt("image.position", position);
                    String imageUrl = post.getUri().toString();
                    try {
                        // URIs that are neither http-prefixed nor contain ".jpg" are treated as
                        // local and resolved to a file path through the content resolver's DATA
                        // column; all others pass through unchanged.
                        if (!(!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http"))
                                || imageUrl.contains(".jpg"))) {
                            // Local content uri: resolve the file path
                            String[] projection = {MediaStore.Images.Media.DATA};
                            try (Cursor cursor = getContentResolver().query(post.getUri(), projection, null, null, null)) {
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    int column_index = cursor.getColumnIndex(projection[0]);
                                    imageUrl = cursor.getString(column_index);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    args.putString("image.url", imageUrl);
                    args.putParcelable("photo.preview.object", post);
                    args.putInt("viewpager.size", getCount());
                    args.putString("source.page", sourcePage);
                }
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every fragment on
            // notifyDataSetChanged, so pages after an inserted ad move to their new indexes
            // instead of keeping stale fragments.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                // Never maintain any states from the base class, just null it out
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

    }

    /**
     * Appends the preview images in order; positionInList keeps its intent value, so it must
     * already index into this list.
     */
    private void addPhotosToViewPager(ArrayList<PostImage> previewImageList) {
        viewpagerPosts.addAll(previewImageList);
    }

    /**
     * Appends the first large-card image of each newly loaded post; posts without a usable first
     * image are skipped, and the adapter is notified even when nothing was added.
     */
    private void addToPosts(List<CommunityPost> posts) {
        //Only append when the viewpager already has items
        if(!CollectionUtils.isEmpty(viewpagerPosts)) {
            //Generate posts and add it to viewpager
            for (CommunityPost post : posts) {
                List<String> imagesForLargeCard = Util.getImagesForLargeCard(post);
                String postImageUrl = null;
                if(!CollectionUtils.isEmpty(imagesForLargeCard)) {
                    postImageUrl = imagesForLargeCard.get(0);
                }
                if (TextUtils.isEmpty(postImageUrl)) {
                    continue;
                }
                PhotoPost photoPost = new PhotoPost(post.getPostId(), postImageUrl, post.getTitle(), post.isSave());
                // Video posts also carry the full post object so the page can reach more than the
                // image URL.
                if (Util.isVideo(post)) {
                    photoPost.setPost(post);
                }
                viewpagerPosts.add(photoPost);
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills viewpagerPosts from the current post and sets positionInList. Neighbours are used only
     * when the pager is not disabled and the current post has exactly one image. For example, with
     * shared list [A, B, C], actualPositionInList 1 and imagePosition 0: A's first image goes to
     * index 0, B's image goes to index 1 (so positionInList becomes 1), and C goes to index 2. A
     * current post with several images falls to the else branch, which shows only its own images.
     */
    private void buildViewPagerPosts(CommunityPost currentPost) {
        if(currentPost == null) {
            return;
        }
        List<Object> posts = null;
        List<String> imagesForLargeCard = Util.getImagesForLargeCard(currentPost);
        if (!isViewPagerDisabled && !CollectionUtils.isEmpty(imagesForLargeCard) && imagesForLargeCard.size() <= 1) {
            posts = ViewPagerDataSet.getInstance().getPosts();
            viewPagerUrl = ViewPagerDataSet.getInstance().getUrl();
            viewPagerBatchId = ViewPagerDataSet.getInstance().getNextBatchId();
            viewPagerQParams = ViewPagerDataSet.getInstance().getqParams();
        }
        if (!CollectionUtils.isEmpty(posts)) {
            int index = 0;
            for (Object object : posts) {
                // At the current index, currentPost from the intent is expanded instead of the
                // dataset's entry at that slot.
                if (actualPositionInList == index) {
                    //Current position - get all the images and add it to viewpager
                    List<String> imageUrls = Util.getImagesForLargeCard(currentPost);
                    if (!CollectionUtils.isEmpty(imageUrls)) {
                        int j = 0;
                        for (String imageUrl : imageUrls) {
                            PhotoPost photoPost = new PhotoPost(currentPost.getPostId(), imageUrl, currentPost.getTitle(), currentPost.isSave());
                            if (Util.isVideo(currentPost)) {
                                photoPost.setPost(currentPost);                            }
                            viewpagerPosts.add(photoPost);
                            // When imagePosition has no matching image, positionInList keeps
                            // whatever value it had before.
                            if (j == imagePosition) {
                                //Get the currentposition in viewpager
                                positionInList = viewpagerPosts.size() - 1;
                            }
                            j++;
                        }
                    }
                } else if(actualPositionInList != index) {
                    //Other positions: first image of a post, or all images of a bucket's first post
                    if(object instanceof CommunityPost) {
                        CommunityPost post = (CommunityPost) object;
                        String postImageUrl = null;
                        List<String> images = Util.getImagesForLargeCard(post);
                        if(!CollectionUtils.isEmpty(images)) {
                            postImageUrl = images.get(0);
                        }
                        if (!TextUtils.isEmpty(postImageUrl)) {
                            PhotoPost photoPost = new PhotoPost(post.getPostId(), postImageUrl, post.getTitle(), post.isSave());
                            if (Util.isVideo((CommunityPost) object)) {
                                photoPost.setPost((CommunityPost) object);
                            }
                            //Add posts to viewpager
                            viewpagerPosts.add(photoPost);
                        }
                    } else if(object instanceof BucketModel) {
                        // A bucket contributes every non-empty image of its first post only, not
                        // the first image of each post in the bucket.
                        BucketModel bucketModel = (BucketModel) object;
                        if (bucketModel != null && !CollectionUtils.isEmpty(bucketModel.getPostBuckets())) {
                            CommunityPost firstPost = bucketModel.getPostBuckets().get(0);
                            List<String> imageUrls = Util.getImagesForLargeCard(firstPost);
                            if (!CollectionUtils.isEmpty(imageUrls)) {
                                for (String imageUrl : imageUrls) {
                                    if(TextUtils.isEmpty(imageUrl)) {
                                        continue;
                                    }
                                    PhotoPost photoPost = new PhotoPost(firstPost.getPostId(), imageUrl, firstPost.getTitle(), firstPost.isSave());
                                    if (Util.isVideo(firstPost)) {
                                        photoPost.setPost(firstPost);                                }
                                    //Add posts to viewpager
                                    viewpagerPosts.add(photoPost);
                                }
                            }
                        }
                    }
                }
                index++;
            }
        } else {
            //Get all the images and add it to viewpager
            List<String> imageUrls = Util.getImagesForLargeCard(currentPost);
            if (!CollectionUtils.isEmpty(imageUrls)) {
                for (String imageUrl : imageUrls) {
                    PhotoPost photoPost = new PhotoPost(currentPost.getPostId(), imageUrl, currentPost.getTitle(), currentPost.isSave());
                    if (Util.isVideo(currentPost)) {
                        photoPost.setPost(currentPost);
                    }
                    viewpagerPosts.add(photoPost);
                }
                // Here the pager holds only this post's images, so the image index is also the
                // pager index.
                positionInList = imagePosition;
            }
        }
    }

    /**
     * Called once from onCreate and again after a type 21 response. Listeners are cleared first so
     * the second call does not stack a second listener, and each call builds a new adapter.
     */
    private void callViewPager() {
        viewPager.clearOnPageChangeListeners();
        // Converts a 10dp gap between pages into pixels for the current screen density.
        int pixelMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pixelMargin);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), viewpagerPosts, currentPost);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(positionInList);
        // The listener is added after setCurrentItem, so the opening page logs only the "click"
        // from onCreate, never a "view".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ads are placed two pages ahead of the selected page. With adStartPosition 4 and
                // no ad yet, selecting page 2 gives index 4, and an ad goes there if the list has
                // at least 4 items. With adInterval 5, the next ad needs an index greater than 9,
                // so the earliest is 10 (reached from page 8).
                int actualAdPos = position + 2;
                if (isAdsEnabled && isAdPosition(actualAdPos, viewpagerPosts.size()) && pageCount >= 2) {
                    Ad adPost = AdBuffer.getInstance().getAd(6);
                    if (adPost != null && adPost.getNativeAd() != null) {
                        // A new Ad placeholder is inserted only after the buffer confirms a native
                        // ad is available; the fragment built for this slot gets just its
                        // position.
                        viewpagerPosts.add(actualAdPos, new Ad(6));
                        previousAdPosition = actualAdPos;
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                // The paging check counts inserted ads as items, since it uses the pager position
                // against the full list size.
                if (shouldLoadNextBatch(position)) {
                    loadFromUrl();
                }

                if (viewpagerPosts.size() >= position) {
                    Object object = viewpagerPosts.get(position);
                    if (object instanceof PhotoPost) {
                        PhotoPost photoPost = (PhotoPost) object;
                        trackImage(photoPost, "view");
                    }
                }
                previousPosition = position;
                pageCount++;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Any id that fails to parse, or any cancel failure, is caught and printed, and the activity
     * continues.
     */
    private void cancelNotification(String notificationId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        try {
            // Ids outside the int range are narrowed the same way the notification was posted.
            mNotificationManager.cancel((int) Long.parseLong(notificationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user to the home screen only for a real notification id; "0" is the default set
     * when the intent has none.
     */
    private void checkIsFromNotification() {
        if (!TextUtils.isEmpty(notificationId) && !notificationId.equals("0")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        String lang = Util.getLocalizationString();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Context appcontext = AppContext.getInstance();
        Configuration config = appcontext.getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(base);
    }

    /*fancyshowcase display*/
    protected void displayLeftAndRightScrollTutorial() {
        new FancyShowCaseView.Builder(this)
                .customView(R.layout.custom_view_arrow, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                    }
                })
                .enableTouchOnFocusedView(true)
                .build().show();
        // Bumping this count stops the vibe and popular sources from showing the tutorial again,
        // since those show it only while the count is 0.
        AppMetrics.getInstance().incrementPhotoSwipeTutorialScreenCount();
    }


    public int getAdInterval() {
        // Minimum gap between ads, used by isAdPosition for every ad after the first.
        return Util.getFullPageAdInterval();
    }

    public int getAdStartPosition() {
        // Pager index of the first ad; positions are counted in the list including any ads.
        return 4;
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification or an unknown source, starts a fresh home task with the
        // tab selection extra, so going back does not leave the user without a screen behind this
        // one.
        if(!TextUtils.isEmpty(sourcePage) &&
                (sourcePage.equalsIgnoreCase("notification")
                        || sourcePage.equalsIgnoreCase("unknown"))) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }

        checkIsFromNotification();
        // finish is called before overridePendingTransition because a pending transition applies
        // to the finish or start call that just preceded it.
        finish();
        overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullphotos);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            finish();
            return;
        }
        // FLAG_SECURE blocks screenshots and showing this window on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent != null) {
            previewImageList = intent.getParcelableArrayListExtra("photo.preview.list");
            imagePosition = intent.getIntExtra("image.position", 0);
            positionInList = intent.getIntExtra("position.in.list", 0);
            actualPositionInList = positionInList;
            // The long extra defaults to 0, so the string "0" means the activity was not opened
            // from a notification.
            notificationId = String.valueOf(getIntent().getLongExtra("notification.id", 0));
            postId = intent.getStringExtra("post.id");
            sourcePage = intent.getStringExtra("page.name");
            currentPost = intent.getParcelableExtra("post.object");
            contentTitle = intent.getStringExtra("content.title");
            contentText = intent.getStringExtra("content.text");
            cardType = intent.getStringExtra("card.type");
            type = intent.getStringExtra("type");
            isViewPagerDisabled = intent.getBooleanExtra("is.viewpager.disabled", false);
        }
        preferencesDB = PreferencesDB.getInstance();

        // For a notification launch, clears the shown notification, marks it as seen, sends a
        // broadcast so listeners refresh the unseen count, stores the new count and logs the
        // click.
        if (!TextUtils.isEmpty(notificationId) && !notificationId.equals("0")) {
            cancelNotification(notificationId);
            com.alvabex.news.utils.Utils.updateViewedUidString(notificationId);
            PreferencesDB preferencesDB = PreferencesDB.getInstance();
            preferencesDB.updateNotifIsseen(Long.parseLong(notificationId));
            // update the notification count
            Intent intentM = new Intent("com.alvabex.news.A_CUSTOM_INTENT");
            sendBroadcast(intentM);
            int notificationCount = preferencesDB.getIsSeenCount();
            com.alvabex.news.utils.Utils.updateNotificationCount(notificationCount);
            Bundle bf = new Bundle();
            bf.putString("notif_uid", String.valueOf(notificationId));
            AnalyticsHelper.getInstance().logEvent("trk_notification_click", bf);
        }

        // Finishes without a network only when opened from a notification, not for the default
        // "0".
        if (!TextUtils.isEmpty(notificationId) && !notificationId.equals("0") && !Util.isConnectedToNetwork(this)) {
            Toast.makeText(PhotosFullscreenActivity.this, R.string.no_network, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Chooses the data source in priority order. The post-id path is asynchronous, so the
        // pager starts empty until the type 21 response rebuilds it.
        if (currentPost != null) {
            //Build the viewpager to display from current post
            buildViewPagerPosts(currentPost);
            // Prefetches right away when the current post is near the end of the built list. For
            // example, 8 items with actualPositionInList 3 leaves 5, which is within the
            // threshold, so a load starts.
            if (shouldLoadNextBatch(actualPositionInList)) {
                loadFromUrl();
            }
        } else if (!TextUtils.isEmpty(postId)) {
            loadImages(postId);
        } else if (!CollectionUtils.isEmpty(previewImageList)) {
            addPhotosToViewPager(previewImageList);
        }

        // Runs even when the list is still empty, so the pager exists before any reply arrives;
        // onResponse installs a fresh adapter later.
        callViewPager();

        if (displayLeftandRightTutorialScreen() && !isViewPagerDisabled) {
            displayLeftAndRightScrollTutorial();
        }

        //Track first image with click event
        if (!CollectionUtils.isEmpty(viewpagerPosts) && viewpagerPosts.size() > positionInList) {
            Object object = viewpagerPosts.get(positionInList);
            if (object instanceof PhotoPost) {
                PhotoPost photoPost = (PhotoPost) object;
                trackImage(photoPost, "click");
            }
        }

        // Ads are only set up for preview images
        if (CollectionUtils.isEmpty(previewImageList)) {
            return;
        }

        // Ad settings keep their defaults of 0 and disabled unless preview images were supplied.
        adInterval = getAdInterval();
        adStartPosition = getAdStartPosition();
        isAdsEnabled = Util.isAdsEnabledwithMinAppOpenCount();
    }

    /**
     * Shows the tutorial on every visit for see_all cards, and for vibe or popular sources only
     * while it has never been shown.
     */
    private boolean displayLeftandRightTutorialScreen() {
        //Always display the tutorial screen for see_all cards
        if ("see_all".equalsIgnoreCase(cardType)) {
            return true;
        } else {
            String sourcePage = this.sourcePage;
            if (("vibe".equals(sourcePage) || "popular".equals(sourcePage))
                    && AppMetrics.getInstance().getPhotoSwipeTutorialScreenCount() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes listeners and child views before the base teardown, then releases drawables
        // under the photo frame.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
        }
        Utils.unbindDrawables(findViewById(R.id.framephotos));
        super.onDestroy();
    }

    private int getTotalItemCount() {
        if (CollectionUtils.isEmpty(viewpagerPosts)) {
            return 0;
        } else {
            return viewpagerPosts.size();
        }
    }

    /**
     * Decides whether an ad may go at curPosition. The first ad needs curPosition at least
     * adStartPosition; later ads need a gap strictly greater than adInterval from
     * previousAdPosition.
     */
    private boolean isAdPosition(final int curPosition, final int totalItemCount) {

        //Ad should not be added if its zero position and current size is less than curposition
        //This is to eliminate crash on adding position at zero
        if (curPosition == 0 || totalItemCount < curPosition) {
            return false;
        }

        //Very first ad for the card
        if (previousAdPosition == 0) {
            if (curPosition >= adStartPosition) {
                return true;
            }
        } else {
            //Show ads only if the ad interval distance is bigger and current position is bigger
            if ((curPosition - previousAdPosition) > adInterval) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldLoadNextBatch(int actualPositionInList) {
        int totalItemCount = getTotalItemCount();
        // Loads more once 5 or fewer items remain after the given index. For example, 20 items at
        // index 15 leaves 5, so a load starts; at index 14 it leaves 6, so none does.
        if (totalItemCount - actualPositionInList <= 5) {
            return true;
        }
        return false;
    }

    /**
     * Needs a stored dataset URL; without one, as in the preview and post-id flows, no paging
     * happens.
     */
    private void loadFromUrl() {
        if(TextUtils.isEmpty(viewPagerUrl) || isLoadingNextBatch) {
            return;
        }
        String url = Util.buildUrl(viewPagerUrl, viewPagerBatchId, viewPagerQParams);

        try {
            ResponseHandler responseHandler = new ResponseHandler(this);
            // The expected response class is chosen from the URL, and onResponse handles both
            // bucket and post responses.
            Class<?> responseType = Util.getResponseType(url);
            responseHandler.setClazz(responseType);
            responseHandler.setListener(this);
            responseHandler.setType(12);
            // The flag is set just before the request goes out and is cleared again if building or
            // sending the request throws.
            isLoadingNextBatch = true;
            responseHandler.makeRequest(url);
        } catch (Throwable e) {
            isLoadingNextBatch = false;
            Log.e(TAG, "loadDataFromServer " + e);
        }
    }

    /**
     * Fetches a single post's photos as a CommunityPost tagged 21; with no network it shows a
     * toast and closes the activity.
     */
    private void loadImages(String postId) {
        if (Util.isConnectedToNetwork(this)) {
            loader.setVisibility(View.VISIBLE);
            String postUrl = "https://api.newsapp.example/pvrest-2/restapi/posts/" + postId + "/photos?" + Util.getDefaultParamsOld();
            ResponseHandler responseHandler = new ResponseHandler(this);
            Class<?> responseType = CommunityPost.class;
            responseHandler.setClazz(responseType);
            responseHandler.setListener(this);
            responseHandler.setType(21);
            responseHandler.makeRequest(postUrl);
        } else {
            showToastMsg(getResources().getString(R.string.pushnotif_nonetwork));
            finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        if(type == 12) {
            isLoadingNextBatch = false;
        }
        if(type == 21) {
            try {
                loader.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e(TAG, "onResponse " + e);
            }
        }
    }

    @Override
    public void onResponse(Object object, int type) {
        if(object == null) {
            return;
        }
        if(type == 12) {
            try {
                List<CommunityPost> posts = null;
                if (object instanceof BucketResponse) {
                    BucketResponse response = (BucketResponse) object;
                    if (response == null || CollectionUtils.isEmpty(response.getBuckets())) {
                        return;
                    }
                    // Flattens the buckets into a single post list, then stores the next cursor
                    // and clears the loading flag before appending.
                    posts = Util.getPostListFromBucketList(response.getBuckets());
                    viewPagerBatchId = response.getNextBatchId();
                    isLoadingNextBatch = false;
                    addToPosts(posts);
                } else if (object instanceof PostResponse) {
                    PostResponse response = (PostResponse) object;
                    if (response == null || CollectionUtils.isEmpty(response.getPosts())) {
                        return;
                    }
                    posts = response.getPosts();
                    viewPagerBatchId = response.getNextBatchId();
                    isLoadingNextBatch = false;
                    addToPosts(posts);
                }
            } catch (Exception e) {
                Log.e(TAG, "onResponse " + e);
            }
        } else if (type == 21) {
            try {
                loader.setVisibility(View.GONE);
                // Builds from the fetched post using the intent's actualPositionInList and
                // imagePosition, then reinstalls the adapter so the pager starts at the new
                // positionInList.
                buildViewPagerPosts((CommunityPost) object);
                callViewPager();
            } catch (Exception e) {
                Log.e(TAG, "onResponse " + e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Skips logging while offline. Each call logs one event and one screen view, both with the
     * same bundle, which carries the intent's type when one was given.
     */
    private void trackImage(PhotoPost object, String event) {
        if(object == null) {
            return;
        }
        if (!Util.isConnectedToNetwork(PhotosFullscreenActivity.this)) {
            return;
        }
        try {
            Bundle bundle = AnalyticsUtil.getPhotoBundle(object, sourcePage, event);
            if (!TextUtils.isEmpty(type)) {
                bundle.putString("type", type);
            }
            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME), bundle);
            AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(PAGE_NAME, contentTitle, contentText, null, postId), bundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event "+e);
        }
    }
}
