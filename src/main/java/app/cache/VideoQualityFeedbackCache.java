/*
 * Stores video watch logs as rows of TABLE_VIDEO_QUALITY_FEEDBACK, then reads all of the current
 * user's rows back into one JSON batch object. toContentValues maps each log field to a column and
 * stamps the session user id at save time. getBatchJson does the reverse mapping row by row and
 * serializes each rebuilt log to JSON. clear deletes the current user's rows, so reading a batch
 * and then clearing covers the same rows only if the session user stays the same and no save
 * happens in between. As in the sibling caches, each getInstance call refreshes a shared disabled
 * flag from DatabaseCleaner that turns every method into a no-op.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import com.zalravia.logicprocessor.model.course.YQWatchLog;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoQualityFeedbackCache {

    private static volatile boolean disabled;
    /**
     * Serializes saveAll calls across threads; save and clear do not take this lock.
     */
    private static final Object lock = new Object();

    private static QuestionBankDbHelper dbHelper;

    public static VideoQualityFeedbackCache getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return VideoQualityFeedbackCache.SingletonHolder.instance;
    }

    private ContentValues toContentValues(YQWatchLog log) {
        ContentValues contentValues = new ContentValues();
        // The course id goes into the _id column, and getBatchJson reads it back from there as the
        // course id.
        contentValues.put("_id", log.getCourseId());
        contentValues.put("LESSON_ID", log.getLessonId());
        contentValues.put("CLASSROOM_ID", log.getClassroomId());
        contentValues.put("IS_ONLINE", log.getIsOnline());
        contentValues.put("CREATE_TIME", log.getCreateTime());
        contentValues.put("IS_LIVE", log.getIsLive());
        contentValues.put("ADDRESS", log.getAddress());
        contentValues.put("IP", log.getIp());
        contentValues.put("TYPE", log.getType());
        contentValues.put("IS_WIFI", log.getIsWifi());
        contentValues.put("NETWORK_AGENT", log.getNetworkAgent());
        contentValues.put("ERROR_REASON", log.getErrorReason());
        contentValues.put("BUFFER_COUNT", log.getBufferCount());
        contentValues.put("BUFFER_TIME", log.getBufferTime());
        contentValues.put("IDENTIFIER", log.getIdentifier());
        contentValues.put("DRIVER", log.getDriver());
        // The user id is taken at the moment of saving, so a log saved under one user is later
        // found only by that user's getBatchJson and clear.
        contentValues.put("USER_ID", UserSession.getInstance().getId());
        return contentValues;
    }

    private VideoQualityFeedbackCache() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public void save(YQWatchLog log) {
        if (disabled) {
            return;
        }

        // A null log is ignored before the database is opened.
        if (log == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.insert("TABLE_VIDEO_QUALITY_FEEDBACK", null, toContentValues(log));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveAll(List<YQWatchLog> logs) {
        if (disabled) {
            return;
        }

        if (logs == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (lock) {
            try {
                // All inserts share one transaction. An exception thrown in the loop, such as a
                // null element reaching toContentValues, skips setTransactionSuccessful, so
                // endTransaction rolls back every row of the batch. An empty list commits an empty
                // transaction.
                db.beginTransaction();
                for (YQWatchLog log : logs) {
                    db.insert("TABLE_VIDEO_QUALITY_FEEDBACK", null, toContentValues(log));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clear() {
        if (disabled) {
            return;
        }

        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("TABLE_VIDEO_QUALITY_FEEDBACK", "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  {
     *      "batch_ads": [
     *      ]
     *  }
     */
    public JSONObject getBatchJson() {
        // Returns null when disabled, or when an error happens before the wrapper object is built;
        // with no rows for the user it returns an object holding an empty batch_ads array.
        if (disabled) {
            return null;
        }

        SQLiteDatabase db;
        Cursor cursor = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray = new JSONArray();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_QUALITY_FEEDBACK", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                YQWatchLog watchLog = new YQWatchLog();

                watchLog.setCourseId(cursor.getInt(cursor.getColumnIndex("_id")));
                watchLog.setLessonId(cursor.getInt(cursor.getColumnIndex("LESSON_ID")));
                watchLog.setClassroomId(cursor.getInt(cursor.getColumnIndex("CLASSROOM_ID")));
                watchLog.setIsOnline(cursor.getInt(cursor.getColumnIndex("IS_ONLINE")));
                watchLog.setCreateTime(cursor.getInt(cursor.getColumnIndex("CREATE_TIME")));
                watchLog.setIsLive(cursor.getInt(cursor.getColumnIndex("IS_LIVE")));
                watchLog.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                watchLog.setIp(cursor.getString(cursor.getColumnIndex("IP")));
                watchLog.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                watchLog.setIsWifi(cursor.getInt(cursor.getColumnIndex("IS_WIFI")));
                watchLog.setNetworkAgent(cursor.getString(cursor.getColumnIndex("NETWORK_AGENT")));
                watchLog.setErrorReason(cursor.getInt(cursor.getColumnIndex("ERROR_REASON")));
                watchLog.setBufferCount(cursor.getInt(cursor.getColumnIndex("BUFFER_COUNT")));
                watchLog.setBufferTime(cursor.getInt(cursor.getColumnIndex("BUFFER_TIME")));
                watchLog.setDriver(cursor.getInt(cursor.getColumnIndex("DRIVER")));
                watchLog.setIdentifier(cursor.getString(cursor.getColumnIndex("IDENTIFIER")));
                // Each rebuilt log goes through the JSON helper and is parsed into a JSONObject,
                // so the array holds objects rather than strings.
                JSONObject js = new JSONObject(YQGsonUtils.toJson(watchLog));
                jsonArray.put(js);
            }

            jsonObject = new JSONObject();
            jsonObject.put("batch_ads", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject;
    }

    private static class SingletonHolder {
        public static final VideoQualityFeedbackCache instance = new VideoQualityFeedbackCache();
    }
}
