/*
 * Shows a course's notes as a list beside a video, highlights the note nearest the current play
 * time, and slides a floating back button in or out. onCreateView reads the isLive and
 * isPortraitUse arguments and then builds the list, the back button and the purchase prompt.
 * setNotes keeps the notes and, once the adapter exists, applyNotes rebuilds timeData and
 * refreshes the list. highlightNote turns a play time into a list index and scrolls to it unless
 * the user is scrolling. The scroll listener callbacks, the back button and highlightNote share
 * highlightPosition, userScrolling, stickToBottom and the two back button direction flags.
 */
package com.zalravia.base.play.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppStateUtils
import app.core.common.util.ConfigManager
import app.util.NetworkHelper
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.play.adapter.YQVideoNoteListAdapterPlanB
import com.zalravia.base.play.helper.YQVideoChatPlanBScrollListener
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.logicprocessor.model.course.YQCourseNote

/**
 * Plan B 笔记列表
 */

class YQVideoNotePlanBFragment : YQBaseFragment(), View.OnClickListener {
    /**
     * Live mode makes the back button jump to the last note, and it is the only mode in which
     * clearNotes does anything.
     */
    private var isLive = false
    private lateinit var adapter: YQVideoNoteListAdapterPlanB
    private lateinit var recyclerView: RecyclerView
    /**
     * A highlight requested before data arrives is held here and replayed by applyNotes; the held
     * value is passed to highlightNote as a play time, and a value of 0 or less is never held.
     */
    private var needsHighlight = false
    private var pendingHighlightPosition = 0
    private var isPortrait = true
    private lateinit var excuseAdView: View
    private lateinit var emptyView: View
    private lateinit var ivEmptyImage: ImageView
    private lateinit var rootView: View

    private lateinit var btnBackBottom: ImageButton
    /**
     * These two flags record the last direction requested, so repeated calls in the same direction
     * return early; both start false, so the first call in either direction proceeds.
     */
    private var backButtonInState = false
    private var backButtonOutState = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var mainHandler: Handler? = null
    // 底部粘连状态：初始为true
    private var stickToBottom = true
    /**
     * setNotes and clearNotes change this list in place, and initRecyclerView seeds the adapter
     * with it, so notes stored before the view exists still show.
     */
    private var notes = ArrayList<YQCourseNote>()
    /**
     * Holds note times in list order, so index i here is adapter position i; applyNotes fills it.
     */
    private val timeData = ArrayList<Long>()
    /**
     * A value of -1 means no note is highlighted.
     */
    private var highlightPosition = -1
    /**
     * Drag and settle set this; it is cleared when the highlight is back in view or the button is
     * hidden, and while true it stops highlightNote from scrolling.
     */
    private var userScrolling = false

    /**
     * Returns the index of the latest note whose time is not after currentTime, taking the later
     * index on ties, or -1 if every note is later or the list is empty; for times [10, 30, 30, 50]
     * and currentTime 40 the gaps are 30, 10 and 10 with 50 skipped, so the result is 2.
     */
    private fun findNearestTimeIndex(currentTime: Int): Int {
        val size = timeData.size
        var nearestTime: Long = -1
        var nearestIndex = -1

        for (i in 0 until size) {
            val time = timeData[i]
            if (time > currentTime) {
                continue
            }
            if (nearestTime >= currentTime - timeData[i] || nearestTime == -1L) {
                nearestTime = currentTime - timeData[i]
                nearestIndex = i
            }
        }

        return nearestIndex
    }

