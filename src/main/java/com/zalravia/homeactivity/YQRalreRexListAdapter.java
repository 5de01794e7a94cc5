/*
 * Binds lesson rows into a RecyclerView list, sending each row through one of five binding
 * routines chosen by the list type fixed at construction and, for the live type, by the lesson's
 * today flags. Each routine fills the time text, the indicator dot, the course-name background and
 * the action button, then decides the card's top header and bottom edge. Theme attributes are
 * resolved into four TypedValue buffers that every routine shares. Price rows ask
 * LessonStatusResolver which button label to show. Subscribe and coming rows attach a click
 * handler that reports the row position and a flag taken from the button text to the listener set
 * through setClickListener.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.AppStateUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.mission.adapter.LessonStatusResolver;

/**
 * Every row uses the same layout and holder class. The list type stays fixed for the adapter's
 * lifetime, so rows of one list share one binding routine, except under TYPE_LIVING, where each
 * lesson's flags choose among three.
 */
public class YQRalreRexListAdapter extends YQRecyclerViewAdapter<YQLesson, YQRalreRexListAdapter.LessonViewHolder> {

    /**
     * Scratch buffers for Theme.resolveAttribute, shared by all routines and all rows. Each
     * resolve overwrites its buffer, so a resourceId must be read before another call writes the
     * same buffer. Sharing them works because RecyclerView binds rows one at a time on the main
     * thread.
     */
    private final TypedValue backgroundValue;
    private final TypedValue indicatorValue;
    private final TypedValue colorValue;
    private final TypedValue drawableValue;


    /**
     * Holds one of the TYPE_ constants below and picks the binding routine in onBindViewHolder.
     */
    private final int lessonType;
    /**
     * Any value other than TYPE_LIVING or TYPE_SUBSCRIBE binds as a price row, so TYPE_PRICE also
     * acts as the fallback; a type of 0 goes through bindPriceLesson.
     */
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_LIVING = 2;
    public static final int TYPE_SUBSCRIBE = 3;


    /**
     * Only bindPriceLesson consults this resolver. Its status result picks the button label and
     * whether the price and diamond are shown.
     */
    private final LessonStatusResolver lessonStatusHelper;
    /**
     * examName and testType are concatenated into the single key passed to the resolver with each
     * price lesson. For example, "A" and "B" give "AB", and a null part is concatenated as the
     * text "null".
     */
    private String examName;
    private String testType;


    /**
     * Horizontal button paddings, converted from dp through the AppStateUtils singleton once per
     * adapter instance. The normal value is used by live and replay buttons, the wide one by price
     * buttons, and the small one on all four sides for the already-subscribed label.
     */
    private final int buttonPaddingNormal = AppStateUtils.getInstance().dpToPxFromApp(19.0F);
    private final int buttonPaddingWide = AppStateUtils.getInstance().dpToPxFromApp(25.0F);
    private final int buttonPaddingSmall = AppStateUtils.getInstance().dpToPxFromApp(4.0F);


    /**
     * Stores the type and key parts and allocates the buffers and the resolver. The context handed
     * to the base adapter is what every routine later uses for strings, colors and theme lookups.
     */
    public YQRalreRexListAdapter(Context context, int type, String examName, String testType) {
        super(context);
        this.lessonType = type;
        colorValue = new TypedValue();
        indicatorValue = new TypedValue();
        backgroundValue = new TypedValue();
        drawableValue = new TypedValue();
        lessonStatusHelper = new LessonStatusResolver();
        this.examName = examName;
        this.testType = testType;

    }


