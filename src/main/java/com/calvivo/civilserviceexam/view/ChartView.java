/*
 * Custom view that plots two integer series against one ordered list of X labels, with a Y scale,
 * a selected point shown by value bubbles, and a horizontal offset that can be dragged or flung.
 * setData stores the maps and lists and reruns onLayout, which derives leftInset, baseY, the
 * widest X label and the scroll range; onDraw then paints the background, the axes and labels, and
 * finally the lines and points in an off-screen layer. Every X position is scrollX + itemSpacing *
 * index and every Y position scales a value by the last Y-axis value into the lower 90% of the
 * area above baseY, so drawing, hit-testing and scrolling all read the same fields. Touch handling
 * moves scrollX, picks selectedIndex and starts a ValueAnimator fling whose listeners write back
 * into scrollX.
 */
package com.calvivo.civilserviceexam.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zalravia.R;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartView extends View {
    private Paint axisPaint;
    private int primaryLineColor = 0xFFE2E2E2;
    private int lineWidth;

    private Paint labelPaint;
    private int labelColor = 0xFF7E7E7E;
    private int labelTextSize;

    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Paint areaPaint;

    private int viewWidth;
    private int viewHeight;
    private int pointStrokeColor = 0xFF4BCBBE;
    /**
     * Field initializers run after the View super constructor, so resources are available here; a
     * styled attribute can still override this colour in readAttributes.
     */
    private int accentColor = getResources().getColor(2131361918);

    private int leftInset;
    /**
     * Default spacing between neighbouring X positions in pixels; at density 2.0, dp(50) is 100.
     */
    private int itemSpacing = dp(50);
    /**
     * Pixel Y of the X axis, set in onLayout; data values map upward from it.
     */
    private int baseY;

    private int backgroundColor = 0xFFFFFFFF;

    private float lastTouchX;

    /**
     * Recomputed in onLayout from the label count, so the XML value only lasts until the first
     * layout; it gates velocity tracking and flinging.
     */
    private boolean scrollable = false;
    private List<String> labels = new ArrayList<>();
    private List<Integer> axisValues = new ArrayList<>();
    private Map<String, Integer> primaryValues = new HashMap<>();
    private Map<String, Integer> secondaryValues = new HashMap<>();
    /**
     * One-based: label index i is selected when i == selectedIndex - 1, so the default of 1
     * selects the first label.
     */
    private int selectedIndex = 1;
    /**
     * Bounds of the widest X label, at least as wide as "000"; it gives every selection highlight
     * the same width.
     */
    private Rect maxLabelRect;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ChartView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Defaults are set before readAttributes so a styled attribute can replace them, and the
        // paints are built afterwards so they take the final values.
        lineWidth = dp(1);
        labelTextSize = sp(12);

        readAttributes(context, attr, defStyle);
        initPaints();
    }

    /**
     * Measures the bounds of the given text.
     */
    private Rect measureText(String str, Paint textPaint) {
        Rect textSize = new Rect();
        // Bounds are the tight glyph box, so height depends on the characters drawn rather than on
        // the font's full line height.
        textPaint.getTextBounds(str, 0, str.length(), textSize);
        return textSize;
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(lineWidth);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setColor(primaryLineColor);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Paint.Style.STROKE);

        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStrokeWidth(lineWidth);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryPaint.setColor(pointStrokeColor);
        primaryPaint.setStyle(Paint.Style.STROKE);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStrokeWidth(lineWidth);
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryPaint.setColor(accentColor);
        secondaryPaint.setStyle(Paint.Style.STROKE);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStrokeWidth(lineWidth);
        areaPaint.setStrokeCap(Paint.Cap.ROUND);
        areaPaint.setColor(accentColor);
        areaPaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(Context context, AttributeSet attr, int defStyle) {

        // Only the attributes actually present are visited through getIndex, so each field keeps
        // its default unless its attribute is set.
        TypedArray attributes = context.obtainStyledAttributes(attr, R.styleable.ChartView, defStyle, 0);
        int attrCount = attributes.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attrType = attributes.getIndex(i);
            switch (attrType) {
                case 4:
                    accentColor = attributes.getColor(attrType, accentColor);
                    break;
                case 5:
                    primaryLineColor = attributes.getColor(attrType, primaryLineColor);
                    break;
                case 6:
                    // With COMPLEX_UNIT_PX applyDimension returns the value unchanged, so the
                    // fallback is the current pixel width; the cast truncates any fractional
                    // pixel.
                    lineWidth = (int) attributes.getDimension(attrType, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, lineWidth, getResources().getDisplayMetrics()));
                    break;
                case 7:
                    labelColor = attributes.getColor(attrType, labelColor);
                    break;
                case 8:
                    labelTextSize = (int) attributes.getDimension(attrType, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, labelTextSize, getResources().getDisplayMetrics()));
                    break;
                case 1:
                    itemSpacing = (int) attributes.getDimension(attrType, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, itemSpacing, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    scrollable = attributes.getBoolean(attrType, scrollable);
                    break;
                case 0:
                    backgroundColor = attributes.getColor(attrType, backgroundColor);
                    break;
                case 3:
                    pointStrokeColor = attributes.getColor(attrType, pointStrokeColor);
                    break;
            }
        }
        // The TypedArray must be recycled after its last read.
        attributes.recycle();
    }

    private void drawAxes(Canvas canvas) {
        int textOffset = dp(2);
        int indicatorLineLength = dp(4);
        int triangleWidth = dp(6);
        int triangleHeight = dp(18);
        //Laid out Y axis
        canvas.drawLine(leftInset - lineWidth / 2, 0, leftInset - lineWidth / 2, baseY, axisPaint);
        // Tick marks and the X axis below are stroked with axisPaint in this style.
        axisPaint.setStyle(Paint.Style.STROKE);
        Path shaderPath = new Path();
        shaderPath.lineTo(leftInset - lineWidth / 2, 0 + lineWidth / 2);
        // The gap between Y ticks spreads all axis values over 90% of baseY, matching the data
        // mapping; with values [0, 50, 100] and baseY 500 the spacing is 225 and ticks sit at 500,
        // 275 and 50.
        int yDividerSpacing = (int) (baseY * 0.9f / (axisValues.size() - 1));
        for (int i = 0; i < axisValues.size(); i++) {
            //Draw the ordinate scale lines
            canvas.drawLine(leftInset, baseY - yDividerSpacing * i + lineWidth / 2,
                    leftInset + indicatorLineLength, baseY - yDividerSpacing * i + lineWidth / 2, axisPaint);
            //Draw the ordinate scale value
            labelPaint.setColor(labelColor);
            String yValueLabel = "" + String.valueOf(axisValues.get(i));
            Rect yLabelBounds = measureText(yValueLabel, labelPaint);
            // The label is right-aligned against the Y axis, and half its height is added so the
            // text is vertically centred on the tick.
            canvas.drawText(yValueLabel, 0, yValueLabel.length(), leftInset - lineWidth - textOffset - yLabelBounds.width(), baseY - yDividerSpacing * i + yLabelBounds.height() / 2, labelPaint);
        }
        //Draw X axis
        canvas.drawLine(leftInset, baseY + lineWidth / 2, viewWidth, baseY + lineWidth / 2, axisPaint);
        //Draw the background band behind the X axis labels
        axisPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();

        float lastX = scrollX + itemSpacing * (labels.size() - 1) + (viewWidth - leftInset) * 0.1f;
        lastX = lastX < viewWidth ? viewWidth : lastX;
        path.lineTo(lastX - lineWidth / 2, baseY + lineWidth / 2);
        // areaPaint is switched to FILL here and its colour is taken from the theme on every draw,
        // so a theme change shows on the next frame.
        areaPaint.setStyle(Paint.Style.FILL);
        TypedValue areaTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(2130772281, areaTypedValue, true);
        areaPaint.setColor(getResources().getColor(areaTypedValue.resourceId));
        try {
            // The band spans from scrollX - viewWidth to the right edge and from dp(35) to dp(66)
            // below the axis, with a dp(45) corner radius giving rounded ends behind the X labels.
            canvas.drawRoundRect(new RectF(scrollX - viewWidth, baseY + lineWidth + dp(35), viewWidth, baseY + lineWidth + dp(20) + dp(46)),
                    dp(1), dp(45), areaPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < labels.size(); i++) {
            float verticalDividerX = scrollX + itemSpacing * i;
            // Both tests reduce to verticalDividerX >= leftInset, so labels and ticks scrolled
            // left of the Y axis are skipped.
            if (verticalDividerX - leftInset >= 0 && verticalDividerX >= leftInset) {
                //Draw vertical scale lines
                labelPaint.setColor(labelColor);
                canvas.drawLine(verticalDividerX, baseY, verticalDividerX, baseY - indicatorLineLength, axisPaint);
                //draw text
                String xAxisLabel = "";
                // That literal label is drawn as is; every other label must parse as a decimal
                // long for TimeUtils.formatDotMonthDay, otherwise Long.parseLong throws.
                if (labels.get(i).equals("本期")) {
                    xAxisLabel = labels.get(i);
                } else {
                    xAxisLabel = TimeUtils.getInstance().formatDotMonthDay(Long.parseLong(labels.get(i)));
                }
                Rect xLabelBounds = measureText(xAxisLabel, labelPaint);
                // The selected label is drawn, then covered by a filled rounded highlight in a
                // theme colour, then redrawn on top in a second theme colour so it reads against
                // the highlight.
                if (i == selectedIndex - 1) {
                    canvas.drawText(xAxisLabel, 0, xAxisLabel.length(), verticalDividerX - xLabelBounds.width() / 2,
                            baseY + lineWidth + dp(45) + xLabelBounds.height(), labelPaint);
                    try {
                        getContext().getTheme().resolveAttribute(2130772159, areaTypedValue, true);
                        labelPaint.setColor(getResources().getColor(areaTypedValue.resourceId));
                        labelPaint.setStyle(Paint.Style.FILL);
                        // The highlight width comes from maxLabelRect, not from this label, so it
                        // stays the same size as the selection moves between shorter and longer
                        // labels.
                        canvas.drawRoundRect(new RectF(verticalDividerX - maxLabelRect.width() / 2 - dp(3), baseY + lineWidth + dp(40),
                                        maxLabelRect.width() / 2 + verticalDividerX + dp(5), baseY + lineWidth + dp(2) + xLabelBounds.height() + dp(50)),
                                dp(1), dp(45), labelPaint);
                        getContext().getTheme().resolveAttribute(2130772325, areaTypedValue, true);
                        labelPaint.setColor(getResources().getColor(areaTypedValue.resourceId));
                        canvas.drawText(xAxisLabel, 0, xAxisLabel.length(), verticalDividerX - xLabelBounds.width() / 2, baseY + lineWidth + dp(45) + xLabelBounds.height(), labelPaint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    canvas.drawText(xAxisLabel, 0, xAxisLabel.length(), verticalDividerX - xLabelBounds.width() / 2, baseY + lineWidth + dp(45) + xLabelBounds.height(), labelPaint);
                }
            }
        }
    }

    //Draw broken line
    private void drawPrimaryLine(Canvas canvas) {
        // drawUpBubble and drawDownBubble leave primaryPaint filled and white, so style and colour
        // are reset before each line is stroked.
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(pointStrokeColor);
        Path mPath = new Path();
        // Each vertex is y = baseY - 0.9 * baseY * value / lastAxisValue; with baseY 500, a last
        // axis value of 100 and a value of 50, y = 500 - 225 = 275. Every label needs an entry in
        // the map, since a missing key gives null and unboxing it throws.
        mPath.moveTo(scrollX + itemSpacing * 0, baseY -
                baseY * 0.9f * primaryValues.get(labels.get(0)) / axisValues.get(axisValues.size() - 1));
        for (int i = 1; i < labels.size(); i++) {
            mPath.lineTo(scrollX + itemSpacing * i, baseY -
                    baseY * 0.9f * primaryValues.get(labels.get(i)) / axisValues.get(axisValues.size() - 1));
        }
        canvas.drawPath(mPath, primaryPaint);
    }

    private void drawSecondaryLine(Canvas canvas) {
        // Reset for the same reason as the primary line, since the secondary bubbles leave this
        // paint white.
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setColor(accentColor);
        Path mPath = new Path();
        mPath.moveTo(scrollX + itemSpacing * 0, baseY -
                baseY * 0.9f * secondaryValues.get(labels.get(0)) / axisValues.get(axisValues.size() - 1));
        for (int i = 1; i < labels.size(); i++) {
            mPath.lineTo(scrollX + itemSpacing * i, baseY -
                    baseY * 0.9f * secondaryValues.get(labels.get(i)) / axisValues.get(axisValues.size() - 1));
        }
        canvas.drawPath(mPath, secondaryPaint);
    }

    //绘制点  Draw points at the vertex
    private void drawPrimaryPoints(Canvas canvas) {
        float fillStrokeWidth = dp(2);
        float pointRadius = dp(4);
        float accentCircleRadius = dp(5);
        float pointOffset = dp(6);
        float textOffset = dp(7);
        for (int i = 0; i < labels.size(); i++) {
            // Uses the same X and Y mapping as drawPrimaryLine so the points land on the line's
            // vertices.
            float pointX = scrollX + itemSpacing * i;
            float pointY = baseY -
                    baseY * 0.9f * primaryValues.get(labels.get(i)) / axisValues.get(axisValues.size() - 1);
            float pointY2 = baseY -
                    baseY * 0.9f * secondaryValues.get(labels.get(i)) / axisValues.get(axisValues.size() - 1);
            if (i == selectedIndex - 1) {

                // The selected vertex gets a larger filled circle plus a value bubble; the others
                // get a theme-coloured fill ringed by a stroke in pointStrokeColor.
                primaryPaint.setStyle(Paint.Style.FILL);
                primaryPaint.setColor(0xFF4BCBBE);
                canvas.drawCircle(pointX, pointY, accentCircleRadius, primaryPaint);

                // When the primary value is at least the secondary one its point is higher on
                // screen, so its bubble points up while drawSecondaryPoints puts the secondary
                // bubble below, keeping the two bubbles apart.
                if (primaryValues.get(labels.get(i)) >= secondaryValues.get(labels.get(i))) {
                    drawUpBubble(canvas, pointX, pointY - pointOffset, primaryValues.get(labels.get(i)));
                } else {
                    drawDownBubble(canvas, pointX, pointY - pointOffset, primaryValues.get(labels.get(i)));
                }
            } else {
                TypedValue pointTypeValue = new TypedValue();
                getContext().getTheme().resolveAttribute(2130772318, pointTypeValue, true);

                primaryPaint.setStyle(Paint.Style.FILL);
                primaryPaint.setColor(getResources().getColor(pointTypeValue.resourceId));
                canvas.drawCircle(pointX, pointY, pointRadius, primaryPaint);

                primaryPaint.setStyle(Paint.Style.STROKE);
                primaryPaint.setColor(pointStrokeColor);
                canvas.drawCircle(pointX, pointY, pointRadius, primaryPaint);
            }
        }
    }

    //Draw points at the vertex
    private void drawSecondaryPoints(Canvas canvas) {
        float fillStrokeWidth = dp(2);
        float pointRadius = dp(4);
        float accentCircleRadius = dp(5);
        float textOffset = dp(7);
        for (int i = 0; i < labels.size(); i++) {
            float pointX2 = scrollX + itemSpacing * i;
            float pointY2 = baseY -
                    baseY * 0.9f * secondaryValues.get(labels.get(i)) / axisValues.get(axisValues.size() - 1);
            // Mirrors drawPrimaryPoints with the bubble directions swapped, so the lower of the
            // two selected points gets the downward bubble.
            if (i == selectedIndex - 1) {
                //accentCircle
                secondaryPaint.setStyle(Paint.Style.FILL);
                secondaryPaint.setColor(accentColor);
                canvas.drawCircle(pointX2, pointY2, accentCircleRadius, secondaryPaint);
                if (primaryValues.get(labels.get(i)) >= secondaryValues.get(labels.get(i))) {
                    drawDownBubbleSecondary(canvas, pointX2, pointY2 - pointRadius, secondaryValues.get(labels.get(i)));
                } else {
                    drawUpBubbleSecondary(canvas, pointX2, pointY2 - pointRadius, secondaryValues.get(labels.get(i)));
                }
            } else {
                TypedValue pointTypeValue = new TypedValue();
                getContext().getTheme().resolveAttribute(2130772318, pointTypeValue, true);
                secondaryPaint.setStyle(Paint.Style.FILL);
                secondaryPaint.setColor(getResources().getColor(pointTypeValue.resourceId));

                canvas.drawCircle(pointX2, pointY2, pointRadius, secondaryPaint);

                secondaryPaint.setStyle(Paint.Style.STROKE);
                secondaryPaint.setColor(accentColor);

                canvas.drawCircle(pointX2, pointY2, pointRadius, secondaryPaint);
            }
        }
    }

    /**
     * Draws an upward bubble whose tip sits at (x, y): a dp(6) triangle under a box dp(36) wide
     * and dp(18) tall, with the value centred in the box. It fills with primaryPaint's current
     * style and colour, as set by the caller.
     */
    private void drawUpBubble(Canvas canvas, float x, float y, int max) {
        int triangleWith = dp(6);
        int rectWithAndHeight = dp(18);
        int yOffset = triangleWith;
        int textOffset = dp(1);
        int textYOffset = dp(7);
        Path bubblePrimaryPath = new Path();
        bubblePrimaryPath.moveTo(x, y);
        bubblePrimaryPath.lineTo(x - triangleWith, y - yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y - yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y - yOffset - rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y - yOffset - rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y - yOffset);
        bubblePrimaryPath.lineTo(x + triangleWith, y - yOffset);
        bubblePrimaryPath.lineTo(x, y);
        canvas.drawPath(bubblePrimaryPath, primaryPaint);
        // Colour and text size change on the shared primaryPaint and stay changed after this call.
        primaryPaint.setColor(0xFFFFFFFF);
        primaryPaint.setTextSize(sp(14));
        Rect valueRect = measureText("" + max, primaryPaint);
        // Baseline is placed so the text's glyph box is centred in the box: half the gap between
        // box height and text height is taken off above the tip offset.
        canvas.drawText("" + max, x - valueRect.width() / 2 - textOffset, y - textYOffset - (rectWithAndHeight - valueRect.height()) / 2, primaryPaint);
    }

    /**
     * Draws a bubble hanging below (x, y): its tip is dp(12) below the given point, then a dp(6)
     * triangle and an dp(18)-tall box dp(36) wide beneath it, filled in pointStrokeColor with the
     * value in white.
     */
    private void drawDownBubble(Canvas canvas, float x, float y, int max) {
        int textYOffset1 = dp(5);
        int triangleWith = dp(6);
        int textYOffset = dp(7);
        int yOffset = dp(12);
        int rectWithAndHeight = dp(18);
        Path bubblePrimaryPath = new Path();
        bubblePrimaryPath.moveTo(x, y + yOffset);
        bubblePrimaryPath.lineTo(x - triangleWith, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y + triangleWith + yOffset + rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y + triangleWith + yOffset + rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x + triangleWith, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x, y + yOffset);
        primaryPaint.setColor(pointStrokeColor);
        canvas.drawPath(bubblePrimaryPath, primaryPaint);
        primaryPaint.setColor(0xFFFFFFFF);
        primaryPaint.setTextSize(sp(14));
        Rect valueRect = measureText("" + max, primaryPaint);
        // The baseline sits half the sum of text and box height below the box offset, which
        // centres the glyph box; dp(5) is added for the tip offset.
        canvas.drawText("" + max, x - valueRect.width() / 2, y + textYOffset1 + yOffset + (valueRect.height() + rectWithAndHeight) / 2, primaryPaint);
    }

    /**
     * Same upward bubble shape as drawUpBubble, but it sets accentColor itself before filling with
     * secondaryPaint.
     */
    private void drawUpBubbleSecondary(Canvas canvas, float x, float y, int max) {
        int triangleWith = dp(6);
        int rectWithAndHeight = dp(18);
        int yOffset = triangleWith;
        int textOffset = dp(1);
        int textYOffset = dp(7);
        Path bubblePrimaryPath = new Path();
        bubblePrimaryPath.moveTo(x, y);
        bubblePrimaryPath.lineTo(x - triangleWith, y - yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y - yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y - yOffset - rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y - yOffset - rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y - yOffset);
        bubblePrimaryPath.lineTo(x + triangleWith, y - yOffset);
        bubblePrimaryPath.lineTo(x, y);
        secondaryPaint.setColor(accentColor);
        canvas.drawPath(bubblePrimaryPath, secondaryPaint);
        secondaryPaint.setColor(0xFFFFFFFF);
        secondaryPaint.setTextSize(sp(14));
        Rect valueRect = measureText("" + max, secondaryPaint);
        canvas.drawText("" + max, x - valueRect.width() / 2 - textOffset, y - textYOffset - (rectWithAndHeight - valueRect.height()) / 2, secondaryPaint);
    }

    /**
     * Same downward bubble shape as drawDownBubble, drawn with secondaryPaint in accentColor.
     */
    private void drawDownBubbleSecondary(Canvas canvas, float x, float y, int max) {
        int triangleWith = dp(6);
        int yOffset = dp(12);
        int rectWithAndHeight = dp(18);
        int textOffset = dp(1);
        int textYOffset = dp(7);
        Path bubblePrimaryPath = new Path();
        bubblePrimaryPath.moveTo(x, y + yOffset);
        bubblePrimaryPath.lineTo(x - triangleWith, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x - rectWithAndHeight, y + triangleWith + yOffset + rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y + triangleWith + yOffset + rectWithAndHeight);
        bubblePrimaryPath.lineTo(x + rectWithAndHeight, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x + triangleWith, y + triangleWith + yOffset);
        bubblePrimaryPath.lineTo(x, y + yOffset);
        secondaryPaint.setColor(accentColor);
        canvas.drawPath(bubblePrimaryPath, secondaryPaint);
        secondaryPaint.setColor(0xFFFFFFFF);
        secondaryPaint.setTextSize(sp(14));
        Rect valueRect = measureText("" + max, secondaryPaint);
        canvas.drawText("" + max, x - valueRect.width() / 2 - textOffset, y + triangleWith + yOffset + (valueRect.height() + rectWithAndHeight) / 2, secondaryPaint);
    }

    private void drawChartContent(Canvas canvas) {

        // With no labels nothing is plotted; the guard also keeps labels.get(0) in the line
        // drawers from failing.
        if (labels.size() > 0) {
            // Drawing into an off-screen layer lets the CLEAR rectangle below erase only the lines
            // and points, leaving the Y-axis labels drawn earlier by drawAxes intact when the
            // layer is merged back.
            int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            drawPrimaryLine(canvas);
            drawSecondaryLine(canvas);
            drawPrimaryPoints(canvas);
            drawSecondaryPoints(canvas);

            // Clear whatever was drawn left of the Y axis
            primaryPaint.setStyle(Paint.Style.FILL);
            primaryPaint.setColor(backgroundColor);
            // CLEAR zeroes the layer pixels under the rectangle regardless of colour, so anything
            // scrolled left of leftInset disappears; the mode is removed straight after so later
            // draws with primaryPaint paint normally.
            primaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(new RectF(0, 0, leftInset, viewHeight), primaryPaint);
            primaryPaint.setXfermode(null);
            // Merges the layer onto the canvas and restores the save stack to its state before
            // saveLayer.
            canvas.restoreToCount(layer);
        }
    }

    /**
     * Sets the chart data.
     *
     * @param primary              Values of the first line, keyed by X-axis label
     * @param secondary            Values of the second line, keyed by X-axis label
     * @param datePointsLabelsList An ordered collection of X-axis labels
     * @param yAxisValueList       An ordered collection of Y-axis scale values
     */
    public void setData(Map<String, Integer> primary, Map<String, Integer> secondary, List<String> datePointsLabelsList, List<Integer> yAxisValueList) {
        // The collections are kept by reference, not copied. leftInset, baseY and the scroll
        // limits are computed in onLayout, which is run again here for the new data.
        primaryValues = primary;
        secondaryValues = secondary;
        labels = datePointsLabelsList;
        axisValues = yAxisValueList;
        // onLayout is called with changed true so the values measured from the new labels and axis
        // values are recomputed before the next draw.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: the background first, then the axes and labels, then the plot on top.
        canvas.drawColor(backgroundColor);
        drawAxes(canvas);
        drawChartContent(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Every Y label is measured against "000" as a floor, so short scales still leave room
            // for three digits.
            float maxYLabelWidth = measureText("000", labelPaint).width();
            for (int i = 0; i < axisValues.size(); i++) {
                float w = measureText("" + String.valueOf(axisValues.get(i)), labelPaint).width();
                if (w > maxYLabelWidth) {
                    maxYLabelWidth = w;
                }
            }
            int textOffset = dp(2);
            int textToAxisXOffset = dp(3);
            // The Y axis sits one dp(2) margin from the view edge, then the widest Y label,
            // another dp(2), and the line width; at density 2 with a 30 px label and a 2 px line,
            // leftInset is 4 + 34 + 2 = 40.
            leftInset = (int) (textOffset + (maxYLabelWidth + textOffset) + lineWidth);
            maxLabelRect = measureText("000", labelPaint);
            float axisXLabelHeight = maxLabelRect.height();
            for (int i = 0; i < labels.size(); i++) {
                String xLabel;
                // Labels are formatted exactly as drawAxes draws them so their measured size
                // matches what is drawn.
                if (labels.get(i).equals("本期")) {
                    xLabel = "" + labels.get(i);
                } else {
                    xLabel = "" + TimeUtils.getInstance().formatDotMonthDay(Long.parseLong(labels.get(i)));
                }
                Rect rect = measureText(xLabel, labelPaint);
                if (rect.height() > axisXLabelHeight) {
                    axisXLabelHeight = rect.height();
                }
                if (rect.width() > maxLabelRect.width()) {
                    maxLabelRect = rect;
                }
            }
            // Leaves dp(60), the tallest X label, dp(3) and the line width below the axis; at
            // density 2 with a 24 px label and a 2 px line in a 600 px view, baseY is 600 - 120 -
            // 24 - 6 - 2 = 448.
            baseY = (int) (viewHeight - dp(60) - axisXLabelHeight - textToAxisXOffset - lineWidth);

            // More than six labels turns on velocity tracking and flinging.
            if (labels.size() <= 6) {
                scrollable = false;
            } else {
                scrollable = true;
            }
            scrollX = -itemSpacing * (labels.size() - 7) + (viewWidth - leftInset) * 0.1f - dp(24);
            // At minScrollX the last point sits 10% of the plot width in from the right edge,
            // since minScrollX + itemSpacing * (count - 1) equals viewWidth - 0.1 * (viewWidth -
            // leftInset).
            minScrollX = viewWidth - (viewWidth - leftInset) * 0.1f - itemSpacing * (labels.size() - 1);
            // At maxScrollX the first point sits one itemSpacing to the right of the Y axis.
            maxScrollX = itemSpacing + leftInset;
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Takes a one-based index, like selectedIndex itself.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    // Selects the point or X-axis label under the tap
    private void handleTap(MotionEvent event) {
        // Hit tolerance in pixels around each point and label; at density 2.0 it is 30.
        int tab = dp(15);
        float touchX;
        float touchY;
        touchX = event.getX();
        // Touch Y is shifted up dp(35) before hit-testing against labels; points use the raw Y.
        touchY = event.getY() - dp(35);
        // Each label is tested for a point hit, then for a label hit, and the loop stops at the
        // first match; tapping the already selected item matches nothing and changes nothing.
        for (int i = 0; i < labels.size(); i++) {
            float pointX = scrollX + itemSpacing * i;
            // Only points of the primary series are hit-tested, using the same Y mapping as the
            // drawing code.
            float pointY = baseY - 0.9f * baseY * primaryValues.get(labels.get(i))
                    / axisValues.get(axisValues.size() - 1);
            if (touchX >= pointX - tab && touchX <= pointX + tab
                    && event.getY() >= pointY - tab && event.getY() <= pointY + tab
                    && selectedIndex != i + 1) {
                selectedIndex = i + 1;
                invalidate();
                break;
            }
            Rect xLabelBounds;
            if (labels.get(i).equals("本期")) {
                xLabelBounds = measureText("" + labels.get(i), labelPaint);
            } else {
                xLabelBounds = measureText("" + TimeUtils.getInstance().formatDotMonthDay(Long.parseLong(labels.get(i))), labelPaint);
            }
            float times = scrollX + itemSpacing * i;
            float date = baseY + lineWidth + dp(2);
            // With the shifted touchY, at density 2.0, baseY 500 and lineWidth 2, date is 506 and
            // raw taps from 546 down to 606 plus the label height are accepted.
            if (touchX >= times - xLabelBounds.width() / 2 - tab &&
                    touchX <= times + xLabelBounds.width() / 2 + tab &&
                    touchY >= date - tab &&
                    touchY <= date + xLabelBounds.height() + tab &&
                    selectedIndex != i + 1) {
                selectedIndex = i + 1;
                invalidate();
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When set, touches go to the default View handling and the chart neither scrolls nor
        // selects.
        if (passThroughTouch) {
            return super.onTouchEvent(event);
        }
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only applies when the labels laid out at itemSpacing are wider than the
                // area right of the Y axis.
                if (itemSpacing * labels.size() > viewWidth - leftInset) {
                    float offset = event.getX() - lastTouchX;
                    lastTouchX = event.getX();
                    // The new offset is clamped to the range computed in onLayout, and lastTouchX
                    // is updated every move so each step adds only the distance since the last
                    // event.
                    if (scrollX + offset < minScrollX) {
                        scrollX = minScrollX;
                    } else if (scrollX + offset > maxScrollX) {
                        scrollX = maxScrollX;
                    } else {
                        scrollX = scrollX + offset;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any release is also tested as a tap, then the fling starts from the velocity
                // collected during the gesture.
                handleTap(event);
                startFling();
                // Lets the parent intercept touches again once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void startFling() {
        if (scrollable) {
            float velocity = getVelocityX();
            // Speeds below 10000 px/s scale the whole scroll range linearly; with a range of 1000
            // px and 5000 px/s the fling travels 500 px. Faster flings use maxScrollX * 2 -
            // minScrollX.
            float distance = Math.abs(velocity) < 10000.0f ?
                    (maxScrollX - minScrollX) * Math.abs(velocity) / 10000.0f : maxScrollX * 2 - minScrollX;
            ValueAnimator fling = ValueAnimator.ofFloat(0, distance);
            // Duration is proportional to the distance, one second per full scroll range, so the
            // 500 px example runs 500 ms.
            fling.setDuration((long) (distance / (maxScrollX - minScrollX) * 1000f));
            fling.setInterpolator(new DecelerateInterpolator());
            // The listener records scrollX now, so the fling starts from the position the drag
            // ended at.
            fling.addUpdateListener(new FlingUpdateListener(this, velocity));
            fling.addListener(new FlingEndListener(this));
            fling.start();
        }
    }

    private int dp(int px) {
        // Scales by screen density and rounds half away from zero; at density 2.0, dp(50) gives
        // 100.5, truncated to 100.
        return (int) (px * getContext().getResources().getDisplayMetrics().density + (px >= 0 ? 0.5f : -0.5f));
    }

    private int sp(int px) {
        // Same rounding as dp but with scaledDensity, so text sizes follow the user's font scale.
        return (int) (px * getContext().getResources().getDisplayMetrics().scaledDensity + (px >= 0 ? 0.5f : -0.5f));
    }

    private VelocityTracker velocityTracker;
    /**
     * Horizontal offset of the first data point; read by every drawing and hit-testing method and
     * written by dragging and flinging.
     */
    float scrollX;
    float maxScrollX;
    float minScrollX;
    boolean passThroughTouch = false;

    private void trackVelocity(MotionEvent currentEvent) {
        // Velocity is only collected while scrollable, so getVelocityX returns 0 otherwise.
        if (scrollable) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(currentEvent);
        }
    }

    private float getVelocityX() {
        float velocity = 0;
        if (velocityTracker != null) {
            // Units of 1000 give velocity in pixels per second, matching the 10000 threshold in
            // startFling.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        return velocity;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // The tracker goes back to the shared pool and the field is cleared so the next
            // gesture obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Moves the plot by the animated fling distance, in the velocity's direction, within the scroll range. */
    static class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final ChartView view;
        private final float velocity;
        private final float startScrollX;

        FlingUpdateListener(ChartView view, float velocity) {
            this.view = view;
            this.velocity = velocity;
            this.startScrollX = view.scrollX;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float distance = (float) animation.getAnimatedValue();
            // Negative velocity moves the offset down from the start, so the plot keeps travelling
            // in the direction of the swipe.
            float target = velocity < 0 ? startScrollX - distance : startScrollX + distance;
            // Each frame is clamped to the scroll range, so a long fling stops at the edge while
            // the animation runs on.
            view.scrollX = Math.max(view.minScrollX, Math.min(view.maxScrollX, target));
            view.invalidate();
        }
    }

    /** Redraws the plot once the fling has stopped. */
    static class FlingEndListener extends android.animation.AnimatorListenerAdapter {
        private final ChartView view;

        FlingEndListener(ChartView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            view.invalidate();
        }
    }

    /** Colour of the first line and its points; the live score screen takes it from its theme. */
    public void setPointStrokeColor(int color) {
        // Takes effect on the next draw, since drawPrimaryLine and drawPrimaryPoints read the
        // field each time; the selected point's filled circle uses a fixed colour instead.
        pointStrokeColor = color;
        invalidate();
    }
}
