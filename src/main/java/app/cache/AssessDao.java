/*
 * Caches a user's assessment history and per-assessment detail in two SQLite tables, keyed by the
 * current session's user id, through a lazily created singleton. Every public method first checks
 * the disabled flag, which getInstance refreshes from DatabaseCleaner. Callers that go through
 * getInstance therefore get skipped writes and empty models while the database is being cleared.
 * Writes use update-then-insert inside a transaction, and reads turn stored JSON text back into
 * model objects with YQGsonUtils.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import com.zalravia.logicprocessor.model.user.AssessHistoryModel;
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel;
import com.zalravia.logicprocessor.model.user.YQUserAssessModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessDao {

    /**
     * Shared helper taken from DatabaseCleaner when the singleton is built; every method opens its
     * database through it.
     */
    private static QuestionBankDbHelper dbHelper;
    /**
     * Read in the constructor and again on each getInstance call, so it follows the cleaner's
     * clearing state.
     */
    private static volatile boolean disabled;

    /**
     * Serializes the two save methods so that their update-then-insert pairs from different
     * threads do not interleave; the clear and load methods do not take it.
     */
    private static final Object lock = new Object();

    /**
     * Runs once, when InstanceHolder is first touched, so the helper is fetched a single time.
     */
    private AssessDao() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public static AssessDao getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on first access to this class, which gives lazy,
     * thread-safe construction without explicit locking.
     */
    public static class InstanceHolder {
        public static final AssessDao INSTANCE = new AssessDao();

        private InstanceHolder() {}
    }

    /**
     * Keeps one history row per user, because the update matches on USER_ID alone. Each save
     * overwrites that user's previous flag, id and JSON, and a row is inserted only when the
     * update changed nothing. For example, the first save for user 7 updates 0 rows and inserts,
     * and the second save updates that 1 row.
     */
    public void saveHistory(int access_flag, int access_id, String history_json) {
        if (disabled) {
            return;
        }

        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();

        synchronized (lock) {
            try {
                mWritableDatabase.beginTransaction();

                ContentValues values = new ContentValues();
                values.put("ASSESS_FLAG", access_flag);
                values.put("ASSESS_ID", access_id);
                values.put("HISTORY_JSON", history_json);
                values.put("USER_ID", UserSession.getInstance().getId());

                int update = mWritableDatabase.update("TABLE_MY_ASSESS_HISTORY", values, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
                if (update <= 0) {
                    mWritableDatabase.insert("TABLE_MY_ASSESS_HISTORY", null, values);
                }

                // Without this mark, endTransaction in the finally block rolls back the update or
                // insert, which is what happens when anything above throws.
                mWritableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mWritableDatabase.endTransaction();
            }
        }
    }

    /**
     * Passes no where clause, so it deletes the history rows of every user, not just the current
     * one.
     */
    public void clearHistory() {
        if (disabled) {
            return;
        }

        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();

        try {
            mWritableDatabase.beginTransaction();

            mWritableDatabase.delete("TABLE_MY_ASSESS_HISTORY", null, null);

            mWritableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction is guarded separately so that a failure while closing the transaction
            // is logged instead of being thrown to the caller.
            try {
                mWritableDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty model, never null, when disabled, when the user has no row, or when reading
     * fails. Fields set before an exception stay set.
     */
    public YQUserAssessModel loadHistory() {
        YQUserAssessModel model = new YQUserAssessModel();

        if (disabled) {
            return model;
        }

        Cursor query = null;
        SQLiteDatabase mReadableDatabase = dbHelper.getReadableDatabase();
        try {
            query = mReadableDatabase.query("TABLE_MY_ASSESS_HISTORY", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            ArrayList<AssessHistoryModel> assessHistory = new ArrayList<>();

            // Each matching row overwrites the model's fields, so when more than one row exists
            // the last one read wins.
            while (query.moveToNext()) {
                model.setAssessFlag(query.getInt(query.getColumnIndex("ASSESS_FLAG")));
                model.setAssessId(query.getInt(query.getColumnIndex("ASSESS_ID")));

                String apps_json = query.getString(query.getColumnIndex("HISTORY_JSON"));
                // A null HISTORY_JSON keeps the list from the previous iteration, or the empty
                // list on the first row, so the history is still set.
                if (apps_json != null) {
                    JSONArray jsonArray = new JSONArray(apps_json);
                    assessHistory = YQGsonUtils.fromJson(jsonArray, AssessHistoryModel.class);
                }

                model.setAssessHistory(assessHistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after a JSON parse failure.
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return model;
    }

    /**
     * Like clearHistory, this passes no where clause and removes detail rows for all users.
     */
    public void clearDetail() {
        if (disabled) {
            return;
        }

        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();

        try {
            mWritableDatabase.beginTransaction();

            mWritableDatabase.delete("TABLE_MY_ASSESS_DETAIL", null, null);

            mWritableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mWritableDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows are keyed by user and assessment id together, so each user keeps one detail row per
     * assessment. The JSON text is stored exactly as passed in.
     */
    public void saveDetail(String user_assess_id, int needRecommend, String jsonData) {
        if (disabled) {
            return;
        }

        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();

        synchronized (lock) {
            try {
                mWritableDatabase.beginTransaction();

                ContentValues values = new ContentValues();
                values.put("USER_ASSESS_ID", user_assess_id);
                values.put("NEED_RECOMMEND", needRecommend);
                values.put("USER_ASSESS_DETAIL", jsonData);
                values.put("USER_ID", UserSession.getInstance().getId());

                int update = mWritableDatabase.update("TABLE_MY_ASSESS_DETAIL", values, "USER_ID=? AND USER_ASSESS_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(user_assess_id)});
                if (update <= 0) {
                    mWritableDatabase.insert("TABLE_MY_ASSESS_DETAIL", null, values);
                }

                mWritableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mWritableDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns a default bean when disabled, when no row matches, or when the stored text is not a
     * JSON object.
     */
    public YQAssessDetailModel.UserAssessDetailBean loadDetail(String user_assess_id) {
        YQAssessDetailModel.UserAssessDetailBean model = new YQAssessDetailModel.UserAssessDetailBean();

        if (disabled) {
            return model;
        }

        Cursor query = null;
        SQLiteDatabase mReadableDatabase = dbHelper.getReadableDatabase();
        try {
            query = mReadableDatabase.query("TABLE_MY_ASSESS_DETAIL", null, "USER_ID=? AND USER_ASSESS_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(user_assess_id)}, null, null, null);

            while (query.moveToNext()) {
                String apps_json = query.getString(query.getColumnIndex("USER_ASSESS_DETAIL"));
                if (apps_json != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(apps_json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        // When several rows match, the last parsable one replaces the model.
                        model = YQGsonUtils.fromJson(jsonObject, YQAssessDetailModel.UserAssessDetailBean.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return model;
    }
}
