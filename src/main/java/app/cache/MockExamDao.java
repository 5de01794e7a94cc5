/*
 * Caches mock-exam data for the current user in a local SQLite database. Exam reminders go in
 * TABLE_MOCK_EXAM_REMINDER, and per-question answers go in TABLE_MOCK_EXAM_ANSWER_RECORD. Every
 * read, write and delete is filtered by the id from UserSession, so another user's rows are hidden
 * but not removed. Each answer row holds two parallel column sets, one for exam mode and one for
 * one-by-one mode, each with its own use flag; the save, query and delete methods pick a set by
 * type code. Both tables are written as upserts: update by key first, and insert only when no row
 * matched.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.user.UserSession;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Database exceptions are printed and swallowed, so a caller gets an empty list, null, false or no
 * write instead of an error.
 */
public class MockExamDao {
    /**
     * Type codes choose a column set: 0 selects the exam columns and 1 the one-by-one columns. -1
     * only has a meaning in deleteAnswersOfType, where it removes whole rows.
     */
    private static final int TYPE_EXAM = 0;
    private static final int TYPE_ONE_BY_ONE = 1;
    private static final int TYPE_NONE = -1;

    /**
     * Stored in EXAM_USE or ONE_BY_ONE_USE. Only rows flagged 1 are returned by queryQuestions or
     * detected by hasAnsweredOfType.
     */
    private static final int USE_YES = 1;
    private static final int USE_NO = 0;

    private QuestionBankDbHelper database;
    /**
     * Read once in the constructor. If the cleaner was clearing when this instance was built,
     * every method stays a no-op for the instance's lifetime, even after clearing ends.
     */
    private boolean disabled;

