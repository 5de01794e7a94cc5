/*
 * Keeps lesson rows in step with video download events. Events arrive through downloadCallback,
 * which forwards them to dialogCallback. That listener and updateDownloadProgress find the lesson
 * whose RoomCache room has a live id equal to the event's sdkId, then update its percent or status
 * and refresh either the grouped expandAdapter or the flat lessonAdapter, as fixed by expandMode.
 * Failure and completion also save the lesson through CourseDatabase. Progress caches the matched
 * row's position so later updates skip the search, and completion or failure clears it so the next
 * download is searched again.
 */
package lesson.titlebar;

import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.vod.listener.RoomEventListener;

import com.zalravia.lessonlist.lessonlist.adapter.YQLessonExpandableTabAdapter;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListAdapter;
import com.zalravia.lessonlist.lessonlist.view.YQBatchDownloadDialogFragment;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import java.util.ArrayList;

public class BatchDownloadController {

    /**
     * Chosen once in the constructor; when true only expandAdapter is read, otherwise only
     * lessonAdapter.
     */
    private boolean expandMode;
    /**
     * Cached index of the flat-mode lesson being updated; -1 means not yet found and forces a
     * search in updateDownloadProgress.
     */
    private int flatPosition = -1;
    /**
     * Group and child indexes cached for grouped mode; both must be non-negative before the cached
     * path is used.
     */
    private int groupPosition = -1;
    private int childPosition = -1;

