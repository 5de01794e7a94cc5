/*
 * Draws one card per VIP goods entry in the dialog's horizontal list. Each card shows the name,
 * the effective price, an optional struck-through original price, an optional tag and a selected
 * state taken from the entry. The dialog sets that state and then refreshes the adapter.
 * Horizontal margins depend on the card's position and on whether the list has more than three
 * entries.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;

import app.util.AppStateUtils;

import java.util.List;

public class YQPayGoodsAdapter extends BaseQuickAdapter<YQVipGoodsModel.VipGoods, BaseViewHolder> {
    public YQPayGoodsAdapter(@Nullable List<YQVipGoodsModel.VipGoods> data) {
        super(R.layout.item_pay_goods, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQVipGoodsModel.VipGoods item) {
        LinearLayout layout = helper.getView(R.id.ll_goods);
        helper.setText(R.id.tv_goods_name, item.getName());
        // Prices are in hundredths; a zero discount price means there is no discount, so the full
        // price is shown.
        if (item.getDiscountPrice() == 0){
            helper.setText(R.id.tv_goods_price, AppStateUtils.formatPrice(item.getPrice()/100f, false));
        } else {
            helper.setText(R.id.tv_goods_price, AppStateUtils.formatPrice(item.getDiscountPrice()/100f, false));
        }

        ((TextView)helper.getView(R.id.tv_discount_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        int type = item.getType();

        // Type 0 shows the struck original price only when a discount exists. Type 1 also hides it
        // for signed entries and resets the main price to the full price. Type 2 always hides it.
        switch (type){
            case 0:
                if (item.getDiscountPrice() == 0){
                    helper.setVisible(R.id.tv_discount_price, false);
                } else {
                    helper.setVisible(R.id.tv_discount_price, true);
                    helper.setText(R.id.tv_discount_price, mContext.getString(R.string.rmb_price, AppStateUtils.formatPrice(item.getPrice()/100f, false)));
                }
                break;
            case 1:
                if (item.getDiscountPrice() == 0 || item.isSign()){
                    helper.setVisible(R.id.tv_discount_price, false);
                    helper.setText(R.id.tv_goods_price, AppStateUtils.formatPrice(item.getPrice()/100f, false));
                } else {
                    helper.setVisible(R.id.tv_discount_price, true);
                    helper.setText(R.id.tv_discount_price, mContext.getString(R.string.rmb_price, AppStateUtils.formatPrice(item.getPrice()/100f, false)));
                }
                break;
            case 2:
                helper.setVisible(R.id.tv_discount_price, false);
                break;
        }

        // The tag view shows only when the entry has non-empty tag text.
        if (TextUtils.isEmpty(item.getTag())){
            helper.setVisible(R.id.iv_free_status, false);
        } else {
            helper.setVisible(R.id.iv_free_status, true);
            helper.setText(R.id.iv_free_status, item.getTag());
        }
        // Reflects the flag the dialog sets on tap, so a notifyDataSetChanged moves the highlight.
        layout.setSelected(item.isSelected());

        // First and last cards get a 15dp outer margin; the blocks below then set the inner
        // spacing.
        if (helper.getAdapterPosition() == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.leftMargin = AppStateUtils.getInstance().dipToPx(mContext, 15);
            layout.setLayoutParams(layoutParams);
        }
        if (helper.getAdapterPosition() >= getData().size() - 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.rightMargin = AppStateUtils.getInstance().dipToPx(mContext, 15);
            layout.setLayoutParams(layoutParams);
        }

        // With more than three cards, the final margins are: first 15 left and 5 right, middle 5
        // on each side, last 5 left and 15 right.
        if (getData().size() > 3) {
            if (helper.getAdapterPosition() == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.rightMargin = AppStateUtils.getInstance().dipToPx(mContext, 5);
                layout.setLayoutParams(layoutParams);
            } else if (helper.getAdapterPosition() >= getData().size() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.leftMargin = AppStateUtils.getInstance().dipToPx(mContext, 5);
                layoutParams.rightMargin = AppStateUtils.getInstance().dipToPx(mContext, 15);
                layout.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.leftMargin = AppStateUtils.getInstance().dipToPx(mContext, 5);
                layoutParams.rightMargin = AppStateUtils.getInstance().dipToPx(mContext, 5);
                layout.setLayoutParams(layoutParams);
            }
        } else {
            // With three or fewer cards, the first card ends up with 15 left and 7 right; every
            // later card gets 7 on both sides.
            if (helper.getAdapterPosition() == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.rightMargin = AppStateUtils.getInstance().dipToPx(mContext, 7);
                layout.setLayoutParams(layoutParams);
            }  else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.leftMargin = AppStateUtils.getInstance().dipToPx(mContext, 7);
                layoutParams.rightMargin = AppStateUtils.getInstance().dipToPx(mContext, 7);
                layout.setLayoutParams(layoutParams);
            }
        }
    }
}
