/*
 * Wraps the learning module's server calls. Each public method builds a JSON object from its
 * arguments and turns it, with the current session token, into a request body through ApiClient.
 * It then subscribes to the matching YQBelvaBexApiService call and passes the result or ApiError
 * to a callback supplied by the caller, so results arrive after the method returns. Some methods
 * check NetworkHelper first: when offline they answer from the video-group or tab caches, or they
 * store the user's collect or like choice in VideoRecordCache instead of sending it. Watch logs
 * are read from WatchLogStore, uploaded, and cleared only after a successful upload. One shared
 * instance is kept in a static field until reset() drops it.
 */
package com.zalravia.logicprocessor.model.belvabex.repository;

import android.os.Handler;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.community.YQUserClockStatisticsBean;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQCommunityDetailBean;
import com.zalravia.logicprocessor.model.belvabex.YQLightDetailsInfoBean;
import com.zalravia.logicprocessor.model.belvabex.answer.YQProblemInfoBean;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeTabListModule;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeVideoListModule;
import com.zalravia.logicprocessor.model.belvabex.api.YQBelvaBexApiService;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.AppStateUtils;
import app.user.UserSession;
import app.cache.VideoGroupCache;
import app.cache.TabsCache;
import app.cache.VideoRecordCache;
import app.cache.WatchLogStore;
import app.logging.interceptor.Logger;
import app.core2.ApiClient;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*轻学习模块接口请求获取数据*/
public class YQBelvaBexRepository {
    /**
     * Created once in the constructor, and every request method sends its call through this
     * service.
     */
    private YQBelvaBexApiService apiService;
    /**
     * Filled on the first getInstance() call and set back to null by reset().
     */
    private static YQBelvaBexRepository INSTANCE;

    /**
     * Private, so the only way to get an instance is through getInstance().
     */
    private YQBelvaBexRepository() {
        apiService = ApiClient.getInstance().createService(YQBelvaBexApiService.class);
    }

