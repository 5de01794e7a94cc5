/*
 * Shows one downloaded e-book file as either EPUB or PDF, chosen by whether the file path ends in
 * "epub", with a shared settings panel (ReaderSettingsPanel) for both. onCreate reads the file
 * path, book id and saved reading positions from the launching Intent and builds the panel and
 * both file controllers. For EPUB, opening is deferred until the page view reports its layout
 * measured, and page-view events then drive the panel and chapter navigation. For PDF, the file
 * loads at once and an animated font-size guide overlay is shown. On back, positions go into the
 * result Intent and the book is recorded as last read; PDF progress is also sent to the server
 * before the screen closes.
 */
package com.zalravia.privilege.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeRepository;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.privilege.epub.YQEPubPageView;
import com.zalravia.privilege.epub.YQEPubRealPageView;

import app.util.AppStateUtils;
import app.cache.EBookLastReadDao;
import app.privilege.exam.EpubFileController;
import app.privilege.exam.PdfFileController;
import app.privilege.exam.ReaderSettingsPanel;
import app.core2.error.ApiError;

import okhttp3.ResponseBody;

@Route(path = "/privilege/e_book_reader")
public class YQVipEBookReaderActivity extends YQBaseActivity {

    private static final String TAG = "BookReaderActivity";

    /**
     * The single progress dialog instance; showProgressDialog only builds a new one when none is
     * currently showing, and dismissProgressDialog reads it.
     */
    private ProgressDialog progressDialog3;
    /**
     * Epub
     */
    private YQEPubRealPageView epubView;
    /**
     * Drives EPUB opening and chapter movement; built in onCreate with the chapter, page and word
     * positions from the Intent so reading resumes there.
     */
    private EpubFileController pageController;
    private String filePath;
    /**
     * PDF
     */
    private PdfFileController pdfController;

    /**
     * Holds the top and bottom bars; besides hiding and showing panels, it is the source of the
     * progress, chapter index and PDF page numbers read in onBackPressed.
     */
    private ReaderSettingsPanel menuController;

    private String titleName;

    /**
     * Set once in onCreate from the file suffix; selects both the listener setup path and whether
     * onBackPressed saves to the server.
     */
    private boolean isEpub;

    /**
     * Book identifier from the Intent, default 0; sent with the last-read record and the server
     * save.
     */
    private int bookId;

    private int examTestTypePosition;


