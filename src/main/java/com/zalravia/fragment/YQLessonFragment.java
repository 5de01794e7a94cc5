/*
 * Shows a course's lessons either as an expandable list of folders with child lessons or as a flat
 * recycler list, chosen once in onCreateView from whether the lesson data has folders. A tap in
 * either list, or a call to selectLesson, sets currentLesson and checks access, then playOrReserve
 * sends it to the reservation screen or to startDownloadOrPlay. That step either plays a
 * downloaded copy or fetches the classroom first. openVideoAfterRecord sends a report and starts
 * the video screen with request 22; openReservation uses request 52. onActivityResult then marks
 * lessons finished or commented, or reloads progress. currentLesson, currentRoom and autoPlay
 * carry state between these steps, so currentLesson must be set before playOrReserve runs.
 */
package com.zalravia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.course.YQLessonListActivity;
import com.zalravia.activity.course.YQReservationActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.activity.course.YQVideoTransitionActivity;
import app.course.lesson.LessonPermissionChecker;
import com.zalravia.activity.course.viewmodel.LessonListPresenter;
import app.course.lesson.VideoIntentBuilder;
import com.zalravia.activity.course.viewmodel.YQLessonListViewModel;
import com.zalravia.activity.course.viewmodel.YQLessonsDataModel;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonExpandableTabAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListAdapter;
import com.zalravia.base.common.init.DownloadMatcher;
import app.chat.role.ChatStatus;
import com.zalravia.core.record.CopyRecorder;
import com.zalravia.cache.course.CourseCacheManager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.NightModeManager;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.view.YQBaseRecyclerView;
import app.mission.popup.ScrollEdgeHelper.ScrollableContainer;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 目录列表模块
 */

