/*
 * Runs a timed exercise over a list of questions received through the launching intent, showing
 * one question per ViewPager page and sending the user's results to YQAnswerSheetVarietyActivity.
 * onCreate parses the exam, loads and marks the questions, builds the views and seeds per-category
 * score totals. saveAnswer records each answer and then either advances the pager through
 * ActivityMessageHandler or, on the last question, calls submitExercise. submitExercise totals and
 * scales the category scores into one JSON payload. Time per question is accumulated from
 * lastAnswerTime, which is reset each time a question is credited.
 */
package com.zalravia.activity.questions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.map.exam.YQExamExercisePagerAdapter;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import app.util.AnswerTracker;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import com.zalravia.util.NightModeManager;
import com.zalravia.util.QuestionCache;
import app.util.TimeUtils;
import com.zalravia.view.ExamCallbacks;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class YQExamExerciseActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,
        ExamCallbacks.ExamActionListener{
    /**
     * True while the pause panel has been opened; onBackPressed reads it to decide between closing
     * the panel and finishing.
     */
    private boolean isPaused;
    /**
     * Set by any pager scroll state change and cleared only when the answer sheet sends back a
     * question index; while set, onPageSelected credits elapsed time to a question.
     */
    private boolean isPageScrolling= false;
    private boolean isBought;
    /**
     * Swipe direction worked out in onPageScrolled; onPageSelected uses it to pick which neighbour
     * was just left.
     */
    private boolean isLeftStroke=true;

    /**
     * Despite its name, holds the last positionOffsetPixels reported by onPageScrolled, not a page
     * index.
     */
    private int lastPageIndex=-1;
    private int missionId;
    private int fromType;
    /**
     * Number of questions that have a non-empty user answer; updateLeftCount shows questionCount
     * minus this.
     */
    private int answeredCount;
    protected int homeworkId;
    private int questionCount;

    /**
     * TimeUtils timestamp of the last moment time was credited to a question; each credit adds now
     * minus this value and then resets it.
     */
    private long lastAnswerTime;
    /**
     * Wall-clock seconds at the end of onCreate; use_time and the answer-sheet duration are
     * measured from it.
     */
    private long startTimeSeconds;
    /**
     * Recorded answers keyed by question id as a string, in answer order; rebuilt empty by
     * calculateCategoryScores.
     */
    private LinkedHashMap<String, JSONObject> answerMap;
    /**
     * One JSON object per question category with myScore, totalScore, type and subjective, in
     * first-seen order.
     */
    private LinkedHashMap<String, JSONObject> categoryScores;

    String sourceText;
    private TextView leftQuestionText;
    private String titleName;
    private YQExam exam;
    private JSONObject submitData;
    private Handler handler;
    private YQExamExercisePagerAdapter adapter;

    private ArrayList<YQQuestion> questions;
    private ViewPager pager;

    private void hidePauseInfo() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        isPaused = false;
    }

    private void showPauseInfo() {
        isPaused = true;
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
    }

    /**
     * Clears every question's answer, score and correctness, then rebuilds the empty maps through
     * calculateCategoryScores so old answers do not reach the next submit.
     */
    private void restartExercise() {
        for (YQQuestion question:questions) {
            question.setUserAnswer("");
            question.setUserScore(getString(R.string.decimal_format5));
            question.setCorrect(0);
        }
        answeredCount=0;
        submitData=new JSONObject();
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        calculateCategoryScores();
    }

    /**
     * Builds the payload {exam_id, data:{user_answer, stats}, token}; any exception while filling
     * it is printed and the partly filled payload is still sent. Example with score rate 0.5,
     * subjective category myScore 4 and objective category myScore 6: subjectiveScore 2,
     * objectiveScore 3, myScore 5.
     */
    private void submitExercise() {
        JSONObject payload=new JSONObject();
        JSONArray array;
        JSONObject stats;
        try {
            submitData=new JSONObject();
            array=new JSONArray();
            JSONArray answerArray=new JSONArray();
            stats=new JSONObject();
            for (JSONObject answer:answerMap.values()) {
                answerArray.put(answer);
            }

            double totalScore=0;
            double myScore=0;
            double subjectiveScore=0;
            double objectiveScore=0;
            // Sums are taken from the raw values before scaling; each category object is then
            // scaled and added to scoreDetail.
            for (JSONObject jsonObject:categoryScores.values()) {
                double score=jsonObject.optDouble("totalScore");
                double mScore=jsonObject.optDouble("myScore");
                totalScore+=score;
                myScore+=mScore;
                if (jsonObject.optBoolean("subjective")) {
                    subjectiveScore+=jsonObject.optDouble("myScore");
                }else{
                    objectiveScore+=jsonObject.optDouble("myScore");
                }
                DecimalFormat df=new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));
                // scores are scaled by the exam's score rate
                if (exam!=null) {
                    score=score*exam.getScoreRate();
                    mScore=mScore*exam.getScoreRate();
                    mScore=Double.parseDouble(df.format(mScore));
                    jsonObject.put("totalScore",score);
                    jsonObject.put("myScore",mScore);
                }
                array.put(jsonObject);
            }

            DecimalFormat df=new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));
            double speScore=subjectiveScore,objScore=objectiveScore,ueMyScore=myScore;

            // Without an exam only scoreDetail and use_time go into stats, all unscaled.
            if (exam!=null) {
                totalScore=totalScore*exam.getScoreRate();
                speScore=speScore*exam.getScoreRate();
                objScore=objScore*exam.getScoreRate();
                ueMyScore=ueMyScore*exam.getScoreRate();

                ueMyScore=Double.parseDouble(df.format(ueMyScore));
                speScore=Double.parseDouble(df.format(speScore));
                objScore=Double.parseDouble(df.format(objScore));

                stats.put("totalScore",totalScore);
                // total_score is the exam's declared total, scaled, while totalScore is the sum of
                // the category totals.
                stats.put("total_score",exam.getTotalScore()*exam.getScoreRate());
                stats.put("title",exam.getName());
                payload.put("exam_id",exam.getId());
                stats.put("subjectiveScore",speScore);
                stats.put("objectiveScore",objScore);
                stats.put("myScore",ueMyScore);
            }
            stats.put("scoreDetail",array);
            stats.put("use_time",System.currentTimeMillis()/1000-startTimeSeconds);
            submitData.put("user_answer",answerArray);
            submitData.put("stats",stats);
            payload.put("data",submitData);
            payload.put("token", YQUserInfo.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Credits time spent on the question on screen before the question list is saved to
        // QuestionCache for the answer sheet.
        int indexAt= pager.getCurrentItem();
        YQQuestion questionAt=questions.get(indexAt);
        questionAt.setAnswerTime(TimeUtils.getInstance().currentTime()-lastAnswerTime+questionAt.getAnswerTime());
        lastAnswerTime=TimeUtils.getInstance().currentTime();
        QuestionCache.getInstance().setQuestions(questions);

        // For type 14 the exam JSON is sent empty and the title comes from the intent. Every other
        // type reads exam.getName(), or falls back to the intent title when no exam was parsed.
        if (fromType==14) {
            openAnswerSheet(fromType, payload.toString(), missionId, "", getIntent().getIntExtra("MOCK_GROUP_ID", 0),
                    getIntent().getIntExtra("MOCK_EXAM_ID", 0), getIntent().getLongExtra("END_TIME", 0), System.currentTimeMillis() / 1000 - startTimeSeconds, titleName, isBought, getIntent().getStringExtra("INTENT_COURSE_NAME"));
            return;
        }
        openAnswerSheet(fromType, payload.toString(), missionId, exam==null ? "" : YQGsonUtils.toJson(exam), getIntent().getIntExtra("MOCK_GROUP_ID", 0),
                getIntent().getIntExtra("MOCK_EXAM_ID", 0), getIntent().getLongExtra("END_TIME", 0), System.currentTimeMillis()/1000-startTimeSeconds, exam==null ? titleName : exam.getName(), isBought,"");
    }

    /**
     * Must run after prepareQuestions, since setupViews builds the adapter from the questions list
     * and the count is taken from it.
     */
    private void initExerciseData() {
        answeredCount=0;
        questionCount=questions.size();
        setupViews();
        calculateCategoryScores();
    }

    // 准备试题
    private void prepareQuestions() {
        questions=new ArrayList<>();
        questions=getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");

        try {
            sourceText=new String(answerMarkBytes,"UTF-8");
            for (int i=0;i<questions.size();i++) {
                // mark the correct selection of objective questions
                if (NightModeManager.getInstance().isAnswerMarkEnabled()&&!questions.get(i).isSubjective()) {
                    List<YQQuestion.Selections> selectionList=questions.get(i).getSelections();
                    for (int j=0;j<selectionList.size();j++) {
                        String mark=selectionList.get(j).getMark();
                        String value=selectionList.get(j).getValue();
                        if (questions.get(i).getAnswer().getAnswer().equals(mark)) {
                            String newValue=value+sourceText;
                            selectionList.get(j).setValue(newValue);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets answerMap and categoryScores, then adds each question's parsed score to its
     * category's totalScore. Example: two questions of category A scored "2" and "3" give
     * A.totalScore 5.0 and myScore 0.0.
     */
    private void calculateCategoryScores() {
        try {
            answerMap=new LinkedHashMap<>();
            categoryScores=new LinkedHashMap<>();
            LinkedHashMap<String,JSONObject> knowMap=new LinkedHashMap<>();
            for (int i=0;i<questions.size();i++) {
                YQQuestion q=questions.get(i);
                JSONObject object=new JSONObject();
                if (!categoryScores.containsKey(q.getCategory())) {
                    object.put("myScore",0.0);
                    object.put("totalScore",0.0);
                    object.put("type",q.getCategory());
                    object.put("subjective",q.isSubjective());
                    categoryScores.put(q.getCategory(),object);
                }
                if (!TextUtils.isEmpty(q.getKnowledge())) {
                    if (!knowMap.containsKey(q.getKnowledge())) {
                        JSONObject kObj=new JSONObject();
                        kObj.put("score",0);
                        kObj.put("type",q.getKnowledge());
                        knowMap.put(q.getKnowledge(),object);
                    }
                }

                double score=categoryScores.get(q.getCategory()).optDouble("totalScore");
                DecimalFormat df=new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));
                // The running total is passed through the decimal_format2 pattern before the next
                // score is added.
                score=Double.parseDouble(df.format(score));

                categoryScores.get(q.getCategory()).put("totalScore",score+Double.parseDouble(q.getScore()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called again after each setContentView, so it rebinds the views and creates a new adapter on
     * the new pager each time; type 14 shows the title and the homework exit label.
     */
    private void setupViews() {
        findViewById(R.id.layout_pause_info).setOnTouchListener(pauseTouchListener);
        leftQuestionText=(TextView) findViewById(R.id.text_left_question);
        pager=(ViewPager) findViewById(R.id.pager_exam_exercise);
        adapter=new YQExamExercisePagerAdapter(this,questions);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        TextView tv=(TextView) findViewById(R.id.continue_challenge);
        tv.setText(R.string.continue_exercise);
        if (fromType==14) {
            TextView levelNameText=(TextView) findViewById(R.id.pause_level_name);
            levelNameText.setText(titleName);
            TextView exitText=(TextView) findViewById(R.id.exit);
            exitText.setText(R.string.exit_homework);
        }else{
            TextView exitText=(TextView) findViewById(R.id.exit);
            exitText.setText(R.string.exit_exercise);
        }
    }

    /**
     * Attached to the pause layout in setupViews.
     */
    private View.OnTouchListener pauseTouchListener=new PauseTouchListener(this);

    /**
     * Example: 10 questions with 3 answered shows "7".
     */
    private void updateLeftCount() {
        leftQuestionText.setText(String.valueOf(questionCount-answeredCount));
    }

    /**
     * Answer time is credited before the count changes; answeredCount rises only when the question
     * had no earlier answer, so re-answering does not count twice. AnswerTracker receives
     * categoryScores and answerMap along with the answer.
     */
    final void saveAnswer(String answer,int type) {
        int index=pager.getCurrentItem();
        YQQuestion q=questions.get(index);
        q.setAnswerTime(TimeUtils.getInstance().currentTime()-lastAnswerTime+q.getAnswerTime());
        lastAnswerTime=TimeUtils.getInstance().currentTime();
        if (TextUtils.isEmpty(q.getUserAnswer())) {
            answeredCount++;
        }
        answerMap.put(String.valueOf(q.getId()),AnswerTracker.getInstance().record(q,type,lastAnswerTime,answer,categoryScores,answerMap));
        if (index==questionCount-1) {
            submitExercise();
            return;
        }
        // move on to the next question shortly after answering
        Message message=Message.obtain();
        message.what=0;
        message.arg1=index+1;
        handler.sendMessageDelayed(message,100);
    }

    // progress
    private void showProgress(int progress) {
        try {
            setTitleText(progress+"/"+questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebChromeClient createChromeClient() {
        return new ExamWebChromeClient(this);
    }

    /**
     * Keeps the current index before setContentView replaces the views, reloads that page and both
     * neighbours in the new adapter, and leaves the pause panel open.
     */
    protected void recreateWithNightMode(boolean isNightMode) {
        int index= pager.getCurrentItem();
        super.switchNightMode(isNightMode);
        // Passes the base class's nightMode value to NightModeManager.
        NightModeManager.getInstance().setNightMode(nightMode);
        setContentView(R.layout.activity_exam_exercise);
        setupViews();
        adapter.loadPage(index);
        adapter.loadPage(index-1);
        adapter.loadPage(index+1);
        pager.setCurrentItem(index);
        updateLeftCount();
        showProgress(index+1);
        showPauseInfo();
    }

    @Override
    public void loadAdjacentPages() {
        try {
            adapter.loadPage(pager.getCurrentItem()-1);
            adapter.loadPage(pager.getCurrentItem()+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==9) {
            if (data==null) {
                finish();
                return;
            }
            switch (resultCode) {
                case 3 :
                    isPageScrolling=false;
                    int index=data.getIntExtra("QUESTION_INDEX",-1);
                    if (index>=0&&index<adapter.getCount()) {
                        pager.setCurrentItem(index,false);
                    }
                    break;
                case 0 :
                    setResult(RESULT_CANCELED,data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isPaused) {
            if (findViewById(R.id.layout_pause_info).getVisibility()==View.VISIBLE) {
                hidePauseInfo();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        ClickTracker.getInstance().track(v);
        if (id==R.id.button_pause) {
            showPauseInfo();
            return;
        }
        if (id == R.id.continue_challenge) {
            hidePauseInfo();
            return;
        }
        if (id == R.id.restart) {
            restartExercise();
            return;
        }
        if (id == R.id.exit) {
            finish();
            return;
        }
        if (id == R.id.night_mode) {
            recreateWithNightMode(!nightMode);
            return;
        }
        if (id == R.id.font_adjust) {
            adjustFont();
            return;
        }
        // Ignored while isSubmitting() reports true; for type 4 with a parsed exam a submit event
        // is tracked first.
        if (id == R.id.sheet) {
            if (isSubmitting()) {
                return;
            }
            if (fromType==4&&exam!=null) {
                EventTracker.getInstance().trackExamSubmit(String.valueOf(exam.getId()), exam.getName());
            }
            submitExercise();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_exam_exercise);

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        handler = new ActivityMessageHandler(this);
        fromType = getIntent().getIntExtra("FROM_TYPE", 6);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        titleName = getIntent().getStringExtra("TITLE_NAME");
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        String examString=getIntent().getStringExtra("INTENT_EXTRA_STRING");
        try {
            if (TextUtils.isEmpty(examString)) {
                exam = null;
            }else{
                JSONObject object=new JSONObject(examString);
                exam = YQGsonUtils.fromJson(object, YQExam.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
            finish();
        }
        missionId = getIntent().getIntExtra("MISSION_ID",0);

        prepareQuestions();

        if (questions.size()==0) {
            showToast(R.string.unknown_error);
            finish();
        }else{
            initExerciseData();
        }
        // Timing starts only after the views are built, so setup time is not credited to the first
        // question.
        lastAnswerTime= TimeUtils.getInstance().currentTime();
        startTimeSeconds = System.currentTimeMillis() / 1000;
        findViewById(R.id.layout_center).setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isPageScrolling=true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset!=0) {
            isLeftStroke=this.lastPageIndex < positionOffsetPixels;
        }
        lastPageIndex=positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        updateLeftCount();
        showProgress(position + 1);
        // add the time spent to the question that was just left
        if (isPageScrolling) {
            YQQuestion question;
            if (isLeftStroke) {
                if (position== questions.size()-1) {
                    question = questions.get(position);
                }else{
                    if (position==0) {
                        question = questions.get(position);
                    }else{
                        question = questions.get(position - 1);
                    }
                }
                Log.e("onPageScrolled","--->Left stroke");
            }else{
                if (position==0) {
                    question = questions.get(position);
                }else{
                    question = questions.get(position+ 1);
                }
                Log.e("onPageScrolled","--->Right stroke");
            }
            question.setAnswerTime(TimeUtils.getInstance().currentTime() - lastAnswerTime + question.getAnswerTime());
            lastAnswerTime = TimeUtils.getInstance().currentTime();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pager is null when initExerciseData did not run.
        if (pager!=null) {
            showProgress(pager.getCurrentItem() + 1);
        }
        updateLeftCount();
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a finished activity
     * alive; a cleared reference raises an exception that is caught and printed.
     */
    static class ActivityMessageHandler extends Handler {
        WeakReference<YQExamExerciseActivity> activityRef;

        ActivityMessageHandler(YQExamExerciseActivity activity) {
            activityRef= new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 :
                    try {
                        // Advances only if the pager is still on the page before arg1, so a swipe
                        // made during the delay is not overridden.
                        if (activityRef.get().pager.getCurrentItem()==msg.arg1-1) {
                            activityRef.get().pager.setCurrentItem(msg.arg1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Launches the answer sheet with request code 9 and IS_ANSWER_FINISHED false; the forward tag
     * names this activity so the result comes back to onActivityResult.
     */
    private void openAnswerSheet(int fromType,String stats,int missionId,String examStr,int groupId,int examId,long endTime,long useTime,String titleName,boolean isBought,String courseName) {
        Intent intent=new Intent(this,YQAnswerSheetVarietyActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQExamExerciseActivity");
        intent.putExtra("FROM_TYPE",fromType);
        intent.putExtra("IS_ANSWER_FINISHED",false);
        intent.putExtra("INTENT_EXAM_SUBMIT",stats);
        intent.putExtra("MISSION_ID",missionId);
        intent.putExtra("INTENT_EXTRA_STRING",examStr);
        intent.putExtra("MOCK_GROUP_ID",groupId);
        intent.putExtra("MOCK_EXAM_ID",examId);
        intent.putExtra("END_TIME",endTime);
        intent.putExtra("ANSWER_LENGTH",useTime);
        intent.putExtra("TITLE_NAME",titleName);
        intent.putExtra("HOMEWORK_ID",homeworkId);
        intent.putExtra("INTENT_IS_BOUGHT",isBought);
        intent.putExtra("INTENT_COURSE_NAME",courseName);
        startActivityForResult(intent,9);
    }
}
