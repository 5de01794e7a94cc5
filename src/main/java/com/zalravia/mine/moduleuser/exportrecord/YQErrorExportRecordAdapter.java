/*
 * Binds each export record to item_export_record, filling in its title, creation time and size
 * text, and registering three views for child clicks that the activity handles. The record's URL
 * decides which views show: a ready file shows its size and function row, while a file still
 * generating shows only the loading text.
 */
package com.zalravia.mine.moduleuser.exportrecord;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.YQErrorExportRecordBean;

import java.util.List;

public class YQErrorExportRecordAdapter extends BaseQuickAdapter<YQErrorExportRecordBean.ListBean, BaseViewHolder> {
    public YQErrorExportRecordAdapter(List<YQErrorExportRecordBean.ListBean> recordList) {
        super(R.layout.item_export_record, recordList);
    }

    @Override
    public void convert(BaseViewHolder helper, YQErrorExportRecordBean.ListBean item) {
        helper.setText(R.id.tv_record_name, item.getTitle());
        helper.setText(R.id.tv_record_time, item.getCreateTime());
        helper.setText(R.id.tv_record_size, "大小：" + item.getFileSize());
        // All three click ids are registered on every row, whatever its state. The activity checks
        // the URL itself to decide what each click does.
        helper.addOnClickListener(R.id.tv_record_pdf);
        helper.addOnClickListener(R.id.tv_record_look_analyze);
        helper.addOnClickListener(R.id.ll_record);
        if (!TextUtils.isEmpty(item.getUrl())) {
            // A true flag shows the view and false sets it GONE.
            helper.setGone(R.id.tv_record_size, true);
            helper.setGone(R.id.ll_record_function, true);
            helper.setGone(R.id.tv_record_loading, false);
        } else {
            helper.setGone(R.id.tv_record_size, false);
            helper.setGone(R.id.ll_record_function, false);
            helper.setGone(R.id.tv_record_loading, true);
        }

    }
}
