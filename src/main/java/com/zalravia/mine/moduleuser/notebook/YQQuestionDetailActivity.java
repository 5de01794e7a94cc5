/*
 * Shows one saved question in its answered state: trunk, optional material, the user's and the
 * correct answers, parse text, statistics, sources, the user's note, comments and an optional
 * parse video. onCreate resolves theme colours and reads the question from the "questionStr"
 * extra. initQuestionView then builds the answer area by render mode (5 gap fill, 4 link lines, 1
 * or 2 choice, 3 subjective) and draws the details, trunk, material, comments and video. Note
 * changes update questionNote and two flags that make back or a menu item return result code 80.
 * Parse video playback depends on VIP state, a local audition count, connectivity and rotation.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.fragment.YQGenerateParseCardDialog;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.common.click.FastClickChecker;
import app.core.VideoWatchTimer;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.ExamUrls;
import app.util.FeedbackUploader;
import app.util.FileCacheManager;
import app.util.ImageUtils;
import app.util.LocalStore;
import app.util.MaterialStats;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.core.common.util.ScreenshotObserver;
import app.util.SlideLayoutController;
import app.util.TimeUtils;
import app.util.TextSpanUtils;
import app.mission.popup.RotationLockObserver;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.cache.NoteCache;
import app.cache.QuestionDatabase;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.context.AppContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import pl.droidsonroids.gif.GifImageView;

/**
 * Other screens open this activity by its route path. They must put the question parcelable under
 * "questionStr". When the note changed, they get result code 80 (not RESULT_OK) with the note
 * under "notesBean".
 */
