/*
 * Caches three kinds of messages in local SQLite tables: per-course messages, per-user inbox
 * messages and popup ads. It also answers queries about scheduled local push rows. Each model
 * object is stored whole as JSON, next to a few columns used for lookup, filtering and the read
 * flag. Reads turn JSON back into model objects, and writes update an existing row first and
 * insert only when nothing matched. Every method is a no-op, or returns an empty list, zero or
 * false, when the cache is disabled. Nearly every query is scoped to the current UserSession id,
 * but popup ads are shared across users.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MessageStore {

    /**
     * Static, so it is shared by every instance; only the two bulk saves synchronize on it, and
     * the single-row writes and the deletes run without it.
     */
    private static final Object lock = new Object();
    /**
     * Both fields are set once, when the store is built, so a later change to the helper or the
     * disabled flag is not seen by an existing instance.
     */
    private QuestionBankDbHelper dbHelper = DatabaseCleaner.getInstance().getDbHelper();
    private boolean disabled = CourseDatabase.getInstance().isCacheDisabled();

    /**
     * Removes every inbox row for the current user and leaves other users' rows alone; failures
     * are printed and swallowed.
     */
    public void clearUserMessages() {
        if (disabled) {
            return;
        }

        try {
            dbHelper.getWritableDatabase().delete("TABLE_USER_MESSAGE", "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no user filter, so popup ads are cleared for all users at once.
     */
    public void clearPopupAds() {
        if (disabled) {
            return;
        }

        try {
            dbHelper.getWritableDatabase().delete("TABLE_POPUP_ADS_MESSAGE", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs all three keys to match, so a message id stored under another course or another user
     * is not touched.
     */
    public void deleteCourseMessage(int courseId, int messageId) {
        if (disabled) {
            return;
        }

        try {
            dbHelper.getWritableDatabase().delete("TABLE_COURSE_MESSAGE",
                    "COURSE_ID=? AND COURSE_MESSAGE_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId),
                            String.valueOf(messageId),
                            String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the inbox message id is the table's _id column, the same value that saveUserMessages
     * writes into _id.
     */
    public void deleteUserMessage(int messageId) {
        if (disabled) {
            return;
        }

        try {
            dbHelper.getWritableDatabase().delete("TABLE_USER_MESSAGE",
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(messageId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Popup rows are keyed by ad id alone, matching savePopupAd.
     */
    public void deletePopupAd(int adId) {
        if (disabled) {
            return;
        }

        try {
            dbHelper.getWritableDatabase().delete("TABLE_POPUP_ADS_MESSAGE",
                    "_id=?",
                    new String[]{String.valueOf(adId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty cache, or a disabled one, gives null rather than an empty list, so callers must
     * null-check; a non-empty cache with no read messages gives an empty list.
     */
    public List<Integer> getReadMessageIds(int courseId) {
        List<YQCourseMessageModel.Messages> messages = getCourseMessages(courseId);
        if (messages.isEmpty()) {
            return null;
        }

        List<Integer> ids = new ArrayList<>();
        for (YQCourseMessageModel.Messages message : messages) {
            if (message.isRead()) {
                ids.add(message.getId());
            }
        }

        return ids;
    }

    /**
     * Decodes each COURSE_MESSAGE_JSON into a model in cursor order; no ORDER BY is given, so the
     * order follows SQLite.
     */
    public List<YQCourseMessageModel.Messages> getCourseMessages(int courseId) {
        List<YQCourseMessageModel.Messages> messagesList = new ArrayList<>();

        // A disabled cache gives the same empty list as a course with no rows.
        if (disabled) {
            return messagesList;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_COURSE_MESSAGE",
                    new String[]{"COURSE_MESSAGE_JSON"},
                    "COURSE_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            // If one row's JSON fails to parse, the catch ends the loop, and the rows decoded so
            // far are still returned.
            while (cursor.moveToNext()) {
                String jsonItem = cursor.getString(cursor.getColumnIndex("COURSE_MESSAGE_JSON"));
                YQCourseMessageModel.Messages item = YQGsonUtils.fromJson(new JSONObject(jsonItem),
                        YQCourseMessageModel.Messages.class);
                messagesList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return messagesList;
    }

    /**
     * The read flag lives inside the stored JSON, not in a column, so it is filtered here in Java
     * after decoding and not in the SQL.
     */
    public List<YQCourseMessageModel.Messages> getCourseMessagesByRead(int courseId, boolean isRead) {
        List<YQCourseMessageModel.Messages> messagesList = new ArrayList<>();

        if (disabled) {
            return messagesList;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_COURSE_MESSAGE",
                    new String[]{"COURSE_MESSAGE_JSON"},
                    "COURSE_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                String jsonItem = cursor.getString(cursor.getColumnIndex("COURSE_MESSAGE_JSON"));
                YQCourseMessageModel.Messages item = YQGsonUtils.fromJson(new JSONObject(jsonItem),
                        YQCourseMessageModel.Messages.class);
                // The two branches together keep an item only when item.isRead() equals isRead;
                // for example, isRead=false keeps only the unread messages.
                if (isRead && item.isRead()) {
                    messagesList.add(item);
                } else if (!isRead && !item.isRead()) {
                    messagesList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return messagesList;
    }

    /**
     * Counts in Java over the READ column, where 0 means unread; a null READ is read by getInt as
     * 0 and so counts as unread.
     */
    public int getUnreadUserMessageCount() {
        if (disabled) {
            return 0;
        }

        int count = 0;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_USER_MESSAGE",
                    new String[]{"READ"},
                    "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (cursor.moveToNext()) {
                int read = cursor.getInt(cursor.getColumnIndex("READ"));
                if (read == 0) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Returns at most ten ads, newest TIMESTAMP first, and the flag comes from the READ column,
     * not from the JSON.
     */
    public ArrayList<YQAd> getPopupAds() {
        ArrayList<YQAd> messages = new ArrayList<>();

        if (disabled) {
            return messages;
        }

        Cursor cursor = null;
        try {
            // TIMESTAMP is written in seconds by savePopupAd, so ads saved within the same second
            // have no defined order between them.
            cursor = dbHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM TABLE_POPUP_ADS_MESSAGE ORDER BY TIMESTAMP DESC LIMIT 10", null);
            while (cursor.moveToNext()) {
                String jsonItem = cursor.getString(cursor.getColumnIndex("POPUP_MESSAGE_JSON"));
                YQAd item = YQGsonUtils.fromJson(new JSONObject(jsonItem),
                        YQAd.class);
                int isRead = cursor.getInt(cursor.getColumnIndex("READ"));
                // Overrides any read state held in the stored JSON; only a stored 1 counts as
                // read.
                item.setRead(isRead == 1);
                messages.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return messages;
    }

    public int getUnreadPopupAdCount() {
        if (disabled) {
            return 0;
        }

        int count = 0;
        Cursor cursor = null;
        try {
            // This counts unread among the ten newest ads, the same ten returned by
            // getPopupAds.
            cursor = dbHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM TABLE_POPUP_ADS_MESSAGE ORDER BY TIMESTAMP DESC LIMIT 10", null);
            while (cursor.moveToNext()) {
                int isRead = cursor.getInt(cursor.getColumnIndex("READ"));
                if (isRead == 0) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Decodes the current user's inbox, applies the READ column over the JSON, then sorts by send
     * time descending; for example, send times 100, 300, 200 come back as 300, 200, 100.
     */
    public ArrayList<YQUserMessagesModel.Message> getUserMessages() {
        ArrayList<YQUserMessagesModel.Message> messages = new ArrayList<>();

        if (disabled) {
            return messages;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_USER_MESSAGE",
                    new String[]{"USER_MESSAGE_JSON", "READ"},
                    "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                String jsonItem = cursor.getString(cursor.getColumnIndex("USER_MESSAGE_JSON"));
                YQUserMessagesModel.Message item = YQGsonUtils.fromJson(new JSONObject(jsonItem),
                        YQUserMessagesModel.Message.class);
                // Values other than 1, including a null column, give unread.
                boolean read = cursor.getInt(cursor.getColumnIndex("READ")) == 1;
                item.setRead(read);
                messages.add(item);
            }

            // newest first
            Collections.sort(messages, new Comparator<YQUserMessagesModel.Message>() {
                @Override
                public int compare(YQUserMessagesModel.Message o1, YQUserMessagesModel.Message o2) {
                    // Larger send times come first.
                    return Long.compare(o2.getSendTime(), o1.getSendTime());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return messages;
    }

    /**
     * Upserts each message of the list inside one transaction, so a failure part way leaves none
     * of the rows written.
     */
    public void saveCourseMessages(List<YQCourseMessageModel.Messages> messageList, int courseId) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Taking the lock before beginTransaction serializes the bulk saves from different threads
        // on the same database.
        synchronized (lock) {
            try {
                db.beginTransaction();
                for (YQCourseMessageModel.Messages messages : messageList) {
                    ContentValues values = new ContentValues();
                    values.put("COURSE_ID", courseId);
                    values.put("COURSE_MESSAGE_ID", messages.getId());
                    values.put("USER_ID", UserSession.getInstance().getId());
                    values.put("COURSE_MESSAGE_JSON", YQGsonUtils.toJson(messages));
                    // Matches on message id and user only, not course, so an existing row for that
                    // message id has its COURSE_ID rewritten to courseId.
                    int count = db.update("TABLE_COURSE_MESSAGE",
                            values,
                            "COURSE_MESSAGE_ID=? AND USER_ID=?",
                            new String[]{String.valueOf(messages.getId()), String.valueOf(UserSession.getInstance().getId())});
                    // Zero rows updated means this user has no row for the message yet;
                    // CONFLICT_REPLACE lets the insert replace a row that clashes on a unique
                    // constraint instead of failing.
                    if (count <= 0) {
                        db.insertWithOnConflict("TABLE_COURSE_MESSAGE",
                                null,
                                values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                // Reached only if every row succeeded; otherwise endTransaction rolls back the
                // whole batch.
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
     * Upserts one ad by id outside any transaction and outside the lock.
     */
    public void savePopupAd(YQAd messages) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("_id", messages.getId());
            // READ is set to 0 on updates too, so saving an ad again marks it unread.
            values.put("READ", 0);
            // The time is in seconds (millis / 1000), and saving again moves the ad to the front
            // of the ten-ad window read by getPopupAds.
            values.put("TIMESTAMP", System.currentTimeMillis() / 1000);
            values.put("POPUP_MESSAGE_JSON", YQGsonUtils.toJson(messages));
            int count = db.update("TABLE_POPUP_ADS_MESSAGE",
                    values,
                    "_id=?",
                    new String[]{String.valueOf(messages.getId())});
            // A plain insert is used here, without a conflict strategy, unlike the bulk saves.
            if (count <= 0) {
                db.insert("TABLE_POPUP_ADS_MESSAGE",
                        null,
                        values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list returns at once; an empty list still opens and commits an empty transaction.
     */
    public void saveUserMessages(List<YQUserMessagesModel.Message> messageList) {
        if (disabled || messageList == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Uses the same shared lock and all-or-nothing transaction as saveCourseMessages.
        synchronized (lock) {
            try {
                db.beginTransaction();
                for (YQUserMessagesModel.Message message : messageList) {
                    ContentValues values = new ContentValues();
                    values.put("_id", message.getId());
                    // Read state comes from the server's read count, so 3 gives 1 and 0 gives 0.
                    // Because update writes READ, a re-save replaces a flag set locally by
                    // setUserMessageRead.
                    values.put("READ", message.getReadTimes() > 0 ? 1 : 0);
                    values.put("USER_MESSAGE_JSON", YQGsonUtils.toJson(message));
                    values.put("USER_ID", UserSession.getInstance().getId());
                    int count = db.update("TABLE_USER_MESSAGE",
                            values,
                            "_id=? AND USER_ID=?",
                            new String[]{String.valueOf(message.getId()), String.valueOf(UserSession.getInstance().getId())});
                    if (count <= 0) {
                        db.insertWithOnConflict("TABLE_USER_MESSAGE",
                                null,
                                values, SQLiteDatabase.CONFLICT_REPLACE);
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
     * Looks only at the first matching row and gives true when its PUSH_TIME, compared against
     * currentTimeMillis and so in milliseconds, is still in the future. The STATUS column is not
     * consulted.
     */
    public boolean hasPendingPush(int goodsId, int type) {
        if (disabled) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_LOCAL_JPUSH_MESSAGE",
                    new String[]{"PUSH_TIME"},
                    "GOODS_ID=? AND TYPE=? AND USER_ID=?",
                    new String[]{String.valueOf(goodsId), String.valueOf(type), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            // If several rows match, the one returned first decides the result, and no ORDER BY
            // fixes which that is.
            if (cursor.moveToNext()) {
                long pushTime = cursor.getLong(cursor.getColumnIndex("PUSH_TIME"));
                return pushTime > System.currentTimeMillis();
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
     * True if any row exists for this goods id and user, whatever its type, push time or status.
     */
    public boolean hasLocalPush(int goodsId) {
        if (disabled) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("TABLE_LOCAL_JPUSH_MESSAGE",
                    null,
                    "GOODS_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(goodsId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);
            if (cursor.moveToNext()) {
                return true;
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
     * Sets STATUS=1 on every row of the current user whose PUSH_TIME is now or earlier; the rows
     * are kept, not deleted.
     */
    public void markPushesSent() {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("STATUS", 1);
            // The time bound is passed as a string argument, which relies on SQLite's type
            // affinity to compare it with the stored numeric PUSH_TIME.
            db.update("TABLE_LOCAL_JPUSH_MESSAGE",
                    values,
                    "PUSH_TIME<=? AND USER_ID=?",
                    new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-message upsert without a transaction or the lock. The insert is a plain one, so a
     * constraint clash makes it fail, and the catch prints it.
     */
    public void saveCourseMessage(YQCourseMessageModel.Messages message, int courseId) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("COURSE_ID", courseId);
            values.put("COURSE_MESSAGE_ID", message.getId());
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("COURSE_MESSAGE_JSON", YQGsonUtils.toJson(message));
            // Unlike the bulk save, this path matches on course too; the USER_ID column is written
            // so an inserted row is returned by later user-filtered reads.
            int count = db.update("TABLE_COURSE_MESSAGE",
                    values,
                    "COURSE_MESSAGE_ID=? AND COURSE_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(message.getId()), String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())});
            if (count <= 0) {
                db.insert("TABLE_COURSE_MESSAGE", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the READ column, so the stored JSON and TIMESTAMP stay as they were; an unknown
     * id updates nothing.
     */
    public void setPopupAdRead(int messageId, boolean read) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("READ", read ? 1 : 0);
            db.update("TABLE_POPUP_ADS_MESSAGE",
                    values,
                    "_id=?",
                    new String[]{String.valueOf(messageId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes cached messages of the course whose ids are not in the given list. For example,
     * stored ids 1, 2, 3 and a kept list of 2 delete 1 and 3.
     */
    public void deleteCourseMessagesExcept(int courseId, List<YQCourseMessageModel.Messages> message) {
        if (disabled) {
            return;
        }

        List<YQCourseMessageModel.Messages> messagesList = getCourseMessages(courseId);
        // An empty kept list deletes nothing rather than everything, and so does a course with
        // nothing cached.
        if (messagesList.isEmpty() || message.isEmpty()) {
            return;
        }

        List<Integer> ids = new ArrayList<>();
        for (YQCourseMessageModel.Messages messages : message) {
            ids.add(messages.getId());
        }

        // Each removal is a separate deleteCourseMessage call with its own write, not one
        // transaction. The id list is searched linearly, so the cost grows with cached size times
        // kept size.
        for (YQCourseMessageModel.Messages messages: messagesList) {
            if (!ids.contains(messages.getId())) {
                deleteCourseMessage(courseId, messages.getId());
            }
        }

    }

    /**
     * Only the READ column changes; the next saveUserMessages for the same id rewrites it from the
     * server's read count.
     */
    public void setUserMessageRead(int messageId, boolean read) {
        if (disabled) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("READ", read ? 1 : 0);
            db.update("TABLE_USER_MESSAGE",
                    values,
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(messageId), String.valueOf(UserSession.getInstance().getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
