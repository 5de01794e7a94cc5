/*
 * Shows a word-bank fill-in-the-blank question: a BlankView of text with blanks above a FlowLayout
 * of tappable option chips, each inside its own NestedScrollView. Tapping a chip fills it into the
 * BlankView and disables the chip. When the BlankView reports a status change, the view it passes
 * is enabled again and the chip area scrolls to it; in both cases the listener learns whether any
 * blank holds a value. checkAnswers hides the chips, grades the answers (one per blank in
 * choose-word mode, otherwise one character per blank grouped into words) and returns whether
 * anything was wrong. resetFlowState clears the blanks and rebuilds the chips for another try.
 */
package com.zalravia.base.view.detection;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.detection.YQChoiceBlankBean;
import com.zalravia.logicprocessor.model.detection.YQDetectionChoiceOptions;

import app.context.AppContext;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;

import java.util.ArrayList;
import java.util.List;

public class BlankRootView extends FrameLayout implements View.OnClickListener, BlankView.OnStatusChangeListener {

    private Context context;

    private NestedScrollView blankScrollView;
    private NestedScrollView flowScrollView;
    private FlowLayout flowLayout;

    /**
     * In choose-word mode, chips size to their text at 46 dp high and each blank holds one answer.
     * Otherwise blanks are graded character by character, and setText gives both scroll areas
     * equal height.
     */
    private boolean chooseWord;

    private View flowView;
    /**
     * 是否为夜间模式
     */
    private boolean isNightMode;

    /**
     * Set by setText; checkAnswers and resetFlowState read it without a null check.
     */
    private YQChoiceBlankBean bean;
    private BlankView blankView;

    private LinearLayout flowTitleLayout;
    private TextView answerContentView;
    private LinearLayout answerResultLayout;
    private TextView correctAnswerDescView;

    private boolean isDarkSkin;

    /**
     * notifyAnswerState calls this without a null check, so it must be set before any chip tap or
     * status change.
     */
    private OnAnswerStateListener onSelectedListener;

    public interface OnAnswerStateListener {
        void onAnswerChanged(boolean active);
    }

    public BlankRootView(Context context) {
        super(context);
    }

