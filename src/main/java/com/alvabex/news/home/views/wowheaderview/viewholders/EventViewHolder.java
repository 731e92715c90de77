/*
 * Shows a card title with a bold, caption-colored "Event: " prefix in one of two text views,
 * picked by item kind. The constructor binds questionJobEventTitle and sets the card background.
 * displayTitleView hides both views for an empty title, or shows exactly one of them in white and
 * then calls bindItem to build the styled text. questionTV, activity and rootLayoutView are
 * inherited from WowBasicCardViewHolder.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.pagination.OnNewsItemClickListener;

public class EventViewHolder extends WowBasicCardViewHolder {

    private static final String TAG=EventViewHolder.class.getSimpleName();

    @BindView(R.id.title)
    public TextView questionJobEventTitle;

    public EventViewHolder(View itemView, Activity activity,String pageName, OnNewsItemClickListener newsItemClickListener,String screenLocation) {
        super(itemView, activity, pageName, newsItemClickListener,screenLocation);
        // Fills questionJobEventTitle; without it the field stays null and every displayTitleView
        // call throws NullPointerException.
        ButterKnife.bind(this, itemView);
        rootLayoutView.setBackgroundColor(activity.getResources().getColor(R.color.wow_card_bg));
    }

    private void bindItem(String question) {

        // Null or empty becomes "", giving "Event:  " (8 characters), which is still long enough
        // for the 0..7 spans below.
        if (TextUtils.isEmpty(question)){
            question="";
        }
        String first = "Event: ";
        String next = question + " ";
        String textToBeDisplayed= first + next;

        // The spans end at 7, the length of "Event: ", so the caption and its trailing space are
        // styled; for example "Event: Expo " styles indices 0 to 6 only. Changing the caption text
        // means changing both end indices.
        Spannable wordtoSpan = new SpannableString(textToBeDisplayed);

        // colors and bolds the "Event:" caption
        wordtoSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.question_job_event_caption)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        questionJobEventTitle.setText(wordtoSpan);
        // Both views get the same text, so the visibility set in displayTitleView decides which
        // one the user sees.
        questionTV.setText(wordtoSpan);

    }

    @Override
    public void displayTitleView(String title,boolean isNewsItem){
        if(TextUtils.isEmpty(title)){
            questionJobEventTitle.setVisibility(View.GONE);
            questionTV.setVisibility(View.GONE);
        }else{
            // News items use the inherited questionTV; other items use the dedicated title view,
            // enlarged to 25 sp.
            if (isNewsItem) {
                questionTV.setVisibility(View.VISIBLE);
                questionTV.setTextColor(activity.getResources().getColor(R.color.white)); // to change color of question text to white
                questionJobEventTitle.setVisibility(View.GONE);

                bindItem(title);
            } else {
                questionTV.setVisibility(View.GONE);
                questionJobEventTitle.setVisibility(View.VISIBLE);
                questionJobEventTitle.setTextColor(activity.getResources().getColor(R.color.white)); // to change color of question text to white

                questionJobEventTitle.setTextSize(25f); // for event

                bindItem(title);

            }
        }
    }
}
