/*
 * Keeps a learner's exercise progress in SQLite across three tables: one row per answered question
 * in QUESTION_EXERCISE_ANSWER_RECORD, whole-level snapshots waiting to be sent in
 * PENDING_EXERCISE_ANSWER_RECORD, and a current question index per level, type and uid in
 * QUESTION_EXERCISE_ANSWER_STATS. Writes look up the row by its key and update it, inserting only
 * when no row matched. Readers turn rows back into JSON objects or model beans; getExerciseStats
 * calls loadStatsByLevel for each level, which counts the level's questions per type and then
 * calls fillTypeStats to add correct, wrong and current-index figures. Each public method first
 * checks the disabled flag, which is fixed at construction, and returns an empty or default value
 * when it is set. Exceptions raised inside the database work are caught and printed rather than
 * passed to the caller.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shares the database helper held by DatabaseCleaner; instances keep no cache, so each call reads
 * or writes the tables directly.
 */
public class ExerciseAnswerStore {
    /**
     * When true, every public method returns at once: void writes do nothing, and reads give 0,
     * false, null or an empty list or array, depending on the method.
     */
    private boolean disabled;
    /**
     * Helper obtained from DatabaseCleaner; every method opens its readable or writable database
     * through it.
     */
    private QuestionBankDbHelper database;
    /**
     * Largest number of question ids bound in one IN query by loadStatsByLevel; levels with this
     * many questions or more are queried in batches.
     */
    private static final int BATCH_SIZE = 300;

