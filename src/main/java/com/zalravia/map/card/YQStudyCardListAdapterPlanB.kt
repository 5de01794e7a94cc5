/*
 * Turns each material into a list row with a two-digit sequence number and its subject, and adds a
 * fire icon after the subject for hot materials. Rows are recycled through a ViewHolder stored in
 * the view tag, so each child view is looked up only once per inflated row.
 */
package com.zalravia.map.card

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalravia.R
import com.zalravia.base.adapter.YQQListAdapter
import com.zalravia.logicprocessor.model.mission.YQMaterial

import app.mission.popup.DrawableSpan

class YQStudyCardListAdapterPlanB(context: Context) : YQQListAdapter<YQMaterial>(context) {

    class ViewHolder {
        var numberView: TextView? = null
        var titleView: TextView? = null
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        var convertView = view

        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            convertView = inflater.inflate(R.layout.item_study_card_list_plan_b, parent, false)!!
            holder.numberView = convertView.findViewById(R.id.tv_number)
            holder.titleView = convertView.findViewById(R.id.tv_title)

            convertView.tag = holder
        } else {
            // A recycled row already carries its holder, so no lookups are repeated.
            holder = convertView.tag as ViewHolder
        }

        // Items come from the base adapter and are set by the activity through setItems.
        val material = items[position]

        // Pads single digits: position 0 shows "01", position 8 shows "09", position 9 shows "10".
        if (position < 9) {
            holder.numberView!!.text = "0" + (position + 1)
        } else {
            holder.numberView!!.text = (position + 1).toString()
        }

        if (material.isHot) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_fire_learningcard)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = DrawableSpan(drawable)
            // Two spaces are appended and the icon span covers only the last one. For the subject
            // "Abc" the text "Abc  " has length 5, so the span covers index 4 to 5 and the first
            // space stays as a gap before the icon.
            val text = material.subject + "  "
            val spannableString = SpannableString(text)
            val hotImagePos = text.length
            spannableString.setSpan(imageSpan, hotImagePos - 1, hotImagePos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.titleView!!.text = spannableString
        } else {
            holder.titleView!!.text = material.subject
        }

        return convertView
    }
}
