/*
 * Shows an order confirmation screen for the item passed in the INTENT_CONFIRM extra, lets the
 * user lower the amount due with diamonds, vouchers and an assistant code, and then submits and
 * pays the order. init reads the intent extras and fills the views in a fixed order, because
 * showCourseInfo sets agreementType, and the convert entry, referral check and voucher query all
 * branch on it. diamondCount, voucherDeductValue and promotionDeduct are shared state: each price
 * refresh subtracts them from the displayed current price, clamps the result at zero and sets
 * freeOfCharge, which decides in startPay whether a pay channel must be chosen. Sub-pages opened
 * with request codes send their results back through onActivityResult, and a Ping++ payment result
 * goes to the listener that submitOrder stored.
 */
package com.zalravia.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.view.YQFlowLayout;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCheckAssistantModel;
import com.zalravia.logicprocessor.model.course.YQCourseCheckMyCourseModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQIConfirmable;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;

import app.util.AppStateUtils;
import app.util.PreferenceStore;
import app.util.ViewStyler;
import app.util.SdkInitHelper;
import app.user.UserSession;
import app.albedor.AlbeDorManager;
import app.albedor.ActiveLogHelper;
import app.config.AppConfig;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 */
@Route(path = "/base/confirm")
public class YQConfirmActivity extends YQBaseActivity implements View.OnClickListener {
    private static final int DEFAULT_TYPE = 1;
    private static final int DIRECT_AGREE_TYPE = 1;
    private static final int PROTOCOL_TYPE = 2;
    /**
     * Set once in showCourseInfo: PROTOCOL_TYPE when the item has an agreement that is not
     * direct-agree, otherwise the value 1. The voucher query, promotion sum, convert threshold and
     * referral check all branch on it.
     */
    private int agreementType;
    /**
     * Read from the INTENT_CONFIRM extra; when it is null, init finishes the activity and skips
     * the remaining setup.
     */
    private YQIConfirmable confirmable;
    private TextView convertText;
    private TextView assistantCodeEdit;
    private TextView recipientView;
    private TextView phoneView;
    private TextView addressView;
    private TextView coursePriceView;
    private TextView discountPriceView;
    private TextView diamondConvertView;
    private TextView collagePriceView;
    private TextView diamondAmountView;
    private TextView voucherDeductView;
    private RelativeLayout agreementLayout;
    /**
     * Delivery address. It stays null until the intent or an address page supplies one, and
     * validateForm blocks an item with an attachment while it is null or fails the session's
     * validity check.
     */
    private YQExpress express;
    private YQCheckAssistantModel checkedAssistant;
    private YQTargetInfoInProgress targetInfo;
    private int validateDays;
    private boolean fromSaleVideo;
    /**
     * Diamonds the user chose on the convert page (request 24); every total subtracts them from
     * the current price.
     */
    private int diamondCount;
    /**
     * Sum of the promotion amounts that apply once the assistant code checks out, otherwise 0;
     * only updatePromotionPrice assigns it.
     */
    private int promotionDeduct;
    private boolean collageMode;
    /**
     * Total deduction of the vouchers in use, in the same units as getDisPlayCurrentPrice, since
     * every total subtracts it from that price.
     */
    private int voucherDeductValue;
    /**
     * True when the deductions bring the amount due to zero; startPay then submits at once without
     * asking for a pay channel.
     */
    private boolean freeOfCharge;
    /**
     * Chosen tag value per extra-info key, filled by tag clicks and sent with the order;
     * validateForm checks it against the item's catalogs.
     */
    private Map<String, String> extraInfoMap;
    /**
     * Stored by submitOrder when payment goes through Ping++; onActivityResult hands it the result
     * intent.
     */
    private YQPingPlusResponseListener pingPlusListener;
    /**
     * Candidate vouchers for the item itself and, below, for the agreement (object type 6), as
     * sorted by the voucher model.
     */
    private ArrayList<YQVoucher> courseVouchers;
    private ArrayList<YQVoucher> protocolVouchers;
    /**
     * Vouchers actually sent with the order, each bound to the object it deducts from.
     */
    private ArrayList<YQSubmitOrder.Voucher> voucherList;
    private ArrayList<YQSubmitOrder.Promotion> promotionList;
    private ArrayList<YQSubmitOrder.Crystal> crystalList;
    /**
     * Voucher objects that match voucherList; they go to the voucher page so it can show the
     * current selection.
     */
    private ArrayList<YQVoucher> selectedVouchers;
    private String targetProvince;
    private String targetCity;
    /**
     * Sent with the order; the pay channel dialog replaces it with the user's choice.
     */
    private String payChannel = "wx";
    /**
     * Stores the tag picked for a key; a second pick for the same key replaces the first, and fast
     * repeated taps are dropped with a toast.
     */
    public YQFlowLayout.TagItemClickListener tagItemClickListener = new YQFlowLayout.TagItemClickListener() {
        @Override
        public void onClick(String key, String value) {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
            } else {
                extraInfoMap.put(key, value);
            }
        }
    };

    /**
     * Checks the form before payment. Extra info is only scanned when the number of picked keys
     * differs from the number of catalogs, and the first missing key is named in a message.
     */
    private boolean validateForm() {
        if (confirmable.getCatelogs() != null) {
            if (confirmable.getCatelogs().size() != extraInfoMap.size()) {
                for (YQExtraInfo info : confirmable.getCatelogs()) {
                    if (!extraInfoMap.containsKey(info.getKey())) {
                        showMessage(getString(R.string.choose_placeholder, info.getKey()));
                        return false;
                    }
                }
            }
        }

        // For items with an attachment, the address must exist and pass the session check, and the
        // views must show a recipient, an 11-character phone starting with 1 and a non-empty
        // address; for example, a 10-character phone shows the address toast and returns false.
        if (confirmable.getHasAttachment()) {
            if (express == null
                    || !UserSession.getInstance().isAddressValid(express)
                    || recipientView.getText().toString().trim().isEmpty()
                    || phoneView.getText().toString().trim().length() != 11
                    || !phoneView.getText().toString().trim().substring(0, 1).equals("1")
                    || TextUtils.isEmpty(addressView.getText().toString().trim())) {
                showToast(R.string.perfect_user_address);
                return false;
            }
        }
        return true;
    }

    /**
     * Divides exactly with BigDecimal and rounds half up to two places, which avoids binary
     * floating-point drift; a zero unit returns 0 instead of throwing. For example, 12345 divided
     * by 1000 is 12.345 and becomes 12.35; 1999 divided by 100 gives 19.99.
     */
    private double divideToYuan(int price, int unit) {
        if (unit == 0) {
            return 0;
        }

        BigDecimal price_bigDecimal = new BigDecimal(Integer.toString(price));
        BigDecimal unit_bigDecimal = new BigDecimal(Integer.toString(unit));
        return price_bigDecimal.divide(unit_bigDecimal, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Returns the voucher with the largest deduct value, or null for a null or empty list. The
     * strict comparison keeps the first of equal values: for deductions 500, 800 and 800 it
     * returns the voucher at index 1.
     */
    private YQVoucher findMaxVoucher(ArrayList<YQVoucher> vouchers) {
        if (vouchers == null || vouchers.isEmpty()) {
            return null;
        }

        double max = 0;
        int index = 0;
        for (int i = 0; i < vouchers.size(); i++) {
            if (i == 0) {
                max = vouchers.get(i).getDeductValue();
            } else {
                if (max < vouchers.get(i).getDeductValue()) {
                    max = vouchers.get(i).getDeductValue();
                    index = i;
                }
            }
        }

        return vouchers.get(index);
    }

    /**
     * Asks the voucher repository for the user's vouchers that match the query entries; an empty
     * query sends no request. Failures are ignored, so the voucher rows stay hidden.
     */
    private void loadVouchers(JSONArray voucherArray) {
        if (voucherArray.length() <= 0) {
            return;
        }
        Injection.provideVoucherRepository().voucherMy(voucherArray, null, new YQICourseCallback<YQVoucherMyModel>() {
            @Override
            public void onSuccess(YQVoucherMyModel model) {
                // Voucher rows appear only when the user holds at least one matching voucher. The
                // candidates are then split into item and agreement lists, and refreshVoucherPrice
                // preselects the best of each.
                if (!model.getSingleVouchers().isEmpty()) {
                    findViewById(R.id.layout_voucher_deduct).setVisibility(View.VISIBLE);
                    courseVouchers = model.getSortVouchers(confirmable.getObjectType());
                    protocolVouchers = model.getSortVouchers(6);
                    findViewById(R.id.layout_voucher).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_deduction).setVisibility(View.VISIBLE);
                    // The divider is needed only when the convert row and the voucher rows are
                    // both shown.
                    if (findViewById(R.id.layout_convert).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.divider_convert).setVisibility(View.VISIBLE);
                    }
                    refreshVoucherPrice();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Builds the order from the current screen state and sends it for payment. The listener then
     * handles one of four outcomes: a network error, a failed payment, a direct success, or a
     * Ping++ charge string to start.
     */
    private void submitOrder() {
        showLoading(false);
        YQSubmitOrder order = new YQSubmitOrder();
        order.setId(confirmable.getObjectId());
        // Agreement fields are sent only when the item belongs to an agreement, that is, when the
        // agreement id is not 0.
        if (confirmable.getAgreeId() != 0) {
            order.setDirectAgree(confirmable.isDirectAgree());
            order.setProtocolId(confirmable.getAgreeId());
        }

        //Attachment
        if (confirmable.getHasAttachment()) {
            order.setHasAttachment(true);
            order.setExpress(express);
        }

        // Empty voucher and crystal lists are left off the order.
        if (voucherList != null && !voucherList.isEmpty()) {
            order.setVoucherList(voucherList);
        }

        if (crystalList != null && !crystalList.isEmpty()) {
            order.setCrystalList(crystalList);
        }

        // Price
        order.setCurrentPrice(confirmable.getDisPlayCurrentPrice());
        order.setCollagePrice(confirmable.getCollagePrice());
        order.setCollageGroup(confirmable.getHasCollage());
        order.setSourceInfo(confirmable.getSourceInfo());

        // The assistant code is sent only together with a non-empty promotion list, which
        // updatePromotionPrice fills after the code checks out.
        if (!((promotionList == null) || promotionList.isEmpty())) {
            order.setPromotionList(promotionList);
            order.setPromotionCode(confirmable.getAssistant());
        }
        order.setExtraInfoMap(extraInfoMap);
        order.setTargetInfo(targetInfo);
        order.setPayChannel(payChannel);
        order.setOrderType(confirmable.getObjectType());

        // Collage orders take their activity ids from the intent; a group id of 0 or less is not
        // sent.
        if (collageMode) {
            order.setCollageGroup(true);
            order.setCourseActivityId(getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_ID", 0));
            if (getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_GROUP_ID", 0) > 0) {
                order.setCourseActivityGroupId(getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_GROUP_ID", 0));
            }
        }
        Injection.provideBuyGoodsRespoitory().getOrderPay(order, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError error) {
                hideLoading();
                // Only agreement orders map these codes to a message and a redirect to the course
                // page; other orders and other codes go to the shared error handler.
                if (confirmable.getAgreeId() != 0) {
                    if (error.getCode() == 619 || error.getCode() == 620 || error.getCode() == 621 || error.getCode() == 640 || error.getCode() == 645) {
                        showMessage(getString(R.string.course_stats_change));
                        openCourse(confirmable.getObjectId());
                    } else if (error.getCode() == 646 || error.getCode() == 647) {
                        showMessage(getString(R.string.agreement_stats_change));
                        openCourse(confirmable.getObjectId());
                    } else if (error.getCode() == 653) {
                        // For this code the express page is opened; this branch only runs with an
                        // agreement id, so the protocol id is passed.
                        showToast(R.string.order_to_be_paid);
                        if (confirmable.getAgreeId() != 0) {
                            openMyExpress(order.getProtocolId());
                        } else {
                            openMyExpress(order.getId());
                        }
                    } else if (error.getCode() == 669) {
                        showMessage(getString(R.string.course_stats_processing));
                        openCourse(confirmable.getObjectId());
                    } else {
                        handleApiError(YQConfirmActivity.this, error);
                    }
                } else {
                    handleApiError(YQConfirmActivity.this, error);
                }
            }

            @Override
            public void onPayFailListener(String result) {
                showMessage(result);
                hideLoading();
            }

            @Override
            public void onPaySuccessListener() {
                // The order was paid without a Ping++ step, so the success flow runs at once.
                onOrderPaid(order);
            }

            @Override
            public void onPingPayListener(String str, YQPingPlusResponseListener pingPlusResponseListener) {
                try {
                    // The listener is kept before the Ping++ payment starts, because the result
                    // arrives later through onActivityResult. If starting the payment throws, the
                    // screen closes.
                    pingPlusListener = pingPlusResponseListener;
                    Pingpp.createPayment(YQConfirmActivity.this, str);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    /**
     * Forwards the same confirm object and target info to the agreement web page.
     */
    private void openProtocolDetails() {
        Postcard postcard = ARouter.getInstance().build("/course_details/protocol_web_details");
        postcard.withParcelable("INTENT_CONFIRM", getIntent().getParcelableExtra("INTENT_CONFIRM"));
        postcard.withParcelable("INTENT_COURSE_TARGET_INFO", targetInfo);
        postcard.navigation();
    }

    /**
     * Shows the address block: an add button when there is no address, otherwise a change button
     * plus the address, styled as complete or with a hint when the session check fails. It also
     * binds the three views that validateForm reads.
     */
    private void showAddress() {
        findViewById(R.id.layout_order_confirm).setVisibility(View.VISIBLE);
        recipientView = findViewById(R.id.recipient);
        phoneView = findViewById(R.id.phone);
        addressView = findViewById(R.id.address);

        if (express == null) {
            findViewById(R.id.confirm_add_address).setVisibility(View.VISIBLE);
            findViewById(R.id.confirm_change_address).setVisibility(View.GONE);
        } else {
            findViewById(R.id.confirm_change_address).setVisibility(View.VISIBLE);
            findViewById(R.id.confirm_add_address).setVisibility(View.GONE);

            ImageView defaultAddressIcon = findViewById(R.id.default_address_icon);
            if (UserSession.getInstance().isAddressValid(express)) {
                if (express.isDefault()) {
                    ViewStyler.getInstance().setImageViewResAttr(this, defaultAddressIcon, R.attr.act_address_default_icon);
                }
                ViewStyler.getInstance().setTextColorOfView(this, recipientView, R.attr.color_222222_e0e0e0);
                ViewStyler.getInstance().setTextColorOfView(this, phoneView, R.attr.color_222222_e0e0e0);
                ViewStyler.getInstance().setTextColorOfView(this, addressView, R.attr.color_222222_7c7c7c);

                findViewById(R.id.defect_address_hint).setVisibility(View.GONE);
            } else {
                findViewById(R.id.defect_address_hint).setVisibility(View.VISIBLE);
                ViewStyler.getInstance().setTextColorOfView(this, recipientView, R.attr.color_9b9b9b_a0a0a0);
                ViewStyler.getInstance().setTextColorOfView(this, phoneView, R.attr.color_d7d7d7_a0a0a0);
                ViewStyler.getInstance().setTextColorOfView(this, addressView, R.attr.color_9b9b9b_a0a0a0);

                if (express.isDefault()) {
                    ViewStyler.getInstance().setImageViewResAttr(this, defaultAddressIcon, R.attr.com_address_default_not_complete_icon);
                }
            }

            recipientView.setText(express.getRecipient());
            String phone = express.getMobile();
            // Masks the middle of the phone number: the first three characters and characters 7 to
            // 10 stay around the masked text, so 13812345678 keeps 138 and 5678. The mobile number
            // must have at least 11 characters for these substrings.
            phone = phone.substring(0, 3) +
                    getString(R.string.phone_hind_number) +
                    phone.substring(7, 11);
            phoneView.setText(phone);
            String address = express.getCity() + " " + express.getAddress();
            // The text gets leading spaces only for a default address, the one case where the
            // default icon is made visible, so the padding leaves room for the icon.
            if (express.isDefault()) {
                address = "            " + address;
                defaultAddressIcon.setVisibility(View.VISIBLE);
            } else {
                defaultAddressIcon.setVisibility(View.GONE);
            }
            addressView.setText(address);
        }
    }

    /**
     * Recomputes the assistant-code promotion and the amount due. With canUse false the deduction
     * is 0; otherwise agreementType picks the amounts: under DIRECT_AGREE_TYPE the item and
     * agreement promotions may both add up, and under PROTOCOL_TYPE only the agreement one
     * applies. Each amount applied is also recorded in promotionList for submitOrder.
     */
    private void updatePromotionPrice(boolean canUse) {
        // A new list on each call, so a later check never sends promotions left from an earlier
        // one.
        promotionList = new ArrayList<>();
        if (!canUse) {
            findViewById(R.id.layout_assistant_deduct).setVisibility(View.GONE);
            this.promotionDeduct = 0;
        } else {
            if (agreementType == DIRECT_AGREE_TYPE) {
                promotionDeduct = 0;
                if (confirmable.getIsAllowPromotion()) {
                    promotionDeduct = confirmable.getPromotionPrice();
                    promotionList.add(new YQSubmitOrder.Promotion(confirmable.getPromotionPrice(), confirmable.getObjectType(), confirmable.getObjectId()));
                }
                if (confirmable.isAllowProtocolPromotion()) {
                    promotionDeduct += confirmable.getProtocolPromotionPrice();
                    promotionList.add(new YQSubmitOrder.Promotion(confirmable.getProtocolPromotionPrice(), 6, confirmable.getAgreeId()));
                }
            } else if (agreementType == PROTOCOL_TYPE) {
                if (confirmable.isAllowProtocolPromotion()) {
                    promotionDeduct = confirmable.getProtocolPromotionPrice();
                    promotionList.add(new YQSubmitOrder.Promotion(confirmable.getProtocolPromotionPrice(), 6, confirmable.getAgreeId()));
                }
            } else {
                if (confirmable.getIsAllowPromotion()) {
                    promotionDeduct = confirmable.getPromotionPrice();
                    promotionList.add(new YQSubmitOrder.Promotion(confirmable.getPromotionPrice(), confirmable.getObjectType(), confirmable.getObjectId()));
                }
            }
        }

        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
        int finalMoney;
        // Both branches compute the current price minus diamonds, vouchers and promotion, clamped
        // at 0. For example, a price of 10000 with 2000 diamonds, 1000 in vouchers and a 500
        // promotion leaves 6500.
        if (promotionDeduct > 0) {
            findViewById(R.id.layout_assistant_deduct).setVisibility(View.VISIBLE);
            TextView promotionPriceText = (TextView) findViewById(R.id.assistant_price);
            promotionPriceText.setText(getString(R.string.convert_price, df.format(divideToYuan(promotionDeduct, 100))));
            finalMoney = confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue;
            finalMoney -= promotionDeduct;

        } else {
            findViewById(R.id.layout_assistant_deduct).setVisibility(View.GONE);
            finalMoney = confirmable.getDisPlayCurrentPrice() - diamondCount;
            finalMoney -= voucherDeductValue;
        }

        finalMoney = finalMoney > 0 ? finalMoney : 0;
        freeOfCharge = finalMoney == 0 ? true : false;
        diamondAmountView.setText(getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToYuan(finalMoney))));
    }

    /**
     * In collage mode shows the collage price (divided by 100) and hides the discount row that
     * showCourseInfo may have shown, so it must run after showCourseInfo.
     */
    private void showCollagePrice() {
        if (collageMode) {
            findViewById(R.id.collage_ll).setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
            collagePriceView.setText(getString(R.string.rmb_price, df.format(divideToYuan(confirmable.getCollagePrice(), 100))));
            if (findViewById(R.id.layout_discount).getVisibility() == View.VISIBLE) {
                findViewById(R.id.layout_discount).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sums the prices of the vouchers chosen on the voucher page into voucherDeductValue, updates
     * both voucher labels, and recomputes the amount due from all three deductions. An empty
     * selection hides the deduction row and leaves 0.
     */
    private void updateVoucherDeduction() {
        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
        int voucherDeductPrice = 0;
        for (YQSubmitOrder.Voucher voucher : voucherList) {
            voucherDeductPrice += voucher.getPrice();
        }
        voucherDeductValue = voucherDeductPrice;
        double voucherRMBValue = divideToYuan(voucherDeductPrice, 100);
        voucherDeductView.setText(getString(R.string.voucher_deduct_price, df.format(voucherRMBValue)));

        if (voucherDeductValue > 0) {
            findViewById(R.id.layout_voucher_deduct).setVisibility(View.VISIBLE);
            TextView voucherDeductPriceText = (TextView) findViewById(R.id.voucher_deduct_price);
            voucherDeductPriceText.setVisibility(View.VISIBLE);
            voucherDeductPriceText.setText(getString(R.string.convert_price, df.format(voucherRMBValue)));
        } else {
            findViewById(R.id.layout_voucher_deduct).setVisibility(View.GONE);
        }

        // This value is replaced a few lines below by the check on the clamped total, which also
        // counts the promotion.
        freeOfCharge = (diamondCount + voucherDeductPrice >= confirmable.getDisPlayCurrentPrice()) ? true : false;

        int finalMoney = confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductPrice - promotionDeduct;
        finalMoney = finalMoney > 0 ? finalMoney : 0;
        freeOfCharge = (finalMoney == 0) ? true : false;
        diamondAmountView.setText(getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToYuan(finalMoney))));
    }

    /**
     * Preselects the best item voucher and the best agreement voucher, appends them to voucherList
     * and selectedVouchers, and shows their combined deduction. For example, vouchers worth 500
     * and 300 give a voucherDeductValue of 800.
     */
    private void refreshVoucherPrice() {
        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
        //find the max deduct price for voucher and protocol in current list;
        YQVoucher maxCourseVoucher = findMaxVoucher(courseVouchers);
        YQVoucher maxProtocolVoucher = findMaxVoucher(protocolVouchers);

        double voucherRMBValue = 0.0;
        if (maxCourseVoucher != null) {
            voucherDeductValue = maxCourseVoucher.getDeductValue();
            voucherRMBValue = maxCourseVoucher.getRMBDeductValue();
            YQSubmitOrder.Voucher voucher = new YQSubmitOrder.Voucher(maxCourseVoucher.getId(), confirmable.getObjectId(), confirmable.getObjectType(), maxCourseVoucher.getDeductValue());
            voucherList.add(voucher);
            selectedVouchers.add(maxCourseVoucher);
        }
        if (maxProtocolVoucher != null) {
            voucherDeductValue += maxProtocolVoucher.getDeductValue();
            // Yuan values are added through BigDecimal built from their decimal strings, so 0.1
            // plus 0.2 gives exactly 0.3 and not a binary rounding result.
            voucherRMBValue = voucherRMBValue > 0 ?
                    new BigDecimal(Double.toString(voucherRMBValue))
                            .add(new BigDecimal(Double.toString(maxProtocolVoucher.getRMBDeductValue()))).doubleValue()
                    : maxProtocolVoucher.getRMBDeductValue();
            // Agreement vouchers are bound to the agreement id with object type 6; item vouchers
            // use the item's own id and type.
            YQSubmitOrder.Voucher voucher = new YQSubmitOrder.Voucher(maxProtocolVoucher.getId(), confirmable.getAgreeId(), 6, maxProtocolVoucher.getDeductValue());
            voucherList.add(voucher);
            selectedVouchers.add(maxProtocolVoucher);
        }

        freeOfCharge = (diamondCount + voucherDeductValue >= confirmable.getDisPlayCurrentPrice()) ? true : false;

        voucherDeductView.setText(getString(R.string.voucher_deduct_price, df.format(voucherRMBValue)));
        TextView voucherDeductPriceText = (TextView) findViewById(R.id.voucher_deduct_price);
        voucherDeductPriceText.setVisibility(View.VISIBLE);
        voucherDeductPriceText.setText(getString(R.string.convert_price, df.format(voucherRMBValue)));

        int agreementPrice = confirmable.getDisPlayCurrentPrice();
        int finalMoney = agreementPrice - diamondCount - voucherDeductValue - promotionDeduct;
        finalMoney = finalMoney > 0 ? finalMoney : 0;
        freeOfCharge = (finalMoney == 0) ? true : false;
        diamondAmountView.setText(getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToYuan(finalMoney))));
    }

    /**
     * The agreement link appears only for items with an agreement id; clicking it opens the
     * protocol page.
     */
    private void showAgreementEntry() {
        agreementLayout = findViewById(R.id.see_agreement);
        if (confirmable.getAgreeId() != 0) {
            agreementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the name, list price, discount and first amount due, and sets agreementType, which
     * later steps of init depend on. Here only a current price of 0 makes the order free; later
     * deductions recompute this.
     */
    private void showCourseInfo() {
        freeOfCharge = (confirmable.getDisPlayCurrentPrice() == 0) ? true : false;
        String courseNameFormat = getString(R.string.goods_name, confirmable.getDisplayName());
        SpannableString spannable = AppStateUtils.getInstance().createColorSpan(this, courseNameFormat, 5, resolveTitleColor().resourceId);
        ((TextView) findViewById(R.id.name)).setText(spannable);

        // The discount row appears only when the current price is below the list price, and the
        // discount shown is their difference; for example, 12000 and 9000 give 3000, converted by
        // diamondToYuan.
        if (confirmable.getDisPlayCurrentPrice() < confirmable.getDisPlayPrice()) {
            findViewById(R.id.layout_discount).setVisibility(View.VISIBLE);
        }
        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
        coursePriceView.setText(getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToYuan(confirmable.getDisPlayPrice()))));
        discountPriceView.setText(getString(R.string.convert_price, df.format(AppStateUtils.getInstance().diamondToYuan(confirmable.getDisPlayPrice() - confirmable.getDisPlayCurrentPrice()))));
        // No diamonds are converted yet, so the convert amount starts at zero and the amount due
        // equals the current price.
        diamondConvertView.setText(getString(R.string.convert_price, df.format(0.0)));
        diamondAmountView.setText(getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToYuan(confirmable.getDisPlayCurrentPrice()))));

        agreementType = DEFAULT_TYPE;
        if (confirmable.getAgreeId() != 0) {
            agreementType = confirmable.isDirectAgree() ? DIRECT_AGREE_TYPE : PROTOCOL_TYPE;
        }

        String validity = getString(R.string.course_validity, validateDays);
        SpannableString validitySpannable = AppStateUtils.getInstance().createColorSpan(this, validity, 6, resolveTitleColor().resourceId);
        ((TextView) findViewById(R.id.validate_days)).setText(validitySpannable);
    }

    /**
     * Shows the diamond convert row only when the diamond limit for the relevant objects is at
     * least 9. Under DIRECT_AGREE_TYPE the item and agreement limits are added, so limits of 5 and
     * 4 reach 9 and show the row.
     */
    private void showConvertEntry() {
        if (agreementType == DIRECT_AGREE_TYPE) {
            if (confirmable.getMaxCrystalPay() + confirmable.getProtocolMaxCrystalPay() < 9) {
                return;
            }
        } else if (agreementType == PROTOCOL_TYPE) {
            if (confirmable.getProtocolMaxCrystalPay() < 9) {
                return;
            }
        } else {
            if (confirmable.getMaxCrystalPay() < 9) {
                return;
            }
        }

        findViewById(R.id.layout_convert).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_deduction).setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one row per catalog, each with its key and a flow layout of tags. Every row shares
     * tagItemClickListener, which stores picks under that row's key; with no catalogs the
     * container is hidden.
     */
    private void showExtraInfo() {
        List<YQExtraInfo> catelogs = confirmable.getCatelogs();
        LinearLayout extraInfoLl = findViewById(R.id.extra_info);

        if (catelogs == null || catelogs.isEmpty()) {
            extraInfoLl.setVisibility(View.GONE);
            return;
        }

        for (YQExtraInfo entry : catelogs) {
            View extraInfoView = LayoutInflater.from(this).inflate(R.layout.item_commodity_extra, null);
            ((TextView) extraInfoView.findViewById(R.id.key)).setText(entry.getKey());
            YQFlowLayout yqFlowLayout = extraInfoView.findViewById(R.id.value);
            yqFlowLayout.setTagBackgroundFromValue(resolveExtraInfoBg());
            yqFlowLayout.setKey(entry.getKey());
            yqFlowLayout.setOnTagItemClickListener(tagItemClickListener);
            yqFlowLayout.setTags(entry.getValue());
            extraInfoLl.addView(extraInfoView);
        }
    }

    /**
     * Shows the assistant code entry when a promotion is allowed for the current agreementType,
     * and checks any code already on the confirmable with the server. A valid code fills the field
     * and applies the promotion, an invalid one sets it to 0 through updatePromotionPrice(false),
     * and a failure leaves the price unchanged.
     */
    private void setupReferralCode(boolean needCheck) {
        boolean tutorAvailable = false;
        if (agreementType == DIRECT_AGREE_TYPE) {
            if (confirmable.getIsAllowPromotion() || confirmable.isAllowProtocolPromotion()) {
                tutorAvailable = true;
            }
        } else if (agreementType == PROTOCOL_TYPE) {
            if (confirmable.isAllowProtocolPromotion()) {
                tutorAvailable = true;
            }
        } else {
            if (confirmable.getIsAllowPromotion()) {
                tutorAvailable = true;
            }
        }

        if (tutorAvailable) {

            assistantCodeEdit = (TextView) findViewById(R.id.code_edit);
            assistantCodeEdit.setOnClickListener(this);

            findViewById(R.id.referral_code).setOnClickListener(this);
            findViewById(R.id.referral_code).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(confirmable.getAssistant())) {
                YQCourseShowRepository.getInstance().userCheckAssistant(confirmable.getAssistant(), new YQICourseCallback<YQCheckAssistantModel>() {
                    @Override
                    public void onSuccess(YQCheckAssistantModel checkAssistantModel) {
                        checkedAssistant = checkAssistantModel;
                        if (checkAssistantModel.isValid()) {
                            // On first setup (needCheck true), a valid code also locks the entry
                            // by hiding its icon and removing its click listeners. A code entered
                            // on the code page leaves the entry editable.
                            if (needCheck) {
                                findViewById(R.id.code_icon).setVisibility(View.GONE);
                                findViewById(R.id.referral_code).setOnClickListener(null);
                                findViewById(R.id.code_edit).setOnClickListener(null);
                            }
                            assistantCodeEdit.setText(confirmable.getAssistant());
                            updatePromotionPrice(true);
                        } else {
                            updatePromotionPrice(false);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }
        }

    }

    /**
     * Joins segment, course, province and city with two spaces between the parts present, so A, B,
     * an empty province and C give "A  B  C". The row stays hidden when segment, course and
     * province are all empty, even if a city is set.
     */
    private void showTargetInfo() {
        if (targetInfo == null
                || (TextUtils.isEmpty(targetInfo.getCourse())
                && TextUtils.isEmpty(targetInfo.getSegment())
                && TextUtils.isEmpty(targetInfo.getProvince()))) {
            return;
        }

        TextView targetInfoText = findViewById(R.id.target_info);
        targetInfoText.setVisibility(View.VISIBLE);
        StringBuilder targetInfoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(targetInfo.getSegment())) {
            targetInfoBuilder.append(targetInfo.getSegment());
            targetInfoBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(targetInfo.getCourse())) {
            targetInfoBuilder.append(targetInfo.getCourse());
            targetInfoBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(targetInfo.getProvince())) {
            targetInfoBuilder.append(targetInfo.getProvince());
            targetInfoBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(targetInfo.getCity())) {
            targetInfoBuilder.append(targetInfo.getCity());
        }

        String targetInfoFormat = getString(R.string.target_info, targetInfoBuilder.toString());
        SpannableString spannable = AppStateUtils.getInstance().createColorSpan(this, targetInfoFormat, 5, resolveTitleColor().resourceId);
        targetInfoText.setText(spannable);
    }

    /**
     * Only items with an attachment read the passed address and show the address block.
     */
    private void loadExpress() {
        if (confirmable.getHasAttachment()) {
            express = getIntent().getParcelableExtra("INTENT_USER_EXPRESS");
            showAddress();
        }
    }

    /**
     * Must run before showCourseInfo and the other price updates, which write to these views.
     */
    private void bindPriceViews() {
        convertText = findViewById(R.id.convert);
        coursePriceView = findViewById(R.id.course_price);
        discountPriceView = findViewById(R.id.discount_price);
        diamondConvertView = findViewById(R.id.diamond_convert);
        diamondAmountView = findViewById(R.id.diamond_amount);
        voucherDeductView = findViewById(R.id.voucher_deduct);
        collagePriceView = findViewById(R.id.course_collage_price);
    }

    /**
     * Resets the voucher lists and builds the query: one entry for the item and one for the
     * agreement (type 6), each added only when agreementType and the item's allow flags permit.
     * The lists are created before the request, so the asynchronous success callback can append to
     * them.
     */
    private void loadVoucherList() {
        courseVouchers = new ArrayList<>();
        protocolVouchers = new ArrayList<>();
        voucherList = new ArrayList<>();
        selectedVouchers = new ArrayList<>();
        JSONArray voucherArray = new JSONArray();
        JSONObject voucher = new JSONObject();
        try {
            voucher.put("object_id", confirmable.getObjectId());
            voucher.put("object_type", confirmable.getObjectType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject protocolVoucher = new JSONObject();
        try {
            protocolVoucher.put("object_id", confirmable.getAgreeId());
            protocolVoucher.put("object_type", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (agreementType == DIRECT_AGREE_TYPE) {
            if (confirmable.isAllowVoucher()) {
                voucherArray.put(voucher);
            }
            if (confirmable.isAllowProtocolVoucher()) {
                voucherArray.put(protocolVoucher);
            }
        } else if (agreementType == PROTOCOL_TYPE) {
            if (confirmable.isAllowProtocolVoucher()) {
                voucherArray.put(protocolVoucher);
            }
        } else {
            if (confirmable.isAllowVoucher()) {
                voucherArray.put(voucher);
            }
        }

        loadVouchers(voucherArray);
    }

    /**
     * Request code 66; the result carries the code typed on that page.
     */
    private void openAssistantCodePage() {
        ARouter.getInstance().build("/order/assistant_code")
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .withString("INTENT_ASSISTANT_CODE", assistantCodeEdit.getText().toString())
                .navigation(this, 66);
    }

    /**
     * Request codes 54 and 64 both return the chosen address under INTENT_CHANGE_ADDRESS_EXPRESS.
     */
    private void openChangeAddress() {
        ARouter.getInstance().build("/myaddress/change_address")
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .navigation(this, 54);
    }

    private void openAddressList() {
        ARouter.getInstance().build("/myaddress/my_address")
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .navigation(this, 64);
    }

    /**
     * Request code 92; an OK result is handled as a completed payment.
     */
    private void openMyExpress(int orderId) {
        ARouter.getInstance().build("/order/my_express")
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .withInt("INTENT_ORDER_ID", orderId)
                .navigation(this, 92);
    }

    /**
     * Collage mode turns on when the caller's forward tag equals a fixed tag string or the item
     * has a collage; nothing here turns it off.
     */
    private void checkCollageMode() {
        if (emptyText.equals("\u8bfe\u7a0b\u8be6\u60c5\u9875\u56e2\u8d2d") || confirmable.getHasCollage()) {
            collageMode = true;
        }
    }

    /**
     * Reads the intent extras, closes the screen when there is no confirm object, then fills the
     * views. Order matters: bindPriceViews comes before any price text, showCourseInfo before the
     * steps that branch on agreementType, checkCollageMode before showCollagePrice, and
     * loadExpress before address_status is tracked.
     */
    private void init() {
        initToolbar();
        showHomeAsUp();
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        confirmable = getIntent().getParcelableExtra("INTENT_CONFIRM");
        targetInfo = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        validateDays = getIntent().getIntExtra("INTENT_VALIDATE_DAYS", 0);
        fromSaleVideo = getIntent().getBooleanExtra("INTENT_FROM_SALE_VIDEO", false);
        if (confirmable == null) {
            finish();
            return;
        }
        extraInfoMap = new HashMap<>();

        bindPriceViews();
        showCourseInfo();
        showConvertEntry();
        checkCollageMode();
        showTargetInfo();
        showExtraInfo();
        showAgreementEntry();
        loadExpress();
        setupReferralCode(true);
        loadVoucherList();
        showCollagePrice();

        setTrackParam("course_id", confirmable.getObjectId());
        if (confirmable.getAgreeId() != 0) {
            setTrackParam("protocol_id", confirmable.getAgreeId());
        }
        if (collageMode) {
            setTrackParam("activity_id", getIntent().getIntExtra("INTENT_COLLAGE_ACTIVE_ID", 0));
        }

        setTrackParam("from_broadcast", fromSaleVideo ? 1 : 0);

        // address_status is 0 without an attachment, 1 when the address is still missing and 2
        // when one was passed.
        if (confirmable.getHasAttachment()) {
            setTrackParam("address_status", express == null ? 1 : 2);
        } else {
            setTrackParam("address_status", 0);
        }

        // Ad ids from the previous pages are copied into the tracking params when present; the key
        // for two pages back is stored as pre_2_page_ad_id.
        JSONObject forwardPagesJson = AlbeDorManager.getInstance().getForwardPagesJson(1);
        if (forwardPagesJson != null && forwardPagesJson.has("pre_1_page_pre_1_page_ad_id")) {
            setTrackParam("pre_2_page_ad_id", forwardPagesJson.optInt("pre_1_page_pre_1_page_ad_id"));
        }

        if (forwardPagesJson != null && forwardPagesJson.has("pre_1_page_ad_id")) {
            setTrackParam("pre_1_page_ad_id", forwardPagesJson.optInt("pre_1_page_ad_id"));
        }
    }

    /**
     * Keeps the chosen channel, logs it, and submits only when the permission request's callback
     * runs.
     */
    private void onPayChannelSelected(String catelog) {
        payChannel = catelog;
        trackPayChannel();
        SdkInitHelper.INSTANCE.requestPermission(6, this, () -> {
            submitOrder();
        });
    }

    /**
     * Stops when the form check fails; a free order skips channel selection and goes straight to
     * submitOrder.
     */
    private void startPay() {
        if (validateForm()) {
            if (freeOfCharge) {
                submitOrder();
            } else {
                showPayChannelDialog(new YQPayChannelDialog(), this::onPayChannelSelected);
            }
        }
    }

    /**
     * For agreement items, opens the course detail page with NEW_TASK and CLEAR_TOP; otherwise it
     * reports RESULT_OK to the caller and closes.
     */
    private void onPaySuccess() {
        hideLoading();
        showToast(R.string.pay_success);
        Injection.provideUserRepository().userSetPersonalInfoLog(5, "");

        if (confirmable.getAgreeId() != 0) {
            Postcard postcard = ARouter.getInstance().build(getCourseDetailPath(confirmable.getObjectId()))
                    .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withBoolean("IS_FROM_BACK_PRESS", true);
            postcard.withInt("INTENT_COURSE_ID", confirmable.getObjectId());
            postcard.navigation();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Reloads the user's vouchers when the paid order used any, then runs the success flow.
     */
    private void onOrderPaid(YQSubmitOrder order) {
        // a used voucher changes the user's voucher list
        if (!order.getVoucherList().isEmpty()) {
            refreshMyVouchers();
        }
        onPaySuccess();
    }

    /**
     * Stores whether the new-user pack should show, then opens the course container: direct-agree
     * items pass the item id twice, others pass the agreement course id and the item id.
     */
    private void checkNewUserGift() {
        Injection.provideCourseShowRepository().courseCheckMyCourse(new YQICourseCallback<YQCourseCheckMyCourseModel>() {
            @Override
            public void onSuccess(YQCourseCheckMyCourseModel yqCourseCheckMyCourseModel) {
                if (yqCourseCheckMyCourseModel != null) {
                    PreferenceStore.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", yqCourseCheckMyCourseModel.getShowStatus().isShowPack());

                    if (confirmable.isDirectAgree()) {
                        openCourseContainer(confirmable.getObjectId(), confirmable.getObjectId());
                    } else {
                        openCourseContainer(confirmable.getAgreeCourseId(), confirmable.getObjectId());
                    }

                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Both callbacks are empty, so this screen uses none of the result.
     */
    private void refreshMyVouchers() {
        Injection.provideVoucherRepository().voucherMy(0, 0, AppConfig.MY_VOUCHER_QUERY, new YQICourseCallback<YQVoucherMyModel>() {
            @Override
            public void onSuccess(YQVoucherMyModel model) {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Sends the session's exam, segment, course and test type with the target province and city,
     * using empty strings for missing values. On success the session takes the new province and
     * city; on success or failure the paid-order flow continues through onOrderPaid.
     */
    private void switchTarget(final YQSubmitOrder order) {
        boolean empty = TextUtils.isEmpty(UserSession.getInstance().getSegment());
        String emptyValue = "";
        String segment = empty ? "" : UserSession.getInstance().getSegment();
        String subject = TextUtils.isEmpty(UserSession.getInstance().getTestType()) ? "" : UserSession.getInstance().getTestType();
        String course = TextUtils.isEmpty(UserSession.getInstance().getCourse()) ? "" : UserSession.getInstance().getCourse();
        String type = TextUtils.isEmpty(UserSession.getInstance().getExam()) ? "" : UserSession.getInstance().getExam();
        if (!TextUtils.isEmpty(UserSession.getInstance().getProvince())) {
            UserSession.getInstance().getProvince();
        }
        if (!TextUtils.isEmpty(UserSession.getInstance().getCity())) {
            UserSession.getInstance().getCity();
        }
        if (targetInfo != null) {
            targetProvince = TextUtils.isEmpty(targetInfo.getProvince()) ? "" : targetInfo.getProvince();
            targetCity = !TextUtils.isEmpty(targetInfo.getCity()) ? targetInfo.getCity() : emptyValue;
        } else {
            targetProvince = "";
            targetCity = "";
        }
        Injection.provideUserRepository().userSwitchTarget(type, segment, course, subject, targetProvince, targetCity, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                onOrderPaid(order);
            }

            @Override
            public void onSuccess() {
                UserSession.getInstance().setProvince(targetProvince);
                UserSession.getInstance().setCity(targetCity);
                onOrderPaid(order);
            }
        });
    }

    /**
     * Opens the course detail page with NEW_TASK and CLEAR_TOP; submitOrder uses it when the
     * server reports a change to the course or agreement.
     */
    public void openCourse(int courseId) {
        ARouter.getInstance().build(getCourseDetailPath(courseId))
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    /**
     * Request code 42; passes both candidate lists and the current selection, and the result
     * replaces voucherList.
     */
    public void openVoucherPage() {
        ARouter.getInstance().build("/voucher/voucher_confirm")
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .withInt("INTENT_FRAGMENT_TARGET", 2)
                .withParcelableArrayList("VOUCHER_LIST", courseVouchers)
                .withParcelableArrayList("PROTOCOL_VOUCHER_LIST", protocolVouchers)
                .withParcelableArrayList("SELECT_VOUCHER_LIST", selectedVouchers)
                .navigation(this, 42);
    }

    /**
     * Request code 24; the first argument caps how many diamonds can be converted and the second
     * is the count already chosen.
     */
    public void openDiamondConvert(int diamond, int finalPayMoney) {
        ARouter.getInstance().build("/base/diamond_convert")
                .withInt("MAX_CRYSTALS_PAY", diamond)
                .withInt("INTENT_CONVERTED_DIAMOND_COUNT", finalPayMoney)
                .navigation(this, 24);
    }

    /**
     * @param agreementId 可能是协议课程id，也可能是直接订购课程id
     * @param courseId    有协议时为协议内课程id，没有协议为直接订购课程id
     */
    @Deprecated
    public void openCourseContainer(int agreementId, int courseId) {
        ARouter.getInstance().build("/my_course/container")
                .withString("INTENT_FORWARD_TAG", "YQConfirmActivity")
                .withInt("INTENT_COURSE_ID", agreementId)
                .withInt("INTENT_COURSE_COMMON_ID", courseId)
                .navigation();
    }

    public void trackAddressAdd() {
        ActiveLogHelper.logOperation(7003, getTrackParams());
    }

    public void trackPayClick() {
        ActiveLogHelper.logOperation(7001, getTrackParams());
    }

    /**
     * channel is logged as 2 for wx and 1 for any other channel.
     */
    public void trackPayChannel() {
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("channel", TextUtils.equals("wx", payChannel) ? "2" : "1");
        ActiveLogHelper.logOperation(7002, trackParams);
    }

    @Override
    @RequiresApi(api = 19)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (data != null && data.getExtras() != null) {
                data.getExtras().getString("pay_result", "");
            }
            if (pingPlusListener != null && resultCode == RESULT_OK) {
                pingPlusListener.onPingPlusCallback(data);
            } else {
                showToast(R.string.please_check_order_state);
            }
        } else {
            hideLoading();

            switch (requestCode) {
                case 24:
                    if (resultCode == RESULT_OK) {
                        diamondCount = data.getIntExtra("INTENT_CONVERT_DIAMOND_COUNT", 0);
                        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
                        crystalList = new ArrayList<>();
                        if (diamondCount > 0) {
                            // Splits the converted diamonds between objects. Under direct agree,
                            // up to getMaxCrystalPay goes to the item and the rest to the
                            // agreement (type 6): 5000 with an item limit of 3000 gives 3000 and
                            // 2000, while 2500 goes entirely to the item. A plain item takes all
                            // of them, and a non-direct agreement item sends all of them to the
                            // agreement.
                            if (confirmable.getAgreeId() == 0 || confirmable.isDirectAgree()) {
                                if (confirmable.isDirectAgree()) {
                                    int price = diamondCount - confirmable.getMaxCrystalPay();
                                    if (price > 0) {
                                        //直接报名支付钻石 + 协议支付钻石
                                        crystalList.add(new YQSubmitOrder.Crystal(confirmable.getMaxCrystalPay(), confirmable.getObjectType(), confirmable.getObjectId()));
                                        crystalList.add(new YQSubmitOrder.Crystal(price, 6, confirmable.getAgreeId()));
                                    } else {
                                        crystalList.add(new YQSubmitOrder.Crystal(diamondCount, confirmable.getObjectType(), confirmable.getObjectId()));
                                    }
                                } else {
                                    crystalList.add(new YQSubmitOrder.Crystal(diamondCount, confirmable.getObjectType(), confirmable.getObjectId()));
                                }
                            } else {
                                crystalList.add(new YQSubmitOrder.Crystal(diamondCount, 6, confirmable.getAgreeId()));
                            }
                            String diamondPrice = df.format(AppStateUtils.getInstance().diamondToYuan(diamondCount));
                            convertText.setText(getString(R.string.diamond_convert_to_money, diamondCount, diamondPrice));
                            diamondConvertView.setText(getString(R.string.convert_price, diamondPrice));
                            findViewById(R.id.layout_diamond_deduct).setVisibility(View.VISIBLE);
                        } else {
                            diamondConvertView.setText("");
                            convertText.setText("");
                            findViewById(R.id.layout_diamond_deduct).setVisibility(View.GONE);
                        }

                        // The amount due subtracts all three deductions and is clamped at 0;
                        // freeOfCharge uses the same comparison before clamping.
                        freeOfCharge = (diamondCount + voucherDeductValue + promotionDeduct >= confirmable.getDisPlayCurrentPrice()) ? true : false;

                        int finalMoney = confirmable.getDisPlayCurrentPrice() - diamondCount - voucherDeductValue - promotionDeduct;
                        finalMoney = finalMoney > 0 ? finalMoney : 0;
                        diamondAmountView.setText(getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToYuan(finalMoney))));

                    }
                    break;
                case 42:
                    if (resultCode == RESULT_OK) {
                        // Both lists are cleared, not appended to, so the page's selection fully
                        // replaces the preselected best vouchers.
                        if (voucherList == null) {
                            voucherList = new ArrayList<>();
                        } else {
                            voucherList.clear();
                        }
                        if (selectedVouchers == null) {
                            selectedVouchers = new ArrayList<>();
                        } else {
                            selectedVouchers.clear();
                        }
                        ArrayList<YQVoucher> vouchers = data.getParcelableArrayListExtra("SELECT_VOUCHER_LIST");
                        if (vouchers != null && !vouchers.isEmpty()) {
                            selectedVouchers.addAll(vouchers);
                            for (YQVoucher voucher : vouchers) {
                                YQSubmitOrder.Voucher submitVoucher;
                                // Agreement vouchers (type 6) are bound to the agreement id; other
                                // vouchers use the item id and their own type.
                                if (voucher.getObjectType() == 6) {
                                    submitVoucher = new YQSubmitOrder.Voucher(voucher.getId(), confirmable.getAgreeId(), 6, voucher.getDeductValue());
                                } else {
                                    submitVoucher = new YQSubmitOrder.Voucher(voucher.getId(), confirmable.getObjectId(), voucher.getObjectType(), voucher.getDeductValue());
                                }
                                voucherList.add(submitVoucher);
                            }
                        }
                        updateVoucherDeduction();
                    }
                    break;
                case 54:
                case 64:
                    if (resultCode == RESULT_OK) {
                        express = data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
                        showAddress();
                    }
                    break;
                case 66:
                    if (resultCode == RESULT_OK) {
                        String refereeCode = data.getStringExtra("INTENT_INPUT_ASSISTANT_CODE");
                        // The new code is stored on the confirmable so that setupReferralCode
                        // checks it; passing false keeps the entry editable.
                        confirmable.setAssistantCode(refereeCode);
                        assistantCodeEdit.setText(refereeCode);
                        setupReferralCode(false);
                    }
                    break;
                case 92:
                    if (resultCode == RESULT_OK) {
                        onPaySuccess();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        int id = v.getId();
        // Pay goes ahead with no code entry, an empty code, or a code of at least 6 characters; a
        // 4-character code shows the referral failure toast instead.
        if (id == R.id.pay) {
            if (assistantCodeEdit == null
                    || (assistantCodeEdit.getText().toString().toLowerCase().length() == 0
                    || assistantCodeEdit.getText().toString().toLowerCase().length() >= 6)) {
                trackPayClick();
                startPay();
            } else {
                showToast(R.string.referral_code_fail);
            }
        } else if (id == R.id.layout_convert) {
            int totalCrystal = 0;
            // Same split as the convert result: the item limit alone, plus the agreement limit
            // under direct agree, or the agreement limit alone for a non-direct agreement.
            if (confirmable.getAgreeId() == 0 || confirmable.isDirectAgree()) {
                totalCrystal = confirmable.getMaxCrystalPay();
                if (confirmable.isDirectAgree()) {
                    totalCrystal += confirmable.getProtocolMaxCrystalPay();
                }
            } else {
                totalCrystal = confirmable.getProtocolMaxCrystalPay();
            }
            // The convertible diamonds are capped at the current price: limits of 3000 plus 2000
            // with a price of 4000 allow 4000.
            int maxCrystalPay = totalCrystal > confirmable.getDisPlayCurrentPrice() ? confirmable.getDisPlayCurrentPrice() : totalCrystal;
            openDiamondConvert(maxCrystalPay, diamondCount);
        } else if (id == R.id.layout_voucher) {
            openVoucherPage();
        } else if (id == R.id.confirm_add_address) {
            openChangeAddress();
            trackAddressAdd();
        } else if (id == R.id.confirm_change_address) {
            openAddressList();
            trackAddressAdd();
        } else if (id == R.id.referral_code || id == R.id.code_edit) {
            openAssistantCodePage();
        } else if (id == R.id.see_agreement) {
            openProtocolDetails();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        setTrackParam("page_id", 7000);
        init();
    }

    /**
     * Resolves the theme color whose resource id tints the colored part of the name, validity and
     * target texts.
     */
    private TypedValue resolveTitleColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ff8f64_e0e0e0_f8726c_fd6060, typedValue, true);
        return typedValue;
    }

    public TypedValue resolveExtraInfoBg() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.act_extra_info_bg, typedValue, true);
        return typedValue;
    }
}
