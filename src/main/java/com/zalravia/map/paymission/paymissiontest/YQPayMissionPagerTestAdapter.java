/*
 * Lays out one exam question per pooled page and runs answering, checking and explanation for it.
 * showPageView resets a page, then branches on the question's render mode: 5 builds one edit box
 * per blank, 1 and 2 use the choice view, 3 takes a typed answer with photos, and 4 uses the link
 * view. It then renders the trunk and material with renderRichText and restores any stored or
 * timed-out answer. When the homework metadata asks for judging, or judging plus explanation, as
 * soon as an answer is given, answer callbacks submit through the activity and reveal statistics,
 * explanations and comments. bindPageView wires the explanation video separately: loadParseVideo
 * fetches it, the analysisPlayer, parseVideo and videoQuestionId fields hold the current video,
 * and NetworkChangeReceiver pauses or resumes it as connectivity changes.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapMetaData;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.FeedbackUploader;
import app.util.ExamUrls;
import app.util.ImageUtils;
import app.util.MaterialStats;
import app.util.AppSettings;
import app.util.OrientationController;
import app.util.AppConstants;
import app.util.MmkvPrefs;
import app.util.SlideLayoutController;
import app.util.LocalStore;
import app.text.images.SpanTouchMovement;
import app.text.images.HtmlImageHelper;
import app.mission.popup.RotationLockObserver;
import app.user.AppConfig;
import app.user.UserSession;
import app.cache.NoteCache;
import app.cache.SubjectAnswerStore;
import app.cache.VideoEvaluationCache;
import app.download.ImageFileUtils;
import app.context.AppContext;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.net.url.ApiUrls;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The base class YQPayPagerAdapterError supplies the questions list, the pageViews pool,
 * sessionKey, getVisibleCount and resetPageIndexes used throughout this class. bindPageView,
 * updatePageView and showPageView are its override hooks.
 */
public class YQPayMissionPagerTestAdapter extends YQPayPagerAdapterError {
    /**
     * Set to true by bindPageView when a page gets an explanation video. Nothing in this class
     * resets it to false.
     */
    public boolean parseVideoShown;
    public OrientationController screenSwitchUtil;
    public YQPayMissionTestActivity activity;
    public int lastPosition;
    public int currentPosition;
    public int pageIndex;
    /**
     * Raised by NetworkChangeReceiver when it pauses the player because no suitable network is
     * present. A later Wi-Fi event resumes playback only while this is true, and then clears it.
     */
    private boolean networkPlayPending;
    /**
     * Supplies isSingleJudge and isSingleAndExplainJudge. These decide whether an answer is judged
     * and locked as soon as it is given, and whether the explanation section and comments open
     * along with it.
     */
    private YQMapMetaData homeworkMetadata;
    /**
     * The page last passed to bindParseVideo. loadParseVideo and the choice-view callbacks read
     * views from it, so it must be set before either of them runs.
     */
    private View itemView;
    /**
     * The explanation video's cover mask on the last bound page. restorePlayer shows it again so
     * the user must tap to replay.
     */
    private RelativeLayout videoMaskLayout;
    /**
     * One player reference shared by the whole adapter. Each bindParseVideo overwrites it, so
     * pause, release, restore and full-screen calls act on the page bound most recently.
     */
    private YQAnalysisPlayerView analysisPlayer;

    /**
     * Id of the question whose video was bound last. It is passed to setVideoGroup and reported
     * with every video event.
     */
    private int videoQuestionId;
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Set to an empty bean at bind time, then replaced by the fetched video in loadParseVideo. The
     * evaluation buttons and submitVideoWatch read it, and submitVideoWatch skips it while its id
     * is 0.
     */
    private YQVideoGroupBean parseVideo;
    /**
     * True while a one-key login flow is under way, as set through startOneKeyLogin's callback. It
     * stops a second tap on the note button from starting another flow, and the login dialog's
     * dismiss listener clears it.
     */
    private boolean loginPending;
    /**
     * The note and question id captured when the note button is tapped. The login callbacks use
     * them to open the note editor once sign-in finishes.
     */
    private NotesBookListModel notebookBean;
    private int notebookQuestionId;
    /**
     * Becomes true once watch tracking for the video has been stopped by submitVideoWatch. After
     * that, onScreenModeChanged no longer pauses or resumes tracking. onVideoStart resets it for
     * the next play.
     */
    private boolean analysisSubmitted;
    private NetworkChangeReceiver networkReceiver;
    private YQVideoGroupBean pendingVideo;
    private RotationLockObserver rotationObserver;
    /**
     * Local store for unsubmitted free-text answers in render mode 3. The draft watcher, the photo
     * removal listener and setSelectedPhotos write the typed text and the photo list into it.
     */
    private final SubjectAnswerStore answerSaver;
    /**
     * Theme attributes are resolved once in the constructor. Only their resourceId is used later,
     * with ContextCompat, to fetch colors and drawables for answer states and buttons.
     */
    private final TypedValue primaryColorAttr;
    private final TypedValue errorColorAttr;
    private final TypedValue grayColorAttr;
    private final TypedValue correctBgAttr;
    private final TypedValue errorBgAttr;
    private final TypedValue emptyBgAttr;
    private final TypedValue correctIconAttr;
    private final TypedValue errorIconAttr;
    private final TypedValue emptyIconAttr;
    private final TypedValue whiteTextAttr;
    private final TypedValue lightBgAttr;
    private final TypedValue selectedBgAttr;
    private final TypedValue defaultBgAttr;
    private final TypedValue normalTextAttr;
    private final TypedValue selectedTextAttr;

