/*
 * Downloads one or more zip packages for a mission, listed in the URL extra as a JSON array of
 * objects with url and version. It extracts each package into the cache directory, passes its
 * question and recitation JSON files to the caches, and records the version. onHandleIntent walks
 * the groups in order, calling downloadFile and then processZip for each, and stops at the first
 * failure. showProgress is the single reporting point: -1 and -2 are failures, 0–99 is download
 * percent, 100 means a download has finished, 101–200 is extraction percent and 201 is completion.
 * The mission, the group counters and the batch flag are fields set in onHandleIntent and read by
 * all three helpers.
 */
package com.calvivo.civilserviceexam.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.VUtils;
import com.zalravia.R;
import app.util.CacheManager;
import com.calvivo.civilserviceexam.cache.DiskCache;
import app.cache.EntryCache;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.model.Mission;
import com.calvivo.civilserviceexam.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDownloadService extends IntentService {

    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Context context;
    private int missionId;
    private Mission mission;
    /**
     * Parsed from the URL extra; each element supplies a url string and a version number for one
     * group.
     */
    private JSONArray urls;
    /**
     * When true, the per-mission progress writes in the download and extraction paths are skipped,
     * as are mission removal and markComplete on 201, and questions are saved with 5 instead of 4.
     */
    private boolean isBatchDownload = false;
    /**
     * Together with currentGroup this scales each group's 0–100 download percent into one overall
     * range shared by all groups.
     */
    private int totalGroups = 1;
    private int currentGroup = 1;

    public FileDownloadService(){
        super("FileDownloadService");
        context = AppSettings.getInstance().getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(context);
    }

    /**
     * Writes the code to the mission first, then updates the notification with id missionId; both
     * failure codes also remove the mission from CacheManager.
     */
    private void showProgress(int code) {
        mission.setDownloadProgress(code);
        switch (code) {
             case -1: // Download Failed
                 notificationBuilder.setContentText(context.getText(R.string.notification_download_failed)).setProgress(0, 0, false)
                         .setTicker(context.getText(R.string.notification_download_failed))
                         .setOngoing(false).setSmallIcon(R.drawable.ic_launcher);
                 notificationManager.notify(missionId, notificationBuilder.getNotification());
                 CacheManager.getInstance().removeMission(mission);
                 break;
            case -2: // zip file operation fail
                notificationBuilder.setContentText(context.getText(R.string.notification_unzip_failed)).setProgress(0, 0, false)
                        .setTicker(context.getText(R.string.notification_unzip_failed))
                        .setOngoing(false).setSmallIcon(R.drawable.ic_launcher);
                notificationManager.notify(missionId, notificationBuilder.getNotification());
                CacheManager.getInstance().removeMission(mission);
                break;
            case 100: // Downloading Finish, about to unzip now
                notificationBuilder.setContentText(context.getText(R.string.notification_unzip_started)).setProgress(0, 0, false)
                        .setTicker(context.getText(R.string.notification_unzip_started)).setSmallIcon(R.drawable.ic_launcher);
                notificationManager.notify(missionId, notificationBuilder.getNotification());
                break;
            case 201: // zip file operation success
                notificationBuilder.setContentText(context.getString(R.string.notification_unzip_finished)).setProgress(0, 0, false)
                        .setTicker(context.getString(R.string.notification_unzip_finished))
                        .setOngoing(false).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
                notificationManager.notify(missionId, notificationBuilder.getNotification());
                if(!isBatchDownload){
                    CacheManager.getInstance().removeMission(mission);
                    CacheManager.getInstance().markComplete(missionId);
                }
                break;
            default: // download progress
                if(code < 100){
                    notificationBuilder.setContentTitle(context.getString(R.string.downloading_batch, mission.getName()))
                        .setContentText(context.getString(R.string.downloading_with_percentage, code));
                    notificationBuilder.setProgress(100, code, false);
                    notificationManager.notify(missionId, notificationBuilder.getNotification());
                    if(!isBatchDownload){
                        mission.setDownloadProgress(code);
                    }
                } else{
                    notificationBuilder.setContentText(context.getString(R.string.notification_unzip_started)
                            + " " + (code - 100) + "%").setProgress(0, 0, false);
                    notificationManager.notify(missionId, notificationBuilder.getNotification());
                }
                break;
        }
    }

    /**
     * Uncompress downloaded zip file, store json data in cache directory and save in db
     * @return  true if file operation success
     */
    private boolean processZip(File zipFile) {
        // The reader variable is shared by all loop iterations and closed in each iteration's
        // finally block.
        FileInputStream reader = null;
        boolean result = true;
        try {
            d.a.a.a.b_2 zipEntry = new d.a.a.a.b_2(zipFile); //zipfile 为压缩文件路径
            if (zipEntry.a()) {
                zipEntry.b("ZIP_PASSWORD");       //password 为压缩文件密码(没有则不需要)
            }
            zipEntry.a(AppSettings.getInstance().getContext().getCacheDir().getAbsolutePath() + "/" + mission.getId()); //zipfilepath 为解压后的文件路径

            // The downloaded zip is deleted once the extraction call returns, which lets the next
            // group reuse the same file name.
            zipFile.delete();
            //Start to parse data files, always encrypted
            File unzippedDir = new File(AppSettings.getInstance().getContext().getCacheDir().getAbsolutePath() + "/" + mission.getId() + "/map_data");
            // listFiles returns null when the directory is missing; the loop is then skipped and
            // the method still flushes the cache and returns true.
            File[] files = unzippedDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    try {
                        // Only files starting with question, recite_entry or recite_groups are
                        // parsed; others are deleted, but they still count in files.length for the
                        // percentage.
                        if (!files[i].getName().startsWith("question") && !files[i].getName().startsWith("recite_entry") && !files[i].getName().startsWith("recite_groups")) {
                            files[i].delete();
                            continue;
                        }
                        if(!isBatchDownload){
                            if(files.length == 0){
                                showProgress(201);
                            }else{
                                // Example: with 4 files and i = 1, the code is 100 + 2 * 100 / 4 =
                                // 150, shown as extraction at 50%.
                                showProgress(100 + (i + 1) * 100 / files.length);
                            }
                        }
                        // Read the file
                        reader = new FileInputStream(files[i]);
                        FileChannel stream = reader.getChannel();
                        // The whole file is mapped read-only and decoded with the platform default
                        // charset, then passed through VUtils.decryptWithNoPadding. The result
                        // must be a JSON object, or the JSONException falls to the outer catch and
                        // reports -2.
                        MappedByteBuffer map = stream.map(FileChannel.MapMode.READ_ONLY, 0, stream.size());
                        String content = VUtils.decryptWithNoPadding(Charset.defaultCharset().decode(map).toString());
                        JSONObject json = new JSONObject(content);
                        if (files[i].getName().startsWith("question")) {
                            // Save json to DB
                            JSONArray questions = json.optJSONArray("questions");
                            CacheManager.getInstance().saveQuestions(questions, isBatchDownload ? 5 : 4);
                            CacheManager.getInstance().updateQuestionState(missionId, 1, "");
                        } else if(files[i].getName().startsWith("recite_entry")){
                            JSONArray reciteEntries = json.optJSONArray("recite_entries");
                            AppSettings.getInstance().saveRecitationEntries(reciteEntries, missionId);
                        } else if(files[i].getName().startsWith("recite_groups")){
                            JSONArray reciteGroups = json.optJSONArray("recite_groups");
                            EntryCache.getInstance().saveRecitationGroups(reciteGroups, missionId);
                        }
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        if(files[i] != null){
                            files[i].delete();
                        }
                    }
                }
            }

            // The disk cache is flushed once, after every extracted file has been handled.
            DiskCache.flush();

            unzippedDir.delete();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            showProgress(-2);
        }
        return result;
    }

    /**
     * Download the file
     * @param zipFile   downloaded zip file, might be encrypted
     * @return          Whether download operation ends normally
     */
    private boolean downloadFile(URL url, File zipFile){
        boolean finished = false;
        long fileLength = 0;
        long total = 0;
        FileOutputStream workingFile = null;
        InputStream is = null;
        try {
            URLConnection connection = url.openConnection();
            connection.connect();
            // Reads the raw content-length header; when it is absent the length stays 0 and
            // progress stays 0, while a non-numeric value throws and reports -1.
            fileLength = connection.getHeaderField("content-length") == null ? 0 : Long.parseLong(connection.getHeaderField("content-length"));
            workingFile = new FileOutputStream(zipFile);
            is = connection.getInputStream();
            byte data[] = new byte[8192];
            int count;
            int percentage = 0;
            while ((count = is.read(data)) != -1) {
                total += count;
                workingFile.write(data, 0, count);
                workingFile.flush();
                // Multiplying by 100L keeps the product in long arithmetic, so large files cannot
                // overflow an int here.
                int currentProgress = (fileLength == 0) ? 0 : (int)((total * 100L) / fileLength);
                if(!isBatchDownload){
                    mission.setDownloadProgress(currentProgress);
                }
                // progress of the current group scaled into the overall progress of all groups
                if(currentProgress - percentage >= 2){
                    percentage = currentProgress;
                    // Example: with 3 groups, the second group at 50% gives 50 / 3 + 1 * 100 / 3 =
                    // 16 + 33 = 49 overall.
                    showProgress(totalGroups == 0 ? 100 : percentage/totalGroups + (currentGroup - 1) * 100 / totalGroups);
                }
            }
            // Reached only after the stream has been read to its end; any exception leaves this
            // false, after -1 has been reported.
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
            showProgress(-1);
        } finally{
            // Errors while closing are ignored, so cleanup can never change the returned result.
            try {
                workingFile.close();
                is.close();
            } catch (Exception e) {
                //Do nothing
            }
        }
        return finished;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isDownloaded = false;
        Log.v(getClass().getSimpleName(), "Service Started");
        try {
            // A missing extra gives -1, which will not match any mission id lookup that expects a
            // real id.
            missionId = intent.getIntExtra("MISSION_ID", -1);
            isBatchDownload = intent.getBooleanExtra("IS_BATCH_DOWNLOAD", false);
            String url = intent.getStringExtra("URL");
            urls = new JSONArray(url);
            totalGroups = urls.length();
            mission = UserInfo.getInstance().getMissionById(missionId);
            if (mission == null) {
                showProgress(-1);
                return;
            }

            notificationBuilder.setContentTitle(context.getString(R.string.downloading_batch, mission.getName()))
                    .setContentText(context.getString(R.string.service_version_update))
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setProgress(100, 0, true)
                    .setTicker(context.getString(R.string.service_version_update))
                    .setAutoCancel(true);
            notificationManager.notify(missionId, notificationBuilder.getNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every group downloads to the same mission_<id>.zip file, which processZip deletes before
        // the next iteration.
        for(int i=0; i<urls.length(); i++){
            //Reset file flags
            boolean finished = false;
            isDownloaded = false;
            File file;
            int version;
            try {
                // The group number is one-based so that the first group's scaled progress starts
                // at offset 0.
                currentGroup = i + 1;
                String zipFilename = "mission_" + missionId + ".zip";
                file = DiskCache.getInstance().getFile(zipFilename);
                JSONObject currentUrlObject = urls.optJSONObject(i);
                String newUrl = currentUrlObject.optString("url");
                version = currentUrlObject.optInt("version");
                URL currentUrl = new URL(newUrl);
                Log.v("download", newUrl);
                finished = downloadFile(currentUrl, file);
                // downloadFile has already reported -1, so the loop just stops.
                if(!finished){  // download fails, don't uncompress it
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                if (mission != null) {
                    showProgress(-1);
                }
                return;
            }
            // Shows that extraction has started before processZip replaces the text with per-file
            // percentages.
            showProgress(100); // Download Finish, now unzip
            // uncompress the downloaded zip file
            isDownloaded = processZip(file);
            // The version is saved only after a group has been processed; if a later group fails,
            // versions from earlier groups stay saved.
            if (isDownloaded) {
                // Update DB records, mark download version
                CacheManager.getInstance().saveMissionVersion(missionId, version);
            } else{
                return;
            } // No need to show progress here, handled in processZip already
        }
        // Reached only after every group has been downloaded and processed; this is where a
        // non-batch mission is marked complete.
        showProgress(201); // Done
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Fetches the manager again if it is missing, then clears every notification of the app
        // when its task is removed.
        if(notificationManager == null){
            notificationManager = (NotificationManager) AppSettings.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancelAll();
        super.onTaskRemoved(rootIntent);
    }
}
