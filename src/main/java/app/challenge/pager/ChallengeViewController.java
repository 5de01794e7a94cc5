/*
 * Drives a challenge screen in one of two modes, chosen by the constructor. In paged mode a view
 * pager shows questions and swiping stays locked until an answer is given. In web mode a question
 * web view and, optionally, a material web view share the content layout, split by a draggable
 * handle. Answers from the skip action or from JavaScript prompts all pass through submitAnswer,
 * which reports to the activity and unlocks right swipes. detachViews and attachMaterialViews must
 * be called as a pair so web-mode views and their last dragged positions are restored.
 */
package app.challenge.pager;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.map.YQChallengeActivity;
import com.zalravia.map.YQChallengePagerAdapter;
import com.zalravia.map.YQChallengeViewPager;

import app.mission.popup.FontZoomTouchListener;
import app.util.AppConstants;
import app.util.AppStateUtils;
import app.util.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChallengeViewController
		implements ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener {
	/**
	 * Set only by the paged-mode constructor, so the pager methods throw on null if the web-mode
	 * constructor was used.
	 */
	private YQChallengeViewPager viewPager;
	private YQChallengePagerAdapter pagerAdapter;
	private ArrayList<YQQuestion> questions;
	private YQLevelMetaData levelMetaData;

	private YQChallengeActivity activity;

	/**
	 * Taken once at construction; setQuestionData and loadDimensionTwoQuestions do not update it,
	 * so goToNextQuestion keeps the original bound.
	 */
	private int questionCount;

	private WebView webView;
	private WebView materialWebView;
	private ImageView dragHandle;

	private View rootView;
	/**
	 * RLLastY holds the raw Y of the previous move event so each move applies only the change
	 * since then; downX and downY keep the touch start to tell a tap from a drag.
	 */
	private int RLLastY;
	private int downX;
	private int downY;
	private TypedValue mTypedValue;
	/**
	 * Refreshed from the views on every touch event; attachMaterialViews reuses them to restore
	 * the dragged layout.
	 */
	private RelativeLayout.LayoutParams paramDragBar;
	private RelativeLayout.LayoutParams paramWebView;
	private RelativeLayout.LayoutParams paramMaterialWebView;
	/**
	 * Set by detachViews when the content layout held the material view and handle, and read by
	 * attachMaterialViews to decide whether to re-add them.
	 */
	private boolean materiaAttached;

	public int currentIndex;
	public RelativeLayout.LayoutParams[] dragBarParamsRef = new RelativeLayout.LayoutParams[1];
	public RelativeLayout.LayoutParams[] webViewParamsRef = new RelativeLayout.LayoutParams[1];
	public RelativeLayout.LayoutParams[] materialParamsRef = new RelativeLayout.LayoutParams[1];

	/**
	 * Paged mode: the adapter gets this controller as its callback, the pager is shown and the
	 * content layout hidden, and swiping is disabled until an answer arrives.
	 */
	public ChallengeViewController(YQChallengeActivity activity,
								   YQChallengeViewPager viewPager,
								   ArrayList<YQQuestion> questions,
								   View rootView, YQLevelMetaData levelMetaData) {
		this.activity = activity;
		this.questions = questions;
		pagerAdapter = new YQChallengePagerAdapter(activity, questions, this, levelMetaData);

		this.rootView = rootView;
		this.levelMetaData = levelMetaData;
		rootView.findViewById(com.zalravia.R.id.view_pager).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.layout_content).setVisibility(View.GONE);
		this.viewPager = viewPager;
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.none);
		questionCount = questions.size();
	}

	/**
	 * Web mode: the drag handle is created here but not yet attached; the content layout is shown
	 * and the pager hidden.
	 */
	public ChallengeViewController(YQChallengeActivity activity,
								   WebView webView, WebView materialWebView,
								   View rootView, YQLevelMetaData levelMetaData) {
		this.activity = activity;
		mTypedValue = new TypedValue();
		this.webView = webView;
		this.materialWebView = materialWebView;
		this.rootView = rootView;
		this.levelMetaData = levelMetaData;
		dragHandle = new ImageView(activity);
		rootView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
		rootView.findViewById(com.zalravia.R.id.view_pager).setVisibility(View.GONE);
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * Moves one page forward only when a later page exists, for example with 5 questions at item 4
	 * the next index 5 is not below 5, so the page stays. Swiping is relocked in both cases.
	 */
	public void goToNextQuestion() {
		int currentItem = viewPager.getCurrentItem();
		int nextQuestionIndex = currentItem + 1;
		if (nextQuestionIndex < this.questionCount) {
			viewPager.setCurrentItem(nextQuestionIndex);
		}
		viewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.none);
	}

	/**
	 * Submits an empty answer marked 0, then reloads the current page.
	 */
	public void skipCurrentQuestion() {
		this.submitAnswer("", 0);
		pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem());
	}

	/**
	 * At the first page the previous index is -1; the catch keeps an adapter error from breaking
	 * the font change.
	 */
	@Override
	public void onFontSizeChanged() {
		// refresh neighbouring pages
		try {
			pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() - 1);
			pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// State 1 is the pager's dragging state, so timers resume as soon as the user starts a
		// swipe.
		if (arg0 == 1) {// slide
			this.activity.resumeTimers();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		pagerAdapter.notifyPageLoaded(arg0);
	}

	/**
	 * The question is looked up by the pager's current item, so the questions list must match the
	 * adapter's pages. After reporting, the activity is put in a break and a right swipe is
	 * allowed.
	 */
	private void submitAnswer(String answer, int correct) {
		int currentItem = viewPager.getCurrentItem();
		YQQuestion question = questions.get(currentItem);
		activity.onNativeAnswer(question, answer, correct);
		activity.setInBreak(true);
		viewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.right);
	}


	/**
	 * Levels with this judge dimension use the pager for material, so every web-mode layout method
	 * returns early for them.
	 */
	private static final int MATERIAL_DIMENSION = 2;

	/**
	 * Builds fresh params each call. With material, the material view and handle are added only
	 * while the layout holds fewer than three children, so a repeat call does not add them twice.
	 * The web view's top margin equals the material height, placing it below the material.
	 */
	public void updateMaterialView(boolean isResIncluded) {
		if (levelMetaData.getJudgeDimension() == MATERIAL_DIMENSION) {
			return;
		}
		RelativeLayout.LayoutParams paramWebView_h = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams paramDragBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams paramMaterialWebView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (isResIncluded) {
			if (((RelativeLayout) rootView.findViewById(R.id.layout_content)).getChildCount() < childCountLimit) {
				((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(materialWebView, paramMaterialWebView);
				((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(dragHandle, paramDragBar);
			}
			int height_q = paramMaterialWebView.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
			paramDragBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paramDragBar.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
			paramWebView_h.topMargin = height_q;
			webView.setLayoutParams(paramWebView_h);
			dragHandle.setLayoutParams(paramDragBar);
			materialWebView.setLayoutParams(paramMaterialWebView);
		} else {
			// Three or more children means the material view and handle are attached, so both are
			// removed and the web view fills the parent again.
			if (((RelativeLayout) rootView.findViewById(R.id.layout_content)).getChildCount() >= childCountLimit) {
				((RelativeLayout) rootView.findViewById(R.id.layout_content)).removeView(materialWebView);
				((RelativeLayout) rootView.findViewById(R.id.layout_content)).removeView(dragHandle);
			}
			webView.setLayoutParams(paramWebView_h);
		}
	}

	public WebChromeClient createWebChromeClient() {
		// The page sends JSON in the prompt's default value. The message "image" opens the given
		// url; any other message is an answer, with optString giving "" and optInt giving 0 when a
		// key is missing. The prompt is cancelled in every path, and returning true marks it
		// handled, so no dialog appears.
		return new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				try {
					JSONObject js = new JSONObject(defaultValue);
					if ("image".equals(message)) {
						String src = js.optString("url");
						activity.openQuestionImage("YQChallengeActivity", src);
						result.cancel();
					} else {
						String answer = js.optString("answer");
						int correct = js.optInt("correct");
						submitAnswer(answer, correct);
						result.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.cancel();
				}
				return true;
			}
		};
	}

	/**
	 * Three children means the web view, the material view and the handle.
	 */
	private final int childCountLimit = 3;

	/**
	 * Measuring with unspecified specs gives the handle's natural height, finalHeight_h, which is
	 * kept as the gap between the handle and the question web view.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setupDragHandle() {
		if (levelMetaData.getJudgeDimension() == MATERIAL_DIMENSION) {
			return;
		}
		// single-element arrays so the touch listener can update them
		boolean[] topPos = {true};
		// The limit values are stored only on the first clamp at each edge and reused on later
		// clamps.
		boolean[] bottomPos = {true};
		int[] topRange = {0};
		int[] bottomRange = {0};
		activity.getTheme().resolveAttribute(R.attr.act_material_slide, mTypedValue, true);
		dragHandle.setImageResource(mTypedValue.resourceId);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		dragHandle.measure(widthSpec, heightSpec);
		int finalHeight_h = dragHandle.getMeasuredHeight();
		dragHandle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The params are read again on every event because attachMaterialViews or
				// updateMaterialView may have replaced them.
				paramDragBar = (RelativeLayout.LayoutParams) dragHandle.getLayoutParams();
				paramWebView = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				paramMaterialWebView = (RelativeLayout.LayoutParams) materialWebView.getLayoutParams();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						RLLastY = (int) event.getRawY();
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						int mRawY = (int) event.getRawY();
						// The handle and web view move by dy and the material view grows by dy.
						// The handle top is clamped between 50dp and screen height minus 225dp.
						// For example, with a 2000px screen and density 2 the bounds are 100px and
						// 1550px; a top of 90 snaps the handle to 100, the web view to 100 plus
						// the handle height, and the material height to the same value.
						int dy = mRawY - RLLastY;
						int top = dragHandle.getTop() + dy;
						int top_des = webView.getTop() + dy;
						int top_list = materialWebView.getHeight() + dy;
						paramDragBar.topMargin = top;
						paramWebView.topMargin = top_des;
						int height_h = AppStateUtils.getInstance().dpToPxFromApp(225f);
						int height_q = AppStateUtils.getInstance().dpToPxFromApp(50f);
						int cebu = DeviceInfo.getInstance().getScreenHeight() - height_h;
						int rftx = height_q;
						paramMaterialWebView.height = top_list;
						if (top <= rftx) {
							if (topPos[0]) {
								topRange[0] = rftx + finalHeight_h;
							}
							paramMaterialWebView.height = topRange[0];
							paramDragBar.topMargin = rftx;
							paramWebView.topMargin = rftx + finalHeight_h;
							topPos[0] = false;
						}
						if (top >= cebu) {
							if (bottomPos[0]) {
								bottomRange[0] = cebu + finalHeight_h;
							}
							paramMaterialWebView.height = bottomRange[0];
							paramDragBar.topMargin = cebu;
							paramWebView.topMargin = cebu + finalHeight_h;
							bottomPos[0] = false;
						}
						dragHandle.setLayoutParams(paramDragBar);
						webView.setLayoutParams(paramWebView);
						materialWebView.setLayoutParams(paramMaterialWebView);
						// Reset after each move so the next dy is relative to this position, not
						// to the touch start.
						RLLastY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						float mScrollX = event.getRawX() - downX;
						float mScrollY = event.getRawY() - downY;
						// Movement under 10px on both axes counts as a tap and is passed to
						// performClick, which the touch listener otherwise consumes.
						if (Math.abs(mScrollX) < 10 && Math.abs(mScrollY) < 10) {
							try {
								dragHandle.performClick();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							dragHandle.setLayoutParams(paramDragBar);
							webView.setLayoutParams(paramWebView);
							materialWebView.setLayoutParams(paramMaterialWebView);
						}
						break;
				}
				// Params are applied after every event, including ones the switch ignores.
				dragHandle.setLayoutParams(paramDragBar);
				webView.setLayoutParams(paramWebView);
				materialWebView.setLayoutParams(paramMaterialWebView);
				return true;
			}
		});
	}

	/**
	 * Replaces only the stored list and metadata; the adapter keeps its own list until
	 * loadDimensionTwoQuestions.
	 */
	public void setQuestionData(ArrayList<YQQuestion> questions, YQLevelMetaData levelMetaData) {
		this.questions = questions;
		this.levelMetaData = levelMetaData;
	}

	/**
	 * Re-adds the web view, and if detachViews found material, re-adds the material view at the
	 * default height and the handle with a fresh touch listener. The last dragged params win over
	 * the defaults when the listener has recorded them.
	 */
	public void attachMaterialViews() {
		if (levelMetaData.getJudgeDimension() == MATERIAL_DIMENSION) {
			return;
		}
		((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams p;
		if (materiaAttached) {
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
			webView.setLayoutParams(paramWebView != null ? paramWebView : p);
			((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(materialWebView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, p.topMargin));
			setupDragHandle();
			((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(dragHandle,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			p.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
			dragHandle.setLayoutParams(paramDragBar != null ? paramDragBar : p);
			if (paramMaterialWebView != null) {
				materialWebView.setLayoutParams(paramMaterialWebView);
			}
		}
	}

	/**
	 * Only for the material dimension and only in paged mode. The adapter gets the new list, the
	 * first page and its neighbours reload, and the pager returns to page 0 with swiping locked.
	 */
	public void loadDimensionTwoQuestions(ArrayList<YQQuestion> questions) {
		if (levelMetaData.getJudgeDimension() != MATERIAL_DIMENSION) {
			return;
		} else {
			this.questions = questions;
			pagerAdapter.setQuestions(questions);
			pagerAdapter.notifyDataSetChanged();
			pagerAdapter.notifyPageLoaded(0);
			pagerAdapter.notifyPageLoaded(-1);
			pagerAdapter.notifyPageLoaded(1);
			viewPager.setCurrentItem(0);
			viewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.none);
		}
	}

	/**
	 * Removes the material view and handle only when all three children are present, and records
	 * that in materiaAttached so attachMaterialViews can restore them.
	 */
	public void detachViews() {
		if (((RelativeLayout) (rootView.findViewById(R.id.layout_content))).getChildCount() >= childCountLimit) {
			materiaAttached = true;
			((RelativeLayout) rootView.findViewById(R.id.layout_content)).removeView(materialWebView);
			((RelativeLayout) rootView.findViewById(R.id.layout_content)).removeView(dragHandle);
		} else {
			materiaAttached = false;
		}
		((RelativeLayout) rootView.findViewById(R.id.layout_content)).removeView(webView);
	}

	/**
	 * Jumps directly to a page; when the activity is showing an explanation, a right swipe is
	 * allowed, otherwise the swipe setting is left as it was.
	 */
	public void goToQuestion(int questionIndex) {
		viewPager.setCurrentItem(questionIndex);
		if (activity.isShowExplain()) {
			viewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.right);
		}
	}
}
