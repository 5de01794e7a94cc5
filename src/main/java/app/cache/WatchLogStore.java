/*
 * Keeps per-user study records in a local SQLite database: live-lesson watch sessions, on-demand
 * video watch sessions, search history and queued user-activity logs, and every query filters on
 * the current UserSession id. A session row is first inserted with only its start time. An
 * update-or-insert keyed on that start time later completes it with END_TIME, TIMES and the summed
 * LENGTH. For lessons, collectLessonWatchLogs builds the upload payload, marks pending rows as
 * uploaded and sets the shared syncing flag; deleteUploadedLessonLogs or resetLessonLogsPending
 * clears the flag afterwards. The static disabled flag is refreshed by getInstance, and while it
 * is set most methods do nothing or return null.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import app.user.UserSession;
import app.util.TimeUtils;
import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地保存的学习时长记录、搜索历史和用户行为日志
 * STATUS 0:待上传 1:已上传
 */
public class WatchLogStore {
    //直播学习时长记录标记
    private static final int STATUS_PENDING = 0; //待上传
    private static final int STATUS_DONE = 1; //已上传
    /**
     * Taken from DatabaseCleaner once, when the single instance is built, and then shared by every
     * method.
     */
    private static QuestionBankDbHelper dbHelper;

    //清除缓存时禁止存取数据
    private static volatile boolean disabled;

    /**
     * The constructor fills static fields. It runs once, when SingletonHolder is first loaded;
     * getInstance reads "disabled" again on each call.
     */
    private WatchLogStore() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * The disabled flag is refreshed on every call before the same instance is returned. Code that
     * keeps a reference without calling getInstance again sees the flag as it was last refreshed.
     */
    public static WatchLogStore getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: class initialization creates INSTANCE, and runs the constructor, exactly once
     * and thread-safely, the first time this class is used.
     */
    public static class SingletonHolder {
        public static final WatchLogStore INSTANCE = new WatchLogStore();

        private SingletonHolder() {}
    }

    /**
     * Set from the moment collectLessonWatchLogs starts building a payload until
     * deleteUploadedLessonLogs or resetLessonLogsPending runs. While it is true,
     * collectLessonWatchLogs returns null, so each collect must be followed by one of those two
     * calls or lesson logs are not collected again.
     */
    private static volatile boolean syncing;

