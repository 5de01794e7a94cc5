/*
 * Sends lesson, homework and level requests to the server and adapts the responses for callers.
 * Each request method builds or accepts a JSON object and wraps it with the UserSession token
 * through ApiClient.jsonToBodyWithToken. It then subscribes through ApiClient with a
 * YQBaseObserver that forwards failures and either passes the parsed model on or unwraps, adds to
 * or stores it first. Course notes fetched here are also written to LocalPlaybackStore or
 * DownloadDatabase, which the local lesson source reads back.
 */
package com.zalravia.logicprocessor.model.course.remote;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.api.YQCourseApiService;
import com.zalravia.logicprocessor.model.course.api.YQCourseClassroomModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseNotesModel;
import com.zalravia.logicprocessor.model.course.api.YQHomeworkQueryModel;
import com.zalravia.logicprocessor.model.course.api.YQHomeworkSubmitModel;
import com.zalravia.logicprocessor.model.course.api.YQPayMissionData;
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.homework.YQSubmitResult;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQLevelExamDetails;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQMapChapterRankModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.download.playback.DownloadDatabase;
import app.download.playback.LocalPlaybackStore;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YQLessonRemoteDataSource {

	private static YQLessonRemoteDataSource INSTANCE;
	/**
	 * Built when the instance is constructed, so after reset the next getInstance creates a new
	 * service as well.
	 */
	private final YQCourseApiService apiService = ApiClient.getInstance().createService(YQCourseApiService.class);

	private YQLessonRemoteDataSource() {
	}

	public static YQLessonRemoteDataSource getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new YQLessonRemoteDataSource();
		}
		return INSTANCE;
	}

	/**
	 * Sends course_id and the lesson's id, and passes the YQEnterClassRoom from the response
	 * straight to the caller.
	 */
	public void courseGetLessonPdf(int courseId, YQLesson lesson, YQICourseCallback<YQEnterClassRoom> callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("course_id", courseId);
			object.put("lesson_id", lesson.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.courseGetLessonPdf(requestBody), new YQBaseObserver<YQEnterClassRoom>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQEnterClassRoom courseDataList) {
				callback.onSuccess(courseDataList);
			}
		});
	}

	/**
	 * On success the list from getNotes() is stored, while the caller receives
	 * getNotes(startTimeStamp). startTimeStamp changes only what the caller gets, not what is
	 * saved.
	 */
	public void courseNotes(final String recordId, final long startTimeStamp, final YQICourseCallback<List<YQCourseNote>> callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("record_id", recordId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.courseNotes(requestBody), new YQBaseObserver<YQCourseNotesModel>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQCourseNotesModel notesModel) {
				// The store is picked by record id length, using the same threshold
				// YQLessonLocalDataSource.getCourseClassroom uses when it reads. A 12-character id
				// goes to LocalPlaybackStore and a 10-character one to DownloadDatabase. Changing
				// the threshold on only one side would leave saved notes out of reach of the local
				// lookup.
				if (recordId.length() > 10) {
					LocalPlaybackStore.saveCourseNotes(recordId, notesModel.getNotes());
				} else {
					DownloadDatabase.saveCourseNotes(recordId, notesModel.getNotes());
				}
				callback.onSuccess(notesModel.getNotes(startTimeStamp));
			}
		});
	}

	/**
	 * The caller supplies the complete body, which is sent as given apart from the token. The
	 * response body is dropped and only onSuccess is signalled.
	 */
	public void courseRateClassroom(JSONObject jsonObject, YQResponseCallback callback) {
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.courseRateClassroom(requestBody), new YQBaseObserver<ResponseBody>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(ResponseBody courseDataList) {
				callback.onSuccess();
			}
		});
	}

	/**
	 * is_try_watch is always sent from the lesson. is_try is added, set to 1, only when
	 * lesson.isTry() is true, and is otherwise absent. vipId is sent as vip_id.
	 */
	public void getCourseClassroom(int courseId, YQLesson lesson, int vipId, YQICourseCallback<YQCourseClassroomModel> callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("course_id", courseId);
			object.put("vip_id", vipId);
			object.put("lesson_id", lesson.getId());
			object.put("is_try_watch", lesson.getIsTryWatch());
			if (lesson.isTry()) {
				object.put("is_try", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.getCourseClassroom(requestBody), new YQBaseObserver<YQCourseClassroomModel>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQCourseClassroomModel contentList) {
				callback.onSuccess(contentList);
			}
		});
	}

	/**
	 * The request always asks for count 80, whatever size is. size becomes the question count of a
	 * local YQLevel, which is handed to getRankUsers when the response arrives. from is passed
	 * through unchanged.
	 */
	public void getUserLevelRank(int mapId, int realChapterId, int realLevelId, int from, int size, final YQMapLevelDataSource.GetMapChapterRankCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The level is created before the request so that the observer below can capture it;
			// only its question count is set.
			YQLevel level = new YQLevel();
			level.setQuestions(size);
			jsonObject.put("map_id", mapId);
			jsonObject.put("from", from);
			jsonObject.put("count", 80);
			jsonObject.put("real_chapter_id", realChapterId);
			jsonObject.put("real_level_id", realLevelId);
			RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
			ApiClient.getInstance().subscribeWith(apiService.userLevelRank(requestBody), new YQBaseObserver<YQMapChapterRankModel>() {
				@Override
				public void onFailure(ApiError apiError) {
					// Failures go to onDataNotAvailable, the rank callback's own failure method.
					callback.onDataNotAvailable(apiError);
				}

				@Override
				public void onSuccess(YQMapChapterRankModel chapterRankList) {
					// Delivers two values: the user's own rank, and the list of rank users built
					// with the captured level.
					callback.onMapChapterRankLoaded(chapterRankList.getUserRank(), chapterRankList.getRankUsers(level));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unwraps the query model and passes only its YQHomework to the caller; the overload further
	 * down also sends is_try.
	 */
	public void homeworkQuery(int homeworkId, final YQICourseCallback<YQHomework> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("homework_id", homeworkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.homeworkQuery(requestBody), new YQBaseObserver<YQHomeworkQueryModel>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQHomeworkQueryModel courseDataList) {
				callback.onSuccess(courseDataList.getHomework());
			}
		});
	}

	/**
	 * jsonObject is the request body. questions and submitResult are not sent; they are attached
	 * to the homework the server returns, and only then is it delivered.
	 */
	public void questionSubmitByScene(JSONObject jsonObject, final ArrayList<YQQuestion> questions, final JSONObject submitResult, final YQICourseCallback<YQHomework> callback) {
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.questionSubmitByScene(requestBody), new YQBaseObserver<YQHomework>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQHomework courseDataList) {
				courseDataList.setQuestion(questions);
				// submitResult is parsed on the callback path, so a result that cannot be parsed
				// fails there, after the server call has succeeded.
				courseDataList.setSubmitResult(YQGsonUtils.fromJson(submitResult, YQSubmitResult.class));
				callback.onSuccess(courseDataList);
			}
		});
	}

	/**
	 * Only clears the static reference; instances already handed out keep working with their own
	 * apiService.
	 */
	public void reset() {
		INSTANCE = null;
	}

	/**
	 * Sends the caller's body to homeworkSubmit and delivers only the YQHomework inside the submit
	 * model.
	 */
	public void setObjectHomeworkSubmit(JSONObject object, final YQICourseCallback<YQHomework> callback) {
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.homeworkSubmit(requestBody), new YQBaseObserver<YQHomeworkSubmitModel>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQHomeworkSubmitModel homeworkSubmitModel) {
				callback.onSuccess(homeworkSubmitModel.getHomework());
			}
		});
	}

	/**
	 * Identifies the level by its map, real chapter and real level ids, and passes the parsed
	 * YQLevelExamDetails through unchanged.
	 */
	public void userExamLevelDetail(int mapId, int realChapterId, int realLevelId, final YQICourseCallback<YQLevelExamDetails> callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("map_id", mapId);
			object.put("real_chapter_id", realChapterId);
			object.put("real_level_id", realLevelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.userExamLevelDetail(requestBody), new YQBaseObserver<YQLevelExamDetails>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQLevelExamDetails level) {
				callback.onSuccess(level);
			}
		});
	}

	/**
	 * The caller builds the body, and the parsed YQPayMissionData is delivered as is.
	 */
	public void userGetImmerseExerciseLevel(JSONObject jsonObject, final YQICourseCallback<YQPayMissionData> callback) {
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.userGetImmerseExerciseLevel(requestBody), new YQBaseObserver<YQPayMissionData>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQPayMissionData level) {
				callback.onSuccess(level);
			}
		});
	}

	/**
	 * The response content is discarded; success carries no data.
	 */
	public void userImmerseExerciseSubmit(JSONObject jsonObject, final YQResponseCallback callback) {
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.userImmerseExerciseSubmit(requestBody), new YQBaseObserver<ResponseBody>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(ResponseBody responseBody) {
				callback.onSuccess();
			}
		});
	}

	/**
	 * Unlike YQLessonLocalDataSource.userUpdateCourseProgress, course_id goes inside the JSON
	 * here. If a put throws, the exception is printed and no request is sent.
	 */
	public void userUpdateCourseProgress(int lessonId, int classroomId, int courseId, boolean isFinished, int currentProgress, final YQResponseCallback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("lesson_id", lessonId);
			object.put("classroom_id", classroomId);
			object.put("is_finished", isFinished);
			object.put("course_id", courseId);
			object.put("cur_time", currentProgress);
			RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
			ApiClient.getInstance().subscribeWith(apiService.userUpdateCourseProgress(requestBody), new YQBaseObserver<ResponseBody>() {
				@Override
				public void onFailure(ApiError apiError) {
					callback.onFailure(apiError);
				}

				@Override
				public void onSuccess(ResponseBody responseBody) {
					callback.onSuccess();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument homeworkQuery, but also sends is_try with the given value: homework
	 * 3 with isTry 1 sends {"homework_id":3,"is_try":1}.
	 */
	public void homeworkQuery(int homeworkId, int isTry, final YQICourseCallback<YQHomework> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("homework_id", homeworkId);
			jsonObject.put("is_try", isTry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.homeworkQuery(requestBody), new YQBaseObserver<YQHomeworkQueryModel>() {
			@Override
			public void onFailure(ApiError apiError) {
				callback.onFailure(apiError);
			}

			@Override
			public void onSuccess(YQHomeworkQueryModel courseDataList) {
				callback.onSuccess(courseDataList.getHomework());
			}
		});
	}
}
