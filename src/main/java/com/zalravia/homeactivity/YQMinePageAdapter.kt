/*
 * Supplies ViewPager pages from a list of function groups, with one inflated page per inner list
 * and up to five text entries per page. The init block inflates and fills a page for every group
 * up front and keeps them in localViews. instantiateItem refills and attaches a stored page, while
 * destroyItem only detaches it, so the same view is reused. Tapping an entry passes its bean to
 * callBack, which must be assigned before the first tap.
 */
package com.zalravia.homeactivity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.zalravia.R
import com.zalravia.logicprocessor.model.YQMineFunctionBean

import app.mission.adapter.MineFunctionListener

class YQMinePageAdapter(private var mContext: Context, private var mData : ArrayList<ArrayList<YQMineFunctionBean>>) : PagerAdapter() {

    /**
     * Stored in the page's tag so the findViewById lookups run once per page.
     */
    class ViewHolder {
        var text1:TextView? = null
        var text2:TextView? = null
        var text3:TextView? = null
        var text4:TextView? = null
        var text5:TextView? = null
        var vipTag: ImageView? = null
    }

    private var localViews = ArrayList<View>()
    lateinit var callBack : MineFunctionListener

    init {
        var mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        mInflater?.let {
            for (i in 0 until mData.size) {
                // Inflated with no parent, because pages are attached later in instantiateItem.
                localViews.add(it.inflate(R.layout.item_mine_function, null))
                fillPage(i)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as (View))
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view:View
        try {
            // If position has no stored page (for example, mData grew after construction), the
            // lookup throws and an empty View is returned instead.
            fillPage(position)
            view = localViews[position]
            // A page that already has a parent is not added again.
            if (view.parent == null) container.addView(view)
        } catch (e:Exception) {
            e.printStackTrace()
            view = View(mContext)
        }
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    private fun bindViewHolder(holder: ViewHolder, convertView:View) {
        holder.text1 = convertView.findViewById(R.id.function1)
        holder.text2 = convertView.findViewById(R.id.function2)
        holder.text3 = convertView.findViewById(R.id.function3)
        holder.text4 = convertView.findViewById(R.id.function4)
        holder.text5 = convertView.findViewById(R.id.function5)
        holder.vipTag = convertView.findViewById(R.id.iv_ic_tag_vip_only)
        convertView.tag = holder
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page.
        return PagerAdapter.POSITION_NONE
    }

    private fun fillPage(index: Int) {
        if (index < 0) return
        val cdData = mData[index]
        val convertView = localViews[index]
        // A null tag means this page has not been bound yet.
        val holder = if (convertView.tag == null) {
            ViewHolder().also { bindViewHolder(it, convertView) }
        } else {
            convertView.tag as ViewHolder
        }
        val textViews = arrayListOf(holder.text1, holder.text2, holder.text3, holder.text4, holder.text5)
        // 设置点击监听
        textViews.forEach { it?.setOnClickListener{ view -> onItemClicked(view)  } }
        // Item i goes to entry i+1, so a group holding more than five items throws here. Entries
        // with no item keep their earlier text.
        for (i in 0 until cdData.size) {
            val itemData = cdData[i]
            when(itemData.label) {
                "BOOK_E" -> holder.vipTag?.visibility = View.GONE
                else -> holder.vipTag?.visibility = View.GONE
            }
            textViews[i]?.run {
                tag = itemData
                setCompoundDrawablesWithIntrinsicBounds(0, if (itemData.img == 0) 0 else itemData.img, 0, 0)
                text = itemData.name
            }
        }
    }

    private fun onItemClicked(view: View) {
        val item = view.tag
        // Entries that were never filled carry no bean tag and are ignored.
        if (callBack != null && item != null && item is YQMineFunctionBean) {
            callBack.onFunctionClicked(item)
        }
    }

}
