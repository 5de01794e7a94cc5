/*
 * Shows the VIP purchase instructions from dialog_vip_buy_instructions in a dialog that closes
 * when the got_it view is tapped.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.view.View;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

public class YQVipBuyInstructionsDialog extends YQBaseDialogFragment {

    public static YQVipBuyInstructionsDialog newInstance() {

        return new YQVipBuyInstructionsDialog();
    }

    @Override
    public int getLayoutId() {

        return R.layout.dialog_vip_buy_instructions;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialogFragment) {
        holder.setOnClick(R.id.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
