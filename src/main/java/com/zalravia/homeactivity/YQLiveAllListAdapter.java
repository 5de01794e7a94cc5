/*
 * Binds lesson rows in one of three modes chosen by listType: playback, live or preview. Each row
 * gets its title, a card height set by the title length, and the series name. A date header shows
 * on the first row and wherever the day differs from the previous row. Start and end times come
 * next, then a status badge that depends on the mode. One resolver and two TypedValue holders are
 * shared by every row, and each bind resets the holders before it uses them. Taps on the badge,
 * the description and the card are reported as child clicks.
 */
package com.zalravia.homeactivity;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.TimeUtils;
import app.mission.adapter.LessonStatusResolver;

import java.util.List;

public class YQLiveAllListAdapter extends BaseQuickAdapter<YQLesson, BaseViewHolder> {
    /**
     * The three values of listType. Any other value behaves like preview for the status badge.
     */
    private static final int TYPE_PLAYBACK = 0;
    private static final int TYPE_LIVE = 1;
    private static final int TYPE_PREVIEW = 2;
    /**
     * Shared by all rows; it gives each lesson's status for the exam type.
     */
    private LessonStatusResolver statusResolver = new LessonStatusResolver(true);
    /**
     * Scratch holders reused on every bind. Each status method first resolves defaults into them
     * and then a status may replace them.
     */
    private TypedValue backgroundAttr = new TypedValue();
    private TypedValue textColorAttr = new TypedValue();
    private int listType;
    /**
     * Formatted once when the adapter is created.
     */
    private final String currentDateText;
    /**
     * Holds the night-mode setting read when the adapter is created.
     */
    private final boolean hasVipPrivilege;
    private final String examTestType;

    public YQLiveAllListAdapter(int listType, @Nullable List<YQLesson> data,String examTestType) {
        super(R.layout.item_live_all, data);
        this.listType = listType;
        this.currentDateText = TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
        this.hasVipPrivilege = AppSettings.getInstance().isNightMode();
        this.examTestType = examTestType;
    }

