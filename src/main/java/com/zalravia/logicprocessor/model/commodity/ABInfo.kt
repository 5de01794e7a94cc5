/*
 * Plain holder pairing a variant label and index with its percent string.
 */
package com.zalravia.logicprocessor.model.commodity

class ABInfo(var abTestStr: String, var abTest: Int, var percent: String)
