package com.zalravia.logicprocessor.model.config

/**
 * Holds one option's text and whether it is selected. Both fields are mutable for toggling.
 */
class YQNPsSelectBean(var npsSelectStr: String, var isSelect: Boolean) {
}
