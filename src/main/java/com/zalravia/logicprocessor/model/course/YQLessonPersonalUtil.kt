/*
 * Singleton of mutable fields shared by every reader; a write from any caller changes them for
 * all.
 */
package com.zalravia.logicprocessor.model.course

/**
 * 课程个人页面之间共享的临时状态
 */
object YQLessonPersonalUtil {
	//记录当前化引擎的任务ID
	var mTaskId = 0
	var name: String? = null
	var currentCourseId :Int = 0
	//记录当前选择的视频
	var mCurrentPos = 0
	var sceneKey = 0
	var sceneId = 0
	var planDetailId = 0
	var secondTest = false    //这次进来是不是二次测试
}
