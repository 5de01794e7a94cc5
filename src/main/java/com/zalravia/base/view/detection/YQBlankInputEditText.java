package com.zalravia.base.view.detection;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalravia.logicprocessor.model.detection.YQAText;
import com.zalravia.logicprocessor.model.detection.YQEditPosInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手动填空输入框：显示带空位的题干（"_" 处为空位，"&&&" 为隐藏标记），只能在空位里输入。
 * 题干按行存于 mOrginList，每行为若干 YQAText 段，填空段未作答时为八个空格。
 */
public class YQBlankInputEditText extends AppCompatEditText {

    private static final String LINE_BREAK = "\n";
    private static final String BLANK_SEPARATOR = "_";
    private static final String HIDDEN_MARKER = "&&&";
    /**
     * 未作答的空位；BlankInputRootView 的 isAllFilled/hasAnyFilled/resetAnswers 用同一串比较。
     */
    private static final String EMPTY_FILL = "        ";

    private final List<List<YQAText>> mOrginList = new ArrayList<>();
    private OnTouchAnswerListener touchAnswerListener;
    /**
     * 正在编辑的填空段及其编辑前的长度，由输入过滤器记下，文本变化后更新到该段。
     */
    private YQAText editingFill;
    private int editingLength;
    private boolean updating;

    public interface OnTouchAnswerListener {
        /**
         * @param y 点中的空位所在行的顶部 y 坐标（相对父布局）
         */
        void onTouchAnswer(float y);
    }

    public YQBlankInputEditText(Context context) {
        super(context);
        init();
    }

