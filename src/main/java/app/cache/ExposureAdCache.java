/*
 * Stores ads as JSON rows in TABLE_EXPOSURE, each tagged with the current session user, and reads
 * back or deletes only that user's rows. A lazily created singleton takes its database helper from
 * DatabaseCleaner. Each getInstance call refreshes a shared disabled flag from
 * DatabaseCleaner.isClearing, and while that flag is true every method returns without touching
 * the database. Database errors are caught and printed, never thrown to the caller.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExposureAdCache {

    /**
     * Static, so the refresh in getInstance reaches the one shared instance; a caller holding that
     * instance sees the value from the latest getInstance call, not a live reading.
     */
    private static volatile boolean disabled;

    private static QuestionBankDbHelper dbHelper;

    public static ExposureAdCache getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return SingletonHolder.instance;
    }

    public void save(YQAd ad) {
        if (disabled) {
            return;
        }

        try {
            // Each row stores the ad id and version next to the full JSON text; getAll rebuilds
            // ads from the JSON alone.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("TABLE_EXPOSURE_AD_ID", ad.getId());
            cv.put("TABLE_EXPOSURE_AD_VERSION", ad.getVersion());
            cv.put("AD_JSON", YQGsonUtils.toJson(ad));
            cv.put("USER_ID", UserSession.getInstance().getId());
            db.insert("TABLE_EXPOSURE", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAll(List<YQAd> ads) {
        if (disabled) {
            return;
        }

        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                // The try sits inside the loop, so a failing or null element is skipped and the
                // remaining ads are still inserted; there is no transaction, so earlier inserts
                // stay written.
                try {
                    YQAd ad = ads.get(i);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("TABLE_EXPOSURE_AD_ID", ad.getId());
                    cv.put("TABLE_EXPOSURE_AD_VERSION", ad.getVersion());
                    cv.put("AD_JSON", YQGsonUtils.toJson(ad));
                    cv.put("USER_ID", UserSession.getInstance().getId());
                    db.insert("TABLE_EXPOSURE", null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clear() {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String whereClause = "USER_ID=?";
            // The user id is bound as a string argument, so only the current user's rows are
            // removed.
            String[] whereArgs = {String.valueOf(UserSession.getInstance().getId())};
            db.delete("TABLE_EXPOSURE", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<YQAd> getAll() {
        if (disabled) {
            // Callers must handle null here, while a failed query still returns the list built so
            // far, possibly empty.
            return null;
        }

        SQLiteDatabase db;
        Cursor cursor = null;
        List<YQAd> exposureAds = new ArrayList<YQAd>();
        try {
            db = dbHelper.getReadableDatabase();
            String whereClause = "USER_ID=?";
            String[] whereArgs = {String.valueOf(UserSession.getInstance().getId())};
            cursor = db.query("TABLE_EXPOSURE", null, whereClause, whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                // Rows whose AD_JSON is null are skipped, so the list can be shorter than the
                // number of matching rows.
                String json = cursor.getString(cursor.getColumnIndex("AD_JSON"));
                if (json != null) {
                    YQAd exposureAd = YQGsonUtils.fromJson(json, YQAd.class);
                    exposureAds.add(exposureAd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exposureAds;
    }

    private ExposureAdCache() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    private static class SingletonHolder {
        public static final ExposureAdCache instance = new ExposureAdCache();
    }
}
