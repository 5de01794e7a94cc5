/*
 * Shows a single web page whose address travels in the arguments bundle. newInstance stores it,
 * onCreate reads it back, onCreateView loads it in a web view built in code, and onDestroyView
 * destroys that view.
 */
package com.zalravia.belvabex.details.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQQWebView;

/**
 * The handout tab of a light-lesson video: shows the video's handout page in a web view. The
 * video id that the caller passes is not needed for that.
 */
public class YQLectureLightFragment extends YQBaseFragment {

    private static final String urlKey = "URL";

    private String url;
    private YQQWebView webView;

    /**
     * The URL goes into the arguments so that a fragment recreated by the system still has it.
     */
    public static Fragment newInstance(int videoId, String url) {
        YQLectureLightFragment fragment = new YQLectureLightFragment();
        Bundle bundle = new Bundle();
        bundle.putString(urlKey, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, url stays null.
        if (getArguments() != null) {
            url = getArguments().getString(urlKey);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new YQQWebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this view rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Frees the web view's resources; clearing the field stops a destroyed view from being
            // used again, since onCreateView builds a new one.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
