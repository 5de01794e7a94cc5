/*
 * Fills and drives a promotion card for a live lesson inside a supplied root view. loadLivePopup
 * asks the lesson repository for a lesson and stores it. It then fills the cover, title and time,
 * updates per-day preference records and starts a countdown ring that hides the card when it
 * finishes. Tapping the card builds a course query from the lesson, requests its classroom and,
 * through onRoomLoaded, assembles a video intent message with launchPlayback. The activity must be
 * a YQBaseActivity, because loading indicators and dialogs are shown through that cast, and a
 * lesson must be loaded before the card is tapped.
 */
package app.ui.popup.live;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.RadioImageView;
import com.zalravia.base.view.YQRoundProgressBar;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLivingLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.error.ApiError;
import app.image.glide.GlideImageLoader;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.util.ProgressFlags;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields carry state between the asynchronous steps: lesson comes from the popup request,
 * courseQuery from the tap, and room from the classroom request. The instance handles clicks on
 * both the card body and the progress area.
 */
@Deprecated
public class LiveCourseCard implements View.OnClickListener {

    /**
     * Length of the countdown ring in milliseconds.
     */
    private static final int PROGRESS_DURATION_MS = 5_000;
    private static final float FULL_PROGRESS = 1.0f;

    /**
     * Kept so that a running countdown is not restarted and can be cancelled; null until the first
     * animation.
     */
    private ObjectAnimator progressAnimator;
    private Activity activity;
    private View rootView;

    private RelativeLayout courseEntryLayout;
    private RadioImageView courseImage;
    private TextView courseNameView;
    private TextView courseTimeView;
    private ImageView liveImage;
    private ImageView liveBackground;

    /**
     * A private copy of the map passed to loadLivePopup, later given the lesson id for tap
     * logging; null until loadLivePopup runs.
     */
    private Map<String, String> intentParams;
    private int sourceType;
    private YQLesson lesson;
    private YQRoom room;
    private YQTogetherCourseQuery courseQuery;
    private int type;

    public LiveCourseCard(Activity activity, View rootView, int type) {
        this.activity = activity;
        this.rootView = rootView;
        this.type = type;
        bindViews();
    }

