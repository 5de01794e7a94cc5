/*
 * Shows one card per teacher of the course held by the hosting course-details activity, and plays
 * a teacher's intro video when its button is tapped. onAttach stores the activity; onCreateView
 * reads its course query, builds the cards and tags each video button with its video object so
 * that onClick receives it. onClick either hands an .mp4 link to an external viewer or fetches
 * notes for the video's SDK id, builds a room from the SDK id and web token, and passes it to
 * onRoomLoaded. onRoomReadyHook later opens the player for the video saved in selectedVideo, so it
 * relies on onClick having run first.
 */
package com.zalravia.coursedetails.view;

import com.zalravia.activity.course.YQCourseDetailsActivity;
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

import com.zalravia.R;
import com.zalravia.base.fragment.YQBasePlayerFragment;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.ImageUtils;
import app.util.ViewStyler;
import app.mission.popup.ScrollEdgeHelper;
import app.common.click.FastClickChecker;
import app.core2.error.ApiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师信息
 */
public class YQTeacherInfoFragment extends YQBasePlayerFragment
        implements View.OnClickListener, ScrollEdgeHelper.ScrollableContainer {
    /**
     * Set in onAttach; onRoomReadyHook, onClick, the styling helpers and onCreateView all read it,
     * so they need the fragment to be attached first.
     */
    private YQCourseDetailsActivity courseDetailsActivity;
    /**
     * The video last tapped. onClick, the notes callback and onRoomReadyHook share it, and it
     * stays set after a failed notes request.
     */
    private YQVideoUrlInTeacherInfo selectedVideo;
    /**
     * Assigned in onCreateView, so getContentView returns null until the view has been created.
     */
    private ScrollView scrollView;

    public static YQTeacherInfoFragment newInstance() {
        return new YQTeacherInfoFragment();
    }

    @Override
    public void onRoomReadyHook() {
        // The course is recorded before the player opens; if no video was tapped, openVideoPlayer
        // receives null.
        AppSettings.getInstance().setCurrentCourse(courseDetailsActivity.getCourseQuery());
        openVideoPlayer(selectedVideo);
    }

    @SuppressLint("NewApi")
    public void applySmallLiveStyle(TextView v) {
        // Takes the text colour and end drawable from theme attributes, so the look follows the
        // active theme.
        ViewStyler.getInstance().setTextColorSuppressed(courseDetailsActivity, v,
                R.attr.color_4bcbbe_ffffff_38b0fb_ffffff);
        ViewStyler.getInstance().setCompoundDrawableEndAttr(courseDetailsActivity, v,
                R.attr.fra_teacher_info_test_icon);
    }

    @SuppressLint("NewApi")
    public void applyVideoStyle(View view) {
        // Expects the item's root view, not the button: it styles the R.id.video child found
        // inside it.
        ViewStyler.getInstance().setBackgroundInViewFromAttr(courseDetailsActivity, view, R.id.video,
                R.attr.fra_video_bac_bg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        courseDetailsActivity = (YQCourseDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps only show a toast and never reach the play logic below.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        if (v.getId() == R.id.video) {

            // When the inherited isVipUser flag is true, nothing is played: the course id is
            // recorded and navigateWithAgreement is called with 998.
            if (isVipUser) {
                AppRuntime.getInstance().setInterceptCourseId(
                        courseDetailsActivity.getCourseQuery().getCourseData().getId());
                navigateWithAgreement(courseDetailsActivity, 998);
                return;
            }

            // onCreateView sets this tag only when the teacher's video is non-null, so the cast
            // yields a real object.
            selectedVideo = (YQVideoUrlInTeacherInfo) v.getTag();
            String url = selectedVideo.getLink();
            if (!TextUtils.isEmpty(url)) {
                // Only links ending in ".mp4" go to an external viewer as "video/mp4". Any other
                // non-empty link, for example one ending in ".m3u8", falls through with no action.
                if (url.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                }

            } else {
                // An empty link means in-app playback: notes are requested for the SDK id with 0L
                // and false before the room is built.
                Injection.provideLessonRepository()
                        .getCourseNotes(selectedVideo.getSdkId(), 0L, false,
                                new YQICourseCallback<List<YQCourseNote>>() {
                                    @Override
                                    public void onSuccess(List<YQCourseNote> list) {
                                        dismissLoading();

                                        // hasNote is set to true when the returned list is not
                                        // empty, so the flag is the negation of list.isEmpty().
                                        selectedVideo.setHasNote(!list.isEmpty());
                                        // The player is marked ready before the room is assembled
                                        // and handed to onRoomLoaded.
                                        isPlayerReady = true;

                                        // The room is built by putting the SDK id and web token
                                        // under "live_id" and "web_code", then mapping that JSON
                                        // onto YQRoom.
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("live_id", selectedVideo.getSdkId());
                                            json.put("web_code", selectedVideo.getWebToken());
                                        } catch (JSONException e) {
                                            // A failed put is only logged; the room is still built
                                            // from whatever keys were added.
                                            e.printStackTrace();
                                        }
                                        room = YQGsonUtils.fromJson(json, YQRoom.class);
                                        onRoomLoaded(room);
                                    }

                                    @Override
                                    public void onFailure(ApiError apiError) {
                                        // On failure the dialog is hidden, and no room or ready
                                        // flag is set.
                                        hideLoadingDialog();
                                    }
                                });
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_teacher_info, container, false);
        // If this is null, nothing is filled in and the layout is shown exactly as inflated.
        YQCourse courseDetailsResponse = courseDetailsActivity.getCourseQuery();

        // 滚动视图
        scrollView = rootView.findViewById(R.id.nested_scroll_view);

        // 设置教师信息
        if (courseDetailsResponse != null) {
            // A null or empty teacher list hides the card container and shows the empty view
            // instead.
            if (courseDetailsResponse.getCourseData().getTeacherInfo() == null
                    || courseDetailsResponse.getCourseData().getTeacherInfo().isEmpty()) {

                rootView.findViewById(R.id.layout_teacher_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

            } else {
                LinearLayout teacherInfoContainer =
                        rootView.findViewById(R.id.layout_teacher_info);

                for (YQTeacherInfo teacherInfo :
                        courseDetailsResponse.getCourseData().getTeacherInfo()) {
                    // Inflated with no parent, so addView below gives the card the container's
                    // default layout params.
                    View view =
                            inflater.inflate(R.layout.item_teacher_info, null, false);
                    // 设置头像
                    ImageView photoImageView = view.findViewById(R.id.photo);
                    ImageUtils.loadUrl(photoImageView, R.drawable.bg_head_shelf,
                            teacherInfo.getPhotoUrl());

                    // Photos are dimmed to 70% opacity whenever the user is logged in.
                    if (isUserLoggedIn()) {
                        photoImageView.setAlpha(0.7f);
                    }

                    // 设置名字
                    TextView nameTextView = view.findViewById(R.id.name);
                    nameTextView.setText(teacherInfo.getName());

                    // 教师经验
                    if (!TextUtils.isEmpty(teacherInfo.getExp())
                            && !TextUtils.isEmpty(teacherInfo.getDesc())) {
                        // Text is set only when both fields are non-empty. If they match (say both
                        // are "10 years"), only desc is filled, so the text is not shown twice.
                        if (teacherInfo.getExp().equals(teacherInfo.getDesc())) {
                            TextView expTextView = view.findViewById(R.id.desc);
                            expTextView.setText(teacherInfo.getDesc());
                        } else {
                            TextView expTextView = view.findViewById(R.id.exp);
                            expTextView.setText(teacherInfo.getExp());

                            // 教师介绍
                            TextView descTextView = view.findViewById(R.id.desc);
                            descTextView.setText(teacherInfo.getDesc());
                        }
                    }

                    // 播放视频
                    YQVideoUrlInTeacherInfo videoUrlInTeacherInfo = teacherInfo.getVideoUrl();
                    // The video button is shown, tagged and wired only for teachers that have a
                    // video; otherwise it keeps the visibility set in the layout.
                    if (videoUrlInTeacherInfo != null) {
                        view.findViewById(R.id.video).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.video).setTag(videoUrlInTeacherInfo);
                        view.findViewById(R.id.video).setOnClickListener(this);
                        applyVideoStyle(view);

                        // 小班课堂的样式
                        applySmallLiveStyle((TextView) view.findViewById(R.id.small_live));
                    }
                    // Cards are appended in the order of the course's teacher list.
                    teacherInfoContainer.addView(view);
                }
            }
        }

        return rootView;
    }

    @SuppressLint("NewApi")
    private void openVideoPlayer(YQVideoUrlInTeacherInfo videoUrl) {
        // The forward tag and the video travel to the live room in the bundle under
        // "INTENT_VIDEO_MESSAGE".
        YQVideoIntentMessage itemParcelable = new YQVideoIntentMessage();
        itemParcelable.setForwardTag("YQTeacherInfoFragment");
        itemParcelable.setVideoUrlInTeacherInfo(videoUrl);

        // 打开视频区域
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", itemParcelable);
        // The activity is told the video opened only after openLiveRoom is called with false.
        openLiveRoom(bundle, false);
        courseDetailsActivity.onTeacherVideoOpened();
    }

    @Override
    public View getContentView(boolean isSecondClassClick) {
        // Ignores isSecondClassClick and always hands the scroll helper the same scroll view.
        return scrollView;
    }
}
