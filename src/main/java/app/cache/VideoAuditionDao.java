/*
 * Records which videos the current user has auditioned, one row per VARIABLE, POSITION and
 * VIDEO_ID together with the user id, and answers lookups over those rows. insertAudition writes a
 * row inside a transaction. hasVideo, countAuditions and getVariable read only rows of the current
 * UserSession id. The helper and the disabled flag are static, set by the private constructor and
 * refreshed on every getInstance call. While disabled, reads return false, 0 or 1, and writes do
 * nothing.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class VideoAuditionDao {
    private static QuestionBankDbHelper database;
    /**
     * Refreshed by getInstance on every call; each method checks it first.
     */
    private static volatile boolean disabled;

    private static class InstanceHolder {
        public static final VideoAuditionDao INSTANCE = new VideoAuditionDao();
    }

    public static VideoAuditionDao getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * 清空表
     */
    public void clearAll() {
        try {
            if (disabled) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            synchronized (this) {
                try {
                    // Deletes the rows of every user, not only the current one, unlike the reads
                    // below, which filter on USER_ID.
                    sqLiteDatabase.delete("TABLE_VIDEO_AUDITION", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询观看记录，看有无该视频记录
     */
    public boolean hasVideo(int newVariable, int videoId, int position) {
        if (disabled) {
            return false;
        }
        Cursor cursor = null;
        boolean hasVideo = false;
        try {
            SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
            // Fetches the current user's rows for this variable and position; the video id is then
            // matched in Java rather than in the query.
            cursor = sqLiteDatabase.query("TABLE_VIDEO_AUDITION", null, "VARIABLE" + "=? AND "
                    + "POSITION" + "=? AND "
                    + "USER_ID" + "=?", new String[]{String.valueOf(newVariable), String.valueOf(position), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            List<Integer> videoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                int video_id = cursor.getInt(cursor.getColumnIndex("VIDEO_ID"));
                videoList.add(video_id);
            }
            for (Integer integer : videoList) {
                // integer is unboxed for the comparison, so values are compared, and the first
                // match stops the scan.
                if (integer == videoId) {
                    hasVideo = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // False when no row matches or when the query fails.
        return hasVideo;
    }

    /**
     * 查询已观看视频总数量
     */
    public int countAuditions() {
        if (disabled) {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
            // Counts by stepping through every row of the current user; gives zero when there are
            // none or on error.
            cursor = sqLiteDatabase.query("TABLE_VIDEO_AUDITION", null,
                    "USER_ID"+"=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取一个VARIABLE数字
     */
    public int getVariable() {
        if (disabled) {
            // 1 is also the result for a user with no rows.
            return 1;
        }
        int variable = 1;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
            cursor = sqLiteDatabase.query("TABLE_VIDEO_AUDITION", null,
                    "USER_ID" + "=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                // Overwritten for each row, so the result is the VARIABLE of the last row
                // returned. With no ORDER BY, which row comes last depends on SQLite's scan order.
                variable = cursor.getInt(cursor.getColumnIndex("VARIABLE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return variable;
    }

    /**
     * 存
     */
    public void insertAudition(int newVariable, int videoId, int position) {
        if (disabled) {
            return;
        }
        // Opened outside the try, so a failure to open the database reaches the caller.
        SQLiteDatabase db = database.getWritableDatabase();
        synchronized (this) {
            try {
                // If anything throws before setTransactionSuccessful, endTransaction rolls the
                // insert back.
                db.beginTransaction();

                ContentValues values = new ContentValues();
                values.put("VARIABLE", newVariable);
                values.put("POSITION", position);
                values.put("VIDEO_ID", videoId);
                values.put("USER_ID", UserSession.getInstance().getId());
                // No duplicate check: inserting the same triple twice makes two rows, and
                // countAuditions counts both.
                db.insert("TABLE_VIDEO_AUDITION", null, values);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Runs once, from the holder, and sets the shared static fields.
     */
    private VideoAuditionDao() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }
}
