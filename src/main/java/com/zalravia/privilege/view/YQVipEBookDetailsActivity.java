/*
 * Shows one VIP e-book's details and decides, from the user's VIP records and the book's
 * redemption state, whether to show reading progress, a renewal or membership prompt, or an
 * exchange offer. onCreate reads the intent extras, resolves the exam test type and binds the
 * views, then loadBookDetail fetches the book and bindBook renders it. A purchase event on RxBus,
 * a return from the VIP detail page and the exchange dialog each rerun that load or render.
 * bindBook stores bookStatus, notOwned, withinExpiration and the book itself, and openReader reads
 * these same fields to choose a web reader, a file download followed by a local reader, or the VIP
 * detail page. Readers start with request code 98 and report progress back through
 * onActivityResult.
 */
package com.zalravia.privilege.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipBookDetailModel;
import com.zalravia.logicprocessor.model.privilege.YQVipEBook;
import com.zalravia.logicprocessor.model.privilege.YQVipListModel;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.util.TimeUtils;
import app.download.playback.DownloadInfo;
import app.privilege.callback.VipEBookCallback;
import app.download.DownloadTask;

import com.alibaba.android.arouter.launcher.ARouter;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
/**
 * 会员电子书详情
 */
@Route(path = "/privilege/e_book_details")
public class YQVipEBookDetailsActivity extends YQBaseActivity implements View.OnClickListener {

    /**
     * Request code for the VIP detail page opened by openVipDetail; a return with this code
     * refreshes the VIP status and reloads the book.
     */
    private static final int REQUEST_QRCODE = 99;

    /**
     * Holds the resolved exam test type; resolveVipName may overwrite it from the book's first VIP
     * entry, and openVipDetail passes it to the VIP page.
     */
    private String examTestType;

