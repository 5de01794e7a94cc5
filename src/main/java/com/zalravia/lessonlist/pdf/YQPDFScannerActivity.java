/*
 * Shows a lecture PDF stored on the device and lets the user share a copy of it through the system
 * share sheet. onCreate reads the intent extras, and init then uses them to choose the header
 * action, find the file path and load the PDF with a page counter. Sharing runs ShareFileTask,
 * which copies the file into a temporary folder off the main thread and then opens a chooser. The
 * temporary copy is deleted when the chooser returns or the activity is destroyed. For a course
 * the user is only trying, the send action shows a purchase dialog instead, and a successful
 * purchase result unlocks sharing in place.
 */
package com.zalravia.lessonlist.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.logicprocessor.model.user.YQMyAddress;

import app.cache.CourseDatabase;
import app.common.click.FastClickChecker;
import app.core2.error.ApiError;
import app.download.DownloadFileUtils;
import app.util.NetworkHelper;
import app.util.FileCacheManager;
import java.io.File;

@Route(path = "/pdf/scanner")
public class YQPDFScannerActivity extends YQBaseActivity implements View.OnClickListener {

    private PDFView pdfView;
    /**
     * Path of the PDF on disk. It comes from the "URL" extra, or from the course database when
     * that extra is empty.
     */
    private String filePath;
    private TextView titleView;
    private YQPdfInfo pdfInfo;
    /**
     * Path of the temporary copy made for sharing. ShareFileTask sets it, and deleteShareFile
     * reads it.
     */
    private String shareFilePath;
    private String titleName;
    private int jumpPage = -1;
    private boolean isFromUserTry = false;
    private boolean isFromMockExam = false;
    private TextView rightTextView;
    /**
     * When set, the shared copy's name starts with this value instead of using the full lecture
     * name.
     */
    private String startTime;

    /**
     * Runs two requests in a chain, the course query and then the user's addresses, and opens the
     * confirm screen only when both succeed. Either failure goes to handleApiError and nothing
     * opens. The screen is opened with request code 17, which onActivityResult checks for.
     */
    private void navigateToBuyConfirm() {
        // 加载课程详情
        Injection.provideCourseRepository().
                getCourseQuery(pdfInfo.getCourseId(), false, new YQICourseCallback<YQMyCourseQuery>() {

                    @Override
                    public void onSuccess(YQMyCourseQuery courseQuery) {

                        // 加载用户地址
                        Injection.provideUserRepository().userMyAddress(new YQICourseCallback<YQMyAddress>() {

                            @Override
                            public void onSuccess(YQMyAddress myAddress) {

                                YQExpress express = null;

                                // Only the first express entry is passed on. When the list is null
                                // or empty, the express bundle is left off the route.
                                if (myAddress.getExpress() != null && myAddress.getExpress().size() > 0) {
                                    express = myAddress.getExpress().get(0);
                                }

                                Postcard postcard = ARouter.getInstance().build("/base/confirm");
                                if (express != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("INTENT_USER_EXPRESS",
                                            express);
                                    postcard.with(bundle);
                                }
                                postcard.withParcelable("INTENT_CONFIRM",
                                        new YQCourseConfirmable(courseQuery, new YQSourceInfo(YQPDFScannerActivity.this)));
                                postcard.withString("INTENT_FORWARD_TAG", YQPDFScannerActivity.class.getSimpleName());
                                postcard.navigation(YQPDFScannerActivity.this, 17);
                            }

                            @Override
                            public void onFailure(ApiError apiError) {
                                handleApiError(YQPDFScannerActivity.this, apiError);
                            }
                        });
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        handleApiError(YQPDFScannerActivity.this, apiError);
                    }
                });
    }

