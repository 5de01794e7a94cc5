/*
 * Binds lessons to timeline rows in a RecyclerView, in one of two modes chosen by the status
 * passed to the constructor: 1 gives playback rows and any other value gives live rows.
 * onBindViewHolder draws the connector lines, name, series and times. It then hands the right-hand
 * badge to bindPlaybackState or bindLiveState, which ask LessonStatusResolver for the lesson's
 * state using examName and testType joined into one string. Both helpers write theme attributes
 * into the shared bgAttrValue field, so each resolveAttribute call replaces what an earlier one
 * stored. Taps on the badge go to the listener given to setRemindStateListener, along with the
 * badge's current text.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.AppSettings;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;
import app.mission.adapter.LessonStatusResolver;

public class YQRalreRexListPlanBAdapter extends YQRecyclerViewAdapter<YQLesson, YQRalreRexListPlanBAdapter.LivePlanViewHolder> {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_SECOND = 1;
    private static final int TYPE_THIRD = 2;
    /**
     * 1 selects playback badges and day-labelled times, and 0 selects the bg_free_live_round dot.
     * Each new row also stores this value as a tag.
     */
    private int status;
    private LessonStatusResolver stateResolver;
    private boolean isMember;
    private String examName;
    private String testType;
    /**
     * Scratch values reused across binds. Each resolveAttribute call overwrites their contents.
     */
    private TypedValue bgAttrValue = new TypedValue();
    private TypedValue textColorAttrValue = new TypedValue();

    public YQRalreRexListPlanBAdapter(Context context, int status, String examName, String testType) {
        super(context);
        this.status = status;
        stateResolver = new LessonStatusResolver();
        // Set once at construction from the night-mode setting.
        isMember = AppSettings.getInstance().isNightMode();
        this.examName = examName;
        this.testType = testType;
    }

    @Override
    public void onBindViewHolder(@NonNull final LivePlanViewHolder holder, final int position) {
        holder.pointView.setVisibility(View.VISIBLE);
        // Connector lines by position: a single row hides both, the last row keeps only
        // topLine1View, middle rows keep both, and the first row keeps only topLine2View. With
        // three rows, position 0 hides topLine1View, position 1 shows both and position 2 hides
        // topLine2View.
        if (dataList.size() == 1) {
            holder.topLine1View.setVisibility(View.INVISIBLE);
            holder.topLine2View.setVisibility(View.INVISIBLE);
        } else if (position == dataList.size() - 1) {
            holder.topLine1View.setVisibility(View.VISIBLE);
            holder.topLine2View.setVisibility(View.INVISIBLE);
        } else if (position > 0) {
            holder.topLine1View.setVisibility(View.VISIBLE);
            holder.topLine2View.setVisibility(View.VISIBLE);
        } else {
            holder.topLine1View.setVisibility(View.INVISIBLE);
            holder.topLine2View.setVisibility(View.VISIBLE);
        }

        YQLesson yqLesson = dataList.get(position);

        // 将课程信息设置到itemView中
        holder.itemView.setTag(R.id.tag_free_live_plan_b_bean, yqLesson);

        holder.nameView.setText(yqLesson.getName());

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ic_free_live_title_placeholder, typedValue, true);

        holder.columnNameView.setText("系列：" + yqLesson.getCourseName());

        // Exactly one helper runs per bind. Each first hides the watch, diamond and VIP-free
        // views, so a recycled row starts from a known layout before its case shows what applies.
        if (status == 1) {
            bindPlaybackState(holder, yqLesson);
        } else {
            bindLiveState(holder, yqLesson);
        }

        TypedValue clockValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ic_live_my_appointment, clockValue, true);
        TypedValue timeIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.icon_live_free_learning_time, timeIconValue, true);

        // 时间展示
        if (status == 1) {
            // Playback rows show the day label of the start time, then a start–end range. Live
            // rows show the start time alone, then only the end time in the second field.
            holder.startTimeView.setText(TimeUtils.getInstance().getDayLabel(yqLesson.getStartTime()));
            holder.endTimeView.setText(context.getString(R.string.lesson_time,
                    TimeUtils.getInstance().formatHourMinute(yqLesson.getStartTime()),
                    TimeUtils.getInstance().formatHourMinute(yqLesson.getEndTime())));
        } else {
            holder.startTimeView.setText(TimeUtils.getInstance().formatHourMinute(yqLesson.getStartTime()));
            holder.endTimeView.setText(context.getString(R.string.lesson_end_time,
                    TimeUtils.getInstance().formatHourMinute(yqLesson.getEndTime())));
        }

        // 点的背景颜色
        if (status == 0) {
            // Status 0 gets the bg_free_live_round dot, and every other status, including 1, gets
            // the other round background.
            holder.pointView.setBackgroundResource(ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_free_live_round).resourceId);
        } else {
            holder.pointView.setBackgroundResource(ResourceResolver.getInstance().resolveAttrValue(context, R.attr.round_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId);
        }

        // 设置预约点击
        holder.remindStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap does nothing.
                if (remindStateListener == null) {
                    return;
                }
                // The text is read at click time, so the listener gets whatever the last bind
                // wrote, such as a price or the bought label. position is the value captured when
                // this row was bound.
                String text = holder.remindStateView.getText().toString();
                remindStateListener.onRemindStateClick(text, position, status);
            }
        });
    }

    /**
     * Lays out a playback badge. It hides every optional badge part and restores the default
     * playback background and text colour before the resolved state shows what applies, so a
     * recycled row never keeps a previous lesson's paid styling.
     */
    private void bindPlaybackState(final LivePlanViewHolder holder, YQLesson yqLesson) {
        // 展示回播状态
        holder.watchLayout.setVisibility(View.GONE);
        holder.remindStateLayout.setVisibility(View.GONE);
        holder.diamondView.setVisibility(View.GONE);
        holder.vipFreeView.setVisibility(View.GONE);

        context.getTheme().resolveAttribute(R.attr.button_free_playback, bgAttrValue, true);
        holder.remindStateLayout.setBackground(ContextCompat.getDrawable(context, bgAttrValue.resourceId));

        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, textColorAttrValue, true);
        holder.remindStateView.setTextColor(ContextCompat.getColor(context, textColorAttrValue.resourceId));
        // 按状态枚举的序号区分
        switch (stateResolver.resolveLiveStatus(yqLesson, examName + testType).ordinal()) {
            // Paid: a red background and text colour, with getPrice() shown as is, unscaled.
            case 3:
                // 付费
                holder.diamondView.setVisibility(View.VISIBLE);
                holder.remindStateLayout.setVisibility(View.VISIBLE);

                // The VIP-free mark appears only when TimeUtils judges the lesson's end time not
                // to fall on the same day as now.
                if (!TimeUtils.getInstance().isSameDayAsNowUnlock(yqLesson.getEndTime())) {
                    holder.vipFreeView.setVisibility(View.VISIBLE);
                }

                context.getTheme().resolveAttribute(R.attr.bg_round_color_fd6060_fd6060_12dp, bgAttrValue, true);
                holder.remindStateLayout.setBackground(ContextCompat.getDrawable(context, bgAttrValue.resourceId));

                context.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, bgAttrValue, true);
                holder.remindStateView.setTextColor(ContextCompat.getColor(context, bgAttrValue.resourceId));
                holder.remindStateView.setText(String.valueOf(yqLesson.getPrice()));
                break;
            case 1:
            case 11:
            case 2:
            case 4:
            case 5:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText("免费");
                break;
            case 0:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText(R.string.bought);
                break;
            case 6:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText(R.string.vip_free);
                break;
            case 7:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText(R.string.free_free);

                // bgAttrValue still holds the button_free_playback background resolved at the top,
                // so this re-applies the default background before the text colour changes.
                holder.remindStateLayout.setBackground(ContextCompat.getDrawable(context, bgAttrValue.resourceId));
                context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, bgAttrValue, true);
                holder.remindStateView.setTextColor(ContextCompat.getColor(context, bgAttrValue.resourceId));

                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, bgAttrValue, true);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike playback, this path does not restore the badge background and colour up front, so
     * those are only set by the cases that touch them.
     */
    private void bindLiveState(final LivePlanViewHolder holder, YQLesson yqLesson) {
        // 展示直播状态
        holder.allRightStatusLayout.setVisibility(View.VISIBLE);
        // The status area has just been made visible again because NO_SUBSCRIBE and SUBSCRIBE hide
        // it, and a recycled row would otherwise stay hidden.
        holder.watchLayout.setVisibility(View.GONE);
        holder.vipFreeView.setVisibility(View.GONE);
        holder.diamondView.setVisibility(View.GONE);
        // Resolved here for the TODAY_RECORD case, which uses it as the badge background. The
        // other cases don't read it.
        context.getTheme().resolveAttribute(R.attr.fra_item_free_live_remind_selector, bgAttrValue, true);
        switch (stateResolver.resolveLiveStatus(yqLesson, examName + testType)) {
            case LIVE:
                // 直播中
                holder.watchLayout.setVisibility(View.VISIBLE);
                holder.remindStateLayout.setVisibility(View.GONE);

                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter();
                int resourceId = R.drawable.anim_bg_live_gif;
                // The row's background is replaced with this drawable, and the cast below relies
                // on that resource being an animation list.
                holder.liveGifView.setBackgroundResource(resourceId);

                AnimationDrawable animation = (AnimationDrawable) holder.liveGifView.getBackground();
                // start() has no effect on an animation that is already running, so stopping first
                // makes a rebound row restart from its first frame.
                if (animation.isRunning()) {
                    animation.stop();
                }
                animation.start();
                break;
            case LESSON_PRICE:
                // 付费
                holder.diamondView.setVisibility(View.VISIBLE);
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                // The price is shown unscaled here, the same as in the playback badge.
                holder.remindStateView.setText(String.valueOf(yqLesson.getPrice()));
                break;
            case LESSON_FREE_TRY:
            case PRICE_FREE:
            case DEFAULT_LIVE:
            case RECOMMEND_FREE:
            case LESSON_TRY:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText("免费");
                break;
            case BOUGHT:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText(R.string.bought);
                break;
            case VIP:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText(R.string.vip_free);
                break;
            case TODAY_RECORD:
                holder.remindStateLayout.setVisibility(View.VISIBLE);
                holder.remindStateView.setText(R.string.free_free);

                holder.remindStateLayout.setBackground(ContextCompat.getDrawable(context, bgAttrValue.resourceId));
                // TODAY_RECORD here draws color_ffffff_e0e0e0 text on the selector background
                // resolved before the switch.
                context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, bgAttrValue, true);
                holder.remindStateView.setTextColor(ContextCompat.getColor(context, bgAttrValue.resourceId));

                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, bgAttrValue, true);
                break;
            case NO_SUBSCRIBE:
            case SUBSCRIBE:
                // Both subscription states hide the whole status area, not just the badge.
                holder.allRightStatusLayout.setVisibility(View.GONE);
                holder.remindStateLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public LivePlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the XML layout params apply.
        return new LivePlanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_free_live, parent, false));
    }

    public class LivePlanViewHolder extends BaseViewHolder {

        public TextView startTimeView;
        public TextView endTimeView;
        public View topLine1View;
        public View pointView;
        public View topLine2View;
        public TextView nameView;
        public TextView columnNameView;

        public LinearLayout watchLayout;
        public ImageView liveGifView;
        public TextView liveStatusView;
        public LinearLayout remindStateLayout;
        public TextView remindStateView;
        public ImageView diamondView;
        public LinearLayout cardLayout;
        public ImageView vipFreeView;
        public LinearLayout allRightStatusLayout;

        public LivePlanViewHolder(View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            endTimeView = itemView.findViewById(R.id.tv_end_time);
            topLine1View = itemView.findViewById(R.id.view_top_line1);
            pointView = itemView.findViewById(R.id.view_point);
            topLine2View = itemView.findViewById(R.id.view_top_line2);
            nameView = itemView.findViewById(R.id.tv_live_name);
            columnNameView = itemView.findViewById(R.id.tv_live_column_name);
            columnNameView.setOnClickListener(this);
            // columnNameView and cardLayout carry the adapter's status as their tag. status is
            // only set in the constructor, so every row carries the same value.
            columnNameView.setTag(status);
            watchLayout = itemView.findViewById(R.id.ll_live_watch);
            liveGifView = itemView.findViewById(R.id.live_gif);
            liveStatusView = itemView.findViewById(R.id.tv_live_status);
            remindStateLayout = itemView.findViewById(R.id.ll_remind_state);
            remindStateView = itemView.findViewById(R.id.tv_remind_state);
            diamondView = itemView.findViewById(R.id.iv_live_diamond);
            vipFreeView = itemView.findViewById(R.id.tv_vip_free);
            cardLayout = itemView.findViewById(R.id.card_view);
            allRightStatusLayout = itemView.findViewById(R.id.ll_all_right_status);
            cardLayout.setTag(status);
        }
    }

    /**
     * Null until setRemindStateListener is called, and badge taps are ignored while it is null.
     */
    private RemindStateClickListener remindStateListener;

    public void setRemindStateListener(RemindStateClickListener remindStateOnClickListener) {
        this.remindStateListener = remindStateOnClickListener;
    }

    public interface RemindStateClickListener {
        /**
         * Receives the badge text shown at tap time, the position captured at bind time and the
         * adapter's status, where 1 means playback.
         */
        void onRemindStateClick(String remindStateText, int position, int status);

    }
}
