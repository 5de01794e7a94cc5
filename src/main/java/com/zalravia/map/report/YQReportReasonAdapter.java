package com.zalravia.map.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.api.YQReportReason;

import app.util.ViewStyler;

import java.util.List;

/**
 * Binds report reasons into item_report_reason rows, showing each title and marking the selected
 * reason with a visible check image and a highlight text colour. Selection is read from each
 * YQReasonBean, so callers change it by updating the beans and notifying the adapter.
 */
public class YQReportReasonAdapter extends BaseQuickAdapter<YQReportReason.YQReasonBean, BaseViewHolder> {
    
    public YQReportReasonAdapter(@Nullable List<YQReportReason.YQReasonBean> data) {
        super(R.layout.item_report_reason, data);
    }
    
    @Override
    public void convert(BaseViewHolder helper, YQReportReason.YQReasonBean item) {
        // Rows with a null title are left unbound and keep whatever a recycled view last showed.
        if (item.getTitle() != null) {
            TextView mReasonText = helper.getView(R.id.tv_report_reason);
            mReasonText.setText(item.getTitle());
            ImageView mReasonImage = helper.getView(R.id.iv_reason_select);
            mReasonImage.setSelected(item.isSelect());
            mReasonImage.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            if (item.isSelect()) {
                mReasonText.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe).resourceId));
            } else {
                mReasonText.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.color_222222_e0e0e0).resourceId));
            }
            // The divider line's visibility depends on whether this row is the last in the list.
            helper.setGone(R.id.reason_line, helper.getAdapterPosition() != getItemCount() - 1);
        }
    }
}
