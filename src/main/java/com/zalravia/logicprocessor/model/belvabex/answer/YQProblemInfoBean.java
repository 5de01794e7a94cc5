package com.zalravia.logicprocessor.model.belvabex.answer;

/**
 * Description：轻学视频的问题详情（answer/info 的返回）；调用方目前不读取任何字段
 */
public class YQProblemInfoBean {
}
