/*
 * Renders challenge questions into Android views and routes each answer back to the challenge
 * detail activity. Two constructors choose the layout: one shows a single content layout and
 * caches its material and slider views, and the other shows a view pager whose adapter it builds
 * from the question list and a stored index range, then listens to page changes. For each page,
 * bindQuestionView resets the reused views and binds an answer widget that depends on the
 * question's render mode (5 gap filling, 1 and 2 selection, 4 link). It then turns the question's
 * markup into spanned text through renderHtmlText, picks the skin background and lays out the
 * material and slider. Answer paths set the activity's ready flag and break state and report a
 * score of 1 or 0. In pager mode, swiping is locked until submitAnswer or goToPage opens the right
 * direction, and the start of a drag asks the activity to move to the next question.
 */
package app.challenge.question;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.zalravia.R;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.YQChallengeViewPager;
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailActivity;
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailPagerAdapter;

import app.richtext.LatexClickSpan;

import app.util.AppConstants;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.OrientationController;
import app.util.SlideLayoutController;

import app.cache.NoteCache;
import app.cache.VideoAuditionDao;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.net.url.ApiUrls;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.common.click.FastClickChecker;
import app.user.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the pager's page-change listener and the font-zoom size listener, so the pager adapter
 * and the zoom gesture call back into it. Most fields are view references and theme values that
 * the render and layout methods share.
 */
public class ChallengeQuestionRenderer implements ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener {
    private static final int MAX_PAGE_DISTANCE = 2;
    private final int preloadCount = 3;
    private YQChallengeDetailActivity activity;
    public YQChallengeDetailPagerAdapter pagerAdapter;
    private int questionCount;
    /**
     * Indexed by pager position in submitAnswer and bindQuestionView, so it must stay in step with
     * the adapter's list; refreshQuestions replaces both together.
     */
    private ArrayList<YQQuestion> questions;
    private View rootView;
    /**
     * Its judge dimension drives behavior: 1 reveals the user's result right after an answer, and
     * 2 makes the material layout methods return early and is the only case refreshQuestions acts
     * on.
     */
    private YQLevelMetaData levelMetaData;
    /**
     * Chosen per question in bindQuestionView, the trunk background view when the question shows
     * material and the plain one otherwise; loadSkinBackground does nothing until it is set.
     */
    private ImageView skinBackground;
    /**
     * 颜色安装主题属性进行设置
     */
    private TypedValue selectedColorAttr;
    /**
     * Like the other TypedValue fields below, filled by resolveThemeAttributes; only its
     * resourceId is read later.
     */
    private TypedValue wrongColorAttr;
    private TypedValue blankColorAttr;
    /**
     * 页面切换滑块布局
     */
    private RelativeLayout.LayoutParams sliderLayoutParams;
    /**
     * These three saved params are read by relayoutMaterialViews, which builds default params for
     * any that are null.
     */
    private RelativeLayout.LayoutParams gapSliderLayoutParams;
    private RelativeLayout.LayoutParams materialLayoutParams;
    private TypedValue themeValue;
    private UnderlineTextView questionMaterialTrunk;
    /**
     * 滑块拖动
     */
    private RelativeLayout gapSliderParent;
    private RelativeLayout materialTrunk;
    private ImageView slider;
    /**
     * Gates relayoutMaterialViews; while false that method changes nothing.
     */
    private boolean materialAttached;
    private ScrollView slMaterialTrunk;
    /**
     * Set only by the pager constructor, so methods that read the current item need pager mode.
     */
    private YQChallengeViewPager challengeViewPager;
    private int lastRenderMode;

    private TypedValue emptyAnswerAttr;

    private TypedValue correctIconAttr;

    private TypedValue emptyIconAttr;

    private TypedValue correctAnswerAttr;

    private TypedValue wrongAnswerAttr;

    private TypedValue wrongIconAttr;
    private int lastAnswerResult;
    private int lastPosition;
    /**
     * Filled by loadLevelIndexes and handed to the adapter constructor together with
     * endQuestionIndex.
     */
    private int startQuestionIndex = 0;
    private int endQuestionIndex = 0;
    /**
     * Rebuilt by every renderHtmlText call: cleared first, then for each matched dot tag the start
     * offset in the display markup maps to that start plus the inner text length.
     */
    public Map<Integer, Integer> highlightRanges;

