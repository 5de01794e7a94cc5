/*
 * Diamond store screen. The goods list is requested from the crystal repository, and
 * GoodsListCallback delivers it to bindGoods, which fills the grid. Tapping an item stores its
 * position, reports a purchase click and opens the payment-channel dialog with
 * PayChannelCallback2. Ping++ payment results come back through onActivityResult and go to
 * pingPlusListener. Several fields are package-visible so these callbacks can read and set them.
 */
package com.zalravia.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.diamond.YQDiamondBuyAdapter;
import com.zalravia.dialog.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.crystal.YQStoreListsModel;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.PurchaseTracker;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQDiamondBuyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Index of the tapped grid item, used to look up its goods entry in goodsList.
     */
    int selectedPosition;
    /**
     * Payment channel passed on for the payment step; it starts as "wx".
     */
    String payChannel = "wx";
    List<YQStoreListsModel.Goods> goodsList;
    private YQDiamondBuyAdapter goodsAdapter;
    YQPingPlusResponseListener pingPlusListener;

    /**
     * Sets the content view itself, so onCreate only needs to call this; the goods request is sent
     * before the adapter and list are created.
     */
    private void initViews() {
        setContentView(R.layout.activity_diamond_buy);

        initToolbar();
        initData();
        loadGoodsList();

        goodsAdapter = new YQDiamondBuyAdapter(this);
        goodsList = new ArrayList<>();
        GridView goodsGridView = findViewById(R.id.diamonds);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.setOnItemClickListener(this);
    }

    /**
     * Only reports the chosen price and the user's current diamond balance to PurchaseTracker.
     */
    protected void confirmPurchase(String price, int diamond) {
        PurchaseTracker.INSTANCE.trackGoodsClick(price, diamond);
    }

    private void loadGoodsList() {
        showLoading();
        Injection.provideCrystalRepository().getStroeLists(new GoodsListCallback(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        if (isFastClick()) {
            return;
        }
        ClickTracker.getInstance().trackItemClick(position);

        selectedPosition = position;
        // The tapped position is used directly as an index into goodsList, so that list must hold
        // the goods in the same order as the grid.
        YQStoreListsModel.Goods goods = goodsList.get(selectedPosition);
        // The goods amount is sent as a string, together with the user's current diamond balance,
        // not the amount being bought.
        confirmPurchase(String.valueOf(goods.getAmount()), YQUserInfo.getInstance().getDiamond());
        showDialog(new YQPayChannelDialog(), new PayChannelCallback2(this));
    }

    /**
     * Only reports the payment to PurchaseTracker; it does not start a charge.
     */
    protected void startPayment(int selectedPosition, double amount, String payChannel) {
        PurchaseTracker.INSTANCE.trackPayment(selectedPosition, amount, payChannel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Ping++ payment requests that return RESULT_OK reach the listener; every other
        // result is dropped here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                pingPlusListener.onPingPlusCallback(data);
            }
        }
    }

    /**
     * Replaces the adapter's data with the fetched goods and redraws the grid.
     */
    private void bindGoods(YQStoreListsModel data) {
        goodsAdapter.setData(data.getGoods());
        goodsAdapter.notifyDataSetChanged();
    }
}
