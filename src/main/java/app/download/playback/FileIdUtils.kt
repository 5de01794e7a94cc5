/*
 * String helpers: text containing a double underscore loses its last three characters, and
 * getFileIdInRoom looks the id up in DownloadDatabase2.
 */
package app.download.playback

fun String.stripTempSuffix(): String {
    if (hasTempSuffix()) {
        return subSequence(0, length - 3).toString()
    }
    return this
}

fun String.hasTempSuffix(): Boolean = contains("__")

fun String.getFileIdInRoom(roomId: String): String {
    val tempId = DownloadDatabase2.getInstance().findTempId(roomId, this) // 适配缓存房间号后的id
    return tempId
}
