/*
 * Caches a user's wrong-answer book in local SQLite tables. QUESTION_ERROR_COLLECTION holds one
 * row per map, level and question with an active or archived status, and QUESTION_RELATION_SHIP
 * links questions to a map and level. Three knowledge tables hold a tree of knowledge nodes, the
 * questions filed under them, and saved position indexes. Most writers update the row matched by
 * its key columns and insert only when no row changed. Archived rows leave through getErrorLogs in
 * the shape that markQuestionsResolved and deleteErrorLogs read back.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.user.UserSession;

/**
 * Writers that wrap their work in synchronized(this) are serialized only against other calls on
 * the same instance. Each new ErrorBookDao has its own monitor and gets its helper from
 * DatabaseCleaner, so separate instances do not block each other here.
 */
public class ErrorBookDao {

    /**
     * Values stored in QUESTION_ERROR_COLLECTION.STATUS. 0 marks a wrong answer still pending, and
     * 1 marks one the user has resolved, which later flows out through getErrorLogs and is removed
     * by clearResolvedQuestions.
     */
    private static final int STATUS_ACTIVE = 0;
    private static final int STATUS_ARCHIVED = 1;
    /**
     * Values of ERROR_KNOWLEDGE_IS_ROOT, which splits TABLE_ERROR_KNOWLEDGE_TREE into root rows
     * (saveKnowledgeRoots, getKnowledgeRoots) and child node rows (saveKnowledgeTree,
     * getKnowledgeNodes).
     */
    private static final int IS_ROOT_TRUE = 1;
    private static final int IS_ROOT_FALSE = 0;

    private QuestionBankDbHelper dbHelper;
    /**
     * Set once in the constructor from DatabaseCleaner.isClearing() and never updated. An instance
     * built during a clear stays a no-op for its whole life, while one built earlier keeps
     * touching the database even if a clear starts later.
     */
    private boolean disabled;

