/*
 * Updates a course timer's segment views. For each time change or suffix addition, it finds the
 * TextView with the stored ID inside the given view and sets the display string. Position
 * arguments are unused. A missing or non-TextView match is silently skipped.
 */
package app.timer.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zalravia.base.view.timer_view.YQCourseTimerView;

/**
 * 课程计时器view处理类
 */
public class CourseTimerBinder implements YQCourseTimerView.CourseViewUpdater {
    /**
     * Resolved against each segment view passed to onTimeChanged.
     */
    @IdRes
    private int timeTextViewId;

    @IdRes
    private int suffixTextViewId;

    public CourseTimerBinder(@IdRes int timeTextViewId, @IdRes int suffixTextViewId) {
        this.timeTextViewId = timeTextViewId;
        this.suffixTextViewId = suffixTextViewId;
    }

    @Override
    public void onSuffixAdded(View pSuffixView, int pSuffixPosition, String pSuffixDisplayString) {
        // The suffix string comes from the caller.
        View textView = pSuffixView.findViewById(suffixTextViewId);
        if (textView instanceof TextView) {
            ((TextView)textView).setText(pSuffixDisplayString);
        }
    }

    @Override
    public void onTimeChanged(View pTimeView, int pTimePosition, String pTimeDisplayString) {
        View textView = pTimeView.findViewById(timeTextViewId);
        if (textView instanceof TextView) {
            ((TextView)textView).setText(pTimeDisplayString);
        }
    }
}
