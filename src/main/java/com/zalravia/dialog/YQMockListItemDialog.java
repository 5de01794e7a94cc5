/*
 * Shows the exams of one mock group as tappable rows in a frameless, translucent dialog, and
 * decides what a tapped row does from that exam's state. A submitted exam opens the score screen,
 * an exam flagged for make-up asks the activity repository to enter it, and any other exam swaps
 * the info panel for a diamond-purchase panel. setMockGroup must run before the view is created,
 * because onCreateView reads the group's exams and course URL without a null check. Each row
 * carries its YQMockExam as its view tag. onClick copies that exam into selectedExam, and the
 * later purchase and request steps use it. ClickTracker page start and end are recorded in
 * onCreateView and onDismiss.
 */
package com.zalravia.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.mine.YQMakeDiamondActivity;
import com.zalravia.activity.mock.YQScoreActivity;
import com.zalravia.activity.questions.YQExamExerciseActivity;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQMockListItemDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only when a row is tapped. requestMakeUp and openExerciseList read its id, so they rely
     * on an earlier row tap.
     */
    YQMockExam selectedExam;
    View clickedView;
    /**
     * Two panels that showDiamondPanel and the cancel_item button switch between. showDiamondPanel
     * hides the info panel and shows the buy panel, and cancel_item does the reverse.
     */
    View buyLayout, infoLayout;
    private View rootView;
    /**
     * Computed in showDiamondPanel as the user's diamonds compared with the group's crystal cost.
     * For example, 30 diamonds against a cost of 50 gives false, so the buy button opens the
     * diamond shop instead of requesting a make-up.
     */
    private boolean canAfford;
    /**
     * Stays null until setMockGroup receives a non-null group. onCreateView and every click branch
     * dereference it.
     */
    private YQMockGroup mockGroup;
    /**
     * Shared scratch value that several styling steps overwrite. setBackgroundResource reads
     * whichever attribute was resolved last, so when getActivity() is null the previous row's
     * value is reused.
     */
    private TypedValue typedValue;


    public YQMockListItemDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        typedValue = new TypedValue();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Each click is recorded before dispatch, including taps that the fast-click guard then
        // rejects.
        ClickTracker.getInstance().onViewClick(v);
        switch (v.getId()) {
            case R.id.mock_container:
                // A repeated tap shows a toast and returns before selectedExam changes, so one
                // exam cannot trigger two navigations or requests.
                if (app.common.click.FastClickChecker.isFastClick()) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                clickedView = v;
                selectedExam = (YQMockExam) clickedView.getTag();
                // The branch order matters: a submitted exam always goes to its score, even if it
                // is also flagged for make-up. Only unsubmitted exams reach the make-up or diamond
                // branches.
                if (selectedExam.getSubmitStatus() > 0) {
                    openScore(selectedExam.getId(), mockGroup.getId(), mockGroup.getEndTime());
                } else {
                    if (selectedExam.isCanMakeUp()) {
                        // 重考
                        requestMockEnter(selectedExam.getId());
                    } else {
                        // The cost passed is the group's crystal count, not a per-exam value, so
                        // every exam in the group costs the same.
                        showDiamondPanel(mockGroup.getCrystals());
                    }
                }
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.diamond_buy:
                if (app.common.click.FastClickChecker.isFastClick()) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                // Uses the affordability computed the last time the panel was shown, not a fresh
                // diamond count.
                if (canAfford) {
                    //request make up
                    requestMakeUp();
                } else {
                    //open diamond
                    openDiamondShop();
                    // Only the shop path closes the dialog. The make-up path leaves it open while
                    // the repository request runs.
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.cancel_item:
                // Returns to the exam list without clearing selectedExam.
                buyLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.analysis_course:
                if (app.common.click.FastClickChecker.isFastClick()) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                // 购课链接
                openWebPage(mockGroup.getCourseUrl(), true, 0);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQMockListItemDialog");
        rootView = inflater.inflate(R.layout.dialog_single_mock_list, container);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        buyLayout = rootView.findViewById(R.id.dialog_buy);
        infoLayout = rootView.findViewById(R.id.dialog_info);
        ((TextView) rootView.findViewById(R.id.analysis_course)).setCompoundDrawablesWithIntrinsicBounds(
                0, 0, ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.act_common_forward_color_icon).resourceId, 0);
        // Rows are appended here in the order getExams returns them. An empty list leaves the
        // container empty.
        LinearLayout examContainer = (LinearLayout) rootView.findViewById(R.id.layout_container);
        List<YQMockExam> exams = mockGroup.getExams();
        for (YQMockExam mockExam : exams) {
            // The row is inflated without a parent and gets its layout params only when addView
            // places it in the LinearLayout.
            View examView = inflater.inflate(R.layout.item_single_mock_list, null);
            examView.setOnClickListener(this);
            TextView mockName = (TextView) examView.findViewById(R.id.mock_name);
            mockName.setText(mockExam.getCourse());
            TextView mockStatus = (TextView) examView.findViewById(R.id.mock_status);
            // These three styles match the three click branches: submitted, make-up allowed, and
            // diamond retest.
            if (mockExam.getSubmitStatus() > 0) {
                if (getActivity() != null) {
                    // Resolves the text color into the shared typedValue. The next lines read its
                    // resourceId and then replace it with the button drawable.
                    getActivity().getTheme().resolveAttribute(R.attr.color_ffffff_b2c0d4, typedValue, true);
                }
                mockStatus.setText(R.string.score_result);
                if (getActivity() != null) {
                    mockStatus.setTextColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));
                }
                if (getActivity() != null) {
                    typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.dialog_mock_item_exam_status_button_drawable);
                }
                mockStatus.setBackgroundResource(typedValue.resourceId);
                mockStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if (mockExam.isCanMakeUp()) {//补考
                    styleRetestButton(mockStatus);
                } else {//水晶重考
                    ((TextView) examView.findViewById(R.id.mock_status)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mock_retest_cost_diamond, 0, 0, 0);
                    if (getActivity() != null) {
                        mockStatus.setTextColor(ContextCompat.getColor(getActivity(), resolveTextColor().resourceId));
                    }
                    if (getActivity() != null) {
                        typedValue = resolveProvinceBackground(getActivity());
                    }
                    mockStatus.setBackgroundResource(typedValue.resourceId);
                }
            }
            // onClick reads this tag to find the exam behind the tapped row.
            examView.setTag(mockExam);
            examContainer.addView(examView);
        }
        // The course link row appears, and its analytics event is reported, only when the group
        // has a non-empty course URL.
        if (!TextUtils.isEmpty(mockGroup.getCourseUrl())) {
            TextView tv = (TextView) rootView.findViewById(R.id.analysis_course);
            tv.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                tv.setTextColor(ContextCompat.getColor(getActivity(), ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95).resourceId));
            }
            tv.setOnClickListener(this);
            reportEventWithExtra(getString(R.string.invalid_data), getString(R.string.invalid_data), "全部模考页购课广告");
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQMockListItemDialog");
    }

    /**
     * Compares the user's diamond count with cost, fills both labels and the buy button, and then
     * flips the panels. For example, 80 diamonds against a cost of 50 sets canAfford true and
     * labels the button to_buy, so tapping it calls requestMakeUp.
     */
    private void showDiamondPanel(int cost) {
        int diamond = YQUserInfo.getInstance().getDiamond();
        canAfford = diamond >= cost;
        if (getActivity() != null) {
            TextView diamondPanel = (TextView) rootView.findViewById(R.id.diamond_cost);
            diamondPanel.setText(getActivity().getString(R.string.retest_cost_diamond, cost));
        }
        if (getActivity() != null) {
            TextView diamondCount = (TextView) rootView.findViewById(R.id.diamond_count);
            diamondCount.setText(getActivity().getString(R.string.retest_account_diamond, diamond));
        }

        TextView diamondBuy = (TextView) rootView.findViewById(R.id.diamond_buy);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.cancel_item);
        // The listeners are attached each time the panel opens. That is harmless because
        // setOnClickListener replaces the previous listener.
        diamondBuy.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (getActivity() != null) {
            diamondBuy.setText(getActivity().getString(canAfford ? R.string.to_buy : R.string.retest_diamond_not_enough));
        }
        if (getActivity() != null) {
            diamondBuy.setTextColor(ContextCompat.getColor(getActivity(), resolveTextColor().resourceId));
        }

        infoLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Returns a newly resolved themed text color and does not touch the shared typedValue field.
     */
    private TypedValue resolveTextColor() {
        return ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4);
    }


    /**
     * A null argument is ignored and the previous group is kept.
     */
    public void setMockGroup(YQMockGroup mockGroup) {
        if (mockGroup != null) {
            this.mockGroup = mockGroup;
        }
    }

    /**
     * 重置重考按钮
     *
     * @param mockStatus 按钮控件
     */
    private void styleRetestButton(TextView mockStatus) {
        mockStatus.setText(R.string.go_retest); // 重考
        if (getActivity() != null) {
            mockStatus.setTextColor(ContextCompat.getColor(getActivity(), resolveTextColor().resourceId));
        }
        if (getActivity() != null) {
            // Overwrites the shared typedValue with the background drawable attribute that the
            // next line applies.
            typedValue = resolveProvinceBackground(getActivity());
        }
        mockStatus.setBackgroundResource(typedValue.resourceId);
        mockStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 设置重考和前往按钮样式
     *
     * @param activity Acticity
     * @return 资源
     */
    private TypedValue resolveProvinceBackground(Activity activity) {
        return ViewStyler.getInstance().resolveAttribute(activity, R.attr.dialog_mock_item_province_bg_drawable);
    }

    /**
     * The URL goes to the deep-link handler first. The in-app web view opens only when handle
     * returns false.
     */
    protected void openWebPage(String url, boolean isSharing, int adId) {
        YQAdsDeepLinkActivity handler = new YQAdsDeepLinkActivity(getActivity(), "全部模考页购课广告", adId);
        if (!handler.handle(url)) {
            Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "全部模考页购课广告");
            intent.putExtra("URL", url);
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("INTENT_AD_ID", adId);
            startActivity(intent);
        }
    }

    private void requestMakeUp() {
        // Sends the group id and the selected exam id. MockMakeUpCallback receives this dialog to
        // act on the response.
        Injection.provideActivityRepository().getMockMakeUp(mockGroup.getId(), selectedExam.getId(), new MockMakeUpCallback(this));
    }

    protected void openDiamondShop() {
        Intent intent = new Intent(getActivity(), YQMakeDiamondActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity");
        startActivity(intent);
    }

    /**
     * Passes exam and group ids plus the group end time to the score screen under fixed extra
     * keys.
     */
    protected void openScore(int examId, int groupId, long endTime) {
        Intent intent = new Intent(getActivity(), YQScoreActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity");
        intent.putExtra("exam_id", examId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("end_time", endTime);
        startActivity(intent);
    }

    private void openExerciseList(ArrayList<YQQuestion> list, YQMockExam exam) {
        // The mock exam id comes from selectedExam, not from the exam argument, which is only
        // serialized into the intent.
        openExercise(exam, list, mockGroup.getId(), selectedExam.getId(), mockGroup.getEndTime());
    }

    private void openExercise(YQMockExam exam, ArrayList<YQQuestion> questions, int groupId, int mockExamId, long endTime) {
        Intent intent = new Intent(getActivity(), YQExamExerciseActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity");
        intent.putExtra("MISSION_ID", 0);
        intent.putExtra("FROM_TYPE", 12);
        // The exam travels as a JSON string made by YQGsonUtils, while the question list goes in
        // as a list extra.
        intent.putExtra("INTENT_EXTRA_STRING", YQGsonUtils.toJson(exam));
        intent.putExtra("INTENT_EXAM_QUESTIONS", questions);
        intent.putExtra("MOCK_GROUP_ID", groupId);
        intent.putExtra("MOCK_EXAM_ID", mockExamId);
        intent.putExtra("END_TIME", endTime);
        startActivity(intent);
    }

    private void requestMockEnter(int mockExamId) {
        // Entry for a make-up retest. The result is handled by MockEnterCallback, which holds this
        // dialog.
        Injection.provideActivityRepository().getMockEnter(mockExamId, new MockEnterCallback(this));
    }

    /**
     * Thin wrappers that forward to DialogHelper.EventTracker.
     */
    private void reportEvent(String eventPage, String source) {
        com.zalravia.util.DialogHelper.EventTracker.track(eventPage, source);
    }

    private void reportEventWithExtra(String eventPage, String source, String extra) {
        com.zalravia.util.DialogHelper.EventTracker.trackWithExtra(eventPage, source, extra);
    }
}
