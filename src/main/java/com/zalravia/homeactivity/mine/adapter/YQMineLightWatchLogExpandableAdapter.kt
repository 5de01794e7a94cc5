/*
 * Binds a two-type list of short-video watch history: type 0 rows are date headers from
 * YQVideoDate and type 1 rows are videos from YQVideoGroupBean. Each video row shows its name,
 * duration, rounded cover and first collection name. lastPosition marks the one video row that
 * shows the records-retention hint.
 */
package com.zalravia.homeactivity.mine.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean
import com.zalravia.logicprocessor.model.belvabex.YQVideoDate
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean
import app.util.TimeUtils
import app.image.glide.GlideImageLoader

class YQMineLightWatchLogExpandableAdapter(video: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity?, BaseViewHolder?>(video) {

    /**
     * Adapter position of the video row that shows the retention hint and hides bottom_line2;
     * setGone here takes a visible flag.
     */
    var lastPosition: Int = 0

    init {
        addItemType(0, R.layout.item_mine_watch_log_group_list)
        addItemType(1, R.layout.item_mine_light_watch_log_list)
    }

    public override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            0 -> {
                helper.setText(R.id.group_title, (item as YQVideoDate).typeName)
                helper.setVisible(R.id.top_line, helper.absoluteAdapterPosition != 0)
            }

            1 -> {
                val videoGroup = item as YQVideoGroupBean
                // Keeps the bound bean on the row view so that code holding only the view can read
                // the video back.
                helper.itemView.setTag(R.id.tag_light_history, videoGroup)
                println("===helper.absoluteAdapterPosition" + helper.absoluteAdapterPosition + "===size" + lastPosition)
                if (helper.absoluteAdapterPosition == lastPosition) {
                    helper.setGone(R.id.tv_keep_records_within, true)
                    helper.setGone(R.id.bottom_line2, false)
                } else {
                    helper.setGone(R.id.tv_keep_records_within, false)
                    helper.setGone(R.id.bottom_line2, true)
                }

                helper.setText(R.id.name, videoGroup.name)
                // Duration is stored in seconds and is converted to milliseconds as a Long, so 90
                // becomes 90000L without Int overflow.
                helper.setText(R.id.tv_duration, TimeUtils.getInstance().formatDurationMs(videoGroup.duration * 1000L))

                // The cover is loaded with corner radius 4.
                GlideImageLoader.loadRoundedImage(
                    mContext,
                    videoGroup.coverUrl,
                    helper.getView(R.id.bg_image),
                    4
                )
                val groups = videoGroup.groups
                // With no groups, tv_group_name is cleared. Otherwise only the first group is
                // shown.
                if (groups.isNotEmpty()) {
                    val groupsBean: YQGroupsBean = videoGroup.groups[0]
                    helper.setText(R.id.tv_group_name, mContext.getString(R.string.collect_name, groupsBean.name))
                } else {
                    helper.setText(R.id.tv_group_name, "")
                }
            }
        }
    }
}
