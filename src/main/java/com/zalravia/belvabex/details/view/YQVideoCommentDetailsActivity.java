/*
 * Shows one video comment with its replies, loads it by the comment id in the launching intent,
 * and lets the user like it, reply to it, copy, share, report or delete it. onCreate reads three
 * ids from the intent, initViews wires the views and the reply adapter, and loadComment then
 * fetches the comment; on success bindComment fills the header and passes the reply list,
 * reordered by buildReplyList, to the adapter. The comment field is shared state for the reply,
 * like, more-menu and open-video actions, and showReplyDialog, likeComment and openVideo return
 * early while it is null. When openVideo finds the video unavailable it opens this same route
 * again with the id -88, and loadComment then shows the off-shelf screen without making a request.
 * Network results come back through callbacks that update the existing views in place.
 */
package com.zalravia.belvabex.details.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.dialog.YQBelvaBexCommentDialog;
import com.zalravia.base.view.discussview.YQCommentsMoreDialog;
import com.zalravia.belvabex.details.adapter.YQCommentReplyListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.UserBean;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.albedor.AlbeDorManager;
import app.cache.CommentDao;
import app.user.AppConfig;
import app.user.UserSession;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import com.alibaba.android.arouter.launcher.ARouter;
import app.common.click.FastClickChecker;
import app.foundation.kit.base.ui.toast.ToastUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Acts as the click listener for the header views and the reply footer, and as the child-click
 * listener for reply rows, where only the reply like button is handled.
 */
