/*
 * Scene settings holder; opens2 keeps the opens value given at construction.
 */
package com.zalravia.logicprocessor.model

class YQSceneBean(var scene: String, var scenePreferences: String,
                  var permissionStatus: Int, var opens: Boolean) {
    var opens2: Boolean

    init {
        opens2 = opens
    }
}
