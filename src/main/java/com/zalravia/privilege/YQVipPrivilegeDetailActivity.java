/*
 * Renders the VIP privilege page for three user states (visitor, user with no or lapsed
 * membership, active member) and drives the purchase of VIP goods from it. onCreate reads the
 * entry flag and calls loadVipStatus. Its callback stores vipBean and calls refreshVipView, which
 * picks a layout, moves the shared privilege-list view into the matching container, may load
 * goods, rebuilds the privilege grid and finally calls loadPrivilegeProduct to fill the video,
 * book and course rows. A purchase runs from purchaseGoods through userAddVip to a free grant, a
 * zero-price charge or a channel dialog, then through chargeOrder. Pingpp results come back
 * through onActivityResult to the listener saved in pingPlusListener. Callbacks share state
 * through vipBean, vipStatus, goodsList with selectedGoodsIndex, selectedGoods and payChannel.
 */
package com.zalravia.privilege;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.pingplusplus.android.Pingpp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQVipAllCountDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.order.YQPrivilegesBean;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeProductModel;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipEBook;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;
import com.zalravia.logicprocessor.model.privilege.YQVipPrivilegeBean;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBeanList;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsList;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.privilege.vipprivilegedetail.YQGoodsDialog;
import com.zalravia.privilege.vipprivilegedetail.YQGoodsSuccessDialog;
import com.zalravia.privilege.vipprivilegedetail.YQPayGoodsAdapter;
import com.zalravia.privilege.vipprivilegedetail.YQVipBookListAdapter;
import com.zalravia.privilege.vipprivilegedetail.YQVipBuyInstructionsDialog;
import com.zalravia.privilege.vipprivilegedetail.YQVipCourseListAdapter;
import com.zalravia.privilege.vipprivilegedetail.YQVipPrivilegeListAdapter;
import com.zalravia.privilege.vipprivilegedetail.YQVipTogetherListAdapter;

import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.user.AppConfig;
import app.user.UserSession;
import app.event.EventPoster;
import app.albedor.ActiveLogHelper;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.ImageUtils;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.TimeUtils;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.lib.base.core.ui.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vip会员特权详情页 列表
 */
@Route(path = "/privilege/vip_detail")
public class YQVipPrivilegeDetailActivity extends YQBaseActivity implements View.OnClickListener {

    private RelativeLayout toolBarLayout;
    private SmartRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private ImageView sideTitleImage;

    //VIP状态容器
    private RelativeLayout vipLayout;
    private TextView userNameText;
    private ImageView userHeaderImage;
    private TextView userVipStatusText;
    private TextView vipStatusManagerText;
    private TextView intentPayText;
    private ImageView userVipStatusIcon;
    //未开通VIP容器
    private RelativeLayout noVipLayout;
    private TextView noVipUserName;
    private ImageView noVipUserHeader;
    private TextView noVipStatusText;
    private ImageView noVipStatusIcon;
    //到期提醒
    private RelativeLayout dueRemindLayout;
    private TextView dueRemindContent;

    private ImageView sideTitleImage1;
    //到期VIP商品容器
    private LinearLayout goodsListLayout;
    /**
     * Goods shown in the inline horizontal list, replaced on every setupGoodsList call; the
     * selected flag on each item drives the adapter's highlight, and selectedGoodsIndex points
     * into this list.
     */
    private List<YQVipGoodsModel.VipGoods> goodsList;
    /**
     * Channel sent in the payment JSON by payOrderWithChannel; it starts as "wx" and is
     * overwritten by the channel picked in the pay-channel dialog before each channel payment.
     */
    private String payChannel = "wx";
    /**
     * Index into goodsList of the goods the pay button buys; it is reset to 0 with each new list,
     * matching the item preselected there.
     */
    private int selectedGoodsIndex;
    private TextView toPayText;
    private TextView payDescText;
    private RelativeLayout agreementLayout;
    private TextView agreementText;
    private RelativeLayout checkAgreementLayout;
    private ImageView checkAgreementIcon;

    private RelativeLayout fallbackLayout;

    private TextView privilegeTitleText;
    private RelativeLayout helpCenterLayout;

    /**
     * One privilege-list view inflated without a parent and shared between notVipPrivilegeCard and
     * vipPrivilegeLayout; refreshVipView detaches it from both before attaching it to the one that
     * fits the current state.
     */
    private View privilegeListView;
    private LinearLayout vipPrivilegeLayout;
    private CardView notVipPrivilegeCard;
    // 视频课Title
    private TextView videoNameText;
    // 学习资料Title
    private TextView bookNameText;
    // 精品课Title
    private TextView courseNameText;
    // 视频课程List
    private RecyclerView videoListView;
    // 学习资料List
    private RecyclerView bookListView;
    // 精品课List
    private RecyclerView courseListView;
    // 无网页面
    private RelativeLayout noNetLayout;

    private TextView vipLoginTitleText;
    private TextView vipLoginText;

    // 更多精品回放
    private TextView videoMoreText;
    // 更多精选资料
    private TextView bookMoreText;
    // 更多精品课
    private TextView courseMoreText;

    //视频课More布局
    private RelativeLayout videoCourseLayout;
    //学习资料布局
    private RelativeLayout bookCourseLayout;
    //精品课更多布局
    private RelativeLayout vipCourseLayout;
    //学习资料上新数量
    private TextView bookNewCountText;
    // 精品课上新数量
    private TextView courseNewCountText;

    /**
     * VIP底部单独按钮容器
     */
    private LinearLayout vipBottomLayout;
    /**
     * VIP底部View
     */
    private TextView vipBottomText;
    /**
     * 含有底部的NestScrollView
     */
    private LinearLayout scrollContainer;
    // VIP信息
    private YQVIPStatusModel.VIPBean vipBean;
    /**
     * Set true by the no-record and lapsed branches of refreshVipView and false by the active
     * branch; the visitor branch leaves it unchanged. The scroll listener shows the floating
     * bottom bar only while it is true.
     */
    private boolean isVipInactive = false;

    // 用来判断是否首次加载Data
    private boolean hasLoadedVipInfo = false;
    private int pendingIndex;

    //分别弹窗出来
    private int fromOrderType;
    /**
     * Receives a copy of fromOrderType in refreshVipView and drops to 0 once the dialog for -100
     * or 16 has been shown.
     */
    private int fromOrderFlag;

    /**
     * Page state used for tracking and for the privilege header: 0 with no VIP record, 1 for an
     * active membership, 2 for a lapsed one, as assigned in refreshVipView; visitors keep the
     * previous value.
     */
    private int vipStatus = 0;
    /**
     * Set by chargeOrder when the server asks for a Pingpp payment, and read in onActivityResult
     * to hand the payment result back; it stays null until the first such payment.
     */
    private YQPingPlusResponseListener pingPlusListener;
    /**
     * Built once in onCreate and sent with every userAddVip request from purchaseGoods.
     */
    private YQSourceInfo sourceInfo;
    /**
     * Goods of the purchase in progress, set first thing in purchaseGoods; showGoodsSuccessDialog
     * and trackPurchaseEvent read it, so they must only run after a purchase has started.
     */
    private YQVipGoodsModel.VipGoods selectedGoods;

    private String previousPageId;

    /**
     * Shakes the view sideways between -10 and +10 pixels; REVERSE with 10 repeats plays the 50 ms
     * animation 11 times, about 550 ms in all. TranslateAnimation only moves the drawing, so the
     * view is back in its laid-out place when it ends.
     */
    public static void Shakeview(View view) {
        Animation shake = new TranslateAnimation(-10, 10, 0, 0);
        //动画执行时间
        shake.setDuration(50);
        //动画重复次数
        shake.setRepeatCount(10);
        //动画播放模式：RESTART控件从头开始播放，而REVERSE是从尾开始播放
        shake.setRepeatMode(Animation.REVERSE);
        //给控件添加动画效果
        view.startAnimation(shake);
    }

    /**
     * 获取VIP信息，为空时返回默认的VIP信息
     *
     * @return VIP信息
     */
    @NonNull
    private YQVIPStatusModel.VIPBean getVipBeanOrDefault() {
        // Reads the field into a local so that the default never replaces this.vipBean; later
        // refreshes still see null and keep the no-record layout.
        YQVIPStatusModel.VIPBean vipBean = this.vipBean;
        if (vipBean == null) {
            vipBean = new YQVIPStatusModel.VIPBean();
            vipBean.setVipName(getString(R.string.vip_member));
            vipBean.setVid(1);
            vipBean.setExamTestType(null);
        }
        return vipBean;
    }

    /**
     * 计算后台考试类型整数
     *
     * @param yqExamName     考试名称
     * @param yqExamTestType 考试类型
     * @return 考试类型整数
     */
    private int computeExamTypeCode(String yqExamName, String yqExamTestType) {
        // Maps the two inputs to 1, 2, 4 or 8 by comparing them with localized string resources:
        // teacher_certification with exam_written gives 1, teacher_certification with anything
        // else gives 2, any other exam with exam_written gives 4, and everything else gives 8.
        // Both arguments are dereferenced with equals, so a null name or a null test type throws
        // NullPointerException.
        int exam;
        if(yqExamName.equals(getString(R.string.teacher_certification))) {
            if(yqExamTestType.equals(getString(R.string.exam_written))) {
                exam = 1;
            } else {
                exam = 2;
            }
        } else {
            if(yqExamTestType.equals(getString(R.string.exam_written))) {
                exam = 4;
            } else {
                exam = 8;
            }
        }
        return exam;
    }