    /**
     * Skips dismissal once the activity is finishing or when no dialog is showing, and swallows
     * any exception from dismiss so a closing window cannot crash the activity.
     */
    private void dismissProgressDialog() {
        if (!isFinishing() && progressDialog3 != null && progressDialog3.isShowing()) {
            try {
                progressDialog3.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the screen through the superclass back handling in both outcomes, so a failed save
     * still exits after a message; calling super avoids re-entering this class's onBackPressed and
     * saving again.
     */
    private final YQICourseCallback<ResponseBody> saveCallback = new YQICourseCallback<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody responseBody) {
            YQVipEBookReaderActivity.super.onBackPressed();
        }

        @Override
        public void onFailure(ApiError error) {
            showMessage("进度保存失败，请重新进入");
            YQVipEBookReaderActivity.super.onBackPressed();
        }
    };

    /**
     * Makes the EPUB view visible and wires it to the controllers; must run after onCreate has
     * created epubView, pageController and menuController.
     */
    private void setupEpubListeners() {
        epubView.setVisibility(View.VISIBLE);
        // The file is opened only from this callback, so the EPUB controller never paginates
        // before the view has measured its layout.
        epubView.setOnLayoutMeasureSuccessListener(new YQEPubRealPageView.OnLayoutMeasureSuccessListener() {
            @Override
            public void onLayoutMeasureSuccess() {
                pageController.openEpub(filePath);
            }
        });
        epubView.setPageViewListener(new YQEPubPageView.PageViewListener() {
            @Override
            public void onPageScrollStart() {
                menuController.hidePanels();
            }

            @Override
            public void onChapterChanged(String splineTitleName) {
                // An empty or null chapter title falls back to the book title taken from the
                // Intent.
                if (TextUtils.isEmpty(splineTitleName)) {
                    menuController.setCurrentChapterName(titleName);
                } else {
                    menuController.setCurrentChapterName(splineTitleName);
                }
            }

            @Override
            public void onCenterTap() {
                menuController.togglePanels();
            }

            @Override
            public void onPageScrollEnd() {
                menuController.hidePanels();
            }

            @Override
            public void onProgressChanged(String progress) {
                menuController.setProgressText(progress);
            }

            @Override
            public void onPreviousPage() {
                // Page-turn past either end of the current content moves to the previous or next
                // chapter through the EPUB controller.
                pageController.previousChapter();
            }

            @Override
            public void next() {
                pageController.nextChapter();
            }
        });
    }


    /**
     * Shows the PDF font-size guide overlay with a looping frame animation; a tap anywhere on the
     * overlay hides it and stops the animation.
     */
    private void showFontSizeGuide() {
        final View fontGuideView = findViewById(R.id.view_pdf_font_guide);
        fontGuideView.setVisibility(View.VISIBLE);
        final ImageView fontSizeGuideIcon = findViewById(R.id.iv_font_size_guide);
        fontSizeGuideIcon.setBackgroundResource(R.drawable.anim_pdf_font_size_guide_select);
        final AnimationDrawable guideAnimation = (AnimationDrawable) fontSizeGuideIcon.getBackground();
        // Stopping first makes start() restart from the first frame, since start() on an already
        // running AnimationDrawable does nothing.
        if (guideAnimation.isRunning()) {
            guideAnimation.stop();
        }
        guideAnimation.start();

        fontGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGuideView.setVisibility(View.GONE);
                guideAnimation.stop();
            }
        });
    }

    /**
     * Forwards every progress-dialog dismissal to onDialogDismissed on this activity.
     */
    private final DialogInterface.OnDismissListener dismissListener2 = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            YQVipEBookReaderActivity.this.onDialogDismissed();
        }
    };

    /**
     * Returns early while a dialog is already showing, so repeated calls never stack dialogs; the
     * new dialog cannot be cancelled by back or an outside touch and can only be closed in code.
     */
    private void showProgressDialog(String message) {
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            return;
        }
        progressDialog3 = new ProgressDialog(this);
        progressDialog3.setIndeterminate(true);
        progressDialog3.setCancelable(false);
        progressDialog3.setCanceledOnTouchOutside(false);
        progressDialog3.setOnDismissListener(dismissListener2);
        progressDialog3.show();
    }

    /**
     * Applies the chosen background and text colors to the EPUB view, then calls S on it.
     */
    public void setColorScheme(int backgroundColor, int textColor) {
        epubView.setBgColor(backgroundColor);
        epubView.setTextColor(textColor);
        epubView.S();
    }

    /**
     * Sets this window's brightness override directly; per WindowManager.LayoutParams, values 0 to
     * 1 set the level and a negative value restores the system default.
     */
    public void setScreenBrightness(float ratio) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = ratio;
        getWindow().setAttributes(lp);
    }

    public void setFontSize(int size) {
        // The size arrives in sp and is converted to pixels before reaching the EPUB view, so the
        // text scales with the device density.
        epubView.setTextSize(AppStateUtils.getInstance().spToPx(size));
    }

    public void goToPage(int pageNumber) {
        pdfController.jumpToPage(pageNumber);
    }

    public void jumpToChapter(int chapterIndex) {
        pageController.gotoChapter(chapterIndex);
    }

    public void setHorizontalMode(boolean isHorizontalMode) {
        pdfController.setHorizontalFlip(isHorizontalMode);
    }

    /**
     * Only taps on the dim background layer close the open panels and the layer itself; other
     * views passed in are ignored.
     */
    public void onLayerClick(View view) {
        if (view.getId() == R.id.view_dialog_layer) {
            menuController.hidePanels();
            menuController.hideDialogLayer();
        }
    }


    @Override
    public void onBackPressed() {
        // Collects progress and positions before anything else, while the panel and EPUB view
        // still hold the current values.
        int progress = menuController.getReadProgressPercent();
        //Epub变量
        int chapterIndex = menuController.getCurrentChapterIndex();
        int pageNumber = epubView.getFirstPos();
        int wordNumber = epubView.getSecondPos();
        //PDF变量
        int toCurrentPagePosition = menuController.getCurrentPageNumber();
        int pageCount = menuController.getPdfTotalPageCount();
        Intent intent = new Intent();
        intent.putExtra("USE_PROGRESS", progress);
        intent.putExtra("EBOOK_CHAPTER_INDEX", chapterIndex);
        intent.putExtra("EBOOK_CHAPTER_INDEX", pageNumber);
        intent.putExtra("EBOOK_CHAPTER_WORD_INDEX", wordNumber);
        intent.putExtra("INTENT_TO_CURRENT_PAGE", toCurrentPagePosition);
        setResult(Activity.RESULT_OK, intent);
        // The last-read record is written before either finishing path, so it is stored even when
        // the PDF save fails.
        EBookLastReadDao.getInstance().saveLastRead(examTestTypePosition, bookId);
        YQPrivilegeRepository repository = Injection.providePrivilegeRepository();

        // Only PDFs are saved to the server here. Finishing then happens in saveCallback, while
        // EPUBs finish right away.
        if (!isEpub) {
            int bookStatus = 0;
            // Status is 100 only at exactly 100 percent; for example, 99 percent sends 0 and 100
            // percent sends 100.
            if (progress == 100) {
                bookStatus = 100;
            }
            repository.vipSaveBookInfo(bookId, bookStatus, pageCount, progress, saveCallback);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Reads the Intent extras, inflates the layout and builds the controllers; FILE_PATH must be
     * present, since endsWith is called on it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 6600);
        filePath = getIntent().getStringExtra("FILE_PATH");
        bookId = getIntent().getIntExtra("INTENT_TEXT_BOOK_ID", 0);
        titleName = getIntent().getStringExtra("TITLE_NAME");
        int firstPos = getIntent().getIntExtra("EBOOK_CHAPTER_INDEX", 0);
        int secondPos = getIntent().getIntExtra("EBOOK_CHAPTER_INDEX", 0);
        int wordPos = getIntent().getIntExtra("EBOOK_CHAPTER_WORD_INDEX", 0);
        int toCurrentPagePosition = getIntent().getIntExtra("INTENT_TO_CURRENT_PAGE", 0);
        examTestTypePosition = getIntent().getIntExtra("INTENT_EXAM_TEST_TYPE_POSITION", 0);

        setContentView(R.layout.activity_vip_e_book_reader);
        // For example, "/books/a.epub" gives EPUB mode and "/books/a.pdf" gives PDF mode.
        isEpub = filePath.endsWith("epub");

        epubView = findViewById(R.id.read_page_view);
        PDFView pdfView = findViewById(R.id.pdfview);
        View parentView = findViewById(R.id.rl_parent);
        View topBarView = findViewById(R.id.top_title_bar);
        View bottomBarView = findViewById(R.id.bottom_setting_bar);
        // All three controllers are built whatever the format, so methods such as goToPage or
        // jumpToChapter never hit a null field, even in the other mode.
        menuController = new ReaderSettingsPanel(this, parentView, topBarView, bottomBarView, isEpub);
        pageController = new EpubFileController(this, epubView, menuController, firstPos, secondPos, wordPos);
        pdfController = new PdfFileController(this, pdfView, menuController, toCurrentPagePosition);

        menuController.setTitleName(titleName);
        if (isEpub) {
            setupEpubListeners();
        } else {
            pdfController.loadPdf(filePath);
            showFontSizeGuide();
        }

        setTrackParam("vip_status", YQUserPrivilege.getInstance().getModel().getVipStatus());
    }
}
