/*
 * Renders video chat messages as rich text in a data-bound list, with a reserved leading character
 * replaced by a role icon and, for VIP senders, an extra separator replaced by a VIP badge. Each
 * bind first writes message.currentUserId as the viewer's id plus an offset chosen by two progress
 * flags and the sender's VIP digit. It then calls bindContent, which picks one of five layouts: a
 * system hint with a rule link, a teacher, an assistant, a primary sender, or an ordinary user. A
 * click forwards the first http link in the text to listener, and a long press calls
 * listener.onShow.
 */
package com.zalravia.base.play.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemVideoChatListPlanBBinding

import app.core.ApiUrls
import app.chat.listener.LoadingStateListener
import app.mission.popup.CenterImageSpan
import app.user.UserSession
import app.util.AppRuntime
import app.util.ProgressFlags
import app.chat.model.ChatMessage
import app.chat.role.ChatRoleUtils
import app.context.AppContext
import com.alibaba.android.arouter.launcher.ARouter;

class YQVideoChatListAdapterPlanB : YQDataBindingBaseAdapter<ChatMessage, ItemVideoChatListPlanBBinding>(R.layout.item_video_chat_list_plan_b) {
    private val typeSelf = 1
    private val typeLevel2 = 2
    private val typeLevel3 = 3
    private val typeLevel1 = 4
    private val typeLevel4 = 5

    /**
     * Scratch holder reused by every theme color lookup. Each resolveAttribute overwrites it, so
     * resourceId is read right after each resolve and before the next one.
     */
    private val typedValue = TypedValue()
    override fun prepareInflater() {}
    override fun convertBinding(binding: ItemVideoChatListPlanBBinding?, bean: ChatMessage, position: Int) {
        if (binding != null) {
            binding.tvContent.text = bean.content
            // Runs before bindContent, so currentUserId is already written when bindContent passes
            // the message to the ChatRoleUtils checks.
            setExpireTime(bean)
            bindContent(binding, bean)
        }
    }

    /**
     * Link span that keeps the link styling from the parent draw state but turns the underline
     * off. bindSystemHint subclasses it to replace onClick.
     */
    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Both flags are read once, when the adapter is created, so a later change is not seen until a
     * new adapter is built. setExpireTime checks hasHighlighted before hasBrightened.
     */
    private val hasBrightened     = ProgressFlags.getInstance().isBought()
    private val hasHighlighted    = ProgressFlags.getInstance().isProtocolAgreed()
    /**
     * Corner radius in pixels, passed to every CenterImageSpan that draws a role or VIP icon.
     */
    private val cornerRadius = AppRuntime.getInstance().dpToPxFromApp(8f)

    //按发言者id区分显示类型
    private fun getMessageType(message: ChatMessage): Int {
        // Thresholds are checked from the highest down and compared strictly. Sender 3000000001
        // gives typeLevel4 and 2100000042 gives typeLevel3, while 3000000000 itself falls to
        // typeLevel3. Any id of 2000000000 or below ends as typeLevel1.
        val senderId = message.senderId
        return when {
            ChatRoleUtils.isSameUser(message)                 -> typeSelf
            (senderId - 3000000000L) > 0                      -> typeLevel4
            (senderId - 2000000000L) > 0                      -> typeLevel3
            (senderId - 1000000000L) > 0                      -> typeLevel1
            else                                              -> typeLevel1
        }
    }

    //当前用户id加上按身份区分的偏移量
    private fun setExpireTime(message: ChatMessage) {
        // The flag chooses the offset first and the sender's VIP digit second. With hasHighlighted
        // set and a VIP sender, viewer id 42 becomes 3100000042. With neither flag set and a
        // non-VIP sender, it becomes 1000000042.
        val isVip = isVipUser(message)
        val timeExpired: Long = when  {
            hasHighlighted  -> if (isVip) 3100000000L else 3000000000L
            hasBrightened   -> if (isVip) 2100000000L else 2000000000L
            else            -> if (isVip) 1100000000L else 1000000000L
        }
        message.currentUserId = UserSession.getInstance().id + timeExpired
    }

    //打开发言规则页
    private fun openPolicyPage() { ARouter.getInstance().build("/login/policy").withString("INTENT_FORWARD_TAG", "YQSettingActivity").withString("URL", ApiUrls.getReviewRuleUrl()).withString("INTENT_WEBVIEW_TITLE", "发言规则").navigation() }

    //判断VIP学员：id第2位数字为1
    private fun isVipUser(message: ChatMessage): Boolean {
        // Uses userId when senderId is 0. Ids of three or more digits are judged by their second
        // character: 2100000042 yields "1", so the sender is VIP. Ids of one or two digits are
        // never VIP.
        val senderId = if (message.senderId == 0L)   message.userId.toString() else message.senderId.toString()
        val vipFlag = if (senderId.length > 2)   senderId.substring(1, 2) else return false
        return vipFlag.toInt() == 1
    }

