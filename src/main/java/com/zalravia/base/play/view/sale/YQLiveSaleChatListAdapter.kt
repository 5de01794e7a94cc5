/*
 * Renders each live-sale chat message as one styled line in a data-binding list item. For each
 * bound row, convertBinding first rewrites the message's currentUserId from the session id.
 * bindContent then picks a layout by sender role: a system notice with a tappable rules link, a
 * teacher or assistant line with a role icon over its leading space, a primary-sender notice, or
 * an ordinary user line whose placeholder colon may become a VIP icon. Highlight colors depend on
 * whether AppContext reports teacher service, and click and long-click listeners are set again on
 * every bind.
 */
package com.zalravia.base.play.view.sale

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.ApiUrls
import app.mission.popup.CenterImageSpan
import app.user.UserSession
import app.util.AppStateUtils
import app.chat.model.ChatMessage
import app.chat.role.ChatRoleUtils
import app.context.AppContext
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemLiveSaleChatListBinding

class YQLiveSaleChatListAdapter :
    YQDataBindingBaseAdapter<ChatMessage, ItemLiveSaleChatListBinding>(
        R.layout.item_live_sale_chat_list,
    ) {
    /**
     * Converted from 8dp to pixels once per adapter and passed to every CenterImageSpan built
     * here.
     */
    private val iconWidth = AppStateUtils.getInstance().dpToPxFromApp(8F)

    override fun convertBinding(
        binding: ItemLiveSaleChatListBinding?,
        bean: ChatMessage,
        i: Int,
    ) {
        // A null binding leaves the row untouched and also skips the currentUserId update.
        if (binding == null) return
        // Plain content goes in first; bindContent then replaces it with styled text in every
        // branch.
        binding.tvContent.text = bean.content
        // Runs before bindContent, so every bind rewrites currentUserId on the message object
        // itself.
        adjustSortTime(bean)
        bindContent(binding, bean)
    }

    override fun prepareInflater() {}

    /**
     * Reads the second character of the sender's id, using senderId unless it is 0 and userId in
     * that case. Ids with fewer than three characters never match. Example: 5123 gives "1", so
     * true; 4213 gives "2", so false; 12 is too short, so false.
     */
    private fun isSecondDigitOne(chatMessage: ChatMessage): Boolean {
        val userId = if (chatMessage.senderId == 0L) {
            chatMessage.userId.toString()
        } else {
            chatMessage.senderId.toString()
        }
        if (userId.length > 2) {
            val secondDigit = userId.substring(1, 2)
            if (secondDigit.toInt() == 1) return true
        }
        return false
    }

    private fun bindContent(
        binding: ItemLiveSaleChatListBinding,
        chatMessage: ChatMessage,
    ) {
        binding.tvContent.visibility = View.VISIBLE
        when {
            // Branches are tested in order, so a message that passes several role checks takes the
            // first matching one.
            ChatRoleUtils.isSpecialSender(chatMessage) -> {
                applySystemMessage(binding.tvContent, chatMessage.content)
            }
            ChatRoleUtils.isTeacherRole(chatMessage) -> {
                // The name text starts with a space so that appendRoleIcon can draw the role icon
                // over index 0.
                applyRoleMessage(
                    nameText = " ${chatMessage.userName}：${chatMessage.content}",
                    nameColor = R.color.color_b2e8ff,
                    icon = R.drawable.ic_video_chat_role_teacher,
                    target = binding.tvContent,
                    content = chatMessage.content,
                )
            }
            ChatRoleUtils.isAssistantOrPanelist(chatMessage) -> {
                applyRoleMessage(
                    nameText = " ${chatMessage.userName}：${chatMessage.content}",
                    nameColor = R.color.color_ccfff5,
                    icon = R.drawable.ic_video_chat_role_assistant,
                    target = binding.tvContent,
                    content = chatMessage.content,
                )
            }
            else -> {
                // Primary senders get the same five-character "系统消息：" prefix as system messages,
                // but no rules link.
                if (ChatRoleUtils.isPrimarySender(chatMessage)) {
                    val contentInFull = "系统消息：${chatMessage.content}"
                    val nameColor = if (AppContext.getInstance().isTeacherService) {
                        R.color.color_ccfff5
                    } else {
                        R.color.color_b2e8ff
                    }
                    val builder = SpannableStringBuilder(contentInFull)
                    colorNameAndContent(
                        nameColor,
                        R.color.color_ffffff,
                        "系统消息：",
                        contentInFull,
                        builder,
                    )
                    binding.tvContent.text = builder
                } else {
                    val nameColor = if (AppContext.getInstance().isTeacherService) {
                        R.color.color_ccfff5
                    } else {
                        R.color.color_b2e8ff
                    }
                    // The current user's own messages show "我" instead of the user name.
                    val simpleName = if (ChatRoleUtils.isSameUser(chatMessage)) {
                        "我"
                    } else {
                        chatMessage.userName
                    }
                    // VIP 用户名后多留一个字符，之后由 VIP 图标替换
                    val nameText = if (isSecondDigitOne(chatMessage)) {
                        "$simpleName："
                    } else {
                        simpleName
                    }
                    // Example: simpleName "Ann" with VIP gives nameText "Ann：" and fullName
                    // "Ann：：hi". The name color then covers indices 0 to 5, and the first colon at
                    // index 3 is later covered by the VIP icon. Without VIP, fullName is "Ann：hi"
                    // and the name color covers 0 to 4.
                    val fullName = "$nameText：${chatMessage.content}"
                    val builder = SpannableStringBuilder(fullName)
                    colorNameAndContent(
                        nameColor,
                        R.color.color_ffffff,
                        nameText,
                        fullName,
                        builder,
                    )
                    // Repeats the same check as nameText, so the icon is placed only when the
                    // extra colon exists.
                    if (isSecondDigitOne(chatMessage)) {
                        appendVipIcon(builder, simpleName)
                    }
                    binding.tvContent.text = builder
                }
            }
        }
        // Listeners are set on every bind so a reused row never keeps the handlers of an earlier
        // message.
        binding.tvContent.isFocusable = true
        binding.tvContent.isClickable = true
        binding.tvContent.setOnClickListener {
            onContentClick(chatMessage, binding, it)
        }
        // Special senders get their long-click cleared. All others get a handler that returns
        // true.
        if (ChatRoleUtils.isSpecialSender(chatMessage)) {
            binding.tvContent.setOnLongClickListener(null)
        } else {
            binding.tvContent.setOnLongClickListener { onContentLongClick(it) }
        }
    }

    /**
     * Builds "系统消息：" followed by the content. The five-character prefix and a fixed link range get
     * the role color, and the rest keeps the TextView's white base color.
     */
    private fun applySystemMessage(
        target: TextView,
        content: String,
    ) {
        val isTeacherService = AppContext.getInstance().isTeacherService
        val rawText = "系统消息：$content"
        val builder = SpannableStringBuilder(rawText)
        val temp = if (isTeacherService) {
            R.color.color_ccfff5
        } else {
            R.color.color_b2e8ff
        }
        // White is the base color; the spans below override only the prefix and the link range.
        target.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(mContext, temp),
            ),
            0,
            5,
            0,
        )
        // 发言规则链接在系统消息中的文字区间
        val end = (if (isTeacherService) 75 else 74).coerceAtMost(rawText.length)
        // Example: with 50 characters of content, rawText has 55, so start and end both clamp to
        // 55 and the link range is empty. With 80 characters and teacher service, the link covers
        // 61 to 75.
        val start = 61.coerceAtMost(rawText.length)
        val url = ApiUrls.getReviewRuleUrl()
        // The offsets are fixed and are cut to the text's end when the content is shorter.
        builder.setSpan(
            object : URLSpanNoUnderline(url) {
                // Replaces the URLSpan's own click handling with a router jump to the rules page.
                override fun onClick(widget: View) {
                    openPolicyPage()
                }
            },
            start,
            end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        )
        // Colors the link range with the same color as the prefix, on top of the URLSpan.
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(mContext, temp),
            ),
            start,
            end,
            0,
        )
        // LinkMovementMethod passes taps on to the URLSpan; without it the link range does not
        // react to taps.
        target.movementMethod = LinkMovementMethod.getInstance()
        target.text = builder
    }

    /**
     * Colors the whole line, including its leading space, in one role color, then covers index 0
     * with the role icon.
     */
    private fun applyRoleMessage(
        nameText: String,
        nameColor: Int,
        icon: Int,
        target: TextView,
        content: String,
    ) {
        val builder = SpannableStringBuilder(nameText)
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(mContext, nameColor),
            ),
            0,
            nameText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        appendRoleIcon(icon, builder)
        target.text = builder
    }

    /**
     * Splits the text at name.length + 1. The first span covers the name plus the one character
     * after it, the colon, and the second runs to content.length, so content must be the builder's
     * full text.
     */
    private fun colorNameAndContent(
        nameColor: Int,
        contentColor: Int,
        name: String,
        content: String,
        builder: SpannableStringBuilder,
    ) {
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(mContext, nameColor),
            ),
            0,
            name.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(mContext, contentColor),
            ),
            name.length + 1,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    /**
     * Colors the first content.length characters in a single color.
     */
    private fun colorSpanText(
        nameColor: Int,
        content: String,
        builder: SpannableStringBuilder,
    ) {
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(mContext, nameColor),
            ),
            0,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    /**
     * The image span covers index 0, the leading space of role lines, and the drawable keeps its
     * intrinsic size. A null drawable leaves the space as plain text.
     */
    private fun appendRoleIcon(
        icon: Int,
        builder: SpannableStringBuilder,
    ) {
        val typedValue = TypedValue()
        val iconDrawable = ContextCompat.getDrawable(mContext, icon)
        if (iconDrawable != null) {
            iconDrawable.setBounds(
                0,
                0,
                iconDrawable.intrinsicWidth,
                iconDrawable.intrinsicHeight,
            )
            builder.setSpan(
                CenterImageSpan(
                    iconDrawable,
                    0,
                    iconWidth,
                ),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun appendVipIcon(
        builder: SpannableStringBuilder,
        simpleName: String,
    ) {
        val typedValue = TypedValue()
        // The VIP icon is looked up through a theme attribute, so the drawable follows the
        // context's theme.
        mContext.theme.resolveAttribute(R.attr.ic_tag_vip_in_force, typedValue, true)
        val iconDrawable = ContextCompat.getDrawable(mContext, typedValue.resourceId)
        if (iconDrawable != null) {
            iconDrawable.setBounds(
                0,
                0,
                iconDrawable.intrinsicWidth,
                iconDrawable.intrinsicHeight,
            )
            // Covers the character at simpleName.length, which is the extra colon added for VIP
            // names. If no drawable is returned, that colon stays visible.
            builder.setSpan(
                CenterImageSpan(
                    iconDrawable,
                    0,
                    iconWidth,
                ),
                simpleName.length,
                simpleName.length + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        }
    }

    /**
     * Example: session id 42 gives currentUserId 1_100_000_042 for a matching sender and
     * 1_000_000_042 otherwise.
     */
    private fun adjustSortTime(chatMessage: ChatMessage) {
        val `when`: Long = if (isSecondDigitOne(chatMessage)) {
            1_100_000_000
        } else {
            1_000_000_000
        }
        chatMessage.currentUserId = UserSession.getInstance().id + `when`
    }

    private fun onContentClick(
        chatMessage: ChatMessage,
        binding: ItemLiveSaleChatListBinding,
        view: View,
    ) {
        // On lines that are neither assistant nor teacher, text containing an http or https scheme
        // returns early.
        if (!ChatRoleUtils.isAssistantOrPanelist(chatMessage) && !ChatRoleUtils.isTeacherRole(chatMessage)) {
            if (binding.tvContent.text.contains("https://")) {
                return
            }
            if (binding.tvContent.text.contains("http://")) {
                return
            }
        }
        if (binding.tvContent.text.indexOf("http") < 0) {
        }
    }

    private fun onContentLongClick(view: View): Boolean {
        // Returning true marks the long press as handled.
        return true
    }

    private fun openPolicyPage() {
        // Opens the rules page through the router, passing the review-rule URL and the "发言规则"
        // title as extras.
        ARouter.getInstance()
            .build("/login/policy")
            .withString(
                "INTENT_FORWARD_TAG",
                "YQSettingActivity",
            )
            .withString(
                "URL",
                ApiUrls.getReviewRuleUrl(),
            ).withString(
                "INTENT_WEBVIEW_TITLE",
                "发言规则",
            )
            .navigation()
    }

    /**
     * Keeps URLSpan's link styling but turns the underline off. It is open so that
     * applySystemMessage can override onClick.
     */
    open class URLSpanNoUnderline(s: String?) : URLSpan(s) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
