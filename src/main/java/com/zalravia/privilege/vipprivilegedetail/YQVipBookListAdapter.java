/*
 * Binds e-book items to item_vip_book_list cells. For each item it sets a "new" badge from the
 * publish time and loads the cover with 6-unit rounded corners and a placeholder. Only the first
 * cell gets a 15dp left margin.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.privilege.YQVipEBook;

import app.util.AppRuntime;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

import java.util.List;

public class YQVipBookListAdapter extends BaseQuickAdapter<YQVipEBook, BaseViewHolder> {

    public YQVipBookListAdapter(@Nullable List<YQVipEBook> data) {
        super(R.layout.item_vip_book_list, data);

    }

    @Override
    public void convert(BaseViewHolder helper, YQVipEBook item) {
        // The badge is set on every bind, so a recycled cell never keeps a badge from its previous
        // item.
        if(isNewPublish(item.getPublishTime())){
            helper.setVisible(R.id.iv_new,true);
        } else {
            helper.setVisible(R.id.iv_new,false);
        }
        GlideImageLoader.loadRoundedImageWithPlaceholder(mContext, item.getCoverUrl(), (ImageView) helper.getView(R.id.iv_bg), 6, R.drawable.bg_vip_e_book_occupation_map);
        // Only adapter position 0 sets the margin; all other positions leave the layout params
        // untouched.
        if(helper.getAdapterPosition() == 0){
            RelativeLayout relativeLayout = ((RelativeLayout) helper.getView(R.id.parent));
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
            params.leftMargin = AppRuntime.getInstance().dpToPx(mContext, 15f);
            relativeLayout.setLayoutParams(params);
        }
    }

    // Published within the last seven hours
    public boolean isNewPublish(long publishTime) {
        return (TimeUtils.getInstance().getCurrentServerTime() - publishTime < 7 * 60 * 60);
    }
}
