/*
 * Caches answers to questions in TABLE_SUBJECT_QUESTION_ANSWER, one row per question id and type,
 * holding a long text answer, selected photos as JSON, a submit flag and an upload flag. Each
 * instance reads the database helper and the disabled flag from DatabaseCleaner once, when
 * constructed, so only a new instance sees a changed clearing state; while disabled, writes and
 * deletes do nothing, loads leave the question as it is and hasAnswers returns false. The three
 * save methods share an update-then-insert under a static lock and differ only in whether they
 * overwrite the submit and upload columns. The two load methods copy a stored row back into a
 * YQQuestion, and updateUpload changes only the upload flag. Errors are printed and swallowed.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.List;

import org.json.JSONArray;

public class SubjectAnswerStore {

  /**
   * Static, so saves and upload updates serialize across all instances, not just within one.
   */
  private static final Object lock = new Object();
  private QuestionBankDbHelper databaseHelper;
  /**
   * Fixed at construction; later clearing is not noticed by an existing instance.
   */
  private boolean disabled;

  public SubjectAnswerStore() {
    databaseHelper = DatabaseCleaner.getInstance().getDbHelper();
    disabled = DatabaseCleaner.getInstance().isClearing();
  }

  /** Whether any question with render mode 3 has a stored answer of type 2 that is not yet uploaded. */
  public boolean hasAnswers(List<YQQuestion> questions){
    if (disabled) {
      return false;
    }
    // The list must not be null, since iteration happens outside any try block.
    for (YQQuestion question : questions) {
      if (question.getRenderMode() != 3) {
        continue;
      }
      SQLiteDatabase database = databaseHelper.getReadableDatabase();
      Cursor cursor = null;
      try {
        // One query per question; the filter pins upload to 0 and type to 2, so a row with upload
        // 1 or another type does not count.
        cursor =
            database.query(
                "TABLE_SUBJECT_QUESTION_ANSWER",
                new String[] {
                  "COLUMN_SUBJECT_QUESTION_ID",
                  "COLUMN_SUBJECT_QUESTION_TYPE",
                  "COLUMN_SUBJECT_QUESTION_LONG_ANSWER",
                  "COLUMN_SUBJECT_QUESTION_IMG",
                  "COLUMN_SUBJECT_QUESTION_SUBMIT"
                },
                "COLUMN_SUBJECT_QUESTION_ID =? AND COLUMN_SUBJECT_QUESTION_UPLOAD =? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
                new String[] {
                  String.valueOf(question.getId()),
                  String.valueOf(0),
                  String.valueOf(2)
                },
                null,
                null,
                null);
        // The first matching row ends the whole search; the finally block still closes the cursor
        // on this return.
        while (cursor.moveToNext()) {
          return true;
        }
      } catch (Exception e) {
        // A failed query for one question is printed and the loop moves on to the next question.
        e.printStackTrace();
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
    }
    return false;
  }

  public void updateUpload(int id, int type, int isUpload) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    synchronized (lock) {
      try {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("COLUMN_SUBJECT_QUESTION_ID", id);
        values.put("COLUMN_SUBJECT_QUESTION_TYPE", type);
        values.put("COLUMN_SUBJECT_QUESTION_UPLOAD", isUpload);
        // No insert follows, so if no row exists for this id and type the call has no effect.
        database.update(
            "TABLE_SUBJECT_QUESTION_ANSWER",
            values,
            "COLUMN_SUBJECT_QUESTION_ID=? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
            new String[] {String.valueOf(id), String.valueOf(type)});
        database.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        database.endTransaction();
      }
    }
  }

  public void saveAnswer(
      int id,
      int type,
      String longAnswer,
      int submit,
      int isUpload,
      List<LocalMedia> selectPhoto) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    synchronized (lock) {
      try {
        // Photos are serialized to JSON text before the transaction starts, stored in the IMG
        // column and parsed back by the load methods.
        String photo = YQGsonUtils.toJson(selectPhoto);
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("COLUMN_SUBJECT_QUESTION_ID", id);
        values.put("COLUMN_SUBJECT_QUESTION_TYPE", type);
        values.put("COLUMN_SUBJECT_QUESTION_LONG_ANSWER", longAnswer);
        values.put("COLUMN_SUBJECT_QUESTION_IMG", photo);
        values.put("COLUMN_SUBJECT_QUESTION_SUBMIT", submit);
        values.put("COLUMN_SUBJECT_QUESTION_UPLOAD", isUpload);
        // Update first; 0 changed rows means no answer exists yet. Saving question 7 type 2 twice
        // inserts on the first call and updates the same row on the second.
        int row =
            database.update(
                "TABLE_SUBJECT_QUESTION_ANSWER",
                values,
                "COLUMN_SUBJECT_QUESTION_ID=? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
                new String[] {String.valueOf(id), String.valueOf(type)});
        if (row <= 0) {
          database.insert("TABLE_SUBJECT_QUESTION_ANSWER", null, values);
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
   * Leaves the upload column out of the values, so an update keeps the row's existing upload flag.
   */
  public void saveAnswerWithoutUpload(
      int id, int type, String longAnswer, int submit, List<LocalMedia> selectPhoto) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    synchronized (lock) {
      try {
        String photo = YQGsonUtils.toJson(selectPhoto);
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("COLUMN_SUBJECT_QUESTION_ID", id);
        values.put("COLUMN_SUBJECT_QUESTION_TYPE", type);
        values.put("COLUMN_SUBJECT_QUESTION_LONG_ANSWER", longAnswer);
        values.put("COLUMN_SUBJECT_QUESTION_IMG", photo);
        values.put("COLUMN_SUBJECT_QUESTION_SUBMIT", submit);
        int row =
            database.update(
                "TABLE_SUBJECT_QUESTION_ANSWER",
                values,
                "COLUMN_SUBJECT_QUESTION_ID=? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
                new String[] {String.valueOf(id), String.valueOf(type)});
        if (row <= 0) {
          database.insert("TABLE_SUBJECT_QUESTION_ANSWER", null, values);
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
   * Leaves both submit and upload out of the values, so an update changes only the text and photos
   * and keeps the row's flags.
   */
  public void saveAnswerWithoutSubmitOrUpload(
      int id, int type, String longAnswer, List<LocalMedia> selectPhoto) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    synchronized (lock) {
      try {
        String photo = YQGsonUtils.toJson(selectPhoto);
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("COLUMN_SUBJECT_QUESTION_ID", id);
        values.put("COLUMN_SUBJECT_QUESTION_TYPE", type);
        values.put("COLUMN_SUBJECT_QUESTION_LONG_ANSWER", longAnswer);
        values.put("COLUMN_SUBJECT_QUESTION_IMG", photo);
        int row =
            database.update(
                "TABLE_SUBJECT_QUESTION_ANSWER",
                values,
                "COLUMN_SUBJECT_QUESTION_ID=? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
                new String[] {String.valueOf(id), String.valueOf(type)});
        if (row <= 0) {
          database.insert("TABLE_SUBJECT_QUESTION_ANSWER", null, values);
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
   * Matches on the upload flag too, so a row whose flag differs from isUpload is not loaded.
   */
  public void loadAnswer(int id, int type, int isUpload, YQQuestion question) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor =
          database.query(
              "TABLE_SUBJECT_QUESTION_ANSWER",
              new String[] {
                "COLUMN_SUBJECT_QUESTION_ID",
                "COLUMN_SUBJECT_QUESTION_TYPE",
                "COLUMN_SUBJECT_QUESTION_LONG_ANSWER",
                "COLUMN_SUBJECT_QUESTION_IMG",
                "COLUMN_SUBJECT_QUESTION_SUBMIT",
                "COLUMN_SUBJECT_QUESTION_UPLOAD"
              },
              "COLUMN_SUBJECT_QUESTION_ID =? AND COLUMN_SUBJECT_QUESTION_UPLOAD =? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
              new String[] {String.valueOf(id), String.valueOf(isUpload), String.valueOf(type)},
              null,
              null,
              null);
      // Only the first matching row is used.
      if (cursor.moveToNext()) {
        String longAnswer =
            cursor.getString(cursor.getColumnIndex("COLUMN_SUBJECT_QUESTION_LONG_ANSWER"));
        String imgList = cursor.getString(cursor.getColumnIndex("COLUMN_SUBJECT_QUESTION_IMG"));
        int isSubmit = cursor.getInt(cursor.getColumnIndex("COLUMN_SUBJECT_QUESTION_SUBMIT"));
        // Parsing happens before any setter runs, so if the photo JSON cannot be parsed the
        // exception is printed and the question is left unchanged.
        JSONArray json = new JSONArray(imgList);
        List<LocalMedia> selectPhotoList = YQGsonUtils.fromJson(json, LocalMedia.class);
        // The question must already hold a user answer object; otherwise the exception is caught
        // and printed after nothing is set.
        question.getUser_answer().setLongAnswer(longAnswer);
        question.getUser_answer().setSelectPhoto(selectPhotoList);
        // The stored submit value is an int; only 1 counts as submitted, any other value sets
        // false.
        question.setAnswerSubmit(isSubmit == 1);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /**
   * Ignores the upload flag, so the stored answer loads whether or not it has been uploaded.
   */
  public void loadAnswerWithoutUpload(int id, int type, YQQuestion question) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor =
          database.query(
              "TABLE_SUBJECT_QUESTION_ANSWER",
              new String[] {
                "COLUMN_SUBJECT_QUESTION_ID",
                "COLUMN_SUBJECT_QUESTION_TYPE",
                "COLUMN_SUBJECT_QUESTION_LONG_ANSWER",
                "COLUMN_SUBJECT_QUESTION_IMG",
                "COLUMN_SUBJECT_QUESTION_SUBMIT",
                "COLUMN_SUBJECT_QUESTION_UPLOAD"
              },
              "COLUMN_SUBJECT_QUESTION_ID =? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
              new String[] {String.valueOf(id), String.valueOf(type)},
              null,
              null,
              null);
      if (cursor.moveToNext()) {
        String longAnswer =
            cursor.getString(cursor.getColumnIndex("COLUMN_SUBJECT_QUESTION_LONG_ANSWER"));
        String imgList = cursor.getString(cursor.getColumnIndex("COLUMN_SUBJECT_QUESTION_IMG"));
        int isSubmit = cursor.getInt(cursor.getColumnIndex("COLUMN_SUBJECT_QUESTION_SUBMIT"));
        JSONArray json = new JSONArray(imgList);
        List<LocalMedia> selectPhotoList = YQGsonUtils.fromJson(json, LocalMedia.class);
        question.getUser_answer().setLongAnswer(longAnswer);
        question.getUser_answer().setSelectPhoto(selectPhotoList);
        question.setAnswerSubmit(isSubmit == 1);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /**
   * Removes the answer for this id and type whatever its upload state.
   */
  public void deleteAnswer(int id, int type) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getReadableDatabase();

    try {
      database.delete(
          "TABLE_SUBJECT_QUESTION_ANSWER",
          "COLUMN_SUBJECT_QUESTION_ID =? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
          new String[] {String.valueOf(id), String.valueOf(type)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes the row only if its upload flag matches; for example deleteAnswerByUpload(7, 2, 0)
   * deletes the answer to question 7 type 2 only while it is not yet uploaded.
   */
  public void deleteAnswerByUpload(int id, int type, int isUpload) {
    if (disabled) {
      return;
    }
    SQLiteDatabase database = databaseHelper.getReadableDatabase();
    try {
      database.delete(
          "TABLE_SUBJECT_QUESTION_ANSWER",
          "COLUMN_SUBJECT_QUESTION_ID =? AND COLUMN_SUBJECT_QUESTION_UPLOAD =? AND COLUMN_SUBJECT_QUESTION_TYPE =? ",
          new String[] {String.valueOf(id), String.valueOf(isUpload), String.valueOf(type)});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
