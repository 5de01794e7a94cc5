/*
 * Shows one commodity, passed as a parcelable in the launching intent, and lets the user buy it or
 * contact customer service. onCreate runs init, which reads the intent, inflates the header and
 * fills the price, seat and time texts. loadDescription then places that header either inside a
 * WebView above the profile image or in a plain layout, after which the buy button state and the
 * reward rows are set. Buying fetches the user's addresses and routes to the confirm screen with
 * request code 17. A RESULT_OK for that code shows a success dialog, one of whose buttons finishes
 * this screen. Every sale-time check compares against server time.
 */
package com.zalravia.commodity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.pay.YQCommodityConfirmable;
import com.zalravia.logicprocessor.model.user.YQMyAddress;

import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import com.zalravia.util.HtmlUtils;
import app.image.glide.GlideImageLoader;
import app.common.click.FastClickChecker;
import app.core2.error.ApiError;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("Registered")
@Route(path = "/commodity/details")
public class YQCommodityDetailsActivity extends YQBaseActivity {

    /**
     * Read from the INTENT_COMMODITY_DETAIL extra. Almost every method dereferences it, so init
     * must run before them.
     */
    private YQCommodity commodity;

    private TextView buyButton;

    /**
     * Inflated without a parent in init. loadDescription then attaches it either to the WebView or
     * to container_header.
     */
    private View headerView;

    private ImageView coverImage;

    private TextView counselButton;

