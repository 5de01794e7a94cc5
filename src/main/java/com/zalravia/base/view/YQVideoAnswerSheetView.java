/*
 * Shows a quiz card for a live video lesson. The card starts hidden and can be dragged.
 * startAnswering shows options A–F for the question's count and its single or multiple type. Each
 * option click calls toggleOption, which updates userAnswers and restyles all six options. Submit
 * passes the picks to the TestQuestionProcessor, then to the player through setDocInfo, so attach
 * must supply the player first. showResult redraws the card with tick and cross icons that compare
 * the user's picks with the correct list. onTouch moves the card by rewriting its margins, clamped
 * to the screen size that setOrientationVertical recalculates.
 */
package com.zalravia.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravia.R;

import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.sytato.polyv.LivePlayer2;
import app.chat.model.TestQuestionProcessor;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class YQVideoAnswerSheetView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * The STATE_ values only choose the title text in setTitleText. The TYPE_ values are compared
     * with the processor's getAnswerType.
     */
    public static final int STATE_ANSWERING = 1;                //可作答
    public static final int STATE_SUBMITTED = 2;                //已提交
    public static final int TYPE_SINGLE = 1;                    //单选题
    public static final int TYPE_MULTIPLE = 2;                    //多选题
    public static final int STATE_REVIEW = 3;                    //答案核对
    private LivePlayer2 player;
    private Context context;
    private TestQuestionProcessor answerSheet;
    private TextView titleText;                                //标题
    private TextView submitView;                                //提交
    private TextView typeText;                                //单选或者多选文本框
    /**
     * Subtracted from the drag bounds only on the HLK-AL00 model.
     */
    private int navBarHeight;                                //底部导航条高度
    /**
     * Drag bounds in px. setOrientationVertical swaps them in landscape.
     */
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Card size in px, from 220x152 dp. It is used both for the drag clamp and for the layout
     * params on every move.
     */
    private int sheetWidth = 0, sheetHeight = 0;
    private boolean singleChoice = true;                        //是单选还是多选
    /**
     * optionViews[i] is always paired with optionLabels[i], so a label's index in optionLabels is
     * its view's index.
     */
    private final TextView[] optionViews = new TextView[6];                        //ABCDEF
    private final String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F"};
    /**
     * Set from isTeacherService, and only used to pick between the two theme text colours.
     */
    private boolean nightMode;
    /**
     * Holds option labels such as "A". In single mode toggleOption keeps at most one entry.
     */
    private final List<String> userAnswers = new ArrayList<>();
    /**
     * True only from startAnswering until submit is clicked. While false, option and submit clicks
     * are ignored.
     */
    private boolean answerable = false;
    private Activity activity;

    public YQVideoAnswerSheetView(Context context) {
        super(context);
        init(context);
    }

    public YQVideoAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQVideoAnswerSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //根据颜色资源ID获取颜色值
    private int getColor2(int attrId) {
        return context.getResources().getColor(attrId);
    }

    //根据answer的值找到index
    private int indexOfOption(String answer) {
        // A label outside A–F falls through and maps to index 0, the A view.
        int index = 0;
        for (int i = 0; i < optionLabels.length; i++) {
            if (TextUtils.equals(answer, optionLabels[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    private void initChoiceText() {
        typeText = findViewById(R.id.tv_choice);
        typeText.setTextColor(getThemeColorTextColor());
    }

    private void initOptions() {
        TextView textView = findViewById(R.id.tv_a);
        textView.setOnClickListener(this);
        optionViews[0] = textView;

        textView = findViewById(R.id.tv_b);
        textView.setOnClickListener(this);
        optionViews[1] = textView;

        textView = findViewById(R.id.tv_c);
        textView.setOnClickListener(this);
        optionViews[2] = textView;

        textView = findViewById(R.id.tv_d);
        textView.setOnClickListener(this);
        optionViews[3] = textView;

        textView = findViewById(R.id.tv_e);
        textView.setOnClickListener(this);
        optionViews[4] = textView;

        textView = findViewById(R.id.tv_f);
        textView.setOnClickListener(this);
        optionViews[5] = textView;

        for (int i = 0; i < optionViews.length; i++) {
            // Options start in the theme colour. toggleOption switches a picked option to white.
            optionViews[i].setTextColor(getThemeColorTextColor());
        }
    }

    private void initSubmit() {
        submitView = findViewById(R.id.tv_submit);
        submitView.setTextColor(getColor2(R.color.color_ffffff));
        submitView.setOnClickListener(this);
        setBackgroundRes(submitView, R.drawable.bg_round_square_radius_18dp_theme_color);
    }
    //加载视图，设置默认属性
    private void init(Context context) {
        this.context = context;
        // Read once here, so the colour choice does not follow later changes of that flag.
        nightMode = AppContext.getInstance().isTeacherService();
        LayoutInflater.from(context).inflate(R.layout.layout_video_answer_sheet_view, this, true);
        // Stays hidden until startAnswering or showResult makes it visible.
        setVisibility(View.GONE);
        findViewById(R.id.close).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        initChoiceText();
        initOptions();
        initSubmit();
        // Initial drag bounds. setOrientationVertical overwrites them.
        screenWidth = DeviceInfo.getInstance().getScreenWidth();
        screenHeight = DeviceInfo.getInstance().getScreenHeight();
        sheetWidth = AppStateUtils.getInstance().dpToPx(220.f);
        sheetHeight = AppStateUtils.getInstance().dpToPx(152.f);
        navBarHeight = DeviceInfo.getInstance().getNavigationBarHeight();

        // The view listens to its own touches so the whole card can be dragged.
        setOnTouchListener(this);
    }

    //是否为HLK-AL00机型
    private boolean isHlkDevice() {
        return TextUtils.equals("HLK-AL00", Build.MODEL);
    }

    private int getSelectOptionViewBackground() {
        // Single mode uses filled circles and multiple mode uses filled rounded squares. This
        // matches the unselected outlines below.
        return singleChoice ? R.drawable.bg_round_circle_solid_theme_color : R.drawable.bg_round_square_radius_18dp_theme_color;
    }

    private int getThemeColorTextColor() {
        return getColor2(nightMode ? R.color.color_4bcbbd : R.color.color_44b6fe);
    }

    private int getUnSelectOptionViewBackground() {
        return singleChoice ? R.drawable.bg_round_circle_stroke_1dp_theme_color : R.drawable.bg_round_square_stroke_1dp_theme_color;
    }

    private void setBackgroundRes(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    //展示“没有答案”
    private void showNoAnswer() {
        submitView.setText("答案：无");
        submitView.setTextColor(getColor2(R.color.color_ffffff));
        // Resource id 0 removes the submit button's background, leaving plain text.
        setBackgroundRes(submitView, 0);
        if (userAnswers != null && !userAnswers.isEmpty()) {
            for (String str : userAnswers) {
                int index = indexOfOption(str);
                optionViews[index].setText("");
                setBackgroundRes(optionViews[index], singleChoice ?
                        R.drawable.ic_video_questions_dialog_false : R.drawable.ic_video_questions_dialog_multiple_false);
            }
        }
    }

    private void setTextColorRes(TextView textView, int resId) {
        textView.setTextColor(getColor2(resId));
    }

    /**
     * Hands the picks to the processor and then the processor to the player. It does nothing if
     * startAnswering/showResult never ran, but needs attach to have set the player.
     */
    private void submitAnswer() {
        if (answerSheet == null) {
            return;
        }

        answerSheet.submitAnswer(userAnswers);
        player.setDocInfo(answerSheet);
    }

    /**
     * Example, single mode: [A], click B gives [B], click B again gives []. Multiple mode: [A],
     * click C gives [A, C]. All six views are then restyled from the list, and submit is enabled
     * only while the list is non-empty.
     */
    private void toggleOption(String option) {
        if (singleChoice) {
            if (userAnswers.contains(option)) {
                //取消选中
                userAnswers.clear();
            } else {
                //选中当前项，同时取消其他项的选中状态
                userAnswers.clear();
                userAnswers.add(option);
            }

        } else {
            if (userAnswers.contains(option)) {
                userAnswers.remove(option);
            } else {
                userAnswers.add(option);
            }
        }

        for (int i = 0; i < optionLabels.length; i++) {
            if (userAnswers.contains(optionLabels[i])) {
                setBackgroundRes(optionViews[i], getSelectOptionViewBackground());
                setTextColorRes(optionViews[i], R.color.color_ffffff);
            } else {
                setBackgroundRes(optionViews[i], getUnSelectOptionViewBackground());
                optionViews[i].setTextColor(getThemeColorTextColor());
            }
        }

        setSubmitEnable(!userAnswers.isEmpty());
    }

    //设置A-F的可见性
    private void setAnswerSheetCount(int count) {
        for (int i = 0; i < optionViews.length; i++) {
            if (i < count) {
                optionViews[i].setVisibility(VISIBLE);
            } else {
                optionViews[i].setVisibility(GONE);
            }
        }
    }

    /**
     * 设置单选和多选模式
     */
    private void setAnswerSheetType(int answerType) {
        // Any type other than TYPE_SINGLE is treated as multiple choice.
        this.singleChoice = (answerType == TYPE_SINGLE);

        for (int i = 0; i < optionViews.length; i++) {
            // Restores the letters and outlines, because a previous result view cleared the text
            // and set icons.
            optionViews[i].setText(optionLabels[i]);

            if (singleChoice) {
                setBackgroundRes(optionViews[i], R.drawable.bg_round_circle_stroke_1dp_theme_color);
            } else {
                setBackgroundRes(optionViews[i], R.drawable.bg_round_square_stroke_1dp_theme_color);
            }
            optionViews[i].setTextColor(getThemeColorTextColor());
        }

        if (singleChoice) {
            typeText.setText("【单选】");
        } else {
            typeText.setText("【多选】");
        }

        // Submit starts disabled until toggleOption adds a pick.
        setSubmitEnable(false);
    }

    /**
     * 设置正确答案，把正确答案显示在页面例
     */
    private void setCorrectAnswer(List<String> correctAnswers) {
        // An empty correct list switches to the "no answer" display instead.
        if (correctAnswers.isEmpty()) {
            showNoAnswer();
            return;
        }

        StringBuilder builder = new StringBuilder("答案：");
        // In single mode only the first correct entry is shown and compared.
        if (singleChoice) {
            String correctAnswer = correctAnswers.get(0);
            builder.append(correctAnswers.get(0));

            setBackgroundRes(submitView, 0);
            submitView.setText(builder.toString());
            setTextColorRes(submitView, R.color.color_ffffff);

            //没有提交用户答案
            if (userAnswers.isEmpty()) {
                // With no user pick, only the correct option gets the tick icon.
                int correctIndex = indexOfOption(correctAnswers.get(0));
                setBackgroundRes(optionViews[correctIndex]
                        , R.drawable.ic_video_questions_dialog_true);
                optionViews[correctIndex].setText("");
            } else {
                //提交了用户答案
                String userAnswer = userAnswers.get(0);
                // Same lookup as indexOfOption; an unmatched label again maps to A.
                int userAnswerIndex = 0;
                for (int i = 0; i < optionLabels.length; i++) {
                    if (TextUtils.equals(userAnswer, optionLabels[i])) {
                        userAnswerIndex = i;
                        break;
                    }
                }
                optionViews[userAnswerIndex].setText("");

                if (TextUtils.equals(correctAnswer, userAnswer)) {
                    //用户答案=正确答案
                    setBackgroundRes(optionViews[userAnswerIndex], R.drawable.ic_video_questions_dialog_true);
                } else {
                    //用户答案！=正确答案
                    setBackgroundRes(optionViews[userAnswerIndex], R.drawable.ic_video_questions_dialog_false);
                }
            }
        } else {
            // Example: correct ["A","C"] gives the text "答案：AC".
            for (String str : correctAnswers) {
                builder.append(str);
            }

            setBackgroundRes(submitView, 0);
            submitView.setText(builder.toString());
            setTextColorRes(submitView, R.color.color_ffffff);

            //多选的用户答案为空的话，直接把答案全部作为正确答案
            if (userAnswers.isEmpty()) {
                //正确答案都显示勾
                for (String str : correctAnswers) {
                    setBackgroundRes(optionViews[indexOfOption(str)]
                            , R.drawable.ic_video_questions_dialog_multiple_true);
                    optionViews[indexOfOption(str)].setText("");
                }
                return;
            }

            // Example: correct [A, C] and user [A, B] give correctIndexs [0] and wrongIndexs [1].
            // C is then left in correctAnswers, so unSelectedCorrectIndexs is [2].
            List<Integer> correctIndexs = new ArrayList<>();
            List<Integer> unSelectedCorrectIndexs = new ArrayList<>();
            List<Integer> wrongIndexs = new ArrayList<>();

            for (String str : userAnswers) {
                if (correctAnswers.contains(str)) {
                    correctIndexs.add(indexOfOption(str));
                } else {
                    wrongIndexs.add(indexOfOption(str));
                }

                // Removes each user pick from the list that was passed in, so after the loop it
                // holds only the correct options the user missed.
                correctAnswers.remove(str);
            }

            for (String str : correctAnswers) {
                unSelectedCorrectIndexs.add(indexOfOption(str));
            }

            for (int index : correctIndexs) {
                setBackgroundRes(optionViews[index], R.drawable.ic_video_questions_dialog_multiple_true);
                optionViews[index].setText("");
            }

            for (int index : unSelectedCorrectIndexs) {
                setBackgroundRes(optionViews[index], R.drawable.ic_video_questions_dialog_multiple_unselected);
                optionViews[index].setText("");
            }

            for (int index : wrongIndexs) {
                setBackgroundRes(optionViews[index], R.drawable.ic_video_questions_dialog_multiple_false);
                optionViews[index].setText("");
            }
        }
    }

    //设置提交按钮是否以用
    private void setSubmitEnable(boolean enable) {
        // Resets the label, which the submitted and result states replace.
        submitView.setText("提交");
        submitView.setEnabled(enable);
        if (enable) {
            setBackgroundRes(submitView, R.drawable.bg_round_corner_radius_18dp_theme_colo);
            setTextColorRes(submitView, R.color.color_ffffff);
        } else {
            setBackgroundRes(submitView, R.drawable.bg_round_corner_radius_6dp_theme_color_disable);
            setTextColorRes(submitView, R.color.color_9b9b9b);
        }
    }

    /**
     * Any other state value leaves the title as it was.
     */
    private void setTitleText(int state) {
        switch (state) {
            case STATE_ANSWERING:
                titleText.setText("请选择");
                break;
            case STATE_SUBMITTED:
                titleText.setText("已提交答案");
                break;
            case STATE_REVIEW:
                titleText.setText("请核对答案");
                break;
        }
    }

    private void setUserAnswers(List<String> answers) {
        if (!userAnswers.isEmpty()) {
            userAnswers.clear();
        }

        // Copies the elements in, so userAnswers keeps its own contents, replaced rather than
        // merged.
        userAnswers.addAll(answers);
    }

    public void startAnswering(TestQuestionProcessor answerSheet) {
        this.answerSheet = answerSheet;
        answerable = true;
        setVisibility(View.VISIBLE);
        // Drops picks from an earlier question before the options are redrawn unselected.
        userAnswers.clear();
        setAnswerSheetType(answerSheet.getAnswerType());
        setAnswerSheetCount(answerSheet.getOptionCount());
        setTitleText(STATE_ANSWERING);
    }

    public void showResult(TestQuestionProcessor answerSheet) {
        this.answerSheet = answerSheet;
        // Result mode ignores option and submit clicks.
        answerable = false;
        setVisibility(View.VISIBLE);
        // Must run before setCorrectAnswer, which branches on singleChoice and draws over the
        // letters this resets.
        setAnswerSheetType(answerSheet.getAnswerType());
        setAnswerSheetCount(answerSheet.getOptionCount());
        // Loaded before setCorrectAnswer, which reads userAnswers to choose ticks and crosses.
        setUserAnswers(answerSheet.getUserAnswers());
        setCorrectAnswer(answerSheet.getAnswerList());
        setTitleText(STATE_REVIEW);
    }

    /**
     * Supplies the player used by submitAnswer and the activity used by setOrientationVertical.
     */
    public void attach(Activity activity, LivePlayer2 player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Close is checked before the answerable gate, so it hides the card in any state.
        if (v.getId() == R.id.close) {
            setVisibility(GONE);
        }

        if (!answerable) {
            return;
        }

        // Without a network, option toggles are blocked as well as submit, and a toast is shown.
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(context, R.string.no_network_message, Toast.LENGTH_SHORT).show();
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_a) {
            toggleOption(optionLabels[0]);
        } else if (id == R.id.tv_b) {
            toggleOption(optionLabels[1]);
        } else if (id == R.id.tv_c) {
            toggleOption(optionLabels[2]);
        } else if (id == R.id.tv_d) {
            toggleOption(optionLabels[3]);
        } else if (id == R.id.tv_e) {
            toggleOption(optionLabels[4]);
        } else if (id == R.id.tv_f) {
            toggleOption(optionLabels[5]);
        } else if (id == R.id.tv_submit) {
            // Cleared before submitting so repeated taps cannot submit twice.
            answerable = false;
            setBackgroundRes(submitView, 0);
            submitAnswer();
            // Set after submitAnswer, replacing the "提交" label while the answer is pending.
            submitView.setText("待公布答案…");
            setTitleText(STATE_SUBMITTED);
        }
    }

    /**
     * Drag state kept between touch events. viewLeft and viewTop hold the margins from the last
     * move.
     */
    private boolean dragged = false;
    private int downX = 0, downY = 0;
    private int lastRawX = 0, lastRawY = 0;
    private int viewLeft = 0, viewTop = 0;

    //让答案卡片可以拖动
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final View v = view;
        // Fresh params sized to the card on each event. The whole position lives in the left and
        // top margins.
        LayoutParams layoutParams = new LayoutParams(sheetWidth, sheetHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true from ACTION_DOWN keeps the move and up events coming to this
                // listener.
                dragged = true;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = lastRawX;
                downY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the previous event, not from the down point, so each
                // move adds only its own delta to the current position.
                int offsetX = (int) event.getRawX() - lastRawX;
                int offsetY = (int) event.getRawY() - lastRawY;

                // Example: left 100, a 30 px move, card 220, screen 300 gives 130, clamped to
                // 300-220=80.
                viewLeft = v.getLeft() + offsetX;
                if (viewLeft < 0) {
                    viewLeft = 0;
                }

                if (viewLeft + sheetWidth > screenWidth) {
                    viewLeft = screenWidth - sheetWidth;
                }

                viewTop = v.getTop() + offsetY;

                if (viewTop < 0) {
                    viewTop = 0;
                }

                if (viewTop + sheetHeight > screenHeight) {
                    viewTop = screenHeight - sheetHeight;
                }

                layoutParams.setMargins(viewLeft, viewTop, 0, 0);
                v.setLayoutParams(layoutParams);
                // Records this event's position as the base for the next offset.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getRawX();
                float endY = event.getRawY();
                // If either axis moved less than 5 px from the down point, dragged becomes false.
                // The up event is then not consumed, so the view's own handling still gets it.
                if (Math.abs(endX - downX) < 5 || Math.abs(endY - downY) < 5) {
                    dragged = false;
                }

                // Re-applies the margins from the last move when the finger lifts.
                layoutParams.setMargins(viewLeft, viewTop, 0, 0);
                v.setLayoutParams(layoutParams);
                break;

        }

        // True tells the framework this listener consumed the event.
        return dragged;
    }

    private boolean vertical;                    //设备是否竖屏

    /**
     * Sets the drag bounds and a default position for the orientation. Landscape swaps the two
     * DeviceInfo sizes. Portrait puts the card at 10dp/49dp and landscape at 210dp/173dp.
     */
    public void setOrientationVertical(boolean vertical) {
        this.vertical = vertical;

        // Uses the activity from attach.
        boolean hasNavBar = DeviceInfo.getInstance().hasNavigationBar(activity);
        LayoutParams layoutParams = new LayoutParams(sheetWidth, sheetHeight);


        if (isHlkDevice()) {
            //该机型有导航栏时，可拖动范围需减去导航栏高度
            if (vertical) {
                screenWidth = DeviceInfo.getInstance().getScreenWidth();
                // On HLK-AL00 with a navigation bar, the bar height is removed from the long side,
                // which is height in portrait and width in landscape.
                screenHeight = hasNavBar ? DeviceInfo.getInstance().getScreenHeight() - navBarHeight : DeviceInfo.getInstance().getScreenHeight();
                layoutParams.setMargins(AppStateUtils.getInstance().dpToPx(10f), AppStateUtils.getInstance().dpToPx(49f), 0, 0);
            } else {
                screenHeight = DeviceInfo.getInstance().getScreenWidth();
                screenWidth = hasNavBar ? DeviceInfo.getInstance().getScreenHeight() - navBarHeight : DeviceInfo.getInstance().getScreenHeight();
                layoutParams.setMargins(AppStateUtils.getInstance().dpToPx(210f), AppStateUtils.getInstance().dpToPx(173f), 0, 0);
            }
        } else {
            if (vertical) {
                screenWidth = DeviceInfo.getInstance().getScreenWidth();
                screenHeight = DeviceInfo.getInstance().getScreenHeight();
                layoutParams.setMargins(AppStateUtils.getInstance().dpToPx(10f), AppStateUtils.getInstance().dpToPx(49f), 0, 0);
            } else {
                screenHeight = DeviceInfo.getInstance().getScreenWidth();
                screenWidth = DeviceInfo.getInstance().getScreenHeight();
                layoutParams.setMargins(AppStateUtils.getInstance().dpToPx(210f), AppStateUtils.getInstance().dpToPx(173f), 0, 0);
            }
        }

        // Moves the card to the default spot. onTouch later replaces these params while dragging.
        setLayoutParams(layoutParams);
    }

}
