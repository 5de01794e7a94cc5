/*
 * Shows the answer options of one question as list rows and styles each row by its answer status.
 * For each row, convert sets the option mark, then formatQuestionText rewrites the option's custom
 * markup into HTML and parses it into a Spanned, loading remote images where the markup names
 * them. The status and questionType then pick the theme colours, icons and shapes. The setters and
 * setTextSizeLevel change fields that convert reads, so they take effect only on the next bind,
 * for example after refreshItems. openImagePreview notifies the listener and then routes to the
 * image screen.
 */
package com.zalravia.base.view.answer;

import com.alibaba.android.arouter.launcher.ARouter;

import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedHashTreeMap;
import com.zalravia.R;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.context.AppContext;
import app.logging.interceptor.Logger;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.MmkvPrefs;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One item_answer row per YQQuestion.Selections; the TypedValue fields are scratch holders that
 * every bind overwrites through theme attribute resolution.
 */
public class YQAnswerSelectionAdapter extends BaseQuickAdapter<YQQuestion.Selections, BaseViewHolder>
{
    /**
     * A value of 2 selects the "many" drawables (shapes, icons); any other value selects the
     * "single" ones.
     */
    private int questionType = 0;
    private boolean changeTextSize = false;
    /**
     * Read only for status 5: non-zero picks the color_ffffff_121212 background, zero picks
     * color_f5f5f5_121212.
     */
    private int materialId;
    private boolean isShare;
    private boolean hasLimit;
    private int limit;

    private ImageClickListener imageClickListener;

    private TypedValue numberColor = new TypedValue();
    private TypedValue textColor = new TypedValue();
    private TypedValue backgroundColor = new TypedValue();
    private TypedValue backgroundShape = new TypedValue();
    private TypedValue iconValue = new TypedValue();

    /**
     * Resolved inside formatQuestionText and then read by convert for setRichText, so formatting
     * must run first in each bind.
     */
    private TypedValue highlightColor = new TypedValue();

    public YQAnswerSelectionAdapter(boolean isChangeTextSize)
    {
        super(R.layout.item_answer);

        changeTextSize = isChangeTextSize;
    }

    /**
     * Stays 0 until setTextSizeLevel is called; convert applies it only when it is above 0.
     */
    private float fontSize;
    /**
     * Maps a character index in the rewritten content to the length of the dot text plus 1;
     * cleared at the start of each formatQuestionText call, so it holds only the last formatted
     * option.
     */
    private Map<Integer, Integer> dotPositions;

    /**
     * Needs at least two characters in fileName, or charAt(1) throws. Example: "ab.png" gives (97
     * + 98) % 8 = 3, so the path ends in "/3/ab.png".
     */
    private String buildImageUrl(String fileName)
    {
        // images are spread over 8 directories by the sum of the first two characters
        int dirNumber = ((int) fileName.charAt(0) + (int) fileName.charAt(1)) % 8;

        // Each branch returns the same base path followed by dirNumber and fileName; the
        // environment and the stored host preference only choose between these branches.
        if (AppSettings.getInstance().isTestEnvironment()) {
            int apiEnv = MmkvPrefs.getInstance().getIntOrDefault(
                "PREFERENCE_TYPE_OF_API_HOST",
                0);

            if (apiEnv == 0 || apiEnv == 2) {
                return "http://cdn.questions.example/questions/" + dirNumber + "/" + fileName;
            } else {
                return "http://cdn.questions.example/questions/" + dirNumber + "/" + fileName;
            }

        } else {
            return "http://cdn.questions.example/questions/" + dirNumber + "/" + fileName;
        }
    }

    /**
     * Keeps two copies of the text. content is what gets displayed. string keeps the original dot
     * tags and puts "*@@*" plus the URL after each image tag. Both copies get the same span,
     * tcenter, underline and image rewrites.
     */
    private SpannableString formatQuestionText(final UnderlineTextView questionTrunk, String content)
    {
        // Opening formula tags with attributes become "$$". The two plain replaces below catch
        // "<formula>" and the closing tag, so formulas reach the text view delimited by "$$".
        Pattern pattern = Pattern.compile("<formula.*?>");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            content = content.replace(matcher.group(), "$$");
        }
        content = content.replace("<formula>", "$$");
        content = content.replace("</formula>", "$$");

