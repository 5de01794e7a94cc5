/*
 * Caches whole plan maps as JSON text, one row per map id and user, and returns them deserialized.
 * savePlan serializes a YQMap with YQGsonUtils and writes it, loadPlan parses it back, deletePlan
 * removes one map for the current user, and clearPlans empties the table. The disabled flag is
 * refreshed from DatabaseCleaner on each getInstance call. Every method returns early, or returns
 * null, while the flag is set.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import org.json.JSONObject;

public class QuestionBankPlanDao {

    private QuestionBankDbHelper dbHelper;
    /**
     * Instance copy of the cleaner's clearing state; only the constructor and getInstance write
     * it.
     */
    private boolean disabled;

    private QuestionBankPlanDao() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public static QuestionBankPlanDao getInstance() {
        InstanceHolder.INSTANCE.disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final QuestionBankPlanDao INSTANCE = new QuestionBankPlanDao();

        private InstanceHolder() {}
    }

    /**
     * Ignores a null map. Otherwise the row is found by map id and user, updated in place when it
     * exists and inserted when it does not, so repeated saves of map 12 for one user keep a single
     * row.
     */
    public void savePlan(YQMap mMapBean) {
        if (disabled) {
            return;
        }

        if (mMapBean == null) {
            return;
        }

        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();
        try {

            int mapId = mMapBean.getId();

            ContentValues values = new ContentValues();
            values.put("TABLE_QUESTION_BANK_PLAN_MAP_ID", mapId);
            values.put("TABLE_QUESTION_BANK_PLAN_MAP_JSON", YQGsonUtils.toJson(mMapBean));
            values.put("USER_ID", UserSession.getInstance().getId());
            int update = mWritableDatabase.update("TABLE_QUESTION_BANK_PLAN", values, "TABLE_QUESTION_BANK_PLAN_MAP_ID=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
            if (update <= 0) {
                mWritableDatabase.insert("TABLE_QUESTION_BANK_PLAN", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when disabled, when no row matches, or when the stored JSON fails to parse.
     */
    public YQMap loadPlan(int mapId) {
        if (disabled) {
            return null;
        }

        Cursor query = null;
        SQLiteDatabase mReadableDatabase = dbHelper.getReadableDatabase();
        try {
            query = mReadableDatabase.query("TABLE_QUESTION_BANK_PLAN", null, "TABLE_QUESTION_BANK_PLAN_MAP_ID=? AND USER_ID =? ", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (query.moveToNext()) {
                // json反序列化为map
                String apps = query.getString(query.getColumnIndex("TABLE_QUESTION_BANK_PLAN_MAP_JSON"));
                JSONObject jsonObject = new JSONObject(apps);

                // The first matching row is returned at once, and the finally block still closes
                // the cursor.
                return YQGsonUtils.fromJson(jsonObject, YQMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return null;
    }

    /**
     * Removes only the current user's row for this map id; other users' copies of the same map
     * stay.
     */
    public void deletePlan(int mapId) {
        if (disabled) {
            return;
        }

        try {
            dbHelper.getWritableDatabase().delete("TABLE_QUESTION_BANK_PLAN", "TABLE_QUESTION_BANK_PLAN_MAP_ID=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike deletePlan, this passes no where clause and so removes every user's plans.
     */
    public void clearPlans() {
        if (disabled) {
            return;
        }
        SQLiteDatabase mWritableDatabase = dbHelper.getWritableDatabase();
        try {
            mWritableDatabase.delete("TABLE_QUESTION_BANK_PLAN", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
