/*
 * Fills the text views of a course search row: the course name, the sale-state line, the seat or
 * buyer count and the price block. Night mode picks dedicated night string resources directly; day
 * mode maps the shared TYPE_ constants through three lookup methods to their resources.
 * bindSaleState pairs a time or state text with setSeatDescription, while bindPrice sets the price
 * text and colour and, for purchasable statuses, calls bindOriginalPrice and bindDeductView.
 * Colours are resolved from theme attributes into resource ids at bind time.
 */
package com.zalravia.coursesearch;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseList;

import app.util.AppSettings;
import app.util.AppStateUtils;
import com.zalravia.util.HtmlUtils;
import app.util.TextSpanUtils;
import app.util.TimeUtils;

import java.text.DecimalFormat;

public class YQCourseBindViewHolderHelper {

  /**
   * These are selector keys shared by the three resource lookups at the end of the class, and each
   * lookup maps them differently: TYPE_BOUGHT gives already_bought_number for buyer counts,
   * rest_sale_minute for the countdown, and 0 for start times.
   */
  private static final int TYPE_ON_SALE = 1;
  private static final int TYPE_NOT_ON_SALE = 2;
  private static final int TYPE_BOUGHT = 3;

  private Context context;
  /**
   * Read once at construction and used by buildRestSaleTime and bindSaleState; setSeatDescription
   * reads the setting again on every call instead.
   */
  public boolean nightMode;

  public YQCourseBindViewHolderHelper(Context context) {
    nightMode = AppSettings.getInstance().isNightMode();
    this.context = context;
  }

  private void setSeatDescription(
      YQCourseList course,
      TextView stateDesc,
      boolean onSale,
      Context context) {

    // A seat number of 0 means unlimited. When limited, the displayed bought count is capped at
    // capacity: 50 seats with 30 bought passes (30, 50), while 50 or 60 bought both pass (50, 50).
    boolean limited = course.getCourseData().getSeatNumber() != 0;
    long sellingNumber = course.getCourseData().getSeatNumber();
    long boughtNumber = course.getCourseData().getPeopleNumber();
    int limitBuyNumberRes;
    boolean isNightMode = AppSettings.getInstance().isNightMode();

    if (limited) {
      if (onSale) {
        // In day mode, both the on-sale and not-on-sale paths resolve to limit_buy_number, so the
        // onSale flag only matters through the shared night string.
        limitBuyNumberRes = AppSettings.getInstance().isNightMode() ? R.string.limit_buy_number_night : getBuyNumberStringRes(TYPE_ON_SALE);
        stateDesc.setText(
            HtmlUtils.fromHtml(
                sellingNumber - boughtNumber > 0
                    ? context.getString(limitBuyNumberRes, boughtNumber, sellingNumber)
                    : context.getString(limitBuyNumberRes, sellingNumber, sellingNumber)));
      } else {
        limitBuyNumberRes = isNightMode ? R.string.limit_buy_number_night : getBuyNumberStringRes(TYPE_NOT_ON_SALE);
        stateDesc.setText(
            HtmlUtils.fromHtml(
                sellingNumber - boughtNumber > 0
                    ? context.getString(
                    limitBuyNumberRes,
                    boughtNumber, sellingNumber)
                    : context.getString(
                    limitBuyNumberRes,
                    sellingNumber, sellingNumber)));
      }
    } else {
      // Combined courses show their combined buy count and return early, skipping the
      // single-course bought count below.
      if (course.isCombineCourse()) {
        final long buyCount = course.getCombineCoursesBuyCount();
        limitBuyNumberRes = isNightMode ? R.string.shilf_buy_count : getBuyNumberStringRes(TYPE_BOUGHT);
        stateDesc.setText(HtmlUtils.fromHtml(context.getString(limitBuyNumberRes, buyCount)));
        return;
      }

      limitBuyNumberRes = isNightMode ? R.string.already_bought_number_night : getBuyNumberStringRes(TYPE_BOUGHT);
      stateDesc.setText(
          HtmlUtils.fromHtml(context.getString(limitBuyNumberRes, boughtNumber)));
    }
  }

  /**
   * The pattern yields four colon-separated fields, passed to the resource as month, day, hour and
   * minute, e.g. "03:07:14:05" becomes "03", "07", "14", "05", so the string must take four
   * arguments.
   */
  private void setFormattedTime(TextView stateDesc, long startTime, int timeStrRes, Context context) {
    String timeString = TimeUtils.getInstance().formatWithPattern(startTime, "MM:dd:HH:mm");
    String[] times = timeString.split(":");
    stateDesc.setText(
        HtmlUtils.fromHtml(context.getString(timeStrRes, times[0], times[1], times[2], times[3])));
  }