        mContext.getTheme().resolveAttribute(
            R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,
            highlightColor,
            true);

        // The map lives across calls, so old positions from the previous option must go before
        // this option's dots are recorded.
        if (dotPositions != null) {
            dotPositions.clear();
        }

        // This must run before the lone "\n" replace; in the other order "\r\n" would turn into
        // "\r<br>" and not into a double break.
        if (content.contains("\r\n")) {
            content = content.replace("\r\n", "<br><br>");
        }
        if (content.contains("\n")) {
            content = content.replace("\n", "<br>");
        }

        // Copied before the dot-to-line rewrite, so string keeps its dot tags while content
        // underlines the same text.
        String string = content;
        content = content.replace("<dot>", "<line>")
            .replace("</dot>", "</line>");

        pattern = Pattern.compile("<span.*?span>");
        matcher = pattern.matcher(content);

        // Only spans whose markup contains style="color are rewritten. Everything after the first
        // ">" is kept and the opening tag is forced to red. Example: <span
        // style="color:blue">x</span> becomes <span style="color:red">x</span>.
        while (matcher.find()) {
            if (matcher.group()
                .contains("style=\"color")) {
                String allString = "<span style=\"color:red\">" + matcher.group()
                    .substring(matcher.group()
                        .indexOf(">") + 1);
                content = content.replace(matcher.group(), allString);
                string = string.replace(matcher.group(), allString);
            }
        }

        pattern = Pattern.compile("<tcenter.*?tcenter>");
        matcher = pattern.matcher(content);
        // The inner text of each tcenter block is wrapped in a div holding a span with centred
        // block style and 1.5em line height.
        while (matcher.find()) {
            String allString = matcher.group()
                .substring(matcher.group()
                    .indexOf(">") + 1)
                .replace("</tcenter>", "");
            String newAllString = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">"
                + allString + "</span></div>";
            content = content.replace(matcher.group(), newAllString);
            string = string.replace(matcher.group(), newAllString);
        }

        /**
         * 下划线
         */
        pattern = Pattern.compile("<line.*?line>");
        // Example: <line>ab</line> becomes <u>ab</u>. Because of the rewrite above, text that was
        // wrapped in dot tags is underlined here too.
        matcher = pattern.matcher(content);
        while (matcher.find()) {
            String merString = matcher.group()
                .substring(matcher.group()
                    .indexOf(">") + 1)
                .replace("</line>", "");
            merString = "<u>" + merString + "</u>";
            content = content.replace(matcher.group(), merString);
            string = string.replace(matcher.group(), merString);
        }

        // Keyed by image URL, so the same image used twice gives one entry. Its only job in this
        // method is to decide, by being empty or not, which parse path runs below.
        Map<String, String> urlAndTag = new LinkedHashTreeMap<>();

        pattern = Pattern.compile("<!--.*?-->");
        matcher = pattern.matcher(content);
        // The file name is the text after the first "]" with "[/img]-->" removed. Example:
        // <!--[img]abc.png[/img]--> gives "abc.png".
        while (matcher.find()) {
            String fileName = matcher.group()
                .substring(matcher.group()
                    .indexOf("]") + 1)
                .replace("[/img]-->", "");

            String fileName1 = matcher.group()
                .substring(matcher.group()
                    .indexOf("]") + 1)
                .replace("[/img]-->", "");

            String fileName2 = matcher.group()
                .substring(matcher.group()
                    .indexOf("]") + 1)
                .replace("[/img]-->", "");

            // A size suffix is split off the name. Example: "abc.png(w:120,h:80)" gives fileName
            // "abc.png" and width "120". For height, no comma follows "h:", so the substring ends
            // at ")" and gives "80".
            if (fileName.contains("(")) {
                String[] nameParts = fileName.split("\\(");
                fileName = nameParts[0];

                fileName2 = nameParts[1];

                String width = fileName2.substring(fileName2.indexOf("w:"), fileName2.indexOf(",")).substring(2);
                int hEnd = fileName2.indexOf(",", fileName2.indexOf("h:"));
                String height = fileName2.substring(fileName2.indexOf("h:"), hEnd >= 0 ? hEnd : fileName2.indexOf(")")).substring(2);
            }

            final String url = buildImageUrl(fileName);
            String replaceTag = "<img src=\"" + url + "\" />";
            // The content copy gets a plain img tag. The string copy gets the same tag followed by
            // "*@@*" and the URL, so the URL sits in the text after the picture.
            String insertTag = "<img src=\"" + url + "\" />*@@*" + url;
            Logger.logInfo("ssssssss" + url);
            content = content.replace(matcher.group(), replaceTag);
            string = string.replace(matcher.group(), insertTag);
            urlAndTag.put(url, insertTag);
        }

