/*
 * Shows a user's downloaded course content as an expandable list, with one group per course and
 * that course's downloaded items as its children, under one of two tab types taken from the
 * fragment arguments. The host sets the group list, child list and both downloaders through the
 * setters. onCreateView or setDownloadingState(false) then calls refreshList, which builds a
 * PelroViaAdapter for this tab and wires in the click and delete listeners. A tapped item goes
 * through an ordered chain of checks: invalid course, offline course, deleted item, expired VIP,
 * expired course, PDF, homework, and finally video playback. Playback starts with request code 22,
 * and onActivityResult uses that result to mark the lesson finished or commented and save it to
 * CourseDatabase.
 */
package com.zalravia.setting.modulemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQLossDialog;
import com.zalravia.base.dialog.YQVipOutDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.pelrovia.PelroViaAdapter;
import app.util.NetworkHelper;
import app.util.ProgressFlags;
import app.util.AppSettings;
import app.download.playback.DownloadDatabase;
import app.download.playback.LocalPlaybackStore;
import app.download.playback.BasePlayer;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

public class YQVideoManagerFragment extends YQBaseFragment {
    /**
     * Inflated in onCreateView; the list and the empty-state view are found through it, so every
     * method that touches views must run after onCreateView.
     */
    private View rootView;
    private ExpandableListView listView;
    /**
     * refreshList fills only one of the two adapters, chosen by the TYPE_KEY argument;
     * markLessonDone, the expired-course choice dialog and onActivityResult work only with
     * secondaryAdapter.
     */
    private PelroViaAdapter primaryAdapter;
    private PelroViaAdapter secondaryAdapter;
    /**
     * Both downloaders are passed to whichever adapter refreshList builds, so set them before the
     * list is built or the adapter receives null.
     */
    private BasePlayer videoDownload;
    private BasePlayer polyvDownload;
    /**
     * Set when a lesson is opened; getTeacherIds, getTeacherNames and getTeacherPhotos read this
     * field rather than a parameter, so it must be assigned before openVideoPlayer builds its
     * intent.
     */
    private YQLesson currentLesson;
    private YQMyCourseQuery selectedCourse;
    private YQVIPStatusModel vipStatus;
    /**
     * Entry i is the course whose downloaded items are childDownloadList entry i; both click
     * handlers index the two lists with the same groupPosition, so they must stay aligned in
     * length and order.
     */
    private List<YQMyCourseQuery> groupDownloadList;
    // 每一个list数组代表一个专辑下的所有已下载视频列表
    private List<List<YQDownloadedVideo>> childDownloadList;

    /**
     * Argument key for the tab position written by newInstanceWithType and read by refreshList and
     * getCurrentAdapter.
     */
    public static final String TYPE_KEY = "type";
    /**
     * Tab position value that selects primaryAdapter; any other position uses secondaryAdapter.
     */
    private int firstTabType = 0;

