/*
 * Shows the page that follows a submitted mock paper, with its marking time, and offers to join
 * the next mock group. onCreate reads the group id and end time from the intent, highlights part
 * of the marking-time text, then asks the repository to finish the mock for that group.
 * MockFinishCallback passes the result to bindFinishModel, which fills in the next group and one
 * row per exam. The button then calls joinNextGroup, and MockJoinCallback moves the button to a
 * disabled waiting state.
 */
package com.zalravia.activity.mock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.activitys.api.YQMockFinishModel;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;
import com.zalravia.R;

public class YQMockSubmitSuccessActivity extends YQBaseActivity implements View.OnClickListener {

  private YQActivityRepository activityRepository;
  /**
   * Set only in bindFinishModel when a next group with a non-zero id arrives; while it is null,
   * the button click does nothing.
   */
  YQMockFinishModel finishModel;
  /**
   * Read from the "GROUP_ID" extra, defaulting to 0 when it is absent, and sent to mockFinish.
   */
  private int groupId;
  private String forwardTag;

  /**
   * The loading indicator shown here is hidden only in MockFinishCallback.onSuccess; a failure
   * goes to handleError instead.
   */
  private void requestMockFinish() {
    showLoading();
    activityRepository.mockFinish(groupId, new MockFinishCallback(this));
  }

  private void joinNextGroup() {
    // Guards against a click that arrives before the finish result is bound, or when no next group
    // was offered.
    if (finishModel != null && finishModel.getNextGroup() != null) {
      activityRepository.mockJoin(finishModel.getNextGroup().getId(),
          new MockJoinCallback(YQMockSubmitSuccessActivity.this));
    }
  }

  /**
   * Must run before requestMockFinish, because it sets the repository and groupId that the request
   * uses.
   */
  private void initViews() {
    activityRepository = Injection.provideActivityRepository();

    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

    groupId = getIntent().getIntExtra("GROUP_ID", 0);
    // Defaults to 0 when the extra is missing, so the formatted time then comes from a zero value.
    long markTime = getIntent().getLongExtra("END_TIME", 0);
    String markString = getString(R.string.submit_paper_success_wait_mark, TimeUtils.getInstance()
        .formatTime(markTime));
    TextView markTextView = findViewById(R.id.mark_time);
    // Colours characters 9 to 13 of the formatted string, since the end index is exclusive; the
    // string must be at least 14 characters long or setSpan throws.
    Spannable spannable = applyHighlight(markString, 9, 14, getHighlightColorAttr());
    markTextView.setText(spannable);
    ImageView imageView = findViewById(R.id.image_view);
    imageView.setImageResource(ViewStyler.getInstance()
        .resolveAttr(this, R.attr.act_mock_submit_success_icon)
        .resourceId);

    Button button = findViewById(R.id.button_status);
    button.setBackgroundResource(ViewStyler.getInstance()
        .resolveAttr(this, R.attr.act_common_button_bg_drawable)
        .resourceId);
  }

