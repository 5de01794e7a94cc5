package com.zalravia.base

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.albedor.ActiveLogHelper
import app.util.MissionSession
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.map.card.YQWebViewPager2Adapter

/**
 * Detail pages of the favourite learn cards: the cards the favourites list (or a search) put into
 * MissionSession, one per page, opening at INTENT_CLICK_POSITION. The memory-tip view on a card
 * reports its click, show and dismiss through the trackPlan* calls.
 */
@Route(path = "/base/learn_card_favorite_detail")
class YQLearnCardFavoriteDetailActivity : YQBaseActivity() {
    private lateinit var viewPager: ViewPager2
    private lateinit var indexText: TextView
    private lateinit var adapter: YQWebViewPager2Adapter
    private val materialList = ArrayList<YQMaterial>()
    private var clickPosition = 0
    private var unansweredCount = 0
    private var sortType = 0
    private var fromSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_card_favorite_detail)
        clickPosition = intent.getIntExtra("INTENT_CLICK_POSITION", 0)
        unansweredCount = intent.getIntExtra("UNANSWERED_COUNT", 0)
        sortType = intent.getIntExtra("TYPE", 0)
        fromSearch = intent.getBooleanExtra("FROM_SEARCH", false)
        MissionSession.getInstance().getMaterials()?.let { materialList.addAll(it) }

        indexText = findViewById(R.id.tv_favorite_detail_index)
        findViewById<ImageView>(R.id.iv_favorite_detail_back).setOnClickListener { finish() }
        viewPager = findViewById(R.id.vp_favorite_detail)
        adapter = YQWebViewPager2Adapter(this, materialList, null, 0)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
        if (clickPosition in materialList.indices) {
            viewPager.setCurrentItem(clickPosition, false)
        }
        showIndex(viewPager.currentItem)
    }

    /** "n/total"; a search opens a single card and shows no index. */
    private fun showIndex(position: Int) {
        if (fromSearch || materialList.isEmpty()) {
            indexText.text = ""
            return
        }
        val total = if (unansweredCount > 0) unansweredCount else materialList.size
        indexText.text = "${position + 1}/$total"
    }

    private fun trackTip(operation: Int) {
        val position = viewPager.currentItem
        if (position !in materialList.indices) return
        val map = HashMap(getTrackParams())
        map["material_id"] = materialList[position].getMaterial()?.id.toString()
        ActiveLogHelper.logOperation(operation, map)
    }

    /** The memory tip was dismissed. */
    fun trackPlanAClick() {
        trackTip(5409)
    }

    /** The memory tip was shown. */
    fun trackPlanBClick() {
        trackTip(5410)
    }

    /** The memory tip was tapped. */
    fun trackPlanCClick() {
        trackTip(5411)
    }
}