    private fun bindContent(binding: ItemVideoChatListPlanBBinding, message: ChatMessage) {
        // Reset on every bind because bindRoleContent hides the view for the raise-hand prompt,
        // and the view may be reused for another message.
        binding.tvContent.visibility = View.VISIBLE
        //系统提示：带发言规则链接
        if (ChatRoleUtils.isSpecialSender(message)) {
            // The leading space is the slot that appendRoleIcon covers with the system icon. The
            // fixed link offsets in bindSystemHint count this space.
            val process = " ${message.content}" ; bindSystemHint(binding.tvContent, process)

        } else if (ChatRoleUtils.isTeacherRole(message)) {
            // Built as " name:content", with index 0 reserved for the role icon. bindRoleContent
            // gives the name and the content one shared color.
            val hand = " ${message.userName}:${message.content}"
            bindRoleContent(hand, R.color.color_44b6fe, R.drawable.ic_video_chat_role_teacher, binding.tvContent, message.content)

        } else if (ChatRoleUtils.isAssistantOrPanelist(message)) {
            val hand = " ${message.userName}:${message.content}"
            bindRoleContent(hand, R.color.color_27c2b2, R.drawable.ic_video_chat_role_assistant, binding.tvContent, message.content)

        } else if (ChatRoleUtils.isPrimarySender(message)) {
            // This role shows no name, only the icon slot followed by the content.
            val prompt = " ${message.content}"
            bindRoleContent(prompt, R.color.color_f8726c, R.drawable.ic_video_chat_role_system, binding.tvContent, message.content)

        //普通用户发言：后署“：”
        } else {
            // Example: name "Tom" and content "hi" give "Tom：hi". For a VIP they give "Tom：：hi",
            // where index 3 later holds the VIP icon and index 4 stays as the visible separator.
            val name = if (ChatRoleUtils.isSameUser(message))   "我" else message.userName
            //VIP多留一个字符，之后替换成VIP图标
            val vipUser = if (isVipUser(message))   "${name}：" else name
            val words = message.content
            val content = "${vipUser}：${words}"

            val sbContent = SpannableStringBuilder(content)
            // Each branch except typeSelf gives the name part one theme color and the text after
            // the separator another. typeSelf gives the whole line a single color.
            val messageType = getMessageType(message)
            when (messageType) {
                typeSelf    -> setSingleSpan(R.attr.color_222222_e0e0e0, content, sbContent)
                typeLevel4  -> {
                    val keyword = name
                    val backColor = mContext.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true)
                    val spanColor = ContextCompat.getColor(mContext, typedValue.resourceId)
                    val lightColor = ForegroundColorSpan(spanColor)
                    // Only the bare name, 0 until name.length, is grey. The dark span starts one
                    // character after vipUser. For "Tom：hi" that is grey over 0–3 and dark over
                    // 4–7, so index 3 gets neither span.
                    sbContent.setSpan(lightColor, 0, keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val userName = vipUser
                    val nameColor = mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
                    val primColor = ContextCompat.getColor(mContext, typedValue.resourceId)
                    val darkColor = ForegroundColorSpan(primColor)
                    sbContent.setSpan(darkColor, userName.length + 1, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // setRoleSpans greys the name plus one character. For "Tom：hi" that covers "Tom：",
                // and dark covers "hi". For a VIP, vipUser is "Tom：", so grey covers "Tom：：".
                typeLevel3  -> setRoleSpans(R.attr.color_999999_7c7c7c, R.attr.color_222222_e0e0e0, vipUser, content, sbContent)
                typeLevel1  -> setRoleSpans(R.attr.color_999999_7c7c7c, R.attr.color_222222_e0e0e0, vipUser, content, sbContent)
                typeLevel2  -> setRoleSpans(R.attr.color_999999_7c7c7c, R.attr.color_222222_e0e0e0, vipUser, content, sbContent)
            }
            // Applied after the colors, so the icon span sits over the extra separator at
            // name.length. If the drawable can't be loaded, that character stays as plain text.
            if (isVipUser(message)) appendVipIcon(sbContent, name)
            binding.tvContent.text = sbContent
        }
        binding.tvContent.isFocusable = true
        binding.tvContent.isClickable = true
        //点击时打开消息中的链接
        binding.tvContent.setOnClickListener {
            //普通消息整段以链接开头时不处理
            if (!ChatRoleUtils.isAssistantOrPanelist(message) && !ChatRoleUtils.isTeacherRole(message)) {
                if (binding.tvContent.text.startsWith("https://") || binding.tvContent.text.startsWith("http://"))   return@setOnClickListener

            }
            val index = binding.tvContent.text.indexOf("http")
            if (index < 0) return@setOnClickListener
            val link = binding.tvContent.text.subSequence(index, binding.tvContent.text.length).toString()
            listener?.onMessage(link)
        }
        // System hints get no long-press action. The listener is cleared explicitly so that a
        // reused view does not keep the handler from an earlier message.
        if (!ChatRoleUtils.isSpecialSender(message))   binding.tvContent.setOnLongClickListener { listener?.onShow(); return@setOnLongClickListener true }
        else       binding.tvContent.setOnLongClickListener(null)
    }

    /**
     * 老师、助教、系统消息：带颜色和角色图标的文本；
     * 上麦提示不显示，只通知一次监听者。
     */
    private fun bindRoleContent(prompt: String, color: Int, icon: Int, view: TextView, message: String) {
        //处理开麦信息
        if ("【开启上麦】" == message) {
            // The row collapses for the raise-hand prompt. onHide fires at most once, because
            // handUpSent stays true until the owner resets it. If listener is still null, the flag
            // stays false, so a later bind can still fire it.
            view.visibility = View.GONE
            val stateListener = listener
            if (stateListener != null && !handUpSent) {
                handUpSent = true
                stateListener.onHide()
            }
        } else {
            val displayStringBuilder = SpannableStringBuilder(prompt)
            val spanColor = ContextCompat.getColor(mContext, color)
            val fgColorSpan = ForegroundColorSpan(spanColor)
            // The color covers the whole prompt, including the leading space, which appendRoleIcon
            // then covers with the icon.
            displayStringBuilder.setSpan(fgColorSpan, 0, prompt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            appendRoleIcon(icon, displayStringBuilder)
            view.text = displayStringBuilder
        }
    }
    /**
     * Receives onMessage, onShow and onHide. Every call goes through a null check, so leaving it
     * unset simply turns those actions off.
     */
    var listener: LoadingStateListener? = null
    /**
     * Public so the owner can reset it, which lets the raise-hand prompt notify onHide again.
     */
    var handUpSent = false
    var horizontal: Boolean = true

    //富文本：设置role名字、内容色
    private fun setRoleSpans(nameRes: Int, contentRes: Int, name: String, content: String, sbContent: SpannableStringBuilder) {
        mContext.getTheme().resolveAttribute(nameRes, typedValue, true)
        val colorValue = ContextCompat.getColor(mContext, typedValue.resourceId)   //自定义属性转color值
        val nameSpan = ForegroundColorSpan(colorValue)
        // name.length + 1 pulls the separator after the name into the name color, and the content
        // color runs from there to the end. content always holds name plus that separator, so both
        // ranges stay inside the text.
        sbContent.setSpan(nameSpan, 0, name.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mContext.getTheme().resolveAttribute(contentRes, typedValue, true)
        val systemValue = ContextCompat.getColor(mContext, typedValue.resourceId)
        val contentSpan = ForegroundColorSpan(systemValue)
        sbContent.setSpan(contentSpan, name.length + 1, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    //富文本：整段设置同一颜色
    private fun setSingleSpan(resource: Int, content: String, sbContent: SpannableStringBuilder) {
        // Colors 0 until content.length, which is the whole builder because the builder was made
        // from content.
        mContext.getTheme().resolveAttribute(resource, typedValue, true)
        val colorValue = ContextCompat.getColor(mContext, typedValue.resourceId)
        sbContent.setSpan(ForegroundColorSpan(colorValue), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    //富文本：名字后面的字符替换成VIP图标
    private fun appendVipIcon(builder: SpannableStringBuilder, name: String) {
        val value = TypedValue()
        mContext.getTheme().resolveAttribute(R.attr.ic_tag_vip_in_force, value, true)
        val drawable = ContextCompat.getDrawable(mContext, value.resourceId)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Replaces exactly the one character at name.length. SPAN_INCLUSIVE_EXCLUSIVE lets any
            // text inserted at that start join the span.
            builder.setSpan(CenterImageSpan(drawable, 0, cornerRadius), name.length, name.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    //富文本：第一个字符替换成角色图标
    private fun appendRoleIcon(icon: Int, builder: SpannableStringBuilder) {
        val nl = TypedValue()
        val drawable = ContextCompat.getDrawable(mContext, icon)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Covers index 0, which every caller fills with a space, so no message text is hidden
            // under the icon.
            builder.setSpan(CenterImageSpan(drawable, 0, cornerRadius), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    //系统提示：发言规则链接高亮并可点击
    private fun bindSystemHint(view: TextView, prompt: String) {
        val mTeacherRole = AppContext.getInstance().isTeacherService
        val sbDisplay = SpannableStringBuilder(prompt)
        val value = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_222222_e0e0e0, value, true)
        val colorValue = ContextCompat.getColor(mContext, value.resourceId)
        view.setTextColor(colorValue)
        //提示语中链接文字的固定位置
        val linkEnd = (if (mTeacherRole) 71 else 70).coerceAtMost(prompt.length)
        val linkStart = 57.coerceAtMost(prompt.length)
        val urlSpan: URLSpan = object : URLSpanNoUnderline(ApiUrls.getReviewRuleUrl()) {
            // A click opens the rule page through the router instead of following the URL
            // directly.
            override fun onClick(widget: View) { openPolicyPage() }
        }
        sbDisplay.setSpan(urlSpan, linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mContext.theme.resolveAttribute(R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, value, true)
        val linkColor = ContextCompat.getColor(mContext, value.resourceId)
        sbDisplay.setSpan(ForegroundColorSpan(linkColor), linkStart, linkEnd, 0)
        appendRoleIcon(R.drawable.ic_video_chat_role_system, sbDisplay)
        view.text = sbDisplay
        // Needed for the URL span's onClick to receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

}