        pattern = Pattern.compile("<dot.*?dot>");
        matcher = pattern.matcher(content);

        // Created lazily on first use and reused after that, which is why the clear near the top
        // checks for null.
        if (dotPositions == null) {
            dotPositions = new LinkedHashTreeMap<>();
        }

        while (matcher.find()) {
            String merString = matcher.group()
                .substring(matcher.group()
                    .indexOf(">") + 1)
                .replace("</dot>", "");

            // indexOf finds the first occurrence of the matched text, so when the same dot markup
            // appears twice, both records point at the first position.
            int fromIndex = content.indexOf(matcher.group());
            dotPositions.put(fromIndex, merString.length() + 1);

            content = content.replace(matcher.group(), merString);
        }

        final String finalString = string;

        SpannableString spannableString;
        // Transparent highlight and link colours stop tapped spans from flashing.
        // SpanTouchMovement is the movement method that receives taps on the spans.
        questionTrunk.setHighlightColor(mContext.getResources()
            .getColor(android.R.color.transparent));
        questionTrunk.setLinkTextColor(mContext.getResources()
            .getColor(android.R.color.transparent));
        questionTrunk.setMovementMethod(SpanTouchMovement.getInstance());
        // With no images, ExamUrls.fromHtml parses the content. Otherwise Html.fromHtml is given
        // an image getter bound to the text view, and on API 24 and above the overload with a
        // flags argument (0) is used.
        if (urlAndTag.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(content));
        } else {
            SpannableString sp;
            Spanned spanned;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(
                    content,
                    0,
                    new HtmlImageHelper.HtmlImageGetter(mContext, questionTrunk, true),
                    null);
                // sp is parsed from the string copy; it goes only to the log line below next to
                // the displayed result.
                sp = new SpannableString(
                    Html.fromHtml(
                        finalString,
                        0,
                        new HtmlImageHelper.HtmlImageGetter(mContext, questionTrunk, true),
                        null));
            } else {
                spanned = Html.fromHtml(
                    content,
                    new HtmlImageHelper.HtmlImageGetter(mContext, questionTrunk, true),
                    null);
                sp = new SpannableString(
                    Html.fromHtml(
                        finalString,
                        new HtmlImageHelper.HtmlImageGetter(mContext, questionTrunk, true),
                        null));
            }
            spannableString = new SpannableString(spanned);
            Logger.logInfo(sp + "dddddd" + spannableString);
        }
        return spannableString;
    }

    @Override
    public void convert(BaseViewHolder helper, YQQuestion.Selections item)
    {
        LinearLayout llAnswer = helper.getView(R.id.ll_answer);
        ImageView iv_answer_bingo_or_error = helper.getView(R.id.iv_answer_bingo_or_error);
        TextView tv_answer_no_option = helper.getView(R.id.tv_answer_no_option);
        UnderlineTextView tv_answer_option_info = helper.getView(R.id.tv_answer_option_info);

        helper.addOnClickListener(R.id.tv_answer_option_info);

        tv_answer_no_option.setText(item.getMark());
        // Font scaling applies only when the adapter was built with isChangeTextSize true and a
        // positive size was set through setTextSizeLevel.
        if (changeTextSize && fontSize > 0) {
            tv_answer_option_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        SpannableString text;
        // In the test environment, correct options get a "*" after their text before formatting.
        if (item.isAnswer() && AppSettings.getInstance()
            .isTestEnvironment()) {
            text = formatQuestionText(tv_answer_option_info, item.getValue() + "*");
        } else {
            text = formatQuestionText(tv_answer_option_info, item.getValue());
        }
        // highlightColor was just resolved inside formatQuestionText, so this call has to come
        // after it.
        tv_answer_option_info.setRichText(
            text,
            false,
            ContextCompat.getColor(mContext, highlightColor.resourceId),
            999,
            "questionType");

        mContext.getTheme()
            .resolveAttribute(R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0, numberColor, true);

        if (questionType == 2) {
            mContext.getTheme()
                .resolveAttribute(R.attr.bg_many_unselected_shape, backgroundShape, true);
        } else {
            mContext.getTheme()
                .resolveAttribute(R.attr.bg_single_unselected_shape, backgroundShape, true);
        }
        tv_answer_no_option.setBackground(ContextCompat.getDrawable(mContext, backgroundShape.resourceId));
        tv_answer_no_option.setTextColor(ContextCompat.getColor(mContext, numberColor.resourceId));

        // Clears every paint flag, which removes the strike-through that status 5 sets.
        tv_answer_option_info.getPaint().setFlags(0);

        // Statuses 0 and 4 show the number badge and hide the icon; statuses 1, 2 and 3 hide the
        // badge and show an icon chosen by questionType. Status 5 keeps both visibilities as they
        // are, dims the badge and text and strikes the text through. Any other value resolves
        // nothing, so the shared TypedValues keep what the last resolve put in them.
        switch (item.getStatus()) {
            case 0:
                iv_answer_bingo_or_error.setVisibility(View.GONE);
                tv_answer_no_option.setVisibility(View.VISIBLE);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_transparent_transparent, backgroundColor, true);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0, numberColor, true);
                if (questionType == 2) {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.bg_many_unselected_shape, backgroundShape, true);
                } else {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.bg_single_unselected_shape, backgroundShape, true);
                }
                tv_answer_no_option.setBackground(ContextCompat.getDrawable(mContext, backgroundShape.resourceId));
                tv_answer_no_option.setTextColor(ContextCompat.getColor(mContext, numberColor.resourceId));
                tv_answer_option_info.getPaint().setFlags(0);
                break;
            case 1:
                iv_answer_bingo_or_error.setVisibility(View.VISIBLE);
                tv_answer_no_option.setVisibility(View.GONE);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);
                mContext.getTheme()
                    .resolveAttribute(
                        R.attr.color_d8f4f0_1b1b1b_ddf2fb_1b1b1b,
                        backgroundColor,
                        true);
                // Multi-choice (questionType 2) uses ic_many_bingo here, while status 3 uses
                // ic_many_bingo_unselected; single choice uses ic_single_bingo for both statuses.
                if (questionType == 2) {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.ic_many_bingo, iconValue, true);
                } else {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.ic_single_bingo, iconValue, true);
                }
                iv_answer_bingo_or_error.setImageDrawable(ContextCompat.getDrawable(mContext, iconValue.resourceId));
                tv_answer_option_info.getPaint().setFlags(0);

                break;
            case 3:
                iv_answer_bingo_or_error.setVisibility(View.VISIBLE);
                tv_answer_no_option.setVisibility(View.GONE);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);
                mContext.getTheme()
                    .resolveAttribute(
                        R.attr.color_d8f4f0_1b1b1b_ddf2fb_1b1b1b,
                        backgroundColor,
                        true);
                if (questionType == 2) {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.ic_many_bingo_unselected, iconValue, true);
                } else {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.ic_single_bingo, iconValue, true);
                }
                iv_answer_bingo_or_error.setImageDrawable(ContextCompat.getDrawable(mContext, iconValue.resourceId));
                tv_answer_option_info.getPaint().setFlags(0);
                break;
            case 2:
                iv_answer_bingo_or_error.setVisibility(View.VISIBLE);
                tv_answer_no_option.setVisibility(View.GONE);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_ffe3e2_242424, backgroundColor, true);

                if (questionType == 2) {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.ic_many_error, iconValue, true);
                } else {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.ic_single_error, iconValue, true);
                }
                iv_answer_bingo_or_error.setImageDrawable(ContextCompat.getDrawable(mContext, iconValue.resourceId));
                tv_answer_option_info.getPaint().setFlags(0);
                break;
            case 5:
                // A non-zero materialId picks a different row background for this status.
                if (materialId != 0) {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.color_ffffff_121212, backgroundColor, true);
                } else {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.color_f5f5f5_121212, backgroundColor, true);
                }

                mContext.getTheme()
                    .resolveAttribute(R.attr.color_d7d7d7_414141, textColor, true);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_d7d7d7_414141, numberColor, true);

                if (questionType == 2) {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.bg_many_exclude_shape, backgroundShape, true);
                } else {
                    mContext.getTheme()
                        .resolveAttribute(R.attr.bg_single_exclude_shape, backgroundShape, true);
                }
                tv_answer_no_option.setBackground(ContextCompat.getDrawable(mContext, backgroundShape.resourceId));
                tv_answer_no_option.setTextColor(ContextCompat.getColor(mContext, numberColor.resourceId));
                tv_answer_option_info.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 4:
                iv_answer_bingo_or_error.setVisibility(View.GONE);
                tv_answer_no_option.setVisibility(View.VISIBLE);
                mContext.getTheme()
                    .resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);
                mContext.getTheme()
                    .resolveAttribute(
                        R.attr.color_d8f4f0_1b1b1b_ddf2fb_1b1b1b,
                        backgroundColor,
                        true);
                // With no break, this case runs into default, which does nothing more.
                tv_answer_option_info.getPaint().setFlags(0);

            default:

                break;

        }

        // Colours come from whatever the switch left in textColor and backgroundColor.
        tv_answer_option_info.setTextColor(ContextCompat.getColor(mContext, textColor.resourceId));

        // Share mode replaces the themed colours with fixed resources: grey option text, a
        // transparent row and the share badge shape. The badge text colour depends on whether the
        // app runs as the teacher service.
        if (!isShare) {
            llAnswer.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColor.resourceId));
        } else {
            tv_answer_option_info.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));

            if (AppContext.getInstance()
                .isTeacherService()) {
                tv_answer_no_option.setTextColor(ContextCompat.getColor(mContext, R.color.color_4bcbbe));
            } else {
                tv_answer_no_option.setTextColor(ContextCompat.getColor(mContext, R.color.color_38b0fb));
            }

            tv_answer_no_option.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_share_single_unselected_shape));
            llAnswer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
    }

    /**
     * The listener is called with no null check, so setImageClickListener must run before any
     * preview is opened.
     */
    public void openImagePreview(String forwardString, String url)
    {
        imageClickListener.onImageClick();

        ARouter.getInstance()
            .build("/question/image")
            .withString("INTENT_FORWARD_TAG", forwardString)
            .withString("INTENT_IMAGE_URL", url)
            .navigation();
    }

    public void setImageClickListener(ImageClickListener clickImage)
    {
        this.imageClickListener = clickImage;
    }

    public void setMaterialId(int materialId)
    {
        this.materialId = materialId;
    }

    public void setQuestionType(int questionType)
    {
        this.questionType = questionType;
    }

    public void setShare(boolean share)
    {
        isShare = share;
    }

    public interface ImageClickListener
    {
        void onImageClick();
    }

    /**
     * Sets hasLimit and stores the size. clearLimit only clears the flag and leaves the stored
     * limit as it was.
     */
    public void setLimit(int size)
    {
        hasLimit = true;
        this.limit = size;
    }

    /** Text size level of the question screen (-1 smallest to 2 largest), 2 sp a step from 16 sp. */
    public void setTextSizeLevel(int level)
    {
        // Level -1 gives 14 sp and level 2 gives 20 sp. The size is used on the next bind, for
        // example through refreshItems.
        fontSize = 16 + 2 * level;
    }

    public void refreshItems()
    {
        // Rebinds every row, so new font size, share mode or question type settings are applied to
        // rows already on screen.
        notifyDataSetChanged();
    }

    public void clearLimit()
    {
        hasLimit = false;
    }
}
