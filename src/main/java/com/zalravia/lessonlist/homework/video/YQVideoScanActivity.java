/*
 * Lets the user pick a local video to submit for a homework. init starts a background thread that
 * builds videoList from the homework storage folder and from MediaStore, then posts MSG_SCAN_DONE
 * to ScanHandler, which hides the loading view and fills the list on the main thread. Tapping an
 * item checks that the file still has bytes and fits in the free space reported by
 * FileCacheManager, then routes to the submit screen with request code 49. Any result for that
 * request closes this screen with RESULT_OK.
 */
package com.zalravia.lessonlist.homework.video;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQDividerItemDecoration;
import com.zalravia.logicprocessor.model.common.YQVideoInfo;
import com.zalravia.logicprocessor.model.course.YQHomework;

import app.router.RouteNavigator;
import app.util.FileCacheManager;
import app.homework.cache.LocalStorage;
import app.common.click.FastClickChecker;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

@Route(path = "/homework/video_scan")
public class YQVideoScanActivity extends YQBaseActivity implements YQRecyclerViewAdapter.OnItemClickListener<YQVideoInfo> {
    /**
     * The only message ScanHandler acts on; it is sent once the scan thread has filled videoList.
     */
    private static final int MSG_SCAN_DONE = 0;
    private Handler handler;
    private ArrayList<YQVideoInfo> videoList;
    private int homeworkId;
    private YQHomework homework;

    /**
     * Holds the activity weakly so a pending message does not keep a closed screen in memory. If
     * the activity has already been collected, get() returns null and the resulting exception is
     * caught and printed.
     */
    public static class ScanHandler extends Handler {
        public WeakReference<YQVideoScanActivity> activityRef;

        public ScanHandler(YQVideoScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCAN_DONE) {
                try {
                    activityRef.get().hideLoading();
                    activityRef.get().setupRecyclerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 扫描本地视频
     */
    private void scanVideos() {
        videoList = new ArrayList<>();

        // Every entry in the homework storage folder is listed without any filtering by type; the
        // folder may also be missing, in which case only MediaStore results are used.
        File fileDir = new File(LocalStorage.getInstance().getHomeworkStorageDir());
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            if (files != null) {
                // Entries from the homework storage folder are added to videoList ahead of
                // MediaStore results.
                for (File file : files) {
                    YQVideoInfo video = new YQVideoInfo();
                    String name = file.getName();
                    video.setName(name);
                    String filePath = file.getAbsolutePath();
                    video.setPath(filePath);
                    video.formatLength(filePath);
                    video.formatVideoThumb(filePath);
                    videoList.add(video);
                }
            }
        }

        // Only the id, the file path (DATA) and the display name are requested from MediaStore.
        String[] ext = new String[] { MediaStore.Video.Media._ID,
                                      MediaStore.Video.Media.DATA,
                                      MediaStore.Video.Media.DISPLAY_NAME };
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ext, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YQVideoInfo video = new YQVideoInfo();
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // MediaStore rows can outlive their files, so rows whose path no longer exists on
                // disk are skipped.
                if (new File(filePath).exists()) {
                    video.setPath(filePath);
                    video.formatVideoThumb(filePath);
                    video.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    video.formatLength(filePath);
                    videoList.add(video);
                }
            }
            // Closed after the loop so the query result is released once all rows are read.
            cursor.close();
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatSize(long size) {
        String string;
        if (size >= 1024 * 1024) {
            float s = (float) size / (1024 * 1024);
            string = String.format(s > 100 ? "%.0f MB" : "%.1f MB", s);
        } else if (size >= 1024) {
            float s = (float) size / 1024;
            string = String.format(s > 100 ? "%.0f KB" : "%.1f KB", s);
        } else {
            string = String.format("%d B", size);
        }

        return string;
    }

    /**
     * Reads the byte size through a FileChannel. A missing file or a failure to open it yields 0,
     * the same as an empty file.
     */
    private long getFileSize(String path) {
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                FileChannel channel = fis.getChannel();
                size = channel.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private void setupRecyclerView() {
        TypedValue typedValue = new TypedValue();
        // The divider drawable comes from a theme attribute, so it follows the current theme.
        getTheme().resolveAttribute(R.attr.com_fra_course_divider_line_horizontal_shape, typedValue, true);

        YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) findViewById(R.id.recycler_view);
        // Must run on the main thread after the scan, since it hands the finished videoList to the
        // adapter.
        YQRecyclerViewAdapter<YQVideoInfo, YQVideoScanListAdapter.VideoViewHolder> adapter = new YQVideoScanListAdapter(this);
        adapter.setDataList(videoList);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new YQDividerItemDecoration(this, typedValue.resourceId));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void init() {
        initToolbar();
        showHomeAsUp();
        resetState();

        // Created here on the main thread before the scan thread starts, so MSG_SCAN_DONE is
        // handled on the main thread.
        handler = new ScanHandler(this);
        // Defaults to 0 when the launcher did not pass an id.
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");

        new Thread(new Runnable() {
            @Override
            public void run() {
                scanVideos();
                handler.sendEmptyMessage(MSG_SCAN_DONE);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_scan);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the submit request, success or not, closes this screen and reports
        // RESULT_OK.
        if (requestCode == 49) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the submit route with the chosen path and this screen's homework data, using request
     * code 49.
     */
    public void openVideoSubmit(String path) {
        RouteNavigator.getInstance().build("/homework/video_submit")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withString("INTENT_FORWARD_TAG", "YQVideoScanActivity")
                .withInt("HOMEWORK_ID", homeworkId)
                .withString("VIDEO_FILE_PATH", path)
                .navigation(YQVideoScanActivity.this, 49);
    }

    @Override
    public void onItemClick2(YQVideoInfo item, int position) {
        // Validates the chosen file before leaving the screen: a size of 0 shows a message in the
        // title instead, and a size at or above the available space opens a notice dialog.
        resetState();

        long fileSize = getFileSize(item.getPath());
        if (fileSize == 0) {
            hideLoading();
            setTitle2("视频已被删除，请选择其他视频");
        } else {
            // The comparison includes equality, so a file exactly as large as the free space is
            // also refused.
            if (fileSize >= new FileCacheManager().getDataAvailableSize()) {
                showAlertDialog(0,
                                getString(R.string.sd_over, formatSize(fileSize)),
                                R.string.i_know, 0,
                                new DialogInterface.OnClickListener() {
                                    // The dialog's only button needs no action beyond closing.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                },
                                null);
            } else {
                // The fast-click guard runs only once the file has passed both checks, just before
                // navigation.
                if (FastClickChecker.isFastClick()) {
                    showMessage(R.string.fast_text);
                    return;
                }

                Intent intent = getIntent();
                intent.putExtra("HOMEWORK_ID", homeworkId);
                intent.putExtra("VIDEO_FILE_PATH", item.getPath());

                openVideoSubmit(item.getPath());
            }
        }
    }
}
