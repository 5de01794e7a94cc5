/*
 * Lists the PDF courseware passed in the "INTENT_TO_PDF_LIST" extra and opens one on tap. A PDF
 * counts as downloaded when a file named after the last path segment of its URL exists in the
 * "/lecture/" cache directory. Such files open in "/pdf/scanner"; otherwise a download dialog
 * appears if the network is available, or a no-network toast if it is not. Closing that dialog
 * refreshes the list.
 */
package com.zalravia.mock.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.mock.adapter.YQMockPdfListAdapter;

import app.util.FileCacheManager;
import app.util.NetworkHelper;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/mock/pdf_list")
public class YQMockExamPdfListActivity extends YQBaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private YQMockPdfListAdapter pdfListAdapter;
    private ArrayList<YQPdfInfo> pdfInfos;

    /**
     * 得到课件目录
     */
    private String getLectureDir() {
        // getLectureDir and isPdfDownloaded both build the cache path from
        // getOrCreateDir("/lecture/"), so the two must name the same directory.
        FileCacheManager fileCacheManage = new FileCacheManager();
        return fileCacheManage.getOrCreateDir("/lecture/");
    }

    /**
     * 初始化列表
     */
    private void initList() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        pdfInfos = getIntent().getParcelableArrayListExtra("INTENT_TO_PDF_LIST");
        listView = (ListView) findViewById(R.id.message_listview);
        listView.setVisibility(View.VISIBLE);
        pdfListAdapter = new YQMockPdfListAdapter(this);
        listView.setAdapter(pdfListAdapter);
        pdfListAdapter.setItems(pdfInfos);
        listView.setOnItemClickListener(this);
    }

    /**
     * 检查pdf是否下载
     *
     * @param pdfInfo 课件
     * @return true-已经下载 false-未下载
     */
    private boolean isPdfDownloaded(YQPdfInfo pdfInfo) {
        String url;
        // A null item or an empty URL is reported as not downloaded, so a tap on it goes on to the
        // network check.
        if (pdfInfo != null) {
            url = pdfInfo.getPdfUrl();
        } else {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The file name is the text after the last "/": a URL ending in "docs/unit1.pdf" gives
        // "unit1.pdf", and a URL with no "/" gives lastIndexOf -1 and keeps the whole string.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        FileCacheManager fileCacheManage = new FileCacheManager();
        String filePath = fileCacheManage.getOrCreateDir("/lecture/") + File.separator + fileName;

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 显示pdf下载提示
     * @param pdfInfo 课件
     */
    private void showPdfDialog(final YQPdfInfo pdfInfo) {

        FragmentManager fm = getFragmentManager();
        YQOpenPDFDialog openPDFDialog = new YQOpenPDFDialog(pdfInfo, true);
        // Rebinds the rows once the dialog is dismissed, so the list is redrawn after the user
        // leaves it.
        openPDFDialog.setDismissListener(new YQOpenPDFDialog.OnPdfDismissListener() {
            @Override
            public void onDismissed() {
                pdfListAdapter.notifyDataSetChanged();
            }
        });

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(openPDFDialog, "openPDFDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_pdf_list_layout);
        initList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (checkFastClick()) {
            return;
        }
        YQPdfInfo pdfInfo = pdfListAdapter.getItem(position);
        if (null != pdfInfo) {
            if (isPdfDownloaded(pdfInfo)) {
                String pdfUrl = pdfInfo.getPdfUrl();
                // Rebuilds the same path that isPdfDownloaded checked, so the viewer gets the
                // local file rather than the remote URL.
                String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);

                String filePath = getLectureDir() + File.separator + fileName;
                // The viewer is told the item comes from a mock exam and also receives the whole
                // YQPdfInfo.
                ARouter.getInstance().build("/pdf/scanner").withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                        .withString("URL", filePath).withString("TITLE_NAME", pdfInfo.getName())
                        .withBoolean("KEY_IS_FROM_MOCK_EXAM", true).withParcelable("INTENT_PDF_INFO", pdfInfo)
                        .navigation();
            } else {
                // When nothing is downloaded and there is no network, the tap ends with only a
                // toast.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    showPdfDialog(pdfInfo);
                }
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
