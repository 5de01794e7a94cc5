/*
 * Lists videos the user can pick for a homework submission, gathered from the app's own video
 * folder and from the device's MediaStore video table, and forwards the chosen file to the submit
 * screen. Startup shows a loading indicator, creates a ScanHandler and starts a background thread
 * running a LoadVideosTask. When ScanHandler gets a message with what 0, it dismisses the loading
 * indicator and builds the list from videoList, so that list must be filled by then. A tap checks
 * the file size against free storage, then a fast-click guard, and only then launches
 * YQHomeworkSubmitActivity with request code 49. When that screen returns, this one closes with
 * RESULT_OK.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;

import com.zalravia.activity.BaseActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.lessonlist.homework.video.YQVideoScanListAdapter;
import app.homework.cache.LocalStorage;
import app.common.click.FastClickChecker;
import app.util.FileCacheManager;
import com.zalravia.logicprocessor.model.common.YQVideoInfo;
import com.zalravia.base.view.YQDividerItemDecoration;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class YQVideoScanActivity extends BaseActivity implements BaseListAdapter.OnItemClickListener<YQVideoInfo> {
    /**
     * Filled by loadVideos, folder entries first and then MediaStore rows, and handed as it is to
     * the adapter in initRecyclerView.
     */
    private ArrayList<YQVideoInfo> videoList;
    Handler handler;
    /**
     * Read from the launching intent's HOMEWORK_ID extra, 0 when absent, and written back onto the
     * intent sent to the submit screen.
     */
    private int homeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_scan);
        init();
    }

    private void init() {

        initToolbar();
        initStatusBar();
        // Loading is shown before the scan thread starts and is dismissed by ScanHandler when it
        // receives message 0.
        showLoading();
        handler = new ScanHandler(this);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        new Thread(new LoadVideosTask(this)).start();
    }

    private void initRecyclerView() {

        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute to the drawable resource id used for the row divider below.
        getTheme().resolveAttribute(R.attr.com_fra_course_divider_line_horizontal_shape, typedValue, true);

        YQBaseRecyclerView recyclerView = findViewById(R.id.recycler_view);
        BaseListAdapter videoInfoAdapter = new YQVideoScanListAdapter(this);
        videoInfoAdapter.setData(videoList);
        videoInfoAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new YQDividerItemDecoration(this, typedValue.resourceId));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(videoInfoAdapter);
    }

    /**
     * Builds a fresh videoList, replacing any earlier one. It does file and content-resolver I/O
     * plus thumbnail and length work for each video, so it blocks the calling thread for all of
     * that.
     */
    final void loadVideos() {
        videoList = new ArrayList<>();
        File root = new File(LocalStorage.getInstance().getVideoDirPath());
        if (root.exists()) {
            // listFiles returns null when the path is not a directory or on an I/O error. Every
            // entry it returns, subdirectories included, is added without a type check.
            File[] files = root.listFiles();
            if (files != null) {
                // files of the app's own video folder are added to the list
                for (File file : files) {
                    YQVideoInfo v = new YQVideoInfo();
                    v.setName(file.getName());
                    v.setPath(file.getAbsolutePath());
                    v.formatLength(file.getAbsolutePath());
                    v.formatVideoThumb(file.getAbsolutePath());
                    videoList.add(v);
                }
            }
        }
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
        };
        // Queries every row of the external video table with only the path and display-name
        // columns needed below. No selection or sort order is given, so rows come in the
        // provider's default order.
        Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                YQVideoInfo v = new YQVideoInfo();
                String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                File mFile = new File(path);
                // Rows whose file no longer exists on disk are skipped, so stale MediaStore
                // entries are not listed.
                if (mFile.exists()) {
                    v.setPath(path);
                    v.formatVideoThumb(path);
                    v.setName(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    v.formatLength(path);
                    videoList.add(v);
                }
            }
            cur.close();
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatSize(long fileSize) {
        String size = "";
        if (fileSize >= 1024 * 1024) {
            float videoSize = (float) fileSize / (1024 * 1024);
            size = String.format(videoSize > 100 ? "%.0f MB" : "%.1f MB", (float) fileSize / (1024 * 1024));
        } else if (fileSize >= 1024) {
            float videoSize = (float) fileSize / (1024);
            size = String.format(videoSize > 100 ? "%.0f KB" : "%.1f KB", (float) fileSize / 1024);
        } else
            size = String.format("%d B", fileSize);
        return size;
    }

    /**
     * Reads the length through a FileChannel and returns 0 when the file is missing or opening it
     * fails. The try-with-resources closes the stream either way.
     */
    private long getFileSize(String filePath) {
        long size = 0;
        File mFile = new File(filePath);
        if (mFile.exists()) {
            try (FileInputStream fis = new FileInputStream(mFile)) {
                FileChannel fc = fis.getChannel();
                size = fc.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    @Override
    public void onItemClick(YQVideoInfo data, int position) {
        // A size equal to the free space already counts as too large. The dialog text fills the
        // sd_over string with the readable size from formatSize.
        if (getFileSize(data.getPath()) >= new FileCacheManager().getAvailableSize()) {
            String format = getString(R.string.sd_over, formatSize(getFileSize(data.getPath())));
            showDialog(0, format, R.string.i_know, 0, new OverSizeDialogListener(this), null);
        } else {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
            } else {
                // Reuses the intent this activity was started with, so its extras travel on to the
                // submit screen along with the two set here.
                Intent intent = getIntent();
                intent.putExtra("HOMEWORK_ID", homeworkId);
                intent.putExtra("VIDEO_FILE_PATH", data.getPath());
                launchSubmit(intent);
            }
        }
    }

    protected void launchSubmit(Intent intent) {
        intent.setClass(this, YQHomeworkSubmitActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQVideoScanActivity");
        // Request code 49 is matched in onActivityResult.
        startActivityForResult(intent, 49);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 49, whatever its resultCode, reports RESULT_OK to this screen's
        // caller and closes it.
        if (requestCode == 49) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive. If the activity has been collected, get() returns null, and the resulting exception
     * is caught and printed.
     */
    private static class ScanHandler extends Handler {
        WeakReference<YQVideoScanActivity> activityRef;

        ScanHandler(YQVideoScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    activityRef.get().dismissLoading();
                    activityRef.get().initRecyclerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
