/*
 * Lists the lecture PDFs of one lesson, received through the launching Intent, and opens the one
 * tapped. If a stored copy exists, the tap opens it in the PDF scanner route. Otherwise, when a
 * network is available, it shows the download dialog, first asking for confirmation with the file
 * size when not on Wi-Fi. The scanner is launched with request code 110, and a RESULT_OK reply to
 * that code clears the novice-trial flag on each PDF in the list. The courseId, courseName and
 * lesson taken from the Intent are shared by the click path and the dialog path.
 */
package com.zalravia.lessonlist.pdf;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import app.common.click.FastClickChecker;
import app.util.NetworkHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

@Route(path = "/pdf/list")
public class YQPDFListActivity extends YQBaseActivity
                               implements YQRecyclerViewAdapter.OnItemClickListener<YQPdfInfo>
{
    private ArrayList<YQPdfInfo> pdfInfoList;

    private int courseId;
    private String courseName;
    private YQLesson lesson;
    private boolean isFromCivilVip;

    /**
     * Reads every extra before building the list. Without a course name or a lesson the activity
     * finishes, because the click path dereferences lesson and passes courseName on.
     */
    private void initViews()
    {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        setTitleString(getString(R.string.lesson_lecture));

        Intent intent = getIntent();
        pdfInfoList = intent.getParcelableArrayListExtra("INTENT_TO_PDF_LIST");
        // Falls back to 0 when the extra is absent, and that value flows unchanged into the local
        // path lookup and the dialog.
        courseId = intent.getIntExtra("course_id", 0);
        courseName = intent.getStringExtra("INTENT_COURSE_NAME");
        lesson = intent.getParcelableExtra("INTENT_LESSON");
        isFromCivilVip = intent.getBooleanExtra("IS_FROM_CIVIL_VIP",false);

        if (TextUtils.isEmpty(courseName) || null == lesson)
        {
            finish();
            // Returning here keeps the adapter from being built for an activity that is already
            // finishing.
            return;
        }

        YQBaseRecyclerView pdfList =  findViewById(R.id.pdf_list);

        YQPDFListAdapter adapter = new YQPDFListAdapter(this);
        adapter.setItemClickListener(this);

        pdfList.setLayoutManager(new LinearLayoutManager(this));
        pdfList.setItemAnimator(new DefaultItemAnimator());
        pdfList.setAdapter(adapter);

        adapter.setDataList(pdfInfoList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list);
        initViews();
    }

    /**
     * Request code 110 here must match the code checked in onActivityResult.
     */
    private void navigateToPdfScanner(final YQPdfInfo pdfInfo, final String url, final String name)
    {
          ARouter.getInstance().build("/pdf/scanner")
                  .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                  .withString("URL", url)
                  .withString("TITLE_NAME", name)
                  .withParcelable("INTENT_PDF_INFO", pdfInfo)
                  .navigation(this, 110);
    }

    private void showOpenPdfDialog(final YQLesson lesson, final YQPdfInfo pdfInfo)
    {
        FragmentManager fragmentManager = this.getFragmentManager();
        YQOpenPDFDialog dialog = new YQOpenPDFDialog(courseId, lesson.getId(), pdfInfo,
                                                     courseName, lesson.getName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "openPDFDialog");
        // Commits even after state has been saved, where a plain commit would throw, at the cost
        // that the dialog may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick2(final YQPdfInfo item, int position)
    {
        // A negative position means there is no valid row, so the tap is dropped.
        if (position < 0)
        {
            return;
        }

        if (FastClickChecker.isFastClick())
        {
            showToast(R.string.fast_text);
            return;
        }
        final YQPdfInfo pdfInfo = item;
        String pdfLocalPath = pdfInfo.getPdfLocalPath(courseId, lesson.getId(), pdfInfo.getId());
        // A non-empty local path is opened directly. The course and lesson names and ids are first
        // copied onto the item, so the scanner receives them inside INTENT_PDF_INFO.
        if (!pdfLocalPath.equals(""))
        {
            pdfInfo.setCourseName(courseName);
            pdfInfo.setLessonName(lesson.getName());
            pdfInfo.setCourseId(courseId);
            pdfInfo.setLessonId(lesson.getId());
            navigateToPdfScanner(pdfInfo, pdfLocalPath, pdfInfo.getName());
        }
        else
        {
            // 检测网络是否可用
            if (!NetworkHelper.isNetworkAvailable())
            {
                showNoNetworkToast();
            }
            else if (!NetworkHelper.getInstance().isWifiConnected())
            {
                DecimalFormat df = new DecimalFormat("#0.0");
                // Treats the size as bytes: 1572864 / 1024 / 1024 = 1.5 gives "1.5M". The #0.0
                // pattern always keeps a leading digit and one decimal, so 40000 bytes shows as
                // "0.0M".
                String size = df.format((pdfInfo.getFileSize() / 1024.0 / 1024.0)) + "M";
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // The confirm button repeats the fast-click guard so that a quick double
                        // tap does not add two download dialogs.
                        if (FastClickChecker.isFastClick())
                        {
                            showToast(R.string.fast_text);
                            return;
                        }
                        showOpenPdfDialog(lesson, pdfInfo);
                    }
                };
                showAlertDialog(R.string.network_prompt, getString(R.string.judge_network_pdf_download,
                                                                    size), R.string.continue_download,
                                R.string.cancel, listener, null);
            }
            else
            {
                // On Wi-Fi the download dialog opens without the size prompt.
                showOpenPdfDialog(lesson, pdfInfo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110 &&
            resultCode == RESULT_OK)
        {
            if (null == pdfInfoList)
            {
                return;
            }

            // Updates each YQPdfInfo object in place and does not replace the list.
            for (final YQPdfInfo info : pdfInfoList)
            {
                info.setCourseNoviceTrying(false);
            }
        }
    }
}
