/*
 * Profile screen that shows the session user's nickname, photo and encoded ID, copies the ID to
 * the clipboard, and opens other screens to change the photo or nickname. init must call
 * initTextColor before refreshUserInfo, because textColor is a notNull delegate that
 * updateNickname reads. Results from those screens return through onActivityResult under request
 * codes 102 and 14; each branch re-reads the session and sets RESULT_OK for this activity's
 * caller. A changed nickname is saved through updateNickname, then saveExtendInfo and the user
 * repository.
 */
package com.zalravia.mine.moduleuser

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.user.UserSession
import app.util.ImageUtils
import app.util.NetworkHelper
import app.core2.error.ApiError
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import kotlin.properties.Delegates

@Route(path = "/mine/user_info_test")
open class YQTestUserInfoActivity : YQBaseActivity() {

    val views: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Reading it before initTextColor assigns it throws IllegalStateException.
     */
    var textColor: Int by Delegates.notNull()

    companion object {
        const val NICKNAME_TYPE = 11
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        setTrackParam("page_id", 19500)
        setContentView(R.layout.activity_test_user_info)
        initToolbar()
        showHomeAsUp()
        showTitleDivider()
        initTextColor()
        refreshUserInfo()
    }


    private fun saveExtendInfo(extendOption: String, extendAnswer: String) {
        resetState()
        Injection.provideUserRepository().userSaveExtend(extendOption, extendAnswer, object : YQResponseCallback {
            override fun onSuccess() {
                hideLoading()
                // The task flag is set only once. If it is not yet finished and the profile now
                // counts as complete, it is set to 1 and mission_finish goes to setPageIndex;
                // otherwise the plain change-success message does.
                if (!UserSession.getInstance().isUserInfoFinished && UserSession.getInstance().isProfileComplete) {
                    //积分任务完成
                    UserSession.getInstance().setUserinfoFinished(1)
                    setPageIndex(R.string.mission_finish)
                } else {
                    setPageIndex(R.string.user_info_change_success)
                }
            }

            override fun onFailure(error: ApiError) {
                // The error goes to initPlugin together with this activity.
                initPlugin(this@YQTestUserInfoActivity, error)
            }
        })
    }

    private fun refreshUserInfo() {
        val photo = TypedValue()
        // The theme attribute yields a resource id, which is passed with the photo URL to
        // ImageUtils.loadUrl.
        theme.resolveAttribute(R.attr.course_ic_evaluate_head, photo, true)

        //#1.昵称
        val nickname = UserSession.getInstance().username
        updateNickname(NICKNAME_TYPE, nickname)

        //#2.头像
        val photoUrl = UserSession.getInstance().photoUrl
        ImageUtils.loadUrl(findViewCached(R.id.iv_photo) as ImageView?, photo.resourceId, photoUrl)

        //#3 ID
        val encodeId = UserSession.getInstance().getEncodeId()
        (findViewCached(R.id.tvEncodeId) as TextView).text = encodeId

    }

    fun onClick(v: View) {
        // Rapid repeat clicks and clicks made while offline are dropped before any action.
        if (checkFastClick()) {
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast()
            return
        }
        when (v.id) {
            com.zalravia.R.id.my_photo -> {
                // Request code 102 matches the onActivityResult branch that refreshes every field
                // on the page.
                ARouter.getInstance().build("/header/header_image")
                        .withString("INTENT_IMAGE_URL", UserSession.getInstance().photoUrl)
                        .navigation(this, 102)
            }
            R.id.layout_nickname -> {
                // Request code 14 matches the onActivityResult branch that re-reads the nickname
                // on RESULT_OK.
                navigateToSimpleInput(25, R.string.nickname, 14)
            }
            R.id.tv_copy -> {
                val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val cData = ClipData.newPlainText("我的ID", UserSession.getInstance().encodeId)
                manager.primaryClip = cData
                setPageIndex(R.string.copied_to_clipboard)
            }
        }
    }

    /**
     * Returns early on a null or empty name. For NICKNAME_TYPE it shows the name in textColor, and
     * it calls saveExtendInfo only when the name differs from the session's username. Any
     * exception is printed and swallowed.
     */
    private fun updateNickname(type: Int, nickname: String?) {
        if (TextUtils.isEmpty(nickname)) {
            return
        }
        try {
            var changeNickName = false
            if (type == NICKNAME_TYPE) {
                if (nickname != UserSession.getInstance().username) {
                    changeNickName = true
                }
                (findViewCached(R.id.nickname) as TextView).setTextColor(textColor)
                (findViewCached(R.id.nickname) as TextView).text = nickname
            }
            if (changeNickName) {
                saveExtendInfo("", nickname!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun navigateToSimpleInput(changeType: Int, titleName: Int, requestCode: Int) {
        ARouter.getInstance().build("/mine/simple_input")
                .withInt("INTENT_CHANGE_TYPE", changeType)
                .withInt("TITLE_NAME", titleName)
                .navigation(this, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a RESULT_OK from the input screen updates the nickname view.
            14 -> if (resultCode == Activity.RESULT_OK) {
                val nickname = UserSession.getInstance().username
                updateNickname(NICKNAME_TYPE, nickname)
                setResult(Activity.RESULT_OK)
            }
            // The photo result refreshes all fields whatever the result code.
            102 -> {
                refreshUserInfo()
                setResult(Activity.RESULT_OK)
            }
        }
    }

    fun initTextColor() {
        val typeValue = TypedValue()
        // The attribute resolves per theme to a color resource id, which is then turned into a
        // color int.
        theme.resolveAttribute(R.attr.color_222222_e0e0e0, typeValue, true)
        textColor = ContextCompat.getColor(this, typeValue.resourceId)
    }


    fun clearViews() {
        views.clear()
    }

    // Looks a view up once and keeps it for later calls.
    fun findViewCached(id: Int): View? {
        // Only found views are cached, so a missing id triggers findViewById again on each call.
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }
}
