/*
 * Shows one homework item, received as an intent parcel, with a status header, an action button
 * and either a local preview web page for unfinished or video work or, for finished written work,
 * a split view: a question web page and the submitted answer area, divided by a draggable slider,
 * plus a collapsible analysis. onCreate reads the intent extras and the MissionSession lists,
 * initViews chooses the layout and updateHomeworkStatus fills the header. Taps go through onClick
 * to submit dialogs, ordered permission requests and routed screens opened with request codes 49
 * or 188; onActivityResult redraws the header and hands the homework back through setResult. Both
 * web views share pendingPageLoad, so the question is pushed into a page once. renderQuestionText
 * turns the question's custom tag markup into HTML with tappable images.
 */
package com.zalravia.lessonlist.homework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.lessonlist.homework.dialog.YQEncourageDialog;
import com.zalravia.lessonlist.homework.subject.HomeworkPhotoAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean;
import com.zalravia.logicprocessor.model.course.homework.YQSubmitResult;
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.util.FileCacheManager;
import app.util.AppSettings;
import app.util.AppConstants;
import app.util.MmkvPrefs;
import app.util.SlideLayoutController;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.user.AppConfig;
import app.permission.StoragePermissions;
import app.homework.cache.LocalStorage;
import app.cache.HomeworkDao;
import app.download.PdfDownloadHelper;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.file.picker.HomeWorkUploadCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情
 */
@Route(path = "/homework/details")
public class YQHomeworkDetailsActivity extends YQBaseActivity {

    private RelativeLayout bottomLayout;
    private TextView loadingText;
    private YQQWebView videoWebView;
    private TextView homeworkSeeText;
    private RelativeLayout workShowLayout;
    private ImageView sliderImage;
    private YQQWebView topicWebView;
    private RelativeLayout sliderPhotoLayout;
    private TextView noAnalyzeText;
    private LinearLayout lookAllLayout;
    private LinearLayout analyzeContentLayout;
    private LinearLayout lookAnalyzeLayout;
    private ImageView lookAnalyzeImage;
    private TextView lookAnalyzeText;
    private UnderlineTextView analyzeContentText;
    private TextView thanksText;
    private LinearLayout yesKnowLayout;
    private LinearLayout noKnowLayout;
    /**
     * False means the analysis panel is collapsed; toggleAnalysis flips it and restyles the toggle
     * row to match.
     */
    private boolean analysisExpanded = false;
    private YQHomework homework;
    private TextView questionStemText;
    private TextView replyContentText;
    private TextView noPreviewText;
    private RelativeLayout pdfLayout;
    private ImageView pdfIconImage;
    private TextView pdfNameText;
    private TextView pdfSizeText;
    private TextView pdfNextText;
    private RecyclerView photoRecyclerView;
    private TextView sideText;
    /**
     * Set to true by requestVideoRecording and to false by option two of the option dialog; the
     * grant callback in requestVideoRecording reads it to choose between the recorder and the
     * gallery picker.
     */
    private boolean isRecording;
    private int videoLength;
    private HomeworkDao helper;
    private TextView statusText;
    private HomeworkPhotoAdapter photoAdapter;

    private RelativeLayout bigPictureLayout;
    private SubsamplingScaleImageView bigPictureView;

