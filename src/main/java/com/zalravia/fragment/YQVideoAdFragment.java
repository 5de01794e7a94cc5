/*
 * Shows a lesson ad page in a web view inside a course screen. onCreateView builds the page URL
 * from the host activity's lesson ad id and the user token, adds a mode flag in night mode, and
 * loads it with JavaScript enabled. It registers with EventNotifier, so notifyEvent can take
 * course and lesson ids from "video_log" events. onStart reloads the same URL each time the
 * fragment starts.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.activity.course.CourseActivity;
import com.zalravia.interfaceService.WebAdListener;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.CollageUrls;
import com.zalravia.util.EventNotifier;
import com.zalravia.util.NightModeManager;
import com.zalravia.R;

import org.json.JSONObject;

/**广告*/
public class YQVideoAdFragment extends YQBaseFragment implements WebAdListener {
	private String url;
	private WebView webView;
	int lessonId;
	int courseId;
	@Override
	public void notifyEvent(String tag, Object data) {
		if(TextUtils.isEmpty(tag)) {
			return;
		}
		// Tags other than "video_log" and non-JSONObject data are ignored. A missing key throws
		// after any earlier field is set, so courseId can update while lessonId stays as it was.
		if(tag.equals("video_log")) {
			if(data instanceof JSONObject) {
				try {
					JSONObject jsonObject = (JSONObject) data;
					courseId = jsonObject.getInt("course_id");
					lessonId = jsonObject.getInt("lesson_id");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	@RequiresApi(api = 19)
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_webview, container, false);
		EventNotifier.getInstance().register(this);
		webView = rootView.findViewById(R.id.webview);
		ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
		rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
		// The host must be a CourseActivity, or this cast throws.
		int lessonAdId = ((CourseActivity)getActivity()).getLessonAdId();
		if(isNightMode()) {
			url = getBaseUrl() + "lessonad/index.php?lesson_ad_id=" + lessonAdId + "&token=" +
				YQUserInfo.getInstance().getToken() + "&mode=1";
		} else {
			url = getBaseUrl() + "lessonad/index.php?lesson_ad_id=" + lessonAdId + "&token=" +
				YQUserInfo.getInstance().getToken();
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new AdWebChromeClient(this, progressBar));
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.loadUrl(url);
		return rootView;
	}
	@Override
	public void onStart() {
		// Reloads the page on every start. Before onCreateView runs, webView is still null and
		// nothing is loaded.
		if(null != webView) {
			webView.loadUrl(url);
		}
		super.onStart();
	}
	protected String getBaseUrl() {
		// The test-environment flag picks the configured base URL. Otherwise a fixed address is
		// used.
		if(NightModeManager.getInstance().isTestEnvironment()) {
			return CollageUrls.getWebBaseUrl();
		} else {
			return "https://webapp.example/qbweb/";
		}
	}
	protected void showCourseAd(String adLink, String forwardTag) {
		// The handler is built with a fixed slot name and ad id 0, and it opens the link with the
		// caller's forward tag.
		YQAdsDeepLinkActivity handler = new YQAdsDeepLinkActivity(getActivity(), "课程播放页购课广告位", 0);
		handler.openLink(adLink, forwardTag);
	}
}
