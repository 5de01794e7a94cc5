/*
 * Uploads local files and images to Alibaba Cloud OSS through one shared client built from STS
 * credentials. Each public upload entry first checks whether a client exists and whether
 * YQOSSRequest reports the credentials as expired. If either holds, it fetches credentials through
 * fetchOssInfo, builds the client in initOss, and starts the actual put only from the infoSuccess
 * callback. Plain file uploads report through the public listener field, or through a broadcast
 * when that field is null, while image uploads report to a per-call UploadCallback. Started tasks
 * are kept in uploadTasks so cancelUploads can stop unfinished ones, and reset drops the client so
 * the next upload rebuilds it.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.commodity.YQOSSInitSuccess;
import com.zalravia.logicprocessor.model.commodity.YQOSSRequest;

import app.user.UserSession;
import app.storage.paths.OssConfig;
import app.context.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class OssUploader2 {

    /**
     * Null until initOss runs and again after reset; a null value makes every upload entry fetch
     * credentials before putting.
     */
    private OSS ossClient;
    private OSSCredentialProvider credentialProvider;
    private ClientConfiguration clientConfig;
    /**
     * Read from OssConfig on each initOss; reset sets it to an empty string until the next
     * initialisation.
     */
    private String bucketName;
    // 统一管理阿里云OSS的用户上传任务
    private List<OSSAsyncTask> uploadTasks;

    /**
     * The holder class is loaded on first access to INSTANCE, so the shared uploader is created on
     * the first getInstance call.
     */
    public static class UploaderHolder {
        public static final OssUploader2 INSTANCE = new OssUploader2();

        private UploaderHolder() {
        }
    }

    public static OssUploader2 getInstance() {
        return UploaderHolder.INSTANCE;
    }

    /**
     * Public, so separately constructed uploaders keep their own client, bucket and task list
     * apart from the shared instance.
     */
    public OssUploader2() {

    }


    //发送模块
    public void uploadLogImage(String filePath) {
        // The name argument is empty, so the object key is "logImage/" plus the local file name.
        uploadFileTo(filePath, "logImage/");

    }

    public void uploadFileTo(final String filePath, String uploadPath) {
        uploadFile(filePath, uploadPath, "");
    }

    /**
     * An empty name keys the object by the local file name, and a non-empty name replaces it. The
     * upload either starts at once or is deferred until credentials arrive.
     */
    public void uploadFile(final String filePath, String uploadPath, String name) {
        if (ossClient == null || YQOSSRequest.getInstance().isOssExpirationEnd()) {
            //initOss
            fetchOssInfo(() -> uploadFileWhenReady(filePath, uploadPath, name));
        } else {
            doUploadFile(filePath, uploadPath, name);
        }
    }

    /**
     * Runs from infoSuccess, after initOss has set the client, bucket and task list that
     * doUploadFile reads.
     */
    private void uploadFileWhenReady(String uploadFilePath, String objectNamePrefix, String manualObjectName) {
        doUploadFile(uploadFilePath, objectNamePrefix, manualObjectName);
    }


    /**
     * position and localMedia are not used for the upload; they are handed back unchanged in
     * onSuccess2 so the caller can match the result to its item.
     */
    public void uploadImage(int position, LocalMedia localMedia, int questionId, final String filePath, String uploadPath, UploadCallback uploaderCallBack) {
        if (ossClient == null || YQOSSRequest.getInstance().isOssExpirationEnd()) {
            //initOss
            fetchOssInfo(() -> uploadImageWhenReady(position, localMedia, questionId, filePath, uploadPath, uploaderCallBack));
        } else {
            doUploadImage(position, localMedia, questionId, filePath, uploadPath, uploaderCallBack);
        }
    }

    private void uploadImageWhenReady(int i, LocalMedia localMedia, int questionId, String uploadFilePath, String objectNamePrefix, UploadCallback uploaderCallBack) {
        doUploadImage(i, localMedia, questionId, uploadFilePath, objectNamePrefix, uploaderCallBack);
    }

    //    上传完图片，context需要调用上传的URL
    public interface UploadCallback {
        /**
         * imageInfoJSONArray holds a single element, the uploaded object key.
         */
        void onSuccess2(JSONArray imageInfoJSONArray, LocalMedia localMedia, int position);

        void onFailure2();
    }

    public interface UploadListener {
        void onSuccess5(JSONArray strings);

        void onFailure4();
    }

    /**
     * Read only when a plain file upload completes, so whichever listener is set at that moment
     * receives the result, not the one set when the upload started.
     */
    public UploadListener listener = null;

    private void fetchOssInfo(YQOSSInitSuccess callBack) {
        // The three strings delivered by getOssInfo are passed to initOss in order as access key,
        // secret key and security token.
        YQOSSRequest.getInstance().getOssInfo((stringStringStringMap, bucketName, type) -> initOss(callBack, stringStringStringMap, bucketName, type));
    }

    /**
     * Each call replaces the client and starts a new task list, so tasks started before
     * re-initialisation can no longer be reached by cancelUploads.
     */
    private void initOss(final YQOSSInitSuccess callBack, String accessKey, String secretKey, String token) {
        AppContext.getInstance().isTeacherService();
        this.bucketName = OssConfig.getBucketName();
        this.credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, token);

        this.clientConfig = new ClientConfiguration();
        this.clientConfig.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        this.clientConfig.setSocketTimeout(15 * 1000); // socket超时15秒。
        // Parallel uploads are capped at five, and a failed request is retried up to two more
        // times.
        this.clientConfig.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        this.clientConfig.setMaxErrorRetry(2);
        ossClient = new OSSClient(AppContext.getInstance().getAppContext(), OssConfig.getEndpoint(), this.credentialProvider, this.clientConfig);

        uploadTasks = new ArrayList<OSSAsyncTask>();

        // Called last so the deferred upload sees a built client and a non-null task list.
        callBack.infoSuccess();
    }

    private void doUploadFile(final String filePath, String uploadPath, String name) {
        String objectName;
        final File recordFile = new File(filePath);

        // With uploadPath "logImage/" and filePath "/sdcard/a.png", an empty name gives
        // "logImage/a.png" and name "b.png" gives "logImage/b.png".
        if (TextUtils.isEmpty(name)) {
            objectName = uploadPath + recordFile.getName();
        } else {
            objectName = uploadPath + name;
        }

        Log.e("objectName", objectName);
        Log.e("uploadFilePath", recordFile.getName());

        PutObjectRequest put = new PutObjectRequest(this.bucketName, objectName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // objectName is assigned in two branches and so is not effectively final; this copy lets
        // the anonymous callback read it.
        String finalObjectName = objectName;
        OSSAsyncTask task = this.ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.e("PutObject", "UploadSuccess");

                Log.e("ETag", result.getETag());
                Log.e("RequestId", result.getRequestId());
                JSONArray imageInfoJSONArray = new JSONArray();
                imageInfoJSONArray.put(finalObjectName);
                // Without a listener the result goes out as a "picture_upload_success" broadcast
                // carrying the same one-element array.
                if (listener != null) {
                    listener.onSuccess5(imageInfoJSONArray);
                } else {
                    ListenerManagerEase.getInstance().sendBroadCast("picture_upload_success", imageInfoJSONArray);
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("onFailure", "onFailure");
                // Callers are notified before the error details are logged; without a listener a
                // "picture_upload_failure" broadcast with no data is sent.
                if (listener != null) {
                    listener.onFailure4();
                } else {
                    ListenerManagerEase.getInstance().sendBroadCast("picture_upload_failure", null);
                }

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

        // The task is kept so cancelUploads can stop it while it is still running.
        if (uploadTasks != null) {
            uploadTasks.add(task);
        }
    }

    /**
     * The key is built from uploadPath + questionId + "_" + user id + "_" + server time + "_" +
     * a random UUID + "_rand.jpg". For example "img/" with question 12, user 34 and time 1000 gives
     * "img/12_34_1000_&lt;uuid&gt;_rand.jpg". The random part keeps uploads with the same question,
     * user and server time apart.
     */
    private void doUploadImage(final int i, LocalMedia localMedia, int questionId, final String uploadFilePath, String uploadPath, final UploadCallback uploaderCallBack) {
        String objectName;
        final File recordFile = new File(uploadFilePath);
        objectName = uploadPath + questionId + "_" + UserSession.getInstance().getId() + "_" + TimeUtils.getInstance().getCurrentServerTime() + "_" + UUID.randomUUID().toString() + "_rand" + ".jpg";

        Log.e("objectName", objectName);
        Log.e("uploadFilePath", recordFile.getName());

        PutObjectRequest put = new PutObjectRequest(this.bucketName, objectName, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        String finalObjectName = objectName;
        OSSAsyncTask task = this.ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.e("PutObject", "UploadSuccess");

                Log.e("ETag", result.getETag());
                Log.e("RequestId", result.getRequestId());

                // The local file is deleted only after a successful upload and before the caller
                // is notified; run() is called directly, so deletion happens on the same thread.
                Runnable runnable = () -> {
                    FileCacheManager storageUtils = new FileCacheManager();
                    storageUtils.delete2(uploadFilePath);
                };
                runnable.run();

                JSONArray imageInfoJSONArray = new JSONArray();
                imageInfoJSONArray.put(finalObjectName);

                // The callback is optional; with null the upload still happens and the local file
                // is still deleted.
                if (uploaderCallBack != null) {
                    uploaderCallBack.onSuccess2(imageInfoJSONArray, localMedia, i);
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("onFailure", "onFailure");

                // On failure the local file is left in place, so the caller can retry with the
                // same path.
                if (uploaderCallBack != null) {
                    uploaderCallBack.onFailure2();
                }

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

        if (uploadTasks != null) {
            uploadTasks.add(task);
        }
    }

    /**
     * Only tasks that are neither cancelled nor completed are cancelled; the list itself is not
     * cleared.
     */
    public void cancelUploads() {
        if (uploadTasks != null && !uploadTasks.isEmpty()) {
            for (OSSAsyncTask task : uploadTasks) {
                if (task != null && !task.isCanceled() && !task.isCompleted()) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * The task list is kept, and the next upload sees a null client and fetches fresh credentials
     * before putting.
     */
    public void reset() {

        this.credentialProvider = null;
        this.clientConfig = null;
        this.ossClient = null;
        this.bucketName = "";
    }
}
