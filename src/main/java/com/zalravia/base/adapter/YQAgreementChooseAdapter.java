/*
 * Binds a list of option beans into item_agreement rows, showing each option's value. Each row is
 * tinted with the selected or unselected theme colour according to the bean's default flag.
 * Colours are resolved from the current theme through ViewStyler at bind time, so a theme change
 * shows on the next rebind.
 */
package com.zalravia.base.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQOptionsBean;

import app.util.ViewStyler;

import java.util.List;

public class YQAgreementChooseAdapter extends BaseQuickAdapter<YQOptionsBean, BaseViewHolder> {

    public YQAgreementChooseAdapter(@Nullable List<YQOptionsBean> data) {
        super(R.layout.item_agreement, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQOptionsBean item) {
        helper.setText(R.id.tv_choose, item.getValue());
        // The bean's default flag alone marks a row as selected; the adapter keeps no selection
        // index of its own.
        if (item.isDefault()) {
            ((TextView) helper.getView(R.id.tv_choose)).setTextColor(ContextCompat.getColor(mContext, getSelectedColor().resourceId));
        } else {
            ((TextView) helper.getView(R.id.tv_choose)).setTextColor(ContextCompat.getColor(mContext, getUnselectedColor().resourceId));
        }

    }

    public TypedValue getUnselectedColor() {
        return ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_666666_7c7c7c);
    }


    public TypedValue getSelectedColor() {
        return ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
    }

}
