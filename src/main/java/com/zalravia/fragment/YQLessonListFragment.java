/*
 * Shows a course's lessons either as expandable folder groups or as a flat list, depending on
 * courseQuery.isTypeFolder(). onCreateView pulls the course query from the host
 * YQCourseDetailsActivity through loadCourseClassroom, which sorts the lessons and fills either
 * folderLessons/childLessons or lessons, and then wires only the matching view and adapter. Taps
 * from either view end in the inherited `lesson` field and enterCourse, which checks the network
 * and the start time before calling checkWifiAndLoad. startPaymentWithCourse then packs the lesson
 * and room into a YQVideoIntentMessage and starts the video page.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBasePlayerFragment;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.activity.course.YQVideoTransitionActivity;
import com.zalravia.activity.course.viewmodel.YQBaseCourseDetailsActivity;
import com.zalravia.adapter.BaseListAdapter;
import app.course.lesson2.LessonExpandableAdapter;
import com.zalravia.adapter.LessonGroupAdapter;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.NetworkHelper;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import app.util.TimeUtils;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.base.view.YQDividerItemDecoration;
import com.zalravia.view.PinnedHeaderExpandableListView;
import com.zalravia.base.view.YQBaseRecyclerView;
import app.mission.popup.ScrollEdgeHelper.ScrollableContainer;
import com.zalravia.R;

import java.util.ArrayList;

public class YQLessonListFragment extends YQBasePlayerFragment
        implements
        BaseListAdapter.OnItemClickListener<YQLesson>,
        ScrollableContainer,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{
    /**
     * Handles lesson taps inside the flat list. It is built when the field is initialised, with a
     * reference to this fragment, and is handed to lessonAdapter in onCreateView.
     */
    LessonGroupAdapter.OnLessonClickListener itemClickListener =
            new LessonItemListener(this);
    /**
     * Handles folder taps in the expandable view. It is attached to folderAdapter only in the
     * folder branch of onCreateView.
     */
    LessonExpandableAdapter.FolderClickListener folderClickListener =
            new FolderItemListener(this);
    /**
     * Null until onCreateView takes the folder branch, so loadCourseClassroom checks it before
     * pushing regrouped data.
     */
    LessonExpandableAdapter folderAdapter;
    int requestCode = 100;
    /**
     * Set only for non-folder courses. getContentView can return it while it is still null if no
     * view has been built.
     */
    private YQBaseRecyclerView lessonRecyclerView;
    private PinnedHeaderExpandableListView folderListView;
    /**
     * Null until the list branch of onCreateView runs. loadCourseClassroom checks it before
     * refreshing.
     */
    private LessonGroupAdapter lessonAdapter;
    /**
     * Comes from the host activity in loadCourseClassroom. getContentView replaces a null value
     * with an empty query.
     */
    private YQCourseQuery courseQuery;

    private YQTargetInfoInProgress targetInfo;                      //目标班型信息
    /**
     * Sorted lessons for a non-folder course.
     */
    private ArrayList<YQLesson> lessons;
    /**
     * Group rows of the expandable view: the lessons flagged as folders, in sorted order.
     */
    private ArrayList<YQLesson> folderLessons;
    /**
     * Children per folder. Index i here always pairs with folderLessons index i, because
     * groupLessons builds both lists in the same loop order.
     */
    private ArrayList<ArrayList<YQLesson>> childLessons;

    /**
     * Entry point for flat-list taps. A negative position is ignored. The inherited lesson field
     * is assigned before the try check, so it changes even when the tapped lesson cannot be tried.
     */
    public void onLessonSelected(YQLesson selectedLesson, int position) {
        if (position < 0) {
            return;
        }

        //不能试听
        lesson = selectedLesson;
        // Lessons that cannot be tried end here quietly, with no message.
        if (!lesson.isCanTry()) {
            return;
        }

        //快速点击
        if (FastClickChecker.isFastClick()) {
            // Rapid repeat taps only show a toast and never reach enterCourse.
            showToastResource(R.string.fast_text);
            return;
        }

        //进入课程
        enterCourse();
    }

    /**
     * 进入课程
     */
    @SuppressLint("NewApi")
    final void enterCourse() {

        // Taken before any check so that the start-time comparison below uses one consistent
        // moment from the app clock.
        long now = TimeUtils.getInstance().getCurrentTime();
        // classIndex is set from the course id before the network check, so it is updated even
        // when entry stops there.
        classIndex = courseQuery.getCourseData().getId();

        // With no network, only a toast is shown. Nothing is loaded and the current course is not
        // changed.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToastResource(R.string.no_network_message);
            return;
        }

        //课程还没开始
        if (lesson.getStartTime() > now) {
            ((BaseActivity) getActivity()).showAlertDialog(R.string.prompt,
                    getString(R.string.course_not_begin), R.string.got_it, 0, null, null);
            // A lesson whose start time is still in the future gets an alert and goes no further.
            // For example, with start 5000 and now 4000 the dialog shows, and with now 5000 or
            // later the flow continues.
            return;
        }

        // The course is recorded as current before loading starts, so later code that reads it
        // sees this course.
        NightModeManager.getInstance().setCurrentCourse(courseQuery); //当前选中课程
        checkWifiAndLoad();                 //检查wifi并加载课程

    }

    /**
     * Builds the pinned group header that the expandable list draws over its top row.
     */
    @Override
    public View createHeaderView() {
        View headerView = getLayoutInflater().inflate(
                R.layout.layout_item_listview_group,
                null
        );

        // Width -1 is MATCH_PARENT. The height is 48dp turned into pixels, so the header stays the
        // same size across screen densities.
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, AppStateUtils.getInstance().dpToPx(48f)));

        return headerView;
    }

    /**
     * Returns whichever view is in use for the course type, folderListView for folder courses and
     * lessonRecyclerView otherwise. Either can be null if onCreateView skipped that branch.
     */
    @Override
    public View getContentView() {

        //添加CourseQuery
        if (courseQuery == null) {
            // An empty query is created so that isTypeFolder below can be called without a null
            // check.
            courseQuery = new YQCourseQuery();
        }


        if (courseQuery.isTypeFolder()) {
            return folderListView;
        }

        return lessonRecyclerView;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // The analytics hook runs first, so a click is tracked even when it is then rejected.
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, view, groupPosition, childPosition);
        // Returning true marks the click as handled, so the list does no default work for bad
        // positions either.
        if (groupPosition < 0 || childPosition < 0) {
            return true;
        }

        // Looks up the child by group and child index in childLessons, which lines up with the
        // adapter's groups because both come from groupLessons.
        lesson = childLessons.get(groupPosition).get(childPosition);

        // Every path returns true, including these early exits, so the list never does its own
        // handling of child clicks.
        if (!lesson.isCanTry()) {
            return true;
        }

        //快速点击
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return true;
        }

        //进入课程
        enterCourse();
        return true;
    }

    /**
     * Inflates the layout and loads the lesson data, then wires only one of the two list views. At
     * the end it calls setTargetInfo, which runs loadCourseClassroom a second time; that second
     * run pushes freshly built data into whichever adapter now exists.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_lesson_list,
                container,
                false
        );

        //加载班型及目标数据
        loadCourseClassroom();

        // Looks up the theme's divider drawable. Its resourceId is used for the flat-list item
        // decoration further down.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(
                R.attr.com_fra_course_divider_line_horizontal_shape,
                typedValue,
                true
        );

        //如果没有查询到课程数据，不显示View
        if (courseQuery != null) {

            //课程
            if (courseQuery.isTypeFolder()) {
                // Both lists must exist, meaning groupLessons has run. Otherwise the folder view
                // stays hidden and unwired.
                if (folderLessons != null && childLessons != null) {
                    // Hides the flat list so that only the expandable view shows for folder
                    // courses.
                    rootView.findViewById(R.id.lesson_list).setVisibility(View.GONE);
                    folderListView = rootView.findViewById(R.id.lesson_list_folder);
                    folderListView.setVisibility(View.VISIBLE);
                    folderAdapter = new LessonExpandableAdapter(folderLessons,
                            childLessons,
                            this.getActivity(),
                            folderListView
                    );

                    // The adapter must be set before getCount, which counts groups. For example,
                    // with 3 folders the loop below expands groups 0, 1 and 2.
                    folderListView.setAdapter(folderAdapter);
                    int groupCount = folderListView.getCount();
                    for (int i = 0; i < groupCount; i++) {
                        folderListView.expandGroup(i);
                    }
                    // The header listener feeds createHeaderView and bindHeaderView. The child
                    // listener sends taps to onChildClick.
                    folderListView.setOnHeaderUpdateListener(this);
                    folderListView.setOnChildClickListener(this);
                    // Group clicks go to onGroupClick, which returns false and so leaves the
                    // default expand and collapse in place.
                    folderListView.setOnGroupClickListener(this, true);
                    folderAdapter.setOnFolderClickListener(folderClickListener);
                    folderAdapter.notifyDataSetChanged();
                }
            }
            //课列表
            else {
                // A course with no lessons leaves the flat list unwired, so getContentView returns
                // null for it.
                if (lessons != null) {
                    // The adapter gets two listeners: this fragment for whole-item clicks, which
                    // go through onItemClick, and itemClickListener for lesson-level taps.
                    lessonAdapter = new LessonGroupAdapter(this.getActivity());
                    lessonAdapter.setOnItemClickListener(this);
                    lessonAdapter.setOnLessonClickListener(itemClickListener);
                    lessonRecyclerView = rootView.findViewById(R.id.lesson_list);
                    // Vertical list, with the themed divider between items.
                    lessonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    lessonRecyclerView.addItemDecoration(new YQDividerItemDecoration(
                            getActivity(),
                            typedValue.resourceId
                    ));

                    lessonRecyclerView.setAdapter(lessonAdapter);
                    // Data is set after the adapter is attached, and notifyDataSetChanged makes
                    // the rows draw.
                    lessonAdapter.setData(lessons);
                    lessonAdapter.notifyDataSetChanged();
                }
            }

            //加载目标班型数据
            setTargetInfo(targetInfo);
        }

        return rootView;
    }


    /**
     * Reads the course query from the host, which must be a YQCourseDetailsActivity or the cast
     * fails. It stops early when the query is null or has no original lessons, so the lesson
     * fields keep their old values. It then regroups or replaces the data and refreshes any
     * adapter that already exists.
     */
    @SuppressLint("NewApi")
    public void loadCourseClassroom() {
        courseQuery = ((YQCourseDetailsActivity) getActivity()).getCourseQuery();
        if (courseQuery == null) {
            return;
        }

        // An empty lesson set leaves folderLessons, childLessons and lessons as they were. They
        // stay null on the first call.
        if (courseQuery.getOriginalLessons().isEmpty()) {
            return;
        }

        //排序
        ArrayList<YQLesson> sortedLessons = courseQuery.getSortLessonList();



        //文件夹分组
        if (courseQuery.isTypeFolder()) {
            // Rebuilds both folder lists from scratch each time. The adapter gets new references
            // through setGroupData and setChildData.
            groupLessons(sortedLessons);
            if (folderAdapter != null) {
                folderAdapter.setGroupData(folderLessons);
                folderAdapter.setChildData(childLessons);
                folderAdapter.notifyDataSetChanged();
            }
            //列表
        } else {
            // In the list case the sorted list from the query is used directly, with no copy made
            // here.
            lessons = sortedLessons;
            if (lessonAdapter != null) {
                lessonAdapter.setData(lessons);
                lessonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 对课程分组
     *
     * @param lessonArrayList 课程列表
     */
    private void groupLessons(ArrayList<YQLesson> lessonArrayList) {
        // Both lists are created fresh on each call, so regrouping never leaves old entries
        // behind.
        folderLessons = new ArrayList<>();
        childLessons = new ArrayList<>();
        //获取文件夹
        for (YQLesson tmp : lessonArrayList) {
            // First pass: folders in sorted order. Each one becomes a group row.
            if (tmp.isTypeFolder()) {
                folderLessons.add(tmp);
            }
        }
        // Second pass: for each folder, it collects every lesson whose parentId equals the
        // folder's id, keeping sorted order. Example: A (folder, id 1), B (parent 1), C (folder,
        // id 2), D (parent 2) gives groups [A, C] and children [[B], [D]]. A lesson whose parent
        // matches no folder appears in no group.
        for (YQLesson tmp : folderLessons) {
            ArrayList<YQLesson> lessonsTmp = new ArrayList<>();
            for (YQLesson lesson : lessonArrayList) {
                if (lesson.getParentId() == tmp.getId()) {
                    lessonsTmp.add(lesson);
                }
            }
            // An empty child list is still added, so the group and child indexes stay aligned for
            // folders with no lessons.
            childLessons.add(lessonsTmp);
        }
    }

    /**
     * Called by the pinned-header list to show the name of the first visible group. It does
     * nothing until folderAdapter exists and has data.
     */
    @Override
    public void bindHeaderView(View headerView, int firstVisibleGroupPosition) {
        if (folderAdapter == null || folderAdapter.isEmpty()) {
            return;
        }
        // The group objects are the YQLesson folders from folderLessons, so the cast matches what
        // groupLessons put in.
        YQLesson yqLesson = (YQLesson) folderAdapter.getGroup(firstVisibleGroupPosition);
        TextView groupName =

                headerView.findViewById(R.id.group_name);
        groupName.setText(yqLesson.getTypeName());
    }


    /**
     * Stores the target info and then reloads the lesson data from the host. Each call therefore
     * regroups or re-sorts the lessons and refreshes any adapter that exists.
     */
    public void setTargetInfo(YQTargetInfoInProgress targetInfo) {
        this.targetInfo = targetInfo;
        loadCourseClassroom();
    }

    /**
     * The click position is stored for analytics before the selection logic runs, so rejected taps
     * are recorded too.
     */
    @Override
    public void onItemClick(YQLesson item, int position) {
        //添加点击埋点[positon]
        ClickTracker.getInstance().setClickPosition(position);

        onLessonSelected(
                item,
                position
        );
    }

    /**
     * Saves the current course id under "INTERCEPT_COURSE_ID" in local storage before starting the
     * intercept activity with request code 998, so that page can read which course started it.
     */
    private void openCourseDetails(YQBaseCourseDetailsActivity activity) {
        LocalStore.getInstance().putInt(
                "INTERCEPT_COURSE_ID",
                ((YQBaseCourseDetailsActivity) activity).getCourseQuery().getCourseData().getId()
        );
        activity.startInterceptActivity(getActivity(), 998);
    }

    /**
     * Chooses the transition page for CC-driven lessons and the plain video page otherwise. Each
     * gets its own session id. The lesson, the room and fixed flags go into one
     * YQVideoIntentMessage passed as a parcelable.
     */
    @Override
    protected void startPaymentWithCourse(int status, YQLesson lesson, YQRoom room, String seat, YQCourse course) {
        YQVideoIntentMessage message;
        Intent intent;
        message = new YQVideoIntentMessage();
        if (lesson.isCCDriver()) {
            intent = new Intent(getActivity(), YQVideoTransitionActivity.class);
            message.setSessionId("YQLessonListFragment_YQVideoTransitionActivity");
        } else {
            intent = new Intent(getActivity(), YQVideoActivity.class);
            message.setSessionId("YQLessonListFragment");
        }
        message.setLesson(lesson);
        message.setRoom(room);
        message.setFullScreen(false);
        message.setMuted(false);
        message.setBookmarked(true);

        //如果没有评论
        if (!lesson.isCommented()) {
            // Only uncommented lessons carry the teacher ids, names and photos, placed in the
            // cover url, subtitle and token fields.
            message.setCoverUrl(getTeacherIds());
            message.setSubtitle(getTeacherNames());
            message.setToken(getTeacherPhotos());
        }

        //直播
        if (lesson.isVideoLive()) {
            // Live lessons open in landscape. finished is true exactly when the lesson has shared
            // ads, and the same ad list is attached.
            message.setLandscape(true);
            message.setFinished(!lesson.getTogetherAds().isEmpty());
            message.setAds(lesson.getTogetherAds());
        } else {
            message.setLandscape(false);
        }

        //启动Activity
        Bundle bundle = new Bundle();
        // The video page reads the message under this key.
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        ((BaseActivity) getActivity()).applyStartTransition();
    }

    @SensorsDataInstrumented
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, groupPosition);
        // Returning false lets ExpandableListView run its default group-click handling, so tapping
        // a folder still expands or collapses it.
        return false;
    }
}
