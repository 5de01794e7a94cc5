/*
 * Lets the user pick one of two payment channels and hands the chosen channel code to a
 * PayChannelListener. The codes come from the pay_channel_option string array: index 0 backs the
 * WeChat row and index 1 the Alipay row. Until the user taps a row, the channel is "wx" and the
 * WeChat check is preselected. Confirming requires a listener, and the window is widened in
 * onResume.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.util.ClickTracker;
import com.zalravia.R;

import java.util.Arrays;
import java.util.List;

public class YQPayChannelDialog extends DialogFragment implements View.OnClickListener {

    public interface PayChannelListener {
        void onPayChannelSelected(String channel);
    }

    private ImageView wechatCheck, alipayCheck;

    /**
     * Stays "wx" until the user taps a channel row, which replaces it with an entry from
     * pay_channel_option.
     */
    private String selectedChannel = "wx";

    /**
     * Filled in bindViews. onClick reads indexes 0 and 1, so the array needs at least two entries.
     */
    private List<String> payChannels;

    private PayChannelListener listener;

    public YQPayChannelDialog() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    public void setPayChannelListener(PayChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_wechat:
                selectedChannel = payChannels.get(0);
                // Only one check mark is selected at a time, matching selectedChannel.
                alipayCheck.setSelected(false);
                wechatCheck.setSelected(true);
                break;
            case R.id.check_alipay:
                selectedChannel = payChannels.get(1);
                alipayCheck.setSelected(true);
                wechatCheck.setSelected(false);
                break;
            case R.id.cancel_pay:
                dismiss();
                break;
            case R.id.go_to_pay:
                if (listener != null) {
                    listener.onPayChannelSelected(selectedChannel);
                } else {
                    // Confirming without a listener throws instead of closing quietly, so
                    // setPayChannelListener must be called before the dialog is shown.
                    throw new RuntimeException("PayChannelListener is null, you need init one");
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is set on the window, which the
        // fragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ClickTracker.getInstance().onPageStart("YQPayChannelDialog");
        View root = inflater.inflate(R.layout.pay_channel_dialog, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQPayChannelDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 95 percent of the display, so a 720 pixel wide screen gives 684 pixels.
            layoutParams.width = (int) ((double) display.getWidth() * 0.95);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    private void bindViews(View root) {
        // Needs an attached activity to read the channel array.
        payChannels = Arrays.asList(getActivity().getResources().getStringArray(R.array.pay_channel_option));
        alipayCheck = (ImageView) root.findViewById(R.id.check_alipay);
        wechatCheck = (ImageView) root.findViewById(R.id.check_wechat);
        TextView goPay = (TextView) root.findViewById(R.id.go_to_pay);
        TextView cancelPay = (TextView) root.findViewById(R.id.cancel_pay);
        alipayCheck.setOnClickListener(this);
        wechatCheck.setSelected(true);
        wechatCheck.setOnClickListener(this);
        goPay.setOnClickListener(this);
        cancelPay.setOnClickListener(this);
    }
}
