/*
 * Lists card-set labels, showing each label's title and subtitle and passing taps on its add
 * button to the adapter's child-click listener.
 */
package com.zalravia.homeactivity.learncard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.learncard.YQCardSetLabelBean;

public class YQMoreCardSetAdapter extends BaseQuickAdapter<YQCardSetLabelBean, BaseViewHolder> {
    public YQMoreCardSetAdapter() {
        super(R.layout.item_card_set_label_more);
    }

    @Override
    public void convert(BaseViewHolder helper, YQCardSetLabelBean item) {
        helper.setText(R.id.tv_label_title, item.getTitle());
        helper.setText(R.id.tv_label_subtitle, item.getSubTitle());
        helper.addOnClickListener(R.id.rl_label_add);
    }
}
