/*
 * Plain holder of a mutable name, integer image value and label.
 */
package com.zalravia.logicprocessor.model

class YQMineFunctionBean(var name: String, var img: Int, var label: String)
