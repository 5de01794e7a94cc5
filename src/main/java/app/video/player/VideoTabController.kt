/*
 * Builds the chat and note tabs of the video page and keeps a ViewPager2 and a MagicIndicator in
 * step with them. Chat is always at index 0, and notes sit at index 1 only for the teacher service
 * with notes enabled in the activity. Public methods look up a fragment by that index, check its
 * type and forward messages, notes or the click lock, so calls aimed at a missing note tab do
 * nothing.
 */
package app.video.player

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.chat.model.ChatMessage
import app.context.AppContext
import app.util.AppStateUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.fragment.YQVideoChatPlanBFragment
import com.zalravia.base.play.fragment.YQVideoNotePlanBFragment
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.base.view.YQScaleTransitionPagerTitleView
import com.zalravia.logicprocessor.model.course.YQCourseNote
import com.zalravia.map.home.YQFragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 视频学习页面的标签控制
 */
class VideoTabController(
        val activity: YQVideoPlanBActivity,
        val tabs: MagicIndicator,
        val viewPager: ViewPager2,
        val intentMessage: YQVideoIntentMessage?
) {
    /**
     * Pages in tab order; they are handed to the pager adapter in initAdapter, so this list must
     * be filled before that runs.
     */
    private var fragments = ArrayList<YQBaseFragment>()
    /**
     * Tab labels, matched to fragments by index; the navigator's tab count is the size of this
     * list.
     */
    private var titles = ArrayList<String>()
    /**
     * While true, tapping a title does not change the page.
     */
    private var clickLocked = false

    /**
     * Order matters: initAdapter reads fragments and initNavigator reads titles, and initFragments
     * fills both.
     */
    init {
        initFragments()
        initAdapter()
        initNavigator()
    }

    /**
     * Creates one title view per entry in titles plus a line indicator, then binds the indicator
     * to the pager through YQCommonViewPagerHelper.
     */
    private fun initNavigator() {
        val commonNavigator = CommonNavigator(activity)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = YQScaleTransitionPagerTitleView(context)
                titleView.text = titles[index]
                titleView.setWidth(AppStateUtils.getInstance().dpToPx(activity, 60f))
                // Colours are theme attributes resolved to a resource id and then to a colour, so
                // they follow the active theme.
                titleView.normalColor =
                    ContextCompat.getColor(
                        activity,
                        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_666666_a0a0a0).resourceId
                    )

                titleView.selectedColor =
                    ContextCompat.getColor(
                        activity,
                        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_222222_e0e0e0).resourceId
                    )

                titleView.minScale = 1f
                // clickLocked is read when the click happens, so later setClickLocked calls affect
                // existing titles; an unlocked click scrolls to the page with animation.
                titleView.setOnClickListener {
                    if (!clickLocked) {
                        viewPager.setCurrentItem(index, true)
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    this.setColors(
                        ContextCompat.getColor(
                        activity,
                        ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId
                    ))
                    // MODE_EXACTLY draws the line at the fixed 11dp width instead of the title
                    // width; it is 3dp tall with 2dp corners.
                    this.setMode(LinePagerIndicator.MODE_EXACTLY)
                    this.setLineHeight(UIUtil.dip2px(context, 3.0).toFloat())
                    this.setLineWidth(UIUtil.dip2px(context, 11.0).toFloat())
                    this.setRoundRadius(UIUtil.dip2px(context, 2.0).toFloat())
                    this.setStartInterpolator(AccelerateInterpolator())
                    this.setEndInterpolator(DecelerateInterpolator(1.2f))
                }
            }
        }
        tabs.setNavigator(commonNavigator)
        viewPager.let { YQCommonViewPagerHelper.bind(tabs, it) }
    }

    private fun initFragments() {
        val chat: YQVideoChatPlanBFragment =
            YQVideoChatPlanBFragment.newInstance(intentMessage, false)
        fragments.add(chat)
        titles.add("聊天")
        // Both the teacher-service check and the activity's note switch must pass; otherwise each
        // list holds one entry.
        if (AppContext.getInstance().isTeacherService() && activity.isNoteEnabled()) {
            val note = YQVideoNotePlanBFragment()
            // The note fragment reads its settings from arguments: the live flag, taken from the
            // activity now, and isPortraitUse, always false here.
            val bm = Bundle()
            bm.putBoolean("isLive", activity.isLiveRoom())
            bm.putBoolean("isPortraitUse", false)
            note.arguments = bm
            fragments.add(note)
            titles.add("笔记")
        }
    }

    fun refreshChat() {
        if (fragments[0] is YQVideoChatPlanBFragment){
            (fragments[0] as YQVideoChatPlanBFragment).clearMessages()
        }
    }

    /**
     * Run from init; isSaveEnabled false stops ViewPager2 from saving and restoring its own state,
     * such as the current page.
     */
    fun initAdapter() {
        val adapter = YQFragmentPagerAdapter(activity, fragments)
        viewPager.adapter = adapter
        viewPager.isSaveEnabled = false
    }

    fun setClickLocked(clickLocked: Boolean) {
        this.clickLocked = clickLocked
        if (fragments[0] is YQVideoChatPlanBFragment) (fragments[0] as YQVideoChatPlanBFragment).setViewClickLock(clickLocked)
        if (fragments.size > 1 && fragments[1] is YQVideoNotePlanBFragment) (fragments[1] as YQVideoNotePlanBFragment).lockStatusChange(
            clickLocked
        )
        // The indicator view is made non-clickable on every call, whatever value is passed; title
        // views keep their own click listeners.
        tabs.setClickable(false)
    }

    fun updateChatList(list: ArrayList<ChatMessage>) {
        if (fragments[0] is YQVideoChatPlanBFragment) (fragments[0] as YQVideoChatPlanBFragment).setMessages(
            list
        )
    }

    /**
     * Switches to page 1 without animation, and only when the note tab exists.
     */
    fun selectNoteTab() {
        if (fragments.size > 1 && fragments[1] is YQVideoNotePlanBFragment) {
            viewPager.setCurrentItem(1, false)
        }
    }

    fun setNotes(list: List<YQCourseNote>) {
        if (fragments.size > 1 && fragments[1] is YQVideoNotePlanBFragment) (fragments[1] as YQVideoNotePlanBFragment).setNotes(
            list
        )
    }

    fun addChatMessage(message: ChatMessage) {
        if (fragments[0] is YQVideoChatPlanBFragment) (fragments[0] as YQVideoChatPlanBFragment).onNewMessage(
            message
        )
    }
}
