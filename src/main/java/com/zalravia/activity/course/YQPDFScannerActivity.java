/*
 * Shows a local PDF file in a PDF view and lets the user share it through the system send chooser.
 * The file path comes from the "URL" extra; when that is empty, the course cache is asked for it
 * using the course, lesson and type from the parcelled PDF info. Tapping the side title text first
 * passes a login check and a rapid-tap check. It then reports a study action, sends a tracking
 * event, and offers the file to other apps through a FileProvider URI.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.cache.course.CourseCacheManager;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import com.zalravia.R;

import java.io.File;

import org.json.JSONArray;

/**
 * PDF资料在线预览Activity
 */
public class YQPDFScannerActivity extends BaseActivity {
	/**
	 * Assigned in initPdfView, which onCreate always reaches, so onDestroy can use it.
	 */
	private PDFView pdfView;

	/**
	 * Read as a local file path. When it is empty, no document is loaded and the share step is
	 * skipped.
	 */
	String pdfPath;

	/**
	 * When the info has no course name, the course name is filled in from the cache by course id.
	 * The lesson name falls back to "" if that lesson is not cached. Both names are then sent with
	 * the share event.
	 */
	private void trackPdfView() {
		YQPdfInfo pdfInfo = getIntent().getParcelableExtra("INTENT_PDF_INFO");

		if (TextUtils.isEmpty(pdfInfo.getCourseName())) {
			String baseCourseName = CourseCacheManager.getInstance().getCourse(pdfInfo.getCourseId()).getCourseData().getName();

			pdfInfo.setCourseName(baseCourseName);
			YQLesson tempLessonName = CourseCacheManager.getInstance().getLesson(pdfInfo.getCourseId(), pdfInfo.getLessonId());
			pdfInfo.setLessonName(tempLessonName == null ? "" : tempLessonName.getName());
		}

		// The last argument names the source page. The forward tag "YQLessonListActivity" picks
		// the lesson-list label, and any other tag picks the video-manager label.
		DialogHelper.EventTracker.trackPdfShare(String.valueOf(pdfInfo.getCourseId()), pdfInfo.getCourseName(), String.valueOf(pdfInfo.getLessonId()), pdfInfo.getLessonName(),
				String.valueOf(pdfInfo.getId()), pdfInfo.getName(),
				pdfInfo.isLecture() ? getString(R.string.lecture_notes) : getString(R.string.learning_tyrant_notes),
				getIntent().getStringExtra("INTENT_FORWARD_TAG").equals("YQLessonListActivity")?getString(R.string.sensors_my_course_lesson_list):getString(R.string.sensors_video_manager_page));
	}

	/**
	 * Sends action 140 as [courseId, lessonId, pdfId, 0 for a lecture or 1 otherwise]. For
	 * example, course 12, lesson 3, file 7 as a lecture gives [12, 3, 7, 0].
	 */
	private void reportStudyProgress() {
		YQPdfInfo pdfInfo = getIntent().getParcelableExtra("INTENT_PDF_INFO");

		JSONArray objects = new JSONArray();
		objects.put(pdfInfo.getCourseId());
		objects.put(pdfInfo.getLessonId());
		objects.put(pdfInfo.getId());
		objects.put(pdfInfo.isLecture() ? 0 : 1);
		reportAction(140, objects);
	}

	private void initPdfView() {
		pdfView = (PDFView) findViewById(R.id.pdfview);
		final TextView pagesNumText = (TextView) findViewById(R.id.pages_num);
		// A one-element array lets both page listeners read and update the same counter, which
		// starts at 1.
		final int[] pageCounter = {1};

		if (TextUtils.isEmpty(pdfPath)) {
			YQPdfInfo pdfInfo = getIntent().getParcelableExtra("INTENT_PDF_INFO");
			pdfPath = CourseCacheManager.getInstance().getPdfPath(pdfInfo.getCourseId(), pdfInfo.getLessonId(), pdfInfo.getType());
		}

		// Without a path, the view stays empty.
		if (!TextUtils.isEmpty(pdfPath)) {
			PDFView.Configurator configurator = pdfView.fromFile(new File(pdfPath));
			configurator.a(0);
			configurator.a(new PageNumberListener(this, pageCounter, pagesNumText));
			configurator.a(new PageCountListener(this, pageCounter, pagesNumText));
			configurator.a(new PdfViewListener(this));
			configurator.a(true);
			configurator.b(false);

			configurator.b(1);
			configurator.load();
		}
	}

	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		if (!LoginChecker.isLoggedIn()) {
			showLoginDialog();
			return;
		}

		// The login check runs before the rapid-tap check, so a guest sees the login dialog even
		// on repeated taps.
		if (FastClickChecker.isFastClick()) {
			showToast(R.string.fast_text);
			return;
		}

		if (view.getId() == R.id.side_text_title) {
			// The report and the tracking run even when there is no file to send.
			reportStudyProgress();

			trackPdfView();

			if (!TextUtils.isEmpty(pdfPath)) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				File file = new File(pdfPath);
				// The authority is the package name plus ".provider". It must match a FileProvider
				// declared for this package.
				Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.setType("application/pdf");
				// If no app can take the send intent, the exception is only logged and the screen
				// stays open.
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfscanner);

		initStatusBar();
		initTitleBar();
		initBackButton();
		setSideTextVisibility(0);
		setSideText(R.string.send_pdf);
		pdfPath = getIntent().getStringExtra("URL");
		setTitleText(getIntent().getStringExtra("TITLE_NAME"));

		initPdfView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pdfView.destroyDrawingCache();
	}
}
