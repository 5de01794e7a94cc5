/*
 * Shows a fill-in-the-blank question in two modes: an editable input view where the user types
 * into blanks, and a display view that marks each blank right or wrong. setText stores the
 * question bean and, after a 200 ms delay, shows it in the input view. showAnswerResult later
 * reads the typed texts and rebinds the bean into the display view. It then grades each blank
 * against the bean's nested correct-answer lists and returns whether any blank was wrong.
 * resetAnswers returns to input mode with every blank cleared, and display-view status changes
 * reach the OnAnswerStateListener as whether any blank holds a value.
 */
package com.zalravia.base.view.detection;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.detection.YQAText;
import com.zalravia.logicprocessor.model.detection.YQChoiceBlankBean;
import com.zalravia.logicprocessor.model.detection.YQDetectionChoiceOptions;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;

import java.util.ArrayList;
import java.util.List;

public class BlankInputRootView extends FrameLayout implements BlankInputView.OnStatusChangeListener {

    private Context context;
    private ScrollView scrollView;
    /**
     * Passed to the display view by bindBean, so it must be set before showAnswerResult for that
     * call to use it.
     */
    private boolean chooseWord;

    /**
     * The question last given to setText; showAnswerResult reads it without a null check, so
     * setText must have run first with a non-null bean.
     */
    private YQChoiceBlankBean blankBean;

    private BlankInputView blankInputView;
    /**
     * The editable view the user types into; its getFillTexts list is the source of user answers
     * for grading and for the fill checks.
     */
    private YQBlankInputEditText inputView;

    private TextView answerContentView;
    private TextView correctView;
    private LinearLayout answerResultLayout;
    private TextView correctAnswerDescView;

    /**
     * notifyAnswerState calls this without a null check, so setonSelectedListener must run before
     * the display view reports any status change.
     */
    private OnAnswerStateListener onSelectedListener;

    public interface OnAnswerStateListener {
        void onAnswerChanged(boolean active);
    }

    public BlankInputRootView(Context context) {
        super(context);
    }

