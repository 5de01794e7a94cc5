/*
 * Stores and reads per-user answer records and question-to-level mappings in a local SQLite
 * database, and turns the records into JSON upload payloads. Every public method first checks a
 * flag read from DatabaseCleaner at construction. While that flag is set, it returns an empty or
 * null result or does nothing. saveAnswer marks rows pending; saveExercises and the two reset
 * methods mark rows idle. getPendingBatch and getBatch group the records into a {"batch": [...]}
 * object built with queryAnswerArray. getQuestions resolves ids and indexes from
 * QUESTION_RELATION_SHIP and then reads QUESTION_ENTITY rows through QuestionDao.
 */
package app.cache;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.LongSparseArray;

import com.zalravia.logicprocessor.model.mission.YQMapLevelQuestions;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.user.UserSession;

public class AnswerRecordDao {

    /**
     * Values stored in the STATUS column: saveAnswer writes pending rows, which getPendingBatch
     * and hasPendingExercise look for, while saveExercises, resetAllStatus and resetStatus write
     * idle.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PENDING = 1;

    private QuestionBankDbHelper dbHelper;
    /**
     * Read only once, in the constructor, so an instance created while a clear is in progress
     * stays disabled for its whole life, and one created earlier never notices a later clear.
     */
    private boolean disabled;

