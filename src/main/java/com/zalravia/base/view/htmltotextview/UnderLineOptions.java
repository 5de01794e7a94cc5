/*
 * Describes one underline drawn over a character range of text: line style (dotted or solid),
 * color, start and end offsets, and an optional click handler. It also carries the text it covers
 * and the drawn line coordinates, which callers fill in through setters. Most constructors
 * delegate to the full one with dotted black defaults.
 */
package com.zalravia.base.view.htmltotextview;

import android.graphics.Color;

import app.text.images.ClickableRangeSpan;

import java.util.List;

public class UnderLineOptions {

    /**
     * Line style values: 1 is dotted, 2 is a solid stroke.
     */
    public @interface Style {
        int LINE_STYLE_DOTTED = 1; //虚线
        int LINE_STYLE_STROKE = 2; //直线

    }

    private int noValue = -1;                     //非法值

    private int lineStyle = Style.LINE_STYLE_DOTTED; //划线样式，默认为虚线，1为虚线，2为直线
    private int lineColor = Color.BLACK;             //默认为黑色
    private int lineStart = 0;
    private int lineEnd = 0;
    private ClickableRangeSpan clickableSpan; //点击事件，可为空
    private String content = "";
    /**
     * Stays null until setLineXYs is called; each array holds the coordinates of one drawn
     * segment.
     */
    private List<float[]> lineXYs; //划线的XY坐标
    private boolean selected = false;

    public UnderLineOptions(int lineStyle, int lineColor, int lineStart, int lineEnd, ClickableRangeSpan clickableSpan) {
        this.lineStyle = lineStyle;
        this.lineColor = lineColor;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.clickableSpan = clickableSpan;
    }

    public UnderLineOptions(int lineStart, int lineEnd) {
        this(Style.LINE_STYLE_DOTTED, Color.BLACK, lineStart, lineEnd, null);
    }

    /**
     * Does not delegate to the full constructor, so style and color keep their field initializers,
     * which are dotted and black.
     */
    public UnderLineOptions(int lineStart, int lineEnd, ClickableRangeSpan clickableSpan) {
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.clickableSpan = clickableSpan;
    }

    /**
     * The three-int overload reads its first argument as a color, not a style. For example
     * (Color.RED, 0, 5) gives a red dotted line over offsets 0 to 5.
     */
    public UnderLineOptions(int lineColor, int lineStart, int lineEnd) {
        this(Style.LINE_STYLE_DOTTED, lineColor, lineStart, lineEnd, null);
    }

    public String getContent() {
        return content;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineEnd() {
        return lineEnd;
    }

    public int getLineStart() {
        return lineStart;
    }

    public int getLineStyle() {
        return lineStyle;
    }


    public ClickableRangeSpan getClickableSpan() {
        return clickableSpan;
    }

    public void setClickableSpan(ClickableRangeSpan clickableSpan) {
        this.clickableSpan = clickableSpan;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }


    public void setLineXYs(List<float[]> lineXYs) {
        this.lineXYs = lineXYs;
    }

    public List<float[]> getLineXYs() {
        return lineXYs;
    }
}
