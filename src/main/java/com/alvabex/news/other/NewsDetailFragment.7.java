package com.alvabex.news.other;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appbase.AppPrefs;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.customviews.shinelw.library.ColorArcProgressBar;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.home.common.fragments.WrapContentLinearLayoutManager;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.utils.FontResizeUtils;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Detail screen for one CommunityPost. It listens for scroll and layout changes, for clicks on
 * recommended items, and for ResponseHandler replies when the post is fetched again.
 */
public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, 
      View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {
   private Context context;
   private CommunityPost postObj;
   private PostStats postStats;
   // page number is needed for which position this fragment is in active
   // to check whether ad needs to be served or not on this
   private int pageNumber;
   private boolean isPageScrolled;
   private TextView titleTextView;

   private ObjectAnimator mAnimator;
   private View footerSeparator;
   private TextView likesCommentsText;

   /**
    * Set once a poll answer gets a parseable reply, whatever its success value, so the list item
    * can be refreshed later.
    */
   private boolean shouldUpdateListItem = false;

   private static final String TAG = NewsDetailFragment.class.getSimpleName();

   private LinearLayout tvDescriptionT;
   private TextView likeStatus, likedStatus;
   private ProgressBar progressBarArticle, progressBarMain;


   private RecyclerView recommendationsRecyclerView;
   private MainFeedRecyclerViewAdapter recommendationsAdapter;
   private LinearLayoutManager layoutManager;
   private List<Object> recommendedPosts = new ArrayList<>();


   private void sendAnswerRequest(final ColorArcProgressBar colorArcProgressBar1,
                                  final ColorArcProgressBar colorArcProgressBar2,
                                  final Button option1, final Button option2,
                                  final TextView textView1, final TextView textView2, final String answer) {

      // Answer "1" selects the first option and any other value selects the second. The post needs
      // at least two options, or get(1) throws.
      if (answer.equals("1")) {
         option1.setActivated(true);
         option2.setActivated(false);
         // Labels change before the request is sent, so the choice shows at once even if no reply
         // comes back.
         option1.setText(postObj.getOptions().get(0).getName() + "\n" + getString(
               R.string.you_label));
         option2.setText(postObj.getOptions().get(1).getName());

      } else {
         option1.setActivated(false);
         option2.setActivated(true);
         option1.setText(postObj.getOptions().get(0).getName());
         option2.setText(postObj.getOptions().get(1).getName() + "\n" + getString(
               R.string.you_label));
      }

      JSONObject jsonObject = createJsonrequest(answer, postObj.getPostId());
      String URL = "https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll";
      String url = Util.appendApiKey(URL);

      JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {

                  if (response == null) {
                     return;
                  }
                  PollResponse pollResponse = new Gson().fromJson(response.toString(),
                        PollResponse.class);

                  if (pollResponse == null) {
                     return;
                  }

                  if (pollResponse.getSuccess().equals("success")) {

                     colorArcProgressBar1.setVisibility(View.VISIBLE);
                     colorArcProgressBar2.setVisibility(View.VISIBLE);

                     textView1.setVisibility(View.VISIBLE);
                     textView2.setVisibility(View.VISIBLE);

                     // Clearing the mask filter draws the result text plainly once results are
                     // known.
                     textView1.getPaint().setMaskFilter(null);
                     textView2.getPaint().setMaskFilter(null);

                     if (pollResponse.getOptions() != null && pollResponse.getOptions().size() > 0) {
                        // The percentages below are read back from postObj's options, not from
                        // pollResponse.
                        changeCommunitysetOptions(pollResponse.getOptions());

                        // Two options fill both arcs and one option fills only the first. Any
                        // other count leaves the arcs unchanged.
                        if (postObj.getOptions().size() == 2) {
                           colorArcProgressBar1.setCurrentValues(
                                 postObj.getOptions().get(0).getResult());
                           colorArcProgressBar2.setCurrentValues(
                                 postObj.getOptions().get(1).getResult());
                           textView1.setText(postObj.getOptions().get(0).getResult() + "%");
                           textView2.setText(postObj.getOptions().get(1).getResult() + "%");
                        } else if (postObj.getOptions().size() == 1) {
                           colorArcProgressBar1.setCurrentValues(
                                 postObj.getOptions().get(0).getResult());
                           textView1.setText(postObj.getOptions().get(0).getResult() + "%");
                        }
                     }
                  }


                  shouldUpdateListItem = true;
               }
            },
            new Response.ErrorListener() {

               @Override
               public void onErrorResponse(VolleyError error) {


               }

            });

      // Poll answers and ratings go out with no retry. Reactions use the default queue.
      AppContext.getInstance().addToRequestQueueWithNoRetry(request_json);
   }

   private void sendPostIdRequest() {

      if (Util.isConnectedToNetwork(context)) {
         final List params = new ArrayList<>();
         params.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
         final String url = Util.buildUrl(
               "https://api.newsfeed.example/pvrest-2/restapi/customerapp/"
                     + postObj.getPostId(), params);
         final ResponseHandler handler = new ResponseHandler(context);
         handler.setClazz(CommunityPost.class);
         handler.setListener(this);
         // Type 0 marks a plain refresh. sendSharePostIdRequest sends the same URL with type 1,
         // and that type is the only difference between the two requests.
         handler.setType(0);
         handler.setFindStats(true);
         handler.makeRequest(url);
         if (progressBarArticle != null) {
            // The article spinner shows only while the main spinner is GONE, so both never show
            // together.
            if (progressBarMain.getVisibility() == View.GONE) {
               progressBarArticle.setVisibility(View.VISIBLE);
            } else {
               progressBarArticle.setVisibility(View.GONE);
            }
         }
      } else {
         showToastMsg(this.getResources().getString(R.string.pushnotif_nonetwork));
      }
   }

   /**
    * The reaction travels as the newstypeid query parameter. Replies and errors are ignored.
    */
   private void sendReactionRequest(JSONObject jsonObject, String reaction) {
      String URL =
            "https://api.newsfeed.example/pvrest-2/restapi/customerapp/react?" + Util.getDefaultParamsOld()
                  + "&newstypeid=" + reaction;
      URL = Util.appendApiKey(URL);
      JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
            new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {
               }
            },
            new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
               }
            });
      AppContext.getInstance().addToRequestQueue(request_json);
   }

   private void sendSharePostIdRequest() {
      if (Util.isConnectedToNetwork(context)) {
         final List params = new ArrayList<>();
         params.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
         final String url = Util.buildUrl(
               "https://api.newsfeed.example/pvrest-2/restapi/customerapp/"
                     + postObj.getPostId(), params);
         final ResponseHandler handler = new ResponseHandler(context);
         handler.setClazz(CommunityPost.class);
         handler.setListener(this);
         handler.setType(1);
         handler.setFindStats(true);
         handler.makeRequest(url);
         if (progressBarArticle != null) {
            if (progressBarMain.getVisibility() == View.GONE) {
               progressBarArticle.setVisibility(View.VISIBLE);
            } else {
               progressBarArticle.setVisibility(View.GONE);
            }
         }
      } else {
         Util.displayNoNetworkToast(getActivity());
      }
   }

   private void setupRecommendationAdapter() {
      // The list can only be set up once the view and context exist.
      if (recommendationsRecyclerView == null || context == null) {
         return;
      }

      layoutManager = new WrapContentLinearLayoutManager(getActivity(),
            RecyclerView.VERTICAL,
            false);

      recommendationsRecyclerView.setLayoutManager(layoutManager);
      recommendationsRecyclerView.setHasFixedSize(false);
      recommendationsAdapter = new MainFeedRecyclerViewAdapter(getActivity(), recommendedPosts,
            "post", this.toString());
      recommendationsAdapter.setCardType("recommendation");
      recommendationsAdapter.setNewsItemClickListener(this);
      recommendationsRecyclerView.setAdapter(recommendationsAdapter);
   }

   private void shareData(boolean isFromReShare) {
      try {
         if (Util.isConnectedToNetwork(context)) {
            Util.sendShareEvent(postObj, "post");

            // A local ".mp4" path under /storage means the post is still on the device, so only a
            // notice is shown. Sharing a remote video needs both network and write-storage
            // permission. Otherwise permission is requested with code 114.
            if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
               if (postObj.getLink().startsWith("/storage")) {
                  Toast.makeText(getActivity(), getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
               } else if (Util.isConnectedToNetwork(context) && Utils
                     .checkPermissionWriteExternalStorage(context)) {

                  // Unapproved posts are not shared. The check is skipped when the fragment has no
                  // activity.
                  if(null!=getActivity() && !Utils
                        .isPostApproved(postObj.getStatus())){
                     Toast.makeText(getActivity(), getActivity().getString(R.string.cant_share_post),Toast.LENGTH_SHORT).show();
                     return;
                  }
                  shareVideoPopup();
               } else {
                  Utils.requestStoragePermission(getActivity(), 114);
                  Toast.makeText(context, context.getString(R.string.please_connect_to_network),
                        Toast.LENGTH_SHORT).show();
               }
            } else {

               if(null!=getActivity() && !Utils
                     .isPostApproved(postObj.getStatus())){
                  Toast.makeText(getActivity(), getActivity().getString(R.string.cant_share_post),Toast.LENGTH_SHORT).show();
                  return;
               }

               // The cast requires context to be an Activity.
               new NewsShareOthers((Activity) context,
                     true, null).execute(postObj.getTitle(),
                     postObj.getLink(), postObj.getImageUrl(), postObj.getPostId(),
                     postObj.getPVLink(), String.valueOf(postObj.getStatus()));
            }
         } else {
            showToastMsg(
                  getResources().getString(R.string.please_connect_to_network));
         }
      } catch (Exception ex) {
         // Any failure while sharing is logged and dropped, so sharing never crashes the screen.
         Log.e(TAG, "Exception sharing " + ex);
      }
   }

   private void shareLink() {
      if (postObj != null && context != null) {
         String shareImgUrl = null;
         // The first large-card image is preferred. getImageUrl is used when the list is empty or
         // its first entry is empty.
         List<String> fullImages = Util.getImagesForLargeCard(postObj);
         if (!CollectionUtils.isEmpty(fullImages)) {
            shareImgUrl = fullImages.get(0);
         }
         if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = postObj.getImageUrl();
         }
         new NewsShareOthers(getActivity(), true).execute(postObj.getTitle(),
               postObj.getLink(), shareImgUrl, postObj.getPostId(),
               postObj.getPVLink(), String.valueOf(postObj.getStatus()));
      }
   }

   /**
    * True whenever hideWhenEmpty is false. When it is true, the result is true only for a null or
    * empty URL.
    */
   private boolean shouldHideImage(boolean hideWhenEmpty, String imageUrl) {
      return !hideWhenEmpty || TextUtils.isEmpty(imageUrl);
   }

   /**
    * The first page serves ads at once. Any other page serves them only after it has been scrolled
    * to.
    */
   private boolean shouldServeAdsInViewPager() {
      return pageNumber == 0 || isPageScrolled;
   }

   private void showFooter(final boolean show) {

      // The footer shows only when the stats text is non-empty. On hide, the views become GONE
      // before the animation starts.
      if (show && !TextUtils.isEmpty(likesCommentsText.getText().toString())) {
         likesCommentsText.setVisibility(View.VISIBLE);
         footerSeparator.setVisibility(View.VISIBLE);
      } else {
         likesCommentsText.setVisibility(View.GONE);
         footerSeparator.setVisibility(View.GONE);
      }
      // Showing slides from the view's height to 0, and hiding goes the other way. With a height
      // of 48px, show moves from 48 to 0 over 300 ms.
      mAnimator = ObjectAnimator.ofFloat(likesCommentsText, View.TRANSLATION_Y, show ? likesCommentsText.getHeight() : 0,
            !show ? likesCommentsText.getHeight() : 0)
            .setDuration(300);
      if (show) {
         mAnimator.setInterpolator(new DecelerateInterpolator());
      } else {
         mAnimator.setInterpolator(new AccelerateInterpolator());
      }
      mAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animator) {
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            if (!show) {
               // The views may already be cleared by the time the animation ends.
               if (likesCommentsText != null && footerSeparator != null) {
                  likesCommentsText.setVisibility(View.GONE);
                  footerSeparator.setVisibility(View.GONE);
               }
            }
         }

         @Override
         public void onAnimationCancel(Animator animator) {
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
         }
      });
      mAnimator.start();
   }

   private void showToastMsg(String msg) {
      ToastMaster.showToast(context, msg, Toast.LENGTH_SHORT);
   }

   private void startProfileActivity(CommunityPost postObj, Context context) {
      // Anonymous authors never open a profile. The transition call requires context to be an
      // Activity.
      if (postObj.getWho().isAnonymous()) {
         return;
      }
      Intent intentToLaunch = UserProfileActivity.IntentBuilder.getBuilder()
            .setMemberId(postObj.getWho().getId())
            .build(context);
      startActivity(intentToLaunch);
      ((Activity) context).overridePendingTransition(R.anim.activity_open_translate,
            R.anim.activity_close_scale);
   }

   /**
    * Returns the reaction with the strictly greatest count, and the earliest one on a tie. For
    * counts [3, 5, 5] it returns the one at index 1. Returns null for a null or empty list, or
    * when no count is above 0.
    */
   private Reaction topReatction(List<Reaction> reactions) {
      Reaction pointReaction = null;
      if (reactions != null && reactions.size() > 0) {
         int temp;
         int max = temp = 0;
         for (int i = 0; i < reactions.size(); i++) {
            temp = reactions.get(i).getCount();
            if (temp > max) {
               max = temp;
               pointReaction = reactions.get(i);
            }
         }
      }
      return pointReaction;
   }

   private void updateFontScale() {
      AppPrefs prefs = AppPrefs.getInstance();
      // The stored ratio is first clamped to the allowed range. getDimension returns pixels, so
      // the size is set in PX to keep density from being applied twice. A 20px title at scale 1.2
      // becomes 24px.
      float fontScale = FontResizeUtils.getAdjustedValueWithinLimits(prefs.getFontIncrementRatio());
      if (titleTextView != null) {
         titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
               context.getResources().getDimension(R.dimen.detl_artcl_title_size) * fontScale);
      }
      if (tvDescriptionT != null) {
         FontResizeUtils.updateFontSizeInViewGroup(tvDescriptionT, context, fontScale,
               context.getResources().getDimension(R.dimen.detldescrtxtsize));
      }
   }

   /**
    * Same scaling as updateFontScale, but the title is left unchanged.
    */
   private void updateFontScaleWithoutTitle() {
      AppPrefs prefs = AppPrefs.getInstance();
      float fontScale = FontResizeUtils.getAdjustedValueWithinLimits(prefs.getFontIncrementRatio());
      if (tvDescriptionT != null) {
         FontResizeUtils.updateFontSizeInViewGroup(tvDescriptionT, context, fontScale,
               context.getResources().getDimension(R.dimen.detldescrtxtsize));
      }
   }

   private void updateHeader() {
      // Nothing is drawn until both the post and its author are known.
      if (postObj == null || postObj.getWho() == null) {
         return;
      }
      Who who = postObj.getWho();
      String channelName = who.getName();
      String channelId = who.getId();
      String imgUrl = who.getImageUrl();
      displayChannelImage(who.isAnonymous(), imgUrl, channelId, who);
      displayChannelName(channelId, channelName);
      displayHeaderText();
      displayDirections(postObj);
   }

   private void updateReactionButton(boolean isLiked, int likeCount) {
      if (isLiked) {
         if (likeStatus != null) {
            likeStatus.setVisibility(View.GONE);
         }
         if (likedStatus != null) {
            likedStatus.setVisibility(View.VISIBLE);
         }
      } else {
         if (likedStatus != null) {
            likedStatus.setVisibility(View.GONE);
         }
         if (likeStatus != null) {
            likeStatus.setVisibility(View.VISIBLE);
         }
      }
   }

   private void updateReactionButtonAndStats() {
      // Without stats the buttons and footer keep their current state.
      if (postStats == null) {
         return;
      }

      // The post counts as liked only when the user's own reaction is "1".
      boolean isLiked =
            postStats.getYou() != null && "1".equals(postStats.getYou().getReaction());
      Reaction firstReaction = Util.getFirstReaction(postStats.getReactions());
      int likeCount = 0;
      if (firstReaction != null) {
         likeCount = firstReaction.getCount();
      }
      updateReactionButton(isLiked, likeCount);
      updateStats();
   }

   private void updateRequestForRatingStatus(RatingBar ratingBar, float rating, boolean isValidate,
                                             TextView ratingTextView, TextView overAllRatingTextView) {
      // When validating, a rating below 0.5 becomes 0.5 and the bar is reset too, so the bar
      // matches the value sent. A rating of 0.0 is sent as "0.5".
      if (isValidate && rating < 0.5) {
         rating = 0.5f;
         ratingBar.setRating(rating);
      }
      ratingTextView.setText(rating + "");
      ratingTextView.setVisibility(View.VISIBLE);
      // The local copy is updated before the request, so the user's rating stays even if the
      // request fails.
      if (postObj.getYou() != null) {
         postObj.getYou().setRating(rating + "");
      }
      JSONObject jsonObject = createRatingrequest(rating + "", postObj.getPostId());
      String URL = "https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll";
      String url = Util.appendApiKey(URL);

      JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {

                  if (response == null) {
                     return;
                  }
                  PollResponse pollResponse = new Gson().fromJson(response.toString(),
                        PollResponse.class);

                  if (pollResponse == null) {
                     return;
                  }
                  // The overall rating changes only on a "success" reply that carries a rating.
                  if (pollResponse.getSuccess().equals("success") && pollResponse.getRating() != null) {
                     postObj.setOverallRating(pollResponse.getRating());
                     overAllRatingTextView.getPaint().setMaskFilter(null);
                     overAllRatingTextView.setText(" Overall- " + pollResponse.getRating().getOverallRating());
                  }
               }
            },
            new Response.ErrorListener() {

               @Override
               public void onErrorResponse(VolleyError error) {


               }

            });

      AppContext.getInstance().addToRequestQueueWithNoRetry(request_json);
   }

   private void updateStats() {
      if (postStats == null) {
         return;
      }
      List<String> stats = new ArrayList<>();
      stats.add(Util.getTotalViewsCount(postStats.getViews(), getActivity()));
      stats.add(
            Util.getReactions(getActivity(), postStats.getReactions(), postObj.getGenreId(),
                  postObj.getNewsTypeId()));
      stats.add(Util.getAnswerText(postStats.getAnswers(), getActivity()));
      // Views, reactions and answers are joined in that order with ", ". An empty result hides the
      // footer and its separator.
      String termsText = Util.getDelimitedString(stats.toArray(new String[0]), ", ");
      if (likesCommentsText != null && footerSeparator != null) {
         if (TextUtils.isEmpty(termsText)) {
            likesCommentsText.setVisibility(View.GONE);
            footerSeparator.setVisibility(View.GONE);
         } else {
            likesCommentsText.setText(termsText);
            footerSeparator.setVisibility(View.VISIBLE);
            likesCommentsText.setVisibility(View.VISIBLE);
         }
      }
   }

}
