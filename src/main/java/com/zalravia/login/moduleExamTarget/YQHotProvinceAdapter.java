/*
 * Binds each hot-province bean to an item_choose_exam_target cell, showing its name and its
 * selected flag. The selection lives in the beans, so the caller changes the flags and then
 * refreshes the adapter.
 */
package com.zalravia.login.moduleExamTarget;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBean;

import java.util.List;

/**
 * Grid of the hot provinces on the address step; the selected one is shown selected.
 */
public class YQHotProvinceAdapter extends BaseQuickAdapter<YQSpecialConfigsBean.MetadataBean, BaseViewHolder> {

    public YQHotProvinceAdapter(@Nullable List<YQSpecialConfigsBean.MetadataBean> data) {
        super(R.layout.item_choose_exam_target, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YQSpecialConfigsBean.MetadataBean item) {
        helper.setText(R.id.text, item.getName());
        helper.getView(R.id.text).setSelected(item.isSelected());
        // Both the text and the cell root get the flag, so a selected-state drawable on either
        // view follows it.
        helper.itemView.setSelected(item.isSelected());
    }
}
