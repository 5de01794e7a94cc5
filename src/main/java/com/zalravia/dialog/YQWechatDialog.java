/*
 * Asks the user to confirm before opening WeChat with a share title and URL; the confirm button
 * has the host BaseActivity open WeChat with them and then dismisses, and the close button only
 * dismisses. Title and URL are copied into the arguments bundle so onCreateView can reload them
 * after the system recreates the fragment, and onAttach refreshes the context. The dismiss
 * listener is told at most once: from dismiss(), which then clears it, or else from onDestroy when
 * the activity is not changing configuration.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQWechatDialog extends DialogFragment implements View.OnClickListener {

    private Context context;

    public interface WechatDismissListener {
        void onDismiss();
    }

    private String shareUrl;
    private String shareTitle;
    private WechatDismissListener dismissListener;

    public YQWechatDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @SuppressLint("ValidFragment")
    public YQWechatDialog(Context context, String shareTitle, String shareUrl) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        this.context = context;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        // Kept in the arguments too, so a fragment that the system recreates reads them back.
        Bundle arguments = new Bundle();
        arguments.putString("shareTitle", shareTitle);
        arguments.putString("shareUrl", shareUrl);
        setArguments(arguments);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ClickTracker.getInstance().trackPageEnd("YQWechatDialog");
        if (dismissListener != null) {
            dismissListener.onDismiss();
            // Dropped once notified, so onDestroy does not notify it again.
            dismissListener = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.dialog_wechat_close:
                dismiss();
                break;
            case R.id.dialog_button_confirm:
                ((BaseActivity) context).openWechat(context, shareTitle, shareUrl);
                dismiss();
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority over the constructor's fields, which a recreated fragment does
        // not have.
        ClickTracker.getInstance().trackPageStart("YQWechatDialog");
        if (getArguments() != null) {
            shareTitle = getArguments().getString("shareTitle");
            shareUrl = getArguments().getString("shareUrl");
        }
        View view = inflater.inflate(R.layout.dialog_wechat, container);
        view.findViewById(R.id.dialog_wechat_close).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog closed by dismiss() has already notified the listener; a rotation recreates
        // the dialog rather than closing it.
        if (dismissListener != null && !getActivity().isChangingConfigurations()) {
            dismissListener.onDismiss();
        }
    }
}
