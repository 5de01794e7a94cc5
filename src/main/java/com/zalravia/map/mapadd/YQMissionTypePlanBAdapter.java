/*
 * Renders a list of YQMap items as rows of a RecyclerView, using one of three layouts chosen from
 * each item's type: type 4 gets a recite row, type 5 a pay row, and every other type a plain
 * mission row. onCreateViewHolder inflates the layout for the view type, and onBindViewHolder
 * fills the shared fields (title, cover image, night-mode dimming). It then hands recite and pay
 * rows to bindRecite and bindPayMission. Those methods rebuild the price, discount, coupon and
 * refund labels as TextViews added to containers that the bind cleared first. Theme colors and
 * drawables are resolved once in the constructor. The coupon map is set from outside and read on
 * every bind.
 */
package com.zalravia.map.mapadd;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

/**
 * The data list and the context come from YQRecyclerViewAdapter. The view type constants below
 * double as the item type values that getItemViewType compares against.
 */
public class YQMissionTypePlanBAdapter extends YQRecyclerViewAdapter<YQMap, RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType. The recite and pay values equal the YQMap types 4
     * and 5 that select them.
     */
    private static final int ITEM_TYPE_MISSION = 3;
    private static final int ITEM_TYPE_RECITE = 4;
    private static final int ITEM_TYPE_PAY = 5;
    /**
     * FLAG_TWO serves as a multiplier for the recite refund margin and as 2 px of vertical label
     * padding. FLAG_ONE is the minute count shown when less than a minute of sale remains.
     */
    private static final int FLAG_TWO = 2;
    private static final int FLAG_ONE = 1;
    private static final float ALPHA_DIMMED = 0.7F;
    private static final String DATE_PATTERN = "MM月dd日 HH:mm:ss";

    /**
     * Read once when the adapter is built, so the rows keep this mode until a new adapter is
     * created. The BEFORE_SALE_TIME branch in bindRecite reads the setting live instead.
     */
    private boolean nightMode = AppSettings.getInstance().isNightMode();

    /**
     * The resource ids and colors below are filled by resolveResources from the constructor's
     * context theme.
     */
    private int payMissionRefundBg;
    /**
     * Maps a mission id to a coupon amount that applyCouponPrice subtracts from the mission price.
     * It stays null until setCouponPriceMap is called, and a null map means no coupon pricing.
     */
    private Map<Integer, Integer> couponPriceMap;

    private int highlightColor;
    private int priceColor;
    private int strikePriceColor;
    private int darkGrayColor;
    private int orangeAltColor;
    private int reciteItemBg;
    private int reciteIconYellow;
    private int greenColor;
    private int certificationIconRes;
    private int recruitmentIconRes;
    private int bursaryBg;

    private int labelIconRes;
    private int labelGrayDrawable;
    private int labelDrawable;
    private int grayTagTextColor;
    private int tagTextColor;
    private int labelAddAfterIcon;
    private int secondaryTextColor;
    private int discountHintColor;


    /**
     * 4 dp converted to pixels in the constructor. It is used for label padding and gaps, and
     * doubled for the recite row's refund label.
     */
    private int spacing;
    /**
     * Raw pixels, not dp, because it goes straight into LayoutParams.setMargins, which takes
     * pixels.
     */
    private int priceMarginEnd = 8;


    /**
     * Static fields, so every construction overwrites them and all instances share the strings of
     * the most recently built adapter.
     */
    private static String teacherCertificationLabel;
    private static String teacherRecruitmentLabel;
    private static String teacherSpecialLabel;
    private static String allLabel;


    /**
     * super must run first because resolveResources reads the inherited context field. All colors
     * are fixed from this context's theme for the adapter's lifetime.
     */
    public YQMissionTypePlanBAdapter(Context context) {
        super(context);
        teacherCertificationLabel = context.getString(R.string.teacher_certification);
        teacherRecruitmentLabel = context.getString(R.string.teacher_recruitment);
        teacherSpecialLabel = context.getString(R.string.teacher_special);
        allLabel = context.getString(R.string.all);
        spacing = AppRuntime.getInstance().dpToPxFromApp(4);
        resolveResources();
    }

    /**
     * Any view type other than recite or pay, including ITEM_TYPE_MISSION, inflates the plain
     * mission layout.
     */
    @RequiresApi(api = 16)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_RECITE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plan_b_recite_list, parent, false);
            return new ReciteViewHolder(view);
        } else if (viewType == ITEM_TYPE_PAY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plan_b_pay_list, parent, false);
            return new PayMissionViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plan_b_mission_list, parent, false);
            return new MissionViewHolder(view);
        }
    }

    @Override
    public void setDataList(List<YQMap> dataList) {
        super.setDataList(dataList);
    }

    /**
     * Only types 4 and 5 get dedicated rows. Types such as 1, 3 or 6 all fall to the mission row,
     * where onBindViewHolder shows the unknown-mission marker for types above 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).getType() == 4) {
            return ITEM_TYPE_RECITE;
        } else if (dataList.get(position).getType() == 5) {
            return ITEM_TYPE_PAY;
        } else {
            return ITEM_TYPE_MISSION;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {
        // Stores the bound item on the row's root view under R.id.all_mission_expose, so code
        // holding only the view can look up its mission.
        YQMap mission = dataList.get(position);
        baseHolder.itemView.setTag(R.id.all_mission_expose, mission);
        if (baseHolder instanceof ReciteViewHolder) {
            ReciteViewHolder holder = (ReciteViewHolder) baseHolder;
            holder.title.setText(mission.getName());
            if (nightMode) {
                holder.leftViewImage.setAlpha(ALPHA_DIMMED);
            } else {
                holder.leftViewImage.setAlpha(1.0F);
            }
            // An empty or null cover URL falls back to a bundled drawable, so a recycled row never
            // keeps the previous item's image.
            if (!TextUtils.isEmpty(mission.getTabCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, mission.getTabCoverImg(), holder.leftViewImage);
            } else {
                GlideImageLoader.loadResourceImage(context, R.drawable.ic_topic_task_package_2_occupation_map, holder.leftViewImage);
            }
            // llTag receives dynamically added price and refund views on every bind. Clearing it
            // first stops a recycled row from stacking labels from earlier items.
            holder.llTag.removeAllViews();
            // This is a default total that the BEFORE_SALE_TIME and ON_SELLING branches of
            // bindRecite overwrite with the recite_total string.
            holder.tvReciteTotal.setText(context.getString(R.string.question_answer_total_count, mission.getTotalQuestionsCount()));
            bindRecite(holder, mission);
            // The tag is the id value itself, and recite and pay rows both get the same tag.
            holder.layoutContent.setTag(R.id.tag_recite);
        } else if (baseHolder instanceof PayMissionViewHolder) {
            PayMissionViewHolder holder = (PayMissionViewHolder) baseHolder;
            holder.title.setText(mission.getName());
            // The pay row fills two containers: addTagLabels writes into llLabel, and the price
            // and refund helpers write into llTag. Both are emptied before rebinding.
            holder.llLabel.removeAllViews();
            holder.llTag.removeAllViews();
            if (nightMode) {
                holder.leftViewImage.setAlpha(ALPHA_DIMMED);
            } else {
                holder.leftViewImage.setAlpha(1.0F);
            }
            if (!TextUtils.isEmpty(mission.getTabCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, mission.getTabCoverImg(), holder.leftViewImage);
            } else {
                GlideImageLoader.loadResourceImage(context, R.drawable.ic_topic_task_package_2_occupation_map, holder.leftViewImage);
            }
            bindPayMission(holder, mission);
            holder.layoutContent.setTag(R.id.tag_recite);
        } else {
            MissionViewHolder holder = (MissionViewHolder) baseHolder;
            // Cleared before addTagLabels adds this item's tag labels.
            holder.layoutLabel.removeAllViews();
            TypedValue typedValue = new TypedValue();
            TypedValue textColor = new TypedValue();
            holder.title.setText(mission.getName());

            addTagLabels(mission, holder);
            // Three price states. An item already added shows the added text in gray. A positive
            // price shows the number with the theme's diamond icon on the left. A price of zero or
            // less clears the icon and shows the free text in green.
            if (mission.isAdd()) {
                context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);
                holder.price.setText(context.getString(R.string.added));
                holder.price.setTextSize(13);
                holder.price.setTextColor(context.getResources().getColor(textColor.resourceId));
            } else {
                if (mission.getPrice() > 0) {
                    holder.price.setText(String.valueOf(mission.getPrice()));
                    context.getTheme().resolveAttribute(R.attr.com_diamond_icon, typedValue, true);
                    holder.price.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);
                } else {
                    holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.price.setText(context.getString(R.string.free));
                    holder.price.setTextSize(13);
                    holder.price.setTextColor(greenColor);
                }
            }

            // Above 10000 the count is shown in units of ten thousand using integer division, so
            // 25300 shows 2 and 10000 itself shows 10000. getStats() must not return null here.
            int people = mission.getStats().getPeople();
            if (people > 10000) {
                int tenThousand = people / 10000;
                String peopleDesc = context.getString(R.string.total_learner_ten_thousand, tenThousand);
                holder.people.setText(peopleDesc);
            } else {
                String peopleDesc = context.getString(R.string.total_learner, people);
                holder.people.setText(peopleDesc);
            }

            if (nightMode) {
                holder.leftViewImage.setAlpha(ALPHA_DIMMED);
            } else {
                holder.leftViewImage.setAlpha(1.0F);
            }
            if (!TextUtils.isEmpty(mission.getTabCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, mission.getTabCoverImg(), holder.leftViewImage);
            } else {
                GlideImageLoader.loadResourceImage(context, R.drawable.ic_topic_task_package_occupation_map, holder.leftViewImage);
            }

            // Types 3 and below hide the unknown-mission marker. Higher types that reach this row
            // (any type except 4 and 5) show it.
            if (mission.getType() <= 3) {
                holder.unknownMission.setVisibility(View.GONE);
            } else {
                holder.unknownMission.setVisibility(View.VISIBLE);
            }
            // The holder is stored as the root view's own tag so a click on the row can recover
            // it.
            holder.rootView.setTag(holder);
        }
    }

    /**
     * Builds the sale countdown from endSaleTime minus the server time, with the difference
     * treated as seconds. For example, 90000 gives 1 day and 1 hour, 7200 gives 2 hours and 0
     * minutes, 150 gives 2 minutes, and 30 gives 1 minute. Boundaries fall to the lower unit:
     * exactly 86400 shows 24 hours and exactly 3600 shows 60 minutes. Zero or less shows the
     * sale-ended text.
     */
    private Spanned buildSaleCountdown(YQMap mission) {
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        long remainingTime = mission.getEndSaleTime() - serverTime;
        if (remainingTime > 86400L) {
            long day = (remainingTime / 86400L);
            long hour = ((remainingTime % 86400L) / 3600L);
            // The night and day variants are separate string resources with the same arguments.
            int resId = nightMode ? R.string.recite_rest_sale_day_night_new : R.string.recite_rest_sale_day_new;
            return ExamUrls.fromHtml(context.getString(resId, day, hour));
        }
        if (remainingTime > 3600L) {
            long hour = (remainingTime / 3600L);
            long minute = ((remainingTime % 3600L) / 60);
            int resId = nightMode ? R.string.recite_rest_sale_hour_night_new : R.string.recite_rest_sale_hour_new;
            return ExamUrls.fromHtml(context.getString(resId, hour, minute));
        }
        // Starts as the night variant and is swapped for the day variant below when night mode is
        // off.
        int resId = R.string.recite_rest_sale_minute_night_new;
        if (remainingTime > 60) {
            long minute = (remainingTime / 60);
            resId = nightMode ? resId : R.string.recite_rest_sale_minute_new;
            return ExamUrls.fromHtml(context.getString(resId, minute));
        }
        // Under a minute but not yet over, the text is still shown as 1 minute, never 0.
        if (remainingTime > 0) {
            resId = nightMode ? resId : R.string.recite_rest_sale_minute_new;
            return ExamUrls.fromHtml(context.getString(resId, FLAG_ONE));
        }
        return ExamUrls.fromHtml(context.getString(R.string.beyond_sale_time));
    }


    /**
     * Resets every status view first, because recycled holders carry the previous item's
     * visibility and text. Bought items go to bindBoughtStatus. Unbought items get price labels,
     * an optional refund label and a sale-state line. After that, every item gets its add status
     * and the "new" badge.
     */
    private void bindRecite(ReciteViewHolder holder, YQMap mission) {
        holder.tvReciteExpired.setVisibility(View.GONE);
        holder.tvOriginPrice.setVisibility(View.GONE);
        holder.tvMapSaleStatus.setVisibility(View.INVISIBLE);
        holder.tvReciteTotalStatus.setText("");
        if (mission.getBought() == 1) {
            bindBoughtStatus(holder, mission);
        } else {
            holder.tvReciteTrophy.setVisibility(View.GONE);
            bindPrice(holder, mission);
            // Added after bindPrice so the refund label follows the price views in llTag. Its end
            // margin is two spacings, 8 dp.
            if (mission.getDepositActivityType() == 1) {
                addRefundLabel(holder, spacing * FLAG_TWO, mission);
            }

            // The sale state enum decides what the status line shows. States with no case leave
            // tvReciteTotalStatus empty.
            switch (mission.getReciteSaleState()) {
                case BEFORE_SALE_TIME:
                    // Formats the sale start as a short month-day-hour string and inserts it into
                    // an HTML string resource, which fromHtml turns into styled text.
                    int resId = AppSettings.getInstance().isNightMode() ? R.string.recite_sale_night : R.string.recite_sale;
                    String date = TimeUtils.getInstance().formatChineseMonthDayHourShort(mission.getStartSaleTime());
                    holder.tvReciteTotal.setText(context.getString(R.string.recite_total, mission.getTotalQuestionsCount()));
                    holder.tvReciteTotalStatus.setText(ExamUrls.fromHtml(context.getString(resId, date)));
                    showComingSale(holder);
                    break;
                case ON_SELLING:
                    // An end sale time of 0 leaves the status line empty instead of building a
                    // countdown.
                    if (mission.getEndSaleTime() == 0) {
                        holder.tvReciteTotalStatus.setText("");
                    } else {
                        holder.tvReciteTotal.setText(context.getString(R.string.recite_total, mission.getTotalQuestionsCount()));
                        holder.tvReciteTotalStatus.setText(buildSaleCountdown(mission));
                    }
                    break;
                case BEYOND_SALE_TIME:
                case SOLD_OUT:
                    // Both ended states share one gray sale-ended marker.
                    showSaleEnded(holder, mission);
                    break;
                default:
                    break;
            }
        }

        bindAddStatus(holder, mission);
        // The "new" badge stays visible while the server time is no later than three days after
        // the item's start time.
        long addTime = TimeUtils.getInstance().addDaysToTime(mission.getStartTime(), 3);
        if (TimeUtils.getInstance().getCurrentServerTime() <= addTime) {
            holder.reciteNewStores.setVisibility(View.VISIBLE);
        } else {
            holder.reciteNewStores.setVisibility(View.GONE);
        }
    }

    /**
     * Pay rows follow the same pattern as bindRecite. A bought item shows chapter progress as
     * "finished of total" and hides the tag labels. An unbought item shows its tags, price and
     * refund label. Only BEFORE_SALE_TIME changes the sale marker here, so the countdown and
     * sold-out states have no effect on pay rows.
     */
    private void bindPayMission(PayMissionViewHolder holder, YQMap mission) {
        holder.tvMapSaleStatus.setVisibility(View.INVISIBLE);
        holder.tvTaskStatus.setVisibility(View.GONE);
        holder.tvReciteExpired.setVisibility(View.GONE);
        holder.tvOriginPrice.setVisibility(View.GONE);
        if (mission.getBought() == 1) {
            holder.tvPayMissionProgress.setVisibility(View.VISIBLE);
            holder.llLabel.setVisibility(View.GONE);
            holder.tvPayMissionProgress.setText(context.getString(R.string.task_schedule, mission.getFinishedChapterCount(), mission.getChapterCount()));
            holder.tvRecite.setVisibility(View.GONE);
            bindBoughtStatus(holder, mission);
        } else {
            holder.tvReciteTrophy.setVisibility(View.GONE);
            holder.tvPayMissionProgress.setVisibility(View.GONE);
            holder.llLabel.setVisibility(View.VISIBLE);
            holder.tvTaskStatus.setVisibility(View.GONE);
            holder.tvReciteExpired.setVisibility(View.GONE);

            addTagLabels(mission, holder);
            holder.tvRecite.setVisibility(View.GONE);

            bindPrice(holder, mission);
            if (mission.getDepositActivityType() == 1) {
                // Pay rows use a 5 dp gap after the refund label, against two spacings (8 dp) on
                // recite rows. The value becomes the label's right margin.
                int left = AppRuntime.getInstance().dpToPxFromApp(5);
                addRefundLabel(holder, left, mission);
            }

            switch (mission.getReciteSaleState()) {
                case BEFORE_SALE_TIME:
                    showComingSale(holder);
                    break;
                default:
                    break;
            }
        }

        bindAddStatus(holder, mission);
        long addTime = TimeUtils.getInstance().addDaysToTime(mission.getStartTime(), 3);
        if (TimeUtils.getInstance().getCurrentServerTime() <= addTime) {
            holder.reciteNewStores.setVisibility(View.VISIBLE);
        } else {
            holder.reciteNewStores.setVisibility(View.GONE);
        }
    }

    /**
     * With teacherLabel true, the given text is shown on the gray background. With it false,
     * content is ignored and the fixed new-add text is shown with the colored background. Pay
     * holders receive the label in llLabel, and every other holder is cast to MissionViewHolder,
     * so only those two holder types may be passed.
     */
    private void addLabel(RecyclerView.ViewHolder baseHolder, boolean teacherLabel, String content) {
        TextView text = new TextView(context);
        text.setText(teacherLabel ? content : context.getString(R.string.new_add));
        text.setTextColor(teacherLabel ? grayTagTextColor : tagTextColor);
        text.setTextSize(10);
        text.setBackgroundResource(teacherLabel ? labelGrayDrawable : labelDrawable);
        // Horizontal padding is 4 dp and vertical padding is FLAG_TWO, 2 raw pixels.
        text.setPadding(spacing, FLAG_TWO, spacing, FLAG_TWO);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, spacing, 0);//4个参数按顺序分别是左上右下
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setLayoutParams(params);
        if (baseHolder instanceof PayMissionViewHolder) {
            ((PayMissionViewHolder) baseHolder).llLabel.addView(text);
        } else {
            ((MissionViewHolder) baseHolder).layoutLabel.addView(text);
        }
    }


    /**
     * A null tag list adds nothing. Each tag becomes a gray label in list order, so the label
     * order follows getTags().
     */
    private void addTagLabels(YQMap mission, RecyclerView.ViewHolder holder) {
        if (mission.getTags() != null) {
            for (String label : mission.getTags()) {
                addLabel(holder, true, label);
            }
        }
    }

    /**
     * Shows the coming-sale marker in the price color. Any holder that is not a recite row is cast
     * to PayMissionViewHolder, so mission rows must not reach this method.
     */
    private void showComingSale(RecyclerView.ViewHolder baseHolder) {
        if (baseHolder instanceof ReciteViewHolder) {
            ReciteViewHolder holder = (ReciteViewHolder) baseHolder;
            holder.tvMapSaleStatus.setVisibility(View.VISIBLE);
            holder.tvMapSaleStatus.setText(context.getString(R.string.coming_sale));
            holder.tvMapSaleStatus.setTextColor(priceColor);
        } else {
            PayMissionViewHolder holder = (PayMissionViewHolder) baseHolder;
            holder.tvMapSaleStatus.setVisibility(View.VISIBLE);
            holder.tvMapSaleStatus.setText(context.getString(R.string.coming_sale));
            holder.tvMapSaleStatus.setTextColor(priceColor);
        }
    }

    /**
     * Only recite rows get this marker, in dark gray rather than the price color.
     */
    private void showSaleEnded(ReciteViewHolder holder, YQMap mission) {
        holder.tvMapSaleStatus.setVisibility(View.VISIBLE);
        holder.tvMapSaleStatus.setText(context.getString(R.string.sale_end));
        holder.tvMapSaleStatus.setTextColor(darkGrayColor);
    }

    /**
     * The text color is reset to the secondary color first, because the not-added branch turns it
     * green and recycled views would keep that color. Bought items show "bought"; otherwise the
     * text is "added" or "did not add".
     */
    private void bindAddStatus(RecyclerView.ViewHolder baseHolder, YQMap mission) {
        TextView countView;
        if (baseHolder instanceof ReciteViewHolder) {
            ReciteViewHolder holder = (ReciteViewHolder) baseHolder;
            countView = holder.tvReciteTxt;
        } else {
            PayMissionViewHolder holder = (PayMissionViewHolder) baseHolder;
            countView = holder.tvReciteTxt;
        }
        countView.setTextColor(secondaryTextColor);
        if (mission.getBought() != 1) {
            if (mission.isAdd()) {
                countView.setText(R.string.added);
            } else {
                countView.setTextColor(greenColor);
                countView.setText(R.string.did_not_add);
            }
        } else {
            countView.setText(R.string.bought);
        }
    }

    /**
     * A finished item shows only the trophy. An unfinished item with deposit activity type 1 gets
     * a refund deadline. When getDepositActivitySwitch() is 1, the deadline is
     * getDepositActivityTime(). Otherwise it is the pay time plus getRefundDay() days, so a refund
     * day of 7 keeps the refund date label for seven days after payment. A future deadline adds a
     * "refund by" date label to llTag. A passed deadline shows the expired marker, and on pay rows
     * also shows the task status.
     */
    private void bindBoughtStatus(RecyclerView.ViewHolder baseHolder, YQMap mission) {
        long time = TimeUtils.getInstance().getCurrentServerTime();
        TextView trophyView;
        LinearLayout tagView;
        TextView expiredView;
        mission.getType();
        boolean isNewRefund = mission.getDepositActivitySwitch() == 1;
        boolean isRecite = false;
        // The two holder types expose views with the same roles, so local references let the
        // remaining logic serve both row kinds.
        if (baseHolder instanceof ReciteViewHolder) {
            ReciteViewHolder holder = (ReciteViewHolder) baseHolder;
            trophyView = holder.tvReciteTrophy;
            tagView = holder.llTag;
            expiredView = holder.tvReciteExpired;
            isRecite = true;
        } else {
            PayMissionViewHolder holder = (PayMissionViewHolder) baseHolder;
            trophyView = holder.tvReciteTrophy;
            tagView = holder.llTag;
            expiredView = holder.tvReciteExpired;
        }
        //任务已完成和退款状态展示
        if (mission.getIsFinished() == 1) {
            trophyView.setVisibility(View.VISIBLE);
        } else {
            trophyView.setVisibility(View.GONE);
            if (mission.getDepositActivityType() == 1) {//支持退款
                long refundTime = TimeUtils.getInstance().addDaysToTime(mission.getPayTime(), mission.getRefundDay());
                if ((!isNewRefund && refundTime > time) || (isNewRefund && mission.getDepositActivityTime() > time)) {
                    TextView refundView = new TextView(context);
                    expiredView.setVisibility(View.GONE);
                    if (baseHolder instanceof PayMissionViewHolder) {
                        PayMissionViewHolder holder = (PayMissionViewHolder) baseHolder;
                        holder.tvTaskStatus.setVisibility(View.GONE);
                    }
                    // Shows whichever deadline the comparison above used, formatted with month,
                    // day and time to the second.
                    long showRefundTime = (isNewRefund) ? mission.getDepositActivityTime() : refundTime;
                    String refundAs = TimeUtils.getInstance().formatChineseMonthDayTimeSeconds(showRefundTime);
                    refundView.setText(context.getString(R.string.refund_as, refundAs));
                    // Recite rows show the refund date in dark gray and pay rows in orange.
                    int refundDateTextColor = isRecite ? darkGrayColor : orangeAltColor;
                    refundView.setTextColor(refundDateTextColor);
                    refundView.setTextSize(11);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
                    refundView.setLayoutParams(params);
                    tagView.addView(refundView);
                } else {
                    expiredView.setVisibility(View.VISIBLE);
                    if (baseHolder instanceof PayMissionViewHolder) {
                        PayMissionViewHolder holder = (PayMissionViewHolder) baseHolder;
                        holder.tvTaskStatus.setVisibility(View.VISIBLE);
                        // Equal counts mean complete, so a mission with 0 of 0 chapters is
                        // reported as complete.
                        if (mission.getFinishedChapterCount() == mission.getChapterCount()) {
                            holder.tvTaskStatus.setText(R.string.complete_the_task);
                        } else {
                            holder.tvTaskStatus.setText(R.string.unfinished_task);
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts the price from diamonds to yuan, formats it with the pattern from the
     * decimal_format string, and wraps it in the rmb_price string. The 1.5 dp top margin lines it
     * up with the other labels, and the 8 px end margin separates it from the next label.
     */
    private void addPriceView(RecyclerView.ViewHolder baseHolder, int price) {
        TextView view = new TextView(context);
        NumberFormat formater = new DecimalFormat(context.getString(R.string.decimal_format));
        view.setText(context.getString(R.string.rmb_price, formater.format(AppRuntime.getInstance().diamondToYuan(price))));
        view.setTextColor(priceColor);
        view.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), priceMarginEnd, 0);//4个参数按顺序分别是左上右下
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER_VERTICAL);
        if (baseHolder instanceof ReciteViewHolder) {
            ((ReciteViewHolder) baseHolder).llTag.addView(view);
        } else {
            ((PayMissionViewHolder) baseHolder).llTag.addView(view);
        }
    }

    /**
     * Adds nothing for a zero price. Otherwise the original price gets the same diamond-to-yuan
     * formatting as addPriceView, shown smaller, bold and struck through.
     */
    private void addStrikePrice(ReciteViewHolder holder, YQMap mission) {
        if (mission.getPrice() != 0) {
            TextView strikePrice = new TextView(context);
            NumberFormat formater = new DecimalFormat(context.getString(R.string.decimal_format));
            strikePrice.setText(context.getString(R.string.rmb_price, formater.format(AppRuntime.getInstance().diamondToYuan(mission.getPrice()))));
            strikePrice.setTextColor(strikePriceColor);
            strikePrice.setTextSize(11);
            strikePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            strikePrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, priceMarginEnd, 0);//4个参数按顺序分别是左上右下
            strikePrice.setLayoutParams(params);
            holder.llTag.addView(strikePrice);
        }
    }

    /**
     * The int parameter is a string resource id, displayed through TextView.setText(int), not a
     * numeric price.
     */
    private void addDiscountHint(RecyclerView.ViewHolder baseHolder, int price) {
        TextView view = new TextView(context);
        view.setText(price);
        view.setTextColor(priceColor);
        view.setTextSize(11);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), priceMarginEnd, 0);//4个参数按顺序分别是左上右下
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER_VERTICAL);
        if (baseHolder instanceof ReciteViewHolder) {
            ((ReciteViewHolder) baseHolder).llTag.addView(view);
        } else {
            ((PayMissionViewHolder) baseHolder).llTag.addView(view);
        }
    }

    /**
     * Chooses one of four price displays. A price of 0 shows only the free label. A coupon for
     * this id shows the coupon price. A nonzero discounted current price shows that price plus a
     * discount hint. Otherwise the list price is shown. The discount branch dereferences
     * getDiscountInfo() directly, so when no coupon applies it must be non-null.
     */
    private void bindPrice(RecyclerView.ViewHolder baseHolder, YQMap mission) {
        if (mission.getPrice() == 0) {
            //所有图免的时候只显示"免费"两个字
            addFreeLabel(baseHolder);
            return;
        }

        if (!applyCouponPrice(baseHolder, mission)) {
            //图有折扣
            if (mission.getDiscountInfo().getCurrentPrice() != 0) {
                addPriceView(baseHolder, mission.getDiscountInfo().getCurrentPrice());
                addDiscountHint(baseHolder, R.string.discount_price_map);
            } else {
                addPriceView(baseHolder, mission.getPrice());
            }
        }
    }

    /**
     * Returns true whenever the map holds an entry for the mission id, even if building the views
     * throws, so bindPrice then adds no other price. The coupon is subtracted from the discounted
     * current price when one is nonzero, otherwise from the list price, and the result is clamped
     * at zero. For example, price 100 with coupon 30 shows 70, and a discount of 80 with coupon
     * 100 shows 0.
     */
    public boolean applyCouponPrice(RecyclerView.ViewHolder baseHolder, YQMap mission) {
        if (couponPriceMap != null && couponPriceMap.get(mission.getId()) != null && !TextUtils.isEmpty(String.valueOf(couponPriceMap.get(mission.getId())))) {
            try {
                int couponPrice = couponPriceMap.get(mission.getId());
                int price;
                int discountHint;
                if (mission.getDiscountInfo() == null || mission.getDiscountInfo().getCurrentPrice() == 0) {
                    price = mission.getPrice() - couponPrice;
                    discountHint = R.string.coupon_after_the_price_plan_b;
                } else {
                    price = mission.getDiscountInfo().getCurrentPrice() - couponPrice;
                    discountHint = R.string.coupon_after_a_discounted_price_map;
                }
                int showCouponPrice = Math.max(price, 0);
                addPriceView(baseHolder, showCouponPrice);
                addDiscountHint(baseHolder, discountHint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Only stores the map reference and does not refresh anything. Rows pick up the new coupons
     * the next time they are bound.
     */
    public void setCouponPriceMap(Map<Integer, Integer> couponPrice) {
        this.couponPriceMap = couponPrice;
    }

    /**
     * Shown alone when the price is 0, bold at 16 sp like the price view it replaces.
     */
    private void addFreeLabel(RecyclerView.ViewHolder baseHolder) {
        TextView view = new TextView(context);
        view.setText(R.string.free_map);
        view.setTextColor(priceColor);
        view.setTextSize(16);
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppRuntime.getInstance().dpToPxFromApp(1.5f), priceMarginEnd, 0);//4个参数按顺序分别是左上右下
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER_VERTICAL);
        if (baseHolder instanceof ReciteViewHolder) {
            ((ReciteViewHolder) baseHolder).llTag.addView(view);
        } else {
            ((PayMissionViewHolder) baseHolder).llTag.addView(view);
        }
    }

    /**
     * Shows the full-refund text when the refund price is 0 or equals the list price. For example,
     * with a price of 100, refunds of 0 or 100 both read as a full refund. Any other amount, such
     * as 50, is converted to yuan and shown as a scholarship amount. The marginLeft value is
     * applied as the right margin.
     */
    private void addRefundLabel(RecyclerView.ViewHolder baseHolder, int marginLeft, YQMap mission) {
        //退款金额存在，并且退款金额不等于图售价展示奖学金XXX元,否则展示全额退款

        TextView view = new TextView(context);

        if (mission.getDepositActivityRefundPrice() == 0 || mission.getDepositActivityRefundPrice() == mission.getPrice()) {
            view.setText(context.getString(R.string.full_refund));
        } else {
            String refundContent;
            NumberFormat formater = new DecimalFormat(context.getString(R.string.decimal_format));
            refundContent = context.getString(R.string.rmb_price, formater.format(AppRuntime.getInstance().diamondToYuan(mission.getDepositActivityRefundPrice())));
            view.setText(context.getString(R.string.the_scholarship_price, refundContent));
        }

        view.setTextColor(priceColor);
        view.setTextSize(10);
        view.setBackgroundResource(bursaryBg);

        // Top padding is 1 dp and bottom padding is 1.5 dp, which sits the text inside the bursary
        // background.
        view.setPadding(spacing, AppRuntime.getInstance().dpToPxFromApp(1), spacing, AppRuntime.getInstance().dpToPxFromApp(1.5f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, marginLeft, 0);//4个参数按顺序分别是左上右下
        view.setLayoutParams(params);
        if (baseHolder instanceof ReciteViewHolder) {
            ((ReciteViewHolder) baseHolder).llTag.addView(view);
        } else {
            ((PayMissionViewHolder) baseHolder).llTag.addView(view);
        }
    }

    /**
     * Resolves theme attributes in two ways: through the theme's resolveAttribute into one reused
     * TypedValue, and through ResourceResolver. Each resourceId from the reused TypedValue is read
     * right after its own resolve, before the next resolve overwrites it.
     */
    private void resolveResources() {
        TypedValue typedValue = new TypedValue();
        bursaryBg = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_bursary).resourceId;
        payMissionRefundBg = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_pay_mission_can_refund).resourceId;
        context.getTheme().resolveAttribute(R.attr.color_faa919_e69c03, typedValue, true);
        highlightColor = ContextCompat.getColor(context, typedValue.resourceId);
        priceColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8c44_ffad04).resourceId);
        strikePriceColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_9b9b9b_7c7c7c).resourceId);
        darkGrayColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_666666_a0a0a0).resourceId);
        orangeAltColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8c44_ffad04).resourceId);
        reciteItemBg = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_recite_item).resourceId;
        reciteIconYellow = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.recite_icon_yellow).resourceId;
        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_add_after_icon, typedValue, true);
        labelAddAfterIcon = typedValue.resourceId;

        context.getTheme().resolveAttribute(R.attr.color_b3b3b3_a0a0a0, typedValue, true);
        grayTagTextColor = ContextCompat.getColor(context, typedValue.resourceId);
        tagTextColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0).resourceId);
        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_gray_drawable, typedValue, true);
        labelGrayDrawable = typedValue.resourceId;
        labelDrawable = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.fra_my_mission_item_label_drawable).resourceId;
        discountHintColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8c44_ffad04).resourceId);
        secondaryTextColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_666666_e0e0e0).resourceId);
        greenColor = ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_44b6fe_e0e0e0).resourceId);
        certificationIconRes = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.fra_mission_type_item_certification_icon).resourceId;
        recruitmentIconRes = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.fra_mission_type_item_recruitment_icon).resourceId;
    }

    /**
     * Holder for the plain mission layout. rootView is the inflated item view, which
     * onBindViewHolder tags with the holder itself.
     */
    public class MissionViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public TextView title;
        public TextView price;
        public TextView people;
        public RelativeLayout unknownMission;
        public View layoutContent;
        public ImageView leftViewImage;
        public LinearLayout layoutLabel;
        public View rootView;

        public MissionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.mission_title);
            price = view.findViewById(R.id.mission_price);
            people = view.findViewById(R.id.mission_people);
            unknownMission = view.findViewById(R.id.unknown_mission);
            layoutContent = view.findViewById(R.id.layout_content);
            leftViewImage = view.findViewById(R.id.left_view_image);
            layoutLabel = view.findViewById(R.id.layout_label);

            rootView = view;
        }
    }


    /**
     * Holder for the pay layout. Beyond the recite row's views, it adds llLabel for tag labels and
     * views for chapter progress and task status.
     */
    public class PayMissionViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public TextView title;
        public ImageView leftViewImage;
        public LinearLayout llTag;
        public TextView tvRecite;
        public TextView tvReciteTxt;
        public TextView tvReciteTrophy;
        public TextView tvReciteExpired;
        public LinearLayout layoutContent;
        public LinearLayout llLabel;
        public TextView tvPayMissionProgress;
        public TextView tvTaskStatus;
        public TextView reciteNewStores;
        public LinearLayout llPrice;
        public TextView tvSalePrice;
        public TextView tvOriginPrice;
        public TextView tvMapSaleStatus;

        @SuppressLint("CutPasteId")
        public PayMissionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.my_mission_title);
            leftViewImage = view.findViewById(R.id.left_view_image);
            llTag = view.findViewById(R.id.ll_tag);
            tvRecite = view.findViewById(R.id.tv_recite);
            tvReciteTxt = view.findViewById(R.id.tv_recite_txt);
            tvReciteTrophy = view.findViewById(R.id.tv_recite_trophy);
            tvReciteExpired = view.findViewById(R.id.tv_recite_expired);
            layoutContent = view.findViewById(R.id.layout_content);

            llLabel = view.findViewById(R.id.ll_label);
            tvPayMissionProgress = view.findViewById(R.id.tv_pay_mission_progress);
            tvTaskStatus = view.findViewById(R.id.tv_task_status);
            reciteNewStores = view.findViewById(R.id.recite_new_stores);
            llPrice = view.findViewById(R.id.ll_price);
            tvSalePrice = view.findViewById(R.id.tv_sale_price);
            tvOriginPrice = view.findViewById(R.id.tv_origin_price);
            tvMapSaleStatus = view.findViewById(R.id.tv_map_sale_status);
        }
    }


    /**
     * Holder for the recite layout. Its llTag is the container that the price, refund and
     * bought-status helpers add their dynamic views to.
     */
    public class ReciteViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public TextView title;
        public ImageView leftViewImage;
        public TextView tvReciteTotal;
        public TextView tvReciteTotalStatus;
        public LinearLayout llTag;
        public TextView tvRecite;
        public TextView tvReciteTxt;
        public TextView tvReciteTrophy;
        public TextView tvReciteExpired;
        public LinearLayout layoutContent;
        public TextView reciteNewStores;
        public LinearLayout llPrice;
        public TextView tvSalePrice;
        public TextView tvOriginPrice;
        public TextView tvMapSaleStatus;

        public ReciteViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.my_mission_title);
            leftViewImage = view.findViewById(R.id.left_view_image);
            tvReciteTotal = view.findViewById(R.id.tv_recite_total);
            tvReciteTotalStatus = view.findViewById(R.id.tv_recite_total_status);
            llTag = view.findViewById(R.id.ll_tag);
            tvRecite = view.findViewById(R.id.tv_recite);
            tvReciteTxt = view.findViewById(R.id.tv_recite_txt);
            tvReciteTrophy = view.findViewById(R.id.tv_recite_trophy);
            tvReciteExpired = view.findViewById(R.id.tv_recite_expired);
            layoutContent = view.findViewById(R.id.layout_content);
            reciteNewStores = view.findViewById(R.id.recite_new_stores);
            llPrice = view.findViewById(R.id.ll_price);
            tvSalePrice = view.findViewById(R.id.tv_sale_price);
            tvOriginPrice = view.findViewById(R.id.tv_origin_price);
            tvMapSaleStatus = view.findViewById(R.id.tv_map_sale_status);

            // Set once when the holder is created, and no bind path changes these two for recite
            // rows. The add-status text therefore always shows in tvReciteTxt.
            tvRecite.setVisibility(View.GONE);
            tvReciteTxt.setVisibility(View.VISIBLE);
        }
    }
}
