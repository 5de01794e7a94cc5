/*
 * Binds VIP course items to item_vip_course cells. Each cell gets a rounded cover with a
 * placeholder, the title and a bold "free for VIP" label. The regular price is shown struck
 * through, and the first cell gets a 15dp left margin.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeProductModel;

import app.util.AppRuntime;
import app.image.glide.GlideImageLoader;

import java.util.List;

public class YQVipCourseListAdapter extends BaseQuickAdapter<YQVipPrivilegeProductModel.CoursesBean, BaseViewHolder> {

    public YQVipCourseListAdapter(@Nullable List<YQVipPrivilegeProductModel.CoursesBean> data) {
        super(R.layout.item_vip_course, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQVipPrivilegeProductModel.CoursesBean item) {
        GlideImageLoader.loadRoundedImageWithPlaceholder(mContext, item.getBgUrl(), (ImageView) helper.getView(R.id.iv_bg), 5, R.drawable.bg_vip_course_occupation_map);
        helper.setText(R.id.tv_title, item.getName());
        // The label text starts with one space as padding before the localized string.
        helper.setText(R.id.tv_vip_status, " " + mContext.getString(R.string.vip_free));
        TextView tv_vip_status = ((TextView) helper.getView(R.id.tv_vip_status));
        tv_vip_status.getPaint().setFakeBoldText(true);
        TextView price = ((TextView) helper.getView(R.id.tv_price));
        // Price is divided by 100 using integer division (e.g. 4990 shows 49), and a trailing
        // space is appended.
        price.setText(mContext.getString(R.string.vip_detail_course_price, String.valueOf(item.getPrice() / 100)) + " ");
        // setFlags replaces all the paint's existing flags with the strike-through flag alone,
        // rather than adding to them.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only position 0 sets the leftmost margin; other positions keep their layout params as
        // they are.
        if (helper.getAdapterPosition() == 0) {
            RelativeLayout relativeLayout = ((RelativeLayout) helper.getView(R.id.parent));
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
            params.leftMargin = AppRuntime.getInstance().dpToPx(mContext, 15f);
            relativeLayout.setLayoutParams(params);
        }
    }
}
