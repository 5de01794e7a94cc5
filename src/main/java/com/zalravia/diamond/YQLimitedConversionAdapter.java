/*
 * Binds each LimitGoods row in a list: its image, name, remaining stock, crystal cost and a status
 * button. convert fills the row and then hands the button to updateStatusView, which sets its
 * text, colours and background from the item's limited status. The button is registered as a child
 * click target, so the host's item-child-click listener handles taps, not this adapter.
 */
package com.zalravia.diamond;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.crystal.LimitGoods;

import app.image.glide.GlideImageLoader;
import app.core.common.util.ResourceResolver;

import java.util.List;

public class YQLimitedConversionAdapter extends BaseQuickAdapter<LimitGoods, BaseViewHolder> {
    /**
     * Same numeric codes that YQExchangeDialog uses for limited status.
     */
    private static final int STATUS_NOT_STARTED = 0;//未开始
    private static final int STATUS_ENDED = 1;//已结束
    private static final int STATUS_CONFIRM_REDEEM = 2;//立即兑换
    private static final int STATUS_IMMEDIATELY_CHECK = 3;//立即查看

    public YQLimitedConversionAdapter(@Nullable List<LimitGoods> data) {
        super(R.layout.item_limited_conversion, data);
    }

    /**
     * resolveAttribute with resolveRefs true makes resourceId point at the themed placeholder
     * drawable.
     */
    private TypedValue getPlaceholderImage() {
        TypedValue placeholder = new TypedValue();
        mContext.getTheme()
                .resolveAttribute(R.attr.com_my_course_bg_course_place_image, placeholder, true);
        return placeholder;
    }

    private TypedValue getSeeStyle() {
        return ResourceResolver.getInstance()
                .resolveAttrValue(mContext, R.attr.immediately_see);
    }

    private TypedValue getLightTextColor() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_ffffff_e0e0e0);
    }

    private TypedValue getNotStartedStyle() {
        return ResourceResolver.getInstance()
                .resolveAttrValue(mContext, R.attr.not_started);
    }

    private TypedValue getGrayTextColor() {
        return ResourceResolver.getInstance()
                .resolveAttrValue(mContext, R.attr.color_d7d7d7_121212);
    }

    @Override
    public void convert(BaseViewHolder helper, LimitGoods item) {
        ImageView img = (ImageView) helper.getView(R.id.iv_limited_img);
        GlideImageLoader.loadImageWithError(mContext, item.getImg(), img,
                getPlaceholderImage().resourceId);
        helper.setText(R.id.tv_limited_name, item.getName());
        // Remaining stock is num minus exchangeNum, clamped at zero. Example: num 10 and
        // exchangeNum 12 give -2, which is shown as 0.
        int s=item.getNum()-item.getExchangeNum();
        if(s<0){
            s=0;
        }
        helper.setText(R.id.tv_limited_exchange_num,
                mContext.getString(R.string.remaining,s));
        helper.setText(R.id.tv_limited_crystal_num, String.valueOf(item.getCrystalNum()));
        TextView limited = (TextView) helper.getView(R.id.tv_limited_exchange);
        // Only registers the child click; whatever reacts to it lives in the code that owns the
        // adapter.
        helper.addOnClickListener(R.id.tv_limited_exchange);
        updateStatusView(limited, item.getLimitedStatus());
    }

    /**
     * Not-started and ended share gray text and the not-started background and differ only in
     * text. Redeem and check share light text and the see background, and both set clickable. An
     * unrecognised status leaves the view unchanged.
     */
    public void updateStatusView(TextView limited, int status) {
        switch (status) {
            case STATUS_NOT_STARTED: {
                limited.setText(R.string.has_not_yet_started);
                // ContextCompat.getColor needs the resolved attribute to hold a colour resource
                // id.
                limited.setTextColor(ContextCompat.getColor(mContext, getGrayTextColor().resourceId));
                limited.setBackgroundResource(getNotStartedStyle().resourceId);
                break;
            }
            case STATUS_ENDED: {
                limited.setText(R.string.has_ended);
                limited.setTextColor(ContextCompat.getColor(mContext, getGrayTextColor().resourceId));
                limited.setBackgroundResource(getNotStartedStyle().resourceId);
                break;
            }
            case STATUS_CONFIRM_REDEEM: {
                limited.setText(R.string.immediately_changes);
                limited.setTextColor(ContextCompat.getColor(mContext, getLightTextColor().resourceId));
                limited.setBackgroundResource(getSeeStyle().resourceId);
                limited.setClickable(true);
                break;
            }
            case STATUS_IMMEDIATELY_CHECK: {
                limited.setText(R.string.immediately_check);
                limited.setTextColor(ContextCompat.getColor(mContext, getLightTextColor().resourceId));
                limited.setBackgroundResource(getSeeStyle().resourceId);
                limited.setClickable(true);
                break;
            }
        }
    }
}
