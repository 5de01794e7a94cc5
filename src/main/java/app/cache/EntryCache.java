/*
 * Keeps a per-mission local SQLite copy of study entries, entry groups, favorite groups, pending
 * status changes and a last-learned record, and reads them back as model objects. Most incoming
 * entry JSON is upserted (update first, insert when no row matched) or deleted according to its
 * status field. Entry and group JSON is encrypted with AesEncryptor before storage, then decrypted
 * and parsed through YQGsonUtils when read. putContent can split an entry's content text into its
 * own encrypted column, and the readers reattach it with setContent. Every public instance method
 * first checks the disabled flag that getInstance refreshes from DatabaseCleaner, and then does
 * nothing or returns an empty or default value.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;
import com.zalravia.logicprocessor.model.mission.YQLastLearnedData;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.logging.interceptor.Logger;
import app.user.UserSession;
import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance serves the process; callers obtain it through getInstance, which also
 * refreshes the disabled flag each time. Exceptions raised inside each method's try block are
 * printed and not rethrown, so callers get partial or default results instead.
 */
public class EntryCache {
  /**
   * Helper supplied by DatabaseCleaner; each method asks it for a readable or writable database
   * per call instead of keeping a database object in a field.
   */
  private QuestionBankDbHelper dbHelper;

  /**
   * When true, public methods skip all database work. A caller that keeps the reference sees the
   * value from its most recent getInstance call.
   */
  private boolean disabled = false;

  /**
   * Columns read by the entry list queries: the encrypted JSON, the learnt and favorite flags, and
   * the separately encrypted content.
   */
  private static final String[] entryColumns = {"ENTRY_STRING",
      "ENTRY_LEARNT", "ENTRY_FAVORITE",
      "ENTRY_CONTENT"};

  /**
   * Columns for getEntryTimeStamps, which maps each entry _id to its stored TIME_STAMP.
   */
  private static final String[] timeStampColumns = {"_id", "TIME_STAMP"};

  /**
   * Columns for the group readers: the encrypted group JSON plus the three progress counts that
   * are copied onto each parsed group.
   */
  private static final String[] entryGroupColumns = {"ENTRY_GROUP_STRING",
      "ENTER_GROUP_ENTRY_COUNT", "ENTER_GROUP_LEARNT_COUNT",
      "ENTER_GROUP_FAVORITE_COUNT"};

  /**
   * Refreshes disabled before returning, so a clearing that started or ended since the previous
   * call takes effect from this call on.
   */
  public static EntryCache getInstance() {
    InstanceHolder.instance.disabled = DatabaseCleaner.getInstance().isClearing();
    return InstanceHolder.instance;
  }

  /**
   * Runs once, from InstanceHolder, and takes its helper from DatabaseCleaner.
   */
  private EntryCache() {
    dbHelper = DatabaseCleaner.getInstance().getDbHelper();

    // The clearing state is read here and again on each getInstance call.
    disabled = DatabaseCleaner.getInstance().isClearing();
  }

  /**
   * Holder idiom: the JVM builds the instance once, the first time instance is read, which happens
   * inside getInstance.
   */
  public static class InstanceHolder {
    public static final EntryCache instance = new EntryCache();

    private InstanceHolder() {}
  }

