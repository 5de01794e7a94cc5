package com.zalravia.logicprocessor.model.detection;

import android.view.View;

/**
 * Description: 填空 item 信息
 */
public class YQDetactionFillAnswerInfo {

    /**
     * Row state used for colouring; starts as NORMAL.
     */
    public YQDetectionStatus status = YQDetectionStatus.NORMAL;
    public View view;// 填空答题区域view
    /**
     * Width taken after the text wraps to a new line.
     */
    public float lineChangeWidth;// 换行后的宽度
    public float lineWidth;// 每行的宽度
    public String lineText;
    public boolean isSelect;// 是否是错误填空item： 默认是false
}
