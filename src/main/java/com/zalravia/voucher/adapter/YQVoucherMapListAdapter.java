/*
 * Shows a list of YQMap items as two kinds of RecyclerView rows: items of type 4 use the recite
 * layout and every other item uses the pay-mission layout. onBindViewHolder fills the parts both
 * rows share (title, cover image, left-image visibility), then hands off to bindRecite or
 * bindPayMission. Each of those branches on whether the item is bought. Bought items show chapter
 * progress and purchase or refund status through bindBoughtStatus. Unbought items get tag labels,
 * a refund label, price views and an optional coupon price, and recite rows also get sale-window
 * text. Theme colors and drawables are resolved once in the constructor, and labels are new
 * TextViews appended to containers that onBindViewHolder clears first.
 */
package com.zalravia.voucher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.image.glide.GlideImageLoader;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

public class YQVoucherMapListAdapter extends YQRecyclerViewAdapter<YQMap, RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder only tests for
     * VIEW_TYPE_RECITE, so any other value inflates the pay-mission layout.
     */
    private static final int VIEW_TYPE_RECITE = 4;
    private static final int VIEW_TYPE_PAY_MISSION = 5;

    private static final float DIMMED_ALPHA = 0.7f;
    /**
     * Raw pixel value, not converted from dp, used as the top and bottom padding of the labels
     * built in addTagView.
     */
    private static final int LABEL_PADDING = 2;
    private static final String DATE_TIME_PATTERN = "MM月dd日 HH:mm:ss";

    /**
     * Read on every bind, so a change made through the setter shows on rows bound afterwards.
     */
    private boolean showLeftImage = true;
    /**
     * The int color fields below hold resolved ARGB colors and the background, drawable and
     * placeholder fields hold resource ids. resolveResources fills them once at construction, so
     * they keep the theme that was active then.
     */
    private int primaryPriceColor;
    private int strikePriceColor;
    private int saleEndTextColor;
    private int comingSaleTextColor;
    private int bursaryBackground;
    private int refundTextColor;
    private int refundAsTextColor;
    private int reciteItemBackground;
    /**
     * Captured once in the constructor and used only by formatSaleCountdown; bindRecite reads the
     * night-mode setting again each time it runs.
     */
    private boolean isNightMode;
    private int reciteIconPlaceholder;
    private int reciteTopicPlaceholder;
    private int labelAddAfterIconId;
    private int grayTagTextColor;
    private int tagTextColor;
    private int grayLabelDrawable;
    private int labelDrawable;
    private int canRefundBackground;
    /**
     * 0 means no mission is marked; every comparison also checks for 0, so an item whose id is 0
     * never matches.
     */
    private int beforeQuestionMissionId;
    private int beforeQuestionBackground;
    private int beforeQuestionTextColor;
    /**
     * 4dp in pixels. It is the horizontal padding of refund labels and the right margin of status
     * labels, and it is doubled to 8dp as the refund label's margin in recite rows.
     */
    private int tagPaddingHorizontal;
    private int rightMargin;
    /**
     * Keyed by item id; the value is subtracted from the item's price before conversion in
     * bindCouponPrice. A null map or a missing key leaves the coupon row hidden.
     */
    private Map<Integer, Integer> couponDiscountMap;

    /**
     * super must set context before resolveResources runs, because every lookup there resolves
     * theme attributes through that context.
     */
    public YQVoucherMapListAdapter(Context context) {
        super(context);
        isNightMode = AppSettings.getInstance().isNightMode();
        tagPaddingHorizontal = AppRuntime.getInstance().dpToPxFromApp(4);
        rightMargin = AppRuntime.getInstance().dpToPxFromApp(8);
        resolveResources();
    }

    /**
     * A null list or an out-of-range position is ignored. notifyDataSetChanged rebinds every row
     * instead of animating the single removal.
     */
    public void removeItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the id; rows already on screen keep their badge until the caller triggers a
     * rebind.
     */
    public void setBeforeQuestionMissionId(int beforeQuestionMissionId) {
        this.beforeQuestionMissionId = beforeQuestionMissionId;
    }

    /**
     * Called last from addPriceViews, after the bind methods have hidden voucherPriceContainer, so
     * the early return leaves the coupon row hidden. The base price is the current discounted
     * price when it is nonzero, otherwise the list price, and the discount is taken off that base.
     * Any exception is printed and swallowed, so the row simply lacks coupon text.
     */
    public void bindCouponPrice(RecyclerView.ViewHolder holder, YQMap map) {
        if (couponDiscountMap == null || couponDiscountMap.get(map.getId()) == null || TextUtils.isEmpty(String.valueOf(couponDiscountMap.get(map.getId())))) {
            return;
        }
        try {
            int discount = couponDiscountMap.get(map.getId());
            LinearLayout container = null;
            TextView priceTextView = null;
            // Any holder that is not a ReciteViewHolder is cast as a pay-mission holder.
            if (holder instanceof ReciteViewHolder) {
                container = ((ReciteViewHolder) holder).voucherPriceContainer;
                priceTextView = ((ReciteViewHolder) holder).voucherPriceView;
            } else {
                container = ((PayMissionViewHolder) holder).voucherPriceContainer;
                priceTextView = ((PayMissionViewHolder) holder).voucherPriceView;
            }
            container.setVisibility(View.VISIBLE);
            // Example: list price 300, current price 200, discount 50 gives 150; a discount of 250
            // would give -50, which is clamped to 0 below.
            int priceDiamond = map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0 ? map.getDiscountInfo().getCurrentPrice() : map.getPrice();
            int couponPrice = priceDiamond - discount;
            if (couponPrice < 0) {
                couponPrice = 0;
            }
            // The clamped amount is converted by getRMB2Price and inserted into the
            // coupon_after_the_price string.
            priceTextView.setText(context.getString(R.string.coupon_after_the_price, String.valueOf(map.getRMB2Price(couponPrice))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other setters, this does not refresh the list; the caller must notify the adapter.
     */
    public void setShowLeftImage(boolean showLeftImage) {
        this.showLeftImage = showLeftImage;
    }

    public void setCouponDiscountMap(Map<Integer, Integer> couponDiscountMap) {
        this.couponDiscountMap = couponDiscountMap;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type decides the layout: type 4 gives the recite row, and every other type,
        // including unknown ones, gives the pay-mission row.
        return dataList.get(position).getType() == 4 ? VIEW_TYPE_RECITE : VIEW_TYPE_PAY_MISSION;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are recycled, so every view touched here is set on both sides of each condition, or
        // its container is cleared, to avoid carrying state from a previous item.
        YQMap map = dataList.get(position);
        if (holder instanceof ReciteViewHolder) {
            ReciteViewHolder reciteViewHolder = (ReciteViewHolder) holder;
            reciteViewHolder.titleView.setText(map.getName());
            // The add* helpers only append children, so without this clear the labels and prices
            // of earlier bindings would pile up in a recycled row.
            reciteViewHolder.tagContainer.removeAllViews();
            // For an unbought item with trial days, the badge says "try learning" only when
            // isTrial is 1. Otherwise the badge appears only for the item whose id matches
            // beforeQuestionMissionId.
            if (map.getBought() != 1 && map.getTrialDays() > 0) {
                boolean b = map.getIsTrial() == 1;
                reciteViewHolder.beforeQuestionView.setText(R.string.try_learning);
                reciteViewHolder.beforeQuestionView.setVisibility(b ? View.VISIBLE : View.GONE);
            } else {
                if (beforeQuestionMissionId != 0 && map.getId() == beforeQuestionMissionId) {
                    reciteViewHolder.beforeQuestionView.setText(R.string.last_time_recite);
                    reciteViewHolder.beforeQuestionView.setVisibility(View.VISIBLE);
                } else {
                    reciteViewHolder.beforeQuestionView.setVisibility(View.GONE);
                }
            }
            reciteViewHolder.leftImageView.setVisibility(this.showLeftImage ? View.VISIBLE : View.GONE);
            reciteViewHolder.newAddView.setVisibility(map.isNew() ? View.VISIBLE : View.GONE);
            // With no cover URL the themed placeholder is loaded instead, which also replaces any
            // image left by a previous item in this recycled view.
            if (!TextUtils.isEmpty(map.getCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, map.getCoverImg(), reciteViewHolder.leftImageView);
            } else {
                GlideImageLoader.loadResourceImage(context, reciteIconPlaceholder, reciteViewHolder.leftImageView);
            }
            bindRecite(reciteViewHolder, map);
            // setTag(Object) stores the integer value of R.id.tag_recite itself as the view's tag;
            // it is not a keyed tag.
            reciteViewHolder.contentLayout.setTag(R.id.tag_recite);
        } else {
            PayMissionViewHolder payMissionViewHolder = (PayMissionViewHolder) holder;
            payMissionViewHolder.titleView.setText(map.getName());
            // Pay-mission rows have two containers of added views: labelContainer for status and
            // tag labels, and tagContainer for refund, price and bought-status labels. Both must
            // be cleared.
            payMissionViewHolder.labelContainer.removeAllViews();
            payMissionViewHolder.tagContainer.removeAllViews();
            payMissionViewHolder.leftImageView.setVisibility(this.showLeftImage ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(map.getCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, map.getCoverImg(), payMissionViewHolder.leftImageView);
            } else {
                // Pay-mission rows fall back to a different placeholder attribute than recite
                // rows.
                GlideImageLoader.loadResourceImage(context, reciteTopicPlaceholder, payMissionViewHolder.leftImageView);
            }
            bindPayMission(payMissionViewHolder, map);
            payMissionViewHolder.contentLayout.setTag(R.id.tag_recite);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_RECITE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_voucher_my_recite_list, parent, false);
            return new ReciteViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_voucher_my_pay_mission_list, parent, false);
            return new PayMissionViewHolder(view);
        }
    }

    /**
     * Two lookup styles are mixed: ResourceResolver.resolveAttrValue, and direct theme resolution
     * into one shared TypedValue. The shared TypedValue works only because each result is read
     * right after its own resolveAttribute call, so moving a read later would pick up the wrong
     * attribute.
     */
    private void resolveResources() {
        TypedValue typedValue = new TypedValue();

        bursaryBackground = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_bursary).resourceId;

        canRefundBackground = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_pay_mission_can_refund).resourceId;

        context.getTheme().resolveAttribute(R.attr.color_faa919_e69c03, typedValue, true);
        comingSaleTextColor = ContextCompat.getColor(context, typedValue.resourceId);

        primaryPriceColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8c44_ffad04).resourceId);

        strikePriceColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_9b9b9b_7c7c7c).resourceId);

        saleEndTextColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_666666_a0a0a0).resourceId);

        // refundAsTextColor, refundTextColor and primaryPriceColor all come from the same
        // attribute, so they currently match while staying separately adjustable.
        refundAsTextColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8c44_ffad04).resourceId);

        reciteItemBackground = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_recite_item).resourceId;

        reciteIconPlaceholder = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.recite_icon_yellow).resourceId;
        beforeQuestionBackground = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.practice_question_before).resourceId;
        context.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, typedValue, true);
        beforeQuestionTextColor = ContextCompat.getColor(context, typedValue.resourceId);

        reciteTopicPlaceholder = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.recite_icon_yellow_topic).resourceId;

        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_add_after_icon, typedValue, true);
        // Stored as a drawable id, but no method shown reads it.
        labelAddAfterIconId = typedValue.resourceId;

        context.getTheme().resolveAttribute(R.attr.color_b3b3b3_a0a0a0, typedValue, true);
        grayTagTextColor = ContextCompat.getColor(context, typedValue.resourceId);

        tagTextColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0).resourceId);

        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_gray_drawable, typedValue, true);
        grayLabelDrawable = typedValue.resourceId;

        labelDrawable = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.fra_my_mission_item_label_drawable).resourceId;

        refundTextColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8c44_ffad04).resourceId);
    }

    /**
     * These four views are reset first so a recycled row starts hidden; later branches turn on
     * only what applies.
     */
    private void bindPayMission(PayMissionViewHolder viewHolder, YQMap map) {
        viewHolder.taskStatusView.setVisibility(View.GONE);
        viewHolder.reciteExpiredView.setVisibility(View.GONE);
        viewHolder.voucherPriceContainer.setVisibility(View.GONE);
        viewHolder.progressView.setVisibility(View.GONE);
        // Bought items show "finished/total" chapter progress and hide the label strip. They get
        // the before_question badge only when the id matches, and bindBoughtStatus then fills the
        // status texts.
        if (map.getBought() == 1) {
            if (beforeQuestionMissionId != 0 && map.getId() == beforeQuestionMissionId) {
                viewHolder.beforeQuestionView.setText(R.string.before_question);
                viewHolder.beforeQuestionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.beforeQuestionView.setVisibility(View.GONE);
            }
            viewHolder.progressView.setVisibility(View.VISIBLE);
            viewHolder.labelContainer.setVisibility(View.GONE);
            viewHolder.progressView.setText(context.getString(R.string.task_schedule, map.getFinishedChapterCount(),
                    map.getChapterCount()));
            bindBoughtStatus(viewHolder, map);
        } else {
            viewHolder.beforeQuestionView.setVisibility(View.GONE);
            // For unbought items the status label goes into labelContainer, ahead of any tags. A
            // trial item gets "try learning" only when isTrial is 1, and an item with trial days
            // never gets the before_question label, even when its id matches.
            if (((map.getTrialDays()) > 0)) {
                boolean b = (map.getIsTrial() == 1);
                if (b) {
                    addStatusLabel(viewHolder, R.string.try_learning);
                }
            } else if (beforeQuestionMissionId != 0 && map.getId() == beforeQuestionMissionId) {
                addStatusLabel(viewHolder, R.string.before_question);
            }
            viewHolder.reciteTextView.setVisibility(View.GONE);
            viewHolder.reciteTrophyView.setVisibility(View.GONE);
            viewHolder.labelContainer.setVisibility(View.VISIBLE);
            viewHolder.taskStatusView.setVisibility(View.GONE);
            viewHolder.reciteExpiredView.setVisibility(View.GONE);

            // A running trial (trial days and isTrial 1) shows chapter progress in place of tags;
            // every other unbought item shows its tags.
            if (((map.getTrialDays()) > 0)) {
                boolean b = (map.getIsTrial() == 1);
                if (b) {
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setText(context.getString(R.string.task_schedule,
                            map.getFinishedChapterCount(), map.getChapterCount()));
                } else {
                    addTagViews(map, viewHolder);
                }
            } else {
                addTagViews(map, viewHolder);
            }
            // Deposit activity type 1 adds the refund label to tagContainer before addPriceViews
            // appends the prices, so it precedes them. Its right margin is 5dp here and 8dp in
            // recite rows.
            if (map.getDepositActivityType() == 1) {
                addRefundLabel(viewHolder, AppRuntime.getInstance().dpToPxFromApp(5), map);
            }
            addPriceViews(viewHolder, map);
        }
        // Runs for bought and unbought items alike and sets the hint view on both paths.
        bindTrialHint(viewHolder, map);
    }

    /**
     * Recite rows have no label strip, so sale-state text and prices all go into tagContainer. In
     * the bought branch, reciteTextView and reciteTrophyView are set by bindBoughtStatus rather
     * than here.
     */
    private void bindRecite(ReciteViewHolder viewHolder, YQMap map) {
        viewHolder.reciteExpiredView.setVisibility(View.GONE);
        viewHolder.voucherPriceContainer.setVisibility(View.GONE);
        if (map.getBought() == 1) {
            viewHolder.reciteTotalView.setText(context.getString(R.string.task_schedule, map.getFinishedChapterCount(),
                    map.getChapterCount()));
            viewHolder.reciteTotalStatusView.setVisibility(View.GONE);
            bindBoughtStatus(viewHolder, map);
        } else {
            viewHolder.reciteTextView.setVisibility(View.GONE);
            viewHolder.reciteTrophyView.setVisibility(View.GONE);
            if (map.getDepositActivityType() == 1) {
                addRefundLabel(viewHolder, tagPaddingHorizontal * 2, map);
            }
            addPriceViews(viewHolder, map);

            // Becomes true when the sale window no longer limits the item: it is open-ended (end
            // time 0), past its sale time or sold out. It selects the plain total text below.
            boolean isBeyondSaleTime = false;
            switch (map.getReciteSaleState()) {
                case BEFORE_SALE_TIME:
                    // The night-mode string variant is chosen from the live setting, unlike
                    // formatSaleCountdown, which uses the value cached at construction.
                    int resId = AppSettings.getInstance().isNightMode() ? R.string.recite_sale_night : R.string.recite_sale;
                    String startSaleTime = TimeUtils.getInstance().formatChineseMonthDayHourShort(map.getStartSaleTime());
                    viewHolder.reciteTotalStatusView.setText(ExamUrls.fromHtml(context.getString(resId, startSaleTime)));
                    addComingSaleView(viewHolder);
                    break;
                case ON_SELLING:
                    // The status view keeps whatever text it had, but the selection below hides it
                    // in this case because isBeyondSaleTime is set.
                    if (map.getEndSaleTime() == 0) { // 长期有效
                        isBeyondSaleTime = true;
                    } else {
                        viewHolder.reciteTotalStatusView.setText(formatSaleCountdown(map));
                    }
                    break;
                case BEYOND_SALE_TIME:
                case SOLD_OUT:
                    addSaleEndLabel(viewHolder, map);
                    isBeyondSaleTime = true;
                    break;
                default:
                    break;
            }

            // Trial days replace the chapter count in the totals. Example: 30 chapters with 7
            // trial days shows 7.
            int chapterCount = map.getChapterCount();
            if (map.getTrialDays() > 0) {
                chapterCount = map.getTrialDays();
            }
            // The order matters: a running trial wins, then an open-ended item without trial, then
            // an ended sale. Only the remaining cases show recite_total2 with the status line
            // (countdown or sale-start time) visible.
            if (map.getIsTrial() == 1) {
                viewHolder.reciteTotalView.setText(context.getString(R.string.task_schedule, map.getFinishedChapterCount(),
                        chapterCount));
                viewHolder.reciteTotalStatusView.setVisibility(View.GONE);
            } else if (map.getEndSaleTime() == 0 && map.getTrialDays() == 0) { // 长期有效
                viewHolder.reciteTotalView.setText(context.getString(R.string.total_task, chapterCount));
                viewHolder.reciteTotalStatusView.setVisibility(View.GONE);
            } else if (isBeyondSaleTime) {
                viewHolder.reciteTotalView.setText(context.getString(R.string.total_task, chapterCount));
                viewHolder.reciteTotalStatusView.setVisibility(View.GONE);
            } else {
                viewHolder.reciteTotalView.setText(context.getString(R.string.recite_total2, chapterCount));
                viewHolder.reciteTotalStatusView.setVisibility(View.VISIBLE);
            }
        }
        bindTrialHint(viewHolder, map);
    }

    /**
     * Hidden for bought items. Unbought items show map_try_to_learn when they have trial days and
     * the "see" text otherwise.
     */
    private void bindTrialHint(RecyclerView.ViewHolder viewHolder, YQMap map) {
        TextView reciteView = viewHolder instanceof ReciteViewHolder
                ? ((ReciteViewHolder) viewHolder).reciteView
                : ((PayMissionViewHolder) viewHolder).reciteView;
        reciteView.setVisibility(View.GONE);
        if (map.getBought() != 1) {
            reciteView.setVisibility(View.VISIBLE);
            if (map.getTrialDays() > 0) {
                reciteView.setText(R.string.map_try_to_learn);
            } else {
                reciteView.setText(R.string.see);
            }
        }
    }

    /**
     * The second parameter is a string resource id. The label is 10sp with 3dp by 1dp padding and
     * goes into labelContainer, the strip cleared in onBindViewHolder.
     */
    private void addStatusLabel(PayMissionViewHolder payMissionViewHolder, int beforeQuestion) {
        TextView beforeQuestionView = new TextView(context);
        beforeQuestionView.setText(beforeQuestion);
        beforeQuestionView.setTextSize(10);
        beforeQuestionView.setBackgroundResource(beforeQuestionBackground);
        beforeQuestionView.setTextColor(beforeQuestionTextColor);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        beforeQuestionView.setPadding(AppRuntime.getInstance().dpToPx(context, 3),
                AppRuntime.getInstance().dpToPx(context, 1),
                AppRuntime.getInstance().dpToPx(context, 3),
                AppRuntime.getInstance().dpToPx(context, 1));
        layoutParams.setMargins(0, 0, tagPaddingHorizontal, 0);
        beforeQuestionView.setLayoutParams(layoutParams);
        payMissionViewHolder.labelContainer.addView(beforeQuestionView);
    }

    private void addRefundLabel(RecyclerView.ViewHolder holder, int margin, YQMap map) {
        // Decided before the view is built because the target container field differs by holder
        // type.
        boolean isRecite = holder instanceof ReciteViewHolder;

        TextView refundView = new TextView(context);
        //奖学金活动
        if (map.getDepositActivityRefundPrice() != 0 && map.getDepositActivityRefundPrice() != map.getPrice()) {
            // Example: list price 300 with refund price 100 gives "the scholarship"; a refund
            // price of 0 or 300 gives "full refund".
            refundView.setText(context.getString(R.string.the_scholarship));
        } else {
            refundView.setText(context.getString(R.string.full_refund));
        }
        refundView.setTextColor(refundTextColor);
        refundView.setTextSize(10);
        refundView.setBackgroundResource(bursaryBackground);
        // Vertical padding is 1.5dp converted through the app-level helper, and horizontal padding
        // is the cached 4dp value.
        refundView.setPadding(tagPaddingHorizontal, AppRuntime.getInstance().dpToPxFromApp(1.5f),
                tagPaddingHorizontal, AppRuntime.getInstance().dpToPxFromApp(1.5f));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, margin, 0);
        refundView.setLayoutParams(layoutParams);
        if (isRecite) {
            ((ReciteViewHolder) holder).tagContainer.addView(refundView);
        } else {
            ((PayMissionViewHolder) holder).tagContainer.addView(refundView);
        }
    }

    //新增标签内容
    private void addTagView(PayMissionViewHolder payMissionViewHolder, boolean isTag, String tag) {
        // With isTag false the tag argument is ignored, and the new_add text is drawn in
        // tagTextColor on labelDrawable. With isTag true the given tag is drawn in the gray color
        // on the gray drawable.
        TextView tagView = new TextView(context);
        tagView.setText(!isTag ? context.getString(R.string.new_add) : tag);
        tagView.setTextColor(isTag ? grayTagTextColor : tagTextColor);
        tagView.setTextSize(11);
        tagView.setBackgroundResource(isTag ? grayLabelDrawable : labelDrawable);
        tagView.setPadding(
                AppRuntime.getInstance().dpToPxFromApp(5),
                LABEL_PADDING,
                AppRuntime.getInstance().dpToPxFromApp(5),
                LABEL_PADDING);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5dp right margin keeps neighboring labels apart in labelContainer.
        layoutParams.setMargins(0, 0, AppRuntime.getInstance().dpToPxFromApp(5), 0);
        tagView.setLayoutParams(layoutParams);
        payMissionViewHolder.labelContainer.addView(tagView);
    }

    /**
     * The null check also covers the "new" label, so a new item with a null tag list shows no
     * labels at all, while an empty list still shows the "new" label.
     */
    private void addTagViews(YQMap mission, PayMissionViewHolder payMissionViewHolder) {
        if (mission.getTags() != null) {
            List<String> tags = mission.getTags();
            if (mission.isNew()) {
                addTagView(payMissionViewHolder, false, context.getString(R.string.new_add));
            }
            // Every tag string gets the gray style; only the "new" label added above uses the
            // colored style.
            for (String tag : tags) {
                //都当 tag 渲染
                addTagView(payMissionViewHolder, true, tag);
            }
        }
    }

    /**
     * The difference is treated as seconds, since the divisors are 60, 3600 and 86400. Examples:
     * 90000 gives 1 day 1 hour, and 5400 gives 1 hour 30 minutes. Exactly 86400 fails the strict
     * test and shows 24 hours 0 minutes.
     */
    private Spanned formatSaleCountdown(YQMap map) {
        long leftTime = map.getEndSaleTime() - TimeUtils.getInstance().getCurrentServerTime();
        if (leftTime > 3600 * 24) { // 大于1天
            long days = leftTime / (3600 * 24);
            long hours = leftTime % (3600 * 24) / 3600;
            int resId;
            resId = isNightMode ? R.string.recite_voucher_rest_sale_day_night_new : R.string.recite_voucher_rest_sale_day_new;
            return ExamUrls.fromHtml(context.getString(resId, days, hours));
        } else if (leftTime > 3600) { // 大于1小时
            long hours = leftTime / 3600;
            long minutes = leftTime % 3600 / 60;
            int resId;
            resId = isNightMode ? R.string.recite_voucher_rest_sale_hour_night_new : R.string.recite_voucher_rest_sale_hour_new;
            return ExamUrls.fromHtml(context.getString(resId, hours, minutes));
        } else if (leftTime > 60) { // 大于1分钟
            long minutes = leftTime / 60;
            int resId;
            resId = isNightMode ? R.string.recite_voucher_rest_sale_minute_night_new : R.string.recite_voucher_rest_sale_minute_new;
            return ExamUrls.fromHtml(context.getString(resId, minutes));
        } else if (leftTime > 0) {
            int resId;
            resId = isNightMode ? R.string.recite_voucher_rest_sale_minute_night_new : R.string.recite_voucher_rest_sale_minute_new;
            return ExamUrls.fromHtml(context.getString(resId, 1));
        } else {
            return ExamUrls.fromHtml(context.getString(R.string.beyond_sale_time));
        }
    }

    /**
     * getDiscountInfo is dereferenced without a null check, unlike in bindCouponPrice. A current
     * price of 0 means there is no discount, so the list price is used.
     */
    private void addPriceViews(RecyclerView.ViewHolder holder, YQMap map) {

        int price = map.getPrice();

        if (map.getDiscountInfo().getCurrentPrice() != 0) {
            price = map.getDiscountInfo().getCurrentPrice();
        }

        // Example: list price 300, current price 200 appends the bold 200 followed by a
        // struck-through 300. With list price 0 and no discount, only the free label appears.
        if (map.getDiscountInfo().getCurrentPrice() != 0) {
            this.addPriceView(holder, price);

            addOriginalPriceView(holder, map);
        } else if (price == 0) {
            addFreePriceView(holder);
        } else {
            addPriceView(holder, price);
        }
        // The coupon price is bound last and goes into its own container, not tagContainer.
        bindCouponPrice(holder, map);
    }

    private void addFreePriceView(RecyclerView.ViewHolder holder) {
        // Uses the same size, weight, margins and gravity as addPriceView so free and paid items
        // line up.
        TextView priceView = new TextView(context);
        priceView.setText(R.string.free_map);
        priceView.setTextColor(primaryPriceColor);
        priceView.setTextSize(16);
        priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), rightMargin, 0);
        priceView.setLayoutParams(layoutParams);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        if (holder instanceof ReciteViewHolder) {
            ((ReciteViewHolder) holder).tagContainer.addView(priceView);
        } else {
            ((PayMissionViewHolder) holder).tagContainer.addView(priceView);
        }
    }

    private void addPriceView(RecyclerView.ViewHolder holder, int price) {
        TextView priceView = new TextView(context);
        // The pattern comes from a string resource and is parsed on each call. diamondToYuan
        // converts the stored amount before formatting, and the result is inserted into rmb_price.
        NumberFormat format = new DecimalFormat(context.getString(R.string.decimal_format));
        priceView.setText(context.getString(R.string.rmb_price, format.format(AppRuntime.getInstance().diamondToYuan(price))));
        priceView.setTextColor(primaryPriceColor);
        priceView.setTextSize(16);
        priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), rightMargin, 0);
        priceView.setLayoutParams(layoutParams);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        if (holder instanceof ReciteViewHolder) {
            ((ReciteViewHolder) holder).tagContainer.addView(priceView);
        } else {
            ((PayMissionViewHolder) holder).tagContainer.addView(priceView);
        }
    }

    private void addSaleEndLabel(ReciteViewHolder viewHolder, YQMap map) {
        // Shown for both the ended and the sold-out sale states; it uses the gray sale-end color
        // at 12sp, smaller than the price text.
        TextView saleEndView = new TextView(context);
        saleEndView.setText(context.getString(R.string.sale_end));
        saleEndView.setTextColor(saleEndTextColor);
        saleEndView.setTextSize(12);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), rightMargin, 0);
        saleEndView.setLayoutParams(layoutParams);
        saleEndView.setGravity(Gravity.CENTER_VERTICAL);
        viewHolder.tagContainer.addView(saleEndView);
    }

    private void addComingSaleView(ReciteViewHolder viewHolder) {
        // Added only in the before-sale state, with the sale start time written separately into
        // reciteTotalStatusView.
        TextView comingSaleView = new TextView(context);
        comingSaleView.setText(context.getString(R.string.coming_sale));
        comingSaleView.setTextColor(comingSaleTextColor);
        comingSaleView.setTextSize(14);
        comingSaleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), rightMargin, 0);
        comingSaleView.setLayoutParams(layoutParams);
        comingSaleView.setGravity(Gravity.CENTER_VERTICAL);
        viewHolder.tagContainer.addView(comingSaleView);
    }

    /**
     * Both holder types have the same four views, so they are gathered into locals first. The
     * local named beforeQuestionView holds the holder's reciteTextView, not its beforeQuestionView
     * field.
     */
    private void bindBoughtStatus(RecyclerView.ViewHolder holder, YQMap map) {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        map.getType();
        // When the switch is 1, the refund deadline is the deposit activity time; otherwise it is
        // derived from the pay time.
        boolean isDepositActivitySwitch = map.getDepositActivitySwitch() == 1;
        TextView trophyView;
        LinearLayout tagContainer;
        TextView reciteExpiredView;
        TextView beforeQuestionView;
        if (holder instanceof ReciteViewHolder) {
            ReciteViewHolder viewHolder = (ReciteViewHolder) holder;
            trophyView = viewHolder.reciteTrophyView;
            tagContainer = viewHolder.tagContainer;
            reciteExpiredView = viewHolder.reciteExpiredView;
            beforeQuestionView = viewHolder.reciteTextView;
        } else {
            PayMissionViewHolder viewHolder = (PayMissionViewHolder) holder;
            trophyView = viewHolder.reciteTrophyView;
            tagContainer = viewHolder.tagContainer;
            reciteExpiredView = viewHolder.reciteExpiredView;
            beforeQuestionView = viewHolder.reciteTextView;
        }

        // A finished item shows the trophy and the "finished" text and skips all refund handling.
        if (map.getIsFinished() == 1) {
            trophyView.setVisibility(View.VISIBLE);
            beforeQuestionView.setVisibility(View.VISIBLE);
            beforeQuestionView.setText(R.string.finished);
        } else {
            trophyView.setVisibility(View.GONE);
            beforeQuestionView.setVisibility(View.VISIBLE);
            beforeQuestionView.setText(R.string.bought);
            if (map.getDepositActivityType() == 1) {
                // The deadline is the pay time plus getRefundDay days, as computed by TimeUtils.
                long refundExpirationTime = TimeUtils.getInstance().addDaysToTime(map.getPayTime(), map.getRefundDay()); //退款日期
                // While the relevant deadline is still in the future, the expired and task-status
                // views are hidden and a "refund as" label with that deadline is appended to
                // tagContainer.
                if ((!isDepositActivitySwitch && refundExpirationTime > currentTime) || (isDepositActivitySwitch && map.getDepositActivityTime() > currentTime)) {
                    reciteExpiredView.setVisibility(View.GONE);
                    if (holder instanceof PayMissionViewHolder) {
                        PayMissionViewHolder payMissionViewHolder = (PayMissionViewHolder) holder;
                        payMissionViewHolder.taskStatusView.setVisibility(View.GONE);
                    }
                    TextView refundAsView = new TextView(context);
                    String refundTimeStr = isDepositActivitySwitch ? TimeUtils.getInstance().formatChineseMonthDayTimeSeconds(map.getDepositActivityTime())
                            : TimeUtils.getInstance().formatChineseMonthDayTimeSeconds(refundExpirationTime);
                    refundAsView.setText(context.getString(R.string.refund_as, refundTimeStr));
                    refundAsView.setTextColor(refundAsTextColor);
                    refundAsView.setTextSize(11);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    refundAsView.setLayoutParams(layoutParams);
                    tagContainer.addView(refundAsView);
                } else {
                    // Once the deadline has passed, the expired view is shown, and pay-mission
                    // rows also report whether all chapters are done.
                    reciteExpiredView.setVisibility(View.VISIBLE);
                    if (holder instanceof PayMissionViewHolder) {
                        PayMissionViewHolder payMissionViewHolder = (PayMissionViewHolder) holder;
                        payMissionViewHolder.taskStatusView.setVisibility(View.VISIBLE);
                        // Equal counts, including 0 of 0, count as complete and replace the
                        // "bought" text with "finished".
                        if (map.getFinishedChapterCount() == map.getChapterCount()) {
                            payMissionViewHolder.taskStatusView.setText(R.string.complete_the_task);
                            beforeQuestionView.setVisibility(View.VISIBLE);
                            beforeQuestionView.setText(R.string.finished);
                        } else {
                            payMissionViewHolder.taskStatusView.setText(R.string.unfinished_task);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skipped when the list price is 0, so a discounted item with no list price shows only its
     * current price.
     */
    private void addOriginalPriceView(RecyclerView.ViewHolder holder, YQMap map) {
        if (map.getPrice() != 0) {
            TextView originalPriceView = new TextView(context);
            NumberFormat format = new DecimalFormat(context.getString(R.string.decimal_format));
            originalPriceView.setText(context.getString(R.string.rmb_price, format.format(AppRuntime.getInstance().diamondToYuan(map.getPrice()))));
            originalPriceView.setTextColor(strikePriceColor);
            originalPriceView.setTextSize(12);
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), rightMargin, 0);
            originalPriceView.setLayoutParams(layoutParams);
            originalPriceView.setGravity(Gravity.CENTER_VERTICAL);
            if (holder instanceof ReciteViewHolder)
                ((ReciteViewHolder) holder).tagContainer.addView(originalPriceView);
            else
                ((PayMissionViewHolder) holder).tagContainer.addView(originalPriceView);
        }
    }

    /**
     * Caches the recite layout's views once per inflated row. The bind methods write into these
     * public fields, and tagContainer receives the dynamically created price and status labels.
     */
    public class ReciteViewHolder extends YQRecyclerViewAdapter<YQMap, RecyclerView.ViewHolder>.BaseViewHolder {
        public TextView titleView;
        public ImageView leftImageView;
        public TextView reciteTotalView;
        public TextView reciteTotalStatusView;
        public LinearLayout tagContainer;
        public TextView reciteView;
        public TextView reciteTrophyView;
        public TextView reciteExpiredView;
        public LinearLayout contentLayout;
        public TextView beforeQuestionView;
        public TextView newAddView;
        public LinearLayout voucherPriceContainer;
        public TextView voucherPriceView;
        public TextView reciteTextView;


        @SuppressLint("CutPasteId")
        public ReciteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.my_mission_title);
            leftImageView = itemView.findViewById(R.id.left_view_image);
            reciteTotalView = itemView.findViewById(R.id.tv_recite_total);
            reciteTotalStatusView = itemView.findViewById(R.id.tv_recite_total_status);
            // tagContainer holds only added views, so it is emptied on every bind in
            // onBindViewHolder.
            tagContainer = itemView.findViewById(R.id.ll_tag);
            reciteView = itemView.findViewById(R.id.tv_recite);
            reciteTrophyView = itemView.findViewById(R.id.tv_recite_trophy);
            reciteExpiredView = itemView.findViewById(R.id.tv_recite_expired);
            contentLayout = itemView.findViewById(R.id.layout_content);
            beforeQuestionView = itemView.findViewById(R.id.tv_before_question);
            newAddView = itemView.findViewById(R.id.new_add);
            voucherPriceContainer = itemView.findViewById(R.id.ll_voucher_price);
            voucherPriceView = itemView.findViewById(R.id.tv_voucher_price);
            reciteTextView = itemView.findViewById(R.id.tv_recite_txt);
        }
    }

    /**
     * Caches the pay-mission layout's views. Besides the views it shares by id with the recite
     * row, it has labelContainer, progressView and taskStatusView, and it has no total or new-item
     * views.
     */
    public class PayMissionViewHolder extends YQRecyclerViewAdapter<YQMap, RecyclerView.ViewHolder>.BaseViewHolder {
        public TextView titleView;
        public ImageView leftImageView;
        public LinearLayout tagContainer;
        public TextView reciteView;
        public TextView reciteTrophyView;
        public TextView reciteExpiredView;
        public LinearLayout contentLayout;
        public LinearLayout labelContainer;
        public TextView progressView;
        public TextView taskStatusView;
        public TextView beforeQuestionView;
        public LinearLayout voucherPriceContainer;
        public TextView voucherPriceView;
        public TextView reciteTextView;

        @SuppressLint("CutPasteId")
        public PayMissionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.my_mission_title);
            leftImageView = itemView.findViewById(R.id.left_view_image);
            tagContainer = itemView.findViewById(R.id.ll_tag);
            reciteView = itemView.findViewById(R.id.tv_recite);
            reciteTrophyView = itemView.findViewById(R.id.tv_recite_trophy);
            reciteExpiredView = itemView.findViewById(R.id.tv_recite_expired);
            contentLayout = itemView.findViewById(R.id.layout_content);
            // labelContainer receives the status and tag labels and is cleared along with
            // tagContainer on every bind.
            labelContainer = itemView.findViewById(R.id.ll_label);
            progressView = itemView.findViewById(R.id.tv_pay_mission_progress);
            taskStatusView = itemView.findViewById(R.id.tv_task_status);
            beforeQuestionView = itemView.findViewById(R.id.tv_before_question);
            voucherPriceContainer = itemView.findViewById(R.id.ll_voucher_price);
            voucherPriceView = itemView.findViewById(R.id.tv_voucher_price);
            reciteTextView = itemView.findViewById(R.id.tv_recite_txt);
        }
    }
}
