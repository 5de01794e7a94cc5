/*
 * Declares the course operations shared by the repository and by the remote and local sources it
 * wraps. Each operation reports its result through a callback instead of a return value.
 */
package com.zalravia.logicprocessor.model.course.repository;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;

public interface YQCourseDataSource {

    void userCourses(YQICourseCallback<YQUserCoursesModel> callback);

    void getCourseQuery(int courseId, boolean isFromUpperPush, YQICourseCallback<YQMyCourseQuery> callback);

    void deleteCourse(int id, YQResponseCallback callback);

    void getCourseMessage(int courseId, long cursor,
                          YQICourseCallback<YQCourseMessageModel> callback);

    /**
     * The repository's online path uses isNewest to request from cursor 0 and to decide read
     * marking and storage.
     */
    void getCourseMessage(int courseId, long cursor, boolean isNewest,
                          YQICourseCallback<YQCourseMessageModel> callback);

}