    /**
     * Applies progress, failure and completion for a given sdkId; getDialogCallback hands it out,
     * and downloadCallback also drives it.
     */
    private YQBatchDownloadDialogFragment.DownloadingVideoListener dialogCallback = new YQBatchDownloadDialogFragment.DownloadingVideoListener() {
        @Override
        public void onDownloadProgress(String sdkId, int percent) {
            updateDownloadProgress(sdkId, percent);
        }

        @Override
        public void onDownloadFailed(String sdkId, int errcode) {
            // Clears the cached position so that the next progress event searches the list again
            // instead of updating this row.
            if (expandMode) {
                groupPosition = -1;
                childPosition = -1;
            } else {
                flatPosition = -1;
            }

            if (expandMode) {
                if (expandAdapter.getDataList() == null) {
                    return;
                }

                // The break below only leaves the inner loop, so the remaining groups are still
                // scanned after a match.
                for (int i = 0; i < expandAdapter.getDataList().size(); i++) {
                    for (int j = 0; j < expandAdapter.getDataList().get(i).getChildren().size(); j++) {
                        YQLesson lesson = (YQLesson) expandAdapter.getDataList().get(i).getChildren().get(j);
                        YQRoom room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                        if (room != null) {
                            // Rooms without a live id cannot match any sdkId, so they are skipped.
                            if (room.getLiveId() == null) {
                                continue;
                            }
                            if (sdkId.equals(room.getLiveId())) {
                                // Marks the matched lesson with status 400 and saves it through
                                // restoreLessonLog before the redraw.
                                lesson.setDownloadStatus(400);
                                CourseDatabase.getInstance().restoreLessonLog(lesson);
                                expandAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else {
                // Unlike the completion path, failure does not check isLessonDownloaded, so any
                // lesson whose room matches is marked.
                for (int i = 0; i < lessonAdapter.getDataList().size(); i++) {
                    YQLesson lesson = lessonAdapter.getDataList().get(i);
                    YQRoom room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                    if (room != null) {
                        if (room.getLiveId() == null) {
                            continue;
                        }
                        if (sdkId.equals(room.getLiveId())) {
                            lessonAdapter.getItem(i).setDownloadStatus(400);
                            CourseDatabase.getInstance().restoreLessonLog(lesson);
                            lessonAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadComplete(String sdkId, String localPath) {

            // The local path is stored by sdkId before any lesson lookup, so it is saved even when
            // no row matches.
            RoomCache roomCache = new RoomCache();

            roomCache.saveRoomLocalPath(sdkId, localPath);

            if (expandMode) {
                groupPosition = -1;
                childPosition = -1;
            } else {
                flatPosition = -1;
            }

            if (expandMode) {
                if (expandAdapter.getDataList() == null) {
                    return;
                }
                for (int i = 0; i < expandAdapter.getDataList().size(); i++) {
                    for (int j = 0; j < expandAdapter.getDataList().get(i).getChildren().size(); j++) {
                        YQLesson lesson = (YQLesson) expandAdapter.getDataList().get(i).getChildren().get(j);
                        YQRoom room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                        // A lesson is marked complete only when its room exists and
                        // isLessonDownloaded returns true for it.
                        boolean isVideoPurchased = courseQuery.getLessonsDataModel().isLessonDownloaded(courseQuery.getCourseId(), lesson.getId());
                        if (room != null && isVideoPurchased) {
                            if (room.getLiveId() == null) {
                                continue;
                            }
                            if (sdkId.equals(room.getLiveId())) {
                                // Status 600 is the same value that updateDownloadProgress sets at
                                // 100 percent.
                                lesson.setDownloadStatus(600);
                                CourseDatabase.getInstance().restoreLessonLog(lesson);
                                expandAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < lessonAdapter.getDataList().size(); i++) {
                    YQLesson lesson = lessonAdapter.getDataList().get(i);
                    YQRoom room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                    boolean isVideoPurchased = courseQuery.getLessonsDataModel().isLessonDownloaded(courseQuery.getCourseId(), lesson.getId());
                    if (room != null && isVideoPurchased) {
                        if (room.getLiveId() == null) {
                            continue;
                        }
                        if (sdkId.equals(room.getLiveId())) {
                            lessonAdapter.getItem(i).setDownloadStatus(600);
                            CourseDatabase.getInstance().restoreLessonLog(lesson);
                            lessonAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Adapts RoomEventListener events into dialogCallback calls, using the key or sdkId as the
     * download id.
     */
    private RoomEventListener downloadCallback = new RoomEventListener() {
        @Override
        public void onCustomEvent(String key, String value) {
            // The path is saved here and again inside onDownloadComplete, which calls
            // saveRoomLocalPath with the same key and value.
            RoomCache roomCache = new RoomCache();
            roomCache.saveRoomLocalPath(key, value);
            dialogCallback.onDownloadComplete(key, value);
        }

        @Override
        public void onStatus(String sdkId, int downloadItemStatus) {
            // Any status report is shown as progress 0; downloadItemStatus is not used.
            dialogCallback.onDownloadProgress(sdkId, 0);
        }

        @Override
        public void onError2(String sdkId, int errcode) {
            dialogCallback.onDownloadProgress(sdkId, errcode);
        }

        @Override
        public void onNotify(String sdkId, int errcode) {
            dialogCallback.onDownloadFailed(sdkId, errcode);
        }

        @Override
        public void onUserMessage(String sdkId, String message) {
            // The message text is dropped, and the failure is reported with code 0.
            dialogCallback.onDownloadFailed(sdkId, 0);
        }

        // Stop and room update events are ignored.
        @Override
        public void onStop2() {
        }

        @Override
        public void onRoomUpdate(long size, int successCount, int failCount, ArrayList<Integer> successLessonIds) {
        }
    };

    private YQMyCourseQuery courseQuery;
    private YQLessonExpandableTabAdapter expandAdapter;
    private YQLessonListAdapter lessonAdapter;

    public BatchDownloadController(YQMyCourseQuery courseQuery, YQLessonExpandableTabAdapter expandAdapter, YQLessonListAdapter lessonAdapter) {
        this.courseQuery = courseQuery;
        this.expandAdapter = expandAdapter;
        this.lessonAdapter = lessonAdapter;
        // Grouped mode is decided once here from hasFolderLessons and never changes afterwards.
        this.expandMode = courseQuery.getLessonsDataModel().hasFolderLessons();
    }

    /**
     * Updates one lesson's progress. On the first event for a download it searches for the
     * matching row and caches its position, and later events go straight to that cached row. At
     * 100 percent the lesson's status is set to 600.
     */
    private void updateDownloadProgress(String sdkId, int percentage) {
        if (expandMode) {

            // позиции ещё не определены — ищем урок по sdkId
            if (groupPosition < 0 || childPosition < 0) {

                if (expandAdapter == null || expandAdapter.getDataList() == null) {
                    return;
                }

                for (int i = 0; i < expandAdapter.getDataList().size(); i++) {
                    for (int j = 0; j < expandAdapter.getDataList().get(i).getChildren().size(); j++) {
                        YQLesson lesson = (YQLesson) expandAdapter.getDataList().get(i).getChildren().get(j);
                        // A null child ends the scan of this group only; the outer loop moves on
                        // to the next group.
                        if (lesson == null) {
                            break;
                        }

                        YQRoom room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                        boolean isVideoPurchased = courseQuery.getLessonsDataModel().isLessonDownloaded(courseQuery.getCourseId(), lesson.getId());
                        if (room != null && isVideoPurchased) {
                            if (room.getLiveId() == null) {
                                continue;
                            }
                            if (sdkId.equals(room.getLiveId())) {
                                groupPosition = i;
                                childPosition = j;

                                // On the search path the percent is always written, and the status
                                // is also set when it reaches 100.
                                if (percentage == 100) {
                                    lesson.setDownloadStatus(600);
                                }
                                lesson.setPercent(percentage);
                                expandAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else {

                // Each level down to the cached child is null-checked before it is used.
                if (expandAdapter == null || expandAdapter.getDataList() == null || expandAdapter.getDataList().get(groupPosition) == null || expandAdapter.getDataList().get(groupPosition).getChildren() == null
                        || expandAdapter.getDataList().get(groupPosition).getChildren().get(childPosition) == null) {
                    return;
                }
                YQLesson lesson = (YQLesson) expandAdapter.getDataList().get(groupPosition).getChildren().get(childPosition);

                // On the cached path, an update of 100 sets only the status and leaves the stored
                // percent at its earlier value, for example 95.
                if (percentage == 100) {
                    lesson.setDownloadStatus(600);
                } else {
                    lesson.setPercent(percentage);
                }

                expandAdapter.notifyDataSetChanged();
            }

        } else {

            if (flatPosition < 0) {

                if (lessonAdapter == null) {
                    return;
                }

                for (int i = 0; i < (lessonAdapter.getDataList()).size(); i++) {
                    YQLesson lesson = lessonAdapter.getItem(i);
                    // In flat mode a null item ends the whole search and leaves flatPosition at
                    // -1.
                    if (lesson == null) {
                        return;
                    }

                    YQRoom room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                    boolean isVideoPurchased = courseQuery.getLessonsDataModel().isLessonDownloaded(courseQuery.getCourseId(), lesson.getId());
                    if (room != null && isVideoPurchased) {
                        if (room.getLiveId() == null) {
                            continue;
                        }
                        if (sdkId.equals(room.getLiveId())) {
                            // Caching i here lets the next event for this download skip the room
                            // lookups.
                            flatPosition = i;
                            if (percentage == 100) {
                                lessonAdapter.getItem(i).setDownloadStatus(600);
                            }

                            lessonAdapter.getItem(i).setPercent(percentage);
                            lessonAdapter.notifyItemChanged(flatPosition);
                            // Returning stops the search at the first matching row.
                            return;
                        }
                    }
                }
            } else {
                // The sdkId is not compared again here; the cached row receives every update until
                // completion or failure resets flatPosition.
                if (lessonAdapter == null || lessonAdapter.getItem(flatPosition) == null) {
                    return;
                }

                if (percentage == 100) {
                    lessonAdapter.getItem(flatPosition).setDownloadStatus(600);
                } else {
                    lessonAdapter.getItem(flatPosition).setPercent(percentage);
                }

                lessonAdapter.notifyItemChanged(flatPosition);
            }
        }
    }

    /**
     * Returns the same listener instance each time, so it shares this controller's cached
     * positions.
     */
    public RoomEventListener getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Exposes the listener that updates rows directly; events sent here and through
     * downloadCallback share the same cached positions.
     */
    public YQBatchDownloadDialogFragment.DownloadingVideoListener getDialogCallback() {
        return dialogCallback;
    }
}
