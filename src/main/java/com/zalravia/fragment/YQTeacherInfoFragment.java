/*
 * Shows the course's teachers in a scrollable page, one inflated row per teacher with photo, name,
 * experience and description. Teachers with a video object also get a video button. A video click
 * passes the fast-click and phoneMissing checks, then either opens an .mp4 link in an external
 * viewer or, when the link is empty, requests course notes through the lesson repository with a
 * callback. onPurchaseNeeded opens YQVideoActivity for the last clicked video, which is held in
 * videoUrl.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import app.util.ImageUtils;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import app.util.ViewStyler;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.view.HomeworkGroupView;
import com.zalravia.R;

/**
 * 课程详情页的老师信息界面
 */

public class YQTeacherInfoFragment extends YQBasePlayerFragment implements View.OnClickListener, HomeworkGroupView.HomeworkGroupListener {

    /**
     * 滚动到顶部
     */
    private ScrollView scrollView;

    public YQTeacherInfoFragment() {
    }

    /**
     * Takes no arguments; the fragment reads the course from the host activity when its view is
     * created.
     */
    public static YQTeacherInfoFragment loadCourseClassroom() {
        YQTeacherInfoFragment fragment = new YQTeacherInfoFragment();
        return fragment;
    }

    private YQCourseDetailsActivity courseActivity;

    @Override
    public View getScrollView() {
        // Null until onCreateView has run.
        return scrollView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a YQCourseDetailsActivity.
        courseActivity = (YQCourseDetailsActivity) context;
    }

    /**
     * Last clicked video, kept so that onPurchaseNeeded can open it later.
     */
    YQVideoUrlInTeacherInfo videoUrl;

    @Override
    public void onClick(View view) {
        ClickTracker.getInstance().trackClick(view);
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        if (view.getId() == R.id.video) {
            // Stores the course id under INTERCEPT_COURSE_ID, starts the intercept and returns
            // before the video is read.
            if (phoneMissing) {
                LocalStore.getInstance().put("INTERCEPT_COURSE_ID", courseActivity.getCourse().getCourseData().getId());
                startIntercept(courseActivity, 998);
                return;
            }

            // The tag is the teacher's video object, set on the button in onCreateView.
            videoUrl = (YQVideoUrlInTeacherInfo) view.getTag();
            String url = videoUrl.getLink();
            if (!TextUtils.isEmpty(url)) {
                // A non-empty link that does not end in .mp4 does nothing.
                if (url.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                    startActivity(intent);
                }
            } else {
                // An empty link falls back to a course-notes request for the video's sdk id,
                // passing 0L and false.
                Injection.provideLessonRepository().getCourseNotes(videoUrl.getSdkId(), 0L, false, new TeacherCourseNotesCallback(this));
            }
        }
    }

    @Override
    protected void onPurchaseNeeded() {
        // Sets the course on the night mode manager before the video activity opens.
        NightModeManager.getInstance().setCourse(courseActivity.getCourse());
        startVideoActivity(videoUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @SuppressLint("NewApi")
    protected void applyTestIconStyle(TextView textView) {
        ViewStyler.getInstance().applyTextColor(getActivity(), textView, R.attr.color_4bcbbe_b2c0d4_38b0fb_b2c0d4);
        ViewStyler.getInstance().applyIcon(getActivity(), textView, R.attr.fra_teacher_info_test_icon);
    }

    @SuppressLint("NewApi")
    protected void applyVideoBackground(View videoLayout) {
        ViewStyler.getInstance().applyChildBackground((Context) getActivity(), videoLayout, R.id.video, R.attr.fra_video_bac_bg);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_info, container, false);

        YQCourse course = courseActivity.getCourse();
        scrollView = (ScrollView) rootView.findViewById(R.id.nested_scroll_view);

        // With no course, neither the teacher list nor the empty view is changed.
        if (course != null) {
            // A null or empty teacher list hides the list and shows the empty view.
            if (course.getCourseData().getTeacherInfo() != null && !course.getCourseData().getTeacherInfo().isEmpty()) {
                LinearLayout teacherInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_teacher_info);
                for (YQTeacherInfo teacherInfo : course.getCourseData().getTeacherInfo()) {
                    View infoView = inflater.inflate(R.layout.item_teacher_info, null, false);
                    ImageView photo = (ImageView) infoView.findViewById(R.id.photo);
                    ImageUtils.loadImage(photo, R.drawable.bg_head_shelf, teacherInfo.getPhotoUrl());
                    if (isNightMode()) {
                        // Photos are dimmed to 70% opacity in night mode.
                        photo.setAlpha(0.7f);
                    }
                    ((TextView) infoView.findViewById(R.id.name)).setText(teacherInfo.getName());
                    ((TextView) infoView.findViewById(R.id.exp)).setText(teacherInfo.getExp());
                    ((TextView) infoView.findViewById(R.id.desc)).setText(teacherInfo.getDesc());
                    // The video button stays hidden unless the teacher has a video object.
                    if (teacherInfo.getVideoUrl() != null) {
                        infoView.findViewById(R.id.video).setVisibility(View.VISIBLE);
                        infoView.findViewById(R.id.video).setTag(teacherInfo.getVideoUrl());
                        infoView.findViewById(R.id.video).setOnClickListener(this);
                        applyVideoBackground(infoView);
                        applyTestIconStyle((TextView) infoView.findViewById(R.id.small_live));
                    }
                    teacherInfoLayout.addView(infoView);
                }
            } else {
                rootView.findViewById(R.id.layout_teacher_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @SuppressLint("NewApi")
    private void startVideoActivity(YQVideoUrlInTeacherInfo videoUrl) {
        YQVideoIntentMessage videoIntentMessage = new YQVideoIntentMessage();
        Intent intent = new Intent(getActivity(), YQVideoActivity.class);
        // The session id is the fixed string "YQTeacherInfoFragment", and the video travels to the
        // activity as a parcelable under INTENT_VIDEO_MESSAGE.
        videoIntentMessage.setSessionId("YQTeacherInfoFragment");
        videoIntentMessage.setTeacherVideoInfo(videoUrl);
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
        intent.putExtras(bundle);
        startActivity(intent);
        ((BaseActivity) getActivity()).applyStartTransition();
    }
}