    /**
     * The direction flags are set before the position checks, so a call that returns early still
     * counts. The limit is the screen width in portrait and the screen height otherwise. Showing
     * stops if the button's x already lies more than 25dp inside that limit, and hiding stops if x
     * is at or past it.
     */
    private fun animateBackButton(show: Boolean) {
        val locationOnScreen = IntArray(2)

        if (show && backButtonInState) return
        if (!show && backButtonOutState) return

        if (show) {
            backButtonInState = true
            backButtonOutState = false
        } else {
            backButtonOutState = true
            backButtonInState = false
        }

        btnBackBottom.getLocationOnScreen(locationOnScreen)
        val bottomY = if (isPortrait) {
            ConfigManager.getInstance().screenWidth
        } else {
            ConfigManager.getInstance().screenHeight
        }
        val value = AppStateUtils.getInstance().dpToPxFromApp(25f)
        if (show) {
            if (locationOnScreen[0] < bottomY - value) {
                return
            }
        } else {
            if (locationOnScreen[0] >= bottomY) {
                return
            }
        }
        // translationX is an absolute target, so a slide of 55dp left shows the button and 55dp
        // right hides it, and repeated slides never add up.
        val translationX = if (show) {
            (-AppStateUtils.getInstance().dpToPxFromApp(55f)).toFloat()
        } else {
            AppStateUtils.getInstance().dpToPxFromApp(55f).toFloat()
        }
        val animation: ObjectAnimator = ObjectAnimator.ofFloat(
            btnBackBottom,
            "translationX",
            translationX
        )
        animation.duration = 500
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    /**
     * Compares the highlight with the visible range shifted back by one, the same shift
     * highlightNote uses. With first 5 and last 12, a highlight of 3 shows the button turned 180
     * degrees, 12 shows it at 0 degrees, and 4 through 11 hide it.
     */
    private fun updateBackButtonVisibility() {
        val first = linearLayoutManager.findFirstVisibleItemPosition()
        val last = linearLayoutManager.findLastVisibleItemPosition()

        // With nothing highlighted, the button is hidden only if it is visible.
        if (highlightPosition < 0) {
            if (btnBackBottom.visibility == View.VISIBLE) {
                userScrolling = false
                animateBackButton(false)
            }
            return
        }

        val state: Boolean
        if (highlightPosition < first - 1 || highlightPosition > last - 1) {
            state = true
            animateBackButton(state)
            btnBackBottom.rotation = if (highlightPosition < first - 1) 180f else 0f
        } else {
            state = false
            userScrolling = false
            animateBackButton(state)
        }
    }

    private fun initBackButton() {
        mainHandler = Handler(Looper.getMainLooper())
        btnBackBottom = rootView.findViewById(R.id.back_bottom)

        // Outside live mode the tap hides the button first and then jumps to the highlighted note.
        btnBackBottom.setOnClickListener {
            if (isLive) {
                scrollToLatest()
            } else {
                animateBackButton(false)
                recyclerView.scrollToPosition(highlightPosition)
            }
        }
    }

    /**
     * Resolves themed text color and the trailing arrow drawable for the purchase text, reusing
     * one TypedValue that each resolveAttribute overwrites.
     */
    private fun initExcuseAd() {
        excuseAdView = rootView.findViewById(R.id.an_excuse_ad)
        val typedValue = TypedValue()
        val videoNote = rootView.findViewById<TextView>(R.id.click_and_to_buy)
        baseActivity.theme.resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true)
        videoNote.setTextColor(ContextCompat.getColor(context, typedValue.resourceId))
        baseActivity.theme.resolveAttribute(R.attr.fra_video_note_green_forward, typedValue, true)
        val drawable = ContextCompat.getDrawable(context, typedValue.resourceId)
        videoNote.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun initRecyclerView() {
        val typedValue = TypedValue()

        // The empty placeholder image depends on orientation and is resolved from the theme.
        val drawableRes = if (isPortrait) {
            R.attr.bg_note_blank_empty_plan_b
        } else {
            R.attr.bg_note_blank_empty_plan_b_landscape
        }

        baseActivity.theme.resolveAttribute(drawableRes, typedValue, true)
        ivEmptyImage = rootView.findViewById(R.id.iv_empty_img)
        ivEmptyImage.setImageResource(typedValue.resourceId)

        emptyView = rootView.findViewById(R.id.empty_view)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.visibility = View.VISIBLE
        linearLayoutManager = LinearLayoutManager(baseActivity)
        recyclerView.layoutManager = linearLayoutManager

        // Notes are usually empty here unless setNotes ran before the view was created; an empty
        // list hides the purchase prompt.
        if (notes.isEmpty()) {
            rootView.findViewById<View>(R.id.an_excuse_ad).visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }

        // 统一滚动监听
        val scrollListener = YQVideoChatPlanBScrollListener()
        // Dragging or settling marks user scrolling and releases bottom sticking. Reaching the
        // bottom sticks again and, in live mode, hides the button. Leaving the bottom shows the
        // button in live mode and otherwise rechecks whether the highlight is visible.
        scrollListener.callback = (object : YQVideoChatPlanBScrollListener.PageData {
            override fun onBottomReached() {
                stickToBottom = true
                if (isLive) {
                    animateBackButton(false)
                }
            }

            override fun onDragging() {
                userScrolling = true
                // 用户拖动，解除粘底
                stickToBottom = false
            }

            override fun onSettling() {
                userScrolling = true
                // 用户拖动或甩动时都解除粘底
                stickToBottom = false
            }
            override fun onNotAtBottom() {
                // 离开底部时解除粘底
                stickToBottom = false
                if (isLive) {
                    animateBackButton(true)
                } else {
                    updateBackButtonVisibility()
                }
            }
        })
        recyclerView.addOnScrollListener(scrollListener)

        // 绑定适配器
        adapter = YQVideoNoteListAdapterPlanB(isLive).apply { setNewData(notes) }
        recyclerView.adapter = adapter
    }

    /**
     * Only a positive value marks a highlight as pending.
     */
    fun setPendingHighlight(position: Int) {
        pendingHighlightPosition = position
        needsHighlight = position > 0
    }

    private fun scrollToLatest() {
        stickToBottom = true
        recyclerView.scrollToPosition(notes.size - 1)
        animateBackButton(false)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun applyNotes(newNotes: List<YQCourseNote>) {
        // timeData is rebuilt so its indices match the adapter positions set just after.
        timeData.clear()
        val size = newNotes.size
        for (i in 0 until size) {
            timeData.add(i, newNotes[i].time.toLong())
        }
        adapter.setNewData(newNotes)
        adapter.notifyDataSetChanged()
        // 数据到达后处理待定的高亮
        if (needsHighlight) {
            highlightNote(pendingHighlightPosition)
            needsHighlight = false
        }
    }

    /**
     * 清除所有笔记
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearNotes() {
        // The adapter check lets this run before the view exists; the list is cleared, but the
        // view part is skipped.
        if (!isLive) return
        stickToBottom = true
        if (::adapter.isInitialized) {
            notes.clear()
            timeData.clear()
            adapter.setNewData(notes)
            adapter.notifyDataSetChanged()
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Swaps in a vertical layout manager that refuses vertical scrolling while locked, and stores
     * it so later visible range queries use it; it does nothing before the view exists.
     */
    fun lockStatusChange(isLock: Boolean) {
        if (!::recyclerView.isInitialized) return
        linearLayoutManager = object : LinearLayoutManager(baseActivity, VERTICAL, false) {
            override fun canScrollVertically(): Boolean = !isLock
        }
        recyclerView.layoutManager = linearLayoutManager
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNotes(newNotes: List<YQCourseNote>) {
        // Notes are stored before the adapter check, so early calls are kept for initRecyclerView.
        notes.clear()
        notes.addAll(newNotes)
        if (!::adapter.isInitialized) return

        // 付费限制
        if (newNotes.isNotEmpty() &&
            (context as YQBaseVideoActivity).isSubscribed && isDebug) {
            emptyView.visibility = View.GONE
            excuseAdView.visibility = View.VISIBLE
            // Each call that takes this branch sets a new listener, replacing the previous one.
            rootView.findViewById<View>(R.id.click_and_to_buy).setOnClickListener {
                if (NetworkHelper.isNetworkAvailable()) {
                    (context as YQBaseVideoActivity).onStartPlay()
                } else {
                    (context as YQBaseVideoActivity).showNoNetworkToast()
                }
            }
        } else {
            if (newNotes.isEmpty()) {
                excuseAdView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }
            applyNotes(newNotes)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun highlightNote(time: Int) {
        if (timeData.isEmpty()) return

        val newIndex = findNearestTimeIndex(time)
        highlightPosition = newIndex

        adapter.selectedPosition = newIndex
        adapter.notifyDataSetChanged()

        if (!isLive &&
            baseActivity is YQVideoPlanBActivity &&
            highlightPosition >= 0 && highlightPosition < adapter.data.size) {
            (baseActivity as YQVideoPlanBActivity).videoFeedbackCallback.addNote(
                adapter.data[highlightPosition] as YQCourseNote
            )
        }

        // 高亮项不在可见范围内时滚动过去
        if (!userScrolling && !backButtonInState && newIndex >= 0) {
            // The visible range is read later from the view's message queue rather than at once.
            recyclerView.post {
                val first = linearLayoutManager.findFirstVisibleItemPosition() - 1
                val last = linearLayoutManager.findLastVisibleItemPosition() - 1
                if (newIndex < first || newIndex > last) {
                    linearLayoutManager.scrollToPosition(newIndex)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not a YQBaseActivity.
        this.baseActivity = context as YQBaseActivity
    }

    override fun onClick(v: View) {
        if (v.id == R.id.click_and_to_buy) {
            if (NetworkHelper.isNetworkAvailable()) {
                baseActivity.showNoNetworkToast()
            } else {
                (baseActivity as YQVideoPlanBActivity).onStartPlay()
            }
        }
    }

    @SuppressLint("WrongViewCast", "InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws if no arguments were set; missing keys read as false.
        isLive = requireArguments().getBoolean("isLive")
        isPortrait = requireArguments().getBoolean("isPortraitUse")
        rootView = inflater.inflate(R.layout.fragment_video_note_plan_b, container, false)
        // initRecyclerView must run first because it assigns recyclerView and linearLayoutManager,
        // which the back button's click handler uses.
        initRecyclerView()
        initBackButton()
        initExcuseAd()
        return rootView
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        // Redraws the current data on each start, but only once the view has been built.
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
