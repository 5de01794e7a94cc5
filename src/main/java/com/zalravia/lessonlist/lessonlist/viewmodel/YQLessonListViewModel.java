/*
 * Fetches course data through the course repository and exposes each result as LiveData holding a
 * YQResource. There are three streams: the course query, course messages that are also cached, and
 * course message results that are not cached. Each load call fires a repository request and
 * returns at once. It always returns the same long-lived stream instance, and the callback sets
 * that stream's value later. Success is wrapped as status 0 with the data, and failure as status 1
 * with the ApiError.
 */
package com.zalravia.lessonlist.lessonlist.viewmodel;

import androidx.lifecycle.LiveData;

import com.zalravia.base.viewmodel.YQBaseViewModel;
import com.zalravia.base.viewmodel.YQSingleLiveData;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResource;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

public class YQLessonListViewModel extends YQBaseViewModel
{
    private YQCourseRepository        courseRepository;
    private YQSingleLiveData<YQResource<YQMyCourseQuery>> courseQueryLiveData;
    private YQSingleLiveData<YQResource<YQCourseMessageModel>> courseMessageLiveData;
    /**
     * Kept apart from courseMessageLiveData so that observers of the uncached path never see
     * values posted by loadCourseMessageData, and the reverse.
     */
    private YQSingleLiveData<YQResource<YQCourseMessageModel>> courseMessageResultLiveData;

    private YQMyCourseQuery           lessonQuery;
    private YQCourseMessageModel      courseMessage;

    public YQLessonListViewModel()
    {
        super();

        // The repository comes from Injection and not from a constructor argument, so the
        // ViewModel keeps a no-argument constructor.
        courseRepository = Injection.provideCourseRepository();
        courseQueryLiveData = new YQSingleLiveData<>();
        courseMessageLiveData = new YQSingleLiveData<>();
        courseMessageResultLiveData = new YQSingleLiveData<>();
    }

    /**
     * Returns null until loadCourseQuery has succeeded once; a later failure leaves the earlier
     * value in place.
     */
    public YQMyCourseQuery getLessonQuery()
    {
        return lessonQuery;
    }

    /**
     * Sends the same repository request as loadCourseMessageData, with the same false flag, but
     * only posts the data and never stores it in courseMessage.
     */
    public LiveData<YQResource<YQCourseMessageModel>> loadCourseMessageResult(final int courseId,
                                                                              final long lastUpdateTime)
    {
        courseRepository.getCourseMessage(courseId, lastUpdateTime, false,
                                          new YQICourseCallback<YQCourseMessageModel>()
        {
            @Override
            public void onSuccess(final YQCourseMessageModel data)
            {
                // LiveData.setValue must run on the main thread, so this relies on the repository
                // calling its callbacks there.
                courseMessageResultLiveData.setValue(new YQResource<>(0,
                                                                      data));
            }

            @Override
            public void onFailure(final ApiError error)
            {
                courseMessageResultLiveData.setValue(new YQResource<>(1,
                                                                      error));
            }
        });

        return courseMessageResultLiveData;
    }

    public LiveData<YQResource<YQCourseMessageModel>> loadCourseMessageData(final int  courseId,
                                                                            final long lastUpdateTime)
    {
        courseRepository.getCourseMessage(courseId, lastUpdateTime, false,
                                          new YQICourseCallback<YQCourseMessageModel>()
        {
            @Override
            public void onSuccess(final YQCourseMessageModel data)
            {
                courseMessage = data;

                courseMessageLiveData.setValue(new YQResource<>(0,
                                                                courseMessage));
            }

            @Override
            public void onFailure(final ApiError error)
            {
                courseMessageLiveData.setValue(new YQResource<>(1,
                                                                error));
            }
        });

        return courseMessageLiveData;
    }

    public LiveData<YQResource<YQMyCourseQuery>> loadCourseQuery(final int courseId,
                                                                 boolean isFromCivilVip)
    {
        courseRepository.getCourseQuery(courseId, isFromCivilVip, new YQICourseCallback<YQMyCourseQuery>() {

            @Override
            public void onSuccess(YQMyCourseQuery data) {

                // Stored before posting, so an observer that reacts to the success value can
                // already read it through getLessonQuery.
                lessonQuery = data;

                courseQueryLiveData.setValue(new YQResource<>(0,
                        data));
            }

            @Override
            public void onFailure(ApiError error) {

                courseQueryLiveData.setValue(new YQResource<>(1,
                        error));
            }
        });

        // Each call returns this same instance, so an observer attached once also sees the results
        // of all later calls.
        return courseQueryLiveData;
    }
}
