/*
 * Shows one chapter's levels in a two-column grid and lets the user start a level's challenge or
 * open its study cards or ranking list. onCreate calls initData, which loads the map and chapter
 * named by the intent extras and finishes the activity if they are missing, then calls initView to
 * build the adapter and click handling. A challenge click fetches questions through the level
 * repository, stores them in MissionSession and opens the question screen with request code 5.
 * Visitors are routed through the user-log check and login flows first. When code 5 returns,
 * onActivityResult reloads the chapter into the same list the adapter holds. The fields
 * currentLevel, currentLevelId and realLevelId are set before each request and read later in its
 * callback.
 */
package com.zalravia.map.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;
import com.zalravia.map.card.YQStudyCardListActivityPlanB;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.DeviceInfo;
import app.util.PreferenceStore;
import app.callback2.MapFeedbackDialog;
import app.user.AppConfig;
import app.user.UserSession;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@Route(path = "/level/question_list")
public class YQQuestionLevelListActivity extends YQBaseActivity {
	private YQQuestionLevelListAdapter adapter;
	private int missionId;
	private int chapterId;
	private int levelId;
	private YQMap map;
	private YQChapter chapter;
	private RecyclerView recyclerView;
	/**
	 * The adapter is given this same list instance, so every reload clears and refills it in place
	 * rather than replacing it.
	 */
	private List<YQLevel> levelList = new ArrayList<>();
	private int realLevelId;
	private boolean isCourse;
	/**
	 * Holds the most recent query result; startChallengeQuestion reads its submit id, so it must
	 * be set before navigation, which the success callbacks do before calling onQuestionsLoaded.
	 */
	private YQQuestionQueryModel questionQueryModel;
	/**
	 * Set on every item click, before any branch, so the asynchronous login and query callbacks
	 * act on the level that was last tapped.
	 */
	private YQLevel currentLevel;
	private int currentLevelId;
	private int resultLevelId;
	private int currentPage = 1;
	private int selectedPosition = 0;

	/**
	 * Maps a level to a progress state from its time and stars: 0 if never played (elapsed time
	 * zero or less), 3 for three or more stars, 2 for one or two stars, otherwise 1. For example,
	 * elapsed time 12.5 with 2 stars gives 2, and 12.5 with 0 stars gives 1.
	 */
	private int getLevelState(YQLevel level) {
		if (level.getElapsedTime() <= 0.0d) {
			return 0;
		}
		if (level.getStar() >= 3) {
			return 3;
		}
		if (level.getStar() >= 1) {
			return 2;
		}
		return level.getElapsedTime() > 0.0d ? 1 : 0;
	}

