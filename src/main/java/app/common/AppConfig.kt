package app.common

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.user.YQParseAddressBean
import com.zalravia.myaddress.YQAddressPasteDialog
import com.zalravia.myaddress.YQAddressView

/**
 * Reads a shipping address pasted to the clipboard and splits it into receiver, phone, region
 * (province, city, district) and the rest of the address, for the paste prompt of the address
 * screens. The region is split by the place-name suffixes (省/自治区, 市/州/盟/地区, 区/县/旗/市);
 * no region codes are filled in.
 */
object AppConfig {

    /** Labels that people copy along with an address ("收货人：张三" ...); they are dropped. */
    private val LABELS = arrayOf(
        "收货人", "收件人", "联系人", "姓名", "手机号码", "手机号", "手机", "联系电话", "电话号码", "电话",
        "所在地区", "所在地", "详细地址", "收货地址", "地址"
    )

    private val MOBILE = Regex("1[3-9]\\d{9}")
    private val LANDLINE = Regex("0\\d{2,3}-?\\d{7,8}")
    private val SEPARATORS = Regex("[\\s,，;；:：、]+")
    private val MUNICIPALITIES = arrayOf("北京", "天津", "上海", "重庆")
    private val PROVINCE_SUFFIXES = arrayOf("特别行政区", "自治区", "省")
    private val CITY_SUFFIXES = arrayOf("自治州", "地区", "市", "州", "盟")
    private val AREA_SUFFIXES = arrayOf("区", "县", "旗", "市")

    /** The clipboard's first item as text, or "" when there is none. */
    @JvmStatic
    fun getClipboardText(context: Context?): String {
        if (context == null) return ""
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return ""
        val clip = manager.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        val text = clip.getItemAt(0).coerceToText(context) ?: return ""
        return text.toString().trim()
    }

    /** The clipboard text with the labels removed and the separators made single spaces. */
    @JvmStatic
    fun extractAddressText(text: String?): String {
        if (TextUtils.isEmpty(text)) return ""
        var result: String = text!!
        for (label in LABELS) {
            result = result.replace(label, " ")
        }
        return result.replace(SEPARATORS, " ").trim()
    }

    /** Splits the text from [extractAddressText]; null when the text is empty. */
    @JvmStatic
    fun parseAddress(text: String?, context: Context?): YQParseAddressBean? {
        if (TextUtils.isEmpty(text)) return null
        val bean = YQParseAddressBean()
        var rest: String = text!!

        val phone = MOBILE.find(rest) ?: LANDLINE.find(rest)
        if (phone != null) {
            bean.phone = phone.value
            rest = rest.removeRange(phone.range)
        }

        // The address is the part that names a region, else the longest part; a short part
        // without digits is the receiver.
        val parts = rest.split(" ").filter { it.isNotEmpty() }
        var addressPart = parts.firstOrNull { startsWithRegion(it) } ?: parts.maxByOrNull { it.length }
        val namePart = parts.firstOrNull { it != addressPart && it.length <= 6 && !it.any { c -> c.isDigit() } }
        if (namePart != null) bean.name = namePart
        if (addressPart != null) {
            val index = parts.indexOf(addressPart)
            // Parts after the address part that are not the name belong to the detail address.
            addressPart = parts.filterIndexed { i, p -> i >= index && p != namePart }.joinToString("")
            splitRegion(addressPart, bean)
        }
        return bean
    }

    /** True when the parse found nothing to fill in. */
    @JvmStatic
    fun isEmptyAddress(bean: YQParseAddressBean?): Boolean {
        if (bean == null) return true
        return TextUtils.isEmpty(bean.name) && TextUtils.isEmpty(bean.phone)
                && TextUtils.isEmpty(bean.province) && TextUtils.isEmpty(bean.city)
                && TextUtils.isEmpty(bean.area) && TextUtils.isEmpty(bean.address)
    }

    /** Shows the paste prompt; its confirm fills [addressView] with the parsed address. */
    @JvmStatic
    fun showPasteDialog(
        activity: YQBaseActivity, clipboardText: String, addressView: YQAddressView?,
        bean: YQParseAddressBean?
    ): YQAddressPasteDialog {
        val dialog = YQAddressPasteDialog()
        val args = Bundle()
        args.putString("ARG_PARAM1", bean?.name)
        args.putString("ARG_PARAM2", bean?.phone)
        args.putString("ARG_PARAM3", bean?.provinceCityAreaVillage)
        args.putString("ARG_PARAM4", bean?.address)
        dialog.arguments = args
        dialog.listener = object : YQAddressPasteDialog.OnConfirmListener {
            override fun onConfirm() {
                addressView?.applyClipboardAddress(bean, clipboardText)
            }
        }
        dialog.showTagged(activity.supportFragmentManager)
        return dialog
    }

    private fun startsWithRegion(text: String): Boolean {
        if (MUNICIPALITIES.any { text.startsWith(it) }) return true
        val head = text.take(10)
        return PROVINCE_SUFFIXES.any { head.contains(it) }
    }

    /** Fills province, city and area from the head of [text]; the remainder is the address. */
    private fun splitRegion(text: String, bean: YQParseAddressBean) {
        var rest = text
        val municipality = MUNICIPALITIES.firstOrNull { rest.startsWith(it) }
        if (municipality != null) {
            // A municipality is its own province and city.
            rest = rest.removePrefix(municipality).removePrefix("市")
            bean.province = municipality + "市"
            bean.city = municipality + "市"
        } else {
            val province = takeUntil(rest, PROVINCE_SUFFIXES, 2)
            if (province != null) {
                bean.province = province
                rest = rest.substring(province.length)
            }
            val city = takeUntil(rest, CITY_SUFFIXES, 2)
            if (city != null) {
                bean.city = city
                rest = rest.substring(city.length)
            }
        }
        val area = takeUntil(rest, AREA_SUFFIXES, 2)
        if (area != null) {
            bean.area = area
            rest = rest.substring(area.length)
        }
        bean.address = rest
    }

    /**
     * The shortest head of [text] (at least [minLength] characters) that ends with one of
     * [suffixes], looked for in the first ten characters; null if there is none.
     */
    private fun takeUntil(text: String, suffixes: Array<String>, minLength: Int): String? {
        var best: Int = -1
        for (suffix in suffixes) {
            val index = text.indexOf(suffix, minLength - 1)
            if (index in 0..9) {
                val end = index + suffix.length
                if (best < 0 || end < best) best = end
            }
        }
        // A name ending in 州 that 市 follows at once (as 广州市) keeps its 市.
        if (best > 0 && text.startsWith("州市", best - 1)) best += 1
        return if (best > 0) text.substring(0, best) else null
    }
}
