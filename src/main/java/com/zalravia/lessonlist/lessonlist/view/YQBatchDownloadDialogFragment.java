/*
 * Bottom-sheet dialog that lets the user pick lessons of a course and cache their videos and PDFs
 * offline. The host activity's lesson view model supplies the course query, and initViews binds
 * either a grouped expandable list or a flat recycler list, depending on whether the lessons sit
 * in folders. A download request runs from onClick through the storage permission check to
 * startDownload, which splits the selection into video and PDF lessons, asks the server or builds
 * rooms locally, hands rooms to the two downloaders, weighs the sizes against free space and
 * finally runs DownloadTask. Per-lesson callbacks from the downloaders and from PdfDownloadManager
 * come back into updateLessonByLiveId and updateLessonByPdfId, which mark rows and prune the
 * selection. The running sums pdfTotalSize, pendingSize and pendingCount are shared across these
 * steps: the cancel and finish handlers reset pdfTotalSize, and accumulateDownloadSize resets the
 * pending counters.
 */
package com.zalravia.lessonlist.lessonlist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.lessonlist.lessonlist.adapter.YQBatchDownloadListAdapter;
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonListViewModel;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseClassroomModel2;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.NetworkHelper;
import app.util.AppRuntime;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.util.CacheManager;
import app.sytato.RoomState;
import app.albedor.FragmentAdTracker;
import app.albedor.AlbeDorManager;
import app.download.playback.BasePlayer;
import app.download.playback.PlayerFactory;
import app.vod.listener.RoomEventListener;
import app.cache.RoomCache;
import app.download.PdfDownloadManager;
import app.download.PdfDownloadTask;
import app.download.batch.BatchDownloadAdapter;
import app.user.UserSession;
import app.permission.StoragePermissions;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量缓存弹窗
 */
