/*
 * Second stage of the always-fresh course-detail load, carrying the fetched query until its
 * vouchers return. Both outcomes make the query the view model's current one and post it. Success
 * attaches the vouchers and failure sets none, so a voucher error never blocks the course from
 * showing.
 */
package com.zalravia.coursedetails.viewmodel;

import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.voucher.YQObjectVouchers;

import app.core2.error.ApiError;

public class CourseVouchersCallback implements YQICourseCallback<YQObjectVouchers> {

    public final YQCourseQuery courseQuery;
    public final CourseQueryVoucherCallback outer;

    public CourseVouchersCallback(CourseQueryVoucherCallback outer, YQCourseQuery courseQuery) {
        this.outer = outer;
        this.courseQuery = courseQuery;
    }

    @Override
    public void onSuccess(YQObjectVouchers yqObjectVouchers) {
        courseQuery.setObjectVouchers(yqObjectVouchers);
        outer.viewModel.setCourseQuery(courseQuery);
        // Guarded so a query loaded before any combine category is fetched keeps its own combine
        // info.
        if (outer.viewModel.getCombineCategory() != null) {
            outer.viewModel.getCourseQuery().setCombineInfo(outer.viewModel.getCombineCategory());
        }
        outer.liveData.setValue(outer.viewModel.getCourseQuery());

    }

    @Override
    public void onFailure(ApiError error) {
        courseQuery.setObjectVouchers(null);
        outer.viewModel.setCourseQuery(courseQuery);
        if (outer.viewModel.getCombineCategory() != null) {
            outer.viewModel.getCourseQuery().setCombineInfo(outer.viewModel.getCombineCategory());
        }
        outer.liveData.setValue(outer.viewModel.getCourseQuery());

    }
}