    /**
     * Sets the fields common to all rows (lesson name, teacher line, course name), then hands off
     * to one routine. Each routine sets every view state it touches on both branches, so a
     * recycled holder does not keep styling from its previous row.
     */
    @Override
    public void onBindViewHolder(@NonNull final LessonViewHolder holder, final int position) {
        final YQLesson data = dataList.get(position);
        holder.lessonNameText.setText(data.getName());
        // The teacher line is first reset to visible because a recycled holder may still be GONE
        // from an earlier row with no teachers.
        holder.teacherText.setVisibility(View.VISIBLE);
        // An empty teacher list hides the line. Otherwise the joined names fill the teacher_with
        // format string.
        if (data.getTeacherInfo().isEmpty()) {
            holder.teacherText.setVisibility(View.GONE);
        } else {
            holder.teacherText.setText(context.getString(R.string.teacher_with, buildTeacherNames(data)));
        }

        holder.courseNameText.setText(data.getCourseName());

        // Under TYPE_LIVING the checks run in order and the first true one wins. A lesson flagged
        // as both living and coming today is bound as living, and one with neither flag is bound
        // as a replay.
        switch (lessonType) {
            case TYPE_LIVING:
                if (data.isTodayLiving()) {
                    bindLivingLesson(holder, data);
                    break;
                } else if (data.isTodayComing()) {
                    bindComingLesson(holder, data);
                    break;
                } else {
                    bindReplayLesson(holder, data);
                    break;
                }
            case TYPE_SUBSCRIBE:
                bindSubscribeLesson(holder, data, position);
                break;
            // TYPE_PRICE shares its branch with default, so any unrecognized type renders as a
            // price row.
            case TYPE_PRICE:
            default:
                bindPriceLesson(holder, data, position);
                break;

        }
    }


    /**
     * Joins at most the first two teacher names with commas. With teachers A, B and C, size is
     * min(3, 2) = 2 and the result is "A,B". A null teacher list returns the empty string.
     */
    private String buildTeacherNames(YQLesson data) {
        StringBuilder teacherName = new StringBuilder();
        if (data.getTeacherInfo() == null) {
            return teacherName.toString();
        }
        // Capping at 2 keeps the teacher line short however many teachers the lesson has.
        int size = Math.min(data.getTeacherInfo().size(), 2);
        for (int i = 0; i < size; i++) {
            // Entries with a null name are skipped without a separator. With names [null, B],
            // index 0 is skipped, and index 1 is the last, so the result is "B".
            if (data.getTeacherInfo().get(i).getName() == null) {
                continue;
            }
            teacherName.append(data.getTeacherInfo().get(i).getName());
            // A comma follows every index except size - 1, the last one looked at.
            if (i != size - 1) {
                teacherName.append(",");
            }
        }
        return teacherName.toString();

    }

