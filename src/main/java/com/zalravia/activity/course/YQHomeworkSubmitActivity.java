/*
 * Shows a recorded homework video's size and length, shrinks it to fit 480x800 when the preview
 * flag is off, then lets the user optionally copy it to the phone and upload it. onCreate reads
 * the intent extras and initViews loads the homework, fills the labels with
 * MediaMetadataRetriever, maps the homework status onto the UI and may start compression. Taps on
 * the bottom button act on the current homework status, driving the shared HomeworkUploader
 * singleton, which reports progress through the lazily created callback in up. On mobile data,
 * uploads wait for a confirmation dialog; a connectivity receiver is registered in onResume and
 * unregistered in onPause.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import app.homework.cache.VideoFormatStrategy;
import app.homework.cache.HomeworkUploader;
import app.homework.cache.LocalStorage;
import app.homework.cache.UploadCallbacks.UploadListener;
import com.zalravia.media.task.VideoCompressor;
import com.zalravia.media.task.VideoCopyTask;
import com.calvivo.civilserviceexam.receiver.NetworkChangeReceiver;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import app.util.FileCacheManager;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.R;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

public class YQHomeworkSubmitActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created by showProgressDialog only when no dialog is showing, and closed through
     * dismissProgress.
     */
    private ProgressDialog progressDialog;

    /**
     * Parcelable from the HOMEWORK_DETAIL extra; its status is refreshed before every status-based
     * decision.
     */
    public YQHomework homework;

    NetworkChangeReceiver networkReceiver;

    private MediaMetadataRetriever retriever;

    /**
     * Created once by ensureUploadCallback and handed to HomeworkUploader; back navigation
     * detaches it from the uploader.
     */
    UploadListener up;

    boolean inUploadState = false;

    /**
     * Set from the VIDEO_FILE_PATH extra; initViews falls back to the homework's local file path
     * when it is empty.
     */
    String videoPath;

    int homeworkVideoLength;

    ImageView upload;

    TextView uptext;

    /**
     * Mirrors the check box through onCheckedChanged; decides whether startCopyOrUpload copies the
     * file before uploading.
     */
    boolean copyChecked;

    CheckBox checkBox;

    /**
     * Set by beginUpload; once true, back navigation opens the details screen instead of returning
     * normally.
     */
    boolean uploadStarted = false;

    boolean firstLoad = true;

    /**
     * Starts as the INTENT_FROM_PREVIEW extra; refreshUploadStatus also sets it for uploading,
     * paused and finished homework, which stops checkFrameSize from compressing again.
     */
    boolean preview;

    boolean stopped = false;

    VideoCopyTask.CopyCallback copyListener = new HomeworkCopyCallback(this);

    NetworkChangeReceiver.NetworkChangeListener networkListener = new HomeworkNetworkListener(this);

    private void initViews() {
        instanceBase();
        findviews();
        ViewStyler.getInstance().setImageByAttr(this, R.id.image_submit_video, R.attr.act_submit_video_pic_icon);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = homework.getLocalFilePath();
        }
        long fileSize = getFileSize(videoPath);
        upload = findViewById(R.id.upload);
        LinearLayout linearLayout = findViewById(R.id.photo_copy);
        checkBox = findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(this);
        // Checking the box fires onCheckedChanged, so copyChecked becomes true; it is cleared
        // again below unless preview is set.
        checkBox.setChecked(true);
        // This sees only the intent value of preview, because refreshUploadStatus, which can also
        // set it, runs later.
        if (preview) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
        }
        uptext = findViewById(R.id.upload_text);
        applyCheckBoxTheme();

        if (defaultTheme) {
            upload.setImageDrawable(ContextCompat.getDrawable(this, isNightMode ? R.drawable.progress_clip_night : R.drawable.progress_clip));
        } else {
            upload.setImageDrawable(ContextCompat.getDrawable(this, isNightMode ? R.drawable.progress_clip_civi_night : R.drawable.progress_clip_civi));
        }
        // Drawable levels run from 0 to 10000, so the progress clip starts fully drawn.
        upload.setImageLevel(10000);
        ((TextView) findViewById(R.id.warning)).setTextColor(ContextCompat.getColor(this, getWarningColor().resourceId));

        ((TextView) findViewById(R.id.size)).setText(getString(R.string.video_size, formatFileSize(fileSize)));
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The duration metadata is a millisecond string; dividing by 1000 gives whole seconds,
        // e.g. "83500" becomes 83.
        long durationSeconds = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        ((TextView) findViewById(R.id.length)).setText(getString(R.string.video_length, TimeUtils.getInstance().formatDuration(durationSeconds)));
        // Status is applied before checkFrameSize so that a homework already uploading, paused or
        // finished sets preview and skips compression.
        refreshUploadStatus();
        checkFrameSize();
    }

    void showPreparing() {
        inUploadState = true;
        // Level 0 empties the clip drawable so upload progress starts from nothing.
        upload.getDrawable().setLevel(0);
        showWifiWarning();
    }

    // Only mp4 files up to 500 MB can be uploaded
    void checkVideoFile() {
        ((TextView) findViewById(R.id.size)).setText(getString(R.string.video_size, formatFileSize(getFileSize(videoPath))));
        // 524288000 bytes is 500 × 1048576, i.e. 500 MB; a missing file measures 0 and passes this
        // check.
        if (getFileSize(videoPath) <= 524288000) {
            String path = videoPath;
            // Compares the text after the last dot, case-sensitively, so "clip.MP4" fails; with no
            // dot, lastIndexOf gives -1 and the whole path is compared.
            if (path.substring(path.lastIndexOf(".") + 1).equals("mp4")) {
                ((TextView) findViewById(R.id.size)).setText(getString(R.string.video_size, formatFileSize(getFileSize(videoPath))));
                upload.getDrawable().setLevel(10000);
                findViewById(R.id.re_bottom).setEnabled(true);
                return;
            }
        }
        // Any file that fails either check disables the bottom button and shows the too-large
        // warning in the warning color.
        findViewById(R.id.re_bottom).setEnabled(false);
        upload.getDrawable().setLevel(0);
        ((TextView) findViewById(R.id.warning)).setTextColor(ContextCompat.getColor(this, getWarningColor().resourceId));
        ((TextView) findViewById(R.id.warning)).setText(R.string.upload_file_too_large);
    }


    void showMessage(final int messageRes) {
        // Posts to the UI thread so callbacks running on other threads can show messages.
        runOnUiThread(new ShowMessageTask(this, messageRes));
    }

    /**
     * Status 3 shows the finished text, 6 and 8 show an active upload and reattach the callback, 7
     * shows a paused upload with a cancel option, and 1 shows the finished layout; other statuses
     * leave the UI unchanged.
     */
    private void refreshUploadStatus() {
        homework.refreshCurrentStatus();
        int currentStatus = homework.getCurrentStatus();
        if (currentStatus == 3) {
            inUploadState = true;
            uptext.setText(R.string.finsh_commit_homework);
            showWifiWarning();
        } else if (currentStatus == 6 || currentStatus == 8) {
            uptext.setText(R.string.click_stop);
            inUploadState = true;
            preview = true;
            // Percent is scaled by 100 onto the 0–10000 level range, e.g. 45% becomes level 4500.
            upload.getDrawable().setLevel(homework.getPercent() * 100);
            showWifiWarning();
            ensureUploadCallback();
            HomeworkUploader.getInstance().setUploadCallback(up);
        } else if (currentStatus == 7) {
            upload.getDrawable().setLevel(homework.getPercent() * 100);
            uptext.setText(getString(R.string.continue_upload));
            setSideTextVisibility(View.VISIBLE);
            setSideText(R.string.upload_cancel);
            inUploadState = true;
            preview = true;
            showWifiWarning();
        } else if (currentStatus == 1) {
            showUploadFinished();

            inUploadState = true;
            preview = true;
        }
    }

    private void checkFrameSize() {
        // Each getFrameAtTime call decodes a frame; only its dimensions are used to size the
        // compression.
        int width = retriever.getFrameAtTime().getWidth();
        int height = retriever.getFrameAtTime().getHeight();
        if (!preview) {
            compressVideo(width, height);
        }
    }

    @SuppressLint("NewApi")
    protected void applyCheckBoxTheme() {
        ViewStyler.getInstance().setButtonDrawableByAttr(this, R.id.check_box, R.attr.act_home_submit_video_manager_check_box_selector);
    }

    /**
     * Reads the size through the file channel; returns 0 when the file does not exist or reading
     * throws.
     */
    private long getFileSize(String path) {
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                size = fileInputStream.getChannel()
                        .size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    @SuppressLint("DefaultLocale")
    private String formatFileSize(long bytes) {
        String format;
        long mb = 1048576;
        // Above 100 units the decimal is dropped: 157286400 bytes gives "150 MB", 5242880 gives
        // "5.0 MB", 2048 gives "2.0 KB", 512 gives "512 B".
        if (bytes >= mb) {
            float megabytes = (float) bytes / mb;
            format = String.format(megabytes > 100.0f ? "%.0f MB" : "%.1f MB", new Object[]{Float.valueOf(megabytes)});
        } else if (bytes >= 1024) {
            float kilobytes = (float) bytes / 1024;
            format = String.format(kilobytes > 100.0f ? "%.0f KB" : "%.1f KB", new Object[]{Float.valueOf(kilobytes)});
        } else {
            format = String.format("%d B", new Object[]{Long.valueOf(bytes)});
        }
        return format;
    }

    void prepareUpload() {
        if (!LoginChecker.getInstance().isWifi()) {
            // On mobile data the upload waits for the user's answer in a dialog naming the network
            // type.
            showDialog(R.string.network_prompt, getString(R.string.judge_network_download, new Object[]{LoginChecker.getInstance().getNetworkTypeName()}), R.string.continue_upload, R.string.think_about_it, new UploadNetworkConfirmListener(this), null);
            return;
        }
        beginUpload();
        showPreparing();
        // Disabling the box stops the copy choice changing once the upload has begun.
        checkBox.setEnabled(false);
        showProgressDialog(getString(R.string.prepare_upload));
    }

    void ensureUploadCallback() {
        // Lazy creation keeps one callback object across start, resume and status refreshes.
        if (up == null) {
            up = new HomeworkUploadCallback(this);
        }
    }

    // Scales the video down to fit 480x800 before compressing it
    private void compressVideo(int width, int height) {
        // Videos already within 480x800 keep their size. 1080x1920 uses max(2.25, 2.40)=2.4 and
        // becomes 450x800; 720x600 uses 720/480=1.5 and becomes 480x400; 400x1000 uses
        // 1000/800=1.25 and becomes 320x800.
        if (width > 480 || height > 800) {
            double scale;
            if (width >= 480 && height >= 800) {
                scale = Math.max(new BigDecimal(Float.toString(width)).divide(new BigDecimal(Float.toString(480)), 2, BigDecimal.ROUND_HALF_UP).doubleValue(),
                        new BigDecimal(Float.toString(height)).divide(new BigDecimal(Float.toString(800)), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
            } else if (width < 480) {
                scale = new BigDecimal(Float.toString(height)).divide(new BigDecimal(Float.toString(800)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                scale = new BigDecimal(Float.toString(width)).divide(new BigDecimal(Float.toString(480)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            width = (int) (width / scale);
            height = (int) (height / scale);
        }
        VideoCompressor videoCompressor = new VideoCompressor();
        String dir = LocalStorage.getInstance().getVideoDir();
        // Output goes to the video directory as userId_homeworkId.mp4, so a second compression of
        // the same homework reuses that name.
        String outputPath = dir + "/" + YQUserInfo.getInstance().getId() + "_" + homework.getId() + ".mp4";
        try {
            showLoading(false, getString(R.string.video_compress_text));
            videoCompressor.compress(videoPath, outputPath, dir, new CompressResultCallback(this, outputPath, dir, width, height), new VideoFormatStrategy(524288, width, height));
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while starting compression reach this fallback; failures
            // reported later go through the result callback.
            compressWithFallback(outputPath, dir, width, height);
        }
    }

    void compressWithFallback(String outputPath, String outputDir, int width, int height) {
        try {
            // When this fallback also throws, the user gets a compression-failure toast and the
            // loading view is hidden.
            com.vincent.videocompressor.i.a(videoPath, outputPath, outputDir, width, height, new FallbackCompressCallback(this, outputPath));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.file_compress);
            hideLoading();
        }
    }

    void showUploadFinished() {
        hideLoading();
        // Fills the progress drawable and hides the cancel text and warning; dialog dismiss errors
        // are caught and logged.
        upload.getDrawable().setLevel(10000);
        uptext.setText(R.string.finsh_commit_homework);
        setSideTextVisibility(View.GONE);
        findViewById(R.id.warning).setVisibility(View.GONE);
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dismissProgress() {
        // Nothing is dismissed while the activity is finishing; dismiss exceptions are only
        // logged.
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onClick(View view) {
        // Fast repeated taps only show a toast; otherwise the status is refreshed so the switch
        // acts on the uploader's latest state.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {
            ClickTracker.getInstance().track(view);
            homework.refreshCurrentStatus();
            int currentStatus = homework.getCurrentStatus();
            switch (view.getId()) {
                case R.id.re_bottom:
                    if (LoginChecker.isNetworkConnected()) {
                        // 1 opens the details screen, 2 starts copy or upload, 4 reports the
                        // deadline has passed, 6 pauses, 7 resumes, 8 starts
                        // startObjectiveForResult; other statuses do nothing.
                        switch (currentStatus) {
                            case 1:
                                openHomeworkDetails(homework, homeworkVideoLength);
                                break;
                            case 2:
                                startCopyOrUpload();
                                break;
                            case 4:
                                showDialog(0, getString(R.string.uploaded_over_time), R.string.i_know, 0, new OvertimeDialogListener(this), null);
                                break;
                            case 6:
                                HomeworkUploader.getInstance().pauseUpload(homework.getId());
                                break;
                            case 7:
                                upload.getDrawable().setLevel(homework.getPercent() * 100);
                                String networkType = LoginChecker.getInstance().getNetworkTypeName();
                                // On Wi-Fi the upload resumes at once; on other networks it waits
                                // for the dialog, and in both cases the callback is reattached
                                // below.
                                if (LoginChecker.getInstance().isWifi()) {
                                    HomeworkUploader.getInstance().resumeUpload(homework.getId());
                                    showProgressDialog(getString(R.string.prepare_upload));
                                } else {
                                    showDialog(R.string.network_prompt, getString(R.string.judge_network_download, new Object[]{networkType}), R.string.continue_upload, R.string.think_about_it, new ResumeNetworkConfirmListener(this), null);
                                }
                                ensureUploadCallback();
                                HomeworkUploader.getInstance().setUploadCallback(up);
                                break;
                            case 8:
                                startObjectiveForResult();
                                break;
                        }
                    } else {
                        // Without a network connection the bottom button calls startVideoScan
                        // instead of acting on the status.
                        startVideoScan();
                    }
                    break;
                case R.id.side_text_title:
                    showConfirmDialog(0, getString(R.string.cancle_commit_homework), R.string.limit_cancle_homework, R.string.upload_cancel, null, new CancelCommitListener(this), false);
                    break;
            }
        }
    }


    private void startCopyOrUpload() {
        if (!LoginChecker.isNetworkConnected())
            return;
        if (copyChecked) {
            // When the file is at least as large as free storage, the copy is not started and a
            // dialog shows the file size.
            if (getFileSize(videoPath) >= new FileCacheManager().getAvailableSize()) {
                showDialog(0, getString(R.string.phone_memery, formatFileSize(getFileSize(videoPath))), R.string.continue_upload, R.string.think_about_it, new LowStorageConfirmListener(this), null);
                return;
            }
            VideoCopyTask videoCopyTask = new VideoCopyTask();
            videoCopyTask.setCallback(copyListener);
            videoCopyTask.start(videoPath);
            prepareUpload();
            // prepareUpload disables the box only when it started the upload on Wi-Fi, so the
            // toast appears only in that case.
            if (!checkBox.isEnabled()) {
                showToast(R.string.has_copy_phone);
            }
        } else if (LoginChecker.getInstance().isWifi()) {
            // Same steps as prepareUpload's Wi-Fi branch; without Wi-Fi, prepareUpload shows the
            // network dialog instead.
            beginUpload();
            showPreparing();
            checkBox.setEnabled(false);
            showProgressDialog(getString(R.string.prepare_upload));
        } else {
            prepareUpload();
        }
    }

    protected TypedValue getWarningColor() {
        return ViewStyler.getInstance().resolveAttr(this, R.attr.color_ff8f64_cc7250_f8726c_e56c66);
    }

    protected void openHomeworkDetails(YQHomework homework, int videoLength) {
        Intent intent = new Intent();
        intent.setClass(this, YQHomeworkDetailsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing details screen to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("HOMEWORK_DETAIL", homework);
        intent.putExtra("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength);
        // The forward tag lets the details screen tell that this screen opened it.
        intent.putExtra("INTENT_FORWARD_TAG", "YQHomeworkSubmitActivity");
        startActivity(intent);
    }

    void beginUpload() {
        // The upload is started before the callback is attached, then uploadStarted changes what
        // back navigation does.
        HomeworkUploader.getInstance().startUpload(homework.getId(), videoPath);
        ensureUploadCallback();
        HomeworkUploader.getInstance().setUploadCallback(up);
        uploadStarted = true;
    }

    private void showWifiWarning() {
        ((TextView) findViewById(R.id.warning)).setText(R.string.wifi_auto);
        TypedValue typedValue = new TypedValue();
        // The wifi_auto note uses a grey theme color, replacing the warning color set elsewhere.
        getTheme().resolveAttribute(R.attr.color_9b9b9b_425371, typedValue, true);
        ((TextView) findViewById(R.id.warning)).setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }


    void showFailDialog() {
        // Reports the video size in a storage-full dialog with a single acknowledge button.
        showDialog(0, getString(R.string.sd_over, formatFileSize(getFileSize(videoPath))), R.string.i_know, 0, new StorageFullDialogListener(this), null);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        copyChecked = isChecked;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_homework_submit);
        // Extras are read before initViews, which depends on videoPath, preview and the homework.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        videoPath = getIntent().getStringExtra("VIDEO_FILE_PATH");
        preview = getIntent().getBooleanExtra("INTENT_FROM_PREVIEW", false);
        homeworkVideoLength = getIntent().getIntExtra("INTENT_HOMEWORK_VIDEO_LENGTH", 0);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, e.g. after onPause, so the error is caught.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After an upload starts, back opens the details screen rather than the previous screen.
        if (uploadStarted) {
            openHomeworkDetails(homework, homeworkVideoLength);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
        // Detaching the callback stops the uploader from calling into this closing activity.
        if (up != null) {
            HomeworkUploader.getInstance().setUploadCallback(null);
        }

    }


    @Override
    public void onPause() {
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // One receiver is reused and registered for connectivity changes on each resume, matching
        // the unregister in onPause.
        if (networkReceiver == null)
            networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(networkListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void showProgressDialog(String msg) {
        // A new dialog is built only when none is showing, so repeated calls do not stack; the
        // back key can cancel it, but touches outside cannot.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
