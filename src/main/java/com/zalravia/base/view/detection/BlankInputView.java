/*
 * Lays out and draws a fill-in-the-blank question. Newlines split the content into paragraphs, and
 * underscores split each paragraph into text parts with a blank between them. setText builds one
 * fill entry per blank: empty blanks sized to their option text, or the student's answers in
 * review mode. layoutContent then wraps text and blanks into rows of availableWidth and fills the
 * text, underline and box lists that onDraw paints. fillBlank writes a chosen option into an empty
 * blank and into answerResult, and the change appears after the next layout. Layout waits for
 * onSizeChanged to supply a width, and onMeasure reports the resulting contentHeight.
 */
package com.zalravia.base.view.detection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.detection.YQChoiceBlankBean;
import com.zalravia.logicprocessor.model.detection.YQDetactionFillAnswerInfo;
import com.zalravia.logicprocessor.model.detection.YQDetectionChoiceOptions;
import com.zalravia.logicprocessor.model.detection.YQDetectionLineInfo;
import com.zalravia.logicprocessor.model.detection.YQDetectionStatus;
import com.zalravia.logicprocessor.model.detection.YQDetectionTextInfo;

import app.util.AppStateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 检测答案填空布局
 */

public class BlankInputView extends View {
    private static final String TAG = "BlankView";
    private static final String LINE_BREAK = "\n";
    /**
     * Each underscore marks one blank; the text between underscores is drawn as question text.
     */
    private static final String BLANK_SEPARATOR = "_";
    /**
     * Removed only when a text part's width is measured; the stored part keeps the marker.
     */
    private static final String HIDDEN_MARKER = "&&&";
    private static final String AMPERSAND = "&";

    private final Context context;
    private final Paint textPaint;
    private final float lineSpacing; //行间距
    private final float blockSpacing; //段落间距
    private final float lineStrokeWidth; //画笔宽度
    private final float blankPadding; //空白区域间距
    private final float textOffsetY; //文字Y轴偏移量
    private final float textOffsetX; //文字X轴偏移量
    private final Paint.FontMetrics fontMetrics;
    /**
     * Height of one text row (descent minus ascent); each new row moves currentY down by this plus
     * lineSpacing.
     */
    private final float lineHeight;
    private final Paint linePaint;
    private final TypedValue textColorAttr;
    private final TypedValue errorColorAttr;
    private final TypedValue correctColorAttr;
    private final TypedValue selectedBorderColorAttr;
    private final TypedValue blankFillColorAttr;
    private final TypedValue errorBorderColorAttr;
    private final TypedValue errorFillColorAttr;
    private final TypedValue unselectedColorAttr;
    private final TypedValue whiteFillColorAttr;
    /**
     * Question text pieces at their baseline positions, rebuilt by every layoutContent call.
     */
    private final List<YQDetectionTextInfo> textInfos = new ArrayList<>();
    /**
     * Underline segments of all blanks in layout order; each one carries the index of the blank it
     * belongs to.
     */
    private final List<YQDetectionLineInfo> lineInfos = new ArrayList<>();
    /**
     * One entry per blank, in order of appearance, holding its underline width, the text written
     * into it and its review status. Layout reads it by blank index, so it must hold an entry for
     * every blank in the content.
     */
    private final List<YQDetactionFillAnswerInfo> fillAnswerInfos = new ArrayList<>();
    /**
     * Chosen option per blank, index-aligned with fillAnswerInfos; prepareBlanks adds an empty
     * placeholder per blank and fillBlank replaces one.
     */
    private final List<YQDetectionChoiceOptions> answerResult = new ArrayList<>();
    /**
     * Pieces of text written into blanks, drawn inside boxes with status colors.
     */
    private final List<YQDetectionTextInfo> answerTextInfos = new ArrayList<>();
    /**
     * Underline segments grouped per blank: one segment, or several when a blank is split across
     * rows.
     */
    protected final List<List<YQDetectionLineInfo>> lineGroups = new ArrayList<>();
    /**
     * Placeholders for empty blanks holding the option value; onDraw paints only their boxes,
     * which are sized by that text, and not the text itself.
     */
    private final List<YQDetectionTextInfo> selectableTextInfos = new ArrayList<>();
    private final List<YQDetectionLineInfo> emptyLineInfos = null;
    public OnScrollListener scrollListener;
    public OnStatusChangeListener statusChangeListener;
    /**
     * Source of the question content, the options and the student answers; reset clears its
     * student answers.
     */
    private YQChoiceBlankBean choiceBlankBean;
    private Bitmap errorIcon;
    private boolean chooseWord;
    /**
     * Question content with trailing newlines trimmed by setText.
     */
    private String content;
    /**
     * Review mode, set when student answers are loaded or applied. It stops prepareBlanks from
     * creating empty blanks and switches onDraw to status colors.
     */
    protected boolean parsing;
    /**
     * Blank whose row baseline layoutContent reports to the scroll listener; fillBlank sets it to
     * the blank it filled.
     */
    private int answerIndex;
    private float currentAnswerTop;
    /**
     * Row width for wrapping: the view width minus 20 dp, set in onSizeChanged. Layout does
     * nothing while it is zero or less.
     */
    private int availableWidth;
    /**
     * Running blank index during layout, used to look up fillAnswerInfos and the options and to
     * tag underline segments.
     */
    private int currentIndex = 0;
    /**
     * Height of the laid-out content, which onMeasure returns when the height is not exact.
     * lastContentHeight keeps the previous value so layoutContent can tell whether a new measure
     * pass is needed.
     */
    private float contentHeight = 0.0f;
    private float lastContentHeight = 0.0f;
    private boolean filled;
    /**
     * Index where fillBlank starts looking for an empty blank.
     */
    private int fillCursor = 0;

