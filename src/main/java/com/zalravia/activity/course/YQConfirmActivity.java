/*
 * An Android screen for confirming an order before payment. It reads the item to buy (a
 * YQIConfirmable) and its related extras from the launching intent, shows the prices, optional
 * group-buy price, target info, option tags, delivery address and promotion-code field, and loads
 * vouchers through the voucher repository. Child screens for address, voucher and diamond
 * conversion return through onActivityResult, which updates the shared fields diamondCount,
 * voucherDeductValue, selectedVoucher, userAddress and isPaidInFull. On pay, the input is
 * validated. The user then either picks a channel in a dialog or goes straight to submitOrder,
 * which builds a YQSubmitOrder from all these fields and sends it to the buy-goods repository.
 * Several tracking methods report the same net amount (current price minus diamonds minus
 * voucher), keyed by forwardTag.
 */
package com.zalravia.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.mine.YQChangeAddressActivity;
import com.zalravia.myaddress.YQMyAddressActivity;
import com.zalravia.dialog.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.pay.YQIConfirmable;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import app.util.AppStateUtils;
import com.zalravia.util.EventTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.NightModeManager;
import app.util.ViewStyler;
import com.zalravia.view.YQFlowLayout;
import com.zalravia.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Confirmation screen state lives in fields that later steps read back, so the order in which
 * initData fills them matters.
 */
public class YQConfirmActivity extends BaseActivity {

    /**
     * The item being confirmed, taken from the "INTENT_CONFIRM" extra; when it is absent, the
     * screen finishes before any view is bound.
     */
    YQIConfirmable confirmable;
    /**
     * Starts as "wx". Every label and tracking choice treats "wx" as WeChat and any other
     * non-empty value as Alipay.
     */
    String payChannel = "wx";
    private boolean isCollage;
    private EditText promotionCodeEdit;
    /**
     * Deduct value of the selected voucher, in the same integer unit as the displayed prices;
     * stays 0 until a voucher is selected.
     */
    private int voucherDeductValue;
    /**
     * Diamonds converted on the diamond screen. Each one is subtracted directly from the current
     * price as one price unit.
     */
    private int diamondCount;
    private TextView voucherDeductView;
    private TextView diamondAmountView;
    private TextView diamondConvertView;
    private TextView discountPriceView;
    private TextView coursePriceView;
    private TextView convertView;
    private TextView collagePriceView;
    private TextView recipientView;
    private TextView phoneView;
    private TextView addressView;
    private YQExpress userAddress;
    private YQVoucher selectedVoucher;
    /**
     * Maps each option key to the single tag value chosen for it. isInputValid compares its size
     * with the item's option list.
     */
    Map<String, String> extraInfoMap;
    /**
     * When true, startPayment skips the pay-channel dialog and submits at once. It is set when the
     * current price is 0, or when diamonds plus voucher cover it.
     */
    private boolean isPaidInFull;
    /**
     * Indexed by selectVoucher and findBestVoucherIndex, and passed to the voucher list screen, so
     * it must be assigned before either a voucher is picked or the voucher row is clicked.
     */
    ArrayList<YQVoucher> voucherList;
    private YQTargetInfoInProgress targetInfo;
    /**
     * Receives the payment screen's data only when that result is RESULT_OK, so it must be set
     * before payment starts.
     */
    YQPingPlusResponseListener pingPlusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        initData();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling, using the decor view's window
        // token, so it does not stay open over the previous screen.
        super.onBackPressed();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    private void initData() {
        initTitleBar();
        initStatusBar();
        // forwardTag must be non-null, because checkCollage, the tracking switches and the order
        // logging all call equals or switch on it.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        confirmable = (YQIConfirmable) getIntent().getParcelableExtra("INTENT_CONFIRM");
        if (confirmable == null) {
            finish();
            return;
        }
        extraInfoMap = new HashMap<>();

        // Views must be bound before showPriceInfo writes into the price TextViews. The remaining
        // steps run in a fixed order: checkCollage sets isCollage before showCollagePrice reads
        // it, and showPriceInfo may reveal the discount row that showCollagePrice then hides.
        bindViews();
        showPriceInfo();
        checkCollage();
        showTargetInfo();
        showExtraInfo();
        showExpressAddress();
        showPromotionCode();
        loadVouchers();
        showCollagePrice();
    }

    private void showCollagePrice() {
        if (isCollage) {
            findViewById(R.id.collage_ll).setVisibility(View.VISIBLE);
            // The collage price is converted with centsToYuan and divisor 100, so 1999 is shown as
            // 19.99 in the decimal_format pattern.
            NumberFormat format = new DecimalFormat(
                    getString(R.string.decimal_format));
            String collagePrice = format.format(centsToYuan(confirmable.getCollagePrice(), 100));
            collagePriceView.setText(getString(R.string.rmb_price, collagePrice));
            //拼团价显示后，折扣隐藏
            if (findViewById(R.id.layout_discount).getVisibility() == View.VISIBLE) {
                findViewById(R.id.layout_discount).setVisibility(View.GONE);
            }
        }
    }

