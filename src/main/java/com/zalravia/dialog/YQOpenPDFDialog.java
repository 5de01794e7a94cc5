/*
 * Downloads a lesson's PDF while showing its progress, then opens the file in the PDF viewer.
 * onActivityCreated starts a FileCleaner download with this dialog as its listener. onProgress
 * rewrites the percentage text, and onComplete marks completion, dismisses, and launches the
 * viewer or shows a toast. The completed flag decides whether dismissing or stopping the dialog
 * cancels the download. Both onDismiss and onStop assume onActivityCreated has already created the
 * downloader.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravia.activity.course.YQPDFScannerActivity;
import com.zalravia.core.file.FileCleaner;
import com.zalravia.util.ClickTracker;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.R;

public class YQOpenPDFDialog extends DialogFragment implements FileCleaner.DownloadListener,
        View.OnClickListener {
    private int lessonId;
    private int courseId;
    private YQPdfInfo pdfInfo;
    private String courseName;
    private String lessonName;
    private FileCleaner downloader;
    /**
     * Set only in onComplete. While it is false, a dismissal cancels the download, and onStop
     * dismisses the dialog.
     */
    private boolean completed = false;
    private TextView messageView;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * The values live only in fields, and this constructor does not call setStyle the way the
     * no-argument one does.
     */
    @SuppressLint("ValidFragment")
    public YQOpenPDFDialog(int courseId, int lessonId, YQPdfInfo pdf, String courseName, String lessonName) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.pdfInfo = pdf;
        this.courseName = courseName;
        this.lessonName = lessonName;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts once the hosting activity exists, with this dialog receiving every
        // progress, error and completion callback.
        downloader = new FileCleaner();
        downloader.download(courseId, lessonId, pdfInfo, this);
    }

    public YQOpenPDFDialog() {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Both the cancel button and the window background dismiss the dialog. An unfinished
        // download is then cancelled through onDismiss.
        dismiss();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_open_pdf, container);
        messageView = (TextView) rootView.findViewById(R.id.message);
        messageView.setText(
                getActivity().getString(R.string.pdf_download_size, "0" + getString(R.string.percent_sign)));
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.dialog_window);
        cancel.setOnClickListener(this);
        root.setOnClickListener(this);
        ClickTracker.getInstance().onPageStart("YQOpenPDFDialog");
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told before any cancellation happens.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (!completed) {
            downloader.cancel();
        }
        ClickTracker.getInstance().onPageEnd("YQOpenPDFDialog");
    }

    @Override
    public void onError(Throwable t) {
        // Callbacks that arrive after the fragment has detached are ignored.
        if (getActivity() == null) return;
        dismissAllowingStateLoss();
        dismiss();
    }

    @Override
    public void onProgress(int progress) {
        if (getActivity() == null) return;
        // The integer progress is shown as a percent, so 42 becomes "42%" inside the
        // pdf_download_size text.
        messageView.setText(getActivity().getString(R.string.pdf_download_size, progress + "%"));
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The window takes 70 percent of the screen width, so a 1080 pixel display gives 756
            // pixels. The background is made transparent so only the layout's own shape shows.
            dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.7), ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() == null) return;
        // Leaving the screen before the download finishes closes the dialog, and onDismiss then
        // cancels the download.
        if (!completed) {
            dismissAllowingStateLoss();
            dismiss();
        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void onComplete() {
        // Set before dismiss so that onDismiss sees a finished download and does not cancel it.
        completed = true;
        dismiss();
        if (getActivity() == null) {
            return;
        }
        // The local path is looked up by course and lesson id. The viewer opens only when a path
        // exists, after the names and ids are copied onto pdfInfo for the intent.
        if (!TextUtils.isEmpty(pdfInfo.getPdfLocalPath(courseId, lessonId))) {
            pdfInfo.setLessonName(lessonName);
            pdfInfo.setCourseName(courseName);
            pdfInfo.setCourseId(courseId);
            pdfInfo.setLessonId(lessonId);
            Intent intent = new Intent(getActivity(), YQPDFScannerActivity.class);
            intent.putExtra("URL", pdfInfo.getPdfLocalPath(courseId, lessonId));
            intent.putExtra("TITLE_NAME", pdfInfo.getName());
            intent.putExtra("INTENT_PDF_INFO", pdfInfo);
            intent.putExtra("INTENT_FORWARD_TAG", "YQLessonListActivity");
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), R.string.pdf_no_exist, Toast.LENGTH_SHORT).show();
        }
    }
}
