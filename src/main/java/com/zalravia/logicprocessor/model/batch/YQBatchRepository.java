/*
 * Sends locally queued user activity to the server in batches: video likes and favourites, crash
 * logs, course ratings and progress, watch logs, exam and exercise answers, feedback, deletions
 * and ad exposures. Most methods follow one pattern: read the pending records from a local store,
 * skip the call when there is nothing to send, wrap the JSON in a request body with the session
 * token, send it through the shared ApiClient, and clear or mark the local records only in the
 * success callback. Records kept after a failure are read and sent again on a later call, except
 * where a method also clears on failure. A few methods hand the batch to another repository
 * instead of the local API service. The methods are independent of each other, and all of them
 * share one lazily created instance that reset discards.
 */
package com.zalravia.logicprocessor.model.batch;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQCenterDotRepository;
import com.zalravia.logicprocessor.model.course.YQFeedback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import com.zalravia.logicprocessor.model.mission.YQProgressInMap;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.TextSpanUtils;
import app.util.AppStateUtils;
import app.user.AppConfig;
import app.user.UserSession;
import app.download.playback.DownloadDatabase;
import app.cache.ErrorBookDao;
import app.cache.CourseDatabase;
import app.cache.CrashLogDao;
import app.cache.QuestionDao;
import app.cache.RoomCache;
import app.cache.EntryCache;
import app.cache.ExposureDao;
import app.cache.ErrorRecordDao;
import app.cache.ExamDao;
import app.cache.VideoBatchDao;
import app.cache.ExerciseAnswerStore;
import app.cache.ExposureAdCache;
import app.cache.VideoQualityFeedbackCache;
import app.cache.QuestionFavoriteDao;
import app.cache.AnswerRecordDao;
import app.cache.VideoRecordCache;
import app.cache.WatchLogStore;
import app.cache.QuestionDatabase;
import app.logging.interceptor.Logger;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQBatchRepository {
    /**
     * Shared instance: getInstance creates it on first use, and reset sets it back to null so the
     * next getInstance builds a new one with a fresh API service.
     */
    private static YQBatchRepository INSTANCE = null;
    /**
     * Endpoint proxy created once per instance by ApiClient; every direct upload in this class
     * goes through it.
     */
    private YQBatchApiService apiService;

    /**
     * Private so that instances come only from getInstance.
     */
    private YQBatchRepository() {
        apiService = ApiClient.getInstance().createService(YQBatchApiService.class);
    }

    /**
     * Returns the cached instance, constructing it on the first call or on the first call after
     * reset.
     */
    public static YQBatchRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQBatchRepository();
        }
        return INSTANCE;
    }

    /**
     * 提交广告观看
     */
    public void adTrackExposure() {

        // A null result means the exposure store has nothing to offer, so no upload is attempted.
        JSONArray records = ExposureDao.getInstance().queryExposures();
        if (records == null) {
            return;
        }
        // Sends only once enough records have built up; with a configured count of 10 and 7 stored
        // records nothing happens and the records wait for later calls. On success only the
        // current user's exposure records are cleared.
        if (records.length() >= AppConfig.getInstance().getSubmitAdsExposureCount()) {
            YQCenterDotRepository.getInstance().send(records, success -> ExposureDao.getInstance().clearCurrentUser());
        }
    }

    /**
     * 视频课程批量操作接口（收藏）
     */
    public void addCollectVideoRecord(final boolean isCollect) {

        // 收藏
        JSONObject collectJson = VideoRecordCache.getInstance().getCollectRecordsJson(isCollect);
        // The flag selects which pending set is read, so favourite and unfavourite actions go out
        // as separate batches and one call handles only one of them.
        if (collectJson != null) {
            JSONArray videoIds = collectJson.optJSONArray("video_ids");
            // A missing or empty video_ids array means there is nothing to report, so no request
            // is made.
            if (videoIds != null && videoIds.length() > 0) {
                RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(collectJson, UserSession.getInstance().getToken());
                // The same flag chooses the add or cancel endpoint here and, in the callback,
                // which set of records is deleted, so a success never touches the other
                // direction's pending records.
                ApiClient.getInstance().subscribeWith(isCollect ? apiService.videoAddCollectVideo(body) : apiService.videoCancelCollectVideo(body), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        // 清空本次已提交的记录
                        VideoRecordCache.getInstance().deleteCollectRecords(isCollect);
                    }

                    // The records stay cached after a failure, so the next call with the same flag
                    // sends them again.
                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }
        }

    }

    /**
     * 视频课程批量操作接口（点赞）
     */
    public void addLikeVideoRecord(final boolean isLike) {
        // 点赞
        JSONObject likeJson = VideoRecordCache.getInstance().getLikeRecordsJson(isLike);
        // Same flow as the favourite upload: the flag picks both the pending like or unlike set
        // and the endpoint, and only that set is deleted on success.
        if (likeJson != null) {
            JSONArray videoIds = likeJson.optJSONArray("video_ids");
            if (videoIds != null && videoIds.length() > 0) {
                RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(likeJson, UserSession.getInstance().getToken());
                ApiClient.getInstance().subscribeWith(isLike ? apiService.videoAddLikeVideo(body) : apiService.videoCancelLikeVideo(body), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        // 清空本次已提交的记录
                        VideoRecordCache.getInstance().deleteLikeRecords(isLike);
                    }

                    // Failed like uploads keep their records for the next attempt.
                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }
        }
    }

    /**
     * 通用崩溃信息上报接口
     */
    public void commonCrashLog() {
        // A null result means no crash logs are stored, so the method returns before building a
        // request.
        JSONObject logs = CrashLogDao.getInstance().loadCrashLogs();
        if (logs == null) {
            return;
        }

        // Only a non-empty logs array is sent; the whole loaded object, not just the array,
        // becomes the request body.
        JSONArray logsArray = logs.optJSONArray("logs");
        if (logsArray != null && logsArray.length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(logs, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.commonCrashLog(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 清空已提交的日志
                    CrashLogDao.getInstance().clearCrashLogs();
                }

                // On failure the logs stay stored and are sent with the next report.
                @Override
                public void onFailure(ApiError error) {
                }
            });
        }

    }

    /**
     * 课程批量评分 (user_comments)
     */
    public void courseBatchRateClassroom() {
        // Returns early when the pending object, its user_comments array or the array's contents
        // are missing, so an empty rating batch never reaches the server.
        JSONObject allPendingComments = new RoomCache().getPendingCourseRates();
        if (allPendingComments == null || allPendingComments.optJSONArray("user_comments") == null || allPendingComments.optJSONArray("user_comments").length() <= 0) {
            return;
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(allPendingComments, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseBatchRateClassroom(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                // 清空已提交的评分
                RoomCache roomCache = new RoomCache();
                // A new RoomCache is created inside the callback instead of reusing the one
                // created before the request.
                roomCache.clearPendingCourseRates();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    public void courseContentFeedback() {
        // Content feedback entries are wrapped under a content_feedback key before sending; an
        // empty array sends nothing.
        JSONArray jsonArray = DownloadDatabase.getVideoFeedJson();
        if (jsonArray.length() > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("content_feedback", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.courseContentFeedback(body), new YQBaseObserver<YQFeedback>() {

                // Stored feedback is cleared only once the server has answered with a feedback
                // model.
                @Override
                public void onSuccess(YQFeedback model) {
                    // 清空已提交的反馈
                    DownloadDatabase.clearVideoFeed();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });

        }
    }

    /**
     * 记录课程详情中用户对于视频清晰度的情况
     */

    public void courseDetailWatchLog() {
        JSONObject json = new JSONObject();
        try {
            // Clarity reports are read from the batch_ads array and resent under a logs key in a
            // new object.
            JSONObject clarityJson = VideoQualityFeedbackCache.getInstance().getBatchJson();
            if (clarityJson != null) {
                JSONArray clarityArray = clarityJson.optJSONArray("batch_ads");
                // Besides needing entries, the first element must be non-null before anything is
                // sent.
                if (clarityArray.length() > 0 && clarityArray.opt(0) != null) {
                    json.put("logs", clarityArray);

                    RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
                    ApiClient.getInstance().subscribeWith(apiService.courseDetailWatchLog(body), new YQBaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // 清空已提交的清晰度反馈情况
                            VideoQualityFeedbackCache.getInstance().clear();
                        }

                        // A failed clarity upload leaves the cache untouched for a later retry.
                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends pending exam results held under a batch key; a null object skips the request.
     */
    public void examSubmit() {
        ExamDao dao = new ExamDao();
        JSONObject results = dao.loadPendingResults();
        if (results != null && results.optJSONArray("batch").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(results, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.examSubmit(body), new YQBaseObserver<ResponseBody>() {
                // Results are marked as uploaded rather than deleted, through a new ExamDao
                // instance.
                @Override
                public void onSuccess(ResponseBody model) {
                    // 标记所有为已上传
                    new ExamDao().markResultsUploaded();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 视频日志
     */
    public void lessonWatchLog() {
        // Collects lesson watch logs of type 0; type 1 is handled by lessonWatchTime with the same
        // steps.
        JSONObject logs = WatchLogStore.getInstance().collectLessonWatchLogs(0);
        if (logs != null && logs.optJSONArray("logs") != null && logs.optJSONArray("logs").length() != 0) {
            String batchPayload = logs.toString();
            // The MD5 of the serialized payload guards against duplicates: when
            // addUniqueRequestLog does not accept this hash as new, the same payload is not sent
            // again and the method returns without touching the store.
            String md5 = TextSpanUtils.getInstance().md5(batchPayload);
            if (!AppStateUtils.getInstance().addUniqueRequestLog(md5)) {
                return;
            }

            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(logs, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.lessonWatchLog(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 删除已上传的日志
                    WatchLogStore.getInstance().deleteUploadedLessonLogs(0);
                }

                // Resetting the pending state lets the same logs be collected again on the next
                // call instead of staying stuck after a failed upload.
                @Override
                public void onFailure(ApiError error) {
                    // 把之前已获取的日志数据状态重置
                    WatchLogStore.getInstance().resetLessonLogsPending(0);
                }
            });
        } else {
            // With nothing to send, deleteUploadedLessonLogs still runs for type 0.
            WatchLogStore.getInstance().deleteUploadedLessonLogs(0);
        }
    }

    /**
     * Identical to lessonWatchLog except that it works on log type 1; both send to the same
     * lessonWatchLog endpoint and share the same duplicate-hash check.
     */
    public void lessonWatchTime() {
        JSONObject logs = WatchLogStore.getInstance().collectLessonWatchLogs(1);
        if (logs != null && logs.optJSONArray("logs") != null && logs.optJSONArray("logs").length() != 0) {
            String batchPayload = logs.toString();
            String md5 = TextSpanUtils.getInstance().md5(batchPayload);
            if (!AppStateUtils.getInstance().addUniqueRequestLog(md5)) {
                return;
            }

            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(logs, UserSession.getInstance().getToken());
            // Type 1 logs also go through the lessonWatchLog endpoint; the type affects only which
            // local records are collected, deleted or reset.
            ApiClient.getInstance().subscribeWith(apiService.lessonWatchLog(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 删除已上传的日志
                    WatchLogStore.getInstance().deleteUploadedLessonLogs(1);
                }

                // Resets type 1 logs to their collectable state so they are retried.
                @Override
                public void onFailure(ApiError error) {
                    // 把之前已获取的日志数据状态重置
                    WatchLogStore.getInstance().resetLessonLogsPending(1);
                }
            });
        } else {
            WatchLogStore.getInstance().deleteUploadedLessonLogs(1);
        }
    }

    /**
     * 地图使用回传接口
     */
    public void mapUsed() {
        // Reports used map ids held under map_ids; success clears the sync flags so the same maps
        // are not reported twice.
        JSONObject mapIdsJson = QuestionDatabase.getInstance().getSyncMapIdsJson();
        if (mapIdsJson != null && mapIdsJson.optJSONArray("map_ids").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(mapIdsJson, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapUsed(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    QuestionDatabase.getInstance().resetSyncFlags();
                }

                // Flags remain set after a failure, so the maps are reported again later.
                @Override
                public void onFailure(ApiError error) {

                }
            });
        }
    }

    public void parseFeedbackExposure() {
        // Delegates to the map function repository with fixed arguments; both callbacks ignore the
        // outcome, so nothing here depends on the result.
        Injection.provideMapFunctionRepository().parseFeedbackExposure(Integer.MAX_VALUE, 0, 0, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                // no op
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * 提交广告曝光
     */
    public void processAdExposure() {
        // Builds the request from the cached ads: each ad becomes an object with ad_id and
        // ad_version inside a batch_ads array.
        JSONObject body = new JSONObject();
        JSONArray adsArray = new JSONArray();

        try {
            List<YQAd> ads = ExposureAdCache.getInstance().getAll();
            // Uses the same configured threshold as adTrackExposure; with a threshold of 5,
            // exactly 5 cached ads are enough because the check is greater-or-equal.
            if (ads != null && ads.size() >= AppConfig.getInstance().getSubmitAdsExposureCount()) {
                for (YQAd ad : ads) {
                    JSONObject adJson = new JSONObject();
                    adJson.put("ad_id", ad.getId());
                    adJson.put("ad_version", ad.getVersion());
                    adsArray.put(adJson);
                }
                body.put("batch_ads", adsArray);

                RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
                // Clearing the cache on success keeps the same ads from being counted toward the
                // next batch.
                ApiClient.getInstance().subscribeWith(apiService.adExposure(requestBody), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // 数据清空，标记已使用
                        ExposureAdCache.getInstance().clear();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交题目解析反馈
     */
    public void questionParseFeedback() {
        try {
            // Question parse feedback is wrapped under parse_feedback; an empty array skips the
            // request.
            JSONArray jsonArray = QuestionDatabase.getInstance().getFeedJson();
            if (jsonArray.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("parse_feedback", jsonArray);

                RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
                // The stored feedback is cleared only after a successful response.
                ApiClient.getInstance().subscribeWith(apiService.questionParseFeedback(body), new YQBaseObserver<ResponseBody>(){

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // 清空已上传的反馈信息
                        QuestionDatabase.getInstance().clearQuestionFeed();
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空实例方法
     */
    public void reset() {
        // Only discards the shared reference; callers still holding the old instance can keep
        // using it, and the next getInstance creates a new one.
        INSTANCE = null;
    }

    /**
     * 同步用户闯关记录
     */
    public void sceneSubmit() {
        // Returns early only when an array was returned and it is empty.
        JSONArray botArray = ErrorRecordDao.getInstance().fetchRecords();
        if (botArray != null && botArray.length() <= 0) {
            return;
        }

        JSONObject batchJson = new JSONObject();
        try {
            batchJson.put("batch", botArray);
            // Sent through the scene repository instead of the local API service, with the records
            // under a batch key.
            YQQuestionSceneRepository.getInstance().userSceneSubmit(batchJson, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    ErrorRecordDao.getInstance().clearRecords();
                }

                // Clearing on failure as well means a rejected batch is dropped, not retried.
                @Override
                public void onFailure(ApiError error) {
                    // 无论成功失败都清空记录
                    ErrorRecordDao.getInstance().clearRecords();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置置顶课程
     */
    public void setCourseTop() {
        // The top_courses key is added before the size check, but only a non-empty array leads to
        // a request.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray topCourses = CourseDatabase.getInstance().getSetTopCoursesJson();
            if (topCourses != null) {
                jsonObject.put("top_courses", topCourses);

                if (topCourses.length() > 0) {
                    RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
                    // Only pending top settings are cleared on success; on failure they remain for
                    // the next call.
                    ApiClient.getInstance().subscribeWith(apiService.userSetTopCourse(body), new YQBaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // 清空已上传的置顶课程即可
                            CourseDatabase.getInstance().clearPendingSetTop();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量反馈 教材卡片
     */
    public void textBookFeedback() {

        try {
            // Textbook card feedback is sent under textbook_feedback when at least one entry
            // exists.
            JSONArray jsonArray = QuestionDatabase.getInstance().getMaterialCardFeeds();
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("textbook_feedback", jsonArray);

                RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
                ApiClient.getInstance().subscribeWith(apiService.textBookFeedback(body), new YQBaseObserver<ResponseBody>(){

                    // Clears the stored card feedback once the server accepts it.
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // 清空记录
                        QuestionDatabase.getInstance().clearMaterialCardFeeds();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除课程
     */
    public void userDeleteCourse() {
        // Sends pending course deletions held under course_ids; success clears the queue of
        // pending deletes.
        JSONObject batchJson = CourseDatabase.getInstance().getPendingDeleteJson();
        if (batchJson != null && batchJson.optJSONArray("course_ids").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(batchJson, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userDeleteCourse(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 数据已上传，清空缓存的数据
                    CourseDatabase.getInstance().clearPendingDeletes();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 通知接口，上传错题本删除记录
     */
    public void userDeleteError() {
        // Sends error book deletion records held under error_logs.
        JSONObject errorLogs = new ErrorBookDao().getErrorLogs();
        if (errorLogs != null && errorLogs.optJSONArray("error_logs").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(errorLogs, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userDeleteError(body), new YQBaseObserver<ResponseBody>() {
                // On success the resolved questions are cleared through a new ErrorBookDao
                // instance.
                @Override
                public void onSuccess(ResponseBody model) {
                    // 上传完毕，移除已标记删除的状态
                    new ErrorBookDao().clearResolvedQuestions();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 练习答题批量回传
     */
    public void userExercise() {
        // Uploads stored practice answers held under batch; success clears the pending records.
        JSONObject batch = new ExerciseAnswerStore().getPendingBatchJson();
        if (batch != null && batch.optJSONArray("batch").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(batch, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userExercise(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 清空已上传的记录
                    new ExerciseAnswerStore().clearPendingRecords();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * Unlike userExercise, sends a batch supplied by the caller and reports the result to its
     * callback without touching any local store. When the data is null or its batch array is
     * empty, no request is made and neither callback method is called.
     */
    public void userExerciseSingle(JSONObject pendingExerciseData, YQMapPracticeDataSource.SetUserExerciseCallback callback) {
        if (pendingExerciseData != null && pendingExerciseData.optJSONArray("batch").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(pendingExerciseData, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userExercise(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    callback.onSetUserExerciseLoaded();
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * 批量回传
     */
    public void userInterviewLookAnalysis() {
        // Sends the pending answer records under batch; success resets the status of all records
        // instead of deleting them.
        AnswerRecordDao dao = new AnswerRecordDao();
        JSONObject batch = dao.getPendingBatch();
        if (batch != null && batch.optJSONArray("batch").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(batch, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userInterviewLookAnalysis(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 重置已提交记录的状态
                    new AnswerRecordDao().resetAllStatus();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 练习提交
     */
    public void userRandomPracticeSubmit() {
        // Sends random practice submissions held under batch and clears them after a successful
        // response.
        QuestionDao questionDao = QuestionDao.getInstance();
        JSONObject batch = questionDao.getRandomSubmitBatch();
        if (batch != null && batch.optJSONArray("batch").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(batch, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userRandomPracticeSubmit(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    QuestionDao.getInstance().clearRandomSubmits();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 上报用户答案，获取最新的过关进度
     */
    public void userSubmit() {

        // Sends pending answer logs, then replaces local level progress with what the server
        // returns.
        QuestionDao questionDao = QuestionDao.getInstance();
        JSONObject batch = questionDao.getPendingSubmitLog();
        if (batch != null && batch.optJSONArray("logs").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(batch, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userSubmit(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    // 解析返回的进度数据，并替换本地的数据
                    try {
                        // The response body is read once as a string and parsed into JSON.
                        String bodyString = responseBody.string();
                        JSONObject responseJson = new JSONObject(bodyString);
                        JSONArray mapArray = responseJson.optJSONArray("maps");
                        // For each returned map that also exists in the user's local map list, the
                        // progress is replaced, level data rebuilt from it and the result cached;
                        // maps unknown locally are skipped.
                        for (int i = 0; i < mapArray.length(); i++) {
                            JSONObject mapJson = mapArray.optJSONObject(i);
                            int mapId = mapJson.optInt("map_id");
                            YQMap map = YQUserMaps.getInstance().getMapById(mapId);
                            if (map != null) {
                                map.setProgress(YQGsonUtils.fromJson(mapJson.optJSONObject("progress"), YQProgressInMap.class));
                                map.populateProgressLevelData();

                                // 将这些信息一并保存成缓存
                                QuestionDatabase.getInstance().updateLevelStats(map);
                            }
                        }
                        // 成功后，清空提交记录
                        QuestionDao.getInstance().clearPendingSubmits();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 查询提交状态
     */
    public void userSubmitStatus() {
        // A submit id of zero or less means there is no stored level submission to check, so
        // nothing is delegated.
        int submitId = MissionSession.getInstance().getLevelSubmitId();
        if (submitId <= 0) {
            return;
        }

        Injection.provideMapLevelRepository().userSubmitStatus(submitId);
    }

    /**
     * 上报课程进度
     */
    public void userUpdateCourseProgress2() {
        // Sends stored course playback progress held under batch; success clears the pending room
        // data.
        RoomCache roomCache = new RoomCache();
        JSONObject pendingBatch = roomCache.getPendingBatch();

        if (pendingBatch != null && pendingBatch.optJSONArray("batch").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(pendingBatch, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userUpdateCourseProgress2(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 清空已提交的暂存课程播放数据
                    new RoomCache().clearPendingRoomData();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 题目收藏或取消收藏
     */
    public void userUpdateEntries() {
        // Sends pending question favourite statuses held under user_entries.
        JSONObject pendingEntries = EntryCache.getInstance().getPendingStatuses();
        if (pendingEntries != null && pendingEntries.optJSONArray("user_entries").length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(pendingEntries, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userUpdateEntries(body), new YQBaseObserver<ResponseBody>() {
                // On success the pending statuses are cleared; a failure keeps them for later.
                @Override
                public void onSuccess(ResponseBody model) {
                    // 清空已提交的数据
                    EntryCache.getInstance().clearPendingStatus();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 收藏题状态上报
     */
    public void userUpdateFavoriteScene() {
        // Exports pending favourite changes; a null export ends the method without a request.
        QuestionFavoriteDao favoriteDao = new QuestionFavoriteDao();
        JSONObject batchJson = favoriteDao.exportPendingFavorites();
        if (batchJson == null) {
            return;
        }
        JSONArray favorites = batchJson.optJSONArray("favorites");
        // 需要上传的批次不为空时上传
        if (favorites != null && favorites.length() > 0) {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(batchJson, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userUpdateFavoriteScene(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    // 清除已取消收藏的数据
                    new QuestionFavoriteDao().purgeUnfavorited();
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * 视频状态上报(视频批量提交）
     */
    public void videoActiveLog() {
        // Returns only when a list was returned and it is empty; otherwise the batch goes to the
        // repository.
        ArrayList<YQBatchBean> batch = VideoBatchDao.getInstance().queryBatches();

        if (batch!= null && batch.isEmpty()) {
            return;
        }
        Logger.logInfo("eeeeeeeee");

        YQBelvaBexRepository.getInstance().videoActiveLog(batch, new YQIBelvaBexCallback<ResponseBody>() {
            // Batches are cleared on both success and failure, so a failed upload is not retried.
            @Override
            public void onSuccess(ResponseBody responseBody) {
                VideoBatchDao.getInstance().clearBatches(); //用户动作收集器删除
            }

            @Override
            public void onFailure(ApiError error) {
                VideoBatchDao.getInstance().clearBatches();//用户动作收集器删除
            }
        });
    }

    /**
     * 解析状态上报
     */
    public void videoParseActiveLog() {
        // Same flow as videoActiveLog for the feedback batches, sent through the map function
        // repository and cleared whatever the result.
        ArrayList<YQBatchBean> batch = VideoBatchDao.getInstance().queryFeedbackBatches();
        if (batch!= null && batch.isEmpty()) {
            return;
        }
        Injection.provideMapFunctionRepository().questionVideoParseFeedback(batch, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                VideoBatchDao.getInstance().clearFeedbackBatches(); //清除解析状态集
            }

            @Override
            public void onFailure(ApiError error) {
                VideoBatchDao.getInstance().clearFeedbackBatches();
            }
        });

    }

    /**
     * 视频观看时长
     */
    public void videoWatchLog() {
        // Uploads watch time for sources 1, 2 and 3 as three separate requests; each source is
        // read, sent and cleared on its own.
        videoWatchLogEach(1);
        videoWatchLogEach(2);
        videoWatchLogEach(3);
    }

    public void videoWatchLogEach(final int logSource) {
        // When a source has no logs, its store is cleared and no request is made.
        JSONObject result = WatchLogStore.getInstance().getVideoWatchLogs(logSource);
        if (result == null || result.optJSONArray("logs") == null || result.optJSONArray("logs").length() == 0) {
            WatchLogStore.getInstance().clearVideoWatchLog(logSource);
            return;
        }

        JSONArray pendingLogs = result.optJSONArray("logs");

        if (pendingLogs != null && pendingLogs.length() > 0) {
            Logger.logInfo("WatchLog机制：打开APP，本地有时长===>获取上传数据getPendingVideoWatchLog()===>"+ result);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(result, UserSession.getInstance().getToken());
            // Only the source that was uploaded is cleared on success; after a failure its logs
            // stay for the next call.
            ApiClient.getInstance().subscribeWith(apiService.videoWatchLog(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    Logger.logInfo("WatchLog机制：打开APP，本地有时长===>上传成功：videoWatchLog()");
                    WatchLogStore.getInstance().clearVideoWatchLog(logSource);
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }


    }

}
