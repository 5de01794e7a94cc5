/*
 * Shows one question inside a bundled HTML page that is loaded into a web view built in code. When
 * the page finishes loading, the question is serialized to JSON and passed to the page's
 * JavaScript init function, then the saved font size and, if it is on, night mode are applied. The
 * question has to arrive through setQuestion before the page finishes loading, because
 * showQuestion runs only from onPageFinished and returns quietly when no question is set.
 */
package com.zalravia.belvabex.details.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.mission.popup.FontZoomTouchListener;
import app.util.AppSettings;
import app.util.PreferenceStore;

import org.json.JSONObject;

/**
 * One page of the practice explanation pager: shows a wrongly answered question, with the user's
 * answer and the explanation, in the same question page the practice round uses.
 */
public class YQAnalyzePracticeResultFragment extends YQBaseFragment {

    private static final String indexKey = "INDEX";

    private YQQuestion question;
    /**
     * Created in onCreateView; until then it is null, which showQuestion checks for.
     */
    private YQQWebView webView;

    public static Fragment newInstance(int index) {
        YQAnalyzePracticeResultFragment fragment = new YQAnalyzePracticeResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(indexKey, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stores the question; a call made after the page has finished loading does not redraw it
     * by itself.
     */
    public void setQuestion(YQQuestion question) {
        this.question = question;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout file: the web view is the whole view and fills its parent.
        webView = new YQQWebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Built only for its effect on the web view; the listener object itself is not kept.
        new FontZoomTouchListener(webView, null);
        // The page's JavaScript functions exist only after index.html has loaded, so the question
        // is sent from this callback.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showQuestion();
            }
        });
        webView.loadUrl("file:///android_asset/html/index.html");
        return webView;
    }

    private void showQuestion() {
        if (question == null || webView == null) {
            return;
        }
        try {
            // Gson turns the question into a JSON string, and the JSONObject's text is spliced
            // into the javascript: URL as an object literal.
            JSONObject questionJson = new JSONObject(YQGsonUtils.toJson(question));
            // Same page as the practice round; the third flag turns the explanation on.
            webView.loadUrl("javascript:init(" + questionJson + ", '1', '1', '1')");
            webView.notifyScrollChanged();
        } catch (Exception e) {
            // A failed conversion is only printed; the font size and night mode calls below still
            // run.
            e.printStackTrace();
        }
        // Font size comes from the "CURRENT_FONT_SIZE" preference, with 1 when it was never saved.
        webView.loadUrl("javascript:fsize_change(" + PreferenceStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1) + ")");
        // Only switches night mode on; nothing here switches it off.
        if (AppSettings.getInstance().isNightMode()) {
            webView.loadUrl("javascript:nightMode()");
        }
    }
}
