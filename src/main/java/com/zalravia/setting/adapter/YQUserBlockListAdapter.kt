/*
 * Binds blocked-user rows with the user's name, an avatar and an unblock button. An empty name is
 * replaced by a fixed text. The avatar is loaded from photoUrl, with a placeholder taken from a
 * theme attribute. Tapping the unblock view passes the row position to the optional callback.
 */
package com.zalravia.setting.adapter

import android.text.TextUtils
import android.util.TypedValue
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemUserBlockListBinding
import com.zalravia.logicprocessor.model.user.BlockList
import app.util.ImageUtils

class YQUserBlockListAdapter :
        YQDataBindingBaseAdapter<BlockList, ItemUserBlockListBinding>(
                R.layout.item_user_block_list
        ) {

    /**
     * One TypedValue is reused for every bind, and resolveAttribute overwrites it each time.
     */
    private val typedValue = TypedValue()

    var callback: OnItemClickListener? = null

    public override fun prepareInflater() {
    }

    public override fun convertBinding(binding: ItemUserBlockListBinding?, bean: BlockList, position: Int) {
        if (binding == null) return
        binding.nameView.text = if (TextUtils.isEmpty(bean.name)) "该用户已注销" else bean.name

        mContext.theme.resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true)
        ImageUtils.loadUrl(binding.photoView, typedValue.resourceId, bean.photoUrl)

        // callback is optional, so with none set the tap does nothing.
        binding.noBlockView.setOnClickListener { callback?.onItemClick(position) }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
