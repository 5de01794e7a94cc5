/*
 * Runs on the UI thread after a follow request succeeds. It updates the row button, then the first
 * group of each matching bean in the full-screen list and in the collection list, and refreshes
 * both adapters. Matching is done by the first group's id, so all beans sharing that group change
 * together.
 */
package com.zalravia.homeactivity.belvabex;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import java.util.List;

public class FollowSuccessUpdater implements Runnable {
    public final FollowCallback owner;

    public FollowSuccessUpdater(FollowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.abTestModel == 1) {
            // The button gets isFollow ? 0 : 1, for example 0 when isFollow is true; the beans
            // below get the same value.
            YQBelvaBexVideoListFragment.getVideoAdapter(owner.fragment).updateRightFollowButton(owner.currentView, owner.isFollow ? 0 : 1);
        } else {
            YQBelvaBexVideoListFragment.getVideoAdapter(owner.fragment).updateFollowButton(owner.currentView, owner.isFollow ? 0 : 1);
        }
        if (owner.isFollow) {
            // Only a successful request made with isFollow true selects the un_followed index.
            YQBelvaBexVideoListFragment.selectIndex(owner.fragment, R.string.un_followed);
        }
        // 更新列表中相同分组 bean 的已关注状态
        for (int i = 0; i < YQBelvaBexVideoListFragment.getFullScreenGroups(owner.fragment).size(); i++) {
            // getGroups().get(0) is read on the followed bean and on each listed bean, so every
            // one needs at least one group.
            if (((YQGroupsBean) owner.videoGroupBean.getGroups().get(0)).getId() == ((YQGroupsBean) ((YQVideoGroupBean) YQBelvaBexVideoListFragment.getFullScreenGroups(owner.fragment).get(i)).getGroups().get(0)).getId()) {
                ((YQGroupsBean) ((YQVideoGroupBean) YQBelvaBexVideoListFragment.getFullScreenGroups(owner.fragment).get(i)).getGroups().get(0)).setConcerned(owner.isFollow ? 0 : 1);
            }
        }
        // Notified once after the whole loop, not once for each changed item.
        owner.adapter.notifyDataSetChanged();
        // 更新收藏列表bean的其它相同物料的已关注状态
        if (YQBelvaBexVideoListFragment.getCollectionAdapter(owner.fragment) != null && !YQBelvaBexVideoListFragment.getVideoGroups(owner.fragment).isEmpty()) {
            // The list is cast without a check, so every element must be a YQVideoGroupBean.
            for (YQVideoGroupBean collectionBean : (List<YQVideoGroupBean>) YQBelvaBexVideoListFragment.getVideoGroups(owner.fragment)) {
                // A collection bean's first group id is compared with the first group's id of the
                // followed bean.
                if (((YQGroupsBean) owner.videoGroupBean.getGroups().get(0)).getId() == ((YQGroupsBean) collectionBean.getGroups().get(0)).getId()) {
                    ((YQGroupsBean) collectionBean.getGroups().get(0)).setConcerned(owner.isFollow ? 0 : 1);
                }
            }
            YQBelvaBexVideoListFragment.getCollectionAdapter(owner.fragment).notifyDataSetChanged();
        }
    }
}
