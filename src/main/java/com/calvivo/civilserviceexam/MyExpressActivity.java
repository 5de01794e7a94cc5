/*
 * Lists the user's delivery orders and handles paying for them. onResume requests the list with
 * code 225, and the response drops orders whose original price is 0. A paid order (status 1) opens
 * its details, while an unpaid one (status 0) goes through startPayment. submitPayment sends code
 * 112, and the returned charge is passed to WXPayEntryActivity under request code 11; the result
 * it returns is reported back with code 114. selectedOrder, crystals, voucherId and orderId carry
 * state between these steps, so selectedOrder must be set before any payment call.
 */
package com.calvivo.civilserviceexam;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.zalravia.order.YQMyExpressListAdapter;
import com.calvivo.civilserviceexam.adapter.OrderActionListener;
import com.calvivo.civilserviceexam.model.ExpressInfo;
import com.calvivo.civilserviceexam.model.UserInfo;
import com.calvivo.civilserviceexam.model.Voucher;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.util.JsonParser;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.calvivo.civilserviceexam.util.RequestManager;
import com.calvivo.civilserviceexam.view.BaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExpressActivity extends BaseActivity4 implements OrderActionListener {

    private BaseRecyclerView recyclerView;
    private YQMyExpressListAdapter adapter;
    private YQHeaderFooterRecyclerViewWrapper headerAdapter;
    /**
     * Holds what the adapter shows: allOrders minus freeOrders. The positions in onOrderAction
     * index into this list.
     */
    private List<ExpressInfo.OrdersBean> orders;
    private List<ExpressInfo.OrdersBean> allOrders;
    private List<ExpressInfo.OrdersBean> freeOrders;

    /**
     * Set in onOrderAction and read by startPayment, submitPayment, the 112 response and the
     * voucher and crystal results.
     */
    ExpressInfo.OrdersBean selectedOrder;
    private int selectedPosition;
    private int voucherValue;
    /**
     * Zero means no voucher was chosen; submitPayment sends a voucher only when it is non-zero and
     * vouchers is not empty.
     */
    private int voucherId;

    // 是否用余额到足够支付
    private boolean enoughToPay;
    private int crystals; // 使用水晶个数
    /**
     * Sent as the payment channel, but only for orders with a non-zero price.
     */
    String payChannel = "wx";
    // 订单Id
    private long orderId;

    private ExpressInfo expressData;
    private ArrayList<Voucher> vouchers;
    private ExpressInfo expressInfo;

    /**
     * Opens the details screen for the order at this position in the filtered list.
     */
    private void openExpressDetail(int position){
        ExpressInfo.OrdersBean info = orders.get(position);
        Intent intent = new Intent(this,CheckExpressActivity.class);
        intent.putExtra("INTENT_EXPRESS_INFO",info);
        startActivity(intent);
    }

    /**
     * 筛选可用的优惠券
     *
     * @param json 优惠券数据
     */
    private void applyVouchers(JSONObject json) {
        // Appends the available vouchers to the field list without clearing it, so repeated 127
        // responses add to what was there. The voucher views are shown only when at least one
        // voucher is available.
        JSONArray vouchersArray = json.optJSONArray("vouchers");
        // This local list shadows the field. The pre-sized empty list is replaced by the parsed
        // list only when the array has entries.
        ArrayList<Voucher> vouchers = new ArrayList<>(vouchersArray.length());
        if (vouchersArray.length() > 0) {
            vouchers = YQGsonUtils.parseList(vouchersArray, Voucher.class);
        }
        if (vouchers.size() > 0) {
            // 可用优惠券
            for (Voucher voucher : vouchers) {
                if (voucher.isAvailable()) {
                    this.vouchers.add(voucher);
                }
            }
            if(this.vouchers.size()>0){
                findViewById(R.id.am_flow_buy_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.am_flow_buy_discount).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 订单完成情况提交
     *
     * @param isSuccess 是否成功交易
     */
    private void submitOrderStatus(boolean isSuccess) {
        // Reports the client-side payment outcome for orderId; the reply is handled in the 114
        // case of handleResponse.
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("order_id", orderId);
            orderJson.put("client_status", isSuccess);
            sendRequest(orderJson,114);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_express);
        initToolbar();
        initCommonViews();
        initViews();

    }

    /**
     * Wraps the list adapter so that one header row comes before the orders; the items are only
     * filled in when the 225 response arrives.
     */
    private void initViews() {
        expressInfo = (ExpressInfo) getIntent().getSerializableExtra("EXPRESS_LIST");
        vouchers = new ArrayList<>();
        adapter = new YQMyExpressListAdapter(this);
        headerAdapter = new YQHeaderFooterRecyclerViewWrapper(adapter);
        View header = getLayoutInflater().inflate(R.layout.item_flow_step_header, null);
        // Set explicitly because inflating with a null parent leaves the header without layout
        // params.
        header.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        headerAdapter.addHeaderView(header);
        recyclerView = (BaseRecyclerView) findViewById(R.id.ac_flow_list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * 需要付费时先经由支付对话框，否则直接提交支付
     */
    private void startPayment() {
        // Paid orders go through the pay dialog, and submitPayment runs whenever that dialog is
        // dismissed. Free orders are submitted directly.
        if (selectedOrder.getPrice() != 0) {
            showPayDialog(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    submitPayment();
                }
            });
        } else {
            submitPayment();
        }
    }

    /**
     * 提交支付
     */
    final void submitPayment() {
        // Builds a request like
        // {"order_id":7,"payment":{"crystals":10,"voucher":5,"channel":"wx"}}. The voucher is left
        // out when voucherId is 0, and the channel is left out when the price is 0.
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("order_id", selectedOrder.getId());
            JSONObject paymentJson = new JSONObject();
            paymentJson.put("crystals", crystals);
            if (vouchers.size() > 0 && voucherId != 0) {
                paymentJson.put("voucher", voucherId);
            }
            if (selectedOrder.getPrice() != 0) {
                paymentJson.put("channel", payChannel);
            }
            orderJson.put("payment", paymentJson);
            sendRequest(orderJson,112);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求快递订单列表
     */
    final void loadExpressOrders() {
        try {
            JSONObject orderJson = new JSONObject();
            sendRequest(orderJson,225);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResponse(Request request, final JSONObject response) {
        switch (request.getCode()) {
            // Both of these codes lead straight into submitting the payment for selectedOrder.
            case 111:
            case 223:
                submitPayment();
                break;
            case 112://支付请求
                // For a free order, the 112 reply is final: the crystal balance is updated and
                // RESULT_OK is set without any external payment.
                if (selectedOrder.getPrice() == 0) {
                    dismissProgress();
                    if (response.has("crystals")) {
                        UserInfo.getInstance().setDiamond(response.optInt("crystals"));
                    }
                    setResult(RESULT_OK);
                } else {
                    try {
                        // getJSONObject and getString throw when order or charge is missing; the
                        // catch then skips the payment screen.
                        String chargeString = response.getJSONObject("order").getString("charge");
                        orderId = response.optJSONObject("order").optInt("id");
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        // The target component is derived from the app's own package name. Request
                        // code 11 matches the payment-result case in onActivityResult.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeString);
                        startActivityForResult(intent, 11);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 114://确认订单状态
                dismissProgress();
                // The server's order_success decides between the success and cancel toasts,
                // whatever the client reported.
                if (response.optBoolean("order_success")) {
                    showToast(R.string.hint_pay_complementary_success);
                    if (response.has("crystals")) {
                        UserInfo.getInstance().setDiamond(response.optInt("crystals"));
                    }
                    setResult(RESULT_OK);
                } else {
                    showToast(R.string.hint_payment_cancel);
                }
                break;
            case 117://获得水晶余额
                if (response.has("crystals")) {
                    UserInfo.getInstance().setDiamond(response.optInt("crystals"));
                }

                break;
            case 127:
                applyVouchers(response);
                break;
            case 225:
                dismissProgress();
                // Rebuilds the lists on every response. Example: allOrders [A(original 0),
                // B(original 50), C(original 0)] gives freeOrders [A, C] and orders [B].
                // remove(Object) drops the matching element from orders.
                if(response!=null){
                    orders = new ArrayList<>();
                    freeOrders = new ArrayList<>();
                    expressData = JsonParser.parse(response.toString(),ExpressInfo.class);
                    allOrders = expressData.getOrders();
                    orders.addAll(allOrders);
                    if(allOrders.size()!=0){
                        //获取原价为0的item
                        for(int i=0;i<allOrders.size();i++){
                            if(allOrders.get(i).getOriginal_price()==0){
                                freeOrders.add(allOrders.get(i));
                            }
                        }
                        for(int x=0;x<freeOrders.size();x++){
                            orders.remove(freeOrders.get(x));
                        }
                        // If every order is free, or none came back, the empty-state view replaces
                        // the list and the progress bar is hidden.
                        if(orders.size()!=0){
                            adapter.setItems(orders);
                            adapter.setOrderActionListener(this);
                            headerAdapter.notifyDataSetChanged();
                        }else {
                            findViewById(R.id.ac_flow_none_data).setVisibility(View.VISIBLE);
                            findViewById(R.id.ac_flow_list).setVisibility(View.GONE);
                            findViewById(R.id.pb_progress).setVisibility(View.GONE);
                        }
                    }else {
                        findViewById(R.id.ac_flow_none_data).setVisibility(View.VISIBLE);
                        findViewById(R.id.ac_flow_list).setVisibility(View.GONE);
                        findViewById(R.id.pb_progress).setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Request request, Object response) {
        // Every response is cast to JSONObject before it is dispatched by request code.
        handleResponse(request, (JSONObject) response);
    }

    @Override
    public boolean onOrderAction(View view, int position) {
        switch (view.getId()) {
            case R.id.item_select_course_pay:
                selectedPosition = position;
                selectedOrder = orders.get(position);
                if(orders.get(position).getStatus()==1){
                    openExpressDetail(position);
                }else if(orders.get(position).getStatus()==0){
                    startPayment();
                }
                return true;
            case R.id.item_express_send_address:
                if (!RequestManager.isReady()) {
                    showRequestUnavailable();
                    return false;
                }
                selectedOrder = orders.get(position);
                Intent intent = new Intent(this,OrderDetialsActivity.class);
                intent.putExtra("INTENT_EXPRESS_INFO",selectedOrder);
                startActivity(intent);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is dismissed for every returning result, whatever the request code.
        dismissProgress();
        switch (requestCode) {
            case 24:
                if (resultCode == RESULT_OK) { // 选择使用水晶
                    crystals = data.getIntExtra("INTENT_CONVERT_DIAMOND_COUNT", 0);
                    if (crystals > 0) {
                        findViewById(R.id.am_flow_buy_crystal_name).setVisibility(View.VISIBLE);
                        // Example: price 100, 60 crystals and a voucher worth 40 give 100 >= 100,
                        // so the balance is enough to pay.
                        enoughToPay = (crystals + voucherValue) >= selectedOrder.getPrice();
                        String value = Double.toString(AppSettings.getInstance().toRmb(crystals));
                    }
                }
                break;
            case 42:
                if (resultCode == RESULT_OK) {
                    findViewById(R.id.am_flow_buy_voucher_name).setVisibility(View.VISIBLE);
                    // The position indexes the list of available vouchers and defaults to 0 when
                    // the extra is missing.
                    int position = data.getIntExtra("RESULT_ORDER_POSITION", 0);
                    Voucher selectedVoucher = vouchers.get(position);
                    voucherValue = selectedVoucher.getDeductValue(); // 使用优惠券抵用的水晶数
                    enoughToPay = (crystals + voucherValue) >= selectedOrder.getPrice();
                    voucherId = selectedVoucher.getId();
                    findViewById(R.id.am_flow_buy_voucher_layout).setVisibility(View.VISIBLE);
                    TextView useVoucherValue = (TextView) findViewById(R.id.am_flow_buy_voucher_value);
                    useVoucherValue.setVisibility(View.VISIBLE);
                    useVoucherValue
                            .setText(getString(R.string.am_flow_buy_voucher_discount_text,
                                    Double.toString(selectedVoucher.getRMBDeductValue())));
                    useVoucherValue.setTextColor(AppSettings.getInstance().getAttrColor(this, R.attr.color_secondary_text));
                    int actualLeftOvers = selectedOrder.getPrice() - crystals - voucherValue;
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // Maps pay_result to 0–3; any other string leaves -1, and then no status is
                    // reported.
                    String result = data.getExtras().getString("pay_result", "");
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                    // 0 成功，1 失败，2 取消，3 无效
                    int paymentStatus = -1;
                    switch (result) {
                        case "success":
                            paymentStatus = 0;
                            break;
                        case "fail":
                            paymentStatus = 1;
                            break;
                        case "cancel":
                            paymentStatus = 2;
                            break;
                        case "invalid":
                            paymentStatus = 3;
                            break;
                        default:
                            break;
                    }
                    switch (paymentStatus) {
                        case 0:
                            // After a success is confirmed, the order list is reloaded so the paid
                            // order's new status shows.
                            submitOrderStatus(true);
                            loadExpressOrders();
                            break;
                        case 1:
                            // String.valueOf logs the text "null" when a message is absent.
                            Log.e("pay fail", String.valueOf(errorMsg));
                            Log.e("pay fail", String.valueOf(extraMsg));
                            submitOrderStatus(false);
                            showToast(R.string.hint_payment_fail);
                            break;
                        case 2:
                            submitOrderStatus(false);
                            showToast(R.string.hint_payment_cancel);
                            break;
                        case 3:
                            submitOrderStatus(false);
                            showToast(R.string.hint_payment_fail_because_invalid);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pb_progress:
                sendRequestWithListener(new JSONObject(), 122, requestTag, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExpressOrders();
    }
}
