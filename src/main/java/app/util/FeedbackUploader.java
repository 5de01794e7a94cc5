/*
 * Reports video activity in two ways. logVideoActive puts the bean's type, question id, video id
 * and version plus a VIP flag into the activity's track parameter map and logs them as operation
 * 1704 through ActiveLogHelper. flushFeedback sends the pending feedback list to the repository's
 * questionVideoParseFeedback. On success or failure alike, it then empties that list and the DAO's
 * stored feedback batches.
 */
package app.util;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.cache.VideoBatchDao;
import app.core2.error.ApiError;
import app.albedor.ActiveLogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackUploader {

    private List<YQBatchBean> pendingFeedbacks = new ArrayList<>();

    private FeedbackUploader() {
    }

    public static class InstanceHolder {
        public static final FeedbackUploader instance = new FeedbackUploader();

        private InstanceHolder() {
        }
    }

    public static FeedbackUploader getInstance() {
        return FeedbackUploader.InstanceHolder.instance;
    }

    public void logVideoActive(YQBaseActivity activity, YQBatchBean yqBatchBean) {
        System.out.println("videoActiveLog" + YQGsonUtils.toJson(yqBatchBean));
        Map<String, String> param = activity.getTrackParams();
        param.put("active", String.valueOf(yqBatchBean.getType()));
        param.put("question_id", String.valueOf(yqBatchBean.getQuestion_id()));
        param.put("video_id", String.valueOf(yqBatchBean.getVideo_id()));
        param.put("version", String.valueOf(yqBatchBean.getVersion()));
        // Only vip status 0 maps to "0"; every other value, negatives included, maps to "1".
        param.put("is_vip",  YQUserPrivilege.getInstance().getModel().getVipStatus() == 0 ? "0" : "1");
        ActiveLogHelper.logOperation(1704, param);
    }

    public void flushFeedback() {
        if (pendingFeedbacks.isEmpty()) {
            return;
        }

        // The list object itself is passed, and either callback clears that same object, so after
        // a failure nothing is kept for another attempt.
        Injection.provideMapFunctionRepository().questionVideoParseFeedback(pendingFeedbacks, new YQResponseCallback() {

            @Override
            public void onSuccess() {
                pendingFeedbacks.clear();
                VideoBatchDao.getInstance().clearFeedbackBatches();

            }

            @Override
            public void onFailure(ApiError error) {
                pendingFeedbacks.clear();
                VideoBatchDao.getInstance().clearFeedbackBatches();
            }
        });
    }

}
