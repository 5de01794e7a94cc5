/*
 * Shows one choice question as a card: a RecyclerView of option rows run by a
 * YQAnswerSelectionAdapter, a submit button, a rule popup, and a review panel with the user's
 * answer, the correct answer and statistics. Each option keeps an integer status that the adapter
 * draws: 0 normal, 4 picked, 5 starred, and 1, 2, 3 for right, wrong and missed when answers are
 * revealed. Taps, submission and review work on the question and option list that bindQuestion
 * stores, and bindQuestion branches on showUserAnswer, so set the flags before binding. Outcomes
 * leave through SelectedAnswerListener as onAnswerCorrect or onAnswerWrong.
 */
package com.zalravia.base.view.answer;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.utils.SpacesItemDecoration;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import com.zalravia.util.ScreenUtil;
import app.util.ExamUrls;
import app.util.AppSettings;
import app.logging.interceptor.Logger;
import app.permission2.toast.ToastHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YQSelectedAnswerView extends LinearLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 单选题
     */
    private final static int SINGLE_CHOICE = 1;
    /**
     * 多选题
     */
    public final static int MULTIPLE_CHOICE = 2;

    /**
     * The non-scrolling manager is used in review mode (showUserAnswer), the default one
     * otherwise; bindQuestion swaps them on each bind.
     */
    private LinearLayoutManager nonScrollLayoutManager;
    private LinearLayoutManager defaultLayoutManager;

    /**
     * Reaches the adapter only through clearSelections; setShare also toggles the select-info
     * layout.
     */
    private boolean share;
    /**
     * Built and measured up front in initView so the rule click handler can read a measured height
     * before the popup is first shown.
     */
    private YQQuestionRulePopWindow rulePopWindow;
    //断言是否显示答案
    private boolean showUserAnswer = false;
    //断言是否显示错误你的答案
    private boolean showUserAnswerText = false;
    //断言是否展示正确答案
    private boolean showCorrectAnswer = false;
    //断言是否展示提交按钮
    private boolean showSelectedSubmit = false;
    //选项不可点击
    private boolean itemNotClickable = false;
    //选择模式：1 单选，2 多选，0 其他
    private int choiceMode = 0;

    private Context context;
    private CardView dataParent;
    private LinearLayout selectInfoLayout;
    //错过的题目你的答案
    private TextView errorYouText;
    //显示用户的答案
    private TextView errorText;
    //正确答案
    private TextView correctAnswerText;
    private TextView correctNameText;
    //正确或错误状态
    private TextView resultText;
    //答案更新提示
    private TextView updateText;
    //分割线
    private View lineView;
    //递交按钮
    private TextView submitButton;
    /**
     * The list bindQuestion takes from the question and hands to the adapter; bindUserAnswer
     * writes review statuses onto these entries.
     */
    private List<YQQuestion.Selections> selections = new ArrayList<>();

    //提交区域布局
    private RelativeLayout submitLayout;
    //选择题适配器
    private YQAnswerSelectionAdapter answerAdapter;
    private RecyclerView recyclerView;
    private YQQuestion question;

    /**
     * 考试中的答案回调监听接口
     */
    private SelectedAnswerListener listener;
    /**
     * Read only when initView creates the adapter, which happens inside every constructor, so
     * later setChangeTextSize calls change just this field.
     */
    private boolean changeTextSize = true;

    /**
     * Each of the three constructors ends in initView, which inflates the layout, builds the popup
     * and adapter and wires all listeners.
     */
    public YQSelectedAnswerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Static accessor the rule-area click handler uses to reach the popup of the enclosing view.
     */
    public static YQQuestionRulePopWindow getRulePopWindow(YQSelectedAnswerView view) {
        return view.rulePopWindow;
    }

    /**
     * 判断contentView在锚点下方是否放不下，需要向上弹出
     *
     * @param anchorView  锚点
     * @param contentView 弹出内容
     * @return 是否向上弹出
     */
    private boolean shouldShowAbove(final View anchorView, final View contentView) {
        // Takes the anchor's on-screen top edge; index 1 holds the y coordinate used below.
        int[] anchorLoc = new int[2];

        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        // 获取锚点View的高度
        int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高宽
        int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());

        // 测量contentView
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentHeight) ? true : false;

        if (isNeedShowUp) {
            return true;
        } else {
            return false;
        }
    }


    private void measureRulePopWindow() {
        //提前测量弹窗内容的宽高
        rulePopWindow = new YQQuestionRulePopWindow(context);
        // Measures the popup content with specs built from the popup's own width and height, so
        // getMeasuredHeight is valid before display.
        rulePopWindow.getContentView().measure(toMeasureSpec(rulePopWindow.getWidth()), toMeasureSpec(rulePopWindow.getHeight()));
    }

    private void initView(Context context) {
        this.context = context;
        // Attaching to this view makes the inflated children searchable with findViewById in the
        // lines that follow.
        LayoutInflater.from(context).inflate(R.layout.layout_answer_view, this, true);
        submitLayout = (RelativeLayout) findViewById(R.id.rl_answer_submit);
        submitButton = (TextView) findViewById(R.id.btn_answer_submit);
        correctAnswerText = (TextView) findViewById(R.id.tv_answer_correct);
        correctNameText = (TextView) findViewById(R.id.tv_answer_correct_name);
        resultText = (TextView) findViewById(R.id.tv_answer_result);
        updateText = (TextView) findViewById(R.id.tv_answer_update);
        lineView = findViewById(R.id.line);
        errorYouText = (TextView) findViewById(R.id.tv_answer_error_you);
        errorText = (TextView) findViewById(R.id.tv_answer_error);
        selectInfoLayout = (LinearLayout) findViewById(R.id.ll_answer_select_info);
        recyclerView = (RecyclerView) findViewById(R.id.select_recycler_view);
        dataParent = (CardView) findViewById(R.id.data_parent);
        LinearLayout ruleLayout = (LinearLayout) findViewById(R.id.rule_parent);

        //提前测量弹窗内容的宽高
        rulePopWindow = new YQQuestionRulePopWindow(context);
        View contentView = rulePopWindow.getContentView();
        contentView.measure(toMeasureSpec(rulePopWindow.getWidth()), toMeasureSpec(rulePopWindow.getHeight()));
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts the rule popup as open; the dismiss listener below sends false, so
                // receivers get a paired open and close.
                ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", true);

                int[] toMove = new int[2];
                int[] anchorLoc = new int[2];

                // 获取锚点View在屏幕上的左上角坐标位置
                view.getLocationOnScreen(anchorLoc);
                // 获取锚点View的高度
                int anchorHeight = view.getHeight();

                // 获取屏幕的高宽
                int screenHeight = ScreenUtil.getScreenHeight(context);
                int screenWidth = ScreenUtil.getScreenWidth(context);

                // 测量contentView
                int contentHeight = contentView.getMeasuredHeight();
                int contentWidth = contentView.getMeasuredWidth();

                // 判断需要向上弹出还是向下弹出显示
                boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentHeight) ? true : false;
                // The x offset is fixed; the y offset takes the opposite sign when the popup opens
                // upward.
                toMove[0] = 170;
                if (isNeedShowUp) {
                    toMove[1] = 42;
                } else {
                    toMove[1] = -42;
                }

                // The popup is told its direction before it is shown.
                getRulePopWindow(YQSelectedAnswerView.this).setShowUp(isNeedShowUp);
                getRulePopWindow(YQSelectedAnswerView.this).setClippingEnabled(true);
                // Anchors the popup to the tapped rule area with the computed offsets and
                // LEFT|BOTTOM gravity.
                PopupWindowCompat.showAsDropDown(getRulePopWindow(YQSelectedAnswerView.this), view, toMove[0], toMove[1], Gravity.LEFT | Gravity.BOTTOM);
                // Set after each show, replacing the earlier listener, so every dismissal sends
                // the closing broadcast.
                getRulePopWindow(YQSelectedAnswerView.this).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", false);
                    }
                });
            }
        });
        submitButton.setOnClickListener(this);
        nonScrollLayoutManager = new LinearLayoutManager(context);
        // Reports no vertical scrolling, so in review mode the option list does not scroll by
        // itself.
        nonScrollLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        defaultLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(defaultLayoutManager);

        // Adds spacing between option rows.
        RecyclerView.ItemDecoration sp = new SpacesItemDecoration(15);
        recyclerView.addItemDecoration(sp);
        answerAdapter = new YQAnswerSelectionAdapter(changeTextSize);
        // Routes row taps, child-view taps and long presses on options back to this view's
        // handlers.
        answerAdapter.setOnItemClickListener(this);
        answerAdapter.setOnItemChildClickListener(this);
        answerAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(answerAdapter);
        // The right-or-wrong label stays hidden until bindUserAnswer decides to show it.
        resultText.setVisibility(GONE);
    }

    /**
     * 多选题选择：在普通(0)与选中(4)之间切换
     */
    private void setMultipleChoiceStatus(int position) {
        if (question == null) {
            return;
        }
        // Any status other than 0, such as 1, 2 or 3 left by a reveal, goes back to 0, so a tap on
        // a marked option clears it instead of picking it; nothing is reported until submitAnswer.
        if (answerAdapter.getData().get(position).getStatus() == 0) {
            answerAdapter.getData().get(position).setStatus(4);
        } else {
            answerAdapter.getData().get(position).setStatus(0);
        }
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 单选题选择 SingleChoice
     */
    private void setSingleChoiceStatus(int position) {
        if (question == null) {
            return;
        }
        //处理单选的逻辑
        //先全部设置为普通状态，再选中点击的选项
        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            answerAdapter.getData().get(i).setStatus(0);
        }
        answerAdapter.getData().get(position).setStatus(4);
        // Compares the tapped mark with the whole answer string, and a tap reports the result at
        // once with no submit step. Example: answer C, tap B: with showCorrectAnswer B becomes 2
        // and C becomes 3, and the listener receives onAnswerWrong with user answer B.
        if (answerAdapter.getData().get(position).getMark().equals(question.getAnswer().getAnswer())) {
            if (showCorrectAnswer) {
                // 选对
                answerAdapter.getData().get(position).setStatus(1);
            }
            // The user answer is written into the question only when a listener is registered.
            if (listener != null) {
                question.setUserAnswer(answerAdapter.getData().get(position).getMark());
                listener.onAnswerCorrect(question);
            }
        } else {
            if (showCorrectAnswer) {
                // 选错，并标出正确答案
                answerAdapter.getData().get(position).setStatus(2);
                for (int i = 0; i < answerAdapter.getData().size(); i++) {
                    if (position != i && answerAdapter.getData().get(i).getMark().equals(question.getAnswer().getAnswer())) {
                        answerAdapter.getData().get(i).setStatus(3);
                    }
                }
            }
            if (listener != null) {
                question.setUserAnswer(answerAdapter.getData().get(position).getMark());
                listener.onAnswerWrong(question);
            }
        }
        answerAdapter.notifyDataSetChanged();
    }


    /**
     * 长按选项，切换星标状态(5)
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Consumes the long press without change in review or locked mode.
        if (showUserAnswer || itemNotClickable) {
            return true;
        }
        // Ignores a position past the end of the option list.
        if (answerAdapter.getData().size() > position) {
            YQQuestion.Selections selections = answerAdapter.getData().get(position);
            // Toggles the star: 5 goes back to 0, and any other status, including a pick (4),
            // becomes 5.
            if (selections.getStatus() != 5) {
                answerAdapter.getData().get(position).setStatus(5);
            } else if (selections.getStatus() == 5) {
                answerAdapter.getData().get(position).setStatus(0);
            }
        }
        answerAdapter.notifyDataSetChanged();
        // Returning true marks the long press as handled.
        return true;
    }

    /**
     * 点击选项：星标选项取消星标，否则按单选或多选处理
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Same flow as onItemClick, for taps on child views inside a row.
        if (showUserAnswer || itemNotClickable) {
            return;
        }

        YQQuestion.Selections selections = answerAdapter.getData().get(position);
        //星标选中则取消选中
        if (selections.getStatus() == 5) {
            selections.setStatus(0);
            answerAdapter.notifyDataSetChanged();
            return;
        }

        // Mode 0, set for any renderMode other than 1 or 2, leaves taps with no effect.
        switch (choiceMode) {
            //单选题
            case SINGLE_CHOICE:
                setSingleChoiceStatus(position);
                break;
            //多选题
            case MULTIPLE_CHOICE:
                setMultipleChoiceStatus(position);
                break;
            default:
                break;
        }
    }

    public void clearSelections() {
        if (question == null && answerAdapter == null) {
            return;
        }
        // Sets every option back to 0 and pushes the current share flag to the adapter before
        // redrawing.
        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            answerAdapter.getData().get(i).setStatus(0);
        }
        answerAdapter.setShare(share);
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 计算百分比：answerNum / totle，保留两位小数后乘以100
     *
     * @param answerNum 正确数
     * @param totle     总数
     * @return 百分比，出错时为0
     */
    public int calculatePercent(int answerNum, int totle) {
        // Zero correct returns 0 without dividing.
        if (answerNum == 0) {
            return 0;
        }
        double percent = 0;
        try {
            BigDecimal v1 = new BigDecimal(Integer.toString(answerNum));
            // A zero total with a non-zero count makes divide throw, which the catch turns into 0.
            BigDecimal v2 = new BigDecimal(Integer.toString(totle));
            // Rounds the ratio half up to two decimals, then scales and truncates: 2 of 3 gives
            // 0.67 and then 67.
            percent = v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (percent * 100);
    }

    /**
     * Turns a popup width or height into a measure spec: WRAP_CONTENT gets mode 0, any other value
     * gets the other fixed mode, and getSize keeps only the size bits of the value.
     */
    public int toMeasureSpec(int length) {
        int specMode;
        if (length == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            specMode = 0;
        } else {
            specMode = 1073741824;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(length), specMode);
    }

    public YQAnswerSelectionAdapter getmAnswerAdapter() {
        return answerAdapter;
    }

    /**
     * 递交答案：检查是否有选中项，记录用户答案并回调正误
     */
    public void submitAnswer() {
        if (question == null) {
            return;
        }

        boolean hasSelected = false;
        // Submission needs at least one option in status 4; otherwise a prompt toast is shown and
        // the question is left untouched.
        for (YQQuestion.Selections s : answerAdapter.getData()) {
            if (s.getStatus() == 4) {
                hasSelected = true;
                break;
            }
        }

        //检查是否有选项被选择
        if (!hasSelected) {
            ToastHelper.show(getContext(), "\u8bf7\u505a\u7b54");
            return;
        }

        //保存用户的答案
        boolean isCorrect = true;
        // Marks of picked options join in list order, so picks A and C give AC.
        StringBuilder stringBuilder = new StringBuilder();
        // The answer counts as correct only if every picked option is an answer and no answer is
        // left unpicked; with showCorrectAnswer, picks become 1 or 2, missed answers 3 and the
        // rest 0.
        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            if (answerAdapter.getData().get(i).getStatus() == 4) {
                stringBuilder.append(answerAdapter.getData().get(i).getMark());
                if (answerAdapter.getData().get(i).isAnswer()) {
                    if (showCorrectAnswer) {
                        answerAdapter.getData().get(i).setStatus(1);
                    }
                } else {
                    isCorrect = false;
                    if (showCorrectAnswer) {
                        //不是正确答案
                        answerAdapter.getData().get(i).setStatus(2);
                    }
                }
            } else {
                if (!answerAdapter.getData().get(i).isAnswer()) {
                    if (showCorrectAnswer) {
                        answerAdapter.getData().get(i).setStatus(0);
                    }
                } else {
                    //漏选了正确答案
                    isCorrect = false;
                    if (showCorrectAnswer) {
                        //正确答案显示出来
                        answerAdapter.getData().get(i).setStatus(3);
                    }
                }
            }
        }
        // Unlike the single-choice path, the user answer is stored whether or not a listener is
        // set.
        question.setUserAnswer(stringBuilder.toString());
        //通知用户答案正确与否
        if (listener != null) {
            if (isCorrect) {
                listener.onAnswerCorrect(question);
            } else {
                listener.onAnswerWrong(question);
            }
        }

        // With showCorrectAnswer on, picked options have left status 4, so a second submit shows
        // the prompt instead of reporting again.
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置统计信息：用时、正确率和易错项
     */
    public void bindStatistics(View view, YQQuestion question) {
        // Reads the three statistic labels from the given view, which bindUserAnswer passes as
        // this view.
        TextView statisticalSpeed = (TextView) view.findViewById(R.id.tv_statistical1_desc);
        TextView statisticalAccuracy = (TextView) view.findViewById(R.id.tv_statistical2_desc);
        TextView IdentificationError = (TextView) view.findViewById(R.id.tv_statistical3_desc);
        //设置用时
        String elapseContent = context.getString(R.string.assess_speed1, question.getUser_answer().getElapsedTime() < 1 ? 1 : question.getUser_answer().getElapsedTime() + "");
        // With no stored user answer, a fixed placeholder replaces the elapsed time.
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            statisticalSpeed.setText(elapseContent);
        } else {
            statisticalSpeed.setText("\u65e0");
        }
        //正确率统计
        int percent = calculatePercent(question.getCorrectNumber(), question.getAnswerNumber());
        statisticalAccuracy.setText(context.getString(R.string.percent, percent + ""));
        //易错项
        IdentificationError.setText(question.getMostWrong());
    }

    /**
     * 设置题目数据：根据题型确定选择模式，填充选项
     */
    public void bindQuestion(YQQuestion question, boolean showWrong) {
        this.question = question;

        // renderMode 1 means single choice, 2 multiple, anything else mode 0, where taps do
        // nothing.
        int optionType = this.question.getRenderMode();
        switch (optionType) {
            case 1:
                choiceMode = SINGLE_CHOICE;
                break;
            case 2:
                choiceMode = MULTIPLE_CHOICE;
                break;
            default:
                choiceMode = 0;
                break;
        }

        answerAdapter.setQuestionType(choiceMode);
        answerAdapter.setMaterialId(this.question.getMaterialId());
        selections = this.question.getAnswerSelections();
        // getAnswerSelections must not return null, since size() is called on it here.
        Logger.logInfo("selectionList" + selections.size());

        answerAdapter.setNewData(selections);
        // Review mode uses the non-scrolling manager and fills the review panel from the stored
        // user answer; otherwise the select-info block is hidden.
        if (showUserAnswer) {
            recyclerView.setLayoutManager(nonScrollLayoutManager);
            bindUserAnswer(this.question.getUser_answer().getUser_answer(), showWrong);
            findViewById(R.id.multiply_choice_line).setVisibility(GONE);
        } else {
            recyclerView.setLayoutManager(defaultLayoutManager);
            selectInfoLayout.setVisibility(GONE);
        }
        // Runs after the review branch, so multiple-choice questions show the divider even in
        // review.
        if (choiceMode == 2) {
            findViewById(R.id.multiply_choice_line).setVisibility(VISIBLE);
        }
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 显示“您未作答”
     */
    public void showUnanswered() {
        // Shows the fixed not-answered label in the your-answer slot.
        errorYouText.setText("\u60a8\u672a\u4f5c\u7b54");
        errorYouText.setVisibility(VISIBLE);
    }

    /**
     * 标出所有正确答案
     */
    public void markCorrectAnswers() {
        if (question == null && answerAdapter == null) {
            return;
        }
        // Sets status 1 on every answer option and leaves the other options as they are.
        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            if (answerAdapter.getData().get(i).isAnswer()) {
                answerAdapter.getData().get(i).setStatus(1);
            }
        }
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 把用户答案中包含的选项设为选中状态
     *
     * @param str 用户的答案
     */
    public void markUserAnswers(String str) {
        if (question == null || answerAdapter == null) {
            return;
        }
        // An empty answer leaves all statuses unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            YQQuestion.Selections selections = answerAdapter.getData().get(i);
            //用户选择了该答案
            if (str.contains(selections.getMark())) {
                selections.setStatus(4);
            }
        }
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 根据用户答案设置各选项状态，以及正误、用户答案和正确答案的显示
     *
     * @param userAnswer 用户的答案
     */
    public void bindUserAnswer(String userAnswer, boolean
            showWrong) {
        // The review work needs a question and a non-empty option list; otherwise only the card
        // check at the end runs.
        if (question != null && selections != null && selections.size() != 0) {
            findViewById(R.id.multiply_choice_line).setVisibility(GONE);
            selectInfoLayout.setVisibility(VISIBLE);
            // Fills the statistic labels from this view's own children.
            bindStatistics(this, question);
            //用户的答案选择框和颜色、错误答案颜色
            boolean isCorrect = true;//答案是否正确
            TypedValue typedValue = new TypedValue();
            // Example: answers A and C, user answer AB gives A 1, B 2, C 3, D 0 and isCorrect
            // false.
            for (int i = 0; i < this.selections.size(); i++) {
                //根据用户的选项设置选项的状态，分别显示正确与错误
                YQQuestion.Selections selections = this.selections.get(i);
                if (!TextUtils.isEmpty(userAnswer) && userAnswer.contains(selections.getMark())) {
                    if (selections.isAnswer()) {
                        selections.setStatus(1);
                    } else {
                        isCorrect = false;
                        selections.setStatus(2);
                    }
                } else if (!selections.isAnswer()) {
                    selections.setStatus(0);
                } else {
                    //漏选了正确答案
                    isCorrect = false;
                    selections.setStatus(3);
                }
            }

            //错误你的答案的数据
            if (showWrong) {
                errorText.setVisibility(VISIBLE);
                //显示正确或错误的标记,来自于用户的选择
                if (!isCorrect) {
                    // Resolves a theme attribute to a color resource id; the same typedValue
                    // colors both the user answer and the result label below.
                    getContext().getTheme().resolveAttribute(
                            R.attr.color_fd6060_e56c65,
                            typedValue, true
                    );
                    resultText.setText(R.string.error);
                } else {
                    //设置答案正确信号
                    getContext().getTheme().resolveAttribute(
                            R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0,
                            typedValue,
                            true
                    );
                    resultText.setText(R.string.homework_correct);
                }
                //答案更新提示
                updateText.setVisibility(GONE);
                if (question != null) {
                    if (question.getAnswerUpdateStatus() == 2) {
                        updateText.setText(context.getString(R.string.question_correct_update));
                        updateText.setVisibility(VISIBLE);
                    } else if (question.getAnswerUpdateStatus() == 1) {
                        updateText.setText(context.getString(R.string.question_wrong_update));
                        updateText.setVisibility(VISIBLE);
                    }
                }

                // Double quotes are stripped before display, so a stored answer wrapped in quotes
                // shows as just its letters.
                if (!TextUtils.isEmpty(userAnswer) && userAnswer.contains("\"")) {
                    userAnswer = userAnswer.replace("\"", "");
                }
                errorText.setText(userAnswer);
                errorText.setTextColor(ContextCompat.getColor(getContext(), typedValue.resourceId));
                resultText.setTextColor(ContextCompat.getColor(getContext(), typedValue.resourceId));
                //显示数据的颜色
                if (TextUtils.isEmpty(userAnswer)) {
                    if (showUserAnswer) {
                        errorText.setVisibility(VISIBLE);
                        errorYouText.setVisibility(VISIBLE);
                        correctAnswerText.setText(question.getAnswer().getAnswer());
                        errorYouText.setText("\u60a8\u672a\u4f5c\u7b54");
                    } else {
                        errorText.setVisibility(GONE);
                        errorYouText.setVisibility(GONE);
                    }
                } else {
                    if (showUserAnswerText) {
                        errorText.setVisibility(VISIBLE);
                        errorYouText.setText("\u4f60\u7684\u7b54\u6848\u662f");
                        errorYouText.setVisibility(VISIBLE);
                    } else {
                        errorText.setVisibility(GONE);
                        errorYouText.setVisibility(GONE);
                    }
                }
            } else {
                // Without showWrong, a given answer hides both labels, and an empty one shows only
                // the not-answered label when showUserAnswerText is on.
                if (!TextUtils.isEmpty(userAnswer)) {
                    errorText.setVisibility(GONE);
                    errorYouText.setVisibility(GONE);
                } else if (showUserAnswerText) {
                    errorText.setVisibility(GONE);
                    errorYouText.setVisibility(VISIBLE);
                    errorYouText.setText("\u60a8\u672a\u4f5c\u7b54");
                } else {
                    errorText.setVisibility(GONE);
                    errorYouText.setVisibility(GONE);
                }
            }

            // With showWrong on and the answer text off, the correct answer, its name, the divider
            // and the result all hide.
            if (!showUserAnswerText && showWrong) {
                lineView.setVisibility(GONE);
                correctAnswerText.setVisibility(GONE);
                correctNameText.setVisibility(GONE);
                resultText.setVisibility(GONE);
            } else {
                lineView.setVisibility(VISIBLE);
                correctAnswerText.setVisibility(VISIBLE);
                correctNameText.setVisibility(VISIBLE);

                // The result and the card appear only if the question holds a user answer from
                // either of its two sources.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) || !TextUtils.isEmpty(question.getUserAnswer())) {
                    resultText.setVisibility(VISIBLE);
                    dataParent.setVisibility(VISIBLE);
                }
            }

            // A separator follows the correct answer only when one of the your-answer labels is
            // visible.
            String errorNewLine = "";
            if (errorYouText.getVisibility() != GONE || errorText.getVisibility() != GONE) {
                errorNewLine = "\uff0c";
            }
            Spanned answerText;
            //夜间模式使用对应的文字样式
            boolean isNightMode =AppSettings.getInstance().isNightMode();
            if (isNightMode) {
                answerText = ExamUrls.fromHtml(getResources().getString(R.string.answer_text_night, this.question.getAnswer().getAnswer(), errorNewLine));
            } else {
                answerText = ExamUrls.fromHtml(getResources().getString(R.string.answer_text, this.question.getAnswer().getAnswer(), errorNewLine));
            }

            correctAnswerText.setText(answerText);
        }

        // Runs even when the block above was skipped, and only ever shows the card, never hides
        // it.
        if (correctNameText.getVisibility() == View.VISIBLE || resultText.getVisibility() == View.VISIBLE) {
            dataParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener, in initView.
        if (view.getId() == R.id.btn_answer_submit) {
            submitAnswer();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Review or locked mode ignores row taps.
        if (showUserAnswer || itemNotClickable) {
            return;
        }

        YQQuestion.Selections selections = answerAdapter.getData().get(position);
        //星标选中则取消选中
        if (selections.getStatus() == 5) {
            selections.setStatus(0);
            answerAdapter.notifyDataSetChanged();
            return;
        }

        switch (choiceMode) {
            //单选题
            case SINGLE_CHOICE:
                setSingleChoiceStatus(position);
                break;
            //多选题
            case MULTIPLE_CHOICE:
                setMultipleChoiceStatus(position);
                break;
            default:
                break;
        }

    }

    public void setChangeTextSize(boolean changeTextSize) {
        this.changeTextSize = changeTextSize;
    }

    public void setItemNotClickable(boolean itemNotClickable) {
        this.itemNotClickable = itemNotClickable;
    }

    public void setQuestionData(YQQuestion question) {
        // Always binds with showWrong true.
        bindQuestion(question, true);
    }

    public void setSelectedAnswerListener(SelectedAnswerListener listener) {
        this.listener = listener;
    }

    public void setShare(boolean share) {
        this.share = share;
        // Hides the select-info layout when sharing and shows it otherwise; the adapter gets the
        // flag only on clearSelections.
        if (share) {
            findViewById(R.id.ll_answer_select_info).setVisibility(GONE);
        } else {
            findViewById(R.id.ll_answer_select_info).setVisibility(VISIBLE);
        }
    }

    /**
     * Read when options are picked or submitted, so it affects the next tap or submit.
     */
    public void setShowCorrectAnswer(boolean showCorrectAnswer) {
        this.showCorrectAnswer = showCorrectAnswer;
    }

    public void setShowSelectedSubmit(boolean showSelectedSubmit) {
        this.showSelectedSubmit = showSelectedSubmit;
    }


    /**
     * Read by bindQuestion and by the tap handlers, so set it before binding.
     */
    public void setShowUserAnswer(boolean showUserAnswer) {
        this.showUserAnswer = showUserAnswer;
    }

    public void setShowUserAnswerText(boolean showUserAnswerText) {
        this.showUserAnswerText = showUserAnswerText;
    }

    public void setmAnswerAdapter(YQAnswerSelectionAdapter mAnswerAdapter) {
        // Only the field changes; the RecyclerView and its listeners stay with the adapter made in
        // initView.
        this.answerAdapter = mAnswerAdapter;
    }

    /**
     * Called by single-choice taps and by submitAnswer once the question's user answer has been
     * set.
     */
    public interface SelectedAnswerListener {
        public void onAnswerCorrect(YQQuestion question);

        public void onAnswerWrong(YQQuestion question);
    }

    public YQSelectedAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQSelectedAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
