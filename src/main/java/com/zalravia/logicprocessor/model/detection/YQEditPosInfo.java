package com.zalravia.logicprocessor.model.detection;

/**
 * Description: 检测文本里一个填空输入框的位置信息；调用方目前不读取任何字段
 */
public class YQEditPosInfo {
}
