/*
 * Lists the user's privileges and, when the ad service returns any, puts the first ad above them
 * as a banner. The list adapter sits inside a header/footer wrapper, and the RecyclerView holds
 * that wrapper, so the banner is a header of the wrapper. Tapping a privilege queries its details
 * by name through PrivilegeQueryCallback, and openDetail starts the detail page with request code
 * 38. The ad field is shared by showAds, trackAdExposure and onClick, so exposure is reported when
 * the banner appears and again on every restart. The goods layout is reused, with its bottom buy
 * bar hidden.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.PrivilegeListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.privilege.YQPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeRepository;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.ImageLoader2;
import com.zalravia.util.ScreenUtil;
import com.zalravia.base.view.YQDividerItemDecoration;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.List;

public class YQPrivilegeListActivity extends YQBaseActivity
    implements BaseListAdapter.OnItemClickListener<YQPrivilege>, View.OnClickListener {

  /**
   * held a reference to the adapter
   */
  PrivilegeListAdapter adapter;
  /**
   * Header views and change notifications go through this wrapper, because it is the adapter the
   * RecyclerView actually holds.
   */
  YQHeaderFooterRecyclerViewWrapper wrapperAdapter;

  /**
   * handle the 数据获取
   */
  YQPrivilegeRepository repository;

  /**
   * set to true to finish this activity when the detail page returns
   */
  boolean finishOnBack = false;
  /**
   * Set only by showAds; while null, trackAdExposure reports nothing.
   */
  private YQAd ad;
  private YQBaseRecyclerView recyclerView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privilege_goods);
    initView();
  }

  private void loadAds() {
    Injection.provideMessageRepository()
        .metaAds("privilege", new PrivilegeAdsCallback(this));
  }

  private void loadPrivileges() {
    showLoading();
    repository.getPrivilegeLists(new PrivilegeListsCallback(this));
  }

  /**
   * Re-reports the banner's exposure each time the page comes back into view from another
   * activity.
   */
  @Override public void onRestart() {
    super.onRestart();
    trackAdExposure();
  }

  private void trackAdExposure() {
    if (ad != null) {
      trackPage(ad.getTitle(), String.valueOf(ad.getId()), "VIP特权列表广告图");
    }
  }

  private void initView() {
    repository = Injection.providePrivilegeRepository();
    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

    adapter = new PrivilegeListAdapter(this);
    adapter.setOnItemClickListener(this);
    wrapperAdapter = new YQHeaderFooterRecyclerViewWrapper<>(adapter);
    recyclerView = (YQBaseRecyclerView) findViewById(R.id.privilege_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(wrapperAdapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    // add divider
    TypedValue divider_line = new TypedValue();
    // Resolving with resolveRefs true yields the theme's divider drawable resource id, which the
    // decoration needs.
    getTheme().resolveAttribute(R.attr.com_fra_course_divider_line_horizontal_shape, divider_line, true);
    recyclerView.addItemDecoration(new YQDividerItemDecoration(this, divider_line.resourceId));

    loadPrivileges();
    // hide buy links
    findViewById(R.id.layout_bottom).setVisibility(View.GONE);
    setupToolbar();
    setupBackButton();
    setTitleResource(R.string.title_activity_privilege_list);
    loadAds();
  }

  final void showAds(List<YQAd> ads) {
    // Only the first ad is used, and an empty list adds no banner. The banner is screen-width wide
    // and one third as tall, so a 1080-pixel-wide screen gives 1080 by 360.
    if (ads.size() > 0) {
      ImageView adLayout = new ImageView(this);
      YQAd ad = ads.get(0);
      int height = ScreenUtil.getInstance().getWidth() / 3;
      int width = ScreenUtil.getInstance().getWidth();
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
      adLayout.setLayoutParams(layoutParams);
      adLayout.setScaleType(ImageView.ScaleType.FIT_XY);
      ImageLoader2.getInstance().display(this, ad.getBgUrl(), adLayout);
      // onClick recognises the banner by this id
      adLayout.setId(R.id.ad_image);
      adLayout.setOnClickListener(this);
      wrapperAdapter.addHeaderView(adLayout);
      // The header sits at position 0, so inserting there and scrolling to 0 brings the new banner
      // into view above the list.
      wrapperAdapter.notifyItemInserted(0);
      recyclerView.smoothScrollToPosition(0);
      // The field is set before trackAdExposure so that the exposure is reported for this ad.
      this.ad = ad;
      trackAdExposure();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 38 is the request code used by openDetail.
    if (requestCode == 38) {
      if (resultCode == RESULT_OK) {
        // With finishOnBack set, this page closes after the detail page whatever its result.
        // Otherwise OK reloads the list and passes OK on to the caller, and any other result only
        // redraws the list.
        if (finishOnBack) {
          finish();
        } else {
          // reload privilege list
          loadPrivileges();
          setResult(RESULT_OK);
        }
      } else {
        if (finishOnBack) {
          finish();
        } else {
          wrapperAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @SensorsDataInstrumented @Override public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    int id = v.getId();
    ClickTracker.getInstance().trackClick(v);
    // The banner is the only view that sets this id, and it exists only after showAds has assigned
    // ad, so ad is non-null here.
    if (id == R.id.ad_image) {
      trackAdClick(ad.getTitle(), String.valueOf(ad.getId()), "VIP特权列表广告图");
      openAdLink(ad.getLink(), true, ad.getId(), ad.isMiniProgram(), ad.getJumpObj(),ad.getJumpParam());
    }
  }

  @Override public void onItemSelected(YQPrivilege item, int position) {
    // Fast repeat taps get a toast and are neither tracked nor queried.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }

    ClickTracker.getInstance().trackClick(position);

    showLoading();
    // Loading stays up while the repository looks up the privilege by name, and
    // PrivilegeQueryCallback receives the answer.
    repository.getPrivilegeQuery(item.getName(), 0, new PrivilegeQueryCallback(this));
  }

  /**
   * start {@link YQPrivilegeDetailActivity} to display details about a privilege
   *
   * @param detail The desired privilege
   */
  public void openDetail(YQPrivilege detail) {
    Intent intent = new Intent();
    intent.setClass(this, YQPrivilegeDetailActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "YQPrivilegeListActivity");
    Bundle bundle = new Bundle();
    bundle.putParcelable("PRIVILEGE_QUERY_DETAIL", detail);
    // The background URL is sent both inside the parcel and as its own extra.
    intent.putExtra("bg_url", detail.getBgUrl());
    intent.putExtras(bundle);
    startActivityForResult(intent, 38);
  }

  public void openAdLink(String link, boolean share, int id,  boolean miniProgram, String userName, String url) {
    YQAdsDeepLinkActivity handler=new YQAdsDeepLinkActivity(this,"VIP特权列表广告图",id,miniProgram,userName,url);
    // The deep-link handler gets the first try at the link. When it reports false, the link opens
    // in the in-app web view with the share flag and ad id. userName and url carry the ad's jump
    // object and jump parameter.
    if (!handler.handle(link)) {
      Intent intent = new Intent(this, YQWebViewActivity.class);
      intent.putExtra("INTENT_FORWARD_TAG", "VIP特权列表广告图");
      intent.putExtra("URL", link);
      intent.putExtra("INTENT_SHARE", share);
      intent.putExtra("INTENT_AD_ID", id);
      startActivity(intent);
    }
  }
}
