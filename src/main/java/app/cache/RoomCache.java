/*
 * Caches lesson rooms and queues data waiting for upload in four SQLite tables, reached through
 * the helper that DatabaseCleaner hands out. Every row is tagged with the current UserSession id,
 * and every read, update and delete filters on it, so each user sees only their own rows. Three
 * writers fill the room table: saveRoom stores the serialized room, saveRoomLocalPath stores a
 * local path by live id, and saveWatchPosition stores a playback position. Each updates a matching
 * row first and inserts when none matches, and the readers parse the stored JSON back into YQRoom.
 * The three pending tables take raw JSON strings through the insert methods, are read back as
 * wrapped JSON objects, and are emptied per user by the clear methods. A disabled instance returns
 * early with an empty, null or default result, and errors inside the database work are printed
 * rather than thrown.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.logging.interceptor.Logger;
import app.user.UserSession;

import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomCache {
    /**
     * Columns of the room table. Writers match rows on different column sets: saveRoom and the
     * watch-position methods use course, lesson, room and user id, while the local-path methods
     * and deleteRoom use live id and user id. A row may therefore carry only the columns its first
     * writer set.
     */
    private static final String TABLE_ROOM_NAME = "TABLE_ROOM";
    private static final String TABLE_ROOM_COLUMN_ROOM_LIVE_ID = "ROOM_LIVE_ID";
    private static final String TABLE_ROOM_COLUMN_ROOM_LOCAL_PATH = "ROOM_LOCAL_PATH";
    private static final String TABLE_ROOM_COLUMN_USER_ID = "USER_ID";
    private static final String TABLE_ROOM_COLUMN_ROOM_JSON = "ROOM_JSON";
    private static final String TABLE_ROOM_COLUMN_COURSE_ID = "COURSE_ID";
    private static final String TABLE_ROOM_COLUMN_LESSON_ID = "LESSON_ID";
    private static final String TABLE_ROOM_COLUMN_ROOM_ID = "ROOM_ID";
    private static final String TABLE_ROOM_COLUMN_ROOM_WATCH_POSITION = "ROOM_WATCH_POSITION";

    /**
     * Each pending table holds one JSON string per row, next to the user id that was current when
     * the row was written.
     */
    private static final String TABLE_PENDING_COURSE_RATE_NAME = "TABLE_PENDING_COURSE_RATE";
    private static final String TABLE_PENDING_COURSE_RATE_COLUMN_COURSE_RATE_JSON = "COURSE_RATE_JSON";
    private static final String TABLE_PENDING_COURSE_RATE_COLUMN_USER_ID = "USER_ID";

    private static final String TABLE_PENDING_COURSE_WATCH_LOG_NAME = "TABLE_PENDING_COURSE_WATCH_LOG";
    private static final String TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_COURSE_WATCH_LOG_JSON = "COURSE_WATCH_LOG_JSON";
    private static final String TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_USER_ID = "USER_ID";

    /**
     * In this table the _id column receives the course id passed to insertPendingRoomData, and
     * getPendingBatch groups rows by that value.
     */
    private static final String TABLE_PENDING_ROOM_DATA_NAME = "TABLE_PENDING_ROOM_DATA";
    private static final String TABLE_PENDING_ROOM_DATA_COLUMN_ID_NAME = "_id";
    private static final String TABLE_PENDING_ROOM_DATA_COLUMN_PENDING_ROOM_DATA_JSON_NAME = "PENDING_ROOM_DATA_JSON";
    private static final String TABLE_PENDING_ROOM_DATA_COLUMN_USER_ID_NAME = "USER_ID";

    /**
     * Taken from DatabaseCleaner once in the constructor. getRoomLocalPath, getWatchPosition and
     * saveWatchPosition check it for null; the other methods use it directly.
     */
    private QuestionBankDbHelper dbHelper;
    /**
     * Static, so it is shared by every RoomCache instance: saveRoom and saveRoomLocalPath called
     * on different instances still run one at a time.
     */
    private static final Object dbLock = new Object();
    // When set, every cache operation is skipped.
    private boolean disabled;

    /**
     * The disabled flag is read once here. An instance made while DatabaseCleaner is clearing stays
     * disabled for its whole life, even after the clearing ends.
     */
    public RoomCache() {
        this.dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        this.disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Stores a local path for a live id under the current user. This method and saveRoom are the
     * two writers that hold dbLock.
     */
    public void saveRoomLocalPath(String roomLiveId, String roomLocalPath) {
        if (disabled) return;
        synchronized (dbLock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(TABLE_ROOM_COLUMN_ROOM_LIVE_ID, roomLiveId);
                values.put(TABLE_ROOM_COLUMN_ROOM_LOCAL_PATH, roomLocalPath);
                // The row is matched on live id and the current user. If the update touches no
                // row, a new row is inserted with the live id, local path and current user set.
                if (db.updateWithOnConflict(TABLE_ROOM_NAME, values,
                        TABLE_ROOM_COLUMN_ROOM_LIVE_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                        new String[]{
                                String.valueOf(roomLiveId),
                                String.valueOf(UserSession.getInstance().getId()),
                        }, SQLiteDatabase.CONFLICT_REPLACE) <= 0) {
                    // The user id is added only for the insert; the update already matched on it
                    // in its where clause, so setting it there would change nothing.
                    values.put(TABLE_ROOM_COLUMN_USER_ID, UserSession.getInstance().getId());
                    db.insert(TABLE_ROOM_NAME, null, values);
                }
            } catch (Exception e) {
                // The caller gets no signal that the path was not saved.
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one row per call with no check for an equal existing string, so the same JSON passed
     * twice is queued twice.
     */
    public void insertPendingCourseRate(String json) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TABLE_PENDING_COURSE_RATE_COLUMN_COURSE_RATE_JSON, json);
            values.put(TABLE_PENDING_COURSE_RATE_COLUMN_USER_ID, UserSession.getInstance().getId());
            db.insert(TABLE_PENDING_COURSE_RATE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like insertPendingCourseRate: one new row per call, tagged with the current user id.
     */
    public void insertPendingWatchLog(String json) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_COURSE_WATCH_LOG_JSON, json);
            values.put(TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_USER_ID, UserSession.getInstance().getId());
            db.insert(TABLE_PENDING_COURSE_WATCH_LOG_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertPendingRoomData(int courseId, String json) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The course id goes into _id. getPendingBatch later collects every row carrying the
            // same value here into one batch entry.
            values.put(TABLE_PENDING_ROOM_DATA_COLUMN_ID_NAME, courseId);
            values.put(TABLE_PENDING_ROOM_DATA_COLUMN_PENDING_ROOM_DATA_JSON_NAME, json);
            values.put(TABLE_PENDING_ROOM_DATA_COLUMN_USER_ID_NAME, UserSession.getInstance().getId());
            db.insert(TABLE_PENDING_ROOM_DATA_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the current user's queued rates; rows under other user ids are left in place.
     */
    public void clearPendingCourseRates() {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_PENDING_COURSE_RATE_NAME, TABLE_PENDING_COURSE_RATE_COLUMN_USER_ID + "=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same per-user delete as clearPendingCourseRates, for the watch-log table.
     */
    public void clearPendingWatchLogs() {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_PENDING_COURSE_WATCH_LOG_NAME, TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_USER_ID + "=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same per-user delete as clearPendingCourseRates, for the pending room data table.
     */
    public void clearPendingRoomData() {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_PENDING_ROOM_DATA_NAME, TABLE_PENDING_ROOM_DATA_COLUMN_USER_ID_NAME + "=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by live id and only for the current user. Rows from saveWatchPosition, which hold no
     * live id, are not matched.
     */
    public void deleteRoom(String roomLiveId) {
        if (disabled) return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_ROOM_NAME, TABLE_ROOM_COLUMN_ROOM_LIVE_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                    new String[]{
                            String.valueOf(roomLiveId),
                            String.valueOf(UserSession.getInstance().getId()),
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the local path of the first row matching the live id and current user. It returns
     * null when nothing matches, the cache is disabled, dbHelper is null or the query fails.
     */
    public String getRoomLocalPath(String roomLiveId) {
        if (disabled) return null;
        String result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (dbHelper != null) {
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.query(TABLE_ROOM_NAME,
                        new String[]{TABLE_ROOM_COLUMN_ROOM_LOCAL_PATH},
                        TABLE_ROOM_COLUMN_ROOM_LIVE_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                        new String[]{String.valueOf(roomLiveId), String.valueOf(UserSession.getInstance().getId())},
                        null, null, null);
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_LOCAL_PATH));
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Lists the current user's room rows that hold JSON. If one row's JSON fails to parse, the
     * exception ends the loop and the rooms parsed before it are still returned.
     */
    public List<YQRoom> getAllRooms() {
        List<YQRoom> rooms = new ArrayList<>();
        if (disabled) return rooms;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_ROOM_NAME,
                    new String[]{
                            TABLE_ROOM_COLUMN_ROOM_JSON,
                            TABLE_ROOM_COLUMN_COURSE_ID,
                            TABLE_ROOM_COLUMN_LESSON_ID,
                            TABLE_ROOM_COLUMN_USER_ID,
                    },
                    TABLE_ROOM_COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                // A row that saveWatchPosition or saveRoomLocalPath inserted before saveRoom holds
                // no room JSON yet and is no room to list.
                if (cursor.isNull(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_JSON))) continue;
                JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_JSON)));
                YQRoom room = YQGsonUtils.fromJson(jsonObject, YQRoom.class);
                // A zero in the parsed room is treated as unset and filled from the row's column.
                // For example, JSON with lessonId 0 in a row whose LESSON_ID is 12 yields a room
                // with lessonId 12, while a nonzero JSON value is kept over the column.
                if (room.getLessonId() == 0) {
                    room.setLessonId(cursor.getInt(cursor.getColumnIndex(TABLE_ROOM_COLUMN_LESSON_ID)));
                }
                if (room.getCourseId() == 0) {
                    room.setCourseId(cursor.getInt(cursor.getColumnIndex(TABLE_ROOM_COLUMN_COURSE_ID)));
                }
                if (room.getUserId() == 0) {
                    room.setUserId(cursor.getInt(cursor.getColumnIndex(TABLE_ROOM_COLUMN_USER_ID)));
                }
                rooms.add(room);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rooms;
    }

    /**
     * Wraps every queued rate of the current user, in cursor order, into {"user_comments": [...]};
     * with no rows the array is empty. It returns an empty object when disabled and null when the
     * query fails.
     */
    public JSONObject getPendingCourseRates() {
        if (disabled) return new JSONObject();
        JSONArray courseRates = new JSONArray();
        JSONObject rates = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_PENDING_COURSE_RATE_NAME, new String[]{TABLE_PENDING_COURSE_RATE_COLUMN_COURSE_RATE_JSON},
                    TABLE_PENDING_COURSE_RATE_COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                // Each row must hold a JSON object string. One row that fails to parse makes the
                // method return null, dropping the rates already read.
                JSONObject rate = new JSONObject(cursor.getString(cursor.getColumnIndex(TABLE_PENDING_COURSE_RATE_COLUMN_COURSE_RATE_JSON)));
                courseRates.put(rate);
            }
            rates = new JSONObject();
            rates.put("user_comments", courseRates);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rates;
    }

    /**
     * Builds the same shape as getPendingCourseRates under the key "logs", but returns null rather
     * than an empty object when disabled. One unparsable row also makes it return null.
     */
    public JSONObject getPendingWatchLogs() {
        if (disabled) return null;
        JSONObject logs = null;
        JSONArray courseLogs = new JSONArray();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_PENDING_COURSE_WATCH_LOG_NAME, new String[]{TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_COURSE_WATCH_LOG_JSON},
                    TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                courseLogs.put(new JSONObject(cursor.getString(cursor.getColumnIndex(TABLE_PENDING_COURSE_WATCH_LOG_COLUMN_COURSE_WATCH_LOG_JSON))));
            }
            logs = new JSONObject();
            logs.put("logs", courseLogs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;
    }

    /**
     * Builds {"batch": [...]} with one entry per distinct course id among the current user's
     * pending room rows. For example, rows with _id 5, 5 and 7 give ids [5, 7] and two entries,
     * the first holding both JSON strings stored for 5. Each entry costs one more query in
     * buildPendingLessonData.
     */
    public JSONObject getPendingBatch() {
        if (disabled) return null;
        JSONObject json = null;
        List<Integer> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_PENDING_ROOM_DATA_NAME, new String[]{TABLE_PENDING_ROOM_DATA_COLUMN_ID_NAME},
                    TABLE_PENDING_ROOM_DATA_COLUMN_USER_ID_NAME + "=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(TABLE_PENDING_ROOM_DATA_COLUMN_ID_NAME));
                // List.contains keeps the first-seen order and drops repeats, so the batch follows
                // cursor order of first appearance.
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            JSONObject pendingLessonData;
            json = new JSONObject();
            for (int id : ids) {
                // If building an entry fails, the value put into the batch for that id is the null
                // returned by buildPendingLessonData.
                pendingLessonData = buildPendingLessonData(id);
                batch.put(pendingLessonData);
            }
            json.put("batch", batch);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return json;
    }

    /**
     * Reads every JSON row stored under one course id for the current user into {"course_id": id,
     * "lesson_data": [...]}. It returns null if the query or any parse fails.
     */
    private JSONObject buildPendingLessonData(int id) {
        if (disabled) return null;
        JSONObject pendingLessonData = null;
        JSONArray lessons = new JSONArray();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_PENDING_ROOM_DATA_NAME, new String[]{TABLE_PENDING_ROOM_DATA_COLUMN_PENDING_ROOM_DATA_JSON_NAME},
                    TABLE_PENDING_ROOM_DATA_COLUMN_ID_NAME + "=? AND " + TABLE_PENDING_ROOM_DATA_COLUMN_USER_ID_NAME + "=?",
                    new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex(TABLE_PENDING_ROOM_DATA_COLUMN_PENDING_ROOM_DATA_JSON_NAME));
                JSONObject pendingRoomData = new JSONObject(json);
                lessons.put(pendingRoomData);
            }
            pendingLessonData = new JSONObject();
            pendingLessonData.put("course_id", id);
            pendingLessonData.put("lesson_data", lessons);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pendingLessonData;
    }

    /**
     * Looks a room up by course, lesson and current user, not by room id. A fresh YQRoom comes
     * back when the cache is disabled, no matching row holds JSON, or the read fails, so a null
     * check cannot tell these cases apart.
     */
    public YQRoom getRoom(int courseId, int lessonId) {
        if (disabled) return new YQRoom();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_ROOM_NAME, new String[]{
                            TABLE_ROOM_COLUMN_ROOM_JSON,
                    },
                    TABLE_ROOM_COLUMN_COURSE_ID + "=? AND " + TABLE_ROOM_COLUMN_LESSON_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(UserSession.getInstance().getId())},
                    null, null, null
            );
            // Only the first matching row with room JSON is read if several rooms share this
            // course and lesson; rows without it are skipped, as in getAllRooms.
            while (cursor.moveToNext()) {
                if (cursor.isNull(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_JSON))) continue;
                JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_JSON)));
                // Logs the course id, lesson id and the full stored room JSON on each hit.
                Logger.logInfo(courseId + "]]]]" + lessonId + "===" + jsonObject);
                return YQGsonUtils.fromJson(jsonObject, YQRoom.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return new YQRoom();
    }

    /**
     * Returns the position stored for course, lesson, room and current user. It returns 0 when no
     * row matches, the cache is disabled, dbHelper is null or the read fails, so a saved position
     * of 0 looks the same as none.
     */
    public int getWatchPosition(int courseId, int lessonId, int roomId) {
        if (disabled) return 0;
        if (dbHelper == null) {
            return 0;
        }
        int position = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_ROOM_NAME, new String[]{
                            TABLE_ROOM_COLUMN_ROOM_WATCH_POSITION,
                    },
                    TABLE_ROOM_COLUMN_COURSE_ID + "=? AND " + TABLE_ROOM_COLUMN_LESSON_ID + "=? AND " + TABLE_ROOM_COLUMN_ROOM_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(roomId),
                            String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                position = cursor.getInt(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_WATCH_POSITION));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return position;
    }

    /**
     * Unlike getAllRooms, zero lesson, course or user ids in the parsed rooms are not filled from
     * the row's columns here.
     */
    public List<YQRoom> getRoomsByCourse(int courseId) {
        List<YQRoom> rooms = new ArrayList<>();
        if (disabled) return rooms;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_ROOM_NAME, new String[]{
                            TABLE_ROOM_COLUMN_ROOM_JSON,
                    },
                    TABLE_ROOM_COLUMN_COURSE_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(courseId),
                            String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                // Rows without room JSON are skipped, as in getAllRooms.
                if (cursor.isNull(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_JSON))) continue;
                JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex(TABLE_ROOM_COLUMN_ROOM_JSON)));
                YQRoom room = YQGsonUtils.fromJson(jsonObject, YQRoom.class);
                rooms.add(room);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rooms;
    }

    /**
     * Writes the room's ids, the current user, the live id and the serialized JSON. The update
     * sets only these columns, so a local path or watch position already on the matched row is
     * kept.
     */
    public void saveRoom(YQRoom room) {
        if (disabled) return;
        // The writable database is fetched before the try, so a failure here is thrown to the
        // caller instead of printed.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (dbLock) {
            try {
                // The update and the fallback insert run in one transaction. If either throws,
                // setTransactionSuccessful is skipped and endTransaction rolls both back.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(TABLE_ROOM_COLUMN_LESSON_ID, room.getLessonId());
                values.put(TABLE_ROOM_COLUMN_COURSE_ID, room.getCourseId());
                values.put(TABLE_ROOM_COLUMN_ROOM_ID, room.getId());
                values.put(TABLE_ROOM_COLUMN_USER_ID, UserSession.getInstance().getId());
                values.put(TABLE_ROOM_COLUMN_ROOM_JSON, YQGsonUtils.toJson(room));
                values.put(TABLE_ROOM_COLUMN_ROOM_LIVE_ID, room.getLiveId());
                if (db.update(TABLE_ROOM_NAME, values,
                        TABLE_ROOM_COLUMN_COURSE_ID + "=? AND " + TABLE_ROOM_COLUMN_LESSON_ID + "=? AND " + TABLE_ROOM_COLUMN_ROOM_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                        new String[]{
                                String.valueOf(room.getCourseId()),
                                String.valueOf(room.getLessonId()),
                                String.valueOf(room.getId()),
                                String.valueOf(UserSession.getInstance().getId()),
                        }) <= 0) {
                    // Reached when no row matches course, lesson, room and user. A row that
                    // saveRoomLocalPath created for the same live id has no course, lesson or room
                    // id, so the update does not match it.
                    db.insertWithOnConflict(TABLE_ROOM_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // endTransaction must run even after a failure, or the transaction would stay
                    // open on this connection.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Updates or inserts a position keyed by course, lesson, room and current user. The update
     * changes only the position column, leaving any room JSON or live id on the row untouched.
     */
    public void saveWatchPosition(int position, int courseId, int lessonId, int roomId) {
        if (disabled) return;
        if (dbHelper == null) return;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TABLE_ROOM_COLUMN_ROOM_WATCH_POSITION, position);
            // A row that saveRoom already wrote for the same ids is matched here, so the position
            // lands on that row rather than a new one.
            if (db.update(TABLE_ROOM_NAME, values,
                    TABLE_ROOM_COLUMN_COURSE_ID + "=? AND " + TABLE_ROOM_COLUMN_LESSON_ID + "=? AND " + TABLE_ROOM_COLUMN_ROOM_ID + "=? AND " + TABLE_ROOM_COLUMN_USER_ID + "=?",
                    new String[]{
                            String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(roomId),
                            String.valueOf(UserSession.getInstance().getId()),
                    }) <= 0) {
                // When no row matches, the inserted row holds the watch position together with the
                // course, lesson, room and user values, so later lookups on those columns find it.
                values.put(TABLE_ROOM_COLUMN_COURSE_ID, courseId);
                values.put(TABLE_ROOM_COLUMN_LESSON_ID, lessonId);
                values.put(TABLE_ROOM_COLUMN_ROOM_ID, roomId);
                values.put(TABLE_ROOM_COLUMN_USER_ID, UserSession.getInstance().getId());
                db.insert(TABLE_ROOM_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
