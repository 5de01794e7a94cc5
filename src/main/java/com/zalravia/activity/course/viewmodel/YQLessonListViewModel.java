/*
 * Loads a user's course and its messages for the lesson list. Each load passes a callback holding
 * this view model to the course repository and returns one holder created in the constructor, so
 * repeated loads reuse the same LiveData and observers also see later results. myCourseQuery and
 * courseMessage keep the latest data and are null until assigned.
 */
package com.zalravia.activity.course.viewmodel;

import android.arch.lifecycle.LiveData;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResource;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseRepository;

public class YQLessonListViewModel extends YQBaseViewModel {

    LiveDataHolder<YQResource<YQMyCourseQuery>> myCourseLiveData;
    LiveDataHolder<YQResource<YQCourseMessageModel>> messageLiveData;
    private YQCourseRepository courseRepository;
    YQCourseMessageModel courseMessage;
    YQMyCourseQuery myCourseQuery;

    public YQLessonListViewModel() {
        courseRepository = Injection.provideCourseRepository();
        myCourseLiveData = new LiveDataHolder<>();
        messageLiveData = new LiveDataHolder<>();
    }


    /**
     * May return null before any course query data has been assigned.
     */
    public YQMyCourseQuery getMyCourseQuery() {
        return myCourseQuery;
    }

    /**
     * @description 数据加载
     */
    public LiveData<YQResource<YQMyCourseQuery>> loadMyCourses(int courseId, boolean useCache) {
        // useCache is passed on to the repository unchanged.
        courseRepository.getCourseQuery(courseId, useCache, new MyCourseCallback(this));
        return myCourseLiveData;
    }



    /**
     * @param courseId 课程id
     * @description 数据加载
     */
    public LiveData<YQResource<YQCourseMessageModel>> loadCourseMessages(int courseId) {
        // Returns messageLiveData, shared by every call for any courseId.
        courseRepository.getCourseMessage(courseId, new CourseMessageCallback(this));
        return messageLiveData;
    }



}
