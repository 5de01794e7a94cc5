/*
 * Base fragment for community pages hosted in a Flutter engine. It implements WebBridge callbacks
 * that turn Flutter-side requests into native dialogs, ARouter navigations and repository lookups.
 * It also relays post changes back to Flutter over the subclass's MethodChannel. Post changes
 * travel as HashMaps tagged under POST_TYPE_KEY: outgoing ones go through EventPoster, and
 * initData subscribes to RxBus HashMap events and forwards each tag to a channel method, until
 * releaseResources removes that subscription. Visitors are redirected by
 * interceptFunctionWithNavigate before blocking, reporting, collecting, commenting or posting.
 */
package com.zalravia.flutterBinding.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQCommunityBlockUserDialog
import com.zalravia.base.dialog.YQCommunityMoreDialog
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog
import com.zalravia.base.dialog.YQImgViewPageDialog
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import app.core2.error.ApiError
import app.event.EventPoster
import app.event.RxBus
import app.event.RxSubscriptions
import app.belvabex.thumbnail.GlobalState
import app.user.AppConfig
import app.user.UserSession
import app.util.AppStateUtils
import app.util.MissionSession
import f.d0.n.webview.WebBridge
import f.d0.n.webview.WebStateListener
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.disposables.Disposable

/**
 * 描述：提供给flutter使用的父Fragment
 **/
abstract class YQBaseCommunityFragment(private val engineId: Int, private val containerId: Int):YQBaseFlutterFragment(engineId, containerId), WebBridge {

    /**
     * Channel used to push updates to Flutter. When it is null, channel calls here are skipped,
     * but updatePostStatus still posts its EventPoster event.
     */
    abstract fun getMethodChannel(): MethodChannel?
    abstract fun getPostType(): Int


    /** 无需评论协议或已同意评论协议时可跳过协议弹窗 */
    private fun canSkipProtocol(): Boolean {
        val isAgreeDisCuss: Boolean = AppStateUtils.getInstance().isAgreeDisCuss
        // The config check comes first, so when the protocol is not required the stored agreement
        // flag is ignored. Otherwise only a prior agreement, stored by
        // ProtocolAgreeListener.onClickAgree, skips the dialog.
        if (!AppConfig.getInstance().isFollowCommentProtocol()) {
            return true
        }
        if (isAgreeDisCuss) {
            return true
        }
        return false
    }

