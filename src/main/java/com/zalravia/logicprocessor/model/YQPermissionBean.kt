/*
 * Holds one permission group's name, status code, user text, scene entries and unfold flag, and
 * maps the status code to a display label.
 */
package com.zalravia.logicprocessor.model

class YQPermissionBean(
    var permissionName: String,
    var permissionStatus: Int,
    var permissionUser: String,
    var sceneBean: List<YQSceneBean>,
    var unfold: Boolean
) {

    /**
     * Codes 1 and 2 get labels; 0 and any other value show as unknown.
     */
    val permissionStatusString: String
        get() = when (permissionStatus) {
            PREFERENCE_LOCAL_OPEN -> "已开启"
            PREFERENCE_LOCAL_CLOSE -> "已关闭"
            else -> "未知"
        }


    companion object {
        //未询问
        val PREFERENCE_LOCAL_NOT_ASK = 0

        //开启
        val PREFERENCE_LOCAL_OPEN = 1

        //关闭
        val PREFERENCE_LOCAL_CLOSE = 2
    }


}
