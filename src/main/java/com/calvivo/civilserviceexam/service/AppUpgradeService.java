/*
 * Downloads an APK from the URL in the FORCE_UPDATE extra into the shared Download folder, reports
 * progress in one notification with id 1, and hands the file to the package installer only after
 * it matches the installed app's package name and signatures. onHandleIntent drives the flow: it
 * streams the file, sends throttled progress to showProgress, then runs hasInstalledAppSignature.
 * showProgress(100) is the step that calls installApk. The context, notification builder and
 * apkFile field are shared by these methods, and apkFile must be set before showProgress(100)
 * runs.
 */
package com.calvivo.civilserviceexam.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import com.zalravia.R;
import app.util.AppStateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class AppUpgradeService extends IntentService {

    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Context context;
    /**
     * Set by onHandleIntent, reset to null when the signature check fails, and read by installApk,
     * which does nothing while it is null.
     */
    private File apkFile;

    public AppUpgradeService(){
        super("VersionUpdateService");
        // The context comes from the AppStateUtils singleton rather than from the service, so that
        // singleton must already hold a context when the system constructs this service.
        context = AppStateUtils.getInstance().getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(context);
    }

    /**
     * True only when the archive can be parsed, carries at least one signature, has the running
     * app's package name and its signature array equals the installed one element by element; any
     * exception counts as a mismatch.
     */
    private boolean hasInstalledAppSignature(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(){
        if (apkFile != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Ends the app's own process right after starting the installer activity, so nothing
            // queued after this call gets to run.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Code -1 shows the failure text, values below 100 are download percentages, and any value of
     * 100 or more clears every notification and starts installation.
     */
    private void showProgress(int code) {
        switch (code) {
            case -1: // Download Failed
                notificationBuilder.setContentText(context.getText(R.string.notification_download_failed)).setProgress(0, 0, false)
                        .setSmallIcon(R.drawable.ic_launcher).setTicker(context.getText(R.string.notification_download_failed))
                        .setOngoing(false).setAutoCancel(true);
                notificationManager.notify(1, notificationBuilder.getNotification());
                break;
            default: // download progress
                if (code < 100) {
                    notificationBuilder.setContentTitle(context.getResources().getString(R.string.service_download_upgrade_title))
                            .setContentText(context.getString(R.string.downloading_with_percentage, code))
                            .setProgress(100, code, false);
                    notificationManager.notify(1, notificationBuilder.getNotification());
                } else {
                    notificationBuilder.setContentTitle(context.getResources().getString(R.string.upgrade_finish));
                    notificationBuilder.setTicker(context.getResources().getString(R.string.upgrade_finish))
                            .setProgress(100, 100, false);
                    notificationBuilder.setOngoing(false);
                    notificationManager.cancelAll();
                    installApk();
                }
                break;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int percentage = 0;
        long total = 0;
        // The extra holds the download URL; a missing or malformed value makes the URL constructor
        // throw, which lands in the failure branch below.
        String forceUpdate = intent.getStringExtra("FORCE_UPDATE");
        notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(context.getString(R.string.service_version_update))
                .setSmallIcon(R.drawable.ic_launcher).setTicker(context.getString(R.string.service_version_update))
                .setAutoCancel(true).setProgress(100, 0, true);
        notificationManager.notify(1, notificationBuilder.getNotification());
        try {
            URL pkgUrl = new URL(forceUpdate);
            URLConnection connection = pkgUrl.openConnection();
            connection.connect();
            long fileLength = connection.getContentLength();
            InputStream is = connection.getInputStream();
            // The name comes from app_name, and any earlier file with that name is deleted so the
            // new download starts from an empty file.
            apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Download/" + getResources().getString(R.string.app_name) + ".apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            FileOutputStream os = new FileOutputStream(apkFile);
            byte data[] = new byte[8192];
            int count;
            while ((count = is.read(data)) != -1) {
                total += count;
                os.write(data, 0, count);
                os.flush();
                // Example: fileLength 2,000,000 and total 300,000 give 15; a zero length keeps the
                // value at 0 instead of dividing by zero.
                int currentProgress = (fileLength == 0) ? 0 : (int)((total * 100) / fileLength);
                // Updates are sent only when progress has grown by at least 2 points, so from 10 a
                // reading of 11 is skipped and 12 is shown; 100 is never sent from here, so
                // installation cannot start before the signature check.
                if(currentProgress - percentage >= 2 && currentProgress < 100) {
                    percentage = currentProgress;
                    showProgress(percentage);
                }
            }
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            showProgress(-1);
            return;
        }
        // Runs after both streams are closed; on a mismatch the file is deleted and apkFile
        // cleared, so installApk has nothing to act on.
        if (!hasInstalledAppSignature(apkFile)) {
            apkFile.delete();
            apkFile = null;
            showProgress(-1);
            return;
        }
        // Done, Mark Progress as 100 for installation
        showProgress(100);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Fetches the manager again if it is missing, then removes every notification of the app
        // when its task is swiped away.
        if(notificationManager == null){
            notificationManager = (NotificationManager) AppStateUtils.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancelAll();
        super.onTaskRemoved(rootIntent);
    }

}