    public BlankInputView(Context context) {
        this(context, null);
    }

    public BlankInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up the text and line paints and resolves the theme attributes. Only each attribute's
     * resourceId is read later, through ContextCompat.getColor, so every color attribute must
     * resolve to a color resource and not to an inline color.
     */
    public BlankInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Anti-aliased paint shared by question text, answer text and all boxes.
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(AppStateUtils.getInstance().spToPx(16.0f));
        this.textPaint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(context, 1.0f));
        this.lineSpacing = AppStateUtils.getInstance().dpToPx(context, 10.0f);
        // 8 raw pixels, unlike the dp-converted spacings around it.
        this.blockSpacing = 8.0f;
        this.lineStrokeWidth = AppStateUtils.getInstance().dpToPx(context, 1.0f);
        this.blankPadding = AppStateUtils.getInstance().dpToPx(context, 20.0f);
        this.textOffsetY = AppStateUtils.getInstance().dpToPx(context, 2.0f);
        this.textOffsetX = AppStateUtils.getInstance().dpToPx(context, 10.0f);
        // The metrics and lineHeight are captured once from the 16 sp size; changing the paint's
        // size later through getPaint does not update them.
        this.fontMetrics = this.textPaint.getFontMetrics();
        this.lineHeight = this.fontMetrics.descent - this.fontMetrics.ascent;
        // Underlines use their own paint, so the stroke, style and dash changes made to textPaint
        // in onDraw do not reach them.
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStrokeWidth(lineStrokeWidth);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.textColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.textColorAttr, true);
        this.errorColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, this.errorColorAttr, true);
        this.correctColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, this.correctColorAttr, true);
        this.selectedBorderColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, this.selectedBorderColorAttr, true);
        this.blankFillColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_e8faf8_242424_ebf9ff_242424, this.blankFillColorAttr, true);
        this.errorBorderColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, this.errorBorderColorAttr, true);
        this.errorFillColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_fff1ee_2e2e2e, this.errorFillColorAttr, true);
        this.unselectedColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, this.unselectedColorAttr, true);
        this.whiteFillColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, this.whiteFillColorAttr, true);
        TypedValue errorIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ic_error_test, errorIconValue, true);
        this.errorIcon = BitmapFactory.decodeResource(this.getResources(), errorIconValue.resourceId);
    }

    /**
     * Records one piece of question text; top is the baseline that drawText uses.
     */
    private void addText(float top, float left, String text) {
        YQDetectionTextInfo textInfo = new YQDetectionTextInfo();
        textInfo.left = left;
        textInfo.top = top;
        textInfo.text = text;
        this.textInfos.add(textInfo);
    }

    /**
     * Adds one underline segment for the current blank. It sits below the row at baseline plus
     * descent plus stroke width: a baseline of 60, descent of 4 and stroke of 3 give y 67.
     * currentLineWidth is a width, so end is left plus it.
     */
    private YQDetectionLineInfo addLine(float top, float left, Float currentLineWidth, YQDetectionStatus status) {
        YQDetectionLineInfo lineInfo = new YQDetectionLineInfo();
        lineInfo.start = left;
        lineInfo.end = left + currentLineWidth;
        lineInfo.lineTop = top + fontMetrics.descent + lineStrokeWidth;
        lineInfo.index = currentIndex;
        lineInfo.status = status;
        lineInfos.add(lineInfo);
        return lineInfo;
    }

    /**
     * Places one continuation row of a blank split across rows. While written text remains, it
     * breaks off as much as fits in lineW and adds it as answer text; otherwise it breaks the
     * option text and adds that as a placeholder. It returns the leftover written text, or the
     * leftover option text when no written text is left, and the caller keeps that for the next
     * row.
     */
    private String wrapLine(float top, float left, float lineW, String lineText, YQDetectionStatus status, boolean isSelected, String answerText) {
        if (!TextUtils.isEmpty(lineText)) {
            int breakIndex = this.textPaint.breakText(lineText, true, lineW, null);
            YQDetectionTextInfo textInfo = new YQDetectionTextInfo();
            textInfo.text = lineText.substring(0, breakIndex);
            textInfo.left = left + this.textOffsetX;
            textInfo.top = top - this.textOffsetY;
            textInfo.status = status;
            lineText = lineText.substring(breakIndex);
            this.answerTextInfos.add(textInfo);
        } else {
            int breakIndex = this.textPaint.breakText(answerText, true, lineW, null);
            addAnswerText(top, left, status, isSelected, answerText.substring(0, breakIndex));
            answerText = answerText.substring(breakIndex);
        }
        return TextUtils.isEmpty(lineText) ? answerText : lineText;
    }

    /**
     * Adds a placeholder at the blank start, shifted right by textOffsetX and raised by
     * textOffsetY in the same way as written answers.
     */
    private void addAnswerText(float top, float left, YQDetectionStatus status, boolean isSelected, String text) {
        YQDetectionTextInfo textInfo = new YQDetectionTextInfo();
        textInfo.text = text;
        textInfo.left = left + this.textOffsetX;
        textInfo.top = top - this.textOffsetY;
        textInfo.selected = isSelected;
        textInfo.status = status;
        this.selectableTextInfos.add(textInfo);
    }

    /**
     * A filled blank shows its written text as an answer box. An empty one gets a placeholder
     * holding the option at currentIndex, so the options list needs an entry for every blank
     * index.
     */
    private void addBlankContent(float top, float left, String lineText, YQDetectionStatus status, boolean isSelected) {
        if (!TextUtils.isEmpty(lineText)) {
            YQDetectionTextInfo textInfo = new YQDetectionTextInfo();
            textInfo.text = lineText;
            textInfo.left = left + this.textOffsetX;
            textInfo.top = top - this.textOffsetY;
            textInfo.status = status;
            this.answerTextInfos.add(textInfo);
            return;
        }
        addAnswerText(top, left, status, isSelected, this.choiceBlankBean.getChoiceOptions().get(this.currentIndex).getOptValue());
    }

    //布局
    private boolean layoutContent(String[] lines) {
        // Rebuilds every layout list and walks paragraphs, text parts and blanks with a pen at
        // (xPosition, currentY), where remainingWidth is the space left on the current row.
        // Returns true only when the new content height equals the previous one, so the caller can
        // just redraw. False means a new measure pass is needed, and it is also returned when the
        // width is zero or less and on any exception.
        try {
            this.lineInfos.clear();
            this.textInfos.clear();
            this.answerTextInfos.clear();
            this.selectableTextInfos.clear();
            this.lineGroups.clear();
            // Restarting the counter keeps blank indexes in step with the order of
            // fillAnswerInfos.
            this.currentIndex = 0;
            // Starts at the first baseline: the ascent below the top, plus 5 dp.
            float currentY = (-this.fontMetrics.ascent) + AppStateUtils.getInstance().dpToPx(context, 5.0f);
            // With no width yet the lists stay empty, and returning false makes the caller request
            // a measure.
            if (this.availableWidth <= 0) {
                return false;
            }
            for (String line : lines) {
                float remainingWidth = this.availableWidth;
                // split drops trailing empty strings, so "a_b_" gives two parts; the endsWith
                // check below adds the blank after the last part.
                String[] wordList = line.split(BLANK_SEPARATOR);
                float xPosition = 0.0f;
                for (int curLineIndex = 0; curLineIndex < wordList.length; curLineIndex++) {
                    String wordItem = wordList[curLineIndex];
                    float wordWidth = this.textPaint.measureText(wordItem.replace(HIDDEN_MARKER, ""));
                    // A part that fits goes whole on the current row and the pen moves by its
                    // width. With 300 px free, a 50 px part leaves 250 px and puts x at 50.
                    if (wordWidth <= remainingWidth) {
                        addText(currentY, xPosition, wordItem);
                        remainingWidth -= wordWidth;
                        xPosition += wordWidth;
                    } else {
                        // A part that does not fit is broken: the first piece fills what is left
                        // of this row, and each later piece gets a full row.
                        int breakCount = 0;
                        while (wordItem.length() > 0) {
                            if (breakCount == 0) {
                                int breakTextIndex = this.textPaint.breakText(wordItem, true, remainingWidth, null);
                                String firstPiece = wordItem.substring(0, breakTextIndex);
                                addText(currentY, xPosition + this.textOffsetX, firstPiece);
                                // Wrapping moves the baseline down one row and resets the pen to
                                // the row start.
                                currentY += this.lineHeight + this.lineSpacing;
                                remainingWidth = this.availableWidth;
                                wordItem = wordItem.substring(breakTextIndex);
                                xPosition = 0.0f;
                            } else {
                                int breakTextIndex = this.textPaint.breakText(wordItem, true, this.availableWidth, null);
                                // The tail fits on one row, so it stays there and the pen ends
                                // right after it.
                                if (breakTextIndex == wordItem.length()) {
                                    float textWidth = this.textPaint.measureText(wordItem);
                                    addText(currentY, xPosition, wordItem.substring(0, breakTextIndex));
                                    remainingWidth -= textWidth;
                                    wordItem = wordItem.substring(breakTextIndex);
                                    xPosition = textWidth;
                                } else if (breakTextIndex > 0 && breakTextIndex < wordItem.length()) {
                                    addText(currentY, xPosition, wordItem.substring(0, breakTextIndex));
                                    currentY += this.lineHeight + this.lineSpacing;
                                    remainingWidth = this.availableWidth;
                                    wordItem = wordItem.substring(breakTextIndex);
                                    xPosition = 0.0f;
                                }
                            }
                            breakCount++;
                        }
                    }
                    // a blank follows every part except the last, unless the line ends with a blank
                    if (curLineIndex < wordList.length - 1 || curLineIndex == wordList.length - 1 && line.endsWith(BLANK_SEPARATOR)) {
                        // Needs an entry in fillAnswerInfos at this blank index.
                        YQDetactionFillAnswerInfo info = this.fillAnswerInfos.get(this.currentIndex);
                        String lineText = info.lineText;
                        Float blankWidth = info.lineWidth;
                        YQDetectionStatus status = info.status;
                        // The blank fits on this row as one segment from the pen. With x at 50 and
                        // 250 px free, an 80 px blank spans 50 to 130 and leaves 170.
                        if (blankWidth <= remainingWidth) {
                            List<YQDetectionLineInfo> lineGroup = new ArrayList<>();
                            YQDetectionLineInfo blankLine = addLine(currentY, xPosition, blankWidth, status);
                            addBlankContent(currentY, xPosition, lineText, status, info.isSelect);
                            lineGroup.add(blankLine);
                            remainingWidth -= blankWidth;
                            xPosition += blankWidth;
                            this.lineGroups.add(lineGroup);
                        } else if (!this.chooseWord) {
                            currentY += this.lineHeight + this.lineSpacing;
                            float width = this.availableWidth;
                            List<YQDetectionLineInfo> lineGroup = new ArrayList<>();
                            YQDetectionLineInfo blankLine = addLine(currentY, 0.0f, blankWidth, status);
                            addBlankContent(currentY, 0.0f, lineText, status, info.isSelect);
                            lineGroup.add(blankLine);
                            remainingWidth = width - blankWidth;
                            xPosition = blankWidth + 0.0f;
                            this.lineGroups.add(lineGroup);
                        } else {
                            // the blank is split over several lines
                            float remainingBlankWidth = blankWidth;
                            // The first segment runs from the pen to the row end, later segments
                            // take full rows until the blank width is used up, and all segments
                            // share one group.
                            List<YQDetectionLineInfo> lineGroup = new ArrayList<>();
                            String remainingLineText = "";
                            String remainingOptText = "";
                            int segmentIndex = 0;
                            while (remainingBlankWidth > 0.0f) {
                                if (segmentIndex == 0) {
                                    remainingBlankWidth -= remainingWidth;
                                    YQDetectionLineInfo lineInfo = new YQDetectionLineInfo();
                                    lineInfo.start = xPosition;
                                    lineInfo.end = this.availableWidth;
                                    lineInfo.lineTop = this.fontMetrics.descent + currentY + this.lineStrokeWidth;
                                    lineInfo.index = this.currentIndex;
                                    lineInfo.status = status;
                                    this.lineInfos.add(lineInfo);
                                    if (!TextUtils.isEmpty(lineText)) {
                                        // The head of the written text is broken to fit the row
                                        // minus textOffsetX. If all of it would fit and it is
                                        // longer than one character, one character is held back
                                        // for the next row.
                                        int breakIndex = this.textPaint.breakText(lineText, true, remainingWidth - this.textOffsetX, null);
                                        if (lineText.length() > 1 && breakIndex == lineText.length()) {
                                            breakIndex--;
                                        }
                                        String headText = lineText.substring(0, breakIndex);
                                        float headWidth = this.textPaint.measureText(headText);
                                        YQDetectionTextInfo textInfo = new YQDetectionTextInfo();
                                        textInfo.text = headText;
                                        textInfo.left = xPosition + this.textOffsetX;
                                        textInfo.top = currentY - this.textOffsetY;
                                        textInfo.status = status;
                                        // The segment is cut back to the head width plus
                                        // textOffsetX on each side, and the rest of the blank
                                        // width is recomputed from the head. A 120 px blank with a
                                        // 40 px head and a 10 px offset leaves 70 px for later
                                        // rows.
                                        lineInfo.end = xPosition + headWidth + this.textOffsetX * 2.0f;
                                        remainingBlankWidth += remainingWidth - headWidth - this.textOffsetX;
                                        remainingLineText = lineText.substring(breakIndex);
                                        this.answerTextInfos.add(textInfo);
                                    } else {
                                        // An empty blank splits its option text the same way and
                                        // shows the head as a placeholder.
                                        String optValue = this.choiceBlankBean.getChoiceOptions().get(this.currentIndex).getOptValue();
                                        int breakIndex = this.textPaint.breakText(optValue, true, remainingWidth - this.textOffsetX, null);
                                        if (optValue.length() > 1 && breakIndex == optValue.length()) {
                                            breakIndex--;
                                        }
                                        String headText = optValue.substring(0, breakIndex);
                                        remainingOptText = optValue.substring(breakIndex);
                                        addAnswerText(currentY, xPosition, status, info.isSelect, headText);
                                    }
                                    lineGroup.add(lineInfo);
                                    // After the first segment the pen always wraps to a new row.
                                    currentY += this.lineHeight + this.lineSpacing;
                                    remainingWidth = this.availableWidth;
                                    xPosition = 0.0f;
                                } else {
                                    int width = this.availableWidth;
                                    float newLineOffset;
                                    // The remaining width is less than a row, so this is the last
                                    // segment.
                                    if (remainingBlankWidth - width < 0.0f) {
                                        float padding = this.textOffsetX;
                                        if (TextUtils.isEmpty(remainingLineText)) {
                                            padding = this.textOffsetX * 2.0f;
                                        }
                                        // The segment ends at the remaining width plus
                                        // textOffsetX, or plus twice that offset when no written
                                        // text is left. The pen is at 0 here, so the segment runs
                                        // from 0 to newLineOffset.
                                        newLineOffset = xPosition + remainingBlankWidth + padding;
                                        YQDetectionLineInfo blankLine = addLine(currentY, xPosition, newLineOffset, status);
                                        remainingLineText = wrapLine(currentY, xPosition, remainingBlankWidth, remainingLineText, status, info.isSelect, remainingOptText);
                                        lineGroup.add(blankLine);
                                        remainingWidth -= remainingBlankWidth;
                                    } else {
                                        // A full row: the segment runs one textOffsetX past the
                                        // row width, and then the pen wraps.
                                        YQDetectionLineInfo blankLine = addLine(currentY, xPosition, width + this.textOffsetX, status);
                                        remainingLineText = wrapLine(currentY, xPosition, this.availableWidth, remainingLineText, status, info.isSelect, remainingOptText);
                                        lineGroup.add(blankLine);
                                        currentY += this.lineHeight + this.lineSpacing;
                                        remainingWidth = this.availableWidth;
                                        newLineOffset = 0.0f;
                                    }
                                    // Subtracting a full row makes the width negative after the
                                    // last segment, whose remainder was below a row, and that ends
                                    // the loop.
                                    remainingBlankWidth -= this.availableWidth;
                                    xPosition = newLineOffset;
                                }
                                segmentIndex++;
                            }
                            this.lineGroups.add(lineGroup);
                        }
                        // Reports the baseline of the row where the target blank ended, so a
                        // parent can scroll to it.
                        if (this.currentIndex == this.answerIndex) {
                            this.currentAnswerTop = currentY;
                            OnScrollListener listener = this.scrollListener;
                            if (listener != null) {
                                listener.onScroll(currentY);
                            }
                        }
                        this.currentIndex++;
                    }
                }
                // Each paragraph ends its row and adds blockSpacing before the next one.
                currentY += this.lineHeight + this.lineSpacing + this.blockSpacing;
            }
            // Both lists must be non-empty here; otherwise the exception is caught below and the
            // method returns false.
            float lastLineTop = this.lineInfos.get(this.lineInfos.size() - 1).lineTop;
            float textInfoTop = this.textInfos.get(this.textInfos.size() - 1).top;
            // currentY is one paragraph advance past the last baseline, so removing that advance
            // and adding the descent gives the content bottom. Two stroke widths are added when
            // the content ends with a blank or the last underline lies below the last text
            // baseline, which leaves room for that underline.
            if (!this.content.endsWith(BLANK_SEPARATOR) && !(lastLineTop > textInfoTop)) {
                this.contentHeight = ((currentY - this.blockSpacing) - this.lineSpacing) - this.lineHeight + this.fontMetrics.descent;
            } else {
                this.contentHeight = ((currentY - this.blockSpacing) - this.lineSpacing) - this.lineHeight + this.fontMetrics.descent + (this.lineStrokeWidth * 2.0f);
            }
            // Same height as before, so a redraw is enough.
            if (this.contentHeight == this.lastContentHeight) {
                return true;
            }
            this.lastContentHeight = this.contentHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Computes the box for an answer or placeholder from text bounds, which are relative to the
     * baseline origin, then shifts them to the text's position. Empty text, or alphanumeric text
     * outside choose-word mode, gets the bounds of the same single glyph prepareBlanks measures,
     * widened 6 dp to the left. Other text gets its own bounds padded 3 dp left and right. Both
     * cases pad 3 dp above and below.
     */
    private void measureTextBounds(YQDetectionTextInfo answer, Rect strokeBounds) {
        if (!this.chooseWord && isAlphanumeric(answer.text) || TextUtils.isEmpty(answer.text)) {
            this.textPaint.getTextBounds("哈", 0, 1, strokeBounds);
            strokeBounds.left = (int) (strokeBounds.left + (answer.left - AppStateUtils.getInstance().dpToPx(context, 6.0f)));
            strokeBounds.top = (int) (strokeBounds.top + (answer.top - AppStateUtils.getInstance().dpToPx(context, 3.0f)));
            strokeBounds.right = (int) (strokeBounds.right + answer.left);
            strokeBounds.bottom = (int) (strokeBounds.bottom + (answer.top + AppStateUtils.getInstance().dpToPx(context, 3.0f)));
        } else {
            this.textPaint.getTextBounds(answer.text, 0, answer.text.length(), strokeBounds);
            strokeBounds.left = (int) (strokeBounds.left + (answer.left - AppStateUtils.getInstance().dpToPx(context, 3.0f)));
            strokeBounds.top = (int) (strokeBounds.top + (answer.top - AppStateUtils.getInstance().dpToPx(context, 3.0f)));
            strokeBounds.right = (int) (strokeBounds.right + (answer.left + AppStateUtils.getInstance().dpToPx(context, 3.0f)));
            strokeBounds.bottom = (int) (strokeBounds.bottom + (answer.top + AppStateUtils.getInstance().dpToPx(context, 3.0f)));
        }
    }

    /**
     * Outside review mode, creates one empty blank per underscore slot with the same slot rule as
     * layoutContent, and stops once every option has a blank. The width is the option's text
     * width, or one glyph's width for alphanumeric options outside choose-word mode, plus
     * blankPadding; a 48 px glyph with 60 px padding gives 108. Selects the first blank and
     * returns the paragraphs for layoutContent.
     */
    private String[] prepareBlanks(YQChoiceBlankBean choiceBlankBean, int count) {
        List<YQDetectionChoiceOptions> choiceOptions = choiceBlankBean.getChoiceOptions();
        String[] lines = this.content.split(LINE_BREAK);
        int blankItemIndex = 0;
        for (String line : lines) {
            String[] parts = line.split(BLANK_SEPARATOR);
            for (int i = 0; i < parts.length; i++) {
                if (!this.parsing && (i < parts.length - 1 || i == parts.length - 1 && line.endsWith(BLANK_SEPARATOR))) {
                    if (blankItemIndex < choiceOptions.size()) {
                        float blankSpacingWidth = this.textPaint.measureText(choiceOptions.get(blankItemIndex).getOptValue());
                        if (!this.chooseWord && isAlphanumeric(choiceOptions.get(blankItemIndex).getOptValue())) {
                            blankSpacingWidth = this.textPaint.measureText("哈");
                        }
                        YQDetactionFillAnswerInfo fillAnswerInfo = new YQDetactionFillAnswerInfo();
                        fillAnswerInfo.lineWidth = blankSpacingWidth + this.blankPadding;
                        fillAnswerInfo.lineChangeWidth = blankSpacingWidth + this.blankPadding;
                        fillAnswerInfo.lineText = "";
                        this.fillAnswerInfos.add(fillAnswerInfo);
                        this.answerResult.add(new YQDetectionChoiceOptions());
                        blankItemIndex++;
                    }
                }
            }
        }
        if (!this.fillAnswerInfos.isEmpty()) {
            this.fillAnswerInfos.get(0).isSelect = true;
        }
        return lines;
    }

    /**
     * Replaces all blanks with the student's answers in order. The written text is the option
     * value, and the status follows getAnswer: 1 is correct, 0 is an error, anything else is
     * normal. Review mode turns on only when the list is non-empty.
     */
    private void loadStuAnswers(List<YQDetectionChoiceOptions> stuAnswer) {
        this.fillAnswerInfos.clear();
        if (stuAnswer != null && stuAnswer.size() > 0) {
            for (int i = 0; i < stuAnswer.size(); i++) {
                YQDetectionChoiceOptions option = stuAnswer.get(i);
                YQDetectionStatus status;
                YQDetactionFillAnswerInfo fillAnswerInfo = new YQDetactionFillAnswerInfo();
                fillAnswerInfo.lineText = option.getOptValue();
                if (option.getAnswer() == 1) {
                    status = YQDetectionStatus.CORRECTED;
                } else if (option.getAnswer() == 0) {
                    status = YQDetectionStatus.ERROR;
                } else {
                    status = YQDetectionStatus.NORMAL;
                }
                fillAnswerInfo.status = status;
                this.fillAnswerInfos.add(fillAnswerInfo);
            }
            this.parsing = true;
        }
    }

    /**
     * Lays out the current content again; redraws when the height is unchanged, otherwise asks for
     * a new measure so onMeasure returns the new contentHeight.
     */
    protected void refreshLayout() {
        if (layoutContent(this.content.split(LINE_BREAK))) {
            invalidate();
        } else {
            requestLayout();
        }
    }

    /**
     * Returns the live list, so callers see later fills.
     */
    public List<YQDetectionChoiceOptions> getAnswerResult() {
        return this.answerResult;
    }

    public float getCurrentAnswerTop() {
        return this.currentAnswerTop;
    }

    /**
     * Returns the live list that layout reads.
     */
    public List<YQDetactionFillAnswerInfo> getFillAnswerInfos() {
        return this.fillAnswerInfos;
    }

    /**
     * The same paint measures and draws all text, so changing it affects layout as well as
     * drawing.
     */
    public Paint getPaint() {
        return this.textPaint;
    }

    /**
     * Copies each student answer's status onto the blank at the same index, using the same
     * 1/0/other rule as loadStuAnswers, so fillAnswerInfos needs at least as many entries as there
     * are student answers. Then it enters review mode and lays out again.
     */
    public void applyAnswerStatus() {
        for (int i = 0; i < this.choiceBlankBean.getStuAnswer().size(); i++) {
            if (this.choiceBlankBean.getStuAnswer().get(i).getAnswer() == 0) {
                this.fillAnswerInfos.get(i).status = YQDetectionStatus.ERROR;
            } else if (this.choiceBlankBean.getStuAnswer().get(i).getAnswer() == 1) {
                this.fillAnswerInfos.get(i).status = YQDetectionStatus.CORRECTED;
            } else {
                this.fillAnswerInfos.get(i).status = YQDetectionStatus.NORMAL;
            }
        }
        this.parsing = true;
        refreshLayout();
    }

    /**
     * Returns to answering: clears layout and choices, deselects every blank, empties the bean's
     * student answers, leaves review mode and rebuilds through setText. With the student answers
     * now empty, setText creates fresh empty blanks. A bean must already be set.
     */
    public void reset() {
        this.textInfos.clear();
        this.lineInfos.clear();
        this.answerResult.clear();
        this.answerTextInfos.clear();
        this.lineGroups.clear();
        this.fillCursor = 0;
        this.answerIndex = 0;
        if (this.emptyLineInfos != null) {
            this.emptyLineInfos.clear();
        }

        Iterator<YQDetactionFillAnswerInfo> it = this.fillAnswerInfos.iterator();
        while (it.hasNext()) {
            it.next().isSelect = false;
        }

        this.currentIndex = 0;
        if (!this.choiceBlankBean.getStuAnswer().isEmpty()) {
            this.choiceBlankBean.getStuAnswer().clear();
        }
        this.parsing = false;
        setText(this.choiceBlankBean);
    }

    /**
     * Fills the first empty blank at or after fillCursor with the chosen option and makes the
     * blank as wide as the option's text. fillCursor is never advanced here. The method returns
     * true when a blank was filled, and it returns false when no blank is empty.
     */
    public boolean fillBlank(YQDetectionChoiceOptions choiceOptions) {
        // Wraps the cursor back to 0 when it is past the end, for example a cursor of 3 with 3
        // blanks.
        if (this.fillCursor + 1 > this.fillAnswerInfos.size()) {
            this.fillCursor = 0;
        }

        for (int i = this.fillCursor; i < this.fillAnswerInfos.size(); i++) {
            YQDetactionFillAnswerInfo fillAnswerInfo = this.fillAnswerInfos.get(i);
            if (TextUtils.isEmpty(fillAnswerInfo.lineText)) {
                // Adds 20 dp, the same as blankPadding. Nothing is laid out here; the new width
                // and text take effect at the next layoutContent run, for example through
                // refreshLayout.
                fillAnswerInfo.lineWidth = this.textPaint.measureText(choiceOptions.getOptValue()) + AppStateUtils.getInstance().dpToPx(context, 20.0f);
                fillAnswerInfo.lineText = choiceOptions.getOptValue();
                this.answerResult.set(i, choiceOptions);
                // The next layout reports this blank's row to the scroll listener.
                this.answerIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * True only for one or more ASCII letters or digits; empty text and any other character give
     * false.
     */
    public boolean isAlphanumeric(String text) {
        return Pattern.compile("^[A-Za-z0-9]+$").matcher(text).matches();
    }

    /**
     * Paints in layers: question text, underlines, boxes for empty blanks, then boxed answer
     * texts. All boxes and texts share textPaint, whose color, style, stroke and dash effect are
     * set before each use.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.textPaint.setStrokeJoin(Paint.Join.MITER);
        for (YQDetectionTextInfo qTextInfo : textInfos) {
            this.textPaint.setColor(ContextCompat.getColor(context, this.textColorAttr.resourceId));
            String text = qTextInfo.text;
            // Every ampersand, including the hidden marker, is removed before drawing.
            if (qTextInfo.text.contains(AMPERSAND)) {
                text = qTextInfo.text.replace(AMPERSAND, "");
            }
            canvas.drawText(text, qTextInfo.left, qTextInfo.top, this.textPaint);
        }
        for (YQDetectionLineInfo lineInfo : lineInfos) {
            this.linePaint.setColor(ContextCompat.getColor(context, this.textColorAttr.resourceId));
            canvas.drawLine(lineInfo.start, lineInfo.lineTop, lineInfo.end, lineInfo.lineTop, this.linePaint);
        }
        // Each empty blank gets a stroked and then a filled rounded box; the dashed stroke is set
        // only outside review mode.
        for (YQDetectionTextInfo textInfo : this.selectableTextInfos) {
            if (!this.parsing) {
                DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10.0f, 10.0f, 10.0f, 10.0f}, 0.0f);
                this.textPaint.setPathEffect(dashPathEffect);
                this.textPaint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(this.context, 1.0f));
                this.textPaint.setColor(ContextCompat.getColor(context, this.selectedBorderColorAttr.resourceId));
            } else {
                this.textPaint.setColor(ContextCompat.getColor(context, this.errorBorderColorAttr.resourceId));
            }
            Rect rect = new Rect();
            measureTextBounds(textInfo, rect);
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setStrokeJoin(Paint.Join.ROUND);
            // The float drawRoundRect overload needs API 21; older versions draw a square-cornered
            // rect instead.
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, AppStateUtils.getInstance().dpToPx(context, 2), AppStateUtils.getInstance().dpToPx(context, 2), this.textPaint);
            } else {
                canvas.drawRect(rect, this.textPaint);
            }
            if (!this.parsing) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.blankFillColorAttr.resourceId));
            } else {
                this.textPaint.setColor(ContextCompat.getColor(context, this.errorFillColorAttr.resourceId));
            }
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setStrokeJoin(Paint.Join.ROUND);
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, AppStateUtils.getInstance().dpToPx(context, 2), AppStateUtils.getInstance().dpToPx(context, 2), this.textPaint);
            } else {
                canvas.drawRect(rect, this.textPaint);
            }
        }
        // Clears the dash so that answer boxes get solid borders.
        this.textPaint.setPathEffect(null);
        this.textPaint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(context, 1.0f));
        // Each written text gets a stroked box, a fill and then the text itself, colored by mode
        // and status.
        for (YQDetectionTextInfo textInfo : this.answerTextInfos) {
            Rect rect = new Rect();
            // Border color is neutral while answering; in review mode, error and normal answers
            // share one color and correct ones use another.
            if (!this.parsing) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.unselectedColorAttr.resourceId));
            } else if (textInfo.status == YQDetectionStatus.ERROR || textInfo.status == YQDetectionStatus.NORMAL) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.errorBorderColorAttr.resourceId));
            } else {
                this.textPaint.setColor(ContextCompat.getColor(context, this.selectedBorderColorAttr.resourceId));
            }
            measureTextBounds(textInfo, rect);
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setStrokeJoin(Paint.Join.ROUND);
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, AppStateUtils.getInstance().dpToPx(context, 2), AppStateUtils.getInstance().dpToPx(context, 2), this.textPaint);
            } else {
                canvas.drawRect(rect, this.textPaint);
            }
            if (!this.parsing) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.whiteFillColorAttr.resourceId));
            } else if (textInfo.status == YQDetectionStatus.ERROR || textInfo.status == YQDetectionStatus.NORMAL) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.errorFillColorAttr.resourceId));
            } else {
                this.textPaint.setColor(ContextCompat.getColor(context, this.blankFillColorAttr.resourceId));
            }
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setStrokeJoin(Paint.Join.ROUND);
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, AppStateUtils.getInstance().dpToPx(context, 2), AppStateUtils.getInstance().dpToPx(context, 2), this.textPaint);
            } else {
                canvas.drawRect(rect, this.textPaint);
            }
            // Text color follows the status. Color 0 is fully transparent, so normal text is drawn
            // invisibly.
            if (textInfo.status == YQDetectionStatus.NORMAL) {
                this.textPaint.setColor(0);
            } else if (textInfo.status == YQDetectionStatus.ERROR) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.errorBorderColorAttr.resourceId));
            } else if (textInfo.status == YQDetectionStatus.CORRECTED) {
                this.textPaint.setColor(ContextCompat.getColor(context, this.correctColorAttr.resourceId));
            } else {
                this.textPaint.setColor(ContextCompat.getColor(context, this.textColorAttr.resourceId));
            }
            canvas.drawText(textInfo.text, textInfo.left, textInfo.top, this.textPaint);
        }
        requestLayout();
    }

    /**
     * When the width is not exact, it is the single-line width of all question and answer text
     * plus padding, capped at the given size, or 0 with no text. When the height is not exact, it
     * is contentHeight from the last layout plus vertical padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if (widthMode != MeasureSpec.EXACTLY) {
            StringBuilder sb = new StringBuilder();
            for (YQDetectionTextInfo qTextInfo : textInfos) {
                sb.append(qTextInfo.text);
            }
            for (YQDetectionTextInfo qTextInfo : answerTextInfos) {
                sb.append(qTextInfo.text);
            }
            if (TextUtils.isEmpty(sb.toString())) {
                widthSize = 0;
            } else {
                widthSize = (int) Math.min(widthSize, this.textPaint.measureText(sb.toString()) + paddingLeft + paddingRight);
            }
        }
        int measureHeight = heightMode != MeasureSpec.EXACTLY ? (int) this.contentHeight + paddingTop + paddingBottom : heightSize;
        setMeasuredDimension(widthSize, measureHeight);
    }

    /**
     * The wrapping width is the new width less 20 dp. Layout before the first size pass does
     * nothing, so the content is laid out here once a width is known.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.availableWidth = w - AppStateUtils.getInstance().dpToPxFromApp(20.0f);
        if (this.content != null) {
            refreshLayout();
        }
    }

    /**
     * Only stores the bean; setText also sets it and runs layout.
     */
    public void setChoiceBlankBean(YQChoiceBlankBean choiceBlankBean) {
        this.choiceBlankBean = choiceBlankBean;
    }

    /**
     * prepareBlanks reads this for blank widths, so set it before setText.
     */
    public void setChooseWord(boolean chooseWord) {
        this.chooseWord = chooseWord;
    }

    public void setOnScrollListener(OnScrollListener onScrollBlankView) {
        this.scrollListener = onScrollBlankView;
    }

    public void setOnStatusChange(OnStatusChangeListener onStatusChange) {
        this.statusChangeListener = onStatusChange;
    }

    /**
     * Takes effect at the next layout or draw; nothing is redrawn here.
     */
    public void setParsing(boolean parsing) {
        this.parsing = parsing;
    }

    /**
     * Loads a question and ignores null. Trailing newlines are trimmed so the endsWith checks see
     * the real end of the content. Student answers, if present, become the blanks in review mode;
     * otherwise prepareBlanks creates empty ones. Layout then runs, and it does nothing until a
     * width is known.
     */
    public void setText(YQChoiceBlankBean choiceBlankBean) {
        if (choiceBlankBean == null) {
            return;
        }
        this.fillAnswerInfos.clear();
        this.answerResult.clear();
        this.choiceBlankBean = choiceBlankBean;
        this.content = this.choiceBlankBean.getQuestionContent();
        while (this.content.endsWith(LINE_BREAK)) {
            this.content = this.content.substring(0, this.content.length() - 1);
        }
        loadStuAnswers(choiceBlankBean.getStuAnswer());
        if (layoutContent(prepareBlanks(choiceBlankBean, 0))) {
            invalidate();
        } else {
            requestLayout();
        }
    }

    /**
     * Receives the baseline y of the row holding the blank at answerIndex, on each layout pass.
     */
    public interface OnScrollListener {
        void onScroll(float top);
    }

    /**
     * Receives this view; registered through setOnStatusChange.
     */
    public interface OnStatusChangeListener {
        void onStatusChange(View view);
    }
}
