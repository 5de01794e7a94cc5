/*
 * Decides what happens after a page asks to buy a group course and the course data comes back. If
 * the owning activity has already joined the group, it builds the group page URL and reloads it.
 * Otherwise it marks the group as going to buy and stores the group id. It then takes one of three
 * paths: fetch the user's address through UserAddressCallback, join for free when the price is 0,
 * or open the confirmation screen.
 */
package com.zalravia.base;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;

import app.core2.error.ApiError;

/**
 * The fields are public so that UserAddressCallback can reuse the same activity, target info and
 * group id when it finishes the address step.
 */
public class CourseQueryCallback implements YQICourseCallback<YQCourseQuery> {
    public final YQTargetInfoInProgress targetInfo;
    public final int courseActiveGroupId;
    public final YQAddWebViewActivity activity;

    public CourseQueryCallback(final YQAddWebViewActivity activity, final YQTargetInfoInProgress
            targetInfo, final int courseActiveGroupId) {
        this.activity = activity;
        this.targetInfo = targetInfo;
        this.courseActiveGroupId = courseActiveGroupId;

    }

    /**
     * The flag read here is set from the intent or by restartCollage after a successful purchase.
     * Once the group is joined, a repeated course fetch refreshes the page instead of starting
     * another purchase.
     */
    @Override
    public void onSuccess(final YQCourseQuery yqCourseQuery) {
        if (YQAddWebViewActivity.isCollageAfterStatic(activity)) {
            YQAddWebViewActivity.setUrl(activity, activity.buildCollageUrl(yqCourseQuery
                    .getCourseData().getGroupInfo().getId(), yqCourseQuery.getCourseData()
                    .getCourseActivityGroupId()));
            activity.hideLoading();
            // Passing a null view makes loadUrlWithToken return at once, so this branch only
            // stores the new URL and hides the loading indicator.
            YQAddWebViewActivity.loadUrlInView(activity, null, "");
        } else {
            yqCourseQuery.getCourseData().getGroupInfo().setCollageGoBuy(true);
            YQAddWebViewActivity.setCollageActiveId(activity, yqCourseQuery.getCourseData()
                    .getGroupInfo().getId());
            // A course with an attachment needs a delivery address, so the confirmation screen
            // waits until the address request answers.
            if (yqCourseQuery.getCourseData().getHasAttachment()) {
                Injection.provideUserRepository().userMyAddress(new UserAddressCallback(CourseQueryCallback.this, yqCourseQuery));
            } else {
                // A price of exactly 0 joins the group directly through buyFreeCollage, with no
                // confirmation screen.
                if (yqCourseQuery.getCourseData().getGroupInfo().getPrice() == 0) {
                    YQAddWebViewActivity.purchaseFreeCollage(activity, yqCourseQuery, courseActiveGroupId, targetInfo);
                } else {
                    YQCourseConfirmable confirmCourse = new YQCourseConfirmable(yqCourseQuery, true, null);
                    activity.startConfirmActivity(null, confirmCourse, targetInfo, activity.emptyText, yqCourseQuery.getCourseData().getGroupInfo().getEndTime(), YQAddWebViewActivity.getCollageActiveId(activity), courseActiveGroupId);
                }
            }
        }

    }


    /**
     * Hides the loading indicator shown in onActivityResult, so a failed refresh does not leave it
     * spinning.
     */
    @Override
    public void onFailure(ApiError apiError) {
        activity.hideLoading();
        activity.showError(activity, apiError);
    }


}
