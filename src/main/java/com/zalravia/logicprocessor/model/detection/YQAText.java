/*
 * Holds one detected text, a fill flag, and a map from integer positions to YQEditPosInfo entries.
 * getPosInfo hands out the live map for callers to fill, and getStartPos reports its smallest key.
 */
package com.zalravia.logicprocessor.model.detection;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Description: 检测到的有效的文本
 */
public class YQAText {

    private String text;//文本

    private boolean isFill;//是否填充

    /**
     * Declared as HashMap but created as LinkedHashMap, so keys iterate in insertion order until
     * setPosInfo swaps in another map.
     */
    private HashMap<Integer, YQEditPosInfo> posInfo = new LinkedHashMap<>();

    public YQAText(String text, boolean isFill) {
        this.text = text;
        this.isFill = isFill;
    }

    public HashMap<Integer, YQEditPosInfo> getPosInfo() {
        return posInfo;
    }

    /**
     * Scans every key for the minimum and returns -1 for an empty map; e.g. keys {7, 3, 9} give 3.
     */
    public int getStartPos() {
        int rs = -1;
        if (posInfo.isEmpty()) {
            return rs;
        } else {
            int startPos = Integer.MAX_VALUE;
            for (int pos : posInfo.keySet()) {
                if (startPos > pos) {
                    startPos = pos;
                }
            }
            return startPos;
        }
    }

    public String getText() {
        return text;
    }

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean fill) {
        isFill = fill;
    }

    public void setPosInfo(HashMap<Integer, YQEditPosInfo> posInfo) {
        this.posInfo = posInfo;
    }

    public void setText(String text) {
        this.text = text;
    }

}
