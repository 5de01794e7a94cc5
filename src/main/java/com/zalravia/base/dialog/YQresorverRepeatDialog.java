/*
 * Centered confirmation dialog. Cancel only closes it; confirm closes it and then passes the
 * tapped view to the listener.
 */
package com.zalravia.base.dialog;

import android.view.View;

import com.zalravia.R;

/**
 * Asks for confirmation before a lesson that was already reserved is reserved again; the select
 * listener runs only on confirm.
 */
public class YQresorverRepeatDialog extends YQBaseDialogFragment {

    public interface RepeatSelectListener {
        void onSelected(View v);
    }

    private RepeatSelectListener onSelectedListener;

    public YQresorverRepeatDialog() {
        // Set in the constructor, so every instance gets the centered flag, including one the
        // framework recreates through this no-argument constructor.
        setShowCenter(true);
    }

    public void setOnSelectedListener(RepeatSelectListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reserve_repeat;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        holder.setOnClick(R.id.tv_reserve_repeat_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClick(R.id.tv_reserve_repeat_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, then the listener receives the confirm view; with no
                // listener set, confirm behaves like cancel.
                dismiss();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(v);
                }
            }
        });
    }
}
