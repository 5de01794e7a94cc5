/*
 * Shows one order, fetched by the id passed in the launching intent, and lets the user pay for it,
 * cancel it, change its delivery address, track its shipment, contact customer service or open its
 * group-buy page. initialize binds the views and requests the order. updateOrderUi then sets the
 * countdown and the status-specific buttons and calls bindItemDetails, bindPriceViews and
 * bindAgreementNumber, in that order, so later steps can override the visibility set by earlier
 * ones. The field order, the payChannel string and the three countdown counters are shared by the
 * render, payment and tracking methods. Screens opened for a result come back through
 * onActivityResult, which uses request codes 64 and 65 to refresh the address or reload the order.
 */
package com.zalravia.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.chat.view.YQChatActivity;
import com.zalravia.dialog.YQPayChannelDialog;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.CollageUrls;
import app.util.AppStateUtils;
import com.zalravia.util.EventTracker;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.NightModeManager;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderRepository;
import com.zalravia.logicprocessor.model.pay.YQBuyGoodsRepository;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The activity is also the click listener for every clickable view it wires up, so all taps go
 * through onClick, which dispatches on the view id.
 */
public class YQOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    //确认收货表头状态
    private TextView statusView;
    //确认收货三个状态分别显示的内容布局
    private LinearLayout receiveGoodLayout;
    //时间布局
    private RelativeLayout alipayTimeLayout;
    //支付和取消按钮的布局
    private LinearLayout payLayout;
    // 取消支付按钮
    private TextView cancelPayView;
    // 颜色属性
    private TypedValue colorValue;
    //附加教材添加的布局
    private LinearLayout catelogsLayout;
    //分割线
    private View wordLineView;
    // 修改地址页面返回的数据
    private Intent resultData;

    //改变地址
    private ImageView changeAddressView;

    // 服务器端返回的订单实例
    YQOrder order;
    boolean loaded = true;

    //订单编号
    private TextView orderNumberView;
    /**
     * These three views hold the recipient's name, phone and city-plus-address; bindExpressInfo
     * fills them from the order and updateExpressInfo from an address picked on the address page.
     */
    private TextView expressNameView;
    private TextView expressPhoneView;
    private TextView expressAddressView;
    //商品名称
    private TextView goodNameView;
    // 商品类型
    private TextView goodTypeView;
    //商品对象
    private TextView objectTypeView;
    //考试类型
    private TextView examTypeView;
    //订单创建时间
    private TextView createTimeView;

    //附加赠送文本
    private TextView extraGiveView;
    //商品原价
    private TextView originPriceView;
    //价格详情的折扣价
    private TextView discountPriceView;
    //抵扣钻石的价格
    private TextView diamondPriceView;
    //抵扣替代金的价格
    private TextView replacePriceView;
    //最终真实支付价格
    private TextView truePriceView;
    //去支付按钮
    TextView seeExpressView;
    //联系客服按钮
    private TextView consultView;
    //查看物流
    private TextView seeExpressStateView;

    //参加团购的时间文本控件
    private TextView collageTimeView;
    //参加团购的详情
    private TextView collageDetailView;
    //附加提示语
    private TextView fuTipView;
    // 倒计时
    TextView hourView, minuteView, secondView;
    // 分别存放时分秒
    long hoursLeft = 0;
    /**
     * The three counters are copied from the order in updateOrderUi and then decremented by
     * tickCountdown; after any tick, minutes and seconds stay within 0..59.
     */
    long minutesLeft = 0;// 分
    long secondsLeft = 0;// 秒

    //付款方式
    String payChannel = "wx";
    //订单接口
    private YQOrderRepository orderRepository;
    /**
     * Payment submission goes through this repository, but cancelOrderRequest asks Injection for
     * its own instance instead of using this one.
     */
    private YQBuyGoodsRepository buyGoodsRepository;
    // ping++响应监听
    YQPingPlusResponseListener pingPlusListener;

    /**
     * The order id read from the INTENT_EXPRESS_INFO extra (0 when absent); it is used to fetch
     * the order and is also reported in pay-stage events.
     */
    private int expressInfoId;
    //取消订单原因
    private int cancelReasonId;
    public int modePrimary = 1;
    public int modeSecondary = 2;

    /**
     * The handler is created when the activity is constructed, so handleMessage runs on that
     * thread's looper, the main one, and may touch views. Each message redraws the current
     * counters as two-digit strings, for example 5 hours, 3 minutes and 12 seconds as "05", "03",
     * "12"; values of 100 or more are shown as they are, in three digits.
     */
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String secondValue = secondsLeft + "";
            String minuteValue = minutesLeft + "";
            String hourValue = hoursLeft + "";
            if (secondsLeft < 10) {
                secondValue = "0" + secondValue;
            }
            if (minutesLeft < 10) {
                minuteValue = "0" + minuteValue;
            }
            if (hoursLeft < 10) {
                hourValue = "0" + hourValue;
            }
            hourView.setText(hourValue);
            minuteView.setText(minuteValue);
            secondView.setText(secondValue);
            secondView.invalidate();
            minuteView.invalidate();
            hourView.invalidate();
        }
    };

    /**
     * Subtracts one second with borrowing, for example 01:00:00 becomes 00:59:59: seconds go to
     * -1, so minutes drop to -1 and seconds reset to 59, then minutes reset to 59 and hours drop
     * to 0. Nothing here stops at zero: a tick at 00:00:00 gives hours -1, minutes 59, seconds 59.
     */
    final void tickCountdown() {
        secondsLeft -= 1;
        if (secondsLeft < 0) {
            minutesLeft -= 1;
            secondsLeft = 59;
            if (minutesLeft < 0) {
                minutesLeft = 59;
                hoursLeft -= 1;
            }
        }
    }

    /**
     * Amounts arrive as integer cents and are divided by 100 before formatting with the
     * decimal_format pattern, so an originalPrice of 9900 is shown as 99 in that pattern.
     */
    private void bindPriceViews() {
        NumberFormat format = new DecimalFormat(getString(R.string.decimal_format));
        //原价
        float origenRealMoney = (float) order.getOriginalPrice() / 100;
        originPriceView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.good_origen, format.format(origenRealMoney)), 5, R.attr.color_666666_425371));

        //折扣价
        if (order.getDiscountInfo() == null || order.isCollageOrder()) {
            discountPriceView.setVisibility(View.GONE);
        } else {
            discountPriceView.setVisibility(View.VISIBLE);
            String distantRealMoney = format.format(origenRealMoney * (1.0 - order.getDiscountInfo().getDiscount()));
            discountPriceView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.good_distant, distantRealMoney), 5, R.attr.color_666666_425371));
        }

        //抵扣价
        if (order.getDeductions() == null || order.getDeductions().size() == 0) {
            diamondPriceView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < order.getDeductions().size(); i++) {
                // Each deduction needs a non-null type, because equals is called on it.
                if (order.getDeductions().get(i).getType().equals("crystals")) {
                    diamondPriceView.setVisibility(View.VISIBLE);
                    String diamondRealMoney2 = format.format((float) order.getDeductions().get(i).getAmount() / 100);
                    diamondPriceView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.good_diamond_distant, diamondRealMoney2), 5, R.attr.color_666666_425371));
                } else {
                    replacePriceView.setVisibility(View.VISIBLE);
                    String diamondRealMoney1 = format.format((float) order.getDeductions().get(i).getAmount() / 100);
                    replacePriceView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.good_replace_money, diamondRealMoney1), 5, R.attr.color_666666_425371));
                }
            }
        }
        // A charge of amount 0 hides the replacement line even if the loop above just made it
        // visible.
        if (order.getCharge() != null && order.getCharge().getAmount() == 0) {
            replacePriceView.setVisibility(View.GONE);
        }
        // The colour attribute is resolved here, just before its resourceId is used for the final
        // price text.
        colorValue = ViewStyler.getInstance().resolveAttr(this, R.attr.color_ff8f64_cc7250_f8726c_e56c66);

        //真实价格
        String truePrice = format.format((float) order.getPrice() / 100);
        String translatePriceString = getResources().getString(R.string.good_true_price, truePrice);
        truePriceView.setText(AppStateUtils.getInstance().formatTextWithColor(this, translatePriceString, 5, colorValue.resourceId));
    }

    /**
     * Needs getExtraInfo() and its getTargetInfo() to be non-null. The target line joins segment
     * and course as "segment;course" when both exist, for example "A;B", shows whichever one
     * exists alone, and hides the line when both are null.
     */
    private void bindItemDetails() {
        //商品名称
        goodNameView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.goods_name, order.getSubject()), 5, R.attr.color_666666_425371));
        //商品类型
        goodTypeView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_item_type, order.getObjectTypeString()), 5, R.attr.color_666666_425371));
        //目标信息
        objectTypeView = findViewById(R.id.express_item_object_type);
        if (order.getExtraInfo().getTargetInfo().getSegment() != null && order.getExtraInfo().getTargetInfo().getCourse() != null) {
            objectTypeView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.target_info, order.getExtraInfo().getTargetInfo().getSegment() + ";" + order.getExtraInfo().getTargetInfo().getCourse()), 5, R.attr.color_666666_425371));
        } else if (order.getExtraInfo().getTargetInfo().getSegment() != null && order.getExtraInfo().getTargetInfo().getCourse() == null) {
            objectTypeView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.target_info, order.getExtraInfo().getTargetInfo().getSegment()), 5, R.attr.color_666666_425371));
        } else if (order.getExtraInfo().getTargetInfo().getSegment() == null && order.getExtraInfo().getTargetInfo().getCourse() != null) {
            objectTypeView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.target_info, order.getExtraInfo().getTargetInfo().getCourse()), 5, R.attr.color_666666_425371));
        } else {
            objectTypeView.setVisibility(View.GONE);
        }
        //购买科目
        examTypeView = findViewById(R.id.express_item_exam_type);

        //订单创建时间
        createTimeView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_order_create_time,
                TimeUtils.getInstance().formatTime(order.getCreateTime())), 5, R.attr.color_666666_425371));

        //赠送的内容
        if (order.getRewards() == null || order.getRewards().size() == 0 || isGiveCourseProtocol()) {
            extraGiveView.setVisibility(View.GONE);
            wordLineView.setVisibility(View.GONE);
            fuTipView.setVisibility(View.GONE);

        } else {
            fuTipView.setVisibility(View.VISIBLE);
            extraGiveView.setVisibility(View.VISIBLE);
            wordLineView.setVisibility(View.VISIBLE);
            StringBuffer rewardString = new StringBuffer();

            for (int i = 0; i < order.getRewards().size(); i++) {
                rewardString.append(order.getRewards().get(i).getDesc());
                rewardString.append("\n");
            }
            extraGiveView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_item_name_no, rewardString), 0, R.attr.color_666666_425371));

        }
        //附加教材名称
        if (order.getExtraInfo().getCatelogs() == null || order.getExtraInfo().getCatelogs().size() == 0) {
            extraGiveView.setVisibility(View.GONE);
            wordLineView.setVisibility(View.GONE);
            fuTipView.setVisibility(View.GONE);
        } else {
            catelogsLayout.removeAllViews();
            for (int i = 0; i < order.getExtraInfo().getCatelogs().size(); i++) {
                TextView vi = new TextView(this);
                vi.setTextSize(14);
                vi.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_item_name_no, order.getExtraInfo().getCatelogs().get(i).getKey() + ":" + order.getExtraInfo().getCatelogs().get(i).getValue() + "\n"), 0, R.attr.color_666666_425371));

                catelogsLayout.addView(vi);
            }
        }
        //判断赠送内容和附加教材
        if ((order.getRewards() == null || order.getRewards().size() == 0) && (order.getExtraInfo().getCatelogs() == null || order.getExtraInfo().getCatelogs().size() == 0)) {
            extraGiveView.setVisibility(View.GONE);
            wordLineView.setVisibility(View.GONE);
            fuTipView.setVisibility(View.GONE);
        } else {
            fuTipView.setVisibility(View.VISIBLE);
            extraGiveView.setVisibility(View.VISIBLE);
            wordLineView.setVisibility(View.VISIBLE);
        }

        // The referral code is shown only for a non-empty code. Nothing hides it again, so once
        // shown it stays visible across reloads.
        if (order.getPromotionCode() != null && order.getPromotionCode().length() > 0) {

            TextView referral_code = (TextView) findViewById(R.id.referral_code);
            referral_code.setVisibility(View.VISIBLE);
            referral_code.setText(getString(R.string.referral_code_so,order.getPromotionCode()));
        }

        //团购状态
        bindCollageStatus();
    }

    @SuppressLint("StringFormatMatches")
    private void bindExpressInfo() {
        expressNameView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_item_person, order.getExtraInfo().getExpress().getRecipient()), 3, R.attr.color_666666_425371));
        expressPhoneView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_order_person_phone, order.getExtraInfo().getExpress().getMobile()), 4, R.attr.color_666666_425371));
        expressAddressView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.good_recieve_address,
                order.getExtraInfo().getExpress().getCity() + order.getExtraInfo().getExpress().getAddress()), 5, R.attr.color_666666_425371));
    }

    /**
     * Runs last in updateOrderUi, so its hiding wins over the item and price bindings. When the
     * protocol-number extra is non-empty, the give-course flag hides the gift block, and without
     * that flag the discount line is hidden instead.
     */
    private void bindAgreementNumber () {
        TextView agreementNumberView = findViewById(R.id.agreement_number);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_ORDER_DETAILS_PROTOCOL_NUMBER"))) {
            agreementNumberView.setText(getString(R.string.agreement_number, getIntent().getStringExtra("INTENT_ORDER_DETAILS_PROTOCOL_NUMBER")));
            agreementNumberView.setVisibility(View.VISIBLE);
            if (isGiveCourseProtocol()) {
                fuTipView.setVisibility(View.GONE);
                extraGiveView.setVisibility(View.GONE);
                wordLineView.setVisibility(View.GONE);
            } else {
                discountPriceView.setVisibility(View.GONE);
            }
        } else {
            agreementNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * Without group-buy progress, the time and detail views are hidden. Otherwise the detail link
     * is shown, and payLayout forced visible, only when the user has not exited or been refunded.
     */
    private void bindCollageStatus() {

        if (order == null || order.getActivityProgress() == null) {
            collageTimeView.setVisibility(View.GONE);
            collageDetailView.setVisibility(View.GONE);
        } else {
            if (!order.getActivityProgress().isExitOrRefundCollage()) {
                collageDetailView.setVisibility(View.VISIBLE);
                collageDetailView.setOnClickListener(this);

                if (payLayout.getVisibility() != View.VISIBLE) {
                    payLayout.setVisibility(View.VISIBLE);
                }
            } else {
                collageDetailView.setVisibility(View.GONE);
            }

            // Status codes 0 to 4 pick the status text. Codes 2 and 3 both show the
            // refund-initiation time with the same quit string, and 4 shows it with the failure
            // string; any other code only hides the time.
            switch (order.getActivityProgress().getUserActivityStatus()) {
                case 0://拼团中
                    statusView.setText(R.string.collage);
                    collageTimeView.setVisibility(View.GONE);
                    break;
                case 1://拼团成功
                    statusView.setText(R.string.collage_success);
                    collageTimeView.setVisibility(View.VISIBLE);
                    collageTimeView.setText(getString(R.string.collage_success_time, TimeUtils.getInstance().formatTime(order.getActivityProgress().getSuccessTime())));
                    break;
                case 2://退出拼团
                    statusView.setText(R.string.quit_collage);
                    collageTimeView.setVisibility(View.VISIBLE);
                    collageTimeView.setText(getString(R.string.quit_collage_time, TimeUtils.getInstance().formatTime(order.getActivityProgress().getInitRefundTime())));
                    break;
                case 3://已退款
                    statusView.setText(R.string.has_repaid);
                    collageTimeView.setVisibility(View.VISIBLE);
                    collageTimeView.setText(getString(R.string.quit_collage_time, TimeUtils.getInstance().formatTime(order.getActivityProgress().getInitRefundTime())));
                    break;
                case 4://拼团失败
                    statusView.setText(R.string.collage_fail);
                    collageTimeView.setVisibility(View.VISIBLE);
                    collageTimeView.setText(getString(R.string.collage_fail_time, TimeUtils.getInstance().formatTime(order.getActivityProgress().getInitRefundTime())));
                    break;
                default:
                    collageTimeView.setVisibility(View.GONE);
                    break;
            }
            // An exited or refunded group order with no positive refund time hides the time line,
            // overriding the switch above.
            if (order.getActivityProgress().isExitOrRefundCollage() && order.getActivityProgress().getInitRefundTime() <= 0) {
                collageTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The consult button needs an original price of at least 4900 cents or an attachment: 3900
     * without an attachment hides it, 3900 with one shows it. When it is shown and the order is
     * not a plain unpaid order (status other than 0, or status 0 with group progress), the timer,
     * cancel and pay buttons are hidden.
     */
    private void updateButtonsVisibility() {
        if (order.getOriginalPrice() < 4900 && order.getHasAttachment() != 1) {
            consultView.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
            consultView.setOnClickListener(this);
            consultView.setVisibility(View.VISIBLE);
            if (order.getStatus() != 0 || (order.getStatus() == 0 && hasCollageProgress())) {
                alipayTimeLayout.setVisibility(View.GONE);
                cancelPayView.setVisibility(View.GONE);
                seeExpressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends order type 11, the order id and the current payChannel; the progress indicator shown
     * here is left for OrderPayListener and onActivityResult to handle.
     */
    final void submitPayment() {
        showProgress();

        YQSubmitOrder submitOrder = new YQSubmitOrder();
        submitOrder.setOrderType(11);
        submitOrder.setOrderId(order.getId());
        submitOrder.setPayChannel(payChannel);
        buyGoodsRepository.getOrderPay(submitOrder, new OrderPayListener(this));
    }

    /**
     * Sends the order id with cancelReasonId as it stands; the response goes to
     * CancelOrderListener.
     */
    final void cancelOrderRequest() {
        Injection.provideBuyGoodsRespoitory().cancelOrder(order.getId(), cancelReasonId, new CancelOrderListener(this));
    }


    /**
     * Type 3 orders from users who are not card members log a card-order event; types 4 and 1 log
     * material or course submit events. Any other combination, including type 3 for a card member,
     * logs nothing.
     */
    final void trackPayEvent() {
        if (!isCardMember && order.getObjectType() == 3) {
            EventTracker.getInstance().trackSubmitCardOrder(getString(R.string.one_day_student_card), order.getOriginalPrice(), order.getPrice(), payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        } else if (order.getObjectType() == 4) {
            reportPayEvent(getString(R.string.material_object));
        } else if (order.getObjectType() == 1) {
            reportPayEvent(getString(R.string.course));
        }
    }

    /**
     * Pay-stage counterpart of trackPayEvent. An empty payChannel logs nothing, and the event is
     * built from the same type checks.
     */
    final void trackPayClick() {
        if (TextUtils.isEmpty(payChannel)) {
            return;
        }

        if (order.getObjectType() == 3 && !isCardMember) {
            EventTracker.getInstance().trackPayCardOrder(getString(R.string.one_day_student_card), order.getOriginalPrice(), order.getPrice(), payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        } else if (order.getObjectType() == 4) {
            reportPayEventWithSeq(getString(R.string.material_object));

        } else if (order.getObjectType() == 1) {
            reportPayEventWithSeq(getString(R.string.course));
        }
    }

    /**
     * The order matters: the shared base setup runs first, the id and repositories must exist
     * before loading, and findViews must run before the request so the views exist when a result
     * is drawn.
     */
    private void initialize() {
        initCommonViews();
        initCommonData();
        expressInfoId = getIntent().getIntExtra("INTENT_EXPRESS_INFO", 0);
        orderRepository = Injection.provideOrderRepository();
        buyGoodsRepository = Injection.provideBuyGoodsRespoitory();
        //控件初始化
        findViews();
        loadOrderDetail();
    }

    /**
     * Called on create, on every restart and when the group-buy page returns with request code 65.
     */
    final void loadOrderDetail() {

        showProgress();
        orderRepository.getOrderGet(expressInfoId, new OrderDetailListener(this));
    }

    /**
     * colorValue starts as an empty TypedValue and is replaced by resolved attributes in
     * bindPriceViews and updateOrderUi.
     */
    private void findViews() {
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
        fuTipView = findViewById(R.id.tv_fu);
        wordLineView = findViewById(R.id.word_line);
        statusView = findViewById(R.id.express_order_status);
        orderNumberView = findViewById(R.id.express_order_number);
        changeAddressView = findViewById(R.id.change_address);
        consultView = findViewById(R.id.consult);
        cancelPayView = findViewById(R.id.cancle_pay);
        seeExpressView = findViewById(R.id.see_express);
        catelogsLayout = findViewById(R.id.catelogs_info);
        receiveGoodLayout = findViewById(R.id.recieve_good);
        payLayout = findViewById(R.id.layout_pay);
        alipayTimeLayout = findViewById(R.id.re_alipy_time);
        expressNameView = findViewById(R.id.express_item_name);
        expressPhoneView = findViewById(R.id.express_item_phone);
        expressAddressView = findViewById(R.id.express_item_address);
        goodNameView = findViewById(R.id.good_item_name);
        goodTypeView = findViewById(R.id.good_item_type);
        objectTypeView = findViewById(R.id.express_item_object_type);
        examTypeView = findViewById(R.id.express_item_exam_type);
        createTimeView = findViewById(R.id.express_order_create_time);
        extraGiveView = findViewById(R.id.extro_give_info);
        originPriceView = findViewById(R.id.origen_price);
        discountPriceView = findViewById(R.id.distant_price);
        diamondPriceView = findViewById(R.id.diamond_price);
        replacePriceView = findViewById(R.id.replace_price);
        truePriceView = findViewById(R.id.truce_price);
        seeExpressStateView = findViewById(R.id.see_express_state);
        collageTimeView = findViewById(R.id.express_order_collage_time);
        collageDetailView = findViewById(R.id.collage_order_detial);
        colorValue = new TypedValue();
    }

    /**
     * True when the loaded order has group-buy progress; several status branches treat an unpaid
     * order with progress like a paid one.
     */
    private boolean hasCollageProgress () {
        return order != null && order.getActivityProgress() != null;
    }

    private boolean isGiveCourseProtocol() {
        return getIntent().getBooleanExtra("INTENT_ORDER_DETAILS_UP_AGREEMENT_PROTOCOL_GIVE_COURSE", false);
    }

    /**
     * Orders with an attachment must have an address that matches the user's saved one and a
     * non-blank address and recipient, or a toast is shown and nothing is paid; both strings must
     * be non-null for trim. A non-zero price opens the channel dialog. A zero price is tracked and
     * submitted at once with the current payChannel, "wx" unless changed.
     */
    private void checkAddressAndPay() {
        if (order.getHasAttachment() == 1) {
            YQExpress express = order.getExtraInfo().getExpress();
            if (!YQUserInfo.getInstance().compareAddress(express) || TextUtils.isEmpty(express.getAddress().trim()) || TextUtils.isEmpty(express.getRecipient().trim())) {
                showToast(R.string.perfect_user_address);
                return;
            }
        }

        if (order.getPrice() != 0) {
            showDialogFragment(new YQPayChannelDialog(), new PayChannelSelectListener(this));
        } else {
            trackPayEvent();
            submitPayment();
        }
    }

    /**
     * Each call starts a new thread; updateOrderUi skips it after a restart, so a reload does not
     * add a second countdown thread.
     */
    private void startCountdown() {
        new Thread(new CountdownRunnable(this)).start();
    }

    /**
     * Request code 64 brings the chosen address back through onActivityResult.
     */
    protected void openAddressPage() {
        Intent intent = new Intent(this, YQMyAddressActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQOrderDetailsActivity");
        startActivityForResult(intent, 64);
    }

    /**
     * Every result dismisses the progress indicator. A payment result is passed to
     * pingPlusListener only on RESULT_OK, which needs that listener set beforehand. Codes 24 and
     * 42 are ignored, 64 with RESULT_OK applies the returned address, and 65 reloads the order.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgress();
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                pingPlusListener.onPingPlusCallback(data);
            }
        } else if (requestCode != 24 && requestCode != 42) {
            if (requestCode != 64) {
                if (requestCode == 65) {
                    // 拼团页面返回后刷新订单
                    loadOrderDetail();
                }
            } else if (resultCode == RESULT_OK) {
                resultData = data;
                YQExpress express = data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
                updateExpressInfo(express);
            }
        }
    }

    /**
     * Analytics tracking runs before the double-click guard, so even suppressed taps are recorded;
     * the click tracker runs only for taps that pass.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (isFastDoubleClick()) {
            return;
        }
        ClickTracker.getInstance().trackClick(view);
        int viewId = view.getId();
        if (viewId == R.id.see_express_state) {           //查看物流
            openExpressPage(order);
        } else if (viewId == R.id.consult) {           //联系客服
            // The service parameters are the order's object id followed by the fixed values 1, 0
            // and 3, set with code 102 before the customer-service page opens.
            JSONArray extraJson = new JSONArray();
            extraJson.put(order.getObjectId());
            extraJson.put(1);
            extraJson.put(0);
            extraJson.put(3);
            setServiceParams(102, extraJson);
            openCustomerService(this, "订单与售后");
        } else if (viewId == R.id.change_address) {              //更改地址
            // Whether or not the order has a remark, the address page is opened.
            if (!TextUtils.isEmpty(order.getExtraInfo().getRemark())) {
                openAddressPage();
            } else {
                openAddressPage();
            }
        } else if (viewId == R.id.cancle_pay) {           //取消订单
            showTwoButtonDialog(R.string.prompt, getString(R.string.whether_cancel_order), R.string.now_cancle, R.string.think_about_it, new CancelOrderConfirmListener(this), new CancelOrderDismissListener(this));
        } else if (viewId == R.id.see_express) {          // 去支付
            // Compares the current time in seconds with expireTime. Payment is still allowed at
            // the exact expiry second, for example now 1000 and expireTime 1000; one second later
            // the overtime message is shown instead.
            if ((System.currentTimeMillis() / 1000) <= order.getExpireTime()) {
                seeExpressView.setClickable(true);
                checkAddressAndPay();
            } else {
                showMessage(this, getString(R.string.order_has_been_overtime));
            }

        } else if (viewId == R.id.collage_order_detial) {         //参团详情
            // Not-logged-in users go to login instead of the group page.
            if (!LoginChecker.isLoggedIn()) {
                startLogin();
                return;
            }
            openCollagePage(order.getActivityProgress().getCourseActivityId(), order.getActivityProgress().getCourseActivityGroupId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detials);
        initialize();
    }

    /**
     * Set on the first restart and never reset, so from then on updateOrderUi does not start the
     * countdown thread.
     */
    private boolean restarted = false;

    /**
     * Reloads the order each time the activity returns to the foreground, so changes made on other
     * screens, such as a completed payment, show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
        loadOrderDetail();
    }

    /**
     * Both branches pass defaultText as the placeholder and single list item. Attachment orders
     * add the recipient, mobile and city-plus-address, while others send defaultText in those
     * three slots. A payChannel of "wx" maps to the WeChat label and any other value to the Alipay
     * label.
     */
    private void reportPayEvent(String courseName) {
        String placeholder = defaultText;
        ArrayList<String> textList = new ArrayList<>();
        textList.add(defaultText);
        YQExpress express = order.getExtraInfo().getExpress();
        if (order.getHasAttachment() == 1) {
            EventTracker.getInstance().trackSubmitOrder(courseName, String.valueOf(order.getObjectId()), order.getSubject(), placeholder, textList, order.getOriginalPrice(),
                    order.getPrice(), express.getRecipient(), String.valueOf(express.getMobile()),
                    express.getCity() + express.getAddress(), payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        } else {
            EventTracker.getInstance().trackSubmitOrder(courseName, String.valueOf(order.getObjectId()), order.getSubject(), placeholder, textList, order.getOriginalPrice(), order.getPrice(), defaultText, defaultText, defaultText, payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        }
    }

    /**
     * Same as reportPayEvent but reports the pay stage and adds expressInfoId as a string.
     */
    private void reportPayEventWithSeq(String courseName) {
        String placeholder = defaultText;
        ArrayList<String> textList = new ArrayList<>();
        textList.add(defaultText);
        YQExpress express = order.getExtraInfo().getExpress();
        if (order.getHasAttachment() == 1) {
            EventTracker.getInstance().trackPayOrder(courseName, String.valueOf(order.getObjectId()), order.getSubject(), placeholder, textList, order.getOriginalPrice(),
                    order.getPrice(), express.getRecipient(), String.valueOf(express.getMobile()),
                    express.getCity() + express.getAddress(), String.valueOf(expressInfoId), payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        } else {
            EventTracker.getInstance().trackPayOrder(courseName, String.valueOf(order.getObjectId()), order.getSubject(), placeholder, textList, order.getOriginalPrice(), order.getPrice(), defaultText, defaultText, defaultText, String.valueOf(expressInfoId), payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        }
    }

    /**
     * The parent handling runs first, then the chat screen opens with the current course name and
     * the queue info flagged as present.
     */
    @Override
    protected void openChatWithQueueInfo (String queueInfo) {
        super.openChatWithQueueInfo(queueInfo);
        Intent intent = new Intent(this, YQChatActivity.class);
        intent.putExtra("INTENT_CODE_COURSE_NAME", currentCourseName);
        intent.putExtra("extra_queue_info", queueInfo);
        intent.putExtra("IS_HAS_EXTRA_QUEUE_INFO", true);
        intent.putExtra("INTENT_FORWARD_TAG", "YQOrderDetailsActivity");
        startActivity(intent);
    }

    /**
     * The countdown and status branches read the parameter, but the bind methods called at the end
     * read the field order, so the field must already hold this same order.
     */
    private void updateOrderUi(YQOrder order) {
        hoursLeft = order.getHourLeft();
        minutesLeft = order.getMinuteLeft();
        secondsLeft = order.getSecondLeft();
        // Seconds are ignored here: 0h 0m 45s counts as expired, so the pay button is greyed and
        // made unclickable, while 0h 1m 0s stays active.
        if (hoursLeft * 60 + minutesLeft > 0) {
            if (!restarted) {
                startCountdown();
            }
            // This local colorValue shadows the field, so the field keeps its previous value here.
            TypedValue colorValue = new TypedValue();
            TypedValue backgroundValue = ViewStyler.getInstance().resolveAttr(this, R.attr.act_common_pay_button_bg_drawable);

            seeExpressView.setBackgroundResource(backgroundValue.resourceId);
            getTheme().resolveAttribute(R.attr.color_ffffff_b2c0d4, colorValue, true);
            seeExpressView.setTextColor(getResources().getColor(colorValue.resourceId));
            seeExpressView.setClickable(true);
        } else {
            TypedValue backgroundValue = new TypedValue();
            TypedValue colorValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.com_act_order_detail_cancel_order_bg_drawable, backgroundValue, true);
            seeExpressView.setBackgroundResource(backgroundValue.resourceId);
            getTheme().resolveAttribute(R.attr.color_9b9b9b_425371, colorValue, true);
            seeExpressView.setTextColor(getResources().getColor(colorValue.resourceId));
            seeExpressView.setClickable(false);
        }

        orderNumberView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_order_number, order.getId()), 5, R.attr.color_222222_6e7e95));
        updateButtonsVisibility();
        // 确认收货三个状态的处理
        if (order.getStatus() == 0 && !hasCollageProgress()) {  //待付款
            payLayout.setVisibility(View.VISIBLE);
            alipayTimeLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            cancelPayView.setVisibility(View.VISIBLE);
            seeExpressView.setVisibility(View.VISIBLE);
            cancelPayView.setOnClickListener(YQOrderDetailsActivity.this);
            seeExpressView.setOnClickListener(YQOrderDetailsActivity.this);
            if (order.getHasAttachment() == 1) {
                receiveGoodLayout.setVisibility(View.VISIBLE);
                changeAddressView.setVisibility(View.VISIBLE);
                changeAddressView.setOnClickListener(YQOrderDetailsActivity.this);
                bindExpressInfo();
            } else {
                receiveGoodLayout.setVisibility(View.GONE);
            }
            colorValue = ViewStyler.getInstance().resolveAttr(this, R.attr.color_ff8f64_b54659_f8726c_e56c66);
            statusView.setText(AppStateUtils.getInstance().formatTextWithColor(this, getResources().getString(R.string.wait_paid), 0, colorValue.resourceId));
        } else if (order.getStatus() == 1 || (order.getStatus() == 0 && hasCollageProgress())) {   //付款之后
            alipayTimeLayout.setVisibility(View.GONE);
            cancelPayView.setVisibility(View.GONE);
            seeExpressView.setVisibility(View.GONE);
            changeAddressView.setVisibility(View.GONE);
            receiveGoodLayout.setVisibility(View.GONE);
            // For paid attachment orders, the address block is shown only while the group status
            // is 0.
            if (order.getHasAttachment() == 1 && (order.getActivityProgress() != null && order.getActivityProgress().getUserActivityStatus() == 0)) {
                receiveGoodLayout.setVisibility(View.VISIBLE);
                bindExpressInfo();
            }
            if (order.isHasLogisticsMessage()) {
                seeExpressStateView.setOnClickListener(YQOrderDetailsActivity.this);
                seeExpressStateView.setVisibility(View.VISIBLE);
            } else {
                seeExpressStateView.setVisibility(View.GONE);
            }
            colorValue = ViewStyler.getInstance().resolveAttr(this, R.attr.color_27c2b2_425371_38b0fb_425371);
            statusView.setText(AppStateUtils.getInstance().formatTextWithColor(this, getResources().getString(R.string.pay_after), 0, colorValue.resourceId));
        } else {  //退款
            receiveGoodLayout.setVisibility(View.GONE);
            alipayTimeLayout.setVisibility(View.GONE);
            cancelPayView.setVisibility(View.GONE);
            seeExpressView.setVisibility(View.GONE);
            changeAddressView.setVisibility(View.GONE);
            if (order.isHasLogisticsMessage()) {
                seeExpressStateView.setVisibility(View.VISIBLE);
                seeExpressStateView.setOnClickListener(YQOrderDetailsActivity.this);
            } else {
                seeExpressStateView.setVisibility(View.GONE);
            }
            statusView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.has_repaid), 0, R.attr.color_666666_425371));
        }
        // Runs item details, then prices, then the agreement so the agreement's hiding is applied
        // last.
        bindItemDetails();// item实例化
        bindPriceViews();
        bindAgreementNumber();
    }

    /**
     * The label defaults to the course string; only object type 4 switches it to the material
     * string.
     */
    protected void openExpressPage(YQOrder order) {
        String objectType = getString(R.string.course);
        if (order.getObjectType() == 4) {
            objectType = getString(R.string.material_object);
        } else if (order.getObjectType() == 1) {
            objectType = getString(R.string.course);
        }
        Intent intent = new Intent(this, YQSeeExpressActivity.class);
        intent.putExtra("INTENT_ORDER_ID", order.getId());
        intent.putExtra("INTENT_FORWARD_TAG", "YQOrderDetailsActivity");
        intent.putExtra("TYPE", objectType);
        intent.putExtra("GROUP_ID", order.getObjectId());
        startActivity(intent);
    }

    @SuppressLint({"StringFormatMatches", "NewApi"})
    private void updateExpressInfo(YQExpress express) {
        if (express != null) {
            expressNameView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_item_person, express.getRecipient()), 3, R.attr.color_666666_425371));
            expressPhoneView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.express_order_person_phone, express.getMobile()), 4, R.attr.color_666666_425371));
            expressAddressView.setText(AppStateUtils.getInstance().formatTextWithAttr(this, getResources().getString(R.string.good_recieve_address, express.getCity() + express.getAddress()), 4, R.attr.color_666666_425371));
            updateExpressOnServer(express);
        }
    }

    /**
     * A non-null address is sent with ExpressChangeListener; null re-sends the order's current
     * express with ExpressUpdateListener.
     */
    private void updateExpressOnServer(YQExpress express) {
        if (express != null) {
            orderRepository.getOrderUpdateExpressByUserModel(express, order.getId(), new ExpressChangeListener(this));
        } else {
            orderRepository.getOrderUpdateExpressByUserModel(order.getExtraInfo().getExpress(), order.getId(), new ExpressUpdateListener(this));
        }
    }


    /**
     * The base URL depends on night mode; the query string appends the user token, isInApp=1,
     * collageId and courseActivityId. Request code 65 makes the return reload the order.
     */
    private void openCollagePage(int courseActivityId, int collageId) {
        Intent intent = new Intent(this, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "订单详情页团购");
        intent.putExtra("URL", (NightModeManager.getInstance().isEnabled() ? CollageUrls.getProfileUrl() : "https://www.school.example/OnlineClassroom/home/Collage/profile") + "?token=" + YQUserInfo.getInstance().getToken() + "&isInApp=1&collageId=" + collageId + "&courseActivityId=" + courseActivityId);
        intent.putExtra("INTENT_IS_COLLAGE_AFTER", true);
        startActivityForResult(intent, 65);
    }
}
