/*
 * Sends course requests to the server through YQCourseApiService and passes the results to
 * YQCourseDataSource callbacks. Each request method builds a JSON body and turns it into a
 * RequestBody with the current UserSession token. It hands the service call to
 * ApiClient.subscribeWith, whose YQBaseObserver forwards onFailure and onSuccess to the caller's
 * callback. The single instance is created on first use, and reset discards it so that the next
 * getInstance builds a fresh one.
 */
package com.zalravia.logicprocessor.model.course.remote;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseApiService;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQCourseRemoteDataSource implements YQCourseDataSource {

	private static YQCourseRemoteDataSource INSTANCE;

	/**
	 * Created with each instance, so a reset followed by getInstance obtains a new service from
	 * ApiClient.
	 */
	private YQCourseApiService apiService = ApiClient.getInstance().createService(YQCourseApiService.class);

	private YQCourseRemoteDataSource() {
	}

	public static YQCourseRemoteDataSource getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new YQCourseRemoteDataSource();
		}
		return INSTANCE;
	}

	/**
	 * The id is wrapped in a one-element array under course_ids, so 42 becomes
	 * {"course_ids":[42]}. The response body is discarded and only onSuccess is signalled.
	 */
	@Override
	public void deleteCourse(int courseId, YQResponseCallback callback) {
		try {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(courseId);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("course_ids", jsonArray);
			RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
			ApiClient.getInstance().subscribeWith(apiService.userDeleteCourse(requestBody), new YQBaseObserver<ResponseBody>() {
				@Override
				public void onFailure(ApiError error) {
					callback.onFailure(error);
				}

				@Override
				public void onSuccess(ResponseBody courseDataList) {
					callback.onSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isFromCivilVip is not sent. The body carries only course_id, and the parsed YQMyCourseQuery
	 * is passed to the caller unchanged.
	 */
	@Override
	public void getCourseQuery(int courseId, boolean isFromCivilVip, YQICourseCallback<YQMyCourseQuery> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("course_id", courseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.getMyCourseQuery(requestBody),
			new YQBaseObserver<YQMyCourseQuery>() {
				@Override
				public void onFailure(ApiError error) {
					callback.onFailure(error);
				}

				@Override
				public void onSuccess(YQMyCourseQuery courseQuery) {
					callback.onSuccess(courseQuery);
				}
			});
	}

	/**
	 * Only clears the static reference. Callers that still hold the old instance keep using it and
	 * its apiService.
	 */
	public void reset() {
		INSTANCE = null;
	}

	/**
	 * The body is an empty JSON object, so the only thing that identifies the user is the token
	 * passed to jsonToBodyWithToken.
	 */
	@Override
	public void userCourses(YQICourseCallback<YQUserCoursesModel> callback) {
		RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(new JSONObject(), UserSession.getInstance().getToken());
		ApiClient.getInstance().subscribeWith(apiService.userCourses(requestBody),
			new YQBaseObserver<YQUserCoursesModel>() {
				@Override
				public void onFailure(ApiError error) {
					callback.onFailure(error);
				}

				@Override
				public void onSuccess(YQUserCoursesModel userCoursesModel) {
					callback.onSuccess(userCoursesModel);
				}
			});
	}

	/**
	 * An updateTime of 0 leaves out the update_time field. With course id 7, updateTime 0 sends
	 * {"course_id":7}, while 500 sends {"course_id":7,"update_time":500}.
	 */
	@Override
	public void getCourseMessage(int courseId, long updateTime, YQICourseCallback<YQCourseMessageModel> callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("course_id", courseId);
			if (updateTime != 0) {
				object.put("update_time", updateTime);
			}
			RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
			ApiClient.getInstance().subscribeWith(apiService.courseMessages(requestBody), new YQBaseObserver<YQCourseMessageModel>() {
				@Override
				public void onFailure(ApiError apiError) {
					callback.onFailure(apiError);
				}

				@Override
				public void onSuccess(YQCourseMessageModel courseMessageModel) {
					callback.onSuccess(courseMessageModel);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request as the three-argument overload. isNoticePage is neither sent nor used
	 * to shape the result.
	 */
	@Override
	public void getCourseMessage(int courseId, long updateTime, boolean isNoticePage, YQICourseCallback<YQCourseMessageModel> callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("course_id", courseId);
			if (updateTime != 0) {
				object.put("update_time", updateTime);
			}
			RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
			ApiClient.getInstance().subscribeWith(apiService.courseMessages(requestBody), new YQBaseObserver<YQCourseMessageModel>() {
				@Override
				public void onFailure(ApiError apiError) {
					callback.onFailure(apiError);
				}

				@Override
				public void onSuccess(YQCourseMessageModel model) {
					callback.onSuccess(model);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