  /**
   * Wraps the text in a SpannableString and colours the range start to end with the colour
   * resource that the theme attribute resolves to. INCLUSIVE_EXCLUSIVE means text inserted at
   * start would take the colour but text at end would not.
   */
  private Spannable applyHighlight(String markString,
                                   int start,
                                   int end,
                                   TypedValue colorAttr) {
    Spannable spannable = new SpannableString(markString);
    int color = ContextCompat.getColor(this, colorAttr.resourceId);
    ForegroundColorSpan span = new ForegroundColorSpan(color);
    spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  private TypedValue getHighlightColorAttr() {
    return ViewStyler.getInstance()
        .resolveAttr(this, R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
  }

  @Override
  public void onClick(View view) {
    // Drops repeated taps that come too quickly before anything is tracked or sent, so a double
    // tap does not send two join requests.
    if (isFastClick()) {
      return;
    }
    ClickTracker.getInstance().trackClick(view);
    switch (view.getId()) {
      case R.id.button_status:
        joinNextGroup();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mock_submit_success);
    initToolbar();
    initStatusBar();
    findViewById(R.id.button_status).setOnClickListener(this);
    initViews();

    requestMockFinish();
  }

  private void bindFinishModel(YQMockFinishModel finishModel) {
    // A missing next group or an id of 0 leaves the mock section hidden, and finishModel stays
    // null.
    if (finishModel.getNextGroup() != null && finishModel.getNextGroup().getId() != 0) {
      findViewById(R.id.layout_mock).setVisibility(View.VISIBLE);

      this.finishModel = finishModel;
      TextView groupName = findViewById(R.id.group_name);
      groupName.setText(this.finishModel.getNextGroup().getName());
      // The header time uses only the first exam's start time; with no exams, the container and
      // header stay hidden.
      if (!finishModel.getNextGroup().getExams().isEmpty()) {
        LinearLayout container = findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);
        TextView examTimeView = findViewById(R.id.exam_time);
        String examTime = getString(R.string.exam_time_start,
            TimeUtils.getInstance()
                .formatDate(finishModel.getNextGroup().getExams().get(0).getStartTime()),
            TimeUtils.getInstance()
                .formatTime(finishModel.getNextGroup().getExams().get(0).getStartTime()));

        // Colours from index 5 to the end of the string, so a 30-character string gets characters
        // 5 to 29 highlighted.
        Spannable spannable1 = applyHighlight(examTime, 5, examTime.length(), getHighlightColorAttr());
        examTimeView.setText(spannable1);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (YQMockExam packageExam: finishModel.getNextGroup().getExams()) {
          // Inflated with no parent, so the row's root layout params are not applied before
          // addView.
          View item = inflater.inflate(R.layout.item_mock_next_list_info, null);
          TextView mockName = item.findViewById(R.id.mock_name);
          mockName.setText(packageExam.getCourse());
          TextView mockTime = item.findViewById(R.id.mock_time);
          String time = getString(R.string.time_split, TimeUtils.getInstance()
              .formatTime(packageExam.getStartTime()), TimeUtils.getInstance()
              .formatTime(packageExam.getEndTime()));
          mockTime.setText(time);
          container.addView(item);
        }
      }

      // A positive join status means the group was already joined, so the button starts out
      // disabled.
      if (finishModel.getNextGroup().getJoinStatus() > 0) {
        showWaitingState();
      }
    }
  }

  /**
   * Reuses one TypedValue for both theme lookups, so each resolveAttribute result must be read
   * before the next call overwrites it.
   */
  final void showWaitingState() {
    Button button = findViewById(R.id.button_status);
    TypedValue typedValue = new TypedValue();
    getTheme().resolveAttribute(R.attr.com_act_common_button_status_wait_drawable,
        typedValue, true);
    button.setBackgroundResource(typedValue.resourceId);
    // Disabling the button stops any further join request from this screen.
    button.setEnabled(false);
    getTheme().resolveAttribute(R.attr.color_d7d7d7_425371, typedValue, true);
    button.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    button.setText(R.string.already_enter);
  }

  /** Shows the next mock group once the finish request returns. */
  static class MockFinishCallback implements YQICourseCallback<YQMockFinishModel> {
    private final YQMockSubmitSuccessActivity activity;

    MockFinishCallback(YQMockSubmitSuccessActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onSuccess(YQMockFinishModel model) {
      // The loading indicator is hidden only here; onFailure leaves it to handleError.
      activity.hideLoading();
      activity.bindFinishModel(model);
    }

    @Override
    public void onFailure(ApiError error) {
      activity.handleError(activity, error);
    }
  }

  /** Joining the next group switches the button to its waiting state. */
  static class MockJoinCallback implements YQResponseCallback {
    private final YQMockSubmitSuccessActivity activity;

    MockJoinCallback(YQMockSubmitSuccessActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onSuccess() {
      activity.showWaitingState();
    }

    @Override
    public void onFailure(ApiError error) {
      activity.handleError(activity, error);
    }
  }

  /** The status bar of the older screens: transparent over the page. */
  public void initStatusBar() {
    setStatusBarTransparent();
  }
}
