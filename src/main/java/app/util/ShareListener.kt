package app.util

import android.net.Uri

/**
 * 分享回调
 */
interface ShareListener {
    /**
     * 返回文件的uri
     */
    fun onUriReceived(uri: Uri?)

    /**
     * 保存结束
     */
    fun onFinished()
}
