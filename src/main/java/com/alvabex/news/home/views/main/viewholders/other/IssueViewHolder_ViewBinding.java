/*
 * Looks up the nine views of IssueViewHolder by id, assigns them to its fields, and clears all
 * nine on unbind. ButterKnife.bind in the holder's constructor uses this class, so each @BindView
 * field there needs a matching lookup and reset here.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class IssueViewHolder_ViewBinding implements Unbinder {
    private IssueViewHolder target;

    @UiThread
    public IssueViewHolder_ViewBinding(IssueViewHolder target, View source) {
        this.target = target;

        // Every lookup is required: a missing view, or one of another type, fails with the quoted
        // field name in the message. Some ids differ from their field names; for example,
        // questions_count fills ticketsCountView and questions_text fills ticketsTextView.
        target.testSeriesLogoView = Utils.findRequiredViewAsType(source, R.id.test_series_logo, "field 'testSeriesLogoView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleTextView'", TextView.class);
        target.ticketsCountView = Utils.findRequiredViewAsType(source, R.id.questions_count, "field 'ticketsCountView'", TextView.class);
        target.ticketsTextView = Utils.findRequiredViewAsType(source, R.id.questions_text, "field 'ticketsTextView'", TextView.class);
        target.issuesCountView = Utils.findRequiredViewAsType(source, R.id.issues_count, "field 'issuesCountView'", TextView.class);
        target.issuesTextView = Utils.findRequiredViewAsType(source, R.id.issues_text, "field 'issuesTextView'", TextView.class);
        target.responsesCountView = Utils.findRequiredViewAsType(source, R.id.responses_count, "field 'responsesCountView'", TextView.class);
        target.responsesTextView = Utils.findRequiredViewAsType(source, R.id.responses_text, "field 'responsesTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IssueViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the holder's references to the item's views.
        target.testSeriesLogoView = null;
        target.titleTextView = null;
        target.subTitleTextView = null;
        target.ticketsCountView = null;
        target.ticketsTextView = null;
        target.issuesCountView = null;
        target.issuesTextView = null;
        target.responsesCountView = null;
        target.responsesTextView = null;}
}