  private Spanned buildRestSaleTime(YQCourseList course) {
    // The divisors treat the difference as seconds. For example, 90000 gives 1 day and 1 hour
    // (remainder 3600); exactly 86400 is not greater than a day, so it falls through to 24 hours
    // and 0 minutes; 5000 gives 1 hour and 23 minutes.
    long restTime = course.getCourseData().getEndSaleTime() - TimeUtils.getInstance().getCurrentServerTime();
    long restDayInSecond = 24 * 60 * 60L;
    long restHourInSecond = 60 * 60L;
    long restMinuteInSecond = 60L;
    int restStringRes;

    if (restTime > restDayInSecond) {
      long day = restTime / restDayInSecond;
      long hourLeftInSecond = restTime % restDayInSecond;
      long hour = hourLeftInSecond / restHourInSecond;
      restStringRes = nightMode ? R.string.rest_sale_day_night : getRestSaleStringRes(TYPE_ON_SALE);
      return HtmlUtils.fromHtml(context.getString(restStringRes, day, hour));
    }

    if (restTime > restHourInSecond) {
      long hour = restTime / restHourInSecond;
      long minuteLeftInSecond = restTime % restHourInSecond;
      long minute = minuteLeftInSecond / restMinuteInSecond;
      restStringRes = nightMode ? R.string.rest_sale_hour_night : getRestSaleStringRes(TYPE_NOT_ON_SALE);
      return HtmlUtils.fromHtml(context.getString(restStringRes, hour, minute));
    }

    if (restTime > restMinuteInSecond) {
      long minute = restTime / restMinuteInSecond;
      restStringRes = nightMode ? R.string.rest_sale_minute_night : getRestSaleStringRes(TYPE_BOUGHT);
      return HtmlUtils.fromHtml(context.getString(restStringRes, minute));
    }

    // Any positive remainder under a minute is shown as 1 minute; zero or negative shows the
    // sale-ended text, which has no night variant.
    if (restTime > 0) {
      restStringRes = nightMode ? R.string.rest_sale_minute_night : getRestSaleStringRes(TYPE_BOUGHT);
      return HtmlUtils.fromHtml(context.getString(restStringRes, 1));
    } else {
      return HtmlUtils.fromHtml(context.getString(R.string.beyond_sale_time));
    }
  }

