package com.zalravia.map.error.mistakedetail;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.zalravia.R;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.map.error.YQPagerAdapterError;

import app.util.AppStateUtils;
import app.core.common.util.ConfigManager;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.OrientationController;
import app.util.TextSpanUtils;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private static final int DEFAULT_SIZE = 3;
    private int courseId;
    public YQExerciseExplainDetailBaseActivity activity;
    private final TypedValue primaryColorValue;
    private JSONObject jsonData;
    private final TypedValue attrTypedValue;
    public OrientationController screenSwitchUtil;
    private int selectedPosition = -1;
    private YQAnalysisPlayerView analysisPlayerView;
    private ExplainBroadcastReceiver networkReceiver;
    private View contentView;

    private boolean isDataReady = false;
    private int auditionCount = 0;
    private int auditionVariable = 0;
    private String auditionGivingText = "";
    private boolean hasPlayed = false;
    private int payType = -1;
    private int currentPosition;
    private YQQuestionRulePopWindow rulePopWindow;
    private int ruleIndex;
    private boolean isFirstLoad = false;
    private boolean hasAgreedGov = true;
    private boolean answerSubmitted = false;
    private boolean allowPlayVideo = false;
    private boolean isDiscussLocked = false;

    private void renderQuestionContent(String questionRaw, final UnderlineTextView tvContent, int start_num, String typeStr) {
        //替换<formula>和</formula>标签
        String copy = questionRaw;
        // Each matched opening tag, whatever its attributes, becomes the "$$" delimiter. Matches
        // come from an unchanged copy, so the replacements never disturb the matcher.
        Pattern pt1 = Pattern.compile("<formula.*?>");
        Matcher mc1 = pt1.matcher(copy);

        while (mc1.find()) {
            questionRaw = questionRaw.replace(mc1.group(), "$$");
        }

        // Bare tags are handled separately so that closing tags also become "$$".
        questionRaw = questionRaw.replace("<formula>", "$$");
        questionRaw = questionRaw.replace("</formula>", "$$");

        //替换换行符
        if (questionRaw.contains("\r\n")) {
            questionRaw = questionRaw.replace("\r\n", "<br><br>");
        }

        if (questionRaw.contains("\n")) {
            questionRaw = questionRaw.replace("\n", "<br>");
        }

        // A non-empty type label is shown in parentheses before the text. For example, "单选"
        // becomes "(单选)".
        if (!TextUtils.isEmpty(typeStr)) {
            typeStr = "(" + typeStr + ")";
        }

        // content_json is the copy used to locate images. It gets the same tag rewrites as
        // content, so the text around each image lines up between the two.
        String content_json = typeStr + questionRaw;

        String content = (typeStr + questionRaw)
                .replace("<dot>", "<line>")
                .replace("</dot>", "</line>");

        Pattern p_span = Pattern.compile("<span.*?span>");
        Matcher m_span = p_span.matcher(content);

        // Only spans that carry a colour style are rewritten. Everything before the first ">" is
        // dropped, so other attributes on the opening tag are lost and the text turns red.
        while (m_span.find()) {
            if (m_span.group().contains("style=\"color")) {
                //匹配指定：span标签中带有style="color的删掉style="color，保留颜色为红色
                String match = m_span.group();
                String replace = "<span style=\"color:red\">" + match.substring(match.indexOf(">") + 1);
                content = content.replace(m_span.group(), replace);
                content_json = content_json.replace(m_span.group(), replace);
            }
        }
        //匹配<red></red>标签
        Pattern p_red = Pattern.compile("<red.*?red>");
        Matcher m_red = p_red.matcher(content);

        // A <red> tag becomes a red span. For example, "<red>x</red>" becomes "<span
        // style=\"color:red\">x</span>".
        while (m_red.find()) {
            String r = m_red.group();
            String value_red = r.substring(r.indexOf(">") + 1);
            String rep = "<span style=\"color:red\">" + value_red;
            if (rep.contains("</red>")) {
                rep = rep.replace("</red>", "</span>");
            }
            content = content.replace(m_red.group(), rep);
            content_json = content_json.replace(m_red.group(), rep);
        }

        //匹配居中文字
        Pattern p_center = Pattern.compile("<tcenter.*?tcenter>");
        Matcher m_center = p_center.matcher(content);

        // Centred text is wrapped in a block span with its closing tag removed.
        while (m_center.find()) {
            String m = m_center.group();
            String value_center = m.substring(m.indexOf(">") + 1);
            String repcen = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + value_center.replace("</tcenter>", "") + "</span></div>";
            content = content.replace(m_center.group(), repcen);
            content_json = content_json.replace(m_center.group(), repcen);
        }
        //匹配下划线
        Pattern p_line = Pattern.compile("<line.*?line>");
        Matcher m_line = p_line.matcher(content);

        // A <line> tag becomes an underline. For example, "<line>ab</line>" becomes "<u>ab</u>".
        while (m_line.find()) {
            String m = m_line.group();
            String value_line = m.substring(m.indexOf(">") + 1);
            String repline = "<u>" + value_line.replace("</line>", "") + "</u>";
            content = content.replace(m_line.group(), repline);
            content_json = content_json.replace(m_line.group(), repline);
        }

        Pattern p = Pattern.compile("<!--.*?-->");
        Matcher m_img = p.matcher(content);//.*?是通配符，'.'代表一个任意字符，'*'代表0至多个,'?'勉强匹配
        Map<String, String> mapImgUrl_Rels = new LinkedHashTreeMap<>();
        //匹配<!--...[/img]-->图片标记
        while (m_img.find()) {
            String fileName = m_img.group().substring(m_img.group().indexOf("]") + 1).replace("[/img]-->", "");
            if (fileName.contains("(")) {
                String[] fileDetails = fileName.split("\\(");
                String resultsFinal = fileDetails[0];
                String details = fileDetails[1];
                // 宽高信息暂未使用
                String width = details.substring(details.indexOf("w:"), details.indexOf(",")).substring(2);
                String height = details.substring(details.indexOf("h:"), details.lastIndexOf(",")).substring(2);

                fileName = resultsFinal;
            }
            //URL地址
            String urlFileName = buildImageUrl(fileName);

            //网络原图加标示符
            String imgUrlHref_img_download = "<img src=\"" + urlFileName + "\" />" + "*@@*" + urlFileName;
            //图片标签
            String ation_img = "<img src=\"" + urlFileName + "\" />";
            //图片标签加标示符
            String ation_imgNet_download = "<img src=\"" + urlFileName + "\" />" + "*@@*" + urlFileName;

            // content gets a plain img tag to display. content_json also appends "*@@*" plus the
            // URL, so the image can be found again after HTML parsing.
            content = content.replace(m_img.group(), ation_img);
            content_json = content_json.replace(m_img.group(), ation_imgNet_download);
            // The map is keyed by URL, so a repeated image keeps a single entry and a single click
            // handler.
            mapImgUrl_Rels.put(urlFileName, imgUrlHref_img_download);
        }

        //匹配挖空内容并替换
        Pattern p_dot = Pattern.compile("<dot.*?dot>");
        Matcher m_dot = p_dot.matcher(content);
        if (activity.answerMap == null) {
            activity.answerMap = new LinkedHashTreeMap<>();
        }

        // The map is cleared on every render, so it only holds blanks of the question being shown.
        // Each entry maps a start offset in content to its end offset.
        activity.answerMap.clear();

        while (m_dot.find()) {
            String m = m_dot.group();
            String value_dot = m.substring(m.indexOf(">") + 1);
            String value = value_dot.replace("</dot>", "");
            // Offsets are taken from content before this blank's tags are stripped. Blanks that
            // were already processed are plain text by then, so the offsets match the final text.
            activity.answerMap.put(content.indexOf(m_dot.group()), content.indexOf(m_dot.group()) + value.length());
            content = content.replace(m_dot.group(), value);
        }
        tvContent.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvContent.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        tvContent.setMovementMethod(SpanTouchMovement.getInstance());

        SpannableString spannableString;
        // With no images, the plain HTML helper is enough and no click spans are needed.
        if (mapImgUrl_Rels.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(content));
        } else {
            Spanned source;
            Spanned source_download;
            // FROM_HTML_MODE_LEGACY exists only from API 24. Older versions use the two-argument
            // overload, which behaves the same way.
            if (Build.VERSION.SDK_INT >= 24) {
                source = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
                source_download = Html.fromHtml(content_json, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
            } else {
                source = Html.fromHtml(content, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
                source_download = Html.fromHtml(content_json, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
            }

            spannableString = new SpannableString(source);
            SpannableString spannableString_download = new SpannableString(source_download);
            String htmlStr_download = spannableString_download.toString();
            tvContent.setMovementMethod(SpanTouchMovement.getInstance());

            for (final Map.Entry<String, String> entry : mapImgUrl_Rels.entrySet()) {
                ClickableSpan click11 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openImagePage("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String mapTag = "*@@*" + entry.getKey();

                if (htmlStr_download.contains(mapTag)) {
                    int i = htmlStr_download.indexOf(mapTag);
                    // Removing the found marker keeps later markers at the same offsets as in
                    // spannableString, which has no markers.
                    htmlStr_download = htmlStr_download.replace(mapTag, "");
                    if (i <= spannableString.length()) {
                        spannableString.setSpan(click11, i - 1, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        int primaryColor = ContextCompat.getColor(activity, primaryColorValue.resourceId);
        tvContent.setRichContent(spannableString, false, primaryColor, start_num, typeStr);
    }

    public static void showQuestion(YQMistakeDetailPagerAdapter mistakeDetailPagerAdapter, View contentView, YQQuestion curQuestion) {
        mistakeDetailPagerAdapter.bindElapsedTimeDesc(contentView, curQuestion);
    }

    private void setupVideoPlayer(final View contentView, final YQQuestion curQuestion, int position) {
        final YQVideoGroupBean videoGroup = curQuestion.getVideo();
        if (analysisPlayerView != null) {
            // Only one analysis player plays at a time. The previous one is paused before this
            // page's player takes over.
            analysisPlayerView.pause4();
        }
        YQAnalysisPlayerView playerView = contentView.findViewById(R.id.video_analysis_view);
        analysisPlayerView = playerView;

        YQAnalysisPlayerController playerController = new YQAnalysisPlayerController(activity);
        playerController.setActivity(activity);
        playerController.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onAction(int questionId, int parseVideoId, int action) {
                // Action 4 forwards an evaluation of 1 and action 5 an evaluation of 0. Every
                // action is then recorded, whatever its value.
                if (action == 4) {
                    forwardEvaluation(YQMistakeDetailPagerAdapter.this, contentView, 1, questionId, parseVideoId);
                } else if (action == 5) {
                    forwardEvaluation(YQMistakeDetailPagerAdapter.this, contentView, 0, questionId, parseVideoId);
                }

                recordVideoAction(YQMistakeDetailPagerAdapter.this, videoGroup.getId(), action, questionId, curQuestion.getParseVideoVersion());
            }

            @Override
            public void onPlayAgain() {
            }
        });

        bindVideoListener(playerView, videoGroup, contentView, curQuestion, position);
        playerView.setVideoGroup(videoGroup, courseId);
        playerView.setController(playerController);
        playerView.toggleController();
        playerView.startPlayback();

        // The mobile-data notice is shown once. The preference is reset to false right after the
        // toast.
        if (LocalStore.getInstance()
                .getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)
                && ConfigManager.getInstance().isPlayAllowedOnMobile(activity)) {
            Toast.makeText(activity, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance()
                    .putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
        }
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public void setGoLearnCardVisible(int pos, boolean isShowLearnCard) {
        isFirstLoad = isShowLearnCard;
        // Page views are recycled, so question pos maps to view slot pos %
        // getCurrentVisibleCount(). Nothing happens if that slot has not been created yet.
        if (pos >= 0 && pos < questions.size()) {
            int position = pos % getCurrentVisibleCount();
            if (pageViews.size() > position) {
                View childView = pageViews.get(position);
                View rlGoLearnCard = childView.findViewById(R.id.tv_go_learn_card);
                View llGoAskTeacher = childView.findViewById(R.id.layout_dash_line);
                rlGoLearnCard.setVisibility(isShowLearnCard ? View.VISIBLE : View.GONE);
                llGoAskTeacher.setVisibility(isShowLearnCard ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void clearExplainPending() {
        answerSubmitted = false;
    }

    public void refreshItem(int pos) {
        if (pos >= 0 && pos < questions.size()) {
            int position = pos % getCurrentVisibleCount();
            if (pageViews.size() > position) {
                View view = pageViews.get(position);
                // The view is rebound for the same position, and any pending explain flag is
                // cleared.
                bindQuestionView(view, pos, false);
                answerSubmitted = false;
            }
        }
    }

    public void updateVipMask(View contentView) {
        if (activity == null || contentView == null) {
            return;
        }
        int index = activity.getCurrentPosition();
        final YQQuestion curQuestion = questions.get(index);
        if (curQuestion.getVideo() == null) return;

        LinearLayout llAudition = contentView.findViewById(R.id.ll_audition);
        TextView ivVipView = contentView.findViewById(R.id.iv_vip_exclusive_view);

        VipDetailBean vipMessage = MissionSession.getInstance().getCurrentVip();
        String vipStr = vipMessage == null ? "VIP专享" : vipMessage.getName() + "专享";
        ivVipView.setText(vipStr);
        ivVipView.setVisibility(View.GONE);
        // When the data is ready, the audition overlay is hidden and evaluation is shown instead.
        // The VIP badge appears only after playback when payType is 2.
        if (isDataReady) {
            int evalType = VideoEvaluationCache.getInstance()
                    .getEvaluationType(courseId, curQuestion.getVideo().getId());
            // this.contentView is the adapter's stored view, not the parameter.
            bindVideoEvaluation(this.contentView, evalType, 0, 0);

            contentView.setClickable(true);
            llAudition.setVisibility(View.GONE);
            if (hasPlayed && payType == 2) {
                ivVipView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // While locked, the page stops taking clicks and shows the audition panel.
        contentView.setClickable(false);

        llAudition.setVisibility(View.VISIBLE);
        TextView audition_content = contentView.findViewById(R.id.tv_audition_content);
        TextView vip_name = contentView.findViewById(R.id.tv_vip_name);

        String vipName = "";

        if (vipMessage == null) {
            vipName = "";
        } else {
            vipName = vipMessage.getName();
        }

        vip_name.setText(activity.getString(R.string.analytical_video_is_exclusive_to_vip, vipName));
        TextView tv_listen_count = contentView.findViewById(R.id.tv_listen_count);
        TextView tv_listen_hint = contentView.findViewById(R.id.tv_audition_giving);
        RelativeLayout rl_video_analysis_evaluation_finish = this.contentView.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout rl_evaluation = this.contentView.findViewById(R.id.rl_evaluation);

        tv_listen_hint.setVisibility(View.GONE);
        tv_listen_count.setVisibility(View.GONE);
        rl_video_analysis_evaluation_finish.setVisibility(View.GONE);
        rl_evaluation.setVisibility(View.GONE);

        // Three auditions is the limit. Once auditionCount reaches it, the exhausted message is
        // shown with any extra text about bonus auditions.
        if (auditionCount >= 3) {
            audition_content.setText(activity.getString(R.string.number_of_auditions, 3, vipName));
            audition_content.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(auditionGivingText)) {
                tv_listen_hint.setText(auditionGivingText);
                tv_listen_hint.setVisibility(View.VISIBLE);
            } else {
                tv_listen_hint.setVisibility(View.GONE);
            }
            return;
        }

        if (questions == null || activity.getCurrentPosition() >= questions.size()) return;

        int listenedCount = VideoAuditionDao.getInstance().countAuditions();

        // A video that was already auditioned stays playable and shows the "listened" label. The
        // free count is not checked for it.
        if (VideoAuditionDao.getInstance().hasVideo(auditionVariable, curQuestion.getParseVideoId(), curQuestion.getId())) {
            // 试听过当前
            audition_content.setText(activity.getString(R.string.vip_enjoy_rights_and_interests,
                    vipName,
                    TextSpanUtils.getInstance().getVipLevelCode(vipName)));
            audition_content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
            audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
            tv_listen_count.setVisibility(View.VISIBLE);
            tv_listen_count.setText(activity.getString(R.string.has_been_listening));
            tv_listen_hint.setVisibility(View.GONE);
        } else {
            // Remaining free auditions are 3 - listenedCount. For example, 1 used leaves 2.
            if (listenedCount >= 3) {
                //  试听视频全部用完
                audition_content.setText(activity.getString(R.string.number_of_auditions, 3, vipName));
                audition_content.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(auditionGivingText)) {
                    tv_listen_hint.setText(auditionGivingText);
                    tv_listen_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_listen_hint.setVisibility(View.GONE);
                }
            } else {
                //  当前视频没有试听过 && 可以试听
                audition_content.setText(activity.getString(R.string.vip_enjoy_rights_and_interests,
                        vipName,
                        TextSpanUtils.getInstance().getVipLevelCode(vipName)));
                audition_content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
                tv_listen_count.setVisibility(View.VISIBLE);
                tv_listen_count.setText(activity.getString(R.string.listen_count, 3 - listenedCount));
            }
        }
    }

    public void requestVideoPlay() {
        // Reporting needs a live activity, its reporter, an in-range position and a video id above
        // 0. Otherwise the call does nothing and play stays disallowed.
        if (activity == null || activity.statsReporter == null) return;
        if (questions == null || questions.isEmpty()) return;

        int index = activity.getCurrentPosition();
        if (index < 0 || index >= questions.size()) return;
        YQQuestion curQuestion = questions.get(activity.getCurrentPosition());
        if (curQuestion.getVideo() == null || curQuestion.getVideo().getId() <= 0) {
            return;
        }
        activity.statsReporter.reportVideoPlay(curQuestion.getVideo().getId());
        allowPlayVideo = true;
    }

    public void unregisterVideoReceiver() {
        if (networkReceiver != null) {
            // The receiver is unregistered only if one was registered. The field is not cleared
            // afterwards.
            activity.unregisterReceiver(networkReceiver);
        }
    }

    public void openImagePage(String forwardName, String url) {
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardName)
                .withString("INTENT_IMAGE_URL", url)
                .navigation();
    }

    public boolean isVideoPlaying() {
        if (analysisPlayerView != null) {
            // This returns the player's full-screen state, not its playback state.
            return analysisPlayerView.isFullScreen();
        }
        return false;
    }

    public boolean hasUnsubmittedAnswer(int position) {
        YQQuestion curQuestion = questions.get(position);

        // The view is looked up in the same recycled slot as the question: position %
        // getCurrentVisibleCount().
        View contentView = pageViews.get(position % getCurrentVisibleCount());
        final EditText et_content = contentView.findViewById(R.id.edit_text);
        RecyclerView recyclerView = contentView.findViewById(R.id.photo_recycler_view);

        // An answer counts as unsubmitted when the question is not yet submitted and there is
        // either typed text or at least one selected photo.
        return !curQuestion.isAnswerSubmit() && (!TextUtils.isEmpty(et_content.getText().toString()) || !curQuestion.getUser_answer().getSelectPhoto().isEmpty());
    }

    @Override
    public void onPageSelected(View contentView, int position) {
        //需要将切换前的视频暂停掉
        if (analysisPlayerView != null) {
            // The old page's player is paused and dropped, so later calls cannot act on a view
            // that has left the screen.
            analysisPlayerView.pause4();
            analysisPlayerView = null;
        }

        YQQuestion curQuestion = questions.get(position);

        //视频解析控件
        CardView analysis = contentView.findViewById(R.id.video_analysis);

        // A parse video id of 0 or -1 means there is no video. Video analysis is also hidden
        // unless hasAgreedGov is true.
        if (curQuestion.getParseVideoId() == 0 || curQuestion.getParseVideoId() == -1 || !hasAgreedGov) {
            // 不显示视频解析时隐藏相关视图
            analysis.setVisibility(View.GONE);
            hideAnalysisVideo();
        } else {
            analysis.setVisibility(View.VISIBLE);
            loadVideo(contentView, curQuestion, position);
        }
    }

}
