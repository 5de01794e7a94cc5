/*
 * Carries the context of a collect or uncollect request: the list fragment, the row view, the
 * isCollect flag and the bean. Whichever way the request ends, it passes itself to an updater
 * runnable and posts that runnable to the home activity's UI thread, where the updater reads these
 * public fields.
 */
package com.zalravia.homeactivity.belvabex;

import android.view.View;

import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQILightCallback;

import app.core2.error.ApiError;

public class CollectCallback implements YQILightCallback {
    public final YQBelvaBexVideoListFragment fragment;
    public final View currentView;
    public final boolean isCollect;
    public final YQVideoGroupBean videoGroupBean;

    public CollectCallback(YQBelvaBexVideoListFragment fragment, View currentView, boolean isCollect, YQVideoGroupBean videoGroupBean) {
        this.fragment = fragment;
        this.currentView = currentView;
        this.isCollect = isCollect;
        this.videoGroupBean = videoGroupBean;
    }

    @Override
    public void onFailure(ApiError error) {
        // Posted to the UI thread because the failure can be reported on another thread, and the
        // updater touches views.
        YQBelvaBexVideoListFragment.getHomeActivity(fragment).runOnUiThread(new CollectFailureUpdater(this));
    }

    @Override
    public void onSuccess() {
        YQBelvaBexVideoListFragment.getHomeActivity(fragment).runOnUiThread(new CollectSuccessUpdater(this));
    }
}
