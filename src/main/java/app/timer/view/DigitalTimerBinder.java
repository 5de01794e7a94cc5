/*
 * Updates a digital timer's views: time segments get the supplied string through a TextView looked
 * up by the stored ID. Every suffix is set to a colon, because this callback receives no display
 * string. Positions are ignored, and a lookup that finds nothing or a non-TextView view leaves the
 * view unchanged.
 */
package app.timer.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zalravia.base.view.timer_view.YQDigitalTimerView;

/**
 * 数字计时器view处理类，后缀固定显示":"
 */
public class DigitalTimerBinder implements YQDigitalTimerView.DigitalViewUpdater {

    /**
     * Looked up inside each time segment view.
     */
    @IdRes
    private int timeTextViewId;

    @IdRes
    private int suffixTextViewId;

    public DigitalTimerBinder(@IdRes int timeTextViewId, @IdRes int suffixTextViewId) {
        this.timeTextViewId = timeTextViewId;
        this.suffixTextViewId = suffixTextViewId;
    }

    @Override
    public void onTimeChanged(View pTimeView, int pTimePosition, String pTimeDisplayString) {
        View textView = pTimeView.findViewById(timeTextViewId);
        if (textView != null && textView instanceof TextView) {
            ((TextView)textView).setText(pTimeDisplayString);
        }
    }

    @Override
    public void onSuffixAdded(View pSuffixView, int pSuffixPosition) {
        // A colon is always written, whatever the suffix position.
        View textView = pSuffixView.findViewById(suffixTextViewId);
        if (textView != null && textView instanceof TextView) {
            ((TextView)textView).setText(":");
        }
    }
}
