/*
 * Runs on the UI thread after a collect request fails, and only shows the home activity's
 * no-network toast.
 */
package com.zalravia.homeactivity.belvabex;

public class CollectFailureUpdater implements Runnable {
    public final CollectCallback owner;

    public CollectFailureUpdater(CollectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YQBelvaBexVideoListFragment.getHomeActivity(owner.fragment).showNoNetworkToast();
    }
}
