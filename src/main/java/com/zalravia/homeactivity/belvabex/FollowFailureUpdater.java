/*
 * Runs on the UI thread after a follow request fails, showing the no-network toast and updating
 * the button.
 */
package com.zalravia.homeactivity.belvabex;

public class FollowFailureUpdater implements Runnable {
    public final FollowCallback owner;

    public FollowFailureUpdater(FollowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YQBelvaBexVideoListFragment.getHomeActivity(owner.fragment).showNoNetworkToast();
        if (owner.abTestModel == 1) {
            // Writes isFollow ? 1 : 0, the reverse of the value the success updater writes.
            YQBelvaBexVideoListFragment.getVideoAdapter(owner.fragment).updateRightFollowButton(owner.currentView, owner.isFollow ? 1 : 0);
        } else {
            YQBelvaBexVideoListFragment.getVideoAdapter(owner.fragment).updateFollowButton(owner.currentView, owner.isFollow ? 1 : 0);
        }
    }
}
