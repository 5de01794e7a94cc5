/*
 * Downloads an APK from a URL into the cache directory, shows its progress in a status-bar
 * notification, and opens the package installer when the download completes. The constructor
 * builds the notification channel and builder first, then deletes any old file and enqueues the
 * download on the shared DownloadManager. The download listener sends every event to
 * updateNotification, which picks a branch from the progress value: below 100 updates the bar, 100
 * clears notifications and installs, and -1 shows a failure and deletes the file. The builder and
 * notificationId are shared by the constructor and the callbacks, so the builder must exist before
 * the download starts.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.context.AppContext;
import app.download.playback.DownloadInfo;
import app.http.DownloadManager;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.math.BigDecimal;

public class AppUpdateDownloader {
    /**
     * Only onCompleted passes this value, so reaching it is what triggers installation.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Sentinel that selects the failure branch in updateNotification; it is never a real
     * percentage.
     */
    private static final int ERROR_PROGRESS = -1;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private String url;
    private String apkName;
    private Context context;
    private File apkFile;
    private int iconResId;
    /**
     * Also converted to a string and used as the notification channel's id and name.
     */
    private int notificationId = 1000;
    private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {

        // Throttles notification updates and only grows, since it is never reset within this
        // listener.
        public int lastPercent = 0;

        @Override
        public void onCompleted(BaseDownloadTask task) {
            updateNotification(MAX_PROGRESS);
        }

        @Override
        public void onStarted(BaseDownloadTask task) {
            builder.setContentTitle("开始下载 ..")
                .setContentText("开始下载 ..")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(MAX_PROGRESS, 0, true)
                .setTicker("开始下载 ..")
                .setAutoCancel(true);
            // Shows an indeterminate bar until the first throttled progress update replaces it.
            notificationManager.notify(notificationId, builder.getNotification());
        }

        @Override
        public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            BigDecimal soFarBigDecimal = new BigDecimal(Integer.toString(soFarBytes));
            BigDecimal totalBigDecimal = new BigDecimal(Integer.toString(totalBytes));
            // Worked example: 1234 of 5000 bytes is 0.2468, rounded down to 0.24, giving 24. The
            // result is capped at 99 so progress never reaches the install branch, and a total of
            // 0 gives 0 instead of dividing by zero.
            int percent = totalBytes == 0 ? 0
                    : Math.min(MAX_PROGRESS - 1, (int) (soFarBigDecimal.divide(totalBigDecimal, 2, BigDecimal.ROUND_DOWN).doubleValue() * 100));

            // Redraws only after a gain of at least 2 points: with lastPercent 24, a value of 25
            // is skipped and 26 is shown.
            if (percent - lastPercent >= 2) {
                updateNotification(percent);
                lastPercent = percent;
            }
        }

        @Override
        public void onError(BaseDownloadTask task, Throwable e) {
            updateNotification(ERROR_PROGRESS);
        }
    };


    /**
     * 下载类初始化
     *
     * @param url          下载地址
     * @param apkName      apk文件名
     * @param iconResId    通知图标
     */
    public AppUpdateDownloader(String url, String apkName, int iconResId) {
        try {
            // On API 24 and up, this replaces the process VM policy with an empty one that detects
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            this.url = url;
            this.apkName = apkName;
            // Uses the application-wide context so the downloader does not hold on to any
            // activity.
            this.context = AppContext.getInstance().getAppContext();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.iconResId = iconResId;

            // Channels are required from API 26; low importance keeps progress updates silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel =new NotificationChannel(String.valueOf(notificationId), String.valueOf(notificationId), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            builder = new NotificationCompat.Builder(context, String.valueOf(notificationId));

            // The download starts from the constructor. Any exception during setup is only
            // printed, which leaves the object partly initialized.
            prepareAndDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadTask(String downloadUrl, String localPath) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setLocalPath(localPath);
        downloadInfo.setDownloadUrl(downloadUrl);

        DownloadManager downloadManager = DownloadManager.getInstance();
        // The listener is registered on the shared manager before enqueueing, so the first events
        // are not missed.
        downloadManager.addListener(downloadListener);
        downloadManager.enqueue(downloadInfo);
    }


    private void installApk() {
        if (apkFile != null) {
            // From API 24 the installer receives a content URI from FileProvider under the
            // authority packageName + ".provider", plus a read grant, instead of a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 此处需要设置provider 才能运行
                Uri apkUri =
                        FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);//在AndroidManifest中的android:authorities值
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context is the application context, not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // Only on the pre-API-24 path, the app kills its own process right after handing
                // the file to the installer.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    private void prepareAndDownload() {
        try {
            // The target path is cacheDir/apkName.apk; an existing copy is deleted so the download
            // always starts from an empty file.
            apkFile = new File(FileCacheManager.getCacheDirPath() + "/" + apkName + ".apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            startDownloadTask(url, apkFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateNotification(int progress) {
        if (progress != ERROR_PROGRESS) {
            if (progress < MAX_PROGRESS) {
                builder.setContentTitle("正在更新：" + apkName)
                    .setContentText("下载中 .." + progress + "%")
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setProgress(MAX_PROGRESS, progress, false);
                notificationManager.notify(notificationId, builder.getNotification());
            } else {
                // Completion branch: builder changes here are not posted, because cancelAll
                // removes every notification this app has shown before the installer opens.
                builder.setContentTitle("下载完成");

                builder.setTicker("下载完成").setProgress(MAX_PROGRESS, MAX_PROGRESS, false);
                builder.setOngoing(false);
                notificationManager.cancelAll();
                installApk();
            }
        } else {
            //出现异常时候
            builder.setContentText("下载失败").setProgress(0, 0, false).setSmallIcon(iconResId)
                .setTicker("下载失败").setOngoing(false).setAutoCancel(true);
            notificationManager.notify(notificationId, builder.getNotification());
            // A partial or failed file is removed so it is never installed later.
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
        }
    }
}
