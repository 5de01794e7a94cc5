package com.zalravia.logicprocessor.model.detection;

/**
 * Description: 主观题，每一行的数据
 */

public class YQDetectionLineInfo {

    /**
     * Colouring state for this row; starts as NORMAL.
     */
    public YQDetectionStatus status = YQDetectionStatus.NORMAL;
    public float end;// y轴坐标-正在播放的底部
    public int index;// 游标 文本中的第几行
    public float lineTop;// y轴坐标-正在播放的顶部
    /**
     * The same meaning as lineTop, going by the field comment.
     */
    public float start;// y轴坐标-正在播放的顶部
    public boolean isSelect;// 是否是错误填空item： 默认是false
}