    public YQBlankInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YQBlankInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (updating) {
                    return null;
                }
                YQAText fill = findFill(dstart, dend);
                editingFill = fill;
                if (fill == null) {
                    // 空位以外的题干不可改
                    return dest.subSequence(dstart, dend);
                }
                editingLength = fill.getText().length();
                String input = source.subSequence(start, end).toString();
                if (input.contains(LINE_BREAK)) {
                    return input.replace(LINE_BREAK, "");
                }
                return null;
            }
        }});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating || editingFill == null) {
                    return;
                }
                YQAText fill = editingFill;
                editingFill = null;
                int fillStart = fill.getStartPos();
                int newLength = editingLength + s.length() - textLength();
                if (fillStart < 0 || newLength < 0 || fillStart + newLength > s.length()) {
                    return;
                }
                String oldText = fill.getText();
                String newText = s.subSequence(fillStart, fillStart + newLength).toString();
                String replacement = null;
                if (newText.length() == 0) {
                    // 删空后恢复未作答的空位
                    replacement = EMPTY_FILL;
                } else if (EMPTY_FILL.equals(oldText) && newText.length() > oldText.length()) {
                    // 在未作答的空位里输入：去掉占位空格，只留输入的内容
                    String typed = newText.trim();
                    replacement = typed.length() == 0 ? EMPTY_FILL : typed;
                }
                fill.setText(replacement == null ? newText : replacement);
                if (replacement != null) {
                    updating = true;
                    s.replace(fillStart, fillStart + newLength, replacement);
                    updating = false;
                    int cursor = EMPTY_FILL.equals(replacement) ? fillStart : fillStart + replacement.length();
                    setSelection(Math.min(cursor, s.length()));
                }
                refreshPositions();
                applyFillSpans(s);
            }
        });
    }

    /**
     * 显示题干：按行拆开，每个 "_" 处放一个空位（末尾以 "_" 结束时最后也有一个），与 BlankInputView 的排版规则一致。
     */
    public void setText(String content) {
        mOrginList.clear();
        editingFill = null;
        if (content == null) {
            content = "";
        }
        while (content.endsWith(LINE_BREAK)) {
            content = content.substring(0, content.length() - 1);
        }
        for (String line : content.split(LINE_BREAK)) {
            List<YQAText> row = new ArrayList<>();
            String[] parts = line.split(BLANK_SEPARATOR);
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i].replace(HIDDEN_MARKER, "");
                if (!TextUtils.isEmpty(part)) {
                    row.add(new YQAText(part, false));
                }
                if (i < parts.length - 1 || i == parts.length - 1 && line.endsWith(BLANK_SEPARATOR)) {
                    row.add(new YQAText(EMPTY_FILL, true));
                }
            }
            mOrginList.add(row);
        }
        updating = true;
        super.setText(buildText());
        updating = false;
        refreshPositions();
        applyFillSpans(getText());
        setSelection(Math.max(0, firstFillStart()));
    }

    /**
     * 各空位当前的文本，按出现顺序；未作答的为八个空格。
     */
    public List<String> getFillTexts() {
        List<String> fillTexts = new ArrayList<>();
        for (List<YQAText> row : mOrginList) {
            for (YQAText text : row) {
                if (text.isFill()) {
                    fillTexts.add(text.getText());
                }
            }
        }
        return fillTexts;
    }

    public List<List<YQAText>> getmOrginList() {
        return mOrginList;
    }

    /**
     * 第一个空位所在行的顶部 y 坐标（相对父布局），没有空位或尚未排版时为 0。
     */
    public float getFirstFillPosition() {
        int start = firstFillStart();
        Layout layout = getLayout();
        if (start < 0 || layout == null) {
            return 0;
        }
        return getTop() + getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(start));
    }

    public void setTouchAnswerListener(OnTouchAnswerListener listener) {
        this.touchAnswerListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // BlankInputRootView 点空白处会收起键盘并取消可聚焦，再点题干时恢复
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            YQAText fill = findFill(offset, offset);
            Layout layout = getLayout();
            if (fill != null && layout != null) {
                if (EMPTY_FILL.equals(fill.getText())) {
                    setSelection(fill.getStartPos());
                }
                if (touchAnswerListener != null) {
                    touchAnswerListener.onTouchAnswer(getTop() + getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(offset)));
                }
            }
        }
        return handled;
    }

    private String buildText() {
        StringBuilder builder = new StringBuilder();
        for (int r = 0; r < mOrginList.size(); r++) {
            if (r > 0) {
                builder.append(LINE_BREAK);
            }
            for (YQAText text : mOrginList.get(r)) {
                builder.append(text.getText());
            }
        }
        return builder.toString();
    }

    private int textLength() {
        return buildText().length();
    }

    /**
     * 重新记下每段在文本中占的字符位置。
     */
    private void refreshPositions() {
        int pos = 0;
        for (int r = 0; r < mOrginList.size(); r++) {
            if (r > 0) {
                pos += LINE_BREAK.length();
            }
            for (YQAText text : mOrginList.get(r)) {
                HashMap<Integer, YQEditPosInfo> posInfo = text.getPosInfo();
                posInfo.clear();
                for (int i = 0; i < text.getText().length(); i++) {
                    posInfo.put(pos + i, new YQEditPosInfo());
                }
                pos += text.getText().length();
            }
        }
    }

    /**
     * 包含 [start, end] 的空位；相邻空位交界处归前一个。
     */
    private YQAText findFill(int start, int end) {
        for (List<YQAText> row : mOrginList) {
            for (YQAText text : row) {
                int fillStart = text.getStartPos();
                if (text.isFill() && fillStart >= 0 && start >= fillStart && end <= fillStart + text.getText().length()) {
                    return text;
                }
            }
        }
        return null;
    }

    private int firstFillStart() {
        for (List<YQAText> row : mOrginList) {
            for (YQAText text : row) {
                if (text.isFill()) {
                    return text.getStartPos();
                }
            }
        }
        return -1;
    }

    private void applyFillSpans(Editable editable) {
        if (editable == null) {
            return;
        }
        for (UnderlineSpan span : editable.getSpans(0, editable.length(), UnderlineSpan.class)) {
            editable.removeSpan(span);
        }
        for (List<YQAText> row : mOrginList) {
            for (YQAText text : row) {
                int fillStart = text.getStartPos();
                if (text.isFill() && fillStart >= 0) {
                    editable.setSpan(new UnderlineSpan(), fillStart, fillStart + text.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
