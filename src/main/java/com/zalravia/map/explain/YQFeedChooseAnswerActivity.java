/*
 * Lists the feedback entries passed in the intent, pairing each student question with the
 * teacher's reply, and offers a way to open the feedback form for the same question. init reads
 * all the extras and builds the highlight span before any rows are made, because every row reuses
 * that span. It then registers for app events. A "questionSuccess" event carrying true closes the
 * screen, and the listener is removed again in onDestroy.
 */
package com.zalravia.map.explain;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQChooseAnswer;

import app.util.TextSpanUtils;
import app.util.AppSettings;
import app.ui.span.RoundLabelSpan;

import java.util.ArrayList;

/**
 * 选择反馈
 */
@Route(path = "/question/choose_answer")
public class YQFeedChooseAnswerActivity extends YQBaseActivity implements
        IListener {
    /**
     * Parent layout that receives one inflated row per feedback entry, in the order the intent
     * list gives them.
     */
    private LinearLayout answerContainer;
    private ArrayList<YQChooseAnswer.ChooseQuestionAnswerBean> chooseAnswers;
    /**
     * A single span instance, created in initHighlightSpan, is attached to every row's question
     * and answer text.
     */
    private RoundLabelSpan highlightSpan;
    private String forwardTag;
    private String missionName;
    private String questionName;
    private long questionId;
    private int missionId;
    private boolean isFromChoose;


    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        initHighlightSpan();
        chooseAnswers = getIntent().getParcelableArrayListExtra("map_choose_answer");
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        missionName = getIntent().getStringExtra("MISSION_NAME");
        questionName = getIntent().getStringExtra("INTENT_QUESTION_NAME");
        questionId = getIntent().getLongExtra("INTENT_QUESTION_ID",0);
        missionId = getIntent().getIntExtra("MISSION_ID",0);
        isFromChoose = getIntent().getBooleanExtra("IS_FROM_CHOOSE",false);
        answerContainer = (LinearLayout) findViewById(R.id.ll_answer);
        addAnswerViews();
        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * Formats the teacher or student string resource with the content, flattens the HTML to plain
     * text and strips control characters, then highlights the first two characters; the result
     * must be at least two characters long or setSpan throws.
     */
    private SpannableString buildAnswerText(boolean isTeacher, String content) {
        String text =
                Html.fromHtml(getString(isTeacher ?
                        R.string.question_answer_teacher :
                        R.string.question_answer_student, content)).toString();
        SpannableString highlight =
                new SpannableString(TextSpanUtils.getInstance()
                        .removeControlChars(text));
        highlight.setSpan(highlightSpan, 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlight;
    }


    private void addAnswerViews() {
        for(YQChooseAnswer.ChooseQuestionAnswerBean chooseQuestionAnsweer : chooseAnswers){
            // Inflated with no parent, so the root's XML layout params are dropped and addView
            // supplies default ones.
            View item = LayoutInflater.from(this).inflate(R.layout.activity_choose_answer_item,null);
            TextView question = (TextView) item.findViewById(R.id.question);
            TextView answer = (TextView) item.findViewById(R.id.answer);
            String feedback = chooseQuestionAnsweer.getFeedback();
            String reply = chooseQuestionAnsweer.getReply();
            // An empty feedback or reply leaves that text view showing whatever its layout sets.
            if (!TextUtils.isEmpty(feedback)){
                question.setText(buildAnswerText(false,feedback));
            }
            if (!TextUtils.isEmpty(reply)){
                answer.setText(buildAnswerText(true,reply));
            }
            answerContainer.addView(item);
        }
    }

    private void initHighlightSpan() {
        int left;
        int right;
        int text;
        // Night mode swaps in darker colours; in both modes the left and text colours come from
        // the same resource.
        if (AppSettings.getInstance().isNightMode()) {
            left = getResources().getColor(R.color.color_44b6fe);
            right = getResources()
                    .getColor(R.color.color_1b1b1b);
            text = getResources().getColor(R.color.color_44b6fe);

        } else {
            left = getResources().getColor(R.color.color_38b0fb);
            right = getResources()
                    .getColor(R.color.color_e5f5ff);
            text =
                    getResources().getColor(R.color.color_38b0fb);
        }

        highlightSpan = new RoundLabelSpan(right, text, left, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerListener call in init, so the manager stops notifying an activity
        // that has been destroyed.
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_answer);
        init();
    }

    @Override
    public void notifyEvent(String eventName, Object event) {
        // Only a questionSuccess event whose payload is Boolean true finishes the screen; other
        // names, other payload types and false are ignored.
        if (!TextUtils.isEmpty(eventName)) {
            if (eventName.equals("questionSuccess") && event instanceof Boolean){
                try {
                    boolean b = (Boolean) event;
                    if (b){
                        this.finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes this screen's question context unchanged to the feedback route; view ids other than
     * the feedback view do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                //反馈
                ARouter.getInstance().build("/setting/feed_back")
                        .withString("INTENT_FORWARD_TAG", forwardTag)
                        .withString("MISSION_NAME", missionName)
                        .withString("INTENT_QUESTION_NAME", questionName)
                        .withLong("INTENT_QUESTION_ID", questionId)
                        .withInt("MISSION_ID", missionId)
                        .withBoolean("IS_FROM_CHOOSE", isFromChoose)
                        .navigation();
                break;
        }
    }
}
