/*
 * Caches a question bank in a shared SQLite database and serves it back to callers. Questions
 * (with answer, selections and trunk text encrypted through AesEncryptor), map/level-to-question
 * links, error-collection rows, per-user pending and random submission logs, and exam doubt marks
 * all live in tables of one database handle. Server JSON enters through the save and sync methods,
 * mostly as one transaction per batch. Reads rebuild YQQuestion objects through readQuestion,
 * which the random-draw, lookup and statistics methods all share. Callers obtain the single
 * instance through getInstance, which refreshes the user id and the clearing flag that most public
 * methods check first and return early on.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;
import app.download.ImageFileUtils;
import app.user.UserSession;
import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDao {
  /**
   * User whose pending and random submission rows are read, written and cleared. The constructor
   * fills it from DatabaseCleaner, but every getInstance call overwrites it with the UserSession
   * id.
   */
  private long userId;
  /**
   * True while DatabaseCleaner reports a clear in progress. It is only refreshed inside
   * getInstance, so a reference kept across a clear keeps the value it had when it was obtained.
   */
  private boolean disabled;

  /**
   * Opened once by the first constructor call and then used by every method. Transactions begun on
   * it are tied to the calling thread by SQLiteDatabase.
   */
  private static SQLiteDatabase database = null;
  /**
   * Monitor used only by removeDoubtSign and removeExamDoubts. The batch writers synchronize on
   * the instance instead, so holding one monitor does not exclude work guarded by the other.
   */
  private static final Object lock = new Object();

  /**
   * Projection used by getPendingSubmitLog, which reads the mission id and the stored JSON array
   * text of each row.
   */
  private static final String[] PENDING_SUBMIT_COLUMNS = new String[] {
      "MISSION_ID", "DATA"
  };
  private static final String[] RANDOM_SUBMIT_COLUMNS = new String[] {
      "COLUMN_RANDOM_SUBMIT_MISSION_ID", "COLUMN_RANDOM_SUBMIT_DATA"
  };

  /**
   * Private, so the only instance is the one built by InstanceHolder.
   */
  private QuestionDao() {
    SQLiteOpenHelper dbHelper = QuestionBankDbHelper.getInstance();
    // The database handle is static and shared. disabled and userId are read here and read again
    // each time getInstance is called.
    if (database == null) {
      // getWritableDatabase may create or upgrade the schema through the helper on this first
      // call.
      database = dbHelper.getWritableDatabase();
    }
    disabled = DatabaseCleaner.getInstance().isClearing();
    userId = DatabaseCleaner.getInstance().getUserId();
  }

  /**
   * Returns the holder's instance after overwriting its clearing flag and user id. Because the
   * instance is shared, each call changes these values for every caller already holding it.
   */
  public static QuestionDao getInstance() {
    QuestionDao instance = InstanceHolder.INSTANCE;
    instance.disabled = DatabaseCleaner.getInstance().isClearing();
    instance.userId = UserSession.getInstance().getId();
    return instance;
  }

  /**
   * Writes one question row keyed by _id. Unlike the other writers it does not check the clearing
   * flag. CONFLICT_REPLACE deletes any existing row before inserting, so the optional columns that
   * are skipped below end up NULL or at their defaults rather than keeping their old values.
   */
  public void saveQuestion(YQQuestion question) {
    synchronized (this) {
      try {
        // The question is serialized to JSON text for ImageFileUtils before the row is built. An
        // exception here or in any later step is caught below, and nothing is written.
        ImageFileUtils.downloadMissingImages(new JSONObject(YQGsonUtils.toJson(question)).toString());
        ContentValues values = new ContentValues();
        values.put("_id", question.getId());
        values.put("TYPE", question.getType());
        values.put("SUBJECTIVE", question.getSubjective());

        Logger.logInfo(question.getId() + "]]]]" + TextUtils.isEmpty(question.getQuestionTrunk()));
        // The QUESTION column takes the encrypted trunk text, not a separate question field.
        // toContentValues does the same.
        values.put("QUESTION", AesEncryptor.encrypt(question.getQuestionTrunk()));
        values.put("SELECTIONS",
            AesEncryptor.encrypt(YQGsonUtils.toJson(question.getSelections())));
        values.put("ANSWER",
            AesEncryptor.encrypt(YQGsonUtils.toJson(question.getAnswer())));
        values.put("SCORE", question.getScore());
        values.put("KNOWLEDGE", question.getKnowledge());
        values.put("SOURCES", YQGsonUtils.toJson(question.getSources()));
        values.put("MOST_WRONG", question.getMostWrong());
        values.put("ANSWER_NUMBER", question.getAnswerNumber());
        values.put("CORRECT_NUMBER", question.getCorrectNumber());
        values.put("CORRECT_VERSION", question.getVersion());

        values.put("COLUMN_QUESTION_RENDER_MODE", question.getRenderMode());
        values.put("COLUMN_QUESTION_PARSE_VIDEO_ID", question.getParseVideoId());
        values.put("COLUMN_QUESTION_PARSE_VIDEO_VERSION", question.getParseVideoVersion());

        values.put("CORRECT_MATERIAL_ID", question.getMaterialId());
        // Material, trunk and controversy are set only when present. On a replaced row an absent
        // trunk makes readQuestion fall back to the QUESTION text.
        if (!TextUtils.isEmpty(question.getMaterial())) {
          values.put("CORRECT_MATERIAL", question.getMaterial());
        }
        if (!TextUtils.isEmpty(question.getQuestionTrunk())) {
          values.put("CORRECT_QUESTION_TRUNK",
              AesEncryptor.encrypt(question.getQuestionTrunk()));
        }
        if (question.getControversy() != null) {
          values.put("CONTROVERSY",
              YQGsonUtils.toJson(question.getControversy()));
        }
        database.insertWithOnConflict("QUESTION_ENTITY", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
      } catch (Exception e) {
        // Failures are only printed, and the caller gets no signal that the row was not written.
        e.printStackTrace();
      }
    }
  }

  /**
   * Applies a server batch to QUESTION_ENTITY: entries whose status is 0 are upserted and every
   * other status deletes the row with that id. Example: [{id 5, status 0}, {id 7, status 2}]
   * replaces row 5 and deletes row 7. One exception anywhere skips setTransactionSuccessful, so
   * the whole batch is rolled back.
   */
  public void saveQuestionBatch(final JSONArray grandData) {
    if (disabled) return;
    if (grandData == null) return;
    synchronized (this) {
      try {
        database.beginTransaction();
        for (int i = 0; i < grandData.length(); i++) {
          // A non-object entry yields null here, and the calls that follow then throw, which rolls
          // back the batch.
          JSONObject element = grandData.optJSONObject(i);
          // Parsed before the status check because the delete branch also needs the id from the
          // parsed object.
          YQQuestion question = YQGsonUtils.fromJson(element, YQQuestion.class);
          // A missing status reads as 0 and is treated as an upsert.
          if (element.optInt("status") == 0) {
            ContentValues values = toContentValues(question);
            database.insertWithOnConflict("QUESTION_ENTITY", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
          } else {
            int questionId = question.getId();
            database.delete("QUESTION_ENTITY", "_id=?",
                new String[] { String.valueOf(questionId) });
          }
        }
        database.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Runs on every path, so the transaction either commits or, without the success mark,
        // rolls back.
        database.endTransaction();
      }
    }
  }

  /**
   * Syncs the question links of one map from server rows. relation_status 0 upserts the (map,
   * level, question) link. Any other value removes the link and its error-collection row, then
   * calls removeRelationIfUnused. Separately, question_status 1 deletes the question itself, even
   * when the same row just upserted its link. Missing fields read as 0.
   */
  public void syncMapRelations(final JSONArray grandData, int mapId) {
    if (disabled) return;
    if (grandData == null) return;
    synchronized (this) {
      try {
        database.beginTransaction();
        for (int i = 0; i < grandData.length(); i++) {
          JSONObject element = grandData.optJSONObject(i);
          int realLevelId = element.optInt("real_level_id");
          int questionId = element.optInt("question_id");
          int questionStatus = element.optInt("question_status");
          int relationStatus = element.optInt("relation_status");
          if (relationStatus == 0) {
            ContentValues values = new ContentValues();
            values.put("MAP_ID", mapId);
            values.put("REAL_LEVEL_ID", realLevelId);
            values.put("QUESTION_ID", questionId);
            database.insertWithOnConflict("QUESTION_RELATION_SHIP", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
          } else {
            database.delete("QUESTION_RELATION_SHIP",
                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                new String[] {
                    String.valueOf(mapId), String.valueOf(realLevelId),
                    String.valueOf(questionId)
                });
            database.delete("QUESTION_ERROR_COLLECTION",
                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                new String[] {
                    String.valueOf(mapId), String.valueOf(realLevelId),
                    String.valueOf(questionId)
                });
            // removeRelationIfUnused catches its own exceptions, so a failure inside it does not
            // abort this transaction.
            removeRelationIfUnused(mapId, questionId);
          }
          // Checked independently of the relation branch. Example: relation_status 0 with
          // question_status 1 leaves a link row pointing to a deleted question.
          if (questionStatus == 1) {
            database.delete("QUESTION_ENTITY", "_id=?",
                new String[] { String.valueOf(questionId) });
          }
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
   * Deletes every pending-submit row of the user captured by the last getInstance call. No monitor
   * is taken here.
   */
  public void clearPendingSubmits() {
    if (disabled) return;
    try {
      database.delete("TABLE_PENDING_SUBMIT", "USER_ID=?",
          new String[] { String.valueOf(userId) });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as clearPendingSubmits, for the random-submit table.
   */
  public void clearRandomSubmits() {
    if (disabled) return;
    try {
      database.delete("TABLE_RANDOM_SUBMIT", "USER_ID=?",
          new String[] { String.valueOf(userId) });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Like syncMapRelations, but reads the link state from "status" and never deletes
   * QUESTION_ENTITY rows. On removal it also clears the matching answer records.
   */
  public void syncRelationStates(final JSONArray relationStates, int mapId) {
    if (disabled) return;
    if (relationStates == null) return;
    synchronized (this) {
      try {
        database.beginTransaction();
        for (int i = 0; i < relationStates.length(); i++) {
          JSONObject element = relationStates.optJSONObject(i);
          int realLevelId = element.optInt("real_level_id");
          int questionId = element.optInt("question_id");
          int relStatus = element.optInt("status");
          if (relStatus == 0) {
            ContentValues values = new ContentValues();
            values.put("MAP_ID", mapId);
            values.put("REAL_LEVEL_ID", realLevelId);
            values.put("QUESTION_ID", questionId);
            database.insertWithOnConflict("QUESTION_RELATION_SHIP", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
          } else {
            database.delete("QUESTION_RELATION_SHIP",
                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                new String[] {
                    String.valueOf(mapId), String.valueOf(realLevelId),
                    String.valueOf(questionId)
                });
            database.delete("QUESTION_ERROR_COLLECTION",
                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                new String[] {
                    String.valueOf(mapId), String.valueOf(realLevelId),
                    String.valueOf(questionId)
                });
            removeRelationIfUnused(mapId, questionId);
            // Answer records are matched by level and question only, so records for that pair are
            // removed whichever map they came from.
            database.delete("QUESTION_EXERCISE_ANSWER_RECORD",
                "REAL_LEVEL_ID=? AND QUESTION_ID=?",
                new String[] { String.valueOf(realLevelId),
                    String.valueOf(questionId)});
          }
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
   * Upserts parsed questions in one transaction through toContentValues. The image step runs for
   * each question while the transaction is open. A null list returns early. An empty list commits
   * an empty transaction.
   */
  public void saveQuestions(List<YQQuestion> questions) {
    if (disabled) return;
    if (questions == null) return;
    synchronized (this) {
      try {
        database.beginTransaction();
        if (!questions.isEmpty()) {
          for (YQQuestion question : questions) {
            ImageFileUtils.downloadMissingImages(new JSONObject(YQGsonUtils.toJson(question)).toString());
            ContentValues values = toContentValues(question);
            database.insertWithOnConflict("QUESTION_ENTITY", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
          }
        }
        database.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // endTransaction has its own try, so a failure there is printed instead of escaping the
        // method.
        try {
          database.endTransaction();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Maps raw server question JSON straight to columns and inserts with the caller's conflict
   * algorithm. For example, CONFLICT_IGNORE keeps existing rows and CONFLICT_REPLACE overwrites
   * them. Only status 0 entries are written, and other statuses are skipped rather than deleted.
   * imageList holds image names already known to exist, so a question whose referenced images are
   * all listed skips the download step.
   */
  public void saveQuestionsFromJson(JSONArray questions, int conflictAlgorithm, ArrayList<String> imageList) {
    if (disabled) return;
    if (questions == null) return;
    synchronized (this) {
      try {
        database.beginTransaction();
        for (int i = 0; i < questions.length(); i++) {
          JSONObject questionJson = questions.optJSONObject(i);
          int status = questionJson.optInt("status");
          if (status == 0) {
            // Scans the serialized question text for image markers. A null imageList throws as
            // soon as a marker pair is found, which rolls back the batch.
            if (!allImagesExist(imageList, questionJson.toString())) {
              ImageFileUtils.downloadMissingImages(questionJson.toString());
            }
            ContentValues serverQuestion = new ContentValues();
            // A missing id reads as 0, so such entries all land on row 0.
            serverQuestion.put("_id", questionJson.optLong("id"));
            serverQuestion.put("KNOWLEDGE_ID",
                questionJson.optInt("knowledge_id"));
            // The literal given here becomes TYPE when the JSON has no "type" key.
            // drawRandomQuestions uses the same literal as its default type filter.
            serverQuestion.put("TYPE",
                questionJson.optString("type", "单选题"));
            serverQuestion.put("SUBJECTIVE",
                questionJson.optInt("subjective"));
            serverQuestion.put("QUESTION",
                AesEncryptor.encrypt(questionJson.optString("question")));
            // has() is true for a non-array value too. optJSONArray then returns null and toString
            // throws, rolling back the whole batch.
            if (questionJson.has("selections")) {
              serverQuestion.put("SELECTIONS",
                  AesEncryptor.encrypt(questionJson.optJSONArray("selections").toString()));
            }
            if (questionJson.has("sources") && questionJson.optJSONArray("sources") != null) {
              serverQuestion.put("SOURCES",
                  questionJson.optJSONArray("sources").toString());
            }
            // "answer" must be a JSON object. If it is missing or of another type, this throws and
            // every entry in the batch is rolled back.
            serverQuestion.put("ANSWER",
                AesEncryptor.encrypt(questionJson.optJSONObject("answer").toString()));
            serverQuestion.put("KNOWLEDGE",
                questionJson.optString("knowledge"));
            if (questionJson.has("controversy")
                && questionJson.optJSONObject("controversy") != null) {
              serverQuestion.put("CONTROVERSY",
                  questionJson.optJSONObject("controversy").toString());
            }
            if (questionJson.has("version")) {
              serverQuestion.put("CORRECT_VERSION",
                  questionJson.optInt("version"));
            }
            if (questionJson.has("material_id")) {
              serverQuestion.put("CORRECT_MATERIAL_ID",
                  questionJson.optInt("material_id"));
            }
            if (questionJson.has("material")
                && !TextUtils.isEmpty(questionJson.optString("material"))) {
              serverQuestion.put("CORRECT_MATERIAL",
                  questionJson.optString("material"));
            }
            // Both branches set CORRECT_QUESTION_TRUNK, so rows written here always carry a trunk,
            // falling back to the encrypted question text.
            if (questionJson.has("question_trunk")
                && !TextUtils.isEmpty(questionJson.optString("question_trunk"))) {
              serverQuestion.put("CORRECT_QUESTION_TRUNK",
                  AesEncryptor.encrypt(questionJson.optString("question_trunk")));
            } else {
              serverQuestion.put("CORRECT_QUESTION_TRUNK",
                  AesEncryptor.encrypt(questionJson.optString("question")));
            }

            if (questionJson.has("render_mode")) {
              serverQuestion.put("COLUMN_QUESTION_RENDER_MODE",
                  questionJson.optInt("render_mode"));
            }
            if (questionJson.has("parse_video_id")) {
              serverQuestion.put("COLUMN_QUESTION_PARSE_VIDEO_ID",
                  questionJson.optInt("parse_video_id"));
            }
            // Stored encrypted on this path, while saveQuestion and toContentValues store the
            // value as given. readQuestion returns the column as stored, without decrypting.
            if (questionJson.has("parse_video_version")
                && !TextUtils.isEmpty(questionJson.optString("parse_video_version"))) {
              serverQuestion.put("COLUMN_QUESTION_PARSE_VIDEO_VERSION",
                  AesEncryptor.encrypt(questionJson.optString("parse_video_version")));
            }
            // The conflict algorithm applies to the _id key. For example, a rejected insert under
            // CONFLICT_IGNORE returns -1 and the loop moves on.
            database.insertWithOnConflict("QUESTION_ENTITY", null,
                serverQuestion, conflictAlgorithm);
          }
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
   * Appends one submission to the JSON array stored for (mission, current user) with a read,
   * modify and write. Example: a stored [{"a":1}] plus content {"b":2} becomes [{"a":1},{"b":2}]
   * through update. With no row yet, a new row holding [content] is inserted.
   */
  public void savePendingSubmit(int missionId, JSONObject content) {
    if (disabled) return;
    try {
      boolean exist = false;
      JSONArray data = new JSONArray();
      String[] whereArgs = new String[] { String.valueOf(missionId), String.valueOf(userId) };
      Cursor cursor =
          database.query("TABLE_PENDING_SUBMIT", new String[] { "DATA" },
              "MISSION_ID=? AND USER_ID=?",
              whereArgs, null, null, null);
      // Only the first matching row is read.
      if (cursor.moveToNext()) {
        try {
          // If the stored text fails to parse, exist stays false and data keeps only the new
          // content, so the insert branch runs even though a row for this mission and user exists.
          data = new JSONArray(cursor.getString(cursor.getColumnIndex("DATA")));
          exist = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      cursor.close();
      data.put(content);
      ContentValues row = new ContentValues();
      row.put("MISSION_ID", missionId);
      row.put("DATA", data.toString());
      row.put("USER_ID", userId);
      if (exist) {
        database.update("TABLE_PENDING_SUBMIT", row, "MISSION_ID=? AND USER_ID=?",
            whereArgs);
      } else {
        database.insert("TABLE_PENDING_SUBMIT",
            "DATA", row);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same append flow as savePendingSubmit, on the random-submit table and its column names.
   */
  public void saveRandomSubmit(int missionId, JSONObject content) {
    if (disabled) return;
    try {
      boolean exist = false;
      JSONArray data = new JSONArray();
      String[] whereArgs = new String[] { String.valueOf(missionId), String.valueOf(userId) };
      Cursor cursor =
          database.query("TABLE_RANDOM_SUBMIT",
              new String[] { "COLUMN_RANDOM_SUBMIT_DATA" },
              "COLUMN_RANDOM_SUBMIT_MISSION_ID=? AND USER_ID=?",
              whereArgs, null, null, null);
      if (cursor.moveToNext()) {
        try {
          data =
              new JSONArray(
                  cursor.getString(cursor.getColumnIndex("COLUMN_RANDOM_SUBMIT_DATA")));
          exist = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      cursor.close();
      data.put(content);
      ContentValues row = new ContentValues();
      row.put("COLUMN_RANDOM_SUBMIT_MISSION_ID", missionId);
      row.put("COLUMN_RANDOM_SUBMIT_DATA", data.toString());
      row.put("USER_ID", userId);
      if (exist) {
        database.update("TABLE_RANDOM_SUBMIT", row,
            "COLUMN_RANDOM_SUBMIT_MISSION_ID=? AND USER_ID=?",
            whereArgs);
      } else {
        database.insert("TABLE_RANDOM_SUBMIT",
            "COLUMN_RANDOM_SUBMIT_MISSION_ID", row);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Marks a question as doubted in an exam by updating first and inserting only when no row
   * matched, so repeated calls keep a single row. The user id comes from UserSession at call time,
   * not from the userId field.
   */
  public void addDoubtSign(int examId, int questionId) {
    if (disabled) return;
    try {
      ContentValues values = new ContentValues();
      values.put("DOUBT_SIGN_EXAM_ID", examId);
      values.put("DOUBT_SIGN_QUESTION_ID", questionId);
      values.put("USER_ID", UserSession.getInstance().getId());
      int affected =
          database.update(
              "TABLE_EXAM_DOUBT_SIGN",
              values,
              "DOUBT_SIGN_EXAM_ID=? AND DOUBT_SIGN_QUESTION_ID=? AND USER_ID=?",
              new String[] {
                  String.valueOf(examId), String.valueOf(questionId),
                  String.valueOf(UserSession.getInstance().getId())
              });
      if (affected <= 0) {
        database.insert("TABLE_EXAM_DOUBT_SIGN", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes one doubt mark of the current session user. The single delete is wrapped in a
   * transaction under the static lock.
   */
  public void removeDoubtSign(int examId, int questionId) {
    if (disabled) return;
    synchronized (lock) {
      try {
        database.beginTransaction();
        database.delete(
            "TABLE_EXAM_DOUBT_SIGN",
            "DOUBT_SIGN_EXAM_ID=? AND DOUBT_SIGN_QUESTION_ID=? AND USER_ID=?",
            new String[] {
                String.valueOf(examId), String.valueOf(questionId),
                String.valueOf(UserSession.getInstance().getId())
            });
        database.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          database.endTransaction();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Removes every doubt mark of one exam for the current session user.
   */
  public void removeExamDoubts(int examId) {
    if (disabled) return;
    synchronized (lock) {
      try {
        database.beginTransaction();
        database.delete(
            "TABLE_EXAM_DOUBT_SIGN",
            "DOUBT_SIGN_EXAM_ID=? AND USER_ID=?",
            new String[] { String.valueOf(examId), 
            		String.valueOf(UserSession.getInstance().getId()) });
        database.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          database.endTransaction();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Reports whether a doubt row exists. It returns false when disabled, when none matches, or when
   * the query fails.
   */
  public boolean hasDoubtSign(int examId, int questionId) {
    if (disabled) return false;
    Cursor cursor = null;
    try {
      cursor =
          database.query(
              "TABLE_EXAM_DOUBT_SIGN",
              null,
              "DOUBT_SIGN_EXAM_ID=? AND DOUBT_SIGN_QUESTION_ID=? AND USER_ID=?",
              new String[] {
                  String.valueOf(examId), String.valueOf(questionId),
                  String.valueOf(UserSession.getInstance().getId())
              }, null, null, null);
      // The finally block still closes the cursor after this value is computed.
      return cursor.moveToNext();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) cursor.close();
    }
    return false;
  }

  /**
   * Draws up to questionNumber objective questions (SUBJECTIVE 0) of the allowed types, level by
   * level, with each level's share sized from what is still needed. A level that cannot fill its
   * share passes the shortfall on to the next level. A null realLevelIds throws inside the try,
   * and an empty list is returned.
   */
  public ArrayList<YQQuestion> drawRandomQuestions(int mapId, int chapterId,
      JSONArray realLevelIds, int questionNumber, List<String> questionTypeList) {
    ArrayList<YQQuestion> target = new ArrayList<>();
    if (disabled) return target;
    Cursor cursor = null;
    Cursor relationCursor = null;
    try {
      // With no type filter, only questions of the default type literal are drawn.
      if (questionTypeList == null || questionTypeList.size() == 0) {
        questionTypeList = new ArrayList<>();
        questionTypeList.add("单选题");
      }
      for (int index = 0; index < realLevelIds.length(); index++) {
        relationCursor = database.query("QUESTION_RELATION_SHIP",
            new String[] { "QUESTION_ID" },
            "REAL_LEVEL_ID=?",
            new String[] { String.valueOf(realLevelIds.opt(index)) }, null, null, null);
        int relCount = relationCursor.getCount();
        // Layout: [0] is the SUBJECTIVE value "0", then the types, then the linked question ids.
        // Example: 2 types and 3 links give 6 args, in the same order as the placeholders in the
        // selection.
        String[] args = new String[relCount + 1 + questionTypeList.size()];
        args[0] = String.valueOf(0);
        int argIndex = 1;
        for (int i = 0; i < questionTypeList.size(); i++) {
          args[argIndex] = questionTypeList.get(i);
          argIndex++;
        }
        while (relationCursor.moveToNext()) {
          args[argIndex] =
              String.valueOf(relationCursor.getLong(relationCursor
                  .getColumnIndex("QUESTION_ID")));
          ++argIndex;
        }
        // A level with no links makes placeholders(0) throw. The outer catch then ends the draw,
        // and later levels are skipped while questions already picked are kept.
        cursor =
            database.query("QUESTION_ENTITY", null,
                "SUBJECTIVE=? AND TYPE IN " + placeholders(questionTypeList.size())
                    + " AND _id IN " + placeholders(relCount),
                args, null, null, null);
        // The share is what is still needed divided by the levels left. Example: 10 needed over 3
        // levels gives 10/3 = 3 for the first level.
        int levelNumber = (questionNumber / (realLevelIds.length() - index));
        // Each remaining row is picked with probability levelNumber / remaining rows
        while (levelNumber > 0 && cursor.moveToNext()) {
          // getCount minus the zero-based position is the number of rows left including this one.
          // Example: at position 0 of 5 rows with a share of 2, the row is taken when the draw is
          // 0 or 1 out of 0..4.
          int nextInt = new Random().nextInt(cursor.getCount() - cursor.getPosition());
          if (nextInt < levelNumber) {
            YQQuestion question =
                findQuestion(cursor.getInt(cursor.getColumnIndex("_id")));
            // A row whose question cannot be loaded does not reduce the share, so sampling
            // continues over the remaining rows.
            if (question != null) {
              target.add(question);
              levelNumber--;
            }
          }
        }
        // Subtracts the share and adds back what went unfilled. Example: 10 needed, share 3, 1
        // unfilled gives 8, then the next level's share is 8/2 = 4.
        questionNumber = questionNumber - (questionNumber / (realLevelIds.length() - index))
            + levelNumber;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      if (relationCursor != null && !relationCursor.isClosed()) {
        relationCursor.close();
      }
    }
    return target;
  }

  /**
   * Picks up to questionNumber random objective questions linked to any of the given levels, in
   * one joined query with ORDER BY RANDOM() and LIMIT. The join yields one row per link, so a
   * question linked to two listed levels can be returned twice. Empty level or type lists make
   * placeholders throw, and an empty list is returned.
   */
  public ArrayList<YQQuestion> randomQuestionsByLevels(JSONArray realLevelIds,
      int questionNumber, List<String> questionTypeList) {
    ArrayList<YQQuestion> target = new ArrayList<>();
    if (disabled) return target;
    Cursor cursor = null;
    try {
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT * FROM ")
          .append("QUESTION_RELATION_SHIP")
          .append(" INNER JOIN ")
          .append("QUESTION_ENTITY")
          .append(" ON ")
          .append("QUESTION_RELATION_SHIP")
          .append(".")
          .append("QUESTION_ID")
          .append(" = ")
          .append("QUESTION_ENTITY")
          .append(".")
          .append("_id")
          .append(" AND ")
          .append("QUESTION_ENTITY")
          .append(".")
          .append("SUBJECTIVE")
          .append("=? AND ")
          .append("QUESTION_RELATION_SHIP")
          .append(".")
          .append("REAL_LEVEL_ID")
          .append(" IN ")
          .append(placeholders(realLevelIds.length()))
          .append(" AND ").append("QUESTION_ENTITY")
          .append(".")
          .append("TYPE")
          .append(" IN ")
          .append(placeholders(questionTypeList.size()))
          .append(" ORDER BY RANDOM() LIMIT ?");
      String sqlString = builder.toString();
      // Layout: SUBJECTIVE "0", the level ids, the types, then the limit. Example: levels [3,4],
      // types ["X"] and 5 wanted give ["0","3","4","X","5"].
      String[] args = new String[1 + realLevelIds.length() + 1 + questionTypeList.size()];
      args[0] = String.valueOf(0);
      int index = 1;
      for (int j = 0; j < realLevelIds.length(); j++) {
        args[index] = String.valueOf(realLevelIds.optInt(j));
        index++;
      }
      for (String aQuestionTypeList : questionTypeList) {
        args[index] = aQuestionTypeList;
        index++;
      }
      args[index] = String.valueOf(questionNumber);

      cursor = database.rawQuery(sqlString, args);
      while (cursor.moveToNext()) {
        // The joined row carries the entity columns, which readQuestion looks up by name.
        YQQuestion question = readQuestion(cursor);
        target.add(question);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) cursor.close();
    }
    return target;
  }

  /**
   * Same joined random query as randomQuestionsByLevels, but the given ids are bound as strings
   * against QUESTION_RELATION_SHIP.REAL_LEVEL_ID. KNOWLEDGE_ID is not consulted.
   */
  public ArrayList<YQQuestion> randomQuestionsByKnowledge(String[] knowledgeIds,
      int questionNumber, List<String> qTypes) {
    ArrayList<YQQuestion> target = new ArrayList<>();
    if (disabled) return target;
    Cursor cursor = null;
    try {
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT * FROM ")
          .append("QUESTION_RELATION_SHIP")
          .append(" INNER JOIN ")
          .append("QUESTION_ENTITY")
          .append(" ON ")
          .append("QUESTION_RELATION_SHIP")
          .append(".")
          .append("QUESTION_ID")
          .append(" = ")
          .append("QUESTION_ENTITY")
          .append(".")
          .append("_id")
          .append(" AND ")
          .append("QUESTION_ENTITY")
          .append(".")
          .append("SUBJECTIVE")
          .append("=? AND ")
          .append("QUESTION_RELATION_SHIP")
          .append(".")
          .append("REAL_LEVEL_ID")
          .append(" IN ")
          .append(placeholders(knowledgeIds.length))
          .append(" AND ").append("QUESTION_ENTITY")
          .append(".")
          .append("TYPE")
          .append(" IN ")
          .append(placeholders(qTypes.size()))
          .append(" ORDER BY RANDOM() LIMIT ?");
      String sqlString = builder.toString();
      // One SUBJECTIVE value, the ids, the types and one LIMIT value. Its length must match the
      // placeholder count built above.
      String[] args = new String[1 + knowledgeIds.length + 1 + qTypes.size()];
      args[0] = String.valueOf(0);
      int index = 1;
      for (String knowledgeId : knowledgeIds) {
        args[index] = knowledgeId;
        index++;
      }
      for (String qType : qTypes) {
        args[index] = qType;
        index++;
      }
      args[index] = String.valueOf(questionNumber);

      cursor = database.rawQuery(sqlString, args);
      while (cursor.moveToNext()) {
        YQQuestion question = readQuestion(cursor);
        target.add(question);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) cursor.close();
    }
    return target;
  }

  /**
   * Returns every question linked to one level with exactly the given type, subjective or not and
   * without a limit. A question linked to that level under several maps appears once per link.
   */
  public ArrayList<YQQuestion> findQuestionsByLevelAndType(int realLevelId, String type) {
    ArrayList<YQQuestion> target = new ArrayList<>();
    if (disabled) return target;
    Cursor cursor = null;
    try {
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT * FROM ")
          .append("QUESTION_RELATION_SHIP")
          .append(" INNER JOIN ")
          .append("QUESTION_ENTITY")
          .append(" ON ")
          .append("QUESTION_RELATION_SHIP")
          .append(".")
          .append("QUESTION_ID")
          .append(" = ")
          .append("QUESTION_ENTITY")
          .append(".")
          .append("_id")
          .append(" AND ")
          .append("QUESTION_RELATION_SHIP")
          .append(".")
          .append("REAL_LEVEL_ID")
          .append(" =? AND ")
          .append("QUESTION_ENTITY")
          .append(".")
          .append("TYPE")
          .append(" =?");
      cursor =
          database.rawQuery(builder.toString(), new String[] { String.valueOf(realLevelId),
                type });
      while (cursor.moveToNext()) {
        YQQuestion question = readQuestion(cursor);
        target.add(question);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return target;
  }

  /**
   * Sums per-knowledge statistics into {"all_count": total, "stats": [...]}. Example: knowledge 7
   * with two questions of one type and one of another adds 3 to all_count and one stats entry. A
   * knowledge id with no questions still adds an entry with empty type_stats and count 0. A null
   * list or a null element throws and null is returned.
   */
  public JSONObject getKnowledgeStats(List<Integer> knowledgeIds) {
    if (disabled) return null;
    try {
      JSONObject result = new JSONObject();
      int allCount = 0;
      JSONArray allStats = new JSONArray();
      for (int knowledgeId : knowledgeIds) {
        SparseArray<JSONObject> array = buildTypeStats(knowledgeId);
        if (array.size() > 0) {
          // buildTypeStats stores its total as the key of its single entry, so keyAt(0) is the
          // count and valueAt(0) the JSON.
          allCount += array.keyAt(0);
          allStats.put(array.valueAt(0));
        }
      }
      result.put("all_count", allCount);
      result.put("stats", allStats);
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds {"logs": [{"map_id": mission id, "data": stored array}, ...]} from the current user's
   * pending rows. A row whose DATA does not parse ends the call with null instead of a partial
   * log.
   */
  public JSONObject getPendingSubmitLog() {
    if (disabled) return null;
    try {
      JSONObject ret;
      JSONArray array = new JSONArray();
      String selection = "USER_ID=?";
      String[] selectionArgs = new String[] { String.valueOf(userId) };
      Cursor c =
          database.query("TABLE_PENDING_SUBMIT", PENDING_SUBMIT_COLUMNS, selection,
              selectionArgs, null, null, null);
      while (c.moveToNext()) {
        int mapId = c.getInt(c.getColumnIndex("MISSION_ID"));
        JSONArray submits =
            new JSONArray(c.getString(c.getColumnIndex("DATA")));
        JSONObject logEntry = new JSONObject();
        logEntry.put("map_id", mapId);
        logEntry.put("data", submits);
        array.put(logEntry);
      }
      ret = new JSONObject();
      ret.put("logs", array);
      c.close();
      return ret;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Flattens the arrays of all the current user's random-submit rows into one "batch" array,
   * dropping the mission ids. Rows with a NULL data column are skipped, but unparsable text ends
   * the call with null.
   */
  public JSONObject getRandomSubmitBatch() {
    if (disabled) return null;
    try {
      // Filters by the current session's user id, the same id that getInstance gives the write
      // path.
      Cursor c =
          database.query("TABLE_RANDOM_SUBMIT", null, "USER_ID=?",
              new String[] { String.valueOf(UserSession.getInstance().getId()) }, null, null,
              null);
      JSONArray batch = new JSONArray();
      while (c.moveToNext()) {
        String submitsString =
            c.getString(c.getColumnIndex("COLUMN_RANDOM_SUBMIT_DATA"));
        if (submitsString == null) continue;
        // Each row's submissions are appended to batch, so every non-null row is returned.
        JSONArray rowSubmits = new JSONArray(submitsString);
        for (int k = 0; k < rowSubmits.length(); k++) {
          batch.put(rowSubmits.opt(k));
        }
      }
      JSONObject ret = new JSONObject();
      ret.put("batch", batch);
      c.close();
      return ret;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Counts the links left between a map and a question. The int ids are appended directly into the
   * SQL text, so no bind arguments are used.
   */
  private void removeRelationIfUnused(int mapId, int questionId) {
    if (disabled) return;
    try {
      String sql =
          "SELECT COUNT(*) FROM "
              + "QUESTION_RELATION_SHIP"
              + " WHERE "
              + "MAP_ID"
              + " = "
              + mapId
              + " AND "
              + "QUESTION_ID"
              + " = "
              + questionId;
      Cursor cursor = database.rawQuery(sql, null);
      // COUNT(*) always yields one row, so moveToFirst lands on it and getInt(0) is the count.
      cursor.moveToFirst();
      int count = cursor.getInt(0);
      cursor.close();
      // Runs after the caller has already deleted the exact (map, level, question) row. The count
      // therefore covers only links to other levels, and a remaining link is kept.
      if (count < 1) {
        database.delete(
            "QUESTION_RELATION_SHIP",
            "MAP_ID=? AND QUESTION_ID=?",
            new String[] { String.valueOf(mapId), String.valueOf(questionId) });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * On success returns a single entry whose key is the number of questions with this KNOWLEDGE_ID.
   * Its value is {"knowledge_id", "type_stats": [{type, count, subjective}]}. Types appear in the
   * order they are first met in _id order, and subjective comes from that first question. Example:
   * ids 1(A,0), 2(B,1), 3(A,0) give key 3 with A count 2 and B count 1. An exception before the
   * put leaves the array empty.
   */
  private SparseArray<JSONObject> buildTypeStats(int knowledgeId) {
    JSONObject knowledge = new JSONObject();
    SparseArray<JSONObject> target = new SparseArray<>();
    if (disabled) return target;
    JSONArray allStats = new JSONArray();
    List<JSONObject> questions = new ArrayList<>();
    List<String> typeList = new ArrayList<>();
    List<JSONObject> result = new ArrayList<>();
    Cursor c = null;
    try {
      knowledge.put("knowledge_id", knowledgeId);
      c =
          database.query("QUESTION_ENTITY", null,
              "KNOWLEDGE_ID=?",
              new String[] { String.valueOf(knowledgeId) }, null, null,
              "_id");
      while (c.moveToNext()) {
        YQQuestion question = readQuestion(c);
        // Each row is rebuilt and serialized through YQGsonUtils, and type and subjective are read
        // from that JSON by their field names.
        JSONObject q = new JSONObject(YQGsonUtils.toJson(question));
        questions.add(q);
        if (!typeList.contains(q.optString("type"))) {
          typeList.add(q.optString("type"));
          result.add(q);
        }
      }
      int count = 0;
      for (int i = 0; i < typeList.size(); i++) {
        int typeCount = 0;
        String type = result.get(i).optString("type");
        JSONObject typeStatsItem = new JSONObject();
        for (JSONObject q : questions) {
          if (q.optString("type").equals(type)) typeCount++;
        }
        count += typeCount;
        typeStatsItem.put("type", type);
        typeStatsItem.put("count", typeCount);
        typeStatsItem.put("subjective", result.get(i).optInt("subjective"));
        allStats.put(typeStatsItem);
      }
      // JSONObject.put returns the same object, so the stored value is knowledge itself, now
      // carrying type_stats.
      target.put(count, knowledge.put("type_stats", allStats));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null && !c.isClosed()) {
        c.close();
      }
    }
    return target;
  }

  /**
   * Fills a YQQuestion from the cursor's current row, decrypting answer, selections, question and
   * trunk. Only JSONException is caught, and it returns the object filled so far. Because ANSWER
   * is parsed first, a bad answer yields a question with no id or text. Any other exception
   * reaches the caller.
   */
  public YQQuestion readQuestion(Cursor cursor) {
    YQQuestion q = new YQQuestion();
    try {
      String ansStr =
          AesDecryptor.decrypt(cursor.getString(cursor
              .getColumnIndex("ANSWER")));
      JSONObject ansJson = new JSONObject(ansStr);
      q.setAnswer(YQGsonUtils.fromJson(ansJson, YQQuestion.Answer.class));
      String selectionsStr = AesDecryptor.decrypt(cursor.getString(cursor.getColumnIndex("SELECTIONS")));
      if (!TextUtils.isEmpty(selectionsStr)) {
        JSONArray selectionsJson = new JSONArray(selectionsStr);
        q.setSelections(YQGsonUtils.fromJson(selectionsJson, YQQuestion.Selections.class));
      }
      String controversyStr = cursor.getString(cursor.getColumnIndex("CONTROVERSY"));
      if (!TextUtils.isEmpty(controversyStr)) {
        JSONObject controversyJson = new JSONObject(controversyStr);
        q.setControversy(YQGsonUtils.fromJson(controversyJson, YQQuestion.Controversy.class));
      }

      q.setQuestion(AesDecryptor.decrypt(cursor.getString(cursor
          .getColumnIndex("QUESTION"))));
      q.setId(cursor.getInt(cursor.getColumnIndex("_id")));
      q.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
      q.setSubjective(cursor.getInt(cursor.getColumnIndex("SUBJECTIVE")));
      q.setScore(cursor.getString(cursor.getColumnIndex("SCORE")));
      q.setKnowledge(cursor.getString(cursor.getColumnIndex("KNOWLEDGE")));
      q.setMostWrong(cursor.getString(cursor.getColumnIndex("MOST_WRONG")));
      q.setAnswerNumber(cursor.getInt(cursor
          .getColumnIndex("ANSWER_NUMBER")));
      q.setCorrectNumber(cursor.getInt(cursor
          .getColumnIndex("CORRECT_NUMBER")));
      String sourceStr = cursor.getString(cursor.getColumnIndex("SOURCES"));
      // The literal text null is treated the same as an empty column, so no sources are set.
      if (!TextUtils.isEmpty(sourceStr) && !sourceStr.equals("null")) {
        JSONArray sourceJson = new JSONArray(sourceStr);
        q.setSources(toStringList(sourceJson));
      } else {
        q.setSources(null);
      }
      q.setVersion(cursor.getInt(cursor
          .getColumnIndex("CORRECT_VERSION")));
      q.setMaterialId(cursor.getInt(cursor.getColumnIndex("CORRECT_MATERIAL_ID")));
      String materialString = cursor.getString(cursor.getColumnIndex("CORRECT_MATERIAL"));
      if (!TextUtils.isEmpty(materialString)) {
        q.setMaterial(materialString);
      }
      String questionTrunkString = cursor.getString(cursor.getColumnIndex("CORRECT_QUESTION_TRUNK"));
      // With no stored trunk, the decrypted question text is used instead.
      if (!TextUtils.isEmpty(questionTrunkString)) {
        q.setQuestionTrunk(AesDecryptor.decrypt(questionTrunkString));
      } else {
        q.setQuestionTrunk(q.getQuestion());
      }

      int renderMode = cursor.getInt(cursor.getColumnIndex("COLUMN_QUESTION_RENDER_MODE"));
      // -1: derive the render mode from the question type
      if (renderMode == -1) {
        if (TextUtils.isEmpty(q.getType())) {
          q.setRenderMode(0);
        }
        // Groups are tested in this order and the first one containing the type wins. A type in no
        // group gets mode 6.
        if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(q.getType())) {
          q.setRenderMode(1);
        } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(q.getType())) {
          q.setRenderMode(2);
        } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(q.getType())) {
          q.setRenderMode(3);
        } else if (YQQuestion.MATCHING_QUESTION.contains(q.getType())) {
          q.setRenderMode(4);
        } else if (YQQuestion.GAP_FILLING_QUESTION.contains(q.getType())) {
          q.setRenderMode(5);
        } else {
          q.setRenderMode(6);
        }
      } else {
        q.setRenderMode(renderMode);
      }

      q.setParseVideoId(cursor.getInt(cursor.getColumnIndex("COLUMN_QUESTION_PARSE_VIDEO_ID")));
      // Returned as stored, whichever writer produced it.
      q.setParseVideoVersion(cursor.getString(cursor.getColumnIndex("COLUMN_QUESTION_PARSE_VIDEO_VERSION")));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return q;
  }

  /**
   * Returns false as soon as an image name between "[img]" and the JSON-escaped "[\/img]-->"
   * marker is missing from existImages. Example: "[img]a.png[\/img]-->" gives start 0+5 = 5 and
   * end 10, so substring(5,10) = "a.png" is looked up, then i moves to 20. Null content counts as
   * having all images.
   */
  private boolean allImagesExist(ArrayList<String> existImages, String content) {
    if (content == null) return true;
    // Every complete [img]...[\/img]--> pair is checked. The loop returns false as soon as one
    // image is not in the list.
    for (int i = 0; i < content.length(); i += 10) {
      int startImgIndex = content.indexOf("[img]", i);
      startImgIndex = startImgIndex + 5;
      i = content.indexOf("[\\/img]-->", i);
      if (startImgIndex == -1 || i == -1) break;
      if (i > startImgIndex && !existImages.contains(content.substring(startImgIndex, i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Builds a parenthesised list of bind markers, e.g. 3 gives "(?,?,?)". A count below 1 throws,
   * and callers turn that into an empty or partial result through their catch.
   */
  private String placeholders(int number) {
    if (number < 1) throw new RuntimeException("No placeholders");
    StringBuilder sb = new StringBuilder(number * 2 - 1);
    sb.append("(?");
    for (int i = 1; i < number; i++) {
      sb.append(",?");
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Copies each element with optString, so non-string elements become their string form.
   */
  private List<String> toStringList(JSONArray array) {
    List<String> ret = new ArrayList<>(array.length());
    for (int i = 0; i < array.length(); i++) {
      ret.add(array.optString(i));
    }
    return ret;
  }

  /**
   * Column mapping shared by saveQuestionBatch and saveQuestions. It matches saveQuestion,
   * including the encrypted trunk in QUESTION and the optional columns left unset when absent.
   */
  private ContentValues toContentValues(YQQuestion question) {
    ContentValues questionValues = new ContentValues();
    questionValues.put("_id", question.getId());
    questionValues.put("TYPE", question.getType());
    questionValues.put("SUBJECTIVE", question.getSubjective());
    questionValues.put("QUESTION", AesEncryptor.encrypt(question.getQuestionTrunk()));
    questionValues.put("SELECTIONS",
        AesEncryptor.encrypt(YQGsonUtils.toJson(question.getSelections())));
    questionValues.put("ANSWER",
        AesEncryptor.encrypt(YQGsonUtils.toJson(question.getAnswer())));
    questionValues.put("SCORE", question.getScore());
    questionValues.put("KNOWLEDGE", question.getKnowledge());
    questionValues.put("SOURCES",
        YQGsonUtils.toJson(question.getSources()));
    questionValues.put("MOST_WRONG", question.getMostWrong());
    questionValues.put("ANSWER_NUMBER", question.getAnswerNumber());
    questionValues.put("CORRECT_NUMBER", question.getCorrectNumber());
    questionValues.put("CORRECT_VERSION", question.getVersion());
    questionValues.put("CORRECT_MATERIAL_ID", question.getMaterialId());

    questionValues.put("COLUMN_QUESTION_RENDER_MODE", question.getRenderMode());
    questionValues.put("COLUMN_QUESTION_PARSE_VIDEO_ID", question.getParseVideoId());
    questionValues.put("COLUMN_QUESTION_PARSE_VIDEO_VERSION", question.getParseVideoVersion());
    if (!TextUtils.isEmpty(question.getMaterial())) {
      questionValues.put("CORRECT_MATERIAL", question.getMaterial());
    }
    if (!TextUtils.isEmpty(question.getQuestionTrunk())) {
      questionValues.put("CORRECT_QUESTION_TRUNK",
          AesEncryptor.encrypt(question.getQuestionTrunk()));
    }
    if (question.getControversy() != null) {
      questionValues.put("CONTROVERSY",
          YQGsonUtils.toJson(question.getControversy()));
    }
    return questionValues;
  }

  /**
   * Loads one question by id through readQuestion. It returns null when disabled, when no row
   * matches, or on an exception.
   */
  private YQQuestion findQuestion(long questionId) {
    if (disabled) return null;
    Cursor cursor = null;
    try {
      cursor =
              database.query("QUESTION_ENTITY", null,
                      "_id=?",
                      new String[] { String.valueOf(questionId) }, null, null, null);
      if (cursor.moveToNext()) {
        return readQuestion(cursor);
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
   * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM performs
   * once, on the first getInstance call.
   */
  public static class InstanceHolder {
    public static final QuestionDao INSTANCE = new QuestionDao();

    private InstanceHolder() {}
  }
}
