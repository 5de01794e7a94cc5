package com.zalravia.base.view.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalravia.R;

/**
 * Tip popup that explains the question selection rule. Its content is measured by the callers
 * before showing; they tell it whether it opens above (showUp / arrowUp) or below its anchor.
 */
public class YQQuestionRulePopWindow extends PopupWindow {
    private boolean showUp;

    public YQQuestionRulePopWindow(Context context) {
        super(View.inflate(context, R.layout.popupwindow_question_rule, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setShowUp(boolean showUp) {
        this.showUp = showUp;
    }

    public void setArrowUp(boolean arrowUp) {
        setShowUp(arrowUp);
    }

    public boolean isShowUp() {
        return showUp;
    }
}
