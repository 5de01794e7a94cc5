/*
 * Keeps four filter ranges where -1 means none chosen; timeSelect is true once timeRange is set.
 */
package com.zalravia.logicprocessor.model.mission

class YQErrorLibraryChoiceBean {

    var timeRange = -1
    fun timeSelect():Boolean = timeRange != -1

    var difficultlyRange = -1
    var collectionRange = -1
    var repeatWrongRange = -1

    /**
     * Maps -1 to 0 and returns any other value unchanged, so 2 stays 2.
     */
    fun handleNormal(inputValue:Int):Int = when(inputValue) {
        -1 ->{
            0
        }
        else ->{
            inputValue
        }
    }
}
