/*
 * Runs a short quiz after a video: it fetches the video's details, then either shows the stored
 * result of an earlier attempt or presents the questions one by one in a web view page. Each
 * answer is collected into a JSON array, and the array is submitted once the last question is
 * answered. The page reports answers through a JavaScript prompt handled in onJsPrompt, which
 * feeds recordAnswer; recordAnswer advances currentIndex and either schedules the next
 * showCurrentQuestion or calls submitAnswers. After submission the result panel shows counts and a
 * percentage ring, from which the user can page through analysis fragments or restart, which
 * refetches the details with isRestarting set. Counters, question lists and flags are shared
 * fields, so loadPracticeQuestions resets them before each new run.
 */
package com.zalravia.belvabex.details.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.base.adapter.YQFragmentStateAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.base.view.YQContinueSlideScrollView;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.logicprocessor.model.belvabex.YQLightDetailsInfoBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.QuestionSelector;
import app.util.PreferenceStore;
import app.util.DelayedTrigger;
import app.core.common.util.ResourceResolver;
import app.util.AppSettings;
import app.mission.popup.FontZoomTouchListener;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.permission2.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQPracticeLightFragment extends YQBaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String videoIdKey = "VIDEO_ID";
    private static final String videoNameKey = "VIDEO_NAME";

    private int videoId;
    private String videoName;
    private View rootView;
    /**
     * Timeout for the details request: started in loadDetails and cancelled when the request
     * returns; if it fires first, it hides the loading dialog and shows the no-network toast.
     */
    private DelayedTrigger loadingDialog;
    private YQLightDetailsInfoBean detailsInfo;

    private RelativeLayout practiceLayout;
    private YQContinueSlideScrollView scrollView;

    private ImageView backButton;
    private TextView titleText;

    /**
     * currentIndex is the question being answered and also the number of answers recorded in this
     * run. totalCount stays 0 until loadPracticeQuestions sets it, which keeps onPageFinished from
     * showing a question. correctCount counts answers reported with correct equal to 1.
     */
    private int correctCount = 0;
    private int currentIndex = 0;
    private int totalCount = 0;

    /**
     * One entry per recorded answer, holding answer, correct, elapsed_time and id, sent as it is
     * by submitAnswers; emptied at the start of each run.
     */
    private JSONArray answersArray = new JSONArray();

    /**
     * Read from AppSettings in initView; when true, showCurrentQuestion calls the page's
     * nightMode() after each question.
     */
    public boolean nightMode = false;

    private YQQWebView webView;

    private YQQuestion currentQuestion;

    /**
     * questions holds the active list: the details list for a new run, or the last answer's list
     * when an earlier result is shown. wrongQuestions is filled with every entry of questions
     * before a result is shown, and showExplanation pages through it.
     */
    private List<YQQuestion> questions = new ArrayList<>();
    private List<YQQuestion> wrongQuestions = new ArrayList<>();

    private TextView resultNumberText;
    private TextView answerTimeText;
    private TextView progressCourseText;
    private YQCircleProgressBar progressBar;
    private LinearLayout resultLayout;
    private TextView seeExplainText;

    /**
     * Lets showResult use lastAnswer's time and correct count only once; later results use the
     * current time and this run's correctCount.
     */
    private boolean isFirstLoad = true;
    private TextView againText;

    private YQViewPager viewPager;
    /**
     * The same list object is passed to pagerAdapter, so showExplanation refills it in place and
     * then notifies the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private YQFragmentStateAdapter pagerAdapter;

    private YQBelvaBexDetailsActivity belvaBexActivity;

    /**
     * Reset each time a question is shown; recordAnswer measures elapsed_time from it.
     */
    private long startTimeMillis;
    private TextView totalQuestionNumberText;
    private TextView questionNumberText;

    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    private Button newTopicContinueButton;

    /**
     * True when a stored result was loaded or the user chose to practise again;
     * loadPracticeQuestions shows the back button only in this mode.
     */
    private boolean isAgainMode = false;

    /**
     * Earlier attempt returned with the details; showResult reads its create time and correct
     * count.
     */
    private YQLightDetailsInfoBean.VideoExtraInfoBean.LastAnswerBean lastAnswer;

    //标志位，标识从结果界面重新开启练习过程
    private boolean isRestarting = false;
    /**
     * needResultRefresh makes the next showResult recompute its texts and ring, otherwise it only
     * switches panels; needReloadPractice makes the next showExplanation rebuild its pages. Both
     * are set together whenever a result is produced.
     */
    private boolean needResultRefresh = false;

    private boolean needReloadPractice = false;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a YQBelvaBexDetailsActivity, so
        // this fragment only works attached to that activity.
        belvaBexActivity = (YQBelvaBexDetailsActivity) context;
        super.onAttach(context);
    }

    /**
     * Values go through the arguments bundle so the fragment system keeps them across recreation;
     * without arguments onCreate leaves videoId at 0 and videoName null.
     */
    public static Fragment newInstance(int videoId, String videoName) {
        Fragment fragment = new YQPracticeLightFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(videoIdKey, videoId);
        bundle.putString(videoNameKey, videoName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoId = getArguments().getInt(videoIdKey);
            videoName = getArguments().getString(videoNameKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_light_practice, container, false);
        // initView needs rootView assigned first, since every lookup goes through it.
        initView();
        return rootView;
    }

    @SuppressLint("NewApi")
    private void initView() {
        practiceLayout = rootView.findViewById(R.id.rl_practice);
        scrollView = (YQContinueSlideScrollView) rootView.findViewById(R.id.practice_scroll_view);
        viewPager = (YQViewPager) rootView.findViewById(R.id.practice_view_pager);
        questionNumberText = rootView.findViewById(R.id.tv_practice_question_number);
        totalQuestionNumberText = rootView.findViewById(R.id.tv_practice_total_question_number);
        answerTimeText = rootView.findViewById(R.id.tv_practice_answer_time);
        backButton = rootView.findViewById(R.id.iv_practice_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_practice_title);
        webView = (YQQWebView) rootView.findViewById(R.id.practice_web_view);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.ll_practice_result);
        progressBar = (YQCircleProgressBar) rootView.findViewById(R.id.practice_progress_course);
        progressCourseText = (TextView) rootView.findViewById(R.id.tv_practice_progress_course);
        resultNumberText = (TextView) rootView.findViewById(R.id.tv_practice_result_number);
        seeExplainText = (TextView) rootView.findViewById(R.id.tv_practice_see_explain);
        againText = (TextView) rootView.findViewById(R.id.tv_practice_again);
        newTopicLayout = rootView.findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = newTopicLayout.findViewById(R.id.btn_challenge_new_topic);
        newTopicContinueButton = newTopicLayout.findViewById(R.id.btn_challenge_new_topic_continue);

        TextView newTopicTitle = newTopicLayout.findViewById(R.id.tv_challenge_new_topic);
        newTopicTitle.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        seeExplainText.setOnClickListener(this);
        againText.setOnClickListener(this);

        progressBar.setIsStartTop(true);

        // Initial value only; showCurrentQuestion resets it for each question.
        startTimeMillis = System.currentTimeMillis();

        titleText.setText(videoName + "-小作业");

        nightMode = AppSettings.getInstance().isNightMode();

        new FontZoomTouchListener(webView, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The page sends its answer through prompt(), with a JSON object carrying answer
                // and correct in the default value. Returning true with the prompt cancelled means
                // no native dialog is shown.
                JSONObject allJson = null;
                try {
                    allJson = new JSONObject(defaultValue);
                    Logger.logInfo("onJsPrompt" + allJson.toString());
                    recordAnswer(allJson.optString("answer"), allJson.optInt("correct"));
                    result.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logInfo("onPageFinished" + totalCount);
                if (totalCount > 0) {
                    showCurrentQuestion();
                }
            }
        });

        // Starts the details request that decides whether the first screen is a new run or the
        // stored result.
        loadDetails();

        newTopicButton.setOnClickListener(v -> onNewTopicClicked(v));

        newTopicContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the current question by recording an empty answer, which recordAnswer
                // marks as a wrong timeout. The index check keeps a tap after the last answer from
                // recording past the end of questions.
                if (currentIndex < totalCount) {
                    newTopicLayout.setVisibility(View.GONE);
                    recordAnswer("", 0);
                }
            }
        });
        pagerAdapter = new YQFragmentStateAdapter(getChildFragmentManager(), fragments);

        viewPager.setOffscreenPageLimit(2);

        viewPager.setSaveFromParentEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so page 0 shows 1.
                questionNumberText.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Swaps the web view for the new-topic prompt, whose buttons either check for an app upgrade
     * or skip the question.
     */
    private void showNetworkLayout() {
        webView.setVisibility(View.GONE);
        newTopicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends questions[currentIndex] as JSON to the page's init function, then applies the stored
     * font size and night mode. An invalid currentIndex throws inside the try, and after the catch
     * only the font and night calls run.
     */
    private void showCurrentQuestion() {
        try {
            startTimeMillis = System.currentTimeMillis();
            questionNumberText.setText(currentIndex + 1 + "");
            currentQuestion = questions.get(currentIndex);
            currentQuestion.setEliminate(1);
            JSONObject questionJson = new JSONObject(YQGsonUtils.toJson(currentQuestion));

            if (QuestionSelector.getInstance().isPlainQuestion(questions.get(currentIndex))) {
                // question cannot be shown in the web view: show the new topic prompt instead
                showNetworkLayout();
                // Returning here also skips the font size and night mode calls below.
                return;
            } else {
                showWebView();
                Logger.logInfo("==========" + questionJson.toString());
                webView.loadUrl("javascript:init(" + questionJson + ", '1', '0', '1')");

                webView.notifyScrollChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size is read for every question, default 1, so a changed setting applies from the
        // next question on.
        int currentFontSize = PreferenceStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1);
        webView.loadUrl("javascript:fsize_change(" + currentFontSize + ")");
        if (nightMode) {
            webView.loadUrl("javascript:nightMode()");
        }
    }

    /**
     * Asks the host activity to check for an app upgrade; onStart relabels this button while the
     * prompt is showing.
     */
    private void onNewTopicClicked(View view) {
        if (belvaBexActivity != null) {
            belvaBexActivity.checkAppUpgrade(belvaBexActivity, true);
        }
    }

    /**
     * Starts a new run from the fetched details: it resets the counters and the answer array,
     * clears earlier user answers on the questions, and loads index.html. The first question then
     * appears from onPageFinished. With no questions it returns before touching any view, so the
     * current screen stays.
     */
    private void loadPracticeQuestions() {
        if (detailsInfo.getVideoExtraInfo().getQuestions() == null || detailsInfo.getVideoExtraInfo().getQuestions().size() == 0) {
            return;
        }

        questionNumberText.setVisibility(View.VISIBLE);
        totalQuestionNumberText.setVisibility(View.VISIBLE);

        if (isAgainMode) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        scrollView.setVisibility(View.VISIBLE);

        viewPager.setVisibility(View.GONE);

        answerTimeText.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);

        showWebView();


        currentIndex = 0;
        totalCount = 0;
        correctCount = 0;

        // Empties the array in place by removing the first entry until none remain, so the next
        // submit carries only this run's answers.
        if (answersArray != null && answersArray.length() > 0) {
            while (answersArray.length() > 0) {
                answersArray.remove(0);
            }
        }

        questions = detailsInfo.getVideoExtraInfo().getQuestions();

        if (questions != null) {
            // Clears answers left from an earlier run before the page shows the questions again.
            for (YQQuestion question : questions) {
                question.setUser_answer(null);
                question.setUserAnswer("");
            }
            // Set before loadUrl so that onPageFinished sees a non-zero count and shows question
            // 0.
            totalCount = questions.size();
        }
        totalQuestionNumberText.setText("/" + totalCount);
        webView.loadUrl("file:///android_asset/html/index.html");
    }

    /**
     * Fetches the details for videoId and chooses the screen: a restart goes straight to a new
     * run, a stored last answer shows that result, and otherwise a new run starts. If the timeout
     * fires before the callback, the user sees the no-network toast, but a late response is still
     * applied.
     */
    public void loadDetails() {
        dismissLoading();
        // Created once and reused for later calls, such as practising again.
        if (loadingDialog == null) {
            loadingDialog = new DelayedTrigger();
        }
        loadingDialog.restartTrigger(10);
        loadingDialog.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                hideLoadingDialog();
                showToastResource(R.string.no_network_message);
            }
        });
        YQBelvaBexRepository.getInstance().getDetailsInfo(videoId, new YQIBelvaBexCallback<YQLightDetailsInfoBean>() {
            @Override
            public void onSuccess(YQLightDetailsInfoBean yqLightDetailsInfoBean) {
                hideLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                detailsInfo = yqLightDetailsInfoBean;

                if (detailsInfo != null && detailsInfo.getVideoExtraInfo() != null) {
                    if (isRestarting) {//从答案重新开始
                        loadPracticeQuestions();
                    } else {
                        // A stored last answer means the video was already practised. Its
                        // questions become the active list, and the result screen is shown with
                        // both refresh flags set, so showResult computes its texts and the
                        // explanation pages get rebuilt.
                        if (detailsInfo.getVideoExtraInfo().getLastAnswer() != null) {
                            lastAnswer = detailsInfo.getVideoExtraInfo().getLastAnswer();
                            questions = lastAnswer.getQuestions();
                            wrongQuestions.clear();
                            wrongQuestions.addAll(questions);
                            needResultRefresh = true;
                            needReloadPractice = true;
                            isAgainMode = true;
                            showResult();
                        } else {
                            isAgainMode = false;
                            loadPracticeQuestions();
                        }
                    }

                }

            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                showShortToast(error.getMessage());
            }
        });
    }


    /**
     * Stores one answer on the current question, appends it to answersArray and advances. For
     * example, with 3 questions the third call raises currentIndex to 3, equal to totalCount, and
     * submits; earlier calls show the next question after a 0.3 delay. An empty answer is stored
     * as wrong with timeout 1.
     */
    private void recordAnswer(String answer, int correct) {
        // Resumes the host's video player after each answer, through the activity kept in
        // onAttach.
        YQLightVideoPlayerView videoPlayerView = belvaBexActivity.videoPlayer;
        if (videoPlayerView != null) {
            videoPlayerView.onHostResume();
        }

        currentQuestion.setUserAnswer(answer);
        YQQuestion.UserAnswer userAnswer = new YQQuestion.UserAnswer();

        if (TextUtils.isEmpty(answer)) {
            currentQuestion.setCorrect(0);
            // The question may not hold a UserAnswer object yet, since loadPracticeQuestions sets
            // it to null; the new UserAnswer set below carries the timeout either way.
            if (currentQuestion.getUser_answer() != null) {
                currentQuestion.getUser_answer().setTimeout(1);
            }
            userAnswer.setCorrect(0);
            userAnswer.setTimeout(1);
        } else {
            currentQuestion.setCorrect(correct);
            userAnswer.setCorrect(correct);
        }

        userAnswer.setUser_answer(answer);

        questions.get(currentIndex).setUserAnswer(answer);
        questions.get(currentIndex).setUser_answer(userAnswer);

        if (correct == 1) {
            correctCount++;
        }

        long endTime = System.currentTimeMillis();
        // Both instants are formatted to whole seconds before formatTimeSpan compares them, so
        // sub-second parts are dropped.
        String startTimeString = TimeUtils.formatWithDefaultLocale(startTimeMillis, "yyyy-MM-dd HH:mm:ss");
        String endTimeString = TimeUtils.formatWithDefaultLocale(endTime, "yyyy-MM-dd HH:mm:ss");
        String elapsedTimeString = TimeUtils.formatTimeSpan(startTimeString, endTimeString);

        JSONObject answerJson = new JSONObject();

        try {
            answerJson.put("answer", answer);
            answerJson.put("correct", correct);
            answerJson.put("elapsed_time", elapsedTimeString);
            answerJson.put("id", currentQuestion.getId());
            answersArray.put(answerJson);

            // Incremented only after the answer is appended, so during a run it matches the length
            // of answersArray.
            currentIndex++;

            Logger.logInfo("video第几题：" + currentIndex);

            if (currentIndex == totalCount) {
                Logger.logInfo("video准备提交");
                submitAnswers();
            } else {
                // A new trigger per answer leaves a short pause before the next question replaces
                // the current one in the page.
                DelayedTrigger questionTrigger = new DelayedTrigger();
                questionTrigger.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        showCurrentQuestion();
                    }
                });
                questionTrigger.restartTrigger(0.3f);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to the result panel and recomputes the time, counts and ring only when
     * needResultRefresh is set. For example, 5 questions with 3 correct gives 2 wrong and a ring
     * of 3*100/5 = 60; integer division makes 2 of 3 give 66.
     */
    private void showResult() {
        questionNumberText.setVisibility(View.GONE);
        totalQuestionNumberText.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        backButton.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        answerTimeText.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);

        // showWebView is called to hide the new-topic prompt; the web view itself is then hidden
        // as well.
        showWebView();
        webView.setVisibility(View.GONE);

        if (!needResultRefresh) {
            return;
        }
        needResultRefresh = false;

        // These locals shadow the fields; the total comes from questions, which holds the last
        // answer's list when a stored result is shown.
        int totalCount = questions.size();
        String answerTimeString;
        int correctCount;

        // isFirstLoad is never set back to true, so only the first result after a stored answer
        // uses that answer's time and count.
        if (isFirstLoad && lastAnswer != null) {
            isFirstLoad = false;
            answerTimeString = TimeUtils.formatDateTimeMinute(String.valueOf(lastAnswer.getCreateTime()));
            correctCount = lastAnswer.getCorrectCount();
        } else {
            answerTimeString = TimeUtils.formatDateTimeMinute(String.valueOf(System.currentTimeMillis()));
            correctCount = this.correctCount;
        }

        answerTimeText.setText("作答时间：" + answerTimeString);
        resultNumberText.setText("共" + totalCount + "道题，答对" + correctCount + "题，答错" + (totalCount - correctCount) + "题");

        TextView progressText = (TextView) rootView.findViewById(R.id.tv_practice_progress_course);
        progressBar.setTextView(progressText);
        // Guards against dividing by zero when the list is empty.
        if (totalCount > 0) {
            progressBar.setProgress(correctCount * 100 / totalCount, false);
        }

        progressBar.setIsStartBottom(true);


        // Colours are resolved from theme attributes, so the ring follows the current theme; this
        // step is skipped when the fragment is detached.
        if (getActivity() != null) {
            TypedValue overValue = ResourceResolver.getInstance().resolveAttrValue(getActivity(), R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe);

            int color = ContextCompat.getColor(getActivity(), overValue.resourceId);
            progressBar.setForeGroundColor(color);

            TypedValue normalValue = ResourceResolver.getInstance().resolveAttrValue(getActivity(), R.attr.color_e3e5e9_242424);

            int backColor = ContextCompat.getColor(getActivity(), normalValue.resourceId);
            progressBar.setBgProgressBarColor(backColor);
        }

    }


    /**
     * Sends the whole answer array for videoId. Without a network it only shows a toast.
     * currentIndex already equals totalCount at this point, so the skip button no longer records
     * anything.
     */
    private void submitAnswers() {
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastHelper.showToast(getContext(), getResources().getString(R.string.no_network_message));
            return;
        }

        dismissLoading();

        YQBelvaBexRepository.getInstance().videoSubmitExercise(videoId, answersArray, new YQIBelvaBexCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // On success the result appears only after the trigger delay of 3. The delayed
                // step sets both refresh flags and copies every question of the run into
                // wrongQuestions for the explanation pages.
                DelayedTrigger trigger = new DelayedTrigger();
                trigger.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        hideLoadingDialog();

                        needResultRefresh = true;
                        needReloadPractice = true;
                        wrongQuestions.clear();
                        wrongQuestions.addAll(questions);

                        showResult();
                    }
                });
                trigger.restartTrigger(3);
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                showShortToast(error.getMessage());
            }
        });

    }

    /**
     * Shows the analysis pages, starting at the first one. Pages are rebuilt only when
     * needReloadPractice is set and the list is not empty; otherwise the existing fragments are
     * shown again.
     */
    private void showExplanation() {
        scrollView.setVisibility(View.GONE);
        answerTimeText.setVisibility(View.GONE);

        questionNumberText.setVisibility(View.VISIBLE);
        totalQuestionNumberText.setVisibility(View.VISIBLE);

        viewPager.setVisibility(View.VISIBLE);


        backButton.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(0, false);
        questionNumberText.setText("1");

        if (needReloadPractice && !wrongQuestions.isEmpty()) {
            needReloadPractice = false;

            totalQuestionNumberText.setText("/" + wrongQuestions.size());
            fragments.clear();
            for (int i = 0; i < wrongQuestions.size(); i++) {
                // Each question is marked with is_short 1 and handed to a fragment created with
                // its position.
                wrongQuestions.get(i).setIs_short(1);
                YQAnalyzePracticeResultFragment fragment = (YQAnalyzePracticeResultFragment) YQAnalyzePracticeResultFragment.newInstance(i);
                fragment.setQuestion(wrongQuestions.get(i));

                fragments.add(fragment);
            }
            // The adapter is set again after the list changes so the pager picks up the new
            // fragments.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_practice_see_explain) {
            showExplanation();
        } else if (id == R.id.iv_practice_back) {
            // Unless a new result is pending, needResultRefresh is already clear, so this only
            // switches panels back.
            showResult();
        } else if (id == R.id.tv_practice_again) {//重新练习
            // Restarting refetches the details, so it needs the network; isRestarting then routes
            // loadDetails to a new run instead of the stored result.
            if (!NetworkHelper.isNetworkAvailable()) {
                showToastMessage(getResources().getString(R.string.connect_fail_toast));
                return;
            }
            isAgainMode = true;
            isRestarting = true;
            loadDetails();
        }
    }

    /**
     * True while the result panel is visible; false before the view exists.
     */
    public boolean isResultShowing() {
        return resultLayout != null && resultLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // newTopicLayout is assigned in initView, so this relies on onCreateView having run before
        // onStart, as it does in the fragment lifecycle.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoadingDialog();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }
}