@Route(path = "/light/learn/comment_details")
public class YQVideoCommentDetailsActivity extends ShareBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 视频评论id
     */
    private int videoCommentId;

    /**
     * 定位到视频下某条评论
     */
    private int toCommentId;

    /**
     * 二级回复ID
     */
    private int replyId;

    /**
     * 顶部标题
     */
    private TextView titleText;

    /**
     * 跳转到视频的按钮
     */
    private TextView lookVideoText;

    /**
     * Scroll view
     */
    private NestedScrollView scrollView;

    /**
     * 评论已删除或视频下架界面
     */
    private LinearLayout deleteLayout;

    /**
     * 删除界面的文字
     */
    private TextView deleteText;

    /**
     * 评论用户的头像
     */
    private ImageView headImage;

    /**
     * 喜欢按钮的图片
     */
    private ImageView likeImage;

    /**
     * 视频评论的用户昵称
     */
    private TextView nicknameText;

    /**
     * 视频评论的喜欢数
     */
    private TextView likeCountText;

    /**
     * 视频评论的内容
     */
    private TextView contentText;

    /**
     * 视频评论的时间
     */
    private TextView timeText;

    /**
     * 回复视频评论的列表
     */
    private LinearLayout replyListLayout;

    /**
     * 回复评论的recyclerview
     */
    private RecyclerView replyRecyclerView;

    /**
     * 查看更多回复布局
     */
    private LinearLayout replyMoreLayout;

    /**
     * 收起更多回复的布局
     */
    private LinearLayout replyCloseLayout;

    /**
     * bindComment hands it the full reply list through setAllReplies, the footer buttons call
     * loadMoreReplies and clearReplies, and it reports changes back through
     * ReplyDataChangeListener so the footer buttons can be toggled.
     */
    private YQCommentReplyListAdapter replyAdapter;

    /**
     * 当前显示的评论
     */
    private YQComments.CommentsBean comment;

    /**
     * 点赞、取消点赞的时候修改的值
     */
    private TypedValue likeIconValue;
    /**
     * Both TypedValues are created once in initViews and reused by bindComment and likeComment.
     * Each update resolves the unliked icon and colour first and then overwrites them when liked,
     * so they must exist before the first bind, which holds because initViews runs before
     * loadComment.
     */
    private TypedValue likeColorValue;

    /**
     * 提交评论的超时计时器
     */
    private DelayedTrigger loadingDialog;

    /**
     * commentRootId is -1 when the top comment itself is tapped, and a reply's comment id when a
     * reply row is tapped. The nickname and the replied-to id always come from the top comment,
     * whatever the root is.
     */
    private void showReplyDialog(int commentRootId) {
        if (comment == null) {
            return;
        }

        YQBelvaBexCommentDialog dialog = new YQBelvaBexCommentDialog(this);
        // The same constant goes to the dialog and to videoSubmitComment, so the two stay in step.
        final int commentType = 1;
        dialog.setCommentType(commentType);

        final int videoId = comment.getObjectId();
        dialog.setVideoId(videoId);
        // reply to comment
        final int commentId = comment.getCommentId();

        // Worked example: replying to top comment 12 directly gives root 12. Tapping reply 57
        // under it gives root 57, while the reply id sent is still 12.
        final int replyRootId;
        if (commentRootId == -1) {
            replyRootId = commentId;
        }
        else {
            replyRootId = commentRootId;
        }

        // An author whose user is null leaves the dialog's nickname unset.
        if (comment.getUser() != null) {
            dialog.setNickname(comment.getUser().getName());
        }
        // 回复的回复id
        dialog.setCommentRootId(replyRootId);
        // 回复评论id
        dialog.setReplayId(commentId);
        // The fragment manager is given before show so the dialog can attach itself.
        dialog.setFragmentManager(getSupportFragmentManager());
        dialog.show();
        // A new submit listener is set each time the dialog opens, and it holds this dialog
        // instance for the timeout and result handlers.
        dialog.setSubmitCallback(new YQBelvaBexCommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String commentContent) {
                // Without a network it returns before showing loading or starting the timer, so
                // nothing needs to be undone.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }

                showLoading();
                // 显示加载状态，一定时间后自动消失
                if (loadingDialog == null) {
                    // One trigger is shared by every reply dialog this activity opens. It is
                    // created lazily and reused, and the restart below resets its countdown on
                    // each submit.
                    loadingDialog = new DelayedTrigger();
                }
                // 每次按下提交评论按钮都重置倒计时
                loadingDialog.restartTrigger(10f);
                // The listener is replaced on each submit, so a timeout always refers to the
                // latest dialog. When it fires, loading is hidden, the dialog's saved flag is
                // cleared and the no-network toast is shown, even if the request is still pending.
                loadingDialog.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        hideLoading();
                        dialog.setSaved(false);
                        showNoNetworkToast();
                    }
                });

                // The parameters are the comment type, the replied-to comment id, the text, the
                // video id and the root id computed above.
                YQBelvaBexRepository.getInstance().videoSubmitComment(commentType, commentId,
                        commentContent, videoId, replyRootId, new YQIBelvaBexCallback<YQComments.CommentsBean>() {
                            @Override
                            public void onSuccess(YQComments.CommentsBean videoCommentBean) {
                                // The timer is cancelled on success so a late timeout does not
                                // hide loading again or show a network toast after the reply has
                                // been posted.
                                dialog.dismiss();
                                hideLoading();
                                if (loadingDialog != null) {
                                    loadingDialog.cancel();
                                }
                                ToastUtils3.showWithGravity(R.string.comment_published_successfully, Gravity.CENTER);

                                // Calls the local CommentDao's deleteReply with the same video,
                                // comment and root ids used for the submit, passing the comment id
                                // twice.
                                CommentDao commentDao = new CommentDao();
                                commentDao.deleteReply(videoId, commentId, replyRootId, commentId);

                                // The list is hidden when the comment had no replies, so the first
                                // new reply has to make it visible.
                                if (replyListLayout.getVisibility() == View.GONE) {
                                    replyListLayout.setVisibility(View.VISIBLE);
                                }
                                // The new reply goes through the adapter, which can then call
                                // onReplyAdded to update the footer.
                                replyAdapter.addReply(videoCommentBean);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                hideLoading();
                                if (loadingDialog != null) {
                                    loadingDialog.cancel();
                                }
                                // A failure clears the dialog's saved flag, as the timeout does,
                                // and leaves the dialog open so the user can edit and resend.
                                dialog.setSaved(false);
                                if (error != null) {
                                    // Code 663 gets a fixed message; any other error shows the
                                    // server message. A null error hides loading and shows
                                    // nothing.
                                    if (error.getCode() == 663) {
                                        showToast("您的评论中含有违规内容，请重新输入");
                                    } else {
                                        showToast(error.getMessage());
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * commentBean.getUser() may be null for a deregistered author. The user id is then 0 and the
     * share author is left unset.
     */
    private void showMoreDialog(YQComments.CommentsBean commentBean) {
        // Used for the top comment from the more button and for any reply from a long press, so
        // commentBean may be either.
        if (commentBean == null) {
            return;
        }

        YQCommentsMoreDialog dialog = new YQCommentsMoreDialog();
        dialog.setShowSaveToNotes(false);
        dialog.setShowShareTo(false);
        // setCommentUserId returns the dialog, which lets the callback, dim amount and bottom
        // placement be chained before it is shown.
        dialog.setCommentUserId(commentBean.getUser() != null ? commentBean.getUser().getUserId() : 0)
                .setCallBack(new YQCommentsMoreDialog.MoreDialogCallback() {
                    @Override
                    public void onCopy() {
                        if (commentBean == null) {
                            return;
                        }
                        // Copies only the comment text, under a fixed clip label.
                        ClipboardManager clipboardManager
                                = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData
                                = ClipData.newPlainText("Label", commentBean.getComment());
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils3.showShort(R.string.already_copy);
                    }

                    @Override
                    public void onSaveToNotes() {

                    }

                    @Override
                    public void onShare() {
                        // The share bean always gets a UserBean; when the author is null that bean
                        // is left empty.
                        YQCommentShareBean bean = new YQCommentShareBean();
                        bean.setComment(commentBean.getComment());
                        bean.setLike(commentBean.getIsLike());
                        bean.setLikeCount(commentBean.getLikeCount());
                        bean.setReplyCount(commentBean.getReplyCount());
                        UserBean bean1 = new UserBean();
                        if (commentBean.getUser() != null) {
                            bean1.setName(commentBean.getUser().getName());
                            bean1.setPhoto(commentBean.getUser().getPhoto());
                        }
                        bean.setUser(bean1);

                        shareComment(bean);
                    }

                    @Override
                    public void onReport() {
                        if (commentBean == null) {
                            return;
                        }
                        // checkFastClick and isVisitor come from the base activity. Visitors are
                        // sent to interceptFunctionFromActivity with code 998 instead of the
                        // report page.
                        if (checkFastClick()) {
                            return;
                        }
                        if (isVisitor) {
                            interceptFunctionFromActivity(YQVideoCommentDetailsActivity.this, 998);
                            return;
                        }
                        // Opens the report page for result with request code 101, which
                        // onActivityResult turns into a thank-you toast.
                        ARouter.getInstance().build("/report/result")
                                .withInt("INTENT_COMMENT_ID", commentBean.getCommentId())
                                .withString("INTENT_FROM_SCENE", "video")
                                .withInt("INTENT_COMMENT_SOURCE", 0)
                                .navigation(YQVideoCommentDetailsActivity.this, 101);
                    }

                    @Override
                    public void onBlock(int dateCenterId) {
                    }

                    @Override
                    public void delete() {
                        // Deletion runs only after the positive button of the confirm dialog; the
                        // cancel button has no listener.
                        showAlertDialog(R.string.delete_comment_title, getString(R.string.delete_comment_desc), R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment(commentBean);
                            }
                        }, null);
                    }
                }).setDimAmount(0.6f)
                .setShowBottom(true)
                .showDirect(getSupportFragmentManager());
    }

    /**
     * On success it only shows a toast: the comment stays on screen and the views are not changed.
     * Failures go to the base class's handleApiError.
     */
    private void deleteComment(final YQComments.CommentsBean commentBean) {
        YQQuestionSceneRepository.getInstance().videoDelComment(commentBean.getCommentId(), new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                showToast("您的评论已删除");
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQVideoCommentDetailsActivity.this, error);
            }
        });
    }

    private void deleteReply(final List<YQComments.CommentsBean> replys, final int position) {
        YQQuestionSceneRepository.getInstance().videoDelComment(replys.get(position).getCommentId(), new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                showToast("您的回复已删除");
                replys.remove(replys.get(position));
                replyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQVideoCommentDetailsActivity.this, error);
            }
        });
    }

    /**
     * Toggles the like on the top comment. Worked example: a liked comment with 5 likes sends 0
     * and ends at 4 likes; an unliked one with 999 sends 1, ends at 1000 and shows 999+. An unlike
     * at 0 stays at 0.
     */
    private void likeComment() {
        if (comment == null) {
            return;
        }

        showLoading();
        final int likeValue;
        if (!comment.isLike()) {
            likeValue = 1;
        }
        else {
            likeValue = 0;
        }
        // The count is captured before the request, so the new value is computed from the count at
        // click time rather than from whatever the bean holds when the response arrives.
        final int oldLikeCount = comment.getLikeCount();
        YQBelvaBexRepository.getInstance()
                .videoLikeComment(comment.getCommentId(), likeValue,
                        new YQIBelvaBexCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody data) {
                                hideLoading();
                                comment.setIsLike(likeValue);
                                // Resets to the unliked icon and colour before the liked branch
                                // may overwrite them, because the shared TypedValues still hold
                                // the previous state.
                                getTheme().resolveAttribute(R.attr.ic_video_comment_lick, likeIconValue, true);
                                getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, likeColorValue, true);

                                if (likeValue == 1) {
                                    comment.setLikeCount(oldLikeCount + 1);
                                    getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected, likeIconValue, true);
                                    getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, likeColorValue, true);
                                }
                                else {
                                    if (oldLikeCount == 0) {
                                        comment.setLikeCount(0);
                                    }
                                    else {
                                        comment.setLikeCount(oldLikeCount - 1);
                                    }
                                }

                                int likeCount = comment.getLikeCount();
                                // Counts above 999 are capped in the label only; the bean keeps
                                // the exact number.
                                if (likeCount > 999) {
                                    likeCountText.setText("999+");
                                }
                                else {
                                    likeCountText.setText("" + likeCount);
                                }

                                likeImage.setImageResource(likeIconValue.resourceId);
                                likeCountText.setTextColor(ContextCompat.getColor(YQVideoCommentDetailsActivity.this,
                                        likeColorValue.resourceId));
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                hideLoading();
                                // Only loading is undone on failure; the bean and the views keep
                                // their old like state.
                                showToast(error.getMessage());
                            }
                        });
    }

    /**
     * The id -88 is the value navigateToCommentDetails puts in the intent, so that path shows the
     * off-shelf screen without any request.
     */
    private void loadComment() {
        // 如果视频评论ID为-88, 则视频已下架
        if (videoCommentId == -88) {
            showVideoOffShelf();
            return;
        }

        showLoading();
        // A null result and error 677 both switch the screen to the delete layout; any other error
        // only shows a toast and leaves the empty detail view.
        YQBelvaBexRepository.getInstance().videoSingleComment(videoCommentId, new YQIBelvaBexCallback<YQComments.CommentsBean>() {
            @Override
            public void onSuccess(YQComments.CommentsBean data) {
                hideLoading();
                comment = data;
                if (comment != null) {
                    bindComment();
                    return;
                }

                // 评论数据为null，也视为评论已删除
                scrollView.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                if (error != null) {
                    // 评论不存在
                    if (error.getCode() == 677) {
                        scrollView.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * replyId takes priority; when it is 0, toCommentId is used unless it equals the top comment's
     * own id. Worked example: replies 4, 7, 9 with replyId 0 and toCommentId 9 give 9
     * (highlighted), 4, 7. The highlight flag is set on the bean itself.
     */
    private List<YQComments.CommentsBean> buildReplyList() {
        List<YQComments.CommentsBean> list = new ArrayList<>();

        // 优先按回复ID定位，其次按评论ID定位
        int locateId = replyId;
        if (locateId == 0) {
            locateId = toCommentId;
            if (toCommentId == 0) {
                locateId = 0;
            }
            // 定位到的ID与根评论ID相同，不处理
            else if (locateId == videoCommentId) {
                locateId = 0;
            }
        }

        // With no replies the list stays empty and no missing-reply toast is shown, even when a
        // target id was given.
        if (comment != null && comment.getReplys() != null && !comment.getReplys().isEmpty()) {
            List<YQComments.CommentsBean> replys = comment.getReplys();
            boolean found = false;
            // Each match is inserted at index 0, so with duplicate ids the later match ends up
            // first; all other replies keep their order.
            for (int i = 0; i < replys.size(); i++) {
                YQComments.CommentsBean reply = replys.get(i);
                // 目标回复放在回复列表第1位，并且高亮显示
                if (locateId == reply.getCommentId()) {
                    reply.setHighlight(true);
                    list.add(0, reply);
                    found = true;
                }
                else {
                    list.add(reply);
                }
            }

            // The toast only appears when there was a real target that is not among the loaded
            // replies.
            if (locateId != 0 && !found) {
                showToast("该回复已被删除");
            }
        }

        return list;
    }

    /**
     * Needs comment to be non-null; loadComment only calls it after that check.
     */
    private void bindComment() {
        contentText.setText(comment.getComment());
        timeText.setText(TimeUtils.formatRelativeTime(comment.getCommentTime()));
        // 默认头像
        TypedValue typedValue = new TypedValue();
        // The default head resource is used as the avatar placeholder for a known user and as the
        // whole image when the user is null.
        getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);

        if (comment.getUser() != null) {
            String username = comment.getUser().getName();
            if (TextUtils.isEmpty(username)) {
                nicknameText.setText("该用户已注销");
            }
            else {
                // An eleven-digit name is masked with AppStateUtils before display; any other name
                // is shown as it is.
                if (AppStateUtils.getInstance().isElevenDigitNumber(username)) {
                    String displayName = AppStateUtils.maskPhoneNumber(username);
                    nicknameText.setText(displayName);
                }
                else {
                    nicknameText.setText(username);
                }
            }

            GlideImageLoader.loadCircleImage(this, comment.getUser().getPhoto(),
                    headImage, typedValue.resourceId);
        }
        else {
            nicknameText.setText("该用户已注销");

            GlideImageLoader.loadResourceImage(this, typedValue.resourceId, headImage);
        }

        // 点赞
        boolean like = comment.isLike();
        // 默认即为未点赞
        getTheme().resolveAttribute(R.attr.ic_video_comment_lick, likeIconValue, true);
        // Starts from the unliked values, since the shared TypedValues may still hold the last
        // like state.
        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, likeColorValue, true);

        if (like) {
            getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected, likeIconValue, true);
            getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, likeColorValue, true);
        }

        likeImage.setImageResource(likeIconValue.resourceId);
        // 点赞数
        int likeCount = comment.getLikeCount();
        // Same 999+ cap as the like handlers, so the label looks the same after a reload.
        if (likeCount > 999) {
            likeCountText.setText("999+");
        }
        else {
            likeCountText.setText("" + likeCount);
        }

        likeCountText.setTextColor(ContextCompat.getColor(this, likeColorValue.resourceId));
        // 回复列表
        List<YQComments.CommentsBean> list = buildReplyList();
        // The adapter gets the full list and then one loadMoreReplies call to show its first
        // batch.
        replyAdapter.setAllReplies(list);
        replyAdapter.loadMoreReplies();

        // Both footer buttons are reset to hidden first; only more than two replies brings the
        // more button back. Worked example: 3 replies show the more button, 2 replies show
        // neither.
        replyMoreLayout.setVisibility(View.GONE);
        replyCloseLayout.setVisibility(View.GONE);

        // 如果评论下有回复
        if (!list.isEmpty()) {
            replyListLayout.setVisibility(View.VISIBLE);
            if (list.size() > 2) {
                // 超过两条回复时显示查看更多
                replyMoreLayout.setVisibility(View.VISIBLE);
                replyCloseLayout.setVisibility(View.GONE);
            }
        }
        else {
            // 隐藏回复列表
            replyListLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // The back, like-count, reply and more views are held only as locals, because they are
        // needed just to register click listeners.
        ImageView backImage = (ImageView) findViewById(R.id.iv_comment_back);
        titleText = (TextView) findViewById(R.id.tv_comment_title);
        lookVideoText = (TextView) findViewById(R.id.tv_comment_look_video);

        scrollView = (NestedScrollView) findViewById(com.zalravia.R.id.scroll_view);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
        deleteText = (TextView) findViewById(R.id.tv_comment_delete);

        headImage = (ImageView) findViewById(R.id.iv_comment_head);
        likeImage = (ImageView) findViewById(R.id.iv_comment_like);
        nicknameText = (TextView) findViewById(R.id.tv_comment_nickname);
        likeCountText = (TextView) findViewById(R.id.tv_comment_like_count);
        contentText = (TextView) findViewById(R.id.tv_comment_content);
        timeText = (TextView) findViewById(R.id.tv_comment_time);
        replyListLayout = (LinearLayout) findViewById(R.id.ll_comment_reply_list);
        LinearLayout likeCountLayout = (LinearLayout) findViewById(R.id.ll_comment_like_count);
        TextView replyText = (TextView) findViewById(R.id.tv_comment_reply);
        ImageView moreImage = (ImageView) findViewById(R.id.iv_comment_more);

        replyRecyclerView = (RecyclerView) findViewById(R.id.reply_recycler_view);

        // The reply entry is hidden by AppConfig, and onClick checks the same flag again, because
        // the content and time text also open the reply dialog.
        replyText.setVisibility(AppConfig.getInstance().isShowUgcCommentSpeak()? View.VISIBLE : View.GONE);

        // recycler view
        replyAdapter = new YQCommentReplyListAdapter();
        // Vertical scrolling is turned off so the reply list does not scroll by itself inside the
        // NestedScrollView, which scrolls the whole page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        replyRecyclerView.setLayoutManager(layoutManager);
        replyAdapter.setOnItemChildClickListener(this);
        // Tapping a reply row opens the reply dialog with that reply's id as the root.
        replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                YQComments.CommentsBean bean = (YQComments.CommentsBean) adapter.getData().get(position);
                showReplyDialog(bean.getCommentId());
            }
        });

        // A long press on a reply opens the same more menu as the top comment, but for that
        // reply's bean.
        replyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                YQComments.CommentsBean bean = (YQComments.CommentsBean) adapter.getData().get(position);
                showMoreDialog(bean);
                // Returning true consumes the long press, so the normal click handling does not
                // run.
                return true;
            }
        });

        // 设置更多
        View footView = getLayoutInflater().inflate(R.layout.foot_reply_more, null);
        // The more and close buttons share one footer view added to the adapter, so they sit below
        // the last visible reply.
        replyMoreLayout = (LinearLayout) footView.findViewById(R.id.ll_reply_more_look);
        replyCloseLayout = (LinearLayout) footView.findViewById(R.id.ll_reply_more_close);
        replyAdapter.addFooterView(footView);
        replyRecyclerView.setAdapter(replyAdapter);
        replyAdapter.setReplyDataChangeListener(new YQCommentReplyListAdapter.ReplyDataChangeListener() {
            @Override
            public void onReplyAdded() {
                // It only acts when both buttons are hidden, which happens when there were at most
                // two replies; it then shows the close button. Otherwise the current button state
                // is kept.
                if (replyMoreLayout.getVisibility() == View.GONE && replyCloseLayout.getVisibility() == View.GONE) {
                    replyMoreLayout.setVisibility(View.GONE);
                    replyCloseLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHasMore() {
                replyMoreLayout.setVisibility(View.VISIBLE);
                replyCloseLayout.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                replyMoreLayout.setVisibility(View.GONE);
                replyCloseLayout.setVisibility(View.VISIBLE);
            }
        });

        // The two footer buttons use this activity's onClick, which calls the adapter's
        // loadMoreReplies or clearReplies.
        backImage.setOnClickListener(this);
        lookVideoText.setOnClickListener(this);
        likeCountLayout.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        contentText.setOnClickListener(this);
        replyText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        replyMoreLayout.setOnClickListener(this);
        replyCloseLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);

        // Created here, before loadComment, because both bindComment and likeComment write into
        // these objects.
        likeIconValue = new TypedValue();
        likeColorValue = new TypedValue();
    }

    /**
     * Opens a new copy of this screen with the sentinel -88; the current screen is not finished,
     * so it stays underneath.
     */
    private void navigateToCommentDetails() {
        ARouter.getInstance().build("/light/learn/comment_details")
                .withInt("KEY_VIDEO_COMMENT_ID", -88)
                .navigation();
    }

    /**
     * Opens the video's detail page for its first group. A status of 0, a null video or an empty
     * group list all lead to the off-shelf screen instead.
     */
    private void openVideo() {
        if (comment == null) {
            return;
        }
        showLoading();
        Injection.provideMapFunctionRepository().videoQuery(comment.getObjectId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
            @Override
            public void onDataNotAvailable(ApiError apiError) {
                hideLoading();
                showToast(apiError.getMessage());
            }

            @Override
            public void onVideoQueryLoaded(YQQuestionVideoModel data) {
                hideLoading();
                YQVideoGroupBean videoBean = data.getVideo();
                if (videoBean != null) {
                    // 视频已下架
                    if (videoBean.getStatus() == 0) {
                        navigateToCommentDetails();
                        return;
                    }

                    List<YQGroupsBean> groupsBeans = videoBean.getGroups();
                    // The video is opened in the first group's context, with the player flag
                    // false.
                    if (groupsBeans != null && !groupsBeans.isEmpty()) {
                        ARouter.getInstance().build("/light/learn/details")
                                .withInt("KEY_VIDEO_ID", comment.getObjectId())
                                .withInt("KEY_VIDEO_GROUP_ID", groupsBeans.get(0).getId())
                                .withBoolean("KEY_VIDEO_PLAYER", false)
                                .withString("FROM_TYPE", "LISTED")
                                .navigation();
                        return;
                    }
                }
                // 通过评论ID来识别视频是否下架
                navigateToCommentDetails();
            }
        });
    }

    /**
     * itemView is the clicked like view, and its tag must hold the row's BaseViewHolder. The
     * position is fixed at click time and is read again from the adapter data when the response
     * arrives.
     */
    private void likeReply(final View itemView, final int position) {
        YQComments.CommentsBean bean = (YQComments.CommentsBean) replyAdapter.getData().get(position);
        if (bean == null) {
            return;
        }
        final int likeValue;
        if (!bean.isLike()) {
            likeValue = 1;
        }
        else {
            likeValue = 0;
        }
        // Same toggle and floor-at-zero rule as likeComment, but the new state is written to the
        // reply bean in the adapter data.
        final int oldLikeCount = bean.getLikeCount();
        YQBelvaBexRepository.getInstance().videoLikeComment(bean.getCommentId(), likeValue,
                new YQIBelvaBexCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        // The row views are found through the holder at response time rather than
                        // at click time.
                        BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
                        ImageView likeImage = (ImageView) holder.getView(R.id.iv_reply_like);
                        TextView likeCountText = (TextView) holder.getView(R.id.tv_reply_like_count);

                        // Local TypedValues are used here, so a reply update never changes the
                        // header's shared icon and colour values.
                        TypedValue likeIconValue = new TypedValue();
                        TypedValue likeColorValue = new TypedValue();
                        ((YQComments.CommentsBean)replyAdapter.getData().get(position)).setIsLike(likeValue);
                        getTheme().resolveAttribute(R.attr.ic_video_comment_lick, likeIconValue, true);
                        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, likeColorValue, true);

                        // 更改已点赞的数目
                        if (likeValue == 1) {
                            ((YQComments.CommentsBean)replyAdapter.getData().get(position)).setLikeCount(oldLikeCount + 1);

                            getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected, likeIconValue, true);
                            getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, likeColorValue, true);
                        }
                        else {
                            if (oldLikeCount == 0) {
                                ((YQComments.CommentsBean)replyAdapter.getData().get(position)).setLikeCount(0);
                            }
                            else {
                                ((YQComments.CommentsBean)replyAdapter.getData().get(position)).setLikeCount(oldLikeCount - 1);
                            }
                        }

                        // 显示点赞数
                        int likeCount = ((YQComments.CommentsBean)replyAdapter.getData().get(position)).getLikeCount();
                        // Same 999+ label cap as the header.
                        if (likeCount > 999) {
                            likeCountText.setText("999+");
                        }
                        else {
                            likeCountText.setText("" + likeCount);
                        }

                        likeImage.setImageResource(likeIconValue.resourceId);
                        likeCountText.setTextColor(ContextCompat.getColor(YQVideoCommentDetailsActivity.this,
                                likeColorValue.resourceId));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // No loading is shown for reply likes, so a failure only shows the error
                        // message.
                        ToastUtils3.showMessage(error.getMessage());
                    }
                });
    }

    /**
     * Renames the title and hides the open-video button as well as the scroll view, since there is
     * no video to open.
     */
    private void showVideoOffShelf() {
        titleText.setText("视频信息");
        deleteText.setText("视频已下架");
        lookVideoText.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the knowledge_name string with an empty argument.
     */
    public String getShareTitle() {
        return getString(R.string.knowledge_name, "");
    }

    /**
     * Visitors are intercepted with code 997 instead of seeing the share dialog; both share
     * callbacks do nothing.
     */
    public void shareComment(final YQCommentShareBean commentShareBean) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
            return;
        }
        showCommentsShareDialog(getShareTitle(), commentShareBean, (isShared, message, code, type) -> {
        }, () -> {
        });
    }

    /**
     * Other child views in a reply row are ignored here; row taps and long presses have their own
     * listeners.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (view.getId() == R.id.ll_reply_lick_count) {
            likeReply(view, position);
        }
    }

    /**
     * Sends operation 1801 with the base class's tracking parameters; the head click calls it
     * before it navigates.
     */
    public void trackCommentView() {
        Map<String, String> map = getTrackParams();
        AlbeDorManager.getInstance().reportOperation(1801, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从个人信息页返回
        if (requestCode == 102 && resultCode == RESULT_OK) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            if (comment.getUser() != null) {
                String username = UserSession.getInstance().getUsername();
                if (TextUtils.isEmpty(username)) {
                    nicknameText.setText("该用户已注销");
                }
                else {
                    nicknameText.setText(username);
                }

                GlideImageLoader.loadImageWithError(this, UserSession.getInstance().getPhotoUrl(),
                        headImage, typedValue.resourceId);
            }
            else {
                nicknameText.setText("该用户已注销");

                GlideImageLoader.loadResourceImage(this, typedValue.resourceId, headImage);
            }
        }
        // 举报回调
        else if (requestCode == 101 && resultCode == RESULT_OK) {
            showToastRes(R.string.thank_you_for_your_report);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_comment_back) {
            finish();
        }
        else if (id == R.id.tv_comment_look_video) {
            // This path shows connect_fail_toast, while the like path uses showNoNetworkToast.
            if (!NetworkHelper.isNetworkAvailable()) {
                showToast(getResources().getString(R.string.connect_fail_toast));
                return;
            }
            openVideo();
        }
        else if (id == R.id.ll_comment_like_count) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            // FastClickChecker stops a second like request from starting while the first is still
            // in flight after a quick double tap.
            if (FastClickChecker.isFastClick()) {
                ToastUtils3.showShort(R.string.fast_text);
                return;
            }
            likeComment();
        }
        else if (id == R.id.iv_comment_more) {
            showMoreDialog(comment);
        }
        else if (id == R.id.tv_comment_reply
                || id == R.id.tv_comment_content
                || id == R.id.tv_comment_time) {
            // Content, time and reply taps are gated by the same AppConfig flag that hides the
            // reply entry.
            if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                showToastRes(R.string.only_browse);
                return;
            }
            showReplyDialog(-1);
        }
        else if (id == R.id.ll_reply_more_look) {
            // The footer buttons only page the adapter's existing data; no new request is made.
            replyAdapter.loadMoreReplies();
        }
        else if (id == R.id.ll_reply_more_close) {
            replyAdapter.clearReplies();
        }
        else if (id == R.id.iv_comment_head) {
            trackCommentView();
            // Your own avatar opens the profile page for result only when isShowUserInfo is false;
            // every other case opens an image viewer with one photo, using an empty path when the
            // user is null.
            if (comment.getUser() != null
                    && comment.getUser().getUserId() == UserSession.getInstance().getDataCenterId()
                    && !AppConfig.getInstance().isShowUserInfo()) {
                ARouter.getInstance().build("/mine/user_info_test")
                        .navigation(YQVideoCommentDetailsActivity.this, 102);
            }
            else {
                ArrayList<String> list = new ArrayList<>();
                if (comment.getUser() == null) {
                    list.add("");
                }
                else {
                    list.add(comment.getUser().getPhoto());
                }

                YQImgViewPageDialog.newInstance()
                        .setImgList(list)
                        .setCurrentPage(1)
                        .setDimAmount(0.9f)
                        .showDirect(getSupportFragmentManager());
            }
        }
    }

    /**
     * All three ids default to 0. buildReplyList treats 0 as no target, and the -88 value makes
     * loadComment skip the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);

        videoCommentId = getIntent().getIntExtra("KEY_VIDEO_COMMENT_ID", 0);
        toCommentId = getIntent().getIntExtra("KEY_VIDEO_TO_COMMENT_ID", 0);
        replyId = getIntent().getIntExtra("KEY_VIDEO_REPLY_ID", 0);

        // initViews has to run before loadComment, because its callbacks and bindComment write to
        // the views and TypedValues that initViews creates.
        initViews();
        loadComment();
    }
}