    public ErrorBookDao() {
        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Counts pending wrong answers of one map per level and returns a JSON array of {"count",
     * "real_level_id"} objects. It returns null when disabled or on any exception. Only questions
     * that also have a QUESTION_RELATION_SHIP row are included, because of the inner join.
     */
    public JSONArray getErrorCounts(int mapId) {
        if (disabled) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Cursor fillCursor = null;
        JSONArray array = new JSONArray();
        try {
            // The STATUS = 0 and MAP_ID conditions sit in the join's ON clause, which for an inner
            // join filters the same way a WHERE clause would. mapId is an int, so it is
            // concatenated straight into the SQL text.
            cursor = db.rawQuery("SELECT DISTINCT QUESTION_ERROR_COLLECTION.QUESTION_ID," +
                            "QUESTION_ERROR_COLLECTION.REAL_LEVEL_ID FROM QUESTION_ERROR_COLLECTION " +
                            "INNER JOIN QUESTION_RELATION_SHIP ON QUESTION_ERROR_COLLECTION.QUESTION_ID = QUESTION_RELATION_SHIP.QUESTION_ID " +
                            "AND QUESTION_ERROR_COLLECTION.STATUS = 0 " +
                            "AND QUESTION_ERROR_COLLECTION.MAP_ID = " + mapId,
                    null);
            // Groups question ids by REAL_LEVEL_ID. For example, rows (101, level 3), (102, level
            // 3) and (205, level 5) become {3: [101, 102], 5: [205]}. SparseArray keeps its keys
            // sorted, so the output array is ordered by ascending level id.
            SparseArray<ArrayList<Long>> pairs = new SparseArray<>();
            while (cursor.moveToNext()) {
                int levelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                long countId = cursor.getLong(cursor.getColumnIndex("QUESTION_ID"));
                if (pairs.indexOfKey(levelId) < 0) {
                    ArrayList<Long> ids = new ArrayList<>();
                    pairs.put(levelId, ids);
                    ids.add(countId);
                } else {
                    pairs.get(levelId).add(countId);
                }
            }
            for (int index = 0; index < pairs.size(); index++) {
                JSONObject o = new JSONObject();
                ArrayList<Long> idList = pairs.get(pairs.keyAt(index));
                String[] ids = new String[idList.size()];
                int i = 0;
                for (Long id : idList) {
                    ids[i++] = String.valueOf(id);
                }
                // Counts how many of the grouped ids still exist in QUESTION_ENTITY. For level 3
                // above, this binds "101", "102" to "(?,?)". The count can be lower than the list
                // size when a question entity is missing.
                fillCursor = db.rawQuery("SELECT COUNT(*) FROM QUESTION_ENTITY WHERE _id IN " + placeholders(idList.size()), ids);
                // COUNT(*) always yields one row, so each level in pairs contributes exactly one
                // object to the array.
                if (fillCursor.moveToNext()) {
                    o.put("count", fillCursor.getInt(0));
                    o.put("real_level_id", pairs.keyAt(index));
                    array.put(o);
                }
                // Closed inside the loop because fillCursor is reassigned for every level. The
                // finally block only covers the cursor left from an exception.
                fillCursor.close();
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (fillCursor != null) {
                fillCursor.close();
            }
        }
    }

    /**
     * Loads full question objects for the given levels of a map, tagging each with the level it
     * was wrong in. Archived rows are excluded; any other status is included. A null levelIds
     * throws before the try block. An empty array makes placeholders throw inside the try, so the
     * caller gets an empty list. Other failures keep whatever questions were gathered before the
     * exception.
     */
    public ArrayList<YQQuestion> getQuestionsByLevels(int mapId, JSONArray levelIds) throws NullPointerException {
        ArrayList<YQQuestion> questionList = new ArrayList<>();
        if (disabled) {
            return questionList;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Builds the bind arguments in the order the SQL expects them: first one per level for the
        // IN list, then mapId for MAP_ID = ?. For levelIds [3, 5] and mapId 7, this gives ["3",
        // "5", "7"]. optInt turns non-numeric entries into 0.
        String[] mIds = new String[levelIds.length() + 1];
        for (int mId = 0; mId < levelIds.length(); mId++) {
            mIds[mId] = String.valueOf(levelIds.optInt(mId));
        }
        mIds[levelIds.length()] = String.valueOf(mapId);
        Cursor cursor = null;
        Cursor fillCursor = null;
        Cursor readCursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT DISTINCT QUESTION_ENTITY._id,QUESTION_ERROR_COLLECTION.REAL_LEVEL_ID" +
                            " FROM QUESTION_ENTITY,QUESTION_ERROR_COLLECTION,QUESTION_RELATION_SHIP" +
                            " WHERE QUESTION_ERROR_COLLECTION.QUESTION_ID = QUESTION_ENTITY._id" +
                            " AND QUESTION_ERROR_COLLECTION.REAL_LEVEL_ID IN " + placeholders(levelIds.length()) +
                            " AND QUESTION_ERROR_COLLECTION.STATUS != " + STATUS_ARCHIVED +
                            " AND QUESTION_ERROR_COLLECTION.MAP_ID = ?" +
                            " AND QUESTION_RELATION_SHIP.QUESTION_ID = QUESTION_ENTITY._id",
                    mIds);
            // Groups the matched question ids by level, the same way getErrorCounts does. A
            // question wrong in two levels appears under both, and so is returned twice with
            // different real level ids.
            SparseArray<ArrayList<Long>> pairs = new SparseArray<>();
            while (cursor.moveToNext()) {
                int levelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                long countId = cursor.getLong(cursor.getColumnIndex("_id"));
                if (pairs.indexOfKey(levelId) < 0) {
                    ArrayList<Long> ids = new ArrayList<>();
                    pairs.put(levelId, ids);
                    ids.add(countId);
                } else {
                    pairs.get(levelId).add(countId);
                }
            }
            for (int index = 0; index < pairs.size(); index++) {
                int levelId = pairs.keyAt(index);
                ArrayList<Long> ids = pairs.get(levelId);
                String[] mIdentifiers = new String[ids.size()];
                // Levels with at most 100 ids are read with one IN query. Larger levels are read
                // one id at a time, so a single statement never carries more than 100 bind
                // arguments.
                if (ids.size() <= 100) {
                    int i = 0;
                    for (Long eId : ids) {
                        mIdentifiers[i++] = String.valueOf(eId);
                    }
                    fillCursor = db.rawQuery(
                            "SELECT * FROM QUESTION_ENTITY WHERE _id IN " +
                                    placeholders(ids.size()), mIdentifiers);
                    while (fillCursor.moveToNext()) {
                        YQQuestion question = QuestionDao.getInstance().readQuestion(fillCursor);
                        // Only the batch branch assigns the level directly. The per-id branch
                        // below also skips a null result from readQuestion.
                        question.setRealLevelId(levelId);
                        questionList.add(question);
                    }
                    fillCursor.close();
                } else {
                    for (Long eId : ids) {
                        // readCursor is reassigned for every id and closed after each pass. The
                        // finally block only closes the one still open after an exception.
                        readCursor = db.query("QUESTION_ENTITY", null,
                                "_id =? ",
                                new String[]{String.valueOf(eId)}, null, null, null);
                        while (readCursor.moveToNext()) {
                            YQQuestion question = QuestionDao.getInstance().readQuestion(readCursor);
                            if (question != null) {
                                question.setRealLevelId(levelId);
                                questionList.add(question);
                            }
                        }
                        readCursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (fillCursor != null) {
                fillCursor.close();
            }
            if (readCursor != null) {
                readCursor.close();
            }
        }
        return questionList;
    }

    /**
     * Appends one object per archived error row of mapId to the array: {"map_id", "real_level_id",
     * "question_ids": [id]}. The array always holds a single id. Exceptions are printed and
     * swallowed, so the caller sees only the entries appended before the failure.
     */
    private void loadErrorLogs(int mapId, JSONArray array) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String countSelection = "MAP_ID=? AND STATUS=?";
        // Reads only archived rows. These are the resolved answers that getErrorLogs reports.
        String[] countArgs = new String[]{String.valueOf(mapId), String.valueOf(STATUS_ARCHIVED)};
        String[] columns = new String[]{"MAP_ID", "REAL_LEVEL_ID", "QUESTION_ID"};
        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_ERROR_COLLECTION", columns,
                    countSelection, countArgs, null, null, null);
            while (cursor.moveToNext()) {
                long questionId = cursor.getLong(cursor.getColumnIndex("QUESTION_ID"));
                int realLevelId = cursor.getInt(cursor.getColumnIndex("REAL_LEVEL_ID"));
                JSONObject o = new JSONObject();
                o.put("map_id", mapId);
                o.put("real_level_id", realLevelId);
                JSONArray qArray = new JSONArray().put(questionId);
                o.put("question_ids", qArray);
                array.put(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the parenthesised bind list for an IN clause, for example 3 gives "(?,?,?)". A length
     * below 1 throws, because "()" is not valid SQL. Callers rely on this to abort on an empty id
     * list.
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
     * Reads QUESTION_ENTITY rows one id at a time and keeps every non-null question that
     * readQuestion builds, in the order of qids. Ids that have no row are skipped. An exception
     * ends the loop early, and the questions read so far are returned.
     */
    public ArrayList<YQQuestion> queryQuestionsByIds(JSONArray qids) {
        ArrayList<YQQuestion> questions = new ArrayList<>();
        if (disabled) {
            return questions;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            for (int index = 0; index < qids.length(); index++) {
                cursor = db.query("QUESTION_ENTITY", null,
                        "_id =? ",
                        new String[]{String.valueOf(qids.optInt(index))}, null, null, null);
                while (cursor.moveToNext()) {
                    YQQuestion q = QuestionDao.getInstance().readQuestion(cursor);
                    if (q != null) {
                        questions.add(q);
                    }
                }
                cursor.close();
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
     * Each element is expected as {"question": {...}, "map_id", "real_level_id"}. The question
     * JSON is parsed with Gson, its relation row is upserted, and the entity is stored through
     * QuestionDao.saveQuestion. Any exception skips setTransactionSuccessful, so endTransaction
     * rolls back every relation row written in this call.
     */
    public void saveQuestions(JSONArray questions) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int index = 0; index < questions.length(); index++) {
                    JSONObject o = questions.optJSONObject(index);
                    YQQuestion question = YQGsonUtils.fromJson(o.optJSONObject("question"), YQQuestion.class);
                    int mapId = o.optInt("map_id");
                    int realLevelId = o.optInt("real_level_id");
                    ContentValues v = new ContentValues();
                    v.put("MAP_ID", mapId);
                    v.put("REAL_LEVEL_ID", realLevelId);
                    v.put("QUESTION_ID", question.getId());
                    // The update writes the same values it matches on, so it only tests for an
                    // existing row. When 0 rows change, the insert adds one. This keeps a (map,
                    // level, question) triple from being stored twice.
                    int rows = db.update("QUESTION_RELATION_SHIP", v,
                            "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                            new String[]{String.valueOf(mapId),
                                    String.valueOf(realLevelId),
                                    String.valueOf(question.getId())});
                    if (rows <= 0) {
                        db.insert("QUESTION_RELATION_SHIP", null, v);
                    }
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
     * Upserts knowledge-question rows keyed by knowledge id and question id, all inside one
     * transaction. The row is stamped with the current session's user id. The match does not
     * include USER_ID, so an existing row with the same pair is rewritten with the current user.
     * Mistake count, favorite flag and error time are overwritten on every call.
     */
    public void saveErrorQuestions(List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> errorQuestions) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int i = 0; i < errorQuestions.size(); i++) {
                    YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean errorQuestion = errorQuestions.get(i);
                    ContentValues v = new ContentValues();
                    v.put("ERROR_KNOWLEDGE_QUESTION_ID", errorQuestion.getQuestionId());
                    v.put("ERROR_KNOWLEDGE_ID", errorQuestion.getKnowledgeId());
                    v.put("ERROR_KNOWLEDGE_QUESTION_TIME", errorQuestion.getErrorTime());
                    v.put("USER_ID", UserSession.getInstance().getId());
                    v.put("COLUMN_ERROR_KNOWLEDGE_MISTAKE_COUNT", errorQuestion.getMistakeCount());
                    v.put("COLUMN_ERROR_KNOWLEDGE_IS_FAVORITE", errorQuestion.getIsFavorite());
                    int affectRows = db.update("TABLE_ERROR_KNOWLEDGE_QUESTION", v,
                            "ERROR_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_QUESTION_ID=?",
                            new String[]{String.valueOf(errorQuestion.getKnowledgeId()),
                                    String.valueOf(errorQuestion.getQuestionId())});
                    if (affectRows <= 0) {
                        db.insert("TABLE_ERROR_KNOWLEDGE_QUESTION", null, v);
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
     * Stores non-root knowledge nodes. A row is matched on the root flag, root id, parent id and
     * node id together. A node whose parent changed therefore does not match its old row and is
     * inserted as a new row beside it.
     */
    public void saveKnowledgeTree(List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> knowledgeList) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int i = 0; i < knowledgeList.size(); i++) {
                    YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledge = knowledgeList.get(i);
                    ContentValues v = new ContentValues();
                    //To indicate that this is not a root node
                    v.put("ERROR_KNOWLEDGE_IS_ROOT", 0);
                    v.put("ERROR_KNOWLEDGE_ROOT_ID", knowledge.getRootId());
                    v.put("ERROR_KNOWLEDGE_PARENT_ID", knowledge.getParentId());
                    v.put("ERROR_KNOWLEDGE_ID", knowledge.getId());
                    v.put("ERROR_KNOWLEDGE_NAME", knowledge.getName());
                    v.put("ERROR_KNOWLEDGE_SORT", knowledge.getSort());
                    v.put("USER_ID", UserSession.getInstance().getId());
                    int affectRows = db.update("TABLE_ERROR_KNOWLEDGE_TREE", v,
                            "ERROR_KNOWLEDGE_IS_ROOT=? AND ERROR_KNOWLEDGE_ROOT_ID=? AND "
                                    + "ERROR_KNOWLEDGE_PARENT_ID=? AND ERROR_KNOWLEDGE_ID=?",
                            new String[]{String.valueOf(IS_ROOT_FALSE),
                                    String.valueOf(knowledge.getRootId()),
                                    String.valueOf(knowledge.getParentId()),
                                    String.valueOf(knowledge.getId())});
                    if (affectRows <= 0) {
                        db.insert("TABLE_ERROR_KNOWLEDGE_TREE", null, v);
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
     * Stores root knowledge rows, with only the root id, name and user id. Matching on IS_ROOT = 1
     * keeps a root from overwriting a child node that shares the same root id.
     */
    public void saveKnowledgeRoots(List<YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean> roots) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int i = 0; i < roots.size(); i++) {
                    YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean root = roots.get(i);
                    ContentValues v = new ContentValues();
                    v.put("ERROR_KNOWLEDGE_IS_ROOT", IS_ROOT_TRUE);
                    v.put("ERROR_KNOWLEDGE_ROOT_ID", root.getId());
                    v.put("ERROR_KNOWLEDGE_NAME", root.getName());
                    v.put("USER_ID", UserSession.getInstance().getId());
                    int affectRows = db.update("TABLE_ERROR_KNOWLEDGE_TREE", v,
                            "ERROR_KNOWLEDGE_IS_ROOT=? AND ERROR_KNOWLEDGE_ROOT_ID=?",
                            new String[]{String.valueOf(IS_ROOT_TRUE),
                                    String.valueOf(root.getId())});
                    if (affectRows <= 0) {
                        db.insert("TABLE_ERROR_KNOWLEDGE_TREE", null, v);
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
     * Saves one position index per user, knowledge node, root and type in
     * TABLE_SET_ERROR_KNOWLEDGE_INDEX, with the same update-then-insert step. There is no
     * transaction or lock, since only a single row is written. getKnowledgeIndex reads the value
     * back, and clearKnowledgeIndex drops every index of a type for the user.
     */
    public void saveKnowledgeIndex(int type, int rootKnowledgeId, int knowledgeId, int index) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues v = new ContentValues();
            v.put("ERROR_KNOWLEDGE_ID", knowledgeId);
            v.put("ERROR_KNOWLEDGE_ROOT_ID", rootKnowledgeId);
            v.put("COLUMN_ERROR_KNOWLEDGE_TYPE", type);
            v.put("COLUMN_ERROR_KNOWLEDGE_INDEX", index);
            v.put("USER_ID", UserSession.getInstance().getId());
            int rows = db.update("TABLE_SET_ERROR_KNOWLEDGE_INDEX", v,
                    "USER_ID=? AND ERROR_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_ROOT_ID=? AND COLUMN_ERROR_KNOWLEDGE_TYPE=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId()),
                            String.valueOf(knowledgeId), String.valueOf(rootKnowledgeId), String.valueOf(type)});
            if (rows <= 0) {
                db.insert("TABLE_SET_ERROR_KNOWLEDGE_INDEX", null, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a position index per user, knowledge node, root and map. The map id goes into the _id
     * column of TABLE_ERROR_KNOWLEDGE_INDEX, and getMapIndex and clearMapIndex match on that
     * column.
     */
    public void saveMapIndex(int rootKnowledgeId, int knowledgeId, int mapId, int index) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues v = new ContentValues();
            v.put("ERROR_KNOWLEDGE_ID", knowledgeId);
            v.put("ERROR_KNOWLEDGE_ROOT_ID", rootKnowledgeId);
            v.put("_id", mapId);
            v.put("COLUMN_ERROR_KNOWLEDGE_INDEX", index);
            v.put("USER_ID", UserSession.getInstance().getId());
            int rows = db.update("TABLE_ERROR_KNOWLEDGE_INDEX", v,
                    "USER_ID=? AND ERROR_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_ROOT_ID=? AND _id=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId()),
                            String.valueOf(knowledgeId), String.valueOf(rootKnowledgeId), String.valueOf(mapId)});
            if (rows <= 0) {
                db.insert("TABLE_ERROR_KNOWLEDGE_INDEX", null, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the wrong answers from one submitted batch as pending rows for mapId and
     * realLevelId, in one transaction. An answer already stored for the same triple is overwritten
     * and set back to pending, even if it had been archived.
     */
    public void saveWrongAnswers(JSONArray questions, int mapId, int realLevelId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject q = questions.optJSONObject(i);
                    boolean correct = q.optBoolean("correct");
                    // A question is recorded only when "correct" is not boolean true, it has an
                    // "answer" key, and it is not the level-0 case where "correct" is the integer
                    // 1. For example, {"id": 9, "correct": 1, "answer": "B"} is skipped at level
                    // 0: optBoolean gives false for the integer, but optInt gives 1. The same
                    // object is stored at level 4.
                    if (!correct && !(realLevelId == 0 && q.optInt("correct") == 1) && q.has("answer")) {
                        ContentValues v = new ContentValues();
                        long questionId = q.optLong("id");
                        v.put("MAP_ID", mapId);
                        v.put("REAL_LEVEL_ID", realLevelId);
                        v.put("QUESTION_ID", questionId);
                        v.put("ANSWER", q.optString("answer"));
                        // The literal 0 is the value of STATUS_ACTIVE.
                        v.put("STATUS", 0);
                        int rows = db.update("QUESTION_ERROR_COLLECTION", v,
                                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                                new String[]{String.valueOf(mapId),
                                        String.valueOf(realLevelId),
                                        String.valueOf(questionId)});
                        if (rows <= 0) {
                            db.insert("QUESTION_ERROR_COLLECTION", null, v);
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
     * Upserts a single wrong answer as pending, inside its own transaction. Unlike the batch
     * writers, it does not take the instance lock.
     */
    public void saveWrongAnswer(JSONObject answer, int mapId, int realLevelId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues v = new ContentValues();
            long questionId = answer.optLong("id");
            v.put("QUESTION_ID", questionId);
            v.put("MAP_ID", mapId);
            v.put("REAL_LEVEL_ID", realLevelId);
            v.put("ANSWER", answer.optString("answer"));
            v.put("STATUS", STATUS_ACTIVE);
            int rows = db.update("QUESTION_ERROR_COLLECTION", v,
                    "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                    new String[]{String.valueOf(mapId),
                            String.valueOf(realLevelId),
                            String.valueOf(questionId)});
            if (rows <= 0) {
                db.insert("QUESTION_ERROR_COLLECTION", null, v);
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

    /**
     * Expects groups shaped as [{"real_level_id", "questions": [{"question_id", "answer"}]}] and
     * upserts every question as a pending wrong answer for mapId. If a group has no "questions"
     * array, the null access throws, and the whole call is rolled back.
     */
    public void saveWrongAnswerGroups(JSONArray groups, int mapId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int gIndex = 0; gIndex < groups.length(); gIndex++) {
                    JSONObject g = groups.optJSONObject(gIndex);
                    int realLevelId = g.optInt("real_level_id");
                    JSONArray questions = g.optJSONArray("questions");
                    for (int qIndex = 0; qIndex < questions.length(); qIndex++) {
                        JSONObject q = questions.optJSONObject(qIndex);
                        long questionId = q.optLong("question_id");
                        String answer = q.optString("answer");
                        ContentValues v = new ContentValues();
                        v.put("MAP_ID", mapId);
                        v.put("REAL_LEVEL_ID", realLevelId);
                        v.put("QUESTION_ID", questionId);
                        v.put("ANSWER", answer);
                        v.put("STATUS", STATUS_ACTIVE);
                        int rows = db.update("QUESTION_ERROR_COLLECTION", v,
                                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                                new String[]{String.valueOf(mapId),
                                        String.valueOf(realLevelId),
                                        String.valueOf(questionId)});
                        if (rows <= 0) {
                            db.insert("QUESTION_ERROR_COLLECTION", null, v);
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
     * Marks each (map, level, question) from entries shaped like loadErrorLogs output as archived.
     * A missing row is inserted already archived, with no ANSWER value. This method uses no
     * transaction, so each row commits on its own. An exception stops the loop but keeps the rows
     * already written.
     */
    public void markQuestionsResolved(JSONArray errorLogs) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            for (int index = 0; index < errorLogs.length(); index++) {
                JSONObject o = errorLogs.optJSONObject(index);
                int mapId = o.optInt("map_id");
                int realLevelId = o.optInt("real_level_id");
                JSONArray questionIds = o.optJSONArray("question_ids");
                for (int i = 0; i < questionIds.length(); i++) {
                    long questionId = o.optJSONArray("question_ids").optLong(i);
                    ContentValues v = new ContentValues();
                    v.put("QUESTION_ID", questionId);
                    v.put("MAP_ID", mapId);
                    v.put("REAL_LEVEL_ID", realLevelId);
                    v.put("STATUS", STATUS_ARCHIVED);
                    int rows = db.update("QUESTION_ERROR_COLLECTION", v,
                            "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                            new String[]{String.valueOf(mapId),
                                    String.valueOf(realLevelId),
                                    String.valueOf(questionId)});
                    if (rows <= 0) {
                        db.insert("QUESTION_ERROR_COLLECTION", null, v);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same group shape as saveWrongAnswerGroups, but writes QUESTION_RELATION_SHIP rows.
     * Those rows are what let the inner joins in getErrorCounts and getQuestionsByLevels see the
     * questions.
     */
    public void saveQuestionRelations(JSONArray errorLogs, int mapId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int groupIndex = 0; groupIndex < errorLogs.length(); groupIndex++) {
                    JSONObject l = errorLogs.optJSONObject(groupIndex);
                    int realLevelId = l.optInt("real_level_id");
                    JSONArray questions = l.optJSONArray("questions");
                    for (int questionIndex = 0; questionIndex < questions.length(); questionIndex++) {
                        JSONObject q = questions.optJSONObject(questionIndex);
                        long questionId = q.optLong("question_id");
                        ContentValues v = new ContentValues();
                        v.put("MAP_ID", mapId);
                        v.put("REAL_LEVEL_ID", realLevelId);
                        v.put("QUESTION_ID", questionId);
                        int rows = db.update("QUESTION_RELATION_SHIP", v,
                                "MAP_ID=? AND REAL_LEVEL_ID=? AND QUESTION_ID=?",
                                new String[]{String.valueOf(mapId),
                                        String.valueOf(realLevelId),
                                        String.valueOf(questionId)});
                        if (rows <= 0) {
                            db.insert("QUESTION_RELATION_SHIP", null, v);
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
     * Deletes every archived error row across all maps. This is typically done after getErrorLogs
     * has reported them.
     */
    public void clearResolvedQuestions() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "STATUS=?";
        String[] selectionArgs = new String[]{String.valueOf(STATUS_ARCHIVED)};
        try {
            db.delete("QUESTION_ERROR_COLLECTION", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every saved index of the given type for the current user only. Other users' rows are
     * kept.
     */
    public void clearKnowledgeIndex(int type) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = "USER_ID=? AND COLUMN_ERROR_KNOWLEDGE_TYPE=?";
            String[] selectionArgs = new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(type)};
            db.delete("TABLE_SET_ERROR_KNOWLEDGE_INDEX", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the question from every knowledge node and for every user, because only
     * ERROR_KNOWLEDGE_QUESTION_ID is matched.
     */
    public void deleteKnowledgeQuestion(int qid) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                String selection = "ERROR_KNOWLEDGE_QUESTION_ID=?";
                String[] selectionArgs = new String[]{String.valueOf(qid)};
                db.delete("TABLE_ERROR_KNOWLEDGE_QUESTION", selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each id separately, with no transaction. An exception leaves earlier deletes in
     * place, and optInt turns a non-numeric entry into id 0.
     */
    public void deleteKnowledgeQuestions(JSONArray qids) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                for (int index = 0; index < qids.length(); index++) {
                    String selection = "ERROR_KNOWLEDGE_QUESTION_ID=?";
                    String[] selectionArgs = new String[]{String.valueOf(qids.optInt(index))};
                    db.delete("TABLE_ERROR_KNOWLEDGE_QUESTION", selection, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the current user's saved indexes for one map. The map id is matched through the _id
     * column written by saveMapIndex.
     */
    public void clearMapIndex(int mapId) {
        if (disabled) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = "USER_ID=? AND _id=?";
            String[] selectionArgs = new String[]{String.valueOf(UserSession.getInstance().getId()), String.valueOf(mapId)};
            db.delete("TABLE_ERROR_KNOWLEDGE_INDEX", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every error row of the map, both pending and archived.
     */
    public void deleteMapErrors(int mapId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (this) {
            try {
                String selection = "MAP_ID=?";
                String[] selectionArgs = new String[]{String.valueOf(mapId)};
                db.delete("QUESTION_ERROR_COLLECTION", selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An id of 0 is ignored. Otherwise, every error row of the question is deleted across all maps
     * and levels.
     */
    public void deleteQuestionErrors(int qid) {
        if (disabled || qid == 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String selection = "QUESTION_ID=?";
            String[] selectionArgs = new String[]{String.valueOf(qid)};
            db.delete("QUESTION_ERROR_COLLECTION", selection, selectionArgs);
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
     * Deletes the error rows of each listed question id in one transaction, so either all of them
     * are removed or none are.
     */
    public void deleteQuestionErrorsByIds(JSONArray qids) {
        if (disabled || qids == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < qids.length(); i++) {
                String selection = "QUESTION_ID=?";
                String[] selectionArgs = new String[]{String.valueOf(qids.optInt(i))};
                db.delete("QUESTION_ERROR_COLLECTION", selection, selectionArgs);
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

    /**
     * Takes entries shaped like loadErrorLogs output and uses only the first id of each
     * "question_ids" array. That array always holds exactly one id in that shape. The delete
     * matches QUESTION_ID alone, so rows of the same question on other maps and levels are removed
     * as well.
     */
    public void deleteErrorLogs(JSONArray errorLogs) {
        if (disabled || errorLogs == null || errorLogs.length() == 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int index = 0; index < errorLogs.length(); index++) {
                String selection = "QUESTION_ID=?";
                String[] selectionArgs = new String[]{String.valueOf(errorLogs.optJSONObject(index).optJSONArray("question_ids").optLong(0))};
                db.delete("QUESTION_ERROR_COLLECTION", selection, selectionArgs);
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

    /**
     * For each level key, deletes the error rows of that level whose question id is not in the
     * kept list, across all maps. For {3: [101, 102]}, args become ["3", "101", "102"] with "NOT
     * IN (?,?)". An empty list for any level makes placeholders throw, which rolls back the whole
     * batch.
     */
    public void deleteStaleQuestions(SparseArray<ArrayList<Long>> staleIds) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < staleIds.size(); i++) {
                int realLevelId = staleIds.keyAt(i);
                ArrayList<Long> ids = staleIds.get(realLevelId);
                String[] args = new String[ids.size() + 1];
                args[0] = String.valueOf(realLevelId);
                String sql = "DELETE FROM QUESTION_ERROR_COLLECTION WHERE REAL_LEVEL_ID =? AND QUESTION_ID NOT IN " +
                        placeholders(ids.size());
                int index = 1;
                for (Long id : ids) {
                    args[index++] = String.valueOf(id);
                }
                db.execSQL(sql, args);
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

    /**
     * Empties the knowledge tree and knowledge-question tables for every user, together in one
     * transaction.
     */
    public void clearKnowledgeTree() {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("TABLE_ERROR_KNOWLEDGE_TREE", null, null);
            db.delete("TABLE_ERROR_KNOWLEDGE_QUESTION", null, null);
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
     * Returns the index saved by saveKnowledgeIndex for the current user. It returns 0 when there
     * is no row, when disabled, or on an exception, so callers cannot tell a stored 0 from a
     * missing one.
     */
    public int getKnowledgeIndex(int type, int rootKnowledgeId, int knowledgeId) {
        if (disabled) {
            return 0;
        }
        int index = 0;
        String countSelection = "USER_ID=? AND ERROR_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_ROOT_ID=? AND COLUMN_ERROR_KNOWLEDGE_TYPE=?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] countArgs = new String[]{String.valueOf(UserSession.getInstance().getId()),
                    String.valueOf(knowledgeId), String.valueOf(rootKnowledgeId), String.valueOf(type)};
            cursor = db.query("TABLE_SET_ERROR_KNOWLEDGE_INDEX", null, countSelection, countArgs, null, null, null);
            if (cursor.moveToNext()) {
                index = cursor.getInt(cursor.getColumnIndex("COLUMN_ERROR_KNOWLEDGE_INDEX"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }

    /**
     * Rebuilds ErrorQuestionsBean objects from the current user's knowledge-question rows, reading
     * the same columns that saveErrorQuestions writes. On an exception, the beans built so far are
     * returned.
     */
    public List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> getErrorQuestions() {
        List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> questionBeans = new ArrayList<>();
        if (disabled) {
            return questionBeans;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_ERROR_KNOWLEDGE_QUESTION", null, "USER_ID=?", new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null);
            while (cursor.moveToNext()) {
                int qid = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_QUESTION_ID"));
                int time = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_QUESTION_TIME"));
                int knowledgeId = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_ID"));
                int mistakeCount = cursor.getInt(cursor.getColumnIndex("COLUMN_ERROR_KNOWLEDGE_MISTAKE_COUNT"));
                int isFavorite = cursor.getInt(cursor.getColumnIndex("COLUMN_ERROR_KNOWLEDGE_IS_FAVORITE"));
                YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean bean = new YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean();
                bean.setQuestionId(qid);
                bean.setErrorTime(time);
                bean.setKnowledgeId(knowledgeId);
                bean.setMistakeCount(mistakeCount);
                bean.setIsFavorite(isFavorite);
                questionBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return questionBeans;
    }

    /**
     * Returns the current user's non-root nodes as KnowledgeListBean objects, in whatever order
     * SQLite yields them. Callers must sort by the sort value themselves if order matters.
     */
    public List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> getKnowledgeNodes() {
        List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> nodeBeans = new ArrayList<>();
        if (disabled) {
            return nodeBeans;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String countSelection = "ERROR_KNOWLEDGE_IS_ROOT=? AND USER_ID=?";
        Cursor cursor = null;
        try {
            String[] countArgs = new String[]{String.valueOf(IS_ROOT_FALSE), String.valueOf(UserSession.getInstance().getId())};
            cursor = db.query("TABLE_ERROR_KNOWLEDGE_TREE", null, countSelection, countArgs, null, null, null);
            while (cursor.moveToNext()) {
                int rootId = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_ROOT_ID"));
                String name = cursor.getString(cursor.getColumnIndex("ERROR_KNOWLEDGE_NAME"));
                int nodeId = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_ID"));
                int parentId = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_PARENT_ID"));
                int sort = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_SORT"));
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean node = new YQUserErrorKnowledgeTreeModel.KnowledgeListBean();
                node.setId(nodeId);
                node.setRootId(rootId);
                node.setParentId(parentId);
                node.setSort(sort);
                node.setName(name);
                nodeBeans.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nodeBeans;
    }

    /**
     * Returns the current user's root rows. Only the root id and name are read, since those are
     * all that saveKnowledgeRoots stores.
     */
    public List<YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean> getKnowledgeRoots() {
        List<YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean> root = new ArrayList<>();
        if (disabled) {
            return root;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String countSelection = "ERROR_KNOWLEDGE_IS_ROOT=? AND USER_ID=?";
        Cursor cursor = null;
        try {
            String[] countArgs = new String[]{String.valueOf(IS_ROOT_TRUE), String.valueOf(UserSession.getInstance().getId())};
            cursor = db.query("TABLE_ERROR_KNOWLEDGE_TREE", null, countSelection, countArgs, null, null, null);
            while (cursor.moveToNext()) {
                int rootKnowledgeId = cursor.getInt(cursor.getColumnIndex("ERROR_KNOWLEDGE_ROOT_ID"));
                String name = cursor.getString(cursor.getColumnIndex("ERROR_KNOWLEDGE_NAME"));
                YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean rBean = new YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean();
                rBean.setId(rootKnowledgeId);
                rBean.setName(name);
                root.add(rBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return root;
    }

    /**
     * Reads back the value saved by saveMapIndex. It returns 0 for a missing row, a disabled
     * instance or an exception.
     */
    public int getMapIndex(int rootKnowledgeId, int knowledgeId, int mapId) {
        if (disabled) {
            return 0;
        }
        int index = 0;
        String countSelection = "USER_ID=? AND ERROR_KNOWLEDGE_ID=? AND ERROR_KNOWLEDGE_ROOT_ID=? AND _id=?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] countArgs = new String[]{String.valueOf(UserSession.getInstance().getId()),
                    String.valueOf(knowledgeId), String.valueOf(rootKnowledgeId), String.valueOf(mapId)};
            cursor = db.query("TABLE_ERROR_KNOWLEDGE_INDEX", null, countSelection, countArgs, null, null, null);
            if (cursor.moveToNext()) {
                index = cursor.getInt(cursor.getColumnIndex("COLUMN_ERROR_KNOWLEDGE_INDEX"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }

    /**
     * Counts every error row of the map, both pending and archived. It returns 0 when disabled or
     * when the query fails.
     */
    public int countErrorQuestions(int mapId) {
        if (disabled) {
            return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM QUESTION_ERROR_COLLECTION WHERE MAP_ID = " + mapId, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the distinct question ids that are still pending on the map at real level 0. It
     * returns null when disabled and a list otherwise, so callers must handle both. List.contains
     * removes duplicate rows while keeping first-seen order.
     */
    public List<Integer> getPendingQuestionIds(int mapId) {
        if (disabled) {
            return null;
        }
        List<Integer> qids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String countSelection = "MAP_ID=? AND STATUS=? AND REAL_LEVEL_ID=?";
        String[] countArgs = new String[]{String.valueOf(mapId), String.valueOf(STATUS_ACTIVE), String.valueOf(0)};
        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_ERROR_COLLECTION", null, countSelection, countArgs, null, null, null, null);
            while (cursor.moveToNext()) {
                int questionId = cursor.getInt(cursor.getColumnIndex("QUESTION_ID"));
                if (!qids.contains(questionId)) {
                    qids.add(questionId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return qids;
    }

    /**
     * Builds {"error_logs": [...]} from every archived error row. It first collects the distinct
     * map ids that have archived rows, then lets loadErrorLogs append each map's entries. It
     * returns null when disabled or when the map-id query fails.
     */
    public JSONObject getErrorLogs() {
        if (disabled) {
            return null;
        }
        List<Integer> mapIds = new ArrayList<>();
        JSONArray errorLogList = new JSONArray();
        JSONObject root = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("QUESTION_ERROR_COLLECTION", new String[]{"MAP_ID"}, "STATUS=?", new String[]{String.valueOf(STATUS_ARCHIVED)}, null, null, null);
            while (cursor.moveToNext()) {
                int mapId = cursor.getInt(cursor.getColumnIndex("MAP_ID"));
                if (!mapIds.contains(mapId)) {
                    mapIds.add(mapId);
                }
            }
            // root is created only after the map-id scan succeeds, so a failure during the scan
            // leaves it null. A failure inside loadErrorLogs is swallowed there, and the object is
            // returned with whatever entries were already appended.
            root = new JSONObject();
            for (Integer mapId : mapIds) {
                loadErrorLogs(mapId, errorLogList);
            }
            root.put("error_logs", errorLogList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return root;
    }

}