    public BlankInputRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is stored before initView because inflation and the later dp and system-service
        // lookups use it.
        this.context = context;
        initView();
    }

    public BlankInputRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.blank_input_root_view, this);
        // This id comes from a different R class than the other views, so the inflated layout must
        // contain a view with that id for the click handler below.
        RelativeLayout container = view.findViewById(com.hyphenate.helpdesk.R.id.rl_content);
        blankInputView = view.findViewById(R.id.blank_view);
        blankInputView.setOnStatusChange(this);
        scrollView =  view.findViewById(R.id.blank_scroll);
        inputView = view.findViewById(R.id.fill_view);
        //监听点击了答案
        inputView.setTouchAnswerListener(v->{
            scrollToYDelayed(v);
        });
        answerContentView = view.findViewById(R.id.tv_answer_content);
        correctView = view.findViewById(R.id.tv_correct);
        answerResultLayout = view.findViewById(R.id.ll_answer_result);
        correctAnswerDescView = view.findViewById(R.id.tv_correct_answer_desc);
        // Tapping the container takes focus from the input and hides the keyboard.
        container.setOnClickListener(v -> onRootClick(v));
    }

    private void bindBean(YQChoiceBlankBean jsonData) {
        blankInputView.setChooseWord(chooseWord);
        blankInputView.setText(jsonData);
    }

    /**
     * Answers go into option groups in order, one per group, and each filled group is pushed into
     * the display view. Groups beyond the number of answers are left unchanged and extra answers
     * are ignored, so three groups and two answers fill only the first two.
     */
    private void fillUserAnswers(YQChoiceBlankBean bean, List<String> userAnswers) {
        int size = userAnswers.size();
        int userIndex = 0;
        List<YQDetectionChoiceOptions> groups = bean.getChoiceOptions();
        for (YQDetectionChoiceOptions oneChoiceOptions : groups) {
            if (userIndex < size) {
                oneChoiceOptions.setOptValue(userAnswers.get(userIndex));
                blankInputView.fillBlank(oneChoiceOptions);
                userIndex++;
            }
        }
    }

    /**
     * 滑到填答框处，空填处
     */
    private void scrollToY(float v) {
        // The target is 25 px above v; for example, v = 300 scrolls to y = 275.
        scrollView.scrollTo(0, (int)v-25);
    }
    private void scrollToYDelayed(float v) {
        // The no-argument Handler posts to the calling thread's looper, so the scroll runs on that
        // thread 200 ms later.
        new Handler().postDelayed(() -> scrollToY(v), 200);
    }

    private void onRootClick(View v) {
        // Clearing both focus flags drops the input's focus before the keyboard is hidden.
        inputView.setFocusableInTouchMode(false);
        inputView.setFocusable(false);
        hideKeyboard();
    }


    private void showQuestion(YQChoiceBlankBean bean) {
        // This runs after setText's delay and switches back to the input view, replacing the
        // visibility setText gave the display view.
        inputView.setVisibility(View.VISIBLE);
        blankInputView.setVisibility(View.GONE);
        inputView.setText(bean.getQuestionContent());
    }

    /**
     * 通知父类答案是否改变
     */
    private void notifyAnswerState() {
        // active becomes true at the first blank with a non-empty value; an empty result list
        // reports false.
        boolean active = false;
        List<YQDetectionChoiceOptions> answerResult = blankInputView.getAnswerResult();
        for (YQDetectionChoiceOptions options : answerResult) {
            if (!TextUtils.isEmpty(options.getOptValue())) {
                active = true;
                break;
            }
        }
        onSelectedListener.onAnswerChanged(active);
    }

    @Override
    public void onStatusChange(View view) {
        // The reporting view is enabled again before the filled state is recomputed.
        view.setEnabled(true);
        notifyAnswerState();
    }

    /**
     * 对答案
     *
     * @return Whether there is an error
     */
    public boolean showAnswerResult() {
        // The layout switches from typing to the graded display. correctAnswerOptions is read as
        // groups of blanks, each blank a list of accepted strings, and user answers are used in
        // the same flat order. For example, [[[a, A]], [[b], [c]]] maps blanks 0, 1 and 2 to user
        // answers 0, 1 and 2, and an answer of A in blank 0 counts as right.
        inputView.setVisibility(View.GONE);
        blankInputView.setVisibility(View.VISIBLE);
        //关闭解析模式
        blankInputView.setParsing(false);
        answerResultLayout.setVisibility(View.VISIBLE);
        answerContentView.setVisibility(View.VISIBLE);
        //获取用户答案
        List<String> userAnswerResult = new ArrayList<>(inputView.getFillTexts());
        // 组装用户答案 设置用户答案
        bindBean(blankBean);
        fillUserAnswers(blankBean, userAnswerResult);
        //获取正确答案
        List correctAnswers = new ArrayList<>(blankBean.getCorrectAnswerOptions());
        answerContentView.setText(blankBean.getAnswerContent());
        int userSize = userAnswerResult.size();
        boolean isFalse = false;
        int userIndex = 0;
        for (int i = 0; i < correctAnswers.size(); i++) {
            List blankCorrectAnswer = (List) correctAnswers.get(i);
            for (int j = 0; j < blankCorrectAnswer.size(); j++) {
                // Grading stops once every user answer has been used; later blanks keep whatever
                // result the display view already had.
                if (userIndex >= userSize) {
                    break;
                }
                String userAnswer = userAnswerResult.get(userIndex);
                List<String> correctAnswer = (List<String>) blankCorrectAnswer.get(j);
                String rightAnswer = "";
                // The loop breaks right after remove, so the for-each never continues over the
                // list it just changed; rightAnswer stays empty when nothing matches.
                for (String op : correctAnswer) {
                    if (TextUtils.equals(userAnswer, op)) {
                        correctAnswer.remove(op);
                        rightAnswer = op;
                        break;
                    }
                }
                // An empty answer is marked wrong and shown as a single space, indexed by
                // userIndex like the other branches.
                if (TextUtils.isEmpty(userAnswer)) {
                    blankInputView.getAnswerResult().get(userIndex).setAnswer(0);
                    blankInputView.getAnswerResult().get(userIndex).setOptValue(" ");
                    isFalse = true;
                } else {
                    if (!TextUtils.isEmpty(rightAnswer)) {
                        blankInputView.getAnswerResult().get(userIndex).setAnswer(1);
                    } else {
                        blankInputView.getAnswerResult().get(userIndex).setAnswer(0);
                        isFalse = true;
                    }
                    blankBean.getChoiceOptions().get(userIndex).setOptValue(userAnswerResult.get(userIndex));
                    blankInputView.getAnswerResult().get(userIndex).setOptValue(userAnswerResult.get(userIndex));

                    // The blank is widened to the answer's text width plus 20 dp. For example, a
                    // 90 px answer on a 3x-density screen gets 90 + 60 = 150 px, and both width
                    // fields and the line text are set to match.
                    float lineWidth = blankInputView.getPaint().measureText(userAnswerResult.get(userIndex)) + AppStateUtils.getInstance().dpToPx(context, 20);
                    blankInputView.getFillAnswerInfos().get(userIndex).lineWidth = lineWidth;
                    blankInputView.getFillAnswerInfos().get(userIndex).lineChangeWidth = lineWidth;
                    blankInputView.getFillAnswerInfos().get(userIndex).lineText = userAnswerResult.get(userIndex);

                }
                userIndex++;
            }
        }
        // Both outcomes set the same heading; only a wrong or empty answer shows the explanation
        // text, chosen for night or day mode at this moment.
        if (isFalse) {
            boolean isNightMode = AppSettings.getInstance().isNightMode();
            correctAnswerDescView.setVisibility(View.VISIBLE);
            Spanned descText = isNightMode ? ExamUrls.fromHtml(getResources().getString(R.string.word_correct_answer_desc_night))
                    : ExamUrls.fromHtml(getResources().getString(R.string.word_correct_answer_desc));
            correctAnswerDescView.setText(descText);
            correctView.setText(R.string.correct_answer);
        } else {
            correctAnswerDescView.setVisibility(View.GONE);
            correctView.setText(R.string.correct_answer);
        }
        // Graded results are stored on the bean before the display view applies the right and
        // wrong markings.
        blankBean.setStuAnswer(blankInputView.getAnswerResult());
        blankInputView.applyAnswerStatus();
        return isFalse;
    }


    /**
     * 重置状态
     */
    public void resetAnswers() {
        // Every result view is hidden and the display view is cleared before typing mode returns.
        answerResultLayout.setVisibility(View.GONE);
        answerContentView.setVisibility(View.GONE);
        correctAnswerDescView.setVisibility(View.GONE);
        blankInputView.reset();
        blankInputView.setVisibility(View.GONE);

        List<List<YQAText>> temList = inputView.getmOrginList();
        for (List<YQAText> rowList : temList) {
            for (YQAText yqaText : rowList) {
                if (yqaText.isFill()) {
                    // Fill segments go back to the eight-space string that isAllFilled and
                    // hasAnyFilled treat as an unfilled blank.
                    yqaText.setText("        ");
                }
            }
        }
        inputView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags value 0 hides the keyboard for this view's window with no extra conditions.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public List<YQDetectionChoiceOptions> getAnswerResult() {
        return blankInputView.getAnswerResult();
    }

    /**
     * 判断是否全部填充
     *
     * @return True or False
     */
    public boolean isAllFilled() {
        // Any blank still holding the eight-space placeholder makes this false; an empty list
        // counts as all filled.
        List<String> userAnswerResult = inputView.getFillTexts();
        for (String s : userAnswerResult) {
            if (s.equals("        ")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有填充
     *
     * @return True or False
     */
    public boolean hasAnyFilled() {
        List<String> userAnswerResult = inputView.getFillTexts();
        // The result is false when the list is empty or every blank still holds the eight-space
        // placeholder.
        boolean fill = false;
        for (String s : userAnswerResult) {
            if (!s.equals("        ")) {
                fill = true;
                break;
            }
        }
        return fill;
    }

    /**
     * 滑到第一个填空处
     */
    public void scrollToFirstFill() {
        float firstFillX = inputView.getFirstFillPosition();
        // The value from getFirstFillPosition is used as a vertical offset, scrolled to 25 px
        // above it as in scrollToY.
        scrollView.scrollTo(0, (int)firstFillX-25);
    }

    public void setChooseWord(boolean chooseWord) {
        this.chooseWord = chooseWord;
    }

    public void setText(final YQChoiceBlankBean bean) {
        blankInputView.setVisibility(View.GONE);
        // A null bean leaves the display view hidden and keeps the previous bean.
        if (bean == null) return;
        blankBean = bean;
        blankInputView.setVisibility(View.VISIBLE);
        // Because of this 200 ms delay, showQuestion decides the final visibility rather than this
        // call: the input view is shown and the display view hidden.
        new Handler().postDelayed(() -> showQuestion(bean), 200);
    }

    public void setonSelectedListener(OnAnswerStateListener listener) {
        onSelectedListener = listener;
    }

    public List<String> getFillTexts() {
        return this.inputView.getFillTexts();
    }
}
