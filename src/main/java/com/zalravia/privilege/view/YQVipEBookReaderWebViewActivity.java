/*
 * Shows an EPUB inside a WebView running a bundled HTML reader page, with this activity as the
 * native host. When the page first finishes loading, a JSON object with the file path, saved
 * progress and stored reader settings is passed to the page's showEpub function. The page reports
 * changes by navigating to specially formatted URLs, which the WebViewClient intercepts and
 * handleReaderUrl parses. Theme, font size, page-turning method and light are kept in MMKV
 * preferences so the next session reuses them. Light also changes the window brightness. On back,
 * progress is sent to the server, and the screen closes after the request succeeds or fails.
 */
package com.zalravia.privilege.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.MmkvPrefs;
import app.cache.EBookLastReadDao;
import app.core2.error.ApiError;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/privilege/web_view_e_book_reader")
public class YQVipEBookReaderWebViewActivity extends YQBaseActivity {

    private static final String TAG = "BookReaderActivity";

    private String filePath;

    private String titleName;

    private int bookId;

    /**
     * Reading percentage, starting from the Intent's INTENT_TO_CURRENT_PAGE value and replaced by
     * progress URLs from the page; shown in the side title and returned and saved on exit.
     */
    private int progress;

    private int maxProgress = 100;

    /**
     * Preference keys shared by the writes in handleReaderUrl and the reads in onCreate; changing
     * one breaks the restore of stored settings.
     */
    private String themeNameKey = "THEME_NAME_TYPE";

    private String fontSizeKey = "FONT_SIZE_TYPE";

    private String pageTurningMethodKey = "PAGE_TURNING_METHOD";

    private String readLightKey = "READ_LIGHT";

    private int examTestTypePosition;

    /**
     * Set after the first onPageFinished so showEpub is injected only once, even if the WebView
     * reports later page finishes.
     */
    private boolean pageLoaded = false;


    /**
     * Maps a 0–255 light level to the 0–1 window brightness, rounded to two decimals (rounding
     * mode 4 is HALF_UP); for example, the default 20 gives 20/255 ≈ 0.0784, which becomes 0.08.
     */
    private void setScreenBrightness(int progress) {
        BigDecimal bigDecimal = (new BigDecimal(Integer.toString(progress))).divide(new BigDecimal(Integer.toString(255)), 2, 4);
        float value = bigDecimal.floatValue();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = value;
        getWindow().setAttributes(lp);
    }

    /**
     * Checks the URL against five "t=epub&key=" patterns in a fixed order and handles only the
     * first match; the value is everything after "key=", so for numeric keys the rest of the URL
     * must parse as an int, or parseInt throws NumberFormatException.
     */
    private void handleReaderUrl(String url) {
        Pattern progressPattern = Pattern.compile("t=epub&progress=[0-9]");
        Pattern themeNamePattern = Pattern.compile("t=epub&themeName=[a-zA-Z]");
        Pattern pageTurningMethodPattern = Pattern.compile("t=epub&pageTurningMethod=[0-9]");
        Pattern fontSizePattern = Pattern.compile("t=epub&fontSize=[0-9]");
        Pattern lightPattern = Pattern.compile("t=epub&light=[0-9]");
        Matcher progressMatcher = progressPattern.matcher(url);
        Matcher themeMatcher = themeNamePattern.matcher(url);
        Matcher pageTurningMethodMatcher = pageTurningMethodPattern.matcher(url);
        Matcher fontSizeMatcher = fontSizePattern.matcher(url);
        Matcher lightMatcher = lightPattern.matcher(url);
        if (progressMatcher.find() != false) {
            // The offset 9 is the length of "progress="; for example, "...t=epub&progress=45"
            // gives 45, and the side title shows "45%".
            progress = Integer.parseInt(url.substring(url.indexOf("progress=") + 9));
            setSideTitleText(progress+ "%");
        } else if (themeMatcher.find() != false) {
            String themeName = url.substring(url.indexOf("themeName=") + 10);
            MmkvPrefs.getInstance().putString(themeNameKey, themeName);
        } else if (pageTurningMethodMatcher.find() != false) {
            int pageTurningMethod = Integer.parseInt(url.substring(url.indexOf("pageTurningMethod=") + 18));
            MmkvPrefs.getInstance().putInt(pageTurningMethodKey, pageTurningMethod);
        } else if (fontSizeMatcher.find() != false) {
            int fontSize = Integer.parseInt(url.substring(url.indexOf("fontSize=") + 9));
            MmkvPrefs.getInstance().putInt(fontSizeKey, fontSize);
        } else if (lightMatcher.find() != false) {
            // Light is applied to the window immediately and also stored, so it is passed back to
            // the page on the next launch.
            int light = Integer.parseInt(url.substring(url.indexOf("light=") + 6));
            setScreenBrightness(light);
            MmkvPrefs.getInstance().putInt(readLightKey, light);
        }
    }

