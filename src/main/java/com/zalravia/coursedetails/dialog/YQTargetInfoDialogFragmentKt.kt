/*
 * Shows a bottom-sheet dialog where the user picks target options (segment, course, province,
 * city) and, for combined products, a first and second category, before the buy or lesson-list
 * action runs on the host activity. onAttach stores the host activity, and onCreateView sizes the
 * window and calls bindViews. bindViews reads the arguments, styles the buy button, resolves the
 * starting selection and then fills the combine header and option rows. One shared listener sends
 * every tag click to onTagSelected, which edits the selection, filters courses, rebuilds cities or
 * loads another course and binds everything again. confirmSelection checks the visible rows and
 * hands the action to the activity, and onDismiss reports the final selection through
 * TargetInfoCallback.
 */
package com.zalravia.coursedetails.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zalravia.R
import com.zalravia.base.view.YQFlowLayout
import com.zalravia.activity.course.YQCourseDetailsActivity
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress
import com.zalravia.logicprocessor.model.course.YQCourse.Status
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.YQProductCombineObjectCategoryModel
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import app.albedor.ActiveLogHelper
import app.util.AppStateUtils
import app.util.TextSpanUtils
import app.util.ViewStyler
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * The host must be YQCourseDetailsActivity, because onAttach casts the context to it and a
 * different host throws ClassCastException. The class is the click listener for the close icons,
 * the lesson-list button and the buy button.
 */
class YQTargetInfoDialogFragmentKt : DialogFragment(), View.OnClickListener {
    /**
     * Only receiver of the result. onDismiss reports nothing while this is null.
     */
    private var listener: TargetInfoCallback? = null
    private var rootView: View? = null
    private var layoutSegment: View? = null
    private var layoutCourse: View? = null
    private var layoutProvince: View? = null
    private var layoutCity: View? = null
    /**
     * Reset to true at the start of initBuyButton and updateBuyButton and cleared for the study/ok
     * button states. The buy click passes it to confirmSelection as its confirm flag, and
     * onDismiss reports it.
     */
    private var isConfirmed = false
    /**
     * Becomes true only after confirmSelection finds every visible row filled. The collage branch
     * sets it back to false before dismissing.
     */
    private var isSubmitted = false
    /**
     * Working copy of the user's choices. It comes from the ARG_TARGET_INFO argument or from the
     * course query, tag clicks update it, and onDismiss overwrites it from the layouts.
     */
    private var selectedTarget: YQTargetInfoInProgress? = null
    private var segmentsLayout: YQFlowLayout? = null
    private var coursesLayout: YQFlowLayout? = null
    private var provincesLayout: YQFlowLayout? = null
    private var citiesLayout: YQFlowLayout? = null
    private var layoutSecond: View? = null
    private var firstLayout: YQFlowLayout? = null
    private var secondLayout: YQFlowLayout? = null
    private var buyButton: TextView? = null
    /**
     * Options offered for the current course. Each non-empty list (segments, courses,
     * provinceCity) makes bindOptionLayouts show one row.
     */
    private var courseTarget: YQTargetInfo? = null
    private var activity: YQCourseDetailsActivity? = null
    private var isShowLessonList = false
    /**
     * Read from the TARGET_CONFIRM argument. When true, purchasable statuses get the ok label and
     * confirmSelection skips the collage branch. onCourseQueryLoaded resets it to false.
     */
    private var isConfirm = false
    private var courseStatus: Status? = null
    /**
     * Set by initBuyButton or updateBuyButton. confirmSelection tests it before isAgreementClicked
     * and isVipEntry, so the first flag that is true decides the action.
     */
    private var isProtocolBuy = false
    private var isAgreementClicked = false
    private var isToBuy = false
    private var seeLessonListView: TextView? = null
    private var isVipEntry = false
    private var isLessonListClicked = false
    private var combineModel: YQProductCombineObjectCategoryModel? = null
    /**
     * Reused buffer. bindOptionLayouts clears it before refilling, because a newly loaded course
     * binds the rows again.
     */
    private val provinceNames: MutableList<String?> = ArrayList()
    /**
     * Holds the city list of the last province that updateCityOptions matched. It is only replaced
     * when a province in provinceCity matches.
     */
    private var cityNames: MutableList<String?>? = ArrayList()
    /**
     * Refreshed from the activity in bindViews, bindCombineViews and onCourseQueryLoaded. Most
     * methods dereference it with !!, so they assume one of those has set it.
     */
    var courseQuery: YQCourseQuery? = null

