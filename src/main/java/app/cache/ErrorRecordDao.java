/*
 * Stores error-collection records in one SQLite table and reads them back as JSON, grouped by map
 * id, type and real level id. insertRecord writes one row per call. fetchRecords first asks
 * queryRecordIds for each distinct key triple, then runs one query per triple and gathers that
 * triple's stored DATA strings, each parsed as a JSON object. While the disabled flag is set,
 * every method either does nothing or returns an empty or null result. getInstance refreshes that
 * flag from DatabaseCleaner before handing out the single instance.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错误收集记录
 */
public class ErrorRecordDao {
    /**
     * Instance fields, taken from DatabaseCleaner when the singleton is created; getInstance reads
     * the clearing flag again on each call.
     */
    private QuestionBankDbHelper database = DatabaseCleaner.getInstance().getDbHelper();
    private boolean disabled = DatabaseCleaner.getInstance().isClearing();

    /**
     * Holder class, so the instance, and with it the database helper lookup, is created on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        public static final ErrorRecordDao INSTANCE = new ErrorRecordDao();
    }

    public static ErrorRecordDao getInstance() {
        // Writes the current clearing state onto the shared instance on each call, so a reference
        // kept from an earlier call keeps that call's flag until getInstance runs again.
        ErrorRecordDao.InstanceHolder.INSTANCE.disabled = DatabaseCleaner.getInstance().isClearing();
        return ErrorRecordDao.InstanceHolder.INSTANCE;
    }

    /**
     * Returns one JSON object per distinct (map id, type, real level id) combination, with keys
     * map_id, type and real_level_id. Returns an empty array when disabled.
     */
    private JSONArray queryRecordIds() {
        if (disabled) {
            return new JSONArray();
        }
        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        JSONArray records = new JSONArray();
        Cursor cursor = null;

        try {
            // Grouping on the three key columns collapses rows that share a triple. For example,
            // three rows for map 5 type 1 and two rows for map 5 type 2 yield two entries.
            cursor = sqLiteDatabase.query("TABLE_ERROR_COLLECT_RECORD",
                    null, null, null,
                    "COLUMN_TABLE_ERROR_COLLECT_RECORD_MAP_ID" + ","
                            + "COLUMN_TABLE_ERROR_COLLECT_RECORD_TYPE" + ","
                            +"COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID",
                    null, null);

            while (cursor.moveToNext()) {
                int map_id = cursor.getInt(cursor.getColumnIndex("COLUMN_TABLE_ERROR_COLLECT_RECORD_MAP_ID"));
                int type = cursor.getInt(cursor.getColumnIndex("COLUMN_TABLE_ERROR_COLLECT_RECORD_TYPE"));
                int real_level_id = cursor.getInt(cursor.getColumnIndex("COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID"));
                JSONObject data = new JSONObject();
                data.put("type", type);
                data.put("map_id", map_id);
                data.put("real_level_id", real_level_id);
                records.put(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the rows read so far and yields an empty array, which makes
            // fetchRecords return an empty result.
            return new JSONArray();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * 查询所有记录
     */
    public JSONArray fetchRecords() {
        if (disabled) {
            return null;
        }
        // Keys come first, and each key then drives its own query below, so n distinct triples
        // cost n + 1 queries.
        JSONArray ids = queryRecordIds();

        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        Cursor cursor = null;

        JSONArray records = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            try {
                JSONObject map = ids.optJSONObject(i);
                // The 0 defaults are not reached for entries built by queryRecordIds, which always
                // writes all three keys.
                int map_id = map.optInt("map_id", 0);
                int type = map.optInt("type", 0);
                int real_level_id = map.optInt("real_level_id", 0);
                // Matches the key triple exactly, with the three values bound as strings.
                cursor = sqLiteDatabase.query("TABLE_ERROR_COLLECT_RECORD",
                        null, "COLUMN_TABLE_ERROR_COLLECT_RECORD_MAP_ID" + "=? AND " + "COLUMN_TABLE_ERROR_COLLECT_RECORD_TYPE" + "=? AND " + "COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID" + "=?",
                        new String[]{String.valueOf(map_id), String.valueOf(type),String.valueOf(real_level_id)}, null, null, null);
                JSONArray datas = new JSONArray();
                while (cursor.moveToNext()) {
                    // Each DATA value must be JSON object text; one that fails to parse aborts the
                    // whole fetch through the catch below.
                    JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("COLUMN_TABLE_ERROR_COLLECT_RECORD_DATA")));
                    datas.put(jsonObject);
                }
                JSONObject data = new JSONObject();
                // map_id is left out when it is 0, and real_level_id is sent only for type 1 with
                // a positive id. For example, map 0, type 1, level 3 gives {real_level_id:3,
                // type:1, data:[...]}.
                if (map_id != 0)
                    data.put("map_id", map_id);
                if (type == 1 && real_level_id>0)
                    data.put("real_level_id", real_level_id);
                data.put("type", type);
                data.put("data", datas);

                records.put(data);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure on any key returns null instead of the records gathered so far;
                // disabled also returns null, so callers must check for null.
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return records;
    }

    /**
     * Adds one row per call with no duplicate check. data is stored as given and must be JSON
     * object text for fetchRecords to read it back.
     */
    public void insertRecord(int missionId, int type, String data,int realLevelId) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_TABLE_ERROR_COLLECT_RECORD_MAP_ID", missionId);
            contentValues.put("COLUMN_TABLE_ERROR_COLLECT_RECORD_TYPE", type);
            contentValues.put("COLUMN_TABLE_ERROR_COLLECT_RECORD_DATA", data);
            // The real level id column is filled only for type 1 with an id other than -1; other
            // rows leave it unset.
            if (type == 1 && realLevelId!=-1)
                contentValues.put("COLUMN_TABLE_ERROR_COLLECT_REAL_LEVEL_ID", realLevelId);
            sqLiteDatabase.insert("TABLE_ERROR_COLLECT_RECORD", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空记录
     */
    public void clearRecords() {
        try {
            if (disabled) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            // The delete runs under this instance's monitor, which no other method in this class
            // takes.
            synchronized (this) {
                try {
                    sqLiteDatabase.delete("TABLE_ERROR_COLLECT_RECORD", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
