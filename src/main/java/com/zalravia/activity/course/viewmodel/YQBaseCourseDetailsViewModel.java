/*
 * Loads data for the course details screen. Each method starts a repository request with a
 * callback that holds this view model and a LiveDataHolder, and returns that holder for observing.
 * loadCourseQuery returns the one shared courseQueryLiveData; the other methods create a fresh
 * holder per call.
 */
package com.zalravia.activity.course.viewmodel;

import android.arch.lifecycle.LiveData;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;

public class YQBaseCourseDetailsViewModel extends YQBaseViewModel {

    /**
     * Read by addCourseByPrivilege, which fails while this is null.
     */
    YQCourseQuery courseQuery;
    LiveDataHolder<YQCourseQuery> courseQueryLiveData;
    private YQCourseShowRepository courseRepository;

    public YQBaseCourseDetailsViewModel() {
        this.courseRepository = Injection.provideCourseShowRepository();
        courseQueryLiveData = new LiveDataHolder<>();
    }

    /**
     * @description 获取地址数据
     */
    public LiveData<YQExpress> getAddresses() {
        LiveDataHolder<YQExpress> addressesLiveDataHolder = new LiveDataHolder<>();
        Injection.provideUserRepository().getUserAddressList(new AddressCallback(this,addressesLiveDataHolder));
        return addressesLiveDataHolder;
    }

    /**
     * @description 0元报班
     */
    public LiveData<YQResponseSuccessModel> addCourseByPrivilege() {
        LiveDataHolder<YQResponseSuccessModel> addCourseLiveData = new LiveDataHolder<>();
        // Target info is passed only when the course data's target info has size > 0, otherwise
        // null.
        Injection.provideBuyGoodsRespoitory().getUserAddCourseByPrivilege(courseQuery.getCourseId(), 0, courseQuery.getCourseData().getTargetInfo().getSize() > 0 ? courseQuery.getTargetInfo() : null,new PrivilegeCallback(this,addCourseLiveData));
        return addCourseLiveData;
    }

    /**
     * @description 加载课程查询
     */
    public LiveData<YQCourseQuery> loadCourseQuery(int courseId) {
        // Every call returns the same holder, so observers of an earlier call also receive later
        // results.
        courseRepository.getCourseQuery(courseId, new CourseQueryCallback(this));
        return courseQueryLiveData;
    }


    /**
     * @description 提醒数据获取
     */
    public LiveData<YQResponseSuccessModel> remindCourse(int courseId) {
        // 课程提醒
        LiveDataHolder<YQResponseSuccessModel> remindLiveData = new LiveDataHolder<>();
        courseRepository.setCourseRemind(courseId,new RemindCallback(this,remindLiveData));
        return remindLiveData;
    }

    /**
     * @description 获取优惠券
     */
    public LiveData<YQVoucherMyModel> getVouchers(final int userCouponId) {
        LiveDataHolder<YQVoucherMyModel> vouchersLiveData = new LiveDataHolder<>();
        Injection.provideVoucherRepository().getVoucherMy(userCouponId, 1, false,new VoucherCallback(this,vouchersLiveData));
        return vouchersLiveData;
    }

}
