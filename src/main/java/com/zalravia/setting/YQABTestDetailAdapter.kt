/*
 * Builds each grid cell for one ABInfo, showing its label and percentage and highlighting the cell
 * at selectedPosition. Inflated views are reused through a ViewHolder kept in the view's tag.
 */
package com.zalravia.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.adapter.YQListAdapter
import com.zalravia.logicprocessor.model.commodity.ABInfo

/**
 *@class name 配置实验的详情
 */
class YQABTestDetailAdapter(context: Context) : YQListAdapter<ABInfo>(context) {

    /**
     * Index of the highlighted cell. Changing it redraws nothing until notifyDataSetChanged is
     * called, which is why YQABTestInfoAdapter calls it after each tap.
     */
    var selectedPosition: Int = 0
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder:ViewHolder
        val view:View
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.item_ab_test_detail, parent, false)
            holder.textView = view.findViewById(R.id.tv_percent)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val data = items[position]
        if (holder.textView != null) {
            holder.textView!!.text = "${data.abTestStr} 占 ${data?.percent} %"
        }
        // This is set on every bind, not only on inflation, so a reused view drops a stale
        // highlight. For example, with selectedPosition 2 only the third cell is selected.
        holder.textView?.isSelected = position == selectedPosition
        return view
    }

    class ViewHolder {
        var textView: TextView? = null
    }
}
