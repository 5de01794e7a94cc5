/*
 * Lets a learner fill the blanks of a question by tapping choice blocks, and take answers back by
 * tapping a filled blank. fillFromFlow puts an option into the first empty blank; when none is
 * empty, it uses the most recently filled one and hands that blank's block back. A tap on a filled
 * blank clears it and hands its block back through the status listener. Both paths reset the blank
 * through clearBlank and then call refreshLayout, and neither changes anything while parsing is
 * set.
 */
package com.zalravia.base.view.detection;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalravia.logicprocessor.model.detection.YQDetactionFillAnswerInfo;
import com.zalravia.logicprocessor.model.detection.YQDetectionChoiceOptions;
import com.zalravia.logicprocessor.model.detection.YQDetectionLineInfo;

import app.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选词/选字填空布局：题干与空位的排版、绘制与判分显示同 BlankInputView；空位由下方的选项块填入，
 * 点击已填的空位会把答案取回，并通过 OnStatusChangeListener 交回对应的选项块。
 */
public class BlankView extends BlankInputView {

    /**
     * 最近一次填入的空位；全部填满后再点选项时替换它。
     */
    private int lastFilledIndex = -1;

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 用点击的选项块填入第一个空位并记下该选项块；没有空位时替换最近一次填入的空位，被替换的选项块交回。
     */
    public void fillFromFlow(YQDetectionChoiceOptions choiceOptions, View flowView) {
        if (parsing || choiceOptions == null) {
            return;
        }
        List<YQDetactionFillAnswerInfo> infos = getFillAnswerInfos();
        View replacedView = null;
        if (findEmptyBlank() < 0) {
            // lastFilledIndex is -1 after a reset or after that blank was cleared, so when every
            // blank is full the tap is then ignored.
            if (lastFilledIndex < 0 || lastFilledIndex >= infos.size()) {
                return;
            }
            replacedView = infos.get(lastFilledIndex).view;
            clearBlank(lastFilledIndex);
        }
        fillBlank(choiceOptions);
        // The option's slot is found by searching the answer list, and the block view is stored in
        // the matching fill info so that a later clear can hand it back.
        int index = getAnswerResult().indexOf(choiceOptions);
        if (index >= 0) {
            infos.get(index).view = flowView;
            lastFilledIndex = index;
        }
        refreshLayout();
        if (replacedView != null && statusChangeListener != null) {
            statusChangeListener.onStatusChange(replacedView);
        }
    }

    /**
     * 每个空位的用户答案，未填的为空串。
     */
    public List<String> getUserAnswerResult() {
        List<String> userAnswers = new ArrayList<>();
        for (YQDetectionChoiceOptions options : getAnswerResult()) {
            String value = options.getOptValue();
            // A null option value becomes an empty string, so the list has one entry for each
            // answer slot.
            userAnswers.add(value == null ? "" : value);
        }
        return userAnswers;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parsing) {
            return super.onTouchEvent(event);
        }
        // ACTION_DOWN has to be consumed so that this view receives the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = findTouchedBlank(event.getX(), event.getY());
            // Taps on empty blanks are consumed but change nothing.
            if (index >= 0 && !TextUtils.isEmpty(getFillAnswerInfos().get(index).lineText)) {
                View flowView = getFillAnswerInfos().get(index).view;
                clearBlank(index);
                refreshLayout();
                if (flowView != null && statusChangeListener != null) {
                    statusChangeListener.onStatusChange(flowView);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void reset() {
        lastFilledIndex = -1;
        super.reset();
    }

    private int findEmptyBlank() {
        List<YQDetactionFillAnswerInfo> infos = getFillAnswerInfos();
        for (int i = 0; i < infos.size(); i++) {
            if (TextUtils.isEmpty(infos.get(i).lineText)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 取回空位里的答案：空位恢复 prepareBlanks 给的宽度，答案槽位换成空选项。
     */
    private void clearBlank(int index) {
        YQDetactionFillAnswerInfo info = getFillAnswerInfos().get(index);
        info.lineText = "";
        // Restores the width kept in lineChangeWidth. The slot gets a fresh option instead of
        // being removed, so the list size and indices stay aligned with the blanks.
        info.lineWidth = info.lineChangeWidth;
        info.view = null;
        getAnswerResult().set(index, new YQDetectionChoiceOptions());
        if (lastFilledIndex == index) {
            lastFilledIndex = -1;
        }
    }

    /**
     * 按各空位的下划线位置找出点中的空位（下划线以上一行高、上下各留 5dp）。
     */
    private int findTouchedBlank(float x, float y) {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        // With lineTop at 300px, a line height of 40px and a 5dp slop of 10px, a y from 250 to 310
        // counts as a hit.
        float slop = AppStateUtils.getInstance().dpToPx(getContext(), 5.0f);
        for (List<YQDetectionLineInfo> lineGroup : lineGroups) {
            for (YQDetectionLineInfo lineInfo : lineGroup) {
                if (x >= lineInfo.start - slop && x <= lineInfo.end + slop
                        && y >= lineInfo.lineTop - lineHeight - slop && y <= lineInfo.lineTop + slop
                        && lineInfo.index < getFillAnswerInfos().size()) {
                    return lineInfo.index;
                }
            }
        }
        return -1;
    }
}
