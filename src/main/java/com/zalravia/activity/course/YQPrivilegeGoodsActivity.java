/*
 * Shows the purchasable goods of one privilege, passed in through the intent, and lets the user
 * pick one and start buying it. Tapping a list item stores its position in selectedIndex, and
 * updatePrice turns that into currentGoods, the price label and the list highlight. The buy tap
 * and confirmBuy both read that state. Goods with a nonzero attachment flag first request the
 * user's address list; others go straight to YQConfirmActivity under request code 41. A successful
 * result from that screen either reloads the user in course mode or relaunches home.
 */
package com.zalravia.activity.course;

import com.zalravia.base.YQConfirmActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.PrivilegeGoodsAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.pay.YQPrivilegeGoodConfirmable;
import com.zalravia.logicprocessor.model.privilege.YQStorePrivilegeGoodsModel;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import app.util.LocalStore;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;

public class YQPrivilegeGoodsActivity extends YQBaseActivity
    implements BaseListAdapter.OnItemClickListener<YQStorePrivilegeGoodsModel.PrivilegeGoods> {
  /**
   * Assigned only by updatePrice, so it is null until initView has run updatePrice;
   * reportPurchase, onBuySuccess and the buy tap all read it.
   */
  private YQStorePrivilegeGoodsModel.PrivilegeGoods currentGoods;
  private PrivilegeGoodsAdapter adapter;
  private TextView priceView;
  /**
   * Starts at 0, so the first item is preselected when the page opens.
   */
  private int selectedIndex = 0;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 41 is the request code used by startConfirm for the confirmation screen.
    if (requestCode == 41) {
      if (resultCode == RESULT_OK) {
        if (isCourseMode) {
          loadUserInfo();
          setResult(RESULT_OK);
        } else {
          // In non-course mode the stored "IS_NIGHT_MODE" flag is written false before home is
          // relaunched.
          LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", false);
          startHome();
        }
      }
    }
  }

  private void loadUserInfo() {
    Injection.provideUserRepository().userGet(new UserGetCallback(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privilege_goods);
    initView();
  }

  private void reportPurchase() {
    DialogHelper.EventTracker.trackEvent(getString(R.string.one_day_student_card),
        (double) currentGoods.getPrice());
  }

  private void initView() {
    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    String name = getIntent().getStringExtra("PRIVILEGE_NAME");
    setupToolbar();
    setupBackButton();
    setTitleText(getString(R.string.open_which_vip, name));
    priceView = (TextView) findViewById(R.id.goods_price);
    ArrayList<YQStorePrivilegeGoodsModel.PrivilegeGoods> goods =
        getIntent().getParcelableArrayListExtra("PRIVILEGE_GOODS");
    // An empty list finishes the page, and the return skips setupList and updatePrice, which would
    // otherwise ask the adapter for item 0 of no data.
    if (goods.isEmpty()) {
      finish();
      return;
    }
    setupList(goods);
    updatePrice();
  }

  private void updatePrice() {
    // The price comes from the item at selectedIndex, formatted with the decimal_format pattern.
    // The whole list is refreshed so the old highlight clears as the new one is drawn; picking
    // position 2 makes item 2 both currentGoods and the highlighted row.
    currentGoods = adapter.getItem(selectedIndex);
    NumberFormat number = new DecimalFormat(getString(R.string.decimal_format));
    priceView.setText(getString(R.string.rmb_price, number.format(currentGoods.getCurrentRMBPrice())));
    adapter.setSelectedPosition(selectedIndex);
    adapter.notifyDataSetChanged();
  }

  protected void startHome() {
    Intent intent = new Intent(this, YQHomeActivity.class);
    intent.putExtra("INTENT_FROM_VIP_DETAILS", true);
    // NEW_TASK together with CLEAR_TASK drops the existing back stack, so home becomes the root of
    // a fresh task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("INTENT_FORWARD_TAG", "YQPrivilegeGoodsActivity_Civil");
    startActivity(intent);
  }

  /**
   * Logs event 41 with the bought item's id as a one-string JSON array, then shows the success
   * dialog naming that item.
   */
  final void onBuySuccess() {
    reportActiveLog(41, new JSONArray().put(String.valueOf(currentGoods.getId())));
    showDialog(0, getString(R.string.privilege_bought_success, currentGoods.getName()),
        R.string.got_it, 0, null, null);
  }

  private void setupList(final ArrayList<YQStorePrivilegeGoodsModel.PrivilegeGoods> goods) {
    YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) findViewById(R.id.privilege_list);

    // The adapter gets its own copy, not the list taken from the intent.
    ArrayList<YQStorePrivilegeGoodsModel.PrivilegeGoods> goodsList = new ArrayList<>(goods);

    adapter = new PrivilegeGoodsAdapter(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    adapter.setOnItemClickListener(this);
    adapter.setData(goodsList);
    adapter.notifyDataSetChanged();
  }

  private void confirmBuy(YQExpress express0) {
    // Wraps the item at selectedIndex, which after updatePrice is the same object as currentGoods.
    startConfirm(new YQPrivilegeGoodConfirmable(adapter.getItem(selectedIndex)), express0);
  }

  public void startConfirm(YQPrivilegeGoodConfirmable goods, YQExpress express) {
    Intent intent = new Intent();
    intent.setClass(this, YQConfirmActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("INTENT_CONFIRM", goods);

    // The express extra is added only when present; the no-attachment path passes null, so the
    // confirm screen then receives no address.
    if (express != null) {
      bundle.putParcelable("INTENT_USER_EXPRESS", express);
    }

    intent.putExtras(bundle);
    intent.putExtra("INTENT_FORWARD_TAG", "YQPrivilegeGoodsActivity");
    startActivityForResult(intent, 41);
  }

  @SensorsDataInstrumented public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    // Rejected fast taps return before ClickTracker and the purchase event, so only accepted taps
    // are counted there.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }
    ClickTracker.getInstance().trackClick(v);
    if (v.getId() == R.id.goods_buy) {
      //事件统计分析
      reportPurchase();
      // A nonzero attachment flag shows loading and fetches the address list, with
      // UserAddressListCallback taking over; zero confirms at once with no express.
      if (currentGoods.getHasAttachment() != 0) {
        showLoading();
        Injection.provideUserRepository()
            .getUserAddressList(new UserAddressListCallback(this));
      } else {
        confirmBuy(null);
      }
    }
  }

  @Override
  public void onItemSelected(YQStorePrivilegeGoodsModel.PrivilegeGoods item, int position) {
    // Updating the index before updatePrice keeps the price, highlight and later confirmBuy all on
    // the tapped item.
    selectedIndex = position;
    updatePrice();
    ClickTracker.getInstance().trackClick(position);
  }
}
