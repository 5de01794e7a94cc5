/*
 * Shows a course's lesson list next to the video player and lets the user pick, buy, try or
 * subscribe to lessons, then passes the chosen lesson and room on to the host activity. Course
 * data comes from the CourseState cache in loadCourseIfNeeded, or from the view model through
 * observeViewModel. Either way it is stored in courseBean and courseQuery, and then bindCourse
 * sets up the adapter, header and VIP views before loadCurriculumLists and refreshCurriculumList
 * number the lessons and find the selected one. A lesson tap goes through onLessonClick to
 * onLessonSelected, which resolves a lesson state and starts playback, a purchase, a VIP privilege
 * request or a no-play lesson. RxBus subscriptions opened in initData and removed in
 * releaseResources drive reloads, closing the activity and the sticky free-only flag.
 */
package com.zalravia.base.play.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import app.abtest.AbTestManager
import app.course.lesson.LessonStatusResolver
import app.albedor.ActiveLogHelper
import app.push.PushTagManager
import app.event.EventPoster
import app.event.RxBus
import app.event.RxSubscriptions
import app.user.UserSession
import app.util.AppRuntime
import app.util.CourseState
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.util.ProgressFlags
import app.util.TimeUtils
import app.course.player.permission.PermissionManager
import app.mission.popup.DrawableSpan
import app.expandable.model.ExpandableGroup
import app.image.glide.GlideImageLoader
import app.logging.interceptor.Logger
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import com.pingplusplus.android.Pingpp
import app.permission2.toast.ToastHelper
import com.zalravia.R
import com.zalravia.base.bean.YQCurriculumChangeTabBean
import com.zalravia.base.dialog.YQCCLessonBuyDialog
import com.zalravia.base.fragment.YQBasePlayerViewBindingFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.play.adapter.YQVideoCurriculumAdapter
import com.zalravia.base.play.viewmodel.YQVideoViewModel
import com.zalravia.base.view.YQVipStatusViewNew
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderItemDecoration
import com.zalravia.databinding.FragmentVideoCurriculumBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.bus.YQRxBusLessonSubscribe
import com.zalravia.logicprocessor.model.config.YQMobPushConst
import com.zalravia.logicprocessor.model.course.YQCourseData
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import org.json.JSONArray
import io.reactivex.disposables.Disposable

/**
 * Implements the adapter's CurriculumClickListener so row taps arrive in onLessonClick and
 * onSubscribeClick. It also implements View.OnClickListener for the header views wired in
 * initViews.
 */
class YQVideoCurriculumFragment : YQBasePlayerViewBindingFragment<FragmentVideoCurriculumBinding, YQVideoViewModel>(), YQVideoCurriculumAdapter.CurriculumClickListener, View.OnClickListener {
    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException. Some methods return early while it is null; others dereference it with
     * !! and expect the fragment to be attached.
     */
    private var activity2: YQBaseVideoActivity? = null
    private var layoutManager: LinearLayoutManager? = null
    private var curriculumAdapter: YQVideoCurriculumAdapter? = null
    /**
     * Full grouped lesson list, replaced from courseBean in loadCurriculumLists. Adapter group and
     * child positions index this list or justWatchFreeList, depending on justWatchFree.
     */
    private var curriculumFolderList: List<ExpandableGroup<YQLesson, YQLesson>> = arrayListOf()
    /**
     * Free-only subset of the lessons. After a successful purchase, addLessonToJustWatchFree
     * inserts the bought lesson into it locally.
     */
    private var justWatchFreeList: List<ExpandableGroup<YQLesson, YQLesson>> = arrayListOf()
    private var enterRoom: YQEnterClassRoom? = null
    /**
     * Lesson to highlight and scroll to. It starts as the "lesson" argument, and
     * refreshCurriculumList then swaps in the matching instance from the list.
     * refreshCurriculumList reads its id with !!, so it must be set before any list refresh.
     */
    private var initialLesson: YQLesson? = null
    /**
     * Set to true by updateVipStatus when the course offers free tries to a non-VIP user, and
     * copied onto every lesson in loadCurriculumLists. bindCourse calls updateVipStatus first so
     * the copy sees the current value.
     */
    private var freeTryUsed = false
    private var subscribed = false
    /**
     * True while the free-only list is shown. initData also sets it from sticky Boolean events,
     * and saveJustWatchFree posts it back so the mode survives into the next screen.
     */
    private var justWatchFree = false
    /**
     * Makes buyCurrentItem use the whole-course price instead of the lesson price. The
     * LESSON_PRICE branch of onLessonSelected sets it to false.
     */
    private var coursePurchaseMode = false
    /**
     * Chooses the scroll offset in scrollToLastLesson and is part of the arrow rule in
     * updateScrollButton. Every branch of onLessonSelected that assigns it sets it to false.
     */
    private var lessonTryMode = false
    /**
     * Copied from activity2.isLiveStarted in bindCourse and forced to true in startNoPlayLesson2.
     * It is passed to the adapter's no-play status, and when true, bindCourse tells the activity
     * to switch to initialLesson.
     */
    private var autoPlay = false
    /**
     * Id of the lesson marked as playing in the adapter. onLessonClick and playNextLesson ignore a
     * lesson with this id, so tapping the current lesson again does nothing.
     */
    private var currentLessonId = 0
    /**
     * Adapter position computed in refreshCurriculumList for the highlighted lesson. It is the
     * scroll target and the reference point for the arrow button.
     */
    private var scrollPosition = 0
    private var forwardExamTestType: String? = null
    /**
     * courseBean and courseQuery are always assigned the same query object in this class, and
     * different methods read one or the other.
     */
    private var courseBean: YQTogetherCourseQuery? = null
    private var courseQuery: YQTogetherCourseQuery? = null
    private var currentLesson: YQLesson? = null
    /**
     * Gates loadCourseIfNeeded. It is cleared once course data is stored, and set again by a
     * CURRICULUM_UPDATE event or when initViews sees needsReload.
     */
    private var needsQuery = true
    private var needsReload = false
    private var payPrice = 0
    /**
     * Sent as the payment channel only for non-crystal orders in submitOrder; the default is "wx".
     */
    var payChannel = "wx"
    /**
     * Captured in onPingPayListener and called from onActivityResult when the Pingpp payment
     * activity returns RESULT_OK.
     */
    private var pingListener: YQPingPlusResponseListener? = null
    /**
     * Both disposables are registered with RxSubscriptions in initData and removed in
     * releaseResources.
     */
    private var stringSubscription: Disposable? = null
    private var boolSubscription: Disposable? = null