    override fun setOrientation(questionLiuId: Int) {
        // Loading is shown before the async lookup, and both callbacks hide it, so every result
        // path ends the loading state.
        baseActivity.showLoading()
        // The repository takes a JSONArray of ids, so the single id is wrapped; for example, 42
        // becomes [42].
        val ids = JSONArray()
        ids.put(questionLiuId)
        Injection.provideMapLevelRepository()
            .getQuestionByIds(ids, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
                override fun onQuestionByIdsLoaded(questions: ArrayList<YQQuestion>) {
                    baseActivity.hideLoading()
                    if (!questions.isEmpty()) {
                        // Only the first returned question is checked. Status 1 gets the same
                        // deleted toast as an empty result.
                        if (questions[0].status == 1) {
                            baseActivity.showToastText("题目已被删除")
                        } else {
                            // The questions are stored in MissionSession before navigating. The
                            // route extras carry no question id, only the forward tag, source type
                            // 30 and the title.
                            MissionSession.getInstance().setQuestions(questions)
                            ARouter
                                .getInstance()
                                .build("/error/explain_detail")
                                .withString("INTENT_FORWARD_TAG", "YQCommunityPostsDetailFragment")
                                .withInt("FROM_TYPE", 30)
                                .withString("LEVEL_NAME", "题目详情")
                                .navigation()
                        }
                    } else {
                        baseActivity.showToastText("题目已被删除")

                    }
                }

                override fun onDataNotAvailable(error: ApiError) {
                    baseActivity.hideLoading()
                    // Errors go to the activity's shared handler instead of a local toast.
                    baseActivity.handleApiError(baseActivity.getCurrentActivity(), error)
                }
            })
    }

    override fun showItems(urlList: ArrayList<String>, position: Int) {
        // Opens an image pager over the URLs, starting at position, with a 0.9 dim behind it.
        YQImgViewPageDialog.newInstance().setImgList(urlList).setCurrentPage(position).setDimAmount(0.9f)
            .showDirect(baseActivity.supportFragmentManager)
    }

    /** 弹出更多界面（删除、收藏等） */
    override fun setLayout(isCommunity: Boolean, type: Int, id: Int, isCollect: Boolean, uid: Int) {
        // type 10 marks the post public, isCommunity is passed as the owner flag and uid is the
        // user offered for blocking. The post id is captured by every callback below.
        YQCommunityMoreDialog().setOwner(isCommunity).setPublic(type == 10).setCollected(isCollect)
            .setBlockUserId(uid)
            .setMoreCallBack(object : YQCommunityMoreDialog.MoreCallback {
                override fun onBlock(uid: Int) {
                    // The same visitor check guards onBlock, onReport and onCollectChanged: the
                    // visitor is redirected and the action is dropped.
                    if ((context as YQBaseActivity).isVisitor) {
                        (context as YQBaseActivity).interceptFunctionWithNavigate(context as Activity, 1002)
                        return
                    }
                    showBlockUserDialog(uid)
                }

                override fun onReport() {
                    if ((context as YQBaseActivity).isVisitor) {
                        (context as YQBaseActivity).interceptFunctionWithNavigate(context as Activity, 1002)
                        return
                    }
                    // Request code 101 is matched in onActivityResult, which shows the thank-you
                    // toast only on RESULT_OK.
                    ARouter.getInstance().build("/report/result")
                        .withInt("INTENT_COMMENT_ID", id)
                        .withString("FROM_TYPE", "INTENT_FROM_COMMUNITY")
                        .withString("INTENT_FROM_SCENE", "community")
                        .withInt("INTENT_COMMENT_SOURCE", 0)
                        .navigation(context as Activity, 101)
                }

                override fun onHideChanged(isHide: Boolean) {
                    // Hiding sends delete_type 10 and unhiding sends 0, both with send_request
                    // true.
                    updatePostStatus(id, deleteType = if (isHide) 10 else 0, send = true)
                }

                override fun onCollectChanged(isCollect: Boolean) {
                    if ((context as YQBaseActivity).isVisitor) {
                        (context as YQBaseActivity).interceptFunctionWithNavigate(context as Activity, 1002)
                        return
                    }
                    // favorite 1 or 0 becomes true or false inside updatePostStatus.
                    updatePostStatus(id, favorite = if (isCollect) 1 else 0, send = true)
                }

                override fun delete() {
                    // Deletion needs confirmation. DeleteCoverListener.onClickDisagree, not this
                    // method, sends delete_type 2.
                    val diamondDialog = YQCoverDialog()
                    val bundle = Bundle()
                    bundle.putString("FROM_TYPE", "INTENT_FROM_COMMUNITY")
                    diamondDialog.arguments = bundle
                    diamondDialog.showDirect(baseActivity.supportFragmentManager)
                    // The callback is assigned after showDirect. It keeps the fragment and the
                    // post id for the confirm path.
                    diamondDialog.callBack = DeleteCoverListener(this@YQBaseCommunityFragment, id)
                }

                override fun showToast(stringResId: Int) {
                    showToastResource(stringResId)
                }
            }).setDimAmount(0.6f).setShowBottom(true).showDirect(baseActivity.supportFragmentManager)
    }

    override fun setVisibility(id: Int, isReply: Boolean) {
        // Opens the community detail page for the post, with isReply passed as the click-comment
        // flag.
        ARouter.getInstance().build("/flutter/base_community")
            .withString("TYPE", "INTENT_COMMUNITY_DETAIL")
            .withInt("INTENT_POSTS_ID", id)
            .withBoolean("INTENT_POSTS_CLICK_COMMENT", isReply).navigation()
    }

    override fun attachBridge(listener: WebStateListener) {
        if ((context as YQBaseActivity).isVisitor) {
            (context as YQBaseActivity).interceptFunctionWithNavigate(context as Activity, 1002)
            return
        }
        // When no protocol is required or it was already agreed, the listener opens at once and no
        // dialog is added.
        if (canSkipProtocol()) {
            listener.onOpen()
            return
        }
        val dialog = YQFollowCommentProtocolDialog()
        // The dialog is not cancelable, so it ends only through agree or disagree, which call
        // onOpen or onClose on the listener.
        dialog.isCancelable = false
        val ft = fragmentManager?.beginTransaction()
        ft?.add(dialog, "protocolDialog")
        // commitAllowingStateLoss lets the dialog be added even after the fragment's state is
        // saved.
        ft?.commitAllowingStateLoss()
        dialog.activity = baseActivity
        dialog.followCallBack = ProtocolAgreeListener(listener)
    }

    override fun sendPayload(payload: Any?) {
        if (payload is Map<*, *>) {
            // Precondition: payload["user"] holds a JSON object string; payloads that are not maps
            // are ignored.
            val user: String = payload["user"] as String
            val jsonObject = JSONObject(user)
            // An object without user_id is filled from the current session and privilege data, so
            // it opens the signed-in user's own home page.
            if (!jsonObject.has("user_id")) {
                jsonObject.put("user_id", UserSession.getInstance().dataCenterId)
                jsonObject.put("name", UserSession.getInstance().username)
                jsonObject.put("photo", UserSession.getInstance().photoUrl)
                jsonObject.put("is_vip", if (YQUserPrivilege.getInstance().model.isVipValid()) 1 else 0)
                jsonObject.put(
                    "user_identity",
                    UserSession.getInstance().userObject.optJSONArray("user_identity")
                )
                jsonObject.put("show_well_informed", 1)
            }
            // putOpt sets show_well_informed to 1 for every payload, including ones that already
            // had a user_id.
            jsonObject.putOpt("show_well_informed", 1)
            val jsonString = jsonObject.toString()
            ARouter
                .getInstance()
                .build("/flutter/base_community")
                .withString("TYPE", "INTENT_COMMUNITY_HOME_PAGE")
                .withString("INTENT_POSTS_USER_DATA", jsonString)
                .navigation()
        }
    }

    override fun invokeScript(fromType: String, intentMap: HashMap<*, *>?) {
        if ((context as YQBaseActivity).isVisitor) {
            (context as YQBaseActivity).interceptFunctionWithNavigate(context as Activity, 1002)
            return
        }

        // For a topic detail source with a map, the post page gets the topic name wrapped in
        // hashes, so topic_name "abc" gives "#abc#". The whole map is also passed as a
        // serializable extra.
        if (fromType == "INTENT_TOPIC_DETAIL" && intentMap != null) {
            ARouter
                .getInstance()
                .build("/flutter/base_community")
                .withString("FROM_TYPE", fromType)
                .withString("INTENT_SHARE_TXT", "#" + (intentMap["topic_name"] as String) + "#")
                .withSerializable("INTENT_SHARE_TOPIC_TXT", intentMap)
                .withString("TYPE", "INTENT_COMMUNITY_POST")
                .navigation()
        } else {
            // Any other source, or a null map, opens the post page with only FROM_TYPE.
            ARouter
                .getInstance()
                .build("/flutter/base_community")
                .withString("FROM_TYPE", fromType)
                .withString("TYPE", "INTENT_COMMUNITY_POST").navigation()
        }
    }

    override fun updateState(map: Map<*, *>) {
        // The caller's map is changed in place: it is tagged TYPE_COMMENT_STATUS, which initData's
        // handler treats as a status update for Flutter.
        map as HashMap<Any, Any>
        map[POST_TYPE_KEY] = TYPE_COMMENT_STATUS
        EventPoster.getInstance().postReciteMap(map)
    }

    override fun reportState(map: Map<*, *>) {
        map as HashMap<Any, Any>
        // Same in-place tagging as updateState, but with TYPE_POST_STATUS.
        map[POST_TYPE_KEY] = TYPE_POST_STATUS
        EventPoster.getInstance().postReciteMap(map)
    }

    /** 删除确认回调 */
    class DeleteCoverListener(private var fragment: YQBaseCommunityFragment?, private var id: Int) :
        YQCoverDialog.CoverCallback {
        override fun onRefresh() {

        }

        override fun onClickDisagree() {
            // The cover dialog's disagree callback is the confirm path here and sends delete_type
            // 2 for the stored id. The call is skipped when fragment is null.
            fragment?.updatePostStatus(id, deleteType = 2, send = true)
        }
    }

    /** 评论协议弹窗回调 */
    class ProtocolAgreeListener(var callback: WebStateListener) :
        YQFollowCommentProtocolDialog.FollowProtocolCallback {
        override fun onShow() {

        }

        override fun onClickAgree() {
            // The agreement is stored before opening, so later canSkipProtocol calls return true
            // and the dialog is not shown again.
            AppStateUtils.getInstance().isAgreeDisCuss = true
            callback.onOpen()
        }

        override fun onClickDisagree() {
            // Disagreeing closes the listener without storing anything, so the dialog appears
            // again on the next attempt.
            callback.onClose()
        }
    }


    /**
     * Holds the RxBus subscription from initData so that releaseResources can remove it.
     */
    private var disposable: Disposable? = null

    override fun initData() {
        // Every HashMap on the bus reaches this lambda, and the value under POST_TYPE_KEY must be
        // an Int. Tags without a branch are ignored.
        disposable = RxBus.getInstance().toObservable(HashMap::class.java).subscribe { map ->
            map as HashMap<Any, Any>
            when (map[POST_TYPE_KEY] as Int) {
                // This branch only sets the flag; onResume shows the first-post dialog when it
                // finds the flag set.
                TYPE_FIRST_POST_FLAG -> { GlobalState.loaded = true }
                // 新帖子插入到列表首位
                TYPE_ADD_FIRST_POST -> {
                    getMethodChannel()?.invokeMethod("add_post_to_first", map)
                }
                // 帖子状态变化同步给 Flutter
                TYPE_POST_STATUS, TYPE_COMMENT_STATUS,
                TYPE_DELETE, TYPE_LIKE, TYPE_FAVORITE -> {
                    // send_request is set to false before forwarding, unlike the true value the
                    // more-dialog actions send.
                    map["send_request"] = false
                    sendPostStatus(map)
                }
                // 评论总数
                TYPE_COMMENT_COUNT -> updateCommentCount(map)
                // 屏蔽了某个人
                TYPE_SHIELD_USER -> {
                    // This return leaves only the lambda and ends handling of this one event.
                    if (getMethodChannel() == null) return@subscribe
                    getMethodChannel()?.invokeMethod("shield_user", map["data_center_id"])
                }
                // 重新加载打卡数据
                TYPE_RELOAD_CLOCK -> {
                    if (getMethodChannel() == null) return@subscribe
                    getMethodChannel()?.invokeMethod("reload_clock_statistics", null)
                }
            }
        }
        // The subscription is also registered with RxSubscriptions, and releaseResources removes
        // it from there.
        RxSubscriptions.addSubscription(disposable)
    }

    fun showBlockUserDialog(dataCenterId: Int) {
        YQCommunityBlockUserDialog().setActivity(baseActivity).setUserId(dataCenterId)
            .setCallBack(object : YQCommunityBlockUserDialog.BlockCallback {
                override fun onBlocked() {
                    // The shield event is posted only for post types 1, 2, 4, 5, 7 and 18. On
                    // other pages a block posts no event.
                    when (getPostType()) {
                        1, 2, 4, 5, 7, 18 -> {
                            val map = HashMap<Any, Any>()
                            map["data_center_id"] = dataCenterId
                            map[POST_TYPE_KEY] = TYPE_SHIELD_USER
                            // Uses postExerciseMap rather than postReciteMap, with the
                            // TYPE_SHIELD_USER tag that initData forwards as shield_user.
                            EventPoster.getInstance().postExerciseMap(map)
                        }
                    }
                }
            }).setDimAmount(0.6f).setShowBottom(true).showDirect(baseActivity.supportFragmentManager)
    }

    fun updateCommentCount(map: HashMap<Any, Any>) {
        if (getMethodChannel() == null) return
        getMethodChannel()?.invokeMethod("update_post_comment_count", map)
    }

    /**
     * 更新帖子状态并同步给 Flutter
     * deleteType/favorite/like 为 -1 时不更新该项；favorite/like: 0/1 代表 false/true
     */
    fun updatePostStatus(id: Int, send: Boolean = false, deleteType: Int = -1, favorite: Int = -1, like: Int = -1) {
        // For example, updatePostStatus(5, send = true, favorite = 1) builds {id=5, favorite=true,
        // send_request=true}. Fields left at -1 are absent.
        val map = HashMap<Any, Any>()
        map["id"] = id
        if (deleteType != -1) map["delete_type"] = deleteType
        if (favorite != -1) map["favorite"] = favorite == 1
        if (like != -1) map["like"] = like == 1
        map["send_request"] = send
        if (getMethodChannel() != null) {
            getMethodChannel()?.invokeMethod("update_post_status", map)
        }

        // For post types 3, 4 and 7, the same map, now tagged TYPE_DELETE, is also posted,
        // whatever field changed.
        when (getPostType()) {
            3, 4, 7 -> {
                map[POST_TYPE_KEY] = TYPE_DELETE
                EventPoster.getInstance().postReciteMap(map)
            }
        }
    }

    fun sendPostStatus(map: HashMap<Any, Any>) {
        // Forwards a bus map unchanged to update_post_status, and does nothing without a channel.
        if (getMethodChannel() == null) return
        getMethodChannel()?.invokeMethod("update_post_status", map)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showToastResource(R.string.thank_you_for_your_report)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag comes from a TYPE_FIRST_POST_FLAG event. It is cleared after the dialog is
        // shown, so each flag produces one dialog.
        if (GlobalState.loaded) {
            val diamondDialog = YQCoverDialog()
            val bundle = Bundle()
            bundle.putString("FROM_TYPE", "INTENT_POST_FIRST_POST")
            diamondDialog.arguments = bundle
            diamondDialog.showDirect(baseActivity.supportFragmentManager)
            diamondDialog.callBack = object : YQCoverDialog.CoverCallback {
                override fun onClickDisagree() {
                    // The disagree button opens the diamond page with request code 94.
                    ARouter.getInstance().build("/diamond/make_diamond")
                        .withString("INTENT_FORWARD_TAG", "YQCommunityFragment")
                        .navigation(baseActivity, 94)
                }

                override fun onRefresh() {

                }
            }
            GlobalState.loaded = false
        }
    }

    override fun releaseResources() {
        // Removes the subscription created in initData.
        RxSubscriptions.removeSubscription(disposable)
    }

    companion object {
        /**
         * Values stored under POST_TYPE_KEY in bus maps; initData switches on them.
         */
        const val TYPE_ADD_FIRST_POST = 1
        const val TYPE_POST_STATUS = 2
        const val TYPE_COMMENT_COUNT = 3
        const val TYPE_FAVORITE = 4
        const val TYPE_LIKE = 5
        const val TYPE_DELETE = 6
        const val TYPE_FIRST_POST_FLAG = 7
        const val TYPE_RESERVED = 8
        const val TYPE_COMMENT_STATUS = 9
        const val TYPE_SHIELD_USER = 10
        const val TYPE_RELOAD_CLOCK = 11
        const val POST_TYPE_KEY = "RXBUS_POST_TYPE"
    }

    /** Parameters the Flutter page's operation logs are merged into. */
    override val params: HashMap<String, String> = HashMap()

    /** Closing the Flutter page closes the host activity. */
    override fun release() {
        baseActivity.finish()
    }
}
