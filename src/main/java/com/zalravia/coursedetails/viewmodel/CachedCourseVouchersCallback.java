/*
 * Second stage of the cached course-detail load, holding the query fetched by
 * CachedCourseQueryCallback until its vouchers arrive. On success the vouchers are attached. On
 * failure the query carries no vouchers, so a voucher error still ends with the course posted
 * rather than reported.
 */
package com.zalravia.coursedetails.viewmodel;

import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.voucher.YQObjectVouchers;

import app.core2.error.ApiError;

public class CachedCourseVouchersCallback implements YQICourseCallback<YQObjectVouchers> {
    public final YQCourseQuery courseQuery;
    public final CachedCourseQueryCallback outer;

    public CachedCourseVouchersCallback(CachedCourseQueryCallback outer, YQCourseQuery courseQuery) {
        this.outer = outer;
        this.courseQuery = courseQuery;
    }

    @Override
    public void onSuccess(YQObjectVouchers yqObjectVouchers) {
        courseQuery.setObjectVouchers(yqObjectVouchers);
        outer.viewModel.setCourseQuery(courseQuery);
        outer.viewModel.getCourseQuery().setCombineInfo(outer.viewModel.getCombineCategory());

        // Caching here is what lets a later loadCourseQuery for the same id skip both requests.
        outer.viewModel.getCourseQueryCache().put(courseQuery.getCourseId(), courseQuery);

        outer.liveData.setValue(outer.viewModel.getCourseQuery());
    }

    @Override
    public void onFailure(ApiError error) {
        courseQuery.setObjectVouchers(null);
        outer.viewModel.setCourseQuery(courseQuery);
        outer.viewModel.getCourseQuery().setCombineInfo(outer.viewModel.getCombineCategory());

        outer.viewModel.getCourseQueryCache().put(courseQuery.getCourseId(), courseQuery);

        outer.liveData.setValue(outer.viewModel.getCourseQuery());
    }
}
