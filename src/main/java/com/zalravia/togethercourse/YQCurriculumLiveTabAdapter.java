/*
 * Shows grouped live lessons as a two-level RecyclerView list of chapter headers and lesson rows,
 * built on an expandable base adapter. The inherited positionIndex maps a flat position to a group
 * and child index, and the inherited dataList holds the groups. Clicking a header flips its
 * group's expanded flag and refreshes the whole list. A lesson row shows its number, title, up to
 * two teacher names, a time range and a status area chosen by the lesson state from stateResolver.
 * Theme attributes are resolved into reused TypedValue fields, first to defaults and then
 * overridden per state, and applied to the row's views at the end of each bind.
 */
package com.zalravia.togethercourse;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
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
import com.zalravia.base.view.recyclerexpandview.expand.RecyclerExpandBaseAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.course.lesson.LessonStatusResolver;
import app.expandable.model.ExpandableGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Desc:精讲直播课
 */
public class YQCurriculumLiveTabAdapter extends RecyclerExpandBaseAdapter<YQLesson, YQLesson, RecyclerView.ViewHolder>
{
    //Data--需要传递过来的数据
    private Context context;                               //上下文
    /**
     * These holders are shared by every bind: bindLessonState resolves defaults into each one, may
     * overwrite some in its state switch, and then reads their resourceId values to color the row.
     */
    private TypedValue darkTextValue;                      //黑色字体背景属性值
    private TypedValue buttonBgValue;                      //预约字体背景属性值
    private TypedValue whiteTextValue;                     //白色字体背景属性值
    private TypedValue accentValue;                        //更改状态时用到的属性值
    private TypedValue arrowIconValue;                     //切换图片属性值
    private TypedValue grayTextValue;                      //最灰色字体背景属性值
    private boolean isMember;
    private String examType;                               //考试类型
    /**
     * Stays null until initStateResolver runs.
     */
    private LessonStatusResolver stateResolver;

    /**
     * Events are reported with group and child indices; onSubscribeClick's flag is true when the
     * remind button showed one of the two subscribe texts.
     */
    public interface LessonActionListener
    {
        void onLessonClick(int groupPosition, int childPosition);

        void onSubscribeClick(int groupPosition, int childPosition, boolean subscribed);
    }

    private LessonActionListener listener;

    /**
     * The click handlers read the listener through this accessor at click time, so a listener set
     * after binding still receives clicks.
     */
    public static LessonActionListener getListener(YQCurriculumLiveTabAdapter adapter)
    {
        return adapter.listener;
    }