  /**
   * The theme attribute is resolved on every call, and its resourceId is turned into a colour
   * through ContextCompat.
   */
  private void setGrayTextColor(TextView priceView) {
    TypedValue grayColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, grayColor, true);
    priceView.setTextColor(ContextCompat.getColor(context, grayColor.resourceId));
  }

  /**
   * Only LOCAL_NO_ORDER_ADD and LOCAL_NO_PRIVILEGE_ADD resolve an attribute; every other status
   * returns an empty TypedValue with resourceId 0. bindPrice passes only those two statuses.
   */
  private TypedValue resolvePriceColor(Context context, YQCourse.Status status) {
    TypedValue textColor = new TypedValue();
    switch (status) {
      case LOCAL_NO_ORDER_ADD:
        context
            .getTheme()
            .resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, textColor, true);
        break;
      case LOCAL_HAD_ORDER_ADD:
        break;
      case LOCAL_NO_PRIVILEGE_ADD:
        context
            .getTheme()
            .resolveAttribute(R.attr.color_fd6060_fd6060_fd6060_fd6060, textColor, true);
        break;
      case LOCAL_HAD_PRIVILEGE_ADD:
        break;
      default:
        break;
    }
    return textColor;
  }

  /**
   * For bought courses, afterName is preferred over the base name whenever it is non-empty. The
   * protocol-class name is used when normal class is shown, protocol display is enabled, the
   * protocol list is non-empty and the course is bought, or whenever normal class is hidden and
   * the list is non-empty.
   */
  public void bindCourseName(YQCourseList course, TextView courseNameView) {
    boolean isBought = course.isUserBoughtCourse();
    if (course.getCourseData().showNormalClass()) {
      if (course.isShowProtocolClass()
          && course.getCourseData().getCourseProtocolDatas() != null
          && !course.getCourseData().getCourseProtocolDatas().isEmpty()
          && isBought) {
        courseNameView.setText(course.getCourseData().getCourseProtocolData().getName());
      } else {
        if (isBought) {
          if (!TextUtils.isEmpty(course.getCourseData().getAfterName())) {
            courseNameView.setText(course.getCourseData().getAfterName());
          } else {
            courseNameView.setText(course.getCourseData().getName());
          }
        } else {
          courseNameView.setText(course.getCourseShowName());
        }
      }
    } else {
      // This branch calls isEmpty on the protocol list directly, so the list must be non-null
      // whenever showNormalClass is false.
      if (course.getCourseData().getCourseProtocolDatas().isEmpty()) {
        if (isBought) {
          if (!TextUtils.isEmpty(course.getCourseData().getAfterName())) {
            courseNameView.setText(course.getCourseData().getAfterName());
          } else {
            courseNameView.setText(course.getCourseData().getName());
          }
        } else {
          courseNameView.setText(course.getCourseShowName());
        }
      } else {
        if (isBought) {
          if (!TextUtils.isEmpty(course.getCourseData().getAfterName())) {
            courseNameView.setText(course.getCourseData().getAfterName());
          } else {
            courseNameView.setText(course.getCourseData().getCourseProtocolData().getName());
          }
        } else {
          courseNameView.setText(course.getCourseData().getCourseProtocolData().getName());
        }
      }
    }
  }

  /**
   * Every handled state sets stateDesc and then the seat text on peopleNumber; only
   * BEFORE_SALE_TIME passes onSale as false. Any exception is caught and printed, leaving the
   * views as far as they were bound.
   */
  public void bindSaleState(YQCourseList course, TextView stateDesc, TextView peopleNumber) {
    try {
      int saleStartTimeRes;
      switch (course.getCourseSaleState()) {
        case BEFORE_SALE_TIME:
          saleStartTimeRes = nightMode ? R.string.sale_start_time_night : getSaleStartStringRes(TYPE_ON_SALE);
          setFormattedTime(stateDesc, course.getCourseData().getStartSaleTime(), saleStartTimeRes, context);
          setSeatDescription(course, peopleNumber, false, context);
          break;
        case ON_SELLING:
          stateDesc.setText(buildRestSaleTime(course));
          setSeatDescription(course, peopleNumber, true, context);
          break;
        case BEFORE_START_TIME:
          saleStartTimeRes = nightMode ? R.string.course_start_time_night : getSaleStartStringRes(TYPE_NOT_ON_SALE);
          setFormattedTime(stateDesc, course.getCourseData().getStartTime(), saleStartTimeRes, context);
          setSeatDescription(course, peopleNumber, true, context);
          break;
        case ON_STARTING:
          stateDesc.setText(R.string.already_start_lesson);
          setSeatDescription(course, peopleNumber, true, context);
          break;
        case BEYOND_SALE_TIME:
          stateDesc.setText(R.string.beyond_sale_time);
          setSeatDescription(course, peopleNumber, true, context);
          break;
        case BEYOND_SALE_SEAT:
          stateDesc.setText(R.string.sale_out);
          setSeatDescription(course, peopleNumber, true, context);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void bindPrice(
      YQCourseList course, TextView priceView, TextView originPriceView, TextView save) {
    // Both views are hidden first, so only the purchasable branch, through its two bind calls, can
    // show them again on a recycled row.
    originPriceView.setVisibility(View.GONE);
    save.setVisibility(View.GONE);

    switch (course.getStatus()) {
      case COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE:
      case COURSE_NOT_ON_SALE_NO_PRIVILEGE:
      case COURSE_NOT_ON_SALE_HAD_PRIVILEGE:
        priceView.setText(R.string.coming_sale);
        setGrayTextColor(priceView);
        break;
      case COURSE_HAS_FULL:
        priceView.setText(R.string.sale_out);
        setGrayTextColor(priceView);
        break;
      case COURSE_BEYOND_SALE_TIME:
        priceView.setText(R.string.sale_end);
        setGrayTextColor(priceView);
        break;

      case LOCAL_NO_ORDER_ADD:
      case LOCAL_HAD_ORDER_ADD: {
        TypedValue priceColor;
        // Shows the protocol-class price when the protocol list is present and non-empty;
        // otherwise the row reads "bought".
        if (course.getCourseData().showNormalClass()
                && course.isShowProtocolClass()
                && course.getCourseData().showNormalClass()
                && course.getCourseData().getCourseProtocolDatas() != null
                && !course.getCourseData().getCourseProtocolDatas().isEmpty()) {

          // The pattern comes from resources, and the protocol price is converted by AppStateUtils
          // before it is formatted and inserted into the currency string.
          DecimalFormat decimalFormat =
                  new DecimalFormat(context.getString(R.string.decimal_format));

          String text = context.getString(
                  R.string.rmb_price_spacing,
                  decimalFormat.format(AppStateUtils.getInstance().convertPrice(
                          course.getCourseData().getCourseProtocolData().getPrice())));

          priceView.setText(TextSpanUtils.getInstance().applySizeAndBoldTail(context, text, 0, 1, .6F));
          priceColor = resolvePriceColor(context, YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD);
        } else {
          priceView.setText(R.string.bought);
          priceColor = resolvePriceColor(context, YQCourse.Status.LOCAL_NO_ORDER_ADD);
        }
        priceView.setTextColor(ContextCompat.getColor(context, priceColor.resourceId));
        break;
      }
      case COURSE_PRIVILEGE_USER_HAS:
      case COURSE_BUY_PRICE:
      case LOCAL_HAD_PRIVILEGE_ADD:
      case LOCAL_NO_PRIVILEGE_ADD:
      // Purchasable statuses share one path: spanned price text, the LOCAL_NO_PRIVILEGE_ADD
      // colour, then the original price and voucher views.
      case COURSE_NOVICE_TRYING: {
        String priceSpanned = course.getCoursePriceSpanned(context);
        priceView.setText(TextSpanUtils.getInstance()
            .setBigSmallSizes(priceSpanned, 0, 1, 16, 12));
        TypedValue priceColor;
        priceColor = resolvePriceColor(context, YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD);
        priceView.setTextColor(ContextCompat.getColor(context, priceColor.resourceId));
        bindOriginalPrice(course, originPriceView);
        bindDeductView(course, save);
        break;
      }
      case COURSE_BUY_FREE:
        priceView.setText(R.string.free_free);
        TypedValue priceColor;
        priceColor = resolvePriceColor(context, YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD);
        priceView.setTextColor(ContextCompat.getColor(context, priceColor.resourceId));
        break;
      // Unlisted statuses leave the price text and colour from the previous binding.
      default:
        break;
    }
  }

  /**
   * Combined courses never show an original price; other courses show it only when a discount is
   * to be displayed.
   */
  public void bindOriginalPrice(YQCourseList course, TextView originPriceView) {
    if (course.isCombineCourse()) {
      originPriceView.setVisibility(View.GONE);
      return;
    }

    boolean shouldShowOriginPrice = course.isShowCourseDiscount();
    if (shouldShowOriginPrice) {
      originPriceView.setText(course.getCourseOriginalPriceSpanned(context));
      originPriceView.setVisibility(View.VISIBLE);
    } else {
      originPriceView.setVisibility(View.GONE);
    }
  }

  /**
   * The visibility check depends on the course kind: combined courses use the combined voucher
   * flag, others the single-course voucher flag.
   */
  public void bindDeductView(YQCourseList course, View save) {
    boolean isCombineVoucherDeduct = course.isCombineCourse() ? course.isShowCombineVoucherDeduct() : course.isShowCourseVoucherDeduct();
    save.setVisibility(isCombineVoucherDeduct ? View.VISIBLE : View.GONE);
  }

  /**
   * An unknown type returns 0, which is not a valid string resource.
   */
  private int getBuyNumberStringRes(int type) {
    switch (type) {
      case TYPE_ON_SALE:
      case TYPE_NOT_ON_SALE:
        return R.string.limit_buy_number;

      case TYPE_BOUGHT:
        return R.string.already_bought_number;
      default:
        return 0;
    }
  }

  /**
   * Maps to the day, hour or minute countdown strings; the default's position first in the switch
   * does not change matching.
   */
  private int getRestSaleStringRes(int type) {
    switch (type) {
      default:
        return 0;
      case TYPE_ON_SALE:
        return R.string.rest_sale_day;
      case TYPE_NOT_ON_SALE:
        return R.string.rest_sale_hour;
      case TYPE_BOUGHT:
        return R.string.rest_sale_minute;
    }
  }

  /**
   * TYPE_BOUGHT and unknown types return 0; only the two sale-time types have a string.
   */
  private int getSaleStartStringRes(int type) {
    int saleStartTime = 0;
    switch (type) {
      default:
        break;
      case TYPE_ON_SALE:
        saleStartTime = R.string.sale_start_time;
        break;
      case TYPE_NOT_ON_SALE:
        saleStartTime = R.string.course_start_time;
        break;
    }
    return saleStartTime;
  }
}
