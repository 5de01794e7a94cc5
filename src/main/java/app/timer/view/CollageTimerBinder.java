/*
 * Fills the text of a collage timer's views. When a time segment changes or a suffix is added, it
 * looks up the TextView with the ID given at construction inside the passed view and sets the
 * supplied string. Position arguments are ignored. If the ID is not found, or the view is not a
 * TextView, nothing is written.
 */
package app.timer.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zalravia.base.view.timer_view.YQCollageTimerView;

/**
 * 集合页计时器view处理类
 */
public class CollageTimerBinder implements YQCollageTimerView.CollageViewUpdater {

    /**
     * Looked up inside each time segment view, not in the whole layout.
     */
    @IdRes
    private int timeTextViewId;

    @IdRes
    private int suffixTextViewId;

    public CollageTimerBinder(@IdRes int timeTextViewId, @IdRes int suffixTextViewId) {
        this.timeTextViewId = timeTextViewId;
        this.suffixTextViewId = suffixTextViewId;
    }

    @Override
    public void onSuffixAdded(View pSuffixView, int pSuffixPosition, String pSuffixDisplayString) {
        // The suffix text is whatever the timer view supplies.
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
