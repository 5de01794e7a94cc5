/*
 * Fills a RecyclerView with lesson rows. Each row shows a 1-based number, a title, up to two
 * teacher names, a time range and a status area chosen from the lesson's state. onBindViewHolder
 * writes the common text, then hands the row to bindExamLesson when tabIndex is 0, or to
 * bindFreeLesson otherwise. Both paths ask the LessonStatusResolver for a state, using the exam
 * test type given to setExamTestType. The paths share the adapter's TypedValue fields: each bind
 * resolves default theme attributes into them, lets the state switch overwrite some, then applies
 * the resolved resource ids to the views. createStatusResolver must run before the first bind, and
 * row and reserve taps go to listeners the caller sets.
 */
package com.zalravia.togethercourse;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.course.lesson.LessonStatusResolver;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class YQRalreRexTabAdapter2 extends RecyclerView.Adapter<YQRalreRexTabAdapter2.RalreRexTabHolder> {

    /**
     * Used to resolve theme attributes and to load strings, colours and drawables, so it must
     * carry a theme that defines every R.attr entry resolved below.
     */
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 and no rows appear until setLessons supplies data.
     */
    private List<YQLesson> lessons = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ReserveClickListener reserveListener;
    /**
     * 灰色文字色色值
     */
    private TypedValue grayTextValue;
    /**
     * 白色文字色值
     */
    private TypedValue whiteTextValue;
    /**
     * 黑色文字颜色
     */
    private TypedValue primaryTextValue;
    /**
     * 预约按钮背景
     */
    private TypedValue buttonBackgroundValue;
    /**
     * 重点颜色
     */
    private TypedValue accentColorValue;
    /**
     * 箭头图标
     */
    private TypedValue arrowIconValue;
    /**
     * 浅灰文字颜色
     */
    private TypedValue mutedTextValue;
    /**
     * 钻石图标
     */
    private TypedValue diamondIconValue;

    private boolean isVipUser;
    private int tabIndex;
    private String examTestType;
    private LessonStatusResolver statusResolver;

    /**
     * Allocates each TypedValue once. Every bind refills them through resolveAttribute instead of
     * creating new ones, which is why they live in fields shared by both bind paths.
     */
    public YQRalreRexTabAdapter2(Context mContext) {
        context = mContext;
        grayTextValue = new TypedValue();
        whiteTextValue = new TypedValue();
        primaryTextValue = new TypedValue();
        buttonBackgroundValue = new TypedValue();
        accentColorValue = new TypedValue();
        arrowIconValue = new TypedValue();
        mutedTextValue = new TypedValue();
        diamondIconValue = new TypedValue();
        isVipUser = AppSettings.getInstance().isNightMode();
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @NonNull
    @Override
    public RalreRexTabHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses this one layout whatever the tab or state; the bind methods switch parts
        // of it on and off through visibility.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab_free_live, viewGroup, false);
        return new RalreRexTabHolder(rootView);
    }

    /**
     * Must be called before any row is bound, because both bind paths call getLessonState on this
     * field directly.
     */
    public void createStatusResolver(){
        statusResolver = new LessonStatusResolver(false);
    }

    @Override
    public void onBindViewHolder(@NonNull RalreRexTabHolder helper, final int position) {
        YQLesson lesson = lessons.get(position);
        // Shows a 1-based index taken from the holder's adapter position, so the row at position 0
        // reads "1" and the row at position 4 reads "5".
        helper.numberText.setText("" + (helper.getAdapterPosition() + 1));
        helper.titleText.setText(lesson.getName());
        String teacherName = getTeacherNames(lesson);
        helper.teacherText.setText(teacherName);
        // The start time is formatted with month, day and clock time, the end time with hours and
        // minutes only, and both are inserted into the free_live_time string.
        helper.timeText.setText(context.getString(R.string.free_live_time, TimeUtils.getInstance().formatWithPattern(lesson.getStartTime(), "MM月dd日 HH:mm"), TimeUtils.getInstance().formatWithPattern(lesson.getEndTime(), "HH:mm")));
        // Tab 0 takes the exam path, which handles only replay, live and upcoming states; any
        // other index takes the free-lesson path, which also covers the purchase, price and VIP
        // states.
        if (tabIndex==0) {
            bindExamLesson(helper,lesson,examTestType);
        }else {
            bindFreeLesson(helper, lesson);
        }
        // The listener captures the position passed to this bind, not the holder's current adapter
        // position, so it reports the index the row had when it was last bound.
        helper.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
            }
        });
    }

    /**
     * Joins the first two teacher names at most, with commas, skipping null names; a null teacher
     * list gives an empty string. With teachers A, B and C, length is capped at 2 and the result
     * is "A,B"; with only teacher A it is "A".
     */
    private String getTeacherNames(YQLesson lesson) {
        StringBuilder teacherName = new StringBuilder();
        int length;
        if(lesson.getTeacherInfo()==null){
            return teacherName.toString();
        }
        if (lesson.getTeacherInfo().size() > 2) {
            length = 2;
        } else {
            length = lesson.getTeacherInfo().size();
        }
        for (int i = 0; i < length; i++) {
            if (i == 2){
                break;
            }
            if(lesson.getTeacherInfo().get(i).getName()!=null){
                teacherName.append(lesson.getTeacherInfo().get(i).getName());
                if (i != length - 1) {
                    teacherName.append(",");
                }
            }
        }
        return teacherName.toString();
    }

    /**
     * Only zero versus non-zero matters in onBindViewHolder, and the new value reaches rows only
     * when they are next bound, for example after setLessons.
     */
    public void setTabIndex(int index){
        tabIndex = index;
    }

    /**
     * Passed to the resolver on every bind, so a change alters the state of each row only when
     * that row is bound again.
     */
    public void setExamTestType(String type){examTestType = type;}

    /**
     * Starts by hiding every optional status view and showing the arrow, because a recycled holder
     * may still show views from another state; the switch then turns on only what the current
     * state needs.
     */
    private void bindFreeLesson(final RalreRexTabHolder holder, YQLesson lessonBean) {
        holder.liveWatchLayout.setVisibility(View.GONE);
        holder.remindStateText.setVisibility(View.GONE);
        holder.buyStatusLayout.setVisibility(View.GONE);
        holder.diamondImage.setVisibility(View.GONE);
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.vipFreeImage.setVisibility(View.GONE);
        holder.diamondPriceText.setVisibility(View.GONE);
        holder.priceLineView.setVisibility(View.GONE);


        //夜间模式展示恢复
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, primaryTextValue, true);
        // Refills all eight shared TypedValue fields with their default attributes before the
        // switch. Without this, an override made for an earlier row, such as the live colour or
        // the red arrow, would carry over to this one.
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, grayTextValue, true);
        context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, buttonBackgroundValue, true);
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, whiteTextValue, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, accentColorValue, true);
        context.getTheme().resolveAttribute(R.attr.ic_free_live_other_arrow, arrowIconValue, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, mutedTextValue, true);
        context.getTheme().resolveAttribute(R.attr.ic_free_video_live_diamond, diamondIconValue,true);
        // The play-user count is shown whenever stats exist; the live and upcoming cases below
        // hide it again.
        if(lessonBean.getStats()!=null){
            holder.watchCountText.setVisibility(View.VISIBLE);
            holder.watchCountText.setText(context.getString(R.string.lesson_free_watch_number, lessonBean.getStats().getPlayUserCount()));
        } else {
            holder.watchCountText.setVisibility(View.GONE);
        }
        // The state comes from the resolver, using the lesson and the current exam test type.
        // States not listed fall to default and keep the defaults resolved above.
        switch (statusResolver.getLessonState(lessonBean, examTestType)){
            case TODAY_RECORD:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("观看回放");
                break;
            case LIVE://直播中
                holder.liveWatchLayout.setVisibility(View.VISIBLE);
                holder.liveGifImage.setBackgroundResource(R.drawable.anim_bg_live_gif);

                // The cast relies on anim_bg_live_gif being an animation-list drawable. Stopping a
                // running animation before start makes the frames begin anew when a recycled view
                // was already animating.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.liveGifImage.getBackground();
                if (animationDrawable.isRunning())
                    animationDrawable.stop();
                animationDrawable.start();
                // Live rows colour the title and the secondary texts with the live attribute by
                // overwriting the two shared values that are applied after the switch.
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, primaryTextValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, grayTextValue, true);
                holder.watchCountText.setVisibility(View.GONE);
                break;
            case FUTURE:
            case TODAY:
            case SUBSCRIBE:
                holder.remindStateText.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, primaryTextValue, true);
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, grayTextValue, true);
                // Subscribed rows show the has_notice_me label and swap in the selector background
                // and accent text colour. Unsubscribed rows keep the default button background and
                // white text resolved before the switch.
                if (lessonBean.isSubscribe()) {
                    holder.remindStateText.setText(R.string.has_notice_me);
                    context.getTheme().resolveAttribute(R.attr.bg_button_free_selector, buttonBackgroundValue, true);
                    context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, whiteTextValue, true);
                } else {
                    holder.remindStateText.setText("预约");
                }
                holder.watchCountText.setVisibility(View.GONE);
                break;
            case PRICE_FREE:
            case RECOMMEND_FREE:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("免费看");
                break;
            case LESSON_TRIED:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("已试看");
                break;
            case BOUGHT:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("已购买");
                break;
            case LESSON_PRICE:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.diamondImage.setVisibility(View.VISIBLE);
                // The numeric price becomes the status text, shown with the diamond icon, while
                // the red accent colour and red arrow replace the defaults.
                holder.buyStatusText.setText(String.valueOf(lessonBean.getPrice()));
                context.getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, accentColorValue, true);
                context.getTheme().resolveAttribute(R.attr.ic_free_live_red_arrow, arrowIconValue, true);
                break;
            case LESSON_FREE_TRY:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("免费试看");
                break;
            case VIP:
                // VIP rows show the VIP badge instead of the arrow and clear the status text. The
                // price area appears only for a non-zero price, with a line drawn across it.
                holder.diamondImage.setVisibility(View.GONE);
                holder.vipFreeImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.GONE);
                holder.buyStatusText.setText("");
                if (lessonBean.getPrice()!=0){
                    holder.buyStatusLayout.setVisibility(View.VISIBLE);
                    holder.diamondPriceText.setVisibility(View.VISIBLE);
                    holder.priceLineView.setVisibility(View.VISIBLE);
                    holder.diamondPriceText.setText(String.valueOf(lessonBean.getPrice()));
                    // The text width is known only after layout, so the line is sized in a posted
                    // runnable: as wide as the price text plus 7dp, 1dp tall, shifted 5dp left and
                    // centred vertically. If dpToPx(1f) gives 2px, a 40px-wide price gets a 54px
                    // line starting 10px to the left. If the width is still 0, the line keeps its
                    // previous layout params.
                    holder.diamondPriceText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.diamondPriceText.getWidth()>0){
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.diamondPriceText.getWidth() + AppRuntime.getInstance().dpToPx(7f), AppRuntime.getInstance().dpToPx(1f));
                                layoutParams.setMargins(AppRuntime.getInstance().dpToPx(-5f), 0, 0, 0);
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                holder.priceLineView.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
                break;
                default:
        }

        holder.timeText.setText(context.getString(R.string.free_live_time, TimeUtils.getInstance().formatWithPattern(lessonBean.getStartTime(), "MM月dd日 HH:mm"), TimeUtils.getInstance().formatWithPattern(lessonBean.getEndTime(), "HH:mm")));
        // Applies the values left by the defaults and the switch. This must come after the switch,
        // since the cases change only which resource ids the shared fields hold.
        holder.titleText.setTextColor(ContextCompat.getColor(context, primaryTextValue.resourceId));
        holder.timeText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));
        holder.numberText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));
        holder.teacherText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));
        holder.remindStateText.setBackground(ContextCompat.getDrawable(context, buttonBackgroundValue.resourceId));
        holder.remindStateText.setTextColor(ContextCompat.getColor(context, whiteTextValue.resourceId));
        holder.buyStatusText.setTextColor(ContextCompat.getColor(context, accentColorValue.resourceId));
        holder.arrowImage.setImageResource(arrowIconValue.resourceId);

        // The isCancel flag is chosen from the button's text at tap time: true for "已预约" or "预约",
        // false for anything else. The subscribed label comes from the has_notice_me string
        // resource, so whether it matches depends on that resource's text. The position is also
        // read at tap time and can be RecyclerView.NO_POSITION while the row is being removed.
        holder.remindStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = holder.remindStateText.getText().toString();
                if (reserveListener != null) {
                    if (status.equals("已预约") || status.equals("预约")) {
                        reserveListener.onReserveClick(holder.getAdapterPosition(), true);
                    } else {
                        reserveListener.onReserveClick(holder.getAdapterPosition(), false);
                    }
                }
            }
        });
    }

    /**
     * Covers only replay, live and upcoming states; other states leave every status area hidden.
     * Unlike the free path, it resets just four of the shared values, and only the replay case
     * sets the status text colour and the arrow icon.
     */
    private void bindExamLesson(final RalreRexTabHolder holder, YQLesson lessonBean, String examTestType){
        holder.liveWatchLayout.setVisibility(View.GONE);
        holder.remindStateText.setVisibility(View.GONE);
        holder.buyStatusLayout.setVisibility(View.GONE);
        //夜间模式展示恢复
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, primaryTextValue, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, grayTextValue, true);
        context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, buttonBackgroundValue, true);
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, whiteTextValue, true);
        // As in the free path, the count is shown whenever stats exist, then hidden again for live
        // and upcoming states.
        if(lessonBean.getStats()!=null){
            holder.watchCountText.setVisibility(View.VISIBLE);
            holder.watchCountText.setText(context.getString(R.string.lesson_free_watch_number, lessonBean.getStats().getPlayUserCount()));
        } else {
            holder.watchCountText.setVisibility(View.GONE);
        }
        switch (statusResolver.getLessonState(lessonBean, examTestType)){
            case TODAY_RECORD:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("观看回放");
                // Replay rows resolve the accent colour and arrow and apply them here directly,
                // because the common step after this switch does not touch the status text colour
                // or the arrow.
                context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, accentColorValue, true);
                context.getTheme().resolveAttribute(R.attr.ic_free_live_other_arrow, arrowIconValue, true);
                holder.buyStatusText.setTextColor(ContextCompat.getColor(context, accentColorValue.resourceId));
                holder.arrowImage.setImageResource(arrowIconValue.resourceId);
                break;
            case LIVE:
                holder.liveWatchLayout.setVisibility(View.VISIBLE);
                holder.remindStateText.setVisibility(View.GONE);
                holder.liveGifImage.setBackgroundResource(R.drawable.anim_bg_live_gif);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.liveGifImage.getBackground();
                if (animationDrawable.isRunning())
                    animationDrawable.stop();
                animationDrawable.start();
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, primaryTextValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, grayTextValue, true);
                holder.watchCountText.setVisibility(View.GONE);
                break;
            case FUTURE:
            case TODAY:
            case SUBSCRIBE:
                holder.remindStateText.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, primaryTextValue, true);
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, grayTextValue, true);
                if (lessonBean.isSubscribe()) {
                    holder.remindStateText.setText(R.string.has_notice_me);
                    context.getTheme().resolveAttribute(R.attr.bg_button_free_selector, buttonBackgroundValue, true);
                    context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, whiteTextValue, true);
                } else {
                    holder.remindStateText.setText("预约");
                }
                holder.watchCountText.setVisibility(View.GONE);
                break;
            default:
        }

        // Applied after the switch so that the live and subscribed overrides take effect.
        holder.titleText.setTextColor(ContextCompat.getColor(context, primaryTextValue.resourceId));
        holder.timeText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));
        holder.numberText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));
        holder.teacherText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));
        holder.remindStateText.setBackground(ContextCompat.getDrawable(context, buttonBackgroundValue.resourceId));
        holder.remindStateText.setTextColor(ContextCompat.getColor(context, whiteTextValue.resourceId));

        // Maps the button text to the cancel flag the same way as the free path, reading the
        // position at tap time.
        holder.remindStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = holder.remindStateText.getText().toString();
                if (reserveListener != null) {
                    if (status.equals("已预约") || status.equals("预约")) {
                        reserveListener.onReserveClick(holder.getAdapterPosition(), true);
                    } else {
                        reserveListener.onReserveClick(holder.getAdapterPosition(), false);
                    }
                }
            }
        });
    }

    /**
     * Keeps the caller's list object, so later changes to that list appear only after another
     * notify call; notifyDataSetChanged rebinds every visible row.
     */
    public void setLessons(List<YQLesson> data) {
        lessons = data;
        notifyDataSetChanged();
    }

    /**
     * Can be set or replaced at any time, since the click handlers read these fields when tapped,
     * not when rows are bound.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setReserveListener(ReserveClickListener reserveOnClickListener) {
        reserveListener = reserveOnClickListener;
    }


    /**
     * Looks up each child view once, when the holder is created, so binding only sets values; the
     * casts require the layout's ids to hold these view types.
     */
    public static class RalreRexTabHolder extends RecyclerView.ViewHolder {
        public LinearLayout topLayout;
        public TextView numberText;
        public TextView titleText;
        public TextView teacherText;
        public TextView timeText;
        public TextView remindStateText;
        public ImageView diamondImage;
        public TextView watchCountText;
        public TextView diamondPriceText;
        public View priceLineView;
        public ImageView vipFreeImage;
        public TextView buyStatusText;
        public ImageView arrowImage;
        public LinearLayout buyStatusLayout;
        public ImageView liveGifImage;
        public LinearLayout liveWatchLayout;
        public TextView liveStatusText;


        public RalreRexTabHolder(@NonNull View itemView) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_free_top_level);
            numberText = (TextView) itemView.findViewById(R.id.tv_free_number);
            titleText = (TextView) itemView.findViewById(R.id.tv_free_title);
            teacherText = (TextView) itemView.findViewById(R.id.tv_free_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_free_time);
            remindStateText = (TextView) itemView.findViewById(R.id.tv_free_remind_state);
            liveStatusText = (TextView) itemView.findViewById(R.id.tv_free_no_play);
            liveWatchLayout = (LinearLayout) itemView.findViewById(R.id.ll_free_live_watch);
            liveGifImage = (ImageView) itemView.findViewById(R.id.live_gif);
            buyStatusLayout = (LinearLayout) itemView.findViewById(R.id.ll_free_live_buy_status);
            diamondImage = (ImageView) itemView.findViewById(R.id.iv_free_live_diamond);
            buyStatusText = (TextView) itemView.findViewById(R.id.tv_free_live_buy_status);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_free_live_arrow);
            watchCountText = (TextView) itemView.findViewById(R.id.tv_audit_class);
            diamondPriceText = (TextView)itemView.findViewById(R.id.tv_free_live_diamond);
            priceLineView = itemView.findViewById(R.id.view_free_live_line);
            vipFreeImage = (ImageView) itemView.findViewById(R.id.tv_vip_free_view);
        }
    }

    /**
     * Receives the position the row had at its last bind.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * isCancel is true when the reserve button's text was "已预约" or "预约" at tap time, false
     * otherwise.
     */
    public interface ReserveClickListener {
        void onReserveClick(int position, boolean isCancel);
    }
}
