/*
 * Caches the list of learning tabs in the SQLite table TABLE_LIGHT_LEARN_TABS. loadTabs reads
 * every row back into YQTabsBean objects, and saveTabs writes a list back as an update-or-insert
 * per tab id. One lazily built instance is reached through getInstance, which first copies
 * DatabaseCleaner's clearing state into a static flag that both methods check. Database errors are
 * printed and swallowed, so callers get an empty or partial list rather than an exception.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;

import app.util.FileCacheManager;
import java.util.ArrayList;
import java.util.List;

public class TabsCache {

    private static QuestionBankDbHelper database;
    /**
     * Read from DatabaseCleaner on each getInstance call. While set, loads return empty and saves
     * are skipped.
     */
    private static volatile boolean disabled;
    private final FileCacheManager store;

    public static TabsCache getInstance() {

        // The flag is static and is refreshed only here, so a caller that keeps the instance sees
        // whatever the most recent getInstance call, by anyone, stored.
        disabled = DatabaseCleaner.getInstance().isClearing();
        return TabsCache.TabsCacheHolder.INSTANCE;
    }

    public ArrayList<YQTabsBean> loadTabs() {

        ArrayList<YQTabsBean> result = new ArrayList<>();

        if (disabled) {
            return result;
        }

        SQLiteDatabase db = database.getReadableDatabase();
        Cursor pen = null;

        try {
            // Reads all columns of all rows, with no requested order; a failure at any row ends
            // the loop and the rows already read are returned.
            pen = db.query("TABLE_LIGHT_LEARN_TABS", null, null, null,
                    null, null, null);

            while (pen.moveToNext()) {
                YQTabsBean dto = new YQTabsBean();
                dto.setId(pen.getInt(pen.getColumnIndex("COLUMN_LIGHT_LEARN_TABS_ID")));
                dto.setType(pen.getInt(pen.getColumnIndex("COLUMN_LIGHT_LEARN_TABS_TYPE")));
                dto.setName(pen.getString(pen.getColumnIndex("COLUMN_LIGHT_LEARN_TABS_NAME")));
                dto.setSort(pen.getInt(pen.getColumnIndex("COLUMN_LIGHT_LEARN_TABS_SORT")));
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

    public void saveTabs(List<YQTabsBean> tabsBeans) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        // Locks this instance so two saves cannot run their transactions at the same time; the
        // writable handle is fetched before taking the lock.
        synchronized (this) {
            try {
                db.beginTransaction();

                for (YQTabsBean item : tabsBeans) {
                    ContentValues cv = new ContentValues();
                    cv.put("COLUMN_LIGHT_LEARN_TABS_ID", item.getId());
                    cv.put("COLUMN_LIGHT_LEARN_TABS_TYPE", item.getType());
                    cv.put("COLUMN_LIGHT_LEARN_TABS_NAME", item.getName());
                    cv.put("COLUMN_LIGHT_LEARN_TABS_SORT", item.getSort());
                    String params = "COLUMN_LIGHT_LEARN_TABS_ID=?";
                    // Tries an update first and inserts only when no row has that id: saving id 5
                    // twice leaves one row, while a new id 9 updates 0 rows and is then inserted.
                    int updateStatus = db.update("TABLE_LIGHT_LEARN_TABS", cv, params, new String[]{String.valueOf(item.getId())});
                    if (updateStatus <= 0) {
                        db.insert("TABLE_LIGHT_LEARN_TABS", null, cv);
                    }
                }

                db.setTransactionSuccessful();

            } catch (Exception exp) {
                exp.printStackTrace();
            } finally{
                // If setTransactionSuccessful was not reached, for example after any exception
                // including a null list, this rolls back every row of the batch.
                db.endTransaction();
            }
        }
    }

    private TabsCache() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
        store = new FileCacheManager();
    }

    public static class TabsCacheHolder {

        public static final TabsCache INSTANCE = new TabsCache();

        private TabsCacheHolder() {
        }
    }
}
