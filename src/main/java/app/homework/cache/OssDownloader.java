/*
 * Downloads one homework video object from Alibaba Cloud OSS into a local temp file and reports
 * progress through broadcasts. The constructor requests STS credentials; their callback builds
 * ossClient and only then sets the object key, path, bucket and homework id. start() fetches
 * credentials again if the client is missing or expired, then issues an async GET and registers
 * its task in DownloadTaskRegistry. The success callback streams the body to disk, mirrors
 * progress into a DownloadInfo record in VideoHomeworkDatabase, and renames the temp file when
 * done.
 */
package app.homework.cache;

import android.content.Intent;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.zalravia.logicprocessor.model.commodity.YQOSSInitSuccess;
import com.zalravia.logicprocessor.model.commodity.YQOSSRequest;

import app.context.AppContext;
import app.download.playback.DownloadInfo;
import app.storage.paths.OssConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 阿里云OSS文件下载器
 */
public class OssDownloader {

    /**
     * Every broadcast uses this action. Receivers tell downloads apart by EXTRA_HOMEWORK_ID and
     * read EXTRA_DOWNLOAD_STATUS, which holds one of the STATUS_ values below.
     */
    public final static String ACTION_OSS_DOWNLOAD_REQUEST = "action_oss_download_request";

    public final static String EXTRA_HOMEWORK_ID = "HOMEWORK_ID";

    public final static String EXTRA_DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

    public final static String EXTRA_DOWNLOAD_FILE_PATH = "DOWNLOAD_FILE_PATH";

    public final static String EXTRA_DOWNLOAD_STATUS = "DOWNLOAD_STATUS";

    public final static String EXTRA_DOWNLOAD_ERROR = "DOWNLOAD_ERROR";

    public final static String EXTRA_DOWNLOAD_TOTAL = "DOWNLOAD_TOTAL";

    public final static int STATUS_DOWNLOADING = 1;

    public final static int STATUS_SUCCESS = 2;

    public final static int STATUS_FAILED = 3;

    /**
     * Sent together with EXTRA_DOWNLOAD_TOTAL, the object size in bytes, before anything is
     * written.
     */
    public final static int STATUS_NO_SPACE = 4;

    // 文件保存路径（包括文件名）
    private String filePath;

    private String objectKey;

    private String bucketName;

    private String endpoint;

    // 阿里云对象
    private OSS ossClient;

    /**
     * Parsed from the object key in initTask, and used both as the registry key and in every
     * broadcast.
     */
    private int homeworkId;

    /**
     * start() reads objectKey and filePath, so it depends on this credential callback having run
     * initTask first.
     */
    public OssDownloader(String objectKey, String filePath) {

        resolveEndpoint();
        fetchCredentials(() -> initTask(objectKey, filePath));
    }

    private void resolveEndpoint() {

        if (AppContext.getInstance().isTeacherService())
            endpoint = OssConfig.getEndpoint();
        else
            endpoint = OssConfig.getEndpoint();
    }

    /**
     * True only when free bytes strictly exceed the object size, so an exact fit counts as not
     * enough.
     */
    private boolean hasEnoughSpace(long byteAvailable) {

        String homeworkPath = LocalStorage.getInstance().getHomeworkStorageDir();
        long freeSpace = LocalStorage.getInstance().getFreeSize(homeworkPath);

        return freeSpace > byteAvailable;
    }

    /**
     * Sets 15 s timeouts, at most 5 concurrent requests and 2 retries. callBack runs synchronously
     * after ossClient is assigned, so the work it triggers can use the client.
     */
    private void initOssClient(YQOSSInitSuccess callBack, String accessKeyId, String accessKeySecret, String securityToken) {

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        ossClient = new OSSClient(AppContext.getInstance().getAppContext(), endpoint, credentialProvider, conf);

        callBack.infoSuccess();
    }

    private void initTask(String objectKey, String filePath) {

        this.objectKey = objectKey;
        this.filePath = filePath;
        bucketName = OssConfig.getBucketName();

        // Takes the text between the first '_' and the first '.', so key u_42.mp4 gives 42. A key
        // of another shape throws from substring or Integer.valueOf.
        homeworkId = Integer.valueOf(objectKey.substring(objectKey.indexOf("_") + 1, objectKey.indexOf(".")));
    }

