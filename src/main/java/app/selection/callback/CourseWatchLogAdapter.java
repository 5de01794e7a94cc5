/*
 * Turns two parallel lists of lessons into an expandable list: each group row shows a category
 * title, and each child row shows one watched lesson with a status badge. getChildView binds a
 * recycled holder and picks one badge layout. The choice depends on the course's purchase, VIP,
 * trial or together-course state, and on whether the lesson is live at server time. It also stores
 * the lesson, the course and a status number as tags on the clickable area. bindLessonItem applies
 * the chosen visibilities, texts and theme attributes, and onClick reads the tags back to route,
 * show a VIP dialog or show a message. childList must have an entry for every group index in
 * groupList.
 */
package app.selection.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.dialog.YQVipOutDialog;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.mine.moduleuser.YQUserCourseWithLightVideoWatchLogActivity;

import app.chat.role.ChatStatus;
import app.course.lesson.LessonPermissionChecker;
import app.course.lesson.LessonStatusResolver;
import app.course.lesson.VideoIntentBuilder;
import app.image.glide.GlideImageLoader;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class CourseWatchLogAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * Status numbers stored under R.id.tag_status on the course area: 1 for a bought course that
     * has not expired, 6 for an expired purchase, 3 for a VIP-added course after VIP expiry, 4 for
     * the free or bought together-course states, and 5 for a priced lesson.
     */
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5= 5;
    public static final int STATUS_6 = 6;
    /**
     * Group headers; only getTypeName is read from these entries.
     */
    private ArrayList<YQLesson> groupList;
    /**
     * childList.get(i) holds the children of group i; a null inner list counts as zero children.
     */
    private ArrayList<ArrayList<YQLesson>> childList;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Both lists are held by reference, not copied. The context inflates rows and resolves strings
     * and theme attributes, and onClick casts it to an Activity.
     */
    public CourseWatchLogAdapter(ArrayList<YQLesson> lessonGroup, ArrayList<ArrayList<YQLesson>> lessonChild, Context context) {
        this.groupList = lessonGroup;
        this.childList = lessonChild;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference, so the caller must notify the list view afterwards for rows to
     * redraw.
     */
    public void setChildData(ArrayList<ArrayList<YQLesson>> lessonChild) {
        this.childList = lessonChild;
    }

    public void setGroupData(ArrayList<YQLesson> lessonGroup) {
        this.groupList = lessonGroup;
    }

    @Override
    public int getGroupCount() {
        // A null group list is treated as empty.
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null outer or inner list yields zero, but a group index beyond childList's size still
        // throws from get.
        return childList != null && childList.get(groupPosition) != null ?
            childList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Index or null errors are caught and logged, and null is returned instead of throwing.
        try {
            return childList.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseGroupHolder holder;
        // New rows inflate and cache their views once; recycled rows take the holder back from the
        // tag.
        if (convertView == null) {
            holder = new CourseGroupHolder();
            convertView = inflater.inflate(R.layout.item_watch_log_group_list, parent, false);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (CourseGroupHolder) convertView.getTag();
        }
        holder.groupTitle.setText(groupList.get(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CourseChildHolder holder;
        if (convertView == null) {
            holder = new CourseChildHolder();
            convertView = inflater.inflate(R.layout.item_watch_log_list, parent, false);
            holder.courseName = (TextView) convertView.findViewById(R.id.name);
            holder.lessonName = (TextView) convertView.findViewById(R.id.lesson_name);
            holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.lessonStats = (TextView) convertView.findViewById(R.id.lesson_stats);
            holder.courseStats = (TextView) convertView.findViewById(R.id.course_stats);
            holder.pictureFree = (ImageView) convertView.findViewById(R.id.picture_free);
            holder.courseArea = (RelativeLayout) convertView.findViewById(R.id.course_area);
            holder.lessonLive = (ImageView) convertView.findViewById(R.id.lesson_live);
            // The adapter is the single click listener for all rows; the data for a click comes
            // from tags refreshed on each bind.
            holder.courseArea.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (CourseChildHolder) convertView.getTag();
        }
        // Server time, not the device clock, decides whether a lesson is live and whether a
        // purchase has expired.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        YQLesson yqLesson = childList.get(groupPosition).get(childPosition);
        // Set on every bind so that a recycled view clicks through to the lesson it now shows.
        holder.courseArea.setTag(R.id.tag_lesson_data, yqLesson);
        // Lessons with a personal course query take this branch; the rest fall to the
        // together-course branch.
        if (yqLesson.getCourseQuery() != null) {
            YQMyCourseQuery yqMyCourseQuery = yqLesson.getCourseQuery();
            holder.courseArea.setTag(R.id.tag_course_data, yqMyCourseQuery);
            // This name is overwritten below for bought courses not deleted by others.
            holder.courseName.setText(yqMyCourseQuery.getCourseData().getName());
            holder.lessonName.setText(yqLesson.getName());
            holder.teacherName.setText(yqLesson.getTeacherName());
            // For a bought course with null progress, none of the status tag or badge calls run,
            // so the row keeps whatever the recycled view showed.
            if (yqMyCourseQuery.isBought() && !yqMyCourseQuery.isDeleteByOthers()) {
                // The after-name is preferred when it is non-empty; otherwise the origin name is
                // shown.
                if (!TextUtils.isEmpty(yqMyCourseQuery.getCourseData().getAfterName())) {
                    holder.courseName.setText(yqMyCourseQuery.getCourseData().getAfterName());
                } else {
                    holder.courseName.setText(yqMyCourseQuery.getCourseData().getOriginName());
                }
                if (yqMyCourseQuery.getProgress() != null) {
                    // Strictly greater than now: an expiration equal to the current time counts as
                    // expired here, unlike the >= check in the later VIP branch.
                    if (yqMyCourseQuery.getProgress().getExpiration() > currentTime) {
                        holder.courseArea.setTag(R.id.tag_status, STATUS_1);
                        // Live means start strictly before now and end strictly after; a lesson
                        // starting exactly now is not live.
                        if (yqLesson.getStartTime() < currentTime &&
                                yqLesson.getEndTime() > currentTime) {
                            // Live bought lesson: hides the free picture, shows the bought badge
                            // and the now-live text in the accent colour, and shows the live icon.
                            bindLessonItem(holder, View.GONE, View.VISIBLE, View.VISIBLE,
                                    context.getString(R.string.bought), context.getString(R.string.now_live),
                                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought,
                                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true);
                        } else if (ChatStatus.isFinished(yqLesson.getDownloadStatus())) {
                            // A finished download shows the offline label in grey with no
                            // drawable.
                            bindLessonItem(holder, View.GONE,View.VISIBLE, View.VISIBLE,
                                    context.getString(R.string.bought), context.getString(R.string.offline),
                                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought,
                                    R.attr.color_d7d7d7_a0a0a0, 0, false);
                        } else {
                            // lessonStats is hidden, and its empty text leaves the previous text
                            // in place behind it.
                            bindLessonItem(holder, View.GONE, View.VISIBLE, View.GONE,
                                    context.getString(R.string.bought), "",
                                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought, 0, 0, false);
                        }

                    } else {
                        // The purchase has expired, so the badge uses the over-bought text and the
                        // white/grey styling.
                        holder.courseArea.setTag(R.id.tag_status, STATUS_6);
                        if (ChatStatus.isFinished(yqLesson.getDownloadStatus())) {
                            bindLessonItem(holder, View.GONE, View.VISIBLE, View.VISIBLE,
                                    context.getString(R.string.over_bought), context.getString(R.string.offline),
                                    R.attr.color_ffffff_7c7c7c, R.attr.act_class_record_bought_over,
                                    R.attr.color_d7d7d7_a0a0a0, 0, false);
                        } else {
                            bindLessonItem(holder, View.GONE, View.VISIBLE, View.GONE,
                                    context.getString(R.string.over_bought), "",
                                    R.attr.color_ffffff_7c7c7c, R.attr.act_class_record_bought_over, 0, 0, false);
                        }

                    }
                }
            } else if (yqMyCourseQuery.isAddCourseByVipExpirationEnd()) {
                // VIP-added course whose VIP has ended. The free picture shows with the "out"
                // attribute, passed in the colour slot that bindLessonItem resolves as
                // pictureFree's drawable.
                holder.courseArea.setTag(R.id.tag_status, STATUS_3);
                if (yqLesson.getStartTime() < currentTime &&
                        yqLesson.getEndTime() > currentTime) {
                    bindLessonItem(holder, View.VISIBLE, View.GONE, View.VISIBLE,
                            "", context.getString(R.string.now_live),
                            R.attr.course_list_vip_right_free_tip_out, 0,
                            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true);
                } else {
                    bindLessonItem(holder, View.VISIBLE, View.GONE, View.GONE, "", "",
                            R.attr.course_list_vip_right_free_tip_out, 0, 0, 0, false);
                }
            } else if (yqMyCourseQuery.isNoviceTrying()) {
                // Novice trial sets no status tag, so onClick's checks rely on the course query
                // alone.
                if (yqLesson.getStartTime() < currentTime &&
                        yqLesson.getEndTime() > currentTime) {
                    bindLessonItem(holder, View.GONE, View.VISIBLE, View.VISIBLE,
                            context.getString(R.string.experiencing), context.getString(R.string.now_live),
                            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought,
                            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true);
                } else {
                    bindLessonItem(holder, View.GONE, View.VISIBLE, View.GONE,
                            context.getString(R.string.experiencing), "",
                            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought,
                            0, 0, false);
                }
            } else if (yqMyCourseQuery.isAddCourseByVip() ||
                    (yqMyCourseQuery.getProgress() == null ||
                            yqMyCourseQuery.getProgress().getIsBought() != 0 ||
                            yqMyCourseQuery.getProgress().getExpiration() >= currentTime)) {
                // Reached when the course is VIP-added, progress is null, isBought is non-zero, or
                // the expiration is not before now; it shows the regular free-tip picture.
                if (yqLesson.getStartTime() < currentTime &&
                        yqLesson.getEndTime() > currentTime) {
                    bindLessonItem(holder, View.VISIBLE, View.GONE, View.VISIBLE,
                            "", context.getString(R.string.now_live),
                            R.attr.course_list_vip_right_free_tip, 0, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,
                            R.attr.act_ic_live, true);
                } else {
                    bindLessonItem(holder, View.VISIBLE, View.GONE, View.GONE, "", "",
                            R.attr.course_list_vip_right_free_tip, 0, 0,
                            0, false);
                }
            } else {
                // Every remaining course query is shown as over-bought.
                bindLessonItem(holder, View.GONE, View.VISIBLE, View.GONE,
                        context.getString(R.string.over_bought), "", R.attr.color_ffffff_7c7c7c,
                        R.attr.act_class_record_bought_over, 0, 0, false);
            }
        } else {
            // The together course may be null; the tag then becomes null and onClick ignores the
            // click.
            YQTogetherCourseQuery togetherCourse = yqLesson.getCourseTogether();
            holder.courseArea.setTag(R.id.tag_course_data, togetherCourse);
            if (togetherCourse != null) {
                holder.courseName.setText(togetherCourse.getCourseData().getName());
            }
            holder.lessonName.setText(yqLesson.getName());
            holder.teacherName.setText(yqLesson.getTeacherName());
            // The resolver receives the lesson and the exam test type, using an empty string when
            // there is no together course.
            LessonStatusResolver statusResolver = new LessonStatusResolver(true);
            switch (statusResolver.getLessonState(
                    yqLesson,
                    togetherCourse == null ? "" : togetherCourse.getUseVipExamTestType())) {
                case BOUGHT:
                case RECOMMEND_FREE:
                case PRICE_FREE:
                case VIP:
                case TODAY_RECORD:
                case LIVE:
                    // All these states share STATUS_4 and the free-live badge; only live-now
                    // changes the lesson stats.
                    holder.courseArea.setTag(R.id.tag_status, STATUS_4);
                    if (yqLesson.getStartTime() < currentTime &&
                            yqLesson.getEndTime() > currentTime) {
                        bindLessonItem(holder, View.GONE, View.VISIBLE, View.VISIBLE,
                                context.getString(R.string.free_live), context.getString(R.string.now_live),
                                R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought,
                                R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true);
                    } else {
                        holder.pictureFree.setVisibility(View.GONE);
                        holder.courseStats.setVisibility(View.VISIBLE);
                        holder.lessonStats.setVisibility(View.GONE);
                        bindLessonItem(holder, View.GONE, View.VISIBLE, View.GONE,
                                context.getString(R.string.free_live), "",
                                R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought, 0, 0, false);
                    }
                    break;

                case LESSON_PRICE: {
                    // A priced lesson shows its price as the lesson stats text.
                    holder.courseArea.setTag(R.id.tag_status, STATUS_5);
                    bindLessonItem(holder, View.GONE, View.VISIBLE, View.VISIBLE,
                            context.getString(R.string.free_live), String.valueOf(yqLesson.getPrice()),
                            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_class_record_bought,
                            R.attr.color_222222_e0e0e0, R.attr.act_record_diamond, false);
                    // Replaces the drawable that bindLessonItem just resolved from
                    // R.attr.act_record_diamond with a fixed diamond drawable.
                    holder.lessonStats.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.common_icon_diamond_default), null, null, null);
                }
                break;

                // Trial states show the free-live badge only and set no status tag.
                case LESSON_TRIED:
                case LESSON_FREE_TRY: {
                    holder.pictureFree.setVisibility(View.GONE);
                    holder.courseStats.setVisibility(View.VISIBLE);
                    holder.lessonStats.setVisibility(View.GONE);
                    bindLessonItem(holder, View.GONE, View.VISIBLE, View.GONE,
                            context.getString(R.string.free_live), "", R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,
                            R.attr.act_class_record_bought, 0, 0, false);
                }
                break;
                // Any other state leaves the badges from the previous bind of this view.
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Visibilities are View constants. A zero attribute skips that styling step, an empty string
     * keeps the current text, and each style step runs only when its view is visible. Attributes
     * are resolved through the theme to a resource id. courseStatsTextColor doubles as the
     * drawable attribute for pictureFree when that picture is visible.
     */
    private void bindLessonItem(CourseChildHolder holder, int pictureFreeVisibility, int courseStatsVisibility,
                                int lessonStatsVisibility, String courseStatsText, String lessonStatsText,
                                int courseStatsTextColor, int courseStatsBackground, int lessonStatsTextColor,
                                int lessonStatsDrawable, boolean isLessonLive) {
        holder.pictureFree.setVisibility(pictureFreeVisibility);
        holder.courseStats.setVisibility(courseStatsVisibility);
        holder.lessonStats.setVisibility(lessonStatsVisibility);
        // The live icon depends only on isLessonLive, whatever lessonStatsVisibility is.
        holder.lessonLive.setVisibility(isLessonLive ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(courseStatsText)) {
            holder.courseStats.setText(courseStatsText);
        }
        // Here the colour attribute resolves to a drawable. The VIP branches pass
        // course_list_vip_right_free_tip or its "out" form through this slot.
        if (courseStatsTextColor != 0 && pictureFreeVisibility == View.VISIBLE) {
            holder.pictureFree.setImageDrawable(ContextCompat.getDrawable(context,
                    ViewStyler.getInstance().resolveAttrValue(context, courseStatsTextColor).resourceId));
        }
        if (courseStatsTextColor != 0 && courseStatsVisibility == View.VISIBLE) {
            holder.courseStats.setTextColor(ContextCompat.getColor(context,
                    ViewStyler.getInstance().resolveAttrValue(context, courseStatsTextColor).resourceId));
        }
        if (courseStatsBackground != 0 && courseStatsVisibility == View.VISIBLE) {
            holder.courseStats.setBackground(ContextCompat.getDrawable(context,
                    ViewStyler.getInstance().resolveAttrValue(context, courseStatsBackground).resourceId));
        }
        if (!TextUtils.isEmpty(lessonStatsText)) {
            holder.lessonStats.setText(lessonStatsText);
        }
        if (lessonStatsTextColor != 0 && lessonStatsVisibility == View.VISIBLE) {
            holder.lessonStats.setTextColor(ContextCompat.getColor(context,
                    ViewStyler.getInstance().resolveAttrValue(context, lessonStatsTextColor).resourceId));
        }
        // When live, the attribute is not resolved: Glide loads a fixed icon into lessonLive, and
        // the compound drawable of lessonStats is left as it was.
        if (lessonStatsDrawable != 0 && lessonStatsVisibility == View.VISIBLE) {
            if (isLessonLive) {
                GlideImageLoader.loadResourceImage(context, R.drawable.icon_lesson_current, holder.lessonLive);
            } else {
                holder.lessonStats.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(context,
                        ViewStyler.getInstance().resolveAttrValue(context, lessonStatsDrawable).resourceId), null, null, null);
            }

        }
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A click needs a course tag and an available network; otherwise nothing happens.
        if (v.getId() == R.id.course_area) {
            Object courseData = v.getTag(R.id.tag_course_data);
            Object lessonData = v.getTag(R.id.tag_lesson_data);
            if (courseData != null && NetworkHelper.isNetworkAvailable()) {
                if (courseData instanceof YQMyCourseQuery) {
                    YQMyCourseQuery yqMyCourseQuery = (YQMyCourseQuery) courseData;
                    // The checker decides from the course query and the clicked lesson whether the
                    // lesson list may open.
                    LessonPermissionChecker permissionChecker = new LessonPermissionChecker(yqMyCourseQuery, context);
                    LessonPermissionChecker.AccessResult accessResult =
                            permissionChecker.checkPermission((YQLesson) lessonData);
                    new VideoIntentBuilder(yqMyCourseQuery, context);
                    int courseId = yqMyCourseQuery.getCourseData().getId();
                    if (accessResult.isAllowed()) {
                        // Routes to the lesson list with request code 68, which comes back to the
                        // host Activity's result callback.
                        ARouter.getInstance().build("/lesson/lesson_list")
                                .withString("INTENT_FORWARD_TAG", "YQCourseWatchLogActivity")
                                .withInt("INTENT_COURSE_ID", courseId)
                                .navigation((Activity) context, 68);
                    } else if (accessResult.getMessage().equals(context.getString(R.string.vip_expired))) {
                        // A denial is identified by matching its message against the localized
                        // vip_expired string; any other message goes to showMessage. Both paths
                        // cast the context to the watch log activity, so they work only when the
                        // adapter is hosted there. This local variable shadows the field, hence
                        // this.context below.
                        YQUserCourseWithLightVideoWatchLogActivity context = (YQUserCourseWithLightVideoWatchLogActivity) this.context;
                        FragmentManager fragmentManager = context.getSupportFragmentManager();
                        final YQVipOutDialog courseOutDialog = new YQVipOutDialog();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        courseOutDialog.setTitle(this.context.getString(R.string.save_vip_you_can_see_course));
                        transaction.add(courseOutDialog, "vipOutDialog");
                        // Allowing state loss lets the dialog be added after the activity has
                        // saved its state, at the risk of it not being restored.
                        transaction.commitAllowingStateLoss();
                    } else {
                        ((YQUserCourseWithLightVideoWatchLogActivity)context).showMessage(accessResult.getMessage());
                    }
                } else {
                    // Any tag that is not a YQMyCourseQuery is cast to a together course.
                    YQTogetherCourseQuery yqTogether = (YQTogetherCourseQuery) courseData;
                    yqTogether.getCourseData().getId();
                    // Passes the course id, its watch user count, a fixed index of 1 and the
                    // subscribe flag to the welfare lesson page.
                    Bundle params = new Bundle();
                    params.putInt("WELFARE_LESSON_COURSE", yqTogether.getCourseData().getId());
                    params.putInt("INTENT_COURSE_WATCH_USER_COUNT", yqTogether.getCourseData().getWatchUserCount());
                    params.putInt("INTENT_WELFARE_LESSON_COURSE_INDEX", 1);
                    params.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", yqTogether.getCourseData().isSubscribe());
                    ARouter.getInstance().build("/togethercourse/welfare_lesson")
                            .with(params)
                            .withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
                            .navigation((Activity) context, 68);
                }
            }
        }
    }

    /**
     * Caches the group row's title view in the row's tag.
     */
    public class CourseGroupHolder {
        public TextView groupTitle;
    }

    /**
     * Caches the child row's views; courseArea also carries the lesson, course and status tags.
     */
    public class CourseChildHolder {
        public TextView courseName;
        public TextView lessonName;
        public TextView teacherName;
        public TextView courseStats;
        public TextView lessonStats;
        public ImageView pictureFree;
        public ImageView lessonLive;
        public RelativeLayout courseArea;
    }
}
