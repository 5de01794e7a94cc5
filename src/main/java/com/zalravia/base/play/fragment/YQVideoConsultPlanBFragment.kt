/*
 * Shows the course contact channels for a video lesson in a list and runs the action each channel
 * needs when tapped. The host activity supplies the raw contacts through setContactData before the
 * view is built. onCreateView filters and sorts them with buildFilterContacts and hands the result
 * to the adapter. A tap dispatches through handleContactAction, and the second adapter callback
 * copies the contact value with copyContactAndPrompt; filterContacts is the list both of these
 * read, so adapter positions and list indexes stay aligned.
 */
package com.zalravia.base.play.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.image.glide.GlideImageLoader
import app.permission.StoragePermissions
import app.util.ImageShareHelper
import app.util.ShareListener
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.dialog.YQConfirmDialog
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.base.dialog.YQWechatDialog
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.play.adapter.YQVideoConsultAdapterPlanB
import com.zalravia.base.view.YQBaseRecyclerView
import com.zalravia.base.view.YQDividerItemDecoration
import com.zalravia.logicprocessor.model.course.YQClassInCourseProgress
import com.zalravia.logicprocessor.model.course.coursedata.YQContact
import kotlin.jvm.JvmStatic
import org.json.JSONArray

class YQVideoConsultPlanBFragment : YQBaseFragment() {
    /**
     * Set in onAttach from the host context, so it is ready before onCreate and onCreateView use
     * it.
     */
    private lateinit var videoActivity: YQBaseVideoActivity
    private var courseId = 0
    private var lessonId = 0
    /**
     * Together with isFromVip and the inherited isDebug flag, this decides whether pre-sales or
     * after-sales contacts are shown.
     */
    private var isBought = false
    private var isFromVip = false
    private var courseName: String? = null
    /**
     * Holds the list reference passed to setContactData, not a copy, plus any extra entries
     * appended there.
     */
    private var contacts: ArrayList<YQContact> = ArrayList()
    /**
     * Replaced by a new list on every buildFilterContacts call; copyContactAndPrompt indexes into
     * it by adapter position.
     */
    private var filterContacts: ArrayList<YQContact> = ArrayList()

    /**
     * 申请存储权限后保存名片
     */
    private fun requestSaveCard(path: String) {
        // An empty path returns before any permission prompt.
        if (TextUtils.isEmpty(path)) return
        // Runtime permissions exist from API 23, so older devices go straight to loading the card;
        // on denial nothing is saved and no message is shown.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionManager.getInstance().requestPermissionsOrdered(baseActivity, arrayOf(
                    StoragePermissions.getImagePermission(baseActivity)), arrayOf(
                    "PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"),
                    object : PermissionRequester() {
                        override fun onAllGranted() {
                            loadShareCard(path)
                        }

