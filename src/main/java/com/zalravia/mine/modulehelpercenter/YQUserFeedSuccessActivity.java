/*
 * Confirms a submitted feedback and offers three actions: join a QQ group, go back, or view the
 * submitted feedback. init reads the course id, feedback id and the from-lesson-list flag from the
 * intent, wires the buttons, and reads the consult info holding the QQ group key from
 * AppStateUtils. The fromLessonList flag decides where the back button and a return from the web
 * view lead: the lesson list or feedback type page versus the help center. goHelpCenter also
 * broadcasts "feedSuccess" through ListenerManagerEase before navigating, then finishes this
 * screen.
 */
package com.zalravia.mine.modulehelpercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.user.YQFeedConsult;

import app.util.AppStateUtils;
import app.user.UserSession;
import app.config.AppConfig;

/**
 * 反馈成功界面
 */
@Route(path = "/mine/feed_success")
public class YQUserFeedSuccessActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Id of the submitted feedback from INTENT_FEEDBACK_ID, 0 when absent; used only to build the
     * view URL.
     */
    private int feedbackId;
    /**
     * True when opened from the lesson list; chooses the target of the back button and of
     * onActivityResult.
     */
    private boolean fromLessonList;
    /**
     * Only forwarded to the lesson list in goLessonList; 0 when the extra is absent.
     */
    private int courseId;
    /**
     * Read once from the cache in init and may be null, in which case the join button does
     * nothing.
     */
    private YQFeedConsult consult;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 15400);
        setContentView(R.layout.activity_feed_success);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        setSideTextVisibility(View.VISIBLE);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        feedbackId = getIntent().getIntExtra("INTENT_FEEDBACK_ID", 0);
        fromLessonList = getIntent().getBooleanExtra("INTENT_FROM_LESSON_LIST", false);
        initViews();
        loadConsult();
    }

    private void initViews() {
        TextView join = (TextView) findViewById(R.id.join);
        TextView back = (TextView) findViewById(R.id.back);
        TextView see = (TextView) findViewById(R.id.see);
        join.setOnClickListener(this);
        back.setOnClickListener(this);
        see.setOnClickListener(this);
        setTitleResId(R.string.help_center);
    }

    @Override
    public void onClick(final View v) {
        // One fast-click guard covers all three buttons, so rapid repeated taps are dropped.
        if (checkFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.join) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 997);
                return;
            }
            // Joining needs both a consult object and a non-empty Android QQ key; otherwise the
            // tap is ignored without feedback to the user.
            if (consult != null && !TextUtils.isEmpty(consult.getQqKeyAndroid())) {
                openQqGroup(consult.getQqKeyAndroid());
            }
        } else if (id == R.id.back) {
            if (fromLessonList) {
                goLessonList();
            } else {
                goHelpCenter();
            }
        } else if (id == R.id.see) {
            // Same URL pattern and web view route as the feedback record list, but with the
            // feedback id from the intent instead of a list row.
            String url = String.format(AppConfig.getFeedbackUrl(), feedbackId, UserSession.getInstance().getToken());
            ARouter.getInstance()
                    .build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                    .withString("URL", url)
                    .withString("INTENT_WEBVIEW_TITLE", "您的反馈")
                    .withBoolean("INTENT_SHARE", !url.contains("qbweb/feedback"))
                    .navigation(this, 110);
        }
    }

    @Override
    public void onBackPressed() {
        // goHelpCenter has already navigated and called finish() before the default back handling
        // runs.
        goHelpCenter();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the web view, whatever its codes, leaves this page: to the help center
        // normally, or to the feedback type page when opened from the lesson list.
        if (!fromLessonList) {
            goHelpCenter();
        } else {
            ARouter.getInstance().build("/mine/help_feed_type").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }
    }

    /**
     * 跳转帮助中心
     */
    private void goHelpCenter() {
        // Sent before navigating, so listeners registered under "feedSuccess" receive
        // Boolean.TRUE.
        ListenerManagerEase.getInstance().sendBroadCast("feedSuccess", Boolean.TRUE);
        ARouter.getInstance()
                .build("/mine/help_center")
                .withString("INTENT_FORWARD_TAG", "YQUserFeedSuccessActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
        finish();
    }

    /**
     * 跳转课程列表
     */
    public void goLessonList() {
        // Unlike goHelpCenter, this does not call finish() on this activity.
        ARouter.getInstance().build("/lesson/lesson_list")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .withBoolean("INTENT_ISFROM_HOMERESULT", true)
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation();
    }

    /**
     * 跳转QQ群
     */
    public void openQqGroup(final String key) {
        // The key is appended to the end of a fixed QQ URI; if no installed app handles it,
        // startActivity throws and the qq_hint toast is shown instead.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast(getString(R.string.qq_hint));
        }
    }

    /**
     * 获取QQ群号
     */
    private void loadConsult() {
        // Synchronous read of cached state; no network request is made here.
        consult = AppStateUtils.getInstance().getFeedConsult();
    }

    @Override
    public String getTitleStr() {
        return "YOUR_QQ_APP_ID";
    }
}