    /**
     * Each is a one-element array so that setupSlider and the anonymous touch listener share a
     * slot they can both replace; the listener reloads the slot from the view's current params on
     * every touch event.
     */
    public RelativeLayout.LayoutParams[] sliderParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] topicParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] sliderPhotoParams = new RelativeLayout.LayoutParams[1];
    public int downX;
    /**
     * Raw screen Y at ACTION_DOWN; on ACTION_UP it decides whether the gesture was a tap.
     */
    public int downY;
    /**
     * Raw Y of the previous touch event, so each ACTION_MOVE applies only the distance moved since
     * the last event, not since the finger went down.
     */
    public int lastTouchY;

    /**
     * These four values are the keys getTagIcon switches on; any other value falls back to the
     * forward icon.
     */
    public final int tagForwardIcon = 2020;
    public final int tagWaitComment = 2021;
    public final int tagCommented = 2022;
    public final int tagPlayIcon = 2023;
    /**
     * True when getUserHomeworkStatus() is 1; it picks the action button label and is passed to
     * the option dialog and the upload screen.
     */
    private boolean isStorageHomework = false;
    /**
     * courseEndTime and homeworkType come from the intent and are forwarded unchanged to the
     * object-details, scanner and upload screens.
     */
    private String courseEndTime = "";
    private int homeworkType;
    private YQMyCourseQuery courseQuery;
    /**
     * Filled by updateHomeworkList as a copy of allHomeworks in which the entry with this
     * homework's id is replaced by this instance; the encourage checks read it. It is only ever
     * appended to.
     */
    private ArrayList<YQHomework> homeworkList = new ArrayList<>();
    private ArrayList<YQHomework> allHomeworks = new ArrayList<>();
    /**
     * The previous gallery pick; openVideoPicker passes it back as selectionData so the earlier
     * choice is preselected.
     */
    private List<LocalMedia> selectedMedia;

    /**
     * Shared by both web views: the first onPageFinished on either one clears it and injects the
     * question, so later page finishes do not inject it again.
     */
    private boolean pendingPageLoad = true;

    @SuppressLint("InlinedApi")
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to the PermissionManager singleton, which is what fires the
        // PermissionRequester callbacks given to requestPermissionsOrdered in this class.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 14800);

        setContentView(R.layout.activity_homework_details);

        // The caller's forward tag; updateHomeworkList compares it with "YQMyObjectiveActivity"
        // before it builds the encourage list.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        homework = (YQHomework) getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        videoLength = getIntent().getIntExtra("INTENT_HOMEWORK_VIDEO_LENGTH", 0);
        courseEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        homeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        // Replaces the empty list from the field initializer with whatever the session holds,
        // which may be null; updateHomeworkList checks for that.
        allHomeworks = MissionSession.getInstance().getHomeworks();
        courseQuery = MissionSession.getInstance().getCourseQuery();
        selectedMedia = new ArrayList<>();

        // Almost every later method dereferences homework, so a missing parcel ends the screen
        // before any view is bound.
        if (homework == null) {
            showToast(R.string.data_exception_retry);
            finish();
            return;
        }

        setTrackParam("homework_id", homework.getId());

        // initViews must run first because updateHomeworkStatus uses sideText, which initViews
        // looks up.
        initViews();

        updateHomeworkStatus();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initViews() {
        initToolbar();
        showHomeAsUp();
        setTitleResId(R.string.homework_details);

        bottomLayout = findViewById(R.id.rl_homework_do_bottom);
        loadingText = findViewById(R.id.tv_details_loading);
        videoWebView = findViewById(R.id.webview);
        homeworkSeeText = findViewById(R.id.homework_see);
        workShowLayout = findViewById(R.id.rl_work_show);
        sliderImage = findViewById(R.id.iv_work_slider);
        topicWebView = findViewById(R.id.work_topic_details_web_view);
        sliderPhotoLayout = findViewById(R.id.rl_work_slider_photo_bottom);
        noAnalyzeText = findViewById(R.id.tv_work_no_analyze);
        lookAllLayout = findViewById(R.id.ll_look_all);
        analyzeContentLayout = findViewById(R.id.ll_work_analyze_content);
        lookAnalyzeLayout = findViewById(R.id.ll_work_look_analyze);
        lookAnalyzeImage = findViewById(R.id.iv_work_look_analyze);
        lookAnalyzeText = findViewById(R.id.tv_work_look_analyze);
        analyzeContentText = findViewById(R.id.tv_work_analyze_content);
        thanksText = findViewById(R.id.tv_work_thanks);
        yesKnowLayout = findViewById(R.id.ll_work_yes_know);
        noKnowLayout = findViewById(R.id.ll_work_no_know);
        questionStemText = findViewById(R.id.tv_work_question_stem);
        replyContentText = findViewById(R.id.tv_work_reply_content);
        noPreviewText = findViewById(R.id.tv_work_no_preview);
        pdfLayout = findViewById(R.id.rl_pdf);
        pdfIconImage = findViewById(com.zalravia.R.id.iv_img);
        pdfNameText = findViewById(R.id.tv_name);
        pdfSizeText = findViewById(R.id.tv_size);
        pdfNextText = findViewById(R.id.tv_next);
        photoRecyclerView = findViewById(R.id.photo_recycler_view);
        sideText = findViewById(R.id.side_text);
        bigPictureLayout = findViewById(R.id.rl_details_big_picture);
        bigPictureView = findViewById(R.id.iv_details_big_picture);

        // A tap on either the enlarged image or its backdrop hides the overlay that
        // showPreviewImage opened.
        bigPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPictureLayout.setVisibility(View.GONE);
            }
        });
        bigPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPictureLayout.setVisibility(View.GONE);
            }
        });

        // Unfinished work always shows the preview web page. Finished work shows the split view,
        // although renderFinishedHomework switches back to the web page when the contents
        // reference an .mp4.
        if (!homework.isFinished()) {
            videoWebView.setVisibility(View.VISIBLE);
            workShowLayout.setVisibility(View.GONE);
            setupVideoWebView();
        } else {
            videoWebView.setVisibility(View.GONE);
            workShowLayout.setVisibility(View.VISIBLE);
            renderFinishedHomework();
        }

        // Runs last and may override the visibility chosen above, for example hiding both content
        // areas when there is no network.
        updateNetworkView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupTopicWebView() {
        // Loads the bundled preview page, adding mode=1 in night mode. When the load finishes, the
        // question is pushed in once through pendingPageLoad and the page bottom is padded. The
        // loading label is hidden when progress reaches 100.
        topicWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (isNightMode) {
            topicWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_121212));
        }
        WebSettings webSettings = topicWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        topicWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (pendingPageLoad) {
                    pendingPageLoad = false;
                    loadQuestionIntoWebView(topicWebView);
                }

                // Runs on every page finish, not only the first, so the bottom padding is applied
                // again after each load.
                SlideLayoutController.getInstance().padWebBottom(topicWebView);
            }
        });
        topicWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingText.setVisibility(View.GONE);
                }
            }
        });

        if (isNightMode) {
            topicWebView.loadUrl("file:///android_asset/html/preview.html?mode=1");
        } else {
            topicWebView.loadUrl("file:///android_asset/html/preview.html");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSliderDrag(final ImageView sliderImage, final YQQWebView topicWebView, final RelativeLayout sliderPhotoLayout) {
        // One-element arrays let the anonymous listener change these values. flag and flag2 go
        // false the first time the top or bottom limit is hit, so top and bottom keep the web view
        // height from that first hit only.
        final boolean[] flag = { true };
        final boolean[] flag2 = { true };
        final int[] top = { 0 };
        final int[] bottom = { 0 };

        ViewStyler.getInstance().setImageViewResAttr(this, sliderImage, R.attr.act_material_slide);
        // Measuring with UNSPECIFIED specs gives the slider's natural height before layout; the
        // clamping below uses it to put the photo area just under the slider.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sliderImage.measure(w, h);
        final int sliderHeightOriginal = sliderImage.getMeasuredHeight();

        sliderImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The params are re-read from the views on every event, so whatever setupSlider
                // placed in these slots is replaced at the first touch.
                sliderParams[0] = (RelativeLayout.LayoutParams) sliderImage.getLayoutParams();
                topicParams[0] = (RelativeLayout.LayoutParams) topicWebView.getLayoutParams();
                sliderPhotoParams[0] = (RelativeLayout.LayoutParams) sliderPhotoLayout.getLayoutParams();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The distance since the previous event moves the slider and the photo
                        // area and resizes the web view by the same amount. For example, from 600
                        // to 640 raw pixels the offset is 40, so a slider top of 400 becomes 440
                        // and the web view grows 40 px taller.
                        int offset = (int) event.getRawY() - lastTouchY;
                        int sliderTop = sliderImage.getTop() + offset;
                        int sliderPhotoTop = sliderPhotoLayout.getTop() + offset;
                        int topicWebViewHeight = topicWebView.getHeight() + offset;

                        sliderParams[0].topMargin = sliderTop;
                        sliderPhotoParams[0].topMargin = sliderPhotoTop;

                        final int phoneHeight = DeviceInfo.getInstance().getScreenHeight();
                        // 滑块 topMargin 的上下限
                        final int sliderTopMax = phoneHeight - AppStateUtils.getInstance().dpToPxFromApp(225f);
                        final int sliderTopMin = AppStateUtils.getInstance().dpToPxFromApp(50f);

                        topicParams[0].height = topicWebViewHeight;

                        // At the top limit the slider is pinned at the minimum, the web view
                        // height is set to minimum plus slider height, and the photo area starts
                        // right under the slider. The bottom limit below does the same with the
                        // maximum.
                        if (sliderTop <= sliderTopMin) {
                            if (flag[0]) {
                                top[0] = topicWebViewHeight;
                            }
                            topicParams[0].height = sliderTopMin + sliderHeightOriginal;
                            sliderParams[0].topMargin = sliderTopMin;
                            sliderPhotoParams[0].topMargin = sliderTopMin + sliderHeightOriginal;
                            flag[0] = false;
                        }
                        if (sliderTop >= sliderTopMax) {
                            if (flag2[0]) {
                                bottom[0] = topicWebViewHeight;
                            }
                            topicParams[0].height = sliderTopMax + sliderHeightOriginal;
                            sliderParams[0].topMargin = sliderTopMax;
                            sliderPhotoParams[0].topMargin = sliderTopMax + sliderHeightOriginal;
                            flag2[0] = false;
                        }

                        // The clamped params are applied in the same event, so the views never
                        // show a position outside the limits.
                        sliderImage.setLayoutParams(sliderParams[0]);
                        topicWebView.setLayoutParams(topicParams[0]);
                        sliderPhotoLayout.setLayoutParams(sliderPhotoParams[0]);

                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // If the finger moved less than 10 px on both axes since going down, the
                        // gesture is treated as a tap: it is forwarded as a click and the params
                        // are not applied again.
                        if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                            try {
                                sliderImage.performClick();
                            } catch (Exception e) {
                            }
                            return true;
                        }
                        sliderImage.setLayoutParams(sliderParams[0]);
                        topicWebView.setLayoutParams(topicParams[0]);
                        sliderPhotoLayout.setLayoutParams(sliderPhotoParams[0]);
                        break;
                }
                // Returning true for every event keeps the slider receiving the whole gesture, so
                // the parent never takes over the drag.
                return true;
            }
        });
    }

    /**
     * Refreshes the homework's derived status, then sets the header text, colour, time line,
     * action button and side button for that status code. Status codes that no case lists leave
     * the header as the layout defines it.
     */
    private void updateHomeworkStatus() {
        TypedValue typedValue = new TypedValue();
        statusText = findViewById(R.id.status);

        homework.refreshCurrentStatus();
        helper = new HomeworkDao();
        sideText.setEnabled(true);
        // Any value other than 1 clears the flag, so a refresh after a status change can also turn
        // it off.
        if (homework.getUserHomeworkStatus() == 1) {
            isStorageHomework = true;
        } else {
            isStorageHomework = false;
        }

        switch (homework.getCurrentStatus()) {
            // These statuses show the action button, labelled to resume or to start depending on
            // isStorageHomework, and the status text in the theme's status colour.
            case 2:
            case 9:
                TypedValue typedValue2 = getStatusColor();
                statusText.setTextColor(ContextCompat.getColor(this, typedValue2.resourceId));
                findViewById(R.id.homework_do).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homework_do)).setText(isStorageHomework ? R.string.make_up_go_ahead_positive : R.string.do_homework);

                // When a task end time is set, course type is 1 and that time has passed, the
                // header shows the absolute end time as yyyy-MM-dd HH:mm. Otherwise it shows the
                // time left, getEndTime minus the current server time, formatted by TextSpanUtils.
                if (homework.getTaskEndTime() != 0) {
                    if (homework.getCourseType() == 1 && homework.getTaskEndTime() < TimeUtils.getInstance().getCurrentServerTime()) {
                        statusText.setText("任务已于" + TimeUtils.getInstance().formatWithPattern(homework.getTaskEndTime(),
                                "yyyy-MM-dd HH:mm") + "结束");
                    } else {
                        statusText.setText(getString(R.string.rest_homework_time,
                                TextSpanUtils.getInstance().formatRemainingTime(homework.getEndTime() - TimeUtils.getInstance().getCurrentServerTime())));
                    }
                } else {
                    statusText.setText(getString(R.string.rest_homework_time,
                            TextSpanUtils.getInstance().formatRemainingTime(homework.getEndTime() - TimeUtils.getInstance().getCurrentServerTime())));
                }
                break;
            // The modify button is shown but disabled, and the time line shows the scoring-soon
            // text.
            case 10:
                // 修改作业
                statusText.setText(R.string.wait_commented);
                findViewById(R.id.time).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.time)).setText(getString(R.string.homework_will_score_soon));
                sideText.setVisibility(View.VISIBLE);
                sideText.setEnabled(false);
                sideText.setText(R.string.modify_homework);
                updateSeeIcon();
                break;
            // The side button appears only while getCommentStatus() is 0; the status text depends
            // on isComment.
            case 1:
            case 11:
                // 已提交未点评
                findViewById(R.id.homework_do).setVisibility(View.GONE);
                sideText.setVisibility(homework.getCommentStatus() == 0 ? View.VISIBLE : View.GONE);
                statusText.setText(homework.isComment() ? R.string.wait_commented : R.string.has_commit_subject);

                findViewById(R.id.time).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.time)).setText(getString(R.string.homework_will_score_soon));

                // Content containing ".mp4" is treated as a video submission, so the see button is
                // relabelled.
                if (!TextUtils.isEmpty(homework.getContents()) && homework.getContents().contains(".mp4")) {
                    homeworkSeeText.setText("我的作业");
                }
                updateSeeIcon();
                break;
            case 13:
                // 完成状态
                findViewById(R.id.homework_do).setVisibility(View.GONE);
                sideText.setVisibility(homework.getCommentStatus() == 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.time).setVisibility(View.VISIBLE);

                // For video content the bottom bar is forced visible, the status line is hidden
                // and the time line shows the completion date. Other content keeps the status and
                // scoring-soon lines.
                if (!TextUtils.isEmpty(homework.getContents()) && homework.getContents().contains(".mp4")) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    homeworkSeeText.setText("我的作业");
                    statusText.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.time)).setText(getString(R.string.homework_has_been_completed,
                            TimeUtils.getInstance().formatCompactDate(homework.getFinishTime())));
                } else {
                    statusText.setText(homework.isComment() ? R.string.wait_commented : R.string.has_commit_subject);
                    ((TextView) findViewById(R.id.time)).setText(getString(R.string.homework_will_score_soon));
                }
                updateSeeIcon();
                break;
            case 3:
                // Shows the commented text only when isComment is true; otherwise it shows the
                // submitted text.
                statusText.setText(homework.isComment() ? R.string.teacher_commented : R.string.has_commit_subject);

                if (!TextUtils.isEmpty(homework.getContents()) && homework.getContents().contains(".mp4")) {
                    homeworkSeeText.setText("我的作业");
                }
                updateSeeIcon();
                break;
            case 12:
                // 作业被打回
                getTheme().resolveAttribute(R.attr.color_fd6060_e0e0e0, typedValue, true);
                statusText.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                statusText.setText(R.string.homework_has_been_returned);
                statusText.setTextSize(15f);

                TextView statusRemark = findViewById(R.id.time);
                sideText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(homework.getReturnReason())) {
                    statusRemark.setVisibility(View.VISIBLE);
                    statusRemark.setText(getString(R.string.homework_return_reason, homework.getReturnReason()));
                    statusRemark.setTextSize(13f);
                    statusRemark.setTextColor(ContextCompat.getColor(this, getGrayTextColor().resourceId));
                }
                updateSeeIcon();
                break;
            case 4:
                // This status only changes the text; the buttons keep their layout defaults.
                statusText.setText("已错过点评时间，不能提交作业");
                break;
            case 6:
                // 文件上传中
                findViewById(R.id.homework_do).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homework_do)).setText(R.string.look_at_progress);
                statusText.setText(R.string.homework_uploading);
                break;
            case 7:
                // 文件暂停上传
                findViewById(R.id.homework_do).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homework_do)).setText(R.string.continue_upload);
                statusText.setText(R.string.homework_pause_upload);
                break;
            case 14:
                statusText.setText(R.string.has_commit_subject);
                break;
        }
    }

    /**
     * Makes the see button visible and sets its top icon. Objective work that is commented and no
     * longer editable gets the commented icon and becomes clickable; other objective work gets the
     * waiting icon and is made unclickable. Non-objective work gets the play icon and its
     * clickability is left unchanged.
     */
    private void updateSeeIcon() {
        findViewById(R.id.homework_see).setVisibility(View.VISIBLE);
        final TypedValue typedValue;
        if (homework.isTypeObjective()) {
            if (homework.isCommented() && !homework.isCanEdit()) {
                typedValue = getTagIcon(tagCommented);
                findViewById(R.id.homework_see).setClickable(true);
            } else {
                typedValue = getTagIcon(tagWaitComment);
                findViewById(R.id.homework_see).setClickable(false);
            }
        } else {
            typedValue = getTagIcon(tagPlayIcon);
        }
        ((TextView)findViewById(R.id.homework_see)).setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
    }

    /**
     * Order matters here. The encourage list and dialog come first. The bottom bar is hidden when
     * there is no comment. Video content then switches to the web view and returns before the
     * slider, question page or photo grid are set up.
     */
    private void renderFinishedHomework() {
        updateHomeworkList();

        if (!homework.isComment()) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(homework.getContents()) && homework.getContents().contains(".mp4")) {
            videoWebView.setVisibility(View.VISIBLE);
            workShowLayout.setVisibility(View.GONE);
            setupVideoWebView();
            return;
        }

        setupSlider();
        setupTopicWebView();
        setupPhotoRecycler();

        // Text contents take priority over the submit result. Without text, a result that converts
        // to PDF shows the file row, and any other result shows the no-preview label. With
        // neither, all three views keep their layout state.
        if (!TextUtils.isEmpty(homework.getContents())) {
            replyContentText.setVisibility(View.VISIBLE);
            noPreviewText.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.GONE);
            replyContentText.setText(homework.getContents());
        } else if (homework.getSubmitResult() != null) {
            final YQSubmitResult submitResult = homework.getSubmitResult();
            if (!submitResult.isToPdf()) {
                replyContentText.setVisibility(View.GONE);
                noPreviewText.setVisibility(View.VISIBLE);
                pdfLayout.setVisibility(View.GONE);
            } else {
                replyContentText.setVisibility(View.GONE);
                noPreviewText.setVisibility(View.GONE);
                pdfLayout.setVisibility(View.VISIBLE);

                pdfNameText.setText(submitResult.getFileName());
                pdfSizeText.setText(submitResult.getFileSize());
                // The icon is chosen by whether the file name contains ".pdf"; every other name
                // gets the document icon.
                int p = submitResult.getFileName().contains(".pdf") ?
                        ViewStyler.getInstance().resolveAttrValue(this, R.attr.file_type_pdf).resourceId :
                        ViewStyler.getInstance().resolveAttrValue(this, R.attr.file_type_doc).resourceId;
                pdfIconImage.setImageResource(p);
                pdfNextText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download starts only when the result carries a non-empty getOther()
                        // value, which is used as the file's URL.
                        if(!TextUtils.isEmpty(submitResult.getOther())){
                            downloadPdf(submitResult.getOther());
                        }
                    }
                });
            }
        }

        // Only the first question is used. Without any question the no-analysis label replaces the
        // analysis section.
        if (homework.getQuestion() == null || homework.getQuestion().size() == 0) {
            noAnalyzeText.setVisibility(View.VISIBLE);
            lookAllLayout.setVisibility(View.GONE);
        } else {
            // The material stem appears only when the first question has a non-zero material id
            // and a material object. The HTML is flattened to plain text by turning the Spanned
            // into a String.
            if (homework.getQuestion().get(0).getMaterialId() != 0 && homework.getQuestion().get(0).getMaterial() != null) {
                // 材料题题干
                String string = homework.getQuestion().get(0).getQuestionTrunk();
                string = "" + Html.fromHtml(string);
                questionStemText.setText(string);
                questionStemText.setVisibility(View.VISIBLE);
            }

            if (homework.getQuestion().get(0).getAnswer() != null && !TextUtils.isEmpty(homework.getQuestion().get(0).getAnswer().getAnswer())) {
                noAnalyzeText.setVisibility(View.GONE);
                lookAllLayout.setVisibility(View.VISIBLE);
                // Mode 999 and an empty question index are passed straight to setRichText, so no
                // "(n)" prefix is added.
                renderQuestionText(homework.getQuestion().get(0).getAnswer().getAnswer(), analyzeContentText, 999, "");
            } else {
                noAnalyzeText.setVisibility(View.VISIBLE);
                lookAllLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seeds the shared param slots: the web view and the photo area match the parent (-1), and the
     * slider wraps its content (-2) and is centred horizontally. The top margins come from
     * AppConstants. It then attaches the drag listener.
     */
    private void setupSlider() {
        RelativeLayout.LayoutParams workTopicWebViewParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout.LayoutParams workDragParams = new RelativeLayout.LayoutParams(-2, -2);
        RelativeLayout.LayoutParams sliderPhotoBottomParams = new RelativeLayout.LayoutParams(-1, -1);
        workTopicWebViewParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        workDragParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;

        workDragParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sliderParams[0] = workDragParams;
        topicParams[0] = workTopicWebViewParams;
        sliderPhotoParams[0] = sliderPhotoBottomParams;

        setupSliderDrag(sliderImage, topicWebView, sliderPhotoLayout);
    }

    private void setupPhotoRecycler() {
        // A three-column grid whose vertical scrolling is turned off, so the grid does not scroll
        // on its own; its images come from the submit result when there is one.
        YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        photoRecyclerView.setLayoutManager(manager);
        photoAdapter = new HomeworkPhotoAdapter();
        photoRecyclerView.setAdapter(photoAdapter);

        if (homework.getSubmitResult() != null) {
            photoAdapter.setNewData(homework.getSubmitResult().getImages());
        }
    }

    /**
     * Runs only when the screen was opened from "YQMyObjectiveActivity", the homework is not in
     * modify mode, a course query exists, homeworkType is 1 and the session list is not empty. For
     * example, a session list [A, B, C] with this homework carrying B's id gives [A, this, C], so
     * the freshly loaded state is what gets counted.
     */
    private void updateHomeworkList() {
        if (emptyText != null && emptyText.equals("YQMyObjectiveActivity") &&
                homework.getModifyHomework() != 1 &&
                courseQuery != null &&
                homeworkType == 1) {
            if (allHomeworks != null && allHomeworks.size() != 0) {
                for (int i = 0; i < allHomeworks.size(); i++) {
                    if (homework.getId() == allHomeworks.get(i).getId()) {
                        homeworkList.add(homework);
                    } else {
                        homeworkList.add(allHomeworks.get(i));
                    }
                }

                showEncourageIfNeeded();
            }
        }
    }

    /**
     * The dialogs appear only inside the window: the server time must not be past this homework's
     * task end and must be before the deposit activity end. That end is parsed with
     * Long.parseLong, which throws NumberFormatException on a non-numeric string. If every item is
     * finished, the ad dialog is shown; otherwise type 0 is shown when hasUnfinishedOverdue
     * returns true.
     */
    private void showEncourageIfNeeded() {
        if (isWithinDeadline(homework.getTaskEndTime(), Long.parseLong(TimeUtils.parseSecondsString(courseQuery.getDepositActivityEndTime())))) {
            if (allHomeworkFinished()) {
                showEncourageAdDialog();
            } else if (hasUnfinishedOverdue()) {
                YQEncourageDialog.newInstance()
                        .setEncourageType(0)
                        .showDirect(getSupportFragmentManager());
            }
        }
    }

    /**
     * Requests an ad for the course. A null bean, a null ad list, an empty ad list or a failure
     * shows encourage type 1; otherwise type 2 is shown with the first ad.
     */
    private void showEncourageAdDialog() {
        Injection.provideLessonRepository().productAd(
                courseQuery.getCourseId(),
                0,
                new YQICourseCallback<YQHomeworkCompleteAdBean>() {
                    @Override
                    public void onSuccess(YQHomeworkCompleteAdBean yqHomeworkCompleteAdBean) {
                        if (yqHomeworkCompleteAdBean == null || yqHomeworkCompleteAdBean.getAds() == null || yqHomeworkCompleteAdBean.getAds().isEmpty()) {
                            YQEncourageDialog.newInstance()
                                    .setEncourageType(1)
                                    .showDirect(getSupportFragmentManager());
                        } else {
                            YQAd ad = yqHomeworkCompleteAdBean.getAds().get(0);
                            YQEncourageDialog.newInstance()
                                    .setEncourageType(2).setAds(ad)
                                    .showDirect(getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        YQEncourageDialog.newInstance()
                                .setEncourageType(1)
                                .showDirect(getSupportFragmentManager());
                    }
                });
    }

    /**
     * Compares each item's task end date with today's date. It returns false at the first item
     * that ends today and is unfinished. Otherwise it returns true, unless a date failed to parse,
     * which makes it false. For example, [finished today, unfinished tomorrow] gives true,
     * [unfinished today] gives false, and an empty list gives true.
     */
    private boolean hasUnfinishedOverdue() {
        boolean flag = true;
        boolean flagTimeOver = false;
        String currentTime;
        String endTime;
        for (int i = 0; i < homeworkList.size(); i++) {
            currentTime = TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
            endTime = TimeUtils.getInstance().formatIsoDate(homeworkList.get(i).getTaskEndTime());
            try {
                if (TimeUtils.getInstance().isSameDayAs(endTime, currentTime) &&
                        homeworkList.get(i).getIsFinished() == 0) {
                    return flagTimeOver;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                flag = false;
            }
        }
        flagTimeOver = flag;
        return flagTimeOver;
    }

    // 所有作业是否完成
    private boolean allHomeworkFinished() {
        // An item counts as unfinished when getIsFinished() is 0; an empty list counts as all
        // finished.
        for (int i = 0; i < homeworkList.size(); i++) {
            if (homeworkList.get(i).getIsFinished() == 0) {
                return false;
            }
        }
        return true;
    }

    private void setupVideoWebView() {
        // JavaScript and DOM storage are on, mixed content is allowed from API 21, and network
        // images are not blocked. The same bundled page as the question view is loaded, also in
        // night mode.
        videoWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (isNightMode) {
            videoWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_121212));
        }
        WebSettings webSettings = videoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);

        videoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (pendingPageLoad) {
                    pendingPageLoad = false;
                    loadQuestionIntoWebView(videoWebView);
                }
            }
        });
        videoWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                try {
                    JSONObject jsonObject = new JSONObject(defaultValue);
                    switch (message) {
                        case "image":
                            String previewUrl = jsonObject.optString("url");
                            showPreviewImage(previewUrl);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingText.setVisibility(View.GONE);
                }
            }
        });

        if (isNightMode) {
            videoWebView.loadUrl("file:///android_asset/html/preview.html?mode=1");
        } else {
            videoWebView.loadUrl("file:///android_asset/html/preview.html");
        }
    }

    /**
     * When offline, the failure view replaces both content areas and a toast is shown. When
     * online, the same rule as initViews decides between the web view (unfinished or .mp4 content)
     * and the split view. The loading label is hidden here only when there is no remark; otherwise
     * the web view's progress callback hides it.
     */
    private void updateNetworkView() {
        boolean isConnected = NetworkHelper.isNetworkAvailable();

        if (!isConnected) {
            findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
            findViewById(R.id.webview).setVisibility(View.GONE);
            workShowLayout.setVisibility(View.GONE);
            showNoNetworkToast();
        } else {
            findViewById(R.id.view_fail).setVisibility(View.GONE);
            boolean showVideo = !homework.isFinished() || (!TextUtils.isEmpty(homework.getContents()) && homework.getContents().contains(".mp4"));
            findViewById(R.id.webview).setVisibility(showVideo ? View.VISIBLE : View.GONE);
            workShowLayout.setVisibility(showVideo ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(homework.getRemark())) {
                loadingText.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(View v) {
        // All taps are debounced here; a fast repeat shows a toast and does nothing else.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        int id = v.getId();
        if (id == R.id.button_reload) {
            updateNetworkView();
        } else if (id == R.id.homework_see) {
            if (homework.isTypeObjective()) {
                openObjectDetailsWithTime(homework);
            } else {
                handleHomeworkAction(true);
            }
        } else if (id == R.id.homework_do) {
            switch (homework.getCurrentStatus()) {
                case 2:
                case 9:
                    // Objective work records directly when its own metadata's submit type is 1.
                    // Non-objective work only needs metadata to be present and reads the submit
                    // type from AppConfig instead. Every other case opens a chooser dialog.
                    if (homework.isTypeObjective()) {
                        if (homework.getMetadata() != null && homework.getMetadata().getSubmitHomeworkType() == 1) {
                            requestVideoRecording();
                        } else {
                            showSubmitDialog();
                        }
                    } else {
                        // 判断是 直接录 / 手动确认
                        if (homework.getMetadata() != null && AppConfig.getInstance().getSubmitVideoHomeworkType() == 1) {
                            requestVideoRecording();
                        } else {
                            showSubmitDialog();
                        }
                    }
                    break;
                case 6:
                case 7:
                    openVideoSubmit(homework, videoLength);
                    break;
                // These statuses open the submit dialog again through handleHomeworkAction(false).
                case 1:
                case 3:
                case 4:
                case 11:
                    handleHomeworkAction(false);
                    break;
            }
        } else if (id == R.id.ll_work_look_analyze) {
            toggleAnalysis();
        } else if (id == R.id.ll_work_yes_know) {
            yesKnowLayout.setVisibility(View.GONE);
            noKnowLayout.setVisibility(View.GONE);
            thanksText.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_work_no_know) {
            yesKnowLayout.setVisibility(View.GONE);
            noKnowLayout.setVisibility(View.GONE);
            thanksText.setVisibility(View.VISIBLE);
        } else if (id == R.id.side_text) {
            // Marking the homework as modified also makes updateHomeworkList skip the encourage
            // flow on later calls. refreshHomework then re-queries the server before offering to
            // resubmit.
            homework.setModifyHomework(1);
            refreshHomework();
        }
    }

    private void handleHomeworkAction(boolean isSeeAgain) {
        if (isSeeAgain) {
            openVideoPlayer(homework);
        } else {
            showSubmitDialog();
        }
    }

    /**
     * Without metadata, or for objective work, the option dialog is shown through the framework
     * FragmentManager. It receives the objective flag and the storage flag, plus a submit type
     * when metadata exists: from the metadata for objective work, otherwise from AppConfig. In
     * every other case the support-library upload-type dialog is shown, offering local upload or
     * recording. Both use commitAllowingStateLoss, which does not throw if the state has already
     * been saved.
     */
    private void showSubmitDialog() {
        if (homework.getMetadata() == null || homework.isTypeObjective()) {
            android.app.FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
            YQHomeworkOptionDialog optionDialog = new YQHomeworkOptionDialog();
            optionDialog.setOptionListener(optionListener);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_objective", homework.isTypeObjective());
            if (homework.getMetadata() != null) {
                bundle.putInt("submit_video_homework_type", homework.isTypeObjective() ? homework.getMetadata().getSubmitHomeworkType() : AppConfig.getInstance().getSubmitVideoHomeworkType());
            }
            bundle.putBoolean("is_storage_homework", isStorageHomework);
            optionDialog.setArguments(bundle);
            fragmentTransaction1.add(optionDialog, "optionDialog");
            fragmentTransaction1.commitAllowingStateLoss();

        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            YQHomeworkUploadTypeDialog dialog = new YQHomeworkUploadTypeDialog();
            dialog.setHomeWorkUploadCallBack(new HomeWorkUploadCallBack() {
                @Override
                public void onLocalUpload() {
                    requestUploadPermission();
                }

                @Override
                public void onImmediateTranscribe() {
                    requestVideoRecording();
                }
            });
            transaction.add(dialog, "YQHomeworkUploadTypeDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Objective work skips the storage check and the permissions and goes straight to object
     * details for result code 49.
     */
    private void requestVideoRecording() {
        isRecording = true;

        if (homework.isTypeObjective()) {
            openObjectDetails(homework);
            return;
        }

        // More than 524288000 bytes (500 MiB) must be free in the homework storage directory;
        // exactly that amount is refused.
        if (!hasEnoughStorage(524288000L)) {
            showToastWithContext(this, R.string.memory_not_enough);
            return;
        }

        // Camera, microphone and video storage are requested in order, each with its own
        // preference key. Once all are granted, the current isRecording value chooses the recorder
        // or the gallery; a denial does nothing.
        PermissionManager.getInstance().requestPermissionsOrdered(
                this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, StoragePermissions.getVideoPermission(this)},
                new String[]{"PREFERENCE_CAMERA_VIDEO_RECORDING",
                        "PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING",
                        "PREFERENCE_EXTERNAL_VIDEO_RECORDING"},
                new PermissionRequester() {
                    @Override
                    public void onAllGranted() {
                        if (!isRecording) {
                            openVideoPicker(homework);
                        } else {
                            openVideoRecord(homework, videoLength);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                },
                getString(R.string.permission_camera_title1),
                getString(R.string.permission_audio_upload_homework1)
        );
    }

    /**
     * Only the video storage permission is needed for picking an existing video; when granted, the
     * gallery picker opens.
     */
    private void requestUploadPermission() {
        PermissionManager.getInstance().requestPermissionsOrdered(
                this,
                new String[]{ StoragePermissions.getVideoPermission(this)},
                new String[]{"PREFERENCE_EXTERNAL_VIDEO_RECORDING"},
                new PermissionRequester() {
                    @Override
                    public void onAllGranted() {
                        openVideoPicker(homework);
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                },
                getString(R.string.allow_start_read_permission),
                getString(R.string.allow_start_read_permission_homework)
        );
    }

    private void openChallengeImage(String url) {
        // Opens the image screen tagged as coming from the challenge screen.
        openQuestionImage("YQChallengeActivity", url);
    }

    /**
     * Returns the size read from the file's channel; a missing file or any I/O failure gives 0,
     * which onActivityResult then compares with the free space.
     */
    private long getFileLength(String filePath) {
        // 输入流对象
        FileInputStream fileInputStream = null;
        File file = new File(filePath);
        long totalSize = 0;
        if (file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);// 获取输入流对象
                FileChannel inputStreamChannel = fileInputStream.getChannel();// 获取文件通道
                totalSize = inputStreamChannel.size();// 获取文件大小
                inputStreamChannel.close();// 关闭通道
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return totalSize;
    }

    @SuppressLint("DefaultLocale")
    private String formatFileSize(long bytes) {
        if (bytes >= 1024L * 1024) {
            float mb = (float) bytes / (1024 * 1024);
            return (mb > 100 ? String.format("%.0f MB", mb) : String.format("%.1f MB", mb));
        } else if (bytes >= 1024) {
            float kb = (float) bytes / 1024;
            return (kb > 100 ? String.format("%.0f KB", kb) : String.format("%.1f KB", kb));
        } else {
            return String.format("%d B", bytes);
        }
    }

    /**
     * These three resolve theme attributes, so the backgrounds and colours follow the day or night
     * theme.
     */
    private TypedValue getLightAnthologyBackground() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.bg_light_anthology_drawable);
    }

    private TypedValue getAnalyzeBackground() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.bg_work_open_analyze_drawable);
    }

    private TypedValue getGrayTextColor() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_999999_7c7c7c);
    }

    /**
     * The overlay is shown at once, and the image is filled in only when Glide's file callback
     * delivers the download. The view starts at scale 0 with a (0,0) centre and orientation 0, and
     * allows zoom up to 10x.
     */
    private void showPreviewImage(String url) {
        bigPictureLayout.setVisibility(View.VISIBLE);

        try {
            GlideImageLoader.downloadFile(this, url, new GlideImageLoader.FileCallback() {
                @Override
                public void onFileReady(@Nullable File file) {
                    bigPictureView
                            .setImage(ImageSource.uri(file.getAbsolutePath()),
                                    new ImageViewState(0, new PointF(0, 0), 0));

                    bigPictureView.setMaxScale(10);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strictly greater than, so free space equal to the request counts as not enough.
     */
    private boolean hasEnoughStorage(long bytes) {
        String dirPath = LocalStorage.getInstance().getHomeworkStorageDir();
        long freeSize = LocalStorage.getInstance().getFreeSize(dirPath);
        return (freeSize > bytes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        Intent intent = mIntent;

        // Code 49 is the request code used by every routed screen this activity opens for a
        // result. RESULT_OK and result 5 both redraw the header and return the updated homework
        // with RESULT_OK, creating an intent when the child returned none. Result 55 closes this
        // screen as well.
        if (requestCode == 49) {
            if (resultCode == Activity.RESULT_OK) {
                updateHomeworkStatus();
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("HOMEWORK_DETAIL", homework);
                setResult(Activity.RESULT_OK, intent);
            } else if (resultCode == 5) {
                updateHomeworkStatus();
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("HOMEWORK_DETAIL", homework);
                setResult(Activity.RESULT_OK, intent);
            } else if (resultCode == 55) {
                finish();
            }
        } else if (requestCode == 188) {
            // 视频
            selectedMedia = PictureSelector.obtainMultipleResult(intent);
            if (selectedMedia.isEmpty()) {
                return;
            }
            final String videoPath;
            // From Android 10, the picker returns a content URI that must be resolved through
            // MediaStore. The resolved path can be null, in which case the pick is dropped with a
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 及以上：使用 content:// 转换绝对路径
                Uri videoUri = Uri.parse(selectedMedia.get(0).getPath());
                videoPath = getPathFromUri(videoUri);
            } else {
                // Android 10 以下：直接使用返回的路径
                videoPath = selectedMedia.get(0).getPath();
            }
            if (videoPath == null) {
                showToast(R.string.data_exception_retry);
                return;
            }
            // The file must be strictly smaller than the available space; otherwise an alert shows
            // its formatted size. If it fits, the video submit screen opens with the path, again
            // for result code 49.
            final long length = getFileLength(videoPath);

            final long dataAvailableSize = new FileCacheManager().getDataAvailableSize();
            if (length >= dataAvailableSize) {
                showAlertDialog(0,
                        getString(R.string.sd_over, formatFileSize(length)),
                        R.string.i_know,
                        0,
                        (dialog, which) -> { },
                        null);
            } else {
                ARouter.getInstance()
                        .build("/homework/video_submit")
                        .withParcelable("HOMEWORK_DETAIL", homework)
                        .withString("INTENT_FORWARD_TAG", "YQVideoScanActivity")
                        .withInt("HOMEWORK_ID", homework.getId())
                        .withString("VIDEO_FILE_PATH", videoPath)
                        .navigation(this, 49);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Android 10 以上通过 URI 获取绝对路径
     */
    public String getPathFromUri(Uri uri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return filePath;
    }

    public void openVideoPicker(YQHomework homework) {
        // Allows at most one video, shows three columns and no camera entry, and preselects the
        // previous pick; the result comes back to onActivityResult as request 188.
        PictureSelector
                .create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo())
                .maxVideoSelectNum(1)
                .imageSpanCount(3)
                .isCamera(false)
                .selectionMode(2)
                .selectionData(selectedMedia)
                .forResult(188);
    }

    public void openVideoSubmit(YQHomework homework, int videoLength) {
        // Opens the submit screen without waiting for a result, so onActivityResult does not
        // redraw the header after it.
        ARouter.getInstance()
                .build("/homework/video_submit")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", videoLength)
                .withString("INTENT_FORWARD_TAG", "YQHomeworkDetailsActivity")
                .navigation();
    }

    public void openVideoPlayer(YQHomework homework) {
        // Opens the player with IS_PREVIEW false, without a result.
        ARouter.getInstance()
                .build("/homework/video_player")
                .withString("INTENT_FORWARD_TAG", "YQHomeworkDetailsActivity")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withBoolean("IS_PREVIEW", false)
                .navigation();
    }

    /**
     * Stores the lists and course query in the MissionSession singleton so the next screen can
     * read them the same way onCreate does here. The current status text is passed as the
     * remaining-time string. No result is awaited.
     */
    public void openObjectDetailsWithTime(YQHomework homework) {
        MissionSession.getInstance().setHomeworks(allHomeworks);
        MissionSession.getInstance().setHomework(homework);
        MissionSession.getInstance().setCourseQuery(courseQuery);

        ARouter.getInstance()
                .build("/homework/object_details")
                .withString("COURSE_HOME_WORK_END_TIME", courseEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withString("INTENT_HOMEWORK_LAVE_TIME", statusText.getText().toString())
                .navigation();
    }

    /**
     * Same session hand-off as openObjectDetailsWithTime, but opened for result code 49, so
     * returning from it redraws the header.
     */
    public void openObjectDetails(YQHomework homeworkModel) {
        MissionSession.getInstance().setHomeworks(allHomeworks);
        MissionSession.getInstance().setHomework(homeworkModel);
        MissionSession.getInstance().setCourseQuery(courseQuery);

        ARouter.getInstance()
                .build("/homework/object_details")
                .withParcelable("HOMEWORK_DETAIL", homeworkModel)
                .withString("COURSE_HOME_WORK_END_TIME", courseEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                .withString("INTENT_HOMEWORK_LAVE_TIME", statusText.getText().toString())
                .navigation(this, 49);
    }

    /**
     * Opens the recorder with the allowed video length, for result code 49.
     */
    public void openVideoRecord(YQHomework homework, int length) {
        ARouter.getInstance()
                .build("/homework/video_record")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withInt("INTENT_HOMEWORK_VIDEO_LENGTH", length)
                .navigation(this, 49);
    }

    /**
     * The scanner needs only the camera; when granted it opens for result code 49, and a denial
     * does nothing.
     */
    private void openScannerUpload() {
        PermissionManager.getInstance().requestPermissionsOrdered(
                this,
                new String[]{Manifest.permission.CAMERA},
                new String[]{"PREFERENCE_CAMERA_COMPUTER_CLASS"},
                new PermissionRequester() {
                    @Override
                    public void onAllGranted() {
                        ARouter.getInstance()
                                .build("/homework/scanner_upload_homework")
                                .withParcelable("HOMEWORK_DETAIL", homework)
                                .withString("COURSE_HOME_WORK_END_TIME", courseEndTime)
                                .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                                .navigation(YQHomeworkDetailsActivity.this, 49);
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                },
                getString(R.string.permission_camera_title),
                getString(R.string.permission_start_camera_homewrok)
        );
    }

    /**
     * Shows loading while the latest copy is queried. If that copy is currently being commented,
     * an alert closes the screen with result 55. Otherwise the next step is chosen from the
     * activity's own homework: finished work with no text and no images goes to the scanner,
     * objective work to requestVideoRecording, and the rest to the submit dialog.
     */
    private void refreshHomework() {
        showLoading();
        YQLessonRemoteDataSource.getInstance().homeworkQuery(homework.getId(), new YQICourseCallback<YQHomework>() {

            @Override
            public void onSuccess(YQHomework yqHomework) {
                hideLoading();
                if (yqHomework.isCommenting()) {
                    showAlertWithListener(YQHomeworkDetailsActivity.this, R.string.em_tip_request_fail, getString(R.string.teacher_commenting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(55);
                            finish();
                        }
                    });
                    return;
                }

                try {
                    if (homework.isFinished() && TextUtils.isEmpty(homework.getContents()) && (homework.getSubmitResult() == null ||
                            homework.getSubmitResult().getImages() == null ||
                            homework.getSubmitResult().getImages().size() == 0)) {
                        openScannerUpload();
                    } else {
                        if (homework.isTypeObjective()) {
                            requestVideoRecording();
                        } else {
                            showSubmitDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
                handleApiError(YQHomeworkDetailsActivity.this, apiError);
            }
        });
    }

    /**
     * Downloads the file under the homework's course and lesson ids. The progress callback does
     * nothing. On completion the local path opens in the PDF viewer together with an info object
     * naming the submitted file; on error a retry message is shown.
     */
    private void downloadPdf(final String pdfUrl) {
        showLoading();
        PdfDownloadHelper pdfDownloadHelper = new PdfDownloadHelper();
        YQPdfInfo info = new YQPdfInfo();
        info.setPdfUrl(pdfUrl);
        pdfDownloadHelper.startDownload(homework.getCourseId(), homework.getLessonId(), info, true, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String path) {
                hideLoading();
                YQPdfInfo info = new YQPdfInfo();
                info.setPdfUrl(pdfUrl);
                info.setCourseId(homework.getCourseId());
                info.setLessonId(homework.getLessonId());
                info.setId(homework.getId());
                info.setType(homework.getType());
                info.setName(homework.getSubmitResult().getFileName());
                ARouter.getInstance()
                        .build("/pdf/scanner")
                        .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                        .withString("URL", path)
                        .withString("TITLE_NAME", homework.getSubmitResult().getFileName())
                        .withParcelable("INTENT_PDF_INFO", info)
                        .navigation();
            }

            @Override
            public void onError(Throwable throwable) {
                showMessage("下载失败，请重试");
                hideLoading();
            }
        });
    }

    /**
     * Opens customer chat with the course name and the given queue code, tagged as coming from
     * this screen.
     */
    @Override
    public void onServiceChat(String queueCode) {
        super.onServiceChat(queueCode);

        ARouter
                .getInstance()
                .build("/service/chat")
                .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                .withString("extra_queue_info", queueCode)
                .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                .withString("INTENT_FORWARD_TAG", "YQHomeworkDetailsActivity")
                .navigation();
    }

    @Override
    public void openQuestionImage(String forwardString, String url) {
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardString)
                .withString("INTENT_IMAGE_URL", url)
                .navigation();
    }

    public TypedValue getStatusColor() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ff8f64_fd6060_f8726c_fd6060);
    }

    /**
     * Both arguments must be in the same unit as the server time. Inside the window means the
     * server time is not past the end time and is before the refund end. For example, with end 150
     * and refund end 120, time 100 is inside, time 130 is outside and time 160 is outside.
     */
    public boolean isWithinDeadline(final long endTime, final long refundEndTime) {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        if (currentTime > endTime) {
            return false;
        }

        return currentTime < refundEndTime;
    }

    /**
     * Builds two HTML versions of the text. qt2 is rendered. qt matches it but places a "*@@*url"
     * marker after each image, which is how the image positions are found later.
     */
    private void renderQuestionText(String questionTrunk, final UnderlineTextView uhtvQuestionTrunk, int mode, String questionIndex) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);

        // Formula tags, with or without attributes, become "$$" delimiters. The matcher scans the
        // original string, so every tag is found even while the copy is being rewritten.
        Pattern p = Pattern.compile("<formula.*?>");
        Matcher m = p.matcher(questionTrunk);

        while (m.find()) {
            questionTrunk = questionTrunk.replace(m.group(), "$$");
        }
        questionTrunk = questionTrunk.replace("<formula>", "$$");
        questionTrunk = questionTrunk.replace("</formula>", "$$");
        // CRLF must be replaced before single LF. Done the other way round, "\r\n" would turn into
        // "\r<br>" instead of two breaks.
        if (questionTrunk.contains("\r\n")) {
            questionTrunk = questionTrunk.replace("\r\n", "<br><br>");
        }

        questionTrunk = questionTrunk.contains("\n") ? questionTrunk.replace("\n", "<br>") : questionTrunk;

        // A non-empty index is wrapped, for example "2" becomes "(2)", and prefixed to both
        // versions.
        if (!TextUtils.isEmpty(questionIndex)) {
            questionIndex = "(" + questionIndex + ")";
        }

        String qt = questionIndex + questionTrunk;//带浏览大图
        // In the rendered version dot marks are rewritten as line marks, so the underline step
        // below draws them as underlined text.
        String qt2 = (questionIndex + questionTrunk).replace("<dot>", "<line>").replace("</dot>", "</line>");//不带浏览大图

        p = Pattern.compile("<span.*?span>");
        m = p.matcher(qt2);

        // Only spans whose style sets a colour are rewritten. The opening tag becomes a red span
        // and the rest is kept, so <span style="color:#333">x</span> becomes <span
        // style="color:red">x</span>.
        while (m.find()) {
            if (m.group().contains("style=\"color")) {
                qt2 = qt2.replace(m.group(), "<span style=\"color:red\">" + m.group().substring(m.group().indexOf(">") + 1));
                qt = qt.replace(m.group(), "<span style=\"color:red\">" + m.group().substring(m.group().indexOf(">") + 1));
            }
        }

        p = Pattern.compile("<red.*?red>");
        m = p.matcher(qt2);

        // <red>x</red> becomes <span style="color:red">x</span> in both versions.
        while (m.find()) {
            String originalStr = "<span style=\"color:red\">" + m.group().substring(m.group().indexOf(">") + 1);
            if (originalStr.contains("</red>")) {
                originalStr = originalStr.replace("</red>", "</span>");
            }
            qt2 = qt2.replace(m.group(), originalStr);
            qt = qt.replace(m.group(), originalStr);
        }

        p = Pattern.compile("<tcenter.*?tcenter>");
        m = p.matcher(qt2);

        // Each centred block becomes a div around a span with centred text and a 1.5em line
        // height; the closing tag is dropped.
        while (m.find()) {
            String originalStr = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + m.group().substring(m.group().indexOf(">") + 1).replace("</tcenter>", "") + "</span></div>";
            qt2 = qt2.replace(m.group(), originalStr);
            qt = qt.replace(m.group(), originalStr);
        }

        p = Pattern.compile("<line.*?line>");
        m = p.matcher(qt2);

        // <line>x</line> becomes <u>x</u>.
        while (m.find()) {
            String originalStr = "<u>" + m.group().substring(m.group().indexOf(">") + 1).replace("</line>", "") + "</u>";
            qt2 = qt2.replace(m.group(), originalStr);
            qt = qt.replace(m.group(), originalStr);
        }

        p = Pattern.compile("<!--.*?-->");
        m = p.matcher(qt2);

        Map<String, String> questionImages = new LinkedHashTreeMap<>();

        // Each HTML comment is an image reference. The text after its first "]", with "[/img]-->"
        // removed, is the image hash, optionally followed by size hints. qt2 gets a plain img tag;
        // qt gets the img tag, the marker and the URL. The map ties each URL to its markup in
        // order of appearance.
        while (m.find()) {
            int i = 0;
            String fileIndex = m.group().substring(m.group().indexOf("]") + 1).replace("[/img]-->", "");
            String centerWidth = m.group().substring(m.group().indexOf("]") + 1).replace("[/img]-->", "");
            String centerHeight = m.group().substring(m.group().indexOf("]") + 1).replace("[/img]-->", "");
            if (fileIndex.contains("(")) {
                // Width is the text after "w:" up to the first comma, and height is the text after
                // "h:" up to the next comma or ")". For "abc(w:10,h:20)" this gives width 10, height 20
                // and hash "abc". A group with no comma makes substring throw, and the exception
                // is not caught here.
                centerWidth = fileIndex.split("\\(")[i + 1].substring(fileIndex.split("\\(")[i + 1].indexOf("w:"), fileIndex.split("\\(")[i + 1].indexOf(",")).substring(2);
                int hEnd = fileIndex.split("\\(")[i + 1].indexOf(",", fileIndex.split("\\(")[i + 1].indexOf("h:"));
                centerHeight = fileIndex.split("\\(")[i + 1].substring(fileIndex.split("\\(")[i + 1].indexOf("h:"), hEnd >= 0 ? hEnd : fileIndex.split("\\(")[i + 1].indexOf(")")).substring(2);
                fileIndex = fileIndex.split("\\(")[i];
            }

            // The hash must have at least two characters, because buildImageUrl reads the first
            // two.
            String centerPhotoLayout = buildImageUrl(fileIndex);
            String optionPhoneLayoutsLayout = "<img src=\"" + centerPhotoLayout + "\" />";
            String learningSettingsLayout = "<img src=\"" + centerPhotoLayout + "\" />*@@*" + centerPhotoLayout;
            Logger.logInfo("lll" + centerPhotoLayout);

            qt2 = qt2.replace(m.group(), optionPhoneLayoutsLayout);
            qt = qt.replace(m.group(), learningSettingsLayout);
            questionImages.put(centerPhotoLayout, learningSettingsLayout);
        }

        p = Pattern.compile("<dot.*?dot>");
        m = p.matcher(qt2);
        // The map is created on first use and cleared on each call, so it holds only this render's
        // entries: for each dot match, its start index in qt2 and the end index of its inner text.
        if (dotPositions == null) {
            dotPositions = new LinkedHashTreeMap<>();
        }
        dotPositions.clear();

        while (m.find()) {
            String originalStr = m.group().substring(m.group().indexOf(">") + 1).replace("</dot>", "");
            dotPositions.put(qt2.indexOf(m.group()), qt2.indexOf(m.group()) + originalStr.length());
            qt2 = qt2.replace(m.group(), originalStr);
        }

        // Transparent highlight and link colours keep the clickable image spans from tinting or
        // flashing the text.
        uhtvQuestionTrunk.setHighlightColor(getResources().getColor(android.R.color.transparent));
        uhtvQuestionTrunk.setLinkTextColor(getResources().getColor(android.R.color.transparent));
        uhtvQuestionTrunk.setMovementMethod(SpanTouchMovement.getInstance());
        SpannableString spannableString;
        // Without images the rendered version is converted by ExamUrls.fromHtml and gets no
        // clickable spans.
        if (questionImages.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(qt2));
        } else {
            Spanned htmlResult;
            Spanned xmlResult;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlResult = Html.fromHtml(qt2, 0, new HtmlImageHelper.HtmlImageGetter(this, uhtvQuestionTrunk), null);
                xmlResult = Html.fromHtml(qt, 0, new HtmlImageHelper.HtmlImageGetter(this, uhtvQuestionTrunk), null);
            } else {
                htmlResult = Html.fromHtml(qt2, new HtmlImageHelper.HtmlImageGetter(this, uhtvQuestionTrunk), null);
                xmlResult = Html.fromHtml(qt, new HtmlImageHelper.HtmlImageGetter(this, uhtvQuestionTrunk), null);
            }
            spannableString = new SpannableString(htmlResult);
            // In the Spanned text each image is one object replacement character, so the marker
            // sits right after it. The span goes on the character just before the marker. Each
            // marker is removed once located, so later indices match the rendered text, which has
            // no markers. For example, "Q￼*@@*u more" gives index 2, which puts a span on
            // characters 1 to 2 of "Q￼ more".
            String thisResult = new SpannableString(xmlResult).toString();

            uhtvQuestionTrunk.setMovementMethod(SpanTouchMovement.getInstance());
            for (final Map.Entry<String, String> entry : questionImages.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openQuestionImage("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String imgUrl = entry.getKey();
                String value = "*@@*" + imgUrl;

                if (thisResult.contains(value)) {
                    int index = thisResult.indexOf(value);
                    thisResult = thisResult.replace(value, "");
                    Logger.logInfo("33333" + value);
                    Logger.logInfo(index + "][]]" + thisResult);
                    // A marker index past the end of the rendered text is skipped, which avoids an
                    // out-of-range setSpan.
                    if (index > spannableString.length()) {
                    } else {
                        spannableString.setSpan(clickableSpan, index - 1, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        // The theme's accent colour, the mode and the wrapped index go to the custom text view
        // together with the spans built above.
        uhtvQuestionTrunk.setRichText(spannableString, false, ContextCompat.getColor(this, typedValue.resourceId), mode, questionIndex);
    }

    /**
     * Start to end index pairs of dot-marked text, filled by renderQuestionText.
     */
    private Map<Integer, Integer> dotPositions;

    /**
     * The directory is the sum of the first two character codes modulo 8, so it always lies
     * between 0 and 7. For example, "ab" gives (97 + 98) % 8 = 3. A hash shorter than two
     * characters throws StringIndexOutOfBoundsException.
     */
    private String buildImageUrl(String imageHash) {
        int directory = (imageHash.charAt(0) + imageHash.charAt(1)) % 8;

        if (AppSettings.getInstance().isTestEnvironment()) {
            int apiHostType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (apiHostType == 0 || apiHostType == 2) {
                return "http://cdn.question-images.example/questions/" + directory + "/" + imageHash;
            } else {
                return "http://cdn.question-images.example/questions/" + directory + "/" + imageHash;
            }
        } else {
            return "http://cdn.question-images.example/questions/" + directory + "/" + imageHash;
        }
    }

    /**
     * Resolves the icon attribute for one of the four tag constants; any other value gets the
     * forward icon.
     */
    public TypedValue getTagIcon(int type) {
        switch (type) {
            case tagForwardIcon:
                return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_forward_orange_icon);
            case tagCommented:
                return ViewStyler.getInstance().resolveAttrValue(this, R.attr.ic_homework_commented);
            case tagWaitComment:
                return ViewStyler.getInstance().resolveAttrValue(this, R.attr.ic_homework_comment_wait);
            case tagPlayIcon:
                return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_homework_play_icon);
        }

        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_forward_orange_icon);
    }

    /**
     * Without questions the remark is loaded as a URL. Otherwise the first question is serialised
     * with Gson, re-parsed into a JSONObject and passed to the page's init() as a JavaScript
     * object literal. A JSON failure is only printed, and the page stays as it is.
     */
    private void loadQuestionIntoWebView(YQQWebView webView) {
        if (homework.getQuestion() == null || homework.getQuestion().size() == 0) {
            webView.loadUrl(homework.getRemark());
        } else {
            try {
                final String jsonString = YQGsonUtils.toJson(homework.getQuestion().get(0));
                final JSONObject questionObject = new JSONObject(jsonString);
                webView.loadUrl("javascript:init(" + questionObject + ")");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Option one records. Option two clears isRecording and, for non-objective work only, requests
     * the picker permission. Option three needs the camera and image storage permissions, then
     * opens the upload screen for result code 49. Option four opens the scanner.
     */
    private YQHomeworkOptionDialog.OptionClickListener optionListener = new YQHomeworkOptionDialog.OptionClickListener() {
        @Override
        public void onOptionClick(View view) {
            int id = view.getId();
            if (id == R.id.layout_option_one) {
                requestVideoRecording();
            } else if (id == R.id.layout_option_two) {
                isRecording = false;
                if (!homework.isTypeObjective()) {
                    requestUploadPermission();
                }
            } else if (id == R.id.layout_option_three) {
                // 拍照
                PermissionManager.getInstance().requestPermissionsOrdered(
                        YQHomeworkDetailsActivity.this,
                        new String[]{ Manifest.permission.CAMERA, StoragePermissions.getImagePermission(YQHomeworkDetailsActivity.this) },
                        new String[]{ "PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS" },
                        new PermissionRequester() {
                            @Override
                            public void onAllGranted() {
                                ARouter
                                        .getInstance()
                                        .build("/homework/upload_homework")
                                        .withInt("homework_id", homework.getId())
                                        .withBoolean("is_storage_homework", isStorageHomework)
                                        .withString("COURSE_HOME_WORK_END_TIME", courseEndTime)
                                        .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                                        .withParcelable("HOMEWORK_DETAIL", homework)
                                        .navigation(YQHomeworkDetailsActivity.this, 49);
                            }

                            @Override
                            public void onPermissionDenied(String permission) {
                            }
                        },
                        getString(R.string.allow_start_read_write_camara_permission),
                        getString(R.string.allow_start_read_write_camara_permission_text)
                );
            } else if (id == R.id.layout_option_four) {
                openScannerUpload();
            }
        }
    };

    /**
     * Swaps the panel's visibility, the toggle label, its background and its icon together, so all
     * four always match analysisExpanded.
     */
    private void toggleAnalysis() {
        if (analysisExpanded) {
            analysisExpanded = false;
            analyzeContentLayout.setVisibility(View.GONE);
            lookAnalyzeText.setText("查看解析");
            lookAnalyzeLayout.setBackground(ContextCompat.getDrawable(this, getLightAnthologyBackground().resourceId));
            ViewStyler.getInstance().setImageViewResAttr(this, lookAnalyzeImage,
                    R.attr.ic_work_look_analyze);
        } else {
            analysisExpanded = true;
            analyzeContentLayout.setVisibility(View.VISIBLE);
            lookAnalyzeText.setText("关闭解析");
            lookAnalyzeLayout.setBackground(ContextCompat.getDrawable(this, getAnalyzeBackground().resourceId));
            ViewStyler.getInstance().setImageViewResAttr(this, lookAnalyzeImage,
                    R.attr.ic_work_close_analyze);
        }
    }

    /**
     * Debounced like onClick; it starts the support chat through startCustomerChatWithPermission
     * with the technical-support label.
     */
    private View.OnClickListener supportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }

            startCustomerChatWithPermission(YQHomeworkDetailsActivity.this, "技术支持");
        }
    };

}
