/*
 * Extends the course model with the price text and price-state flags that a course list shows. The
 * price methods read the inherited courseData, pick each price from its parts, convert the integer
 * amount with AppStateUtils.diamondToYuan, and format it with the decimal_format string resource.
 * getPriceStatus sorts the course into one CoursePriceStatus on its first call and caches it in
 * mCoursePriceStatus, and the four isShow* methods switch on that cached value. Only superclass
 * state passes through a Parcel, so fields declared here start at their defaults after
 * unparcelling. Instances sort by descending course power.
 */
package com.zalravia.logicprocessor.model.course;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.course.coursedata.YQCombineCoursesData;
import com.zalravia.logicprocessor.model.course.shelf.YQTagListModel;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.util.TextSpanUtils;
import app.util.AppStateUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Implements MultiItemEntity with a fixed item type and Comparable by power, so lists of these can
 * go straight into a multi-type adapter and be sorted.
 */
public class YQCourseList extends YQCourse implements Parcelable, MultiItemEntity, Comparable<YQCourseList> {

    /**
     * Starts false in the no-arg constructor and changes only through setHaveMore.
     */
    private boolean isHaveMore;

    /**
     * Public and also exposed through a getter and a setter; it defaults to 0.
     */
    public int searchType = 0;

    /**
     * Filled lazily from getStatus() by isUserBoughtCourse and never cleared, so a later status
     * change is not seen by that method.
     */
    private Status courseBoughtStatus;
    private int browseUpdateTime; //浏览更新时间
    private String typeBrowseName; //浏览分类
    private YQTagListModel tag;

    public YQVideoGroupBean getVideos() {
        return videos;
    }

    public void setVideos(YQVideoGroupBean videos) {
        this.videos = videos;
    }

    public YQGroupsBean getVideoGroups() {
        return videoGroups;
    }

    public void setVideoGroups(YQGroupsBean videoGroups) {
        this.videoGroups = videoGroups;
    }
    /**
     * Public fields that also have getters and setters; nothing else in this class reads them.
     */
    public YQGroupsBean videoGroups;
    public YQVideoGroupBean videos;

    public YQCourseList() {
        isHaveMore = false;
    }

    public YQActivity getActivity() {
        return activity;
    }

    public void setActivity(YQActivity activity) {
        this.activity = activity;
    }

    private YQActivity activity;

    /**
     * Null until getPriceStatus first runs. Nothing resets it, so changes to courseData after that
     * first call do not change the flags the isShow* methods return.
     */
    private CoursePriceStatus mCoursePriceStatus;

    /**
     * 获取课程的价格以及最终价格
     *
     * @return 课程的价格 对应的数字以这样的格式展示 ￥38.00
     */
    public Spanned getCourseOriginalPriceSpanned(Context context) {
        // Builds the struck-through price before any discount or voucher. For a protocol-only
        // course it adds the protocol price to the course price, and a negative part counts as 0.
        // For example, protocol 100 and course -1 give 100. Any other course shows
        // courseData.getPrice() alone.
        int price = 0;

        if (isOnlyProtocol()) {
            //只有协议的情况下，分别获取定金和尾款(如果存在的话)
            int protocolPrice = 0;
            int currentPrice = 0;

            // A negative price marks the part as absent. This test keeps it from lowering the sum.
            if (courseData.getCourseProtocolData().getPrice() >= 0) {
                protocolPrice = courseData.getCourseProtocolData().getPrice();
            }

            if (courseData.getPrice() >= 0) {
                currentPrice = courseData.getPrice();
            }

            price = protocolPrice + currentPrice;
        } else {
            price = courseData.getPrice();
        }

        // The number pattern comes from resources, so the same amount can render differently per
        // locale resource set.
        NumberFormat priceFormat = new DecimalFormat(context.getString(R.string.decimal_format));
        // Prices are held as integers and become a decimal amount only here, just before
        // formatting.
        double doublePrice = AppStateUtils.getInstance().diamondToYuan(price);

        String priceString = priceFormat.format(doublePrice);
        String result = context.getString(R.string.rmb_price, priceString);

        TypedValue typedValue = new TypedValue();
        // Resolves the theme color attribute so the strike-through text follows the current theme.
        context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);

