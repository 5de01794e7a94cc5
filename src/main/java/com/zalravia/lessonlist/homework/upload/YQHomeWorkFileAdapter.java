/*
 * Renders each YQFileInfo as a row with its name, its formatted size, one shared type icon and a
 * radio button that mirrors the item's selection flag. The owning fragment changes the flags and
 * calls notifyDataSetChanged, so the adapter itself never changes selection state.
 */
package com.zalravia.lessonlist.homework.upload;

import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.common.YQFileInfo;

import app.util.FileUtils;

import java.util.List;

public class YQHomeWorkFileAdapter extends BaseQuickAdapter<YQFileInfo, BaseViewHolder> {

    private String fileType;
    private int fileIconResId;

    public YQHomeWorkFileAdapter(@Nullable List<YQFileInfo> data, String fileType, int fileIconResId) {
        super(R.layout.item_homework_file, data);
        this.fileType = fileType;
        this.fileIconResId = fileIconResId;
    }



    @Override
    public void convert(BaseViewHolder helper, YQFileInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // The raw byte count goes through FileUtils.formatKilobytes for display.
        helper.setText(R.id.tv_size, FileUtils.formatKilobytes(item.getSize()));

        ImageView ivImg = helper.getView(com.zalravia.R.id.iv_img);
        RadioButton rbIsChecked = helper.getView(R.id.rb_checked);

        // Every row shows the same icon, chosen by the fragment when it builds the adapter.
        ivImg.setBackgroundResource(fileIconResId);

        // Both branches are needed: recycled rows would otherwise keep the checked state of an
        // earlier item.
        if (item.isSelect()) {
            rbIsChecked.setChecked(true);
        } else {
            rbIsChecked.setChecked(false);
        }
    }

}
