/*
 * Bridges a Flutter post-detail screen to native Android UI over one MethodChannel. Calls from
 * Dart arrive in handleMethodCall, which opens native comment, more-actions, share, block and
 * protocol dialogs, posts map events through EventPoster, or returns post info. Most calls then
 * also go to the shared handleFlutterCall. Native-to-Dart traffic uses the same channel, as
 * add_comment_action and delete_comment. postsId and showComment should be set before Dart asks
 * for post info, and the handler is attached only between onChannelReady and onEngineDestroy.
 */
package app.community.flutter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.core.HostView
import app.event.EventPoster
import app.user.AppConfig
import app.util.AppStateUtils
import app.flutter.channel.FlutterChannelBridge
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQCommunityBlockUserDialog
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog
import com.zalravia.base.view.discussview.YQCommentDialog
import com.zalravia.base.view.discussview.YQCommentsMoreDialog
import com.zalravia.base.view.discussview.YQCommentsShareDialog
import com.zalravia.logicprocessor.model.common.UserBean
import com.zalravia.logicprocessor.model.common.YQCommentShareBean
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray

class CommunityPostChannel(
    activity: HostView,
    override val delegate: ResultDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, delegate, entryPoint) {

    /**
     * Post id sent to Dart by yq_get_posts_info and put into every add_comment_action; it is also
     * the id in the comment-count and delete events. It stays 0 until the host assigns it.
     */
    var postsId = 0
    /**
     * Returned to Dart as show_comment; nothing in this class changes it.
     */
    var showComment = false

    /**
     * Latest comment input dialog. Each showCommentDialog call replaces it, and it is dismissed
     * when Dart reports add_comment_finished.
     */
    var commentDialog: YQCommentDialog? = null

    /**
     * Built at construction from the engine's messenger, but it only receives calls once
     * onChannelReady attaches the handler.
     */
    val channel: MethodChannel =
        MethodChannel(engine.dartExecutor.binaryMessenger, channelName)

    /**
     * True when the user has already agreed to discuss, or when the follow-comment protocol is not
     * required; otherwise sending a comment opens the protocol dialog instead.
     */
    private fun canAddComment(): Boolean = AppStateUtils.getInstance().isAgreeDisCuss || !AppConfig.getInstance().isFollowCommentProtocol()

    /**
     * Dispatches by method name, and after the when block each call is also passed to
     * handleFlutterCall. The exceptions are branches that return early: a visitor on
     * show_input_comment_view, and null arguments on show_comment_report_alert.
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            ADD_COMMENT_FINISHED_METHOD -> {
                activity.hideLoading()
                commentDialog?.dismiss()
                activity.setTitle2("发布成功")
            }

            SHOW_INPUT_COMMENT_VIEW_METHOD -> {
                // Visitors are sent through interceptFunctionWithNavigate with code 1002 instead
                // of getting the input dialog.
                if ((activity.getCurrentActivity() as YQBaseActivity).isVisitor) {
                    (activity.getCurrentActivity() as YQBaseActivity).interceptFunctionWithNavigate(
                        activity.getCurrentActivity(),
                        1002
                    )
                    return
                } else {
                    // Null arguments mean a top-level comment. Otherwise the map carries
                    // user.name, comment_id and comment_root_id, and the dialog opens as a reply.
                    val args = call.arguments as HashMap<String, Any?>?
                    if (args == null) {
                        showCommentDialog(false, "", -1, -1)
                    } else {
                        val user = args["user"] as HashMap<String, Any>
                        val userName = user["name"] as String
                        val commentId = args["comment_id"] as Int
                        // Example: comment_id 42 with comment_root_id 0 gives a root of 42, while
                        // comment_root_id 7 keeps a root of 7.
                        val rootCommentId = args["comment_root_id"] as Int
                      // rootCommentId为0的时候,就取commentId
                      showCommentDialog(
                          true,
                          userName,
                          commentId,
                          if (rootCommentId == 0) commentId else rootCommentId
                      )
                    }
                }
            }

            ADD_POSTS_TOPIC_METHOD -> {
                // The raw Dart arguments are handed to the delegate unchanged.
                this.delegate.acceptResult(call.arguments)
            }

            YQ_GET_POSTS_INFO_METHOD -> {
                val args = HashMap<String, Any>()
                // Reply map read by Dart; show_well_informed is always 1 here.
                args["posts_id"] = postsId
                args["show_comment"] = showComment
                args["show_well_informed"] = 1
                result.success(args)
            }

            LIKE_POSTS_METHOD -> {
                // The map Dart sent is itself tagged and forwarded, so the event carries exactly
                // Dart's fields plus the type.
                val args = call.arguments as HashMap<Any, Any>
                args["RXBUS_POST_TYPE"] = 2
                EventPoster.getInstance().postChallengeMap(args)
            }

            SHOW_COMMENT_REPORT_ALERT_METHOD -> {
                // Null arguments end the call here, without opening the dialog or reaching
                // handleFlutterCall.
                val args = call.arguments as HashMap<*, *>? ?: return
                showCommentMoreDialog(args)
            }

            COMMENT_COUNT_METHOD -> {
                val commentCount = call.arguments as Int
                val args = HashMap<Any, Any>()
                args["RXBUS_POST_TYPE"] = 3
                // The event pairs this screen's postsId with the new count, which Dart sends as a
                // bare Int.
                args["id"] = postsId
                args["comment_count"] = commentCount
                EventPoster.getInstance().postMockMap(args)
            }

            DELETE_COMMUNITY_SUCCESS_METHOD -> {
                val args = HashMap<Any, Any>()
                args["RXBUS_POST_TYPE"] = 4
                args["id"] = postsId
                EventPoster.getInstance().postMockMap(args)

                // The delegate is released only after the deletion event has been posted.
                delegate.release()
            }
        }
        handleFlutterCall(call, result, delegate)
    }


    /**
     * Builds the more-actions sheet for one comment. user.user_id and comment_id are cast up
     * front, so a map missing them throws before any dialog appears. The share and copy fields are
     * read only when those actions are chosen.
     */
    private fun showCommentMoreDialog(args: HashMap<*, *>) {
        val user = args["user"] as HashMap<String, Any>
        val userId = user["user_id"] as Int
        val commentId = args["comment_id"] as Int
        val dialog = YQCommentsMoreDialog()
      dialog.showSaveToNotes = false
      dialog.showShareTo = true
      dialog.showCopy = true
      dialog.showDelete = true
      dialog
        .setCommentUserId(userId)
        .setCallBack(
            object : YQCommentsMoreDialog.MoreDialogCallback {

              override fun onSaveToNotes() {}

              override fun delete() {
                // Returns the same map Dart supplied, under delete_comment.
                channel.invokeMethod("delete_comment", args)
              }

              override fun onReport() {
                // Visitors are intercepted with code 1002 before any report screen opens.
                if ((activity.getCurrentActivity() as YQBaseActivity).isVisitor) {
                  (activity.getCurrentActivity() as YQBaseActivity).interceptFunctionWithNavigate(
                      activity.getCurrentActivity(),
                      1002
                  )
                  return
                }
                // Opens the report route for this comment, with request code 101, on the current
                // activity.
                ARouter.getInstance().build("/report/result")
                    .withInt("INTENT_COMMENT_ID", commentId)
                    .withString("FROM_TYPE", "INTENT_FROM_COMMUNITY")
                    .withString("INTENT_FROM_SCENE", "community_detail")
                    // 评论是0
                    .withInt("INTENT_COMMENT_SOURCE", 0)
                    .navigation(activity.getCurrentActivity(), 101)
              }

              override fun onShare() {
                // Sharing needs the current activity to be a ShareBaseActivity, while the other
                // actions cast it to YQBaseActivity.
                val shareBean = YQCommentShareBean()
                shareBean.comment = args["comment"] as String
                // Dart sends is_like as a Boolean, and the share bean stores it as 1 or 0.
                shareBean.isLike = if (args["is_like"] as Boolean) 1 else 0
                shareBean.likeCount = args["like_count"] as Int
                shareBean.replyCount = args["reply_count"] as Int

                val userBean = UserBean()
                userBean.name = user["name"] as String
                userBean.photo = user["photo"] as String
                shareBean.user = userBean
                (activity.getCurrentActivity() as ShareBaseActivity).showCommentsShareDialog(
                    "帖子评论",
                    shareBean,
                    object : YQCommentsShareDialog.ShareStateListener {
                      // The share result is ignored.
                      override fun onShareResult(success: Boolean, message: String?, first: Int, second: Int) {}
                    },
                    null
                )
              }

              override fun onBlock(blockId: Int) {
                YQCommunityBlockUserDialog()
                    .setActivity((activity.getCurrentActivity() as YQBaseActivity))
                    .setUserId(blockId)
                    .setCallBack(object : YQCommunityBlockUserDialog.BlockCallback {
                      // Runs only after the user confirms the block. The event carries the blocked
                      // user's id under data_center_id.
                      override fun onBlocked() {
                        // 屏蔽用户
                        val postMap = HashMap<Any, Any>()
                        // 屏蔽了这个用户
                        postMap["data_center_id"] = blockId
                        postMap["RXBUS_POST_TYPE"] = 10
                        EventPoster.getInstance().postExerciseMap(postMap)
                      }
                    })
                    .setDimAmount(0.6f)
                    .setShowBottom(true)
                    .showDirect(activity.requestOrientationUpdate())
              }

              override fun onCopy() {
                val comment = args["comment"] as String
                val clipBoard =
                    activity.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The comment text becomes a plain-text clip labelled KEY_COPY, replacing the
                // current primary clip.
                val clipData = ClipData.newPlainText("KEY_COPY", comment)
                clipBoard.setPrimaryClip(clipData)
                activity.setPageIndex(R.string.already_copy)
              }
            }
        )
        .setDimAmount(0.6f)
        .setShowBottom(true)
        .showDirect((activity.getCurrentActivity() as YQBaseActivity).supportFragmentManager)
    }

    /**
     * Attaches the Dart call handler; until this runs, calls from Dart on this channel are not
     * handled here.
     */
    override fun onChannelReady() {
        channel.setMethodCallHandler { call, result ->
            handleMethodCall(call, result)
        }
    }

    /**
     * Opens a fresh comment input dialog and stores it in commentDialog. isReplay decides whether
     * the outgoing add_comment_action carries comment_id and comment_root_id.
     */
    fun showCommentDialog(isReplay: Boolean, replayName: String, commentId: Int, rootCommentId: Int) {
        commentDialog = YQCommentDialog.newInstance()
        commentDialog?.let { it ->
            it.setSendListener(object : YQCommentDialog.CommentSendListener {
                override fun sendCommentPlain(
                    mockId: Int,
                    questionId: Int,
                    comment: String,
                    solutionId:Int,
                    isBetweenQuestion: Boolean,
                    deviceStatus: Int
                ) {
                    // When the check fails, the comment is not sent. Agreeing in the protocol
                    // dialog only sets the flag, so the user has to send again.
                    if (canAddComment()) {
                        activity.resetState()
                        val args = HashMap<String, Any>()
                        args["posts_id"] = postsId
                        args["comment"] = comment
                        if (isReplay) {
                            // The reply ids come from the mockId and questionId the dialog passes
                            // back, not from the commentId and rootCommentId arguments of
                            // showCommentDialog.
                            args["comment_id"] = mockId
                            args["comment_root_id"] = questionId
                        }
                        channel.invokeMethod("add_comment_action", args)
                    } else {
                        showFollowCommentProtocol()
                    }
                }

                // Follows the same path as sendCommentPlain: the protocol check, then resetState,
                // then add_comment_action.
                override fun sendCommentWithPhotos(
                    mockId: Int,
                    questionId: Int,
                    comment: String,
                    solutionId:Int,
                        imageIds: JSONArray,
                    deviceStatus: Int
                ) {
                    if (canAddComment()) {
                        activity.resetState()
                        val args = HashMap<String, Any>()
                        args["posts_id"] = postsId
                        args["comment"] = comment
                        if (isReplay) {
                            args["comment_id"] = mockId
                            args["comment_root_id"] = questionId
                        }
                        channel.invokeMethod("add_comment_action", args)
                    } else {
                        showFollowCommentProtocol()
                    }
                }

              override fun onAssociateClick(viewID: Int) {}
            })
            // The question id is fixed at 0 and the scene at community. The dialog is shown
            // through whatever requestOrientationUpdate returns.
            it.setActivity(activity.getCurrentActivity() as YQBaseActivity)
                .setReplay(isReplay)
                .setCommentId(commentId)
                .setCommentRootId(rootCommentId)
                .setQuestionId(0)
                .setReplayName(replayName)
                .setFromScene("community")
                .setShowBottom(true)
                .setDimAmount(0.8f)
                .showDirect(activity.requestOrientationUpdate())
        }
    }

    /**
     * Removes the Dart handler so no further calls reach this object once the engine is gone.
     */
    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    /**
     * Left empty, so this class adds nothing for calls the base class treats as unknown.
     */
    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {}

    /**
     * Shows the protocol dialog, which cannot be cancelled, through a transaction on the fragment
     * manager from requestOrientationUpdate; if that is null, nothing is shown.
     */
    private fun showFollowCommentProtocol() {
        val fm = activity.requestOrientationUpdate()
        val dialog = YQFollowCommentProtocolDialog()
        dialog.isCancelable = false
        val transaction = fm?.beginTransaction()
        transaction?.add(dialog, "followDialog")
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved. The commit runs later, so the callback assigned next is in place before the
        // dialog shows.
        transaction?.commitAllowingStateLoss();
        dialog.followCallBack = object : YQFollowCommentProtocolDialog.FollowProtocolCallback {
            override fun onShow() {
            }

            override fun onClickAgree() {
                // Only agreement changes state; it makes canAddComment true for later sends.
                AppStateUtils.getInstance().setAgreeDisCuss(true)
            }

            override fun onClickDisagree() {
            }
        }
    }


    /**
     * Method names Dart sends on this channel, matched against call.method.
     */
    companion object {
        private const val YQ_GET_POSTS_INFO_METHOD = "yq_get_posts_info"
        private const val ADD_COMMENT_FINISHED_METHOD = "add_comment_finished"
        private const val SHOW_INPUT_COMMENT_VIEW_METHOD = "show_input_comment_view"
        private const val ADD_POSTS_TOPIC_METHOD = "add_posts_topic"
        private const val LIKE_POSTS_METHOD = "like_posts"
        private const val COMMENT_COUNT_METHOD = "comment_count"
        private const val SHOW_COMMENT_REPORT_ALERT_METHOD = "show_comment_report_alert"
        private const val DELETE_COMMUNITY_SUCCESS_METHOD = "delete_community_success"
    }


}
