/*
 * Caches a user's notes and knowledge-tree entries in two SQLite tables through one shared
 * instance, and keeps local copies of note images in a notebook directory. Callers get the
 * instance from getInstance, which rereads DatabaseCleaner's clearing state on every call. Writes
 * use an update-then-insert step inside transactions. Reads turn cursor rows back into model
 * beans. For note images, the remote paths are prefixed with the CDN base and handed to Glide,
 * while precomputed local paths go into the image_url column as a JSON array that the read methods
 * parse back into lists.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserNoteKnowledgeTreeModel.KnowledgeListBean;
import com.zalravia.logicprocessor.model.user.YQUserNoteKnowledgeTreeModel.KnowledgeRootListBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.FileCacheManager;
import app.files.FileUtils;
import app.user.UserSession;
import app.net.url.ApiUrls;
import app.image.glide.GlideImageLoader;
import app.context.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 笔记数据库缓存的update 优于 replace，不要随意改成replace
 */
public class NoteCache {

    /**
     * These are the values of the NOTE_KNOWLEDGE_IS_ROOT column. Nodes and roots share
     * TABLE_NOTE_KNOWLEDGE_TREE, and this flag splits rows written by saveKnowledgeNodes (0) from
     * rows written by saveKnowledgeRoots (1).
     */
    private final static int NOT_ROOT_FLAG = 0;
    private final static int ROOT_FLAG = 1;
    /**
     * Static, but assigned only in the private constructor, so it is set once when SingletonHolder
     * first loads; every read and write opens its database through it.
     */
    private static QuestionBankDbHelper database;
    /**
     * When true, every method except saveNoteBook returns at once: reads give "", an empty list or
     * null, and writes do nothing. The constructor and getInstance assign it here.
     */
    private static volatile boolean disabled;

    /**
     * Converts downloaded drawables to bitmaps, writes them to disk, and resolves the notebook
     * directory used to build note image paths.
     */
    private final FileCacheManager fileHelper;

