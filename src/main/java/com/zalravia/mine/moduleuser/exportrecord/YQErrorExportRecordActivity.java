/*
 * Shows the user's exported wrong-question files as a paged list, fetched from the user repository
 * fifty rows at a time. Pull-to-refresh restarts at page zero, and load-more asks for the next
 * page. A successful first page replaces the records list the adapter displays, and later pages
 * are appended to it. A row click either downloads a ready PDF and opens it in the PDF viewer
 * route, fetches the record's questions and opens an explanation screen, or, for a file whose URL
 * is still empty, shows a wait dialog. While a first page holds a file still being generated, a
 * prompt stays visible; a later first page with every file ready hides it and downloads that
 * page's first record.
 */
package com.zalravia.mine.moduleuser.exportrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQErrorExportRecordBean;

import app.util.DeviceInfo;
import app.util.MissionSession;
import app.user.AppConfig;
import app.download.PdfDownloadHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter at this path. The activity is its own refresh, load-more and row
 * child-click listener, all wired in initViews.
 */
@Route(path = "/mine/export_record")
public class YQErrorExportRecordActivity extends YQBaseActivity implements
        BaseQuickAdapter.OnItemChildClickListener,
        OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayout noDataLayout;
    private LinearLayout promptLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private YQErrorExportRecordAdapter adapter;
    /**
     * The adapter is built on this same list and reads rows from it, so any change here must be
     * followed by notifyDataSetChanged to update the screen.
     */
    private List<YQErrorExportRecordBean.ListBean> records = new ArrayList<>();
    /**
     * Zero-based page index sent to the repository. It advances only after a full page arrives, so
     * a failed or short page is requested again with the same index.
     */
    private int page = 0;
    private int pageSize = 50;
    private int loadingIndex = 0; // 第一条还在生成中（没有地址）的记录的位置
    /**
     * Set in showRecords when a first page contains a row without a URL.
     */
    public boolean hasPendingFile;
    /**
     * Read from the launching intent in initViews and passed on unchanged to the PDF viewer under
     * the same key.
     */
    private int jumpPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_record);
        setTrackParam("page_id", 5500);
        initToolbar();
        showHomeAsUp();
        // Must run before loadRecords, because the load callbacks use adapter, refreshLayout and
        // the layouts found here.
        initViews();


        loadRecords();
    }

    @Override
    public void onLoadMoreRequested() {
        loadRecords();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more is re-enabled because an earlier short page switched it off. Without this, a
        // refreshed list could never load past its first page.
        page = 0;
        adapter.setEnableLoadMore(true);
        loadRecords();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        YQErrorExportRecordBean.ListBean record = (YQErrorExportRecordBean.ListBean) adapter.getData().get(position);
        if (view.getId() == R.id.tv_record_pdf) {
            //PDF已生成才能下载
            if (!TextUtils.isEmpty(record.getUrl())) {
                downloadPdf(record);
            }
        } else if (view.getId() == R.id.tv_record_look_analyze) {
            loadAnalysis(record);
        } else if (view.getId() == R.id.ll_record) {
            // A tap anywhere on the row only does something while the file has no URL yet. Ready
            // rows act through their PDF and analysis buttons instead.
            if (TextUtils.isEmpty(record.getUrl())) {
                showLoadingTipDialog();
            }
        }
    }

    private void showRecords(List<YQErrorExportRecordBean.ListBean> recordList) {
        // Only the first row without a URL counts. loadingIndex keeps its position, and the loop
        // stops there.
        boolean hasEmptyUrl = false;
        for (int i = 0; i < recordList.size(); i++) {
            if (TextUtils.isEmpty(recordList.get(i).getUrl())) {
                hasEmptyUrl = true;
                loadingIndex = i;
                hasPendingFile = true;
                break;
            }
        }

        // For a first page, loadRecords has already cleared records, so this fills the list
        // afresh.
        records.addAll(recordList);
        adapter.notifyDataSetChanged();

        if (hasEmptyUrl) {
            showToast("错题文件还在加载中，请耐心等待");
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            //之前有文件在生成中，现已全部生成，直接下载第一份
            if (promptLayout.getVisibility() == View.VISIBLE && recordList.size() != 0) {
                // The prompt is still visible from an earlier page that had a pending file. If
                // this page has every URL set, the first record downloads at once. For example, a
                // refresh after tapping the prompt that returns ten ready rows downloads row zero.
                downloadPdf(recordList.get(0));
            }
            promptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows loading until the helper reports completion or an error; progress updates are ignored.
     * Both ids are parsed as integers, so a non-numeric id or question count throws
     * NumberFormatException before the download starts.
     */
    private void downloadPdf(YQErrorExportRecordBean.ListBean bean) {
        showLoading();
        PdfDownloadHelper pdfDownloadHelper = new PdfDownloadHelper();
        YQPdfInfo pdfInfo = new YQPdfInfo();
        pdfInfo.setPdfUrl(bean.getUrl());
        int courseId = Integer.parseInt(bean.getId());
        int lessonId = Integer.parseInt(bean.getQuestionCount());
        pdfDownloadHelper.startDownload(courseId, lessonId, pdfInfo, true, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete(String path) {
                hideLoading();
                // A second YQPdfInfo is built for the viewer. It carries the course and lesson
                // ids, the record id and type 1, which the download request did not include.
                YQPdfInfo pdfInfo = new YQPdfInfo();
                pdfInfo.setPdfUrl(bean.getUrl());
                pdfInfo.setCourseId(courseId);
                pdfInfo.setLessonId(lessonId);
                pdfInfo.setId(Integer.parseInt(bean.getId()));
                pdfInfo.setType(1);
                pdfInfo.setName(bean.getTitle());
                // The downloaded file's local path, not the remote URL, is passed as URL. The
                // title reads "错题下载" plus the question count plus "道".
                ARouter.getInstance().build("/pdf/scanner")
                        .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                        .withString("URL", path)
                        .withString("START_TIME", bean.getCreateTimeByDivideLine())
                        .withString("TITLE_NAME", "错题下载" + bean.getQuestionCount() + "道")
                        .withParcelable("INTENT_PDF_INFO", pdfInfo)
                        .withInt("record_jump_page", jumpPage)
                        .navigation();
            }

            @Override
            public void onError(Throwable e) {
                showToast("下载失败，请重试");
                hideLoading();
            }
        });
    }

    /**
     * Requests the page at the current index. On success the callback decides the next index,
     * whether load-more stays enabled, and whether to replace or append rows.
     */
    private void loadRecords() {
        showLoading();
        Injection.provideUserRepository().userQuestionExportLog(page, pageSize, new YQICourseCallback<YQErrorExportRecordBean>() {
            @Override
            public void onSuccess(YQErrorExportRecordBean data) {
                hideLoading();
                adapter.loadMoreComplete();
                // Captured before page may be incremented below. Reading page == 0 afterwards
                // would treat a full first page as a later page and skip clearing the list.
                boolean firstPage = page == 0;
                // A full page means more may follow. For example, 50 rows move page from 0 to 1
                // and keep load-more on. A next reply of 12 rows leaves page at 1, turns load-more
                // off and appends, giving 62 rows.
                if (data.getList().size() == pageSize) {
                    page++;
                } else {
                    adapter.setEnableLoadMore(false);
                }

                if (firstPage) {
                    records.clear();
                    refreshLayout.finishRefresh();

                    if (!data.getList().isEmpty()) {
                        showRecords(data.getList());
                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        // An empty first page swaps the list for the no-data layout.
                        refreshLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Later pages skip showRecords, so only rows on the first page are checked for
                    // a missing URL or affect the prompt.
                    records.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(ApiError apiError) {
                // A failure hides the list only when no rows are shown yet, and leaves
                // page unchanged so the same page is requested again.
                hideLoading();
                adapter.loadMoreComplete();
                refreshLayout.finishRefresh();
                showToast(apiError.getMessage());
                if (records.isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onClickRecordPrompt(View view) {
        // Starts the refresh layout's refresh, which calls onRefresh and reloads from page zero.
        refreshLayout.autoRefresh();
    }

    private void initViews() {

        jumpPage = getIntent().getIntExtra("record_jump_page", 0);
        noDataLayout = findViewById(R.id.ll_record_no_data);
        promptLayout = findViewById(R.id.ll_record_prompt);
        refreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.record_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the records field itself, which is why loadRecords and showRecords
        // edit that list directly.
        adapter = new YQErrorExportRecordAdapter(records);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemChildClickListener(this);
        // Load-more is bound to the RecyclerView, so scrolling to the end calls
        // onLoadMoreRequested while it stays enabled.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // 添加RecyclerView的动画
        adapter.openLoadAnimation();

        recyclerView.setAdapter(adapter);
    }

    private void navigateToExplain(YQErrorExportRecordBean.ListBean bean) {
        // Device models listed in the app config's question render types open the explain route;
        // all other devices open the explain_detail route. Both receive the record id as root and
        // knowledge id, with the same tag and FROM_TYPE.
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", "YQErrorExportRecordActivity")
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", Integer.parseInt(bean.getId()))
                    .withInt("INTENT_KNOWLEDGE_ID", Integer.parseInt(bean.getId()))
                    .withInt("FROM_TYPE", 21)
                    .navigation(this);
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQErrorExportRecordActivity")
                    .withInt("INTENT_ROOT_KNOWLEDGE_ID", Integer.parseInt(bean.getId()))
                    .withInt("INTENT_KNOWLEDGE_ID", Integer.parseInt(bean.getId()))
                    .withInt("FROM_TYPE", 21)
                    .navigation(this);
        }
    }

    /**
     * The dialog has only a confirm button, which dismisses it. The cancel callback does nothing.
     */
    private void showLoadingTipDialog() {
        YQConfirmDialog.newInstance()
                        .setTitle(getString(R.string.error_question_load))
                        .setContent(getString(R.string.error_wait_refresh))
                        .setHideCancelBtn(true)
                        .setConfirmRes(R.string.known)
                        .setListener(new YQConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(YQBaseDialogFragment dialog) {
                        
                    }
                })
                .setMargin(40)
                .showDirect(getSupportFragmentManager());
    }

    private void loadAnalysis(YQErrorExportRecordBean.ListBean record) {
        showLoading();
        Injection.provideUserRepository()
                .userQuestionExportDetail(record.getId(),
                        new YQMapLevelDataSource.GetQuestionByIdsCallback() {
                            @Override
                            public void onDataNotAvailable(ApiError error) {
                                hideLoading();
                                showToast(error.getMessage());
                            }

                            @Override
                            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions) {
                                hideLoading();
                                // The loaded questions go into the shared MissionSession before
                                // navigating, so they are in place before the explanation screen
                                // opens. A failure only shows a toast and does not navigate.
                                MissionSession.getInstance().setQuestions(questions);
                                navigateToExplain(record);
                            }
                        });
    }


}