    /**
     * Does nothing while a countdown is running or when the progress view is not a
     * YQRoundProgressBar.
     */
    private void animateProgress() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }
        View view = rootView.findViewById(R.id.live_progress_bar);
        if (view instanceof YQRoundProgressBar) {
            YQRoundProgressBar progressBar = (YQRoundProgressBar) view;
            // With a single value, 1.0 is the end value of the forward run.
            progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", FULL_PROGRESS);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setDuration(PROGRESS_DURATION_MS);
            // counts down from full progress to zero
            progressAnimator.reverse();
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Reaching full progress cancels the animator, which also hides the card
                    // entry; the bar still receives that value.
                    if ((float) animation.getAnimatedValue() == FULL_PROGRESS) {
                        cancelProgressAnimation();
                    }
                    progressBar.setProgress((float) animation.getAnimatedValue());
                }
            });
            progressAnimator.start();
        }
    }

    /**
     * Copies the lesson's course name, id, teachers, end time, price and contacts into a new
     * query, then shows loading and requests the room. A lesson without teacher info gets an empty
     * teacher list. Requires lesson to be set.
     */
    private void prepareCourseQuery() {
        courseQuery = new YQTogetherCourseQuery();
        courseQuery.getCourseData().setName(lesson.getCourseName());
        courseQuery.getCourseData().setId(lesson.getCourseId());
        ArrayList<YQTeacherInfo> teachers = new ArrayList<>();
        if (lesson.getTeacherInfo() != null) {
            for (YQTeacherInfoInLesson teacher : lesson.getTeacherInfo()) {
                YQTeacherInfo info = new YQTeacherInfo();
                info.setName(teacher.getName());
                info.setId(teacher.getId());
                info.setPhotoUrl(teacher.getProfilePhoto());
                teachers.add(info);
            }
        }
        courseQuery.getCourseData().setTeacherInfo(teachers);
        courseQuery.getCourseData().setEndTime((int) lesson.getCourseEndTime());
        courseQuery.getCourseData().setCurrentPrice(lesson.getCoursePrice());
        courseQuery.getCourseData().setContacts(lesson.getContacts());
        ((YQBaseActivity) activity).showLoading();
        requestCourseRoom();
    }

    /**
     * Both session values are compared with equals, so exam and test type must be non-null.
     * Example: an exam other than teacher certification with a test type other than written gives
     * 8.
     */
    private int getUserIdentityType() {
        String exam = UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType();
        int type;
        // 1 / 2 for teacher certification, 4 / 8 otherwise; the lower one for the written test
        if (exam.equals(activity.getString(R.string.teacher_certification))) {
            type = testType.equals(activity.getString(R.string.exam_written)) ? 1 : 2;
        } else {
            type = testType.equals(activity.getString(R.string.exam_written)) ? 4 : 8;
        }

        return type;
    }

    private void requestClassroom() {
        Injection.provideLessonRepository().getCourseClassroom(lesson.getCourseId(), lesson, new YQICourseCallback<YQRoom>() {
            @Override
            public void onSuccess(YQRoom room) {
                // A null room ends the flow and hides the loading indicator.
                if (room != null) {
                    // The room takes the try-watch flag from the stored lesson before playback is
                    // assembled.
                    room.setIsTryWatch(getLesson(LiveCourseCard.this).getIsTryWatch());
                    onRoomLoaded(room);
                } else {
                    ((YQBaseActivity) getActivity(LiveCourseCard.this)).hideLoading();
                }
            }

            @Override
            public void onFailure(ApiError e) {
                ((YQBaseActivity) getActivity(LiveCourseCard.this)).hideLoading();
                // Error code 615 shows a cancelable prompt with the live_to_record text; any other
                // failure shows an error dialog with the server's message. Loading is hidden first
                // in both cases.
                if (e.getCode() == 615) {
                    ((YQBaseActivity) getActivity(LiveCourseCard.this)).showAlertDialogCancelable(R.string.prompt,
                            getActivity(LiveCourseCard.this).getString(R.string.live_to_record),
                            R.string.ok, 0, null, null, false);
                } else
                    ((YQBaseActivity) getActivity(LiveCourseCard.this)).showAlertDialogWithTitleId(R.string.error, e.getMessage());
            }
        });
    }

    /**
     * Hides the card only when it actually stops a running countdown; an idle or finished animator
     * leaves visibility as it is.
     */
    private void cancelProgressAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            courseEntryLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Dismisses the card and records the current lesson as offered by appending its id to the
     * stored list. With no lesson only the card is hidden, and the stored values stay untouched.
     */
    public void markCourseAsGiven() {
        courseEntryLayout.setVisibility(View.GONE);
        ArrayList<Integer> courseIds = PreferenceStore.getInstance().loadGivingCourseEnterIds(
                activity,
                "PREFERENCE_GIVE_COURSE");

        if (lesson != null) {
            courseIds.add(lesson.getId());

            PreferenceStore.getInstance().saveGivingCourseEnterIds(
                    activity,
                    "PREFERENCE_GIVE_COURSE",
                    courseIds);
            // Clears the subscribed lesson JSON that loadLivePopup stores for a subscribed lesson.
            PreferenceStore.getInstance().putString("PREFERENCE_LIVEING_GIVE_TOGETHER_COURSE", "");
        }
    }

    /**
     * With no connectivity service or no active network this hides the loading indicator and
     * returns. Wifi and other networks both request the classroom; only the non-wifi
     * branch hides loading first.
     */
    public void requestCourseRoom() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            ((YQBaseActivity) activity).hideLoading();
            return;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            ((YQBaseActivity) activity).hideLoading();
            return;
        }

        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            requestClassroom();
        } else {
            ((YQBaseActivity) activity).hideLoading();
            requestClassroom();
        }
    }

    @Override
    public void onClick(View v) {
        // The progress area dismisses the card; the card body starts the room flow, hides itself,
        // logs the tap and records the lesson.
        switch (v.getId()) {
            case R.id.rl_progress:
                markCourseAsGiven();
                break;
            case R.id.rl_give_live_course:
                // The room flow starts before the card is hidden and the tap is logged; it sits
                // outside the try block, so its exceptions propagate.
                prepareCourseQuery();

                if (courseEntryLayout != null) {
                    courseEntryLayout.setVisibility(View.GONE);
                }

                try {
                    if (lesson != null) {
                        intentParams.put("lesson_id", String.valueOf(lesson.getId()));
                        // Source type 2 logs operation 3202 and source type 3 logs 12002; other
                        // source types log nothing.
                        if (sourceType == 2) {
                            ActiveLogHelper.logOperation(3202, intentParams);
                        } else if (sourceType == 3) {
                            ActiveLogHelper.logOperation(12002, intentParams);
                        }

                        ArrayList<Integer> courseIds = PreferenceStore.getInstance().loadGivingCourseEnterIds(
                                activity,
                                "PREFERENCE_GIVE_COURSE");
                        courseIds.add(lesson.getId());

                        PreferenceStore.getInstance().saveGivingCourseEnterIds(
                                activity,
                                "PREFERENCE_GIVE_COURSE",
                                courseIds);
                    }
                } catch (Exception e) {
                    // Logging or preference failures are printed and swallowed, so the tap still
                    // completes.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the ids of teachers with a non-zero id, putting the comma string resource between
     * entries; no teacher list gives an empty string. Example: ids 5 and 7 give 5, the comma
     * string, then 7.
     */
    public String getTeacherIds() {
        StringBuilder builder = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {

            return builder.toString();
        }

        int length = lesson.getTeacherInfo().size();
        for (int i = 0; i < length; i++) {
            if (lesson.getTeacherInfo().get(i).getId() != 0) {
                builder.append(lesson.getTeacherInfo().get(i).getId());

                if (i != length - 1) {
                    builder.append(activity.getString(R.string.comma));
                }
            }
        }

        return builder.toString();
    }

    /**
     * Same joining rule as getTeacherIds, skipping teachers whose name is null.
     */
    public String getTeacherNames() {
        StringBuilder builder = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {

            return builder.toString();
        }
        int length = lesson.getTeacherInfo().size();

        for (int i = 0; i < length; i++) {

            if (lesson.getTeacherInfo().get(i).getName() != null) {
                builder.append(lesson.getTeacherInfo().get(i).getName());

                if (i != length - 1) {
                    builder.append(activity.getString(R.string.comma));
                }
            }
        }

        return builder.toString();
    }

    /**
     * Same joining rule, skipping teachers without a profile photo.
     */
    public String getTeacherPhotos() {
        StringBuilder builder = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {

            return builder.toString();
        }
        int length = lesson.getTeacherInfo().size();

        for (int i = 0; i < length; i++) {

            if (lesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
                builder.append(lesson.getTeacherInfo().get(i).getProfilePhoto());

                if (i != length - 1) {
                    builder.append(activity.getString(R.string.comma));
                }
            }
        }

        return builder.toString();
    }

    /**
     * requestClassroom's success path calls this with a non-null room, which completes the room
     * flow.
     */
    public void onRoomLoaded(YQRoom room) {
        this.room = room;
        launchPlaybackWithRoom();
    }

    /**
     * Requests a lesson to promote, passing the ids already offered and the wanted types. lastTime
     * and ids are read before the request and used inside its callback to decide whether a new day
     * has begun.
     */
    public void loadLivePopup(int sourceType, Map<String, String> intentMap) {
        this.sourceType = sourceType;
        intentParams = new HashMap<>();
        intentParams.putAll(intentMap);
        final ArrayList<Integer> ids = PreferenceStore.getInstance().loadGivingCourseEnterIds(activity, "PREFERENCE_GIVE_COURSE");
        boolean hasSee = PreferenceStore.getInstance().getBoolean2("PREFERENCE_USER_LIVE_GIVING_TODAY_HAS_SEE_SECOND", false);
        // Start of the current day in seconds, compared with the stored day start to detect a new
        // day.
        long curTime = TimeUtils.getInstance().getDayStartSeconds();
        long lastTime = PreferenceStore.getInstance().getLong2("PREFERENCE_USER_LIVE_GIVING_TODAY_ZERO_POINT", 0L);
        ArrayList<Integer> typeList = new ArrayList<>();

        // Once the seen flag is set, only type 1 is requested; before that, types 1 and 2 are.
        if (hasSee) {
            typeList.add(1);
        } else {
            typeList.add(1);
            typeList.add(2);
        }

        // With no network no request is made and the card keeps its current state.
        if (NetworkHelper.isNetworkAvailable()) {
            Injection.provideLessonRepository().livePopup(ids, typeList, new YQICourseCallback<YQLivingLesson>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(YQLivingLesson livingLesson) {
                    // The card is shown and filled only when a lesson arrives; a null result
                    // leaves everything as it was.
                    if (livingLesson != null && livingLesson.getLesson() != null) {
                        getCourseEntryLayout(LiveCourseCard.this).setVisibility(View.VISIBLE);
                        setLesson(LiveCourseCard.this, livingLesson.getLesson());
                        // This writes into the caller's map, not the private copy, so the caller
                        // sees the lesson id too.
                        intentMap.put("lesson_id", String.valueOf(getLesson(LiveCourseCard.this).getId()));

                        // Source type 2 logs operation 3201 and source type 3 logs 12001 when the
                        // card is filled.
                        if (sourceType == 2) {
                            ActiveLogHelper.logOperation(3201, intentMap);

                        } else if (sourceType == 3) {
                            ActiveLogHelper.logOperation(12001, intentMap);
                        }

                        // Resolves the default cover and the reserve icon resources from the
                        // activity theme.
                        TypedValue typedValue = new TypedValue();
                        getActivity(LiveCourseCard.this).getTheme().resolveAttribute(R.attr.common_level_video_default, typedValue, true);
                        TypedValue typedValueForIcon = new TypedValue();
                        getActivity(LiveCourseCard.this).getTheme().resolveAttribute(R.attr.ad_live_reserve_course_icon, typedValueForIcon, true);
                        RequestOptions options = new RequestOptions()
                                .placeholder(typedValue.resourceId)
                                .error(typedValue.resourceId)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter();
                        // The title is prefixed with spaces, and for a subscribed lesson the
                        // branch below replaces it with a longer prefix.
                        getCourseNameView(LiveCourseCard.this).setText("                    " + getLesson(LiveCourseCard.this).getName());

                        // A subscribed lesson resizes the live image to 97 by 15 dp and loads the
                        // theme's reserve icon into the background view.
                        if (getLesson(LiveCourseCard.this).isSubscribe()) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLiveImage(LiveCourseCard.this).getLayoutParams();
                            layoutParams.height = AppRuntime.getInstance().dpToPxFromApp(15.0F);
                            layoutParams.width = AppRuntime.getInstance().dpToPxFromApp(97.0F);
                            GlideImageLoader.loadResourceImage(getActivity(LiveCourseCard.this), typedValueForIcon.resourceId, getLiveBackground(LiveCourseCard.this));
                            getLiveImage(LiveCourseCard.this).setLayoutParams(layoutParams);
                            getCourseNameView(LiveCourseCard.this).setText("                              " + getLesson(LiveCourseCard.this).getName());
                        }

                        GlideImageLoader.loadImageNoPlaceholder(getActivity(LiveCourseCard.this), getLesson(LiveCourseCard.this).getTogetherCover(), getCourseImage(LiveCourseCard.this));
                        // The time line is the start and end times, each formatted by
                        // formatHourMinute, joined by a hyphen.
                        getCourseTimeView(LiveCourseCard.this).setText(TimeUtils.getInstance().formatHourMinute(getLesson(LiveCourseCard.this).getStartTime()) + "-" +
                                TimeUtils.getInstance().formatHourMinute(getLesson(LiveCourseCard.this).getEndTime()));

                        if (!getLesson(LiveCourseCard.this).isSubscribe()) {
                            // For an unsubscribed lesson, the seen flag is set and the id recorded
                            // for today. On the first run the current day is stored as well.
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_USER_LIVE_GIVING_TODAY_HAS_SEE_SECOND", true);

                            // Example: a stored day start of 0 means no day has been recorded yet,
                            // so today is stored and the id appended. On the same day the id is
                            // appended only if absent. On a different day the list is emptied and
                            // the seen flag cleared, and this lesson's id is not added.
                            if (lastTime == 0) {
                                PreferenceStore.getInstance().putLong("PREFERENCE_USER_LIVE_GIVING_TODAY_ZERO_POINT", curTime);
                                ids.add(getLesson(LiveCourseCard.this).getId());
                                PreferenceStore.getInstance().saveGivingCourseEnterIds(getActivity(LiveCourseCard.this),
                                        "PREFERENCE_GIVE_COURSE", ids);
                            } else if (curTime == lastTime) {
                                if (!ids.contains(getLesson(LiveCourseCard.this).getId())) {
                                    ids.add(getLesson(LiveCourseCard.this).getId());
                                    PreferenceStore.getInstance().saveGivingCourseEnterIds(getActivity(LiveCourseCard.this),
                                            "PREFERENCE_GIVE_COURSE", ids);
                                }
                            } else {
                                // a new day: reset the stored state
                                PreferenceStore.getInstance().putLong("PREFERENCE_USER_LIVE_GIVING_TODAY_ZERO_POINT", curTime);
                                PreferenceStore.getInstance().saveGivingCourseEnterIds(getActivity(LiveCourseCard.this),
                                        "PREFERENCE_GIVE_COURSE", new ArrayList<Integer>());
                                PreferenceStore.getInstance().putBoolean("PREFERENCE_USER_LIVE_GIVING_TODAY_HAS_SEE_SECOND", false);

                            }
                        } else {
                            // A subscribed lesson is stored as JSON, and on a new day the offered
                            // list and seen flag are reset without recording this id.
                            PreferenceStore.getInstance().putString("PREFERENCE_LIVEING_GIVE_TOGETHER_COURSE", YQGsonUtils.toJson(getLesson(LiveCourseCard.this)));

                            if (curTime != lastTime) {
                                PreferenceStore.getInstance().putLong("PREFERENCE_USER_LIVE_GIVING_TODAY_ZERO_POINT", curTime);
                                PreferenceStore.getInstance().saveGivingCourseEnterIds(getActivity(LiveCourseCard.this),
                                        "PREFERENCE_GIVE_COURSE", new ArrayList<Integer>());
                                PreferenceStore.getInstance().putBoolean("PREFERENCE_USER_LIVE_GIVING_TODAY_HAS_SEE_SECOND", false);
                            }
                        }
                        // The countdown starts only after the card has been filled.
                        startProgressAnimation(LiveCourseCard.this);
                    }
                }

                // A failed request is ignored and the card is left as it was.
                @Override
                public void onFailure(ApiError e) {
                }
            });
        }


    }

    /**
     * Caches the card's views, routes both click areas to onClick and starts the background frame
     * animation. The constructor calls this, so the root view must already contain these ids.
     */
    public void bindViews() {
        courseEntryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_give_live_course);

        courseImage = (RadioImageView) rootView.findViewById(R.id.course_image);
        courseNameView = (TextView) rootView.findViewById(R.id.course_name);
        courseTimeView = (TextView) rootView.findViewById(R.id.course_time);

        liveImage = (ImageView) rootView.findViewById(R.id.image_live);
        liveBackground = (ImageView) rootView.findViewById(R.id.iv_live_bg);

        rootView.findViewById(R.id.rl_progress).setOnClickListener(this);
        rootView.findViewById(R.id.rl_give_live_course).setOnClickListener(this);
        // swallow all key events on the card
        courseEntryLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // The background resource must be an AnimationDrawable for the cast below to succeed.
        liveBackground.setBackgroundResource(R.drawable.anim_bg_live_gif);
        AnimationDrawable backgroundDrawable = (AnimationDrawable) liveBackground.getBackground();
        // start has no effect on a running AnimationDrawable, so stopping first makes it restart
        // from its first frame.
        if (backgroundDrawable.isRunning()) {
            backgroundDrawable.stop();
        }

        backgroundDrawable.start();
    }

    /**
     * Builds a video intent message for the lesson and room. Watch progress comes from the
     * lesson's progress, and the query becomes the current course. Query fields are copied only
     * when a query exists, teacher fields only for a lesson not yet commented, and live fields
     * only for a live room.
     */
    public void launchPlayback(int courseId, YQLesson lesson, YQRoom room, String teacherName, YQTogetherCourseQuery query) {
        ((YQBaseActivity) activity).hideLoading();
        room.setWatchProgress(ProgressFlags.getInstance().getCurTime2(lesson.getProgress()));
        AppSettings.getInstance().setCurrentCourse(query);

        YQVideoIntentMessage message = new YQVideoIntentMessage();
        message.setForwardTag("一起学昨天回放");
        message.setLesson(lesson);
        message.setRoom(room);
        message.setOffline(false);
        message.setUseProgress(false);
        message.setSendProgressRequest(true);
        // The exam type comes from the session through getUserIdentityType and is 1, 2, 4 or 8.
        message.setExamTypeId(getUserIdentityType());
        message.setFromTogetherCourse(true);

        if (query != null) {
            message.setCourseContracts(YQGsonUtils.toJson(query.getCourseData().getContacts()));

            if (!TextUtils.isEmpty(query.getCourseData().getAppraisalAdImg())) {
                message.setImageUrl(query.getCourseData().getAppraisalAdImg());
            }

            if (!TextUtils.isEmpty(query.getCourseData().getAppraisalAdLink())) {
                message.setAdLink(query.getCourseData().getAppraisalAdLink());
            }

            message.setCourseTogether(query);
            message.setExam(query.getCourseData().getExam());
            message.setTestType(query.getCourseData().getTestType());

            if (query.getCourseData() != null && query.getCourseData().getMetadata() != null) {
                message.setConsultTabName(query.getCourseData().getMetadata().getConsultTabName());
                message.setConsultTabNeedBg(query.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }

        if (!lesson.isCommented()) {
            message.setTeacherId(getTeacherIds());
            message.setTeacherName(getTeacherNames());
            message.setTeacherPhoto(getTeacherPhotos());
        }

        if (room.isLive()) {
            message.setLiveTogetherCourse(true);
            // The together flag is true only when the lesson's ad list is non-empty.
            message.setFromTogether(!lesson.getTogetherAds().isEmpty());
            message.setAdList(lesson.getTogetherAds());
            message.setEndTime(lesson.getEndTime());
        }
        // Set after the query's metadata, so the lesson's consult tab values win when both are
        // present.
        if (lesson.getMetadata() != null) {
            message.setConsultTabName(lesson.getMetadata().getConsultTabName());
            message.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }
    }

    /**
     * Reads lesson, room and courseQuery from the fields, so the room must be stored first, as
     * onRoomLoaded does; loading is hidden again after the message is built.
     */
    public void launchPlaybackWithRoom() {
        launchPlayback(lesson.getCourseId(), lesson, room, getTeacherNames(), courseQuery);
        ((YQBaseActivity) activity).hideLoading();
    }

    /**
     * These static accessors let the anonymous callbacks reach a card's fields and its animation
     * methods through an explicit instance.
     */
    public static TextView getCourseNameView(LiveCourseCard liveCourseCard) {
        return liveCourseCard.courseNameView;
    }

    public static ImageView getLiveImage(LiveCourseCard liveCourseCard) {
        return liveCourseCard.liveImage;
    }

    public static ImageView getLiveBackground(LiveCourseCard liveCourseCard) {
        return liveCourseCard.liveBackground;
    }

    public static RadioImageView getCourseImage(LiveCourseCard liveCourseCard) {
        return liveCourseCard.courseImage;
    }

    public static TextView getCourseTimeView(LiveCourseCard liveCourseCard) {
        return liveCourseCard.courseTimeView;
    }

    public static RelativeLayout getCourseEntryLayout(LiveCourseCard liveCourseCard) {
        return liveCourseCard.courseEntryLayout;
    }

    public static YQLesson getLesson(LiveCourseCard liveCourseCard) {
        return liveCourseCard.lesson;
    }

    public static YQLesson setLesson(LiveCourseCard liveCourseCard, YQLesson lesson) {
        liveCourseCard.lesson = lesson;

        return lesson;
    }

    public static Activity getActivity(LiveCourseCard liveCourseCard) {
        return liveCourseCard.activity;
    }

    public static void startProgressAnimation(LiveCourseCard liveCourseCard) {
        liveCourseCard.animateProgress();
    }

    public static void stopProgressAnimation(LiveCourseCard liveCourseCard) {
        liveCourseCard.cancelProgressAnimation();
    }
}
