/*
 * Carries the context of a follow or unfollow request. It holds the fragment, the A/B model, the
 * row view, the isFollow flag, the bean and the adapter to refresh. On failure or success it posts
 * the matching updater to the home activity's UI thread, with itself as the owner.
 */
package com.zalravia.homeactivity.belvabex;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQILightCallback;

import app.core2.error.ApiError;

public class FollowCallback implements YQILightCallback {
    public final YQBelvaBexVideoListFragment fragment;
    /**
     * Value 1 makes both updaters change the right-hand follow button; any other value changes the
     * regular one.
     */
    public final int abTestModel;
    public final View currentView;
    public final boolean isFollow;
    public final YQVideoGroupBean videoGroupBean;
    /**
     * Adapter that the success updater notifies after it updates the full-screen groups.
     */
    public final BaseQuickAdapter adapter;

    public FollowCallback(YQBelvaBexVideoListFragment fragment, int abTestModel, View currentView, boolean isFollow, YQVideoGroupBean videoGroupBean, BaseQuickAdapter adapter) {
        this.fragment = fragment;
        this.abTestModel = abTestModel;
        this.currentView = currentView;
        this.isFollow = isFollow;
        this.videoGroupBean = videoGroupBean;
        this.adapter = adapter;
    }

    @Override
    public void onFailure(ApiError error) {
        // Both outcomes go through runOnUiThread because the updaters change views and adapters.
        YQBelvaBexVideoListFragment.getHomeActivity(fragment).runOnUiThread(new FollowFailureUpdater(this));
    }

    @Override
    public void onSuccess() {
        YQBelvaBexVideoListFragment.getHomeActivity(fragment).runOnUiThread(new FollowSuccessUpdater(this));
    }
}
