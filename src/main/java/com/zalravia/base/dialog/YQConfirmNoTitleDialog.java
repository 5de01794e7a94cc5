/*
 * Shows a confirmation dialog with only body text plus confirm and cancel buttons. setContent and
 * setListener store values that bindViews applies when the views are bound. Taps go to a
 * ConfirmNoTitleListener, which must dismiss the dialog itself because the buttons do not.
 */
package com.zalravia.base.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalravia.R;

public class YQConfirmNoTitleDialog extends YQBaseDialogFragment {

    private ConfirmNoTitleListener listener;
    private String content;


    public static ConfirmNoTitleListener getListener(YQConfirmNoTitleDialog dialog) {
        return dialog.listener;
    }

    public static YQConfirmNoTitleDialog newInstance() {
        return new YQConfirmNoTitleDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_no_title;
    }

    @Override
    public void bindViews(DialogViewHolder viewHolder, YQBaseDialogFragment baseDialogFragment) {

        TextView confirmButton = viewHolder.findView(R.id.tv_confirm);
        TextView cancelButton = viewHolder.findView(R.id.tv_confirm_cancel);
        TextView contentText = viewHolder.findView(R.id.tv_confirm_content);

        // Set unconditionally, with no visibility handling; null content leaves the text view
        // empty but still visible.
        contentText.setText(content);

        // Without a listener, both buttons do nothing and the dialog stays open.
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

    public YQConfirmNoTitleDialog setListener(ConfirmNoTitleListener listener) {
        this.listener = listener;
        return this;
    }

    public YQConfirmNoTitleDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public interface ConfirmNoTitleListener {
        void onConfirm(YQBaseDialogFragment baseDialogFragment);
        void onCancel(YQBaseDialogFragment baseDialogFragment);
    }
}
