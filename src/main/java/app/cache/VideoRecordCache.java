/*
 * Keeps like and collect state per video and per user in two tables, TABLE_VIDEO_LIKE_RECORD and
 * TABLE_VIDEO_COLLECT_RECORD. Rows are written with a video id, a record value of 1 or 0, and a
 * user id. Every query, update and delete is scoped to the user id read from UserSession at call
 * time, so a change of session changes which rows are seen. Most methods come in like/collect
 * pairs: clear all, delete by value, delete one video, list ids as JSON, read one value, and
 * upsert one value. getInstance refreshes the static disabled flag from DatabaseCleaner before
 * returning the lazily built instance.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRecordCache {

    private static QuestionBankDbHelper database;
    /**
     * Read from DatabaseCleaner on each getInstance call. While set, most calls return early, with
     * -1 or null where a value is expected.
     */
    private static volatile boolean disabled;

    public static VideoRecordCache getInstance() {

        // Calls on the returned instance use this value until some later getInstance call
        // overwrites it.
        disabled = DatabaseCleaner.getInstance().isClearing();
        return VideoRecordCacheHolder.INSTANCE;
    }

    /**
     * These are the only columns the delete-by-value and JSON-listing methods need to pick
     * matching rows.
     */
    private static final String[] likeColumns = {"VIDEO_ID", "LIKE_RECORD"};
    private static final String[] collectColumns = {"VIDEO_ID", "COLLECT_RECORD"};

    //删除当前用户的全部收藏记录
    public void clearCollectRecords() {

        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // Removes every collect row of the current user whatever its value; rows of other
            // users stay, and a failure is printed, not thrown.
            db.delete("TABLE_VIDEO_COLLECT_RECORD"
                    , "USER_ID=?"
                    , new String[]{String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据条件删除收藏/不收藏
    public void deleteCollectRecords(boolean collectRecord) {

        if (disabled) {
            return;
        }

        Cursor pen = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            // Reads through the readable handle, then deletes one video at a time through
            // deleteCollectRecord while the cursor is still open. Each delete is its own
            // statement, not part of a transaction, so an exception midway leaves the earlier
            // deletes in place.
            pen = db.query("TABLE_VIDEO_COLLECT_RECORD", collectColumns,
                    "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (pen.moveToNext()) {
                int videoId;
                int record;

                videoId = pen.getInt(pen.getColumnIndex("VIDEO_ID"));
                record = pen.getInt(pen.getColumnIndex("COLLECT_RECORD"));

                // Example: with rows (video 3, 1) and (video 7, 0), collectRecord true deletes
                // video 3 only; a value other than 0 or 1 is never deleted here.
                if (collectRecord && record == 1) {//删除收藏
                    deleteCollectRecord(videoId);
                }else if(!collectRecord && record == 0){
                    deleteCollectRecord(videoId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (pen != null) {
                pen.close();
            }
        }

    }

    public void deleteCollectRecord(int videoId) {

        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // Matches on video and user only, so every row of this user for the video goes,
            // whatever its record value.
            db.delete("TABLE_VIDEO_COLLECT_RECORD"
                    , "VIDEO_ID=? AND USER_ID=?"
                    , new String[]{String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearLikeRecords() {

        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // Same as clearCollectRecords, applied to the like table.
            db.delete("TABLE_VIDEO_LIKE_RECORD"
                    , "USER_ID=?"
                    , new String[]{String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteLikeRecords(boolean likeRecord) {

        if (disabled) {
            return;
        }

        Cursor pen = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            // Mirrors deleteCollectRecords on LIKE_RECORD: true removes the rows stored as 1,
            // false removes those stored as 0.
            pen = db.query("TABLE_VIDEO_LIKE_RECORD", likeColumns,
                    "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (pen.moveToNext()) {
                int videoId;
                int record;

                videoId = pen.getInt(pen.getColumnIndex("VIDEO_ID"));
                record = pen.getInt(pen.getColumnIndex("LIKE_RECORD"));

                if (likeRecord && record == 1) {//删除喜欢
                    deleteLikeRecord(videoId);
                }else if(!likeRecord && record == 0){
                    deleteLikeRecord(videoId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (pen != null) {
                pen.close();
            }
        }
    }

    public void deleteLikeRecord(int videoId) {

        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete("TABLE_VIDEO_LIKE_RECORD"
                    , "VIDEO_ID=? AND USER_ID=?"
                    , new String[]{String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONObject getCollectRecordsJson(boolean collectRecord) {

        // Null here, while a successful query with no match gives an empty array, so callers must
        // check for null.
        if (disabled) {
            return null;
        }

        JSONArray videoIdArray = new JSONArray();
        Cursor pen = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            pen = db.query("TABLE_VIDEO_COLLECT_RECORD", collectColumns,
                    "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (pen.moveToNext()) {
                JSONObject object = new JSONObject();
                int videoId;
                int record;

                videoId = pen.getInt(pen.getColumnIndex("VIDEO_ID"));
                record = pen.getInt(pen.getColumnIndex("COLLECT_RECORD"));

                if (collectRecord && record == 1){//收藏的视频id
                    videoIdArray.put(videoId);
                }else if (!collectRecord && record == 0){
                    videoIdArray.put(videoId);
                }

            }

            JSONObject jsonString = new JSONObject();
            // Result shape is {"video_ids":[...]}: for rows (3,1), (7,0), (8,1) and collectRecord
            // true it is {"video_ids":[3,8]}; null is returned instead if the query or the JSON
            // step throws.
            jsonString.put("video_ids", videoIdArray);
            return jsonString;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (pen != null) {
                pen.close();
            }
        }
        return null;
    }

    public JSONObject getLikeRecordsJson(boolean likeRecord) {

        if (disabled) {
            return null;
        }

        JSONArray videoIdArray = new JSONArray();
        Cursor pen = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            // Same selection and result shape as getCollectRecordsJson, applied to LIKE_RECORD.
            pen = db.query("TABLE_VIDEO_LIKE_RECORD", likeColumns,
                    "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (pen.moveToNext()) {
                JSONObject object = new JSONObject();
                int videoId;
                int record;

                videoId = pen.getInt(pen.getColumnIndex("VIDEO_ID"));
                record = pen.getInt(pen.getColumnIndex("LIKE_RECORD"));

                if (likeRecord && record == 1){//喜欢的视频id
                    videoIdArray.put(videoId);
                }else if (!likeRecord && record == 0){
                    videoIdArray.put(videoId);
                }

            }

            JSONObject jsonString = new JSONObject();
            jsonString.put("video_ids", videoIdArray);
            return jsonString;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (pen != null) {
                pen.close();
            }
        }
        return null;
    }

    public int getCollectRecord(int videoId) {

        if (disabled) {
            return -1;
        }

        Cursor pen = null;
        // Stays -1 when no row matches, when the query fails, or, above, when disabled. If several
        // rows match, the loop keeps the value of the last one read.
        int record = -1;

        try {
            SQLiteDatabase db = database.getReadableDatabase();
            pen = db.query("TABLE_VIDEO_COLLECT_RECORD", new String[]{"COLLECT_RECORD"}, "VIDEO_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (pen.moveToNext()) {
                record = pen.getInt(pen.getColumnIndex("COLLECT_RECORD"));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (pen != null) {
                pen.close();
            }
        }
        return record;
    }

    public int getLikeRecord(int videoId) {

        if (disabled) {
            return -1;
        }

        Cursor pen = null;
        int record = -1;

        try {
            SQLiteDatabase db = database.getReadableDatabase();
            // Same lookup and -1 default as getCollectRecord, applied to the like table.
            pen = db.query("TABLE_VIDEO_LIKE_RECORD", new String[]{"LIKE_RECORD"}, "VIDEO_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (pen.moveToNext()) {
                record = pen.getInt(pen.getColumnIndex("LIKE_RECORD"));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (pen != null) {
                pen.close();
            }
        }
        return record;
    }
    //这个只是增加，没考虑修改
    public void insertLikeRecord(int videoId, boolean isLike) {

        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("VIDEO_ID", videoId);
            cv.put("LIKE_RECORD", isLike ? 1 : 0);
            cv.put("USER_ID", UserSession.getInstance().getId());

            // Unlike saveLikeRecord, no update is tried first, so an existing row for this video
            // and user is not changed here. SQLiteDatabase.insert reports most failures by
            // returning -1 rather than throwing, and that result is not checked.
            db.insert("TABLE_VIDEO_LIKE_RECORD", null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does not consult the disabled flag, so it writes even while DatabaseCleaner reports
     * clearing.
     */
    public void saveCollectRecord(int videoId, boolean isCollect) {

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("VIDEO_ID", videoId);
            cv.put("COLLECT_RECORD", isCollect ? 1 : 0);
            // The update sets only VIDEO_ID and COLLECT_RECORD. When it matches no row of this
            // user, USER_ID is added and the row is inserted: saving (12, true) then (12, false)
            // leaves one row holding 0.
            int updateStatus = db.update("TABLE_VIDEO_COLLECT_RECORD", cv, "VIDEO_ID=? AND USER_ID=?"
                    , new String[]{String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())});
            if (updateStatus <= 0) {
                cv.put("COLLECT_RECORD", isCollect ? 1 : 0);
                cv.put("USER_ID", UserSession.getInstance().getId());
                db.insert("TABLE_VIDEO_COLLECT_RECORD", null, cv);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update-then-insert as saveCollectRecord, applied to the like table, and also without
     * the disabled check.
     */
    public void saveLikeRecord(int videoId, boolean isLike) {

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("VIDEO_ID", videoId);
            cv.put("LIKE_RECORD", isLike ? 1 : 0);
            int updateStatus = db.update("TABLE_VIDEO_LIKE_RECORD", cv, "VIDEO_ID=? AND USER_ID=?"
                    , new String[]{String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())});
            if (updateStatus <= 0) {

                cv.put("LIKE_RECORD", isLike ? 1 : 0);
                cv.put("USER_ID", UserSession.getInstance().getId());
                db.insert("TABLE_VIDEO_LIKE_RECORD", null, cv);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private VideoRecordCache() {
        // database is static and shared by every method of the class; it is assigned once, when
        // the holder builds the single instance.
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public static class VideoRecordCacheHolder {

        /**
         * Created once by class initialisation on the first access to this holder; reading it
         * directly bypasses the flag refresh in getInstance.
         */
        public static final VideoRecordCache INSTANCE = new VideoRecordCache();

        private VideoRecordCacheHolder() {
        }
    }
}