    /**
     * 标记直播课程日志已上传
     */
    private void markLessonLogsUploaded(int courseType) {
        // Called from collectLessonWatchLogs while that method already holds this lock. Java
        // monitors are reentrant, so this nested synchronized does not block.
        synchronized (WatchLogStore.this) {

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("STATUS", WatchLogStore.STATUS_DONE);
                // Only this course type's rows of ended sessions are marked; an open session (no
                // END_TIME yet) stays pending until it is collected with its end.
                String where = "STATUS=? AND COURSE_IS_STUDY_PLAN=? AND USER_ID=? AND END_TIME>0";
                // The update count is ignored and failures are only printed, so the caller cannot
                // tell whether any row was marked.
                db.update("TABLE_LESSON_WATCH_LOG", values, where, new String[]{String.valueOf(WatchLogStore.STATUS_PENDING), String.valueOf(courseType), String.valueOf(UserSession.getInstance().getId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存用户行为日志
     */
    public void saveActiveLog(JSONObject activeJsonLog) {
        // While the cache is being cleared, this log entry is dropped rather than queued.
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A null log throws inside the try and is only printed, so nothing is stored.
            values.put("ACTIVE_LOG_JSON", activeJsonLog.toString());
            values.put("USER_ID", UserSession.getInstance().getId());
            db.insert("TABLE_PENDING_ACTIVE_LOG", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存搜索历史
     */
    public void saveSearchHistory(String searchContent) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("SEARCH_TIME", TimeUtils.getInstance().getCurrentServerTime());
            String where = "SEARCH_CONTENT=? AND USER_ID=?";
            // The update runs first: an existing entry with the same text for this user only gets
            // a fresh SEARCH_TIME, which moves it to the front of getSearchHistory's newest-first
            // order. Only when no row matched is SEARCH_CONTENT added and a new row inserted, so
            // this method never stores one term twice for a user.
            if (db.update("TABLE_COURSE_HISTORY_SEARCH", values, where, new String[]{searchContent, String.valueOf(UserSession.getInstance().getId())}) <= 0) { //没有这个搜索历史
                values.put("SEARCH_CONTENT", searchContent);
                db.insert("TABLE_COURSE_HISTORY_SEARCH", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除搜索历史
     */
    public void clearSearchHistory() {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String where = "USER_ID=?";
            db.delete("TABLE_COURSE_HISTORY_SEARCH", where, new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已上传的日志
     */
    public void deleteUploadedLessonLogs(int courseType) {
        // Removes only the rows that collectLessonWatchLogs marked as uploaded for this course
        // type. Pending rows, including sessions that are still open, remain.
        if (disabled) return;
        synchronized (WatchLogStore.this) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String where = "STATUS=? AND COURSE_IS_STUDY_PLAN=? AND USER_ID=?";
                db.delete("TABLE_LESSON_WATCH_LOG", where, new String[]{String.valueOf(WatchLogStore.STATUS_DONE), String.valueOf(courseType), String.valueOf(UserSession.getInstance().getId())});
                // Clearing syncing here lets the next collectLessonWatchLogs run. The flag stays
                // set if the delete throws, or if the disabled check returned early.
                syncing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除所有未上传的用户行为日志
     */
    public void clearPendingActiveLogs() {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String where = "USER_ID=?";
            db.delete("TABLE_PENDING_ACTIVE_LOG", where, new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除本地点播缓存时长数据
     */
    public void clearVideoWatchLog(int logScoure) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String where = "USER_ID=? AND LOG_SCOURE=?";
            // Deletes every row of this source for the user, including sessions that have a start
            // but no end yet.
            db.delete("TABLE_VIDEO_WATCH_LOG", where, new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(logScoure)});
            Logger.logInfo("WatchLog机制：清除本地保存的时长：clearVideoWatchLog() logSource=" + logScoure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索历史
     */
    public List<String> getSearchHistory() {
        // Returns null while disabled, but an empty or partial list if the query fails, so callers
        // must handle both.
        if (disabled) return null;
        List<String> searchHistoryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String where = "USER_ID=?";
            // SEARCH_TIME DESC puts the term searched most recently, or searched again most
            // recently, first.
            cursor = db.query("TABLE_COURSE_HISTORY_SEARCH", new String[]{"SEARCH_CONTENT"}, where, new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, "SEARCH_TIME DESC");
            while (cursor.moveToNext()) {
                searchHistoryList.add(cursor.getString(cursor.getColumnIndex("SEARCH_CONTENT")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return searchHistoryList;
    }

    /**
     * 取得缓存的用户行为日志
     */
    public JSONObject getPendingActiveLogs() {
        // Returns null while disabled or when any step throws. With no stored rows it returns
        // {"logs":[]}.
        if (disabled) return null;
        JSONArray array = new JSONArray();
        JSONObject data = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String where = "USER_ID=?";
            cursor = db.query("TABLE_PENDING_ACTIVE_LOG", new String[]{"ACTIVE_LOG_JSON"},
                    where, new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("ACTIVE_LOG_JSON"));
                // One stored row that is not valid JSON throws here and leaves data null, so the
                // caller gets no logs at all rather than the readable ones.
                array.put(new JSONObject(json));
            }
            data = new JSONObject();
            data.put("logs", array);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return data;
    }

    /**
     * 取得缓存的直播课程学习日志，并标记为已上传
     */
    public JSONObject collectLessonWatchLogs(int courseType) {
        // Returns null early in two cases: while disabled, or while a previous collect's syncing
        // flag has not yet been cleared.
        if (disabled) return null;
        // Checked before the lock is taken, so a thread that passes it may still wait at
        // synchronized for another collect to finish.
        if (syncing) return null;

        synchronized (WatchLogStore.this) {

            // Set before querying, so any collect started from now on returns null until delete or
            // reset clears it.
            syncing = true;

            JSONArray array = new JSONArray();
            JSONObject data = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String where = "STATUS=? AND COURSE_IS_STUDY_PLAN=? AND USER_ID=?";
                cursor = db.query("TABLE_LESSON_WATCH_LOG", null, where,
                        new String[]{String.valueOf(WatchLogStore.STATUS_PENDING), String.valueOf(courseType), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                while (cursor.moveToNext()) {
                    JSONObject item = new JSONObject();
                    // The _id column holds the course id, as written by insertLessonWatchLog and
                    // saveLessonWatchLog, and is sent as course_id.
                    int courseId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int lessonId = cursor.getInt(cursor.getColumnIndex("LESSON_ID"));
                    int roomId = cursor.getInt(cursor.getColumnIndex("ROOM_ID"));
                    long start = cursor.getLong(cursor.getColumnIndex("START_TIME"));
                    long end = cursor.getLong(cursor.getColumnIndex("END_TIME"));
                    int isLive = cursor.getInt(cursor.getColumnIndex("IS_LIVE"));
                    int isOnline = cursor.getInt(cursor.getColumnIndex("IS_ONLINE"));
                    long length = cursor.getLong(cursor.getColumnIndex("LENGTH"));

                    JSONArray times;
                    String timesString = cursor.getString(cursor.getColumnIndex("TIMES"));
                    if (TextUtils.isEmpty(timesString)) {
                        times = new JSONArray();
                    } else {
                        times = new JSONArray(timesString);
                    }

                    int isVip = cursor.getInt(cursor.getColumnIndex("IS_VIP"));

                    // Rows with no end time (still open) or with an end before the start are left
                    // out of the payload. Example: start 1000 with end 0 is skipped; start 1000
                    // with end 1600 is sent.
                    if (end > 0 && end >= start) {
                        item.put("course_id", courseId);
                        item.put("lesson_id", lessonId);
                        item.put("classroom_id", roomId);
                        item.put("start_time", start);
                        item.put("end_time", end);
                        item.put("is_live", isLive);
                        item.put("is_online", isOnline);
                        item.put("times", times);
                        item.put("watch_length", length);
                        item.put("is_vip", isVip);

                        array.put(item);
                    }
                }
                data = new JSONObject();
                data.put("logs", array);
                // courseType 0 gives scenes_key 1; any other value, for example 1, gives 2.
                data.put("scenes_key", (courseType == 0) ? 1 : 2);
                data.put("data_center_user_id", UserSession.getInstance().getDataCenterId());

                // This marks the pending rows of this courseType whose session has ended as
                // uploaded. It runs only after the payload has been built without an exception.
                markLessonLogsUploaded(courseType); //标记记录已经上传

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
            // Null if the query or the JSON building threw; in that case markLessonLogsUploaded
            // was not reached and no rows were marked. Otherwise this is the payload, possibly
            // with an empty logs array.
            return data;
        }
    }

    /**
     * 取得本地点播缓存的视频时长记录
     */
    public JSONObject getVideoWatchLogs(int logSource) {
        // Changes no rows, so the same sessions are returned again until clearVideoWatchLog
        // deletes them.
        if (disabled) return null;
        JSONArray array = new JSONArray();
        JSONObject data = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String where = "USER_ID=? AND LOG_SCOURE=?";
            cursor = db.query("TABLE_VIDEO_WATCH_LOG", null, where,
                    new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(logSource)}, null, null, null);
            while (cursor.moveToNext()) {
                JSONObject item = new JSONObject();
                int videoId = cursor.getInt(cursor.getColumnIndex("VIDEO_ID"));
                long start = cursor.getLong(cursor.getColumnIndex("START_TIME"));
                long end = cursor.getLong(cursor.getColumnIndex("END_TIME"));
                long length = cursor.getLong(cursor.getColumnIndex("LENGTH"));
                String timesString = cursor.getString(cursor.getColumnIndex("TIMES"));
                int questionId = cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                int mapId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                int realChapterId = cursor.getInt(cursor.getColumnIndex("REAL_CHAPTER_ID"));
                JSONArray times = TextUtils.isEmpty(timesString) ? new JSONArray() : new JSONArray(timesString);
                // Only ended sessions are sent: a row whose END_TIME reads as 0 or less, such as
                // one from insertVideoWatchLog that was never completed, is skipped.
                if (end > 0) {
                    item.put("video_id", videoId);
                    item.put("start_time", start);
                    item.put("end_time", end);
                    item.put("details", times);
                    item.put("watch_length", length);
                    // -1 marks an id that does not apply; such keys are left out of the item
                    // rather than sent as -1.
                    if (questionId != -1){
                        item.put("question_id", questionId);
                    }
                    if (realLevelId != -1) {
                        item.put("real_level_id", realLevelId);
                    }
                    if (mapId != -1) {
                        item.put("map_id", mapId);
                    }
                    if (realChapterId != -1) {
                        item.put("real_chapter_id", realChapterId);
                    }
                    array.put(item);
                }
            }

            data = new JSONObject();
            data.put("logs", array);
            data.put("log_scoure", logSource);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return data;
    }

    /**
     * 取得本地点播缓存的视频时长记录，按数据中心上传格式组装
     */
    public JSONObject getVideoWatchLogsForUpload(int logSource) {
        // Uses the same rows and end filter as getVideoWatchLogs but the upload field names. The
        // video id goes out as data_center_lesson_id and TIMES as times, without watch_length or
        // question_id.
        if (disabled) return null;
        JSONArray array = new JSONArray();
        JSONObject data = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String where = "USER_ID=? AND LOG_SCOURE=?";
            cursor = db.query("TABLE_VIDEO_WATCH_LOG", null, where,
                    new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(logSource)}, null, null, null);
            while (cursor.moveToNext()) {
                JSONObject item = new JSONObject();
                int videoId = cursor.getInt(cursor.getColumnIndex("VIDEO_ID"));
                long start = cursor.getLong(cursor.getColumnIndex("START_TIME"));
                long end = cursor.getLong(cursor.getColumnIndex("END_TIME"));
                cursor.getLong(cursor.getColumnIndex("LENGTH"));
                String timesString = cursor.getString(cursor.getColumnIndex("TIMES"));
                cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                int mapId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                int realChapterId = cursor.getInt(cursor.getColumnIndex("REAL_CHAPTER_ID"));
                JSONArray times = TextUtils.isEmpty(timesString) ? new JSONArray() : new JSONArray(timesString);
                if (end > 0) {
                    item.put("data_center_lesson_id", videoId);
                    item.put("start_time", start);
                    item.put("end_time", end);
                    item.put("times", times);
                    if (realLevelId != -1) {
                        item.put("real_level_id", realLevelId);
                    }
                    if (mapId != -1) {
                        item.put("map_id", mapId);
                    }
                    if (realChapterId != -1) {
                        item.put("real_chapter_id", realChapterId);
                    }
                    array.put(item);
                }
            }

            data = new JSONObject();
            data.put("logs", array);
            // Maps the source to scenes_key: 2 gives 3, 5 keeps 5, and any other value, such as 1
            // or 3, gives 4.
            int scenesKey = 5;
            if (logSource == 2) {
                scenesKey = 3;
            } else if (logSource != 5) {
                scenesKey = 4;
            }
            data.put("scenes_key", scenesKey);
            // The data center user id comes from the session, not from the rows, which were
            // already filtered by the local user id.
            data.put("data_center_user_id", UserSession.getInstance().getDataCenterId());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return data;
    }

    /**
     * 记录直播课程房间的开始时间
     */
    public void insertLessonWatchLog(YQRoom room, long start, boolean isVideoOnline, int isVip) {
        // Opens a session row with STATUS pending and no END_TIME. collectLessonWatchLogs skips
        // this row until saveLessonWatchLog fills in the end using the same course, lesson, room,
        // start and user.
        if (disabled) return;
        if (dbHelper == null) return;
        synchronized (WatchLogStore.this) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("_id", room.getCourseId());
                values.put("LESSON_ID", room.getLessonId());
                values.put("ROOM_ID", room.getId());
                values.put("START_TIME", start);
                values.put("IS_LIVE", room.isLive() ? 1 : 0);
                values.put("IS_ONLINE", isVideoOnline ? 1 : 0);
                values.put("USER_ID", UserSession.getInstance().getId());
                values.put("STATUS", WatchLogStore.STATUS_PENDING); //待上传
                values.put("IS_VIP", isVip); //vip状态
                // This stored course type is the COURSE_IS_STUDY_PLAN value that collect, mark,
                // delete and reset all filter on.
                values.put("COURSE_IS_STUDY_PLAN", room.getCourseStudyPlan());

                db.insert("TABLE_LESSON_WATCH_LOG", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录点播视频的开始时间
     */
    public void insertVideoWatchLog(int videoId, long start, int logScoure, int questionId, int realLevelId, int mapId, int realChapterId, int type) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("VIDEO_ID", videoId);
            values.put("START_TIME", start);
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("LOG_SCOURE", logScoure);
            values.put("QUESTION_ID", questionId);
            values.put("REAL_LEVEL_ID", realLevelId);
            values.put("MAP_ID", mapId);
            values.put("REAL_CHAPTER_ID", realChapterId);
            values.put("TYPE", type);
            Logger.logInfo("WatchLog机制：插入：updateVideoWatchLog()");
            db.insert("TABLE_VIDEO_WATCH_LOG", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将已上传的直播课程日志重设为未上传状态
     */
    public void resetLessonLogsPending(int courseType) {
        // Sets this course type's uploaded rows back to pending so the next collect sends them
        // again, and clears syncing so that collect can run.
        synchronized (WatchLogStore.this) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("STATUS", WatchLogStore.STATUS_PENDING);
                String where = "STATUS=? AND COURSE_IS_STUDY_PLAN=? AND USER_ID=?";
                db.update("TABLE_LESSON_WATCH_LOG", values, where, new String[]{String.valueOf(STATUS_DONE), String.valueOf(courseType), String.valueOf(UserSession.getInstance().getId())});
                syncing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存直播课程学习日志
     */
    public void saveLessonWatchLog(YQRoom room, boolean isVideoOnline, long start, long end, JSONArray times) {
        if (disabled) return;
        if (dbHelper == null) return;
        // A start of 0 returns without saving, because the start time is part of the key that
        // links this save to the row from insertLessonWatchLog.
        if (start == 0) return;
        synchronized (WatchLogStore.this) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", room.getCourseId());
                values.put("LESSON_ID", room.getLessonId());
                values.put("ROOM_ID", room.getId());
                values.put("END_TIME", end);
                values.put("TIMES", times.toString());

                // LENGTH is the sum of end minus start over the TIMES entries. Example:
                // [{"start":100,"end":160},{"start":200,"end":230}] gives 60 + 30 = 90; a missing
                // key reads as 0.
                long length = 0;
                for (int i = 0; i < times.length(); i++) {
                    JSONObject timesItem = times.optJSONObject(i);
                    // For a non-object entry optJSONObject returns null, so this line throws, the
                    // catch prints the exception and the whole save is skipped.
                    long itemLength = timesItem.optLong("end") - timesItem.optLong("start");
                    length += itemLength;
                }
                values.put("LENGTH", length);

                //先尝试更新
                String where = "_id=? AND LESSON_ID=? AND ROOM_ID=? AND START_TIME=? AND USER_ID=?";

                // The update writes only END_TIME, TIMES, LENGTH and the identifying ids, so
                // STATUS, IS_LIVE, IS_ONLINE and IS_VIP keep their stored values. Repeated saves
                // of one session overwrite the same row.
                if (db.update("TABLE_LESSON_WATCH_LOG", values, where, new String[]{String.valueOf(room.getCourseId()), String.valueOf(room.getLessonId()), String.valueOf(room.getId()), String.valueOf(start), String.valueOf(UserSession.getInstance().getId())}) <= 0) {

                    // Reached when no row matched, for example because insertLessonWatchLog was
                    // never called or recorded a different start. The key columns and flags are
                    // then added and a full row is inserted; STATUS and IS_VIP are not set here.
                    values.put("START_TIME", start);
                    values.put("IS_LIVE", room.isLive() ? 1 : 0);
                    values.put("IS_ONLINE", isVideoOnline ? 1 : 0);
                    values.put("COURSE_IS_STUDY_PLAN", room.getCourseStudyPlan());

                    values.put("USER_ID", UserSession.getInstance().getId());

                    db.insert("TABLE_LESSON_WATCH_LOG", null, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存点播视频播放时长
     */
    public void saveVideoWatchLog(int videoId, long start, long end, int logScoure, JSONArray times) {
        // Plain video saves pass -1 for every optional id and 2 as the type.
        saveVideoWatchRecord(videoId, start, end, logScoure, times, -1, -1, -1, -1, 2);

    }

     /**
     * 保存点播视频播放时长
     */
    public void saveVideoWatchRecord(int videoId, long start, long end, int logScoure, JSONArray times, int questionId, int realLevelId, int mapId, int realChapterId, int type) {
        if (disabled) return;
        if (dbHelper == null) return;
        // Same rule as the lesson save: start is part of the key, so a start of 0 returns without
        // writing.
        if (start == 0) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("VIDEO_ID", videoId);
            values.put("LOG_SCOURE", logScoure);
            values.put("END_TIME", end);
            values.put("TIMES", times.toString());

            long length = 0;
            for (int i = 0; i < times.length(); i++) {
                JSONObject timesItem = times.optJSONObject(i);
                long itemLength = timesItem.optLong("end") - timesItem.optLong("start");
                length += itemLength;
            }
            values.put("LENGTH", length);

            //先尝试更新
            String where = "VIDEO_ID=? AND LOG_SCOURE=? AND START_TIME=? AND USER_ID=?";

            // Updates END_TIME, TIMES and LENGTH of the row started for this video, source, start
            // and user. Repeated saves of one session overwrite that row.
            if (db.update("TABLE_VIDEO_WATCH_LOG", values, where, new String[]{String.valueOf(videoId), String.valueOf(logScoure), String.valueOf(start), String.valueOf(UserSession.getInstance().getId())}) <= 0) {

                // Reached when no row matched. LOG_SCOURE is already in values, so putting it
                // again replaces it with the same value.
                values.put("START_TIME", start);
                values.put("USER_ID", UserSession.getInstance().getId());
                values.put("LOG_SCOURE", logScoure);

                db.insert("TABLE_VIDEO_WATCH_LOG", null, values);
            }
            Logger.logInfo("WatchLog机制：保存本地时长：updateVideoWatchLog()");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("WatchLog机制：保存本地时长失败");
        }
    }

}
