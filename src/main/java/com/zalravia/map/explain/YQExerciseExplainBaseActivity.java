/*
 * Abstract base screen for question explanations. It reads the source context from intent extras,
 * picks a question list from the mission session by source type, and shows it in a pager whose
 * page changes update a page counter and then call the subclass hook. Web content inside the pages
 * calls back through JavaScript prompts, which the chrome client routes to image viewing, ad
 * handling, note editing behind a login gate, feedback reporting or answer recording. Recorded
 * answers pile up in answerRecords and are also stored locally; onDestroy submits them as one
 * batch when fromType is 18. Subclasses must call initViewPager and set favoriteView before the
 * paging and favorite methods run.
 */
package com.zalravia.map.explain;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQChooseAnswer;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.YQMistakePagerAdapter;

import app.util.AnswerTracker;
import app.util.AppConstants;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.ViewStyler;
import app.mission.popup.FontZoomTouchListener;
import app.push.PushTagManager;
import app.cache.ErrorRecordDao;
import app.cache.QuestionDatabase;
import app.cache.QuestionFavoriteDao;
import app.logging.interceptor.Logger;
import app.net.url.ApiUrls;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 习题解析基类
 */


public abstract class YQExerciseExplainBaseActivity extends YQBaseActivity implements ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener {

    /**
     * Assigned in initViewPager; every method that reads the current item (prompt handling, note
     * editing, font change, current question lookups) needs it set first.
     */
    public YQViewPager viewPager;
    /**
     * The colors and icon ids in these four fields are resolved by initThemeColors in onCreate,
     * before setFavoriteView can read them.
     */
    private int favoriteTextColor;
    private int normalTextColor;
    private int favoriteIconRes;
    private int noFavoriteIconRes;

    /**
     * Upper bound for the page counter: scrollToPage clamps to it, and onPageSelected refreshes it
     * from getItemCount only when emptyText is "YQExerciseBookActivity".
     */
    public int questionCount;
    /**
     * Read from MISSION_ID with default 0; submitAnswers leaves out map_id when it is 0, and the
     * favorite and local record calls pass it as is.
     */
    public int missionId;

    /**
     * Not assigned in this class; a subclass must set it before setFavoriteView, toggleFavorite or
     * refreshFavoriteState is called.
     */
    public TextView favoriteView;

    /**
     * Kept so that toggleFavorite can cancel the previous toast before showing the next, and quick
     * repeated taps do not queue messages.
     */
    public Toast toast;

