/*
 * Binds VIP purchase-history rows, showing name, formatted price, creation time and an order-type
 * label with its own colour. The time colour depends on whether the app runs in teacher service
 * mode.
 */
package com.zalravia.privilege.vipprivilegedetail;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.YQVIPBuyListModel;

import app.util.AppStateUtils;
import app.context.AppContext;

public class YQOrderBuyListAdapter extends BaseQuickAdapter<YQVIPBuyListModel.ListBean, BaseViewHolder> {

    public YQOrderBuyListAdapter() {
        super(R.layout.item_vip_order_bug);
    }

    @Override
    public void convert(BaseViewHolder helper, YQVIPBuyListModel.ListBean item) {
        helper.setText(R.id.tv_order_title, item.getGoodsName());
        // Price goes through formatMoney without dividing by 100, unlike the goods dialog's
        // prices.
        helper.setText(R.id.tv_order_price, mContext.getString(R.string.rmb_price, AppStateUtils.formatMoney(item.getPrice(), false)));
        helper.setText(R.id.tv_order_time, item.getCreateTime());
        helper.setTextColor(R.id.tv_order_time, ContextCompat.getColor(mContext, AppContext.getInstance().isTeacherService() ? R.color.color_9b9b9b : R.color.color_666666));

        // Type 1 rows take the first matching label: goodsType 2, then objectType 5, then renewal,
        // then the plain purchase label. Every other type is shown as refunded in a red tone.
        if (item.getType() == 1) {
            if (item.getGoodsType() == 2) {
                helper.setText(R.id.tv_order_type, "免费领取");
            } else if (item.getObjectType() == 5) {
                helper.setText(R.id.tv_order_type, "钻石兑换");
            } else if (item.getIsRenew()) {
                helper.setText(R.id.tv_order_type, "自动续费");
            } else {
                helper.setText(R.id.tv_order_type, "购买开通");
            }
            helper.setTextColor(R.id.tv_order_type, ContextCompat.getColor(mContext, R.color.color_754e1a));
        } else {
            helper.setText(R.id.tv_order_type, "已退款");
            helper.setTextColor(R.id.tv_order_type, ContextCompat.getColor(mContext, R.color.color_f8726c));
        }
    }
}
