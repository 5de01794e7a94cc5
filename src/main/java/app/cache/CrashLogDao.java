/*
 * Queues crash reports as JSON text in a pending table, each tagged with the current user id, and
 * later returns them bundled together or discards them. Each method reads DatabaseCleaner's
 * clearing flag on every call and does nothing, or returns null, while a clear is in progress.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashLogDao {

    /**
     * Taken once, in the private constructor, when the singleton is created.
     */
    private static QuestionBankDbHelper dbHelper;

    private CrashLogDao() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
    }

    public static CrashLogDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final CrashLogDao INSTANCE = new CrashLogDao();

        private InstanceHolder() {}
    }

    //存储Crash Log
    public void saveCrashLog(JSONObject logObject) {
        if (DatabaseCleaner.getInstance().isClearing()) {
            return;
        }

        // Each call appends a row and nothing deduplicates, so the same report saved twice is
        // queued twice. A null logObject throws inside the try and is only logged.
        try {
            SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CRASH_EXCEPTION_JSON", logObject.toString());
            values.put("USER_ID", UserSession.getInstance().getId());

            mWritableDatabase.insert("TABLE_PENDING_CRASH_EXCEPTION", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除Crash log
    public void clearCrashLogs() {
        if (DatabaseCleaner.getInstance().isClearing()) {
            return;
        }

        try {
            // Deletes only the current user's rows and leaves other users' pending logs in place.
            dbHelper.getWritableDatabase().delete("TABLE_PENDING_CRASH_EXCEPTION", "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载Crash Log
    public JSONObject loadCrashLogs() {
        if (DatabaseCleaner.getInstance().isClearing()) {
            return null;
        }

        // Builds an object whose "logs" array holds every pending row for the current user in
        // cursor order. With no rows, the result holds an empty logs array.
        JSONArray logArray = new JSONArray();
        Cursor query = null;
        JSONObject logObject = null;
        try {
            query = dbHelper.getReadableDatabase().query("TABLE_PENDING_CRASH_EXCEPTION", new String[]{"CRASH_EXCEPTION_JSON"}, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (query.moveToNext()) {
                String crashLog = query.getString(query.getColumnIndex("CRASH_EXCEPTION_JSON"));
                // A stored row that fails to parse throws here. The method then returns null
                // rather than a partial list, because logObject is only created after the loop.
                logArray.put(new JSONObject(crashLog));
            }
            logObject = new JSONObject();
            logObject.put("logs", logArray);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return logObject;
    }
}
