/*
 * Binds each PageData step to the item_whitelist_permission layout, setting the name text and the
 * image resource; list storage and view recycling come from BaseQuickAdapter.
 */
package com.zalravia.setting.whitelist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;

import app.core.abtest.model.PageData;

/**
 * 权限
 */
public class YQWhitelistPermissionAdapter extends BaseQuickAdapter<PageData, BaseViewHolder> {

    public YQWhitelistPermissionAdapter() {
        super(R.layout.item_whitelist_permission);
    }

    @Override
    public void convert(BaseViewHolder helper, PageData data) {
        helper.setText(R.id.tv_whitelist_name, data.getName());

        helper.setImageResource(R.id.iv_whitelist_image, data.getImageRes());
    }
}