    public ExerciseAnswerStore() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        // The clearing state is read once, at construction. An instance made while DatabaseCleaner is
        // clearing stays disabled for its whole life, even after the clearing ends.
        disabled = DatabaseCleaner.getInstance().isClearing();
    }


    /**
     * 保存用户的做题结果
     * <p>
     * Save and update user exercise answers
     */
    public void saveAnswer(int missionId, int realLevelId, String type, JSONObject data) {
        // A null object is ignored; a missing "answer" key becomes an empty string through
        // optString, and missing id or correct keys become 0.
        if (disabled || data == null) {
            return;
        }

        // The database is opened before the lock and outside the try, so a failure to open it
        // reaches the caller instead of being printed.
        SQLiteDatabase database = this.database.getWritableDatabase();
        // The lock keeps the update and the possible insert together, so two calls on the same
        // instance cannot both miss the update and then both insert the same question.
        synchronized (this) {
            try {
                // Reads "id" if present, else "question_id"; see getQuestionId.
                long questionId = getQuestionId(data);
                String answer = data.optString("answer");
                int correct = getCorrect(data);

                ContentValues values = new ContentValues();
                values.put("MAP_ID", missionId);
                values.put("REAL_LEVEL_ID", realLevelId);
                values.put("QUESTION_ID", questionId);
                values.put("ANSWER", answer);
                values.put("CORRECT", correct);
                values.put("TYPE", type);

                String whereClause = "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?";
                String[] whereArgs = {String.valueOf(missionId), String.valueOf(realLevelId), String.valueOf(questionId)};

                // The row is keyed by mission, level and question; TYPE is only a stored value
                // here, so an answer saved under a new type overwrites the old row's type.
                int result = database.update("QUESTION_EXERCISE_ANSWER_RECORD", values, whereClause, whereArgs);
                // update returns the number of rows changed; 0 means no row exists yet for this
                // mission, level and question.
                if (result == 0) {
                    // CONFLICT_REPLACE makes the insert replace a row if the table has a
                    // uniqueness constraint that the new values clash with.
                    database.insertWithOnConflict("QUESTION_EXERCISE_ANSWER_RECORD", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same update-or-insert as saveAnswer, done for each element of the array under one lock.
     */
    public void saveAnswers(int missionId, int realLevelId, String type, JSONArray datas) {
        if (disabled || datas == null) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        synchronized (this) {
            try {
                // No transaction wraps the loop, so each row is written on its own; rows saved
                // before an exception stay saved.
                for (int i = 0; i < datas.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and
                    // getQuestionId then throws, which ends the loop at that element.
                    JSONObject data = datas.optJSONObject(i);

                    long questionId = getQuestionId(data);
                    String answer = data.optString("answer");
                    int correct = getCorrect(data);

                    ContentValues values = new ContentValues();
                    values.put("MAP_ID", missionId);
                    values.put("REAL_LEVEL_ID", realLevelId);
                    values.put("QUESTION_ID", questionId);
                    values.put("ANSWER", answer);
                    values.put("CORRECT", correct);
                    values.put("TYPE", type);

                    String whereClause = "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?";
                    String[] whereArgs = {String.valueOf(missionId), String.valueOf(realLevelId), String.valueOf(questionId)};

                    int result = database.update("QUESTION_EXERCISE_ANSWER_RECORD", values, whereClause, whereArgs);
                    if (result == 0) {
                        database.insertWithOnConflict("QUESTION_EXERCISE_ANSWER_RECORD", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Store pending answer record
     *
     * @param statsJson         该关当前答题状态
     * @param dataJson          该关答过的题的列表
     * @param incrementDataJson 新答过的题的列表
     */
    public void savePendingRecord(int missionId, int realLevelId, String type, JSONArray dataJson, JSONObject statsJson, JSONArray incrementDataJson) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("MAP_ID", missionId);
            values.put("REAL_LEVEL_ID", realLevelId);
            values.put("TYPE", type);
            // The JSON values are stored as text and parsed again by the getPending methods, which
            // treat an empty column as an empty array or object.
            values.put("DATA_JSON", dataJson.toString());
            values.put("STATS", statsJson.toString());
            values.put("INCREMENT_DATA", incrementDataJson.toString());
            // The time stored here is what getLocalUpdateTime later returns for this level.
            values.put("LOCAL_UPDATE_TIME", TimeUtils.getInstance().getCurrentServerTime());

            // Unlike the answer table, pending rows are keyed by mission, level and type, so a
            // level can hold one pending snapshot per type.
            int result = database.update("PENDING_EXERCISE_ANSWER_RECORD", values, "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId), type});
            // No row matched, so a plain insert adds the snapshot.
            if (result <= 0) {
                database.insert("PENDING_EXERCISE_ANSWER_RECORD", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete all pending records.
     */
    public void clearPendingRecords() {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            // Null where clause and arguments delete every pending row of every mission and level.
            database.delete("PENDING_EXERCISE_ANSWER_RECORD", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remove all records of the given mission, real level id and type
     */
    public void deleteAnswerRecords(int missionId, int realLevelId, String type) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            // Deletes every answered question of this level and type, whatever its question id.
            database.delete("QUESTION_EXERCISE_ANSWER_RECORD", "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId), type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remove only one record
     */
    public void deleteAnswerRecord(int missionId, int realLevelId, long questionId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            // Matches on question id and ignores type, which is consistent with saveAnswer's key.
            database.delete("QUESTION_EXERCISE_ANSWER_RECORD", "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId), String.valueOf(questionId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete the pending records of the given mission and level
     */
    public void deletePendingRecords(int missionId, int realLevelId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            // Removes pending snapshots of all types for this level, the same rows
            // deletePendingByLevel removes.
            database.delete("PENDING_EXERCISE_ANSWER_RECORD", "MAP_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the index stored by saveCurrentIndex; uid is matched against the INCREMENT_UID
     * column, and the mission is not part of the lookup.
     */
    public int getCurrentIndex(int realLevelId, String type, long uid) {
        if (disabled) {
            return 0;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_EXERCISE_ANSWER_STATS", new String[]{"CURRENT_INDEX"}, "REAL_LEVEL_ID=? AND INCREMENT_UID=? AND TYPE=?", new String[]{String.valueOf(realLevelId), String.valueOf(uid), type}, null, null, null);
            // The loop returns on its first pass, so only the first matching row is read; no row,
            // or an exception, gives 0.
            while (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("CURRENT_INDEX"));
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
     * Fills typeStats in place with the correct and wrong counts and the current index for one
     * level and type, and returns the same object; when disabled it is returned unchanged.
     */
    public YQExerciseQuestionStats.Stats.TypeStats fillTypeStats(int realLevelId, String type, YQExerciseQuestionStats.Stats.TypeStats typeStats) {
        if (disabled) {
            return typeStats;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        Cursor cursor = null;
        Cursor stats = null;
        try {
            // This query has no mission or uid filter, so answers saved under every mission for
            // this level and type are counted.
            cursor = database.query("QUESTION_EXERCISE_ANSWER_RECORD", new String[]{"CORRECT", "ANSWER"}, "REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(realLevelId), type}, null, null, null);
            int correct = 0;
            int wrong = 0;
            while (cursor.moveToNext()) {
                int isCorrect = cursor.getInt(cursor.getColumnIndex("CORRECT"));
                String answer = cursor.getString(cursor.getColumnIndex("ANSWER"));
                // Example: rows (CORRECT 1, "A"), (0, "B") and (0, "") give correct 1 and wrong 1;
                // a non-correct row with an empty or null answer counts as neither.
                if (isCorrect == 1) {
                    correct++;
                } else if (!TextUtils.isEmpty(answer)) {
                    wrong++;
                }
            }
            typeStats.setCorrect(correct);
            typeStats.setWrong(wrong);

            // Like the answer query, this one has no mission or uid filter.
            stats = database.query("QUESTION_EXERCISE_ANSWER_STATS", new String[]{"CURRENT_INDEX"}, "REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(realLevelId), type}, null, null, null);
            // Reads the first row the query returns, or 0 when there is none.
            int currentIndex = stats.moveToNext() ? stats.getInt(stats.getColumnIndex("CURRENT_INDEX")) : 0;
            typeStats.setCurrentIndex(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (stats != null && !stats.isClosed()) {
                stats.close();
            }
        }
        return typeStats;
    }

    /**
     * Return all stored records of the given level
     * <p>
     * 将对应关卡的所有本地记录作为json数组返回
     */
    public JSONArray getAnswerRecordsJson(int realLevelId, String type) {
        // Created before the disabled check so callers always get an array, empty when disabled,
        // when nothing matches or when the query fails.
        JSONArray results = new JSONArray();
        if (disabled) {
            return results;
        }
        Cursor cursor = null;
        SQLiteDatabase database = this.database.getReadableDatabase();
        try {
            cursor = database.query("QUESTION_EXERCISE_ANSWER_RECORD", new String[]{"ANSWER", "QUESTION_ID", "CORRECT"}, "REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(realLevelId), type}, null, null, null);

            while (cursor.moveToNext()) {
                long questionId = cursor.getLong(cursor.getColumnIndex("QUESTION_ID"));
                int correct = cursor.getInt(cursor.getColumnIndex("CORRECT"));
                String answer = cursor.getString(cursor.getColumnIndex("ANSWER"));

                JSONObject dataObject = new JSONObject();
                // Uses the keys "id", "answer" and "correct", the same keys getQuestionId and
                // getCorrect look for first.
                dataObject.put("id", questionId);
                dataObject.put("answer", answer);
                dataObject.put("correct", correct);

                results.put(dataObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Return all pending records as JSON data
     */
    public JSONObject getPendingBatchJson() {
        // Returns null when disabled; otherwise a {"batch": [...]} object holding one entry per
        // pending row of every mission and level.
        if (disabled) {
            return null;
        }

        JSONArray result = new JSONArray();
        SQLiteDatabase database = this.database.getReadableDatabase();
        Cursor cursor = null;
        JSONObject returnObject = null;
        try {
            // Null columns select every column, so each pending row is read in full.
            cursor = database.query("PENDING_EXERCISE_ANSWER_RECORD", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                int missionId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                String dataJson = cursor.getString(cursor.getColumnIndex("DATA_JSON"));
                // An empty or null column becomes an empty array; a non-empty string that is not
                // valid JSON throws, which ends the loop in the catch.
                JSONArray data = TextUtils.isEmpty(dataJson) ? new JSONArray() : new JSONArray(dataJson);
                String statsJson = cursor.getString(cursor.getColumnIndex("STATS"));
                JSONObject stats = TextUtils.isEmpty(statsJson) ? new JSONObject() : new JSONObject(statsJson);
                String incrementDataJson = cursor.getString(cursor.getColumnIndex("INCREMENT_DATA"));
                JSONArray incrementData = TextUtils.isEmpty(incrementDataJson) ? new JSONArray() : new JSONArray(incrementDataJson);

                JSONObject singleRecord = new JSONObject();
                // on an error the last record built is returned
                returnObject = singleRecord;
                singleRecord.put("map_id", missionId);
                singleRecord.put("real_level_id", realLevelId);
                singleRecord.put("type", type);
                singleRecord.put("stats", stats);
                singleRecord.put("data", data);
                singleRecord.put("increment_data", incrementData);

                result.put(singleRecord);
            }
            // After the loop the result becomes the wrapper; with no pending rows "batch" is an
            // empty array. If an exception happens before any row is built, null is returned.
            returnObject = new JSONObject();
            returnObject.put("batch", result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnObject;
    }

    /**
     * Returns the pending snapshot of one mission, level and type with the same keys as the batch
     * entries, or null when none exists or the read fails.
     */
    public JSONObject getPendingRecordJson(int missionId, int realLevelId, String type) {
        if (disabled) {
            return null;
        }

        SQLiteDatabase database = this.database.getReadableDatabase();
        Cursor cursor = null;
        JSONObject singleRecord = null;
        try {
            cursor = database.query("PENDING_EXERCISE_ANSWER_RECORD", null, "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId), type}, null, null, null);
            // If several rows match, each overwrites singleRecord, so the last one read is
            // returned.
            while (cursor.moveToNext()) {
                int mId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                int rlId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                String t = cursor.getString(cursor.getColumnIndex("TYPE"));
                String dataJson = cursor.getString(cursor.getColumnIndex("DATA_JSON"));
                JSONArray data = TextUtils.isEmpty(dataJson) ? new JSONArray() : new JSONArray(dataJson);
                String statsJson = cursor.getString(cursor.getColumnIndex("STATS"));
                JSONObject stats = TextUtils.isEmpty(statsJson) ? new JSONObject() : new JSONObject(statsJson);
                String incrementDataJson = cursor.getString(cursor.getColumnIndex("INCREMENT_DATA"));
                JSONArray incrementData = TextUtils.isEmpty(incrementDataJson) ? new JSONArray() : new JSONArray(incrementDataJson);

                singleRecord = new JSONObject();
                singleRecord.put("map_id", mId);
                singleRecord.put("real_level_id", rlId);
                singleRecord.put("type", t);
                singleRecord.put("stats", stats);
                singleRecord.put("data", data);
                singleRecord.put("increment_data", incrementData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return singleRecord;
    }

    /**
     * Same output shape as getPendingBatchJson, restricted to one mission and level, so it holds
     * one entry per type that has a pending snapshot.
     */
    public JSONObject getPendingBatchByLevel(int missionId, int realLevelId) {
        if (disabled) {
            return null;
        }

        JSONArray result = new JSONArray();
        SQLiteDatabase database = this.database.getReadableDatabase();
        Cursor cursor = null;
        JSONObject returnObject = null;
        try {
            cursor = database.query("PENDING_EXERCISE_ANSWER_RECORD", null, "MAP_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId)}, null, null, null);
            while (cursor.moveToNext()) {
                int mId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                int rlId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                String dataJson = cursor.getString(cursor.getColumnIndex("DATA_JSON"));
                JSONArray data = TextUtils.isEmpty(dataJson) ? new JSONArray() : new JSONArray(dataJson);
                String statsJson = cursor.getString(cursor.getColumnIndex("STATS"));
                JSONObject stats = TextUtils.isEmpty(statsJson) ? new JSONObject() : new JSONObject(statsJson);
                String incrementDataJson = cursor.getString(cursor.getColumnIndex("INCREMENT_DATA"));
                JSONArray incrementData = TextUtils.isEmpty(incrementDataJson) ? new JSONArray() : new JSONArray(incrementDataJson);

                JSONObject singleRecord = new JSONObject();
                // on an error the last record built is returned
                returnObject = singleRecord;
                singleRecord.put("map_id", mId);
                singleRecord.put("real_level_id", rlId);
                singleRecord.put("type", type);
                singleRecord.put("stats", stats);
                singleRecord.put("data", data);
                singleRecord.put("increment_data", incrementData);

                result.put(singleRecord);
            }
            returnObject = new JSONObject();
            returnObject.put("batch", result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnObject;
    }

    /**
     * 获取对应关卡的最后本地更新时间
     */
    public long getLocalUpdateTime(int missionId, int realLevelId) {
        if (disabled) {
            return 0;
        }
        // Stays 0 when there is no pending row or none has increment data.
        long time = 0;
        Cursor cursor = null;
        SQLiteDatabase database = this.database.getReadableDatabase();
        try {
            cursor = database.query("PENDING_EXERCISE_ANSWER_RECORD", null, "MAP_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId)}, null, null, null);

            // Takes LOCAL_UPDATE_TIME from the last row read whose INCREMENT_DATA is not empty;
            // rows written by savePendingRecord store at least "[]", so they all qualify.
            while (cursor.moveToNext()) {
                String incrementDataJson = cursor.getString(cursor.getColumnIndex("INCREMENT_DATA"));
                if (!TextUtils.isEmpty(incrementDataJson)) {
                    time = cursor.getLong(cursor.getColumnIndex("LOCAL_UPDATE_TIME"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return time;
    }

    /**
     * Collect the question counts and the correct, wrong and current index stats
     * of the given levels.
     */
    public YQExerciseQuestionStats getExerciseStats(List<Integer> realLevelIdList, int subjective) {
        if (disabled) {
            return null;
        }
        try {
            YQExerciseQuestionStats stats = new YQExerciseQuestionStats();
            List<YQExerciseQuestionStats.Stats> temp = new ArrayList<>();
            int allCount = 0;
            for (int realLevelId : realLevelIdList) {
                // Runs several queries per level and per type, so the cost grows with the number
                // of levels and types.
                SparseArray<YQExerciseQuestionStats.Stats> map = loadStatsByLevel(realLevelId, subjective);
                // The map is empty when loadStatsByLevel caught an exception, for example a level
                // with no related questions, where placeholders(0) throws; such a level adds
                // neither a count nor an entry.
                if (map.size() > 0) {
                    // loadStatsByLevel stores the level's question count as the single key, so
                    // keyAt(0) is that count.
                    int levelCount = map.keyAt(0);
                    allCount += levelCount;
                    temp.add(map.valueAt(0));
                }
            }
            stats.setAllCount(allCount);
            stats.setStats(temp);
            return stats;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回一组答案
     */
    public ArrayList<YQQuestionExerciseModel.DataBean> getAnswerDataBeans(int realLevelId, String type) {
        ArrayList<YQQuestionExerciseModel.DataBean> list = new ArrayList<>();

        if (disabled) {
            return list;
        }
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = this.database.getWritableDatabase();
        try {
            cursor = sqLiteDatabase.query("QUESTION_EXERCISE_ANSWER_RECORD", null, "REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(realLevelId), type}, null, null, null);

            while (cursor.moveToNext()) {
                YQQuestionExerciseModel.DataBean dataBean = new YQQuestionExerciseModel.DataBean();
                // QUESTION_ID is read with getInt here, while getAnswerRecordsJson reads it as a
                // long.
                dataBean.setId(cursor.getInt(cursor.getColumnIndex("QUESTION_ID")));
                dataBean.setAnswer(cursor.getString(cursor.getColumnIndex("ANSWER")));
                dataBean.setCorrect(cursor.getInt(cursor.getColumnIndex("CORRECT")));
                list.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return list;
    }

    /**
     * check if the given mission, level and type still has pending records in database
     */
    public boolean hasPendingRecord(int missionId, int realLevelId, String type) {
        if (disabled) {
            return false;
        }
        Cursor cursor = null;
        SQLiteDatabase database = this.database.getReadableDatabase();
        try {
            cursor = database.query("PENDING_EXERCISE_ANSWER_RECORD", new String[]{"MAP_ID"}, "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId), type}, null, null, null);

            // True as soon as one matching row exists; a failed query gives false.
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
     * 保存当前的做题index
     */
    public void saveCurrentIndex(int missionId, int realLevelId, String type, int currentIndex, long uid) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("MAP_ID", missionId);
            cv.put("REAL_LEVEL_ID", realLevelId);
            cv.put("TYPE", type);
            cv.put("INCREMENT_UID", uid);
            cv.put("CURRENT_INDEX", currentIndex);

            String where = "MAP_ID=? AND REAL_LEVEL_ID=? AND INCREMENT_UID=? AND TYPE=?";
            String[] selectionArgs = {String.valueOf(missionId), String.valueOf(realLevelId), String.valueOf(uid), type};
            int result = database.update("QUESTION_EXERCISE_ANSWER_STATS", cv, where, selectionArgs);
            if (result == 0) {
                database.insertWithOnConflict("QUESTION_EXERCISE_ANSWER_STATS", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除对应任务的待提交记录
     */
    public void deletePendingByMission(int missionId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            // Removes pending snapshots of every level and type under this mission.
            database.delete("PENDING_EXERCISE_ANSWER_RECORD", "MAP_ID=?", new String[]{String.valueOf(missionId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除对应关卡的待提交记录
     */
    public void deletePendingByLevel(int missionId, int realLevelId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            database.delete("PENDING_EXERCISE_ANSWER_RECORD", "MAP_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除对应关卡和类型的待提交记录
     */
    public void deletePendingByType(int missionId, int realLevelId, String type) {
        if (disabled) {
            return;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        try {
            database.delete("PENDING_EXERCISE_ANSWER_RECORD", "MAP_ID=? AND REAL_LEVEL_ID=? AND TYPE=?", new String[]{String.valueOf(missionId), String.valueOf(realLevelId), type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the Stats for one level and returns it in a SparseArray whose one key is the level's
     * total question count; the array is empty when disabled or when an exception is caught.
     */
    private SparseArray<YQExerciseQuestionStats.Stats> loadStatsByLevel(int realLevelId, int subjective) {
        Cursor cursor = null;
        Cursor questionCursor = null;
        YQExerciseQuestionStats.Stats stats = new YQExerciseQuestionStats.Stats();
        SparseArray<YQExerciseQuestionStats.Stats> result = new SparseArray<>();
        // Checked here too, since the method can be reached without a public method's check in
        // between.
        if (disabled) {
            return result;
        }
        List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList = new ArrayList<>();

        SQLiteDatabase database = this.database.getWritableDatabase();

        try {
            //count all questions
            stats.setRealLevelId(realLevelId);
            // Question ids belonging to the level come from the relation table; QUESTION_ENTITY is
            // then filtered by these ids and the subjective value.
            questionCursor = database.query("QUESTION_RELATION_SHIP", new String[]{"QUESTION_ID"}, "REAL_LEVEL_ID=?", new String[]{String.valueOf(realLevelId)}, null, null, null);

            //题目较多时按BATCH_SIZE个id分批查询
            int allCount = 0;
            // With fewer ids than BATCH_SIZE, one IN query is enough and the else branch runs.
            if (questionCursor.getCount() >= BATCH_SIZE) {
                List<String> idStr = new ArrayList<>();
                Map<String, Integer> accItems = new HashMap<>();
                while (questionCursor.moveToNext()) {
                    idStr.add(String.valueOf(questionCursor.getInt(questionCursor.getColumnIndex("QUESTION_ID"))));

                }
                // Sized to the cursor's row count, which is the number of ids just added to idStr.
                String[] sIdStr = new String[questionCursor.getCount()];
                idStr.toArray(sIdStr);
                //分割
                int sIdStrLen = sIdStr.length;
                // Ceiling division: 650 ids give 650 / 300 = 2, plus 1 for the remainder of 50, so
                // 3 batches.
                int batchCount = sIdStrLen / BATCH_SIZE + (sIdStrLen % BATCH_SIZE == 0 ? 0 : 1);
                int endPoint = 0;
                List<List<String>> subjectList = new ArrayList<>(batchCount);
                for (int i = 0; i < batchCount; i++) {
                    List<String> subSubjectList = new ArrayList<>();
                    // Each sublist starts with the subjective value, which binds to SUBJECTIVE=?
                    // ahead of the ids.
                    subSubjectList.add(String.valueOf(subjective));
                    boolean added = false;
                    for (int j = endPoint; j < sIdStr.length; j++) {
                        // Batch i stops before index BATCH_SIZE * (i + 1); with 650 ids batch 0
                        // takes indices 0 to 299, batch 1 takes 300 to 599 and batch 2 takes 600
                        // to 649.
                        if (j != 0 && j % (BATCH_SIZE * (i + 1)) == 0) {
                            // endPoint keeps the index where the next batch must resume.
                            endPoint = j;
                            subjectList.add(subSubjectList);
                            added = true;
                            break;
                        }
                        subSubjectList.add(sIdStr[j]);
                        endPoint = j;
                    }
                    // The last batch runs to the end of the array without reaching a break, so it
                    // is added here.
                    if (!added) {
                        subjectList.add(subSubjectList);
                    }
                }


                for (List<String> subSubjectList : subjectList) {
                    String[] ids = subSubjectList.toArray(new String[subSubjectList.size()]);
                    // GROUP BY TYPE makes each result row a type with its question count among
                    // this batch's ids.
                    cursor = database.query("QUESTION_ENTITY", new String[]{"TYPE", "COUNT(*)"}, "SUBJECTIVE=? AND _id IN " + placeholders(ids.length), ids, "TYPE", null, null);

                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
                        String type = cursor.getString(cursor.getColumnIndex("TYPE"));

                        // One type can appear in several batches, so its counts are summed across
                        // them.
                        if (accItems.containsKey(type)) {
                            //在此基础上累加
                            int oldCount = accItems.get(type);
                            accItems.put(type, oldCount + count);
                        } else {
                            accItems.put(type, count);
                        }

                        // allCount is the sum over all types and batches, and later becomes the
                        // key of the result.
                        allCount += count;
                    }

                }
                //把结果整合成TypeStats列表
                for (Map.Entry<String, Integer> entry : accItems.entrySet()) {
                    YQExerciseQuestionStats.Stats.TypeStats typeStats = new YQExerciseQuestionStats.Stats.TypeStats();
                    typeStats.setCount(entry.getValue());
                    typeStats.setSubjective(subjective);
                    typeStats.setType(entry.getKey());
                    // fillTypeStats writes into typeStats directly, so its return value is not
                    // needed.
                    fillTypeStats(realLevelId, entry.getKey(), typeStats);

                    typeStatsList.add(typeStats);
                }
            } else {
                // Index 0 holds the subjective value and the ids fill 1 to n; example: subjective
                // 1 with ids 11 and 12 gives {"1", "11", "12"}.
                String[] subjects = new String[questionCursor.getCount() + 1];
                subjects[0] = String.valueOf(subjective);
                int ix = 0;
                while (questionCursor.moveToNext()) {
                    int questionId = questionCursor.getInt(questionCursor.getColumnIndex("QUESTION_ID"));
                    // Pre-increment leaves index 0 for the subjective value.
                    subjects[++ix] = String.valueOf(questionId);
                }

                // placeholders(n) adds n markers after SUBJECTIVE=?, so n + 1 markers match the n
                // + 1 strings in subjects; n of 0 makes placeholders throw, which the catch below
                // turns into an empty result.
                cursor = database.query("QUESTION_ENTITY", new String[]{"TYPE", "COUNT(*)"}, "SUBJECTIVE=? AND _id IN " + placeholders(questionCursor.getCount()), subjects, "TYPE", null, null);
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    allCount += count;
                    YQExerciseQuestionStats.Stats.TypeStats typeStats = new YQExerciseQuestionStats.Stats.TypeStats();
                    typeStats.setCount(count);
                    typeStats.setSubjective(subjective);
                    typeStats.setType(type);
                    fillTypeStats(realLevelId, type, typeStats);

                    typeStatsList.add(typeStats);
                }
            }

            stats.setTypeStats(typeStatsList);


            // The total count is used as the key so a single SparseArray entry carries both the
            // count and the stats.
            result.put(allCount, stats);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionCursor != null && !questionCursor.isClosed()) {
                questionCursor.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    // builds "(?,?,...)" with count placeholders
    private String placeholders(int count) {
        // Zero or fewer markers would make an invalid IN list, so the method throws instead.
        if (count < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity is only a starting size; the builder grows to fit the final count * 2 +
            // 1 characters.
            StringBuilder stringBuilder = new StringBuilder(count * 2 - 1);
            stringBuilder.append("(?");

            // Example: count 3 gives "(?" then ",?" twice, then ")", which is "(?,?,?)".
            for (int i = 1; i < count; i++) {
                stringBuilder.append(",?");
            }

            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    private long getQuestionId(JSONObject data) {
        // "id" wins when both keys exist; with neither key, optLong returns 0.
        if (data.has("id")) {
            return data.optLong("id");
        }
        return data.optLong("question_id");
    }

    private int getCorrect(JSONObject data) {
        // "correct" wins when both keys exist; with neither key, optInt returns 0, which
        // fillTypeStats treats as not correct.
        if (data.has("correct")) {
            return data.optInt("correct");
        }
        return data.optInt("is_correct");
    }
}
