/*
 * Asks the user to confirm changing the exam target and shows the current course, area, exam and
 * type as highlighted lines. The line text comes from four protected hooks that return empty
 * strings here and are meant to be overridden. onCreateView resolves the highlight colour into
 * colorValue before building the lines, because highlightText needs it. Confirming opens the
 * exam-target screen, or login when the user is not logged in. Page start and end are reported to
 * ClickTracker from onCreateView and onDismiss.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.login.YQExamTargetActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

public class YQChangeTargetBaseDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Theme colour for the highlights; null until onCreateView resolves it.
     */
    private TypedValue colorValue;

    /**
     * Passed both as the event label and as the forward tag of the exam-target page.
     */
    protected String targetName;

    // 从第 4 个字符（冒号之后）开始着色
    private SpannableString highlightText(String wholeText) {
        // Colours from index 3 to the end, so the text must be at least three characters long.
        SpannableString spannableString = new SpannableString(wholeText);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), colorValue.resourceId)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public YQChangeTargetBaseDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    public void setTargetName(String name) {
        this.targetName = name;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        // A rapid repeat click only shows a toast; the dialog stays open and nothing is tracked as
        // an event.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }
        // Closing comes before the switch, so every accepted click closes the dialog, including
        // when login is shown instead.
        dismiss();
        switch (v.getId()) {
            case R.id.yes:
                MobclickAgent.onEvent(getActivity(), "click_change_my_goal_shell_windows");

                // When logged out, the change event and the navigation are both skipped.
                if (!LoginChecker.isLoggedIn()) {
                    ((BaseActivity) getActivity()).showLogin();
                    return;
                }

                EventTracker.getInstance().trackEvent(targetName, getString(R.string.sure_to_change));
                openExamTargetPage();
                dismissAllowingStateLoss();
                break;
            case R.id.no:
                EventTracker.getInstance().trackEvent(targetName, getString(R.string.think_about_it));
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_target_dialog, container, false);

        ClickTracker.getInstance().onPageStart("YQChangeTargetBaseDialog");
        colorValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.color_06c1ae_6e7e95_38b0fb_6e7e95, colorValue, true);

        String course = getCourseText();
        String area = getAreaText();
        String exam = getExamText();
        String type = getTypeText();

        // The course line is hidden when the course or segment is empty, or when the segment is
        // exactly 幼儿园.
        if (TextUtils.isEmpty(YQUserInfo.getInstance().getCourse())
                || TextUtils.isEmpty(YQUserInfo.getInstance().getSegment())
                || YQUserInfo.getInstance().getSegment().equals("幼儿园")) {
            view.findViewById(R.id.course).setVisibility(View.GONE);
        } else {
            TextView courseTextView = (TextView) view.findViewById(R.id.course);
            courseTextView.setText(highlightText(course));
        }

        // The area line is hidden when the province is empty or the exam starts with 教师资格证;
        // getExam must not return null here.
        if (TextUtils.isEmpty(YQUserInfo.getInstance().getProvince())
                || YQUserInfo.getInstance().getExam().startsWith("教师资格证")) {
            view.findViewById(R.id.area).setVisibility(View.GONE);
        } else {
            TextView areaTextView = (TextView) view.findViewById(R.id.area);
            areaTextView.setText(highlightText(area));
        }

        TextView examTextView = (TextView) view.findViewById(R.id.exam);
        examTextView.setText(highlightText(exam));

        TextView typeTextView = (TextView) view.findViewById(R.id.type);
        typeTextView.setText(highlightText(type));

        view.findViewById(R.id.yes).setOnClickListener(this);
        view.findViewById(R.id.no).setOnClickListener(this);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQChangeTargetBaseDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizing on every resume keeps the window at 85% of the display width, centred, e.g.
        // 1080 px gives 918.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = (int) (0.85 * display.getWidth());
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
    }

    protected void openExamTargetPage() {
        Intent intent = new Intent(getActivity(), YQExamTargetActivity.class);
        // Also marks the launch as coming from home.
        intent.putExtra("INTENT_FORWARD_TAG", targetName);
        intent.putExtra("INTENT_FROM_HOME", true);
        startActivity(intent);
    }

    /**
     * Each hook supplies one line's full text; subclasses build it from user data.
     */
    protected String getCourseText() {
        return "";
    }

    protected String getAreaText() {
        return "";
    }

    protected String getExamText() {
        return "";
    }

    protected String getTypeText() {
        return "";
    }
}
