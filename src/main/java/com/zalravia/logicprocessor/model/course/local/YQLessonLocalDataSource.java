/*
 * Answers lesson requests from local caches. A classroom lookup reads the room from RoomCache and
 * marks whether the lesson has notes stored for its live id. Ratings and progress updates are
 * written to RoomCache as pending JSON strings. Callbacks run synchronously once the store call
 * returns.
 */
package com.zalravia.logicprocessor.model.course.local;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.download.playback.DownloadDatabase;
import app.download.playback.LocalPlaybackStore;
import app.cache.RoomCache;
import app.core2.error.ApiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YQLessonLocalDataSource {

	private static volatile YQLessonLocalDataSource INSTANCE;

	public static YQLessonLocalDataSource getInstance() {
		if (INSTANCE == null) {
			synchronized (YQLessonLocalDataSource.class) {
				if (INSTANCE == null) {
					INSTANCE = new YQLessonLocalDataSource();
				}
			}
		}
		return INSTANCE;
	}

	private YQLessonLocalDataSource() {
	}

	public void courseRateClassroom(JSONObject object, YQResponseCallback callback) {
		new RoomCache().insertPendingCourseRate(object.toString());
		callback.onSuccess();
	}

	/**
	 * The room is looked up by course id and lesson id. When its live id is null or empty, hasNote
	 * on the lesson is left as it was. The length rule below matches the one
	 * YQLessonRemoteDataSource.courseNotes uses when it saves notes: an 11-character id is read
	 * from LocalPlaybackStore and a 10-character one from DownloadDatabase, so both sides must
	 * change together.
	 */
	public void getCourseClassroom(int courseId, YQLesson lesson, YQICourseCallback<YQRoom> callback) {
		YQRoom roomNew = new RoomCache().getRoom(courseId, lesson.getId());
		if (!TextUtils.isEmpty(roomNew.getLiveId())) {
			// Notes of long live ids are kept in a different store than short ones
			List<YQCourseNote> courseNotes;
			if (roomNew.getLiveId().length() > 10) {
				courseNotes = LocalPlaybackStore.getCourseNotes(roomNew.getLiveId());
			} else {
				courseNotes = DownloadDatabase.getCourseNotes(roomNew.getLiveId());
			}
			lesson.setHasNote(!courseNotes.isEmpty());
		}
		callback.onSuccess(roomNew);
	}

	/**
	 * Unlike the remote version, course_id is not put in the JSON; it is passed to
	 * insertPendingRoomData alongside the JSON string. A JSONException is reported through
	 * onFailure with a new ApiError.
	 */
	public void userUpdateCourseProgress(int lessonId, int classroomId, int courseId, boolean isFinished, int currentProgress, YQResponseCallback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("lesson_id", lessonId);
			object.put("classroom_id", classroomId);
			object.put("is_finished", isFinished);
			object.put("cur_time", currentProgress);
			new RoomCache().insertPendingRoomData(courseId, object.toString());
			callback.onSuccess();
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure(new ApiError());
		}
	}
}
