package com.zalravia.logicprocessor.model.detection;

import android.view.View;

/**
 * Description: 填空 item 信息
 */

public class YQDetectionFillAnswerInfo {

    /**
     * Starts as NORMAL until the fill answer is judged.
     */
    public YQDetectionStatus status = YQDetectionStatus.NORMAL;
    public View view;// 填空答题区域view
    public float lineWidth;// 每行的宽度
    public String lineText;

}
