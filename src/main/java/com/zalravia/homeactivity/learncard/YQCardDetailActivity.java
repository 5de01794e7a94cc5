/*
 * Shows one test-site card from a list of chapters in a WebView, lets the user step between test
 * sites and chapters, reads the card text aloud with text-to-speech, and handles requests that the
 * page sends back. Chapters come from MissionSession at creation, and locateTestSite finds the
 * starting chapter and test site from the intent ids. Every move goes through refreshView, which
 * sets the titles, queries the material and updates the navigation buttons. When the material
 * arrives, a local HTML page is loaded, the material JSON is injected through a javascript init
 * call, and the speech text is built. Reading records (time, scroll progress, playback, feedback)
 * are added by saveMaterialRecord before each move and on pause, and onPause submits them.
 */
package com.zalravia.homeactivity.learncard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.utils.YQTextToSpeechManager;
import com.zalravia.base.view.YQScrollWebView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.learncard.YQCardChapterBean;
import com.zalravia.logicprocessor.model.learncard.YQCardLevelBean;
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean;
import com.zalravia.logicprocessor.model.mission.YQContentElementModel;
import com.zalravia.logicprocessor.model.mission.YQContentModel;
import com.zalravia.logicprocessor.model.mission.YQDocumentContentModel;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMaterial;
import com.zalravia.logicprocessor.model.mission.YQRecordMaterial;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.MaterialStats;
import app.event.EventPoster;
import app.albedor.ActiveLogHelper;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.permission2.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path; reads int extras TAB_ID, TEST_SITE_CHAPTER_ID, TEST_SITE_ID,
 * TEST_MATERIAL_GROUP_ID and TEST_SITE_LEVEL_ID, each -1 when absent.
 */