public class YQBatchDownloadDialogFragment extends DialogFragment
        implements View.OnClickListener, RoomEventListener, PdfDownloadTask.PdfDownloadListener {
    /**
     * Downloader created in onCreateView through PlayerFactory.createPlayer with this dialog as
     * its listener; it receives the rooms of the classroom model's gensee list.
     */
    private BasePlayer videoDownloader;
    /**
     * Second downloader, made by createPolyvDownload; it receives the server's polyv list, or the
     * rooms whose lesson driver is 3 when buildDownloadRooms builds them locally.
     */
    private BasePlayer polyvDownloader;
    /**
     * Result of the classroom query or of buildDownloadRooms, holding the two room lists and, once
     * onRoomUpdate has run, the lesson ids that may really be downloaded. startDownload sets it to
     * null for a request that holds only PDFs.
     */
    private YQCourseClassroomModel2 classroomModel;
    /**
     * Host activity, set by the cast in onAttach; theme lookups, dialogs, loading indicators and
     * string lookups all go through it.
     */
    public YQBaseActivity activity;
    private YQMyCourseQuery courseQuery;
    private YQLessonsDataModel lessonsDataModel;
    /**
     * Scratch holder reused by every theme attribute lookup in this class; it is created in
     * initViews, so those lookups depend on initViews having got past its null check.
     */
    private TypedValue typedValue;
    /**
     * True while the list shows only video lessons; the show-video button toggles it and
     * getDisplayLessons receives it as the filter.
     */
    private boolean showVideoOnly = true;
    private TextView selectAllText;
    private TextView showVideoText;
    private ImageView downloadImage;
    /**
     * Non-PDF part of the current selection, taken in startDownload and read later by
     * buildDownloadRooms, DownloadTask and the icon check after the task finishes.
     */
    private List<YQLesson> videoLessons;
    private List<YQLesson> pdfLessons;
    /**
     * initViews builds only one of expandableAdapter and listAdapter: the expandable one when the
     * data model has folder lessons, otherwise the flat list adapter. Later code picks the adapter
     * with the same hasFolderLessons test.
     */
    private BatchDownloadAdapter expandableAdapter;
    private DownloadingVideoListener downloadingListener;
    private YQLessonListViewModel viewModel;
    public FragmentAdTracker pageTracker;
    private View rootView;
    /**
     * Set when the user starts a request so that onStatus shows at most one result toast for it;
     * the first toast clears the flag again.
     */
    private boolean showResultToast;
    /**
     * Read from the fragment arguments in onCreate. When true, the lessons come from the study
     * plan tasks and startDownload builds the rooms locally instead of asking the server.
     */
    public boolean isStudyPlanTask;
    private Toast toast;
    // pdf缓存的总大小
    private long pdfTotalSize;
    private YQBatchDownloadListAdapter listAdapter;
    private PopupDismissListener dismissListener;
    /**
     * Mirrors the select-all button state. onClick flips it, and updateSelectAll sets it to the
     * state shown, whether the call comes from a click or from an adapter's select-all listener.
     */
    private boolean allSelected = false;
    /**
     * Video size from onRoomUpdate calls that have not yet been weighed against free space;
     * accumulateDownloadSize adds to it and clears it once it has decided.
     */
    private long pendingSize;
    /**
     * Number of sizes collected so far. When both room lists are non-empty, the decision waits
     * until this reaches 2.
     */
    private int pendingCount;

    /**
     * Styles the show-video toggle. The top padding is 9.5dp for debug accounts and 7dp otherwise,
     * converted to pixels by dpToPxFromApp. When the displayed lessons include a PDF the toggle
     * stays clickable. Otherwise it is made inert and shows the material label and icon in the
     * disabled colour.
     */
    private void initShowVideoView() {
        int btnTopPadding = AppRuntime.getInstance().dpToPxFromApp(9.5F);
        int btnPadding = AppRuntime.getInstance().dpToPxFromApp(7.0F);
        LinearLayout showVideoLinearLayout = rootView.findViewById(R.id.show_video_lesson);
        showVideoText = rootView.findViewById(R.id.show_video_lesson_text);
        showVideoText.setPadding(btnPadding, !activity.isDebugAccount ? btnPadding : btnTopPadding, btnPadding,
                btnPadding);
        if (lessonsDataModel.hasPdfInDisplay()) {
            showVideoLinearLayout.setOnClickListener(this);
        } else {
            // 去掉上间距
            showVideoText.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
            showVideoLinearLayout.setClickable(false);
            showVideoLinearLayout.setFocusable(false);
            showVideoText.setText(R.string.show_material);
            activity.getTheme().resolveAttribute(R.attr.color_d7d7d7_242424, typedValue, true);
            showVideoText.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_show_material_disable, typedValue, true);
            showVideoText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
        }
    }

    /**
     * 初始化下载图标
     */
    private void initDownloadIcon() {
        // Wires the download icon and starts it disabled; it becomes clickable once an adapter
        // reports a chosen lesson or select-all is turned on.
        downloadImage = rootView.findViewById(R.id.image_download);
        downloadImage.setOnClickListener(this);
        setDownloadIconEnabled(false);
    }

    /**
     * Rebinds the select-all button from the data model. While undownloaded lessons remain, it is
     * enabled, given the unselected label, and allSelected is cleared. With none left it is
     * disabled and greyed, but allSelected keeps its value. It returns at once when rootView has
     * not been inflated yet, which can happen when setCourseQuery runs before onCreateView.
     */
    private void updateSelectAllView() {
        if (rootView == null) {
            return;
        }
        LinearLayout selectAllLayout = rootView.findViewById(R.id.select_all);
        selectAllText = rootView.findViewById(R.id.select_all_text);
        if (lessonsDataModel.hasUndownloaded()) {
            allSelected = false;
            selectAllText.setText(R.string.select_all);
            activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
            selectAllText.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_select_all, typedValue, true);
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
            selectAllLayout.setClickable(true);
            selectAllLayout.setFocusable(true);
            selectAllLayout.setOnClickListener(this);
        } else {
            selectAllLayout.setClickable(false);
            selectAllLayout.setFocusable(false);
            selectAllText.setText(R.string.select_all);
            activity.getTheme().resolveAttribute(R.attr.color_d7d7d7_242424, typedValue, true);
            selectAllText.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_select_all_disable, typedValue, true);
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
        }
    }

    /**
     * Binds the dialog from the query held by the shared lesson view model. If that query is null,
     * the method returns before anything is bound, leaving typedValue and both adapters null. In
     * study plan mode the data model first loads its tasks, so the display and folder lists below
     * include them.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        showVideoOnly = true;
        courseQuery = viewModel.getLessonQuery();
        if (courseQuery == null) {
            return;
        }
        // typedValue must exist before initShowVideoView and the other helpers below resolve theme
        // attributes into it.
        typedValue = new TypedValue();
        lessonsDataModel = courseQuery.getLessonsDataModel();
        if (isStudyPlanTask) {
            lessonsDataModel.loadStudyPlanTasks();
        }
        // The flat display list is fetched even in folder mode; there only the folder getters feed
        // the adapter.
        ArrayList<YQLesson> lessonList = lessonsDataModel.getDisplayLessons(showVideoOnly, false, isStudyPlanTask);

        ImageView closeImageView = rootView.findViewById(R.id.batch_download_close);
        TextView managementText = rootView.findViewById(R.id.batch_download_management);
        closeImageView.setOnClickListener(this);
        managementText.setOnClickListener(this);

        // The show-video and select-all buttons are styled first, and the icon starts disabled
        // before any adapter listener can enable it.
        initShowVideoView();
        updateSelectAllView();
        initDownloadIcon();
        // Folder lessons get the expandable list with groups and children; otherwise the flat
        // RecyclerView is used. Each adapter gets the count of undownloaded lessons as its
        // selectable count and reports back through two listeners: one toggles the download icon,
        // the other syncs the select-all button through updateSelectAll.
        if (lessonsDataModel.hasFolderLessons()) {
            ExpandableListView expandableListView = rootView.findViewById(R.id.batch_download_expandable_list_view);
            expandableListView.setVisibility(View.VISIBLE);
            expandableAdapter = new BatchDownloadAdapter(activity, courseQuery);
            expandableAdapter.setGroupLessons(lessonsDataModel.getFolderLessons(isStudyPlanTask));
            expandableAdapter.setChildLessons(lessonsDataModel.getFolderChildren(isStudyPlanTask));
            expandableAdapter.setSelectableCount(lessonsDataModel.countUndownloaded());
            expandableAdapter.setChooseListener(isAnyChild -> setDownloadIconEnabled(isAnyChild));
            expandableAdapter.setSelectAllListener(isSelectAll -> updateSelectAll(isSelectAll));
            expandableListView.setAdapter(expandableAdapter);
            // All groups are expanded so that every child row is visible from the start.
            for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            listAdapter = new YQBatchDownloadListAdapter(activity, courseQuery);
            listAdapter.setDataList(lessonList);
            listAdapter.setSelectAbleCount(lessonsDataModel.countUndownloaded());
            YQBaseRecyclerView listView = rootView.findViewById(R.id.batch_download_list);
            listView.setVisibility(View.VISIBLE);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setItemAnimator(new DefaultItemAnimator());
            listAdapter.setChooseItemListener(isAnyChild -> setDownloadIconEnabled(isAnyChild));
            listAdapter.setSelectAllListener(isSelectAll -> updateSelectAll(isSelectAll));
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * 跳转到管理页面
     */
    private void openPelroVia() {
        // Navigates with ARouter to the video management route and tags the intent with this
        // dialog's class name as the forward source.
        ARouter.getInstance().build("/setting/video_management").withString("INTENT_FORWARD_TAG",
                "YQBatchDownloadDialogFragment").navigation();
    }

    /**
     * 设置下载图标是否可用
     *
     * @param enabled 是否可用
     */
    private void setDownloadIconEnabled(boolean enabled) {
        // Clickability follows the enabled flag, so a disabled icon takes no taps and cannot start
        // a download.
        if (enabled) {
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_icon_able, typedValue, true);
            downloadImage.setImageResource(typedValue.resourceId);
            downloadImage.setClickable(true);
        } else {
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_icon_disable, typedValue, true);
            downloadImage.setImageResource(typedValue.resourceId);
            downloadImage.setClickable(false);
        }
    }

    /**
     * Handled as a failure: the listener gets onDownloadFailed with status 0, and the row whose
     * cached live id matches is marked 400, the same value that onNotify and the PDF error path
     * use.
     */
    @Override
    public void onUserMessage(String lessonId, String errMsg) {
        activity.hideLoading();
        if (downloadingListener != null) {
            downloadingListener.onDownloadFailed(lessonId, 0);
        }
        updateLessonByLiveId(400, lessonId);
    }

    /**
     * Forwards the progress value to the listener and marks the matching row 200, the same value
     * DownloadTask assigns to lessons it queues.
     */
    @Override
    public void onError2(String lessonId, int progress) {
        activity.hideLoading();
        if (downloadingListener != null) {
            downloadingListener.onDownloadProgress(lessonId, progress);
        }
        updateLessonByLiveId(200, lessonId);
    }

    /**
     * The first argument is used as the live id of the row to update, and errCode picks the
     * message. The method returns early when the activity is finishing or the fragment is
     * detached, because the string lookups and the toast go through the activity.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onStatus(String errMsg, int errCode) {
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (downloadingListener != null) {
            downloadingListener.onDownloadProgress(errMsg, 0);
        }
        activity.hideLoading();
        updateLessonByLiveId(200, errMsg);
        try {
            String info;
            // Codes 1 and 2 share the queue message, and codes 7 and 12 share the failure message.
            // Any code not listed is shown through the error_code format with the number itself.
            switch (errCode) {
                case 0: {
                    info = activity.getString(R.string.add_my_course_offline_course);
                    break;
                }
                case 1:
                case 2: {
                    info = activity.getString(R.string.already_in_the_download_queue);
                    break;
                }
                case 3: {
                    info = activity.getString(R.string.sdcard_error);
                    break;
                }
                case 6: {
                    info = activity.getString(R.string.downloading_url_null);
                    break;
                }
                case 7: {
                    info = activity.getString(R.string.download_fail);
                    break;
                }
                case 9: {
                    info = activity.getString(R.string.sdcard_or_file_dir_unable);
                    break;
                }
                case 12: {
                    info = activity.getString(R.string.download_fail);
                    break;
                }
                default: {
                    info = activity.getString(R.string.error_code, errCode);
                    break;
                }
            }
            // Only the first status after a user-started request produces a toast. Later statuses
            // in the same batch stay silent until requestStoragePermission sets the flag again.
            if (showResultToast) {
                showToast(info);
                showResultToast = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a total video size, the counts of successes and failures, and the ids that succeeded,
     * then chooses the next step. With no success and no PDFs, an alert ends the request. With no
     * success but PDFs selected, the user may go on with PDFs only. With some of each, the
     * succeeded ids are stored and continuing sums the size. Any other case, such as no failures,
     * stores the ids and sums the size at once.
     */
    @Override
    public void onRoomUpdate(long size, int successCount, int failCount,
            ArrayList<Integer> successLessonIds) {
        activity.hideLoading();
        if (successCount == 0 && pdfTotalSize == 0) {
            activity.showAlertDialog(0, activity.getString(R.string.batch_download_all_error_lesson),
                    R.string.i_know, 0, (dialog, which) -> {
                    }, null);
        } else if (successCount == 0 && pdfTotalSize > 0) {
            activity.showAlertDialogCancelable(0, activity.getString(R.string.batch_download_part_success_lesson),
                    R.string.continue_download, R.string.cancel, (dialog, which) -> {
                        continueDownloadPartial(dialog, which);
                    }, (dialog, which) -> {
                        onPartialDismiss(dialog, which);
                    }, false);
        } else if (failCount > 0 && successCount > 0) {
            // The stored ids are what DownloadTask checks before it marks a video lesson as
            // queued.
            classroomModel.setRealCanDownloadLessonIds(successLessonIds);
            activity.showAlertDialogCancelable(0, activity.getString(R.string.batch_download_part_success_lesson),
                    R.string.continue_download, R.string.cancel, (dialog, which) -> {
                        onPartialSuccessContinue(size, dialog, which);
                    }, (dialog, which) -> {
                        onPartialSuccessCancel(dialog, which);
                    }, false);
        } else {
            classroomModel.setRealCanDownloadLessonIds(successLessonIds);
            accumulateDownloadSize(size);
        }
    }

    /**
     * 设置监听器
     *
     * @param dismissListener 监听器
     */
    public void setDismissListener(PopupDismissListener dismissListener) {
        // Besides storing the listener, this clears PdfDownloadManager's listener. PDF success and
        // error callbacks then stop reaching this dialog until setCourseQuery or onCreateView
        // registers it again.
        this.dismissListener = dismissListener;
        PdfDownloadManager.getInstance().setDownloadListener(null);
    }

    @Override
    public void dismiss() {
        // Clears the selection of whichever adapter is active and refreshes it before closing, so
        // a reopened dialog starts with nothing selected. The adapter is picked by
        // hasFolderLessons, the same test initViews used.
        if (lessonsDataModel.hasFolderLessons()) {
            if (expandableAdapter.getSelectedLessonList().size() > 0) {
                expandableAdapter.getSelectedLessonList().clear();
                expandableAdapter.notifyDataSetChanged();
            }
        } else {
            if (listAdapter.getSelectedLessons().size() > 0) {
                listAdapter.getSelectedLessons().clear();
                listAdapter.notifyDataSetChanged();
            }
        }
        super.dismiss();
    }

    /**
     * Failure callback that carries a status value: the listener receives the status unchanged,
     * and the row is marked 400.
     */
    @Override
    public void onNotify(String lessonId, int status) {
        activity.hideLoading();
        if (downloadingListener != null) {
            downloadingListener.onDownloadFailed(lessonId, status);
        }
        updateLessonByLiveId(400, lessonId);
    }

    public void setDownloadingVideoListener(DownloadingVideoListener listener) {
        this.downloadingListener = listener;
    }

    /**
     * Swaps in a new course query and refreshes the dialog. It registers this dialog again as
     * listener on each downloader that exists and on PdfDownloadManager, undoing the clearing done
     * by setDismissListener. Unlike initViews, it calls getDisplayLessons with true as the second
     * argument. The active adapter's status lists are cleared, and the select-all button is
     * rebuilt if the view exists.
     */
    public void setCourseQuery(YQMyCourseQuery myCourseQuery) {
        courseQuery = myCourseQuery;
        lessonsDataModel = myCourseQuery.getLessonsDataModel();
        ArrayList<YQLesson> lessonList = lessonsDataModel.getDisplayLessons(showVideoOnly, true, isStudyPlanTask);
        if (videoDownloader != null) {
            videoDownloader.attachListener(this);
        }
        if (polyvDownloader != null) {
            polyvDownloader.attachListener(YQBatchDownloadDialogFragment.this);
        }
        PdfDownloadManager.getInstance().setDownloadListener(this);
        if (lessonsDataModel.hasFolderLessons() && expandableAdapter != null) {
            expandableAdapter.setGroupLessons(lessonsDataModel.getFolderLessons(isStudyPlanTask));
            expandableAdapter.setChildLessons(lessonsDataModel.getFolderChildren(isStudyPlanTask));
            expandableAdapter.setSelectableCount(lessonsDataModel.countUndownloaded());
            expandableAdapter.clearStatusLists();
            expandableAdapter.notifyDataSetChanged();
        } else if (listAdapter != null) {
            listAdapter.setDataList(lessonList);
            listAdapter.setSelectAbleCount(lessonsDataModel.countUndownloaded());
            listAdapter.clearStatusLists();
            listAdapter.notifyDataSetChanged();
        }
        updateSelectAllView();
    }

    /**
     * Completion callback. The video id is saved against the lesson id in RoomCache before the
     * listener hears of it, and then the row is marked 600, the same value the PDF success path
     * uses.
     */
    @Override
    public void onCustomEvent(String lessonId, String videoId) {
        activity.hideLoading();
        RoomCache cache = new RoomCache();
        cache.saveRoomLocalPath(lessonId, videoId);
        if (downloadingListener != null) {
            downloadingListener.onDownloadComplete(lessonId, videoId);
        }
        updateLessonByLiveId(600, lessonId);
    }

    /**
     * Entry point once the permission is granted. It shows loading, then takes the selection from
     * whichever adapter exists, split into non-PDF and PDF lessons. If that adapter is missing,
     * loading is hidden again.
     */
    public void startDownload() {
        activity.showLoading();
        if (lessonsDataModel.hasFolderLessons()) {
            if (expandableAdapter != null) {
                videoLessons = expandableAdapter.getNonPdfLessons();
                pdfLessons = expandableAdapter.getPdfLessons();
            } else {
                activity.hideLoading();
            }
        } else {
            if (listAdapter != null) {
                videoLessons = listAdapter.getNonPdfLessons();
                pdfLessons = listAdapter.getPdfLessons();
            } else {
                activity.hideLoading();
            }
        }
        // PDF sizes are added onto pdfTotalSize without clearing it first, which is why the cancel
        // and finish handlers reset it to zero. Example: two PDFs of 3 MB and 5 MB add 8 MB. When
        // no video is selected, the request goes straight to the space check with classroomModel
        // null, which DownloadTask reads as a request that holds only PDFs.
        if (pdfLessons != null && !pdfLessons.isEmpty()) {
            for (YQLesson lesson : pdfLessons) {
                pdfTotalSize += lesson.getPdfInfo().getFileSize();
            }
            if (videoLessons == null || videoLessons.isEmpty()) {
                classroomModel = null;
                checkSpaceAndDownload();
                return;
            }
        }

        // Study plan lessons skip the server query, and their rooms are built from the lesson data
        // itself.
        if (isStudyPlanTask) {
            buildDownloadRooms();
            return;
        }

        // The vip id stays 0 unless the course was added through a VIP and the course query
        // returns a VIP bean for the user.
        int vipId = 0;
        if (courseQuery.isAddCourseByVip()) {
            YQVIPStatusModel.VIPBean userVIPForVideoDownload = courseQuery.getUserValidMaxEndTimeVipBeanInCourseVips();
            if (userVIPForVideoDownload != null) {
                vipId = userVIPForVideoDownload.getVid();
            }
        }
        // 向服务器查询课程的可缓存状态
        Injection.provideLessonRepository().courseClassrooms2(courseQuery.getCourseData().getId(), vipId, videoLessons,
                new YQICourseCallback<YQCourseClassroomModel2>() {
                    // The result is stored before its status is read, so the prompts and
                    // DownloadTask that follow all work on this model.
                    @Override
                    public void onSuccess(YQCourseClassroomModel2 data) {
                        classroomModel = data;
                        switch (classroomModel.getStatus()) {
                            // 0 可以全部缓存　1 可以部分缓存　2 无缓存。
                            case 0: {
                                refreshDownloadLists();
                                break;
                            }
                            // The partial and the none cases hide loading before prompting. The
                            // all-downloadable case keeps loading on screen while the rooms are
                            // handed over.
                            case 1: {
                                activity.hideLoading();
                                showPartDownloadDialog();
                                break;
                            }
                            case 2: {
                                activity.hideLoading();
                                promptDownloadAll();
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    // A failed query hides loading and leaves the message to the activity's API
                    // error handler.
                    @Override
                    public void onFailure(ApiError error) {
                        activity.hideLoading();
                        activity.handleApiError(activity, error);
                    }
                });
    }

    /**
     * Hands the server's two room lists to their downloaders, each only when that downloader
     * exists and its list is non-empty; the gensee list goes to videoDownloader. It is reached
     * from the all-downloadable case and from continuing either partial prompt. A null model only
     * hides loading.
     */
    private void refreshDownloadLists() {
        if (classroomModel == null) {
            activity.hideLoading();
            return;
        }
        // 从模型中获取可以缓存的lessonId
        List<YQRoom> polyvDownloadLessons = classroomModel.getPolyvDownloadLessons();
        List<YQRoom> genseeDownloadLessons = classroomModel.getGenseeDownloadLessons();
        if (polyvDownloader != null && !polyvDownloadLessons.isEmpty()) {
            polyvDownloader.prepareDownload(convertToRooms(polyvDownloadLessons));
        }
        if (videoDownloader != null && !genseeDownloadLessons.isEmpty()) {
            videoDownloader.prepareDownload(convertToRooms(genseeDownloadLessons));
        }
    }

    /**
     * Builds the rooms locally for study plan lessons. Each video lesson becomes a room of type 1
     * whose id and lesson id both equal the lesson id, with the password, live id and room id
     * taken from the lesson's video data. Each room is saved to RoomCache, where
     * updateLessonByLiveId later looks it up. A driver value of 3 sends the room to the polyv
     * list, and any other value to the gensee list.
     */
    private void buildDownloadRooms() {
        RoomCache cache = new RoomCache();
        List<YQRoom> genseeRooms = new ArrayList<>();
        List<YQRoom> polyvRooms = new ArrayList<>();
        for (YQLesson lesson : videoLessons) {
            YQRoom room = new YQRoom();
            room.setType(1);
            room.setId(lesson.getId());
            room.setLessonId(lesson.getId());
            room.setCourseId(courseQuery.getCourseId());
            room.setClientCode(lesson.getVideos().getClientPassword());
            room.setLiveId(lesson.getVideoId());
            room.setRoomId(lesson.getVideos().getVideoId());
            cache.saveRoom(room);
            if (lesson.getVideos().getDriver() == 3) {
                polyvRooms.add(room);
            } else {
                genseeRooms.add(room);
            }
        }
        // The new model receives only the lists that are non-empty and have a downloader, and
        // those rooms then go to prepareDownload. Its succeeded-id list is filled later by
        // onRoomUpdate.
        classroomModel = new YQCourseClassroomModel2();
        if (!polyvRooms.isEmpty() && polyvDownloader != null) {
            classroomModel.setPolyvDownloadLessons(polyvRooms);
            polyvDownloader.prepareDownload(convertToRooms(polyvRooms));
        }
        if (!genseeRooms.isEmpty() && videoDownloader != null) {
            classroomModel.setGenseeDownloadLessons(genseeRooms);
            videoDownloader.prepareDownload(convertToRooms(genseeRooms));
        }
    }

    /**
     * 设置弹窗窗口属性
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Anchors the window to the bottom with the bottom-sheet animation, gives it a transparent
        // background and stretches it over the whole screen, so the inflated layout draws the
        // visible sheet.
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.bottom_sheet_animation;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The host must be a YQBaseActivity, or the cast throws. A tracker with page id 13000 is
     * pushed here and reported along with the previous pages; onDismiss pops it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQBaseActivity) context;
        pageTracker = new FragmentAdTracker(activity);
        pageTracker.putString("page_id", String.valueOf(13000));
        AlbeDorManager.getInstance().pushFragmentPage(pageTracker);
        AlbeDorManager.getInstance().reportPreviousPages();
    }

    /**
     * Dispatches the five clickable views by id. Close tells the dismiss listener before
     * dismissing, so the host hears of the close first.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.batch_download_close) {
            if (dismissListener != null) {
                dismissListener.onPopupDismiss();
            }
            dismiss();
        } else if (id == R.id.batch_download_management) {
            // 管理
            if (FastClickChecker.isFastClick()) {
                // When FastClickChecker reports a fast click, only a toast is shown and the
                // navigation to the management page is skipped.
                showToast(activity.getString(R.string.fast_text));
                return;
            }
            openPelroVia();
        } else if (id == R.id.show_video_lesson) {
            // 开关改变
            showVideoOnly = !showVideoOnly;
            // Toggling the filter reloads the lessons for the active adapter, deselects everything
            // and disables the download icon, so no selection carries across the change. The
            // toggle is then restyled for the new mode.
            ArrayList<YQLesson> lessonList = lessonsDataModel.getDisplayLessons(showVideoOnly, false, isStudyPlanTask);
            if (lessonsDataModel.hasFolderLessons() && expandableAdapter != null) {
                expandableAdapter.setGroupLessons(lessonsDataModel.getFolderLessons(isStudyPlanTask));
                expandableAdapter.setChildLessons(lessonsDataModel.getFolderChildren(isStudyPlanTask));
                expandableAdapter.setSelectableCount(lessonsDataModel.countUndownloaded());
                expandableAdapter.selectAll(false);
                expandableAdapter.notifyDataSetChanged();
            } else if (listAdapter != null) {
                listAdapter.setDataList(lessonList);
                listAdapter.setSelectAbleCount(lessonsDataModel.countUndownloaded());
                listAdapter.selectAll(false);
                listAdapter.notifyDataSetChanged();
            }
            updateSelectAllView();
            setDownloadIconEnabled(false);
            updateShowVideoView(showVideoOnly);
        } else if (id == R.id.select_all) {
            // 全选按钮点击事件
            allSelected = !allSelected;
            // The flipped value is applied to the active adapter. Turning it off also disables the
            // download icon, while turning it on leaves the enabling to updateSelectAll.
            if (lessonsDataModel.hasFolderLessons() && expandableAdapter != null) {
                expandableAdapter.selectAll(allSelected);
            } else if (listAdapter != null) {
                listAdapter.selectAll(allSelected);
            }
            if (!allSelected) {
                setDownloadIconEnabled(false);
            }
            updateSelectAll(allSelected);
        } else if (id == R.id.image_download) {
            // 下载按钮点击事件
            if (!NetworkHelper.isNetworkAvailable()) {
                // Without a network, no permission prompt appears and nothing is queued.
                Toast.makeText(activity, R.string.no_network_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The permission step continues into startDownload once access is granted.
            requestStoragePermission();
        }
    }

    /**
     * 更新显示视频/资料按钮
     *
     * @param showVideo 是否只显示视频
     */
    private void updateShowVideoView(boolean showVideo) {
        // Restyles the toggle for the given mode. Video-only keeps the top padding that depends on
        // the debug account, as in initShowVideoView; material mode uses even 7dp padding with the
        // enabled material icon.
        int btnTopPadding = AppRuntime.getInstance().dpToPxFromApp(9.5f);
        int btnPadding = AppRuntime.getInstance().dpToPxFromApp(7.0f);
        if (showVideo) {
            showVideoText.setPadding(btnPadding, !activity.isDebugAccount ? btnPadding : btnTopPadding, btnPadding,
                    btnPadding);
            showVideoText.setText(R.string.show_video_only);
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_show_video, typedValue, true);
            showVideoText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
        } else {
            showVideoText.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
            showVideoText.setText(R.string.show_material);
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_show_material, typedValue, true);
            showVideoText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
        }
    }

    /**
     * 是否全选
     *
     * @param selectAll 是否处于全选状态
     */
    private void updateSelectAll(boolean selectAll) {
        // Syncs the select-all button and allSelected with the state given. Selecting all also
        // enables the download icon. Deselecting leaves the icon alone and picks the enabled or
        // disabled select-all icon, depending on whether undownloaded lessons remain.
        // selectAllText must already have been found by updateSelectAllView.
        if (selectAll) {
            allSelected = true;
            selectAllText.setText(R.string.cancle_select_all);
            activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_cancel_select_all, typedValue, true);
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
            setDownloadIconEnabled(true);
        } else {
            allSelected = false;
            selectAllText.setText(R.string.select_all);
            if (lessonsDataModel.hasUndownloaded()) {
                activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_select_all, typedValue, true);
            } else {
                activity.getTheme().resolveAttribute(R.attr.fra_download_lesson_select_all_disable, typedValue, true);
            }
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
        }
    }

    /**
     * Without arguments, isStudyPlanTask keeps its default of false.
     */
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isStudyPlanTask = getArguments().getBoolean("ARG_IS_STUDY_PLAN_TASK_LESSONS");
        }
    }

    /**
     * Order matters here. The title feature is requested before inflation, the view model comes
     * from the activity scope so it shares the lesson list's query, and initViews needs both
     * rootView and the view model. The downloaders are created after the views and take this
     * dialog as their listener, and PdfDownloadManager is pointed at it as well.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.popupwindow_batch_download, container, false);
        viewModel = ViewModelProviders.of(activity).get(YQLessonListViewModel.class);
        // 初始化视图
        initViews();

        // 初始化下载器
        videoDownloader = new PlayerFactory().createPlayer("", this);
        polyvDownloader = new PlayerFactory().createPolyvDownload(this);
        PdfDownloadManager.getInstance().setDownloadListener(this);
        return rootView;
    }

    /**
     * Pops the tracker page pushed in onAttach before the normal dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AlbeDorManager.getInstance().popPage();
        super.onDismiss(dialog);
    }

    /**
     * 根据下载回调的liveId，更新课程列表
     */
    private void updateLessonByLiveId(int downloadStatus, String lessonId) {
        // Finds the row whose cached room has the given live id and applies the status. A lesson
        // is a candidate only when RoomCache holds a room for it and the data model reports it as
        // downloaded. A match sets its status, refreshes the row and drops it from the selection.
        // In folder mode the break leaves only the inner child loop, so the remaining groups are
        // still scanned. Any exception is caught and printed.
        YQLesson lesson = null;
        boolean hasFolder = true;
        try {
            if (lessonsDataModel.hasFolderLessons()) {
                for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
                    for (int j = 0; j < expandableAdapter.getChildrenCount(i); j++) {
                        RoomCache cache = new RoomCache();
                        YQRoom room = cache.getRoom(courseQuery.getCourseData().getId(),
                                ((YQLesson) expandableAdapter.getChild(i, j)).getId());
                        boolean isDownloaded = lessonsDataModel.isLessonDownloaded(courseQuery.getCourseId(),
                                ((YQLesson) expandableAdapter.getChild(i, j)).getId());
                        if (room != null && isDownloaded && room.getLiveId() != null && lessonId.equals(room.getLiveId
                                ())) {
                            lesson = ((YQLesson) expandableAdapter.getChild(i, j));
                            lesson.setDownloadStatus(downloadStatus);
                            expandableAdapter.notifyDataSetChanged();
                            expandableAdapter.getSelectedLessonList().remove(lesson);
                            break;
                        }
                    }
                }
            } else {
                hasFolder = false;
                for (int i = 0; i < listAdapter.getDataList().size(); i++) {
                    RoomCache cache = new RoomCache();
                    YQRoom room = cache.getRoom(courseQuery.getCourseData().getId(),
                            ((YQLesson) listAdapter.getDataList().get(i)).getId());
                    boolean isDownloaded = lessonsDataModel.isLessonDownloaded(courseQuery.getCourseId(),
                            ((YQLesson) listAdapter.getDataList().get(i)).getId());
                    if (room != null && isDownloaded && room.getLiveId() != null && lessonId.equals(room.getLiveId())) {
                        lesson = (YQLesson) listAdapter.getDataList().get(i);
                        listAdapter.getItem(i).setDownloadStatus(downloadStatus);
                        listAdapter.notifyItemChanged(i);
                        listAdapter.getSelectedLessons().remove(lesson);
                        break;
                    }
                }
            }
            // With no match, nothing else changes.
            if (lesson == null) {
                return;
            }
            // Once the selection is empty, the icon is disabled because nothing is left to start.
            if (hasFolder) {
                if (expandableAdapter.getSelectedLessonList().size() == 0) {
                    setDownloadIconEnabled(false);
                }
            } else {
                if (listAdapter.getSelectedLessons().size() == 0) {
                    setDownloadIconEnabled(false);
                }
            }
            // The status also files the lesson in one of the adapter's status lists. For 600, the
            // folder adapter files it as downloading and the flat adapter files it as offline. For
            // 400, a toast also shows the lesson name with the failure text. 100 and 200 share a
            // branch, and any other value only changes the row's status.
            switch (downloadStatus) {
                case 600: {
                    if (hasFolder) {
                        expandableAdapter.addDownloadingLesson(lesson);
                    } else {
                        listAdapter.addOfflineLesson(lesson);
                    }
                    break;
                }
                case 400: {
                    if (hasFolder) {
                        expandableAdapter.addFailedLesson(lesson);
                    } else {
                        listAdapter.addFailedLesson(lesson);
                    }
                    showToast(lesson.getName() + activity.getString(R.string.download_fail));
                    break;
                }
                case 300: {
                    if (hasFolder) {
                        expandableAdapter.addPausedLesson(lesson);
                    } else {
                        listAdapter.addPausedLesson(lesson);
                    }
                    break;
                }
                case 100:
                case 200: {
                    if (hasFolder) {
                        expandableAdapter.addDownloadingLesson(lesson);
                    } else {
                        listAdapter.addDownloadingLesson(lesson);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like updateLessonByLiveId for PDFs. A lesson matches when it carries a PDF whose id
     * equals pdfId, with no cache or downloaded check. The status lists are filed the same way,
     * except that 400 shows no toast here.
     */
    private void updateLessonByPdfId(int downloadOfflineStatus, int pdfId) {
        boolean hasFolder = true;
        YQLesson lesson = null;
        try {
            if (lessonsDataModel.hasFolderLessons()) {
                for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
                    for (int j = 0; j < expandableAdapter.getChildrenCount(i); j++) {
                        // lesson is assigned only when a PDF id matches. If none matches, it stays
                        // null, and the null check below stops the status handling that follows.
                        YQLesson child = (YQLesson) expandableAdapter.getChild(i, j);
                        if (child.isPdfInLesson() && child.getPdfInfo().getId() == pdfId) {
                            lesson = child;
                            lesson.setDownloadStatus(downloadOfflineStatus);
                            expandableAdapter.notifyDataSetChanged();
                            expandableAdapter.getSelectedLessonList().remove(lesson);
                            break;
                        }
                    }
                }
            } else {
                hasFolder = false;
                for (int i = 0; i < listAdapter.getDataList().size(); i++) {
                    // The same applies here: after a miss, lesson stays null.
                    YQLesson row = (YQLesson) listAdapter.getDataList().get(i);
                    if (row.isPdfInLesson() && row.getPdfInfo().getId() == pdfId) {
                        lesson = (YQLesson) listAdapter.getDataList().get(i);
                        listAdapter.getItem(i).setDownloadStatus(downloadOfflineStatus);
                        listAdapter.notifyItemChanged(i);
                        listAdapter.getSelectedLessons().remove(lesson);
                        break;
                    }
                }
            }
            if (lesson == null) {
                return;
            }
            if (hasFolder) {
                if (expandableAdapter.getSelectedLessonList().size() == 0) {
                    setDownloadIconEnabled(false);
                }
            } else {
                if (listAdapter.getSelectedLessons().size() == 0) {
                    setDownloadIconEnabled(false);
                }
            }
            switch (downloadOfflineStatus) {
                case 600: {
                    if (hasFolder) {
                        expandableAdapter.addDownloadingLesson(lesson);
                    } else {
                        listAdapter.addOfflineLesson(lesson);
                    }
                    break;
                }
                case 400: {
                    if (hasFolder) {
                        expandableAdapter.addFailedLesson(lesson);
                    } else {
                        listAdapter.addFailedLesson(lesson);
                    }
                    break;
                }
                case 300: {
                    if (hasFolder) {
                        expandableAdapter.addPausedLesson(lesson);
                    } else {
                        listAdapter.addPausedLesson(lesson);
                    }
                    break;
                }
                case 100:
                case 200: {
                    if (hasFolder) {
                        expandableAdapter.addDownloadingLesson(lesson);
                    } else {
                        listAdapter.addDownloadingLesson(lesson);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * PDF progress is ignored; rows change only on PDF success or error.
     */
    @Override
    public void onProgress(int pdfId, int progress) {
    }

    /**
     * A failed PDF marks its row 400.
     */
    @Override
    public void onError(int pdfId) {
        updateLessonByPdfId(400, pdfId);
    }

    /**
     * A finished PDF marks its row 600; the file path is not used.
     */
    @Override
    public void onSuccess(int pdfId, String filePath) {
        updateLessonByPdfId(600, pdfId);
    }

    /**
     * This callback takes no action in this dialog.
     */
    @Override
    public void onStop2() {
    }

    /**
     * When isHidden reports true, a new tracker with page id 13000 replaces pageTracker and is
     * pushed. Becoming visible again pops the top page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isHidden()) {
            pageTracker = new FragmentAdTracker(activity);
            pageTracker.putString("page_id", String.valueOf(13000));
            AlbeDorManager.getInstance().pushFragmentPage(pageTracker);
            AlbeDorManager.getInstance().reportPreviousPages();
        } else {
            AlbeDorManager.getInstance().popPage();
        }
    }

    /**
     * 视频缓存状态回调
     */
    public interface DownloadingVideoListener {
        /**
         * 缓存进度回调
         *
         * @param lessonId 直播id
         * @param progress 进度
         */
        void onDownloadProgress(String lessonId, int progress);

        /**
         * 缓存失败回调
         *
         * @param lessonId 直播id
         * @param errMsg   错误码
         */
        void onDownloadFailed(String lessonId, int errMsg);

        /**
         * 缓存完成
         *
         * @param lessonId 直播id
         * @param videoId  本地路径
         */
        void onDownloadComplete(String lessonId, String videoId);
    }

    /**
     * 关闭
     */
    public interface PopupDismissListener {
        /**
         * 弹窗关闭
         */
        void onPopupDismiss();
    }

    /**
     * The first call creates the toast. Later calls reuse it, replacing the text; each call shows it.
     */
    @SuppressLint("ShowToast")
    private void showToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(activity.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * 累加需要缓存的视频大小进行判断
     */
    private void accumulateDownloadSize(long videoSize) {
        // When both room lists are non-empty, the decision waits for a second call and weighs both
        // sizes together. The free-space test requires twice the video size, and the dialogs add
        // pdfTotalSize to the figure they show. Example: calls of 300 MB and then 200 MB give 500
        // MB. With 800 MB free, 1000 MB exceeds it, so the warning shows 1000 MB plus the PDFs;
        // otherwise the confirm dialog shows 500 MB plus the PDFs. The counters are reset after
        // either outcome.
        pendingCount++;
        pendingSize += videoSize;
        if (!classroomModel.getGenseeDownloadLessons().isEmpty() && !classroomModel.getPolyvDownloadLessons().isEmpty
                ()) {
            if (pendingCount == 2) {
                if (pendingSize * 2 > getAvailableSpace()) {
                    showInsufficientSpace(pendingSize * 2 + pdfTotalSize);
                } else {
                    showDownloadConfirm(pendingSize + pdfTotalSize);
                }
                pendingSize = 0;
                pendingCount = 0;
            }
        } else {
            // 只有一种视频源时直接判断
            if (pendingSize * 2 > getAvailableSpace()) {
                showInsufficientSpace(pendingSize * 2 + pdfTotalSize);
            } else {
                showDownloadConfirm(pendingSize + pdfTotalSize);
            }
            pendingCount = 0;
            pendingSize = 0;
        }
    }

    /**
     * Background task that queues the chosen downloads. Being static, it holds no reference to the
     * fragment. The fragment copies its state in through the constructor, and onPostExecute hands
     * the result to the finish listener on the main thread.
     */
    public static class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        public YQCourseClassroomModel2 classroomModel;

        public BasePlayer videoDownloader;
        public BasePlayer polyvDownloader;
        public List<YQLesson> pdfLessons;
        public BatchDownloadAdapter expandableAdapter;
        public YQBatchDownloadListAdapter listAdapter;
        public List<YQLesson> videoLessons;

        /**
         * 异步任务需要当前视频适配器中的集合
         *
         * @param classroomModel      视频模型
         * @param pdfLessons          pdf列表
         * @param videoDownloader     常规视频
         * @param polyvDownloader     保利威
         * @param videoLessons        视频课程列表
         * @param expandableAdapter   适配器为了直播和录播下载状态的更新
         * @param listAdapter         列表适配器
         */
        public DownloadTask(YQCourseClassroomModel2 classroomModel, List<YQLesson> pdfLessons, BasePlayer
                videoDownloader, BasePlayer polyvDownloader, List<YQLesson> videoLessons, BatchDownloadAdapter
                                    expandableAdapter, YQBatchDownloadListAdapter listAdapter) {
            this.videoDownloader = videoDownloader;
            this.polyvDownloader = polyvDownloader;
            this.classroomModel = classroomModel;
            this.pdfLessons = pdfLessons;
            this.videoLessons = videoLessons;
            this.expandableAdapter = expandableAdapter;
            this.listAdapter = listAdapter;
        }

        /**
         * PDFs are enqueued first; each is marked 200 and removed from both adapters' selections.
         * A null classroom model means the request holds only PDFs, and the task returns true. For
         * each non-empty room list, a lesson is marked 200 and deselected only when a room carries
         * its id and that id is among the stored succeeded ids. The downloader for that list is
         * then started, polyv before gensee. Any exception yields false.
         */
        @Override
        @SafeVarargs
        public final Boolean doInBackground(Void... voids) {
            try {
                if (pdfLessons != null && !pdfLessons.isEmpty()) {
                    for (YQLesson lesson : pdfLessons) {
                        PdfDownloadManager.getInstance().enqueuePdf(lesson.getPdfInfo());
                        lesson.setDownloadStatus(200);
                        if (listAdapter != null) {
                            listAdapter.getSelectedLessons().remove(lesson);
                        }
                        if (expandableAdapter != null) {
                            expandableAdapter.getSelectedLessonList().remove(lesson);
                        }
                    }
                }
                if (classroomModel == null) {
                    return true;
                }
                if (classroomModel.getPolyvDownloadLessons().size() > 0) {
                    List<YQRoom> polyvDownloadLessons = classroomModel.getPolyvDownloadLessons();
                    List<Integer> canLessonIds = classroomModel.getRealCanDownloadLessonIds();
                    for (YQRoom room : polyvDownloadLessons) {
                        for (YQLesson lesson : videoLessons) {
                            if (room.getLessonId() == lesson.getId() && canLessonIds.contains(lesson.getId())) {
                                lesson.setDownloadStatus(200);
                                if (listAdapter != null) {
                                    listAdapter.getSelectedLessons().remove(lesson);
                                }
                                if (expandableAdapter != null) {
                                    expandableAdapter.getSelectedLessonList().remove(lesson);
                                }
                            }
                        }
                    }
                    polyvDownloader.startDownloads();
                }
                if (classroomModel.getGenseeDownloadLessons().size() > 0) {
                    List<YQRoom> genseeDownloadLessons = classroomModel.getGenseeDownloadLessons();
                    List<Integer> canLessonIds = classroomModel.getRealCanDownloadLessonIds();
                    for (YQRoom room : genseeDownloadLessons) {
                        for (YQLesson lesson : videoLessons) {
                            if (room.getLessonId() == lesson.getId() && canLessonIds.contains(lesson.getId())) {
                                lesson.setDownloadStatus(200);
                                if (listAdapter != null) {
                                    listAdapter.getSelectedLessons().remove(lesson);
                                }
                                if (expandableAdapter != null) {
                                    expandableAdapter.getSelectedLessonList().remove(lesson);
                                }
                            }
                        }
                    }
                    videoDownloader.startDownloads();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * finishListener is called without a null check, so setFinishListener must run before
         * execute.
         */
        @Override
        public void onPostExecute(Boolean result) {
            finishListener.onFinish(result);
        }

        public interface DownloadFinishListener {
            void onFinish(boolean success);
        }

        private DownloadFinishListener finishListener;

        public void setFinishListener(DownloadFinishListener finishListener) {
            this.finishListener = finishListener;
        }
    }

    /**
     * Continuing after no video succeeded goes on with the PDFs alone, through the space check.
     */
    private void continueDownloadPartial(DialogInterface dialog, int which) {
        checkSpaceAndDownload();
    }

    /**
     * Cancelling resets pdfTotalSize, so the next request starts its sum from zero.
     */
    private void onPartialDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        pdfTotalSize = 0;
    }

    /**
     * Continuing after a partial success sums the whole reported size, while the succeeded ids
     * stored before the prompt limit what DownloadTask queues.
     */
    private void onPartialSuccessContinue(long downloadSize, DialogInterface dialog, int which) {
        accumulateDownloadSize(downloadSize);
    }

    /**
     * Cancelling drops the PDF total; the succeeded ids already stored stay in the model.
     */
    private void onPartialSuccessCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        pdfTotalSize = 0;
    }

    /**
     * With no video downloadable, continuing goes on with the PDFs only, through the space check.
     */
    private void continueDownloadAll(DialogInterface dialog, int which) {
        checkSpaceAndDownload();
    }

    /**
     * Cancelling resets the PDF total so it cannot carry into the next request.
     */
    private void onDownloadAllCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        pdfTotalSize = 0;
    }

    /**
     * Runs the confirmed download. The task receives the current model, lists, downloaders and
     * adapters. When it finishes, a PDF batch makes PdfDownloadManager start the next download and
     * pdfTotalSize is cleared. Loading is then hidden, and on success the lists and the select-all
     * button are refreshed.
     */
    private void startDownloadTask(DialogInterface dialog, int which) {
        activity.showProgressDialog(false);
        DownloadTask task = new DownloadTask(classroomModel, pdfLessons, videoDownloader, polyvDownloader,
                videoLessons, expandableAdapter, listAdapter);
        task.setFinishListener(new DownloadTask.DownloadFinishListener() {
            @Override
            public void onFinish(boolean success) {
                // pdfTotalSize still holds this request's PDF total here, which shows whether any
                // PDFs were queued.
                if (pdfTotalSize > 0) {
                    PdfDownloadManager.getInstance().startNextDownload();
                    pdfTotalSize = 0;
                }
                activity.hideLoading();
                if (!success) {
                    activity.showToast(R.string.download_fail);
                } else {
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    if (expandableAdapter != null) {
                        expandableAdapter.notifyDataSetChanged();
                    }
                    updateSelectAllView();
                    // The icon is disabled when the gensee room list is as long as the video
                    // selection, and enabled otherwise. Example: 4 video lessons with 4 gensee
                    // rooms disable it; 4 lessons split into 3 gensee rooms and 1 polyv room leave
                    // it enabled.
                    if (classroomModel != null) {
                        if (classroomModel.getGenseeDownloadLessons().size() == videoLessons.size()) {
                            YQBatchDownloadDialogFragment.this.setDownloadIconEnabled(false);
                        } else {
                            YQBatchDownloadDialogFragment.this.setDownloadIconEnabled(true);
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Declining the confirm dialog ends the request. Resetting the PDF total and the pending count
     * lets the next request start its sums from zero.
     */
    private void onDownloadConfirmCancel(DialogInterface dialog, int which) {
        activity.hideLoading();
        pdfTotalSize = 0;
        pendingCount = 0;
    }

    /**
     * Dismissing the space warning ends the request and drops the PDF total.
     */
    private void onInsufficientSpaceClose(DialogInterface dialog, int which) {
        dialog.dismiss();
        pdfTotalSize = 0;
    }

    /**
     * Space check for the PDFs: their total is compared with free space directly, without the
     * doubling applied to video sizes. A zero total returns without any dialog. Example: 8 MB of
     * PDFs with 5 MB free shows the insufficient-space warning for 8 MB.
     */
    private void checkSpaceAndDownload() {
        if (pdfTotalSize == 0) {
            return;
        }
        if (pdfTotalSize > getAvailableSpace()) {
            showInsufficientSpace(pdfTotalSize);
        } else {
            showDownloadConfirm(pdfTotalSize);
        }
    }

    /**
     * 部分视频可缓存时的提示
     */
    private void showPartDownloadDialog() {
        // Picks one of two wordings, depending on whether PDFs are selected. In either case,
        // continuing passes the downloadable rooms to refreshDownloadLists; cancelling with PDFs
        // also clears pdfTotalSize. The method returns quietly if the activity is finishing or the
        // fragment is detached.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (pdfTotalSize == 0) {
            activity.showAlertDialog(0, activity.getString(R.string.batch_download_part_transcriptional),
                    R.string.continue_download, R.string.cancel, (dialog, which) -> {
                        onPartDownloadContinue(dialog, which);
                    }, (dialog, which) -> dialog.dismiss());
        } else {
            activity.showAlertDialog(0, activity.getString(R.string.batch_download_part_transcriptional_with_pdf),
                    R.string.continue_download, R.string.cancel, (dialog, which) -> {
                        onPartPdfContinue(dialog, which);
                    }, (dialog, which) -> {
                        onPartPdfCancel(dialog, which);
                    });
        }
    }

    /**
     * 没有可缓存视频时的提示
     */
    private void promptDownloadAll() {
        // With no downloadable video and no PDFs, only an acknowledgement is shown. With PDFs, the
        // user may continue to the PDF space check or cancel and drop the total.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (pdfTotalSize == 0) {
            activity.showAlertDialog(0, activity.getString(R.string.batch_download_all_transcriptional),
                    R.string.i_know, 0, (dialog, which) -> {
                    }, null);
        } else {
            activity.showAlertDialog(0, activity.getString(R.string.batch_download_all_transcriptional_with_pdf),
                    R.string.continue_download, R.string.cancel, (dialog, which) -> {
                        continueDownloadAll(dialog, which);
                    }, (dialog, which) -> {
                        onDownloadAllCancel(dialog, which);
                    });
        }
    }

    /**
     * Cancelling the partial prompt with PDFs also discards their size total.
     */
    private void onPartPdfCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        pdfTotalSize = 0;
    }

    /**
     * Both continue paths of the partial prompt make the same call and differ only in the prompt
     * text.
     */
    private void onPartPdfContinue(DialogInterface dialog, int which) {
        refreshDownloadLists();
    }

    private void onPartDownloadContinue(DialogInterface dialog, int which) {
        refreshDownloadLists();
    }

    /**
     * 确认下载提示
     */
    private void showDownloadConfirm(long downloadSize) {
        // The message names the current network: the Wi-Fi wording when the active network is of
        // type Wi-Fi, and the mobile wording for any other type or when no network is active.
        // Confirming runs startDownloadTask, and declining runs onDownloadConfirmCancel.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        int typeId = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                ? R.string.in_wifi_network : R.string
                .in_mobile_network;
        activity.showAlertDialog(0, activity.getString(R.string.lesson_download, activity.getString(typeId),
                formatSize(downloadSize)), R.string.confirm_download, R.string.cancel, (dialog, which) -> {
            startDownloadTask(dialog, which);
        }, (dialog, which) -> {
            onDownloadConfirmCancel(dialog, which);
        });
    }

    /**
     * 提示空间不足
     */
    private void showInsufficientSpace(final long downloadSize) {
        // The message pairs the required size, formatted by formatSize, with the cache directory's
        // free space from getAvailableSpaceText. Its only button closes the dialog and resets the
        // PDF total.
        String message =
                activity.getResources().getString(R.string.batch_download_insufficient_remaining_space,
                        formatSize(downloadSize),
                        getAvailableSpaceText(CacheManager.getInstance().getCacheDirPath()));
        activity.showAlertDialog(0, message, 0, R.string.known, (dialog, which) -> {
            onInsufficientSpaceClose(dialog, which);
        }, null);
    }

    /**
     * Free space is counted from free blocks in whole megabytes, because the division runs on
     * longs before the value becomes a double. Above 512 MB the figure switches to gigabytes.
     * Example: 4096-byte blocks with 262144 free give 1024 MB, which becomes 1.0 before the
     * resource pattern and the GB suffix are applied.
     */
    private String getAvailableSpaceText(String path) {
        StatFs fs = new StatFs(path);
        double avail = (long) fs.getBlockSize() * fs.getFreeBlocks() / 1024 / 1024;
        DecimalFormat decf = new DecimalFormat(getString(R.string.decimal_format5));
        if (avail > 512) {
            avail /= 1024;
            return decf.format(avail) + " GB";
        } else {
            return decf.format(avail) + " MB";
        }
    }

    /**
     * Bytes available to the app in the cache directory: available blocks times block size,
     * multiplied as longs. Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
     */
    private long getAvailableSpace() {
        StatFs stat = new StatFs(CacheManager.getInstance().getCacheDirPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 格式化文件大小，超过1000M时以G为单位
     */
    private String formatSize(long bitSize) {
        // Integer division first reduces the bytes to whole megabytes, and only then does the 1.0
        // division make a double, so fractions of a megabyte are dropped. Above 1000 MB the value
        // is shown in G with at most one decimal. Example: 1,610,612,736 bytes is 1536 MB, shown
        // as 1.5G; 524,288,000 bytes is 500 MB, shown as 500M.
        DecimalFormat decf = new DecimalFormat("0.#");
        double mMb = bitSize / 1024 / 1024 / 1.0;
        if (mMb > 1000) {
            return decf.format(mMb / 1024.0) + "G";
        } else {
            return decf.format(mMb) + "M";
        }
    }

    /**
     * 将直播对象集合转化为sdk集合Room
     *
     * @param data 直播回放列表
     * @return Room集合
     */
    private List<RoomState> convertToRooms(List<YQRoom> data) {
        // Maps each room to the downloader's RoomState, keeping the input order. It copies the
        // live id, the client code as password, the course and lesson ids, the room's own id as
        // classroom id, and the room id. The user name comes from the current UserSession.
        List<RoomState> rooms = new ArrayList<>();
        for (YQRoom myRoom : data) {
            RoomState room = new RoomState();
            room.setLiveId(myRoom.getLiveId());
            room.setUserName(UserSession.getInstance().getUsername());
            room.setPassword(myRoom.getClientCode());
            room.setCourseId(myRoom.getCourseId());
            room.setLessonId(myRoom.getLessonId());
            room.setClassroomId(myRoom.getId());
            room.setRoomId(myRoom.getRoomId());
            rooms.add(room);
        }
        return rooms;
    }

    /**
     * From Android M on, the image storage permission is requested through PermissionManager with
     * a preference key and two rationale strings. Only onAllGranted goes on, and a denial ends the
     * request quietly. Older versions hold install-time permissions and go straight on. Both paths
     * set showResultToast so that onStatus reports the outcome once.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.getInstance().requestPermissionsOrdered(activity,
                    new String[]{StoragePermissions.getImagePermission(activity)},
                    new String[]{"PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD"},
                    new PermissionRequester() {
                        @Override
                        public void onAllGranted() {
                            showResultToast = true;
                            startDownload();
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                        }
                    },
                    getString(R.string.allow_start_read_write_permission), getString(R.string.allow_start_read_permission_lesson));
        } else {
            showResultToast = true;
            startDownload();
        }
    }
}
