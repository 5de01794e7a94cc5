/*
 * Builds the pager pages for a list of challenge questions; each page holds a question web view
 * and a material web view separated by a draggable divider image. The constructor inflates
 * getCurrentVisibleCount() pages and loads the local HTML shells into them. onPageLoaded then
 * sends the question JSON through javascript:init and lays out the split. The split's layout
 * params are kept in ChallengeViewController's ref arrays, so consecutive questions with the same
 * material id keep the divider where the user left it. setupDragHandle moves the divider as the
 * finger drags, within two limits taken from the screen size.
 */
package com.zalravia.map;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;

import app.util.NetworkHelper;
import app.core.common.util.ConfigManager;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.util.ViewStyler;
import app.util.AppConstants;
import app.mission.popup.FontZoomTouchListener;
import app.download.ImageFileUtils;
import app.challenge.pager.ChallengeViewController;

import java.util.ArrayList;

import org.json.JSONObject;

public class YQChallengePagerAdapter extends YQPagerAdapterError {

    private ChallengeViewController viewHelper;
    private YQChallengeActivity activity;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private int startTouchX;
    private int startTouchY;
    /**
     * Raw Y of the previous event, so each ACTION_MOVE applies only the change since that event.
     */
    private int lastTouchY;
    private YQLevelMetaData levelMetaData;

    public static int getLastTouchY(YQChallengePagerAdapter adapter) {
        return adapter.lastTouchY;
    }

    public static int setLastTouchY(YQChallengePagerAdapter adapter, int lastTouchY) {
        adapter.lastTouchY = lastTouchY;
        return lastTouchY;
    }

    public static int getStartTouchY(YQChallengePagerAdapter adapter) {
        return adapter.startTouchY;
    }

    public static int setStartTouchY(YQChallengePagerAdapter adapter, int startTouchY) {
        adapter.startTouchY = startTouchY;
        return startTouchY;
    }

    public static int getStartTouchX(YQChallengePagerAdapter adapter) {
        return adapter.startTouchX;
    }

