/*
 * Wipes groups of local SQLite tables through one shared QuestionBankDbHelper, using a lazily
 * created singleton. Each clear method opens the writable database, raises a static volatile
 * clearing flag, deletes every row of its table set, then lowers the flag, so other code can poll
 * isClearing during a wipe. Exceptions are caught and printed, not thrown. The instance also
 * caches the current user id from UserSession.
 */
package app.cache;

import android.database.sqlite.SQLiteDatabase;
import app.homework.cache.VideoHomeworkDatabase;
import app.user.UserSession;

public class DatabaseCleaner {

    /**
     * Zero means not yet loaded, since getUserId treats 0 as unset.
     */
    private long userId;
    private QuestionBankDbHelper dbHelper = QuestionBankDbHelper.getInstance();
    // Set while tables are being wiped
    private static volatile boolean clearing;

    /**
     * The instance is built on first access, when Holder is initialized; JVM class initialization
     * makes that one-time creation thread-safe.
     */
    public static DatabaseCleaner getInstance() {
        return Holder.INSTANCE;
    }

    private DatabaseCleaner() {
    }

    /**
     * Removes all rows from the course, exam, homework and message tables. The exam tables and
     * TABLE_USER_MESSAGE are also wiped by clearQuestionData, and the exam tables by
     * clearPracticeData.
     */
    public void clearCourseData() {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // The flag is raised only after getWritableDatabase returns, so a failure to open the
            // database leaves it unset and deletes nothing.
            setClearing(true);
            // Passing null as the where clause deletes every row, while the table itself is kept.
            database.delete("TABLE_COURSE", null, null);
            database.delete("TABLE_COURSE_HISTORY_SEARCH", null, null);
            database.delete("TABLE_COURSE_BROWSE_LOG", null, null);
            database.delete("TABLE_ROOM", null, null);
            database.delete("TABLE_LESSON_LECTURE", null, null);
            database.delete("TABLE_COURSE_LOG", null, null);
            database.delete("TABLE_PENDING_SET_TOP_COURSE", null, null);
            database.delete("TABLE_EXPOSURE", null, null);
            database.delete("TABLE_VIDEO_QUALITY_FEEDBACK", null, null);
            database.delete("TABLE_HOMEWORK", null, null);
            database.delete("TABLE_OBJECT_HOMEWORK", null, null);
            database.delete("TABLE_USER_MESSAGE", null, null);
            database.delete("TABLE_LOCAL_JPUSH_MESSAGE", null, null);
            database.delete("TABLE_POPUP_ADS_MESSAGE", null, null);
            database.delete("TABLE_EXAM", null, null);
            database.delete("TABLE_EXAM_QUESTION", null, null);
            database.delete("TABLE_EXAM_PROVINCE", null, null);
            database.delete("TABLE_EXAM_RESULTS", null, null);
            database.delete("TABLE_MOCK_EXAM_ANSWER_RECORD", null, null);
            setClearing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all rows from the question, exam, practice and entry tables, then clears video
     * homework uploads.
     */
    public void clearQuestionData() {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            setClearing(true);
            database.delete("QUESTION_MAP", null, null);
            database.delete("QUESTION_CHAPTER", null, null);
            database.delete("QUESTION_LEVEL", null, null);
            database.delete("QUESTION_FAVORITE_COLLECTION", null, null);
            database.delete("QUESTION_ERROR_COLLECTION", null, null);
            database.delete("TABLE_POPUP_ADS_MESSAGE", null, null);
            database.delete("TABLE_EXAM", null, null);
            database.delete("TABLE_EXAM_QUESTION", null, null);
            database.delete("TABLE_EXAM_RESULTS", null, null);
            database.delete("PENDING_EXERCISE_ANSWER_RECORD", null, null);
            database.delete("QUESTION_EXERCISE_ANSWER_RECORD", null, null);
            database.delete("TABLE_PRIVILEGE", null, null);
            database.delete("TABLE_ERROR_KNOWLEDGE_TREE", null, null);
            database.delete("TABLE_ERROR_KNOWLEDGE_QUESTION", null, null);
            database.delete("TABLE_ERROR_KNOWLEDGE_TYPE_INDEX", null, null);
            database.delete("TABLE_PRACTICE_EXERCISE_DATA", null, null);
            database.delete("TABLE_PRACTICE_QUESTION_DATA", null, null);
            database.delete("TABLE_ENTRY", null, null);
            database.delete("TABLE_ENTRY_GROUP", null, null);
            database.delete("TABLE_ENTRY_LAST_LEARNED_RECORD", null, null);
            database.delete("TABLE_USER_MESSAGE", null, null);
            // Runs after the deletes and before the flag is lowered, so isClearing still reports
            // true during this call.
            VideoHomeworkDatabase.clearUploads();
            setClearing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public QuestionBankDbHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Reads the session id only when the cached value is 0. For example, if setUserId(42) was
     * called earlier, the session is not consulted and 42 is returned.
     */
    public long getUserId() {
        if (userId == 0) {
            userId = UserSession.getInstance().getId();
        }
        return userId;
    }

    public static class Holder {
        public static final DatabaseCleaner INSTANCE = new DatabaseCleaner();

        private Holder() {
        }
    }

    /**
     * The flag is static, so a change made here is seen by every caller of isClearing.
     */
    public static void setClearing(boolean databaseDeleted) {
        clearing = databaseDeleted;
    }

    /**
     * Removes all rows from the practice, question entity and exam tables, and keeps QUESTION_MAP
     * rows.
     */
    public void clearPracticeData() {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            setClearing(true);
            database.delete("TABLE_ENTRY", null, null);
            database.delete("TABLE_ENTRY_GROUP", null, null);
            database.delete("QUESTION_ENTITY", null, null);
            database.delete("QUESTION_RELATION_SHIP", null, null);
            database.delete("TABLE_DOWNLOADED_MISSION", null, null);
            database.delete("TABLE_QUESTION_LEVEL_ATTACHED", null, null);
            database.delete("TABLE_QUESTION_MAP_ATTACHED", null, null);
            database.delete("TABLE_PRACTICE_EXERCISE_DATA", null, null);
            database.delete("TABLE_PRACTICE_QUESTION_DATA", null, null);
            database.delete("QUESTION_EXERCISE_ANSWER_RECORD", null, null);
            database.delete("INTERVIEW_QUESTION_ANSWER_RECORD", null, null);
            database.delete("TABLE_EXAM", null, null);
            database.delete("TABLE_EXAM_QUESTION", null, null);
            database.delete("TABLE_EXAM_RESULTS", null, null);
            // Rather than deleting QUESTION_MAP, every row has its FAVORITE_TIME reset to 0, so
            // map data stays while favorite times are cleared.
            String sql = "UPDATE QUESTION_MAP SET FAVORITE_TIME=0";
            database.execSQL(sql);
            setClearing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static volatile flag. The volatile read makes a value set by another thread
     * visible here.
     */
    public boolean isClearing() {
        return clearing;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
