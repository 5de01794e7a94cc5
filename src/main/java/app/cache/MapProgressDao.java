/*
 * Stores and reads a numeric progress score for each practice level, identified by row id, video,
 * chapter, level and current user together. The disabled flag is an instance field that
 * getInstance copies from DatabaseCleaner on every call, so a caller holding an older reference
 * sees the value from its last getInstance. A save updates the matching row and inserts one when
 * nothing matched, and a read returns 0 on any miss.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import org.json.JSONObject;

public class MapProgressDao {

    private QuestionBankDbHelper dbHelper;
    /**
     * Set in the constructor and overwritten on every getInstance call; the methods read this
     * copy, not the cleaner.
     */
    private boolean disabled;

    private MapProgressDao() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public static MapProgressDao getInstance() {
        InstanceHolder.INSTANCE.disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final MapProgressDao INSTANCE = new MapProgressDao();

        private InstanceHolder() {}
    }

    /**
     * The where clause repeats all five key values, so a change to any one of them targets a
     * different row.
     */
    public void savePractice(int userVideoId, int id, int chapterId, int levelId, long score) {
        if (disabled) {
            return;
        }

        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("VIDEO_ID", userVideoId);
            values.put("REAL_CHAPTER_ID", chapterId);
            values.put("REAL_LEVEL_ID", levelId);
            values.put("COLUMN_PROGRESS", score);
            values.put("USER_ID", UserSession.getInstance().getId());
            // For example, savePractice(3, 10, 2, 5, 80) for user 7 first updates the row where
            // _id=10, VIDEO_ID=3, REAL_CHAPTER_ID=2, REAL_LEVEL_ID=5 and USER_ID=7. If no such row
            // exists, it inserts one with _id 10 and progress 80.
            int update = mWritableDatabase.update("TABLE_MAP_PRACTICE_PROGRESS", values,
                    "_id=? AND VIDEO_ID=? AND REAL_CHAPTER_ID=? AND REAL_LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(userVideoId), String.valueOf(chapterId), String.valueOf(levelId), String.valueOf(UserSession.getInstance().getId())});
            if (update <= 0) {
                mWritableDatabase.insert("TABLE_MAP_PRACTICE_PROGRESS", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored score, or 0 when disabled, when no row matches, or when the read throws.
     */
    public int getProgress(int userVideoId, int id, int chapterId, int levelId) {
        if (disabled) {
            return 0;
        }

        Cursor query = null;
        int score = 0;
        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();
        try {
            query = mWritableDatabase.query("TABLE_MAP_PRACTICE_PROGRESS", null,
                    "_id=? AND VIDEO_ID=? AND REAL_CHAPTER_ID=? AND REAL_LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(userVideoId), String.valueOf(chapterId), String.valueOf(levelId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);

            while (query.moveToNext()) {
                JSONObject apps = new JSONObject();
                // If several rows match, the last one read supplies the score.
                score = query.getInt(query.getColumnIndex("COLUMN_PROGRESS"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return score;
    }
}