    /**
     * @param mContext 上下文
     */
    public YQCurriculumLiveTabAdapter(Context mContext, String examTestType)
    {
        // The TypedValue holders are allocated once here and reused by every bind instead of being
        // created for each row.
        this.context = mContext;
        grayTextValue = new TypedValue();
        darkTextValue = new TypedValue();
        whiteTextValue = new TypedValue();
        buttonBgValue = new TypedValue();
        accentValue = new TypedValue();
        arrowIconValue = new TypedValue();
        isMember = AppSettings.getInstance().isNightMode();
        this.examType = examTestType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {

        // View type 0 is a chapter header and any other value is a lesson row; getItemViewType is
        // inherited from the base adapter.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_group_complete, parent, false);
            GroupViewHolder groupViewHolder = new GroupViewHolder(view);
            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tag is the group set in onBindViewHolder, so a recycled header always
                    // toggles the group it currently shows.
                    ExpandableGroup expandableGroup = (ExpandableGroup) v.getTag();
                    expandableGroup.setExpanded(!expandableGroup.isExpanded());
                    // The whole list is refreshed because expanding or collapsing a group changes
                    // how many flat positions there are.
                    notifyDataSetChanged();
                }
            });
            return groupViewHolder;

        } else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_free_live, parent, false);
            return new LiveItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);

        if (viewType == 0)
        {
            int groupPosition = positionIndex.get(position).getGroupIndex();

            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;

            groupViewHolder.itemView.setTag(dataList.get(groupPosition));

            // The header text comes from the chapter string resource, filled with the group name
            // and its child count; the span helper gets sizes 14 and 11 together with the name's
            // length.
            String Text = context.getString(R.string.chapter, dataList.get(groupPosition).getParent().getName(),
                    dataList.get(groupPosition).getChildren().size());
            SpannableString spannableString = TextSpanUtils.getInstance().applyTwoSizeSpans(Text, 14, 11, dataList.get(groupPosition).getParent().getName().length());

            groupViewHolder.groupTitleText.setText(spannableString);

            TypedValue typedValue = new TypedValue();
            // An expanded group shows the close icon attribute and a collapsed one shows the open
            // icon, both resolved from the theme into a local TypedValue.
            if (dataList.get(groupPosition).isExpanded())
            {
                context.getTheme().resolveAttribute(R.attr.act_course_desc_close, typedValue, true);
            } else
            {
                context.getTheme().resolveAttribute(R.attr.act_course_desc_open, typedValue, true);
            }
            groupViewHolder.groupArrowIcon.setImageResource(typedValue.resourceId);
        } else
        {
            LiveItemViewHolder LiveItemViewHolder = (LiveItemViewHolder) holder;
            final int groupPosition = positionIndex.get(position).getGroupIndex();
            final int childPosition = positionIndex.get(position).getChildIndex();
            YQLesson course = dataList.get(groupPosition).getChildren().get(childPosition);

            LiveItemViewHolder.itemView.setTag(course);
            bindFreeLessonItem(LiveItemViewHolder, course, groupPosition, childPosition);
        }
    }

    @Override
    public void bindPinnedViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Pinned headers reuse the group layout without the arrow; it is hidden both when the
        // header is created and after each bind by the base class.
        super.bindPinnedViewHolder(holder, position);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.groupArrowIcon.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder createPinnedViewHolder(ViewGroup parent, int viewType)
    {
        GroupViewHolder groupViewHolder = (GroupViewHolder) super.createPinnedViewHolder(parent, viewType);
        groupViewHolder.groupArrowIcon.setVisibility(View.GONE);
        return groupViewHolder;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder
    {
        public TextView groupTitleText;                       //关于标题的展示
        public ImageView groupArrowIcon;                      //箭头的展示

        public GroupViewHolder(@NonNull View itemView)
        {
            super(itemView);
            groupTitleText = itemView.findViewById(R.id.tv_live_group_title);
            groupArrowIcon = itemView.findViewById(R.id.iv_live_group_arrow);
        }
    }

    public static class LiveItemViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout topLayout;                        //上层的布局
        public TextView numberText;
        public TextView titleText;
        public TextView nameText;
        public TextView timeText;
        public TextView remindText;                           //提醒相关
        public TextView noPlayText;

        public LinearLayout watchLayout;
        public ImageView liveGif;                             //直播的gif
        public LinearLayout buyStatusLayout;
        public ImageView diamondIcon;
        public TextView buyStatusText;
        public ImageView arrowIcon;
        public TextView auditText;
        public TextView diamondText;
        public View lineView;

        public ImageView vipIcon;

        public LiveItemViewHolder(@NonNull View itemView)
        {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_free_top_level);
            numberText = itemView.findViewById(R.id.tv_free_number);
            titleText = itemView.findViewById(R.id.tv_free_title);
            nameText = itemView.findViewById(R.id.tv_free_name);
            timeText = itemView.findViewById(R.id.tv_free_time);
            remindText = itemView.findViewById(R.id.tv_free_remind_state);
            noPlayText = itemView.findViewById(R.id.tv_free_no_play);
            watchLayout = itemView.findViewById(R.id.ll_free_live_watch);
            liveGif = itemView.findViewById(R.id.live_gif);
            buyStatusLayout = itemView.findViewById(R.id.ll_free_live_buy_status);
            diamondIcon = itemView.findViewById(R.id.iv_free_live_diamond);
            buyStatusText = itemView.findViewById(R.id.tv_free_live_buy_status);
            arrowIcon = itemView.findViewById(R.id.iv_free_live_arrow);
            auditText = itemView.findViewById(R.id.tv_audit_class);
            diamondText = itemView.findViewById(R.id.tv_free_live_diamond);
            lineView = itemView.findViewById(R.id.view_free_live_line);
            vipIcon = itemView.findViewById(R.id.tv_vip_free_view);
        }
    }

    /**
     * Fills a lesson row with its sort number, name, teacher names, state-dependent status and
     * colors, and time range; a click on the top layout reports the captured group and child
     * indices.
     */
    private void bindFreeLessonItem(LiveItemViewHolder liveItemViewHolder, YQLesson course, final int groupPosition, final int childPosition)
    {
        liveItemViewHolder.numberText.setText(course.getSort() + "");                             //序号
        liveItemViewHolder.titleText.setText(course.getName());                                   //标题
        String classNames = getClassName(course);
        liveItemViewHolder.nameText.setText(classNames);                                          //老师名字
        bindLessonState(liveItemViewHolder, course, groupPosition, childPosition);
        // The start shows month, day and time and the end shows only the time; both are passed
        // into the free_live_time resource.
        String startTime = TimeUtils.getInstance().formatWithPattern(course.getStartTime(), "MM月dd日 HH:mm");
        String endTime = TimeUtils.getInstance().formatWithPattern(course.getEndTime(), "HH:mm");
        String time = context.getString(R.string.free_live_time, startTime, endTime);
        liveItemViewHolder.timeText.setText(time);

        liveItemViewHolder.topLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getListener(YQCurriculumLiveTabAdapter.this).onLessonClick(groupPosition, childPosition);
            }
        });
    }

    /**
     * Joins at most two teacher names with commas and skips null names; for example, teachers A, B
     * and C give "A,B", and a null teacher list gives an empty string.
     */
    private String getClassName(YQLesson course)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (course.getTeacherInfo() == null)
        {
            return stringBuilder.toString();
        }
        int size = course.getTeacherInfo().size() > 2 ? 2 : course.getTeacherInfo().size();
        for (int i = 0; i < size; i++)
        {
            if (i == 2)
            {
                break;
            }
            if (course.getTeacherInfo().get(i).getName() != null)
            {
                stringBuilder.append(course.getTeacherInfo().get(i).getName());
                // No comma is added after the last counted entry.
                if (i != size - 1)
                {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 根据课程状态设置条目的显示状态和颜色
     */
    private void bindLessonState(final LiveItemViewHolder holder, YQLesson course, final int groupPosition, final int childPosition)
    {
        //先重置各控件的显示状态
        holder.watchLayout.setVisibility(View.GONE);
        holder.remindText.setVisibility(View.GONE);
        holder.buyStatusLayout.setVisibility(View.GONE);
        holder.diamondIcon.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.vipIcon.setVisibility(View.GONE);
        holder.diamondText.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);

        // Defaults are resolved on every bind because the switch below only overrides some values
        // for some states; without this step a recycled row would keep the previous lesson's
        // colors, button background and arrow.
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, darkTextValue, true);       //黑色字体属性值
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, grayTextValue, true);      //最灰色字体属性值
        context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, buttonBgValue, true);   //预约属性值
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, whiteTextValue, true);     //白色字体属性值
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, accentValue, true);        //绿色字体属性值
        context.getTheme().resolveAttribute(R.attr.ic_free_live_other_arrow, arrowIconValue, true); //灰色箭头属性值

        // The audience count is shown when stats exist, and the subscribe and live states hide it
        // again. Without stats it is set to GONE, so a recycled holder does not keep the count
        // of an earlier lesson.
        if (course.getStats() != null)
        {
            holder.auditText.setVisibility(View.VISIBLE);
            holder.auditText.setText(context.getString(R.string.lesson_free_watch_number, course.getStats().getPlayUserCount()));
        } else
        {
            holder.auditText.setVisibility(View.GONE);
        }

        // Each branch only makes visible what its state needs, on top of the reset above; states
        // with no case fall to default and keep the reset visibility and the default colors.
        switch (stateResolver.getLessonState(course, examType))
        {
            case SUBSCRIBE:
            case FUTURE:
            case TODAY:
            {
                holder.remindText.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, darkTextValue, true); //改成黑色
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, grayTextValue, true);   //改成灰色
                // A subscribed lesson gets the has_notice_me text and the selector background, and
                // the accent color is resolved into whiteTextValue so it becomes the button's text
                // color. An unsubscribed lesson keeps the default button background and white
                // text.
                if (course.isSubscribe())
                {
                    holder.remindText.setText(R.string.has_notice_me);       //已预约
                    context.getTheme().resolveAttribute(R.attr.bg_button_free_selector, buttonBgValue, true);
                    context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, whiteTextValue, true); //字体为绿色
                } else
                {
                    holder.remindText.setText("预约");                        //未预约

                }
                holder.auditText.setVisibility(View.GONE);
                break;
            }
            // A paid lesson shows its price with the diamond icon, and the accent color and arrow
            // switch to their red variants.
            case LESSON_PRICE:
            {
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.diamondIcon.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText(String.valueOf(course.getPrice()));
                context.getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, accentValue, true);
                context.getTheme().resolveAttribute(R.attr.ic_free_live_red_arrow, arrowIconValue, true);
                break;
            }
            // Both free states show only the status text, with the default accent color and arrow.
            case PRICE_FREE:
            case RECOMMEND_FREE:
            {
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("免费看");

                break;
            }
            case TODAY_RECORD:
            {
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("观看回放");
                break;
            }
            case BOUGHT:
            {
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("已购买");
                break;
            }
            case LESSON_FREE_TRY:
            {
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("免费试看");
                break;
            }
            case LESSON_TRIED:
            {
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusText.setText("已试看");
                break;
            }
            // VIP rows show the VIP icon in place of the arrow and diamond. When the price is 0
            // the status layout stays hidden from the reset; otherwise diamondText shows the price
            // and lineView is sized across it.
            case VIP:
            {
                holder.diamondIcon.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.GONE);
                holder.buyStatusText.setText("");
                if (course.getPrice() != 0)
                {
                    holder.buyStatusLayout.setVisibility(View.VISIBLE);
                    holder.diamondText.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.diamondText.setText(String.valueOf(course.getPrice()));
                    // Posting defers the sizing until after layout, when diamondText has a width;
                    // if the width is still 0, the line keeps its current layout params.
                    holder.diamondText.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (holder.diamondText.getWidth() > 0)
                            {
                                // The line spans the price text's width plus 7.0, is 1.0 tall and
                                // starts at -5.0 on the left, each value converted by
                                // dpToPxFromApp, and it is centered vertically in its
                                // RelativeLayout parent.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.diamondText.getWidth() + AppStateUtils.getInstance().dpToPxFromApp(7.0F), AppStateUtils.getInstance().dpToPxFromApp(1.0F));
                                layoutParams.setMargins(AppStateUtils.getInstance().dpToPxFromApp(-5.0F), 0, 0, 0);
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                holder.lineView.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
                break;
            }
            case LIVE:
            {
                holder.watchLayout.setVisibility(View.VISIBLE);
                // The cast works only because the background set here is anim_bg_live_gif;
                // stopping a running animation before start makes a recycled row restart it from
                // its first frame.
                holder.liveGif.setBackgroundResource(R.drawable.anim_bg_live_gif);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.liveGif.getBackground();
                if (animationDrawable.isRunning())
                {
                    animationDrawable.stop();
                }
                animationDrawable.start();
                // Live rows use one orange attribute for both the dark and the gray defaults, so
                // the title, number, time and names all turn orange.
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, darkTextValue, true);    //橙色字体属性值
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, grayTextValue, true);    //橙色字体属性值
                holder.auditText.setVisibility(View.GONE);

                break;
            }
            default:
        }

        // All colors, the button background and the arrow are applied from whatever the defaults
        // and the chosen state left in the shared TypedValues.
        holder.titleText.setTextColor(ContextCompat.getColor(context, darkTextValue.resourceId));                                 //标题颜色
        holder.timeText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));                                   //时间颜色
        holder.numberText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));                                 //课的编号
        holder.nameText.setTextColor(ContextCompat.getColor(context, grayTextValue.resourceId));                                   //老师的名字颜色
        holder.remindText.setBackground(ContextCompat.getDrawable(context, buttonBgValue.resourceId));                             //预约背景颜色
        holder.remindText.setTextColor(ContextCompat.getColor(context, whiteTextValue.resourceId));                                //预约字体颜色
        holder.buyStatusText.setTextColor(ContextCompat.getColor(context, accentValue.resourceId));                                //改状态的字体属性值
        holder.arrowIcon.setImageResource(arrowIconValue.resourceId);                                                             //切换图片

        // The listener is looked up at click time and skipped when it is null. The text "已预约" or
        // "预约" passes true and any other text passes false, so the flag follows the displayed
        // text, not course.isSubscribe().
        holder.remindText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String remindTextString = holder.remindText.getText().toString();
                if (getListener(YQCurriculumLiveTabAdapter.this) != null)
                {
                    if (remindTextString.equals("已预约") || remindTextString.equals("预约"))
                    {
                        getListener(YQCurriculumLiveTabAdapter.this).onSubscribeClick(groupPosition, childPosition, true);
                    } else
                    {
                        getListener(YQCurriculumLiveTabAdapter.this).onSubscribeClick(groupPosition, childPosition, false);
                    }
                }
            }
        });
    }

    public void initStateResolver()
    {
        // Must be called before the first lesson row is bound, because bindLessonState asks
        // stateResolver for the state of every row.
        stateResolver = new LessonStatusResolver(false);
    }

    public void setListener(LessonActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Takes a flat adapter position, header or child, maps it to its group through positionIndex,
     * flips that group's expanded flag and refreshes the whole list.
     */
    public void toggleGroupAt(int position)
    {
        int groupPosition = positionIndex.get(position).getGroupIndex();
        ExpandableGroup<YQLesson, YQLesson> group = dataList.get(groupPosition);
        group.setExpanded(!group.isExpanded());
        notifyDataSetChanged();
    }

    /**
     * Same toggle for a group object the caller already holds, without any position lookup.
     */
    public void toggleGroup(ExpandableGroup<YQLesson, YQLesson> group)
    {
        group.setExpanded(!group.isExpanded());
        notifyDataSetChanged();
    }
}
