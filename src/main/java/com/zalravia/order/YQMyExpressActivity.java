/*
 * Shows the user's orders as a list of grouped rows and sends each row button to a detail,
 * payment, refund, logistics, agreement or address screen. fetchOrderList loads orders from the
 * order repository, groups them into orderGroups, gives them to a list adapter wrapped with a
 * footer, and may scroll to an order named in the launch intent. onChildClick handles every button
 * tap; most handlers read the first order of a row, and some take values from the second order
 * when the row holds more than one. Payment runs handlePayClick, then the channel dialog, then a
 * permission request, then submitPayment; its third-party branch finishes in onActivityResult
 * through the stored pingPlusListener. The list reloads on each resume after the first, after a
 * successful payment or refund withdrawal, and when the address page returns OK.
 */
package com.zalravia.order;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmNoTitleDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQAddressOrders;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderGetAddressState;
import com.zalravia.logicprocessor.model.order.YQOrderMyModel;
import com.zalravia.logicprocessor.model.order.YQOrderRefundData;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;


import app.core.ApiUrls;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.SdkInitHelper;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the router path /order/my_express. The activity is also the child-click
 * listener that the list adapter calls for every button in a row.
 */
@Route(path = "/order/my_express")
public class YQMyExpressActivity extends YQBaseActivity implements YQRecyclerViewAdapter.OnChildClickListener {
    /**
     * Starts as "wx" and is replaced by the channel picked in the pay-channel dialog. Free orders
     * skip that dialog, so they are submitted with whatever value is current.
     */
    private String payChannel = "wx";
    /**
     * Set by the pay button before handlePayClick runs. handlePayClick, showPayChannelDialog and
     * submitPayment all read it, so it must not be null when they are called.
     */
    private YQOrder selectedOrder;
    private YQMyExpressListAdapter orderListAdapter;
    /**
     * One inner list per row. The position passed to onChildClick is used directly as the outer
     * index, and get(0) assumes no row is empty.
     */
    private List<List<YQOrder>> orderGroups;
    /**
     * Lets onResume skip the first reload, because onCreate has already started one through init.
     */
    private boolean isFirstResume = true;
    /**
     * Null until submitPayment takes the third-party path. onActivityResult uses it when that
     * payment screen returns OK.
     */
    private YQPingPlusResponseListener pingPlusListener;
    private YQBaseRecyclerView recyclerView;
    /**
     * The RecyclerView is attached to this wrapper, not to orderListAdapter, so refresh
     * notifications are sent here.
     */
    private YQHeaderFooterRecyclerViewWrapper wrapperAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id",9400);
        setContentView(R.layout.activity_my_express);
        initToolbar();
        showHomeAsUp();
        init();
    }
    private void init() {
        orderGroups = new ArrayList<>();
        // The list and both adapters must exist before fetchOrderList, because its success
        // callback writes to recyclerView, orderListAdapter and wrapperAdapter.
        initRecyclerView();
        fetchOrderList();
    }

    private void fetchOrderList() {
        showLoading();
        // Shows the loading indicator for the request; only the success path hides it here, and
        // the failure path hands the error to handleRequestError.
        Injection.provideOrderRepository().orderMy(new YQICourseCallback<YQOrderMyModel>() {
            @Override
            public void onSuccess(YQOrderMyModel orderMyModel) {
                hideLoading();
                // An empty list shows the empty view and hides the list. A later non-empty reload
                // shows the list again.
                if (orderMyModel.getOrders().size() != 0) {
                    findViewById(R.id.express_empty).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // handleOrderList turns the flat order list into rows. The field is replaced
                    // rather than changed in place, and the new list is passed to the adapter.
                    orderGroups = orderMyModel.handleOrderList();
                    orderListAdapter.setDataList(orderGroups);
                    // The click listener is registered only after a non-empty load, so row buttons
                    // start dispatching from that point.
                    orderListAdapter.setChildClickListener(YQMyExpressActivity.this);
                    wrapperAdapter.notifyDataSetChanged();
                    // Runs after the new rows are set, so the scroll index refers to the current
                    // data.
                    scrollToOrderById();
                } else {
                    findViewById(R.id.express_empty).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(ApiError apiError) {
                // On failure the empty view and the list keep whatever visibility they had before.
                handleRequestError(YQMyExpressActivity.this, apiError);
            }
        });
    }

    private void initRecyclerView() {
        orderListAdapter = new YQMyExpressListAdapter(this);
        wrapperAdapter = new YQHeaderFooterRecyclerViewWrapper(orderListAdapter);
        View footer = getLayoutInflater().inflate(R.layout.footer_my_express_list, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The params are set by hand because the
        // footer was inflated without a parent.
        footer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        wrapperAdapter.addFooter(footer);
        recyclerView = findViewById(R.id.list);
        // The list stays visible until the first response decides between the list and the empty
        // view.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the payment SDK screen forwards its data to the listener stored
        // in onPingPayListener.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //支付页面返回处理
            if (resultCode == RESULT_OK) {
                pingPlusListener.onPingPlusCallback(data);
            }
        }
        // 92 is the request code used by openOrderDetails. A successful return there is passed on
        // as RESULT_OK to this activity's own caller.
        if (requestCode == 92&&resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        // Request 115 is the textbook address page opened by openAddressOrder. A successful return reloads
        // the order list.
        if (requestCode == 115&&resultCode == RESULT_OK) {
            fetchOrderList();
        }
    }

    @Override
    public void startServiceChatWithoutSeat(String queueInfo) {
        // Both branches open the same chat route with the same queue extras. Only the
        // isDebugAccount branch adds IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY.
        if (isDebugAccount) {
            ARouter.getInstance().build("/service/chat")
                    .withString("extra_queue_info", queueInfo)
                    .withBoolean("IS_FROM_CHOOSE", true)
                    .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                    .withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY",true)
                    .withString("INTENT_FORWARD_TAG",YQMyExpressActivity.class.getSimpleName())
                    .navigation();
        } else {
            ARouter.getInstance().build("/service/chat")
                    .withString("extra_queue_info", queueInfo)
                    .withBoolean("IS_FROM_CHOOSE", true)
                    .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                    .withString("INTENT_FORWARD_TAG",YQMyExpressActivity.class.getSimpleName())
                    .navigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Later resumes reload so that changes made on other screens show up. The flag is
            // cleared on every pass, whether or not a reload ran.
            if (!isFirstResume) {
                fetchOrderList();
            }
            isFirstResume = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onChildClick(View view, final int position) {
        // Repeated fast taps are ignored. Every path through this method returns false.
        if (checkFastClick()) return false;
        int id = view.getId();
        if (id == R.id.see_order_detail) {
            /**订单详情*/
            showLoading();
            // The loading indicator is shown just before navigating. Details open for the first
            // order of the row, with no related upgrade order.
            openOrderDetails(orderGroups.get(position).get(0), false, null);
        } else if (id == R.id.see_express) {
            /**查看物流*/
            openExpressDetail(position);
        } else if (id == R.id.now_go_pay) {
            /**立即支付*/
            selectedOrder = orderGroups.get(position).get(0);
            // selectedOrder is assigned first because the whole payment chain reads it.
            handlePayClick();
        } else if (id == R.id.collage_order_detial) {
            /**拼团订单详情*/
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return false;
            }
            // Passing false picks the order that carries activity progress, which supplies both
            // ids below.
            YQOrder order = selectOrderAt(position, false);
            openCollageDetails(order.getActivityProgress().getCourseActivityId(), order.getActivityProgress().getCourseActivityGroupId());
        } else if (id == R.id.agreement_class_up_entry) {
            // The upgrade page gets the first order's object id as its course id.
            openCourseUpgrade(orderGroups.get(position).get(0).getObjectId());
        } else if (id == R.id.my_agreement_entry) {
            openAgreement(position,orderGroups.get(position).get(0).getProtocolId());
        } else if (id == R.id.submit_result || id == R.id.submit_result2) {
            applyRefund(position,false);
        } else if (id == R.id.reapply || id == R.id.reapply2) {
            applyRefund(position,true);
        } else if (id == R.id.express_number || id == R.id.express_number2) {
            // These buttons read their order or refund data from the view tag set by the adapter,
            // not from orderGroups. A null tag ends the tap without doing anything.
            YQOrderRefundData refundData = (YQOrderRefundData) view.getTag();
            openSubmitRefundInfo(refundData);
        } else if (id == R.id.buy_again) {
            YQOrder order1 = (YQOrder) view.getTag();
            if (order1 == null) return false;
            buyAgain(order1);
        } else if (id == R.id.cancel_refund) {
            YQOrder order1 = (YQOrder) view.getTag();
            if (order1 == null) return false;
            cancelRefund(order1);
        } else if (id == R.id.get_textbooks) {
            YQOrder order1 = (YQOrder) view.getTag();
            if (order1 == null) return false;
            openAddressOrder(order1);
        }


        return false;
    }

    /**
     * For a row [A, B] with isSeeExpress true, B is returned when A has no logistics message. With
     * false, B is returned when A has no activity progress. A single-order row always returns A.
     */
    private YQOrder selectOrderAt(int position, boolean isSeeExpress) {
        YQOrder order = orderGroups.get(position).get(0);
        if (orderGroups.get(position).size() > 1 && (isSeeExpress && !order.isHasLogisticsMessage() || !isSeeExpress && order.getActivityProgress() == null)) {
            order = orderGroups.get(position).get(1);
        }
        return order;
    }

    private void openAddressOrder(final YQOrder order1) {
        if (order1 == null) {
            return;
        }
        try {
            // Reads JSON cached in MMKV under a key that ends with the user id. If nothing is
            // stored, the tap does nothing.
            String addressOrdersStr = MmkvPrefs.getInstance().getStringOrDefault("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().getId(), "");
            if (TextUtils.isEmpty(addressOrdersStr)) return;
            JSONObject addressOrdersObj = new JSONObject(addressOrdersStr);
            YQOrderGetAddressState yqOrderGetAddressState = YQGsonUtils.fromJson(addressOrdersObj, YQOrderGetAddressState.class);
            // An empty or missing address list also ends without navigating.
            if (yqOrderGetAddressState.getAddressOrders() != null && yqOrderGetAddressState.getAddressOrders().size() > 0) {
                List<YQAddressOrders> addressOrders = yqOrderGetAddressState.getAddressOrders();
                YQAddressOrders providerAddressOrder = new YQAddressOrders();
                // The loop keeps the last match. With no match, a newly constructed
                // YQAddressOrders is passed on instead.
                for (YQAddressOrders orders : addressOrders) {
                    if (orders.getOrderId() == order1.getId()) {
                        providerAddressOrder = orders;
                    }
                }
                // Started for result with 115, which onActivityResult uses to reload the list.
                ARouter.getInstance().build("/myaddress/order_set")
                        .withParcelable("ARG_PARAM1", providerAddressOrder)
                        .navigation(this, 115);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    private void openCourseUpgrade(int courseId) {
        // getCourseRoutePath picks the route from the course id. The upgrade flag is set on the
        // course page it opens.
        ARouter.getInstance().build(getCourseRoutePath(courseId))
                .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .withBoolean("INTENT_IS_UP_GRADE",true).navigation();
    }

    private void openExpressDetail(int position) {
        YQOrder order = selectOrderAt(position, true);
        // Object type 4 gets the material_object label; every other type gets the course label.
        String type = order.getObjectType()==4?getString(R.string.material_object):getString(R.string.course);
        ARouter.getInstance().build("/order/see_express")
                .withInt("INTENT_ORDER_ID", order.getId())
                .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                .withString("TYPE",type)
                .withInt("GROUP_ID",order.getObjectId())
                .navigation();

    }

    private void openAgreement(int position,String protocolId) {
        if (orderGroups==null){
            return;
        }
        YQOrder order1 = orderGroups.get(position).get(0);
        // The protocol id comes from the first order, but the order id comes from the second when
        // the row holds more than one.
        int orderId = orderGroups.get(position).size() > 1 ? orderGroups.get(position).get(1).getId() : order1.getId();
        ARouter.getInstance().build("/order/my_agreement")
                .withString("INTENT_PROTOCOL_ID",protocolId)
                .withInt("INTENT_ORDER_ID", orderId)
                .navigation();
    }

    private void applyRefund(int position, boolean isReapply) {

        YQOrder order1 = orderGroups.get(position).get(0);
        int orderId;
        int refundApplyId;
        // In a two-order row the order id always comes from the second order. The apply id comes
        // from the second only on a reapply, otherwise from the first. Example: [A, B] with
        // isReapply false sends B's id and A's refund apply id.
        if (orderGroups.get(position).size() > 1) {
            YQOrder refundOneOfGroup = orderGroups.get(position).get(1);
            orderId = refundOneOfGroup.getId();
            refundApplyId = isReapply ? refundOneOfGroup.getRefundApplyId() : order1.getRefundApplyId();
        } else {
            orderId = order1.getId();
            refundApplyId = order1.getRefundApplyId();
        }

        // The deadline is the first order's refund end time, compared with server time. If the end
        // time is 1000 and the server time is 1000, the overdue dialog shows because the test uses
        // >=.
        if (TimeUtils.getInstance().getCurrentServerTime() >= order1.getRefundEndTime()) {
            YQConfirmNoTitleDialog.newInstance()
                    .setListener(new YQConfirmNoTitleDialog.ConfirmNoTitleListener() {
                        @Override
                        public void onCancel(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            // Both buttons dismiss the dialog and refresh the list so the row
                            // redraws.
                            wrapperAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onConfirm(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            wrapperAdapter.notifyDataSetChanged();
                        }
                    })
                    .setContent(getString(R.string.over_refund_end_time))
                    .setMargin(40)
                    .setOutCancel(false)
                    .showDirect(getSupportFragmentManager());
        } else {

            // Within the deadline, the refund form opens with the ids chosen above plus the first
            // order's refund, type, form and end-time values.
            ARouter.getInstance().build("/order/user_info_refund")
                    .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                    .withInt("INTENT_ORDER_ID", orderId)
                    .withInt("GROUP_ID", order1.getRefundId())
                    .withInt("TYPE", order1.getOrderType())
                    .withInt("INTENT_TO_REFUND_FORM_COLLECT_ID", order1.getFormCollectId())
                    .withInt("INTENT_TO_REFUND_APPLY_ID", refundApplyId)
                    .withLong("END_TIME", order1.getRefundEndTime())
                    .navigation();
        }
    }

    private void openCollageDetails(int courseActivityId, int collageId) {
        // The test environment takes its base address from ApiUrls; otherwise the fixed production
        // address is used.
        String collage_details = AppSettings.getInstance().isTestEnvironment() ? ApiUrls.getCollageProfileUrl() : "https://www.school.example/Collage/profile";
        String url;
        // The query string is built by plain concatenation of the session token, isInApp=1, the
        // collage id and the course activity id.
        url = collage_details + "?token=" + UserSession.getInstance().getToken() + "&isInApp=1" + "&collageId=" + collageId + "&courseActivityId=" + courseActivityId;
        ARouter.getInstance().build("/collage/details")
                .withString("INTENT_FORWARD_TAG", "我的订单列表团购")
                .withString("URL", url)
                .withBoolean("INTENT_IS_COLLAGE_AFTER", true)
                .navigation();
    }

    private void submitPayment() {
        // The submission carries the current payChannel and the selected order's id.
        YQSubmitOrder submitOrder = new YQSubmitOrder();
        submitOrder.setPayChannel(payChannel);
        submitOrder.setOrderType(11);
        submitOrder.setOrderId(selectedOrder.getId());
        Injection.provideBuyGoodsRespoitory().getOrderPay(submitOrder, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError error) {
                hideLoading();
                showToast(error.getMessage());
            }

            @Override
            public void onPayFailListener(String error) {
                hideLoading();
                showToast(error);
            }

            @Override
            public void onPaySuccessListener() {
                hideLoading();
                // On success, RESULT_OK is set for the caller and the list is reloaded so the row
                // shows its new state.
                setResult(RESULT_OK);
                fetchOrderList();
            }

            @Override
            public void onPingPayListener(String mPingPlusChargeIs, YQPingPlusResponseListener pingPlusResponseListener) {
                // The listener is stored before the SDK starts, because the result comes back
                // later through onActivityResult. If the launch throws, the activity finishes.
                pingPlusListener = pingPlusResponseListener;
                try {
                    //调用第三方支付接口
                    Pingpp.createPayment(YQMyExpressActivity.this, mPingPlusChargeIs);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    private void cancelRefund(final YQOrder order){
        Map<String,String> trackParams = getTrackParams();
        trackParams.put("object_id",String.valueOf(order.getObjectId()));
        trackParams.put("order_id",String.valueOf(order.getId()));
        // The operation is logged with the object and order ids before the attachment check, so it
        // is recorded even when the user is sent to chat.
        ActiveLogHelper.logOperation(9401,trackParams);
        // Orders with an attachment go to customer chat instead of the withdraw dialog.
        if (order.hasAttachment()){
            startCustomerChatWithPermission(this,"订单与售后");
            return;
        }
        // Only a confirmed tap on the OK button goes on to withdrawRefund.
        showAlertWithCancel(this,0,getString(R.string.are_you_cancel_refund),R.string.ok,(dialog, which) -> {
            withdrawRefund(order,dialog,which);
        });

    }

    private void withdrawRefund(final YQOrder order, DialogInterface dialog, int which) {
        showLoading();
        // The withdrawal is keyed on the id of the order's refund data, not the order id.
        int refundId = order.getOrderRefundData().getId();
        Injection.provideOrderRepository().setWithdrawnOrderRefund(refundId, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                hideLoading();
                // A successful withdrawal reloads the list so the row drops its refund state.
                fetchOrderList();
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleRequestError(YQMyExpressActivity.this,apiError);
            }
        });
    }


    private void handlePayClick() {
        // 需要实物的订单在地址不完整时先提示完善地址
        if (selectedOrder.getHasAttachment() == 1
                && selectedOrder.getExtraInfo().isUnCorrectAddress()) {
            showMessage(R.string.perfect_user_address);
        } else {
            // Priced orders go through channel selection. Zero-price orders skip it and pay
            // straight away with the current payChannel.
            if (selectedOrder.getPrice() != 0) {
                showPayChannelDialog();
            } else {
                payWithLoginCheck();
            }
        }
    }

    private void showPayChannelDialog() {
        showPayChannelDialogOnlyAliPay(new YQPayChannelDialog(), (channel) -> {
            payChannel = channel;
            // The wait is measured from the order's creation time. A value of 90 goes on to
            // payment; a value of 150 shows the overlay dialog and does not pay.
            long minutes = TimeUtils.getInstance().minutesUntilNextHour(selectedOrder.getCreateTime());
            if (minutes <= 120) {
                payWithLoginCheck();
            } else {
                // The overlay uses the platform FragmentManager, and commitAllowingStateLoss lets
                // it be added even after the activity's state has been saved.
                FragmentManager fm = YQMyExpressActivity.this.getFragmentManager();
                YQOrderOverlyDialog overlyDialog = new YQOrderOverlyDialog();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(overlyDialog, "orderoverly");
                transaction.commitAllowingStateLoss();
            }
        }, selectedOrder.getExtraInfo().isSign());
    }

    private void payWithLoginCheck() {
        // submitPayment is passed to the permission helper as the callback, with request id 6.
        SdkInitHelper.impl.requestPermission(
                6,
                this,
                this::submitPayment);
    }


    public void openOrderDetails(YQOrder order, boolean isUpProtocolGiveCourse, YQOrder upProtocolGiveCourseOrder) {
        // The shared order is cleared first so that a value from an earlier visit does not carry
        // over. It is set again only for protocol orders.
        AppStateUtils.getInstance().setOrder(null);
        Postcard orderDetails = ARouter.getInstance().build("/order/order_details")
                .withInt("INTENT_ORDER_ID", order.getId());
        if (!TextUtils.isEmpty(order.getProtocolId())) {
            //存储 如果是协议订单跳转订单详情 存储关联的订单
            AppStateUtils.getInstance().setOrder(upProtocolGiveCourseOrder);
            orderDetails.withString("INTENT_ORDER_DETAILS_PROTOCOL_NUMBER", order.getProtocolId())
                    .withInt("INTENT_ORDER_TYPE",isUpProtocolGiveCourse?1:0)
                    .withBoolean("INTENT_ORDER_DETAILS_UP_AGREEMENT_PROTOCOL_GIVE_COURSE", isUpProtocolGiveCourse);
        }
        // Started for result with 92, which onActivityResult passes on as RESULT_OK.
        orderDetails.navigation(YQMyExpressActivity.this, 92);

    }

    public void openRefundDetails(YQOrderRefundData orderRefundData) {
        // A null refund record opens nothing.
        if (orderRefundData == null) {
            return;
        }
        ARouter.getInstance().build("/order/refund_details")
                .withParcelable("INTENT_REFUND_DETAILS_DATA", orderRefundData)
                .navigation(this);
    }


    public void openSubmitRefundInfo(YQOrderRefundData orderRefundData) {
        // A null refund record opens nothing; onChildClick relies on this when a view tag is
        // missing.
        if (orderRefundData == null) {
            return;
        }
        ARouter.getInstance().build("/order/submit_refund_info")
                .withParcelable("INTENT_REFUND_DETAILS_DATA", orderRefundData)
                .navigation(this);
    }


    private void buyAgain(YQOrder order) {
        //埋点
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("object_id", String.valueOf(order.getObjectId()));
        trackParams.put("order_id",String.valueOf(order.getId()));
        // The log entry carries the order's object and id.
        ActiveLogHelper.logOperation(9402,trackParams);
        int courseId = order.getObjectId();
        Injection.provideCourseRepository().getCourseQuery(courseId, false, new YQICourseCallback<YQMyCourseQuery>() {
            @Override
            public void onSuccess(YQMyCourseQuery mCourseQuery) {
                // The course page opens only when the query is non-null, the course is on sale and
                // its sale state is ON_SELLING. Otherwise the home screen opens with NEW_TASK and
                // CLEAR_TASK, which clears the back stack, this screen included.
                if (mCourseQuery != null && mCourseQuery.getCourseData().isOnSale() && mCourseQuery.getCourseSaleState() == YQCourse.SaleStatus.ON_SELLING) {
                    ARouter.getInstance().build(getCourseRoutePath(courseId))
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withInt("INTENT_COURSE_ID", courseId)
                            .navigation();
                        } else {
                    ARouter.getInstance()
                            .build("/homeactivity/home")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
                            .navigation();
                        }
            }

            @Override
            public void onFailure(ApiError error) {
                handleRequestError(YQMyExpressActivity.this, error);
            }
        });
    }

    private void scrollToOrderById() {
        // A missing extra reads as 0 and means no scroll. The value is matched against each
        // order's object id, not its order id.
        int intExtra = getIntent().getIntExtra("INTENT_ORDER_ID", 0);
        if (intExtra == 0) return;
        boolean shouldScroll = false;
        int requirePosition = 0;
        // The scroll target is the index of the row holding the first matching order. With no
        // match the list is not scrolled.
        for (int i = 0; i < orderGroups.size(); i++) {
            List<YQOrder> children = orderGroups.get(i);
            for (int j = 0; j < children.size(); j++) {
                YQOrder yqOrder = children.get(j);
                if (yqOrder.getObjectId() == intExtra) {
                    requirePosition = i;
                    shouldScroll=true;
                    break;
                }
            }
            if (shouldScroll) break;

        }
        if (shouldScroll) recyclerView.scrollToPosition(requirePosition);

    }
}
