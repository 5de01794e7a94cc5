/*
 * Binds the cumulative sign-in reward rows, each built from item_sign_in_cumulative and split by
 * whether its day is past the cumulativeDay given at construction. Rows past that day get a
 * non-clickable grey button. Rows already reached get a clickable button whose text and background
 * show whether the reward was received. Each row tags its clickable view with a state constant for
 * the click handler to read.
 */
package com.zalravia.diamond;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.crystal.CumulativeAwards;

import app.core.common.util.ResourceResolver;

import java.util.List;

public class YQSignInCumulativeAdapter extends BaseQuickAdapter<CumulativeAwards, BaseViewHolder> {

    private int cumulativeDay;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_RECEIVED_ICON = 2;
    private static final int TYPE_TO_RECEIVE_ICON = 3;
    private static final int TYPE_LOCKED_ICON = 4;

    public YQSignInCumulativeAdapter(@Nullable List<CumulativeAwards> data, int cumulativeDay) {
        super(R.layout.item_sign_in_cumulative, data);
        this.cumulativeDay = cumulativeDay;
    }

    @Override
    public void convert(BaseViewHolder helper, CumulativeAwards item) {

        TextView tvReceive = (TextView) helper.getView(R.id.tv_receive);
        // Example: with cumulativeDay 5, a day-7 row takes this locked branch and a day-5 row
        // takes the reachable one.
        if (item.getDay() > cumulativeDay) {
            tvReceive.setClickable(false);
            helper.addOnClickListener(R.id.iv_receive_gift);
            // The tag carries the row state to whatever handles clicks on the gift icon.
            helper.setTag(R.id.iv_receive_gift, TYPE_NORMAL);
            helper.setBackgroundRes(R.id.tv_receive, getNotReceiveDataAttr());
            helper.setText(R.id.tv_receive, R.string.wards);
            // The text colour comes from a theme attribute, so it follows the theme of mContext.
            helper.setTextColor(R.id.tv_receive, ContextCompat.getColor(mContext, ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_d7d7d7_1b1b1b).resourceId));
        } else {
            tvReceive.setClickable(true);
            helper.addOnClickListener(R.id.tv_receive);
            // Received rows get the TYPE_TO_RECEIVE_ICON tag and unreceived ones get
            // TYPE_LOCKED_ICON.
            helper.setTag(R.id.tv_receive, item.isReceive() ? TYPE_TO_RECEIVE_ICON : TYPE_LOCKED_ICON);
            helper.setBackgroundRes(R.id.tv_receive, item.isReceive() ? getReceivedAttr() : getToReceiveAttr());
            helper.setText(R.id.tv_receive, item.isReceive() ? R.string.see : R.string.wards);
            helper.setTextColor(R.id.tv_receive, ContextCompat.getColor(mContext, ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_ffffff_f3f3f3).resourceId));
        }
        // The gift icon takes clicks in both branches.
        helper.addOnClickListener(R.id.iv_receive_gift);
        helper.setText(R.id.tv_the_cumulative_sign_in, mContext.getString(R.string.the_cumulative_sign_in, item.getDay()));
        helper.setText(R.id.tv_have_to_receive, mContext.getString(R.string.have_to_receive, item.getReceiveNum()));
    }

    /**
     * Each getter resolves a theme attribute against mContext, so the returned drawable id follows
     * the current theme.
     */
    public int getNotReceiveDataAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.not_to_receive_data).resourceId;
    }

    public int getReceivedAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.ic_received).resourceId;
    }

    public int getToReceiveAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.ic_to_received).resourceId;
    }
}
