package com.zalravia.logicprocessor.model.course

/**
 * 热门模块的item
 */
class YQHotFunction(var hotType: Int, var name: String, var url: String)
