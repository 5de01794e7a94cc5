package com.zalravia.logicprocessor.model.detection;

/**
 * Description: 检测的枚举类型
 */

public enum YQDetectionStatus {

    /**
     * Each value maps to a display colour for a detection item.
     */
    CORRECTED, // 绿色
    ERROR, // 红色
    NORMAL // 正常颜色

}
