/*
 * The constructor builds one reusable page per visible slot and wires each page's zoom, chrome and
 * page-finished clients. onShowPage loads the two HTML assets the first time a position is shown,
 * then passes the question as JSON to the page's init script, lays out the material view and sets
 * the stored font size. loadedPositions links onShowPage and onReleasePage: releasing a position
 * makes its next show load the assets again. Photo and video-state updates store the new data and
 * then call showPage; the remaining video methods change only the fullScreen flag.
 */
package com.zalravia.lessonlist.homework;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppConstants;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.download.ImageFileUtils;
import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pager adapter of the timed homework test: like YQHomeworkExamExercisePagerAdapter it shows each
 * question in a question web page, with the material page above it for material questions. It
 * also keeps the analysis-video state the test screen hands it (pay state, full screen, audition
 * counts); these pages carry no analysis player of their own, so the video calls only update
 * that state.
 */
public class YQHomeworkExamExercisePagerTestAdapter extends YQPagerAdapterError {

	/**
	 * Positions whose HTML pages were loaded once; later shows only call init again.
	 */
	private ArrayList<Integer> loadedPositions = new ArrayList<Integer>();
	/**
	 * Public; each page's web chrome clients are created by this activity.
	 */
	public YQHomeworkExamExerciseTestActivity activity;
	/**
	 * Its judge mode picks the flags passed to the question page's init script in onShowPage.
	 */
	private YQHomeworkMetadata metadata;
	private OrientationController fullScreenController;
	private RotationLockObserver rotationObserver;
	private int auditionCount;
	private int auditionLimit;

	private boolean fullScreen;
	private boolean canPlayVideo;
	private String vipGiftText = "";
	private boolean hasValidVip;
	/**
	 * Stays -1 until updateVideoPlayState sets it.
	 */
	private int paidState = -1;

