/*
 * Stores reply text and attached images in the local SQLite table TABLE_ALL_COMMENT_CONTENT_LIST.
 * Each row is identified by four ids: type, comment id, reply id, and a root id that is filled
 * from questionId. Saves run an update-then-insert step inside a transaction, and the two readers
 * fetch the text or the image list of one row by the same four-part key. Each method, directly or
 * through saveReplyWithImages, returns early with an empty result while DatabaseCleaner reports
 * clearing. Failures in queries and writes are caught and printed rather than rethrown.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CommentDao {
    /**
     * Static, so saves made through any CommentDao instance share one monitor and cannot
     * interleave their update-then-insert steps; deleteReply and the readers do not take it.
     */
    private static final Object LOCK = new Object();
    private QuestionBankDbHelper dbHelper = DatabaseCleaner.getInstance().getDbHelper();
    /**
     * Read once when the instance is built, so this object never sees a later change in the
     * clearing state; PracticeDao instead refreshes its flag on each getInstance call.
     */
    private boolean disabled = DatabaseCleaner.getInstance().isClearing();

    /**
     * Passes no images, so the image column is left out of the values and an existing row keeps
     * its stored images.
     */
    public void saveReply(int type, int commentId, int questionId, int replayId, String content) {
        saveReplyWithImages(type, commentId, questionId, replayId, content, null);
    }
    public void saveReplyWithImages(int type, int commentId, int questionId, int replayId, String content, List<LocalMedia> images) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (LOCK) {
            try {
                db.beginTransaction();

                ContentValues contentValues = new ContentValues();
                contentValues.put("COLUMN_ID", type);
                contentValues.put("COLUMN_COMMENT_ID", commentId);
                contentValues.put("COLUMN_COMMENT_REPLAY_ID", replayId);
                contentValues.put("COLUMN_COMMENT_REPLAY_CONTENT", content);
                contentValues.put("COLUMN_COMMENT_ROOT_ID", questionId);
                // A null or empty list leaves the image column out, so the update keeps any images
                // already saved and an insert leaves that column at its default.
                if (images != null && !images.isEmpty()) {
                    contentValues.put("COLUMN_COMMENT_IMAGES", YQGsonUtils.toJson(images));
                }
                // The where arguments follow the clause order, with replayId before questionId:
                // for type 1, comment 5, question 9 and reply 3 they are 1, 5, 3, 9. A return of
                // zero means no row had that key, which triggers the insert.
                int row = db.update(
                        "TABLE_ALL_COMMENT_CONTENT_LIST",
                        contentValues,
                        "COLUMN_ID=? AND COLUMN_COMMENT_ID =? AND COLUMN_COMMENT_REPLAY_ID =? AND COLUMN_COMMENT_ROOT_ID =? ",
                        new String[]{String.valueOf(type), String.valueOf(commentId), String.valueOf(replayId), String.valueOf(questionId)}
                );

                if (row <= 0) {
                    db.insert("TABLE_ALL_COMMENT_CONTENT_LIST", null, contentValues);
                }

                // Without this mark, endTransaction in finally rolls back, which is what happens
                // when the update or the insert throws.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void deleteReply(int type, int commentId, int questionId, int replayId) {
        if (disabled) {
            return;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.delete("TABLE_ALL_COMMENT_CONTENT_LIST",
                    "COLUMN_ID =? AND COLUMN_COMMENT_ID =? AND COLUMN_COMMENT_REPLAY_ID =? AND COLUMN_COMMENT_ROOT_ID =? ",
                    new String[]{String.valueOf(type), String.valueOf(commentId), String.valueOf(replayId), String.valueOf(questionId)}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getReplayContent(int type, int commentId, int questionId, int replayId) {
        if (disabled) {
            return "";
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    "TABLE_ALL_COMMENT_CONTENT_LIST",
                    new String[]{
                            "COLUMN_ID",
                            "COLUMN_COMMENT_ID",
                            "COLUMN_COMMENT_REPLAY_ID",
                            "COLUMN_COMMENT_REPLAY_CONTENT",
                            "COLUMN_COMMENT_ROOT_ID"
                    },
                    "COLUMN_ID =? AND COLUMN_COMMENT_ID =? AND COLUMN_COMMENT_REPLAY_ID =? AND COLUMN_COMMENT_ROOT_ID =? ",
                    new String[]{String.valueOf(type), String.valueOf(commentId), String.valueOf(replayId), String.valueOf(questionId)},
                    null,
                    null,
                    null
            );
            // Only the first matching row is read and its content returned; an empty string comes
            // back when nothing matches or the query fails.
            while (cursor.moveToNext()) {
                String articleContent = cursor.getString(cursor.getColumnIndex("COLUMN_COMMENT_REPLAY_CONTENT"));
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return articleContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return "";
    }

    public ArrayList<LocalMedia> getReplayImages(int type, int commentId, int questionId, int replayId) {
        if (disabled) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    "TABLE_ALL_COMMENT_CONTENT_LIST",
                    new String[]{
                            "COLUMN_COMMENT_IMAGES"
                    },
                    "COLUMN_ID =? AND COLUMN_COMMENT_ID =? AND COLUMN_COMMENT_REPLAY_ID =? AND COLUMN_COMMENT_ROOT_ID =? ",
                    new String[]{String.valueOf(type), String.valueOf(commentId), String.valueOf(replayId), String.valueOf(questionId)},
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                String images = cursor.getString(cursor.getColumnIndex("COLUMN_COMMENT_IMAGES"));
                // The stored JSON array is turned back into LocalMedia objects; if the text cannot
                // be parsed, control goes to the catch and an empty list is returned.
                return YQGsonUtils.fromJson(new JSONArray(images), LocalMedia.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

}