    /**
     * Stores the collaborators, resolves every theme attribute the page binding needs, and
     * pre-inflates the pool of page views. Theme resolution needs the activity's theme, so the
     * activity must be fully created before construction.
     */
    public YQPayMissionPagerTestAdapter(YQPayMissionTestActivity activity, ArrayList<YQQuestion> questions, YQMapMetaData homeworkMetadata, OrientationController screenSwitchUtil, RotationLockObserver rotationObserver) {
        analysisSubmitted = false;
        loginPending = false;
        this.questions = questions;
        this.activity = activity;
        this.rotationObserver = rotationObserver;
        this.screenSwitchUtil = screenSwitchUtil;
        this.homeworkMetadata = homeworkMetadata;
        answerSaver = new SubjectAnswerStore();
        resetPageIndexes();
        pageViews = new ArrayList<>();
        primaryColorAttr = new TypedValue();
        // Passing true as the last argument follows attribute references, so resourceId ends up
        // naming the concrete color or drawable that the current theme maps the attribute to.
        this.activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, primaryColorAttr, true);
        errorColorAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, errorColorAttr, true);

        grayColorAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, grayColorAttr, true);
        correctBgAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, correctBgAttr, true);
        errorBgAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, errorBgAttr, true);
        emptyBgAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, emptyBgAttr, true);

        correctIconAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, correctIconAttr, true);
        errorIconAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, errorIconAttr, true);
        emptyIconAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, emptyIconAttr, true);
        whiteTextAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, whiteTextAttr, true);

        lightBgAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, lightBgAttr, true);

        selectedBgAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.act_sms_confirm_selector, selectedBgAttr, true);

        defaultBgAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.sub_default, defaultBgAttr, true);

        normalTextAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, normalTextAttr, true);

        selectedTextAttr = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, selectedTextAttr, true);

        resetPageIndexes();
        pageViews = new ArrayList<>();
        // Inflates getVisibleCount() pages up front. setSelectedPhotos later maps a question
        // position to one of them by modulo, so this pool size and that count must stay equal.
        for (int i = 0; i < getVisibleCount(); i++) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this.activity).inflate(R.layout.challenge_detail_web_material, null);
            pageViews.add(view);
        }
    }

    /**
     * Reuses a single receiver instance and listens for the connectivity-change broadcast. It is
     * called each time loadParseVideo succeeds, so the receiver is active whenever a video has
     * loaded.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Puts both self-grading buttons back to the unselected text color and background. It is used
     * when a free-text question has no stored grade.
     */
    private void resetButtons(TextView correctButton, TextView errorButton) {
        errorButton.setTextColor(ContextCompat.getColor(activity, normalTextAttr.resourceId));
        errorButton.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));
        correctButton.setTextColor(ContextCompat.getColor(activity, normalTextAttr.resourceId));
        correctButton.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));
    }

    /**
     * Connects the player's lifecycle to screen rotation, watch tracking and the cover mask for
     * one question's video. Both initAnalysisVideo and restartAnalysisPlayer call it before
     * setVideoGroup, so a rebuilt player gets the same callbacks.
     */
    private void bindVideoListener(YQAnalysisPlayerView playerView, YQVideoGroupBean videoBean, View contentView, YQQuestion yqQuestion) {
        @SuppressLint("CutPasteId") RelativeLayout maskLayout = contentView.findViewById(R.id.rl_video_analysis_mask);
        maskLayout.setVisibility(View.GONE);
        playerView.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {
            @Override
            public void onVideoComplete() {
                // On completion, automatic rotation and the rotation observer stop first. Watch
                // tracking is then closed through submitVideoWatch.
                screenSwitchUtil.stop();
                rotationObserver.unregister();
                submitVideoWatch();
            }

            @Override
            public void onVideoGroupBind(YQVideoGroupBean videoGroupBean) {
                pendingVideo = videoGroupBean;
            }

            @Override
            public void onFullScreenToggle(boolean isFullScreen) {
                // Entering full screen stops the orientation switcher, and leaving it starts the
                // switcher again together with the rotation observer. The player's orientation
                // handling therefore applies only while the video is inline.
                if (isFullScreen) {
                    screenSwitchUtil.stop();
                    rotationObserver.unregister();
                } else {
                    screenSwitchUtil.start2(activity);
                    rotationObserver.register();
                }
            }

            @Override
            public void onVideoStart() {
                screenSwitchUtil.start2(activity);
                rotationObserver.register();
                maskLayout.setVisibility(View.GONE);
                // Records that this video was played for this question. The helps and understand
                // buttons in bindParseVideo refuse to rate while getPlay still returns -1.
                VideoEvaluationCache.getInstance().savePlay(yqQuestion.getId(), videoBean.getId());
                if (activity != null && activity.statsReporter != null) {
                    // Clears the submitted flag so that screen-mode changes during this new play
                    // pause and resume tracking again.
                    analysisSubmitted = false;
                    activity.statsReporter.startTracking(videoBean.getId(), yqQuestion.getId(), -1, -1, -1, String.valueOf(2));
                }
            }

            @Override
            public void onVideoError() {
                maskLayout.setVisibility(View.VISIBLE);
                // Shows the mask again and rebuilds the player without starting it. The user then
                // has to tap the mask to retry.
                restartAnalysisPlayer(playerView, videoBean, contentView, yqQuestion);
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onScreenModeChanged(int mode, boolean isResumed) {
                // Ignored once tracking has been stopped for this play. Otherwise a true flag
                // pauses tracking for this video and a false flag resumes it.
                if (analysisSubmitted) return;
                if (activity != null && activity.statsReporter != null && videoBean != null) {
                    if (isResumed) {
                        activity.statsReporter.pauseTracking(videoBean.getId());
                    } else {
                        activity.statsReporter.resumeTracking();
                    }
                }
            }
        });
    }

    /**
     * Fills the three statistic rows of a page: time spent, the question's correct rate as a
     * percentage, and its most-chosen wrong answer.
     */
    public void bindStatistics(View itemView, YQQuestion yqQuestion) {
        TextView tv_statistical1_desc = itemView.findViewById(R.id.tv_statistical1_desc);
        TextView tv_statistical2_desc = itemView.findViewById(R.id.tv_statistical2_desc);
        TextView tv_statistical3_desc = itemView.findViewById(R.id.tv_statistical3_desc);

        // Elapsed times below 1 are shown as 1, so an answer recorded with 0 elapsed reads as 1. A
        // value such as 45 is passed as the text "45".
        String spendTime = activity.getString(R.string.assess_speed1,
                yqQuestion.getUser_answer().getElapsedTime() < 1 ? Integer.valueOf(1) : "" + yqQuestion.getUser_answer().getElapsedTime());
        // Time spent is shown only when the user has a stored answer. Otherwise a fixed
        // placeholder text appears instead.
        if (!TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer())) {
            tv_statistical1_desc.setText(spendTime);
        } else {
            tv_statistical1_desc.setText("无");
        }

        // For example, 1 correct out of 4 answers gives 25. Zero correct answers give 0 without
        // dividing.
        int correctPercent = calculateCorrectRate(yqQuestion.getCorrectNumber(), yqQuestion.getAnswerNumber());
        tv_statistical2_desc.setText(activity.getString(R.string.percent, "" + correctPercent));
        tv_statistical3_desc.setText(yqQuestion.getMostWrong());
    }

    /**
     * Lighter renderer used for the link-answer explanation. It turns formula tags into "$$"
     * delimiters and image comments into img tags, then parses the result as HTML with an image
     * getter that loads into the same text view.
     */
    private void renderQuestionContent(String questionTrunk, final UnderlineTextView tvQuestion) {
        Pattern pattern = Pattern.compile("<formula.*?>");
        String content = questionTrunk;
        Matcher matcher = pattern.matcher(content);
        // The matcher keeps scanning the original string while content is being rewritten.
        // String.replace swaps every copy of the matched text, so repeated identical tags are
        // handled on their first match.
        while (matcher.find()) {
            content = content.replace(matcher.group(), "$$");
        }

        String imageTag;
        Matcher matcher21 = Pattern.compile("<!--.*?-->").matcher(content);
        while (matcher21.find()) {

            // Keeps the text after the first "]" and drops the closing "[/img]-->". For example,
            // "<!--[img]ab.png[/img]-->" yields "ab.png", which buildCdnUrl turns into a full URL.
            imageTag = buildCdnUrl(matcher21.group().substring(matcher21.group().indexOf("]") + 1).replace("[/img]-->", ""));
            imageTag = "<img src=\"" + imageTag + "\" />";

            content = content.replace(matcher21.group(), imageTag);

        }

        Spanned spannedText;
        // Android N added the flags argument to Html.fromHtml. The legacy mode keeps the same
        // block spacing as the older overload used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY,
                    new HtmlImageHelper.HtmlImageGetter(activity, tvQuestion),
                    null);
        } else {
            spannedText = Html.fromHtml(content,
                    new HtmlImageHelper.HtmlImageGetter(activity, tvQuestion),
                    null);
        }
        // Mode 999 and the "questionType" label are passed through to
        // UnderlineTextView.setRichText unchanged.
        tvQuestion.setRichText(new SpannableString(spannedText), false, ContextCompat.getColor(activity, primaryColorAttr.resourceId), 999, "questionType");
    }

    /**
     * Converts the app's custom markup into HTML and renders it. Images become tappable spans that
     * open a viewer. Two strings are built in parallel: replacedStr is what gets displayed, and
     * mergedStr carries an extra marker after each image so the tap span can be placed on the
     * image's character.
     */
    private void renderRichText(String inputMaterial, final UnderlineTextView tvQuestionMaterialTrunk, int renderMode, String questionType) {
        Pattern formulaPattern = Pattern.compile("<formula.*?>");
        String encoded = inputMaterial;
        Matcher formulaMatcher = formulaPattern.matcher(inputMaterial);
        while (formulaMatcher.find()) {
            encoded = encoded.replace(formulaMatcher.group(), "$$");
        }
        // Bare <formula> and </formula> tags also become "$$". The loop above only catches tags
        // that the pattern "<formula.*?>" matches, and it does not cover closing tags.
        String content = encoded.replace("<formula>", "$$").replace("</formula>", "$$");
        String replacedString;
        // CRLF becomes two breaks before lone LF becomes one, so "a\r\nb\nc" ends as
        // "a<br><br>b<br>c". Swapping the two steps would turn the LF inside CRLF into a single
        // break and leave the CR behind.
        if (content.contains("\r\n")) {
            replacedString = content.replace("\r\n", "<br><br>");
        } else {
            replacedString = content;
        }
        if (replacedString.contains("\n")) {
            replacedString = replacedString.replace("\n", "<br>");
        }
        // A non-empty type is wrapped in parentheses and placed in front of the text, so "X" with
        // body "Q" renders as "(X)Q". An empty type adds nothing.
        if (!TextUtils.isEmpty(questionType)) {
            questionType = "(" + questionType + ")";
        }
        String mergedStr = questionType + replacedString;
        // Only the displayed copy turns dot emphasis into line tags. The line pass below then
        // underlines that text.
        String replacedStr = (questionType + replacedString).replace("<dot>", "<line>").replace("</dot>", "</line>");
        String tagRegex = "<span.*?span>";
        Pattern tagPattern = Pattern.compile(tagRegex);
        Matcher tagMatcher = tagPattern.matcher(replacedStr);

        // A span with an inline color style keeps its inner text but is forced to red. For
        // example, <span style="color:#00f">x</span> becomes <span style="color:red">x</span>.
        // Spans without a color style are left alone.
        while (tagMatcher.find()) {
            if (tagMatcher.group().contains("style=\"color")) {
                String tagContent = tagMatcher.group();
                String colorTag = "<span style=\"color:red\">"+tagContent.substring(tagContent.indexOf(">") + 1);
                replacedStr = replacedStr.replace(tagMatcher.group(),colorTag);
                mergedStr = mergedStr.replace(tagMatcher.group(),colorTag);
            }

        }

        String redTagRegex = "<red.*?red>";
        Pattern redTagPattern = Pattern.compile(redTagRegex);
        Matcher redTagMatcher = redTagPattern.matcher(replacedStr);
        // <red>x</red> becomes <span style="color:red">x</span>. The same replacement is applied
        // to both copies so they stay aligned.
        while (redTagMatcher.find()) {
            String newTag = "<span style=\"color:red\">" + redTagMatcher.group().substring(redTagMatcher.group().indexOf(">") + 1);
            if (newTag.contains("</red>")) {
                newTag = newTag.replace("</red>", "</span>");
            }
            replacedStr = replacedStr.replace(redTagMatcher.group(), newTag);
            mergedStr = mergedStr.replace(redTagMatcher.group(), newTag);

        }

        String centerTagRegex = "<tcenter.*?tcenter>";
        Pattern centerPattern = Pattern.compile(centerTagRegex);
        Matcher centerMatcher = centerPattern.matcher(replacedStr);
        // Text inside a tcenter element is wrapped in a div whose span carries a centered block
        // style. The closing tcenter tag is removed.
        while (centerMatcher.find()) {
            String rawTag = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + centerMatcher.group()
                    .substring(centerMatcher.group().indexOf(">") + 1).replace("</tcenter>", "") + "</span></div>";
            replacedStr = replacedStr.replace(centerMatcher.group(), rawTag);
            mergedStr = mergedStr.replace(centerMatcher.group(), rawTag);

        }

        String lineTagRegex = "<line.*?line>";
        Pattern linePattern = Pattern.compile(lineTagRegex);
        Matcher lineMatcher = linePattern.matcher(replacedStr);
        // <line>x</line> becomes <u>x</u>. Because of the earlier rewrite, this also covers text
        // that was originally marked with dot tags.
        while (lineMatcher.find()) {
            String rawTag;
            rawTag = "<u>" + lineMatcher.group()
                    .substring(lineMatcher.group().indexOf(">") + 1).replace("</line>", "") + "</u>";
            replacedStr = replacedStr.replace(lineMatcher.group(), rawTag);
            mergedStr = mergedStr.replace(lineMatcher.group(), rawTag);

        }
        String imgRegex = "<!--.*?-->";
        Pattern imgPattern = Pattern.compile(imgRegex);
        Matcher imgMatcher = imgPattern.matcher(replacedStr);

        Map<String, String> imageUrlMap = new LinkedHashTreeMap<>();

        // Each image comment becomes a plain img tag in the displayed copy. In the merged copy,
        // the same tag is followed by the "*@@*" marker and the URL.
        while (imgMatcher.find()) {
            String extractedUrl = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String extractedUrlMergedStr = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String extractedUrlTruncated = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            // Anything from the first "(" onward is cut from the path before the CDN URL is built.
            // For example, "ab.png(w:10,h:20)" becomes "ab.png".
            if (extractedUrl.contains("(")) {
                String[] urlParts = extractedUrl.split("\\(");
                extractedUrl = urlParts[0];
                String params = urlParts[1];
                int wIndex = params.indexOf("w:");
                params.substring(wIndex, params.indexOf(",")).substring(2);
                int hIndex = params.indexOf("h:");
                int hEnd = params.indexOf(",", hIndex);
                params.substring(hIndex, hEnd >= 0 ? hEnd : params.indexOf(")")).substring(2);
            }
            extractedUrl = buildCdnUrl(extractedUrl);
            extractedUrlTruncated = "<img src=\"" + extractedUrl + "\" />";
            // the merged text carries a "*@@*" marker after each image so a click span can be placed on it
            extractedUrlMergedStr = "<img src=\"" + extractedUrl + "\" />*@@*" + extractedUrl;
            Logger.logInfo("lll" + extractedUrl);

            replacedStr = replacedStr.replace(imgMatcher.group(), extractedUrlTruncated);
            mergedStr = mergedStr.replace(imgMatcher.group(), extractedUrlMergedStr);
            // Keyed by the final URL, so several comments that point at the same image collapse
            // into one entry and produce one tap span.
            imageUrlMap.put(extractedUrl, extractedUrlMergedStr);
        }


        Map<Integer, Integer> indexMap = new LinkedHashTreeMap<>();
        Pattern patternDot = Pattern.compile("<dot.*?dot>");
        Matcher matcherDot = patternDot.matcher(replacedStr);

        while (matcherDot.find()) {
            String extractedTag = matcherDot.group().substring(matcherDot.group().indexOf(">") + 1).replace("</dot>", "");
            int startIndex = replacedStr.indexOf(matcherDot.group());
            int endIndex = startIndex + extractedTag.length();
            indexMap.put(replacedStr.indexOf(matcherDot.group()), endIndex);
            replacedStr = replacedStr.replace(matcherDot.group(), extractedTag);
        }

        // Transparent highlight and link colors keep the clickable image spans from tinting or
        // flashing when tapped.
        tvQuestionMaterialTrunk.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvQuestionMaterialTrunk.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        tvQuestionMaterialTrunk.setMovementMethod(SpanTouchMovement.getInstance());
        SpannableString result;
        // Without images there is nothing to make tappable, so the displayed copy is parsed once
        // through ExamUrls.fromHtml and the merged copy is not needed.
        if (imageUrlMap.isEmpty()) {
            result = new SpannableString(ExamUrls.fromHtml(replacedStr));

        } else {
            Spanned spannedText;
            Spanned spannedForms;

            // Both copies are parsed with the same image getter. Each img tag becomes one
            // object-replacement character, which keeps positions in the two parsed texts
            // comparable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannedText = Html.fromHtml(replacedStr, Html.FROM_HTML_MODE_LEGACY,
                        new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionMaterialTrunk),
                        null);
                spannedForms = Html.fromHtml(mergedStr, Html.FROM_HTML_MODE_LEGACY,
                        new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionMaterialTrunk),
                        null);
            } else {
                spannedText = Html.fromHtml(replacedStr,
                        new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionMaterialTrunk),
                        null);
                spannedForms = Html.fromHtml(mergedStr,
                        new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionMaterialTrunk),
                        null);
            }
            Logger.logInfo(spannedText.toString() + "..........." + spannedForms.toString());
            result = new SpannableString(spannedText);
            String s = new SpannableString(spannedForms).toString();
            tvQuestionMaterialTrunk.setMovementMethod(SpanTouchMovement.getInstance());


            // For each image, the marker plus URL is found in the merged plain text. It sits right
            // after the image's character, so the span covers index-1 to index in the displayed
            // text. Each marker is removed from s once it is found, so later indexes are measured
            // in text that has already lost the earlier markers. Example: merged "Q￼*@@*u1
            // a￼*@@*u2" gives index 2 for u1, and the span covers position 1. After removal, u2 is
            // found at 5, and the span covers position 4 of "Q￼ a￼". Entries are processed in the
            // map's iteration order.
            for (Map.Entry<String, String> entry : imageUrlMap.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Tapping an image opens the image page tagged YQMistakeExplainActivity
                        // with that image's URL.
                        openForwardPage("YQMistakeExplainActivity", entry.getKey());

                    }
                };
                String mapKey = "*@@*" + entry.getKey();
                if (s.contains(mapKey)) {
                    int index = s.indexOf(mapKey);
                    s = s.replace(mapKey, "");
                    Logger.logInfo("33333" + mapKey);

                    Logger.logInfo(index + "][]]" + s);
                    // Guards against a marker position that lies past the end of the displayed
                    // text, in which case no span is set for that image.
                    if (index<=result.length()){
                        result.setSpan(clickableSpan, index - 1, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    }

                }
            }

        }
        // The render mode and the bracketed type string are passed on to setRichText, which
        // receives the theme's primary color as its accent.
        tvQuestionMaterialTrunk.setRichText(result, false, ContextCompat.getColor(activity, primaryColorAttr.resourceId), renderMode, questionType);

    }

    /**
     * Shows the login dialog used when one-key login cannot run. Dismissing it clears
     * loginPending. Its next action opens the note editor with the question id and note captured
     * when the note button was tapped.
     */
    private void showLoginDialog() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog interceptLoginDialog = new YQInterceptLoginDialog();
        interceptLoginDialog.setAlertSource(44);
        interceptLoginDialog.setPageParams(activity.pageTracker.getParams());
        interceptLoginDialog.setRequestCode(1002);
        interceptLoginDialog.setDismissListener(() -> clearLoginPending());
        interceptLoginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                openNoteBookEdit(notebookQuestionId, notebookBean);
            }
        });
        interceptLoginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView textView) {
                textView.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });

        if (!interceptLoginDialog.isAdded()) {
            ft.add(interceptLoginDialog, "InterceptLoginDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, for example when a login callback arrives late.
            ft.commitAllowingStateLoss();
        } else {
            interceptLoginDialog.dismiss();
        }
    }

    /**
     * Stops watch tracking for the loaded video and marks it submitted, so screen-mode changes
     * stop touching tracking. Nothing happens until loadParseVideo has supplied a video with a
     * non-zero id.
     */
    public void submitVideoWatch() {
        if (activity != null && activity.statsReporter != null) {
            if (parseVideo != null && parseVideo.getId() != 0) {
                activity.statsReporter.stopTracking(parseVideo.getId());
                analysisSubmitted = true;
            }
        }
    }

    /**
     * Starts one-key login with the activity's page parameters. A login result of 1 opens the note
     * editor for the stored question. If one-key login falls back, the login dialog is shown, and
     * the flow's pending state is copied into loginPending.
     */
    private void startOneKeyLogin() {
        if (activity!=null && activity.pageTracker!=null){
            YQSYLoginUtils.getInstance().startOneKeyLoginInternal(activity, activity.pageTracker.getParams(), "SY_ONE_KEY_TYPE_NO_BLOCK",
                    44, 1002,
                    new YQSYLoginUtils.OneKeyListener() {
                        @Override
                        public void onLoginResult(int clickType) {
                            if (clickType == 1) {
                                openNoteBookEdit(notebookQuestionId, notebookBean);
                            }
                        }

                        @Override
                        public void onLoginStatus(int lifeCycle) {
                        }
                    }, () -> showLoginDialog(), pending -> setLoginPending(pending));
        }

    }

    /**
     * Unregisters only if registerNetworkReceiver has created a receiver. The field is kept after
     * unregistering, so a later registration reuses the same instance.
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null)
            activity.unregisterReceiver(networkReceiver);
    }

    /**
     * Packs a video id, event type, question id and parse-video version into a batch bean and logs
     * it through FeedbackUploader. In this class, type 1 is sent on load, 2 on a mask tap, and 4
     * or 5 from the rating buttons or the controller.
     */
    private void reportVideoEvent(int videoId, int videoType, int question_id, String version) {
        YQBatchBean yqBatchBean = new YQBatchBean();
        yqBatchBean.setVideo_id(videoId);
        yqBatchBean.setType(videoType);
        yqBatchBean.setQuestion_id(question_id);
        yqBatchBean.setVersion(version);
        FeedbackUploader.getInstance().logVideoActive(activity, yqBatchBean);
    }

    /**
     * Builds the correct-answer text for a link question. The answer string groups marks with "-"
     * inside a pair and "," between pairs, and each mark is swapped for its selection's value. For
     * example, "A-B,C-D" with A→x, B→y, C→z, D→w becomes "x-y;\nz-w;\n". The result is rendered
     * and followed by the statistics rows.
     */
    private void addGapLinkAnswer(YQQuestion yqQuestion, LinearLayout lineExplainYourAnswer) {
        View viewTop = LayoutInflater.from(activity).inflate(R.layout.gap_explain_link_line_answer_item, null);
        UnderlineTextView your_answer_explain = viewTop.findViewById(R.id.your_answer_explain);
        String[] strings = yqQuestion.getAnswer().getAnswer().split(",");
        HashMap<String, String> hashMap = new HashMap<>();
        for (YQQuestion.Selections selection : yqQuestion.getSelections()) {
            hashMap.put(selection.getMark(), selection.getValue());
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String[] answers = strings[i].split("-");
            for (int j = 0; j < answers.length; j++) {
                // StringBuilder appends the text "null" for a mark that has no matching selection.
                stringBuilder.append(hashMap.get(answers[j]));
                if (j < answers.length - 1) {
                    stringBuilder.append("-");
                }
            }
            stringBuilder.append(";");
            stringBuilder.append("\n");
        }
        renderQuestionContent(stringBuilder.toString(), your_answer_explain);
        bindStatistics(viewTop, yqQuestion);
        lineExplainYourAnswer.addView(viewTop);
    }

    /**
     * Returns 1 if any accepted answer equals the user's answer once punctuation is stripped and
     * surrounding spaces are trimmed, and 0 otherwise. For example, "cat." matches "cat". The
     * comparison is case-sensitive, and userAnswer must not be null.
     */
    private int checkAnswerMatch(List<String> answers, String userAnswer) {
        for (String ans : answers) {
            if (normalizeText(ans).trim().equals(normalizeText(userAnswer).trim())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Shows either an add-note button or the saved note with up to three thumbnails, and wires the
     * edit button. A note counts as empty when it is null, or when it has no image URLs and no
     * text.
     */
    private void bindNoteSection(View itemView, YQQuestion yqQuestion) {
        TextView mTvNote = itemView.findViewById(R.id.tv_note);
        RelativeLayout mRlImg = itemView.findViewById(R.id.rl_img);
        LinearLayout mLlImg = itemView.findViewById(R.id.ll_img);
        TextView mTvEditNote = itemView.findViewById(R.id.tv_edit_note);
        if (yqQuestion.getQuestionNote() == null || (yqQuestion.getQuestionNote().getImageUrl().isEmpty() && TextUtils.isEmpty(yqQuestion.getQuestionNote().getNote()))) {
            mRlImg.setVisibility(View.GONE);
            mTvEditNote.setText(activity.getResources().getString(R.string.add_note_book));
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, typedValue, true);
            mTvEditNote.setBackgroundResource(typedValue.resourceId);
            TypedValue typedValue1 = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.topic_icon_add_note, typedValue1, true);
            mTvEditNote.setCompoundDrawablesRelativeWithIntrinsicBounds(typedValue1.resourceId, 0, 0, 0);
        } else {
            mRlImg.setVisibility(View.VISIBLE);
            NotesBookListModel notes = yqQuestion.getQuestionNote();
            mTvEditNote.setText(activity.getResources().getString(R.string.note_book_detail_edit));
            mTvEditNote.setBackground(null);
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, typedValue, true);
            mTvEditNote.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
            mTvNote.setText(notes.getNote());
            if (notes.getImageUrl() == null || notes.getImageUrl().isEmpty()) {
                mLlImg.setVisibility(View.GONE);
            } else {
                mLlImg.setVisibility(View.VISIBLE);
                ImageView imageView1 = itemView.findViewById(R.id.iv_content1);
                ImageView imageView2 = itemView.findViewById(R.id.iv_content2);
                ImageView imageView3 = itemView.findViewById(R.id.iv_content3);
                imageView1.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.INVISIBLE);
                // Only the first three URLs get a thumbnail, and later entries are ignored. A URL
                // already containing "http" or the note_book_img_ prefix is used as is, and the
                // rest are prefixed with the environment's CDN base.
                for (int i = 0; i < notes.getImageUrl().size(); i++) {
                    // relative note images are served from the CDN
                    String noteImageUrl = notes.getImageUrl().get(i).contains("note_book_img_") || notes.getImageUrl().get(i).contains("http") ? notes.getImageUrl().get(i) : ApiUrls.getCdnUrlForEnv() + notes.getImageUrl().get(i);
                    if (i == 0) {
                        imageView1.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, noteImageUrl, imageView1, R.drawable.bg_placeholder_notebook);
                    } else if (i == 1) {
                        imageView2.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, noteImageUrl, imageView2, R.drawable.bg_placeholder_notebook);
                    } else if (i == 2) {
                        imageView3.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, noteImageUrl, imageView3, R.drawable.bg_placeholder_notebook);
                    }
                }
                // Each thumbnail's click handler rebuilds its URL with the same rule and opens it
                // in the image page.
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String noteImageUrl = notes.getImageUrl().get(0).contains("note_book_img_") || notes.getImageUrl().get(0).contains("http") ? notes.getImageUrl().get(0) : ApiUrls.getCdnUrlForEnv() + notes.getImageUrl().get(0);
                        openChallengePage(noteImageUrl);
                    }
                });
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String noteImageUrl = notes.getImageUrl().get(1).contains("note_book_img_") || notes.getImageUrl().get(1).contains("http") ? notes.getImageUrl().get(1) : ApiUrls.getCdnUrlForEnv() + notes.getImageUrl().get(1);
                        openChallengePage(noteImageUrl);
                    }
                });
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String noteImageUrl = notes.getImageUrl().get(2).contains("note_book_img_") || notes.getImageUrl().get(2).contains("http") ? notes.getImageUrl().get(2) : ApiUrls.getCdnUrlForEnv() + notes.getImageUrl().get(2);
                        openChallengePage(noteImageUrl);
                    }
                });
            }
        }
        // The question id and note are saved into fields before any login step, because the login
        // success paths call openNoteBookEdit with these fields rather than with the current page.
        // Users without a phone number go through one-key login, and only if no login is already
        // pending.
        mTvEditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notebookQuestionId = yqQuestion.getId();
                notebookBean = yqQuestion.getQuestionNote();
                if (UserSession.getInstance().hasNoPhone()) {
                    if (!loginPending) {
                        startOneKeyLogin();
                    }
                } else {
                    openNoteBookEdit(notebookQuestionId, notebookBean);
                }

            }
        });

    }

    /**
     * Resolves the theme's icon_yes drawable. updateEvaluation shows it next to the result when a
     * video was rated as not helpful.
     */
    private int getYesIconRes() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.icon_yes, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Resolves the theme's parsing-yes drawable, which updateEvaluation shows when the video was
     * rated helpful.
     */
    private int getParsingYesIconRes() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Places an image path into one of eight CDN folders. Example: "ab.png" gives 'a' (97) + 'b'
     * (98) = 195, and 195 % 8 = 3, so the URL ends in "/3/ab.png". The path needs at least two
     * characters, or charAt throws.
     */
    private String buildCdnUrl(String resourcePath) {
        // the CDN folder is chosen from the first two characters of the file name
        int shardIndex = (resourcePath.charAt(0) + resourcePath.charAt(1)) % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (hostType == 0 || hostType == 2) {
                return "http://cdn.question-host.example/questions/" + shardIndex + "/" + resourcePath;
            }
        }
        return "http://cdn.question-host.example/questions/" + shardIndex + "/" + resourcePath;
    }

    /**
     * Binds render modes 1 and 2 to the choice view. It sets the view to the question, connects
     * the answer callbacks and the outside submit button, then restores the view from any stored
     * answer or timeout. The isCollect argument is not read here.
     */
    private void bindSelectedAnswer(final YQSelectedAnswerView gapAnswerSelected, RelativeLayout gapQuestion, final YQQuestion yqQuestion, final TextView
            btnAnswerSubmitOutside, final LinearLayout explainParent, final int isCollect, int position) {
        gapAnswerSelected.setItemNotClickable(false);
        gapAnswerSelected.setShowUserAnswer(false);
        gapQuestion.setVisibility(View.GONE);
        gapAnswerSelected.setVisibility(View.VISIBLE);
        gapAnswerSelected.setQuestionData(yqQuestion);
        gapAnswerSelected.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
            // The choice view decides correctness and then calls back. The answer is submitted
            // with 1 for correct or 0 for wrong, after the activity's timeout handling is
            // suppressed. Comment loading here uses the itemView field rather than a parameter.
            @Override
            public void onAnswerCorrect(YQQuestion question) {
                Logger.logInfo("dddddddonReplyBingo");
                activity.timeoutSuppressed = true;
                activity.submitAnswer(question.getUserAnswer(), 1, true);
                // In either judging mode, the view is locked and the user's answer is shown as
                // submitted, and the outside submit button is hidden so it cannot be sent twice.
                gapAnswerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
                if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                    btnAnswerSubmitOutside.setVisibility(View.GONE);
                    gapAnswerSelected.bindUserAnswer(question.getUserAnswer(), true);
                }
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    explainParent.setVisibility(View.VISIBLE);
                    showCommentSection(itemView, yqQuestion, position);
                }
                gapAnswerSelected.setShowUserAnswer(homeworkMetadata.isSingleAndExplainJudge());
                gapAnswerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());

            }

            @Override
            public void onAnswerWrong(YQQuestion question) {
                activity.timeoutSuppressed = true;
                activity.submitAnswer(question.getUserAnswer(), 0, true);
                gapAnswerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
                if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                    btnAnswerSubmitOutside.setVisibility(View.GONE);
                    gapAnswerSelected.bindUserAnswer(question.getUserAnswer(), true);
                }
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    explainParent.setVisibility(View.VISIBLE);
                    showCommentSection(itemView, yqQuestion, position);
                }
                gapAnswerSelected.setShowUserAnswer(homeworkMetadata.isSingleAndExplainJudge());
                gapAnswerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());

            }
        });
        btnAnswerSubmitOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2 the outside button triggers the choice view's own submit. The view
                // then reports through the correct or wrong callback above.
                gapAnswerSelected.submitAnswer();

            }
        });

        // In explain mode, a page that already has an answer or a timeout opens its explanation
        // and comments straight away and stays locked.
        if (homeworkMetadata.isSingleAndExplainJudge()) {
            if (!TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer()) || yqQuestion.getUser_answer().isTimeout()) {
                gapAnswerSelected.setItemNotClickable(true);
                explainParent.setVisibility(View.VISIBLE);
                showCommentSection(itemView, yqQuestion, position);
            }
        }

        // With a stored answer, both judging modes redraw it, and only single-judge mode locks
        // here, since explain mode locked above. A timeout locks the view and draws an empty
        // answer as unsubmitted. A page with neither has its selections cleared.
        if (!TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer())) {
            if (homeworkMetadata.isSingleJudge() || homeworkMetadata.isSingleAndExplainJudge()) {
                gapAnswerSelected.bindUserAnswer(yqQuestion.getUser_answer().getUser_answer(), true);
            }
            if (homeworkMetadata.isSingleJudge()) {
                gapAnswerSelected.setItemNotClickable(true);
            }
        } else if (yqQuestion.getUser_answer().isTimeout()) {
            gapAnswerSelected.setItemNotClickable(true);
            if (homeworkMetadata.isSingleJudge() || homeworkMetadata.isSingleAndExplainJudge()) {
                gapAnswerSelected.bindUserAnswer(yqQuestion.getUser_answer().getUser_answer(), false);
            }
        } else {
            gapAnswerSelected.clearSelections();
        }
    }

    /**
     * Wires the submit button for link questions in mode 4. The answer is graded
     * order-insensitively: the user's list must have as many comma-separated entries as the
     * correct list, and each entry must appear in it. For example, "B,A" against "A,B" counts as
     * correct, while "A" against "A,B" does not.
     */
    private void bindSubmitButton(final YQQuestion yqQuestion, final YQCustomLinkView gapAnswerLinkview, final TextView
            btnAnswerSubmitOutside, final LinearLayout explainParent, final LinearLayout lineExplainYourAnswer, int position) {
        btnAnswerSubmitOutside.setVisibility(View.VISIBLE);
        btnAnswerSubmitOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are rejected with a toast before anything is read or
                // submitted.
                if (FastClickChecker.isFastClick()) {
                    ToastUtils.s(activity, activity.getString(R.string.fast_text));
                    return;
                }
                boolean isCorrect = false;
                String userAnswer = gapAnswerLinkview.getAnswerData();
                if (TextUtils.isEmpty(userAnswer)) {
                    ToastUtils.s(activity, "请做答");
                    return;
                }
                if (!TextUtils.isEmpty(userAnswer)) {
                    List<String> userAnswers = Arrays.asList(userAnswer.split(","));
                    List<String> correctAnswers = Arrays.asList(yqQuestion.getAnswer().getAnswer().split(","));
                    if (userAnswers.size() == correctAnswers.size()) {
                        isCorrect = true;
                        for (String answer : userAnswers) {
                            if (!correctAnswers.contains(answer)) {
                                isCorrect = false;
                            }
                        }
                    }
                }
                gapAnswerLinkview.setQuestion(yqQuestion, true);
                activity.timeoutSuppressed = true;
                activity.submitAnswer(userAnswer, isCorrect ? 1 : 0, true);
                // In explain mode the explanation opens only when the question now holds an answer
                // or a timeout, which depends on submitAnswer having updated it.
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    if (!TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer()) || yqQuestion.getUser_answer().isTimeout()) {
                        explainParent.setVisibility(View.VISIBLE);
                        showCommentSection(v, yqQuestion, position);
                    }
                }

                // In either judging mode, the correct answer pairs replace any earlier explanation
                // views and the submit button is hidden.
                if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                    lineExplainYourAnswer.removeAllViews();
                    lineExplainYourAnswer.setVisibility(View.VISIBLE);
                    btnAnswerSubmitOutside.setVisibility(View.GONE);
                    addGapLinkAnswer(yqQuestion, lineExplainYourAnswer);
                }
            }
        });
    }

    /**
     * Delegates the draggable divider between the material and the question to
     * SlideLayoutController.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initSlider(ImageView slider, RelativeLayout gapSliderParent, RelativeLayout materialTrunk, UnderlineTextView questionMaterialTrunk, ScrollView slMaterialTrunk) {
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
    }

    /**
     * Highlights the chosen self-grade button and resets the other. In explain mode it then hides
     * the grading row, opens the explanation and comments, and shows the grading details. The
     * 4-to-6 character range of the your-answer string is colored in the primary color when the
     * stored answer contains the correct label, and in the error color otherwise.
     */
    private void updateExamButtons(boolean isCorrect, TextView correctButton, TextView errorButton, LinearLayout explainParent, YQQuestion yqQuestion, TextView subYourAnswer, RelativeLayout
            subParent, LinearLayout llExamDetails, CardView standardsScore, int position) {
        if (isCorrect) {
            correctButton.setTextColor(ContextCompat.getColor(activity, selectedTextAttr.resourceId));
            correctButton.setBackground(ContextCompat.getDrawable(activity, selectedBgAttr.resourceId));
            errorButton.setTextColor(ContextCompat.getColor(activity, normalTextAttr.resourceId));
            errorButton.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));
        } else {
            errorButton.setTextColor(ContextCompat.getColor(activity, selectedTextAttr.resourceId));
            errorButton.setBackground(ContextCompat.getDrawable(activity, selectedBgAttr.resourceId));
            correctButton.setTextColor(ContextCompat.getColor(activity, normalTextAttr.resourceId));
            correctButton.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));
        }
        if (homeworkMetadata.isSingleAndExplainJudge()) {
            subParent.setVisibility(View.GONE);
            explainParent.setVisibility(View.VISIBLE);
            showCommentSection(itemView, yqQuestion, position);
            if (!TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer())) {
                llExamDetails.setVisibility(View.VISIBLE);
                standardsScore.setVisibility(View.VISIBLE);

                if (yqQuestion.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                    subYourAnswer.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect), primaryColorAttr.resourceId, 4, 6));
                } else {
                    subYourAnswer.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error), errorColorAttr.resourceId, 4, 6));
                }


            }
        }
    }

    /**
     * Adjusts every text view on a page by a step relative to its current size. The base size is
     * the question trunk's pixel size divided by density. The step depends on the requested
     * direction and the stored CURRENT_FONT_SIZE. Example: a 16 sp trunk at density 2 is 32 px,
     * which gives 16. With size -1 and a stored value of 1 it becomes 12. The default branch
     * covers 0 and any value other than -1 or 1.
     */
    private void applyTextSize(View itemView, int size) {
        UnderlineTextView tvQuestionTrunk = itemView.findViewById(R.id.question_trunk);
        YQSelectedAnswerView gapAnswerSelected = itemView.findViewById(R.id.gap_answer_selected);
        UnderlineTextView tvQuestionMaterialTrunk = itemView.findViewById(R.id.question_material_trunk);
        UnderlineTextView tv_exam_reference_answer = itemView.findViewById(R.id.tv_exam_reference_answer);
        UnderlineTextView tv_exam_grading = itemView.findViewById(R.id.tv_exam_grading);
        TextView tv_exam_look_analyze = itemView.findViewById(R.id.tv_exam_look_analyze);
        TextView exam_reference_answer = itemView.findViewById(R.id.exam_reference_answer);
        TextView exam_grading = itemView.findViewById(R.id.exam_grading);

        float density = activity.getResources().getDisplayMetrics().density;
        float textSize = tvQuestionTrunk.getTextSize() / density;
        int currentFontSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);

        switch (size) {
            case -1:
                if (currentFontSize == -1) {
                    textSize -= 2L;
                }
                if (currentFontSize == 0) {
                    textSize -= 2L;
                }
                if (currentFontSize == 1) {
                    textSize -= 4L;
                }
                break;
            default:
                if (currentFontSize == -1) {
                    textSize += 2L;
                }
                if (currentFontSize == 1) {
                    textSize += -2L;
                }
                break;
            case 1:
                if (currentFontSize == -1) {
                    textSize += 4L;
                }
                if (currentFontSize == 0) {
                    textSize += 2L;
                }
                if (currentFontSize == 1) {
                    textSize += 2L;
                }
                break;
        }
        tvQuestionTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvQuestionMaterialTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The choice adapter gets the size as a temporary limit for one redraw, and the limit is
        // cleared 200 ms later on the main thread.
        if (gapAnswerSelected.getmAnswerAdapter() != null) {
            gapAnswerSelected.getmAnswerAdapter().setLimit(size);
            gapAnswerSelected.getmAnswerAdapter().notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gapAnswerSelected.getmAnswerAdapter().clearLimit();
                }
            }, 200);
        }
        tv_exam_reference_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_exam_grading.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_exam_look_analyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        exam_reference_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        exam_grading.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_question_analyze_title = itemView.findViewById(R.id.tv_question_analyze_title);
        tv_question_analyze_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_thanks = itemView.findViewById(R.id.tv_thanks);
        tv_thanks.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_click_to_video_parsing = itemView.findViewById(R.id.tv_click_to_video_parsing);
        tv_click_to_video_parsing.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_derstand = itemView.findViewById(R.id.tv_derstand);
        tv_derstand.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_understand = itemView.findViewById(R.id.tv_understand);
        tv_understand.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_statistical1 = itemView.findViewById(R.id.tv_statistical1);
        tv_statistical1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_statistical1_desc = itemView.findViewById(R.id.tv_statistical1_desc);
        tv_statistical1_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_statistical2 = itemView.findViewById(R.id.tv_statistical2);
        tv_statistical2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_statistical2_desc = itemView.findViewById(R.id.tv_statistical2_desc);
        tv_statistical2_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_statistical3 = itemView.findViewById(R.id.tv_statistical3);
        tv_statistical3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_statistical3_desc = itemView.findViewById(R.id.tv_statistical3_desc);
        tv_statistical3_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_examination_title = itemView.findViewById(R.id.tv_examination_title);
        tv_examination_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_examination_desc = itemView.findViewById(R.id.tv_examination_desc);
        tv_examination_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextView tv_source = itemView.findViewById(R.id.tv_source);
        tv_source.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        UnderlineTextView tv_question_analyze = itemView.findViewById(R.id.tv_question_analyze);
        tv_question_analyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Builds a fresh controller and listener for the explanation video and starts playback.
     * Controller actions of type 4 and 5 record a helpful or unhelpful rating before the event is
     * reported.
     */
    private void initAnalysisVideo(final YQAnalysisPlayerView playerView, final YQVideoGroupBean videoBean, final View itemView, final YQQuestion yqQuestion) {
        YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
        controller.setActivity(activity);
        controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onPlayAgain() {

            }

            @Override
            public void onAction(int questionId, int videoId, int type) {
                // Type 4 maps to helps = 1 and type 5 to helps = 0. Other types are only reported.
                if (type == 4) {
                    updateEvaluation(itemView, 1, questionId, videoId);
                } else if (type == 5) {
                    updateEvaluation(itemView, 0, questionId, videoId);
                }
                reportVideoEvent(videoBean.getId(), type, questionId, yqQuestion.getParseVideoVersion());
            }
        });

        bindVideoListener(playerView, videoBean, itemView, yqQuestion);
        playerView.setVideoGroup(videoBean, videoQuestionId);
        playerView.setController(controller);
        playerView.toggleController();
        playerView.startPlayback();
        // The mobile-data warning is a one-time flag. Once the toast is shown, the preference is
        // set to false, so later plays and the network receiver stay silent.
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
            if (DeviceInfo.getInstance().isMobileNetwork(activity)) {
                Toast.makeText(activity, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
            }
        }
    }

    /**
     * Shows either the two rating buttons (helps = -1) or the thank-you result with its icon. A
     * toast and a cache write happen only when both ids are non-zero. loadParseVideo passes 0 and
     * 0 to restore a cached rating silently.
     */
    private void updateEvaluation(View itemView, int helps, int questionId, int videoId) {
        boolean isUpdateWeb = questionId != 0 && videoId != 0;
        RelativeLayout rl_video_analysis_evaluation_finish = itemView.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout rl_evaluation = itemView.findViewById(R.id.rl_evaluation);
        TextView tv_video_analysis_helps_me_result = itemView.findViewById(R.id.tv_video_analysis_helps_me_result);
        if (helps == -1) {
            rl_video_analysis_evaluation_finish.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.VISIBLE);
        } else {
            if (isUpdateWeb) {
                activity.showToast(helps == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            }
            rl_video_analysis_evaluation_finish.setVisibility(View.VISIBLE);
            rl_evaluation.setVisibility(View.GONE);
            tv_video_analysis_helps_me_result.setText(helps == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            tv_video_analysis_helps_me_result.setCompoundDrawablesWithIntrinsicBounds(helps == 1 ? getParsingYesIconRes() : getYesIconRes(), 0, 0, 0);
            tv_video_analysis_helps_me_result.setCompoundDrawablePadding(5);
        }
        if (isUpdateWeb) {
            VideoEvaluationCache.getInstance().saveEvaluationType(questionId, videoId, helps);
        }
    }

    /**
     * Entry point for non-scroll triggers. On Android M and above, loadCommentSection returns at
     * once for these calls, so there the comments are loaded only by the scroll listener set in
     * bindQuestionDetail.
     */
    private void showCommentSection(View itemView, YQQuestion yqQuestion, int position) {
        loadCommentSection(false, itemView, yqQuestion, position);
    }

    private void loadCommentSection(boolean isScrollLoad, final View itemView, final YQQuestion yqQuestion, int position) {
        try {
            // Below M no scroll-change listener is installed, so these direct calls are the only
            // way comments get bound on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isScrollLoad) {
                return;
            }
            CardView cd_comment = itemView.findViewById(R.id.cd_comment);
            if (!AppConfig.getInstance().isShowUgcComment()) {
                cd_comment.setVisibility(View.GONE);
                return;
            }
            LinearLayout ll_more_loading = itemView.findViewById(R.id.ll_more_loading);
            LinearLayout ll_more_load = itemView.findViewById(R.id.ll_more_load);
            LinearLayout ll_try_again = itemView.findViewById(R.id.ll_try_again);
            GifImageView loading = itemView.findViewById(R.id.loading);
            YQDiscussView comment_view = itemView.findViewById(R.id.comment_view);
            TextView tv_send_comment = itemView.findViewById(R.id.tv_send_comment);
            ImageView iv_photo = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
            TextView tv_empty_comment = itemView.findViewById(R.id.tv_empty_comment);
            TextView tv_all_comment = itemView.findViewById(R.id.tv_all_comment);
            TextView tv_derstand = itemView.findViewById(R.id.tv_derstand);
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            ImageUtils.loadUrl(iv_photo, typedValue.resourceId, UserSession.getInstance().getPhotoUrl());

            // The correctness code passed to the comment view and to the all-comments page: 2 when
            // no answer is stored in either field, 0 when the question has no answer key, and
            // otherwise 1 or 0 depending on whether getUserAnswer equals the key exactly.
            int isCorrect;
            if (TextUtils.isEmpty(yqQuestion.getUserAnswer()) && TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer())) {
                isCorrect = 2;
            } else if (yqQuestion.getAnswer() == null) {
                isCorrect = 0;
            } else {
                isCorrect = yqQuestion.getUserAnswer().equals(yqQuestion.getAnswer().getAnswer()) ? 1 : 0;
            }
            comment_view.setCorrect(isCorrect);
            // Comments cached on the question are bound directly. Otherwise the loading row is
            // shown and bindData is called with the null list.
            if (yqQuestion.getCommentsBeans() != null) {
                ll_more_loading.setVisibility(View.GONE);
                ll_more_load.setVisibility(View.VISIBLE);
                comment_view.bindData("FROM_QUESTION", "question", yqQuestion.getId(), yqQuestion.getCommentsBeans(), 0);
            } else {
                ll_more_loading.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                ll_try_again.setVisibility(View.GONE);
                ll_more_load.setVisibility(View.GONE);
                comment_view.bindData("FROM_QUESTION", "question", yqQuestion.getId(), yqQuestion.getCommentsBeans(), 0);
            }

            if (yqQuestion.getCommentsBeans() == null || yqQuestion.getCommentsBeans().isEmpty()) {
                tv_empty_comment.setVisibility(View.VISIBLE);
                comment_view.setVisibility(View.GONE);
            } else {
                tv_empty_comment.setVisibility(View.GONE);
                comment_view.setVisibility(View.VISIBLE);
            }
            if (yqQuestion.isShowAllCommentButton() && yqQuestion.getCommentsBeans() != null && !yqQuestion.getCommentsBeans().isEmpty()) {
                tv_all_comment.setVisibility(View.VISIBLE);
            } else {
                tv_all_comment.setVisibility(View.GONE);
            }

            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                tv_send_comment.setText(R.string.write_your_comment);
            } else {
                tv_send_comment.setText(R.string.not_supported_comments);
            }

            final int correctStaus = isCorrect;
            // Loaded comments and the show-all flag are saved on the question, so rebinding this
            // page later reuses them instead of showing the loading row.
            comment_view.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean isShowAll, List<YQComments.CommentsBean> list) {
                    yqQuestion.setCommentsBeans(list);
                    yqQuestion.setShowAllCommentButton(isShowAll);
                    ll_more_loading.setVisibility(View.GONE);
                    ll_more_load.setVisibility(View.VISIBLE);
                    if (list.isEmpty()) {
                        tv_empty_comment.setVisibility(View.VISIBLE);
                        comment_view.setVisibility(View.GONE);
                    } else {
                        tv_empty_comment.setVisibility(View.GONE);
                        comment_view.setVisibility(View.VISIBLE);
                    }
                    if (isShowAll && !list.isEmpty()) {
                        tv_all_comment.setVisibility(View.VISIBLE);
                    } else {
                        tv_all_comment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestError() {
                    ll_more_loading.setVisibility(View.VISIBLE);
                    ll_try_again.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    ll_more_load.setVisibility(View.GONE);
                }
            });
            // The comment view is told about an existing note, judged by the same test
            // bindNoteSection uses, so it can show and link that note. Otherwise the note id is
            // reset to 0.
            if (yqQuestion.getQuestionNote() != null && (!yqQuestion.getQuestionNote().getImageUrl().isEmpty() || !TextUtils.isEmpty(yqQuestion.getQuestionNote().getNote()))) {
                comment_view.setNoteId(yqQuestion.getQuestionNote().getId());
                comment_view.setCurrentQuestionIsHaveNote(true);
                comment_view.setNoteContent(yqQuestion.getQuestionNote().getNote());
                comment_view.setNoteImageUrls(yqQuestion.getQuestionNote().getImageUrl());
            } else {
                comment_view.setNoteId(0);
                comment_view.setCurrentQuestionIsHaveNote(false);
            }
            comment_view.setNoteListener(new YQDiscussView.CommentNoteListener() {
                @Override
                public void onNoteSaved(NotesBookListModel notesBookListModel) {
                    // A note saved from the comment view replaces the question's note at this
                    // position, and the note section is redrawn from it.
                    questions.get(position).setQuestionNote(notesBookListModel);
                    bindNoteSection(itemView, questions.get(position));
                }
            });
            comment_view.setLevelName(activity.getShareScene());
            comment_view.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean yqCommentShareBean) {
                    if (activity != null) {
                        activity.shareComment(yqCommentShareBean);
                    }
                }
            });
            ll_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_view.loadComments();
                }
            });
            // Users without a phone number are sent to the activity's login interception. When
            // commenting is switched off, only a toast is shown.
            tv_send_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionFromActivity(activity, 1002);
                    } else {
                        if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                            activity.showToast(R.string.only_browse);
                        } else {
                            comment_view.openCommentDialog(false, -1, -1, yqQuestion.getId(), "");
                        }
                    }
                }
            });
            // Opens the full comments page for a result with request code 97. INTENT_IS_SUBMIT is
            // true once the understand feedback has hidden tv_derstand.
            tv_all_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialStats.getInstance().reportClick(1);
                    ARouter.getInstance().build("/base/comments")
                            .withString("FROM_TYPE", "FROM_DETAIL")
                            .withInt("INTENT_QUESTION_ID", yqQuestion.getId())
                            .withInt("INTENT_IS_CORRECT", correctStaus)
                            .withBoolean("INTENT_IS_SUBMIT", tv_derstand.getVisibility() == View.GONE)
                            .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", comment_view.isCurrentQuestionHaveNote())
                            .withInt("INTENT_NOTE_DELETE_IDS", comment_view.getNoteId())
                            .withString("LEVEL_NAME", activity.getShareScene())
                            .navigation(activity, 97);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a page's explanation area: parse text, error statistics, knowledge point, deduplicated
     * sources with an expand toggle, a dispute note, the note section, understand feedback
     * buttons, a share-card button, and on M and above a scroll listener that loads comments once.
     */
    private void bindQuestionDetail(final View itemView, final YQQuestion yqQuestion, int position) {
        UnderlineTextView tv_question_analyze = itemView.findViewById(R.id.tv_question_analyze);
        RelativeLayout card_dispute = itemView.findViewById(R.id.card_dispute);
        TextView tv_dispute = itemView.findViewById(R.id.tv_dispute);
        TextView tv_examination_desc = itemView.findViewById(R.id.tv_examination_desc);
        TextView tv_source = itemView.findViewById(R.id.tv_source);
        TextView tv_source_expanded = itemView.findViewById(R.id.tv_source_expanded);
        tv_source_expanded.setText(R.string.flow_open);
        tv_source_expanded.setSelected(false);
        RelativeLayout rl_understand = itemView.findViewById(R.id.rl_understand);
        LinearLayout ll_error = itemView.findViewById(R.id.ll_error);
        final TextView tv_derstand = itemView.findViewById(R.id.tv_derstand);
        final TextView tv_understand = itemView.findViewById(R.id.tv_understand);
        final TextView tv_thanks = itemView.findViewById(R.id.tv_thanks);
        View view_statistical2 = itemView.findViewById(R.id.view_statistical2);
        final NestedScrollView scroll_question = itemView.findViewById(R.id.scroll_question);
        final TextView tv_click_to_video_parsing = itemView.findViewById(R.id.tv_click_to_video_parsing);
        final LinearLayout explain_parent = itemView.findViewById(R.id.explain_parent);
        final TextView tv_generate_parse_cards = itemView.findViewById(R.id.tv_generate_parse_cards);
        final YQDiscussView comment_view = itemView.findViewById(R.id.comment_view);
        final TextView tv_source_button = itemView.findViewById(R.id.tv_source_button);
        // An empty parse shows a fixed "not parsing" text. Either way the understand row starts
        // hidden.
        if (TextUtils.isEmpty(yqQuestion.getAnswer().getParse())) {

            tv_question_analyze.setText(R.string.not_parsing);
            rl_understand.setVisibility(View.GONE);
        } else {
            renderRichText(yqQuestion.getAnswer().getParse(), tv_question_analyze, 999, "");
            rl_understand.setVisibility(View.GONE);
        }
        // Fill-in-blank questions (mode 5) hide the most-wrong row and its divider. Other modes
        // show that row only when a most-wrong answer exists.
        if (yqQuestion.getRenderMode() == 5) {
            ll_error.setVisibility(View.GONE);
            view_statistical2.setVisibility(View.GONE);
        } else {
            ll_error.setVisibility(TextUtils.isEmpty(yqQuestion.getMostWrong()) ? View.GONE : View.VISIBLE);
            view_statistical2.setVisibility(View.VISIBLE);
        }
        StringBuilder sourceTitle = new StringBuilder();
        final StringBuilder sourceTitleLess = new StringBuilder();
        List<String> strings = new ArrayList<>();
        String exam = MissionSession.getInstance().getCurrentMap().getExam();
        // Debug accounts on the teacher-certification exam drop sources whose test type mentions
        // teacher recruitment.
        boolean isShow = activity.isDebugAccount && TextUtils.equals(exam, activity.getString(R.string.teacher_certification));
        for (int i = 0; i < yqQuestion.getSourceDetail().size(); i++) {
            String source = yqQuestion.getSourceDetail().get(i).getName();
            String testType = yqQuestion.getSourceDetail().get(i).getTestType();
            boolean isReplaceTeacher = isShow && !TextUtils.isEmpty(testType) && testType.contains(activity.getString(R.string.teacher_recruitment));
            if (!strings.contains(source) && !isReplaceTeacher) {
                strings.add(source);
            }
        }
        // sourceTitle joins all distinct sources with line breaks. sourceTitleLess keeps only the
        // first two. For example, distinct sources S1, S2, S3 from three details give "S1\nS2\nS3"
        // and "S1\nS2".
        for (int j = 0; j < strings.size(); j++) {
            sourceTitle.append(strings.get(j));
            if (j < yqQuestion.getSourceDetail().size() - 1) {
                sourceTitle.append("\n");
            }
            if (j < 2) {
                sourceTitleLess.append(strings.get(j));
                if (j < 1) {
                    sourceTitleLess.append("\n");
                }
            }
        }
        // The whole examination block hides when there is no knowledge point and the source is
        // empty or equals the single fixed literal. The divider shows only when both parts are
        // present.
        if (TextUtils.isEmpty(yqQuestion.getKnowledge()) && (TextUtils.isEmpty(sourceTitle.toString()) || sourceTitle.toString().equals("模拟题"))) {
            itemView.findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(yqQuestion.getKnowledge()) || TextUtils.isEmpty(sourceTitle.toString()) || sourceTitle.toString().equals("模拟题")) {
                itemView.findViewById(R.id.view_examination).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.view_examination).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(yqQuestion.getKnowledge())) {
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.GONE);
                tv_examination_desc.setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.VISIBLE);
                tv_examination_desc.setVisibility(View.VISIBLE);
                tv_examination_desc.setText(yqQuestion.getKnowledge());
            }
            if (TextUtils.isEmpty(sourceTitle.toString()) || sourceTitle.toString().equals("模拟题")) {
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.GONE);
                tv_source.setVisibility(View.GONE);
                tv_source_button.setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tv_source.setVisibility(View.VISIBLE);
                // With more than two distinct sources, the short list is shown with a toggle. The
                // toggle finds its state by comparing its current text with a fixed literal, so it
                // depends on the flow_open and flow_close strings matching that text.
                if (strings.size() > 2) {
                    tv_source.setText(sourceTitleLess.toString());
                    tv_source_expanded.setVisibility(View.VISIBLE);
                    tv_source_expanded.setOnClickListener(view -> {
                        if (TextUtils.equals(tv_source_expanded.getText().toString(), "展开")) {
                            tv_source.setText(sourceTitle.toString());
                            tv_source_expanded.setText(R.string.flow_close);
                            tv_source_expanded.setSelected(true);
                        } else {
                            tv_source.setText(sourceTitleLess.toString());
                            tv_source_expanded.setText(R.string.flow_open);
                            tv_source_expanded.setSelected(false);
                        }
                    });
                } else {
                    tv_source.setText(sourceTitle.toString());
                    tv_source_expanded.setVisibility(View.GONE);
                }
                tv_source_button.setVisibility(View.GONE);

                // For the teacher service, the current map tab picks a test type label for tabs 0
                // to 3, with any other index treated like tab 3. If any source has a different
                // test type, a button explains why the question appears.
                if (AppContext.getInstance().isTeacherService()) {
                    int tabIndex = UserSession.getInstance().getMapCurrentTabPosition();
                    String sourceType = tabIndex == 0 ? "教师资格证笔试" :
                            (tabIndex == 1 ? "教师资格证面试" :
                                    (tabIndex == 2 ? "教师招聘笔试" : "教师招聘面试"));
                    boolean hasOtherSource = false;
                    for (YQQuestion.SourceDetail detail : yqQuestion.getSourceDetail()) {
                        // A source with a null test type counts as another source.
                        if (!sourceType.equals(detail.getTestType())) {
                            hasOtherSource = true;
                            break;
                        }
                    }
                    if (hasOtherSource) {
                        tv_source_button.setVisibility(View.VISIBLE);
                        if (tabIndex != 0 && tabIndex != 1) {
                            tv_source_button.setText("为什么是考证的试题");
                        } else {
                            tv_source_button.setText("为什么是考编的试题");
                        }
                        // Tabs 0 and 1 open the source detail page with TYPE 1, and other tabs
                        // with TYPE 0.
                        final boolean finalIsCertification = tabIndex == 0 || tabIndex == 1;
                        tv_source_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/error/source_detail")
                                        .withInt("TYPE", finalIsCertification ? 1 : 0)
                                        .navigation();

                            }
                        });

                    } else {
                        tv_source_button.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (yqQuestion.getControversy() != null) {
            card_dispute.setVisibility(View.VISIBLE);
            tv_dispute.setText(yqQuestion.getControversy().getNote());
        } else {
            card_dispute.setVisibility(View.GONE);
        }

        bindNoteSection(itemView, yqQuestion);
        // Both feedback buttons report the choice (0 here, 1 for tv_derstand) plus an exposure
        // event, mark the comment view as submitted, and swap the buttons for a thank-you. This
        // one also reveals the jump-to-video link when the question has a parse video id other
        // than 0 or -1.
        tv_understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(yqQuestion.getId(), 0, yqQuestion.getCorrect(), yqQuestion.getVersion());
                activity.reportParseExposure(yqQuestion.getId(), yqQuestion.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                comment_view.setUnderstandSubmit(true);
                tv_derstand.setVisibility(View.GONE);
                tv_understand.setVisibility(View.GONE);
                tv_thanks.setVisibility(View.VISIBLE);
                if (yqQuestion.getParseVideoId() == 0 || yqQuestion.getParseVideoId() == -1) {
                    tv_click_to_video_parsing.setVisibility(View.GONE);
                } else {
                    tv_click_to_video_parsing.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_derstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(yqQuestion.getId(), 1, yqQuestion.getCorrect(), yqQuestion.getVersion());
                activity.reportParseExposure(yqQuestion.getId(), yqQuestion.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                comment_view.setUnderstandSubmit(true);
                tv_derstand.setVisibility(View.GONE);
                tv_understand.setVisibility(View.GONE);
                tv_thanks.setVisibility(View.VISIBLE);
            }
        });
        tv_click_to_video_parsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page so the explanation section, which holds the video, reaches the
                // top.
                scroll_question.scrollTo(0, explain_parent.getTop());
            }
        });
        // The question is serialized to JSON so ImageFileUtils can check its images. When offline,
        // or when every image already exists locally, the question's image path is set to the base
        // class's sessionKey.
        JSONObject object = null;
        try {
            object = new JSONObject(YQGsonUtils.toJson(yqQuestion));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(object.toString())) {
            yqQuestion.setImagePath(sessionKey);
        }

        // The share-card button appears only for modes 1, 2 and 5.
        if (yqQuestion.getRenderMode() != 1 && yqQuestion.getRenderMode() != 2 && yqQuestion.getRenderMode() != 5) {
            tv_generate_parse_cards.setVisibility(View.GONE);
        } else {
            tv_generate_parse_cards.setVisibility(View.VISIBLE);
            tv_generate_parse_cards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.shareQuestion(yqQuestion);
                    }
                }
            });
        }
        // Lazy comment loading. The first scroll loads comments if the question has an answer but
        // no cached comments, or if the explanation is already open. scrolledOnce belongs to this
        // listener instance, so rebinding the page installs a new listener that can load again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_question.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public boolean scrolledOnce = false;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    try {
                        if (((!TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer()) && yqQuestion.getCommentsBeans() == null) || explain_parent.getVisibility() == View.VISIBLE) && !scrolledOnce) {
                            loadCommentSection(true, itemView, yqQuestion, position);
                            scrolledOnce = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Binds the explanation video area. It records the page, the question id and the player in
     * fields, then starts the fetch. The rating buttons require network, a listed video and a
     * recorded play.
     */
    private void bindParseVideo(final View itemView, final YQQuestion yqQuestion, int position) {
        // Must come before loadParseVideo, which looks up its views through this field rather than
        // a parameter.
        this.itemView = itemView;
        videoQuestionId = yqQuestion.getId();
        Logger.logInfo("initParsingVideoData");
        final YQAnalysisPlayerView playerView = analysisPlayer = itemView.findViewById(R.id.video_analysis_view);
        final RelativeLayout rl_video_analysis_mask = itemView.findViewById(R.id.rl_video_analysis_mask);
        TextView tv_video_analysis_name = itemView.findViewById(R.id.tv_video_analysis_name);
        ImageView iv_video_analysis_player = itemView.findViewById(R.id.iv_video_analysis_player);
        TextView tv_video_analysis_helps_me = itemView.findViewById(R.id.tv_video_analysis_helps_me);
        TextView tv_video_analysis_understand = itemView.findViewById(R.id.tv_video_analysis_understand);
        TextView tv_reload = itemView.findViewById(R.id.tv_reload);
        parseVideo = new YQVideoGroupBean();
        videoMaskLayout = rl_video_analysis_mask;
        loadParseVideo(yqQuestion);
        // Tapping the mask, after the fast-click and network checks, reports event 2 and builds
        // and starts the player with the video currently in parseVideo.
        rl_video_analysis_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                reportVideoEvent(parseVideo.getId(), 2, videoQuestionId, yqQuestion.getParseVideoVersion());
                initAnalysisVideo(playerView, parseVideo, itemView, yqQuestion);
            }
        });
        tv_video_analysis_helps_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                // A listed value of 0 means the video can no longer be rated. A getPlay result of
                // -1 means it was never started for this question. Both cases stop with a toast
                // before any rating is stored.
                if (parseVideo != null) {
                    if (parseVideo.getListed() == 0) {
                        activity.showToast(R.string.video_has_since_been_taken_down);
                        return;
                    } else if (VideoEvaluationCache.getInstance().getPlay(yqQuestion.getId(), parseVideo.getId()) == -1) {
                        activity.showToast(R.string.please_watch_before_you_judge);
                        return;
                    }
                    updateEvaluation(itemView, 1, yqQuestion.getId(), parseVideo.getId());
                    reportVideoEvent(parseVideo.getId(), 4, videoQuestionId, yqQuestion.getParseVideoVersion());

                }
            }
        });
        tv_video_analysis_understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                if (parseVideo != null) {
                    if (parseVideo.getListed() == 0) {
                        activity.showToast(R.string.video_has_since_been_taken_down);
                        return;
                    } else if (VideoEvaluationCache.getInstance().getPlay(yqQuestion.getId(), parseVideo.getId()) == -1) {
                        activity.showToast(R.string.please_watch_before_you_judge);
                        return;
                    }
                    updateEvaluation(itemView, 0, yqQuestion.getId(), parseVideo.getId());
                    reportVideoEvent(parseVideo.getId(), 5, videoQuestionId, yqQuestion.getParseVideoVersion());
                }
            }
        });
        // Retries the fetch after an error. A successful load hides the reload row again.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadParseVideo(yqQuestion);
            }
        });
    }

    /**
     * Opens the note editor for a result with the question id and the current note, which may be
     * null.
     */
    private void openNoteBookEdit(int questionId, NotesBookListModel notesBookListModel) {
        ARouter.getInstance().build("/mine/note_book_edit").withInt("questionId", questionId).withParcelable("notesBean", notesBookListModel).navigation(activity, 80);
    }

    /**
     * Opens a note image in the image page tagged YQChallengeActivity.
     */
    private void openChallengePage(String url) {
        openForwardPage("YQChallengeActivity", url);
    }

    private void clearLoginPending() {
        loginPending = false;
    }

    private void setLoginPending(boolean pending) {
        loginPending = pending;
    }

    /**
     * Fetches the question's parse video through the map-function repository and fills the cover,
     * duration and cached rating. On success it registers the network receiver. On failure it
     * shows the reload row.
     */
    private void loadParseVideo(YQQuestion yqQuestion) {
        final YQVideoGroupBean[] videoGroupBean = new YQVideoGroupBean[1];
        final TextView tv_video_analysis_duration = itemView.findViewById(R.id.tv_video_analysis_duration);
        final RelativeLayout rl_video_expired = itemView.findViewById(R.id.rl_video_expired);
        final ImageView iv_video_analysis_cover = itemView.findViewById(R.id.iv_video_analysis_cover);
        final RelativeLayout rl_video_again_reload = itemView.findViewById(R.id.rl_video_again_reload);
        Injection.provideMapFunctionRepository().videoQuery(yqQuestion.getParseVideoId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
            @Override
            public void onVideoQueryLoaded(YQQuestionVideoModel yqQuestionVideoModel) {
                // The callback can arrive after the screen is closed, so nothing is touched once
                // the activity is finishing or destroyed.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                videoGroupBean[0] = yqQuestionVideoModel.getVideo();
                parseVideo = videoGroupBean[0];
                rl_video_again_reload.setVisibility(View.GONE);
                // A missing, withdrawn or deleted video hides the whole video card, and the method
                // returns before reporting or registering.
                if (parseVideo == null || parseVideo.isOffOrDelete()) {
                    itemView.findViewById(R.id.video_analysis).setVisibility(View.GONE);
                    return;
                }
                YQVideoGroupBean video = yqQuestionVideoModel.getVideo();
                reportVideoEvent(video.getId(), 1, videoQuestionId, yqQuestion.getParseVideoVersion());
                rl_video_expired.setVisibility(View.GONE);
                GlideImageLoader.loadRoundedImageWithPlaceholder(activity, video.getCoverUrl(), iv_video_analysis_cover, 7, R.color.transparent);
                // Duration arrives in seconds and is converted to milliseconds for formatting. For
                // example, 95 becomes 95000.
                String duration = TimeUtils.getInstance().formatDurationMs(video.getDuration() * 1000L);
                tv_video_analysis_duration.setText(duration);
                int type = VideoEvaluationCache.getInstance().getEvaluationType(yqQuestion.getId(), video.getId());
                // Passing 0 for both ids redraws the cached rating without a toast or another
                // cache write.
                updateEvaluation(itemView, type, 0, 0);
                registerNetworkReceiver();
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                rl_video_again_reload.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Releases the shared player outright rather than pausing it, so a later play needs
     * restorePlayer or a fresh initAnalysisVideo.
     */
    public void pauseParseVideo() {
        if (analysisPlayer != null) {
            analysisPlayer.release();
        }
    }

    /**
     * Builds the judged view for a fill-in-blank question. Each blank shows the user's entry
     * colored as correct, wrong or empty, plus a line listing the accepted answers. The answer key
     * is JSON for an array of string arrays, one array of alternatives per blank. The user answer
     * is JSON for one string per blank.
     */
    public void bindGapExplainAnswer(YQQuestion yqQuestion, LinearLayout gapFill, LinearLayout lineExplainYourAnswer) {
        String[][] strings = YQGsonUtils.fromJson(yqQuestion.getAnswer().getAnswer(), String[][].class);
        View view = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);
        LinearLayout rl_answer_detail = view.findViewById(R.id.rl_answer_detail);
        bindStatistics(view, yqQuestion);
        for (int i = 0; i < strings.length; i++) {
            String[] strings1 = strings[i];
            List<String> answers = Arrays.asList(strings1);
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < strings1.length; j++) {
                // Alternatives are joined with a fixed separator, so ["a","b"] shows as a, the
                // separator, then b, and a single alternative stays as is.
                if (strings1.length == 1 || j == 0) {
                    stringBuilder.append(strings1[j]);
                } else {
                    stringBuilder.append(" 或 " + strings1[j]);

                }
            }
            String normalMerge;
            int colorAnswer;
            View viewTop = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null);
            View viewBottom = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item1, null);
            TextView your_answer = viewTop.findViewById(R.id.your_answer);
            RelativeLayout your_answer_parent = viewTop.findViewById(R.id.your_answer_parent);
            ImageView answer_img = viewTop.findViewById(R.id.answer_img);
            LinearLayout rl_answer_detail1 = viewBottom.findViewById(R.id.ll_answer_detail);
            rl_answer_detail1.setVisibility(View.GONE);
            TextView your_answer_explain = viewBottom.findViewById(R.id.your_answer_explain);
            TextView tv_isCorrect = viewBottom.findViewById(R.id.tv_isCorrect);

            String ans[] = YQGsonUtils.fromJson(yqQuestion.getUser_answer().getUser_answer(), String[].class);

            // No stored answer, or an empty array, marks every blank as empty with the gray color.
            // Otherwise each blank reads ans[i], so the array needs an entry for every blank.
            if (TextUtils.isEmpty(yqQuestion.getUser_answer().getUser_answer()) || ans.length == 0) {
                your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                answer_img.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                normalMerge = activity.getString(R.string.gap_answer_item, i + 1, stringBuilder, "空");
                colorAnswer = grayColorAttr.resourceId;
                tv_isCorrect.setText(R.string.error);
                tv_isCorrect.setTextColor(ContextCompat.getColor(activity, colorAnswer));
            } else {
                int isCorrectColor;
                if (TextUtils.isEmpty(ans[i])) {
                    your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                    answer_img.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                    normalMerge = activity.getString(R.string.gap_answer_item, i + 1, stringBuilder, "空");
                    colorAnswer = grayColorAttr.resourceId;
                    tv_isCorrect.setText(R.string.error);
                    tv_isCorrect.setTextColor(ContextCompat.getColor(activity, colorAnswer));


                } else {
                    normalMerge = activity.getString(R.string.gap_answer_item, i + 1, stringBuilder, ans[i]);
                    // Correctness per blank uses the punctuation-insensitive match, and the result
                    // picks the label, color, background and icon together.
                    isCorrectColor = checkAnswerMatch(answers, ans[i]);
                    colorAnswer = isCorrectColor == 1 ? primaryColorAttr.resourceId : errorColorAttr.resourceId;
                    if (isCorrectColor == 1) {
                        tv_isCorrect.setText(R.string.homework_correct);
                    } else {
                        tv_isCorrect.setText(R.string.error);
                    }
                    tv_isCorrect.setTextColor(ContextCompat.getColor(activity, colorAnswer));
                    your_answer.setText(ans[i]);
                    if (checkAnswerMatch(answers, ans[i]) == 1) {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, correctBgAttr.resourceId));
                        answer_img.setImageDrawable(ContextCompat.getDrawable(activity, correctIconAttr.resourceId));
                    } else {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, errorBgAttr.resourceId));
                        answer_img.setImageDrawable(ContextCompat.getDrawable(activity, errorIconAttr.resourceId));
                    }
                }
            }
            String num = (i + 1) + "";
            String noneAnswer = "\n每空只允许填写一个词，多填默认为填写错误";
            String totalMerge = normalMerge + noneAnswer;
            SpannableString spannableString = new SpannableString(totalMerge);
            // The span ranges are counted from the index length and the joined alternatives'
            // length with fixed offsets. They therefore depend on the layout of the
            // gap_answer_item format, and changing that string shifts which characters are
            // colored.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, primaryColorAttr.resourceId)), num.length() + 5, num.length() + 5 + stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, colorAnswer)), num.length() + 11 + stringBuilder.length(), normalMerge.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            your_answer_explain.setText(spannableString);
            rl_answer_detail.addView(viewBottom);
            gapFill.addView(viewTop);
        }
        lineExplainYourAnswer.addView(view);
    }

    /**
     * Rounds correct/answered to two decimals with rounding mode 4 (half up), then scales to a
     * whole percentage. Example: 1 of 2 gives 0.50 and then 50. Zero answers with a non-zero
     * correct count throws in divide and returns 0.
     */
    public int calculateCorrectRate(int correctNumber, int answerNumber) {
        if (correctNumber == 0) {
            return 0;
        }
        double rate;
        try {
            rate = new BigDecimal(Integer.toString(correctNumber)).divide(new BigDecimal(Integer.toString(answerNumber)), 2, 4).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (rate * 100.0);
    }

    /**
     * Removes ASCII and full-width punctuation so answers compare on their words only.
     */
    public String normalizeText(String s) {
        // Every matched character is deleted, so "(cat)." becomes "cat". A null argument throws.
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]",
                "");
    }

    /**
     * Pauses only if the shared player is currently playing. The player stays loaded, unlike
     * pauseParseVideo.
     */
    public void pausePlayingVideo() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
        }
    }

    /**
     * Shows the video card only when the question has a parse video id other than 0 or -1 and the
     * stored agreement flag is set. Otherwise the card is hidden and no fetch starts.
     */
    @Override
    public void bindPageView(View itemView, int position) {
        final YQQuestion yqQuestion = questions.get(position);
        CardView video_analysis = itemView.findViewById(R.id.video_analysis);
        if (yqQuestion.getParseVideoId() != 0 && yqQuestion.getParseVideoId() != -1 && LocalStore.getInstance().getBoolean3("PREFERENCE_HAS_AGREE_GOV")) {
            parseVideoShown = true;
            video_analysis.setVisibility(View.VISIBLE);
            bindParseVideo(itemView, yqQuestion, position);
        } else {
            video_analysis.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing in this adapter.
     */
    @Override
    public void updatePageView(View itemView, int position, int prevImgPathSize) {

    }

    /**
     * Forwards the full-screen request to the shared player, which acts on the page whose video
     * was bound last.
     */
    public void onFullScreenChanged(boolean enterFullScreen, boolean isManual) {
        if (enterFullScreen) {
            if (analysisPlayer != null) {
                analysisPlayer.enterFullScreen(isManual);
            }
        } else {
            if (analysisPlayer != null) {
                analysisPlayer.exitFullScreen(isManual);
            }
        }
    }

    /**
     * Rebinds a pooled page for a question. It first resets every section the modes may have
     * changed, then builds the mode-specific answer area, renders the trunk and material, and
     * restores stored or timed-out answers. Everything after the bounds check runs inside a
     * catch-all, so an exception leaves the page partly bound.
     */
    @Override
    public void showPageView(final View itemView, final int position) {
        if (questions == null || position < 0 || position >= questions.size()) {
            return;
        }
        final UnderlineTextView question_trunk = itemView.findViewById(R.id.question_trunk);
        final TextView btn_commit = itemView.findViewById(R.id.btn_commit);
        btn_commit.setEnabled(false);
        final LinearLayout gapFill = itemView.findViewById(R.id.gap_fill);
        gapFill.removeAllViews();
        gapFill.setVisibility(View.GONE);
        final LinearLayout lineExplainYourAnswer = itemView.findViewById(R.id.gap_explain_your_answer);
        final YQSelectedAnswerView gapAnswerSelected = itemView.findViewById(R.id.gap_answer_selected);
        // Tapping an image inside a choice sets the activity's fixErrorInProgress flag.
        gapAnswerSelected.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
            @Override
            public void onImageClick() {
                activity.fixErrorInProgress = true;
            }
        });
        gapAnswerSelected.setShowCorrectAnswer(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
        gapAnswerSelected.setShowUserAnswerText(homeworkMetadata.isSingleAndExplainJudge());
        final ImageView slider = itemView.findViewById(R.id.slider);
        final View itemLayout = itemView.findViewById(R.id.layout_content);
        itemLayout.setVisibility(View.VISIBLE);
        final ScrollView sl_material_trunk = itemView.findViewById(R.id.sl_material_trunk);
        final UnderlineTextView questionMaterialTrunk = itemView.findViewById(R.id.question_material_trunk);
        final RelativeLayout materialTrunk = itemView.findViewById(R.id.material_trunk);
        final RelativeLayout gapSliderParent = itemView.findViewById(R.id.gap_slider_parent);
        final RelativeLayout gapQuestion = itemView.findViewById(R.id.gap_question);
        final TextView btnAnswerSubmitOutside = itemView.findViewById(R.id.btn_answer_submit_outside);
        final YQCustomLinkView gapAnswerLinkview = itemView.findViewById(R.id.lv_link);
        final LinearLayout lineExplainYourAnswer1 = itemView.findViewById(R.id.line_explain_your_answer);
        lineExplainYourAnswer1.removeAllViews();
        lineExplainYourAnswer1.setVisibility(View.GONE);

        btnAnswerSubmitOutside.setVisibility(View.GONE);
        gapQuestion.setVisibility(View.GONE);
        gapAnswerSelected.setVisibility(View.GONE);
        btnAnswerSubmitOutside.setSelected(true);
        final RelativeLayout llExamSubjective = itemView.findViewById(R.id.ll_exam_subjective);

        final CardView answer_content = itemView.findViewById(R.id.answer_content);
        llExamSubjective.setVisibility(View.GONE);
        final TextView subYourAnswer = itemView.findViewById(R.id.sub_your_answer);
        subYourAnswer.setVisibility(View.GONE);
        final LinearLayout llExamDetails = itemView.findViewById(R.id.ll_exam_details);

        final RelativeLayout subParent = itemView.findViewById(R.id.sub_parent);
        final CardView standardsScore = itemView.findViewById(R.id.standard_score);


        final TextView tv_exam_look_analyze = itemView.findViewById(R.id.tv_exam_look_analyze);
        TextView tv_exam_save_score = itemView.findViewById(R.id.tv_exam_save_score);
        final TextView tv_answer_correct1 = itemView.findViewById(R.id.tv_answer_correct1);
        final TextView correctButton = itemView.findViewById(R.id.correct_btn);
        final TextView errorButton = itemView.findViewById(R.id.error_btn);
        final UnderlineTextView tv_exam_reference_answer = itemView.findViewById(R.id.tv_exam_reference_answer);
        final UnderlineTextView tv_exam_grading = itemView.findViewById(R.id.tv_exam_grading);
        final CardView grading_parent = itemView.findViewById(R.id.grading_parent);
        final CardView selfScore = itemView.findViewById(R.id.self_score);
        final RelativeLayout rlMaterialSubmit = itemView.findViewById(R.id.rl_material_submit);
        final RecyclerView photoRecycler = itemView.findViewById(R.id.photo_recycler_view);
        final TextView materialSubmit = itemView.findViewById(R.id.tv_material_submit);
        final EditText editText = itemView.findViewById(R.id.edit_text);
        // Pages are reused, so the draft watcher added on an earlier bind is taken off before any
        // setText below. Otherwise restoring text would fire the old question's watcher and save a
        // draft under the wrong id.
        Object oldDraftWatcher = editText.getTag(R.id.edit_text);
        if (oldDraftWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldDraftWatcher);
        }
        final TextView tv_input_count = itemView.findViewById(R.id.tv_input_count);
        final TextView tv_exam_self_score = itemView.findViewById(R.id.tv_exam_self_score);
        // Caps the answer at 2000 characters, the same limit shown in the input counter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        final TextView tvYourAnswer = itemView.findViewById(R.id.tv_your_answer);
        final RecyclerView yourAnswerRecycler = itemView.findViewById(R.id.your_answer_recycler_view);
        tv_exam_grading.setVisibility(View.GONE);
        llExamDetails.setVisibility(View.GONE);
        subParent.setVisibility(View.GONE);
        selfScore.setVisibility(View.GONE);
        standardsScore.setVisibility(View.GONE);
        tv_exam_save_score.setVisibility(View.GONE);
        tv_exam_save_score.setVisibility(View.GONE);
        grading_parent.setVisibility(View.GONE);

        final LinearLayout explainParent = itemView.findViewById(R.id.explain_parent);
        final FrameLayout noteParent = itemView.findViewById(R.id.note_parent);

        final FrameLayout dataParent = itemView.findViewById(R.id.data_parent);
        final RelativeLayout cardDispute = itemView.findViewById(R.id.card_dispute);
        final FrameLayout examinationParent = itemView.findViewById(R.id.examination_parent);
        final RelativeLayout rlUnderstand = itemView.findViewById(R.id.rl_understand);

        explainParent.setVisibility(View.GONE);
        noteParent.setVisibility(View.GONE);
        dataParent.setVisibility(View.GONE);
        cardDispute.setVisibility(View.GONE);
        examinationParent.setVisibility(View.GONE);
        rlUnderstand.setVisibility(View.GONE);
        gapAnswerLinkview.setVisibility(View.GONE);
        tv_exam_look_analyze.setText(activity.getResources().getString(R.string.see_if_correct));
        try {
            final YQQuestion question = questions.get(position);
            // A question without a note picks up one from NoteCache, but only one with a non-zero
            // id.
            if (question.getQuestionNote() == null) {
                NotesBookListModel notes = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (notes != null && notes.getId() != 0) {
                    question.setQuestionNote(notes);
                }
            }
            // Relative note image URLs are prefixed with the CDN base. If at least one was
            // relative, the list is replaced by just those prefixed entries. If none were, the
            // list is left unchanged.
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                List<String> imageUrls = new ArrayList<>();
                for (String s : question.getQuestionNote().getImageUrl()) {
                    if (!TextUtils.isEmpty(s) && !s.contains("http") && !s.contains("note_book_img_")) {
                        s = ApiUrls.getCdnUrlForEnv() + s;
                        imageUrls.add(s);
                    }
                }
                if (imageUrls.size() != 0) {
                    question.getQuestionNote().getImageUrl().clear();
                    question.getQuestionNote().getImageUrl().addAll(imageUrls);
                }
            }
            // Single-element arrays and final maps let the anonymous listeners below update shared
            // state. isCorrect starts at 1 and can only be lowered to 0.
            final int[] isCorrect = {1};
            final Map<Integer, Integer> map = new HashMap<>();
            final Map<Integer, String> stringMap = new HashMap<>();
            final List<String> jsonArray = new ArrayList<>();
            if (question.getRenderMode() == 5) {
                btn_commit.setVisibility(View.VISIBLE);
                btnAnswerSubmitOutside.setVisibility(View.GONE);
                gapAnswerSelected.setVisibility(View.GONE);
                gapFill.setVisibility(View.VISIBLE);
                gapQuestion.setVisibility(View.VISIBLE);
                lineExplainYourAnswer.removeAllViews();
                // The key has one array of accepted alternatives per blank. The stored user
                // answer, if any, has one string per blank.
                String[][] answers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                String[] userAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
                // Stored user answers are keyed from 1, so blank 1 is at key 1. The text watchers
                // use the same keys.
                if (userAnswers != null) {
                    for (int k = 0; k < userAnswers.length; k++) {
                        stringMap.put(k + 1, userAnswers[k]);
                    }
                }
                for (int i = 0; i < answers.length; i++) {
                    int current = i;
                    int next = i + 1;
                    List<String> userStrings = Arrays.asList(answers[i]);
                    View viewBottom = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                    final EditText edit_your_answer = viewBottom.findViewById(R.id.edit_your_answer);
                    if (answers.length <= 1) {
                        edit_your_answer.setHint(activity.getString(R.string.gap_write_answer));
                    } else {
                        edit_your_answer.setHint(activity.getString(R.string.gap_write_answer_index, i + 1));
                    }
                    // Prefilling happens before the watcher is attached, so it only seeds the maps
                    // above and does not rerun the completeness check.
                    if (userAnswers != null) {
                        if (current < userAnswers.length) {
                            if (!TextUtils.isEmpty(userAnswers[current])) {
                                edit_your_answer.setText(userAnswers[i]);
                                map.put(next, checkAnswerMatch(userStrings, userAnswers[i]));
                            }

                        }
                    }
                    final TextView finalSubmitButton = btn_commit;
                    final Map<Integer, String> finalStringMap = stringMap;
                    final Map<Integer, Integer> finalMap = map;
                    // Each edit stores the blank's text and its match result under the blank's
                    // 1-based key. The submit button is enabled only when every stored text is
                    // non-empty and there is an entry for every blank. For example, with 3 blanks
                    // and only blanks 1 and 2 filled, the map holds 2 entries and submit stays
                    // disabled.
                    edit_your_answer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            finalStringMap.put(next, edit_your_answer.getText().toString());
                            int result = checkAnswerMatch(userStrings, edit_your_answer.getText().toString());
                            finalMap.put(next, result);
                            // submit is enabled only when every blank has a non-empty answer
                            boolean allCompleted = true;
                            for (Map.Entry<Integer, String> entry : finalStringMap.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getValue()) && finalStringMap.size() == answers.length) {
                                } else {
                                    allCompleted = false;
                                }
                            }
                            finalSubmitButton.setEnabled(allCompleted);

                        }
                    });
                    gapFill.addView(viewBottom);

                }
                jsonArray.clear();
                explainParent.setVisibility(View.GONE);
                lineExplainYourAnswer.removeAllViews();
                btn_commit.setEnabled(false);
                // Grades the fill-in answer. Any blank with a recorded match of 0, or no recorded
                // matches at all, makes it wrong. The texts are sent as a JSON array in the map's
                // iteration order.
                btn_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No recorded matches counts as wrong.
                        if (map.size() == 0) {
                            isCorrect[0] = 0;
                        }

                        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                            if (entry.getValue() == 0) {
                                isCorrect[0] = 0;
                                break;
                            }
                        }

                        for (Map.Entry<Integer, String> entry : stringMap.entrySet()) {
                            jsonArray.add(entry.getValue());
                        }
                        activity.timeoutSuppressed = true;
                        activity.submitAnswer(YQGsonUtils.toJson(jsonArray), isCorrect[0], true);
                        btn_commit.setVisibility(View.GONE);
                        if (homeworkMetadata.isSingleAndExplainJudge()) {
                            explainParent.setVisibility(View.VISIBLE);
                            showCommentSection(itemView, question, position);
                        }

                        // In either judging mode, the edit boxes are replaced by the judged
                        // per-blank view.
                        if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                            gapFill.removeAllViews();
                            bindGapExplainAnswer(question, gapFill, lineExplainYourAnswer);
                        }
                    }
                });
            } else if (question.getRenderMode() == 1) {
                btnAnswerSubmitOutside.setVisibility(View.GONE);
                bindSelectedAnswer(gapAnswerSelected, gapQuestion, question, btnAnswerSubmitOutside, explainParent, isCorrect[0], position);
            } else if (question.getRenderMode() == 2) {
                btnAnswerSubmitOutside.setVisibility(View.VISIBLE);
                bindSelectedAnswer(gapAnswerSelected, gapQuestion, question, btnAnswerSubmitOutside, explainParent, isCorrect[0], position);
            } else if (question.getRenderMode() == 3) {
                llExamSubjective.setVisibility(View.VISIBLE);
                tv_exam_look_analyze.setVisibility(View.VISIBLE);
                tv_answer_correct1.setVisibility(View.GONE);
                final YQPhotoSelectAdapter selectAdapter = new YQPhotoSelectAdapter(activity, null);
                selectAdapter.setAddEnabled(false);
                selectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                yourAnswerRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
                yourAnswerRecycler.setAdapter(selectAdapter);
                if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                    yourAnswerRecycler.setVisibility(View.GONE);
                } else {
                    yourAnswerRecycler.setVisibility(View.VISIBLE);
                }
                tvYourAnswer.setText(question.getUser_answer().getLongAnswer());
                materialSubmit.setVisibility(View.VISIBLE);
                selectAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        if (question.getUser_answer().getSelectPhoto().size() > position) {
                            LocalMedia media = question.getUser_answer().getSelectPhoto().get(position);
                            String url = ApiUrls.getCdnUrlForEnv() + media.getCompressPath();
                            ARouter.getInstance().build("/question/image")
                                    .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity").withString("INTENT_IMAGE_URL", url).navigation();
                        }
                    }
                });
                // With neither text nor photos, the submit button is disabled and deselected.
                if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer()) && question.getUser_answer().getSelectPhoto().isEmpty()) {
                    tv_exam_look_analyze.setVisibility(View.GONE);
                    materialSubmit.setEnabled(false);
                    materialSubmit.setSelected(false);
                } else {
                    tv_exam_look_analyze.setVisibility(View.VISIBLE);
                    materialSubmit.setEnabled(true);
                    materialSubmit.setSelected(true);
                }
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    tv_exam_self_score.setText(selfScore + "分");
                    rlMaterialSubmit.setVisibility(View.VISIBLE);
                } else {
                    tv_exam_self_score.setText(question.getUser_answer().getUser_answer() + "分");
                    llExamDetails.setVisibility(View.VISIBLE);
                    rlMaterialSubmit.setVisibility(View.GONE);
                }
                // The reference answer is rendered as rich text, or a fixed no-answer text is
                // shown when the key is empty.
                if (question.getAnswer() != null) {
                    YQQuestion.Answer answer = question.getAnswer();
                    if (!TextUtils.isEmpty(answer.getAnswer())) {
                        renderRichText(answer.getAnswer(), tv_exam_reference_answer, question.getRenderMode(), "");
                    } else {
                        tv_exam_reference_answer.setPlainText(activity.getString(R.string.no_grad_answer));
                    }

                }
                // A stored grade is redrawn. A correct value of 2 highlights the correct button,
                // and anything else highlights the error button.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    subYourAnswer.setVisibility(View.GONE);
                    llExamDetails.setVisibility(View.VISIBLE);
                    subParent.setVisibility(View.GONE);
                    updateExamButtons(question.getCorrect() == 2, correctButton, errorButton, explainParent, question, subYourAnswer, subParent, llExamDetails, standardsScore, position);
                } else {
                    resetButtons(correctButton, errorButton);
                }
                // Draft text is restored only for the page currently shown in the pager. Pooled
                // neighbours get an empty box, and the counter starts at 0 of 2000.
                editText.setText("");
                tv_input_count.setText(activity.getString(R.string.mission_info_level, "0", 2000));
                if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                    editText.setText("");
                } else {
                    if (activity.getQuestionPager().getCurrentItem() == position) {
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer().length()), 2000));
                        editText.setText(question.getUser_answer().getLongAnswer());
                    } else {
                        editText.setText("");
                    }
                }
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    photoRecycler.setVisibility(View.VISIBLE);
                    tv_exam_look_analyze.setVisibility(View.GONE);

                } else {
                    photoRecycler.setVisibility(View.GONE);
                    tv_exam_look_analyze.setVisibility(View.GONE);
                    llExamDetails.setVisibility(View.VISIBLE);
                    standardsScore.setVisibility(View.VISIBLE);
                    rlMaterialSubmit.setVisibility(View.GONE);
                }
                // The grading listeners are attached while the question is unanswered, or when it
                // is answered but neither judging mode applies. Because && binds tighter than ||,
                // the second half is one combined test.
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer()) || !TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && !homeworkMetadata.isSingleAndExplainJudge() && !homeworkMetadata.isSingleJudge()) {
                    tv_exam_look_analyze.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_exam_look_analyze.setVisibility(View.GONE);
                            llExamDetails.setVisibility(View.VISIBLE);
                            subParent.setVisibility(View.GONE);
                            standardsScore.setVisibility(View.VISIBLE);
                            rlMaterialSubmit.setVisibility(View.GONE);
                        }
                    });
                    correctButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.timeoutSuppressed = true;
                            activity.submitAnswer(activity.getString(R.string.homework_correct), 1, true);
                            updateExamButtons(true, correctButton, errorButton, explainParent, question, subYourAnswer, subParent, llExamDetails, standardsScore, position);
                        }
                    });
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.timeoutSuppressed = true;
                            activity.submitAnswer(activity.getString(R.string.error), 0, true);
                            updateExamButtons(false, correctButton, errorButton, explainParent, question, subYourAnswer, subParent, llExamDetails, standardsScore, position);
                        }
                    });
                }


                // Keeps the submit button's enabled state in step with the text and photos,
                // updates the counter, and saves a local draft while the question has no stored
                // grade.
                TextWatcher draftWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (question.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                            materialSubmit.setEnabled(false);
                            materialSubmit.setSelected(false);
                        } else {
                            materialSubmit.setEnabled(true);
                            materialSubmit.setSelected(true);

                        }
                        // A change that removed nothing and left the box empty, such as setting
                        // empty text on an empty box, skips the counter and the draft save.
                        if (before == 0 && TextUtils.isEmpty(editText.getText().toString())) {
                            return;
                        }
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(editText.getText().toString().length()), 2000));

                        if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                            answerSaver.saveAnswerWithoutSubmitOrUpload(question.getId(), 3, editText.getText().toString(), question.getUser_answer().getSelectPhoto());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                editText.addTextChangedListener(draftWatcher);
                // Storing the watcher as the box's tag lets the next bind of this pooled page find
                // and remove it.
                editText.setTag(R.id.edit_text, draftWatcher);

                // The grid never scrolls vertically itself, so all photo rows lay out inside the
                // page's outer scroll view.
                YQFullyGridLayoutManager layoutManager = new YQFullyGridLayoutManager(activity, 3, RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                photoRecycler.setLayoutManager(layoutManager);
                // The add tile opens the gallery for up to 9 images, with 1 as the minimum,
                // starting from the photos already chosen. The result is requested with code 188.
                final YQPhotoSelectAdapter photoSelectAdapter = new YQPhotoSelectAdapter(activity, new YQPhotoSelectAdapter.OnAddPicClickListener() {
                    @Override
                    public void onAddClick() {
                        activity.fixErrorInProgress = true;
                        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(app.image.glide.PictureGlideEngine.INSTANCE).maxSelectNum(9).imageSpanCount(3).isCamera(false).minSelectNum(1).selectionMode(2).enableCrop(false).compress(true)
                                .previewImage(true).isZoomAnim(true).freeStyleCropEnabled(true).selectionData(question.getUser_answer().getSelectPhoto()).forResult(188);
                    }
                });
                // Submitting a free-text answer copies the typed text onto the question, shows the
                // text and photos read-only, locks editing, reveals the grading details, and
                // submits with the correct label and 1. updateExamButtons then highlights the
                // correct button.
                materialSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        question.getUser_answer().setLongAnswer(editText.getText().toString());
                        if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                            photoRecycler.setVisibility(View.GONE);
                        } else {
                            photoRecycler.setVisibility(View.VISIBLE);
                            photoSelectAdapter.setAddEnabled(false);
                            photoSelectAdapter.notifyDataSetChanged();
                        }
                        tvYourAnswer.setText(question.getUser_answer().getLongAnswer());
                        selectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                        selectAdapter.notifyDataSetChanged();
                        if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                            yourAnswerRecycler.setVisibility(View.GONE);
                        } else {
                            yourAnswerRecycler.setVisibility(View.VISIBLE);
                        }
                        materialSubmit.setVisibility(View.GONE);
                        editText.setEnabled(false);
                        photoRecycler.setVisibility(View.GONE);
                        tv_exam_look_analyze.setVisibility(View.GONE);
                        llExamDetails.setVisibility(View.VISIBLE);
                        standardsScore.setVisibility(View.VISIBLE);
                        rlMaterialSubmit.setVisibility(View.GONE);
                        activity.timeoutSuppressed = true;
                        activity.submitAnswer(activity.getString(R.string.homework_correct), 1, true);
                        updateExamButtons(true, correctButton, errorButton, explainParent, question, subYourAnswer, subParent, llExamDetails, standardsScore, position);
                    }
                });
                editText.setEnabled(true);
                YQPhotoSelectAdapter.OnPhotoRemoveListener removeListener = new YQPhotoSelectAdapter.OnPhotoRemoveListener() {
                    @Override
                    public void onRemove(int position, LocalMedia bean) {
                        // After a photo is removed, the submit state and the local draft are
                        // checked again after a 100 ms delay rather than at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (question.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                                    materialSubmit.setEnabled(false);
                                    materialSubmit.setSelected(false);
                                } else {
                                    materialSubmit.setEnabled(true);
                                    materialSubmit.setSelected(true);
                                }
                                answerSaver.saveAnswerWithoutUpload(question.getId(), 3, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, question.getUser_answer().getSelectPhoto());
                            }
                        }, 100);
                    }
                };
                photoSelectAdapter.setRemoveListener(removeListener);
                photoSelectAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        if (question.getUser_answer().getSelectPhoto().size() > position) {
                            activity.fixErrorInProgress = true;
                            LocalMedia media = question.getUser_answer().getSelectPhoto().get(position);
                            String url = ApiUrls.getCdnUrlForEnv() + media.getCompressPath();
                            ARouter.getInstance().build("/question/image")
                                    .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity").withString("INTENT_IMAGE_URL", url).navigation();
                        }
                    }
                });
                photoSelectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                photoRecycler.setAdapter(photoSelectAdapter);
                bindQuestionDetail(itemView, question, position);
                // When the question has its own material that differs from the trunk, the trunk is
                // shown separately. Otherwise the trunk becomes the material with material id 1,
                // so the material branch below renders it in the material pane.
                if (!TextUtils.isEmpty(question.getMaterial()) && !question.getQuestionTrunk().equals(question.getMaterial())) {
                    question_trunk.setVisibility(View.VISIBLE);
                    renderRichText(question.getQuestionTrunk(), question_trunk, question.getRenderMode(), question.getType());
                } else {
                    question.setMaterialId(1);
                    question.setMaterial(question.getQuestionTrunk());
                    question_trunk.setVisibility(View.GONE);
                }
            } else if (question.getRenderMode() == 4) {
                gapQuestion.setVisibility(View.GONE);
                lineExplainYourAnswer1.setVisibility(View.VISIBLE);
                gapAnswerLinkview.setVisibility(View.VISIBLE);
                gapAnswerLinkview.setQuestion(question, false);
                bindSubmitButton(question, gapAnswerLinkview, btnAnswerSubmitOutside, explainParent, lineExplainYourAnswer1, position);
            } else {
                gapAnswerLinkview.setVisibility(View.GONE);
                gapAnswerSelected.setVisibility(View.GONE);
                gapQuestion.setVisibility(View.GONE);
            }

            // The explanation area and the trunk are bound for every mode after the mode-specific
            // part. Mode 3 therefore runs bindQuestionDetail twice.
            bindQuestionDetail(itemView, question, position);
            renderRichText(question.getQuestionTrunk(), question_trunk, question.getRenderMode(), question.getType());
            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams webViewMaterialParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Questions with material show it above a draggable slider. Fill-in-blank questions
            // also keep the question area visible.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                if (question.getRenderMode() == 5) {
                    gapQuestion.setVisibility(View.VISIBLE);
                } else {
                    gapQuestion.setVisibility(View.GONE);
                }
                slider.setVisibility(View.VISIBLE);
                questionMaterialTrunk.setVisibility(View.VISIBLE);
                renderRichText(question.getShowMaterial(), questionMaterialTrunk, 999, "");
                // the slider layout is computed only once per material and reused by the questions sharing it
                if (activity.currentMaterialId != question.getMaterialId()) {
                    activity.currentMaterialId = question.getMaterialId();
                    webViewMaterialParams.height = AppConstants.CODE_0_W;
                    sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    sliderParams.topMargin = AppConstants.CODE_0_Y;
                    webViewParams.topMargin = AppConstants.CODE_0_W;
                    question.setSliderViewLayoutParams(sliderParams);
                    question.setWebViewParams(webViewParams);
                    question.setMaterialWebViewLayoutParams(webViewMaterialParams);
                    gapSliderParent.setLayoutParams(webViewParams);
                    slider.setLayoutParams(sliderParams);
                    materialTrunk.setLayoutParams(webViewMaterialParams);
                } else {
                    slider.setLayoutParams(question.getSliderViewLayoutParams());
                    gapSliderParent.setLayoutParams(question.getWebViewParams());
                    materialTrunk.setLayoutParams(question.getMaterialWebViewLayoutParams());
                }
            } else {
                questionMaterialTrunk.setVisibility(View.GONE);
                question_trunk.setVisibility(View.VISIBLE);
                slider.setVisibility(View.GONE);
                gapSliderParent.setLayoutParams(webViewParams);
            }

            // Restores pages that already have an answer or a timeout. In explain mode the
            // explanation and comments open first, and then each mode redraws its answer.
            if (question.getUser_answer().isTimeout() || !TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    explainParent.setVisibility(View.VISIBLE);
                    showCommentSection(itemView, question, position);
                }
                if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                    if (!homeworkMetadata.isSingleAndExplainJudge() && !homeworkMetadata.isSingleJudge()) {
                        // Outside the judging modes, a timed-out choice question is locked with no
                        // selection kept. An answered one has the user's choices marked and stays
                        // clickable.
                        gapAnswerSelected.setItemNotClickable(question.getUser_answer().isTimeout());
                        if (!question.getUser_answer().isTimeout()) {
                            gapAnswerSelected.markUserAnswers(question.getUser_answer().getUser_answer());
                        } else {
                            gapAnswerSelected.setShowUserAnswer(true);
                            gapAnswerSelected.bindUserAnswer(question.getUser_answer().getUser_answer(), true);
                            gapAnswerSelected.clearSelections();
                            gapAnswerSelected.setShowUserAnswer(false);
                        }
                    } else {
                        // In the judging modes, the correct choices are marked along with the
                        // user's answer. An empty answer is drawn as unsubmitted.
                        btnAnswerSubmitOutside.setVisibility(View.GONE);
                        gapAnswerSelected.markCorrectAnswers();
                        gapAnswerSelected.bindUserAnswer(!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) ? question.getUser_answer().getUser_answer() : "", !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
                    }
                } else if (question.getRenderMode() == 4) {
                    gapFill.removeAllViews();
                    gapFill.setVisibility(View.VISIBLE);
                    // Outside the judging modes, the link view is rebound after layout. In the
                    // judging modes it shows the result, and the correct pairs are listed below.
                    if (!homeworkMetadata.isSingleAndExplainJudge() && !homeworkMetadata.isSingleJudge()) {
                        gapAnswerLinkview.bindQuestionOnGlobalLayout(question, false, true);
                    } else {
                        gapAnswerLinkview.setQuestion(question, true);
                    }
                    btnAnswerSubmitOutside.setVisibility(View.GONE);
                    if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                        addGapLinkAnswer(question, lineExplainYourAnswer1);
                    }
                } else if (question.getRenderMode() == 5) {
                    if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                        gapFill.removeAllViews();
                        btn_commit.setVisibility(View.GONE);
                        bindGapExplainAnswer(question, gapFill, lineExplainYourAnswer);
                    }
                } else if (question.getRenderMode() == 3 && homeworkMetadata.isSingleAndExplainJudge()) {
                    tv_exam_look_analyze.setVisibility(View.GONE);
                    subParent.setVisibility(View.GONE);
                    llExamDetails.setVisibility(View.VISIBLE);
                    standardsScore.setVisibility(View.VISIBLE);
                    subYourAnswer.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {

                        if (question.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                            tv_answer_correct1.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect), primaryColorAttr.resourceId, 4, 6));
                        } else {
                            tv_answer_correct1.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error), errorColorAttr.resourceId, 4, 6));
                        }
                    } else {
                        subYourAnswer.setText("您未作答");
                    }
                }
            }

            // The lower area uses the light background by default and switches to the attribute
            // used for material pages when the question has material.
            TypedValue backgroundColor = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, backgroundColor, true);

            if (question.getMaterialId() != 0) {
                activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, backgroundColor, true);
            }
            gapSliderParent.setBackgroundResource(backgroundColor.resourceId);
            itemView.findViewById(R.id.bottom).setBackgroundResource(backgroundColor.resourceId);

            initSlider(slider, gapSliderParent, materialTrunk, questionMaterialTrunk, sl_material_trunk);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the shared player, clears its pending-play flag, and rebinds the last
     * loaded video so it is ready without playing. The mask is shown again so the user must tap to
     * start.
     */
    public void restorePlayer() {
        if (analysisPlayer != null) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
            analysisPlayer.pendingPlay = false;
            analysisPlayer.release();
            if (parseVideo != null) {
                analysisPlayer.setVideoGroup(parseVideo, videoQuestionId);
            }
        }
        if (videoMaskLayout != null) {
            videoMaskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds a player after an error without starting playback. Its controller's play-again
     * action closes watch tracking, and other actions rate and report just as in
     * initAnalysisVideo.
     */
    public void restartAnalysisPlayer(YQAnalysisPlayerView playerView, final YQVideoGroupBean videoBean, final View itemView, final YQQuestion
            yqQuestion) {
        if (playerView != null) {
            playerView.pause4();
            Logger.logInfo("handleLastPlayer+++");
            playerView.release();
            YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
            controller.setActivity(activity);
            controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
                @Override
                public void onPlayAgain() {
                    submitVideoWatch();
                }

                @Override
                public void onAction(int questionId, int videoId, int type) {
                    if (type == 4) {
                        updateEvaluation(itemView, 1, questionId, videoId);
                    } else if (type == 5) {
                        updateEvaluation(itemView, 0, questionId, videoId);
                    }

                    reportVideoEvent(videoBean.getId(), type, questionId, yqQuestion.getParseVideoVersion());
                }
            });
            bindVideoListener(playerView, videoBean, itemView, yqQuestion);
            playerView.setVideoGroup(videoBean, videoQuestionId);
            playerView.setController(controller);
            playerView.toggleController();
        }
    }

    /**
     * Sets the activity's fixErrorInProgress flag before routing to the image page with the given
     * tag and URL.
     */
    public void openForwardPage(String forwardString, String url) {
        activity.fixErrorInProgress = true;
        ARouter.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardString).withString("INTENT_IMAGE_URL", url).navigation();
    }

    /**
     * Replaces the question's photo list with the chosen media, refreshes the page's picker grid,
     * enables submit, and saves a local draft. The page is taken from the pool by position modulo
     * getVisibleCount(), so with 3 pooled pages question 7 maps to page 1. Nothing happens while
     * offline.
     */
    public void setSelectedPhotos(int position, List<LocalMedia> mediaList) {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }

        YQQuestion question = questions.get(position);
        View itemView = pageViews.get(position % getVisibleCount());

        RecyclerView photoRecycler = itemView.findViewById(R.id.photo_recycler_view);
        EditText editText = itemView.findViewById(R.id.edit_text);
        TextView materialSubmit = itemView.findViewById(R.id.tv_material_submit);

        question.getUser_answer().getSelectPhoto().clear();
        question.getUser_answer().getSelectPhoto().addAll(mediaList);

        ((YQPhotoSelectAdapter) photoRecycler.getAdapter()).setMediaList(question.getUser_answer().getSelectPhoto());
        photoRecycler.getAdapter().notifyDataSetChanged();

        materialSubmit.setEnabled(true);
        materialSubmit.setSelected(true);

        answerSaver.saveAnswerWithoutSubmitOrUpload(question.getId(), 3, editText.getText().toString(), question.getUser_answer().getSelectPhoto());
    }

    /**
     * Pauses the shared player when no suitable network is present and resumes it when Wi-Fi
     * returns. It uses per-type NetworkInfo before Lollipop and a scan of all networks after it.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before Lollipop, Wi-Fi and mobile are looked up by type. Any connection resumes a
            // pending pause, and mobile alone may show the one-time data warning. No connection
            // sets the pending flag and pauses.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean isWifi = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
                boolean isMobile = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
                if (isWifi && isMobile) {
                    if (networkPlayPending)
                        analysisPlayer.resume();
                    networkPlayPending = false;
                } else if (isWifi) {
                    if (networkPlayPending && analysisPlayer != null && (!analysisPlayer.isPaused()))
                        analysisPlayer.resume();
                    networkPlayPending = false;
                } else if (isMobile) {
                    if (analysisPlayer != null && analysisPlayer.isPlaying() && LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                        Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                        LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                    }
                    if (networkPlayPending && analysisPlayer != null && (!analysisPlayer.isPaused()))
                        analysisPlayer.resume();
                    networkPlayPending = false;
                } else {
                    // no connection: pause and resume once the network is back
                    networkPlayPending = true;
                    if (analysisPlayer != null) {
                        analysisPlayer.pause4();
                    }
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connectivityManager.getAllNetworks();
                // 1 = mobile disconnected, 2 = mobile connected, 4 = Wi-Fi present; summed over all networks
                int networkType = 0;

                // Builds the sum described above. For example, Wi-Fi plus a connected mobile
                // network gives 4 + 2 = 6, and Wi-Fi with mobile present but disconnected gives 4
                // + 1 = 5.
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                            networkType += 1;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                            networkType += 2;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            networkType += 4;
                        }
                    }
                }

                // Sums not listed, such as 1 (mobile present but disconnected, no Wi-Fi), leave
                // the player and the pending flag unchanged.
                switch (networkType) {
                    case 0: // No network connection
                        networkPlayPending = true;
                        if (analysisPlayer != null) {
                            analysisPlayer.pause4();
                        }
                        break;
                    case 2: // Mobile network connected
                        networkPlayPending = false;
                        // If mobile is connected but not playing, the pending flag is set so the
                        // player is paused below.
                        if (analysisPlayer != null && analysisPlayer.isPlaying() && DeviceInfo.getInstance().isMobileNetwork(context)) {
                            // The data warning uses the same one-time preference as
                            // initAnalysisVideo, so it is shown at most once before the flag is
                            // cleared.
                            if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                                Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                                LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                            }
                        } else {
                            networkPlayPending = true;
                        }
                        if (networkPlayPending && analysisPlayer != null && !analysisPlayer.isPaused()) {
                            analysisPlayer.pause4();
                        }
                        break;
                    case 4: // Wi-Fi present
                    case 5:
                    case 6:
                        // Every sum that includes Wi-Fi resumes a player paused by this receiver,
                        // unless the player reports itself paused, and then clears the pending
                        // flag.
                        if (networkPlayPending && analysisPlayer != null && !analysisPlayer.isPaused()) {
                            analysisPlayer.resume();
                        }
                        networkPlayPending = false;
                        break;
                }
            }
        }
    }
}
