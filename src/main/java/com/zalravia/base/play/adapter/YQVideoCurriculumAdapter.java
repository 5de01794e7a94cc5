/*
 * Binds a two-level list for a video screen, where group rows are folders and child rows are
 * YQLesson items, with positionIndex mapping each adapter position to a group index and, for
 * lesson rows, a child index. View type 0 is handled as a group header and any other type as a
 * lesson row. Each lesson row gets its number, name and live time, then the playing style when its
 * id equals playingLessonId or the normal style otherwise; both ask a LessonStatusResolver for the
 * lesson state and pick a label, price or subscribe button from it. Taps leave through
 * CurriculumClickListener as group and child indices, and setTogetherCourse must be called before
 * any lesson row is bound.
 */
package com.zalravia.base.play.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.base.view.recyclerexpandview.expand.RecyclerExpandBaseAdapter;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.course.lesson.LessonStatusResolver;
import app.image.glide.GlideImageLoader;
import app.util.AppRuntime;
import app.util.TimeUtils;

public class YQVideoCurriculumAdapter extends RecyclerExpandBaseAdapter<YQLesson, YQLesson, RecyclerView.ViewHolder> {
    private Context context;
    private YQTogetherCourseQuery togetherCourse;
    /**
     * Scratch TypedValue holders, one per themed role; each resolveAttribute call overwrites one
     * in place, and every bind resolves a holder again before reading its resourceId, so nothing
     * carries over from one row to the next.
     */
    private TypedValue bgColorValue;
    private TypedValue subTextColorValue;
    private TypedValue noPlayColorValue;
    private TypedValue titleColorValue;
    private TypedValue diamondBgValue;
    private TypedValue statusColorValue;
    private TypedValue gifValue;
    private TypedValue subscribeBgValue;
    private TypedValue subscribeColorValue;

    //播放课程视频id
    private int playingLessonId;
    //视频状态工具
    private LessonStatusResolver statusHelper;
    //点击回调接口
    private CurriculumClickListener clickListener;

    /**
     * When false, group headers shrink to a hidden 1-pixel row so the lessons read as one flat
     * list; when true, each group shows a 35dp header with its name and lesson count.
     */
    private boolean folderMode = false;
    /**
     * Read only by applyPlayingStyle for upcoming or subscribable lessons: true shows the
     * subscribe button there, false shows the playing gif instead.
     */
    private boolean noPlayLessonStatus = false;

