/*
 * Serves course data from on-device stores instead of the network, filling the same
 * YQCourseDataSource callbacks that the remote source fills. Each data method reads from or writes
 * to CourseDatabase or MessageStore, then calls the callback's onSuccess synchronously on the
 * caller's thread; none of them calls onFailure. Deleting a course only records the id as pending
 * in CourseDatabase.
 */
package com.zalravia.logicprocessor.model.course.local;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.cache.CourseDatabase;
import app.cache.MessageStore;

public class YQCourseLocalDataSource implements YQCourseDataSource {

	/**
	 * volatile so that the double-checked lock in getInstance gives other threads a fully built
	 * instance.
	 */
	private static volatile YQCourseLocalDataSource INSTANCE;

	private YQCourseLocalDataSource() {
	}

	public static YQCourseLocalDataSource getInstance() {
		if (INSTANCE == null) {
			synchronized (YQCourseLocalDataSource.class) {
				if (INSTANCE == null) {
					INSTANCE = new YQCourseLocalDataSource();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Success is reported as soon as addPendingDelete has queued the id.
	 */
	@Override
	public void deleteCourse(int courseId, YQResponseCallback callback) {
		CourseDatabase.getInstance().addPendingDelete(courseId);
		callback.onSuccess();
	}

	/**
	 * Returns what MessageStore holds for the course; updateTime and isNoticePage play no part in
	 * the lookup.
	 */
	@Override
	public void getCourseMessage(int courseId, long updateTime, boolean isNoticePage, YQICourseCallback<YQCourseMessageModel> callback) {
		YQCourseMessageModel courseMessageModel = new YQCourseMessageModel();
		courseMessageModel.setMessages(new MessageStore().getCourseMessages(courseId));
		callback.onSuccess(courseMessageModel);
	}

	/**
	 * Builds the result in three steps: the stored query for the course, then its lessons set on
	 * the course data, then its homework passed to initHomework. isFromCivilVip has no effect
	 * here.
	 */
	@Override
	public void getCourseQuery(int courseId, boolean isFromCivilVip, YQICourseCallback<YQMyCourseQuery> callback) {
		YQMyCourseQuery courseQuery = CourseDatabase.getInstance().getMyCourseQuery(courseId);
		courseQuery.getCourseData().setLessons(CourseDatabase.getInstance().getLessons(courseId, false));
		courseQuery.initHomework(CourseDatabase.getInstance().getCourseHomeworks(courseId, false));
		callback.onSuccess(courseQuery);
	}

	@Override
	public void userCourses(YQICourseCallback<YQUserCoursesModel> callback) {
		YQUserCoursesModel userCoursesModel = new YQUserCoursesModel();
		userCoursesModel.setCourses(CourseDatabase.getInstance().getInProgressCourses());
		callback.onSuccess(userCoursesModel);
	}

	/**
	 * Same lookup as the four-argument overload, so callers get the same messages whichever
	 * overload they use.
	 */
	@Override
	public void getCourseMessage(int courseId, long updateTime, YQICourseCallback<YQCourseMessageModel> callback) {
		YQCourseMessageModel courseMessageModel = new YQCourseMessageModel();
		courseMessageModel.setMessages(new MessageStore().getCourseMessages(courseId));
		callback.onSuccess(courseMessageModel);
	}
}
