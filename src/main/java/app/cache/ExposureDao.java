/*
 * Keeps tracking events for the current user in one SQLite table and reads them back as JSON. Rows
 * enter through insertExposure, which fills device fields from DeviceInfo and stores the event
 * map's toString text, or through insertExposures. insertExposures takes items with the same key
 * layout that queryExposures produces, so queried rows can be written back unchanged. Reads and
 * deletes filter on the current UserSession id. The helper and the disabled flag are static, set
 * by the private constructor and refreshed by every getInstance call; the short methods at the end
 * delegate to the main ones.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.context.AppContext;
import app.user.UserSession;
import app.util.DeviceInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 埋点活动
 */
public class ExposureDao {
    /**
     * Set only in the private constructor, so it is non-null once the instance exists.
     */
    private static QuestionBankDbHelper database;
    /**
     * Read from DatabaseCleaner on each getInstance call; every method returns early while it is
     * true.
     */
    private static volatile boolean disabled;

    /**
     * Holder class, so the constructor runs on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final ExposureDao INSTANCE = new ExposureDao();
    }

    /**
     * 获取实例
     */
    public static ExposureDao getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * 单个插入
     */
    public void insertExposure(int operationId,HashMap<String, Object> dotJson) {
        if (disabled) {
            return;
        }
        // Any failure below, including a ClassCastException on page_id, is caught and only
        // printed, and no row is written.
        try {
            SQLiteDatabase sqlDatabase = database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("VERSION", DeviceInfo.getVersion());
            contentValues.put("DEVICEID", DeviceInfo.getInstance().getDeviceId());
            // Device type is chosen from isPad: android_pad or android_phone.
            contentValues.put("DEVICE_TYPE", DeviceInfo.getInstance().isPad() ? "android_pad" : "android_phone");
            contentValues.put("DEVICE_VERSION", DeviceInfo.getInstance().getDeviceVersion());
            contentValues.put("CHANNEL_ID", DeviceInfo.getInstance().getChannelId());
            contentValues.put("OPERATION_ID", operationId);
            // page_id is cast to String, so a non-string value throws. A missing or null page_id
            // stores an empty string.
            contentValues.put("PAGE_ID", dotJson.get("page_id")==null?"":(String) dotJson.get("page_id"));
            // SPAN_ID holds the device id as well, the same value as DEVICEID.
            contentValues.put("SPAN_ID", DeviceInfo.getInstance().getDeviceId());
            // HashMap.toString writes {key=value, ...} rather than JSON, which is why
            // queryExposures has a branch that parses that form back.
            contentValues.put("DATA_JSON", dotJson.toString());
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            sqlDatabase.insert("TABLE_TRACK_EXPOSURE", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入
     */
    public void insertExposures(JSONArray jsonArray) {
        if (disabled) {
            return;
        }
        // A null array is ignored.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Each item needs all ten string keys; getString throws on a missing one, so
                    // that item is skipped and the loop goes on with the next.
                    JSONObject item = jsonArray.getJSONObject(i);
                    SQLiteDatabase sqlDatabase = database.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("VERSION", item.getString("version"));
                    contentValues.put("DEVICEID", item.getString("deviceId"));
                    contentValues.put("DEVICE_TYPE", item.getString("deviceType"));
                    contentValues.put("DEVICE_VERSION", item.getString("deviceVersion"));
                    contentValues.put("CHANNEL_ID", item.getString("channelId"));
                    // operationId is stored from its string form here, whereas insertExposure
                    // stores the int.
                    contentValues.put("OPERATION_ID", item.getString("operationId"));
                    contentValues.put("PAGE_ID", item.getString("pageId"));
                    contentValues.put("SPAN_ID", item.getString("spanId"));
                    contentValues.put("DATA_JSON", item.getString("data"));
                    contentValues.put("USER_ID", item.getString("userId"));

                    sqlDatabase.insert("TABLE_TRACK_EXPOSURE", null, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空当前用户的活动记录
     */
    public void clearCurrentUser() {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            // Only the current user's rows are deleted; rows under other user ids stay.
            sqLiteDatabase.delete("TABLE_TRACK_EXPOSURE", "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("Range")
    public JSONArray queryExposures() {
        // Disabled returns null, unlike the failure path, which returns the array built so far.
        if (disabled) {
            return null;
        }
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
            // Selects only the current user's rows, with no ORDER BY, so the order is whatever
            // SQLite returns.
            cursor = sqLiteDatabase.query("TABLE_TRACK_EXPOSURE", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", cursor.getString(cursor.getColumnIndex("VERSION")));
                jsonObject.put("deviceId", cursor.getString(cursor.getColumnIndex("DEVICEID")));
                jsonObject.put("deviceType", cursor.getString(cursor.getColumnIndex("DEVICE_TYPE")));
                jsonObject.put("deviceVersion", cursor.getString(cursor.getColumnIndex("DEVICE_VERSION")));
                jsonObject.put("channelId", cursor.getString(cursor.getColumnIndex("CHANNEL_ID")));
                jsonObject.put("operationId", cursor.getString(cursor.getColumnIndex("OPERATION_ID")));
                jsonObject.put("pageId", cursor.getString(cursor.getColumnIndex("PAGE_ID")));
                jsonObject.put("spanId", cursor.getString(cursor.getColumnIndex("SPAN_ID")));
                String dataJson = cursor.getString(cursor.getColumnIndex("DATA_JSON"));
                JSONObject dataJsonObj;
                HashMap<Object, Object> map = new HashMap<>();
                // Text wrapped in braces, unless it opens with a quoted key as JSON text does, is
                // read as HashMap.toString() output. For example, "{a=1,
                // b=2}" splits into "a=1" and " b=2", giving the keys "a" and " b" with its
                // leading space. Pieces that do not split into exactly two parts on "=" are
                // dropped, such as values containing "=" or ",".
                if (dataJson.startsWith("{") && dataJson.endsWith("}") && !dataJson.startsWith("{\"")) {
                    dataJson = dataJson.substring(1, dataJson.length() - 1);
                    String[] s = dataJson.split(",");
                    for (String item : s) {
                        String[] split = item.toString().split("=");
                        if (split.length == 2) {
                            map.put(split[0], split[1]);
                        }
                    }
                    dataJsonObj = new JSONObject(map.toString());
                } else {
                    // Text that starts with {" or lacks the enclosing braces is parsed as JSON
                    // directly. A parse failure ends the loop, and the rows read so far are
                    // returned.
                    dataJsonObj = new JSONObject(dataJson);
                }
                jsonObject.put("data", dataJsonObj);
                jsonObject.put("userId", cursor.getString(cursor.getColumnIndex("USER_ID")));
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 查询是否是符合版本
     */
    @SuppressLint("Range")
    public boolean isVersionValid() {
        // Disabled, a failed query and a user with no rows all give false.
        if (disabled) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
            cursor = sqLiteDatabase.query("TABLE_TRACK_EXPOSURE", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                String versionName = cursor.getString(cursor.getColumnIndex("VERSION"));
                // The threshold version differs between the teacher service and other builds, and
                // is chosen again for each row.
                String version = AppContext.getInstance().isTeacherService() ? "7.56.9" : "4.64.7";
                // Returns true on the first row whose stored version compares as -1 against that
                // threshold, which ends the loop.
                if (DeviceInfo.compareVersion(versionName, version) == -1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Runs once, from the holder, and sets the shared static fields.
     */
    private ExposureDao() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }
    /** True while rows written by an older app version are stored; they are cleared before use. */
    public boolean needsClear() {
        return isVersionValid();
    }

    /**
     * Delegates to clearCurrentUser, so only the current user's rows are removed.
     */
    public void clear() {
        clearCurrentUser();
    }

    /**
     * Same as queryExposures, including its null result while disabled.
     */
    public JSONArray getTrackArray() {
        return queryExposures();
    }

    /**
     * Same as insertExposure, including the early return while disabled.
     */
    public void addTrack(int operationId, HashMap<String, Object> dotJson) {
        insertExposure(operationId, dotJson);
    }
}
