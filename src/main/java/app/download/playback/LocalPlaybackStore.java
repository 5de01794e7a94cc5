/*
 * Persists cached live-SDK playbacks in a local SQLite database with three tables: download
 * records stored per user as Gson JSON, plus notes and chapters keyed only by record id. Each
 * status, progress or path update loads the current user's record, changes one field and saves the
 * whole object back, replacing the stored row. All writes and the lazy creation of the open helper
 * run under one static lock; reads hold the lock only while getting the helper. Failures are
 * printed and swallowed, so callers see an empty list, null, false or no change.
 */
package app.download.playback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.gensee.entity.PageInfo;
import com.google.gson.Gson;
import com.plv.livescenes.download.PLVPlaybackCacheVO;
import com.zalravia.logicprocessor.model.course.YQCourseNote;

import app.chat.model.PageEntry;
import app.chat.model.PageInfoItem;
import app.sytato.SytaToState;

import app.context.AppContext;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the cached playbacks of the live SDK (long live ids), the counterpart of
 * DownloadDatabase for the other SDK: one DownloadInfo per record and user, and the notes of each
 * record.
 */
public class LocalPlaybackStore {

    private static final String DATABASE_NAME = "PLAYBACK_CACHE_INFO";
    private static final int DATABASE_VERSION = 1;
    /**
     * RECORD_ID and USER_ID form the key, so the same record saved under two users gives two rows.
     * COURSE_ID and LESSON_ID copy fields of the JSON so that hasLocalFile can query them.
     */
    private static final String CREATE_DOWNLOAD_TABLE = "create table if not exists TABLE_PLAYBACK_DOWNLOAD ("
            + "RECORD_ID TEXT, USER_ID INTEGER, COURSE_ID INTEGER, LESSON_ID INTEGER, INFO_JSON TEXT, "
            + "PRIMARY KEY(RECORD_ID, USER_ID))";
    /**
     * Neither the chapter table nor the note table has a user column, so their rows for a record
     * are shared by every user.
     */
    private static final String CREATE_CHAPTER_TABLE = "create table if not exists TABLE_PLAYBACK_CHAPTER ("
            + "CHAPTER_RECORD_ID TEXT, CHAPTER_TIME INTEGER, CHAPTER_TITLE TEXT)";
    private static final String CREATE_NOTE_TABLE = "create table if not exists TABLE_PLAYBACK_NOTE ("
            + "NOTE_RECORD_ID TEXT, NOTE_SENDER TEXT, NOTE_TIME INTEGER, NOTE_CONTENT TEXT)";

    /**
     * Guards creation of the helper and every write, so concurrent saves run one after another.
     */
    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    /**
     * Opened lazily by helper() and then kept for the life of the process.
     */
    private static SQLiteOpenHelper helper;

    private LocalPlaybackStore() {
    }