    /**
     * Runs last in onCreate because it depends on the intent extras. Without pdfInfo the screen
     * closes before any view is set up.
     */
    private void init() {
        if (pdfInfo == null) {
            finish();
            return;
        }

        titleView = findViewById(R.id.text_title);

        rightTextView = findViewById(R.id.tv_right_text);

        // 分享
        ImageView ivPdfShare = findViewById(R.id.iv_pdf_share);

        (findViewById(R.id.iv_pdf_back)).setOnClickListener(this);
        ivPdfShare.setOnClickListener(this);

        titleView.setText(titleName);

        // The first matching branch decides the header action. A title containing "错题下载" shows the
        // share icon and skips the flag checks after it. User-try screens and lectures that cannot
        // be downloaded hide the send text. A trial course keeps the text visible but grey, and
        // tapping it opens the purchase dialog.
        if (!TextUtils.isEmpty(titleName) && titleName.contains("错题下载")) {
            ivPdfShare.setVisibility(View.VISIBLE);
        } else if (isFromUserTry) {
            rightTextView.setVisibility(View.GONE);
            setSideTextVisibility(View.GONE);
        } else if (isFromMockExam) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(R.string.send_pdf);
        } else if (pdfInfo.isCourseNoviceTrying()) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(R.string.send_pdf);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
            rightTextView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
            setSideTextColor(typedValue.resourceId);
        } else if (!pdfInfo.isCanDownload()) {
            rightTextView.setVisibility(View.GONE);
            setSideTextVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(R.string.send_pdf);
        }

        pdfView = findViewById(R.id.pdfview);
        final TextView pagesNumView = findViewById(R.id.pages_num);
        // A one-element array lets the anonymous listeners below update the page count. It stays
        // at 1 until loading finishes.
        final int[] pageCount = {1};



        // With no path passed in, the downloaded lecture is looked up by course, lesson, id and
        // type. If that lookup is also empty, no PDF is loaded.
        if (TextUtils.isEmpty(filePath)) {
            filePath = CourseDatabase.getInstance().getLectureDownloadPath(pdfInfo.getCourseId(),
                    pdfInfo.getLessonId(), pdfInfo.getId(), pdfInfo.getType());
        }

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            pdfView.fromFile(file).defaultPage(0).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    pageCount[0] = nbPages;
                    pagesNumView.setText(String.format("%s /%s", 1, nbPages));
                }
            }).onPageScroll(new OnPageScrollListener() {
                @Override
                public void onPageScrolled(int page, float positionOffset) {
                    // Estimates the current page from the scroll fraction and truncates it. With
                    // 10 pages, an offset of 0.35 gives 3 and shows "3 /10". An offset of 0.05
                    // gives 0, which is shown as 1.
                    int num = (int) (pageCount[0] * positionOffset);
                    num = (num == 0) ? 1 : (int) (positionOffset * pageCount[0]);
                    pagesNumView.setText(String.format("%s /%s", num, pageCount[0]));
                }
            }).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {

                    // A file that fails to load is deleted from disk and its database record is
                    // removed by path before the screen closes.
                    showToastNow(getString(R.string.pdf_error));
                    new FileCacheManager().delete2(filePath);
                    CourseDatabase.getInstance().deleteLectureByPath(filePath);
                    finish();
                }
            }).enableSwipe(true).swipeHorizontal(false).spacing(1).load();
        }
    }

    /**
     * The result of delete is ignored. Nothing happens when no copy was made or the file is
     * already gone.
     */
    private void deleteShareFile() {
        if (!TextUtils.isEmpty(shareFilePath)) {
            File shareFile = new File(shareFilePath);
            if (shareFile.exists()) {
                shareFile.delete();
            }
        }
    }

    private String getLectureDir() {
        return new FileCacheManager().getOrCreateDir("/lecture/");
    }

    /**
     * The dialog gets string resource ids for its message, confirm button and cancel button.
     * commitAllowingStateLoss lets the dialog be added even after the activity state has been
     * saved. Confirming starts the purchase flow.
     */
    public void showNoviceTryingDialog() {

        FragmentManager fm = getSupportFragmentManager();
        YQCommonConfirmDialog dialog = new YQCommonConfirmDialog();

        Bundle arg = new Bundle();
        arg.putInt("ARG_PARAM1", R.string.tip_novice_trying_download);
        arg.putInt("ARG_PARAM2", R.string.go_to_buy);
        arg.putInt("ARG_PARAM3", R.string.cancel);

        dialog.setArguments(arg);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialog, "dialog");
        transaction.commitAllowingStateLoss();

        dialog.setConfirmListener(new YQCommonConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // 跳转购买界面
                navigateToBuyConfirm();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 101 is the share chooser. The temporary copy is deleted whatever the result
        // code, because the chooser has returned by then.
        if (requestCode == 101) {
            deleteShareFile();
        }

        // A completed purchase is passed back to the caller. The trial flag is cleared so the next
        // tap on the send text shares directly, and the text colour is restored from the normal
        // theme attribute.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            // 试学课，pdf分享-->购买回显
            setResult(Activity.RESULT_OK);
            pdfInfo.setCourseNoviceTrying(false);
            rightTextView.setText(R.string.send_pdf);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
            rightTextView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        }
    }

    @Override
    public void onClick(View view) {

        // The back button finishes the activity, but the checks below still run for that same
        // click.
        int i = view.getId();
        if (i == R.id.iv_pdf_back) {
            finish();
        }

        // Both share actions need a network connection and are throttled against repeated taps.
        // The guards come before the id checks, so they apply to every click that reaches them.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        //需要做判断，有些文件是不能让分享的
        if (i == R.id.side_text_title) {
            // During a trial, the send text offers the purchase dialog instead of sharing.
            if (pdfInfo.isCourseNoviceTrying()) {
                showNoviceTryingDialog();
            } else {
                new ShareFileTask().execute();
            }
        }

        if (i == R.id.iv_pdf_share) {
            new ShareFileTask().execute();
        }
    }

    /**
     * An inner, non-static task, so it reads and writes the activity's fields directly: filePath,
     * startTime, pdfInfo and shareFilePath.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShareFileTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public final Boolean doInBackground(Void... nothing) {

            try {

                // Without startTime, the copy is named after the full lecture name. With it, only
                // the part before the first "(" is used. For example, "Lesson 3(notes)" with
                // startTime "0900" becomes "0900_Lesson 3.pdf".
                if (TextUtils.isEmpty(startTime)) {
                    shareFilePath = getLectureDir() + File.separator + "lecturetemp"
                            + File.separator + pdfInfo.getName() + ".pdf";

                } else {
                    String name = pdfInfo.getName();
                    // A name with no "(" makes indexOf return -1, so substring throws. The catch
                    // below then returns FALSE and no share sheet opens.
                    String subName = name.substring(0, name.indexOf("("));
                    shareFilePath = getLectureDir() + File.separator + "lecturetemp"
                            + File.separator + startTime + "_" + subName + ".pdf";
                }

                File copyFolder = new File(getLectureDir() + File.separator + "lecturetemp"
                        + File.separator);

                // The lecturetemp folder is created on first use so the copy has somewhere to go.
                if (!copyFolder.exists()) {
                    copyFolder.mkdirs();
                }

                DownloadFileUtils.copyFile(filePath, shareFilePath);
            } catch (Exception e) {

                // Any failure, in naming, folder creation or copying, is reported as FALSE.
                e.printStackTrace();
                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {

            super.onPostExecute(isSuccess);

            // The chooser opens only after a successful copy, because it points at shareFilePath.
            if (isSuccess) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The copy is exposed through a FileProvider whose authority is the package name
                // plus ".provider". The MIME type is set to PDF so the chooser can list suitable
                // apps.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(YQPDFScannerActivity.this,
                        YQPDFScannerActivity.this.getApplicationContext().getPackageName() + ".provider",
                        new File(shareFilePath)));
                intent.setType("application/pdf");

                try {

                    // Request code 101 makes onActivityResult delete the temporary copy once the
                    // chooser closes. A failure to start the chooser is caught and only printed.
                    startActivityForResult(Intent.createChooser(intent, "分享到"), 101);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 3100);

        setContentView(R.layout.activity_pdfscanner);
        initToolbar();
        showHomeAsUp();

        showTitleDivider();
        // The header starts with the send text visible. init may then hide it, grey it or replace
        // it with the share icon.
        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(R.string.send_pdf);

        // All extras are read before init, which depends on them.
        filePath = getIntent().getStringExtra("URL");
        pdfInfo = getIntent().getParcelableExtra("INTENT_PDF_INFO");
        titleName = getIntent().getStringExtra("TITLE_NAME");
        jumpPage = getIntent().getIntExtra("record_jump_page", -1);
        startTime = getIntent().getStringExtra("START_TIME");

        isFromUserTry = getIntent().getBooleanExtra("KEY_IS_FROM_USER_TRY", false);
        isFromMockExam = getIntent().getBooleanExtra("KEY_IS_FROM_MOCK_EXAM", false);

        setTitleString(titleName);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any share copy left behind, for example when the activity closes while the
        // chooser is still open.
        deleteShareFile();
        if (pdfView != null) {
            pdfView.destroyDrawingCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The forward background is kept only in night mode and hidden otherwise.
        if (!isNightMode) findViewById(R.id.forward_background).setVisibility(View.GONE);
    }

}
