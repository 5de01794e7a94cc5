/*
 * Uploads log files to an object-storage bucket, building the client lazily from short-lived
 * credentials. uploadLogFile checks for a client and for expired credentials. When either check
 * fails, it fetches new credentials, builds the client, and only then starts the upload from the
 * completion callback. Each upload is asynchronous: success is broadcast with the object key, and
 * failure is only printed.
 */
package app.util;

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
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.logicprocessor.model.commodity.YQOSSInitSuccess;
import com.zalravia.logicprocessor.model.commodity.YQOSSRequest;

import app.user.UserSession;
import app.storage.paths.OssConfig;
import app.context.AppContext;

import org.json.JSONArray;

public class OssLogUploader {
    private OSS ossClient;

    private String bucketName;

    private ClientConfiguration clientConfig;

    private OSSCredentialProvider credentialProvider;

    public static OssLogUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final OssLogUploader INSTANCE = new OssLogUploader();

        private InstanceHolder() {
        }
    }

    /**
     * Object keys put crash logs under a "crash" prefix and append "android" and the user id.
     * Example: crash=true, fileName "app" and user id 42 give "logStore/crashappandroid42.log";
     * with crash=false the key is "logStore/appandroid42.log".
     */
    private void uploadLog(final boolean crash, final String fileName, final String filePathName) {
        String uploadLogFile;
        if (crash) {
            uploadLogFile = "logStore/crash" + fileName + "android" + UserSession.getInstance().getId() + ".log";
        } else {
            uploadLogFile = "logStore/" + fileName + "android" + UserSession.getInstance().getId() + ".log";
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, uploadLogFile, filePathName);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        final String finalUploadLogFile = uploadLogFile;
        // These callbacks run when the request finishes, after this method has returned, so
        // callers learn the result only through the broadcast.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(finalUploadLogFile);
                ListenerManagerEase.getInstance().sendBroadCast("log_upload_success", jsonArray);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Only a client-side exception is printed; a service error reaches here with
                // nothing logged and no broadcast.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * The credentials arrive asynchronously, and the client is built in that callback, so callBack
     * fires only after ossClient is assigned.
     */
    private void fetchOssInfoThen(final YQOSSInitSuccess callBack) {
        YQOSSRequest.getInstance().getOssInfo((accessKeyId, accessKeySecret, securityToken) -> initOssClient(callBack, accessKeyId, accessKeySecret, securityToken));
    }

    private void initOssClient(YQOSSInitSuccess callBack, String ossAccessKeyId, String ossAccessKeySecret, String ossSecurityToken) {
        AppContext.getInstance().isTeacherService();
        bucketName = OssConfig.getBucketName();
        credentialProvider = new OSSStsTokenCredentialProvider(ossAccessKeyId, ossAccessKeySecret, ossSecurityToken);
        clientConfig = new ClientConfiguration();
        // Timeouts are in milliseconds: 15000 ms for connecting and for socket reads, with at most
        // 5 concurrent requests and up to 2 retries after an error.
        clientConfig.setConnectionTimeout(15 * 1000);
        clientConfig.setSocketTimeout(15 * 1000);
        clientConfig.setMaxConcurrentRequest(5);
        clientConfig.setMaxErrorRetry(2);
        ossClient = new OSSClient(AppContext.getInstance().getAppContext(), "https://oss-cn-beijing.aliyuncs.com", credentialProvider, clientConfig);

        callBack.infoSuccess();
    }

    private void retryUploadLog(boolean crash, String fileName, String path) {
        uploadLog(crash, fileName, path);
    }

    /**
     * Nulling the client makes the next uploadLogFile fetch credentials and build a new client.
     */
    private void resetOssState() {
        credentialProvider = null;
        clientConfig = null;
        ossClient = null;
        bucketName = "";
    }

    public void uploadLogFile(final boolean crash, final String fileName, final String path) {
        // a new client is created when none exists or the STS credentials have expired
        if (ossClient == null || YQOSSRequest.getInstance().isOssExpirationEnd()) {
            fetchOssInfoThen(() -> retryUploadLog(crash, fileName, path));
        } else {
            uploadLog(crash, fileName, path);
        }
    }
}