@Route(path = "/mine/note_nook_question_detail")
public class YQQuestionDetailActivity extends ShareBaseActivity
        implements RotationLockObserver.RotationListener, OrientationController.OrientationCallback, IListener {
    /**
     * Number of free parse-video auditions for a non-VIP user. initAuditionView compares the
     * stored counts with it and shows the remaining number as AUDITION_LIMIT minus the used count.
     * For example, with one audition used the label offers 2.
     */
    private static final int AUDITION_LIMIT = 3;
    private int savedPosition;
    private int savedOffset;
    private int savedState;
    public String deviceToken = FileCacheManager.getImageDirPath();
    /**
     * Theme-resolved attribute holders, filled once in onCreate. Readers use only resourceId, so
     * none of them may be read before onCreate has resolved them.
     */
    private TypedValue emptyColorValue;
    private TypedValue errorColorValue;
    private TypedValue primaryColorValue;
    private TypedValue backgroundColorValue;
    private TypedValue pageBackgroundValue;
    private TypedValue answerCorrectBg;
    private TypedValue answerErrorBg;
    private TypedValue answerEmptyBg;
    private TypedValue answerCorrectIcon;
    private TypedValue answerErrorIcon;
    private TypedValue answerEmptyIcon;
    /**
     * Latest known note for the question. onBackPressed and onOptionsItemSelected return it under
     * "notesBean" when either flag below is set.
     */
    private NotesBookListModel questionNote;
    /**
     * Set when a non-null note comes back from the editor, the comments page or the comment view.
     * noteDeleted is set when a null note comes back. Either flag makes the screen return result
     * code 80 on leaving.
     */
    private boolean noteUpdated = false;
    private boolean noteDeleted = false;
    /**
     * Read from the intent in onCreate. initQuestionView returns early when it is null, so the
     * whole screen then stays in its layout's default state.
     */
    private YQQuestion question;
    /**
     * Material id whose layout parameters are stored in the three one-element arrays below.
     * initQuestionView builds new parameters when the question's material id differs from it, and
     * reuses the stored ones otherwise.
     */
    public int lastMaterialId = 0;
    /**
     * One-element arrays let the parameters be replaced in place by onCreate and initQuestionView.
     * initQuestionView reapplies them to the slider, content and material views when the material
     * is unchanged.
     */
    public RelativeLayout.LayoutParams[] sliderLayoutParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] materialLayoutParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] gapParentLayoutParams = new RelativeLayout.LayoutParams[1];
    /**
     * Kept in step with the device orientation by onConfigurationChanged. onBackPressed checks it
     * first, so back leaves full screen before it can close the activity.
     */
    public boolean isFullScreen = false;

    /**
     * Treated as VIP for the parse video. When set, initAuditionView shows no audition bar and
     * onVideoStart records no audition. checkPrivilegeState sets it; loadVipGoods returns early
     * when it is set.
     */
    private boolean isVipUser = false;
    /**
     * Number of stored auditions, read once by loadAuditionCounts. initAuditionView checks this
     * snapshot first and then a live count from VideoAuditionDao.
     */
    private int auditionCount = 0;

    /**
     * Key passed to VideoAuditionDao.hasVideo and insertAudition together with the video id.
     * loadAuditionCounts sets it to the DAO's variable plus one.
     */
    private int questionAuditionCount = 0;
    /**
     * Gift text built by formatGiftDuration from the VIP goods. initAuditionView shows it under
     * the "auditions used up" text and hides that label when the text is empty.
     */
    private String currentFreeText = "";
    /**
     * With promptType equal to PROMPT_PAID_TYPE, this makes initAuditionView show the
     * VIP-exclusive label for a VIP user. checkPrivilegeState sets both fields.
     */
    private boolean isPaidPrompt = false;
    private int promptType = -1;
    /**
     * Question id used for video reporting, audition rendering and cached evaluations. It is
     * assigned in initParsingVideo and stays 0 when the question has no parse video.
     */
    private int questionId;
    /**
     * Mask over the parse video that holds the audition bar. It is null until initParsingVideo
     * runs; initAuditionView returns early on null, so setVipState works before then.
     */
    private RelativeLayout auditionMaskLayout;

    /**
     * Set once reportParseVideoStart has stopped the watch timer. While it is set,
     * onScreenModeChanged no longer pauses or resumes tracking. onVideoStart clears it again.
     */
    private boolean parseVideoReported = false;

    /**
     * Parse video shown on this screen. initParsingVideo first sets an empty bean so the click
     * handlers never meet a null field. loadVideoInfo then replaces it with the server's video,
     * which can be null.
     */
    private YQVideoGroupBean parseVideo;
    private YQVideoGroupBean selectedVideoBean;
    /**
     * Copied from the question in renderQuestionDetails. initAuditionView passes it to
     * VideoAuditionDao.hasVideo to decide whether this video was already auditioned.
     */
    private int parseVideoId;

    /**
     * Captured when the edit-note button is tapped, so the login callbacks can open the note
     * editor for the same question and note after signing in.
     */
    private int notebookQuestionId;

    /**
     * Created lazily on first registration in registerNetworkReceiver. unregisterNetworkReceiver
     * skips the call while it is null.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Set when connectivity loss paused the parse video. NetworkChangeReceiver resumes the player
     * only while it is set, and clears it once a usable connection returns.
     */
    private boolean pausedForNetwork;

    private YQAnalysisPlayerView analysisPlayerView;

    public boolean parseVideoShown;

    /**
     * Rotation-lock observer and orientation controller, created together in initHelpers and only
     * when the question has a parse video. onDestroy relies on this pairing: it checks only
     * orientationHelper before unregistering the observer.
     */
    private RotationLockObserver contentObserver;
    public OrientationController orientationHelper;
    /**
     * Watch-time tracker created in onCreate. onVideoStart starts it per video,
     * onScreenModeChanged pauses and resumes it, and reportParseVideoStart stops it.
     */
    public VideoWatchTimer analysisStatsReporter;

    /**
     * The first checkPrivilegeState call can treat the user as VIP and load VIP goods. Later calls
     * (each onResume) only react to a valid paid VIP.
     */
    private boolean isFirstPrivilegeCheck = true;

    /**
     * A new observer is created on each onResume and stopped in onStop. Listening therefore covers
     * only the time the screen is in the foreground.
     */
    private ScreenshotObserver screenshotObserver;

    private NotesBookListModel pendingNote;

    /**
     * Reflects the last auth result from one-key login and is cleared when the intercept dialog is
     * dismissed. While it is true, a visitor's edit-note tap opens the editor directly instead of
     * starting login again.
     */
    private boolean loginPending = false;
    /**
     * Tutorial overlay that notifyEvent shows or hides on the "ruleOpen" event. It is null until
     * initQuestionView looks it up, so notifyEvent checks for null.
     */
    private RelativeLayout tutorialLayout;

    /**
     * Prompt types stored in promptType. Only PROMPT_PAID_TYPE is compared later, in
     * initAuditionView.
     */
    private static final int PROMPT_PAID_TYPE = 2;
    private static final int PROMPT_FREE_TYPE = 1;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        initToolbar();
        // The status bar colour comes from the same theme attribute as backgroundColorValue, so it
        // matches the page in both light and dark themes.
        TypedValue statusBarValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, statusBarValue, true);
        setStatusBarColor2(statusBarValue.resourceId);
        applyThemeColor();
        // Default slider, material and gap-area parameters. The material's top margin equals the
        // gap area's height, so the material starts just below it, and the slider is centred
        // horizontally at a fixed top margin. initQuestionView replaces these when a question with
        // material is shown.
        RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams gapParentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Chained assignment: the gap height and the local offset receive the same constant, which
        // then becomes the material's top margin.
        int offset = gapParentParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sliderParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
        materialParams.topMargin = offset;
        sliderLayoutParams[0] = sliderParams;
        materialLayoutParams[0] = materialParams;
        gapParentLayoutParams[0] = gapParentParams;
        TypedValue contentBgValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_121212, contentBgValue, true);
        primaryColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, primaryColorValue, true);
        errorColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, errorColorValue, true);
        emptyColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, emptyColorValue, true);
        answerCorrectBg = new TypedValue();
        getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, answerCorrectBg, true);
        answerErrorBg = new TypedValue();
        getTheme().resolveAttribute(R.attr.gap_fill_answer_error, answerErrorBg, true);
        answerEmptyBg = new TypedValue();
        getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, answerEmptyBg, true);
        answerCorrectIcon = new TypedValue();
        getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, answerCorrectIcon, true);
        answerErrorIcon = new TypedValue();
        getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, answerErrorIcon, true);
        answerEmptyIcon = new TypedValue();
        getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, answerEmptyIcon, true);
        backgroundColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundColorValue, true);
        pageBackgroundValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, pageBackgroundValue, true);
        // May be null when the caller passed no question. The calls below still run, and
        // initQuestionView then renders nothing.
        question = (YQQuestion) getIntent().getParcelableExtra("questionStr");
        // The second argument is a fixed setting of the watch timer. The same instance serves
        // every parse-video start on this screen.
        analysisStatsReporter = new VideoWatchTimer(this, 3);
        // Must run before initQuestionView, because the audition mask drawn later for the parse
        // video reads the counts loaded here.
        loadAuditionCounts();
        initQuestionView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: the network receiver, the event listener registered in
        // initQuestionView and the video player are all released here.
        unregisterNetworkReceiver();
        ListenerManagerEase.getInstance().unRegisterListener(YQQuestionDetailActivity.this);
        destroyAnalysisPlayer();
        // Both rotation helpers exist only when initHelpers ran. Because they are created
        // together, a non-null controller means the observer can be unregistered too.
        OrientationController helper = orientationHelper;
        if (helper != null) {
            helper.stop();
            contentObserver.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screenshot listening is restarted on each resume and stopped in onStop.
        startScreenshotObserver();
        // Privilege is re-checked on each resume, so a VIP bought on another screen takes effect
        // when the user comes back.
        checkPrivilegeState();
        // Refreshes the user info and avatar in the comment area, in case they changed while
        // another screen was in front.
        refreshCommentView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops parse-video watch tracking, so the watched time is reported
        // even if the video never completed.
        reportParseVideoStart();
        // The evaluation cache is emptied here, so the helpful / not helpful state is not carried
        // over once the screen is stopped.
        VideoEvaluationCache.getInstance().clear();
        ScreenshotObserver observer = this.screenshotObserver;
        if (observer != null) {
            observer.stopListen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 80 is the note editor opened by openNoteBookEdit. A null note in the result
        // means the note was deleted.
        if (requestCode == 80 && resultCode == RESULT_OK && data != null) {
            NotesBookListModel notesBean = (NotesBookListModel) data.getParcelableExtra("notesBean");
            questionNote = notesBean;
            if (notesBean != null) {
                noteUpdated = true;
            } else {
                noteDeleted = true;
            }
            // The note is stored on the question before onNoteUpdated and renderComments. Both
            // read it back from the question to redraw the note card and the comment view's note
            // data.
            question.setQuestionNote(notesBean);
            onNoteUpdated(notesBean);
            renderComments(question);
        } else if (requestCode == 97 && resultCode == RESULT_OK) {
            if (data != null) {
                // Any failure while reading the returned extras or refreshing the comments is
                // caught and only printed, so the screen stays open.
                try {
                    Bundle extras = data.getExtras();
                    int isHelp = data.getIntExtra("KEY_COMMENT_HELP", -1);
                    ArrayList<YQComments.CommentsBean> commentList = extras.getParcelableArrayList("KEY_COMMENT_LIST");
                    NotesBookListModel notesBean = (NotesBookListModel) data.getParcelableExtra("notesBean");
                    questionNote = notesBean;
                    // Unlike the code-80 branch, a null note here leaves the question's note
                    // unchanged and only sets noteDeleted.
                    if (notesBean != null) {
                        question.setQuestionNote(notesBean);
                        onNoteUpdated(notesBean);
                        noteUpdated = true;
                    } else {
                        noteDeleted = true;
                    }
                    refreshComments(commentList, isHelp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Request code 101 returns from a report flow and only shows a thank-you toast.
            showToast(R.string.thank_you_for_your_report);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                refreshCommentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen and is consumed. The isClick flag is true
        // here, as for a user tap.
        if (isFullScreen) {
            toggleFullScreen(false, true);
            return;
        }
        // The player is paused and reset before leaving, so the video does not keep playing while
        // the activity finishes.
        resetAnalysisPlayer();
        // The result code itself is 80 rather than RESULT_OK. Callers must check for 80 to receive
        // the changed note.
        if (noteUpdated || noteDeleted) {
            Intent intent = new Intent();
            intent.putExtra("notesBean", questionNote);
            setResult(80, intent);
        }
        super.onBackPressed();
    }

    @Override
    @RequiresApi(api = 16)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen follows the device orientation: landscape enters it, any other orientation
        // leaves it. The isClick flag is false because the change came from rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            toggleFullScreen(true, false);
        } else {
            isFullScreen = false;
            toggleFullScreen(false, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Without a note change, menu items get default handling. Otherwise any item, including
        // the toolbar's home button, finishes with result code 80 and the note.
        if (!noteUpdated && !noteDeleted) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent();
        intent.putExtra("notesBean", questionNote);
        setResult(80, intent);
        finish();
        return true;
    }

    @Override
    public void notifyEvent(String eventStr, Object eventObj) {
        // Only the "ruleOpen" event with a Boolean payload is handled; true shows the tutorial
        // overlay and false hides it. Other events are ignored.
        if (!TextUtils.isEmpty(eventStr) && eventStr.equals("ruleOpen") && eventObj instanceof Boolean) {
            boolean ruleOpen = (Boolean) eventObj;
            RelativeLayout tutorial = this.tutorialLayout;
            if (tutorial != null) {
                tutorial.setVisibility(ruleOpen ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Renders the link-line answer text. Formula opening tags become "$$", and image markers
     * become img tags pointing at the question CDN. The result is converted from HTML with an
     * image getter bound to the target view and set as rich text with mode 999 and a fixed type.
     */
    private void renderQuestionContent(String content, final UnderlineTextView questionTrunkTextView) {
        String regex = "<formula.*?>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Each found tag is replaced everywhere in content, so a later find of the same tag text
        // changes nothing more.
        while (matcher.find()) {
            content = content.replace(matcher.group(), "$$");
        }
        Pattern imagePattern = Pattern.compile("<!--.*?-->");
        Matcher imageMatcher = imagePattern.matcher(content);
        while (imageMatcher.find()) {
            // A marker such as <!--[img]a.png[/img]-->: the text after the first "]" is
            // "a.png[/img]-->", and removing "[/img]-->" leaves the name "a.png".
            String imgName = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1);
            imgName = imgName.replace("[/img]-->", "");
            String imgHtml = "<img src=\"" + buildCdnUrl(imgName) + "\" />";
            content = content.replace(imageMatcher.group(), imgHtml);
        }
        Spanned spanned = null;
        // From API 24 the flagged fromHtml overload is used; older devices fall back to the
        // two-argument form. Both use the same image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(this, questionTrunkTextView), null);
        } else {
            spanned = Html.fromHtml(content, new HtmlImageHelper.HtmlImageGetter(this, questionTrunkTextView), null);
        }

        SpannableString spannableStringBuilder = new SpannableString(spanned);
        questionTrunkTextView.setRichText(spannableStringBuilder, false,
                ContextCompat.getColor(this, primaryColorValue.resourceId), 999, "questionType");
    }

    /**
     * Sends one video activity record. Types used on this screen are 1 when the video loads, 2
     * when playback is requested, 4 for "helps me" and 5 for "does not help"; controller actions
     * pass their own type through.
     */
    private void reportVideoBatch(int videoId, int type, int questionId, String version) {
        YQBatchBean batchBean = new YQBatchBean();
        batchBean.setVideo_id(videoId);
        batchBean.setType(type);
        batchBean.setQuestion_id(questionId);
        batchBean.setVersion(version);
        FeedbackUploader.getInstance().logVideoActive(this, batchBean);
    }

    /**
     * Turns the question's markup into rich text. Formulas become "$$", line breaks become br
     * tags, and red, centred, underline and dot tags become HTML. Image markers become img tags,
     * and each image gets a click span that opens it. renderMode and questionType are passed on to
     * setRichText.
     */
    private void renderHtmlContent(String content, final UnderlineTextView questionTrunkTextView, int renderMode, String questionType) {
        String regex = "<formula.*?>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            content = content.replace(matcher.group(), "$$");
        }

        // These replacements run after the formula regex: they turn any remaining plain
        // "<formula>" tag and every closing "</formula>" tag into "$$".
        content = content.replace("<formula>", "$$");
        content = content.replace("</formula>", "$$");
        // "\r\n" is replaced before "\n". In the other order a lone "\r" would remain before each
        // br tag.
        if (content.contains("\r\n")) {
            content = content.replace("\r\n", "<br><br>");
        }
        if (content.contains("\n")) {
            content = content.replace("\n", "<br>");
        }

        // A non-empty type is wrapped in parentheses and put in front of the text. For example,
        // type "single" on text "Q" gives "(single)Q".
        if (!TextUtils.isEmpty(questionType)) {
            questionType = "(" + questionType + ")";
        }

        content = questionType + content;
        // content2 keeps image markers so that clickable spans can be placed next to each image
        String content2 = content;
        // Dot tags become line tags only in content, so in the displayed text they are underlined
        // by the line step below.
        content = content.replace("<dot>", "<line>");
        content = content.replace("</dot>", "</line>");

        String SPAN_REGEX = "<span.*?span>";
        Pattern spanPattern = Pattern.compile(SPAN_REGEX);
        Matcher spanMatcher = spanPattern.matcher(content);
        while (spanMatcher.find()) {
            // Only spans carrying a colour style are changed. Their opening tag is replaced by a
            // fixed red span, whatever colour they asked for; the inner text and closing tag are
            // kept.
            if (spanMatcher.group().contains("style=\"color")) {
                String spanRedHtml = "<span style=\"color:red\">" + spanMatcher.group().substring(spanMatcher.group().indexOf(">") + 1);
                content = content.replace(spanMatcher.group(), spanRedHtml);
                content2 = content2.replace(spanMatcher.group(), spanRedHtml);
            }
        }

        final String RED_REGEX = "<red.*?red>";
        Pattern redPattern = Pattern.compile(RED_REGEX);
        Matcher redMatcher = redPattern.matcher(content);
        while (redMatcher.find()) {
            // "<red>x</red>" becomes a red span around x. The same replacement goes into content2,
            // so both texts stay aligned.
            String spanRedHtml = "<span style=\"color:red\">" + redMatcher.group().substring(redMatcher.group().indexOf(">") + 1);
            if (spanRedHtml.contains("</red>")) {
                spanRedHtml = spanRedHtml.replace("</red>", "</span>");
            }
            content = content.replace(redMatcher.group(), spanRedHtml);
            content2 = content2.replace(redMatcher.group(), spanRedHtml);
        }

        final String TCENTER_REGEX = "<tcenter.*?tcenter>";
        Pattern tcenterPattern = Pattern.compile(TCENTER_REGEX);
        Matcher tcenterMatcher = tcenterPattern.matcher(content);
        while (tcenterMatcher.find()) {
            String tcenterHtml = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">"
                    + tcenterMatcher.group().substring(tcenterMatcher.group().indexOf(">") + 1).replace("</tcenter>", "") + "</span></div>";
            content = content.replace(tcenterMatcher.group(), tcenterHtml);
            content2 = content2.replace(tcenterMatcher.group(), tcenterHtml);
        }

        final String UNDERLINE_REGEX = "<line.*?line>";
        Pattern underlinePattern = Pattern.compile(UNDERLINE_REGEX);
        Matcher underlineMatcher = underlinePattern.matcher(content);
        while (underlineMatcher.find()) {
            // Each "<line>x</line>" becomes "<u>x</u>". Together with the dot-to-line step above,
            // dotted text is shown underlined.
            String underlineHtml = "<u>" + underlineMatcher.group().substring(underlineMatcher.group().indexOf(">") + 1).replace("</line>", "") + "</u>";
            content = content.replace(underlineMatcher.group(), underlineHtml);
            content2 = content2.replace(underlineMatcher.group(), underlineHtml);
        }

        final String IMAGE_REGEX = "<!--.*?-->";
        Pattern imagePattern = Pattern.compile(IMAGE_REGEX);
        Matcher imageMatcher = imagePattern.matcher(content);

        // This map keeps insertion order, so the loop that adds click spans visits images in the
        // order they appear. An image URL that appears twice keeps only its first entry.
        Map<String, String> maps = new LinkedHashTreeMap<>();
        while (imageMatcher.find()) {
            String imgName = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1);
            imgName = imgName.replace("[/img]-->", "");
            String imgName1 = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1);
            imgName1 = imgName1.replace("[/img]-->", "");

            String imgName2 = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1);
            imgName2 = imgName2.replace("[/img]-->", "");
            // A name with a parenthesised suffix is cut at "(", so only the part before it is used
            // in the URL. For example, "a.png(w:10,h:20)" gives "a.png".
            if (imgName.contains("(")) {
                String[] nameParts = imgName.split("\\(");
                imgName = nameParts[0];
                String imgInfo = nameParts[1];
                imgInfo.substring(imgInfo.indexOf("w:"), imgInfo.indexOf(",")).substring(2);
                int hEnd = imgInfo.indexOf(",", imgInfo.indexOf("h:"));
                imgInfo.substring(imgInfo.indexOf("h:"), hEnd >= 0 ? hEnd : imgInfo.indexOf(")")).substring(2);
            }
            String properUrl = buildCdnUrl(imgName);
            String imgHtml = "<img src=\"" + properUrl + "\" />";
            // Only content2 gets the "*@@*" marker followed by the URL right after each img tag.
            // The marker is what later lets the click span find the image's position.
            String imgHtml2 = "<img src=\"" + properUrl + "\" />*@@*" + properUrl;
            Logger.logInfo("lll" + properUrl);
            content = content.replace(imageMatcher.group(), imgHtml);
            content2 = content2.replace(imageMatcher.group(), imgHtml2);
            maps.put(properUrl, imgHtml2);
        }

        final String UNDERLINE_REGEX2 = "<dot.*?dot>";
        Pattern dotPattern = Pattern.compile(UNDERLINE_REGEX2);
        Matcher dotMatcher = dotPattern.matcher(content);
        Map<Integer, Integer> pointMap = new LinkedHashTreeMap<>();
        while (dotMatcher.find()) {
            String pointHtml = dotMatcher.group().substring(dotMatcher.group().indexOf(">") + 1);
            pointHtml = pointHtml.replace("</dot>", "");

            pointMap.put(content.indexOf(dotMatcher.group()), content.indexOf(dotMatcher.group()) + pointHtml.length());

            content = content.replace(dotMatcher.group(), pointHtml);
        }

        // Highlight and link colours are made transparent, so tapping or showing the image click
        // spans does not tint the text.
        questionTrunkTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        questionTrunkTextView.setLinkTextColor(getResources().getColor(android.R.color.transparent));
        questionTrunkTextView.setMovementMethod(SpanTouchMovement.getInstance());

        SpannableString spannableStringBuilder;
        // Without images, the text is converted by ExamUrls.fromHtml with no image getter and no
        // click spans.
        if (maps.isEmpty()) {
            spannableStringBuilder = new SpannableString(ExamUrls.fromHtml(content));
        } else {
            Spanned spanned;
            Spanned spanned2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(this, questionTrunkTextView), null);
                spanned2 = Html.fromHtml(content2, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(this, questionTrunkTextView), null);
            } else {
                spanned = Html.fromHtml(content, new HtmlImageHelper.HtmlImageGetter(this, questionTrunkTextView), null);
                spanned2 = Html.fromHtml(content2, new HtmlImageHelper.HtmlImageGetter(this, questionTrunkTextView), null);
            }
            spannableStringBuilder = new SpannableString(spanned);

            // In markedText each image is one placeholder char followed by its "*@@*url" marker.
            // For example, "AB", an image and its marker give index 3 for the marker, so the span
            // covers char 2, the image in the displayed "AB" plus image.
            String markedText = new SpannableString(spanned2).toString();

            questionTrunkTextView.setMovementMethod(SpanTouchMovement.getInstance());
            for (final Map.Entry<String, String> entry : maps.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openQuestionImage("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String imgInfo = "*@@*" + entry.getKey();
                if (markedText.contains(imgInfo)) {
                    // When one URL appears twice, replace removes both of its markers, so only the
                    // first of those images gets a click span.
                    int markerIndex = markedText.indexOf(imgInfo);
                    // The marker is removed from markedText before the next search, so later
                    // images line up with the displayed text. This only holds while images are
                    // handled in their order of appearance.
                    markedText = markedText.replace(imgInfo, "");

                    Logger.logInfo("33333" + imgInfo);
                    Logger.logInfo(markerIndex + "][]]" + markedText);

                    // The marker always follows an img tag, so markerIndex ≥ 1 whenever it is
                    // found. The span covers the single image char at markerIndex-1.
                    if (markerIndex <= spannableStringBuilder.length()) {
                        // The span is inclusive at both ends and covers only the image char, so a
                        // tap there opens that image's URL.
                        spannableStringBuilder.setSpan(clickableSpan, markerIndex - 1, markerIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        questionTrunkTextView.setRichText(spannableStringBuilder, false,
                ContextCompat.getColor(this, primaryColorValue.resourceId), renderMode, questionType);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSliderLayout(final ImageView slider_image, final RelativeLayout fl_question_container,
                                  final RelativeLayout rl_question_container, final UnderlineTextView question_material_trunk,
                                  ScrollView scroll_view) {
        // Drag handling for the slider between the material and the question is delegated to the
        // shared SlideLayoutController, with the views it resizes and scrolls.
        SlideLayoutController.getInstance().setupSlideTouch(this, slider_image, fl_question_container,
                rl_question_container, question_material_trunk, scroll_view);
    }

    private String buildCdnUrl(String imgInfo) {
        // The bucket is the sum of the first two char codes modulo 8. For example, "ab" gives 97 +
        // 98 = 195, and 195 % 8 = 3. The name must have at least two chars, or charAt throws.
        int index = (imgInfo.charAt(0) + imgInfo.charAt(1)) % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int type = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (type == 0 || type == 2) {
                return "http://cdn.qbank.example/questions/" + index + "/" + imgInfo;
            }
        }
        return "http://cdn.qbank.example/questions/" + index + "/" + imgInfo;
    }

    /**
     * Resolves the icon_yes theme attribute. showEvaluationState uses it for any evaluation type
     * other than 1.
     */
    private int getCorrectIconRes() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_yes, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Returns 1 if any accepted answer equals the user's answer once both are stripped of
     * punctuation and trimmed, else 0. For example, "apple." and " apple" match. An empty list
     * gives 0.
     */
    private int matchesAnswer(List<String> answers, String userAnswer) {
        for (String answer : answers) {
            if (stripPunctuation(answer).trim().equals(stripPunctuation(userAnswer).trim())) {
                return 1;
            }
        }
        return 0;
    }

    private void renderQuestionDetails(final YQQuestion question) {
        UnderlineTextView tv_question_analyze = (UnderlineTextView) findViewById(R.id.tv_question_analyze);
        TextView tv_statistical1_desc = (TextView) findViewById(R.id.tv_statistical1_desc);
        TextView tv_statistical2_desc = (TextView) findViewById(R.id.tv_statistical2_desc);
        TextView tv_statistical3_desc = (TextView) findViewById(R.id.tv_statistical3_desc);
        RelativeLayout card_dispute = (RelativeLayout) findViewById(R.id.card_dispute);
        TextView tv_dispute = (TextView) findViewById(R.id.tv_dispute);
        TextView tv_examination_desc = (TextView) findViewById(R.id.tv_examination_desc);
        TextView tv_source = (TextView) findViewById(R.id.tv_source);
        TextView tv_source_expanded = (TextView) findViewById(R.id.tv_source_expanded);
        RelativeLayout rl_understand = (RelativeLayout) findViewById(R.id.rl_understand);
        LinearLayout ll_error = (LinearLayout) findViewById(R.id.ll_error);
        TextView tv_derstand = (TextView) findViewById(R.id.tv_derstand);
        TextView tv_understand = (TextView) findViewById(R.id.tv_understand);
        TextView tv_thanks = (TextView) findViewById(R.id.tv_thanks);
        View view_statistical2 = findViewById(R.id.view_statistical2);
        final ScrollView scroll_view = (ScrollView) findViewById(com.zalravia.R.id.scroll_view);
        final TextView tv_video_parsing = (TextView) findViewById(R.id.tv_click_to_video_parsing);
        final LinearLayout explain_parent = (LinearLayout) findViewById(R.id.explain_parent);
        final TextView generate_parse_cards = (TextView) findViewById(R.id.tv_generate_parse_cards);
        final YQDiscussView yqDiscussView = (YQDiscussView) findViewById(R.id.comment_view);
        final CardView cv_parse_card = (CardView) findViewById(R.id.cv_parse_card);
        TextView tv_source_button = (TextView) findViewById(R.id.tv_source_button);

        // Read from the field question, not the parameter. initQuestionView passes the same
        // object, so both give the same id.
        parseVideoId = this.question.getParseVideoId();

        // With no parse text, a placeholder string is shown and the understood / not understood
        // row is hidden, because there is nothing to give feedback on.
        if (TextUtils.isEmpty(question.getAnswer().getParse())) {
            tv_question_analyze.setText(R.string.not_parsing);
            rl_understand.setVisibility(View.GONE);
        } else {
            renderHtmlContent(question.getAnswer().getParse(), tv_question_analyze, 999, "");
            rl_understand.setVisibility(View.VISIBLE);
        }

        // Render mode 5 (gap fill) hides the most-wrong-answer block and its divider. Other modes
        // show the block only when a most-wrong answer exists.
        if (question.getRenderMode() == 5) {
            ll_error.setVisibility(View.GONE);
            view_statistical2.setVisibility(View.GONE);
        } else {
            ll_error.setVisibility(!TextUtils.isEmpty(question.getMostWrong()) ? View.VISIBLE : View.GONE);
            view_statistical2.setVisibility(View.VISIBLE);
        }

        // Times of 1 or less are shown as 1. For example, an elapsed time of 0 gives "1" and 42
        // gives "42".
        String timeTips = getString(R.string.assess_speed1,
                question.getUser_answer().getElapsedTime() <= 1 ? 1 : question.getUser_answer().getElapsedTime() + "");
        // The time is shown only when the user answered. An empty answer shows a fixed literal
        // instead.
        if (!TextUtils.isEmpty(this.question.getUser_answer().getUser_answer())) {
            tv_statistical1_desc.setText(timeTips);
        } else {
            tv_statistical1_desc.setText("\u65e0");
        }
        tv_statistical2_desc.setText(getString(R.string.percent, calcCorrectPercent(question.getCorrectNumber(), question.getAnswerNumber()) + ""));

        tv_statistical3_desc.setText(question.getMostWrong());

        StringBuilder sourceNames = new StringBuilder();
        StringBuilder firstTwoSourceNames = new StringBuilder();
        List<String> uniqueSourceNames = new ArrayList<>();
        List<YQQuestion.SourceDetail> sourceDetails = question.getSourceDetail();
        // Source names are de-duplicated in first-seen order. For example, sources A, B, A, C give
        // A, B, C; sourceNames becomes "A\nB\nC" and the collapsed form holds the first two,
        // "A\nB".
        for (int i = 0; i < sourceDetails.size(); i++) {
            String name = sourceDetails.get(i).getName();
            if (!uniqueSourceNames.contains(name)) {
                uniqueSourceNames.add(name);
            }
        }
        for (int i = 0; i < uniqueSourceNames.size(); i++) {
            sourceNames.append(uniqueSourceNames.get(i));
            if (i < uniqueSourceNames.size() - 1) {
                sourceNames.append("\n");
            }

            if (i < 2) {
                firstTwoSourceNames.append(uniqueSourceNames.get(i));
                if (i < 1) {
                    firstTwoSourceNames.append("\n");
                }
            }
        }

        // The whole examination block is hidden when there is no knowledge point and the sources
        // are empty or equal one fixed literal. The same source test then decides, field by field,
        // what the block shows.
        if (TextUtils.isEmpty(question.getKnowledge()) && (TextUtils.isEmpty(sourceNames.toString()) || sourceNames.toString().equals("\u6a21\u62df\u9898"))) {
            findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {
            // The divider between the knowledge point and the sources is shown only when both are
            // shown.
            if (TextUtils.isEmpty(question.getKnowledge()) || TextUtils.isEmpty(sourceNames.toString()) || sourceNames.toString().equals("\u6a21\u62df\u9898")) {
                findViewById(R.id.view_examination).setVisibility(View.GONE);
            } else {
                findViewById(R.id.view_examination).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(question.getKnowledge())) {
                findViewById(R.id.tv_examination_title).setVisibility(View.GONE);
                tv_examination_desc.setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_examination_title).setVisibility(View.VISIBLE);
                tv_examination_desc.setVisibility(View.VISIBLE);
                tv_examination_desc.setText(question.getKnowledge());
            }
            if (TextUtils.isEmpty(sourceNames.toString()) || sourceNames.toString().equals("\u6a21\u62df\u9898")) {
                findViewById(R.id.tv_source_title).setVisibility(View.GONE);
                tv_source.setVisibility(View.GONE);
                tv_source_button.setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tv_source.setVisibility(View.VISIBLE);
                // With more than two sources, the text starts collapsed to two. The toggle chooses
                // the direction by comparing its own text with a fixed literal, and its selected
                // state follows.
                if (uniqueSourceNames.size() > 2) {
                    tv_source.setText(firstTwoSourceNames.toString());
                    tv_source_expanded.setVisibility(View.VISIBLE);
                    tv_source_expanded.setOnClickListener(v -> {
                        if (TextUtils.equals(tv_source_expanded.getText().toString(), "\u5c55\u5f00")) {
                            tv_source.setText(sourceNames.toString());
                            tv_source_expanded.setText(R.string.flow_close);
                            tv_source_expanded.setSelected(true);
                        } else {
                            tv_source.setText(firstTwoSourceNames.toString());
                            tv_source_expanded.setText(R.string.flow_open);
                            tv_source_expanded.setSelected(false);
                        }
                    });
                } else {
                    tv_source.setText(sourceNames.toString());
                    tv_source_expanded.setVisibility(View.GONE);
                }
                tv_source_button.setVisibility(View.GONE);
                // For the teacher service, the current map tab picks one of four fixed exam-type
                // literals. Tabs 0, 1 and 2 each have their own, and any other tab gets the
                // fourth.
                if (AppContext.getInstance().isTeacherService()) {
                    int tabPosition = UserSession.getInstance().getMapCurrentTabPosition();
                    String testType = tabPosition == 0 ? "\u6559\u5e08\u8d44\u683c\u8bc1\u7b14\u8bd5"
                            : tabPosition == 1 ? "\u6559\u5e08\u8d44\u683c\u8bc1\u9762\u8bd5"
                            : tabPosition == 2 ? "\u6559\u5e08\u62db\u8058\u7b14\u8bd5" : "\u6559\u5e08\u62db\u8058\u9762\u8bd5";

                    // show the hint when any source belongs to another exam type than the current tab
                    boolean show = false;
                    // The loop stops at the first source whose test type differs from the current
                    // tab's.
                    for (YQQuestion.SourceDetail sourceDetail : question.getSourceDetail()) {
                        if (!sourceDetail.getTestType().equals(testType)) {
                            show = true;
                            break;
                        }
                    }
                    if (show) {
                        tv_source_button.setVisibility(View.VISIBLE);
                        // Tabs 0 and 1 use one button text and open the explanation page with TYPE
                        // 1. Any other tab uses the other text and TYPE 0.
                        if (tabPosition == 0 || tabPosition == 1) {
                            tv_source_button.setText("\u4e3a\u4ec0\u4e48\u662f\u8003\u7f16\u7684\u8bd5\u9898");
                        } else {
                            tv_source_button.setText("\u4e3a\u4ec0\u4e48\u662f\u8003\u8bc1\u7684\u8bd5\u9898");
                        }
                        final boolean newType = (tabPosition == 0 || tabPosition == 1) ? false : true;
                        tv_source_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/error/source_detail").withInt("TYPE", newType ? 0 : 1).navigation();
                            }
                        });
                    } else {
                        tv_source_button.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The dispute card is shown only when the question carries controversy data, and shows its
        // note.
        if (question.getControversy() != null) {
            card_dispute.setVisibility(View.VISIBLE);
            tv_dispute.setText(question.getControversy().getNote());
        } else {
            card_dispute.setVisibility(View.GONE);
        }

        refreshNoteViews(question);

        tv_derstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Understood" sends feedback value 1 and a parse exposure with the app version
                // code. Both buttons are then replaced by the thanks text, so feedback is sent
                // once per tap path.
                submitQuestionFeedback(question.getId(), 1, question.getCorrect(), question.getVersion());
                submitParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                yqDiscussView.setUnderstandSubmit(true);
                tv_derstand.setVisibility(View.GONE);
                tv_understand.setVisibility(View.GONE);
                tv_thanks.setVisibility(View.VISIBLE);
            }
        });
        tv_understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not understood" sends feedback value 0. It also shows the jump to the video
                // parse when the question has a parse video, meaning its id is neither 0 nor -1.
                submitQuestionFeedback(question.getId(), 0, question.getCorrect(), question.getVersion());
                submitParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                yqDiscussView.setUnderstandSubmit(true);
                tv_derstand.setVisibility(View.GONE);
                tv_understand.setVisibility(View.GONE);
                tv_thanks.setVisibility(View.VISIBLE);

                if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                    tv_video_parsing.setVisibility(View.GONE);
                } else {
                    tv_video_parsing.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_video_parsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so the explanation block's top edge sits at the top of the scroll view.
                scroll_view.scrollTo(0, explain_parent.getTop());
            }
        });

        // The parse card is offered only for render modes 1, 2 and 5.
        if (question.getRenderMode() == 1 || question.getRenderMode() == 2 || question.getRenderMode() == 5) {
            generate_parse_cards.setVisibility(View.VISIBLE);
            generate_parse_cards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGenerateParseCard(question);
                }
            });
        } else {
            generate_parse_cards.setVisibility(View.GONE);
        }

        // The scroll-change listener needs API 23. On older devices parse exposure is never marked
        // from scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    try {
                        if (cv_parse_card.getVisibility() == View.VISIBLE) {
                            if (YQQuestionDetailActivity.isViewVisibleOnScreen(YQQuestionDetailActivity.this, cv_parse_card, scrollY)) {
                                // Exposure is only set on the question object, once, the first
                                // time the parse card is seen on screen while scrolling.
                                if (!question.isParseExposure()) {
                                    question.setParseExposure(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void onNoteUpdated(NotesBookListModel newNote) {
        // Without a network connection, nothing happens: the note is not stored and the views are
        // not redrawn.
        if (NetworkHelper.isNetworkAvailable()) {
            question.setQuestionNote(newNote);
            if (newNote != null && newNote.getImageUrl() != null) {
                List<String> newImgList = new ArrayList<>();
                for (String imgStr : newNote.getImageUrl()) {
                    // Entries that are neither absolute URLs nor local "note_book_img_" files get
                    // the CDN prefix for the current environment. When no entry needs this, the
                    // list is left as it is.
                    if (!imgStr.contains("http") && !imgStr.contains("note_book_img_")) {
                        newImgList.add(ApiUrls.getCdnUrlForEnv() + imgStr);
                    }
                }
                if (newImgList.size() > 0) {
                    newNote.getImageUrl().clear();
                    newNote.getImageUrl().addAll(newImgList);
                }
            }

            refreshNoteViews(question);
        }
    }

    private void refreshNoteViews(final YQQuestion question) {
        TextView tv_note = (TextView) findViewById(R.id.tv_note);
        RelativeLayout rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        LinearLayout ll_img = (LinearLayout) findViewById(R.id.ll_img);

        final TextView tv_edit_note = (TextView) findViewById(R.id.tv_edit_note);

        // A note counts as empty when it is null or has neither images nor text. getImageUrl must
        // not return null here, as isEmpty is called on it directly.
        if (question.getQuestionNote() == null ||
                (question.getQuestionNote().getImageUrl().isEmpty() && TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
            // Empty-note look: the image area is hidden, and the button shows the add label, its
            // background and a start icon.
            rl_img.setVisibility(View.GONE);
            tv_edit_note.setText(getResources().getString(R.string.add_note_book));

            TypedValue noteBtnTypedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, noteBtnTypedValue, true);
            tv_edit_note.setBackgroundResource(noteBtnTypedValue.resourceId);

            TypedValue addNoteTypedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.topic_icon_add_note, addNoteTypedValue, true);
            tv_edit_note.setCompoundDrawablesRelativeWithIntrinsicBounds(addNoteTypedValue.resourceId, 0, 0, 0);
        } else {
            rl_img.setVisibility(View.VISIBLE);
            final NotesBookListModel note = question.getQuestionNote();
            // Existing-note look: edit label, no background and an end icon. The setters differ
            // from the empty case, so each branch must set all three.
            tv_edit_note.setText(getResources().getString(R.string.note_book_detail_edit));
            tv_edit_note.setBackground(null);

            TypedValue editNoteTypedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, editNoteTypedValue, true);
            tv_edit_note.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, editNoteTypedValue.resourceId, 0);

            tv_note.setText(note.getNote());
            if (note.getImageUrl() != null && !note.getImageUrl().isEmpty()) {
                ll_img.setVisibility(View.VISIBLE);
                ImageView iv_content1 = (ImageView) findViewById(R.id.iv_content1);
                ImageView iv_content2 = (ImageView) findViewById(R.id.iv_content2);
                ImageView iv_content3 = (ImageView) findViewById(R.id.iv_content3);
                // All three thumbnails are first made invisible, so thumbnails from an earlier
                // note with more images do not remain.
                iv_content1.setVisibility(View.INVISIBLE);
                iv_content2.setVisibility(View.INVISIBLE);
                iv_content3.setVisibility(View.INVISIBLE);

                // Only the first three images are shown; later entries are skipped.
                for (int i = 0; i < note.getImageUrl().size(); i++) {
                    String url = "";
                    // The same URL rule is used in onNoteUpdated and in the three click listeners
                    // below: absolute or local names are kept, and others get the CDN prefix.
                    if (note.getImageUrl().get(i).contains("note_book_img_") || note.getImageUrl().get(i).contains("http")) {
                        url = note.getImageUrl().get(i);
                    } else {
                        url = ApiUrls.getCdnUrlForEnv() + note.getImageUrl().get(i);
                    }

                    if (i == 0) {
                        iv_content1.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(this, url, iv_content1, R.drawable.bg_placeholder_notebook);
                    } else if (i == 1) {
                        iv_content2.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(this, url, iv_content2, R.drawable.bg_placeholder_notebook);
                    } else if (i == 2) {
                        iv_content3.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(this, url, iv_content3, R.drawable.bg_placeholder_notebook);
                    }
                }

                // Each thumbnail opens its own image by fixed index 0, 1 or 2 in the note's list.
                iv_content1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "";
                        if (note.getImageUrl().get(0).contains("note_book_img_") || note.getImageUrl().get(0).contains("http")) {
                            url = note.getImageUrl().get(0);
                        } else {
                            url = ApiUrls.getCdnUrlForEnv() + note.getImageUrl().get(0);
                        }
                        openMistakeExplain(url);
                    }
                });

                iv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "";
                        if (note.getImageUrl().get(1).contains("note_book_img_") || note.getImageUrl().get(1).contains("http")) {
                            url = note.getImageUrl().get(1);
                        } else {
                            url = ApiUrls.getCdnUrlForEnv() + note.getImageUrl().get(1);
                        }
                        openMistakeExplain(url);
                    }
                });

                iv_content3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "";
                        if (note.getImageUrl().get(2).contains("note_book_img_") || note.getImageUrl().get(2).contains("http")) {
                            url = note.getImageUrl().get(2);
                        } else {
                            url = ApiUrls.getCdnUrlForEnv() + note.getImageUrl().get(2);
                        }
                        openMistakeExplain(url);
                    }
                });
            } else {
                ll_img.setVisibility(View.GONE);
            }
        }

        tv_edit_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and note go into fields rather than local variables, so the login
                // callbacks can reopen the editor with the same data after signing in.
                notebookQuestionId = question.getId();
                pendingNote = question.getQuestionNote();
                // A visitor without a pending login is sent to one-key login first. A visitor with
                // a pending login, or a signed-in user, goes straight to the editor.
                if (isVisitor && !loginPending) {
                    showOneKeyLogin();
                    return;
                }
                openNoteBookEdit(notebookQuestionId, pendingNote);
            }
        });
    }

    private void openNoteBookEdit(int questionId, NotesBookListModel note) {
        // Opened with request code 80, which onActivityResult handles by reading the returned
        // note.
        ARouter.getInstance().build("/mine/note_book_edit")
                .withInt("questionId", questionId)
                .withParcelable("notesBean", note).navigation(this, 80);
    }

    private void resetLoginPending() {
        loginPending = false;
    }

    private void showLoginInterceptDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        YQInterceptLoginDialog loginDialog = new YQInterceptLoginDialog();
        // Source 44 and request code 998 are the same values used for one-key login, so both login
        // paths report the same origin.
        loginDialog.setAlertSource(44);
        loginDialog.setPageParams(pageTracker.getParams());
        loginDialog.setRequestCode(998);
        // Dismissing the dialog clears loginPending. The next edit tap by a visitor then starts
        // one-key login again.
        loginDialog.setDismissListener(() -> resetLoginPending());
        loginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                openNoteBookEdit(notebookQuestionId, pendingNote);
            }
        });
        loginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView tv) {
                tv.setText("\u6ce8\u518c/\u767b\u5f55\u540e\uff0c\u7b14\u8bb0\u5185\u5bb9\u5c06\u4f1a\u4e0e\u60a8\u7684\u8d26\u6237\u7ed1\u5b9a\uff0c\u53ef\u5728\u591a\u8bbe\u5907\u4e2d\u67e5\u770b");
            }
        });

        if (!loginDialog.isAdded()) {
            ft.add(loginDialog, "InterceptLoginDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity's state is
            // saved, instead of throwing.
            ft.commitAllowingStateLoss();
        } else {
            loginDialog.dismiss();
        }
    }

    private void showOneKeyLogin() {
        // Without a page tracker there are no page parameters to pass, and login is not started.
        if (pageTracker == null) {
            return;
        }

        YQSYLoginUtils.getInstance().startOneKeyLoginInternal(this, pageTracker.getParams(),
                "SY_ONE_KEY_TYPE_NO_BLOCK", 44,
                998, new YQSYLoginUtils.OneKeyListener() {
                    @Override
                    public void onLoginResult(int clickType) {
                        // Click type 1 opens the note editor with the stored question id and note.
                        if (clickType == 1) {
                            openNoteBookEdit(notebookQuestionId, pendingNote);
                        }
                    }

                    @Override
                    public void onLoginStatus(int lifeCycle) {
                    }
                }, new YQSYLoginUtils.DialogListener() {
                    @Override
                    public void onFailed() {
                        // When one-key login cannot be shown, the regular login dialog is used
                        // instead.
                        showLoginInterceptDialog();
                    }
                }, new YQSYLoginUtils.AuthResultCallback() {
                    @Override
                    public void onResult(boolean isShow) {
                        // The auth result is kept so the next edit tap can skip login while it is
                        // pending.
                        loginPending = isShow;
                    }
                });
    }

    /**
     * Pauses the parse video when connectivity is lost and resumes it when a usable connection
     * returns, using pausedForNetwork to remember a pause it caused. It also shows a one-time
     * warning on mobile data while the preference flag is set.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before API 21 the wifi and mobile states are read separately; from API 21 all
            // networks are listed and their types summed.
            if (Build.VERSION.SDK_INT < 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                Logger.logInfo(mobInfo.isConnected() + "onReceive" + wifiInfo.isConnected());
                // Both wifi and mobile connected resumes the player if it was paused for the
                // network.
                if (wifiInfo.isConnected() && mobInfo.isConnected()) {
                    if (pausedForNetwork) {
                        Logger.logInfo("11111");
                        analysisPlayerView.resume();
                    }
                    pausedForNetwork = false;
                } else if (wifiInfo.isConnected() && !mobInfo.isConnected()) {
                    if (pausedForNetwork && analysisPlayerView != null) {
                        if (!analysisPlayerView.isPaused()) {
                            Logger.logInfo("22222");
                            analysisPlayerView.resume();
                        }
                    }
                    pausedForNetwork = false;
                } else if (!wifiInfo.isConnected() && mobInfo.isConnected()) {
                    // On mobile data alone, the data-use warning is shown once while playing, and
                    // the preference is then cleared so it does not repeat.
                    if (analysisPlayerView != null && analysisPlayerView.isPlaying() && LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                        Toast.makeText(context, "\u6d41\u91cf\u64ad\u653e\u4e2d\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017", Toast.LENGTH_SHORT).show();
                        LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                    }

                    if (pausedForNetwork && analysisPlayerView != null) {
                        if (!analysisPlayerView.isPaused()) {
                            Logger.logInfo("22222");
                            analysisPlayerView.resume();
                        }
                    }
                    pausedForNetwork = false;
                } else {
                    // With neither wifi nor mobile connected, the player is paused and the pause
                    // is remembered for later resumption.
                    pausedForNetwork = true;
                    if (analysisPlayerView != null) {
                        analysisPlayerView.pause4();
                    }
                }
            } else {
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connMgr.getAllNetworks();
                // bit flags: 1 = mobile disconnected, 2 = mobile connected, 4 = wifi present
                int networkFlags = 0;
                // The sum is 1 per disconnected mobile network, 2 per connected mobile network and
                // 4 per wifi network in any state. For example, wifi plus connected mobile gives
                // 6, and wifi plus disconnected mobile gives 5.
                for (int j = 0; j < networks.length; j++) {
                    NetworkInfo info = connMgr.getNetworkInfo(networks[j]);
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE && !info.isConnected()) {
                        networkFlags += 1;
                    }
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected()) {
                        networkFlags += 2;
                    }
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkFlags += 4;
                    }
                }

                Logger.logInfo(networkFlags + "onReceive");

                switch (networkFlags) {
                    // Zero means no network was listed at all, so the player is paused.
                    case 0:
                        pausedForNetwork = true;
                        if (analysisPlayerView != null) {
                            analysisPlayerView.pause4();
                        }
                        break;
                    case 1:
                        break;
                    // Connected mobile data alone: while playing on mobile, the warning is shown
                    // once. Otherwise the pause flag is set and the player is paused unless it is
                    // already paused.
                    case 2:
                        pausedForNetwork = false;
                        if (analysisPlayerView != null && analysisPlayerView.isPlaying() && DeviceInfo.getInstance().isMobileNetwork(context)) {
                            if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                                Toast.makeText(context, "\u6d41\u91cf\u64ad\u653e\u4e2d\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017", Toast.LENGTH_SHORT).show();
                                LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                            }
                        } else {
                            pausedForNetwork = true;
                        }

                        if (pausedForNetwork && analysisPlayerView != null) {
                            if (!analysisPlayerView.isPaused()) {
                                Logger.logInfo("22222");
                                analysisPlayerView.pause4();
                            }
                        }
                        break;
                    // Sums 4 to 6 mean a wifi network is present, so a video paused for the
                    // network is resumed. Other sums, such as 1, 3 or 7, leave the player
                    // unchanged.
                    case 4:
                    case 5:
                    case 6:
                        if (pausedForNetwork && analysisPlayerView != null) {
                            if (!analysisPlayerView.isPaused()) {
                                Logger.logInfo("555555");
                                analysisPlayerView.resume();
                            }
                        }
                        pausedForNetwork = false;
                        break;
                }
            }
        }
    }

    /**
     * This sends parse feedback. If it fails, the raw values are kept in the local database,
     * presumably to be sent later. isUnderstand is passed to the server as a boolean, true only
     * for value 1.
     */
    public void submitQuestionFeedback(final int questionId, final int isUnderstand, final int isCorrect, int version) {
        // isCorrect and version are passed through unchanged. On failure, only the id, the raw
        // understand value and isCorrect are saved; the version is not.
        Injection.provideMapFunctionRepository().questionParseFeedback(questionId, isUnderstand == 1, isCorrect, version, new YQResponseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionFeed(questionId, isUnderstand, isCorrect);
            }
        });

    }

    /**
     * Callers pass the app version code as deviceIndex. On failure, the same three values are
     * saved to the local database.
     */
    public void submitParseExposure(final int questionId, final int isCorrect, final int deviceIndex) {
        Injection.provideMapFunctionRepository().parseFeedbackExposure(questionId, isCorrect, deviceIndex, new YQResponseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(ApiError error) {
                QuestionDatabase.getInstance().saveQuestionExposure(questionId, isCorrect, deviceIndex);
            }
        });

    }


    private void renderComments(final YQQuestion question) {
        CardView cd_comment = (CardView) findViewById(R.id.cd_comment);

        // When the remote config disables comments, the card is hidden and nothing below is set
        // up.
        if (!AppConfig.getInstance().isShowUgcComment()) {
            cd_comment.setVisibility(View.GONE);
            return;
        }

        // All setup runs in one try. If any step throws, the exception is printed and the
        // remaining steps for the card are skipped.
        try {
            final LinearLayout ll_more_loading = (LinearLayout) findViewById(R.id.ll_more_loading);
            final LinearLayout ll_more_load = (LinearLayout) findViewById(R.id.ll_more_load);
            final LinearLayout ll_try_again = (LinearLayout) findViewById(R.id.ll_try_again);
            GifImageView loading = (GifImageView) findViewById(R.id.loading);
            final YQDiscussView comment_view = (YQDiscussView) findViewById(R.id.comment_view);
            TextView tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);
            ImageView iv_photo = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_photo);
            final TextView tv_empty_comment = (TextView) findViewById(R.id.tv_empty_comment);
            final TextView tv_all_comment = (TextView) findViewById(R.id.tv_all_comment);
            final TextView tv_derstand = (TextView) findViewById(R.id.tv_derstand);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            ImageUtils.loadUrl(iv_photo, typedValue.resourceId, UserSession.getInstance().getPhotoUrl());

            // 2 = not answered, 1 = correct, 0 = incorrect
            int correctState;
            // Unanswered means both answer fields are empty. Otherwise the user's answer string is
            // compared exactly with the correct answer string.
            if (TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                correctState = 2;
            } else if (question.getAnswer() != null) {
                if (question.getUserAnswer().equals(question.getAnswer().getAnswer())) {
                    correctState = 1;
                } else {
                    correctState = 0;
                }
            } else {
                correctState = 0;
            }

            comment_view.setShowShare(false);
            comment_view.setCorrect(correctState);
            // Both branches call bindData with the same arguments. They differ only in which
            // loading rows are visible: cached comments show the "load more" row, and none show
            // the spinner.
            if (question.getCommentsBeans() != null) {
                ll_more_loading.setVisibility(View.GONE);
                ll_more_load.setVisibility(View.VISIBLE);
                comment_view.bindData("FROM_QUESTION", "question", question.getId(),
                        question.getCommentsBeans(), 0);
            } else {
                ll_more_loading.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                ll_try_again.setVisibility(View.GONE);
                ll_more_load.setVisibility(View.GONE);
                comment_view.bindData("FROM_QUESTION", "question", question.getId(),
                        question.getCommentsBeans(), 0);
            }

            // An empty or missing list shows the empty-comment text in place of the comment view.
            if (question.getCommentsBeans() == null || question.getCommentsBeans().isEmpty()) {
                tv_empty_comment.setVisibility(View.VISIBLE);
                comment_view.setVisibility(View.GONE);
            } else {
                tv_empty_comment.setVisibility(View.GONE);
                comment_view.setVisibility(View.VISIBLE);
            }

            if (question.isShowAllCommentButton() && question.getCommentsBeans() != null && !question.getCommentsBeans().isEmpty()) {
                tv_all_comment.setVisibility(View.VISIBLE);
            } else {
                tv_all_comment.setVisibility(View.GONE);
            }

            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                tv_send_comment.setText(R.string.write_your_comment);
            } else {
                tv_send_comment.setText(R.string.not_supported_comments);
            }

            final int correctStateTmp = correctState;

            comment_view.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean isShowAllCommentButton, List<YQComments.CommentsBean> commentsBeanList) {
                    // Loaded comments are cached on the question. A later renderComments call then
                    // takes the cached branch above without showing the spinner.
                    question.setCommentsBeans(commentsBeanList);
                    question.setShowAllCommentButton(isShowAllCommentButton);
                    ll_more_loading.setVisibility(View.GONE);
                    ll_more_load.setVisibility(View.VISIBLE);
                    if (commentsBeanList.isEmpty()) {
                        tv_empty_comment.setVisibility(View.VISIBLE);
                        comment_view.setVisibility(View.GONE);
                    } else {
                        tv_empty_comment.setVisibility(View.GONE);
                        comment_view.setVisibility(View.VISIBLE);
                    }
                    if (isShowAllCommentButton && !commentsBeanList.isEmpty()) {
                        tv_all_comment.setVisibility(View.VISIBLE);
                    } else {
                        tv_all_comment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestError() {
                    // On error the loading row stays visible with the retry button, and the
                    // spinner is hidden.
                    ll_more_loading.setVisibility(View.VISIBLE);
                    ll_try_again.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    ll_more_load.setVisibility(View.GONE);
                }
            });

            // The comment view gets note id 0 and no note when the note is empty by the same rule
            // as refreshNoteViews. Otherwise it gets the note's id, text and images.
            if (question.getQuestionNote() == null || (question.getQuestionNote().getImageUrl().isEmpty() && TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
                comment_view.setNoteId(0);
                comment_view.setCurrentQuestionIsHaveNote(false);
            } else {
                comment_view.setNoteId(question.getQuestionNote().getId());
                comment_view.setCurrentQuestionIsHaveNote(true);
                comment_view.setNoteContent(question.getQuestionNote().getNote());
                comment_view.setNoteImageUrls(question.getQuestionNote().getImageUrl());
                questionNote = question.getQuestionNote();
            }

            comment_view.setNoteListener(new YQDiscussView.CommentNoteListener() {
                @Override
                public void onNoteSaved(NotesBookListModel notesBean) {
                    // A note saved from the comment view is handled like one returned by the
                    // editor: stored, redrawn and flagged for the result.
                    questionNote = notesBean;
                    question.setQuestionNote(notesBean);
                    onNoteUpdated(notesBean);
                    if (notesBean != null) {
                        noteUpdated = true;
                    } else {
                        noteDeleted = true;
                    }
                }
            });
            comment_view.setLevelName(getLevelName());

            comment_view.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean shareBean) {
                    shareComment(shareBean);
                }
            });

            ll_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_view.loadComments();
                }
            });

            tv_send_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors are sent to the login intercept with code 1002, and
                    // onActivityResult finishes this screen on that result.
                    if (isVisitor) {
                        interceptFunctionWithNavigate(YQQuestionDetailActivity.this, 1002);
                        return;
                    }
                    if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                        comment_view.showCommentDialog(false, -1, -1, question.getId(), "", "FROM_QUESTION", 1);
                    } else {
                        showToast(R.string.only_browse);
                    }
                }
            });

            tv_all_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialStats.getInstance().reportClick(1);
                    // The note text and images go to the comments page as plain strings. The
                    // images are a JSON array string, left empty when there are none.
                    String leave = "";
                    String leaveImages = "";
                    if (question.getQuestionNote() != null) {
                        leave = question.getQuestionNote().getNote();
                        if (!question.getQuestionNote().getImageUrl().isEmpty()) {
                            JSONArray jsonArray = new JSONArray();
                            for (String imgUrl : question.getQuestionNote().getImageUrl()) {
                                jsonArray.put(imgUrl);
                            }
                            leaveImages = jsonArray.toString();
                        }
                    }

                    ARouter.getInstance().build("/base/comments")
                            .withString("FROM_TYPE", "FROM_DETAIL")
                            .withInt("INTENT_QUESTION_ID", question.getId())
                            .withInt("INTENT_IS_CORRECT", correctStateTmp)
                            .withBoolean("INTENT_IS_SUBMIT", tv_derstand.getVisibility() == View.GONE)
                            .withBoolean("INTENT_SHOW_COMMENT_SHARE", false)
                            .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", comment_view.isCurrentQuestionHaveNote())
                            .withInt("INTENT_NOTE_DELETE_IDS", comment_view.getNoteId())
                            .withString("INTENT_NOTE_CONTENT", leave)
                            .withString("INTENT_NOTE_IMAGE_URLS", leaveImages)
                            .withString("LEVEL_NAME", getLevelName())
                            .navigation(YQQuestionDetailActivity.this, 97);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the list returned by the comments page. commentsBeanList must not be null. The caller
     * in onActivityResult catches what this throws.
     */
    public void refreshComments(ArrayList<YQComments.CommentsBean> commentsBeanList, int isHelp) {
        if (NetworkHelper.isNetworkAvailable()) {
            ArrayList<YQComments.CommentsBean> list = new ArrayList<>();
            if (question.getCommentsBeans() != null) {
                // Keeps returned comments whose id matches a shown one, in the order of the
                // returned list. For example, returned ids 5, 7, 9 with shown ids 7, 5 keep 5 and
                // 7.
                for (YQComments.CommentsBean bean : commentsBeanList) {
                    for (YQComments.CommentsBean shownBean : question.getCommentsBeans()) {
                        if (bean.getCommentId() == shownBean.getCommentId()) {
                            list.add(bean);
                        }
                    }
                }
            } else if (commentsBeanList.size() > 2) {
                list.addAll(commentsBeanList.subList(0, 2));
            } else {
                list.addAll(commentsBeanList);
            }
            question.setCommentsBeans(list);
            if (!list.isEmpty()) {
                renderComments(question);
            }
            // Help value 3 marks the feedback as submitted with understand value 2. Any other
            // value except -1 is stored as the understand value.
            if (isHelp != -1) {
                if (isHelp == 3) {
                    question.setSubmit(true);
                    question.setUnderstand(2);
                } else {
                    question.setUnderstand(isHelp);
                }
            }
            renderComments(question);
        }
    }

    public void refreshCommentView() {
        // Without a network connection, the user info and avatar are not refreshed.
        if (NetworkHelper.isNetworkAvailable()) {
            YQDiscussView comment_view = (YQDiscussView) findViewById(R.id.comment_view);
            comment_view.refreshUserInfo();

            ImageView iv_photo = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_photo);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            ImageUtils.loadUrl(iv_photo, typedValue.resourceId, UserSession.getInstance().getPhotoUrl());
        }
    }

    @Override
    public void onOrientationChanged(int state) {

    }

    @Override
    public void onRotationChanged() {
        // A change to the system rotation lock re-applies the orientation rules in
        // updateOrientation.
        updateOrientation();
    }

    /**
     * Returns whether any part of the view is visible, as reported by getLocalVisibleRect. That
     * call replaces the rect's contents. The view's y position in the window is stored as its tag.
     */
    public static boolean isViewVisibleOnScreen(Activity activity, View view, int scrollY) {
        Point sizePoint = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(sizePoint);
        int screenWidth = sizePoint.x;
        int screenHeight = sizePoint.y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        location[1] += AppStateUtils.getInstance().dpToPxFromApp(scrollY);
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        if (view.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    public void initAuditionView(View maskView) {
        // Nothing is drawn until both the mask and a video exist. loadVideoInfo calls this again
        // once the video has loaded.
        if (maskView != null && parseVideo != null) {
            VipDetailBean vipDetailBean = MissionSession.getInstance().getUserVip();
            LinearLayout ll_audition = (LinearLayout) maskView.findViewById(R.id.ll_audition);
            TextView vip_exclusive = (TextView) maskView.findViewById(R.id.iv_vip_exclusive_view);
            vip_exclusive.setText(vipDetailBean.getName() + "\u4e13\u4eab");
            vip_exclusive.setVisibility(View.GONE);
            // For a VIP, the cached evaluation state is restored with zero ids, so
            // showEvaluationState neither toasts nor saves. The audition bar is hidden.
            if (this.isVipUser) {
                showEvaluationState(VideoEvaluationCache.getInstance().getEvaluationType(questionId, parseVideo.getId()), 0, 0);
                maskView.setClickable(true);
                ll_audition.setVisibility(View.GONE);
                if (isPaidPrompt && promptType == PROMPT_PAID_TYPE) {
                    vip_exclusive.setVisibility(View.VISIBLE);
                }
                return;
            }
            // For a non-VIP, the mask is made non-clickable and the audition bar is shown.
            // Playback then starts from the listen-count label.
            maskView.setClickable(false);
            ll_audition.setVisibility(View.VISIBLE);
            TextView tv_audition_content = (TextView) maskView.findViewById(R.id.tv_audition_content);
            TextView tv_vip_name = (TextView) maskView.findViewById(R.id.tv_vip_name);
            String vipName = vipDetailBean.getName();
            tv_vip_name.setText(getString(R.string.analytical_video_is_exclusive_to_vip, vipName));
            TextView tv_listen_count = (TextView) maskView.findViewById(R.id.tv_listen_count);
            TextView tv_audition_giving = (TextView) maskView.findViewById(R.id.tv_audition_giving);
            RelativeLayout rl_video_analysis_evaluation_finish = (RelativeLayout) findViewById(R.id.rl_video_analysis_evaluation_finish);
            RelativeLayout rl_evaluation = (RelativeLayout) findViewById(R.id.rl_evaluation);
            tv_audition_giving.setVisibility(View.GONE);
            tv_listen_count.setVisibility(View.GONE);
            rl_video_analysis_evaluation_finish.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.GONE);
            // The count snapshot taken in onCreate is checked first. When it has reached the
            // limit, the used-up text is shown with the gift text if there is one.
            if (auditionCount >= AUDITION_LIMIT) {
                tv_audition_content.setText(getString(R.string.number_of_auditions, AUDITION_LIMIT, vipName));
                tv_audition_content.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(currentFreeText)) {
                    tv_audition_giving.setText(currentFreeText);
                    tv_audition_giving.setVisibility(View.VISIBLE);
                } else {
                    tv_audition_giving.setVisibility(View.GONE);
                }
            } else {
                int usedCount = VideoAuditionDao.getInstance().countAuditions();
                // A video already auditioned under the current key can be replayed: the rights
                // text and the already-listened label are shown, even when the live count has
                // reached the limit.
                if (VideoAuditionDao.getInstance().hasVideo(questionAuditionCount, parseVideoId, 0)) {
                    tv_audition_content.setText(getString(R.string.vip_enjoy_rights_and_interests, vipName,
                            TextSpanUtils.getInstance().getVipLevelCode(vipName)));
                    tv_audition_content.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                    tv_audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
                    tv_listen_count.setVisibility(View.VISIBLE);
                    tv_listen_count.setText(getString(R.string.has_been_listening));
                    tv_audition_giving.setVisibility(View.GONE);
                } else if (usedCount >= AUDITION_LIMIT) {
                    tv_audition_content.setText(getString(R.string.number_of_auditions, AUDITION_LIMIT, vipName));
                    tv_audition_content.setCompoundDrawables(null, null, null, null);
                    if (!TextUtils.isEmpty(currentFreeText)) {
                        tv_audition_giving.setText(currentFreeText);
                        tv_audition_giving.setVisibility(View.VISIBLE);
                    } else {
                        tv_audition_giving.setVisibility(View.GONE);
                    }
                } else {
                    tv_audition_content.setText(getString(R.string.vip_enjoy_rights_and_interests, vipName,
                            TextSpanUtils.getInstance().getVipLevelCode(vipName)));
                    tv_audition_content.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                    tv_audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
                    tv_listen_count.setVisibility(View.VISIBLE);
                    // Remaining auditions are the limit minus the live count. For example, 2 used
                    // gives 1 remaining.
                    tv_listen_count.setText(getString(R.string.listen_count, AUDITION_LIMIT - usedCount));
                }
            }
        }
    }

    public void loadAuditionCounts() {
        auditionCount = VideoAuditionDao.getInstance().countAuditions();
        // The key for this screen's auditions is the DAO's stored variable plus one.
        questionAuditionCount = VideoAuditionDao.getInstance().getVariable() + 1;
    }

    public void setVipState(boolean vip, String vipText) {
        isVipUser = vip;
        currentFreeText = vipText;
        // Every VIP state change redraws the audition mask. Before the video is set up the mask is
        // null, and the redraw does nothing.
        initAuditionView(auditionMaskLayout);
    }

    private String formatGiftDuration(YQVipGoodsModel.VipGoods bean) {
        int goodsLength = bean.getLength();
        // Length type 0 uses one fixed unit suffix and any other type uses the other. For example,
        // length 7 gives the fixed prefix, then 7, then the unit.
        if (bean.getLengthType() == 0) {
            return "\u8d60\u9001" + goodsLength + "\u5929";
        } else {
            return "\u8d60\u9001" + goodsLength + "\u6708";
        }
    }

    private void checkPrivilegeState() {
        YQUserPrivilege.getInstance().getModel();
        MissionSession.getInstance().getCurrentMap();
        boolean paid = MissionSession.getInstance().hasValidVip();
        // First call: a non-debug account is treated as VIP and promptType becomes free. A valid
        // paid VIP also sets the paid prompt and redraws the mask. Only a debug account without
        // paid VIP goes on to load VIP goods.
        if (isFirstPrivilegeCheck) {
            if (!isDebugAccount) {
                if (!isVipUser) {
                    promptType = PROMPT_FREE_TYPE;
                }
                isVipUser = true;
            }
            if (paid) {
                // promptType becomes paid only if the user was not yet treated as VIP. For a
                // non-debug paid user on the first call it therefore stays free, and a later
                // resume sets it to paid.
                if (!isVipUser) {
                    promptType = PROMPT_PAID_TYPE;
                }
                isVipUser = true;
                isPaidPrompt = true;
                setVipState(true, "");
            }
            if (!isVipUser) {
                loadVipGoods();
            }
            isFirstPrivilegeCheck = false;
        } else {
            // Later calls ignore the debug check. A paid VIP sets the paid prompt and redraws the
            // mask each time.
            if (paid) {
                isPaidPrompt = true;
                promptType = PROMPT_PAID_TYPE;
                setVipState(true, "");
            }
        }
    }

    private void loadVipGoods() {
        if (isVipUser) {
            return;
        }

        VipDetailBean vipBean = MissionSession.getInstance().getUserVip();
        // Without VIP details there is no VIP id to query goods for, so nothing is requested.
        if (vipBean == null) {
            return;
        }

        Injection.providePrivilegeRepository().getVipGoods(vipBean.getId(), new YQICourseCallback<YQVipGoodsModel>() {
            @Override
            public void onSuccess(YQVipGoodsModel vipGoodsModel) {
                // With no goods, the mask is redrawn with the current values. Otherwise the first
                // goods of type 2 supplies the gift text. If none is of type 2, nothing is
                // redrawn.
                if (vipGoodsModel == null || vipGoodsModel.getVipGoods() == null || vipGoodsModel.getVipGoods().isEmpty()) {
                    setVipState(isVipUser, currentFreeText);
                    return;
                }

                for (YQVipGoodsModel.VipGoods goods : vipGoodsModel.getVipGoods()) {
                    if (goods.getType() == 2) {
                        currentFreeText = formatGiftDuration(goods);
                        setVipState(isVipUser, currentFreeText);
                        break;
                    }
                }

            }

            @Override
            public void onFailure(ApiError apiException) {
            }
        });
    }

    /**
     * Returns one fixed literal, which is used as the level name for the comment view, the
     * comments page and comment sharing.
     */
    public String getLevelName() {
        return "\u672a\u77e5\u6765\u6e90";
    }

    public void initQuestionView() {
        if (question == null) {
            return;
        }

        findViewById(R.id.parent).setVisibility(View.VISIBLE);

        try {
            // Registered for events such as "ruleOpen" and unregistered in onDestroy.
            ListenerManagerEase.getInstance().registerListener(YQQuestionDetailActivity.this);
            tutorialLayout = (RelativeLayout) findViewById(R.id.tutorial);
            UnderlineTextView tv_question_trunk = (UnderlineTextView) findViewById(R.id.question_trunk);
            final ScrollView scroll_view = (ScrollView) findViewById(com.zalravia.R.id.scroll_view);
            final LinearLayout filling_layout = (LinearLayout) findViewById(R.id.gap_explain_fill);
            final YQCustomLinkView link_scroll_view = (YQCustomLinkView) findViewById(R.id.lv_link);
            final LinearLayout your_answer_layout = (LinearLayout) findViewById(R.id.gap_explain_your_answer);
            // The answer containers are emptied first, so running this again does not add a second
            // set of gap items.
            filling_layout.removeAllViews();
            your_answer_layout.removeAllViews();
            ScrollView material_trunk_scroll_view = (ScrollView) findViewById(R.id.sl_material_trunk);
            UnderlineTextView question_material_trunk = (UnderlineTextView) findViewById(R.id.question_material_trunk);
            RelativeLayout rl_material_trunk = (RelativeLayout) findViewById(R.id.material_trunk);
            RelativeLayout ll_content = (RelativeLayout) findViewById(R.id.gap_slider_parent);
            final LinearLayout gap_explain_parent = (LinearLayout) findViewById(R.id.gap_explain_parent);
            final View gap_explain_view = findViewById(R.id.line);
            final YQSelectedAnswerView gap_explain_answer = (YQSelectedAnswerView) findViewById(R.id.gap_explain_answer);

            final ImageView slider_image = (ImageView) findViewById(R.id.slider);
            LinearLayout ll_exam_details = (LinearLayout) findViewById(R.id.ll_exam_details);
            RelativeLayout ll_exam_subjective = (RelativeLayout) findViewById(R.id.ll_exam_subjective);
            final UnderlineTextView tv_exam_reference_answer = (UnderlineTextView) findViewById(R.id.tv_exam_reference_answer);
            LinearLayout explain_parent2 = (LinearLayout) findViewById(R.id.explain_parent);
            final FrameLayout data_parent = (CardView) findViewById(R.id.data_parent);
            final FrameLayout self_score = (CardView) findViewById(R.id.self_score);
            final CardView note_parent = (CardView) findViewById(R.id.note_parent);
            final TextView tv_exam_save_score = (TextView) findViewById(R.id.tv_exam_save_score);
            final UnderlineTextView tv_exam_grading = (UnderlineTextView) findViewById(R.id.tv_exam_grading);
            final TextView sub_your_answer = (TextView) findViewById(R.id.sub_your_answer);

            // Mode-specific views start hidden. The render-mode branches below show what each mode
            // needs.
            sub_your_answer.setVisibility(View.GONE);

            ll_exam_subjective.setVisibility(View.GONE);
            ll_exam_details.setVisibility(View.GONE);
            self_score.setVisibility(View.GONE);
            tv_exam_save_score.setVisibility(View.GONE);

            // A question without a note takes a cached note for its id, if that note has a
            // non-zero id.
            if (question.getQuestionNote() == null) {
                NotesBookListModel note = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (note != null && note.getId() != 0) {
                    question.setQuestionNote(note);
                }
            }

            // Only relative names are rewritten to full CDN URLs. The list is replaced only when
            // at least one name needed rewriting. Absolute URLs and local "note_book_img_" files
            // are then kept in their places alongside them.
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                // relative image names are turned into full CDN urls
                List<String> imgList = new ArrayList<>();
                // Unlike onNoteUpdated, empty entries are also kept as they are, and each entry
                // keeps its position in the list.
                for (String imgStr : question.getQuestionNote().getImageUrl()) {
                    if (!TextUtils.isEmpty(imgStr) && !imgStr.contains("http") && !imgStr.contains("note_book_img_")) {
                        imgList.add(ApiUrls.getCdnUrlForEnv() + imgStr);
                    } else {
                        imgList.add(imgStr);
                    }
                }
                if (imgList.size() != 0) {
                    question.getQuestionNote().getImageUrl().clear();
                    question.getQuestionNote().getImageUrl().addAll(imgList);
                }
            }

            new HashMap<>();
            List<String> result = new ArrayList<>();
            link_scroll_view.setVisibility(View.GONE);
            gap_explain_view.setVisibility(View.VISIBLE);
            gap_explain_answer.setVisibility(View.GONE);
            // Render modes: 5 gap fill, 4 link lines, 1 and 2 choice answers, 3 subjective. Any
            // other value adds no answer views but still draws the details, trunk and comments.
            int renderMode = question.getRenderMode();
            if (renderMode == 5) {
                filling_layout.setVisibility(View.VISIBLE);
                // The correct answer is a JSON array of arrays with one array of accepted answers
                // per gap. For example, [["a","b"]] gives gap 1 the text "a,b".
                String[][] answers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                for (int i = 0; i < answers.length; i++) {
                    String[] answer = answers[i];
                    List<String> acceptedAnswers = Arrays.asList(answer);
                    StringBuilder answerStr = new StringBuilder();
                    for (int j = 0; j < answer.length; j++) {
                        if (answer.length == 1 || j == 0) {
                            answerStr.append(answer[j]);
                        } else {
                            answerStr.append("," + answer[j]);
                        }
                    }

                    View gapItemView = LayoutInflater.from(this).inflate(R.layout.gap_explain_filling_item, null);
                    View gapItemYourAnswerView = LayoutInflater.from(this).inflate(R.layout.gap_explain_your_answer_item, null);

                    TextView your_answer = gapItemView.findViewById(R.id.your_answer);
                    RelativeLayout your_answer_parent = gapItemView.findViewById(R.id.your_answer_parent);
                    ImageView answer_img = gapItemView.findViewById(R.id.answer_img);
                    TextView your_answer_explain = gapItemYourAnswerView.findViewById(R.id.your_answer_explain);

                    String itemText;
                    int textColor;
                    // With no answer at all, every gap gets the empty style.
                    if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerEmptyBg.resourceId));
                        answer_img.setImageDrawable(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerEmptyIcon.resourceId));
                        itemText = getString(R.string.gap_answer_item, (i + 1), answerStr, "\u7a7a");
                        textColor = emptyColorValue.resourceId;
                    } else {
                        // The user answer is a JSON array of strings with one entry per gap. A
                        // shorter array makes the index fail, which the outer catch swallows.
                        String[] gapAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
                        if (TextUtils.isEmpty(gapAnswers[i])) {
                            your_answer_parent.setBackground(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerEmptyBg.resourceId));
                            answer_img.setImageDrawable(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerEmptyIcon.resourceId));
                            itemText = getString(R.string.gap_answer_item, (i + 1), answerStr, "\u7a7a");
                            textColor = emptyColorValue.resourceId;
                        } else {
                            itemText = getString(R.string.gap_answer_item, (i + 1), answerStr, gapAnswers[i]);
                            // Text colour follows the match: primary colour for a correct gap,
                            // error colour for a wrong one. Empty gaps above use the empty colour.
                            textColor = matchesAnswer(acceptedAnswers, gapAnswers[i]) == 1 ? primaryColorValue.resourceId : errorColorValue.resourceId;
                            your_answer.setText(gapAnswers[i]);

                            if (matchesAnswer(acceptedAnswers, gapAnswers[i]) == 1) {
                                your_answer_parent.setBackground(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerCorrectBg.resourceId));
                                answer_img.setImageDrawable(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerCorrectIcon.resourceId));
                            } else {
                                your_answer_parent.setBackground(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerErrorBg.resourceId));
                                answer_img.setImageDrawable(ContextCompat.getDrawable(YQQuestionDetailActivity.this, answerErrorIcon.resourceId));
                            }
                        }
                    }
                    // Span offsets count chars in the gap_answer_item string. For example, item
                    // "3" with answer "ab" colours chars 6 to 8 as the correct answer.
                    String itemCount = String.valueOf(i + 1);
                    // The colour spans are placed on content, but their offsets are measured
                    // against itemText alone. The text appended after itemText is never coloured.
                    String content = itemText + "\n\u6bcf\u7a7a\u53ea\u5141\u8bb8\u586b\u5199\u4e00\u4e2a\u8bcd\uff0c\u591a\u586b\u9ed8\u8ba4\u4e3a\u586b\u5199\u9519\u8bef";
                    SpannableString spannableString = new SpannableString(content);

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,
                            primaryColorValue.resourceId));
                    spannableString.setSpan(foregroundColorSpan, itemCount.length() + 5,
                            itemCount.length() + 5 + answerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this,
                            textColor));
                    // The user-answer colour starts 11 chars after the item number plus the
                    // correct answer. It ends one char before the end of itemText, so the closing
                    // char keeps the default colour. With item "3" and answer "ab", it starts at
                    // index 14.
                    spannableString.setSpan(foregroundColorSpan2, itemCount.length() + 11 + answerStr.length(),
                            itemText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    your_answer_explain.setText(spannableString);

                    your_answer_layout.addView(gapItemYourAnswerView);
                    filling_layout.addView(gapItemView);
                }

                result.isEmpty();
            } else if (question.getRenderMode() == 4) {
                gap_explain_view.setVisibility(View.GONE);
                filling_layout.setVisibility(View.GONE);
                link_scroll_view.setVisibility(View.VISIBLE);
                link_scroll_view.setQuestion(question, true);

                View gapItemYourAnswerView = LayoutInflater.from(this).inflate(R.layout.gap_explain_link_line_answer_item, null);
                UnderlineTextView your_answer_explain = gapItemYourAnswerView.findViewById(R.id.your_answer_explain);

                StringBuilder answerStr = new StringBuilder();
                // The answer is comma-separated pairs of selection marks joined by "-". For
                // example, "A-1" with A mapped to "cat" and 1 to "meow" gives "cat-meow;" and a
                // newline. A mark with no selection is appended as "null".
                String[] links = question.getAnswer().getAnswer().split(",");
                Map<String, String> maps = new HashMap<>();
                for (int i = 0; i < question.getSelections().size(); i++) {
                    YQQuestion.Selections selections = question.getSelections().get(i);
                    maps.put(selections.getMark(), selections.getValue());
                }
                for (int j = 0; j < links.length; j++) {
                    String[] linkMarks = links[j].split("-");
                    for (int k = 0; k < linkMarks.length; k++) {
                        answerStr.append(maps.get(linkMarks[k]));
                        if (k < linkMarks.length - 1) {
                            answerStr.append("-");
                        }
                    }
                    answerStr.append(";");
                    answerStr.append("\n");
                }

                renderQuestionContent(answerStr.toString(), your_answer_explain);

                your_answer_layout.addView(gapItemYourAnswerView);
            } else if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                // Choice modes hand the question to the selected-answer view with the user's
                // answer shown.
                gap_explain_answer.setVisibility(View.VISIBLE);
                filling_layout.setVisibility(View.GONE);
                gap_explain_view.setVisibility(View.GONE);
                gap_explain_answer.setShowUserAnswer(true);
                gap_explain_answer.bindQuestion(question, false);
            } else if (question.getRenderMode() == 3) {
                // The subjective mode hides the data card and shows the grading standard and
                // reference answer, or placeholder strings when they are empty.
                data_parent.setVisibility(View.GONE);
                ll_exam_details.setVisibility(View.VISIBLE);
                filling_layout.removeAllViews();
                filling_layout.setVisibility(View.GONE);
                ll_exam_subjective.setVisibility(View.VISIBLE);
                if (question.getAnswer() != null) {
                    YQQuestion.Answer answer = question.getAnswer();
                    if (!TextUtils.isEmpty(answer.getBaselines())) {
                        renderHtmlContent(answer.getBaselines(), tv_exam_grading, question.getRenderMode(), "");
                    } else {
                        tv_exam_grading.setPlainText(getString(R.string.no_grad_standard));
                    }
                    if (!TextUtils.isEmpty(answer.getAnswer())) {
                        renderHtmlContent(answer.getAnswer(), tv_exam_reference_answer, question.getRenderMode(), "");
                    } else {
                        tv_exam_reference_answer.setPlainText(getString(R.string.no_grad_answer));
                    }
                }
                explain_parent2.setVisibility(View.VISIBLE);
                gap_explain_view.setVisibility(View.GONE);

                sub_your_answer.setVisibility(View.VISIBLE);

                // The your-answer line shows the score with the answer, or the score alone, and is
                // hidden when both are empty.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    sub_your_answer.setText(getString(R.string.sub_people_answer, question.getScore(), question.getUser_answer().getUser_answer()));
                } else if (!TextUtils.isEmpty(question.getScore())) {
                    sub_your_answer.setText(getString(R.string.sub_all_answer, question.getScore()));
                } else {
                    sub_your_answer.setVisibility(View.GONE);
                }
            }
            renderQuestionDetails(question);
            // The trunk is rendered last among the texts, with the question type as its
            // parenthesised prefix.
            renderHtmlContent(question.getQuestionTrunk(), tv_question_trunk, question.getRenderMode(),
                    question.getType());
            final RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final RelativeLayout.LayoutParams gapParentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Material is rendered only when the question has a non-zero material id and non-empty
            // material text.
            if ((question.getMaterialId() != 0) && !TextUtils.isEmpty(question.getShowMaterial())) {
                renderHtmlContent(question.getShowMaterial(), question_material_trunk, 999, "");
                // lastMaterialId starts at 0, so the first question with material builds fresh
                // parameters here. Unlike onCreate, these use wrap-content heights.
                if (lastMaterialId != question.getMaterialId()) {
                    lastMaterialId = question.getMaterialId();
                    gapParentParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    sliderParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    materialParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    sliderLayoutParams[0] = sliderParams;
                    materialLayoutParams[0] = materialParams;
                    gapParentLayoutParams[0] = gapParentParams;
                    ll_content.setLayoutParams(materialParams);
                    slider_image.setLayoutParams(sliderParams);
                    rl_material_trunk.setLayoutParams(gapParentParams);
                } else {
                    if (sliderLayoutParams[0] != null) {
                        slider_image.setLayoutParams(sliderLayoutParams[0]);
                        ll_content.setLayoutParams(materialLayoutParams[0]);
                        rl_material_trunk.setLayoutParams(gapParentLayoutParams[0]);
                    }
                }
            } else {
                // Without material, only the content parameters are applied, and the slider and
                // material keep their layout defaults.
                ll_content.setLayoutParams(materialParams);
            }

            setRecordStatistics(question);
            renderComments(question);
            TypedValue contentBgValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, contentBgValue, true);
            // Questions with material use a different content background.
            if (question.getMaterialId() != 0) {
                getTheme().resolveAttribute(R.attr.color_ffffff_121212, contentBgValue, true);
            }
            ll_content.setBackgroundResource(contentBgValue.resourceId);

            initSliderLayout(slider_image, ll_content, rl_material_trunk, question_material_trunk, material_trunk_scroll_view);

            final FrameLayout video_analysis_parent = (CardView) findViewById(R.id.video_analysis);
            // The video card is shown only for a real video id (not 0 or -1) and when the
            // agreement preference is set. The rotation helpers are created first, because the
            // player listeners use them without null checks.
            if (question.getParseVideoId() != -1 && question.getParseVideoId() != 0 && LocalStore.getInstance().getBoolean3("PREFERENCE_HAS_AGREE_GOV")) {
                initRotationHelpers();
                parseVideoShown = true;
                video_analysis_parent.setVisibility(View.VISIBLE);
                initParsingVideo(question);
            } else {
                video_analysis_parent.setVisibility(View.GONE);
            }
            // Scrolls to the bottom after 200 ms, so the scroll happens after the new content has
            // been laid out.
            new Handler().postDelayed(() -> scroll_view.fullScroll(ScrollView.FOCUS_DOWN), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecordStatistics(YQQuestion question) {
        TextView tv_statistical1_desc = (TextView) findViewById(R.id.tv_statistical1_desc);
        TextView tv_statistical2_desc = (TextView) findViewById(R.id.tv_statistical2_desc);
        TextView tv_statistical3_desc = (TextView) findViewById(R.id.tv_statistical3_desc);
        String timeTips = getString(R.string.assess_speed1,
                question.getUser_answer().getElapsedTime() < 1 ? 1 : question.getUser_answer().getElapsedTime() + "");
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            tv_statistical1_desc.setText(timeTips);
        } else {
            tv_statistical1_desc.setText("\u65e0");
        }
        tv_statistical2_desc.setText(getString(R.string.percent, calcCorrectPercent(question.getCorrectNumber(), question.getAnswerNumber()) + ""));
        tv_statistical3_desc.setText(question.getMostWrong());
    }

    /**
     * Zero correct gives 0 before any division. A zero answer count with correct answers makes the
     * division throw, which also gives 0. Otherwise the ratio is rounded half up to two decimals,
     * scaled by 100 and truncated; for example, 1 of 8 gives 0.13, then 13.
     */
    public int calcCorrectPercent(int correctNumber, int answerNumber) {
        if (correctNumber == 0) {
            return 0;
        }
        double ratio;
        try {
            ratio = new BigDecimal(Integer.toString(correctNumber))
                    .divide(new BigDecimal(Integer.toString(answerNumber)), 2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (ratio * 100.0);
    }

    /**
     * This removes ASCII and full-width punctuation before comparing gap answers.
     */
    public String stripPunctuation(String s) {
        // Letters, digits and spaces are kept. The trailing "-" in the class means hyphens are
        // also removed, so "well-known" and "wellknown" compare equal.
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]",
                "");
    }

    /**
     * Used by the screenshot listener to check whether the explanation block is showing.
     */
    public boolean isExplainVisible() {
        return ((LinearLayout) findViewById(R.id.explain_parent)).getVisibility() == View.VISIBLE;
    }

    private void showEvaluationState(int evaluationType, int questionId, int videoId) {
        boolean hasRealIds = false;
        // Zero ids mean the call only restores the display. No toast is shown and nothing is
        // saved.
        if (questionId == 0 || videoId == 0) {
            hasRealIds = false;
        } else {
            hasRealIds = true;
        }
        RelativeLayout rl_video_analysis_evaluation_finish = (RelativeLayout) findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout rl_evaluation = (RelativeLayout) findViewById(R.id.rl_evaluation);
        TextView tv_video_analysis_helps_me_result = (TextView) findViewById(R.id.tv_video_analysis_helps_me_result);
        // Type -1 means not yet evaluated, so the evaluation buttons are shown. Any other type
        // shows the result row instead.
        if (evaluationType == -1) {
            rl_video_analysis_evaluation_finish.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.VISIBLE);
        } else {
            if (hasRealIds) {
                showToast(evaluationType == 1 ? R.string.thank_you_for_your_support :
                        R.string.improve_video_analysis);
            }
            rl_video_analysis_evaluation_finish.setVisibility(View.VISIBLE);
            rl_evaluation.setVisibility(View.GONE);
            tv_video_analysis_helps_me_result.setText(evaluationType == 1 ?
                    R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            // Type 1 uses the parsing-yes icon and any other type the icon_yes icon. The padding
            // of 5 is in pixels.
            tv_video_analysis_helps_me_result.setCompoundDrawablesWithIntrinsicBounds(evaluationType == 1 ?
                    getParsingYesIconRes() : getCorrectIconRes(), 0, 0, 0);
            tv_video_analysis_helps_me_result.setCompoundDrawablePadding(5);
        }
        if (hasRealIds) {
            VideoEvaluationCache.getInstance().saveEvaluationType(questionId, videoId, evaluationType);
        }

    }

    public void shareComment(final YQCommentShareBean shareBean) {
        // Visitors go to the login intercept with code 1006. The share dialog's callbacks do
        // nothing here.
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1006);
            return;
        }
        showCommentsShareDialog(getLevelName(), shareBean, (success, channel, channelType, type) -> {}, () -> {});
    }

    public void showGenerateParseCard(final YQQuestion question) {
        // Visitors go to the login intercept with code 997. The parse-card dialog's share and
        // dismiss callbacks do nothing here.
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
            return;
        }
        showGenerateParseCardDialog(question, new YQGenerateParseCardDialog.ShareListener() {
            @Override
            public void onShare(boolean isSuccess, String channel, int channelType, int type) {
            }
        }, new YQGenerateParseCardDialog.DismissListener() {
            @Override
            public void onDismissed() {
            }
        });
    }

    public void destroyAnalysisPlayer() {
        YQAnalysisPlayerView playerView = this.analysisPlayerView;
        if (playerView != null) {
            playerView.release();
        }
    }

    public void pauseAnalysisPlayer() {
        if (analysisPlayerView != null) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayerView.pause4();
        }
    }

    /**
     * The isClick flag is passed through unchanged: back passes true and orientation changes pass
     * false.
     */
    public void toggleFullScreen(boolean isFullScreen, boolean isClick) {
        if (isFullScreen) {
            YQAnalysisPlayerView playerView = this.analysisPlayerView;
            if (playerView != null) {
                playerView.enterFullScreen(isClick);
            }
        } else {
            YQAnalysisPlayerView playerView = this.analysisPlayerView;
            if (playerView != null) {
                playerView.exitFullScreen(isClick);
            }
        }
    }

    public void resetAnalysisPlayer() {
        YQAnalysisPlayerView playerView = this.analysisPlayerView;
        // Only a playing player is reset: paused, pendingPlay cleared, released and bound to the
        // video again, so it shows the video's initial state.
        if (playerView != null && playerView.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            this.analysisPlayerView.pause4();
            YQAnalysisPlayerView currentPlayer = this.analysisPlayerView;
            currentPlayer.pendingPlay = false;
            currentPlayer.release();
            YQVideoGroupBean video = this.parseVideo;
            if (video != null) {
                this.analysisPlayerView.setVideoGroup(video, questionId);
            }
        }
        // The mask is shown again and redrawn, so the audition state is current when the video is
        // not playing.
        RelativeLayout maskLayout = this.auditionMaskLayout;
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
            initAuditionView(this.auditionMaskLayout);
        }
    }

    private void initParsingVideo(final YQQuestion question) {
        // questionId is set here before any reporting or audition rendering uses it.
        questionId = question.getId();
        Logger.logInfo("initParsingVideoData");
        final YQAnalysisPlayerView analysisPlayerView = (YQAnalysisPlayerView) findViewById(
                R.id.video_analysis_view);
        this.analysisPlayerView = analysisPlayerView;
        final RelativeLayout rl_video_analysis_mask = (RelativeLayout) findViewById(
                R.id.rl_video_analysis_mask);
        TextView tv_video_analysis_name = (TextView) findViewById(R.id.tv_video_analysis_name);
        ImageView iv_video_analysis_player = (ImageView) findViewById(R.id.iv_video_analysis_player);
        TextView tv_video_analysis_helps_me = (TextView) findViewById(R.id.tv_video_analysis_helps_me);
        TextView tv_video_analysis_understand = (TextView) findViewById(R.id.tv_video_analysis_understand);
        TextView tv_reload = (TextView) findViewById(R.id.tv_reload);
        // An empty bean stands in until loadVideoInfo replaces it, so the click handlers below can
        // read parseVideo before the query returns.
        parseVideo = new YQVideoGroupBean();
        auditionMaskLayout = rl_video_analysis_mask;
        loadVideoInfo(question);
        TextView tv_listen_count = (TextView) rl_video_analysis_mask.findViewById(R.id.tv_listen_count);
        TextView opening_vip = (TextView) rl_video_analysis_mask.findViewById(R.id.tv_opening_vip);

        rl_video_analysis_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mask taps are throttled and need a network connection. A valid tap reports type
                // 2 and starts the player.
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                reportVideoBatch(parseVideo.getId(), 2, questionId, question.getParseVideoVersion());
                initAnalysisPlayer(analysisPlayerView, parseVideo, question);
            }
        });

        tv_video_analysis_helps_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                } else if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    if (parseVideo != null) {
                        // Feedback needs a listed video that has been played at least once on this
                        // screen. A video with listed value 0 gets a taken-down toast.
                        if (parseVideo.getListed() == 0) {
                            showToast(R.string.video_has_since_been_taken_down);
                        } else {
                            int currentState = VideoEvaluationCache.getInstance().getPlay(question.getId(), parseVideo.getId());
                            if (currentState == -1) {
                                showToast(R.string.please_watch_before_you_judge);
                            } else {
                                // Real ids are passed, so the evaluation is toasted and saved. The
                                // report type is 4 for this button and 5 for the other.
                                showEvaluationState(1, question.getId(), parseVideo.getId());
                                reportVideoBatch(parseVideo.getId(), 4, questionId, question.getParseVideoVersion());
                            }
                        }
                    }
                }
            }
        });

        tv_video_analysis_understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                } else if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    if (parseVideo != null) {
                        if (parseVideo.getListed() == 0) {
                            showToast(R.string.video_has_since_been_taken_down);
                        } else {
                            int currentState = VideoEvaluationCache.getInstance().getPlay(question.getId(), parseVideo.getId());
                            if (currentState == -1) {
                                showToast(R.string.please_watch_before_you_judge);
                            } else {
                                showEvaluationState(0, question.getId(), parseVideo.getId());
                                reportVideoBatch(parseVideo.getId(), 5, questionId, question.getParseVideoVersion());
                            }
                        }
                    }
                }
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the video query after a failed load. A success also hides the reload
                // row.
                loadVideoInfo(question);
            }
        });

        tv_listen_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                } else if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    reportVideoBatch(parseVideo.getId(), 2, questionId, question.getParseVideoVersion());
                    initAnalysisPlayer(analysisPlayerView, parseVideo, question);
                    // After starting playback, the cached evaluation state is restored with zero
                    // ids, so it is shown without a toast or save.
                    int evaluationStatus = VideoEvaluationCache.getInstance().getEvaluationType(questionId, parseVideo.getId());
                    showEvaluationState(evaluationStatus, 0, 0);
                }

            }
        });


        opening_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipDetailBean vipDetailBean = MissionSession.getInstance().getUserVip();
                // The VIP page opens with NEW_TASK and CLEAR_TOP flags.
                ARouter.getInstance().build("/privilege/vip_detail").withInt("INTENT_VIP_ID", vipDetailBean.getId())
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
            }
        });
    }

    private void loadVideoInfo(final YQQuestion question) {
        final YQVideoGroupBean[] videoHolder = new YQVideoGroupBean[1];
        final TextView tv_video_analysis_duration = (TextView) findViewById(R.id.tv_video_analysis_duration);
        final RelativeLayout rl_video_expired = (RelativeLayout) findViewById(R.id.rl_video_expired);
        final ImageView iv_video_analysis_cover = (ImageView) findViewById(R.id.iv_video_analysis_cover);
        final RelativeLayout rl_video_again_reload = (RelativeLayout) findViewById(R.id.rl_video_again_reload);
        Injection.provideMapFunctionRepository()
                .videoQuery(question.getParseVideoId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
                    @Override
                    public void onVideoQueryLoaded(YQQuestionVideoModel model) {
                        // Results that arrive after the activity is finishing or destroyed are
                        // ignored, so no views are touched then.
                        if (!YQQuestionDetailActivity.this.isFinishing() && !YQQuestionDetailActivity.this.isDestroyed()) {
                            videoHolder[0] = model.getVideo();
                            parseVideo = videoHolder[0];
                            rl_video_again_reload.setVisibility(View.GONE);
                            // A video that exists and is not off or deleted draws the mask,
                            // reports type 1, loads the cover and duration, and starts listening
                            // for network changes. Any other result hides the whole video card.
                            if (parseVideo != null && !parseVideo.isOffOrDelete()) {
                                initAuditionView(auditionMaskLayout);
                                YQVideoGroupBean video = model.getVideo();
                                reportVideoBatch(video.getId(), 1, questionId, question.getParseVideoVersion());
                                rl_video_expired.setVisibility(View.GONE);
                                GlideImageLoader.loadRoundedImageWithPlaceholder(YQQuestionDetailActivity.this, video.getCoverUrl(),
                                        iv_video_analysis_cover, 7, R.color.transparent);
                                // The duration arrives in seconds and is converted to milliseconds
                                // for formatting. For example, 90 becomes 90000, which is
                                // formatted as one and a half minutes.
                                String duration = TimeUtils.getInstance().formatDuration(video.getDuration() * 1000L);
                                tv_video_analysis_duration.setText(duration);
                                registerNetworkReceiver();
                                return;
                            }
                            YQQuestionDetailActivity.this.findViewById(R.id.video_analysis).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        // A failed query shows the reload row, whose button calls loadVideoInfo
                        // again.
                        rl_video_again_reload.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initAnalysisPlayer(YQAnalysisPlayerView analysisPlayerView, final YQVideoGroupBean parseVideo, final YQQuestion question) {
        YQAnalysisPlayerController playerController = new YQAnalysisPlayerController(this);
        playerController.setActivity(this);
        playerController.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onAction(int questionId, int videoId, int type) {
                // Controller action 4 shows "helps me" and 5 shows "does not help", both with real
                // ids. Every action type is then reported.
                if (type == 4) {
                    showEvaluationState(1, questionId, videoId);
                } else if (type == 5) {
                    showEvaluationState(0, questionId, videoId);
                }
                reportVideoBatch(parseVideo.getId(), type, questionId, question.getParseVideoVersion());
            }

            @Override
            public void onPlayAgain() {
            }
        });
        // The listener is attached before the video is bound and playback starts, so start, bind
        // and error callbacks reach it.
        setupAnalysisPlayerListener(analysisPlayerView, parseVideo, question);
        analysisPlayerView.setVideoGroup(parseVideo, questionId);
        analysisPlayerView.setController(playerController);
        analysisPlayerView.toggleController();
        analysisPlayerView.startPlayback();
        // The data-use warning is shown once on mobile data while the preference flag is set, and
        // the flag is then cleared.
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false) && DeviceInfo.getInstance().isMobileNetwork(this)) {
            Toast.makeText(this, "\u6d41\u91cf\u64ad\u653e\u4e2d\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
        }
    }

    private void setupAnalysisPlayerListener(final YQAnalysisPlayerView analysisPlayerView, final YQVideoGroupBean parseVideo, final YQQuestion question) {
        final RelativeLayout rl_video_analysis_mask = (RelativeLayout) findViewById(R.id.rl_video_analysis_mask);
        final LinearLayout ll_audition = (LinearLayout) findViewById(R.id.ll_audition);
        // The mask and audition bar are hidden as soon as playback is set up. Errors show them
        // again.
        rl_video_analysis_mask.setVisibility(View.GONE);
        ll_audition.setVisibility(View.GONE);
        analysisPlayerView.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {
            @Override
            public void onVideoComplete() {
                // When the video completes, auto-rotation listening stops and the watch time is
                // reported.
                orientationHelper.stop();
                contentObserver.unregister();
                reportParseVideoStart();
            }

            @Override
            public void onVideoGroupBind(YQVideoGroupBean parseVideoBean) {
                selectedVideoBean = parseVideoBean;
            }

            @Override
            public void onFullScreenToggle(boolean isFullScreen) {
                // Full screen stops rotation listening, and leaving full screen starts it again.
                if (isFullScreen) {
                    orientationHelper.stop();
                    contentObserver.unregister();
                } else {
                    orientationHelper.start2(YQQuestionDetailActivity.this);
                    contentObserver.register();
                }
            }

            @Override
            public void onVideoStart() {
                orientationHelper.start2(YQQuestionDetailActivity.this);
                contentObserver.register();
                ll_audition.setVisibility(View.GONE);
                rl_video_analysis_mask.setVisibility(View.GONE);
                // Recording the play enables the evaluation buttons, which check getPlay before
                // accepting feedback.
                VideoEvaluationCache.getInstance().savePlay(question.getId(), parseVideo.getId());
                // A non-VIP's first play of this video is stored as an audition under the current
                // key. Replays do not add another.
                if (!VideoAuditionDao.getInstance().hasVideo(questionAuditionCount, parseVideo.getId(), 0)
                        && !isVipUser) {
                    VideoAuditionDao.getInstance().insertAudition(questionAuditionCount, parseVideo.getId(), 0);
                }
                if (analysisStatsReporter != null) {
                    // Tracking restarts for each start, and the reported flag is cleared so pause
                    // and resume are tracked again.
                    parseVideoReported = false;
                    analysisStatsReporter.startTracking(parseVideo.getId(), question.getId(), -1, -1, -1, String.valueOf(2));
                }
            }

            @Override
            public void onVideoError() {
                // On error, the mask is redrawn and the player is rebuilt without starting
                // playback, so the user can try again from the mask.
                rl_video_analysis_mask.setVisibility(View.VISIBLE);
                initAuditionView(rl_video_analysis_mask);
                restartAnalysisPlayer(analysisPlayerView, parseVideo, question);
            }

            @Override
            public void onScreenModeChanged(int currentMode, boolean isPause) {
                // After the watch time has been reported, screen-mode changes no longer touch the
                // tracker.
                if (parseVideoReported) {
                    return;
                }
                VideoWatchTimer reporter = analysisStatsReporter;
                if (reporter != null) {
                    if (parseVideo != null) {
                        if (isPause) {
                            reporter.pauseTracking(parseVideo.getId());
                        } else {
                            reporter.resumeTracking();
                        }
                    }
                }
            }

            @Override
            public void onVideoResume() {
            }
        });
    }

    /**
     * Rebuilds the player after an error: pause, release, a new controller, the listener and the
     * video again. Unlike initAnalysisPlayer, it does not start playback.
     */
    public void restartAnalysisPlayer(YQAnalysisPlayerView analysisPlayerView, final YQVideoGroupBean parseVideo, final YQQuestion question) {
        if (analysisPlayerView != null) {
            analysisPlayerView.pause4();
            Logger.logInfo("handleLastPlayer+++");
            analysisPlayerView.release();
            YQAnalysisPlayerController playerController = new YQAnalysisPlayerController(this);
            playerController.setActivity(this);
            playerController.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
                @Override
                public void onPlayAgain() {
                    // A replay from the controller reports the watch time so far.
                    reportParseVideoStart();
                }

                @Override
                public void onAction(int questionId, int videoId, int type) {
                    if (type == 4) {
                        showEvaluationState(1, questionId, videoId);
                    } else if (type == 5) {
                        showEvaluationState(0, questionId, videoId);
                    }
                    reportVideoBatch(parseVideo.getId(), type, questionId, question.getParseVideoVersion());
                }
            });
            setupAnalysisPlayerListener(analysisPlayerView, parseVideo, question);
            analysisPlayerView.setVideoGroup(parseVideo, questionId);
            analysisPlayerView.setController(playerController);
            analysisPlayerView.toggleController();
        }
    }

    /**
     * Despite its name, this stops watch tracking for the current video and marks it as reported.
     * It does nothing without a video or with video id 0.
     */
    public void reportParseVideoStart() {
        if (analysisStatsReporter != null) {
            YQVideoGroupBean video = this.parseVideo;
            if (video != null && video.getId() != 0) {
                analysisStatsReporter.stopTracking(this.parseVideo.getId());
                parseVideoReported = true;
            }
        }
    }

    public void updateOrientation() {
        if (orientationHelper != null && contentObserver != null) {
            // With rotation allowed, sensor tracking and the observer are started and the portrait
            // lock is cleared. Otherwise the orientation is fixed with NOSENSOR and both are
            // stopped.
            if (!shouldLockOrientation()) {
                orientationHelper.start2(this);
                contentObserver.register();
                if (contentObserver.isPortraitLock()) {
                    contentObserver.setPortraitLock(false);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                orientationHelper.stop();
                contentObserver.unregister();
            }
        }
    }

    public boolean shouldLockOrientation() {
        try {
            // Locks only when the system auto-rotate setting is not 1 and the observer's portrait
            // lock is set. For example, with auto-rotate on the result is false. A missing setting
            // locks.
            return Settings.System.getInt(getContentResolver(), "accelerometer_rotation") != 1 && contentObserver.isPortraitLock();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void initHelpers() {
        // Both helpers are created before updateOrientation, which needs them non-null.
        contentObserver = new RotationLockObserver(this, new Handler());
        orientationHelper = new OrientationController(getApplicationContext(), this);
        contentObserver.register();
        contentObserver.setListener(this);
        updateOrientation();
    }

    private void initRotationHelpers() {
        // Both helpers are created and then stopped, so rotation follows the device only after
        // onVideoStart turns them on again.
        initHelpers();
        orientationHelper.stop();
        contentObserver.unregister();
    }

    public void startScreenshotObserver() {
        // The listener below only reads the question id while the explanation is visible.
        screenshotObserver = ScreenshotObserver.newInstance(this);
        screenshotObserver.setListener(new ScreenshotObserver.OnScreenshotListener() {
            @Override
            public void onScreenshot(String imagePath) {
                if (question != null && isExplainVisible()) {
                    question.getId();
                }
            }
        });
        screenshotObserver.startListen();
    }

    private void registerNetworkReceiver() {
        // The same receiver instance is reused for each registration. Only a created receiver is
        // unregistered in onDestroy.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    public void unregisterNetworkReceiver() {
        NetworkChangeReceiver receiver = this.networkReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private int getParsingYesIconRes() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, typedValue, true);
        return typedValue.resourceId;
    }

    private void openMistakeExplain(String imgUrl) {
        // The target name is "YQExerciseBookActivity" when the inherited emptyText equals it, and
        // the mistake-explain name otherwise. emptyText must not be null.
        openQuestionImage(!emptyText.equals("YQExerciseBookActivity") ? "YQMistakeExplainActivity" : "YQExerciseBookActivity", imgUrl);
    }
}