public class YQLessonFragment extends YQBaseFragment implements ExpandableListView.OnChildClickListener,
        ScrollableContainer, BaseListAdapter.OnItemClickListener<YQLesson> {
    private YQMyCourseQuery courseQuery;
    private YQLessonsDataModel lessonsDataModel;
    /**
     * True when the lesson data has folders; only the matching adapter and view are created, so
     * the other adapter and view field stay null.
     */
    private boolean folderMode;

    private YQLessonExpandableTabAdapter folderAdapter;
    private YQLessonListAdapter lessonAdapter;

    private ExpandableListView folderListView;
    private YQBaseRecyclerView lessonRecyclerView;

    private YQLessonListActivity lessonActivity;
    private View rootView;
    private LessonPermissionChecker lessonAccessChecker;
    private VideoIntentBuilder videoMessageBuilder;

    /**
     * The lesson being opened; set by the click handlers or selectLesson and read by every later
     * step up to openVideo.
     */
    YQLesson currentLesson;
    /**
     * Room for currentLesson; set from CopyRecorder when a downloaded copy is played, and it must
     * be non-null before openVideoAfterRecord reads its live id.
     */
    YQRoom currentRoom;
    /**
     * Passed through to the video message; the click handlers set it to true, but selectLesson
     * leaves whatever value it already holds.
     */
    private boolean autoPlay = true;

    /**
     * A logged-in user gets a loading indicator and a classroom request to the repository, with
     * this fragment handed to the callback; anyone else gets the login screen and any loading
     * indicator is hidden.
     */
    private void fetchClassroomAndOpen(YQLesson lesson) {
        if (LoginChecker.isLoggedIn()) {
            showLoading();

            Injection.provideLessonRepository().getCourseClassroom(courseQuery.getCourseId(), lesson, new ClassroomCallback(this));
        } else {
            lessonActivity.showLogin();
            hideLoading();
        }
    }

    public static YQLessonFragment newInstance() {
        return new YQLessonFragment();
    }

    @SuppressLint("InlinedApi")
    private void requestStoragePermissionThenDownload() {
        // Storage permissions are only requested on API 28 and below; newer versions go straight
        // to startDownloadOrPlay without asking.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            PermissionManager.getInstance().request(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback(this));
        } else {
            startDownloadOrPlay();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void playOrReserve() {
        // Server time is used rather than the device clock, so the reservation window can't be
        // changed by altering local time.
        final long curTimestamp = TimeUtils.getInstance().getServerTime();
        // Reservation screen only while the lesson is reserved and the window is still open, for
        // example end 1000 and server time 900; at 1000 or later the strict comparison falls
        // through to playback.
        if (currentLesson.getIsReserved() == 1 &&
                curTimestamp < currentLesson.getReservationEnd()) {
            openReservation(courseQuery, currentLesson);
        } else {
            requestStoragePermissionThenDownload();
        }
    }

    /**
     * Reached after the permission step, either directly or from onRequestPermissionsResult, and
     * needs currentLesson to be set. A downloaded lesson always plays from the local copy, even
     * when logged out. Otherwise a logged-out user gets the login prompt and a logged-in user
     * triggers a classroom fetch.
     */
    @SuppressLint("NewApi")
    final void startDownloadOrPlay() {
        // 未登陆用户, 如果有缓存，直接播放缓存视频
        if (!LoginChecker.isLoggedIn()) {
            if (ChatStatus.isDownloaded(currentLesson.getDownloadStatus())) {
                // The room comes from the local record, so no network request is made;
                // openVideoAfterRecord is called with hasComment true, which makes it look up
                // notes by this room's live id.
                currentRoom = new CopyRecorder().record(courseQuery.getCourseId(), currentLesson.getId());
                openVideoAfterRecord(false, true);
            } else {
                lessonActivity.showLogin();
                hideLoading();
            }
            return;
        }

        if (ChatStatus.isDownloaded(currentLesson.getDownloadStatus())) {
            currentRoom = new CopyRecorder().record(courseQuery.getCourseId(), currentLesson.getId());
            openVideoAfterRecord(false, true);
        } else {
            loadLesson(currentLesson);
        }
    }

    /**
     * Must run after rootView is inflated and lessonsDataModel and folderMode are set, since every
     * view lookup and the choice of branch depend on them.
     */
    @SuppressLint("NewApi")
    private void setupLessonList() {
        View emptyView = rootView.findViewById(R.id.empty_view);
        TextView tvDesc = emptyView.findViewById(android.support.v4.R.id.text);
        tvDesc.setText(R.string.course_no_record);

        if (folderMode) {
            folderListView = rootView.findViewById(R.id.lesson_list_folder);
            // The recycler list is hidden here; the flat branch only makes it visible, so the
            // folder list's visibility is left as the layout defines it.
            rootView.findViewById(R.id.lesson_list).setVisibility(View.GONE);
            folderListView.setVisibility(View.VISIBLE);

            folderAdapter = new YQLessonExpandableTabAdapter(lessonActivity, this.courseQuery);
            folderAdapter.setGroups(lessonsDataModel.getFolderLessons());
            folderAdapter.setChildren(lessonsDataModel.getGroupedLessons());
            folderAdapter.setProgress(this.courseQuery.getProgress().getLessonsData());
            folderListView.setAdapter(folderAdapter);
            folderListView.setOnChildClickListener(this);

            // Every group is expanded at once. scrollToCurrentLesson relies on this, because its
            // flat position counts all children of the earlier groups.
            for (int groupPosition = 0; groupPosition < lessonsDataModel.getFolderLessons().size(); groupPosition++) {
                folderListView.expandGroup(groupPosition);
            }

            emptyView.setVisibility(folderAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            lessonAdapter = new YQLessonListAdapter(getActivity(), this.courseQuery);
            lessonAdapter.setSelectable(true);
            lessonAdapter.setOnItemClickListener(this);

            lessonAdapter.setItems(lessonsDataModel.getAllLessons());
            // Only the flat branch checks for missing progress; the folder branch reads
            // getProgress() directly.
            if (courseQuery.getProgress() != null) {
                lessonAdapter.setProgress(this.courseQuery.getProgress().getLessonsData());
            }
            // Called after items and progress are set, in the same order as onStart uses.
            lessonAdapter.prepare();

            lessonRecyclerView = rootView.findViewById(R.id.lesson_list);
            lessonRecyclerView.setVisibility(View.VISIBLE);
            lessonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            lessonRecyclerView.setItemAnimator(new DefaultItemAnimator());
            lessonRecyclerView.setAdapter(lessonAdapter);

            emptyView.setVisibility(lessonAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns whichever view setupLessonList created; before onCreateView has run, or after it
     * returned early, this is null.
     */
    @Override
    public View getListView() {
        if (folderMode)
            return folderListView;
        else
            return lessonRecyclerView;
    }

    public YQLessonListAdapter getLessonAdapter() {
        return lessonAdapter;
    }

    public YQLessonExpandableTabAdapter getFolderAdapter() {
        return folderAdapter;
    }

    /**
     * Scrolls to the last lesson watched in this course, as recorded by CourseCacheManager; an id
     * of 0 means nothing is recorded and nothing happens.
     */
    public void scrollToCurrentLesson() {
        if (this.courseQuery == null)
            return;

        final int leaningId = CourseCacheManager.getInstance().getLastWatchId(this.courseQuery.getCourseId());
        if (leaningId == 0)
            return;

        if (lessonsDataModel.getLeafLessons(false) == null)
            return;

        // 找到当前的 lesson
        YQLesson curLesson = null;
        // Looks up the lesson among the leaf lessons only so that its parent id can name its
        // folder; curLesson stays null when the id is not found.
        for (YQLesson lesson : lessonsDataModel.getLeafLessons(false)) {
            if (lesson.getId() == leaningId) {
                curLesson = lesson;
                break;
            }
        }

        if (folderMode) {
            if (folderAdapter == null || folderAdapter.isEmpty())
                return;
            // Defaults to the first folder when the lesson or its parent is not found, and
            // lessonPosition likewise defaults to 0.
            int folderPosition = 0;
            // 根据 parent_id 找到 folder 的位置, 展开 group
            for (int i = 0; i < lessonsDataModel.getFolderLessons().size(); i++) {
                if (curLesson != null && curLesson.getParentId() == lessonsDataModel.getFolderLessons().get(i).getId()) {
                    folderPosition = i;
                    break;
                }
            }

            /**
             * 前 folderPosition 的 group 中, child 的数量
             */
            int offsetTotal = 0;
            for (int i = 0; i < folderPosition; i++) {
                offsetTotal += lessonsDataModel.getGroupedLessons().get(i).size();
            }

            ArrayList <YQLesson> lessonList = lessonsDataModel.getGroupedLessons().get(folderPosition);
            int lessonPosition = 0;
            for (int j = 0; j < lessonList.size(); j++) {
                if (leaningId == lessonList.get(j).getId()) {
                    lessonPosition = j;

                    break;
                }
            }
            folderListView.expandGroup(folderPosition, false);
            /**
             * folderPosition : 当前 folder 上面 folder 的数量
             * offsetTotal: 前 folderPosition 的 group 中, child 的数量
             * lessonPosition: 当前 child 在该 folder 中, 的 position
             */
            folderListView.smoothScrollToPosition(folderPosition + offsetTotal + lessonPosition + 1);
        } else {
            if (lessonAdapter == null || lessonAdapter.getItemCount() == 0)
                return;

            ArrayList <YQLesson> lessons = lessonsDataModel.getAllLessons();
            // Scrolls to the first index whose id matches; with no match nothing scrolls.
            for (int i = 0; i < lessons.size(); i++) {
                if (leaningId == lessons.get(i).getId()) {
                    lessonRecyclerView.scrollToPosition(i);

                    break;
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 22 comes back from the video screen started by openVideo.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK marks the returned lesson finished; a lesson id of 0 matches no real
                // lesson and nothing is changed.
                int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);

                if (folderMode)
                    markLessonInFolder(lessonId, false);
                else
                    markLessonInList(lessonId, false);
            }

            // Checked separately from the result code, so a comment is recorded even when the
            // video screen did not return RESULT_OK.
            if (data != null && data.hasExtra("INTENT_HAS_COMMENT")) {
                int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);

                if (folderMode)
                    markLessonInFolder(lessonId, true);
                else
                    markLessonInList(lessonId, true);
            }
        } else if (requestCode == 52) {
            // Request 52 comes back from the reservation screen. The course is read again from the
            // cache and replaces courseQuery, and the entry for currentLesson is copied into the
            // progress before the adapter is refreshed.
            this.courseQuery = CourseCacheManager.getInstance().getCourse(this.courseQuery.getCourseId());
            updateProgress(this.courseQuery.getProgress().getLessonDataById(currentLesson.getId()));

            // Whichever adapter exists is refreshed. In folder mode lessonAdapter is never
            // created.
            if (lessonAdapter != null) {
                lessonAdapter.setProgress(this.courseQuery.getProgress().getLessonsData());
                lessonAdapter.notifyDataSetChanged();
            } else if (folderAdapter != null) {
                folderAdapter.setProgress(this.courseQuery.getProgress().getLessonsData());
                folderAdapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQLessonListActivity, otherwise this cast throws; onCreateView and
        // the click paths use it for the view model, login, access messages and starting screens.
        lessonActivity = (YQLessonListActivity) context;
    }

    @Override
    @SuppressLint("NewApi")
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, view, groupPosition, childPosition);
        // Negative positions are treated as not handled; the positions are tracked one after the
        // other, group first.
        if (groupPosition >= 0 && childPosition >= 0) {
            ClickTracker.getInstance().trackPosition(groupPosition);
            ClickTracker.getInstance().trackPosition(childPosition);

            // currentLesson is replaced before the access check, so a denied tap still changes it.
            currentLesson = (YQLesson) folderAdapter.getChild(groupPosition, childPosition);
            LessonPermissionChecker.AccessResult accessResult = lessonAccessChecker.check(currentLesson);
            if (!accessResult.isAllowed()) {
                lessonActivity.handleAccessDenied(0, accessResult.getMessage());

                // A denied lesson passes the checker's message to the activity with code 0 and
                // returns false, so the list's default child-click handling is not suppressed.
                return false;
            }

            autoPlay = true;

            playOrReserve();

            return true;
        } else {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lesson, container, false);

        // The view model is scoped to the activity, so this fragment reads the same course the
        // activity holds; with no course the blank view is returned and no list is set up.
        YQLessonListViewModel viewModel = ViewModelProviders.of(lessonActivity).get(YQLessonListViewModel.class);
        courseQuery = viewModel.getMyCourseQuery();

        if (courseQuery == null) {
            return rootView;
        }

        lessonsDataModel = courseQuery.getLessonsDataModel();
        lessonAccessChecker = new LessonPermissionChecker(courseQuery, lessonActivity);
        videoMessageBuilder = new VideoIntentBuilder(courseQuery, lessonActivity);

        // folderMode is fixed here for the fragment's lifetime; setupLessonList depends on it
        // being set first.
        folderMode = lessonsDataModel.isFolderPresent();
        setupLessonList();

        // Receives both adapters even though one of them is null, depending on folderMode.
        LessonListPresenter lessonListPresenter = new LessonListPresenter(this.courseQuery, folderAdapter, lessonAdapter);
        // The batch download callback is only connected when the activity already has its dialog.
        if (lessonActivity.getBatchDownloadDialog() != null)
            lessonActivity.getBatchDownloadDialog().setDownloadCallback(lessonListPresenter.getDownloadCallback());

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which for the storage request is the write permission;
        // the result is also forwarded to PermissionManager after the superclass call.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownloadOrPlay();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestResult(permissions, grantResults);
    }

    /**
     * Each time the fragment starts, the existing adapters are rebound to the current lesson data,
     * so changes made on other screens show up when the user returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (lessonAdapter != null) {
            lessonAdapter.setItems(lessonsDataModel.getAllLessons());
            lessonAdapter.prepare();
            lessonAdapter.notifyDataSetChanged();
        }

        if (folderAdapter != null) {
            folderAdapter.setGroups(lessonsDataModel.getFolderLessons());
            folderAdapter.setChildren(lessonsDataModel.getGroupedLessons());
            folderAdapter.setProgress(this.courseQuery.getProgress().getLessonsData());
            // The folder adapter is also reset before the refresh.
            folderAdapter.reset();
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLessonItemClick(YQLesson lesson, int position) {
        // Negative positions are ignored before anything is tracked.
        if (position < 0) {
            return;
        }

        ClickTracker.getInstance().trackPosition(position);

        LessonPermissionChecker.AccessResult accessResult = lessonAccessChecker.check(lesson);
        if (!accessResult.isAllowed()) {
            lessonActivity.handleAccessDenied(0, accessResult.getMessage());

            return;
        }

        // Unlike onChildClick, currentLesson only changes after access is granted.
        this.currentLesson = lesson;
        autoPlay = true;

        playOrReserve();
    }

    private void updateProgress(YQLessonDataInProgress lessonDataInProgress) {
        YQCourse course = this.courseQuery;

        // The progress update is skipped when there is no course or no progress; otherwise the
        // matching lesson entry is replaced.
        if (course != null && course.getProgress() != null) {
            this.courseQuery.getProgress().updateLessonData(lessonDataInProgress);
        }
    }

    private void markLessonInFolder(int lessonId, boolean hasComment) {
        if (folderAdapter == null)
            return;

        // The break only leaves the inner loop, so a matching id in a later folder is also marked
        // and saved.
        for (int i = 0; i < folderAdapter.getGroupCount(); i++) {
            for (int j = 0; j < folderAdapter.getChildrenCount(i); j++) {
                if (lessonId == ((YQLesson) folderAdapter.getChild(i, j)).getId()) {
                    if (hasComment)
                        ((YQLesson) folderAdapter.getChild(i, j)).setCommented(true);
                    else
                        ((YQLesson) folderAdapter.getChild(i, j)).setFinished(true);
                    folderAdapter.notifyDataSetChanged();

                    // The changed lesson is saved to the course cache under this course id, so the
                    // finished or commented flag persists.
                    CourseCacheManager.getInstance().saveLesson((YQLesson) folderAdapter.getChild(i, j), courseQuery.getCourseId());

                    break;
                }
            }
        }
    }

    private void markLessonInList(int lessonId, boolean hasComment) {
        if (lessonAdapter == null)
            return;

        // Only the first matching row is changed, and just that row is redrawn.
        for (int i = 0; i < lessonAdapter.getItems().size(); i++) {
            if (lessonId == lessonAdapter.getItem(i).getId()) {
                if (hasComment) {
                    lessonAdapter.getItem(i).setCommented(true);
                } else {
                    lessonAdapter.getItem(i).setFinished(true);
                }
                lessonAdapter.notifyItemChanged(i);

                CourseCacheManager.getInstance().saveLesson(lessonAdapter.getItem(i), courseQuery.getCourseId());
                break;
            }
        }
    }

    protected void openReservation(YQCourse course, YQLesson lesson) {
        Intent intent = new Intent(getActivity(), YQReservationActivity.class);
        intent.putExtra("INTENT_COURSE_DETAILS", course);
        intent.putExtra("INTENT_LESSON_DETAIL", lesson);

        // The VIP flag is true when the user's course status is 4 or 2.
        intent.putExtra("INTENT_LESSON_LIST_FROM_VIP", courseQuery.getUserCourseStatus() == 4 || courseQuery.getUserCourseStatus() == 2);
        // Started through the activity with request 52, the code handled in onActivityResult.
        lessonActivity.startActivityForResult(intent, 52);
    }

    /**
     * Public entry for opening a lesson from outside the lists; runs the same access check as a
     * tap but keeps the current autoPlay value.
     */
    public void selectLesson(YQLesson lesson) {
        currentLesson = lesson;

        LessonPermissionChecker.AccessResult accessResult = lessonAccessChecker.check(currentLesson);
        if (accessResult.isAllowed()) {
            playOrReserve();
        } else {
            lessonActivity.handleAccessDenied(0, accessResult.getMessage());
        }
    }

    public void loadLesson(YQLesson lesson) {
        fetchClassroomAndOpen(lesson);
    }

    @SuppressLint("NewApi")
    public void openVideoAfterRecord(final boolean isCCDriver, final boolean hasComment) {
        // 请求视屏上报
        JSONArray data = new JSONArray();
        // The report payload is an array of strings in a fixed order: lesson id, course id, and
        // then "1" or "0" for whether the course is after-sale. It is sent with event 36.
        data.put(String.valueOf(currentLesson.getId()));
        data.put(String.valueOf(courseQuery.getCourseId()));

        courseQuery.getStatus();
        if (courseQuery.isAfterSale() == false) {
            data.put(String.valueOf(0));
        } else {
            data.put(String.valueOf(1));
        }

        lessonActivity.reportActiveLog(36, data);

        // When hasComment is true, the lesson's note flag comes from whether DownloadMatcher holds
        // entries for the room's live id; this needs currentRoom to be set.
        if (hasComment) {
            String liveId = currentRoom.getLiveId();
            boolean hasNote = !DownloadMatcher.findByLiveId(liveId).isEmpty();

            currentLesson.setHasNote(hasNote);
        }

        NightModeManager.getInstance().update(this.courseQuery);
        // isCCDriver is passed into openVideo's isFinished parameter; the loading indicator is
        // hidden only after the video screen is started.
        openVideo(currentLesson, currentRoom, hasComment, isCCDriver, autoPlay);
        hideLoading();
    }

    protected void openVideo(YQLesson lesson, YQRoom room, boolean hasComment, boolean isFinished, boolean autoPlay) {
        YQVideoIntentMessage message = videoMessageBuilder.build(lesson, room, hasComment, isFinished, autoPlay);

        Intent intent;

        // The lesson's own isCCDriver flag chooses the transition screen over the plain video
        // screen; the isFinished argument has no part in this choice.
        if (lesson.isCCDriver()) {
            intent = new Intent(getActivity(), YQVideoTransitionActivity.class);
        } else {
            intent = new Intent(getActivity(), YQVideoActivity.class);
        }

        Bundle configBundle = new Bundle();
        // The message travels in a bundle under the key INTENT_VIDEO_MESSAGE.
        configBundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        intent.putExtras(configBundle);

        // Request 22 is the code that onActivityResult uses to mark the lesson finished or
        // commented.
        lessonActivity.startActivityForResult(intent, 22);
    }
}
