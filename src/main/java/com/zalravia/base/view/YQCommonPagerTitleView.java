package com.zalravia.base.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Pager title that shows a custom content view; its OnPagerTitleChangeListener restyles the content
 * on select, deselect, enter and leave.
 */
public class YQCommonPagerTitleView extends CommonPagerTitleView {

    public YQCommonPagerTitleView(Context context) {
        super(context);
    }
}
