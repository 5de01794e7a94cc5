/*
 * Caches exams, their questions, home activity data, province data and exam results in local
 * SQLite tables, all through the database helper held by the DatabaseCleaner singleton. Every
 * public data method first checks the disabled flag taken at construction; while it is set, reads
 * return null (an empty list for questions, false for the pending check) and writes do nothing.
 * Saves follow an update-then-insert pattern: they update rows matching the key columns and insert
 * only when no row changed. A result is saved as pending (state 0), read back by
 * loadPendingResults and hasPendingResults, then moved to state 1 by markResultsUploaded.
 * Exceptions are caught and printed, so callers get null, partial or empty results instead of
 * errors.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;
import com.zalravia.logicprocessor.model.mission.YQExamProvinces;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.interceptor.Logger;
import app.user.UserSession;

public class ExamDao {

  /**
   * Shared helper taken from the DatabaseCleaner singleton, so every DAO instance works on the
   * same database.
   */
  private QuestionBankDbHelper dbHelper;

  /**
   * Copied once in the constructor, so this instance does not see a later change in the cleaner's
   * clearing state; a new ExamDao is needed to pick it up.
   */
  private boolean disabled; //在清空一些表时，不允许对数据库进行操作

  public ExamDao() {
    this.dbHelper = DatabaseCleaner.getInstance().getDbHelper();
    this.disabled = DatabaseCleaner.getInstance().isClearing();
  }

  /**
   * Builds an SQL IN list with one bind marker per value, e.g. length 3 gives "(?,?,?)". It throws
   * for lengths below 1, so callers must check the count first, as deleteByMapId does.
   */
  private String buildPlaceholders(int length) {
    if (length < 1) {
      throw new RuntimeException("No placeholders");
    } else {
      StringBuilder sb = new StringBuilder(length * 2 - 1);
      sb.append("(?");
      for (int i = 1; i < length; i++) {
        sb.append(",?");
      }
      sb.append(")");
      return sb.toString();
    }
  }


  /**
   * 按地图加载考试列表
   *
   * @param mapId 地图id
   *
   */
  public ArrayList<YQExam> loadExamsByMap(int mapId, boolean isReal) {
    // The list is created before the disabled check, but the disabled branch still returns null,
    // so callers must handle both null and an empty list.
    ArrayList<YQExam> exams = new ArrayList<>();

    if (this.disabled) {
      return null;
    }

    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      // EXAM_IS_REAL is stored as 1 or 0 by saveExam, so the boolean is turned into the same
      // integer text here.
      cursor = db.query("TABLE_EXAM",
              new String[]{"EXAM_JSON", "EXAM_FINISHED"},
              "MAP_ID=? AND " +
                      "EXAM_IS_REAL=?",
              new String[]{String.valueOf(mapId), String.valueOf(isReal ? 1 : 0)},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("EXAM_JSON"));
        int isFinished = cursor.getInt(cursor.getColumnIndex("EXAM_FINISHED"));
        // The finished state comes from the EXAM_FINISHED column and overrides the value in the
        // stored JSON, because markExamFinished only updates that column.
        YQExam exam = YQGsonUtils.fromJson(new JSONObject(json), YQExam.class);
        exam.setFinished(isFinished);
        // Each exam read here is flagged as downloaded and given the map id it was queried by.
        exam.setDownload(true);
        exam.setMapId(mapId);
        exams.add(exam);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return exams;
  }

  /**
   * 按照 (考试，科目，省份, 真题) 加载考试列表
   *
   *
   */
  public ArrayList<YQExam> loadExamsBySegment(String exam, String subject, String region, boolean isReal) {
    ArrayList<YQExam> exams = new ArrayList<>();

    if (this.disabled) {
      return null;
    }

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      // String.valueOf on a null argument yields the text "null", so a null argument matches only
      // rows holding that literal text, never SQL NULL.
      cursor = db.query("TABLE_EXAM",
              new String[]{"EXAM_JSON", "EXAM_FINISHED"},
              "EXAM_TYPE=? AND " +
                      "EXAM_DIMENSION=? AND " +
                      "EXAM_PROVINCE_SEGMENT=? AND " +
                      "EXAM_IS_REAL=?",

              new String[]{String.valueOf(exam),
                      String.valueOf(subject),
                      String.valueOf(region),
                      String.valueOf(isReal ? 1 : 0)},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("EXAM_JSON"));
        int isFinished = cursor.getInt(cursor.getColumnIndex("EXAM_FINISHED"));
        // Unlike loadExamsByMap, the map id is not set on these exams.
        YQExam examModel = YQGsonUtils.fromJson(new JSONObject(json), YQExam.class);
        examModel.setFinished(isFinished);
        examModel.setDownload(true);
        exams.add(examModel);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return exams;
  }

  /**
   * 从本地加载首页活动信息
   *
   *
   */
  public YQActivityListsModel loadHomeActivities(String exam, String testType) {
    if (this.disabled) {
      return null;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      // Home activity data is kept per exam, test type and current user id, the same key
      // saveHomeActivities writes with.
      cursor = db.query("TABLE_HOME_ACTIVITIES",
              new String[]{"ACTIVITIES_DATA_JSON"},
              "ACTIVITIES_EXAM=? AND " +
                      "ACTIVITIES_TEST_TYPE=? AND " +
                      "USER_ID=?",

              new String[]{exam, testType, String.valueOf(UserSession.getInstance().getId())},
              null,
              null,
              null);

      // Only the first matching row is parsed and returned; the finally block still closes the
      // cursor on this early return.
      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("ACTIVITIES_DATA_JSON"));
        YQActivityListsModel homeActivityModel = YQGsonUtils.fromJson(new JSONObject(json), YQActivityListsModel.class);
        return homeActivityModel;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return null;
  }

  /**
   * 加载所有待上传结果.
   * 返回的JSON格式为:
   * {"batch": [...]}
   *
   *
   */
  public JSONObject loadPendingResults() {
    // Returns {"batch": [...]} holding the stored JSON of each pending row of the current user;
    // with no pending rows the array is empty. A parse error in any row leaves results null, so
    // the whole batch is dropped.
    if (this.disabled) {
      return null;
    }
    JSONArray json_array = new JSONArray();
    JSONObject results = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query("TABLE_EXAM_RESULTS",
              new String[]{"EXAM_RESULTS_STATE", "EXAM_RESULTS_DATA"},
              "EXAM_RESULTS_STATE=? AND " + "USER_ID" +"=?",
              new String[]{String.valueOf(0), String.valueOf(UserSession.getInstance().getId())},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("EXAM_RESULTS_DATA"));
        json_array.put(new JSONObject(json));

      }
      results = new JSONObject();
      results.put("batch", json_array);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return results;
  }

  /**
   * 加载指定考试的结果数据
   *
   *
   */
  public JSONObject loadExamResult(int examId) {
    if (this.disabled) {
      return null;
    }
    // The state column is not filtered, so both pending and uploaded results are returned.
    JSONObject result = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query("TABLE_EXAM_RESULTS",
              new String[]{"EXAM_ID", "EXAM_RESULTS_DATA"},
              "EXAM_ID=? AND " + "USER_ID" +"=?",
              new String[]{String.valueOf(examId), String.valueOf(UserSession.getInstance().getId())},
              null,
              null,
              null);

      // The query filters by exam and the current user. If several rows match, the last one the
      // cursor returns wins.
      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("EXAM_RESULTS_DATA"));
        result = new JSONObject(json);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return result;
  }

  /**
   * 是否有待上传的结果.
   *
   *
   */
  public boolean hasPendingResults() {
    if (this.disabled) {
      return false;
    }
    // Any matching row sets the flag; a query error reports false, the same as having nothing to
    // upload.
    boolean result = false;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query("TABLE_EXAM_RESULTS",
              new String[]{"EXAM_RESULTS_STATE"},
              "EXAM_RESULTS_STATE=? AND " + "USER_ID" +"=?",
              new String[]{String.valueOf(0), String.valueOf(UserSession.getInstance().getId())},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        result = true;
      }

    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return result;
  }

  /**
   * 设置结果已上传.
   *
   *
   */
  public void markResultsUploaded() {
    // The update matches by state and user, not by the rows loadPendingResults returned, so a
    // result saved as pending in between is also marked as uploaded.
    if (this.disabled) {
      return ;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      // Every row of the current user in state 0 is moved to state 1. Like the pending queries,
      // this WHERE clause has a USER_ID condition.
      values.put("EXAM_RESULTS_STATE", 1);
      db.update("TABLE_EXAM_RESULTS",
              values,
              "EXAM_RESULTS_STATE=? AND " + "USER_ID" +"=?",
              new String[]{String.valueOf(0), String.valueOf(UserSession.getInstance().getId())});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置考试已完成
   *
   *
   */
  public void markExamFinished(int examId) {
    // Only the EXAM_FINISHED column is set; the stored exam JSON is left as it is. The update has
    // no user condition, and if no row has this id nothing changes.
    if (this.disabled) {
      return ;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("EXAM_FINISHED", 1);
      db.update("TABLE_EXAM",
              values,
              "EXAM_ID=? ",
              new String[]{String.valueOf(examId)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取考试详情
   *
   *
   */
  public YQExam loadExam(int examId) {
    if (this.disabled) {
      return null;
    }

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      // The finished state here comes only from the stored JSON; the EXAM_FINISHED column is not
      // read, and no download flag or map id is set.
      cursor = db.query("TABLE_EXAM",
              new String[]{"EXAM_JSON"},
              "EXAM_ID=?",
              new String[]{String.valueOf(examId)},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("EXAM_JSON"));
        YQExam exam = YQGsonUtils.fromJson(new JSONObject(json), YQExam.class);
        return exam;
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * 根据省份，类型等读取指定套选择的考试详情。
   *
   *
   */
  public YQExam loadExamBySegment(String exam, String dimension, String region, boolean isReal) {
    if (this.disabled) {
      return null;
    }
    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      // Same filter as loadExamsBySegment, but only the first matching row is returned, without
      // finished or download flags.
      cursor = db.query("TABLE_EXAM",
              new String[]{"EXAM_JSON"},
              "EXAM_TYPE=? AND " +
                      "EXAM_DIMENSION=? AND " +
                      "EXAM_PROVINCE_SEGMENT=? AND " +
                      "EXAM_IS_REAL=?",
              new String[]{String.valueOf(exam),
                      String.valueOf(dimension),
                      String.valueOf(region),
                      String.valueOf(isReal ? 1 : 0)},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String examForJson = cursor.getString(cursor.getColumnIndex("EXAM_JSON"));
        YQExam examEntity = YQGsonUtils.fromJson(new JSONObject(examForJson), YQExam.class);
        return examEntity;
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }


  /**
   * 保存考试对象.
   *
   *
   */
  public void saveExam(YQExam exam, int mapId, YQExamProvinceSegment synchExamParams) {
    // Upserts one exam row keyed by EXAM_ID. EXAM_FINISHED is written from the object, so saving
    // an exam whose finished value is 0 resets a mark made earlier by markExamFinished.
    if (this.disabled) {
      return ;
    }

    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("EXAM_ID", exam.getId());
      values.put("MAP_ID", mapId);
      values.put("EXAM_IS_REAL", exam.isReal() ? 1 : 0);
      values.put("EXAM_FINISHED", exam.getFinished());
      values.put("EXAM_JSON", YQGsonUtils.toJson(exam));

      // Segment columns are put only when non-empty, so updating an existing row with null or
      // blank segment data keeps the values it already holds.
      if (synchExamParams != null) {
        if (!TextUtils.isEmpty(synchExamParams.getExam())) {
          values.put("EXAM_TYPE", synchExamParams.getExam());
        }
        if (!TextUtils.isEmpty(synchExamParams.getDimension())) {
          values.put("EXAM_DIMENSION", synchExamParams.getDimension());
        }
        if (!TextUtils.isEmpty(synchExamParams.getProvinceSegment())) {
          values.put("EXAM_PROVINCE_SEGMENT", synchExamParams.getProvinceSegment());
        }
      }
      // For example, if a row with this exam id exists, count is 1 and no insert happens; for a
      // new id count is 0 and the row is inserted with the same values.
      int count = db.update("TABLE_EXAM",
              values,
              "EXAM_ID=?",
              new String[]{String.valueOf(exam.getId())});

      if (count <= 0) {
        db.insert("TABLE_EXAM", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 获取考试试题
   *
   *
   */
  public ArrayList<YQQuestion> loadQuestions(int examId) {
    // Unlike the exam loaders, a disabled DAO gives an empty list here, not null.
    ArrayList<YQQuestion> questionList = new ArrayList<>();

    if (this.disabled) {
      return questionList;
    }

    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      cursor = db.query("TABLE_EXAM_QUESTION",
              new String[]{"EXAM_QUESTION_JSON"},
              "EXAM_ID=?",
              new String[]{String.valueOf(examId)},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String json = cursor.getString(cursor.getColumnIndex("EXAM_QUESTION_JSON"));
        YQQuestion question = YQGsonUtils.fromJson(new JSONObject(json), YQQuestion.class);
        // Every question read from this table gets fromType 2.
        question.setFromType(2);
        questionList.add(question);
      }
    } catch (Exception e) {
      Logger.logInfo("printStackTrace");
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return questionList;
  }

  /**
   * 保存考试题目.
   *
   *
   */
  public void saveQuestions(List<YQQuestion> questionList, int examId) {
    // A null list is ignored; an empty list still opens and commits an empty transaction.
    if (this.disabled || questionList == null) {
      return ;
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Locks on this instance only, so it serialises saveQuestions calls on the same DAO, not calls
    // through other ExamDao objects on the same helper.
    synchronized (this) {
        try {
          // All question rows of one call commit together; if any step throws,
          // setTransactionSuccessful is skipped and endTransaction rolls back every row written in
          // this call.
          db.beginTransaction();
          for (YQQuestion question : questionList) {
            ContentValues values = new ContentValues();
            values.put("EXAM_ID", examId);
            values.put("COLUMN_EXAM_QUESTION_ID", question.getId());
            values.put("EXAM_QUESTION_JSON", YQGsonUtils.toJson(question));
            // Each question is upserted by exam id and question id; a question id repeated in the
            // list is written twice, and the later JSON wins.
            int count = db.update("TABLE_EXAM_QUESTION",
                    values,
                    "EXAM_ID=? AND " +
                            "COLUMN_EXAM_QUESTION_ID=?",
                    new String[]{String.valueOf(examId), String.valueOf(question.getId())});
            if (count <= 0) {
              db.insert("TABLE_EXAM_QUESTION", null, values);
            }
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
   * 保存首页活动
   *
   *
   */
  public void saveHomeActivities(String exam, String testType, String json) {
    // The JSON text is stored unparsed; loadHomeActivities parses it as a JSON object, so text
    // that is not valid JSON makes that load return null.
    if (this.disabled) {
      return ;
    }

    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("ACTIVITIES_EXAM" , exam);
      values.put("ACTIVITIES_TEST_TYPE", testType);
      values.put("ACTIVITIES_DATA_JSON", json);
      values.put("USER_ID", UserSession.getInstance().getId());

      int count = db.update("TABLE_HOME_ACTIVITIES",
              values,
              "ACTIVITIES_EXAM=? AND " +
                      "ACTIVITIES_TEST_TYPE=? AND " +
                      "USER_ID=?",
              new String[]{exam,
                      testType,
                      String.valueOf(UserSession.getInstance().getId())});

      if (count <= 0) {
        db.insert("TABLE_HOME_ACTIVITIES", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 保存待上传的考试结果
   *
   *
   */
  public void saveExamResult(int examId, String json) {
    // Upserts by exam id and current user with state 0, so saving again a result that was already
    // uploaded makes it pending again.
    if (this.disabled) {
      return ;
    }

    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("EXAM_ID", examId);
      values.put("EXAM_RESULTS_DATA", json);
      values.put("EXAM_RESULTS_STATE", 0);
      values.put("USER_ID", UserSession.getInstance().getId());

      int count = db.update("TABLE_EXAM_RESULTS",
              values,
              "EXAM_ID=? AND " +
                      "USER_ID=?",
              new String[]{String.valueOf(examId),
                      String.valueOf(UserSession.getInstance().getId())});

      if (count <= 0) {
        db.insert("TABLE_EXAM_RESULTS", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 保存已上传状态的考试结果
   *
   *
   */
  public void saveSubmittedResult(int examId, String json) {
    // Same key as saveExamResult, but with state 1, so the row is never picked up by the pending
    // queries or markResultsUploaded.
    if (this.disabled) {
      return ;
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("EXAM_ID", examId);
      values.put("EXAM_RESULTS_DATA", json);
      values.put("EXAM_RESULTS_STATE", 1);
      values.put("USER_ID", UserSession.getInstance().getId());

      int count = db.update("TABLE_EXAM_RESULTS",
              values,
              "EXAM_ID=? AND " +
                      "USER_ID=?",
              new String[]{String.valueOf(examId),
                      String.valueOf(UserSession.getInstance().getId())});

      if (count <= 0) {
        db.insert("TABLE_EXAM_RESULTS", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Province data is read per exam and current user; only the first matching row is parsed and
   * returned.
   */
  public YQExamProvinces loadProvinces(String exam) {

    if (this.disabled) {
      return null;
    }

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query("TABLE_EXAM_PROVINCE",
              new String[]{"PROVINCE_DATA_JSON"},
              "PROVINCE_EXAM=? AND " +
                      "USER_ID=?",
              new String[]{exam, String.valueOf(UserSession.getInstance().getId())},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        String item = cursor.getString(cursor.getColumnIndex("PROVINCE_DATA_JSON"));
        YQExamProvinces homeActivityModel = YQGsonUtils.fromJson(new JSONObject(item), YQExamProvinces.class);
        return homeActivityModel;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return null;
  }

  /**
   * Upserts the raw province JSON keyed by exam and current user, the key loadProvinces reads
   * with.
   */
  public void saveProvinces(String exam,String json) {
    if (this.disabled) {
      return ;
    }

    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("PROVINCE_EXAM", exam);
      values.put("PROVINCE_DATA_JSON", json);
      values.put("USER_ID", UserSession.getInstance().getId());

      int count = db.update("TABLE_EXAM_PROVINCE",
              values,
              "PROVINCE_EXAM=? AND " +
                      "USER_ID=?",
              new String[]{exam, String.valueOf(UserSession.getInstance().getId())});

      if (count <= 0) {
        db.insert("TABLE_EXAM_PROVINCE", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除对应科目的数据和结果,以及题目
   */
  public void deleteByMapId(int mapId) {
    // Deletes the questions and results of every exam on this map, then the exam rows themselves.
    // Results are removed for all users, since that delete has no USER_ID condition. The steps run
    // outside a transaction, so a failure partway keeps the deletes already done.
    if(this.disabled) {
      return;
    }
    Cursor queryCursor = null;
    String exam_id = "EXAM_ID";
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      int index = 0;
      queryCursor = db.query("TABLE_EXAM",
              new String[]{exam_id},
              "MAP_ID=?",
              new String[]{String.valueOf(mapId)},
              null,
              null,
              null);
      // The id array is sized from the cursor count, e.g. two exams with ids 5 and 9 give
      // {"5","9"} and "EXAM_ID IN (?,?)".
      int queryCursorCount = queryCursor.getCount();
      String[] array = new String[queryCursorCount];
      while (queryCursor.moveToNext()) {
        int examId = queryCursor.getInt(queryCursor.getColumnIndex(exam_id));
        array[index] = String.valueOf(examId);
        index++;
      }
      // Needed because buildPlaceholders throws for a count of 0.
      if( queryCursorCount > 0){
        db.delete("TABLE_EXAM_QUESTION",
                "EXAM_ID IN " + buildPlaceholders(queryCursorCount),
                array);
        db.delete("TABLE_EXAM_RESULTS",
                "EXAM_ID IN " + buildPlaceholders(queryCursorCount),
                array);
      }
      // Runs even when no exams matched; it then deletes nothing.
      db.delete("TABLE_EXAM",
              "MAP_ID=?",
              new String[]{String.valueOf(mapId)});
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (queryCursor != null) {
        queryCursor.close();
      }
    }
  }
}