	public YQHomeworkExamExercisePagerTestAdapter(final YQHomeworkExamExerciseTestActivity activity,
												  ArrayList<YQQuestion> questions, YQHomeworkMetadata metadata,
												  OrientationController fullScreenController, RotationLockObserver rotationObserver,
												  int auditionCount, int auditionLimit) {
		super();
		this.questions = questions;
		this.activity = activity;
		this.metadata = metadata;
		this.fullScreenController = fullScreenController;
		this.rotationObserver = rotationObserver;
		this.auditionCount = auditionCount;
		this.auditionLimit = auditionLimit;
		resetPositions();
		pageViews = new ArrayList<View>();

		// One page view is inflated per visible slot and reused across positions.
		for (int i = 0; i < getVisibleCount(); i++) {
			final View contentView = LayoutInflater.from(activity).inflate(R.layout.web_material, null);
			YQQWebView originalWeb = (YQQWebView) contentView.findViewById(R.id.original_web);
			YQQWebView materialWeb = (YQQWebView) contentView.findViewById(R.id.material_web);

			pageViews.add(contentView);
			TypedValue typedValue = new TypedValue();
			// The colour is resolved from the current theme, so the question page background
			// follows the active theme.
			activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, typedValue, true);
			originalWeb.setBackgroundColor(ContextCompat.getColor(activity, typedValue.resourceId));

			new FontZoomTouchListener(originalWeb, activity);
			new FontZoomTouchListener(materialWeb, activity);
			originalWeb.setWebChromeClient(activity.createWebChromeClient());
			materialWeb.setWebChromeClient(activity.createWebChromeClient());
			// The client is given the slot index i, not a question position, because the page
			// views are reused across positions.
			originalWeb.setWebViewClient(new PageFinishedClient(i));
		}
	}

	@Override
	public void onShowPage(final View contentView, final int position) {
		// A null question list or an out-of-range position leaves the page untouched, and no font
		// size is set on it.
		if (questions != null && position >= 0 && position < questions.size()) {
			YQQWebView originalWeb = (YQQWebView) contentView.findViewById(R.id.original_web);
			YQQWebView materialWeb = (YQQWebView) contentView.findViewById(R.id.material_web);

			contentView.findViewById(R.id.parent).setVisibility(View.VISIBLE);
			// contains and remove work on boxed Integer values. A position already in the list
			// skips the asset reload and only re-runs init on the loaded page.
			if (!loadedPositions.contains(position)) {
				loadedPositions.add(position);
				originalWeb.loadUrl("file:///android_asset/html/index.html");
				materialWeb.loadUrl("file:///android_asset/html/new_material.html");
			}
			try {
				YQQuestion question = questions.get(position);
				JSONObject questionObject = new JSONObject(YQGsonUtils.toJson(question));
				// When there is no network, or allImagesExist accepts the question JSON, the image
				// path is set to cacheKey and the JSON is rebuilt so the page receives that path.
				if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(questionObject.toString())) {
					question.setImagePath(cacheKey);
					questionObject = new JSONObject(YQGsonUtils.toJson(question));
				}
				// The three branches differ only in the second and third init arguments: single
				// judge passes 1,0, single-and-explain passes 1,1 and any other mode passes 0,0.
				// The fourth argument is always 0 and the fifth always 1.
				if (metadata.isSingleJudge()) {
					originalWeb.loadUrl("javascript:init(" + questionObject + "," + 1 + "," + 0 + "," + 0 + "," + 1 + ")");
				} else if (metadata.isSingleAndExplainJudge()) {
					originalWeb.loadUrl("javascript:init(" + questionObject + "," + 1 + "," + 1 + "," + 0 + "," + 1 + ")");
				} else {
					originalWeb.loadUrl("javascript:init(" + questionObject + "," + 0 + "," + 0 + "," + 0 + "," + 1 + ")");
				}
				Logger.logInfo("--------" + questionObject);

				RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// A materialId of 0 means the question has no material, and the material view is
				// hidden.
				if (question.getMaterialId() != 0) {
					// Material questions split the page as the exercise pager first lays it out.
					RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					// The material view is given the same height as the question view's top
					// margin, so the question page starts just below the material page and the two
					// do not overlap.
					materialParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
					contentParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
					materialWeb.loadUrl("javascript:init(" + questionObject + ")");
					materialWeb.setLayoutParams(materialParams);
					materialWeb.setVisibility(View.VISIBLE);
				} else {
					materialWeb.setVisibility(View.GONE);
				}
				originalWeb.setLayoutParams(contentParams);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			originalWeb.notifyScrollChanged();
			// Applied on every show, after init, using the stored font size (default 1).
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
		// Integer.valueOf makes this remove the matching value; remove(int) would remove the entry
		// at that index.
		loadedPositions.remove(Integer.valueOf(position));
	}

	/**
	 * Drops the loaded mark of a position, so its next show loads the pages again.
	 */
	public void resetPage(int position) {
		releasePage(position);
	}

	public void refreshPage(int position) {
		showPage(position);
	}

	public void requestAnswer(int position, AnswerCallback callback) {
		submitAnswers(position, callback);
	}

	/**
	 * Stores the photos picked for a subjective question and shows the page again with them.
	 */
	public void updateImages(int position, List<LocalMedia> mediaList) {
		if (questions == null || position < 0 || position >= questions.size()) {
			return;
		}
		YQQuestion question = questions.get(position);
		// The selection is cleared and then refilled, so the new list replaces the previous photos
		// instead of adding to them; a null mediaList makes addAll throw.
		question.getUser_answer().getSelectPhoto().clear();
		question.getUser_answer().getSelectPhoto().addAll(mediaList);
		showPage(position);
	}

	public void updateVideoPlayState(boolean canPlayVideo, String vipGiftText, boolean hasValidVip, int paidState, int position) {
		this.canPlayVideo = canPlayVideo;
		this.vipGiftText = vipGiftText;
		this.hasValidVip = hasValidVip;
		this.paidState = paidState;
		// The new state is stored before showPage runs, so the redrawn page sees it.
		showPage(position);
	}

	public void setFullScreen(boolean enterFullScreen, boolean isManual) {
		fullScreen = enterFullScreen;
	}

	public void pauseVideo() {
	}

	public void restorePlayer() {
		// Leaves full screen by clearing the flag; no player is touched.
		fullScreen = false;
	}

	public void recordVideoWatch() {
	}

	public void unregisterVideoReceiver() {
	}
}
