/*
 * Mutable holder pairing a text with its left and top drawing coordinates, a selected flag and a
 * YQDetectionStatus. Its fields are public, so the accessors are an alternative to direct field
 * access.
 */
package com.zalravia.logicprocessor.model.detection;

/**
 * Description: 主观题的选择区域文本的更新信息
 */
public class YQDetectionTextInfo {

    /**
     * Defaults to NORMAL; the other states are CORRECTED and ERROR.
     */
    public YQDetectionStatus status = YQDetectionStatus.NORMAL;
    public boolean selected;// 是否选中
    public float left;// 文字左边的x坐标
    public String text;
    public float top;// 文字顶部的y坐标

    public float getLeft() {
        return left;
    }

    public YQDetectionStatus getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public float getTop() {
        return top;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(YQDetectionStatus status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
