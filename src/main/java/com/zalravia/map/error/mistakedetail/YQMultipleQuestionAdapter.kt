/*
 * Binds each mistake question to a list row: the question text with optional material, an answer
 * widget or answer line chosen by renderMode, a site-wide accuracy percentage, a favorite button,
 * and the edit-mode checkbox layout. convert does all the work for each row. It calls
 * renderQuestionHtml to turn the stored markup into styled spans, bindMultipleAnswerView and
 * bindAnswerText for the answer area, calculateAccuracyRate for the percentage, and
 * bindFavoriteButton with applyTextColor for the favorite control. convert reads editMode and
 * nightMode on every bind, so a change to either only shows once rows are redrawn. Child view ids
 * are registered with the base adapter, so an item-child click listener set on the adapter
 * receives those taps.
 */
package com.zalravia.map.error.mistakedetail

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedHashTreeMap
import com.zalravia.R
import com.zalravia.base.view.answer.YQMultipleSelectedAnswerView
import com.zalravia.base.view.htmltotextview.UnderlineTextView
import com.zalravia.base.view.htmltotextview.YQCustomLinkView
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.router.RouteNavigator
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.DeviceInfo
import app.util.AppStateUtils
import app.util.ExamUrls
import app.util.ViewStyler
import app.util.AppSettings
import app.util.MmkvPrefs
import app.text.images.SpanTouchMovement
import app.text.images.HtmlImageHelper
import app.cache.QuestionFavoriteDao
import mission.error.listener.SelectionListener
import app.logging.interceptor.Logger
import java.math.BigDecimal
import java.util.regex.Pattern

/**
 * 显示范围：YQMultipleQuestionsActivity
 */

