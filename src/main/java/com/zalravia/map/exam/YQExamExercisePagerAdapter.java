/*
 * Concrete exam-exercise pager built on YQPagerAdapterError. The constructor creates one view per
 * slot, each holding an original web view for the question and a material web view for a shared
 * passage, and starts loading their local HTML pages. When a slot shows a page, onPageLoaded
 * serialises that question to JSON and passes it to the page script. For questions with material,
 * it lays the two web views out one above the other with a draggable slider between them. The
 * activity holds the last material id and the shared layout params, so pages with the same
 * material reuse one split, and the slider position carries across them.
 */
package com.zalravia.map.exam;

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
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;

import app.download.ImageFileUtils;
import app.logging.interceptor.Logger;
import app.mission.popup.FontZoomTouchListener;
import app.util.AppConstants;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.ViewStyler;

import java.util.ArrayList;

import org.json.JSONObject;

public class YQExamExercisePagerAdapter extends YQPagerAdapterError {

    /**
     * lastTouchY is reset to the pointer's raw Y after each move, so each move applies only the
     * distance since the previous event; downX and downY keep the press point for click detection.
     */
    public int lastTouchY;
    public int downX;
    public int downY;

    /**
     * Besides creating web chrome clients, the activity holds viewState and the topParams,
     * mainParams and fullParams arrays that onPageLoaded reads and writes.
     */
    public YQExamExerciseActivity activity;
    public YQExamExercisePagerAdapter(final YQExamExerciseActivity activity, ArrayList<YQQuestion> questions) {
        this.questions = questions;
        this.activity = activity;

        // questions must already be set, because both the slot array and the loop below size
        // themselves from the list, at most 3 slots.
        initSlotPositions();

        pageViews = new ArrayList<>();
        for (int i = 0; i < getCurrentVisibleCount(); i++) {
            // Inflated without a parent; instantiateItem attaches each view to the pager later.
            View view = LayoutInflater.from(activity).inflate(R.layout.web_material, null);
            final YQQWebView original = (YQQWebView) view.findViewById(R.id.original_web);
            final YQQWebView material = (YQQWebView) view.findViewById(R.id.material_web);
            pageViews.add(view);

            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, value, true);
            original.setBackgroundColor(ContextCompat.getColor(activity, value.resourceId)); //适配夜间模式
            new FontZoomTouchListener(original, activity);
            new FontZoomTouchListener(material, activity);

            original.setWebChromeClient(activity.createJsPromptClient());
            material.setWebChromeClient(activity.createJsPromptClient());
            // Only the original web view gets the slot-indexed client, so when papers.html
            // finishes it sends again the question that slot holds, and a question pushed before
            // the page was ready still arrives.
            original.setWebViewClient(new PageFinishedClient(i));
            original.loadUrl("file:///android_asset/html/papers.html");
            material.loadUrl("file:///android_asset/html/new_material.html");
        }
    }

    @Override
    public void onPageLoaded(View webView, int position) {
        if (questions != null && position >= 0 && position < questions.size())
        {
            final YQQWebView original = (YQQWebView) webView.findViewById(R.id.original_web);
            final YQQWebView material = (YQQWebView) webView.findViewById(R.id.material_web);

            final ImageView slider = webView.findViewById(R.id.slider);

            webView.findViewById(R.id.parent).setVisibility(View.VISIBLE);
            try {
                YQQuestion questionModel = questions.get(position);
                // Gson serialises the model, and the JSONObject's string form is inserted as an
                // object literal into the init call.
                JSONObject questionJson = new JSONObject(YQGsonUtils.toJson(questionModel));
                // Only when the device is online and some image is missing from the cache does the
                // question go out without a local image path. Offline, or with every image cached,
                // imagePath is set on the model and it is serialised again.
                if (NetworkHelper.isNetworkAvailable()) {

                    if(!ImageFileUtils.allImagesExist(questionJson.toString())) {
                        original.loadUrl("javascript:init(" + questionJson + ")");
                    } else {
                        // setImagePath changes the question object held in the list, so later
                        // loads of the same question carry the path too.
                        questionModel.setImagePath(imagePath);
                        questionJson = new JSONObject(YQGsonUtils.toJson(questionModel));
                        original.loadUrl("javascript:init(" + questionJson + ")");
                    }

                } else {
                    questionModel.setImagePath(imagePath);
                    questionJson = new JSONObject(YQGsonUtils.toJson(questionModel));
                    original.loadUrl("javascript:init(" + questionJson + ")");
                }
                Logger.logInfo( "===" + questionJson.toString());

                final RelativeLayout.LayoutParams originalLayoutParams = new RelativeLayout
                        .LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                final RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout
                        .LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                final RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout
                        .LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                // A material id of 0 means the question has no material, and then only the
                // original view is reset to fill the parent.
                if (questionModel.getMaterialId() != 0) {

                    material.loadUrl("javascript:init(" + questionJson + ")");

                    // viewState records the material id of the last split laid out. For example,
                    // with questions sharing material 12, the first sets viewState to 12 and
                    // builds a fresh split, and the next finds 12 and reuses the stored params, so
                    // a dragged slider keeps its place.
                    if(activity.viewState != questionModel.getMaterialId()) {

                        activity.viewState = questionModel.getMaterialId();

                        // The material view gets a fixed height and the original view's top margin
                        // equals it, so the question starts just below the material; the slider is
                        // centred with its own top margin.
                        fullLayoutParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                        topLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        topLayoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                        originalLayoutParams.topMargin = fullLayoutParams.height;
                        // The param objects themselves are stored, so the drag listener's later
                        // changes to them are also what the next page with this material reuses.
                        activity.topParams[0] = topLayoutParams;
                        activity.mainParams[0] = originalLayoutParams;
                        activity.fullParams[0] = fullLayoutParams;
                        original.setLayoutParams(originalLayoutParams);
                        slider.setLayoutParams(topLayoutParams);
                        material.setLayoutParams(fullLayoutParams);

                    } else if(activity.topParams[0] != null) {
                        slider.setLayoutParams(activity.topParams[0]);
                        original.setLayoutParams(activity.mainParams[0]);
                        material.setLayoutParams(activity.fullParams[0]);
                    }

                } else {
                    original.setLayoutParams(originalLayoutParams);
                }

                // Called on every load, so the slider's touch listener is replaced and its clamp
                // state is reset.
                setupSliderDrag(slider, original, material);
            } catch (Exception e) {
                e.printStackTrace();
            }

            original.notifyScrollChanged();
            // Applies the saved font size, or 1 when none is stored.
            original.loadUrl(
                    "javascript:fsize_change("
                            + LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1)
                            + ")");
        }
    }

    @Override
    public void onPageResized(View webView, int position, int height) {

    }

    @Override
    public void onPageSelected(View webView, int position) {

    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupSliderDrag(final ImageView slider,
                                 final YQQWebView main,
                                 final YQQWebView full) {

        // Single-element arrays let the anonymous listener update these captured locals. The
        // pending flags make each clamp height be computed only the first time that limit is hit.
        final boolean[] pendingTop = {true};
        final boolean[] pendingBottom = {true};
        final int[] calcTopHeight = {0};
        final int[] calcBottomHeight = {0};

        ViewStyler.getInstance().setImageViewResAttr(activity, slider, R.attr.act_material_slide);
        // UNSPECIFIED specs measure the slider at its natural size, so its height is known before
        // it has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        slider.measure(w, h);
        final int sliderHeight = slider.getMeasuredHeight();

         final RelativeLayout.LayoutParams[] layoutParams = {null};
         final RelativeLayout.LayoutParams[] lp = {null};
         final RelativeLayout.LayoutParams[] ld = {null};



        slider.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Params are read again on each event, because onPageLoaded may have given the
                // views new ones.
                layoutParams[0] = (RelativeLayout.LayoutParams) slider.getLayoutParams();
                lp[0] = (RelativeLayout.LayoutParams) main.getLayoutParams();
                ld[0] = (RelativeLayout.LayoutParams) full.getLayoutParams();

                // ACTION_MASK strips the pointer index bits, so multi-touch action codes still
                // match these cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY(); //获取触摸事件触摸位置的原始Y坐标
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with the slider top at 400 and dy 20, the slider margin becomes
                        // 420, the original moves down 20 and the material grows 20 taller.
                        int dy = (int) event.getRawY() - lastTouchY;

                        int top = slider.getTop() + dy;
                        int med = main.getTop() + dy;
                        int btm = full.getHeight() + dy;

                        layoutParams[0].topMargin = top;
                        lp[0].topMargin = med;

                        // Example: on a 2000 px screen at density 3, limitBottom is 2000 - 675 =
                        // 1325 and limitTop is 150.
                        int limitBottom = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPx(225.0F);
                        int limitTop = AppStateUtils.getInstance().dpToPx(50.0F);

                        ld[0].height = btm;

                        // Past either limit, the slider is pinned there, the original starts one
                        // slider height below it, and the material height is set to that same
                        // value, overriding the dy-based values above.
                        if (top <= limitTop) {
                            if (pendingTop[0]) {
                                calcTopHeight[0] = limitTop + sliderHeight;
                            }
                            ld[0].height = calcTopHeight[0];
                            layoutParams[0].topMargin = limitTop;
                            lp[0].topMargin = limitTop + sliderHeight;
                            pendingTop[0] = false;
                        }
                        if (top >= limitBottom) {
                            if (pendingBottom[0]) {
                                calcBottomHeight[0] = limitBottom + sliderHeight;
                            }
                            ld[0].height = calcBottomHeight[0];
                            layoutParams[0].topMargin = limitBottom;
                            lp[0].topMargin = limitBottom + sliderHeight;
                            pendingBottom[0] = false;
                        }

                        slider.setLayoutParams(layoutParams[0]);
                        main.setLayoutParams(lp[0]);
                        full.setLayoutParams(ld[0]);

                        lastTouchY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float upX = event.getRawX();
                        float upY = event.getRawY();

                        // Less than 10 px of travel on both axes counts as a tap. Because onTouch
                        // returns true, the view never handles its own click, so the click is
                        // fired here.
                        boolean isClick = Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10;
                        if (isClick) {
                            try {
                                slider.performClick();
                            } catch (Exception ignore) {
                            }
                        } else {
                            // After a drag, the final params are applied once more.
                            slider.setLayoutParams(layoutParams[0]);
                            main.setLayoutParams(lp[0]);
                            full.setLayoutParams(ld[0]);
                        }
                        break;
                }
                // Consuming every event keeps the whole gesture in this listener from down to up.
                return true;
            }
        });
    }


}
