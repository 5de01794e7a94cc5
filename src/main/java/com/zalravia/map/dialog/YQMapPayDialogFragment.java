/*
 * A bottom-aligned payment dialog that shows an item's price after an optional voucher and lets
 * the user pick one of two payment channels. onCreateView styles the window, initView binds the
 * two channel rows in an order from AppConfig or forced by forceDefaultOrder, and
 * updateChannelAvailability hides channels that config disables. bindPriceInfo then reads the
 * price, title and voucher from arguments. onClick keeps selectedChannel in step with the
 * highlighted row and reports to PayListener. Prices are ints in cents, shown as yuan through
 * formatYuan.
 */
package com.zalravia.map.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.map.paymapdetail.YQPayMapDetailsActivity;

import app.user.AppConfig;
import app.util.AppSettings;
import app.util.TextSpanUtils;

import java.math.BigDecimal;

/**
 * @description: 任意支付弹窗
 */
public class YQMapPayDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Every per-channel array below has this length, and index i means row i on screen, whichever
     * channel that row shows.
     */
    private static final int CHANNEL_COUNT = 2;

    private TextView[] channelNameViews = new TextView[CHANNEL_COUNT];  // 支付方式名字
    private ImageView[] channelSelectViews = new ImageView[CHANNEL_COUNT]; // 支付方式选择

    private ImageView[] channelIconViews = new ImageView[CHANNEL_COUNT];//支付图标

    private TextView[] channelRepairViews = new TextView[CHANNEL_COUNT];//支付维护

    /**
     * Holds an entry of payChannelNames; the code pairs index 0 with the wechat_pay row and index
     * 1 with the alipay_pay row, whatever row order is in use.
     */
    private String selectedChannel;
    private String[] payChannelNames;
    private RelativeLayout bottomPayLayout;

    private int[] channelIconAttrs = {
            R.attr.act_wechat_channal,
            R.attr.act_alipay_channal
    };

    private int[] channelNameResIds = {
            R.string.wechat_pay,
            R.string.alipay_pay
    };

    /**
     * The same two channels as channelIconAttrs and channelNameResIds in reverse order, used when
     * the Alipay row is placed first.
     */
    private int[] alternateChannelIconAttrs = {
            R.attr.act_alipay_channal,
            R.attr.act_wechat_channal
    };

    private int[] alternateChannelNameResIds = {
            R.string.alipay_pay,
            R.string.wechat_pay
    };
    private YQPayMapDetailsActivity activity;
    private PayListener payListener;
    private View rootView;
    private TextView voucherUseView, priceView;
    private int price;
    private YQVoucher voucher;

    /**
     * Public, but updateChannelAvailability overwrites both flags from AppConfig, so values a
     * caller sets before the view is created do not last.
     */
    public boolean isWechatAvailable = true;
    public boolean isAlipayAvailable = true;
    /**
     * When true the dialog lays out and maps rows as if the recommended order were 2, ignoring
     * AppConfig; it must be set before onCreateView to affect the layout.
     */
    public boolean forceDefaultOrder = false;

    /**
     * Divides to two decimals rounded half up, using BigDecimals built from the integers' decimal
     * strings so the quotient is exact before rounding; a divisor of 0 returns 0 instead of
     * throwing. Example: 1999 and 100 give 19.99, 5 and 100 give 0.05.
     */
    private double divideToDouble(int dividend, int divisor) {
        if (divisor == 0) {
            return 0;
        }
        BigDecimal bigDiv = new BigDecimal(Integer.toString(dividend));
        BigDecimal bigValue = new BigDecimal(Integer.toString(divisor));
        BigDecimal result = bigDiv.divide(bigValue, 2, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }

    /**
     * 绑定商品价格
     *
     * @param contentView
     */
    private void bindPriceInfo(View contentView) {
        // Returns without binding when the host is gone or no arguments were given, which leaves
        // priceView and voucherUseView null.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        // INTENT_PRICE falls back to 0 when absent; both it and the voucher's deduct value are in
        // cents.
        price = getArguments().getInt("INTENT_PRICE");
        String missionTitle = getArguments().getString("MISSION_NAME");
        voucher = getArguments().getParcelable("VOUCHER_LIST");
        TextView goToPay = (TextView) contentView.findViewById(R.id.go_to_pay);
        contentView.findViewById(R.id.close).setOnClickListener(this);
        priceView = contentView.findViewById(R.id.tv_pay_price);
        TextView missionNameView = contentView.findViewById(R.id.tv_pay_mission_name);
        voucherUseView = contentView.findViewById(R.id.tv_voucher_use);
        missionNameView.setText(missionTitle);
        String priceS = "¥0";
        int num = 0;
        if (voucher != null) {
            contentView.findViewById(R.id.rl_voucher).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rl_voucher).setOnClickListener(this);
            num = voucher.getDeductValue();
            voucherUseView.setText(getString(R.string.discounts_price, String.valueOf(formatYuan(num))));

        } else {
            contentView.findViewById(R.id.rl_voucher).setVisibility(View.GONE);
        }
        // The total is price minus deduction and stays at the "¥0" default when that is zero or
        // negative. Example: price 5000 with a 1500 deduction shows "¥35", while a 6000 deduction
        // shows "¥0".
        if ((price - num) > 0)
            priceS = "¥" + formatYuan(price - num);

        priceView.setVisibility(View.VISIBLE);
        // The span runs from index 1 to the end, that is every character after the leading "¥".
        priceView.setText(TextSpanUtils.getInstance().applySizeAndBoldTail(activity, priceS, 1, priceS.length(), 1.76f));
        goToPay.setOnClickListener(this);
        goToPay.setEnabled(true);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQPayMapDetailsActivity or this cast throws.
        activity = (YQPayMapDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Uses the same rule as setupChannels (forced or configured order 2), so row taps map to
        // the channel order that was laid out.
        int payChannelOrder = forceDefaultOrder ? 2 : AppConfig.getInstance().getPayRecommendChannel();
        if (id == R.id.close) {
            dismiss();
            if (null != payListener) {
                payListener.onVoucherResult(voucher, 0);
            }
        } else if (id == R.id.ic_pay_select_1) {
            channelSelectViews[0].setSelected(true);
            channelSelectViews[1].setSelected(false);
            // Under order 2 row 0 is the Alipay row, so it maps to payChannelNames[1]; otherwise
            // row 0 is WeChat and maps to payChannelNames[0].
            if (payChannelOrder == 2) {
                selectedChannel = payChannelNames[1];
            } else {
                selectedChannel = payChannelNames[0];
            }
        } else if (id == R.id.ic_pay_select_2) {
            channelSelectViews[0].setSelected(false);
            channelSelectViews[1].setSelected(true);
            if (payChannelOrder == 2) {
                selectedChannel = payChannelNames[0];
            } else {
                selectedChannel = payChannelNames[1];
            }
        } else if (id == R.id.go_to_pay) {
            if (activity == null) {
                return;
            }
            if (null != payListener) {
                // When config disables both channels, the pay tap only shows channal_unline and
                // closes without calling the listener.
                if (!isWechatAvailable && !isAlipayAvailable) {
                    activity.showToast(R.string.channal_unline);
                    dismiss();
                    return;
                }

                payListener.onChannelSelected(selectedChannel);
                dismiss();
            } else {
                dismiss();
                return;
            }
        } else if (id == R.id.rl_voucher) {
            onVoucherClick();
        }
        // In the test environment each click that gets here pushes selectedChannel to the host;
        // the pay paths that return early skip this.
        if (AppSettings.getInstance().isTestEnvironment()) {
            ((YQPayMapDetailsActivity) getActivity()).setPayChannel(selectedChannel);
        }
    }

    private void onVoucherClick() {
        dismiss();
        if (null != payListener) {
            payListener.onVoucherResult(voucher, 1);
        }
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window attributes and requestFeature are applied before any content view is
        // attached, which requestFeature requires.
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.bottom_sheet_animation;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Inflating against the window's content view with attachToRoot false resolves the root's
        // layout params without adding it; the dialog attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_map_pay, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = getDialog().getWindow().getAttributes().height;
            // Stretches the window to the full screen width and keeps the height already in its
            // attributes.
            getDialog().getWindow().setLayout(dm.widthPixels, height);
        }
        // initView runs first so the channel rows exist before bindPriceInfo fills in the price
        // and the voucher row.
        initView();
        bindPriceInfo(rootView);
        return rootView;
    }

    /**
     * 初始化窗口
     */
    private void initView() {
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        channelNameViews[0] = rootView.findViewById(R.id.tv_pay_channel_1);
        channelNameViews[1] = rootView.findViewById(R.id.tv_pay_channel_2);
        channelSelectViews[0] = rootView.findViewById(R.id.ic_pay_select_1);
        channelSelectViews[0].setOnClickListener(this);
        channelSelectViews[1] = rootView.findViewById(R.id.ic_pay_select_2);
        channelSelectViews[1].setOnClickListener(this);
        channelIconViews[0] = rootView.findViewById(R.id.ic_pay_channel_1);
        channelIconViews[1] = rootView.findViewById(R.id.ic_pay_channel_2);
        channelRepairViews[0] = rootView.findViewById(R.id.tv_pay_channel_repair_1);
        channelRepairViews[1] = rootView.findViewById(R.id.tv_pay_channel_repair_2);
        TextView goToPay = rootView.findViewById(R.id.go_to_pay);
        bottomPayLayout = rootView.findViewById(R.id.rl_bottom_pay);
        goToPay.setOnClickListener(this);

        setupChannels();

    }

    /**
     * 更新价格
     */
    public void refreshPrice() {
        // Must run only after onCreateView has set rootView, priceView and voucherUseView; it
        // reuses the price and voucher that bindPriceInfo stored.
        int num = 0;
        if (voucher != null) {
            rootView.findViewById(R.id.rl_voucher).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_voucher).setOnClickListener(this);
            num = voucher.getDeductValue();
            // Like bindPriceInfo, shows the deduction and total in yuan via formatYuan, and clamps
            // the total at 0.
            voucherUseView.setText(getString(R.string.discounts_price, String.valueOf(formatYuan(num))));

        } else {
            rootView.findViewById(R.id.rl_voucher).setVisibility(View.GONE);
        }
        // Example: price 2000 with a 2500 deduction clamps to 0 and shows "¥0".
        int finalPrice = Math.max(price - num, 0);
        String priceS = "¥" + formatYuan(finalPrice);
        priceView.setVisibility(View.VISIBLE);
        priceView.setText(TextSpanUtils.getInstance().applySizeAndBoldTail(activity, priceS, 1, priceS.length(), 1.76f));
    }

    /**
     * Example: 1990 cents gives "19.9" and 2000 gives "20", since stripTrailingZeros drops the
     * zero decimals and toPlainString keeps exponent notation out; 0 cents returns "0" directly.
     */
    public String formatYuan(int cent) {
        String yuan = String.valueOf(0);
        if (cent != 0) {
            BigDecimal yuanBigDecimal = BigDecimal.valueOf(centsToYuan(cent));
            yuan = yuanBigDecimal.stripTrailingZeros().toPlainString();
        }
        return yuan;
    }


    public double centsToYuan(int cent) {
        return divideToDouble(cent, 100);
    }

    private void setupChannels() {
        // pay_channel_option must hold at least two entries, since indexes 0 and 1 are read
        // throughout.
        payChannelNames = activity.getResources().getStringArray(R.array.pay_channel_option);

        int payChannelOrder = AppConfig.getInstance().getPayRecommendChannel();

        // Order 2 or forceDefaultOrder puts the Alipay row first; any other configured value puts
        // WeChat first.
        if (payChannelOrder == 2 || forceDefaultOrder) {
            setupAlipayFirst();
        } else {
            setupWechatFirst();
        }

        // Availability runs last so it can override the default selection the layout step just
        // made.
        updateChannelAvailability();
    }

    private void updateChannelAvailability() {
        isWechatAvailable = AppConfig.getInstance().isWxPayEnabled();
        isAlipayAvailable = AppConfig.getInstance().isAlipayEnabled();
        int payChannelOrder = forceDefaultOrder ? 2 : AppConfig.getInstance().getPayRecommendChannel();

        // With both channels enabled, the layout's default selection stands.
        if (isWechatAvailable && isAlipayAvailable) return;
        if (isWechatAvailable) {
            selectedChannel = payChannelNames[0];
            // Order 2 puts wechat in row 1, so row 0 (alipay) is hidden and marked under repair.
            // forceDefaultOrder is treated as order 2 here, matching the layout chosen in
            // setupChannels.
            if (payChannelOrder == 2) {
                channelSelectViews[0].setSelected(false);
                channelSelectViews[1].setSelected(true);
                channelSelectViews[0].setVisibility(View.GONE);
                channelRepairViews[0].setVisibility(View.VISIBLE);
            } else {
                channelSelectViews[1].setSelected(false);
                channelSelectViews[0].setSelected(true);
                channelSelectViews[1].setVisibility(View.GONE);
                channelRepairViews[1].setVisibility(View.VISIBLE);
            }
        } else if (isAlipayAvailable) {
            // payChannelNames[1] is the Alipay entry; under order 2 it sits in row 0, so row 1
            // (WeChat) is hidden and marked under repair.
            selectedChannel = payChannelNames[1];
            if (payChannelOrder == 2) {
                channelSelectViews[0].setSelected(true);
                channelSelectViews[1].setSelected(false);
                channelSelectViews[1].setVisibility(View.GONE);
                channelRepairViews[1].setVisibility(View.VISIBLE);
            } else {
                channelSelectViews[1].setSelected(true);
                channelSelectViews[0].setSelected(false);
                channelSelectViews[0].setVisibility(View.GONE);
                channelRepairViews[0].setVisibility(View.VISIBLE);
            }
        } else {
            // With neither channel enabled both rows are hidden and marked under repair, and
            // selectedChannel keeps the value the layout step set.
            for (int i = 0; i < channelSelectViews.length; i++) {
                channelSelectViews[i].setSelected(false);
                channelSelectViews[i].setVisibility(View.GONE);
                channelRepairViews[i].setVisibility(View.VISIBLE);
            }

        }
    }

    private void setupAlipayFirst() {
        // The first row is selected by default, so the selection starts on payChannelNames[1], the
        // Alipay entry.
        selectedChannel = payChannelNames[1];

        for (int i = 0; i < channelNameViews.length; i++) {
            channelNameViews[i].setText(alternateChannelNameResIds[i]);
        }

        TypedValue typedValue = new TypedValue();

        for (int i = 0; i < channelIconViews.length; i++) {
            // Icons are theme attributes, so each one is resolved against the activity theme to a
            // drawable resource id before it is set.
            activity.getTheme().resolveAttribute(alternateChannelIconAttrs[i], typedValue, true);
            channelIconViews[i].setImageResource(typedValue.resourceId);
        }

        for (int i = 0; i < channelSelectViews.length; i++) {
            channelSelectViews[i].setSelected(i == 0);
        }
        // The recommendation text goes under the first row because Alipay is on top here;
        // setupWechatFirst puts the same text under the second row. It is shown only when
        // non-empty.
        String alipayContent = AppConfig.getInstance().getAlipayRecommendContents();
        if(!TextUtils.isEmpty(alipayContent)){
            TextView descView = rootView.findViewById(R.id.tv_pay_channel_desc_1);
            descView.setVisibility(View.VISIBLE);
            descView.setText(alipayContent);
        }
    }

    private void setupWechatFirst() {
        // WeChat on top: row 0 gets channelNameResIds and channelIconAttrs, and the default
        // selection is payChannelNames[0].
        selectedChannel = payChannelNames[0];
        for (int i = 0; i < channelNameViews.length; i++) {
            channelNameViews[i].setText(channelNameResIds[i]);
        }

        TypedValue typedValue = new TypedValue();

        for (int i = 0; i < channelIconViews.length; i++) {
            activity.getTheme().resolveAttribute(channelIconAttrs[i], typedValue, true);
            channelIconViews[i].setImageResource(typedValue.resourceId);
        }
        for (int i = 0; i < channelSelectViews.length; i++) {
            channelSelectViews[i].setSelected(i == 0);
        }

        String alipayContent = AppConfig.getInstance().getAlipayRecommendContents();
        if(!TextUtils.isEmpty(alipayContent)){
            TextView descView = rootView.findViewById(R.id.tv_pay_channel_desc_2);
            descView.setVisibility(View.VISIBLE);
            descView.setText(alipayContent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onChannelSelected gets selectedChannel on pay; onVoucherResult gets the voucher with type 0
     * when the dialog is closed and 1 when the voucher row is tapped.
     */
    public interface PayListener {
        void onChannelSelected(String channel);

        void onVoucherResult(YQVoucher voucher, int type);
    }

}