    /**
     * Single-view mode: shows the content layout, hides the pager, the outside submit button and
     * the explanation, and caches the material views that layoutMaterial, setupSliderDrag and
     * relayoutMaterialViews use. pagerAdapter and challengeViewPager stay null here, so only the
     * null-guarded adapter methods are usable in this mode.
     */
    public ChallengeQuestionRenderer(YQChallengeDetailActivity activity, View rootView, YQLevelMetaData levelMetaData, ArrayList<YQQuestion> questions) {
        this.activity = activity;
        themeValue = new TypedValue();
        this.rootView = rootView;
        this.levelMetaData = levelMetaData;
        this.questions = questions;
        rootView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        rootView.findViewById(com.zalravia.R.id.view_pager).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.btn_answer_submit_outside)).setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.explain_parent)).setVisibility(View.GONE);
        selectedColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, selectedColorAttr, true);
        slider = (ImageView) rootView.findViewById(R.id.slider);
        materialTrunk = (RelativeLayout) rootView.findViewById(R.id.material_trunk);
        gapSliderParent = (RelativeLayout) rootView.findViewById(R.id.gap_slider_parent);
        slMaterialTrunk = (ScrollView) rootView.findViewById(R.id.sl_material_trunk);
        questionMaterialTrunk = (UnderlineTextView) rootView.findViewById(R.id.question_material_trunk);
        // Resolves every theme value before any binding reads a resourceId.
        resolveThemeAttributes();
    }

    /**
     * Pager mode: builds the adapter over the question list with this object as its callback,
     * installs it, and starts with swiping disabled.
     */
    public ChallengeQuestionRenderer(YQChallengeDetailActivity activity, YQChallengeViewPager viewPager, ArrayList<YQQuestion> questions, View rootView, YQLevelMetaData levelMetaData, OrientationController orientationController, RotationLockObserver rotationLockObserver) {
        // Runs before the adapter is created because it fills startQuestionIndex and
        // endQuestionIndex, which the adapter constructor takes.
        loadLevelIndexes();
        this.activity = activity;
        this.questions = questions;
        pagerAdapter = new YQChallengeDetailPagerAdapter(activity, questions, this, levelMetaData, orientationController, rotationLockObserver, startQuestionIndex, endQuestionIndex);
        this.rootView = rootView;
        this.levelMetaData = levelMetaData;
        rootView.findViewById(com.zalravia.R.id.view_pager).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.layout_content).setVisibility(View.GONE);
        challengeViewPager = viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // No swiping until an answer is submitted; submitAnswer and goToPage open the right
        // direction.
        viewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.none);
        // Upper bound for showNextQuestion; fixed here and not updated by refreshQuestions.
        questionCount = questions.size();
        resolveThemeAttributes();
    }

    public void clearPage() {
    }

    /**
     * Shows the user's skin background image when one is set and hides the view otherwise. In
     * night mode it returns before touching visibility, so the view keeps whatever state it had.
     */
    private void loadSkinBackground() {
        if (skinBackground == null) return;

        if (AppSettings.getInstance().isNightMode())//夜间模式直接返回
        {
            return;
        }
        YQUserDecoration levelSkinTheme = UserSession.getInstance().getSkinDecoration();

        skinBackground.setVisibility(View.VISIBLE);
        // Any missing link in the decoration chain, or an empty image URL, takes the hide branch
        // instead of loading.
        if (levelSkinTheme != null && levelSkinTheme.getProfileUrls() != null && levelSkinTheme.getProfileUrls().getBgImg() != null
                && !levelSkinTheme.getProfileUrls().getBgImg().equals("")) {
            GlideImageLoader.loadImageNoPlaceholder(activity, levelSkinTheme.getProfileUrls().getBgImg(), skinBackground);
        } else {
            skinBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the question's custom markup into spanned text. Two strings are built in parallel:
     * updateHtml is what gets displayed, and html is the same markup except that each image is
     * followed by a marker of "*@@*" plus its URL. The marker copy is used only to find where each
     * image sits so a tap span can be placed on it. Mode and the bracketed type are passed on to
     * setRichText.
     */
    private void renderHtmlText(String questionTrunk, final UnderlineTextView mTextExamQuestionTrunk, int mode, String type) {
        // Every opening formula tag, with or without attributes, becomes "$$"; String.replace
        // swaps all copies of the matched literal. For example "<formula id=1>x</formula>" ends up
        // as "$$x$$" after the next line.
        Pattern p = Pattern.compile("<formula.*?>");
        String s = questionTrunk;
        Matcher m = p.matcher(s);
        while (m.find()) {
            s = s.replace(m.group(), "$$");
        }
        questionTrunk = s.replace("<formula>", "$$").replace("</formula>", "$$");
        // The CRLF pair is replaced before bare LF; in the other order each CRLF would lose its LF
        // to a single break and leave a stray CR.
        if (questionTrunk.contains("\r\n")) {
            questionTrunk = questionTrunk.replace("\r\n", "<br><br>");
        }
        if (questionTrunk.contains("\n")) {
            questionTrunk = questionTrunk.replace("\n", "<br>");
        }
        // A non-empty type is shown as a prefix in parentheses, for example "A" gives "(A)"; an
        // empty type adds nothing.
        String t = type;
        if (!TextUtils.isEmpty(t)) {
            t = "(" + t + ")";
        }
        String html = t + questionTrunk;
        // Only the display copy has dot tags renamed to line tags, so they are underlined by the
        // line pass below.
        String updateHtml = (t + questionTrunk).replace("<dot>", "<line>").replace("</dot>", "</line>");
        // A matcher keeps scanning the string it was created on, so reassigning updateHtml inside
        // these loops does not disturb iteration. Each replacement is applied to both copies to
        // keep them alike.
        Matcher matcher = Pattern.compile("<span.*?span>").matcher(updateHtml);
        while (matcher.find()) {

            if (matcher.group().contains("style=\"color")) {//红色字体样式
                // Keeps everything after the first ">" (inner text and closing tag) and swaps in a
                // red style, for example a blue-styled span around "A" becomes a red span around
                // "A".
                String redColorText = "<span style=\"color:red\">" + matcher.group().substring(matcher.group().indexOf(">") + 1);
                updateHtml = updateHtml.replace(matcher.group(), redColorText);
                html = html.replace(matcher.group(), redColorText);
            }

        }
        matcher = Pattern.compile("<red.*?red>").matcher(updateHtml);
        while (matcher.find()) {
            // For example "<red>B</red>" becomes a red span around "B" with a span closing tag.
            String redColorText = "<span style=\"color:red\">" + matcher.group().substring(matcher.group().indexOf(">") + 1);
            if (redColorText.contains("</red>")) {//红色标签格式
                redColorText = redColorText.replace("</red>", "</span>");
            }
            updateHtml = updateHtml.replace(matcher.group(), redColorText);
            html = html.replace(matcher.group(), redColorText);

        }
        matcher = Pattern.compile("<tcenter.*?tcenter>").matcher(updateHtml);
        while (matcher.find()) {
            // The inner text is wrapped in a div with a centered block span; the closing tcenter
            // tag is dropped.
            String redColorText = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + matcher.group().substring(matcher.group().indexOf(">") + 1).replace("</tcenter>", "") + "</span></div>";
            updateHtml = updateHtml.replace(matcher.group(), redColorText);
            html = html.replace(matcher.group(), redColorText);

        }

        matcher = Pattern.compile("<line.*?line>").matcher(updateHtml);
        while (matcher.find()) {
            // "<line>x</line>" becomes "<u>x</u>".
            String redColorText = "<u>" + matcher.group().substring(matcher.group().indexOf(">") + 1).replace("</line>", "") + "</u>";
            updateHtml = updateHtml.replace(matcher.group(), redColorText);
            html = html.replace(matcher.group(), redColorText);
        }

        // Image references sit in HTML comments. The name is the text after the first "]" with the
        // closing "[/img]-->" removed, and it may end with a size in parentheses.
        matcher = Pattern.compile("<!--.*?-->").matcher(updateHtml);

        String imageUrl;
        Map<String, String> imgUrlMap = new LinkedHashTreeMap<>();
        while (matcher.find()) {
            String size = "";
            String imgAndSize = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");

            String width = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String height = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            // Trace for "<!--[img]a1.png(w:100,h:50)[/img]-->": the name is "a1.png" and the size
            // is "w:100,h:50)"; width is taken between "w:" and the first comma, giving "100", and
            // height runs from "h:" to the next comma or, as here, to ")", giving "50". A size
            // without "w:" before a comma makes substring throw.
            if (imgAndSize.contains("(")) {
                String[] imgAndSizeTag = imgAndSize.split("\\(");
                imgAndSize = imgAndSizeTag[0];
                size = imgAndSizeTag[1];
                width = size.substring(size.indexOf("w:"), size.indexOf(",")).substring(2);
                int hEnd = size.indexOf(",", size.indexOf("h:"));
                height = size.substring(size.indexOf("h:"), hEnd >= 0 ? hEnd : size.indexOf(")")).substring(2);
            }
            // The display copy gets a plain img tag and the marker copy gets the tag followed by
            // its marker. The map is keyed by URL, so an image URL that appears more than once
            // keeps a single entry.
            imageUrl = buildImageUrl(imgAndSize);
            String realHtml = "<img src=\"" + imageUrl + "\" />";
            String realHtmlSlipUrl = "<img src=\"" + imageUrl + "\" />*@@*" + imageUrl;
            Logger.e("lll" + imageUrl);
            updateHtml = updateHtml.replace(matcher.group(), realHtml);
            html = html.replace(matcher.group(), realHtmlSlipUrl);
            imgUrlMap.put(imageUrl, realHtmlSlipUrl);

        }

        // Each matched text becomes one highlightRanges entry before the tag is stripped from the
        // display copy.
        matcher = Pattern.compile("<dot.*?dot>").matcher(updateHtml);
        if (highlightRanges == null) {
            highlightRanges = new LinkedHashTreeMap<>();
        }
        highlightRanges.clear();
        while (matcher.find()) {
            String redColorText = matcher.group().substring(matcher.group().indexOf(">") + 1).replace("</dot>", "");
            highlightRanges.put(updateHtml.indexOf(matcher.group()), updateHtml.indexOf(matcher.group()) + redColorText.length());
            updateHtml = updateHtml.replace(matcher.group(), redColorText);
        }


        // Transparent highlight and link colors stop the image tap spans from tinting or flashing
        // the text.
        mTextExamQuestionTrunk.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        mTextExamQuestionTrunk.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        mTextExamQuestionTrunk.setMovementMethod(SpanTouchMovement
                .getInstance());
        SpannableString spannableString;
        // Text without images goes through ExamUrls.fromHtml. Text with images is parsed twice
        // with the image getter so that the display text and the marker text hold the same image
        // characters. From API 24 (N) the legacy-mode overload is used.
        if (imgUrlMap.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(updateHtml));
        } else {
            Spanned spanned;
            Spanned localSpanned;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(updateHtml, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, mTextExamQuestionTrunk), null);
                localSpanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, mTextExamQuestionTrunk), null);

            } else {
                spanned = Html.fromHtml(updateHtml, new HtmlImageHelper.HtmlImageGetter(activity, mTextExamQuestionTrunk), null);
                localSpanned = Html.fromHtml(html, new HtmlImageHelper.HtmlImageGetter(activity, mTextExamQuestionTrunk), null);
            }

            spannableString = new SpannableString(spanned);
            SpannableString spannableStringSlipUrl = new SpannableString(localSpanned);
            String spannableStringUrl = "";
            spannableStringUrl = spannableStringSlipUrl.toString();
            mTextExamQuestionTrunk.setMovementMethod(SpanTouchMovement
                    .getInstance());
            // The map iterates in insertion order, which is text order. For each image, the
            // marker's index in the marker text equals the position right after that image's
            // replacement character in the display text, because every earlier marker has already
            // been removed. Example: marker text "Q￼*@@*u1" has the marker at 2, so the span
            // covers display range [1,2), the image.
            for (final Map.Entry<String, String> entry : imgUrlMap.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openImageViewer("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String slipString = "*@@*" + entry.getKey();
                if (spannableStringUrl.contains(slipString)) {
                    int imageIndex = spannableStringUrl.indexOf(slipString);
                    spannableStringUrl = spannableStringUrl.replace(slipString, "");
                    Logger.e("33333" + slipString);
                    Logger.e(imageIndex + "][]]" + spannableStringUrl);
                    // Skips a span whose end would fall past the display text.
                    if (imageIndex <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan, imageIndex - 1, imageIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }


            }

            mTextExamQuestionTrunk.setLatexClickListener(new LatexClickSpan.OnLatexClickListener() {
                @Override
                public void onLatexClick(String latex, Bitmap bitmap) {

                }
            });
        }

        // Passes the themed selection color resolved from selectedColorAttr.
        mTextExamQuestionTrunk.setRichText(spannableString, false, ContextCompat.getColor(activity, selectedColorAttr.resourceId), mode, t);

    }

    /**
     * Returns the image file name prefixed with a bucket path. The bucket is the sum of the first
     * two character codes mod 8: for "ab" it is (97 + 98) % 8 = 3, giving ".../questions/3/ab".
     * The name needs at least two characters, or charAt throws.
     */
    private String buildImageUrl(String url) {
        String lastDigit = (url.charAt(0) + url.charAt(1)) % 8 + "";
        // Every branch builds the same base path, so the environment and the stored host setting
        // do not change the result here.
        if (AppSettings.getInstance().isTestEnvironment()) {
            int api = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            switch (api) {
                case 0:
                case 2: {
                    url = "http://cdn.questions.example/questions/" + lastDigit + "/" + url;
                    break;
                }
                default: {
                    url = "http://cdn.questions.example/questions/" + lastDigit + "/" + url;
                }
            }
        } else {
            url = "http://cdn.questions.example/questions/" + lastDigit + "/" + url;
        }
        return url;
    }

    /**
     * 选择题：绑定选项作答与提交
     *
     * @param selectedAnswerView 选择布局
     * @param question           题目
     * @param tv_btn_commit      提交按钮
     */
    private void bindSelectionAnswer(final YQSelectedAnswerView selectedAnswerView, RelativeLayout layout_gap_question_view, final YQQuestion question, TextView tv_btn_commit, LinearLayout ll_explain_parent, int show_right_answer) {
        // Items are made clickable again because a page view reused from an earlier answer may
        // have been locked.
        selectedAnswerView.setItemNotClickable(false);
        layout_gap_question_view.setVisibility(View.GONE);
        selectedAnswerView.setVisibility(View.VISIBLE);
        selectedAnswerView.setQuestionData(question);
        selectedAnswerView.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
            @Override
            public void onAnswerCorrect(YQQuestion question) {
                // Both callbacks follow the same order: clear the ready flag, report the answer
                // with 1 or 0, enter the break, reveal the result only when the judge dimension is
                // 1, and lock the items so no second answer can be given.
                activity.questionReady = false;
                activity.onAnswer(question.getUserAnswer(), 1);
                activity.setInBreak(true);
                if (levelMetaData.getJudgeDimension() == 1) {
                    selectedAnswerView.bindUserAnswer(question.getUserAnswer(), true);
                }
                selectedAnswerView.setItemNotClickable(true);
            }

            @Override
            public void onAnswerWrong(YQQuestion question) {
                activity.questionReady = false;
                activity.onAnswer(question.getUserAnswer(), 0);
                activity.setInBreak(true);
                if (levelMetaData.getJudgeDimension() == 1) {
                    selectedAnswerView.bindUserAnswer(question.getUserAnswer(), true);
                }
                selectedAnswerView.setItemNotClickable(true);
            }
        });

        tv_btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is left to the view.
                selectedAnswerView.submitAnswer();
            }
        });
    }

    /**
     * 连线题
     */
    private void bindLinkAnswer(final YQQuestion question, final YQCustomLinkView tv_lv_link, TextView tv_btn_commit) {
        // Scores a link answer and reports it. The answer is a comma-separated list compared with
        // the correct list regardless of order.
        tv_btn_commit.setVisibility(View.VISIBLE);
        tv_btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps show a toast and do not submit.
                if (FastClickChecker.isFastClick()) {
                    com.luck.picture.lib.tools.ToastUtils.s(activity, activity.getString(R.string.fast_text));
                    return;
                }
                String answer = tv_lv_link.getAnswerData();
                int result = 0;
                // The score is 1 only when both lists have the same length and every user item
                // appears in the correct list. For example, correct "1-A,2-B" and user "2-B,1-A"
                // give 1, and "1-A" alone gives 0. An empty answer is still reported, with 0.
                if (!TextUtils.isEmpty(answer)) {
                    List<String> stringList = Arrays.asList(answer.split(","));
                    List<String> correctList = Arrays.asList(question.getAnswer().getAnswer().split(","));

                    if (stringList.size() == correctList.size()) {
                        result = 1;
                        for (String temp : stringList) {
                            if (!correctList.contains(temp)) {
                                result = 0;
                            }
                        }
                    }
                }
                activity.onAnswer(answer, result);
                activity.questionReady = false;
                activity.setInBreak(true);
                // Reveals the link results when the judge dimension is 1, then draws the user's
                // answer.
                tv_lv_link.setAnswer(levelMetaData.getJudgeDimension() == 1);
                tv_lv_link.applyUserAnswer(question);
            }
        });
    }

    /**
     * 设置滑块布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachSliderListener(final ImageView slider, final RelativeLayout webViewParent, final RelativeLayout wvMaterial, final UnderlineTextView tv_question_material_trunk, ScrollView sl_material_trunk) {
        // All touch handling for dragging the divider lives in SlideLayoutController; this only
        // hands over the views.
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, webViewParent, wvMaterial, tv_question_material_trunk, sl_material_trunk);
    }

    /**
     * Returns 1 when the user's text equals any accepted answer after both have punctuation
     * removed and surrounding whitespace trimmed, and 0 otherwise. For example "Paris." matches "
     * Paris". The user string must not be null.
     */
    private int matchesAnyAnswer(List<String> corrects, String user) {
        int result = 0;
        for (String temp : corrects) {
            if (stripPunctuation(temp).trim().equals(stripPunctuation(user).trim())) {
                result = 1;
                break;
            }
        }
        return result;
    }

    /**
     * Resolves every theme attribute to a resource id. Both constructors call it before binding,
     * because renderHtmlText and fillGapExplanation read these ids directly.
     */
    private void resolveThemeAttributes() {
        selectedColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, selectedColorAttr, true);
        wrongColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, wrongColorAttr, true);
        blankColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, blankColorAttr, true);
        emptyAnswerAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, emptyAnswerAttr, true);
        correctIconAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, correctIconAttr, true);
        emptyIconAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, emptyIconAttr, true);
        correctAnswerAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, correctAnswerAttr, true);
        wrongAnswerAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, wrongAnswerAttr, true);
        wrongIconAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, wrongIconAttr, true);
    }

    /**
     * Acts only in judge dimension 2. It swaps in the new list, reloads the first page and its
     * neighbors, selects page 0, moves the pager there and locks swiping again.
     */
    public void refreshQuestions(ArrayList<YQQuestion> newQuestions) {
        if (levelMetaData.getJudgeDimension() != 2)
            return;

        this.questions = newQuestions;
        pagerAdapter.setQuestions(newQuestions);
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.notifyPageLoaded(0);
        pagerAdapter.notifyPageLoaded(-1);
        pagerAdapter.notifyPageLoaded(1);
        pagerAdapter.notifyPageSelected(0);
        challengeViewPager.setCurrentItem(0);
        challengeViewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.none);
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    /**
     * Reports the answer for the pager's current question and then allows a right swipe so the
     * user can move on. It reads the pager, so it needs pager mode. JS prompts and skipAndSubmit
     * route through here.
     */
    public void submitAnswer(String userAnswer, int isCorrect) {
        int result = isCorrect;
        int position = challengeViewPager.getCurrentItem();
        YQQuestion question = questions.get(position);
        activity.onPagerAnswer(question, userAnswer, result);
        activity.setInBreak(true);
        challengeViewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.right);

    }

    /**
     * Swiping right is opened only while the activity reports a new topic showing; otherwise the
     * previous restriction stays.
     */
    public void goToPage(int index) {
        challengeViewPager.setCurrentItem(index);
        if (activity.isNewTopicShowing()) {
            challengeViewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.right);
        }
    }

    public void setRootView(View mRootView) {
        rootView = mRootView;
    }

    /**
     * Opens the text size dialog without a back-stack entry. commitAllowingStateLoss lets it open
     * even after the activity state has been saved.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showTextSizeDialog() {
        rootView.findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        YQChangeTextSizeDialog changeTextSizeDialog = new YQChangeTextSizeDialog();
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.add(changeTextSizeDialog, "changeTextSizeDialog");
        fragmentTransaction.commitAllowingStateLoss();

        changeTextSizeDialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
            @Override
            public void onTextSizeSelected(float textSizeWay) {
                // The choice is stored as a float under CURRENT_FONT_SIZE before the activity
                // rescales fonts and pauses. Confirming resumes the challenge, and dismissing only
                // clears the pause.
                LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", textSizeWay);
                activity.changeFontScale(true, String.valueOf(textSizeWay));
                activity.setPaused(true);
            }

            @Override
            public void onConfirmed() {
                activity.resumeChallenge();
            }
        });
        changeTextSizeDialog.setDismissListener(new YQChangeTextSizeDialog.DismissListener() {
            @Override
            public void onDialogDismissed() {
                activity.setPaused(false);

            }
        });
    }

    /**
     * Moves forward only when a next page exists, and in both cases locks swiping until the next
     * answer.
     */
    public void showNextQuestion() {
        Logger.e("showNextQuestion");
        int currentPage = challengeViewPager.getCurrentItem() + 1;
        if (currentPage < questionCount)
            challengeViewPager.setCurrentItem(currentPage);
        challengeViewPager.setAllowedSwipeDirection(YQChallengeViewPager.SwipeDirection.none);
    }

    /**
     * This and the following adapter wrappers are null-guarded because the single-view constructor
     * never creates an adapter.
     */
    public void destroyPager() {
        if (pagerAdapter != null) {
            pagerAdapter.releasePlayer();
        }
    }

    public void pausePager() {
        if (pagerAdapter != null) {
            pagerAdapter.stopLastPlayer();
        }
    }

    public void resumePager() {
        if (pagerAdapter != null) {
            pagerAdapter.resume();
        }
    }

    public void updatePager() {
        if (pagerAdapter != null) {
            pagerAdapter.updateSkinBackground();
        }
    }

    public void setFullScreen(boolean isFullScreen, boolean isClick) {
        if (pagerAdapter != null) {
            pagerAdapter.switchFullScreen(isFullScreen, isClick);
        }
    }

    /**
     * Records an empty answer scored 0, then reloads the current page so it reflects the
     * submission.
     */
    public void skipAndSubmit() {
        submitAnswer("", 0);
        pagerAdapter.notifyPageLoaded(challengeViewPager.getCurrentItem());
    }

    public void refreshCurrentPage() {
        pagerAdapter.notifyPageLoaded(challengeViewPager.getCurrentItem());
    }

    /**
     * Applies the material split layout outside judge dimension 2. With material, the material
     * area is DISPLAY_OFFSET_QUARTER_LEFT tall, the slider is centered horizontally at
     * DISPLAY_OFFSET_QUARTER_RIGHT from the top, and the question area starts at
     * DISPLAY_OFFSET_QUARTER_LEFT. Without material, only the question area is reset to fill its
     * parent; the slider and material keep their params.
     */
    public void layoutMaterial(boolean isMaterial) {

        if (levelMetaData.getJudgeDimension() == 2) return;
        RelativeLayout.LayoutParams webViewParentParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams sliderLayoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams wvMaterialParams0 = null;
        wvMaterialParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isMaterial) {
            wvMaterialParams0.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
            sliderLayoutParams0.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sliderLayoutParams0.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
            webViewParentParams0.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
            gapSliderParent.setLayoutParams(webViewParentParams0);
            slider.setLayoutParams(sliderLayoutParams0);
            materialTrunk.setLayoutParams(wvMaterialParams0);

        } else {
            gapSliderParent.setLayoutParams(webViewParentParams0);
        }
    }

    /**
     * 计算百分比
     */
    public int calculatePercent(int pre, int next) {
        // Returns pre divided by next as a whole percent. The quotient is rounded half-up to two
        // decimals and then scaled and truncated, so 1/3 gives 0.33 and then 33. pre 0 returns 0
        // without dividing. A zero next with a non-zero pre throws inside the try and returns 0.
        if (pre == 0) {
            return 0;
        } else {
            double d = 0;
            int percent = 0;
            try {
                d = new BigDecimal(Integer.toString(pre))
                        .divide(new BigDecimal(Integer.toString(next)), 2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                percent = (int) (d * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return percent;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Removes ASCII and full-width punctuation but keeps letters, digits and whitespace; the
     * hyphen is literal because it is last in the class.
     */
    public String stripPunctuation(String source) {
        return source.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    /**
     * Builds the per-blank explanation rows for a gap-fill question. The correct answer is a JSON
     * array of arrays, where blank i accepts any string in corrects[i]. Each blank gets a fill row
     * that marks the user's entry correct, wrong or empty with a themed background and icon, and
     * an explanation row. The explanation lists the accepted answers and the user's answer,
     * colored to match the result.
     */
    public void fillGapExplanation(YQQuestion question, LinearLayout ll_gap_fill, LinearLayout ll_gap_explain_your_answer) {
        String[][] corrects = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
        for (int i = 0; i < corrects.length; i++) {
            String[] answers = corrects[i];
            List<String> answersList = Arrays.asList(answers);
            StringBuilder stringBuilder = new StringBuilder();
            // Alternatives are joined with " 或 ", for example {"a","b"} gives "a 或 b".
            for (int j = 0; j < answers.length; j++) {
                if (answers.length == 1 || j == 0) {
                    stringBuilder.append(answers[j]);
                } else {
                    stringBuilder.append(" 或 " + answers[j]);
                }
            }
            String userAnswer;
            int index = i + 1;
            View view = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null);
            View yourAnswerView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);
            final TextView tv_your_answer = view.findViewById(R.id.your_answer);
            final RelativeLayout your_answer_parent = view.findViewById(R.id.your_answer_parent);
            final ImageView ivImg = view.findViewById(R.id.answer_img);
            final TextView tv_your_answer_explain = yourAnswerView.findViewById(R.id.your_answer_explain);
            int correctColor;
            // A blank user answer marks every blank as empty. Otherwise the user answer is parsed
            // as a JSON string array, which needs at least as many entries as there are blanks.
            if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyAnswerAttr.resourceId));
                ivImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                userAnswer = activity.getString(R.string.gap_answer_item, index, stringBuilder, "空");
                correctColor = blankColorAttr.resourceId;
            } else {
                String[] userAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);

                if (TextUtils.isEmpty(userAnswers[i])) {
                    your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyAnswerAttr.resourceId));
                    ivImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                    userAnswer = activity.getString(R.string.gap_answer_item, index, stringBuilder, "空");
                    correctColor = blankColorAttr.resourceId;
                } else {
                    userAnswer = activity.getString(R.string.gap_answer_item, index, stringBuilder, userAnswers[i]);
                    // Correct text is drawn in the selection color and wrong text in the error
                    // color; an empty entry uses the blank color.
                    correctColor = matchesAnyAnswer(answersList, userAnswers[i]) == 1 ? selectedColorAttr.resourceId : wrongColorAttr.resourceId;
                    tv_your_answer.setText(userAnswers[i]);
                    if (matchesAnyAnswer(answersList, userAnswers[i]) == 1) {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, correctAnswerAttr.resourceId));
                        ivImg.setImageDrawable(ContextCompat.getDrawable(activity, correctIconAttr.resourceId));
                    } else {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, wrongAnswerAttr.resourceId));
                        ivImg.setImageDrawable(ContextCompat.getDrawable(activity, wrongIconAttr.resourceId));
                    }

                }
            }

            int page = i + 1;
            String pageLength = String.valueOf(page);
            String originalText = "每空只允许填写一个词，多填默认为填写错误";
            String markdownText = userAnswer + "\n" + originalText;
            SpannableString spannableString3 = new SpannableString(markdownText);

            ForegroundColorSpan answerSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, selectedColorAttr.resourceId));
            // These offsets assume the gap_answer_item template places the accepted answers 5
            // characters after the blank number and the user's answer 6 characters after those.
            // For blank 1 with "a 或 b" (length 5), the spans are [6,11) and [17, length - 1).
            // Changing that string resource means changing these numbers.
            spannableString3.setSpan(answerSpan, pageLength.length() + 5, pageLength.length() + 5 + stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan correctAnswerSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, correctColor));
            spannableString3.setSpan(correctAnswerSpan, pageLength.length() + 11 + stringBuilder.length(), userAnswer.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each view is added only when its container was found, so callers may pass null for
            // either list.
            if (tv_your_answer_explain != null) {
                tv_your_answer_explain.setText(spannableString3);
            }
            if (ll_gap_explain_your_answer != null) {
                ll_gap_explain_your_answer.addView(yourAnswerView);
            }
            if (ll_gap_fill != null) {
                ll_gap_fill.addView(view);
            }
        }
    }

    /**
     * Builds a Chrome client that uses JS prompts as a bridge from question pages. defaultValue
     * carries JSON: with the message "image" its url field is opened, and any other message has
     * its answer and correct fields submitted. The prompt is cancelled on every path, including
     * bad JSON, and true is returned so no native dialog appears.
     */
    public WebChromeClient createJsPromptClient() {
        return new WebChromeClient() {
            /**
             * 图片点击与作答交互：message 为 image 时打开图片，否则提交答案
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                try {
                    JSONObject jObj = new JSONObject(defaultValue);
                    if ("image".equals(message)) {
                        String src = jObj.optString("url");
                        activity.openQuestionImage("YQChallengeActivity", src);
                        result.cancel();
                    } else {
                        String answer = jObj.optString("answer");
                        int isCorrect = jObj.optInt("correct");
                        submitAnswer(answer, isCorrect);
                        result.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }
                return true;
            }
        };
    }

    @Override
    public void onPageSelected(int position) {
        // On each selection the page is reloaded, the previous player restored, the skin
        // background refreshed and the adapter told which page is selected.
        pagerAdapter.notifyPageLoaded(position);
        if (pagerAdapter != null) {
            pagerAdapter.restoreLastPlayer();
            pagerAdapter.updateSkinBackground();
            pagerAdapter.notifyPageSelected(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Since swiping is only allowed after an answer, the start of a drag is taken as the user
        // moving to the next question.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            activity.goNextQuestion();
    }

    /**
     * The neighbors of the current page are reloaded so off-screen pages pick up the new size. The
     * try keeps a failure for an edge index, such as -1 on the first page, from propagating.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            pagerAdapter.notifyPageLoaded(challengeViewPager.getCurrentItem() - 1);
            pagerAdapter.notifyPageLoaded(challengeViewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupSliderDrag() {

        // Does nothing in judge dimension 2, where the slider layout is not used.
        if (levelMetaData.getJudgeDimension() == 2) return;
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);

    }

    /**
     * Applies one text size to every text view of a question page. The current size in pixels is
     * divided by density and then set in SP units. The step depends on way and on the stored level
     * (-1, 0 or 1). For example, level 0 with way 1 turns 16 into 18, and level 1 with way -1
     * turns 16 into 12. Any other way moves toward level 0: +2 from level -1, -2 from level 1, and
     * no change at level 0. Every view looked up here must exist in rootView.
     */
    public void adjustTextSize(View rootView, int way) {
        UnderlineTextView tv_question_trunk = rootView.findViewById(R.id.question_trunk);
        YQSelectedAnswerView gap_answer_selected = rootView.findViewById(R.id.gap_answer_selected);
        AppCompatTextView tv_question_material_trunk = rootView.findViewById(R.id.question_material_trunk);
        AppCompatTextView tv_answers = rootView.findViewById(R.id.tv_exam_reference_answer);
        AppCompatTextView tv_exam_grading = rootView.findViewById(R.id.tv_exam_grading);
        TextView tv_look_analyze = rootView.findViewById(R.id.tv_exam_look_analyze);
        TextView tv_exam_reference_answer = rootView.findViewById(R.id.exam_reference_answer);
        TextView tv_exam_grading_1 = rootView.findViewById(R.id.exam_grading);
        float base = (float) activity.getResources().getDisplayMetrics().density;
        float textSize = (float) tv_question_trunk.getTextSize() / base;
        int currentFontSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        switch (way) {
            case -1:
                if (currentFontSize == -1) {
                    textSize -= 2;
                }
                if (currentFontSize == 0) {
                    textSize -= 2;
                }
                if (currentFontSize == 1) {
                    textSize -= 4;
                }
                break;
            case 1:
                if (currentFontSize == -1) {
                    textSize += 4;
                }
                if (currentFontSize == 0) {
                    textSize += 2;
                }
                if (currentFontSize == 1) {
                    textSize += 2;
                }
                break;
            default:
                if (currentFontSize == -1) {
                    textSize += 2;
                }
                if (currentFontSize == 1) {
                    textSize -= 2;
                }
                break;
        }
        tv_question_trunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_question_material_trunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (gap_answer_selected.getmAnswerAdapter() != null) {
            gap_answer_selected.getmAnswerAdapter().setLimit(way);
            gap_answer_selected.getmAnswerAdapter().notifyDataSetChanged();
            // The answer adapter keeps the limit for 200 ms and then clears it; the Handler posts
            // to the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gap_answer_selected.getmAnswerAdapter().clearLimit();
                }
            }, 200);
        }
        tv_answers.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_exam_grading.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_look_analyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_exam_reference_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv_exam_grading_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        ((TextView) rootView.findViewById(R.id.tv_question_analyze_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_thanks)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_click_to_video_parsing)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_derstand)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_understand)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        ((TextView) rootView.findViewById(R.id.tv_statistical1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_statistical1_desc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_statistical2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_statistical2_desc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_statistical3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_statistical3_desc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_examination_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((TextView) rootView.findViewById(R.id.tv_examination_desc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        ((TextView) rootView.findViewById(R.id.tv_source)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ((UnderlineTextView) rootView.findViewById(R.id.tv_question_analyze)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Reads the start index from the audition record count and the end index from the stored
     * variable plus one.
     */
    public void loadLevelIndexes() {

        int position = VideoAuditionDao.getInstance().countAuditions();
        int startQuestionid = VideoAuditionDao.getInstance().getVariable();
        int endQuestionId = startQuestionid + 1;

        startQuestionIndex = position;
        endQuestionIndex = endQuestionId;

    }

    /**
     * Swaps data references only; the adapter is not told, unlike in refreshQuestions.
     */
    public void updateQuestionData(ArrayList<YQQuestion> questions, YQLevelMetaData levelMetaData) {
        this.questions = questions;
        this.levelMetaData = levelMetaData;
    }

    /**
     * Puts the material view and the slider back into the content layout, adding the slider after
     * the material so it is drawn above it. Both must be detached from any parent first, since
     * ViewGroup.addView throws for a child that already has one.
     */
    public void relayoutMaterialViews() {

        if (levelMetaData.getJudgeDimension() == 2) return;
        if (materialAttached) {

            RelativeLayout.LayoutParams webViewParentParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            webViewParentParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // This default is used only when no saved question-area params exist.
            webViewParentParams0.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
            gapSliderParent.setLayoutParams(gapSliderLayoutParams != null ? gapSliderLayoutParams : webViewParentParams0);

            ((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(materialTrunk, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppConstants.DISPLAY_OFFSET_QUARTER_LEFT));

            setupSliderDrag();
            ((RelativeLayout) rootView.findViewById(R.id.layout_content)).addView(slider, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams sliderLayoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sliderLayoutParams0.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sliderLayoutParams0.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
            slider.setLayoutParams(sliderLayoutParams != null ? sliderLayoutParams : sliderLayoutParams0);
            if (materialLayoutParams != null) {
                materialTrunk.setLayoutParams(materialLayoutParams);
            }
        }
    }

    /**
     * Flags the activity before navigating to the image route with the forward tag and image URL
     * as extras.
     */
    public void openImageViewer(String forward, String url) {
        activity.suppressStop = true;
        ARouter.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", forward)
                .withString("INTENT_IMAGE_URL", url)
                .navigation();
    }

    /**
     * Binds one question to a page view. Out-of-range positions and a null list are ignored. Every
     * widget is reset first because page views are reused, then the widgets for the question's
     * render mode are shown.
     */
    public void bindQuestionView(View rootView, final int position) {

        if (questions == null || position < 0 || position >= questions.size()) {
            return;
        }


        final UnderlineTextView tv_question_trunk;
        tv_question_trunk = rootView.findViewById(R.id.question_trunk);
        tv_question_trunk.setLineColor(Color.WHITE);
        tv_question_trunk.clearUnderlines();
        final TextView tv_btn_commit = rootView.findViewById(R.id.btn_commit);//填空题提交
        // Stays disabled until every blank has text.
        tv_btn_commit.setEnabled(false);
        final LinearLayout ll_gap_fill = rootView.findViewById(R.id.gap_fill);
        ll_gap_fill.removeAllViews();
        final LinearLayout ll_gap_explain_your_answer = rootView.findViewById(R.id.gap_explain_your_answer);
        final YQSelectedAnswerView selectedAnswerView = rootView.findViewById(R.id.gap_answer_selected);
        selectedAnswerView.setShowCorrectAnswer(false);
        // An image tap in the answer list flags the activity the same way openImageViewer does.
        selectedAnswerView.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
            @Override
            public void onImageClick() {
                activity.suppressStop = true;
            }
        });
        final ImageView slider = rootView.findViewById(R.id.slider);
        rootView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);

        final ScrollView sl_material_trunk = rootView.findViewById(R.id.sl_material_trunk);
        final UnderlineTextView tv_question_materail_trunk = rootView.findViewById(R.id.question_material_trunk);
        final RelativeLayout wvMaterial = rootView.findViewById(R.id.material_trunk);
        final RelativeLayout webViewParent = rootView.findViewById(R.id.gap_slider_parent);
        final RelativeLayout rl_gap_question_view = rootView.findViewById(R.id.gap_question);
        final YQCustomLinkView tv_lv_link = rootView.findViewById(R.id.lv_link);
        View line = rootView.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        tv_lv_link.setVisibility(View.GONE);//连线题
        final TextView tv_btn_commit_outside = rootView.findViewById(R.id.btn_answer_submit_outside);
        tv_btn_commit_outside.setVisibility(View.GONE);
        rl_gap_question_view.setVisibility(View.GONE);
        selectedAnswerView.setVisibility(View.GONE);
        final LinearLayout ll_explain_parent = (LinearLayout) rootView.findViewById(R.id.explain_parent);
        ll_explain_parent.setVisibility(View.GONE);
        // Any exception while binding is printed and stops the binding, which can leave the page
        // partly set up.
        try {
            final YQQuestion question = questions.get(position);
            // A note missing from the question is loaded from the note cache and attached only
            // when the cache returns one with a non-zero id.
            if (question.getQuestionNote() == null) {
                NotesBookListModel notebook = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (notebook != null && notebook.getId() != 0) {
                    question.setQuestionNote(notebook);
                }
            }
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                List<String> imgUrlList = new ArrayList<>();
                for (String url : question.getQuestionNote().getImageUrl()) {
                    if (!TextUtils.isEmpty(url)) {
                        // Relative note image paths get the environment's base URL, while entries
                        // containing "http" or "note_book_img_" are kept as they are and empty
                        // ones are dropped. The note's list is replaced in place only when at
                        // least one URL survives.
                        if (!url.contains("http") && !url.contains("note_book_img_")) {
                            ApiUrls apiUrls = null;
                            imgUrlList.add(apiUrls.getCdnUrlForEnv() + url);
                        } else {
                            imgUrlList.add(url);
                        }
                    }
                }
                if (imgUrlList.size() != 0) {
                    question.getQuestionNote().getImageUrl().clear();
                    question.getQuestionNote().getImageUrl().addAll(imgUrlList);
                }

            }
            // A one-element array so the anonymous listeners can update the score.
            final int[] isCorrect = {1};
            int renderMode = question.getRenderMode();
            // Mode 5 is gap filling: one input per blank, scored on every edit and submitted with
            // the commit button.
            if (renderMode == 5) {
                tv_btn_commit.setVisibility(View.VISIBLE);
                tv_btn_commit_outside.setVisibility(View.GONE);
                selectedAnswerView.setVisibility(View.GONE);
                ll_gap_fill.setVisibility(View.VISIBLE);
                rl_gap_question_view.setVisibility(View.VISIBLE);
                tv_btn_commit.setVisibility(View.VISIBLE);
                ll_gap_explain_your_answer.removeAllViews();
                String[][] corrects = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);

                // Keyed by the 1-based blank number, and filled only after the user edits that
                // blank.
                final Map<Integer, String> answers = new HashMap<>();
                final List<String> userAnswer = new ArrayList<>();

                for (int i = 0; i < corrects.length; i++) {
                    final int page = i + 1;
                    final List<String> answersList = Arrays.asList(corrects[i]);
                    View view = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                    final EditText ed_your_answer = view.findViewById(R.id.edit_your_answer);
                    // A single blank gets a plain hint, and several blanks get numbered hints.
                    if (corrects.length <= 1) {
                        ed_your_answer.setHint(activity.getString(R.string.gap_write_answer));
                    } else {
                        ed_your_answer.setHint(activity.getString(R.string.gap_write_answer_index, page));
                    }
                    final int[] finalIsCorrect = isCorrect;
                    ed_your_answer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            answers.put(page, ed_your_answer.getText().toString());
                            finalIsCorrect[0] = 1;
                            boolean point = true;
                            for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                                if (matchesAnyAnswer(Arrays.asList(corrects[entry.getKey() - 1]), entry.getValue()) == 0) {
                                    finalIsCorrect[0] = 0;
                                }
                                if (TextUtils.isEmpty(entry.getValue()) || answers.size() != corrects.length) {
                                    point = false;
                                }
                            }
                            tv_btn_commit.setEnabled(point);
                        }
                    });
                    ll_gap_fill.addView(view);
                }
                userAnswer.clear();
                final int[] finalIsCorrect = isCorrect;
                tv_btn_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Set<Map.Entry<Integer, String>> set = answers.entrySet();
                        for (Map.Entry<Integer, String> entry : set) {
                            userAnswer.add(entry.getValue());
                        }

                        activity.questionReady = false;
                        activity.onAnswer(YQGsonUtils.toJson(userAnswer), finalIsCorrect[0]);
                        activity.setInBreak(true);

                        tv_btn_commit.setVisibility(View.GONE);
                        if (levelMetaData.getJudgeDimension() == 1) {
                            ll_gap_fill.removeAllViews();
                            fillGapExplanation(question, ll_gap_fill, ll_gap_explain_your_answer);
                        }
                    }
                });
            } else if (question.getRenderMode() == 1) {
                tv_btn_commit_outside.setVisibility(View.GONE);

                bindSelectionAnswer(selectedAnswerView, rl_gap_question_view, question, tv_btn_commit_outside, ll_explain_parent, isCorrect[0]);
            } else if (question.getRenderMode() == 2) {
                tv_btn_commit_outside.setVisibility(View.VISIBLE);

                bindSelectionAnswer(selectedAnswerView, rl_gap_question_view, question, tv_btn_commit_outside, ll_explain_parent, isCorrect[0]);
            } else if (question.getRenderMode() == 4) {
                rl_gap_question_view.setVisibility(View.GONE);
                tv_lv_link.setVisibility(View.VISIBLE);
                tv_lv_link.setQuestion(question, false);
                bindLinkAnswer(question, tv_lv_link, tv_btn_commit_outside);
            } else {
                rl_gap_question_view.setVisibility(View.GONE);
                selectedAnswerView.setVisibility(View.GONE);

            }

            // The trunk is always rendered; material, when shown, is rendered below with mode 999
            // and no type prefix.
            renderHtmlText(question.getQuestionTrunk(), tv_question_trunk, question.getRenderMode(), question.getType());
            RelativeLayout.LayoutParams webViewParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams wvMaterialParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A question shows material only when it has a non-zero material id and non-empty
            // material text; this also decides which skin background view is used.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                skinBackground = rootView.findViewById(R.id.iv_skin_bg_trunk);
                rootView.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
            } else {
                skinBackground = rootView.findViewById(R.id.iv_skin_bg);
                rootView.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
            }
            loadSkinBackground();
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {

                rl_gap_question_view.setVisibility(View.GONE);
                slider.setVisibility(View.VISIBLE);
                tv_question_materail_trunk.setVisibility(View.VISIBLE);

                renderHtmlText(question.getShowMaterial(), tv_question_materail_trunk, 999, "");
                // The activity remembers the last material id shown. A new material gets fresh
                // split layout params, which are stored on the question and applied. A repeated
                // material reapplies the params already stored on this question.
                if (activity.materialId != question.getMaterialId()) {
                    activity.materialId = question.getMaterialId();
                    wvMaterialParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    sliderLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    sliderLayoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    webViewParentParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    question.setSliderViewLayoutParams(sliderLayoutParams);
                    question.setWebViewParams(webViewParentParams);
                    question.setMaterialWebViewLayoutParams(wvMaterialParams);
                    webViewParent.setLayoutParams(webViewParentParams);
                    slider.setLayoutParams(sliderLayoutParams);
                    wvMaterial.setLayoutParams(wvMaterialParams);
                } else {
                    slider.setLayoutParams(question.getSliderViewLayoutParams());
                    webViewParent.setLayoutParams(question.getWebViewParams());
                    wvMaterial.setLayoutParams(question.getMaterialWebViewLayoutParams());
                }
            } else {
                tv_question_materail_trunk.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                webViewParent.setLayoutParams(webViewParentParams);
            }
            // Questions with a material id use a different theme color for the question area and
            // the bottom bar.
            final TypedValue theme = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_f6f7f8_121212, theme, true);
            if (question.getMaterialId() != 0)
                activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, theme, true);
            webViewParent.setBackgroundResource(theme.resourceId);
            rootView.findViewById(com.zalravia.R.id.bottom).setBackgroundResource(theme.resourceId);
            attachSliderListener(slider, webViewParent, wvMaterial, tv_question_materail_trunk, sl_material_trunk);

