/*
 * Binds each together-product item into the course card layout. It loads the cover with rounded
 * corners and a placeholder, sets the name and a price line, and hides the separate price view.
 * The first item gets an extra left margin, and items flagged as live show a looping live badge
 * animation.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeProductModel;

import app.util.AppStateUtils;
import app.image.glide.GlideImageLoader;

import java.util.List;

public class YQVipTogetherListAdapter extends BaseQuickAdapter<YQVipPrivilegeProductModel.TogetherBean, BaseViewHolder> {
    public YQVipTogetherListAdapter(@Nullable List<YQVipPrivilegeProductModel.TogetherBean> data) {
        super(R.layout.item_vip_course, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQVipPrivilegeProductModel.TogetherBean item) {
        GlideImageLoader.loadRoundedImageWithPlaceholder(mContext, item.getTogetherCover(), (ImageView) helper.getView(R.id.iv_bg), 5, R.drawable.bg_vip_course_occupation_map);
        helper.setText(R.id.tv_title, item.getName());
        // Integer division drops any remainder before formatting, so a price of 1999 is shown as
        // "19" in the together-price string.
        helper.setText(R.id.tv_vip_status, mContext.getString(R.string.vip_detail_together_price, String.valueOf(item.getPrice() / 100)));
        helper.setVisible(R.id.tv_price, false);

        // Only the item at adapter position 0 gets the 15dp left margin. The cast expects the view
        // with the parent id to be laid out directly by the RecyclerView.
        if (helper.getAdapterPosition() == 0) {
            RelativeLayout rlParent = helper.getView(R.id.parent);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlParent.getLayoutParams();
            layoutParams.leftMargin = AppStateUtils.getInstance().dpToPx(mContext, 15.0F);
            rlParent.setLayoutParams(layoutParams);
        }

        // Only a value of exactly 1 marks the item as live; any other value hides the badge.
        if (item.getIsNowLive() == 1) {
            LinearLayout llLive = helper.getView(R.id.ll_live);
            ImageView iv_live_bg = helper.getView(R.id.iv_live_bg);
            llLive.setVisibility(View.VISIBLE);
            iv_live_bg.setBackgroundResource(R.drawable.anim_bg_live_gif);
            // The background set just above must be a frame animation. Stopping a running one
            // before start makes it play again from its first frame.
            AnimationDrawable frameAnim = (AnimationDrawable) iv_live_bg.getBackground();
            if (frameAnim.isRunning()) {
                frameAnim.stop();
            }
            frameAnim.start();
        } else {
            helper.getView(R.id.ll_live).setVisibility(View.GONE);
        }

    }
}
