/*
 * Implements the YQDigitalTimerViewMinAndSec.DigitalViewUpdater callbacks: update writes the
 * formatted time string into the TextView found by timeViewId, and onViewCreated writes a single
 * space into the TextView found by suffixViewId, so segments are separated by blanks.
 */
package app.mission.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zalravia.base.view.timer_view.YQDigitalTimerViewMinAndSec;

/**
 * 数字倒计时的时间和后缀文字绑定，后缀显示为空格
 */
public class DigitalTimerTextBinder implements YQDigitalTimerViewMinAndSec.DigitalViewUpdater {
  @IdRes
  private int timeViewId;
  @IdRes
  private int suffixViewId;

  public DigitalTimerTextBinder(int timeTextViewId, int suffixTextViewId) {
    this.timeViewId = timeTextViewId;
    this.suffixViewId = suffixTextViewId;
  }

  @Override
  public void update(View subTimeView, int subTime, String formattedSubTime) {
    View timeView = subTimeView.findViewById(timeViewId);
    if (timeView != null && timeView instanceof TextView) {
      ((TextView) timeView).setText(formattedSubTime);
    }
  }

  @Override
  public void onViewCreated(View suffixView, int pos) {
    View suffixText = suffixView.findViewById(suffixViewId);
    // A lookup miss or a match that is not a TextView leaves that suffix view untouched.
    if (suffixText != null && suffixText instanceof TextView) {
      ((TextView) suffixText).setText(" ");
    }

  }
}
