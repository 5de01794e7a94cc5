/*
 * Stores, per signed-in user, a mapping from a channel id and a video id to a temporary file id.
 * The rows live in the TABLE_MAP_VIDEO_ID_FILE_ID table of the helper that DatabaseCleaner
 * supplies. The single instance is reached through getInstance, which re-reads the cleaner's
 * clearing flag each time, so reads and writes are switched off while the cleaner works.
 * findTempId falls back to the video id whenever no row is found, and saveMapping either updates
 * the existing row or inserts a new one.
 */
package app.download.playback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.DatabaseCleaner;
import app.cache.QuestionBankDbHelper;
import app.user.UserSession;

public class DownloadDatabase2 {
    public static DownloadDatabase2 getInstance() {
        // Refreshed on every call, so the flag reflects the cleaner state at the most recent
        // getInstance, not at the moment each method runs.
        disabled = DatabaseCleaner.getInstance().isClearing();
        return DownloadDatabase2.SingletonHolder.INSTANCE;
    }

    /**
     * Static and set by the constructor, so it exists only after the holder has created the
     * instance.
     */
    private static QuestionBankDbHelper database;
    /**
     * While the cleaner is clearing (read on each getInstance call), every method here is a no-op,
     * and findTempId returns the video id unchanged.
     */
    private static volatile boolean disabled;

    public static class SingletonHolder {
        /**
         * Created on first access to the holder class, which the JVM does lazily and only once.
         */
        public static final DownloadDatabase2 INSTANCE = new DownloadDatabase2();

        private SingletonHolder() {

        }
    }

    /**
     * 清空视频ID与文件ID的映射记录
     */
    public void clearAll() {
        try {
            if (disabled) {
                return;
            }

            SQLiteDatabase db = database.getWritableDatabase();
            // Deletes under the instance lock; errors from opening the database or deleting are
            // printed and swallowed, so callers never see a failure.
            synchronized (this) {
                try {
                    db.delete("TABLE_MAP_VIDEO_ID_FILE_ID", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找文件ID
     *
     * @param polyvChannelId 保利威频道ID
     * @param videoId 视频ID
     *
     * @return 对应的文件ID，无记录时返回视频ID
     */
    public String findTempId(String polyvChannelId, String videoId) {
        if (disabled) {
            return videoId;
        }

        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("TABLE_MAP_VIDEO_ID_FILE_ID",
                    new String[]{"COLUMN_POLYV_CHANNEL_ID", "VIDEO_VIDEO_ID", "USER_ID", "VIDEO_TEMP_ID"},
                    "COLUMN_POLYV_CHANNEL_ID=? AND VIDEO_VIDEO_ID=? AND USER_ID=?",
                    new String[]{polyvChannelId, videoId, String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            // Only the first matching row is used; with no match, or on any exception, the method
            // falls through to return videoId.
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("VIDEO_TEMP_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return videoId;
    }

    /**
     * 保存视频ID和文件ID
     *
     * @param polyvChannelId 保利威频道ID
     * @param videoId 视频ID
     * @param tmpId 文件ID
     */
    public void saveMapping(String polyvChannelId, String videoId, String tmpId) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = database.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("COLUMN_POLYV_CHANNEL_ID", polyvChannelId);
            values.put("VIDEO_VIDEO_ID", videoId);
            values.put("VIDEO_TEMP_ID", tmpId);

            // Tries an update first, matched on channel, video and current user; USER_ID is not in
            // values here because the where clause already pins it.
            int count = db.update("TABLE_MAP_VIDEO_ID_FILE_ID", values, "COLUMN_POLYV_CHANNEL_ID=? AND VIDEO_VIDEO_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(polyvChannelId), String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())});

            // No updated row means no mapping exists yet, so a row is inserted with USER_ID added;
            // for example, a first save of ("c1","v1","t1") updates 0 rows and inserts one, and a
            // later save with "t2" updates that row.
            if (count <= 0) {
                values.put("COLUMN_POLYV_CHANNEL_ID", polyvChannelId);
                values.put("VIDEO_VIDEO_ID", videoId);
                values.put("VIDEO_TEMP_ID", tmpId);
                values.put("USER_ID", Long.valueOf(UserSession.getInstance().getId()));
                db.insert("TABLE_MAP_VIDEO_ID_FILE_ID", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DownloadDatabase2() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }
}
