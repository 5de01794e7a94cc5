/*
 * Runs a timed review of previously missed questions, first on a cover screen and then one
 * question at a time in a WebView driven by JavaScript calls. On creation, up to 20 cached
 * questions are drawn at random and written back to QuestionCache, and the cover shows the full
 * count and the drawn count. The challenge button reloads that subset and loads the local HTML
 * page. Answers go into answerRecords and the right and wrong lists, while ChallengeHandler
 * advances questionIndex and later shows the next question or ends the round. Remove mode then
 * sends the correctly answered questions for deletion; otherwise a result screen opens, and its
 * result code restarts the draw or closes this screen.
 */
package com.zalravia.activity.questions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.common.util.JsonUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import com.zalravia.util.HtmlUtils;
import com.zalravia.util.LoginChecker;
import app.util.FileCacheManager;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import app.mission.popup.FontZoomTouchListener;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQMistakeChallengeActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set from the drawn subset only when practice starts; while it is 0, showQuestion does
     * nothing.
     */
    int questionCount = 0;
    private int questionIndex;

    private boolean practiceStarted;
    boolean removeMode;
    private List<YQQuestion> questions;
    private YQQWebView webView;
    private YQMapFunctionRepository mapRepository;
    int missionId;
    /**
     * The number shown as questions left; it starts at min(totalCount, 20) and drops by one each
     * time a question is shown.
     */
    private int remainingCount;
    /**
     * The cached question count before the draw, so it can be larger than the 20 questions
     * actually practised.
     */
    int totalCount;
    String knowledgeIds;
    String injectedText;
    /**
     * Holds one record per answered question, each with an id, an optional answer and a correct
     * flag; finishPractice counts correct answers from it.
     */
    JSONArray answerRecords;
    String chapterName;
    List<YQQuestion> wrongQuestions;
    private List<YQQuestion> rightQuestions;
    private CheckBox modeCheckBox;
    private ChallengeHandler handler;

    private void initData()
    {
        mapRepository = Injection.provideMapFunctionRepository();
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        knowledgeIds = getIntent().getStringExtra("KNOWLEDGE_ID_ARRAY");

        webView = new YQQWebView(this);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup backgroundLayout = findViewById(R.id.layout_bg);
        backgroundLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(com.hyphenate.helpdesk.R.attr.color_ffffff_09182d, typedValue, true);
        webView.setBackgroundColor(ContextCompat.getColor(this, typedValue.resourceId));
        handler = new ChallengeHandler(this);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("");

        // The draw must come before loadResult, because loadResult reads totalCount, which the
        // draw sets.
        shuffleQuestions();
        loadResult();
    }

    final void reloadQuestion() {
        showQuestion();

        // Font size index is read from local storage with 1 as the default and passed to the
        // page's fsize_change.
        int fsizeId = LocalStore.getInstance().getInt("CURRENT_FONT_SIZE", 1);
        webView.loadUrl("javascript:fsize_change("+ fsizeId +")");

        if (isNightMode) {
            webView.loadUrl("javascript:nightMode()");
        }
    }

    private void initWebView()
    {
        new FontZoomTouchListener(webView, null);
        webView.setWebChromeClient(new ChallengeWebChromeClient(this));
        webView.setWebViewClient(new ChallengeWebViewClient(this));
        webView.loadUrl("file:///android_asset/html/index.html");
    }

    private void shuffleQuestions()
    {
        wrongQuestions = new ArrayList<>();
        rightQuestions = new ArrayList<>();
        questions = QuestionCache.getInstance().getQuestions();
        totalCount = questions.size();

        // Pick at most 20 questions at random
        int count = 20;
        ArrayList<YQQuestion> questionSubSet = new ArrayList<>();
        Random random = new Random();
        int total = questions.size();

        int range = total;
        if (range > count)
        {
            range = count;
        }

        int temp;
        while (range > 0)
        {
            temp = random.nextInt(total);

            YQQuestion question = questions.get(temp);
            questionSubSet.add(question);

            range--;
            questions.remove(temp);
            total--;
        }

        QuestionCache.getInstance().setQuestions(questionSubSet);
    }

    private void showQuestion()
    {
        try
        {
            // Guards against being called after the last question, for example by a late delayed
            // message.
            if (questionIndex >= questionCount)
            {
                return;
            }

            TextView leftNumberTextView = findViewById(R.id.left_number);
            // Post-decrement shows the current value and then lowers it, so with 20 drawn
            // questions the first question displays 20 and the last displays 1.
            leftNumberTextView.setText(String.valueOf(remainingCount--));

            if (NightModeManager.getInstance().isEnabled())
            {
                // When NightModeManager reports enabled, injectedText is appended to the value of
                // the first selection whose mark equals the question's answer.
                try {
                    // Append the marker text to the correct selection
                    YQQuestion currentQuestion = questions.get(questionIndex);
                    List<YQQuestion.Selections> selections = currentQuestion.getSelections();
                    for (int i = 0; i < selections.size(); i++) {
                        String mark = selections.get(i).getMark();
                        String value = selections.get(i).getValue();
                        if (currentQuestion.getAnswer().getAnswer().equals(mark)) {
                            String str = value + injectedText;
                            selections.get(i).setValue(str);
                            break;
                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // The question goes through Gson and JSONObject and is then written straight into the
            // JavaScript init call as an object literal.
            JSONObject jsonObject = new JSONObject(YQGsonUtils.toJson(questions.get(questionIndex)));
            String result = jsonObject.toString();
            // When the user is not logged in or JsonUtils flags the JSON, init gets a second,
            // single-quoted argument from FileCacheManager.
            if (!LoginChecker.isLoggedIn() || JsonUtils.isFlagged(result)) {
                String flag = FileCacheManager.getFlag();
                webView.loadUrl("javascript:init(" + result + ", '" + flag + "')");
            } else {
                webView.loadUrl("javascript:init(" + result + ")");
            }

            webView.scrollToTop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        ClickTracker.getInstance().track(v);

        if (id == R.id.button_challenge)
        {
            YQUserMaps userMaps = YQUserMaps.getInstance();
            YQMap map = userMaps.getMapById(missionId);
            int chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
            // Logs the start before practice begins, using the chapter id from the intent with 0
            // as the default.
            EventTracker.getInstance().trackChallengeStart(String.valueOf(missionId), map.getName(),
                    String.valueOf(chapterId), chapterName, totalCount, remainingCount, removeMode);

            startPractice();
        }
    }

    private void startPractice()
    {
        findViewById(R.id.left_question).setVisibility(View.VISIBLE);
        findViewById(R.id.text_title).setVisibility(View.GONE);

        // Reloads the drawn subset that shuffleQuestions wrote back, so questions now holds at
        // most 20 items.
        questions = QuestionCache.getInstance().getQuestions();
        TextView textView = findViewById(R.id.left_number);
        textView.setText("" + remainingCount);
        try {
            injectedText = new String(answerMarkBytes, "UTF-8");
            questionCount = questions == null ? 0 :questions.size();

            // With no questions, the screen closes with an error toast instead of opening an empty
            // page.
            if(questions == null || questions.size() == 0)
            {
                finish();
                showToast(R.string.unknown_error);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        findViewById(R.id.layout_bg).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_cover).setVisibility(View.GONE);
        // Set before the page loads, so that from here on back presses in remove mode ask for
        // confirmation.
        practiceStarted = true;
        answerRecords = new JSONArray();
        initWebView();
    }

    /**
     * A correctness of exactly 1 counts as correct; any other value puts the question in
     * wrongQuestions. An empty answer is left out of the record but still stored on the question.
     */
    final void recordAnswer(String userAnswer, int correctness)
    {
        // Without practice data the screen just closes; this covers calls that come before
        // startPractice has set questionCount.
        if (questions == null || questionCount == 0)
        {
            finish();
            return;
        }

        if (questionIndex >= questionCount)
        {
            finishPractice();
            return;
        }

        try
        {
            YQQuestion question = questions.get(questionIndex);

            JSONObject answerRecord = new JSONObject();
            question.setUserAnswer(userAnswer);
            answerRecord.put("id", question.getId());
            if (!TextUtils.isEmpty(userAnswer))
            {
                answerRecord.put("answer", userAnswer);
            }
            answerRecord.put("correct", correctness == 1);
            answerRecords.put(answerRecord);

            if (correctness != 1)
            {
                wrongQuestions.add(question);
            }
            else
            {
                rightQuestions.add(question);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of four format strings by the error-or-random flag and the night-mode flag, fills
     * in count and renders the text as HTML.
     */
    private void setCountText(boolean isError, TextView textView, boolean isNightMode, int count)
    {
        if (isError)
        {
            String text = isNightMode ?
                    getString(R.string.chapter_errors_count_night, count) :
                    getString(R.string.chapter_errors_count, count);
            textView.setText(HtmlUtils.fromHtml(text));
        }
        else
        {
            String text = isNightMode ?
                    getString(R.string.practice_random_pick_up_night, count) :
                    getString(R.string.practice_random_pick_up, count);
            textView.setText(HtmlUtils.fromHtml(text));
        }
    }

    private void finishPractice()
    {
        // In remove mode, no result screen opens from here; only deletion of the correctly
        // answered questions is requested, and DeleteErrorCallback handles what follows.
        if (removeMode)
        {
            deleteErrorQuestions();
        }
        else
        {
            int correctCount = 0;
            // Counts records whose correct flag is true; optBoolean gives false when the flag is
            // absent.
            for (int i = 0; i < answerRecords.length(); i++)
            {
                JSONObject jsonObject = answerRecords.optJSONObject(i);
                boolean result = jsonObject.optBoolean("correct");
                correctCount = result ? correctCount + 1 : correctCount;
            }

            int chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);

            openResult(missionId, correctCount, questionCount, removeMode, totalCount, chapterId, chapterName,
                    knowledgeIds, (ArrayList<YQQuestion>)wrongQuestions);
        }
    }

    private void deleteErrorQuestions()
    {
        mapRepository.deleteErrorQuestion(missionId, buildDeleteJson(rightQuestions), new DeleteErrorCallback(this));
    }

    /**
     * Builds one entry per correctly answered question, each with the map id, the question's real
     * level id and a one-element id array. Two right answers give a two-element array, and an
     * empty list gives an empty array.
     */
    private JSONArray buildDeleteJson(List<YQQuestion> rightQuestions)
    {
        JSONArray array = new JSONArray();
        try
        {
            for (YQQuestion question : rightQuestions)
            {
               JSONObject object = new JSONObject();
               object.put("map_id", missionId);
               object.put("real_level_id", question.getRealLevelId());

               JSONArray questionIds = new JSONArray();
               questionIds.put(question.getId());
               object.put("question_ids", questionIds);
                array.put(object);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * totalCount travels under the UNANSWERED_COUNT key, and the error list goes in a bundle so
     * the result screen can read it as parcelables.
     */
    final void openResult(int missionId, int correctCount, int sum, boolean isRemove, int totalCount
            , int chapterId, String chapterName, String idArray, ArrayList<YQQuestion> list)
    {
        Intent intent = new Intent(this, YQMistakeResultActivity.class);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("CORRECT_COUNT", correctCount);
        intent.putExtra("QUESTION_COUNT", sum);
        intent.putExtra("IS_REMOVE", isRemove);
        intent.putExtra("UNANSWERED_COUNT", totalCount);
        intent.putExtra("CHAPTER_NAME", chapterName);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("KNOWLEDGE_ID_ARRAY", idArray);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("MISTAKE_RESULT_ERROR_LIST", list);
        intent.putExtras(bundle);

        startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        // A confirm dialog appears only during remove-mode practice; otherwise the screen returns
        // result code 1 and closes normally.
        if (removeMode && practiceStarted)
        {

            showConfirmDialog(R.string.quit_prompt, getString(R.string.make_sure_quit_mistake),
                    R.string.continue_exercise, R.string.sure_quit, null, new QuitDialogListener(this));
        }
        else
        {
            setResult(1);
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while the timed challenge runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_mistake_challenge);
        initData();

    }

    /**
     * Resets to the cover screen; it runs on first creation and again when the result screen asks
     * for a new round.
     */
    private void loadResult()
    {
        initToolbar();
        initStatusBar();
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
        practiceStarted = false;
        findViewById(R.id.layout_bg).setVisibility(View.GONE);

        // Caps the displayed draw size at 20, matching the limit in shuffleQuestions: 35 cached
        // questions show 20, and 7 show 7.
        remainingCount =  totalCount >= 20 ? 20 : totalCount;
        TextView chapterNameText = findViewById(R.id.chapter_name);
        chapterNameText.setText(chapterName);
        TextView chapterErrors = findViewById(R.id.chapter_errors);
        setCountText(true, chapterErrors, isNightMode, totalCount);
        TextView chapterRandom = findViewById(R.id.chapter_random);
        setCountText(false, chapterRandom, isNightMode, remainingCount);

        modeCheckBox = findViewById(R.id.check_box);
        TypedValue typedValue =ViewStyler.getInstance().resolveAttr(this, R.attr.act_common_button_check_box_drawable);
        modeCheckBox.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));
        modeCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.left_question).setVisibility(View.GONE);
        findViewById(R.id.text_title).setVisibility(View.VISIBLE);
        setToolbarTitle(R.string.error_practice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode)
        {
            // Result code -1 (RESULT_OK) starts a fresh round: it resets the index, draws again
            // from the cache and shows the cover.
            case -1:
                questionIndex = 0;
                shuffleQuestions();
                loadResult();
                break;
            // Result code 0 (RESULT_CANCELED) closes this screen too and reports result code 1 to
            // the caller.
            case 0:
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        TypedValue typedValue = new TypedValue();

        // Checking the box turns on remove mode, where correct answers are sent for deletion
        // instead of showing a result screen; the text colour follows the mode.
        if (isChecked)
        {
            typedValue = ViewStyler.getInstance().resolveAttr(this, R.attr.color_27c2b2_425371_38b0fb_425371);
            removeMode = true;

        }
        else
        {
            getTheme().resolveAttribute(R.attr.color_666666_425371, typedValue, true);
            removeMode = false;
        }

        modeCheckBox.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    /**
     * Holds the activity weakly, so delayed messages still in the queue do not keep it reachable;
     * once the activity is collected, messages are dropped.
     */
    static class ChallengeHandler extends Handler
    {
        WeakReference<YQMistakeChallengeActivity> activityRef;

        ChallengeHandler(YQMistakeChallengeActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQMistakeChallengeActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }


            switch (msg.what)
            {
                // 100 moves to the next index and 101 shows that question, or ends the round once
                // the index passes the last one.
                case 100:
                    activity.questionIndex++;
                    break;
                case 101:
                    if (activity.questionIndex >= activity.questionCount)
                    {
                        activity.finishPractice();
                    }
                    else
                    {
                        activity.showQuestion();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Both messages go to the same handler, so the increment runs before the delayed show and the
     * index is already advanced when 101 arrives.
     */
    final void scheduleNextQuestion(int delay)
    {
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(101, delay);
    }
}
