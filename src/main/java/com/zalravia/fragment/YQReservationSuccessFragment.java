/*
 * Shows the confirmation screen after a lesson is reserved. It reads the course and the lesson
 * that the hosting activity received as intent extras. onCreateView fills the time, teacher and
 * day lines from the lesson and from the course progress entry with the same lesson id, then wires
 * the remark and reserve-again views to onClick. The remark view opens the lesson's remark URL in
 * a web view activity, and reserve-again goes to whatever ReserveAgainListener was set beforehand.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.R;

public class YQReservationSuccessFragment extends YQBaseFragment implements View.OnClickListener {
    private YQLesson lesson;
    /**
     * Optional callback; onClick skips it when it has not been set, so the fragment works without
     * one.
     */
    private ReserveAgainListener reserveAgainListener;

    public static YQReservationSuccessFragment newInstance() {
        return new YQReservationSuccessFragment();
    }

    public void setReserveAgainListener(ReserveAgainListener reserveAgainListener) {
        this.reserveAgainListener = reserveAgainListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reservation_success, container, false);

        // Both extras must be present on the activity intent: course and lesson are dereferenced
        // below without null checks, and lesson is kept in a field because onClick reads its
        // remark URL later.
        YQCourse course = getActivity().getIntent().getParcelableExtra("INTENT_COURSE_DETAILS");
        lesson = getActivity().getIntent().
                getParcelableExtra("INTENT_LESSON_DETAIL");
        // The time line shows the lesson's reservation end, not its start, formatted through
        // TimeUtils.
        String startDate = TimeUtils.getInstance().formatDate(lesson.getReservationEnd());
        ((TextView) rootView.findViewById(android.support.v4.R.id.time)).
                setText(getString(R.string.reserve_lesson_create_time, startDate));

        // Teacher name and times come from the course progress record looked up by the lesson id,
        // so the course extra must carry progress for this very lesson or the chained getters
        // fail.
        String rawText = getString(R.string.reserve_teacher, course.getProgress().getLessonDataById(lesson.getId()).getReservation().getTeacherName());
        ((TextView) rootView.findViewById(R.id.teacher)).
                setText(AppStateUtils.getInstance().buildHighlightText(getActivity(), rawText, 5, getHighlightColor().resourceId));
        // The day line joins the start time, formatted with the decimal_format6 pattern, and the
        // formatted end time with a tilde, giving text such as "start~end", which is then inserted
        // into the reserve_day string.
        rawText = getString(R.string.reserve_day, TimeUtils.getInstance()
                .formatStart(course.getProgress().getLessonDataById(lesson.getId()).getReservation().getStartTime(),
                        getString(R.string.decimal_format6))
                + "~" + TimeUtils.getInstance().formatEnd(course.getProgress().getLessonDataById(lesson.getId()).getReservation().getEndTime()));
        ((TextView) rootView.findViewById(R.id.day)).
                setText(AppStateUtils.getInstance().buildHighlightText(getActivity(), rawText, 5, getHighlightColor().resourceId));

        rootView.findViewById(R.id.remark).setOnClickListener(this);
        rootView.findViewById(R.id.reserve_again).setOnClickListener(this);
        return rootView;
    }

    /**
     * Launches the shared web view activity with the given URL and title and a fixed forward tag;
     * the title is shown by that activity.
     */
    protected void openWebPage(String url, String title) {
        Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "预约规则");
        intent.putExtra("URL", url);
        intent.putExtra("INTENT_WEBVIEW_TITLE", title);
        startActivity(intent);
    }

    /**
     * Resolves a theme attribute so the highlight follows the current theme; callers pass on only
     * the resourceId of the result.
     */
    protected TypedValue getHighlightColor() {
        int attr = R.attr.color_27c2b2_4c6382_38b0fb_4c6382;
        return ViewStyler.getInstance().resolveAttr(getContext(), attr);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both trackers run before the switch, so every click on either view is recorded,
        // including taps that are later throttled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.remark:
                // FastClickChecker throttles repeated taps so that a double tap does not open two
                // web pages. A throttled tap shows a toast instead.
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                openWebPage(lesson.getRemark(), getString(R.string.reservation_rule_title));
                break;
            case R.id.reserve_again:
                if (reserveAgainListener != null) reserveAgainListener.onReserveAgain();
                break;
            default:
                break;
        }
    }

    public interface ReserveAgainListener {
        void onReserveAgain();
    }
}
