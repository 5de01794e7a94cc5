/*
 * Shows one homework item: a web page loaded from the homework's remark URL, plus a status label
 * and action buttons chosen from the homework's current status code. onCreate reads the homework,
 * the video length and the forward tag from the launching intent, then builds the WebView and the
 * status view; every handler reads the shared homework field. Clicks go through onClick, which
 * throttles fast taps and then opens the player, objective screen, submit screen or option dialog
 * by button and status. Screens started with request code 49 report back to onActivityResult,
 * which refreshes the status and hands the homework back to this activity's caller.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.chat.view.YQChatActivity;
import app.homework.cache.LocalStorage;
import com.zalravia.dialog.YQHomeworkOptionDialog;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import app.util.ViewStyler;
import app.util.TimeUtils;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import com.zalravia.R;

public class YQHomeworkDetailsActivity extends BaseActivity {

    boolean isLoading;

    WebView webView;

    ProgressBar progressBar;

    /**
     * Parcelable from the launching intent; the status, click and page-loading paths all
     * dereference it, so it must be set before initWebView and updateStatusView run.
     */
    YQHomework homework;

    /**
     * Arbitrary distinct keys for resolveIcon; they only need to differ from each other, and any
     * other value falls back to the forward-orange icon.
     */
    protected final int ICON_FORWARD_ORANGE = 2020;
    protected final int ICON_HOMEWORK_DO = 2021;
    protected final int ICON_HOMEWORK_PLAY = 2022;
    /**
     * Read from the intent with default 0 and forwarded unchanged to startSubmit.
     */
    int videoLength;

    private YQHomeworkOptionDialog.OnOptionSelectedListener optionListener = new OptionListener(this);

    private View.OnClickListener statusClickListener = new StatusClickListener(this);

    /**
     * Checks login on every call, including from the reload button; when logged out no page load
     * starts, so the loading indicator is hidden here.
     */
    private void loadHomeworkPage() {
        if (!LoginChecker.isLoggedIn()) {
            findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
            findViewById(R.id.webview).setVisibility(View.GONE);
            hideLoading();
        } else {
            findViewById(R.id.view_fail).setVisibility(View.GONE);
            findViewById(R.id.webview).setVisibility(View.VISIBLE);
            webView.loadUrl(homework.getRemark());
        }
    }

    /**
     * Views are not reset between calls, so a later call only changes what its own case touches;
     * for example, visibility set by an earlier case stays. Status codes not listed leave the
     * layout's defaults.
     */
    private void updateStatusView() {
        TypedValue tv = new TypedValue();
        TextView statusTextView = findViewById(R.id.status);
        homework.refreshCurrentStatus();
        switch (homework.getCurrentStatus()) {
            case 3:
                statusTextView.setText(R.string.teacher_commented);
                showSeeButton();
                break;
            case 1:
                findViewById(R.id.homework_do).setVisibility(View.GONE);
                // 创建后 48 小时（秒）仍未点评视为异常
                long timeoutTime = homework.getCreateTime() + 172800L;
                if (TimeUtils.getInstance().getCurrentTime() > timeoutTime) {
                    // Resolving with true follows references, so tv.resourceId ends up as the
                    // themed color resource.
                    getTheme().resolveAttribute(
                            R.attr.color_ff8f64_cc7250, tv, true);
                    statusTextView.setTextColor(ContextCompat.getColor(this, tv.resourceId));
                    statusTextView.setText(R.string.commented_system_error);
                    // Only this overdue branch makes the label tappable, with an arrow drawable on
                    // its right end.
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resolveIcon(ICON_FORWARD_ORANGE).resourceId, 0);
                    statusTextView.setOnClickListener(statusClickListener);
                } else {
                    statusTextView.setText(R.string.wait_commented);
                    findViewById(R.id.time).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.time)).setText(getString(R.string.teacher_commented_time, TimeUtils.getInstance().formatTime(homework.getCreateTime() + 172800L)));
                }
                showSeeButton();
                break;
            case 4:
                statusTextView.setText(R.string.miss_homework_time);
                // The button is disabled but its visibility is left as it was.
                findViewById(R.id.homework_do).setEnabled(false);
                break;
            case 7:
                findViewById(R.id.homework_do).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homework_do)).setText(R.string.continue_upload);
                statusTextView.setText(R.string.homework_pause_upload);
                break;
            case 6:
                findViewById(R.id.homework_do).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homework_do)).setText(R.string.look_at_progress);
                statusTextView.setText(R.string.homework_uploading);
                break;
            case 2:
                // Remaining time is endTime minus the current time; for example, end 5000 and now
                // 3200 pass 1800 to formatDuration.
                statusTextView.setTextColor(ContextCompat.getColor(this, resolveRestTimeColor().resourceId));
                statusTextView.setText(getString(R.string.rest_homework_time,
                        TimeUtils.getInstance().formatDuration(homework.getEndTime() - TimeUtils.getInstance().getCurrentTime())));
                findViewById(R.id.homework_do).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homework_do)).setText(R.string.do_homework);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        initToolbar();
        showLoading();
        webView = (WebView) findViewById(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (isNightMode) {
            webView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_09182d));
        }
        progressBar = findViewById(R.id.progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HomeworkWebViewClient(this));
        webView.setWebChromeClient(new HomeworkWebChromeClient(this));
        loadHomeworkPage();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the base class handles the result, the outcome is also passed to the shared
        // PermissionManager.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * A new dialog is built on each call and told whether the homework is objective.
     * commitAllowingStateLoss keeps the commit from throwing if the activity state was already
     * saved.
     */
    private void showOptionDialog() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        YQHomeworkOptionDialog optionDialog = new YQHomeworkOptionDialog();
        optionDialog.setOnOptionSelectedListener(optionListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_objective", homework.isTypeObjective());
        optionDialog.setArguments(bundle);
        transaction.add(optionDialog, "optionDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Objective homework gets the do icon on top of the button, and other homework gets the play
     * icon.
     */
    private void showSeeButton() {
        findViewById(R.id.homework_see).setVisibility(View.VISIBLE);
        TypedValue see = homework.isTypeObjective() ? resolveIcon(ICON_HOMEWORK_DO)
                : resolveIcon(ICON_HOMEWORK_PLAY);
        ((TextView) findViewById(R.id.homework_see)).setCompoundDrawablesWithIntrinsicBounds(
                0, see.resourceId, 0, 0);
    }

    /**
     * 为 true 时播放作业，否则弹出作业选项对话框。
     *
     * @param isPlay
     */
    private void openHomeworkAction(boolean isPlay) {
        if (isPlay) {
            startPlayer(homework);
        } else {
            showOptionDialog();
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected TypedValue resolveRestTimeColor() {
        return ViewStyler.getInstance().resolveAttribute(
                this, R.attr.color_ff8f64_cc7250_f8726c_e56c66);
    }

    @SuppressWarnings("WeakerAccess")
    protected void startRecording(YQHomework homework, int videoLength) {
        Intent intent = new Intent(this, YQMediaRecordActivity.class);
        intent.putExtra("HOMEWORK_DETAIL", homework);
        intent.putExtra("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength);
        startActivityForResult(intent, 49);
    }

    @SuppressWarnings("WeakerAccess")
    protected void startObjectiveForResult(YQHomework homework) {
        Intent intent = new Intent(this, YQMyObjectiveActivity.class);
        intent.putExtra("HOMEWORK_DETAIL", homework);
        startActivityForResult(intent, 49);
    }

    @SuppressWarnings("WeakerAccess")
    protected void startVideoScan(YQHomework homework) {
        Intent intent = new Intent(this, YQVideoScanActivity.class);
        intent.putExtra("HOMEWORK_ID", homework.getId());
        intent.putExtra("VIDEO_LOCAL_SUBMIT ", true);// 提交
        intent.putExtra("HOMEWORK_DETAIL", homework);
        startActivityForResult(intent, 49);
    }

    @Override
    protected void openChat(String queueInfo) {
        super.openChat(queueInfo);
        Intent intent = new Intent(this, YQChatActivity.class);
        intent.putExtra("INTENT_CODE_COURSE_NAME", courseName);
        intent.putExtra("extra_queue_info", queueInfo);
        intent.putExtra("IS_HAS_EXTRA_QUEUE_INFO", true);
        intent.putExtra("INTENT_FORWARD_TAG", YQHomeworkDetailsActivity.class.getSimpleName());
        startActivity(intent);
    }

    @SuppressWarnings("WeakerAccess")
    protected void startPlayer(YQHomework homework) {
        Intent intent = new Intent(this, YQMediaPlayerActivity.class);
        intent.putExtra("HOMEWORK_DETAIL", homework);
        intent.putExtra("IS_PREVIEW", false);
        intent.putExtra("INTENT_FORWARD_TAG", YQHomeworkDetailsActivity.class.getSimpleName());
        startActivity(intent);
    }

    @SuppressWarnings("WeakerAccess")
    protected void openObjective(YQHomework homework) {
        Intent intent = new Intent(this, YQMyObjectiveActivity.class);
        intent.putExtra("HOMEWORK_DETAIL", homework);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            updateStatusView();
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("HOMEWORK_DETAIL", homework);
            setResult(Activity.RESULT_OK, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        ClickTracker.getInstance().track(view);
        int id = view.getId();
        if (id == R.id.button_reload) {
            loadHomeworkPage();
        } else if (id == R.id.homework_see) {
            // Objective homework opens its answer screen; other homework goes straight to the
            // player.
            if (homework.isTypeObjective()) {
                openObjective(homework);
            } else {
                openHomeworkAction(true);
            }
        } else if (id == R.id.homework_do) {
            // Uses the status cached by the last updateStatusView, since only that method calls
            // refreshCurrentStatus. Codes 7 and 6 open the submit screen, 1, 3 and 4 open the
            // option dialog through openHomeworkAction, and 2 opens it directly.
            switch (homework.getCurrentStatus()) {
                case 7:
                case 6:
                    startSubmit(homework, videoLength);
                    break;
                case 1:
                case 3:
                case 4:
                    openHomeworkAction(false);
                    break;
                case 2:
                    showOptionDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the stored server time for the stored server URL and compares strictly, so equal
     * times give false.
     */
    private boolean isAfterServerTime(long commentedTime) {
        String url = LocalStorage.getInstance().getServerUrl();
        long now = LocalStorage.getInstance().getServerTime(url);
        return now > commentedTime;
    }

    /**
     * Started without a result, so the status is not refreshed when the user returns.
     */
    protected void startSubmit(YQHomework homework, int videoLength) {
        Intent intent = new Intent(this, YQHomeworkSubmitActivity.class);
        intent.putExtra("HOMEWORK_DETAIL", homework);
        intent.putExtra("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength);
        intent.putExtra("INTENT_FORWARD_TAG", YQHomeworkDetailsActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_details);
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        videoLength = getIntent().getIntExtra("INTENT_HOMEWORK_VIDEO_LENGTH", 0);
        initWebView();
        updateStatusView();
    }

    /**
     * Resolves a theme attribute for the given key; unrecognised keys get the forward-orange icon.
     */
    protected TypedValue resolveIcon(int iconType) {
        switch (iconType) {
            case ICON_FORWARD_ORANGE:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_forward_orange_icon);
            case ICON_HOMEWORK_DO:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_homework_do_icon);
            case ICON_HOMEWORK_PLAY:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_homework_play_icon);
            default:
                return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_forward_orange_icon);
        }
    }
}
