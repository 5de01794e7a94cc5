/*
 * Handles the reply to a homework detail query. Whether the query succeeds or fails, it routes to
 * the homework detail screen, passes along the video length and the submit screen's forward tag,
 * and then finishes the submitting activity.
 */
package com.zalravia.lessonlist.homework.video

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import app.core2.error.ApiError

class HomeworkDetailCallback(private val videoLength: Int, private val activity: YQHomeworkSubmitActivity, private val homework: YQHomework) : YQICourseCallback<YQHomework> {

    /**
     * Forwards the homework returned by the server, which may be null, as the detail parcelable;
     * the caller's own homework object is not used on this path.
     */
    override fun onSuccess(result: YQHomework?) {
        ARouter.getInstance().build("/homework/details")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_FORWARD_TAG", "YQHomeworkSubmitActivity")
                .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength)
                .withParcelable("HOMEWORK_DETAIL", result)
                .navigation()

        activity.finish()
    }

    override fun onFailure(error: ApiError) {
        // When the query fails, the caller's local homework is marked finished and forwarded
        // instead, so the detail screen still opens after the upload.
        homework.setIsFinished(1)

        ARouter.getInstance().build("/homework/details")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_FORWARD_TAG", "YQHomeworkSubmitActivity")
                .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength)
                .withParcelable("HOMEWORK_DETAIL", homework)
                .navigation()

        activity.finish()
    }

}
