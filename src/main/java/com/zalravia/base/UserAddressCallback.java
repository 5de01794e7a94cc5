/*
 * Finishes the attachment-course branch of CourseQueryCallback once the user's saved addresses
 * arrive. It opens the confirmation screen with the first express entry, or with none when that
 * list is null or empty. The course, target info, forward tag, end time and group ids are the same
 * ones the parent callback would have passed.
 */
package com.zalravia.base;

import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.logicprocessor.model.user.YQMyAddress;

import app.core2.error.ApiError;

public class UserAddressCallback implements YQICourseCallback<YQMyAddress> {
    public final CourseQueryCallback callback;
    public final YQCourseQuery courseQuery;

    public UserAddressCallback(final CourseQueryCallback callback, final YQCourseQuery courseQuery) {
        this.callback = callback;
        this.courseQuery = courseQuery;
    }

    @Override
    public void onSuccess(YQMyAddress yqMyAddress) {
        callback.activity.startConfirmActivity((yqMyAddress.getExpress() != null && yqMyAddress.getExpress().size() > 0) ? yqMyAddress.getExpress().get(0) : null, new YQCourseConfirmable(courseQuery, true, null),
                callback.targetInfo, callback.activity.emptyText, courseQuery.getCourseData().getGroupInfo().getEndTime(), YQAddWebViewActivity.getCollageActiveId(callback.activity), callback.courseActiveGroupId);
    }

    /**
     * Only shows the error text as a toast; unlike CourseQueryCallback it does not call
     * hideLoading.
     */
    @Override
    public void onFailure(ApiError apiError) {
        callback.activity.showToastMessage(callback.activity, apiError.getMessage());

    }
}