//设置答案来源 年份
            boolean debug = false;
            // The year and area label is shown only for debug accounts while the current map's
            // exam equals the teacher_recruitment string.
            String mapExam = MissionSession.getInstance().getCurrentMap() != null ? MissionSession.getInstance().getCurrentMap().getExam() : "";

            StringBuilder yearAreaBuilder = new StringBuilder();
            int preYearNumber = 0;
            List<String> sources = new ArrayList<>();
            debug = activity.isDebugAccount && TextUtils.equals(mapExam, activity.getString(R.string.teacher_recruitment));

            List<YQQuestion.SourceDetail> details = question.getSourceDetail();
            // Sorted newest first, so the first entry that qualifies sets the year the label is
            // built from.
            Collections.sort(details, (t1, t2) -> t2.getYearNumber() - t1.getYearNumber()); // 从高到低排序
            for (int i = 0; i < details.size(); i++) {
                YQQuestion.SourceDetail sourceDetail = details.get(i);
                String name = sourceDetail.getName();
                String year = sourceDetail.getYear();
                String area = sourceDetail.getArea();

                if (!sources.contains(name)) {
                    sources.add(name);
                }

                // Entries without a year, without an area, or with the area "全国" add nothing to
                // the label.
                if (TextUtils.isEmpty(year)) {
                    continue;
                }

                if (TextUtils.isEmpty(area)) {
                    continue;
                }

                if (TextUtils.equals(area, "全国")) {
                    continue;
                }
                // Only entries sharing the newest qualifying year are joined. For example, 2021 A,
                // 2021 B and 2020 C give "2021年A、2021年B".
                if (preYearNumber == 0) {
                    preYearNumber = sourceDetail.getYearNumber();
                    yearAreaBuilder.append(year).append("年").append(area);
                } else {
                    if (sourceDetail.getYearNumber() == preYearNumber) {
                        yearAreaBuilder.append("、").append(year).append("年").append(area);
                    }
                }

            }


            TextView tv_material_year_area = rootView.findViewById(R.id.tv_material_year_area);
            TextView tv_question_year_area = rootView.findViewById(R.id.tv_question_year_area);
            boolean hasMaterial = false;
            tv_material_year_area.setVisibility(View.GONE);
            tv_question_year_area.setVisibility(View.GONE);

            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                hasMaterial = true;
            }

            // The label goes under the material when there is one and under the question
            // otherwise.
            if (debug && !TextUtils.isEmpty(yearAreaBuilder.toString())) {
                if (hasMaterial == true) {
                    tv_material_year_area.setVisibility(View.VISIBLE);
                    tv_material_year_area.setText(yearAreaBuilder.toString());
                } else {
                    tv_question_year_area.setVisibility(View.VISIBLE);
                    tv_question_year_area.setText(yearAreaBuilder.toString());
                }
            } else {
                tv_material_year_area.setVisibility(View.GONE);
                tv_question_year_area.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