    /**
     * Only the first element is consulted by the "ad" prompt branch and by showFreeWechatDialog.
     */
    public List<YQAd> ads;
    public YQMistakePagerAdapter pagerAdapter;
    public YQMap missionMap;
    /**
     * Shared list indexed by the pager's current item in the prompt handler, note editing and
     * favorite calls; chosen in initData by fromType.
     */
    public ArrayList<YQQuestion> questions;
    /**
     * When true, getItemCount counts the adapter's wrong-question list instead of questions.
     */
    public boolean onlyWrongQuestions;
    private YQMapFunctionRepository mapFunctionRepository;
    public int fromType;
    private int noteQuestionId; // 用以保存当前笔记本用户所在的Question Id
    /**
     * Set through the callback handed to the one-key login helper and cleared when the intercept
     * dialog is dismissed; while true, a visitor's note tap skips the login prompt and goes to the
     * fast-click check.
     */
    private boolean loginPending = false; // 是否存在待登录的意图（用于笔记登录拦截）
    public int selectedPosition = 0;
    /**
     * Each of these arrays holds one params object built in initData: answer area, question area
     * and bottom area.
     */
    public RelativeLayout.LayoutParams[] answerLayoutParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] questionLayoutParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] bottomLayoutParams = new RelativeLayout.LayoutParams[1];

    /**
     * 当前来源的考试id
     */
    public int examId;

    /**
     * 当前来源的作业id
     */
    public int homeworkId;

    /**
     * Read from MOCK_GROUP_ID; used by the favorite lookup and request when fromType is 12 or 13.
     */
    public int mockGroupId;

    /**
     * Read from LEVEL_ID; stored with each local answer record and sent as real_level_id when
     * fromType is 2.
     */
    public int levelId;
    /**
     * 答题记录数据
     */
    public JSONArray answerRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 1700);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initThemeColors();
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //提交用户答案
        if (fromType == 18) {
            submitAnswers();
        }
    }

    /**
     * Each extra falls back to a default; FROM_TYPE defaults to 7, which takes the
     * getSortedQuestions branch below.
     */
    private void initData() {
        try {
            fromType = getIntent().getIntExtra("FROM_TYPE", 7);
            examId = getIntent().getIntExtra("INTENT_EXAM_ID", 0);
            homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
            mockGroupId = getIntent().getIntExtra("MOCK_GROUP_ID", 0);
            levelId = getIntent().getIntExtra("LEVEL_ID", 0);

            // The bottom area spans the width at a fixed height, the question area fills the
            // parent but starts below it (its top margin equals that height), and the answer area
            // is centered horizontally with its own top margin.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams3.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;

            mLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mLayoutParams2.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;

            mLayoutParams.topMargin = mLayoutParams3.height;

            answerLayoutParams[0] = mLayoutParams2;
            questionLayoutParams[0] = mLayoutParams;
            bottomLayoutParams[0] = mLayoutParams3;

            missionId = getIntent().getIntExtra("MISSION_ID", 0);
            missionMap = YQUserMaps.getInstance().getMapById(missionId);

            // Source table: 2 and 18 use the ordered list, 14, 13, 12 and 3 use the renderable
            // list, and any other value uses the sorted list.
            if (fromType == 2 || fromType == 18) {
                questions = MissionSession.getInstance().getOrderedQuestions();
            } else if (fromType == 14 || fromType == 13 || fromType == 12 || fromType == 3) {
                questions = MissionSession.getInstance().getRenderableQuestions();
            } else {
                questions = MissionSession.getInstance().getSortedQuestions();
            }

            mapFunctionRepository = Injection.provideMapFunctionRepository();

            // After finish the method keeps running, so answerRecords is still created before
            // onDestroy reads it.
            if (questions == null || questions.isEmpty()) {
                showToast(R.string.exception_data);
                finish();
            }

            answerRecords = new JSONArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化主题颜色
     */
    private void initThemeColors() {
        // One TypedValue serves all four lookups; each resolveAttribute call overwrites it, so
        // each resourceId is read right after its own lookup.
        TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_common_exercise_explain_collection_icon);
        favoriteIconRes = typedValue.resourceId;
        getTheme().resolveAttribute(R.attr.com_common_exercise_explain_no_collection_icon, typedValue, true);
        noFavoriteIconRes = typedValue.resourceId;
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        favoriteTextColor = ContextCompat.getColor(this, typedValue.resourceId);
        getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true);
        normalTextColor = ContextCompat.getColor(this, typedValue.resourceId);
    }

    /**
     * 作答状态：1 正确，0 错误，2 未作答
     */
    private int getAnswerState(YQQuestion question) {
        String userAnswer = question.getUserAnswer();
        // An empty Answer stands in for a missing one, so a question without a key compares
        // against a null string and is never counted correct.
        String answer = (question.getAnswer() == null ? new YQQuestion.Answer() : question.getAnswer()).getAnswer();
        boolean isCorrect = answer != null && answer.equalsIgnoreCase(userAnswer);
        if (question.isSubjective()) {
            if (!TextUtils.isEmpty(userAnswer)) {
                return TextSpanUtils.isNumeric(userAnswer) && Integer.parseInt(userAnswer) > 0 ? 1 : 0;
            }
        } else if (!TextUtils.isEmpty(userAnswer)) {
            return isCorrect ? 1 : 0;
        }
        return 2;
    }

    /**
     * Returns 0 when the index is out of range or the list is missing, because the exception is
     * caught.
     */
    public long getQuestionIdAt(int index) {
        try {
            return questions.get(index).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public int getItemCount() {
        if(onlyWrongQuestions){
            return pagerAdapter.getWrongQuestions().size();
        }else {
            return questions.size();
        }
    }

    /**
     * 获取WebChromeClient
     */
    public WebChromeClient createWebChromeClient() {
        // Pages send commands through prompt(): message names the command and defaultValue carries
        // a JSON payload with qid, correct and version. Every path cancels the result and returns
        // true, so no native prompt dialog is shown; a payload that fails to parse lands in the
        // catch and still returns true.
        return new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                try {
                    JSONObject jsonObject = new JSONObject(defaultValue);
                    int qd = jsonObject.optInt("qid");//题目ID
                    int correct = jsonObject.optInt("correct");
                    int version = jsonObject.optInt("version");
                    Logger.logInfo("getWebChromeClient"+correct);
                    Logger.logInfo(message + "_________" + jsonObject.toString());
                    switch (message) {
                        case "image"://点击图片放大
                            // The image, ad and feedback branches share this fast-click guard and
                            // return early, so the action runs once per burst of taps.
                            if (checkFastClick()) {
                                result.cancel();
                                return true;
                            }
                            String string = jsonObject.optString("url");
                            // The source tag given to the image viewer is "YQExerciseBookActivity"
                            // when emptyText equals it, and "YQMistakeExplainActivity" otherwise.
                            openQuestionImage(emptyText.equals("YQExerciseBookActivity") ? "YQExerciseBookActivity" : "YQMistakeExplainActivity", string);
                            result.cancel();
                            break;
                        case "ad"://点击广告上的按钮
                            if (checkFastClick()) {
                                result.cancel();
                                return true;
                            }
                            // With no usable first ad the user only sees a request error and
                            // nothing opens.
                            if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                                showMessage(getString(R.string.request_error));
                                break;
                            }
                            // A "wx_number" jump with a non-empty number opens the WeChat dialog;
                            // otherwise a QQ group ad opens the group dialog; anything else opens
                            // the ad's deep link.
                            if (ads.get(0).getJumpType().equals("wx_number") && !TextUtils.isEmpty(ads.get(0).getWxNumber())) {
                                showFreeWechatDialog(ads.get(0));
                            } else if (ads.get(0).isQQGroup()){
                                showQqGroupDialog(ads.get(0), "YQMistakeExplainActivity");
                            } else {
                                openAdDeepLink(ads);
                            }
                            break;
                        case "questionNote"://笔记中心
                            // Stored before any login so that the login result callback and the
                            // intercept dialog's next action can open the note for this question.
                            noteQuestionId = jsonObject.optInt("id");
                            // A visitor with no login already pending gets the one-key login;
                            // anyone else goes through a fast-click check and then straight to the
                            // note editor.
                            if (isVisitor && !loginPending) {
                                showOneKeyLogin();
                            } else {
                                if (FastClickChecker.isFastClick()) {
                                    showToast(R.string.fast_text);
                                    result.cancel();
                                    return true;
                                }
                                openNoteEdit(noteQuestionId);
                            }
                            break;
                        case "feedback"://提交反馈

                            if (checkFastClick()) {
                                result.cancel();
                                return true;
                            }

                            // The is_clear value is kept on the current page's question and sent
                            // on; parseQuestionFeedback turns it into true only when it equals 2.
                            int is_clear = jsonObject.optInt("is_clear");
                            questions.get(viewPager.getCurrentItem()).setIs_clear(is_clear);
                            parseQuestionFeedback(qd, is_clear, correct, version);
                            break;
                        case "FeedbackExpose":
                            //曝光统计
                            parseFeedbackExposure2(qd, correct, version);
                            break;
                        // Every other message is taken as an answer: it is recorded against the
                        // question on the current page, that question's note is pushed into the
                        // adapter, exposure is reported if the page asks for it, and then the
                        // onFeedbackAnswered hook runs.
                        default:
                            /**
                             * 解析用户答案
                             */
                            String userAnswer = jsonObject.optString("answer");
                            /**
                             * 是否上报反馈曝光
                             */
                            boolean client = jsonObject.optBoolean("feedback_expose");
                            /**
                             * 题目耗时
                             */
                            int elapsedTime = jsonObject.optInt("elapsed_time");
                            // The id comes from the question on the current page, not from the qid
                            // in the payload.
                            recordAnswer(userAnswer, correct, questions.get(viewPager.getCurrentItem()).getId(), elapsedTime);
                            pagerAdapter.setQuestionNote2(viewPager.getCurrentItem(), questions.get(viewPager.getCurrentItem()).getQuestionNote());
                            if (client) {
                                //统计
                                parseFeedbackExposure2(qd, correct, version);
                            }
                            result.cancel();
                            onFeedbackAnswered();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.cancel();
                return true;
            }
        };
    }

    /**
     * Passed to the login helper as its pending callback; together with clearLoginPending it
     * controls whether the next note tap asks a visitor to log in.
     */
    private void setLoginPending(boolean isLoginPending_) {
        this.loginPending = isLoginPending_;
    }

    private void clearLoginPending() {
        this.loginPending = false;
    }


    /**
     * The current state is read from the local database when offline or when fromType is 1, and
     * from the question's favorite field otherwise. The view and toast show the flipped state at
     * once. Example: online with favorite 1 gives isFavoried 1, so the view shows not favorite,
     * the toast says removed, the question's field is set to 0 and the request passes false.
     */
    public void toggleFavorite(YQQuestion question) {
        int questionId = question.getId();

        int isFavoried;
        if (!NetworkHelper.isNetworkAvailable() || fromType == 1)
            isFavoried = isFavoriteQuestion(questionId) ? 1 : 0;
        else {
            isFavoried = question.getFavorite() == 1 ? 1 : 0;

        }
        setFavoriteView(isFavoried == 0);

        if (toast != null)
            toast.cancel();

        toast = Toast.makeText(YQExerciseExplainBaseActivity.this, isFavoried == 0 ? R.string.collection_success : R.string.removed_favorite, Toast.LENGTH_SHORT);
        // Only done online; offline the next toggle reads the state from the local database
        // instead.
        if (NetworkHelper.isNetworkAvailable())
            question.setFavoriteSync(isFavoried == 0 ? 1 : 0);
        toast.show();
        requestFavoriteChange(questionId, isFavoried == 0);
    }

    @Override
    public void setActivityTitle() {
        // Shows page 1 of questionCount before any page change has happened.
        setRankText(1, questionCount);
    }

    /**
     * Only types 19 and 15 restore earlier answers into the adapter; other types ignore
     * userAnswers.
     */
    public void initViewPager(int type, JSONObject userAnswers) {
        viewPager = (YQViewPager) this.findViewById(com.zalravia.R.id.view_pager);
        pagerAdapter = new YQMistakePagerAdapter(this, questions, type);
        if (type == 19 || type == 15) {
            //恢复用户答案
            pagerAdapter.setUserAnswers(userAnswers);

        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Debug accounts go straight to the feedback page. Others first fetch the choose-answer data
     * for this one question: a non-empty result opens the choose-answer screen, and an empty
     * result or a failure falls back to the feedback page. Loading is hidden on both callback
     * paths.
     */
    public void feedbackWithChooseAnswer(
            final int mMissionId,
            final String qName,
            final long questionId,
            final String questionName,
            final String intentForwardTag) {
        if (isDebugAccount) {
            openFeedbackPage(qName, questionId, questionName, intentForwardTag);
        } else {
            showLoading();

            JSONArray array = new JSONArray();
            array.put(questionId);
            Injection.provideMapFunctionRepository().questionChooseAnswer(array, new YQMapFunctionDataSource.GetChooseAnswerCallback() {
                @Override
                public void onSuccess(YQChooseAnswer value) {
                    hideLoading();
                    if (value.getChooseQuestionAnswer() != null
                            && !value.getChooseQuestionAnswer().isEmpty()) {
                        ARouter.getInstance().build("/question/choose_answer")
                                .withParcelableArrayList("map_choose_answer", value.getChooseQuestionAnswer())
                                .withLong("INTENT_QUESTION_ID", questionId)
                                .withBoolean("IS_FROM_CHOOSE", true)
                                .navigation();
                    } else {
                        openFeedbackPage(qName, questionId, questionName, intentForwardTag);
                    }
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    hideLoading();
                    openFeedbackPage(qName, questionId, questionName, intentForwardTag);
                }
            });
        }
    }

    /**
     * MISSION_ID comes from the field rather than a parameter, and IS_FROM_CHOOSE is false to mark
     * the direct route.
     */
    public void openFeedbackPage(final String qName,
                                 final long questionId,
                                 final String questionName,
                                 final String intentForwardTag) {
        ARouter.getInstance().build("/setting/feed_back")
                .withString("INTENT_FORWARD_TAG", intentForwardTag)
                .withString("MISSION_NAME", qName)
                .withString("INTENT_QUESTION_NAME", questionName)
                .withLong("INTENT_QUESTION_ID", questionId)
                .withInt("MISSION_ID", missionId)
                .withBoolean("IS_FROM_CHOOSE", false)
                .navigation();
    }

    /**
     * Returns 0 when the pager is not set up or the index is beyond the given list.
     */
    public long getCurrentQuestionId(List<YQQuestion> lastQuestionsOrYQQuestion) {
        try {
            return lastQuestionsOrYQQuestion.get(viewPager.getCurrentItem()).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Falls back to a new empty question instead of null, so callers can read it without a null
     * check.
     */
    public YQQuestion getCurrentQuestion(List<YQQuestion> questions) {
        try {
            return questions.get(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
            return new YQQuestion();
        }
    }

    /**
     * Called by onPageSelected after the page counter has been updated.
     */
    public abstract void onQuestionPageSelected(int position);

    /**
     * Empty hook a subclass can override; the prompt handler calls it after each recorded answer.
     */
    public void onFeedbackAnswered() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The button code becomes a boolean (true only for 2) for the request; on failure the raw code
     * is saved to the local database with qid and correct.
     */
    public void parseQuestionFeedback(final int qid, final int btnCode, final int correct, int version) {
        Injection.provideMapFunctionRepository().questionParseFeedback(qid, btnCode == 2, correct, version, new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionFeed(qid, btnCode, correct);
            }
        });
    }

    /**
     * @param qid         题目ID
     * @param correct     是否正确
     * @param navVersion  题目版本
     */
    public void parseFeedbackExposure2(final int qid, final int correct, final int navVersion) {
        // On failure the exposure is saved to the local database with the same three values;
        // success needs no action.
        Injection.provideMapFunctionRepository().parseFeedbackExposure(qid, correct, navVersion, new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionExposure(qid, correct, navVersion);
            }
        });
    }

    /**
     * 记录用户答案
     *
     * @param wrongAnswer 用户答案
     * @param correct     是否正确
     * @param questionId  题目ID
     * @param timeCost    耗时
     */
    public void recordAnswer(String wrongAnswer, int correct, int questionId, int timeCost) {
        // Only sources 2, 18 and 20 record anything. Each answer goes both into answerRecords for
        // the batch submit and into a local record whose type follows the same table as
        // submitAnswers: 2 gives 1, 18 gives 2, 20 gives 3.
        if (fromType == 2 || fromType == 18 || fromType == 20) {
            PushTagManager.getInstance().onAnswerRecorded();

            //保存答案及耗时
            answerRecords.put(AnswerTracker.getInstance().createAnswerJson(questionId, wrongAnswer, timeCost, correct));
            //插入保存已做题目的答案
            ErrorRecordDao.getInstance().insertRecord(missionId,
                    fromType == 2 ? 1 : (fromType == 18 ? 2 : 3)
                    , AnswerTracker.getInstance().createAnswerJson(questionId, wrongAnswer, timeCost, correct).toString(), levelId);
        }

    }

    /**
     * Offline or with fromType 1 the state comes from the map-based favorite table using
     * missionId; otherwise it comes from the question's favorite field.
     */
    public void refreshFavoriteState(YQQuestion question) {
        boolean isFavoried;
        if (!NetworkHelper.isNetworkAvailable() || fromType == 1) {
            isFavoried = new QuestionFavoriteDao().isQuestionFavoriteInMap(missionId, question.getId());
        } else
            isFavoried = question.getFavorite() == 1;
        setFavoriteView(isFavoried);

    }

    /**
     * Icon, label and text color all switch together, so the view never shows mixed states.
     */
    public void setFavoriteView(boolean isFavorite) {
        int favoriteResId = isFavorite ? favoriteIconRes : noFavoriteIconRes;
        favoriteView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, favoriteResId), null, null);
        favoriteView.setText(isFavorite ? R.string.added_favorite : R.string.favorite);
        updateFavoriteColor(isFavorite);
    }

    private void updateFavoriteColor(boolean isFavorite) {
        favoriteView.setTextColor(isFavorite ? favoriteTextColor : normalTextColor);
    }

    public boolean isFavoriteQuestion(int qid) {
        boolean isFavored;
        // Each source checks its own favorite table keyed by its own id: homework for 14, mock
        // group for 12 and 13, exam for 3 to 6, the mission map for the rest; source 20 always
        // counts as not favorite.
        if (fromType == 14) {
            isFavored = new QuestionFavoriteDao().isHomeworkQuestionFavorite(homeworkId, qid);
        } else if (fromType == 13 || fromType == 12) {
            isFavored = new QuestionFavoriteDao().isMockQuestionFavorite(mockGroupId, qid);
        } else if (fromType == 3 || fromType == 4 || fromType == 5 || fromType == 6) {
            isFavored = new QuestionFavoriteDao().isExamQuestionFavorite(examId, qid);
        } else if (fromType == 20) {
            isFavored = false;
        } else {
            isFavored = new QuestionFavoriteDao().isQuestionFavoriteInMap(missionId, qid);
        }
        return isFavored;
    }

    public void requestFavoriteChange(long questionId, boolean notification) {
        int req_source_type;
        // Source type table sent to the server: 14 gives 4, 12 and 13 give 3, 3 to 6 give 2, 20
        // gives 5, anything else 1. It parallels the lookup table in isFavoriteQuestion.
        if (fromType == 14) {
            req_source_type = 4;
        } else if (fromType == 13 ||
                fromType == 12) {
            req_source_type = 3;
        } else if (fromType == 3 || fromType == 4 || fromType == 5 || fromType == 6)
            req_source_type = 2;
        else if (fromType == 20)
            req_source_type = 5;
        else
            req_source_type = 1;
        int question_type;
        question_type = 1;
        // Both callbacks are empty; the view was already changed by toggleFavorite before this
        // request is sent.
        mapFunctionRepository.setQuestionFavoriteOrDelete(req_source_type, 1, missionId, (int) questionId,
                homeworkId, mockGroupId, examId, question_type,0, notification, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }

    /**
     * 提交用户答案
     */
    public void submitAnswers() {
        // Builds {"batch":[{"map_id", "type", "real_level_id", "data"}]}, where map_id appears
        // only for a non-zero missionId and real_level_id only for fromType 2. Type is 1 for
        // source 2, 2 for source 18 and 3 otherwise. onDestroy calls this only for fromType 18;
        // the finish branch applies when it is called with fromType 2.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();

        JSONArray array = new JSONArray();

        if (answerRecords.length() == 0) {
            return;
        }
        try {
            if (missionId != 0) {
                json.put("map_id", missionId);
            }
            json.put("type", fromType == 2 ? 1 : (fromType == 18 ? 2 : 3));
            if (fromType == 2) {
                json.put("real_level_id", levelId);
            }
            json.put("data", answerRecords);
            array.put(json);
            body.put("batch", array);
            YQQuestionSceneRepository.getInstance().userSceneSubmit(body, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    if (fromType == 2) {//返回上级页面
                        if (answerRecords.length() > 0) {
                            setResult(1);
                        }
                        finish();
                    }
                    // Local answer records are cleared only after the server accepts the batch; on
                    // failure they remain in the database.
                    ErrorRecordDao.getInstance().clearRecords();
                    PushTagManager.getInstance().onAnswersSubmitted();
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {

        // The exercise-book page refreshes the count on each page change, so the counter follows
        // changes in the item count.
        if (emptyText.equals("YQExerciseBookActivity")) {
            questionCount = getItemCount();
        }

        // The pager position starts at 0 while the counter starts at 1, hence the plus one.
        scrollToPage(position + 1);
        onQuestionPageSelected(position);

    }

    /**
     * 更新页码显示
     *
     * @param page
     */
    public void scrollToPage(int page) {
        try {
            // Clamps the page to the count: with 10 questions a page of 11 shows as 10.
            setRankText(page > questionCount ? questionCount : page, questionCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFontSizeChanged() {
        try {
            // Notifies the neighbouring pages of the current one; on the first page index -1 is
            // passed, and any exception from the adapter is caught.
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() - 1);
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The WeChat number comes from the first ad; commitAllowingStateLoss lets the dialog be added
     * even after the activity state has been saved.
     */
    @Override
    public void showFreeWechatDialog(YQAd ad) {
        FragmentManager fm = getSupportFragmentManager();
        YQFreeWechatDialog freeWechatDialog = new YQFreeWechatDialog("2");
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle args = new Bundle();
        args.putString("wxNumber", ads.get(0).getWxNumber());
        freeWechatDialog.setArguments(args);
        transaction.add(freeWechatDialog, "freeWechat");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing without a page tracker. A login status of 1 opens the note editor for the
     * stored question id; the helper also receives callbacks to show the intercept dialog and to
     * set the pending flag.
     */
    private void showOneKeyLogin() {
        if (pageTracker == null) return;
        YQSYLoginUtils.getInstance().startOneKeyLoginInternal(this, pageTracker.getParams(),
                "SY_ONE_KEY_TYPE_NO_BLOCK", 44,
                1002, new YQSYLoginUtils.OneKeyListener() {
                    @Override
                    public void onLoginResult(int status) {
                        if (status == 1) {
                            openNoteEdit(noteQuestionId);
                        }
                    }

                    @Override
                    public void onLoginStatus(int status) {

                    }
                }, () -> showInterceptLoginDialog(), pending -> setLoginPending(pending)
        );
    }

    /**
     * Dismissing the dialog clears the pending flag, so the next note tap by a visitor asks for
     * login again; its next action opens the note for the stored question.
     */
    private void showInterceptLoginDialog() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog mInterceptLoginDialog = new YQInterceptLoginDialog();
        mInterceptLoginDialog.setRequestCode(999);
        mInterceptLoginDialog.setAlertSource(44);
        mInterceptLoginDialog.setPageParams(pageTracker.getParams());
        mInterceptLoginDialog.setDismissListener(() -> clearLoginPending());
        mInterceptLoginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                openNoteEdit(noteQuestionId);
            }});
        mInterceptLoginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView textView) {
                textView.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }});
        if (!mInterceptLoginDialog.isAdded()) {
            mFragmentTransaction.add(mInterceptLoginDialog, "InterceptLoginDialog");
            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            mInterceptLoginDialog.dismiss();
        }
    }

    /**
     * The note is taken from the question on the current page, while question_id is what gets
     * stamped on it and passed to the editor. Empty image entries are dropped and relative ones
     * get the CDN base in front, so "a/b.png" becomes the CDN base plus "a/b.png". The editor
     * opens with request code 80.
     */
    private void openNoteEdit(int question_id) {
        NotesBookListModel notesBean = questions.get(viewPager.getCurrentItem()).getQuestionNote();
        if (notesBean != null) {
            if (notesBean.getImageUrl() != null) {
                List<String> listImg = new ArrayList<String>();
                for (String img : notesBean.getImageUrl()) {
                    if (TextUtils.isEmpty(img)) continue;
                    if (!img.contains(ApiUrls.getCdnUrlForEnv())) {
                        img = ApiUrls.getCdnUrlForEnv() + img;
                    }
                    listImg.add(img);
                }
                notesBean.setImageUrl(listImg);
            }
            notesBean.setQuestionId(question_id);
        }
        ARouter.getInstance().build("/mine/note_book_edit")
                .withInt("questionId", question_id)
                .withParcelable("notesBean", notesBean)
                .navigation(this, 80);
    }
}
