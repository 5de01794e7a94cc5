/*
 * Keeps download and upload records for video homework in a local SQLite database with one table
 * per direction, each keyed by homework id. All members are static and share one lazily created
 * helper, an in-memory download cache and a lock object. Methods that use the helper without
 * checking it only print a stack trace or return an empty result until initDatabase has run.
 * Download rows carry a USER_ID, and most download reads, updates and deletes filter on the
 * current session user; upload rows have no user column. Failures are caught and end as a printed
 * stack trace or an empty or null result rather than reaching the caller.
 */
package app.homework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.user.UserSession;
import app.download.playback.DownloadInfo;
import app.cache.CourseDatabase;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class VideoHomeworkDatabase {
    private static final String DATABASE_NAME = "VIDEO_HOMEWORK_DOWNLOAD_INFO";
    /**
     * DatabaseHelper.onUpgrade migrates from versions 1 and 2, so a schema change needs a bump
     * here and a matching branch there.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Column order matters here: USER_ID comes last, the same place ALTER TABLE ADD COLUMN puts it
     * during the version-3 migration, which copies rows by position.
     */
    private static final String CREATE_DOWNLOAD_TABLE_SQL = "create table if not exists TABLE_VIDEO_HOMEWORK_DOWNLOAD (VIDEO_HOMEWORK_ID INTEGER, VIDEO_HOMEWORK_DOWNLOAD_PATH VERCHAR, VIDEO_HOMEWORK_DOWNLOAD_URL VERCHAR, VIDEO_HOMEWORK_STATUS INTEGER, VIDEO_HOMEWORK_DOWNLOAD_PERCENT INTEGER, VIDEO_HOMEWORK_TOTAL_SIZE INTEGER, VIDEO_HOMEWORK_CURRENT_SIZE INTEGER,USER_ID INTEGER)";
    /**
     * This table has no user column, so upload lookups match on VIDEO_HOMEWORK_ID alone. The
     * queries below compare its status against the values 400 and 600.
     */
    private static final String CREATE_UPLOAD_TABLE_SQL = "create table if not exists TABLE_VIDEO_HOMEWORK_UPLOAD (VIDEO_HOMEWORK_ID INTEGER, VIDEO_HOMEWORK_UPLOAD_PATH VERCHAR, VIDEO_HOMEWORK_UPLOAD_OBJECT_KEY VERCHAR, VIDEO_HOMEWORK_UPLOAD_CONTENTS VERCHAR, VIDEO_HOMEWORK_UPLOAD_PERCENT INTEGER, VIDEO_HOMEWORK_UPLOAD_CREATE_TIME INTEGER, VIDEO_HOMEWORK_UPLOAD_STATUS INTEGER)";

    /**
     * Per-user download cache keyed by homework id. loadDownloadCache rebuilds it on every
     * getDownloadCache call, and removeDownloadFromCache drops single entries. Callers get this
     * same instance, so a later reload clears what they hold.
     */
    private static final SparseArray<DownloadInfo> downloadCache = new SparseArray<>();
    /**
     * Monitor held around the status, percent and contents writes to the upload table and around
     * the full-table upload reads, so those calls do not interleave.
     */
    private static final Object lock = new Object();
    /**
     * Created by initDatabase and null until then. Some methods call initDatabase when it is null
     * and some return an empty or null result. The rest hit a NullPointerException that their
     * catch block turns into a printed stack trace.
     */
    private static SQLiteOpenHelper helper;

    /**
     * Changes only an existing upload row: with no row for the id, update affects nothing and no
     * row is created. Runs without taking lock.
     */
    public static void updateUploadPath(int homeworkId, String newPath) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VIDEO_HOMEWORK_UPLOAD_PATH", newPath);
            db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update-only behaviour as updateUploadPath, but the write holds lock, so it waits for
     * any locked full-table upload read in progress.
     */
    public static void updateUploadPercent(int homeworkId, int percent) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            synchronized (lock) {
                ContentValues values = new ContentValues();
                values.put("VIDEO_HOMEWORK_UPLOAD_PERCENT", percent);
                db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUploadStatus(int homeworkId, int status) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            synchronized (lock) {
                ContentValues values = new ContentValues();
                values.put("VIDEO_HOMEWORK_UPLOAD_STATUS", status);
                db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes status and percent in one UPDATE statement, so a reader never sees one changed
     * without the other.
     */
    public static void updateUploadStatusAndPercent(int homeworkId, int status, int percent) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            synchronized (lock) {
                ContentValues values = new ContentValues();
                values.put("VIDEO_HOMEWORK_UPLOAD_STATUS", status);
                values.put("VIDEO_HOMEWORK_UPLOAD_PERCENT", percent);
                db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createTimestamp is an int stored as-is in an INTEGER column; nothing here converts its unit.
     * Like the other update methods it creates no row.
     */
    public static void updateUploadContents(int homeworkId, String contents, int createTimestamp) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            synchronized (lock) {
                ContentValues values = new ContentValues();
                values.put("VIDEO_HOMEWORK_UPLOAD_CONTENTS", contents);
                values.put("VIDEO_HOMEWORK_UPLOAD_CREATE_TIME", createTimestamp);
                db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias for upsertDownloadInfo.
     */
    public static void saveDownload(DownloadInfo info) {
        upsertDownloadInfo(info);
    }

    /**
     * Returns the first row for this homework id that belongs to the current session user. Returns
     * null when the helper is missing, no row matches or the query fails.
     */
    public static DownloadInfo getDownloadInfo(int homeworkId) {
        if (helper == null) return null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // The session id is read at call time, so after a user switch the same homework id can
            // yield a different row or none.
            cursor = db.query("TABLE_VIDEO_HOMEWORK_DOWNLOAD", null, "VIDEO_HOMEWORK_ID=? AND USER_ID =? ", new String[]{String.valueOf(homeworkId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            if (cursor.moveToNext()) return cursorToDownloadInfo(cursor);
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Unlike the other download reads this one does not filter by USER_ID, so it returns rows of
     * every user whose status is below 600. For example, statuses 100 and 599 are included and 600
     * is not. The list is empty when the helper is null.
     */
    public static List<DownloadInfo> getAllDownloadInfos() {
        List<DownloadInfo> list = new ArrayList<>();
        if (helper == null) return list;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_HOMEWORK_DOWNLOAD", null, "VIDEO_HOMEWORK_STATUS<?", new String[]{String.valueOf(600)}, null, null, null);
            // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // A row that fails to map is skipped, and the loop still advances to the next
                    // one.
                    list.add(cursorToDownloadInfo(cursor));
                } catch (Exception ignored) {
                }
                cursor.moveToNext();
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Reloads from the database before returning the shared instance, so the result reflects
     * whoever is the session user at call time.
     */
    public static SparseArray<DownloadInfo> getDownloadCache() {
        loadDownloadCache();
        return downloadCache;
    }

    /**
     * Returns an empty path when no row matches, the helper is null or the query fails, so callers
     * cannot tell these cases apart.
     */
    public static String getDownloadPath(int homeworkId) {
        String path = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_HOMEWORK_DOWNLOAD", new String[]{"VIDEO_HOMEWORK_DOWNLOAD_PATH"}, "VIDEO_HOMEWORK_ID=? AND USER_ID =? ", new String[]{String.valueOf(homeworkId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_DOWNLOAD_PATH"));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return path;
    }

    /**
     * Builds a fresh map of all upload rows keyed by homework id, opening the helper if needed. If
     * two rows share an id, the one read later replaces the earlier one.
     */
    public static SparseArray<UploadRecord> getUploadCache() {
        if (helper == null) initDatabase();
        SparseArray<UploadRecord> cache = new SparseArray<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            synchronized (lock) {
                // The query and the row loop run inside lock, so the locked upload writes wait
                // until every row has been read.
                cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        UploadRecord record = cursorToUploadInfo(cursor);
                        cache.put(record.getHomeworkId(), record);
                    } catch (Exception ignored) {
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return cache;
    }

    /**
     * Matches by id only, since upload rows carry no user. Returns an empty path on no match or
     * failure.
     */
    public static String getUploadPath(int homeworkId) {
        String path = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", new String[]{"VIDEO_HOMEWORK_UPLOAD_PATH"}, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)}, null, null, null);
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_PATH"));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return path;
    }

    /**
     * Returns null instead of opening the helper when it has not been created yet.
     */
    public static UploadRecord getUploadInfo(int homeworkId) {
        if (helper == null) return null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", null, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)}, null, null, null);
            if (cursor.moveToNext()) return cursorToUploadInfo(cursor);
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The same full-table read as getUploadCache, but returned as a list, so rows that share an id
     * all appear.
     */
    public static List<UploadRecord> getAllUploadInfos() {
        if (helper == null) initDatabase();
        List<UploadRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            synchronized (lock) {
                cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", null, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        list.add(cursorToUploadInfo(cursor));
                    } catch (Exception ignored) {
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Pending means any status other than 600. Opens the helper when needed and does not take
     * lock.
     */
    public static List<UploadRecord> getPendingUploadInfos() {
        List<UploadRecord> list = new ArrayList<>();
        if (helper == null) initDatabase();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", null, "VIDEO_HOMEWORK_UPLOAD_STATUS!=?", new String[]{String.valueOf(600)}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    list.add(cursorToUploadInfo(cursor));
                } catch (Exception ignored) {
                }
                cursor.moveToNext();
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Returns only rows at exactly status 400, the value resetWaitingUploads writes. The list is
     * empty when the helper is null.
     */
    public static List<UploadRecord> getWaitingUploadInfos() {
        List<UploadRecord> list = new ArrayList<>();
        if (helper == null) return list;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", null, "VIDEO_HOMEWORK_UPLOAD_STATUS=?", new String[]{String.valueOf(400)}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    list.add(cursorToUploadInfo(cursor));
                } catch (Exception ignored) {
                }
                cursor.moveToNext();
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Maps homework id to upload status for every row; a repeated id keeps the status of the last
     * row read.
     */
    public static SparseIntArray getUploadStatusMap() {
        if (helper == null) initDatabase();
        SparseIntArray map = new SparseIntArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            synchronized (lock) {
                cursor = db.query("TABLE_VIDEO_HOMEWORK_UPLOAD", null, null, null, null, null, null);
                // moveToNext from the starting position before the first row visits each row once,
                // so an empty table leaves the map empty.
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_STATUS"));
                    int homeworkId = cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_ID"));
                    map.put(homeworkId, status);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return map;
    }

    /**
     * Opens the named database at DATABASE_VERSION. SQLiteOpenHelper calls onCreate for a new file
     * and onUpgrade when the stored version is lower.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh install gets both tables already at the version-3 schema, so onUpgrade never
            // runs for it.
            db.execSQL(CREATE_DOWNLOAD_TABLE_SQL);
            db.execSQL(CREATE_UPLOAD_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version-1 database gets the upload table and then the USER_ID rebuild, which runs
            // for any oldVersion below 3.
            if (oldVersion < 2) {
                db.execSQL(CREATE_UPLOAD_TABLE_SQL);
            }
            // Rebuild the download table with a USER_ID column, assigning existing rows to the current user
            if (oldVersion < 3) {
                // The rebuild is skipped when the download table is absent. The hasColumn check
                // keeps it from running on a table that already has USER_ID.
                if (CourseDatabase.tableExists(db, "TABLE_VIDEO_HOMEWORK_DOWNLOAD")) {
                    if (!CourseDatabase.getInstance().hasColumn(db, "TABLE_VIDEO_HOMEWORK_DOWNLOAD", "USER_ID")) {
                        // The default is fixed into the column at this moment, so every existing
                        // row gets the id of whoever is in the session when the upgrade runs.
                        db.execSQL("ALTER TABLE TABLE_VIDEO_HOMEWORK_DOWNLOAD ADD COLUMN USER_ID INTEGER DEFAULT " + UserSession.getInstance().getId());
                        // The table is renamed, recreated from CREATE_DOWNLOAD_TABLE_SQL and
                        // refilled, so its definition matches the one new installs get.
                        db.execSQL("ALTER TABLE TABLE_VIDEO_HOMEWORK_DOWNLOAD RENAME TO " + "TABLE_VIDEO_HOMEWORK_DOWNLOAD_TEMP");
                        db.execSQL(CREATE_DOWNLOAD_TABLE_SQL);
                        // SELECT * copies by position, so this relies on the renamed table listing
                        // its columns in the same order as CREATE_DOWNLOAD_TABLE_SQL, with the
                        // added USER_ID last.
                        db.execSQL("INSERT INTO TABLE_VIDEO_HOMEWORK_DOWNLOAD SELECT * FROM " + "TABLE_VIDEO_HOMEWORK_DOWNLOAD_TEMP");
                        db.execSQL("drop table if exists " + "TABLE_VIDEO_HOMEWORK_DOWNLOAD_TEMP");
                    }
                }
            }
        }
    }

    /**
     * Each call replaces helper with a new instance built over the application context. A failure
     * leaves helper unchanged and prints the stack trace.
     */
    public static void initDatabase() {
        try {
            helper = new DatabaseHelper(AppContext.getInstance().getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update-then-insert where the update matches the id alone, not the user. An existing row for
     * the id is rewritten and its USER_ID set to the current user; a new row is inserted only when
     * nothing matched. For example, id 7 with no row gives an update count of 0, so insert runs,
     * and a second call then updates that row.
     */
    public static void upsertDownloadInfo(DownloadInfo info) {
        if (helper == null) initDatabase();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VIDEO_HOMEWORK_DOWNLOAD_URL", info.getDownloadUrl());
            values.put("VIDEO_HOMEWORK_CURRENT_SIZE", info.getStartPosition());
            // getEndTime is stored in TOTAL_SIZE and getStartPosition in CURRENT_SIZE;
            // cursorToDownloadInfo reads them back through the matching setters.
            values.put("VIDEO_HOMEWORK_TOTAL_SIZE", info.getEndTime());
            values.put("VIDEO_HOMEWORK_STATUS", info.getStatus());
            values.put("VIDEO_HOMEWORK_DOWNLOAD_PATH", info.getLocalPath());
            values.put("VIDEO_HOMEWORK_DOWNLOAD_PERCENT", info.getPercent());
            values.put("VIDEO_HOMEWORK_ID", info.getDownloadId());
            values.put("USER_ID", UserSession.getInstance().getId());
            // update returns the number of changed rows. Zero triggers the insert below; if
            // several rows share the id, all of them are rewritten.
            int updated = db.update("TABLE_VIDEO_HOMEWORK_DOWNLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(info.getDownloadId())});
            if (updated <= 0) {
                db.insert("TABLE_VIDEO_HOMEWORK_DOWNLOAD", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update-then-insert as upsertDownloadInfo, but it writes only object key, status, path
     * and id. Percent, contents and create time keep their stored values on update and are left
     * null on insert.
     */
    public static void upsertUploadInfo(UploadRecord record) {
        if (helper == null) initDatabase();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VIDEO_HOMEWORK_UPLOAD_OBJECT_KEY", record.getObjectKey());
            values.put("VIDEO_HOMEWORK_UPLOAD_STATUS", record.getStatus());
            values.put("VIDEO_HOMEWORK_UPLOAD_PATH", record.getFilePath());
            values.put("VIDEO_HOMEWORK_ID", record.getHomeworkId());
            int updated = db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(record.getHomeworkId())});
            if (updated <= 0) {
                db.insert("TABLE_VIDEO_HOMEWORK_UPLOAD", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When helper is null this opens the helper first; every call then clears and reloads the
     * cache for the current user.
     */
    private static void loadDownloadCache() {
        if (helper == null) {
            initDatabase();
            if (helper == null) return;
        }
        // Clearing first means a failed query leaves the cache empty rather than holding the
        // previous user's entries.
        downloadCache.clear();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Synchronises on the cache object itself, not on lock, while filling it.
            synchronized (downloadCache) {
                cursor = db.query("TABLE_VIDEO_HOMEWORK_DOWNLOAD", null, "USER_ID =? ", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        DownloadInfo info = cursorToDownloadInfo(cursor);
                        // Entries are keyed by the row's homework id, the same key
                        // removeDownloadFromCache looks up.
                        downloadCache.put(Integer.valueOf(info.getDownloadId()), info);
                    } catch (Exception ignored) {
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Copies a download row into DownloadInfo column by column; USER_ID is not copied.
     */
    private static DownloadInfo cursorToDownloadInfo(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_DOWNLOAD_URL")));
        info.setStartPosition(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_CURRENT_SIZE")));
        info.setEndTime(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_TOTAL_SIZE")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_STATUS")));
        info.setLocalPath(cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_DOWNLOAD_PATH")));
        info.setPercent(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_DOWNLOAD_PERCENT")));
        info.setDownloadId(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_ID")));
        return info;
    }

    /**
     * Reads every upload column into an UploadRecord, covering all the columns the upsert and
     * update methods write.
     */
    private static UploadRecord cursorToUploadInfo(Cursor cursor) {
        UploadRecord record = new UploadRecord();
        record.setStatus(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_STATUS")));
        record.setFilePath(cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_PATH")));
        record.setObjectKey(cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_OBJECT_KEY")));
        record.setHomeworkId(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_ID")));
        record.setPercent(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_PERCENT")));
        record.setContents(cursor.getString(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_CONTENTS")));
        record.setCreateTime(cursor.getInt(cursor.getColumnIndex("VIDEO_HOMEWORK_UPLOAD_CREATE_TIME")));
        return record;
    }

    /**
     * Deletes the rows of every user, not just the current one, and leaves the in-memory cache
     * untouched.
     */
    public static void clearDownloads() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("TABLE_VIDEO_HOMEWORK_DOWNLOAD", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole upload table.
     */
    public static void clearUploads() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("TABLE_VIDEO_HOMEWORK_UPLOAD", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is deleted only when the id is in the cache, so nothing is removed from the database
     * if getDownloadCache has not loaded that id for the current user.
     */
    public static void removeDownloadFromCache(int homeworkId) {
        if (downloadCache.indexOfKey(homeworkId) != -1) {
            downloadCache.remove(homeworkId);
            deleteDownload(homeworkId);
        }
    }

    /**
     * Deletes only the current user's row for this id; rows of other users with the same id stay.
     */
    public static void deleteDownload(int homeworkId) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("TABLE_VIDEO_HOMEWORK_DOWNLOAD", "VIDEO_HOMEWORK_ID=? AND USER_ID =? ", new String[]{String.valueOf(homeworkId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every upload row with this id.
     */
    public static void deleteUpload(int homeworkId) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("TABLE_VIDEO_HOMEWORK_UPLOAD", "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(homeworkId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves every upload whose status is not 600 back to status 400, so getWaitingUploadInfos
     * returns it afterwards. For example, a row at 500 becomes 400, while a row at 600 is left as
     * is.
     */
    public static void resetWaitingUploads() {
        try {
            // getPendingUploadInfos opens the helper when it is null, so the getReadableDatabase
            // call below has an instance to use.
            List<UploadRecord> records = getPendingUploadInfos();
            SQLiteDatabase db = helper.getReadableDatabase();
            for (UploadRecord record : records) {
                ContentValues values = new ContentValues();
                values.put("VIDEO_HOMEWORK_UPLOAD_STATUS", 400);
                db.update("TABLE_VIDEO_HOMEWORK_UPLOAD", values, "VIDEO_HOMEWORK_ID=?", new String[]{String.valueOf(record.getHomeworkId())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the progress fields of the current user's existing row and never inserts one; the
     * url and id stay as stored.
     */
    public static void updateDownloadProgress(DownloadInfo downloadInfo) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VIDEO_HOMEWORK_CURRENT_SIZE", downloadInfo.getStartPosition());
            values.put("VIDEO_HOMEWORK_TOTAL_SIZE", downloadInfo.getEndTime());
            values.put("VIDEO_HOMEWORK_STATUS", downloadInfo.getStatus());
            values.put("VIDEO_HOMEWORK_DOWNLOAD_PERCENT", downloadInfo.getPercent());
            values.put("VIDEO_HOMEWORK_DOWNLOAD_PATH", downloadInfo.getLocalPath());
            // Filters by user as well as id, unlike upsertDownloadInfo, so it only touches a row
            // that belongs to the current session user.
            db.update("TABLE_VIDEO_HOMEWORK_DOWNLOAD", values, "VIDEO_HOMEWORK_ID=? AND USER_ID =? ", new String[]{downloadInfo.getDownloadId(), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the homework id as a string and uses it unchanged as the selection argument. Only the
     * current user's row is updated, and nothing happens when no row exists.
     */
    public static void updateDownloadPath(String homeworkId, String newPath) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VIDEO_HOMEWORK_DOWNLOAD_PATH", newPath);
            db.update("TABLE_VIDEO_HOMEWORK_DOWNLOAD", values, "VIDEO_HOMEWORK_ID=? AND USER_ID =? ", new String[]{homeworkId, String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