    public AnswerRecordDao() {
        // The helper comes from the DatabaseCleaner singleton, so every instance of this DAO works
        // on the same database.
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Reads one question by _id and stamps it with the given index. It returns the first row
     * QuestionDao can parse, or null if no row parses or the query throws. There is no disabled
     * check here; its only caller, getQuestions, has already done it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private YQQuestion queryQuestion(long id, int index) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "QUESTION_ENTITY",
                    null,
                    "_id =? ",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                YQQuestion question = QuestionDao.getInstance().readQuestion(cursor);
                if (question != null) {
                    question.setIndex(index);
                    return question;
                }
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
     * Keys are question ids and values are their indexes. All ids go into one IN query, and each
     * parsed question gets back the index stored for its id. Questions are returned in cursor
     * order; nothing here sorts them by index.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private ArrayList<YQQuestion> queryQuestions(LongSparseArray<Integer> idsAndIndexes) {
        ArrayList<YQQuestion> questions = new ArrayList<>();
        if (disabled) {
            return questions;
        }
        int idCount = idsAndIndexes.size();
        String[] ids = new String[idCount];
        for (int i = 0; i < idCount; i++) {
            ids[i] = String.valueOf(idsAndIndexes.keyAt(i));
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "QUESTION_ENTITY",
                    null,
                    "_id IN " + buildPlaceholders(idCount),
                    ids,
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                YQQuestion question = QuestionDao.getInstance().readQuestion(cursor);
                if (question != null) {
                    //noinspection ConstantConditions
                    question.setIndex(idsAndIndexes.get(question.getId(), 0));
                    questions.add(question);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return questions;
    }

    /**
     * Returns only the correct answers (CORRECT == 1) for one map, level, user and type, each as
     * {"id", "correct", "elapsed_time"}. STATUS is not filtered, so idle rows are included as well
     * as pending ones. Callers treat an empty array as a signal to skip the group.
     */
    private JSONArray queryAnswerArray(String type, int realLevelId, int mapId) {
        JSONArray answers = new JSONArray();
        if (disabled) {
            return answers;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            cursor = db.query(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    null,
                    "MAP_ID=? AND REAL_LEVEL_ID=? AND USER_ID=? AND TYPE=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId()), type},
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                JSONObject answer = new JSONObject();

                int id = cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                int correct = cursor.getInt(cursor.getColumnIndex("CORRECT"));
                int elapsedTime = cursor.getInt(cursor.getColumnIndex("ELAPSED_TIME"));

                if (correct == 1) {
                    answer.put("id", id);
                    answer.put("correct", correct);
                    answer.put("elapsed_time", elapsedTime);
                    answers.put(answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return answers;
    }

    /**
     * Builds one ExerciseBean holding every record of the given type for this level and user,
     * across all maps and whatever their correctness. If disabled or if the query throws, the bean
     * comes back without type or data set.
     */
    private YQMapLevelQuestions.ExerciseBean queryExercise(String type, int realLevelId) {
        YQMapLevelQuestions.ExerciseBean exercise = new YQMapLevelQuestions.ExerciseBean();
        if (disabled) {
            return exercise;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    null,
                    "REAL_LEVEL_ID=? AND USER_ID=? AND TYPE=?",
                    new String[]{String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId()), type},
                    null,
                    null,
                    null
            );
            // Presized to the row count so the list does not grow while it is filled.
            List<YQMapLevelQuestions.ExerciseBean.DataBean> answers = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                YQMapLevelQuestions.ExerciseBean.DataBean bean = new YQMapLevelQuestions.ExerciseBean.DataBean();

                bean.setId(cursor.getInt(cursor.getColumnIndex("QUESTION_ID")));
                bean.setCorrect(cursor.getInt(cursor.getColumnIndex("CORRECT")));
                bean.setElapsedTime(cursor.getInt(cursor.getColumnIndex("ELAPSED_TIME")));

                answers.add(bean);
            }
            exercise.setType(type);
            exercise.setData(answers);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exercise;
    }

    /**
     * Produces a parenthesised list of count question marks, e.g. 3 gives "(?,?,?)". The capacity
     * is only an initial size; the builder grows as needed. A count below 1 throws.
     */
    private String buildPlaceholders(int count) {
        if (count < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder stringBuilder = new StringBuilder(count * 2 - 1);
            stringBuilder.append("(?");
            for (int i = 1; i < count; i++) {
                stringBuilder.append(",?");
            }
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * Upserts one answer keyed on map, level, user and question, and marks it pending so
     * getPendingBatch will include it. TYPE is not part of the key, so saving the same question
     * under another type overwrites the stored type. Exceptions are printed and swallowed.
     */
    public void saveAnswer(int mapId, int realLevelId, long questionId, String type, int correct, int elapsedTime) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues answerRecord = new ContentValues();
            answerRecord.put("MAP_ID", mapId);
            answerRecord.put("REAL_LEVEL_ID", realLevelId);
            answerRecord.put("QUESTION_ID", questionId);
            answerRecord.put("CORRECT", correct);
            answerRecord.put("TYPE", type);
            answerRecord.put("ELAPSED_TIME", elapsedTime);
            answerRecord.put("STATUS", STATUS_PENDING);
            answerRecord.put("USER_ID", UserSession.getInstance().getId());

            int row = db.update(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    answerRecord,
                    "MAP_ID=? AND REAL_LEVEL_ID=? AND USER_ID=? AND QUESTION_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId()), String.valueOf(questionId)});
            // Zero updated rows means no record matched the key, so a new one is inserted.
            // CONFLICT_REPLACE makes SQLite delete any row that breaks a uniqueness constraint
            // instead of failing the insert.
            if (row == 0) {
                db.insertWithOnConflict(
                        "INTERVIEW_QUESTION_ANSWER_RECORD",
                        null,
                        answerRecord,
                        SQLiteDatabase.CONFLICT_REPLACE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one ExerciseBean per distinct TYPE recorded for this level and user, across all
     * maps. Each bean's rows are fetched by a nested queryExercise call while this cursor is still
     * open.
     */
    public List<YQMapLevelQuestions.ExerciseBean> getExercises(int realLevelId) {
        List<YQMapLevelQuestions.ExerciseBean> exercises = new ArrayList<>();
        if (disabled) {
            return exercises;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    null,
                    "REAL_LEVEL_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId())},
                    "TYPE",
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                exercises.add(queryExercise(type, realLevelId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exercises;
    }

    /**
     * Groups pending rows by map, level and type, and adds an entry with the group's correct
     * answers for each group that has any. When nothing is pending, the result is {"batch": []}.
     * STATUS is not changed here; rows stay pending until saveExercises, resetStatus or
     * resetAllStatus sets them idle.
     */
    public JSONObject getPendingBatch() {
        if (disabled) {
            return null;
        }
        JSONArray batches = new JSONArray();
        JSONObject batch = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    null,
                    "STATUS=? AND USER_ID=?",
                    new String[]{String.valueOf(STATUS_PENDING), String.valueOf(UserSession.getInstance().getId())},
                    "MAP_ID , REAL_LEVEL_ID , TYPE",
                    null,
                    null
            );
            while (cursor.moveToNext()) {

                int mapId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));

                // The answers for a group are fetched without a STATUS filter, so a group with
                // even one pending row contributes all of its correct answers, including idle
                // ones.
                JSONArray answers = queryAnswerArray(type, realLevelId, mapId);
                if (answers.length() != 0) {
                    batch = new JSONObject();
                    batch.put("map_id", mapId);
                    batch.put("real_level_id", realLevelId);
                    batch.put("type", type);
                    batch.put("data", answers);

                    batches.put(batch);
                }
            }
            // The same variable is reused for the outer wrapper, so a successful run returns the
            // wrapper rather than the last group entry.
            batch = new JSONObject();
            batch.put("batch", batches);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return batch;
    }

    /**
     * Builds the same {"batch": [...]} shape as getPendingBatch, but for one map and level
     * regardless of status, with one entry per type that has correct answers. total_question_count
     * is added only when totalQuestion is non-zero; 0 leaves the key out.
     */
    public JSONObject getBatch(int mapId, int realLevelId, int totalQuestion) {
        if (disabled) {
            return null;
        }
        JSONArray batches = new JSONArray();
        JSONObject batch = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    null,
                    "MAP_ID=? AND USER_ID=? AND REAL_LEVEL_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId()), String.valueOf(realLevelId)},
                    "TYPE",
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));

                JSONArray answers = queryAnswerArray(type, realLevelId, mapId);
                if (answers.length() != 0) {
                    batch = new JSONObject();
                    batch.put("map_id", mapId);
                    batch.put("real_level_id", realLevelId);
                    batch.put("type", type);
                    batch.put("data", answers);
                    if (totalQuestion != 0) {
                        batch.put("total_question_count", totalQuestion);
                    }
                    batches.put(batch);
                }
            }
            batch = new JSONObject();
            batch.put("batch", batches);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return batch;
    }

    /**
     * Looks up the question ids and indexes mapped to this map and level, then loads the questions
     * themselves. With no mapped rows, the result is an empty list, because queryQuestions absorbs
     * the placeholder error.
     */
    public List<YQQuestion> getQuestions(int mapId, int realLevelId) {
        List<YQQuestion> questions = new ArrayList<>();
        if (disabled) {
            return questions;
        }
        LongSparseArray<Integer> idsAndIndexes = new LongSparseArray<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "QUESTION_RELATION_SHIP",
                    new String[]{"QUESTION_ID", "QUESTION_INDEX"},
                    "MAP_ID=? AND REAL_LEVEL_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realLevelId)},
                    null,
                    null,
                    null
            );
            // Up to 30 questions are loaded with a single IN query, more are loaded one by one.
            if (cursor.getCount() > 30) {
                List<YQQuestion> questionList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex("QUESTION_ID");
                    int index = cursor.getInt(cursor.getColumnIndex("QUESTION_INDEX"));

                    // Questions that fail to load come back as null and are dropped, so the list
                    // can be shorter than the mapping.
                    YQQuestion question = queryQuestion(cursor.getLong(idIndex), index);
                    if (question != null) {
                        questionList.add(question);
                    }
                }
                return questionList;
            } else {
                // LongSparseArray keeps one entry per id, so if the same question appears twice,
                // the later index wins and the question is loaded once.
                while (cursor.moveToNext()) {
                    idsAndIndexes.put(
                            cursor.getLong(cursor.getColumnIndex("QUESTION_ID")),
                            cursor.getInt(cursor.getColumnIndex("QUESTION_INDEX"))
                    );
                }
                // queryQuestions opens its own cursor while this one is still open; the finally
                // block closes this cursor only after that call returns.
                return queryQuestions(idsAndIndexes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return questions;
    }

    /**
     * Upserts a list of answers with the same key as saveAnswer, but marks each one idle. The lock
     * is on this instance only, so separate DAO instances do not exclude each other. There is no
     * transaction: each row is written on its own, and an exception stops the loop with earlier
     * rows already stored.
     */
    public void saveExercises(int mapId, int realLevelId, String type, List<YQMapLevelQuestions.ExerciseBean.DataBean> answers) {
        if (disabled) {
            return;
        }
        if (answers == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                for (int i = 0; i < answers.size(); i++) {
                    YQMapLevelQuestions.ExerciseBean.DataBean answer = answers.get(i);

                    ContentValues answerRecord = new ContentValues();
                    answerRecord.put("MAP_ID", mapId);
                    answerRecord.put("REAL_LEVEL_ID", realLevelId);
                    answerRecord.put("QUESTION_ID", answer.getId());
                    answerRecord.put("USER_ID", UserSession.getInstance().getId());
                    answerRecord.put("CORRECT", answer.getCorrect());
                    answerRecord.put("TYPE", type);
                    answerRecord.put("STATUS", STATUS_IDLE);
                    answerRecord.put("ELAPSED_TIME", answer.getElapsedTime());

                    int row = db.update(
                            "INTERVIEW_QUESTION_ANSWER_RECORD",
                            answerRecord,
                            "MAP_ID=? AND REAL_LEVEL_ID=? AND USER_ID=? AND QUESTION_ID=?",
                            new String[]{String.valueOf(mapId), String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId()), String.valueOf(answer.getId())});
                    if (row == 0) {
                        db.insertWithOnConflict(
                                "INTERVIEW_QUESTION_ANSWER_RECORD",
                                null,
                                answerRecord,
                                SQLiteDatabase.CONFLICT_REPLACE
                        );
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks PENDING_EXERCISE_ANSWER_RECORD rather than the answer table, returning true as soon
     * as one pending row exists for this level and user on any map. A failed query yields false.
     */
    public boolean hasPendingExercise(int realLevelId) {
        if (disabled) {
            return false;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    "PENDING_EXERCISE_ANSWER_RECORD",
                    new String[]{"MAP_ID"},
                    "REAL_LEVEL_ID=? AND USER_ID=? AND STATUS=?",
                    new String[]{String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId()), String.valueOf(STATUS_PENDING)},
                    null,
                    null,
                    null
            );
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Writes the question-to-level mappings with each question's own index, replacing conflicting
     * rows, all inside a single transaction.
     */
    public void saveQuestionRelations(List<YQQuestion> questions, int mapId, int realLevelId) {
        if (disabled) {
            return;
        }
        if (questions == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int i = 0; i < questions.size(); i++) {
                    YQQuestion question = questions.get(i);

                    ContentValues values = new ContentValues();
                    values.put("MAP_ID", mapId);
                    values.put("REAL_LEVEL_ID", realLevelId);
                    values.put("QUESTION_ID", question.getId());
                    values.put("QUESTION_INDEX", question.getIndex());

                    db.insertWithOnConflict(
                            "QUESTION_RELATION_SHIP",
                            null,
                            values,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                }
                // Reached only if every insert succeeded. If any insert throws, this call is
                // skipped, so endTransaction rolls back all rows written in this call.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Always ends the transaction, committing it only if it was marked successful
                // above.
                db.endTransaction();
            }
        }
    }

    /**
     * Marks every answer record of the current user idle on all maps and levels, so a following
     * getPendingBatch returns an empty batch.
     */
    public void resetAllStatus() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("STATUS", STATUS_IDLE);
            db.update(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    contentValues,
                    "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks idle only the current user's records for one map, with levelId matched against
     * REAL_LEVEL_ID. After this, getPendingBatch leaves out those groups.
     */
    public void resetStatus(int mapId, int levelId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("STATUS", STATUS_IDLE);
            db.update(
                    "INTERVIEW_QUESTION_ANSWER_RECORD",
                    contentValues,
                    "MAP_ID=? AND USER_ID=? AND REAL_LEVEL_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId()), String.valueOf(levelId)}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
