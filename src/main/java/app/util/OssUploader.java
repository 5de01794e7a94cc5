/*
 * Uploads local files to an OSS bucket using temporary STS credentials, through one shared
 * instance. Each public entry point stores its callback in the shared field. It then uploads at
 * once if a client exists and the credentials have not expired; otherwise it fetches credentials,
 * builds a new client and uploads from the completion callback. A successful upload deletes the
 * local file and hands the callback a JSONArray holding the object name. A failed upload logs the
 * SDK errors and calls onFailure3.
 */
package app.util;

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
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalravia.logicprocessor.model.commodity.YQOSSInitSuccess;
import com.zalravia.logicprocessor.model.commodity.YQOSSRequest;

import app.user.UserSession;
import app.storage.paths.OssConfig;
import app.context.AppContext;

import java.io.File;

import org.json.JSONArray;

/**
 * 功能：oss
 */
public class OssUploader
{
    private OSS ossClient;
    private OSSCredentialProvider credentialProvider;
    private ClientConfiguration clientConfig;
    private String bucketName;

    /**
     * This is a single field; each upload copies it when the upload starts and reports to that copy.
     */
    private UploadCallback callback = null;

    public interface UploadCallback {
        void onSuccess4(JSONArray array);
        void onFailure3();
    }

    /**
     * 惰性单例
     */
    public static OssUploader getInstance(){
        return OssUploader.InstanceHolder.instance;
    }

    /**
     * Asks YQOSSRequest for temporary credentials and builds the client from them; callBack runs
     * only after the client is ready.
     */
    private void fetchOssInfo(YQOSSInitSuccess callBack) {
        YQOSSRequest.getInstance().getOssInfo((accessKeyId, accessKeySecret, securityToken) ->
                initOssClient(callBack, accessKeyId, accessKeySecret, securityToken));
    }

    private void initOssClient(YQOSSInitSuccess successBack, String accessKeyId, String accessKeySecret, String securityToken) {
        AppContext.getInstance().isTeacherService();
        bucketName = OssConfig.getBucketName();
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        clientConfig = new ClientConfiguration();
        clientConfig.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        clientConfig.setSocketTimeout(15 * 1000); // socket超时，15秒
        clientConfig.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        clientConfig.setMaxErrorRetry(2);
        // Each refresh builds a new client and rereads the bucket name, replacing the previous
        // ones.
        ossClient = new OSSClient(AppContext.getInstance().getAppContext(), OssConfig.getEndpoint(), credentialProvider, clientConfig);
        // Called last, so the upload started from it finds ossClient and bucketName already set.
        successBack.infoSuccess();
    }

    private void uploadFileAfterRefresh(String filePath,String type){

        uploadFile(filePath, type);
    }

    private void uploadHomeworkAfterRefresh(int homeworkID, String filePath, String type){
        uploadHomeworkFile(homeworkID, filePath, type);
    }

    /**
     * 重置该client
     */
    private void reset(){

        // With a null client, the next upload fetches fresh credentials before sending.
        credentialProvider = null;
        clientConfig = null;
        ossClient = null;
        bucketName = "";
    }



    private void uploadHomeworkFile(int homeworkID,final String filePath,String type){

        File file = new File(filePath);
        final UploadCallback cb = callback;
        // Gives a number from 100000 to 999999: Math.random() is in [0, 1), so 9r+1 is in [1, 10),
        // and multiplying by 100000 and truncating stays within that range.
        int num = (int)((Math.random()*9+1)*100000);
        // Example: type "hw/", user id 7, homework 12 and num 345678 give "hw/7_12_345678".
        String objectName = type + UserSession.getInstance().getId() + "_" + homeworkID + "_" + num;
        Log.e("objectName" ,objectName );
        Log.e("uploadFilePath", file.getName());

        PutObjectRequest put = new PutObjectRequest(this.bucketName, objectName, filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");

                Log.e("ETag", result.getETag());
                Log.e("RequestId", result.getRequestId());
                // The local file is deleted only after a successful upload; on failure it is kept.
                new FileCacheManager().delete2(filePath);

                // The callback receives a one-element array with the object name inside the
                // bucket.
                JSONArray array = new JSONArray();
                array.put(objectName);
                if (cb!=null)
                  cb.onSuccess4(array);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("onFailure","onFailure");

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

                if (cb!=null)
                   cb.onFailure3();
            }
        });
    }

    private void uploadFile(final String filePath,String type){

        File file = new File(filePath);
        final UploadCallback cb = callback;
        // Example: type "img/" and path "/sdcard/a.jpg" give "img/a.jpg"; no random part is added,
        // unlike homework uploads.
        String objectName = type + file.getName();
        Log.e("objectName" ,objectName );
        Log.e("uploadFilePath", file.getName());

        PutObjectRequest put = new PutObjectRequest(this.bucketName, objectName, filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");

                Log.e("ETag", result.getETag());
                Log.e("RequestId", result.getRequestId());
                new FileCacheManager().delete2(filePath);

                JSONArray array = new JSONArray();
                array.put(objectName);
                if (cb!=null)
                  cb.onSuccess4(array);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("onFailure","onFailure");

                // Here the callback runs before the errors are logged, whereas the homework upload
                // logs first.
                if (cb!=null)
                    cb.onFailure3();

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
    }



    public void uploadHomeworkWithCallback(final int homeworkID,String filePath, String type, UploadCallback uploaderCallBack) {
        // A null callback makes the whole call do nothing: no credentials are fetched and nothing
        // is uploaded.
        if(uploaderCallBack!=null) {
            callback =uploaderCallBack;

            // Reuses the current client unless none exists yet or YQOSSRequest reports that the
            // credentials have expired.
            if (ossClient!=null&&!YQOSSRequest.getInstance().isOssExpirationEnd()) {
                uploadHomeworkFile(homeworkID, filePath, type);
            }else{
                fetchOssInfo(new YQOSSInitSuccess() {
                    @Override
                    public void infoSuccess() {
                        // Set again because another upload may have replaced the shared field
                        // while credentials were being fetched; the upload then captures this
                        // call's callback.
                        callback = uploaderCallBack;
                        uploadHomeworkAfterRefresh(homeworkID, filePath, type);
                    }
                });
            }
        }
    }

    public void uploadFileWithCallback(String filePath, String type, UploadCallback uploaderCallBack) {
        if (uploaderCallBack!=null) {
            callback = uploaderCallBack;

            if (ossClient!=null&& !YQOSSRequest.getInstance().isOssExpirationEnd()) {
                uploadFile(filePath, type);
            }else{
                fetchOssInfo(new YQOSSInitSuccess() {
                    @Override
                    public void infoSuccess() {
                        // Restores this call's callback for the same reason as in
                        // uploadHomeworkWithCallback.
                        callback = uploaderCallBack;
                        uploadFileAfterRefresh(filePath, type);
                    }
                });
            }
        }
    }

    /**
     * 单例构造
     */
    private static class InstanceHolder {
        /**
         * All callers share this one instance, and with it one client, one bucket name and one
         * callback field.
         */
        public static final OssUploader instance = new OssUploader();
    }

}
