/*
 * Shows a bottom dialog where the user picks lessons of a course and downloads them in one batch,
 * then tracks each download's progress, finish or failure on the lesson rows. The host activity's
 * view model supplies the course query, and its chapter mode decides whether the lessons appear in
 * an expandable grouped list or a flat recycler list. Pressing download checks the network, asks
 * for storage permission on older platforms, shows the activity's loading dialog and fetches
 * classroom data for the selected lessons. Size callbacks are summed and compared with free
 * storage before a confirm dialog or an out-of-space dialog appears. Both download managers report
 * back through this fragment's DownloadCallback methods, which update the matching lesson rows and
 * forward the events to an optional DownloadListener.
 */
package com.zalravia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravia.activity.course.YQLessonListActivity;
import com.zalravia.activity.course.viewmodel.YQLessonListViewModel;
import com.zalravia.activity.course.viewmodel.YQLessonsDataModel;
import com.zalravia.activity.mine.YQPelroViaActivity;
import com.zalravia.adapter.DownloadLessonAdapter;
import com.zalravia.adapter.ExpandableDownloadAdapter;
import app.util.CacheManager;
import com.zalravia.core.record.CopyRecorder;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseClassroomModel2;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.video.download.callback.DownloadCallback;
import com.zalravia.media.download.manager.CcDownloadManager;
import com.zalravia.video.download.manager.DownloadManagerBuilder;
import com.zalravia.core.live.model.LiveRequest;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * description 一键下载fragment
 */

