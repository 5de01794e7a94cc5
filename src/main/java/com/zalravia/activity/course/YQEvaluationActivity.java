/*
 * Collects a star rating for each teacher of a lesson plus a written feedback, submits them, and
 * then shows either a success panel with an optional ad image or a feedback prompt. onCreate sets
 * the layout and calls initData, which reads the intent extras, creates the scores map and then
 * calls initViews; initViews calls showTeachers to build one rating row per teacher. The scores
 * map is shared state: showTeachers seeds it, showScoreLabel updates it, submitRate sends it, and
 * onRateSubmitted reads it to choose the outcome. The submit click checks the feedback length
 * before anything is sent.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.dialog.YQErrorMessageDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import com.zalravia.util.HtmlUtils;
import com.zalravia.util.ImageLoader2;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import com.zalravia.view.CircleTransform;
import com.zalravia.base.view.YQRatingBar;
import com.zalravia.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class YQEvaluationActivity extends YQBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Maps a numeric teacher id to its star level. Rows whose id is empty never get an entry, so
     * when no teacher has an id the map stays empty and onRateSubmitted counts the rating as
     * all-best.
     */
    private Map<Integer, Integer> scores;
    /**
     * The top star level. onClick also uses it as the minimum trimmed feedback length, so fewer
     * than 5 characters is rejected.
     */
    private int bestScore = 5;

    String lessonName;
    String courseName;
    private String teacherNames;

    boolean isErrorSubmit = false;
    private String teacherIds;
    private String teacherPhotos;
    private int roomId;
    int courseId;
    int lessonId;

    /**
     * Passed through unchanged to the repository call in submitRate.
     */
    private boolean isLive;
    /**
     * When set, initViews hides both error-report links whatever the page height.
     */
    private boolean isDevelopersCc;
    String adLink;
    String adImageUrl;

    private EditText feedbackEdit;
    private TextView currentNumber;
    private LinearLayout teacherList;
    /**
     * Reassigned twice: initViews sets the primary color, and each showScoreLabel call replaces it
     * with the gray one.
     */
    private TypedValue themeColor;

    //展示评价成功后的广告图
    private void showAdImage() {
        // Without an image URL the success panel stays without an ad.
        if(TextUtils.isEmpty(adImageUrl)){
            return;
        }
        ImageView adImage = findViewById(R.id.ad_image);

        //计算展示广告的大小(宽高比为3:1)
        int defaultSpace = AppStateUtils.getInstance().dpToPx(30f);
        int imagewidth = ScreenUtil.getInstance().getScreenWidth() -
                defaultSpace;
        // Integer division truncates the height. For example, a 1080 px screen with 30 dp
        // measuring 90 px gives a width of 990 and a height of 330.
        int imageHeight = imagewidth / 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imagewidth, imageHeight);
        // Only the top margin is set, at half of the side space that was subtracted from the
        // width.
        params.setMargins(0,defaultSpace / 2,0,0);
        adImage.setLayoutParams(params);
        // FIT_XY stretches the image into the 3:1 box whatever the source ratio.
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader2.getInstance().loadImage(this, adImageUrl, adImage);

        adImage.setOnClickListener(new AdImageClickListener(this));
    }

    //设置布局里的老师信息
    private void showTeachers() {
        // The three comma-separated lists are matched by index, so the id list must have at
        // least as many entries as the names list; a shorter id list throws
        // ArrayIndexOutOfBounds in the loop below, while rows past the photo list get no photo.
        // An empty string splits into one empty element,
        // so a missing name list still yields one rating row.
        final String[] teacherNameArray = teacherNames.split(getString(R.string.comma)); //逗号
        final String[] teacherIdArray = teacherIds.split(getString(R.string.comma)); //逗号
        String[] teacherPhotoArray = teacherPhotos.split(getString(R.string.comma)); //逗号

        // The heading has three cases. One non-empty name gives a personal heading, one empty name
        // gives the generic famous-teacher heading, and two or more names give the group heading.
        if (teacherNameArray.length == 1) {
            if (!TextUtils.isEmpty(teacherNameArray[0])) {
                TextView toolbarTitle = findViewById(R.id.name);
                toolbarTitle.setText(getString(R.string.teacher_evaluation, getString(R.string.i_am) + teacherNameArray[0] + getString(R.string.teacher)));
            } else {
                TextView toolbarTitle = findViewById(R.id.name);
                toolbarTitle.setText(getString(R.string.teacher_evaluation, getString(R.string.famous_teacher)));
            }

        } else {
            TextView toolbarTitle = findViewById(R.id.name);
            toolbarTitle.setText(getString(R.string.teacher_evaluation, getString(R.string.famous_tacher_group)));
        }
        for (int i = 0; i < teacherNameArray.length; i++) {

            View item = LayoutInflater.from(this).inflate(R.layout.item_teacher_evaluation, null, false);
            TextView name = item.findViewById(R.id.teacher_name);
            final TextView starComment = item.findViewById(R.id.star_comment);

            ImageView image = item.findViewById(R.id.teacher_image);

            YQRatingBar ratingBar = item.findViewById(R.id.rating_bar);

            View bottomView = item.findViewById(R.id.bottom_view);

            // With a single row there is nothing to separate, so the divider is hidden.
            if (teacherNameArray.length == 1) {
                bottomView.setVisibility(View.GONE);
            }

            com.bumptech.glide.d.g roundOptions = new com.bumptech.glide.d.g()
                    .a(new CircleTransform());

            // Every row first gets the day or night placeholder avatar. The photo load further
            // down replaces it only when a photo URL exists for that index.
            ImageLoader2.getInstance().loadImage(this, isNightMode ? R.drawable.head_big_night : R.drawable.head_big, roundOptions, image);

            // Tests the whole trimmed name list, so a blank list such as "  " also ends up here as
            // its single row. This listener is given no teacher id, and nothing is added to
            // scores.
            if (teacherNames.trim().length() == 0) {
                name.setText(getString(R.string.famous_teacher));

                ratingBar.setStarFillDrawable(ContextCompat.getDrawable(this, getStarFillAttr().resourceId));
                ratingBar.setOnRatingChangeListener(new DefaultTeacherRatingListener(this, starComment));

            } else {
                final String nameString = teacherNameArray[i];
                // An empty id gives a generic row. It also overwrites the page heading, and the
                // teacher is left out of scores.
                if (!teacherIdArray[i].equals("")) {

                    // Each id must be a plain integer. A value such as " 12", left by a space
                    // after a comma, makes parseInt throw a NumberFormatException.
                    final int teacherId = Integer.parseInt(teacherIdArray[i]);

                    name.setText(nameString);
                    ImageView teacherImage = item.findViewById(R.id.teacher_image);

                    ratingBar.setStarFillDrawable(ContextCompat.getDrawable(this, getStarFillAttr().resourceId));
                    ratingBar.setOnRatingChangeListener(new TeacherRatingListener(this, starComment, teacherId));

                    // The index check keeps rows beyond the end of the photo list on the
                    // placeholder avatar.
                    if (!TextUtils.isEmpty(teacherPhotos) && i < teacherPhotoArray.length && !TextUtils.isEmpty(teacherPhotoArray[i])) {
                        String teacherPhotoUrl = teacherPhotoArray[i];

                        com.bumptech.glide.d.g requestOptions = new com.bumptech.glide.d.g()
                                .b(isNightMode ? R.drawable.head_big_night : R.drawable.head_big)
                                .a(isNightMode ? R.drawable.head_big_night : R.drawable.head_big)
                                .a(new CircleTransform());

                        ImageLoader2.getInstance().loadImage(this, teacherPhotoUrl, requestOptions, teacherImage);
                    }

                    if (isNightMode) {
                        teacherImage.setAlpha(0.7f);
                    }
                    // The last row has no divider below it.
                    if (i == teacherNameArray.length - 1) {
                        item.findViewById(R.id.bottom_view).setVisibility(View.GONE);
                    }

                    // Seeds the top score so that a teacher the user never re-rates is submitted
                    // as five stars.
                    scores.put(teacherId, bestScore);
                } else {
                    name.setText(getString(R.string.famous_teacher));
                    TextView toolbarTitle = findViewById(R.id.name);
                    toolbarTitle.setText(getString(R.string.teacher_evaluation, getString(R.string.famous_teacher)));

                    ratingBar.setStarFillDrawable(ContextCompat.getDrawable(this, getStarFillAttr().resourceId));
                    ratingBar.setOnRatingChangeListener(new NoIdTeacherRatingListener(this, starComment));
                }
            }

            // Clicks the child at index 4 of each rating bar, so the bar must hold at least five
            // child views.
            ratingBar.getChildAt(4).performClick();

            teacherList.addView(item);
        }
    }

    /**
     * 读取传入的课程、老师信息并初始化页面
     */
    @SuppressLint("UseSparseArrays")
    private void initData() {

        initTitleBar();
        initStatusBar();
        // forwardTag is declared outside this class. Here it only takes its value from the intent.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        teacherNames = getIntent().getStringExtra("INTENT_TEACHER_NAME");
        teacherIds = getIntent().getStringExtra("INTENT_TEACHER_ID");
        teacherPhotos = getIntent().getStringExtra("INTENT_TEACHER_PHOTO");
        isErrorSubmit = getIntent().getBooleanExtra("INTENT_ERROR_SUBMIT", false);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        courseName = getIntent().getStringExtra("INTENT_COURSE_NAME");
        lessonId = getIntent().getIntExtra("INTENT_LESSON_ID", 0);
        lessonName = getIntent().getStringExtra("INTENT_LESSON_NAME");
        roomId = getIntent().getIntExtra("ROOM_ID", 0);
        isLive = getIntent().getBooleanExtra("VIDEO_IS_LIVE", false);
        isDevelopersCc = getIntent().getBooleanExtra("VIDEO_IS_DEVELOPERS_CC", false);
        adImageUrl = getIntent().getStringExtra("INTENT_IMAGE_URL");
        adLink = getIntent().getStringExtra("INTENT_AD_LINK");

        // Must be created before initViews, because showTeachers writes into this map.
        scores = new HashMap<>();

        // The three teacher strings become empty rather than null, so the split and trim calls in
        // showTeachers cannot throw a NullPointerException.
        if (teacherNames == null) {
            teacherNames = "";
        }
        if (teacherIds == null) {
            teacherIds = "";
        }
        if (teacherPhotos == null) {
            teacherPhotos = "";
        }

        initViews();

        //埋点统计
        DialogHelper.EventTracker.trackEvaluationPage(String.valueOf(courseId), courseName, String.valueOf(lessonId), lessonName);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        feedbackEdit = findViewById(R.id.feedback);
        currentNumber = findViewById(R.id.current_number);
        teacherList = findViewById(R.id.teacher_list);
        TextView toolbarTitle = findViewById(R.id.side_text_title);
        TextView submitText = findViewById(R.id.text_error);
        TextView submitNextText = findViewById(R.id.next_text_error);
        RelativeLayout topError = findViewById(R.id.error_layout);
        RelativeLayout bottomError = findViewById(R.id.bottom_error);

        ScrollView scrollView = findViewById(R.id.scroll_view);

        submitText.setTextColor(ContextCompat.getColor(this, getErrorColorAttr().resourceId));
        submitText.setOnClickListener(this);

        submitNextText.setTextColor(ContextCompat.getColor(this, getErrorColorAttr().resourceId));
        submitNextText.setOnClickListener(this);

        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getString(R.string.submit));

        // Shows the counter at zero before any text is typed.
        updateCount(0);

        // 设置EditText的显示最大长度
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        // The filter caps the raw input at 100 characters, while the counter shows the trimmed
        // length.
        feedbackEdit.setFilters(filters);
        feedbackEdit.addTextChangedListener(this);

        //获取属性值
        themeColor = getPrimaryColorAttr();
        toolbarTitle.setTextColor(ContextCompat.getColor(this, themeColor.resourceId));
        toolbarTitle.setTextSize(18);

        //设置所有的老师信息
        showTeachers();

        //计算页面总高度
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // A page taller than the screen shows the top error link. Otherwise the bottom link is
        // shown so that it sits after the content.
        if (scrollView.getMeasuredHeight() > ScreenUtil.getInstance().getScreenHeight()) {
            topError.setVisibility(View.VISIBLE);
            bottomError.setVisibility(View.GONE);
        } else {
            topError.setVisibility(View.GONE);
            bottomError.setVisibility(View.VISIBLE);
        }

        if (isDevelopersCc) {
            topError.setVisibility(View.GONE);
            bottomError.setVisibility(View.GONE);
        }
    }

    final void showSubmitFeedback() {

        showToast(R.string.submission_feedback);

        // The Handler is bound to the looper of the calling thread. The runnable runs one second
        // after the toast appears.
        new Handler().postDelayed(new SubmitFeedbackRunnable(this), 1000);
    }

    private void showErrorMessageDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        YQErrorMessageDialog errorMessageDialog = new YQErrorMessageDialog();
        ft.add(errorMessageDialog, "errorMessageDialog");
        // Allowing state loss lets the dialog be added even after the activity state has been
        // saved.
        ft.commitAllowingStateLoss();

        // The report dialog receives the course, lesson and room ids. Because it is not
        // cancelable, the user has to close it from inside.
        Bundle bundleReport = new Bundle();
        bundleReport.putInt("INTENT_COURSE_ID", courseId);
        bundleReport.putInt("INTENT_LESSON_ID", lessonId);
        bundleReport.putInt("ROOM_ID", roomId);
        errorMessageDialog.setCancelable(false);
        errorMessageDialog.setArguments(bundleReport);
        errorMessageDialog.setOnSubmitListener(new ErrorReportSubmitListener(this));
    }

    final void onRateSubmitted() {
        boolean isAllBest = true;

        // Every entry is checked, with no early exit. For example, scores {7:5, 9:4} sets
        // isAllBest to false and shows the feedback toast, while an empty map keeps it true.
        for (Iterator<Integer> iterator = scores.values().iterator(); iterator.hasNext(); ) {
            Integer score = iterator.next();
            if (score != bestScore) {
                isAllBest = false;
            }
        }

        if (isAllBest) {
            JSONArray jsonArray = new JSONArray();
            // Both ids are sent as strings, course first and then lesson.
            jsonArray.put(String.valueOf(courseId));
            jsonArray.put(String.valueOf(lessonId));

            logEvent(112, jsonArray);

            // Hides the form, the bottom error link and the submit button, then reveals the
            // success layout.
            findViewById(R.id.scroll_view).setVisibility(View.GONE);
            findViewById(R.id.bottom_error).setVisibility(View.GONE);
            findViewById(R.id.side_text_title).setVisibility(View.GONE);
            findViewById(R.id.layout_success).setVisibility(View.VISIBLE);

            showAdImage();
        } else {
            showSubmitFeedback();
        }
    }

    private void submitRate() {
        // Sends the trimmed feedback, the flags and the whole scores map. RateClassroomCallback is
        // given this activity.
        showLoading();

        Injection.provideLessonRepository().
                setCourseRateClassroom(courseId, lessonId, roomId, feedbackEdit.getText().toString().trim(), isLive, isErrorSubmit, scores, new RateClassroomCallback(this));
    }

    protected TypedValue getPrimaryColorAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_4bcbbe_6e7e95_44b6fe_6e7e95);
    }

    protected TypedValue getStarFillAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_evaluation_star_full_icon);
    }

    protected TypedValue getGrayColorAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_999999_6e7e95);
    }

    protected TypedValue getErrorColorAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_fd6060_88344e);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Counts the trimmed text, so leading and trailing spaces do not raise the counter.
        updateCount(feedbackEdit.getText().toString().trim().length());

    }

    protected void openLink(String url) {
        YQAdsDeepLinkActivity adLinkHandler = new YQAdsDeepLinkActivity(this, "五星评价广告", 0);

        // The deep-link handler gets the URL first. Only when it returns false does the URL open
        // in the in-app web view, with the same forward tag.
        if (!adLinkHandler.handleLink(url)) {
            Intent intent = new Intent(this, YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "五星评价广告");
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Repeated taps are rejected before click tracking, so fast taps are never recorded.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        ClickTracker.getInstance().trackClick(v);

        switch (v.getId()) {
            // The submit button has three cases by trimmed length. 0 asks for a comment, 1 to 4
            // shows the length limit (for example "abc" gives 3), and 5 or more records the event
            // and submits.
            case R.id.side_text_title:
                int length = feedbackEdit.getText().toString().trim().length();
                if (length <= 0) {
                    showMessage(getString(R.string.teacher_revart));
                } else if (length > 0 && length < bestScore) {
                    showMessage(getString(R.string.teacher_limit));
                } else {
                    DialogHelper.EventTracker.trackEvaluationSubmit(String.valueOf(courseId), courseName, String.valueOf(lessonId), lessonName, !TextUtils.isEmpty(adImageUrl));
                    submitRate();
                }
                break;
            // Both error links, top and bottom, open the same report dialog.
            case R.id.text_error:
                showErrorMessageDialog();
                break;
            case R.id.next_text_error:
                showErrorMessageDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initData looks up views through
        // findViewById.
        setContentView(R.layout.activity_evaluation);
        initData();
    }

    protected String getLimitComment(int size) {
        String limitComment = getString(R.string.limit_comment, size);
        // Converts the formatted HTML to a plain String, which updateCount then passes through
        // fromHtml again.
        return String.valueOf(HtmlUtils.fromHtml(limitComment));
    }

    public void updateCount(int size) {
        // Night mode formats the night string directly, and day mode goes through getLimitComment.
        currentNumber.setText(HtmlUtils.fromHtml(isNightMode ? getString(R.string.limit_comment_night, size) : getLimitComment(size)));
    }

    private void showScoreLabel(TextView starComment, float starLevel, int teacherId) {
        themeColor = getGrayColorAttr();
        starComment.setTextColor(ContextCompat.getColor(this, themeColor.resourceId));

        // The float is truncated, so 4.5 becomes 4 and shows the recommend label. A level outside
        // 1 to 5 is still stored but leaves the label text unchanged.
        int level = (int) starLevel;

        scores.put(teacherId, level);

        switch (level) {
            case 1:
                starComment.setText(R.string.little_worse);
                break;
            case 2:
                starComment.setText(R.string.as_common);
                break;
            case 3:
                starComment.setText(R.string.fine);
                break;
            case 4:
                starComment.setText(R.string.recommend_eval);
                break;
            case 5:
                starComment.setText(R.string.best);
                break;
        }
    }


}