    @Override
    public void onBackPressed() {
        // The loading indicator stays up until the save callback hides it, and finishing waits for
        // that callback.
        showLoading();
        // The last-read record is stored before the network call, so it is kept even when the save
        // fails.
        EBookLastReadDao.getInstance().saveLastRead(examTestTypePosition, bookId);

        Intent intent = new Intent();
        intent.putExtra("USE_PROGRESS", progress);
        setResult(Activity.RESULT_OK, intent);
        // Both outcomes finish through the superclass back handling, which avoids re-entering this
        // override and saving twice; a failure only adds a message first.
        Injection.providePrivilegeRepository().vipSaveBookInfo(bookId, progress, maxProgress, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                hideLoading();
                YQVipEBookReaderWebViewActivity.super.onBackPressed();
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showMessage("进度保存失败，请重新进入");
                YQVipEBookReaderWebViewActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Reads the Intent extras, sets up the toolbar with the book title and the progress text,
     * configures the WebView and loads the reader page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 6600);

        setContentView(R.layout.activity_web_view_e_book);
        filePath = getIntent().getStringExtra("FILE_PATH");
        bookId = getIntent().getIntExtra("INTENT_TEXT_BOOK_ID", 0);
        titleName = getIntent().getStringExtra("TITLE_NAME");
        progress = getIntent().getIntExtra("INTENT_TO_CURRENT_PAGE", 0);
        examTestTypePosition = getIntent().getIntExtra("INTENT_EXAM_TEST_TYPE_POSITION", 0);

        initToolbar();
        showHomeAsUp();
        setTitleString(titleName);

        YQQWebView webView = findViewById(R.id.read_web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the later showEpub call, and DOM storage and file access are
        // enabled for the bundled page, which runs from the app assets.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("file:///android_asset/dist/index.html");

        setSideTextVisibility(View.VISIBLE);
        setSideTitleText(progress+ "%");

        // Defaults apply when nothing is stored yet: theme "default", font size 12, page-turning
        // method 1 and light 20.
        String themeName = MmkvPrefs.getInstance().getStringOrDefault(themeNameKey, "default");
        int fontSize = MmkvPrefs.getInstance().getIntOrDefault(fontSizeKey, 12);
        int pageTurningMethod = MmkvPrefs.getInstance().getIntOrDefault(pageTurningMethodKey, 1);
        int light = MmkvPrefs.getInstance().getIntOrDefault(readLightKey, 20);
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageLoaded == false) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("path", filePath);
                        params.put("progress", progress);
                        params.put("themeName", themeName);
                        params.put("fontSize", fontSize);
                        params.put("pageTurningMethod", pageTurningMethod);
                        params.put("light", light);
                        // The JSONObject's string form is a JavaScript object literal, so the page
                        // receives it as the single argument to showEpub.
                        webView.loadUrl("javascript:showEpub(" + params + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                pageLoaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleReaderUrl(url);
                // Returning true keeps the WebView on the reader page; those URLs are used only as
                // messages from the page and are never loaded.
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                handleReaderUrl(request.getUrl().toString());
                return true;
            }
        });
    }
}
