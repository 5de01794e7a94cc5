/*
 * Implements the YQTimerViewMinAndS.TimerViewUpdater callbacks: update writes the already
 * formatted time string into the TextView found by timeViewId, and onViewCreated writes a colon
 * into the TextView found by suffixViewId.
 */
package app.mission.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zalravia.base.view.timer_view.YQTimerViewMinAndS;

/**
 * 倒计时的时间和后缀文字绑定，后缀显示为冒号
 */
public class ColonTimerTextBinder implements YQTimerViewMinAndS.TimerViewUpdater {
  @IdRes
  private int timeViewId;
  @IdRes
  private int suffixViewId;

  public ColonTimerTextBinder(int timeTextViewId, int suffixTextViewId) {
    this.timeViewId = timeTextViewId;
    this.suffixViewId = suffixTextViewId;
  }

  @Override
  public void update(View subTimeView, int subTime, String formattedSubTime) {
    View timeView = subTimeView.findViewById(timeViewId);
    // A missing id or a match that is not a TextView is skipped without error, leaving the text
    // unchanged.
    if (timeView != null && timeView instanceof TextView) {
      ((TextView) timeView).setText(formattedSubTime);
    }
  }

  @Override
  public void onViewCreated(View suffixView, int pos) {
    View suffixText = suffixView.findViewById(suffixViewId);
    if (suffixText != null && suffixText instanceof TextView) {
      ((TextView) suffixText).setText(":");
    }
  }
}