    /**
     * The row-body tap handler calls this listener directly, while the subscribe handlers check it
     * for null first, so set it before rows can be tapped.
     */
    public void setClickListener(CurriculumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Static accessor used by the anonymous click handlers below; it returns null until
     * setClickListener has been called.
     */
    public static CurriculumClickListener getClickListener(YQVideoCurriculumAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Positions passed out are the group and child indices captured when the row was last bound;
     * isHas is true only when the tapped label reads exactly one of the two subscribe texts.
     */
    public interface CurriculumClickListener {
        void onLessonClick(int groupPosition, int childPosition);

        void onSubscribeClick(int groupPosition, int childPosition, boolean isHas);
    }

    /**
     * Only stores the context and allocates the scratch values; the course, playing id, listener
     * and modes arrive later through setters.
     */
    public YQVideoCurriculumAdapter(Context mContext) {
        context = mContext;
        bgColorValue = new TypedValue();
        subTextColorValue = new TypedValue();
        noPlayColorValue = new TypedValue();
        titleColorValue = new TypedValue();
        diamondBgValue = new TypedValue();
        statusColorValue = new TypedValue();
        gifValue = new TypedValue();
        subscribeBgValue = new TypedValue();
        subscribeColorValue = new TypedValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 0 is a group header, matching the layout choice in onCreateViewHolder; everything
        // else is a lesson row.
        if (getItemViewType(position) == 0) {
            int groupIndex = positionIndex.get(position).getGroupIndex();
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            ViewGroup.LayoutParams layoutParams;

            context.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, bgColorValue, true);

            // Flat mode keeps the header row in its adapter position but makes it 1 pixel high and
            // GONE, so it takes no visible space.
            if (!folderMode) {
                layoutParams = groupViewHolder.container.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = 1;

                context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, bgColorValue, true);

                groupViewHolder.container.setVisibility(View.GONE);
            } else {
                layoutParams = groupViewHolder.container.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Folder mode restores a 35dp header, converted to pixels for the screen density.
                layoutParams.height = AppRuntime.getInstance().dpToPx(35.0F);

                context.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, bgColorValue, true);

                groupViewHolder.container.setVisibility(View.VISIBLE);
                groupViewHolder.itemView.setTag(dataList.get(groupIndex));
                groupViewHolder.groupName.setText(dataList.get(groupIndex).getParent().getName());
                // The count is the group's child total in parentheses, so a folder of 12 lessons
                // shows "(12)".
                groupViewHolder.groupCount.setText("(" + dataList.get(groupIndex).getChildren().size() + ")");
            }
            // Background and size are applied after either branch, so a recycled header switches
            // cleanly between the two modes.
            groupViewHolder.container.setBackground(ContextCompat.getDrawable(context, bgColorValue.resourceId));
            groupViewHolder.container.setLayoutParams(layoutParams);
        } else {
            ChildViewHolder mChildViewHolder = (ChildViewHolder) holder;
            // Both indices come from positionIndex, so the lesson is looked up inside its own
            // group rather than by the raw adapter position.
            int groupIndex = positionIndex.get(position).getGroupIndex();
            int childIndex = positionIndex.get(position).getChildIndex();

            YQLesson bean = dataList.get(groupIndex).getChildren().get(childIndex);
            mChildViewHolder.itemView.setTag(bean);
            bindChildItem(mChildViewHolder, bean, groupIndex, childIndex);
        }
    }

    /**
     * 绑定二级条目
     * @param childViewHolder
     * @param lessonBean
     */
    private void bindChildItem(ChildViewHolder childViewHolder, YQLesson lessonBean, final int groupPosition, final int childPosition) {
        // Appending "" makes the number a string; passing the bare int would make setText treat it
        // as a string resource id.
        childViewHolder.numberView.setText(lessonBean.getNumber() + "");
        childViewHolder.titleView.setText(lessonBean.getName());

        //显示直播开始结束日期
        childViewHolder.timeView.setText(context.getString(R.string.curriculum_free_live_time,
                TimeUtils.getInstance().formatWithPattern(lessonBean.getStartTime(), "MM-dd HH:mm"),
                TimeUtils.getInstance().formatWithPattern(lessonBean.getEndTime(), "HH:mm")));

        // playingLessonId starts at 0, so until setPlayingLessonId is called only a lesson whose
        // id is 0 would get the playing style.
        if (playingLessonId == lessonBean.getId()) {
            applyPlayingStyle(childViewHolder, lessonBean, groupPosition, childPosition);
        } else {
            applyNormalStyle(childViewHolder, lessonBean, groupPosition, childPosition);
        }
        // Listeners are set again on every bind, so a recycled row reports the indices of the
        // lesson it now shows, not those of its previous one.
        childViewHolder.topLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickListener(YQVideoCurriculumAdapter.this).onLessonClick(groupPosition, childPosition);
            }
        });
        childViewHolder.noPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscribe flag is derived from the button's current label, not from
                // lessonBean, so the label set by the style methods decides what the listener
                // receives.
                String text = childViewHolder.noPlayView.getText().toString();
                if (getClickListener(YQVideoCurriculumAdapter.this) != null) {
                    if (text.equals("已预约") || text.equals("预约直播")) {
                        getClickListener(YQVideoCurriculumAdapter.this).onSubscribeClick(groupPosition, childPosition, true);
                    } else {
                        getClickListener(YQVideoCurriculumAdapter.this).onSubscribeClick(groupPosition, childPosition, false);
                    }
                }
            }
        });
    }

    /**
     * 当前课程正在播放时风格
     * @param itemViewHolder
     * @param lessonBean
     */
    private void applyPlayingStyle(ChildViewHolder itemViewHolder, YQLesson lessonBean, final int groupPosition, final int childPosition) {
        // The status area is shown and the reminder and subscribe rows hidden first; the lesson
        // state below then decides what appears inside.
        itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
        itemViewHolder.remindStateView.setVisibility(View.GONE);
        itemViewHolder.statusLayout.setVisibility(View.GONE);

        // All four text roles resolve the same attribute, so the title, time, number and status of
        // the playing row share one accent color.
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, titleColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, subTextColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, noPlayColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, statusColorValue, true);
        context.getTheme().resolveAttribute(R.attr.ic_free_video_live_gif, gifValue, true);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter();
        // Created lazily and shared with applyNormalStyle; resetStatusHelper swaps in a fresh
        // instance.
        if (statusHelper == null) {
            statusHelper = new LessonStatusResolver(false);
        }
        // Dereferences togetherCourse, so setTogetherCourse has to run before any lesson row is
        // bound.
        String useVipExamTestType = togetherCourse.getUseVipExamTestType();
        LessonStatusResolver.LessonState lessonState = statusHelper.getLessonState(lessonBean, useVipExamTestType);
        // A live lesson shows the gif and the live label and hides the price.
        if (lessonState == LessonStatusResolver.LessonState.LIVE) {
            itemViewHolder.playingGif.setVisibility(View.VISIBLE);
            itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
            itemViewHolder.diamondLayout.setVisibility(View.GONE);

            itemViewHolder.otherStatusView.setText("直播中");
        } else if (lessonState == LessonStatusResolver.LessonState.LESSON_PRICE) {
            itemViewHolder.playingGif.setVisibility(View.GONE);
            itemViewHolder.otherStatusView.setVisibility(View.GONE);
            itemViewHolder.diamondLayout.setVisibility(View.VISIBLE);

            itemViewHolder.diamondPriceView.setText(String.valueOf(lessonBean.getPrice()));
        } else if (lessonState == LessonStatusResolver.LessonState.FUTURE
                || lessonState == LessonStatusResolver.LessonState.TODAY
                || lessonState == LessonStatusResolver.LessonState.SUBSCRIBE) {
            // Upcoming, today or subscribable lessons show no status text or price; what appears
            // instead depends on noPlayLessonStatus.
            itemViewHolder.otherStatusView.setVisibility(View.GONE);
            itemViewHolder.diamondLayout.setVisibility(View.GONE);

            //直播视频状态
            if (noPlayLessonStatus) {
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.statusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.playingGif.setVisibility(View.GONE);
                // The subscription flag chooses both the label and the pair of color and
                // background attributes applied just after.
                if (lessonBean.isSubscribe()) {
                    itemViewHolder.noPlayView.setText("已预约");

                    context.getTheme().resolveAttribute(R.attr.color_27c2b2_44b6fe, subscribeColorValue, true);
                    context.getTheme().resolveAttribute(R.attr.bg_13dp_e8faf8_323538_ebf9ff_323538, subscribeBgValue, true);
                } else {
                    itemViewHolder.noPlayView.setText("预约直播");

                    context.getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, subscribeColorValue, true);
                    context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, subscribeBgValue, true);
                }
                // Applied after both branches so the button's style always matches the label just
                // set.
                itemViewHolder.noPlayView.setTextColor(ContextCompat.getColor(context, subscribeColorValue.resourceId));
                itemViewHolder.noPlayView.setBackground(ContextCompat.getDrawable(context, subscribeBgValue.resourceId));
            } else {
                itemViewHolder.playingGif.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("播放中");
            }
        } else {
            // Every other state is shown as the lesson now playing, with the gif and the playing
            // label.
            itemViewHolder.playingGif.setVisibility(View.VISIBLE);
            itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
            itemViewHolder.diamondLayout.setVisibility(View.GONE);

            itemViewHolder.otherStatusView.setText("播放中");
        }
        // Taps here are ignored unless the label contains the subscribe wording; otherwise they
        // follow the same isHas rule as noPlayView.
        itemViewHolder.otherStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = itemViewHolder.otherStatusView.getText().toString();
                if (!text.contains("预约")) {
                    return;
                }
                if (getClickListener(YQVideoCurriculumAdapter.this) != null) {
                    if (text.equals("已预约") || text.equals("预约直播")) {
                        getClickListener(YQVideoCurriculumAdapter.this).onSubscribeClick(groupPosition, childPosition, true);
                    } else {
                        getClickListener(YQVideoCurriculumAdapter.this).onSubscribeClick(groupPosition, childPosition, false);
                    }
                }
            }
        });
        // The gif resource is loaded on every bind, also when playingGif was hidden above.
        GlideImageLoader.loadResourceImage(context, gifValue.resourceId, itemViewHolder.playingGif);

        // Colors are applied after the state branches, so every state gets the accent colors
        // resolved at the top.
        itemViewHolder.titleView.setTextColor(ContextCompat.getColor(context, titleColorValue.resourceId));
        itemViewHolder.timeView.setTextColor(ContextCompat.getColor(context, subTextColorValue.resourceId));
        itemViewHolder.numberView.setTextColor(ContextCompat.getColor(context, subTextColorValue.resourceId));
        itemViewHolder.otherStatusView.setTextColor(ContextCompat.getColor(context, statusColorValue.resourceId));
        itemViewHolder.remindStateView.setTextColor(ContextCompat.getColor(context, noPlayColorValue.resourceId));
        // Bold marks the playing lesson; applyNormalStyle sets NORMAL again, which a recycled row
        // needs to drop the bold.
        itemViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 非当前播放课程的风格
     * @param itemViewHolder
     * @param lessonBean
     */
    private void applyNormalStyle(final ChildViewHolder itemViewHolder, YQLesson lessonBean, final int groupPosition, final int childPosition) {
        // Every optional view is hidden first so a recycled row shows only what the current state
        // turns back on; an unmatched state leaves them all hidden.
        itemViewHolder.statusLayout.setVisibility(View.GONE);
        itemViewHolder.otherStatusLayout.setVisibility(View.GONE);
        itemViewHolder.otherStatusView.setVisibility(View.GONE);
        itemViewHolder.playingGif.setVisibility(View.GONE);
        itemViewHolder.diamondLayout.setVisibility(View.GONE);
        itemViewHolder.remindStateView.setVisibility(View.GONE);

        // Normal rows resolve separate title, secondary, price background, reminder and status
        // colors, unlike the single accent of the playing row.
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, titleColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, subTextColorValue, true);
        context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, diamondBgValue, true);
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, noPlayColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, statusColorValue, true);

        if (statusHelper == null) {
            statusHelper = new LessonStatusResolver(false);
        }
        String useVipExamTestType = togetherCourse.getUseVipExamTestType();
        LessonStatusResolver.LessonState lessonState = statusHelper.getLessonState(lessonBean, useVipExamTestType);
        // Each state turns on one element: a status label, the price area, or the subscribe button
        // for upcoming lessons.
        switch (lessonState) {
            case LIVE:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("看直播");
                break;
            case PRICE_FREE:
            case RECOMMEND_FREE:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("免费看");
                break;
            case VIP:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                // This label comes from a string resource, unlike the literal labels of the other
                // states.
                itemViewHolder.otherStatusView.setText(R.string.vip_free);
                break;
            case TODAY_RECORD:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("看回放");
                break;
            case LESSON_PRICE:
                itemViewHolder.diamondLayout.setVisibility(View.VISIBLE);
                itemViewHolder.diamondPriceView.setText(String.valueOf(lessonBean.getPrice()));
                break;
            case BOUGHT:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("已购买");
                break;
            case LESSON_TRIED:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("已试看");
                break;
            case LESSON_FREE_TRY:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setVisibility(View.VISIBLE);
                itemViewHolder.otherStatusView.setText("免费试看");
                break;
            // Upcoming, today or subscribable lessons always get the subscribe button here,
            // whatever noPlayLessonStatus says.
            case FUTURE:
            case TODAY:
            case SUBSCRIBE:
                itemViewHolder.otherStatusLayout.setVisibility(View.VISIBLE);
                itemViewHolder.statusLayout.setVisibility(View.VISIBLE);
                if (lessonBean.isSubscribe()) {
                    // The subscribed label comes from a string resource, so the noPlayView tap
                    // handler reports isHas true for it only if that text equals one of its two
                    // literals.
                    itemViewHolder.noPlayView.setText(R.string.has_notice_me);

                    context.getTheme().resolveAttribute(R.attr.color_27c2b2_44b6fe, subscribeColorValue, true);
                    context.getTheme().resolveAttribute(R.attr.bg_13dp_e8faf8_323538_ebf9ff_323538, subscribeBgValue, true);
                } else {
                    itemViewHolder.noPlayView.setText("预约直播");

                    context.getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, subscribeColorValue, true);
                    context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, subscribeBgValue, true);
                }
                itemViewHolder.noPlayView.setTextColor(ContextCompat.getColor(context, subscribeColorValue.resourceId));
                itemViewHolder.noPlayView.setBackground(ContextCompat.getDrawable(context, subscribeBgValue.resourceId));
                break;
            default:
                break;
        }
        itemViewHolder.titleView.setTextColor(ContextCompat.getColor(context, titleColorValue.resourceId));
        itemViewHolder.timeView.setTextColor(ContextCompat.getColor(context, subTextColorValue.resourceId));
        itemViewHolder.numberView.setTextColor(ContextCompat.getColor(context, subTextColorValue.resourceId));
        itemViewHolder.remindStateView.setBackground(ContextCompat.getDrawable(context, diamondBgValue.resourceId));
        itemViewHolder.remindStateView.setTextColor(ContextCompat.getColor(context, noPlayColorValue.resourceId));
        itemViewHolder.otherStatusView.setTextColor(ContextCompat.getColor(context, statusColorValue.resourceId));
        // Resets the bold that applyPlayingStyle may have left on a recycled row.
        itemViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the group layout; every other type inflates the lesson layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_curriculum_group, parent, false);
            return new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_curriculum_child, parent, false);
            return new ChildViewHolder(view);
        }
    }

    /**
     * 重置视频课程状态
     */
    public void resetStatusHelper() {
        // Replaces the resolver with a new one constructed with false; rows bound afterwards use
        // the new instance.
        statusHelper = new LessonStatusResolver(false);
    }

    /**
     * Only stores the flag; rows bound afterwards use it, as nothing here refreshes the list.
     */
    public void setFolderMode(boolean isFolder) {
        this.folderMode = isFolder;
    }

    /**
     * Only stores the flag; like setFolderMode it takes effect on rows bound afterwards.
     */
    public void setNoPlayLessonStatus(boolean isNoPlayLessonStatus) {
        this.noPlayLessonStatus = isNoPlayLessonStatus;
    }

    /**
     * 组item容器
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * The container is the view whose height, visibility and background change with
         * folderMode.
         */
        public LinearLayout container;
        public TextView groupName;
        public TextView groupCount;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_curriculum_group);
            groupName = itemView.findViewById(R.id.tv_curriculum_group_name);
            groupCount = itemView.findViewById(R.id.tv_curriculum_group_number);
        }
    }

    /**
     * 课程item容器
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        /**
         * topLevelLayout receives row taps, noPlayView is the subscribe button, and
         * otherStatusLayout, diamondLayout and statusLayout are the areas the style methods switch
         * on and off.
         */
        public ImageView playingGif;
        public TextView numberView;
        public TextView titleView;
        public TextView timeView;
        public TextView otherStatusView;
        public LinearLayout otherStatusLayout;
        public LinearLayout diamondLayout;
        public RelativeLayout topLevelLayout;
        public TextView diamondPriceView;
        public TextView noPlayView;
        public TextView remindStateView;

        public LinearLayout statusLayout;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            topLevelLayout = itemView.findViewById(R.id.ll_curriculum_top_level);

            numberView = itemView.findViewById(R.id.tv_curriculum_number);
            titleView = itemView.findViewById(R.id.tv_curriculum_title);
            timeView = itemView.findViewById(R.id.tv_curriculum_time);
            otherStatusLayout = itemView.findViewById(R.id.ll_curriculum_other_status);
            playingGif = itemView.findViewById(R.id.iv_curriculum_playing_gif);
            otherStatusView = itemView.findViewById(R.id.tv_curriculum_other_status);
            diamondLayout = itemView.findViewById(R.id.ll_curriculum_diamond);
            diamondPriceView = itemView.findViewById(R.id.tv_curriculum_diamond_price);
            remindStateView = itemView.findViewById(R.id.tv_curriculum_remind_state);
            noPlayView = itemView.findViewById(R.id.tv_curriculum_no_play);

            statusLayout = itemView.findViewById(R.id.ll_status);
        }
    }

    /**
     * Stores the id only; rows already shown keep their style until they are bound again.
     */
    public void setPlayingLessonId(int playingLessonID) {
        this.playingLessonId = playingLessonID;
    }

    /**
     * The course supplies the exam test type that both style methods pass to the resolver with
     * each lesson.
     */
    public void setTogetherCourse(YQTogetherCourseQuery togetherCourse) {
        this.togetherCourse = togetherCourse;
    }
}
