/*
 * Lists a course's open lessons in live mode, using the course query shared through the host
 * YQLessonListActivity's YQLessonListViewModel. A tap runs through onItemClick, where
 * LessonStateModel decides whether playback may go ahead. Reserved lessons still inside their
 * reservation window open the reservation page with request 52. Other lessons go through a
 * storage-permission step on SDK 28 and below, then loadClassroom, which fetches the classroom
 * asynchronously into ClassroomCallback. trackLessonOpen reports the open and launches the video
 * page with request 22. onActivityResult uses those two request codes to mark lessons finished or
 * commented and to refresh progress from the course cache.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity;
import com.zalravia.activity.course.YQReservationActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.activity.course.YQVideoTransitionActivity;
import com.zalravia.activity.course.viewmodel.LessonStateModel;
import com.zalravia.activity.course.viewmodel.MessageFactory;
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonListViewModel;
import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListAdapter;
import com.zalravia.cache.course.CourseCacheManager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.NightModeManager;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import com.zalravia.base.view.YQBaseRecyclerView;
import app.mission.popup.ScrollEdgeHelper.ScrollableContainer;
import com.zalravia.R;

import org.json.JSONArray;

/**
 * 课列表
 */
public class YQLessonLiveFragment extends YQBaseFragment
        implements
        ScrollableContainer,
        BaseListAdapter.OnItemClickListener<YQLesson>
{
    /**
     * The lesson from the last accepted tap. Permission results, the classroom load,
     * trackLessonOpen and result code 52 all read it later.
     */
    YQLesson selectedLesson;
    private YQBaseRecyclerView recyclerView;
    /**
     * Built in onCreateView from the course query and host. openVideo uses it to build the video
     * message.
     */
    private MessageFactory messageFactory;
    /**
     * Null when the course query is missing. onStart and updateLessonStatus check it.
     */
    private YQLessonListAdapter lessonAdapter;
    private YQMyCourseQuery courseQuery;
    /**
     * Set in onAttach, which the lifecycle runs before onCreateView, where it is needed for the
     * ViewModel lookup.
     */
    private YQLessonListActivity hostActivity;
    /**
     * Decides whether a tapped lesson may be played. When it may not, it supplies a payload that
     * is sent to the host as action 0.
     */
    private LessonStateModel lessonStateModel;
    /**
     * Kept so that setupLessonList can find the views after onCreateView returns.
     */
    private View rootView;
    /**
     * Passed to openVideo by trackLessonOpen together with selectedLesson.
     */
    YQRoom selectedRoom;
    /**
     * Set to true on every accepted tap and passed through as the last argument to the message
     * factory.
     */
    private boolean liveFlag = true;
    /**
     * Supplies the open lessons. It is set only when courseQuery is non-null.
     */
    private YQLessonsDataModel dataModel;

    public static YQLessonLiveFragment newInstance() {

        return new YQLessonLiveFragment();
    }

    /**
     * 检查SDK版本并播放
     */
    @SuppressLint("InlinedApi")
    private void checkPermissionAndPlay() {
        // On SDK 28 and below, storage read and write permissions are requested first.
        // StoragePermissionCallback receives the outcome. On newer versions the classroom loads at
        // once.
        if (Build.VERSION.SDK_INT
                <= 28) {
            //申请权限
            PermissionManager
                    .getInstance()
                    .requestPermissions(
                            getActivity(),
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            new StoragePermissionCallback(this));

        } else {
            loadClassroom(selectedLesson);
        }
    }

    /**
     * Needs rootView, courseQuery and dataModel to be set, so it is called only from onCreateView
     * after the null check.
     */
    @SuppressLint("NewApi")
    private void setupLessonList() {

        // The empty view's text is set in advance and shown only when there are no open lessons.
        View emptyView = rootView.findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(android.support.v4.R.id.text)).setText(R.string.course_no_live);

        lessonAdapter = new YQLessonListAdapter(
                getActivity(),
                courseQuery
        );
        // Puts the adapter in live mode and shows only the open lessons. Clicks come back to this
        // fragment through onItemClick.
        lessonAdapter.setLive(true);
        lessonAdapter.setOnItemClickListener(this);
        // The open lessons come from dataModel; onStart later sets them again from the same
        // source.
        lessonAdapter.setData(dataModel.getOpenLessons());

        //设置课程进度
        if (courseQuery.getProgress() != null) {
            lessonAdapter.setLessonsData(courseQuery.getProgress().getLessonsData());
        }
        // Progress data is optional. The adapter refreshes its rows whether or not progress was
        // supplied.
        lessonAdapter.refreshItems();

        //设置列表
        recyclerView = rootView.findViewById(R.id.lesson_list);
        // The list is made visible explicitly. Only getContentView exposes it to other code.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(lessonAdapter);

        // Shows the empty view when the open-lesson list is null or empty, and hides it otherwise.
        emptyView.setVisibility(
                dataModel.getOpenLessons() == null
                        || dataModel.getOpenLessons().isEmpty() ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Null until setupLessonList runs, which happens only when a course query exists.
     */
    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * 开课埋点并打开视频
     */
    @SuppressLint("NewApi")
    public void trackLessonOpen() {
        // Builds the payload for host action 36: the lesson id, the course id, then "1" when the
        // course is after-sale and "0" when it is not, all as strings.
        JSONArray arrayStr = new JSONArray();
        arrayStr.put(String.valueOf(selectedLesson.getId()));
        arrayStr.put(String.valueOf(courseQuery.getCourseId()));
        courseQuery.getStatus();

        if (!courseQuery.isAfterSale()) {
            arrayStr.put(String.valueOf(0));
        } else {
            arrayStr.put(String.valueOf(1));
        }

        // The report is sent through the host before the video opens.
        hostActivity.handleAction(36, arrayStr);

        //设置正在播放的课程
        NightModeManager.getInstance().setCurrentCourse(courseQuery);
        //打开视频
        openVideo(
                selectedLesson,
                selectedRoom,
                liveFlag
        );
        // Closes the loading indicator that loadClassroom opened.
        hideLoading();
    }

    /**
     * Request 22 is the video page started by openVideo, and request 52 is the reservation page
     * started by openReservation.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 22:
                // RESULT_OK marks the returned lesson finished. A missing lesson id reads as 0.
                if (resultCode == Activity.RESULT_OK) {
                    updateLessonStatus(data.getIntExtra(
                            "INTENT_LESSON_ID",
                            0
                    ), false);
                }
                // A result carrying INTENT_HAS_COMMENT marks the lesson commented. This is checked
                // on its own, so one result can set both finished and commented.
                if (data != null && data.hasExtra("INTENT_HAS_COMMENT")) {
                    updateLessonStatus(data.getIntExtra("INTENT_LESSON_ID", 0), true);
                }
                break;
            case 52:
                // After a reservation, progress is read back from the cached course, and both the
                // selected lesson's progress and all of the adapter's lesson data are refreshed.
                YQCourse tempCourse = CourseCacheManager.getInstance().getCourse(courseQuery.getCourseId());

                //更新学习进度
                updateProgress(tempCourse
                        .getProgress()
                        .getLessonDataById(selectedLesson.getId()));

                //更新课程数据
                lessonAdapter.setLessonsData(tempCourse.getProgress().getLessonsData());
                lessonAdapter.notifyDataSetChanged();
        }
        // The base class still gets every result after the cases above have been handled.
        super.onActivityResult(
                requestCode,
                resultCode,
                data
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a YQLessonListActivity, or the cast fails on attach.
        hostActivity = (YQLessonListActivity) context;
    }

    /**
     * Inflates the layout and reads the course query from the host's shared ViewModel. Without a
     * query it returns the bare layout, and the list, adapters and models stay null. Otherwise it
     * builds the state and message helpers before filling the list.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootViewTmp = inflater.inflate(
                R.layout.fragment_lesson,
                container,
                false
        );

        // Stored in the field because setupLessonList looks up the empty view and the list through
        // rootView.
        rootView = rootViewTmp;

        //获取整个页面共有的数据
        YQLessonListViewModel viewModel =
                ViewModelProviders
                        .of(hostActivity)
                        .get(YQLessonListViewModel.class);
        //获取看课表数据
        courseQuery = viewModel.getCourseQuery();

        //没有数据
        if (courseQuery == null) {
            // Returning early leaves dataModel, lessonAdapter and the helpers null. onStart is
            // safe because it checks lessonAdapter first.
            return rootViewTmp;
        }

        // Must be set before setupLessonList, which reads the open lessons from it.
        dataModel = courseQuery.getLessonsDataModel();


        //试听状态更改
        lessonStateModel = new LessonStateModel(courseQuery, hostActivity);
        //试听按钮点击跳转处理
        messageFactory =
                new MessageFactory(courseQuery, hostActivity);

        //设置列表内容
        setupLessonList();

        return rootViewTmp;
    }

    /**
     * Only the first result is checked. That is write storage, the first permission requested in
     * checkPermissionAndPlay. An empty result array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull
                    String[] permissions,
            @NonNull
                    int[] grantResults) {

        int resultWriteStore;
        resultWriteStore = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;

        //权限处理
        if (resultWriteStore == PackageManager.PERMISSION_GRANTED) {
            // The classroom loads only when the first permission is granted. A denial leaves the
            // tap without effect.
            loadClassroom(selectedLesson);
        }

        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );

        // Passes the result on to PermissionManager as well, after this fragment's own handling.
        PermissionManager.getInstance()
                .onRequestPermissionsResult(
                        permissions,
                        grantResults
                );
    }

    /**
     * The open lessons are reloaded on every start, because try availability can change while the
     * page is hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        //试听时间变化，改变视图
        if (lessonAdapter != null) {
            // lessonAdapter is non-null only after setupLessonList, so dataModel is set here too.
            lessonAdapter.setData(dataModel.getOpenLessons());
            lessonAdapter.refreshItems();
            lessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取课程视频信息
     *
     * @param lesson 课程
     */
    public void loadClassroom(YQLesson lesson) {
        // Shows the loading indicator before the asynchronous fetch. trackLessonOpen hides it once
        // the video opens.
        showLoading();
        // Fetches the classroom for the course id and lesson through the repository.
        // ClassroomCallback receives the result.
        Injection
                .provideLessonRepository()
                .getCourseClassroom(
                        courseQuery.getCourseId(),
                        lesson,
                        new ClassroomCallback(this)
                );
    }

    /**
     * 点击进入课程播放页面
     *
     * @param lesson
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemClick(
            YQLesson lesson,
            int position) {

        //position < 0
        if (position < 0) {
            // A negative position means no valid row, so the tap is ignored before the fast-click
            // check or any tracking.
            return;
        }

        //防止快速点击
        if (FastClickChecker.isFastClick()) {
            // Rapid repeat taps only show a toast and are not tracked.
            showToastResource(R.string.fast_text);
            return;
        }

        //点击埋点[positon]
        ClickTracker.getInstance().setClickPosition(position);

        //处理试听状态
        LessonStateModel.ActionResult actionResult = lessonStateModel.check(lesson);
        // A lesson that fails the state check is handed to the host as action 0 with the check's
        // payload, and nothing is selected.
        if (!actionResult.isPassed()) {
            hostActivity.handleAction(
                    0,
                    actionResult.getPayload()
            );
            return;
        }

        // Only lessons that pass are stored, so later callbacks always act on an approved lesson.
        selectedLesson = lesson;
        liveFlag = true;

        long now = TimeUtils.getInstance().getCurrentTime();
        // Plays when the lesson is not reserved or its reservation window has closed, and opens
        // the reservation page otherwise. Example: reserved 1, end 2000, now 1500 opens the
        // reservation page; now 2000 plays.
        if (lesson.getIsReserved() != 1 || now >= lesson.getReservationEnd()) {
            checkPermissionAndPlay();
        } else {
            openReservation(courseQuery, lesson);
        }
    }

    /**
     * 打开预约页面
     *
     * @param lesson
     * @param course
     */
    protected void openReservation(YQCourse course, YQLesson lesson) {
        // Passes the course and lesson. The VIP flag is true when the user course status is 2 or
        // 4.
        Intent intent = new Intent(getActivity(), YQReservationActivity.class);
        intent.putExtra("INTENT_COURSE_DETAILS", course);
        intent.putExtra("INTENT_LESSON_DETAIL", lesson);
        intent.putExtra("INTENT_LESSON_LIST_FROM_VIP",
                courseQuery.getUserCourseStatus() == 2 || courseQuery.getUserCourseStatus() == 4);
        // Started through the host with request 52. The later result refreshes progress from the
        // course cache.
        hostActivity.startActivityForResult(intent, 52);
    }

    /**
     * 打开视频页
     *
     * @param lesson  课程
     * @param room    教室
     * @param flagNew 标记
     */
    protected void openVideo(YQLesson lesson,
                             YQRoom room,
                             boolean flagNew) {
        // CC-driven lessons open the transition page and others open the plain video page. The
        // message factory builds the parcelable, and flagNew is passed through unchanged.
        Intent intent;

        if (lesson.isCCDriver()) {
            intent = new Intent(getActivity(), YQVideoTransitionActivity.class);
        } else {
            intent = new Intent(getActivity(), YQVideoActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(
                "INTENT_VIDEO_MESSAGE",
                messageFactory.create(
                        lesson,
                        room,
                        false,
                        true,
                        flagNew
                )
        );

        intent.putExtras(bundle);
        // Started through the host with request 22, the code onActivityResult uses to mark the
        // lesson finished or commented.
        hostActivity.startActivityForResult(intent, 22);
    }

    /**
     * 更新播放进度
     *
     * @param data
     */
    private void updateProgress(YQLessonDataInProgress data) {
        // Does nothing when there is no course query or no progress, so the cached data never
        // reaches a missing progress object.
        if (courseQuery == null
                || courseQuery.getProgress() == null) {
            return;
        }
        courseQuery
                .getProgress()
                .updateLessonData(data);
    }

    /**
     * 更新课程状态
     *
     * @param lessonId 参数
     */
    private void updateLessonStatus(int lessonId, boolean comment) {
        // Searches the adapter for the first lesson with the given id. It sets commented or
        // finished, redraws that row, writes the lesson back to the course cache and stops. An id
        // with no match changes nothing.
        if (lessonAdapter == null) {
            return;
        }
        for (int i = 0; i < lessonAdapter.getData().size(); i++) {
            if (lessonId != lessonAdapter.getItem(i).getId()) {
                continue;
            }
            if (comment) {
                lessonAdapter.getItem(i).setCommented(true);
            } else {
                lessonAdapter.getItem(i).setFinished(true);
            }
            // Only the changed row is redrawn, not the whole list.
            lessonAdapter.notifyItemChanged(i);
            CourseCacheManager.getInstance().updateLesson(lessonAdapter.getItem(i), courseQuery.getCourseId());
            break;
        }
    }

}