        Spanned spanned = TextSpanUtils.getInstance().applyStrikeThrough(context, result, typedValue);
        return spanned;
    }

    /**
     * 获取课程的价格PopWindow中
     *
     * @param context Context
     */
    public ArrayList<String> getCoursePriceInPopWindow(Context context) {
        // Returns the formatted number or numbers, without the rmb_price wrapper, for a price
        // popup. A combined course gives one entry when its minimum equals its maximum and [min,
        // max] otherwise. Every other course gives one entry. The computation mirrors
        // getCoursePriceSpanned, so a change to one should be made in the other.
        int price = 0;
        int currentPrice = 0;

        NumberFormat priceFormat = new DecimalFormat(context.getString(R.string.decimal_format));
        ArrayList<String> strings = new ArrayList<>();

        if (isCombineCourse()) {
            int combineCoursePrice = 0;
            // The maximum starts at 0 and the minimum at a sentinel. isCombineCourse guarantees a
            // non-empty list, so the loop runs at least once and replaces the sentinel.
            int combineCourseMinPrice = Integer.MAX_VALUE;

            // Each sub-course has a base price: the voucher-deducted price when it is >= 0, else
            // the current price. Its maximum adds the max protocol price. Its minimum adds the min
            // protocol price only when the sub-course shows the normal class, and adds 0
            // otherwise. Example: A has deduct -1, current 50, protocol 10–30 and normal shown,
            // giving min 60 and max 80. B has deduct 40 and no protocol, giving 40 and 40. The
            // result is min 40 and max 80.
            for (YQCombineCoursesData combineCoursesData : getCourseData().getCombineCoursesData()) {

                int currentPriceTemp = 0;

                int maxProtocolPrice = 0;
                int minProtocolPrice = 0;
                int finalProtocolPrice = 0;

                //获取普通课程
                if (combineCoursesData.getVoucherDeductPrice() >= 0) {
                    currentPriceTemp = combineCoursesData.getVoucherDeductPrice();
                } else {
                    currentPriceTemp = combineCoursesData.getCurrentPrice();
                }

                //普通协议
                if (!combineCoursesData.isProtocolDataEmpty()) {
                    maxProtocolPrice = combineCoursesData.getMaxProtocolPrice();
                    minProtocolPrice = combineCoursesData.getMinProtocolPrice();
                }

                // When the normal class is not shown, finalProtocolPrice stays 0, so the minimum
                // is the base price alone.
                if (combineCoursesData.isShowNormalClass())
                    finalProtocolPrice = minProtocolPrice;

                // A running minimum of Integer.MAX_VALUE is treated as unset, so the first
                // sub-course total always sets it and a 0 minimum is kept.
                if (combineCourseMinPrice == Integer.MAX_VALUE) {
                    combineCourseMinPrice = currentPriceTemp + finalProtocolPrice;
                } else {
                    int tempMinPrice = currentPriceTemp + finalProtocolPrice;

                    if (combineCourseMinPrice > tempMinPrice) {
                        combineCourseMinPrice = tempMinPrice;
                    }
                }

                int tempMaxPrice = currentPriceTemp + maxProtocolPrice;

                // Keeps the largest base plus max-protocol total across sub-courses.
                if (combineCoursePrice < tempMaxPrice) {
                    combineCoursePrice = tempMaxPrice;
                }
            }

            String max = priceFormat.format(AppStateUtils.getInstance().diamondToYuan(combineCoursePrice));
            String min = priceFormat.format(AppStateUtils.getInstance().diamondToYuan(combineCourseMinPrice));

            // When the totals are equal, one figure is shown instead of a range such as
            // "40.00–40.00".
            if (combineCourseMinPrice == combineCoursePrice) {
                strings.add(max);
            } else {
                strings.add(min);
                strings.add(max);
            }
        } else if (isOnlyProtocol()) {
            //单独协议
            //只有协议的情况下，分别获取定金和尾款(如果存在的话)
            if (courseData.getCourseProtocolData().getVoucherDeductPrice() >= 0) {
                price += courseData.getCourseProtocolData().getVoucherDeductPrice();
            } else {
                price += courseData.getCourseProtocolData().getPrice();
            }

            //尾款
            if (courseData.getVoucherDeductPrice() >= 0) {
                currentPrice = courseData.getVoucherDeductPrice();
            } else {
                currentPrice = courseData.getCurrentPrice();
            }

            price += currentPrice;
            String max = priceFormat.format(AppStateUtils.getInstance().diamondToYuan(price));

            strings.add(max);

        } else {
            //普通课程
            if (courseData.getVoucherDeductPrice() >= 0) {
                price = courseData.getVoucherDeductPrice();
            } else {
                price = courseData.getCurrentPrice();
            }

            String result = priceFormat.format(AppStateUtils.getInstance().diamondToYuan(price));
            strings.add(result);

        }

        return strings;
    }

    /**
     * 获取课程的价格 及 最后的折扣
     *
     * @param context Context
     * @return 课程的价格 对应的数字以这样的格式展示 ￥38.00
     */
    public String getCoursePriceSpanned(Context context) {
        // Works out the same prices as getCoursePriceInPopWindow but returns one display string.
        // That string is rmb_price_spacing for a single amount, or combine_price_spacing filled
        // with min then max for a combined course whose totals differ.
        int price = 0;
        int currentPrice = 0;

        NumberFormat priceFormat = new DecimalFormat(context.getString(R.string.decimal_format));

        if (isCombineCourse()) {
            int combineCoursePrice = 0;
            int combineCourseMinPrice = Integer.MAX_VALUE;

            for (YQCombineCoursesData combineCoursesData : getCourseData().getCombineCoursesData()) {

                int currentPriceTemp = 0;

                int maxProtocolPrice = 0;
                int minProtocolPrice = 0;
                int finalProtocolPrice = 0;

                //获取普通课程
                if (combineCoursesData.getVoucherDeductPrice() >= 0) {
                    currentPriceTemp = combineCoursesData.getVoucherDeductPrice();
                } else {
                    currentPriceTemp = combineCoursesData.getCurrentPrice();
                }

                //普通协议
                if (!combineCoursesData.isProtocolDataEmpty()) {
                    maxProtocolPrice = combineCoursesData.getMaxProtocolPrice();
                    minProtocolPrice = combineCoursesData.getMinProtocolPrice();
                }

                if (combineCoursesData.isShowNormalClass())
                    finalProtocolPrice = minProtocolPrice;

                // A running minimum of Integer.MAX_VALUE means unset, the same rule as in
                // getCoursePriceInPopWindow.
                if (combineCourseMinPrice == Integer.MAX_VALUE) {
                    combineCourseMinPrice = currentPriceTemp + finalProtocolPrice;
                } else {
                    int tempMinPrice = currentPriceTemp + finalProtocolPrice;

                    if (combineCourseMinPrice > tempMinPrice) {
                        combineCourseMinPrice = tempMinPrice;
                    }
                }

                int tempMaxPrice = currentPriceTemp + maxProtocolPrice;

                if (combineCoursePrice < tempMaxPrice) {
                    combineCoursePrice = tempMaxPrice;
                }
            }

            // Both strings are formatted before the comparison, but only the needed ones go into
            // the resource string.
            String max = priceFormat.format(AppStateUtils.getInstance().diamondToYuan(combineCoursePrice));
            String min = priceFormat.format(AppStateUtils.getInstance().diamondToYuan(combineCourseMinPrice));

            if (combineCourseMinPrice == combineCoursePrice) {
                return context.getString(R.string.rmb_price_spacing, max);
            } else {
                return context.getString(R.string.combine_price_spacing, min, max);
            }

        } else if (isOnlyProtocol()) {
            //只有协议的情况下，分别获取定金和尾款(如果存在的话)
            if (courseData.getCourseProtocolData().getVoucherDeductPrice() >= 0) {
                price += courseData.getCourseProtocolData().getVoucherDeductPrice();
            } else {
                price += courseData.getCourseProtocolData().getPrice();
            }

            if (courseData.getVoucherDeductPrice() >= 0) {
                currentPrice = courseData.getVoucherDeductPrice();
            } else {
                currentPrice = courseData.getCurrentPrice();
            }

            // Protocol part plus course part. For example, deducted protocol 20 and current price
            // 60 give 80.
            price = price + currentPrice;
        } else {
            if (courseData.getVoucherDeductPrice() >= 0) {
                price = courseData.getVoucherDeductPrice();
            } else {
                price = courseData.getCurrentPrice();
            }
        }

        return context.getString(R.string.rmb_price_spacing, priceFormat.format(AppStateUtils.getInstance().diamondToYuan(price)));
    }

    @Override
    public Status getStatus() {
        // Fills progress from getProgress() when it is null, so the superclass status is worked
        // out with progress present.
        if (progress == null) {
            progress = getProgress();
        }
        return super.getStatus();
    }

    public boolean isOnlyProtocol() {
        // True only when the agree tag shows, protocol data exists and the normal class is hidden.
        // Callers that dereference getCourseProtocolData rely on this null check having passed.
        return isShowAgreeTag() && courseData.getCourseProtocolData() != null
                && !courseData.showNormalClass();
    }

    /**
     * 课程是否有折扣
     */
    private boolean isCourseHasDiscount() {
        // A discount means the current price is below the list price. Equal prices count as no
        // discount.
        return courseData.getCurrentPrice() < courseData.getPrice();
    }

    /**
     * 组合的子课程是否有折扣
     */
    private boolean isCombineCoursesHasDiscount() {
        if (getCourseData().getCombineCoursesData() != null && !getCourseData().getCombineCoursesData().isEmpty()) {
            for (YQCombineCoursesData combineCoursesData : getCourseData().getCombineCoursesData()) {
                if (combineCoursesData.getCurrentPrice() < combineCoursesData.getPrice()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 课程是否有抵扣
     */
    private boolean isCourseHasDeduct() {
        // A deduction means a voucher price strictly above 0.
        return courseData.getVoucherPrice() > 0;
    }

    /**
     * 组合子课程是否有抵扣
     */
    private boolean isCombineCoursesHasDeduct() {
        if (getCourseData().getCombineCoursesData() != null && !getCourseData().getCombineCoursesData().isEmpty()) {

            for (YQCombineCoursesData combineCoursesData : getCourseData().getCombineCoursesData()) {
                if (combineCoursesData.getVoucherPrice() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 协议是否有抵扣,包括协议包和普通协议
     *
     * @return true 有 false 没有
     */
    private boolean isProtocolHasDeduct() {
        //普通课程抵扣金额 尾款抵扣和预约金抵扣
        return courseData.getVoucherPrice() > 0 || courseData.getCourseProtocolData().getVoucherPrice() > 0;
    }

    /**
     * 协议是否有折扣
     */
    private boolean isProtocolHasDiscount() {
        // Uses the same comparison as isCourseHasDiscount, on the course-level prices.
        return courseData.getCurrentPrice() < courseData.getPrice();
    }

    /**
     * 组合课程的 协议对应的价格是否有抵扣
     */
    private boolean isCombineProtocolHasDeduct() {
        // True if the course-level protocol or any sub-course has a voucher. It reads the protocol
        // data unguarded, so it is only reached through the protocol-only branch, where
        // isOnlyProtocol has checked for null.
        return isProtocolHasDeduct() || isCombineCoursesHasDeduct();
    }

    /**
     * 组合课程的 协议对应的价格是否有折扣
     */
    private boolean isCombineProtocolHasDiscount() {
        // True if the course level or any sub-course has a current price below its list price.
        return isProtocolHasDiscount() || isCombineCoursesHasDiscount();
    }

    /**
     * Lazily classifies the course, choosing the combined or the single rules by whether
     * sub-course data exists, and stores the result for later calls.
     */
    private CoursePriceStatus getPriceStatus() {
        if (mCoursePriceStatus != null) {
            return mCoursePriceStatus;
        } else {
            if (isCombineCourse()) {
                mCoursePriceStatus = getCombineCoursePriceStatus();
            } else {
                mCoursePriceStatus = getCoursePriceStatus();
            }
        }

        return mCoursePriceStatus;
    }

    /**
     * 获取课程对应的价格状态
     */
    private CoursePriceStatus getCoursePriceStatus() {
        // Sorts the course into one of three groups: protocol only, agree tag with a normal class,
        // or normal only. Within each group, deduction plus discount is tested first, then
        // deduction, then discount, then neither. Example: a normal-only course with voucher 5,
        // current 80 and list price 100 gives ONLY_NORMAL_DEDUCT_DISCOUNT.
        if (isOnlyProtocol()) {
            //只有协议
            if (isProtocolHasDeduct() && isProtocolHasDiscount()) {
                return CoursePriceStatus.ONLY_PROTOCOL_DEDUCT_DISCOUNT;
            } else if (isProtocolHasDeduct()) {
                return CoursePriceStatus.ONLY_PROTOCOL_DEDUCT;
            } else if (isProtocolHasDiscount()) {
                return CoursePriceStatus.ONLY_PROTOCOL_DISCOUNT;
            } else
                return CoursePriceStatus.ONLY_PROTOCOL;

        } else if (isShowAgreeTag()) {
            //既有协议又有普通
            if (isCourseHasDeduct() && isCourseHasDiscount())
                return CoursePriceStatus.NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT;
            else if (isCourseHasDeduct())
                return CoursePriceStatus.NORMAL_AND_PROTOCOL_DEDUCT;
            else if (isCourseHasDiscount())
                return CoursePriceStatus.NORMAL_AND_PROTOCOL_DISCOUNT;
            else
                return CoursePriceStatus.NORMAL_AND_PROTOCOL;

        } else {
            //只有普通课程
            if (isCourseHasDeduct() && isCourseHasDiscount())
                return CoursePriceStatus.ONLY_NORMAL_DEDUCT_DISCOUNT;
            else if (isCourseHasDeduct())
                return CoursePriceStatus.ONLY_NORMAL_DEDUCT;
            else if (isCourseHasDiscount())
                return CoursePriceStatus.ONLY_NORMAL_DISCOUNT;
            else
                return CoursePriceStatus.ONLY_NORMAL;
        }
    }

    /**
     * 获取组合课程的价格状态
     */
    private CoursePriceStatus getCombineCoursePriceStatus() {
        // Follows the same order of groups and tests as getCoursePriceStatus. The protocol-only
        // group combines course-level and sub-course checks, while the other two groups look at
        // sub-courses only.
        if (isCombineCourse() && isOnlyProtocol()) {
            //组合课程全是协议
            if (isCombineProtocolHasDeduct() && isCombineProtocolHasDiscount())
                return CoursePriceStatus.COMBINE_ONLY_PROTOCOL_DEDUCT_DISCOUNT;
            else if (isCombineProtocolHasDeduct())
                return CoursePriceStatus.COMBINE_ONLY_PROTOCOL_DEDUCT;
            else if (isCombineProtocolHasDiscount())
                return CoursePriceStatus.COMBINE_ONLY_PROTOCOL_DISCOUNT;
            else
                return CoursePriceStatus.COMBINE_ONLY_PROTOCOL;

        } else if (isCombineCourse() && isShowAgreeTag()) {
            //既有协议又有普通
            if (isCombineCoursesHasDeduct() && isCombineCoursesHasDiscount())
                return CoursePriceStatus.COMBINE_NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT;
            else if (isCombineCoursesHasDeduct())
                return CoursePriceStatus.COMBINE_NORMAL_AND_PROTOCOL_DEDUCT;
            else if (isCombineCoursesHasDiscount())
                return CoursePriceStatus.COMBINE_NORMAL_AND_PROTOCOL_DISCOUNT;
            else
                return CoursePriceStatus.COMBINE_NORMAL_AND_PROTOCOL;

        } else {
            //只有普通课程
            if (isCombineCourse() && isCombineCoursesHasDeduct() && isCombineCoursesHasDiscount())
                return CoursePriceStatus.COMBINE_ONLY_NORMAL_DEDUCT_DISCOUNT;
            else if (isCombineCourse() && isCombineCoursesHasDeduct())
                return CoursePriceStatus.COMBINE_ONLY_NORMAL_DEDUCT;
            else if (isCombineCourse() && isCombineCoursesHasDiscount())
                return CoursePriceStatus.COMBINE_ONLY_NORMAL_DISCOUNT;
            else
                return CoursePriceStatus.COMBINE_ONLY_NORMAL;
        }
    }

    /**
     * 课程的最终价格是否有抵扣(级别为normal）
     */
    public boolean isShowCourseVoucherDeduct() {
        //普通课程时与最终价格(级别为normal）是否相等
        switch (getPriceStatus()) {
            // Only the six non-combined statuses with a deduction return true, so every COMBINE_
            // status gives false here.
            case ONLY_PROTOCOL_DEDUCT_DISCOUNT: //只有协议 有抵扣 有折扣
            case ONLY_PROTOCOL_DEDUCT: //只有协议 有抵扣  无折扣
            case NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT: //协议普通都有 有抵扣  有折扣
            case NORMAL_AND_PROTOCOL_DEDUCT: //协议普通都有    有抵扣  无折扣
            case ONLY_NORMAL_DEDUCT_DISCOUNT:   // 只有普通 有抵扣 有折扣
            case ONLY_NORMAL_DEDUCT:        // 只有普通 有抵扣 无折扣
                return true;
            default:
                return false;
        }
    }

    /**
     * 课程的最终价格是否有折扣(级别为normal）
     */
    public boolean isShowCourseDiscount() {

        //普通课程时与最终价格(级别为normal）是否相等
        switch (getPriceStatus()) {
            // Any status without a matching case falls out of the switch to the final false.
            case ONLY_PROTOCOL_DISCOUNT: //只有协议无抵扣 有折扣
            case ONLY_PROTOCOL_DEDUCT_DISCOUNT://只有协议 有抵扣  有折扣
            case NORMAL_AND_PROTOCOL_DISCOUNT:  //协议普通都有 无抵扣  有折扣
            case NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT://协议普通    有抵扣  有折扣
            case ONLY_NORMAL_DEDUCT_DISCOUNT: // 只有普通 有抵扣 有折扣
            case ONLY_NORMAL_DISCOUNT:       // 只有普通 无抵扣 有折扣
                return true;
        }

        return false;
    }

    /**
     * 组合课程的最终价格是否有抵扣(级别为normal）
     */
    public boolean isShowCombineVoucherDeduct() {

        //普通课程时与最终价格(级别为normal）是否相等
        switch (getPriceStatus()) {
            // The combined counterpart of isShowCourseVoucherDeduct. Non-combined statuses always
            // give false.
            case COMBINE_ONLY_PROTOCOL_DEDUCT_DISCOUNT: //只有协议 有抵扣 有折扣
            case COMBINE_ONLY_PROTOCOL_DEDUCT: //只有协议 有抵扣  无折扣
            case COMBINE_NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT: //协议普通都有 有抵扣  有折扣
            case COMBINE_NORMAL_AND_PROTOCOL_DEDUCT: //协议普通都有    有抵扣  无折扣
            case COMBINE_ONLY_NORMAL_DEDUCT_DISCOUNT:   // 只有普通 有抵扣 有折扣
            case COMBINE_ONLY_NORMAL_DEDUCT:        // 只有普通 有抵扣 无折扣
                return true;
            default:
                return false;
        }
    }

    /**
     * 组合课程的最终价格是否有折扣(级别为normal）
     */
    public boolean isShowCombineDiscount() {

        //普通课程时与最终价格(级别为normal）是否相等
        switch (getPriceStatus()) {
            // The combined counterpart of isShowCourseDiscount, with the same fall-through to
            // false.
            case COMBINE_ONLY_PROTOCOL_DISCOUNT: //只有协议无抵扣 有折扣
            case COMBINE_ONLY_PROTOCOL_DEDUCT_DISCOUNT://只有协议 有抵扣  有折扣
            case COMBINE_NORMAL_AND_PROTOCOL_DISCOUNT:  //协议普通都有 无抵扣  有折扣
            case COMBINE_NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT://协议普通    有抵扣  有折扣
            case COMBINE_ONLY_NORMAL_DEDUCT_DISCOUNT: // 只有普通 有抵扣 有折扣
            case COMBINE_ONLY_NORMAL_DISCOUNT:       // 只有普通 无抵扣 有折扣
                return true;
        }

        return false;
    }

    /**
     * 是否是组合课程
     */
    public boolean isCombineCourse() {
        // A course counts as combined when its sub-course list is non-null and non-empty. The
        // price methods rely on this before looping.
        return !(getCourseData().getCombineCoursesData() == null || getCourseData().getCombineCoursesData().size() <= 0);
    }

    public int getCombineCoursesBuyCount() {
        // Sums buyCount over the sub-courses. A non-combined course gives 0.
        int result = 0;
        if (getCourseData().getCombineCoursesData() != null && !getCourseData().getCombineCoursesData().isEmpty()) {
            for (YQCombineCoursesData combineCoursesData : getCourseData().getCombineCoursesData()) {
                result += combineCoursesData.getBuyCount();
            }
        }

        return result;
    }

    public void setBrowseUpdateTime(int browseUpdateTime) {
        this.browseUpdateTime = browseUpdateTime;
    }

    public int getBrowseUpdateTime() {
        return browseUpdateTime;
    }

    public String getTypeName() {
        return typeBrowseName;
    }

    public void setTypeName(String typeName) {
        this.typeBrowseName = typeName;
    }

    public boolean isLearnAnalysis(){
        return getCourseData().isLearnAnalysis();
    }


    /**
     * Caches the status on first use. It returns true only for the two LOCAL_*_ORDER_ADD statuses,
     * and any other status falls through to false.
     */
    public boolean isUserBoughtCourse() {
        if (courseBoughtStatus == null) {
            courseBoughtStatus = getStatus();
        }

        switch (courseBoughtStatus) {
            case LOCAL_HAD_ORDER_ADD:
            case LOCAL_NO_ORDER_ADD:
                return true;
        }

        return false;
    }

    public void setHaveMore(boolean isHaveMore) {
        this.isHaveMore = isHaveMore;
    }

    public boolean isHaveMore() {
        return isHaveMore;
    }

    @Override
    public int getItemType() {
        // Every instance reports adapter item type 1.
        return 1;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getCourseShowName() {
        // A combined name, when present, takes precedence over the course's own name.
        if (courseData.getCombineData() != null) {
            return courseData.getCombineData().getCombineName();
        }

        return courseData.getName();
    }

    public YQTagListModel getTag() {
        return tag;
    }

    public void setTag(YQTagListModel tag) {
        this.tag = tag;
    }

    /**
     * Holds 24 states in six groups of four. Each group lists, in order, plain, discount, deduct,
     * and deduct with discount.
     */
    public enum CoursePriceStatus {
        ONLY_PROTOCOL, ONLY_PROTOCOL_DISCOUNT, ONLY_PROTOCOL_DEDUCT, ONLY_PROTOCOL_DEDUCT_DISCOUNT,
        ONLY_NORMAL, ONLY_NORMAL_DISCOUNT, ONLY_NORMAL_DEDUCT, ONLY_NORMAL_DEDUCT_DISCOUNT,
        NORMAL_AND_PROTOCOL, NORMAL_AND_PROTOCOL_DISCOUNT, NORMAL_AND_PROTOCOL_DEDUCT, NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT,
        COMBINE_ONLY_PROTOCOL, COMBINE_ONLY_PROTOCOL_DISCOUNT, COMBINE_ONLY_PROTOCOL_DEDUCT, COMBINE_ONLY_PROTOCOL_DEDUCT_DISCOUNT,
        COMBINE_ONLY_NORMAL, COMBINE_ONLY_NORMAL_DISCOUNT, COMBINE_ONLY_NORMAL_DEDUCT, COMBINE_ONLY_NORMAL_DEDUCT_DISCOUNT,
        COMBINE_NORMAL_AND_PROTOCOL, COMBINE_NORMAL_AND_PROTOCOL_DISCOUNT, COMBINE_NORMAL_AND_PROTOCOL_DEDUCT, COMBINE_NORMAL_AND_PROTOCOL_DEDUCT_DISCOUNT
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(@NonNull YQCourseList courseList) {
        // Sorts by descending power. For example, this at 5 against another at 3 gives 3 - 5 = -2,
        // so this one comes first.
        return courseList.getCourseData().getPower() - this.getCourseData().getPower();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only superclass state is written; the matching constructor below reads only that back.
        super.writeToParcel(dest, flags);
    }

    public YQCourseList(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which hands everything to the superclass.
     */
    public static final Parcelable.Creator<YQCourseList> CREATOR = new Parcelable.Creator<YQCourseList>() {
        @Override
        public YQCourseList createFromParcel(Parcel source) {
            return new YQCourseList(source);
        }

        @Override
        public YQCourseList[] newArray(int size) {
            return new YQCourseList[size];
        }
    };
}
