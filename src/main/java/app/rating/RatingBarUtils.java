/*
 * Static helpers for a star rating bar: detecting a tap, turning a touch x into a rating for the
 * star view under it, and clamping a rating. One DecimalFormat with a '.' separator and at most
 * two fraction digits is created lazily and shared.
 */
package app.rating;

import android.view.MotionEvent;

import com.zalravia.base.view.ratingbar.PartialView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RatingBarUtils {
  private static final int TAP_TIMEOUT_MS = 200;
  private static final int TAP_SLOP = 5;
  private static DecimalFormat decimalFormat;

  public static boolean isTap(float x, float y, MotionEvent event) {
    // A tap lasts at most 200 ms from down and stays within 5 px of (x, y) on each axis.
    if (event.getEventTime() - event.getDownTime() > TAP_TIMEOUT_MS) return false;
    float xAbs = Math.abs(x - event.getX());
    float yAbs = Math.abs(y - event.getY());
    return !(xAbs > TAP_SLOP || yAbs > TAP_SLOP);
  }

  public static float calculateRating(PartialView partialView, float stepSize, float x) {
    DecimalFormat decimalFormat = RatingBarUtils.getDecimalFormat();
    // The star's tag must be an Integer. Example: tag 3, left 100, width 50, x 130, step 0.5 gives
    // fraction 0.6, round(1.2) = 1, value 0.5, rating 3 - 0.5 = 2.5.
    float floatValue = Float.parseFloat(decimalFormat.format((x - partialView.getLeft()) / partialView.getWidth()));

    float value = Math.round(floatValue / stepSize) * stepSize;

    float valueOfPartial = value;

    value = (Integer) partialView.getTag() - (1 - valueOfPartial);

    return Float.parseFloat(decimalFormat.format(value));
  }

  public static float normalizeRating(float rating, int stars, float stepSize) {
    if (rating < 0) {
      rating = 0;
    }
    if (rating > stars) {
      rating = stars;
    }
    return rating % stepSize == 0 ? rating : stepSize;
  }

  public static DecimalFormat getDecimalFormat() {
    if (decimalFormat == null) {
      // English symbols keep the output parseable by Float.parseFloat under any default locale.
      DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
      otherSymbols.setDecimalSeparator('.');
      decimalFormat = new DecimalFormat("#.##", otherSymbols);
    }
    return decimalFormat;
  }
}
