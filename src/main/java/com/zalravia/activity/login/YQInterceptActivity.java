/*
 * Shows a two-tab pager with a register page first and a login page second, each given the
 * intercept target read from the launching intent, plus a close button that ends the screen.
 * onCreate sets the layout, then initViews builds the fragments and adapter and finally binds the
 * tab indicator to the pager. showLoginPage switches to the login tab by its fixed index 1.
 */
package com.zalravia.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.fragment.YQInterceptLoginFragment;
import com.zalravia.fragment.YQInterceptRegisterFragment;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class YQInterceptActivity extends BaseActivity implements View.OnClickListener {
  ViewPager viewPager;
  private MagicIndicator magicIndicator;
  /**
   * Kept so showLoginPage can tell the login page it is shown; it is null until initViews runs.
   */
  private YQInterceptLoginFragment loginFragment;

  private void initIndicator() {
    CommonNavigator commonNavigator = new CommonNavigator(this);
    // These titles must stay in the same order as the fragments list in initViews (register, then
    // login), or the tabs will label the wrong pages.
    TabTitleNavigatorAdapter titleNavigatorAdapter = new TabTitleNavigatorAdapter(this,
            new int[]{R.string.register,
                    R.string.login});

    commonNavigator.setAdapter(titleNavigatorAdapter);
    magicIndicator.setNavigator(commonNavigator);
    // Needs viewPager to be assigned already, which is why initViews calls this last.
    ViewPagerHelper.bind(magicIndicator, viewPager);
  }

  public void showLoginPage() {
    // Index 1 is the login fragment because initViews adds it second.
    viewPager.setCurrentItem(1);
    if (null != loginFragment) {
      loginFragment.onPageShown();
    }
  }

  public void initViews() {
    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    // 0 is used when the launcher sends no target, and both pages receive the same value.
    int target = getIntent().getIntExtra("INTENT_INTERCEPT_TARGET", 0);
    viewPager = (ViewPager) findViewById(R.id.intercept_view_pager);
    magicIndicator = (MagicIndicator) findViewById(R.id.tabs);

    List<Fragment> fragments = new ArrayList<>();
    YQInterceptRegisterFragment registerFragment = new YQInterceptRegisterFragment();
    registerFragment.setInterceptTarget(target);
    fragments.add(registerFragment);
    loginFragment = new YQInterceptLoginFragment();
    loginFragment.setInterceptTarget(target);
    fragments.add(loginFragment);
    List<String> titles = new ArrayList<>();
    titles.add(getString(R.string.register));
    titles.add(getString(R.string.login));

    YQBasePagerAdapter adapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, titles);
    // With only two pages, a limit of 5 keeps both fragments alive, so switching tabs does not
    // rebuild them.
    viewPager.setOffscreenPageLimit(5);
    viewPager.setAdapter(adapter);

    findViewById(R.id.intercept_close).setOnClickListener(this);

    initIndicator();
  }

  @Override @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    switch (v.getId()) {
      case R.id.intercept_close:
        finish();
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_intercept);
    // Runs after setContentView because it looks up the pager, the tabs and the close button in
    // that layout.
    initViews();
  }
}