    public BlankRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BlankRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.blank_root_view, this);
        blankScrollView =  view.findViewById(R.id.blank_scroll);
        flowScrollView = view.findViewById(R.id.flow_scroll);
        flowView = view.findViewById(R.id.flow_view);
        flowTitleLayout = view.findViewById(R.id.ll_flow_title);
        answerContentView = view.findViewById(R.id.tv_answer_content);
        answerResultLayout = view.findViewById(R.id.ll_answer_result);
        flowLayout = (FlowLayout) view.findViewById(R.id.flow);
        correctAnswerDescView = view.findViewById(R.id.tv_correct_answer_desc);
        blankView = (BlankView) view.findViewById(R.id.blankView);
        blankView.setOnStatusChange(this);
        // The night-mode flag is captured here and not refreshed later.
        isNightMode = AppSettings.getInstance().isNightMode();
        isDarkSkin = AppContext.getInstance().isTeacherService();
        // BlankView reports a y position, and scrollBlankTo turns it into a scroll offset for the
        // blank area.
        blankView.setOnScrollListener(new BlankView.OnScrollListener() {
            @Override
            public void onScroll(float v) {
                scrollBlankTo(v);
            }
        });
    }

    /**
     * 绑定内容
     */
    public static void showBlank(BlankRootView rootView, YQChoiceBlankBean jsonData) {
        // Both static helpers only forward to the instance binders for the given view.
        rootView.bindBlankView(jsonData);
    }

    public static void showFlow(BlankRootView rootView, YQChoiceBlankBean jsonData) {
        rootView.bindFlowView(jsonData);
    }

    private void bindFlowView(YQChoiceBlankBean jsonData){
        // One wrap-content layout params object is shared by every chip added in this pass.
        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Old chips are removed first, so each rebind gives exactly one fresh, enabled chip per
        // sorted option.
        flowLayout.removeAllViews();
        List<YQDetectionChoiceOptions> sortChoiceOptions = jsonData.getSortChoiceOptions();
        for (YQDetectionChoiceOptions choiceOptions: sortChoiceOptions) {
            addFlowItem(itemParams, choiceOptions);
        }
    }

    private void bindBlankView(YQChoiceBlankBean jsonData){
        blankView.setChooseWord(chooseWord);
        blankView.setText(jsonData);
    }
    private void addFlowItem(ViewGroup.MarginLayoutParams itemParams, YQDetectionChoiceOptions choiceOptions){
        View item = View.inflate(context, R.layout.item_task_answer, null);
        TextView mTvKey = item.findViewById(R.id.mTvKey);
        // In choose-word mode the chip's key text is resized to wrap its width at a fixed 46 dp
        // height before text and tag are set.
        if (chooseWord) {
            ViewGroup.LayoutParams p = mTvKey.getLayoutParams();
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.height = AppStateUtils.getInstance().dpToPx(context, 46);
            mTvKey.setLayoutParams(p);
        }
        mTvKey.setOnClickListener(this);
        mTvKey.setText(choiceOptions.getOptValue());
        // onClick reads the option stored in this tag to know which answer was tapped.
        mTvKey.setTag(choiceOptions);
        flowLayout.addView(item, itemParams);
    }

    /**
     * 通知父类答案是否改变
     */
    private void notifyAnswerState() {
        // active becomes true at the first blank with a non-empty value; with no blanks it reports
        // false.
        boolean active = false;
        List<YQDetectionChoiceOptions> answerResult = blankView.getAnswerResult();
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
        view.setEnabled(true);
        // The scroll target is the y of the reported view's parent within its own parent, so the
        // reported view must sit inside a ViewGroup. A chip whose item layout is at y = 240 makes
        // the chip area scroll to 240.
        int offsetY = (int) ((ViewGroup) view.getParent()).getY();
        scrollFlowTo(offsetY);
        notifyAnswerState();
    }

    /**
     * check answers and return whether there is an error
     */
    public boolean checkAnswers() {
        // The chip area is hidden so only the blanks and the result remain; bean must already be
        // set by setText.
        flowView.setVisibility(View.GONE);
        flowTitleLayout.setVisibility(View.GONE);
        flowScrollView.setVisibility(View.GONE);
        answerResultLayout.setVisibility(View.VISIBLE);
        correctAnswerDescView.setVisibility(View.GONE);
        answerContentView.setText(bean.getAnswerContent());
        List correctAnswers = new ArrayList<>(bean.getCorrectAnswerOptions());
        boolean isFalse = false;
        if (chooseWord) {
            //用户答案
            List<String> userAnswers = blankView.getUserAnswerResult();
            int userSize = userAnswers.size();
            int userIndex = 0;
            for (int i = 0; i < correctAnswers.size(); i++) {
                List temList = (List) correctAnswers.get(i);
                for (int j = 0; j < temList.size(); j++) {
                    if (userIndex >= userSize) break;
                    String userAnswer = userAnswers.get(userIndex);
                    List<String> temStrList = (List<String>) temList.get(j);
                    String rightAnswer = "";
                    // The loop breaks right after remove, so the for-each never continues over the
                    // list it just changed.
                    for (String str : temStrList) {
                        if (TextUtils.equals(userAnswer, str)) {
                            temStrList.remove(str);
                            rightAnswer = str;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(userAnswer)) {
                        blankView.getAnswerResult().get(userIndex).setAnswer(0);
                        blankView.getAnswerResult().get(userIndex).setOptValue(" ");
                        isFalse = true;
                    } else {
                        if (!TextUtils.isEmpty(rightAnswer)) {
                            blankView.getAnswerResult().get(userIndex).setAnswer(1);
                        } else {
                            blankView.getAnswerResult().get(userIndex).setAnswer(0);
                            isFalse = true;
                        }
                    }
                    userIndex++;
                }
            }
        } else {
            List<String> correctAnswerResult = new ArrayList<>();
            //正确答案列表
            String correctAnswerStr = bean.getAnswerContent();
            // Outside choose-word mode each blank holds one character, and the answer content
            // lists the correct words separated by a full-width semicolon; each word's length says
            // how many consecutive blanks form it.
            String[] correctAnswerArr = correctAnswerStr.split("；");
            //用户答案
            List<String> userAnswers = blankView.getUserAnswerResult();
            int userIndex = 0;
            for (String str : correctAnswerArr) {
                StringBuilder builder = new StringBuilder();
                // For example, answer content ab；cde with user answers a, empty, c, d, e builds
                // the words "a " and "cde", with the empty blank becoming a space. userAnswers
                // must have at least as many entries as the total length of all words.
                for (int j = userIndex; j < userIndex + str.length(); j++) {
                    String userAnswer = userAnswers.get(j);
                    userAnswer = TextUtils.isEmpty(userAnswer) ? " " : userAnswer;
                    builder.append(userAnswer);
                }
                correctAnswerResult.add(builder.toString());
                userIndex += str.length();
            }
            List<String> userAnswerResult = correctAnswerResult;
            int userSize = userAnswerResult.size();
            userIndex = 0;
            // startIndex tracks the first blank of the current word, so each character blank takes
            // its word's result; in the example, blanks 0 to 1 get the result for "a " and blanks
            // 2 to 4 the result for "cde".
            int startIndex = 0;
            for (int i = 0; i < correctAnswers.size(); i++) {
                List temList = (List) correctAnswers.get(i);
                for (int j = 0; j < temList.size(); j++) {
                    if (userIndex >= userSize) break;
                    String userAnswer = userAnswerResult.get(userIndex);
                    List<String> temStrList = (List<String>) temList.get(j);
                    String rightAnswer = "";
                    for (String str : temStrList) {
                        if (TextUtils.equals(userAnswer, str)) {
                            temStrList.remove(str);
                            rightAnswer = str;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(userAnswer)) {
                        // Word lengths are taken from correctAnswerArr[userIndex], so the word
                        // order in the answer content must match the order of blanks in
                        // correctAnswerOptions.
                        for (int r = startIndex; r < startIndex + correctAnswerArr[userIndex].length(); r++) {
                            blankView.getAnswerResult().get(r).setAnswer(0);
                            blankView.getAnswerResult().get(r).setOptValue(" ");
                        }
                        isFalse = true;
                    } else {
                        // A wrong word marks every one of its character blanks wrong, not only the
                        // mistyped characters.
                        for (int r = startIndex; r < startIndex + correctAnswerArr[userIndex].length(); r++) {
                            if (!TextUtils.isEmpty(rightAnswer)) {
                                blankView.getAnswerResult().get(r).setAnswer(1);
                            } else {
                                blankView.getAnswerResult().get(r).setAnswer(0);
                                isFalse = true;
                            }
                        }
                    }
                    startIndex += correctAnswerArr[userIndex].length();
                    userIndex++;
                }
            }
        }

        // The explanation text depends on both the mode and the night flag captured in initView.
        if (isFalse) {
            correctAnswerDescView.setVisibility(View.VISIBLE);
            Spanned descText;
            if (chooseWord) {
                descText = isNightMode ? ExamUrls.fromHtml(getResources().getString(R.string.word_correct_answer_desc_night))
                        : ExamUrls.fromHtml(getResources().getString(R.string.word_correct_answer_desc));
            } else {
                descText = isNightMode ? ExamUrls.fromHtml(getResources().getString(R.string.correct_answer_desc_night))
                        : ExamUrls.fromHtml(getResources().getString(R.string.correct_answer_desc));
            }
            correctAnswerDescView.setText(descText);
        }
        // Graded results are stored on the bean before the BlankView applies the right and wrong
        // markings.
        bean.setStuAnswer(blankView.getAnswerResult());
        blankView.applyAnswerStatus();
        return isFalse;
    }

    /**
     * 重置状态
     */
    public void resetFlowState() {
        // Both areas return to the top and the chip area is shown again while the result layout is
        // hidden.
        blankScrollView.scrollTo(0,0);
        flowScrollView.scrollTo(0,0);
        flowView.setVisibility(View.VISIBLE);
        flowTitleLayout.setVisibility(View.VISIBLE);
        flowScrollView.setVisibility(View.VISIBLE);
        correctAnswerDescView.setVisibility(View.VISIBLE);
        answerResultLayout.setVisibility(View.GONE);
        blankView.reset();
        // Rebuilding the chips re-enables every chip that earlier taps disabled.
        bindFlowView(bean);
    }

    public List<YQDetectionChoiceOptions> getAnswerResult(){
        return blankView.getAnswerResult();
    }

    /**
     * 处理滑动
     */
    public void scrollBlankTo(float v) {
        // The offset is 10 dp plus a quarter of this view's height. For example, a height of 800
        // px at 3x density gives 30 + 200 = 230, so v = 1000 scrolls the blank area to 770.
        int distance = AppStateUtils.getInstance().dpToPx(context, 10) + getHeight() / 4;
        blankScrollView.scrollTo(0, (int) v - distance);
    }

    public void scrollFlowTo(int offsetY) {
        flowScrollView.scrollTo(0, offsetY);
    }

    @Override
    public void onClick(View view) {
        // The tag set in addFlowItem identifies the tapped option. The chip is disabled after
        // filling, so it cannot be tapped again until onStatusChange or resetFlowState enables it.
        YQDetectionChoiceOptions clickChoiceOptions = (YQDetectionChoiceOptions)view.getTag();
        blankView.fillFromFlow(clickChoiceOptions, view);
        YQDetectionChoiceOptions choiceOptions = new YQDetectionChoiceOptions();
        choiceOptions.setOptValue(clickChoiceOptions.getOptValue());
        choiceOptions.setAnswer(1);
        view.setEnabled(false);
        notifyAnswerState();
    }

    public void setChooseWord(boolean chooseWord) {
        this.chooseWord = chooseWord;
    }

    public void setText(final YQChoiceBlankBean blankBean) {
        this.bean = blankBean;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A bean that already holds student answers gets only the blanks and no chips;
                // otherwise the chips are built before the blanks. getStuAnswer must not return
                // null.
                if (!blankBean.getStuAnswer().isEmpty()) {
                    showBlank(BlankRootView.this, blankBean);
                } else {
                    showFlow(BlankRootView.this, blankBean);
                    showBlank(BlankRootView.this, blankBean);
                }
            }
        }, 200);
        // Outside choose-word mode, both scroll areas get zero height and weight 1, so they split
        // the parent LinearLayout's height equally; their parent must be a LinearLayout for these
        // casts.
        if (!chooseWord) {
            LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) blankScrollView.getLayoutParams();
            sp.width = LayoutParams.MATCH_PARENT;
            sp.height = 0;
            sp.weight = 1;
            blankScrollView.setLayoutParams(sp);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flowScrollView.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = 0;
            lp.weight = 1;
            flowScrollView.setLayoutParams(lp);
        }
    }

    public void setonSelectedListener(OnAnswerStateListener listener){
        onSelectedListener = listener;
    }

}
