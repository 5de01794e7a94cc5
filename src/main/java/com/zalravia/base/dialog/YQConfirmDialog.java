/*
 * Builds and shows a confirmation dialog with an optional title, body text, confirm and cancel
 * buttons, and a close icon. Callers chain the setters on a fresh instance from newInstance.
 * bindViews reads the stored values only when the views are bound, so every setter must run before
 * the dialog is shown. Confirm and cancel taps go to a ConfirmListener along with the dialog
 * itself. Those buttons never dismiss on their own, so the listener decides when the dialog
 * closes.
 */
package com.zalravia.base.dialog;

import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

public class YQConfirmDialog extends YQBaseDialogFragment {

    /**
     * Receives confirm and cancel taps; when null, both buttons do nothing.
     */
    private ConfirmListener listener;
    private String title;
    private String content;
    /**
     * Resource ids and size where 0 means keep what the layout already defines; bindViews skips
     * any of these left at 0.
     */
    private int cancelRes = 0;
    private int confirmRes = 0;
    private int confirmColorRes = 0;
    private int contentColorRes = 0;
    private int contentSize = 0;
    private boolean hideConfirmBtn = false;
    private boolean hideCancelBtn = false;
    private boolean hideContent = false;
    private boolean showClose = false;


    /**
     * Returns the listener of the given dialog, or null if none was set.
     */
    public static ConfirmListener getListener(YQConfirmDialog dialog) {
        return dialog.listener;
    }

    public static YQConfirmDialog newInstance() {
        return new YQConfirmDialog();
    }

    public YQConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public YQConfirmDialog setHideCancelBtn(boolean hideCancelBtn) {
        this.hideCancelBtn = hideCancelBtn;
        return this;
    }

    public YQConfirmDialog setHideConfirmBtn(boolean hideConfirmBtn) {
        this.hideConfirmBtn = hideConfirmBtn;
        return this;
    }

    public YQConfirmDialog setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    public YQConfirmDialog setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public YQConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void bindViews(DialogViewHolder viewHolder, YQBaseDialogFragment baseDialogFragment) {

        // The outCancel flag controls back-key cancel, touch-outside cancel and the key listener
        // below together.
        if (getDialog() != null) {
            getDialog().setCancelable(outCancel);
            getDialog().setCanceledOnTouchOutside(outCancel);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // For key code 4 the listener returns true when outCancel is false, which
                    // consumes the key so the dialog cannot be left that way; every other key
                    // falls through to default handling.
                    if (keyCode == 4) {
                        return !outCancel;
                    }
                    return  false;
                }
            });
        }

        View lineVertical = viewHolder.findView(R.id.line_vertical_confirm);
        TextView confirmButton = viewHolder.findView(R.id.tv_confirm);
        TextView cancelButton = viewHolder.findView(R.id.tv_confirm_cancel);
        TextView titleText = viewHolder.findView(R.id.tv_confirm_title);
        TextView contentText = viewHolder.findView(R.id.tv_confirm_content);
        ImageView close = viewHolder.findView(R.id.iv_format_close);

        // Title and content are shown only when non-empty; a null or empty value sets the view to
        // GONE, so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        if (contentColorRes != 0) {
            contentText.setTextColor(ContextCompat.getColor(getActivity(), contentColorRes));
        }
        if (contentSize != 0) {
            // setTextSize with a bare number uses scaled pixels, so 16 means 16sp.
            contentText.setTextSize(contentSize);
        }
        if (cancelRes != 0) {
            cancelButton.setText(cancelRes);
        }
        if (confirmRes != 0) {
            confirmButton.setText(confirmRes);
        }
        // The confirm color is resolved against the activity and is skipped while the fragment is
        // detached.
        if (getActivity() != null && confirmColorRes != 0) {
            confirmButton.setTextColor(ContextCompat.getColor(getActivity(), confirmColorRes));
        }
        // Runs after the content block above, so hideContent wins even when content text was set.
        if (hideContent) {
            contentText.setVisibility(View.GONE);
        }
        // The vertical divider sits between the two buttons, so hiding either button hides it too.
        if (hideConfirmBtn) {
            confirmButton.setVisibility(View.GONE);
            lineVertical.setVisibility(View.GONE);
        }
        if (hideCancelBtn) {
            cancelButton.setVisibility(View.GONE);
            lineVertical.setVisibility(View.GONE);
        }

        // With the close icon shown, the content divider is hidden. The icon dismisses with state
        // loss allowed, so it still works after the host has saved its state.
        if (showClose) {
            viewHolder.findView(R.id.view_content_line).setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }

        // The tap passes baseDialogFragment to the listener, which must call dismiss itself;
        // openQq in YQConsultDialogFragment does this in both callbacks.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm(baseDialogFragment);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel(baseDialogFragment);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the global always-finish-activities setting is 1, the dialog dismisses itself on
        // stop; if the setting is absent, the default 0 applies and the dialog stays.
        if (getActivity() != null && Settings.Global.getInt(getActivity().getContentResolver(),Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Passing 0 keeps the layout's own cancel text.
     */
    public YQConfirmDialog setCancelRes(@StringRes int cancelRes) {
        this.cancelRes = cancelRes;
        return this;
    }

    public YQConfirmDialog setContentColor(@StringRes int contentColorRes) {
        this.contentColorRes = contentColorRes;
        return this;
    }

    public YQConfirmDialog setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public YQConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Passing 0 keeps the layout's own confirm text.
     */
    public YQConfirmDialog setConfirmRes(@StringRes int confirmRes) {
        this.confirmRes = confirmRes;
        return this;
    }

    public YQConfirmDialog setConfirmColor(@StringRes int confirmColorRes) {
        this.confirmColorRes = confirmColorRes;
        return this;
    }

    /**
     * Callbacks for the two buttons; each receives the dialog so the implementer can dismiss it.
     */
    public interface ConfirmListener {
        void onConfirm(YQBaseDialogFragment baseDialogFragment);
        void onCancel(YQBaseDialogFragment baseDialogFragment);
    }
}
