/*
 * Routes course data requests to a remote or a local data source, checking network availability on
 * each call, and adds caching and cleanup around the results. Online course fetches store lessons,
 * homeworks and a slimmed course record in CourseDatabase before answering. Online message fetches
 * set read state from MessageStore and prune or save the stored messages. A deletion first asks
 * the chosen source to delete, then runs DeleteCourseTask in the background to relink downloads
 * and remove course files, and only then clears database rows and reports back.
 * courseStoreCourseList and setCourseTop call the course API directly, and a single shared
 * instance is created by getInstance and dropped by reset.
 */
package com.zalravia.logicprocessor.model.course.repository;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQLocalDataSourceHelper;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseApiService;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.user.UserSession;
import app.download.playback.BasePlayer;
import app.download.playback.PlayerFactory;
import app.chat.model.DownloadItem;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.cache.MessageStore;
import app.download.PdfDownloadHelper;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class YQCourseRepository implements YQCourseDataSource {

    /**
     * Shared instance. It is null until the first getInstance call and again after reset().
     */
    private static YQCourseRepository INSTANCE = null;

    private final YQCourseDataSource mRemoteDataSource;

    private final YQCourseDataSource mLocalDataSource;

    /**
     * Built once per repository from the ApiClient singleton. Only the two direct API methods use
     * it, bypassing both data sources.
     */
    private YQCourseApiService apiService = ApiClient.getInstance().createService(YQCourseApiService.class);

    /**
     * Written by getCourseQuery's online path. DeleteCourseTask is static, so it fetches
     * CourseDatabase.getInstance() itself instead of using this field.
     */
    private CourseDatabase courseDAO;

    /**
     * 私有化构造函数，避免其他类初始化
     *
     * @param yqCourseRemoteDataSource 远程数据源
     * @param yqCourseLocalDataSource  本地数据源
     */
    private YQCourseRepository(YQCourseDataSource yqCourseRemoteDataSource, YQCourseDataSource yqCourseLocalDataSource) {
        mRemoteDataSource = yqCourseRemoteDataSource;
        mLocalDataSource = yqCourseLocalDataSource;
        courseDAO = CourseDatabase.getInstance();
    }

    /**
     * This method is static, so others class can call it
     *
     * @return YQCourseRepository
     */
    public static YQCourseRepository getInstance(YQCourseDataSource yqCourseRemoteDataSource, YQCourseDataSource yqCourseLocalDataSource) {
        // Only the first call's data sources are kept. Later calls return the existing instance
        // and ignore their arguments until reset() clears it.
        if (INSTANCE == null) {
            INSTANCE = new YQCourseRepository(yqCourseRemoteDataSource, yqCourseLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Posts exam, test type and category ids as a JSON body with the session token. There is no
     * offline fallback, and the parsed list or the error is forwarded unchanged.
     */
    public void courseStoreCourseList(String exam,String testType,JSONArray categoryIds,final YQICourseCallback<YQCourseListModel> courseCallback){
        JSONObject object = new JSONObject();
        try {
            object.put("exam",exam);
            object.put("test_type",testType);
            object.put("category_ids",categoryIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseStoreCourseList(requestBody), new YQBaseObserver<YQCourseListModel>() {
            @Override
            public void onSuccess(YQCourseListModel courseListModel) {
                courseCallback.onSuccess(courseListModel);
            }

            @Override
            public void onFailure(ApiError error) {
                courseCallback.onFailure(error);
            }
        });
    }

    /**
     * Network state is read on every call, so one repository switches sources as connectivity
     * changes. Offline results reach the caller unmodified.
     */
    @Override
    public void userCourses(final YQICourseCallback<YQUserCoursesModel> courseCallback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mRemoteDataSource.userCourses(new YQICourseCallback<YQUserCoursesModel>() {
                @Override
                public void onSuccess(YQUserCoursesModel courseModel) {
                    // Only remote results get this adjustment before reaching the caller.
                    courseModel.changeCourseDeleteStatus();
                    courseCallback.onSuccess(courseModel);
                }

                @Override
                public void onFailure(ApiError error) {
                    courseCallback.onFailure(error);
                }
            });
        } else {
            mLocalDataSource.userCourses(courseCallback);
        }
    }

    /**
     * Both branches end the same way: a source success triggers the download cleanup, while a
     * source failure goes straight to the caller and leaves local files alone.
     */
    @Override
    public void deleteCourse(final int courseId, final YQResponseCallback callback) {

        if (NetworkHelper.isNetworkAvailable()) {
            mRemoteDataSource.deleteCourse(courseId, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    // The caller is told of success only after the download cleanup finishes.
                    deleteDownloadVideos(courseId, callback);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });

        } else {

            mLocalDataSource.deleteCourse(courseId, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    deleteDownloadVideos(courseId, callback);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });

        }
    }

    /**
     * 删除下载视频
     */
    private void deleteDownloadVideos(int courseId, YQResponseCallback callback) {
        // An AsyncTask runs only once, so a new task is built for each deletion.
        new DeleteCourseTask(courseId, callback).execute();
    }

    /**
     * Static, so it holds no reference to the repository. It carries its own course id and
     * callback through the background run.
     */
    public static class DeleteCourseTask extends AsyncTask<List<DownloadItem>, Void, Boolean> {
        public int courseId;

        public YQResponseCallback callback;
        public BasePlayer videoDownload;
        public BasePlayer polyvVideoDownload;

        public DeleteCourseTask(int courseId, YQResponseCallback callback) {
            this.courseId = courseId;
            this.callback = callback;
            videoDownload = new PlayerFactory().createVideoDownload("");
            polyvVideoDownload = new PlayerFactory().createPolyvDownload(null);
        }

        /**
         * Runs off the main thread. It builds a lookup of downloads keyed by download key. For
         * each cached room of the course, it matches the room's live id against that lookup and
         * the second download map, and rewrites room ids on matches. Any exception stops the
         * remaining work and yields false.
         */
        @SafeVarargs
        @Override
        public final Boolean doInBackground(List<DownloadItem>... lists) {
            try{
                List<DownloadItem> courseDownloads = videoDownload.getAllDownloads();
                HashMap<String,DownloadItem> downloadItemMap = new HashMap<>();
                Map<String,DownloadItem> polyvDownloadMap = polyvVideoDownload.getDownloadMap();
                // When two downloads share a key, the later one in the list wins. Example: a room
                // with id 42 whose live id equals a download's key leads to updateRoomId(key, 42).
                for (DownloadItem item:courseDownloads){
                    downloadItemMap.put(item.getDownloadKey(),item);
                }
                List<YQRoom> rooms = new RoomCache().getRoomsByCourse(courseId);
                for (YQRoom room:rooms){
                    DownloadItem item = downloadItemMap.get(room.getLiveId());
                    if (null!=item){
                        videoDownload.updateRoomId(item.getDownloadKey(),room.getId());
                    }

                    DownloadItem polyvDownload = polyvDownloadMap.get(room.getLiveId());
                    if (polyvDownload != null){
                        if (TextUtils.isEmpty(polyvDownload.getDownloadId())) {
                            polyvVideoDownload.updatePolyvRoomId(polyvDownload.getDownloadId(),polyvDownload.getDownloadKey(),room.getId());
                        }
                    }

                }
                // Reached only if every room update finished without throwing. A throw here also
                // turns the whole task into false.
                new PdfDownloadHelper().removeCourseFiles(courseId);
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        /**
         * Runs on the main thread after doInBackground. Course and course log rows are removed
         * only when the file work succeeded. After a failure the course stays in CourseDatabase
         * and the caller gets an ApiError built with no arguments.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                CourseDatabase.getInstance().deleteCourse(courseId);
                CourseDatabase.getInstance().deleteCourseLog(courseId);
                callback.onSuccess();
            } else {
                callback.onFailure(new ApiError());
            }
        }
    }

    /**
     * Online, the fetched course is cached through YQLocalDataSourceHelper.executeWrite before the
     * caller hears back. Offline, the local source answers directly and nothing is written back.
     */
    @Override
    public void getCourseQuery(final int courseId, boolean isFromUpperPush,final YQICourseCallback<YQMyCourseQuery> callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mRemoteDataSource.getCourseQuery(courseId, isFromUpperPush,new YQICourseCallback<YQMyCourseQuery>() {
                @Override
                public void onSuccess(final YQMyCourseQuery courseQuery) {

                    try {
                        // The course is serialised into a separate JSON copy before the write
                        // runs. Stripping fields later changes only the copy, so the courseQuery
                        // handed to the caller keeps its lessons and homeworks.
                        JSONObject courseJsonObj = new JSONObject(YQGsonUtils.toJson(courseQuery));
                        YQLessonsDataModel lessonModels = courseQuery.getLessonsDataModel();

                        // Lessons and homeworks are saved separately, and then the copy without
                        // them is upserted as the course record.
                        YQLocalDataSourceHelper.getInstance().executeWrite(() -> {
                            courseDAO.saveLessons(lessonModels.getAllLessons(false), courseQuery.getCourseData().getId());
                            courseDAO.saveHomeworks(lessonModels.getGroupedHomeworks());
                            // lessons sits inside course_data, while homeworks is a top-level key
                            // that may be absent, hence the has check.
                            courseJsonObj.optJSONObject("course_data").remove("lessons");
                            if (courseJsonObj.has("homeworks")) {
                                courseJsonObj.remove("homeworks");
                            }
                            courseDAO.upsertCourse(YQGsonUtils.fromJson(courseJsonObj, YQMyCourseQuery.class));
                        }, new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            // A cache write failure is not reported. The caller still receives the
                            // freshly fetched course, exactly as on completion.
                            @Override
                            public void onError(Throwable e) {
                                callback.onSuccess(courseQuery);
                            }

                            @Override
                            public void onComplete() {
                                callback.onSuccess(courseQuery);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });

        } else {
            mLocalDataSource.getCourseQuery(courseId,isFromUpperPush, callback);
        }
    }

    /**
     * Unlike the four-argument variant, results pass through with no read marking or storage on
     * either path.
     */
    @Override
    public void getCourseMessage(final int courseId, final long cursor, final YQICourseCallback<YQCourseMessageModel> callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // The remote call asks for the cursor that was passed, as the offline path does.
            mRemoteDataSource.getCourseMessage(courseId, cursor, new YQICourseCallback<YQCourseMessageModel>() {
                @Override
                public void onSuccess(YQCourseMessageModel messageModel) {
                    callback.onSuccess(messageModel);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            mLocalDataSource.getCourseMessage(courseId, cursor, callback);
        }
    }

    /**
     * Online, the request starts at cursor 0 whenever isNewest is set. Results are then marked
     * read or unread and synced into MessageStore according to isNewest and the caller's cursor.
     */
    @Override
    public void getCourseMessage(final int courseId, final long cursor, final boolean isNewest, final YQICourseCallback<YQCourseMessageModel> callback) {
        if (NetworkHelper.isNetworkAvailable()) {

            // 获取到数据后，设置是否已读
            YQICourseCallback<YQCourseMessageModel> messageCallback = new YQICourseCallback<YQCourseMessageModel>() {
                @Override
                public void onSuccess(YQCourseMessageModel messageModel) {
                    // Set before the empty check, so even an empty page carries its course id.
                    messageModel.setCourseId(courseId);
                    // An empty or missing page is returned as is, leaving stored messages
                    // untouched.
                    if (messageModel.getMessages() == null || messageModel.getMessages().isEmpty()) {
                        callback.onSuccess(messageModel);
                        return;
                    }
                    for (YQCourseMessageModel.Messages message : messageModel.getMessages()) {
                        if (isNewest) {
                            // Read ids are fetched again for each message. When none are stored,
                            // the message is marked unread.
                            List<Integer> readMessageIds = new MessageStore().getReadMessageIds(courseId);
                            if (null == readMessageIds || readMessageIds.isEmpty()) {
                                message.setIsRead(false);
                                continue;
                            }
                            if (readMessageIds.contains(message.getId())) {
                                message.setIsRead(true);
                            } else {
                                message.setIsRead(false);
                            }
                        } else {
                            message.setIsRead(false);
                        }
                    }

                    // This checks the caller's cursor, not the 0 sent upstream. Cursor 0 means a
                    // first page, so stored messages of the course that are absent from this page
                    // are deleted.
                    if (cursor == 0) {
                        new MessageStore().deleteCourseMessagesExcept(courseId, messageModel.getMessages());
                    }

                    // Cases: isNewest true with cursor 0 prunes then saves; isNewest true with
                    // cursor 5 only saves; isNewest false with cursor 5 only saves; isNewest false
                    // with cursor 0 prunes and saves nothing.
                    if (isNewest || cursor != 0) {
                        new MessageStore().saveCourseMessages(messageModel.getMessages(), courseId);
                    }
                    callback.onSuccess(messageModel);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            };

            // isNewest forces the request to start at cursor 0 whatever cursor was passed.
            mRemoteDataSource.getCourseMessage(courseId, isNewest ? 0 : cursor, isNewest, messageCallback);
        } else {
            // Offline results skip read marking and storage, and reach the caller as the local
            // source returns them.
            mLocalDataSource.getCourseMessage(courseId, cursor, isNewest, callback);
        }
    }

    /**
     * 重置单例
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * Sends a one-entry top_courses array to the API. is_top is derived from topTime: 0 gives
     * is_top 0, while 123 gives is_top 1 with set_top_time 123. The response body is ignored, and
     * only success or the error reaches the callback.
     */
    public void setCourseTop(int courseId, long topTime, final YQResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        JSONObject parameterObject = new JSONObject();
        JSONArray parameterArray = new JSONArray();
        try {
            jsonObject.put("course_id", courseId);
            jsonObject.put("set_top_time", topTime);
            jsonObject.put("is_top", topTime == 0 ? 0 : 1);
            parameterArray.put(jsonObject);
            parameterObject.put("top_courses", parameterArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(parameterObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSetTopCourse(requestBody), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }
}
