/*
 * Caches homework data for the signed-in user in local SQLite tables: homework JSON with finished
 * flag, limit time and elapsed time, per-question JSON, a serialized result record, and pending
 * answers not yet finalized. Each read and write adds a USER_ID condition taken from the current
 * user session, so users sharing the device never see each other's rows. Most writes are upserts:
 * an update keyed on the identifying columns, then an insert when no row matched. Every method
 * first checks the clearing flag and returns a default or does nothing while it is set. Database
 * errors are printed and swallowed, so reads fall back to their defaults and writes are silently
 * lost.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.logging.interceptor.Logger;
import app.user.UserSession;

import com.zalravia.logicprocessor.model.course.YQHomeWorkRecord;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from two fields read once from the shared DatabaseCleaner; an instance can be
 * created wherever one is needed.
 */
public class HomeworkDao {

    /**
     * Database helper shared through DatabaseCleaner, so all instances open the same database
     * files.
     */
    private QuestionBankDbHelper dbHelper;
    // While set, every read returns an empty result and every write is skipped
    private boolean clearing;

    public HomeworkDao() {
        // Both values are read only here, so a DAO built before clearing starts keeps reading and
        // writing; one built during clearing stays inert for its whole life.
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        clearing = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Builds a parenthesized list of SQL bind markers for an IN clause, e.g. len 3 gives
     * "(?,?,?)"; len 1 gives "(?)".
     */
    private String makePlaceholders(int len) {
        // Zero or negative counts would produce "()", which SQLite rejects as an IN list, so they
        // raise an exception instead.
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("(?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Removes the stored result record for one homework id for the current user; the row is the
     * one written by saveHomeworkRecord.
     */
    public void deleteRecord(int id) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.delete("TABLE_OBJECT_HOMEWORK_RECORD", "COLUMN_OBJECT_HOMEWORK_RECORD_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every pending answer of a homework for the current user, whatever their chapter and
     * level, so rows from both savePendingRecord and savePendingRecordByLevel go.
     */
    public void deletePendingRecords(int objectId) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.delete("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Narrower than deletePendingRecords: only pending answers saved with this exact chapter and
     * level, as written by savePendingRecordByLevel, are removed.
     */
    public void deletePendingByLevel(int objectId, int chapterId, int levelId) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.delete("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", "COLUMN_OBJECT_HOMEWORK_ID=? AND CHAPTER_ID=? AND LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(chapterId), String.valueOf(levelId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row exists, when clearing, or when the stored JSON cannot be parsed, so
     * callers must handle null.
     */
    public YQHomework getHomework(int id) {
        if (clearing) {
            return null;
        }

        YQHomework homework = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_OBJECT_HOMEWORK", new String[]{"COLUMN_OBJECT_HOMEWORK_DATA_JSON", "COLUMN_OBJECT_HOMEWORK_FINISHED"},
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?", new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            // Only the first matching row is used; the loop breaks after one pass.
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("COLUMN_OBJECT_HOMEWORK_DATA_JSON")));
                int is_finished = cursor.getInt(cursor.getColumnIndex("COLUMN_OBJECT_HOMEWORK_FINISHED"));
                homework = YQGsonUtils.fromJson(json, YQHomework.class);
                // The finished column wins over any flag inside the stored JSON, because
                // markFinished updates only the column and leaves the JSON as saved.
                homework.setIsFinished(is_finished);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return homework;
    }

    /**
     * Zero means either no limit stored, no row, clearing, or a read error; callers cannot tell
     * these apart.
     */
    public int getLimitTime(int objectId) {
        if (clearing) {
            return 0;
        }

        int limitTime = 0;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_OBJECT_HOMEWORK", new String[]{"COLUMN_OBJECT_HOMEWORK_LIMIT_TIME"},
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?", new String[]{String.valueOf(objectId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                limitTime = cursor.getInt(cursor.getColumnIndex("COLUMN_OBJECT_HOMEWORK_LIMIT_TIME"));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return limitTime;
    }

    /**
     * Looks up the row written by saveLimitTime, which uses the level id as its homework id, so
     * only levelId is bound; objectId and chapterId do not affect the result.
     */
    public int getLimitTimeByLevel(int objectId, int chapterId, int levelId) {
        if (clearing) {
            return 0;
        }

        int limitTime = 0;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_OBJECT_HOMEWORK", new String[]{"COLUMN_OBJECT_HOMEWORK_LIMIT_TIME"},
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?", new String[]{String.valueOf(levelId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                limitTime = cursor.getInt(cursor.getColumnIndex("COLUMN_OBJECT_HOMEWORK_LIMIT_TIME"));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return limitTime;
    }

    /**
     * Never returns null: an empty record comes back when clearing, when no row matches or when no
     * stored JSON parses.
     */
    public YQHomeWorkRecord getHomeworkRecord(int objectId) {
        if (clearing) {
            return new YQHomeWorkRecord();
        }

        YQHomeWorkRecord record = new YQHomeWorkRecord();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_OBJECT_HOMEWORK_RECORD", null,
                    "USER_ID=? AND COLUMN_OBJECT_HOMEWORK_RECORD_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(objectId)}, null, null, null);
            // Every matching row is visited and the last one with parsable JSON wins; a row with a
            // null or malformed JSON string keeps whatever record was set before it.
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("COLUMN_OBJECT_HOMEWORK_RECORD_JSON"));

                if (json != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        record = YQGsonUtils.fromJson(jsonObject, YQHomeWorkRecord.class);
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

        return record;
    }

    /**
     * Reads the value written by updateElapsedTime; zero when there is no row or the column was
     * never set.
     */
    public long getElapsedTime(int id) {
        if (clearing) {
            return 0;
        }

        long elapsedTime = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_OBJECT_HOMEWORK", new String[]{"COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME"},
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?", new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                elapsedTime = cursor.getLong(cursor.getColumnIndex("COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME"));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return elapsedTime;
    }

    /**
     * Returns questions in the cursor's order, which is unspecified because no ORDER BY is given.
     */
    public ArrayList<YQQuestion> getQuestions(int id) {

        ArrayList<YQQuestion> questions = new ArrayList<>();
        if (clearing) {
            return questions;
        }

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query("TABLE_OBJECT_HOMEWORK_QUESTION", new String[]{"TABLE_OBJECT_HOMEWORK_QUESTION_JSON"},
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            // A malformed JSON row throws out of the loop, so the list holds only the questions
            // parsed before it and the rest are dropped.
            while (cursor.moveToNext()) {
                JSONObject qJson = new JSONObject(cursor.getString(cursor.getColumnIndex("TABLE_OBJECT_HOMEWORK_QUESTION_JSON")));
                YQQuestion question = YQGsonUtils.fromJson(qJson, YQQuestion.class);
                questions.add(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return questions;
    }

    /**
     * Rebuilds one question per pending row of the homework, with the answer, correctness, answer
     * time and timeout copied from the row; rows saved with or without chapter and level are all
     * included.
     */
    public List<YQQuestion> getPendingAnswers(int id) {
        List<YQQuestion> pl = new ArrayList<>();
        if (clearing) {
            return pl;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", null, "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                YQQuestion userAnswer = new YQQuestion();
                int question_id = cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                userAnswer.setId(question_id);
                String answer = cursor.getString(cursor.getColumnIndex("ANSWER"));


                List<String> answers = new ArrayList<>();

                // Stored answers may be a nested or a flat JSON array; both are flattened into one list
                try {
                    // Example: a stored value of [["a","b"],["c"]] is flattened to ["a","b","c"]
                    // and serialized back as a flat JSON array.
                    String[][] answers2D = YQGsonUtils.fromJson(answer, String[][].class);
                    for (int i = 0; i < answers2D.length; i++) {
                        String[] temp = answers2D[i];


                        answers.addAll(Arrays.asList(temp));
                    }

                    answer = YQGsonUtils.toJson(answers);
                } catch (Exception e) {
                    try {
                        String[] answers1D = YQGsonUtils.fromJson(answer, String[].class);


                        answers.addAll(Arrays.asList(answers1D));
                        answer = YQGsonUtils.toJson(answers);
                    } catch (Exception e3) {
                    }
                }

                userAnswer.setUserAnswer(answer);
                userAnswer.setCorrect(cursor.getInt(cursor.getColumnIndex("CORRECT")));
                userAnswer.setAnswerTime(cursor.getLong(cursor.getColumnIndex("ANSWER_TIME")));
                // ANSWER_TIME feeds the elapsed time as well, narrowed from long to int;
                // getPendingQuestions does not set this field.
                userAnswer.getUser_answer().setElapsedTime((int) cursor.getLong(cursor.getColumnIndex("ANSWER_TIME")));
                userAnswer.getUser_answer().setTimeout(cursor.getInt(cursor.getColumnIndex("TIME_OUT")));
                pl.add(userAnswer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return pl;
    }

    /**
     * Upsert of the homework JSON and its finished flag; limit and elapsed time columns are not in
     * the values, so an update keeps their existing contents.
     */
    public void saveHomework(YQHomework homework, int courseId, int lessonId) {
        if (clearing) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_ID", homework.getId());
            contentValues.put("COLUMN_OBJECT_HOMEWORK_COURSE_ID", courseId);
            contentValues.put("USER_ID", UserSession.getInstance().getId());
            contentValues.put("COLUMN_OBJECT_HOMEWORK_LESSON_ID", lessonId);
            // Written as its own column too, because getHomework reads the flag from this column
            // rather than from the JSON.
            contentValues.put("COLUMN_OBJECT_HOMEWORK_FINISHED", homework.getIsFinished());
            contentValues.put("COLUMN_OBJECT_HOMEWORK_DATA_JSON", YQGsonUtils.toJson(homework));
            int updateCount = db.update("TABLE_OBJECT_HOMEWORK", contentValues,
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?", new String[]{String.valueOf(homework.getId()), String.valueOf(UserSession.getInstance().getId())});
            // A count of zero means no row for this id and user yet, so a new one is inserted with
            // the same values.
            if (updateCount <= 0) {
                db.insert("TABLE_OBJECT_HOMEWORK", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each question under the homework id and question id in one transaction; a null list
     * does nothing and an empty list commits nothing.
     */
    public void saveQuestions(ArrayList<YQQuestion> questions, int objectId, int courseId) {
        if (clearing) {
            return;
        }

        if (questions == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Serializes concurrent calls on the same DAO instance so their transactions do not
        // interleave on the shared connection.
        synchronized (this) {
            try {
                db.beginTransaction();
                for (YQQuestion question : questions) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("COLUMN_OBJECT_HOMEWORK_ID", objectId);
                    contentValues.put("USER_ID", UserSession.getInstance().getId());
                    contentValues.put("COLUMN_OBJECT_HOMEWORK_COURSE_ID", courseId);
                    contentValues.put("TABLE_OBJECT_HOMEWORK_QUESTION_ID", question.getId());
                    contentValues.put("TABLE_OBJECT_HOMEWORK_QUESTION_JSON", YQGsonUtils.toJson(question));
                    // Each question is matched by homework id, question id and user, so saving the
                    // same question again replaces its JSON instead of adding a duplicate.
                    int updateCount = db.update("TABLE_OBJECT_HOMEWORK_QUESTION", contentValues,
                            "COLUMN_OBJECT_HOMEWORK_ID=? AND TABLE_OBJECT_HOMEWORK_QUESTION_ID=?AND  USER_ID=?",
                            new String[]{String.valueOf(objectId), String.valueOf(question.getId()), String.valueOf(UserSession.getInstance().getId())});
                    if (updateCount <= 0) {
                        db.insert("TABLE_OBJECT_HOMEWORK_QUESTION", null, contentValues);
                    }
                }
                // Reached only if every row succeeded; when any update or insert throws, this is
                // skipped and endTransaction rolls back all rows of the call.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Must always run after beginTransaction, or the database stays inside an open
                    // transaction; hence it sits in finally.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same row-to-question rebuild as getPendingAnswers, limited to one chapter and level,
     * matching rows saved by savePendingRecordByLevel.
     */
    public List<YQQuestion> getPendingQuestions(int objectId, int chapterId, int realLevelId) {
        List<YQQuestion> pl = new ArrayList<>();
        if (clearing) {
            return pl;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", null,
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND CHAPTER_ID=? AND LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(chapterId), String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                YQQuestion userAnswer = new YQQuestion();
                int question_id = cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                userAnswer.setId(question_id);
                String answer = cursor.getString(cursor.getColumnIndex("ANSWER"));


                List<String> answers = new ArrayList<>();

                // Stored answers may be a nested or a flat JSON array; both are flattened into one list
                try {
                    String[][] answers2D = YQGsonUtils.fromJson(answer, String[][].class);
                    for (int i = 0; i < answers2D.length; i++) {
                        String[] temp = answers2D[i];


                        answers.addAll(Arrays.asList(temp));
                    }

                    answer = YQGsonUtils.toJson(answers);
                } catch (Exception e) {
                    try {
                        String[] answers1D = YQGsonUtils.fromJson(answer, String[].class);


                        answers.addAll(Arrays.asList(answers1D));
                        answer = YQGsonUtils.toJson(answers);
                    } catch (Exception e3) {
                    }
                }

                userAnswer.setUserAnswer(answer);
                userAnswer.setCorrect(cursor.getInt(cursor.getColumnIndex("CORRECT")));
                userAnswer.setAnswerTime(cursor.getLong(cursor.getColumnIndex("ANSWER_TIME")));
                // Unlike getPendingAnswers, no elapsed time is copied into the user answer here.
                userAnswer.getUser_answer().setTimeout(cursor.getInt(cursor.getColumnIndex("TIME_OUT")));
                pl.add(userAnswer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return pl;
    }

    /**
     * True when at least one pending answer of the homework exists for the current user, counting
     * rows with or without chapter and level.
     */
    public boolean hasPendingRecords(int objectId) {
        if (clearing) {
            return false;
        }

        boolean hasPending = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", null, "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            // moveToNext returns true only if the cursor has a first row, so no row count is
            // needed.
            hasPending = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return hasPending;
    }

    /**
     * Update only: if the homework was never saved there is no row, and nothing is recorded.
     */
    public void markFinished(int objectId) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_FINISHED", 1);
            db.update("TABLE_OBJECT_HOMEWORK", contentValues, "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Update only; a homework without a saved row gets no limit time stored, and getLimitTime then
     * keeps returning zero.
     */
    public void updateLimitTime(int objectId, int limitTime) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_LIMIT_TIME", limitTime);
            db.update("TABLE_OBJECT_HOMEWORK", contentValues, "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts a per-level limit row whose homework id is the level id, e.g. objectId 7, chapter 2,
     * level 15 writes a row with homework id 15 and level 15; objectId is not stored.
     */
    public void saveLimitTime(int objectId, int chapterId, int realLevelId, int limitTime) {
        // Logged before the clearing check, so the message appears even when the write is skipped.
        Logger.logInfo("updateHomeworkLimitTime" + limitTime);
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_LIMIT_TIME", limitTime);
            contentValues.put("COLUMN_OBJECT_HOMEWORK_ID", realLevelId);
            contentValues.put("CHAPTER_ID", chapterId);
            contentValues.put("LEVEL_ID", realLevelId);
            contentValues.put("USER_ID", UserSession.getInstance().getId());
            int result = db.update("TABLE_OBJECT_HOMEWORK", contentValues, "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId())});

            // No existing row for this level and user, so a new one is inserted carrying chapter
            // and level, which updateElapsedTimeByLevel then matches.
            if (result == 0) {
                db.insert("TABLE_OBJECT_HOMEWORK", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the serialized record under the homework id and user; getHomeworkRecord reads it
     * back and deleteRecord removes it.
     */
    public void saveHomeworkRecord(YQHomeWorkRecord record, int id) {
        if (clearing) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_RECORD_ID", id);
            contentValues.put("USER_ID", UserSession.getInstance().getId());
            contentValues.put("COLUMN_OBJECT_HOMEWORK_RECORD_JSON", YQGsonUtils.toJson(record));
            int updateCount = db.update("TABLE_OBJECT_HOMEWORK_RECORD", contentValues,
                    "COLUMN_OBJECT_HOMEWORK_RECORD_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())});
            if (updateCount <= 0) {
                db.insert("TABLE_OBJECT_HOMEWORK_RECORD", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update only, and it matches rows carrying chapter and level values. Rows created by
     * saveLimitTime use realLevelId as the homework id, so realLevelId is bound to that column and
     * objectId is not used in the query.
     */
    public void updateElapsedTimeByLevel(int objectId, int chapterId, int realLevelId, long elapsed_time) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME", elapsed_time);
            // A row without the given chapter and level, such as one written only by saveHomework,
            // is not touched, and no row is inserted when none matches.
            db.update("TABLE_OBJECT_HOMEWORK", contentValues,
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND CHAPTER_ID=? AND LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(realLevelId), String.valueOf(chapterId), String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update only, keyed on homework id and user; the value is what getElapsedTime returns later.
     */
    public void updateElapsedTime(int objectId, long elapsedTime) {
        if (clearing) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_ELAPSED_TIME", elapsedTime);
            db.update("TABLE_OBJECT_HOMEWORK", contentValues, "COLUMN_OBJECT_HOMEWORK_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One pending answer per homework, question and user: answering the same question again
     * overwrites the earlier row instead of adding another.
     */
    public void savePendingRecord(int objectId, long qid, String answer, int isCorrect, long answerTime, int timeout) {
        if (clearing) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_ID", objectId);
            contentValues.put("QUESTION_ID", qid);
            // Stored as given; the readers accept a nested or flat JSON array of strings here and
            // pass anything else through unchanged.
            contentValues.put("ANSWER", answer);
            contentValues.put("CORRECT", isCorrect);
            contentValues.put("ANSWER_TIME", answerTime);
            contentValues.put("TIME_OUT", timeout);
            contentValues.put("USER_ID", UserSession.getInstance().getId());
            int updateCount = db.update("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", contentValues,
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND QUESTION_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(qid), String.valueOf(UserSession.getInstance().getId())});
            if (updateCount <= 0) {
                db.insert("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like savePendingRecord but keyed also on chapter and level, so the same question answered in
     * two levels gives two separate rows.
     */
    public void savePendingRecordByLevel(int objectId, long qid, String answer, int isCorrect, long answerTime, int timeout,
                                         int chapterId, int realLevelId) {
        if (clearing) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_OBJECT_HOMEWORK_ID", objectId);
            contentValues.put("QUESTION_ID", qid);
            contentValues.put("ANSWER", answer);
            contentValues.put("CORRECT", isCorrect);
            contentValues.put("ANSWER_TIME", answerTime);
            contentValues.put("TIME_OUT", timeout);
            contentValues.put("USER_ID", UserSession.getInstance().getId());
            contentValues.put("CHAPTER_ID", chapterId);
            contentValues.put("LEVEL_ID", realLevelId);
            int updateCount = db.update("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", contentValues,
                    "COLUMN_OBJECT_HOMEWORK_ID=? AND QUESTION_ID=? AND CHAPTER_ID=? AND LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(objectId), String.valueOf(qid), String.valueOf(chapterId), String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId())});
            // No row for this question in this chapter and level yet, so one is inserted that
            // deletePendingByLevel and getPendingQuestions can find.
            if (updateCount <= 0) {
                db.insert("TABLE_OBJECT_HOMEWORK_PENDING_RECORD", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
