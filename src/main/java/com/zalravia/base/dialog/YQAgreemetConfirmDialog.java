/*
 * A two-button confirmation dialog built on YQBaseDialogFragment and configured through chained
 * setters that each return the same instance. getLayoutId names the layout. The bindViews override
 * shows the stored title and content, and makes both buttons forward to the ConfirmClickListener
 * together with the dialog itself.
 */
package com.zalravia.base.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zalravia.R;

public class YQAgreemetConfirmDialog extends YQBaseDialogFragment {

    private String title;
    private String content;
    /**
     * 0 means no string resource has been chosen.
     */
    private int cancelRes = 0;
    private int confirmRes = 0;

    private ConfirmClickListener confirmListener;

    public YQAgreemetConfirmDialog() {
    }

    public interface ConfirmClickListener {
        /**
         * Both callbacks receive the dialog, so the listener decides whether to dismiss it;
         * neither button closes the dialog in this class.
         */
        void onConfirm(YQBaseDialogFragment dialog);

        void onCancel(YQBaseDialogFragment dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    public static YQAgreemetConfirmDialog newInstance() {
        return new YQAgreemetConfirmDialog();
    }

    public YQAgreemetConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public YQAgreemetConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public YQAgreemetConfirmDialog setConfirmRes(@StringRes int confirmRes) {
        this.confirmRes = confirmRes;
        return this;
    }

    public YQAgreemetConfirmDialog setCancelRes(@StringRes int cancelRes) {
        this.cancelRes = cancelRes;
        return this;
    }

    public YQAgreemetConfirmDialog setConfirmListener(ConfirmClickListener confirmClickListener) {
        this.confirmListener = confirmClickListener;
        return this;
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        TextView confirm = holder.findView(R.id.tv_confirm);
        TextView cancel = holder.findView(R.id.tv_confirm_cancel);
        TextView mTitle = holder.findView(R.id.tv_confirm_title);
        TextView mContent = holder.findView(R.id.tv_confirm_content);
        // Title and content are set even when null, which leaves the views showing empty text.
        mTitle.setText(title);
        mContent.setText(content);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the views are
                // bound still receives the clicks.
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onCancel(dialog);
                }

            }
        });
    }
}
