/*
 * Shows saved favorites in a pager: a mission-map page and a learning-card page when a mission id
 * is given, and only the card page otherwise. onCreate fills the inherited titles and fragments
 * lists, sets the tracking page id, builds the pager and then selects the tab given in the intent.
 * Tab taps are logged with their index.
 */
package com.zalravia.map.missionmap

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseViewPagerFragmentActivity
import app.albedor.ActiveLogHelper

// 我的收藏任务地图
@Route(path = "/mission/favorites_mission_map")
class YQMissionMapFavoritesActivity : YQBaseViewPagerFragmentActivity() {

    public override fun onPageChanged(selected: Int) {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val missionId = intent.getIntExtra("MISSION_ID", 0)
        val selectedIndex = intent.getIntExtra("INTENT_POSITION", 0)
        
        val cardFragment: YQLearnCardFavoriteFragment = YQLearnCardFavoriteFragment.newInstance()
        // The mission fragment is added before the card fragment so the pages line up with the two
        // titles; a missing MISSION_ID reads as 0 and gives a single page with no titles or
        // indicator.
        if (missionId != 0) {
            setTrackParam("page_id", 18700);
            titles.add(getString(R.string.write_knowledge))
            titles.add(getString(R.string.title_activity_study_card))

            val missionMapFavoriteFragment = YQMissionMapFavoriteFragment.newInstance(missionId)
            fragments.add(missionMapFavoriteFragment)
            
            initMagicIndicator()
        } else {
            setTrackParam("page_id", 22000);
            
        }
        
        fragments.add(cardFragment)
        initViewPager()
        
        // 设置当前选中的Tab
        val viewPager = findCachedView(R.id.viewPager2) as ViewPager2
        // ViewPager2 clamps the index to the page count, so an INTENT_POSITION of 1 with one page
        // selects page 0; findCachedView must find the pager or the cast throws.
        viewPager.setCurrentItem(selectedIndex)
    }

    public override fun onTabClicked(position: Int) {
        val param = paramsMap
        // The index is logged as a string under tab_index with event 18701.
        param["tab_index"] = position.toString()
        ActiveLogHelper.logOperation(18701, param)
    }

    /**
     * 缓存已查找的视图，提高性能
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * 清除视图缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找视图，使用缓存
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
