/*
 * Adapts a mixed list of feed objects for a RecyclerView, giving each item a card type.
 * getItemViewType maps every item to a type code. onCreateViewHolder inflates one shared card
 * shell, sizes it from DisplayUtils screen metrics and fills its questionContainer with that
 * type's layout. onBindViewHolder then chooses the bind call by the holder's class. The activity,
 * page name, screen location, click listener and outer position are fields handed to every holder,
 * so all cards of one adapter share them.
 */
package com.alvabex.news.home.views.interleave.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.headers.SeeAllCard;
import com.alvabex.news.home.views.interleave.viewholders.AudioViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.BasicCardViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.DefaultPollViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.EventViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.JobViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.QuestionViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.RatingViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.SeeAllCardViewHolder;
import com.alvabex.news.home.views.interleave.viewholders.YesNoPollViewHolder;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InterleaveFeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    private String pageName;
    private String screenLocation;
    /**
     * Layout mode chosen by the caller, not a RecyclerView view type: 1 makes cards taller. In
     * onCreateViewHolder the parameter of the same name shadows it.
     */
    private int viewType;

    /**
     * Position of this adapter's list within an enclosing list, passed unchanged to every holder's
     * bind.
     */
    private int positionInListView;
    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder. They must stay
     * distinct, or two kinds of item would share one holder class.
     */
    public static final int TYPE_EVENT = 83;
    public static final int TYPE_JOB =84;
    public static final int TYPE_QUESTION =85;
    private final static int TYPE_SEE_ALL = 20;
    private final static int TYPE_LARGE_NEWS_ITEM = 95;
    private final static int TYPE_RATING= 91;
    private final static int TYPE_YES_NO= 92;
    private final static int TYPE_AUDIO=89;
    private  final static int TYPE_PERCENTAGE=94;


    private List<Object> posts = new ArrayList<>();
    private OnNewsItemClickListener newsItemClickListener;

    public InterleaveFeedRecyclerViewAdapter(Activity activity, List<Object> posts, String pageName,
                                             OnNewsItemClickListener newsItemClickListener,
                                             int positionInListView, String screenLocation, int viewType) {
        this.activity = activity;
        this.posts = posts;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
        this.newsItemClickListener = newsItemClickListener;
        this.positionInListView = positionInListView;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }


    @Override
    public int getItemViewType(int position) {
        if(CollectionUtils.isEmpty(posts)) {
            return super.getItemViewType(position);
        } else {
            Object newsItem = posts.get(position);
            // Items that are neither SeeAllCard nor CommunityPost fall to TYPE_LARGE_NEWS_ITEM,
            // and onBindViewHolder hands them to the holder as a null post.
            if (newsItem instanceof SeeAllCard) {
                return TYPE_SEE_ALL;
            } else if (newsItem instanceof CommunityPost) {
                CommunityPost post = (CommunityPost)newsItem ;
                String typeID = post.getNewsTypeId();
                // The news type id is checked first, so a listed poll or audio id is never treated
                // as an event, job or question. "93" falls through to the "94" case, so both
                // become TYPE_PERCENTAGE. Unlisted ids go on to the Utils checks.
                switch (typeID){
                    case "89": return TYPE_AUDIO;
                    case "92": return TYPE_YES_NO;
                    case "91": return TYPE_RATING;
                    case "93":
                case "94": return TYPE_PERCENTAGE;
                }
                // Check order sets priority: a post that is both an event and a job becomes
                // TYPE_EVENT.
                if (Utils.isEvent(post)) {
                    return TYPE_EVENT;
                } else if (Utils.isJob(post)) {
                    return TYPE_JOB;
                }
                else if(Utils.isQuestion(post)){
                    return TYPE_QUESTION;
                }
                else
                    return TYPE_LARGE_NEWS_ITEM;

            }
            else
                return TYPE_LARGE_NEWS_ITEM;
        }
    }

    /**
     * Returns the live list, so the caller's changes show up here and still need a notify call to
     * be drawn.
     */
    public List<Object> getPosts(){
        return posts;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Object newsItem = posts.get(position);
        // post is null for any item that is not a CommunityPost, and each bind receives that null.
        CommunityPost post = newsItem instanceof CommunityPost ?
                (CommunityPost) newsItem : null;
         // Holders are tested class by class, ending in a cast to BasicCardViewHolder.
         // AudioViewHolder extends BasicCardViewHolder, so any new subclass must be tested before
         // the final else or it will get only the basic bind.
         if (holder instanceof DefaultPollViewHolder)
            ((DefaultPollViewHolder) holder).bind(activity, post, (DefaultPollViewHolder) holder, position, positionInListView);
        else if (holder instanceof YesNoPollViewHolder)
            ((YesNoPollViewHolder) holder).bind(activity, post, (YesNoPollViewHolder) holder, position, positionInListView);
        else if (holder instanceof RatingViewHolder)
            ((RatingViewHolder) holder).bind(activity, post, (RatingViewHolder) holder, position, positionInListView);
        else if (holder instanceof AudioViewHolder)
            ((AudioViewHolder) holder).bind(activity, post, (AudioViewHolder) holder, position, positionInListView);
        else if (holder instanceof QuestionViewHolder)
            ((QuestionViewHolder) holder).bind(activity, post, (QuestionViewHolder) holder, position, positionInListView);
        else if(holder instanceof EventViewHolder)
            ((EventViewHolder) holder).bind( activity, post,(EventViewHolder) holder, position,  positionInListView);
        else if(holder instanceof JobViewHolder)
            ((JobViewHolder) holder).bind( activity, post,(JobViewHolder) holder, position,  positionInListView);

        else if (holder instanceof SeeAllCardViewHolder) {
            if (!CollectionUtils.isEmpty(posts)) {
                // The see-all card binds with the item second from the end, for example index 3 in
                // a five-item list. With fewer than two items, or when that item is not a
                // CommunityPost, the holder stays unbound.
                int resIndex = posts.size() -2;
                if (resIndex >= 0) {
                    Object resItem = posts.get(resIndex);
                    post = resItem instanceof CommunityPost ?
                            (CommunityPost) resItem : null;
                    if (post != null) {
                        ((SeeAllCardViewHolder) holder).bind(activity, post, (SeeAllCardViewHolder) holder, position, positionInListView);
                    }
                }
            }
        } else
            ((BasicCardViewHolder) holder).bind(activity, post, (BasicCardViewHolder) holder, position, positionInListView);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every type starts from the same interleave_feed_item shell. The type-specific layout
        // goes into its questionContainer below.
        View view = LayoutInflater.from(activity).inflate(R.layout.interleave_feed_item, parent, false);
        ViewGroup.LayoutParams params = null;
        DisplayUtils displayUtils = DisplayUtils.getInstance();
        // A zero height means the cached metrics are not filled yet, so they are reloaded from
        // shared preferences. If the height is still zero, the XML size is kept.
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }


        float heightSpan;
        // Vertical (1) uses 70% of the visible height, any other value 50%; width is 80% of the screen
        heightSpan = this.viewType == 1? 0.7f :  0.5f;

        if (displayUtils.getHeightPx() > 0) {
            // For example, a visible height of 600 with span 0.5 gives 300, and a scale density of
            // 2 makes that 600 pixels. Width is scaled the same way.
            float height =  displayUtils.getVisibleScreenHeightMinusBottomNav() * heightSpan;
            float width =  (float)(displayUtils.getScreenWidth() * 0.8);
            int h = (int) (height * displayUtils.getScaleDensity());
            int w = (int)  (width * displayUtils.getScaleDensity());
            params = new android.widget.LinearLayout.LayoutParams(w, h);
            view.setLayoutParams(params);
            view.requestLayout();
        }
        // From here viewType is the parameter from getItemViewType. Each branch clears the
        // container before adding its layout, so only one type layout is present. Question, job
        // and event cards add nothing, and the basic-card branch keeps the container as inflated.
        LinearLayout container = view.findViewById(R.id.questionContainer);
        if(viewType == TYPE_YES_NO){
            View typeView= LayoutInflater.from(activity).inflate(R.layout.interleave_feed_type_yes_no,parent,false);
            container.removeAllViews();
            container.addView(typeView);
            return new YesNoPollViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
        }
        else if(viewType == TYPE_RATING){
            View typeView= LayoutInflater.from(activity).inflate(R.layout.community_questions_item_type_rating,parent,false);
            container.removeAllViews();
            container.addView(typeView);
            return new RatingViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
        }
        else if(viewType == TYPE_PERCENTAGE){
            View typeView= LayoutInflater.from(activity).inflate(R.layout.community_percentage_item_type,parent,false);
            container.removeAllViews();
            container.addView(typeView);
            return new DefaultPollViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
        }
        else if (viewType == TYPE_AUDIO){

            View typeView= LayoutInflater.from(activity).inflate(R.layout.audio_view_community,parent,false);
            container.removeAllViews();
            container.addView(typeView);
            return new AudioViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);

        }
        else if(viewType == TYPE_QUESTION){
            container.removeAllViews();
            return new QuestionViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
        }
        else if(viewType == TYPE_JOB){
            container.removeAllViews();
            return new JobViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);

        }
        else if(viewType == TYPE_EVENT){
            container.removeAllViews();
            return new EventViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);

        }
        else if(viewType == TYPE_SEE_ALL){
        container.removeAllViews();
            container.addView(LayoutInflater.from(activity).inflate(R.layout.show_all_cards_layout, parent,  false));
            return new SeeAllCardViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
        }
        else
            return new BasicCardViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
    }

    /**
     * Only BasicCardViewHolder and its subclasses, such as AudioViewHolder, get this detach
     * callback.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BasicCardViewHolder) {
            ((BasicCardViewHolder) holder).onViewDetachedFromWindow();
        }
    }


    /**
     * The id is the adapter position, so it names a slot in the list rather than a particular
     * post.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Replaces the list reference without calling any notify method, so the caller must refresh
     * the adapter afterwards.
     */
    public void setPosts(List<Object> posts) {
        this.posts = posts;
    }
}