public class YQBatchDownloadDialogFragment extends DialogFragment implements View.OnClickListener, DownloadCallback {
    /**
     * Set in onAttach; every dialog, toast, loading indicator and service lookup goes through it,
     * so the fragment must be attached before any of those methods run.
     */
    protected YQLessonListActivity activity;
    /**
     * Both managers are built in onCreateView with this fragment as their callback, and
     * bindCourseQuery sets the callback again.
     */
    CcDownloadManager genseeDownloader;
    CcDownloadManager ccDownloader;
    /**
     * Holds the classroom data for the selected lessons; submitDownloadTasks and onSizeCalculated
     * read their two room lists from it, and onSizeCalculated does not check it for null.
     */
    YQCourseClassroomModel2 classroomModel;
    /**
     * Running total of the sizes reported by onSizeCalculated, paired with finishedCount; both go
     * back to zero once a storage check has been made.
     */
    private long finishedSize;
    private int finishedCount;
    private DownloadListener downloadListener;
    private CloseListener closeListener;
    private Button downloadButton;
    private DownloadLessonAdapter listAdapter;
    private ExpandableDownloadAdapter expandableAdapter;
    private YQMyCourseQuery courseQuery;
    private YQLessonListViewModel viewModel;
    private Toast toast;
    /**
     * Set before the classroom fetch on newer platforms, and reused as a one-shot gate:
     * onTaskAdded shows its result toast only while it is true and then clears it.
     */
    boolean storagePermissionGranted;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Rebinds the dialog to a new course query, points both managers' callbacks back at this
     * fragment, and refreshes whichever adapter exists. In chapter mode with an expandable adapter
     * present, that adapter gets the new groups and children and the method returns; in any other
     * case it falls through to the flat list adapter, if there is one.
     */
    public void bindCourseQuery(YQMyCourseQuery courseQuery) {
        this.courseQuery = courseQuery;
        YQLessonsDataModel m = this.courseQuery.getLessonsDataModel();
        ArrayList<YQLesson> lessonList = m.getLessonList();
        //更新弹窗中的课时列表
        if (genseeDownloader != null)
            genseeDownloader.setCallback(this);
        if (ccDownloader != null)
            ccDownloader.setCallback(this);

        if (m.isChapterMode()) {
            if (expandableAdapter != null) {
                //显示折叠列表
                expandableAdapter.setGroupData(m.getGroupData());
                expandableAdapter.setChildData(m.getChildData());
                expandableAdapter.refreshSelection();
                expandableAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (listAdapter != null) {
            listAdapter.setLessons(lessonList);
            listAdapter.refreshSelection();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始下载
     */
    private void requestStoragePermission() {
        // API level 28 and below need the runtime read/write external storage grant, which is
        // handled by PermissionCallback; above 28 the flag is set directly and the fetch starts at
        // once.
        if (Build.VERSION.SDK_INT <= 28) {
            //获取读写SD卡权限
            PermissionManager.getInstance().requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionCallback(this));
        } else {
            storagePermissionGranted = true;
            startCourseClassroomFetch();
        }
    }

    /**
     * 开始下载
     */
    final void submitDownloadTasks() {
        // With no classroom data there is nothing to queue, so only the loading dialog is closed.
        if (classroomModel == null) {
            activity.dismissLoadingDialog();
            return;
        }
        // Each non-empty room list becomes LiveRequest tasks for its own manager. The loading
        // dialog is closed here only when both lists are empty; otherwise it stays up after the
        // tasks are handed over.
        List<YQRoom> ccDownloads = classroomModel.getCCDownloadLessons();
        List<YQRoom> genseeDownloads = classroomModel.getGenseeDownloadLessons();
        if (ccDownloader != null && !ccDownloads.isEmpty()) {
            ccDownloader.addTasks(toDownloadTasks(ccDownloads));
        }
        if (genseeDownloader != null && !genseeDownloads.isEmpty()) {
            genseeDownloader.addTasks(toDownloadTasks(genseeDownloads));
        }
        if (ccDownloads.isEmpty() && genseeDownloads.isEmpty())
            activity.dismissLoadingDialog();
    }

    /**
     * 下载确认弹窗
     */
    private void showNetworkDownloadConfirm(long storage) {
        // Picks the wording for the current network: a null active network or any type other than
        // Wi-Fi gets the mobile-network text. The size shown is the summed download size, not the
        // doubled amount used in the space check.
        int resource = R.string.in_wifi_network;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI)
            resource = R.string.in_mobile_network;
        activity.showTipDialog(0, activity.getString(R.string.lesson_download,
                activity.getString(resource), formatSize(storage)),
                R.string.confirm_download, R.string.cancel, new ConfirmDownloadListener(this), null);
    }

    /**
     * Free space in bytes on the download directory, computed as available blocks times block
     * size.
     */
    private long getAvailableStorage() {
        StatFs stat = new StatFs(CacheManager.getInstance().getDownloadDir());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * description 空间不足弹窗
     *
     */
    private void showInsufficientSpaceDialog(long needDownloadStorage) {
        // The message combines the required size with the free space reported by formatStorageSize
        // for the same download directory. The dialog has one button, handled by
        // InsufficientSpaceListener.
        String message = activity.getResources().getString(R.string.batch_download_insufficient_remaining_space,
                formatSize(needDownloadStorage), formatStorageSize(CacheManager.getInstance().getDownloadDir()));
        activity.showTipDialog(0, message, 0,
                R.string.known, new InsufficientSpaceListener(this), null);
    }

    /**
     * 跳转到缓存管理界面
     */
    private void openDownloadManager() {
        // Opens the download management screen and tags the intent with this fragment's name under
        // the INTENT_FORWARD_TAG extra.
        Intent intent = new Intent(activity, YQPelroViaActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQBatchDownloadDialogFragment");
        activity.startActivity(intent);
    }

    /**
     * 全部下载弹窗
     */
    final void showAllTranscriptionalDialog() {
        // Single-button dialog handled by AllTranscriptionalListener, while the partial variant
        // below offers continue and cancel with their own listeners.
        activity.showTipDialog(0, activity.getString(R.string.batch_download_all_transcriptional), 0,
                R.string.known, new AllTranscriptionalListener(this), null);
    }

    final void showPartTranscriptionalDialog() {
        activity.showTipDialog(0, activity.getString(R.string.batch_download_part_transcriptional), R.string.continue_download, R.string.cancel, new ContinueDownloadListener(this), new CancelDownloadListener(this));
    }

    /**
     * Clears the current selection in whichever adapter matches the chapter mode, disables the
     * download button and ends page tracking before the normal dismissal. It needs courseQuery,
     * the adapter for the current mode and downloadButton to exist, so it relies on initViews
     * having run fully.
     */
    @Override
    public void dismiss() {
        YQLessonsDataModel m = this.courseQuery.getLessonsDataModel();
        if (m.isChapterMode()) {
            if (expandableAdapter.getSelectedLessons().size() > 0) {
                expandableAdapter.getSelectedLessons().clear();
                expandableAdapter.notifyDataSetChanged();
            }
        } else {
            if (listAdapter.getSelectedLessons().size() > 0) {
                listAdapter.getSelectedLessons().clear();
                listAdapter.notifyDataSetChanged();
            }
        }

        //将下载按钮置为不可用状态
        this.downloadButton.setEnabled(false);
        ClickTracker.getInstance().onPageEnd("YQBatchDownloadDialogFragment");
        super.dismiss();
    }

    /**
     * Shows the loading dialog, collects the selected lessons from the adapter for the current
     * mode, and asks the lesson repository for classroom data for the course. The result comes
     * back through CourseClassroomCallback.
     */
    public void startCourseClassroomFetch() {
        activity.showLoadingDialog();
        ArrayList<YQLesson> uncheckedLessonList = null;
        YQLessonsDataModel m = this.courseQuery.getLessonsDataModel();

        // If the adapter for the current mode is missing, the loading dialog is closed and the
        // list stays null, but the repository request below is still made.
        if (m.isChapterMode()) {
            if (expandableAdapter != null)
                uncheckedLessonList = expandableAdapter.getSelectedLessons();
            else
                activity.dismissLoadingDialog();
        } else {
            if (listAdapter != null)
                uncheckedLessonList = listAdapter.getSelectedLessons();
            else
                activity.dismissLoadingDialog();
        }

        //获取选中课时的信息
        Injection.provideLessonRepository()
                .getCourseClassroom2(this.courseQuery.getCourseData().getId(), uncheckedLessonList, new CourseClassroomCallback(this));
    }

    /**
     * The no-title feature is requested before super because DialogFragment.onActivityCreated sets
     * the dialog's content view, and requestFeature must come before that. The window then sits at
     * the bottom with the sheet animation, a transparent background and full-screen size.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams mParams = getDialog().getWindow().getAttributes();
        mParams.gravity = Gravity.BOTTOM;
        mParams.windowAnimations = R.style.bottom_sheet_animation;
        getDialog().getWindow().setAttributes(mParams);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The cast makes YQLessonListActivity the only valid host, and any other context throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (YQLessonListActivity) context;
    }

    /**
     * Handles the three header and footer buttons by view id: close, download management and
     * download.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.batch_download_close) {
            // closeListener must be set before the close button is pressed, because it is called
            // without a null check.
            this.closeListener.onClose();
            this.dismiss();
        } else if (i == R.id.batch_download_management) {
            // Rapid repeated taps on the management entry show a toast instead of opening the
            // screen again.
            if (FastClickChecker.isFastClick()) {
                showToast(activity.getString(R.string.fast_text));
                return;
            }
            openDownloadManager();
        } else if (i == R.id.batch_download_download) {
            // The network check comes first, so no permission request, loading dialog or fetch
            // happens while offline.
            if (!LoginChecker.isNetworkConnected()) {
                Toast.makeText(activity, R.string.no_network_message, Toast.LENGTH_SHORT).show();
                return;
            }
            requestStoragePermission();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model is taken from the activity so the dialog shares the activity's course
        // query. Both managers are created before initViews, so their callbacks are in place by
        // the time the lists are shown.
        View view = inflater.inflate(R.layout.popupwindow_batch_download, container, false);
        viewModel = ViewModelProviders.of(activity).get(YQLessonListViewModel.class);
        genseeDownloader = new DownloadManagerBuilder().buildGenseeManager("", this);
        ccDownloader = new DownloadManagerBuilder().buildCcManager(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        //用于统计页面打开次数
        ClickTracker.getInstance().onPageStart("YQBatchDownloadDialogFragment");
    }

    /**
     * 初始化弹窗中的视图和课时列表
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(View view) {
        courseQuery = viewModel.getCourseQuery();
        if (courseQuery == null)
            return;
        YQLessonsDataModel m = courseQuery.getLessonsDataModel();
        ArrayList<YQLesson> lessonList = m.getLessonList();

        ImageView closeView = (ImageView) view.findViewById(R.id.batch_download_close);
        TextView managementView = (TextView) view.findViewById(R.id.batch_download_management);
        closeView.setOnClickListener(this);
        managementView.setOnClickListener(this);

        downloadButton = (Button) view.findViewById(R.id.batch_download_download);
        // The button background is a drawable resolved from a theme attribute, so it follows the
        // active theme.
        downloadButton.setBackground(ContextCompat.getDrawable(activity, getDownloadButtonTheme(activity).resourceId));
        downloadButton.setOnClickListener(this);

        // In chapter mode only the expandable list is made visible; otherwise only the recycler
        // list is, so exactly one of the two adapters gets created.
        if (m.isChapterMode()) {
            ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.batch_download_expandable_list_view);
            listView.setVisibility(View.VISIBLE);

            expandableAdapter = new ExpandableDownloadAdapter(activity, courseQuery);
            expandableAdapter.setGroupData(m.getGroupData());
            expandableAdapter.setChildData(m.getChildData());
            expandableAdapter.setOnItemClickListener(new ExpandableChildClickListener(this));
            listView.setAdapter(expandableAdapter);

            // Expands one group for each chapter, so every chapter opens with its lessons showing.
            for (int i = 0; i < m.getChapters().size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            listAdapter = new DownloadLessonAdapter(activity, courseQuery);
            listAdapter.setLessons(lessonList);

            YQBaseRecyclerView listView = (YQBaseRecyclerView) view.findViewById(R.id.batch_download_list);
            listView.setVisibility(View.VISIBLE);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setItemAnimator(new DefaultItemAnimator());

            listAdapter.setOnItemClickListener(new ListItemClickListener(this));
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * Intentionally empty: this fragment takes no action when a manager reports it is prepared.
     */
    @Override
    public void onPrepared() {

    }

    /**
     * 修改下载状态，并显示当前下载进度
     */
    @Override
    public void onTaskProgress(String id, int progress) {
        // Every progress tick is forwarded to the listener and marks the matching lesson with
        // status 200, the value updateLessonStatus treats as downloading.
        if (downloadListener != null)
            downloadListener.onDownloadProgress(id, progress);
        updateLessonStatus(200, id);
    }

    /**
     * 下载完成保存copy.rec文件
     */
    @Override
    public void onTaskFinished(String id, String copyRecFilePathName) {
        // The copy record is saved before the listener hears about it and before the lesson is
        // marked with status 600, which updateLessonStatus treats as completed.
        new CopyRecorder().saveRecord(id, copyRecFilePathName);
        if (downloadListener != null)
            downloadListener.onDownloadSaved(id, copyRecFilePathName);
        updateLessonStatus(600, id);
    }

    /**
     * 下载失败
     */
    @Override
    public void onTaskFailed(String id, String errorInfo) {
        // A final failure reports 0 where onTaskError reports the current retry count; both mark
        // the lesson with status 400, the failed case that also shows a toast.
        if (downloadListener != null)
            downloadListener.onDownloadError(id, 0);
        updateLessonStatus(400, id);
    }

    @Override
    public void onTaskError(String id, int currentRetry) {
        if (downloadListener != null)
            downloadListener.onDownloadError(id, currentRetry);
        updateLessonStatus(400, id);
    }

    /**
     * 添加下载任务的结果回调，根据结果码提示用户
     */
    @SuppressLint("ShowToast")
    @Override
    public void onTaskAdded(String s, int errorcode) {
        // Every added task is reported as progress 0 and marked downloading whatever its result
        // code. The switch only chooses the text of the one toast.
        if (downloadListener != null)
            downloadListener.onDownloadProgress(s, 0);
        updateLessonStatus(200, s);
        try {
            String message;
            // Codes 1 and 2 share a message, and 7 and 12 both map to the download-failed text.
            // Any other code is put into the generic error_code string.
            switch (errorcode) {
                case 6:
                    message = activity.getString(R.string.downloading_url_null);
                    break;
                case 1:
                case 2:
                    message = activity.getString(R.string.already_in_the_download_queue);
                    break;
                case 0:
                    message = activity.getString(R.string.add_my_course_offline_course);
                    break;
                case 9:
                    message = activity.getString(R.string.sdcard_or_file_dir_unable);
                    break;
                case 7:
                    message = activity.getString(R.string.download_fail);
                    break;
                case 3:
                    message = activity.getString(R.string.sdcard_error);
                    break;
                case 12:
                    message = activity.getString(R.string.download_fail);
                    break;
                default:
                    message = activity.getString(R.string.error_code, errorcode);
                    break;
            }
            // Only the first task added after the flag was set shows a toast. With many tasks
            // queued from both managers, the later results stay silent.
            if (storagePermissionGranted) {
                showToast(message);
                storagePermissionGranted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取到下载大小后判断剩余空间
     */
    @Override
    public void onSizeCalculated(long size) {
        // When both room lists have work, each manager reports separately, so the check waits for
        // the second report. For example, 100 MB and then 50 MB reports give 150 MB, and 300 MB of
        // free space is required. With only one kind of work, the single report is checked at
        // once.
        activity.dismissLoadingDialog();
        finishedCount++;
        finishedSize += size;
        if (!classroomModel.getGenseeDownloadLessons().isEmpty() && !classroomModel.getCCDownloadLessons().isEmpty()) {
            // 两种下载都有任务时，等两次回调都到达后再判断
            if (finishedCount == 2) {
                // Double the download size is required in free space before the confirm dialog
                // appears, and the out-of-space dialog also quotes the doubled figure.
                if (finishedSize * 2L > getAvailableStorage()) {
                    showInsufficientSpaceDialog(finishedSize * 2L);
                } else {
                    showNetworkDownloadConfirm(finishedSize);
                }
                finishedSize = 0L;
                finishedCount = 0;
            }
        } else {
            if (finishedSize * 2L > getAvailableStorage()) {
                showInsufficientSpaceDialog(finishedSize * 2L);
            } else {
                showNetworkDownloadConfirm(finishedSize);
            }
            finishedCount = 0;
            finishedSize = 0L;
        }
    }

    @Override
    public void onError(String message) {
        activity.dismissLoadingDialog();
        showToast(message);
    }

    @SuppressLint("ShowToast")
    private void showToast(String message) {
        // Keeps one Toast and only swaps its text, so quick messages replace each other instead of
        // queuing. It is built from the application context.
        if (toast == null)
            toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        else
            toast.setText(message);
        toast.show();
    }

    /**
     * 更新课时下载状态
     */
    private void updateLessonStatus(int downloadStatus, String downloadId) {

        boolean isExpandableMode;
        YQLesson targetLesson = null;
        try {
            if (courseQuery.getLessonsDataModel().isChapterMode()) {
                isExpandableMode = true;
                // A lesson matches only when CopyRecorder has a room for the course and lesson id,
                // the data model still contains the lesson, and the room's live id is not null.
                // The break leaves only the child loop, so later groups are still scanned.
                for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
                    for (int j = 0; j < expandableAdapter.getChildrenCount(i); j++) {
                        YQRoom room = new CopyRecorder().findRoom(courseQuery.getCourseData().getId(),
                                ((YQLesson) expandableAdapter.getChild(i, j)).getId());
                        boolean flag = courseQuery.getLessonsDataModel().containsLesson(courseQuery.getCourseId(),
                                ((YQLesson) expandableAdapter.getChild(i, j)).getId());
                        if (room != null && flag && room.getLiveId() != null) {
                            if (downloadId.equals(room.getLiveId())) {
                                targetLesson = (YQLesson) expandableAdapter.getChild(i, j);
                                targetLesson.setDownloadStatus(downloadStatus);
                                expandableAdapter.notifyDataSetChanged();
                                expandableAdapter.getSelectedLessons().remove(targetLesson);
                                break;
                            }
                        }
                    }
                }
            } else {
                isExpandableMode = false;
                // The flat list uses the same match rules, but only the changed row is refreshed
                // instead of the whole list.
                for (int i = 0; i < listAdapter.getLessons().size(); i++) {
                    YQRoom room = new CopyRecorder().findRoom(courseQuery.getCourseData().getId(),
                            ((YQLesson) listAdapter.getLessons().get(i)).getId());
                    boolean lessonInList = courseQuery.getLessonsDataModel().containsLesson(courseQuery.getCourseId(),
                            ((YQLesson) listAdapter.getLessons().get(i)).getId());
                    if (room != null && lessonInList && room.getLiveId() != null) {
                        if (downloadId.equals(room.getLiveId())) {
                            targetLesson = (YQLesson) listAdapter.getLessons().get(i);
                            listAdapter.getItem(i).setDownloadStatus(downloadStatus);
                            listAdapter.notifyItemChanged(i);
                            listAdapter.getSelectedLessons().remove(targetLesson);
                            break;
                        }
                    }
                }
            }

            // An id with no matching lesson changes nothing, not even the button state.
            if (targetLesson == null)
                return;

            //判断弹窗信息列表长度，如果长度为零，则把下载按钮置为不可用状态
            boolean isEmpty = isExpandableMode ? (expandableAdapter.getSelectedLessons().size() == 0) : (listAdapter.getSelectedLessons().size() == 0);
            if (isEmpty)
                updateDownloadButtonState(false);

            // 100 and 200 go to the downloading hook, 300 to the paused hook, 600 to the completed
            // hook and 400 to the failed hook, and only the failed case adds a toast with the
            // lesson name. Any other value only updates the status and the selection.
            switch (downloadStatus) {
                case 100:
                case 200:
                    if (isExpandableMode)
                        expandableAdapter.onLessonDownloading(targetLesson);
                    else
                        listAdapter.onLessonDownloading(targetLesson);
                    break;
                case 300:
                    if (isExpandableMode)
                        expandableAdapter.onLessonPaused(targetLesson);
                    else
                        listAdapter.onLessonPaused(targetLesson);
                    break;
                case 600:
                    if (isExpandableMode)
                        expandableAdapter.onLessonCompleted(targetLesson);
                    else
                        listAdapter.onLessonCompleted(targetLesson);
                    break;
                case 400:
                    if (isExpandableMode)
                        expandableAdapter.onLessonFailed(targetLesson);
                    else
                        listAdapter.onLessonFailed(targetLesson);
                    showToast(targetLesson.getName() + activity.getString(R.string.download_fail));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新下载按钮状态
     */
    private void updateDownloadButtonState(boolean isActive) {
        // Picks the text colour from one of two theme attributes, depending on whether the button
        // is enabled.
        TypedValue color = isActive ? ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_b2c0d4) : ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_425371);
        this.downloadButton.setTextColor(ContextCompat.getColor(activity, color.resourceId));
        this.downloadButton.setEnabled(isActive);
    }

    private TypedValue getDownloadButtonTheme(Context c) {
        return ViewStyler.getInstance().resolveAttrValue(c, R.attr.pop_common_start_exam_green);
    }

    /**
     * Turns each room into a request carrying the room's live id, client code, course, lesson and
     * room ids, plus the current user's name. An empty list gives an empty task list.
     */
    private List<LiveRequest> toDownloadTasks(List<YQRoom> rooms) {
        List<LiveRequest> tasks = new ArrayList<>();
        for (YQRoom room : rooms) {
            LiveRequest task = new LiveRequest();
            task.setLiveId(room.getLiveId());
            task.setUserName(YQUserInfo.getInstance().getName());
            task.setClientCode(room.getClientCode());
            task.setCourseId(room.getCourseId());
            task.setLessonId(room.getLessonId());
            task.setRoomId(room.getId());
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * The long divisions truncate before the conversion to double, so whole megabytes are
     * formatted. For example, 1,572,864,000 bytes is 1500 MB, which is above 1000, so 1500 / 1024
     * ≈ 1.46 gives "1.5G", while 5,000,000 bytes gives "4M".
     */
    private String formatSize(long needDownloadSpace) {
        DecimalFormat df = new DecimalFormat("0.#");
        double downLoadSpace = needDownloadSpace / 1024 / 1024 / 1;
        if (downLoadSpace > 1000) {
            return df.format(downLoadSpace / 1024) + "G";
        }
        return df.format(downLoadSpace) + "M";
    }

    /**
     * Uses free blocks rather than available blocks, and the number pattern comes from a string
     * resource. Sizes above 512 MB are shown in GB and smaller ones in MB.
     */
    private String formatStorageSize(String path) {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long freeBlocks = stat.getFreeBlocks();
        double size = blockSize * freeBlocks / 1024 / 1024;
        DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.decimal_format5));

        String totalStr;
        if (size > 512) {
            totalStr = decimalFormat.format(size / 1024) + " GB";
        } else {
            totalStr = decimalFormat.format(size) + " MB";
        }
        return totalStr;
    }

    /**
     * Receives download events forwarded from the manager callbacks: onDownloadProgress also fires
     * with 0 when a task is added, and onDownloadError gets the retry count from onTaskError or 0
     * from onTaskFailed.
     */
    public interface DownloadListener {
        void onDownloadProgress(String id, int progress);

        void onDownloadSaved(String id, String copyRecFilePathName);

        void onDownloadError(String id, int errorCode);
    }

    /**
     * Called by the close button just before the dialog dismisses itself.
     */
    public interface CloseListener {
        void onClose();
    }
}