  /**
   * Returns true only when the first matching entry row has ENTRY_FAVORITE equal to 1. No row, any
   * other value, or an exception gives false. The query runs under the instance lock that the
   * synchronized writers also take.
   */
  public boolean isFavorite(int missionId, int groupId, long entryId) {
    if (disabled) {
      return false;
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor c = null;
    synchronized (this) {
      try {
        c = db.query("TABLE_ENTRY", new String[] {
                "ENTRY_FAVORITE"},
            "ENTRY_MISSION_ID=? AND " +
                "ENTRY_GROUP_ID=? AND " +
                "_id=?", new String[] {
                String.valueOf(missionId), String.valueOf(groupId), String.valueOf(entryId)},
            null, null, null);
        if (c.moveToNext()) {
          return c.getInt(c.getColumnIndex("ENTRY_FAVORITE")) == 1;
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Closing in finally means the early return from inside the try still releases the cursor.
        if (c != null && !c.isClosed()) { c.close(); }
      }
    }

    return false;
  }

  /**
   * Tells whether the current user has any pending status rows for the mission. Any returned row
   * makes the answer false, while no rows or a query error keep it true.
   */
  public boolean isPendingEmpty(int missionId) {
    if (disabled) {
      return true;
    }

    Cursor c = null;
    boolean isPendingEmpty = true;

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      c = db.query("TABLE_PENDING_ENTRY_STATUS",
          null,
          "ENTRY_MISSION_ID=? AND " +
              "USER_ID=?",
          new String[] { String.valueOf(missionId),
              String.valueOf(UserSession.getInstance().getId()) }, null, null, null);
      while (c.moveToNext()) {
        isPendingEmpty = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      isPendingEmpty = true;
    } finally {
      if (c != null) { c.close(); }
    }
    return isPendingEmpty;
  }

  /**
   * Writes only the favorite flag, as 1 or 0, on the row matched by mission, group and _id. When
   * no row matches, nothing is inserted.
   */
  public void setFavorite(int missionId, int groupId, long entryId, boolean isFavorite) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    synchronized (this) {
      try {
        ContentValues values = new ContentValues();
        values.put("ENTRY_FAVORITE", isFavorite ? 1 : 0);
        db.update("TABLE_ENTRY", values,
            "ENTRY_MISSION_ID=? AND " +
                "ENTRY_GROUP_ID=? AND " +
                "_id=?",
            new String[] { String.valueOf(missionId), String.valueOf(groupId) ,
                String.valueOf(entryId)});
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stores isLearnt exactly as given, without mapping it to 1 or 0, and runs outside the instance
   * lock. When no row matches, none is created.
   */
  public void setLearnt(int missionId, int groupId, long entryId, int isLearnt) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("ENTRY_LEARNT", isLearnt);
      db.update("TABLE_ENTRY", values,
          "ENTRY_MISSION_ID=? AND " +
              "ENTRY_GROUP_ID=? AND " +
              "_id=?",
          new String[] { String.valueOf(missionId), String.valueOf(groupId),
              String.valueOf(entryId)} );
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Applies a batch of entry JSON in one transaction: status 0 updates or inserts the row, and any
   * other status deletes it. An exception anywhere skips setTransactionSuccessful, so
   * endTransaction rolls back the whole batch.
   */
  public void applyEntriesArray(JSONArray array, int missionId) {
    if (disabled || array == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    synchronized (this) {
      try {
        // The transaction starts after the lock is taken, so this batch cannot interleave with the
        // other synchronized writers on this instance.
        db.beginTransaction();

        for (int i = 0; i < array.length(); i++) {
          JSONObject object = array.optJSONObject(i);

          // optInt returns 0 when the key is absent, so an object without a status is treated as a
          // live entry.
          if (object.optInt("status") == 0) {

            ContentValues values = new ContentValues();
            values.put("ENTRY_LEARNT",
                object.optInt("learnt", 0));
            values.put("ENTRY_FAVORITE",
                object.optInt("favorite", 0));

            // Type 1 objects keep any content inside the encrypted JSON. Other objects that have
            // content get it split off by putContent, which also removes the key from the object
            // passed in.
            if (object.optInt("type") == 1) {
              values.put("ENTRY_STRING",
                  AesEncryptor.encrypt(object.toString()));
            } else if (object.has("content")) {
              putContent(values, object);
            } else {
              values.put("ENTRY_STRING",
                  AesEncryptor.encrypt(object.toString()));
            }

            // The update writes only learnt, favorite and the encrypted strings, so an existing
            // row keeps its TIME_STAMP, type and ids.
            int count= db.update("TABLE_ENTRY",
                values,
                "ENTRY_MISSION_ID=? AND " +
                    "ENTRY_GROUP_ID=? AND " +
                    "_id=?",
                new String[] { String.valueOf(missionId),
                    String.valueOf(object.optInt("group_id")),
                    String.valueOf(object.optLong("id")) });

            // No matched row means the entry is new. The key columns are added to the same values
            // and the row is inserted, stamped with the current time in whole seconds; for
            // example, 12,345 ms becomes 12.
            if (count <= 0) {
              values.put("_id", object.optLong("id"));
              values.put("ENTRY_GROUP_ID",
                  object.optInt("group_id"));
              values.put("ENTRY_TYPE", object.optInt("type"));
              values.put("ENTRY_MISSION_ID", missionId);
              values.put("TIME_STAMP", System.currentTimeMillis() / 1000);
              db.insert("TABLE_ENTRY", null, values);
            }

          } else {
            db.delete("TABLE_ENTRY",
                "ENTRY_MISSION_ID=? AND " +
                    "ENTRY_GROUP_ID=? AND " +
                    "_id=?",
                new String[] { String.valueOf(missionId),
                    String.valueOf(object.optInt("group_id")),
                    String.valueOf(object.optLong("id")) });
          }
        }

        // This line is reached only when every object was applied without an exception. Without
        // it, endTransaction discards the batch.
        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Encrypts the content text into ENTRY_CONTENT and the rest of the object into ENTRY_STRING. It
   * mutates the caller's JSONObject by removing content, so callers that still need the key must
   * restore it themselves.
   */
  private void putContent(ContentValues values, JSONObject data) {
    values.put("ENTRY_CONTENT",
        AesEncryptor.encrypt(data.optString("content")));
    // The removal has to happen before toString, or ENTRY_STRING would carry the content a second
    // time.
    data.remove("content");
    values.put("ENTRY_STRING", AesEncryptor.encrypt(data.toString()));
  }

  /**
   * Refreshes content and TIME_STAMP on existing entries only. Objects with a status other than 0
   * are skipped, and unmatched rows are not inserted. All updates share one transaction, which
   * rolls back on an exception.
   */
  public void updateEntries(int missionId, List<JSONObject> list) {
    if (disabled || list == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    synchronized (this) {
      try {
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
          JSONObject data = list.get(i);

          if (data.optInt("status") == 0) {

            ContentValues values = new ContentValues();
            putContent(values, data);
            // TIME_STAMP takes the object's update_time here, unlike applyEntriesArray, which
            // stamps inserts with the current time.
            values.put("TIME_STAMP", data.optLong("update_time"));

            db.update("TABLE_ENTRY",
                values,
                "ENTRY_MISSION_ID=? AND " +
                    "ENTRY_GROUP_ID=? AND " +
                    "_id=?",
                new String[] { String.valueOf(missionId),
                    String.valueOf(data.optLong("group_id")),
                    String.valueOf(data.optLong("id")) });
          }
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Sets TIME_STAMP on the favorite-group row keyed by mission and group; getFavoriteGroupTime
   * reads it back.
   */
  public void updateFavoriteGroupTime(int missionId, int groupId, long timeStamp) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    try {
      ContentValues values = new ContentValues();
      values.put("TIME_STAMP", timeStamp);
      db.update("TABLE_ENTRY_FAVORITE_GROUP", values,
          "MISSION_ID=? AND " +
              "ENTRY_GROUP_ID=?",
          new String[] { String.valueOf(missionId),
              String.valueOf(groupId) });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets TIME_STAMP on every TABLE_ENTRY_GROUP row of the group in that mission, whatever its
   * ENTRY_GROUP_LEARNT value, because the filter does not include that column.
   */
  public void updateEntryGroupTime(int missionId, int groupId, long timeStamp) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("TIME_STAMP", timeStamp);

      db.update("TABLE_ENTRY_GROUP",
          values,
          "ENTRY_GROUP_MISSION_ID=? AND " +
              "ENTRY_GROUP_ID=?",
          new String[] { String.valueOf(missionId),
              String.valueOf(groupId) });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the mission's record. deleteLastLearned removes the mission's rows for every user,
   * and then one row for the current user is inserted.
   */
  public void recordLastLearned(int missionId, int groupId, long entryId) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      // deleteLastLearned catches its own errors, so a failed delete does not stop the insert
      // below.
      deleteLastLearned(missionId);

      ContentValues values = new ContentValues();
      values.put("MISSION_ID", missionId);
      values.put("GROUP_ID", groupId);
      values.put("ENTRY_ID", entryId);
      values.put("USER_ID", UserSession.getInstance().getId());

      db.insert("TABLE_ENTRY_LAST_LEARNED_RECORD", null, values);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Works like applyEntriesArray but ignores status, so every object is upserted. An existing row
   * gets only learnt and favorite updated, while its stored JSON and content stay as they were.
   */
  public void applyEntriesWithContent(JSONArray array, int missionId) {
    if (disabled || array == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    synchronized (this) {
      try {
        db.beginTransaction();

        for (int i = 0; i < array.length(); i++) {
          JSONObject object = array.optJSONObject(i);

          ContentValues values = new ContentValues();
          values.put("ENTRY_LEARNT",
              object.optInt("learnt", 0));
          values.put("ENTRY_FAVORITE",
              object.optInt("favorite", 0));

          int count= db.update("TABLE_ENTRY",
              values,
              "ENTRY_MISSION_ID=? AND " +
                  "ENTRY_GROUP_ID=? AND " +
                  "_id=?",
              new String[] { String.valueOf(missionId),
                  String.valueOf(object.optInt("group_id")),
                  String.valueOf(object.optLong("id")) });
          // Only new rows get the encrypted JSON and content, with the current time in seconds as
          // TIME_STAMP.
          if (count <= 0) {
            values.put("_id", object.optLong("id"));
            values.put("ENTRY_GROUP_ID",
                object.optInt("group_id"));
            values.put("ENTRY_TYPE", object.optInt("type"));
            values.put("ENTRY_MISSION_ID", missionId);

            // The content is saved before putContent strips the key, so it can be put back into
            // the caller's object once the insert is done.
            String content = object.optString("content");
            putContent(values, object);

            long nowSeconds = System.currentTimeMillis() / 1000;
            values.put("TIME_STAMP", nowSeconds);

            db.insert("TABLE_ENTRY", null, values);

            object.put("content", content);
          }
        }

        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Moves one progress counter up or down by one on the group row stored with ENTRY_GROUP_LEARNT
   * -1. It changes the favorite count when isFavoriteInList is true and the learnt count
   * otherwise. For example, a favorite count of 3 with isFavoriteInList true and isFavorite false
   * writes 2. When no such row exists, nothing changes.
   */
  public void updateGroupCounts(int missionId, int groupId, boolean isFavorite, boolean isLearnt,
      boolean isFavoriteInList) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY_GROUP",
          new String[]{
              "ENTER_GROUP_LEARNT_COUNT",
              "ENTER_GROUP_FAVORITE_COUNT"},
          "ENTRY_GROUP_MISSION_ID=? AND "+
              "ENTRY_GROUP_LEARNT=? AND ENTRY_GROUP_ID=?",
          new String[]{String.valueOf(missionId), String.valueOf(-1), String.valueOf(groupId)},
          null, null, null);

      // values holds a single column, so the counter not chosen keeps its stored value.
      if (c.moveToNext()) {
        ContentValues values = new ContentValues();

        if (isFavoriteInList) {
          int existingCount = c.getInt(
              c.getColumnIndex("ENTER_GROUP_FAVORITE_COUNT"));
          values.put("ENTER_GROUP_FAVORITE_COUNT",
              isFavorite ? existingCount + 1 : existingCount - 1);
        } else {
          int existingCount = c.getInt(
              c.getColumnIndex("ENTER_GROUP_LEARNT_COUNT"));
          values.put("ENTER_GROUP_LEARNT_COUNT",
              isLearnt ? existingCount + 1 : existingCount - 1);
        }
        // The write uses the same filter as the read, so only the -1 row of this group changes.
        db.update("TABLE_ENTRY_GROUP", values,
            "ENTRY_GROUP_MISSION_ID=? AND " +
                "ENTRY_GROUP_LEARNT=? AND ENTRY_GROUP_ID=?",
            new String[]{String.valueOf(missionId), String.valueOf(-1), String.valueOf(groupId)});
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }
  }

  /**
   * Records a favorite change. The current user's pending row is matched by ENTRY_ID and USER_ID
   * only, and only its favorite flag changes. With no such row, a full row is inserted, using
   * isLearnt for the learnt flag. Example: with no row, passing favorite true and learnt false
   * inserts favorite 1 and learnt 0. A later savePendingLearnt with learnt true then sets learnt
   * to 1 and keeps favorite 1.
   */
  public void savePendingFavorite(int missionId, int groupId, long entryId, boolean isFavorite,
      boolean isLearnt) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("ENTRY_FAVORITE", isFavorite ? 1 : 0);

      int count = db.update("TABLE_PENDING_ENTRY_STATUS",
          values, "ENTRY_ID=? AND " + "USER_ID=?",
          new String[] { String.valueOf(entryId), String.valueOf(UserSession.getInstance().getId())});

      if (count <= 0) {
        values.put("ENTRY_MISSION_ID", missionId);
        values.put("ENTRY_GROUP_ID", groupId);
        values.put("ENTRY_ID", entryId);
        values.put("ENTRY_LEARNT", isLearnt ? 1 : 0);
        values.put("USER_ID", UserSession.getInstance().getId());

        db.insert("TABLE_PENDING_ENTRY_STATUS", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mirror of savePendingFavorite for the learnt flag; isFavorite is used only when a new row has
   * to be inserted.
   */
  public void savePendingLearnt(int missionId, int groupId, long entryId, boolean isLearnt,
      boolean isFavorite) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("ENTRY_LEARNT", isLearnt ? 1 : 0);

      int count = db.update("TABLE_PENDING_ENTRY_STATUS",
          values,
          "ENTRY_ID=? AND " + "USER_ID=?",
          new String[]{String.valueOf(entryId), String.valueOf(UserSession.getInstance().getId())});

      if (count <= 0) {
        values.put("ENTRY_MISSION_ID", missionId);
        values.put("ENTRY_GROUP_ID", groupId);
        values.put("ENTRY_ID", entryId);
        values.put("ENTRY_FAVORITE", isFavorite ? 1 : 0);
        values.put("USER_ID", UserSession.getInstance().getId());

        db.insert("TABLE_PENDING_ENTRY_STATUS", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes only the current user's pending rows; rows of other users stay.
   */
  public void clearPendingStatus() {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.delete("TABLE_PENDING_ENTRY_STATUS",
          "USER_ID=?",
          new String[] {String.valueOf(UserSession.getInstance().getId())});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes every entry row of the mission, across all of its groups.
   */
  public void deleteEntries(int missionId) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.delete("TABLE_ENTRY", "ENTRY_MISSION_ID=?",
          new String[] {String.valueOf(missionId)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteFavoriteGroups(int missionId) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.delete("TABLE_ENTRY_FAVORITE_GROUP",
          "MISSION_ID=?", new String[] {String.valueOf(missionId)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteEntryGroups(int missionId) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.delete("TABLE_ENTRY_GROUP", "ENTRY_GROUP_MISSION_ID=?",
          new String[] {String.valueOf(missionId)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes only the mission's group rows stored under this learnt value, leaving rows stored
   * under other values in place.
   */
  public void deleteGroupsByLearnt(int missionId, int learnt) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.delete("TABLE_ENTRY_GROUP",
          "ENTRY_GROUP_LEARNT=? AND "+
          "ENTRY_GROUP_MISSION_ID=?",
          new String[] {String.valueOf(learnt), String.valueOf(missionId)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes the mission's last-learned rows for every user, not only the current one.
   */
  public void deleteLastLearned(int missionId) {
    if (disabled) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.delete("TABLE_ENTRY_LAST_LEARNED_RECORD", "MISSION_ID=?",
          new String[] {String.valueOf(missionId)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the decrypted entry with its content attached. When no row matches, or decryption or
   * parsing fails, it returns an empty YQEntry; it returns null only when disabled. The learnt and
   * favorite columns are not read here.
   */
  public YQEntry getEntry(int missionId, int groupId, long entryId) {
    if (disabled) { return null; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor c = null;

    try {
      c = db.query("TABLE_ENTRY",
          new String[] { "ENTRY_STRING", "ENTRY_CONTENT"},
          "ENTRY_MISSION_ID=? AND " +
              "ENTRY_GROUP_ID=? AND " +
              "_id=?",
              new String[] { String.valueOf(missionId), String.valueOf(groupId),
                  String.valueOf(entryId)},
          null, null, null);

      // The decrypted ENTRY_STRING is parsed into a JSONObject and then mapped to YQEntry by
      // YQGsonUtils.
      if (c.moveToNext()) {
        YQEntry entry = YQGsonUtils.fromJson(
            new JSONObject(AesDecryptor.decrypt(
              c.getString(c.getColumnIndex("ENTRY_STRING")))), YQEntry.class);

        // A null ENTRY_CONTENT means the row holds no separate content, so whatever the stored
        // JSON carried is kept.
        if (c.getString(c.getColumnIndex("ENTRY_CONTENT")) != null) {
          entry.setContent(AesDecryptor.decrypt(
              c.getString(c.getColumnIndex("ENTRY_CONTENT"))));
        }

        return entry;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }

    return new YQEntry();
  }

  /**
   * Decrypts and parses each stored favorite group of the mission. An exception ends the loop and
   * returns the groups parsed so far.
   */
  public ArrayList<YQEntryGroup> getFavoriteGroups(int missionId) {
    ArrayList<YQEntryGroup> list = new ArrayList<>();
    if (disabled) { return list; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY_FAVORITE_GROUP",
          new String[] { "GROUP_STRING"},
          "MISSION_ID=?",
          new String[] { String.valueOf(missionId)},
          null, null, null);

      while (c.moveToNext()) {
        list.add(YQGsonUtils.fromJson(
            new JSONObject(AesDecryptor.decrypt(
                c.getString(c.getColumnIndex("GROUP_STRING")))),
            YQEntryGroup.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }
    return list;
  }

  /**
   * Reads the groups stored under the given learnt value. Each parsed group's progress counts are
   * overwritten from the count columns, so counts changed by updateGroupCounts win over any counts
   * inside the JSON.
   */
  public ArrayList<YQEntryGroup> getEntryGroups(int missionId, int isLearnt) {
    ArrayList<YQEntryGroup> list = new ArrayList<>();
    if (disabled) { return list; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY_GROUP",
          entryGroupColumns,
          "ENTRY_GROUP_LEARNT=? AND " +
              "ENTRY_GROUP_MISSION_ID=?",
          new String[] { String.valueOf(isLearnt), String.valueOf(missionId)},
          null, null, null);

      while (c.moveToNext()) {
        YQEntryGroup group = YQGsonUtils.fromJson(
            new JSONObject(
                AesDecryptor.decrypt(
                    c.getString(c.getColumnIndex("ENTRY_GROUP_STRING")))),
            YQEntryGroup.class);
        group.getProgress().setEntryCount(
            c.getInt(c.getColumnIndex("ENTER_GROUP_ENTRY_COUNT")));
        group.getProgress().setLearntCount(
            c.getInt(c.getColumnIndex("ENTER_GROUP_LEARNT_COUNT")));
        group.getProgress().setFavoriteCount(
            c.getInt(c.getColumnIndex("ENTER_GROUP_FAVORITE_COUNT")));

        list.add(group);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }
    return list;
  }

  /**
   * Returns every entry row of the group, in query order. requireNonNull turns a null decryption
   * into an exception, which ends the loop and returns the entries read so far.
   */
  public ArrayList<YQEntry> getGroupEntries(int missionId, int groupId) {
    ArrayList<YQEntry> list = new ArrayList<>();
    if (disabled) { return list; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY",
          entryColumns,
          "ENTRY_MISSION_ID=? and " +
              "ENTRY_GROUP_ID=?",
          new String[] { String.valueOf(missionId),
              String.valueOf(groupId) }, null, null, null);
      while (c.moveToNext()) {
        YQEntry entry = YQGsonUtils.fromJson(
            new JSONObject(
                Objects.requireNonNull(AesDecryptor.decrypt(
                    c.getString(c.getColumnIndex("ENTRY_STRING"))))), YQEntry.class);

        // Folder rows skip the column values, so their learnt, favorite and content come only from
        // the stored JSON.
        if (!entry.isFolder()) {
          entry.setLearnt(c.getInt(c.getColumnIndex("ENTRY_LEARNT")));
          entry.setFavorite(c.getInt(c.getColumnIndex("ENTRY_FAVORITE")));

          if (c.getString(c.getColumnIndex("ENTRY_CONTENT")) != null) {
            entry.setContent(
                AesDecryptor.decrypt(
                    c.getString(c.getColumnIndex("ENTRY_CONTENT"))));
          }
        }
        list.add(entry);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }
    return list;
  }

  /**
   * Returns the group's non-folder entries that are favorite when isFavorite is true, or learnt
   * when it is false. An entry that is both appears under either choice.
   */
  public ArrayList<YQEntry> getGroupEntriesFiltered(int missionId, int groupId,
      boolean isFavorite) {
    ArrayList<YQEntry> list = new ArrayList<>();
    if (disabled) { return list; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY",
          entryColumns,
          "ENTRY_MISSION_ID=? AND " +
              "ENTRY_GROUP_ID=?",
          new String[] { String.valueOf(missionId),
              String.valueOf(groupId) }, null, null, null);
      while (c.moveToNext()) {
        YQEntry entry = YQGsonUtils.fromJson(
            new JSONObject(
                AesDecryptor.decrypt(
                    c.getString(c.getColumnIndex("ENTRY_STRING")))), YQEntry.class);
        if (c.getString(c.getColumnIndex("ENTRY_CONTENT")) != null) {
          entry.setContent(
              AesDecryptor.decrypt(
                  c.getString(c.getColumnIndex("ENTRY_CONTENT"))));
        }
        entry.setLearnt(c.getInt(c.getColumnIndex("ENTRY_LEARNT")));
        entry.setFavorite(c.getInt(c.getColumnIndex("ENTRY_FAVORITE")));

        // Filtering happens in memory, after every row of the group has been decrypted, because
        // the flags are checked on the parsed entry.
        if (!entry.isFolder()) {
          if (isFavorite && entry.isFavorite()) {
            list.add(entry);
          } else if (!isFavorite && entry.isLearnt()) {
            list.add(entry);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) { c.close(); }
    }

    return list;
  }

  /**
   * Applies the same filter as getGroupEntriesFiltered, but across all groups of the mission.
   */
  public ArrayList<YQEntry> getMissionEntriesFiltered(int missionId,
      boolean isFavorite) {
    ArrayList<YQEntry> list = new ArrayList<>();
    if (disabled) { return list; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY",
          entryColumns,
          "ENTRY_MISSION_ID=?",
          new String[] { String.valueOf(missionId)},
          null, null, null);
      while (c.moveToNext()) {
        YQEntry entry = YQGsonUtils.fromJson(
            new JSONObject(
                AesDecryptor.decrypt(
                    c.getString(c.getColumnIndex("ENTRY_STRING")))), YQEntry.class);
        if (c.getString(c.getColumnIndex("ENTRY_CONTENT")) != null) {
          entry.setContent(
              AesDecryptor.decrypt(
                  c.getString(c.getColumnIndex("ENTRY_CONTENT"))));
        }
        entry.setLearnt(c.getInt(c.getColumnIndex("ENTRY_LEARNT")));
        entry.setFavorite(c.getInt(c.getColumnIndex("ENTRY_FAVORITE")));

        if (!entry.isFolder()) {
          if (isFavorite && entry.isFavorite()) {
            list.add(entry);
          } else if (!isFavorite && entry.isLearnt()) {
            list.add(entry);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) { c.close(); }
    }

    return list;
  }

  /**
   * Maps each entry _id in the mission to its TIME_STAMP. If the same _id appears in two groups,
   * the row read later replaces the earlier one in the map.
   */
  public Map<Long, Long> getEntryTimeStamps(int missionId) {
    Map<Long, Long> map = new HashMap<>();
    if (disabled) { return map; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY",
          timeStampColumns,
          "ENTRY_MISSION_ID=?",
          new String[] { String.valueOf(missionId)},
          null, null, null);
      while (c.moveToNext()) {
        map.put(c.getLong(c.getColumnIndex("_id")),
            c.getLong(c.getColumnIndex("TIME_STAMP")));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }
    return map;
  }

  /**
   * Returns the stored TIME_STAMP. It returns -1 when disabled, when no favorite-group row
   * matches, or when the query fails.
   */
  public long getFavoriteGroupTime(int missionId, int groupId) {
    if (disabled) { return -1; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    long timeStamp = -1;
    Cursor c = null;

    try {
      c = db.query("TABLE_ENTRY_FAVORITE_GROUP",
          new String[]{"TIME_STAMP"},
          "MISSION_ID=? AND "+"ENTRY_GROUP_ID=?",
          new String[] {String.valueOf(missionId), String.valueOf(groupId)},
          null, null, null);
      if (c.moveToNext()) {
        timeStamp = c.getLong(c.getColumnIndex("TIME_STAMP"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) { c.close(); }
    }

    return timeStamp;
  }

  /**
   * Returns the TIME_STAMP of the first matching group row, whatever learnt value it was stored
   * under, or -1 when there is none.
   */
  public long getEntryGroupTime(int missionId, int groupId) {
    if (disabled) { return -1; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    long timeStamp = -1;
    Cursor c = null;

    try {
      c = db.query("TABLE_ENTRY_GROUP",
          new String[]{"TIME_STAMP"},
          "ENTRY_GROUP_MISSION_ID=? AND "+"ENTRY_GROUP_ID=?",
          new String[] {String.valueOf(missionId), String.valueOf(groupId)},
          null, null, null);
      if (c.moveToNext()) {
        timeStamp = c.getLong(c.getColumnIndex("TIME_STAMP"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) { c.close(); }
    }

    return timeStamp;
  }

  /**
   * Returns null when disabled. Otherwise it returns a YQLastLearnedData that keeps its default
   * values when the current user has no record for the mission.
   */
  public YQLastLearnedData getLastLearned(int missionId) {
    YQLastLearnedData data = new YQLastLearnedData();
    if (disabled) { return null; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY_LAST_LEARNED_RECORD", null,
          "MISSION_ID=? AND " + "USER_ID=?",
          new String[]{String.valueOf(missionId),
              String.valueOf(UserSession.getInstance().getId())}, null, null, null);
      if (c.moveToNext()) {
        data.setGroupId(c.getInt(c.getColumnIndex("GROUP_ID")));
        data.setEntryId(c.getInt(c.getColumnIndex("ENTRY_ID")));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) { c.close(); }
    }

    return data;
  }

  /**
   * Builds an object whose user_entries array holds the current user's pending rows, with the
   * mission id under map_id and the flags as booleans, so a stored 1 becomes true. No rows yields
   * an empty array. An exception before the object is built, or disabled, returns null.
   */
  public JSONObject getPendingStatuses() {
    if (disabled) { return null; }

    JSONArray userArray = new JSONArray();
    SQLiteDatabase db = dbHelper.getReadableDatabase();

    JSONObject object = null;
    Cursor c = null;
    try {
      c = db.query("TABLE_PENDING_ENTRY_STATUS",
          null,
          "USER_ID=?",
          new String[] { String.valueOf(UserSession.getInstance().getId()) }
          , null, null, null);
      while (c.moveToNext()) {
        JSONObject userData = new JSONObject();
        userData.put("map_id",
            c.getInt(c.getColumnIndex("ENTRY_MISSION_ID")));
        userData.put("group_id",
            c.getInt(c.getColumnIndex("ENTRY_GROUP_ID")));
        userData.put("entry_id",
            c.getLong(c.getColumnIndex("ENTRY_ID")));
        userData.put("favorite",
            c.getInt(c.getColumnIndex("ENTRY_FAVORITE")) == 1);
        userData.put("learnt",
            c.getInt(c.getColumnIndex("ENTRY_LEARNT")) == 1);

        userArray.put(userData);
      }

      object = new JSONObject();
      object.put("user_entries", userArray);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) { c.close(); }
    }

    return object;
  }

  /**
   * Reads the progress row (learnt -1) of one group. If several rows match, the last one read
   * wins; if none match, a new empty YQEntryGroup is returned.
   */
  public YQEntryGroup getSingleEntryGroup(int missionId, int groupId) {
    YQEntryGroup group = new YQEntryGroup();
    if (disabled) { return group; }

    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query("TABLE_ENTRY_GROUP",
          entryGroupColumns,
          "ENTRY_GROUP_MISSION_ID=? AND " +
              "ENTRY_GROUP_LEARNT=? AND " +
              "ENTRY_GROUP_ID=?",
          new String[] { String.valueOf(missionId), String.valueOf(-1), String.valueOf(groupId)},
          null, null, null);
      while (c.moveToNext()) {
        group = YQGsonUtils.fromJson(
            new JSONObject(
                Objects.requireNonNull(AesDecryptor.decrypt(
                    c.getString(c.getColumnIndex("ENTRY_GROUP_STRING"))))),
            YQEntryGroup.class);
        // The counts come from the columns, as in getEntryGroups.
        group.getProgress().setEntryCount(
            c.getInt(c.getColumnIndex("ENTER_GROUP_ENTRY_COUNT")));
        group.getProgress().setLearntCount(
            c.getInt(c.getColumnIndex("ENTER_GROUP_LEARNT_COUNT")));
        group.getProgress().setFavoriteCount(
            c.getInt(c.getColumnIndex("ENTER_GROUP_FAVORITE_COUNT")));

        Logger.logInfo("getSingleEntryGroupInMission"
            + c.getInt(c.getColumnIndex("ENTER_GROUP_ENTRY_COUNT")));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) { c.close(); }
    }
    return group;
  }

  /**
   * Inserts entries serialized from the model objects in one transaction. CONFLICT_IGNORE skips
   * any insert that hits a constraint conflict, leaving that existing row unchanged.
   * endTransaction has its own try, so an error there is printed and does not escape.
   */
  public void saveEntries(int missionId, List<YQEntry> list) {
    if (disabled || list == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    synchronized (this) {
      try {
        db.beginTransaction();

        ContentValues values;
        for (YQEntry entry : list) {
          values = new ContentValues();
          values.put("_id", entry.getId());
          values.put("ENTRY_GROUP_ID", entry.getGroupId());
          values.put("ENTRY_TYPE", entry.getType());
          values.put("ENTRY_MISSION_ID", missionId);
          values.put("TIME_STAMP",  entry.getUpdateTime());

          // Converting through JSON lets putContent split the content the same way it does for
          // incoming JSONObjects.
          putContent(values, new JSONObject(YQGsonUtils.toJson(entry)));
          db.insertWithOnConflict("TABLE_ENTRY", "ENTRY_STRING",
              values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          db.endTransaction();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Runs applyEntryChecked for each object in one transaction. Because applyEntryChecked catches
   * its own exceptions, a failing object is skipped and the rest still commit.
   */
  public void applyEntryList(int missionId,
      List<JSONObject> entryList) {
    if (disabled || entryList == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    synchronized (this) {
      try {
        db.beginTransaction();
        for (int index = 0; index < entryList.size(); index++) {
          applyEntryChecked(missionId, entryList.get(index));
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Runs applyEntry for each object in one transaction. applyEntry does not catch, so a single
   * failing object rolls back the whole array.
   */
  public void applyEntryArray(int missionId,
      JSONArray dataArray) {
    if (disabled || dataArray == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    synchronized (this) {
      try {
        db.beginTransaction();

        for (int i = 0; i < dataArray.length(); i++) {
          applyEntry(missionId, dataArray.optJSONObject(i));
        }

        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * Insert-only apply: status 0 inserts the entry with its update_time unless the insert
   * conflicts, in which case the existing row is left as it was; other statuses delete the entry.
   * It is called only from applyEntryArray, inside that method's transaction and lock.
   */
  private void applyEntry(int missionId, JSONObject object) {
    int status = object.optInt("status");

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    if (status == 0) {
      ContentValues values = new ContentValues();
      values.put("_id", object.optLong("id"));
      values.put("ENTRY_GROUP_ID",
          object.optInt("group_id"));
      values.put("ENTRY_TYPE", object.optInt("type"));
      values.put("ENTRY_MISSION_ID", missionId);
      values.put("TIME_STAMP", object.optLong("update_time"));

      // This plain value is overwritten by putContent's encrypted one, because a later put on the
      // same key replaces the earlier one.
      values.put("ENTRY_CONTENT", object.optString("content"));
      putContent(values, object);

      db.insertWithOnConflict("TABLE_ENTRY", "ENTRY_STRING",
          values, SQLiteDatabase.CONFLICT_IGNORE);
    } else {
      db.delete("TABLE_ENTRY",
          "ENTRY_MISSION_ID=? AND " +
              "ENTRY_GROUP_ID=? AND " +
              "_id=?",
          new String[]{String.valueOf(missionId),
              String.valueOf(object.optInt("group_id")),
              String.valueOf(object.optLong("id"))});
    }
  }

  /**
   * Upsert apply: status 0 updates content and TIME_STAMP on a matched row, or inserts a new row
   * when none matched; other statuses delete the entry. The learnt and favorite columns are never
   * written here.
   */
  private void applyEntryChecked(int missionId, JSONObject object) {
    int status = object.optInt("status");

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    try {
      if (status == 0) {

        ContentValues values = new ContentValues();
        putContent(values, object);
        values.put("TIME_STAMP", object.optLong("update_time"));

        int count= db.update("TABLE_ENTRY",
            values,
            "ENTRY_MISSION_ID=? AND " +
                "ENTRY_GROUP_ID=? AND " +
                "_id=?",
            new String[] { String.valueOf(missionId),
                String.valueOf(object.optInt("group_id")),
                String.valueOf(object.optLong("id")) });

        // The insert path adds the key columns the update did not need. CONFLICT_IGNORE drops the
        // insert if a constraint still conflicts.
        if (count <= 0) {
          values.put("_id", object.optLong("id"));
          values.put("ENTRY_GROUP_ID",
              object.optInt("group_id"));
          values.put("ENTRY_TYPE", object.optInt("type"));
          values.put("ENTRY_MISSION_ID", missionId);

          db.insertWithOnConflict("TABLE_ENTRY", "ENTRY_STRING",
              values, SQLiteDatabase.CONFLICT_IGNORE);
        }
      } else {
        db.delete("TABLE_ENTRY",
            "ENTRY_MISSION_ID=? AND " +
                "ENTRY_GROUP_ID=? AND " +
                "_id=?",
            new String[] { String.valueOf(missionId),
                String.valueOf(object.optInt("group_id")),
                String.valueOf(object.optLong("id")) });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Upserts favorite groups keyed by mission and the object's id, storing the encrypted JSON and
   * update_time. No transaction wraps the loop, so an exception stops it, but rows already written
   * stay.
   */
  public void saveFavoriteGroups(JSONArray data, int missionId) {
    if (disabled || data == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    try {
      for (int i = 0; i < data.length(); i++) {
        JSONObject object = data.optJSONObject(i);

        ContentValues values = new ContentValues();
        values.put("GROUP_STRING", AesEncryptor.encrypt(object.toString()));
        values.put("TIME_STAMP", object.optLong("update_time"));

        int count = db.update("TABLE_ENTRY_FAVORITE_GROUP", values,
            "MISSION_ID=? AND " +
                "ENTRY_GROUP_ID=?",
            new String[] { String.valueOf(missionId),
                String.valueOf(object.optInt("id")) });

        // Zero updated rows means a new favorite group, so the key columns are added and the row
        // is inserted.
        if (count <= 0) {
          values.put("ENTRY_GROUP_ID", object.optInt("id"));
          values.put("MISSION_ID", missionId);
          db.insertWithOnConflict("TABLE_ENTRY_FAVORITE_GROUP", null, values,
              SQLiteDatabase.CONFLICT_IGNORE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Upserts groups keyed by mission, learnt value and id, so one group can have a separate row for
   * each learnt value, such as the -1 row that updateGroupCounts adjusts. No transaction wraps the
   * loop, so rows written before an exception stay.
   */
  public void saveEntryGroups(JSONArray data, int missionId, int isLearnt) {
    if (disabled || data == null) { return; }

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    try {
      for (int i = 0; i < data.length(); i++) {
        JSONObject object = data.optJSONObject(i);

        ContentValues values = new ContentValues();
        values.put("ENTRY_GROUP_STRING", AesEncryptor.encrypt(object.toString()));
        values.put("ENTRY_GROUP_LEARNT", isLearnt);

        // Groups with progress store their counts, others their update time
        if (!object.has("progress")) {
          values.put("TIME_STAMP", object.optLong("update_time"));
        } else {
          // For groups with progress, this call leaves TIME_STAMP unset, so an update keeps the
          // row's earlier stamp.
          JSONObject progress = object.optJSONObject("progress");
          values.put("ENTER_GROUP_ENTRY_COUNT",
              progress.optInt("entry_count"));
          values.put("ENTER_GROUP_LEARNT_COUNT",
              progress.optInt("learnt_count"));
          values.put("ENTER_GROUP_FAVORITE_COUNT",
              progress.optInt("favorite_count"));
        }

        Logger.logInfo("insetEntryGroupsFromArray"+object.toString());
        int count = db.update("TABLE_ENTRY_GROUP", values,
            "ENTRY_GROUP_MISSION_ID=? AND " +
                "ENTRY_GROUP_LEARNT=? AND " +
                "ENTRY_GROUP_ID=?",
            new String[] { String.valueOf(missionId),
                String.valueOf(isLearnt),
                String.valueOf(object.optInt("id")) });
        // The id and mission columns are added only on insert, because the update already matched
        // on them.
        if (count <= 0) {
          values.put("ENTRY_GROUP_ID", object.optInt("id"));
          values.put("ENTRY_GROUP_MISSION_ID", missionId);
          db.insertWithOnConflict("TABLE_ENTRY_GROUP", null, values,
              SQLiteDatabase.CONFLICT_IGNORE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
