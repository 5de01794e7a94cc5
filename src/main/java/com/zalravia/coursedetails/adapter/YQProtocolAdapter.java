/*
 * Binds each course protocol as a selectable name row, appending the tab name in parentheses when
 * one is present.
 */
package com.zalravia.coursedetails.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseProtocolData;

import java.util.List;

public class YQProtocolAdapter extends BaseQuickAdapter<YQCourseProtocolData, BaseViewHolder> {


    public YQProtocolAdapter(@Nullable List<YQCourseProtocolData> data) {

        super(R.layout.item_protocol, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQCourseProtocolData item) {

        String name = item.getName();
        // With name "Terms" and tab name "Online", the row shows "Terms(Online)". A null or empty
        // tab name leaves the name unchanged.
        if (!TextUtils.isEmpty(item.getTabName())) {
            name += "(" + item.getTabName() + ")";
        }
        helper.setText(R.id.tv_name, name);
        // The selected state is set on every bind, so a recycled row always matches its item.
        helper.getView(R.id.tv_name).setSelected(item.isSelected());
    }
}