    /**
     * Cuts at the last '_', so .../7_42_tmp.mp4 becomes .../7_42.mp4. Returns null when the file
     * is missing or the path lacks "tmp". Otherwise it returns the new path without checking the
     * result of renameTo.
     */
    private String renameTempFile() {

        if (filePath != null && filePath.length() > 0) {

            File tempFile = new File(filePath);

            if (tempFile.exists() && filePath.contains("tmp")) {

                String newPath = filePath.substring(0, filePath.lastIndexOf("_")) + ".mp4";
                tempFile.renameTo(new File(newPath));

                return newPath;
            }
        }

        return null;
    }

    public void start() {

        // Expiry is checked on every start, so a retry after the STS token lapses gets a freshly
        // built client.
        if (ossClient == null || YQOSSRequest.getInstance().isOssExpirationEnd()) {

            fetchCredentials(() -> startDownload());
        } else {
            startDownload();
        }
    }

    private void deleteFile() {

        File tempFile = new File(filePath);
        if (tempFile.exists())
            tempFile.delete();
    }

    private void startDownload() {

        // A leftover partial file is removed first, so every download starts again from byte zero.
        File deleteFile = new File(filePath);
        if (deleteFile.exists())
            deleteFile.delete();

        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

        OSSAsyncTask<GetObjectResult> task = ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                // This one Intent is reused for all broadcasts in the callback. Extras set
                // earlier, such as EXTRA_DOWNLOAD_PROGRESS, are still present in the later success
                // or failure broadcast.
                Intent intent = new Intent();
                intent.setAction(ACTION_OSS_DOWNLOAD_REQUEST);

                InputStream inputStream = result.getObjectContent();

                int byte_sum, byteLen;
                byte_sum = 0;
                byteLen = 0;
                int progress = 0;
                int lastProgress = 0;
                long fileSize = 0;
                byte[] buffer = new byte[8192]; // buffer 碎片

                // The content length drives both the space check and the percentage. The record is
                // saved with status 100 and the full size in startPosition before any data is
                // read.
                fileSize = result.getContentLength();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setPercent(0);
                downloadInfo.setStatus(100);
                downloadInfo.setEndTime(0);
                downloadInfo.setStartPosition(fileSize);
                downloadInfo.setLocalPath(filePath);
                downloadInfo.setDownloadId(getHomeworkId(OssDownloader.this));
                downloadInfo.setDownloadUrl(objectKey);
                VideoHomeworkDatabase.saveDownload(downloadInfo);

                // On too little space the callback returns without creating the file, and the
                // saved record keeps status 100.
                if (!checkFreeSpace(OssDownloader.this, fileSize)) {

                    intent.setAction(ACTION_OSS_DOWNLOAD_REQUEST);
                    intent.putExtra(EXTRA_HOMEWORK_ID, getHomeworkId(OssDownloader.this));
                    intent.putExtra(EXTRA_DOWNLOAD_STATUS, STATUS_NO_SPACE);
                    intent.putExtra(EXTRA_DOWNLOAD_TOTAL, fileSize);
                    intent.putExtra(EXTRA_DOWNLOAD_ERROR, "\u50a8\u5b58\u7a7a\u95f4\u4e0d\u8db3");
                    AppContext.getInstance().getAppContext().sendBroadcast(intent);

                    return;
                }

                FileOutputStream fos;

                // 使用FileOutputStream的过程中如果作业储存路径不存在，会报FileNotFoundException错误
                try {

                    fos = new FileOutputStream(getFilePath(OssDownloader.this));

                    while ((byteLen = inputStream.read(buffer)) != -1) {

                        byte_sum += byteLen; // 已下载字节数
                        fos.write(buffer, 0, byteLen); // 将读到的byte写入输出流
                        fos.flush();

                        progress = fileSize == 0 ? 0 : ((int) ((long) byte_sum * 100 / fileSize)); //注意 不能 int progress = byte_sum * 100 / fileSize int最大值的缘故 所以转成long

                        //每下载5%更新一次广播
                        if ((progress - lastProgress) >= 5) {
                            // Runs only when progress has moved at least 5 points since the last
                            // report. For a 1,000,000-byte object, the first report comes once
                            // 50,000 bytes are written. A last step below 100 may be skipped, but
                            // the success path sets 100.
                            intent.putExtra(EXTRA_HOMEWORK_ID, getHomeworkId(OssDownloader.this));
                            intent.putExtra(EXTRA_DOWNLOAD_PROGRESS, progress); // 下载百分比
                            intent.putExtra(EXTRA_DOWNLOAD_STATUS, STATUS_DOWNLOADING);
                            AppContext.getInstance().getAppContext().sendBroadcast(intent);
                            lastProgress = progress;
                            downloadInfo.setPercent(progress);
                            downloadInfo.setStartPosition(byte_sum);
                            downloadInfo.setEndTime(fileSize);
                            downloadInfo.setStatus(200);
                            VideoHomeworkDatabase.updateDownloadProgress(downloadInfo);
                        }
                    }

                    inputStream.close();
                    fos.close();

                    // finalFile is null when the temp file was missing or its name lacks "tmp".
                    // That null is then both broadcast and stored as the local path.
                    String finalFile = renameTempFile();

                    intent.putExtra(EXTRA_HOMEWORK_ID, getHomeworkId(OssDownloader.this));
                    intent.putExtra(EXTRA_DOWNLOAD_STATUS, STATUS_SUCCESS); // 完成状态
                    intent.putExtra(EXTRA_DOWNLOAD_FILE_PATH, finalFile); // 下载路径
                    AppContext.getInstance().getAppContext().sendBroadcast(intent);
                    downloadInfo.setPercent(100);
                    // DownloadTaskRegistry.getDownloadStatus reads status 600 as completed.
                    downloadInfo.setStatus(600);
                    downloadInfo.setEndTime(fileSize);
                    downloadInfo.setStartPosition(fileSize);
                    downloadInfo.setLocalPath(finalFile);
                    VideoHomeworkDatabase.updateDownloadProgress(downloadInfo);

                } catch (IOException e) {

                    e.printStackTrace();

                    intent.putExtra(EXTRA_HOMEWORK_ID, getHomeworkId(OssDownloader.this));
                    intent.putExtra(EXTRA_DOWNLOAD_STATUS, STATUS_FAILED);
                    intent.putExtra(EXTRA_DOWNLOAD_ERROR, "exception");
                    AppContext.getInstance().getAppContext().sendBroadcast(intent);

                    // The partial file is removed and status 300 is stored, which
                    // getDownloadStatus reports as in progress rather than not found.
                    deleteFileOnError(OssDownloader.this);
                    downloadInfo.setStatus(300);
                    VideoHomeworkDatabase.updateDownloadProgress(downloadInfo);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {

                Intent intent = new Intent();
                intent.setAction(ACTION_OSS_DOWNLOAD_REQUEST);

                if (clientException != null)
                    clientException.printStackTrace();

                intent.putExtra(EXTRA_HOMEWORK_ID, getHomeworkId(OssDownloader.this));
                intent.putExtra(EXTRA_DOWNLOAD_STATUS, STATUS_FAILED);
                // Sends the OSS error code when the service answered, and "exception" for
                // client-side failures. onFailure writes no database record.
                intent.putExtra(EXTRA_DOWNLOAD_ERROR, serviceException == null ? "exception" : serviceException.getErrorCode());
                AppContext.getInstance().getAppContext().sendBroadcast(intent);

                deleteFileOnError(OssDownloader.this);
            }
        });

