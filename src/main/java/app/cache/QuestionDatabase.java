/*
 * Caches question-bank content and per-user study state in one shared SQLite database, and turns
 * its rows back into model objects. A map is saved as a tree: saveMap writes chapters and their
 * levels through saveChapters and saveLevels, then the map row, all in one transaction; getMap
 * rebuilds the tree through cursorToMap, loadChapters, loadLevels and loadLevelStats, and adds
 * totals from loadMapProgress. Per-user tables are filtered by the current UserSession id and are
 * mostly written with an update-then-insert step. Most methods first check the disabled flag,
 * which getInstance refreshes from DatabaseCleaner.isClearing, and return an empty or default
 * value while it is set. The ad helpers keep a per-ad round count in TABLE_AD_ROCK_OVER that
 * pickAd uses to reorder ad lists.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQADCount;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQErrorLibraryChoiceBean;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapMetaData;
import com.zalravia.logicprocessor.model.mission.YQProgressInMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQScoreInProgress;
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.util.MmkvPrefs;
import app.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exactly one instance exists, created through InstanceHolder, but the helper and database handle
 * are static fields. Every method therefore works on the same connection that the constructor
 * opened.
 */
public class QuestionDatabase {

    /**
     * Static monitor taken by the multi-table map writes and by the upserts into the per-user
     * attached tables. It makes the update-then-insert pair atomic, so two threads cannot both see
     * zero updated rows and both insert. saveLastStudyType locks the instance instead, which is a
     * different monitor.
     */
    private static final Object lock = new Object();

    /**
     * Initialization-on-demand holder: the JVM runs INSTANCE's initializer once, on the first
     * access to this class, and class initialization makes that thread-safe without explicit
     * locking.
     */
    public static class InstanceHolder {
        public static final QuestionDatabase INSTANCE = new QuestionDatabase();

        private InstanceHolder() {
        }

    }

    /**
     * Assigned in the constructor from DatabaseCleaner's helper. Methods that call
     * getReadableDatabase or getWritableDatabase on it get a handle from the helper rather than
     * from the cached database field.
     */
    private static QuestionBankDbHelper helper;
    /**
     * Read in the constructor and again on each getInstance call, so it follows the cleaner's
     * clearing state.
     */
    private boolean disabled;

    /**
     * Opened once, by the first constructor call that finds it null. Most queries and every
     * transaction in this class run on this handle.
     */
    private static SQLiteDatabase database;