    /**
     * Resolves the theme's default head attribute to a drawable id and uses it as the placeholder
     * while Glide loads the course icon. Requires courseBean to be set.
     */
    private fun loadHeadIcon() {
        val typedValue = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.ic_default_head, typedValue, true)
        GlideImageLoader.loadFragmentWithPlaceholder(
            this,
            courseBean!!.courseData.togetherIcon,
            binding.ivCurriculumHead,
            typedValue.resourceId
        )
    }

    /**
     * Only -1 skips the scroll; any other value scrolls to the stored scrollPosition through
     * scrollToLastLesson.
     */
    private fun scrollIfPositionValid(position: Int) {
        if (position != -1) {
            scrollToLastLesson()
        }
    }

    /**
     * Turns on free-only mode and its icon even when the free list is empty. In that case the
     * recycler is hidden and the no-data layout is shown, and onClick undoes this when the user
     * switches back. Otherwise it shows the free list and toasts the number of free lessons.
     */
    private fun showJustWatchFree() {
        setJustWatchFreeStatus(true)
        if (justWatchFreeList.isNotEmpty()) {
            refreshCurriculumList(justWatchFreeList)
            showFreeTryToast(justWatchFreeList)
        } else {
            binding.curriculumRecyclerView.visibility = View.GONE
            binding.noDataLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the flag and the toggle icon in step: each branch sets justWatchFree and resolves the
     * matching themed icon before the image is applied.
     */
    private fun setJustWatchFreeStatus(justWatch: Boolean) {
        val typedValue = TypedValue()
        if (justWatch) {
            justWatchFree = true
            requireContext().theme.resolveAttribute(
                R.attr.ic_just_look_free_activation,
                typedValue,
                true
            )
        } else {
            justWatchFree = false
            requireContext().theme.resolveAttribute(
                R.attr.ic_just_look_free_inactivated,
                typedValue,
                true
            )

        }
        binding.ivCurriculumJustLookFreeStatus.setImageResource(typedValue.resourceId)
    }

    /**
     * Handles lessons in the TODAY, SUBSCRIBE or FUTURE states, which have nothing to play yet. It
     * builds a room flagged isNoPlayLesson, hands it to the activity, and makes the current lesson
     * the initial one so the refresh marks it and scrolls to it. Requires currentLesson to be set.
     */
    private fun startNoPlayLesson2() {
        room = YQRoom().apply {
            courseId = this@YQVideoCurriculumFragment.courseId
            lessonId = currentLesson!!.id
            isNoPlayLesson = true
        }
        // autoPlay set to true is what setNoPlayLessonStatus passes to the adapter below.
        autoPlay = true
        initialLesson = currentLesson
        activity2!!.onRoomLessonChanged(room, currentLesson)
        currentLessonId = currentLesson!!.id
        curriculumAdapter!!.setPlayingLessonId(currentLessonId)
        curriculumAdapter!!.setNoPlayLessonStatus(autoPlay)
        // Refreshes the full list, which recomputes the numbering, scrollPosition and the
        // activity's pendingLesson for the new initial lesson.
        refreshCurriculumList(curriculumFolderList)
    }

    /**
     * Each call adds new observers with this fragment as the lifecycle owner. The loaded query is
     * also cached in CourseState, so a later loadCourseIfNeeded can skip the request. Errors from
     * the view model go to showError.
     */
    private fun observeViewModel() {
        viewModel.loadTogetherCourseQuery(courseId).observe(this, {
            hideLoadingDialog()
            // Caching here is what lets loadCourseIfNeeded bind immediately the next time.
            CourseState.getInstanceLazy().togetherCourseQuery = it
            needsQuery = false
            courseQuery = it
            courseBean = it
            if (activity2 != null) {
                bindCourse()
            } // 页面销毁后这里可能会空
        })
        viewModel.errorLiveData.observe(this, {
            showError(it)
        })
    }

    /**
     * Sets the subscribe flag on the first lesson with this id in each group; break only leaves
     * the inner loop, so duplicates in other groups are also updated. An empty list skips the
     * adapter refresh.
     */
    private fun updateLessonSubscribe(lessonId: Int, subscribed: Boolean) {
        if (curriculumFolderList.isNotEmpty()) {
            for (i in 0 until curriculumFolderList.size) {
                for (lesson in curriculumFolderList[i].children) {
                    if (lessonId == lesson.id) {
                        lesson.isSubscribe = subscribed
                        break
                    }
                }
            }
            curriculumAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Stores the subscription state and picks the background attribute, icon visibility and label
     * for it. When the fragment is detached it returns before changing subscribed.
     */
    private fun updateSubscribeButton(subscribed: Boolean) {
        if (activity2 == null)
            return
        val typedValue = TypedValue()
        this.subscribed = if (subscribed) {
            activity2!!.theme.resolveAttribute(
                R.attr.bg_13dp_e8faf8_242424_ebf9ff_242424_shape,
                typedValue,
                true
            )
            binding.subscribeIcon.visibility = View.GONE
            binding.subscribeLabel.text = "已订阅"
            true
        } else {
            activity2!!.theme.resolveAttribute(
                R.attr.bg_13dp_27c2b2_e0e0e0_38b0fb_e0e0e0_shape,
                typedValue,
                true
            )
            binding.subscribeIcon.visibility = View.VISIBLE
            binding.subscribeLabel.text = "订阅"
            false
        }
        binding.llCurriculumSubscribe.background =
            ContextCompat.getDrawable(activity2!!, typedValue.resourceId)
    }

    /**
     * Used for VIP lessons whose privilege has not been added yet. It asks the view model to add
     * the lesson under the course's useVipId, then marks the lesson isPrivilegeAdded so the next
     * selection goes straight to reloadCourseRoom.
     */
    private fun requestLessonPrivilege() {
        showLoading(false)
        val typeId = courseQuery!!.useVipId
        viewModel.addLessonByVip(courseBean!!.courseData.id, currentLesson!!.id, typeId).observe(this, {
            hideLoadingDialog()
            currentLesson!!.isPrivilegeAdded = true
            reloadCourseRoom(typeId)
        })
    }

    /**
     * The diamond button only starts a crystal purchase when its label differs from the
     * make_diamonds string. Setting crystalPay first makes submitOrder build a crystal order. The
     * VIP button opens the VIP detail page.
     */
    var buyDialogListener = YQCCLessonBuyDialog.SelectedClickListener { view ->
        when (view.id) {
            R.id.diamond_buy -> if (view.findViewById<TextView>(R.id.diamond_buy).text.toString() != getString(
                    R.string.make_diamonds
                )
            ) {
                crystalPay = true
                submitOrder()
            }
            R.id.open_vip -> openVipDetail()
        }
    }

    /**
     * Chooses between a crystal list and price plus payment channel when submitOrder builds the
     * order.
     */
    private var crystalPay = false;

    /**
     * Passes price, end time, exam test type and the replay ad to the dialog through its
     * arguments. commitAllowingStateLoss lets the transaction commit even after the activity has
     * saved its state.
     */
    private fun showBuyDialog(price: Int, endTime: Long) {
        val transaction = activity2!!.supportFragmentManager.beginTransaction()
        val dlg = YQCCLessonBuyDialog()
        val arguments = Bundle()
        arguments.putInt("ARG_COST_COUNT", price)
        arguments.putLong("ARG_TIME", endTime)
        arguments.putString(
            "ARG_EXAM_TEST_TYPE",
            courseBean!!.getUseVipExamTestType(forwardExamTestType)
        )
        arguments.putParcelable("ARG_ADS", courseBean!!.courseData.buyReplayAd)
        dlg.arguments = arguments
        dlg.setSelectedClickListener(buyDialogListener)
        transaction.add(dlg, "buyDialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * The order of steps matters. The adapter is configured before data is set; updateVipStatus
     * runs before loadCurriculumLists so lessons receive the current freeTryUsed; and
     * updateProgressText runs after the lists are loaded because it counts curriculumFolderList.
     * Returns early without course data or before initViews has created the adapter.
     */
    private fun bindCourse() {
        if (courseBean == null)
            return
        if (courseBean!!.courseData == null)
            return
        if(curriculumAdapter == null) return;
        autoPlay = activity2!!.isLiveStarted
        curriculumAdapter!!.resetStatusHelper()
        // Without an initial lesson, the previous currentLessonId stays marked as playing.
        if (initialLesson != null)
            currentLessonId = initialLesson!!.id
        curriculumAdapter!!.setPlayingLessonId(currentLessonId)
        curriculumAdapter!!.setFolderMode(courseBean!!.isFolder)
        curriculumAdapter!!.setNoPlayLessonStatus(autoPlay)
        curriculumAdapter!!.setTogetherCourse(courseBean)
        binding.curriculumInfo.visibility = View.VISIBLE
        val title: String = courseBean!!.courseData.name
        setCourseTitle(title)
        loadHeadIcon()
        updateSubscribeButton(courseBean!!.courseData.isSubscribe)
        updateVipStatus(YQUserPrivilege.getInstance().model)
        loadCurriculumLists()
        updateProgressText()
        // When the live session has started, the activity is switched to the initial lesson right
        // away.
        if (autoPlay)
            activity2!!.onLessonChanged(initialLesson)
    }

    /**
     * Picks the VIP area from the user's VIP status for the course's exam type. For status 0 or 2
     * with free tries it shows a free-try view and sets freeTryUsed; without free tries it shows
     * the VIP status view. Status 1 hides every VIP, free-try and toggle view; any other status
     * changes nothing. Example: status 2, free tries on, VIP course, empty recommend object →
     * vipFreeTryView shown and freeTryUsed set to true, and the final block is skipped.
     */
    private fun updateVipStatus(model: YQVIPStatusModel) {
        if (courseBean == null)
            return
        val courseData: YQCourseData = courseBean!!.courseData
        val recommendObject = courseData.metadata.lessonTryWatchRecommendObject
        val isVip = courseData.isVip
        val freeTry = courseBean!!.isUserFreeTryNumber
        val examType = courseQuery!!.getUseVipExamTestType(forwardExamTestType)
        val vipStatus = model.getVipStatus(examType)
        when (vipStatus) {
            0, 2 -> if (freeTry) {
                if (isVip && recommendObject.isEmpty()) {
                    binding.vipFreeTryView.visibility = View.VISIBLE
                    binding.vipFreeTryView.setFreeTryData(courseBean)
                    // Request code 99 makes onActivityResult re-read the VIP status and refresh
                    // the adapter when the VIP page closes.
                    binding.vipFreeTryView.setCallBack {
                        reportVipStatus(vipStatus)
                        ARouter.getInstance()
                            .build("/privilege/vip_detail")
                            .withInt("INTENT_VIP_FROM_ORDER", 0)
                            .navigation(activity2!!, 99)
                    }
                } else {
                    binding.freeTryView.visibility = View.VISIBLE
                    binding.freeTryView.setFreeTryData(courseBean)
                }
                freeTryUsed = true
            } else {
                binding.vipStatus.visibility = View.VISIBLE
                binding.vipStatus.setFromType(5)
                binding.vipStatus.updateVipStatus(courseQuery!!.getUseVipExamTestType(forwardExamTestType))
                binding.vipStatus.setVipCallBack(object : YQVipStatusViewNew.VipCallBack {
                    override fun onVipGoClick() {
                        reportVipStatus(vipStatus)
                        ARouter.getInstance()
                            .build("/privilege/vip_detail")
                            .withInt("INTENT_VIP_FROM_ORDER", 5)
                            .withString(
                                "INTENT_EXAM_TEST_TYPE",
                                courseQuery!!.getUseVipExamTestType(forwardExamTestType)
                            )
                            .navigation(activity2!!, 99)
                    }
                })
            }
            1 -> {
                binding.vipStatus.visibility = View.GONE
                binding.ivCurriculumJustLookFreeStatus.visibility = View.GONE
                binding.vipFreeTryView.visibility = View.GONE
                binding.freeTryView.visibility = View.GONE
                return
            }
            else -> return
        }
        // Only reached for status 0 or 2. Without free tries it shows the free-only toggle, hides
        // the try text and clears freeTryUsed.
        if (!courseBean!!.isUserFreeTryNumber) {
            binding.ivCurriculumJustLookFreeStatus.visibility = View.VISIBLE
            binding.tryVipStatusText.visibility = View.GONE
            freeTryUsed = false
        }
    }

    /**
     * Maps status 0 to "0" and every other value to "2". Its callers are only in the 0/2 branch of
     * updateVipStatus.
     */
    fun reportVipStatus(status: Int) {
        val params = collectParams()
        params["vip_status"] = if (status == 0) "0" else "2"
        ActiveLogHelper.logOperation(6106, params)
    }

    /**
     * When already subscribed, it asks for confirmation, then removes the course push tags and
     * unsubscribes with status 0. Otherwise it requests push permission; onDone marks the flow as
     * a course reminder and calls sendReminder to subscribe.
     */
    private fun toggleCourseReminder() {
        if (activity2 == null)
            return
        if (courseBean == null) {
            return
        }
        // These tags are used only on the cancel path; sendReminder computes its own for
        // subscribing.
        val courseIds: JSONArray = YQMobPushConst.getCourseReminder(courseId)
        if (subscribed) {
            if (courseBean == null)
                return
            activity2!!.showAlertDialog(
                R.string.confirm_cancle_lesson_remind,
                getString(R.string.confirm_cancle_lesson_remind_message), R.string.ok,
                R.string.cancel,
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    if (FastClickChecker.isFastClick()) {
                        showToastResource(R.string.fast_text)
                        return@OnClickListener
                    }
                    PushTagManager.getInstance().removeTags(courseIds)
                    subscribeCourse(0, false)
                },
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> }
            )
        } else {
            // onChoice only sets the reminder type; subscribing happens in onDone through
            // sendReminder.
            PermissionManager.getInstance().requestPush(
                activity2!!, 3, object : PermissionManager.SceneCallback {
                    override fun onChoice(status: Int) {
                        if (status == 1) {
                            reminderType = "COURSE_REMINDER"
                        }
                    }

                    override fun onDone() {
                        reminderType = "COURSE_REMINDER"
                        sendReminder()
                    }
                }
            )
        }
    }

    /**
     * Shared by the course and lesson reminder flows. Each permission callback sets it right
     * before sendReminder, which branches on it.
     */
    private var reminderType = "LESSON_REMINDER"
    /**
     * Set in toggleLessonReminder before the permission request and read later in sendReminder,
     * because the permission callback carries no lesson.
     */
    private var pendingReminderLesson: YQLesson? = null
    /**
     * For a lesson, it marks the lesson subscribed locally before the request, so the observer in
     * subscribeLesson takes its subscribed branch, and then adds the lesson push tags. For the
     * course, it subscribes with a success tip and adds the course tags. Returns early when there
     * is no pending lesson.
     */
    fun sendReminder() {
        if (reminderType == "LESSON_REMINDER") {
            if (pendingReminderLesson == null)
                return
            val lessonIds = YQMobPushConst.getLessonReminder(pendingReminderLesson?.id ?: 0)
            pendingReminderLesson?.isSubscribe = true
            subscribeLesson(1, pendingReminderLesson!!)
            PushTagManager.getInstance().addTags(lessonIds)
        } else if (reminderType == "COURSE_REMINDER") {
            val courseIds = YQMobPushConst.getCourseReminder(courseId)
            subscribeCourse(1, true)
            PushTagManager.getInstance().addTags(courseIds)
        }
    }

    /**
     * Shows the change-target dialog at most once per day. The check compares the stored reminder
     * time with the current date through TimeUtils.isSameDay. A null exam or test type counts as a
     * mismatch. Example: user exam is null and no reminder today → examMatched stays false, the
     * current date is stored and the dialog is shown.
     */
    fun showChangeTargetRemind() {
        // 今天是否已提示过切换考试目标
        val remindedToday = TimeUtils.getInstance().isSameDay(
            PreferenceStore.getInstance().getLong2("LAST_CHANGE_TARGET_REMIND", 0L),
            TimeUtils.getInstance().parseDateToMillis(TimeUtils.getInstance().getCurrentDate())
        )
        val targetExam = UserSession.getInstance().getExam()
        var examMatched = false
        if (targetExam != null) {
            examMatched = targetExam.contains(courseBean!!.courseData.exam)
        }
        val targetTestType = UserSession.getInstance().getTestType()
        var testTypeMatched = false
        if (targetTestType != null) {
            testTypeMatched = courseBean!!.courseData.testType.contains(targetTestType)
        }
        // The date is stored before the dialog is shown, so dismissing it still counts as today's
        // reminder.
        if (!remindedToday && (!examMatched || !testTypeMatched)) {
            PreferenceStore.getInstance().putLong(
                "LAST_CHANGE_TARGET_REMIND",
                TimeUtils.getInstance().parseDateToMillis(TimeUtils.getInstance().getCurrentDate())
            )
            activity2!!.showAlertDialogCancelable(
                R.string.change_exam_target,
                getString(R.string.change_target_for_scene), R.string.confirm,
                R.string.cancel,
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    if (!NetworkHelper.isNetworkAvailable()) {
                        showToastResource(R.string.network_error)
                        return@OnClickListener
                    }
                    // Debug accounts are routed to a different exam-target screen than other
                    // users.
                    if (activity2!!.isDebugAccount) {
                        ARouter.getInstance()
                            .build("/login/choose_exam_target")
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/login/exam_target")
                            .withString("INTENT_FORWARD_TAG", activity2!!.emptyText)
                            .withBoolean("INTENT_FROM_HOME", true)
                            .navigation()
                    }
                },
                null,
                false
            )
        }
    }

    /**
     * Opens the VIP page without a request code, so onActivityResult gets no result from this
     * path, unlike the request code 99 used by the updateVipStatus callbacks.
     */
    private fun openVipDetail() {
        ARouter.getInstance()
            .build("/privilege/vip_detail")
            .withString(
                "INTENT_EXAM_TEST_TYPE",
                courseBean!!.getUseVipExamTestType(forwardExamTestType)
            )
            .withInt("INTENT_VIP_FROM_ORDER", 18)
            .navigation()
    }

    /**
     * Passes the course id, the current subscription state and a forward tag to the route.
     */
    private fun openWelfareLesson() {
        if (activity2 == null)
            return
        val bundle = Bundle()
        bundle.putInt("WELFARE_LESSON_COURSE", courseId)
        bundle.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", subscribed)
        ARouter.getInstance()
            .build("/togethercourse/welfare_lesson")
            .with(bundle)
            .withString("INTENT_FORWARD_TAG", "YQVideoCurriculumFragment")
            .navigation(activity2!!)
    }

    /**
     * Adds up the lesson counts of all groups, skipping null children. Example: groups of 2 and 3
     * lessons give a toast count of 5.
     */
    private fun showFreeTryToast(justWatchFreeList: List<ExpandableGroup<YQLesson, YQLesson>>) {
        var len = 0
        for (i in justWatchFreeList.indices) {
            if (justWatchFreeList[i].children != null) {
                len += justWatchFreeList[i].children.size
            }
        }
        ToastHelper.show(activity2!!, "已为您筛选${len}节免费课程")
    }

    /**
     * The lesson price is used unless it is 0, in which case the course price is used. Example:
     * lesson price 0 and course price 30 give payPrice 30. Crystal orders carry one Crystal entry
     * for this lesson; other orders carry the price and payment channel. The callbacks update the
     * list locally on success, start a Pingpp payment when a charge is returned, or show the
     * error.
     */
    private fun submitOrder() {
        showLoading(false)
        payPrice = if (currentLesson!!.price != 0)
            currentLesson!!.price
        else
            courseBean!!.courseData.price
        val order = YQSubmitOrder()
        order.id = courseId
        order.lessonId = currentLesson!!.id
        if (crystalPay) {
            val crystals = ArrayList<YQSubmitOrder.Crystal>()
            crystals.add(YQSubmitOrder.Crystal(payPrice, 2,
                currentLesson!!.id))
            order.crystalList = crystals
        } else {
            order.currentPrice = payPrice
            order.payChannel = payChannel
        }
        order.orderType = 10
        val repository = Injection.provideBuyGoodsRespoitory()
        repository.getOrderPay(order, object : YQOrderPayListener {
            override fun onPayFailListener(errorMsg: String) {
                hideLoadingDialog()
                showToastMessage(errorMsg)
            }

            // On success the lesson is marked bought both on currentLesson and on the matching
            // list entry. The entry is then inserted into the free-only list so that list is
            // correct without a reload.
            override fun onPaySuccessListener() {
                hideLoadingDialog()
                currentLesson!!.isBought = true
                if (curriculumFolderList.isNotEmpty()) {
                    for (i in curriculumFolderList.indices) {
                        for (lesson in curriculumFolderList[i].children) {
                            if (currentLesson!!.id == lesson.id) {
                                lesson.isBought = true
                                // 本地刷新，加入到只看免费列表
                                addLessonToJustWatchFree(curriculumFolderList[i], lesson)
                                break
                            }
                        }
                    }
                    curriculumAdapter!!.notifyDataSetChanged()
                }
                showToastResource(R.string.pay_success)
            }

            // The listener is kept so onActivityResult can pass the Pingpp result back to it.
            // createPayment starts the payment screen, and exceptions it throws are only printed.
            override fun onPingPayListener(charge: String, pingListener: YQPingPlusResponseListener) {
                this@YQVideoCurriculumFragment.pingListener = pingListener
                try {
                    Pingpp.createPayment(activity!!, charge)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNetworkError(apiError: ApiError) {
                showError(apiError)
            }
        })
    }

    /**
     * Logs the course subscription change with the course id, whether the user is a visitor (1/0)
     * and the A/B scene value.
     */
    private fun reportCourseSubscribe(status: Int) {
        val params = collectParams()
        params["is_subscribe"] = status.toString()
        params["course_id"] = courseBean!!.courseData.id.toString()
        params["is_visitor"] = (if (activity2!!.isVisitor) 1 else 0).toString()
        params["test_mode"] = AbTestManager.getScene15Value(0).toString()
        ActiveLogHelper.logOperation(6117, params)
    }

    /**
     * Same fields as the course report plus the lesson id.
     */
    private fun reportLessonSubscribe(status: Int, lessonId: Int) {
        val params = collectParams()
        params["is_subscribe"] = status.toString()
        params["course_id"] = courseBean!!.courseData.id.toString()
        params["lesson_id"] = lessonId.toString()
        params["is_visitor"] = (if (activity2!!.isVisitor) 1 else 0).toString()
        params["test_mode"] = AbTestManager.getScene15Value(0).toString()
        ActiveLogHelper.logOperation(6118, params)
    }

    /**
     * Posts a sticky tab-change event only when the activity has a non-empty time stamp.
     */
    private fun notifyTabChange() {
        if (!TextUtils.isEmpty(activity2!!.timeStamp)) {
            RxBus.getInstance()
                .postSticky(
                    YQCurriculumChangeTabBean(activity2!!.timeStamp,
                        true)
                )
        }
    }

    /**
     * These plain String events share a stream with the subscription in initData, which only acts
     * on CURRICULUM_FINISH and CURRICULUM_UPDATE.
     */
    private fun postEventName(name: String) {
        RxBus.getInstance().post(name)
    }

    /**
     * Inside a subscribed course it only shows a toast and returns. To cancel, it clears the flag
     * before subscribeLesson so the observer takes the cancel branch, and removes the push tags.
     * To subscribe, it stores the lesson as pending and waits for the push permission flow to call
     * sendReminder.
     */
    private fun toggleLessonReminder(lesson: YQLesson) {
        if (courseBean == null)
            return
        if (courseBean!!.courseData.isSubscribe) {
            // 该课程为订阅课程时，不可取消
            activity2!!.showToastCompat(
                requireContext().resources.getString(R.string.subscribe_course_can_not_cancel_remind)
            )
            return
        }
        val lessonIds: JSONArray = YQMobPushConst.getLessonReminder(lesson.id)
        if (lesson.isSubscribe) {
            // 取消订阅
            lesson.isSubscribe = false
            subscribeLesson(0, lesson)
            PushTagManager.getInstance().removeTags(lessonIds)
        } else {
            // 订阅
            pendingReminderLesson = lesson
            PermissionManager.getInstance().requestPush(
                activity2!!, 3, object : PermissionManager.SceneCallback {
                    override fun onChoice(status: Int) {
                        if (status == 1) {
                            reminderType = "LESSON_REMINDER"
                        }
                    }

                    override fun onDone() {
                        reminderType = "LESSON_REMINDER"
                        sendReminder()
                    }
                }
            )
        }
    }

    /**
     * Posts the free-only flag as a sticky Boolean. The Boolean subscription in initData reads it
     * back, and releaseResources removes the sticky event.
     */
    private fun saveJustWatchFree() {
        RxBus.getInstance().postSticky(justWatchFree)
    }

    /**
     * scrollToPositionWithOffset puts the target item at the given pixel offset from the top: 0 in
     * try mode, 180 otherwise. The arrow is hidden because the target is now on screen.
     */
    private fun scrollToLastLesson() {
        if (layoutManager == null) {
            return
        }
        if (lessonTryMode) {
            layoutManager!!.scrollToPositionWithOffset(scrollPosition, 0)
        } else {
            layoutManager!!.scrollToPositionWithOffset(
                scrollPosition,
                180
            )
        }
        binding.ivCurriculumArrow.visibility = View.GONE
    }

    /**
     * Reports first, then asks the view model to change the subscription. The observer receives
     * the resulting state: it updates the button, shows a tip, posts an event and copies the state
     * onto every lesson in the full list.
     */
    private fun subscribeCourse(status: Int, showSuccessTip: Boolean) {
        if (courseBean == null)
            return
        reportCourseSubscribe(status)
        viewModel.subscribeCourse(status, showSuccessTip, courseBean!!)
            .observe(this) { subscribed: Boolean ->
                updateSubscribeButton(subscribed)
                if (subscribed) {
                    showTipByResource(R.string.subscribe)
                    showChangeTargetRemind()
                    postEventName("NO_PLAY_SUBSCRIPTION_SUCCESS")
                } else {
                    showTipByResource(R.string.cancle_lesson_remind_message)
                    postEventName("NO_PLAY_SUBSCRIPTION_CANCEL")
                }
                if (curriculumFolderList.isNotEmpty()) {
                    for (i in curriculumFolderList.indices) {
                        for (lesson in curriculumFolderList[i].children) {
                            lesson.isSubscribe = subscribed
                        }
                    }
                    curriculumAdapter!!.notifyDataSetChanged()
                }
            }
    }

    /**
     * The observer posts the lesson's own isSubscribe flag, which callers set before calling this
     * method, and then updates every list copy of that lesson.
     */
    private fun subscribeLesson(status: Int, lesson: YQLesson) {
        reportLessonSubscribe(status, lesson.id)
        if (courseBean == null)
            return
        if (activity2 == null)
            return
        viewModel.subscribeLesson(status, lesson, courseBean!!)
            .observe(this) {
                val eventPoster = EventPoster.getInstance()
                eventPoster.postLessonSubscribe(
                    YQRxBusLessonSubscribe(lesson.isSubscribe,
                        lesson.id)
                )
                if (lesson.isSubscribe) {
                    activity2!!.showToastCompat(
                        requireContext().resources.getString(R.string.single_lesson_remind)
                    )
                    showChangeTargetRemind()
                    updateLessonSubscribe(lesson.id, true)
                    postEventName("NO_PLAY_SUBSCRIPTION_SUCCESS")
                } else {
                    activity2!!.showToastCompat(
                        requireContext().resources.getString(R.string.cancle_single_lesson_remind)
                    )
                    updateLessonSubscribe(lesson.id, false)
                    postEventName("NO_PLAY_SUBSCRIPTION_CANCEL")
                }
            }
    }

    /**
     * Numbers lessons one after another across groups, skipping empty groups, so numbering
     * continues across folders. For the lesson matching initialLesson it records the current
     * lesson and scrollPosition = i + lastLevel − 1. Example: groups of 3 and 2 lessons, selected
     * lesson first in the second group → i = 1, lastLevel = 4, scrollPosition 4. The next lesson
     * in the same group becomes the activity's pendingLesson; the last lesson of a group sets none
     * here.
     */
    private fun refreshCurriculumList(curriculumList: List<ExpandableGroup<YQLesson, YQLesson>>) {
        var lastLevel = 0
        for (i in curriculumList.indices) {
            val lessons = curriculumList[i].children
            if (lessons == null || lessons.size == 0) {
                continue
            }
            for (k in lessons.indices) {
                val lessonInfo = lessons[k]
                lastLevel += 1
                lessonInfo.number = lastLevel
                // 设定序号
                if (lessonInfo.id == initialLesson!!.id) {
                    currentLesson = lessonInfo
                    initialLesson = lessonInfo // 记录选中项
                    scrollPosition = i + lastLevel - 1
                    if (k != lessons.size - 1) {
                        activity2!!.pendingLesson = lessons[k + 1]
                        Logger.logInfo("nextLevel" + YQGsonUtils.toJson(lessons[k + 1]))
                    }
                }
            }
        }
        curriculumAdapter!!.setDataList(curriculumList)
        scrollToLastLesson()
    }

    /**
     * Inserts the lesson at index 0 of each free-only group whose parent id matches. If no free
     * group has that parent, the lesson is not added.
     */
    private fun addLessonToJustWatchFree(lessonParent: ExpandableGroup<YQLesson, YQLesson>, finalLesson: YQLesson) {
        // 将本地刷的课程加入到只看免费里
        if (justWatchFreeList.isNotEmpty()) {
            for (i in justWatchFreeList.indices) {
                val justWatchFreeP: ExpandableGroup<YQLesson, YQLesson> = justWatchFreeList[i]
                if (lessonParent.parent.id == justWatchFreeP.parent.id) {
                    justWatchFreeP.children.add(0, finalLesson)
                }
            }
        }
    }

    /**
     * Compares scrollPosition with the visible range. Strictly inside hides the arrow; at or after
     * the last visible item shows it unrotated; before the first item shows it rotated 180°.
     * Example: visible 3 to 9 and scrollPosition 12 gives an arrow at rotation 0, while
     * scrollPosition 3 falls to the else branch and hides it.
     */
    private fun updateScrollButton() {
        if (layoutManager == null) {
            return
        }
        // 未加载前为空时
        val rvFirstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
        val rvLastViewPosition = layoutManager!!.findLastVisibleItemPosition()
        // 当前展示的第一项和最后项
        if ((!lessonTryMode && !autoPlay) || !justWatchFree) {
            if (scrollPosition > rvFirstVisibleItemPosition && scrollPosition < rvLastViewPosition) {
                binding.ivCurriculumArrow.visibility = View.GONE
            } else if (scrollPosition >= rvLastViewPosition) {
                binding.ivCurriculumArrow.visibility = View.VISIBLE
                binding.ivCurriculumArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity2!!,
                        R.drawable.ic_back_bottom
                    )
                )
                binding.ivCurriculumArrow.rotation = 0f
            } else if (scrollPosition < rvFirstVisibleItemPosition) {
                binding.ivCurriculumArrow.visibility = View.VISIBLE
                binding.ivCurriculumArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity2!!,
                        R.drawable.ic_back_bottom
                    )
                )
                binding.ivCurriculumArrow.rotation = 180f
            } else {
                binding.ivCurriculumArrow.visibility = View.GONE
            }
        } else {
            // 只看免费且处于试看或直播状态时不显示
            binding.ivCurriculumArrow.visibility = View.GONE
        }
    }

    /**
     * Builds a new query object holding only the fields needed for sharing. Teachers come from the
     * lesson, with profilePhoto mapped to photoUrl, and the end time is narrowed to Int with
     * toInt().
     */
    private fun copyCourseForShare(course: YQTogetherCourseQuery, lesson: YQLesson): YQTogetherCourseQuery {
        val sharedCourse = YQTogetherCourseQuery()
        sharedCourse.courseData.name = course.courseData.name
        sharedCourse.courseData.id = course.courseData.id
        val teacherList: MutableList<YQTeacherInfo> = ArrayList()
        for (info in lesson.teacherInfo) {
            val teacherInfo = YQTeacherInfo()
            teacherInfo.name = info.name
            teacherInfo.id = info.id
            teacherInfo.photoUrl = info.profilePhoto
            teacherList.add(teacherInfo)
        }
        sharedCourse.courseData.teacherInfo = teacherList
        sharedCourse.courseData.setEndTime(course.courseData.endTime.toInt())
        sharedCourse.courseData.currentPrice = course.courseData.currentPrice
        sharedCourse.courseData.contacts = course.contacts
        sharedCourse.courseData.testType = course.courseData.testType
        sharedCourse.courseData.exam = course.courseData.exam
        return sharedCourse
    }

    /**
     * Replaces both lists from courseBean and stamps freeTryUsed on every lesson. Free-only mode
     * shows the free list when it has lessons; otherwise it switches the mode off and shows the
     * full list. An empty full list returns before any refresh, so the adapter keeps its previous
     * data.
     */
    private fun loadCurriculumLists() {
        /*
        * 加载课表数据
        * */
        curriculumFolderList = courseBean!!.curriculumFolderList
        justWatchFreeList = courseBean!!.justWatchFreeList
        if (curriculumFolderList.isEmpty()) {
            return
        }
        for (lessonExpandableGroup in curriculumFolderList) {
            val lessons = lessonExpandableGroup.children
            if (lessons.isEmpty()) {
                continue
            }
            for (lessonInfo in lessonExpandableGroup.children) {
                lessonInfo.isUserFreeTryNumber = freeTryUsed
            }
        }
        if (!justWatchFree) {
            refreshCurriculumList(curriculumFolderList)
        } else {
            if (justWatchFreeList.isNotEmpty()) {
                setJustWatchFreeStatus(true)
                refreshCurriculumList(justWatchFreeList)
            } else {
                setJustWatchFreeStatus(false)
                refreshCurriculumList(curriculumFolderList)
            }
        }
    }

    private fun showCourseBuyDialog(price: Int) {
        showBuyDialog(price, courseBean!!.courseData.endTime)
    }

    /**
     * Resolves the lesson state for the current exam test type. Lessons that are not playable go
     * to navigateWithAgreement with code 999. The other states start a room, open the buy dialog,
     * add the VIP privilege or show a no-play lesson, reporting 0 for playable, 1 for live and 2
     * for no-play.
     */
    private fun onLessonSelected() {
        if (currentLesson == null) {
            return
        }
        if (courseBean == null)
            return
        val examType = courseBean!!.getUseVipExamTestType(forwardExamTestType)
        val lessonState =
            LessonStatusResolver(false).getLessonState(currentLesson, examType)
        if (!isLessonPlayable(lessonState)) {
            navigateWithAgreement(activity2!!, 999)
            return
        }
        // The activity's current lesson is set only after the lesson passes the playability check.
        activity2!!.currentLesson = currentLesson
        when (lessonState) {
            LessonStatusResolver.LessonState.BOUGHT, LessonStatusResolver.LessonState.PRICE_FREE, LessonStatusResolver.LessonState.RECOMMEND_FREE, LessonStatusResolver.LessonState.TODAY_RECORD-> {
                lessonTryMode = false
                reportLessonStatus(currentLesson, 0)
                loadCourseRoom()
            }
            LessonStatusResolver.LessonState.LESSON_FREE_TRY,LessonStatusResolver.LessonState.LESSON_TRIED  -> {
                // 课程免费试看
                lessonTryMode = false
                // Try-watch lessons are flagged with setIsTryWatch(1) before the room is loaded.
                currentLesson!!.setIsTryWatch(1)
                reportLessonStatus(currentLesson, 0)
                loadCourseRoom()
            }
            LessonStatusResolver.LessonState.LESSON_PRICE -> {
                // 单节课时 课程未购买
                coursePurchaseMode = false
                showCourseBuyDialog(currentLesson!!.price)
            }
            LessonStatusResolver.LessonState.VIP -> {
                lessonTryMode = false
                reportLessonStatus(currentLesson, 0)
                // When the privilege was already added, the room is reloaded with the VIP id;
                // otherwise requestLessonPrivilege adds it first and then reloads.
                if (currentLesson!!.isPrivilegeAdded) {
                    reloadCourseRoom(courseQuery!!.useVipId)
                } else {
                    requestLessonPrivilege()
                }
            }
            LessonStatusResolver.LessonState.LIVE -> {
                lessonTryMode = false
                reportLessonStatus(currentLesson, 1)
                loadCourseRoom()
            }
            LessonStatusResolver.LessonState.TODAY,LessonStatusResolver.LessonState.SUBSCRIBE, LessonStatusResolver.LessonState.FUTURE -> {
                reportLessonStatus(currentLesson, 2)
                startNoPlayLesson2()
            }
            else -> {
            }
        }
    }

    /**
     * Counts every lesson in the full list. A lesson counts as completed unless its state is
     * FUTURE, TODAY or SUBSCRIBE. Example: 10 lessons with 3 FUTURE give completed 7 and total 10.
     */
    private fun updateProgressText() {
        var total = 0
        var completed = 0
        for (folder in curriculumFolderList) {
            if (folder.children == null || folder.children.size <= 0) {
                continue
            }
            total += folder.children.size
            for (lesson in folder.children) {
                val lessonState =
                    LessonStatusResolver(false).getLessonState(lesson,
                        courseBean!!.getUseVipExamTestType(forwardExamTestType))
                if (lessonState != LessonStatusResolver.LessonState.FUTURE && lessonState != LessonStatusResolver.LessonState.TODAY && lessonState != LessonStatusResolver.LessonState.SUBSCRIBE) {
                    completed++
                }
            }
        }
        binding.courseScheduleText.text = getString(R.string.course_progress_number, completed, total)
    }

    override fun createViewModel(): YQVideoViewModel {
        return YQVideoViewModel()
    }

    /**
     * Builds a room flagged isNoPlayLesson for the current lesson and starts it through
     * onPlayerStart, passing courseId as the play type.
     */
    override fun startNoPlayLesson() {
        val room = YQRoom()
        room.courseId = courseId
        room.lessonId = currentLesson!!.id
        room.isNoPlayLesson = true
        this.room = room
        onPlayerStart(courseId, currentLesson!!, room, currentLesson!!.teacherName, courseQuery)
    }

    /**
     * Reads the lesson and course from the fragment's fields; from the parameters only room is
     * used. It fills the video message with progress, contacts, ad image and link (only when
     * non-empty), a trimmed course copy and teacher data, and adds ads and end time for live
     * rooms. Transitions are disabled around openLiveRoom, and the free-only flag is saved
     * afterwards. room must be non-null.
     */
    override fun onPlayerStart(playType: Int, currentLesson: YQLesson?, room: YQRoom?, teacherName: String?, courseBean: YQTogetherCourseQuery?) {
        if (this.currentLesson == null)
            return
        val videoIntentMessage = YQVideoIntentMessage()
        videoIntentMessage.forwardTag = "一起学播放课表"
        this.currentLesson!!.courseName = this.courseBean!!.courseData.name
        videoIntentMessage.setLesson(this.currentLesson)
        videoIntentMessage.setRoom(room)
        videoIntentMessage.isOffline = false
        videoIntentMessage.isUseProgress = false
        videoIntentMessage.isSendProgressRequest = true
        videoIntentMessage.examTypeId = activity2!!.classId
        videoIntentMessage.setFromTogetherCourse(true)
        if (this.courseBean != null) {
            // Resume time for this lesson is looked up from the course's stored progress.
            room!!.watchProgress = ProgressFlags.getInstance()
                .getCurTimeForLesson(this.currentLesson!!.id, this.courseBean!!.progress)
            videoIntentMessage.courseContracts = YQGsonUtils.toJson(
                this.courseBean!!.courseData.contacts
            )
            if (!TextUtils.isEmpty(this.courseBean!!.courseData.appraisalAdImg)) {
                videoIntentMessage.imageUrl = this.courseBean!!.courseData.appraisalAdImg
            }
            if (!TextUtils.isEmpty(this.courseBean!!.courseData.appraisalAdLink)) {
                videoIntentMessage.adLink = this.courseBean!!.courseData.appraisalAdLink
            }
            videoIntentMessage.courseTogether = copyCourseForShare(
                this.courseBean!!, this.currentLesson!!)
            videoIntentMessage.exam = this.courseBean!!.courseData.exam
            videoIntentMessage.testType = this.courseBean!!.courseData.testType
        }
        videoIntentMessage.teacherId = getTeacherIds()
        videoIntentMessage.teacherName = getTeacherNames()
        videoIntentMessage.teacherPhoto = getTeacherPhotos()
        if (room != null && room.isLive) {
            videoIntentMessage.setLiveTogetherCourse(true)
            videoIntentMessage.setFromTogether(this.currentLesson!!.togetherAds.isNotEmpty())
            videoIntentMessage.setAdList(this.currentLesson!!.togetherAds)
            videoIntentMessage.endTime = this.currentLesson!!.endTime
        }
        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage)
        hideLoadingDialog()
        notifyTabChange()
        activity2!!.onRetry()
        activity2!!.overridePendingTransition(0, 0)
        openLiveRoom(bundle, room!!.isPureVideo)
        activity2!!.overridePendingTransition(0, 0)
        saveJustWatchFree()
    }

    /**
     * Joins the non-zero teacher ids, using the R.string.comma separator between them. Example:
     * ids 5, 0, 8 give 5, separator, 8. Returns an empty string when there is no lesson or no
     * teacher list.
     */
    override fun getTeacherIds(): String {
        if (currentLesson == null)
            return ""
        val ids = StringBuilder()
        if (currentLesson!!.teacherInfo == null) {
            return ids.toString()
        }
        val length = currentLesson!!.teacherInfo.size
        for (i in 0 until length) {
            if (currentLesson!!.teacherInfo[i].id != 0) {
                ids.append(currentLesson!!.teacherInfo[i].id)
                if (i != length - 1) {
                    ids.append(getString(R.string.comma))
                }
            }
        }
        return ids.toString()
    }

    /**
     * Uses the course price when coursePurchaseMode is set and the current lesson's price
     * otherwise. Both use the course end time.
     */
    fun buyCurrentItem() {
        if (courseBean == null)
            return
        if (coursePurchaseMode) {
            showBuyDialog(courseBean!!.courseData.price, courseBean!!.courseData.endTime)
        } else {
            showBuyDialog(currentLesson!!.price, courseBean!!.courseData.endTime)
        }
    }

    /**
     * Checks that the fragment is attached, the tap is not too fast and the network is up. It then
     * picks the lesson from whichever list is on screen; the lesson already playing is ignored.
     */
    override fun onLessonClick(groupPosition: Int, childPosition: Int) {
        if (activity2 == null) {
            return
        }
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            activity2!!.showNoNetworkToast()
            return
        }
        currentLesson = if (justWatchFree) justWatchFreeList[groupPosition].children[childPosition] else curriculumFolderList[groupPosition].children[childPosition]
        if (currentLesson == null)
            return
        if (currentLesson!!.id == currentLessonId)
            return
        activity2!!.currentLesson = currentLesson
        onLessonSelected()
    }


    /**
     * Reads the keys written by newInstance and stores the course id as a logging parameter. With
     * no arguments, courseId keeps its current value.
     */
    override fun initArguments() {
        val arguments = this.arguments
        if (arguments != null) {
            enterRoom = arguments.getParcelable("room")
            initialLesson = arguments.getParcelable("lesson")
            courseId = arguments.getInt("courseId")
            forwardExamTestType = arguments.getString("examTestType")
        }
        putIntParam("course_id", courseId)
    }

    /**
     * Whether to subscribe or cancel is decided in toggleLessonReminder from the lesson's own
     * isSubscribe flag.
     */
    override fun onSubscribeClick(groupPosition: Int, childPosition: Int, isSubscribed: Boolean) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            activity2!!.showNoNetworkToast()
            return
        }
        // Positions refer to whichever list is on screen, the free-only list or the full list.
        val lesson = if (justWatchFree) justWatchFreeList[groupPosition].children[childPosition] else curriculumFolderList[groupPosition].children[childPosition]
        toggleLessonReminder(lesson)
    }

    /**
     * Toggles the reminder for the current lesson after the same fast-click and network checks as
     * the list taps.
     */
    fun onLessonReminderClick() {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            activity2!!.showNoNetworkToast()
            return
        }
        if (currentLesson == null) {
            return
        }
        toggleLessonReminder(currentLesson!!)
    }

    /**
     * Same checks as onLessonClick, but the lesson comes from the caller and is not looked up in a
     * list. The lesson already playing is ignored.
     */
    fun playNextLesson(nextLevel: YQLesson) {
        if (activity2 == null) {
            return
        }
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            activity2!!.showNoNetworkToast()
            return
        }
        currentLesson = nextLevel
        if (currentLesson == null)
            return
        if (currentLesson!!.id == currentLessonId)
            return
        onLessonSelected()
    }

    /**
     * Must run before bindCourse can do anything, because the adapter created here is required
     * there. When scrolling stops, canScrollVertically(1) being false means the list is at its
     * bottom, so a toast is shown; the arrow is updated afterwards.
     */
    override fun initViews() {
        binding.ivCurriculumHead.setOnClickListener(this)
        binding.tvCurriculumTitle.setOnClickListener(this)
        binding.ivCurriculumJustLookFreeStatus.setOnClickListener(this)
        binding.llCurriculumSubscribe.setOnClickListener(this)
        binding.ivCurriculumArrow.setOnClickListener(this)
        layoutManager = LinearLayoutManager(context)
        binding.curriculumRecyclerView.layoutManager = layoutManager
        binding.curriculumRecyclerView.addItemDecoration(PinnedHeaderItemDecoration())
        curriculumAdapter = YQVideoCurriculumAdapter(context)
        curriculumAdapter!!.setClickListener(this)
        binding.curriculumRecyclerView.adapter = curriculumAdapter
        binding.curriculumRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                super.onScrollStateChanged(recyclerView, scrollState)
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        showToastResource(R.string.bottom_now)
                    }
                    updateScrollButton()
                }
            }
        })
        // A reload requested through setNeedsReload before the views exist forces a fresh load
        // here.
        if (needsReload) {
            needsQuery = true
            loadCourseIfNeeded()
        }
    }

    /**
     * Removes all three Rx subscriptions and the sticky Boolean event posted by saveJustWatchFree.
     */
    override fun releaseResources() {
        super.releaseResources()
        RxSubscriptions.removeSubscription(stringSubscription)
        RxSubscriptions.removeSubscription(boolSubscription)
        RxSubscriptions.removeSubscription(lessonSubscription)
        RxBus.getInstance().removeStickyEvent(Boolean::class.java)
    }

    /**
     * A null lesson is ignored; otherwise the lesson id and status code are logged.
     */
    fun reportLessonStatus(lesson: YQLesson?, status: Int) {
        if (lesson == null)
            return
        val params = collectParams()
        params["lesson_id"] = lesson.id.toString()
        params["lesson_status"] = status.toString()
        ActiveLogHelper.logOperation(6101, params)
    }

    /**
     * Does nothing when detached or when data is already loaded. A cached CourseState query is
     * bound at once; otherwise observeViewModel requests it and binds in its observer.
     */
    fun loadCourseIfNeeded() {
        if (activity2 == null)
            return
        if (!needsQuery)
            return
        courseQuery = CourseState.getInstanceLazy().togetherCourseQuery
        if (courseQuery == null) {
            observeViewModel()
            return // 等待网络请求数据
        }
        hideLoadingDialog()
        needsQuery = false
        courseBean = courseQuery
        if (courseBean != null)
            bindCourse()
    }

    /**
     * A successful Pingpp payment passes its data to the stored listener and returns before the
     * loading dialog is hidden and before super. Request code 99 comes from the VIP page and
     * refreshes the VIP views and the list. Every other path hides the loading dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                pingListener!!.onPingPlusCallback(data)
                return
            }
        } else if (requestCode == 99) {
            updateVipStatus(YQUserPrivilege.getInstance().model)
            if (curriculumAdapter != null) {
                curriculumAdapter!!.notifyDataSetChanged()
            }
        }
        hideLoadingDialog()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * CURRICULUM_FINISH closes the host activity; CURRICULUM_UPDATE marks the data stale and
     * requests it again. The sticky Boolean subscription restores the free-only flag posted by
     * saveJustWatchFree.
     */
    override fun initData() {
        super.initData()
        stringSubscription = RxBus.getInstance().toObservable(String::class.java).subscribe { event: String ->
            if (event == "CURRICULUM_FINISH") {
                if (activity2 != null) {
                    activity2!!.onRetry()
                    activity2!!.finish()
                }
            } else if (event == "CURRICULUM_UPDATE") {
                needsQuery = true
                observeViewModel()// 重新请求数据
            }
        }
        boolSubscription = RxBus.getInstance().toObservableSticky(Boolean::class.java).subscribe { isWatchFree: Boolean ->
            justWatchFree = isWatchFree
        }
        lessonSubscription = RxBus.getInstance().toObservable(
            YQLesson::class.java
        ).subscribe { }
        RxSubscriptions.addSubscription(stringSubscription)
        RxSubscriptions.addSubscription(boolSubscription)
        RxSubscriptions.addSubscription(lessonSubscription)
    }

    private var lessonSubscription: Disposable? = null
    /**
     * needsReload is read only in initViews, so it takes effect only if it is set before the views
     * are created.
     */
    fun isNeedsReload(): Boolean {
        return needsReload
    }

    fun setNeedsReload(needsReload: Boolean) {
        this.needsReload = needsReload
    }

    /**
     * Exposes the same flag that updateSubscribeButton writes and toggleCourseReminder reads to
     * choose between cancel and subscribe.
     */
    fun setSubscribed2(subscribed: Boolean) {
        this.subscribed = subscribed
    }

    fun isSubscribed2(): Boolean {
        return subscribed
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity2 = context as YQBaseVideoActivity
    }

    /**
     * Builds a three-character label, the title, and two six-character placeholders, then covers
     * each placeholder with an icon span. With title length L, the first span covers L+4 to L+10
     * and the second runs from L+11 to the end, including the trailing space. Example: L = 3 gives
     * 7–13 and 14–21. A missing drawable leaves the previous title; exceptions are printed and
     * ignored.
     */
    fun setCourseTitle(title: String) {
        try {
            // 设置入口图标
            val variable = "栏目：$title {{{}}} {{{}}} "
            val builder = SpannableStringBuilder(variable)
            var typedValue = TypedValue()
            requireContext().theme.resolveAttribute(
                R.attr.ic_tag_vip_in_video_curriculum,
                typedValue,
                true
            )
            val vipIcon = ResourcesCompat.getDrawable(
                requireContext().resources, typedValue.resourceId, null)
                ?: return
            vipIcon.setBounds(0, 0, vipIcon.intrinsicWidth, vipIcon.intrinsicHeight)
            builder.setSpan(DrawableSpan(vipIcon), title.length + 4, title.length + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            typedValue = TypedValue()
            requireContext().theme.resolveAttribute(R.attr.common_icon_next_default, typedValue, true)
            val greyIcon = ResourcesCompat.getDrawable(
                requireContext().resources, typedValue.resourceId, null)
                ?: return
            greyIcon.setBounds(0, 0, greyIcon.intrinsicWidth, greyIcon.intrinsicHeight)
            builder.setSpan(
                DrawableSpan(greyIcon),
                title.length + 11,
                variable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvCurriculumTitle.text = builder
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * attachToRoot is false, so the fragment machinery adds the view to the container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoCurriculumBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_video_curriculum, container, false)
    }

    /**
     * Unlike the list handlers, the network is checked before the fast-click check. The title and
     * head open the welfare lesson page, the subscribe area toggles the course reminder, and the
     * arrow scrolls back to the selected lesson.
     */
    override fun onClick(view: View?) {
        val isNetworkAvailable = NetworkHelper.isNetworkAvailable()
        if (!isNetworkAvailable) {
            activity2!!.showNoNetworkToast()
            return
        }
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        val id = view?.id
        if (id == R.id.tv_curriculum_title || id == R.id.iv_curriculum_head) {
            openWelfareLesson()
        } else if (id == R.id.ll_curriculum_subscribe) {
            // 课程订阅
            toggleCourseReminder()
        } else if (id == R.id.iv_curriculum_arrow) {
            scrollIfPositionValid(scrollPosition)
        } else if (id == R.id.iv_curriculum_just_look_free_status) {
            // Leaving free-only mode always brings back the recycler. The full list and the
            // inactive icon are restored only when the full list has lessons; otherwise free-only
            // mode stays on.
            if (justWatchFree) {
                if (binding.noDataLayout.visibility == View.VISIBLE) {
                    binding.noDataLayout.visibility = View.GONE
                    binding.curriculumRecyclerView.visibility = View.VISIBLE
                }
                if (curriculumFolderList.isNotEmpty()) {
                    setJustWatchFreeStatus(false)
                    refreshCurriculumList(curriculumFolderList)
                }
            } else {
                showJustWatchFree()
            }
        }
    }

    companion object {
        /**
         * Converts the numeric exam type to its name through AppRuntime, so initArguments reads a
         * String under "examTestType".
         */
        @JvmStatic
        fun newInstance(room: YQEnterClassRoom?, lesson: YQLesson?, courseId: Int, examType: Int): YQVideoCurriculumFragment {
            val curriculumFragment = YQVideoCurriculumFragment()
            val args = Bundle()
            args.putParcelable("room", room)
            args.putParcelable("lesson", lesson)
            args.putInt("courseId", courseId)
            args.putString("examTestType", AppRuntime.getInstance().getExamTypeName(examType))
            curriculumFragment.arguments = args
            return curriculumFragment
        }
    }
}