    public MockExamDao() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * 删除模考提醒
     * @param examAndTestType
     * @param examId
     */
    public void deleteReminder(int examAndTestType,int examId){
        if(disabled) return;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // Deletes by the same three keys that saveReminder upserts on, so it removes exactly
            // the reminder saved for this exam, type and user.
            db.delete("TABLE_MOCK_EXAM_REMINDER","EXAM_ID=? AND EXAM_AND_TEST_TYPE=? AND USER_ID=?",
                    new String[]{String.valueOf(examId),String.valueOf(examAndTestType),String.valueOf(UserSession.getInstance().getId())});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除缓存
     */
    public void deleteAnswers(int examId) {
        // Passing -1 makes deleteAnswersOfType drop the rows outright, which clears both modes'
        // answers at once.
        deleteAnswersOfType(examId, TYPE_NONE);
    }

    /**
     * 删除缓存
     */
    public void deleteAnswersOfType(int examId, int examType) {
        if(disabled) return;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only -1 deletes rows. A specific mode keeps its rows so that the other mode's
            // answers on the same rows survive.
            if (examType == TYPE_NONE) {
                db.delete("TABLE_MOCK_EXAM_ANSWER_RECORD", "EXAM_ID=? AND USER_ID=?",
                        new String[]{String.valueOf(examId),String.valueOf(UserSession.getInstance().getId())});
            } else {
                cursor = db.query("TABLE_MOCK_EXAM_ANSWER_RECORD", null, "EXAM_ID=? AND USER_ID=?", new String[]{String.valueOf(examId),String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                while (cursor.moveToNext()) {
                    int qId = cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                    // Overwrites this mode's answer and score with null, its correct flag and time
                    // with 0, and its use flag with 0. This hides the question from queryQuestions
                    // and hasAnsweredOfType for that mode only. Any type other than 0 is written
                    // to the one-by-one columns.
                    saveAnswerRecord(examId, qId, null, 0, null, 0, examType, USE_NO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 查找模考提醒
     */
    public YQMockExam findReminder(int examAndTestType){
        if(disabled) return null;
        Cursor cursor = null;
        YQMockExam mockExam = null;
        try {
            long time = TimeUtils.getInstance().getCurrentServerTime();
            SQLiteDatabase db = database.getReadableDatabase();
            // Matches reminders whose START_TIME lies within 600 of the server time on either
            // side, in whatever unit both values share. For example, a time of 100000 gives the
            // inclusive range 99400 to 100600.
            cursor = db.query("TABLE_MOCK_EXAM_REMINDER",null,"START_TIME >=? AND START_TIME <=? AND EXAM_AND_TEST_TYPE =? AND USER_ID=?",
                    new String[]{String.valueOf(time-10*60),String.valueOf(time+10*60),String.valueOf(examAndTestType)
                            ,String.valueOf(UserSession.getInstance().getId())},
                    null,null,"START_TIME ASC");
            while (cursor.moveToNext()) {
                int activityId = cursor.getInt(cursor.getColumnIndex("ACTIVITY_ID"));
                int groupId = cursor.getInt(cursor.getColumnIndex("GROUP_ID"));
                int examId = cursor.getInt(cursor.getColumnIndex("EXAM_ID"));
                long startTime = cursor.getLong(cursor.getColumnIndex("START_TIME"));
                String titleName = cursor.getString(cursor.getColumnIndex("MOCK_ACTIVITY_TITLE_NAME"));

                mockExam = new YQMockExam();
                mockExam.setActivityId(activityId);
                mockExam.setGroupId(groupId);
                mockExam.setId(examId);
                mockExam.setStartTime(startTime);
                mockExam.setTitleName(titleName);
                // The ascending order plus this break keep only the earliest start in the window.
                // When no row matches, mockExam stays null and null is returned.
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mockExam;
    }

    public List<Integer> getExamIds() {
        List<Integer> ids = new ArrayList<>();

        if (disabled) {
            return ids;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            // There is no DISTINCT, so the list has one id per answer row. An exam with three
            // cached questions appears three times, and rows with both use flags at 0 are still
            // included.
            cursor = db.query("TABLE_MOCK_EXAM_ANSWER_RECORD", new String[]{ "EXAM_ID" }, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("EXAM_ID"));
                ids.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return ids;
    }

    public List<YQQuestion> getQuestions(int examId) {
        return queryQuestions(examId, TYPE_EXAM);
    }

    public List<YQQuestion> queryQuestions(int examId, int examType) {
        List<YQQuestion> questions = new ArrayList<>();

        if (disabled) {
            return questions;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            String type = "EXAM_USE";
            String answer = "ANSWER";
            String correct = "CORRECT";
            String score = "SCORE";
            String time = "ANSWER_TIME";
            // Any type other than 1 falls back to the exam columns.
            if (examType == TYPE_ONE_BY_ONE) {
                type = "ONE_BY_ONE_USE";
                answer = "ONE_BY_ONE_ANSWER";
                correct = "ONE_BY_ONE_CORRECT";
                score = "ONE_BY_ONE_SCORE";
                time = "ONE_BY_ONE_ANSWER_TIME";
            }
            cursor = db.query("TABLE_MOCK_EXAM_ANSWER_RECORD", null, "EXAM_ID=? AND " + type + "=? AND USER_ID=?", new String[]{String.valueOf(examId), String.valueOf(USE_YES),String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                YQQuestion question = new YQQuestion();
                question.setId(cursor.getInt(cursor.getColumnIndex("QUESTION_ID")));
                question.setCorrect(cursor.getInt(cursor.getColumnIndex(correct)));
                question.setUserScore(cursor.getString(cursor.getColumnIndex(score)));
                question.setAnswerTime(cursor.getLong(cursor.getColumnIndex(time)));
                // The stored time is narrowed to int for the elapsed time, so a value beyond int
                // range wraps.
                question.getUser_answer().setElapsedTime((int) cursor.getLong(cursor.getColumnIndex(time)));
                String sel = cursor.getString(cursor.getColumnIndex(answer));
                // A flagged row with a null answer is skipped. The list can therefore be empty
                // even when hasAnsweredOfType returns true.
                if (null != sel) {
                    question.setUserAnswer(sel);
                    questions.add(question);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return questions;
    }

    public boolean hasAnswered(int examId) {
        return hasAnsweredOfType(examId, TYPE_EXAM);
    }

    public boolean hasAnsweredOfType(int examId, int examType) {
        if (disabled) {
            return false;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            String type = "EXAM_USE";
            if (examType == TYPE_ONE_BY_ONE) {
                type = "ONE_BY_ONE_USE";
            }
            cursor = db.query("TABLE_MOCK_EXAM_ANSWER_RECORD", null, "EXAM_ID=? AND " + type + "=? AND USER_ID=?", new String[]{String.valueOf(examId), String.valueOf(USE_YES),String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            // True as soon as one row for this exam, user and mode is flagged 1, whatever its
            // answer column holds.
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Reached only when the query threw.
        return false;
    }

    /**
     * 保存模考提醒
     */
    public void saveReminder(int examAndTestType,int activityId, int groupId, YQMockExam mockExam, String titleName) {
        if(disabled) return;
        try{
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("EXAM_ID", mockExam.getId());
            values.put("ACTIVITY_ID", activityId);
            values.put("GROUP_ID", groupId);
            values.put("START_TIME", mockExam.getStartTime());
            values.put("END_TIME", mockExam.getEndTime());
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("MOCK_ACTIVITY_TITLE_NAME", titleName);
            values.put("EXAM_AND_TEST_TYPE", examAndTestType);

            // update returns the number of matched rows. 0 means no reminder exists yet for this
            // exam, type and user, so the same values are inserted. A repeat call overwrites the
            // times, ids and title of the existing row.
            long row = db.update("TABLE_MOCK_EXAM_REMINDER", values, "EXAM_ID=? AND EXAM_AND_TEST_TYPE=? AND USER_ID=?",
                    new String[]{ String.valueOf(mockExam.getId()),String.valueOf(examAndTestType) , String.valueOf(UserSession.getInstance().getId())});

            if(row <= 0){
                db.insert("TABLE_MOCK_EXAM_REMINDER", null, values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存考试做题记录
     * @param examId 考试id
     * @param qId 问题id
     * @param answerSel 用户的答案
     */
    public void saveAnswer(int examId, long qId, String answerSel, int correct, String score, long answerTime) {
        // Records an exam-mode answer flagged 1, which makes it visible to getQuestions and
        // hasAnswered.
        saveAnswerRecord(examId, qId, answerSel, correct, score, answerTime, TYPE_EXAM, USE_YES);
    }

    /**
     * 保存答题记录
     * @param examId 考试id
     * @param qId 问题id
     * @param answerSel 用户答案
     * @param examTestType 模拟考试类型
     */
    public void saveAnswerRecord(int examId, long qId, String answerSel,int correct, String score, long answerTime, int examTestType, int use) {
        if(disabled) return;
        try{
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("EXAM_ID", examId);
            values.put("QUESTION_ID", qId);
            values.put("USER_ID", UserSession.getInstance().getId());

            // Only the chosen mode's columns are put, so an update leaves the other mode's values
            // on the shared row untouched. Any type other than 0, including -1, lands in the
            // one-by-one columns.
            if (examTestType == TYPE_EXAM) {
                values.put("ANSWER", answerSel);
                values.put("CORRECT", correct);
                values.put("SCORE", score);
                values.put("ANSWER_TIME", answerTime);
                values.put("EXAM_USE",use);
            }else {
                values.put("ONE_BY_ONE_ANSWER", answerSel);
                values.put("ONE_BY_ONE_CORRECT", correct);
                values.put("ONE_BY_ONE_SCORE", score);
                values.put("ONE_BY_ONE_ANSWER_TIME", answerTime);
                values.put("ONE_BY_ONE_USE",use);
            }
            // The row is keyed by exam, question and user, not by mode, so both modes write to the
            // same row. On insert, the columns of the other mode are left to the table's defaults.
            long row = db.update("TABLE_MOCK_EXAM_ANSWER_RECORD", values, "EXAM_ID=? AND QUESTION_ID=? AND USER_ID=?",
                    new String[]{ String.valueOf(examId),String.valueOf(qId),String.valueOf(UserSession.getInstance().getId()) });

            if(row <= 0 ){
                db.insert("TABLE_MOCK_EXAM_ANSWER_RECORD", null, values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
