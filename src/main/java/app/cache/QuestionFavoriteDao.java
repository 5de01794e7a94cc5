/*
 * Caches the signed-in user's favorites in local SQLite tables: question favorites keyed by map
 * and question id, with a status and a sync flag; interview favorites with their map tree and map
 * details; and the writing knowledge tree with its favorite questions. Writes use an
 * update-then-insert upsert, and batch writes run inside one transaction so that a failure rolls
 * back the whole batch. Reads turn cursor rows into model objects, and question bodies are loaded
 * from QUESTION_ENTITY through QuestionDao. Local favorite changes are marked pending, exported as
 * JSON by exportPendingFavorites, and later cleared by the sync-state methods. Public methods
 * return early or empty while the instance is disabled, and exceptions are printed and swallowed
 * rather than thrown.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQFavorite;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.remote.YQRecruitmentConsult;
import com.zalravia.logicprocessor.model.user.YQUserInterviewFavoriteMap;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dao for user favorite entity.
 */
public class QuestionFavoriteDao {

    private static final int SCENE_DEFAULT = 0;

    /**
     * Value of WRITE_FAVORITE_KNOWLEDGE_IS_ROOT for root nodes; the non-root knowledge rows are
     * written and queried with a literal 0 instead.
     */
    private static final int ROOT_FLAG_TRUE = 1;

    /**
     * STATUS column encoding: 0 means favored and 1 means unfavored. An unfavored row is kept only
     * until it is synced, so the server can learn of the removal; markFavoritesSynced then deletes
     * it.
     */
    private static final int STATUS_UNFAVORED = 1;
    private static final int STATUS_FAVORED = 0;

    /**
     * SHOULD_SYNC column encoding: 1 marks a row changed locally that exportPendingFavorites must
     * send; 0 marks a row that matches the server.
     */
    private static final int SYNC_DONE = 0;
    private static final int SYNC_PENDING = 1;

    /**
     * Both fields are read once from the DatabaseCleaner singleton, so an instance keeps whatever
     * helper and clearing state existed when it was built.
     */
    private QuestionBankDbHelper dbHelper;
    /**
     * True when the database was being cleared at construction time; reads then return empty or
     * null results and writes do nothing, for the whole life of this instance.
     */
    private boolean disabled;

