/*
 * Stores drawing drafts in the TABLE_DRAFT_RECORD SQLite table, keyed by the current UserSession
 * id plus a draft id and a draft type, through one lazily created instance. getInstance refreshes
 * a shared static disabled flag from DatabaseCleaner before returning the instance, and while that
 * flag is set each data method returns at once. saveDraft writes three JSON columns with an
 * update-then-insert inside a transaction, getDraft parses them back into a view model, and the
 * delete methods remove one draft or every draft of a type for the user. Errors are printed and
 * swallowed, so callers see no exceptions.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import com.zalravia.logicprocessor.model.user.YQUserDraftSurfaceViewModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DraftRecordStore {

  /**
   * Only saveDraft takes this lock, so two saves cannot interleave their update and fallback
   * insert.
   */
  private static final Object lock = new Object();
  private static QuestionBankDbHelper databaseHelper;
  /**
   * Static and volatile, so a value written by getInstance on one thread is seen by every other
   * caller; the latest getInstance call decides for all of them.
   */
  private static volatile boolean disabled;

  /**
   * The helper is captured once, when InstanceHolder first loads. The disabled flag is read here
   * and again on each getInstance call.
   */
  private DraftRecordStore() {
    databaseHelper = DatabaseCleaner.getInstance().getDbHelper();
    disabled = DatabaseCleaner.getInstance().isClearing();
  }

  /**
   * The JVM builds INSTANCE on first access to this class, so construction happens once and lazily
   * without explicit locking.
   */
  public static class InstanceHolder {
    public static final DraftRecordStore INSTANCE = new DraftRecordStore();

    private InstanceHolder() {}
  }

  public static DraftRecordStore getInstance() {
    // Runs on every call, including the first, before the holder class loads and the constructor
    // reads the same flag again.
    disabled = DatabaseCleaner.getInstance().isClearing();
    return InstanceHolder.INSTANCE;
  }

  /** 清空数据库表中的数据 */
  public void clearAll() {
    if (disabled) {
      return;
    }
    // The delete has no where clause, so it removes the drafts of every user, not just the current
    // one.
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    try {
      database.beginTransaction();
      database.delete("TABLE_DRAFT_RECORD", null, null);
      database.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
        // delete is rolled back.
        database.endTransaction();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** 获取草稿 */
  public YQUserDraftSurfaceViewModel getDraft(String draftId, String draftType) {
    // Created before any check, so the result is never null: a disabled store, no matching row or
    // a failure all give an empty model.
    YQUserDraftSurfaceViewModel surfaceViewModel = new YQUserDraftSurfaceViewModel();
    if (disabled) {
      return surfaceViewModel;
    }
    SQLiteDatabase database = databaseHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor =
          database.query(
              "TABLE_DRAFT_RECORD",
              null,
              "USER_ID=? AND COLUMN_DRAFT_ID=? AND COLUMN_DRAFT_TYPE=?",
              new String[] {
                String.valueOf(UserSession.getInstance().getId()),
                String.valueOf(draftId),
                String.valueOf(draftType)
              },
              null,
              null,
              null);

      List<YQUserDraftSurfaceViewModel.DrawingInfo> drawPath = new ArrayList<>();
      List<YQUserDraftSurfaceViewModel.DrawingInfo> deletePath = new ArrayList<>();
      List<YQUserDraftSurfaceViewModel.LayoutInfo> layoutInfo = new ArrayList<>();
      // Later rows overwrite earlier ones, so if duplicates exist the last row with a non-empty
      // array wins for each field.
      while (cursor.moveToNext()) {
        String drawJson =
            cursor.getString(cursor.getColumnIndex("COLUMN_DRAW_JSON"));
        String removeJson =
            cursor.getString(cursor.getColumnIndex("COLUMN_REMOVE_JSON"));
        String coordinatesJson =
            cursor.getString(
                cursor.getColumnIndex("COLUMN_COORDINATES_JSON"));
        // A null or empty column, or an array that parses to no items, leaves that field of the
        // model untouched.
        if (drawJson != null && drawJson.length() > 0) {
          // Malformed JSON throws here and is caught below; fields set from earlier columns stay
          // on the returned model.
          JSONArray json = new JSONArray(drawJson);
          List<YQUserDraftSurfaceViewModel.DrawingInfo> infos =
              YQGsonUtils.fromJson(json, YQUserDraftSurfaceViewModel.DrawingInfo.class);
          if (infos.size() > 0) {
            surfaceViewModel.setDrawPath(infos);
          }
        }
        if (removeJson != null && removeJson.length() > 0) {
          JSONArray json = new JSONArray(removeJson);
          List<YQUserDraftSurfaceViewModel.DrawingInfo> infos =
              YQGsonUtils.fromJson(json, YQUserDraftSurfaceViewModel.DrawingInfo.class);
          if (infos.size() > 0) {
            surfaceViewModel.setDeletePath(infos);
          }
        }
        if (coordinatesJson != null && coordinatesJson.length() > 0) {
          JSONArray json = new JSONArray(coordinatesJson);
          List<YQUserDraftSurfaceViewModel.LayoutInfo> infos =
              YQGsonUtils.fromJson(json, YQUserDraftSurfaceViewModel.LayoutInfo.class);
          if (infos.size() > 0) {
            surfaceViewModel.setLayoutInfo(infos);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return surfaceViewModel;
  }

  public void saveDraft(
      String draftId, String draftType, String drawJson, String redoJson, String coordinatesJson) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    // The lock wraps the whole transaction, so the update and insert act as one step with respect
    // to other saves.
    synchronized (lock) {
      try {

        database.beginTransaction();

        ContentValues values = new ContentValues();

        values.put("COLUMN_DRAFT_ID", draftId);
        values.put("COLUMN_DRAFT_TYPE", draftType);
        values.put("COLUMN_DRAW_JSON", drawJson);
        values.put("COLUMN_REMOVE_JSON", redoJson);
        values.put("COLUMN_COORDINATES_JSON", coordinatesJson);
        // USER_ID is part of the values so an inserted row belongs to the current user and later
        // matches the where clause.
        values.put("USER_ID", UserSession.getInstance().getId());

        // Update returns the number of rows changed. The first save of draft "a" type "1" changes
        // 0 rows and falls through to the insert; a second save changes 1 row and skips it.
        int rows =
            database.update(
                "TABLE_DRAFT_RECORD",
                values,
                "USER_ID=? AND COLUMN_DRAFT_ID=? AND COLUMN_DRAFT_TYPE=?",
                new String[] {
                  String.valueOf(UserSession.getInstance().getId()),
                  String.valueOf(draftId),
                  String.valueOf(draftType)
                });
        if (rows <= 0) {
          database.insert("TABLE_DRAFT_RECORD", null, values);
        }

        database.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        database.endTransaction();
      }
    }
  }

  /**
   * Takes type before id, the reverse of getDraft and saveDraft, so callers must pass arguments in
   * this order.
   */
  public void deleteDraft(String draftType, String draftId) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    try {
      database.delete(
          "TABLE_DRAFT_RECORD",
          "USER_ID=? AND COLUMN_DRAFT_TYPE=? AND COLUMN_DRAFT_ID=?",
          new String[] {
            String.valueOf(UserSession.getInstance().getId()),
            String.valueOf(draftType),
            String.valueOf(draftId)
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes every draft of the given type for the current user only.
   */
  public void deleteDraftsByType(String draftType) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    try {
      database.delete(
          "TABLE_DRAFT_RECORD",
          "USER_ID=? AND COLUMN_DRAFT_TYPE=?",
          new String[] {
            String.valueOf(UserSession.getInstance().getId()), String.valueOf(draftType)
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
