/*
 * Keeps download progress, lesson notes and per-user watch feeds for recorded videos in one SQLite
 * file, through static methods that share a helper built on first use. Each public entry point
 * calls openDatabase when the helper is still null, so no separate setup call is needed, and the
 * helper's onCreate or onUpgrade runs on the first getReadableDatabase or getWritableDatabase.
 * Inserts and column updates run while holding sLock, and getVideoFeedJson holds it while reading;
 * deletes and the other queries do not. Exceptions are caught and printed or logged, so callers
 * get empty or partial lists, 0, false, or a write that did not happen, rather than an exception.
 */
package app.download.playback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.zalravia.logicprocessor.model.course.YQCourseNote;

import app.context.AppContext;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadDatabase {

    private static final String DATABASE_NAME = "GENSEE_DOWNLOAD_INFO";
    /**
     * Raising this makes the helper call onUpgrade with the stored older version. The steps there
     * depend on whether oldVersion is at or below 2 and at or below 4.
     */
    private static final int DATABASE_VERSION = 6;
    private static SQLiteOpenHelper sDatabaseHelper;
    /**
     * Keeps the insert, update and feed-read blocks that synchronize on it from interleaving with
     * each other. The delete methods, clearVideoFeed and the plain queries run without it.
     */
    private static final Object sLock = new Object();
    /**
     * Has no key constraint. There is one row per record, course, lesson and room combination only
     * because upsertDownloadInfo updates first and inserts only when nothing matched.
     */
    private static final String CREATE_DOWNLOAD_TABLE = "create table if not exists TABLE_GENSEE_VIDEO_DOWNLOAD (GENSEE_VIDEO_COURSE_ID INTEGER, GENSEE_VIDEO_LESSON_ID INTEGER," +
            " GENSEE_VIDEO_ROOM_ID INTEGER, GENSEE_VIDEO_RECORD_ID VERCHAR, GENSEE_VIDEO_DOWNLOAD_STATUS INTEGER," +
            " GENSEE_VIDEO_DOWNLOAD_PERCENT INTEGER, GENSEE_VIDEO_PLAY_START_TIME INTEGER," +
            " GENSEE_VIDEO_DOWNLOAD_START_TIME INTEGER)";

    /**
     * Notes are tied to a recording only through NOTE_RECORD_ID, which is what getCourseNotes
     * filters on.
     */
    private static final String CREATE_COURSE_NOTE_TABLE = "create table if not exists TABLE_COURSE_NOTE ("
            + "NOTE_RECORD_ID VERCHAR, "
            + "NOTE_SENDER VERCHAR, "
            + "NOTE_TIME INTEGER, "
            + "NOTE_CONTENT TEXT"
            + ")";

    /**
     * The _id column holds the course id written by saveVideoFeed. The composite key of course,
     * lesson and user is the same triple that saveVideoFeed's update filter matches, so each user
     * keeps one row per lesson.
     */
    private static final String CREATE_VIDEO_FEED_TABLE = "create table if not exists TABLE_VIDEO_FEED ("
            + "_id INTEGER, "
            + "FEED_LESSON_ID INTEGER, "
            + "USER_ID INTEGER, "
            + "FEED_CLASS_ROOM_ID INTEGER, "
            + "WATCH_LENGTH INTEGER, "
            + "IS_CLEAR INTEGER,"
            + "IS_LIVE INTEGER,"
            + "FEED_COUNT INTEGER, "
            + "PRIMARY KEY(_id,FEED_LESSON_ID,USER_ID)"
            + ")";


    /**
     * Delegates to upsertDownloadInfo, so a row with the same record, course, lesson and room is
     * overwritten rather than added again.
     */
    public static void saveDownloadInfo(DownloadInfo downloadInfo) {
        upsertDownloadInfo(downloadInfo);
    }

    /**
     * Maps the row the cursor is on to a DownloadInfo, so the cursor must already point at a row.
     * The play start time column is not copied here; getPlayStartTime reads it separately.
     */
    private static DownloadInfo readDownloadInfo(Cursor cursor) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setStatus(cursor.getInt(cursor.getColumnIndex("GENSEE_VIDEO_DOWNLOAD_STATUS")));
        downloadInfo.setRecordId(cursor.getString(cursor.getColumnIndex("GENSEE_VIDEO_RECORD_ID")));
        downloadInfo.setPercent(cursor.getInt(cursor.getColumnIndex("GENSEE_VIDEO_DOWNLOAD_PERCENT")));
        downloadInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("GENSEE_VIDEO_DOWNLOAD_START_TIME")));
        downloadInfo.setCourseId(cursor.getInt(cursor.getColumnIndex("GENSEE_VIDEO_COURSE_ID")));
        downloadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("GENSEE_VIDEO_LESSON_ID")));
        downloadInfo.setClassRoomId(cursor.getInt(cursor.getColumnIndex("GENSEE_VIDEO_ROOM_ID")));
        return downloadInfo;
    }

    /**
     * Deletes only the current user's feed rows, matched on the UserSession id passed as a string
     * argument.
     */
    public static void clearVideoFeed() {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        try {
            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            database.delete("TABLE_VIDEO_FEED", "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every download row, newest first by download start time. A row that fails to map is
     * skipped and the loop carries on; an error around the query returns whatever rows were
     * already read. On an empty table isAfterLast is true at once, so the list comes back empty.
     */
    public static List<DownloadInfo> getAllDownloads() {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            cursor = database.query("TABLE_GENSEE_VIDEO_DOWNLOAD", null, null, null, null, null, "GENSEE_VIDEO_DOWNLOAD_START_TIME DESC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    downloadInfos.add(readDownloadInfo(cursor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfos;
    }

    /**
     * Keeps rows whose status is strictly greater than 600, in no fixed order: status 601 is
     * returned and 600 is not. Errors outside the row loop are swallowed without logging.
     */
    public static List<DownloadInfo> getUnfinishedDownloads() {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            cursor = database.query("TABLE_GENSEE_VIDEO_DOWNLOAD", null, "GENSEE_VIDEO_DOWNLOAD_STATUS>?", new String[]{String.valueOf(600)}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    downloadInfos.add(readDownloadInfo(cursor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfos;
    }


    /**
     * Builds the upload payload from the current user's feed rows while holding sLock, so
     * saveVideoFeed cannot change rows mid-read. _id is emitted as course_id, and IS_CLEAR becomes
     * a boolean, with any nonzero value such as 2 giving true, while IS_LIVE stays an int.
     * FEED_COUNT and USER_ID are not exported, and a failure partway through returns the objects
     * already added.
     */
    public static JSONArray getVideoFeedJson() {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        JSONArray array = new JSONArray();
        synchronized (sLock) {
            Cursor cursor = null;

            try {
                SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
                cursor = database.query("TABLE_VIDEO_FEED", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null,
                        null);
                while (cursor.moveToNext()) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("course_id", cursor.getInt(cursor.getColumnIndex("_id")));
                    jsonObject.put("lesson_id", cursor.getInt(cursor.getColumnIndex("FEED_LESSON_ID")));
                    jsonObject.put("classroom_id", cursor.getInt(cursor.getColumnIndex("FEED_CLASS_ROOM_ID")));
                    jsonObject.put("watch_length", cursor.getLong(cursor.getColumnIndex("WATCH_LENGTH")));
                    jsonObject.put("is_clear", cursor.getInt(cursor.getColumnIndex("IS_CLEAR")) != 0);
                    jsonObject.put("is_live", cursor.getInt(cursor.getColumnIndex("IS_LIVE")));
                    array.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

        }

        return array;
    }


    /**
     * A null or empty recordId returns an empty list before the database is touched. Each note
     * takes its time as an int and its message from NOTE_CONTENT; with no ORDER BY, the notes come
     * back in whatever order the query yields.
     */
    public static List<YQCourseNote> getCourseNotes(String recordId) {

        List<YQCourseNote> notes = new ArrayList<>();
        if (TextUtils.isEmpty(recordId)) {
            return notes;
        }
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        Cursor cursor = null;

        try {

            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            cursor = database.query("TABLE_COURSE_NOTE", new String[]{
                    "NOTE_CONTENT", "NOTE_TIME", "NOTE_SENDER"
            }, "NOTE_RECORD_ID=?", new String[]{recordId}, null, null, null);
            while (cursor.moveToNext()) {
                YQCourseNote courseNote = new YQCourseNote();
                courseNote.setTime(cursor.getInt(cursor.getColumnIndex("NOTE_TIME")));
                courseNote.setMsg(cursor.getString(cursor.getColumnIndex("NOTE_CONTENT")));
                notes.add(courseNote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return notes;
    }

    /**
     * Returns the play start time of the first row with this record id. It also returns 0 when no
     * row matches or the query fails. The returns inside try still pass through finally, which
     * closes the cursor.
     */
    public static int getPlayStartTime(String liveId) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            cursor = database.query("TABLE_GENSEE_VIDEO_DOWNLOAD", new String[]{
                    "GENSEE_VIDEO_PLAY_START_TIME"
            }, "GENSEE_VIDEO_RECORD_ID=?", new String[]{
                    liveId
            }, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("GENSEE_VIDEO_PLAY_START_TIME"));
            } else {
                return 0;
            }
        } catch (Exception e) {
            Log.e("cursor error", "" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces sDatabaseHelper with a new helper on the application context on every call. The
     * file is not opened until a get…Database call, and that is when onCreate or onUpgrade runs.
     */
    public static void openDatabase() {
        sDatabaseHelper = new SQLiteOpenHelper(AppContext.getInstance()
                .getAppContext(), DATABASE_NAME, null, DATABASE_VERSION) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                // A new install gets all three tables with their current columns, so none of the
                // ALTER steps apply.
                db.execSQL(CREATE_DOWNLOAD_TABLE);
                db.execSQL(CREATE_COURSE_NOTE_TABLE);
                db.execSQL(CREATE_VIDEO_FEED_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The create statements use if not exists, so an existing table is left as it is
                // and the guarded ALTER steps add the newer columns. Example: upgrading from
                // version 3 skips the first ALTER and runs the three in the second block; from
                // version 5, only the create statements run.
                db.execSQL(CREATE_DOWNLOAD_TABLE);
                if (oldVersion <= 2) {
                    db.execSQL("ALTER TABLE TABLE_GENSEE_VIDEO_DOWNLOAD ADD COLUMN GENSEE_VIDEO_PLAY_START_TIME INTEGER");
                }
                if (oldVersion <= 4) {
                    db.execSQL("ALTER TABLE TABLE_GENSEE_VIDEO_DOWNLOAD ADD COLUMN GENSEE_VIDEO_COURSE_ID INTEGER");
                    db.execSQL("ALTER TABLE TABLE_GENSEE_VIDEO_DOWNLOAD ADD COLUMN GENSEE_VIDEO_LESSON_ID INTEGER");
                    db.execSQL("ALTER TABLE TABLE_GENSEE_VIDEO_DOWNLOAD ADD COLUMN GENSEE_VIDEO_ROOM_ID INTEGER");
                }
                db.execSQL(CREATE_COURSE_NOTE_TABLE);
                db.execSQL(CREATE_VIDEO_FEED_TABLE);
            }
        };
    }

    /**
     * Upserts one feed row keyed by course, lesson and the current user. It updates first and
     * inserts the same values only when no row matched. Holding sLock stops two callers from both
     * seeing zero updated rows and both inserting; a second call for course 7, lesson 3 rewrites
     * that row in place.
     */
    public static void saveVideoFeed(int courseId, int lessonId, int classRoomId, long watchLength, int isClear, int isLive, int feedCount) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }

        synchronized (sLock) {
            try {
                SQLiteDatabase writableDatabase = sDatabaseHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("_id", courseId);
                cv.put("FEED_LESSON_ID", lessonId);
                cv.put("FEED_CLASS_ROOM_ID", classRoomId);
                cv.put("WATCH_LENGTH", watchLength);
                cv.put("IS_CLEAR", isClear);
                cv.put("IS_LIVE", isLive);
                cv.put("FEED_COUNT", feedCount);
                cv.put("USER_ID", UserSession.getInstance().getId());
                int updateCount = writableDatabase.update("TABLE_VIDEO_FEED", cv, "_id=? AND FEED_LESSON_ID=? AND USER_ID=?", new String[]{
                        String.valueOf(courseId), String.valueOf(lessonId), String.valueOf(UserSession.getInstance().getId())
                });
                if (updateCount <= 0) {
                    writableDatabase.insert("TABLE_VIDEO_FEED", null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update-then-insert keyed on record id, course, lesson and room together, writing all eight
     * persisted fields. The same record id in another room therefore gets its own row:
     * deleteDownloadRoom removes one of them, and deleteDownloadRecord removes all. The writable
     * database is fetched before sLock is taken.
     */
    public static void upsertDownloadInfo(DownloadInfo downloadInfo) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        try {
            SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
            synchronized (sLock) {
                ContentValues values = new ContentValues();
                values.put("GENSEE_VIDEO_DOWNLOAD_STATUS", downloadInfo.getStatus());
                values.put("GENSEE_VIDEO_RECORD_ID", downloadInfo.getRecordId());
                values.put("GENSEE_VIDEO_DOWNLOAD_PERCENT", downloadInfo.getPercent());
                values.put("GENSEE_VIDEO_DOWNLOAD_START_TIME", downloadInfo.getStartTime());
                values.put("GENSEE_VIDEO_PLAY_START_TIME", downloadInfo.getPlayStartTime());
                values.put("GENSEE_VIDEO_COURSE_ID", downloadInfo.getCourseId());
                values.put("GENSEE_VIDEO_LESSON_ID", downloadInfo.getLessonId());
                values.put("GENSEE_VIDEO_ROOM_ID", downloadInfo.getClassRoomId());
                int updateCount = database.update("TABLE_GENSEE_VIDEO_DOWNLOAD", values, "GENSEE_VIDEO_RECORD_ID=? AND GENSEE_VIDEO_COURSE_ID=? AND GENSEE_VIDEO_LESSON_ID=? AND GENSEE_VIDEO_ROOM_ID=?",
                        new String[]{downloadInfo.getRecordId(), String.valueOf(downloadInfo.getCourseId()), String.valueOf(downloadInfo.getLessonId()),
                                String.valueOf(downloadInfo.getClassRoomId())});

                // update returns the number of rows it changed, so 0 means no matching row exists
                // yet.
                if (updateCount <= 0) {
                    database.insert("TABLE_GENSEE_VIDEO_DOWNLOAD", null, values);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored, while an empty one opens the database and writes nothing. Each note
     * is stamped with recordId and inserted separately with no transaction, so an error partway
     * stops the loop and the notes already inserted stay.
     */
    public static void saveCourseNotes(String recordId, List<YQCourseNote> notes) {
        if (notes == null) {
            return;
        }
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        synchronized (sLock) {
            try {
                SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
                for (YQCourseNote note : notes) {
                    ContentValues values = new ContentValues();
                    values.put("NOTE_TIME", note.getTime());
                    values.put("NOTE_CONTENT", note.getMsg());
                    values.put("NOTE_SENDER", note.getSender());
                    values.put("NOTE_RECORD_ID", recordId);
                    database.insertWithOnConflict("TABLE_COURSE_NOTE", "NOTE_CONTENT", values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when any row matches both the course and the lesson, whatever its record or room;
     * errors are logged and give false.
     */
    public static boolean hasDownload(int courseId, int lessonId) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            cursor = database.query("TABLE_GENSEE_VIDEO_DOWNLOAD", null, "GENSEE_VIDEO_COURSE_ID=? AND GENSEE_VIDEO_LESSON_ID=?", new String[]{
                    String.valueOf(courseId), String.valueOf(lessonId)
            }, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            Log.e("cursor error", "" + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches on record id alone, across all rooms; any error gives false without logging.
     */
    public static boolean hasDownloadRecord(String recordId) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = sDatabaseHelper.getReadableDatabase();
            cursor = database.query("TABLE_GENSEE_VIDEO_DOWNLOAD", null, "GENSEE_VIDEO_RECORD_ID=?", new String[]{
                    recordId
            }, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes the record's rows in every room, through deleteDownloadRecord.
     */
    public static void deleteDownload(String recordId) {
        deleteDownloadRecord(recordId);
    }

    /**
     * Removes only the record's row in the given room.
     */
    public static void deleteDownloadInRoom(String recordId, int roomId) {
        deleteDownloadRoom(recordId, roomId);
    }

    public static void deleteDownloadRecord(String recordId) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        try {
            SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
            database.delete("TABLE_GENSEE_VIDEO_DOWNLOAD", "GENSEE_VIDEO_RECORD_ID=?", new String[]{
                    recordId
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDownloadRoom(String recordId, int roomId) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }
        try {
            SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
            database.delete("TABLE_GENSEE_VIDEO_DOWNLOAD", "GENSEE_VIDEO_RECORD_ID=? AND GENSEE_VIDEO_ROOM_ID=?", new String[]{
                    recordId, String.valueOf(roomId)
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points every row with this record id at the course, lesson and room of downloadInfo and
     * leaves the other columns alone. No row is created when none matches, so upsertDownloadInfo
     * must have saved one first.
     */
    public static void updateDownloadCourse(String downloadId, DownloadInfo downloadInfo) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }

        try {
            SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
            synchronized (sLock) {
                ContentValues values = new ContentValues();
                values.put("GENSEE_VIDEO_COURSE_ID", downloadInfo.getCourseId());
                values.put("GENSEE_VIDEO_LESSON_ID", downloadInfo.getLessonId());
                values.put("GENSEE_VIDEO_ROOM_ID", downloadInfo.getClassRoomId());
                database.update("TABLE_GENSEE_VIDEO_DOWNLOAD", values, "GENSEE_VIDEO_RECORD_ID=?", new String[]{downloadId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the percent on all rows that share the record id, across rooms. It never inserts, so
     * calling it before the row is saved changes nothing.
     */
    public static void updateDownloadPercent(String downloadId, int percent) {
        if (sDatabaseHelper == null) {
            openDatabase();
        }

        try {
            SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
            synchronized (sLock) {
                ContentValues values = new ContentValues();
                values.put("GENSEE_VIDEO_DOWNLOAD_PERCENT", percent);
                database.update("TABLE_GENSEE_VIDEO_DOWNLOAD", values, "GENSEE_VIDEO_RECORD_ID=?", new String[]{downloadId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the status on all rows for the record id; getUnfinishedDownloads later selects rows
     * by comparing this value with 600.
     */
    public static void updateDownloadStatus(String downloadId, int status) {

        if (sDatabaseHelper == null) {
            openDatabase();
        }

        try {
            SQLiteDatabase database = sDatabaseHelper.getWritableDatabase();
            synchronized (sLock) {
                ContentValues values = new ContentValues();
                values.put("GENSEE_VIDEO_DOWNLOAD_STATUS", status);
                database.update("TABLE_GENSEE_VIDEO_DOWNLOAD", values, "GENSEE_VIDEO_RECORD_ID=?", new String[]{downloadId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
