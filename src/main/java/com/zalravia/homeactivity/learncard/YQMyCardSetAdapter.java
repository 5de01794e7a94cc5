/*
 * Draggable list of card-set labels in which each row shows a title and subtitle, plus a delete
 * button that is shown or hidden according to editState.
 */
package com.zalravia.homeactivity.learncard;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.learncard.YQCardSetLabelBean;

import java.util.List;

public class YQMyCardSetAdapter
        extends BaseItemDraggableAdapter<YQCardSetLabelBean, BaseViewHolder> {
    /**
     * Only rows bound after a change see the new value: setEditState does not rebind, so rows
     * already on screen keep their delete-button state until the adapter is notified.
     */
    private boolean editState ;
    public YQMyCardSetAdapter(List<YQCardSetLabelBean> data) {
        super(R.layout.item_card_set_label_my, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQCardSetLabelBean item) {
        helper.setText(R.id.tv_label_title, item.getTitle());
        helper.setText(R.id.tv_label_subtitle, item.getSubTitle());
        if (editState) {
            helper.setGone(R.id.rl_label_delete, true);
        } else {
            helper.setGone(R.id.rl_label_delete, false);
        }
        helper.addOnClickListener(R.id.rl_label_delete);
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }
}
