/*
 * Handles the result of the add-map request that MapAddClickListener starts. On success it opens
 * the exam list for the stored map's id, passing the activity's isRealExam result. On failure it
 * shows the ApiError message as a toast.
 */
package com.zalravia.base;

import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;

import app.core2.error.ApiError;

public class MapAddCallback implements YQMapsDataSource.GetUserAddMapCallback {
    public final MapAddClickListener clickListener;

    public MapAddCallback(final MapAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess() {
        YQAdsDeepLinkActivity.dispatchExamList(clickListener.activity, clickListener.map.getId(), YQAdsDeepLinkActivity.isRealExam(clickListener.activity));
    }

    @Override
    public void onFailure(ApiError apiError) {
        clickListener.activity.showToastMessage(YQAdsDeepLinkActivity.getActivityContext(clickListener.activity), apiError.getMessage());
    }
}
