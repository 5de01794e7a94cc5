/*
 * Base for player screens that fetch a lesson's classroom before playback. Subclasses set courseId
 * and lesson (and optionally togetherCourseQuery and isLiveMode), then call requestPlayback or
 * requestPlaybackForVip. These check the network, ask the lesson repository for the room, and pass
 * it to onRoomLoaded, which chooses between the live hook and startPlayback. The join helpers turn
 * the lesson's teacher list into comma-separated strings.
 */
package com.zalravia.base;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalravia.R;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.course.lesson.LessonStatusResolver;
import app.core2.error.ApiError;

public abstract class YQBasePlayerActivity extends YQBaseActivity {
	public int courseId;
	public YQLesson lesson;
	public YQRoom room;
	public YQTogetherCourseQuery togetherCourseQuery;
	public boolean isLiveMode;

	/**
	 * On failure the loading indicator is hidden, and error code 615 gets a prompt built from the
	 * live_to_record text instead of the error dialog. A null room is ignored; otherwise the
	 * lesson's try-watch flag is copied onto the room before onRoomLoaded runs.
	 */
	private void loadClassroom(int vipId) {
		Injection.provideLessonRepository().getCourseClassroom(courseId, lesson, vipId, new YQICourseCallback<YQRoom>() {
			@Override
			public void onFailure(ApiError apiError) {
				YQBasePlayerActivity.this.hideLoading();
				if (apiError.getCode() != 615) {
					YQBasePlayerActivity.this.showAlertDialogWithTitleId(R.string.error, apiError.getMessage());
					return;
				}
				YQBasePlayerActivity.this.showAlertDialogCancelable(R.string.prompt, YQBasePlayerActivity.this.getString(R.string.live_to_record), R.string.ok, 0, null, null, false);
			}

			@Override
			public void onSuccess(YQRoom room) {
				if(room != null) {
					room.setIsTryWatch(lesson.getIsTryWatch());
					YQBasePlayerActivity.this.onRoomLoaded(room);
				}
			}
		});
	}

	/**
	 * Non-visitors may open every lesson; visitors only the five listed states. A null state
	 * throws NullPointerException for visitors only, because non-visitors return before the
	 * switch.
	 */
	public boolean isLessonAccessible(LessonStatusResolver.LessonState lessonState) {
		if (!isVisitor) {
			return true;
		}
		switch (lessonState) {
			case PRICE_FREE :
			case RECOMMEND_FREE :
			case LIVE :
			case TODAY_RECORD :
			case SUBSCRIBE :
				return true;
			default :
				return false;
		}
	}

	/**
	 * Same rule as isLessonAccessible, but with LessonStatusResolver.LessonStatus states; visitors may also open
	 * NO_SUBSCRIBE lessons.
	 */
	public boolean isLessonAccessibleV2(app.mission.adapter.LessonStatusResolver.LessonStatus lessonState) {
		if (!isVisitor) {
			return true;
		}
		switch (lessonState) {
			case PRICE_FREE :
			case RECOMMEND_FREE :
			case LIVE :
			case TODAY_RECORD :
			case SUBSCRIBE :
			case NO_SUBSCRIBE :
				return true;
			default :
				return false;
		}
	}

	/**
	 * Factory for the pay-channel dialog; subclasses can override it to change what
	 * showPayChannelDialog(listener) shows.
	 */
	public YQPayChannelDialog createPayChannelDialog() {
		return new YQPayChannelDialog();
	}

	public void showPayChannelDialog(YQPayChannelDialog.PayChannelListener listener) {
		showPayChannelDialog(createPayChannelDialog(), listener);
	}

	/**
	 * A null togetherCourseQuery selects onLessonReady; otherwise onTogetherCourseReady receives
	 * it. The loading indicator is hidden after the hook returns.
	 */
	public void startPlayback() {
		if (togetherCourseQuery == null) {
			onLessonReady(courseId, lesson, room, joinTeacherNames());
		} else {
			onTogetherCourseReady(courseId, lesson, room, joinTeacherNames(), togetherCourseQuery);
		}
		hideLoading();
	}

	public void requestPlayback() {
		checkNetworkAndLoad(0);
	}

	/**
	 * Without a ConnectivityManager or an active network, nothing is requested. Both network types
	 * load the classroom; off Wi-Fi the loading indicator is hidden first.
	 */
	public void checkNetworkAndLoad(int vipId) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
			if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
				loadClassroom(vipId);
			} else {
				hideLoading();
				loadClassroom(vipId);
			}
		}
	}

	/**
	 * Requires lesson to be set. Ids of 0 are skipped and commas are placed by list position: ids
	 * 5, 0, 7 give "5,7".
	 */
	public String joinTeacherIds() {
		StringBuilder stringBuilder = new StringBuilder();
		if (lesson.getTeacherInfo() == null) {
			return stringBuilder.toString();
		}
		int size = lesson.getTeacherInfo().size();
		for (int i = 0; i < size; i++) {
			if (lesson.getTeacherInfo().get(i).getId() != 0) {
				stringBuilder.append(lesson.getTeacherInfo().get(i).getId());
				if (i != size - 1) {
					stringBuilder.append(",");
				}
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Same scheme as joinTeacherIds, with null names skipped; startPlayback passes the result to
	 * the hooks.
	 */
	public String joinTeacherNames() {
		StringBuilder stringBuilder = new StringBuilder();
		if (lesson.getTeacherInfo() == null) {
			return stringBuilder.toString();
		}
		int size = lesson.getTeacherInfo().size();
		for (int i = 0; i < size; i++) {
			if (lesson.getTeacherInfo().get(i).getName() != null) {
				stringBuilder.append(lesson.getTeacherInfo().get(i).getName());
				if (i != size - 1) {
					stringBuilder.append(",");
				}
			}
		}
		return stringBuilder.toString();
	}

	public String joinTeacherPhotos() {
		StringBuilder stringBuilder = new StringBuilder();
		if (lesson.getTeacherInfo() == null) {
			return stringBuilder.toString();
		}
		int size = lesson.getTeacherInfo().size();
		for (int i = 0; i < size; i++) {
			if (lesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
				stringBuilder.append(lesson.getTeacherInfo().get(i).getProfilePhoto());
				if (i != size - 1) {
					stringBuilder.append(",");
				}
			}
		}
		return stringBuilder.toString();
	}

	public void requestPlaybackForVip(int vipId) {
		checkNetworkAndLoad(vipId);
	}

	/**
	 * Stores the room before dispatching, so startPlayback passes it on to the hooks.
	 */
	public void onRoomLoaded(YQRoom response) {
		room = response;
		if (isLiveMode) {
			onLiveRoomReady();
		} else {
			startPlayback();
		}
	}

	public void onLiveRoomReady() {}

	public void onLessonReady(int courseId, YQLesson lesson, YQRoom room, String teacherNames) {}

	public void onTogetherCourseReady(int courseId, YQLesson lesson, YQRoom room, String teacherNames, YQTogetherCourseQuery course) {}
}
