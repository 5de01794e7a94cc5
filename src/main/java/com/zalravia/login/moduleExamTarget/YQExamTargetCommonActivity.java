package com.zalravia.login.moduleExamTarget;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.zalravia.R;

import app.util.AppStateUtils;

/**
 * Exam-target steps for one fixed category (the subclass names it, its exam target and its
 * stage). The steps themselves are those of YQChooseExamTargetActivity; this class gives
 * subclasses the text and view measures their label placement needs.
 */
public abstract class YQExamTargetCommonActivity extends YQChooseExamTargetActivity {

    // Number of labels that did not fit on their line in the last computeTargetPositionX run.
    protected static int sExamTargetCount = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract String getFirstTargetName();

    public abstract String getExamTargetName();

    public abstract int computeTargetPositionX(int position, int pixelMarginScreen, int pixelScaleViewMargin, int pixelBgShapeWidth,
                                               int pixelTextPadding, int startX, View view, String text);

    public abstract int computeTargetPositionY(int position, int pixelScaledHeight, int pixelRawSpacing);

    public abstract String getEndingTitle();

    public abstract int getPreviousPosition(boolean isCertificate, boolean isKindergarten, int position);

    public abstract int getNextPosition(boolean isCertificate, boolean isKindergarten, int position);

    /**
     * True when this flow is the civil-servant one; its segment step then offers the civil exam
     * types.
     */
    public boolean isCivilExam() {
        return TextUtils.equals(getFirstTargetName(), getString(R.string.civil_servant));
    }

    /**
     * Width of the text at the 15sp label size.
     */
    public float measureTextWidth(String text) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, getResources().getDisplayMetrics()));
        return text == null ? 0f : textPaint.measureText(text);
    }

    /**
     * Text width plus the 16dp padding on each side of a label.
     */
    public float getTextWidthWithPadding(String text) {
        return measureTextWidth(text) + 2 * AppStateUtils.getInstance().dpToPxFromApp(16);
    }

    public int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        if (width == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Share of the view's width that the padded text takes (0 when the view has no width yet).
     */
    public float computeScaleX(View view, String text) {
        int viewWidth = getViewWidth(view);
        if (viewWidth <= 0) {
            return 0f;
        }
        return getTextWidthWithPadding(text) / viewWidth;
    }
}
