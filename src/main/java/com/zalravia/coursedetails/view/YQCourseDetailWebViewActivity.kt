/*
 * Shows one course's detail page in a WebView and turns the page's link clicks into native actions
 * such as buying, playing lessons, opening contact dialogs and picking an address. onCreate reads
 * the intent extras, builds the page URL in initUrl and calls loadCourse. Each YQCourseQuery that
 * the view model delivers goes through applyCourseQuery, which stores it in mCourseQuery, and then
 * initWebView loads the page. handleUrlNavigation matches "?t=" commands in clicked links and
 * hands any other link to the deep-link handler. Purchase paths set buyCourseSuccess and reload
 * the course, and applyCourseQuery then consumes that flag; onActivityResult maps request codes
 * back to reloads.
 */
package com.zalravia.coursedetails.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pingplusplus.android.Pingpp
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.dialog.YQConsultDialogFragment
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.base.dialog.YQWechatDialog
import com.zalravia.base.fragment.YQQqDialog
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.coursedetails.dialog.YQOrderConfirmationDialog
import com.zalravia.coursedetails.viewmodel.YQBaseCourseDetailsViewModel
import com.zalravia.databinding.ActivityCourseDetailWebviewBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.bus.YQRxBusAddCourseSuccess
import com.zalravia.logicprocessor.model.common.YQExpress
import com.zalravia.logicprocessor.model.common.YQSourceInfo
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.YQCourseQueryLessonsModel
import com.zalravia.logicprocessor.model.course.coursedata.YQContact
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.order.YQAddressOrders
import com.zalravia.logicprocessor.model.order.YQOrderGetAddressState
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.abtest.AbTestManager
import app.util.NetworkHelper
import app.util.DeviceInfo
import app.util.TimeUtils
import app.util.AppStateUtils
import app.util.LocalStore
import app.util.ExamUrls
import app.util.ViewStyler
import app.util.SdkInitHelper
import app.util.AppSettings
import app.util.CourseState
import app.util.MmkvPrefs
import app.core.ApiUrls
import app.callback2.ContactSelectListener
import app.user.UserSession
import app.albedor.AlbeDorManager
import app.course.detail.ScrollTracker
import app.config.AppConfig
import app.cache.CourseDatabase
import app.core2.error.ApiError
import app.event.EventPoster
import app.book.BookReceiver
import app.common.click.FastClickChecker
import java.net.URLDecoder
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Registered under this ARouter path so other screens can open it by path. Of the methods, only
 * the three teacher-string builders are declared open for subclasses.
 */
@Route(path = "/course_details/h5_details")
open class YQCourseDetailWebViewActivity : ShareBaseActivity() {
	/**
	 * Obtained in onCreate; nullable, so any calls made through ?. before then do nothing.
	 */
	private var viewModel: YQBaseCourseDetailsViewModel? = null

	/**
	 * Assigned only in applyCourseQuery, and only for a non-null query whose course is not
	 * deleted. Reading it earlier throws UninitializedPropertyAccessException, which is why many
	 * methods check ::mCourseQuery.isInitialized first.
	 */
	lateinit var mCourseQuery: YQCourseQuery

	private var binding: ActivityCourseDetailWebviewBinding? = null
	/**
	 * Created in onCreate and passed to purchase requests and the confirm screen;
	 * initWebViewHelper does nothing while it is null.
	 */
	var sourceInfo: YQSourceInfo? = null
	/**
	 * Created once, on the first successful course load; until then, every call made through ?. is
	 * dropped.
	 */
	private var webViewHelper: ScrollTracker? = null
	/**
	 * Set by the purchase paths just before loadCourse; applyCourseQuery reads it, posts the
	 * add-course event, shows contact dialogs and resets it to false.
	 */
	private var buyCourseSuccess = false
	/**
	 * Guards the one-time tracking and page-cache setup in applyCourseQuery.
	 */
	private var courseLoaded = false
	/**
	 * Used only in onActivityResult for the Pingpp payment request code; if it is null there, the
	 * user gets the check-order toast instead.
	 */
	var pingPlusListener: YQPingPlusResponseListener? = null
	private var fromSaleVideo = false
	/**
	 * Derived from the course status in updateStatusFlags; the two flags are never both true, and
	 * both are false for other statuses.
	 */
	private var isAfterSale = false
	private var isPreSale = false
	/**
	 * Chosen in pickCustomerService; when set, it is passed to the chat screens and written into
	 * the first online-service contact of the consult dialog.
	 */
	private var agentIdentity: String? = null
	/**
	 * Comes from the intent and defaults to 0 when the extra is missing.
	 */
	private var courseId = 0
	/**
	 * Built once in initUrl and loaded again by each initWebView call.
	 */
	private var url = ""
	/**
	 * Query parameters of this page's own URL, not of a clicked link; handleUrlNavigation reads
	 * the redirect flag from here.
	 */
	private var urlParams: MutableMap<String, String> = HashMap()
	/**
	 * Set when the page sends receiveVouchers; onBackPressed then returns result code 37 and none
	 * of the course extras.
	 */
	private var receiveVouchersFlag = false
	/**
	 * Makes sure initWebViewHelper runs only for the first accepted course query.
	 */
	private var firstLoad = true
	/**
	 * Empty when the intent has no such extra; it is attached to the confirm data only when
	 * non-empty.
	 */
	private var assistantCode = ""

	/**
	 * The course id follows the base string with no separator. For example, a base ending in "id="
	 * with courseId 42 gives "id=42&app_version=…", followed by the token, optional night mode,
	 * fromLive and device flags.
	 */
	private fun initUrl() {
		val sb_url = StringBuffer(AppConfig.getCourseProfileUrl())
		sb_url.append(courseId)
		sb_url.append("&app_version=" + DeviceInfo.getAppVersion())
		sb_url.append("&device_type=android")
		sb_url.append("&17_token=" + UserSession.getInstance().token)

		if (isNightMode) {
			sb_url.append("&mode=1")
		}
		// fromLive is 1 only when the screen was opened from a sale video.
		sb_url.append("&fromLive=" + if (fromSaleVideo) 1 else 0)
		sb_url.append("&device_type=" + if (DeviceInfo.getInstance().isPad) "android_pad" else "android_phone")
		url = sb_url.toString()
		// Parsed once here, so later navigation checks see the flags of the URL built above.
		urlParams = ExamUrls.getInstance().parseQueryParams(url)
	}

	@SuppressLint("SetJavaScriptEnabled")
	private fun initWebView() {
		// loadCourse calls this after every result, so a rejected first load leaves the WebView
		// empty, and each accepted load reapplies the settings and reloads url.
		if (!::mCourseQuery.isInitialized) {
			return
		}

		val webView = binding ?: return
		webView.courseWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

		val settings = webView.courseWebview.settings
		settings.domStorageEnabled = true
		settings.javaScriptEnabled = true
		settings.useWideViewPort = true
		settings.loadWithOverviewMode = true


		// Compatibility mode lets an HTTPS page load some insecure sub-resources instead of
		// blocking them all.
		if (Build.VERSION.SDK_INT > 21) {
			settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
		}
		settings.blockNetworkImage = false
		webView.courseWebview.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
			}


