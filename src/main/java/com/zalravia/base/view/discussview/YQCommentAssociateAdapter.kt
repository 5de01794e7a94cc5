/*
 * Binds related-question items into rows, first turning the red-marked parts of each comment into
 * colored spans and then choosing which parts of the row to show. The row layout depends on
 * position and on flags the caller sets on the adapter (isTopItem, isExpanded, mode, isLastItem,
 * childCount). These flags are adapter-wide, so the same values apply to every row bound until
 * they change. prepareInflater must run before convertBinding, because convertBinding reads the
 * resolved valueShow color. Clicks on a row or on a "more" link are passed to associateCallBack
 * when one has been set.
 */
package com.zalravia.base.view.discussview

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import app.mission.popup.sort.TabListener
import app.util.ExamUrls

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemAssociateBinding
import com.zalravia.logicprocessor.model.mission.RelatedQA

import java.util.HashMap
import java.util.regex.Pattern

/**
 * 相关评论
 */
class YQCommentAssociateAdapter : YQDataBindingBaseAdapter<RelatedQA, ItemAssociateBinding>(R.layout.item_associate) {

    private lateinit var topCornerTypeValue: TypedValue
    private lateinit var colorValue: TypedValue
    lateinit var associateCallBack: TabListener

    /**
     * Layout flags shared by all rows; set them before binding, since convertBinding reads them on
     * every bind.
     */
    var isTopItem = false
    var isLastItem = false
    var isExpanded = false
    var childCount = 0
    private lateinit var valueShow: TypedValue

    /**
     * A mode of 1 gives row type 0; above 1 it gives type 1 or 2 depending on isLastItem; 0 or
     * below gives type 2.
     */
    var mode = 1

    // 0 for mode 1, 1 for a higher mode that is not the last item, otherwise 2
    private fun resolveViewType(): Int {
        return when {
            mode == 1 -> {
                0
            }
            mode > 1 -> {
                when {
                    isLastItem -> {
                        2
                    }

                    else -> {
                        1
                    }
                }
            }
            else -> {
                2
            }
        }
    }

    /**
     * Fills the lateinit TypedValues from the theme; convertBinding reads valueShow.resourceId,
     * and reading that field before this runs throws UninitializedPropertyAccessException.
     */
    override fun prepareInflater() {
        topCornerTypeValue = TypedValue()
        colorValue = TypedValue()
        valueShow = TypedValue()

        mContext.theme.resolveAttribute(R.attr.shape_10dp_color_e8faf8_2f3332_ebf9ff_323538_top, topCornerTypeValue, true)
        mContext.theme.resolveAttribute(R.attr.color_e8faf8_2f3332_ebf9ff_323538, topCornerTypeValue, true)


        mContext.theme.resolveAttribute(R.attr.color_27C2B2_27c2b2, valueShow, true)

    }

