/*
 * A bottom sheet of actions for one comment: copy, report, delete and close. The caller supplies
 * the comment and a delete callback through chained setters before showing it. bindViews shows the
 * delete row only when the comment's user id equals the session's data-center id. Every action
 * ends by dismissing the sheet.
 */
package com.zalravia.base.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.user.UserSession;
import app.foundation.kit.base.ui.toast.ToastUtils3;

public class YQCommentReportCopyDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private DeleteListener deleteListener;

    private YQComments.CommentsBean comment;

    private void copyCommentToClipboard() {
        if (comment == null) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the comment text, as plain text, to the system clipboard.
        ClipData clip = ClipData.newPlainText("Label", comment.getComment());
        clipboard.setPrimaryClip(clip);

        ToastUtils3.show(R.string.already_copy);

        dismiss();
    }

    private void reportComment() {
        if (comment == null) {
            return;
        }

        // Reporting only shows the loading indicator and then closes; nothing else is sent from
        // here.
        showLoading();

        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_report_copy;
    }

    public static YQCommentReportCopyDialog newInstance() {
        return new YQCommentReportCopyDialog();
    }

    public YQCommentReportCopyDialog setComment(YQComments.CommentsBean comment) {
        this.comment = comment;
        return this;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment fragment) {
        setOutCancel(true);
        setShowBottom(true);

        // When the comment or its user is null, the delete row keeps whatever visibility the
        // layout gives it.
        if (comment != null && comment.getUser() != null) {
            if (comment.getUser().getUserId() == UserSession.getInstance().getDataCenterId()) {
                holder.setVisible(R.id.ll_comment_delete, true);
            } else {
                holder.setVisible(R.id.ll_comment_delete, false);
            }
        }

        // The click handler is wired even when the row is hidden.
        holder.setOnClick(R.id.ll_comment_delete, this);

        holder.setOnClick(R.id.tv_comment_close, this);

        holder.setOnClick(R.id.ll_comment_copy, this);

        holder.setOnClick(R.id.ll_comment_report, this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_comment_close) {
            dismiss();
        } else if (id == R.id.ll_comment_copy) {
            copyCommentToClipboard();
        } else if (id == R.id.ll_comment_report) {
            reportComment();
        } else if (id == R.id.ll_comment_delete) {
            // Without a listener, the delete action just closes the sheet.
            if (deleteListener != null) {
                deleteListener.onDelete();
            }

            dismiss();
        }
    }

    public YQCommentReportCopyDialog setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    public interface DeleteListener {
        void onDelete();
    }
}