@Route(path = "/learncard/details")
public class YQCardDetailActivity extends YQBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView chapterView;
    /**
     * Card tab id, written into every record's metadata and onto the last test site when the
     * activity is destroyed.
     */
    private int tabId;
    /**
     * Intent ids; testSiteId is replaced on every move and is the key for the material query and
     * the exposure reports.
     */
    private int chapterId, testSiteId, materialGroupId, levelId;
    /**
     * Snapshot taken in onCreate; when it is null or empty, speech setup, locating and every
     * navigation step return early.
     */
    private List<YQCardChapterBean> chapters;
    private YQCardChapterBean currentChapter;
    /**
     * Assigned in updateTitle only when a level's id matches the test site's group id, and never
     * cleared, so it keeps the last match.
     */
    private YQCardLevelBean currentLevel;
    private YQCardTestSiteBean currentTestSite;

    /**
     * Overlay shown at a chapter boundary; it names the target chapter and waits for the user to
     * confirm with one of its two buttons.
     */
    private View transitionView;
    private TextView upDownView, chapterNameView;

    private LottieAnimationView playingAnimation;
    private ImageView listenIcon;
    private YQScrollWebView webView;
    private TextView previousView, nextView;
    /**
     * Positions in chapters and in testSites; they must stay in step with currentChapter and
     * currentTestSite.
     */
    private int chapterIndex = 0;
    private int testSiteIndex = 0;
    /**
     * Test sites of the current chapter; this same list instance is cleared and refilled on
     * chapter changes, never replaced.
     */
    private List<YQCardTestSiteBean> testSites = new ArrayList<>();
    /**
     * Tell the overlay buttons which direction the visible overlay was opened for, so the opposite
     * button only dismisses it.
     */
    private boolean isPreviousChapterTransition;
    private boolean isNextChapterTransition;
    /**
     * True means the next listen tap loads the whole text from the start; false means a tap
     * resumes with play().
     */
    private boolean canPlaySpeech = true;
    /**
     * Set true by onStart; ttsCheckRunnable reads it three seconds after loading content.
     */
    private boolean isSpeaking = false;
    /**
     * Readable text of the material; its character length becomes the word count in each record.
     */
    private String speechText;
    /**
     * Number of content items whose trimmed text begins with "http".
     */
    private int imageCount = 0;
    /**
     * Set by any listen tap since the last record; cleared when a record is saved.
     */
    private boolean isPlayed = false;
    /**
     * -1 means no feedback was sent, and the metadata field is then left unset.
     */
    private int textbookFeedback = -1;
    /**
     * Server time at which the current record began; reset each time a record is saved.
     */
    private long startTime = 0;
    /**
     * Reading progress 0 to 100, from the one-second estimate and then from the scroll listener;
     * reset each time a record is saved.
     */
    private int progress = 0;
    private YQTextToSpeechManager ttsManager;
    private Handler handler;
    /**
     * Last loaded material; null until the first query succeeds, and every method that reads it
     * checks that first except recordListenEvent.
     */
    private YQMaterial material;
    /**
     * Records waiting to be submitted; onPause clears them only after a successful submit, so
     * failed ones are sent again with later ones.
     */
    private ArrayList<YQRecordMaterial> materialRecords;
    /**
     * Created on first use; holds the ids already logged so each one is logged once per activity
     * instance.
     */
    private List<Integer> exposedTestSiteIds;

    /**
     * Swaps the listen icon for the playing animation and back; both callbacks go through
     * runOnUiThread so the view changes run on the main thread whichever thread the manager calls
     * from.
     */
    private final YQTextToSpeechManager.OnSpeechListener ttsListener = new YQTextToSpeechManager.OnSpeechListener() {
        @Override
        public void onStart() {
            runOnUiThread(() -> {
                // canPlaySpeech turns false so a later tap on the listen icon resumes instead of
                // reloading the text.
                canPlaySpeech = false;
                isSpeaking = true;
                listenIcon.setVisibility(View.GONE);
                playingAnimation.setVisibility(View.VISIBLE);
                playingAnimation.playAnimation();
            });
        }

        @Override
        public void onFinish() {
            runOnUiThread(() -> {
                // After playback ends, the next tap starts the text again from the beginning.
                canPlaySpeech = true;
                playingAnimation.clearAnimation();
                playingAnimation.setVisibility(View.GONE);
                listenIcon.setVisibility(View.VISIBLE);
                listenIcon.setImageResource(R.drawable.ic_study_card_listen);
            });
        }
    };

    /**
     * Posted three seconds after loadContent; if no onStart has arrived by then, the user sees the
     * "device not supported" toast.
     */
    private final Runnable ttsCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isSpeaking) {
                showToast("该设备暂不支持");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracking params set before anything else; the exposure and listen logs later read them
        // through getTrackParams.
        setTrackParam("page_id", 12600);
        setTrackParam("hot_ab_test", 1);
        setTrackParam("ui_ab_test", 1);
        setContentView(R.layout.activity_card_detail);

        // Extras are read before initViews and initSpeech because locateTestSite needs chapterId
        // and testSiteId.
        tabId = this.getIntent().getIntExtra("TAB_ID", -1);
        chapterId = this.getIntent().getIntExtra("TEST_SITE_CHAPTER_ID", -1);
        testSiteId = this.getIntent().getIntExtra("TEST_SITE_ID", -1);
        materialGroupId = getIntent().getIntExtra("TEST_MATERIAL_GROUP_ID", -1);
        levelId = getIntent().getIntExtra("TEST_SITE_LEVEL_ID", -1);
        chapters = MissionSession.getInstance().refreshTestSiteChapters();
        // Start of the first record's time span.
        startTime = TimeUtils.getInstance().getCurrentServerTime();
        materialRecords = new ArrayList<>();
        // Views must exist before initSpeech, because it calls refreshView, which writes to them.
        initViews();
        // Also locates the starting test site and loads the first card; with no chapters nothing
        // is loaded.
        initSpeech();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending check, shuts down speech, then posts the final test site.
        releaseSpeech();
        saveCardTestSite();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the current record first, so the time spent before pausing is counted; the
        // restarted startTime then begins a new record after resume.
        saveMaterialRecord();
        // Submits every pending record with type 2; on failure they stay in the list and are sent
        // again on the next pause.
        YQUserRepository.getInstance().materialSubmitLearnProgress(materialRecords, 2, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                materialRecords.clear();
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Turns the span since startTime into one pending record and starts a new span; does nothing
     * until a material with content has loaded.
     */
    private void saveMaterialRecord() {
        if (material == null || material.getMaterial() == null)
            return;

        YQRecordMaterial.MaterialMetadata materialMetadata = new YQRecordMaterial.MaterialMetadata();
        materialMetadata.setLevelId(levelId);
        materialMetadata.setMaterialGroupId(materialGroupId);
        // Word count is the character length of speechText, 0 when there is no text.
        materialMetadata.setContentWordCount(!TextUtils.isEmpty(speechText) ? speechText.length() : 0);
        materialMetadata.setContentImageCount(imageCount);
        // Only set once the user has sent feedback, which also keeps later records carrying that
        // value.
        if (textbookFeedback != -1) materialMetadata.setTextbookFeedback(textbookFeedback);
        materialMetadata.setIsPlayed(isPlayed ? 1 : 0);
        materialMetadata.setVersion(material.getMaterial().getVersion());
        materialMetadata.setMaterialCardId(tabId);

        YQRecordMaterial recordMaterial = new YQRecordMaterial();
        recordMaterial.setMaterialId(material.getMaterial().getId());
        recordMaterial.setStartTime(String.valueOf(startTime));
        // Duration is now minus startTime in server time, e.g. start 1000 and now 61000 give
        // "60000".
        recordMaterial.setDuration(String.valueOf(TimeUtils.getInstance().getCurrentServerTime() - startTime));
        // A progress of 99 is stored as 100; 98 or lower is stored as is.
        recordMaterial.setProgress(progress == 99 ? 100 : progress);
        recordMaterial.setMetadata(materialMetadata);

        // Reset so the next record measures only what happens from now on.
        progress = 0;
        isPlayed = false;
        startTime = TimeUtils.getInstance().getCurrentServerTime();

        materialRecords.add(recordMaterial);
    }

    /**
     * Sent when the page reports that its feedback block was shown; only failures are handled,
     * through handleError.
     */
    private void sendFeedbackExposure() {
        if (material == null) return;
        Injection.provideMapFunctionRepository().textbookFeedbackExposure(material.getMaterial().getId(),
                material.getMaterial().getVersion(), new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQCardDetailActivity.this, error);
            }
        });
    }

    /**
     * Queries the material for the current testSiteId; on success it replaces material, reloads
     * the page and rebuilds the speech text.
     */
    private void loadMaterial() {
        this.showLoading();
        YQUserRepository.getInstance().materialQuery(testSiteId, new YQMapLevelDataSource.GetMaterialQueryCallback() {
            @Override
            public void onMaterialQueryLoaded(YQMaterial materialBean) {
                hideLoading();

                material = materialBean;
                // Both speech controls are hidden until buildSpeechText finds readable text and
                // shows the icon again.
                listenIcon.setVisibility(View.GONE);
                playingAnimation.setVisibility(View.GONE);
                loadWebContent();
                // Rebuilt for each material, resetting imageCount and speechText first.
                buildSpeechText();
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                handleError(YQCardDetailActivity.this, error);
            }
        });
    }

    /**
     * ttsManager and handler stay null when there are no chapters; callers check ttsManager before
     * touching either.
     */
    private void initSpeech() {
        if (chapters == null || chapters.size() == 0)
            return;

        ttsManager = new YQTextToSpeechManager(this);
        ttsManager.setOnSpeechListener(ttsListener);

        // Created on the thread that runs onCreate, so the posted check runs on the main thread.
        handler = new Handler();
        // Locating must come first; when no match is found, refreshView still loads the card for
        // the intent id, but the titles and buttons are left as they were.
        locateTestSite();
        refreshView();
    }

    /**
     * Binds the views; all listeners set here point to this activity's onClick.
     */
    private void initViews() {
        ImageView backIcon = (ImageView) findViewById(R.id.iv_details_back);
        titleView = (TextView) findViewById(R.id.tv_details_title);
        chapterView = (TextView) findViewById(R.id.tv_details_chapter);
        webView = (YQScrollWebView) findViewById(R.id.card_web_view);
        previousView = (TextView) findViewById(R.id.tv_previous);
        nextView = (TextView) findViewById(R.id.tv_next);
        backIcon.setOnClickListener(this);
        previousView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        transitionView = findViewById(R.id.transition);
        upDownView = (TextView) findViewById(R.id.tv_up_down);
        chapterNameView = (TextView) findViewById(R.id.tv_chapter_name);
        TextView previousMission = (TextView) findViewById(R.id.tv_transition_previous);
        TextView nextMission = (TextView) findViewById(R.id.tv_transition_next);
        previousMission.setOnClickListener(this);
        nextMission.setOnClickListener(this);

        listenIcon = (ImageView) findViewById(R.id.iv_listen);

        playingAnimation = (LottieAnimationView) findViewById(R.id.lottie_playing);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed because the page is started with a javascript:init call and answers
        // through prompt().
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);
        // With the wide viewport and overview mode the page is laid out to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Opens the feedback screen for the current material, passing the last chosen feedback value
     * as INTENT_SCORE with source 3 and request code 84.
     */
    private void openFeedback(int index) {
        if (material == null) return;
        ARouter.getInstance().build("/mission/feed_back").withString("CHAPTER_NAME", material.getMaterial().getName())
                .withInt("MATERIAL_ID", material.getMaterial().getId())
                .withInt("INTENT_VERSION", material.getMaterial().getVersion())
                .withInt("INTENT_SCORE", index)
                .withInt("INTENT_SOURCE", 3).navigation(this, 84);
    }

    /**
     * Lets the deep-link handler try the URL first; only when it does not handle it is the URL
     * opened in the generic web view route with the given title.
     */
    private void openLiveCourse(String url, String title) {
        YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(YQCardDetailActivity.this, "material_live_card_detail", null);
        boolean isLiveCourse = deepLinkActivity.handleUrl(url);
        if (!isLiveCourse)
            ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", "material_live_card_detail").withString("URL", url).withString("TITLE_NAME", title).navigation();
    }

    /**
     * Sets progress to the visible fraction of the page: view height divided by content height
     * times scale. E.g. content 2000 at scale 1.5 is 3000 px, view 1200 gives 0.4 and progress 40.
     */
    private void updateScrollProgress() {
        Float count = webView.getContentHeight() * webView.getScale();
        Float height = (float) webView.getHeight();
        Float p = height / count;
        // Content shorter than the view gives a ratio above 1 and progress 100; a content height
        // of 0 gives Infinity and also 100.
        if (p > 1.0f)
            progress = 100;
        else {
            progress = (int) (p * 100f);
        }
    }

    /**
     * Moves back one test site, or to the previous chapter; toChapter true only opens the confirm
     * overlay for a chapter change, false performs it.
     */
    private void goPreviousTestSite(boolean toChapter) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        if (FastClickChecker.isFastClick()) {
            showToastRes(R.string.fast_text);
            return;
        }

        // The record is closed before the guards, so a refused move still ends the current record
        // and starts a new one.
        saveMaterialRecord();
        try {
            if (chapters == null || chapters.size() == 0)
                return;
            if (testSites == null || testSites.size() == 0)
                return;
            if (currentChapter == null)
                return;
            if (currentTestSite == null)
                return;

            // lastType 1 means a previous test site in this chapter, 2 means the previous chapter,
            // and anything else does nothing.
            int type = currentTestSite.getLastType();
            switch (type) {
                case 1:
                    // E.g. at index 0 this gives -1 and the move is refused.
                    int previousTestSiteIndex = testSiteIndex - 1;
                    if (previousTestSiteIndex < 0 || previousTestSiteIndex >= testSites.size()) {
                        return;
                    }

                    testSiteIndex = previousTestSiteIndex;
                    currentTestSite = testSites.get(testSiteIndex);
                    testSiteId = currentTestSite.getId();
                    refreshView();
                    exposeTestSite(1);
                    break;
                case 2:
                    int previousChapterIndex = chapterIndex - 1;
                    if (previousChapterIndex < 0 || previousChapterIndex >= chapters.size()) {
                        return;
                    }
                    // The overlay names the target chapter; tv_transition_previous then calls back
                    // with toChapter false to make the switch.
                    if (toChapter) {
                        isPreviousChapterTransition = true;
                        transitionView.setVisibility(View.VISIBLE);
                        // isNightMode comes from the base class; in night mode the overlay images
                        // are dimmed to 0.2 alpha.
                        if (isNightMode) {
                            findViewById(R.id.iv_top).setAlpha(0.2F);
                            findViewById(R.id.iv_bottom).setAlpha(0.2F);
                        }
                        YQCardChapterBean chapter = chapters.get(previousChapterIndex);
                        chapterNameView.setText(chapter.getName());
                        upDownView.setText("上一章");
                    } else {
                        isPreviousChapterTransition = false;
                        transitionView.setVisibility(View.GONE);
                        chapterIndex = previousChapterIndex;
                        currentChapter = chapters.get(chapterIndex);
                        // This local list shadows the field; it is copied into the field below so
                        // the field keeps the same instance.
                        List<YQCardTestSiteBean> testSites = currentChapter.getAllTestSiteList();
                        if (testSites == null || testSites.size() == 0)
                            return;

                        this.testSites.clear();
                        this.testSites.addAll(testSites);
                        // Going back across a chapter lands on that chapter's last test site.
                        testSiteIndex = testSites.size() - 1;
                        currentTestSite = testSites.get(testSiteIndex);
                        testSiteId = currentTestSite.getId();
                        refreshView();
                        exposeTestSite(1);
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the material, installs the page clients and loads the bundled HTML page; the
     * material data is passed only after the page finishes loading.
     */
    private void loadWebContent() {
        if (material == null)
            return;

        if (material.getMaterial() == null)
            return;

        try {
            // Set before serializing, so the flag is part of the JSON handed to the page.
            material.getMaterial().setNewMaterial(true);
            // Gson output is reparsed into a JSONObject whose toString is later inlined into the
            // script as an object literal.
            final JSONObject js = new JSONObject(YQGsonUtils.toJson(material.getMaterial()));
            WebChromeClient webChromeClient = createWebChromeClient();
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(new WebViewClient() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onPageFinished(WebView view, String urls) {
                    webView.scrollTo(0, 0);
                    webView.loadUrl("javascript:init(" + js + ", '" + "" + "')");
                    recordExposure(testSiteId);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link the page tries to open is handed to an external ACTION_VIEW
                    // intent and the WebView itself never navigates; with no app to handle it the
                    // link is dropped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
            });
            // Night mode is passed to the page as the mode=1 query parameter.
            if (isNightMode)
                webView.loadUrl("file:///android_asset/html/material.html?mode=1");
            else
                webView.loadUrl("file:///android_asset/html/material.html");

            // From here on, scrolling replaces the progress value with the reported percent.
            webView.setScrollPercentListener(new YQScrollWebView.ScrollPercentListener() {
                @Override
                public void onScrollPercentChanged(int percent) {
                    progress = percent;
                }
            });
            // One second after the load call the visible fraction is measured, using whatever
            // content height the WebView reports by then, and it overwrites any percent received
            // earlier.
            webView.postDelayed(() -> {
                updateScrollProgress();
            }, 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs operation 12601 the first time an id is seen; e.g. moving A to B and back to A logs A
     * once.
     */
    private void recordExposure(int materialId) {
        if (exposedTestSiteIds == null)
            exposedTestSiteIds = new ArrayList<>();

        if (!exposedTestSiteIds.contains(materialId)) {
            Map<String, String> params = getTrackParams();
            params.put("material_id", String.valueOf(materialId));
            ActiveLogHelper.logOperation(12601, params);
            exposedTestSiteIds.add(materialId);
        }
    }

    /**
     * Moves forward one test site, or to the next chapter; toChapter true only opens the confirm
     * overlay, false performs the change.
     */
    private void goNextTestSite(boolean toChapter) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        if (FastClickChecker.isFastClick()) {
            showToastRes(R.string.fast_text);
            return;
        }

        saveMaterialRecord();
        try {
            if (chapters == null || chapters.size() == 0)
                return;
            if (testSites == null || testSites.size() == 0)
                return;
            if (currentChapter == null)
                return;
            if (currentTestSite == null)
                return;

            // nextType 1 means the next test site in this chapter, 2 means the next chapter, and
            // anything else does nothing.
            int type = currentTestSite.getNextType();
            switch (type) {
                case 1:
                    int size = testSites.size();
                    if (testSiteIndex - 1 >= size) {
                        return;
                    }

                    testSiteIndex++;
                    currentTestSite = testSites.get(testSiteIndex);
                    testSiteId = currentTestSite.getId();
                    refreshView();
                    exposeTestSite(2);
                    break;
                case 2:
                    int nextChapterIndex = chapterIndex + 1;
                    // Refused at the last chapter, e.g. chapterIndex 4 of 5 chapters gives 5.
                    if (nextChapterIndex >= chapters.size()) {
                        return;
                    }
                    // tv_transition_next later calls back with toChapter false to switch chapters.
                    if (toChapter) {
                        isNextChapterTransition = true;
                        transitionView.setVisibility(View.VISIBLE);
                        if (isNightMode) {
                            findViewById(R.id.iv_top).setAlpha(0.2F);
                            findViewById(R.id.iv_bottom).setAlpha(0.2F);
                        }
                        YQCardChapterBean chapter = chapters.get(nextChapterIndex);
                        chapterNameView.setText(chapter.getName());
                        upDownView.setText("下一章");
                    } else {
                        isNextChapterTransition = false;
                        transitionView.setVisibility(View.GONE);
                        chapterIndex = nextChapterIndex;
                        currentChapter = chapters.get(chapterIndex);
                        List<YQCardTestSiteBean> testSites = currentChapter.getAllTestSiteList();
                        if (testSites == null || testSites.size() == 0)
                            return;

                        this.testSites.clear();
                        this.testSites.addAll(testSites);
                        // Going forward across a chapter lands on its first test site.
                        testSiteIndex = 0;
                        currentTestSite = testSites.get(testSiteIndex);
                        testSiteId = currentTestSite.getId();
                        refreshView();
                        exposeTestSite(2);
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses speech and shows the pause icon; canPlaySpeech stays false, so the next icon tap
     * resumes with play().
     */
    private void pauseSpeech() {
        if (ttsManager != null) {
            ttsManager.pause();
        }

        playingAnimation.clearAnimation();
        playingAnimation.setVisibility(View.GONE);
        listenIcon.setVisibility(View.VISIBLE);
        listenIcon.setImageResource(R.drawable.ic_study_card_pause);
    }

    /**
     * Keeps the value for the next record's metadata before the request, whatever its result; the
     * request carries source 3 and a null extra argument.
     */
    private void submitFeedback(int feedback) {
        if (material == null) return;
        this.textbookFeedback = feedback;
        showLoading();
        Injection.provideMapFunctionRepository().textBookFeedback(material.getMaterial().getId(),
                material.getMaterial().getVersion(), feedback,
                3, null, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoading();
                    }
                });
    }

    /**
     * Called from the back button and from onDestroy; it does nothing when speech was never set
     * up.
     */
    private void releaseSpeech() {
        if (ttsManager != null) {
            handler.removeCallbacks(ttsCheckRunnable);
            ttsManager.shutdown();
        }
    }

    /**
     * Puts the controls back in the ready-to-start state, but only when there is text to read.
     */
    private void showListenIcon() {
        if (!TextUtils.isEmpty(speechText)) {
            canPlaySpeech = true;
            listenIcon.setVisibility(View.VISIBLE);
            listenIcon.setImageResource(R.drawable.ic_study_card_listen);
            playingAnimation.clearAnimation();
            playingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Logs operation 5404 with the current material id; it reads material without a null check.
     */
    private void recordListenEvent() {
        Map<String, String> params = getTrackParams();
        params.put("material_id", String.valueOf(material.getMaterial().getId()));
        ActiveLogHelper.logOperation(5404, params);
    }

    /**
     * Posts the final test site, tagged with the tab id, through EventPoster.
     */
    private void saveCardTestSite() {
        if (currentTestSite != null) {
            currentTestSite.setCardTabId(tabId);
            EventPoster.getInstance().postTestSite(currentTestSite);
        }
    }

    /**
     * @param type 0=当前位置，1=上一个，2=下一个
     */
    private void exposeTestSite(int type) {
        // Reports against testSiteId, so callers update it before calling.
        MaterialStats.getInstance().reportExposure(testSiteId, type);
    }

    /**
     * Chapter line is "第", chapterIndex + 1 as converted by toChineseNumber, "章" and the name; the
     * test-site line is parentIndex + 1 "." position + 1 and the name, e.g. 0 and 2 give "1.3
     * name".
     */
    private void updateTitle() {
        if (currentChapter != null) {
            String chapterTitle = "第" + AppStateUtils.toChineseNumber(chapterIndex + 1) + "章" + " " + currentChapter.getName();
            titleView.setText(chapterTitle);
        }

        if (currentTestSite != null) {
            String testSiteTitle = (currentTestSite.getParentIndex() + 1) + "." + (currentTestSite.getPosition() + 1) + " " + currentTestSite.getName();
            if (currentChapter != null) {
                for (YQCardLevelBean level : currentChapter.getLevels()) {
                    if (level.getId() == currentTestSite.getGroupId()) {
                        currentLevel = level;
                        break;
                    }
                }

                if (currentLevel != null)
                    testSiteTitle = currentLevel.getName() + "-" + testSiteTitle;
            }
            chapterView.setText(testSiteTitle);
        }
    }

    /**
     * Order matters: the titles and buttons use the current test site at once, while the material
     * query returns later.
     */
    private void refreshView() {
        updateTitle();
        loadMaterial();
        updateNavButtons();
    }

    /**
     * Scans the chapters for chapterId and then that chapter's test sites for testSiteId; a match
     * sets all four position fields, fills testSites and reports exposure type 0.
     */
    private void locateTestSite() {
        try {
            if (chapters == null || chapters.size() == 0)
                return;

            YQCardChapterBean targetChapter;
            YQCardTestSiteBean targetTestSite;
            for (int i = 0; i < chapters.size(); i++) {
                targetChapter = chapters.get(i);
                if (chapterId == targetChapter.getId()) {
                    List<YQCardTestSiteBean> testSites = targetChapter.getAllTestSiteList();
                    if (testSites == null || testSites.size() == 0)
                        continue;
                    for (int j = 0; j < testSites.size(); j++) {
                        targetTestSite = testSites.get(j);
                        if (targetTestSite.getId() == testSiteId) {
                            this.currentChapter = targetChapter;
                            this.currentTestSite = targetTestSite;
                            this.chapterIndex = i;
                            this.testSiteIndex = j;
                            this.testSites.addAll(targetChapter.getAllTestSiteList());
                            exposeTestSite(0);
                            // Leaves only the inner loop; the outer loop goes on checking the
                            // remaining chapters.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each button's label and enabled state from the test site's types; e.g. lastType 0 shows
     * "上一个" disabled, 2 shows "上一章" enabled.
     */
    private void updateNavButtons() {
        if (currentChapter == null || currentTestSite == null)
            return;

        previousView.setEnabled(true);
        int type = currentTestSite.getLastType();
        String text;
        switch (type) {
            case 0:
                text = "上一个";
                previousView.setEnabled(false);
                break;
            case 1:
                text = "上一个";
                break;
            case 2:
                text = "上一章";
                break;
            default:
                text = "上一个";
                break;
        }
        previousView.setText(text);

        nextView.setEnabled(true);
        type = currentTestSite.getNextType();
        switch (type) {
            case 0:
                text = "下一个";
                nextView.setEnabled(false);
                break;
            case 1:
                text = "下一个";
                break;
            case 2:
                text = "下一章";
                break;
            default:
                text = "下一个";
                break;
        }
        nextView.setText(text);
    }

    /**
     * Walks documents, then elements, then content items; items whose trimmed text starts with
     * "http" count as images, and other non-blank items are appended to the text.
     */
    private void buildSpeechText() {
        imageCount = 0;
        speechText = null;
        if (material.getMaterial() == null || material.getMaterial().getDocumentContentList() == null)
            return;
        List<YQDocumentContentModel> documentContentModels = material.getMaterial().getDocumentContentList();
        List<YQContentElementModel> contentElementModels;
        List<YQContentModel> yqContentModels;

        StringBuilder sb = new StringBuilder();
        for (YQDocumentContentModel documentContentModel : documentContentModels) {
            contentElementModels = documentContentModel.getContentElementList();
            if (contentElementModels == null)
                continue;

            for (YQContentElementModel contentElementModel : contentElementModels) {
                yqContentModels = contentElementModel.getContent();
                if (yqContentModels == null)
                    continue;

                // Index of the element's last item; only that item can add the closing "。".
                int lastPoint = yqContentModels.size() - 1;
                for (int d = 0; d < yqContentModels.size(); d++) {
                    YQContentModel yqContentModel = yqContentModels.get(d);
                    String text = yqContentModel.getText();
                    if (TextUtils.isEmpty(text))
                        continue;

                    text = text.trim();
                    if (TextUtils.isEmpty(text))
                        continue;

                    if (text.startsWith("http")) {
                        imageCount++;
                    } else {
                        // The original untrimmed text is appended, so surrounding spaces are kept.
                        sb.append(yqContentModel.getText());
                        // E.g. items "A" and "B" give "AB。", while "A" and "B。" give "AB。" with no
                        // extra mark; a last item that is an image or blank adds none.
                        if (d == lastPoint) {
                            String yc = yqContentModel.getText();
                            if (!yc.endsWith("。"))
                                sb.append("。");
                        }
                    }
                }
            }
        }

        speechText = sb.toString();
        // With no readable text the icon stays hidden from loadMaterial, so listening cannot
        // start.
        if (!TextUtils.isEmpty(speechText)) {
            canPlaySpeech = true;
            listenIcon.setVisibility(View.VISIBLE);
            listenIcon.setImageResource(R.drawable.ic_study_card_listen);
        }
    }

    /**
     * Stops playback and cancels the pending support check; every navigation click runs it first.
     */
    private void stopSpeechPlayback() {
        if (ttsManager != null) {
            ttsManager.stop();
            handler.removeCallbacks(ttsCheckRunnable);
        }
    }

    //Web客户端*********************************************************************************************************************************************
    public WebChromeClient createWebChromeClient() {
        // The page calls prompt(action, json): the message names the action and defaultValue
        // carries a JSON payload.
        return new WebChromeClient() {
            private CustomViewCallback customViewCallback = null;
            // Last feedback value chosen on this page; a new client is made on each
            // loadWebContent, so it starts at 0 for each material.
            private int feedbackType;

            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue, JsPromptResult result) {
                try {
                    // A defaultValue that is not valid JSON throws, is caught below, and the
                    // prompt is cancelled with no action.
                    JSONObject object = new JSONObject(defaultValue);
                    Logger.logInfo(message + "==" + object.toString());

                    // Without a network only a toast is shown and the action is dropped.
                    if (!NetworkHelper.isNetworkAvailable()) {
                        ToastHelper.show(YQCardDetailActivity.this, getResources().getString(R.string.no_network_message));
                    } else {
                        // Repeated prompts that come too fast are ignored.
                        if (checkFastClick()) { //防止快速点击
                        } else {
                            int index = -1;
                            // Unknown messages keep index -1 and match no case below.
                            switch (message) {
                                case "live":
                                    index = 0;
                                    break;
                                case "exam":
                                    index = 1;
                                    break;
                                case "ad":
                                    index = 2;
                                    break;
                                case "feedback":
                                    index = 3;
                                    break;
                                case "moreSuggest":
                                    index = 4;
                                    break;
                                case "FeedbackExpose":
                                    index = 5;
                                    break;
                                case "image":
                                    index = 6;
                                    break;
                            }

                            switch (index) {
                                case 0:
                                    if (material != null) {
                                        // optString gives "" when code is missing, so the
                                        // comparison below cannot throw.
                                        String code = object.optString("code");
                                        // Courses marked "comingsoon" show an alert and return at
                                        // once, after cancelling the prompt.
                                        if (code.equals("comingsoon")) {
                                            showAlertWithStringResId(R.string.prompt, R.string.course_is_coming);
                                            result.cancel();
                                            return true;
                                        }

                                        // The live URL is requested with material.getId() and the
                                        // page's code, then opened through openLiveCourse.
                                        Injection.provideMapLevelRepository().materialLive(material.getId(), code, new YQMapLevelDataSource.GetMaterialLiveCallback() {
                                            @Override
                                            public void onMaterialLiveLoaded(String url) {
                                                openLiveCourse(url, getString(R.string.live_course));
                                            }

                                            @Override
                                            public void onDataNotAvailable(ApiError error) {
                                                YQCardDetailActivity.this.showToast(error.getMessage());
                                            }
                                        });
                                    }
                                    break;
                                case 1:
                                    int perfectRate = object.optInt("code");
                                    String titleName = object.optString("title");
                                    break;
                                case 2:
                                    // 广告
                                    break;
                                case 3:
                                    // Page index 1 maps to 5, 2 maps to 3 and anything else to 0,
                                    // e.g. index 2 submits 3.
                                    int step = object.optInt("index");
                                    if (step == 1) {
                                        feedbackType = 5;
                                    } else if (step == 2) {
                                        feedbackType = 3;
                                    } else {
                                        feedbackType = 0;
                                    }

                                    submitFeedback(feedbackType);
                                    break;
                                case 4:
                                    // Passes the last submitted value, or 0 if none was submitted
                                    // on this page.
                                    openFeedback(feedbackType);
                                    break;
                                case 5:
                                    sendFeedbackExposure();
                                    break;
                                case 6:
                                    // The tapped image opens alone in the viewer dialog with 0.9
                                    // dim.
                                    String image = object.optString("url");
                                    ArrayList<String> imgList = new ArrayList<>();
                                    imgList.add(image);
                                    YQImgViewPageDialog
                                            .newInstance()
                                            .setImgList(imgList)
                                            .setDimAmount(0.9f)
                                            .showDirect(getSupportFragmentManager());
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every handled prompt is cancelled and reported as handled, so no native dialog
                // appears and the page's prompt call returns null.
                result.cancel();
                return true;
            }
        };
    }

    //Click事件*********************************************************************************************************************************************
    @Override
    public void onClick(View v) {
        // Dispatches all clicks by view id.
        int viewId = v.getId();
        if (viewId == R.id.iv_details_back) {
            // Speech is released before finishing, and onDestroy releases it again.
            releaseSpeech();
            finish();
        } else if (viewId == R.id.tv_previous) {
            // toChapter is true here, so reaching a chapter boundary shows the overlay instead of
            // switching.
            stopSpeechPlayback();
            goPreviousTestSite(true);
        } else if (viewId == R.id.tv_next) {
            stopSpeechPlayback();
            goNextTestSite(true);
        } else if (viewId == R.id.tv_transition_previous) {
            stopSpeechPlayback();
            showListenIcon();
            // If the overlay was opened for the next chapter, this button only dismisses it and
            // the current card stays.
            if (isNextChapterTransition) {
                isNextChapterTransition = false;
                transitionView.setVisibility(View.GONE);
                return;
            }

            // Otherwise it confirms the previous-chapter switch, or steps back within the chapter.
            goPreviousTestSite(false);
        } else if (viewId == R.id.tv_transition_next) {
            stopSpeechPlayback();
            showListenIcon();
            // Same as the previous-button case: an overlay opened for the previous chapter is only
            // dismissed here.
            if (isPreviousChapterTransition) {
                isPreviousChapterTransition = false;
                transitionView.setVisibility(View.GONE);
                return;
            }

            goNextTestSite(false);
        } else if (viewId == R.id.iv_listen) {
            // Marked as played on any tap, even when nothing ends up playing.
            isPlayed = true;
            if (canPlaySpeech) {
                if (ttsManager != null) {
                    recordListenEvent();
                    // Loads the whole text and arms the three-second check that warns when no
                    // playback starts.
                    ttsManager.loadContent(speechText);
                    handler.postDelayed(ttsCheckRunnable, 3000);
                }
            } else {
                // While playing or paused, a tap resumes.
                if (ttsManager != null)
                    ttsManager.play();
            }
        } else if (viewId == R.id.lottie_playing) {
            // Tapping the playing animation pauses and shows the pause icon.
            pauseSpeech();
        }
    }
}