    public static NoteCache getInstance() {
        // Because disabled is static, a call made while DatabaseCleaner is clearing turns the
        // cache off for every holder of the instance, until a later getInstance call sees clearing
        // has ended.
        disabled = DatabaseCleaner.getInstance().isClearing();
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder, and so runs the private constructor, only the first time
     * getInstance reads instance.
     */
    public static class SingletonHolder {
        public static final NoteCache instance = new NoteCache();

        private SingletonHolder() {}
    }

    /**
     * This is the target of the Glide callback in saveNoteBooks. The file name is chosen before
     * the download, so the bitmap is written to exactly the path already stored in image_url.
     */
    private void saveBookImage(String dirPath, String fileName, Drawable drawable) {
        Bitmap bitmap = fileHelper.drawableToBitmap(drawable);
        // 将图片保存至本地
        fileHelper.saveBitmap(dirPath, fileName, bitmap);
    }

    /**
     * Same steps as saveBookImage; this is used as the callback for single-note saves in
     * saveNoteBook.
     */
    private void saveNoteImage(String dirPath, String fileName, Drawable drawable) {
        Bitmap bitmap = fileHelper.drawableToBitmap(drawable);
        // 将图片保存至本地
        fileHelper.saveBitmap(dirPath, fileName, bitmap);
    }

    public void clearNoteBooks() {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        // Holding the singleton's monitor keeps this delete from interleaving with the other
        // writers in this class that lock on the same object.
        synchronized (this) {
            try {
                // 清空笔记相关的image文件
                String dirPath = fileHelper.getOrCreateDir("/notebook/") + File.separator;
                File imageFile = new File(dirPath);
                FileUtils.deleteFile(imageFile);
                db.delete("TABLE_NOTE_BOOK"
                        , null
                        , null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void deleteNoteBook(int noteId) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        synchronized (this) {
            try {
                // Removes only the row for that note id; any image files the row referenced stay
                // in the notebook directory.
                db.delete("TABLE_NOTE_BOOK"
                        , "note_id=?"
                        , new String[]{String.valueOf(noteId)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void clearKnowledgeTree() {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            // No where clause is given, so this empties the whole tree table: roots and nodes of
            // every USER_ID alike. endTransaction sits in its own try so that a failure there is
            // logged rather than thrown.
            db.delete("TABLE_NOTE_KNOWLEDGE_TREE"
                    , null
                    , null);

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

    public String getKnowledgeText(int id) {
        if (disabled) {
            return "";
        }

        String knowledgeText = "";
        Cursor cursor = null;
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            // Looks up the row by note_id. With no match the loop never runs and the initial value
            // is returned. With several matches, the last row's value wins.
            cursor = db.query("TABLE_NOTE_BOOK"
                    , new String[]{
                            "knowledge_text"
                    }
                    , "note_id=?"
                    , new String[]{String.valueOf(id)}
                    , null
                    , null
                    , null);

            while (cursor.moveToNext()) {
                knowledgeText = cursor.getString(cursor.getColumnIndex("knowledge_text"));
            }

            // Returning inside try still lets finally close the cursor; the later return covers
            // the exception path, yielding whatever knowledgeText held by then.
            return knowledgeText;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return knowledgeText;
    }

    public List<KnowledgeListBean> getKnowledgeNodes() {
        List<KnowledgeListBean> list = new ArrayList<>();
        if (disabled) {
            return list;
        }

        Cursor cursor = null;
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            // Selects non-root rows for the current user only; USER_ID is compared against the
            // string form of UserSession's id.
            cursor = db.query("TABLE_NOTE_KNOWLEDGE_TREE"
                    , null
                    , "NOTE_KNOWLEDGE_IS_ROOT=? AND USER_ID=?"
                    , new String[]{
                            String.valueOf(NOT_ROOT_FLAG),
                            String.valueOf(UserSession.getInstance().getId())}
                    , null
                    , null
                    , null);

            // Each non-root row becomes a KnowledgeListBean that carries its root, parent and sort
            // values so callers can rebuild the tree. An exception partway through returns the
            // beans read so far.
            while (cursor.moveToNext()) {
                int rootId = cursor.getInt(cursor.getColumnIndex("NOTE_KNOWLEDGE_ROOT_ID"));
                String name = cursor.getString(cursor.getColumnIndex("NOTE_KNOWLEDGE_NAME"));
                int id = cursor.getInt(cursor.getColumnIndex("NOTE_KNOWLEDGE_ID"));
                int parentId = cursor.getInt(cursor.getColumnIndex("NOTE_KNOWLEDGE_PARENT_ID"));
                int sort = cursor.getInt(cursor.getColumnIndex("NOTE_KNOWLEDGE_SORT"));

                KnowledgeListBean bean = new KnowledgeListBean();
                bean.setId(id);
                bean.setRootId(rootId);
                bean.setParentId(parentId);
                bean.setSort(sort);
                bean.setName(name);

                list.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public List<KnowledgeRootListBean> getKnowledgeRoots() {
        List<KnowledgeRootListBean> list = new ArrayList<>();
        if (disabled) {
            return list;
        }

        Cursor cursor = null;
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            // Root rows keep their own id in NOTE_KNOWLEDGE_ROOT_ID, matching how
            // saveKnowledgeRoots writes them. For example, a root saved with id 7 and name Algebra
            // comes back as a bean with id 7 and that name.
            cursor = db.query("TABLE_NOTE_KNOWLEDGE_TREE"
                    , null
                    , "NOTE_KNOWLEDGE_IS_ROOT=? AND USER_ID=?"
                    , new String[]{
                            String.valueOf(ROOT_FLAG),
                            String.valueOf(UserSession.getInstance().getId())}
                    , null
                    , null
                    , null);

            while (cursor.moveToNext()) {
                int rootId = cursor.getInt(cursor.getColumnIndex("NOTE_KNOWLEDGE_ROOT_ID"));
                String name = cursor.getString(cursor.getColumnIndex("NOTE_KNOWLEDGE_NAME"));

                KnowledgeRootListBean bean = new KnowledgeRootListBean();
                bean.setId(rootId);
                bean.setName(name);

                list.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public NotesBookListModel getNoteByQuestionId(int questionId) {
        // The model is built before the disabled check, but a disabled cache returns null. With no
        // matching row the loop never runs and this model comes back with no setters applied. With
        // several rows, each setter runs again, so the last row's values win; the exception is
        // imageUrl, which keeps an earlier list when the last row's image_url is empty.
        NotesBookListModel noteBook = new NotesBookListModel();
        if (disabled) {
            return null;
        }

        Cursor cursor = null;
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            cursor = db.query("TABLE_NOTE_BOOK"
                    , null
                    , "question_id=?"
                    , new String[]{String.valueOf(questionId)}
                    , null
                    , null
                    , null);

            while (cursor.moveToNext()) {
                {
                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                    noteBook.setId(id);
                }

                {
                    int qid = cursor.getInt(cursor.getColumnIndex("question_id"));
                    noteBook.setQuestionId(qid);
                }

                {
                    String note = cursor.getString(cursor.getColumnIndex("note"));
                    noteBook.setNote(note);
                }

                {
                    int updateTime = cursor.getInt(cursor.getColumnIndex("update_time"));
                    noteBook.setUpdateTime(updateTime);
                }

                {
                    int kid = cursor.getInt(cursor.getColumnIndex("knowledge_id"));
                    noteBook.setKnowledgeId(kid);
                }

                {
                    String knowledgeText = cursor.getString(cursor.getColumnIndex("knowledge_text"));
                    noteBook.setKnowledgeText(knowledgeText);
                }

                {
                    // image_url holds a JSON array of local file paths written by the save
                    // methods. An empty or null column leaves imageUrl unset. A malformed value
                    // makes the JSONArray constructor throw JSONException, which reaches the catch
                    // and makes this method return null.
                    String imageUrlStr = cursor.getString(cursor.getColumnIndex("image_url"));
                    if (!TextUtils.isEmpty(imageUrlStr)) {
                        JSONArray imageUrlJarr = new JSONArray(imageUrlStr);
                        List<String> strings = YQGsonUtils.fromStringJson(imageUrlJarr, String.class);
                        noteBook.setImageUrl(strings);
                    }
                }
            }

            return noteBook;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    public ArrayList<NotesBookListModel> getAllNoteBooks() {
        ArrayList<NotesBookListModel> noteBooks = new ArrayList<>();
        if (disabled) {
            return noteBooks;
        }

        Cursor cursor = null;
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            // Reads every row, with no user or question filter; each row yields its own model.
            cursor = db.query("TABLE_NOTE_BOOK"
                    , null
                    , null
                    , null
                    , null
                    , null
                    , null);

            while (cursor.moveToNext()) {
                NotesBookListModel noteBook = new NotesBookListModel();
                {
                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                    noteBook.setId(id);
                }

                {
                    int qid = cursor.getInt(cursor.getColumnIndex("question_id"));
                    noteBook.setQuestionId(qid);
                }

                {
                    String note = cursor.getString(cursor.getColumnIndex("note"));
                    noteBook.setNote(note);
                }

                {
                    int updateTime = cursor.getInt(cursor.getColumnIndex("update_time"));
                    noteBook.setUpdateTime(updateTime);
                }

                {
                    int kid = cursor.getInt(cursor.getColumnIndex("knowledge_id"));
                    noteBook.setKnowledgeId(kid);
                }

                {
                    String knowledgeText = cursor.getString(cursor.getColumnIndex("knowledge_text"));
                    noteBook.setKnowledgeText(knowledgeText);
                }

                {
                    // Parsed as in getNoteByQuestionId, except that here a malformed value ends
                    // the whole loop, and the catch lets the method return the notes collected so
                    // far.
                    String imageUrlStr = cursor.getString(cursor.getColumnIndex("image_url"));
                    if (!TextUtils.isEmpty(imageUrlStr)) {
                        JSONArray imageUrlJarr = new JSONArray(imageUrlStr);
                        List<String> strings = YQGsonUtils.fromStringJson(imageUrlJarr, String.class);
                        noteBook.setImageUrl(strings);
                    }
                }

                noteBooks.add(noteBook);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return noteBooks;
    }

    public void saveNoteBooks(List<NotesBookListModel> list) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        synchronized (this) {
            try {
                // The whole batch runs in one transaction. Any exception skips
                // setTransactionSuccessful, so endTransaction rolls back every row of this call,
                // though loadDrawable calls already made are not undone.
                db.beginTransaction();

                for (NotesBookListModel note : list) {
                    List<String> localImageUrls = new ArrayList<>();
                    List<String> imageUrl = note.getImageUrl();
                    if (null != imageUrl) {
                        for (String remoteImageUrl : imageUrl) {
                            // Example: for a remote path img/a.png, the request goes to the CDN
                            // base for the current environment followed by img/a.png.
                            String fullUrl = ApiUrls.getCdnUrlForEnv() + remoteImageUrl;
                            // The name is the current time in milliseconds plus a random UUID,
                            // so images processed within the same millisecond get distinct
                            // names. It does not depend on the URL.
                            String noteBookImageName = "note_book_img_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png";
                            String dirPath = fileHelper.getOrCreateDir("/notebook/") + File.separator;
                            // The local path is added before the download and whether or not the
                            // callback later runs, so image_url can name a file that is not yet
                            // written.
                            localImageUrls.add(dirPath + noteBookImageName);
                            GlideImageLoader.loadDrawable(AppContext.getInstance().getAppContext(), fullUrl
                                    , drawable -> saveBookImage(dirPath, noteBookImageName, drawable));
                        }
                    }

                    // knowledge_text is never put into these values, so an update keeps the value
                    // set by updateKnowledgeText, and an inserted row starts without one.
                    ContentValues cv = new ContentValues();
                    cv.put("note_id", note.getId());
                    cv.put("question_id", note.getQuestionId());
                    cv.put("note", note.getNote());
                    cv.put("knowledge_id", note.getKnowledgeId());
                    cv.put("update_time", note.getUpdateTime());
                    // Left out when the note has no images, so an update keeps the row's existing
                    // image_url. saveNoteBook writes an empty value instead.
                    if (!localImageUrls.isEmpty()) {
                        cv.put("image_url", YQGsonUtils.toJson(localImageUrls));
                    }

                    // update returns the number of matched rows. Zero means no row has this
                    // note_id, so the same values are inserted as a new row. Because update
                    // touches only the columns in cv, columns not listed here survive a resave.
                    int cout = db.update("TABLE_NOTE_BOOK"
                            , cv
                            , "note_id=?"
                            , new String[]{String.valueOf(note.getId())});
                    if (cout <= 0) {
                        db.insert("TABLE_NOTE_BOOK", null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void saveKnowledgeNodes(List<KnowledgeListBean> list) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                // Example: node id 5 with root 1 and parent 2, saved twice, updates one row. Saved
                // again with parent 3, no row matches all four keys, so a second row is inserted
                // and the first one stays.
                for (int i = 0; i < list.size(); i++) {
                    KnowledgeListBean bean = list.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("NOTE_KNOWLEDGE_IS_ROOT", NOT_ROOT_FLAG);
                    cv.put("NOTE_KNOWLEDGE_ROOT_ID", bean.getRootId());
                    cv.put("NOTE_KNOWLEDGE_PARENT_ID", bean.getParentId());
                    cv.put("NOTE_KNOWLEDGE_ID", bean.getId());
                    cv.put("NOTE_KNOWLEDGE_NAME", bean.getName());
                    cv.put("NOTE_KNOWLEDGE_SORT", bean.getSort());
                    cv.put("USER_ID", UserSession.getInstance().getId());

                    int count = db.update("TABLE_NOTE_KNOWLEDGE_TREE", cv
                            , "NOTE_KNOWLEDGE_IS_ROOT=? AND " +
                                    "NOTE_KNOWLEDGE_ROOT_ID=? AND " +
                                    "NOTE_KNOWLEDGE_PARENT_ID=? AND " +
                                    "NOTE_KNOWLEDGE_ID=?"
                            , new String[]{
                                    String.valueOf(NOT_ROOT_FLAG),
                                    String.valueOf(bean.getRootId()),
                                    String.valueOf(bean.getParentId()),
                                    String.valueOf(bean.getId())});
                    if (count <= 0) {
                        db.insert("TABLE_NOTE_KNOWLEDGE_TREE", null, cv);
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

    public void saveKnowledgeRoots(List<KnowledgeRootListBean> list) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        synchronized (this) {
            try {
                db.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    KnowledgeRootListBean bean = list.get(i);
                    ContentValues cv = new ContentValues();
                    // Roots store their own id in NOTE_KNOWLEDGE_ROOT_ID and leave the parent, id
                    // and sort columns out of cv, so the update matches on only the root flag and
                    // that id.
                    cv.put("NOTE_KNOWLEDGE_IS_ROOT", ROOT_FLAG);
                    cv.put("NOTE_KNOWLEDGE_ROOT_ID", bean.getId());
                    cv.put("NOTE_KNOWLEDGE_NAME", bean.getName());
                    cv.put("USER_ID", UserSession.getInstance().getId());

                    int count = db.update("TABLE_NOTE_KNOWLEDGE_TREE"
                            , cv
                            , "NOTE_KNOWLEDGE_IS_ROOT=? AND " +
                                "NOTE_KNOWLEDGE_ROOT_ID=?"
                            , new String[]{String.valueOf(ROOT_FLAG),
                                String.valueOf(bean.getId())});
                    if (count <= 0) {
                        db.insert("TABLE_NOTE_KNOWLEDGE_TREE", null, cv);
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

    public void updateKnowledgeText(int id, String knowledgeText) {
        if (disabled) {
            return;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("knowledge_text", knowledgeText);

            // Only an existing row changes; if no row has this note_id, nothing is written,
            // because no insert follows. Later saves of the same note leave this column alone,
            // since they never put knowledge_text.
            db.update("TABLE_NOTE_BOOK"
                    , cv
                    , "note_id=? "
                    , new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves one note with the same image handling and update-then-insert step as saveNoteBooks,
     * each call in its own transaction.
     */
    public void saveNoteBook(NotesBookListModel note) {
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // The inner try only guarantees endTransaction. Any exception, including one from
            // getWritableDatabase, reaches the outer catch and is logged, and a transaction left
            // unmarked as successful is rolled back.
            db.beginTransaction();
            try {

            List<String> localImageUrls = new ArrayList<>();
            List<String> imageUrl = note.getImageUrl();
            if (null != imageUrl) {
                for (String remoteImageUrl : imageUrl) {
                    String fullUrl = ApiUrls.getCdnUrlForEnv() + remoteImageUrl;
                    String noteBookImageName = "note_book_img_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png";
                    String dirPath = fileHelper.getOrCreateDir("/notebook/") + File.separator;
                    localImageUrls.add(dirPath + noteBookImageName);
                    GlideImageLoader.loadDrawable(AppContext.getInstance().getAppContext(), fullUrl
                            , drawable -> saveNoteImage(dirPath, noteBookImageName, drawable));
                }
            }

            ContentValues cv = new ContentValues();
            cv.put("note_id", note.getId());
            cv.put("question_id", note.getQuestionId());
            cv.put("note", note.getNote());
            cv.put("knowledge_id", note.getKnowledgeId());
            cv.put("update_time", note.getUpdateTime());
            if (!localImageUrls.isEmpty()) {
                cv.put("image_url", YQGsonUtils.toJson(localImageUrls));
            } else {
                // Writing an empty value when there are no images makes an update clear any paths
                // the row held. Both read methods treat an empty column as no images.
                cv.put("image_url", "");
            }

            int cout = db.update("TABLE_NOTE_BOOK"
                    , cv
                    , "note_id=?"
                    , new String[]{String.valueOf(note.getId())});
            if (cout <= 0) {
                db.insert("TABLE_NOTE_BOOK", null, cv);
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once, through SingletonHolder. It takes the shared QuestionBankDbHelper from DatabaseCleaner and sets
     * disabled from DatabaseCleaner's clearing state, which getInstance reads again on each call.
     */
    private NoteCache() {
        database = DatabaseCleaner.getInstance().getDbHelper();
        disabled = DatabaseCleaner.getInstance().isClearing();
        fileHelper = new FileCacheManager();
    }
}