    private void showExpressAddress() {
        if (confirmable.getHasAttachment()) {
            userAddress = getIntent().getParcelableExtra("INTENT_USER_EXPRESS");
            showAddressInfo();
        }
    }

    private void showPromotionCode() {
        if (confirmable.getIsAllowPromotion()) {
            findViewById(R.id.referral_code).setVisibility(View.VISIBLE);
            promotionCodeEdit = findViewById(R.id.code_edit);
        }
    }

    private void showTargetInfo() {
        targetInfo = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        // The target block is shown only when at least one of course, segment or province is
        // non-empty. Parts are joined in the order segment, course, province, each of the first
        // two followed by two spaces.
        if (targetInfo != null && (!TextUtils.isEmpty(targetInfo.getCourse())
                || !TextUtils.isEmpty(targetInfo.getSegment())
                || !TextUtils.isEmpty(targetInfo.getProvince()))) {
            TextView targetInfoTextView = findViewById(R.id.target_info);
            targetInfoTextView.setVisibility(View.VISIBLE);
            StringBuilder infoBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(targetInfo.getSegment())) {
                infoBuilder.append(targetInfo.getSegment()).append("  ");
            }
            if (!TextUtils.isEmpty(targetInfo.getCourse())) {
                infoBuilder.append(targetInfo.getCourse()).append("  ");
            }
            if (!TextUtils.isEmpty(targetInfo.getProvince())) {
                infoBuilder.append(targetInfo.getProvince());
            }
            String targetInfo = getString(R.string.target_info, infoBuilder.toString());
            // The 5 passed here is also used for the item name; it is handed unchanged to
            // buildColoredSpan together with the theme's highlight colour.
            SpannableString spannableString = AppStateUtils.getInstance().buildColoredSpan(this, targetInfo,
                                                                5,
                                                                resolveHighlightColor().resourceId);
            targetInfoTextView.setText(spannableString);
        }
    }

    private TypedValue resolveHighlightColor() {
        // Resolves a theme attribute, so the same code gives a different highlight colour under
        // each theme; resourceId is what callers pass on.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ff8f64_6e7e95_f8726c_e56c66, typedValue, true);
        return typedValue;
    }

    private void showPriceInfo() {
        // A current price of 0 means nothing is left to pay, so startPayment skips the channel
        // dialog.
        isPaidInFull = confirmable.getDisPlayCurrentPrice() == 0;
        String itemName = getString(R.string.goods_name, confirmable.getDisplayName());
        SpannableString spannableString = AppStateUtils.getInstance().buildColoredSpan(this, itemName, 5,
                                                            resolveHighlightColor().resourceId);
        TextView itemNameView = findViewById(R.id.name);
        itemNameView.setText(spannableString);

        // Example: display price 10000 and current price 8000 show the discount row. The discount
        // amount is computed from the difference of 2000.
        if (confirmable.getDisPlayCurrentPrice() < confirmable.getDisPlayPrice()) {
            findViewById(R.id.layout_discount).setVisibility(View.VISIBLE);
        }
        // Diamond conversion is offered only when more than 9 diamonds may be used and the item
        // has no agreement id (getAgreeId() == 0).
        if (confirmable.getMaxCrystalPay() > 9 && confirmable.getAgreeId() == 0) {
            findViewById(R.id.layout_convert).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_deduction).setVisibility(View.VISIBLE);
        }
        NumberFormat format = new DecimalFormat(
                getString(R.string.decimal_format));
        String coursePrice = format.format(AppStateUtils.getInstance().toYuan(confirmable.getDisPlayPrice()));
        String discount = format.format(AppStateUtils.getInstance().toYuan(
                confirmable.getDisPlayPrice() - confirmable.getDisPlayCurrentPrice()));
        // The diamond deduction starts at zero; the diamond screen's result replaces it in
        // onActivityResult.
        String deduction = format.format(0.00d);
        String itemAmount = format.format(
                AppStateUtils.getInstance().toYuan(confirmable.getDisPlayCurrentPrice()));

        coursePriceView.setText(getString(R.string.rmb_price, coursePrice));
        discountPriceView.setText(getString(R.string.convert_price, discount));
        diamondConvertView.setText(getString(R.string.convert_price, deduction));
        diamondAmountView.setText(getString(R.string.rmb_price, itemAmount));
    }

    private void showExtraInfo() {
        // Each option group becomes an inflated row with a YQFlowLayout of tags. Clicking a tag
        // goes through tagClickListener into extraInfoMap under the group's key.
        List<YQExtraInfo> extraInfoList = confirmable.getCatelogs();
        LinearLayout extraInfoContainer = findViewById(R.id.extra_info);
        if (extraInfoList != null && !extraInfoList.isEmpty()) {
            for (YQExtraInfo extraInfo : extraInfoList) {
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.item_commodity_extra, null);
                TextView keyView = view.findViewById(R.id.key);
                keyView.setText(extraInfo.getKey());
                YQFlowLayout flowLayout = view.findViewById(R.id.value);
                flowLayout.setTagBackgroundFromValue(getExtraInfoBgTypedValue());
                flowLayout.setKey(extraInfo.getKey());
                flowLayout.setOnTagItemClickListener(tagClickListener);
                flowLayout.setTags(extraInfo.getValue());
                extraInfoContainer.addView(view);
            }
        } else {
            extraInfoContainer.setVisibility(View.GONE);
        }
    }

    protected TypedValue getExtraInfoBgTypedValue() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.act_extra_info_bg, typedValue, true);
        return typedValue;
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own message. The order
     * is: missing option choice, then incomplete address (only when the item has an attachment),
     * then a malformed promotion code.
     */
    private boolean isInputValid() {
        // The option loop runs only when the counts differ. It reports the first option key that
        // has no entry in extraInfoMap.
        if (confirmable.getCatelogs() != null
                && confirmable.getCatelogs().size() != extraInfoMap.size()) {
            for (YQExtraInfo extraInfo : confirmable.getCatelogs()) {
                if (!extraInfoMap.containsKey(extraInfo.getKey())) {
                    showToast(getString(R.string.choose_placeholder, extraInfo.getKey()));
                    return false;
                }
            }
        }
        if (confirmable.getHasAttachment()) {
            // The address passes only when it exists, YQUserInfo.compareAddress accepts it, the
            // recipient is non-blank, the phone text is exactly 11 characters starting with "1",
            // and the address text is non-empty.
            if (userAddress == null || !YQUserInfo.getInstance().compareAddress(userAddress)
                    || recipientView.getText().toString().trim().isEmpty()
                    || phoneView.getText().toString().trim().length() != 11
                    || !phoneView.getText().toString().trim().substring(0, 1).equals("1")
                    || TextUtils.isEmpty(addressView.getText().toString().trim())) {
                showToastRes(R.string.perfect_user_address);
                return false;
            }
        }
        // An empty code is allowed. A non-empty one must be exactly six ASCII letters or digits:
        // "AB12cd" passes, while "AB12c" and "AB12c!" fail.
        if (confirmable.getIsAllowPromotion()
                && promotionCodeEdit.getText().toString().trim().length() > 0) {
            String code = promotionCodeEdit.getText().toString().trim();
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]{6}$");
            if (!pattern.matcher(code).matches()) {
                showPrompt(0, R.string.assistant_code_prompt);
                return false;
            }
        }
        return true;
    }

    private void loadVouchers() {
        // Requests the user's vouchers for this object id and type; the result goes to
        // VoucherLoadCallback, which is given this activity.
        Injection.provideVoucherRepository().getVoucherMy(confirmable.getObjectId(),
                                confirmable.getObjectType(),
                                true,
                                new VoucherLoadCallback(this));
    }

    /**
     * Returns the index of the first voucher with the largest deduct value, since a later one
     * replaces it only when strictly larger. For values [200, 500, 500] it returns 1. An empty
     * list returns 0.
     */
    final int findBestVoucherIndex() {
        double maxValue = 0;
        int maxIndex = 0;
        for (int i = 0; i < voucherList.size(); i++) {
            if (i == 0) {
                maxValue = voucherList.get(0).getDeductValue();
            } else {
                if (maxValue < voucherList.get(i).getDeductValue()) {
                    maxValue = voucherList.get(i).getDeductValue();
                    maxIndex = i;
                }
            }
        }
        return maxIndex;
    }

    /**
     * Both add and change actions share this layout: with no address only the add entry shows;
     * otherwise the change entry shows and the fields are filled.
     */
    private void showAddressInfo() {
        findViewById(R.id.layout_order_confirm).setVisibility(View.VISIBLE);
        recipientView = findViewById(R.id.recipient);
        phoneView = findViewById(R.id.phone);
        addressView = findViewById(R.id.address);
        if (userAddress == null) {
            findViewById(R.id.confirm_add_address).setVisibility(View.VISIBLE);
            findViewById(R.id.confirm_change_address).setVisibility(View.GONE);
        } else {
            findViewById(R.id.confirm_change_address).setVisibility(View.VISIBLE);
            findViewById(R.id.confirm_add_address).setVisibility(View.GONE);
            ImageView defaultIc = findViewById(R.id.default_address_icon);
            // An address that compareAddress accepts is drawn in normal colours and hides the
            // incomplete hint. Otherwise the hint shows and the text is greyed, and a default
            // address gets the not-complete icon.
            if (YQUserInfo.getInstance().compareAddress(userAddress)) {
                if (userAddress.isDefault()) {
                    ViewStyler.getInstance().setImageAttr(this, defaultIc, R.attr.act_address_default_icon);
                }
                ViewStyler.getInstance().setTextColorAttr(this, recipientView, R.attr.color_222222_6e7e95);
                ViewStyler.getInstance().setTextColorAttr(this, phoneView, R.attr.color_222222_6e7e95);
                ViewStyler.getInstance().setTextColorAttr(this, addressView, R.attr.color_222222_425371);
                findViewById(R.id.defect_address_hint).setVisibility(View.GONE);
            } else {
                findViewById(R.id.defect_address_hint).setVisibility(View.VISIBLE);
                ViewStyler.getInstance().setTextColorAttr(this, recipientView, R.attr.color_9b9b9b_324866);
                ViewStyler.getInstance().setTextColorAttr(this, phoneView, R.attr.color_d7d7d7_324866);
                ViewStyler.getInstance().setTextColorAttr(this, addressView, R.attr.color_9b9b9b_324866);
                if (userAddress.isDefault()) {
                    ViewStyler.getInstance().setImageAttr(this, defaultIc,
                            R.attr.com_address_default_not_complete_icon);
                }
            }
            recipientView.setText(userAddress.getRecipient());
            // The substrings need at least 11 characters. For 13812345678 the view shows 138, then
            // the phone_hind_number string, then 5678.
            String phoneStr = String.valueOf(userAddress.getMobile());

            phoneView.setText(phoneStr.substring(0, 3) + getString(R.string.phone_hind_number) + phoneStr.substring(7, 11));
            String address = userAddress.getCity() + " " + userAddress.getAddress();
            // A default address is indented by twelve spaces while the default icon is made
            // visible; a non-default one hides the icon.
            if (userAddress.isDefault()) {
                address = "            " + address;
                defaultIc.setVisibility(View.VISIBLE);
            } else {
                defaultIc.setVisibility(View.GONE);
            }
            addressView.setText(address);
        }
    }

    private void bindViews() {
        convertView = findViewById(R.id.convert);
        coursePriceView = findViewById(R.id.course_price);
        discountPriceView = findViewById(R.id.discount_price);
        diamondConvertView = findViewById(R.id.diamond_convert);
        diamondAmountView = findViewById(R.id.diamond_amount);
        voucherDeductView = findViewById(R.id.voucher_deduct);
        collagePriceView = findViewById(R.id.course_collage_price);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tracking call runs before the fast-click check, so rejected rapid clicks are still
        // recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (FastClickChecker.isFastClick()) {
            showToastRes(R.string.fast_text);
            return;
        }
        switch (v.getId()) {
            case R.id.confirm_change_address:
                openMyAddress();
                break;
            case R.id.confirm_add_address:
                openChangeAddress();
                break;
            case R.id.layout_convert:
                // The diamond screen is capped at the smaller of the maximum diamond pay and the
                // current price. For example, max 500 and price 300 pass 300, together with the
                // diamonds already converted.
                int currentPrice = confirmable.getMaxCrystalPay()
                        > confirmable.getDisPlayCurrentPrice() ?
                        confirmable.getDisPlayCurrentPrice() : confirmable.getMaxCrystalPay();
                openDiamondConvert(currentPrice, diamondCount);
                break;
            case R.id.layout_voucher:
                openVoucherList(voucherList);
                break;
            case R.id.pay:
                // The order details are logged on every pay click, before validation can stop the
                // payment.
                logOrderDetails();
                startPayment();
                break;
            default:
                break;
        }
    }

    private void openChangeAddress() {
        Intent intent = new Intent(this, YQChangeAddressActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQConfirmActivity");
        // Request code 54 is matched in onActivityResult together with 64; both read the returned
        // address.
        startActivityForResult(intent, 54);
    }

    private void openMyAddress() {
        Intent intent = new Intent(this, YQMyAddressActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQConfirmActivity");
        // Request code 64 shares its result handling with 54 in onActivityResult.
        startActivityForResult(intent, 64);
    }

    public void openCourseContainer(int courseId, int commonCourseId) {
        Intent intent = new Intent(this, YQContainerActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseFragment");
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_COURSE_COMMON_ID", commonCourseId);
        startActivity(intent);
    }

    public void openCourseDetails(int courseId) {
        Intent intent = new Intent(this, YQCourseDetailsActivity.class);
        // NEW_TASK with CLEAR_TOP reuses an existing details screen in the task and clears the
        // screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_FORWARD_TAG", "YQConfirmActivity");
        startActivity(intent);
    }

    protected void openDiamondConvert(int maxCrystalPay, int currentCrystalCount) {
        Intent intent = new Intent(this, YQDiamondConvertActivity.class);
        intent.putExtra("MAX_CRYSTALS_PAY", maxCrystalPay);
        intent.putExtra("INTENT_CONVERTED_DIAMOND_COUNT", currentCrystalCount);
        // The result for request code 24 carries the new diamond count back to onActivityResult.
        startActivityForResult(intent, 24);
    }

    protected void openVoucherList(ArrayList<YQVoucher> voucherList) {
        Intent intent = new Intent(this, YQContainerActivity.class);
        // The container screen receives fragment target 2 and the voucher list. It answers request
        // code 42 with a chosen position for selectVoucher.
        intent.putExtra("INTENT_FRAGMENT_TARGET", 2);
        intent.putParcelableArrayListExtra("VOUCHER_LIST", voucherList);
        intent.putExtra("INTENT_FORWARD_TAG", "YQConfirmActivity");
        startActivityForResult(intent, 42);
    }

    private void startPayment() {
        if (!isInputValid()) {
            return;
        }
        // Items still needing money go through the channel dialog, whose callback takes over.
        // Fully covered items are logged and submitted directly with the current payChannel.
        if (!isPaidInFull) {
            showDialogFragment(new YQPayChannelDialog(), new PayChannelCallback(this));
        } else {
            logOrderPayment();
            submitOrder();
        }
    }

    private void checkCollage() {
        // Either this exact forward tag or the item's own collage flag marks the purchase as a
        // group buy.
        if (forwardTag.equals("\u8bfe\u7a0b\u8be6\u60c5\u9875\u56e2\u8d2d") || confirmable
                .getHasCollage()) {
            isCollage = true;
        }
    }

    final void trackPageEvent(){
        JSONArray jsonArray=new JSONArray();
        int payChannelType;
        // Channel code: 0 for an empty channel, 1 for "wx", 2 for any other value. For example,
        // "alipay" gives 2.
        if(TextUtils.isEmpty(payChannel)){
            payChannelType=0;
        }else{
            payChannelType=payChannel.equals("wx")? 1:2;
        }
        jsonArray.put(payChannelType);
        String objectName=PLACEHOLDER_TEXT;
        // The readable object name depends on the screen that opened this one. Unknown tags keep
        // PLACEHOLDER_TEXT.
        switch (forwardTag){
            case "YQCourseDetailsActivity":
                objectName=getString(R.string.course);
                break;
            case "YQCommodityDetailsActivity":
                objectName=getString(R.string.material_object);
                break;
            case "YQPrivilegeGoodsActivity":
                objectName=getString(R.string.vip_privilege);
                break;
            case "YQPrivilegeGoodsActivity_Civil":
                objectName=getString(R.string.one_day_student_card);
                break;
            case "YQVideoActivity":
                objectName=getString(R.string.video_play);
                break;
            default:
                break;
        }
        jsonArray.put(objectName);
        trackEvent(1000,jsonArray);
    }

    /**
     * 提交订单
     */
    final void submitOrder() {
        // The loading state shown here is cleared by hideLoading in onActivityResult's non-payment
        // branch.
        showLoading(false);
        final YQSubmitOrder order = new YQSubmitOrder();
        order.setId(confirmable.getObjectId());
        // Protocol fields are set only when there is an agreement id, matching the check that
        // hides diamonds for such items.
        if (confirmable.getAgreeId() != 0) {
            order.setDirectAgree(confirmable.isDirectAgree());
            order.setProtocolId(confirmable.getAgreeId());
        }
        if (confirmable.getHasAttachment()) {
            order.setHasAttachment(true);
            order.setExpress(userAddress);
        }
        if (selectedVoucher != null) {
            order.setVoucherPrice(selectedVoucher.getDeductValue());
            order.setVoucherId(selectedVoucher.getId());
        }
        // Diamonds and the undiscounted current price are sent separately, so the net amount is
        // not computed here.
        order.setDiamondPrice(diamondCount);
        order.setCurrentPrice(confirmable.getDisPlayCurrentPrice());
        order.setCollagePrice(confirmable.getCollagePrice());
        order.setCollageGroup(confirmable.getHasCollage());

        if (confirmable.getIsAllowPromotion()) {
            order.setPromotionCode(promotionCodeEdit.getText().toString());
        }
        order.setExtraInfoMap(extraInfoMap);
        order.setTargetInfo(targetInfo);
        order.setPayChannel(payChannel);
        order.setOrderType(confirmable.getObjectType());
        //判断是否为拼团
        if (isCollage) {
            order.setCollageGroup(true);
            order.setCourseActivityId(getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_ID", 0));
            if (getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_GROUP_ID", 0) > 0) {
                order.setCourseActivityGroupId(getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_GROUP_ID", 0));
            }
        }

        // OrderPayCallback receives both this activity and the order it was built from.
        Injection.provideBuyGoodsRespoitory().getOrderPay(order, new OrderPayCallback(this, order));
    }

    /**
     * 查看是否已购买课程
     */
    final void checkMyCourse() {
        // Asks the course repository about the user's courses; CheckMyCourseCallback handles the
        // reply with this activity.
        Injection.provideCourseShowRepository().getCheckMyCourse(new CheckMyCourseCallback(this));
    }

    final void loadAllVouchers() {
        // Zero object id and type with false as the third argument, unlike loadVouchers, which
        // passes this item's id and type with true.
        Injection.provideVoucherRepository().getVoucherMy(0, 0, false, new AllVoucherLoadCallback(this));
    }

    private void logOrderDetails() {
        // Only commodity, course and one-day card entries are reported; other forward tags log
        // nothing.
        switch (forwardTag) {
            case "YQCommodityDetailsActivity":
                reportOrderDetail(getString(R.string.material_object));
                break;
            case "YQCourseDetailsActivity":
                reportOrderDetail(getString(R.string.course));
                break;
            case "YQPrivilegeGoodsActivity_Civil":
                EventTracker.getInstance().trackSubmitOrder(
                        getString(R.string.one_day_student_card),
                        confirmable.getDisPlayPrice(),
                        confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue);
                break;
            default:
                break;
        }
    }

    private void reportOrderDetail(String objectType) {
        String categories = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
        // The classification list comes from the intent when it is non-empty; otherwise it holds
        // the single PLACEHOLDER_TEXT entry.
        ArrayList<String> classification = new ArrayList<>();
        if (getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR") != null
                && getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR")
                .size() != 0) {
            classification = getIntent()
                    .getStringArrayListExtra("INTENT_EXAM_TYPE_ARR");
        } else {
            classification.add(PLACEHOLDER_TEXT);
        }
        // Items with an attachment report the visible recipient, the masked phone text and the
        // address city (empty when there is no address). Other items send PLACEHOLDER_TEXT for all
        // three.
        if (confirmable.getHasAttachment()) {
            EventTracker.getInstance()
                    .trackSubmitGoodsOrder(objectType, String.valueOf(confirmable.getObjectId()),
                    confirmable.getDisplayName(), categories, classification,
                    confirmable.getDisPlayPrice(),
                    confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue,
                    recipientView.getText().toString(), phoneView.getText().toString(),
                    userAddress == null ? "" : userAddress.getCity());
        } else {
            EventTracker.getInstance()
                    .trackSubmitGoodsOrder(objectType, String.valueOf(confirmable.getObjectId()),
                    confirmable.getDisplayName(), categories, classification,
                    confirmable.getDisPlayPrice(),
                    confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue,
                    PLACEHOLDER_TEXT, PLACEHOLDER_TEXT, PLACEHOLDER_TEXT);
        }
    }

    final void logOrderPayment() {
        switch (forwardTag) {
            case "YQCommodityDetailsActivity":
                reportOrderDetailWithChannel(getString(R.string.material_object));
                break;
            case "YQCourseDetailsActivity":
                // Courses with a display price of 0 are not reported here, while commodities
                // always are.
                if (confirmable.getDisPlayPrice() > 0) {
                    reportOrderDetailWithChannel(getString(R.string.course));
                }
                break;
            case "YQPrivilegeGoodsActivity_Civil":
                EventTracker.getInstance().trackPayOrder(
                        getString(R.string.one_day_student_card),
                        confirmable.getDisPlayPrice(),
                        confirmable.getDisPlayCurrentPrice() - diamondCount
                                - voucherDeductValue,
                        payChannel.equals("wx")
                        ? getString(R.string.wechat)
                        : getString(R.string.alipay));
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors reportOrderDetail, adding the channel label: WeChat for "wx", Alipay otherwise.
     */
    private void reportOrderDetailWithChannel(String objectType) {
        String categories = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
        ArrayList<String> classification = new ArrayList<>();
        if (getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR") != null
                && getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR")
                .size() != 0) {
            classification = getIntent()
                    .getStringArrayListExtra("INTENT_EXAM_TYPE_ARR");
        } else {
            classification.add(PLACEHOLDER_TEXT);
        }
        if (confirmable.getHasAttachment()) {
            EventTracker.getInstance()
                    .trackPayGoodsOrder(objectType, String.valueOf(confirmable.getObjectId()),
                    confirmable.getDisplayName(), categories, classification,
                    confirmable.getDisPlayPrice(),
                    confirmable.getDisPlayCurrentPrice() - diamondCount
                            - voucherDeductValue,
                    recipientView.getText().toString(), phoneView.getText().toString(),
                    (userAddress == null
                            ? ""
                            : userAddress.getCity()), (payChannel.equals("wx")
                                    ? getString(R.string.wechat)
                                    : getString(R.string.alipay)));
        } else {
            EventTracker.getInstance()
                    .trackPayGoodsOrder(objectType, String.valueOf(confirmable.getObjectId()),
                    confirmable.getDisplayName(), categories, classification,
                    confirmable.getDisPlayPrice(),
                    confirmable.getDisPlayCurrentPrice() - diamondCount
                            - voucherDeductValue,
                    PLACEHOLDER_TEXT, PLACEHOLDER_TEXT, PLACEHOLDER_TEXT,
                    (payChannel.equals("wx")
                            ? getString(R.string.wechat)
                            : getString(R.string.alipay)));
        }
    }

    final void logOrderCheckout() {
        // Nothing is reported until a channel is set, so an empty payChannel skips checkout
        // tracking entirely.
        if (TextUtils.isEmpty(payChannel)) {
            return;
        }
        switch (forwardTag) {
            case "YQCommodityDetailsActivity":
                reportOrderDetailForExpress(getString(R.string.material_object));
                break;
            case "YQCourseDetailsActivity":
                if (confirmable.getDisPlayPrice() > 0) {
                    reportOrderDetailForExpress(getString(R.string.course));
                }
                break;
            case "YQPrivilegeGoodsActivity_Civil":
                EventTracker.getInstance().trackCheckout(
                        getString(R.string.one_day_student_card),
                        confirmable.getDisPlayPrice(),
                        confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue,
                        payChannel.equals("wx")
                        ? getString(R.string.wechat)
                        : getString(R.string.alipay));
                break;
            default:
                break;
        }
    }

    /**
     * Like the other reporters, but it also sends the current night mode as a string. In the
     * attachment case it reads userAddress's city directly, so an address must be present.
     */
    private void reportOrderDetailForExpress(String objectType) {
        String categories = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
        ArrayList<String> classification = new ArrayList<>();
        if (getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR") != null
                && getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR").size() != 0) {
            classification = getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR");
        } else {
            classification.add(PLACEHOLDER_TEXT);
        }
        if (confirmable.getHasAttachment()) {
            EventTracker.getInstance().trackCheckoutGoodsOrder(objectType, String.valueOf(confirmable.getObjectId()),
                                confirmable.getDisplayName(), categories, classification,
                                confirmable.getDisPlayPrice(),
                                confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue,
                                recipientView.getText().toString(),
                                phoneView.getText().toString(), userAddress.getCity(),
                                String.valueOf(NightModeManager.getInstance().getCurrentMode()),
                                payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        } else {
            EventTracker.getInstance().trackCheckoutGoodsOrder(objectType, String.valueOf(confirmable.getObjectId()),
                                confirmable.getDisplayName(), categories, classification, confirmable.getDisPlayPrice(),
                                confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue,
                                PLACEHOLDER_TEXT, PLACEHOLDER_TEXT, PLACEHOLDER_TEXT,
                                String.valueOf(NightModeManager.getInstance().getCurrentMode()),
                                payChannel.equals("wx") ? getString(R.string.wechat) : getString(R.string.alipay));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment result is reported with the result code and the "pay_result" extra, or an
        // empty string when there are no extras. The listener is called only on RESULT_OK.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String payResult = "";
            if (data != null && data.getExtras() != null) {
                payResult = data.getExtras().getString("pay_result", "");
            }
            reportPayResult(resultCode, payResult);
            if (resultCode == RESULT_OK) {
                pingPlusListener.onPingPlusCallback(data);
            }
        } else {
            // Any non-payment result clears the loading state, even when the request code matches
            // no case below.
            hideLoading();
            switch (requestCode) {
                case 64:
                case 54:
                    if (resultCode == RESULT_OK) {
                        // Both address screens return the new address under the same key, and
                        // showAddressInfo redraws it with the completeness check.
                        userAddress = data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
                        showAddressInfo();
                    }
                    break;
                case 42:
                    if (resultCode == RESULT_OK) {
                        selectVoucher(data.getIntExtra("RESULT_ORDER_POSITION", 0));
                    }
                    break;
                case 24:
                    if (resultCode == RESULT_OK) {
                        diamondCount = data.getIntExtra("INTENT_CONVERT_DIAMOND_COUNT", 0);
                        // A returned count of 0 is stored but leaves the previous texts unchanged,
                        // since the refresh runs only for positive counts.
                        if (diamondCount > 0) {
                            findViewById(R.id.layout_diamond_deduct).setVisibility(View.VISIBLE);
                            // Example: current price 3000, 1000 diamonds and a 2000 voucher make
                            // isPaidInFull true and the shown amount 0.
                            isPaidInFull = diamondCount + voucherDeductValue >= confirmable.getDisPlayCurrentPrice();
                            double deduction = AppStateUtils.getInstance().toYuan(diamondCount);
                            NumberFormat format = new DecimalFormat(
                                    getString(R.string.decimal_format));
                            String deductionStr = format.format(deduction);
                            convertView.setText(getString(R.string.diamond_convert_to_money,
                                                          diamondCount,
                                                          deductionStr));

                            diamondConvertView.setText(getString(R.string.convert_price, deductionStr));
                            int itemAmount = confirmable.getDisPlayCurrentPrice() - diamondCount
                                    - voucherDeductValue;
                            // The displayed amount is floored at zero when the deductions exceed
                            // the price.
                            if (itemAmount <= 0) {
                                itemAmount = 0;
                            }
                            String amount = format.format(AppStateUtils.getInstance().toYuan(itemAmount));

                            diamondAmountView.setText(getString(R.string.rmb_price, amount));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    final void selectVoucher(int position) {
        NumberFormat format = new DecimalFormat(
                getString(R.string.decimal_format));
        // The voucher deduction row appears only for items without an agreement id; the other
        // voucher texts are always shown.
        if (confirmable.getAgreeId() == 0) {
            findViewById(R.id.layout_voucher_deduct).setVisibility(View.VISIBLE);
        }
        // The position must be a valid index into voucherList.
        selectedVoucher = voucherList.get(position);
        voucherDeductValue = selectedVoucher.getDeductValue();
        // Recomputed here as well as after diamond conversion, so whichever deduction changes last
        // decides whether the dialog is skipped.
        isPaidInFull = diamondCount + voucherDeductValue >= confirmable.getDisPlayCurrentPrice();
        voucherDeductView.setText(getString(R.string.voucher_deduct_price,
                                            format.format(selectedVoucher.getRMBDeductValue())));
        findViewById(R.id.text_voucher_deduct).setVisibility(View.VISIBLE);
        TextView voucherDeductPrice = findViewById(R.id.voucher_deduct_price);
        voucherDeductPrice.setVisibility(View.VISIBLE);
        voucherDeductPrice.setText(
                getString(R.string.convert_price, format.format(selectedVoucher.getRMBDeductValue())));
        // Example: price 5000, 1000 diamonds and a 1500 voucher give 2500 before display; a
        // negative result shows as 0.
        int amount = confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue;
        if (amount <= 0) {
            amount = 0;
        }
        diamondAmountView.setText(getString(R.string.rmb_price,
                                            format.format(AppStateUtils.getInstance().toYuan(amount))));
    }

    YQFlowLayout.OnTagItemClickListener tagClickListener = new YQFlowLayout
            .OnTagItemClickListener() {
        @Override
        public void onSelectedChange(String key, String... value) {
            // Only the first of the given values is kept, and a later choice for the same key
            // replaces the earlier one; at least one value must be passed.
            extraInfoMap.put(key, value[0]);
        }
    };

    /**
     * 将分单位转换成元
     *
     * @param centFee 分
     * @param divNum  除数
     */
    private double centsToYuan(int centFee, int divNum) {
        // A zero divisor returns 0 instead of dividing.
        if (divNum == 0) {
            return 0;
        }
        BigDecimal cents = new BigDecimal(Integer.toString(centFee));
        BigDecimal divisor = new BigDecimal(Integer.toString(divNum));
        // Rounds half up to two places, so 1999 / 100 gives 19.99 and 1 / 8 gives 0.13.
        return cents.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Sends the channel as a one-element array under the given event code.
     */
    private void reportEventWithCode(int code,String paymentChannel){
        JSONArray jsonArray=new JSONArray();
        jsonArray.put(paymentChannel);
        trackEvent(code,jsonArray);
    }
    private void reportPayResult(int resultCode,String payResult){
        JSONArray jsonArray=new JSONArray();
        // The array holds the activity result code followed by the pay_result text, reported as
        // event 1004.
        jsonArray.put(resultCode);
        jsonArray.put(payResult);
        trackEvent(1004,jsonArray);
    }
}
