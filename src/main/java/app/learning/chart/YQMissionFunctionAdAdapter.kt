/*
 * Shows function ad entries in a list: getView inflates a row once, keeps its views in a
 * ViewHolder stored as the row's tag and reuses it for recycled rows. For each ad it sets the
 * title, loads the background image with a theme-defined error drawable and lets updateCornerMark
 * choose between a static corner label, a running countdown or no mark. AI-course ads can then
 * replace that mark with a label chosen from AiCourseHelper's state. Row clicks pass the ad to the
 * AdCallback, and the countdown reports its end to the OnFinishListener.
 */
package app.learning.chart

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalravia.R
import com.zalravia.base.adapter.YQQListAdapter
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.map.home.YQCountDownView
import app.image.glide.GlideImageLoader

class YQMissionFunctionAdAdapter(
    context: Context, callBack: OnFinishListener,
    itemClick: AdCallback
) : YQQListAdapter<YQAd>(context) {
    var context2: Context? = context
    var callBack: OnFinishListener = callBack
    var itemClick: AdCallback = itemClick

    /**
     * Fields stay null until getView looks up the views, and are read with the non-null operator
     * afterwards.
     */
    class ViewHolder {
        var icon: ImageView? = null
        var title: TextView? = null
        var countDownLayout: LinearLayout? = null
        var countDown: YQCountDownView? = null
        var cornerMarkLayout: RelativeLayout? = null
        var cornerMarkText: TextView? = null
        var functionLayout: ConstraintLayout? = null
    }
    private fun updateCornerMark(
        ad: YQAd,
        countDownLayout: LinearLayout,
        countDown: YQCountDownView,
        cornerMarkLayout: RelativeLayout,
        cornerMarkText: TextView
    ) {
        // A static mark (type 0) or a countdown (type 1) with an empty title is treated as no
        // mark, so both views are hidden.
        var markType = ad.cornerMarkType.toLong()
        // An empty title turns type 0 or 1 into -1, which the next when handles like any unknown
        // type.
        when (markType) {
            0L ->
                if (null == ad.cornerMarkTitle ||
                    ad.cornerMarkTitle.length == 0
                ) {
                    markType = -1L
                }
            1L ->
                if (null == ad.cornerMarkTitle ||
                    ad.cornerMarkTitle.length == 0
                ) {
                    markType = -1L
                }
        }
        when (markType) {
            0L -> {
                countDownLayout.visibility = View.GONE
                cornerMarkLayout.visibility = View.VISIBLE
                cornerMarkText.text = ad.cornerMarkTitle
            }
            1L -> {
                countDownLayout.visibility = View.VISIBLE
                cornerMarkLayout.visibility = View.GONE
                // The title must be a numeric string here, since toLong throws on any other text.
                countDown.start(
                    ad.cornerMarkTitle.toLong(),
                    2,
                    callBack
                )
            }
            else -> {
                countDownLayout.visibility = View.GONE
                cornerMarkLayout.visibility = View.GONE
            }
        }
        // States 1 and 2 override the mark chosen above with the subscript background and a label;
        // any other state keeps that result.
        if (ad.isAiCourse) {
            when (AiCourseHelper().aiCourseState.toLong()) {
                1L,
                2L -> {
                    countDownLayout.visibility = View.GONE
                    cornerMarkLayout.setBackgroundResource(R.drawable.bg_subscript)
                    cornerMarkLayout.visibility = View.VISIBLE
                    // State 1 shows the first label and state 2 the second.
                    cornerMarkText.text = if (AiCourseHelper().aiCourseState == 1) {
                        "限免"
                    } else {
                        "继续"
                    }
                }
                else -> {}
            }
        }
    }
    /**
     * Resolves the theme attribute to a drawable resource id, which the loader uses when the image
     * fails; context2 must not be null.
     */
    private fun loadBackground(view: ImageView, url: String) {
        val typedValue = TypedValue()
        view.context.theme.resolveAttribute(
            R.attr.function_net_work_error,
            typedValue,
            true
        )
        GlideImageLoader.loadImageWithError(
            context2!!,
            url,
            view,
            typedValue.resourceId
        )
    }
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var convertView: View? = view
        // Only new rows run the view lookups; recycled rows take the holder from their tag.
        if (null == convertView) {
            holder = ViewHolder()
            convertView = inflater.inflate(
                R.layout.item_mission_function_ad_plan_c,
                parent,
                false
            )
            holder.icon = convertView
                ?.findViewById(R.id.iv_function)
            holder.title = convertView
                ?.findViewById(R.id.tv_function)
            holder.countDownLayout = convertView
                ?.findViewById(R.id.ll_count_down)
            holder.countDown = convertView
                ?.findViewById(R.id.tv_count_down)
            holder.cornerMarkLayout = convertView
                ?.findViewById(R.id.ll_corner_mark)
            holder.cornerMarkText = convertView
                ?.findViewById(R.id.tv_corner_mark)
            holder.functionLayout = convertView
                ?.findViewById(R.id.layout_function1)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // A recycled row gets every field set again, so no value from the ad it showed before is
        // left.
        val ad = items[position]
        holder.title?.text = ad.content
        // load the item background
        loadBackground(holder.icon!!, ad.bgUrl)
        // countdown
        updateCornerMark(
            ad, holder.countDownLayout!!, holder.countDown!!,
            holder.cornerMarkLayout!!, holder.cornerMarkText!!
        )
        // hide the corner mark of an AI course once it is clicked
        holder.functionLayout?.setOnClickListener {
            // The callback runs first, then an AI course's mark is hidden on that row only until
            // it is bound again.
            itemClick.onAd(ad)
            if (ad.isAiCourse) {
                holder.cornerMarkLayout!!.visibility = View.GONE
            }
        }
        return convertView!!
    }
    companion object {

        const val EMPTY_COUNTDOWN = "00:00:00"
    }
}