                        override fun onPermissionDenied(permissionName: String) {}
                    },
                    baseActivity.getString(R.string.allow_start_write_permission),
                    baseActivity.getString(R.string.permission_start_write_save))
        } else {
            loadShareCard(path)
        }
    }

    private fun loadShareCard(path: String) {
        // Loads the image asynchronously; the save happens only when the callback delivers a
        // non-null drawable.
        GlideImageLoader.loadDrawable(baseActivity, path, object : GlideImageLoader.DrawableCallback {
            override fun onDrawableReady(drawable: Drawable?) {
                if (drawable == null) return
                val bitmap = drawableToBitmap(drawable)
                saveBitmapToGallery(bitmap)
            }
        })
    }

    /**
     * Keeps contacts that use one of eight channel flags and returns them sorted by a tag derived
     * from consultType. Call it after setContactData, because the adapter gets this list only once
     * in onCreateView.
     */
    private fun buildFilterContacts(): List<YQContact> {
        filterContacts = ArrayList()
        if (contacts.isEmpty()) return filterContacts
        // Not bought and either debug or not from VIP keeps only pre-sales contacts
        // (isFrontBackAfter false); every other case keeps only after-sales ones.
        if (!isBought && (isDebug || !isFromVip)) {
            for (contact in contacts) {
                if (!contact.isFrontBackAfter
                        && (contact.isWeChatPublicNumber || contact.isTeacherWeChat || contact.isTeacherQQ
                                || contact.isQQGroup || contact.isOnLineService || contact.isWxSmallProgramGroup
                                || contact.isWeChatSmallProgram || contact.isWeChatSmallProgramQRCode)) {
                    filterContacts.add(contact)
                }
            }
        } else {
            for (contact in contacts) {
                if (contact.isFrontBackAfter
                        && (contact.isWeChatPublicNumber || contact.isTeacherWeChat || contact.isTeacherQQ
                                || contact.isQQGroup || contact.isOnLineService || contact.isWxSmallProgramGroup
                                || contact.isWeChatSmallProgram || contact.isWeChatSmallProgramQRCode)) {
                    filterContacts.add(contact)
                }
            }
        }
        // 按咨询类型设置排序标签
        for (contactItem in filterContacts) {
            // Any consultType missing from this mapping keeps whatever tag it already had and is
            // sorted by that value.
            when (contactItem.consultType) {
                5 -> contactItem.setTag(104)
                6 -> contactItem.setTag(103)
                4 -> contactItem.setTag(105)
                8 -> contactItem.setTag(108)
                1 -> contactItem.setTag(106)
                99, 3 -> contactItem.setTag(101)
                7 -> contactItem.setTag(102)
            }
        }
        // Ascending tag order, so types 3 and 99 (101) come first, then 7 (102), 6 (103), 5 (104),
        // 4 (105), 1 (106) and 8 (108). The sort is stable, so contacts with equal tags keep their
        // input order.
        filterContacts.sortWith { o1, o2 -> compareByTag(o1, o2) }
        return filterContacts
    }

    private fun compareByTag(o1: YQContact, o2: YQContact): Int {
        // Subtraction works as a comparator because every tag assigned above falls between 101 and
        // 108, so it cannot overflow.
        return o1.getTag() - o2.getTag()
    }

    private fun openConsultPage(contact: YQContact) {
        // Debug accounts go through a work-time check first; other accounts open the chat
        // directly. Both pass the after-sales or pre-sales label taken from isFrontBackAfter.
        if (baseActivity.isDebugAccount) {
            baseActivity.checkWorkTimeAndChat(
                    baseActivity,
                    contact.isFrontBackAfter,
                    courseId,
                    courseName,
                    if (contact.isFrontBackAfter) "订单与售后" else "售前",
                    "YQChooseConsultActivity")
        } else {
            baseActivity.startCustomerChatWithPermission(baseActivity,
                    if (contact.isFrontBackAfter) "订单与售后" else "售前")
        }
    }

    private fun copyContactAndPrompt(position: Int) {
        if (filterContacts.isEmpty()) return
        // The position must be a valid index into filterContacts; only an empty list is guarded.
        val contact = filterContacts[position]
        if (TextUtils.isEmpty(contact.contactValue)) {
            showToastResource(R.string.number_problem)
            return
        }
        // Signals the video activity before the dialog appears; each dialog's button callback
        // sends false to undo it.
        videoActivity.onAudioChanged(true)
        val clipboard = baseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", contact.contactValue)
        clipboard.setPrimaryClip(clip)
        // Public accounts get their own message; every other contact gets a message naming WeChat,
        // or QQ when isTeacherQQ is set.
        if (contact.isWeChatPublicNumber) {
            baseActivity.showAlertDialogCancelable(
                    0, baseActivity.getString(R.string.wechat_public_number_already_copy),
                    R.string.known,
                    0,
                    { _: DialogInterface?, _: Int ->
                        videoActivity.onAudioChanged(
                                false)
                    }, null, false)
        } else {
            var wechatOfQQString: String? = baseActivity.getString(R.string.wechat)
            if (contact.isTeacherQQ) {
                wechatOfQQString = baseActivity.getString(R.string.qq_large)
            }
            baseActivity.showAlertDialogCancelable(0,
                    baseActivity.getString(R.string.copy_wechat_or_qq, wechatOfQQString,
                            wechatOfQQString),
                    R.string.known,
                    0,
                    { _: DialogInterface?, _: Int ->
                        videoActivity.onAudioChanged(
                                false)
                    }, null, false)
        }
    }

    /**
     * The checks run in this order, and the first match wins: mini program, mini program group,
     * QQ, then teacher WeChat, online service and QR code.
     */
    private fun handleContactAction(contact: YQContact) {
        if (contact.isWeChatSmallProgram) {
            baseActivity.launchWechatMiniProgramCheck(baseActivity, contact.getContactValue(), contact.param)
        } else if (contact.isWxSmallProgramGroup) {
            // Uses the framework fragment manager, while the teacher WeChat branch below uses the
            // support one.
            val manager = baseActivity.fragmentManager
            val dialog = YQWechatDialog(baseActivity, contact.getWxKey(), contact.wxLink)
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(dialog, "wechat")
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss()
        } else if (contact.isQQGroup
                || (!TextUtils.isEmpty(contact.getQqKeyAndroid()) && !TextUtils.isEmpty(contact.getContactKey()))) {
            val QQKey = contact.getQqKeyAndroid()
            if (!TextUtils.isEmpty(QQKey)) {
                showQqConfirmDialog(contact, QQKey!!)
            }
        } else {
            if (contact.isTeacherWeChat) {
                val fragment = YQFreeWechatDialog("9")
                val transaction = baseActivity.supportFragmentManager.beginTransaction()
                val bundle = Bundle()
                bundle.putString("wxNumber", contact.contactValue)
                fragment.arguments = bundle
                transaction.add(fragment, "freeWechat")
                transaction.commitAllowingStateLoss()
            } else if (contact.isOnLineService) {
                // Assigns a customer-service agent before opening the chat page.
                videoActivity.assignChatCustomer()
                openConsultPage(contact)
            } else if (contact.isWeChatSmallProgramQRCode) {
                requestSaveCard(contact.getContactValue())
            }
        }
    }

    /**
     * 将二维码保存到相册
     */
    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        // The outcome is reported only through the listener callbacks below.
        ImageShareHelper.saveImage(baseActivity, bitmap, false, object : ShareListener {
            override fun onUriReceived(uri: Uri?) {
                baseActivity.showToast(R.string.already_save_in_gallery)
            }

            override fun onFinished() {
                baseActivity.showToast(R.string.sd_card_is_abnormal)
            }
        })
    }

    /**
     * Drawable转换成Bitmap
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        // The drawable must have a positive intrinsic size, because createBitmap rejects a width
        // or height of zero or less.
        val width = drawable.intrinsicWidth // 取drawable的长宽
        val height = drawable.intrinsicHeight
        // A drawable that is not fully opaque needs an alpha channel. For a 300x300 image
        // ARGB_8888 takes 360,000 bytes, while RGB_565 for an opaque one takes 180,000.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(width, height, config) // 建立对应bitmap
        val canvas = Canvas(bitmap) // 建立对应bitmap的画布
        // setBounds makes draw fill the whole bitmap at its intrinsic size.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas) // 把drawable内容画到画布中
        return bitmap
    }

    fun showQqConfirmDialog(data: YQContact, qqKey: String) {
        if (baseActivity == null) return
        YQConfirmDialog.newInstance().setListener(object : YQConfirmDialog.ConfirmListener {
            override fun onCancel(dialog: YQBaseDialogFragment) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: YQBaseDialogFragment) {
                val jsonArray = JSONArray()
                jsonArray.put(courseId)
                jsonArray.put(data.getContactValue())
                val intent = Intent()
                val qqUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                // The key is appended raw to an already URL-encoded prefix, so it is expected to
                // need no further encoding.
                intent.data = Uri.parse(qqUrl + qqKey)
                // startActivity throws when no installed app handles the scheme; the catch turns
                // that into a toast.
                try {
                    startActivity(intent)
                    jsonArray.put("1")
                } catch (e: Exception) {
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).show()
                    jsonArray.put("0")
                }
            }
        }).setTitle(getString(R.string.about_to_open_qq)).setContent(getString(R.string.third_party_privacy_policy)).setConfirmRes(R.string.ok).setMargin(30).setOutCancel(false).showDirect(baseActivity.supportFragmentManager)
    }

    /**
     * The appended entries go into the caller's own list. Calling this twice with the same list
     * adds the QQ and WeChat entries again, giving duplicates.
     */
    fun setContactData(data: ArrayList<YQContact>, progress: YQClassInCourseProgress?) {
        this.contacts = data
        if (progress != null && !TextUtils.isEmpty(progress.qqKeyAndroid)) {
            val contact = YQContact()
            contact.setQqKeyAndroid(progress.qqKeyAndroid)
            contact.setFrontBackAfter(true)
            // Type 3 gets sort tag 101, so this after-sales QQ entry is placed first.
            contact.setConsultType(3)
            this.contacts.add(contact)
        }
        if (progress != null && !TextUtils.isEmpty(progress.wxKey)) {
            val contact = YQContact()
            contact.setWxKey(progress.wxKey)
            contact.setWxLink(progress.wxLink)
            contact.setFrontBackAfter(true)
            // Type 99 shares tag 101 with type 3, so this entry follows the QQ entry added above.
            contact.setConsultType(99)
            this.contacts.add(contact)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a YQBaseVideoActivity.
        videoActivity = context as YQBaseVideoActivity
        baseActivity = videoActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments, every field keeps its default: false, 0 or null.
        if (bundle != null) {
            isBought = bundle.getBoolean(ARG_IS_BOUGHT)
            isFromVip = bundle.getBoolean(ARG_IS_FROM_VIP)
            lessonId = bundle.getInt(ARG_LESSON_ID)
            courseId = bundle.getInt(ARG_COURSE_ID)
            courseName = bundle.getString(ARG_COURSE_NAME)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        val typedValue = TypedValue()
        // Resolves the theme attribute into the drawable resource id that the divider decoration
        // uses.
        baseActivity.theme.resolveAttribute(R.attr.com_fra_course_divider_line_horizontal_shape, typedValue, true)
        val view = inflater.inflate(R.layout.fragment_video_consult, container, false)
        val recyclerView: YQBaseRecyclerView = view.findViewById(R.id.list)
        recyclerView.addItemDecoration(YQDividerItemDecoration(baseActivity, typedValue.resourceId))
        val layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.layoutManager = layoutManager
        val adapter = YQVideoConsultAdapterPlanB()
        // The list is built only here, so setContactData must run before the view is created for
        // its contacts to appear.
        adapter.setNewData(buildFilterContacts())
        // A whole-row tap runs the channel action; the position indexes the adapter's data, which
        // is filterContacts.
        adapter.setOnItemClickListener { adapters, views, position -> handleContactAction(adapter.getItem(position) as YQContact) }
        // This second callback from the adapter copies the contact value rather than running the
        // channel action.
        adapter.listener = object : YQVideoConsultAdapterPlanB.ItemClickListener {
            override fun onItemClick(position: Int) {
                copyContactAndPrompt(position)
            }
        }
        recyclerView.adapter = adapter
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        const val ARG_IS_BOUGHT = "IS_BOUGHT"
        const val ARG_IS_FROM_VIP = "IS_FROM_VIP"
        const val ARG_LESSON_ID = "LESSON_ID"
        const val ARG_COURSE_ID = "COURSE_ID"
        const val ARG_COURSE_NAME = "COURSE_NAME"

        @JvmStatic
        fun newInstance(message: YQVideoIntentMessage?): YQVideoConsultPlanBFragment {
            val fragment = YQVideoConsultPlanBFragment()
            val args = Bundle()
            // A null message gives false for both flags, 0 for both ids and a null course name.
            args.putBoolean(ARG_IS_BOUGHT, message?.isBought ?: false)
            args.putBoolean(ARG_IS_FROM_VIP, message?.isFromVip ?: false)
            args.putInt(ARG_LESSON_ID, message?.lesson?.id ?: 0)
            args.putInt(ARG_COURSE_ID, message?.room?.getCourseId() ?: 0)
            args.putString(ARG_COURSE_NAME, message?.courseName)
            fragment.arguments = args
            return fragment
        }
    }
}
