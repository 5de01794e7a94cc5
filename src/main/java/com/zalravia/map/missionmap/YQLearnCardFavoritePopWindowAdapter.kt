/*
 * Shows a list of strings in a RecyclerView where the row at selectedPosition is marked as chosen.
 * onCreateViewHolder inflates each row, and FilterDataViewHolder looks up its text and check views
 * once. onBindViewHolder then hands off to bindItem, which reads dataList and sets the check mark
 * and enabled state. Callers change selectedPosition and must rebind the rows for the mark to
 * move.
 */
package com.zalravia.map.missionmap

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter

class YQLearnCardFavoritePopWindowAdapter(context: Context) :
    YQRecyclerViewAdapter<String, YQLearnCardFavoritePopWindowAdapter.FilterDataViewHolder>(context) {
    inner class FilterDataViewHolder(itemView: View) : YQRecyclerViewAdapter<String, FilterDataViewHolder>.BaseViewHolder(itemView) {
        var textView: TextView
        var checkView: ImageView

        init {
            textView = itemView.findViewById(R.id.text)
            checkView = itemView.findViewById(R.id.check)
        }
    }

    /**
     * Starts at 0, so the first row shows as selected until a caller sets another index; an index
     * outside the list marks no row.
     */
    var selectedPosition = 0

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: FilterDataViewHolder, position: Int) {
        // The !! throws if the list holds null at this index.
        val text = dataList[position]!!
        if (selectedPosition == position) {
            holder.checkView.visibility = View.VISIBLE
            holder.textView.isEnabled = true
        } else {
            holder.checkView.visibility = View.GONE
            holder.textView.isEnabled = false
        }
        // An empty string leaves whatever text the recycled holder showed last.
        if (!TextUtils.isEmpty(text)) {
            holder.textView.text = text
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterDataViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_learn_card_favorite_pop, parent, false)
        return FilterDataViewHolder(view)
    }

    public override fun onBindViewHolder(holder: FilterDataViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
