/*
 * Shows a grid of purchasable diamond goods and runs the purchase when one is tapped. loadGoods
 * fetches the store list and hands the same goods list to the adapter and to goodsList, so a grid
 * position indexes both. A tap stores the position and opens a pay-channel dialog. After the
 * permission request, the dialog's submitOrder sends an order to the buy-goods repository. Its
 * listener either shows an error, finishes with RESULT_OK, or starts a Pingpp payment whose result
 * comes back through onActivityResult to the saved pingPlusListener.
 */
package com.zalravia.diamond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQStoreListsModel;
import com.zalravia.logicprocessor.model.pay.YQBuyGoodsRepository;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;

import app.util.SdkInitHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/diamond/diamond_buy")
public class YQDiamondBuyActivity extends YQBaseActivity implements AdapterView.OnItemClickListener {
    private YQDiamondBuyAdapter adapter;
    /**
     * Defaults to "wx" and is overwritten by the dialog's choice before each order is built.
     */
    private String payChannel = "wx";
    private List<YQStoreListsModel.Goods> goodsList;
    private int selectedPosition;
    /**
     * Set only when the repository asks for a Pingpp payment; onActivityResult forwards the
     * payment result to it.
     */
    private YQPingPlusResponseListener pingPlusListener;

    private void refreshGoodsList(YQStoreListsModel responseModel) {
        adapter.setItems(responseModel.getGoods());
        adapter.notifyDataSetChanged();
    }

    private void init() {
        setContentView(R.layout.activity_diamond_buy);
        initToolbar();
        showHomeAsUp();
        loadGoods();
        adapter = new YQDiamondBuyAdapter(this);
        goodsList = new ArrayList<>();
        GridView diamondGridView = (GridView) findViewById(R.id.diamonds);
        diamondGridView.setAdapter(adapter);
        diamondGridView.setOnItemClickListener(this);
    }

    private void loadGoods() {
        showLoading();
        Injection.provideCrystalRepository().storeLists(new YQICourseCallback<YQStoreListsModel>() {
            @Override
            public void onSuccess(YQStoreListsModel t) {
                hideLoading();
                // The response list replaces goodsList and is also given to the adapter, so the
                // tapped grid position picks the matching goods when the order is built.
                goodsList = t.getGoods();
                refreshGoodsList(t);
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQDiamondBuyActivity.this, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity.RESULT_OK is -1, so only a successful return from the Pingpp payment screen is
        // forwarded; any other result is dropped here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == -1) {
            pingPlusListener.onPingPlusCallback(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 9900);
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Repeated fast taps are ignored, and visitors are redirected with code 997 before any
        // selection state changes.
        if (checkFastClick()) return;
        if (isVisitor) {
            interceptFunctionFromActivity(YQDiamondBuyActivity.this, 997);
            return;
        }

        // Stored in a field because the order is built later, inside the dialog callback, after
        // the permission step.
        selectedPosition = i;
        showPayChannelDialog(new YQPayChannelDialog(), new YQPayChannelDialog.PayChannelListener() {
            @Override
            public void onPayChannelSelected(String payChannelId) {
                payChannel = payChannelId;
                // this::submitOrder refers to the anonymous dialog listener's own private method,
                // which is passed to requestPermission as its callback.
                SdkInitHelper.impl.requestPermission(6, YQDiamondBuyActivity.this, this::submitOrder);
            }

            private void submitOrder() {
                YQBuyGoodsRepository repository = Injection.provideBuyGoodsRespoitory();
                YQSubmitOrder submitOrder = new YQSubmitOrder();
                submitOrder.setPayChannel(payChannel);
                submitOrder.setId(goodsList.get(selectedPosition).getId());
                // The order carries the chosen channel, the id of the goods at selectedPosition
                // and the fixed order type 12.
                submitOrder.setOrderType(12);

                repository.getOrderPay(submitOrder, new YQOrderPayListener() {
                    @Override
                    public void onNetworkError(ApiError error) {
                        showMessage(error.getMessage());
                    }

                    @Override
                    public void onPayFailListener(String errorMessage) {
                        showMessage(errorMessage);
                    }

                    @Override
                    public void onPaySuccessListener() {
                        showToast(R.string.pay_success);
                        // Reports success to the calling screen before closing this one.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onPingPayListener(String json, YQPingPlusResponseListener listener) {
                        // Saved before launching Pingpp so that onActivityResult can pass the
                        // payment result back to the repository's listener.
                        pingPlusListener = listener;
                        try {
                            Pingpp.createPayment(YQDiamondBuyActivity.this, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the payment screen cannot be started, the stack trace is printed
                            // and the screen closes without setting a result.
                            finish();
                        }
                    }
                });
            }
        });
    }
}
