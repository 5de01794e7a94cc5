/*
 * Shows a tall dialog containing a `WebView` that loads a help page chosen by a guide type passed
 * in the fragment arguments. `onSetup` reads the type from the arguments, and `bindViews` sizes
 * the container, configures the `WebView` and loads the page with that type as a query parameter.
 * The close icon dismisses the dialog.
 */
package com.zalravia.diamond;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

import app.util.DeviceInfo;

public class YQConsumptionGuideDialog extends YQBaseDialogFragment implements View.OnClickListener {

    /**
     * Defaults to 1 when no arguments are supplied. If arguments exist but lack the key,
     * `Bundle.getInt` yields 0 instead.
     */
    private int guideType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_consumption_guide;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        FrameLayout frameLayout = holder.findView(R.id.ll_consumption_guide);
        // The cast requires the container's parent to be a `LinearLayout`. The height is set to
        // the screen height minus 125, leaving that much of the screen uncovered.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        params.height = DeviceInfo.getInstance().getScreenHeight() - 125;
        frameLayout.setLayoutParams(params);
        holder.setOnClick(R.id.iv_dialog_sign_in_close, this);

        WebView webView = holder.findView(R.id.guide_webview);
        WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are enabled for the page's scripts. The wide-viewport and
        // overview settings scale the page to the view width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Mixed-content mode is only set on SDK levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);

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

        // The page is selected by appending `guideType` as the `p` query value, so it uses
        // whatever value `onSetup` left in the field.
        webView.loadUrl("https://www.study-portal.example/qbweb/help/diamond.html?p=" + guideType);
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            guideType = extras.getInt("CONSUMPTION_GUIDE_TYPE");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_sign_in_close) {
            dismiss();
        }
    }
}
