/*
 * Shows decoration skins as preview tiles in a RecyclerView. onCreateViewHolder inflates
 * item_skin, ViewHolder looks up the image and check views once per row, and onBindViewHolder
 * fills them from the mDatas entry at that position.
 */
package com.zalravia.map.missionmap

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.GlideImageLoader
import com.zalravia.R
import com.zalravia.base.view.RadioImageView
import com.zalravia.logicprocessor.model.user.YQUserDecoration

class YQSkinViewpageAdapter(val context: Context, val mDatas: ArrayList<YQUserDecoration>) : RecyclerView.Adapter<YQSkinViewpageAdapter.ViewHolder>() {
    var selectedPosition = 0
    private val typedValue = TypedValue().also {
        context.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, it, true)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        // An empty coverImg gives no url. Otherwise previewImg is used, which is also null when
        // profileUrls is null.
        val url = when {
            item.profileUrls?.coverImg == "" -> null
            else -> item.profileUrls?.previewImg
        }
        // An empty coverImg shows the bundled default preview. A null profileUrls fails this check
        // and loads the null url instead.
        if (item.profileUrls?.coverImg == "") {
            GlideImageLoader.loadResourceImage(context, R.drawable.ic_skin_default_preview, holder.skin)
        } else {
            GlideImageLoader.loadImageNoPlaceholder(context, url, holder.skin)
        }
        // The check mark is visible only for entries whose isUse() is true; GONE also frees its
        // layout space on other rows.
        holder.checkView.visibility = if (item.isUse()) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val skin = itemView.findViewById<RadioImageView>(R.id.iv_skin)
        val checkView = itemView.findViewById<ImageView>(R.id.iv_check)
    }
}