    /**
     * The synchronized (this) blocks below lock on this instance, so they only serialize calls
     * made through the same QuestionFavoriteDao object, not calls through separately constructed
     * ones.
     */
    public QuestionFavoriteDao() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Treats the literal text "null" as empty as well, so a column holding a serialized null loads
     * as absent in loadInterviewMap instead of being parsed.
     */
    private boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text) || text.equals("null");
    }

    /**
     * Builds a parenthesized list of bound placeholders for an IN clause, one "?" per argument;
     * for example a count of 3 gives "(?,?,?)".
     */
    private String buildPlaceholders(int count) {

        // An IN clause with no values is not valid SQL, so a zero count fails here;
        // loadQuestionsWithUpdateTimes calls this inside its try block, which turns that case into
        // an empty result.
        if (count < 1) {
            throw new RuntimeException("No placeholders");
        }

        StringBuilder sb = new StringBuilder(count * 2 - 1);

        sb.append("(?");
        for (int i = 1; i < count; i++) {
            sb.append(",?");
        }

        return sb.append(")").toString();
    }

    /**
     * Loads every question whose id is a key of questionIds in one IN query and stamps each with
     * the update time stored as that key's value; results follow the QUESTION_ENTITY cursor order,
     * not the map order, and ids with no stored question are absent.
     */
    @TargetApi(16)
    private ArrayList<YQQuestion> loadQuestionsWithUpdateTimes(LongSparseArray<Long> questionIds) {

        ArrayList<YQQuestion> results = new ArrayList<>();

        // This is the only private loader that checks the disabled flag; loadQuestion relies on
        // its callers to have checked it.
        if (disabled) {
            return results;
        }

        int size = questionIds.size();

        // The keys become the bound arguments in index order, matching the placeholder count from
        // buildPlaceholders(size).
        String[] args = new String[size];
        for (int i = 0; i < size; i++) {
            long id = questionIds.keyAt(i);
            args[i] = String.valueOf(id);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "QUESTION_ENTITY",
                    null,
                    "_id IN " + buildPlaceholders(size),
                    args, null, null, null);
            while (cursor.moveToNext()) {
                // Row decoding is delegated to QuestionDao, which may return null for a row it
                // cannot read; such rows are skipped.
                YQQuestion question = QuestionDao.getInstance().readQuestion(cursor);
                if (question != null) {
                    long id = question.getId();
                    // The 0L default applies only if a loaded id is not a key in the map, so each
                    // question gets the UPDATE_TIME of its favorite row.
                    long updateTime = questionIds.get(id, 0L);
                    question.setUpdateTime(updateTime);
                    results.add(question);
                }
            }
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
     * Looks up one question by id and returns the first row QuestionDao can decode, with
     * updateTime set on it; it returns null when nothing matches or the query fails. The finally
     * block still closes the cursor after the early return.
     */
    @TargetApi(16)
    private YQQuestion loadQuestion(long id, long updateTime) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_ENTITY", null, "_id =? ", new String[]{String.valueOf(id)}, null, null, null);
            while (cursor.moveToNext()) {
                YQQuestion question = QuestionDao.getInstance().readQuestion(cursor);
                if (question != null) {
                    question.setUpdateTime(updateTime);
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
     * Check whether the question is stored in the favorite table.
     *
     * @param mapId       map id
     * @param realLevelId level id (the level which the question-favorite specify)
     * @param questionId  question id
     * @return a tag whether the question is favorited or not
     */
    public boolean isQuestionFavorited(int mapId, int realLevelId, long questionId) {

        if (disabled) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = db.query("QUESTION_FAVORITE_COLLECTION", null,
                        "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                        new String[]{String.valueOf(mapId), String.valueOf(realLevelId), String.valueOf(questionId)}, null, null, null);
                // moveToNext is true only when at least one matching row exists, so the query
                // works as an existence check; the finally block closes the cursor after the
                // return value is computed.
                return cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return false;
    }

    /**
     * Judge if the question has been favorited under the specified map.
     *
     * @param mapId      map id.
     * @param questionId question id.
     * @return whether the question is favorited under the map.
     */
    public boolean isQuestionFavoriteInMap(int mapId, long questionId) {

        if (disabled) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                        new String[]{"MAP_ID",
                                "QUESTION_ID"},
                        "MAP_ID=? AND QUESTION_ID=? AND STATUS=?",
                        new String[]{String.valueOf(mapId), String.valueOf(questionId),
                                String.valueOf(STATUS_FAVORED)}, null, null, null);
                return cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return false;
    }

    /**
     * Judge if the specified exam question has been favorited.
     *
     * @param examId     exam id specified when favoriting a question.
     * @param questionId question's id.
     * @return whether the question is favorited under this exam.
     */
    public boolean isExamQuestionFavorite(int examId, long questionId) {
        if (disabled) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                        new String[]{"EXAM_ID", "QUESTION_ID"},
                        "EXAM_ID=? AND QUESTION_ID=? AND STATUS=?",
                        new String[]{String.valueOf(examId), String.valueOf(questionId),
                                String.valueOf(STATUS_FAVORED)}, null, null, null);
                return cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Judge if the specified homework question has been favorited.
     *
     * @param homeworkId homework id specified when favoriting a question.
     * @param questionId question's id.
     * @return whether the question is favorited under this homework.
     */
    public boolean isHomeworkQuestionFavorite(int homeworkId, long questionId) {
        if (disabled) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                        new String[]{"HOMEWORK_ID", "QUESTION_ID"},
                        "HOMEWORK_ID=? AND QUESTION_ID=? AND STATUS=?",
                        new String[]{String.valueOf(homeworkId), String.valueOf(questionId),
                                String.valueOf(STATUS_FAVORED)}, null, null, null);
                return cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Judge if the specified mock question has been favorited.
     *
     * @param mockId     mock id specified when favoriting.
     * @param questionId question's id.
     * @return whether the question is favorited under this mock paper.
     */
    public boolean isMockQuestionFavorite(int mockId, long questionId) {
        if (disabled) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                        new String[]{"MOCK_ID", "QUESTION_ID"},
                        "MOCK_ID=? AND QUESTION_ID=? AND STATUS=?",
                        new String[]{String.valueOf(mockId), String.valueOf(questionId),
                                String.valueOf(STATUS_FAVORED)}, null, null, null);
                return cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Save favorited questions; unfavored ones are removed.
     *
     * @param favorites favorite items.
     */
    public void saveFavorites(List<YQFavorite> favorites) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            ContentValues values;
            try {
                db.beginTransaction();
                for (YQFavorite favorite : favorites) {
                    int status = favorite.getStatus();
                    long liveQuestionId = favorite.getQuestion().getId();
                    int liveMissionId = favorite.getMapId();

                    if (status == STATUS_FAVORED) {

                        values = new ContentValues();
                        values.put("QUESTION_ID", liveQuestionId);
                        values.put("MAP_ID", liveMissionId);
                        values.put("UPDATE_TIME", favorite.getUpdateTime());
                        values.put("REAL_LEVEL_ID", favorite.getRealLevelId());
                        values.put("STATUS", STATUS_FAVORED);
                        // SYNC_DONE because these rows come from the server and must not be
                        // exported again by exportPendingFavorites.
                        values.put("SHOULD_SYNC", SYNC_DONE);
                        int affectLines = db.update("QUESTION_FAVORITE_COLLECTION", values,
                                "QUESTION_ID=? AND MAP_ID=?",
                                new String[]{String.valueOf(liveQuestionId), String.valueOf(liveMissionId)});
                        // The question body is saved only when a new favorite row is inserted; an
                        // existing row just gets its time, level and status refreshed.
                        if (affectLines <= 0) {
                            db.insert("QUESTION_FAVORITE_COLLECTION", null, values);
                            QuestionDao.getInstance().saveQuestion(favorite.getQuestion());
                        }
                    } else {
                        db.delete(
                                "QUESTION_FAVORITE_COLLECTION",
                                "QUESTION_ID=? AND MAP_ID=?",
                                new String[]{String.valueOf(liveQuestionId), String.valueOf(liveMissionId)});
                    }
                }
                // Without this call, endTransaction rolls back; it is reached only if the loop
                // finished without throwing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction has its own try so that a failure while ending the transaction is
                // also printed rather than thrown.
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Save the favorite item and mark it to be synced. Homework, mock and exam ids are stored as given.
     */
    public void saveFavorite(int scene, int mapId, int questionId, int homeworkId, int mockId, int examId,
                             int mapType, int realLevelId, boolean favorite) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                ContentValues values = new ContentValues();
                values.put("QUESTION_ID", questionId);
                values.put("MAP_ID", mapId);
                values.put("REAL_LEVEL_ID", realLevelId);
                values.put("SHOULD_SYNC", SYNC_PENDING);
                // Stored in seconds; for example 1,700,000,000,123 ms becomes 1,700,000,000.
                values.put("UPDATE_TIME", System.currentTimeMillis() / 1000L);
                values.put("STATUS", favorite ? STATUS_FAVORED : STATUS_UNFAVORED);
                values.put("SCENE", scene);
                values.put("HOMEWORK_ID", homeworkId);
                values.put("EXAM_ID", examId);
                values.put("MOCK_ID", mockId);
                values.put("MAP_TYPE", mapType);

                // No transaction is used here: a single update, with a fallback insert when no row
                // matched, is enough for one item.
                int affectLines = db.update("QUESTION_FAVORITE_COLLECTION", values, "QUESTION_ID=? AND MAP_ID=?",
                        new String[]{String.valueOf(questionId), String.valueOf(mapId)});
                if (affectLines <= 0) {
                    db.insert("QUESTION_FAVORITE_COLLECTION", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save a favorite item including sub scene param.
     *
     * @param scene         main scene.
     * @param subScene      sub scene.
     * @param mapId         mission id.
     * @param questionId    question id.
     * @param homeworkId    homework id.
     * @param mockId        mock paper id.
     * @param examId        exam id.
     * @param mapType       mission type.
     * @param realLevelId   level id.
     * @param favorite      the operation identifier. True if the question is to be favorited, or false means to unfavor it.
     */
    public void saveFavoriteWithSubScene(int scene, int subScene, int mapId, int questionId, int homeworkId, int mockId,
                                         int examId, int mapType, int realLevelId, boolean favorite) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                ContentValues values = new ContentValues();
                values.put("QUESTION_ID", questionId);
                values.put("MAP_ID", mapId);
                values.put("SHOULD_SYNC", SYNC_PENDING);
                values.put("REAL_LEVEL_ID", realLevelId);
                values.put("UPDATE_TIME", System.currentTimeMillis() / 1000L);
                values.put("STATUS", favorite ? STATUS_FAVORED : STATUS_UNFAVORED);
                values.put("SCENE", scene);
                values.put("HOMEWORK_ID", homeworkId);
                values.put("EXAM_ID", examId);
                values.put("MOCK_ID", mockId);
                values.put("MAP_TYPE", mapType);
                values.put("SUB_SCENE", subScene);

                int affectLines = db.update("QUESTION_FAVORITE_COLLECTION", values,
                        "QUESTION_ID=? AND MAP_ID=?",
                        new String[]{String.valueOf(questionId), String.valueOf(mapId)});
                if (affectLines <= 0) {
                    db.insert("QUESTION_FAVORITE_COLLECTION", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save the questions' favorite status under a mission.
     *
     * @param questions  question list.
     * @param missionId  mission id.
     */
    public void saveMissionQuestionFavorites(List<YQQuestion> questions, int missionId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            ContentValues values;
            try {
                db.beginTransaction();
                for (YQQuestion question : questions) {
                    int favoriteStatus = question.getFavorite();
                    long liveQuestionId = question.getId();
                    int liveMissionId = missionId;

                    // Note the encoding switch: 1 from YQQuestion.getFavorite() becomes STATUS 0
                    // in the table.
                    if (favoriteStatus == 1) {

                        values = new ContentValues();
                        values.put("QUESTION_ID", liveQuestionId);
                        values.put("MAP_ID", liveMissionId);
                        values.put("UPDATE_TIME", question.getUpdateTime());
                        values.put("REAL_LEVEL_ID", question.getRealLevelId());
                        values.put("STATUS", STATUS_FAVORED);
                        values.put("SHOULD_SYNC", SYNC_DONE);
                        int affectLines = db.update("QUESTION_FAVORITE_COLLECTION", values, "QUESTION_ID=? AND MAP_ID=?",
                                new String[]{String.valueOf(liveQuestionId), String.valueOf(liveMissionId)});
                        if (affectLines <= 0) {
                            db.insert("QUESTION_FAVORITE_COLLECTION", null, values);
                            // As in saveFavorites, the question body is stored only when the
                            // favorite row was newly inserted.
                            QuestionDao.getInstance().saveQuestion(question);
                        }
                    } else {
                        db.delete("QUESTION_FAVORITE_COLLECTION", "QUESTION_ID=? AND MAP_ID=?",
                                new String[]{String.valueOf(liveQuestionId), String.valueOf(liveMissionId)});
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
     * Save the interview question favorite to local DB.
     *
     * @param interviewMapId        interview map id, which is the favorite-folder top id.
     * @param interviewRealLevelId  the favorite-folder second id.
     * @param interviewQuestionId   the question id.
     */
    public void saveInterviewQuestionFavorite(int interviewMapId, int interviewRealLevelId, int interviewQuestionId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("INTERVIEW_FAVORITE_REAL_LEVEL_ID", interviewRealLevelId);
            values.put("INTERVIEW_FAVORITE_QUESTION_ID", interviewQuestionId);
            values.put("INTERVIEW_FAVORITE_MAP_ID", interviewMapId);
            values.put("UPDATE_TIME",
                    TimeUtils.getInstance().getCurrentServerTime());
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT", 0);

            int affectLines = db.update(
                    "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                    values,
                    "INTERVIEW_FAVORITE_REAL_LEVEL_ID=? AND INTERVIEW_FAVORITE_QUESTION_ID=?",
                    new String[]{
                            String.valueOf(interviewRealLevelId),
                            String.valueOf(interviewQuestionId)});

            if (affectLines <= 0) {
                db.insert(
                        "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                        null,
                        values);
            }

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

    /**
     * Call this method after favoriting.
     *
     * @param mapId          mission id.
     * @param questionId     question id.
     * @param favoriteStatus create favorite or delete the old favorite.
     */
    public void updateFavoriteSyncState(int mapId, long questionId, boolean favoriteStatus) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (favoriteStatus) {
                ContentValues values = new ContentValues();
                values.put("SHOULD_SYNC", SYNC_DONE);
                db.update("QUESTION_FAVORITE_COLLECTION",
                        values,
                        "MAP_ID=? AND QUESTION_ID=?",
                        new String[]{String.valueOf(mapId), String.valueOf(questionId)});
            } else {
                // When the favorite is removed, the delete matches on map id and question id. It
                // drops that question's row under mapId only.
                db.delete("QUESTION_FAVORITE_COLLECTION",
                        "MAP_ID=? AND QUESTION_ID=?",
                        new String[]{String.valueOf(mapId), String.valueOf(questionId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update question favorite's sync state in local DB.
     */
    public void updateFavoriteSyncStateWithLevel(int mapId, int realLevelId, long questionId, boolean favoriteStatus) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (favoriteStatus) {
                ContentValues values = new ContentValues();
                values.put("SHOULD_SYNC", SYNC_DONE);
                db.update("QUESTION_FAVORITE_COLLECTION",
                        values,
                        "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                        new String[]{
                                String.valueOf(mapId),
                                String.valueOf(realLevelId),
                                String.valueOf(questionId)});
            } else {
                db.delete("QUESTION_FAVORITE_COLLECTION",
                        "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                        new String[]{
                                String.valueOf(mapId),
                                String.valueOf(realLevelId),
                                String.valueOf(questionId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Save the writing favorite question to local DB.
     *
     * @param knowledgeId the favorite knowledge id.
     * @param questionId  the question id.
     */
    public void saveWriteFavoriteError(int knowledgeId, int questionId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("ERROR_KNOWLEDGE_QUESTION_ID", questionId);
            values.put("WRITE_FAVORITE_KNOWLEDGE_ID", knowledgeId);
            values.put("UPDATE_TIME",
                    TimeUtils.getInstance().getCurrentServerTime());
            values.put("USER_ID", UserSession.getInstance().getId());
            int affectLines = db.update(
                    "TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE",
                    values,
                    "WRITE_FAVORITE_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_QUESTION_ID=?",
                    new String[]{String.valueOf(knowledgeId), String.valueOf(questionId)});

            if (affectLines <= 0) {
                db.insert(
                        "TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE",
                        null,
                        values);
            }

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

    /**
     * Save a recruitment interview level favorite to local DB.
     *
     * @param interviewMapId       interview map id.
     * @param interviewRealLevelId the favorited level id.
     */
    public void saveRecruitLevelFavorite(int interviewMapId, int interviewRealLevelId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("INTERVIEW_FAVORITE_REAL_LEVEL_ID", interviewRealLevelId);
            values.put("INTERVIEW_FAVORITE_MAP_ID", interviewMapId);
            values.put("UPDATE_TIME",
                    TimeUtils.getInstance().getCurrentServerTime());
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT", 1);

            int affectLines = db.update(
                    "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                    values,
                    "INTERVIEW_FAVORITE_REAL_LEVEL_ID=?",
                    new String[]{String.valueOf(interviewRealLevelId)});

            if (affectLines <= 0) {
                db.insert(
                        "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                        null,
                        values);
            }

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

    /**
     * Save favorite question ids grouped by map.
     *
     * @param favoriteArray array of objects holding "map_id" and "favorite_ids".
     */
    public void saveFavoriteIds(JSONArray favoriteArray) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            ContentValues values;
            try {
                db.beginTransaction();
                for (int i = 0; i < favoriteArray.length(); i++) {
                    // A non-object element gives null here, and a missing favorite_ids array gives
                    // null below; either throws on use, and the whole batch is then rolled back.
                    JSONObject mapObject = favoriteArray.optJSONObject(i);
                    int mapId = mapObject.optInt("map_id");
                    JSONArray favoriteIds = mapObject.optJSONArray("favorite_ids");
                    for (int j = 0; j < favoriteIds.length(); j++) {
                        values = new ContentValues();
                        long questionId = favoriteIds.optLong(j);
                        values.put("QUESTION_ID", questionId);
                        values.put("MAP_ID", mapId);
                        int affectLines = db.update("QUESTION_FAVORITE_COLLECTION", values,
                                "QUESTION_ID=? AND MAP_ID=?",
                                new String[]{String.valueOf(questionId), String.valueOf(mapId)});
                        if (affectLines <= 0) {
                            db.insert("QUESTION_FAVORITE_COLLECTION", null, values);
                        }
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
     * Delegates to markFavoritesSynced, so it both clears every sync flag and deletes unfavored
     * rows.
     */
    public void purgeUnfavorited() {
        markFavoritesSynced();
    }

    /**
     * Mark all favorites as synced and remove the unfavored ones.
     */
    @SuppressLint("Recycle")
    public void markFavoritesSynced() {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("SHOULD_SYNC", SYNC_DONE);
            db.update("QUESTION_FAVORITE_COLLECTION", values, null, null);
            db.delete("QUESTION_FAVORITE_COLLECTION", "STATUS =?", new String[]{String.valueOf(STATUS_UNFAVORED)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save the writing favorite items to local DB.
     *
     * @param result the favorite question list.
     */
    public void saveWriteFavoriteQuestions(List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> result) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {

            ContentValues values;
            try {
                db.beginTransaction();
                for (int j = 0; j < result.size(); j++) {

                    YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean favorite = result.get(j);

                    values = new ContentValues();
                    values.put("ERROR_KNOWLEDGE_QUESTION_ID", favorite.getQuestionId());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_ID", favorite.getKnowledgeId());
                    values.put("UPDATE_TIME", favorite.getUpdateTime());
                    values.put("USER_ID", UserSession.getInstance().getId());
                    int affectLines = db.update(
                            "TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE",
                            values,
                            "WRITE_FAVORITE_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_QUESTION_ID=?",
                            new String[]{String.valueOf(favorite.getKnowledgeId()), String.valueOf(favorite.getQuestionId())});

                    if (affectLines <= 0) {
                        db.insert(
                                "TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE",
                                null,
                                values);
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
     * Delete the interview question favorite.
     *
     * @param interviewRealLevelId the level id.
     * @param interviewQuestionId  question id.
     */
    public void deleteInterviewQuestionFavorite(int interviewRealLevelId, int interviewQuestionId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.delete("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                        "INTERVIEW_FAVORITE_REAL_LEVEL_ID=? AND INTERVIEW_FAVORITE_QUESTION_ID=?",
                        new String[]{
                                String.valueOf(interviewRealLevelId),
                                String.valueOf(interviewQuestionId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete all question favorites of a mission.
     *
     * @param missionId mission id.
     */
    public void deleteMapFavorites(int missionId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.delete("QUESTION_FAVORITE_COLLECTION", "MAP_ID=?",
                        new String[]{String.valueOf(missionId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete the written favorite question.
     *
     * @param knowledgeId the favorite knowledge id.
     * @param questionId  question id.
     */
    public void deleteWriteFavoriteError(int knowledgeId, int questionId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.delete("TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE",
                        "WRITE_FAVORITE_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_QUESTION_ID=?",
                        new String[]{
                                String.valueOf(knowledgeId),
                                String.valueOf(questionId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save the interview favorite details descriptions to local DB.
     *
     * @param map interview map holding chapter data, ad ids and recruitment consult info.
     */
    public void saveInterviewMapDetails(YQUserInterviewFavoriteMap map) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();

                ContentValues values = new ContentValues();
                values.put("INTERVIEW_FAVORITE_MAP_ID", map.getMapId());
                // Each of the three values is serialized with YQGsonUtils; loadInterviewMap treats
                // empty or literal "null" text as absent when reading them back.
                values.put("INTERVIEW_FAVORITE_CHAPTER_DATA", YQGsonUtils.toJson(map.getChapterData()));
                values.put("INTERVIEW_FAVORITE_AD_IDS", YQGsonUtils.toJson(map.getAdIds()));
                values.put("INTERVIEW_FAVORITE_CONSULT", YQGsonUtils.toJson(map.getConsult()));
                values.put("USER_ID", UserSession.getInstance().getId());
                int affectLines = db.update(
                        "INTERVIEW_FAVORITE_KNOWLEDGE_DETAILS",
                        values,
                        "INTERVIEW_FAVORITE_MAP_ID=? AND USER_ID=?",
                        new String[]{String.valueOf(map.getMapId()), String.valueOf(UserSession.getInstance().getId())});
                if (affectLines <= 0) {
                    db.insert("INTERVIEW_FAVORITE_KNOWLEDGE_DETAILS", null, values);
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
     * Save the interview favorite maps to local DB.
     */
    public void saveInterviewMaps(List<YQUserInterviewFavoriteMap> maps, int is_recruit) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {

            ContentValues values;
            try {
                db.beginTransaction();

                for (int i = 0; i < maps.size(); i++) {
                    YQUserInterviewFavoriteMap map = maps.get(i);

                    values = new ContentValues();
                    values.put("INTERVIEW_FAVORITE_MAP_ID", map.getMapId());
                    values.put("INTERVIEW_FAVORITE_MAP_NAME", map.getMapName());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT", is_recruit);
                    values.put("INTERVIEW_FAVORITE_COUNT", map.getFavoriteCount());
                    values.put("INTERVIEW_FAVORITE_MAP_TYPE", map.getMapType());
                    values.put("USER_ID", UserSession.getInstance().getId());
                    int affectLines = db.update("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_TREE", values,
                            "INTERVIEW_FAVORITE_MAP_ID=? AND USER_ID=?",
                            new String[]{String.valueOf(map.getMapId()), String.valueOf(UserSession.getInstance().getId())});
                    if (affectLines <= 0) {
                        db.insert("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_TREE", null, values);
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
     * Save the interview favorites of a map to local DB.
     *
     * @param interviewFavoriteList interview favorite list.
     */
    public void saveInterviewFavorites(int interviewMapId, List<YQFavorite> interviewFavoriteList,
                                       int is_recruit) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {

            ContentValues values;
            try {
                db.beginTransaction();

                for (int i = 0; i < interviewFavoriteList.size(); i++) {
                    YQFavorite favorite = interviewFavoriteList.get(i);

                    values = new ContentValues();
                    values.put("INTERVIEW_FAVORITE_MAP_ID", interviewMapId);
                    values.put("INTERVIEW_FAVORITE_REAL_LEVEL_ID", favorite.getRealLevelId());
                    values.put("INTERVIEW_FAVORITE_QUESTION_ID", favorite.getQuestionId());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT", is_recruit);
                    values.put("UPDATE_TIME", favorite.getUpdateTime());
                    values.put("USER_ID", UserSession.getInstance().getId());
                    int affectLines;

                    // Non-recruitment favorites are keyed down to the question; recruitment
                    // favorites are level-wide, so the key stops at the level and each level keeps
                    // at most one row that the next save overwrites.
                    if (is_recruit == 0) {
                        affectLines = db.update("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES", values,
                                "INTERVIEW_FAVORITE_MAP_ID=? AND INTERVIEW_FAVORITE_REAL_LEVEL_ID=? AND INTERVIEW_FAVORITE_QUESTION_ID=? AND USER_ID=?",
                                new String[]{String.valueOf(interviewMapId),
                                        String.valueOf(favorite.getRealLevelId()),
                                        String.valueOf(favorite.getQuestionId()),
                                        String.valueOf(UserSession.getInstance().getId())});
                    } else {
                        affectLines = db.update("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                                values,
                                "INTERVIEW_FAVORITE_MAP_ID=? AND INTERVIEW_FAVORITE_REAL_LEVEL_ID=? AND USER_ID=?",
                                new String[]{
                                        String.valueOf(interviewMapId),
                                        String.valueOf(favorite.getRealLevelId()),
                                        String.valueOf(UserSession.getInstance().getId())});
                    }
                    if (affectLines <= 0) {
                        db.insert("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES", null, values);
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
     * Delete interview map message by mapId.
     *
     * @param interviewMapId interview map id.
     */
    public void deleteInterviewDetails(int interviewMapId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            db.beginTransaction();
            db.delete(
                    "INTERVIEW_FAVORITE_KNOWLEDGE_DETAILS",
                    "INTERVIEW_FAVORITE_MAP_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(interviewMapId), String.valueOf(UserSession.getInstance().getId())});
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

    /**
     * Delete interview favorites of a level.
     *
     * @param interviewRealLevelId  the level id whose favorites are deleted.
     */
    public void deleteInterviewFavoritesByLevel(int interviewRealLevelId) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.delete("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                        "INTERVIEW_FAVORITE_REAL_LEVEL_ID=?",
                        new String[]{String.valueOf(interviewRealLevelId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clear write-knowledge-tree and its questions from DB.
     */
    public void clearWriteFavoriteTables() {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE", null, null);
            db.delete("TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE", null, null);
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

    /**
     * Clear interview map tree from DB.
     */
    public void clearInterviewKnowledgeTree() {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_TREE", null, null);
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

    /**
     * Fetch quantity of collected questions.
     *
     * @return quantity of favorites.
     */
    public int countFavorites() {

        if (disabled) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                    new String[]{"COUNT(QUESTION_ID)"}, null, null, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * List counts of user favorited questions, each mission's question quantity.
     *
     * @return mission item list.
     */
    public List<YQFavorite> listFavoriteCounts() {

        List<YQFavorite> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                    new String[]{"MAP_ID",
                            "COUNT(QUESTION_ID)"},
                    null, null, "MAP_ID", null, null);
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("MAP_ID");
                int liveMissionId = cursor.getInt(columnIndex);
                YQFavorite missionItem = new YQFavorite();
                missionItem.setMapId(liveMissionId);
                // Column 1 is the COUNT expression, read by position because it has no plain
                // column name.
                missionItem.setCount(cursor.getInt(1));
                missionItem.setMapName(missionItem.getNameById(liveMissionId));
                results.add(missionItem);
            }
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
     * Load favorite questions of a mission.
     *
     * @param mapId mission id.
     * @return question list.
     */
    @TargetApi(16)
    public ArrayList<YQQuestion> loadFavoriteQuestions(int mapId) {

        ArrayList<YQQuestion> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        LongSparseArray<Long> questionIds = new LongSparseArray<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {

            cursor = db.query("QUESTION_FAVORITE_COLLECTION",
                    new String[]{"QUESTION_ID",
                            "UPDATE_TIME"},
                    "MAP_ID=? AND STATUS=?",
                    new String[]{String.valueOf(mapId), String.valueOf(STATUS_FAVORED)}, null, null, null);

            // Small result sets are loaded with a single IN query, larger ones one by one.
            if (cursor.getCount() <= 100) {
                while (cursor.moveToNext()) {
                    // LongSparseArray.put replaces an existing key, so if a question appears twice
                    // under the map, only its last UPDATE_TIME is kept and the question is loaded
                    // once.
                    questionIds.put(cursor.getLong(cursor.getColumnIndex("QUESTION_ID")),
                            cursor.getLong(cursor.getColumnIndex("UPDATE_TIME")));
                }
                // This returns from inside the try, so the favorites cursor stays open during the
                // nested question query and is closed by the finally block afterwards.
                return loadQuestionsWithUpdateTimes(questionIds);
            } else {
                ArrayList<YQQuestion> questions = new ArrayList<>();
                // In this branch duplicate question ids are each loaded, and favorites whose
                // question is not stored are skipped.
                while (cursor.moveToNext()) {
                    YQQuestion question = loadQuestion(cursor.getLong(cursor.getColumnIndex("QUESTION_ID")),
                            cursor.getLong(cursor.getColumnIndex("UPDATE_TIME")));
                    if (question != null) {
                        questions.add(question);
                    }
                }

                return questions;
            }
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
     * Load favorite writing question list.
     *
     * @return writing question list.
     */
    public List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> listWriteFavoriteQuestions() {

        List<YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            cursor = db.query(
                    "TABLE_WRITE_FAVORITE_KNOWLEDGE_FAVORITE",
                    null,
                    "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {

                int columnIndexQuestionId = cursor.getColumnIndex("ERROR_KNOWLEDGE_QUESTION_ID");
                int questionId = cursor.getInt(columnIndexQuestionId);

                int columnIndexUpdateTime = cursor.getColumnIndex("UPDATE_TIME");
                int updateTime = cursor.getInt(columnIndexUpdateTime);

                int columnIndexKnowledgeId = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_ID");
                int knowledgeId = cursor.getInt(columnIndexKnowledgeId);


                YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean writeQuestion = new YQUserWriteFavoriteTreeModel.FavoriteQuestionsBean();
                writeQuestion.setQuestionId(questionId);
                writeQuestion.setUpdateTime(updateTime);
                writeQuestion.setKnowledgeId(knowledgeId);

                results.add(writeQuestion);

            }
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
     * List favorite questions of specified mission.
     *
     * @param mapId mission id
     * @return favorite instances. Favorite.getQuestion() is assigned.
     */
    public ArrayList<YQFavorite> listMapFavorites(int mapId) {

        ArrayList<YQFavorite> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            cursor = db.query("QUESTION_FAVORITE_COLLECTION", null,
                    "MAP_ID=? AND STATUS=?",
                    new String[]{String.valueOf(mapId), String.valueOf(STATUS_FAVORED)}, null,
                    null,
                    "UPDATE_TIME DESC");
            while (cursor.moveToNext()) {

                int columnIndex = cursor.getColumnIndex("QUESTION_ID");
                int levelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                long questionId = cursor.getLong(columnIndex);
                long updateTime = cursor.getLong(cursor.getColumnIndex("UPDATE_TIME"));

                YQQuestion question = loadQuestion(questionId, updateTime);
                if (question != null) {
                    YQFavorite favorite = new YQFavorite();
                    favorite.setMapId(mapId);
                    favorite.setRealLevelId(levelId);
                    favorite.setQuestion(question);
                    favorite.setUpdateTime(updateTime);
                    results.add(favorite);
                }
            }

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
     * Load user favorite interview maps from DB (map id, name, type and favorite count).
     */
    public List<YQUserInterviewFavoriteMap> listInterviewMaps(int is_recruit) {

        List<YQUserInterviewFavoriteMap> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_TREE",
                    null,
                    "WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT=? AND USER_ID=?",
                    new String[]{String.valueOf(is_recruit), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {

                int columnIndexMapId = cursor.getColumnIndex("INTERVIEW_FAVORITE_MAP_ID");
                int mapId = cursor.getInt(columnIndexMapId);

                int columnIndexMapName = cursor.getColumnIndex("INTERVIEW_FAVORITE_MAP_NAME");
                String mapName = cursor.getString(columnIndexMapName);

                int columnIndexMapType = cursor.getColumnIndex("INTERVIEW_FAVORITE_MAP_TYPE");
                int mapType = cursor.getInt(columnIndexMapType);

                int columnIndexCount = cursor.getColumnIndex("INTERVIEW_FAVORITE_COUNT");
                int count = cursor.getInt(columnIndexCount);

                YQUserInterviewFavoriteMap interviewMap = new YQUserInterviewFavoriteMap();
                interviewMap.setMapId(mapId);
                interviewMap.setMapType(mapType);
                interviewMap.setMapName(mapName);
                interviewMap.setFavoriteCount(count);

                results.add(interviewMap);
            }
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
     * Get interview map details.
     *
     * @param interviewMapId interview map id.
     * @return interview map entity.
     */
    public YQUserInterviewFavoriteMap loadInterviewMap(int interviewMapId) {

        if (disabled) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "INTERVIEW_FAVORITE_KNOWLEDGE_DETAILS",
                    null,
                    "INTERVIEW_FAVORITE_MAP_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(interviewMapId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {

                YQUserInterviewFavoriteMap entity = new YQUserInterviewFavoriteMap();

                // chapter data
                String chapterData = cursor.getString(cursor.getColumnIndex("INTERVIEW_FAVORITE_CHAPTER_DATA"));
                if (isEmptyText(chapterData)) {
                    entity.setChapterData(null);
                } else {
                    // Chapter data and ad ids are stored as JSON arrays and consult info as a JSON
                    // object, matching what saveInterviewMapDetails wrote.
                    entity.setChapterData(YQGsonUtils.fromJson(new JSONArray(chapterData), YQChapter.class));
                }

                // ad ids
                String adIds = cursor.getString(cursor.getColumnIndex("INTERVIEW_FAVORITE_AD_IDS"));
                if (isEmptyText(adIds)) {
                    entity.setAdIds(null);
                } else {
                    entity.setAdIds(YQGsonUtils.fromJson(new JSONArray(adIds), Integer.class));
                }

                // consult
                String consult = cursor.getString(cursor.getColumnIndex("INTERVIEW_FAVORITE_CONSULT"));
                if (isEmptyText(consult)) {
                    entity.setConsult(null);
                } else {
                    entity.setConsult(YQGsonUtils.fromJson(new JSONObject(consult), YQRecruitmentConsult.class));
                }

                return entity;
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
     * Load user favorited interviews from DB; question id is set only for non-recruitment favorites.
     *
     * @param interviewMapId map id.
     * @return favorite list.
     */
    public List<YQFavorite> listInterviewFavorites(int interviewMapId, int is_recruit) {

        List<YQFavorite> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "TABLE_INTERVIEW_FAVORITE_KNOWLEDGE_FAVORITES",
                    null,
                    "WRITE_FAVORITE_KNOWLEDGE_IS_RECRUIT=? AND USER_ID=?",
                    new String[]{String.valueOf(is_recruit), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {

                int columnIndexLevelId = cursor.getColumnIndex("INTERVIEW_FAVORITE_REAL_LEVEL_ID");
                int levelId = cursor.getInt(columnIndexLevelId);

                int columnIndexUpdateTime = cursor.getColumnIndex("UPDATE_TIME");
                // This local variable holds the UPDATE_TIME column value, which is then set as the
                // favorite's update time.
                long questionId = cursor.getLong(columnIndexUpdateTime);

                YQFavorite favorite = new YQFavorite();
                favorite.setRealLevelId(levelId);
                favorite.setMapId(interviewMapId);
                favorite.setUpdateTime(questionId);

                // Recruitment favorites are level-wide, as saved by saveInterviewFavorites and
                // saveRecruitLevelFavorite, so no question id is read for them.
                if (is_recruit == 0) {
                    int columnIndexQuestionId = cursor.getColumnIndex("INTERVIEW_FAVORITE_QUESTION_ID");
                    int interviewQuestionId = cursor.getInt(columnIndexQuestionId);
                    favorite.setQuestionId(interviewQuestionId);
                }

                results.add(favorite);
            }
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
     * List all root instances in writing favorite knowledge list.
     *
     * @return root node list.
     */
    public List<YQUserWriteFavoriteTreeModel.KnowledgeRootListBean> listWriteKnowledgeRoots() {

        List<YQUserWriteFavoriteTreeModel.KnowledgeRootListBean> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE",
                    null,
                    "WRITE_FAVORITE_KNOWLEDGE_IS_ROOT=? AND USER_ID=?",
                    new String[]{String.valueOf(ROOT_FLAG_TRUE), String.valueOf(UserSession.getInstance().getId())}, null, null,
                    null);
            while (cursor.moveToNext()) {

                int columnIndexRootId = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_ROOT_ID");
                int rootId = cursor.getInt(columnIndexRootId);

                int columnIndexName = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_NAME");
                String name = cursor.getString(columnIndexName);

                YQUserWriteFavoriteTreeModel.KnowledgeRootListBean rootBean = new YQUserWriteFavoriteTreeModel.KnowledgeRootListBean();
                rootBean.setId(rootId);
                rootBean.setName(name);

                results.add(rootBean);
            }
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
     * List all knowledge instances in writing favorite knowledge list.
     *
     * @return knowledge node list.
     */
    public List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> listWriteKnowledge() {

        List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> results = new ArrayList<>();

        if (disabled) {
            return results;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE",
                    null,
                    "WRITE_FAVORITE_KNOWLEDGE_IS_ROOT=? AND USER_ID=?",
                    new String[]{String.valueOf(0), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {

                int columnIndexRootId = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_ROOT_ID");
                int rootId = cursor.getInt(columnIndexRootId);

                int columnIndexName = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_NAME");
                String name = cursor.getString(columnIndexName);

                int columnIndexId = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_ID");
                int id = cursor.getInt(columnIndexId);

                int columnIndexParentId = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_PARENT_ID");
                int parentId = cursor.getInt(columnIndexParentId);

                int columnIndexSort = cursor.getColumnIndex("WRITE_FAVORITE_KNOWLEDGE_SORT");
                int sort = cursor.getInt(columnIndexSort);

                YQUserWriteFavoriteTreeModel.KnowledgeListBean knowledgeBean = new YQUserWriteFavoriteTreeModel.KnowledgeListBean();

                knowledgeBean.setId(id);
                knowledgeBean.setRootId(rootId);
                knowledgeBean.setParentId(parentId);
                knowledgeBean.setSort(sort);
                knowledgeBean.setName(name);

                results.add(knowledgeBean);

            }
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
     * Save writing favorite root node instances to db.
     *
     * @param result writing root node list.
     */
    public void saveWriteKnowledgeRoots(List<YQUserWriteFavoriteTreeModel.KnowledgeRootListBean> result) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {

            ContentValues values;
            try {
                db.beginTransaction();
                for (int k = 0; k < result.size(); k++) {

                    YQUserWriteFavoriteTreeModel.KnowledgeRootListBean root = result.get(k);

                    values = new ContentValues();
                    values.put("WRITE_FAVORITE_KNOWLEDGE_IS_ROOT", ROOT_FLAG_TRUE);
                    values.put("WRITE_FAVORITE_KNOWLEDGE_ROOT_ID", root.getId());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_NAME", root.getName());
                    values.put("USER_ID", UserSession.getInstance().getId());
                    int affectLines = db.update("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE", values,
                            "WRITE_FAVORITE_KNOWLEDGE_IS_ROOT=? AND WRITE_FAVORITE_KNOWLEDGE_ROOT_ID=?",
                            new String[]{String.valueOf(ROOT_FLAG_TRUE), String.valueOf(root.getId())});
                    if (affectLines <= 0) {
                        db.insert("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE", null, values);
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
     * Save writing favorite knowledge tree instances to db.
     *
     * @param result writing knowledge node list.
     */
    public void saveWriteKnowledgeList(List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> result) {

        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (this) {
            ContentValues values;
            try {
                db.beginTransaction();
                for (int j = 0; j < result.size(); j++) {

                    YQUserWriteFavoriteTreeModel.KnowledgeListBean knowledge = result.get(j);

                    values = new ContentValues();
                    values.put("WRITE_FAVORITE_KNOWLEDGE_IS_ROOT", 0);
                    values.put("WRITE_FAVORITE_KNOWLEDGE_ROOT_ID", knowledge.getRootId());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_PARENT_ID", knowledge.getParentId());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_ID", knowledge.getId());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_NAME", knowledge.getName());
                    values.put("WRITE_FAVORITE_KNOWLEDGE_SORT", knowledge.getSort());
                    values.put("USER_ID", UserSession.getInstance().getId());
                    int affectLines = db.update("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE", values,
                            "WRITE_FAVORITE_KNOWLEDGE_IS_ROOT=? AND WRITE_FAVORITE_KNOWLEDGE_ROOT_ID=? AND WRITE_FAVORITE_KNOWLEDGE_PARENT_ID=? AND WRITE_FAVORITE_KNOWLEDGE_ID=?",
                            new String[]{
                                    String.valueOf(0),
                                    String.valueOf(knowledge.getRootId()),
                                    String.valueOf(knowledge.getParentId()),
                                    String.valueOf(knowledge.getId())});
                    if (affectLines <= 0) {
                        db.insert("TABLE_WRITE_FAVORITE_KNOWLEDGE_TREE", null, values);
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
     * Fetch pending favorites.
     *
     * @return the pending favorites.
     */
    public JSONObject exportPendingFavorites() {

        if (disabled) {
            return null;
        }

        JSONObject json = new JSONObject();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {

            JSONArray favoritesArray = new JSONArray();
            Cursor cursor = db.query("QUESTION_FAVORITE_COLLECTION", null, "SHOULD_SYNC=?", new String[]{String.valueOf(SYNC_PENDING)}, null, null, null);
            while (cursor.moveToNext()) {

                int mapId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                long questionId = cursor.getLong(cursor.getColumnIndex("QUESTION_ID"));
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                int favoriteStatus = cursor.getInt(cursor.getColumnIndex("STATUS"));
                int scene = cursor.getInt(cursor.getColumnIndex("SCENE"));
                int homeworkId = cursor.getInt(cursor.getColumnIndex("HOMEWORK_ID"));
                int examId = cursor.getInt(cursor.getColumnIndex("EXAM_ID"));
                int mockId = cursor.getInt(cursor.getColumnIndex("MOCK_ID"));
                int mapType = cursor.getInt(cursor.getColumnIndex("MAP_TYPE"));
                int subScene = cursor.getInt(cursor.getColumnIndex("SUB_SCENE"));

                // Unfavored items are sent with negated ids.
                if (favoriteStatus != STATUS_FAVORED) {
                    // A removal is signalled by sign: for example an unfavored question 12345 at
                    // level 7 is sent as question_id -12345 and real_level_id -7.
                    questionId = -questionId;
                }

                if (favoriteStatus != STATUS_FAVORED) {
                    // When sub_scene is 2 the level id keeps its sign, so the same unfavored row
                    // is sent as question_id -12345 with real_level_id 7.
                    if (subScene != 2) {
                        realLevelId = -realLevelId;
                    }
                }

                JSONObject json2 = new JSONObject();
                json2.put("scene", scene);

                // sub_scene is included only for scene 5; rows from the other scenes omit it even
                // when SUB_SCENE holds a value.
                if (scene == 5) {
                    json2.put("sub_scene", subScene);
                }

                // Homework, exam and mock ids of 0 are left out of the item, while map_type,
                // map_id, question_id and real_level_id are always written.
                if (homeworkId != 0) {
                    json2.put("homework_id", homeworkId);
                }
                if (examId != 0) {
                    json2.put("exam_id", examId);
                }
                if (mockId != 0) {
                    json2.put("mock_id", mockId);
                }
                json2.put("map_type", mapType);
                json2.put("map_id", mapId);
                json2.put("question_id", questionId);
                json2.put("real_level_id", realLevelId);
                favoritesArray.put(json2);

            }
            json.put("favorites", favoritesArray);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }
}
