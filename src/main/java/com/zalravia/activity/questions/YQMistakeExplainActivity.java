/*
 * Shows answer explanations for a list of questions, one per pager page, with bottom buttons
 * chosen by the FROM_TYPE extra. `loadData` reads the intent and aliases `questions` to the
 * base-class `questionList`, then sets up the pager and buttons. From then on, `questions` points
 * at either the full list or `mistakeQuestions`, and `toggleMistakeView` switches between them,
 * re-pointing the adapter and the question cache. Removing an error question sends a delete
 * request. `onQuestionRemoved` then drops the current question from both lists and refreshes the
 * pager, or finishes once nothing is left. Both answer-sheet screens start with request code 9,
 * and a result code of 3 with QUESTION_INDEX jumps the pager there. For type 1, back first counts
 * favorites in a background task, then returns FAVORITE_NUMBER.
 */
package com.zalravia.activity.questions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.cache.QuestionFavoriteDao;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import com.zalravia.util.EventTracker;
import app.util.LocalStore;
import com.zalravia.util.QuestionCache;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错题解析
 */
public class YQMistakeExplainActivity extends QuestionBaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * 错题解析时操作指示条的位置
     */
    private TextView moveText;
    /**
     * 指示器的起始左边距
     */
    private int     thumbBaseMargin;
    /**
     * 只看错题按钮
     */
    private TextView seeMistakeButton;
    /**
     * Found for every type, but a thumb and listener are attached only by `initSeekBar`, which
     * runs only for type 1.
     */
    private SeekBar seekBar;
    private int     currentIndex;                                   //初始显示的题目位置
    /**
     * Pixels the progress label moves per progress step, set in `initSeekBar`.
     */
    private int thumbStep;
    /**
     * Stays null until `initSeekBar` assigns it, so `updateThumbPosition` does nothing before
     * then.
     */
    private LinearLayout.LayoutParams thumbLayoutParams;
    private int         levelId;
    /**
     * Size of the mistake list passed in at start, or 0 when none came. The stat reports it as the
     * starting count and subtract the remaining count from it.
     */
    private int         totalMistakes;
    /**
     * Starts at 0, so the first forward drag always triggers an adapter refresh.
     */
    private int         lastProgress;                                   //滑动条上一次的位置
    private View groupView;
    private boolean onlyMistakes = false;                                //判断是否在只看错题页面
    /**
     * Always the same object as either `questionList` or `mistakeQuestions`, so removals from
     * those lists show up here without copying.
     */
    private ArrayList<YQQuestion> questions;                            //当前展示的题目列表
    private ArrayList<YQQuestion> mistakeQuestions;                     //在只看错题页面，暂存错题列表
    /**
     * Page selected before the current one; `onPageSelected` refreshes it before overwriting it.
     */
    private int pageIndex = 0;
    private YQMapFunctionRepository mapFunctionRepository;
    /**
     * Falls back to 7 when the intent has no FROM_TYPE, and stays 0 if `loadData` returns early.
     */
    private int fromType;
    /**
     * Created lazily in `onBackPressed` and filled by `FavoriteCountTask` before returning.
     */
    private Intent resultIntent;                                        //返回上一页时携带的数据

    /**
     * Counts how many questions in the full list are favorites, then ends the screen with that
     * count as the result. It is an inner class and keeps a reference to the activity, which the
     * lint suppression silences.
     */
    @SuppressLint("StaticFieldLeak")
    class FavoriteCountTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts at 0 for each task instance, so a new task is needed per count.
         */
        int         favoriteCount;

        @Override
        protected Void doInBackground(Void... params) {

            // Walks `questionList`, the full list, even when the mistakes-only view is showing.
            for (int i = 0; i < questionList.size(); i++) {
                QuestionFavoriteDao favoriteStore = new QuestionFavoriteDao();
                if (favoriteStore.isFavorite(missionId, questionIdAt(i))) {
                    favoriteCount ++;
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Pairs with the `showLoading` call made in `onBackPressed` before this task starts.
            hideLoading();
            resultIntent.putExtra("FAVORITE_NUMBER", favoriteCount);
            YQMistakeExplainActivity.this.setResult(Activity.RESULT_OK, resultIntent);
            // Calls the parent back handling directly; going through this class's override would
            // start another counting task instead of closing.
            YQMistakeExplainActivity.super.onBackPressed();

        }

    }

    /**
     * 更新错题滑动条指示器
     */
    private void updateThumbPosition(int progress) {
        // Also reached from `setProgress` inside `initSeekBar` before the params exist, so that
        // first call is skipped.
        if (thumbLayoutParams == null) {
            return;
        }
        // Example: a base margin of 100 px, a step of 98 px and progress 3 place the label at 100
        // + 294 = 394 px.
        thumbLayoutParams.leftMargin = thumbBaseMargin + thumbStep * progress;
        moveText.setLayoutParams(thumbLayoutParams);
        // The label is 1-based, so progress 0 reads "1".
        moveText.setText(String.valueOf(progress + 1));
    }

    /**
     * 加载题目广告
     */
    private void loadQuestionAds() {
        Injection.provideMessageRepository().metaAds("question_new", new LoadAdsCallback(this));
    }

    /**
     * 根据来源显示底部按钮
     */
    private void initBottomButtons() {
        TextView answerSheetButton = (TextView) findViewById(R.id.btn_answer_sheet);
        seeMistakeButton = (TextView) findViewById(R.id.btn_see_mistake);
        TextView correctMistakesButton = (TextView) findViewById(R.id.correct_mistakes);
        TextView favoriteView = (TextView) findViewById(R.id.btn_favorite);
        // Types 13, 12 and 3 always get these three buttons; type 14 gets them only when
        // INTENT_IS_SHOW is true.
        if (fromType == 13
                    || fromType == 12
                    || ((fromType == 14) && getIntent().getBooleanExtra("INTENT_IS_SHOW", false))
                    || (fromType == 3)) {
            answerSheetButton.setVisibility(View.VISIBLE);
            seeMistakeButton.setVisibility(View.VISIBLE);
            correctMistakesButton.setVisibility(View.VISIBLE);
        }

        if (fromType == 2) {
            findViewById(R.id.remove_error).setVisibility(View.VISIBLE);
            favoriteView.setVisibility(View.VISIBLE);
        }

        if (fromType == 1) {
            findViewById(R.id.choose_item).setVisibility(View.VISIBLE);
            correctMistakesButton.setVisibility(View.VISIBLE);
            favoriteView.setVisibility(View.VISIBLE);
            // Only type 1 gets the seek bar, so `groupView`, `moveText` and `thumbLayoutParams`
            // are set only for this type.
            initSeekBar();
        }
        if (fromType == 8 || fromType == 10 || fromType == 7 || fromType == 11) {
            answerSheetButton.setVisibility(View.VISIBLE);
            seeMistakeButton.setVisibility(View.VISIBLE);
            correctMistakesButton.setVisibility(View.VISIBLE);
            favoriteView.setVisibility(View.VISIBLE);
        }
        // `favoriteButton` is the same view as `favoriteView`, assigned in `loadData`. Hiding it
        // here overrides any VISIBLE set above when there is no mission.
        if (missionId == 0) {
            favoriteButton.setVisibility(View.GONE);
        }

        // Exam-style types 12, 13 and 14 load no ads.
        if (fromType != 13 && fromType != 12 && fromType != 14) {
            loadQuestionAds();
        }
    }

    /**
     * 打开答题卡
     */
    private void openAnswerSheet() {
        // Uses whichever list is on screen, even though the variable is named for mistakes.
        ArrayList<YQQuestion> mistakeList = (onlyMistakes) ? mistakeQuestions : questionList;
        switch (fromType) {

            // Types 12 and 13 send the list as exam questions, types 3 and 14 send it as the
            // mistake list, and every other type opens the id-based answer sheet.
            case 12:
            case 13:
                startAnswerSheet(mistakeList, true);
                break;

            case 3:
            case 14:
                startAnswerSheet(mistakeList, false);
                break;

            default:
                openAnswerSheetActivity();
                break;

        }
    }

    /**
     * 上报基础特训错题页统计
     */
    private void reportBaseErrorLibraryStat() {
        // Reports only when opened with this forward tag. The last figure is the count removed;
        // for example, 10 starting mistakes with 7 remaining reports 3.
        if (forwardTag.equals("YQBaseErrorLibraryActivity")) {
            Intent intent = getIntent();
            EventTracker.getInstance()
                    .trackErrorLibraryExit(String.valueOf(missionId), currentMap.getName(),
                            String.valueOf(intent.getIntExtra("CHAPTER_ID", 0)), intent.getStringExtra("CHAPTER_NAME"),
                            String.valueOf(levelId), intent.getStringExtra("LEVEL_NAME"),
                            totalMistakes, totalMistakes - questionList.size());
        }
    }

    /**
     * 错题解析时初始化滑动条
     */
    private void initSeekBar() {
        groupView = findViewById(R.id.group_view);
        moveText = (TextView) findViewById(R.id.move_text);
        int count = questionList.size();
        // Splits the track width (screen minus 32dp of padding) evenly over the questions.
        // Example: a 1080 px screen at density 3 with 10 questions gives (1080 − 96) / 10 = 98 px.
        int thumbWidth = (ScreenUtil.getInstance().getScreenWidth() - AppStateUtils.getInstance().dp2px(32.0F)) / count;
        //ThumbDrawable 宽度不小于 30dp
        if (thumbWidth <= AppStateUtils.getInstance().dp2px(30.0F)) {
            // With many questions the thumb is kept at 30dp. For example, 50 questions give 19 px,
            // which becomes 90 px at density 3.
            thumbWidth = AppStateUtils.getInstance().dp2px(30.0F);
        }
        seekBar.setThumb(createThumbDrawable(thumbWidth));
        // A zero offset lets the thumb start flush with the track, which the margin arithmetic
        // below assumes.
        seekBar.setThumbOffset(0);
        // Max is count − 1, so a progress value equals a zero-based question index.
        seekBar.setMax(count - 1);
        seekBar.setOnSeekBarChangeListener(this);
        // Runs before the layout params exist, so the label is placed by the explicit call at the
        // end instead.
        seekBar.setProgress(currentIndex);
        thumbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the center of a 35dp-wide span on the center of the thumb, after the 16dp left
        // padding.
        thumbBaseMargin = (AppStateUtils.getInstance().dp2px(16.0F) + ((thumbWidth/2) - AppStateUtils.getInstance().dp2px(35.0F) / 2)) ;
        // Spreads the remaining track over count − 1 steps, with the divisor clamped to 1 for a
        // single question. Example: (1080 − 96 − 98) / 9 = 98 px.
        thumbStep = (ScreenUtil.getInstance().getScreenWidth() - AppStateUtils.getInstance().dp2px(32.0F) - thumbWidth) / ((count -1) <=0 ? 1 : (count -1));
        updateThumbPosition(currentIndex);
    }

    /**
     * 初始化随机挑战底部布局
     */
    private void initRandomChallenge() {
        // Only random-challenge types 10 and 11 get the extra bar.
        if (fromType == 10 || fromType == 11) {
            initRandomChallengeBar();
        }
    }

    /**
     * 打开详细的答题卡列表
     */
    private void openAnswerSheetActivity() {
        // This answer sheet gets ids and flags rather than the question list. Its index result
        // comes back through `onActivityResult` under request 9.
        Intent intent = new Intent(YQMistakeExplainActivity.this, YQAnswerSheetActivity.class);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("LEVEL_ID", levelId);
        intent.putExtra("FROM_MISTAKE_ONLY", onlyMistakes);
        intent.putExtra("INTENT_IS_RANDOM_CHALLENGE", fromType == 11);
        startActivityForResult(intent, 9);
    }

    /**
     * 处理收藏
     */
    public void operateFavorite() {
        // Tracking happens before the block check, so blocked attempts are recorded too.
        trackFavoriteClick(getCurrentQuestion(questions), forwardTag);
        if (favoriteBlocked) {
            showFavoriteBlocked(YQMistakeExplainActivity.this, 999);
        } else {
            toggleFavorite(getCurrentQuestion(questions));
        }
    }

    /**
     * 答题卡跳题
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both answer-sheet screens use request code 9.
        if (requestCode == 9) {
            int questionIndex = -1;
            // Only result code 3 carries a jump target; any other result leaves the index at −1
            // and nothing happens.
            if (resultCode == 3) {
                if (data != null) {
                    questionIndex = data.getIntExtra("QUESTION_INDEX", -1);
                }
            }
            // Ignores indexes outside the adapter's range, such as one taken from a list that has
            // since shrunk.
            if (questionIndex >= 0 && questionIndex < pagerAdapter.getCount()) {
                // Jumps without the smooth scroll animation.
                viewPager.setCurrentItem(questionIndex, false);
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 按返回键或按左上角返回图标时调用
     */
    @Override
    public void onBackPressed() {

        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        // Same exit report as `reportBaseErrorLibraryStat`, sent each time the user backs out.
        if (forwardTag.equals("YQBaseErrorLibraryActivity")) {
            Intent intent = getIntent();
            EventTracker.getInstance()
                    .trackErrorLibraryExit(String.valueOf(missionId), currentMap.getName(),
                            String.valueOf(intent.getIntExtra("CHAPTER_ID", 0)), intent.getStringExtra("CHAPTER_NAME"),
                            String.valueOf(levelId), intent.getStringExtra("LEVEL_NAME"),
                            totalMistakes, totalMistakes - questionList.size());
        }     //基础特训错题页点击事件上报
        // For type 1, saves the update time of the question on screen under a key per mission. The
        // loading indicator stays up until `FavoriteCountTask` finishes and closes the screen.
        if (questionList != null && fromType == 1) {
            long updateTime = questions.get(viewPager.getCurrentItem()).getUpdateTime();
            LocalStore.getInstance().putLong("PREFERENCE_FAVORITE_UPDATE_TIME_"
                    + missionId, updateTime);
            showLoading();
            new FavoriteCountTask().execute();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 各种按钮点击相应的处理
     */
    @SensorsDataInstrumented
    public void onClick(View v) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().track(v);
        switch (v.getId()) {

            case R.id.btn_see_mistake:
                toggleMistakeView();
                break;

            case R.id.btn_answer_sheet:
                // `isFastClick` stops a double tap from opening two answer sheets.
                if (!isFastClick()) {
                    openAnswerSheet();
                }
                break;

            case R.id.remove_error:
                removeErrorQuestion();
                break;

            case R.id.btn_favorite:
                operateFavorite();
                break;

            case R.id.correct_mistakes:
                if (!isFastClick()) {
                    YQQuestion question = getCurrentQuestion(questions);
                    // Without a mission, the id is sent as 0 and the map name is replaced by
                    // `defaultText`. An empty question text also falls back to `defaultText`.
                    openCorrectMistakes((missionId > 0) ? missionId : 0,
                            (missionId > 0) ? currentMap.getName() : defaultText,
                            question.getId(),
                            TextUtils.isEmpty(question.getQuestion()) ? defaultText : question.getQuestion(), forwardTag);
                }
                break;


            case R.id.choose_item:
                // `groupView` is set only by `initSeekBar`, which runs for type 1, the only type
                // that shows this button.
                if (groupView.getVisibility() == View.VISIBLE) {
                    setChooseItemState(View.GONE, R.attr.com_act_mistake_explain_choose_favorite_icon, R.attr.color_666666_384865);
                } else {
                    setChooseItemState(View.VISIBLE, R.attr.act_mistake_explain_choose_favorite_selected_icon, R.attr.color_222222_6e7e95);
                }
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // `initRandomChallenge` must come after `loadData` because it reads `fromType`. After an
        // early finish `fromType` is 0, so it does nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mistake_explain);
        initViews();
        loadData();
        initRandomChallenge();

    }

    /**
     * 加载数据
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void loadData() {

        initToolbar();
        initStatusBar();
        mapFunctionRepository = Injection.provideMapFunctionRepository();
        // The tag is read before the empty check because `onBackPressed` and the stats compare
        // against it.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // With nothing to show, the screen finishes, and the return skips all pager and button
        // setup.
        if (questionList == null || questionList.size() == 0) {
            finish();
            return;
        }
        // Aliasing rather than copying means `removeQuestion` changes the list on screen directly.
        questions = questionList;
        questionCount = questions.size();
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        levelId = getIntent().getIntExtra("LEVEL_ID", 0);
        fromType = getIntent().getIntExtra("FROM_TYPE", 7);
        mistakeQuestions = getIntent().getParcelableArrayListExtra("ERROR_QUESTION_TO_MISTAKE_EXPLAIN");
        // An absent list becomes empty so later size checks and removals need no null test.
        if (mistakeQuestions == null) {
            mistakeQuestions = new ArrayList<>();
        }
        if (mistakeQuestions != null && mistakeQuestions.size() > 0) {
            totalMistakes = mistakeQuestions.size();
        }

        // Must be assigned before `initBottomButtons`, which may hide it.
        favoriteButton = (TextView) findViewById(R.id.btn_favorite);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        initQuestionPager(fromType, new JSONObject());
        // The pager is positioned before the bottom bar reads the current question's state.
        viewPager.setCurrentItem(currentIndex);
        updateBottomBar(getQuestionState(questions));
        initBottomButtons();

    }

    /**
     * 错题移除成功后刷新列表
     */
    final void onQuestionRemoved() {

        // Removes the question from both lists. Result code 1 tells the caller the error set
        // changed.
        removeQuestion(getCurrentQuestion(questions));
        setResult(1);
        // Once the full list is empty the screen reports the exit stat and closes.
        if (questionList.size() == 0) {
            reportBaseErrorLibraryStat();
            pagerAdapter.notifyDataSetChanged();
            finish();
            return;
        }

        // If the last mistake went while viewing mistakes only, this switches back to the full
        // list. That path resets the pager itself, so the refresh below is skipped.
        if (mistakeQuestions.size() == 0 && onlyMistakes) {
            toggleMistakeView();
            return;
        }

        questionCount = questions.size();
        pagerAdapter.notifyDataSetChanged();
        // The indicator is 1-based, so page index 4 shows 5.
        updatePageIndicator(viewPager.getCurrentItem() + 1);
        updateBottomBar(getQuestionState(questions));

    }

    /**
     * 去掉错题
     */
    private void removeErrorQuestion() {
        showLoading();
        // Sends only the question on screen, wrapped in a one-item list. The local variable hides
        // the field of the same name.
        ArrayList<YQQuestion> questionList = new ArrayList<>();
        questionList.add(getCurrentQuestion(questions));
        mapFunctionRepository.deleteErrorQuestion(missionId, buildDeleteParams(questionList), new DeleteQuestionCallback(this));
    }

    /**
     * 切换只看错题/查看全部
     */
    private void toggleMistakeView() {

        if (!onlyMistakes) {
            // With no mistakes the toast is shown and the view stays on the full list.
            if (mistakeQuestions.size() == 0) {
                showToast(this, R.string.no_error_questions);
                return;
            }
            setQuestionList(mistakeQuestions);
            setSeeMistakeStyle(R.string.look_all, R.attr.act_mistake_explain_see_wrong_click_icon, R.attr.color_222222_6e7e95);
        } else {
            setQuestionList(questionList);
            setSeeMistakeStyle(R.string.just_see_error, R.attr.com_act_mistake_explain_see_wrong_icon, R.attr.color_666666_384865);
        }

        // Flipped only after the list swap, so the branches above read the old mode.
        onlyMistakes = !onlyMistakes;
        updateBottomBar(getQuestionState(questions));
        // Type 13 stores the shown list in the exam cache; every other type uses the regular
        // cache.
        if (fromType == 13) {
            QuestionCache.getInstance().cacheExamQuestions(questions);
        } else {
            QuestionCache.getInstance().cacheQuestions(questions);
        }
        pagerAdapter.notifyDataSetChanged();
        // Every switch returns to the first page, since the old index may not exist in the other
        // list.
        viewPager.setCurrentItem(0);
        updatePageIndicator(1);

    }

    /**
     * 组装删除错题的请求参数
     */
    private JSONArray buildDeleteParams(List<YQQuestion> questionList) {
        // Builds one object per question, each holding the map id, its real level id and a
        // one-element id array. Two questions give two objects. A JSON error stops the loop and
        // returns the objects built so far.
        JSONArray params = new JSONArray();
        try {
            for (YQQuestion question : questionList) {
                JSONObject item = new JSONObject();
                item.put("map_id", missionId);
                item.put("real_level_id", question.getRealLevelId());
                item.put("question_ids", new JSONArray().put(question.getId()));
                params.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 创建滑动条的圆角指示块
     */
    private GradientDrawable createThumbDrawable(int width) {
        // A 10dp corner radius on a 20dp height rounds both ends fully into a pill.
        int height = AppStateUtils.getInstance().dp2px(20.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ContextCompat.getColor(this,
                ViewStyler.getInstance()
                        .resolveAttrValue(this, R.attr.color_4bcbbe_4c6382_44b6fe_4c6382).resourceId));
        drawable.setCornerRadius(AppStateUtils.getInstance().dp2px(10.0F));
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * 设置只看错题状态时的相关设置属性
     */
    private void setSeeMistakeStyle(int tipTextId, int imgResId, int colorResId) {
        seeMistakeButton.setText(tipTextId);
        ViewStyler.getInstance().setTextDrawable(this, seeMistakeButton, imgResId);
        ViewStyler.getInstance().setTextColor(this, seeMistakeButton, colorResId);
    }

    /**
     * 切换当前题目列表
     */
    private void setQuestionList(ArrayList<YQQuestion> questions) {
        // The adapter, `questions` and `questionCount` are updated together so the page count and
        // title agree.
        pagerAdapter.setQuestions(questions);
        this.questions = questions;
        questionCount = this.questions.size();
    }

    /**
     * 去掉错题列表中的该错题
     */
    private void removeQuestion(YQQuestion question) {
        // Removes the first element equal to the question from each list; a list without it is
        // left unchanged.
        questionList.remove(question);
        mistakeQuestions.remove(question);
    }

    /**
     * 切换选择面板的显示状态
     */
    private void setChooseItemState(int visibility, int imgResId, int colorResId) {
        TextView chooseItem = (TextView) findViewById(R.id.choose_item);
        groupView.setVisibility(visibility);
        ViewStyler.getInstance().setTextDrawable(this, chooseItem, imgResId);
        ViewStyler.getInstance().setTextColor(this, chooseItem, colorResId);
    }

    /**
     * 开始跳转到答题卡页面
     */
    private void startAnswerSheet(ArrayList<YQQuestion> questionList, boolean isClearCacheQuestions) {
        Intent intent = new Intent(YQMistakeExplainActivity.this, YQAnswerSheetVarietyActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMistakeExplainActivity");
        intent.putExtra("IS_ANSWER_FINISHED", true);
        intent.putExtra("FROM_TYPE", fromType);
        // When true, the list goes in a bundle as exam questions; otherwise it goes under the
        // mistake-list key.
        if (isClearCacheQuestions) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("INTENT_EXAM_QUESTIONS", questionList);
            intent.putExtras(bundle);
        } else {
            intent.putParcelableArrayListExtra("ERROR_QUESTION_TO_MISTAKE_EXPLAIN", questionList);
        }
        startActivityForResult(intent, 9);
    }

    /**
     * 拖动滑动条的时候 .
     * @param   seekBar     拖动的滑动条
     * @param   progress    当前进度
     * @param   fromUser    是否由用户拖动引起
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for `setProgress` calls from `onPageSelected`, so the label
        // follows both.
        updateThumbPosition(progress);
    }

    /**
     * 用户开始触碰滑动条
     * @param   seekBar     拖动的滑动条
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 手指离开时
     * @param   seekBar     拖动的滑动条
     */
    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        // The pager moves to the question under the released thumb. The adapter is refreshed only
        // when moving forward or staying put.
        viewPager.setCurrentItem(seekBar.getProgress());
        if (lastProgress <= seekBar.getProgress()) {
            pagerAdapter.notifyDataSetChanged();
        }
        lastProgress = seekBar.getProgress();

    }

    /**
     * 更新title
     */
    @Override
    protected void updateTitle() {
        // Integer addition happens before string joining, so an index of 2 with 10 questions shows
        // "3/10".
        setTitleText(currentIndex + 1 + "/" + questionCount);
    }

    /**
     * 页面跳转
     */
    @Override
    protected void onPageSelected(int position) {

        updateBottomBar(getQuestionState(questions));
        // Refreshes the page being left, using the index stored on the previous selection, before
        // recording the new one.
        pagerAdapter.refreshPage(pageIndex);
        pageIndex = position;
        // Only type 1 has a configured seek bar to keep in sync with swipes.
        if (fromType == 1) {
            seekBar.setProgress(position);
        }

        // Each page change reports a view of the first ad, if any ads have loaded.
        if (ads != null && ads.size() > 0) {
            trackAdShow(ads.get(0).getTitle(), String.valueOf(ads.get(0).getId()),"题目解析图片广告");
        }

    }

}
