/*
 * Stores one playback-progress snapshot per pair of video id and group id in a SQLite table, with
 * the whole video group serialized as JSON. saveProgress derives the group id from the first entry
 * of the group list and upserts. getProgress and deleteProgress address a row by the same pair,
 * and clearProgress empties the table. A single shared instance takes its database helper from
 * DatabaseCleaner. getInstance refreshes the disabled flag on each call so that operations are
 * skipped while the database is being cleared.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import org.json.JSONObject;

public class ProgressCache {

    private QuestionBankDbHelper dbHelper;
    private boolean disabled;

    private ProgressCache() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        // Read here and again on each getInstance call; while disabled, every method does nothing,
        // and reads return null.
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public static ProgressCache getInstance() {
        // The holder builds the instance once, so the flag must be reread here to follow the
        // current clearing state.
        ProgressCacheHolder.instance.disabled = DatabaseCleaner.getInstance().isClearing();
        return ProgressCacheHolder.instance;
    }

    public static class ProgressCacheHolder {
        public static final ProgressCache instance = new ProgressCache();

        private ProgressCacheHolder() {}
    }

    /**
     * 清空
     */
    public void clearProgress() {
        // The delete has no where clause, so it removes every row in the progress table.
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("TABLE_LIGHT_VIDEO_PROGRESS", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteProgress(int videoId, int groupId) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("TABLE_LIGHT_VIDEO_PROGRESS", "TABLE_LIGHT_VIDEO_ID=? AND TABLE_LIGHT_VIDEO_PROGRESS_GROUPS_ID=?",
                    new String[]{String.valueOf(videoId), String.valueOf(groupId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first matching row is used. Null comes back when nothing matches, when disabled, or
     * when reading or parsing fails, and the finally block closes the cursor even after the early
     * return.
     */
    public YQVideoGroupBean getProgress(int id, int groupId) {
        if (disabled) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query("TABLE_LIGHT_VIDEO_PROGRESS", null,
                    "TABLE_LIGHT_VIDEO_ID=? AND TABLE_LIGHT_VIDEO_PROGRESS_GROUPS_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(groupId)}, null, null,
                    null);

            if (cursor.moveToNext()) {
                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("TABLE_LIGHT_VIDEO_JSON")));
                return YQGsonUtils.fromJson(json, YQVideoGroupBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    public void saveProgress(YQVideoGroupBean detail) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A group with an empty group list is stored under group id -1, so getProgress and
            // deleteProgress must be called with -1 to reach that row.
            int groupId = -1;
            if (!detail.getGroups().isEmpty()) {
                groupId = detail.getGroups().get(0).getId();
            }

            ContentValues values = new ContentValues();
            values.put("TABLE_LIGHT_VIDEO_ID", detail.getId());
            values.put("TABLE_LIGHT_VIDEO_PROGRESS_GROUPS_ID", groupId);
            values.put("TABLE_LIGHT_VIDEO_JSON", YQGsonUtils.toJson(detail));

            // Updates the row for the same video and group pair first, and inserts a new row only
            // when none was changed.
            int numUpdated = db.update("TABLE_LIGHT_VIDEO_PROGRESS", values, "TABLE_LIGHT_VIDEO_ID=? AND TABLE_LIGHT_VIDEO_PROGRESS_GROUPS_ID=?", new String[]{String.valueOf(detail.getId()), String.valueOf(groupId)});
            if (numUpdated <= 0) {
                db.insert("TABLE_LIGHT_VIDEO_PROGRESS", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