    /**
     * Used for a course whose expiration has ended and which is no longer on sale; confirming
     * deletes the course through the adapter of the current tab, and the cancel button has no
     * listener.
     */
    private void showRemoveCourseDialog(final int courseId) {
        ((YQBaseActivity) getActivity()).showAlertDialog(0, getString(R.string.course_beyond_expiration_off_sale),
                R.string.remove_course, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the course goes through the adapter that belongs to this tab.
                        getCurrentAdapter().deleteCourse4(courseId);
                    }
                }, null);
    }

    private void findListView() {
        listView = (ExpandableListView) rootView.findViewById(R.id.video_manager_expandable_list_view);
    }

    /**
     * 刷新ListView
     */
    private void refreshList(YQVIPStatusModel vipStatusModel) {
        // Builds a new adapter from the current lists on every call; if either list is still null,
        // size() throws, the catch below only prints it, and no new adapter is set.
        try {
            // An empty group or child list shows the empty view, but the adapter is still built
            // below; only setDownloadingState(false) hides the empty view again.
            if (groupDownloadList.size() == 0 || childDownloadList.size() == 0) {
                listView.setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.VISIBLE);
            }

            // getArguments() must be non-null here; a null bundle throws and ends in the catch
            // below.
            if (getArguments().getInt(TYPE_KEY) == firstTabType) {
                // The first tab passes firstTabType (0) as the adapter's tab status.
                primaryAdapter = createAdapter(
                        firstTabType,
                        groupDownloadList,
                        childDownloadList,
                        vipStatusModel
                );
                // The adapter reports taps on an item's status area through childClickListener and
                // deletions through downloadingListener.
                primaryAdapter.setDownloadStatusListener(childClickListener);
                primaryAdapter.setVideoDownloader(videoDownload);
                primaryAdapter.setPolyvDownloader(polyvDownload);
                primaryAdapter.setDeleteListener(downloadingListener);
                listView.setAdapter(primaryAdapter);

                // 设置专辑默认全部展开
                for (int i = 0; i < primaryAdapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                // Every tab other than the first gets tab status 1, so a position of 2 also builds
                // an adapter with status 1.
                secondaryAdapter = createAdapter(
                        1,
                        groupDownloadList,
                        childDownloadList,
                        vipStatusModel
                );
                secondaryAdapter.setDownloadStatusListener(childClickListener);
                secondaryAdapter.setDeleteListener(downloadingListener);
                listView.setAdapter(secondaryAdapter);
                secondaryAdapter.setVideoDownloader(videoDownload);
                secondaryAdapter.setPolyvDownloader(polyvDownload);
                // Only this tab installs a row click listener; on the first tab, taps reach this
                // fragment only through the adapter's status callback.
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // A click that comes too soon after the last one is consumed (returns
                        // true) with only a toast.
                        if (FastClickChecker.isFastClick()) {
                            showToastResource(R.string.fast_text);
                            return true;
                        }

                        vipStatus = YQUserPrivilege.getInstance().getModel();
                        selectedCourse = groupDownloadList.get(groupPosition);
                        // The first matching condition wins, so order matters: an item removed by
                        // others inside an expired, off-sale course shows the invalid-course
                        // dialog, not the remove-course dialog.
                        if (childDownloadList.get(groupPosition).get(childPosition).isDeleteByOthers()) {
                            secondaryAdapter.showCourseInvalidDialog(groupDownloadList.get(groupPosition).getCourseData().getId());
                        } else if (groupDownloadList.get(groupPosition).getCourseData().isExpirationEnd()
                                && !groupDownloadList.get(groupPosition).getCourseData().isOnSale()) {
                            // 已下线的专辑
                            showRemoveCourseDialog(groupDownloadList.get(groupPosition).getCourseData().getId());
                        } else if (childDownloadList.get(groupPosition).get(childPosition).isSingleDelete()) {
                            secondaryAdapter.showVideoDeleteDialog(childDownloadList.get(groupPosition).get(childPosition));
                        } else if (groupDownloadList.get(groupPosition).isAddCourseByVipExpirationEnd()) { // 会员过期ui选择
                            // Added through a transaction committed with commitAllowingStateLoss,
                            // so the commit does not throw if the activity has already saved its
                            // state.
                            FragmentManager manager = ((YQPelroViaActivity) context).getSupportFragmentManager();
                            YQVipOutDialog vipOutDialog = new YQVipOutDialog();
                            vipOutDialog.setTitle(getString(R.string.vip_offline_title));
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(vipOutDialog, "vipOutDialog");
                            transaction.commitAllowingStateLoss();
                        } else if (groupDownloadList.get(groupPosition).getCourseData().isExpirationEnd()) {
                            // Reached only for expired courses still on sale, because the off-sale
                            // case was caught above; the choice list lets the user open the course
                            // detail or remove it.
                            showLossOrChoiceDialog(groupDownloadList.get(groupPosition).getCourseData(),
                                    R.string.course_beyond_expiration, false, groupDownloadList.get(groupPosition).getCourseData().isVip());
                        } else if (childDownloadList.get(groupPosition).get(childPosition).isPdf()) {
                            // The PDF viewer receives a YQPdfInfo built from the downloaded item
                            // and the item's name as its title.
                            ARouter.getInstance().build("/pdf/scanner")
                                    .withString("INTENT_FORWARD_TAG", "YQPelroViaActivity")
                                    .withString("TITLE_NAME", childDownloadList.get(groupPosition).get(childPosition).getName())
                                    .withParcelable("INTENT_PDF_INFO", buildPdfInfo(childDownloadList.get(groupPosition).get(childPosition)))
                                    .navigation();
                        } else if (childDownloadList.get(groupPosition).get(childPosition).isHomework()) {
                            openHomeworkPlayer(childDownloadList.get(groupPosition).get(childPosition).getHomework(),
                                    childDownloadList.get(groupPosition).get(childPosition).getFilePath());
                        } else {
                            // The lesson is kept in currentLesson so the teacher getters can read
                            // it; the room comes from RoomCache by course id and lesson id.
                            currentLesson = childDownloadList.get(groupPosition).get(childPosition).getLesson();
                            RoomCache roomCache = new RoomCache();
                            YQRoom room = roomCache.getRoom(childDownloadList.get(groupPosition).get(childPosition).getCourseId(), currentLesson.getId());
                            boolean hasNote = false;
                            // Notes are looked up by the room's live id in a store that depends on
                            // the lesson's player type, and the result is saved on the lesson as
                            // its hasNote flag.
                            if (currentLesson.isUseGenseePlayer()) {
                                hasNote = !DownloadDatabase.getCourseNotes(room.getLiveId()).isEmpty();
                            } else {
                                hasNote = !LocalPlaybackStore.getLocalNotes(room.getLiveId()).isEmpty();
                            }
                            currentLesson.setHasNote(hasNote);
                            // Row clicks on this tab load watch progress before playback, whereas
                            // childClickListener opens the player at once.
                            loadWatchProgressThenPlay(
                                    childDownloadList.get(groupPosition).get(childPosition).getCourseId(),
                                    currentLesson,
                                    room,
                                    groupDownloadList.get(groupPosition)
                            );
                        }
                        // Every branch, including the ones that show dialogs, consumes the click.
                        return true;
                    }
                });

                // 设置专辑默认全部展开
                for (int i = 0; i < secondaryAdapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到专辑详情
     */
    @SuppressLint("NewApi")
    private void openCourseDetail(int courseId) {
        // The route path comes from getCourseTitle for the course id; the course id and a forward
        // tag go along as extras.
        ARouter.getInstance().build(
                getCourseTitle(courseId))
                .withString("INTENT_FORWARD_TAG", "YQVideoManagerFragment")
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation();
    }

    /**
     * Stores the tab position under TYPE_KEY; refreshList needs these arguments when it picks a
     * tab.
     */
    public static YQVideoManagerFragment newInstanceWithType(int position) {
        YQVideoManagerFragment fragment = new YQVideoManagerFragment();
        Bundle arg = new Bundle();
        arg.putInt(TYPE_KEY, position);
        fragment.setArguments(arg);
        return fragment;
    }

    private PelroViaAdapter createAdapter(
            int tabStatus,
            List<YQMyCourseQuery> groupList,
            List<List<YQDownloadedVideo>> childList,
            YQVIPStatusModel vipStatus
    ) {

        // Casts the host activity to YQBaseActivity, so any other host throws ClassCastException,
        // which refreshList's catch prints.
        return new PelroViaAdapter(
                (YQBaseActivity) getActivity(),
                tabStatus,
                groupList,
                childList,
                vipStatus
        );
    }

    /**
     * Looks through every item in secondaryAdapter for lessons with the given id, sets them
     * commented or finished, redraws the list and saves each lesson under its group's course id;
     * it does nothing on the first tab, where secondaryAdapter stays null.
     */
    private void markLessonDone(int lessonId, boolean isComment) {
        try {

            if (secondaryAdapter != null && secondaryAdapter.getGroupCount() > 0) {
                for (int i = 0; i < secondaryAdapter.getGroupCount(); i++) {
                    for (int j = 0; j < secondaryAdapter.getChildrenCount(i); j++) {
                        if (lessonId == secondaryAdapter.getChild(i, j).getLesson().getId()) {
                            if (isComment) {
                                secondaryAdapter.getChild(i, j).getLesson().setCommented(true);
                            } else {
                                secondaryAdapter.getChild(i, j).getLesson().setFinished(true);
                            }

                            secondaryAdapter.notifyDataSetChanged();
                            CourseDatabase.getInstance().saveLesson(
                                    secondaryAdapter.getChild(i, j).getLesson(),
                                    secondaryAdapter.getGroup(i).getCourseData().getId()
                            );
                            // break leaves only the scan of the current group; later groups are
                            // still scanned, so the same lesson id in another course is updated
                            // too.
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到直播回放页面
     */
    @SuppressLint("NewApi")
    public void openVideoPlayer(int courseId, YQLesson currentLesson, YQRoom room, YQMyCourseQuery courseQuery) {
        // Records the course as the current one in AppSettings before the player opens; every
        // message built here is marked offline.
        AppSettings.getInstance().setCurrentCourse(courseQuery);
        Bundle args = new Bundle();
        YQVideoIntentMessage intentMessage = new YQVideoIntentMessage();
        intentMessage.setForwardTag("YQVideoManagerFragment");

        // Personal lessons carry the live id as the SDK id and the room's client code as the web
        // token, and set no teacher, course or progress fields.
        if (currentLesson.isPersonalLesson()) {
            YQVideoUrlInTeacherInfo videoUrlInTeacherInfo = new YQVideoUrlInTeacherInfo();
            videoUrlInTeacherInfo.setCourseId(courseId);
            videoUrlInTeacherInfo.setSdkId(room.getLiveId());
            intentMessage.setLesson(currentLesson);
            intentMessage.setOffline(true);
            intentMessage.setRoom(room);
            videoUrlInTeacherInfo.setWebToken(room.getClientCode());
            intentMessage.setVideoUrlInTeacherInfo(videoUrlInTeacherInfo);
        } else {
            intentMessage.setLesson(currentLesson);
            intentMessage.setRoom(room);
            intentMessage.setOffline(true);
            intentMessage.setUseProgress(true);
            intentMessage.setFromAudition(false);
            // These strings come from the field currentLesson, not the parameter with the same
            // name; both click paths assign the field before they call this method.
            intentMessage.setTeacherId(getTeacherIds());
            intentMessage.setTeacherName(getTeacherNames());
            intentMessage.setTeacherPhoto(getTeacherPhotos());
            // The player gets a rebuilt course query rather than the downloaded course object, and
            // its exam and test type are copied from that rebuilt query.
            YQMyCourseQuery playerCourseQuery = buildPlayerCourseQuery(courseQuery, currentLesson);
            intentMessage.setCourseQuery(playerCourseQuery);
            intentMessage.setExam(playerCourseQuery.getCourseData().getExam());
            intentMessage.setTestType(playerCourseQuery.getCourseData().getTestType());
            intentMessage.setSendProgressRequest(true);

            // Progress may be null for a course, so class progress is only set when it is present.
            if (playerCourseQuery.getProgress() != null) {
                intentMessage.setClassInCourseProgress(playerCourseQuery.getProgress().getClassInCourseProgress());
            }
            if (!currentLesson.isCommented()) {
                intentMessage.setTeacherId(getTeacherIds());
                intentMessage.setTeacherName(getTeacherNames());
                intentMessage.setTeacherPhoto(getTeacherPhotos());
            }

            intentMessage.setVideoIsLive(false);
        }
        args.putParcelable("INTENT_VIDEO_MESSAGE", intentMessage);

        // Request code 22 is the value onActivityResult checks before it marks the lesson finished
        // or commented.
        navigateToLiveRoomForResult(args, 22, room.isPureVideo());
    }

    /**
     * Copies the downloaded item's fields into a YQPdfInfo; the item's video id becomes the PDF
     * id.
     */
    private YQPdfInfo buildPdfInfo(YQDownloadedVideo downloadedVideo) {
        YQPdfInfo pdfInfo = new YQPdfInfo();
        pdfInfo.setCourseId(downloadedVideo.getCourseId());
        pdfInfo.setLessonId(downloadedVideo.getLessonId());
        pdfInfo.setId(downloadedVideo.getVideoId());
        pdfInfo.setType(downloadedVideo.getPdfType());
        pdfInfo.setName(downloadedVideo.getName());
        pdfInfo.setCanDownload(downloadedVideo.getPdfCanDownload());

        return pdfInfo;
    }

    public void openHomeworkPlayer(YQHomework homework, String filePath) {
        // Plays the homework video from its local file path; IS_PREVIEW is false.
        ARouter.getInstance().build("/homework/video_player")
                .withString("VIDEO_FILE_PATH", filePath)
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withBoolean("IS_PREVIEW", false)
                .withString("INTENT_FORWARD_TAG", "YQVideoManagerFragment")
                .navigation();
    }

    private YQMyCourseQuery buildPlayerCourseQuery(
            YQMyCourseQuery myCourseQuery,
            final YQLesson lesson
    ) {
        // Copies the name, VIP flag, allowed VIPs, progress, metadata, exam and test type from the
        // downloaded course, but takes the course id, end time, price and teachers from the
        // lesson.
        YQMyCourseQuery courseQuery = new YQMyCourseQuery();
        courseQuery.getCourseData().setName(myCourseQuery.getCourseName());
        courseQuery.getCourseData().setId(lesson.getCourseId());
        List<YQTeacherInfo> teacherInfoList = new ArrayList<>();
        // Each lesson teacher becomes a YQTeacherInfo, with its profile photo as the photo URL;
        // the for-each needs a non-null teacher list.
        for (YQTeacherInfoInLesson teacherInfo : lesson.getTeacherInfo()) {
            YQTeacherInfo tempTeacherInfo = new YQTeacherInfo();
            tempTeacherInfo.setName(teacherInfo.getName());
            tempTeacherInfo.setId(teacherInfo.getId());
            tempTeacherInfo.setPhotoUrl(teacherInfo.getProfilePhoto());
            teacherInfoList.add(tempTeacherInfo);
        }
        courseQuery.getCourseData().setTeacherInfo(teacherInfoList);
        courseQuery.getCourseData().setEndTime((int) lesson.getCourseEndTime());
        courseQuery.getCourseData().setCurrentPrice(lesson.getCoursePrice());
        courseQuery.getCourseData().setVip(myCourseQuery.getCourseData().isVip());
        courseQuery.getCourseData().setAllowedVips(myCourseQuery.getCourseData().getAllowedVips());
        courseQuery.setProgress(myCourseQuery.getProgress());
        courseQuery.getCourseData().setMetadata(myCourseQuery.getCourseData().getMetadata());
        courseQuery.getCourseData().setExam(myCourseQuery.getCourseData().getExam());
        courseQuery.getCourseData().setTestType(myCourseQuery.getCourseData().getTestType());
        return courseQuery;
    }

    private void refreshVipStatus() {
        // Reads the latest privilege model before the list is built, so the adapter shows the
        // user's current VIP state.
        vipStatus = YQUserPrivilege.getInstance().getModel();
        refreshList(vipStatus);
    }

    private void loadWatchProgressThenPlay(
            final int courseId,
            final YQLesson lesson,
            final YQRoom room,
            final YQMyCourseQuery courseQuery
    ) {

        // With a network connection, the course query is fetched first to restore watch progress;
        // offline, the player opens with whatever progress the room already holds.
        if (NetworkHelper.isNetworkAvailable()) {
            dismissLoading();
            Injection.provideCourseShowRepository().getCourseQuery(
                    courseId,
                    new YQICourseCallback<YQCourseQuery>() {
                        @Override
                        public void onSuccess(YQCourseQuery loadedQuery) {
                            hideLoadingDialog();
                            // When no query or no progress comes back, the room keeps its previous
                            // watch progress.
                            if (loadedQuery != null && loadedQuery.getProgress() != null) {
                                // The watch time for this lesson comes from ProgressFlags, which
                                // reads it out of the fetched progress and stores it on the room
                                // before the player opens.
                                int watchProgress = ProgressFlags.getInstance().getCurTimeForLesson(
                                        lesson.getId(),
                                        loadedQuery.getProgress()
                                );
                                room.setWatchProgress(watchProgress);
                            }

                            openVideoPlayer(courseId, lesson, room, courseQuery);
                        }

                        @Override
                        public void onFailure(ApiError apiError) {
                            hideLoadingDialog();
                            // A failed request still opens the player, so playback does not depend
                            // on the network call.
                            openVideoPlayer(courseId, lesson, room, courseQuery);
                        }
                    }
            );
        } else {
            openVideoPlayer(courseId, lesson, room, courseQuery);
        }
    }
    /**
     * Runs the same ordered checks as the secondary tab's row click, but without the fast-click
     * guard or the progress fetch; any exception, for example a null room, is only printed.
     */
    public PelroViaAdapter.DownloadStatusClickListener childClickListener
            = new PelroViaAdapter.DownloadStatusClickListener() {
        @Override
        public void onDownloadStatusClick(int groupPosition, int childPosition) {
            try {
                vipStatus = YQUserPrivilege.getInstance().getModel();
                selectedCourse = groupDownloadList.get(groupPosition);
                if (childDownloadList.get(groupPosition).get(childPosition).isDeleteByOthers()) {
                    // Goes through getCurrentAdapter, so this listener works for both tabs.
                    getCurrentAdapter().showCourseInvalidDialog(groupDownloadList.get(groupPosition).getCourseData().getId());
                } else if (groupDownloadList.get(groupPosition).getCourseData().isExpirationEnd()
                        && !groupDownloadList.get(groupPosition).getCourseData().isOnSale()) {
                    // 已下线的专辑
                    showRemoveCourseDialog(groupDownloadList.get(groupPosition).getCourseData().getId());
                } else if (childDownloadList.get(groupPosition).get(childPosition).isSingleDelete()) {
                    getCurrentAdapter().showVideoDeleteDialog(childDownloadList.get(groupPosition).get(childPosition));
                } else if (groupDownloadList.get(groupPosition).isAddCourseByVipExpirationEnd()) { // 会员过期时ui选择
                    FragmentManager manager = ((YQPelroViaActivity) context).getSupportFragmentManager();
                    YQVipOutDialog vipOutDialog = new YQVipOutDialog();
                    vipOutDialog.setTitle(getString(R.string.vip_offline_title));
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(vipOutDialog, "vipOutDialog");
                    transaction.commitAllowingStateLoss();
                } else if (groupDownloadList.get(groupPosition).getCourseData().isExpirationEnd()) {
                    showLossOrChoiceDialog(groupDownloadList.get(groupPosition).getCourseData(),
                            R.string.course_beyond_expiration, false, groupDownloadList.get(groupPosition).getCourseData().isVip());
                } else if (childDownloadList.get(groupPosition).get(childPosition).isPdf()) {
                    ARouter.getInstance().build("/pdf/scanner")
                            .withString("INTENT_FORWARD_TAG", "YQPelroViaActivity")
                            .withString("TITLE_NAME", childDownloadList.get(groupPosition).get(childPosition).getName())
                            .withParcelable("INTENT_PDF_INFO",
                                    buildPdfInfo(childDownloadList.get(groupPosition).get(childPosition)))
                            .navigation();
                } else if (childDownloadList.get(groupPosition).get(childPosition).isHomework()) {
                    openHomeworkPlayer(childDownloadList.get(groupPosition).get(childPosition).getHomework(),
                            childDownloadList.get(groupPosition).get(childPosition).getFilePath());
                } else {
                    // The lesson is kept in currentLesson so openVideoPlayer can fill in the
                    // teacher strings.
                    currentLesson = childDownloadList.get(groupPosition).get(childPosition).getLesson();

                    RoomCache roomCache = new RoomCache();
                    YQRoom room = roomCache.getRoom(
                            childDownloadList.get(groupPosition).get(childPosition).getCourseId(),
                            currentLesson.getId()
                    );

                    boolean hasNote = false;
                    if (currentLesson.isUseGenseePlayer()) {
                        hasNote = !DownloadDatabase.getCourseNotes(room.getLiveId()).isEmpty();
                    } else {
                        hasNote = !LocalPlaybackStore.getLocalNotes(room.getLiveId()).isEmpty();
                    }
                    currentLesson.setHasNote(hasNote);

                    openVideoPlayer(
                            childDownloadList.get(groupPosition).get(childPosition).getCourseId(),
                            currentLesson,
                            room,
                            groupDownloadList.get(groupPosition)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public PelroViaAdapter.DeleteVideoClickListener downloadingListener
            = new PelroViaAdapter.DeleteVideoClickListener() {
        @Override
        public void onDeleteClick() {
            // After the adapter reports a deletion, this always switches to the empty view and
            // hides the list, without checking whether items remain.
            rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.video_manager_expandable_list_view).setVisibility(View.GONE);
        }
    };

    /**
     * 过期时ui选择
     */
    private void showLossOrChoiceDialog(final YQCourseData courseData, int titleId, final boolean isPrivilege, final boolean isVipCourse) {
        // When the flag is true, a YQLossDialog is committed through the platform fragment manager
        // with commitAllowingStateLoss.
        if (isPrivilege) {
            android.app.FragmentTransaction transaction = ((YQPelroViaActivity) context).getFragmentManager().beginTransaction();
            YQLossDialog dialog = new YQLossDialog();
            dialog.setCourseData(courseData, titleId, false, getCourseTitle(courseData.getId()));
            transaction.add(dialog, "lossDialog");
            transaction.commitAllowingStateLoss();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(titleId);
            // In this branch isPrivilege is false, so the item list is always
            // choose_beyond_expiration.
            int arrayResId = isPrivilege ? (isVipCourse ? R.array.vip_offline_new : R.array.vip_offline_origin) : R.array.choose_beyond_expiration;
            builder.setItems(arrayResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 opens the course detail, behind the fast-click guard; item 1 removes
                    // the course through secondaryAdapter when it exists; any other index, or a
                    // null adapter, only closes the dialog.
                    switch (which) {
                        case 0:
                            if (FastClickChecker.isFastClick()) {
                                showToastResource(R.string.fast_text);
                                return;
                            }
                            openCourseDetail(courseData.getId());
                            break;
                        case 1:
                            if (secondaryAdapter != null) {
                                secondaryAdapter.deleteCourse4(courseData.getId());
                                dialog.dismiss();
                                return;
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 播放老师id获取
     */
    public String getTeacherIds() {
        // Joins the ids of the lesson's teachers with commas and skips ids of 0; for ids 3 and 7
        // the result is "3,7". A null lesson or null teacher list gives "".
        if (currentLesson == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            if (currentLesson.getTeacherInfo() == null) {
                return builder.toString();
            }
            int size = currentLesson.getTeacherInfo().size();
            for (int i = 0; i < size; i++) {
                if (currentLesson.getTeacherInfo().get(i).getId() != 0) {
                    builder.append(currentLesson.getTeacherInfo().get(i).getId());
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 播放老师名字获取
     */
    public String getTeacherNames() {
        // Works like getTeacherIds but joins names and skips null names.
        if (currentLesson == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            if (currentLesson.getTeacherInfo() == null) {
                return builder.toString();
            }
            int size = currentLesson.getTeacherInfo().size();
            for (int i = 0; i < size; i++) {
                if (currentLesson.getTeacherInfo().get(i).getName() != null) {
                    builder.append(currentLesson.getTeacherInfo().get(i).getName());
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 播放老师头像地址
     */
    public String getTeacherPhotos() {
        // Works like getTeacherIds but joins profile photo addresses and skips null ones.
        if (currentLesson == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            if (currentLesson.getTeacherInfo() == null) {
                return builder.toString();
            }
            int size = currentLesson.getTeacherInfo().size();
            for (int i = 0; i < size; i++) {
                if (currentLesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
                    builder.append(currentLesson.getTeacherInfo().get(i).getProfilePhoto());
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 是否为空列表
     */
    public boolean isEmptyViewShown() {
        // Reads the visibility of the empty view, so rootView must already be inflated.
        return rootView.findViewById(R.id.empty_view_downloading).getVisibility() == View.VISIBLE;
    }

    /**
     * 获取当前的Adapter
     */
    public PelroViaAdapter getCurrentAdapter() {
        // Null arguments fall through to secondaryAdapter; either adapter is null until
        // refreshList has built it.
        if (getArguments() != null && getArguments().getInt(TYPE_KEY) == firstTabType) {
            return primaryAdapter;
        }

        return secondaryAdapter;
    }

    /**
     * 获取专辑列表
     */
    public ExpandableListView getListView() {
        return listView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 22 is the one openVideoPlayer uses. RESULT_OK marks the lesson finished,
        // and a "comment" extra marks it commented, so both can happen for one result. A missing
        // lesson id reads as 0.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) { // 听完成的回调
                markLessonDone(data.getIntExtra("INTENT_LESSON_ID", 0 ), false);
            }

            if (data != null && data.hasExtra("comment")) { // 点评的回调
                markLessonDone(data.getIntExtra("INTENT_LESSON_ID", 0), true);
            }
        }

        // After any result, the VIP model is read again and the secondary list is redrawn.
        if (secondaryAdapter != null) {
            vipStatus = YQUserPrivilege.getInstance().getModel();
            secondaryAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, then finds the list before refreshList uses it.
        rootView = inflater.inflate(R.layout.fragment_video_manager, container, false);
        findListView();

        // Online, the VIP model is read again before building the list; offline, the last stored
        // vipStatus is used, and it may still be null.
        if (NetworkHelper.isNetworkAvailable()) {
            refreshVipStatus();
        } else {
            refreshList(vipStatus);
        }
        return rootView;
    }

    public void setDownloadingState(boolean isDownload) {
        // true shows the empty view and hides the list; false shows the list and rebuilds its
        // adapter from the current lists.
        if (isDownload) {
            rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            refreshList(vipStatus);
        }
    }

    public void setChildDownloadList(List<List<YQDownloadedVideo>> childDownloadList) {
        // Stored as given; refreshList and the click handlers read this same list object.
        this.childDownloadList = childDownloadList;
    }

    public void setGroupDownloadList(List<YQMyCourseQuery> groupDownloadList) {
        // Stored as given and must line up with the child list by index.
        this.groupDownloadList = groupDownloadList;
    }

    public void setPolyvDownload(BasePlayer polyvDownload) {
        // Only reaches an adapter that refreshList builds after this call.
        this.polyvDownload = polyvDownload;
    }

    public void setVideoDownload(BasePlayer videoDownload) {
        // Only reaches an adapter that refreshList builds after this call.
        this.videoDownload = videoDownload;
    }
}
