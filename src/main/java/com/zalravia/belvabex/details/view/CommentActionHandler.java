/*
 * Carries out the actions chosen in one comment's "more" sheet, reading the comment bean it was
 * built with and handing the real work back to the owning details activity. Share, delete, the
 * fast-click guard and the visitor check all go through that activity, while copy uses the system
 * clipboard directly and report opens the report page through ARouter. Both fields are fixed at
 * construction, so a handler only ever acts on the comment it was created for.
 */
package com.zalravia.belvabex.details.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.view.discussview.YQCommentsMoreDialog;
import com.zalravia.logicprocessor.model.common.UserBean;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.foundation.kit.base.ui.toast.ToastUtils3;

/**
 * The "more" sheet actions for one comment on the light-lesson details screen: copy, share,
 * report and delete.
 */
class CommentActionHandler implements YQCommentsMoreDialog.MoreDialogCallback {

    /**
     * Owning screen; every action except copy calls back into it.
     */
    final YQBelvaBexDetailsActivity activity;
    /**
     * The comment that every action works on.
     */
    final YQComments.CommentsBean commentBean;

    CommentActionHandler(YQBelvaBexDetailsActivity activity, YQComments.CommentsBean commentBean) {
        this.activity = activity;
        this.commentBean = commentBean;
    }

    @Override
    public void onSaveToNotes() {
    }

    @Override
    public void onShare() {
        // Builds a separate share bean holding only the text, like state, like and reply counts,
        // and the author's name and photo.
        YQCommentShareBean bean = new YQCommentShareBean();
        bean.setComment(commentBean.getComment());
        bean.setLike(commentBean.getIsLike());
        bean.setLikeCount(commentBean.getLikeCount());
        bean.setReplyCount(commentBean.getReplyCount());
        // A fresh user is built with just name and photo, so no other author fields reach the
        // share.
        UserBean user = new UserBean();
        user.setName(commentBean.getUser().getName());
        user.setPhoto(commentBean.getUser().getPhoto());
        bean.setUser(user);
        activity.shareComment(bean);
    }

    @Override
    public void onCopy() {
        // Copying needs no network or login: the comment text goes to the clipboard as plain text
        // and a toast confirms it.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", commentBean.getComment()));
        ToastUtils3.showShort(R.string.already_copy);
    }

    @Override
    public void onReport() {
        // A true result means the tap came too soon after the last one, so it is dropped.
        if (activity.checkFastClick()) {
            return;
        }
        // Visitors go to login with 998; the report page answers with request code 101, which
        // the activity turns into a thank-you toast.
        if (activity.isVisitor) {
            activity.interceptFunctionFromActivity(activity, 998);
            return;
        }
        // The comment id, the fixed scene "video" and source 0 travel as extras; navigating with
        // the activity and a request code starts the page for a result, which returns to the
        // activity.
        ARouter.getInstance().build("/report/result")
                .withInt("INTENT_COMMENT_ID", commentBean.getCommentId())
                .withString("INTENT_FROM_SCENE", "video")
                .withInt("INTENT_COMMENT_SOURCE", 0)
                .navigation(activity, 101);
    }

    @Override
    public void onBlock(int commentUser) {
    }

    @Override
    public void delete() {
        // Deletion asks first: only the positive button carries a listener, and only that runs
        // deleteComment for this comment.
        activity.showAlertDialog(R.string.delete_comment_title, activity.getString(R.string.delete_comment_desc),
                R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteComment(commentBean);
                    }
                }, null);
    }
}