    private static SQLiteOpenHelper helper() {
        synchronized (LOCK) {
            if (helper == null) {
                // Uses the application context, so the single helper is not tied to whichever
                // screen first touches the store.
                helper = new SQLiteOpenHelper(AppContext.getInstance().getAppContext(), DATABASE_NAME, null, DATABASE_VERSION) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL(CREATE_DOWNLOAD_TABLE);
                        db.execSQL(CREATE_NOTE_TABLE);
                        db.execSQL(CREATE_CHAPTER_TABLE);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // Reruns the create statements; their if-not-exists clause keeps tables
                        // that already exist as they are.
                        onCreate(db);
                    }
                };
            }
            return helper;
        }
    }

    private static String userId() {
        // String form for selection arguments; save passes the numeric id directly.
        return String.valueOf(UserSession.getInstance().getId());
    }

    /** Stores the record, replacing an earlier copy of the same record for the same user. */
    public static void save(DownloadInfo info) {
        // A record without an id is dropped, so getDownloadInfo can never find it.
        if (info == null || TextUtils.isEmpty(info.getRecordId())) {
            return;
        }
        synchronized (LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("RECORD_ID", info.getRecordId());
                values.put("USER_ID", UserSession.getInstance().getId());
                values.put("COURSE_ID", info.getCourseId());
                values.put("LESSON_ID", info.getLessonId());
                values.put("INFO_JSON", GSON.toJson(info));
                // CONFLICT_REPLACE on the (record, user) key overwrites the earlier row, which
                // lets updateStatus and saveProgress save the whole object again.
                helper().getWritableDatabase().insertWithOnConflict("TABLE_PLAYBACK_DOWNLOAD", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Every record of the current user, in insertion order. */
    public static List<DownloadInfo> loadAll() {
        List<DownloadInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper().getReadableDatabase().query("TABLE_PLAYBACK_DOWNLOAD", new String[]{"INFO_JSON"},
                    "USER_ID=?", new String[]{userId()}, null, null, null);
            while (cursor.moveToNext()) {
                // Rows whose JSON parses to null are skipped, and a failure part way through
                // returns the records read so far.
                DownloadInfo info = GSON.fromJson(cursor.getString(0), DownloadInfo.class);
                if (info != null) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The record with this id, or null. */
    public static DownloadInfo getDownloadInfo(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }
        // Linear scan that parses every record of the current user; another user's record with the
        // same id is never returned.
        for (DownloadInfo info : loadAll()) {
            if (recordId.equals(info.getRecordId())) {
                return info;
            }
        }
        return null;
    }

    public static void updateStatus(String recordId, int status) {
        // Does nothing when the current user has no such record; saveProgress behaves the same
        // way.
        DownloadInfo info = getDownloadInfo(recordId);
        if (info != null) {
            info.setStatus(status);
            save(info);
        }
    }

    public static void saveProgress(String recordId, int percent) {
        DownloadInfo info = getDownloadInfo(recordId);
        if (info != null) {
            info.setPercent(percent);
            save(info);
        }
    }

    /** Removes the record of the current user and the notes of that record. */
    public static void clearDownload(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = helper().getWritableDatabase();
                db.delete("TABLE_PLAYBACK_DOWNLOAD", "RECORD_ID=? AND USER_ID=?", new String[]{recordId, userId()});
                // Notes are removed for every user, since the note table has no user column; the
                // chapter table is left as it is.
                db.delete("TABLE_PLAYBACK_NOTE", "NOTE_RECORD_ID=?", new String[]{recordId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** True if the current user has a cached record of this course lesson. */
    public static boolean hasLocalFile(int courseId, int lessonId) {
        Cursor cursor = null;
        try {
            cursor = helper().getReadableDatabase().query("TABLE_PLAYBACK_DOWNLOAD", new String[]{"RECORD_ID"},
                    "COURSE_ID=? AND LESSON_ID=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(lessonId), userId()}, null, null, null);
            // True as soon as one matching row exists.
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The stored start point of the record, 0 when there is none. */
    public static int getPlayStartTimeLocal(String liveId) {
        // The live id is looked up as a record id.
        DownloadInfo info = getDownloadInfo(liveId);
        return info == null ? 0 : info.getPlayStartTime();
    }

    public static void saveCourseNotes(String recordId, List<YQCourseNote> notes) {
        if (notes == null) {
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = helper().getWritableDatabase();
                // Appends to the notes already stored for the record, deleting nothing first. If
                // an exception occurs part way through, the rows inserted before it remain.
                for (YQCourseNote note : notes) {
                    ContentValues values = new ContentValues();
                    values.put("NOTE_RECORD_ID", recordId);
                    values.put("NOTE_SENDER", note.getSender());
                    values.put("NOTE_TIME", note.getTime());
                    values.put("NOTE_CONTENT", note.getMsg());
                    db.insert("TABLE_PLAYBACK_NOTE", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static List<YQCourseNote> getCourseNotes(String recordId) {
        List<YQCourseNote> notes = new ArrayList<>();
        // An empty id returns an empty list without opening the database.
        if (TextUtils.isEmpty(recordId)) {
            return notes;
        }
        Cursor cursor = null;
        try {
            cursor = helper().getReadableDatabase().query("TABLE_PLAYBACK_NOTE", new String[]{"NOTE_SENDER", "NOTE_TIME", "NOTE_CONTENT"},
                    "NOTE_RECORD_ID=?", new String[]{recordId}, null, null, null);
            while (cursor.moveToNext()) {
                YQCourseNote note = new YQCourseNote();
                note.setSender(cursor.getString(0));
                note.setTime(cursor.getInt(1));
                note.setMsg(cursor.getString(2));
                notes.add(note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notes;
    }

    public static List<YQCourseNote> getLocalNotes(String recordId) {
        // Returns the same result as getCourseNotes, as does getNotes.
        return getCourseNotes(recordId);
    }

    public static List<YQCourseNote> getNotes(String recordId) {
        return getCourseNotes(recordId);
    }
    /** Copies the video's title, session ids and live type from its list entry onto the record. */
    public static void bindChapter(DownloadInfo info, SytaToState entry) {
        if (info == null || entry == null) {
            return;
        }
        // Fields are mapped as written: getNickname to file name, getSessionId to channel session
        // id, getThumbnail to origin session id and getMediaUrl to live type. save then stores the
        // record, or does nothing if its id is empty.
        info.setFileName(entry.getNickname());
        info.setChannelSessionId(entry.getSessionId());
        info.setOriginSessionId(entry.getThumbnail());
        info.setLiveType(entry.getMediaUrl());
        save(info);
    }

    /** Marks the record finished with the given status and keeps the path of the cached video. */
    public static void saveSuccess(String recordId, int status, PLVPlaybackCacheVO data) {
        // Loads the current user's record first; nothing happens if there is none.
        DownloadInfo info = getDownloadInfo(recordId);
        if (info != null) {
            info.setStatus(status);
            // Without cache data, the status still changes and the stored video path stays as it
            // was.
            if (data != null) {
                info.setVideoPath(data.getVideoPath());
            }
            save(info);
        }
    }

    /** Replaces the chapter list (time in seconds and title) of the record. */
    public static void saveChapters(String recordId, List<PageEntry> entries) {
        // A null list leaves the stored chapters untouched, while an empty list clears them.
        if (TextUtils.isEmpty(recordId) || entries == null) {
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = helper().getWritableDatabase();
                // Deleting first makes this a replace: saving a list of three after a list of five
                // leaves three rows.
                db.delete("TABLE_PLAYBACK_CHAPTER", "CHAPTER_RECORD_ID=?", new String[]{recordId});
                for (PageEntry entry : entries) {
                    ContentValues values = new ContentValues();
                    values.put("CHAPTER_RECORD_ID", recordId);
                    values.put("CHAPTER_TIME", entry.getTimeSeconds());
                    values.put("CHAPTER_TITLE", entry.getTitle());
                    db.insert("TABLE_PLAYBACK_CHAPTER", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static List<PageEntry> getPageEntries(String recordId) {
        List<PageEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(recordId)) {
            return entries;
        }
        Cursor cursor = null;
        try {
            cursor = helper().getReadableDatabase().query("TABLE_PLAYBACK_CHAPTER", new String[]{"CHAPTER_TIME", "CHAPTER_TITLE"},
                    "CHAPTER_RECORD_ID=?", new String[]{recordId}, null, null, null);
            while (cursor.moveToNext()) {
                // Each row becomes a PageInfo of (time, title) wrapped in a PageInfoItem.
                entries.add(new PageInfoItem(new PageInfo(cursor.getInt(0), cursor.getString(1))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }
}
