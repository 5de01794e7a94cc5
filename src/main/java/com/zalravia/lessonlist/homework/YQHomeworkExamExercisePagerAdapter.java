/*
 * Shows homework questions in pages with two web views each: one for the question and one for its
 * material, split by a draggable slider. The constructor builds a fixed set of page views.
 * onShowPage loads the HTML once per position, passes the question as JSON to the page's init
 * function and lays out the material area. Material layout params are kept on the activity for
 * reuse, and bindSliderDrag resizes both views while dragging.
 */
package com.zalravia.lessonlist.homework;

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
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppConstants;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.mission.popup.FontZoomTouchListener;
import app.download.ImageFileUtils;
import app.logging.interceptor.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class YQHomeworkExamExercisePagerAdapter extends YQPagerAdapterError {

	/**
	 * Positions whose HTML files are already loaded, so showing them again only re-runs the
	 * JavaScript calls.
	 */
	private ArrayList<Integer> loadedPositions = new ArrayList<Integer>();
	public YQHomeworkExamExerciseActivity activity;
	private YQHomeworkMetadata metadata;

	/**
	 * Raw Y of the previous touch event, so each move applies only the change since the last one.
	 */
	public int lastTouchY;

	public int downTouchX;

	/**
	 * Raw Y of the press, used on release to tell a tap from a drag.
	 */
	public int downTouchY;


	/**
	 * Relies on questions, pageViews, cacheKey, resetPositions and getVisibleCount from
	 * YQPagerAdapterError; it creates getVisibleCount() page views up front, each later filled by
	 * onShowPage.
	 */
	public YQHomeworkExamExercisePagerAdapter(final YQHomeworkExamExerciseActivity activity,
											  ArrayList<YQQuestion> questions, YQHomeworkMetadata metadata) {
		super();
		this.questions = questions;
		this.activity = activity;
		this.metadata = metadata;
		resetPositions();
		pageViews = new ArrayList<View>();

		for (int i = 0; i < getVisibleCount(); i++) {
			final View contentView = LayoutInflater.from(activity).inflate(R.layout.web_material, null);
			YQQWebView originalWeb = (YQQWebView) contentView.findViewById(R.id.original_web);
			YQQWebView materialWeb = (YQQWebView) contentView.findViewById(R.id.material_web);


			pageViews.add(contentView);
			TypedValue typedValue = new TypedValue();
			activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, typedValue, true);
			originalWeb.setBackgroundColor(ContextCompat.getColor(activity, typedValue.resourceId));

			new FontZoomTouchListener(originalWeb, activity);
			new FontZoomTouchListener(materialWeb, activity);
			originalWeb.setWebChromeClient(activity.createWebChromeClient());
			materialWeb.setWebChromeClient(activity.createWebChromeClient());
			originalWeb.setWebViewClient(new PageFinishedClient(i));
		}
	}
	@Override
	public void onShowPage(final View contentView, final int position) {
		if (questions != null && position >= 0 && position < questions.size()) {
			YQQWebView originalWeb = (YQQWebView) contentView.findViewById(R.id.original_web);
			YQQWebView materialWeb = (YQQWebView) contentView.findViewById(R.id.material_web);

			final ImageView slider = contentView.findViewById(R.id.slider);

			contentView.findViewById(R.id.parent).setVisibility(View.VISIBLE);
			if (!loadedPositions.contains(position)) {
				loadedPositions.add(position);
				originalWeb.loadUrl("file:///android_asset/html/index.html");
				materialWeb.loadUrl("file:///android_asset/html/new_material.html");
			}
			try {
				YQQuestion question = questions.get(position);
				JSONObject questionObject = new JSONObject(YQGsonUtils.toJson(question));
				// When offline, or when every image in the question JSON already exists locally,
				// the question gets cacheKey as its image path and is serialized again so the
				// script receives it.
				if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(questionObject.toString())) {
					question.setImagePath(cacheKey);
					questionObject = new JSONObject(YQGsonUtils.toJson(question));
				}
				// Only the first two flags after the question differ: 1,0 for isSingleJudge, 1,1
				// for isSingleAndExplainJudge, 0,0 otherwise; the last two are always 0 and 1.
				if (metadata.isSingleJudge()) {
					originalWeb.loadUrl("javascript:init(" + questionObject + "," + 1 + "," + 0 + "," + 0 + "," + 1 + ")");
				} else if (metadata.isSingleAndExplainJudge()) {
					originalWeb.loadUrl("javascript:init(" + questionObject + "," + 1 + "," + 1 + "," + 0 + "," + 1 + ")");
				} else {
					originalWeb.loadUrl("javascript:init(" + questionObject + "," + 0 + "," + 0 + "," + 0 + "," + 1 + ")");
				}
				Logger.logInfo("--------" + questionObject);


				RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams fullSizeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

				if (question.getMaterialId() != 0) {
					materialWeb.loadUrl("javascript:init(" + questionObject + ")");
					// A non-zero material id means a material page; the default split is built
					// only when the material changes and is stored on the activity so later
					// questions of the same material reuse it.
					if (activity.pageIndex != question.getMaterialId()) {

						activity.pageIndex = question.getMaterialId();

						fullSizeParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;

						centeredParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						centeredParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
						contentParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;

						activity.centeredParams[0] = centeredParams;
						activity.contentParams[0] = contentParams;
						activity.fullSizeParams[0] = fullSizeParams;

						originalWeb.setLayoutParams(contentParams);
						slider.setLayoutParams(centeredParams);
						materialWeb.setLayoutParams(fullSizeParams);

					} else {
						if (activity.centeredParams[0] != null) {
							slider.setLayoutParams(activity.centeredParams[0]);
							originalWeb.setLayoutParams(activity.contentParams[0]);
							materialWeb.setLayoutParams(activity.fullSizeParams[0]);
						}
					}
				} else {
					originalWeb.setLayoutParams(contentParams);
				}
				bindSliderDrag(slider, originalWeb, materialWeb);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// These run even when building the question failed, so scroll state and the stored
			// font size, default 1, still reach the page.
			originalWeb.notifyScrollChanged();
			originalWeb.loadUrl("javascript:fsize_change(" + LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1) + ")");
		}
	}
	@Override
	public void onBindPage(View contentView, int position) {

	}

	@Override
	public void onBindPageWithSize(View contentView, int position, int visibleCount) {

	}

	@Override
	public void onReleasePage(int position) {

	}
	/**
	 * Each move shifts the slider and question view by the finger's change in Y and changes the
	 * material view's height by the same amount, clamped between dpToPxFromApp(50) and screen
	 * height minus dpToPxFromApp(225).
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindSliderDrag(final ImageView slider, final YQQWebView originalWeb, final YQQWebView materialWeb) {
		// One-element arrays let the anonymous listener change these values across events.
		final boolean[] topFlag = {true};
		final boolean[] bottomFlag = {true};
		final int[] topValue = {0};
		final int[] bottomValue = {0};

		ViewStyler.getInstance().setImageViewResAttr(activity, slider, R.attr.act_material_slide);

		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int expandSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// Measured with UNSPECIFIED specs to get the slider's natural size; dragWidth holds its
		// measured height, the gap kept between slider and question view.
		slider.measure(width, height);
		final int dragWidth = slider.getMeasuredHeight();

		final RelativeLayout.LayoutParams[] sliderParams = new RelativeLayout.LayoutParams[1];
		final RelativeLayout.LayoutParams[] originParams = new RelativeLayout.LayoutParams[1];
		final RelativeLayout.LayoutParams[] materialParams = new RelativeLayout.LayoutParams[1];

		slider.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				sliderParams[0] = (RelativeLayout.LayoutParams) slider.getLayoutParams();
				originParams[0] = (RelativeLayout.LayoutParams) originalWeb.getLayoutParams();
				materialParams[0] = (RelativeLayout.LayoutParams) materialWeb.getLayoutParams();
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						lastTouchY = (int) event.getRawY();
						downTouchY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:

						int dy = (int) event.getRawY() - lastTouchY;

						int top = slider.getTop() + dy;
						int top2 = originalWeb.getTop() + dy;
						int bottom = materialWeb.getHeight() + dy;

						sliderParams[0].topMargin = top;
						originParams[0].topMargin = top2;

						// 拖动的上下边界
						int width = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(225.0F);
						int topTop = AppStateUtils.getInstance().dpToPxFromApp(50);

						materialParams[0].height = bottom;

						// Example: if dpToPxFromApp gives 150 for 50 and the slider measures 40
						// px, the slider stops at 150, the question view at 190 and the material
						// height at 190; topValue is computed only on the first clamp.
						if (top <= topTop) {
							if (topFlag[0]) {
								topValue[0] = dragWidth + topTop;
							}
							materialParams[0].height = topValue[0];
							sliderParams[0].topMargin = topTop;
							originParams[0].topMargin = topTop + dragWidth;
							topFlag[0] = false;
						}
						// Lower limit: with a 2400 px screen and 675 px for 225 dp, the slider
						// stops at 1725, the question view at 1765 and the material height at
						// 1765.
						if (top >= width) {
							if (bottomFlag[0]) {
								bottomValue[0] = dragWidth + width;
							}
							materialParams[0].height = bottomValue[0];
							sliderParams[0].topMargin = width;
							originParams[0].topMargin = width + dragWidth;
							bottomFlag[0] = false;
						}

						slider.setLayoutParams(sliderParams[0]);
						originalWeb.setLayoutParams(originParams[0]);
						materialWeb.setLayoutParams(materialParams[0]);

						lastTouchY = (int) event.getRawY();

						break;
					case MotionEvent.ACTION_UP:
						// A release within 10 px of the recorded touch coordinates counts as a tap
						// and goes to performClick, ignoring any exception; otherwise this event's
						// params are applied again.
						if (Math.abs(event.getRawX() - downTouchX ) < 10 && Math.abs(event.getRawY() - downTouchY) < 10) {
							try {
								slider.performClick();
							} catch (Exception e) {
							}
						} else {
							//还原拖动条位置
							slider.setLayoutParams(sliderParams[0]);
							originalWeb.setLayoutParams(originParams[0]);
							materialWeb.setLayoutParams(materialParams[0]);
						}
						break;
					default:
						break;
				}
				// Returning true keeps the whole gesture for this listener.
				return true;
			}
		});
	}
}
