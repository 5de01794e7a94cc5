/*
 * Runs a fill-in-the-blank check on one entry and reports the outcome to the screen that opened
 * it. initData reads the mission id, the last-mission flag and the entry from the launching
 * Intent, and reads the answer mode from stored preferences. buildChoiceBlank then turns the
 * entry's tagged content into blank text, the joined answer and the option list, and initViews
 * hands these to one of two blank views depending on the mode. submitAnswer grades through that
 * view, restyles the result area, logs the result and, when the result differs from the learnt
 * state, sends the new state to the repository. Each exit returns ENTRY_LEARNED and
 * ENTRY_IS_SUBMIT to the caller, and changing the mode recreates the activity.
 */
package com.zalravia.map.entry.detection;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.view.detection.BlankInputRootView;
import com.zalravia.base.view.detection.BlankRootView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.detection.YQChoiceBlankBean;
import com.zalravia.logicprocessor.model.detection.YQDetectionChoiceOptions;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.map.entry.YQBottomChooseDialog;

import app.util.ExamUrls;
import app.util.MmkvPrefs;
import app.mission.popup.SoftKeyboardWatcher;
import app.event.EventPoster;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/entry/challenge_detection")
public class YQEntryDetectionActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Written after each '_' placeholder in the question text, one '_' plus separator pair for
     * each option added.
     */
    private static final String ANSWER_SEPARATOR = "&&&";
    /**
     * Values of the mode stored under KEY_ENTRY_CHECK_TYPE; the stored value is read into
     * checkType.
     */
    private static final int CHOOSE_CHARACTER_MODE = 0;
    private static final int CHOOSE_WORD_MODE = 1;
    private static final int MANUAL_INPUT_MODE = 2;
    /**
     * Starts as the inverse of the entry's learnt flag, so leaving before any submit reports the
     * original learnt state; each graded submit overwrites it.
     */
    private boolean isAnswerWrong;
    private YQChoiceBlankBean choiceBlankBean;
    private int checkType;
    private YQEntry entry;
    private TextView submitView;
    private BlankRootView blankRootView;
    private boolean isKeyboardShown;
    private BlankInputRootView blankInputRootView;
    private TextView answerResultView;
    private LinearLayout answerResultLayout;
    private TextView nextOrAgainView;
    private TextView againReciteView;
    private boolean isLastMission;
    private int missionId;
    /**
     * Last known learnt state. It starts from the entry and changes only when an update request
     * succeeds, so a repeated identical result sends nothing.
     */
    private boolean isEntryLearnt;
    /**
     * Options for every blank, in question order; cleared at the start of each build so a rebuild
     * on reset does not append a second set.
     */
    private final List<YQDetectionChoiceOptions> choiceOptions = new ArrayList<>();
    /**
     * Set on the first graded submit and never cleared, not even by resetQuestion.
     */
    private boolean hasSubmitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_detection);
        setTrackParam("page_id", 4800);
        initData();
    }

    private void initData() {
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        // Falls back to -1 when no mode is stored. Only 0 splits answers per character and only 2
        // selects the manual input view.
        checkType = MmkvPrefs.getInstance().getIntOrDefault("KEY_ENTRY_CHECK_TYPE",
                -1);
        isLastMission = getIntent().getBooleanExtra("INTENT_IS_LAST", false);
        entry = getIntent().getParcelableExtra("LIST_ENTRY_TYPE");
        // Without an entry there is nothing to build, so the page closes before any view is set
        // up.
        if (entry == null) {
            showToast(com.zalravia.R.string.exception_data);
            finish();
            return;
        }
        isEntryLearnt = entry.isLearnt();
        // Reporting ENTRY_LEARNED as !isAnswerWrong then echoes the entry's own state until a
        // submit happens.
        isAnswerWrong = !entry.isLearnt();
        buildChoiceBlank();
        initViews();
    }

    private void buildChoiceBlank() {
        choiceBlankBean = new YQChoiceBlankBean();
        // Symbol characters are moved out of the answer tags first, so they stay visible text
        // instead of becoming options.
        String questionContent = wrapSymbolTokens(entry.getContent());
        choiceBlankBean.setOriginQuestionContent(questionContent);
        choiceOptions.clear();
        // 匹配所有<lkey>和</lkey>标签包围的内容
        Pattern pattern = Pattern.compile("<*lkey>.*?lkey>|<.*?>/>");
        Matcher matcher = pattern.matcher(questionContent);
        StringBuilder stringBuilder = new StringBuilder();
        while (matcher.find()) {

            // Strips the tags and non-breaking-space entities and renders the rest from HTML to
            // get the plain answer text.
            String answer = ExamUrls.fromHtml(matcher.group().replace("<lkey>",
                    "").replace("</lkey>", "").replace("&nbsp;", "")).toString();
            if (!TextUtils.isEmpty(answer)) {
                stringBuilder.append(answer);
                // The answers are joined with a full-width semicolon, e.g. "明" and "月" give
                // "明；月；".
                stringBuilder.append("；");
            }
            StringBuilder blankReplaceBuilder = new StringBuilder();
            // Character mode makes one option and one blank per character. For "<lkey>明月</lkey>"
            // that is options "明" and "月" and "_&&&_&&&". Every other mode value, including -1,
            // makes a single "明月" option and "_&&&".
            if (checkType == CHOOSE_CHARACTER_MODE) {
                for (String answerCell : answer.split("")) {
                    // Empty pieces from split("") are skipped, so each kept piece is exactly one
                    // char.
                    if (!TextUtils.isEmpty(answerCell)) {
                        YQDetectionChoiceOptions choiceOption = new YQDetectionChoiceOptions();
                        choiceOption.setOptValue(answerCell);
                        choiceOptions.add(choiceOption);
                        blankReplaceBuilder.append("_");
                        blankReplaceBuilder.append(ANSWER_SEPARATOR);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(answer)) {
                    YQDetectionChoiceOptions choiceOption = new YQDetectionChoiceOptions();
                    choiceOption.setOptValue(answer);
                    choiceOptions.add(choiceOption);
                    blankReplaceBuilder.append("_");
                    blankReplaceBuilder.append(ANSWER_SEPARATOR);
                }
            }
            // The matcher keeps scanning the unmodified string, so each match is replaced once in
            // the working copy. The quoting stops brackets or '$' in the match from acting as
            // regex syntax.
            questionContent = questionContent.replaceFirst(Pattern.quote(matcher.group()),
                    Matcher.quoteReplacement(blankReplaceBuilder.toString()));
        }
        questionContent = ExamUrls.fromHtml(questionContent).toString();
        // An entry with no answer segments, or whose question renders to nothing, is treated as
        // bad data.
        if (TextUtils.isEmpty(stringBuilder) || TextUtils.isEmpty(questionContent)) {
            showToast(com.zalravia.R.string.exception_data);
            finish();
            return;
        }
        choiceBlankBean.setQuestionContent(questionContent);
        choiceBlankBean.setAnswerContent(stringBuilder.toString());
        choiceBlankBean.setChoiceOptions(choiceOptions);
    }

    /**
     * Rewrites every tagged answer that contains a symbol so each symbol sits between closing and
     * reopening tags. For example "<lkey>明，月</lkey>" becomes "<lkey>明</lkey>，<lkey>月</lkey>",
     * which buildChoiceBlank then reads as two answers with a literal comma between them.
     */
    private String wrapSymbolTokens(String contentStringHide) {
        Pattern pattern = Pattern.compile("<*lkey>.*?lkey>|<.*?>/>");
        Matcher matcher = pattern.matcher(contentStringHide);
        while (matcher.find()) {
            String answer = ExamUrls.fromHtml(matcher.group().replace("<lkey>",
                    "").replace("</lkey>", "").replace("&nbsp;", "")).toString();
            // Answers made only of Chinese characters, letters and digits are left untouched.
            if (!isSymbolToken(answer)) {
                continue;
            }
            List<String> concat = new ArrayList<>();
            String[] characters = answer.split("");
            List<String> countList = new ArrayList<>();
            for (String s : characters) {
                if (!TextUtils.isEmpty(s)) {
                    countList.add(s);
                }
            }
            for (int i = 0; i < countList.size(); i++) {
                String tmp = countList.get(i);
                // A single char counts as a symbol whenever it is not a CJK ideograph, an ASCII
                // letter or a digit, so spaces are wrapped too.
                if (!TextUtils.isEmpty(countList.get(i)) && isSymbolToken(countList.get(i))) {
                    tmp = "</lkey>" + countList.get(i) + "<lkey>";
                }
                if (!TextUtils.isEmpty(countList.get(i))) {
                    concat.add(tmp);
                }

            }
            StringBuilder newAnswer = new StringBuilder();
            newAnswer.append("<lkey>");
            for (String s : concat) {
                newAnswer.append(s);
            }
            newAnswer.append("</lkey>");
            // Replaces the first occurrence in the working copy; the original match text is used
            // as the target, quoted literally.
            contentStringHide = contentStringHide.replaceFirst(Pattern.quote(matcher.group()),
                    Matcher.quoteReplacement(newAnswer.toString()));
        }
        return contentStringHide;
    }

    /**
     * Manual mode only. While the keyboard is up the submit button is always enabled, and its
     * label says "next" until every blank is filled, so a tap either moves to the first empty
     * blank or submits.
     */
    private void setKeyboardListener() {
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int inputKeyboardHeight) {
                isKeyboardShown = false;
                submitView.setText(getString(com.zalravia.R.string.work_submit_answer));
                // With the keyboard hidden, the button is enabled only once every blank is filled.
                submitView.setSelected(blankInputRootView.isAllFilled());
            }

            @Override
            public void onKeyboardShown(int inputKeyboardHeight) {
                isKeyboardShown = true;
                if (blankInputRootView.isAllFilled()) {
                    submitView.setText(getString(com.zalravia.R.string.work_submit_answer));
                } else {
                    submitView.setText(getString(com.zalravia.R.string.next_one));
                }
                submitView.setSelected(true);
            }
        });
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        submitView = findViewById(R.id.tv_submit);
        answerResultView = findViewById(R.id.tv_answer_result);
        answerResultLayout = findViewById(R.id.ll_answer_result_btn);
        nextOrAgainView = findViewById(R.id.tv_next_or_again);
        againReciteView = findViewById(R.id.tv_again_recite);
        TextView chooseMethodView = findViewById(R.id.side_entry_method);
        nextOrAgainView.setSelected(true);
        blankRootView = findViewById(R.id.blank_root_view);
        blankInputRootView = findViewById(R.id.blank_input_root_view);
        // Manual mode uses the input view and the keyboard watcher. Both choice modes share the
        // flow view, and setChooseWord tells it whether the options are whole words.
        if (checkType == MANUAL_INPUT_MODE) {
            blankRootView.setVisibility(View.GONE);
            blankInputRootView.setVisibility(View.VISIBLE);
            blankInputRootView.setChooseWord(true);
            blankInputRootView.setText(choiceBlankBean);
            blankInputRootView.setonSelectedListener(this::updateManualSubmitState);
            setKeyboardListener();
        } else {
            blankInputRootView.setVisibility(View.GONE);
            blankRootView.setVisibility(View.VISIBLE);
            blankRootView.setChooseWord(checkType == CHOOSE_WORD_MODE);
            blankRootView.setText(choiceBlankBean);
            blankRootView.setonSelectedListener(this::updateBlankSubmitState);
            // Passing null to the watcher detaches any listener left from an earlier mode.
            removeKeyboardListener();
        }
        // 设置切换模式栏目的名称
        if (checkType == MANUAL_INPUT_MODE) {
            chooseMethodView.setText("手动");
        } else {
            if (checkType == CHOOSE_WORD_MODE) {
                chooseMethodView.setText("选词");
            } else {
                chooseMethodView.setText("选字");
            }
        }
        titleView.setText(entry.getTitle());
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.side_text_title).setOnClickListener(this);
        chooseMethodView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        nextOrAgainView.setOnClickListener(this);
        againReciteView.setOnClickListener(this);
    }

    private void updateManualSubmitState(boolean allFilled) {
        submitView.setSelected(allFilled);
    }

    private void updateBlankSubmitState(boolean allFilled) {
        submitView.setSelected(allFilled);
    }

    /**
     * Runs after the chooser dialog reports a choice. It re-reads the stored mode, logs an
     * analytics event named for the new mode, and recreates the activity so onCreate rebuilds the
     * question in that mode. An unchanged mode returns early without recreating.
     */
    private void onCheckTypeChanged() {
        int newCheckType = MmkvPrefs.getInstance().getIntOrDefault("KEY_ENTRY_CHECK_TYPE", -1);
        if (newCheckType == checkType) {
            return;
        } else {
            if (newCheckType == MANUAL_INPUT_MODE) {
                MobclickAgent.onEvent(this, getString(com.zalravia.R.string.click_input_method));
            } else {
                if (newCheckType == CHOOSE_WORD_MODE) {
                    MobclickAgent.onEvent(this, getString(com.zalravia.R.string.click_word_title_method));
                } else {
                    MobclickAgent.onEvent(this, getString(com.zalravia.R.string.click_word_method));

                }
            }
        }
        recreate();
    }

    private void removeKeyboardListener() {
        SoftKeyboardWatcher.attach(this, null);
    }

    /** The server now holds the learnt state of this answer, so the page's copy follows it. */
    private void onRequestSuccess() {
        // Example: a learnt entry answered wrongly sends false; on success isEntryLearnt becomes
        // false, so a second wrong answer sends nothing.
        isEntryLearnt = !isAnswerWrong;
    }

    private void submitEntryState(boolean isLearnt) {
        Injection.provideMapEntryRepository().userUpdateEntries(missionId, entry, isLearnt, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                // On failure isEntryLearnt is left as it was, so the next submit with the same
                // result tries the update again.
                handleApiError(YQEntryDetectionActivity.this, error);
            }

            @Override
            public void onSuccess() {
                onRequestSuccess();
            }
        });
    }

    private void trackSubmitEvent() {
        Map<String, String> params = getTrackParams();
        params.put("entry_id", String.valueOf(entry.getId()));
        // is_learn is 1 for a correct answer and 0 for a wrong one; type carries the raw mode
        // value.
        params.put("is_learn", String.valueOf(isAnswerWrong ? 0 : 1));
        params.put("type", String.valueOf(checkType));
        ActiveLogHelper.logOperation(4801, params);
    }

    /**
     * Does nothing unless the submit button is in the selected state. The blank view grades the
     * answers, and its returned flag becomes isAnswerWrong.
     */
    private void submitAnswer() {
        if (submitView.isSelected()) {
            hasSubmitted = true;
            if (checkType == MANUAL_INPUT_MODE) {
                isAnswerWrong = blankInputRootView.showAnswerResult();
            } else {
                isAnswerWrong = blankRootView.checkAnswers();
            }
            answerResultLayout.setVisibility(View.VISIBLE);
            answerResultView.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.GONE);
            // Theme attributes are resolved to resource ids so the result colours and icons follow
            // the active theme; the ids are used after the sync step below.
            TypedValue resultTextColor = new TypedValue();
            TypedValue resultBtnIcon = new TypedValue();
            TypedValue resultBtnBg = new TypedValue();
            TypedValue resultBtnTextColor = new TypedValue();
            if (isAnswerWrong) {
                answerResultView.setText(com.zalravia.R.string.answer_result_error_submit_desc);
                nextOrAgainView.setText(com.zalravia.R.string.try_again_test);
                againReciteView.setVisibility(View.VISIBLE);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.color_fd7f79_fd6060,
                        resultTextColor, true);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.ic_topic_entry_answer_fail, resultBtnIcon, true);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.bg_23dp_solid_00000000_stroke_fd7f79_fd6060,
                        resultBtnBg, true);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.color_fd7f79_fd6060,
                        resultBtnTextColor, true);
            } else {
                answerResultView.setText(com.zalravia.R.string.answer_result_correct_submit_desc);
                // On the last mission a correct answer offers a return to detection instead of the
                // next test; onClick later tells these apart by this label text.
                nextOrAgainView.setText(isLastMission ? com.zalravia.R.string.back_detection : com.zalravia.R.string.next_test);
                againReciteView.setVisibility(View.GONE);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,
                        resultTextColor, true);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.ic_topic_entry_answer_fantastic, resultBtnIcon,
                        true);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.bg_12dp_submit_selected, resultBtnBg, true);
                this.getTheme().resolveAttribute(com.zalravia.R.attr.submit_button_selected, resultBtnTextColor,
                        true);
            }
            // 上传“回答结果”
            trackSubmitEvent();
            // 答题结果与词条原学习状态不一致时，同步新的学习状态
            if (isAnswerWrong == isEntryLearnt) {
                submitEntryState(!isAnswerWrong);
            }
            // 设置答题正确或错误时的界面样式
            Drawable iconDrawable = ContextCompat.getDrawable(this, resultBtnIcon.resourceId);
            answerResultView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            answerResultView.setTextColor(ContextCompat.getColor(this, resultTextColor.resourceId));
            // 设置“下一题 / 重新试一试”的Backdrop和textColor
            nextOrAgainView.setBackgroundResource(resultBtnBg.resourceId);
            nextOrAgainView.setTextColor(ContextCompat.getColor(this, resultBtnTextColor.resourceId));
            // 上报“完成一题关卡”任务进度
            EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_RECITE");
        }
    }

    /**
     * Submits only when every input blank is filled, hiding the keyboard first; otherwise it
     * scrolls to the first unfilled blank and grades nothing.
     */
    private void submitManualAnswer() {
        if (blankInputRootView.isAllFilled()) {
            blankInputRootView.hideKeyboard();
            submitAnswer();
            return;
        }
        blankInputRootView.scrollToFirstFill();
    }

    /**
     * Returns to the unanswered state so the same entry can be tried again. hasSubmitted and
     * isAnswerWrong keep their values until the next submit.
     */
    private void resetQuestion() {
        // 将底部答题结果区域恢复到未点击“确定”的初始状态
        answerResultLayout.setVisibility(View.GONE);
        answerResultView.setVisibility(View.GONE);
        submitView.setVisibility(View.VISIBLE);
        submitView.setSelected(false);
        // 填空区域恢复未作答时的状态
        if (checkType == MANUAL_INPUT_MODE) {
            // Manual mode clears the inputs and rebuilds the question data from the entry before
            // handing it back to the input view; the choice modes only reset the flow view's
            // state.
            blankInputRootView.resetAnswers();
            buildChoiceBlank();
            blankInputRootView.setChooseWord(true);
            blankInputRootView.setText(choiceBlankBean);
        } else {
            blankRootView.resetFlowState();
        }
    }

    /**
     * 检查是否是汉字、英文和数字之外的其他字符
     *
     * @param str 待检查字符串
     * @return 是否包含其他字符
     */
    public boolean isSymbolToken(String str) {
        // Matches only a non-empty run of CJK ideographs, ASCII letters and digits, so an empty
        // string also counts as containing other characters.
        String regex = "^[\\u4E00-\\u9FA5A-Za-z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return !matcher.matches();
    }

    public void showChooseDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        YQBottomChooseDialog chooseDialog = new YQBottomChooseDialog();
        chooseDialog.setCheckMethodListener(this::onCheckTypeChanged);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(chooseDialog, "chooseDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, without throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports the same result extras as the back button in the title bar.
        intent.putExtra("ENTRY_LEARNED", !isAnswerWrong);
        intent.putExtra("ENTRY_IS_SUBMIT", hasSubmitted);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == com.zalravia.R.id.tv_back) {
            Intent intent = new Intent();
            intent.putExtra("ENTRY_LEARNED", !isAnswerWrong);
            intent.putExtra("ENTRY_IS_SUBMIT", hasSubmitted);
            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == com.zalravia.R.id.tv_submit) {
            // “提交回答”回调
            if (checkType == MANUAL_INPUT_MODE) {
                submitManualAnswer();
            } else {
                submitAnswer();
            }
        } else if (viewId == com.zalravia.R.id.tv_next_or_again) {
            // “下一题” / “重新试一试”回调
            if (isFinishing())
                return;
            // The choice between next, back and retry rests on the label set in submitAnswer.
            // After a wrong answer the label is the retry text, which falls through to
            // resetQuestion.
            if (nextOrAgainView.getText().toString().equals(getResources().getString(com.zalravia.R.string.next_test))) {
                Intent intent = new Intent();
                intent.putExtra("ENTRY_LEARNED", !isAnswerWrong);
                intent.putExtra("ENTRY_IS_SUBMIT", hasSubmitted);
                // Only this branch asks the caller to open the next entry test.
                intent.putExtra("NEXT_ENTRY_TEST", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (nextOrAgainView.getText().toString().equals(getResources().getString(com.zalravia.R.string.back_detection))) {
                Intent intent = new Intent();
                intent.putExtra("ENTRY_LEARNED", !isAnswerWrong);
                intent.putExtra("ENTRY_IS_SUBMIT", hasSubmitted);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                resetQuestion();
            }
        } else if (viewId == com.zalravia.R.id.tv_again_recite) {
            // 答错后点击“再复习一遍”
            Intent intent = new Intent();
            intent.putExtra("ENTRY_LEARNED", !isAnswerWrong);
            intent.putExtra("ENTRY_IS_SUBMIT", hasSubmitted);
            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == com.zalravia.R.id.side_text_title) {
            ARouter
                    .getInstance()
                    .build("/mine/help_center")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                    .navigation();
        } else if (viewId == com.zalravia.R.id.side_entry_method) {
            // Ignores rapid repeated taps so the mode dialog is not added twice.
            if (checkFastClick()) {
                return;
            }
            showChooseDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only manual mode has keyboard-dependent submit labels to restore after returning to the
        // page.
        if (checkType != YQEntryDetectionActivity.MANUAL_INPUT_MODE) {
            return;
        }

        if (isKeyboardShown) {
            if (blankInputRootView.isAllFilled()) {
                submitView.setText(getString(com.zalravia.R.string.work_submit_answer));
            } else {
                submitView.setText(getString(com.zalravia.R.string.next_one));
            }
            submitView.setSelected(true);
        } else {
            submitView.setText(getString(com.zalravia.R.string.work_submit_answer));
            // With the keyboard hidden here, one filled blank is enough to enable the button,
            // while the keyboard-hidden callback asks for every blank to be filled.
            submitView.setSelected(blankInputRootView.hasAnyFilled());
        }
    }
}