    // 获取用户VIP状态
    private void loadVipStatus() {
        // Shows the loading indicator before the request; each callback dismisses it, so every
        // call has to reach one of them for the indicator to clear.
        showLoading();
        Injection.provideUserRepository().userGetVip(
                new YQICourseCallback<YQVIPStatusModel>() {
                    @Override
                    public void onSuccess(YQVIPStatusModel yqUserGetVipModel) {
                        dismissLoadingDialog();
                        // A null VIP here sends refreshVipView into its no-membership branch.
                        vipBean = yqUserGetVipModel.getVip();
                        refreshVipView();
                        // Runs after refreshVipView, so for any user with a VIP record the
                        // server's show flag overrides the dueRemindLayout visibility that
                        // refreshVipView set.
                        updateDueRemind(yqUserGetVipModel.isShowDueView());
                        // Set only after updateDueRemind, so the first call of that method still
                        // sees false and scrolls the page to the top once.
                        hasLoadedVipInfo = true;
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        dismissLoadingDialog();
                        handleApiError(YQVipPrivilegeDetailActivity.this, error);
                        // The failure path still redraws with whatever vipBean holds: a first
                        // failure renders the no-membership layout, and a later one keeps the last
                        // known state. The due banner is not touched here.
                        refreshVipView();
                        hasLoadedVipInfo = true;
                    }
                }
        );
    }