        // Registered as soon as asyncGetObject returns, so DownloadTaskRegistry.cancelTask can
        // reach the task while it runs. A repeated start for the same homework replaces the entry.
        DownloadTaskRegistry.registerTask(homeworkId, task);
    }

    public void fetchCredentials(YQOSSInitSuccess callBack) {

        YQOSSRequest.getInstance().getOssInfo((accessKeyId, accessKeySecret, securityToken) -> {

            initOssClient(callBack, accessKeyId, accessKeySecret, securityToken);
        });
    }

    /**
     * These static helpers give the anonymous callback access to private members by taking the
     * downloader as an argument.
     */
    public static void deleteFileOnError(OssDownloader ossDownloader) {
        ossDownloader.deleteFile();
    }

    public static boolean checkFreeSpace(OssDownloader ossDownloader, long byteAvailable) {
        return ossDownloader.hasEnoughSpace(byteAvailable);
    }

    public static String getFilePath(OssDownloader ossDownloader) {
        return ossDownloader.filePath;
    }

    public static String renameTempFile(OssDownloader ossDownloader) {
        return ossDownloader.renameTempFile();
    }

    public static String getObjectKey(OssDownloader ossDownloader) {
        return ossDownloader.objectKey;
    }

    public static int getHomeworkId(OssDownloader ossDownloader) {
        return ossDownloader.homeworkId;
    }

}
