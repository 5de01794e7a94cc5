/*
 * Caches a signed-in user's course data in local SQLite tables through one lazily created
 * singleton. The cached data covers course JSON with watch positions and finished status, lesson
 * lists with a soft-delete status, homework, downloaded lecture files, PDF pages, browse and
 * viewing logs, pin times and pending deletions. Nearly every query filters on the USER_ID that
 * UserSession reports at call time, so switching users changes which rows are visible without
 * touching the data. Objects are stored as YQGsonUtils JSON text and rebuilt by parsing it back.
 * Nearly every public method first checks cacheDisabled, which getInstance refreshes from
 * DatabaseCleaner; most errors are caught, printed, and turned into an empty, zero or null result.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQUserCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.download.playback.DownloadInfo;
import app.logging.interceptor.Logger;
import app.user.UserSession;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDatabase {

    /**
     * Supplied by DatabaseCleaner once; readable and writable handles are requested from it on
     * each call rather than kept in fields.
     */
    private QuestionBankDbHelper dbHelper;

    /**
     * Static monitor shared by the transactional course and lecture writers: saveCourses,
     * saveHomeworks, clearCourses, deleteCourse, deleteLectureByPath, deleteCourseLectures and
     * deleteLecture. The single-row upserts elsewhere in the class, including upsertCourse when
     * called on its own, take no lock.
     */
    private static final Object courseLock = new Object();

    /**
     * Separate monitor for the lesson batches in saveLessons and saveLessonList, so a lesson batch
     * does not wait on a course batch holding courseLock.
     */
    private static final Object lessonLock = new Object();

    /**
     * When true, reads return empty, zero or null and writes do nothing. The value is the clearing
     * state as of the latest getInstance call, so a caller that keeps the instance reference sees
     * that snapshot until someone calls getInstance again.
     */
    private boolean cacheDisabled;

    /**
     * Both values are captured when the singleton is created; getInstance reads the clearing flag
     * again on each call.
     */
    private CourseDatabase() {

        dbHelper = DatabaseCleaner.getInstance().getDbHelper();
        cacheDisabled = DatabaseCleaner.getInstance().isClearing();
    }

    /**
     * Looks in sqlite_master for any row whose tbl_name equals the argument. Index and trigger
     * rows also carry the owning table's name in tbl_name, and DISTINCT collapses them, so any
     * object tied to the table counts. It is static and takes the handle as a parameter, so it
     * needs no instance.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {

        // String.valueOf turns a null name into the text "null", so the bind argument itself is
        // never null.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});

        // rawQuery normally returns a cursor; the null check only guards the close calls.
        // Exceptions from rawQuery are not caught here and reach the caller.
        if (cursor != null) {

            // The cursor is closed on both the found and not-found paths before returning.
            if (cursor.getCount() > 0) {

                cursor.close();

                return true;
            }

            cursor.close();
        }

        return false;
    }

    /**
     * Builds a "(?,?,...)" placeholder list for an IN clause.
     */
    private String makePlaceholders(int len) {

        // A length below one throws, because an empty "()" would not be a valid IN list. Example:
        // 3 gives "(?" followed by ",?" twice and then ")", which is "(?,?,?)".
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        }

        // The capacity is only an initial size; StringBuilder grows as needed.
        StringBuilder builder = new StringBuilder(len * 2 - 1);
        builder.append("(?");
        for (int i = 1; i < len; i++) {
            builder.append(",?");
        }
        return builder.append(")").toString();
    }

    /**
     * The JVM initializes this holder, and so builds the singleton, on its first access, and
     * class-initialization locking makes that thread-safe. Reading INSTANCE directly skips the
     * cacheDisabled refresh that getInstance performs.
     */
    public static class InstanceHolder {
        public static final CourseDatabase INSTANCE = new CourseDatabase();

        private InstanceHolder() {
        }
    }

    /**
     * Re-reads DatabaseCleaner's clearing state on each call before returning the shared instance.
     * The assignment is a plain field store visible to every holder of the instance.
     */
    public static CourseDatabase getInstance() {
        InstanceHolder.INSTANCE.cacheDisabled = DatabaseCleaner.getInstance().isClearing();
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the DOWNLOAD_PATH of the first lecture row matching course, lesson, lecture, type
     * and the current user. It returns "" when the cache is disabled, nothing matches, or the
     * query fails.
     */
    public String getLectureDownloadPath(int courseId, int lessonId, int lectureId, int type) {

        if (cacheDisabled) return "";

        // The handle is taken outside the try, so a failure to open the database propagates
        // instead of yielding "".
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(
                    "TABLE_LESSON_LECTURE",
                    new String[]{"DOWNLOAD_PATH"},
                    "COURSE_ID=? AND LESSON_ID=? AND LECTURE_ID=? AND TYPE=? AND USER_ID =?",
                    new String[]{
                            String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(lectureId),
                            String.valueOf(type),
                            String.valueOf(UserSession.getInstance().getId())
                    }, null, null, null
            );

            // The body returns on the first row, so the loop acts as an if and any further matches
            // are ignored.
            while (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("DOWNLOAD_PATH"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs even after the return inside the loop, so the cursor is closed on every path.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return "";
    }

    /**
     * Parses each cached lesson of the course for the current user. With isNeedAllStatus true,
     * every row is returned with LESSON_STATUS copied onto the lesson. With false, only rows whose
     * status is 0 are returned, and their status field is whatever the stored JSON held.
     */
    public ArrayList<YQLesson> getLessons(int courseId, boolean isNeedAllStatus) {

        ArrayList<YQLesson> lessonsResult = new ArrayList<>();
        if (cacheDisabled) return lessonsResult;

        Cursor cursor = null;
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "TABLE_LESSON",
                    new String[]{"LESSON_JSON", "LESSON_STATUS"},
                    "COURSE_ID=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}, null, null, null
            );

            // A row whose JSON fails to parse throws into the catch and ends the loop, but lessons
            // already added are still returned.
            while (cursor.moveToNext()) {

                JSONObject lessonJson = new JSONObject(cursor.getString(cursor.getColumnIndex("LESSON_JSON")));
                YQLesson lesson = YQGsonUtils.fromJson(lessonJson, YQLesson.class);

                int lessonStatus = cursor.getInt(cursor.getColumnIndex("LESSON_STATUS"));
                // Example: rows with statuses 0, 1 and 0 give three lessons when true and two when
                // false. saveLessons relies on the false form to compare only live lessons.
                if (isNeedAllStatus) {

                    lesson.setStatus(lessonStatus);
                    lessonsResult.add(lesson);
                } else if (lessonStatus == 0) {

                    lessonsResult.add(lesson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return lessonsResult;
    }

    public YQMyCourseQuery getMyCourseQuery(int courseId) {

        // When disabled, a fresh empty object is returned directly, because getCourseJson would
        // return null in that state.
        if (cacheDisabled) return new YQMyCourseQuery();

        return YQGsonUtils.fromJson(getCourseJson(courseId), YQMyCourseQuery.class);
    }

    /**
     * Counts every TABLE_COURSE row with no USER_ID filter, so rows of all users are included. It
     * returns 0 when disabled or on error.
     */
    public int getCourseCount() {

        if (cacheDisabled) return 0;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        int result = 0;

        try {

            cursor = db.rawQuery("SELECT COUNT(*) FROM TABLE_COURSE", null);

            // COUNT(*) always yields exactly one row, so the loop reads the count once.
            while (cursor.moveToNext()) {

                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Collects the LECTURE_ID of each lecture row in the course for the current user, in query
     * order. Ids repeat when several rows share one, for example the same lecture stored under
     * different types.
     */
    public List<Integer> getLectureIds(int courseId) {

        List<Integer> result = new ArrayList<>();

        if (cacheDisabled) return result;

        Cursor cursor = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "TABLE_LESSON_LECTURE",
                    null, "COURSE_ID=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (cursor.moveToNext())
                result.add(cursor.getInt(cursor.getColumnIndex("LECTURE_ID")));

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Builds the current user's pending pin changes as a JSON array. It returns null when disabled
     * or on error, and an empty array when nothing is pending.
     */
    public JSONArray getSetTopCoursesJson() {

        if (cacheDisabled) return null;

        Cursor cursor = null;
        try {

            JSONArray result = new JSONArray();

            // Reads every column of the pending table, filtered by the current user.
            cursor = dbHelper.getReadableDatabase()
                    .query("TABLE_PENDING_SET_TOP_COURSE", null, "USER_ID =? "
                            , new String[]{String.valueOf(UserSession.getInstance().getId())}, null, null, null
                    );

            while (cursor.moveToNext()) {

                // In this table _id holds the course id, as written by saveSetTopTime.
                int courseId = cursor.getInt(cursor.getColumnIndex("_id"));
                long setTopTime = cursor.getLong(cursor.getColumnIndex("COURSE_TOP_TIME"));

                JSONObject json = new JSONObject();
                json.put("course_id", courseId);
                json.put("set_top_time", setTopTime);
                // A stored time of 0 means unpinned. Example: _id 7 with COURSE_TOP_TIME 0 gives
                // {"course_id":7,"set_top_time":0,"is_top":0}. Any nonzero time gives is_top 1.
                json.put("is_top", setTopTime == 0 ? 0 : 1);

                result.put(json);
            }
            // Returns from inside the try; the finally block still closes the cursor first.
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return null;
    }

    /**
     * Returns {"course_ids":[...]} listing each course id queued for deletion by the current user.
     * It returns null when disabled.
     */
    public JSONObject getPendingDeleteJson() {

        if (cacheDisabled) return null;

        Cursor cursor = null;
        // The handle is obtained before the try, so an open failure propagates out of the method.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        JSONArray deleteArray = new JSONArray();
        JSONObject json = null;

        try {

            cursor = db.query(
                    "TABLE_PENDING_DELETE_COURSE",
                    new String[]{"COURSE_ID"},
                    "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null,
                    null,
                    null
            );
            // One entry per stored row, so a course queued twice by addPendingDelete appears
            // twice.
            while (cursor.moveToNext()) {
                deleteArray.put(cursor.getInt(cursor.getColumnIndex("COURSE_ID")));
            }
            json = new JSONObject();
            json.put("course_ids", deleteArray);

        } catch (Exception ex) {
            // If the failure happens before json is created, null is returned; after that, the
            // object built so far is returned.
            return json;
        } finally {

            // The cursor is closed without an isClosed check, which is harmless because closing an
            // already closed cursor does nothing.
            if (cursor != null) cursor.close();
        }
        return json;
    }

    /**
     * In-progress courses are the current user's TABLE_COURSE rows with COURSE_STATUS 0, ordered
     * newest UPDATE_TIME first. It also returns an empty list when dbHelper is null.
     */
    public ArrayList<YQUserCourse> getInProgressCourses() {

        ArrayList<YQUserCourse> result = new ArrayList<>();
        if (cacheDisabled || dbHelper == null) return result;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;

        try {

            cursor = db.query(
                    "TABLE_COURSE",
                    new String[]{"COURSE_JSON"},
                    "COURSE_STATUS=? AND USER_ID=?",
                    new String[]{String.valueOf(0), String.valueOf(UserSession.getInstance().getId())},
                    null,
                    null,
                    "UPDATE_TIME DESC"
            );

            // Each row's COURSE_JSON is parsed as a YQUserCourse; a parse failure stops the loop
            // and keeps the courses read so far.
            while (cursor.moveToNext()) {
                JSONObject itemJson = new JSONObject(cursor.getString(cursor.getColumnIndex("COURSE_JSON")));
                result.add(YQGsonUtils.fromJson(itemJson, YQUserCourse.class));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Completed courses are rows with COURSE_STATUS 1, the value markCourseFinished writes, in the
     * same newest-first order.
     */
    public ArrayList<YQUserCourse> getCompletedCourses() {

        ArrayList<YQUserCourse> result = new ArrayList<>();

        if (cacheDisabled) return result;

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {

            cursor = db.query(
                    "TABLE_COURSE",
                    new String[]{"COURSE_JSON"},
                    "COURSE_STATUS=? AND USER_ID=?",
                    new String[]{String.valueOf(1), String.valueOf(UserSession.getInstance().getId())},
                    null,
                    null,
                    "UPDATE_TIME DESC"
            );

            while (cursor.moveToNext()) {

                JSONObject itemJsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("COURSE_JSON")));
                result.add(YQGsonUtils.fromJson(itemJsonObject, YQUserCourse.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Reads the saved page for one PDF of a lesson; in this table _id holds the course id,
     * matching savePdfPage. When several rows match, the last one read wins. A result of 0 means
     * disabled, no row, or an error.
     */
    public int getPdfPage(int courseId, int lessonId, int pdfId) {

        if (cacheDisabled) return 0;

        Cursor cursor = null;

        int result = 0;
        try {

            JSONArray array = new JSONArray();
            cursor = dbHelper.getReadableDatabase()
                    .query("TABLE_LESSON_VIDEO_PDF_PAGE", new String[]{"PAGE"}, "_id=? AND LESSON_ID=? AND PDF_ID=? AND USER_ID =? "
                            , new String[]{String.valueOf(courseId), String.valueOf(lessonId), String.valueOf(pdfId), String.valueOf(UserSession.getInstance().getId())}, null, null, null
                    );

            // The loop overwrites result on each row rather than stopping at the first one.
            while (cursor.moveToNext()) {

                result = cursor.getInt(cursor.getColumnIndex("PAGE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Upserts each course inside one transaction under courseLock. upsertCourse catches its own
     * errors, so a failing course is skipped and the rest still commit. A null list throws in the
     * loop, and the empty transaction is rolled back.
     */
    public void saveCourses(List<? extends YQCourse> courses) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The handle is fetched before the lock, and the whole begin, commit and end sequence runs
        // inside it.
        synchronized (courseLock) {

            try {

                // Grouping the writes makes them one commit. endTransaction in the finally block
                // rolls back if setTransactionSuccessful was not reached.
                db.beginTransaction();
                for (YQCourse courseQuery : courses) {
                    upsertCourse(courseQuery);
                }

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {

                    // Wrapped in its own try so a failure while ending the transaction cannot
                    // escape the method.
                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Batch-upserts homework under courseLock in one transaction; a null or empty list does
     * nothing. Each homework's status goes to HOMEWORK_VIDEO_STATUS, the column getHomeworks and
     * getCourseHomeworks filter on.
     */
    public void saveHomeworks(List<YQHomework> homeworks) {

        if (cacheDisabled) return;

        // The early return also avoids opening a write transaction for nothing.
        if (homeworks == null || homeworks.isEmpty()) return;

        synchronized (courseLock) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                for (YQHomework homework : homeworks) {

                    ContentValues values = new ContentValues();
                    values.put("HOMEWORK_COURSE_ID", homework.getCourseId());
                    values.put("HOMEWORK_LESSON_ID", homework.getLessonId());
                    // USER_ID is stored so that reads filtered by the current user find this row.
                    // saveHomework writes USER_ID the same way, so a row it inserts is matched by
                    // its own USER_ID filter later.
                    values.put("USER_ID", UserSession.getInstance().getId());
                    values.put("HOMEWORK_ID", homework.getId());
                    values.put("HOMEWORK_VIDEO_STATUS", homework.getStatus());
                    values.put("HOMEWORK_STRING", YQGsonUtils.toJson(homework));

                    // Updates first by homework id and user, and inserts only when no row matched.
                    int updateCount = db.update(
                            "TABLE_HOMEWORK",
                            values,
                            "HOMEWORK_ID=? AND USER_ID =? "
                            , new String[]{String.valueOf(homework.getId()), String.valueOf(UserSession.getInstance().getId())}
                    );

                    // CONFLICT_REPLACE on the insert replaces any row that would break a
                    // uniqueness constraint instead of failing the batch.
                    if (updateCount <= 0)
                        db.insertWithOnConflict("TABLE_HOMEWORK",
                                null,
                                values,
                                SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Reached only when no homework threw, so the whole batch commits or rolls back
                // together.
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
     * Records a downloaded lecture file by updating the row for course, lesson, type, lecture id
     * and user, or inserting when nothing matched. It runs without a transaction or lock. The
     * columns written here are the ones getAllPdfInfos and getPdfInfos map back onto YQPdfInfo.
     */
    public void savePdfInfo(int courseId, int lessonId, YQPdfInfo pdfInfo, DownloadInfo downloadInfo) {

        if (cacheDisabled) return;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("LECTURE_ID", pdfInfo.getId());
            values.put("COURSE_ID", courseId);
            values.put("LESSON_ID", lessonId);
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("SIZE", downloadInfo.getEndTime());
            values.put("START_TIME", downloadInfo.getStartTime());
            values.put("NAME", pdfInfo.getName());
            values.put("DOWNLOAD_PATH", downloadInfo.getLocalPath());
            values.put("TYPE", pdfInfo.getType());
            values.put("CAN_DOWNLOAD", pdfInfo.getCanDownload());
            values.put("DOWNLOAD_URL", downloadInfo.getDownloadUrl());

            // The WHERE values match the ids just put into values, so a repeated save of the same
            // lecture overwrites its row instead of adding one.
            int updateCount = db.update(
                    "TABLE_LESSON_LECTURE",
                    values,
                    "COURSE_ID=? AND LESSON_ID=? AND TYPE=? AND LECTURE_ID=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(pdfInfo.getType()),
                            String.valueOf(pdfInfo.getId()),
                            String.valueOf(UserSession.getInstance().getId())
                    }
            );

            if (updateCount <= 0) db.insert(
                    "TABLE_LESSON_LECTURE",
                    null,
                    values
            );

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Syncs a course's cached lessons in two phases. First, each cached status-0 lesson whose id
     * is absent from the new list is marked LESSON_STATUS 1. Then, in one transaction under
     * lessonLock, each shown lesson with status 0 is upserted with status 0, and each lesson with
     * status 1 is marked 1. A null or empty list does nothing, so an empty response cannot mark
     * every lesson removed.
     */
    public void saveLessons(ArrayList<YQLesson> lessons, int courseId) {

        if (cacheDisabled || lessons == null || lessons.isEmpty()) return;

        // Only status-0 rows are compared, so lessons already at 1 are not marked again.
        List<YQLesson> dbLessons = getLessons(courseId, false);
        List<Integer> deleteIds = new ArrayList<>();

        for (YQLesson dbLesson : dbLessons) {

            boolean isDownload = true;

            // This is a nested scan costing cached times incoming comparisons. Example: cached ids
            // 1, 2, 3 and new ids 2, 3, 4 leave deleteIds as [1].
            for (YQLesson lesson : lessons) {

                if (dbLesson.getId() == lesson.getId()) {

                    isDownload = false;
                    break;
                }
            }

            if (isDownload) deleteIds.add(dbLesson.getId());
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int deleteCount = deleteIds.size();
        // These updates run before the lock is taken and outside the transaction, so each commits
        // on its own and stays even if the later batch rolls back.
        if (deleteCount > 0) {

            for (int i = 0; i < deleteCount; i++) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("LESSON_STATUS", 1);

                db.update(
                        "TABLE_LESSON",
                        contentValues,
                        "LESSON_ID=? AND COURSE_ID=? AND USER_ID =? "
                        , new String[]{String.valueOf(deleteIds.get(i)),
                                String.valueOf(courseId),
                                String.valueOf(UserSession.getInstance().getId())
                        }
                );
            }
        }

        synchronized (lessonLock) {

            try {
                db.beginTransaction();

                for (YQLesson lesson : lessons) {

                    // A lesson with status 0 that is not shown falls through both branches, and
                    // its cached row keeps its previous values.
                    if (lesson.isShowInMyLessonList() && lesson.getStatus() == 0) {

                        ContentValues values = new ContentValues();
                        values.put("LESSON_ID", lesson.getId());
                        values.put("COURSE_ID", courseId);
                        values.put("USER_ID", UserSession.getInstance().getId());
                        values.put("LESSON_JSON", YQGsonUtils.toJson(lesson));
                        values.put("LESSON_STATUS", 0);

                        // The update matches lesson, course and user; when nothing matched, the
                        // insert adds the row with status 0.
                        int updateCount = db.update(
                                "TABLE_LESSON",
                                values,
                                "LESSON_ID=? AND COURSE_ID=? AND USER_ID =? "
                                , new String[]{String.valueOf(lesson.getId()),
                                        String.valueOf(courseId),
                                        String.valueOf(UserSession.getInstance().getId())
                                }
                        );

                        if (updateCount <= 0) {

                            db.insert(
                                    "TABLE_LESSON",
                                    null,
                                    values
                            );
                        }
                    } else if (lesson.getStatus() == 1) {

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("LESSON_STATUS", 1);

                        db.update(
                                "TABLE_LESSON",
                                contentValues,
                                "LESSON_ID=? AND COURSE_ID=? AND USER_ID =? "
                                , new String[]{String.valueOf(lesson.getId()),
                                        String.valueOf(courseId),
                                        String.valueOf(UserSession.getInstance().getId())
                                }
                        );
                    }
                }
                // Marks the batch for commit only when no lesson threw.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {

                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Reports whether any TABLE_COURSE row has this id. The query filters on _id alone, so a row
     * saved under another user also counts.
     */
    public boolean isCourseCached(int courseId) {

        if (cacheDisabled) return false;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_COURSE",
                    new String[]{"COURSE_JSON"},
                    "_id=?",
                    new String[]{String.valueOf(courseId)},
                    null, null, null);

            // One row is enough; the row's contents are not read.
            if (cursor.moveToNext()) return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return false;
    }

    /**
     * Returns false as soon as the current user has any pending-delete row. It returns true when
     * there are none, when disabled, or on error.
     */
    public boolean isPendingDeleteEmpty() {

        if (cacheDisabled) return true;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;

        try {

            cursor = db.query("TABLE_PENDING_DELETE_COURSE",
                    null, "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            // hasResult stands for "empty" here; any row flips it to false.
            boolean hasResult = true;

            while (cursor.moveToNext()) hasResult = false;

            return hasResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null) cursor.close();
        }
        return true;
    }

    public boolean isCacheDisabled() {
        return cacheDisabled;
    }

    /**
     * True when one of the current user's lecture rows holds exactly this DOWNLOAD_PATH. A null
     * path is rejected as a bind argument by SQLiteDatabase, which lands in the catch and gives
     * false.
     */
    public boolean isLectureCached(String localPath) {

        if (cacheDisabled) return false;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        boolean hasDownloaded = false;

        try {
            cursor = db.query(
                    "TABLE_LESSON_LECTURE", null, "DOWNLOAD_PATH=? AND USER_ID =? ",
                    new String[]{localPath, String.valueOf(UserSession.getInstance().getId())},
                    null, null, null
            );

            // moveToNext is true only when at least one row matched.
            hasDownloaded = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return hasDownloaded;
    }

    /**
     * Returns true when the stored close time for this course and lesson is later than
     * TimeUtils.getDayStartSeconds(). saveCloseRateDialog writes the current server time. Example:
     * with a threshold of 1000, a saved 1500 gives true and a saved 900 gives false.
     */
    public boolean isCloseRateDialogSuppressed(int courseId, int lessonId) {

        if (cacheDisabled) return false;

        boolean isSuppressed = false;

        Cursor cursor = null;
        try {

            cursor = dbHelper.getReadableDatabase()
                    .query("TABLE_LESSON_CLOSE_RATE_DIALOG", new String[]{"COLUMN_LESSON_CLOSE_TIME"},
                            "COURSE_ID=? AND LESSON_ID=? AND USER_ID =? "
                            , new String[]{String.valueOf(courseId), String.valueOf(lessonId), String.valueOf(UserSession.getInstance().getId())}
                            , null, null, null
                    );

            // Only the first matching row is checked; no row means not suppressed.
            if (cursor.moveToNext()) {

                long lessonCloseTime = cursor.getLong(cursor.getColumnIndex("COLUMN_LESSON_CLOSE_TIME"));

                if (lessonCloseTime > TimeUtils.getInstance().getDayStartSeconds()) {

                    isSuppressed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return isSuppressed;
    }

    /**
     * Writes the course JSON with its data id, update time and server time for the current user.
     * It updates by _id and user first and inserts when nothing matched. It takes no lock;
     * saveCourses calls it inside its own transaction and lock.
     */
    public void upsertCourse(YQCourse courseQuery) {

        if (cacheDisabled || dbHelper == null) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            // The WHERE clause uses the same id and user, so repeated saves of a course overwrite
            // one row.
            values.put("_id", courseQuery.getCourseData().getId());
            values.put("COURSE_JSON", YQGsonUtils.toJson(courseQuery));
            values.put("UPDATE_TIME", courseQuery.getCourseData().getUpdateTime());
            // This is the value getLatestTime returns for the course.
            values.put("COURSE_LATEST_TIME", courseQuery.getServerTime());
            values.put("USER_ID", UserSession.getInstance().getId());

            int updateCount = db.update(
                    "TABLE_COURSE",
                    values,
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseQuery.getCourseData().getId()), String.valueOf(UserSession.getInstance().getId())}
            );

            if (updateCount <= 0) {
                db.insert(
                        "TABLE_COURSE",
                        null,
                        values
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-saves each of the current user's viewing-log rows for this course. Each lesson is rebuilt
     * from its row, given courseLog's progress, and written back through saveCourseLog. Passing
     * "other" leaves each row's UPDATE_TIME unchanged.
     */
    public void restoreCourseLogs(YQUserCourse courseLog) {

        if (cacheDisabled) return;

        Cursor cursor = null;

        try {
            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_COURSE_LOG",
                    null, "_id =? AND USER_ID =? "
                    , new String[]{String.valueOf(courseLog.getCourseData().getId()), String.valueOf(UserSession.getInstance().getId())}
                    , null, null, null
            );

            // Each row may belong to a different lesson of the course; each one is rebuilt
            // independently and saved back.
            while (cursor.moveToNext()) {

                JSONObject lessonJson = new JSONObject(cursor.getString(cursor.getColumnIndex("LESSON_JSON")));
                YQLesson lesson = YQGsonUtils.fromJson(lessonJson, YQLesson.class);
                int updateTime = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));
                int status = cursor.getInt(cursor.getColumnIndex("COURSE_STATUS"));
                String courseJson = cursor.getString(cursor.getColumnIndex("COURSE_DATA_JSON"));
                String courseTogetherJson = cursor.getString(cursor.getColumnIndex("COURSE_TOGETHER_DATA_JSON"));
                String teacherName = cursor.getString(cursor.getColumnIndex("COURSE_LESSON_TEACHER"));

                // Day bucket from the stored time: 1 when formatDateTime(updateTime) falls today,
                // 2 when it falls yesterday, and 3 otherwise. restoreLessonLog and
                // getRecentLessonLogs use the same rule.
                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(updateTime))) {

                    lesson.setParentId(1);
                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(updateTime))) {

                    lesson.setParentId(2);
                } else {

                    lesson.setParentId(3);
                }

                // COURSE_DATA_JSON is optional, so the lesson's course query is only set when the
                // column has text.
                if (!TextUtils.isEmpty(courseJson)) {

                    YQMyCourseQuery coursesQuery = YQGsonUtils.fromJson(new JSONObject(courseJson), YQMyCourseQuery.class);
                    // Here the delete flag is always cleared and the progress copied from
                    // courseLog. restoreLessonLog instead sets the flag from COURSE_STATUS.
                    coursesQuery.setDeleteByOthers(false);
                    coursesQuery.setProgress(courseLog.getProgress());
                    lesson.setCourseQuery(coursesQuery);
                }

                if (!TextUtils.isEmpty(courseTogetherJson)) {

                    lesson.setCourseTogether(YQGsonUtils.fromJson(new JSONObject(courseTogetherJson),
                            YQTogetherCourseQuery.class));
                }

                if (!TextUtils.isEmpty(teacherName)) {

                    lesson.setTeacherName(teacherName);
                }

                // setUpdateTime keeps the object consistent with the row; saveCourseLog does not
                // write the time for "other".
                lesson.setUpdateTime(updateTime);
                saveCourseLog(lesson, "other");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    /**
     * Upserts one browse-log row keyed by course id and user. Each call stamps UPDATE_TIME with
     * the current server time, which drives the 90-day window and the ordering in getBrowseLogs.
     */
    public void saveBrowseLog(YQCourseQuery courseQuery) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", courseQuery.getCourseId());
            contentValues.put("COURSE_DATA_JSON", YQGsonUtils.toJson(courseQuery));
            contentValues.put("UPDATE_TIME", TimeUtils.getInstance().getCurrentServerTime());
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            // Updates first so that repeated visits keep one row per course, and inserts only when
            // none exists.
            int saveCount = db.update("TABLE_COURSE_BROWSE_LOG",
                    contentValues,
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseQuery.getCourseId()), String.valueOf(UserSession.getInstance().getId())});

            if (saveCount <= 0) {

                db.insert("TABLE_COURSE_BROWSE_LOG",
                        null,
                        contentValues
                );
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes only the current user's browse log for this course; other users' rows remain.
     */
    public void deleteBrowseLog(int courseId) {

        if (cacheDisabled) return;

        try {
            dbHelper.getWritableDatabase().delete("TABLE_COURSE_BROWSE_LOG",
                    "_id =? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the course finished, first in the viewing log through markCourseLogFinished and then
     * in TABLE_COURSE. The two updates are separate and not wrapped in a transaction. With status
     * 1 the course moves from getInProgressCourses to getCompletedCourses, and getRecentLessonLogs
     * flags its entries with setDeleteByOthers(true).
     */
    public void markCourseFinished(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {

            // markCourseLogFinished catches its own errors, so a failure there still lets the
            // TABLE_COURSE update run.
            markCourseLogFinished(courseId);

            ContentValues contentValues = new ContentValues();
            contentValues.put("COURSE_STATUS", 1);
            db.update("TABLE_COURSE", contentValues,
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts a row on every call without checking for an existing entry, so getPendingDeleteJson
     * lists the id once per stored row.
     */
    public void addPendingDelete(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("COURSE_ID", courseId);
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            db.insert("TABLE_PENDING_DELETE_COURSE", null, contentValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the last-watched folder group on the course row, read back by
     * getLastWatchFolderGroup. When no row matched, the insert creates one holding only _id,
     * USER_ID and this column, with no COURSE_JSON.
     */
    public void updateLastWatchFolderGroup(int courseId, int group) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("_id", courseId);
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("COURSE_LAST_WATCH_FOLDER_GROUP", group);

            int updateCount = db.update(
                    "TABLE_COURSE",
                    values,
                    "_id=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_COURSE",
                        null,
                        values
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the table's CREATE statement in sqlite_master and returns true when columnName appears
     * anywhere in its text. The LIKE pattern has % on both sides, so any substring match counts.
     * Example: asking for TIME in a table that defines UPDATE_TIME returns true. Errors are
     * swallowed and give false.
     */
    public boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {

        Cursor cursor = null;
        boolean hasResult = false;

        try {

            // LIKE in SQLite is case-insensitive for ASCII letters, so the name's case does not
            // matter.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {

                hasResult = true;
            }
        } catch (Exception ex) {
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return hasResult;
    }

    /**
     * Same upsert shape as updateLastWatchFolderGroup, for LAST_WATCH_LESSON_ID.
     * getLastWatchLessonId reads it back and returns 0 when it is absent.
     */
    public void saveLastWatchLesson(int courseId, int lessonId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("_id", courseId);
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("LAST_WATCH_LESSON_ID", lessonId);

            int updateCount = db.update(
                    "TABLE_COURSE",
                    values,
                    "_id=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_COURSE",
                        null,
                        values
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every pending-delete row of the current user, after which getPendingDeleteJson
     * returns an empty course_ids array.
     */
    public void clearPendingDeletes() {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {

            db.delete("TABLE_PENDING_DELETE_COURSE",
                    "USER_ID=?"
                    , new String[]{String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same upsert shape, for the last-watched tab index read by getLastWatchTab.
     */
    public void saveLastWatchTab(int courseId, int tabIndex) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("_id", courseId);
            values.put("USER_ID", UserSession.getInstance().getId());
            values.put("COURSE_LAST_WATCH_TAB", tabIndex);

            int updateCount = db.update(
                    "TABLE_COURSE",
                    values,
                    "_id=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_COURSE",
                        null,
                        values
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties what getSetTopCoursesJson returns, leaving it an empty array for this user.
     */
    public void clearPendingSetTop() {

        if (cacheDisabled) return;

        try {

            // Clears pending pin changes only for the current user.
            dbHelper.getWritableDatabase().delete("TABLE_PENDING_SET_TOP_COURSE",
                    "USER_ID=?"
                    , new String[]{String.valueOf(UserSession.getInstance().getId())});

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets COURSE_STATUS 1 on every viewing-log row of the course for the current user, across all
     * its lessons. getRecentLessonLogs and restoreLessonLog turn this status into
     * setDeleteByOthers(true).
     */
    public void markCourseLogFinished(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put("COURSE_STATUS", 1);

            db.update("TABLE_COURSE_LOG",
                    values, "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties TABLE_COURSE with no WHERE clause, which removes rows of every user, inside one
     * transaction under courseLock.
     */
    public void clearCourses() {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (courseLock) {
            try {
                db.beginTransaction();
                db.delete("TABLE_COURSE", null, null);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Deletes every viewing-log row of the course for the current user, across all lessons.
     */
    public void deleteCourseLog(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {

            db.delete("TABLE_COURSE_LOG",
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the course row and the current user's course messages in one transaction, so both
     * deletes commit or neither does. The TABLE_COURSE delete matches on _id alone.
     */
    public void deleteCourse(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (courseLock) {

            try {
                db.beginTransaction();

                db.delete("TABLE_COURSE",
                        "_id=?",
                        new String[]{String.valueOf(courseId)}
                );

                db.delete("TABLE_COURSE_MESSAGE",
                        "COURSE_ID=? AND USER_ID=?",
                        new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
                );

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Sets COURSE_STATUS back to 0 in TABLE_COURSE only; the viewing log's status is left as
     * markCourseLogFinished wrote it.
     */
    public void markCourseUnfinished(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("COURSE_STATUS", 0);
            db.update("TABLE_COURSE",
                    values,
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes lecture rows identified by parsing the file name. Example: "/d/lec_12_34_x_2.pdf"
     * loses its extension, then splits on "_" into "/d/lec", "12", "34", "x" and "2", giving
     * course 12, lesson 34 and type 2. A path without a dot makes substring throw before the try,
     * so the exception leaves the method. Fewer than five parts throws inside the try and is only
     * printed.
     */
    public void deleteLectureByPath(String filePath) {

        if (cacheDisabled) return;

        // file name parts: [1] course id, [2] lesson id, [4] type
        String[] paths = filePath.substring(0, filePath.lastIndexOf(".")).split("_");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (courseLock) {

            try {
                db.beginTransaction();

                // All lecture ids of that type in the lesson are deleted, because LECTURE_ID is
                // not part of the filter.
                db.delete("TABLE_LESSON_LECTURE",
                        "COURSE_ID=? AND LESSON_ID=? AND TYPE=? AND USER_ID =? "
                        , new String[]{paths[1], paths[2], paths[4],
                                String.valueOf(UserSession.getInstance().getId())
                        });

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Records a pending pin time for the course; a time of 0 is reported by getSetTopCoursesJson
     * as unpinned. The row stays until clearPendingSetTop removes it.
     */
    public void saveSetTopTime(int courseId, long setTopTime) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", courseId);
            contentValues.put("COURSE_TOP_TIME", setTopTime);
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            // Rows are found by _id and user, and the values written carry the same USER_ID. An
            // inserted row therefore matches the user filter used by reads and clears.
            int updateCount = db.update(
                    "TABLE_PENDING_SET_TOP_COURSE",
                    contentValues,
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
            );

            if (updateCount <= 0) {

                db.insert("TABLE_PENDING_SET_TOP_COURSE",
                        null,
                        contentValues
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every lecture row of the course for the current user, in one transaction under
     * courseLock.
     */
    public void deleteCourseLectures(int courseId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (courseLock) {

            try {
                db.beginTransaction();

                db.delete("TABLE_LESSON_LECTURE",
                        "COURSE_ID=? AND USER_ID =? ", new String[]{String.valueOf(courseId),
                                String.valueOf(UserSession.getInstance().getId())
                        });

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces COURSE_DATA_JSON on the viewing-log row for this course, lesson and user. It only
     * updates; no row is created when none matches.
     */
    public void updateCourseLogData(YQCourse course, int lessonId) {

        if (cacheDisabled || dbHelper == null) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("COURSE_DATA_JSON", YQGsonUtils.toJson(course));
            values.put("USER_ID", UserSession.getInstance().getId());

            db.update("TABLE_COURSE_LOG",
                    values,
                    "_id=? AND USER_ID=? AND LESSON_ID=?",
                    new String[]{String.valueOf(course.getCourseData().getId()), String.valueOf(UserSession.getInstance().getId()), String.valueOf(lessonId)}
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes rather than stores: for each entry, deleteLecture removes the current user's rows
     * with that lesson and type. The deletes run inside one outer transaction. deleteLecture's own
     * begin and end nest inside it, so nothing commits until the outer end, and an inner failure
     * makes the outer transaction roll back.
     */
    public void savePdfList(int courseId, List<YQPdfInfo> pdfInfos) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            db.beginTransaction();
            for (int index = 0; index < pdfInfos.size(); index++) {

                YQPdfInfo pdfInfo = pdfInfos.get(index);
                // Each call takes courseLock for its own step; the outer loop holds no lock
                // between entries.
                deleteLecture(courseId, pdfInfo.getLessonId(), pdfInfo.getType(), pdfInfo.getId());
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
     * Upserts a viewing-log row keyed by course, lesson and user. The optional columns are only
     * put when present, so an update keeps the old course, together and teacher values when the
     * lesson lacks them. UPDATE_TIME is stamped only when fromTab is "video"; a null fromTab
     * throws inside the try and nothing is written.
     */
    public void saveCourseLog(YQLesson lesson, String fromTab) {

        if (cacheDisabled || dbHelper == null) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {

            ContentValues cv = new ContentValues();
            cv.put("_id", lesson.getCourseId());
            cv.put("LESSON_ID", lesson.getId());
            cv.put("LESSON_JSON", YQGsonUtils.toJson(lesson));
            cv.put("USER_ID", UserSession.getInstance().getId());

            if (lesson.getCourseQuery() != null) {

                cv.put("COURSE_DATA_JSON",
                        YQGsonUtils.toJson(lesson.getCourseQuery())
                );
            }

            if (lesson.getCourseTogether() != null) {

                cv.put("COURSE_TOGETHER_DATA_JSON",
                        YQGsonUtils.toJson(lesson.getCourseTogether())
                );
            }

            if (!TextUtils.isEmpty(lesson.getTeacherName())) {

                cv.put("COURSE_LESSON_TEACHER", lesson.getTeacherName());
            }

            // The restore methods pass "other", so their rewrites keep the row's original time,
            // and the 30-day window in getRecentLessonLogs still counts from the last video view.
            if (fromTab.equals("video")) {

                cv.put("UPDATE_TIME", TimeUtils.getInstance().getCurrentServerTime());
            }

            cv.put("USER_ID", UserSession.getInstance().getId());

            // On insert, any column not put here, including UPDATE_TIME for non-video saves, takes
            // its column default.
            int updateCount = db.update("TABLE_COURSE_LOG",
                    cv,
                    "_id=? AND USER_ID=? AND LESSON_ID=?",
                    new String[]{String.valueOf(lesson.getCourseId()), String.valueOf(UserSession.getInstance().getId()), String.valueOf(lesson.getId())}
            );

            if (updateCount <= 0) {

                db.insert("TABLE_COURSE_LOG",
                        null,
                        cv
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the lecture rows matching course, lesson, type and the current user, in its own
     * transaction under courseLock; every lecture of that type in the lesson is removed.
     */
    public void deleteLecture(int courseId, int lessonId, int type, int pdfId) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (courseLock) {

            try {
                db.beginTransaction();

                db.delete("TABLE_LESSON_LECTURE",
                        "COURSE_ID=? AND LESSON_ID=? AND TYPE=? AND USER_ID =? ",
                        new String[]{
                                String.valueOf(courseId),
                                String.valueOf(lessonId),
                                String.valueOf(type),
                                String.valueOf(UserSession.getInstance().getId())
                        }
                );

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the caller's lesson object from its log row or rows and writes it back with "other".
     * Unlike restoreCourseLogs, it changes the passed object, and the delete flag follows
     * COURSE_STATUS: 1 sets it and any other value clears it.
     */
    public void restoreLessonLog(YQLesson lessonQuery) {

        if (cacheDisabled) return;

        Cursor cursor = null;
        try {

            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_COURSE_LOG",
                    null, "_id =? AND LESSON_ID =? AND USER_ID =? ",
                    new String[]{
                            String.valueOf(lessonQuery.getCourseId()), String.valueOf(lessonQuery.getId()),
                            String.valueOf(UserSession.getInstance().getId())
                    }
                    , null, null, null
            );

            while (cursor.moveToNext()) {

                JSONObject lessonJson = new JSONObject(cursor.getString(cursor.getColumnIndex("LESSON_JSON")));
                int updateTime = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));
                int status = cursor.getInt(cursor.getColumnIndex("COURSE_STATUS"));
                String courseJson = cursor.getString(cursor.getColumnIndex("COURSE_DATA_JSON"));
                String courseTogetherJson = cursor.getString(cursor.getColumnIndex("COURSE_TOGETHER_DATA_JSON"));
                String teacherName = cursor.getString(cursor.getColumnIndex("COURSE_LESSON_TEACHER"));

                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(updateTime))) {

                    lessonQuery.setParentId(1);
                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(updateTime))) {

                    lessonQuery.setParentId(2);
                } else {

                    lessonQuery.setParentId(3);
                }

                if (!TextUtils.isEmpty(courseJson)) {

                    YQMyCourseQuery coursesQuery = YQGsonUtils.fromJson(new JSONObject(courseJson), YQMyCourseQuery.class);
                    // A status of 1 comes from markCourseLogFinished.
                    coursesQuery.setDeleteByOthers(status == 1);
                    lessonQuery.setCourseQuery(coursesQuery);
                }

                if (!TextUtils.isEmpty(courseTogetherJson)) {

                    lessonQuery.setCourseTogether(YQGsonUtils.fromJson(new JSONObject(courseTogetherJson),
                            YQTogetherCourseQuery.class));
                }

                if (!TextUtils.isEmpty(teacherName)) {

                    lessonQuery.setTeacherName(teacherName);
                }

                lessonQuery.setUpdateTime(updateTime);
                // The saved lesson carries the restored fields, so the row's optional columns are
                // kept or refreshed with the same values.
                saveCourseLog(lessonQuery, "other");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    /**
     * Returns all cached courses of the current user, newest UPDATE_TIME first. The first
     * unparsable row ends the loop and returns the list built so far.
     */
    public ArrayList<YQUserCourse> getCourses() {

        ArrayList<YQUserCourse> result = new ArrayList<>();

        if (cacheDisabled) return result;

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {

            cursor = db.query(
                    "TABLE_COURSE",
                    new String[]{"COURSE_JSON"},
                    "USER_ID=?",
                    new String[]{String.valueOf(UserSession.getInstance().getId())},
                    null,
                    null,
                    "UPDATE_TIME DESC"
            );

            while (cursor.moveToNext()) {

                JSONObject itemJsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("COURSE_JSON")));

                result.add(YQGsonUtils.fromJson(itemJsonObject, YQUserCourse.class));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * This writes no status. A newly inserted row depends on the column default for it.
     */
    public void saveHomework(YQHomework homework) {

        if (cacheDisabled) return;

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("HOMEWORK_COURSE_ID", homework.getCourseId());
            contentValues.put("HOMEWORK_LESSON_ID", homework.getLessonId());
            contentValues.put("HOMEWORK_ID", homework.getId());
            contentValues.put("USER_ID", UserSession.getInstance().getId());
            contentValues.put("HOMEWORK_STRING", YQGsonUtils.toJson(homework));

            int updateCount = db.update(
                    "TABLE_HOMEWORK",
                    contentValues,
                    "HOMEWORK_ID=? AND USER_ID =? ",
                    new String[]{String.valueOf(homework.getId()), String.valueOf(UserSession.getInstance().getId())}
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_HOMEWORK",
                        null,
                        contentValues
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current user's homework across all courses. With true, every row is returned
     * with HOMEWORK_VIDEO_STATUS copied in; with false, only status-0 rows are returned, keeping
     * the status from their JSON.
     */
    public List<YQHomework> getHomeworks(boolean isNeedAllStatus) {

        List<YQHomework> homeworks = new ArrayList<>();

        if (cacheDisabled) return homeworks;

        Cursor cursor = null;
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "TABLE_HOMEWORK",
                    new String[]{"HOMEWORK_STRING", "HOMEWORK_VIDEO_STATUS"}
                    , "USER_ID =? "
                    , new String[]{String.valueOf(UserSession.getInstance().getId())}
                    , null
                    , null
                    , null
                    , null
            );

            while (cursor.moveToNext()) {

                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("HOMEWORK_STRING")));
                int status = cursor.getInt(cursor.getColumnIndex("HOMEWORK_VIDEO_STATUS"));
                YQHomework homework = YQGsonUtils.fromJson(json, YQHomework.class);

                // Same filter rule as getLessons. Example: statuses 0 and 2 give two items for
                // true and one for false.
                if (isNeedAllStatus) {

                    homework.setStatus(status);
                    homeworks.add(homework);
                } else if (status == 0) {

                    homeworks.add(homework);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return homeworks;
    }

    /**
     * No LESSON_STATUS is written, so an inserted row relies on the column default for it.
     */
    public void saveLesson(YQLesson lessonQuery, int courseId) {

        if (cacheDisabled) return;

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("LESSON_ID", lessonQuery.getId());
            contentValues.put("COURSE_ID", courseId);
            contentValues.put("LESSON_JSON", YQGsonUtils.toJson(lessonQuery));
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            int updateCount = db.update(
                    "TABLE_LESSON",
                    contentValues,
                    "LESSON_ID=? AND COURSE_ID=? AND USER_ID =? "
                    , new String[]{String.valueOf(lessonQuery.getId()),
                            String.valueOf(courseId),
                            String.valueOf(UserSession.getInstance().getId())
                    }
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_LESSON",
                        null,
                        contentValues
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each of the current user's lecture rows back to a YQPdfInfo, including size and start
     * time, which getPdfInfos leaves out.
     */
    public List<YQPdfInfo> getAllPdfInfos() {

        List<YQPdfInfo> pdfInfoList = new ArrayList<>();

        if (cacheDisabled) return pdfInfoList;

        Cursor cursor = null;
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "TABLE_LESSON_LECTURE",
                    null,
                    "USER_ID =? "
                    , new String[]{String.valueOf(UserSession.getInstance().getId())}
                    , null
                    , null
                    , null
            );

            while (cursor.moveToNext()) {

                YQPdfInfo pdfInfo = new YQPdfInfo();
                pdfInfo.setCourseId(cursor.getInt(cursor.getColumnIndex("COURSE_ID")));
                pdfInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("LESSON_ID")));
                pdfInfo.setId(cursor.getInt(cursor.getColumnIndex("LECTURE_ID")));
                pdfInfo.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                pdfInfo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                pdfInfo.setFilePath(cursor.getString(cursor.getColumnIndex("DOWNLOAD_PATH")));
                pdfInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("SIZE")));
                pdfInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("START_TIME")));
                pdfInfo.setPdfUrl(cursor.getString(cursor.getColumnIndex("DOWNLOAD_URL")));
                pdfInfo.setCanDownload(cursor.getInt(cursor.getColumnIndex("CAN_DOWNLOAD")));

                pdfInfoList.add(pdfInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return pdfInfoList;
    }

    /**
     * Upserts the close time for this course, lesson and user as the current server time, which
     * isCloseRateDialogSuppressed compares against its day threshold.
     */
    public void saveCloseRateDialog(int courseId, int lessonId) {

        if (cacheDisabled) return;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("LESSON_ID", lessonId);
            contentValues.put("COURSE_ID", courseId);
            contentValues.put("COLUMN_LESSON_CLOSE_TIME"
                    , TimeUtils.getInstance().getCurrentServerTime());
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            int updateCount = db.update(
                    "TABLE_LESSON_CLOSE_RATE_DIALOG",
                    contentValues,
                    "LESSON_ID=? AND COURSE_ID=? AND USER_ID =? "
                    , new String[]{String.valueOf(lessonId),
                            String.valueOf(courseId),
                            String.valueOf(UserSession.getInstance().getId())
                    }
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_LESSON_CLOSE_RATE_DIALOG",
                        null,
                        contentValues
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current user's browse logs newer than a cutoff, newest first; rows with empty
     * JSON are skipped. Example: with a server time of 10,000,000, subtracting 7,776,000 (90 ×
     * 86,400) gives 2,224,000, and rows with UPDATE_TIME at or above that are kept.
     */
    public ArrayList<YQCourseList> getBrowseLogs() {

        ArrayList<YQCourseList> result = new ArrayList<>();

        if (cacheDisabled) return result;

        Cursor cursor = null;
        try {

            // only logs from the last 90 days (in seconds)
            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_COURSE_BROWSE_LOG",
                    null,
                    "UPDATE_TIME >=? AND USER_ID =? ",
                    new String[]{String.valueOf(TimeUtils.getInstance().getCurrentServerTime() - 7776000L), String.valueOf(UserSession.getInstance().getId())},
                    null, null, "UPDATE_TIME DESC");

            while (cursor.moveToNext()) {

                int updateTime = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));
                String courseJson = cursor.getString(cursor.getColumnIndex("COURSE_DATA_JSON"));

                if (!TextUtils.isEmpty(courseJson)) {

                    YQCourseList course = YQGsonUtils.fromJson(new JSONObject(courseJson), YQCourseList.class);
                    course.setBrowseUpdateTime(updateTime);
                    // The grouping key is the text formatChineseDateShort produces for the visit
                    // time.
                    course.setParentId(TimeUtils.getInstance().formatChineseDateShort(updateTime));

                    // Writes each accepted row's update time to the log.
                    Logger.logInfo("00000" + String.valueOf(updateTime));

                    result.add(course);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Sets DOWNLOAD_PATH on every lecture row matching course, lesson, type and user; lecture id
     * is not in the filter, so all lectures of that type in the lesson change. When nothing
     * matched, the insert adds a row holding only DOWNLOAD_PATH.
     */
    public void updateDownloadPath(int courseId, int lessonId, int type, String localPath) {

        if (cacheDisabled) return;

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("DOWNLOAD_PATH", localPath);

            int updateCount = db.update(
                    "TABLE_LESSON_LECTURE",
                    contentValues,
                    "COURSE_ID=? AND LESSON_ID=? AND TYPE=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(type),
                            String.valueOf(UserSession.getInstance().getId())
                    }
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_LESSON_LECTURE",
                        null,
                        contentValues
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first browse-log row for this course and user that has JSON, with its visit time
     * and grouping key set. It returns null otherwise.
     */
    public YQCourseList getBrowseLog(int courseId) {

        if (cacheDisabled) return null;

        Cursor cursor = null;
        try {

            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_COURSE_BROWSE_LOG",
                    null,
                    "_id =? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
                    , null, null, null
            );

            while (cursor.moveToNext()) {

                int updateTime = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));
                String courseJson = cursor.getString(cursor.getColumnIndex("COURSE_DATA_JSON"));

                if (!TextUtils.isEmpty(courseJson)) {

                    YQCourseList course = YQGsonUtils.fromJson(new JSONObject(courseJson), YQCourseList.class);
                    course.setBrowseUpdateTime(updateTime);
                    course.setParentId(TimeUtils.getInstance().formatChineseDateShort(updateTime));

                    return course;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return null;
    }

    /**
     * Upserts every lesson with status 0 in one transaction under lessonLock. Unlike saveLessons,
     * it applies no shown or status filter and marks no missing lessons. A null list throws inside
     * the try and the empty transaction is rolled back.
     */
    public void saveLessonList(int courseId, List<YQLesson> lessonList) {

        if (cacheDisabled) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        synchronized (lessonLock) {

            try {
                db.beginTransaction();

                for (YQLesson lesson : lessonList) {

                    ContentValues values = new ContentValues();
                    values.put("LESSON_ID", lesson.getId());
                    values.put("COURSE_ID", courseId);
                    values.put("USER_ID", UserSession.getInstance().getId());
                    values.put("LESSON_JSON", YQGsonUtils.toJson(lesson));
                    values.put("LESSON_STATUS", 0);

                    int updateCount = db.update(
                            "TABLE_LESSON",
                            values,
                            "LESSON_ID=? AND COURSE_ID=? AND USER_ID =? "
                            , new String[]{String.valueOf(lesson.getId()),
                                    String.valueOf(courseId),
                                    String.valueOf(UserSession.getInstance().getId())
                            }
                    );

                    if (updateCount <= 0) {

                        db.insert(
                                "TABLE_LESSON",
                                null,
                                values
                        );
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {

                    db.endTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns null when disabled, and an empty JSONObject when there is no row, the JSON is empty,
     * or an error occurs. Otherwise it returns the parsed COURSE_JSON of the current user's row.
     */
    public JSONObject getCourseJson(int courseId) {

        JSONObject result = new JSONObject();
        if (cacheDisabled) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "TABLE_COURSE",
                    new String[]{"COURSE_JSON"},
                    "_id=? AND USER_ID=?",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null);

            while (cursor.moveToNext()) {

                String jsonString = cursor.getString(cursor.getColumnIndex("COURSE_JSON"));

                // Returns from inside the loop on the first row; the finally block still closes
                // the cursor.
                if (TextUtils.isEmpty(jsonString)) return result;

                return new JSONObject(jsonString);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Upserts the page for one PDF, keyed by course id as _id, lesson, PDF id and user. getPdfPage
     * reads it back.
     */
    public void savePdfPage(int courseId, int lessonId, int pdfId, int page) {

        if (cacheDisabled) return;

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", courseId);
            contentValues.put("LESSON_ID", lessonId);
            contentValues.put("PDF_ID", pdfId);
            contentValues.put("PAGE", page);
            contentValues.put("USER_ID", UserSession.getInstance().getId());

            int updateCount = db.update(
                    "TABLE_LESSON_VIDEO_PDF_PAGE",
                    contentValues,
                    "_id=? AND LESSON_ID=? AND PDF_ID=? AND USER_ID =? "
                    , new String[]{String.valueOf(courseId),
                            String.valueOf(lessonId),
                            String.valueOf(pdfId),
                            String.valueOf(UserSession.getInstance().getId())
                    }
            );

            if (updateCount <= 0) {

                db.insert(
                        "TABLE_LESSON_VIDEO_PDF_PAGE",
                        null,
                        contentValues
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row's folder group, or 0 when disabled, absent or on error, so 0
     * also stands for never saved.
     */
    public int getLastWatchFolderGroup(int courseId) {

        if (cacheDisabled) return 0;

        Cursor cursor = null;

        try {
            cursor = dbHelper.getReadableDatabase()
                    .query("TABLE_COURSE", new String[]{"COURSE_LAST_WATCH_FOLDER_GROUP"},
                            "_id=? AND USER_ID =? "
                            , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}, null, null, null
                    );

            while (cursor.moveToNext()) {

                return cursor.getInt(cursor.getColumnIndex("COURSE_LAST_WATCH_FOLDER_GROUP"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();

        }

        return 0;
    }

    /**
     * Same shape for LAST_WATCH_LESSON_ID, as written by saveLastWatchLesson; 0 when nothing was
     * saved.
     */
    public int getLastWatchLessonId(int courseId) {

        if (cacheDisabled) return 0;

        Cursor cursor = null;

        try {
            cursor = dbHelper.getReadableDatabase()
                    .query("TABLE_COURSE", new String[]{"LAST_WATCH_LESSON_ID"},
                            "_id=? AND USER_ID =? "
                            , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}, null, null, null
                    );

            while (cursor.moveToNext()) {

                return cursor.getInt(cursor.getColumnIndex("LAST_WATCH_LESSON_ID"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return 0;
    }

    /**
     * Same shape for COURSE_LAST_WATCH_TAB, as written by saveLastWatchTab; 0 when nothing was
     * saved.
     */
    public int getLastWatchTab(int courseId) {

        if (cacheDisabled) return 0;

        Cursor cursor = null;

        try {
            cursor = dbHelper.getReadableDatabase()
                    .query("TABLE_COURSE", new String[]{"COURSE_LAST_WATCH_TAB"},
                            "_id=? AND USER_ID =? "
                            , new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}, null, null, null
                    );

            while (cursor.moveToNext()) {

                return cursor.getInt(cursor.getColumnIndex("COURSE_LAST_WATCH_TAB"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return 0;
    }

    /**
     * Returns the COURSE_LATEST_TIME that upsertCourse copied from getServerTime, read as an int.
     * The lookup uses _id alone, with no user filter, and returns 0 when there is no row.
     */
    public int getLatestTime(int courseId) {

        if (cacheDisabled) return 0;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("TABLE_COURSE",
                    new String[]{"COURSE_LATEST_TIME"},
                    "_id=?",
                    new String[]{String.valueOf(courseId)},
                    null, null, null);

            while (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("COURSE_LATEST_TIME"));

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return 0;
    }

    /**
     * Returns the current user's viewing logs from the last 30 days. Each is rebuilt with its day
     * bucket, course data, together data and teacher, then sorted newest first.
     */
    public ArrayList<YQLesson> getRecentLessonLogs() {

        ArrayList<YQLesson> result = new ArrayList<>();

        if (cacheDisabled) return result;

        Cursor cursor = null;
        try {

            // only logs from the last 30 days (in seconds)
            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_COURSE_LOG",
                    null,
                    "UPDATE_TIME >=? AND USER_ID =? ",
                    new String[]{String.valueOf(TimeUtils.getInstance().getCurrentServerTime() - 2592000L),
                            String.valueOf(UserSession.getInstance().getId())
                    },
                    null, null, null
            );

            // The cutoff subtracts 2,592,000 seconds (30 × 86,400) from the current server time.
            while (cursor.moveToNext()) {

                JSONObject lessonJson = new JSONObject(cursor.getString(cursor.getColumnIndex("LESSON_JSON")));
                int updateTime = cursor.getInt(cursor.getColumnIndex("UPDATE_TIME"));
                int status = cursor.getInt(cursor.getColumnIndex("COURSE_STATUS"));
                String courseJson = cursor.getString(cursor.getColumnIndex("COURSE_DATA_JSON"));
                String courseTogetherJson = cursor.getString(cursor.getColumnIndex("COURSE_TOGETHER_DATA_JSON"));
                String teacherName = cursor.getString(cursor.getColumnIndex("COURSE_LESSON_TEACHER"));

                YQLesson lesson = YQGsonUtils.fromJson(lessonJson, YQLesson.class);

                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(updateTime))) {

                    lesson.setParentId(1);
                } else if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(updateTime))) {

                    lesson.setParentId(2);
                } else {

                    lesson.setParentId(3);
                }

                if (!TextUtils.isEmpty(courseJson)) {

                    YQMyCourseQuery coursesQuery = YQGsonUtils.fromJson(new JSONObject(courseJson), YQMyCourseQuery.class);
                    // A COURSE_STATUS of 1 from markCourseLogFinished sets the course query's
                    // delete flag.
                    coursesQuery.setDeleteByOthers(status == 1);
                    lesson.setCourseQuery(coursesQuery);
                }

                if (!TextUtils.isEmpty(courseTogetherJson)) {

                    lesson.setCourseTogether(YQGsonUtils.fromJson(new JSONObject(courseTogetherJson),
                            YQTogetherCourseQuery.class));
                }

                if (!TextUtils.isEmpty(teacherName)) {

                    lesson.setTeacherName(teacherName);
                }

                lesson.setUpdateTime(updateTime);

                result.add(lesson);
            }

            // The comparator puts larger update times first. Example: comparing a lesson at 100
            // with one at 200 gives 200 − 100 = 100, which is above 0, so the 200 lesson sorts
            // ahead.
            Collections.sort(result, new Comparator<YQLesson>() {
                @Override
                public int compare(YQLesson lhs, YQLesson rhs) {
                    return rhs.getUpdateTime() - lhs.getUpdateTime();
                }
            });

            // The sorted list is returned here; the final return runs only after an error, with
            // whatever was collected and unsorted.
            return result;
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Returns the current user's homework with its stored HOMEWORK_VIDEO_STATUS applied, or null
     * when it is missing, disabled, or on error.
     */
    public YQHomework getHomework(int homeworkId) {

        if (cacheDisabled) return null;

        Cursor cursor = null;
        try {

            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_HOMEWORK",
                    new String[]{"HOMEWORK_STRING", "HOMEWORK_VIDEO_STATUS"},
                    "HOMEWORK_ID=? AND USER_ID =? ",
                    new String[]{String.valueOf(homeworkId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null
            );

            if (cursor.moveToNext()) {

                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("HOMEWORK_STRING")));
                YQHomework homework = YQGsonUtils.fromJson(json, YQHomework.class);
                int status = cursor.getInt(cursor.getColumnIndex("HOMEWORK_VIDEO_STATUS"));
                homework.setStatus(status);

                return homework;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return null;
    }

    /**
     * Returns the homework of one course for the current user, using the same status filter as
     * getHomeworks.
     */
    public List<YQHomework> getCourseHomeworks(int courseId, boolean isNeedAllStatus) {

        List<YQHomework> result = new ArrayList<>();

        if (cacheDisabled) return result;

        Cursor cursor = null;
        try {

            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_HOMEWORK",
                    new String[]{"HOMEWORK_STRING", "HOMEWORK_VIDEO_STATUS"},
                    "HOMEWORK_COURSE_ID=? AND USER_ID =? ",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null
            );

            while (cursor.moveToNext()) {

                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("HOMEWORK_STRING")));
                int status = cursor.getInt(cursor.getColumnIndex("HOMEWORK_VIDEO_STATUS"));
                YQHomework homework = YQGsonUtils.fromJson(json, YQHomework.class);

                if (isNeedAllStatus) {

                    homework.setStatus(status);
                    result.add(homework);
                } else if (status == 0) {

                    result.add(homework);
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Returns the cached lesson whatever its LESSON_STATUS, so lessons marked 1 by saveLessons are
     * still found. Its status field is whatever the stored JSON held.
     */
    public YQLesson getLesson(int courseId, int lessonId) {

        if (cacheDisabled) return null;

        Cursor cursor = null;
        try {

            cursor = dbHelper.getReadableDatabase().query(
                    "TABLE_LESSON",
                    new String[]{"LESSON_JSON"},
                    "COURSE_ID=? AND LESSON_ID=? AND USER_ID =? ",
                    new String[]{String.valueOf(courseId), String.valueOf(lessonId), String.valueOf(UserSession.getInstance().getId())},
                    null, null, null
            );

            if (cursor.moveToNext()) {

                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("LESSON_JSON")));
                return YQGsonUtils.fromJson(json, YQLesson.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return null;
    }

    /**
     * Returns the lecture rows of one course for the current user. Unlike getAllPdfInfos, it does
     * not read SIZE or START_TIME, so those fields keep YQPdfInfo's defaults.
     */
    public List<YQPdfInfo> getPdfInfos(int courseId) {

        List<YQPdfInfo> pdfInfoList = new ArrayList<>();

        if (cacheDisabled) return pdfInfoList;

        Cursor cursor = null;
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "TABLE_LESSON_LECTURE",
                    null,
                    "COURSE_ID=? AND USER_ID =? ",
                    new String[]{String.valueOf(courseId), String.valueOf(UserSession.getInstance().getId())}
                    , null
                    , null
                    , null
            );

            while (cursor.moveToNext()) {

                YQPdfInfo pdfInfo = new YQPdfInfo();
                pdfInfo.setCourseId(cursor.getInt(cursor.getColumnIndex("COURSE_ID")));
                pdfInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("LESSON_ID")));
                pdfInfo.setId(cursor.getInt(cursor.getColumnIndex("LECTURE_ID")));
                pdfInfo.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                pdfInfo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                pdfInfo.setFilePath(cursor.getString(cursor.getColumnIndex("DOWNLOAD_PATH")));
                pdfInfo.setPdfUrl(cursor.getString(cursor.getColumnIndex("DOWNLOAD_URL")));
                pdfInfo.setCanDownload(cursor.getInt(cursor.getColumnIndex("CAN_DOWNLOAD")));

                pdfInfoList.add(pdfInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return pdfInfoList;
    }
}
