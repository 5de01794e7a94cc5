/*
 * Describes one line segment drawn between two points. It can hold references to the views chosen
 * at the left and right ends, plus a selected flag and a correctness flag. The three constructors
 * set different subsets of these fields, and anything a constructor leaves out stays null or false
 * until a setter changes it.
 */
package com.zalravia.logicprocessor.model.common;

import android.view.View;

public class YQLinkDateBean {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Both view references stay null unless the six-argument constructor or a setter supplies
     * them.
     */
    private View leftChooseView = null;
    private View rightChooseView = null;
    /**
     * No constructor sets this; it changes only through setLineSelected.
     */
    private boolean isLineSelected;
    private boolean isCorrect;

    public YQLinkDateBean(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * This is the only constructor that sets isCorrect; the other two leave it false.
     */
    public YQLinkDateBean(float startX, float startY, float endX, float endY, boolean isCorrect) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.isCorrect = isCorrect;
    }

    /**
     * Records which views the line connects; the correctness and selected flags stay false here.
     */
    public YQLinkDateBean(float startX, float startY, float endX, float endY, View leftChooseView, View rightChooseView) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.leftChooseView = leftChooseView;
        this.rightChooseView = rightChooseView;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public View getLeftChooseView() {
        return leftChooseView;
    }

    public View getRightChooseView() {
        return rightChooseView;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isLineSelected() {
        return isLineSelected;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setLeftChooseView(View leftChooseView) {
        this.leftChooseView = leftChooseView;
    }

    public void setLineSelected(boolean lineSelected) {
        isLineSelected = lineSelected;
    }

    public void setRightChooseView(View rightChooseView) {
        this.rightChooseView = rightChooseView;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
