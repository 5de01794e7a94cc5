/*
 * Supplies the exam-specific numbers that BaseExamActivity uses to place a tip view: a horizontal
 * position for the tip by active location, base offsets per index, and left/right position
 * remapping, plus the category, type and stage strings. calculateTipPosition resets and may raise
 * the static BaseExamActivity.tipLineCount, which getBaseOffset then reads, so a base offset
 * reflects the most recent tip calculation.
 */
package com.zalravia.activity.login;

import android.os.Bundle;
import android.view.View;

import app.util.AppStateUtils;
import com.zalravia.util.ScreenUtil;
import com.zalravia.R;

public class YQExamTargetActivity extends BaseExamActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Only indexes 1, 2 and 4 get a 40dp offset. When the last tip calculation wrapped (tipLineCount
   * above zero), the available and ellipsize lengths are added on top. Every other index gets 0.
   */
  @Override protected int getBaseOffset(int index, int availableLen, int ellipsizeLen) {
    if (index == 1 || index == 2 || index == 4) {
      if (BaseExamActivity.tipLineCount > 0) {
        return AppStateUtils.getInstance().dpToPx(40.0F) + availableLen + ellipsizeLen;
      } else {
        return AppStateUtils.getInstance().dpToPx(40.0F);
      }
    }
    return 0;
  }

  /**
   * Position 4 moves one step left to 3, or to 2 when the views share one line and the framework
   * is monitored. The monitored flag is ignored when they are not on one line, and other positions
   * pass through unchanged.
   */
  @Override protected int adjustPlacementLeft(boolean areViewsOnOneLine, boolean isFrameworkMonitored, int position) {
    if (areViewsOnOneLine) {
      if (isFrameworkMonitored && position == 4) {
        return 2;
      } else if (position == 4) {
        return position - 1;
      } else {
        return position;
      }
    } else if (position == 4) {
      return position - 1;
    } else {
      return position;
    }
  }

  /**
   * Mirror of adjustPlacementLeft for position 2: it becomes 3, or 4 when on one line and
   * monitored, and other positions are unchanged.
   */
  @Override protected int adjustPlacementRight(boolean areViewsOnOneLine, boolean isFrameworkMonitored, int position) {
    if (areViewsOnOneLine) {
      if (isFrameworkMonitored && position == 2) {
        return 4;
      } else if (position == 2) {
        return position + 1;
      } else {
        return position;
      }
    } else if (position == 2) {
      return position + 1;
    } else {
      return position;
    }
  }

  @Override protected String getExamCategoryName() {
    return getString(R.string.civil_servant);
  }

  @Override protected String getExamTypeName() {
    return getString(R.string.national_exam);
  }

  @Override protected String getExamStageName() {
    return getString(R.string.exam_written);
  }

  @Override
  protected int calculateTipPosition(int activeLocation, int avail, int ellipsize, int offsetLeft, int gap, int baseOffset, View tipView, String tipText) {
    // Locations 0 and 3, and any value outside 0 to 4, return this 0.
    int ret = 0;
    // Cleared on every call, so only an overflowing case 4 can leave a wrapped line count for
    // getBaseOffset.
    BaseExamActivity.tipLineCount = 0;
    switch (activeLocation) {
      case 0:
        break;
      case 1:
        float ratio0 = measureTextRatio(tipView, tipText);
        // The text ratio moves the tip by 16dp for each 0.1 above 0.4, e.g. a ratio of 0.5 gives
        // avail - 96dp + 16dp. A ratio below 0.4 moves it left instead, and the int cast truncates
        // toward zero.
        ret = (int) (avail - AppStateUtils.getInstance().dpToPx(96.0F) + AppStateUtils.getInstance().dpToPx(16.0F) * ((ratio0 - 0.4) * 10.0));
        break;
      case 2:
        float ratio1 = measureTextRatio(tipView, tipText);
        ret = (int) (baseOffset + ellipsize - AppStateUtils.getInstance().dpToPx(128.0F) + AppStateUtils.getInstance().dpToPx(16.0F) * ((ratio1 - 0.2) * 10.0));
        break;
      case 3:
        break;
      case 4:
        // The tip does not fit on the screen: shift it left and wrap
        if (measureTipWidth(tipText) + (baseOffset + ellipsize) + gap + avail > ScreenUtil.getInstance().getScreenWidth()) {
          BaseExamActivity.tipLineCount++;
          float ratio2 = measureTextRatio(tipView, tipText);
          // Ratios of 0.2 or less are clamped, so the tip never goes further left than avail -
          // 128dp; e.g. a ratio of 0.35 gives avail - 128dp + 24dp.
          if (ratio2 > 0.2) {
            ret = (int) (avail - AppStateUtils.getInstance().dpToPx(128.0F) + AppStateUtils.getInstance().dpToPx(16.0F) * ((ratio2 - 0.2) * 10.0));
          } else {
            ret = avail - AppStateUtils.getInstance().dpToPx(128.0F);
          }
        } else {
          // When the tip fits, half the spare width between the view and its text is subtracted,
          // so the text rather than the view edge lines up at baseOffset + ellipsize.
          float fix = (measureViewWidth(tipView) - measureTextWidth(tipText)) / 2.0F;
          ret = (int) (baseOffset + ellipsize - fix);
        }
        break;
    }
    return ret;
  }
}
