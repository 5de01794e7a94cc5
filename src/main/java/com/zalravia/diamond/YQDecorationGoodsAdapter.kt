/*
 * Binds each decoration into a list row through data binding. A type 1 skin shows its cover image
 * and hides the avatar views. Any other type shows a plain background, the frame image and the
 * user's avatar beneath it, with a fallback drawable that follows night mode. The exchange count,
 * name and either price with duration or expiry text come from the bean's fields and userStatus.
 */
package com.zalravia.diamond

import android.text.TextUtils
import android.view.View
import app.image.glide.GlideImageLoader
import app.user.UserSession
import app.util.AppSettings
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemDecorationGoodsBinding
import com.zalravia.logicprocessor.model.user.YQUserDecoration

class YQDecorationGoodsAdapter : YQDataBindingBaseAdapter<YQUserDecoration, ItemDecorationGoodsBinding>(R.layout.item_decoration_goods) {
    override fun prepareInflater() {
    }

    override fun convertBinding(binding: ItemDecorationGoodsBinding?, bean: YQUserDecoration, i: Int) {
        binding?.run {
            // Images are set only when profileUrls exists; the text fields below are filled for
            // every row.
            bean.profileUrls?.run {
                if (bean.type == 1) {
                    // 皮肤
                    GlideImageLoader.loadImageNoPlaceholder(mContext, bean.profileUrls?.coverImg, binding.coverImg)
                    binding.ivHeaderView.visibility = View.GONE
                    binding.ivHeaderSkinView.visibility = View.GONE
                } else {
                    // 背景
                    GlideImageLoader.loadResourceImage(mContext, R.drawable.bg_corner_6dp_color_f5f5f5, binding.coverImg)
                    binding.ivHeaderView.visibility = View.VISIBLE
                    binding.ivHeaderSkinView.visibility = View.VISIBLE
                    // The frame image is laid over the avatar, which is loaded as a circle from
                    // the session photo or, when that is empty, as a cropped local drawable.
                    GlideImageLoader.loadImageNoPlaceholder(mContext, bean.profileUrls?.bgImg, binding.ivHeaderSkinView)
                    // 个人头像
                    val resourceId = if (AppSettings.getInstance().isNightMode) R.drawable.head_big_night else R.drawable.head_big
                    if (TextUtils.isEmpty(UserSession.getInstance().photoUrl)) {
                        GlideImageLoader.loadCroppedResourceImage(mContext, binding.ivHeaderView, resourceId)
                    } else {
                        val photoUrl = UserSession.getInstance().photoUrl
                        GlideImageLoader.loadCircleImage(mContext, photoUrl, binding.ivHeaderView, resourceId)
                    }

                }
            }
            // The count is turned into a string and followed by a fixed Chinese suffix.
            binding.exchangeNumText.text = bean.exchangeCount.toString() + "人已兑换"
            binding.goodsNameText.text = bean.name
            // Status -1 or 0 shows the price and how long the decoration lasts; any other status
            // hides the price, shows the buy-status label and replaces the period with the expiry
            // description.
            if (bean.userStatus == -1
                || bean.userStatus == 0) {
                binding.priceText.text = bean.price.toString()
                binding.periodText.text = TimeUtils.getValidityText(bean.length, bean.lengthType)
                binding.priceText.visibility = View.VISIBLE
                binding.buyStatusText.visibility = View.GONE
            } else {
                binding.priceText.visibility = View.GONE
                binding.buyStatusText.visibility = View.VISIBLE
                binding.periodText.text = TimeUtils.getInstance().getExpiryDescription(bean.expiration, bean.lengthType)
            }
        }
    }
}