    /**
     * Styles a lesson that is live now: time in the living format and orange, the living dot, the
     * living course-name background, and a non-clickable "see live" button with a leading icon.
     * Header and footer depend on the lesson's own top and bottom flags, not on its position.
     */
    private void bindLivingLesson(LessonViewHolder holder, YQLesson data) {
        holder.timeText.setText(context.getString(
                R.string.lesson_time_living,
                TimeUtils.getInstance().formatClock(data.getStartTime()),
                TimeUtils.getInstance().formatClock(data.getEndTime())
        ));
        holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.color_ff8c44));
        // With resolveRefs true, resourceId holds the drawable the theme attribute points to, so
        // one attribute can map to different drawables per theme.
        context.getTheme().resolveAttribute(R.attr.ic_free_live_vertical_indicator_living, indicatorValue, true);

        holder.dotView.setBackgroundResource(indicatorValue.resourceId);

        context.getTheme().resolveAttribute(
                R.attr.bg_shape_radius_6dp_fff1f1_121212,
                backgroundValue, true);

        holder.courseNameText.setBackgroundResource(backgroundValue.resourceId);


        // Setting a null listener in Android still makes the view clickable. setClickable(false)
        // must therefore come after it to drop any click handler a recycled subscribe or coming
        // holder left behind.
        holder.remindButton.setEnabled(true);
        holder.remindButton.setOnClickListener(null);
        holder.remindButton.setClickable(false);
        holder.remindButton.setText(R.string.see_live);
        holder.remindButton.setGravity(Gravity.CENTER);
        // The background and the leading start icon are set together. The other routines clear the
        // icon again, because a recycled holder would otherwise keep it.
        holder.remindButton.setBackgroundResource(R.drawable.ic_button_free_live_live);
        holder.remindButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_free_live_live1, 0, 0, 0);

        int liveTextColor = ContextCompat.getColor(context, R.color.color_ffffff);
        holder.remindButton.setTextColor(liveTextColor);
        holder.remindButton.setPadding(
                buttonPaddingNormal,
                0,
                buttonPaddingNormal,
                0
        );


        // A row flagged as the group's bottom hides its divider, shows the bottom spacer and gets
        // a background with rounded bottom corners. Other rows show the divider and get a plain
        // themed color.
        if (data.isRalreRexBottom()) {
            holder.downLineView.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_10dp_ffffff_1b1b1b,
                    backgroundValue, true);
            holder.cardView.setBackgroundResource(backgroundValue.resourceId);
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.downLineView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(
                    R.attr.color_ffffff_1b1b1b, colorValue, true);
            holder.cardView.setBackgroundResource(colorValue.resourceId);
        }

        // A row flagged as the group's top shows the header text with its background, orange color
        // and trailing icon, plus the top spacer views. Otherwise all three are hidden so a
        // recycled header does not reappear.
        if (data.isRalreRexTop()) {
            holder.topText.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_top_living, backgroundValue, true);
            holder.topText.setBackgroundResource(backgroundValue.resourceId);
            holder.topText.setText(R.string.now_live);
            holder.topText.setTextColor(ContextCompat.getColor(context, R.color.color_ff8c44));
            context.getTheme().resolveAttribute(R.attr.ic_free_live_lesson_top_living, drawableValue, true);
            holder.topText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableValue.resourceId, 0);
            holder.marginTopView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
            holder.marginTopView.setVisibility(View.GONE);
        }
    }


    /**
     * Styles a past lesson as a replay. The button is non-clickable, shows the today_free label on
     * the replay background and has no icon, and header and footer follow the lesson's top and
     * bottom flags.
     */
    private void bindReplayLesson(LessonViewHolder holder, YQLesson data) {

        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);

        holder.timeText.setText(context.getString(
                R.string.lesson_time_live_replay,
                TimeUtils.getInstance().formatClock(data.getStartTime()),
                TimeUtils.getInstance().formatClock(data.getEndTime())
        ));
        context.getTheme().resolveAttribute(R.attr.ic_free_live_vertical_indicator, indicatorValue, true);

        holder.dotView.setBackgroundResource(indicatorValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_course_name,
                backgroundValue, true);

        holder.courseNameText.setBackgroundResource(backgroundValue.resourceId);

        holder.remindButton.setEnabled(true);
        holder.remindButton.setOnClickListener(null);
        holder.remindButton.setClickable(false);
        holder.remindButton.setText(R.string.today_free);
        holder.remindButton.setGravity(Gravity.CENTER);
        holder.remindButton.setBackgroundResource(R.drawable.ic_button_free_live_replay);
        // Clears the start icon that a recycled living row may have set.
        holder.remindButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        int remindTextColor = ContextCompat.getColor(context, R.color.color_ffffff);

        holder.remindButton.setTextColor(remindTextColor);
        holder.remindButton.setPadding(
                buttonPaddingNormal,
                0,
                buttonPaddingNormal,
                0
        );

        if (data.isRalreRexBottom()) {
            holder.downLineView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_10dp_ffffff_1b1b1b,
                    backgroundValue, true);

            holder.cardView.setBackgroundResource(backgroundValue.resourceId);
        } else {
            holder.downLineView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(
                    R.attr.color_ffffff_1b1b1b, colorValue, true);
            holder.cardView.setBackgroundResource(colorValue.resourceId);
        }
        if (data.isRalreRexTop()) {
            holder.topText.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_top_replay,
                    backgroundValue, true);

            holder.topText.setBackgroundResource(backgroundValue.resourceId);
            holder.topText.setText(R.string.today_replay);
            // colorValue is resolved again because the non-bottom branch above may have
            // overwritten it with the card color. Without this, the header text color would read
            // the wrong resource.
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);

            holder.topText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.ic_free_live_lesson_top_replay, drawableValue, true);
            holder.topText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableValue.resourceId, 0);
            holder.topView.setVisibility(View.VISIBLE);
            holder.marginTopView.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
            holder.marginTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a row in a subscribe list. Unlike the live-type routines, header and footer depend on
     * position: index 0 gets the header and the last index gets the rounded bottom.
     */
    private void bindSubscribeLesson(LessonViewHolder holder, YQLesson data, int position) {

        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);
        holder.timeText.setText(context.getString(
                R.string.lesson_time_live_replay,
                TimeUtils.getInstance().formatClock(data.getStartTime()),
                TimeUtils.getInstance().formatClock(data.getEndTime())
        ));
        context.getTheme().resolveAttribute(R.attr.ic_free_live_vertical_indicator, indicatorValue, true);

        holder.dotView.setBackgroundResource(indicatorValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_course_name, backgroundValue, true);
        holder.courseNameText.setBackgroundResource(backgroundValue.resourceId);


        // A lesson counts as subscribed if either the lesson or its course is subscribed. It then
        // shows the has_notice_me label as grey text aligned bottom-end with small padding and no
        // background. Otherwise it shows the subscribe_live label as a centered
        // white-on-background button with no padding.
        if (data.isSubscribe() || data.isSubscribeCourse()) {
            holder.remindButton.setText(R.string.has_notice_me);
            holder.remindButton.setBackgroundResource(0);
            holder.remindButton.setTextColor(ContextCompat.getColor(
                    context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_999999_7c7c7c).resourceId)
            );
            holder.remindButton.setGravity(Gravity.END | Gravity.BOTTOM);
            holder.remindButton.setPadding(
                    buttonPaddingSmall,
                    buttonPaddingSmall,
                    buttonPaddingSmall,
                    buttonPaddingSmall
            );

        } else {
            holder.remindButton.setGravity(Gravity.CENTER);
            holder.remindButton.setText(R.string.subscribe_live);
            holder.remindButton.setBackgroundResource(R.drawable.ic_button_free_live_replay);
            holder.remindButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            holder.remindButton.setPadding(0, 0, 0, 0);
        }
        // Neither branch sets a start icon, so one left on a recycled holder is cleared here.
        holder.remindButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, colorValue, true);

        // Position-based edges. In a three-row list, row 0 gets the header and row 2 the rounded
        // bottom. In a one-row list, row 0 gets both.
        if (position == dataList.size() - 1) {
            holder.downLineView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_10dp_ffffff_1b1b1b,
                    backgroundValue, true);
            holder.cardView.setBackgroundResource(backgroundValue.resourceId);
        } else {
            holder.downLineView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b,
                    colorValue, true);
            holder.cardView.setBackgroundResource(colorValue.resourceId);
        }

        if (position == 0) {
            holder.topText.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_top_replay,
                    backgroundValue, true);

            holder.topText.setBackgroundResource(backgroundValue.resourceId);
            holder.topText.setText(R.string.coming_living);
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);

            holder.topText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.ic_free_live_lesson_top_coming,
                    drawableValue, true);
            holder.topText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    drawableValue.resourceId, 0);
            holder.topView.setVisibility(View.VISIBLE);
            holder.marginTopView.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
            holder.marginTopView.setVisibility(View.GONE);
        }


        // The handler reads the holder's adapter position when clicked, not the bound position, so
        // rows shifted by later inserts or removals report where they are now. RecyclerView
        // returns NO_POSITION (-1) if the holder's row has been removed but not yet laid out.
        holder.remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textBtn = holder.remindButton.getText().toString();
                // Clicks do nothing until setClickListener has supplied a listener.
                if (clickListener != null) {
                    // the button text shows whether the lesson can still be subscribed
                    if (textBtn.contains("预约")) {
                        clickListener.onSubscribeClick(holder.getAdapterPosition(), true);
                    } else {
                        clickListener.onSubscribeClick(holder.getAdapterPosition(), false);
                    }
                }
            }
        });
    }


    /**
     * Styles a recorded lesson whose button label depends on its purchase status. The button stays
     * non-clickable, and header and footer are chosen by position.
     */
    private void bindPriceLesson(LessonViewHolder holder, YQLesson data, int position) {
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);
        holder.timeText.setText(context.getString(
                R.string.lesson_time_live_replay,
                TimeUtils.getInstance().formatClock(data.getStartTime()),
                TimeUtils.getInstance().formatClock(data.getEndTime())
        ));
        holder.timeText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
        context.getTheme().resolveAttribute(R.attr.ic_free_live_vertical_indicator, indicatorValue, true);

        holder.dotView.setBackgroundResource(indicatorValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_course_name, backgroundValue, true);
        holder.courseNameText.setBackgroundResource(backgroundValue.resourceId);
        // The start icon is cleared before the status switch, so only the priced branch ends up
        // with the diamond.
        holder.remindButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        // INVISIBLE rather than GONE keeps the label's space in the layout. Only the priced branch
        // below makes it visible again.
        holder.vipFreeText.setVisibility(View.INVISIBLE);
        holder.remindButton.setEnabled(true);
        holder.remindButton.setOnClickListener(null);
        holder.remindButton.setClickable(false);
        holder.remindButton.setGravity(Gravity.CENTER);
        holder.remindButton.setBackgroundResource(R.drawable.ic_button_free_live_replay);


        holder.remindButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        // The top padding of 2 is in raw pixels, not converted from dp like the side paddings.
        holder.remindButton.setPadding(buttonPaddingWide, 2, buttonPaddingWide, 0);

        // Owned, recommended-free, free-priced and both trial statuses all show watch_record. VIP
        // shows vip_free. Every other status falls to default and shows the price.
        switch (lessonStatusHelper.resolveStatus(data, examName + testType)) {
            case BOUGHT:
            case RECOMMEND_FREE:
            case PRICE_FREE:
            case LESSON_TRY:
            case LESSON_FREE_TRY:
                holder.remindButton.setText(R.string.watch_record);
                break;
            case VIP:
                holder.remindButton.setText(R.string.vip_free);
                break;
            // Shows the price as plain text, with the diamond icon at the start and the extra
            // label made visible. A price of 30 displays "30".
            default:
                holder.vipFreeText.setVisibility(View.VISIBLE);
                holder.remindButton.setText(String.valueOf(data.getPrice()));
                // indicatorValue can be reused here because the dot was already set from it above.
                context.getTheme().resolveAttribute(R.attr.ic_free_video_live_diamond, indicatorValue, true);
                holder.remindButton.setCompoundDrawablesRelativeWithIntrinsicBounds(indicatorValue.resourceId, 0, 0, 0);
                break;

        }


        // As in the subscribe routine, the last position gets the rounded bottom edge and position
        // 0 gets the yesterday_replay header.
        if (position == dataList.size() - 1) {
            holder.downLineView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_10dp_ffffff_1b1b1b,
                    backgroundValue, true);
            holder.cardView.setBackgroundResource(backgroundValue.resourceId);
        } else {
            holder.downLineView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b,
                    colorValue, true);
            holder.cardView.setBackgroundResource(colorValue.resourceId);
        }


        if (position == 0) {
            holder.topText.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_top_replay,
                    backgroundValue, true);

            holder.topText.setBackgroundResource(backgroundValue.resourceId);
            holder.topText.setText(R.string.yesterday_replay);
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);

            holder.topText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));

            context.getTheme().resolveAttribute(R.attr.ic_free_live_lesson_top_replay, drawableValue, true);
            holder.topText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableValue.resourceId, 0);
            holder.topView.setVisibility(View.VISIBLE);
            holder.marginTopView.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
            holder.marginTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a lesson that starts later today. The subscribe button is built the same way as in
     * bindSubscribeLesson, but header and footer follow the lesson's top and bottom flags, as in
     * the living and replay routines.
     */
    private void bindComingLesson(LessonViewHolder holder, YQLesson data) {
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);
        holder.timeText.setText(context.getString(
                R.string.lesson_time_live_replay,
                TimeUtils.getInstance().formatClock(data.getStartTime()),
                TimeUtils.getInstance().formatClock(data.getEndTime())
        ));
        context.getTheme().resolveAttribute(R.attr.ic_free_live_vertical_indicator, indicatorValue, true);

        holder.dotView.setBackgroundResource(indicatorValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_course_name, backgroundValue, true);
        holder.courseNameText.setBackgroundResource(backgroundValue.resourceId);

        // Subscribed if the lesson or its course is subscribed. Both branches set gravity,
        // padding, text, background and color, so nothing carries over from a recycled row.
        if (data.isSubscribe() || data.isSubscribeCourse()) {
            holder.remindButton.setGravity(Gravity.END | Gravity.BOTTOM);
            holder.remindButton.setPadding(
                    buttonPaddingSmall,
                    buttonPaddingSmall,
                    buttonPaddingSmall,
                    buttonPaddingSmall
            );
            holder.remindButton.setText(R.string.has_notice_me);
            holder.remindButton.setBackgroundResource(0);
            holder.remindButton.setTextColor(ContextCompat.getColor(
                    context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_999999_7c7c7c).resourceId)
            );

        } else {
            holder.remindButton.setGravity(Gravity.CENTER);
            holder.remindButton.setPadding(0, 0, 0, 0);
            holder.remindButton.setText(R.string.subscribe_live);
            holder.remindButton.setBackgroundResource(R.drawable.ic_button_free_live_replay);
            holder.remindButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        }
        holder.remindButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, colorValue, true);

        // Uses the same bottom-edge rule as the living and replay routines, driven by the lesson
        // flag rather than the list end.
        if (data.isRalreRexBottom()) {
            holder.downLineView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_10dp_ffffff_1b1b1b,
                    backgroundValue, true);

            holder.cardView.setBackgroundResource(backgroundValue.resourceId);
        } else {
            holder.downLineView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);

            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b,
                    colorValue, true);
            holder.cardView.setBackgroundResource(colorValue.resourceId);
        }

        // A top-flagged row gets the coming_living header with the coming icon. Other rows hide
        // the header and both spacer views.
        if (data.isRalreRexTop()) {
            holder.topText.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.bg_free_live_lesson_top_replay,
                    backgroundValue, true);

            holder.topText.setBackgroundResource(backgroundValue.resourceId);
            holder.topText.setText(R.string.coming_living);
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, colorValue, true);

            holder.topText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.ic_free_live_lesson_top_coming,
                    drawableValue, true);
            holder.topText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    drawableValue.resourceId, 0);
            holder.topView.setVisibility(View.VISIBLE);
            holder.marginTopView.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
            holder.marginTopView.setVisibility(View.GONE);
        }


        // The subscribe flag is derived from the button text at click time. It is true only when
        // the text contains the fixed substring, so it depends on which localized label was set
        // above.
        holder.remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textBtn = holder.remindButton.getText().toString();
                if (clickListener != null) {
                    // the button text shows whether the lesson can still be subscribed
                    if (textBtn.contains("预约")) {
                        clickListener.onSubscribeClick(holder.getAdapterPosition(), true);
                    } else {
                        clickListener.onSubscribeClick(holder.getAdapterPosition(), false);
                    }
                }
            }
        });
    }


    /**
     * Every row inflates the same item layout, and the view-type argument is not used. Passing the
     * parent with attachToRoot false lets its layout params apply while RecyclerView does the
     * attaching.
     */
    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LessonViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_free_live_lesson, viewGroup, false));
    }


    /**
     * Caches the row's child views so binding does not search the hierarchy on every bind.
     */
    public class LessonViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public TextView timeText;
        public CardView cardView;
        public TextView courseNameText;
        public TextView lessonNameText;
        public View rootView;
        public TextView teacherText;
        public TextView remindButton;
        public View downLineView;
        public TextView vipFreeText;
        public View dotView;
        public View topView;
        public View blankView;
        public View bottomView;
        public TextView topText;
        public View marginTopView;


        /**
         * Each findViewById runs once per holder, when it is created. RecyclerView reuses the
         * holder for many rows, and the bind routines overwrite these views' state on each bind.
         */
        public LessonViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            cardView = itemView.findViewById(R.id.card_view);
            courseNameText = itemView.findViewById(R.id.course_name);
            lessonNameText = itemView.findViewById(R.id.lesson_name);
            teacherText = itemView.findViewById(R.id.teacher);
            remindButton = itemView.findViewById(R.id.tv_remind_state);
            downLineView = itemView.findViewById(R.id.down_line);
            vipFreeText = itemView.findViewById(R.id.tv_vip_free);
            dotView = itemView.findViewById(R.id.dot);
            topText = itemView.findViewById(R.id.top_text);
            blankView = itemView.findViewById(R.id.blank_view);
            bottomView = itemView.findViewById(R.id.bottom_view);
            topView = itemView.findViewById(R.id.top_view);
            marginTopView = itemView.findViewById(R.id.margin_top_30);

            // Passing this compiles only because the base holder implements View.OnClickListener,
            // so course-name taps go to the base holder's handler.
            courseNameText.setOnClickListener(this);
            rootView = itemView;
        }
    }

    /**
     * Stays null until setClickListener is called, and both click handlers check for null before
     * using it.
     */
    private OnSubscribeClickListener clickListener;

    /**
     * Receives the row's adapter position at click time and true when the tapped button's text
     * contains the fixed substring.
     */
    public interface OnSubscribeClickListener {
        void onSubscribeClick(int position, boolean isSubscribe);
    }

    /**
     * Replaces any earlier listener. Handlers already attached read this field when clicked, so
     * they pick up the new listener without a rebind.
     */
    public void setClickListener(OnSubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