    override fun convertBinding(binding: ItemAssociateBinding?, bean: RelatedQA, i: Int) {

        // A null binding leaves nothing to fill.
        if (binding == null) return

        val map = HashMap<Int, Int>()
        var searchText: String
        // The first alternative matches a "<red>…</red>" segment, taking the shortest text up to
        // the next "red>".
        val pattern = Pattern.compile("<*red>.*?red>|<.*?>/>")
        val matcher = pattern.matcher(bean.comment)
        var richText = bean.comment
        // Mark each <red> segment with a trailing "**" and record its range for highlighting
        while (matcher.find()) {
            val group = matcher.group()
            searchText = group.replace("<red>", "").replace("</red>", "**")
            richText = richText.replace(matcher.group(), searchText)
            // Worked example: comment "a <red>b</red>" gives searchText "b**" and richText "a
            // b**"; "b**" is found at 2, so map[2] = 2 + 3 - 2 = 3 and the marker is then
            // stripped, leaving span 2..3 over "b". A miss gives -1, which is clamped to 0 below.
            val indexOf = ExamUrls.fromHtml(richText).toString().indexOf(ExamUrls.fromHtml(searchText).toString())

            // The map is keyed by start, so two segments found at the same index keep only the
            // later end.
            map[indexOf] = indexOf + searchText.length - 2
            richText = richText.replace(ExamUrls.fromHtml(searchText).toString(), searchText.replace("**", ""))
        }

        // An empty comment skips span building and is shown as is.
        if (!TextUtils.isEmpty(richText)) {
            // Removes any markers the loop left behind, so the rendered text matches the indexes
            // stored in the map.
            richText = richText.replace("**", "")
            val fromHtml = ExamUrls.fromHtml(richText)
            val fromHtmlLength = ExamUrls.fromHtml(richText).length
            val spannableString = SpannableString(fromHtml)
            for (m in map.entries) {
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, valueShow.resourceId))
                var start = m.key
                // Clamps the range to the rendered text so setSpan gets valid bounds: a missed
                // search (-1) starts at 0 and an end past the text stops at its length.
                start = if (start < 0) 0 else start
                var end = m.value
                end = if (end > fromHtmlLength) fromHtmlLength else m.value
                spannableString.setSpan(colorSpan, start, end, 0)
            }
            binding.tvAssociate.text = spannableString
        } else {
            binding.tvAssociate.text = ExamUrls.fromHtml(richText)
        }
        binding.viewLine.visibility = if (i == mData.size - 1) View.GONE else View.VISIBLE
        // Resets each optional part to one default before the branches, which only change some
        // views, so each bind starts from the same state.
        binding.viewPackUpSimilarIssuesGradient.visibility = View.GONE
        binding.viewMoreSimilarIssuesGradient.visibility = View.GONE
        binding.llMoreIssues.visibility = View.GONE
        binding.viewLine.visibility = View.GONE
        binding.viewMoreSimilarIssuesGradientBottom.visibility = View.GONE
        binding.llMoreIssuesBottom.visibility = View.GONE
        binding.tvAnswerCount.visibility = View.VISIBLE
        binding.ivAssociateDetail.visibility = View.VISIBLE
        binding.tvAssociate.visibility = View.VISIBLE
        binding.viewSmallBottom.visibility = View.GONE

        // A top row shows two lines and a divider, and ignores the expanded and mode rules.
        if (isTopItem) {
            binding.tvAssociate.maxLines = 2
            binding.viewLine.visibility = View.VISIBLE
        } else if (isExpanded) {
            binding.viewSmallBottom.visibility = View.VISIBLE

            when {
                // When expanded, a row with more than one child or of type 2 shrinks to just the
                // gradient and the bottom "more" link.
                childCount > 1 || resolveViewType() == 2 -> {
                    binding.tvAssociate.visibility = View.GONE
                    binding.ivAssociateDetail.visibility = View.GONE
                    binding.viewLine.visibility = View.GONE
                    binding.viewMoreSimilarIssuesGradient.visibility = View.VISIBLE
                    binding.llMoreIssuesBottom.visibility = View.VISIBLE
                    binding.tvAnswerCount.visibility = View.GONE
                }

            }

        } else {
            // Row type 0 truncates position 2 to one line and puts the gradient and "more" link
            // there; type 1 puts the bottom link at position 1; type 2 puts the bottom gradient
            // and link at position 0. In types 0 and 1 the divider is invisible at the link row
            // and at the last row.
            when (resolveViewType()) {
                0 -> {
                    binding.tvAssociate.maxLines = if (i == 2) 1 else 2
                    binding.viewMoreSimilarIssuesGradient.visibility = if (i == 2) View.VISIBLE else View.GONE
                    binding.llMoreIssues.visibility = if (i == 2) View.VISIBLE else View.GONE
                    binding.viewLine.visibility = if (i == 2 || i == data.size - 1) View.INVISIBLE else View.VISIBLE
                }
                1 -> {
                    binding.tvAssociate.maxLines = 2
                    binding.llMoreIssuesBottom.visibility = if (i == 1) View.VISIBLE else View.GONE
                    binding.viewLine.visibility = if (i == 1 || i == data.size - 1) View.INVISIBLE else View.VISIBLE
                }
                2 -> {
                    binding.tvAssociate.maxLines = 2
                    binding.viewMoreSimilarIssuesGradientBottom.visibility = if (i == 0) View.VISIBLE else View.GONE
                    binding.llMoreIssuesBottom.visibility = if (i == 0) View.VISIBLE else View.GONE
                    binding.viewLine.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                }
            }
        }
        binding.tvAnswerCount.text = mContext.getString(R.string.associate_answer_count, bean.replyCount)
        // Listeners are set again on every bind so each click reports the id of the item bound
        // last; a missing callback makes the click do nothing.
        binding.clAssociate.setOnClickListener {
            if (::associateCallBack.isInitialized) {
                associateCallBack.onPageChanged(bean.id)
            }
        }
        // The link hides itself before asking for a refresh, so it cannot be tapped twice while
        // the refresh is pending.
        binding.llMoreIssuesBottom.setOnClickListener {
            binding.llMoreIssuesBottom.visibility = View.GONE
            if (::associateCallBack.isInitialized)
                associateCallBack.onRefresh()
        }
        binding.llMoreIssues.setOnClickListener {
            binding.llMoreIssues.visibility = View.GONE
            if (::associateCallBack.isInitialized)
                associateCallBack.onRefresh()
        }
    }

    /**
     * Names for the row types 0, 1 and 2 that resolveViewType returns.
     */
    companion object {

        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
        const val TYPE_THIRD = 2

    }
}
