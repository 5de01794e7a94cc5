package com.zalravia.base.view.answer

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.images.HtmlImageHelper
import app.text.images.SpanTouchMovement
import app.util.AppSettings
import app.util.ExamUrls
import com.zalravia.util.HtmlUtils
import app.util.ViewStyler
import app.logging.interceptor.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedHashTreeMap
import com.zalravia.R
import com.zalravia.base.view.htmltotextview.UnderlineTextView
import com.zalravia.logicprocessor.model.mission.YQQuestion
import java.util.regex.Pattern

class YQMultipleErrorAnswerSelectionAdapter : BaseQuickAdapter<YQQuestion.Selections, BaseViewHolder>(
    R.layout.item_multiple_error_answer) {
    var selectedFlag = false

    val typedValue = TypedValue()

    private var dotPositions: LinkedHashTreeMap<Int, Int>? = null


    public override fun convert(helper: BaseViewHolder, item: YQQuestion.Selections) {
        if (helper == null) {
            return
        }

        val rlAnswer = helper.getView<RelativeLayout>(R.id.rl_answer_no_option)
        val tvIndex = helper.getView<TextView>(R.id.tv_answer_no_option)
        val tvContent = helper.getView<UnderlineTextView>(R.id.tv_answer_option_info)
        tvIndex.text = item.mark

        if (item.isAnswer && AppSettings.getInstance().isTestEnvironment) {
            tvContent.setRichText(formatContent(tvContent, item.value + "*"), false, ContextCompat.getColor(mContext, typedValue.resourceId), 999, "questionType")
        } else {
             var contentStr = item.value

            tvContent.setRichText(formatContent(tvContent, contentStr), false, ContextCompat.getColor(mContext, typedValue.resourceId), 999, "questionType")
        }

        tvContent.paint.flags = 0

        var bgResId = 0
        var typedTvIndex = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0,typedTvIndex,true)
        var typedTvInfo = TypedValue()
        if (item.status == 0) {
            mContext.theme.resolveAttribute(R.attr.color_999999_7c7c7c,typedTvIndex,true)
            mContext.theme.resolveAttribute(R.attr.color_666666_a0a0a0,typedTvInfo,true)
        }else {
            bgResId = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_multiple_answer_option).resourceId
            mContext.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,typedTvIndex,true)
            mContext.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe,typedTvInfo,true)
        }
        rlAnswer.setBackgroundResource(bgResId)
        tvIndex.setTextColor(ContextCompat.getColor(mContext, typedTvIndex.resourceId))
        tvContent.setTextColor(ContextCompat.getColor(mContext, typedTvInfo.resourceId))
    }


    /**
     * 格式化试题公式
     */
    private fun formatContent(
        questionTextView: UnderlineTextView,
        content: String
    ): SpannableString {
        var str = content
        var fromHtml  : Spanned ?= null
        var fromNoDotHtml  : Spanned ?= null
        var itemStr : String?= null
        /**
         * 公式替换
         */

        val formulaCompile = Pattern.compile("<formula.*?>")
        val formulaMatcher = formulaCompile.matcher(str)
        while (formulaMatcher.find()){
            str = str.replace(formulaMatcher.group(), "\$\$")
        }
        str = str.replace("<formula>", "\$\$").replace("</formula>", "\$\$")


        mContext.theme.resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true)

        if (null != dotPositions) {
            dotPositions?.clear()
        }

        if (str.contains("\r\n")) {
            str = str.replace("\r\n", "<br><br>")
        }


        if (str.contains("\n")) {
            str = str.replace("\n", "<br>")
        }

        itemStr = str

        str = str.replace("<dot>", "<line>")
        str = str.replace("</dot>", "</line>")


        //完成特殊字段html格式化
        val pattern = Pattern.compile("<span.*?span>")
        val htmlMatcher = pattern.matcher(str)
        while (htmlMatcher.find()){
            if(htmlMatcher.group().toString().contains("style=\"color")){
                val itemValue=htmlMatcher.group().substring(htmlMatcher.group().indexOf(">") + 1)
                val htmlStr="<span style=\"color:red\">$itemValue"
                str = str.replace(htmlMatcher.group(), htmlStr)
                itemStr = itemStr?.replace(htmlMatcher.group(), htmlStr)
            }
        }
        val htmlCenterCompile = Pattern.compile("<tcenter.*?tcenter>")
        val htmlCenterMatcher = htmlCenterCompile.matcher(str)
        while (htmlCenterMatcher.find()){
            val substring = htmlCenterMatcher.group().substring(htmlCenterMatcher.group().indexOf(">") + 1)
            val middleValue = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">"+substring.replace("</tcenter>","")+"</span></div>"
            str = str.replace(htmlCenterMatcher.group(), middleValue)
            itemStr = itemStr?.replace(htmlCenterMatcher.group(), middleValue)
        }

        //完成下划线格式化
        val lineCompile = Pattern.compile("<line.*?line>")
        val lineMatcher = lineCompile.matcher(str)
        while (lineMatcher.find()){
            val substring = lineMatcher.group().substring(lineMatcher.group().indexOf(">") + 1);
            val lineStr = "<u>"+substring.replace("</line>","")+"</u>"
            str = str.replace(lineMatcher.group(), lineStr)
            itemStr = itemStr?.replace(lineMatcher.group(), lineStr)
        }

        /**
         * 图片数据处理
         */
        val imgCompile = Pattern.compile("<!--.*?-->")
        val imgMatcher = imgCompile.matcher(str)

        val imgStrMap: LinkedHashTreeMap<String, String> = LinkedHashTreeMap<String, String>()

        while (imgMatcher.find()) {
            var imgStr = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1)
            imgStr = imgStr.replace("[/img]-->", "")

            val noStr = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1)
            noStr.replace("[/img]-->", "")
            val noDotStr = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1)
            noDotStr.replace("[/img]-->", "")

            if (imgStr.contains("(")) {
                val imgStrList = imgStr.split("(").toTypedArray()
                imgStr = imgStrList[0]

                var imgStrSizeTemp = imgStrList[1]

                var imageWStr = imgStrSizeTemp.substring(
                    imgStrSizeTemp.indexOf("w:"),
                    imgStrSizeTemp.indexOf(",")
                )
                imageWStr = imageWStr.substring(2)

                var imageHStr = imgStrSizeTemp.substring(
                    imgStrSizeTemp.indexOf("h:"),
                    imgStrSizeTemp.lastIndexOf(",")
                )
                imageHStr = imageHStr.substring(2)
            }

            val uri = buildCdnUrl(imgStr)
            val imgUrl = "<img src=\"$uri\" />"
            val nonDotImgUrl = "<img src=\"$uri\" />*@@*$uri"
            Logger.e("ssssssss$uri")
            str = str.replace(imgMatcher.group(), imgUrl)
            itemStr = itemStr?.replace(imgMatcher.group(), nonDotImgUrl)
            imgStrMap[uri] = nonDotImgUrl
        }

        /**
         * 虚线替换
         */
        val dotCompile = Pattern.compile("<dot.*?dot>")
        val dotMatcher = dotCompile.matcher(str)


        if (null == dotPositions){
            dotPositions = LinkedHashTreeMap<Int, Int>()
        }

        while (dotMatcher.find()) {
            val dotStr = dotMatcher.group().substring(dotMatcher.group().indexOf(">") + 1)
            val size = dotStr.replace("</dot>", "")
            dotPositions?.put(str.indexOf(dotMatcher.group()), size.length + 1)
            str = str.replace(dotMatcher.group(), size)
        }

        /**
         * 加载图片
         */
        questionTextView.highlightColor = mContext.resources.getColor(android.R.color.transparent)
        questionTextView.setLinkTextColor(mContext.resources.getColor(android.R.color.transparent))
        questionTextView.setMovementMethod(SpanTouchMovement.getInstance())

        val source: SpannableString

        if (imgStrMap.isEmpty()) {
            source = SpannableString(HtmlUtils.fromHtml(str))
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fromHtml = Html.fromHtml(
                    str,
                    Html.FROM_HTML_MODE_LEGACY,
                    HtmlImageHelper.HtmlImageGetter(mContext, questionTextView), null
                )

                fromNoDotHtml = Html.fromHtml(
                    itemStr,
                    Html.FROM_HTML_MODE_LEGACY,
                    HtmlImageHelper.HtmlImageGetter(mContext, questionTextView), null
                )



            } else {
                fromHtml = Html.fromHtml(str, HtmlImageHelper.HtmlImageGetter(mContext, questionTextView), null)
                fromNoDotHtml = Html.fromHtml(itemStr, HtmlImageHelper.HtmlImageGetter(mContext, questionTextView), null)
            }
            source = SpannableString(fromHtml)
            val spannableString = SpannableString(fromNoDotHtml)
            Logger.e("$spannableString"+"dddddd"+ source)
        }

        return source

    }

    private fun buildCdnUrl(str: String): String {
        // 由文件名前两个字符计算 CDN 分片目录
        val cdn_index = (str[0] + str[1].code).code % 8

        if (AppSettings.getInstance().isTestEnvironment) {
            val siteEnv = ExamUrls.getInstance().getHostType("PREFERENCE_TYPE_OF_API_HOST", 0)

            if (siteEnv == 0 || siteEnv == 2) {
                return "http://cdn.learning-platform.example/questions/" + cdn_index + "/" + str
            }
        }
        return "http://cdn.learning-platform.example/questions/" + cdn_index + "/" + str
    }

}
