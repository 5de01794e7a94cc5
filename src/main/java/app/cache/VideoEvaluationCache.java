/*
 * Records, per question, video and session user, whether a video was played and which evaluation
 * type was chosen, in TABLE_VIDEO_PARSING_EVALUATION. Both values share one row. savePlay and
 * saveEvaluationType each update only their own column when the row exists and insert a new row
 * otherwise, so calling both, in either order, leaves one row that holds both values. The getters
 * return -1 when no row matches, when the cache is disabled, or on a database error. The singleton
 * refreshes its shared disabled flag from DatabaseCleaner on each getInstance call.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.user.UserSession;

public class VideoEvaluationCache {

    /**
     * Read from DatabaseCleaner on each getInstance call; if true, every method returns at once
     * without touching the database.
     */
    private static volatile boolean disabled;

    /**
     * Shared by the single instance and set from DatabaseCleaner in the private constructor.
     */
    private static QuestionBankDbHelper dbHelper;

    public static VideoEvaluationCache getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return SingletonHolder.instance;
    }

    public void clear() {
        try {
            if (disabled) {
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Unlike every other method here, this deletes all rows regardless of user, and it
            // holds the instance lock while deleting.
            synchronized (this) {
                try {
                    db.delete("TABLE_VIDEO_PARSING_EVALUATION", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPlay(int questionId, int videoId){
        if(disabled){
            return -1;
        }
        Cursor cursor = null;
        int result = -1;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "QUESTION_ID=? AND VIDEO_ID=? AND USER_ID=?";
            String[] whereArgs = {String.valueOf(questionId), String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())};
            cursor = db.query("TABLE_VIDEO_PARSING_EVALUATION", new String[]{"PLAY"}, whereClause, whereArgs, null, null, null);
            // A while loop, so if several rows match, the last row read decides the result;
            // savePlay only ever writes 1 to this column.
            while (cursor.moveToNext()){
                result = cursor.getInt(cursor.getColumnIndex("PLAY"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    public int getEvaluationType(int questionId, int videoId){
        if(disabled){
            return -1;
        }
        Cursor cursor = null;
        int result = -1;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "QUESTION_ID=? AND VIDEO_ID=? AND USER_ID=?";
            String[] whereArgs = {String.valueOf(questionId), String.valueOf(videoId), String.valueOf(UserSession.getInstance().getId())};
            cursor = db.query("TABLE_VIDEO_PARSING_EVALUATION", null, whereClause, whereArgs, null, null, null);
            while (cursor.moveToNext()){
                result = cursor.getInt(cursor.getColumnIndex("EVALUATION_TYPE"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    public void savePlay(int questionId, int videoId){
        if(disabled){
            return;
        }
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("VIDEO_ID", videoId);
            cv.put("PLAY", 1);
            cv.put("QUESTION_ID", questionId);
            String whereClause = "VIDEO_ID=? AND QUESTION_ID=? AND USER_ID=?";
            String[] whereArgs = {String.valueOf(videoId), String.valueOf(questionId), String.valueOf(UserSession.getInstance().getId())};
            // The update values leave out USER_ID because the where clause already pins it;
            // USER_ID is added only for the insert below. Example: the first call for question 5,
            // video 9 updates 0 rows and inserts one with PLAY 1, and a second call updates that
            // row and inserts nothing.
            int count = db.update("TABLE_VIDEO_PARSING_EVALUATION", cv, whereClause, whereArgs);
            if(count <= 0){
                cv.put("VIDEO_ID", videoId);
                cv.put("PLAY", 1);
                cv.put("QUESTION_ID", questionId);
                cv.put("USER_ID", UserSession.getInstance().getId());
                db.insert("TABLE_VIDEO_PARSING_EVALUATION", null, cv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void saveEvaluationType(int questionId, int videoId, int evaluationType){
        if(disabled){
            return;
        }
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("VIDEO_ID", videoId);
            cv.put("EVALUATION_TYPE", evaluationType);
            cv.put("QUESTION_ID", questionId);
            String whereClause = "VIDEO_ID=? AND QUESTION_ID=? AND USER_ID=?";
            String[] whereArgs = {String.valueOf(videoId), String.valueOf(questionId), String.valueOf(UserSession.getInstance().getId())};
            // Same update-then-insert as savePlay but touching only EVALUATION_TYPE, so a PLAY
            // value saved earlier for the same question, video and user is kept.
            int count = db.update("TABLE_VIDEO_PARSING_EVALUATION", cv, whereClause, whereArgs);
            if(count <= 0){
                cv.put("VIDEO_ID", videoId);
                cv.put("EVALUATION_TYPE", evaluationType);
                cv.put("QUESTION_ID", questionId);
                cv.put("USER_ID", UserSession.getInstance().getId());
                db.insert("TABLE_VIDEO_PARSING_EVALUATION", null, cv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs once, when SingletonHolder is first loaded by getInstance, and sets the static helper
     * that all methods share.
     */
    private VideoEvaluationCache() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    private static class SingletonHolder {
        public static final VideoEvaluationCache instance = new VideoEvaluationCache();
    }
}
