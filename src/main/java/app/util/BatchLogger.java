/*
 * Queues YQBatchBean records for a batched upload: each one is kept in an in-memory list and also
 * stored through VideoBatchDao. Once the list reaches AppConfig's video active log count, it is
 * sent with videoActiveLog. The single instance from getInstance owns the list: enqueueBatch
 * appends and may call flush, and both response callbacks clear the DAO's stored batches.
 */
package app.util;

import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.cache.VideoBatchDao;
import app.core2.error.ApiError;
import app.logging.interceptor.Logger;
import app.user.AppConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class BatchLogger {

    private BatchLogger() {
    }

    private List<YQBatchBean> pendingBeans = new ArrayList<>();
    public static class InstanceHolder {
        public static final BatchLogger instance = new BatchLogger();

        private InstanceHolder() {
        }
    }

    public static BatchLogger getInstance() {
        return BatchLogger.InstanceHolder.instance;
    }

    private boolean batchEnabled = true; // 开关变量


    /**
     * 添加一个批量数据
     *
     * @param yqBatchBean 批量数据
     */
    public void addBatch(YQBatchBean yqBatchBean) {
        enqueueBatch(yqBatchBean, false);
    }
    /**
     * A type 1 bean already in the list (by equals) is ignored, while other types may repeat. With
     * isPlayer true the bean is still queued and stored, but only a later non-player call or a
     * direct flush sends it.
     */
    public void enqueueBatch(YQBatchBean yqBatchBean, boolean isPlayer) {
        // 播放器调用时不触发上报
        if (pendingBeans.contains(yqBatchBean) && yqBatchBean.getType() == 1)
            return;

        pendingBeans.add(yqBatchBean);
        Logger.logInfo("batchBeansaddBatch" + yqBatchBean.getType());
        VideoBatchDao.getInstance().insertBatch(yqBatchBean);
        int queueThreshold = AppConfig.getInstance().getVideoActiveLogCount(); // 获取日志队列阈值
        if (pendingBeans.size() >= queueThreshold && !isPlayer) {
            flush();
        }
    }


    /**
     * Deletes later equal elements in place and keeps the first; j runs downward so a removal
     * never shifts an index still to be visited. [a, b, a, c, b] becomes [a, b, c], returned as
     * the same list object.
     */
    public List removeDuplicates(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }



    public void flush() {
        // The copy goes to the request and the list is emptied first, so beans queued while it is
        // in flight start the next batch; an empty copy sends nothing.
        List<YQBatchBean> beans = new ArrayList<>(pendingBeans);
        pendingBeans.clear();
        if (beans.isEmpty()) {
            return;
        }



        YQBelvaBexRepository.getInstance().videoActiveLog(beans, new YQIBelvaBexCallback<ResponseBody>() {


            @Override
            public void onSuccess(ResponseBody response) {
                VideoBatchDao.getInstance().clearBatches();
                Logger.logInfo("batchBeansonSuccess" + VideoBatchDao.getInstance().queryBatches().size());
            }

            @Override
            public void onFailure(ApiError error) {
                VideoBatchDao.getInstance().clearBatches();
            }
        });
    }


}