    /**
     * Shared tag click listener of all option layouts.
     */
    private val tagClickListener = YQFlowLayout.TagItemClickListener { tag, text -> onTagSelected(tag, text) }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with ClassCastException for any other host. Many later calls go through this
        // reference with ?., so they do nothing if it is null.
        this.activity = context as YQCourseDetailsActivity
    }

    /**
     * Sets gravity, animation, no-title and a transparent background before inflating.
     * requestFeature has to come before any content is added to the window, otherwise Android
     * throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val lp = dialog!!.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.windowAnimations = R.style.bottom_sheet_animation
        dialog!!.window!!.attributes = lp
        //去掉对话框的标题
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        //点击对话框外部关闭对话框
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Passes the window's content view only to get layout params and does not attach the view.
        // The dialog adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_course_detail_target_kt, dialog!!.window!!.findViewById<View>(android.R.id.content) as ViewGroup, false)
        if (dialog != null) {
            // Width is the full screen and height is 60% of it. For example, a 1080x2000 screen
            // gives a 1080x1200 window.
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            dialog!!.window!!.setLayout(displayMetrics.widthPixels, (displayMetrics.heightPixels * 0.60).toInt())
        }
        // Needs rootView, so it must run after the inflate above.
        bindViews()
        return rootView
    }

    /**
     * Checks the rows in order: segment, course, province, city. The first visible row with no
     * selection shows a toast and returns without dismissing, so the user can finish choosing. A
     * true confirm starts the purchase-type action chosen by the flags. A false confirm opens
     * study content only for LOCAL_HAD_ORDER_ADD and otherwise just closes.
     */
    private fun confirmSelection(confirm: Boolean) {
        // With no target the dialog just closes. onDismiss then skips the callback because
        // selectedTarget is null.
        if (selectedTarget == null) {
            dismiss()
            return
        }
        segmentsLayout?.let {
            if (layoutSegment!!.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(it.selectedValue)) {
                    activity?.showToastCompat(activity?.getString(R.string.choose_period))
                    return
                }
                selectedTarget!!.segment = it.selectedValue
            }
        }
        if (coursesLayout != null && layoutCourse!!.visibility == View.VISIBLE) {
            // Compares against the localized kindergarten label, so the check depends on the
            // current string resource.
            val isKindergarten = segmentsLayout != null && segmentsLayout!!.selectedValue == activity?.getString(R.string.kindergarten)
            // 幼儿园学段只有在目标含有幼教课程时才需要选择科目
            if (!isKindergarten || (courseTarget != null && courseTarget!!.courses.isNotEmpty() && courseTarget!!.courses.contains("幼教"))) {
                // For example, with the kindergarten segment and a course list that lacks the name
                // checked above, no subject is required and the stored course stays as it was.
                if (TextUtils.isEmpty(coursesLayout!!.selectedValue)) {
                    activity?.showToastCompat(activity?.getString(R.string.choose_subject))
                    return
                }
                selectedTarget!!.course = coursesLayout!!.selectedValue
            }
        } else {
            // An absent or hidden course row clears the stored course, so no stale subject from
            // another segment is kept.
            selectedTarget!!.course = ""
        }
        provincesLayout?.let {
            if (layoutProvince!!.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(it.selectedValue)) {
                    activity?.showToastCompat(activity?.getString(R.string.choose_area))
                    return
                }
                selectedTarget!!.province = it.selectedValue
                citiesLayout?.let { cities ->
                    if (layoutCity!!.visibility == View.VISIBLE && !TextUtils.isEmpty(it.selectedValue)) {
                        if (TextUtils.isEmpty(cities.selectedValue)) {
                            activity?.showToastCompat(activity?.getString(R.string.choose_city))
                            return
                        }
                        selectedTarget!!.city = cities.selectedValue
                    }
                }
            }
        }
        // Set before dispatch so that the dismiss at the end reports a submitted result.
        isSubmitted = true
        // Only the first matching branch runs: protocol buy, agreement, VIP, group buying, collage
        // offer, then the normal buy.
        if (confirm) {
            if (isProtocolBuy) {
                activity?.trackBottomButtonClick()
                activity?.onProtocolStatusClick(true)
            } else if (isAgreementClicked) {
                activity?.trackBuyButtonClick()
                activity?.onProtocolStatusClick(false)
            } else if (isVipEntry) {
                activity?.observeUserStatus(true)
            } else if (courseStatus == Status.COURSE_ON_GROUP_BUYING) {
                activity?.onGroupBuyClick()
            } else if (!isConfirm && courseQuery != null && courseQuery!!.isShowCollage && !courseQuery!!.isCollageNotBegin) {
                isSubmitted = false
                activity?.showCollageDialog()
                dismiss()
                return
            } else {
                trackBuyClick()
                activity?.onBuyCourseClick(2)
            }
        } else if (courseStatus == Status.LOCAL_HAD_ORDER_ADD) {
            if (courseQuery!!.isLearnAnalysis) {
                activity?.openLearnAnalysis(courseQuery!!.courseId)
            } else {
                activity?.openCourseOrder(courseQuery!!.courseId, false)
            }
        }
        dismiss()
    }

    /**
     * Clears each bound option row and hides it. A new first or second category runs this before
     * the new course's data binds the rows again. A layout is only non-null after
     * bindOptionLayouts assigned it together with its row view, which keeps the !! row access
     * valid.
     */
    private fun clearSelections() {
        if (segmentsLayout != null) {
            segmentsLayout!!.setSelectedValue(null)
            layoutSegment!!.visibility = View.GONE
        }
        if (coursesLayout != null) {
            coursesLayout!!.setSelectedValue(null)
            layoutCourse!!.visibility = View.GONE
        }
        if (provincesLayout != null) {
            provincesLayout!!.setSelectedValue(null)
            layoutProvince!!.visibility = View.GONE
        }
        if (citiesLayout != null) {
            citiesLayout!!.setSelectedValue(null)
            layoutCity!!.visibility = View.GONE
        }
    }

    /**
     * Runs once from bindViews after the TARGET_SHOW_LESSON_LIST flag is read, because the shape
     * helpers depend on it. LOCAL_HAD_ORDER_ADD wins over every argument flag. Otherwise the first
     * true argument flag picks the label, background and mode, and with none set the label comes
     * from the status.
     */
    private fun initBuyButton() {
        isConfirmed = true
        courseStatus = activity?.courseQuery?.status
        var text = ""
        if (arguments != null) {
            if (courseStatus == Status.LOCAL_HAD_ORDER_ADD) {
                text = getString(R.string.immediately_study)
                //立即学习按钮
                buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
                buyButton!!.setTextColor(ContextCompat.getColor(requireActivity(), ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_f3f3f3).resourceId))
                // With isConfirmed false, a buy click calls confirmSelection(false), which opens
                // the order or learning analysis for this status.
                isConfirmed = false
            } else {
                // The reward mode is an ok button with isConfirmed false. Because the status is
                // not LOCAL_HAD_ORDER_ADD, confirmSelection(false) only checks the rows and
                // closes.
                if (arguments?.getBoolean("TARGET_SHOW_REWARD", false) == true) {
                    activity?.getString(R.string.ok)?.let {
                        text = it
                    }
                    buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getImmediateButtonShape().resourceId)
                    isConfirmed = false
                } else if (arguments?.getBoolean("ARG_CLICK_SEE_AGREEMENT", false) == true) {
                    isAgreementClicked = true
                    activity?.getString(R.string.see_protocol)?.let {
                        text = it
                    }
                    buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
                } else if (arguments?.getBoolean("ARG_CLICK_PROTOCOL_BUY", false) == true) {
                    isProtocolBuy = true
                    activity?.getString(R.string.protocol_buy)?.let {
                        text = it
                    }
                    buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
                } else if (arguments?.getBoolean("ARG_CLICK_VIP_ENTRY", false) == true) {
                    isVipEntry = true
                    activity?.getString(R.string.read_class_immediately)?.let {
                        text = it
                    }
                    buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getImmediateButtonShape().resourceId)
                } else if (arguments?.getBoolean("ARG_CLICK_HAS_VIP_TARGET_INFO", false) == true) {
                    // The same ok behaviour as the reward mode, for the VIP target-info entry.
                    activity?.getString(R.string.ok)?.let {
                        text = it
                    }
                    buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getImmediateButtonShape().resourceId)
                    isConfirmed = false
                } else {
                    text = getButtonTextForStatus()
                }
            }
        }
        buyButton!!.text = text
    }

    /**
     * Runs after another course is loaded and takes its mode from the course query instead of the
     * arguments. It enables the button again, because the previous course's status may have
     * disabled it. Flags already set by initBuyButton are not cleared here.
     */
    private fun updateBuyButton() {
        isConfirmed = true
        buyButton!!.isEnabled = true
        courseStatus = activity?.courseQuery?.status
        var text = ""
        if (courseStatus == Status.LOCAL_HAD_ORDER_ADD) {
            //已经添加过该课程
            text = getString(R.string.immediately_study)
            isConfirmed = false
            buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
            buyButton!!.setTextColor(ContextCompat.getColor(requireActivity(), ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_f3f3f3).resourceId))
        } else if (courseQuery?.isShowProtocolClass == true && !courseQuery!!.courseData?.showNormalClass()!!) {
            isProtocolBuy = true
            activity?.getString(R.string.see_protocol)?.let { text = it }
            buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
            buyButton!!.text = text
            return
        } else if (courseQuery?.isShowAgreeTag == true) {
            activity?.getString(R.string.to_buy)?.let { text = it }
            isToBuy = true
            buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
        } else {
            text = getButtonTextForStatus()
        }
        buyButton!!.text = text
    }

    /**
     * Reorders the given list in place and returns the same list. For example, ["A","B","C"] with
     * "C" becomes ["C","A","B"], and a value that is not in the list leaves it unchanged.
     */
    private fun moveItemToFront(str: String?, list: MutableList<String?>): List<String?> {
        for (i in list.indices) {
            if (list[i] == str) {
                list.remove(str)
                list.add(0, str)
            }
        }
        return list
    }

    /**
     * Order matters. Views and listeners come first, then the course query. If there is no course
     * query, a toast shows and nothing else is bound. Next come the argument flags and the button,
     * then the starting selection, tracking, the combine header and finally the option rows, which
     * need courseTarget and selectedTarget.
     */
    private fun bindViews() {
        rootView?.findViewById<View>(R.id.close)?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.iv_combine_close)?.setOnClickListener(this)
        seeLessonListView = rootView?.findViewById(R.id.see_lesson_list)
        seeLessonListView?.setOnClickListener(this)
        buyButton = rootView?.findViewById(R.id.buy)
        buyButton?.setOnClickListener(this)
        buyButton?.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
        seeLessonListView?.background = ContextCompat.getDrawable(requireActivity(), scoreTextAttr.resourceId)
        courseQuery = activity?.courseQuery
        if (courseQuery == null) {
            activity?.showToastByResId(R.string.exception_data)
            return
        }
        if (arguments != null) {
            // Read before initBuyButton because getBuyButtonShape and the other shape helpers
            // choose their variant from it.
            isShowLessonList = arguments?.getBoolean("TARGET_SHOW_LESSON_LIST", false) == true
            isConfirm = arguments?.getBoolean("TARGET_CONFIRM", false) == true
            initBuyButton()
            courseTarget = courseQuery!!.courseData.targetInfo
            selectedTarget = arguments?.getParcelable(ARG_TARGET_INFO)
            if (selectedTarget == null) {
                // With no target passed in, the course query builds its own default target.
                courseQuery?.initTargetInfo()
                selectedTarget = courseQuery!!.targetInfo
            }
            combineModel = arguments?.getParcelable(ARG_TARGET_COMBINE_INFO)
        }
        trackPageView()
        bindCombineViews()
        bindOptionLayouts()
    }

    /**
     * Handles a click on a tag.
     * @param tag key of the option layout that was clicked
     * @param text value of the clicked tag
     */
    private fun onTagSelected(tag: String?, text: String?) {
        // First category. clearSelections runs and the name is stored. Without a second category
        // level, the course id matching the chosen categories is loaded at once, and id 0 (no
        // match) leaves the dialog unchanged. Otherwise the second row is rebuilt for the new
        // first name.
        if (KEY_COMBINE_FIRST == tag) {
            clearSelections()
            combineModel?.selectFirstName = text!!
            if (!combineModel!!.isShowSecondCategory()) {
                val courseId = combineModel?.courseIdByCategoryIds ?: 0
                if (courseId == 0) {
                    return
                }
                observeCourseQuery(courseId)
                return
            } else {
                val secondList = combineModel?.getSecondListByProductName(text!!)
                if (secondList == null || secondList.isEmpty()) {
                    layoutSecond?.visibility = View.GONE
                    return
                }
                // The earlier second choice may not exist under the new first category, so the
                // selection is cleared before the new tags are set.
                secondLayout?.let {
                    it.setSelectedValue(null)
                    it.setTags(secondList)
                    layoutSecond?.visibility = View.VISIBLE
                }
            }
        }
        if (KEY_COMBINE_SECOND == tag) {
            clearSelections()
            combineModel?.selectSecondName = text!!
            // Combines both stored category names into a course id. Zero means no such course, so
            // nothing loads.
            val courseId = combineModel?.courseIdByCategoryIds ?: 0
            if (courseId == 0) {
                return
            }
            observeCourseQuery(courseId)
        }
        // Records the segment and narrows the course tags to it. If setFilter throws, the course
        // row is hidden.
        if (KEY_SEGMENT == tag) {
            selectedTarget!!.segment = text
            try {
                coursesLayout?.let {
                    it.setFilter(text)
                    layoutCourse!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                if (coursesLayout != null) {
                    layoutCourse!!.visibility = View.GONE
                }
            }
        }
        if (KEY_COURSE == tag) {
            // A course click before any segment is chosen is undone with a toast, so a course
            // can't be picked for an unknown segment.
            if (segmentsLayout != null && coursesLayout != null && TextUtils.isEmpty(segmentsLayout!!.selectedValue)) {
                coursesLayout!!.clearSelection()
                activity?.showToastCompat(activity?.getString(R.string.choose_period_first))
                return
            }
            selectedTarget!!.course = text
        }
        // A new province clears the city choice and rebuilds the city tags for that province.
        if (KEY_PROVINCE == tag) {
            selectedTarget!!.province = text
            citiesLayout!!.setSelectedValue(null)
            updateCityOptions(text)
        }
    }

    private fun trackBuyClick() {
        ActiveLogHelper.logOperation(6918, activity?.trackParams ?: HashMap())
    }

    private fun trackPageView() {
        // The page-view event carries the ARG_TARGET_FORWARD_INT value as "source", or 0 when no
        // argument is present.
        val forward = arguments?.getInt(ARG_TARGET_FORWARD_INT) ?: 0
        val paramap = activity?.trackParams ?: HashMap()
        paramap["source"] = forward.toString()
        ActiveLogHelper.logOperation(6910, paramap)
    }

    private fun trackCombineView() {
        // Logged only for combined products, after a category switch has loaded a course.
        if (combineModel != null && combineModel!!.isCombineCourse()) {
            ActiveLogHelper.logOperation(6911, activity?.trackParams
                    ?: HashMap())
        }
    }

    /**
     * Tells the activity's bottom bar before loading, then asks the activity's view model for the
     * other course. The observer uses this fragment as lifecycle owner, so emissions stop once the
     * fragment is destroyed. Each call adds one more observer.
     */
    private fun observeCourseQuery(courseId: Int) {
        activity?.bottomBarView?.setTargetDestination(9)
        activity?.bottomBarView?.reportPageStatsWithBar()
        val data = activity?.viewModel?.loadCourseQuery(courseId)
        data?.observe(this) {
            onCourseQueryLoaded(it)
        }
    }

    /**
     * The activity binds the new data first, and this dialog then reads the query back from the
     * activity rather than using the parameter directly. The lesson-list button follows the new
     * course's lessons, and confirm mode is dropped. Then the button, target, header and rows are
     * bound again.
     */
    private fun onCourseQueryLoaded(courseQuery: YQCourseQuery) {
        activity?.setFirstInto(true)
        activity?.bindCourseData(courseQuery)
        this.courseQuery = activity?.courseQuery
        if (this.courseQuery == null) {
            activity?.showToastByResId(R.string.exception_data)
            return
        }
        isConfirm = false
        isShowLessonList = this.courseQuery!!.isHasLesson
        if (arguments != null) {
            updateBuyButton()
            courseTarget = this.courseQuery!!.courseData.targetInfo
            // Unlike bindViews, the starting target comes only from the new course and never from
            // the arguments.
            selectedTarget = this.courseQuery!!.targetInfo
            if (selectedTarget == null) {
                this.courseQuery?.initTargetInfo()
                selectedTarget = this.courseQuery!!.targetInfo
            }
        }
        bindCombineViews()
        bindOptionLayouts()
        trackCombineView()
    }

    /**
     * Only combined products get this header: course name, price, bought count and the category
     * rows preselected for the current course id. Other courses keep the normal title.
     */
    private fun bindCombineViews() {
        if (combineModel == null || !combineModel!!.isCombineCourse()) {
            return
        }
        // Supplies the highlight colour used for the bought count in the seat-limited text.
        var attrData = TypedValue()
        activity?.theme?.resolveAttribute(R.attr.color_fd6060_fd6060, attrData, true)
        // Returns from the whole method when the activity has no course query.
        courseQuery = activity?.courseQuery ?: return
        if (rootView != null) {
            run {
                rootView!!.findViewById<View>(R.id.title_combine_dialog).visibility = View.VISIBLE
                rootView!!.findViewById<View>(R.id.title_course_dialog).visibility = View.GONE
                val tvCombineCourseName = rootView!!.rootView.findViewById<TextView>(R.id.tv_combine_course_name)
                tvCombineCourseName.text = courseQuery!!.courseName
                bindPriceViews(activity?.vouchers)
                val tvBuyPeopleNumber = rootView!!.rootView.findViewById<TextView>(R.id.tv_buy_number)
                if (courseQuery!!.isSeatLimited) {
                    // The shown count is capped at the seat total, for example 120 buyers and 100
                    // seats show 100. The colour range starts at 2 and ends after the count's
                    // digits, so 100 gives range 2 to 5.
                    val resultBuyPeopleNumber = courseQuery!!.peopleNumber.coerceAtMost(courseQuery!!.seatNumber)
                    val limitInfo = getString(R.string.course_bought_limit, resultBuyPeopleNumber, courseQuery!!.seatNumber)
                    tvBuyPeopleNumber.text = TextSpanUtils.getInstance().applyColorRange(
                            activity, limitInfo,
                            attrData.resourceId, 2, resultBuyPeopleNumber.toString().length + 2)
                } else {
                    val boughtCount = getString(R.string.bought_people_count, courseQuery!!.peopleNumber)
                    tvBuyPeopleNumber.text = boughtCount
                }
                rootView!!.rootView.findViewById<View>(R.id.layout_first).visibility = View.VISIBLE
                val tvFirstTitle = rootView!!.rootView.findViewById<TextView>(R.id.tv_first)
                if (!TextUtils.isEmpty(combineModel!!.firstName)) {
                    tvFirstTitle.text = combineModel!!.firstName
                }
                firstLayout = rootView!!.rootView.findViewById(R.id.first)
                firstLayout!!.setTagBackgroundFromValue(getExtraInfoBgAttr())
                // Preselects the first category that leads to the course currently shown.
                val initFirstName = combineModel!!.getInitFirstNameByCourseId(courseQuery!!.courseId)
                firstLayout!!.setSelectedValue(initFirstName)
                firstLayout!!.setOnTagItemClickListener(tagClickListener)
                firstLayout!!.setTags(combineModel!!.firstCategoryNameList)
                firstLayout!!.setKey(KEY_COMBINE_FIRST)

                // Products with a single category level stop here and leave the second row as laid
                // out.
                if (!combineModel!!.isShowSecondCategory()) {
                    return
                }
                layoutSecond = rootView!!.rootView.findViewById(R.id.layout_second)
                layoutSecond!!.visibility = View.VISIBLE
                val tvSecondTitle = rootView!!.rootView.findViewById<TextView>(R.id.tv_second)
                if (!TextUtils.isEmpty(combineModel!!.secondName)) {
                    tvSecondTitle.text = combineModel!!.secondName
                }
                secondLayout = rootView!!.rootView.findViewById(R.id.second)
                secondLayout!!.setTagBackgroundFromValue(getExtraInfoBgAttr())
                val initSecondName = combineModel!!.getInitSecondNameByCourseId(courseQuery!!.courseId)
                secondLayout!!.setSelectedValue(initSecondName)
                secondLayout!!.setOnTagItemClickListener(tagClickListener)
                // Second-level tags come from the preselected first name, so the row matches the
                // current course on open.
                secondLayout!!.setTags(combineModel!!.getSecondListByProductName(initFirstName))
                secondLayout!!.setKey(KEY_COMBINE_SECOND)
            }
        }
    }

    /**
     * Resets the buy background and text colour, then picks the label from courseStatus.
     * Sale-ended and sold-out states disable the button with the grey shape. The not-on-sale
     * states hide it, give the lesson-list button the buy shape and return an empty label. Any
     * status not listed gets the free label.
     */
    private fun getButtonTextForStatus(): String {
        var message = ""
        buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getBuyButtonShape().resourceId)
        buyButton!!.setTextColor(ContextCompat.getColor(requireActivity(), ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_f3f3f3).resourceId))
        when (courseStatus) {
            Status.LOCAL_HAD_ORDER_ADD -> message = getString(R.string.immediately_study)
            Status.LOCAL_NO_ORDER_ADD, Status.LOCAL_NO_PRIVILEGE_ADD -> message = getString(R.string.add_course)
            Status.COURSE_PRIVILEGE_USER_HAS, Status.COURSE_NOVICE_TRYING, Status.COURSE_BUY_PRICE -> {
                isToBuy = true
                // In confirm mode the purchasable statuses show ok instead of the buy label.
                activity?.getString(if (isConfirm) R.string.ok else R.string.to_buy)?.let { message = it }
            }
            Status.COURSE_BEYOND_SALE_TIME -> {
                buyButton!!.isEnabled = false
                buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getGrayButtonShape().resourceId)
                activity?.getString(R.string.sale_end)?.let { message = it }
            }
            Status.COURSE_HAS_FULL -> {
                buyButton!!.isEnabled = false
                buyButton!!.background = ContextCompat.getDrawable(requireActivity(), getGrayButtonShape().resourceId)
                activity?.getString(R.string.sale_out)?.let { message = it }
            }
            Status.COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE, Status.COURSE_NOT_ON_SALE_NO_PRIVILEGE, Status.COURSE_NOT_ON_SALE_HAD_PRIVILEGE -> {
                buyButton!!.isEnabled = false
                buyButton!!.visibility = View.GONE
                ViewStyler.getInstance().setBackgroundInView(activity, seeLessonListView, R.attr.fra_target_info_buy_immediately_button_shape)
            }
            Status.COURSE_ON_GROUP_BUYING -> activity?.getString(R.string.collage_progress)?.let { message = it }
            Status.LOCAL_HAD_PRIVILEGE_ADD -> activity?.getString(R.string.ok)?.let { message = it }
            Status.COURSE_BUY_FREE -> activity?.getString(R.string.free)?.let { message = it }
            else -> activity?.getString(R.string.free)?.let { message = it }
        }
        return message
    }

    /**
     * Each row is shown only when its option list is non-empty. A user who bought the course and
     * has a saved value sees that value as the only tag. For courses and provinces, the key is set
     * only when the full list is shown, so only then do clicks on those rows carry KEY_COURSE or
     * KEY_PROVINCE.
     */
    private fun bindOptionLayouts() {
        if (!courseTarget?.segments.isNullOrEmpty()) {
            layoutSegment = rootView?.findViewById(R.id.layout_segment)
            layoutSegment!!.visibility = View.VISIBLE
            segmentsLayout = rootView?.findViewById(R.id.segments)
            segmentsLayout!!.setTagBackgroundFromValue(getExtraInfoBgAttr())
            segmentsLayout!!.setSelectedValue(selectedTarget?.segment)
            segmentsLayout!!.setOnTagItemClickListener(tagClickListener)

            if (courseQuery!!.isUserBoughtCourse && !TextUtils.isEmpty(selectedTarget?.segment)) {
                val selected = selectedTarget!!.segment
                val targetList = listOf(selected)
                segmentsLayout!!.setTags(targetList)
            } else {
                segmentsLayout!!.setTags(courseTarget?.segments)
            }
            segmentsLayout!!.setKey(KEY_SEGMENT)
        }
        if (!courseTarget?.courses.isNullOrEmpty()) {
            layoutCourse = rootView?.findViewById(R.id.layout_course)
            layoutCourse!!.visibility = View.VISIBLE
            coursesLayout = rootView?.findViewById(R.id.courses)
            coursesLayout!!.setTagBackgroundFromValue(getExtraInfoBgAttr())
            coursesLayout!!.setSelectedValue(selectedTarget?.course)
            coursesLayout!!.setOnTagItemClickListener(tagClickListener)
            if (courseQuery!!.isUserBoughtCourse && !TextUtils.isEmpty(selectedTarget?.course)) {
                val selected = selectedTarget!!.course
                val targetList = listOf(selected)
                coursesLayout!!.setTags(targetList)
            } else {
                coursesLayout!!.setTags(courseTarget?.courses)
                // Keeps the full list so that a later setFilter for another segment can narrow
                // from all courses.
                coursesLayout!!.setAllTags(courseTarget?.courses)
                coursesLayout!!.setKey(KEY_COURSE)
                try {
                    // Narrows to the saved segment at once. A failure hides the course row, and
                    // the segment tag handler shows it again.
                    coursesLayout!!.setFilter(selectedTarget?.segment)
                } catch (e: Exception) {
                    layoutCourse!!.visibility = View.GONE
                }
            }
        }
        if (!courseTarget?.provinceCity.isNullOrEmpty()) {
            //区域数据存在的话，先展示省
            layoutProvince = rootView?.findViewById(R.id.layout_province)
            layoutProvince!!.visibility = View.VISIBLE
            provincesLayout = rootView?.findViewById(R.id.provinces)
            provincesLayout!!.setTagBackgroundFromValue(getExtraInfoBgAttr())
            provincesLayout!!.setSelectedValue(selectedTarget?.province)
            provincesLayout!!.setOnTagItemClickListener(tagClickListener)
            if (courseQuery!!.isUserBoughtCourse && !TextUtils.isEmpty(selectedTarget?.province)) {
                val selected = selectedTarget!!.province
                val targetList = listOf(selected)
                provincesLayout!!.setTags(targetList)
            } else {
                provinceNames.clear()
                for (i in courseTarget!!.provinceCity.indices) {
                    // Each province name is read with !!, so every provinceCity entry must have a
                    // province.
                    provinceNames.add(courseTarget!!.provinceCity[i]!!.province!!)
                }
                if (!TextUtils.isEmpty(selectedTarget?.province)) {
                    // The saved province is shown first among the tags.
                    provincesLayout!!.setTags(moveItemToFront(selectedTarget?.province, provinceNames))
                } else {
                    provincesLayout!!.setTags(provinceNames)
                }
                provincesLayout!!.setKey(KEY_PROVINCE)
            }
            // The city views are bound whenever province data exist, but the city tags are only
            // filled once a province is known.
            layoutCity = rootView?.findViewById(R.id.layout_city)
            citiesLayout = rootView?.findViewById(R.id.city)
            citiesLayout!!.setTagBackgroundFromValue(getExtraInfoBgAttr())
            citiesLayout!!.setOnTagItemClickListener(tagClickListener)
            //城市数据依赖省份的选择
            if (null != selectedTarget?.province) {
                citiesLayout!!.setSelectedValue(selectedTarget?.city)
                if (courseQuery!!.isUserBoughtCourse) {
                    if (!TextUtils.isEmpty(selectedTarget?.city)) {
                        val selected = selectedTarget!!.city
                        val targetList = listOf(selected)
                        citiesLayout!!.setTags(targetList)
                    } else {
                        // A buyer with a province but no saved city still gets that province's
                        // full city list.
                        updateCityOptions(selectedTarget?.province)
                    }
                } else {
                    updateCityOptions(selectedTarget?.province)
                }
            }
        }
        // Sets the lesson-list button's visibility from the current flag, including after a new
        // course has been loaded.
        if (isShowLessonList) {
            seeLessonListView?.visibility = View.VISIBLE
        } else {
            seeLessonListView?.visibility = View.GONE
        }
    }

    /**
     * Runs on every dismissal: close icon, outside tap or after confirmSelection. The layout
     * values overwrite the target, even values from hidden province and city rows, and a hidden or
     * absent course row gives an empty course. The listener then gets the target with both flags.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null && selectedTarget != null) {
            if (segmentsLayout != null) {
                selectedTarget!!.segment = segmentsLayout!!.selectedValue
            }
            if (coursesLayout != null) {
                if (layoutCourse!!.visibility != View.GONE) {
                    selectedTarget!!.course = coursesLayout!!.selectedValue
                } else {
                    selectedTarget!!.course = ""
                }
            } else {
                selectedTarget!!.course = ""
            }
            if (provincesLayout != null) {
                selectedTarget!!.province = provincesLayout!!.selectedValue
                if (citiesLayout != null) {
                    selectedTarget!!.city = citiesLayout!!.selectedValue
                }
            }
            listener!!.onResult(selectedTarget, isConfirmed, isSubmitted)
        }
    }

    /**
     * Hides all price texts for buyers. Otherwise status 1 shows only the current price and status
     * 2 also shows the original price. Both subtract the first voucher's deduction and add the
     * protocol price when a protocol-only class is shown. The total in diamonds goes through
     * diamondToYuan and then the localized decimal format. For example, 1000 minus 200 gives 800
     * before conversion. Other status values show the current-price view with unchanged text.
     */
    fun bindPriceViews(vouchers: ArrayList<YQVoucher>?) {
        if (rootView == null) {
            return
        }
        val tvOriginPrice = rootView!!.findViewById<TextView>(R.id.tv_origin_price)
        val tvDeduct = rootView!!.findViewById<TextView>(R.id.tv_deduct)
        val tvCurrentPrice = rootView!!.findViewById<TextView>(R.id.tv_price)
        // Needs courseQuery to be set already, so it is called after bindViews or bindCombineViews
        // has filled it.
        if (courseQuery!!.isUserBoughtCourse) {
            tvOriginPrice.visibility = View.GONE
            tvDeduct.visibility = View.GONE
            tvCurrentPrice.visibility = View.GONE
        } else {
            tvCurrentPrice.visibility = View.VISIBLE
            when (courseQuery!!.coursePriceStatus) {
                1 -> {
                    tvOriginPrice.visibility = View.GONE
                    var diamondPrice = courseQuery!!.courseData.currentPrice
                    if (vouchers.isNullOrEmpty()) {
                        tvDeduct.visibility = View.GONE
                    } else {
                        // Only the first voucher is counted, however many are passed in.
                        diamondPrice -= vouchers[0].deductValue
                        tvDeduct.visibility = View.VISIBLE
                    }
                    if (courseQuery?.isShowProtocolClass == true && !courseQuery?.courseData?.showNormalClass()!!) {
                        diamondPrice += courseQuery!!.courseData.courseProtocolData.price
                    }
                    val price = getString(R.string.rmb_price_spacing, DecimalFormat(activity?.getString(R.string.decimal_format)).format(AppStateUtils.getInstance().diamondToYuan(diamondPrice)))
                    tvCurrentPrice.text = TextSpanUtils.getInstance().setBigSmallSizes(
                            price, 0, 1, 23, 12)
                }
                2 -> {
                    tvOriginPrice.visibility = View.VISIBLE
                    val currentCoursePrice = courseQuery!!.getCourseOriginalPriceSpanned(activity)
                    tvOriginPrice.text = currentCoursePrice
                    var diamondPrice = courseQuery!!.courseData.currentPrice
                    if (vouchers.isNullOrEmpty()) {
                        tvDeduct.visibility = View.GONE
                    } else {
                        diamondPrice -= vouchers[0].deductValue
                        tvDeduct.visibility = View.VISIBLE
                    }
                    if (courseQuery?.isShowProtocolClass == true && !courseQuery?.courseData?.showNormalClass()!!) {
                        diamondPrice += courseQuery!!.courseData.courseProtocolData.price
                    }
                    val price = getString(R.string.rmb_price_spacing, DecimalFormat(activity?.getString(R.string.decimal_format)).format(AppStateUtils.getInstance().diamondToYuan(diamondPrice)))
                    tvCurrentPrice.text = TextSpanUtils.getInstance().setBigSmallSizes(
                            price, 0, 1, 23, 12)
                }
                0 -> {
                    tvOriginPrice.visibility = View.GONE
                    tvDeduct.visibility = View.GONE
                    // A free course still shows a price when a protocol-only class is offered: the
                    // protocol price minus the first voucher.
                    var freePriceTxt = getString(R.string.free_free)
                    if (courseQuery?.isShowProtocolClass == true && !courseQuery?.courseData?.showNormalClass()!!) {
                        var diamondPrice = courseQuery!!.courseData.courseProtocolData.price
                        if (vouchers.isNullOrEmpty()) {
                            tvDeduct.visibility = View.GONE
                        } else {
                            diamondPrice -= vouchers[0].deductValue
                            tvDeduct.visibility = View.VISIBLE
                        }
                        freePriceTxt = getString(R.string.rmb_price_spacing, DecimalFormat(activity?.getString(R.string.decimal_format)).format(AppStateUtils.getInstance().diamondToYuan(diamondPrice)))
                    }
                    tvCurrentPrice.text = freePriceTxt
                }
            }
        }
    }

    /**
     * Must be set before the dialog is dismissed, because onDismiss reads it only then.
     */
    fun setListener(listener: TargetInfoCallback?) {
        this.listener = listener
    }

    @RequiresApi(api = 21)
    override fun onClick(v: View) {
        when (v.id) {
            R.id.see_lesson_list -> {
                isLessonListClicked = true
                confirmSelection(false)
            }
            R.id.buy -> {
                // Visitors are redirected through the activity and the dialog stays open. No
                // selection is checked or submitted.
                if (activity?.isVisitor == true) {
                    activity?.interceptFunctionFromActivity(activity, 998)
                    return
                }
                // In the study or ok states isConfirmed is false, so the non-purchase branch of
                // confirmSelection runs.
                confirmSelection(isConfirmed)
            }
            R.id.close, R.id.iv_combine_close -> dismiss()
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called once per dismissal by onDismiss, and only when both a listener and a target exist.
     */
    interface TargetInfoCallback {
        /**
         *
         * @param target The educational objectives selected by the user.
         * @param isConfirmed whether the buy button runs the purchase flow.
         * @param isSubmitted true if the selection was submitted from a button, false if the dialog was just closed.
         */
        fun onResult(target: YQTargetInfoInProgress?, isConfirmed: Boolean, isSubmitted: Boolean)
    }

    /**
     * Builds a new TypedValue on each call. If activity is null it stays unresolved.
     */
    private fun getExtraInfoBgAttr(): TypedValue {
        val typedValue = TypedValue()
        activity?.theme?.resolveAttribute(R.attr.act_extra_info_bg, typedValue, true)
        return typedValue
    }

    /**
     * The "right" shape variants are used whenever the lesson-list button is shown beside the buy
     * button.
     */
    private fun getBuyButtonShape(): TypedValue {
        return if (isShowLessonList) {
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_target_info_buy_button_right_shape)
        } else {
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_target_info_buy_button_shape)
        }
    }

    private fun getGrayButtonShape(): TypedValue {
        return if (isShowLessonList) {
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_target_info_buy_gray_button_right_shape)
        } else {
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_target_info_buy_button_right_shape)
        }
    }

    private fun getImmediateButtonShape(): TypedValue {
        return if (isShowLessonList) {
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_target_info_buy_immediately_button_right_shape)
        } else {
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_target_info_buy_immediately_button_shape)
        }
    }

    /**
     * Resolved on each read. bindViews uses it for the lesson-list button background.
     */
    private val scoreTextAttr: TypedValue
        private get() = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.fra_dialog_score_text)

    /**
     * 根据所选省份更新城市选项
     */
    private fun updateCityOptions(province: String?) {
        //选择完省后，选择城市
        for (i in courseTarget!!.provinceCity.indices) {
            // Stops at the first province with a matching name and takes its city list.
            if (courseTarget!!.provinceCity[i]!!.province == province) {
                cityNames = courseTarget!!.provinceCity[i]!!.city
                break
            }
        }
        // No cities hides the row and clears the choice, so confirmSelection will not ask for a
        // city.
        if (cityNames != null && cityNames!!.size != 0) {
            layoutCity!!.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(selectedTarget!!.city)) {
                citiesLayout!!.setTags(moveItemToFront(selectedTarget!!.city, cityNames!!))
            } else {
                citiesLayout!!.setTags(cityNames)
            }
            // Set on both branches, so city clicks carry KEY_CITY even when the list is rebuilt.
            citiesLayout!!.setKey(KEY_CITY)
        } else {
            citiesLayout!!.setSelectedValue(null)
            layoutCity!!.visibility = View.GONE
            citiesLayout!!.setKey(KEY_CITY)
        }
    }

    /**
     * The ARG_ keys are public so callers can build the argument bundle. The KEY_ values stay
     * private to the flow layouts and onTagSelected.
     */
    companion object {
        private const val KEY_SEGMENT = "KEY_SEGMENT"
        private const val KEY_COURSE = "KEY_COURSE"
        private const val KEY_PROVINCE = "KEY_PROVINCE"
        private const val KEY_CITY = "KEY_CITY"
        private const val KEY_COMBINE_FIRST = "KEY_COMBINE_FIRST"
        private const val KEY_COMBINE_SECOND = "KEY_COMBINE_SECOND"
        const val ARG_TARGET_INFO = "TARGET_INFO"
        const val ARG_TARGET_COMBINE_INFO = "TARGET_COMBINE_INFO"
        const val ARG_TARGET_FORWARD_INT = "TARGET_FORWARD_INT"
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
    }
}
