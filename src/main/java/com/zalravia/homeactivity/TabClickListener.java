/*
 * Moves the activity's ViewPager to the stored index when a tab title is clicked. It reaches the
 * pager through the adapter's activity.
 */
package com.zalravia.homeactivity;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
  public final TabNavigatorAdapter navigatorAdapter;
  public final int index;

  public TabClickListener(TabNavigatorAdapter navigatorAdapter, int index) {
    this.navigatorAdapter = navigatorAdapter;
    this.index = index;
  }

  @Override public void onClick(View view) {
    YQRalreRexAllActivity.getViewPager(navigatorAdapter.activity).setCurrentItem(index);
  }
}
