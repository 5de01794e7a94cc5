/*
 * Handles the course-detail response for the always-fresh load. When the course allows vouchers
 * they are fetched, passing 1 as the protocol id, via CourseVouchersCallback; otherwise the query
 * is finished with no vouchers. Unlike the cached path nothing is written to the view model's
 * cache. The stored combine category is applied only when one exists, otherwise the query keeps
 * its own combine info as received.
 */
package com.zalravia.coursedetails.viewmodel;

import com.zalravia.base.viewmodel.YQSingleLiveData;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

public class CourseQueryVoucherCallback implements YQICourseCallback<YQCourseQuery> {

    public final YQBaseCourseDetailsViewModel viewModel;
    public final YQSingleLiveData liveData;
    public final int courseId;

    public CourseQueryVoucherCallback(YQBaseCourseDetailsViewModel viewModel, YQSingleLiveData liveData, int courseId) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(final YQCourseQuery courseQuery) {
        if (!courseQuery.isAllowVoucher()) {
            courseQuery.setObjectVouchers(null);
            viewModel.setCourseQuery(courseQuery);
            if (viewModel.getCombineCategory() != null) {
                viewModel.getCourseQuery().setCombineInfo(viewModel.getCombineCategory());
            }
            liveData.setValue(viewModel.getCourseQuery());
            return;
        }

        Injection.provideVoucherRepository()
                .voucherObjectVouchersCourseProtocol(
                        courseId,
                        1,
                        new CourseVouchersCallback(this, courseQuery));

    }

    @Override
    public void onFailure(ApiError error) {
        // Only the error channel is set, so observers of liveData get nothing on this path.
        viewModel.getErrorData().setValue(error);
    }
}
