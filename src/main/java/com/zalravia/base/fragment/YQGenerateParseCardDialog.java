/*
 * Builds a shareable card image from a question and its explanation, shows it in a full-screen
 * dialog, and sends it to WeChat or Weibo, saves it to the gallery, or hands it to the community
 * post screen. bindQuestion must store the question before the view is created, because
 * onCreateView reads the share arguments and initViews renders the question text and explanation
 * from those fields. Question HTML is rewritten tag by tag in renderQuestionText, and each inline
 * image gets a tap span that opens a preview. Every share or save captures the top view and the
 * scroll view as two bitmaps and stacks them with combineBitmaps. The user answer is blanked while
 * the card shows and restored in onDismiss.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.ImageShareHelper;
import app.util.ImageUtils;
import app.util.LocalStore;
import app.util.MmkvPrefs;
import app.util.ScrollCaptureHelper;
import app.util.SdkInitHelper;
import app.util.AppSettings;
import app.util.ShareListener;
import app.util.ViewStyler;
import app.permission2.media.UriPathUtils;
import app.permission.StoragePermissions;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.course.player.agreement.GovAgreementHelper;
import app.context.AppContext;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQGenerateParseCardDialog extends DialogFragment implements View.OnClickListener {
    /**
     * sinaPlatform, wechatPlatform, friendsPlatform and savePlatform are the labels passed to
     * ShareListener.onShare; the server report in onClick uses its own literal labels instead.
     */
    private final String sinaPlatform="sina";
    private final String wechatPlatform="wechat";
    private final String friendsPlatform="friends";
    private final String qqZonePlatform="qqzone";
    private final String qqPlatform="qq";
    private final String savePlatform="save";

    /**
     * These two values do double duty: as renderMode values they make initViews show the
     * answer-option card, and as the style argument of shareToWeChat only 2 selects the
     * chat-session scene.
     */
    private static final int typeSingle = 1;
    private static final int typeDouble = 2;
    /**
     * The thumbnail is always scaled to exactly this height, up or down, and its width is scaled
     * by the same factor.
     */
    private static final int imageMaxHeight = 320;// 缩略图最大高度
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImageUrl;
    private int shareImageRes;
    /**
     * Read once when the fragment is constructed; resetWeiboApi re-reads the shared instance if it
     * has changed since.
     */
    private IWBAPI weiboApi = AppStateUtils.getInstance().getWeiboApi();
    /**
     * Single-slot holder for the background bitmap that loadBackground fills, either at once from
     * a resource or later from the Glide callback.
     */
    private Bitmap[] cardBitmaps;
    /**
     * Both ids are set in onCreateView before anything else runs, and captureShareCard looks them
     * up in rootView, so capture only works after the view exists.
     */
    private int topViewId, scrollViewId;
    /**
     * Set in onAttach; the cast there fails unless the host activity is a YQBaseActivity.
     */
    private YQBaseActivity activity;
    private YQQuestion question;
    private RadioButton justLookAtParsingRadio;
    private boolean hasShareImage;
    private String imagePath;

    public String getDefaultTitle() {
        return getString(R.string.app_name_more);
    }

    public String getAppName() {
        return getString(R.string.app_name_more);
    }

    /**
     * isDark picks the recommend text; every call in this class passes false, so the notice
     * description is used.
     */
    public String getDefaultDesc(boolean isDark) {
        return isDark ? getString(R.string.recommend_title) : getString(R.string.share_notice_desc);
    }

    /**
     * Refreshes the cached field from the shared app state, so a later shareToWeibo uses the
     * current instance instead of the one read at construction.
     */
    public void resetWeiboApi(){
        weiboApi  = AppStateUtils.getInstance().getWeiboApi();
    }

    public String getWeiboAppId(){
        return ViewStyler.getInstance().getAltAppId();
    }

    public String getWeChatAppId(){
        return ViewStyler.getInstance().getWxAppId();
    }

    public String getQqAppId(){
        return ViewStyler.getInstance().getQqAppId();
    }

    public String getShareUrl(){
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }
    public int getLogoResId(){
        return R.drawable.logo_square;
    }
    /**
     * Opens the image preview route with the caller tag and the image URL as string extras; the
     * image tap spans in renderQuestionText use it.
     */
    public void openImagePreview(String activity,String url){
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG",activity)
                .withString("INTENT_IMAGE_URL",url).navigation();
    }

    public interface ShareListener {
        void onShare(boolean isShare, String platform, int shareWay,int shareFlag);
    }
    public interface DismissListener {
        void onDismissed();
    }

    private ShareListener shareListener;
    private DismissListener dismissListener;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Uses the app-wide context from AppStateUtils instead of the fragment's own, so the toast
     * does not depend on the fragment still being attached.
     */
    private void showToast(int resId) {
        Toast.makeText(AppStateUtils.getInstance().getContext(),
                AppStateUtils.getInstance().getContext().getString(resId), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * style 2 sends to the chat-session scene and any other value to the timeline. The card is
     * captured fresh and sent as a full image, together with a JPEG thumbnail.
     */
    private void shareToWeChat(int style) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), getWeChatAppId());
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }
        try {
            // Registers the app id before sendReq; the WeChat SDK expects registration before it
            // sends any request.
            wxApi.registerApp(getWeChatAppId());
            Bitmap bitmap = captureShareCard();// 当前选中答案的图片
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            // The height check keeps the width calculation from dividing by zero. For example, a
            // 1080 x 2400 card gives a thumbnail width of 1080 * 320 / 2400 = 144.
            if (bitmap != null && bitmap.getHeight() != 0) {
                int newHeight = imageMaxHeight;
                int newWidth = bitmap.getWidth() * newHeight / bitmap.getHeight();
                Bitmap thumbBitmap;

                thumbBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                msg.thumbData = ImageUtils.compressJpeg85(thumbBitmap, false);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = (style == 2) ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares only the captured card image. The image is attached only when the capture returned a
     * bitmap, and nothing is sent while the cached API is null.
     */
    private void shareToWeibo() {
        ImageObject imageObject = new ImageObject();
        WebpageObject webObject = new WebpageObject();
        WeiboMultiMessage weibo = new WeiboMultiMessage();
        Bitmap bitmap = captureShareCard();
        if (bitmap != null) {
            imageObject.setImageData(bitmap);
            weibo.imageObject = imageObject;
        }
        IWBAPI iwbApi = weiboApi;
        if (iwbApi != null) {
            iwbApi.shareMessage(activity, weibo, false);
        }
    }

    /**
     * Fills the share title, description, URL and logo from the arguments, then builds the views
     * and the background. A bundle with SHARE_NOTICE_URL uses the notice keys and never sets an
     * image URL. Any other bundle uses the web-view keys, and an empty value falls back to its
     * default. With no bundle every field takes its default.
     */
    private void readShareArguments(View rootView) {
        View shareContent = rootView.findViewById(R.id.rv_share_content);
        ImageView tvIcon = (ImageView) rootView.findViewById(R.id.tv_icon);
        tvIcon.setImageResource(AppContext.getInstance().isTeacherService() ? R.drawable.desk_icon
                : R.drawable.app_icon);
        // The share content block is only made visible in night mode; otherwise it keeps the
        // visibility given in the layout.
        if (AppSettings.getInstance().isNightMode()) {
            shareContent.setVisibility(View.VISIBLE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SHARE_NOTICE_URL")) {
                shareTitle = bundle.getString("SHARE_NOTICE_NAME");
                shareDesc = getDefaultDesc(false);
                shareUrl = bundle.getString("SHARE_NOTICE_URL");
                shareImageRes = getLogoResId();
            } else {
                shareTitle = bundle.getString("SHARE_WEB_VIEW_TITLE");
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = getDefaultTitle();
                }
                shareDesc = bundle.getString("SHARE_WEB_VIEW_DESC");
                if (TextUtils.isEmpty(shareDesc)) {
                    shareDesc = getDefaultDesc(false);
                }
                shareUrl = bundle.getString("SHARE_WEB_VIEW_URL");
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = getShareUrl();
                }
                shareImageRes = getLogoResId();
                shareImageUrl = bundle.getString("SHARE_WEB_VIEW_IMG");
            }
        } else {
            shareTitle = getDefaultTitle();
            shareDesc = getDefaultDesc(false);
            shareImageRes = getLogoResId();
            shareUrl = getShareUrl();
        }
        // initViews runs before loadBackground, so the text is rendered first, and shareImageUrl
        // is already set when loadBackground decides between the remote image and the logo
        // resource.
        initViews(rootView);
        loadBackground(false, null);
    }

    /**
     * Called from the Glide callback. It stores the converted bitmap both in the local slot and in
     * cardBitmaps, so the field gets the image whenever the load completes.
     */
    private void captureDrawable(Bitmap[] bitmaps, Drawable drawable) {
        bitmaps[0] = drawableToBitmap(drawable);
        cardBitmaps[0] = bitmaps[0];
    }

    /**
     * Recreates cardBitmaps on each call. With an image URL and an app context it loads the image
     * through Glide; otherwise it decodes shareImageRes at once.
     */
    private void loadBackground(final boolean shareWebView, final Bundle data) {
        cardBitmaps = new Bitmap[1];
        if (shareImageUrl != null && AppContext.getInstance().getAppContext() != null) {
            final Bitmap[] bitmaps = new Bitmap[1];
            GlideImageLoader.loadDrawable(
                    AppContext.getInstance().getAppContext(), shareImageUrl,
                    drawable -> captureDrawable(bitmaps, drawable));
            // This copy takes whatever the local slot holds right after the load is started; the
            // callback sets cardBitmaps[0] directly when it runs.
            cardBitmaps[0] = bitmaps[0];
        } else {
            cardBitmaps[0] = BitmapFactory.decodeResource(getResources(),shareImageRes);
        }
    }

    /**
     * Chooses a bucket from the first two characters of the name: the sum of their char codes mod
     * 8. For example "ab" gives 97 + 98 = 195, and 195 % 8 = 3. The name must have at least two
     * characters, or charAt throws.
     */
    private String buildImageUrl(String name) {
        int value = name.charAt(0) + name.charAt(1);
        int cdn = value % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int serverType = LocalStore.getInstance().getInt2("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (serverType == 0 || serverType == 2) {
                return "http://cdn.exam-media.example/questions/" + cdn + "/" + name;
            } else {
                return "http://cdn.exam-media.example/questions/" + cdn + "/" + name;
            }
        } else {
            return "http://cdn.exam-media.example/questions/" + cdn + "/" + name;
        }
    }

    /**
     * Both are copied from the question in bindQuestion.
     */
    private int materialId;
    private String material;

    /**
     * Resolved by initViews from a theme attribute; renderQuestionText reads its resourceId, so
     * every render call must come after that resolve.
     */
    private TypedValue value = null;
    /**
     * Maps the start offset of each dot item to its end offset. Both offsets are positions in the
     * HTML string at the moment of the match, not in the displayed text.
     */
    private Map<Integer, Integer> linkOffsets;

    /**
     * Turns the stored question markup into styled text in two parallel strings. questionContent
     * is what gets displayed; rederdQuestionTrunk is the same markup with a marker after each
     * image, used only to find where each image sits. Custom tags become standard HTML, image
     * comments become img tags with CDN URLs, and the result goes to setRichText with the theme
     * color and prefix.
     */
    private void renderQuestionText(String content, final UnderlineTextView tvQuestionText, int renderMode, String materialisedPositive) {
        // Any opening formula tag, with or without attributes, becomes "$$", and so does each
        // closing tag, so a formula is wrapped by the same delimiter on both sides.
        Pattern pattern = Pattern.compile("<formula.*?>");
        String formulaContent = content;
        Matcher formulaMatcher = pattern.matcher(content);
        while (formulaMatcher.find()) {
            formulaContent = formulaContent.replace(formulaMatcher.group(), "$$");
        }
        String questionContent;
        questionContent = formulaContent.replace("<formula>", "$$").replace("</formula>", "$$");
        // CRLF has to be replaced before a bare LF. In the other order each "\r" would be left
        // behind and the paragraph would get a single break instead of two.
        if (questionContent.contains("\r\n")) {
            questionContent = questionContent.replace("\r\n","<br><br>");
        }
        if (questionContent.contains("\n")) {
            questionContent = questionContent.replace("\n","<br>");
        }
        // A non-empty type label is wrapped in parentheses, so "single" becomes "(single)" ahead
        // of the text.
        final String typePrefix;
        if (!TextUtils.isEmpty(materialisedPositive))
            typePrefix = "(" + materialisedPositive + ")";
        else
            typePrefix = materialisedPositive;
        String rederdQuestionTrunk = typePrefix + questionContent;
        // Dot tags are turned into line tags in the displayed string only, so they are underlined
        // by the line step below.
        questionContent = (typePrefix + questionContent).replace("<dot>", "<line>").replace("</dot>", "</line>"); // 答案动态填空里的下划线

        // The lazy match runs from "<span" to the first "span>", which ends the closing tag. Only
        // colored spans are rewritten: '<span style="color:blue">x</span>' becomes '<span
        // style="color:red">x</span>'.
        pattern = Pattern.compile("<span.*?span>");
        Matcher spanMatcher = pattern.matcher(questionContent);
        // The matcher keeps scanning the string it was created on while the replacements go into
        // new strings. Replacement works on the text itself, so every copy of the same match is
        // changed at once.
        while (spanMatcher.find()) {
            if (spanMatcher.group().contains("style=\"color")) {
                String spanColorText = spanMatcher.group().substring(spanMatcher.group().indexOf(">") + 1);
                questionContent = questionContent.replace(spanMatcher.group(), "<span style=\"color:red\">" + spanColorText);

                rederdQuestionTrunk = rederdQuestionTrunk.replace(spanMatcher.group(), "<span style=\"color:red\">" + spanColorText);
            }
        }

        // For example "<red>note</red>" becomes '<span style="color:red">note</span>'. The same
        // text is replaced in both strings so they stay in step.
        pattern = Pattern.compile("<red.*?red>");
        spanMatcher = pattern.matcher(questionContent);
        while (spanMatcher.find()) {
            String spanColorText = spanMatcher.group().substring(spanMatcher.group().indexOf(">") + 1);
            spanColorText = "<span style=\"color:red\">" + spanColorText;
            if (spanColorText.contains("</red>")) {
                spanColorText = spanColorText.replace("</red>", "</span>");
            }
            questionContent = questionContent.replace(spanMatcher.group(), spanColorText);
            rederdQuestionTrunk = rederdQuestionTrunk.replace(spanMatcher.group(), spanColorText);
        }

        // Each centered block loses its closing tag and is wrapped in a div and a span that carry
        // a center-aligned style.
        pattern = Pattern.compile("<tcenter.*?tcenter>");
        Matcher tcenter = pattern.matcher(questionContent);
        while (tcenter.find()) {
            String spanColorText = tcenter.group().substring(tcenter.group().indexOf(">") + 1);
            spanColorText = spanColorText.replace("</tcenter>", "");
            spanColorText = "<div><span style = \\\"display: block;" +
                    "text-align: center;line-height: 1.5em;\\\">" + spanColorText + "</span></div>";
            questionContent = questionContent.replace(tcenter.group(), spanColorText);
            rederdQuestionTrunk = rederdQuestionTrunk.replace(tcenter.group(), spanColorText);
        }

        // Underline markup: "<line>___</line>" becomes "<u>___</u>".
        pattern = Pattern.compile("<line.*?line>");
        Matcher matcher = pattern.matcher(questionContent);
        while (matcher.find()) {
            String spanColorText = matcher.group().substring(matcher.group().indexOf(">") + 1);
            spanColorText = spanColorText.replace("</line>", "");
            spanColorText = "<u>" + spanColorText + "</u>";
            questionContent = questionContent.replace(matcher.group(), spanColorText);
            rederdQuestionTrunk = rederdQuestionTrunk.replace(matcher.group(), spanColorText);
        }
        // Image comments look like "<!--[img]pic.png(w:100,h:50)[/img]-->". The text after the
        // first "]", with the trailing tag removed, gives "pic.png(w:100,h:50)"; splitting on "("
        // leaves the name "pic.png", with width "100" and height "50".
        matcher = Pattern.compile("<!--.*?-->").matcher(questionContent);
        String name = "";
        Map<String, String> map = new LinkedHashTreeMap<>();
        while (matcher.find()) {
            name = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String imageWidth = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String imageHeight = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            if (name.contains("(")) {
                String[] nameArray = name.split("\\(");
                name = nameArray[0];
                // The suffix is read as "name(w:W,h:H)". The width runs from "w:" to the first
                // comma. The height runs from "h:" to the next comma, or to ")" when there is none.
                imageWidth = nameArray[1].substring(nameArray[1].indexOf("w:"), nameArray[1].indexOf(",")).substring(2);
                int hEnd = nameArray[1].indexOf(",", nameArray[1].indexOf("h:"));
                imageHeight = (nameArray[1].substring(nameArray[1].indexOf("h:"), hEnd >= 0 ? hEnd : nameArray[1].indexOf(")")).substring(2));
            }
            // The bare file name is turned into a full CDN URL, so the later map key and preview
            // URL are the full address.
            name = buildImageUrl(name);
            String link = "<img src=\"" + name + "\" />";
            // 在图片后追加"*@@*"+地址作为标记，用于定位可点击的图片位置
            String link2 = "<img src=\"" + name + "\" />"+"*@@*"+ name ;
            Logger.logInfo("lll"+name);
            // The displayed string gets a plain img tag, and the marked string gets the tag plus
            // the marker and URL. The map is keyed by URL, so repeated images share one entry.
            questionContent = questionContent.replace(matcher.group(), link);
            rederdQuestionTrunk = rederdQuestionTrunk.replace(matcher.group(), link2);
            map.put(name, link2);
        }
        // Each dot item is reduced to its inner text, and its start and end offsets are recorded
        // before the tags are removed.
        Matcher dotMatcher = Pattern.compile("<dot.*?dot>").matcher(questionContent);
        if (linkOffsets == null) {
            linkOffsets = new LinkedHashTreeMap<>();
        }
        // Cleared on every call, so the offsets always belong to the most recently rendered text.
        linkOffsets.clear();
        while (dotMatcher.find()) {
            String item = dotMatcher.group();
            String spanText = item.substring(item.indexOf(">") + 1).replace("</dot>", "");
            linkOffsets.put(questionContent.indexOf(item), questionContent.indexOf(item) + spanText.length());
            questionContent = questionContent.replace(item, spanText);
        }
        // Transparent highlight and link colors stop the clickable image spans from tinting the
        // text or flashing when tapped.
        tvQuestionText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvQuestionText.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        tvQuestionText.setMovementMethod(SpanTouchMovement.getInstance());
        ClickableSpan clickableSpan;
        SpannableString spannableString;
        // With no images the text goes through the shared ExamUrls helper, and no tap spans are
        // attached.
        if (map.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(questionContent));
        } else {
            Spanned spanned;
            Spanned spanned1;
            // The flag overload of Html.fromHtml exists only from API 24; older versions use the
            // overload without flags. Both paths use the same image getter bound to the text view.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                //获取该图片
                spanned = Html.fromHtml(questionContent, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionText), null);
                spanned1 = Html.fromHtml(rederdQuestionTrunk, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionText), null);
            } else {
                spanned = Html.fromHtml(questionContent, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionText), null);
                spanned1 = Html.fromHtml(rederdQuestionTrunk, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionText), null);
            }
            spannableString = new SpannableString(spanned);
            // The plain text of the marked version has an image placeholder character right before
            // each "*@@*url" marker.
            String contentString = new SpannableString(spanned1).toString();
            tvQuestionText.setMovementMethod(SpanTouchMovement.getInstance());
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        openImagePreview("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String fileName = "*@@*"+entry.getKey();
                // Each marker is removed from contentString once its index is read, so the next
                // index counts no earlier markers and lines up with spannableString, which never
                // had them. The span covers index-1 to index, which is the image placeholder
                // character. For example, a marker found at 12 puts the tap span on character 11.
                if (contentString.contains(fileName)) {
                    int index = contentString.indexOf(fileName);
                    contentString = contentString.replace(fileName, "");
                    Logger.logInfo("33333"+fileName);
                    Logger.logInfo(index+"][]]"+contentString);
                    // A marker beyond the end of the displayed text gets no span.
                    if (index <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan, index - 1, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        // The link color comes from the theme attribute resolved in initViews; typePrefix is
        // passed along with the mode.
        tvQuestionText.setRichText(spannableString, false, ContextCompat.getColor(activity, value.resourceId), renderMode, typePrefix);
    }

    /**
     * Must run before the dialog creates its view, since initViews reads these fields. The user
     * answer saved here is restored in onDismiss after showAnswerCard blanks it.
     */
    public void bindQuestion(YQQuestion question) {
        this.question = question;
        parseText = question.getAnswer().getParse();
        renderMode = question.getRenderMode();
        questionText = question.getQuestionTrunk();
        questionType = question.getType();
        materialId = question.getMaterialId();
        material = question.getMaterial();
        userAnswer = question.getUser_answer().getUser_answer();
    }

    @SuppressLint("InflateParams")
    private View rootView;
    private String parseText,questionText,questionType;
    private File photo;
    private int renderMode;
    /**
     * Sets up the card: "problem and analysis" is selected by default, the explanation is
     * rendered, and the question trunk is rendered with its type label as prefix. Modes 1 and 2
     * show the answer options without the user's choice; mode 4 shows the link view instead. The
     * radio group then hides or shows the trunk and the answer options.
     */
    private void initViews(View mRootView) {
        RadioGroup rgBackground;
        UnderlineTextView questionTrunk;
        YQSelectedAnswerView selectedAnswerView;
        rgBackground = mRootView.findViewById(R.id.rg_generate);
        justLookAtParsingRadio = mRootView.findViewById(R.id.rb_just_look_at_parsing);
        ((RadioButton)mRootView.findViewById(R.id.rb_problem_and_analysis)).setChecked(true);
        selectedAnswerView = mRootView.findViewById(R.id.gap_answer_selected);
        // Must be resolved before either renderQuestionText call, which reads value.resourceId.
        value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, value, true);
        questionTrunk = mRootView.findViewById(R.id.question_trunk);
        YQCustomLinkView customLinkView = mRootView.findViewById(R.id.lv_link);
        customLinkView.setVisibility(View.GONE);
        selectedAnswerView.setShowCorrectAnswer(false);
        selectedAnswerView.setChangeTextSize(false);//设置单选不变大小
        selectedAnswerView.setShare(true);
        selectedAnswerView.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
            @Override
            public void onImageClick() {
            }
        });
        selectedAnswerView.setVisibility(View.GONE);
        UnderlineTextView tvQuestionAnalyze = (UnderlineTextView) mRootView.findViewById(R.id.tv_question_analyze);
        // An empty explanation shows the "not parsing" string instead of rendered text.
        if (TextUtils.isEmpty(parseText)) {
            tvQuestionAnalyze.setText(R.string.not_parsing);
        } else {
            renderQuestionText(parseText, tvQuestionAnalyze, 999 ,"");
        }
        try {
            if (renderMode == typeSingle || renderMode == typeDouble) {
                showAnswerCard(mRootView, selectedAnswerView, question);
            } else if(renderMode == 4){
                customLinkView.setVisibility(View.VISIBLE);
                customLinkView.setAnswer(false);
                customLinkView.setCanSelect(false);
                customLinkView.setQuestion(question, false);
            }
            renderQuestionText(questionText, questionTrunk, renderMode, questionType);
        } catch (Exception e) {
            e.printStackTrace();
        }//等于4显示题目，不显示答案选项
        // "Just look at parsing" hides both the trunk and the options. Any other choice shows
        // both, whatever the render mode.
        rgBackground.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_just_look_at_parsing){
                    questionTrunk.setVisibility(View.GONE);
                    selectedAnswerView.setVisibility(View.GONE);
                }else{
                    questionTrunk.setVisibility(View.VISIBLE);
                    selectedAnswerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private String questionText2;
    /**
     * Sets answerChanged so onDismiss restores the saved answer, then blanks the user answer
     * before setQuestionData. The options are shown without the user's choice, cannot be clicked,
     * and any selection is cleared.
     */
    private void showAnswerCard(View rootView, final YQSelectedAnswerView singleSelectionContainer, final YQQuestion question) {
        answerChanged = true;
        question.getUser_answer().setUser_answer("");
        singleSelectionContainer.setItemNotClickable(true);
        singleSelectionContainer.setShowUserAnswer(false);
        singleSelectionContainer.setQuestionData(question);
        singleSelectionContainer.setShare(true);
        singleSelectionContainer.setVisibility(View.VISIBLE);
        singleSelectionContainer.clearSelections();
    }

    /**
     * Returns null when either half is missing. The width comes from the top bitmap: a 1080 x 300
     * top over a 1080 x 2000 bottom gives 1080 x 2300, with the bottom drawn at y = 300; a wider
     * bottom is cropped.
     */
    private Bitmap combineBitmaps(Bitmap topBitmap, Bitmap bottomBitmap) {
        if (topBitmap == null || bottomBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(topBitmap.getWidth(), topBitmap.getHeight() + bottomBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);
        return bitmap;
    }

    /**
     * Switches both areas to their save backgrounds, captures the top view and the full scroll
     * content, switches back, and stacks the two. Needs rootView and the view ids from
     * onCreateView; the result is null if either capture fails.
     */
    public Bitmap captureShareCard() {
        RelativeLayout mainView = (RelativeLayout) rootView
                .findViewById(topViewId);
        LinearLayout mainSubView = (LinearLayout) rootView.findViewById(R.id.ll_generate_pars_bottom);
        mainView.setBackgroundResource(R.drawable.bg_save_generate_parse_card);
        mainSubView.setBackgroundResource(R.drawable.bg_save_generate_parse_card2);
        Bitmap mainTopBitmap = captureView(
                (ViewGroup) rootView.findViewById(topViewId), false);
        Bitmap mainBottomBitmap = captureView(
                (ViewGroup) rootView.findViewById(scrollViewId), true);
        // The on-screen backgrounds are restored right after capture, so the swap is visible only
        // inside this call.
        mainView.setBackgroundResource(R.drawable.bg_generate_parse_card_top);
        mainSubView.setBackgroundResource(R.drawable.bg_generate_parse_card);
        Bitmap mainBitmap = combineBitmaps(mainTopBitmap, mainBottomBitmap);
        return mainBitmap;
    }

    /**
     * A scroll view is captured through ScrollCaptureHelper so content outside the visible area is
     * included. Other views are drawn at their current size, which must be positive or
     * createBitmap throws.
     */
    public Bitmap captureView(ViewGroup mainView, boolean isScrollView) {
        Bitmap mainBitmap = null;
        try {
            if (isScrollView) {
                NestedScrollView scrollView = (NestedScrollView) mainView;
                mainBitmap = ScrollCaptureHelper.captureScrollView(scrollView);
            } else {
                int width = mainView.getWidth();
                int height = mainView.getHeight();
                mainBitmap = Bitmap
                        .createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mainBitmap);

                // The view is drawn onto a temporary bitmap with an identity matrix, copied into
                // the result, and the temporary bitmap is recycled once it has been copied.
                Matrix matrix = new Matrix();
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                Canvas canvasForAver = new Canvas(bitmap);
                canvasForAver.setMatrix(matrix);
                mainView.draw(canvasForAver);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();
            }
        } catch (Exception e) {
            // Any failure, including a zero-size view, yields null, and combineBitmaps then
            // returns null.
            mainBitmap = null;
        }
        return mainBitmap;
    }

    private void bindClickListeners(View rootView) {

        rootView.findViewById(R.id.tv_sina).setOnClickListener(this);
        rootView.findViewById(R.id.tv_we_chat_friends).setOnClickListener(this);
        rootView.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        rootView.findViewById(R.id.tv_save_local).setOnClickListener(this);
        rootView.findViewById(R.id.view_empty).setOnClickListener(this);
        rootView.findViewById(R.id.layout_community).setOnClickListener(this);

        GovAgreementHelper.applyGovAgreement(rootView.findViewById(R.id.tv_sina));
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast requires a YQBaseActivity host. Loading, progress, agreement checks and toasts
        // all go through this field.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast only show a toast and do nothing else.
        if (FastClickChecker.isFastClick()) {
            Activity activity = getActivity();
            if (activity != null) {
                ((YQBaseActivity) activity).showToast(R.string.fast_text);
            }
            return;
        }
        // 1 when "just look at parsing" is selected, 0 otherwise; it is passed to ShareListener so
        // the listener knows which card content was shared.
        int shareFlag = justLookAtParsingRadio.isChecked()?1:0;
        String platform = null;
        int id = v.getId();
        // Weibo sharing runs only after SdkInitHelper's request with code 5 completes its
        // callback.
        if (id == R.id.tv_sina) {
            platform = "weibo";
            SdkInitHelper.INSTANCE.requestPermission(5,activity, ()->shareWeibo(shareFlag));
        } else if (id == R.id.tv_we_chat) {
            platform = "weixin";
            activity.checkAgreement(()->shareWeChatFriendsCircle(shareFlag));
        } else if (id == R.id.tv_we_chat_friends) {
            platform = "wx_timeline";
            activity.checkAgreement(()->shareWeChatFriends(shareFlag));
        } else if (id == R.id.tv_save_local) {
            checkPermissionAndSave(false);
            if (shareListener != null) {
                shareListener.onShare(true, savePlatform, 5, shareFlag);
            }
            return;
        } else if (id == R.id.layout_community) {
            checkPermissionAndSave(true);
        } else if (id == R.id.view_empty) {
            // The empty area outside the card closes the dialog without reporting.
            dismiss();
            return;
        }
        // Reports the platform label to the user repository; the result is ignored both on success
        // and on failure.
        Injection.provideUserRepository().userShare(platform, new YQResponseCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailure(ApiError error) {}
        });
    }

    /**
     * Shares with style 1, which shareToWeChat sends to the timeline scene, and then reports
     * friendsPlatform with way 1.
     */
    private void shareWeChatFriends(int shareFlag) {
        shareToWeChat(typeSingle);
        if (shareListener != null) {
            shareListener.onShare(true, friendsPlatform, 1, shareFlag);
        }
    }

    /**
     * Shares with style 2, the chat-session scene, and then reports wechatPlatform with way 0.
     */
    private void shareWeChatFriendsCircle(int shareFlag) {
        shareToWeChat(typeDouble);
        if (shareListener != null) {
            shareListener.onShare(true, wechatPlatform, 0, shareFlag);
        }
    }

    /**
     * Shares to Weibo and then reports sinaPlatform with way 4; the listener is told even when the
     * API was null and nothing was sent.
     */
    private void shareWeibo(int shareFlag) {
        shareToWeibo();
        if (shareListener != null) {
            shareListener.onShare(true, sinaPlatform, 4, shareFlag);
        }
    }

    /**
     * From API 23 the image-storage permission is requested at runtime, and the card is captured
     * and saved only after it is granted. Below that, the permission is granted at install time,
     * so the card is saved at once.
     */
    private void checkPermissionAndSave(boolean isSavetoCommunity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] strings = new String[1];
            strings[0] =  StoragePermissions.getImagePermission(activity);
            PermissionManager.getInstance().requestPermissions(this,

                    strings,
                    new String[]{"PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"},
                    new PermissionRequester() {
                        @Override
                        public void onAllGranted() {
                            saveCard(captureShareCard(), isSavetoCommunity);
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                        }
                    }, getString(R.string.allow_start_write_permission),
                    getString(R.string.permission_start_write_save));
        } else {
            saveCard(captureShareCard(), isSavetoCommunity);
        }
    }

    /**
     * A loading indicator is shown only for the community path. The callback hides progress and
     * then either hands the saved file to the community post screen or shows a saved-to-gallery
     * toast.
     */
    private void saveCard(final Bitmap bitmap, boolean isSavetoCommunity) {
    if (isSavetoCommunity) {
        activity.showLoading();
    }
        ImageShareHelper.saveImage(activity, bitmap, isSavetoCommunity, new app.util.ShareListener() {
            @Override
            public void onUriReceived(@Nullable Uri uri) {
                activity.hideProgress();
                if (isSavetoCommunity) {
                    // The returned Uri is turned into a file path, and this single path is stored
                    // in MMKV as a Gson list of LocalMedia for the community screen to pick up.
                    imagePath = UriPathUtils.getPathFromUri(activity, uri);
                    ArrayList<LocalMedia> photoList = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(true);
                    localMedia.setCompressPath(imagePath);// 解析卡片
                    photoList.add(localMedia);
                    String pathList = YQGsonUtils.toJson(photoList);
                    MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_IMAGES",pathList);
                    activity.hideProgress();
                    // The state-loss variant lets the dialog close even if the save callback
                    // arrives after the activity has saved its state.
                    YQGenerateParseCardDialog.this.dismissAllowingStateLoss();
                    ARouter.getInstance().build("/flutter/base_community")
                            .withString("FROM_TYPE", "INTENT_TYPE_GENERATE")
                            .withString("TYPE", "INTENT_COMMUNITY_POST")
                            .navigation();
                } else {
                    Toast.makeText(activity, R.string.already_save_in_gallery, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Draws the drawable at its intrinsic size. Both intrinsic dimensions must be positive,
     * because createBitmap rejects sizes of zero or less.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables that are not opaque get ARGB_8888 so their transparency is kept; opaque ones
        // use RGB_565, which takes 2 bytes per pixel instead of 4.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Set by showAnswerCard; onDismiss clears it and restores userAnswer, so the restore runs once
     * per blanking.
     */
    private boolean answerChanged=false;
    /**
     * Holds the answer saved in bindQuestion until onDismiss writes it back to the question.
     */
    private String userAnswer ="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent share style is applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AssessShareTranslucentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Ids are assigned before readShareArguments so that any later capture can find both
            // views. An exception is only printed, and whatever rootView holds is returned.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_generate_parse_card, container, false);
            scrollViewId = R.id.ns_generate;
            topViewId = R.id.rv_share_view_top;
            readShareArguments(rootView);
            bindClickListeners(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener is notified first; then the blanked answer is written back, but
        // only if showAnswerCard ran.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (answerChanged) {
            answerChanged = false;
            question.setUserAnswer(userAnswer);
        }
    }

    /** Dialog铺满窗口并去掉内边距*/
    @Override
    public void onResume() {
        // Stretches the dialog window to match parent and removes the decor padding before
        // super.onResume; the null check skips this when there is no dialog.
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super, which passes the result on to the child fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
