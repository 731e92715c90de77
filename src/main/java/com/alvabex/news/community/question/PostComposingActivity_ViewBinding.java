/*
 * Connects the widgets of the post composing screen to the activity's fields and click handlers,
 * and later undoes those links. The constructor walks the view tree once. It resolves each layout
 * id to a widget, checks the widget's type and stores it on the target activity. For each
 * clickable widget it also keeps its own reference and attaches a listener that forwards the click
 * to a method on the activity. unbind clears every field it set, detaches each listener it added
 * and forgets the activity, so it may run only once per instance, after construction has finished.
 */
package com.alvabex.news.community.question;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.FlowLayout;

/**
 * Implements Unbinder so whoever holds this object can release all of the activity's widget
 * references and click listeners with a single unbind call.
 */
public class PostComposingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays non-null from construction until unbind, and
   * its null state is what makes a second unbind fail.
   */
  private PostComposingActivity target;

  /**
   * Each private View field below holds a widget that got a click listener. They are kept here so
   * unbind can detach the listener even for widgets the activity has no field for, such as the
   * calendar icons, the tags row and the back button.
   */
  private View titleAudioView;

  private View descriptionAudioView;

  private View locationLayoutView;

  private View categoryLayoutView;

  private View emptyViewLayoutView;

  private View extractLinkView;

  private View startTimeView;

  private View endTimeView;

  private View publishView;

  private View startTimeCalenderView;

  private View endTimeCalenderView;

  private View tagsLayoutView;

  private View backButtonView;

  /**
   * Binds against the activity's window decor view, so every id below is searched across the whole
   * window. The layout must already be set on the activity, or the first required lookup fails.
   */
  @UiThread
  public PostComposingActivity_ViewBinding(PostComposingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the fields of target from views found under source, in the fixed order below. A missing
   * id or a widget of the wrong class stops the binding at that point with an exception, leaving
   * earlier fields set and later ones untouched.
   */
  @UiThread
  public PostComposingActivity_ViewBinding(final PostComposingActivity target, View source) {
    this.target = target;

    // Reused holder for each widget that needs both a field and a listener. The same found
    // instance is cast into the activity field, remembered for unbind and given the listener.
    View view;
    // One-step lookup and type check for widgets that only need a field. The quoted text names the
    // field in the error raised when the lookup or cast fails.
    target.titleTextCardViewLayout = Utils.findRequiredViewAsType(source, R.id.title_card_view, "field 'titleTextCardViewLayout'", CardView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", EditText.class);
    // Clickable widgets are looked up first without a type, so the same View can be cast for the
    // field and also kept untyped for listener removal. The description names both the field and
    // the handler for error reporting.
    view = Utils.findRequiredView(source, R.id.title_audio, "field 'titleAudioButtonView' and method 'titleSpeechToText'");
    target.titleAudioButtonView = Utils.castView(view, R.id.title_audio, "field 'titleAudioButtonView'", ImageButton.class);
    titleAudioView = view;
    // The debouncing listener ignores further clicks that arrive before the main thread has
    // finished with the first one, so a quick double tap calls titleSpeechToText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, and p0 is the same instance as titleAudioView. Handlers
        // such as this one receive the view, while others such as onCategoryLayoutClicked take no
        // argument.
        target.titleSpeechToText(p0);
      }
    });
    target.titleHintTextView = Utils.findRequiredViewAsType(source, R.id.title_hint_text, "field 'titleHintTextView'", TextView.class);
    target.descriptionTextCardViewLayout = Utils.findRequiredViewAsType(source, R.id.description_card_view, "field 'descriptionTextCardViewLayout'", CardView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.description_audio, "field 'descriptionAudioButtonView' and method 'descriptionSpeechToText'");
    target.descriptionAudioButtonView = Utils.castView(view, R.id.description_audio, "field 'descriptionAudioButtonView'", ImageButton.class);
    descriptionAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.descriptionSpeechToText(p0);
      }
    });
    target.descriptionHintTextView = Utils.findRequiredViewAsType(source, R.id.desc_hint_text, "field 'descriptionHintTextView'", TextView.class);
    // The whole location row, not just its title, is the click target, and its handler receives
    // the row view.
    view = Utils.findRequiredView(source, R.id.location_layout, "field 'locationLayout' and method 'onLocationBtnClicked'");
    target.locationLayout = Utils.castView(view, R.id.location_layout, "field 'locationLayout'", RelativeLayout.class);
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationBtnClicked(p0);
      }
    });
    target.locationTitleView = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationTitleView'", TextView.class);
    target.locationSubText = Utils.findRequiredViewAsType(source, R.id.location_sub_title, "field 'locationSubText'", TextView.class);
    // FlowLayout is the app's own container class. The binder only checks that the found view is
    // an instance of it.
    target.locationView = Utils.findRequiredViewAsType(source, R.id.locationView, "field 'locationView'", FlowLayout.class);
    // The category_layout id is bound to the field genreLayout, so the id and the field name
    // differ here. A click on this row ends in onCategoryLayoutClicked without the view.
    view = Utils.findRequiredView(source, R.id.category_layout, "field 'genreLayout' and method 'onCategoryLayoutClicked'");
    target.genreLayout = Utils.castView(view, R.id.category_layout, "field 'genreLayout'", RelativeLayout.class);
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryLayoutClicked();
      }
    });
    target.genreTitleView = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'genreTitleView'", TextView.class);
    target.genreSubText = Utils.findRequiredViewAsType(source, R.id.category_sub_title, "field 'genreSubText'", TextView.class);
    target.genreView = Utils.findRequiredViewAsType(source, R.id.categoryView, "field 'genreView'", FlowLayout.class);
    target.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitleView'", TextView.class);
    target.tagSubText = Utils.findRequiredViewAsType(source, R.id.tag_sub_title, "field 'tagSubText'", TextView.class);
    target.tagsView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagsView'", FlowLayout.class);
    target.pollLayoutCardView = Utils.findRequiredViewAsType(source, R.id.poll_layout_card_view, "field 'pollLayoutCardView'", CardView.class);
    target.pollRecyclerView = Utils.findRequiredViewAsType(source, R.id.poll_recycler_view, "field 'pollRecyclerView'", RecyclerView.class);
    // view_empty is a LinearLayout that is both stored as emptyView and made clickable, forwarding
    // to emptyViewLayoutClicked.
    view = Utils.findRequiredView(source, R.id.view_empty, "field 'emptyView' and method 'emptyViewLayoutClicked'");
    target.emptyView = Utils.castView(view, R.id.view_empty, "field 'emptyView'", LinearLayout.class);
    emptyViewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyViewLayoutClicked();
      }
    });
    target.photosOrVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'photosOrVideoRecyclerView'", RecyclerView.class);
    target.attachViewLayout = Utils.findRequiredViewAsType(source, R.id.attach_view_layout, "field 'attachViewLayout'", LinearLayout.class);
    target.photoOrVideoCardView = Utils.findRequiredViewAsType(source, R.id.photo_or_video_card_view, "field 'photoOrVideoCardView'", CardView.class);
    target.otherCardViewCardView = Utils.findRequiredViewAsType(source, R.id.other_card_view, "field 'otherCardViewCardView'", CardView.class);
    target.startTimeCardView = Utils.findRequiredViewAsType(source, R.id.start_time_layout_card_view, "field 'startTimeCardView'", CardView.class);
    target.endTimeCardView = Utils.findRequiredViewAsType(source, R.id.end_time_layout_card_view, "field 'endTimeCardView'", CardView.class);
    target.officerNameCardView = Utils.findRequiredViewAsType(source, R.id.reach_person_layout_card_view, "field 'officerNameCardView'", CardView.class);
    target.linkDisplayCardView = Utils.findRequiredViewAsType(source, R.id.link_display_layout_card_view, "field 'linkDisplayCardView'", CardView.class);
    target.editTextLink = Utils.findRequiredViewAsType(source, R.id.link_extract_et, "field 'editTextLink'", EditText.class);
    // The extract text triggers extractDataFromLink with no argument, so the activity has to read
    // the link text from editTextLink itself.
    view = Utils.findRequiredView(source, R.id.txt_extract_link, "field 'extractButton' and method 'extractDataFromLink'");
    target.extractButton = Utils.castView(view, R.id.txt_extract_link, "field 'extractButton'", TextView.class);
    extractLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extractDataFromLink();
      }
    });
    target.companyNameDisplayCardView = Utils.findRequiredViewAsType(source, R.id.company_name_layout, "field 'companyNameDisplayCardView'", CardView.class);
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameView'", EditText.class);
    target.jobTypeDisplayCardView = Utils.findRequiredViewAsType(source, R.id.job_type_layout, "field 'jobTypeDisplayCardView'", CardView.class);
    // The radio group and its two buttons are bound separately, so the activity can read the
    // checked state either from the group or from each button.
    target.radioGroupView = Utils.findRequiredViewAsType(source, R.id.job_type_group, "field 'radioGroupView'", RadioGroup.class);
    target.radioOfferingView = Utils.findRequiredViewAsType(source, R.id.offering, "field 'radioOfferingView'", RadioButton.class);
    target.radioSeekingView = Utils.findRequiredViewAsType(source, R.id.seeking, "field 'radioSeekingView'", RadioButton.class);
    target.qualificationDisplayCardView = Utils.findRequiredViewAsType(source, R.id.qualification_layout, "field 'qualificationDisplayCardView'", CardView.class);
    target.jobQualificationNameView = Utils.findRequiredViewAsType(source, R.id.job_qualification, "field 'jobQualificationNameView'", EditText.class);
    target.salaryDisplayCardView = Utils.findRequiredViewAsType(source, R.id.salary_layout, "field 'salaryDisplayCardView'", CardView.class);
    target.jobSalaryNameView = Utils.findRequiredViewAsType(source, R.id.job_salary, "field 'jobSalaryNameView'", EditText.class);
    target.companyWebsiteDisplayCardView = Utils.findRequiredViewAsType(source, R.id.company_website_layout, "field 'companyWebsiteDisplayCardView'", CardView.class);
    target.companyWebsiteNameView = Utils.findRequiredViewAsType(source, R.id.company_website_name, "field 'companyWebsiteNameView'", EditText.class);
    target.contactPersonNameView = Utils.findRequiredViewAsType(source, R.id.contact_person_name, "field 'contactPersonNameView'", EditText.class);
    target.contactNumberView = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contactNumberView'", EditText.class);
    target.contactEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'contactEmailView'", EditText.class);
    // The start time text is both a field and a click target. The calendar icon bound later calls
    // the same startTimeButtonClick, so tapping either widget runs the same handler.
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTimeTextView' and method 'startTimeButtonClick'");
    target.startTimeTextView = Utils.castView(view, R.id.start_time, "field 'startTimeTextView'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTimeButtonClick();
      }
    });
    // Mirrors the start time binding: this text and the end calendar icon both call
    // endTimeButtonClick.
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTimeTextView' and method 'endTimeButtonClick'");
    target.endTimeTextView = Utils.castView(view, R.id.end_time, "field 'endTimeTextView'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTimeButtonClick();
      }
    });
    target.reachPersonName = Utils.findRequiredViewAsType(source, R.id.reach_person_name, "field 'reachPersonName'", EditText.class);
    target.postAsTitleView = Utils.findRequiredViewAsType(source, R.id.post_as_title, "field 'postAsTitleView'", TextView.class);
    // The found view must be a SwitchCompat or a subclass of it, otherwise the cast check throws
    // before the field is set.
    target.postAsToggleButtonView = Utils.findRequiredViewAsType(source, R.id.post_as_toggle, "field 'postAsToggleButtonView'", SwitchCompat.class);
    target.privacyTitleView = Utils.findRequiredViewAsType(source, R.id.privacy_title, "field 'privacyTitleView'", TextView.class);
    target.privacyToggleButtonView = Utils.findRequiredViewAsType(source, R.id.privacy_toggle, "field 'privacyToggleButtonView'", SwitchCompat.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.location_progress, "field 'progressBarView'", ProgressBar.class);
    target.publishCardViewLayout = Utils.findRequiredViewAsType(source, R.id.publish_card_view, "field 'publishCardViewLayout'", CardView.class);
    // The publish control is a RelativeLayout rather than a button, and a click on it calls
    // submit. Its card wrapper above is bound only as a field, so taps outside this inner layout
    // do nothing here.
    view = Utils.findRequiredView(source, R.id.publish, "field 'publishButtonView' and method 'submit'");
    target.publishButtonView = Utils.castView(view, R.id.publish, "field 'publishButtonView'", RelativeLayout.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.termsAndConditionLayoutView = Utils.findRequiredViewAsType(source, R.id.terms_and_condition, "field 'termsAndConditionLayoutView'", LinearLayout.class);
    target.termsAndConditionsSubTitleView = Utils.findRequiredViewAsType(source, R.id.terms_and_condition_subtitle, "field 'termsAndConditionsSubTitleView'", TextView.class);
    target.classifiedsLayoutView = Utils.findRequiredViewAsType(source, R.id.classifieds_layout, "field 'classifiedsLayoutView'", LinearLayout.class);
    target.classifiedsPriceDisplayCardView = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'classifiedsPriceDisplayCardView'", CardView.class);
    target.priceNameView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceNameView'", EditText.class);
    target.classifiedsTypeDisplayCardView = Utils.findRequiredViewAsType(source, R.id.classifieds_type_layout, "field 'classifiedsTypeDisplayCardView'", CardView.class);
    target.classifiedsRadioGroupView = Utils.findRequiredViewAsType(source, R.id.classifieds_type_group, "field 'classifiedsRadioGroupView'", RadioGroup.class);
    target.radioSellView = Utils.findRequiredViewAsType(source, R.id.sell, "field 'radioSellView'", RadioButton.class);
    target.radioBuyView = Utils.findRequiredViewAsType(source, R.id.buy, "field 'radioBuyView'", RadioButton.class);
    // Views bound only for a click get no activity field. The description mentions just the
    // method, and the private field here is their only reference.
    view = Utils.findRequiredView(source, R.id.start_time_calender, "method 'startTimeButtonClick'");
    startTimeCalenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTimeButtonClick();
      }
    });
    // A second entry point to endTimeButtonClick, so the handler can run from either the end time
    // text or this icon.
    view = Utils.findRequiredView(source, R.id.end_time_calender, "method 'endTimeButtonClick'");
    endTimeCalenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTimeButtonClick();
      }
    });
    // A tap on the tags row calls onTagsLayoutClicked. The tag title, subtitle and tagsView bound
    // earlier are fields only and have no listener of their own.
    view = Utils.findRequiredView(source, R.id.tags_layout, "method 'onTagsLayoutClicked'");
    tagsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagsLayoutClicked();
      }
    });
    // The back button forwards to backButton with no argument. This is the last binding, so
    // reaching the end of the constructor means every required id was found.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostComposingActivity target = this.target;
    // Calling unbind twice throws here instead of returning silently, because target is cleared
    // below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared at once so any later call hits the check above. The local copy keeps the activity
    // reachable for the rest of this method.
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity no longer holds
    // widget references; reading any of them afterwards yields null.
    target.titleTextCardViewLayout = null;
    target.titleTextView = null;
    target.titleAudioButtonView = null;
    target.titleHintTextView = null;
    target.descriptionTextCardViewLayout = null;
    target.descriptionTextView = null;
    target.descriptionAudioButtonView = null;
    target.descriptionHintTextView = null;
    target.locationLayout = null;
    target.locationTitleView = null;
    target.locationSubText = null;
    target.locationView = null;
    target.genreLayout = null;
    target.genreTitleView = null;
    target.genreSubText = null;
    target.genreView = null;
    target.tagTitleView = null;
    target.tagSubText = null;
    target.tagsView = null;
    target.pollLayoutCardView = null;
    target.pollRecyclerView = null;
    target.emptyView = null;
    target.photosOrVideoRecyclerView = null;
    target.attachViewLayout = null;
    target.photoOrVideoCardView = null;
    target.otherCardViewCardView = null;
    target.startTimeCardView = null;
    target.endTimeCardView = null;
    target.officerNameCardView = null;
    target.linkDisplayCardView = null;
    target.editTextLink = null;
    target.extractButton = null;
    target.companyNameDisplayCardView = null;
    target.companyNameView = null;
    target.jobTypeDisplayCardView = null;
    target.radioGroupView = null;
    target.radioOfferingView = null;
    target.radioSeekingView = null;
    target.qualificationDisplayCardView = null;
    target.jobQualificationNameView = null;
    target.salaryDisplayCardView = null;
    target.jobSalaryNameView = null;
    target.companyWebsiteDisplayCardView = null;
    target.companyWebsiteNameView = null;
    target.contactPersonNameView = null;
    target.contactNumberView = null;
    target.contactEmailView = null;
    target.startTimeTextView = null;
    target.endTimeTextView = null;
    target.reachPersonName = null;
    target.postAsTitleView = null;
    target.postAsToggleButtonView = null;
    target.privacyTitleView = null;
    target.privacyToggleButtonView = null;
    target.progressBarView = null;
    target.publishCardViewLayout = null;
    target.publishButtonView = null;
    target.termsAndConditionLayoutView = null;
    target.termsAndConditionsSubTitleView = null;
    target.classifiedsLayoutView = null;
    target.classifiedsPriceDisplayCardView = null;
    target.priceNameView = null;
    target.classifiedsTypeDisplayCardView = null;
    target.classifiedsRadioGroupView = null;
    target.radioSellView = null;
    target.radioBuyView = null;

    // Detaches each listener by setting null on the stored view, which also drops the listener's
    // captured reference to the activity. The stored views are then cleared as well.
    titleAudioView.setOnClickListener(null);
    titleAudioView = null;
    descriptionAudioView.setOnClickListener(null);
    descriptionAudioView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    emptyViewLayoutView.setOnClickListener(null);
    emptyViewLayoutView = null;
    extractLinkView.setOnClickListener(null);
    extractLinkView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    startTimeCalenderView.setOnClickListener(null);
    startTimeCalenderView = null;
    endTimeCalenderView.setOnClickListener(null);
    endTimeCalenderView = null;
    tagsLayoutView.setOnClickListener(null);
    tagsLayoutView = null;
    // The back button has no activity field, so this stored reference is the only way its listener
    // gets removed.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