    /**
     * Builds the instance when the field is null, otherwise returns the existing one. After
     * reset(), the next call builds a new instance with a new service.
     */
    public static YQBelvaBexRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQBelvaBexRepository();
        }
        return INSTANCE;
    }

    /*打卡统计*/
    public void clockStatistics(final YQIBelvaBexCallback<YQUserClockStatisticsBean> learnCallback) {
        // The JSON is empty, so the request has no fields of its own beyond what
        // jsonToBodyWithToken adds along with the token.
        JSONObject json = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // The model and the error are both passed to the callback unchanged.
        ApiClient.getInstance().subscribeWith(apiService.clockStatistics(body), new YQBaseObserver<YQUserClockStatisticsBean>() {
            @Override
            public void onSuccess(YQUserClockStatisticsBean model) {
                learnCallback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*首页视频group list*/
    public void videoGroupList(final int type, JSONArray tabIds, int tabId, final int offset, int size, int typeGroup, final YQIBelvaBexCallback<YQHomeVideoListModule> learnCallback) {
        // Only one case reads the cache: no network, type 3 and offset 0. Every other case sends a
        // request even when offline. For example, type 3 with offset 20 while offline still goes
        // to the service, and the caller gets whatever the subscription reports.
        if (NetworkHelper.isNetworkAvailable() || type != 3 || offset != 0) {
            JSONObject json = new JSONObject();
            try {
                // These five values become the body. tabId is sent as "tab_id" and typeGroup as
                // "type_group".
                json.put("type", type);
                json.put("tab_id", tabId);
                json.put("offset", offset);
                json.put("size", size);
                json.put("type_group", typeGroup);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.videoGroupList(body), new YQBaseObserver<YQHomeVideoListModule>() {
                @Override
                public void onSuccess(YQHomeVideoListModule shelfModel) {
                    //取到视频列表，且需要刷新导致offset=0时，则更新视频列表缓存
                    if (type == 3 && offset == 0) {
                        VideoGroupCache.getInstance().saveVideoGroups(shelfModel.getVideoGroups());
                    }
                    // The callback gets the server model whether or not it was also written to the
                    // cache.
                    learnCallback.onSuccess(shelfModel);
                }

                @Override
                public void onFailure(ApiError error) {
                    learnCallback.onFailure(error);
                }
            });
        } else {
            // Offline first page of type 3: the module holds only the cached groups. Its other
            // fields keep the values the no-argument constructor gives them.
            final YQHomeVideoListModule videoListModule = new YQHomeVideoListModule();
            videoListModule.setVideoGroups(VideoGroupCache.getInstance().loadVideoGroups());
            // new Handler() binds to the Looper of the calling thread, so this path needs a thread
            // that has one. The callback then runs on that thread after 500 ms, not before this
            // method returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    learnCallback.onSuccess(videoListModule);
                }
            }, 500);
        }
    }

    /*首页视频tab list*/
    public void videoTabList(String exam, String test_type, final YQIBelvaBexCallback<YQHomeTabListModule> learnCallback) {
        // Unlike videoGroupList, every offline call reads the cached tabs, whatever exam and
        // test_type are.
        if (NetworkHelper.isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            try {
                json.put("exam", exam);
                json.put("test_type", test_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.videoTabList(body), new YQBaseObserver<YQHomeTabListModule>() {
                @Override
                public void onSuccess(YQHomeTabListModule shelfModel) {
                    // Every successful response overwrites the cached tabs for any exam and
                    // test_type. So the offline path returns the tabs from the last successful
                    // call.
                    TabsCache.getInstance().saveTabs(shelfModel.getTabs());
                    learnCallback.onSuccess(shelfModel);
                }

                @Override
                public void onFailure(ApiError error) {
                    learnCallback.onFailure(error);
                }
            });
        } else {
            // Only the tabs are filled from the cache, and they are delivered after 500 ms through
            // a Handler on the calling thread, as in videoGroupList.
            final YQHomeTabListModule shelfModel = new YQHomeTabListModule();
            shelfModel.setTabs(TabsCache.getInstance().loadTabs());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    learnCallback.onSuccess(shelfModel);
                }
            }, 500);
        }
    }

    /*收藏视频*/
    public void collectVideo(final int videoId, final boolean isCollect) {
        // There is no callback, so the caller never learns whether the server accepted the change.
        if (NetworkHelper.isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                // JSONArray.put returns the array itself, so video_ids becomes a one-element
                // array. For example, videoId 7 gives {"video_ids":[7]}.
                json.put("video_ids", jsonArray.put(videoId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            // With isCollect true the add-collect call is made; with false the cancel-collect call
            // is made.
            ApiClient.getInstance().subscribeWith(isCollect ? apiService.videoAddCollectVideo(body) :
                    apiService.videoCancelCollectVideo(body), new YQBaseObserver<ResponseBody>() {
                // A successful response is not read and nothing is stored locally.
                @Override
                public void onSuccess(ResponseBody shelfModel) {
                }

                @Override
                public void onFailure(ApiError error) {
                    // On failure the wanted state is kept locally. The delete comes first so the
                    // saved record replaces any earlier record for this video.
                    VideoRecordCache.getInstance().deleteCollectRecord(videoId);
                    VideoRecordCache.getInstance().saveCollectRecord(videoId, isCollect);
                }
            });
        } else {
            // Offline: no request is sent, and the wanted state is stored the same way as on
            // failure.
            VideoRecordCache.getInstance().deleteCollectRecord(videoId);
            VideoRecordCache.getInstance().saveCollectRecord(videoId, isCollect);
        }
    }

    /*点赞视频*/
    public void addLikeVideo(final int videoId, final boolean isLike) {
        // Same flow as collectVideo, but it uses the like endpoints and the like records of
        // VideoRecordCache.
        if (NetworkHelper.isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                // video_ids holds one element, the videoId argument.
                json.put("video_ids", jsonArray.put(videoId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            // With isLike true the add-like call is made; with false the cancel-like call is made.
            ApiClient.getInstance().subscribeWith(isLike ? apiService.videoAddLikeVideo(body) :
                    apiService.videoCancelLikeVideo(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody shelfModel) {
                }

                @Override
                public void onFailure(ApiError error) {
                    // Delete and then save, so only the latest wanted like state is kept for this
                    // video after a failed request.
                    VideoRecordCache.getInstance().deleteLikeRecord(videoId);
                    VideoRecordCache.getInstance().saveLikeRecord(videoId, isLike);
                }
            });
        } else {
            VideoRecordCache.getInstance().deleteLikeRecord(videoId);
            VideoRecordCache.getInstance().saveLikeRecord(videoId, isLike);
        }
    }

    /*关注或取消关注视频group*/
    public void followVideo(final int videoId, final boolean isFollow, final YQILightCallback callback) {
        // Sent without checking the network. Unlike collect and like, nothing is stored locally
        // when it fails.
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The videoId argument is sent as the single element of group_ids.
            json.put("group_ids", jsonArray.put(videoId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // With isFollow true the cancel-follow call is made; with false the add-follow call is
        // made.
        ApiClient.getInstance().subscribeWith(isFollow ? apiService.videoCancelFollowGroup(body) :
                apiService.videoAddFollowGroup(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The response body is not read; the callback only learns that the call succeeded.
                callback.onSuccess();
            }
        });
    }

    /*提交评分*/
    public void submitScore(int video_id, int score, YQIBelvaBexCallback<ResponseBody> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            // Both values are sent as given.
            json.put("video_id", video_id);
            json.put("score", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // Success and failure go straight to the callback.
        ApiClient.getInstance().subscribeWith(apiService.videoSubmitScore(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody shelfModel) {
                learnCallback.onSuccess(shelfModel);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*提交练习答案*/
    public void videoSubmitExercise(int video_id, JSONArray data, final YQIBelvaBexCallback<ResponseBody> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("video_id", video_id);
            // The caller's array is nested under "data" as it is.
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoSubmitExercise(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody shelfModel) {
                learnCallback.onSuccess(shelfModel);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }


    /*期望反馈*/
    public void videoExpect(String feedback_content, final YQIBelvaBexCallback<ResponseBody> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the name, so a null feedback_content sends
            // an object without this key.
            json.put("feedback_content", feedback_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoExpect(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody shelfModel) {
                learnCallback.onSuccess(shelfModel);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*提交评论*/
    public void videoSubmitComment(final int comment_type, int comment_root_id, String comment, int video_id, int reply_id, final YQIBelvaBexCallback<YQComments.CommentsBean> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            //1为回复
            json.put("comment", comment);
            json.put("video_id", video_id);
            // Only replies (comment_type 1) carry comment_id, taken from reply_id, and possibly
            // comment_root_id. For other types both id arguments are ignored. For example, type 1
            // with reply_id 42 and comment_root_id 10 sends both ids; with comment_root_id -1 only
            // comment_id 42 is sent.
            if (comment_type == 1) {
                json.put("comment_id", reply_id);
                // -1 means there is no root id, and the key is left out.
                if (comment_root_id != -1) {
                    json.put("comment_root_id", comment_root_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // The observer is typed to the raw body, so the response is checked and parsed here
        // instead.
        ApiClient.getInstance().subscribeWith(apiService.videoSubmitComment(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // string() reads the whole body, and a ResponseBody can be read only once.
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    // A body with error_code is a failure even on an HTTP success. Code 6 with a
                    // message passes that message to onFailure. Any other code also goes to
                    // onFailure, with whatever message the body carries.
                    if (jsonObject.has("error_code")) {
                        int code = jsonObject.optInt("error_code");
                        if (code == 6 && jsonObject.has("message")) {
                            String message = jsonObject.optString("message");
                            learnCallback.onFailure(new ApiError(message));
                        } else {
                            learnCallback.onFailure(new ApiError(jsonObject.optString("message")));
                        }
                    } else {
                        // Without error_code, the text under "comment" is turned into a
                        // CommentsBean. The callback gets that bean.
                        YQComments.CommentsBean commentsBean = YQGsonUtils.fromJson(jsonObject.optString("comment"), YQComments.CommentsBean.class);
                        learnCallback.onSuccess(commentsBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The try also covers the callback call above. An exception thrown inside the
                    // caller's onSuccess lands here too and is then reported through onFailure.
                    learnCallback.onFailure(new ApiError("数据解析失败"));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*获取问题详情*/
    public void getAnswerInfo(int video_id, final YQIBelvaBexCallback<YQProblemInfoBean> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            // The body has only the video id.
            json.put("video_id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // The typed model from the observer is passed on unchanged.
        ApiClient.getInstance().subscribeWith(apiService.answerInfo(body), new YQBaseObserver<YQProblemInfoBean>() {
            @Override
            public void onSuccess(YQProblemInfoBean videoCommentBean) {
                learnCallback.onSuccess(videoCommentBean);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*视频详情页面*/
    public void getDetailsInfo(int video_id, final YQIBelvaBexCallback<YQLightDetailsInfoBean> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            // Same one-field body as getAnswerInfo, but it goes to the details endpoint.
            json.put("video_id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoDetailsInfo(body), new YQBaseObserver<YQLightDetailsInfoBean>() {
            @Override
            public void onSuccess(YQLightDetailsInfoBean videoCommentBean) {
                learnCallback.onSuccess(videoCommentBean);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*视频活跃度记录*/
    public void videoActiveLog(List<YQBatchBean> listBean, final YQIBelvaBexCallback<ResponseBody> learnCallback) {
        // listBean must not be null: the loop would throw a NullPointerException, and the catch
        // below handles only JSONException. An empty list sends {"batch":[]}.
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (YQBatchBean bean : listBean) {
                JSONObject jsonObject = new JSONObject();
                // Each bean becomes one object with type, video_id and version, kept in list
                // order.
                jsonObject.put("type", bean.getType());
                jsonObject.put("video_id", bean.getVideo_id());
                jsonObject.put("version", bean.getVersion());
                jsonArray.put(jsonObject);
            }

            json.put("batch", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // The raw body is passed to the callback unread.
        ApiClient.getInstance().subscribeWith(apiService.videoActiveLog(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody videoCommentBean) {
                learnCallback.onSuccess(videoCommentBean);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*获取社区帖子详情*/
    public void postsDetails(int postsId, final YQIBelvaBexCallback<YQCommunityDetailBean> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("posts_id", postsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // The observer takes the raw body; the post sits under the "details" key and is converted
        // here.
        ApiClient.getInstance().subscribeWith(apiService.postsDetails(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody videoCommentBean) {
                try {
                    JSONObject jsonObject = new JSONObject(videoCommentBean.string());
                    String details = jsonObject.optString("details");
                    // The text of "details" is converted into YQCommunityDetailBean and passed to
                    // onSuccess.
                    YQCommunityDetailBean bean = YQGsonUtils.fromJson(details,
                            YQCommunityDetailBean.class);
                    learnCallback.onSuccess(bean);
                } catch (Exception e) {
                    // Any exception here only prints the stack trace. The callback gets neither
                    // onSuccess nor onFailure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*评论点赞*/
    public void videoLikeComment(int comment_id, int is_like, YQIBelvaBexCallback<ResponseBody> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("comment_id", comment_id);
            // is_like is sent as the integer it is given.
            json.put("is_like", is_like);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoLikeComment(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody videoCommentBean) {
                learnCallback.onSuccess(videoCommentBean);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*获取单条评论*/
    public void videoSingleComment(int comment_id, final YQIBelvaBexCallback<YQComments.CommentsBean> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("comment_id", comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // Raw body again; "comment" holds an array even though only one comment is asked for.
        ApiClient.getInstance().subscribeWith(apiService.videoSingleComment(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody videoCommentBean) {
                try {
                    JSONObject jsonObject = new JSONObject(videoCommentBean.string());
                    String comment = jsonObject.optString("comment");
                    // new JSONArray throws if the text is not an array. For example, a missing key
                    // gives "" from optString, which throws here and ends in the parse-failure
                    // onFailure.
                    JSONArray jsonArray = new JSONArray(comment);
                    List<YQComments.CommentsBean> commentsBeans = YQGsonUtils.fromJson(jsonArray,
                            YQComments.CommentsBean.class);
                    // Only the first element is used. A null or empty list calls onFailure with a
                    // null error, so the callback's onFailure must accept null.
                    if (commentsBeans != null && !commentsBeans.isEmpty()) {
                        learnCallback.onSuccess(commentsBeans.get(0));
                    } else {
                        learnCallback.onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers failures in reading, in parsing and inside the caller's onSuccess.
                    learnCallback.onFailure(new ApiError("数据解析失败"));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*视频评论list*/
    public void videoComments(int videoId, int offset, int size, int sort, final YQIBelvaBexCallback<YQComments> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("video_id", videoId);
            json.put("offset", offset);
            json.put("size", size);
            // The sort argument is sent under the key "type". offset and size page through the
            // comments.
            json.put("type", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoComments(body), new YQBaseObserver<YQComments>() {
            @Override
            public void onSuccess(YQComments videoCommentBean) {
                learnCallback.onSuccess(videoCommentBean);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /*根据group id获取视频list*/
    public void videoGetVideoByGroupId(int groupId, final YQIBelvaBexCallback<YQHomeVideoListModule> learnCallback) {
        JSONObject json = new JSONObject();
        try {
            // The group's videos come back in the same module type that videoGroupList uses.
            json.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoGetVideoByGroupId(body), new YQBaseObserver<YQHomeVideoListModule>() {
            @Override
            public void onSuccess(YQHomeVideoListModule videoCommentBean) {
                learnCallback.onSuccess(videoCommentBean);
            }

            @Override
            public void onFailure(ApiError error) {
                learnCallback.onFailure(error);
            }
        });
    }

    /**
     * Clears the shared field only; any instance a caller still holds keeps working.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * 学习监听
     * <p>
     * 获取上传数据，上传
     * 清除已上传数据
     */
    public void sendVideoWatchLog(int from) {
        // When FastClickChecker reports a fast repeat, the call does nothing and the stored logs
        // stay.
        if (FastClickChecker.isFastClick()) {
            return;
        }
        // Offline: nothing is sent and nothing is cleared.
        if (NetworkHelper.isNetworkAvailable()) {
            final JSONObject watchLogsForUpload = WatchLogStore.getInstance().getVideoWatchLogs(from);
            // A null result, a missing logs array or an empty one clears the store for this source
            // and returns without a request.
            if (watchLogsForUpload == null || watchLogsForUpload.optJSONArray("logs") == null
                    || Objects.requireNonNull(watchLogsForUpload.optJSONArray("logs")).length() == 0) {
                WatchLogStore.getInstance().clearVideoWatchLog(from);
                return;
            }
            Logger.logInfo("WatchLog机制：观看完毕，获取上传数据getPendingVideoWatchLog()===>" + watchLogsForUpload);
            // The whole object from WatchLogStore is sent as the body.
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(watchLogsForUpload, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.videoWatchLog(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    Logger.logInfo("WatchLog机制：上传成功sendVideoWatchLog()");
                    // The logs for this source are cleared only after the server accepts them.
                    WatchLogStore.getInstance().clearVideoWatchLog(from);
                }

                // A failed upload leaves the stored logs in place.
                @Override
                public void onFailure(ApiError e) {
                }
            });
        }
    }

    /**
     * 上传课程观看时长
     *
     * @param from 日志来源
     */
    public void setLessonWatchTime(int from) {
        // No network or fast-repeat check here, unlike sendVideoWatchLog. The data comes from
        // getVideoWatchLogsForUpload, but clearing uses the same clearVideoWatchLog(from).
        final JSONObject watchTimeForUpload = WatchLogStore.getInstance().getVideoWatchLogsForUpload(from);
        // Same empty check as sendVideoWatchLog: no logs means clear this source and stop.
        if (watchTimeForUpload == null || watchTimeForUpload.optJSONArray("logs") == null
                || Objects.requireNonNull(watchTimeForUpload.optJSONArray("logs")).length() == 0) {
            WatchLogStore.getInstance().clearVideoWatchLog(from);
            return;
        }
        //上传数据的摘要未被记录时才继续上传
        final String md5Str = TextSpanUtils.getInstance().md5(watchTimeForUpload.toString());
        // When addUniqueRequestLog returns false, nothing is sent and the logs are not cleared.
        if (!AppStateUtils.getInstance().addUniqueRequestLog(md5Str)) {
            return;
        }
        Logger.logInfo("WatchLog机制：观看完毕，获取上传数据getPendingVideoWatchTime()===>" + watchTimeForUpload.toString());
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(watchTimeForUpload, UserSession.getInstance().getToken());
        // The same payload that was digested is sent to the lesson watch-time endpoint.
        ApiClient.getInstance().subscribeWith(apiService.lessonWatchTime(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                Logger.logInfo("WatchLog机制：上传成功setLessonWatchTime()");
                // Clearing happens only on success, as in sendVideoWatchLog.
                WatchLogStore.getInstance().clearVideoWatchLog(from);

            }

            // Failure leaves the stored logs as they are; nothing is logged and the caller is not
            // told.
            @Override
            public void onFailure(ApiError e) {
            }
        });
    }
}
