/*
 * Builds the paged question screen of a mock exam, where each page holds a question web view and a
 * material web view split by a draggable slider. The constructor inflates one view per page and
 * loads the local exam and material HTML once. bindPage then pushes a question's JSON into those
 * pages through JavaScript calls and lays out the split. Layout params for a material are stored
 * on the activity, so consecutive questions sharing it reuse them. The submit and hide methods run
 * page scripts on the view chosen by index modulo the page count.
 */
package com.zalravia.mock.adapter;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQPagerAdapter;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.mock.view.YQMockExamActivity;

import app.mission.popup.FontZoomTouchListener;
import app.util.AppConstants;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.ViewStyler;

import java.util.ArrayList;

import org.json.JSONObject;

public class YQMockExamPagerAdapter extends YQPagerAdapter {
    private int pageStep = 1;
    private YQMockExamActivity activity;

    public YQMockExamPagerAdapter(YQMockExamActivity activity, ArrayList<YQQuestion> questions){
        this.questions = questions;
        this.activity = activity;

        initPositions();

        pageViews = new ArrayList<>();

        for(int i = 0; i < getPageCount(); i++){
            // Inflated without a parent, so the layout's root params are dropped until the view is
            // added to a container.
            View view = LayoutInflater.from(activity).inflate(R.layout.web_material, null);
            final YQQWebView originalWeb = (YQQWebView) view.findViewById(R.id.original_web);
            final YQQWebView materialWeb = (YQQWebView) view.findViewById(R.id.material_web);

            pageViews.add(view);

            // The question view's background is resolved from the current theme attribute rather
            // than from a fixed colour.
            TypedValue backgroundValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, backgroundValue, true);
            originalWeb.setBackgroundColor(ContextCompat.getColor(activity, backgroundValue.resourceId));

            new FontZoomTouchListener(originalWeb, activity);
            new FontZoomTouchListener(materialWeb, activity);

            originalWeb.setWebChromeClient(activity.createJsPromptClient());
            materialWeb.setWebChromeClient(activity.createJsPromptClient());

            // Only the question web view gets a page-specific client, which is built with its page
            // number.
            originalWeb.setWebViewClient(new PageWebViewClient(i));
            // Both pages load their HTML here, once. bindPage only calls JavaScript functions
            // inside them, so it depends on these pages having loaded.
            originalWeb.loadUrl("file:///android_asset/html/new_exam.html");
            materialWeb.loadUrl("file:///android_asset/html/new_material.html");
        }
    }

    /**
     * Raw screen Y of the previous touch event during a slider drag; each move is measured from
     * it.
     */
    public int lastTouchY;

    public int touchStartX;

    /**
     * Raw screen Y where the current slider press began, used on release to tell a tap from a
     * drag.
     */
    public int touchStartY;

    /**
     * Makes the slider draggable up and down. The question view moves with it and the material
     * view's height changes by the same amount, clamped between an upper and a lower limit. Clamp
     * state lives in one-element arrays so the anonymous listener can update it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSlideDrag(final ImageView slider, final YQQWebView originalWeb, final YQQWebView materialWeb){
        //分割线移动
        final boolean[] topFirst = {true};
        // The first time each limit is reached, the material height for that limit is computed and
        // kept in top or bottom; later hits reuse the stored value.
        final boolean[] bottomFirst = {true};

        final int[] top = {0};
        final int[] bottom = {0};

        ViewStyler.getInstance().setImageViewResAttr(activity, slider, R.attr.act_material_slide);
        //对imageView进行measure操作，获取其高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec lets the slider report its natural height before any layout pass has
        // run.
        slider.measure(w, h);
        final int imageViewHeight = slider.getMeasuredHeight();

        //原始题与材料之间的分割线可规定的区域
        final RelativeLayout.LayoutParams[] p = new RelativeLayout.LayoutParams[1];
        final RelativeLayout.LayoutParams[] pOriginal = new RelativeLayout.LayoutParams[1];
        final RelativeLayout.LayoutParams[] pMaterial = new RelativeLayout.LayoutParams[1];

        slider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Params are read again on every event, so the handler edits the objects currently
                // attached to the views, including those stored on the activity by bindPage.
                p[0] =  (RelativeLayout.LayoutParams) slider.getLayoutParams();
                pOriginal[0] =  (RelativeLayout.LayoutParams) originalWeb.getLayoutParams();
                pMaterial[0] =  (RelativeLayout.LayoutParams) materialWeb.getLayoutParams();

                // Masking strips the pointer index bits, so only the action code is compared.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY();
                        touchStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: slider top 300 and the finger moving from raw Y 500 to 520 give
                        // dy 20. The slider margin becomes 320, the question view moves down 20
                        // and the material view grows by 20.
                        int dy = -lastTouchY + (int) event.getRawY();
                        int topMargin = slider.getTop() + dy;
                        int marginTop_1 = originalWeb.getTop() + dy;
                        int pSecond = materialWeb.getHeight() + dy;
                        p[0].topMargin = topMargin;
                        pOriginal[0].topMargin = marginTop_1;

                        // The limits are recomputed on every move: no higher than 50 dp from the
                        // top and no lower than 225 dp above the screen bottom, both converted to
                        // pixels.
                        int maxTop = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(225.0F);
                        int minTop = AppStateUtils.getInstance().dpToPxFromApp(50.0F);
                        pMaterial[0].height = pSecond;

                        // At the upper limit the slider and question view are pinned, and the
                        // material height becomes minTop plus the slider height, overriding the
                        // height taken from dy.
                        if (topMargin <= minTop) {
                            if (topFirst[0]) {
                                top[0] = imageViewHeight + minTop;
                            }

                            pMaterial[0].height = top[0];

                            p[0].topMargin = minTop;
                            pOriginal[0].topMargin = minTop + imageViewHeight;

                            topFirst[0] = false;
                        }

                        // The lower limit works the same way with maxTop, keeping its material
                        // height in bottom.
                        if (topMargin >= maxTop) {
                            if(bottomFirst[0]) {
                                bottom[0] = imageViewHeight + maxTop;
                            }

                            pMaterial[0].height = bottom[0];

                            p[0].topMargin = maxTop;
                            pOriginal[0].topMargin = maxTop + imageViewHeight;

                            bottomFirst[0] = false;
                        }

                        // Applying the params requests a new layout, so the views follow the
                        // finger during the move.
                        slider.setLayoutParams(p[0]);
                        originalWeb.setLayoutParams(pOriginal[0]);
                        materialWeb.setLayoutParams(pMaterial[0]);

                        // Updated after the params are applied, so the next move measures only the
                        // new distance.
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the stored start on both axes counts as a tap
                        // and goes to performClick; otherwise the last params are applied again.
                        if(Math.abs(event.getRawX() - touchStartX) < 10 && Math.abs(event.getRawY() - touchStartY) < 10){
                            try{
                                slider.performClick();
                            }catch(Exception ignore){}
                        } else {
                            slider.setLayoutParams(p[0]);
                            originalWeb.setLayoutParams(pOriginal[0]);
                            materialWeb.setLayoutParams(pMaterial[0]);
                        }
                        break;
                }

                // Returning true consumes the whole gesture, so the slider keeps receiving move
                // and up events.
                return true;
            }
        });
    }

    /**
     * Fills one page for the question at index. It sends the question JSON to the question view,
     * sets up the split when the question has a material, and applies the stored font size. An
     * out-of-range index leaves the page untouched.
     */
    @Override
    public void bindPage(View view, int index){
        if(questions == null || index < 0 || index >= questions.size()){
            return;
        }

        final YQQWebView originalWeb = (YQQWebView) view.findViewById(R.id.original_web);
        final YQQWebView materialWeb = (YQQWebView) view.findViewById(R.id.material_web);

        ImageView slider = (ImageView) view.findViewById(R.id.slider);
        View parentLayout = view.findViewById(R.id.parent);
        parentLayout.setVisibility(View.VISIBLE);

        try{
            YQQuestion question = questions.get(index);

            // The question is serialised with Gson and given a 1-based position and the total; for
            // example, index 4 of 20 sends current_index 5 and question_count 20.
            JSONObject params = new JSONObject(YQGsonUtils.toJson(question));
            params.put("current_index", index + 1);
            params.put("question_count", questions.size());

            // pageStep is passed to the page's init function as a quoted string argument.
            originalWeb.loadUrl("javascript:init(" + params + ", '" + pageStep + "')");

            RelativeLayout.LayoutParams paramsOriginal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams paramsChange = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams paramsMaterial =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // A material id of 0 means there is no material, and the question view then fills the
            // page.
            if(question.getMaterialId() != 0){
                materialWeb.loadUrl("javascript:init(" + params + ")");

                // activity.pageIndex holds the material id that was last laid out; only a change
                // of material resets the split to the default offsets from AppConstants.
                if(activity.pageIndex != question.getMaterialId()){
                    activity.pageIndex = question.getMaterialId();

                    paramsMaterial.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;

                    paramsChange.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    paramsChange.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;

                    paramsOriginal.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;

                    // The slider, question and material params go into doubtHintParams,
                    // newTopicParams and continueButtonParams. The drag handler changes these same
                    // objects, so a dragged split carries over to the next question with the same
                    // material.
                    activity.doubtHintParams[0] = paramsChange;
                    activity.newTopicParams[0] = paramsOriginal;
                    activity.continueButtonParams[0] = paramsMaterial;

                    originalWeb.setLayoutParams(paramsOriginal);
                    slider.setLayoutParams(paramsChange);
                    materialWeb.setLayoutParams(paramsMaterial);
                }else{
                    // Reuse happens only once a material layout has been stored.
                    if(activity.doubtHintParams[0] != null){
                        slider.setLayoutParams(activity.doubtHintParams[0]);
                        originalWeb.setLayoutParams(activity.newTopicParams[0]);
                        materialWeb.setLayoutParams(activity.continueButtonParams[0]);
                    }
                }
            }else{
                originalWeb.setLayoutParams(paramsOriginal);
            }

            // The drag listener is installed again on each bind, which replaces the old one and
            // resets its limit state.
            setupSlideDrag(slider, originalWeb, materialWeb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These steps run even if the setup above threw. The font size comes from local storage
        // and defaults to 1.
        originalWeb.notifyScrollChanged();
        // 设置响应字体
        int fontSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1);
        originalWeb.loadUrl("javascript:fsize_change(" + fontSize + ")");
    }

    public void submitSubjectiveAnswer(int index){
        if(getPageCount() == 0) return;

        // Example: with 3 page views, index 7 addresses pageViews[1]. The early return avoids a
        // division by zero.
        View view = pageViews.get(index % getPageCount());
        final YQQWebView originalWeb = (YQQWebView) view.findViewById(R.id.original_web);

        originalWeb.loadUrl("javascript:submit_subjective_answer()");
    }
    /**
     * Makes the same script call as submitSubjectiveAnswer but passes 1 to it.
     */
    public void submitMarkedAnswer(int index){
        if(getPageCount() == 0) return;

        View view = pageViews.get(index % getPageCount());
        final YQQWebView originalWeb = (YQQWebView) view.findViewById(R.id.original_web);

        originalWeb.loadUrl("javascript:submit_subjective_answer(1)");
    }

    public void hidePoint(int index){
        if(getPageCount() == 0) return;

        View view = pageViews.get(index % getPageCount());
        final YQQWebView originalWeb = (YQQWebView) view.findViewById(R.id.original_web);

        originalWeb.loadUrl("javascript:hide_point()");
    }

    /**
     * Takes effect on the next bindPage, which passes the value to the page's init function.
     */
    public void setPageStep(int step){
        pageStep = step;
    }
}
