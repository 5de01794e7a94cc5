/*
 * Feeds the tab strip one scaling title view for each entry in the activity's title list, plus a
 * single line indicator passed in by the caller. Each title view gets a TabColorChangeListener for
 * recoloring and a TabClickListener that moves the pager to that title's position. Tab count and
 * labels therefore always follow the activity's titles.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zalravia.base.view.YQScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {
  public final YQRalreRexAllActivity activity;
  public final LinePagerIndicator indicator;

  public TabNavigatorAdapter(YQRalreRexAllActivity activity, LinePagerIndicator indicator) {
    this.activity = activity;
    this.indicator = indicator;
  }

  @Override public int getCount() {
    return YQRalreRexAllActivity.getTitles(activity).size();
  }

  @Override public IPagerIndicator getIndicator(Context context) {
    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
    indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
    indicator.setLineWidth(UIUtil.dip2px(context, 11.0));
    indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
    indicator.setStartInterpolator(new AccelerateInterpolator());
    indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));

    return indicator;
  }

  @Override public IPagerTitleView getTitleView(Context context, final int index) {
    YQScaleTransitionPagerTitleView view = new YQScaleTransitionPagerTitleView(context);
    view.setText((CharSequence) YQRalreRexAllActivity.getTitles(activity).get(index));
    view.setTextSize(15);
    view.setOnPagerTitleChangeListener(new TabColorChangeListener(this, view));
    view.setMinScale(0.9f);
    view.setOnClickListener(new TabClickListener(this, index));

    return view;
  }
}
