/*
 * Renders YQNPsSelectBean options as score cells in a grid, one layout per type. Type 0 uses the
 * page-one layout and types 1 and 2 use the page-two layout. A selected option shows bold white
 * text, and an unselected one shows normal text whose color depends on night mode. The secondary
 * constructor keeps the grid and, for types 1 and 2, evens out its row heights once after a delay.
 */
package app.lessonlist.nps

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppSettings
import com.zalravia.R
import com.zalravia.base.adapter.YQListAdapter
import com.zalravia.base.view.YQAutoGridView
import com.zalravia.logicprocessor.model.config.YQNPsSelectBean

class NpsDetailsAdapter(var context: Context, var type: Int) : YQListAdapter<YQNPsSelectBean>(context) {
    var gridView: YQAutoGridView? = null
    constructor(context: Context, type: Int, gridView:YQAutoGridView):this(context,
        type
    ) {
        this.gridView = gridView
        if(type == 1 || type == 2){
            // Handler() with no Looper argument posts to the constructing thread's Looper. The
            // call fires once, 500 ms later, and this adapter calls equalizeRowHeights nowhere
            // else.
            Handler().postDelayed({ gridView.equalizeRowHeights() },500)
        }

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: ViewHolder
        val itemView: View?
        if (convertView == null) {
            holder = ViewHolder()
            itemView = inflater.inflate(layoutRes, parent, false)
            holder.scoreView = itemView?.findViewById(R.id.tv_score)

            itemView?.tag = holder
        } else {
            itemView = convertView
            holder = convertView.tag as ViewHolder
        }
        val bean = items[position]

        if (null != holder.scoreView) {
            holder.scoreView!!.text = bean.npsSelectStr
            // The style branch below reads back this selected flag, so the bold or normal look
            // always matches bean.isSelect for the recycled cell.
            holder.scoreView!!.isSelected = bean.isSelect

            if (holder.scoreView!!.isSelected) {
                holder.scoreView!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.scoreView!!.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
            } else {
                holder.scoreView!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Only unselected text depends on night mode: e0e0e0 at night and 222222
                // otherwise.
                holder.scoreView!!.setTextColor(ContextCompat.getColor(context,
                                if (AppSettings.getInstance().isNightMode) R.color.color_e0e0e0 else R.color.color_222222
                        ))
            }
        }
        return itemView!!
    }

    class ViewHolder {
        var scoreView: TextView? = null
    }

    /**
     * Recomputed from type on every access, and type is mutable. A changed type affects only newly
     * inflated cells, while recycled cells keep their old layout.
     */
    private val layoutRes: Int
        get() = when(type){
            0 -> R.layout.layout_nps_page1_detail
            1,2 -> R.layout.layout_nps_page2_detail
            else -> 0
        }
}
