/*
 * Shows an order confirmation screen built from the YQIConfirmable passed in the launching intent.
 * The user can apply crystals and a voucher, pick the extra tag values and enter a delivery
 * address, and then place and pay for the order. initPage fills the views and sends request 127,
 * and its response supplies the usable vouchers. Submitting validates the form, sends the order
 * body under checkoutInfo.i(), and a response with code 111 or 223 moves on to submitPayment
 * (112). When crystals and the voucher cover the amount, the 112 response closes the screen;
 * otherwise its charge opens an outside payment screen (result 11), whose outcome is reported with
 * 114, with 117 refreshing the crystal balance after a failure. The crystals, voucherDeduction,
 * voucherId and paidByCrystals fields are shared by the picker results, the price labels and the
 * payment request.
 */
package com.calvivo.civilserviceexam;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.zalravia.logicprocessor.model.pay.YQIConfirmable;
import com.zalravia.fragment.YQAddressDialogFragment;
import com.calvivo.civilserviceexam.fragment.AddressSelectListener;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.calvivo.civilserviceexam.model.TargetInfoInProgress;
import com.calvivo.civilserviceexam.model.UserInfo;
import com.calvivo.civilserviceexam.model.Voucher;
import app.util.AppSettings;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.calvivo.civilserviceexam.view.FlowLayout;
import com.calvivo.civilserviceexam.view.FlowTagListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页面
 */
public class ConfirmActivity extends BaseActivity4 {

    // 下列TextView显示优惠券、钻石情况
    private TextView convertedText;
    private TextView totalPriceText;
    private TextView balanceText;
    private TextView payableText;
    private TextView remainingText;
    private TextView voucherText;

    /**
     * Optional; when the intent carries it, it is shown on screen and sent as target_info with the
     * order.
     */
    private TargetInfoInProgress courseTarget;
    /**
     * Set once in initPage; if the intent has none the activity finishes at once, so every other
     * method assumes it is non-null.
     */
    private YQIConfirmable checkoutInfo;
    /**
     * Sent as the payment channel only when paidByCrystals is false; nothing shown here reassigns
     * it.
     */
    String payChannel = "wx";
    /**
     * Crystal amount returned by the convert screen (result 24); 0 until then, and sent in every
     * payment request.
     */
    private int crystals;
    /**
     * Id of the chosen voucher; 0 means none and keeps the voucher key out of the payment request.
     */
    private int voucherId;
    /**
     * Deduction of the chosen voucher, used in the same sums as crystals and k() when the
     * remaining amount and paidByCrystals are worked out; 0 until a voucher is picked.
     */
    private int voucherDeduction;
    /**
     * Holds only the available vouchers from response 127; the position the picker returns indexes
     * this filtered list.
     */
    private ArrayList<Voucher> vouchers;
    /**
     * One listener instance is shared by every FlowLayout built in showExtraInfo.
     */
    FlowTagListener tagListener = new ExtraTagClickListener(this);
    /**
     * True when no outside payment channel is needed: it starts as k() == 0 and is recomputed as
     * crystals + voucherDeduction >= k() whenever either changes; it decides between direct
     * submission and the confirm dialog, whether a channel is sent, and how response 112 is
     * handled.
     */
    private boolean paidByCrystals;

    TextView addressText;
    /**
     * Region parts passed to the address dialog and joined into the express city string when the
     * order is sent.
     */
    String province;
    String city;
    String section;
    /**
     * Required by validateInput when delivery is needed; showExpressInfo sets it when the saved
     * address has a city.
     */
    boolean addressSelected;

    // 下列EditText获取填写信息
    private EditText recipientInput;
    private EditText mobileInput;
    private EditText addressInput;

    /**
     * Order id stored from response 112 before outside payment starts; reportPaymentStatus and
     * requestCrystalUpdate read it, so they are only meaningful after that response.
     */
    private long orderId;

    // 动态添加的ExtraInfo动态添加Tag 使用Map存储
    Map<String, String> extraValues;

