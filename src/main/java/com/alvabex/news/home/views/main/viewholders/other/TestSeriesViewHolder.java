/*
 * Binds one test-series post to a row: a logo loaded by Glide, with a placeholder drawable shown
 * while loading and on error, plus the post's name, its description and a question count.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CurrentAffairsTestSeriesPost;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Utils;

public class TestSeriesViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "TestSeriesViewHolder";
    @BindView(R.id.test_series_logo)
    ImageView testSeriesLogoView;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.sub_title)
    TextView subTitleTextView;
    @BindView(R.id.questions_count)
    TextView questionCountView;

    private Context context;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;

    public TestSeriesViewHolder(Context context, View itemView, OnNewsItemClickListener newsItemClickListener, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }

    /**
     * Glide gets the activity passed in here, and only when Utils says it is still valid for image
     * loading.
     */
    public void bind(Activity activity, final CurrentAffairsTestSeriesPost model, int position, int widgetPos) {
        if (Utils.isValidContextForGlide(activity)){
            Glide.with(activity).load(model.getImageUrl()).placeholder(R.drawable.ic_ca_test_profile_placeholder).error(R.drawable.ic_ca_test_profile_placeholder).into(testSeriesLogoView);
        }
        // Each text is set only when the model has a value, so an empty name or description, or a
        // count of zero, leaves that view as it was.
        if (!TextUtils.isEmpty(model.getName())) {
            titleTextView.setText(model.getName());
        }
        if (!TextUtils.isEmpty(model.getDescription())) {
            subTitleTextView.setText(model.getDescription());
        }
        if (model.getCount() != 0) {
            // The count is shown as plain digits, e.g. 25 becomes "25".
            questionCountView.setText(String.valueOf(model.getCount()));
        }
    }
}
