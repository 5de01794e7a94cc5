/*
 * Payment permission prompt with agree, disagree and close controls; all three dismiss, and only
 * agree then calls onAgree on the callback, when one is set.
 */
package com.zalravia.base.dialog;

import android.view.View;

import com.zalravia.R;

public class YQPayPermissionDialog extends YQBaseDialogFragment {

    private PayPermissionCallback callback;
    public static YQPayPermissionDialog newInstance() {
        YQPayPermissionDialog dialog = new YQPayPermissionDialog();
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return com.zalravia.R.layout.dialog_pay_permission;
    }

    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment fragment) {
        holder.setOnClick(R.id.agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before onAgree, so the callback runs with the dialog already
                // closing.
                dismiss();
                if(callback != null){
                    callback.onAgree();
                }
            }
        });
        holder.setOnClick(com.zalravia.R.id.iv_format_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClick(R.id.disagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so the callback can be set in a chain right after newInstance.
     */
    public YQPayPermissionDialog setCallback(PayPermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface PayPermissionCallback{
        void onAgree();
    }
}
