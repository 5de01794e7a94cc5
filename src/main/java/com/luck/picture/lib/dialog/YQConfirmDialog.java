/*
 * Shows a confirmation dialog with a title, message text, and cancel and confirm buttons.
 * Chainable setters store text, colors, size and visibility options, and bindView applies them
 * when the view is created, leaving the layout's defaults for any empty string or zero id. Taps
 * are forwarded to an OnConfirmClickListener. The dialog does not dismiss itself, so the listener
 * decides whether to close it. The listener is read at tap time, so one set after the view is
 * bound still receives taps.
 */
package com.luck.picture.lib.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

/**
 * 确认弹框
 */

public class YQConfirmDialog extends YQBaseDialogFragment {
    private String title;
    private String content;
    /**
     * String and color resource ids. 0 means the layout's own text or color is kept.
     */
    private int cancelTextRes = 0;
    private int confirmTextRes = 0;
    private int confirmTextColorRes = 0;

    /**
     * Resolved with ContextCompat.getColor, so it must name a color resource.
     */
    private int contentColorRes = 0;
    /**
     * Passed to TextView.setTextSize(float), which reads it as sp. 0 keeps the layout's size.
     */
    private int contentTextSize = 0;

    private boolean hideConfirm = false;
    private boolean hideCancel = false;

    /**
     * May be null, and then taps do nothing.
     */
    private OnConfirmClickListener listener;

    public static YQConfirmDialog newInstance() {
        return new YQConfirmDialog();
    }

    public YQConfirmDialog setCancelTextRes(@StringRes int cancelText) {
        this.cancelTextRes = cancelText;
        return this;
    }
    public YQConfirmDialog setContentColorRes(@StringRes int contentText) {
        this.contentColorRes = contentText;
        return this;
    }
    public YQConfirmDialog setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public YQConfirmDialog setListener(OnConfirmClickListener listener) {
        this.listener = listener;
        return this;
    }

    public YQConfirmDialog setConfirmTextRes(@StringRes int confirmText) {
        this.confirmTextRes = confirmText;
        return this;
    }

    public YQConfirmDialog setConfirmTextColorRes(@StringRes int confirmTextColor) {
        this.confirmTextColorRes = confirmTextColor;
        return this;
    }

    public YQConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public YQConfirmDialog setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    public YQConfirmDialog setHideConfirm(boolean hideConfirm) {
        this.hideConfirm = hideConfirm;
        return this;
    }

    public YQConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnConfirmClickListener {

        /**
         * Receives the dialog so the handler can dismiss it or read its state.
         */
        void onConfirm(YQBaseDialogFragment fragment);

        void onCancel(YQBaseDialogFragment fragment);
    }

    @Override
    public void bindView(ViewHolder holder, final YQBaseDialogFragment baseDialog) {
        // Divider between the two buttons, hidden as soon as either button is hidden so no stray
        // line remains.
        View line = holder.findView(R.id.line_vertical_confirm);
        TextView confirm = holder.findView(R.id.tv_confirm);
        TextView cancel = holder.findView(R.id.tv_confirm_cancel);
        TextView tvTitle = holder.findView(R.id.tv_confirm_title);
        TextView tvContent = holder.findView(R.id.tv_confirm_content);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (contentColorRes!=0){
            // The color is looked up through the host activity.
            tvContent.setTextColor(ContextCompat.getColor(getActivity(),contentColorRes));
        }
        if (contentTextSize!=0){
            tvContent.setTextSize(contentTextSize);
        }
        if (cancelTextRes != 0) {
            cancel.setText(cancelTextRes);
        }
        if (confirmTextRes != 0) {
            confirm.setText(confirmTextRes);
        }
        // The confirm color needs a Context to resolve, so it is applied only while the fragment
        // has an activity.
        if(getActivity()!=null){
            if (confirmTextColorRes != 0) {
                confirm.setTextColor(ContextCompat.getColor(getActivity(), confirmTextColorRes));
            }
        }
        if (hideConfirm) {
            confirm.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        if (hideCancel) {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Neither handler closes the dialog; baseDialog is this same instance, passed on to the
        // listener.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(YQConfirmDialog.this) != null) {
                    getListener(YQConfirmDialog.this).onConfirm(baseDialog);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(YQConfirmDialog.this) != null) {
                    getListener(YQConfirmDialog.this).onCancel(baseDialog);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    /**
     * Static accessor used by the click handlers, so they read the current listener field rather
     * than one captured when the view was bound.
     */
    public static OnConfirmClickListener getListener(YQConfirmDialog dialog) {
        return dialog.listener;
    }
}
