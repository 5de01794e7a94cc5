/*
 * Binds VIP privilege items to item_vip_privilege_list cells with a title and an image resource.
 * Each cell's width is set from the current VIP status held by the YQUserPrivilege singleton.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipPrivilegeBean;

import app.util.AppRuntime;

import java.util.List;

public class YQVipPrivilegeListAdapter extends BaseQuickAdapter<YQVipPrivilegeBean, BaseViewHolder> {

    public YQVipPrivilegeListAdapter(@Nullable List<YQVipPrivilegeBean> data) {
        super(R.layout.item_vip_privilege_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YQVipPrivilegeBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageResource(com.zalravia.R.id.iv_img, item.getImg());
        LinearLayout layout = helper.getView(R.id.parent);
        // A vipStatus of 1 gives each cell a width of 86dp; any other status gives 80dp. Both
        // branches set the width on every bind, so recycled cells always match the current status.
        if (YQUserPrivilege.getInstance().getModel().getVipStatus() == 1) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = AppRuntime.getInstance().dpToPx(mContext, 86f);
            layout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = AppRuntime.getInstance().dpToPx(mContext, 80f);
            layout.setLayoutParams(params);
        }
    }
}