    private ProgressDialog progressDialog;
    /**
     * True when INTENT_SOURCE is 4; set in findViews, which must run before bindBook reads it to
     * compute notOwned.
     */
    private boolean fromVipSource;
    private final DialogInterface.OnDismissListener dismissListener = (dialog) -> {
        handleDismiss(dialog);
    };
    private int source;
    private int testTypePosition;
    private int vipId;
    private int materialBookId;
    private ImageView coverView;
    private TextView nameView;
    private TextView progressView;
    private SeekBar seekBar;
    private TextView descView;
    private LinearLayout continueLayout;
    private TextView continueReadView;
    private View dividerView;
    /**
     * ebook and currentBook are set to the same object by bindBook; currentBook being null means
     * no detail has been bound yet, which the back and exchange handlers check.
     */
    private YQVipEBook ebook;
    /**
     * Snapshot of the user's VIP status, fetched again from YQUserPrivilege before each reload or
     * rebind so resolveVipStatus sees current data.
     */
    private YQVIPStatusModel vipStatusModel;
    /**
     * 书籍状态
     * 0:未拥有;1:已拥有|在期限内；2:已拥有|已过期
     */
    private int bookStatus;
    private TextView statusView;
    private TextView exchangeView;
    private LinearLayout statusLayout;
    /**
     * Set in bindBook: notOwned when opened from source 4 and the book's isVip flag is not 1,
     * withinExpiration when not notOwned and the redemption is still running. Either one lets
     * openReader open the book whatever bookStatus is.
     */
    private boolean notOwned;
    private boolean withinExpiration;
    private YQVipEBook currentBook;
    private Disposable subscription;
    /**
     * Used as a result code, not a request code: each setResult that carries the book id and
     * expiry passes 70.
     */
    private static final int REQUEST_EXCHANGE = 70;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildControlTrack(true);
        setTrackParam("page_id", 6500);
        setContentView(R.layout.activity_vip_e_book_details);
        testTypePosition = getIntent().getIntExtra("INTENT_EXAM_TEST_TYPE_POSITION", 0);
        source = getIntent().getIntExtra("INTENT_SOURCE", 3);
        // vipId must be read before resolveExamTestType, which falls back to looking the VIP up by
        // this id.
        vipId = getIntent().getIntExtra("INTENT_VIP_ID", 0);
        examTestType = resolveExamTestType();
        initToolbarViews();
        // findViews runs before initData so the views and fromVipSource are ready when bindBook
        // runs.
        findViews();
        initData();
    }

    private String resolveExamTestType() {
        // The raw extra is stored in the field first, but onCreate then overwrites the field with
        // this method's return value.
        examTestType = getIntent().getStringExtra("INTENT_EXAM_TEST_TYPE");
        YQVipListModel vipListModel = YQUserPrivilege.getInstance().getVipListModel();
        // Unless isDebugAccount is set, the type resolves to an empty string.
        if (!isDebugAccount) return "";
        VipDetailBean vip = vipListModel.getVip(examTestType);
        // First choice is the first exam test type of the VIP matched by the extra; otherwise the
        // VIP found by vipId is used, and an empty string when neither gives an array.
        if (!TextUtils.isEmpty(examTestType) && vip != null && vip.getExamTestType() != null) {
            return vip.getExamTestType()[0];
        }
        VipDetailBean vipByVipId = vipListModel.getVipByVipId(vipId);
        if (vipId == 0 || vipByVipId == null) {
            return "";
        }
        if (vipByVipId.getExamTestType() == null) {
            return "";
        }
        return vipByVipId.getExamTestType()[0];
    }

    private void initData() {
        showLoading();
        vipStatusModel = YQUserPrivilege.getInstance().getModel();
        loadBookDetail();
        setChildControlTrack(false);
        setTrackParam("vip_status", YQUserPrivilege.getInstance().getModel().getVipStatus(examTestType));
        initPageCacheAndDebug();
    }

    private void loadBookDetail() {
        // The book id comes from INTENT_TEXT_BOOK_ID with 0 as default; since this reruns after
        // purchases and VIP page returns, each call refetches and rebinds the whole page.
        int id = getIntent().getIntExtra("INTENT_TEXT_BOOK_ID", 0);
        Injection.providePrivilegeRepository().vipBookDetail(id, new YQICourseCallback<YQVipBookDetailModel>() {
            @Override
            public void onSuccess(YQVipBookDetailModel model) {
                hideLoading();
                // Empty responses leave the page as it was; a failure hides the loading view and
                // shows a message.
                if (model == null || model.getBook() == null) return;
                bindBook(model.getBook());
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showMessage(R.string.data_exception_retry);
            }
        });
    }

    private void bindBook(YQVipEBook book) {
        currentBook = book;
        ebook = book;
        //设置封面
        if (!TextUtils.isEmpty(book.getCoverUrl())) {
            GlideImageLoader.loadRoundedImageWithPlaceholder(this, book.getCoverUrl(), coverView, 6,
                    R.drawable.bg_ebook_default_image);
        } else {
            // Without a cover URL a fixed drawable is loaded instead of the rounded remote cover.
            int bgRes = R.drawable.bg_submit_job_pdf;
            GlideImageLoader.loadResourceImage(this, bgRes, coverView);
        }
        //设置内容名称
        nameView.setText(book.getName());
        descView.setText(book.getDesc());
        //兑换状态提示设置
        YQVipEBook.Status expirationStatus = book.getExpirationStatus();
        // Example: source 4 and isVip 0 give notOwned true, so withinExpiration is false, the
        // redemption tips stay hidden and the book opens for reading whatever bookStatus is.
        notOwned = fromVipSource && book.getIsVip() != 1;
        withinExpiration = !notOwned && expirationStatus == YQVipEBook.Status.WITHIN_THE_EXPIRATION_DATE;
        bookStatus = resolveVipStatus(book);
        // Exchange or redemption tips appear only when the user has no active matching VIP and the
        // book is not in the notOwned case.
        boolean tipsVisible = bookStatus != 1 && !notOwned;
        String vipName = resolveVipName(book);
        // bookStatus 1 shows reading progress directly; for 2 and 0 this happens only when
        // notOwned or withinExpiration, otherwise the button becomes a renewal prompt (2, progress
        // still shown) or a membership prompt (0, progress hidden).
        if (bookStatus == 1) {
            bindContinueRead(ebook);
        } else if (bookStatus == 2) {
            if (notOwned || withinExpiration) {
                bindContinueRead(ebook);
            } else {
                continueLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                // A file URL containing .pdf anywhere reads currentProgress, any other URL reads
                // the page number, the same rule as bindContinueRead.
                if (!book.getFileUrl().contains(".pdf")) {
                    progress = book.getProgress().getPage();
                } else {
                    progress = book.getProgress().getCurrentProgress();
                }
                setProgressText(progress);
                seekBar.setProgress(progress);
                continueReadView.setText(String.format("%s已过期，点击去续费", vipName));
            }
        } else {
            if (notOwned || withinExpiration) {
                bindContinueRead(ebook);
            } else {
                continueLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                continueReadView.setText(String.format("%s专享资料，点击了解会员", vipName));
            }
        }

        // When tips are hidden the status row keeps whatever visibility it had from the layout or
        // an earlier bind.
        if (!tipsVisible) return;
        // Unopened books offer an exchange at the book's price, running ones show the expiry
        // description, and any other status is treated as expired with a re-exchange button.
        if (expirationStatus == YQVipEBook.Status.HAVE_NOT_OPENED) {
            statusLayout.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            exchangeView.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.ebook_exchange, book.getPrice()));
            exchangeView.setText(R.string.go_exchange);
        } else if (expirationStatus == YQVipEBook.Status.WITHIN_THE_EXPIRATION_DATE) {
            statusLayout.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            exchangeView.setVisibility(View.GONE);
            statusView.setText(getString(R.string.already_redeemed, TimeUtils.getInstance()
                    .getExpiryDescription(book.getExpiration(), 0)));
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            exchangeView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.exchange_expired);
            exchangeView.setText(R.string.reexchange);
        }
    }

    /**
     * @param book 当前查看的电子资料
     * @return 获取此电子资料对应的vip状态，0为未拥有/会员和电子书不符、1为未过期、2为已过期
     */
    private int resolveVipStatus(YQVipEBook book) {
        // Without isDebugAccount the model's overall status is used and the book's own VIP list is
        // not consulted.
        if (!isDebugAccount) return vipStatusModel.getVipStatus();
        List<YQVIPStatusModel.VIPBean> vipBeans = vipStatusModel.getVipList();
        List<YQVIPStatusModel.VIPBean> bookVipList = book.getVipList();
        // No VIP records on either side means 0.
        if (vipBeans.isEmpty()) return 0;
        if (bookVipList.isEmpty()) return 0;
        // End times are compared with server time, not device time.
        long currentTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
        int vipStatus = 0;
        // Each user VIP is compared by vid with each VIP attached to the book. A match ending
        // after now sets 1, and a 1 is never lowered, so order does not matter: user VIPs A
        // (expired) and B (active) both on the book give 1, A alone gives 2, no shared vid gives
        // 0.
        for (YQVIPStatusModel.VIPBean vipBean : vipBeans) {
            for (YQVIPStatusModel.VIPBean bookVip : bookVipList) {
                if (vipBean.getVid() == bookVip.getVid()) {
                    if (vipBean.getEndTime() > currentTimeStamp) {
                        vipStatus = 1;
                    } else if (vipStatus != 1) {
                        vipStatus = 2;
                    }
                }
            }
        }
        return vipStatus;
    }

    private String resolveVipName(YQVipEBook book) {
        YQVipListModel vipListModel = YQUserPrivilege.getInstance().getVipListModel();
        // Without isDebugAccount the first VIP name in the list model is used for every book.
        if (!isDebugAccount) return vipListModel.getFirstIndexVipName();
        VipDetailBean vip = vipListModel.getVip(examTestType);
        if (!TextUtils.isEmpty(examTestType) && vip != null) {
            return vip.getName();
        }
        VipDetailBean vipByVipId = vipListModel.getVipByVipId(vipId);
        if (vipId != 0 && vipByVipId != null) {
            return vipByVipId.getName();
        }
        // The last fallback reads the book's first VIP entry, so the book's VIP list must be
        // non-empty here; it also replaces examTestType, which openVipDetail later sends to the
        // VIP page.
        String[] examTestArray = book.getVipList().get(0).getExamTestType();
        if (examTestArray != null && examTestArray.length > 0) {
            examTestType = examTestArray[0];
        }
        return book.getVipList().get(0).getVipName();
    }

    private void initToolbarViews() {
        initToolbar();
        showHomeAsUp();
        setTitleString("");
    }

    private void findViews() {
        Intent intent = getIntent();
        // materialBookId is later sent with the library record report and the broadcast after a
        // file download.
        materialBookId = intent.getIntExtra("INTENT_MATERIAL_BOOK_ID", 0);
        getIntent().getIntExtra("INTENT_MATERIAL_BOOK_POSITON", 0);
        coverView = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_name);
        progressView = findViewById(R.id.tv_progress);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        descView = findViewById(R.id.tv_content_desc);
        continueLayout = findViewById(R.id.ll_continue_read);
        continueReadView = findViewById(R.id.tv_continue_read);
        dividerView = findViewById(R.id.divide_blank);
        statusView = findViewById(R.id.tv_e_book_status);
        statusLayout = findViewById(R.id.ll_e_book_status);
        exchangeView = findViewById(R.id.tv_to_exchange);
        exchangeView.setOnClickListener(this);
        // When the extra is absent the source defaults to 3, so fromVipSource is false.
        fromVipSource = source == 4;
    }

    /**
     * Shared by bindBook, bindContinueRead and onActivityResult; each of them also pushes the same
     * value to the seek bar and progress label.
     */
    private int progress;

    @Override
    public void initExtra() {
        super.initExtra();
        // Listens for String events on the shared RxBus; BUY_SUCCESS_REFRESH refreshes the status
        // model before reloading, because bindBook derives bookStatus from that model.
        subscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String strTag) throws Exception {
                if (strTag.equals("BUY_SUCCESS_REFRESH")) {
                    vipStatusModel = YQUserPrivilege.getInstance().getModel();
                    loadBookDetail();
                }
            }
        });
        // Registered with RxSubscriptions so onDestroyExtra can remove the same subscription
        // object.
        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        RxSubscriptions.removeSubscription(subscription);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 comes back from the VIP detail page and 98 from either reader. Any other code, or a
        // reader return without data or before a book is bound, is ignored.
        if (requestCode == REQUEST_QRCODE) {
            vipStatusModel = YQUserPrivilege.getInstance().getModel();
            loadBookDetail();
        } else {
            if (requestCode != 98) return;
            if (ebook == null) return;
            if (data == null) return;
            // The reader reports its progress in USE_PROGRESS; the seek bar, label and stored
            // reading position are updated in place without a reload.
            progress = data.getIntExtra("USE_PROGRESS", 0);
            setProgressText(progress);
            seekBar.setProgress(progress);
            ebook.getProgress().setChapterIndex(data.getIntExtra("EBOOK_CHAPTER_INDEX", 0));
            ebook.getProgress().setWordIndex(data.getIntExtra("EBOOK_CHAPTER_WORD_INDEX", 0));
            ebook.getProgress().setPage(data.getIntExtra("INTENT_TO_CURRENT_PAGE", 0));
            ebook.getProgress().setDataIndex(data.getIntExtra("EBOOK_CHAPTER_INDEX", 0));
            continueReadView.setText(progress > 0 ? R.string.continue_read : R.string.start_read);
            // RESULT_OK tells the caller progress changed; onBackPressed later replaces it with
            // code 70 when a book is bound.
            setResult(RESULT_OK);
        }
    }

    private void setProgressText(int progress) {
        // The highlight color is resolved through the current theme attribute, and the span runs
        // from index 3 to the end, so the first three characters of the formatted text keep the
        // default color.
        String progressStr = getString(R.string.e_book_progress_number, progress);
        SpannableString spannableString = new SpannableString(progressStr);
        TypedValue typeValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ff8f64_cb6843, typeValue, true);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, typeValue.resourceId));
        spannableString.setSpan(foregroundColorSpan, 3, progressStr.length(), 0);
        progressView.setText(spannableString);
    }

    @Override
    public void onBackPressed() {
        // The book id and expiry go back with code 70 so the caller can update its entry; with no
        // book bound the result stays as set earlier.
        if (currentBook != null) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_EBOOK_ID", currentBook.getId());
            intent.putExtra("INTENT_EBOOK_EXPIRED_TIME", currentBook.getExpiration());
            setResult(REQUEST_EXCHANGE, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        // A click arriving too soon after the previous one shows a hint and is dropped.
        if (FastClickChecker.isFastClick()) {
            showMessage(R.string.fast_text);
            return;
        }
        int viewId = v.getId();
        // Continue-read opens the reader, the exchange link opens the dialog, and the seek bar
        // cover is matched but does nothing.
        if (viewId != R.id.tv_continue_read) {
            if (viewId == R.id.seekbar_cover_view) {
            } else if (viewId == R.id.tv_to_exchange) {
                showExchangeDialog();
            }
        } else {
            openReader();
        }
    }

    private void showExchangeDialog() {
        // Nothing happens before a book has been bound.
        if (currentBook == null) return;
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final YQEBookExchangeDialog dialog = new YQEBookExchangeDialog();
        Bundle args = new Bundle();
        // The bound book is passed to the dialog as a Parcelable argument; the callback is
        // attached right after the commit.
        args.putParcelable("INTENT_EBOOK", currentBook);
        dialog.setArguments(args);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(dialog, "exchangeDialog");
        transaction.commitAllowingStateLoss();
        dialog.setCallback(new VipEBookCallback() {
            @Override
            public void onEBookSelected(@NonNull YQVipEBook eBook) {
                // After an exchange the status model is fetched again and the page rebuilt from
                // the stored book; the eBook argument is not read.
                vipStatusModel = YQUserPrivilege.getInstance().getModel();
                YQVipEBook defaultEBook = ebook;
                bindBook(defaultEBook);
                Intent intent = new Intent();
                intent.putExtra("INTENT_EBOOK_ID", defaultEBook.getId());
                intent.putExtra("INTENT_EBOOK_EXPIRED_TIME", defaultEBook.getExpiration());
                setResult(REQUEST_EXCHANGE, intent);
            }

            @Override
            public void onDismiss() {
                // Dismissing the dialog runs the same reader checks as a tap, then closes the
                // dialog and reports the book back with code 70.
                openReader();
                dialog.dismissAllowingStateLoss();
                Intent intent = new Intent();
                intent.putExtra("INTENT_EBOOK_ID", currentBook.getId());
                intent.putExtra("INTENT_EBOOK_EXPIRED_TIME", currentBook.getExpiration());
                setResult(REQUEST_EXCHANGE, intent);
            }
        });
    }

    private void openReader() {
        // This second fast-click check also runs when called from onClick. It keeps its own time,
        // so a tap that passed onClick passes here too.
        if (FastClickChecker.isFastClick()) {
            showMessage(R.string.fast_text);
            return;
        }
        // Readable when the user has an active matching VIP, the book is in the notOwned case, or
        // its redemption is still running; otherwise the VIP detail page opens.
        if (bookStatus == 1 || notOwned || withinExpiration) {
            if (TextUtils.isEmpty(ebook.getFileUrl())) {
                showMessage(R.string.data_exception_retry);
                return;
            }
            // URLs containing .pdf are downloaded first and opened from the local file; all others
            // go to the web reader at the saved page.
            if (ebook.getFileUrl().contains(".pdf")) {
                downloadAndOpenPdf();
                return;
            }
            // Request code 98 routes the reader's progress back to onActivityResult.
            ARouter.getInstance().build("/privilege/web_view_e_book_reader")
                    .withInt("INTENT_TEXT_BOOK_ID", ebook.getId())
                    .withInt("INTENT_TO_CURRENT_PAGE", ebook.getProgress().getPage())
                    .withInt("INTENT_EXAM_TEST_TYPE_POSITION", testTypePosition)
                    .withString("FILE_PATH", ebook.getFileUrl())
                    .withString("TITLE_NAME", ebook.getName())
                    .navigation(YQVipEBookDetailsActivity.this, 98);
            return;
        }
        openVipDetail();
    }

    private void openVipDetail() {
        // Opened for result with REQUEST_QRCODE so the page reloads when the user comes back.
        ARouter.getInstance().build("/privilege/vip_detail")
                .withString("INTENT_EXAM_TEST_TYPE", examTestType)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(YQVipEBookDetailsActivity.this, REQUEST_QRCODE);
    }

    private void handleDismiss(DialogInterface dialog) {
        // Runs for any dismissal of the download progress dialog, including the ones made by
        // dismissProgressDialog.
        onDialogDismissed();
    }

    private final DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {
        @Override
        public void onProgress(final int taskId, final int progress, final DownloadInfo downloadInfo) {
            // A negative progress is shown as a load failure in the dialog; otherwise it is shown
            // as a percentage.
            if (progress < 0) {
                setProgressMessage("加载失败");
            } else {
                setProgressMessage("学习资料加载中 " + progress + "%");
            }
        }

        @Override
        public void onFailed(final int taskId, final String url, Throwable e) {
            // Closes the dialog and toasts the exception message.
            dismissProgressDialog();
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(final int taskId, final DownloadInfo downloadInfo) {
            dismissProgressDialog();
            // The dialog is closed first; if the activity is finishing, no report, broadcast or
            // reader launch follows.
            if (isFinishing()) return;
            reportLibraryRecords();
            ListenerManagerEase.getInstance().sendBroadCast("marialId", materialBookId);
            Postcard postcard = ARouter.getInstance().build("/privilege/e_book_reader")
                    .withInt("INTENT_TEXT_BOOK_ID", ebook.getId())
                    .withString("FILE_PATH", downloadInfo.getLocalPath())
                    .withString("TITLE_NAME", ebook.getName());
            // EPUB files resume from chapter and word positions, other files from the saved page
            // number.
            if (ebook.isEpubFile()) {
                postcard.withInt("EBOOK_CHAPTER_INDEX", ebook.getProgress().getChapterIndex())
                        .withInt("EBOOK_CHAPTER_WORD_INDEX", ebook.getProgress().getWordIndex())
                        .withInt("EBOOK_CHAPTER_INDEX", ebook.getProgress().getDataIndex());
            } else {
                postcard.withInt("INTENT_TO_CURRENT_PAGE", ebook.getProgress().getPage());
            }
            postcard.withInt("INTENT_EXAM_TEST_TYPE_POSITION", testTypePosition)
                    .navigation(YQVipEBookDetailsActivity.this, 98);
        }
    };
    private void downloadAndOpenPdf() {
        if (TextUtils.isEmpty(ebook.getFileUrl())) {
            showMessage(R.string.data_exception_retry);
            return;
        }
        // One DownloadTask per call; the shared listener updates the single progress dialog.
        showProgressDialog();
        DownloadTask task = new DownloadTask(ebook.getFileUrl());
        task.setListener(downloadListener);
        task.start();
    }

    private void dismissProgressDialog() {
        // Skipped while finishing; dismiss is wrapped because it can throw when the dialog's
        // window is no longer attached.
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgressDialog() {
        // A new dialog is built only when none is showing, so a second start during a download
        // reuses the visible dialog instead of stacking another.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(dismissListener);
            progressDialog.show();
        }
    }

    private void setProgressMessage(String msg) {
        // Messages sent before any dialog was created are dropped.
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    /**
     * Shows the progress row with its divider and labels the button continue or start reading
     * depending on whether the stored progress is above 0.
     */
    public void bindContinueRead(YQVipEBook ebook) {
        continueLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        if (!ebook.getFileUrl().contains(".pdf")) {
            progress = ebook.getProgress().getPage();
        } else {
            progress = ebook.getProgress().getCurrentProgress();
        }
        continueReadView.setText(progress > 0 ? R.string.continue_read : R.string.start_read);
        setProgressText(progress);
        seekBar.setProgress(progress);
    }

    /**
     * 计算百分比
     */
    public int calcPercent(final int y, final int x) {
        // Computes x / y rounded half-up to two decimals, then scales to a whole percent: y 4 and
        // x 1 give 0.25 and 25. A y of 0 makes BigDecimal.divide throw ArithmeticException.
        BigDecimal yb = new BigDecimal(Integer.toString(y));
        BigDecimal xb = new BigDecimal(Integer.toString(x));
        BigDecimal mul = xb.divide(yb, 2, BigDecimal.ROUND_HALF_UP);
        return (int) (mul.doubleValue() * 100);
    }

    public void reportLibraryRecords() {
        // Reports the material book id after a successful download; both outcomes are ignored, so
        // a failed report does not stop the reader from opening.
        YQUserRepository.getInstance().libraryRecords(materialBookId, new YQICourseCallback<String>() {
            @Override
            public void onSuccess(final String model) {
            }

            @Override
            public void onFailure(final ApiError error) {
            }
        });
    }
}
