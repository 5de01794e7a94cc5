/*
 * Stores video entries, each with its list of groups, in TABLE_LIGHT_LEARN_VIDEO and reads them
 * back as YQVideoGroupBean objects. Scalar fields map to one column each. The groups list is
 * written as JSON text with YQGsonUtils.toJson and rebuilt on load through a JSONArray and
 * YQGsonUtils.fromJson. The single instance comes from getInstance, which first refreshes the
 * static disabled flag from DatabaseCleaner. Loads and saves check that flag, and any database or
 * parsing error is printed and swallowed.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.FileCacheManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoGroupCache {

    private static QuestionBankDbHelper database;
    /**
     * Read from DatabaseCleaner on each getInstance call. While the database is being cleared,
     * every load returns empty and every save does nothing.
     */
    private static volatile boolean disabled;
    private final FileCacheManager store;

    public static VideoGroupCache getInstance() {

        // Runs before the holder is touched; on the very first call the constructor then reads the
        // same clearing state again while it builds the instance.
        disabled = DatabaseCleaner.getInstance().isClearing();
        return VideoGroupCache.VideoGroupCacheHolder.INSTANCE;
    }

    public ArrayList<YQVideoGroupBean> loadVideoGroups() {

        ArrayList<YQVideoGroupBean> result = new ArrayList<>();

        if (disabled) {
            return result;
        }

        SQLiteDatabase db = database.getReadableDatabase();
        Cursor pen = null;

        try {
            // Returns every row of the table, with no requested order.
            pen = db.query("TABLE_LIGHT_LEARN_VIDEO", null, null, null,
                    null, null, null);

            while (pen.moveToNext()) {
                YQVideoGroupBean dto = new YQVideoGroupBean();
                dto.setCoverUrl(pen.getString(pen.getColumnIndex("COLUMN_COVER_URL")));
                dto.setDriver(pen.getInt(pen.getColumnIndex("COLUMN_LIGHT_DRIVER")));
                dto.setDuration(pen.getInt(pen.getColumnIndex("COLUMN_DURATION")));

                // Parsed before the remaining fields are read. If the stored text is not a valid
                // JSON array, the constructor throws, the loop ends, and only the rows before this
                // one are returned.
                String dataStr = pen.getString(pen.getColumnIndex("COLUMN_GROUPS_JSON"));
                JSONArray dataArray = new JSONArray(dataStr);
                ArrayList<YQGroupsBean> jsonData = YQGsonUtils.fromJson(dataArray, YQGroupsBean.class);

                dto.setHasExercise(pen.getInt(pen.getColumnIndex("COLUMN_HAS_EXERCISE")));
                dto.setHasHandout(pen.getInt(pen.getColumnIndex("COLUMN_HAS_HANDOUT")));
                dto.setId(pen.getInt(pen.getColumnIndex("COLUMN_ID")));
                dto.setListed(pen.getInt(pen.getColumnIndex("COLUMN_LISTED")));
                dto.setListedTime(pen.getInt(pen.getColumnIndex("COLUMN_LISTED_TIME")));
                dto.setName(pen.getString(pen.getColumnIndex("COLUMN_NAME")));
                dto.setSdkId(pen.getString(pen.getColumnIndex("COLUMN_SDK_ID")));
                dto.setCollected(pen.getInt(pen.getColumnIndex("COLUMN_COLLECTED")));
                dto.setLiked(pen.getInt(pen.getColumnIndex("COLUMN_LIKED")));

                dto.setGroups(jsonData);

                result.add(dto);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally{
            if (pen != null && !pen.isClosed()) {
                pen.close();
            }
        }
        return result;
    }

    public void saveVideoGroups(List<YQVideoGroupBean> videoList) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        // Serialises saves on this instance so that each call runs as one whole transaction.
        synchronized (this) {
            try {
                db.beginTransaction();

                for (YQVideoGroupBean item : videoList) {
                    ContentValues cv = new ContentValues();
                    cv.put("COLUMN_COVER_URL", item.getCoverUrl());
                    cv.put("COLUMN_LIGHT_DRIVER", item.getDriver());
                    cv.put("COLUMN_DURATION", item.getDuration());
                    // Stored as text so the nested list fits a single column; loadVideoGroups
                    // expects this text to parse back as a JSON array.
                    cv.put("COLUMN_GROUPS_JSON", YQGsonUtils.toJson(item.getGroups()));

                    cv.put("COLUMN_HAS_EXERCISE", item.getHasExercise());
                    cv.put("COLUMN_HAS_HANDOUT", item.getHasHandout());
                    cv.put("COLUMN_ID", item.getId());
                    cv.put("COLUMN_LISTED", item.getListed());
                    cv.put("COLUMN_LISTED_TIME", item.getListedTime());
                    cv.put("COLUMN_NAME", item.getName());
                    cv.put("COLUMN_SDK_ID", item.getSdkId());
                    cv.put("COLUMN_COLLECTED", item.getCollected());
                    cv.put("COLUMN_LIKED", item.getLiked());

                    // Rows are matched on COLUMN_ID. If the update touches none, the same values,
                    // id included, are inserted, so saving an existing video overwrites every
                    // column rather than adding a second row.
                    String params = "COLUMN_ID =? ";
                    int updateStatus = db.update("TABLE_LIGHT_LEARN_VIDEO", cv, params, new String[]{String.valueOf(item.getId())});
                    if (updateStatus <= 0) {
                        db.insert("TABLE_LIGHT_LEARN_VIDEO", null, cv);
                    }
                }

                db.setTransactionSuccessful();

            } catch (Exception exp) {
                exp.printStackTrace();
            } finally{
                // Ends the transaction in every case. It commits only if the loop finished and
                // setTransactionSuccessful ran; otherwise all rows of this call are rolled back.
                db.endTransaction();
            }
        }
    }

    private VideoGroupCache() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
        store = new FileCacheManager();
    }

    public static class VideoGroupCacheHolder {

        /**
         * Built by class initialisation on first access to this holder; reading INSTANCE directly
         * skips the disabled refresh done in getInstance.
         */
        public static final VideoGroupCache INSTANCE = new VideoGroupCache();

        private VideoGroupCacheHolder() {
        }
    }
}
