/*
 * Keeps one feedback time per scene and user in TABLE_SCENE_FEEDBACK, with lookups of all scenes
 * or of one scene, and an update-or-insert save. Unlike the sibling caches it is created with new.
 * Its disabled flag is read from DatabaseCleaner once in the constructor, so an instance keeps
 * that value for its whole lifetime. While the flag is set, reads return an empty array or 0 and
 * saves do nothing.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseLongArray;

import app.user.UserSession;

public class SceneFeedbackCache {
    private QuestionBankDbHelper dbHelper;
    private boolean disabled;

    /**
     * Builds an SQL IN-list of bound parameters, for example len 3 gives "(?" then ",?" twice then
     * ")" as "(?,?,?)"; a len below 1 throws.
     */
    private String placeholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("(?");

            for (int i = 1; i < len; ++i) {
                sb.append(",?");
            }

            sb.append(")");
            return sb.toString();
        }
    }

    public SparseLongArray getSceneFeedbackTimes() {
        SparseLongArray result = new SparseLongArray(3);
        if (disabled) {
            return result;
        }

        Cursor cursor = null;
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // being printed.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query("TABLE_SCENE_FEEDBACK", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                // If several rows share a SCENE_ID, the later row overwrites the earlier value in
                // the array.
                result.put(cursor.getInt(cursor.getColumnIndex("SCENE_ID")),
                        cursor.getLong(cursor.getColumnIndex("FEEDBACK_TIME")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    public long getFeedbackTime(int sceneId) {
        if (disabled) {
            return 0;
        }

        long result = 0;

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query("TABLE_SCENE_FEEDBACK", new String[]{"FEEDBACK_TIME"},
                    "SCENE_ID=? AND USER_ID=?", new String[]{String.valueOf(sceneId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            if (cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex("FEEDBACK_TIME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public void saveFeedbackTime(int sceneId, long time) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("SCENE_ID", sceneId);
            values.put("FEEDBACK_TIME", time);
            values.put("USER_ID", UserSession.getInstance().getId());

            // Updates first and inserts only when no row matched, so each scene keeps a single row
            // per user; a second save for scene 4 replaces its time instead of adding a row.
            int count = db.update("TABLE_SCENE_FEEDBACK", values, "SCENE_ID=? AND USER_ID=?", new String[]{String.valueOf(sceneId), String.valueOf(UserSession.getInstance().getId())});
            if (count == 0) {
                db.insert("TABLE_SCENE_FEEDBACK", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SceneFeedbackCache() {
        this.dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        this.disabled = DatabaseCleaner.getInstance().isClearing();
    }
}
