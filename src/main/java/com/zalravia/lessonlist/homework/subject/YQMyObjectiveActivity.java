/*
 * Shows one homework item in one of two modes chosen in init(): a read-only result view when the
 * homework is finished and not editable, or an answer editor otherwise. In the editor the question
 * renders in a WebView above a draggable slider, and the user types text and picks up to 9 images.
 * Save and submit first gather server-side image names into photoNames, uploading local images,
 * and then call the lesson repository; submit also re-queries the homework to block it while a
 * teacher is commenting. The result view shows the submitted text, images or PDF and the teacher's
 * comment, downloading PDFs through PdfDownloadHelper, whose callbacks this activity implements.
 * The fields nextAction, photoNames, viewingPdf and the layout-param arrays carry state between
 * these steps.
 */
package com.zalravia.lessonlist.homework.subject;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.lessonlist.homework.dialog.YQEncourageDialog;
import com.zalravia.lessonlist.homework.dialog.YQWorkSaveDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomeWorkRecord;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkComment;
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppConstants;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.FileCacheManager;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.OssUploader;
import app.util.SdkInitHelper;
import app.util.SlideLayoutController;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.mission.popup.SoftKeyboardWatcher;
import app.event.EventPoster;
import app.cache.CourseDatabase;
import app.cache.DraftRecordStore;
import app.cache.HomeworkDao;
import app.download.PdfDownloadHelper;
import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.common.click.FastClickChecker;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 사용자가 작업 답안을 작성, 저장, 제출하거나 완료된 작업의 답안과 선생님 点评을 보는 Activity이다.
@Route(path = "/homework/object_details")
public class YQMyObjectiveActivity extends YQBaseActivity
        implements PdfDownloadHelper.DownloadCallback {

    /**
     * Request code passed to PictureSelector.forResult in photoSelectListener and matched in
     * onActivityResult to pick up the chosen images.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 188;

    private TextView questionStemView;
    private ImageView notReviewedImage;     //未回复图标

    private YQQWebView detailsWebView;
    private TextView leaveTimeView;          //剩余时间
    /**
     * Copied from the homework in edit mode. A value of 1 selects the YQConfirmDialog submit path
     * and the first answer hint; other values use the alert that mentions teacher correction.
     */
    private int userHomeworkStatus = 0;     //作业的状态值

    private RelativeLayout editLayout;
    private EditText answerEdit;
    private TextView answerView;
    private TextView inputCountView;
    private TextView commentView;
    /**
     * Shared holder for theme attributes resolved in renderResult; each resolveAttribute call
     * overwrites its resourceId before it is read.
     */
    private TypedValue typedValue;

    private RelativeLayout notPreviewLayout;     //老师未回复
    private RecyclerView photoRecyclerView;      //选择图片 RecyclerView

    private LinearLayout teacherScoreLayout;     // 老师评分
    private TextView teacherScoreView;           // 老师评分字段
    private RelativeLayout pdfLayout;            //PDF layout
    private ImageView pdfCoverImage;             //PDF封面
    private TextView pdfNameView;                //PDF名
    private TextView nextView;                   //查看PDF文件
    private ScrollView contentScrollView;        // 主界面ScrollView

    private PDFView pdfView;                     //PDF Viewer

    private ImageView sliderImage;               //拖动题目区域的ImageView
    private RelativeLayout sliderBottomLayout;   //slider下面的layout
    private NestedScrollView scrollView;         //滚动的NestedScrollView
    private YQDraftDialog draftDialog;           //草稿箱Dialog
    public int downTouchX;                       //按下的 X坐标
    public int downTouchY;                       //按下的 Y坐标
    public int lastTouchY;                       //最后一次的 Y坐标
    /**
     * These three are written both when a drag hits a clamp and by saveSliderLayout, and
     * restoreSliderLayout writes them back, so a clamp between keyboard show and hide changes the
     * restored position.
     */
    private int savedWebHeight;                  //保存的WebView高度
    private int savedSliderTop;                  //保存的slider距离顶端高度
    private int savedBottomTop;                  //保存的layout距离顶端高度
    /**
     * Decides what onComplete does with a downloaded file: true opens the teacher's comment PDF on
     * the "/pdf/scanner" screen, false renders the submitted PDF inline in pdfView. The comment
     * PDF click handlers set it to true and showPdfSubmission sets it to false.
     */
    private boolean viewingPdf = false;
    /**
     * One-element arrays let the anonymous touch listener, initSliderLayout, saveSliderLayout and
     * restoreSliderLayout share the current LayoutParams of the slider, the question WebView and
     * the bottom layout; touch events and saveSliderLayout replace them with the views' live
     * params.
     */
    public RelativeLayout.LayoutParams[] sliderParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] webParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] bottomParams = new RelativeLayout.LayoutParams[1];

    //题干
    private String questionStem = "";
    /**
     * Answer text loaded from the server in init; isContentChanged compares the editor text
     * against it to decide whether leaving needs a save prompt.
     */
    private String savedContent = "";
    private String leaveTimeText = "";
    private YQMyCourseQuery courseQuery;
    private String courseHomeworkEndTime;
    private int courseHomeworkType;

    private YQHomework homework;
    /**
     * Sibling homework list taken from MissionSession; it is handed back to MissionSession before
     * navigating to the details screen.
     */
    private ArrayList<YQHomework> homeworkList = new ArrayList<>();
    /**
     * Copy of homeworkList in which the entry whose id matches this homework is replaced by the
     * current object; allSiblingsFinished and noUnfinishedDueToday read it.
     */
    private ArrayList<YQHomework> siblingHomeworks = new ArrayList<>();
    private RecyclerView homeworkRecyclerView;
    private HomeworkPhotoAdapter homeworkPhotoAdapter;

    private YQPhotoSelectAdapter photoSelectAdapter;

    /**
     * Live list shown by the photo adapter; onActivityResult replaces it with a new list from the
     * picker, so originalMedia keeps the images first loaded from the submission.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private List<LocalMedia> originalMedia = new ArrayList<>();

    /**
     * Server-side names of the selected images, appended as each image is resolved; trySubmit only
     * proceeds when its length equals selectedMedia.size().
     */
    private JSONArray photoNames = new JSONArray();

    private int nextAction = 0; // 0: 保存, 1: 제출.
    /**
     * Lets onPageFinished inject the question only once; the later loadUrl of a javascript: call
     * or of the remark fires onPageFinished again and must not repeat the injection.
     */
    private boolean firstPageLoad = true;

    // PDF文件下载完成后,进行文件读取,显示.
    @Override
    public void onComplete(final String path) {
        // An empty path means no usable file, so only the loading indicator is hidden.
        if (!TextUtils.isEmpty(path)) {
            if (viewingPdf) {
                // The comment PDF belongs to the first comment, so with no comments nothing opens.
                // A YQPdfInfo is built from the homework ids and that comment so the scanner
                // screen gets both the local path and its metadata.
                if (!homework.getComments().isEmpty()) {
                    YQPdfInfo pdfInfo = new YQPdfInfo();
                    pdfInfo.setPdfUrl(homework.getComments().get(0).getPdfUrl());
                    pdfInfo.setCourseId(homework.getCourseId());
                    pdfInfo.setLessonId(homework.getLessonId());
                    pdfInfo.setId(homework.getId());
                    pdfInfo.setType(homework.getType());
                    pdfInfo.setName(homework.getComments().get(0).getPdfName());

                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pdf/scanner").withString("INTENT_FORWARD_TAG", "YQLessonListActivity").
                            withString("URL", path).withString("TITLE_NAME", homework.getComments().get(0).getPdfName()).
                            withParcelable("INTENT_PDF_INFO", pdfInfo).
                            navigation();
                }

            } else {
                // The page count lives in a one-element array so the load listener can update it
                // from inside the anonymous class; it starts at 1 until loading completes.
                final int[] num = new int[1];
                num[0] = 1;
                File file = new File(path);
                pdfView.fromFile(file)
                        .defaultPage(0)//스트롤시작위치를지정한다.
                        .onLoad(new OnLoadCompleteListener() {//파일이 완전히 로드된후에 호출한다.
                            @Override
                            public void loadComplete(int nbPages) {
                                num[0] = nbPages;
                            }
                        })
                        .onPageScroll(new OnPageScrollListener() {//페지가 스트롤할때 호출된다.
                            @Override
                            public void onPageScrolled(int page, float positionOffset) {
                                // Scales the scroll fraction by the page count, e.g. 10 pages and
                                // positionOffset 0.35 give step 3.
                                int step = (int) (positionOffset * num[0]);
                                if (step != 0 && step != num[0]) {
                                }
                            }
                        }).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // On a render error the cached file is deleted and its download record
                        // removed, so the next visit downloads it again instead of rereading the
                        // same file; the activity then closes.
                        showToast(getString(R.string.pdf_error));
                        FileCacheManager cacheManager = new FileCacheManager(); //将错误的pdf文件删除
                        cacheManager.delete2(path);
                        CourseDatabase.getInstance().deleteLectureByPath(path); //删除该课的下载记录
                        finish();
                    }
                })
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .spacing(1)
                        .load();
            }
        }
        // Runs for both branches and ends the loading indicator started in openPdf.
        hideLoading();
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(Throwable e) {
        // A failed download only notifies the user and clears loading; viewingPdf keeps its value.
        showToastRes(R.string.pdf_down_load_failue);
        hideLoading();
    }

    // 작업 상태를 다시 조회하고, 선생님이 点评중이 아니면 저장하거나 제출한다.
    private void queryHomework() {
        // Each callback below hides the indicator again before continuing.
        showLoading();
        YQLessonRemoteDataSource.getInstance().homeworkQuery(homework.getId(), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework homeWork) {
                hideLoading();
                // While the server reports the homework is being commented, submission is blocked:
                // an alert shows, and confirming it sets result code 55 and closes the activity.
                if (homeWork.isCommenting()) { //如果正在点评屏蔽再次提交
                    YQMyObjectiveActivity.this.showAlertWithListener(YQMyObjectiveActivity.this, R.string.em_tip_request_fail, getString(R.string.teacher_commenting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            YQMyObjectiveActivity.this.setResult(55);
                            YQMyObjectiveActivity.this.finish();
                        }
                    });
                } else { //在能编辑的情况下才能提交
                    // Nothing is sent when the homework is no longer editable. With images, the
                    // upload path ends in trySubmit, which reads nextAction to choose submit; with
                    // none the text is submitted directly.
                    if (YQMyObjectiveActivity.this.homework.isCanEdit()) {
                        if (YQMyObjectiveActivity.this.selectedMedia.size() != 0) {
                            uploadPhotosAsync();
                        } else {
                            submitToServer();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                handleRequestError(YQMyObjectiveActivity.this, error);
            }
        });
    }


    /**
     * Switches the result view from the text answer to the inline PDF viewer.
     */
    private void showPdfSubmission() {
        answerView.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        contentScrollView.setVisibility(View.VISIBLE);
        notPreviewLayout.setVisibility(View.GONE);
        // False makes onComplete render the downloaded file in pdfView instead of opening the
        // scanner screen.
        viewingPdf = false;
        // A file name containing ".pdf" means the main URL is the PDF; otherwise the alternate URL
        // from getOther() is used, e.g. "answer.docx" loads getOther().
        String fileUrl = homework.getSubmitResult().getFileName().contains(".pdf") ? homework.getSubmitResult().getUrl() : homework.getSubmitResult().getOther();
        openPdf(fileUrl);
    }

    /**
     * 파일 다운로드.
     *
     * @param url
     */
    private void openPdf(String url) {
        // Loading is hidden again in onComplete or onError, which receive the download result
        // because this activity is passed as the callback.
        showLoading();
        PdfDownloadHelper helper = new PdfDownloadHelper();
        YQPdfInfo pdfInfo = new YQPdfInfo();
        pdfInfo.setPdfUrl(url);
        helper.startDownload(homework.getCourseId(), homework.getLessonId(), pdfInfo, true, this);
    }


    /**
     * Makes the slider a drag handle that resizes the question WebView above it and moves the
     * answer layout below it by the same finger delta. The slider top is clamped between 50dp and
     * the screen height minus 225dp, and a release close to the press point is treated as a click.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSliderDrag(final ImageView slider, final YQQWebView web,
                                 final RelativeLayout layout) {
        // One-element arrays so the listener can change them. limitHeightTop and limitHeightDown
        // store the WebView height the first time each clamp is hit, and the flags stop later
        // clamps from overwriting that value.
        final boolean[] bLimitTop = new boolean[]{true};
        final boolean[] bLimitDown = new boolean[]{true};
        final int[] limitHeightTop = new int[]{0};
        final int[] limitHeightDown = new int[]{0};
        ViewStyler.getInstance().setImageViewResAttr(this, slider,
                R.attr.act_material_slide);

        //下面是计算高度
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        slider.measure(width, height);
        final int sliderHeight = slider.getMeasuredHeight();


        slider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Params are reread from the views on every event so they include changes made by
                // saveSliderLayout and restoreSliderLayout.
                sliderParams[0] = (RelativeLayout.LayoutParams) slider
                        .getLayoutParams();
                webParams[0] = (RelativeLayout.LayoutParams) web
                        .getLayoutParams();
                bottomParams[0] = (RelativeLayout.LayoutParams) layout
                        .getLayoutParams();

                // ACTION_MASK strips the pointer index bits, so the switch matches the base action
                // for multi-touch events.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // lastTouchY is moved on every MOVE so each delta is incremental, while
                        // downTouchY keeps the press point for the click test on release.
                        lastTouchY = (int) event.getRawY();
                        downTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // 滑动使用距离差
                        int dy = (int) event.getRawY() - lastTouchY;
                        // Example: slider top 400, finger moves 30px down: dy is 30, so the slider
                        // top becomes 430, the bottom layout top grows by 30 and the WebView
                        // height grows by 30.
                        int topMargin = slider.getTop() + dy;
                        int bottomMargin = layout.getTop() + dy;
                        int height = web.getHeight() + dy;
                        sliderParams[0].topMargin = topMargin;
                        bottomParams[0].topMargin = bottomMargin;

                        //가장 아래에 이동할수 있는 top
                        int maxDown = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(225.0F);
                        //최소 이동 위치의 top, 50dp
                        int minHight = AppStateUtils.getInstance().dpToPxFromApp(50.0F);
                        // Applied before the clamps so a clamp can overwrite it.
                        webParams[0].height = height;
                        // 限制 slider web layout的移动范围

                        // 最小高度
                        if (topMargin <= minHight) {
                            // Upper clamp: at density 3, 50dp is 150px, so a drag to top 120 snaps
                            // the slider to 150, the WebView height to 150 plus the slider height,
                            // and the bottom layout just under the slider.
                            if (bLimitTop[0]) {
                                limitHeightTop[0] = height;
                            }
                            savedWebHeight = sliderHeight + minHight;
                            savedSliderTop = minHight;
                            savedBottomTop = minHight + sliderHeight;

                            webParams[0].height = savedWebHeight;
                            sliderParams[0].topMargin = savedSliderTop;
                            bottomParams[0].topMargin = savedBottomTop;
                            bLimitTop[0] = false;
                        }

                        // 最大高度
                        if (topMargin >= maxDown) {
                            // Lower clamp: with a 2340px screen at density 3, maxDown is 2340 -
                            // 675 = 1665, and the slider cannot go below that top.
                            if (bLimitDown[0]) {
                                limitHeightDown[0] = height;
                            }
                            savedWebHeight = sliderHeight + maxDown;
                            savedSliderTop = maxDown;
                            savedBottomTop = maxDown + sliderHeight;

                            webParams[0].height = savedWebHeight;
                            sliderParams[0].topMargin = savedSliderTop;
                            bottomParams[0].topMargin = savedBottomTop;
                            bLimitDown[0] = false;
                        }
                        //적용
                        slider.setLayoutParams(sliderParams[0]);
                        web.setLayoutParams(webParams[0]);
                        layout.setLayoutParams(bottomParams[0]);
                        // Taken after applying the params so the next MOVE measures from this
                        // position.
                        lastTouchY = (int) event.getRawY();
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        //클릭인지 이동인지 판정한다.
                        if (Math.abs(event.getRawX() - downTouchX) < 10 && Math.abs(event.getRawY() - downTouchY) < 10) {
                            // A release within 10px of the press on both axes counts as a tap and
                            // is forwarded to the slider's click handling; any exception from it
                            // is ignored.
                            try {
                                slider.performClick();
                            } catch (Exception e) {
                            }
                        } else {
                            // After a real drag the last computed params are applied once more.
                            slider.setLayoutParams(sliderParams[0]);
                            web.setLayoutParams(webParams[0]);
                            layout.setLayoutParams(bottomParams[0]);
                        }
                        break;
                }
                // Consuming every event keeps this listener receiving the MOVE and UP events of
                // the gesture.
                return true;
            }
        });
    }

    /**
     * Runs only while server time is no later than the task end and earlier than the deposit
     * activity end, which is parsed from a string to seconds. It shows encourage type 1 when every
     * sibling is finished, and type 0 when no unfinished sibling is due today; otherwise it shows
     * nothing.
     */
    private void checkEncourageDialog() {
        if (isBeforeDeadline(homework.getTaskEndTime(), Long.parseLong(TimeUtils.parseSecondsString(courseQuery.getDepositActivityEndTime())))) {
            if (allSiblingsFinished()) {
                YQEncourageDialog.newInstance().setEncourageType(1).showDirect(getSupportFragmentManager());
            } else {
                if (noUnfinishedDueToday()) {
                    YQEncourageDialog.newInstance().setEncourageType(0).showDirect(getSupportFragmentManager());
                }
            }
        }
    }

    /**
     * 현재 서버 시간이 두 시간 이전인지 판단한다.
     *
     * @param pickedTime 작업 종료 시간
     * @param endTime 환불 활동 종료 시간
     * @return
     */
    public boolean isBeforeDeadline(long pickedTime,
                                    long endTime) {
        // Example: now 1000, task end 1200, activity end 1500 gives true; now equal to the task
        // end still passes, but now equal to the activity end fails.
        long nowTime = TimeUtils.getInstance().getCurrentServerTime();

        if (nowTime <= pickedTime &&
                nowTime < endTime) {
            return true;
        } else {
            return false;
        }
    }

    //답안 텍스트나 사진이 바뀌었으면 true
    private boolean isContentChanged() {
        // The outer test needs the text to differ from savedContent or the photo counts to differ.
        // Inside it, a non-empty edited text, one list empty while the other is not, or no
        // original photos all return true; otherwise names are compared pair by pair. Example: 3
        // original photos, text cleared, the same 3 photos selected: the name comparison finds
        // them equal and returns false.
        int originSize = originalMedia.size();
        int photoSize = selectedMedia.size();
        if (!answerEdit.getText().toString().equals(savedContent)
                || originSize != photoSize) {

            if ((answerEdit.getText().toString().length() > 0 && !answerEdit.getText().toString().equals(savedContent))
                    || (originSize == 0 && photoSize != 0) || (originSize != 0 && photoSize == 0)
                    || originSize == 0) {
                return true;
            } else {
                boolean isSame = true;
                if (originSize != photoSize) {
                    isSame = false;
                }
                for (int i = 0; isSame && i < originSize; i++) {
                    if (!TextUtils.equals(originalMedia.get(i).getFileName(), selectedMedia.get(i).getFileName())) {
                        isSame = false;
                    }
                }
                return !isSame;
            }
        }
        return false;
    }

    private void trySubmit() {
        // Each resolved image calls this, and only the call that brings the name count up to the
        // selection size proceeds. Example: 3 images, one already on the server: counts 1 and 2 do
        // nothing, 3 saves or submits. With no images it never proceeds, so callers handle that
        // case directly.
        int size = selectedMedia.size();

        //모든 이미지가 서버에 있을때 저장하거나 제출한다.
        if (size != 0 && photoNames.length() == size) {
            if (nextAction == 0) {
                saveHomework();
            } else {
                submitToServer();
            }
        }
    }

    /**
     * Sends the trimmed answer text and the collected image names; loading is hidden in whichever
     * callback ends the chain.
     */
    private void submitToServer() {
        Injection.provideLessonRepository()
                .setHomeworkSubmit(homework.getId(), answerEdit.getText().toString().trim(), photoNames, new YQICourseCallback<YQHomework>() {

                    // The submit response itself is not used; the homework is queried again to get
                    // the server's stored result.
                    @Override
                    public void onSuccess(YQHomework result) {

                        // 제출 후 작업 결과를 다시 조회한다.
                        Injection.provideLessonRepository().getHomeworkQuery(homework.getCourseId(), homework.getLessonId(),
                                homework.getId(), homework.isTypeSubjective(), homework.isFinished(), new YQICourseCallback<YQHomework>() {
                            @Override
                            public void onSuccess(YQHomework result) {
                                hideLoading();

                                // A zero submit time is filled with the current server time, and a
                                // zero task end time falls back to the finish time, so later
                                // screens get non-zero values.
                                if (result.getSubmitTime() == 0) {
                                    result.setSubmitTime(TimeUtils.getInstance().getCurrentServerTime());
                                }
                                if (result.getTaskEndTime() == 0) {
                                    result.setTaskEndTime(result.getFinishTime());
                                }
                                result.setModifyHomework(homework.getModifyHomework());

                                // The updated result is posted for other screens before the
                                // feedback dialog opens.
                                EventPoster.getInstance().postHomework(result);
                                showFeedbackDialog(result);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                hideLoading();
                                // The submit itself succeeded, so when only the re-query fails the
                                // local homework is marked finished and passed to the feedback
                                // dialog.
                                homework.setIsFinished(1);
                                showFeedbackDialog(homework);
                            }
                        });

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // A failed submit leaves the user on the editor with the error handled by
                        // the base class.
                        hideLoading();
                        handleRequestError(YQMyObjectiveActivity.this, error);
                    }
                });
    }

    private void saveHomework() {

        // Offline, no request is made and the user stays on the screen.
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtils.s(this, getResources().getString(R.string.work_not_network));
            return;
        }
        //答案为空并且没有图片时, 是清空操作
        String answerMess = answerEdit.getText().toString().trim();
        // Example: an answer of only spaces trims to empty, and with no image names isClear is
        // true, telling the store call to clear the saved answer.
        boolean isClear = TextUtils.isEmpty(answerMess) && photoNames.length() <= 0;

        //사용자 답안초안을 보관한다.
        Injection.provideLessonRepository().homeworkStore(homework.getId(), answerMess, photoNames, isClear, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                hideLoading();
                // After the server accepts it, the same answer is also kept locally via
                // HomeworkDao under the homework id, using the untrimmed text; then result code 55
                // is set and the activity closes.
                YQHomeWorkRecord record = new YQHomeWorkRecord();
                record.setHomeworkContent(answerEdit.getText().toString());
                record.setImageArray(photoNames);
                HomeworkDao dao = new HomeworkDao();
                dao.saveHomeworkRecord(record, homework.getId());
                ToastUtils.s(YQMyObjectiveActivity.this, getResources().getString(R.string.work_save_success));
                setResult(55);
                YQMyObjectiveActivity.this.finish();
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                // Any failure shows the no-network message, whatever the error was.
                ToastUtils.s(YQMyObjectiveActivity.this, getResources().getString(R.string.work_not_network));
            }
        });

    }

    /**
     * 업로드 사진
     */
    private void uploadPhotos() {
        // Reset so names from an earlier attempt do not count toward the size check in trySubmit.
        photoNames = new JSONArray();
        for (LocalMedia media : selectedMedia) {
            // An entry with an empty compress path adds no name, and trySubmit waits for one name
            // per selected image.
            if (!TextUtils.isEmpty(media.getCompressPath())) {
                //이미 서버에 있는 사진
                if (media.getCompressPath().contains("homework/")) {
                    photoNames.put(media.getCompressPath());
                    trySubmit();
                    continue;
                }
                // Uploads into the "homework/" folder for this homework id; the first element of
                // the returned array becomes the image's name.
                OssUploader.getInstance().uploadHomeworkWithCallback(homework.getId(), media.getCompressPath(), "homework/", new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess4(JSONArray result) {
                        try {
                            YQMyObjectiveActivity.this.photoNames.put(result.get(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        YQMyObjectiveActivity.this.trySubmit();
                    }

                    @Override
                    public void onFailure3() {
                        // On failure the user is told and all names collected so far are
                        // discarded.
                        YQMyObjectiveActivity.this.showToastCompat("图片上传失败");

                        try {
                            YQMyObjectiveActivity.this.photoNames = new JSONArray("[]");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    private void init() {
        initToolbar();
        showHomeAsUp();
        // The homework comes from the intent extra first, then from MissionSession; with neither,
        // the screen closes at once.
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        if (homework == null) {
            homework = MissionSession.getInstance().getHomework();
        }
        //데이터 정보를 얻을수 없으면 즉시 끝나다.
        if (homework == null) {
            showToastRes(R.string.exception_data);
            finish();
            return;
        }
        courseHomeworkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        courseHomeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        homeworkList = MissionSession.getInstance().getHomeworks();
        courseQuery = MissionSession.getInstance().getCourseQuery();
        leaveTimeText = getIntent().getStringExtra("INTENT_HOMEWORK_LAVE_TIME");
        typedValue = new TypedValue();
        // A finished homework that can no longer be edited opens the read-only result view; every
        // other state opens the editor.
        if (homework.isFinished() && !homework.isCanEdit()) {
            findViewById(R.id.side_text).setVisibility(View.GONE);
            findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_work_edit).setVisibility(View.GONE);
            findViewById(R.id.draft_paper).setVisibility(View.GONE);
            pdfView = (PDFView) findViewById(R.id.pdfview);
            answerView = (TextView) findViewById(R.id.answer);
            commentView = (TextView) findViewById(R.id.comment);

            notReviewedImage = (ImageView) findViewById(R.id.iv_homework_not_reviewed);
            contentScrollView = (ScrollView) findViewById(R.id.layout_content);

            //pdf의 layout
            pdfLayout = (RelativeLayout) findViewById(R.id.rl_pdf);
            pdfCoverImage = (ImageView) findViewById(com.zalravia.R.id.iv_img);
            pdfNameView = (TextView) findViewById(R.id.tv_name);
            nextView = (TextView) findViewById(R.id.tv_next);
            //teacherScore
            teacherScoreLayout = (LinearLayout) findViewById(R.id.ll_work_teacher_score);
            teacherScoreView = (TextView) findViewById(R.id.tv_work_teacher_score);

            notPreviewLayout = (RelativeLayout) findViewById(R.id.rl_not_teacher_not_preview);
            homeworkRecyclerView = (RecyclerView) findViewById(R.id.homework_recycler_view);
            // Three-column grid with vertical scrolling disabled so it lays out fully inside the
            // surrounding ScrollView.
            YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(
                    this, 3, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            homeworkRecyclerView.setLayoutManager(manager);
            homeworkPhotoAdapter = new HomeworkPhotoAdapter();
            homeworkRecyclerView.setAdapter(homeworkPhotoAdapter);

            if (homework.getSubmitResult() != null) {
                homeworkPhotoAdapter.setNewData(homework.getSubmitResult().getImages());
            }
            // Only course homework type 1 builds the sibling list and checks for the encourage
            // dialog.
            if (courseHomeworkType == 1) {
                if (homeworkList != null && homeworkList.size() != 0) {
                    for (int i = 0; i < homeworkList.size(); i++) {
                        // Matching by id swaps in the current object so its finished state is the
                        // one checked.
                        if (homework.getId() == homeworkList.get(i).getId()) {
                            siblingHomeworks.add(homework);
                        } else {
                            siblingHomeworks.add(homeworkList.get(i));
                        }

                    }
                    checkEncourageDialog();//弹窗弹出
                }
            }
            // Needs the views found above, so it runs after all of them are assigned.
            renderResult();

        } else {
            // Editor mode: the submit text is shown and the result layout hidden.
            findViewById(R.id.side_text).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_content).setVisibility(View.GONE);
            //ScrollView
            scrollView = (NestedScrollView) findViewById(R.id.sv_work_scroll_view);
            //questionStem
            questionStemView = (TextView) findViewById(R.id.tv_work_question_stem);
            //workedit
            editLayout = (RelativeLayout) findViewById(R.id.rl_work_edit);
            //显示题目的 WebView
            detailsWebView = (YQQWebView) findViewById(R.id.work_topic_details_web_view);
            //拖动题目的 ImageView
            sliderImage = (ImageView) findViewById(R.id.iv_work_slider);
            sliderBottomLayout = (RelativeLayout) findViewById(R.id.rl_work_slider_photo_bottom);
            //답안內容의edittext
            answerEdit = (EditText) findViewById(R.id.edit_text);
            //입력의 글자수
            inputCountView = (TextView) findViewById(R.id.tv_input_count);
            //显示选择的photo의RecyclerView
            photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recycler_view);

            //lave Time
            leaveTimeView = (TextView) findViewById(R.id.tv_work_lave_time);
            leaveTimeView.setText(leaveTimeText);

            editLayout.setVisibility(View.VISIBLE);
            // Input is capped at 2000 characters, the same maximum shown in the count label.
            answerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
            answerEdit.addTextChangedListener(textWatcher);

            userHomeworkStatus = homework.getUserHomeworkStatus();

            // Earlier answers are prefilled when the status is 1 or the homework was already
            // submitted, with the cursor at the end and a hint chosen by status.
            if (userHomeworkStatus == 1 || homework.isSubmitHomework()) {
                if (homework.getContents() != null) {
                    answerEdit.requestFocus();
                    savedContent = homework.getContents();
                    answerEdit.setText(savedContent);
                    answerEdit.setSelection(savedContent.length());
                    answerEdit.setHint(userHomeworkStatus == 1 ?
                            getString(R.string.work_put_answer) :
                            getString(R.string.work_put_answer_after_submit));
                }
            }
            // 글자수 표시, 최대 2000.
            if (TextUtils.isEmpty(answerEdit.getText().toString())) {
                // The count label starts at "0" out of 2000 when there is no prefilled text.
                inputCountView.setText(getString(R.string.mission_info_level, "0", 2000));
            } else {
                inputCountView.setText(getString(R.string.mission_info_level, String.valueOf(answerEdit.getText().toString().length()), 2000));
            }
            // 监听软键盘
            listenKeyboardHeight();
            // Seeds the shared param arrays and attaches the drag listener before any keyboard
            // event can call saveSliderLayout or restoreSliderLayout.
            initSliderLayout();

            initWebView();
            // 사진의 보기를 초기화
            initPhotoList();
            // 材料题时显示题干
            if (homework.getQuestion() != null && homework.getQuestion().size() != 0) {
                // The stem shows only for material questions, those with a non-zero material id
                // and a material object; the HTML trunk is turned into plain text.
                if (homework.getQuestion().get(0).getMaterialId() != 0 && homework.getQuestion().get(0).getMaterial() != null) {
                    this.questionStem = "" + Html.fromHtml(homework.getQuestion().get(0).getQuestionTrunk());
                    questionStemView.setText(this.questionStem);
                    questionStemView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 해당 작업들이 모두 완성되었으면 true
     */
    private boolean allSiblingsFinished() {
        // An empty sibling list returns true.
        for (int i = 0; i < siblingHomeworks.size(); i++) {
            if (siblingHomeworks.get(i).getIsFinished() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 종료일이 오늘인 미완성 작업이 없으면 true
     */
    private boolean noUnfinishedDueToday() {
        // Each sibling's task end and the server time are formatted as ISO dates and compared by
        // day. Example: a sibling due today with isFinished 0 returns false at once. A parse error
        // makes the result false but the loop goes on, and an empty list returns true.
        boolean result = true;
        for (int i = 0; i < siblingHomeworks.size(); i++) {
            //string转date
            String now = TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
            String modifyDate = TimeUtils.getInstance().formatIsoDate(siblingHomeworks.get(i).getTaskEndTime());
            try {
                if (TimeUtils.getInstance().isSameDayAs(modifyDate, now) && siblingHomeworks.get(i).getIsFinished() == 0) {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Keeps the count label in step with the editor and trims input past maxLength.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;
        private int maxLength = 5000;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("输入", "==：" + s.length());
            //记录当前文本
            lastText = s;
            // Updates the label on every change, including the prefill in init.
            inputCountView.setText(getString(R.string.mission_info_level, String.valueOf(s.toString().length()), 2000));           // 更新입력의 글자수
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = answerEdit.getSelectionStart();
            selectionEnd = answerEdit.getSelectionEnd();
            // Over maxLength, the character before the cursor through the selection end is
            // deleted, the text is set again and the cursor is put at maxLength. Example: 5001
            // characters with the cursor at 5001 deletes range 5000..5001, leaving 5000.
            if (lastText.length() > maxLength) {
                //删除多余输入的字符
                s.delete(selectionStart - 1, selectionEnd);
                answerEdit.setText(s);
                answerEdit.setSelection(maxLength);
                ToastUtils.s(YQMyObjectiveActivity.this, "字数已达5000，若想继续输入，请删除部分内容后再试");
            }

        }
    };


    /**
     * 백그라운드에 사진을 업로드.
     */
    private void uploadPhotosAsync() {
        // uploadPhotos runs from the lambda passed to requestPermission, so it starts only through
        // that callback.
        SdkInitHelper.impl.requestPermission(3, this, () -> uploadPhotos());
    }

    private YQPhotoSelectAdapter.OnAddPicClickListener photoSelectListener = new YQPhotoSelectAdapter.OnAddPicClickListener() {
        @Override
        public void onAddClick() {
            // Opens the gallery for images only: up to 9, three per row, no camera, compression on
            // so compressPath is set, with the current selection preselected. The result returns
            // under REQUEST_CODE_PICK_IMAGE.
            PictureSelector.create(YQMyObjectiveActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                    .maxSelectNum(9)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .minSelectNum(1)
                    .selectionMode(2)
                    .enableCrop(false)
                    .compress(true)
                    .previewImage(true)
                    .isZoomAnim(true)
                    .freeStyleCropEnabled(true)
                    .selectionData(selectedMedia)
                    .forResult(REQUEST_CODE_PICK_IMAGE);
        }
    };

    private void initPhotoList() {
        YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(
                this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        photoRecyclerView.setLayoutManager(manager);
        photoSelectAdapter = new YQPhotoSelectAdapter(YQMyObjectiveActivity.this, photoSelectListener);
        //이미 제출한 사진을 표시한다
        if ((userHomeworkStatus == 1 || homework.isSubmitHomework()) && homework.getSubmitResult() != null) {
            if (homework.getSubmitResult().getImages() != null && homework.getSubmitResult().getImages().size() != 0) {
                List<String> images = homework.getSubmitResult().getImages();
                for (int i = 0; i < images.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(images.get(i));
                    media.setAndroidQToPath(images.get(i));
                    media.setCompressPath(images.get(i));
                    selectedMedia.add(media);
                    originalMedia.add(media);
                }
            }
        }
        // Adapter cap of 9, matching maxSelectNum in the picker.
        photoSelectAdapter.setMaxSelectNum(9);          //최대 9개의 사진
        photoSelectAdapter.setMediaList(selectedMedia);
        photoRecyclerView.setAdapter(photoSelectAdapter);
        photoSelectAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap opens the image viewer; names containing "homework/" are prefixed with the
                // CDN base URL for the current environment, and local paths are used as they are.
                String path = selectedMedia.get(position).getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    showToast("数据异常，请返回重试");
                    return;
                }
                if (path.contains("homework/")) {
                    path = ApiUrls.getCdnUrlForEnv() + path;
                }
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/image").withString("INTENT_FORWARD_TAG",
                        "YQMyObjectiveActivity").withString("INTENT_IMAGE_URL", path).navigation();
            }
        });

    }

    private void renderResult() {
        //답안이 텍스트나 사진이 아니면 PDF
        if (TextUtils.isEmpty(homework.getContents()) && (homework.getSubmitResult() == null || homework.getSubmitResult().getImages() == null || homework.getSubmitResult().getImages().size() == 0)) {
            if (homework.getSubmitResult() == null) {
                finish();
            } else {
                if (TextUtils.isEmpty(homework.getSubmitResult().getUrl())) {
                    finish();
                } else {
                    if (homework.getSubmitResult().getUrl().contains(".pdf")) {
                        showPdfSubmission();
                    } else {
                        if (homework.getSubmitResult().isToPdf()) {
                            showPdfSubmission();        //PDF를 표시한다.
                        } else {
                            answerView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            if (homework.getComments().isEmpty()) {
                                contentScrollView.setVisibility(View.GONE);
                                notPreviewLayout.setVisibility(View.VISIBLE);
                            } else {
                                contentScrollView.setVisibility(View.VISIBLE);
                                notPreviewLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else {
            // A text or image answer shows the text view; images are already in the grid set up in
            // init.
            answerView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
            notPreviewLayout.setVisibility(View.GONE);
            answerView.setText(homework.getContents());

        }
        //显示点评
        if (homework.isComment()) {
            // 没有回复
            if (homework.getComments().isEmpty()) {
                // No comment yet: a centered placeholder in the themed grey color, and no PDF or
                // score rows.
                getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, typedValue, true);
                notReviewedImage.setVisibility(View.VISIBLE);
                commentView.setText(R.string.teacher_will_comment);
                commentView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                commentView.setGravity(Gravity.CENTER_HORIZONTAL);
                pdfLayout.setVisibility(View.GONE);
                teacherScoreLayout.setVisibility(View.GONE);
            } else {
                notReviewedImage.setVisibility(View.GONE);
                // With a comment, the comment view gets the themed rounded background.
                getTheme().resolveAttribute(R.attr.shape_corner_solid_eb79ff_242424_e8faf8_242424_6dp, typedValue, true);
                commentView.setBackgroundResource(typedValue.resourceId);

                // This local TypedValue shadows the field for the text color lookup.
                final TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.color_000000_e0e0e0, typedValue, true);
                commentView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                if (homework.getComments() != null && homework.getComments().size() != 0) {
                    final YQHomeworkComment comment = homework.getComments().get(0);
                    // A null first comment stops rendering the comment section.
                    if (comment == null) {
                        return;
                    }

                    // The score row shows only for a non-zero score, e.g. 85 shows "85分".
                    if (comment.getCommentScore() != 0) {
                        teacherScoreLayout.setVisibility(View.VISIBLE);
                        teacherScoreView.setText(comment.getCommentScore() + "分");
                    }
                    //判断是否有pdf
                    if (TextUtils.isEmpty(comment.getPdfUrl())) {
                        commentView.setVisibility(View.VISIBLE);
                        pdfLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(comment.getComment())) {
                            commentView.setText(comment.getComment());
                        }
                    } else {
                        commentView.setVisibility(View.VISIBLE);
                        pdfLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(comment.getComment())) {
                            commentView.setText(comment.getComment());
                        }
                        if (!TextUtils.isEmpty(comment.getPdfName())) {
                            pdfNameView.setText(comment.getPdfName());
                        }
                        // The PDF name button and the cover both set viewingPdf to true before
                        // downloading, so onComplete opens the scanner screen for the comment PDF.
                        nextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewingPdf = true;
                                openPdf(comment.getPdfUrl());
                            }
                        });
                        pdfCoverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewingPdf = true;
                                openPdf(comment.getPdfUrl());
                            }
                        });
                    }
                }
            }
        } else {
            // Homework without comments hides the comment section heading.
            findViewById(R.id.textView2).setVisibility(View.GONE);
        }
    }

    /**
     * preview.html을 로딩하고, 로딩이 끝나면 문제 데이터를 js init()에 전달한다.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript is enabled because the question is injected through a javascript:init(...)
        // call.
        detailsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        detailsWebView.getSettings().setJavaScriptEnabled(true);
        detailsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On the first load of preview.html, a homework with no question list loads its
                // remark as a URL; otherwise the first question is serialized to JSON and passed
                // to the page's init function.
                if (firstPageLoad) {
                    firstPageLoad = false;
                    if (homework.getQuestion() == null || homework.getQuestion().size() == 0) {
                        detailsWebView.loadUrl(homework.getRemark());
                        detailsWebView.notifyScrollChanged();
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(YQGsonUtils.toJson(homework.getQuestion().get(0)));
                            detailsWebView.loadUrl("javascript:init(" + jsonObject + ")");
                            detailsWebView.notifyScrollChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Bottom padding is applied after every page load, not only the first.
                SlideLayoutController.getInstance().padWebBottom(detailsWebView);
            }
        });
        // isNightMode adds mode=1 to the preview page URL.
        if (isNightMode) {
            detailsWebView.loadUrl("file:///android_asset/html/preview.html?mode=1");
        } else {
            detailsWebView.loadUrl("file:///android_asset/html/preview.html");
        }
    }

    //监听软键盘
    private void listenKeyboardHeight() {
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                // While the keyboard is up the remaining-time text is hidden and the slider is
                // pushed to the top to give the editor room; hiding the keyboard restores both.
                leaveTimeView.setVisibility(View.GONE);
                saveSliderLayout();
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                leaveTimeView.setVisibility(View.VISIBLE);
                restoreSliderLayout();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home arrow leaves the read-only result view directly; in the editor it goes
        // through the change check in onBackRequested.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (homework.isFinished() && !homework.isCanEdit()) {
                    super.onBackPressed();
                } else {
                    onBackRequested();
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hardware back checks only isFinished, so a finished but still editable homework leaves
        // without the save prompt, unlike the home arrow.
        if (homework.isFinished()) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    private void onBackRequested() {
        // 已提交且有修改时弹框提示是否放弃修改
        if (homework.isSubmitHomework()) {
            if (isContentChanged()) {
                showAlertDialog(0, getString(R.string.discard_this_change), R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YQMyObjectiveActivity.super.onBackPressed();
                    }
                }, null);
            } else {
                confirmExit();
            }
        } else {
            confirmExit();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_objective);
        // The layout is set before init because init looks up every view.
        init();
    }


    /**
     * Handles the submit text and the draft paper views; repeated fast clicks are rejected first.
     */
    public void onClick(View view) {
        if (FastClickChecker.isFastClick()) {
            showToastRes(R.string.fast_text);
            return;
        }
        int id = view.getId();
        if (id == R.id.side_text) {             //作业제출
            //답안과 사진이 모두 비어 있으면 제출하지 않는다.
            if (answerEdit.getText().toString().trim().length() <= 0 && selectedMedia.isEmpty()) {
                showToastRes(R.string.user_no_answer);
                return;
            }
            // Both confirm paths set nextAction to 1 before queryHomework, so an image upload ends
            // in submit rather than save.
            if (userHomeworkStatus == 1) {
                showSubmitConfirm();
            } else {
                showAlertDialogCancelable(R.string.submit_confirm,
                        getString(R.string.before_the_teacher_starts_correcting),
                        R.string.confirm, R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                nextAction = 1;
                                queryHomework();
                            }
                        }, null, false);
            }
        } else if (id == R.id.draft_paper) {
            // At most one draft dialog is shown, keyed by the homework id and the homework draft
            // type.
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(YQMyObjectiveActivity.this);
                draftDialog.setDraft(String.valueOf(homework.getId()), "DRAFT_TYPE_HOMEWORK");
                draftDialog.showWithAnimation();
            }
        }
    }

    private void showSubmitConfirm() {
        YQConfirmDialog.newInstance().setListener(new YQConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(YQBaseDialogFragment fragment) {
                fragment.dismiss();
            }

            @Override
            public void onConfirm(YQBaseDialogFragment fragment) {
                fragment.dismiss();
                nextAction = 1;
                queryHomework();
            }
        }).setTitle(getString(R.string.submit_confirm))
                .setContent(getString(R.string.confirm_submit_point))
                .setMargin(30)
                .setOutCancel(true)
                .showDirect(getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        // The draft dialog is dismissed before the base teardown so it does not outlive the
        // activity.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        super.onDestroy();
        if (pdfView != null) {
            pdfView.destroyDrawingCache();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen saves the draft dialog's contents and closes it.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.saveAndDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title follows the same read-only test used in init.
        if (homework.isFinished() && !homework.isCanEdit()) {
            setTitleString("老师点评");
        } else {
            setTitleString("我的作业");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    // The picker result replaces the whole selection; preloaded server images stay
                    // only if they were still selected, since they were passed in as
                    // selectionData.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectedMedia.size() != 0) {
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            LocalMedia media = selectedMedia.get(i);
                            // When the picker gives no compressed path, the Android Q path is
                            // copied into it so uploadPhotos has a path to send.
                            if (TextUtils.isEmpty(media.getCompressPath())) {
                                if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                    media.setCompressPath(media.getAndroidQToPath());
                                }
                            }
                        }
                    }
                    // The adapter is given the new list because selectedMedia now refers to a
                    // different object.
                    photoSelectAdapter.setMediaList(selectedMedia);
                    photoSelectAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    //有修改时弹出保存对话框, 否则直接退出.
    private void confirmExit() {
        // With unsaved changes the save dialog decides; otherwise the screen closes through the
        // base back handling.
        if (isContentChanged()) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 제출 완료 dialog를 표시하고, 확인하면 작업 상세로 이동한다.
     */
    private void showFeedbackDialog(final YQHomework homework) {
        showAlertDialogCancelable(0, getString(R.string.feedback_receive), R.string.got_it, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //제출후 草稿를 삭제한다.
                DraftRecordStore.getInstance().deleteDraft("DRAFT_TYPE_HOMEWORK", String.valueOf(YQMyObjectiveActivity.this.homework.getId()));

                setResult(55);
                YQMyObjectiveActivity.this.finish();

                MissionSession.getInstance().setHomeworks(homeworkList);
                MissionSession.getInstance().setHomework(homework);
                MissionSession.getInstance().setCourseQuery(courseQuery);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/homework/details")
                        .withString("INTENT_FORWARD_TAG", "YQMyObjectiveActivity")
                        .withParcelable("HOMEWORK_DETAIL", homework)
                        .withString("COURSE_HOME_WORK_END_TIME", courseHomeworkEndTime)
                        .withInt("COURSE_HOME_WORK_TYPE", courseHomeworkType)
                        .navigation(YQMyObjectiveActivity.this);

            }
        }, null, false);
    }

    //作业保存对话框
    private void showSaveDialog() {
        YQWorkSaveDialog.newInstance().setListener(new YQWorkSaveDialog.WorkSaveListener() {
            @Override
            public void onSave(YQBaseDialogFragment fragment) {
                fragment.dismiss();
                // nextAction 0 makes trySubmit save instead of submit once all images have names.
                nextAction = 0;
                if (selectedMedia.size() != 0) {
                    uploadPhotosAsync();
                } else {
                    saveHomework();
                }
            }

            @Override
            public void onNotSave(YQBaseDialogFragment fragment) {
                // Closing without saving still sets result code 55, and the fast-click guard stops
                // a double tap from running it twice.
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                    return;
                }
                setResult(55);
                YQMyObjectiveActivity.this.finish();
                fragment.dismiss();
            }
        }).showDirect(getSupportFragmentManager());
    }

    private void initSliderLayout() {
        // Fresh params: the WebView and the bottom layout fill the parent, the slider wraps its
        // image and is centered; the top margins start at the AppConstants default offsets.
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The initial offsets are the app's default material offsets, as in the exercise pagers.
        webParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        sliderParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
        sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // These seed the shared arrays; the touch listener later replaces them with the views'
        // live params on each event.
        this.sliderParams[0] = sliderParams;
        this.webParams[0] = webParams;
        this.bottomParams[0] = bottomParams;
        setupSliderDrag(sliderImage, detailsWebView, sliderBottomLayout);
    }

    /**
     * 현재 위치를 보관하고 slider를 최상단(50dp)으로 올린다.
     */
    private void saveSliderLayout() {
        // The current height and margins are saved before collapsing so restoreSliderLayout can
        // bring them back.
        webParams[0] = (RelativeLayout.LayoutParams) detailsWebView.getLayoutParams();
        sliderParams[0] = (RelativeLayout.LayoutParams) sliderImage.getLayoutParams();
        bottomParams[0] = (RelativeLayout.LayoutParams) sliderBottomLayout.getLayoutParams();

        savedWebHeight = webParams[0].height;
        savedSliderTop = sliderParams[0].topMargin;
        savedBottomTop = bottomParams[0].topMargin;

        //계산slider의사이즈.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sliderImage.measure(width, height);
        // Example: with 50dp as 150px, the slider moves to top 150 and the WebView height and
        // bottom layout top both become 150 plus the slider height.
        int sliderHeight = sliderImage.getMeasuredHeight();
        //50dp
        int minHight = AppStateUtils.getInstance().dpToPxFromApp(50.0F);
        sliderParams[0] = (RelativeLayout.LayoutParams) sliderImage.getLayoutParams();
        webParams[0] = (RelativeLayout.LayoutParams) detailsWebView.getLayoutParams();
        bottomParams[0] = (RelativeLayout.LayoutParams) sliderBottomLayout.getLayoutParams();
        sliderParams[0].topMargin = minHight;
        webParams[0].height = minHight + sliderHeight;
        bottomParams[0].topMargin = minHight + sliderHeight;
        //적용
        sliderImage.setLayoutParams(sliderParams[0]);
        detailsWebView.setLayoutParams(webParams[0]);
        sliderBottomLayout.setLayoutParams(bottomParams[0]);
    }

    // 보관한 위치로 되돌린다.
    private void restoreSliderLayout() {
        // Writes the saved values into whichever param objects the arrays last held, then applies
        // them to the three views.
        webParams[0].height = savedWebHeight;
        sliderParams[0].topMargin = savedSliderTop;
        bottomParams[0].topMargin = savedBottomTop;
        //적용
        sliderImage.setLayoutParams(sliderParams[0]);
        detailsWebView.setLayoutParams(webParams[0]);
        sliderBottomLayout.setLayoutParams(bottomParams[0]);
    }

}
