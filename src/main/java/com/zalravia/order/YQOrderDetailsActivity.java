/*
 * Loads one order by the id passed in the launching intent and renders its status, address, goods,
 * price breakdown, extras and action buttons. Every refresh goes through fetchOrder, which stores
 * the shared order field and calls renderOrder, which fans out into the bind helpers in a fixed
 * order. A pending-payment countdown runs on a background thread that posts ticks to a main-thread
 * Handler until isCounting turns false. Clicks are routed through one onClick that opens ARouter
 * routes, payment through Ping++, the after-sale dialog or address screens. Results for request
 * codes 64, 65 and 115 and the payment result come back in onActivityResult, which usually
 * refetches the order. When orderType is 1 and an order was cached in AppRuntime, the refund and
 * after-sale actions use that cached order instead of the fetched one.
 */
package com.zalravia.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQOrderAfterDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.order.YQAddressOrders;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderGetAddressState;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.order.YQOrderRepository;
import com.zalravia.logicprocessor.model.pay.YQBuyGoodsRepository;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.user.YQAddressOrderEvent;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core.ApiUrls;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.core2.error.ApiError;

import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

@Route(path = "/order/order_details")
public class YQOrderDetailsActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * The only message code countdownHandler reacts to; onDestroyExtra removes any still-queued
     * messages with this code.
     */
    private static final int MSG_COUNTDOWN = 1;
    private View wordLineView;
    /**
     * Read from the intent in init with a default of 0; every fetchOrder call requests this id.
     */
    private int orderId;
    private TextView orderStatusText;
    private TextView orderNumberText;
    private TextView recipientText;
    private TextView phoneText;
    private TextView addressText;
    private TextView goodsNameText;
    private TextView goodsTypeText;
    private TextView createTimeText;
    private TextView extraGiveInfoText;
    private TextView extraGiveLabel;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private LinearLayout consultLayout;
    private LinearLayout cancelPayLayout;
    private LinearLayout catalogsLayout;
    private View payLayout;
    private RelativeLayout payCountdownLayout;
    /**
     * Latest order returned by fetchOrder, null until the first response arrives. Most bind and
     * click methods dereference it without a null check, so they depend on a completed fetch.
     */
    private YQOrder order;
    private ImageView changeAddressImage;
    private LinearLayout receiveGoodLayout;
    private TextView objectTypeText;
    private TextView originalPriceText;
    private TextView truePriceText;
    private TextView payTypeText;
    private TextView discountPriceText;
    private TextView diamondPriceText;
    private TextView replacePriceText;
    private TextView promotionPriceText;
    /**
     * Sent with every payment submission. The channel dialog overwrites it before submitting; a
     * zero-price order submits with whatever value is current.
     */
    private String payChannel = "wx";
    private int cancelType;
    private YQOrderRepository orderRepository;
    private YQBuyGoodsRepository buyGoodsRepository;
    /**
     * Stored when the repository asks for a Ping++ payment and called from onActivityResult with
     * the payment result, so it is null until a Ping++ payment has been started.
     */
    private YQPingPlusResponseListener pingPlusListener;
    /**
     * Reused by bindPriceInfo to hold the resolved colour resource for the true-price span.
     */
    private TypedValue typedValue;
    private Intent addressIntent;
    private Disposable subscription;
    /**
     * Read from the intent; the value 1 makes isSecondaryOrder true, which switches refund,
     * after-sale and action-button logic to cachedOrder.
     */
    private int orderType = 0;
    private TextView seeExpressButton;
    private LinearLayout seeExpressLayout;
    private TextView collageTimeText;
    private LinearLayout collageOrderLayout;
    private LinearLayout refuseReasonLayout;
    private TextView refuseReasonText;
    private RelativeLayout fillExpressLayout;
    private LinearLayout cancelRefundButton;
    private YQOrderAfterDialog afterSaleDialog;
    /**
     * Taken once from AppRuntime in init and never refreshed by fetchOrder, so it keeps whatever
     * order was stored before this screen opened.
     */
    private YQOrder cachedOrder;
    private TextView buyAgainButton;
    private TextView expirationTimeText;
    /**
     * Remaining time split into hours, minutes and seconds; renderOrder seeds all three and
     * tickCountdown decrements them on the main thread.
     */
    private long hoursLeft = 0;
    private long minutesLeft = 0;
    private long secondsLeft = 0;
    private TextView getTextbooksButton;
    /**
     * Volatile because the countdown thread reads it while the main thread writes it, from the
     * handler when time runs out and from onDestroyExtra.
     */
    private volatile boolean isCounting = true;
    /**
     * Compared against the argument of getStatusColorValue to pick one of two theme colours; both
     * are public and mutable.
     */
    public int primaryStatus = 1;
    public int secondaryStatus = 2;

    /**
     * Builds the refund-info route from the cached order for secondary orders when one exists,
     * otherwise from the fetched order, passing its refund, form-collect and apply ids and refund
     * end time. Runs from the after-sale dialog's primary action and does nothing before an order
     * is loaded.
     */
    private void navigateUserInfoRefund() {
        if (order == null) {
            return;
        }
        YQOrder requestData;
        if (isSecondaryOrder() && cachedOrder != null) {
            requestData = cachedOrder;
        } else {
            requestData = order;
        }
        ARouter.getInstance().build("/order/user_info_refund")
                .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                .withInt("INTENT_ORDER_ID", requestData.getId())
                .withInt("GROUP_ID", requestData.getRefundId())
                .withInt("TYPE", requestData.getOrderType())
                .withInt("INTENT_TO_REFUND_FORM_COLLECT_ID", requestData.getFormCollectId())
                .withInt("INTENT_TO_REFUND_APPLY_ID", requestData.getRefundApplyId())
                .withLong("END_TIME", requestData.getRefundEndTime())
                .navigation();
    }

    private void openCollageWebView(int activityId, int groupId) {
        // The profile base comes from ApiUrls in the test environment and from a fixed host
        // otherwise.
        String url = AppSettings.getInstance().isTestEnvironment() ? ApiUrls.getCollageProfileUrl()
                : "https://www.app-host.example/Collage/profile";
        // Appends the session token and ids as query parameters; for example group 12 and activity
        // 34 give a query ending in isInApp=1&collageId=12&courseActivityId=34.
        String url1 = url + "?token=" + UserSession.getInstance().getToken() + "&isInApp=1&collageId=" + groupId + "&courseActivityId=" + activityId + "";
        ARouter.getInstance().build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "订单详情页团购")
                .withString("URL", url1)
                .withBoolean("INTENT_IS_COLLAGE_AFTER", true)
                .navigation();
    }

    /**
     * Used by bindConsultLayout to keep the payment controls hidden for a status-0 order that
     * belongs to a group activity.
     */
    private boolean hasActivityProgress() {
        return order != null && order.getActivityProgress() != null;
    }

    private boolean isSecondaryOrder() {
        return orderType == 1;
    }

    /**
     * Withdraws the refund identified by the order's refund data id, so it requires that refund
     * data to be present; it is reached only from cancelRefund for orders without attachments.
     * Success hides the loader and refetches so the status reflects the withdrawal.
     */
    private void onCancelRefundConfirmed(DialogInterface dialog, int which) {
        showLoading();
        Injection.provideOrderRepository().setWithdrawnOrderRefund(order.getOrderRefundData().getId(), new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                hideLoading();
                fetchOrder();
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleError(YQOrderDetailsActivity.this, apiError);
            }
        });
    }

    /**
     * Subscribed in initExtra; the throws clause lets it serve as the RxJava subscribe lambda.
     * Both address show and hide events refetch the order, and any other state is ignored.
     */
    private void onAddressOrderEvent(YQAddressOrderEvent event) throws Exception {
        if (event == null) {
            return;
        }
        String action = event.getAddressState();
        switch (action) {
            case "KEY_SHOW_ADDRESS_ORDER_VIEW":
            case "KEY_HIDE_ADDRESS_ORDER_VIEW":
                fetchOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Orders with an attachment must carry a valid express address whose address and recipient are
     * non-blank after trimming; otherwise a message asks the user to complete it and payment
     * stops. A non-zero price goes through the channel dialog, and a zero price submits straight
     * away.
     */
    private void onPayClicked() {
        if (order.getHasAttachment() == 1) {
            YQExpress express = order.getExtraInfo().getExpress();
            // isAddressValid is checked first, so the trimmed fields are read only for an address
            // it accepts.
            if (!UserSession.getInstance().isAddressValid(express) || TextUtils.isEmpty(express.getAddress().trim())
                    || TextUtils.isEmpty(express.getRecipient().trim())) {
                showMessage(R.string.perfect_user_address);
                return;
            }
        }

        if (order.getPrice() != 0) {
            // The dialog gets the order's isSign flag; the selected channel is stored in the field
            // before submitPayOrder reads it.
            showPayChannelDialogOnlyAliPay(new YQPayChannelDialog(), new YQPayChannelDialog.PayChannelListener() {
                @Override
                public void onPayChannelSelected(String payChannel) {
                    YQOrderDetailsActivity.this.payChannel = payChannel;
                    submitPayOrder();
                }
            }, order.getExtraInfo().isSign());
        } else {
            submitPayOrder();
        }
    }

    /**
     * Logs operation 9402 with the object and order ids, then queries the course before deciding
     * where to go, so a course that can no longer be bought sends the user to the home screen
     * instead of a dead detail page.
     */
    private void buyAgain() {
        Map<String, String> params = getTrackParams();
        params.put("object_id", String.valueOf(order.getObjectId()));
        params.put("order_id", String.valueOf(order.getId()));
        ActiveLogHelper.logOperation(9402, params);

        int objectId = order.getObjectId();
        Injection.provideCourseRepository().getCourseQuery(objectId, false, new YQICourseCallback<YQMyCourseQuery>() {
            @Override
            public void onSuccess(YQMyCourseQuery myCourseQuery) {
                // The null check comes first so getCourseData is never called on a null result;
                // the course must be on sale and its sale state must equal ON_SELLING to reach the
                // detail route.
                if (myCourseQuery == null || !myCourseQuery.getCourseData().isOnSale() || (myCourseQuery.getCourseSaleState() != YQCourse.SaleStatus.ON_SELLING)) {
                    ARouter.getInstance().build("/homeactivity/home")
                            .withFlags(268468224)
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withBoolean("IS_FROM_COURSE_MALL_DEEP_LINK", true)
                            .navigation();
                    return;
                }

                // The detail route depends on the course id through getCourseRoutePath.
                ARouter.getInstance().build(getCourseRoutePath(objectId))
                        .withString("INTENT_FORWARD_TAG", emptyText)
                        .withInt("INTENT_COURSE_ID", objectId)
                        .navigation();
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleError(YQOrderDetailsActivity.this, apiError);
            }
        });
    }

    /**
     * Logs operation 9401. Orders with an attachment cannot be withdrawn here and open customer
     * chat instead; other orders get a confirmation alert whose OK button calls
     * onCancelRefundConfirmed.
     */
    private void cancelRefund() {
        Map<String, String> params = getTrackParams();
        params.put("object_id", String.valueOf(order.getObjectId()));
        params.put("order_id", String.valueOf(order.getId()));
        ActiveLogHelper.logOperation(9401, params);

        if (order.hasAttachment()) {
            startCustomerChatWithPermission(YQOrderDetailsActivity.this, "订单与售后");
        } else {
            showAlertWithCancel(this, 0, getString(R.string.are_you_cancel_refund),
                    R.string.ok, (dialog, which) -> onCancelRefundConfirmed(dialog, which));
        }
    }

    /**
     * Both buttons are reset to GONE first so a refresh never leaves a stale button from the
     * previous order state. The refusal reason is shown only when the flag is set and the text is
     * non-empty, and this method never hides it again.
     */
    private void updateActionButtons(YQOrder d) {
        cancelRefundButton.setVisibility(View.GONE);
        buyAgainButton.setVisibility(View.GONE);
        if (d.isShowReapplyFailureCause() && !TextUtils.isEmpty(d.getRefuseReason())) {
            refuseReasonLayout.setVisibility(View.VISIBLE);
            refuseReasonText.setText(d.getRefuseReason());
        }
        if (d.isShowCancelRefundButton()) {
            cancelRefundButton.setVisibility(View.VISIBLE);
            cancelRefundButton.setOnClickListener(this);
        }
        if (d.isShowBuyAgainButton()) {
            buyAgainButton.setVisibility(View.VISIBLE);
            buyAgainButton.setOnClickListener(this);
            // When buy-again appears, a visible standalone express button is swapped for the
            // express row layout, so only one express entry shows beside the new button.
            if (seeExpressButton.getVisibility() == View.VISIBLE) {
                seeExpressLayout.setVisibility(View.VISIBLE);
                seeExpressButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats the subject with two trailing spaces, colours the text from index 5 onward, then
     * puts the arrow icon on the final character. The drawable's bounds must be set to its
     * intrinsic size, or the span would draw nothing. The text becomes clickable, and onClick
     * routes by object type.
     */
    private void setGoodsNameWithArrow() {
        String goodsName = getResources().getString(R.string.goods_name_skip, order.getSubject() + "  ");
        SpannableString ss = AppRuntime.getInstance().createColorSpan(this, goodsName, 5, R.color.color_0da587_0f85d8);
        int end = ss.length();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_next_6_12_highlight);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The span covers only the last character, length-1 to length, so the icon takes the place
        // of the trailing space instead of hiding part of the subject.
        ss.setSpan(new VerticalImageSpan(drawable), end - 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        goodsNameText.setText(ss);
        goodsNameText.setOnClickListener(this);
    }

    /**
     * Maps the resolved display status to a status text, colour and optional forward arrow. The
     * text starts disabled and red; only the cases that add an arrow enable it again. Status 1001
     * shows the countdown and cancel rows, wires their clicks and, for attachment orders, the
     * editable address section.
     */
    private void updateStatusView() {
        int textColor = R.color.color_fd6060;
        TypedValue typedValue = new TypedValue();
        orderStatusText.setEnabled(false);
        int state = resolveDisplayStatus();
        // Example: a raw status of 1005 is turned into 1007 by resolveDisplayStatus and falls into
        // the default branch, which shows has_repaid with a gray arrow.
        switch (state) {
            case 1001:
                payCountdownLayout.setVisibility(View.VISIBLE);
                cancelPayLayout.setVisibility(View.VISIBLE);
                cancelPayLayout.setOnClickListener(this);
                payCountdownLayout.setOnClickListener(this);
                textColor = R.color.color_ffad04;
                orderStatusText.setText(R.string.wait_paid_new);
                if (order.getHasAttachment() == 1) {
                    receiveGoodLayout.setVisibility(View.VISIBLE);
                    changeAddressImage.setVisibility(View.VISIBLE);
                    changeAddressImage.setOnClickListener(this);
                    bindAddressInfo();
                } else {
                    receiveGoodLayout.setVisibility(View.GONE);
                }
                break;
            case 1002:
                orderStatusText.setText(R.string.pay_after);
                // Only this branch clears the compound drawables explicitly.
                orderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                textColor = R.color.color_0da587_0f85d8;
                break;
            case 1004:
                orderStatusText.setText(R.string.refund_fail);
                orderStatusText.setEnabled(true);
                // The arrow comes from a theme attribute, so resolveAttribute fills the local
                // TypedValue with the themed drawable id.
                getTheme().resolveAttribute(R.attr.ic_forward_next_red, typedValue, true);
                orderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
                break;
            case 1006:
                orderStatusText.setText(R.string.do_refund_review);
                orderStatusText.setEnabled(true);
                getTheme().resolveAttribute(R.attr.ic_forward_next_gray, typedValue, true);
                orderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
                textColor = R.color.color_0da587_0f85d8;
                break;
            case 1008:
                orderStatusText.setText(R.string.do_refund);
                orderStatusText.setEnabled(true);
                getTheme().resolveAttribute(R.attr.ic_forward_next_gray, typedValue, true);
                orderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
                textColor = R.color.color_0da587_0f85d8;
                break;
            case 1009:
                orderStatusText.setText(R.string.has_submit_exam_result);
                textColor = R.color.color_0da587_0f85d8;
                break;
            case 1010:
                orderStatusText.setText(R.string.has_refund_submit_result_request);
                break;
            case 1011:
                orderStatusText.setText(R.string.order_submit_continue_class);
                textColor = R.color.color_0da587_0f85d8;
                break;
            case 1012:
                orderStatusText.setText(R.string.order_submit_refund_continue_class);
                break;
            case 1013:
                orderStatusText.setText(R.string.order_submit_success_continue_class);
                textColor = R.color.color_0da587_0f85d8;
                break;
            default:
                orderStatusText.setText(R.string.has_repaid);
                orderStatusText.setEnabled(true);
                getTheme().resolveAttribute(R.attr.ic_forward_next_gray, typedValue, true);
                orderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
                textColor = R.color.color_0da587_0f85d8;
                break;
        }
        // The colour is applied once after the switch, so each case only picks the resource id.
        orderStatusText.setTextColor(ContextCompat.getColor(this, textColor));
    }

    /**
     * Posts one MSG_COUNTDOWN per second to countdownHandler so the UI is touched only on the main
     * thread. The loop runs while isCounting is true, and onDestroyExtra clears it when the
     * activity is destroyed.
     */
    private void startCountdown() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCounting) {
                    try {
                        // Sleeping before posting means the first tick, and the first change on
                        // screen, comes one second after the thread starts.
                        Thread.sleep(1000);
                        // Checked again after the sleep so a destroy that happens during the wait
                        // does not post one last tick to a finished activity.
                        if (!isCounting) {
                            break;
                        }
                        Message msg = Message.obtain();
                        msg.what = MSG_COUNTDOWN;
                        countdownHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the given express, or the order's current express when none is given, to the server
     * for this order id. Success refetches the order so the screen shows the stored address;
     * failure only shows the error message.
     */
    private void updateExpress(YQExpress express) {
        if (express != null) {
            orderRepository.orderUpdateExpressByUser(express, order.getId(), new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    fetchOrder();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    showToastMessage(YQOrderDetailsActivity.this, apiError.getMessage());
                }
            });
        } else {
            orderRepository.orderUpdateExpressByUser(order.getExtraInfo().getExpress(), order.getId(), new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    fetchOrder();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    showToastMessage(YQOrderDetailsActivity.this, apiError.getMessage());
                }
            });
        }
    }

    /**
     * Opens the long-term mission screen with the exam and its written or interview label; unlike
     * the detail-mode route it also marks the launch as not coming from the pay map.
     */
    private void openLongTermMission(int id, String exam, String typeString) {
        ARouter.getInstance().build("/long/term")
                .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                .withInt("MISSION_ID", id)
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", typeString)
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    /**
     * Opens the detail-mode route with the same mission extras but without the pay-map flag.
     */
    private void openDetailModeForMission(int id, String exam, String typeString) {
        ARouter.getInstance().build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                .withInt("MISSION_ID", id)
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", typeString)
                .navigation();
    }

    private void renderOrder(YQOrder order) {
        // Seeds the countdown from the fetched order on every render, so a refetch corrects any
        // drift from the one-second ticks.
        hoursLeft = order.getHourLeft();
        minutesLeft = order.getMinuteLeft();
        secondsLeft = order.getSecondLeft();
        // Only whole minutes decide whether a countdown thread starts: 1 hour 5 minutes gives 65
        // and starts it, while 0 hours 0 minutes 40 seconds gives 0 and does not.
        long minutes = hoursLeft * 60 + minutesLeft;
        // After onRestart the refetch does not start another countdown thread.
        if (minutes > 0 && !isRestarted) {
            startCountdown();
        }
        orderNumberText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                .getString(R.string.express_order_number, order.getId()), 5, R.attr.color_222222_e0e0e0));
        // Runs before the resets below, so its payLayout and consult changes stay in effect.
        bindConsultLayout();
        if (order.isHasLogisticsMessage()) {
            seeExpressButton.setOnClickListener(this);
            seeExpressLayout.setOnClickListener(this);
            seeExpressButton.setVisibility(View.VISIBLE);
        } else {
            seeExpressButton.setVisibility(View.GONE);
            seeExpressLayout.setVisibility(View.GONE);
        }
        if (order.isHasAddressStatus() && order.getStatus() == 1) {
            getTextbooksButton.setOnClickListener(this);
            getTextbooksButton.setVisibility(View.VISIBLE);
        } else {
            getTextbooksButton.setVisibility(View.GONE);
        }
        // These three rows are reset on every render so only the 1001 branch of updateStatusView
        // brings them back.
        payCountdownLayout.setVisibility(View.GONE);
        cancelPayLayout.setVisibility(View.GONE);
        receiveGoodLayout.setVisibility(View.GONE);
        if (order.isShowRefundExpressNumber()) {
            fillExpressLayout.setVisibility(View.VISIBLE);
        } else {
            fillExpressLayout.setVisibility(View.GONE);
        }
        // updateStatusView runs before bindGoodsInfo because bindGoodsInfo's group-buy step may
        // overwrite the status text and colour; bindAgreementNumber runs last so it can hide rows
        // the earlier steps made visible.
        updateStatusView();
        bindGoodsInfo();
        bindPriceInfo();
        bindActionButtons();
        bindAgreementNumber();
    }

    /**
     * Normal accounts open customer chat directly; accounts flagged as debug go through the
     * work-time check with this screen's name as the forward tag.
     */
    private void showAfterSaleLogin() {
        if (!isDebugAccount) {
            startCustomerChatWithPermission(this, "订单与售后");
        } else {
            checkWorkTimeAndChat(this, true, 0, "", "订单与售后", "YQOrderDetailsActivity");
        }
    }

    /**
     * Decrements seconds and borrows from minutes and hours on underflow. Example: 1:00:00 sets
     * seconds to -1, borrows a minute (now -1, so 59) and an hour, giving 0:59:59.
     */
    private void tickCountdown() {
        secondsLeft--;
        if (secondsLeft < 0) {
            minutesLeft--;
            secondsLeft = 59;
            if (minutesLeft < 0) {
                minutesLeft = 59;
                hoursLeft--;
            }
        }
    }

    /**
     * Opens the question bank for the mission id with the same exam extras and pay-map flag as the
     * long-term route.
     */
    private void openQuestionBankForMission(int id, String exam, String typeString) {
        ARouter.getInstance().build("/question/bank")
                .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                .withInt("MISSION_ID", id)
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", typeString)
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    /**
     * Shows the address returned by the address picker and then sends it to the server through
     * updateExpress, whose success refetches and re-renders. A null express changes nothing.
     */
    @SuppressLint({"StringFormatMatches", "NewApi"})
    private void bindExpressInfo(YQExpress express) {
        if (express != null) {
            recipientText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.express_item_person, express.getRecipient()), 3, R.attr.color_666666_7c7c7c));
            phoneText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.express_order_person_phone, express.getMobile()), 4, R.attr.color_666666_7c7c7c));
            addressText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.good_recieve_address, express.getCity() + express.getAddress()), 4, R.attr.color_666666_7c7c7c));

            updateExpress(express);
        }
    }

    /**
     * Prices arrive in cents and are divided by 100 before formatting with the decimal_format
     * pattern, so 4900 becomes 49.0 before formatting. Channel-added orders show the original
     * price as the true price, and other orders show the charged price.
     */
    private void bindPriceInfo() {
        DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.decimal_format));
        float truePriceValue = (order.isChannelAdd() ? order.getOriginalPrice() : order.getPrice()) / 100.0F;
        String truePriceString = decimalFormat.format(truePriceValue);
        // 原价
        float originalPrice = order.getOriginalPrice() / 100.0F;
        originalPriceText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                        .getString(R.string.good_origen, decimalFormat.format(originalPrice)), 5,
                R.attr.color_666666_7c7c7c));
        // The discount row needs discount info on a non-group order created no later than the
        // discount's end time, or of object type 9, and a true price not above the discounted
        // price. Example: original 9900 and current 6900 cents show a reduction of 30.
        if (order.getDiscountInfo() != null && !order.isCollageOrder() && ((order.getCreateTime() <= order.getDiscountInfo().getEndTime() || order.getObjectType() == 9) && truePriceValue <= order.getDiscountInfo().getCurrentPrice() / 100.0F)) {
            discountPriceText.setVisibility(View.VISIBLE);
            String distant = decimalFormat.format(originalPrice - order.getDiscountInfo().getCurrentPrice() / 100.0F);
            discountPriceText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                            .getString(R.string.good_distant, distant), 5,
                    R.attr.color_666666_7c7c7c));
        } else {
            discountPriceText.setVisibility(View.GONE);
        }
        // Deductions are summed per type in cents; unknown types are skipped. Example: crystals
        // entries of 150 and 250 add up to 400 and show 4.0 before formatting. A row is touched
        // only when its sum is positive, so a type summing to 0 keeps its layout visibility.
        if (order.getDeductions() != null && order.getDeductions().size() != 0) {
            int crystalsDiscount = 0;
            int promotionDiscount = 0;
            int voucherDiscount = 0;
            for (int i = 0; i < order.getDeductions().size(); i++) {
                switch (order.getDeductions().get(i).getType()) {
                    case "promotion":
                        promotionDiscount = promotionDiscount + order.getDeductions().get(i).getAmount();
                        break;
                    case "crystals":
                        crystalsDiscount = crystalsDiscount + order.getDeductions().get(i).getAmount();
                        break;
                    case "voucher":
                        voucherDiscount = voucherDiscount + order.getDeductions().get(i).getAmount();
                        break;
                    default:
                        break;
                }
            }
            if (crystalsDiscount > 0) {
                String crystalsDistant = decimalFormat.format(crystalsDiscount / 100.0F);
                diamondPriceText.setVisibility(View.VISIBLE);
                diamondPriceText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                                .getString(R.string.good_diamond_distant, crystalsDistant), 5,
                        R.attr.color_666666_7c7c7c));
            }
            if (promotionDiscount > 0) {
                String assistantDistant = decimalFormat.format(promotionDiscount / 100.0F);
                promotionPriceText.setVisibility(View.VISIBLE);
                promotionPriceText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                                .getString(R.string.good_assistant_distant, assistantDistant), 5,
                        R.attr.color_666666_7c7c7c));
            }
            if (voucherDiscount > 0) {
                String voucherDistant = decimalFormat.format(voucherDiscount / 100.0F);
                replacePriceText.setVisibility(View.VISIBLE);
                replacePriceText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                                .getString(R.string.good_replace_money, voucherDistant), 5,
                        R.attr.color_666666_7c7c7c));
            }
        } else {
            diamondPriceText.setVisibility(View.GONE);
            replacePriceText.setVisibility(View.GONE);
            promotionPriceText.setVisibility(View.GONE);
        }
        // Exchange-card orders hide the true price and show the pay type built from the client
        // type instead.
        if (!order.isExchangeCardAdd()) {
            // The resolved attribute's resourceId is used as a colour resource id in the span
            // below.
            typedValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ff8f64_fd6060_f8726c_fd6060);
            String truePrice = getResources().getString(R.string.good_true_price, truePriceString);
            truePriceText.setText(AppRuntime.getInstance().createColorSpan(this, truePrice, 5, typedValue.resourceId));
            payTypeText.setVisibility(View.GONE);
        } else {
            truePriceText.setVisibility(View.GONE);
            payTypeText.setVisibility(View.VISIBLE);
            payTypeText.setText(getString(R.string.order_pay_type, order.getClientType()));
        }
    }

    /**
     * Opens the recite plan for the mission; unlike the other mission routes it passes no forward
     * tag.
     */
    private void openRecitePlanForMission(int id, String exam, String typeString) {
        ARouter.getInstance().build("/recite/plan")
                .withInt("MISSION_ID", id)
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", typeString)
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    /**
     * Fetches the map behind an object asynchronously and routes by map type; a null map or a
     * failed query leads nowhere. The status argument is the order's plain status, and the display
     * status is used only when that status is not 3.
     */
    private void openMapByObject(int objectId, int status) {
        Injection.provideMapsRepository().mapQuery(objectId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap map) {
                if (map == null) return;
                int type = map.getType();
                String exam = map.getExam();
                // Map type 1 is labelled with the written string and every other type with the
                // interview string.
                String typeString = getString(map.getType() == 1 ? R.string.written : R.string.interview);
                boolean isBought = map.getBought() == 1;
                // With status 3, types 2 and 3 go to the map screens and everything else to detail
                // mode, whether or not the map is bought.
                if (status == 3) {
                    if (type == 2) {
                        navigateMapByType(map, type);
                    } else if (type == 3) {
                        navigateMapByType(map, type);
                    } else {
                        openDetailModeForMission(objectId, exam, typeString);
                    }
                } else {
                    int state = resolveDisplayStatus();
                    // Display status 1002 or a bought map give the full routing: 4 recite plan, 6
                    // long-term, 2 and 3 map screens, 7 AI course, anything else question bank.
                    if (state == 1002) {
                        if (type == 4) {
                            openRecitePlanForMission(objectId, exam, typeString);
                        } else if (type == 6) {
                            openLongTermMission(objectId, exam, typeString);
                        } else if (type == 2) {
                            navigateMapByType(map, type);
                        } else if (type == 3) {
                            navigateMapByType(map, type);
                        } else if (type == 7) {
                            navigateAiCourse(map);
                        } else {
                            openQuestionBankForMission(objectId, exam, typeString);
                        }
                    } else {
                        if (isBought) {
                            if (type == 4) {
                                openRecitePlanForMission(objectId, exam, typeString);
                            } else if (type == 6) {
                                openLongTermMission(objectId, exam, typeString);
                            } else if (type == 2) {
                                navigateMapByType(map, type);
                            } else if (type == 3) {
                                navigateMapByType(map, type);
                            } else if (type == 7) {
                                navigateAiCourse(map);
                            } else {
                                openQuestionBankForMission(objectId, exam, typeString);
                            }
                        } else {
                            // An unbought map still opens map types 2 and 3, but every other type
                            // falls back to detail mode.
                            if (type == 2) {
                                navigateMapByType(map, type);
                            } else if (type == 3) {
                                navigateMapByType(map, type);
                            } else {
                                openDetailModeForMission(objectId, exam, typeString);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
            }
        });
    }

    /**
     * Folds 1003 and 1005 into 1007 and passes every other code through unchanged, including 1007
     * and 1008. Example: 1003 gives 1007, and 1002 stays 1002.
     */
    private int resolveDisplayStatus() {
        if (order.getOrderStatus() == 1007) {
            return 1007;
        } else if (order.getOrderStatus() == 1008) {
            return 1008;
        } else if (order.getOrderStatus() == 1005 ||
                order.getOrderStatus() == 1003) {
            return 1007;
        } else {
            return order.getOrderStatus();
        }
    }

    private void bindGoodsInfo() {
        // Object types 1, 6, 3, 9 and 7 get the clickable arrow, matching the types onClick can
        // open; any other type gets plain text with no click listener.
        if (order.getObjectType() == 1 || order.getObjectType() == 6) {
            setGoodsNameWithArrow();
        } else if (order.getObjectType() == 3 || order.getObjectType() == 9) {
            setGoodsNameWithArrow();
        } else if (order.getObjectType() == 7) {
            setGoodsNameWithArrow();
        } else {
            goodsNameText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.goods_name, order.getSubject()), 5, R.attr.color_666666_7c7c7c));
        }
        goodsTypeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.express_item_type, order.getObjectTypeString()), 5, R.attr.color_666666_7c7c7c));
        objectTypeText = findViewById(R.id.express_item_object_type);
        // Segment and course are joined with a semicolon when both exist, either one is shown
        // alone when the other is null, and the row is hidden when both are null.
        if (order.getExtraInfo().getTargetInfo().getSegment() != null && order.getExtraInfo().getTargetInfo().getCourse() != null) {
            String target = order.getExtraInfo().getTargetInfo().getSegment() + ";" + order.getExtraInfo().getTargetInfo().getCourse();
            objectTypeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                    .getString(R.string.target_info, target), 5, R.attr.color_666666_7c7c7c));
        } else if (order.getExtraInfo().getTargetInfo().getSegment() != null && order.getExtraInfo().getTargetInfo().getCourse() == null) {
            objectTypeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                    .getString(R.string.target_info, order.getExtraInfo().getTargetInfo().getSegment()), 5, R.attr.color_666666_7c7c7c));
        } else if (order.getExtraInfo().getTargetInfo().getSegment() == null && order.getExtraInfo().getTargetInfo().getCourse() != null) {
            objectTypeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                    .getString(R.string.target_info, order.getExtraInfo().getTargetInfo().getCourse()), 5, R.attr.color_666666_7c7c7c));
        } else {
            objectTypeText.setVisibility(View.GONE);
        }

        createTimeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                        .getString(R.string.express_order_create_time, TimeUtils.getInstance().formatDate(order.getCreateTime())), 5,
                R.attr.color_666666_7c7c7c));
        // Rewards are listed one description per line, but only for non-secondary orders.
        if (order.getRewards() != null && order.getRewards().size() != 0 && !isSecondaryOrder()) {
            extraGiveLabel.setVisibility(View.VISIBLE);
            extraGiveInfoText.setVisibility(View.VISIBLE);
            wordLineView.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < order.getRewards().size(); i++) {
                buffer.append(order.getRewards().get(i).getDesc());
                buffer.append("\n");
            }
            extraGiveInfoText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                    .getString(R.string.express_item_name_no, buffer), 0, R.attr.color_666666_7c7c7c));

        } else {
            extraGiveInfoText.setVisibility(View.GONE);
            wordLineView.setVisibility(View.GONE);
            extraGiveLabel.setVisibility(View.GONE);
        }
        if (order.getExtraInfo().getCatelogs() != null && order.getExtraInfo().getCatelogs().size() != 0) {
            // Existing rows are removed first so a refetch does not append a second copy of the
            // catalog lines.
            catalogsLayout.removeAllViews();
            for (int i = 0; i < order.getExtraInfo().getCatelogs().size(); i++) {
                TextView item = new TextView(this);
                item.setTextSize(14);
                item.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources()
                        .getString(R.string.express_item_name_no, order.getExtraInfo().getCatelogs().get(i).getKey() + ":" + order.getExtraInfo().getCatelogs().get(i).getValue() + "\n"), 0, R.attr.color_666666_7c7c7c));
                catalogsLayout.addView(item);
            }
        } else {
            extraGiveInfoText.setVisibility(View.GONE);
            wordLineView.setVisibility(View.GONE);
            extraGiveLabel.setVisibility(View.GONE);
        }
        // This final check settles the visibility of the extras label, text and divider: any
        // reward or catalog entry shows them, overriding the two earlier blocks.
        if ((order.getRewards() != null && order.getRewards().size() != 0) || (order.getExtraInfo().getCatelogs() != null && order.getExtraInfo().getCatelogs().size() != 0)) {
            extraGiveLabel.setVisibility(View.VISIBLE);
            extraGiveInfoText.setVisibility(View.VISIBLE);
            wordLineView.setVisibility(View.VISIBLE);
        } else {
            extraGiveInfoText.setVisibility(View.GONE);
            wordLineView.setVisibility(View.GONE);
            extraGiveLabel.setVisibility(View.GONE);
        }

        // The referral row is shown only for a non-empty code and is never hidden here.
        if (order.getPromotionCode() != null && order.getPromotionCode().length() > 0) {
            TextView referral = findViewById(R.id.referral_code);
            referral.setVisibility(View.VISIBLE);
            referral.setText(getString(R.string.referral_code_so, order.getPromotionCode()));
        }

        bindCollageStatus();

        // Progress expiration comes first, map progress is the fallback, and the row is hidden
        // when neither exists.
        if (order.getUserProgress() != null){
            expirationTimeText.setText(getString(R.string.expiration_time,TimeUtils.getInstance().formatDate(order.getUserProgress().getExpiration())));
        }else if (order.getUserMapProgress() != null){
            expirationTimeText.setText(getString(R.string.expiration_time,TimeUtils.getInstance().formatDate(order.getUserMapProgress().getExpiration())));
        }else {
            expirationTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView because initViews looks up the views; the repositories are
     * fetched before the first fetchOrder needs them.
     */
    private void init() {
        orderId = getIntent().getIntExtra("INTENT_ORDER_ID", 0);
        cachedOrder = AppRuntime.getInstance().getOrder();
        orderType = getIntent().getIntExtra("INTENT_ORDER_TYPE", 0);
        orderRepository = Injection.provideOrderRepository();
        buyGoodsRepository = Injection.provideBuyGoodsRespoitory();
        initViews();

        fetchOrder();
    }

    /**
     * Null recipient or phone fall back to a fixed placeholder text; the address is city followed
     * by street when either part is non-null, and the placeholder otherwise.
     */
    @SuppressLint("StringFormatMatches")
    private void bindAddressInfo() {
        String recipient = (order.getExtraInfo().getExpress().getRecipient() == null ? "未填写" : order.getExtraInfo().getExpress().getRecipient());
        String phone = (order.getExtraInfo().getExpress().getMobile() == null ? "未填写" : order.getExtraInfo().getExpress().getMobile());
        String address = (order.getExtraInfo().getExpress().getCity() != null || order.getExtraInfo().getExpress().getAddress() != null) ? order.getExtraInfo().getExpress().getCity() + order.getExtraInfo().getExpress().getAddress() : "未填写";
        recipientText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.express_item_person, recipient), 3, R.attr.color_666666_7c7c7c));
        phoneText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.express_order_person_phone, phone), 4, R.attr.color_666666_7c7c7c));
        addressText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getResources().getString(R.string.good_recieve_address, address), 5, R.attr.color_666666_7c7c7c));
    }

    /**
     * The protocol number comes from the launching intent, not the order. When it is present,
     * secondary orders hide the extras section and other orders hide the discount row; because
     * renderOrder calls this last, these hides win over the earlier binds.
     */
    private void bindAgreementNumber() {
        TextView protocolNumberText = findViewById(R.id.agreement_number);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_ORDER_DETAILS_PROTOCOL_NUMBER"))) {
            protocolNumberText.setText(getString(R.string.agreement_number, getIntent().getStringExtra("INTENT_ORDER_DETAILS_PROTOCOL_NUMBER")));
            protocolNumberText.setVisibility(View.VISIBLE);
            if (isSecondaryOrder()) {
                extraGiveLabel.setVisibility(View.GONE);
                extraGiveInfoText.setVisibility(View.GONE);
                wordLineView.setVisibility(View.GONE);
            } else {
                discountPriceText.setVisibility(View.GONE);
            }
        } else {
            protocolNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same cached-order rule as the refund and after-sale paths to choose whose button
     * flags are used.
     */
    private void bindActionButtons() {
        if (isSecondaryOrder() && cachedOrder != null) {
            updateActionButtons(cachedOrder);
        } else {
            updateActionButtons(order);
        }
    }

    /**
     * Active only when the order has activity progress. The group row is shown unless the user
     * exited or was refunded, and seeing it also forces the pay layout visible.
     */
    private void bindCollageStatus() {
        if (order != null && order.getActivityProgress() != null) {
            if (!order.getActivityProgress().isExitOrRefundCollage()) {
                collageOrderLayout.setVisibility(View.VISIBLE);
                collageOrderLayout.setOnClickListener(this);
                if (payLayout.getVisibility() != View.VISIBLE) {
                    payLayout.setVisibility(View.VISIBLE);
                }
            } else {
                collageOrderLayout.setVisibility(View.GONE);
            }
            // Refund data or status 1009 or 1010 keep the text set by updateStatusView; only the
            // row visibility above is applied.
            if (order.getOrderRefundData() != null || order.getOrderStatus() == 1009 ||
                    order.getOrderStatus() == 1010) {
                return;
            }
            int textColor = R.color.color_fd6060;
            if (order.getOrderStatus() == 1008) {
                orderStatusText.setText(R.string.do_refund_review);
                textColor = R.color.color_0da587_0f85d8;
            } else if (order.getActivityProgress() != null) {
                // User activity status 0 to 4 pick the group-buy status text; 1 shows the success
                // time and 2 to 4 the refund start time, formatted by TimeUtils.
                switch (order.getActivityProgress().getUserActivityStatus()) {
                    case 0:
                        orderStatusText.setText(R.string.collage);
                        collageTimeText.setVisibility(View.GONE);
                        break;
                    case 1:
                        orderStatusText.setText(R.string.collage_success);
                        collageTimeText.setVisibility(View.VISIBLE);
                        collageTimeText.setText(getString(R.string.collage_success_time,
                                TimeUtils.getInstance().formatDate(order.getActivityProgress().getSuccessTime())));
                        textColor = R.color.color_0da587_0f85d8;
                        break;
                    case 2:
                        orderStatusText.setText(R.string.quit_collage);
                        collageTimeText.setVisibility(View.VISIBLE);
                        collageTimeText.setText(getString(R.string.quit_collage_time,
                                TimeUtils.getInstance().formatDate(order.getActivityProgress().getInitRefundTime())));
                        break;
                    case 3:
                        orderStatusText.setText(R.string.has_repaid);
                        collageTimeText.setVisibility(View.VISIBLE);
                        collageTimeText.setText(getString(R.string.quit_collage_time,
                                TimeUtils.getInstance().formatDate(order.getActivityProgress().getInitRefundTime())));
                        textColor = R.color.color_0da587_0f85d8;
                        break;
                    case 4:
                        orderStatusText.setText(R.string.collage_fail);
                        collageTimeText.setVisibility(View.VISIBLE);
                        collageTimeText.setText(getString(R.string.collage_fail_time,
                                TimeUtils.getInstance().formatDate(order.getActivityProgress().getInitRefundTime())));
                        break;
                    default:
                        collageTimeText.setVisibility(View.GONE);
                        break;
                }
            } else {
                collageTimeText.setVisibility(View.GONE);
                return;
            }
            // Only the text and colour are replaced; the arrow and enabled state from
            // updateStatusView stay as they were.
            orderStatusText.setTextColor(ContextCompat.getColor(this, textColor));
            // An exited or refunded group with no refund time, 0 or less, keeps the time row
            // hidden even if a case above showed it.
            if (order.getActivityProgress().isExitOrRefundCollage() && order.getActivityProgress().getInitRefundTime() <= 0) {
                collageTimeText.setVisibility(View.GONE);
            }
        } else {
            collageTimeText.setVisibility(View.GONE);
            collageOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Orders under 4900 cents without an attachment hide the consult entry: 4899 hides it, while
     * 4900, or any price with an attachment, shows it together with the pay layout.
     */
    private void bindConsultLayout() {
        if (order.getOriginalPrice() < 4900 && order.getHasAttachment() != 1) {
            consultLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
            consultLayout.setOnClickListener(this);
            consultLayout.setVisibility(View.VISIBLE);
            // Payment controls stay hidden for any non-zero status, and for status 0 when the
            // order belongs to a group activity.
            if (order.getStatus() != 0 || (order.getStatus() == 0 && hasActivityProgress())) {
                payCountdownLayout.setVisibility(View.GONE);
                cancelPayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Submits a pay request for the current order id with order type 11 and the chosen channel.
     * The local request variable shadows the field, so this.order is used for the id.
     */
    private void submitPayOrder() {
        showLoading();
        YQSubmitOrder order = new YQSubmitOrder();
        order.setOrderType(11);
        order.setOrderId(this.order.getId());
        order.setPayChannel(payChannel);
        buyGoodsRepository.getOrderPay(order, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError error) {
                hideLoading();
                handleError(YQOrderDetailsActivity.this, error);
            }

            @Override
            public void onPayFailListener(String reason) {
                showToastText(reason);
                hideLoading();
            }

            @Override
            public void onPaySuccessListener() {
                hideLoading();
                showToastWithContext(YQOrderDetailsActivity.this, R.string.pay_success);
                // Success returns RESULT_OK to the caller and closes the screen.
                setResult(RESULT_OK);
                finish();
            }

            // For Ping++ payments the listener is kept until onActivityResult receives the payment
            // result under Pingpp.REQUEST_CODE_PAYMENT; if launching the payment throws, the
            // screen closes.
            @Override
            public void onPingPayListener(String event, YQPingPlusResponseListener mListener) {
                try {
                    pingPlusListener = mListener;
                    Pingpp.createPayment(YQOrderDetailsActivity.this, event);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    finish();
                }
            }
        });
    }

    /**
     * Cancels the order with the cancelType field and closes the screen on success.
     */
    private void cancelOrder() {
        Injection.provideBuyGoodsRespoitory().orderCancel(order.getId(), cancelType, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                YQOrderDetailsActivity.this.finish();
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @SuppressLint({"ResourceAsColor", "SetTextI18n"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    tickCountdown();
                    // Values under 10 get a leading zero; for example 5 hours 7 minutes 3 seconds
                    // shows as 05, 07 and 03 followed by their units.
                    if (hoursLeft < 10) {
                        hourText.setText("0" + hoursLeft + "小时");
                    } else {
                        hourText.setText(hoursLeft + "小时");
                    }

                    if (minutesLeft < 10) {
                        minuteText.setText("0" + minutesLeft + "分");
                    } else {
                        minuteText.setText(minutesLeft + "分");
                    }

                    if (secondsLeft < 10) {
                        // The stop happens at the tick that reaches 0:00:01, for example the tick
                        // after 0:00:02; that same tick then shows all zeros.
                        if (hoursLeft == 0 && minutesLeft == 0 && secondsLeft == 1) {
                            isCounting = false;
                        }
                        secondText.setText("0" + secondsLeft + "秒");
                    } else {
                        secondText.setText(secondsLeft + "秒");
                    }
                    // Once stopped, the countdown and cancel rows are hidden and buy-again takes
                    // their place; the background loop sees the flag and ends.
                    if (!isCounting) {
                        hourText.setText("00小时");
                        minuteText.setText("00分");
                        secondText.setText("00秒");
                        payCountdownLayout.setVisibility(View.GONE);
                        buyAgainButton.setVisibility(View.VISIBLE);
                        buyAgainButton.setOnClickListener(YQOrderDetailsActivity.this);
                        cancelPayLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null order from the server skips tracking and rendering.
     */
    private void fetchOrder() {
        showLoading();
        orderRepository.orderGet(orderId, new YQICourseCallback<YQOrderGetModel>() {
            @Override
            public void onSuccess(YQOrderGetModel model) {
                // The loader is hidden before the null check, so a null order still clears it.
                YQOrderDetailsActivity.this.hideLoading();
                order = model.getOrder();
                if (order != null) {
                    setTrackParam("order_id", order.getId());
                    setTrackParam("object_type", order.getObjectType());
                    // onCreate turned child tracking on; turning it off here lets
                    // initPageCacheAndDebug record the page only once the order id and object type
                    // parameters are set.
                    setChildControlTrack(false);
                    initPageCacheAndDebug();
                    renderOrder(order);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleError(YQOrderDetailsActivity.this, apiError);
            }
        });
    }

    /**
     * Looks up every view the bind methods use and prepares the shared TypedValue; fetchOrder must
     * not deliver before this has run.
     */
    private void initViews() {
        setTitleBarText(getString(R.string.title_order_details));
        hourText = findViewById(R.id.tv_hour);
        minuteText = findViewById(R.id.tv_minute);
        secondText = findViewById(R.id.tv_second);
        extraGiveLabel = findViewById(R.id.tv_fu);
        wordLineView = findViewById(R.id.word_line);
        orderStatusText = findViewById(R.id.express_order_status);
        orderNumberText = findViewById(R.id.express_order_number);
        changeAddressImage = findViewById(R.id.change_address);
        consultLayout = findViewById(R.id.consult);
        cancelPayLayout = findViewById(R.id.cancle_pay);
        catalogsLayout = findViewById(R.id.catelogs_info);
        receiveGoodLayout = findViewById(R.id.recieve_good);
        payLayout = findViewById(R.id.layout_pay);
        payCountdownLayout = findViewById(R.id.re_alipy_time);
        recipientText = findViewById(R.id.express_item_name);
        phoneText = findViewById(R.id.express_item_phone);
        addressText = findViewById(R.id.express_item_address);
        goodsNameText = findViewById(R.id.good_item_name);
        goodsTypeText = findViewById(R.id.good_item_type);
        objectTypeText = findViewById(R.id.express_item_object_type);
        createTimeText = findViewById(R.id.express_order_create_time);
        extraGiveInfoText = findViewById(R.id.extro_give_info);
        originalPriceText = findViewById(R.id.origen_price);
        discountPriceText = findViewById(R.id.distant_price);
        diamondPriceText = findViewById(R.id.diamond_price);
        replacePriceText = findViewById(R.id.replace_price);
        promotionPriceText = findViewById(R.id.promotion_price);
        truePriceText = findViewById(R.id.truce_price);
        payTypeText = findViewById(R.id.order_pay_type);
        seeExpressLayout = findViewById(R.id.see_express_state);
        collageTimeText = findViewById(R.id.express_order_collage_time);
        collageOrderLayout = findViewById(R.id.collage_order_detial);
        refuseReasonText = findViewById(R.id.tv_refuse_reason);
        refuseReasonLayout = findViewById(R.id.layout_refuse_reason);
        fillExpressLayout = findViewById(R.id.layout_fill_express_number);
        cancelRefundButton = findViewById(R.id.tv_cancel_refund);
        buyAgainButton = findViewById(R.id.tv_buy_again);
        expirationTimeText = findViewById(R.id.expiration_time);
        getTextbooksButton = findViewById(R.id.tv_get_textbooks);
        seeExpressButton = findViewById(R.id.see_express_state_btn);
        typedValue = new TypedValue();
    }

    /**
     * Uses the first course and first tag of the map as the AI course filters; an empty or missing
     * list throws inside the try, and the exception is printed without navigating.
     */
    private void navigateAiCourse(YQMap map) {
        if (map == null) {
            return;
        }
        try {
            String courseType = map.getCourse().get(0);
            String segmentType = map.getTag().get(0);
            ARouter.getInstance().build("/ai/course")
                    .withString("INTENT_COURSE_TYPE", courseType)
                    .withString("INTENT_SEGMENT_TYPE", segmentType)
                    .withString("TYPE", "INTENT_AI_COURSE_HOME")
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved address-order JSON stored under a key built from the user id; an empty value
     * stops here. The last entry matching this order id is passed on, or an empty object when none
     * matches, and the result comes back under request code 115. A JSON parse error is rethrown
     * unchecked.
     */
    private void openAddressOrderSet() {
        if (order == null) {
            return;
        }
        try {
            String isShowView = MmkvPrefs.getInstance().getStringOrDefault("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().getId(), "");
            if (TextUtils.isEmpty(isShowView)) return;
            YQOrderGetAddressState addressOrderData = YQGsonUtils.fromJson(new JSONObject(isShowView), YQOrderGetAddressState.class);
            if (addressOrderData.getAddressOrders() != null && addressOrderData.getAddressOrders().size() > 0) {
                YQAddressOrders datas = new YQAddressOrders();
                for (YQAddressOrders address : addressOrderData.getAddressOrders()) {
                    if (address.getOrderId() == order.getId()) {
                        datas = address;
                    }
                }

                ARouter.getInstance().build("/myaddress/order_set")
                        .withParcelable("ARG_PARAM1", datas)
                        .navigation(this, 115);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Type 1 opens its own object id. For other types, protocol data supplies the course id when
     * present; otherwise the cached order's object id is used when one exists, and the fetched
     * order's otherwise.
     */
    private void navigateCourse(boolean isUpGrade) {
        int courseId;
        if (order.getObjectType() == 1) {
            courseId = order.getObjectId();
        } else {
            YQOrder requestData;
            if (order.getProtocolData() == null) {
                if (cachedOrder != null) {
                    requestData = cachedOrder;
                } else {
                    requestData = order;
                }
                courseId = requestData.getObjectId();
            } else {
                courseId = order.getProtocolData().getCourseId();
            }
        }

        ARouter.getInstance().build(getCourseRoutePath(courseId))
                .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .withBoolean("INTENT_IS_UP_GRADE", isUpGrade)
                .navigation();
    }

    /**
     * Opens the refund-info submission screen with the order's refund data.
     */
    private void openRefundSubmit() {
        ARouter.getInstance().build("/order/submit_refund_info")
                .withParcelable("INTENT_REFUND_DETAILS_DATA", order.getOrderRefundData())
                .navigation(this);
    }

    /**
     * Stores the map in AppRuntime before navigating, so the target screen can read it there. Type
     * 3 opens the recruitment interview, adding the test-map flag only when the exam equals the
     * teacher_certification string and the map type is not 1; every other type opens the map
     * interview.
     */
    private void navigateMapByType(YQMap map, int type) {
        AppRuntime.getInstance().putMap(map);
        if (type == 3) {
            String certification = map.getExam();
            String typeString = getString(map.getType() == 1 ? R.string.written : R.string.interview);
            if (TextUtils.equals(certification, getString(R.string.teacher_certification)) && TextUtils.equals(typeString, getString(R.string.interview))) {
                ARouter.getInstance().build("/mission/rectuitment_interview")
                        .withInt("MISSION_ID", map.getId())
                        .withBoolean("INTENT_FROM_INTERVIEW_TEST_MAP", true)
                        .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                        .navigation();
            } else {
                ARouter.getInstance().build("/mission/rectuitment_interview")
                        .withInt("MISSION_ID", map.getId())
                        .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                        .navigation();
            }
        } else {
            ARouter.getInstance().build("/mission/map_interview")
                    .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                    .withInt("MISSION_ID", map.getId())
                    .navigation();
        }
    }

    /**
     * Uses request code 64, which onActivityResult handles by reading the chosen express from the
     * result.
     */
    public void openAddressList() {
        ARouter.getInstance().build("/myaddress/my_address")
                .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                .navigation(this, 64);
    }

    /**
     * Debug accounts also get the flag that lets chat open the consult chooser; otherwise both
     * routes carry the same extras.
     */
    @Override
    public void startServiceChatWithoutSeat(String extraQueueInfo) {
        if (isDebugAccount) {
            ARouter.getInstance().build("/service/chat")
                    .withString("extra_queue_info", extraQueueInfo)
                    .withBoolean("IS_FROM_CHOOSE", true)
                    .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                    .withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", true)
                    .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                    .navigation();
        } else {
            ARouter.getInstance().build("/service/chat")
                    .withString("extra_queue_info", extraQueueInfo)
                    .withBoolean("IS_FROM_CHOOSE", true)
                    .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                    .withString("INTENT_FORWARD_TAG", "YQMyExpressActivity")
                    .navigation();
        }
    }

    public TypedValue getThemeColorValue() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_7c7c7c_38b0fb_7c7c7c);
    }

    /**
     * Places the chosen order in AppRuntime, using setOrder for a secondary order with a cached
     * copy and setSingleOrderDetail otherwise, and tells the dialog which one through the TYPE
     * argument. The callback is set right after the commit, and the commit runs later on the main
     * thread, so the callback is in place before the dialog starts. onPause dismisses the dialog.
     */
    public void showAfterSaleDialog() {
        String type;
        if (isSecondaryOrder() && cachedOrder != null) {
            AppRuntime.getInstance().setOrder(cachedOrder);
            type = "other";
        } else {
            AppRuntime.getInstance().setSingleOrderDetail(order);
            type = "sigle";
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        afterSaleDialog = new YQOrderAfterDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        afterSaleDialog.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(afterSaleDialog, "YQOrderAfterDialog");
        fragmentTransaction.commitAllowingStateLoss();
        afterSaleDialog.setCallBack(new YQOrderAfterDialog.OrderAfterCallback() {
            @Override
            public void onPrimaryAction() {
                navigateUserInfoRefund();
            }

            @Override
            public void onSecondaryAction() {
                showAfterSaleLogin();
            }
        });
    }

    /**
     * Records the page only when a tracker exists and child control is off, which fetchOrder
     * arranges after setting the order parameters.
     */
    @Override
    public void initPageCacheAndDebug() {
        if (pageTracker != null && !childControlTrack) {
            pageTracker.trackPage();
            showDebugPageId();
        }
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // The subscription is registered globally so onDestroyExtra can remove it; otherwise
        // address events would keep refetching for a destroyed screen.
        subscription = RxBus.getInstance()
                .toObservable(YQAddressOrderEvent.class)
                .subscribe(s -> onAddressOrderEvent(s));
        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        RxSubscriptions.removeSubscription(subscription);
        // Clearing the flag ends the countdown loop, and removing queued ticks keeps the handler
        // from updating views after destroy.
        isCounting = false;
        countdownHandler.removeMessages(MSG_COUNTDOWN);
    }

    /**
     * A status matching neither field returns an empty TypedValue whose resourceId is 0.
     */
    public TypedValue getStatusColorValue(int status) {
        TypedValue typedValue = new TypedValue();
        if (status == primaryStatus) {
            getTheme().resolveAttribute(R.attr.color_ff8f64_e0e0e0_f8726c_e0e0e0, typedValue, true);
        } else if (status == secondaryStatus) {
            getTheme().resolveAttribute(R.attr.color_f65619_e0e0e0_f8726c_e0e0e0, typedValue, true);
        }
        return typedValue;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loader is hidden for every result, including a cancelled payment.
        hideLoading();

        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful payment result is forwarded to the stored listener; other
                // result codes are dropped.
                pingPlusListener.onPingPlusCallback(data);
            }
            return;
        } else if (requestCode == 115) {
            if (resultCode == RESULT_OK) {
                fetchOrder();
            }
            return;
        }

        switch (requestCode) {
            // Code 65 refetches whatever the result code; code 64 needs RESULT_OK and an express
            // extra, which bindExpressInfo shows and saves.
            case 65:
                fetchOrder();
                break;
            case 64:
                if (resultCode == RESULT_OK) {
                    addressIntent = data;
                    YQExpress response = data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
                    bindExpressInfo(response);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // checkFastClick filters rapid repeated taps before any action runs.
        if (checkFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.see_express_state || id == R.id.see_express_state_btn) {
            openExpressDetails(order);
        } else if (id == R.id.consult) {
            showAfterSaleDialog();
        } else if (id == R.id.change_address) {
            if (!TextUtils.isEmpty(order.getExtraInfo().getRemark())) {
                openAddressList();
            } else {
                openAddressList();
            }
        } else if (id == R.id.cancle_pay) {
            showAlertDialog(R.string.prompt,
                    getString(R.string.whether_cancel_order),
                    R.string.now_cancle,
                    R.string.think_about_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else if (id == R.id.re_alipy_time) {
            // Both sides are in seconds: with an expire time of 1000 and a current time of 999 or
            // 1000, payment continues after the permission request; at 1001 the overtime toast is
            // shown.
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime <= order.getExpireTime()) {
                SdkInitHelper.requestPermission(6, this, () -> onPayClicked());
            } else {
                showToastMessage(this, getString(R.string.order_has_been_overtime));
            }
        } else if (id == R.id.collage_order_detial) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            // The group ids come from activity progress, which bindCollageStatus requires before
            // it wires this click.
            int activityId = order.getActivityProgress().getCourseActivityId();
            int groupId = order.getActivityProgress().getCourseActivityGroupId();
            openCollageWebView(activityId, groupId);
        } else if (id == R.id.good_item_name) {
            // 跳转到详情页
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            // Type 6 opens the course in upgrade mode, type 3 adds the order-origin extra of -100
            // to the VIP route, type 9 opens the same route without it, and type 7 resolves its
            // map first.
            if (order.getObjectType() == 1 || order.getObjectType() == 6) {
                navigateCourse(order.getObjectType() == 6);
            } else if (order.getObjectType() == 3) {
                ARouter.getInstance().build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_ID", order.getVipId())
                        .withInt("INTENT_VIP_FROM_ORDER", -100)
                        .withFlags(335544320)
                        .navigation();
            } else if (order.getObjectType() == 9) {
                ARouter.getInstance().build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_ID", order.getVipId())
                        .withFlags(335544320)
                        .navigation();
            } else if (order.getObjectType() == 7) {
                openMapByObject(order.getObjectId(), order.getStatus());
            }
        } else if (id == R.id.layout_fill_express_number) {
            openRefundSubmit();
        } else if (id == R.id.express_order_status) {
            openRefundDetails();
        } else if (id == R.id.tv_cancel_refund) {
            cancelRefund();
        } else if (id == R.id.tv_buy_again) {
            buyAgain();
        } else if (id == R.id.tv_get_textbooks) {
            openAddressOrderSet();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildControlTrack(true);
        setTrackParam("page_id", 12200);
        setContentView(R.layout.activity_order_detials);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses with state loss allowed so the dialog does not survive while the screen is in
        // the background.
        if (afterSaleDialog != null) {
            afterSaleDialog.dismissAllowingStateLoss();
        }

    }

    /**
     * Set on the first restart and never cleared, so every later render skips starting the
     * countdown.
     */
    private boolean isRestarted = false;

    /**
     * Refetches on return from another screen so the status reflects changes made there.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        isRestarted = true;
        fetchOrder();
    }

    /**
     * The type label is the material string for object type 4 and the course string otherwise; the
     * result arrives under request code 64, which reads an express extra.
     */
    public void openExpressDetails(YQOrder order) {
        String type = getString(R.string.course);
        if (order.getObjectType() == 4) {
            type = getString(R.string.material_object);
        } else if (order.getObjectType() == 1) {
            type = getString(R.string.course);
        }

        ARouter.getInstance().build("/order/see_express")
                .withString("INTENT_FORWARD_TAG", "YQOrderDetailsActivity")
                .withInt("INTENT_ORDER_ID", order.getId())
                .withString("TYPE", type)
                .withInt("GROUP_ID", order.getObjectId())
                .navigation(this, 64);
    }

    /**
     * Opens refund details with the order's refund data.
     */
    public void openRefundDetails() {
        ARouter.getInstance().build("/order/refund_details")
                .withParcelable("INTENT_REFUND_DETAILS_DATA", order.getOrderRefundData())
                .navigation(this);
    }

    /**
     * Image span that centres its drawable vertically on the text line instead of resting it on
     * the baseline, using the bounds set in setGoodsNameWithArrow.
     */
    public class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        public VerticalImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable d = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Midpoint of the glyph box: baseline y plus ascent gives the top and y plus descent
            // the bottom. Example: y 40, ascent -30 and descent 8 give (8+40+40-30)/2 = 29.
            int fontHeight = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2;
            // Shifts up by half the drawable height, so a 12-pixel icon starts at 29-6 = 23 and
            // ends at 35, centred on 29.
            int transY = fontHeight - d.getBounds().bottom / 2;
            // Saving and restoring keeps the translation from affecting text drawn after this
            // span.
            canvas.save();
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
