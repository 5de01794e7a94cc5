package com.zalravia.logicprocessor.model.config

import com.zalravia.logicprocessor.model.YQJavaBean

/**
 * 课程反馈详情 评分及评论中的课程分类中的评分标签及对应得分
 */
@YQJavaBean
class RateData(
    //分数
    var score: String? = null,
    //名字
    var name :String? = null
)
