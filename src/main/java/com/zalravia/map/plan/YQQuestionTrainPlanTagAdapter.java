/*
 * Binds tag beans to horizontal chips: each row shows the tag text and sets its underline view's
 * selected state from the bean, which the fragment's chip click handler updates for every chip
 * before refreshing the adapter.
 */
package com.zalravia.map.plan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQQuestionTrainPlanTagBean;

import java.util.List;

public class YQQuestionTrainPlanTagAdapter extends BaseQuickAdapter<YQQuestionTrainPlanTagBean, BaseViewHolder> {

    public YQQuestionTrainPlanTagAdapter(int layoutResId, @Nullable List<YQQuestionTrainPlanTagBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQQuestionTrainPlanTagBean item) {
        TextView textView = helper.getView(R.id.text_title);
        View line = helper.getView(R.id.view_tag_line);
        textView.setText(item.getTag());
        line.setSelected(item.isSelect());
    }
}