			// Older platforms call the string overload and newer ones the request overload; both
			// go to handleUrlNavigation, and returning true stops the WebView from loading the
			// link itself.
			@Deprecated("Deprecated in Java")
			override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
				return handleUrlNavigation(url ?: "")
			}


			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				return handleUrlNavigation((request?.url ?: "").toString())
			}
		}
		webView.courseWebview.webChromeClient = YQCourseDetailWebChromeClient()
		webView.courseWebview.loadUrl(url)
	}

	/**
	 * Needs both the course query and sourceInfo; applyCourseQuery calls it only once, guarded by
	 * firstLoad.
	 */
	private fun initWebViewHelper() {
		if (!::mCourseQuery.isInitialized || sourceInfo == null) {
			return
		}

		webViewHelper = ScrollTracker(this, courseId)
		webViewHelper?.refreshWebHeight(findViewById<WebView>(R.id.course_webview), mCourseQuery.isShowReward) //激励弹框的适配
		webViewHelper?.bindWebScroll(binding?.courseWebview)
		webViewHelper?.loadHeaderImages(mCourseQuery.getCourseDetailsImgList())
		// The header count is 1 for visitors or when the course has no background video, and 0
		// otherwise.
		webViewHelper?.setHeaderImageCount((if (isVisitor || mCourseQuery.courseData.bgVideoUrl.isEmpty()) 1 else 0))
	}

	/**
	 * orderInfo is the JSON address state cached per user. forEach keeps the last order whose
	 * objectId equals orderId, and a missing match or an empty list returns silently. The address
	 * page opens with request code 115, which onActivityResult answers with BookReceiver and the
	 * page's receiveBook script. Malformed JSON is printed and ignored.
	 */
	private fun openOrderAddress(orderInfo: String, orderId: Int) {
		try {
			val jsonObject = JSONObject(orderInfo)
			val getAddressState = YQGsonUtils.fromJson(jsonObject, YQOrderGetAddressState::class.java)
			if (getAddressState.addressOrders == null || (getAddressState.addressOrders?.size ?: 0) <= 0) {
				return
			}
			var addressOrders : YQAddressOrders? = null
			getAddressState.addressOrders?.forEach {
				if (it.objectId == orderId) {
					addressOrders = it
				}

			}
			val addressOrder = addressOrders ?: return
			ARouter.getInstance().build("/myaddress/order_set")
					.withParcelable("ARG_PARAM1", addressOrder)
					.navigation(this, 115)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Uses the per-user cached address state when present. Otherwise it fetches the state and
	 * rereads the same key each time the fetch's LiveData emits, then opens the matching order.
	 */
	private fun checkAddressAndNavigate(orderId: Int) {
		val orderInfo = LocalStore.getInstance().getString("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().userId, "")
		if (orderInfo.isEmpty()) {
			viewModel?.fetchAddressState()?.observe(this) { flag: Boolean? ->
				val addressState = LocalStore.getInstance().getString("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().userId, "")
				openOrderAddress(addressState, orderId)
			}
			return
		}
		openOrderAddress(orderInfo, orderId)
	}

	/**
	 * Either shows the in-page confirmation dialog or routes to the confirm screen with request
	 * code 17. A RESULT_OK from that screen makes onActivityResult mark the purchase and reload
	 * the course.
	 */
	private fun openCourseConfirm(express: YQExpress?) {
		webViewHelper?.setTargetDestination(1)
		if (mCourseQuery.isShowCourseConfirmDialog) {
			showOrderConfirmationDialog(express)
		} else {
			val confirm = YQCourseConfirmable(mCourseQuery, sourceInfo)
			if (!TextUtils.isEmpty(assistantCode)) {
				confirm.setAssistantCode(assistantCode)
			}
			confirm.setHasAttachment(mCourseQuery.isShowAttachmentReward)
			val build = ARouter.getInstance().build("/base/confirm")
			// The express bundle is attached only when an address was fetched, which happens for
			// pay status 0 in openCourseConfirm's caller.
			if (express != null) {
				val bundle = Bundle()
				bundle.putParcelable("INTENT_USER_EXPRESS", express)
				build.with(bundle)
			}
			build.withBoolean("INTENT_FROM_SALE_VIDEO", fromSaleVideo)
			build.withParcelable("INTENT_CONFIRM", confirm)
			build.withParcelable("INTENT_COURSE_TARGET_INFO", mCourseQuery.targetInfo)
			build.withInt("INTENT_VALIDATE_DAYS", mCourseQuery.getCourseData().getValidateDays())
			build.withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity")
			build.navigation(this, 17)
		}
	}

	/**
	 * Tells the page that playback started, then packs the lesson, room, trial and teacher data
	 * into a video message and opens it through openLiveSaleBundle. A lesson counts as a user
	 * trial when isLessonLocked is true, that is, when the course is neither bought nor VIP-added
	 * and the lesson is not free to try.
	 */
	fun playLessonVideo(lesson: YQLesson, room: YQRoom) {
		binding?.courseWebview?.loadUrl("javascript:playCourseSuccess()")
		if (isFinishing) {
			webViewHelper?.setTargetDestination(2)
		}
		lesson.setIsUserTry(if (isLessonLocked(lesson)) 1 else 0) // 是否是用户自己的课程试听
		val message = YQVideoIntentMessage()
		message.lesson = lesson // 课节信息
		message.room = room // 房间信息
		message.isOffline = false // 直播模式是否为离线

		message.setUseProgress(true)
		message.setFromAudition(lesson.isCanTry) // 是否为试听课


		message.isFromUserTry = isLessonLocked(lesson) // 是否为用户自己试听
		message.courseTryCount = mCourseQuery.courseTryCount //试听次数
		message.teacherId = getTeacherIds(lesson) //老师id
		message.teacherName = getTeacherNames(lesson) //老师名
		message.teacherPhoto = getTeacherPhotos(lesson) //老师头像
		message.validateDays = mCourseQuery.getCourseData().getValidateDays()
		message.isBought = mCourseQuery.isUserBoughtCourse //是否已购买课程

		// The contact list passed in depends on whether the user bought the course, and it is
		// serialised to JSON for the player.
		message.courseContracts = YQGsonUtils.toJson(mCourseQuery.getCourseData().getContacts(mCourseQuery.isUserBoughtCourse))
		if (mCourseQuery.isUserBoughtCourse) {
			message.setClassInCourseProgress(mCourseQuery.getProgress().classInCourseProgress) // 买过课程，班级信息
		}
		// Only live rooms carry together-ads; fromTogether is true exactly when that ad list is
		// non-empty.
		if (room.isLive) {
			message.setVideoIsLive(true)
			message.setFromTogether(!lesson.togetherAds.isEmpty())
			message.adList = lesson.togetherAds
		} else {
			message.setVideoIsLive(false)
		}
		if (lesson.metadata != null) {
			message.isPdfTry = lesson.metadata.isPdfTry
			message.consultTabName = lesson.metadata.consultTabName
			message.consultTabNeedBg = lesson.metadata.consultTabNeedBg
		}

		val bundle = Bundle()
		message.setForwardTag("YQLessonListFragment")
		bundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
		openLiveSaleBundle(bundle, room.isPureVideo)
		// Hides the loading indicator that was shown while the classroom was being fetched.
		refreshPage()
	}

	private fun requestCourseClassroom(lesson: YQLesson) {
		val lessonRepository = Injection.provideLessonRepository()
		// The callback keeps both the lesson and this activity, so the result can be acted on for
		// that lesson.
		lessonRepository.getCourseClassroom(courseId, lesson, 0, CourseClassroomCallback(lesson, this@YQCourseDetailWebViewActivity))
	}

	/**
	 * Joins province, city, course and segment with no separators, skipping empty parts. For
	 * example, "A", "B", "C" and an empty segment give "ABC". Returns "" when there is no course
	 * query, no target info or no target text. The share menu puts this before the course name.
	 */
	private val shareTitleTarget: String
		get() {
			if (!::mCourseQuery.isInitialized) {
				return ""
			}
			if (mCourseQuery.targetInfo == null) {
				return ""
			}
			if (TextUtils.isEmpty(mCourseQuery.getTargetText())) {
				return ""
			}
			val sb = StringBuilder()
			val info = mCourseQuery.targetInfo
			if (!TextUtils.isEmpty(info.province)) {
				sb.append(info.province)
			}
			if (!TextUtils.isEmpty(info.city)) {
				sb.append(info.city)
			}
			if (!TextUtils.isEmpty(info.course)) {
				sb.append(info.course)
			}
			if (!TextUtils.isEmpty(info.segment)) {
				sb.append(info.segment)
			}
			val shareTitle = sb.toString()
			return shareTitle
		}

	/**
	 * Builds the target part of the share URL in the order segment, subject, province, city,
	 * skipping empty values and not URL-encoding them. For example, segment "x" and course "y"
	 * give "&segment=x&subject=y". The course value goes under the key subject.
	 */
	private fun getShareTargetQuery(): String {
		if (!::mCourseQuery.isInitialized) {
			return ""
		}
		if (mCourseQuery.targetInfo == null) {
			return ""
		}
		if (TextUtils.isEmpty(mCourseQuery.getTargetText())) {
			return ""
		}
		val sb = StringBuilder()
		val info = mCourseQuery.targetInfo
		if (!TextUtils.isEmpty(info.segment)) {
			sb.append("&segment=")
			sb.append(info.segment)
		}
		if (!TextUtils.isEmpty(info.course)) {
			sb.append("&subject=")
			sb.append(info.course)
		}
		if (!TextUtils.isEmpty(info.province)) {
			sb.append("&province=")
			sb.append(info.province)
		}
		if (!TextUtils.isEmpty(info.city)) {
			sb.append("&city=")
			sb.append(info.city)
		}
		val targetQuery = sb.toString()
		return targetQuery
	}

	private fun showOrderConfirmationDialog(express: YQExpress?) {
		// Page statistics are reported before the dialog covers the page.
		webViewHelper?.reportPageStats()
		val bundle = Bundle()
		val confirmationDialog = YQOrderConfirmationDialog()
		bundle.putParcelable("TARGET_INFO", mCourseQuery.targetInfo)
		bundle.putParcelable("INTENT_USER_EXPRESS", express)
		confirmationDialog.arguments = bundle
		confirmationDialog.show(supportFragmentManager, "orderConfirmationDialog")
	}

	private fun showQqDialog(contacts: List<YQContact>) {
		val manager = fragmentManager
		val qqDialog = YQQqDialog()
		qqDialog.setContacts(contacts, mCourseQuery.courseId)
		val transaction = manager.beginTransaction()
		transaction.add(qqDialog, "qq")
		// commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
		// state has been saved, at the cost of losing the dialog on restore.
		transaction.commitAllowingStateLoss()
	}

	private fun showWechatDialog() {
		val manager = fragmentManager
		val weChatDialog = YQWechatDialog(this@YQCourseDetailWebViewActivity, mCourseQuery.wxKey, mCourseQuery.wxGroupPath)
		val transaction = manager.beginTransaction()
		transaction.add(weChatDialog, "wechat")
		transaction.commitAllowingStateLoss()
	}

	/**
	 * Adds a free course to the account. Target info is sent only when the course defines target
	 * options. On success the flag is set and loadCourse is called, so applyCourseQuery runs the
	 * post-purchase steps. Errors only show a toast, and the Ping++ charge callback stays empty
	 * because nothing is charged.
	 */
	private fun buyFreeCourse() {
		val repository = Injection.provideBuyGoodsRespoitory()
		repository.getUserAddCourseByFree(mCourseQuery.courseId, 0, 0, if (mCourseQuery.getCourseData().getTargetInfo().size > 0) mCourseQuery.targetInfo else null, sourceInfo, object : YQOrderPayListener {
			override fun onPingPayListener(charge: String, listener: YQPingPlusResponseListener) {}
			override fun onNetworkError(networkError: ApiError) {
				showToastMessage(this@YQCourseDetailWebViewActivity, networkError.message)
			}

			override fun onPayFailListener(message: String) {
				showToastMessage(this@YQCourseDetailWebViewActivity, message)
			}

			override fun onPaySuccessListener() {
				buyCourseSuccess = true
				loadCourse()
			}
		})
	}

	/**
	 * Checks run in this order. A free-trial lesson that has not started gets a toast, and one
	 * that has started is entered. For other lessons, trials must be enabled, guests are sent to
	 * login with request code 998, and the try count must have room unless the lesson was already
	 * tried. For example, with courseTryCount 3 and 3 tries used, a new lesson is refused. A
	 * lesson that has not started is also refused.
	 */
	private fun playLesson(lesson: YQLesson) {
		val serverTime = TimeUtils.getInstance().currentServerTime
		if (lesson.isCanTry && lesson.startTime > serverTime) {
			showToastRes(R.string.course_not_begin_try_other)
			return
		}
		if (lesson.isCanTry) {
			enterLesson(lesson)
			return
		}
		if (!mCourseQuery.isShowCourseTry) {
			return
		}
		if (isVisitor) {
			interceptFunctionWithNavigate(this@YQCourseDetailWebViewActivity, 998)
			return
		}
		val userTryCount = CourseState.getInstanceLazy().getUserCourseTryCount(courseId)
		if (!lesson.isUserTry && userTryCount >= mCourseQuery.courseTryCount) {
			showToastRes(R.string.user_course_try_count_over)
			return
		}
		if (lesson.startTime > serverTime) {
			showToastRes(R.string.user_course_try_not_start)
			return
		}
		// Marks the lesson as a trial only when it is locked for this user.
		lesson.setTry(isLessonLocked(lesson))
		enterLesson(lesson)
	}


	/**
	 * Takes the first online-service contact that is not after-sale and has a non-empty list of
	 * service accounts. If this course already has an agent stored and that agent is still in the
	 * list, it is reused. Otherwise one is drawn at random and recorded under the course id. The
	 * whole map is then saved back.
	 */
	private fun pickCustomerService() {
		if (!::mCourseQuery.isInitialized) {
			return
		}
		var chatEmails: MutableList<String>? = null
		for (contact in mCourseQuery.getContactList()) {
			if (contact.isOnLineService && !contact.isFrontBackAfter && contact.hxPreSaleService != null && !contact.hxPreSaleService.isEmpty()) {
				chatEmails = contact.hxPreSaleService
				break
			}
		}
		if (chatEmails == null || chatEmails.isEmpty()) {
			return
		}
		val chatEmailIndex = AppStateUtils.getInstance().randomInt(chatEmails.size)
		val courseEmails = MmkvPrefs.getInstance().getChatCourseCustom(this@YQCourseDetailWebViewActivity, "PREFERENCE_CHAT_COURSE_CUSTOMER")
		val chatCourseEmail = MmkvPrefs.getInstance().getChatCourseEmail(this@YQCourseDetailWebViewActivity, "PREFERENCE_CHAT_COURSE_CUSTOMER", mCourseQuery.courseData.id)
		if (courseEmails.isEmpty() || TextUtils.isEmpty(chatCourseEmail)) {
			agentIdentity = chatEmails[chatEmailIndex]
			courseEmails[mCourseQuery.courseData.id] = agentIdentity
		} else {
			if (containsString(chatEmails, chatCourseEmail)) {
				agentIdentity = chatCourseEmail
			} else {
				agentIdentity = chatEmails[chatEmailIndex]
				courseEmails[mCourseQuery.courseData.id] = agentIdentity
			}
		}
		MmkvPrefs.getInstance().saveChatCourseCustom(this@YQCourseDetailWebViewActivity, "PREFERENCE_CHAT_COURSE_CUSTOMER", courseEmails)
	}

	/**
	 * Publishes the query to CourseState first. With no active network it stops without requesting
	 * the classroom; on a non-Wi-Fi network it hides loading and still continues.
	 */
	private fun enterLesson(lesson: YQLesson) {
		if (!::mCourseQuery.isInitialized) {
			return
		}
		CourseState.getInstanceLazy().courseQuery = mCourseQuery
		val service = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
		val networkInfo = service.activeNetworkInfo ?: return
		if (networkInfo.type != ConnectivityManager.TYPE_WIFI) {
			refreshPage()
		}
		requestCourseClassroom(lesson)
	}

	/**
	 * Shows loading, then on every query the view model emits it applies the query, hides loading
	 * and reinitialises the WebView. Purchase and activity-result paths call this again to refresh
	 * the page.
	 */
	private fun loadCourse() {
		showLoading()
		viewModel?.loadCourseQueryWithVouchers(courseId)?.observe(this@YQCourseDetailWebViewActivity) { query: YQCourseQuery? ->
			applyCourseQuery(query)
			refreshPage()
			initWebView()
		}
	}

	/**
	 * Reloads lessons for the target info that selectCategory has just changed.
	 */
	private fun loadTargetLessons() {
		viewModel?.getCourseQueryLessons(mCourseQuery.targetInfo)?.observe(this@YQCourseDetailWebViewActivity) { lessonsModel: YQCourseQueryLessonsModel? -> applyCourseQueryLessons(lessonsModel) }
	}

	/**
	 * Builds a new list on every access. While isAfterSale is true, it drops contacts that are
	 * both after-sale and QQ groups; otherwise it copies the whole teacher contact list.
	 */
	private val filteredContacts: MutableList<YQContact>
		get() {
			val result: MutableList<YQContact> = ArrayList()
			for (i in mCourseQuery.getContactListForTea().indices) {
				val contact = mCourseQuery.getContactListForTea()[i]
				if (!isAfterSale || !contact.isFrontBackAfter || !contact.isQQGroup) {
					result.add(contact)
				}
			}
			return result
		}

	/**
	 * Takes the last lesson whose id matches. When none matches, the link goes to the deep-link
	 * handler. Otherwise the SDK permission request picks 1 for the "gensee" driver and 9 for the
	 * rest, and its callback checks the network and fast clicks, sets up a guest user for
	 * visitors, stores the current course and plays the lesson.
	 */
	private fun openLessonById(currentUrl: String, lessonId: Int) {
		if (!::mCourseQuery.isInitialized) {
			return
		}
		var aLesson : YQLesson? = null
		val lessons = mCourseQuery.getCourseQueryLessons()
		if (lessons != null && lessons.size != 0) {
			for (i in lessons) {
				if (i.id == lessonId) {
					aLesson = i
				}
			}
		}

		val lesson = aLesson
		if (lesson == null) {
			YQAdsDeepLinkActivity(this@YQCourseDetailWebViewActivity, emptyText, YQAd(courseId, Int.MAX_VALUE)).handleUrl(currentUrl)
			return
		}
		val driver = lesson.driver
		SdkInitHelper.requestPermission(if (driver == "gensee") 1 else 9, this@YQCourseDetailWebViewActivity, object: SdkInitHelper.SdkCompletionListener {
			override fun onComplete() {
				if (!NetworkHelper.isNetworkAvailable()) {
					showToastRes(R.string.no_network_message)
					return
				}
				if (FastClickChecker.isFastClick()) {
					return
				}
				if (isVisitor) {
					initGuestUser()
				}
				AppSettings.getInstance().setCurrentCourse(mCourseQuery)
				playLesson(lesson)
			}
		})
	}

	/**
	 * Pay status 0 fetches the user's address first, 1 and 3 go straight to confirmation, 2 adds
	 * the course for free, and any other value does nothing.
	 */
	private fun openCourseOrderDetails() {
		if (!::mCourseQuery.isInitialized) {
			return
		}
		when (mCourseQuery.coursePayStatus) {
			0 -> viewModel?.getUserAddressExpress()?.observe(this@YQCourseDetailWebViewActivity) { express: YQExpress? -> openCourseConfirm(express) }
			1 -> openCourseConfirm(null)
			2 -> buyFreeCourse()
			3 -> openCourseConfirm(null)
		}
	}

	/**
	 * Only the four local add statuses set a flag: the order-add statuses mean pre-sale, the
	 * privilege-add statuses mean after-sale.
	 */
	private fun updateStatusFlags() {
		when (mCourseQuery.status) {
			YQCourse.Status.LOCAL_HAD_ORDER_ADD, YQCourse.Status.LOCAL_NO_ORDER_ADD -> {
				isAfterSale = false
				isPreSale = true
			}
			YQCourse.Status.LOCAL_HAD_PRIVILEGE_ADD, YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD -> {
				isAfterSale = true
				isPreSale = false
			}
			else -> {
				isAfterSale = false
				isPreSale = false
			}
		}
	}

	/**
	 * A null query only shows a toast and keeps the previous one. A course with status 2 shows a
	 * toast, deletes its browse log and finishes the screen. Otherwise the query is stored,
	 * tracked, logged, given its target info and title, and the first load creates the scroll
	 * tracker. After a purchase, matching lesson logs are updated and contact dialogs are shown.
	 */
	private fun applyCourseQuery(newQuery: YQCourseQuery?) {
		if (newQuery == null) {
			showToastRes(R.string.exception_data)
			return
		}
		if (newQuery.getCourseData().getStatus() == 2) {
			showToastRes(R.string.course_detele_error)
			CourseDatabase.getInstance().deleteBrowseLog(courseId)
			finish()
			return
		}
		mCourseQuery = newQuery
		mCourseQuery.status
		setTrackParam("course_id", courseId)
		setTrackParam("ab_test_model", newQuery.getCourseData().getAbTestModel())
		if (!courseLoaded) {
			setChildControlTrack(false)
			initPageCacheAndDebug()
			courseLoaded = true
		}
		if (buyCourseSuccess) {
			val lessons = newQuery.getCourseData().getLessons()
			val logs = CourseDatabase.getInstance().getRecentLessonLogs()
			if (logs != null && !logs.isEmpty() && lessons != null && !lessons.isEmpty()) {
				var i = 0
				// Compares every recent log with every lesson in the course; each id match updates
				// that log and sets result 1.
				while (i < logs.size) {
					for (j in lessons.indices) {
						if (logs[i].id == lessons[j].id) {
							CourseDatabase.getInstance().updateCourseLogData(mCourseQuery, logs[i].id)
							setResult(1)
						}
					}
					i++
				}
			}
		}
		CourseDatabase.getInstance().saveBrowseLog(mCourseQuery)
		mCourseQuery.initTargetInfo()
		updateTitle()
		if (firstLoad) {
			firstLoad = false
			initWebViewHelper()
		}
		// This setResult(RESULT_OK) overrides the earlier setResult(1), because the last call
		// before finishing wins.
		if (buyCourseSuccess) {
			EventPoster.getInstance().postAddCourseSuccess(YQRxBusAddCourseSuccess(courseId))
			if (emptyText != "YQMissionTypeFragment" && emptyText != "YQCourseWatchLogActivity") {
				setResult(RESULT_OK)
			}
			showContactDialogs()
			buyCourseSuccess = false
		}
	}


	/**
	 * The redirect flag comes from the page's own URL, so when it is set, every clicked link opens
	 * in the external browser. Otherwise the "?t=" commands are tried in a fixed order, and the
	 * first match handles the link and returns true. Anything unmatched goes to the deep-link
	 * handler, and so does any exception, such as a missing lesson_id.
	 */
	private fun handleUrlNavigation(currentUrl: String): Boolean {
		try {
			//直接跳出app 去浏览器打开
			if (urlParams.containsKey("17_redirect_out") && urlParams["17_redirect_out"] == "1") {
				val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl))
				startActivity(intent)
				return true
			}
			val isBuyCourse = Pattern.compile("\\?t=buyCourse").matcher(currentUrl) //购买课程
			val isOrderAddress = Pattern.compile("\\?t=order_address&order_id=[1-9]\\d*&course_id=[1-9]\\d*").matcher(currentUrl)
			val isContactAlert = Pattern.compile("\\?t=contact_alert").matcher(currentUrl)
			val isReceiveVouchers = Pattern.compile("\\?t=receiveVouchers").matcher(currentUrl) //领券
			val isChangeTab = Pattern.compile("\\?t=changTab").matcher(currentUrl) //切换tab
			if (isBuyCourse.find()) {
				openCourseOrderDetails()
				return true
			} else if (currentUrl.contains("t=selectCategory")) {
				// The link is URL-decoded before parsing. The four category fields are written
				// into the existing target info, which the share title and query builders also
				// read.
				val newUrl = Uri.parse(URLDecoder.decode(currentUrl, "UTF-8")).toString()
				val params = ExamUrls.getInstance().parseQueryParams(newUrl)
				val course = params["course"] ?: ""
				val segment = params["segment"] ?: ""
				val province = params["province"] ?: ""
				val city = params["city"] ?: ""
				val info = mCourseQuery.targetInfo
				info.setCourse(course)
				info.setSegment(segment)
				info.setProvince(province)
				info.setCity(city)
				loadTargetLessons()
				return true
			} else if (isOrderAddress.find()) {
				val jsonString: String = currentUrl.substring(isOrderAddress.start(), isOrderAddress.end())

				// The number taken is the text after "course_id=" inside the matched part. For
				// example, "?t=order_address&order_id=5&course_id=12" yields 12.
				val orderIdString: String = jsonString.substring(jsonString.indexOf("course_id=") + 10)
				checkAddressAndNavigate(Integer.parseInt(orderIdString))
				return true
			} else if (isContactAlert.find()) {
				refreshContactEntry()
				return true
			} else if (currentUrl.contains("t=play")) {
				val realUrl: String = Uri.parse(URLDecoder.decode(currentUrl, "UTF-8")).toString()
				val params: MutableMap<String?, String?> = ExamUrls.getInstance().parseQueryParams(realUrl)
				// lesson_id must be present and numeric; otherwise the exception falls through to
				// the catch below.
				val lessonId = params["lesson_id"]!!.toInt()
				val isTry = params["is_try"] ?: "0"
				val isAd = params["is_ad"] ?: "0"
				val helper = webViewHelper
				if (!isFinishing && helper != null) {
					if (isTry == "1") {
						helper.setTargetDestination(2)
					}
					// When both is_try and is_ad are "1", the ad destination is set second and so
					// wins.
					if (isAd == "1") {
						helper.setTargetDestination(8)
					}
				}
				openLessonById(currentUrl, lessonId)
				return true
			} else if (isReceiveVouchers.find()) {
				// Only records the claim so that the back result reports it; the link is still
				// consumed.
				receiveVouchersFlag = true
				return true

			} else if (isChangeTab.find()) {
				webViewHelper?.setClickedTab(1)
				return true
			} else {
				println("====h5request $currentUrl")
				return YQAdsDeepLinkActivity(this@YQCourseDetailWebViewActivity, emptyText, YQAd(courseId, Int.MAX_VALUE)).handleUrl(currentUrl)
			}
		} catch (e: Exception) {
			e.printStackTrace()
			return YQAdsDeepLinkActivity(this@YQCourseDetailWebViewActivity, emptyText, YQAd(courseId, Int.MAX_VALUE)).handleUrl(currentUrl)
		}
	}

	/**
	 * Tries the options in order: a WeChat key shows the WeChat dialog; WeChat numbers show the
	 * free WeChat dialog with that number; a class contact with both key and value in an assigned
	 * or classroom course shows a QQ dialog for that single contact marked after-sale; otherwise
	 * any non-QQ contacts are shown.
	 */
	private fun showContactDialogs() {
		if (!TextUtils.isEmpty(mCourseQuery.progress?.classInCourseProgress?.wxKey)) {
			showWechatDialog()
			return
		}
		if (!TextUtils.isEmpty(mCourseQuery.progress?.classInCourseProgress?.wxNumbers)) {
			val manager = supportFragmentManager
			val dailog: Fragment = YQFreeWechatDialog("7")
			val transaction = manager.beginTransaction()
			val bundle = Bundle()
			bundle.putString("wxNumber", mCourseQuery.progress?.classInCourseProgress?.wxNumbers)
			dailog.arguments = bundle
			transaction.add(dailog, "freeWechat")
			transaction.commitAllowingStateLoss()
		} else {
			val isAssignTeacher = mCourseQuery.getCourseData().isAssignClassroom
			val isInClassNotAssignTeacher = mCourseQuery.getCourseData().isClassroom
			val classInCourseProgress = mCourseQuery.progress?.classInCourseProgress
			if ((isAssignTeacher || isInClassNotAssignTeacher) && classInCourseProgress != null && classInCourseProgress.contactValue != null && classInCourseProgress.contactKey != null) {
				val contacts: MutableList<YQContact> = ArrayList()
				classInCourseProgress.isFrontBackAfter = true
				contacts.add(classInCourseProgress)
				showQqDialog(contacts)
			} else {
				if (mCourseQuery.getContactsExceptQQ().size != 0) {
					showQqDialog(mCourseQuery.getContactsExceptQQ())
				}
			}
		}
	}

	/**
	 * After-sale teacher courses use the after-sale name when it is non-empty. Only the text
	 * before the first "|" is kept, so "Math|Spring" becomes "Math".
	 */
	private fun updateTitle() {
		initToolbar()
		var title: String
		if (mCourseQuery.isAfterSaleForTeacher) {
			title = if (!TextUtils.isEmpty(mCourseQuery.getCourseData().getAfterName())) {
				mCourseQuery.getCourseData().getAfterName()
			} else {
				mCourseQuery.courseName
			}
		} else {
			title = mCourseQuery.courseName
		}
		title = if (title.contains("|")) {
			title.split("|")[0]
		} else title
		setTitleString(title)
		showHomeAsUp()
	}


	/**
	 * Picks a customer-service agent for debug accounts outside pre-sale, then either opens chat
	 * directly or shows the consult dialog with a contact list chosen by assignment and sale
	 * state.
	 */
	private fun showConsultDialog() {
		webViewHelper?.setTargetDestination(0)
		if (isDebugAccount && !isPreSale) {
			pickCustomerService()
		}
		// customerServiceName is sent to the chat screen by both startServiceChat methods.
		customerServiceName = mCourseQuery.getCourseData().getName() + getString(R.string.mobile_url, mCourseQuery.getCourseData().getId())
		val isAssignTeacher = mCourseQuery.getCourseData().isAssignClassroom
		val contacts = mCourseQuery.getContactListForTea()
		// && binds tighter than ||. Chat opens directly when there is a single online-service
		// contact and one of these holds: the course is not assigned; it is assigned and
		// after-sale with one filtered online contact; it is pre-sale and the class contact lacks
		// a QQ key or value with no WeChat key; or it is not pre-sale.
		val shouldOpenChatDirectly = !isAssignTeacher && contacts.size == 1 && contacts[0].isOnLineService ||
				isAssignTeacher && (filteredContacts.size == 1 && isAfterSale && filteredContacts[0].isOnLineService ||
				contacts.size == 1 && contacts[0].isOnLineService && isPreSale && !isAfterSale &&
				(mCourseQuery.getProgress().classInCourseProgress == null ||
				(mCourseQuery.getProgress().classInCourseProgress.contactValue == null ||
				mCourseQuery.getProgress().classInCourseProgress.contactKey == null) && !mCourseQuery.isHasWxKey) ||
				contacts.size == 1 && !isPreSale && contacts[0].isOnLineService)
		if (shouldOpenChatDirectly) {
			checkWorkTimeAndChat(this@YQCourseDetailWebViewActivity, isPreSale, mCourseQuery.getCourseId(), mCourseQuery.getCourseName(), if (isPreSale) "订单与售后" else "售前", "YQCourseDetailsActivity")
		} else {
			val contactList: MutableList<YQContact>
			if (isAssignTeacher && isAfterSale) {
				contactList = filteredContacts
			} else if (isAssignTeacher && !isAfterSale) {
				// In pre-sale, the QQ group contact is added when the class contact has both key
				// and value, and the WeChat group contact when the course has a WeChat key.
				contactList = mCourseQuery.getContactListForTea()
				if (mCourseQuery.getProgress() != null && isPreSale && mCourseQuery.getProgress().classInCourseProgress != null) {
					if (mCourseQuery.getProgress().classInCourseProgress.contactValue != null && mCourseQuery.getProgress().classInCourseProgress.contactKey != null) {
						contactList.add(mCourseQuery.getQQGroupContact())
					}
					if (mCourseQuery.isHasWxKey) {
						contactList.add(mCourseQuery.getWxGroupContact())
					}
				}
			} else {
				contactList = mCourseQuery.getContactListForTea()
			}
			// The stored agent replaces the value of only the first online-service contact.
			if (!agentIdentity.isNullOrEmpty()) {
				for (contact in contactList) {
					if (contact.isOnLineService) {
						contact.setContactValue(agentIdentity)
						break
					}
				}
			}
			val manager = supportFragmentManager
			val transaction = manager.beginTransaction()
			val dialogFragment = YQConsultDialogFragment()
			transaction.add(dialogFragment, "consultDialogFragment")
			val bundle = Bundle()
			bundle.putInt("course_id", mCourseQuery.getCourseData().getId())
			bundle.putBoolean("INTENT_IS_FROM_LESSON", false)
			bundle.putString("INTENT_COURSE_NAME", mCourseQuery.courseName)
			bundle.putString("INTENT_FORWARD_TAG", emptyText)
			dialogFragment.setContacts(mCourseQuery.getContactList(contactList, isPreSale))
			dialogFragment.setFromCourseDetail(true)
			dialogFragment.setAfter(isPreSale)
			dialogFragment.arguments = bundle
			transaction.commitAllowingStateLoss()
			// A chosen contact opens chat with its own value, labelled by whether it is an
			// after-sale contact.
			dialogFragment.setCallback(object : ContactSelectListener {
				override fun onContactSelected(data: YQContact) {
					checkWorkTimeAndChatWithSeat(this@YQCourseDetailWebViewActivity, data.isFrontBackAfter, mCourseQuery.getCourseId(), mCourseQuery.getCourseName(), if (data.isFrontBackAfter) "订单与售后" else "售前", data.contactValue, emptyText)
				}
			})
		}
	}

	private fun refreshContactEntry() {
		// The flags are recomputed from the current status before the dialog uses them.
		updateStatusFlags()
		showConsultDialog()
	}

	/**
	 * Notifies the page script, shows a toast, reloads the course with the purchase flag set and
	 * returns result 1. When flag is true, it also fetches the address state and posts the
	 * show-address event on each emission.
	 */
	fun onBuySuccess(flag: Boolean) {
		binding?.courseWebview?.loadUrl("javascript:buyCourseSuccess()")
		showToastWithContext(this@YQCourseDetailWebViewActivity, R.string.course_buy_success)
		buyCourseSuccess = true
		loadCourse()
		setResult(1)
		if (flag) {
			viewModel?.fetchAddressState()?.observe(this@YQCourseDetailWebViewActivity) { addressFlag: Boolean? -> EventPoster.getInstance().postShowAddressOrder() }

		}
	}



	/**
	 * Pingpp results reach the listener only when one is set and the result is OK; all other
	 * outcomes show the check-order toast. 115 is the address page, 17 the confirm screen, and 61,
	 * 99, 998, 104 and 105 reload the course on success; 998 is also the login request that
	 * playLesson uses for guests.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			Pingpp.REQUEST_CODE_PAYMENT -> {
				val listener = pingPlusListener
				if (listener != null && resultCode == RESULT_OK) {
					listener.onPingPlusCallback(data)
				} else {
					showToastRes(R.string.please_check_order_state)
				}
			}
			115 -> if (resultCode == RESULT_OK) {
				BookReceiver.receive(this@YQCourseDetailWebViewActivity)
				binding?.courseWebview?.loadUrl("javascript:receiveBook()")
			}
			61, 99, 998, 104, 105 -> if (resultCode == RESULT_OK) {
				loadCourse()
			}
			17 -> if (resultCode == RESULT_OK) {
				showToastWithContext(this@YQCourseDetailWebViewActivity, R.string.course_buy_success)
				buyCourseSuccess = true
				loadCourse()
				setResult(1)
			}
		}
	}

	/**
	 * Null target fields become "". JSONObject escapes the values, so the text passed to the
	 * page's updateSelectedCategory function stays a valid object literal, for example
	 * {"course":"","segment":"x","province":"","city":""}.
	 */
	fun updateSelectedCategory() {
		val info = mCourseQuery.targetInfo
		var course: String? = ""
		if (info.course != null) {
			course = info.course
		}
		var segment: String? = ""
		if (info.segment != null) {
			segment = info.segment
		}
		var province: String? = ""
		if (info.province != null) {
			province = info.province
		}
		var city: String? = ""
		if (info.city != null) {
			city = info.city
		}
		val json = JSONObject()
				.put("course", course ?: "")
				.put("segment", segment ?: "")
				.put("province", province ?: "")
				.put("city", city ?: "")
				.toString()
		binding?.courseWebview?.evaluateJavascript("updateSelectedCategory(" + json + ")", null)
	}

	/**
	 * After a voucher claim the result is 37 with an empty intent. Otherwise the course id,
	 * progress, protocol data, buy flag and voucher deduction go back with RESULT_OK, unless the
	 * forward tag is one of the two named screens. Any exception while building the extras is
	 * printed, and the screen still closes.
	 */
	override fun onBackPressed() {
		val intent = Intent()
		try {
			if (receiveVouchersFlag) {
				setResult(37, intent)
			} else {
				if (::mCourseQuery.isInitialized && mCourseQuery.getCourseData() != null) {
					intent.putExtra("INTENT_COURSE_ID", mCourseQuery.getCourseId())
					if (mCourseQuery.getProgress() != null) {
						intent.putExtra("INTENT_COURSE_RESULT_PROGRESS", mCourseQuery.progress)
					}
					val dataList = mCourseQuery.getCourseData().getCourseProtocolDatas()
					intent.putParcelableArrayListExtra("INTENT_COURSE_COURSE_PROTOCOL_DATA", dataList as ArrayList<out Parcelable?>)
					intent.putExtra("INTENT_COURSE_PROTOCOL_BUY_FLAG", mCourseQuery.getCourseData().getProtocolBuyFlag())
					intent.putExtra("INTENT_COURSE_VOUCHER_DEDUCT_PRICEE", mCourseQuery.getCourseData().getVoucherDeductPrice())
				}
				if (emptyText != "YQMissionTypeFragment" && emptyText != "YQCourseWatchLogActivity") {
					setResult(RESULT_OK, intent)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// The exit destination is recorded before finish so that the scroll tracker sees it.
		webViewHelper?.setTargetDestination(6)
		finish()
		super.onBackPressed()
	}

	/**
	 * Joins non-zero teacher ids, putting the comma resource after every position except the last.
	 * For example, ids 3 and 5 give 3, comma, 5. A null teacher list gives "".
	 */
	open fun getTeacherIds(lesson: YQLesson): String? {
		val ids = StringBuilder()
		if (lesson.teacherInfo == null) {
			return ids.toString()
		}
		val count = lesson.teacherInfo.size
		for (i in 0 until count) {
			if (lesson.teacherInfo[i].id != 0) {
				ids.append(lesson.teacherInfo[i].id)
				if (i != count - 1) {
					ids.append(getString(R.string.comma))
				}
			}
		}
		return ids.toString()
	}

	/**
	 * Same joining rule as getTeacherIds, skipping null names.
	 */
	open fun getTeacherNames(lesson: YQLesson): String? {
		val names = StringBuilder()
		if (lesson.teacherInfo == null) {
			return names.toString()
		}
		val count = lesson.teacherInfo.size
		for (i in 0 until count) {
			if (lesson.teacherInfo[i].name != null) {
				names.append(lesson.teacherInfo[i].name)
				if (i != count - 1) {
					names.append(getString(R.string.comma))
				}
			}
		}
		return names.toString()
	}

	/**
	 * Same joining rule, skipping null photo URLs.
	 */
	open fun getTeacherPhotos(lesson: YQLesson): String? {
		val photos = StringBuilder()
		if (lesson.teacherInfo == null) {
			return photos.toString()
		}
		val count = lesson.teacherInfo.size
		for (i in 0 until count) {
			if (lesson.teacherInfo[i].profilePhoto != null) {
				photos.append(lesson.teacherInfo[i].profilePhoto)
				if (i != count - 1) {
					photos.append(getString(R.string.comma))
				}
			}
		}
		return photos.toString()
	}

	/**
	 * The order matters: initUrl must run before loadCourse, because initWebView loads url, and
	 * sourceInfo must exist before the first load so that initWebViewHelper can run.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel = ViewModelProviders.of(this@YQCourseDetailWebViewActivity).get(YQBaseCourseDetailsViewModel::class.java)
		binding = DataBindingUtil.setContentView<ActivityCourseDetailWebviewBinding>(this, R.layout.activity_course_detail_webview)
		courseId = intent.getIntExtra("INTENT_COURSE_ID", 0)
		assistantCode = intent.getStringExtra("INTENT_COURSE_DETAIL_ASSISTANT_CODE") ?: ""
		fromSaleVideo = intent.getBooleanExtra("INTENT_FROM_SALE_VIDEO", false)
		setChildControlTrack(true)
		setTrackParam("page_id", 6900)
		setTrackParam("course_id", courseId)
		setTrackParam("is_visitor", if (isVisitor) 1 else 0)
		setTrackParam("test_mode", AbTestManager.getScene15Value(0))
		setTrackParam("from_broadcast", if (fromSaleVideo) 1 else 0)
		// The previous page's ad id is tracked only when the forward-page JSON contains it.
		val preJson = AlbeDorManager.getInstance().getForwardPagesJson(1)
		if (preJson != null && preJson.has("pre_1_page_ad_id")) {
			setTrackParam("pre_1_page_ad_id", preJson.optInt("pre_1_page_ad_id"))
		}
		sourceInfo = YQSourceInfo(this)
		initUrl()
		loadCourse()
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// The share menu appears only once a course is loaded and its status is not 1.
		if (::mCourseQuery.isInitialized && mCourseQuery.getCourseData() != null && mCourseQuery.getCourseData().getStatus() != 1) {
			val inflater = menuInflater
			inflater.inflate(R.menu.menu_mission_info, menu)
			val shareItem = menu.findItem(R.id.share)
			shareItem.setIcon(ViewStyler.getInstance().resolveAttrValue(this, R.attr.com_share_notice_icon).resourceId)
		}
		return true
	}

	/**
	 * The share URL is the profile URL, then the course id, then an optional assistant code, then
	 * the target query. For example, id 42, code "ab" and segment "x" give
	 * "…42&assistant_code=ab&segment=x". Default sharing is turned off only when a code is used
	 * and the course allows it.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				this.onBackPressed()
				return true
			}
			R.id.share -> {
				val args = Bundle()
				args.putString("ARG_SHARE_COURSE_DETAIL_TITLE", shareTitleTarget + mCourseQuery.courseName)
				args.putString("ARG_SHARE_COURSE_DETAIL_CONTENT", getString(R.string.course_detail_share_content, mCourseQuery.userName, getString(R.string.share_course_detail_app_name)))
				args.putInt("course_id", mCourseQuery.courseId)
				val currentAssistantCode = UserSession.getInstance().assistantCode
				if (!TextUtils.isEmpty(currentAssistantCode) && mCourseQuery.isCanAssistantCode) {
					args.putBoolean("ARG_COURSE_DETAILS_DEFAULT_SHARE", false)
					args.putString("ARG_SHARE_COURSE_DETAIL_URL", ApiUrls.getCourseProfileUrl() + mCourseQuery.courseId + "&assistant_code=" + currentAssistantCode + getShareTargetQuery())
				} else {
					args.putString("ARG_SHARE_COURSE_DETAIL_URL", ApiUrls.getCourseProfileUrl() + mCourseQuery.courseId + getShareTargetQuery())
					args.putBoolean("ARG_COURSE_DETAILS_DEFAULT_SHARE", true)
				}
				try {
					val transaction = supportFragmentManager.beginTransaction()
					val buyFragment = createCourseDetailsShareDialog()
					buyFragment.arguments = args
					transaction.add(buyFragment, "CourseDetailsShareDialog")
					transaction.commitAllowingStateLoss()
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return true
			}
			else -> return super.onOptionsItemSelected(item)
		}
	}

	override fun onResume() {
		super.onResume()
		// Re-read on each resume so that the tracked visitor value follows the current state.
		setTrackParam("is_visitor", if (isVisitor) 1 else 0)
	}

	/**
	 * Going to the background without switching to another app only adds to the use time; every
	 * other stop reports page statistics.
	 */
	public override fun onStop() {
		super.onStop()
		val lock = AppStateUtils.getInstance().isAppInTheBackground
		val isIntentToOther = AppStateUtils.getInstance().isIntentToOtherApp
		if (webViewHelper != null) {
			if (lock && !isIntentToOther) {
				webViewHelper?.accumulateUseTime()
			} else {
				webViewHelper?.reportPageStats()
			}
		}
	}
	/**
	 * Opens the service chat with the course's name, price and sale-state extras; the agent
	 * identity is added only when non-empty.
	 */
	override fun startServiceChatWithoutSeat(queueInfo: String?) {
		val request = ARouter.getInstance().build("/service/chat")
				.withString("INTENT_CODE_COURSE_NAME", customerServiceName)
				.withString("extra_queue_info", queueInfo)
				.withInt("INTENT_COURSE_ID", mCourseQuery.courseId)
				.withDouble("INTENT_COURSE_PRICE", mCourseQuery.getCourseData().getCurrentRMBPrice())
				.withString("INTENT_COURSE_NAME", mCourseQuery.getCourseData().getName())
				.withBoolean("INTENT_TEA_COURSE_DETAIL_TO_CHAT", true)
				.withBoolean("INTENT_PRE_SALE_AFTER_SALE", isPreSale)
				.withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
				.withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity")
		if (!TextUtils.isEmpty(agentIdentity)) {
			request.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", agentIdentity)
		}
		request.navigation()
	}
	/**
	 * Sends the same chat extras as startServiceChatWithoutSeat.
	 */
	override fun startServiceChat(queueInfo: String?, videoId: Int, identity: String?) {
		val request = ARouter.getInstance().build("/service/chat")
				.withString("INTENT_CODE_COURSE_NAME", customerServiceName)
				.withString("extra_queue_info", queueInfo)
				.withInt("INTENT_COURSE_ID", mCourseQuery.courseId)
				.withDouble("INTENT_COURSE_PRICE", mCourseQuery.getCourseData().getCurrentRMBPrice())
				.withString("INTENT_COURSE_NAME", mCourseQuery.getCourseData().getName())
				.withBoolean("INTENT_TEA_COURSE_DETAIL_TO_CHAT", true)
				.withBoolean("INTENT_PRE_SALE_AFTER_SALE", isPreSale)
				.withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
				.withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity")
		if (!TextUtils.isEmpty(agentIdentity)) {
			request.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", agentIdentity)
		}
		request.navigation()
	}

	/**
	 * True when the user neither bought nor VIP-added the course and the lesson is not free to
	 * try.
	 */
	private fun isLessonLocked(lesson: YQLesson): Boolean {
		return !mCourseQuery.isUserBoughtOrVipAddCourse && !lesson.isCanTry
	}

	/**
	 * A linear equality scan; an empty list returns false.
	 */
	private fun containsString(arr: List<String>, targetValue: String): Boolean {
		for (s in arr) {
			if (s == targetValue) {
				return true
			}
		}
		return false
	}

	private fun applyCourseQueryLessons(result: YQCourseQueryLessonsModel?) {

	}

	/**
	 * Ends the loading shown while the course or a lesson's classroom is fetched.
	 */
	private fun refreshPage() {
		hideLoading()
	}
}
