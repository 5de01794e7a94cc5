/*
 * Keeps a per-user history of viewed video groups in a SQLite table, one row per video and user,
 * holding the group as JSON plus the server time of the last visit. saveBrowseLog updates the row
 * for the same video and user or inserts one, and getRecentBrowseLogs reads the current user's
 * last 30 days, tags each entry with a day bucket and sorts newest first. One shared instance
 * takes its database helper from DatabaseCleaner. Each getInstance call refreshes the disabled
 * flag so both operations do nothing while the database is being cleared.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class BrowseLogCache {

    private QuestionBankDbHelper dbHelper;
    private boolean disabled;

    private BrowseLogCache() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        // The clearing flag is read here and again on each getInstance call.
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    public static BrowseLogCache getInstance() {
        // The holder creates the instance only once, so without this refresh the flag would keep
        // the value read at first use.
        BrowseLogCacheHolder.instance.disabled = DatabaseCleaner.getInstance().isClearing();
        return BrowseLogCacheHolder.instance;
    }

    /**
     * Java class initialization builds the instance once, on the first access through getInstance.
     */
    public static class BrowseLogCacheHolder {
        public static final BrowseLogCache instance = new BrowseLogCache();

        private BrowseLogCacheHolder() {}
    }


    /**
     * Returns true when sqlite_master lists at least one entry with this name, closing the cursor
     * on both the true and the false path.
     */
    public static boolean tableExists(SQLiteDatabase dbObject, String tableName) {

        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        Cursor mCursor = dbObject.rawQuery(sql, new String[]{tableName});
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.close();
                return true;
            }
            mCursor.close();
        }
        return false;
    }

    /**
     * Builds a parenthesised SQL placeholder list, for example 3 gives "(?,?,?)". Amounts below 1
     * throw.
     */
    private String buildPlaceholders(int amount) {
        if (amount < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(amount * 2 - 1);
            sb.append("(?");
            for (int i = 1; i < amount; i++) {
                sb.append(",?");
            }
            sb.append(")");
            return sb.toString();
        }
    }


    /**
     * Returns an empty list when disabled. If an exception occurs partway, it is only printed and
     * the rows gathered so far are returned unsorted.
     */
    public ArrayList<YQVideoGroupBean> getRecentBrowseLogs() {
        ArrayList<YQVideoGroupBean> bean = new ArrayList<>();
        if (disabled) {
            return bean;
        }

        Cursor cursor = null;
        try {
            // Times are in seconds: 30 * 24 * 3600 = 2,592,000 is subtracted from the current
            // server time to get the lower bound.
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // entries of the last 30 days for the current user
            cursor = db.query("TABLE_LIGHT_BROWSE_LOG", null,
                    "UPDATE_TIME >=? AND USER_ID =? ",
                    new String[]{String.valueOf(TimeUtils.getInstance().getCurrentServerTime() - (30 * 24 * 3600)), String.valueOf(UserSession.getInstance().getId())}, null, null,
                    null);


            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("TABLE_LIGHT_VIDEO_JSON")));
                int time = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));

                YQVideoGroupBean logBean = YQGsonUtils.fromJson(json, YQVideoGroupBean.class);
                // The parent id buckets entries by day: 1 for today, 2 for yesterday and 3 for
                // anything older within the window.
                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(time))) {
                    logBean.setParentId(1);
                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(time))) {
                    logBean.setParentId(2);
                } else {
                    logBean.setParentId(3);
                }
                logBean.setUpdateTime(time);
                bean.add(logBean);
            }

            // Sorts in descending order of update time, so an entry at 200 comes before one at
            // 100.
            Collections.sort(bean, new Comparator<YQVideoGroupBean>() {
                @Override
                public int compare(YQVideoGroupBean lhs, YQVideoGroupBean rhs) {
                    return rhs.getUpdateTime() - lhs.getUpdateTime();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bean;
    }


    public boolean isDisabled() {
        return disabled;
    }

    /**
     * The write is an upsert keyed on video id and current user. It stamps the current server
     * time, so revisiting a video moves it to the top of the recent list. Opening the database
     * happens outside the try, so a failure there reaches the caller, while update or insert
     * errors are only printed.
     */
    public void saveBrowseLog(YQVideoGroupBean logBean) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("TABLE_LIGHT_VIDEO_ID", logBean.getId());
            values.put("TABLE_LIGHT_VIDEO_JSON", YQGsonUtils.toJson(logBean));
            values.put("UPDATE_TIME", TimeUtils.getInstance().getCurrentServerTime());
            values.put("USER_ID", UserSession.getInstance().getId());

            int numUpdated = db.update("TABLE_LIGHT_BROWSE_LOG", values, "TABLE_LIGHT_VIDEO_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(logBean.getId()), String.valueOf(UserSession.getInstance().getId())});
            // An insert happens only when the update matched no row for this video and user.
            if (numUpdated <= 0) {
                db.insert("TABLE_LIGHT_BROWSE_LOG", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
