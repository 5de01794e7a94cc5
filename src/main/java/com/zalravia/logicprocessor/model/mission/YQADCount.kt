/*
 * Pairs an ad id with a count, and both default to 0.
 */
package com.zalravia.logicprocessor.model.mission

class YQADCount(var adId: Int = 0, var adCount: Int = 0)
