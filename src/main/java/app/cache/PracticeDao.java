/*
 * Stores practice statistics per map and per user in SQLite. Exercise results (correct and wrong
 * counts) go in TABLE_PRACTICE_EXERCISE_DATA and question counts go in
 * TABLE_PRACTICE_QUESTION_DATA, both keyed by map id, real level id, type and the current
 * UserSession id. Map-level-question links are stored in QUESTION_RELATION_SHIP without a user id.
 * One shared instance comes from getInstance, which also refreshes the clearing flag from
 * DatabaseCleaner; while that flag is set, every data method returns at once with no effect or an
 * empty list. The bulk saves run an update-then-insert per item in one transaction under the
 * instance monitor, whereas the single-field update methods only change rows that already exist.
 * Failures in queries and writes are caught and printed rather than rethrown.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.List;

public class PracticeDao {
    /**
     * Taken from DatabaseCleaner when the singleton is built and kept for its lifetime.
     */
    private QuestionBankDbHelper dbHelper = DatabaseCleaner.getInstance().getDbHelper();
    private boolean disabled = false;

    /**
     * The clearing flag is read when the holder class initializes and again on each getInstance
     * call.
     */
    private PracticeDao() {
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Holder idiom: INSTANCE is built once, when InstanceHolder is first used (normally via
     * getInstance), and class initialization ensures concurrent first callers still get a single
     * object.
     */
    public static class InstanceHolder {
        public static final PracticeDao INSTANCE = new PracticeDao();

        private InstanceHolder() {}
    }

    public static PracticeDao getInstance() {
        // Because the object is shared, this assignment also changes the flag for code still
        // holding a reference obtained earlier.
        InstanceHolder.INSTANCE.disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * Removes question-count rows for the map for every user, since USER_ID is not in the clause;
     * rows in TABLE_PRACTICE_EXERCISE_DATA are left alone.
     */
    public void deleteExerciseData(int mapId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(
                    "TABLE_PRACTICE_QUESTION_DATA",
                    "MAP_ID=?",
                    new String[]{String.valueOf(mapId)}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one bean per stored exercise row of this map for the current user. The list is empty
     * when disabled or when nothing matches. If the query fails partway, the beans read before the
     * failure are still returned.
     */
    public List<YQMapPracticeModel.ExerciseDataBean> getExerciseData(int mapId) {
        List<YQMapPracticeModel.ExerciseDataBean> exerciseDataBeans = new ArrayList<>();
        if (disabled) {
            return exerciseDataBeans;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try (Cursor cursor = db.query(
                "TABLE_PRACTICE_EXERCISE_DATA",
                null,
                "MAP_ID=? AND USER_ID=?",
                new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())},
                null,
                null,
                null
        )) {
            while (cursor.moveToNext()) {
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                int correct = cursor.getInt(cursor.getColumnIndex("CORRECT"));
                int wrong = cursor.getInt(cursor.getColumnIndex("WRONG"));

                YQMapPracticeModel.ExerciseDataBean exerciseDataBean = new YQMapPracticeModel.ExerciseDataBean();
                exerciseDataBean.setRealLevelId(realLevelId);
                exerciseDataBean.setType(type);
                exerciseDataBean.setCorrect(correct);
                exerciseDataBean.setWrong(wrong);
                exerciseDataBeans.add(exerciseDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exerciseDataBeans;
    }

    /**
     * Mirrors getExerciseData for the question-count table, reading QUESTION_COUNT and SUBJECTIVE
     * instead of CORRECT and WRONG.
     */
    public List<YQMapPracticeModel.QuestionCountDataBean> getQuestionCountData(int mapId) {
        List<YQMapPracticeModel.QuestionCountDataBean> questionCountDataBeans = new ArrayList<>();
        if (disabled) {
            return questionCountDataBeans;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try (Cursor cursor = db.query(
                "TABLE_PRACTICE_QUESTION_DATA",
                null,
                "MAP_ID=? AND USER_ID=?",
                new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())},
                null,
                null,
                null
        )) {
            while (cursor.moveToNext()) {
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                int questionCount = cursor.getInt(cursor.getColumnIndex("QUESTION_COUNT"));
                int subjective = cursor.getInt(cursor.getColumnIndex("SUBJECTIVE"));

                YQMapPracticeModel.QuestionCountDataBean questionCountDataBean = new YQMapPracticeModel.QuestionCountDataBean();
                questionCountDataBean.setRealLevelId(realLevelId);
                questionCountDataBean.setType(type);
                questionCountDataBean.setQuestionCount(questionCount);
                questionCountDataBean.setSubjective(subjective);
                questionCountDataBeans.add(questionCountDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionCountDataBeans;
    }

    /**
     * Upserts each bean under map id, real level id, type and current user id. For mapId 7 and a
     * bean with level 12, type "A" and user 42, the update targets that one row, and an insert
     * follows only when it matched none. A null list is ignored, and an empty list commits an
     * empty transaction.
     */
    public void saveExerciseData(int mapId, List<YQMapPracticeModel.ExerciseDataBean> exerciseDataBeans) {
        if (disabled || exerciseDataBeans == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Locks the singleton so two bulk saves on this object run one after another; the
        // single-field update methods are not synchronized.
        synchronized (this) {
            try {
                db.beginTransaction();

                for (int i = 0; i < exerciseDataBeans.size(); i++) {
                    YQMapPracticeModel.ExerciseDataBean exerciseDataBean = exerciseDataBeans.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("MAP_ID", mapId);
                    contentValues.put("REAL_LEVEL_ID", exerciseDataBean.getRealLevelId());
                    contentValues.put("WRONG", exerciseDataBean.getWrong());
                    contentValues.put("CORRECT", exerciseDataBean.getCorrect());
                    contentValues.put("TYPE", exerciseDataBean.getType());
                    // The current user id is stored with the row and is part of the lookup key
                    // below, so the same map, level and type are kept separately for each user.
                    contentValues.put("USER_ID", UserSession.getInstance().getId());

                    int row = db.update(
                            "TABLE_PRACTICE_EXERCISE_DATA",
                            contentValues,
                            "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=? AND USER_ID=?",
                            new String[]{String.valueOf(mapId), String.valueOf(exerciseDataBean.getRealLevelId()), exerciseDataBean.getType(),String.valueOf(UserSession.getInstance().getId())}
                    );

                    if (row <= 0) {
                        db.insert("TABLE_PRACTICE_EXERCISE_DATA", null, contentValues);
                    }
                }

                // Reached only if every row succeeded; an exception skips it, so endTransaction
                // rolls back all rows of this call.
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction is wrapped separately so that a failure there is also printed
                // instead of escaping the method.
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same upsert as saveExerciseData but for question counts. A null list throws at size() inside
     * the try, which is caught and rolled back with nothing written.
     */
    public void saveQuestionCountData(int mapId, List<YQMapPracticeModel.QuestionCountDataBean> questionCountDataBeans) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();

                for (int i = 0; i < questionCountDataBeans.size(); i++) {
                    YQMapPracticeModel.QuestionCountDataBean questionCountDataBean = questionCountDataBeans.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("MAP_ID", mapId);
                    contentValues.put("REAL_LEVEL_ID", questionCountDataBean.getRealLevelId());
                    contentValues.put("TYPE", questionCountDataBean.getType());
                    contentValues.put("QUESTION_COUNT", questionCountDataBean.getQuestionCount());
                    contentValues.put("SUBJECTIVE", questionCountDataBean.getSubjective());
                    contentValues.put("USER_ID", UserSession.getInstance().getId());


                    int row = db.update(
                            "TABLE_PRACTICE_QUESTION_DATA",
                            contentValues,
                            "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=? AND USER_ID=?",
                            new String[]{String.valueOf(mapId), String.valueOf(questionCountDataBean.getRealLevelId()), questionCountDataBean.getType(),String.valueOf(UserSession.getInstance().getId())}
                    );

                    if (row <= 0) {
                        db.insert("TABLE_PRACTICE_QUESTION_DATA", null, contentValues);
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
     * 本地保存的练习关卡+题目关系
     *
     * @param mapId        地图关卡id
     * @param realLevelId  实际关卡ID
     * @param questionList 题目列表
     */
    public void saveQuestionRelations(int mapId, int realLevelId, List<YQQuestion> questionList) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();

                // Each question gets a link row keyed by map, level and question id; the update
                // writes back the same values it matches, so it only serves to detect whether the
                // link already exists.
                for (int i = 0; i < questionList.size(); i++) {
                    YQQuestion question = questionList.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("MAP_ID", mapId);
                    contentValues.put("REAL_LEVEL_ID", realLevelId);
                    contentValues.put("QUESTION_ID", question.getId());

                    int row = db.update(
                            "QUESTION_RELATION_SHIP",
                            contentValues,
                            "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                            new String[]{String.valueOf(mapId), String.valueOf(realLevelId), String.valueOf(question.getId())}
                    );

                    if (row <= 0) {
                        db.insert("QUESTION_RELATION_SHIP", null, contentValues);
                    }
                    // The question itself is saved through QuestionDao for each item. If that call
                    // throws, the catch skips setTransactionSuccessful and the link rows written
                    // so far are rolled back.
                    QuestionDao.getInstance().saveQuestion(question);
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
     * Changes only CORRECT on an existing row for the current user; when no row matches the key,
     * nothing is inserted and the call has no effect.
     */
    public void updateCorrect(int mapId, int realLevelId, String type, int correct) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("CORRECT", correct);
            db.update(
                    "TABLE_PRACTICE_EXERCISE_DATA",
                    contentValues,
                    "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=? AND USER_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realLevelId), type,String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like updateCorrect, but for the WRONG column.
     */
    public void updateWrong(int mapId, int realLevelId, String type, int wrongCount) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("WRONG", wrongCount);
            db.update(
                    "TABLE_PRACTICE_EXERCISE_DATA",
                    contentValues,
                    "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=? AND USER_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realLevelId), type,String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates QUESTION_COUNT in the question-count table under the same four-part key; SUBJECTIVE
     * is left unchanged, and missing rows are not created.
     */
    public void updateQuestionCount(int mapId, int realLevelId, String type, int questionCount) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("QUESTION_COUNT", questionCount);
            db.update(
                    "TABLE_PRACTICE_QUESTION_DATA",
                    contentValues,
                    "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=? AND USER_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realLevelId), type,String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
