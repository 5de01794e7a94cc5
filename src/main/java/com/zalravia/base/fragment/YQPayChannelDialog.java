/*
 * Shows a two-row payment-channel picker as a platform DialogFragment and reports the chosen
 * channel string to a PayChannelListener. When the view is created, initViews finds the rows and
 * calls setupChannels, which picks one of two row orders from the recommended channel and
 * onlyAlipay. updateSelectionState then reads which channels AppConfig enables and hides the
 * selector of any disabled one. In onClick, row taps map the row back to an entry of the
 * pay_channel_option array, and the pay button hands selectedChannel to the listener and
 * dismisses. setOnlyAlipay must be called before the view is created, because the row order is
 * fixed in setupChannels.
 */
package com.zalravia.base.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.user.AppConfig;
import app.util.AppSettings;

/**
 * 支付对话框
 */
public class YQPayChannelDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Entry of channelOptions that the pay button passes to the listener; it is set by the binding
     * methods, by updateSelectionState and by row taps.
     */
    private String selectedChannel;
    /**
     * Compared with AppConfig's recommended channel; when they match, or onlyAlipay is set, the
     * rows are bound in the alipay-first order.
     */
    private static final int CHANNEL_WECHAT_TYPE = 2;

    /**
     * In each of these arrays, index 0 is the top row and index 1 the bottom row, whichever
     * channel order is bound.
     */
    private TextView[] channelNameViews = new TextView[2];
    private ImageView[] selectIcons = new ImageView[2];
    private ImageView[] channelIcons = new ImageView[2];

    private RelativeLayout bottomLayout;
    /**
     * Shown in place of a row's selector when that row's channel is disabled.
     */
    private TextView[] repairHints = new TextView[2];

    private View rootView;
    /**
     * Read from R.array.pay_channel_option in setupChannels; updateSelectionState pairs index 0
     * with isWxPayEnabled and index 1 with isAlipayEnabled.
     */
    private String[] channelOptions;

    /**
     * Theme attributes and name strings for the two rows, top row first; the alipay-first arrays
     * below hold the same entries swapped.
     */
    private int[] wechatFirstIconAttrs = new int[]{R.attr.act_wechat_channal, R.attr.act_alipay_channal};
    private int[] wechatFirstNameRes = {R.string.wechat_pay, R.string.alipay_pay};

    private int[] alipayFirstIconAttrs = new int[]{R.attr.act_alipay_channal, R.attr.act_wechat_channal};
    private int[] alipayFirstNameRes = {R.string.alipay_pay, R.string.wechat_pay};

    /**
     * Overwritten from AppConfig in updateSelectionState; "first" refers to channelOptions[0] and
     * "second" to channelOptions[1], not to row positions.
     */
    public boolean firstChannelEnabled = true;
    public boolean secondChannelEnabled = true;
    /**
     * Forces the alipay-first order and the single-channel wording; it is read in initViews,
     * setupChannels, updateSelectionState and onClick.
     */
    public boolean onlyAlipay = false;

    public void setOnlyAlipay(boolean onlyAli) {
        this.onlyAlipay = onlyAli;
    }

    private YQBaseActivity hostActivity;
    private PayChannelListener payListener;

    public YQPayChannelDialog() {
        // The style is set in the constructor so it is in place before the platform creates the
        // dialog.
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    public void setPayListener(PayChannelListener click) {
        payListener = click;
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads store the host, so hostActivity is set whichever one the
        // platform invokes; a host that is not a YQBaseActivity throws here.
        hostActivity = (YQBaseActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Recomputes the same order test as setupChannels, so a row tap maps to the entry that row
        // displays. Example: with type equal to CHANNEL_WECHAT_TYPE the top row shows
        // channelOptions[1], so tapping ic_pay_select_1 selects channelOptions[1].
        int type = onlyAlipay ? CHANNEL_WECHAT_TYPE : AppConfig.getInstance().getPayRecommendChannel();
        // Rows whose channel is disabled have their selector set to GONE, so only enabled rows can
        // reach these two branches.
        if (id == R.id.ic_pay_select_1) {
            selectIcons[0].setSelected(true);
            selectIcons[1].setSelected(false);
            if (type == CHANNEL_WECHAT_TYPE) {
                selectedChannel = channelOptions[1];
            }
            else {
                selectedChannel = channelOptions[0];
            }
        }
        else if (id == R.id.ic_pay_select_2) {
            selectIcons[0].setSelected(false);
            selectIcons[1].setSelected(true);
            if (type == CHANNEL_WECHAT_TYPE) {
                selectedChannel = channelOptions[0];
            }
            else {
                selectedChannel = channelOptions[1];
            }

        }
        else if (id == R.id.go_to_pay) {
            if (hostActivity == null) {
                return;
            }
            // Without a listener the dialog just closes and no channel is reported.
            if (payListener == null) {
                dismiss();
                return;
            }

            // With both channels disabled, the host receives the channal_unline string resource
            // through setPageIndex and nothing is reported.
            if (!firstChannelEnabled && !secondChannelEnabled) {
                hostActivity.setPageIndex(R.string.channal_unline);
                dismiss();
                return;
            }

            // When only one channel is enabled, updateSelectionState has already set
            // selectedChannel to that channel, and the other row cannot be tapped.
            payListener.onPayChannelSelected(selectedChannel);
            dismiss();

        }

        // Runs after every click, including after dismiss, but only in the test environment, where
        // it passes selectedChannel to the host's setTitle2.
        if (AppSettings.getInstance().isTestEnvironment()) {

            ((YQBaseActivity) getActivity()).setTitle2(selectedChannel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to be called before content is added to the window, so it comes
        // before inflation.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        rootView = inflater.inflate(R.layout.pay_channel_dialog, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        // getDialog() is null when the fragment is not shown as a dialog, and the sizing is
        // skipped then.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 75% of the display width, truncated: a display 1080 px wide gives 810
            // px.
            lp.width = (int) (display.getWidth() * 0.75);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        hostActivity = (YQBaseActivity) activity;
        super.onAttach(activity);
    }

    private void initViews() {
        // Returning here leaves every view reference null and skips setupChannels.
        if (hostActivity == null || hostActivity.isFinishing() || !isAdded()) {
            return;
        }

        channelNameViews[0] = (TextView) rootView.findViewById(R.id.tv_pay_channel_1);
        channelNameViews[1] = (TextView) rootView.findViewById(R.id.tv_pay_channel_2);

        selectIcons[0] = (ImageView) rootView.findViewById(R.id.ic_pay_select_1);
        selectIcons[0].setOnClickListener(this);
        selectIcons[1] = (ImageView) rootView.findViewById(R.id.ic_pay_select_2);
        selectIcons[1].setOnClickListener(this);

        channelIcons[0] = (ImageView) rootView.findViewById(R.id.ic_pay_channel_1);
        channelIcons[1] = (ImageView) rootView.findViewById(R.id.ic_pay_channel_2);
        repairHints[0] = rootView.findViewById(R.id.tv_pay_channel_repair_1);
        repairHints[1] = rootView.findViewById(R.id.tv_pay_channel_repair_2);

        TextView goToPayTv = (TextView) rootView.findViewById(R.id.go_to_pay);
        TextView title = rootView.findViewById(R.id.tv_title);
        bottomLayout = rootView.findViewById(R.id.rl_bottom_pay);
        goToPayTv.setOnClickListener(this);

        // Binding has to follow the findViewById calls above because it writes into these arrays.
        setupChannels();
        // In onlyAlipay mode the order is always alipay-first, so the top row gets the replaced
        // label; the bottom layout is hidden, and the button and title texts change.
        if (onlyAlipay) {
            bottomLayout.setVisibility(View.GONE);
            goToPayTv.setText("去授权并付款");
            channelNameViews[0].setText("支付宝授权扣款");
            title.setText("请确认扣款方式");
        }
    }

    private void setupChannels() {
        // Loaded from the host's resources before binding, since every later step indexes into it.
        channelOptions = hostActivity.getResources().getStringArray(R.array.pay_channel_option);

        if (AppConfig.getInstance().getPayRecommendChannel() == CHANNEL_WECHAT_TYPE || onlyAlipay) {
            bindAlipayFirstChannels();
        }
        else {
            bindWechatFirstChannels();
        }

        // Runs after binding so that it can override the default top-row selection when a channel
        // is disabled.
        updateSelectionState();
    }

    private void updateSelectionState() {
        firstChannelEnabled = AppConfig.getInstance().isWxPayEnabled();
        secondChannelEnabled = AppConfig.getInstance().isAlipayEnabled();
        int type = onlyAlipay ? CHANNEL_WECHAT_TYPE : AppConfig.getInstance().getPayRecommendChannel();
        // When both channels are enabled, the binding's default stays in place: the top row is
        // selected and selectedChannel matches it.
        if (firstChannelEnabled && secondChannelEnabled) {
            return;
        }

        // Only channelOptions[0] enabled: in the alipay-first order it sits in the bottom row, so
        // the top selector is hidden and its repair hint shown; otherwise the bottom row is
        // hidden. In both cases the enabled row stays selected.
        if (firstChannelEnabled) {
            selectedChannel = channelOptions[0];
            if (type == CHANNEL_WECHAT_TYPE) {
                selectIcons[0].setSelected(false);
                selectIcons[1].setSelected(true);

                selectIcons[0].setVisibility(View.GONE);
                repairHints[0].setVisibility(View.VISIBLE);
            }
            else {
                selectIcons[1].setSelected(false);
                selectIcons[0].setSelected(true);
                selectIcons[1].setVisibility(View.GONE);
                repairHints[1].setVisibility(View.VISIBLE);
            }
        }
        else if (secondChannelEnabled) {
            selectedChannel = channelOptions[1];
            if (type == CHANNEL_WECHAT_TYPE) {
                selectIcons[0].setSelected(true);
                selectIcons[1].setSelected(false);
                selectIcons[1].setVisibility(View.GONE);
                repairHints[1].setVisibility(View.VISIBLE);
            }
            else {
                selectIcons[1].setSelected(true);
                selectIcons[0].setSelected(false);
                selectIcons[0].setVisibility(View.GONE);
                repairHints[0].setVisibility(View.VISIBLE);
            }
        }
        else {
            // Neither channel enabled: every selector is hidden and every repair hint shown, and
            // selectedChannel keeps the binding default; onClick then reports nothing.
            for (int i = 0; i < selectIcons.length; i++) {
                selectIcons[i].setSelected(false);
                selectIcons[i].setVisibility(View.GONE);
                repairHints[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindWechatFirstChannels() {
        // The top row shows channelOptions[0] and starts selected.
        selectedChannel = channelOptions[0];

        for (int i = 0; i < channelNameViews.length; i++) {
            channelNameViews[i].setText(wechatFirstNameRes[i]);
        }

        TypedValue outValue = new TypedValue();
        for (int i = 0; i < channelIcons.length; i++) {
            // resolveAttribute with resolveRefs set to true puts the drawable id in resourceId;
            // outValue is reused and overwritten on each pass.
            hostActivity.getTheme().resolveAttribute(wechatFirstIconAttrs[i], outValue, true);
            channelIcons[i].setImageResource(outValue.resourceId);
        }

        for (int i = 0; i < selectIcons.length; i++) {
            selectIcons[i].setSelected(i == 0);
        }

        // The getAlipayRecommendContents text goes under the row labelled alipay_pay, which is the
        // bottom row in this order and the top row in the alipay-first order.
        String recommendContent = AppConfig.getInstance().getAlipayRecommendContents();
        if (!TextUtils.isEmpty(recommendContent)) {
            TextView tvContent = rootView.findViewById(R.id.tv_pay_channel_desc_2);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(recommendContent);
        }
    }

    private void bindAlipayFirstChannels() {
        // The top row shows channelOptions[1] and starts selected.
        selectedChannel = channelOptions[1];

        for (int i = 0; i < channelNameViews.length; i++) {
            channelNameViews[i].setText(alipayFirstNameRes[i]);
        }

        TypedValue outValue = new TypedValue();
        for (int i = 0; i < channelIcons.length; i++) {
            hostActivity.getTheme().resolveAttribute(alipayFirstIconAttrs[i], outValue, true);
            channelIcons[i].setImageResource(outValue.resourceId);
        }

        for (int i = 0; i < selectIcons.length; i++) {
            selectIcons[i].setSelected(i == 0);
        }

        String recommendContent = AppConfig.getInstance().getAlipayRecommendContents();
        if (!TextUtils.isEmpty(recommendContent)) {
            TextView tvContent = rootView.findViewById(R.id.tv_pay_channel_desc_1);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(recommendContent);
        }
    }

    /**
     * Receives the selected channelOptions entry when the pay button is pressed with at least one
     * channel enabled.
     */
    public interface PayChannelListener {
        void onPayChannelSelected(String channel);
    }
}