    /**
     * Inside the listener, the parameter named deputyWebview gets the view whose top margin
     * follows the divider, and the one named mainWebview gets the view whose height changes,
     * whatever views the caller passes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDragHandle(final ImageView midliner,
                                 final YQQWebView deputyWebview, final YQQWebView mainWebview) {
        // One-element arrays let the anonymous listener change these values; once a flag turns
        // false it stays false, so the clamped height worked out on the first hit is reused later.
        final boolean[] isUpFirst = {true};
        final boolean[] isDownFirst = {true};
        final int[] computedHeight = {0};
        final int[] ownHeight = {0};

        ViewStyler.getInstance().setImageViewResAttr(activity, midliner, R.attr.act_material_slide);
        // Measuring with UNSPECIFIED gives the divider's natural height before layout, so the view
        // below it can be placed under it.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        midliner.measure(widthMeasureSpec, heightMeasureSpec);
        final int paramHeight = midliner.getMeasuredHeight();
        final RelativeLayout.LayoutParams[] midlinerParams = new RelativeLayout.LayoutParams[1];
        final RelativeLayout.LayoutParams[] deputyWebviewParams = new RelativeLayout.LayoutParams[1];
        final RelativeLayout.LayoutParams[] mainWebviewParams = new RelativeLayout.LayoutParams[1];
        midliner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The params are read again on every event because onPageLoaded may have set new
                // objects on these views.
                midlinerParams[0] = (RelativeLayout.LayoutParams) midliner.getLayoutParams();
                deputyWebviewParams[0] = (RelativeLayout.LayoutParams) deputyWebview.getLayoutParams();
                mainWebviewParams[0] = (RelativeLayout.LayoutParams) mainWebview.getLayoutParams();
                // Masking keeps only the action code.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        setLastTouchY(YQChallengePagerAdapter.this, (int) event.getRawY());
                        setStartTouchY(YQChallengePagerAdapter.this, (int) event.getRawY());
                        startTouchX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the down point on both axes counts as a tap;
                        // for example, down at (100,500) and up at (104,506) calls performClick,
                        // while anything further only re-applies the current params.
                        if (Math.abs(event.getRawX() - startTouchX) >= 10.0f || Math.abs(event.getRawY() - startTouchY) >= 10.0f) {
                            midliner.setLayoutParams(midlinerParams[0]);
                            deputyWebview.setLayoutParams(deputyWebviewParams[0]);
                            mainWebview.setLayoutParams(mainWebviewParams[0]);
                            break;
                        }
                        try {
                            midliner.performClick();
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    case MotionEvent.ACTION_MOVE:
                        // Example: last Y 600 and now 620 gives dy 20, so the divider and the
                        // lower view move down 20 px and the upper view grows 20 px.
                        int dy = ((int) event.getRawY()) - getLastTouchY(YQChallengePagerAdapter.this);
                        int top1 = midliner.getTop() + dy;
                        int top2 = deputyWebview.getTop() + dy;
                        int newHeight = mainWebview.getHeight() + dy;
                        midlinerParams[0].topMargin = top1;
                        deputyWebviewParams[0].topMargin = top2;
                        // The divider may range from 50 dp below the top to 225 dp above the
                        // screen bottom; at density 3 with a 30 px divider, the top clamp pins the
                        // divider at 150, the lower view's top at 180 and the upper height at 180.
                        int MAX_HEIGHT = ConfigManager.getInstance().getScreenHeight() - AppRuntime.getInstance().dpToPxFromApp(225.0f);
                        int MIN_HEIGHT = AppRuntime.getInstance().dpToPxFromApp(50.0f);
                        mainWebviewParams[0].height = newHeight;
                        if (top1 <= MIN_HEIGHT) {
                            if (isUpFirst[0]) {
                                computedHeight[0] = MIN_HEIGHT + paramHeight;
                            }
                            mainWebviewParams[0].height = computedHeight[0];
                            midlinerParams[0].topMargin = MIN_HEIGHT;
                            deputyWebviewParams[0].topMargin = paramHeight + MIN_HEIGHT;
                            isUpFirst[0] = false;
                        }
                        if (top1 >= MAX_HEIGHT) {
                            if (isDownFirst[0]) {
                                ownHeight[0] = MAX_HEIGHT + paramHeight;
                            }
                            mainWebviewParams[0].height = ownHeight[0];
                            midlinerParams[0].topMargin = MAX_HEIGHT;
                            deputyWebviewParams[0].topMargin = paramHeight + MAX_HEIGHT;
                            isDownFirst[0] = false;
                        }
                        midliner.setLayoutParams(midlinerParams[0]);
                        deputyWebview.setLayoutParams(deputyWebviewParams[0]);
                        mainWebview.setLayoutParams(mainWebviewParams[0]);
                        // Recorded after clamping, so finger travel past a limit is not stored up
                        // for later moves.
                        setLastTouchY(YQChallengePagerAdapter.this, (int) event.getRawY());
                        break;
                }
                // Consuming every event keeps the whole gesture on the divider, so the parent
                // cannot take it as a page swipe.
                return true;
            }
        });
    }

    public YQChallengePagerAdapter(YQChallengeActivity activity,
                                   ArrayList<YQQuestion> questionList, ChallengeViewController viewHelper, YQLevelMetaData levelMetaData) {
        // questions and pageViews are fields of the parent adapter.
        questions = questionList;
        this.activity = activity;
        this.viewHelper = viewHelper;
        this.levelMetaData = levelMetaData;
        initSlotPositions();
        pageViews = new ArrayList();
        // The number of inflated pages comes from getCurrentVisibleCount(), not from the size of
        // the question list.
        for (int i = 0; i < getCurrentVisibleCount(); i++) {
            View pageContentView = LayoutInflater.from(activity).inflate(R.layout.web_material, null);
            YQQWebView mainWebview = (YQQWebView) pageContentView.findViewById(R.id.original_web);
            YQQWebView deputyWebview = (YQQWebView) pageContentView.findViewById(R.id.material_web);
            pageViews.add(pageContentView);
            TypedValue typedValue = new TypedValue();
            // The theme attribute resolves to a color resource, which ContextCompat turns into the
            // background color.
            activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, typedValue, true);
            mainWebview.setBackgroundColor(ContextCompat.getColor(activity, typedValue.resourceId));
            new FontZoomTouchListener(mainWebview, viewHelper);
            new FontZoomTouchListener(deputyWebview, viewHelper);
            mainWebview.setWebChromeClient(viewHelper.createWebChromeClient());
            deputyWebview.setWebChromeClient(viewHelper.createWebChromeClient());
            // Only the question web view gets a PageFinishedClient, tagged with its slot index i.
            mainWebview.setWebViewClient(new PageFinishedClient(i));
            // Both views load only the HTML shells here, and the question content arrives later
            // through javascript:init.
            mainWebview.loadUrl("file:///android_asset/html/index.html");
            deputyWebview.loadUrl("file:///android_asset/html/new_material.html");
        }
    }

    @Override
    public void onPageLoaded(View pageContentView, int i) {
        // A null list or an index outside it leaves the page as it is.
        if (questions == null || i < 0 || i >= questions.size()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParamsForWebView;
        RelativeLayout.LayoutParams layoutParamsForMaterialWebView;
        RelativeLayout.LayoutParams layoutParamsForMidliner;
        JSONObject initJson = null;
        YQQWebView mainWebview = (YQQWebView) pageContentView.findViewById(R.id.original_web);
        YQQWebView deputyWebview = (YQQWebView) pageContentView.findViewById(R.id.material_web);
        ImageView midliner = (ImageView) pageContentView.findViewById(R.id.slider);
        pageContentView.findViewById(R.id.parent).setVisibility(View.VISIBLE);
        try {
            YQQuestion questionItem = questions.get(i);
            JSONObject questionJsonObject = new JSONObject(YQGsonUtils.toJson(questionItem));
            // When offline, or when every image in the question JSON is already on disk, the
            // question is given the adapter's imagePath and serialized again; otherwise the first
            // JSON is sent as it is.
            if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(questionJsonObject.toString())) {
                questionItem.setImagePath(imagePath);
                initJson = new JSONObject(YQGsonUtils.toJson(questionItem));
                // The JSON object is placed inline in the script, and the two level flags are
                // passed as quoted strings.
                mainWebview.loadUrl("javascript:init(" + initJson + ", '" + levelMetaData.isHtmlJudge() + "', '" + levelMetaData.isHtmlShowExplain() + "')");
            } else {
                initJson = questionJsonObject;
                mainWebview.loadUrl("javascript:init(" + questionJsonObject + ", '" + levelMetaData.isHtmlJudge() + "', '" + levelMetaData.isHtmlShowExplain() + "')");
            }
            layoutParamsForWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsForMidliner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A material id of 0 means the question has no material, so the question view just
            // fills the page.
            if (questionItem.getMaterialId() != 0) {
                layoutParamsForMaterialWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                deputyWebview.loadUrl("javascript:init(" + initJson + ", '" + levelMetaData.isHtmlJudge() + "', '" + levelMetaData.isHtmlShowExplain() + "')");
                // A new material id resets the split to the default offsets and stores these
                // params in viewHelper; for ids 5, 5, 7 the first 5 and the 7 reset, while the
                // second 5 reuses the stored split.
                if (viewHelper.currentIndex != questionItem.getMaterialId()) {
                    viewHelper.currentIndex = questionItem.getMaterialId();
                    layoutParamsForMaterialWebView.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    layoutParamsForMidliner.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParamsForMidliner.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    layoutParamsForWebView.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    viewHelper.dragBarParamsRef[0] = layoutParamsForMidliner;
                    viewHelper.webViewParamsRef[0] = layoutParamsForWebView;
                    viewHelper.materialParamsRef[0] = layoutParamsForMaterialWebView;
                    mainWebview.setLayoutParams(layoutParamsForWebView);
                    midliner.setLayoutParams(layoutParamsForMidliner);
                    deputyWebview.setLayoutParams(layoutParamsForMaterialWebView);
                } else if (viewHelper.dragBarParamsRef[0] != null) {
                    midliner.setLayoutParams(viewHelper.dragBarParamsRef[0]);
                    mainWebview.setLayoutParams(viewHelper.webViewParamsRef[0]);
                    deputyWebview.setLayoutParams(viewHelper.materialParamsRef[0]);
                }
            } else {
                mainWebview.setLayoutParams(layoutParamsForWebView);
            }
            // The question view is passed in the deputyWebview slot and the material view in the
            // mainWebview slot.
            setupDragHandle(midliner, mainWebview, deputyWebview);
        } catch (Exception e) {
            // Any failure above is only printed, and the scroll notice and font-size script below
            // still run.
            e.printStackTrace();
        }
        mainWebview.notifyScrollChanged();
        // The stored font size, default 1, is sent to the page on every load.
        mainWebview.loadUrl("javascript:fsize_change(" + PreferenceStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1) + ")");
    }

    @Override
    public void onPageSelected(View pageContentView, int i) {
    }

    @Override
    public void onPageResized(View pageContentView, int i, int oldI) {
    }
}
