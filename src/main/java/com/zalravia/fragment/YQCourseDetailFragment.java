/*
 * Shows a course's details inside the hosting course details activity, picking one of two layouts
 * from the course data. When the course has profile image URLs, it builds an HTML page of
 * full-width images and loads it into a WebView. Otherwise it fills a scroll view with the
 * description, the course cycle and the content text. getContentView exposes whichever of these
 * views was set up, which relies on onAttach storing the activity and on onCreateView having run.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.logicprocessor.model.course.YQCourse;
import app.util.TimeUtils;
import app.mission.popup.ScrollEdgeHelper.ScrollableContainer;
import com.zalravia.R;

public class YQCourseDetailFragment extends YQBaseFragment implements ScrollableContainer {
    private ScrollView nestedScrollView;
    private WebView profileWebView;
    private boolean hasProfileImages;
    private YQCourseDetailsActivity courseDetailsActivity;

    public static YQCourseDetailFragment newInstance() {
        return new YQCourseDetailFragment();
    }

    @Override
    public View getContentView() {
        // Returns the WebView in image mode and the scroll view otherwise; before onCreateView
        // runs, or when the course data is null, neither field is set and this returns null.
        return hasProfileImages ? profileWebView : nestedScrollView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // context, so this fragment only works inside the course details activity.
        courseDetailsActivity = (YQCourseDetailsActivity) context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);
        if (isNightMode()) {
            // In night mode the whole inflated layout is drawn at 70% opacity.
            view.setAlpha(0.7f);
        }
        // Reads the course from the activity stored in onAttach, so attachment must happen before
        // the view is created.
        YQCourse courseData = courseDetailsActivity.getCourse();
        if (courseData != null && courseData.getCourseData() != null) {
            // A null profile URL list counts as having no profile images.
            hasProfileImages = courseData.getCourseData().getProfileUrls() != null
                    && courseData.getCourseData().getProfileUrls().size() > 0;
            // hasProfileImages also decides what getContentView returns later, so it must be set
            // before either view field is assigned.
            if (hasProfileImages) {
                profileWebView = (WebView) view.findViewById(R.id.wv_lesson_detail);
                profileWebView.setVisibility(View.VISIBLE);

                view.findViewById(R.id.image_detail).setVisibility(View.VISIBLE);
                view.findViewById(R.id.image_detail).setBackgroundDrawable
                        (ContextCompat.getDrawable(getActivity(), isAuthorized ? R.drawable.bg_details_teacher : R.drawable.bg_details));

                profileWebView.getSettings().setJavaScriptEnabled(true);
                profileWebView.setBackgroundColor(ContextCompat.getColor(courseDetailsActivity, com.hyphenate.helpdesk.R.color.transparent));
                profileWebView.setWebViewClient(new DetailWebViewClient(YQCourseDetailFragment.this, view));

                if (courseData.getCourseData() == null || courseData.getCourseData
                        ().getProfileUrls() == null)
                    return view;


                // One full-width image per profile URL
                StringBuilder html = new StringBuilder("<html>" +
                        "<head>" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" +
                        "</head>" +
                        "<body style=\"margin:0;\">");
                for (int i = 0; i < courseData.getCourseData().getProfileUrls().size(); i++) {
                    // htmlEncode escapes quotes and angle brackets so a URL cannot end the src
                    // attribute early; the alt text is what the WebView shows if an image fails to
                    // load.
                    html.append("<img width=100% src=\"").append(TextUtils.htmlEncode(String.valueOf(courseData.getCourseData().getProfileUrls().get
                            (i)))).append("\" alt=\"").append(getString(R.string.please_check_network)).append("\">");
                    // The closing tags are added after the last image; since image mode requires
                    // at least one URL, the loop runs at least once and the page is always closed.
                    if (i == courseData.getCourseData().getProfileUrls().size() - 1) {
                        html.append("</body></html>");
                    }
                }
                // Passing a null base URL means the page has no origin of its own, so only the
                // absolute image URLs can be resolved.
                profileWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            } else {
                view.findViewById(R.id.wv_lesson_detail).setVisibility(View.GONE);
                // Text mode hides the WebView and shows the scroll view; the course cycle line
                // below formats the start and end times and adds the hours into one string
                // resource.
                nestedScrollView = (ScrollView) view.findViewById(R.id.nested_scroll_view);
                nestedScrollView.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.course_detail_desc)).setText(courseData.getCourseData()
                        .getDesc());
                ((TextView) view.findViewById(R.id.course_cycle)).setText(getString(R.string.course_cycle_hours,
                        TimeUtils.getInstance().formatTime(courseData.getCourseData()
                                .getStartTime()),
                        TimeUtils.getInstance().formatTime(courseData.getCourseData()
                                .getEndTime()),
                        courseData.getCourseData().getHours()));
                ((TextView) view.findViewById(R.id.course_content)).setText(courseData.getCourseData()
                        .getContent());
            }
        }

        return view;
    }
}