    /**
     * Reward rows that have a link carry their YQReward as the view tag. This listener reads the
     * tag back and opens the link, and rapid repeat taps only show a toast.
     */
    private View.OnClickListener rewardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }
            YQReward reward = (YQReward) v.getTag();
            openAdOrLink(reward.getLink(), reward.getId());
        }
    };

    /**
     * A start or end time of 0 means that side has no limit. Before the start, the button is
     * disabled and shows the coming-sale text. After the end, or once seats are full, it is
     * disabled with to_buy text. Otherwise it is enabled and keeps its layout text.
     */
    private void updateBuyButtonState() {
        long now = TimeUtils.getInstance().getCurrentServerTime();
        if (now < commodity.getStartSaleTime() && commodity.getStartSaleTime() != 0) {
            buyButton.setText(R.string.coming_sale);
            buyButton.setEnabled(false);
        } else if (now > commodity.getEndSaleTime() && commodity.getEndSaleTime() != 0) {
            buyButton.setEnabled(false);
            buyButton.setText(R.string.to_buy);
        } else if (commodity.getStats().getBuyCount() >= commodity.getSeatNumber() && commodity.isSeatLimited()) {
            buyButton.setEnabled(false);
            buyButton.setText(R.string.to_buy);
        } else {
            buyButton.setEnabled(true);
        }
    }

    /**
     * Shows loading while the address request runs. On success it passes the first express
     * address, or null when the list is null or empty, so the confirm screen can open without an
     * address.
     */
    private void loadAddressAndBuy() {
        showLoading();
        Injection.provideUserRepository().userMyAddress(new YQICourseCallback<YQMyAddress>() {
            @Override
            public void onSuccess(YQMyAddress yqMyAddress) {
                hideLoading();
                confirmOrder(yqMyAddress.getExpress() != null && yqMyAddress.getExpress().size() > 0 ? yqMyAddress.getExpress().get(0)
                        : null);
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQCommodityDetailsActivity.this, error);
            }
        });
    }

    /**
     * Appends an optional discount row and then one row per non-null reward into layout_reward.
     * The dash line is hidden when there are no rewards.
     */
    private void addRewardViews() {
        TypedValue discountIconValue = getDiscountIcon();
        TypedValue rewardIconValue = new TypedValue();
        TypedValue selectValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, rewardIconValue, true);
        getTheme().resolveAttribute(R.attr.selectableItemBackground, selectValue, true);

        // The theme attribute resolves to a color resource, and that color is used for the
        // discount text.
        int rewardIconColor = ContextCompat.getColor(this, rewardIconValue.resourceId);

        LinearLayout rewardLayout = headerView.findViewById(R.id.layout_reward);
        LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The discount row is added only when the discount has a non-empty description. It is 45dp
        // tall, has 16dp horizontal padding and shows the discount icon to the left of the text.
        if (commodity.getDiscountInfo() != null && !TextUtils.isEmpty(commodity.getDiscountInfo().getDesc())) {
            TextView discountView = new TextView(this);
            discountView.setHeight(AppStateUtils.getInstance().dpToPxFromApp(45));
            discountView.setGravity(Gravity.CENTER_VERTICAL);
            int paddingLeft = AppStateUtils.getInstance().dpToPxFromApp(16);
            discountView.setPadding(paddingLeft, 0, paddingLeft, 0);
            discountView.setText(commodity.getDiscountInfo().getDesc());
            discountView.setTextSize(14);
            discountView.setTextColor(rewardIconColor);
            discountView.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(10));
            discountView.setCompoundDrawablesWithIntrinsicBounds(discountIconValue.resourceId, 0, 0, 0);
            rewardLayout.addView(discountView, rewardParams);
        }

        if (!commodity.getRewards().isEmpty()) {
            for (int i = 0; i < commodity.getRewards().size(); i++) {
                YQReward reward = commodity.getRewards().get(i);
                if (reward != null) {
                    @SuppressLint("InflateParams") View rewardView =
                            View.inflate(this, R.layout.item_course_detail_rewards, null);
                    // Only rewards with a link become clickable. These show the right arrow and
                    // use the theme's selectable background.
                    if (!TextUtils.isEmpty(reward.getLink())) {
                        rewardView.findViewById(R.id.image_right).setVisibility(View.VISIBLE);
                        rewardView.setBackgroundResource(selectValue.resourceId);
                        rewardView.setTag(reward);
                        rewardView.setOnClickListener(rewardClickListener);
                    }

                    // The last row hides its divider, so the list does not end on a line.
                    if (i == commodity.getRewards().size() - 1) {
                        rewardView.findViewById(R.id.divide_line).setVisibility(View.GONE);
                    }
                    ((TextView) rewardView.findViewById(R.id.content)).setText(reward.getDesc());
                    rewardLayout.addView(rewardView, rewardParams);
                }
            }

            if ((commodity.getDiscountInfo() == null || TextUtils.isEmpty(commodity.getDiscountInfo().getDesc())) && commodity.getRewards() == null) {
                headerView.findViewById(R.id.dash_line).setVisibility(View.GONE);
            }
        } else {
            // With no rewards at all, the dash line under the header is hidden.
            headerView.findViewById(R.id.dash_line).setVisibility(View.GONE);
        }
    }

    /**
     * The height is width/300, rounded half-up to one decimal, then multiplied by 173 and
     * truncated. For example, a width of 1080 gives 3.6 × 173 = 622.8, which becomes 622. A width
     * of 1000 gives 3.3 × 173 = 570.9, which becomes 570.
     */
    private void adjustCoverHeight() {
        // cover keeps a 300:173 aspect ratio relative to the screen width
        int coverHeight = new BigDecimal(DeviceInfo.getInstance().getScreenWidth()).divide(new BigDecimal(300), 1, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(173))
                .intValue();

        LinearLayout.LayoutParams coverParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
        coverImage.setLayoutParams(coverParams);
    }

    /**
     * With a profile URL, the header becomes a child of the WebView, and the image is pushed down
     * by the header's height so it appears below the header. Without one, the WebView is hidden
     * and the header sits above the plain description text.
     */
    private void loadDescription() {
        if (!TextUtils.isEmpty(commodity.getProfileUrl())) {
            WebView webView = findViewById(R.id.wv_lesson_detail);
            webView.addView(headerView);
            webView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            });

            // The header's height is known only after layout, so the HTML is built in a global
            // layout listener. The listener removes itself, so the page loads once.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // The margin is written in CSS px, which the WebView scales by density, so the
                    // header's pixel height is converted to dp first.
                    int headerHeight = AppStateUtils.getInstance().pxToDp(headerView.getHeight());

                    // The image is stretched to the full page width, and its top margin equals the
                    // header height.
                    String content = "<html><body style=\"margin:0;\"><img width=100% src=\"" + commodity.getProfileUrl()
                            + "\" style=\"margin-top:" + headerHeight + "px;\"></body></html>";
                    webView.loadData(content, "text/html", "utf-8");
                }
            });
        } else {
            // With no profile URL, the WebView is hidden and the plain detail layout is shown
            // instead.
            findViewById(R.id.wv_lesson_detail).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.layout_lesson_detail)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.container_header)).addView(headerView);
            ((TextView) findViewById(R.id.desc)).setText(commodity.getDesc());
        }
    }

    @SuppressLint("InflateParams")
    private void init() {
        initToolbar();
        showHomeAsUp();
        // Both extras are read from the launching intent. The commodity must be present, because
        // the very next lines use it.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        commodity = getIntent().getParcelableExtra("INTENT_COMMODITY_DETAIL");
        buyButton = findViewById(R.id.button_add);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_commodity_detail, null);
        coverImage = headerView.findViewById(R.id.title_image);
        GlideImageLoader.loadImageNoPlaceholder(this, commodity.getBgUrl(), coverImage);
        ((TextView) findViewById(R.id.text_status)).setText(getSaleStatusText(commodity));
        ((TextView) headerView.findViewById(R.id.people)).setText(buildSeatText(this, commodity));
        ((TextView) headerView.findViewById(R.id.time)).setText(buildTimeText(this, commodity));
        ((TextView) headerView.findViewById(R.id.price)).setText(getSaleStatusText(commodity));
        ((TextView) headerView.findViewById(R.id.title)).setText(commodity.getName());

        // The accent price color is applied only while the status text is neither sale-ended nor
        // sold-out, so a price or free label is highlighted. The check compares the rendered
        // strings.
        if (!getSaleStatusText(commodity).equals(getString(R.string.sale_end))
                && !getSaleStatusText(commodity).equals(getString(R.string.sale_out))) {
            TypedValue priceValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_ff8f64_fd6060, priceValue, true);
            ((TextView) findViewById(R.id.text_status)).setTextColor(ContextCompat.getColor(this,
                    priceValue.resourceId));
            ((TextView) headerView.findViewById(R.id.price)).setTextColor(ContextCompat.getColor(this,
                    priceValue.resourceId));
        }

        counselButton = findViewById(R.id.button_counsel);
        // The counsel button is visible only when the commodity lists contacts.
        if (commodity.getContacts() == null || commodity.getContacts().isEmpty()) {
            counselButton.setVisibility(View.GONE);
            setCounselButton(counselButton);
        } else {
            counselButton.setVisibility(View.VISIBLE);
            setCounselButton(counselButton);
        }
    }

    /**
     * Wraps the commodity for the confirm screen and passes the joined exam names and a copy of
     * the test types as an ArrayList.
     */
    private void confirmOrder(YQExpress response) {
        YQCommodityConfirmable confirmable = new YQCommodityConfirmable(commodity);
        navigateToConfirm(response, confirmable, joinExams(), new ArrayList<>(commodity.getTestType()));
    }

    /**
     * Joins the exam names with the horizontal_line string. For example, A, B and C become A,
     * separator, B, separator, C. An empty list returns null.
     */
    private String joinExams() {
        String exam = null;
        for (String e : commodity.getExam()) {
            if (TextUtils.isEmpty(exam)) {
                exam = e;
            } else {
                exam += getString(R.string.horizontal_line) + e;
            }
        }

        return exam;
    }

    /**
     * Starts from the free label or the formatted RMB price. A passed end time (only when it is
     * above 0) replaces that with sale-ended, and otherwise a full seat limit replaces it with
     * sold-out, so ended takes precedence.
     */
    private String getSaleStatusText(YQCommodity commodity) {
        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
        String status = commodity.isFree() ? getString(R.string.free_free) : getString(R.string.rmb_price, df.format(commodity.getCurrentRMBPrice()));
        if (TimeUtils.getInstance().getCurrentServerTime() > commodity.getEndSaleTime() && commodity.getEndSaleTime() > 0) {
            status = getString(R.string.sale_end);
        } else if (commodity.isSeatLimited() && commodity.getStats().getBuyCount() >= commodity.getSeatNumber()) {
            status = getString(R.string.sale_out);
        }
        return status;
    }

    /**
     * First offers the link to the ad deep-link handler. Only when handleUrl returns false is the
     * link opened in the web view route, with sharing enabled and the ad id attached.
     */
    public void openAdOrLink(String deepLink, int id) {
        YQAd yqAd = new YQAd(id, Integer.MAX_VALUE);
        YQAdsDeepLinkActivity adsDeepLinkActivity =
                new YQAdsDeepLinkActivity(this, "\u5b9e\u7269\u8be6\u60c5\u9875\u8d60\u54c1\u5e7f\u544a", yqAd);
        if (!adsDeepLinkActivity.handleUrl(deepLink)) {
            ARouter.getInstance()
                    .build("/base/web_view")
                    .withString("URL", deepLink)
                    .withString("INTENT_FORWARD_TAG", "\u5b9e\u7269\u8be6\u60c5\u9875\u8d60\u54c1\u5e7f\u544a")
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", id)
                    .navigation();
        }
    }

    /**
     * The express address is added only when non-null. Request code 17 routes the confirm screen's
     * result back to onActivityResult.
     */
    public void navigateToConfirm(YQExpress response, YQCommodityConfirmable yqCommodityConfirmable,
                                  String exams, ArrayList<String> testTypeString) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_CONFIRM", yqCommodityConfirmable);

        if (response != null) {
            bundle.putParcelable("INTENT_USER_EXPRESS", response);
        }

        ARouter.getInstance()
                .build("/base/confirm")
                .with(bundle)
                .withString("INTENT_EXAM_STRINGS", exams)
                .withStringArrayList("INTENT_EXAM_TYPE_ARR", testTypeString)
                .withString("INTENT_FORWARD_TAG", YQCommodityDetailsActivity.class.getSimpleName())
                .navigation(YQCommodityDetailsActivity.this, 17);
    }

    public void setCounselButton(TextView buttonCounsel) {
        counselButton = buttonCounsel;
    }

    /**
     * The resolved resourceId is used as the left drawable of the discount row.
     */
    public TypedValue getDiscountIcon() {
        TypedValue discountIconValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.act_commodity_discount_icon, discountIconValue, true);

        return discountIconValue;
    }

    /**
     * After the base handling, this opens the chat route with the inherited customerServiceName.
     */
    @Override
    public void onServiceChat(String qualityName) {
        super.onServiceChat(qualityName);

        ARouter.getInstance()
                .build("/service/chat")
                .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                .withString("INTENT_FORWARD_TAG", YQCommodityDetailsActivity.class.getSimpleName())
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the confirm screen reaches this branch. setResult passes
        // the success back to this screen's caller. Of the two dialog listeners, one does nothing
        // and the other dismisses the dialog and finishes the screen.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            showAlertDialog(R.string.prompt, getString(R.string.order_is_successful_tips), 0,
                    R.string.im_know, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }
    }

    /**
     * Rapid taps are rejected with a toast. Visitors tapping buy are intercepted with request code
     * 997 instead of loading addresses. Counsel opens a chooser over the commodity's contacts.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        int id = v.getId();
        if (id == R.id.button_add) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 997);
            } else {
                loadAddressAndBuy();
            }
        } else if (id == R.id.button_counsel) {
            showCustomerServiceChooser(YQCommodityDetailsActivity.this,
                    commodity.getContacts(), commodity.getName(), true, "");
        }
    }

    /**
     * init must come first, because the following steps read commodity, headerView and buyButton.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commodity_details);

        init();

        loadDescription();

        updateBuyButtonState();

        addRewardViews();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the cover height is reapplied whenever the screen returns.
        adjustCoverHeight();
    }

    /**
     * For each listed status, this shows the seat limit when seats are limited and the bought
     * count otherwise. Night mode picks the alternate string. Any status outside the list returns
     * null.
     */
    public Spanned buildSeatText(Context context, YQCommodity yqCommodity) {
        Spanned seatSpanned = null;

        switch (yqCommodity.getSaleStatus()) {
            case BEFORE_SALE_TIME:
            case ON_SALE:
            case ON_SALE_HAS_END:
            case SELL_OUT:
            case SELL_OUT_HAS_END:
            case STOP_SALE:
                if (yqCommodity.isSeatLimited()) {
                    seatSpanned = HtmlUtils.fromHtml(context.getString(isNightMode ?
                            R.string.limit_sale_number_night : R.string.limit_sale_number, yqCommodity.getSeatNumber()));
                } else {
                    seatSpanned = HtmlUtils.fromHtml(context.getString(isNightMode ? R.string.already_bought_number_night :
                            R.string.already_bought_number, yqCommodity.getStats().getBuyCount()));
                }
                break;
        }

        return seatSpanned;
    }

    public Spanned buildTimeText(Context context, YQCommodity yqCommodity) {
        // Dividing by 86400 and 3600 below treats this difference in server time as seconds.
        long leftTime = yqCommodity.getEndSaleTime() - TimeUtils.getInstance().getCurrentServerTime();

        Spanned timeSpanned = null;
        switch (yqCommodity.getSaleStatus()) {
            case BEFORE_SALE_TIME:
                timeSpanned = HtmlUtils.fromHtml(context.getString(isNightMode ? R.string.start_sale_night :
                        R.string.start_sale, TimeUtils.getInstance().formatWithPattern(yqCommodity.getStartSaleTime(), getString(R.string.month_day_hour))));
                break;

            case ON_SALE:
            case SELL_OUT:
                timeSpanned =
                        HtmlUtils.fromHtml(context.getString(R.string.on_sale));
                break;

            case ON_SALE_HAS_END:
            case SELL_OUT_HAS_END:
                // For example, a leftTime of 90000 gives 1 day and 1 hour, because 90000 % 86400
                // is 3600.
                long day = (leftTime / 86400L);
                long hour = ((leftTime % 86400L) / 3600);
                timeSpanned = HtmlUtils.fromHtml(context.getString(isNightMode ? R.string.rest_sale_day_night :
                        R.string.rest_sale_day, day, hour));
                break;

            case STOP_SALE:
                timeSpanned = HtmlUtils.fromHtml(context.getString(R.string.beyond_sale_time));
                break;
        }

        return timeSpanned;
    }
}
