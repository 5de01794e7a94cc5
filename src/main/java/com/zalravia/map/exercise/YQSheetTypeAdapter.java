/*
 * Lists question groups as rows, each showing its name with its count, and highlights rows whose
 * selected state is "1". selectItem marks only the given row and redraws every row.
 */
package com.zalravia.map.exercise;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean;

import java.util.List;

public class YQSheetTypeAdapter extends BaseQuickAdapter<YQGroupClassifyBean, BaseViewHolder> {

    public YQSheetTypeAdapter(@Nullable List<YQGroupClassifyBean> data) {
        super(R.layout.item_sheet_type,data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQGroupClassifyBean item) {
        helper.setText(R.id.tv_name,mContext.getString(R.string.sheet_type_count,item.getName(),item.getCount()));
        helper.getView(R.id.tv_name).setSelected("1".equals(item.getSelectedState()));
        // The divider is hidden on the last row only.
        helper.setGone(R.id.tv_line,helper.getAdapterPosition()==getItemCount()-1);
    }

    public void selectItem(int position){
        // A position outside the list clears every selection.
        for(int i=0;i<mData.size();i++){
            if(i==position){
                mData.get(i).setSelectedState("1");
            }else {
                mData.get(i).setSelectedState("0");
            }
        }
        notifyDataSetChanged();
    }
}
