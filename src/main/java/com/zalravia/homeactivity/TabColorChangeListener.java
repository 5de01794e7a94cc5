/*
 * Recolors a tab title and the shared line indicator as titles are selected or deselected. Each
 * color is a theme attribute that ViewStyler resolves to a resource id, which ContextCompat then
 * turns into a color value. A title whose text is "直播中" gets its own set of colors.
 */
package com.zalravia.homeactivity;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;

import app.util.ViewStyler;

public class TabColorChangeListener
    implements YQScaleTransitionPagerTitleView.PagerTitleChangeListener {
  public final TabNavigatorAdapter navigatorAdapter;
  public final YQScaleTransitionPagerTitleView titleView;

  public TabColorChangeListener(TabNavigatorAdapter navigatorAdapter,
      YQScaleTransitionPagerTitleView titleView) {
    this.navigatorAdapter = navigatorAdapter;
    this.titleView = titleView;
  }

  /**
   * On selection the title's normal color is reset. The one indicator shared by all tabs then
   * takes the color that matches the newly selected title, so the line color follows whichever tab
   * is current.
   */
  @Override public void onTitleSelected(String s, int i) {
    titleView.setNormalColor(
        ContextCompat.getColor(navigatorAdapter.activity, ViewStyler.getInstance()
            .getTypedValue(navigatorAdapter.activity, R.attr.color_666666_7c7c7c).resourceId));
    if (s.equals("直播中")) {
      navigatorAdapter.indicator.setColors(ContextCompat.getColor(navigatorAdapter.activity,
          ViewStyler.getInstance()
              .getTypedValue(navigatorAdapter.activity, R.attr.color_ffad04_27c2b2_ffad04_44b6fe)
              .resourceId));
    } else {
      navigatorAdapter.indicator.setColors(ContextCompat.getColor(navigatorAdapter.activity,
          ViewStyler.getInstance()
              .getTypedValue(navigatorAdapter.activity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe)
              .resourceId));
    }
  }

  /**
   * On deselection it is the selected color that gets set, again chosen by whether the title text
   * equals "直播中".
   */
  @Override public void onTitleDeselected(String s, int i) {
    if (s.equals("直播中")) {
      titleView.setSelectedColor(
          ContextCompat.getColor(navigatorAdapter.activity, ViewStyler.getInstance()
              .getTypedValue(navigatorAdapter.activity, R.attr.color_ffad04_e0e0e0)
              .resourceId));
    } else {
      titleView.setSelectedColor(ContextCompat.getColor(
          navigatorAdapter.activity, ViewStyler.getInstance()
              .getTypedValue(navigatorAdapter.activity, R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0)
              .resourceId));
    }
  }
}
