/*
 * Shows two amounts, a deduction and a remainder, in a dialog that outside touches do not close.
 * The amounts are set through chained setters before the dialog is shown. The "go" button
 * dismisses and routes to the diamond page, passing a forward tag. The cancel button only
 * dismisses.
 */
package com.zalravia.base.dialog;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;

public class YQExportDiamondNotEnoughDialog extends YQBaseDialogFragment {

    /**
     * Both amounts default to 0 and show as "0" if their setters are never called.
     */
    private int deductAmount;
    private int leftAmount;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_export_diamond;
    }

    public static YQExportDiamondNotEnoughDialog newInstance() {
        return new YQExportDiamondNotEnoughDialog();
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        this.setMargin(30);
        this.setOutCancel(false);
        TextView mDiamondDeductText = holder.findView(R.id.tv_diamond_deduct);
        TextView mDiamondLave = holder.findView(R.id.tv_diamond_lave);
        // The text is read only when the views bind, so setter calls made after showing do not
        // update it.
        mDiamondDeductText.setText(deductAmount + "");
        mDiamondLave.setText(leftAmount + "");

        holder.setOnClick(R.id.tv_diamond_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then navigates using the fragment's context.
                ARouter.getInstance().build("/diamond/make_diamond")
                        .withString("INTENT_FORWARD_TAG", "YQUserErrorKnowledgeActivity")
                        .navigation(getContext());
            }
        });

        holder.setOnClick(R.id.tv_diamond_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this, so a call such as newInstance().setDeductAmount(5).setLeftAmount(2) builds the
     * dialog in one expression.
     */
    public YQExportDiamondNotEnoughDialog setDeductAmount(int deductAmount) {
        this.deductAmount = deductAmount;
        return this;
    }

    public YQExportDiamondNotEnoughDialog setLeftAmount(int leftAmount) {
        this.leftAmount = leftAmount;
        return this;
    }

}
