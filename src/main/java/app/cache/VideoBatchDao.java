/*
 * Keeps two lists of video batch entries in SQLite. One is a plain batch table with video id and
 * type; the other is a feedback batch table that also holds question id and version. Each table
 * has its own insert, full-table query and full-table delete. The queries rebuild YQBatchBean
 * objects from every row, with no user filter. Inserts and deletes take this instance's monitor,
 * and inserts also run in a transaction. The helper and the disabled flag are static, set in the
 * private constructor and refreshed by each getInstance call.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;

import java.util.ArrayList;

/**
 * 视频批次记录
 */
public class VideoBatchDao {
    private static QuestionBankDbHelper database;
    /**
     * Read from DatabaseCleaner on each getInstance call. While true, the queries return empty
     * lists and writes do nothing.
     */
    private static volatile boolean disabled;

    /**
     * Holder class, so the constructor runs on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final VideoBatchDao INSTANCE = new VideoBatchDao();
    }

    /**
     * 获取实例
     */
    public static VideoBatchDao getInstance() {
        disabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * 清空表
     */
    public void clearBatches() {
        try {
            if (disabled) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            synchronized (this) {
                try {
                    // Removes every row of the plain batch table and leaves the feedback table
                    // alone.
                    sqLiteDatabase.delete("TABLE_VIDEO_BATCH", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表
     */
    public void clearFeedbackBatches() {
        try {
            if (disabled) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            synchronized (this) {
                try {
                    // Removes every row of the feedback table only; the plain batch table is
                    // untouched.
                    sqLiteDatabase.delete("TABLE_VIDEO_PARSE_FEEDBACK_BATCH", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取表中记录
     */
    public ArrayList<YQBatchBean> queryBatches() {
        // The list is created before the disabled check, so both paths return a non-null list.
        ArrayList<YQBatchBean> yqBatchBeans = new ArrayList<>();
        if (disabled) {
            return yqBatchBeans;
        }
        Cursor cursor = null;
        // Opened outside the try, so a failure to open reaches the caller rather than yielding an
        // empty list.
        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        try {
            cursor = sqLiteDatabase.query("TABLE_VIDEO_BATCH",
                    null, null, null,
                    null, null, null);

            // On a read error, the beans added so far are kept and returned.
            while (cursor.moveToNext()) {
                YQBatchBean bean = new YQBatchBean();
                bean.setVideo_id(cursor.getInt(cursor.getColumnIndex("COLUMN_VIDEO_ID")));
                bean.setType(cursor.getInt(cursor.getColumnIndex("COLUMN_VIDEO_TYPE")));
                yqBatchBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return yqBatchBeans;
    }

    /**
     * 获取课程反馈表中记录
     */
    public ArrayList<YQBatchBean> queryFeedbackBatches() {
        ArrayList<YQBatchBean> yqBatchBeans = new ArrayList<>();
        if (disabled) {
            return yqBatchBeans;
        }
        Cursor cursor = null;
        // Opened outside the try, as in queryBatches, so a failure to open reaches the caller.
        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        try {
            cursor = sqLiteDatabase.query("TABLE_VIDEO_PARSE_FEEDBACK_BATCH",
                    null, null, null,
                    null, null, null);

            while (cursor.moveToNext()) {
                YQBatchBean bean = new YQBatchBean();
                bean.setVideo_id(cursor.getInt(cursor.getColumnIndex("COLUMN_VIDEO_ID")));
                // The bean's type comes from COLUMN_VIDEO_ACTIVE in this table, matching
                // insertFeedbackBatch, which writes getType into that column.
                bean.setType(cursor.getInt(cursor.getColumnIndex("COLUMN_VIDEO_ACTIVE")));
                bean.setQuestion_id(cursor.getInt(cursor.getColumnIndex("COLUMN_QUESTION_ID")));
                bean.setVersion(cursor.getString(cursor.getColumnIndex("COLUMN_VIDEO_VERSION")));
                yqBatchBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return yqBatchBeans;
    }

    /**
     * 存
     */
    public void insertBatch(YQBatchBean batchBean) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        // Held for the whole transaction, so two inserts through this instance do not interleave;
        // no duplicate check is made.
        synchronized (this) {
            try {
                db.beginTransaction();

                ContentValues values1 = new ContentValues();
                values1.put("COLUMN_VIDEO_ID", batchBean.getVideo_id());
                values1.put("COLUMN_VIDEO_TYPE", batchBean.getType());
                db.insert("TABLE_VIDEO_BATCH", null, values1);
                // Reached only if nothing threw; otherwise endTransaction rolls the insert back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 课程反馈存
     */
    public void insertFeedbackBatch(YQBatchBean batchBean) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();

                ContentValues values1 = new ContentValues();
                values1.put("COLUMN_QUESTION_ID", batchBean.getQuestion_id());
                values1.put("COLUMN_VIDEO_ID", batchBean.getVideo_id());
                values1.put("COLUMN_VIDEO_VERSION", batchBean.getVersion());
                // getType is stored in COLUMN_VIDEO_ACTIVE, and queryFeedbackBatches reads it back
                // into type.
                values1.put("COLUMN_VIDEO_ACTIVE", batchBean.getType());
                db.insert("TABLE_VIDEO_PARSE_FEEDBACK_BATCH", null, values1);

                // Marks success only after the insert call returns; an exception before this point
                // leaves the transaction to be rolled back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Runs once, from the holder, and sets the shared static fields.
     */
    private VideoBatchDao() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
    }
}
