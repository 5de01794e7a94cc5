/*
 * Pairs two ids with private setters, assigned by the two-argument constructor; the no-argument
 * one leaves both zero.
 */
package com.zalravia.logicprocessor.model.course

import com.zalravia.logicprocessor.model.YQJavaBean

/**
 * //进行二级测试的实体类
 * */
@YQJavaBean
class YQPlanTestIdBean() {
	var planDetailId: Int = 0
		private set
	var testId: Int = 0
		private set

	constructor(planDetailId: Int, testId: Int) : this() {
		this.planDetailId = planDetailId
		this.testId = testId
	}
}
