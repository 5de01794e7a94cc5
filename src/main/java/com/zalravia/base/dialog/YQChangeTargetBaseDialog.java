/*
 * Confirms a switch of the user's exam target. It shows course, area, exam and type lines colored
 * with a theme color, and on yes opens an exam-target screen through ARouter. The four public text
 * getters return empty strings here and feed those lines. onCreateView hides the course and area
 * lines when the session lacks that data. Callers may set a forward tag used in navigation and a
 * callback that runs on every dismissal.
 */
package com.zalravia.base.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.callback2.ActionCallback;
import app.user.UserSession;
import app.util.NetworkHelper;
import app.context.AppContext;
import app.common.click.FastClickChecker;

public class YQChangeTargetBaseDialog extends DialogFragment implements View.OnClickListener {

    private static final String stageLabel = "幼儿园";
    private static final String certificateLabel = "教师资格证";
    public ActionCallback dismissCallback;
    public String forwardTag;
    /**
     * Resolved in onCreateView; applyColor reads it, so applyColor cannot run before the view is
     * created.
     */
    private TypedValue themeValue;

    public YQChangeTargetBaseDialog() {
        setStyle(STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    /**
     * Colors from index 3 to the end, leaving the first three characters plain; text needs at
     * least three characters for the span range to be valid.
     */
    private SpannableString applyColor(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                themeValue.resourceId)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getCourseText() {
        return "";
    }

    public String getAreaText() {
        return "";
    }

    public String getExamText() {
        return "";
    }

    public String getTypeText() {
        return "";
    }

    /**
     * Teacher-service builds open the choose-exam-target screen with only the not-from-register
     * flag; others open the exam-target screen and also pass forwardTag plus the pop-choose and
     * from-home flags.
     */
    public void navigateToExamTarget() {
        if (AppContext.getInstance().isTeacherService()) {
            ARouter.getInstance().build("/login/choose_exam_target").withBoolean(
                    "INTENT_IS_FROM_REGISTER", false).navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target").withString("INTENT_FORWARD_TAG",
                    forwardTag).withBoolean("KEY_POP_CHOOSE_EXAM_TARGET", true).withBoolean
                    ("INTENT_IS_FROM_REGISTER", false).withBoolean(
                    "INTENT_FROM_HOME", true).navigation();
        }
    }

    public void setDismissCallback(ActionCallback callBack) {
        dismissCallback = callBack;
    }

    public void setForwardTag(String forwardString) {
        forwardTag = forwardString;
    }

    @Override
    public void onClick(View v) {
        // A click that the checker reports as too quick only shows a toast and leaves the dialog
        // open.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }
        // The dialog closes before the network check, so with no network the user sees the toast
        // after the dialog is already gone.
        dismiss();
        int id = v.getId();
        if (id == R.id.yes) {
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQBaseActivity) getActivity()).showNoNetworkToast();
                return;
            }
            navigateToExamTarget();
            dismissAllowingStateLoss();
        } else if (id == R.id.no) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_target_dialog, container, false);
        themeValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0,
                themeValue, true);

        getCourseText();
        getAreaText();
        getExamText();
        getTypeText();

        // The course line is hidden when the course or segment is empty or the segment equals
        // stageLabel; short-circuiting means equals is never called on a null segment.
        if (TextUtils.isEmpty(UserSession.getInstance().getCourse()) || TextUtils.isEmpty(UserSession.getInstance()
                .getSegment()) || UserSession.getInstance().getSegment()
                .equals(stageLabel)) {
            rootView.findViewById(R.id.course).setVisibility(View.GONE);
        } else {
            TextView courseView = (TextView) rootView.findViewById(R.id.course);
            courseView.setText(applyColor(getCourseText()));
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getProvince())) {
            rootView.findViewById(R.id.area).setVisibility(View.GONE);
        } else {
            TextView areaView = (TextView) rootView.findViewById(R.id.area);
            areaView.setText(applyColor(getAreaText()));
        }
        TextView examView = (TextView) rootView.findViewById(R.id.exam);
        examView.setText(applyColor(getExamText()));

        TextView typeView = (TextView) rootView.findViewById(R.id.type);
        typeView.setText(applyColor(getTypeText()));

        rootView.findViewById(R.id.yes).setOnClickListener(this);
        rootView.findViewById(R.id.no).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whichever button or touch caused it, as long as a callback was
        // set.
        if (dismissCallback != null) {
            dismissCallback.onAction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Example: on a 1080 px wide display, the dialog becomes 918 px wide and centered.
            attributes.width = (int) (display.getWidth() * 0.85);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

}
