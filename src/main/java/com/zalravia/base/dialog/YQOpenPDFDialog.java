/*
 * Progress dialog that downloads a PDF through PdfDownloadHelper and opens it when done.
 * onActivityCreated starts the download with this dialog as the callback. onProgress updates the
 * percentage text. onComplete marks the download finished and either routes to the /pdf/scanner
 * page or hands a path to the success listener, while onError just closes. Cancel taps, stop,
 * error and completion all close through dismissAllowingStateLoss. The resulting onDismiss
 * notifies the dismiss listener and cancels the download unless downloadFinished was set first.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.download.PdfDownloadHelper;

public class YQOpenPDFDialog extends DialogFragment implements PdfDownloadHelper.DownloadCallback, View.OnClickListener {

    /**
     * Set in onComplete before dismissing, so onDismiss and onStop leave a completed download
     * alone.
     */
    private boolean downloadFinished = false;
    private PdfDownloadHelper downloader;

    private TextView messageView;

    private OnPdfDismissListener dismissListener;
    private OnPdfSuccessListener successListener;

    private int courseId;
    private int lessonId;
    private String courseName;
    private String lessonName;
    private YQPdfInfo pdfInfo;
    private boolean examPdf;

    public void setDismissListener(OnPdfDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSuccessListener(OnPdfSuccessListener successListener) {
        this.successListener = successListener;
    }

    @SuppressLint("ValidFragment")
    public YQOpenPDFDialog(YQPdfInfo resource, boolean isExamPdf) {
        this.pdfInfo = resource;
        this.examPdf = isExamPdf;
    }

    @SuppressLint("ValidFragment")
    public YQOpenPDFDialog(int courseId, int lessonId, YQPdfInfo resource, String courseName, String lessonName) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.pdfInfo = resource;
        this.courseName = courseName;
        this.lessonName = lessonName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without PDF info no downloader is created, so the dialog stays at 0% until closed.
        if (pdfInfo == null) return;

        downloader = new PdfDownloadHelper();
        downloader.startDownload(courseId, lessonId, pdfInfo, examPdf, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width is 70% of the screen width, e.g. 1080 px gives 756 px; height wraps the
            // content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.7), RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_pdf, container);
        messageView = (TextView) view.findViewById(R.id.message);
        // Shows 0 followed by the percent-sign resource until the first onProgress call.
        messageView.setText(getActivity().getString(R.string.pdf_download_size, "0" + getString(R.string.percent_sign)));
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        RelativeLayout layout_layout = (RelativeLayout) view.findViewById(R.id.dialog_window);
        cancel.setOnClickListener(this);
        // Tapping the cancel text or the window area dismisses, which cancels an unfinished
        // download in onDismiss.
        layout_layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onComplete(String url_local) {
        downloadFinished = true;
        dismissAllowingStateLoss();
        // Dismissed first so the dialog closes even when detached; the rest needs a live Activity
        // for the toast and the navigation.
        if (getActivity() == null) return;

        // The not-found toast appears only when there is neither a stored local path nor a path
        // from the downloader.
        if (TextUtils.isEmpty(pdfInfo.getPdfLocalPath(courseId, lessonId, pdfInfo.getId()))
                && TextUtils.isEmpty(url_local)) {
            Toast.makeText(getActivity(), R.string.pdf_no_exist, Toast.LENGTH_SHORT).show();
        } else {

            pdfInfo.setLessonName(lessonName);
            pdfInfo.setCourseName(courseName);
            pdfInfo.setCourseId(courseId);
            pdfInfo.setLessonId(lessonId);

            if (successListener == null) {
                // For non-exam PDFs that are not a novice trial and allow download, the stored
                // local path replaces the downloader's path; otherwise the path passed to
                // onComplete is opened.
                boolean canLearn = !examPdf && !pdfInfo.isCourseNoviceTrying() && pdfInfo.isCanDownload();
                Postcard postcard = ARouter.getInstance().build("/pdf/scanner").
                        withString("INTENT_FORWARD_TAG", "YQLessonListActivity");
                if (canLearn) {
                    url_local = pdfInfo.getPdfLocalPath(courseId, lessonId, pdfInfo.getId());
                }
                postcard.withString("URL", url_local)
                        .withString("TITLE_NAME", pdfInfo.getName())
                        .withBoolean("KEY_IS_FROM_MOCK_EXAM", examPdf)
                        .withParcelable("INTENT_PDF_INFO", pdfInfo)
                        .navigation();
            } else {
                // The listener gets the stored local path, or the downloader's path when none is
                // stored.
                String localPath = pdfInfo.getPdfLocalPath(courseId, lessonId, pdfInfo.getId());
                successListener.onSuccess(TextUtils.isEmpty(localPath) ? url_local : localPath);
            }
        }
    }

    @Override
    public void onProgress(int percent) {
        if (getActivity() == null) return;
        // Progress is formatted with a literal percent sign, e.g. 42 becomes 42%.
        messageView.setText(getActivity().getString(R.string.pdf_download_size, percent + "%"));
    }

    @Override
    public void onError(Throwable throwable) {
        if (getActivity() == null) return;
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismissed();
        }

        // no download was started when there was no PDF info
        if (!downloadFinished && downloader != null) {
            downloader.cancelDownload();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen mid-download closes the dialog, which in turn cancels the download
        // through onDismiss.
        if (getActivity() == null || downloadFinished) return;

        dismissAllowingStateLoss();
    }

    public YQOpenPDFDialog() {
        // The no-argument constructor applies a translucent theme without a title.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    public interface OnPdfDismissListener {
        void onDismissed();
    }

    public interface OnPdfSuccessListener {
        void onSuccess(String filePath);
    }
}
