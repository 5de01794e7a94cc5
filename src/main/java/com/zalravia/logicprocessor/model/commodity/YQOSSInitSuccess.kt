/*
 * Callback with one no-argument method, infoSuccess, that returns nothing.
 */
package com.zalravia.logicprocessor.model.commodity

interface YQOSSInitSuccess {
    fun infoSuccess()
}
