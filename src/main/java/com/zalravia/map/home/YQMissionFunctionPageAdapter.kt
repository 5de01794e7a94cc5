/*
 * Backs a ViewPager in which each page is a grid of ads taken from one inner list of lists.
 * instantiateItem inflates a fresh page, and bindPage sets the grid's column count and attaches a
 * new ad adapter that carries the countdown and click callbacks. The page view itself is the page
 * key: isViewFromObject compares against it and destroyItem removes it from the container.
 */
package com.zalravia.map.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import app.abtest.AbTestManager
import app.learning.chart.AdCallback
import app.learning.chart.YQMissionFunctionAdAdapter as MissionFunctionAdAdapter
import app.learning.chart.OnFinishListener
import com.zalravia.R
import com.zalravia.base.adapter.YQQListAdapter
import com.zalravia.logicprocessor.model.message.YQAd

class YQMissionFunctionPageAdapter(
    private val context: Context,
    private val lists: List<List<YQAd>>,
    var countDownCallBack: OnFinishListener,
    var childClick: AdCallback
) : PagerAdapter() {

    class ViewHolder {
        var gridView: GridView? = null
    }

    private fun bindViewHolder(holder: ViewHolder, pageView: View) {
        holder.gridView = pageView.findViewById(R.id.grid_view)
        pageView.tag = holder
    }

    private fun bindPage(pageView: View, position: Int) {
        if (position >= 0) {
            val adList = lists[position]
            val holder =
                if (pageView.tag == null)
                    ViewHolder().also { bindViewHolder(it, pageView) }
                else pageView.tag as ViewHolder

            // With scene 30 on, all of a page's ads sit in one row, so 3 ads give 3 columns;
            // otherwise the grid wraps at 5 columns.
            holder.gridView?.numColumns = if (AbTestManager.isScene30On()) adList.size else 5
            val adapter: YQQListAdapter<YQAd> = MissionFunctionAdAdapter(context, countDownCallBack, childClick)
            holder.gridView?.adapter = adapter
            adapter.setItems(adList)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return lists.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflatedView = View.inflate(context, R.layout.item_mission_function_page_ad, null)
        val pageView = try {
            inflatedView.also {
                bindPage(it, position)
                container.addView(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            View(context)
        }
        return pageView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes the pager rebuild all pages after
        // notifyDataSetChanged, so changed lists are redrawn.
        return POSITION_NONE
    }
}
