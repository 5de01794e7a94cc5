/*
 * Completes the cached course-detail load. A course that disallows vouchers is finished at once;
 * any other course chains a voucher request through CachedCourseVouchersCallback, which finishes
 * it the same way. Finishing makes the query the view model's current one, adds the stored combine
 * category, caches the query and posts it. A failed course request only reaches the error channel
 * and leaves the LiveData unset.
 */
package com.zalravia.coursedetails.viewmodel;

import com.zalravia.base.viewmodel.YQSingleLiveData;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

public class CachedCourseQueryCallback implements YQICourseCallback<YQCourseQuery> {

    public final YQBaseCourseDetailsViewModel viewModel;
    public final YQSingleLiveData liveData;
    public final int courseId;

    public CachedCourseQueryCallback(YQBaseCourseDetailsViewModel viewModel, YQSingleLiveData liveData, int courseId) {
        this.viewModel = viewModel;
        this.liveData = liveData;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(YQCourseQuery courseQuery) {
        if (!courseQuery.isAllowVoucher()) {
            courseQuery.setObjectVouchers(null);
            viewModel.setCourseQuery(courseQuery);
            viewModel.getCourseQuery().setCombineInfo(viewModel.getCombineCategory());

            // Keyed by the id inside the response, not by the requested courseId field.
            viewModel.getCourseQueryCache().put(courseQuery.getCourseId(), courseQuery);

            liveData.setValue(viewModel.getCourseQuery());

            return;
        }

        Injection.provideVoucherRepository()
                .voucherObjectVouchersCourseProtocol(
                        courseId,
                        1,
                        new CachedCourseVouchersCallback(this, courseQuery));
    }

    @Override
    public void onFailure(ApiError error) {
        viewModel.getErrorData().setValue(error);
    }

}
