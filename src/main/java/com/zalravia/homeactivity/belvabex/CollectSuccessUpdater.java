/*
 * Runs on the UI thread after a collect request succeeds, writing the new status to the row view
 * and to every matching bean in the collection list.
 */
package com.zalravia.homeactivity.belvabex;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

public class CollectSuccessUpdater implements Runnable {
    public final CollectCallback owner;

    public CollectSuccessUpdater(CollectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // isCollect true writes status 0, and false writes 1; the same value is used for
        // setConcerned below.
        YQBelvaBexVideoListFragment.updateVideoStatus(owner.fragment, owner.currentView, owner.isCollect ? 0 : 1);
        if (owner.isCollect) {
            YQBelvaBexVideoListFragment.scrollToPosition(owner.fragment, R.string.un_followed);
        }
        // The loop and refresh run only when a collection adapter exists and the list has items.
        // Every entry whose id equals the bean's id with == is updated, duplicates included.
        if (YQBelvaBexVideoListFragment.getCollectionAdapter(owner.fragment) != null && !YQBelvaBexVideoListFragment.getVideoGroups(owner.fragment).isEmpty()) {
            for (int i = 0; i < YQBelvaBexVideoListFragment.getVideoGroups(owner.fragment).size(); i++) {
                if (owner.videoGroupBean.getId() == ((YQVideoGroupBean) YQBelvaBexVideoListFragment.getVideoGroups(owner.fragment).get(i)).getId()) {
                    ((YQVideoGroupBean) YQBelvaBexVideoListFragment.getVideoGroups(owner.fragment).get(i)).setConcerned(owner.isCollect ? 0 : 1);
                }
            }
            YQBelvaBexVideoListFragment.getCollectionAdapter(owner.fragment).notifyDataSetChanged();
        }
    }
}