class YQMultipleQuestionAdapter @SuppressLint("LongLogTag") constructor(
    data: List<YQQuestion>,
    var missionId: Int,
    var activity: YQMultipleQuestionsActivity
) : BaseQuickAdapter<YQQuestion, BaseViewHolder>(R.layout.item_multiple_item_type1, data) {
    /**
     * renderQuestionHtml fills this with start-to-end character offsets of dot-marked text. It is
     * cleared on every render, so it only holds offsets from the most recent call, whether that
     * rendered a material or a trunk.
     */
    var positionMap: LinkedHashTreeMap<Int, Int>? = null
    /**
     * When true, convert shows the checkbox column, shifts the content 120dp to the right and
     * swaps both backgrounds. Rows must be rebound for a change to appear.
     */
    var editMode = false
    var answerVisible = false

    // 书签夜间模式(使用就是变换颜色)
    var nightMode: Boolean = AppSettings.getInstance().isNightMode

    /**
     * This must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException. convert itself never reads it.
     */
    lateinit var callBack: SelectionListener

    /**
     * Views are recycled, so every branch below sets visibility, backgrounds and layout params
     * explicitly. Otherwise a row would keep state from the question it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: YQQuestion) {
        if (null != helper) {
            val hasMaterialText = item.materialId != 0
            val materialText = helper.getView<View>(R.id.question_material_trunk) as UnderlineTextView
            val trunkText = helper.getView<View>(R.id.question_trunk) as UnderlineTextView
            val answerView = helper.getView<View>(R.id.gap_answer_selected) as YQMultipleSelectedAnswerView
            val linkView = helper.getView<View>(R.id.lv_link) as YQCustomLinkView
            val answerText = helper.getView<View>(R.id.tv_gap_answer) as TextView

            // The bottom line's visibility depends only on whether this row is the last one,
            // meaning its absolute position, counted from 0, equals data.size - 1.
            helper.setGone(R.id.bottom_line, helper.getAbsoluteAdapterPosition() == data.size - 1)

            // The material is shown separately only when the question has a material id, both
            // texts exist and they differ. Note that the comparison uses material, but the text
            // rendered is showMaterial.
            if (hasMaterialText && item.material != null && (item.questionTrunk != null && item.questionTrunk != item.material)) {
                materialText.setVisibility(View.VISIBLE)
                // Passing false numbers the material with the 1-based position, for example "3.
                // (type)". The trunk below it passes true, so it gets only "(type)" and the number
                // is not repeated.
                renderQuestionHtml(
                    item.showMaterial, materialText, item.renderMode, item.type,
                    helper.getAbsoluteAdapterPosition() + 1, false
                )
                renderQuestionHtml(
                    item.questionTrunk, trunkText, item.renderMode, item.type,
                    helper.getAbsoluteAdapterPosition() + 1, true
                )
            } else {
                materialText.setVisibility(View.GONE)
                // When there is no separate material, the trunk carries the numbered title itself.
                renderQuestionHtml(
                    item.questionTrunk, trunkText, item.renderMode, item.type,
                    helper.getAbsoluteAdapterPosition() + 1, false
                )
            }

            // The answer view is hidden first, so each mode branch below starts from a known
            // state.
            answerView.setVisibility(View.GONE)
            // Modes 1 and 2 use the selection answer widget. Mode 4 uses the link view, configured
            // as multiple and non-selectable before binding. Every other mode hides both views;
            // modes 3 and 5 instead get a text answer from bindAnswerText.
            if (item.renderMode == 1 || item.renderMode == 2) {
                bindMultipleAnswerView(answerView, item)
                answerView.setVisibility(View.VISIBLE)
                linkView.setVisibility(View.GONE)
            } else if (item.renderMode == 4) {
                linkView.setVisibility(View.VISIBLE)
                answerView.setVisibility(View.GONE)
                linkView.setFromMultiple(true)
                linkView.setCanSelect(false)
                linkView.bindQuestionOnLayoutChange(item, item.isShowMultipleErrorAnswer)
            } else {
                answerView.setVisibility(View.GONE)
                linkView.setVisibility(View.GONE)
            }

            bindAnswerText(answerText, item)

            // 总站正确率
            val totalCorrectNumber = item.correctNumber
            val totalAnswerNumber = item.answerNumber
            // For example, 37 correct out of 50 answers gives 0.74, which becomes 74 and is
            // formatted into the accuracy string resource.
            val accuracyRate =
                calculateAccuracyRate(totalCorrectNumber, totalAnswerNumber)
            val stationAccuracyText = mContext.getString(R.string.total_station_accuracy_rate_txt, accuracyRate.toString())
            (helper.getView<View>(R.id.tv_total_station_accuracy) as TextView).setText(stationAccuracyText)

            helper.addOnClickListener(R.id.tv_remove_error_question)
            //判断网络状态
            var connectType = NetworkHelper.isNetworkAvailable()
            var favorite = false
            // When a network is available, favorite comes from the item field, where 1 means
            // favorited. Offline, it is looked up in the local favorites store by mission id and
            // question id.
            if (connectType) {
                favorite = item.favorite == 1
            } else {
                favorite = QuestionFavoriteDao().isQuestionFavoriteInMap(missionId, item.id.toLong())
            }
            helper.addOnClickListener(R.id.tv_collection)
            bindFavoriteButton(favorite, helper.getView<View>(R.id.tv_collection) as TextView)

            var clParent = helper.getView<View>(R.id.cl_parent) as ConstraintLayout
            var cbCheck = helper.getView<View>(R.id.cb_check) as ImageView

            //内容最大宽度
            var screenShortSide = DeviceInfo.getInstance().screenShortSidePixels

            var clContentView = helper.getView<View>(R.id.cl_content_view) as ConstraintLayout
            var constraintLayout = clContentView.layoutParams as ConstraintLayout.LayoutParams
            constraintLayout.width = screenShortSide

            helper.addOnClickListener(R.id.manager_empty_view)
            helper.addOnClickListener(R.id.manager_empty_view2)
            helper.addOnClickListener(R.id.cb_check)

            // The two empty views receive opposite flags, so exactly one of them is shown for
            // either value of editMode.
            helper.setGone(R.id.manager_empty_view, editMode)
            helper.setGone(R.id.manager_empty_view2, !editMode)

            //判断是否管理状态
            if (editMode) {
                // In edit mode the content moves right by 120dp to make room for the checkbox. The
                // checkbox takes its state from item.isErrorselect, so a selection survives
                // recycling.
                constraintLayout.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(120f);
                var llCheck = helper.getView<View>(R.id.ll_check) as LinearLayout
                llCheck.visibility = View.VISIBLE
                clContentView.setBackgroundResource(
                    ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_function_show).resourceId
                )
                clParent.setBackgroundResource(
                    ViewStyler.getInstance().resolveAttrValue(
                        mContext,
                        R.attr.color_f7f7f7_121212
                    ).resourceId
                )
                //设置选中状态
                cbCheck.setSelected(item.isErrorselect)
            } else {
                // The margin goes back to 0 and the checkbox column is hidden, undoing the
                // edit-mode layout on recycled rows.
                constraintLayout.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(0f);
                var llCheck = helper.getView<View>(R.id.ll_check) as LinearLayout
                llCheck.visibility = View.GONE
                clContentView.setBackgroundResource(R.color.transparent)
                clParent.setBackgroundResource(
                    ViewStyler.getInstance().resolveAttrValue(
                        mContext,
                        R.attr.color_ffffff_1b1b1b
                    ).resourceId
                )
            }
            // Setting the params again is what applies the width and margin changes above;
            // changing the fields of the params object alone does not request a new layout.
            clContentView.setLayoutParams(constraintLayout);
        }
    }

    private fun bindMultipleAnswerView(
        answerView: YQMultipleSelectedAnswerView,
        question: YQQuestion
    ) {
        // The question data must be set before refreshStatus. refreshStatus receives
        // isShowMultipleErrorAnswer, so a redraw restores whether the answer is shown.
        answerView.setQuestionData(question)

        // 页面刷新回显
        answerView.refreshStatus(question.isShowMultipleErrorAnswer)
    }

    private fun bindAnswerText(answerText: TextView, question: YQQuestion) {
        // A text answer appears only when isShowMultipleErrorAnswer is set and renderMode is 5 or
        // 3. Every other path hides the view, so a recycled row never keeps an old answer.
        if (!question.isShowMultipleErrorAnswer) {
            answerText.visibility = View.GONE
            return
        }
        if (question.renderMode == 5) {
            answerText.visibility = View.VISIBLE
            val data =
                arrayListOf<String>()

            // The answer is JSON for an array of blanks, each holding its accepted alternatives.
            // For example, [["A"],["B","C"]] becomes 答案：A，B 或 C, with alternatives joined by " 或 "
            // and blanks separated by "，".
            val temp: Array<Array<String>> = YQGsonUtils.fromJson(
                question.answer.answer,
                Array<Array<String>>::class.java
            )

            val sb = StringBuilder()

            sb.append("答案：")
            var count = 0
            for (strings in temp) {
                count++
                val map: List<String> = strings.toList()

                val choiceStr = StringBuilder()
                for (i in strings.indices) {
                    if (strings.size == 1) {
                        choiceStr.append(strings[i])
                    } else if (i != 0) {
                        choiceStr.append(" 或 ${strings[i]}")
                    } else {
                        choiceStr.append(strings[i])
                    }
                }
                sb.append(choiceStr)

                // count reaches temp.size only on the last blank, so no separator follows it.
                if (count != temp.size) {
                    sb.append("，")
                }
            }

            val answerStr = sb.toString()

            // The color runs from index 3 to the end, so it skips the three-character 答案： prefix
            // and colors only the answer itself.
            val styleSpan = TextSpanUtils.getInstance().applyColorRange(
                mContext,
                answerStr,
                ViewStyler.getInstance().resolveAttrValue(
                    mContext,
                    R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe
                ).resourceId, 3, answerStr.length
            )

            answerText.setText(styleSpan)
        } else if (question.renderMode == 3) {
            answerText.visibility = View.VISIBLE

            // In mode 3 the stored answer string is appended as it is, with no JSON parsing, and
            // the same offset 3 skips the prefix.
            val answerStr = "答案：" + question.answer.answer
            val styleSpan = TextSpanUtils.getInstance().applyColorRange(
                mContext, answerStr,
                ViewStyler.getInstance().resolveAttrValue(
                    mContext,
                    R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe
                ).resourceId,
                3, answerStr.length
            )
            answerText.setText(styleSpan)
        } else {
            answerText.visibility = View.GONE
        }
    }

    /**
     * Rewrites the question's custom markup into standard HTML in a series of passes, each working
     * on the previous result, and then sets the spanned text on questionText. Two strings are
     * carried along. html ends up with plain img tags. rawhtml ends up with each img tag followed
     * by *@@* and its URL, so image positions can be found in its plain text.
     */
    private fun renderQuestionHtml(
        html: String,
        questionText: UnderlineTextView,
        renderMode: Int,
        type: String,
        counter: Int,
        showQuestionNumber: Boolean
    ) {
        // The parameter is shadowed by a var so the successive passes can reassign it.
        var html = html
        // This is resolved from the activity theme. Its resourceId becomes the color passed to
        // setRichText at the end.
        var hold_out_color: TypedValue = TypedValue()
        activity.getTheme().resolveAttribute(
            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,
            hold_out_color,
            true
        )

        // 公式标签统一替换为 $$
        val formulaMatcher = Pattern.compile("<formula.*?>").matcher(html)
        // Any opening formula tag, with or without attributes, becomes $$. The plain opening and
        // closing tags are replaced again below, so both delimiters end up as $$.
        while (formulaMatcher.find()) {
            html = html.replace(formulaMatcher.group(), "\$\$")
        }
        html = html.replace("<formula>", "\$\$")
        html = html.replace("</formula>", "\$\$")
        // CRLF is replaced before LF, so "a\r\nb" becomes a<br><br>b. If LF were replaced first, a
        // stray \r would be left in front of a single break.
        if (html.contains("\r\n")) {
            html = html.replace("\r\n".toRegex(), "<br><br>")
        }
        if (html.contains("\n")) {
            html = html.replace("\n".toRegex(), "<br>")
        }
        // With type X and counter 3, the prefix is "3. (X)", or "(X)" when showQuestionNumber is
        // true. An empty type adds no prefix.
        var questionTitle = type
        if (!TextUtils.isEmpty(type)) {
            questionTitle = if (showQuestionNumber) "($type)" else "$counter. ($type)"
        }
        html = questionTitle + html
        // rawhtml splits off here and already includes the title. The dot-to-line rewrite just
        // below is applied only to html; later rewrites go to both strings.
        var rawhtml = html
        html = html.replace("<dot>".toRegex(), "<line>")
        html = html.replace("</dot>".toRegex(), "</line>")
        var p = Pattern.compile("<span.*?span>")
        var mp = p.matcher(html)
        // A span with an inline color style is rebuilt as a red span, keeping everything after its
        // first >. Spans without a color style are left as they are.
        while (mp.find()) {
            var s: String = mp.group()
            if (s.contains("style=\"color")) {
                s = mp.group().substring(mp.group().indexOf(">") + 1)
                html = html.replace(mp.group(), "<span style=\"color:red\">$s")
                rawhtml = rawhtml.replace(mp.group(), "<span style=\"color:red\">$s")
            }
        }
        p =
            Pattern.compile("<red.*?red>")
        mp = p.matcher(html)
        // Each red element becomes a red span; for example, <red>x</red> turns into <span
        // style="color:red">x</span>.
        while (mp.find()) {
            val tmpContent: String = mp.group().substring(mp.group().indexOf(">") + 1)
            var tmpContent2 = "<span style=\"color:red\">$tmpContent"
            if (tmpContent2.contains("</red>")) {
                tmpContent2 = tmpContent2.replace(Regex("</red>"), "</span>")
            }
            html = html.replace(mp.group(), tmpContent2)
            rawhtml = rawhtml.replace(mp.group(), tmpContent2)
        }
        p = Pattern.compile("<tcenter.*?tcenter>")
        mp = p.matcher(html)
        // The content of each tcenter element is wrapped in a div and a span with a centering
        // style, and the closing tag is dropped.
        while (mp.find()) {
            var tmpContent: String = mp.group().substring(mp.group().indexOf(">") + 1)
            tmpContent = tmpContent.replace("</tcenter>", "")
            tmpContent = "<div>" +
                    "<span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">$tmpContent" +
                    "</span>" +
                    "</div>"
            html = html.replace(mp.group(), tmpContent)
            rawhtml = rawhtml.replace(mp.group(), tmpContent)
        }
        p = Pattern.compile("<line.*?line>")
        mp = p.matcher(html)
        // Line elements, including those turned from dot into line above in html, become
        // underlined text inside <u>.
        while (mp.find()) {
            var tmpContent: String = mp.group().substring(mp.group().indexOf(">") + 1)
            tmpContent = tmpContent.replace("</line>", "")
            tmpContent = "<u>$tmpContent</u>"

            html = html.replace(mp.group(), tmpContent)
            rawhtml = rawhtml.replace(mp.group(), tmpContent)
        }

        p = Pattern.compile("<!--.*?-->")
        mp = p.matcher(html)
        var imgUrlSet = LinkedHashTreeMap<String, String>()
        // An image placeholder is an HTML comment. The file name sits between the first ] and
        // [/img]-->, optionally followed by a parenthesized size. For f.png(w:10,h:20,) the name
        // is f.png, the width 10 and the height 20. The h value needs a comma after it, or the
        // substring bounds cross and it throws.
        while (mp.find()) {
            var tmpContent: String = mp.group().substring(mp.group().indexOf("]") + 1)
            tmpContent = tmpContent.replace("[/img]-->", "")
            var width: String = mp.group().substring(mp.group().indexOf("]") + 1)
            width = width.replace("[/img]-->", "")
            var height: String = mp.group().substring(mp.group().indexOf("]") + 1)
            height = height.replace("[/img]-->", "")
            if (tmpContent.contains("(")) {
                val tmp: Array<String> = tmpContent.split("(").toTypedArray()
                tmpContent = tmp[0]

                width = tmp[1].substring(tmp[1].indexOf("w:"), tmp[1].indexOf(","))
                width = width.substring(2)
                height = tmp[1].substring(tmp[1].indexOf("h:"), tmp[1].lastIndexOf(","))
                height = height.substring(2)
            }
            // html gets a plain img tag, while rawhtml gets the tag followed by *@@*url. imgUrlSet
            // is keyed by URL, so an image that appears twice is stored only once.
            val url = buildImageUrl(tmpContent)
            val imgTag = "<img src=\"$url\" />"
            val imgKey: String = imgTag + "*@@*" + url
            Logger.logInfo("lll" + url)
            html = html.replace(mp.group(), imgTag)
            rawhtml = rawhtml.replace(mp.group(), imgKey)
            imgUrlSet[url] = imgKey
        }

        var imgSpanStr = html

        // In renderMode 5, each empty "( )" is replaced by a run of underscores.
        if (renderMode == 5) {
            imgSpanStr = imgSpanStr.replace("( )", "__________")
        }

        p = Pattern.compile("<dot.*?dot>")
        mp = p.matcher(imgSpanStr)

        // The map is created on first use and emptied on every call, so it never mixes offsets
        // from different texts.
        if (positionMap == null) {
            positionMap = LinkedHashTreeMap()
        }
        positionMap?.clear()

        while (mp.find()) {
            // The start is the tag's index in the current string, and the end is the start plus
            // the inner text's length. The tag is then replaced by its text, so later indexOf
            // lookups measure positions in the shortened string.
            val tmp: String = mp.group().substring(mp.group().indexOf(">") + 1)
            var tmpContent = tmp.replace("</dot>", "")
            positionMap!!.put(
                imgSpanStr.indexOf(mp.group()),
                imgSpanStr.indexOf(mp.group()) + tmpContent.length
            )
            imgSpanStr = imgSpanStr.replace(
                mp.group(),
                tmpContent
            )
        }
        // Transparent highlight and link colors stop the clickable image spans from tinting the
        // text or flashing when tapped.
        questionText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent))
        questionText.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent))
        questionText.setMovementMethod(SpanTouchMovement.getInstance())

        var spannString: SpannableString
        // With no images, ExamUrls.fromHtml builds the text directly. With images, both strings
        // are parsed with an image getter bound to questionText; from API 24 the flags overload is
        // used in legacy mode.
        if (imgUrlSet.isEmpty()) {
            spannString = SpannableString(ExamUrls.fromHtml(imgSpanStr))
        } else {
            var spannededTitle: Spanned
            var rawspannededTitle: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannededTitle = Html.fromHtml(
                    imgSpanStr, Html.FROM_HTML_MODE_LEGACY,
                    HtmlImageHelper.HtmlImageGetter(activity, questionText), null
                )
                rawspannededTitle = Html.fromHtml(
                    rawhtml, Html.FROM_HTML_MODE_LEGACY,
                    HtmlImageHelper.HtmlImageGetter(activity, questionText), null
                )
            } else {
                spannededTitle = Html.fromHtml(
                    imgSpanStr,
                    HtmlImageHelper.HtmlImageGetter(activity, questionText), null
                )
                rawspannededTitle = Html.fromHtml(
                    rawhtml,
                    HtmlImageHelper.HtmlImageGetter(activity, questionText), null
                )
            }
            spannString = SpannableString(spannededTitle)
            var spStr = SpannableString(rawspannededTitle).toString()
            questionText.setMovementMethod(SpanTouchMovement.getInstance())

            // For each URL, the index of *@@*url in the raw plain text is recorded and that marker
            // is then removed from spStr. This means the next image's index is measured without
            // the earlier markers and lines up with the displayed text. The span covers the one
            // character just before the marker, which is the image character, and a tap opens the
            // image viewer with that URL.
            for (key in imgUrlSet.keys) {
                val span = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openImageActivity(
                            "YQMistakeExplainActivity",
                            key
                        )
                    }
                }
                val tmpkey = "*@@*$key"
                if (spStr.contains(tmpkey)) {
                    var tmp = spStr.indexOf(tmpkey)
                    spStr = spStr.replace(tmpkey, "")
                    Logger.logInfo("33333$tmpkey")
                    Logger.logInfo("$tmp][]]$spStr")
                    // This check skips a marker whose recorded index lies beyond the end of the
                    // displayed text.
                    if (tmp <= spannString.length) {
                        spannString.setSpan(span, tmp - 1, tmp, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
            }
        }
        // The title is passed to setRichText separately, together with the resolved theme color
        // and renderMode.
        questionText.setRichText(
            spannString,
            false,
            ContextCompat.getColor(activity, hold_out_color.resourceId),
            renderMode,
            questionTitle
        )
    }

    /**
     * 正确率计算方式
     *
     * @param correctNumber 总正确数
     * @param answerNumber  总答题数
     * @return 正确率
     */
    fun calculateAccuracyRate(correctNumber: Int, answerNumber: Int): Int {
        // Zero correct returns 0 without dividing, which also covers 0 of 0. A nonzero count over
        // 0 answers makes divide throw; the exception is caught and i stays 0. Otherwise the ratio
        // is rounded half-up to two places, so 2 of 3 gives 0.67 and then 67.
        if (correctNumber == 0) {
            return 0
        }
        var i = 0
        try {
            i = BigDecimal(correctNumber.toString()).divide(
                BigDecimal(answerNumber.toString()),
                2,
                BigDecimal.ROUND_HALF_UP
            ).toDouble().times(
                100
            ).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return i
    }

    private fun buildImageUrl(url: String): String {
        var ret = ""
        // The directory number is the sum of the first two character codes modulo 8. For example,
        // "ab" gives (97 + 98) % 8 = 3. The name must have at least two characters, or the
        // indexing throws.
        val hash = (url[0] + url[1].code).code % 8
        // In the test environment, the stored API host type is read, defaulting to 0, before the
        // URL is chosen.
        if (AppSettings.getInstance().isTestEnvironment) {
            val hostType = MmkvPrefs.getInstance().getIntOrDefault(
                "PREFERENCE_TYPE_OF_API_HOST",
                0
            )
            ret = if (hostType == 0 || hostType == 2) {
                "http://cdn.tutorhub.example/questions/${hash}/$url"
            } else {
                "http://cdn.tutorhub.example/questions/${hash}/$url"
            }
        } else {
            ret = "http://cdn.tutorhub.example/questions/${hash}/$url"
        }
        return ret
    }


    /**
     * 打开图片放大界面
     */
    fun openImageActivity(forwardTag: String?, imageUrl: String?) {
        // Routes to the image page with the forward tag and the URL as string extras. The
        // clickable image spans in renderQuestionHtml pass their URL here.
        RouteNavigator.getInstance().build("/question/image")
            .withString("INTENT_FORWARD_TAG", forwardTag)
            .withString("INTENT_IMAGE_URL", imageUrl)
            .navigation()
    }

    /**
     * 绑定收藏 UI。
     */
    fun bindFavoriteButton(favorite: Boolean, favoriteButton: TextView) {
        // todo 是否需要进行对应主题判断，或者所有主题下面 pack status 都是一样的效果？
        val iconRes: Int = if (nightMode) {
            // The icon is one of four drawables, chosen first by nightMode and then by favorite.
            if (favorite)
                R.drawable.topic_icon_collection2_selected_night
            else
                R.drawable.topic_icon_collection2_default_night
        } else {
            if (favorite)
                R.drawable.topic_icon_collection2_selected
            else
                R.drawable.topic_icon_collection2_default
        }
        val drawable = ContextCompat.getDrawable(mContext, iconRes)
        // Drawables are placed at their intrinsic bounds on the left, with no other compound
        // drawables.
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // The label switches between the added and the plain favorite strings, so the text matches
        // the icon state.
        favoriteButton.setText(if (favorite) R.string.added_favorite else R.string.favorite)
        applyTextColor(favorite, favoriteButton)
    }

    /**
     * 设置收藏文字颜色。
     */
    private fun applyTextColor(fav: Boolean, tv: TextView) {
        // The text color follows the same nightMode-then-favorite choice as the icon, so the label
        // and icon always agree in both theme and state.
        val resId = if (nightMode) {
            if (fav) R.color.color_e0e0e0 else R.color.color_a0a0a0
        } else {
            if (fav) R.color.color_222222 else R.color.color_666666
        }
        tv.setTextColor(ContextCompat.getColor(mContext, resId))
    }
}
