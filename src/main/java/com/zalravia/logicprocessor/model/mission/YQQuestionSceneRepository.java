/*
 * Wraps the mission and comment endpoints of YQMapApiService behind one lazily created shared
 * instance. Each request method builds or receives a JSONObject, turns it into a RequestBody
 * carrying the current session token through ApiClient.jsonToBodyWithToken, subscribes with a
 * YQBaseObserver, and passes the model or ApiError on to the caller's callback. The comment
 * operations share one routing scheme: a content type string selects a target and method pair
 * (question, lesson, exam, library for article, material, and for some operations video or posts),
 * with question as the fallback. Results come back only through callbacks, never as return values.
 * If building the JSON throws JSONException, the stack trace is printed, nothing is sent and the
 * callback is not called.
 */
package com.zalravia.logicprocessor.model.mission;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQComment;
import com.zalravia.logicprocessor.model.mission.api.YQCommentRule;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.mission.api.YQGetReciteLevel;
import com.zalravia.logicprocessor.model.mission.api.YQMapApiService;
import com.zalravia.logicprocessor.model.mission.api.YQReportReason;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppStateUtils;
import app.user.UserSession;
import app.belvabex.thumbnail.GlobalState;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQQuestionSceneRepository {

    /**
     * Shared instance, created on the first getInstance call and cleared by reset.
     */
    private static YQQuestionSceneRepository INSTANCE;

    /**
     * Service proxy that every endpoint call in this class goes through.
     */
    private YQMapApiService apiService;

    private YQQuestionSceneRepository() {
        // The service is created once per repository instance, so it is rebuilt only after reset.
        apiService = ApiClient.getInstance().createService(YQMapApiService.class);
    }

    /**
     * Creates the instance on first use. After reset the next call builds a new repository with a
     * newly created service.
     */
    public static YQQuestionSceneRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQQuestionSceneRepository();
        }

        return INSTANCE;
    }

    /**
     * Fetches the reasons a comment can be reported for. The JSON object is empty, so the body
     * carries only the token.
     */
    public void questionCommentReportReason(final YQICourseCallback<YQReportReason> callback) {
        JSONObject jsonObject = new JSONObject();

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.questionCommentReportReason(requestBody), new YQBaseObserver<YQReportReason>() {
            @Override
            public void onSuccess(YQReportReason responseBody) {
                callback.onSuccess(responseBody);
            }

            @Override
            public void onFailure(ApiError e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Requests recite-level data for one level of a map, identified by map_id and real_level_id.
     * The YQGetReciteLevel result goes to a YQIMapCallback rather than the course callback used by
     * the other methods.
     */
    public void userGetReciteLevel(int mapId, int realLevelId, final YQIMapCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("map_id", mapId);
            jsonObject.put("real_level_id", realLevelId);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userGetReciteLevel(requestBody), new YQBaseObserver<YQGetReciteLevel>() {
                @Override
                public void onSuccess(YQGetReciteLevel model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a purchase order for a map. isLimitTimeBuy is sent unchanged as is_limit_time_buy,
     * and the order comes back as a YQOrderGetModel.
     */
    public void userBuyMap(int mapId, int isLimitTimeBuy, final YQICourseCallback<YQOrderGetModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("map_id", mapId);

            jsonObject.put("is_limit_time_buy", isLimitTimeBuy);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userBuyMap(requestBody), new YQBaseObserver<YQOrderGetModel>() {
                @Override
                public void onSuccess(YQOrderGetModel model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same purchase endpoint as the other overload, but sends sourceInfo.getSourceInfo()
     * under source_info instead of the limited-time flag. A null sourceInfo throws
     * NullPointerException out to the caller, because only JSONException is caught.
     */
    public void userBuyMap(int mapId, YQSourceInfo sourceInfo, final YQICourseCallback<YQOrderGetModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("map_id", mapId);

            jsonObject.put("source_info", sourceInfo.getSourceInfo());

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userBuyMap(requestBody), new YQBaseObserver<YQOrderGetModel>() {
                @Override
                public void onSuccess(YQOrderGetModel model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a video comment by id through a dedicated endpoint, with no type routing and no
     * comment_source.
     */
    public void videoDelComment(int commentId, final YQICourseCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment_id", commentId);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.videoDelComment(requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess(responseBody);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Overload that passes qaOnly 0, so the offset is kept as given and question requests send
     * qa_only 0.
     */
    public void questionComments(String type, int size, int offset, int id, int sort,
                                 int source, final YQICourseCallback<YQComments> callback) {
        questionComments(type, size, offset, id, sort, source, 0, callback);
    }

    /**
     * Loads one page of comments: size and offset page the list, and type chooses both the path
     * and the key that id is sent under. Example: type "article" with id 7 goes to
     * library/article_comment with article_id 7, and lesson with id 7 goes to lesson/comments with
     * lesson_id 7.
     */
    public void questionComments(String type, int size, int offset, int id, int sort,
                                 int source, int qaOnly, final YQICourseCallback<YQComments> callback) {
        // These defaults stand unless a branch overrides them, so lesson, exam and material keep
        // the method "comments".
        String target = "question";
        String method = "comments";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("size", size);
            // When qaOnly is 1 the offset is forced to 0. For example, offset 20 with qaOnly 1
            // still requests from the start.
            jsonObject.put("offset", qaOnly == 1 ? 0 : offset);

            // TextUtils.equals accepts a null type without throwing, so null falls through to the
            // final else.
            if (TextUtils.equals(type, "question")) {
                method = "comments";
                jsonObject.put("question_id", id);
                // qa_only is sent only for the question type. For other types qaOnly matters only
                // through its effect on offset.
                jsonObject.put("qa_only",qaOnly);
            } else if (TextUtils.equals(type, "lesson")) {
                target = "lesson";
                jsonObject.put("lesson_id", id);

            } else if (TextUtils.equals(type, "exam")) {
                target = "exam";
                jsonObject.put("exam_id", id);
            } else if (TextUtils.equals(type, "article")) {
                target = "library";
                method = "article_comment";
                jsonObject.put("article_id", id);
            }  else if (TextUtils.equals(type, "material")) {
                target = "material";
                jsonObject.put("material_id", id);
            } else {
                // Fallback for unknown or null type: it keeps question/comments with question_id
                // but sends no qa_only.
                jsonObject.put("question_id", id);
            }

            // The sort argument goes out under the key "type", which is separate from the type
            // parameter used for routing.
            jsonObject.put("type", sort);

            // Zero means no source, so comment_source is left out rather than sent as 0.
            if (source != 0) jsonObject.put("comment_source", source);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.comments(target, method, requestBody), new YQBaseObserver<YQComments>() {

                @Override
                public void onSuccess(YQComments comments) {
                    callback.onSuccess(comments);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Deletes a comment. The body carries only comment_id and an optional comment_source. Every
     * type except article keeps the method del_comment, and article goes to
     * library/article_del_comment.
     */
    public void questionDelComment(String type, int commentId, int source, final YQICourseCallback<ResponseBody> callback) {
        String target = "question";
        String method = "del_comment";

        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.equals(type, "question")) {
                target = "question";
                method = "del_comment";
            } else if (TextUtils.equals(type, "lesson")) {
                target = "lesson";
            } else if (TextUtils.equals(type, "exam")) {
                target = "exam";
            } else if (TextUtils.equals(type, "article")) {
                target = "library";
                method = "article_del_comment";
            }  else if (TextUtils.equals(type, "material")) {
                target = "material";
            } else {
                target = "question";
                method = "del_comment";
            }

            jsonObject.put("comment_id", commentId);

           // As with the other comment calls, a source of 0 leaves comment_source out.
           if (source != 0) jsonObject.put("comment_source", source);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.delComment(target, method, requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess(responseBody);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Likes or unlikes a comment. isLike is sent unchanged as is_like, and routing matches
     * deletion, with article mapped to library/article_like_comment.
     */
    public void questionLikeComments(String type, int commentId, int isLike, int source, final YQICourseCallback<ResponseBody> callback) {
        String target = "question";
        String method = "like_comment";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment_id", commentId);
            jsonObject.put("is_like", isLike);

            if (TextUtils.equals(type, "question")) {
                target = "question";
                method = "like_comment";
            } else if (TextUtils.equals(type, "lesson")) {
                target = "lesson";
            } else if (TextUtils.equals(type, "exam")) {
                target = "exam";
            } else if (TextUtils.equals(type, "article")) {
                target = "library";
                method = "article_like_comment";
            }  else if (TextUtils.equals(type, "material")) {
                target = "material";
            } else {
                target = "question";
                method = "like_comment";
            }

            if (source != 0) jsonObject.put("comment_source", source);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.likeComments(target, method, requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess(responseBody);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reports a comment or a post with a reason id and free text. This routing adds video and two
     * posts types. community goes to posts/report and treats commentId as a post id, while
     * community_detail goes to posts/report_comment as an ordinary comment.
     */
    public void questionReportComment(String type, int commentId, int reasonId, String content, int source, final YQICourseCallback<ResponseBody> callback) {
        String target = "question";
        String method = "report_comment";

        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.equals(type, "question")) {
                target = "question";
                method = "report_comment";
            } else if (TextUtils.equals(type, "lesson")) {
                target = "lesson";
            } else if (TextUtils.equals(type, "exam")) {
                target = "exam";
            } else if (TextUtils.equals(type, "article")) {
                target = "library";
                method = "article_report_comment";
            }  else if (TextUtils.equals(type, "video")) {
                target = "video";
            } else if (TextUtils.equals(type, "community")) {
                target = "posts";
                method = "report";
            } else if (TextUtils.equals(type, "community_detail")) {
                target = "posts";
            } else if (TextUtils.equals(type, "material")) {
                target = "material";
            }
            else {
                target = "question";
                method = "report_comment";
            }

            // content and reason_id are sent for every type, including community.
            jsonObject.put("content", content);
            jsonObject.put("reason_id", reasonId);

            // For community the id is sent as posts_id and comment_source is never added. Every
            // other type sends comment_id, plus comment_source when source is nonzero.
            if (TextUtils.equals(type, "community")) {
                jsonObject.put("posts_id", commentId);
            } else {
                jsonObject.put("comment_id", commentId);
                if (source != 0) jsonObject.put("comment_source", source);
            }

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.reportComment(target, method, requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess(responseBody);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Fetches the comment rules with an empty body that carries only the token.
     */
    public void questionCommentRule(final YQICourseCallback<YQCommentRule> callback) {
        JSONObject jsonObject = new JSONObject();

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.questionCommentRule(requestBody), new YQBaseObserver<YQCommentRule>() {
            @Override
            public void onSuccess(YQCommentRule responseBody) {
                callback.onSuccess(responseBody);
            }

            @Override
            public void onFailure(ApiError e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Loads a single comment by id. Routing matches deletion, except that both community types map
     * to posts and video is not a case of its own. The response is parsed here rather than by the
     * observer's model type.
     */
    public void questionSingleComment(String type, int commentId, int source, final YQICourseCallback<YQComments.CommentsBean> callback) {
        String target = "question";
        String method = "single_comment";

        JSONObject jsonObject = new JSONObject();
        try {

            if (TextUtils.equals(type, "question")) {
                target = "question";
                method = "single_comment";
            } else if (TextUtils.equals(type, "lesson")) {
                target = "lesson";
            } else if (TextUtils.equals(type, "exam")) {
                target = "exam";
            } else if (TextUtils.equals(type, "article")) {
                target = "library";
                method = "article_single_comment";
            } else if (TextUtils.equals(type, "community_detail")||TextUtils.equals(type, "community")) {
                target = "posts";
            }  else if (TextUtils.equals(type, "material")) {
                target = "material";
            } else {
                target = "question";
                method = "single_comment";
            }

            jsonObject.put("comment_id", commentId);

            if (source != 0) jsonObject.put("comment_source", source);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            // The observer takes a raw ResponseBody so the comment array can be unwrapped by hand.
            ApiClient.getInstance().subscribeWith(apiService.singleComment(target, method, requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    try {
                        // The body is read once with string(). optString turns the comment array
                        // back into text, which is re-parsed as a JSONArray and mapped to
                        // CommentsBean items by YQGsonUtils.
                        JSONObject jsonObject1 = new JSONObject(responseBody.string());

                        String commentJson = jsonObject1.optString("comment");
                        List<YQComments.CommentsBean> commentData = YQGsonUtils.fromJson(new JSONArray(commentJson), YQComments.CommentsBean.class);

                        if (commentData != null && !commentData.isEmpty()) {
                            // course_id sits beside the comment array, so it is copied onto the
                            // first comment only when the key is present.
                            if (jsonObject1.has("course_id")) {
                                int courseId = jsonObject1.optInt("course_id");
                                commentData.get(0).setCourseId(courseId);
                            }

                            // Only the first element is returned, and any further elements are
                            // dropped.
                            callback.onSuccess(commentData.get(0));
                        } else {
                            // An empty array, or a null result from YQGsonUtils, is reported as a
                            // failure with a null ApiError, so onFailure handlers must accept
                            // null.
                            callback.onFailure(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Read and parse errors land here, including a missing comment key:
                        // optString then yields an empty string, which JSONArray cannot parse. The
                        // caller receives an ApiError with a fixed message.
                        callback.onFailure(new ApiError("数据解析失败"));
                    }
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 提交评论
     */
    public void questionSubmitComment(String type, int commentId, int commentRootId, String content, int id,
                                      int source, boolean forwardToPost,
                                      boolean hasExamAndScore, final YQICourseCallback<YQComment> callback) {
        // Sends an empty image array, so image_url is omitted. It passes false as isForwardToPost,
        // forwardToPost as forwardToPost, hasExamAndScore as hasExamScore, and 0 as
        // mistakesBookType. For type question this sends forward_to_post as false whatever
        // forwardToPost holds.
        questionSubmitComment(type, commentId, commentRootId, content, id, source, new JSONArray(), false, forwardToPost,
                hasExamAndScore, 0, callback);
    }

    /**
     * 提交评论
     */
    public void questionSubmitComment(String type, int commentId, int commentRootId, String content, int id,
                                      int source, JSONArray imageArray, boolean isForwardToPost, boolean forwardToPost,
                                      boolean hasExamScore, int mistakesBookType, final YQICourseCallback<YQComment> callback) {
        String target = "question";
        String method = "submit_comment";

        JSONObject jsonObject = new JSONObject();
        try {
            // -1 leaves an id out of the body. Any other value, including 0, is sent.
            if (commentId != -1) jsonObject.put("comment_id", commentId);
            if (commentRootId != -1) jsonObject.put("comment_root_id", commentRootId);
            jsonObject.put("comment", content);

            if (TextUtils.equals(type, "question")) {
                target = "question";
                method = "submit_comment";
                jsonObject.put("question_id", id);
                // The question branch sends isForwardToPost and puts mistakesBookType under
                // comment_type. The exam branch below sends forwardToPost instead.
                jsonObject.put("forward_to_post", isForwardToPost);
                jsonObject.put("comment_type", mistakesBookType);
            } else if (TextUtils.equals(type, "lesson")) {
                target = "lesson";
                jsonObject.put("lesson_id", id);
            } else if (TextUtils.equals(type, "exam")) {
                target = "exam";
                jsonObject.put("exam_id", id);
                jsonObject.put("forward_to_post", forwardToPost);

                // The time and score come from the exam result stored in AppStateUtils, not from
                // the arguments, so that state must be set before this call.
                if (hasExamScore) {
                    jsonObject.put("exam_cost_time", AppStateUtils.getInstance().getExamResultUserTime());
                    jsonObject.put("exam_score",    AppStateUtils.getInstance().getExamResultMyScore());
                }

                JSONArray idsArray = new JSONArray();
                // Ids from GlobalState are copied into topic_ids. If getIds returns null the key
                // is left out, while an empty list sends an empty array.
                if (GlobalState.INSTANCE.getIds() != null) {
                    for (Integer temp : GlobalState.INSTANCE.getIds()) {
                        idsArray.put(temp.intValue());
                    }

                    jsonObject.put("topic_ids", idsArray);
                }
            } else if (TextUtils.equals(type, "article")) {
                target = "library";
                method = "article_submit_comment";
                jsonObject.put("article_id", id);
            } else if (TextUtils.equals(type, "community")||TextUtils.equals(type, "community_detail")) {
                target = "posts";
                jsonObject.put("posts_id", id);
            } else if (TextUtils.equals(type, "material")) {
                target = "material";
                jsonObject.put("material_id", id);
            }
            else {
                // Unknown types fall back to question/submit_comment with question_id, but without
                // forward_to_post or comment_type.
                target = "question";
                method = "submit_comment";
                jsonObject.put("question_id", id);
            }

            if (source != 0) jsonObject.put("comment_source", source);

            // Images are attached as image_url only when the array is non-null and non-empty.
            if (imageArray != null && imageArray.length() > 0) {
                jsonObject.put("image_url", imageArray);
            }

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.submitComment(target, method, requestBody), new YQBaseObserver<YQComment>() {

                @Override
                public void onSuccess(YQComment comment) {
                    // For comment type 10, the crystal count from the response is stored in
                    // UserSession before the caller is notified.
                    if (mistakesBookType == 10) {
                        UserSession.getInstance().setCrystals(comment.getCrystals());
                    }

                    callback.onSuccess(comment);
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录用户已完成的地图题目
     */
    public void userSceneSubmit(JSONObject jsonObject, final YQResponseCallback courseCallback) {

        // The caller supplies the whole JSON body and this method adds only the token. The
        // response body is discarded, so the callback gets no data.
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userSceneSubmit(requestBody), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                courseCallback.onSuccess();
            }

            @Override
            public void onFailure(ApiError apiError) {
                courseCallback.onFailure(apiError);
            }
        });

    }

    /**
     * Clears the shared instance so the next getInstance builds a new repository and service.
     * References already held keep using this object and its service.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * Submits progress on a recite level: questionIds goes out as questions and isFinish as
     * is_finished. Only success or failure reaches the callback, not the response.
     */
    public void userReciteSubmit(int mapId, int realLevelId, JSONArray questionIds, int isFinish, final YQResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("map_id", mapId);
            jsonObject.put("real_level_id", realLevelId);
            // The array is put into the body as given, so its ids are sent exactly as the caller
            // built them.
            jsonObject.put("questions", questionIds);
            jsonObject.put("is_finished", isFinish);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userReciteSubmit(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError e) {
                    callback.onFailure(e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