    /**
     * 查询钻石汇总，确认钻石情况
     */
    private void requestCrystalUpdate() {
        // Sends the order id and crystal amount as silent request 117; the 117 handler only stores
        // any returned crystal count in UserInfo.
        JSONObject parameter = new JSONObject();
        int requestCode = 117;
        try {
            parameter.put("order_id", orderId);
            parameter.put("amount", crystals);
            sendSilentRequest(parameter, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示可用的优惠券
     */
    private void showVouchers(JSONObject packageJo) {
        JSONArray jsonArray = packageJo.optJSONArray("vouchers");
        // optJSONArray returns null when "vouchers" is missing, so an empty array stands in for
        // it.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // temp starts empty, so an empty array skips parsing and leaves vouchers empty with every
        // voucher row still hidden.
        ArrayList<Voucher> temp = new ArrayList<>(jsonArray.length());
        vouchers = new ArrayList<>();
        if (jsonArray.length() > 0) {
            temp = YQGsonUtils.parseArray(jsonArray, Voucher.class);
        }
        if (temp.size() > 0) {
            // Unavailable vouchers are dropped, so the count shown and the positions returned by
            // the picker refer only to usable ones.
            for (Voucher voucher : temp) {
                if (voucher.isAvailable()) {
                    vouchers.add(voucher);
                }
            }
            if (vouchers.size() > 0) {
                findViewById(R.id.id_confirm_voucher_container).setVisibility(View.VISIBLE);
                findViewById(R.id.id_confirm_discount_heading).setVisibility(View.VISIBLE);
                voucherText.setText(getString(R.string.fmt_confirm_has_voucher, vouchers.size()));
                findViewById(R.id.id_preview_amount_voucher_more).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提交金额
     */
    private void submitPayment(JSONObject packageJo) {
        // The order id comes from the response and goes into a local that shadows the orderId
        // field; the field itself is set only in the 112 handler.
        JSONObject order = packageJo.optJSONObject("order");
        int orderId = order.optInt("id");
        JSONObject parameter = new JSONObject();
        int requestCode = 112;
        try {
            parameter.put("order_id", orderId);

            JSONObject payment = new JSONObject();

            // Crystals are always sent, 0 when none were chosen.
            payment.put("crystals", crystals);

            // A voucher id is added only when one was picked from a non-empty list.
            if (vouchers != null && vouchers.size() > 0 && voucherId != 0) {
                payment.put("voucher", voucherId);
            }

            // When crystals and voucher cover the amount no channel is sent, and the 112 handler
            // then finishes directly instead of starting outside payment.
            if (!paidByCrystals) {
                payment.put("channel", payChannel);
            }

            parameter.put("payment", payment);
            sendRequest(parameter, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports under code 114 whether the outside payment returned success; the 114 response
     * decides whether the screen closes or the balance is refreshed.
     */
    private void reportPaymentStatus(boolean success) {
        JSONObject parameter = new JSONObject();
        int requestCode = 114;
        try {
            parameter.put("order_id", orderId);
            parameter.put("client_status", success);
            sendRequest(parameter, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPage() {
        initTitleBar();
        initBackButton();
        // Without this extra nothing can be shown or submitted, so the screen closes before any
        // view is bound or any request is sent.
        checkoutInfo = (YQIConfirmable) getIntent().getParcelableExtra("INTENT_CONFIRM");
        if (checkoutInfo == null) {
            finish();
        } else {
            // Created before the views and requests, so validateInput and buildCatalogArray always
            // find a map.
            extraValues = new HashMap<>();
            // Must run first: the show methods below write into the TextView fields it sets.
            bindViews();
            showPriceSummary();
            showCourseTarget();
            showExtraInfo();
            showExpressInfo();
            requestOrderDetail();
        }
    }

    private void bindViews() {
        convertedText = (TextView) findViewById(R.id.id_preview_amount_converted);
        totalPriceText = (TextView) findViewById(R.id.id_confirm_total_describe);
        balanceText = (TextView) findViewById(R.id.id_confirm_balance);
        payableText = (TextView) findViewById(R.id.id_confirm_payable);
        remainingText = (TextView) findViewById(R.id.id_preview_remaining_amount);
        voucherText = (TextView) findViewById(R.id.id_preview_amount_voucher);
        addressText = (TextView) findViewById(R.id.id_extra_detail_express_click);
    }

    private void showPriceSummary() {
        // Initial value only; the results for codes 24 and 42 recompute it with crystals and
        // voucherDeduction.
        paidByCrystals = checkoutInfo.k() == 0;
        String summary = getString(R.string.fmt_whole_price, checkoutInfo.e());
        SpannableString highlighted = AppSettings.getInstance().highlight(this, summary, 5, R.attr.colorStoreHighlight);
        TextView price = (TextView) findViewById(R.id.id_confirm_title_describe_day);
        price.setText(highlighted);

        // 显示钻石可用信息
        if (checkoutInfo.k() < checkoutInfo.j()) {
            findViewById(R.id.id_preview_amount_crystal_description).setVisibility(View.VISIBLE);
        }
        // The crystal row, whose click opens the convert screen, appears only when h() is
        // positive.
        if (checkoutInfo.h() > 0) {
            findViewById(R.id.id_confirm_crystal_container).setVisibility(View.VISIBLE);
            findViewById(R.id.id_confirm_discount_heading).setVisibility(View.VISIBLE);
        }

        // "#.#" keeps at most one decimal and drops a trailing zero: 12.34 becomes "12.3" and 3.0
        // becomes "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        totalPriceText.setText(
                getString(R.string.fmt_confirm_total_rmb,
                        decimalFormat.format(
                                AppSettings.getInstance().crystalsToRmb(
                                        checkoutInfo.j()))));
        // Shows the rmb value of j() - k(); for j() 150 and k() 100 it formats crystalsToRmb(50).
        balanceText.setText(
                getString(R.string.fmt_confirm_payment,
                        decimalFormat.format(
                                AppSettings.getInstance().crystalsToRmb(
                                        checkoutInfo.j() - checkoutInfo.k()))));
        // Stays at 0 until a crystal amount comes back under code 24.
        payableText.setText(getString(R.string.fmt_confirm_payment, decimalFormat.format(0.0)));
        remainingText.setText(
                getString(R.string.fmt_confirm_total_rmb,
                        decimalFormat.format(
                                AppSettings.getInstance().crystalsToRmb(
                                        checkoutInfo.k()))));

        // Default address prompt; showExpressInfo may replace it with a saved region.
        String addressDescription = getString(R.string.fmt_address_click, getString(R.string.prompt_default_address_selector));
        SpannableString spannableString =
                AppSettings.getInstance().highlight(this, addressDescription, 5, R.attr.textLinking);
        addressText.setText(spannableString);

    }

    private void showCourseTarget() {
        courseTarget = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        if (courseTarget != null) {
            TextView targetInfo = (TextView) findViewById(R.id.id_course_segment_course_province);
            targetInfo.setVisibility(View.VISIBLE);
            // Empty parts are skipped and present ones joined with two spaces: segment "A", empty
            // course and province "B" give "A  B".
            StringBuilder values = new StringBuilder();
            if (!TextUtils.isEmpty(courseTarget.getSegment())) {
                values.append(courseTarget.getSegment()).append("  ");
            }
            if (!TextUtils.isEmpty(courseTarget.getCourse())) {
                values.append(courseTarget.getCourse()).append("  ");
            }
            if (!TextUtils.isEmpty(courseTarget.getProvince())) {
                values.append(courseTarget.getProvince());
            }
            String desc = getString(R.string.fmt_confirm_course_target, values.toString());
            SpannableString colorString = AppSettings.getInstance().highlight(this, desc, 5, R.attr.colorStoreHighlight);
            targetInfo.setText(colorString);
        }
    }

    /**
     * Adds one inflated row per extra entry, headed by its key and holding its values as tags;
     * each FlowLayout gets the key as title and the shared tagListener.
     */
    private void showExtraInfo() {
        List<YQExtraInfo> extras = checkoutInfo.f();
        if (extras != null && !extras.isEmpty()) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.id_confirm_extra_container);
            findViewById(R.id.id_confirm_extra_heading).setVisibility(View.VISIBLE);
            for (YQExtraInfo extra : extras) {
                View extraLayout = LayoutInflater.from(this).inflate(R.layout.item_confirm_extra, null);
                TextView head = (TextView) extraLayout.findViewById(R.id.id_confirm_extra_prompt);
                head.setText(extra.getKey());
                FlowLayout flowLayout = (FlowLayout) extraLayout.findViewById(R.id.id_confirm_extra_flow);
                flowLayout.setTitle(extra.getKey());
                flowLayout.setSelectionListener(tagListener);
                flowLayout.setTags(extra.getValue());
                layout.addView(extraLayout);
            }
        }
    }

    private void showExpressInfo() {
        // The delivery section is shown and the three inputs are bound only when g() is true;
        // otherwise they stay null, and validateInput and sendOrderRequest skip them under the
        // same g() check.
        if (checkoutInfo.g()) {
            findViewById(R.id.id_confirm_express_heading).setVisibility(View.VISIBLE);
            findViewById(R.id.id_confirm_book_container).setVisibility(View.VISIBLE);
            recipientInput = (EditText) findViewById(R.id.id_extra_detail_address_recipient);
            mobileInput = (EditText) findViewById(R.id.id_extra_detail_address_mobile);
            addressInput = (EditText) findViewById(R.id.id_extra_detail_address_street);

            YQExpress express = (YQExpress) getIntent().getSerializableExtra("INTENT_USER_EXPRESS");

            if (express != null) {
                province = express.getExpress_province();
                section = express.getExpress_section();
                recipientInput.setText(express.getRecipient());
                mobileInput.setText(String.valueOf(express.getMobile()));
                addressInput.setText(express.getAddress());
                // The region label and addressSelected are set only when getCity() is non-empty,
                // while city itself is read from getExpress_city().
                if (!TextUtils.isEmpty(express.getCity())) {
                    city = express.getExpress_city();
                    String addressDescription = getString(R.string.fmt_address_click, province + city + section);
                    SpannableString spannableString =
                            AppSettings.getInstance().highlight(this, addressDescription, 5, R.attr.colorSubTheme);
                    addressText.setText(spannableString);
                    addressSelected = true;
                }
            }
        }
    }

    /**
     * Silent request 127 with d() as object_type and b() as object_id; its response is passed to
     * showVouchers.
     */
    private void requestOrderDetail() {
        JSONObject parameter = new JSONObject();
        int requestCode = 127;
        try {
            parameter.put("object_type", checkoutInfo.d());
            parameter.put("object_id", checkoutInfo.b());
            sendSilentRequest(parameter, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each extraValues entry into {"key": k, "value": v}; order follows HashMap iteration,
     * so it is unspecified.
     */
    private JSONArray buildCatalogArray() {
        JSONArray catelogs;
        try {
            catelogs = new JSONArray();
            for (Iterator<String> iterator = extraValues.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                JSONObject extra = new JSONObject();
                extra.put("key", key);
                extra.put("value", extraValues.get(key));
                catelogs.put(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null rather than a partial array; putting null into a JSONObject
            // removes the key, so catelogs is then left out of the order.
            catelogs = null;
        }
        return catelogs;
    }

    private boolean validateInput() {
        // The per-key scan runs only when the counts differ; the first extra with no chosen value
        // is reported and stops validation.
        if (checkoutInfo.f() != null && checkoutInfo.f().size() != extraValues.size()) {
            for (YQExtraInfo extraInfo : checkoutInfo.f()) {
                if (!extraValues.containsKey(extraInfo.getKey())) {
                    showMessage(getString(R.string.prompt_select_extra_format, extraInfo.getKey()));
                    return false;
                }
            }
        }

        if (checkoutInfo.g()) {
            if (recipientInput.getText().toString().trim().isEmpty()) {
                showToast(R.string.prompt_empty_recipient);
                return false;
            }
            // Mobile must be exactly 11 characters after trimming; this check comes first, so
            // substring(0, 1) below always has a character to take.
            if (mobileInput.getText().toString().trim().length() != 11) {
                showToast(R.string.prompt_default_phone);
                return false;
            }

            if (!mobileInput.getText().toString().trim().substring(0, 1).equals("1")) {
                showToast(R.string.prompt_default_phone);
                return false;
            }

            // A region must have been picked even when the street field is filled.
            if (!addressSelected) {
                showToast(R.string.prompt_default_address);
                return false;
            }
            if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
                showMessage(getString(R.string.prompt_detail_address_empty));
                return false;
            }

        }
        return true;
    }

    /**
     * Orders still needing outside payment go through confirmBeforeSubmit with a
     * ConfirmSubmitCallback; fully covered ones are sent at once.
     */
    private void submitOrder() {
        if (validateInput()) {
            if (!paidByCrystals) {
                confirmBeforeSubmit(new ConfirmSubmitCallback(this));
            } else {
                sendOrderRequest();
            }
        }
    }

    final void sendOrderRequest() {
        JSONObject body = new JSONObject();
        try {
            // Key names come from a() and c() themselves; the second pair is added only when c()
            // is non-empty.
            body.put(checkoutInfo.a(), checkoutInfo.b());

            if (!TextUtils.isEmpty(checkoutInfo.c())) {
                body.put(checkoutInfo.c(), checkoutInfo.d());
            }
            body.put("client_type", "app");

            if (checkoutInfo.g()) {
                JSONObject express = new JSONObject();

                express.put("recipient", recipientInput.getText().toString().trim());
                express.put("mobile", mobileInput.getText().toString().trim());
                // city joins the three region parts with no separator, so "P", "C", "S" give
                // "PCS"; the parts are also sent one by one.
                express.put("city", province + city + section);
                express.put("express_province", province);
                express.put("express_city", city);
                express.put("express_section", section);

                express.put("address", addressInput.getText().toString().trim());

                CheckBox rememberAddress = (CheckBox) findViewById(R.id.id_confirm_save_with_express);
                boolean isSave = rememberAddress.isChecked();
                // save_express is only sent together with the express block.
                body.put("save_express", isSave);
                body.put("express", express);
            }

            // catelogs is sent only when there are extras to choose from.
            if (checkoutInfo.f() != null && !checkoutInfo.f().isEmpty()) {
                body.put("catelogs", buildCatalogArray());
            }

            // The remark is always sent, empty if nothing was typed.
            body.put("remark", ((EditText) findViewById(R.id.id_confirm_remark_input)).getText().toString().trim());

            if (courseTarget != null) {
                body.put("target_info", buildTargetInfoJson());
            }

            // Uses i() as the request code; its response comes back through handleResponse.
            sendRequest(body, checkoutInfo.i());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-empty parts become keys; returns null when courseTarget is null or a put fails.
     */
    private JSONObject buildTargetInfoJson() {
        if (courseTarget != null) {
            try {
                JSONObject targetInfoJson = new JSONObject();
                if (!TextUtils.isEmpty(courseTarget.getSegment())) {
                    targetInfoJson.put("segment", courseTarget.getSegment());
                }
                if (!TextUtils.isEmpty(courseTarget.getCourse())) {
                    targetInfoJson.put("course", courseTarget.getCourse());
                }
                if (!TextUtils.isEmpty(courseTarget.getProvince())) {
                    targetInfoJson.put("province", courseTarget.getProvince());
                }
                return targetInfoJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onResponse(Request request, Object o) {
        // Every response is cast to JSONObject before dispatch.
        JSONObject packageJo = (JSONObject) o;
        handleResponse(request, packageJo);
    }

    @Override
    public void handleResponse(Request request, JSONObject packageJo) {
        switch (request.getCode()) {
            case 127:
                showVouchers(packageJo);
                break;
            // Both codes continue to the payment step, reading the order from this response.
            case 111:
            case 223:
                submitPayment(packageJo);
                break;
            case 112:
                // A fully covered order is complete here: the balance is stored when present and
                // the screen returns RESULT_OK.
                if (paidByCrystals) {
                    dismissLoading();
                    if (packageJo.has("crystals")) {
                        UserInfo.getInstance().setDiamond(packageJo.optInt("crystals"));
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        // getJSONObject and getString throw if order or charge is missing; the
                        // catch only prints the trace, so no payment screen opens.
                        String chargeJson = packageJo.getJSONObject("order").getString("charge");
                        JSONObject orderJson = packageJo.optJSONObject("order");
                        orderId = orderJson.optInt("id");
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        // The payment screen is addressed by component name built from this
                        // package; the charge JSON goes under the charge extra and the result
                        // returns with code 11.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJson);
                        startActivityForResult(intent, 11);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 114:
                dismissLoading();
                // A false or missing order_success counts as failure: the user is told and the
                // crystal balance is refreshed through 117.
                if (packageJo.optBoolean("order_success")) {
                    showToast(R.string.prompt_pay_success);
                    if (packageJo.has("crystals")) {
                        UserInfo.getInstance().setDiamond(packageJo.optInt("crystals"));
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(R.string.prompt_pay_cancel);
                    requestCrystalUpdate();
                }
                break;
            case 117:
                if (packageJo.has("crystals")) {
                    UserInfo.getInstance().setDiamond(packageJo.optInt("crystals"));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loading is dismissed for every result, before the request code is checked.
        dismissLoading();
        int position;
        switch (requestCode) {
            case 24:
                if (resultCode == RESULT_OK) {
                    crystals = data.getIntExtra("INTENT_CONVERT_DIAMOND_COUNT", 0);
                    // A zero or missing count leaves the earlier labels and paidByCrystals as they
                    // were.
                    if (crystals > 0) {
                        findViewById(R.id.id_preview_amount_crystal).setVisibility(View.VISIBLE);
                        // For k() 100, crystals 60 and a voucherDeduction of 50, 110 >= 100 makes
                        // the order fully covered.
                        paidByCrystals = crystals + voucherDeduction >= checkoutInfo.k();
                        double rmb = AppSettings.getInstance().crystalsToRmb(crystals);
                        DecimalFormat formatter = new DecimalFormat("#.#");
                        String rmbString = formatter.format(rmb);
                        convertedText.setText(
                                getString(R.string.fmt_confirm_converted_amount, crystals, rmbString));
                        payableText.setText(
                                getString(R.string.fmt_confirm_payment, rmbString));

                        // Same sum as above: 100 - 60 - 50 = -10 is clamped to 0, so the remaining
                        // label never goes negative.
                        int recalculated = checkoutInfo.k() - crystals - voucherDeduction;
                        recalculated = recalculated <= 0 ? 0 : recalculated;

                        remainingText.setText(getString(R.string.fmt_confirm_total_rmb, formatter.format(
                                AppSettings.getInstance().crystalsToRmb(recalculated))));
                    }
                }
                break;
            case 42:
                if (resultCode == RESULT_OK) {
                    DecimalFormat formatter = new DecimalFormat("#.#");
                    findViewById(R.id.id_confirm_voucher_used).setVisibility(View.VISIBLE);
                    position = data.getIntExtra("RESULT_ORDER_POSITION", 0);
                    // Position defaults to 0 if absent and indexes the filtered vouchers list
                    // handed to the picker.
                    Voucher voucher = vouchers.get(position);
                    voucherDeduction = voucher.getDeductValue();
                    paidByCrystals = crystals + voucherDeduction >= checkoutInfo.k();
                    voucherId = voucher.getId();
                    voucherText.setText(getString(R.string.fmt_choose_voucher, formatter.format(voucher.getRMBDeductValue())));

                    findViewById(R.id.id_confirm_used_voucher_container).setVisibility(View.VISIBLE);
                    TextView deduction = (TextView) findViewById(R.id.id_preview_amount_voucher_text);
                    deduction.setVisibility(View.VISIBLE);
                    deduction.setText(getString(R.string.fmt_confirm_payment, formatter.format(voucher.getRMBDeductValue())));
                    deduction.setTextColor(AppSettings.getInstance().resolveColor(this, R.attr.colorSubtraction));

                    // Repeats the crystal result's sum so the label reflects both the voucher and
                    // any crystals chosen earlier.
                    int recalculated = checkoutInfo.k() - crystals - voucherDeduction;
                    recalculated = recalculated <= 0 ? 0 : recalculated;

                    remainingText.setText(getString(R.string.fmt_confirm_total_rmb, formatter.format(AppSettings.getInstance().crystalsToRmb(recalculated))));
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    int status;
                    // Maps the result text to a status: "success" 0, "fail" 1, "cancel" 2,
                    // "invalid" 3, anything else -1.
                    String result = data.getExtras().getString("pay_result", "");
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                    switch (result) {
                        case "success":
                            status = 0;
                            break;
                        case "fail":
                            status = 1;
                            break;
                        case "cancel":
                            status = 2;
                            break;
                        case "invalid":
                            status = 3;
                            break;
                        default:
                            status = -1;
                    }

                    // Status -1 triggers nothing, and a resultCode other than RESULT_OK skips
                    // reporting altogether.
                    switch (status) {
                        case 0:
                            reportPaymentStatus(true);
                            break;
                        case 1:
                            Log.e("pay fail", String.valueOf(errorMsg));
                            Log.e("pay fail", String.valueOf(extraMsg));
                            reportPaymentStatus(false);
                            showToast(R.string.prompt_pay_fail);
                            break;
                        case 2:
                            reportPaymentStatus(false);
                            showToast(R.string.prompt_pay_cancel);
                            break;
                        case 3:
                            reportPaymentStatus(false);
                            showToast(R.string.prompt_pay_install_hint);
                            break;
                    }
                }
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_confirm_voucher_container:
                // ContainerActivity with target 2 shows the list as selectable; the chosen
                // position comes back under code 42.
                Intent voucherIntent = new Intent(this, ContainerActivity.class);
                voucherIntent.putExtra("INTENT_FRAGMENT_TARGET", 2);
                voucherIntent.putParcelableArrayListExtra("VOUCHER_LIST", vouchers);
                startActivityForResult(voucherIntent, 42);
                break;
            case R.id.id_extra_detail_express_click:
                YQAddressDialogFragment dialog = new YQAddressDialogFragment();
                Bundle data = new Bundle();
                // The current region parts are handed to the dialog, and addressListener receives
                // the new pick.
                data.putString("province", province);
                data.putString("city", city);
                data.putString("section", section);
                dialog.setArguments(data);
                dialog.setAddressSelectListener(addressListener);
                dialog.show(getSupportFragmentManager(), "address");
                break;
            case R.id.id_confirm_crystal_container:
                Intent intent = new Intent(this, DiamondConvertActivity.class);
                // Caps the convert screen at the smaller of h() and k(): h() 300 and k() 120 give
                // 120.
                intent.putExtra("MAX_CRYSTALS_PAY", checkoutInfo.h() > checkoutInfo.k() ? checkoutInfo.k() : checkoutInfo.h());
                // A previous amount is passed back so the convert screen can start from it.
                if (crystals != 0) {
                    intent.putExtra("INTENT_CONVERTED_DIAMOND_COUNT", crystals);
                }
                startActivityForResult(intent, 24);
                break;
            case R.id.id_book_confirm_btn:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initPage, whose lookups use findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);
        initPage();
    }

    /**
     * 选择地址的响应
     */
    private AddressSelectListener addressListener = new AddressPickedListener(this);

}