    /**
     * Shows the badge for live lists. It hides the VIP icon and the animation, applies the default
     * teal-on-playback style, and then lets the lesson status change the text, colors and
     * animation.
     */
    private void bindLiveStatus(BaseViewHolder luxuryHelper, YQLesson item) {
        luxuryHelper.getView(R.id.ll_live_status).setVisibility(View.VISIBLE);
        LinearLayout statusLayout = luxuryHelper.getView(R.id.ll_status);
        TextView statusTextView = luxuryHelper.getView(R.id.tv_status);
        ImageView ivGif = luxuryHelper.getView(R.id.iv_gif);
        ImageView ivVipFree = luxuryHelper.getView(R.id.iv_live_vip_free);
        //隐藏起来。
        ivVipFree.setVisibility(View.GONE);
        ivGif.setVisibility(View.GONE);

        // Defaults are resolved again here because the holders still carry the previous row's
        // values.
        mContext.getTheme().resolveAttribute(R.attr.button_free_playback, backgroundAttr, true);
        mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, textColorAttr, true);
        // Removes any left icon that a reused row may still show.
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (statusResolver.resolveStatus(item,examTestType)) {
            case LIVE:
                // Live lessons get white text on an orange background, plus the running animation.
                statusTextView.setText("看直播");
                mContext.getTheme().resolveAttribute(R.attr.bg_live_14dp_ffad04_ffad04_shape, backgroundAttr, true);
                mContext.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, textColorAttr, true);
                ivGif.setVisibility(View.VISIBLE);
                ivGif.setBackgroundResource(R.drawable.anim_bg_live_gif);
                // The cast works only because anim_bg_live_gif is an animation drawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivGif.getBackground();
                if (animationDrawable.isRunning()) {
                    //若是在播放中，就先停下来再开启。
                    animationDrawable.stop();
                }
                animationDrawable.start();
                break;
            // Today's recordings and subscribed lessons change only the text and keep the default
            // style.
            case TODAY_RECORD:
                statusTextView.setText(R.string.free_free);
                break;
            case SUBSCRIBE:
                statusTextView.setText(R.string.has_notice_me);
                break;
            // Unsubscribed lessons change the background but keep the teal text.
            case NO_SUBSCRIBE:
                statusTextView.setText("预约直播");
                mContext.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, backgroundAttr, true);
                break;
            default:
                break;
        }
        // Applied after the switch, so every case, including default, gets the resolved background
        // and color.
        statusLayout.setBackground(ContextCompat.getDrawable(mContext, backgroundAttr.resourceId));
        statusTextView.setTextColor(ContextCompat.getColor(mContext, textColorAttr.resourceId));
    }

    /**
     * Preview rows have no status badge.
     */
    private void hideLiveStatus(BaseViewHolder holder, YQLesson item) {
        holder.getView(R.id.ll_live_status).setVisibility(View.GONE);
    }

    /**
     * Shows the badge for playback lists. It switches on the status's enum position, so changing
     * the order of the enum changes the labels.
     */
    private void bindCourseStatus(BaseViewHolder luxuryHelper, YQLesson
            item) {

        luxuryHelper.getView(R.id.ll_live_status).setVisibility(View.VISIBLE);
        LinearLayout statusLayout = luxuryHelper.getView(R.id.ll_status);
        TextView statusTextView = luxuryHelper.getView(R.id.tv_status);
               ImageView ivVipFree = luxuryHelper.getView(R.id.iv_live_vip_free);
        ivVipFree.setVisibility(View.GONE);
        //背景色,文字色
        mContext.getTheme().resolveAttribute(R.attr.button_free_playback, backgroundAttr, true);
        mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, textColorAttr, true);
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // 按状态枚举的序号区分
        switch (statusResolver.resolveStatus(item,examTestType).ordinal()) {
            // Positions 1, 2, 4, 5 and 7 read free, 6 reads VIP free and 0 reads bought, all with
            // the default style.
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
                statusTextView.setText("免费");
                statusLayout.setBackground(ContextCompat.getDrawable(mContext, backgroundAttr.resourceId));
                statusTextView.setTextColor(ContextCompat.getColor(mContext, textColorAttr.resourceId));
                break;
            case 6:
                statusTextView.setText(R.string.vip_has_free);
                statusLayout.setBackground(ContextCompat.getDrawable(mContext, backgroundAttr.resourceId));
                statusTextView.setTextColor(ContextCompat.getColor(mContext, textColorAttr.resourceId));
                break;
            case 0:
                statusTextView.setText(R.string.bought);
                statusLayout.setBackground(ContextCompat.getDrawable(mContext, backgroundAttr.resourceId));
                statusTextView.setTextColor(ContextCompat.getColor(mContext, textColorAttr.resourceId));
                break;
            case 3:
                // The diamond icon is read into backgroundAttr and set on the text before the
                // holder is used again for the red background.
                mContext.getTheme().resolveAttribute(R.attr.ic_column_details_diamonds, backgroundAttr, true);
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(backgroundAttr.resourceId, 0, 0, 0);
                // The VIP-free icon shows unless isSameDayAsNowUnlock holds for the lesson's end
                // time.
                if (!TimeUtils.getInstance().isSameDayAsNowUnlock(item.getEndTime())) {
                    ivVipFree.setVisibility(View.VISIBLE);
                }
                // The price shows as a plain number next to the diamond icon.
                statusTextView.setText(String.valueOf(item.getPrice()));

                mContext.getTheme().resolveAttribute(R.attr.bg_round_color_fd6060_fd6060_12dp, backgroundAttr, true);
                statusLayout.setBackground(ContextCompat.getDrawable(mContext, backgroundAttr.resourceId));
                statusTextView.setTextColor(ContextCompat.getColor(mContext, textColorAttr.resourceId));
                break;
            // Other statuses keep the default style and do not change the text.
            default:
                statusLayout.setBackground(ContextCompat.getDrawable(mContext, backgroundAttr.resourceId));
                statusTextView.setTextColor(ContextCompat.getColor(mContext, textColorAttr.resourceId));
                break;
        }
    }

    /**
     * Text and layout work runs inside a try block. An exception there is printed, and the status
     * badge and click listeners are still bound.
     */
    @Override
    public void convert(BaseViewHolder helper, YQLesson item) {

        try {
            LinearLayout cardView = helper.getView(R.id.card_view);
            String courseName = item.getName();

            // If the name is empty, the title and card size stay as they were.
            if (!TextUtils.isEmpty(courseName)) {
                helper.setText(R.id.tv_title, courseName);

                ViewGroup.LayoutParams cardLayoutParams = cardView.getLayoutParams();
                // -1 is MATCH_PARENT.
                cardLayoutParams.width = -1;
                int cardHeight;
                // 通过判断课程名称的字数来给文字区域赋予高度
                if (courseName.length() > 10) {
                    cardHeight = 104;
                } else {
                    cardHeight = 82;
                }
                // A 12-character name gets 104dp and a 10-character name gets 82dp, converted to
                // pixels.
                cardLayoutParams.height = AppStateUtils.getInstance().dpToPxFromApp(cardHeight);
                cardView.setLayoutParams(cardLayoutParams);
            }

            // The prefix labels the series name.
            String desc = "系列：" + item.getCourseName();
            helper.setText(R.id.tv_desc, desc);

            // The date header starts hidden, and each branch below shows it only where a new day
            // begins.
            helper.setGone(R.id.tv_time, false);

            // Header views are subtracted so the index matches getData().
            int locationIndex = helper.getAdapterPosition() - getHeaderLayoutCount();
            long startTime = item.getStartTime();
            // The formatted start date is used both for the day comparisons and in the header
            // text.
            String youqiCurrentChineseDate = TimeUtils.getInstance().formatDate(startTime);
            // Playback headers say today or yesterday, and any other date gets the two-days-ago
            // label.
            if (listType == TYPE_PLAYBACK) {
                //第一个直播item
                if (locationIndex == 0) {
                    if (TimeUtils.getInstance().isToday(youqiCurrentChineseDate)) {
                        helper.setGone(R.id.tv_time, true);
                        helper.setText(R.id.tv_time, "今天 " + youqiCurrentChineseDate);
                    } else if (TimeUtils.getInstance().isYesterday(youqiCurrentChineseDate)) {
                        helper.setGone(R.id.tv_time, true);
                        helper.setText(R.id.tv_time, "昨天 " + youqiCurrentChineseDate);
                    } else {
                        helper.setGone(R.id.tv_time, true);
                        helper.setText(R.id.tv_time, "前天 " + youqiCurrentChineseDate);
                    }
                } else {
                    // Compared with the previous lesson, so a header appears only when the day
                    // changes.
                    YQLesson preVideoLesson = getData().get(locationIndex - 1);
                    long preStartTime = preVideoLesson.getStartTime();
                    String preChineseDate = TimeUtils.getInstance().formatDate(preStartTime);

                    if (!TimeUtils.getInstance().isSameDayAs(youqiCurrentChineseDate, preChineseDate)) {

                        if (TimeUtils.getInstance().isToday(youqiCurrentChineseDate)) {
                            helper.setGone(R.id.tv_time, true);
                            helper.setText(R.id.tv_time, "今天 " + youqiCurrentChineseDate);
                        } else if (TimeUtils.getInstance().isYesterday(youqiCurrentChineseDate)) {
                            helper.setGone(R.id.tv_time, true);
                            helper.setText(R.id.tv_time, "昨天 " + youqiCurrentChineseDate);
                        } else {
                            helper.setGone(R.id.tv_time,true);
                            helper.setText(R.id.tv_time, "前天 " + youqiCurrentChineseDate);
                        }
                    }
                }
                // The date label uses the same three-way choice, and the time line shows the start
                // and end clocks.
                helper.setText(R.id.tv_live_date, TimeUtils.getInstance().isToday(youqiCurrentChineseDate) ? "今天" : TimeUtils.getInstance().isYesterday(youqiCurrentChineseDate) ? "昨天" : "前天");
                helper.setText(com.zalravia.R.id.tv_live_time,mContext.getString(R.string.curriculum_free_live_time,TimeUtils.getInstance().formatClock(item.getStartTime()),TimeUtils.getInstance().formatClock(item.getEndTime())));

            }
            else if (listType == TYPE_LIVE) {
                // In the live list only the first row gets a header, always labelled today, and
                // the other rows hide it.
                if (locationIndex == 0) {
                    helper.setGone(R.id.tv_time, true);
                    helper.setText(R.id.tv_time, "今天 " + youqiCurrentChineseDate);
                } else {
                    helper.setGone(R.id.tv_time, false);
                }
                // Shows the start clock, then the end clock with an ends suffix.
                helper.setText(R.id.tv_live_date, TimeUtils.getInstance().formatClock(item.getStartTime()));
                helper.setText(com.zalravia.R.id.tv_live_time, TimeUtils.getInstance().formatClock(item.getEndTime()) + "结束");
            }
            else if (listType == TYPE_PREVIEW) {
                // Preview headers say today or tomorrow, and any date that is not today is
                // labelled tomorrow.
                if (locationIndex == 0) {
                    if (TimeUtils.getInstance().isToday(youqiCurrentChineseDate)) {
                        helper.setGone(R.id.tv_time,  true);
                        helper.setText(R.id.tv_time, "今天 " + youqiCurrentChineseDate);
                    } else {
                        helper.setGone(R.id.tv_time, true);
                        helper.setText(R.id.tv_time, "明天 " + youqiCurrentChineseDate);
                    }
                } else {
                    // Same previous-row comparison as playback, so consecutive lessons on one day
                    // share a single header.
                    YQLesson preVideoLesson = getData().get(locationIndex - 1);
                    long preStartTime = preVideoLesson.getStartTime();
                    String preChineseDate = TimeUtils.getInstance().formatDate(preStartTime);

                    if (!TimeUtils.getInstance().isSameDayAs(youqiCurrentChineseDate, preChineseDate)) {
                        if (TimeUtils.getInstance().isToday(youqiCurrentChineseDate)) {
                            helper.setGone(R.id.tv_time, true);//今天与明天
                            helper.setText(R.id.tv_time, "今天 " + youqiCurrentChineseDate);

                        } else {//明天
                            helper.setGone(R.id.tv_time, true);//今天与明天
                            helper.setText(R.id.tv_time, "明天 " + youqiCurrentChineseDate);
                        }
                    }
                }
                // Same today-or-tomorrow choice for the date label.
                helper.setText(R.id.tv_live_date, TimeUtils.getInstance().isToday(youqiCurrentChineseDate) ? "今天" : "明天");
                helper.setText(com.zalravia.R.id.tv_live_time,mContext.getString(R.string.curriculum_free_live_time,TimeUtils.getInstance().formatClock(item.getStartTime()),TimeUtils.getInstance().formatClock(item.getEndTime())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Playback and live each get their own badge. Preview and any other listType hide it.
        if (listType == TYPE_PLAYBACK) {
            bindCourseStatus(helper, item);
        } else if (listType == TYPE_LIVE) {
            bindLiveStatus(helper, item);
        } else {
            hideLiveStatus(helper,item);
        }
        // These become child clicks that the adapter's child-click listener tells apart by view
        // id.
        helper.addOnClickListener(R.id.ll_status);
        helper.addOnClickListener(R.id.tv_desc);
        helper.addOnClickListener(R.id.card_view);
    }

}