	/**
	 * Shows the loading indicator, then asks the repository for the round's questions, passing an
	 * empty list and page 1. On success it stores the model, hides loading and hands the questions
	 * to onQuestionsLoaded. On failure it passes the error to handleApiError. Exceptions thrown
	 * while issuing the call are only printed.
	 */
	private void requestRoundLevelQuestions(YQLevel level) {
		showLoading();
		try {
			JSONArray array = new JSONArray();
			if (level.getType() == 1) {
				array.put(level.getRealLevelId());
			} else if (level.getType() == 2) {
				List<YQLevel> levels = chapter.getLevels();
				for (int i = 0; i < levels.size(); i++) {
					if (levels.get(i).getType() != 2) {
						array.put(levels.get(i).getRealLevelId());
					}
				}
			}
			Injection.provideMapLevelRepository().mapRoundLevelQuestion(map, new ArrayList<>(), chapter, level, 1, new YQMapLevelDataSource.GetQuestionQueryCallback() {
				@Override
				public void onDataNotAvailable(ApiError error) {
					YQQuestionLevelListActivity activity = YQQuestionLevelListActivity.this;
					activity.handleApiError(activity, error);
				}

				@Override
				public void onQuestionQueryLoaded(YQQuestionQueryModel model) {
					YQQuestionLevelListActivity.this.questionQueryModel = model;
					Logger.logInfo("YQMapLevelDataSource" + model.getSubmitId());
					YQQuestionLevelListActivity.this.hideLoading();
					YQQuestionLevelListActivity.this.onQuestionsLoaded(model.getQuestions());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as requestRoundLevelQuestions, but it uses the repository's questionQuery call,
	 * which takes no extra list argument.
	 */
	private void requestLevelQuestions(YQLevel level) {
		showLoading();
		try {
			JSONArray array = new JSONArray();
			if (level.getType() == 1) {
				array.put(level.getRealLevelId());
			} else if (level.getType() == 2) {
				List<YQLevel> levels = chapter.getLevels();
				for (int i = 0; i < levels.size(); i++) {
					if (levels.get(i).getType() != 2) {
						array.put(levels.get(i).getRealLevelId());
					}
				}
			}
			Injection.provideMapLevelRepository().questionQuery(map, chapter, level, 1, new YQMapLevelDataSource.GetQuestionQueryCallback() {
				@Override
				public void onDataNotAvailable(ApiError error) {
					YQQuestionLevelListActivity activity = YQQuestionLevelListActivity.this;
					activity.handleApiError(activity, error);
				}

				@Override
				public void onQuestionQueryLoaded(YQQuestionQueryModel model) {
					YQQuestionLevelListActivity.this.questionQueryModel = model;
					Logger.logInfo("YQMapLevelDataSource" + model.getSubmitId());
					YQQuestionLevelListActivity.this.hideLoading();
					YQQuestionLevelListActivity.this.onQuestionsLoaded(model.getQuestions());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for visitors: if the server reports any user logs for this map, the one-key login flow
	 * is shown instead of the challenge. An empty or null list starts the challenge directly, and
	 * a failed request does nothing.
	 */
	private void checkUserLogs() {
		Injection.provideMapFunctionRepository().userLogs(missionId, new YQMapFunctionDataSource.GetUserLogCallback() {
			@Override
			public void onDataNotAvailable(ApiError apiError) {

			}

			@Override
			public void onUserLogsLoaded(List<YQUserLogsModel.Logs> list) {
				if (list != null && list.size() > 0) {
					YQQuestionLevelListActivity.this.showOneKeyLogin();
				} else {
					YQQuestionLevelListActivity.this.realLevelId = currentLevel.getRealLevelId();
					YQQuestionLevelListActivity.this.requestRoundLevelQuestions(currentLevel);
				}
			}
		});
	}

	/**
	 * Missing extras default to 0, and a 0 id simply fails the lookups below. The early returns
	 * keep initView from running with a null map or chapter.
	 */
	private void initData() {
		missionId = getIntent().getIntExtra("MISSION_ID", 0);
		chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
		levelId = getIntent().getIntExtra("LEVEL_ID", 0);
		this.map = YQUserMaps.getInstance().getMapById(this.missionId);
		if (map == null) {
			finish();
			return;
		}
		this.chapter = this.map.getChapterById(this.chapterId);
		if (this.chapter == null || this.chapter.getLevels() == null || this.chapter.getLevels().isEmpty()) {
			showToast(R.string.level_broken);
			finish();
			return;
		}
		// A chapter counts as a course when its first level has type 3; this flag later makes the
		// study-card screen receive only the course id.
		this.isCourse = this.chapter.getLevels().get(0).getType() == 3;

		//判断地图是否有做题记录 1有 2无
		int hasLastLearn = PreferenceStore.getInstance().getInt2("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), 0) == this.missionId ? 1 : 2;

		setTrackParam("real_chapter_id", chapter.getRealChapterId());
		setTrackParam("map_id", missionId);
		setTrackParam("has_last_learn", hasLastLearn);
		setTrackParam("level_challenge_ab_mode", 0);
		initView();
	}

	/**
	 * The layout must already be set, because the RecyclerView is looked up here.
	 */
	private void initView() {
		initToolbar();
		showHomeAsUp();
		this.recyclerView = findViewById(R.id.pager_level_list);
		this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		this.levelList.clear();
		this.levelList.addAll(this.chapter.getLevels());
		this.adapter = new YQQuestionLevelListAdapter(this.missionId, this.chapter, this.levelList, isDebugAccount, this);
		this.recyclerView.setAdapter(this.adapter);
		this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				int id = view.getId();
				currentLevel = levelList.get(position);
				currentLevelId = levelList.get(position).getId();
				// Visitors go through checkUserLogs first. Logged-in users record the challenge
				// guide as seen, both in preferences and on the adapter, and then redraw every
				// item.
				if (id == R.id.tv_challenge) {
					if (isVisitor) {
						checkUserLogs();
						return;
					}
					selectedPosition = position;
					realLevelId = currentLevel.getRealLevelId();
					requestRoundLevelQuestions(currentLevel);
					PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", true);
					adapter.setHasEnterChallengeGuide(true);
					adapter.notifyDataSetChanged();
				} else if (id == R.id.tv_learn) {
					if (isVisitor) {
						interceptFunctionFromActivity(YQQuestionLevelListActivity.this, 997);
						return;
					}
					if (currentLevel.getType() == 2) {
						startRankingList(missionId, chapterId, currentLevelId);
					} else {
						startStudyCardList(missionId, isCourse, currentLevel, currentLevelId, position);
					}
				}
			}
		});
		// Runs after the adapter is attached, so the scroll targets populated rows.
		scrollToLastLevel(missionId);
	}

	/**
	 * If the device channel appears in the configured render-type list, it routes to one of two
	 * question pages depending on isDebugAccount; otherwise it routes to the detail page. Request
	 * code 5 is what onActivityResult listens for.
	 */
	private void startChallengeQuestion(int chapterId, String chapterName, int levelId, int missionId, int levelType, int realLevelId) {
		if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getChannel())) {
			ARouter.getInstance().build(isDebugAccount ? "/challenge/question" : "/challenge/civil_question").withString("INTENT_FORWARD_TAG", "YQLevelListActivity")
					.withInt("CHAPTER_ID", chapterId).withString("CHAPTER_NAME", chapterName).withInt("LEVEL_ID", levelId)
					.withInt("MISSION_ID", missionId).withInt("LEVEL_TYPE", levelType).withInt("REAL_LEVEL_ID", realLevelId)
					.withInt("INTENT_SUBMIT_ID", this.questionQueryModel.getSubmitId()).navigation(this, 5);
		} else {
			ARouter.getInstance().build("/challenge_detail/question").withString("INTENT_FORWARD_TAG", "YQLevelListActivity")
					.withInt("CHAPTER_ID", chapterId).withString("CHAPTER_NAME", chapterName).withInt("LEVEL_ID", levelId)
					.withInt("MISSION_ID", missionId).withInt("LEVEL_TYPE", levelType).withInt("REAL_LEVEL_ID", realLevelId)
					.withInt("INTENT_SUBMIT_ID", this.questionQueryModel.getSubmitId()).navigation(this, 5);
		}
	}

	/**
	 * Does nothing when there is no network or when MissionSession refuses type 1. A loaded
	 * response with an empty feedback list shows no dialog.
	 */
	private void showMapFeedback() {
		if (!NetworkHelper.isNetworkAvailable()) {
			return;
		}
		if (MissionSession.getInstance().canShowAd(1)) {
			Injection.provideMapFunctionRepository().mapFeedback(1, new YQMapFunctionDataSource.GetMapFeedbackCallback() {
				@Override
				public void onDataNotAvailable(ApiError error) {
					YQQuestionLevelListActivity activity = YQQuestionLevelListActivity.this;
					activity.handleApiError(activity, error);
				}

				@Override
				public void onMapFeedbackLoaded(YQMapFeedbackModel feedbackModel) {
					if(feedbackModel.getMapFeedback().isEmpty())
						return;
					new MapFeedbackDialog(YQQuestionLevelListActivity.this, 1, feedbackModel).show();
				}
			});
		}
	}

	/**
	 * Adds the login dialog without a container, with source 38 and request code 998; when it
	 * signals next, the challenge request resumes for currentLevel. commitAllowingStateLoss lets
	 * the commit go through even after the activity's state has been saved.
	 */
	private void showInterceptLoginDialog() {
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		YQInterceptLoginDialog dialog = new YQInterceptLoginDialog();
		dialog.setAlertSource(38);
		dialog.setPageParams(this.pageTracker.getParams());
		dialog.setRequestCode(998);
		dialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
			@Override
			public void onNext() {
				realLevelId = currentLevel.getRealLevelId();
				requestRoundLevelQuestions(currentLevel);
			}
		});
		beginTransaction.add(dialog, "InterceptLoginDialog");
		beginTransaction.commitAllowingStateLoss();
	}

	/**
	 * Hands the questions to MissionSession before navigating. An empty chapter name is replaced
	 * by invalidDataText.
	 */
	private void onQuestionsLoaded(ArrayList<YQQuestion> questions) {
		MissionSession.getInstance().setQuestionsAndSync(questions);
		startChallengeQuestion(this.chapterId, TextUtils.isEmpty(this.chapter.getName()) ? invalidDataText : this.chapter.getName(), currentLevelId, missionId, this.currentLevel.getType(), realLevelId);
	}

	/**
	 * Without a page tracker there are no tracking params, so nothing is shown. A login result of
	 * 1 continues the challenge, and other results do nothing. The final callback falls back to
	 * the intercept login dialog.
	 */
	private void showOneKeyLogin() {
		if (pageTracker == null) {
			return;
		}
		YQSYLoginUtils.getInstance().startOneKeyLogin(this, this.pageTracker.getParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 38, 998, new YQSYLoginUtils.OneKeyListener() {
			@Override
			public void onLoginResult(int clickType) {
				if (clickType == 1) {
					YQQuestionLevelListActivity.this.realLevelId = currentLevel.getRealLevelId();
					YQQuestionLevelListActivity.this.requestRoundLevelQuestions(currentLevel);
				}
			}

			@Override
			public void onLoginStatus(int lifeCycle) {

			}
		}, () -> showInterceptLoginDialog());
	}

	/**
	 * 进入关卡之前，回到滑到关卡列表指定位置
	 */
	public void scrollToLastLevel(int missionId) {
		// The stored value is read as comma-separated fields, and parsing needs at least two
		// integers. Only the second field, a level id, is matched against the chapter's levels,
		// and the grid scrolls to the first matching index. If there is no match, or no stored
		// value, the scroll position is left unchanged.
		String before = PreferenceStore.getInstance().getString2(UserSession.getInstance().getId() + missionId + "KEY_CHALLENGE_QUESTION_BEFORE", null);
		if (!TextUtils.isEmpty(before)) {
			String[] splitBefore = before.split(",");
			// 地图ID
			int beforeMissionId =   Integer.parseInt(splitBefore[0]);
			int beforeLevelId = Integer.parseInt(splitBefore[1]);
			for (int i = 0; i < chapter.getLevels().size(); i++) {
				if (chapter.getLevels().get(i).getId() == beforeLevelId) {
					recyclerView.scrollToPosition(i);
					return;
				}
			}
		}
	}

	/**
	 * 进入预科页
	 *
	 * @param isCourse     是否是课程关卡
	 */
	public void startStudyCardList(int missionId, boolean isCourse, YQLevel level, int levelId, int cardPosition) {
		// Non-course levels also pass the chapterId field rather than a parameter, together with
		// the tapped position as the card position.
		Intent intent = new Intent(this, YQStudyCardListActivityPlanB.class);
		if (isCourse) {
			intent.putExtra("INTENT_COURSE_ID", level.getCourseId());
		} else {
			intent.putExtra("MISSION_ID", missionId);
			intent.putExtra("REAL_LEVEL_ID", level.getRealLevelId());
			intent.putExtra("CHAPTER_ID", chapterId);
			intent.putExtra("CARD_POSITION",cardPosition);
			intent.putExtra("LEVEL_ID",levelId);
		}
		startActivity(intent);
	}

	/**
	 * 进入比赛
	 */
	public void startRankingList(int missionId, int chapterId, int levelId) {
		// The same forward tag used for the challenge screen is sent here.
		Intent intent = new Intent(this, YQRankingListActivity.class);
		intent.putExtra("INTENT_FORWARD_TAG", "YQLevelListActivity");
		intent.putExtra("MISSION_ID", missionId);
		intent.putExtra("CHAPTER_ID", chapterId);
		intent.putExtra("LEVEL_ID", levelId);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the challenge screen (request code 5) are handled. The returned level
		// id falls back to currentLevelId when the extra is absent.
		if (requestCode == 5) {
			if (data != null) {
				this.resultLevelId = data.getIntExtra("LEVEL_ID", this.currentLevelId);
			}
			// A result code of 0 is Activity.RESULT_CANCELED; only that case offers the map
			// feedback dialog.
			if (resultCode == 0) {
				showMapFeedback();
			}
			// Reloads the map and chapter so that stars and state reflect the finished challenge.
			// As in initData, a null map finishes the activity.
			this.map = YQUserMaps.getInstance().getMapById(this.missionId);
			if (this.map == null) {
				finish();
				return;
			}
			this.chapter = this.map.getChapterById(this.chapterId);
			// The list is cleared before the chapter is validated, so a broken chapter leaves the
			// adapter empty while the activity finishes.
			this.levelList.clear();
			if (this.chapter == null || this.chapter.getLevels() == null || this.chapter.getLevels().isEmpty()) {
				showToast(R.string.level_broken);
				finish();
				return;
			}
			this.levelList.addAll(this.chapter.getLevels());
			// Reloads the adapter's remembered last-entered level for this map before the redraw,
			// so the refreshed list can reflect it.
			this.adapter.loadBeforeLevelId(this.missionId);
			// 刷新列表
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_question_level_list);
		// The layout and page id are set before initData, because initView needs the RecyclerView
		// and the tracking params are set on top of the page id.
		setTrackParam("page_id", 500);
		initData();
	}
}
