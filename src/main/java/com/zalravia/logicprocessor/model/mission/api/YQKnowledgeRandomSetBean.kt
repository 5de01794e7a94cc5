/*
 * Holds the settings for a random knowledge exercise, with a default limit of 15.
 */
package com.zalravia.logicprocessor.model.mission.api

class YQKnowledgeRandomSetBean {
	var mapId = 0
	var onlyNewQuestion = 0
	var realLevelId: Array<Int?>? = null
	var limit = 15
	var partKnowledge = 1
}
