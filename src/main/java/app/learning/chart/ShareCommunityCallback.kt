/*
 * Declares one method through which implementers receive a share dialog's bitmap callback.
 */
package app.learning.chart

import com.zalravia.base.dialog.YQShareCommunityDialog

interface ShareCommunityCallback {
    fun onShare(callback: YQShareCommunityDialog.BitmapCallBack)
}