    /**
     * Reads the chapters of one map in CHAPTER_ID order and fills each chapter's levels before
     * adding it. A failure part way through ends the loop in the catch and returns the chapters
     * already built. For example, if the third row throws, the list holds two chapters.
     */
    private ArrayList<YQChapter> loadChapters(int mapId) {
        ArrayList<YQChapter> chapters = new ArrayList<>();
        if (disabled) {
            return chapters;
        }

        Cursor c = null;
        try {
            c = database.query("QUESTION_CHAPTER", null, "MAP_ID=?", new String[]{String.valueOf(mapId)}, null, null, "CHAPTER_ID ASC");
            while (c.moveToNext()) {
                YQChapter chapter = new YQChapter();
                chapter.setId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
                chapter.setName(c.getString(c.getColumnIndex("NAME")));
                chapter.setRealChapterId(c.getInt(c.getColumnIndex("REAL_CHAPTER_ID")));
                chapter.setUnlockPattern(c.getInt(c.getColumnIndex("UNLOCK_PATTERN")));

                // Levels are looked up by REAL_CHAPTER_ID, not by CHAPTER_ID, because saveLevels
                // stores them under the chapter's real id.
                chapter.setLevels(loadLevels(mapId, chapter.getRealChapterId()));
                chapters.add(chapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return chapters;
    }

    /**
     * The helper must be set before the database is opened, because the handle comes from it. The
     * disabled value set here is only the first reading; getInstance overwrites it on every call.
     */
    private QuestionDatabase() {
        helper = DatabaseCleaner.getInstance().getDbHelper();
        if (database == null) {
            database = helper.getWritableDatabase();
        }
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * The flag lives on the one shared instance. Calling getInstance anywhere therefore updates it
     * for every caller that still holds the same reference, including callers that got the
     * instance before clearing started.
     */
    public static QuestionDatabase getInstance() {
        InstanceHolder.INSTANCE.disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds map-wide totals from QUESTION_LEVEL rows with five aggregate queries, then attaches
     * the stored progress scores. Any failure leaves the remaining setters uncalled, so those
     * fields keep the defaults of a new YQProgressInMap.
     */
    private YQProgressInMap loadMapProgress(int mapId) {
        YQProgressInMap progressInMap = new YQProgressInMap();
        if (disabled) {
            return progressInMap;
        }
        try {
            String mapStarSql = "SELECT STAR FROM QUESTION_LEVEL WHERE MAP_ID = " + mapId + " AND STAR >0";
            // AND binds tighter than OR, so this counts the map's levels that have stars or are
            // unlocked. For example, with stars 2,0,0 and unlocked flags 1,1,0, the first two
            // levels match and the count is 2.
            String mapCurLevelSql = "SELECT COUNT(*) FROM QUESTION_LEVEL WHERE MAP_ID = " + mapId + " AND STAR >0 OR MAP_ID = " + mapId + " AND UNLOCKED =1";
            String correctSql = "SELECT SUM(MAX_CORRECT) FROM QUESTION_LEVEL WHERE MAP_ID = " + mapId;
            String mapTotalTimeSql = "SELECT SUM(ELAPSED_TIME) FROM QUESTION_LEVEL WHERE MAP_ID = " + mapId;
            String mapUnlockLevelSql = "SELECT COUNT(UNLOCKED) FROM QUESTION_LEVEL WHERE MAP_ID = " + mapId + " AND UNLOCKED =1";

            // queryInt returns 0 on any exception, including a result with no first row, so each
            // total falls back to 0 on its own.
            int curLevel = queryInt(mapCurLevelSql);
            int totalCorrect = queryInt(correctSql);
            // Stars are added up row by row in Java rather than with SUM. For example, rows
            // holding 3, 2 and 1 give 6.
            int totalStar = queryStarSum(mapStarSql);
            int totalTime = queryInt(mapTotalTimeSql);
            int unlockedLevelCount = queryInt(mapUnlockLevelSql);
            progressInMap.setCurLevel( curLevel);
            progressInMap.setTotalCorrect(totalCorrect);
            progressInMap.setTotalStar(totalStar);
            progressInMap.setTotalTime(totalTime);
            progressInMap.setUnlockedLevelCount(unlockedLevelCount);
            progressInMap.setScore(getProgressScores(mapId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressInMap;
    }

    /**
     * Reads one chapter's levels in LEVEL_ID order. For each level it decodes the META_DATA JSON
     * and then runs a second query per level for the progress columns. A metadata parse error ends
     * the loop in the catch, and only the levels before it are returned.
     */
    private List<YQLevel> loadLevels(int mapId, int realChapterId) {
        List<YQLevel> levels = new ArrayList<>();
        if (disabled) {
            return levels;
        }
        Cursor c = null;
        try {
            c = database.query("QUESTION_LEVEL", null, "MAP_ID=? AND REAL_CHAPTER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(realChapterId)}, null, null, "LEVEL_ID ASC");
            while (c.moveToNext()) {
                YQLevel level = new YQLevel();
                level.setId(c.getInt(c.getColumnIndex("LEVEL_ID")));
                level.setRealLevelId(c.getInt(c.getColumnIndex("REAL_LEVEL_ID")));
                level.setName(c.getString(c.getColumnIndex("NAME")));
                level.setDesc(c.getString(c.getColumnIndex("LEVEL_DESC")));
                level.setQuestionTime(c.getInt(c.getColumnIndex("LEVEL_TIME")));
                level.setHasMaterials(c.getInt(c.getColumnIndex("HAS_MATERIALS")));
                level.setQuestions(c.getInt(c.getColumnIndex("QUESTIONS")));
                level.setSort(c.getInt(c.getColumnIndex("SORT")));

                String metaData = c.getString(c.getColumnIndex("META_DATA"));
                // An empty column, or the text null, gives a fresh default YQLevelMetaData instead
                // of a parse, so the level never has a null metadata.
                if (TextUtils.isEmpty(metaData) || metaData.equals("null")) {
                    level.setMetadata(new YQLevelMetaData());
                } else {
                    level.setMetadata(YQGsonUtils.fromJson(new JSONObject(metaData), YQLevelMetaData.class));
                }

                // Fills progress fields on the same level object in place, using another query on
                // the same table keyed by map, chapter and level.
                loadLevelStats(mapId, realChapterId, level);

                levels.add(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return levels;
    }

    /**
     * Returns the int in the first column of the first row. It returns 0 when disabled, when the
     * query fails, or when there is no row to read.
     */
    private int queryInt(String sql) {
        if (disabled) {
            return 0;
        }
        try {
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike queryInt, this walks every row and reads the STAR column by name. The SQL passed in
     * must therefore select a column called STAR.
     */
    private int queryStarSum(String sqlStars) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlStars, null);
            int starSum = 0;
            while (cursor.moveToNext()) {
                starSum = starSum + cursor.getInt(cursor.getColumnIndex("STAR"));
            }
            return starSum;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Converts a level into a complete QUESTION_LEVEL row, including the progress columns STAR,
     * MAX_CORRECT, UNLOCKED and ELAPSED_TIME. Saving a map through saveLevels therefore overwrites
     * stored progress with whatever the level object carries. The metadata is stored as a JSON
     * string, which loadLevels parses back.
     */
    private ContentValues levelToValues(int mapId, int realChapterId, YQLevel level) {
        ContentValues values = new ContentValues();
        values.put("MAP_ID", mapId);
        values.put("REAL_CHAPTER_ID", realChapterId);
        values.put("LEVEL_ID", level.getId());
        values.put("REAL_LEVEL_ID", level.getRealLevelId());
        values.put("NAME", level.getName());
        values.put("SORT", level.getSort());
        values.put("QUESTIONS", level.getQuestions());
        values.put("LEVEL_TIME", level.getQuestionTime());
        values.put("LEVEL_DESC", level.getDesc());
        values.put("HAS_MATERIALS", level.getHasMaterials());
        values.put("STAR", level.getStar());
        values.put("MAX_CORRECT", level.getMaxCorrect());
        values.put("TYPE", level.getType());
        values.put("UNLOCKED", level.getUnlocked());
        values.put("ELAPSED_TIME", level.getElapsedTime());
        values.put("TOTAL_QUESTION_COUNT", level.getTotalQuestionCount());
        values.put("LEARN_QUESTION_COUNT", level.getLearnQuestionCount());
        values.put("VIDEO_EXPLAIN_COURSE_ID", level.getVideoExplainCourseId()); // 视频讲解课id
        values.put("IMPROVE_SCORE_COURSE_ID", level.getImproveScoreCourseId());// 专项提升课id
        values.put("META_DATA", YQGsonUtils.toJson(level.getMetadata()));

        return values;
    }

    /**
     * Converts a map into a QUESTION_MAP row. List and object fields become JSON strings and isNew
     * becomes 1 or 0. Several column names differ from the getters (SKIP_DIAMOND,
     * HAS_HISTORY_EXAM, UNLOCK_LEVEL_COUNT, the INTERVIEW_ counts), and cursorToMap must read the
     * same names back. The row is written with CONFLICT_REPLACE, which deletes the old row and
     * inserts a new one. Columns not set here, such as SHOULD_SYNC, are therefore not carried over
     * from the old row.
     */
    private ContentValues mapToValues(YQMap map) {
        ContentValues values = new ContentValues();
        values.put("_id", map.getId());
        values.put("NAME", map.getName());
        values.put("EXAM", map.getExam());
        values.put("PROVINCE", YQGsonUtils.toJson(map.getProvince()));
        values.put("TYPE", map.getType());
        values.put("QUESTION_TYPES", YQGsonUtils.toJson(map.getQuestionTypes()));
        values.put("HAS_ENTRY", map.getHasEntry());
        values.put("IS_NEW", map.isNew() ? 1 : 0);
        values.put("TAGS", YQGsonUtils.toJson(map.getTags()));
        values.put("URL", map.getUrl());
        values.put("SKIP_DIAMOND", map.getSkipCrystals());
        values.put("HAS_HISTORY_EXAM", map.getHasRealExam());
        values.put("OFFLINE_DOWNLOAD", map.getOfflineDownload());
        values.put("ALLOW_DOWNLOAD", map.getAllowDownload());
        values.put("SORT_TIME", map.getSortTime());
        values.put("ZIP_CREATE_TIME", map.getZipCreateTime());

        values.put("UPDATE_TIME", map.getUpdateTime());
        values.put("POWER", map.getPower());
        values.put("LEVEL_COUNT", map.getLevelCount());
        values.put("TOTAL_STAR", map.getTotalStar());
        values.put("UNLOCK_LEVEL_COUNT", map.getUnlockedLevelCount());
        values.put("INTERVIEW_TOTAL_QUESTION_COUNT", map.getTotalQuestionCount());
        values.put("INTERVIEW_LEARN_QUESTION_COUNT", map.getLearnQuestionCount());
        values.put("PRACTICE", map.getPracticeMode());

        values.put("META_DATA", YQGsonUtils.toJson(map.getMetaData()));

        return values;
    }

    /**
     * Rebuilds a map from the current cursor row without moving the cursor. When needDetails is
     * true, it also loads the chapter and level tree and the progress totals, which costs several
     * more queries per chapter and per level. A JSONException stops decoding where it happens, so
     * the map is returned with only the fields set before that point.
     */
    private YQMap cursorToMap(Cursor c, boolean needDetails) {
        YQMap map = new YQMap();
        try {
            map.setId(c.getInt(c.getColumnIndex("_id")));
            map.setName(c.getString(c.getColumnIndex("NAME")));
            map.setExam(c.getString(c.getColumnIndex("EXAM")));
            String province = c.getString(c.getColumnIndex("PROVINCE"));
            // An absent province becomes an empty list, but absent question types and tags become
            // null just below, so callers must handle both forms.
            if (TextUtils.isEmpty(province) || province.equals("null")) {
                map.setProvince(new ArrayList<String>());
            } else {
                map.setProvince(YQGsonUtils.fromJson(new JSONArray(province), String.class));
            }
            map.setType(c.getInt(c.getColumnIndex("TYPE")));

            String questionTypes = c.getString(c.getColumnIndex("QUESTION_TYPES"));
            if (TextUtils.isEmpty(questionTypes) || questionTypes.equals("null")) {
                map.setQuestionTypes(null);

            } else {
                map.setQuestionTypes(jsonArrayToStrings(new JSONArray(questionTypes)));
            }

            String tags = c.getString(c.getColumnIndex("TAGS"));
            if (TextUtils.isEmpty(tags) || tags.equals("null")) {
                map.setTags(null);
            } else {
                map.setTags(jsonArrayToStrings(new JSONArray(tags)));
            }

            map.setHasEntry(c.getInt(c.getColumnIndex("HAS_ENTRY")));
            // IS_NEW is stored as 1 or 0 by mapToValues, and any value other than 1 reads back as
            // not new.
            map.setNew(c.getInt(c.getColumnIndex("IS_NEW")) == 1);
            map.setUrl(c.getString(c.getColumnIndex("URL")));
            map.setSkipCrystals(c.getInt(c.getColumnIndex("SKIP_DIAMOND")));
            map.setHasRealExam(c.getInt(c.getColumnIndex("HAS_HISTORY_EXAM")));
            map.setOfflineDownload(c.getInt(c.getColumnIndex("OFFLINE_DOWNLOAD")));
            map.setAllowDownload(c.getInt(c.getColumnIndex("ALLOW_DOWNLOAD")));
            map.setZipCreateTime(c.getLong(c.getColumnIndex("ZIP_CREATE_TIME")));
            map.setPower(c.getInt(c.getColumnIndex("POWER")));
            map.setLevelCount(c.getInt(c.getColumnIndex("LEVEL_COUNT")));
            map.setUpdateTime(c.getLong(c.getColumnIndex("UPDATE_TIME")));
            map.setTotalStar(c.getInt(c.getColumnIndex("TOTAL_STAR")));
            map.setUnlockedLevelCount(c.getInt(c.getColumnIndex("UNLOCK_LEVEL_COUNT")));
            map.setTotalQuestionCount(c.getInt(c.getColumnIndex("INTERVIEW_TOTAL_QUESTION_COUNT")));
            map.setLearnQuestionCount(c.getInt(c.getColumnIndex("INTERVIEW_LEARN_QUESTION_COUNT")));
            map.setPracticeMode(c.getInt(c.getColumnIndex("PRACTICE")));

            c.getString(c.getColumnIndex("MAP_METADATA"));

            String metaData = c.getString(c.getColumnIndex("META_DATA"));
            if (TextUtils.isEmpty(metaData) || metaData.equals("null")) {
                map.setMetaData(new YQMapMetaData());
            } else {
                map.setMetaData(YQGsonUtils.fromJson(new JSONObject(metaData), YQMapMetaData.class));
            }

            // getAllMaps passes false so a listing does not build every map's full tree; getMap
            // passes true.
            if (needDetails) {

                map.setChapterData(loadChapters(map.getId()));
                map.setProgress(loadMapProgress(map.getId()));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Upserts the current user's latest time for a level. Rows are matched on REAL_LEVEL_ID and
     * USER_ID, and the insert only runs when the update touched no row. CONFLICT_IGNORE turns a
     * constraint clash on that insert into a no-op instead of an error.
     */
    public void saveLevelAttached(int mapId, int realLevelId, int latestTime){
        if (disabled) {
            return;
        }
        synchronized (lock){
            try {
                ContentValues cv = new ContentValues();
                cv.put("MAP_ID", mapId);
                cv.put("LATEST_TIME",  latestTime);
                cv.put("REAL_LEVEL_ID", realLevelId);
                cv.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_QUESTION_LEVEL_ATTACHED", cv, "REAL_LEVEL_ID=? AND USER_ID=?", new String[]{String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insertWithOnConflict("TABLE_QUESTION_LEVEL_ATTACHED", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Restarts the user has left for a mission's challenge (none unless stored). */
    public int getRestartCount(int missionId) {
        // Reads from the key-value store behind MmkvPrefs, not SQLite, so the disabled flag has no
        // effect here and none in setRestartCount.
        return MmkvPrefs.getInstance().getInt(restartCountKey(missionId), 0);
    }

    public void setRestartCount(int missionId, int count) {
        MmkvPrefs.getInstance().putInt(restartCountKey(missionId), count);
    }

    /**
     * The key holds both the user id and the mission id, so counts are kept per user. For example,
     * user 42 and mission 7 give CHALLENGE_RESTART_COUNT_42_7.
     */
    private static String restartCountKey(int missionId) {
        return "CHALLENGE_RESTART_COUNT_" + UserSession.getInstance().getId() + "_" + missionId;
    }

    /**
     * Returns the stored LATEST_TIME for the current user, or 0 when there is no row. If several
     * rows match, the last one the cursor returns wins.
     */
    public int getLevelLatestTime(int realLevelId){
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_QUESTION_LEVEL_ATTACHED", new String[]{"LATEST_TIME"}, "REAL_LEVEL_ID=? AND USER_ID=?", new String[] {String.valueOf(realLevelId), String.valueOf(UserSession.getInstance().getId()) }, null, null, null);
            int latestTime = 0;
            while (cursor.moveToNext()) {
                latestTime = cursor.getInt(cursor.getColumnIndex("LATEST_TIME"));
            }
            return latestTime;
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
     * Removes the current user's click record for one mission. The boolean chooses which of the
     * two notify tables is used, through getNotifyTableName.
     */
    public void deleteNotifyMissionById(String id, boolean type){
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete(getNotifyTableName(type), "MISSION_ID=? AND  USER_ID=?", new String[]{String.valueOf(id), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as one sign row exists for this map, question and user. Errors and the disabled
     * state give false.
     */
    public boolean hasDoubtSign(int mapID, int questionId) {
        if (disabled) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_RANDOM_DOUBT_SIGN", null, "MAP_ID=? AND QUESTION_ID=? AND USER_ID=?", new String[]{String.valueOf(mapID), String.valueOf(questionId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Deletes every row for every user, which resets all rotation counts that pickAd reads. The
     * next pickAd call then treats each ad as not yet shown.
     */
    public void clearAdRockOver() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete("TABLE_AD_ROCK_OVER", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chapters and levels are written before the map row, inside one transaction. saveChapters and
     * saveLevels catch their own exceptions, so only a failure in mapToValues or in the map insert
     * skips setTransactionSuccessful and rolls the whole map back. endTransaction has its own try
     * so that a failure while committing is logged and not thrown.
     */
    public void saveMap(YQMap map) {
        if (disabled) {
            return;
        }
        synchronized (lock) {
            try {
                database.beginTransaction();
                ContentValues values = mapToValues(map);
                saveChapters(map.getId(), map.getChapterData());
                database.insertWithOnConflict("QUESTION_MAP", null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
     * Saves only the map rows, not their chapters or levels, in one transaction under the lock. An
     * exception on any map skips the commit, so none of the batch is kept. A null list is ignored.
     */
    public void saveMaps(List<YQMap> maps) {
        if (disabled || maps == null) {
            return;
        }
        synchronized (lock) {
            try {
                database.beginTransaction();
                for (YQMap map : maps) {
                    ContentValues values = mapToValues(map);
                    database.insertWithOnConflict("QUESTION_MAP", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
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
     * Removes the current user's cached random-exercise question list, the row that
     * saveQuestionJson writes, for one map.
     */
    public void deleteRandomQuestionList(int mapId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete("TABLE_RANDOM_EXERCISE_QUESTION_LIST", "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存进度的分数
     *
     * @param progressScores 进度分数实体数据
     */
    public void saveProgressScores(int mapId, List<YQScoreInProgress> progressScores) {
        // Upserts one QUESTION_PROGRESS_SCORE row per score, keyed by REAL_CHAPTER_ID and the map
        // id stored in _id. The loop runs outside any transaction, so an exception partway through
        // keeps the entries already written. The rows carry no user column.
        if (disabled || progressScores == null) {
            return;
        }
        try {
            for (YQScoreInProgress progressScore : progressScores) {
                ContentValues values = new ContentValues();
                values.put("_id", mapId);
                values.put("REAL_CHAPTER_ID", progressScore.getRealChapterId());
                values.put("ID", progressScore.getId());
                values.put("LAST_REAL_LEVEL_ID", progressScore.getLastRealLevelId());
                int count = database.update("QUESTION_PROGRESS_SCORE", values, "REAL_CHAPTER_ID=? AND _id=?", new String[]{String.valueOf(progressScore.getRealChapterId()), String.valueOf(mapId)});
                if (count <= 0) {
                    database.insertWithOnConflict("QUESTION_PROGRESS_SCORE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every score row of the map. A row whose columns fail to read is still added, as a
     * default YQScoreInProgress, because the inner catch only covers the field reads.
     */
    public List<YQScoreInProgress> getProgressScores(int mapId) {
        List<YQScoreInProgress> scoreInProgressList = new ArrayList<>();
        if (disabled) {
            return scoreInProgressList;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_PROGRESS_SCORE", null, "_id=?", new String[]{String.valueOf(mapId)}, null, null, null);
            while (cursor.moveToNext()) {
                YQScoreInProgress scoreInProgress = new YQScoreInProgress();
                try {
                    scoreInProgress.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                    scoreInProgress.setRealChapterId(cursor.getInt(cursor.getColumnIndex("REAL_CHAPTER_ID")));
                    scoreInProgress.setLastRealLevelId(cursor.getInt(cursor.getColumnIndex("LAST_REAL_LEVEL_ID")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scoreInProgressList.add(scoreInProgress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return scoreInProgressList;
    }

    /**
     * 根据日期值删除用户点击
     *
     * @param pushDate 推送日期
     */
    public void deleteNotifyMissionByDate(String pushDate, boolean type) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete(getNotifyTableName(type), "NOTIFY_TIME=? AND  USER_ID=?", new String[]{pushDate, String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the three content tables for every map in one transaction. Per-user progress tables
     * are left as they are.
     */
    public void clearAllMaps() {
        if (disabled) {
            return;
        }
        synchronized (lock) {
            try {
                database.beginTransaction();
                database.delete("QUESTION_MAP", null, null);
                database.delete("QUESTION_CHAPTER", null, null);
                database.delete("QUESTION_LEVEL", null, null);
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
     * Removes one map's content rows (map, chapters, levels) together, so a later saveMap starts
     * from clean rows. Answer records, collections and attached data are kept; deleteMapFully
     * removes those too.
     */
    public void deleteMapContent(int mapId) {
        if (disabled) {
            return;
        }
        synchronized (lock) {
            try {
                database.beginTransaction();
                database.delete("QUESTION_MAP", "_id=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_CHAPTER", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_LEVEL", "MAP_ID=?", new String[]{String.valueOf(mapId)});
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

    public void deleteErrorLibraryChoice(int mapId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete("TABLE_ERROR_LIBRARY_CHOICE", "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes everything stored for one map in one transaction. Rows in tables that have a USER_ID
     * column are deleted only for the current user, so other users' attached rows and interview
     * records for this map remain. An exception in any delete rolls back all of them.
     */
    public void deleteMapFully(int mapId) {
        if (disabled) {
            return;
        }
        synchronized (lock) {
            try {
                database.beginTransaction();

                database.delete("QUESTION_MAP", "_id=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_CHAPTER", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_LEVEL", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_RELATION_SHIP", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("TABLE_DOWNLOADED_MISSION", "_id=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_EXERCISE_ANSWER_RECORD", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_EXERCISE_ANSWER_STATS", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_ERROR_COLLECTION", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("QUESTION_FAVORITE_COLLECTION", "MAP_ID=?", new String[]{String.valueOf(mapId)});
                database.delete("TABLE_QUESTION_LEVEL_ATTACHED", "MAP_ID=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                database.delete("TABLE_QUESTION_MAP_ATTACHED", "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                database.delete("INTERVIEW_QUESTION_ANSWER_RECORD", "MAP_ID=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                database.delete("QUESTION_PROGRESS_SCORE", "_id=?", new String[]{String.valueOf(mapId)});//删除分数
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
     * The order is SORT_TIME ascending, then POWER descending. For example, (sort 0, power 5), (0,
     * 9) and (3, 1) come back as (0, 9), (0, 5), (3, 1). Maps are built without chapters or
     * progress.
     */
    public List<YQMap> getAllMaps() {
        List<YQMap> maps = new ArrayList<>();
        if (disabled) {
            return maps;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_MAP", null, null, null, null, null, "SORT_TIME , POWER DESC");

            while (cursor.moveToNext()) {
                YQMap map = cursorToMap(cursor, false);
                maps.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return maps;
    }

    /**
     * Clears cached ad lists for all users and all missions. The rotation counts in
     * TABLE_AD_ROCK_OVER are cleared separately by clearAdRockOver.
     */
    public void clearMissionAds() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete("TABLE_MISSION_AD", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chapter id 0 stands for the mission as a whole, as the pickAd parameters note.
     */
    @SuppressLint("Range")
    public ArrayList<YQAd> getMissionAds(int mapId, String missionType) {
        return getChapterMissionAds(mapId, 0, missionType);
    }


    /**
     * Always a plain insert with no update first, unlike most savers here. getLastStudyType keeps
     * the value of the last matching row the cursor returns. It synchronizes on the instance, not
     * on the shared lock.
     */
    public void saveLastStudyType(int mapId, int mapType) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = helper.getWritableDatabase();

        synchronized (this) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();

                values.put("_id", mapId);
                values.put("COLUMN_LAST_TYPE", mapType);
                values.put("USER_ID", UserSession.getInstance().getId());

                db.insert("TABLE_MAP_LAST_STUDY", null, values);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns -1 when disabled, when no row exists, or when the read fails.
     */
    public int getLastStudyType(int mapId) {
        if (disabled) {
            return -1;
        }
        int mapType = -1;
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_MAP_LAST_STUDY", null, "USER_ID=? AND _id=?", new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(mapId)}, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    mapType = cursor.getInt(cursor.getColumnIndex("COLUMN_LAST_TYPE"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return mapType;
    }

    /**
     * Writes only the progress columns of each level in the map's tree, matched by map, real
     * chapter and real level id. It never inserts, so levels not yet saved by saveMap are skipped.
     * Levels are written one by one without a transaction.
     */
    public void updateLevelStats(YQMap map) {
        if (disabled) {
            return;
        }

        List<YQChapter> chapters = map.getChapterData();
        try {
            for (YQChapter chapter : chapters) {
                List<YQLevel> levels = chapter.getLevels();
                for (YQLevel level : levels) {
                    ContentValues values = new ContentValues();

                    values.put("STAR", level.getStar());
                    values.put("MAX_CORRECT", level.getMaxCorrect());
                    values.put("TYPE", level.getType());
                    values.put("UNLOCKED", level.getUnlocked());
                    values.put("ELAPSED_TIME", level.getElapsedTime());
                    values.put("LEARN_QUESTION_COUNT", level.getLearnQuestionCount());
                    values.put("TOTAL_QUESTION_COUNT", level.getTotalQuestionCount());

                    database.update("QUESTION_LEVEL", values, "MAP_ID=? AND REAL_CHAPTER_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(map.getId()), String.valueOf(chapter.getRealChapterId()), String.valueOf(level.getRealLevelId())});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are matched by REAL_LEVEL_ID alone. When none match, the inserted row holds only the
     * map id, the level id and these progress columns, with no chapter id.
     */
    public void updateLevel(int mapId, int realLevelId, YQLevel level) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();

            values.put("MAP_ID", mapId);
            values.put("REAL_LEVEL_ID", realLevelId);
            values.put("STAR", level.getStar());
            values.put("MAX_CORRECT", level.getMaxCorrect());
            values.put("TYPE", level.getType());
            values.put("ELAPSED_TIME", level.getElapsedTime());
            values.put("TOTAL_QUESTION_COUNT", level.getTotalQuestionCount());
            values.put("LEARN_QUESTION_COUNT", level.getLearnQuestionCount());
            int count = database.update("QUESTION_LEVEL", values, "REAL_LEVEL_ID=?", new String[]{String.valueOf(realLevelId)});
            if (count <= 0) {
                database.insert("QUESTION_LEVEL", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update only: if the level row does not exist yet, nothing is written.
     */
    public void saveLevelUnlocked(int mapId, int realChapterId, int realLevelId, int unlocked) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("REAL_LEVEL_ID", realLevelId);
            values.put("REAL_CHAPTER_ID", realChapterId);
            values.put("MAP_ID", mapId);
            values.put("UNLOCKED", unlocked);
            database.update("QUESTION_LEVEL", values, "MAP_ID=? AND REAL_CHAPTER_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(mapId), String.valueOf(realChapterId), String.valueOf(realLevelId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when disabled but an empty new YQMap when no row matches or the query fails, so
     * callers must handle both. The first matching row is built with its full chapter and progress
     * details.
     */
    public YQMap getMap(int mapId) {
        if (disabled) {
            return null;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        YQMap map;
        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_MAP", null, "_id=?", new String[]{String.valueOf(mapId)}, null, null, null);
            while (cursor.moveToNext()) {
                map = cursorToMap(cursor, true);
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return new YQMap();
    }

    /**
     * 根据任务ID 修改任务对应的updateTime时间
     *
     * @param missionId 任务id
     * @param version   更新时间
     */
    public void saveMissionUpdateTime(int missionId, long version) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("UPDATE_TIME", version);
            int count = database.update("TABLE_DOWNLOADED_MISSION", values, "_id=?", new String[]{String.valueOf(missionId)});
            if (count <= 0) {
                values.put("_id", missionId);
                database.insert("TABLE_DOWNLOADED_MISSION", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element is read with optString, so numbers and other values are stored as their text
     * form.
     */
    private List<String> jsonArrayToStrings(JSONArray array) {
        ArrayList<String> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }

    /**
     * 获取下载任务更新的时间
     *
     * @return 下载任务更新时间
     */
    public int getMissionUpdateTime(int missionId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_DOWNLOADED_MISSION", new String[]{"UPDATE_TIME"}, "_id=? ", new String[]{String.valueOf(missionId)}, null, null, null);
            int updateTime = 0;
            while (cursor.moveToNext()) {
                updateTime = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));
            }
            return updateTime;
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
     * 用任务的 ZIP_CREATE_TIME 作为下载任务的更新时间保存
     */
    public void saveZipCreateTimeAsUpdateTime(int mapId) {
        if (disabled) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_MAP", new String[]{"ZIP_CREATE_TIME"}, "_id=? ", new String[]{String.valueOf(mapId)}, null, null, null);
            int zipCreateTime = 0;
            while (cursor.moveToNext()) {
                zipCreateTime = cursor.getInt(cursor.getColumnIndex("ZIP_CREATE_TIME"));
            }
            saveMissionUpdateTime(mapId, zipCreateTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Keeps one answer row per map, question and user. SCORE is always written as 0, and isError
     * is stored as given in the CORRECT column.
     */
    public void saveAnswerRecord(int mapId, long questionId, String lastAns, int isError, long answerTime, int timeOut) {
        if (disabled) {
            return;
        }
        try {

            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_id", mapId);
            values.put("QUESTION_ID", questionId);
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("ANSWER", lastAns);
            values.put("CORRECT", isError);
            values.put("SCORE", 0);
            values.put("ANSWER_TIME", answerTime);
            values.put("QUESTION_TIMEOUT", timeOut);

            int count = db.update("TABLE_RANDOM_EXERCISE_ANSWER_RECORD", values, "_id=? AND QUESTION_ID=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(questionId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                db.insert("TABLE_RANDOM_EXERCISE_ANSWER_RECORD", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the current user's answered questions for one map. ANSWER_TIME is stored both as
     * the question's answer time and, cast to int, as the elapsed time on its user answer. A row
     * is returned only if the question has a user answer after the answer text is set.
     */
    public List<YQQuestion> getAnswerRecords(int mapId) {
        List<YQQuestion> questions = new ArrayList<>();
        if (disabled) {
            return questions;
        }
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("TABLE_RANDOM_EXERCISE_ANSWER_RECORD", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                YQQuestion question = new YQQuestion();
                question.setId(cursor.getInt(cursor.getColumnIndex("QUESTION_ID")));
                question.setUserAnswer(cursor.getString(cursor.getColumnIndex("ANSWER")));
                question.setCorrect(cursor.getInt(cursor.getColumnIndex("CORRECT")));
                question.setUserScore(cursor.getString(cursor.getColumnIndex("SCORE")));
                question.setAnswerTime(cursor.getLong(cursor.getColumnIndex("ANSWER_TIME")));
                question.getUser_answer().setElapsedTime((int) cursor.getLong(cursor.getColumnIndex("ANSWER_TIME")));
                if (question.getUserAnswer() != null) {
                    questions.add(question);
                }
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
     * TABLE_QUESTION_MAP_ATTACHED holds one row per map and user, and several savers (favorite
     * time, welfare ids, error-count time, last level, last error count) write different columns
     * of it. Each writer sets only its own column plus the keys, so the update leaves the other
     * columns alone. Holding the lock keeps the update-then-insert pair from creating two rows.
     */
    public void saveFavoriteTime(int mapId, int favoriteTime) {
        if (disabled) {
            return;
        }
        synchronized (lock) {
            try {

                ContentValues values = new ContentValues();
                values.put("FAVORITE_TIME", favoriteTime);
                values.put("_id", mapId);
                values.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_QUESTION_MAP_ATTACHED", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insertWithOnConflict("TABLE_QUESTION_MAP_ATTACHED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 when disabled, when no row exists or when the read fails.
     */
    public int getFavoriteTime(int mapId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_QUESTION_MAP_ATTACHED", new String[]{"FAVORITE_TIME"}, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            int favoriteTime = 0;
            while (cursor.moveToNext()) {
                favoriteTime = cursor.getInt(cursor.getColumnIndex("FAVORITE_TIME"));
            }
            return favoriteTime;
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
     * Stores the string exactly as given, in the shared attached row for this map and user.
     */
    public void saveInterviewWelfareIds(int mapId, String adsArray) {
        if (disabled) {
            return;
        }
        synchronized (lock) {
            try {
                ContentValues values = new ContentValues();
                values.put("INTERVIEW_WELFARE_IDS", adsArray);
                values.put("_id", mapId);
                values.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_QUESTION_MAP_ATTACHED", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insert("TABLE_QUESTION_MAP_ATTACHED", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when disabled, when no row exists or when the read fails.
     */
    public String getInterviewWelfareIds(int mapId) {
        if (disabled) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_QUESTION_MAP_ATTACHED", new String[]{"INTERVIEW_WELFARE_IDS"}, "_id=? AND USER_ID=? ", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            String welfareIds = "";
            while (cursor.moveToNext()) {
                welfareIds = cursor.getString(cursor.getColumnIndex("INTERVIEW_WELFARE_IDS"));
            }
            return welfareIds;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * The whole question list is stored as one JSON string per map and user, which getQuestions
     * parses back into YQQuestion objects.
     */
    public void saveQuestionJson(int mapID, String questionJson) {
        if (disabled) {
            return;
        }

        try {

            ContentValues values = new ContentValues();
            values.put("_id", mapID);
            values.put("COLUMN_QUESTION_JSON", questionJson);
            values.put("USER_ID", UserSession.getInstance().getId());

            int count = database.update("TABLE_RANDOM_EXERCISE_QUESTION_LIST", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapID), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                database.insert("TABLE_RANDOM_EXERCISE_QUESTION_LIST", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the current user's exposure rows are removed, matching what getExposureBatchJson reads.
     */
    public void clearExposure() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("TABLE_QUESTION_EXPOSURE", "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the feed rows of every user, though getFeedJson reads only the current user's rows.
     */
    public void clearQuestionFeed() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("QUESTION_FEED", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TABLE_RANDOM_EXERCISE_QUESTION_RANGE keeps one row per map and user. This method,
     * saveKnowledgeLevelIds, saveQuestionRange and saveKnowledgeSet each update only the columns
     * they put, so their settings add up on the same row. getRandomCount reads COUNT back.
     */
    public void saveRandomCount(int mapId, int count) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("COUNT", count);
            values.put("_id", mapId);
            values.put("USER_ID", UserSession.getInstance().getId());
            int effectedRows = database.update("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});

            if (effectedRows <= 0) {
                database.insert("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids arrive as a ready-made string and are stored unchanged. getKnowledgeRandomSet parses
     * this column as a JSON array of integers.
     */
    public void saveKnowledgeLevelIds(int mapId, String knowledgeLevelIds) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("COLUMN_KNOWLEDGE_RANGE_REALLEVELIDS_JSON", knowledgeLevelIds);
            values.put("_id", mapId);
            values.put("USER_ID", UserSession.getInstance().getId());
            int effectedRows = database.update("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});

            if (effectedRows <= 0) {
                database.insert("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question list is deleted first, by a method that checks the disabled flag itself, and
     * then the answer records for this map and user are removed.
     */
    public void deleteRandomExercise(int mapId) {
        deleteRandomQuestionList(mapId);
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete("TABLE_RANDOM_EXERCISE_ANSWER_RECORD", "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies progress columns from the stored level row onto the given object. When no row
     * matches, the level keeps its current values. If several rows match, the last one wins.
     */
    private void loadLevelStats(int mapId, int realChapterId, YQLevel level) {
        if (disabled) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_LEVEL", null, "MAP_ID=? AND REAL_CHAPTER_ID=? AND REAL_LEVEL_ID=?",
                    new String[]{String.valueOf(mapId), String.valueOf(realChapterId),
                            String.valueOf(level.getRealLevelId())}, null, null, null);
            while (cursor.moveToNext()) {
                level.setStar(cursor.getInt(cursor.getColumnIndex("STAR")));
                level.setMaxCorrect(cursor.getInt(cursor.getColumnIndex("MAX_CORRECT")));
                level.setElapsedTime(cursor.getInt(cursor.getColumnIndex("ELAPSED_TIME")));
                level.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                level.setUnlocked(cursor.getInt(cursor.getColumnIndex("UNLOCKED")));
                level.setTotalQuestionCount(cursor.getInt(cursor.getColumnIndex("TOTAL_QUESTION_COUNT")));
                level.setLearnQuestionCount(cursor.getInt(cursor.getColumnIndex("LEARN_QUESTION_COUNT")));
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
     * Each chapter's levels are saved before the chapter row is upserted by REAL_CHAPTER_ID and
     * map id. Chapters missing from the list are not deleted, so old rows stay unless
     * deleteMapContent or deleteMapFully runs first. An exception stops the loop, and later
     * chapters are not written.
     */
    private void saveChapters(int mapId, List<YQChapter> chapters) {
        if (disabled || chapters == null) {
            return;
        }
        try {
            for (YQChapter chapter : chapters) {
                ContentValues values = new ContentValues();
                values.put("CHAPTER_ID", chapter.getId());
                values.put("REAL_CHAPTER_ID", chapter.getRealChapterId());
                values.put("MAP_ID", mapId);
                values.put("NAME", chapter.getName());
                values.put("SORT", chapter.getSort());
                values.put("QUESTIONS", chapter.getQuestions());
                values.put("UNLOCK_PATTERN", chapter.getUnlockPattern());
                saveLevels(mapId, chapter.getRealChapterId(), chapter.getLevels());

                int count = database.update("QUESTION_CHAPTER", values,
                        "REAL_CHAPTER_ID=? AND MAP_ID=?",
                        new String[]{String.valueOf(chapter.getRealChapterId()),
                                String.valueOf(mapId)});
                if (count <= 0) {
                    database.insertWithOnConflict("QUESTION_CHAPTER", null, values,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each level by map, real chapter and real level id. Because levelToValues holds the
     * progress columns, this also overwrites stored stars and unlock state with the object's
     * values.
     */
    private void saveLevels(int mapId, int realChapterId, List<YQLevel> levels) {
        if (disabled || levels == null) {
            return;
        }
        try {
            for (YQLevel level : levels) {
                ContentValues values = levelToValues(mapId, realChapterId, level);
                int count = database.update("QUESTION_LEVEL", values, "MAP_ID=? AND REAL_CHAPTER_ID=? AND REAL_LEVEL_ID=?", new String[]{String.valueOf(mapId), String.valueOf(realChapterId), String.valueOf(level.getRealLevelId())});
                if (count <= 0) {
                    database.insertWithOnConflict("QUESTION_LEVEL", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates one column of an existing map row. It never inserts, so nothing is written when the
     * map has not been saved. The three savers that follow work the same way.
     */
    public void saveUnlockLevelCount(int mapId, int unLockLevelCount) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("UNLOCK_LEVEL_COUNT", unLockLevelCount);
            database.update("QUESTION_MAP", values, "_id=?", new String[]{String.valueOf(mapId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveTotalQuestionCount(int mapId, int totalQuestionCount) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("INTERVIEW_TOTAL_QUESTION_COUNT", totalQuestionCount);
            database.update("QUESTION_MAP", values, "_id=?", new String[]{String.valueOf(mapId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveLearnQuestionCount(int mapId, int learnQuestionCount) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("INTERVIEW_LEARN_QUESTION_COUNT", learnQuestionCount);
            database.update("QUESTION_MAP", values, "_id=?", new String[]{String.valueOf(mapId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveTotalStar(int mapId, int totalStar) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("TOTAL_STAR", totalStar);
            database.update("QUESTION_MAP", values, "_id=?", new String[]{String.valueOf(mapId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets IS_NEW to 0, which cursorToMap reads as not new. When no map row matches, a row holding
     * only IS_NEW is inserted.
     */
    public void clearMapNewFlag(int mapId) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("IS_NEW", 0);
            int count = database.update("QUESTION_MAP", values, "_id=?", new String[]{String.valueOf(mapId)});
            if (count <= 0) {
                database.insert("QUESTION_MAP", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update-then-insert step as the attached-row savers, but on its own table,
     * TABLE_RECRUITMENT_MAP_ATTACHED, per map and user.
     */
    public void saveRecruitmentLastRealLevelId(int mapId, int lastRealLevelId) {
        if (disabled) {
            return;
        }

        synchronized (lock) {
            try {

                ContentValues values = new ContentValues();
                values.put("LAST_REAL_LEVEL_ID", lastRealLevelId);
                values.put("_id", mapId);
                values.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_RECRUITMENT_MAP_ATTACHED", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insertWithOnConflict("TABLE_RECRUITMENT_MAP_ATTACHED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stamps the attached row with the current server time from TimeUtils, not the device clock.
     */
    public void saveUserErrorCountUpdateTime(int mapId) {
        if (disabled) {
            return;
        }

        synchronized (lock) {
            try {

                ContentValues values = new ContentValues();
                values.put("USER_ERROR_COUNT_UPDATE_TIME", TimeUtils.getInstance().getCurrentServerTime());
                values.put("_id", mapId);
                values.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_QUESTION_MAP_ATTACHED", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insertWithOnConflict("TABLE_QUESTION_MAP_ATTACHED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When no row exists or the stored value is 0 or less, it returns the current server time
     * instead. A first call therefore reports now, and 0 comes back only when disabled or on a
     * query error.
     */
    public long getUserErrorCountUpdateTime(int mapId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_QUESTION_MAP_ATTACHED", new String[]{"USER_ERROR_COUNT_UPDATE_TIME"}, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            long updateTime = 0;
            while (cursor.moveToNext()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("USER_ERROR_COUNT_UPDATE_TIME"));
            }

            if (updateTime <= 0) {
                return TimeUtils.getInstance().getCurrentServerTime();
            }
            return updateTime;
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
     * Returns 0 when disabled, when no row exists or when the read fails.
     */
    public int getRecruitmentLastRealLevelId(int missionId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_RECRUITMENT_MAP_ATTACHED", new String[]{"LAST_REAL_LEVEL_ID"}, "_id=? AND USER_ID=? ", new String[]{String.valueOf(missionId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            int realLevelId = 0;
            while (cursor.moveToNext()) {
                realLevelId = cursor.getInt(cursor.getColumnIndex("LAST_REAL_LEVEL_ID"));
            }
            return realLevelId;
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
     * The ad list is stored as JSON under a key made by joining the map id and missionType as
     * text. For example, map 12 with type level gives 12level. Rows are matched on that key, the
     * chapter id and the user.
     */
    public void saveMissionAds(int mapId, int chapterId, String missionType, List<YQAd> ads) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("MISSION_AD_TYPE", mapId + missionType);
            values.put("AD_ID_JSON", YQGsonUtils.toJson(ads));
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("CHAPTER_ID", chapterId);
            int count = db.update("TABLE_MISSION_AD", values, "MISSION_AD_TYPE=? AND CHAPTER_ID=? AND USER_ID=?", new String[]{mapId + missionType, String.valueOf(chapterId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                db.insert("TABLE_MISSION_AD", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chapter 0 stands for the mission as a whole.
     */
    public void saveMissionAds(int mapId, String missionType, List<YQAd> ads) {
        saveMissionAds(mapId, 0, missionType, ads);
    }

    public void saveLastRealLevelId(int mapId, int realLevelId) {
        if (disabled) {
            return;
        }
        synchronized (lock) {

            try {
                ContentValues values = new ContentValues();
                values.put("LAST_REAL_LEVEL_ID", realLevelId);
                values.put("_id", mapId);
                values.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_QUESTION_MAP_ATTACHED", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insertWithOnConflict("TABLE_QUESTION_MAP_ATTACHED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when disabled, when no row exists or when the read fails; otherwise the last
     * matching row wins.
     */
    public int getLastRealLevelId(int mapId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_QUESTION_MAP_ATTACHED", new String[]{"LAST_REAL_LEVEL_ID"}, "_id=? AND USER_ID=? ", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            int realLevelId = 0;
            while (cursor.moveToNext()) {
                realLevelId = cursor.getInt(cursor.getColumnIndex("LAST_REAL_LEVEL_ID"));
            }
            return realLevelId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public void saveLastUserErrorCount(int mapId, int errorCount) {
        if (disabled) {
            return;
        }

        synchronized (lock) {
            try {

                ContentValues values = new ContentValues();
                values.put("LAST_USER_ERROR_COUNT", errorCount);
                values.put("_id", mapId);
                values.put("USER_ID", UserSession.getInstance().getId());
                int count = database.update("TABLE_QUESTION_MAP_ATTACHED", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
                if (count <= 0) {
                    database.insertWithOnConflict("TABLE_QUESTION_MAP_ATTACHED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when disabled, when no row exists or when the read fails.
     */
    public int getLastUserErrorCount(int missionId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;

        try {
            cursor = database.query("TABLE_QUESTION_MAP_ATTACHED", new String[]{"LAST_USER_ERROR_COUNT"}, "_id=? AND USER_ID=?", new String[]{String.valueOf(missionId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            int errorCount = 0;
            while (cursor.moveToNext()) {
                errorCount = cursor.getInt(cursor.getColumnIndex("LAST_USER_ERROR_COUNT"));
            }
            return errorCount;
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
     * Reads the stored ad list for the same map-and-type key and chapter that saveMissionAds
     * wrote. Each matching row's JSON replaces the list. A parse error leaves the list from
     * earlier rows, or an empty list.
     */
    @SuppressLint("Range")
    public ArrayList<YQAd> getChapterMissionAds(int mapId, int chapterId, String missionType) {
        ArrayList<YQAd> adList = new ArrayList<>();
        try {
            if (disabled) {
                return adList;
            }
            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query("TABLE_MISSION_AD", null, "MISSION_AD_TYPE=? AND CHAPTER_ID=? AND USER_ID=?", new String[]{mapId + missionType, String.valueOf(chapterId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                while (cursor.moveToNext()) {

                    if (cursor.getColumnIndex("AD_ID_JSON") > 0) {
                        String ads = cursor.getString(cursor.getColumnIndex("AD_ID_JSON"));
                        adList = YQGsonUtils.fromJson(new JSONArray(ads), YQAd.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adList;
    }

    /**
     * Looks only at the first row the unordered query returns. It is true when that row's
     * SORT_TIME is 0 and false when the table is empty.
     */
    public boolean hasUnsortedMaps() {
        if (disabled) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_MAP", new String[]{"SORT_TIME"}, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("SORT_TIME")) == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Upserts a material card feed entry, matched by CARD_ID, and stores the current user id with
     * it.
     */
    public void saveMaterialCardFeed(int cardId, int version, int score, int secondSource) {
        if (disabled) {
            return;
        }

        try {

            ContentValues values = new ContentValues();
            values.put("CARD_ID", cardId);
            values.put("CARD_VERSION", version);
            values.put("CARD_SCORE", score);
            values.put("SECOND_SOURCE", secondSource);
            values.put("USER_ID", UserSession.getInstance().getId());

            int count = database.update("TABLE_MATERIAL_CARD_FEED", values, "CARD_ID=?", new String[]{String.valueOf(cardId)});
            if (count <= 0) {
                database.insertWithOnConflict("TABLE_MATERIAL_CARD_FEED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearMaterialCardFeeds() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("TABLE_MATERIAL_CARD_FEED", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON object per row of the current user. The source names are renamed for the
     * output, and primary_source is always 1.
     */
    public JSONArray getMaterialCardFeeds() {
        JSONArray materialFeeds = new JSONArray();
        if (disabled) {
            return materialFeeds;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("TABLE_MATERIAL_CARD_FEED", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                int cardId = cursor.getInt(cursor.getColumnIndex("CARD_ID"));
                int cardVersion = cursor.getInt(cursor.getColumnIndex("CARD_VERSION"));
                int cardScore = cursor.getInt(cursor.getColumnIndex("CARD_SCORE"));
                int secondSource = cursor.getInt(cursor.getColumnIndex("SECOND_SOURCE"));

                JSONObject feedObj = new JSONObject();

                feedObj.put("material_id", cardId);
                feedObj.put("version", cardVersion);
                feedObj.put("primary_source", 1);
                feedObj.put("score", cardScore);
                feedObj.put("second_source", secondSource);
                
                materialFeeds.put(feedObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return materialFeeds;
    }

    /**
     * isError is stored in the IS_COLLECT column. getFeedJson sends it back under the key correct.
     */
    public void saveQuestionFeed(int questionId, int isClear, int isError) {
        if (disabled) {
            return;
        }

        try {

            ContentValues values = new ContentValues();
            values.put("Q_ID", questionId);
            values.put("IS_CLEAR", isClear);
            values.put("IS_COLLECT", isError);
            values.put("USER_ID", UserSession.getInstance().getId());

            int count = database.update("QUESTION_FEED", values, "Q_ID=?", new String[]{String.valueOf(questionId)});
            if (count <= 0) {
                database.insertWithOnConflict("QUESTION_FEED", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chapter 0 stands for the mission as a whole, as in the other one-level wrappers.
     */
    public void saveAdCountFor(int mapId, String missionType, int adid, int count, boolean isSave) {
        saveAdCountList(mapId, 0, missionType, adid, count, isSave);
    }

    @SuppressLint("Range")
    public YQAd pickAdForMission(List<YQAd> ads, int mapId, String missionType, boolean isSave) {
        return pickAd(ads, mapId, 0, missionType, isSave);
    }

    @SuppressLint("Range")
    public List<YQADCount> getAdCounts(int mapId, String missionType) {
        return getAdCountList(mapId, 0, missionType);
    }

    /**
     * Reads the per-ad round counts for one map-and-type key and chapter. The JSON of the last
     * matching row wins, and the list is empty when there is none.
     */
    @SuppressLint("Range")
    public List<YQADCount> getAdCountList(int mapId, int chapterId, String missionType) {
        List<YQADCount> adCountList = new ArrayList<>();
        try {
            if (disabled) {
                return adCountList;
            }
            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query("TABLE_AD_ROCK_OVER", null, "MISSION_AD_TYPE=? AND CHAPTER_ID=? AND USER_ID=?", new String[]{mapId + missionType, String.valueOf(chapterId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                while (cursor.moveToNext()) {

                    if (cursor.getColumnIndex("AD_COUNT_JSON") > 0) {
                        String adCount = cursor.getString(cursor.getColumnIndex("AD_COUNT_JSON"));
                        adCountList = YQGsonUtils.fromJson(new JSONArray(adCount), YQADCount.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adCountList;
    }

    /**
     * 需要投放的广告
     *
     * @param adList     广告投放列表
     * @param mapId      任务id
     * @param chapterId  章节id（0.代表任务）
     * @param missionType 广告类型
     * @param isSave     是否将投放轮次记录，记录投放的数
     * @return 需要投放的广告
     */
    @SuppressLint("Range")
    public YQAd pickAd(List<YQAd> adList, int mapId, int chapterId, String missionType, boolean isSave) {
        // With no ads there is nothing to rank, so the counts are neither read nor written.
        if (adList == null || adList.size() == 0) {
            return null;
        }

        List<YQADCount> adCountList = getAdCountList(mapId, chapterId, missionType);
        Map<Integer, String> data = new HashMap<>();
        // Counts are kept as text in this map and parsed again below, keyed by ad id.
        for (YQADCount adCount : adCountList) {
            data.put(adCount.getAdId(), String.valueOf(adCount.getAdCount()));
        }

        List<YQAd> rockADList = new ArrayList<>();
        List<YQAd> normalADList = new ArrayList<>();
        int rockPos = 0;

        // Finds the first ad that is still within its three rounds: either never counted, or
        // counted fewer than three times. That ad's count goes up by one, and the rotation starts
        // at its position. If every ad already has three rounds, the loop ends without a match,
        // rockPos stays 0 and no count changes.
        for (int a = 0; a < adList.size(); a++) {
            // An ad with no count has never been picked, so it starts its first round with a count
            // of 1.
            if (!data.containsKey(adList.get(a).getId())) {
                rockPos = a;
                saveAdCountList(mapId, chapterId, missionType, adList.get(a).getId(), 1, isSave);
                break;
            } else {

                // 广告轮次投放
                // 每条广告最多投3轮，每轮投1个
                // 某个广告没投完3轮时， 会在每轮中被投放到列表的第一个
                final String value = data.get(adList.get(a).getId());
                if (value != null) {
                    final int oldCount = Integer.parseInt(value);
                    // For example, with counts A=3 and B=1 for ads A, B, C, A is skipped and B is
                    // picked and saved with a count of 2.
                    if (oldCount < 3) {
                        rockPos = a;
                        saveAdCountList(mapId, chapterId, missionType, adList.get(a).getId(), oldCount + 1, isSave);
                        break;
                    }
                }

            }
        }

        System.out.println("rockPos===" + rockPos);

        // Ads from the chosen position onward keep their order at the front. Ads before it move to
        // the back and have their counts reset to 0, so they become eligible again in a later
        // pass. In the A, B, C example, the result is B, C, A and A's count goes back to 0.
        for (int p = 0; p < adList.size(); p++) {
            if (p >= rockPos) {
                rockADList.add(adList.get(p));
            } else {
                normalADList.add(adList.get(p));
                saveAdCountList(mapId, chapterId, missionType, adList.get(p).getId(), 0, isSave);
            }
        }

        rockADList.addAll(normalADList);

        System.out.println("rockPos===normalList" + YQGsonUtils.toJson(rockADList));

        // The reordered list replaces the stored ad list, so getChapterMissionAds later returns it
        // in this order. With isSave false, the order is computed and returned but no count or
        // list is saved.
        if (isSave) {
            saveMissionAds(mapId, chapterId, missionType, rockADList);
        }

        // Returns the head of the rotated list, which is the ad chosen above. When no ad was
        // within its rounds, it is the first ad of the input.
        return rockADList.size() > 0 ? rockADList.get(0) : null;
    }

    /**
     * Read-modify-write of the whole count list: it loads the JSON list, sets the count on every
     * entry with this ad id (or appends a new entry), and writes the list back as one row per
     * map-and-type key, chapter and user. Each call during pickAd does a full round trip, so later
     * calls see the earlier ones' writes.
     */
    public void saveAdCountList(int mapId, int chapterId, String missionType, int adId, int adCount, boolean save) {
        if (!save) {
            return;
        }

        List<YQADCount> adCountList = getAdCountList(mapId, chapterId, missionType);
        boolean isExist = false;
        for (YQADCount item : adCountList) {
            if (item.getAdId() == adId) {
                item.setAdCount(adCount);
                isExist = true;
            }
        }

        if (!isExist) {
            adCountList.add(new YQADCount(adId, adCount));
        }

        if (disabled) {
            return;
        }

        try {
            String json = YQGsonUtils.toJson(adCountList);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("MISSION_AD_TYPE", mapId + missionType);
            values.put("CHAPTER_ID", chapterId);
            values.put("AD_COUNT_JSON", json);
            values.put("USER_ID", UserSession.getInstance().getId());

            int count = db.update("TABLE_AD_ROCK_OVER", values, "MISSION_AD_TYPE=? AND CHAPTER_ID=? AND USER_ID=?", new String[]{mapId + missionType, String.valueOf(chapterId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                db.insert("TABLE_AD_ROCK_OVER", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one notify row per mission and user in the table chosen by type. The date is stored as
     * the given string.
     */
    public void saveMissionNotify(int missionId, String pushDate, boolean type) {
        if (disabled) {
            return;
        }

        try {
            String TABLE_NAME = getNotifyTableName(type);

            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("MISSION_ID", missionId);
            values.put("NOTIFY_TIME", pushDate);
            values.put("USER_ID", UserSession.getInstance().getId());
            int count = db.update(TABLE_NAME, values, "MISSION_ID=? AND USER_ID=?", new String[]{String.valueOf(missionId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when disabled, when no row exists or when the query fails; otherwise
     * the last matching row wins.
     */
    public String getNotifyTime(int missionId, boolean type) {

        try {

            if (disabled) {
                return "";
            }

            String TABLE_NAME = getNotifyTableName(type);

            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = null;
            String date = "";
            try {
                cursor = db.query(TABLE_NAME, null, "MISSION_ID=? AND USER_ID=?", new String[]{String.valueOf(missionId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                while (cursor.moveToNext()) {
                    date = cursor.getString(cursor.getColumnIndex("NOTIFY_TIME"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            return date;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lists the current user's missions whose NOTIFY_TIME equals pushDate exactly, with ids read
     * back as strings.
     */
    public ArrayList<String> getNotifyMissionIds(String pushDate, boolean type) {
        ArrayList<String> missionIds = new ArrayList<>();
        try {
            if (disabled) {
                return missionIds;
            }

            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query(getNotifyTableName(type), null, "NOTIFY_TIME=? AND USER_ID=?", new String[]{pushDate, String.valueOf(UserSession.getInstance().getId())}, null, null, null);
                while (cursor.moveToNext()) {
                    String missionId = cursor.getString(cursor.getColumnIndex("MISSION_ID"));
                    missionIds.add(missionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return missionIds;
    }


    /**
     * Shares the downloaded-mission row with the update time. _id is added only when a new row is
     * inserted.
     */
    public void saveMapVersion(long missionId, int version) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("MAP_VERSION", version);
            int count = database.update("TABLE_DOWNLOADED_MISSION", values, "_id=?", new String[]{String.valueOf(missionId)});
            if (count <= 0) {
                values.put("_id", missionId);
                database.insert("TABLE_DOWNLOADED_MISSION", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 when disabled, when no row exists or when the read fails; only the first row is
     * read.
     */
    public int getMapVersion(long missionId) {
        if (disabled) {
            return -1;
        }
        Cursor cursor = null;
        int version = -1;
        try {
            cursor = database.query("TABLE_DOWNLOADED_MISSION", new String[]{"MAP_VERSION"}, "_id=?", new String[]{String.valueOf(missionId)}, null, null, null);
            if (cursor.moveToNext()) {
                version = cursor.getInt(cursor.getColumnIndex("MAP_VERSION"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return version;
    }

    public void saveQuestionRange(int mapId, int range) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("COLUMN_QUESTION_RANGE", range);
            values.put("_id", mapId);
            values.put("USER_ID", UserSession.getInstance().getId());
            int effectedRows = database.update("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});

            if (effectedRows <= 0) {
                database.insert("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when disabled, when no row exists or when the read fails.
     */
    public int getQuestionRange(int mapId) {
        if (disabled) {
            return 0;
        }
        Cursor cursor = null;
        int range = 0;
        try {
            cursor = helper.getReadableDatabase().query("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    range = cursor.getInt(cursor.getColumnIndex("COLUMN_QUESTION_RANGE"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return range;
    }

    /**
     * Writes every column of the random-exercise settings row at once. The real level ids are
     * stored as a JSON array, which getKnowledgeRandomSet parses back.
     */
    public void saveKnowledgeSet(int mapId, YQKnowledgeRandomSetBean ksb) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", mapId);
            values.put("COUNT", ksb.getLimit());
            values.put("COLUMN_QUESTION_RANGE", ksb.getOnlyNewQuestion());
            values.put("COLUMN_KNOWLEDGE_RANGE", ksb.getPartKnowledge());
            values.put("COLUMN_KNOWLEDGE_RANGE_REALLEVELIDS_JSON", YQGsonUtils.toJson(ksb.getRealLevelId()));
            values.put("USER_ID", UserSession.getInstance().getId());

            int effectedRows = db.update("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
            if (effectedRows <= 0) {
                db.insert("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the settings from the stored row. Level ids are parsed only when
     * COLUMN_KNOWLEDGE_RANGE is 0, and an empty array becomes null. Each element is cast to
     * Integer, so an element of another type ends that row in the inner catch, with the earlier
     * fields already set.
     */
    public YQKnowledgeRandomSetBean getKnowledgeRandomSet(int mapId) {
        YQKnowledgeRandomSetBean ksb = new YQKnowledgeRandomSetBean();
        if (disabled) {
            return ksb;
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);

            while (c.moveToNext()) {
                try {
                    ksb.setMapId(mapId);
                    ksb.setLimit(c.getInt(c.getColumnIndex("COUNT")));
                    ksb.setOnlyNewQuestion(c.getInt(c.getColumnIndex("COLUMN_QUESTION_RANGE")));
                    ksb.setPartKnowledge(c.getInt(c.getColumnIndex("COLUMN_KNOWLEDGE_RANGE")));
                    if (c.getInt(c.getColumnIndex("COLUMN_KNOWLEDGE_RANGE")) == 0) {
                        String level_realids = c.getString(c.getColumnIndex("COLUMN_KNOWLEDGE_RANGE_REALLEVELIDS_JSON"));
                        JSONArray json_realids = new JSONArray(level_realids);

                        Integer[] ints = new Integer[json_realids.length()];
                        for (int i = 0, size = json_realids.length(); i < size; i++) {
                            ints[i] = (Integer) json_realids.get(i);
                        }
                        if (ints.length == 0) {
                            ksb.setRealLevelId(null);
                        } else {
                            ksb.setRealLevelId(ints);
                        }
                    } else {
                        ksb.setRealLevelId(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ksb;
    }

    /**
     * Parses the cached question list. The last matching row's JSON replaces the result, and a
     * parse error leaves the empty list or the one from earlier rows.
     */
    public ArrayList<YQQuestion> getQuestions(int mapId) {
        ArrayList<YQQuestion> questionBeans = new ArrayList<>();
        if (disabled) {
            return questionBeans;
        }
        Cursor cursor = null;
        try {

            cursor = helper.getReadableDatabase().query("TABLE_RANDOM_EXERCISE_QUESTION_LIST", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                String qJson = cursor.getString(cursor.getColumnIndex("COLUMN_QUESTION_JSON"));
                JSONArray questionArray = new JSONArray(qJson);
                questionBeans = YQGsonUtils.fromJson(questionArray, YQQuestion.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return questionBeans;
    }

    public void markMapShouldSync(int mapId) {
        if (disabled) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("SHOULD_SYNC", 1);
            // This filters on _id, as the other QUESTION_MAP writes here key the map by _id.
            database.update("QUESTION_MAP", cv, "_id=?", new String[]{String.valueOf(mapId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the map row; chapters and levels stay until deleteMapContent or deleteMapFully
     * runs.
     */
    public void deleteMapRecord(int mapId) {
        if (disabled) {
            return;
        }
        try {
            database.delete("QUESTION_MAP", "_id=?", new String[]{String.valueOf(mapId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every doubt sign of the current user for one map. The single delete runs inside a
     * transaction on the shared handle.
     */
    public void deleteDoubtSigns(int mapId) {
        if (disabled) {
            return;
        }
        try {
            database.beginTransaction();
            database.delete("TABLE_RANDOM_DOUBT_SIGN", "MAP_ID=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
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

    /**
     * Always inserts, with no update first, and stores errCount in COLUMN_IS_ERROR.
     */
    public void saveQuestionExposure(int questionId, int errCount, int questionVersion) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Q_ID", questionId);
            values.put("COLUMN_IS_ERROR", errCount);
            values.put("QUESTION_VERSION", questionVersion);
            values.put("USER_ID", UserSession.getInstance().getId());
            db.insert("TABLE_QUESTION_EXPOSURE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an object with a batch array of one entry (qid, correct, version) per exposure row of
     * the current user. An empty table gives an empty batch. The result is null when disabled or
     * when building fails, because the object is created only after the loop.
     */
    public JSONObject getExposureBatchJson() {
        if (disabled) {
            return null;
        }

        JSONArray array = new JSONArray();
        JSONObject jsonObject = null;
        Cursor cursor = null;

        try {

            cursor = helper.getReadableDatabase().query("TABLE_QUESTION_EXPOSURE", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                int qid = cursor.getInt(cursor.getColumnIndex("Q_ID"));
                int isError = cursor.getInt(cursor.getColumnIndex("COLUMN_IS_ERROR"));
                int version = cursor.getInt(cursor.getColumnIndex("QUESTION_VERSION"));
                json.put("qid", qid);
                json.put("correct", isError);
                json.put("version", version);
                array.put(json);
            }
            jsonObject = new JSONObject();
            jsonObject.put("batch", array);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject;

    }

    /**
     * Gathers the ids of maps flagged by markMapShouldSync into an object with a map_ids array.
     * resetSyncFlags later clears the flag on every map, not only on these ids.
     */
    public JSONObject getSyncMapIdsJson() {
        if (disabled) {
            return null;
        }
        JSONArray array = new JSONArray();
        JSONObject jsonObject = null;
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_MAP", new String[]{"_id"}, "SHOULD_SYNC=?", new String[]{String.valueOf(1)}, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                array.put(id);
            }
            jsonObject = new JSONObject();
            jsonObject.put("map_ids", array);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject;
    }

    /**
     * is_clear is true only when the stored value is 2. For example, 2 gives true and 1 gives
     * false. correct carries the value saveQuestionFeed stored in IS_COLLECT.
     */
    public JSONArray getFeedJson() {
        JSONArray array = new JSONArray();
        if (disabled) {
            return array;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("QUESTION_FEED", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {

                int qId = cursor.getInt(cursor.getColumnIndex("Q_ID"));
                int isClear = cursor.getInt(cursor.getColumnIndex("IS_CLEAR"));
                int isError = cursor.getInt(cursor.getColumnIndex("IS_COLLECT"));

                JSONObject feedObj = new JSONObject();

                feedObj.put("qid", qId);
                feedObj.put("is_clear", isClear == 2);
                feedObj.put("correct", isError);

                array.put(feedObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    /**
     * Clears SHOULD_SYNC on every map row at once.
     */
    public void resetSyncFlags() {
        if (disabled) {
            return;
        }
        try {
            database.execSQL("UPDATE QUESTION_MAP SET SHOULD_SYNC = 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 15 questions when disabled, when no row exists or when the read fails; otherwise
     * the last row's COUNT wins.
     */
    public int getRandomCount(int mapId) {
        if (disabled) {
            return 15;
        }

        int randomCount = 15;
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("TABLE_RANDOM_EXERCISE_QUESTION_RANGE", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);

            while (cursor.moveToNext()) {
                try {
                    randomCount = cursor.getInt(cursor.getColumnIndex("COUNT"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return randomCount;
    }

    /**
     * The update sets the same values the filter selects, so it only detects whether the row
     * exists. The insert then runs only when it does not.
     */
    public void saveDoubtSign(int mapID, int questionId) {
        if (disabled) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("MAP_ID", mapID);
            values.put("QUESTION_ID", questionId);
            values.put("USER_ID", UserSession.getInstance().getId());
            int count = database.update("TABLE_RANDOM_DOUBT_SIGN", values, "MAP_ID=? AND QUESTION_ID=? AND USER_ID=?", new String[]{String.valueOf(mapID), String.valueOf(questionId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                database.insert("TABLE_RANDOM_DOUBT_SIGN", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one question's doubt sign for the current user inside a transaction. It is the
     * counterpart of saveDoubtSign.
     */
    public void deleteDoubtSign(int mapID, int questionId) {
        if (disabled) {
            return;
        }
        try {
            database.beginTransaction();
            database.delete("TABLE_RANDOM_DOUBT_SIGN", "MAP_ID=? AND QUESTION_ID=? AND USER_ID=?", new String[]{String.valueOf(mapID), String.valueOf(questionId), String.valueOf(UserSession.getInstance().getId())});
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

    /**
     * Returns a default bean when disabled or when no row exists. Otherwise the last matching row
     * fills the four ranges.
     */
    public YQErrorLibraryChoiceBean getErrorLibraryChoice(int mapID) {
        YQErrorLibraryChoiceBean bean = new YQErrorLibraryChoiceBean();
        if (disabled) {
            return bean;
        }
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("TABLE_ERROR_LIBRARY_CHOICE", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapID), String.valueOf(UserSession.getInstance().getId())}, null, null, null);

            while (cursor.moveToNext()) {
                bean.setTimeRange((cursor.getInt(cursor.getColumnIndex("TIME_RANGE"))));
                bean.setDifficultlyRange((cursor.getInt(cursor.getColumnIndex("DEGREE_OF_DIFFICULTY"))));
                bean.setCollectionRange((cursor.getInt(cursor.getColumnIndex("COLLECTION"))));
                bean.setRepeatWrongRange((cursor.getInt(cursor.getColumnIndex("REPEAT_WRONG"))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bean;
    }

    /**
     * Update-then-insert of one choice row per map and user, written through the helper's handle.
     */
    public void saveErrorLibraryChoice(int mapId, YQErrorLibraryChoiceBean choiceBean) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_id", mapId);
            values.put("TIME_RANGE", choiceBean.getTimeRange());
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("DEGREE_OF_DIFFICULTY", choiceBean.getDifficultlyRange());
            values.put("COLLECTION", choiceBean.getCollectionRange());
            values.put("REPEAT_WRONG", choiceBean.getRepeatWrongRange());

            int count = db.update("TABLE_ERROR_LIBRARY_CHOICE", values, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                db.insert("TABLE_ERROR_LIBRARY_CHOICE", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current user has at least one answer record for the map. Errors and the
     * disabled state give false.
     */
    public boolean hasAnswerRecord(int mapId) {
        if (disabled) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("TABLE_RANDOM_EXERCISE_ANSWER_RECORD", null, "_id=? AND USER_ID=?", new String[]{String.valueOf(mapId), String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * The boolean picks one of the two notify tables. Every notify method passes its type through
     * here, so saving and reading must use the same value.
     */
    private String getNotifyTableName(boolean type) {
        String TABLE_NAME;
        if (type) {
            TABLE_NAME = "TABLE_NOTIFY_PAY_MISSION_PRACTICE_QUESTION_CLICK";
        } else {
            TABLE_NAME = "TABLE_NOTIFY_FREE_MISSION_PRACTICE_QUESTION_CLICK";
        }
        return TABLE_NAME;
    }

    /**
     * Counts level rows across all maps, with 0 when disabled or on error.
     */
    public int getLevelCount() {
        if (disabled) {
            return 0;
        }
        try {
            Cursor cursor = database.rawQuery("SELECT count(*) FROM QUESTION_LEVEL", null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 when disabled or when the query fails, including when the table does not exist.
     */
    public int countTableRows(String TableName) {
        if (disabled) {
            return 0;
        }
        try {
            String sql = "SELECT count(*) FROM " + TableName;
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();

            return count;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Static and independent of the disabled flag; it works on whatever database it is given. It
     * checks sqlite_master for any entry whose tbl_name equals the name.
     */
    public static boolean tableExists(SQLiteDatabase dbObject, String tableName) {
        String strSQL = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        Cursor cursor = dbObject.rawQuery(strSQL, new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Skipped while clearing, so the cleaner's work on the same connection is not interrupted by
     * this call.
     */
    public void close() {
        if (database != null && !disabled) {
            database.close();
            helper.close();
        }
    }

    /**
     * Builds a parenthesized list of bind markers for an IN clause. For example, 3 gives (?,?,?).
     * A length below 1 throws.
     */
    private String placeholders(int len) {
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
     * Exposes the shared static handle; closing it affects every method of this class.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Size in bytes of the database file at the handle's path. File.length gives 0 for a missing
     * file, and any exception also gives 0.
     */
    public long getDatabaseSize() {
        try {
            File file = new File(database.getPath());
            long length = file.length();
            return length;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * These wrappers forward to the methods above unchanged, and saveQuestions hands the list to
     * QuestionDao.
     */
    public void markMapNotNew(int mapId) {
        clearMapNewFlag(mapId);
    }

    public void updateMapScore(int mapId, List<YQScoreInProgress> progressScores) {
        saveProgressScores(mapId, progressScores);
    }

    public void saveWelfareIds(int mapId, String adsArray) {
        saveInterviewWelfareIds(mapId, adsArray);
    }

    public void saveQuestions(List<YQQuestion> questions) {
        QuestionDao.getInstance().saveQuestions(questions);
    }
}