    /**
     * Sends the charge request built by payOrderDirect or payOrderWithChannel; the caller has
     * already shown the progress dialog that these callbacks dismiss.
     */
    private void chargeOrder(JSONObject chargeJsonObject) {
        Injection.provideBuyGoodsRespoitory().charge(chargeJsonObject,
                new YQOrderPayListener() {
                    @Override
                    public void onNetworkError(ApiError error) {
                        dismissLoadingDialog();
                        handleApiError(YQVipPrivilegeDetailActivity.this, error);
                    }

                    @Override
                    public void onPayFailListener(String failCase) {
                        // A payment failure shows the reason text supplied by the listener as a
                        // toast.
                        showToast(failCase);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPaySuccessListener() {
                        showToastRes(R.string.pay_success);
                        // On success the steps run in this order: the success dialog for
                        // selectedGoods, a fresh loadVipStatus that redraws the page as a member,
                        // tracking with value 2, then broadcasts so other screens reload.
                        showGoodsSuccessDialog();
                        loadVipStatus();
                        dismissLoadingDialog();
                        //点击开通会员+
                        trackPurchaseEvent(2);

                        //直播课购买成功 刷新我的直播课
                        ListenerManagerEase.getInstance().sendBroadCast("refreshLiveLessons", "PAY_SUCCESS");
                        //购买成功后推送状态给observers
                        EventPoster.getInstance().postBuySuccessRefresh();
                    }

                    @Override
                    public void onPingPayListener(String charge, YQPingPlusResponseListener responseListener) {
                        try {
                            //监听回调
                            pingPlusListener = responseListener;
                            // The listener is stored before createPayment starts the Pingpp
                            // screen, because the result arrives later in onActivityResult under
                            // Pingpp.REQUEST_CODE_PAYMENT and is forwarded to it there. If
                            // starting the payment throws, the activity is closed.
                            Pingpp.createPayment(YQVipPrivilegeDetailActivity.this, charge);
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                }, "order");
    }

    /**
     * Used when the created order is priced 0: the payment object is left empty, so no channel is
     * sent and no channel dialog is shown. A JSONException is only logged, and the partly built
     * body is still charged.
     */
    private void payOrderDirect(YQOrder order) {
        showProgressDialog(false);
        JSONObject chargeJsonObject = new JSONObject();
        try {
            chargeJsonObject.put("order_id", order.getId());
            chargeJsonObject.put("payment", new JSONObject());
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }

        chargeOrder(chargeJsonObject);
    }

    /**
     * Same request as payOrderDirect, but with payment.channel taken from payChannel, which the
     * channel dialog must have set before this runs; the body looks like {"order_id": id,
     * "payment": {"channel": "wx"}}.
     */
    private void payOrderWithChannel(YQOrder order) {
        showProgressDialog(false);
        JSONObject chargeJsonObject = new JSONObject();
        try {
            chargeJsonObject.put("order_id", order.getId());
            JSONObject paymentJsonObject = new JSONObject();
            paymentJsonObject.put("channel", payChannel);
            chargeJsonObject.put("payment", paymentJsonObject);
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }

        chargeOrder(chargeJsonObject);
    }

    /**
     * Turns the agreement string into two tappable ranges: characters 6 to 14 open the VIP
     * agreement page, and 15 to the end open the renewal agreement page, each also colored. The
     * offsets are fixed, so the string resource must keep its two titles at those positions in
     * every locale; a text shorter than 14 characters makes setSpan throw.
     */
    private void setupAgreementText() {
        SpannableString agreementSpannable = new SpannableString(getString(R.string.pay_agreement_content));
        agreementSpannable.setSpan(new URLSpanNoUnderline(ApiUrls.getVipUrl()) {
            @Override
            public void onClick(View widget) {
                // FastClickChecker stops a burst of taps from opening several web pages; a fast
                // repeat only shows a toast.
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                    return;
                }
                openWebView(ApiUrls.getVipUrl(), getString(R.string.app_name_more) + getString(R.string.vip_agreement_title));
            }
        }, 6, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementSpannable.setSpan(new URLSpanNoUnderline(ApiUrls.getVipRepayUrl()) {
            @Override
            public void onClick(View widget) {
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                    return;
                }
                openWebView(ApiUrls.getVipRepayUrl(), getString(R.string.vip_pay_agreement_title));
            }
        }, 15, agreementSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The color spans use the same ranges as the link spans, so the tappable text is exactly
        // the colored text.
        agreementSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_8f6935)), 6, 14, 0);
        agreementSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_8f6935)), 15, agreementSpannable.length(), 0);

        agreementText.setText(agreementSpannable);
        // LinkMovementMethod routes taps on the TextView to the spans' onClick; without it the
        // ranges would be colored but would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //刷新Vip(控件)
    private void refreshVipView() {
        // 无网络页面
        if (NetworkHelper.isNetworkAvailable()) {
            // Only switches between the refresh layout and the no-network page; the rest of the
            // method still runs and rebuilds the hidden views.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }

        sideTitleImage.setVisibility(View.VISIBLE);
        // isVisitor is checked before vipBean, so a visitor gets the login-prompt layout whatever
        // vipBean holds.
        if (isVisitor) {
            noVipLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            vipLoginTitleText.setVisibility(View.VISIBLE);
            noVipUserName.setVisibility(View.GONE);
            sideTitleImage1.setVisibility(View.GONE);
            vipLoginText.setVisibility(View.VISIBLE);
            // privilegeListView can have only one parent, so both containers are cleared before
            // addView; adding it while it is still attached elsewhere would throw
            // IllegalStateException.
            notVipPrivilegeCard.removeAllViews();
            vipPrivilegeLayout.removeAllViews();
            vipPrivilegeLayout.setVisibility(View.GONE);
            notVipPrivilegeCard.setVisibility(View.VISIBLE);
            notVipPrivilegeCard.addView(privilegeListView);
            dueRemindLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpCenterLayout.getLayoutParams();
            // The help-center top margin differs by state: 45dp for visitors and for users without
            // a VIP record, 0dp for a lapsed member and 30dp for an active one.
            layoutParams.topMargin = AppStateUtils.getInstance().dpToPx(this, 45);
            helpCenterLayout.setLayoutParams(layoutParams);

            // 头像加载
            loadAvatar(noVipUserHeader);
            // VIP商品列表加载
            loadVipGoods(false);
            // The goods request runs in the background; the agreement text is set right away, and
            // the goods list fills in when loadVipGoods returns.
            setupAgreementText();
        } else {
            String name;
            // Names longer than 9 characters are cut to their first 8 plus an ellipsis, so the
            // 10-character "abcdefghij" becomes "abcdefgh...", while a 9-character name is shown
            // whole. getUsername() is read up to three times and must not be null.
            if (UserSession.getInstance().getUsername().length() > 9) {
                name = UserSession.getInstance().getUsername().substring(0, 8) + "...";
            } else {
                name = UserSession.getInstance().getUsername();
            }

            // No VIP record: the non-member layout without a status icon, the goods list, and
            // vipStatus 0.
            if (vipBean == null) {
                notVipPrivilegeCard.removeAllViews();
                vipPrivilegeLayout.removeAllViews();
                vipPrivilegeLayout.setVisibility(View.GONE);
                notVipPrivilegeCard.setVisibility(View.VISIBLE);
                notVipPrivilegeCard.addView(privilegeListView);
                noVipLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.GONE);
                noVipStatusIcon.setVisibility(View.GONE);
                goodsListLayout.setVisibility(View.VISIBLE);
                sideTitleImage1.setVisibility(View.GONE);
                dueRemindLayout.setVisibility(View.GONE);

                // 更改用户名称
                noVipUserName.setText(name);
                // 更改文字
                noVipStatusText.setText(getString(R.string.vip_not_open_desc, getString(R.string.vip_txt)));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpCenterLayout.getLayoutParams();
                layoutParams.topMargin = AppStateUtils.getInstance().dpToPx(this, 45);
                helpCenterLayout.setLayoutParams(layoutParams);

                // 更换头像
                loadAvatar(noVipUserHeader);
                // VIP商品列表加载
                loadVipGoods(false);
                setupAgreementText();

                isVipInactive = true;

                vipStatus = 0;
            } else {
                // A record whose end time TimeUtils reports as past takes the lapsed branch: the
                // non-member header with the formatted end date and an overdue icon, the goods
                // list, and vipStatus 2.
                if (TimeUtils.getInstance().isBeforeNow(vipBean.getEndTime())) {
                    notVipPrivilegeCard.removeAllViews();
                    vipPrivilegeLayout.removeAllViews();
                    notVipPrivilegeCard.addView(privilegeListView);
                    noVipLayout.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                    //到期BottomGoodsList
                    goodsListLayout.setVisibility(View.VISIBLE);
                    sideTitleImage1.setVisibility(View.VISIBLE);
                    dueRemindLayout.setVisibility(View.GONE);

                    // 更改用户名称
                    noVipUserName.setText(name);
                    noVipStatusText.setText(getString(R.string.privilege_vip_end_time, TimeUtils.getInstance().formatChineseFullDateTime(vipBean.getEndTime())));
                    //多一个到期的Icon
                    noVipStatusIcon.setImageResource(R.drawable.ic_be_overdue);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpCenterLayout.getLayoutParams();
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPx(this, 0);
                    helpCenterLayout.setLayoutParams(layoutParams);

                    // 更换头像
                    loadAvatar(noVipUserHeader);
                    // VIP商品列表加载
                    loadVipGoods(false);
                    setupAgreementText();

                    isVipInactive = true;

                    vipStatus = 2;
                } else {
                    // Active member: the privilege view moves into vipPrivilegeLayout and the
                    // goods list is hidden. isSign equal to 1 selects the management link and one
                    // end-date wording; any other value selects the renew link and the
                    // auto-renewal wording.
                    notVipPrivilegeCard.removeAllViews();
                    vipPrivilegeLayout.removeAllViews();
                    vipPrivilegeLayout.setVisibility(View.VISIBLE);
                    notVipPrivilegeCard.setVisibility(View.GONE);
                    vipPrivilegeLayout.addView(privilegeListView);
                    vipLayout.setVisibility(View.VISIBLE);
                    if(vipBean.isSign == 1) {
                        vipStatusManagerText.setVisibility(View.VISIBLE);
                        intentPayText.setVisibility(View.GONE);
                    } else { // 签约失败或未签约
                        vipStatusManagerText.setVisibility(View.GONE);
                        intentPayText.setVisibility(View.VISIBLE);
                    }
                    noVipLayout.setVisibility(View.GONE);
                    goodsListLayout.setVisibility(View.GONE);
                    sideTitleImage1.setVisibility(View.VISIBLE);

                    // 更改用户名称
                    userNameText.setText(name);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpCenterLayout.getLayoutParams();
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPx(this, 30);
                    helpCenterLayout.setLayoutParams(layoutParams);

                    if(vipBean.isSign == 1) {
                        userVipStatusText.setText(getString(R.string.privilege_vip_end_time1, TimeUtils.getInstance().formatChineseFullDateTime(vipBean.getEndTime())));
                    } else { // 签约失败或未签约
                        userVipStatusText.setText(getString(R.string.privilege_vip_end_time_automatic_renewal, TimeUtils.getInstance().formatChineseFullDateTime(vipBean.getEndTime())));
                    }
                    userVipStatusIcon.setImageResource(R.drawable.ic_take_effect);

                    // 更换头像
                    loadAvatar(userHeaderImage);

                    privilegeTitleText.setText(getString(R.string.view_eight_privileges));

                    isVipInactive = false;

                    vipStatus = 1;
                }
            }
        }

        // Rebuilt after every state change because setupPrivilegeList reads vipStatus, which the
        // branches above have just set.
        setupPrivilegeList();

        // fromOrderType comes from the launching intent. -100 opens the all-count dialog in mode 1
        // with a text chosen by isDebugAccount, and 16 opens it in mode 0; fromOrderFlag keeps the
        // value and drops to 0 once a dialog has been shown.
        fromOrderFlag = fromOrderType;
        if (fromOrderType == -100) {
            if (isDebugAccount) {
                showAllCountDialog(1, getString(R.string.origin_privilege_has_to_vip));
            } else {
                showAllCountDialog(1, getString(R.string.origin_privilege_has_to_vip_gk));
            }
            fromOrderFlag = 0;
        } else if (fromOrderType == 16) {
            showAllCountDialog(0, getString(R.string.all_vip_qt_show));
            fromOrderFlag = 0;
        }

        // Clearing -100 after its dialog stops later refreshes in this activity from showing that
        // dialog again.
        if (fromOrderType == -100) {
            fromOrderType = 0;
        }

        // Updates the tracking parameter with the state computed above; onCreate seeded it earlier
        // from YQUserPrivilege.
        setTrackParam("vip_status", vipStatus);
        // Product rows are fetched last, so every status load, the failure path included, also
        // reloads the video, book and course lists.
        loadPrivilegeProduct();
    }

    /**
     * 更新到期提醒
     * @param isShowDueView 是否需要显示到期提醒
     */
    private void updateDueRemind(boolean isShowDueView) {
        // Does nothing when vipBean or dueRemindLayout is null, which leaves the visibility that
        // refreshVipView set.
        if (vipBean != null && dueRemindLayout != null) {
            if(isShowDueView) {
                dueRemindLayout.setVisibility(View.VISIBLE);
                // getDueText supplies the remaining-time text; an empty result leaves the banner
                // visible with its old content and margin. A text equal to less_than_one_hour gets
                // its own message; any other text is placed into detail_vip_due_time_come.
                String dueTime = TimeUtils.getInstance().getDueText(vipBean.getEndTime());
                if (!TextUtils.isEmpty(dueTime)) {
                    String remind;
                    if (TextUtils.equals(dueTime, getString(R.string.less_than_one_hour))) {
                        remind = getString(R.string.vip_due_less_than_one_hour);
                    } else {
                        remind = getString(R.string.detail_vip_due_time_come, dueTime);
                    }
                    dueRemindContent.setText(ExamUrls.fromHtml(remind));
                    // While the banner shows, vipLayout moves down to a 72dp top margin; hiding
                    // the banner restores 30dp.
                    setDueRemindMargin(72);

                    // Only on the first status load: scrollView.post waits until the layout pass
                    // that includes the banner has run, then resets the scroll to the top.
                    if(!hasLoadedVipInfo) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, 0);
                            }
                        });
                    }
                }
            } else {
                dueRemindLayout.setVisibility(View.GONE);
                setDueRemindMargin(30);
            }
        }
    }

    /**
     * Fills the inline goods strip from getSortGoods, preselects the first item and writes its
     * price and button texts; each call attaches a new adapter and a new click listener. An empty
     * list leaves the price texts as they were and selectedGoodsIndex at 0, and the pay button
     * checks goodsList.isEmpty() before using that index.
     */
    private void setupGoodsList(final YQVipGoodsModel vipGoodsModel) {

        goodsList = vipGoodsModel.getSortGoods();
        selectedGoodsIndex = 0;
        RecyclerView goodsRecycler = (RecyclerView) findViewById(R.id.rv_goods_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        goodsRecycler.setLayoutManager(layoutManager);
        final YQPayGoodsAdapter payGoodsAdapter = new YQPayGoodsAdapter(goodsList);

        if(!goodsList.isEmpty()) {
            // The first item is flagged before the adapter is attached, so the first draw already
            // shows it highlighted.
            goodsList.get(0).setSelected(true);

            // Type 2 goods show a free-collect text with the day count from getLength and a 25dp
            // top margin; for example, a length of 7 fills collect_immediately1 with "7".
            if (goodsList.get(0).getType() == 2) {
                int day = goodsList.get(0).getLength();
                toPayText.setText(getString(R.string.collect_immediately1, String.valueOf(day)));

                payDescText.setVisibility(View.GONE);
                vipBottomText.setText(getString(R.string.free_receive));
                //更改layout
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPayText.getLayoutParams();
                layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(25);
                toPayText.setLayoutParams(layoutParams);
            } else if (goodsList.get(0).getType() == 1) {
                // 此商品享受折扣优惠
                if (goodsList.get(0).getDiscountPrice() != 0 && !goodsList.get(0).isSign()) {
                    // Type 1 goods show the discount price only when it is non-zero and isSign()
                    // is false, and the full price otherwise. Prices are in hundredths, so 1990
                    // reaches formatDecimal as 19.9. The description line below uses the full
                    // price, and the price text moves up to 13dp to leave room for it.
                    toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(goodsList.get(0).getDiscountPrice() / 100f, false)));
                } else {
                    toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(goodsList.get(0).getPrice() / 100f, false)));
                }

                payDescText.setVisibility(View.VISIBLE);
                String payDesc = getString(R.string.vip_pay_goods_desc, AppStateUtils.formatDecimal(goodsList.get(0).getPrice() / 100f, false));
                payDescText.setText(Html.fromHtml(payDesc));
                vipBottomText.setText(getString(R.string.to_buy));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPayText.getLayoutParams();
                layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(13);
                toPayText.setLayoutParams(layoutParams);
            } else { // 此商品享受折扣优惠
                // Other types show the discount price unless it is 0, with no description line and
                // a 25dp margin.
                if (goodsList.get(0).getDiscountPrice() == 0) {
                    toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(goodsList.get(0).getPrice() / 100f,false)));
                } else {
                    toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(goodsList.get(0).getDiscountPrice() / 100f, false)));
                }

                payDescText.setVisibility(View.GONE);
                vipBottomText.setText(getString(R.string.to_buy));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPayText.getLayoutParams();
                layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(25);
                toPayText.setLayoutParams(layoutParams);
            }
        }
        //使用adapter绑定指定recycler
        goodsRecycler.setAdapter(payGoodsAdapter);
        payGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every selected flag before setting the tapped one, so exactly one item is
                // highlighted after notifyDataSetChanged.
                for (YQVipGoodsModel.VipGoods goods : goodsList) {
                    goods.setSelected(false);
                }


                // selectedGoodsIndex is reset to 0 when the list is reloaded, so it always refers
                // to the list currently held in goodsList.
                selectedGoodsIndex = position;
                YQVipGoodsModel.VipGoods currentGoods = goodsList.get(position);
                currentGoods.setSelected(true);
                payGoodsAdapter.notifyDataSetChanged();

                // Repeats the price display rules that setupGoodsList applies to the first item; a
                // change to those rules has to be made in both places.
                if (currentGoods.getType() == 2) {
                    int day = currentGoods.getLength();
                    toPayText.setText(getString(R.string.collect_immediately1, String.valueOf(day)));

                    payDescText.setVisibility(View.GONE);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPayText.getLayoutParams();
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(25);
                    toPayText.setLayoutParams(layoutParams);
                } else if (currentGoods.getType() == 1) {
                    // 此商品享受折扣优惠
                    if (currentGoods.getDiscountPrice() != 0 && !currentGoods.isSign()) {
                        toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(currentGoods.getDiscountPrice() / 100f, false)));
                    } else {
                        toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(currentGoods.getPrice() / 100f, false)));
                    }

                    payDescText.setVisibility(View.VISIBLE);
                    String payDesc = getString(R.string.vip_pay_goods_desc, AppStateUtils.formatDecimal(currentGoods.getPrice() / 100f, false));
                    payDescText.setText(Html.fromHtml(payDesc));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPayText.getLayoutParams();
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(13);
                    toPayText.setLayoutParams(layoutParams);
                } else { // 此商品享受折扣优惠
                    if (currentGoods.getDiscountPrice() == 0) {
                        toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(currentGoods.getPrice() / 100f,false)));
                    } else {
                        toPayText.setText(getString(R.string.pay_goods_price, AppStateUtils.formatDecimal(currentGoods.getDiscountPrice() / 100f, false)));
                    }
                    payDescText.setVisibility(View.GONE);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toPayText.getLayoutParams();
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(25);
                    toPayText.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Fetches VIP goods: with isOpenDialog false the result fills the inline list, with true it
     * opens the goods dialog instead. finishRefresh is called on both outcomes, so the
     * pull-to-refresh spinner also stops when this load was not started by a pull.
     */
    private void loadVipGoods(final boolean isOpenDialog) {
        showLoading();
        Injection.providePrivilegeRepository().vipGoods(1, new YQICourseCallback<YQVipGoodsModel>() {
            @Override
            public void onSuccess(YQVipGoodsModel yqVipGoodsModel) {
                swipeRefreshLayout.finishRefresh();
                if (!isOpenDialog) {
                    setupGoodsList(yqVipGoodsModel);
                } else {
                    showGoodsDialog(yqVipGoodsModel);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                swipeRefreshLayout.finishRefresh();
                handleApiError(YQVipPrivilegeDetailActivity.this, error);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds the privilege grid from three parallel sources: a string-array resource for titles,
     * an icon array and a type-id array. The header count matches the icon count: 9 or 8 when
     * books are shown, 8 or 7 otherwise, depending on isDebugAccount. The loop walks the title
     * array, so a longer title array throws ArrayIndexOutOfBoundsException and a shorter one drops
     * the trailing icons.
     */
    private void setupPrivilegeList() {
        TextView vipPrivilegesTitle = (TextView) findViewById(R.id.tv_privilege_list_title);
        RelativeLayout vipTitle = (RelativeLayout) findViewById(R.id.rl_has_vip_title);
        LinearLayout noVipTitle = (LinearLayout) findViewById(R.id.ll_no_vip_title);
        TextView vipTitleText = (TextView) findViewById(R.id.tv_has_vip_title_name);
        // Vip特权列表
        if (vipStatus == 1) {
            vipTitle.setVisibility(View.VISIBLE);
            noVipTitle.setVisibility(View.GONE);
        } else {
            vipTitle.setVisibility(View.GONE);
            noVipTitle.setVisibility(View.VISIBLE);
        }
        String[] vipTitleList;
        int[] vipIcons;
        int[] vipIdMapping;
        if (AppConfig.getInstance().isBookShow()) {
            if (isDebugAccount) {
                vipPrivilegesTitle.setText(getString(R.string.vip_privileges_title, "9"));
                vipTitleText.setText(getString(R.string.vip_privileges_title1, "9"));
            } else {
                vipPrivilegesTitle.setText(getString(R.string.vip_privileges_title, "8"));
                vipTitleText.setText(getString(R.string.vip_privileges_title1, "8"));
            }
            vipTitleList = getResources().getStringArray(isDebugAccount ? R.array.privileges_title_list : R.array.privileges_title_list_gk);

            if (isDebugAccount) {
                vipIcons = new int[] {
                        R.drawable.ic_playback_of_system_course, //系统课回放
                        R.drawable.ic_selected_books, // 精选学习资料
                        R.drawable.ic_classic_courses, // 经典好课
                        R.drawable.ic_analysis_of_video, // 自制视频解析
                        R.drawable.ic_free_handout1, // 考点标注讲义
                        R.drawable.ic_analysis_class, // 解析班
                        R.drawable.ic_derivation_of_wrong_questions, // 错题推导
                        R.drawable.ic_queue_free,
                        R.drawable.ic_noble_logo // 贵宾专享权益
                };
                // Type ids for the titles, in order; the same ids drive navigation and tracking in
                // the click handler below, so they must stay aligned with the resource order of
                // the title array.
                vipIdMapping = new int[]{2, 4, 1, 9, 5, 3, 6, 7, 8};
            } else {
                vipIcons = new int[] {
                        R.drawable.ic_playback_of_system_course, //系统课回放
                        R.drawable.ic_selected_books, // 精选学习资料
                        R.drawable.ic_classic_courses, // 经典好课
                        R.drawable.ic_free_handout_gk, // 考点标注讲义
                        R.drawable.ic_analysis_class, // 解析班
                        R.drawable.ic_derivation_of_wrong_questions, // 错题推导
                        R.drawable.ic_queue_free,
                        R.drawable.ic_noble_logo // 贵宾专享权益
                };
                vipIdMapping = new int[]{2, 4, 1, 5, 3, 6, 7, 8};
            }
        } else {
            if (isDebugAccount) {
                vipPrivilegesTitle.setText(getString(R.string.vip_privileges_title, "8"));
                vipTitleText.setText(getString(R.string.vip_privileges_title1, "8"));
            } else {
                vipPrivilegesTitle.setText(getString(R.string.vip_privileges_title, "7"));
                vipTitleText.setText(getString(R.string.vip_privileges_title1, "7"));
            }
            vipTitleList = getResources().getStringArray(isDebugAccount ? R.array.privileges_not_boot_title_list : R.array.privileges_not_boot_title_list_gk);

            if (isDebugAccount) {
                vipIcons = new int[] {
                        R.drawable.ic_playback_of_system_course, //系统课回放
                        R.drawable.ic_classic_courses, // 经典好课
                        R.drawable.ic_analysis_of_video, // 自制视频解析
                        R.drawable.ic_free_handout1, // 考点标注讲义
                        R.drawable.ic_analysis_class, // 解析班
                        R.drawable.ic_derivation_of_wrong_questions, // 错题推导
                        R.drawable.ic_queue_free,
                        R.drawable.ic_noble_logo // 贵宾专享权益
                };
                vipIdMapping = new int[] {2, 1, 9, 5, 3, 6, 7, 8};
            } else {
                vipIcons = new int[] {
                        R.drawable.ic_playback_of_system_course, //系统课回放
                        R.drawable.ic_classic_courses, // 经典好课
                        R.drawable.ic_free_handout1, // 考点标注讲义
                        R.drawable.ic_analysis_class, // 解析班
                        R.drawable.ic_derivation_of_wrong_questions, // 错题推导
                        R.drawable.ic_queue_free,
                        R.drawable.ic_noble_logo // 贵宾专享权益
                };
                vipIdMapping = new int[] {2, 1, 5, 3, 6, 7, 8};
            }
        }

        final List<YQVipPrivilegeBean> privilegeList = new ArrayList<>();
        for (int privilegeIndex = 0; privilegeIndex < vipTitleList.length; privilegeIndex++) {
            // Each bean takes its title, icon and type id from the same index.
            privilegeList.add(new YQVipPrivilegeBean(vipTitleList[privilegeIndex], vipIcons[privilegeIndex], vipIdMapping[privilegeIndex]));
        }
        // Two entries with types 10 and 11 are appended after the resource-based ones in every
        // configuration; tapping them opens dialogs instead of the detail page.
        privilegeList.add(new YQVipPrivilegeBean("学习周报", R.drawable.ic_learning_weekly, 10));
        privilegeList.add(new YQVipPrivilegeBean("题量升级", R.drawable.ic_question_quantity_upgrade, 11));

        final RecyclerView privilegeListRecycler = (RecyclerView) findViewById(R.id.rv_privilege_list);
        final BaseQuickAdapter<YQVipPrivilegeBean, BaseViewHolder> privilegeListAdapter =
                new YQVipPrivilegeListAdapter(privilegeList);
        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        privilegeListRecycler.setLayoutManager(gridLayoutManager);
        privilegeListRecycler.setAdapter(privilegeListAdapter);
        //点击特权列表跳入特权详情页
        privilegeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check runs first, so an offline tap neither opens anything nor
                // records a click.
                if (!NetworkHelper.isNetworkAvailable()) {
                    ToastUtils2.showRes(R.string.no_network_message);
                    return;
                }
                // Type 11 opens the all-count dialog in mode 0 and type 10 opens it in mode 2. All
                // other types go to the list-detail page with the VIP bean or its default, using
                // request code 10000 so that onActivityResult can scroll back to the top.
                if (privilegeList.get(position).getType() == 11) {
                    showAllCountDialog(0, getString(R.string.all_vip_qt_show));
                } else if (privilegeList.get(position).getType() == 10) {
                    showAllCountDialog(2, getString(R.string.week_all_vip_qt_show));
                } else {
                    ARouter.getInstance().build("/privilege/list_detail")
                            .withInt("TYPE", privilegeList.get(position).getType())
                            .withParcelable("KEY_VIP_BEAN", getVipBeanOrDefault())
                            .withInt("FROM_TYPE", 1)
                            .navigation(YQVipPrivilegeDetailActivity.this, 10000);
                }

                //埋点：特权点击
                int privilegeIndex;
                // Tracking index by type: 2→1, 4→2, 1→3, 9→4, 5→5, 3→6, 6→7, 7→8, 8→9, 10→10, and
                // any other type, here 11, →11. A tap on type 9 therefore logs index 4 whatever
                // its grid position.
                if(privilegeList.get(position).getType() == 2) {
                    privilegeIndex = 1;
                } else if(privilegeList.get(position).getType() == 4) {
                    privilegeIndex = 2;
                } else if(privilegeList.get(position).getType() == 1) {
                    privilegeIndex = 3;
                } else if(privilegeList.get(position).getType() == 9) {
                    privilegeIndex = 4;
                } else if(privilegeList.get(position).getType() == 5) {
                    privilegeIndex = 5;
                } else if(privilegeList.get(position).getType() == 3) {
                    privilegeIndex = 6;
                } else if(privilegeList.get(position).getType() == 6) {
                    privilegeIndex = 7;
                } else if(privilegeList.get(position).getType() == 7) {
                    privilegeIndex = 8;
                } else if(privilegeList.get(position).getType() == 8) {
                    privilegeIndex = 9;
                } else if(privilegeList.get(position).getType() == 10) {
                    privilegeIndex = 10;
                } else {
                    privilegeIndex = 11;
                }

                trackPrivilegeClick(privilegeIndex);
            }
        });
    }

    /**
     * Fills the three content rows from the product response: titles with built-in fallbacks,
     * new-item badges from counts stored per user in LocalStore, then an adapter and a click
     * handler for each row. It runs on every successful loadPrivilegeProduct and creates new
     * adapters each time.
     */
    private void bindPrivilegeProduct(final YQVipPrivilegeProductModel privilegeProductModel) {
        for(YQPrivilegesBean privilegesBean:privilegeProductModel.getPrivileges()){
            if(privilegesBean.getType() == 2){
                // An empty server name falls back to a fixed title; if several entries share a
                // type, the last one wins.
                if (TextUtils.isEmpty(privilegesBean.getName())){
                    videoNameText.setText("系统课回放·免费看");
                }else {
                    videoNameText.setText(privilegesBean.getName());
                }
            }
            if(privilegesBean.getType() == 4){
                if (TextUtils.isEmpty(privilegesBean.getName())){
                    bookNameText.setText("精选学习资料·随时学");
                }else {
                    bookNameText.setText(privilegesBean.getName());
                }
            }
            if(privilegesBean.getType() == 1){
                if (TextUtils.isEmpty(privilegesBean.getName())){
                    courseNameText.setText("经典好课·免费看");
                }else {
                    courseNameText.setText(privilegesBean.getName());
                }
            }
        }

        videoCourseLayout.setVisibility(View.VISIBLE);
        // The book row is shown only when AppConfig enables books, and this method never hides it
        // again.
        if(AppConfig.getInstance().isBookShow()) {
            bookCourseLayout.setVisibility(View.VISIBLE);
        }
        vipCourseLayout.setVisibility(View.VISIBLE);

        //判断是否第一次进入此页面，更新上新数量
        if (LocalStore.getInstance().getBoolean2(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_INTO", true)) {
            //清除
            LocalStore.getInstance().putBoolean(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_INTO", false);
        } else {
            // From the second visit on, the badges compare counts with values stored under keys
            // prefixed with the user id. On the first visit the flag is only cleared, so no badge
            // appears and no baseline is stored yet.
            int currentBookCount = privilegeProductModel.getCount().getBookCount();
            int oldBookCount = LocalStore.getInstance().getInt2(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_BOOK", 0);
            long bookTime = LocalStore.getInstance().getLong2(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_BOOK_TIME", 0);
           // With no stored time, the current time and count are stored as the baseline and the
           // whole count is shown as new, capped above 100: a count of 120 shows
           // vip_new_count_max, and 30 shows 30.
           if (bookTime == 0) {
                LocalStore.getInstance().putLong(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_BOOK_TIME", TimeUtils.getInstance().getCurrentServerTime());
                LocalStore.getInstance().putInt(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_BOOK", currentBookCount);
                bookNewCountText.setVisibility(View.VISIBLE);
                if (currentBookCount > 100) {
                    bookNewCountText.setText(getString(R.string.vip_new_count_max));
                } else {
                    bookNewCountText.setText(getString(R.string.vip_new_count, String.valueOf(currentBookCount)));
                }
            } else {
                // With a stored time, the badge changes only when isWithinSixDays returns false
                // and the count has grown; the difference is then shown and the baseline and time
                // move forward. For example, a baseline of 40 and a count of 55 show 15 and store
                // 55. Otherwise the badge visibility is left untouched.
                if (!TimeUtils.getInstance().isWithinSixDays(bookTime, TimeUtils.getInstance().getCurrentServerTime())) {
                    if (currentBookCount > oldBookCount) {
                        int newBookCount = currentBookCount - oldBookCount;
                        bookNewCountText.setVisibility(View.VISIBLE);
                        if (newBookCount > 100) {
                            bookNewCountText.setText(getString(R.string.vip_new_count_max));
                        } else {
                            bookNewCountText.setText(getString(R.string.vip_new_count, String.valueOf(newBookCount)));
                        }
                        LocalStore.getInstance().putLong(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_BOOK_TIME", TimeUtils.getInstance().getCurrentServerTime());
                        LocalStore.getInstance().putInt(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_BOOK", currentBookCount);
                    }
                }
            }

            // The course badge follows the same rules under its own keys, so the book and course
            // timers run separately.
            int currentCourseCount = privilegeProductModel.getCount().getCourseCount();
            int oldCourseCount = LocalStore.getInstance().getInt2(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_COURSE", 0);
            long courseTime = LocalStore.getInstance().getLong2(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_COURSE_TIME", 0);
            if (courseTime == 0) {
                LocalStore.getInstance().putLong(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_COURSE_TIME", TimeUtils.getInstance().getCurrentServerTime());
                LocalStore.getInstance().putInt(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_COURSE", currentCourseCount);
                courseNewCountText.setVisibility(View.VISIBLE);
                if (currentCourseCount > 100) {
                    courseNewCountText.setText(getString(R.string.vip_new_count_max));
                } else {
                    courseNewCountText.setText(getString(R.string.vip_new_count, String.valueOf(currentCourseCount)));
                }
            } else {
                if (!TimeUtils.getInstance().isWithinSixDays(courseTime, TimeUtils.getInstance().getCurrentServerTime())) {
                    if (currentCourseCount > oldCourseCount) {
                        int newCourseCount = currentCourseCount - oldCourseCount;
                        courseNewCountText.setVisibility(View.VISIBLE);
                        if (newCourseCount > 100) {
                            courseNewCountText.setText(getString(R.string.vip_new_count_max));
                        } else {
                            courseNewCountText.setText(getString(R.string.vip_new_count, String.valueOf(newCourseCount)));
                        }
                        LocalStore.getInstance().putLong(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_COURSE_TIME", TimeUtils.getInstance().getCurrentServerTime());
                        LocalStore.getInstance().putInt(UserSession.getInstance().getId() + "KEY_VIP_DETAIL_COURSE", currentCourseCount);
                    }
                }
            }
        }

        // Each row gets a new adapter, a horizontal layout manager and an inflated empty view; its
        // More link is made visible only when the list has items, and is never hidden here.
        final BaseQuickAdapter<YQVipPrivilegeProductModel.TogetherBean, BaseViewHolder> systemVideoListAdapter
                = new YQVipTogetherListAdapter(privilegeProductModel.getTogether());
        LinearLayoutManager systemLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        videoListView.setLayoutManager(systemLinearLayoutManager);
        videoListView.setAdapter(systemVideoListAdapter);
        View emptySystem = View.inflate(this, R.layout.empty_vip_detail_list, null);
        systemVideoListAdapter.setEmptyView(emptySystem);

        if(!privilegeProductModel.getTogether().isEmpty()) {
            videoMoreText.setVisibility(View.VISIBLE);
        }

        final BaseQuickAdapter<YQVipEBook, BaseViewHolder> eBookListAdapter
                = new YQVipBookListAdapter(privilegeProductModel.getBooks());
        LinearLayoutManager EBookLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bookListView.setLayoutManager(EBookLinearLayoutManager);
        bookListView.setAdapter(eBookListAdapter);
        View bookEmpty = View.inflate(this, R.layout.empty_vip_detail_list, null);
        // Only the book empty view gets custom text; the other two keep the layout's text.
        TextView emptyContent = (TextView) bookEmpty.findViewById(R.id.tv_empty_content);
        emptyContent.setText(getString(R.string.empty_vip_list_book));
        eBookListAdapter.setEmptyView(bookEmpty);
        if(!privilegeProductModel.getBooks().isEmpty()) {
            bookMoreText.setVisibility(View.VISIBLE);
        }


        final BaseQuickAdapter<YQVipPrivilegeProductModel.CoursesBean, BaseViewHolder> courseListAdapter
                = new YQVipCourseListAdapter(privilegeProductModel.getCourses());
        LinearLayoutManager courseLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        courseListView.setLayoutManager(courseLayoutManager);
        courseListView.setAdapter(courseListAdapter);
        View courseEmpty = View.inflate(this, R.layout.empty_vip_detail_list, null);
        courseListAdapter.setEmptyView(courseEmpty);
        if(!privilegeProductModel.getCourses().isEmpty()) {
            courseMoreText.setVisibility(View.VISIBLE);
        }

        // 免费看课加载课
        systemVideoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click handlers read items from privilegeProductModel by position, so they
                // depend on that model's lists being the same lists given to the adapters.
                ARouter.getInstance().build("/togethercourse/welfare_lesson")
                        .withString("INTENT_FORWARD_TAG", "免费看课回访课")
                        .withBoolean("IS_FROM_DEEP_LINK", true)
                        .withInt("WELFARE_LESSON_COURSE", privilegeProductModel.getTogether().get(position).getId())
                        .withString("INTENT_EXAM_TEST_TYPE", UserSession.getInstance().getExam() + UserSession.getInstance().getTestType())
                        .navigation();
            }
        });

        // 资料跳转
        eBookListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ARouter.getInstance().build("/privilege/e_book_details")
                        .withInt("INTENT_TEXT_BOOK_ID", privilegeProductModel.getBooks().get(position).getId())
                        .withInt("INTENT_SOURCE", 1)
                        .navigation();
            }
        });

        // 精品课跳转
        courseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getCourseRoutePath chooses the route from the course id, and the extras tell the
                // course screen that it was opened from this page with the VIP bottom bar shown.
                ARouter.getInstance().build(getCourseRoutePath(privilegeProductModel.getCourses().get(position).getId()))
                        .withString("INTENT_FORWARD_TAG", "YQCourseListActivity")
                        .withInt("INTENT_COURSE_ID", privilegeProductModel.getCourses().get(position).getId())
                        .withBoolean("INTENT_SHOW_VIP_BOTTOM", true)
                        .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                        .navigation();
            }
        });
    }

    // 初始化Views
    private void initViews() {
        // Looks up every view and wires clicks to this activity's onClick; it must run before
        // loadVipStatus, because the status callbacks write to these fields.
        toolBarLayout = (RelativeLayout) findViewById(com.zalravia.R.id.tool_bar);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_layout);
        scrollView = (NestedScrollView) findViewById(com.zalravia.R.id.scroll_view);
        sideTitleImage = (ImageView) findViewById(R.id.side_img_title);
        vipLayout = (RelativeLayout) findViewById(R.id.rl_vip_layout);
        noVipLayout = (RelativeLayout) findViewById(R.id.rl_no_vip_layout);
        goodsListLayout = (LinearLayout) findViewById(R.id.ll_goods_list);
        noVipUserName = (TextView) findViewById(R.id.tv_no_vip_user_name);
        noVipUserHeader = (ImageView) findViewById(R.id.tv_no_vip_user_header);
        noVipStatusText = (TextView) findViewById(R.id.tv_no_vip_user_vip_status);
        noVipStatusIcon = (ImageView) findViewById(R.id.iv_no_vip_user_vip_status);
        sideTitleImage1 = (ImageView) findViewById(R.id.side_img_title1);
        toPayText = (TextView) findViewById(R.id.tv_to_pay);
        payDescText = (TextView) findViewById(R.id.tv_pay_desc);
        agreementText = (TextView) findViewById(R.id.tv_to_agreement);
        vipLoginTitleText = (TextView) findViewById(R.id.tv_vip_login_title);
        vipLoginText = (TextView) findViewById(R.id.tv_vip_login);
        userNameText = (TextView)findViewById(com.zalravia.R.id.tv_user_name);
        userHeaderImage = (ImageView)findViewById(R.id.tv_user_header);
        userVipStatusText = (TextView)findViewById(R.id.tv_user_vip_status);
        vipStatusManagerText = (TextView)findViewById(R.id.tv_user_vip_status_manager);
        intentPayText = (TextView)findViewById(R.id.tv_intent_pay);
        userVipStatusIcon = (ImageView)findViewById(R.id.iv_user_vip_status);
        privilegeTitleText = (TextView) findViewById(R.id.tv_privilege_title);
        videoNameText = (TextView)findViewById(com.zalravia.R.id.tv_video_name);
        bookNameText = (TextView)findViewById(R.id.tv_book_name);
        courseNameText = (TextView)findViewById(R.id.tv_course_name);
        videoListView = (RecyclerView)findViewById(R.id.rv_video_list);
        bookListView = (RecyclerView)findViewById(R.id.rv_book_list);
        courseListView = (RecyclerView)findViewById(R.id.rv_course_list);
        LinearLayout feedbackLayout = (LinearLayout)findViewById(R.id.ll_feedback);
        videoCourseLayout = (RelativeLayout)findViewById(R.id.rl_video_course);
        bookCourseLayout = (RelativeLayout)findViewById(R.id.rl_book_course);
        vipCourseLayout = (RelativeLayout)findViewById(R.id.rl_vip_course);
        videoMoreText = (TextView)findViewById(R.id.tv_video_more);
        bookMoreText = (TextView)findViewById(R.id.tv_book_more);
        courseMoreText = (TextView)findViewById(R.id.tv_course_more);
        bookNewCountText = (TextView)findViewById(R.id.tv_book_new_count);
        courseNewCountText = (TextView)findViewById(R.id.tv_course_new_count);
        noNetLayout = (RelativeLayout)findViewById(R.id.rl_no_net);
        vipBottomLayout = (LinearLayout)findViewById(R.id.ll_vip_bottom);
        vipBottomText = (TextView)findViewById(R.id.tv_vip_bottom);
        scrollContainer = (LinearLayout)findViewById(R.id.ll_scroll);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        checkAgreementLayout = (RelativeLayout) findViewById(R.id.rl_check_agreement);
        checkAgreementIcon = (ImageView) findViewById(R.id.iv_check_agreement);
        helpCenterLayout = (RelativeLayout) findViewById(R.id.rl_help_center);
        // Inflated without a parent so that refreshVipView can attach it to whichever privilege
        // container the state needs.
        privilegeListView = View.inflate(this, R.layout.include_privilege_list, null);
        notVipPrivilegeCard = (CardView) findViewById(R.id.ll_not_vip_privilege);
        vipPrivilegeLayout = (LinearLayout) findViewById(R.id.ll_vip_privilege);
        dueRemindLayout = (RelativeLayout) findViewById(R.id.rl_due_remind);
        dueRemindContent = (TextView) findViewById(R.id.tv_due_remind_content);

        backButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        payDescText.setOnClickListener(this);
        vipLoginText.setOnClickListener(this);
        videoMoreText.setOnClickListener(this);
        bookMoreText.setOnClickListener(this);
        courseMoreText.setOnClickListener(this);
        vipBottomText.setOnClickListener(this);
        sideTitleImage.setOnClickListener(this);
        toPayText.setOnClickListener(this);
        sideTitleImage1.setOnClickListener(this);
        vipStatusManagerText.setOnClickListener(this);
        intentPayText.setOnClickListener(this);
        privilegeTitleText.setOnClickListener(this);
        checkAgreementLayout.setOnClickListener(this);
        findViewById(R.id.ll_question_url).setOnClickListener(this);
        findViewById(R.id.button_reload).setOnClickListener(this);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the toolbar
        // background and the floating buy bar do not react to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //到达顶部时变色
                    if (scrollView.getScrollY() == 0) {
                        // At scroll offset 0 the toolbar uses the page-header background; at any
                        // other offset it uses a solid one.
                        toolBarLayout.setBackgroundResource(R.drawable.bg_vip_details_page_navigation_bar);
                    } else {
                        toolBarLayout.setBackgroundResource(R.drawable.bg_0dp_solid_55434d_474154);
                    }

                    // The floating buy bar is handled only for inactive users who either have no
                    // VIP record or whose record has ended; it appears once the scroll passes
                    // 300dp.
                    if (isVipInactive && (vipBean == null || TimeUtils.getInstance().isBeforeNow(vipBean.getEndTime()))) {
                        if (scrollY > AppStateUtils.getInstance().dpToPxFromApp(300)) {
                            // The bottom margin changes only on a visibility transition: 65dp is
                            // reserved under the content while the bar shows and removed when it
                            // hides, so the layout params are not reset on every scroll event.
                            if (vipBottomLayout.getVisibility() == View.GONE) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)scrollContainer.getLayoutParams();
                                layoutParams.bottomMargin = AppStateUtils.getInstance().dpToPx(YQVipPrivilegeDetailActivity.this, 65);
                                scrollContainer.setLayoutParams(layoutParams);
                            }
                            vipBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            if(vipBottomLayout.getVisibility() == View.VISIBLE) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)scrollContainer.getLayoutParams();
                                layoutParams.bottomMargin = AppStateUtils.getInstance().dpToPx(YQVipPrivilegeDetailActivity.this, 0);
                                scrollContainer.setLayoutParams(layoutParams);
                            }
                            vipBottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads goods and status, and the status load goes on to reload
                // products through refreshVipView; the goods callbacks call finishRefresh.
                loadVipGoods(false);
                loadVipStatus();
            }
        });
    }

    /**
     * Converts dp through AppStateUtils and sets it as vipLayout's top margin; a null vipLayout
     * makes this a no-op.
     */
    private void setDueRemindMargin(float dp) {
        if (vipLayout == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)vipLayout.getLayoutParams();
        layoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(dp);
        vipLayout.setLayoutParams(layoutParams);
    }

    //开通会员登录
    private void openLoginPage() {
        // The flag set here is cleared in onResume, so it stays true only while the login flow
        // opened from this page is in front.
        AppStateUtils.getInstance().setIntentVipDetail(true);
        interceptFunctionFromActivity(this, 997);
    }

    // HelpCenter
    private void openHelpCenter() {
        ARouter.getInstance().build("/mine/help_center")
                .withString("INTENT_FORWARD_TAG", "YQVipPrivilegeDetailActivity")
                .navigation();
    }

    // 设置头像(私有通用)
    private void loadAvatar(ImageView ivHeader) {
        // Picks a default avatar once and caches its resource id under PREFERENCE_DEFAULT_PHOTO,
        // so the same placeholder is reused while that value stays stored. A randomInt(2) result
        // of 0 or 1 selects the first or second drawable, and any other value selects the third.
        String photoUrl = UserSession.getInstance().getPhotoUrl();

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_a0a0a0, typedValue, true);

        // 获取默认的头像
        int resId = LocalStore.getInstance().getInt2("PREFERENCE_DEFAULT_PHOTO", 0);
        if (resId == 0) {
            int number = AppStateUtils.getInstance().randomInt(2);
            if (number == 0) {
                resId = R.drawable.bg_default_avatar1;
            } else if (number == 1) {
                resId = R.drawable.bg_default_avatar2;
            } else {
                resId = R.drawable.bg_default_avatar3;
            }
            // 缓存默认的头像
            LocalStore.getInstance().putInt("PREFERENCE_DEFAULT_PHOTO", resId);
        }

        //设置头像边框
        ImageUtils.loadUrlWithBorder(ivHeader, resId, photoUrl, AppStateUtils.getInstance().dpToPxFromApp(2), getResources()
                .getColor(isNightMode ? R.color.color_a0a0a0 : R.color.color_ffffff));
        // Night mode draws the avatar at alpha 165 of 255, about 65% opacity, with a grey 2dp
        // border; day mode uses full opacity and a white border.
        if (isNightMode) {
            ivHeader.setImageAlpha(165);
        } else {
            ivHeader.setImageAlpha(255);
        }
    }

    // VIP购买说明
    private void showBuyInstructions() {
        YQVipBuyInstructionsDialog.newInstance()
                .setDimAmount(0.6f).setOutCancel(true).setShowBottom(true)
                .showDirect(getSupportFragmentManager());
    }

    // showGoodsDialog
    private void showGoodsDialog(YQVipGoodsModel goodsModel) {
        // A null model ends here without a message; otherwise the dialog gets the sorted goods,
        // and choosing one leads straight into purchaseGoods.
        if (goodsModel == null) {
            return;
        }

        YQGoodsDialog.getInstance()
                .setGoodsList(goodsModel.getSortGoods())
                .setGoodsListener(new YQGoodsDialog.GoodsListener() {
                    @Override
                    public void onGoodsSelected(YQVipGoodsModel.VipGoods selectedGoods) {
                        purchaseGoods(selectedGoods);
                    }
                })
                .setDimAmount(0.6f)
                .setShowBottom(true)
                .showDirect(getSupportFragmentManager());
    }

    //购买商品成功弹窗
    private void showGoodsSuccessDialog() {
        // Needs selectedGoods, which only purchaseGoods sets; the dialog receives its type, length
        // and length type.
        YQGoodsSuccessDialog.newInstance()
                .setFromType(selectedGoods.getType())
                .setData(selectedGoods.getLength())
                .setDataType(selectedGoods.getLengthType())
                .showDirect(getSupportFragmentManager());
    }

    //type 0 所有权益 1 原特权  2 学习周报
    private void showAllCountDialog(int type, String content) {
        // Each call adds a new dialog under the tag allCountDialog. commitAllowingStateLoss lets
        // the commit go through even after onSaveInstanceState, at the cost of the dialog possibly
        // not being restored.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        YQVipAllCountDialog dialog = new YQVipAllCountDialog();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        dialog.setTypeAndContent(type, content);
        transaction.add(dialog, "allCountDialog");
        transaction.commitAllowingStateLoss();
    }

    //purchase Goods
    private void purchaseGoods(final YQVipGoodsModel.VipGoods goods) {
        // Stores the goods first so that the success dialog and the tracking can read them, then
        // asks the server to create the VIP order.
        selectedGoods = goods;
        showLoading();
        Injection.provideUserRepository().userAddVip(goods.getId(), sourceInfo, new YQICourseCallback<YQOrderGetModel>() {
            @Override
            public void onSuccess(final YQOrderGetModel orderGetModel) {
                dismissLoadingDialog();

                // Three outcomes: isAddFree means the grant is already done, so only the success
                // flow runs; an order priced 0 is charged directly without a channel; any other
                // order asks for a channel first. A response with no order and no free grant does
                // nothing beyond closing the loader.
                if(orderGetModel.isAddFree()) {
                    showGoodsSuccessDialog();
                    loadVipStatus();
                    //直播课购买成功 刷新我的直播课
                    ListenerManagerEase.getInstance().sendBroadCast("refreshLiveLessons", "PAY_SUCCESS");
                    //点击赠送开通会员
                    trackPurchaseEvent(1);
                } else if(orderGetModel.getOrder() != null && orderGetModel.getOrder().getPrice() == 0) {
                    if(orderGetModel.getOrder() != null) {
                        payOrderDirect(orderGetModel.getOrder());
                    }
                } else if(orderGetModel.getOrder() != null) {
                    // The last argument is true only for type 1 goods.
                    showPayChannelDialogOnlyAliPay(new YQPayChannelDialog(), new YQPayChannelDialog.PayChannelListener() {
                        @Override
                        public void onPayChannelSelected(String channel) {
                            // For type 1 goods the wx channel is refused with a toast and nothing
                            // is charged. Any other choice is stored in payChannel, and
                            // payOrderWithChannel runs from the callback given to
                            // SdkInitHelper.impl.requestPermission.
                            if("wx".equals(channel) && goods.getType()==1) {
                                ToastUtils2.showText("该商品仅支持支付宝付款");
                                return;
                            }
                            payChannel = channel;
                            SdkInitHelper.impl.requestPermission(6, YQVipPrivilegeDetailActivity.this,
                                    () -> payOrderWithChannel(orderGetModel.getOrder()));
                        }
                    },goods.getType()!=1?false:true);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
                handleApiError(YQVipPrivilegeDetailActivity.this, error);
            }
        });
    }

    // 加载VIP特权商品数据
    private void loadPrivilegeProduct() {
        // Sends the exam, test type, province, segment and course from UserSession together with
        // fixed flags; success hands the model to bindPrivilegeProduct, and failure only reports
        // the error, leaving the rows as they were.
        String yquserExam = UserSession.getInstance().getExam();
        String yquserTestType = UserSession.getInstance().getTestType();
        String yquserProvince = UserSession.getInstance().getProvince();
        String yquserSegment = UserSession.getInstance().getSegment();
        String yquserCourse = UserSession.getInstance().getCourse();

        Injection.provideUserRepository().vipPrivilegeProduct(yquserExam, yquserTestType,
                true, yquserProvince, yquserSegment, yquserCourse, 1,
                new YQICourseCallback<YQVipPrivilegeProductModel>() {
                    @Override
                    public void onSuccess(YQVipPrivilegeProductModel privilegeProductModel) {
                        bindPrivilegeProduct(privilegeProductModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleApiError(YQVipPrivilegeDetailActivity.this, error);
                    }
                });
    }

    /**
     * 跳转反馈页面
     */
    public void loadFeedbackConfig() {
        showLoading();
        YQUserRepository.getInstance().getSpecialConfigsList(3, "", "",
                new YQICourseCallback<YQSpecialConfigsList>() {
                    @Override
                    public void onSuccess(YQSpecialConfigsList yqSpecialConfigs) {
                        dismissLoadingDialog();
                        // A null response or an empty list stops here without opening any page.
                        if (yqSpecialConfigs == null || yqSpecialConfigs.getSpecialConfigsBeanList().size() == 0) {
                            return;
                        }

                        //这里不能直接跳转，如果这里没找到反馈选项，应该跳到帮助中心
                        for(YQSpecialConfigsBeanList configsList : yqSpecialConfigs.getSpecialConfigsBeanList()) {
                            // The first entry whose name equals vip_feed_back_title is stored in
                            // AppStateUtils and opens the feedback page; with no match, the help
                            // center opens instead.
                            if(configsList.getName() != null && configsList.getName().equals(getString(R.string.vip_feed_back_title))) {
                                AppStateUtils.getInstance().setSpecialConfigsBean(configsList);
                                openFeedbackPage(configsList);
                                return;
                            }
                        }
                        openHelpCenter();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleApiError(YQVipPrivilegeDetailActivity.this, error);
                    }
                });
    }

    /**
     * 进入反馈页面
     */
    public void openFeedbackPage(YQSpecialConfigsBeanList bean) {
        // Passes the entry's name to the feedback page as the feedback type.
        ARouter.getInstance().build("/mine/roast")
                .withString("INTENT_FORWARD_TAG", "YQVipPrivilegeDetailActivity")
                .withString("INTENT_FEED_TYPE", bean.getName())
                .withBoolean("INTENT_FROM_LESSON_LIST", false)
                .navigation();
    }

    //Open WebView
    public void openWebView(String url, String title) {
        // Opens the shared web-view route with the given URL and title; the agreement links and
        // the Q&A entries use it.
        ARouter.getInstance().build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "YQMakeDiamondActivity")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", title)
                .navigation();
    }

    // 跳转到在线支付成功返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pingpp results reach the listener saved in chargeOrder only when the result is OK and a
        // listener exists; any other outcome, a cancel included, shows a prompt to check the
        // order. Request 10000 comes from the privilege-list navigations and scrolls the page back
        // to the top on OK.
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (pingPlusListener != null && resultCode == Activity.RESULT_OK) {
                pingPlusListener.onPingPlusCallback(data);
            } else {
                showToastRes(R.string.please_check_order_state);
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
    }

    //Click
    @Override
    public void onClick(View v) {
        // Dispatches by view id for the listeners registered in initViews.
        int id = v.getId();
        if (id == R.id.tv_intent_pay) {
            // The renew link loads goods into a dialog rather than into the inline list.
            loadVipGoods(true);
        } else if (id == R.id.tv_user_vip_status_manager) {
            // The management link and side_img_title1 open the same pay-VIP detail route and
            // differ only in FROM_TYPE, 2 here and 1 below.
            ARouter.getInstance().build("/privilege/pay_vip_detail").withInt("FROM_TYPE", 2).navigation();
        } else if (id == R.id.side_img_title1) {
            ARouter.getInstance().build("/privilege/pay_vip_detail").withInt("FROM_TYPE", 1).navigation();
        } else if (id == R.id.tv_to_pay) {
            // Buying needs the agreement box ticked; visitors are sent to login first, and a
            // missing or empty goods list does nothing. Without the tick, the agreement row shakes
            // instead: 70 ms with 5 reversing repeats, about 420 ms.
            if(checkAgreementIcon.isSelected()) {
                if(isVisitor) {
                    openLoginPage();
                    return;
                }

                if (goodsList == null || goodsList.isEmpty()) {
                    return;
                }

                purchaseGoods(goodsList.get(selectedGoodsIndex));
            } else {
                Animation shake = new TranslateAnimation(-10, 10, 0, 0);
                //动画执行时间
                shake.setDuration(70);
                //动画重复次数
                shake.setRepeatCount(5);
                //动画播放模式：RESTART控件从头开始播放，而REVERSE是从尾开始播放
                shake.setRepeatMode(Animation.REVERSE);
                //给控件添加动画效果
                agreementLayout.startAnimation(shake);
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_feedback) {
            loadFeedbackConfig();
        } else if (id == R.id.tv_pay_desc) {
            showBuyInstructions();
        } else if (id == R.id.tv_vip_login) {
            openLoginPage();
        } else if (id == R.id.tv_video_more) {
            // Video More opens the free live course list, filtered by the user's test type and
            // exam.
            ARouter.getInstance().build("/coursehome/free_live_all_course")
                    .withString("TYPE", UserSession.getInstance().getTestType())
                    .withString("INTENT_EXAM_NAME", UserSession.getInstance().getExam())
                    .withInt("FROM_TYPE", 3)
                    .navigation();
        } else if (id == R.id.tv_book_more) {
            // Tapping More clears the new-count badge. The tab index is 0 for
            // teacher_certification without interview, 1 for teacher_certification with interview,
            // 3 for other exams with interview and 2 otherwise; the course More below uses the
            // same mapping.
            bookNewCountText.setVisibility(View.GONE);
            int position = 2;
            String yquserExam = UserSession.getInstance().getExam();
            String yquserTestType = UserSession.getInstance().getTestType();
            if(getString(R.string.teacher_certification).equals(yquserExam)) {
                if (getString(R.string.exam_interview).equals(yquserTestType)) {
                    position = 1;
                } else {
                    position = 0;
                }
            } else {
                if(getString(R.string.exam_interview).equals(yquserTestType)) {
                    position = 3;
                }
            }
            ARouter.getInstance().build("/privilege/e_book_list")
                    .withInt("INTENT_POSITION", position)
                    .withInt("INTENT_SOURCE", 1)
                    .navigation();
        } else if (id == R.id.tv_course_more) {
            courseNewCountText.setVisibility(View.GONE);
            int index = 2;
            String examName = UserSession.getInstance().getExam();
            String testType = UserSession.getInstance().getTestType();
            if(getString(R.string.teacher_certification).equals(examName)) {
                if (getString(R.string.exam_interview).equals(testType)) {
                    index = 1;
                } else {
                    index = 0;
                }
            } else {
                if(getString(R.string.exam_interview).equals(testType)) {
                    index = 3;
                }
            }
            ARouter.getInstance().build("/course_list/vip_list")
                    .withInt("INTENT_IS_POSITION", index)
                    .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                    .navigation();
        } else if (id == R.id.button_reload) {
            // The reload button on the no-network page fetches status, which redraws the page, and
            // then product data.
            loadVipStatus();
            //加载特权原价等数据
            loadPrivilegeProduct();
        } else if (id == R.id.tv_vip_bottom) {
            // The floating bottom button scrolls the page back to the top.
            scrollView.scrollTo(0, 0);
        } else if (id == R.id.tv_privilege_title) {
            // Uses the same offline check as the grid taps before opening the privilege list.
            if (!NetworkHelper.isNetworkAvailable()) {
                ToastUtils2.showRes(R.string.no_network_message);
                return;
            }
            // Opens the privilege list without a TYPE, unlike the grid taps, and with the same
            // request code 10000.
            ARouter.getInstance().build("/privilege/list_detail")
                    .withInt("FROM_TYPE", 1)
                    .withParcelable("KEY_VIP_BEAN", getVipBeanOrDefault())
                    .navigation(this, 10000);
        } else if (id == R.id.ll_question_url || id == R.id.side_img_title) {
            String url = ApiUrls.getPrivilegeQaUrl();
            // In night mode the Q&A URL gets "?mode=1" appended, so the base URL must not already
            // carry a query string.
            openWebView(isNightMode ? (url + "?mode=1") : url, getString(R.string.normal_question));
        } else if (id == R.id.rl_check_agreement) {
            // Toggles the agreement check; its selected state is what the pay button reads.
            if(checkAgreementIcon.isSelected()) {
                checkAgreementIcon.setSelected(false);
            } else {
                checkAgreementIcon.setSelected(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: tracking params come first, then fromOrderType from the intent, then
        // initViews, then loadVipStatus, because the status callback writes to the views and reads
        // fromOrderType. sourceInfo is created before any purchase can start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_vip_detail);
        setTrackParam("page_id", 6200);
        setTrackParam("vip_status", YQUserPrivilege.getInstance().getModel().getVipStatus());
        setTrackParam("my_ab_test", AbTestManager.getScene19Value());
        Intent intent = getIntent();
        // Read before loadVipStatus because refreshVipView consumes it on the first status load; a
        // missing extra gives 0, which opens no dialog.
        fromOrderType = intent.getIntExtra("INTENT_VIP_FROM_ORDER", 0);
        initViews();

        hideKeyboardByClickView(findViewById(com.zalravia.R.id.tool_bar));

        // 用于购买成功的logData
        sourceInfo = new YQSourceInfo(this);

        // 更新VIP数据
        loadVipStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set by openLoginPage whenever this page comes back to the front.
        AppStateUtils.getInstance().setIntentVipDetail(false);
    }

    /**
     * Keeps the link styling from URLSpan.updateDrawState but turns the underline off; the
     * agreement spans override onClick, so the URL given to the constructor is not opened through
     * URLSpan's own click handling.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            //取消下划线
            ds.setUnderlineText(false);
        }
    }

    //特权点击
    public void trackPrivilegeClick(int index) {
        // Adds the current vipStatus and the privilege index from 1 to 11 supplied by the grid
        // handler to the page's tracking map, and logs them as operation 6202.
        Map<String, String> mapDatas = getTrackParams();
        mapDatas.put("vip_status", String.valueOf(vipStatus));
        mapDatas.put("privilege_index", String.valueOf(index));
        ActiveLogHelper.logOperation(6202, mapDatas);
    }

    //点击开通/赠送会员
    /*
    *@param isFree 1:赠送 2:开通
    */
    public void trackPurchaseEvent(int isFree) {
        // Logs operation 6201 with vip_status, the previous page id, is_free (1 for a free grant,
        // 2 for a paid one) and the id of selectedGoods, so it must run after purchaseGoods has
        // set selectedGoods.
        Map<String, String> mapDatas = getTrackParams();
        mapDatas.put("vip_status", String.valueOf(vipStatus));
        mapDatas.put("pre_1_page_id",previousPageId);
        mapDatas.put("is_free",String.valueOf(isFree));
        mapDatas.put("vip_good_id",String.valueOf(selectedGoods.getId()));
        ActiveLogHelper.logOperation(6201, mapDatas);
    }
}
