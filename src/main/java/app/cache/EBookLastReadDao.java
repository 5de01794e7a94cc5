/*
 * Remembers the last-read position for each user and e-book page in a single table. The singleton
 * keeps one writable database handle for its whole lifetime. Both methods check DatabaseCleaner's
 * clearing flag on each call and fall back to 0, or skip the write, while it is set.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.user.UserSession;

public class EBookLastReadDao {

    //注意:单例模式中，变量定义为静态的
    private static SQLiteDatabase database;

    //构造函数为私有
    private EBookLastReadDao() {

        // The helper is used only here; after construction, every query goes through the static
        // database field.
        SQLiteOpenHelper dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        //只初始化一次
        if (database == null) {
            //数据库可读写
            database = dbHelper.getWritableDatabase();
        }
    }

    //获取实体
    public static EBookLastReadDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    //注意：单例模式中，类变量定义为静态
    public static class InstanceHolder {
        public static final EBookLastReadDao INSTANCE = new EBookLastReadDao();

        private InstanceHolder() {}
    }

    //获取上次阅读的的记录位置
    public int getLastRead(int book_page) {
        if (DatabaseCleaner.getInstance().isClearing()) {
            return 0;
        }

        Cursor cursor = null;//游标
        try {
            //根据电子书的页码和用户ID去获取上次阅读位置
            cursor = database.query("TABLE_VIP_E_BOOK_LAST_READ", new String[]{"COLUMN_COMMENT_REPLAY_ID"}, "VIP_E_BOOK_PAGE=? AND USER_ID=?", new String[]{String.valueOf(book_page), String.valueOf(UserSession.getInstance()
                    .getId())}, null, null, null);
            //取第一条数据
            while (cursor.moveToNext()) {
                // Returns the first matching row's value at once. When there is no row, the loop
                // body never runs and the method falls through to return 0, which callers cannot
                // tell apart from a stored 0.
                int position = cursor.getInt(cursor.getColumnIndex("COLUMN_COMMENT_REPLAY_ID"));
                return position;//上次阅读的ID
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block still runs after the early return inside the loop, so the cursor
            // is closed on that path too.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;//未阅读
    }

    //存储上次阅读的记录位置
    public void saveLastRead(int book_page, int lastRead) {

        if (DatabaseCleaner.getInstance().isClearing()) {
            return;
        }

        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("COLUMN_COMMENT_REPLAY_ID", lastRead);
            mContentValues.put("VIP_E_BOOK_PAGE", book_page);
            mContentValues.put("USER_ID", UserSession.getInstance().getId());
            //检查电子书上次阅读记录
            int update = database.update("TABLE_VIP_E_BOOK_LAST_READ", mContentValues, "VIP_E_BOOK_PAGE=? AND USER_ID=?", new String[]{String.valueOf(book_page), String.valueOf(UserSession.getInstance().getId())});
            // The update matches both page and user, and a row is inserted only when it changed
            // nothing. CONFLICT_REPLACE makes that insert replace any row it conflicts with
            // instead of failing.
            if (update <= 0) {
                //没有阅读记录，插入一条新的
                database.insertWithOnConflict("TABLE_VIP_E_BOOK_LAST_READ", null, mContentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
