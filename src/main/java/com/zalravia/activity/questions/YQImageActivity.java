/*
 * Shows one image full screen with zoom, loaded from a local file or the network. The screen
 * closes on a tap, on a load error or when a timer fires. initView reads the forward tag, the
 * display time and the image url from the intent, then schedules the close and starts loading.
 * Loads through ImageRequest report back via onImageLoaded or onLoadError, and onDestroy cancels
 * the pending close.
 */
package com.zalravia.activity.questions;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.common.util.JsonUtils;
import app.richtext.ImageRequest;
import com.zalravia.extensible.request.VolleyError;
import com.zalravia.util.ImageLoader2;
import app.util.TimeUtils;
import com.zalravia.base.view.YQZoomImageView;
import com.zalravia.R;

import java.io.File;

/**
 * <pre>
 *     desc   : 图片查看的页面
 * </pre>
 */
@Route(path = "/question/image")
public class YQImageActivity extends YQBaseActivity implements ImageRequest.ImageRequestListener {
    private YQZoomImageView imageView;
    private AutoCloseTask autoCloseTask;

    /**
     * 加载数据
     */
    private void initView() {
        setContentView(R.layout.activity_image);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // Without INTENT_IMAGE_TIME the delay is Integer.MAX_VALUE milliseconds, about 24.8 days,
        // so the screen then closes only on a tap or an error.
        scheduleAutoClose(getIntent().getIntExtra("INTENT_IMAGE_TIME", Integer.MAX_VALUE));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        imageView = (YQZoomImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new CloseOnClickListener(this));
        loadImage(getIntent().getStringExtra("INTENT_IMAGE_URL"));
    }

    private void scheduleAutoClose(int tick) {
        autoCloseTask = new AutoCloseTask(this);
        // The timer is shared through TimeUtils. The task first fires after tick milliseconds with
        // a 1000 ms period, but it cancels itself on that first run.
        TimeUtils.getInstance().getTimer().schedule(autoCloseTask, tick, 1000);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Called by ImageRequest with the decoded bitmap, and this is where the loading indicator
        // is hidden.
        hideLoading();
    }

    /**
     * 通过两种途径加载图片,本地Uri和网络
     */
    public void loadImage(String url) {
        // A valid url with no scheme containing "data" is treated as a local file path, and any
        // other valid url is loaded over the network.
        if (JsonUtils.isValid(url)) {
            if (url.contains("data") && Uri.parse(url).getScheme() == null) {
                ImageLoader2.getInstance().displayFile(this, Uri.fromFile(new File(url)), imageView);
            } else {
                ImageLoader2.getInstance().displayUrl(this, url, imageView);
            }
        } else {
            // The request gets this activity as its listener, so its result arrives in
            // onImageLoaded or onLoadError.
            new ImageRequest(url, this, 0, 0, null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (autoCloseTask != null) {
            // Cancelling stops a pending close after destruction; purge then removes cancelled
            // tasks from the shared timer's queue.
            autoCloseTask.cancel();
            TimeUtils.getInstance().getTimer().purge();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadError(VolleyError error) {
        showMessage(R.string.download_fail);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /** Closes the screen on a tap on the image. */
    static class CloseOnClickListener implements android.view.View.OnClickListener {
        private final YQImageActivity activity;

        CloseOnClickListener(YQImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.view.View view) {
            activity.finish();
        }
    }

    /** Closes the screen when the shown time is up; runs once and then cancels itself. */
    static class AutoCloseTask extends java.util.TimerTask {
        private final YQImageActivity activity;

        AutoCloseTask(YQImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Cancelling first stops the one-second period from running it again. finish is posted
            // to the UI thread because timer tasks run on the timer's own thread.
            cancel();
            activity.runOnUiThread(activity::finish);
        }
    }
}
