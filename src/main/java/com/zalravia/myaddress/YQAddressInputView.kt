/*
 * A vertical form view collects a recipient's name, phone, region and detailed address, and sends
 * them to the user or order repository. The form can be filled from parsed clipboard text, from an
 * existing YQExpress or from the region dialog. The province, city, section and village fields are
 * shared state: those three paths write them, and every submit method reads them. After input
 * passes validateInput, each submit shows loading and calls a repository. On success, results go
 * back through onInputListener. The region picker and the default-switch handler are wired only
 * once bindExpressToViews runs.
 */
package com.zalravia.myaddress

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.fragment.YQAddressDialogFragment
import com.zalravia.databinding.AddressUserInfoBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.common.YQExpress
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.user.YQParseAddressBean
import com.zalravia.logicprocessor.model.user.YQUserRepository

import app.common.AppConfig

import app.core2.error.ApiError

import okhttp3.ResponseBody

/**
 * 收货地址录入视图：地址识别、省市区选择、保存地址/订单地址提交
 */
class YQAddressInputView : LinearLayout {
    /**
     * Used for toasts, loading and error handling; when null those steps are silently skipped,
     * except in showAreaDialog, which dereferences it with !! and throws.
     */
    var activity: YQBaseActivity? = null
    /**
     * Set by withExpress; bindExpressToViews copies it into the form, and saveExistingAddress
     * requires it non-null because it reads express!!.id.
     */
    private var express: YQExpress? = null
    /**
     * Starts at 0; submitOrderAddress sends it with the address and passes it back in
     * onOrderAddressSaved.
     */
    var orderId = 0
    /**
     * The province, city, section and village fields may be null and are sent to the repositories
     * as they stand; they are not re-read from the region text.
     */
    private var province: String? = null
    private var city: String? = null
    private var section: String? = null
    private var village: String? = null
    private val defaultSwitch: SwitchCompat
    private val areaText: TextView
    private val pasteText: TextView
    private val pasteRecognizeText: TextView
    private val userNameInput: EditText
    private val userPhoneInput: EditText
    private val addressDetailInput: EditText
    val dataBinding: AddressUserInfoBinding
    /**
     * Used for inserting and updating addresses; the success callbacks fetch a separate repository
     * from Injection for their log call.
     */
    val repository: YQUserRepository = Injection.provideUserRepository()
    /**
     * Flipped on each click of the switch, starting from the switch state captured in
     * bindExpressToViews.
     */
    private var defaultChecked = false
    /**
     * When null, successful submits finish without notifying anyone.
     */
    var onInputListener: OnInputListener? = null

    /**
     * 地址录入完成后的回调，由持有方实现
     */
    interface OnInputListener {
        /** 新建/修改快递信息后回调，携带完整的 YQExpress */
        fun onExpressBuilt(express: YQExpress)

        /** 订单地址提交成功后回调 */
        fun onOrderAddressSaved(orderId: Int)
    }

    /**
     * All three constructors repeat the same steps: inflate the layout attached to this view,
     * cache its child views, then wire the recognize button.
     */
    constructor(context: Context) : super(context) {
        dataBinding = DataBindingUtil.inflate<AddressUserInfoBinding>(
            LayoutInflater.from(context), R.layout.address_user_info, this, true
        )
        userNameInput = dataBinding.userNameInput
        userPhoneInput = dataBinding.userPhoneInput
        areaText = dataBinding.localArea
        addressDetailInput = dataBinding.addressDetailInput
        defaultSwitch = dataBinding.defaultSwitch
        pasteText = dataBinding.pasteText
        pasteRecognizeText = dataBinding.pasteRecognizeText
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate<AddressUserInfoBinding>(
            LayoutInflater.from(context), R.layout.address_user_info, this, true
        )
        userNameInput = dataBinding.userNameInput
        userPhoneInput = dataBinding.userPhoneInput
        areaText = dataBinding.localArea
        addressDetailInput = dataBinding.addressDetailInput
        defaultSwitch = dataBinding.defaultSwitch
        pasteText = dataBinding.pasteText
        pasteRecognizeText = dataBinding.pasteRecognizeText
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        dataBinding = DataBindingUtil.inflate<AddressUserInfoBinding>(
            LayoutInflater.from(context), R.layout.address_user_info, this, true
        )
        userNameInput = dataBinding.userNameInput
        userPhoneInput = dataBinding.userPhoneInput
        areaText = dataBinding.localArea
        addressDetailInput = dataBinding.addressDetailInput
        defaultSwitch = dataBinding.defaultSwitch
        pasteText = dataBinding.pasteText
        pasteRecognizeText = dataBinding.pasteRecognizeText
        initListeners()
    }

    /** 将视图中的表单字段填充到 YQExpress */
    private fun buildExpressFor(express: YQExpress): YQExpress {
        // Writes trimmed form text and the current region fields into the given instance and
        // returns that same instance. trim { it <= ' ' } strips leading and trailing spaces and
        // control characters, and the one phone input fills both phone and mobile.
        express.recipient = userNameInput.text.toString().trim { it <= ' ' }
        express.address = addressDetailInput.text.toString().trim { it <= ' ' }
        express.phone = userPhoneInput.text.toString().trim { it <= ' ' }
        express.mobile = userPhoneInput.text.toString().trim { it <= ' ' }
        express.expressProvince = province
        express.expressCity = city
        express.expressSection = section
        express.expressVillage = village
        express.address = addressDetailInput.text.toString().trim { it <= ' ' }
        // The switch state is stored as 1 for on and 0 for off.
        express.setIsDefault(if (defaultSwitch.isChecked) 1 else 0)
        // The combined city string concatenates non-null parts without separators, e.g. "浙江" +
        // "杭州市" + "西湖区" with no village gives "浙江杭州市西湖区".
        if (TextUtils.isEmpty(village)) {
            // A null province, city or section is treated as empty in the combined city string.
            express.city = "" + province.orEmpty() + city.orEmpty() + section.orEmpty()
        } else {
            express.city = "" + province.orEmpty() + city.orEmpty() + section.orEmpty() + village
        }
        return express
    }

    /** 校验表单字段合法性，不通过时弹 Toast */
    private fun validateInput(): Boolean {
        // Checks run in a fixed order, and the first failure shows its toast (only if activity is
        // set) and returns false.
        val recipient = userNameInput.text.toString().trim { it <= ' ' }
        if (recipient.isEmpty()) {
            activity?.showToastResource(R.string.please_input_name)
            return false
        } else {
            val mobile = userPhoneInput.text.toString().trim { it <= ' ' }
            // The phone must be exactly 11 characters after trimming, so the substring(0, 1) below
            // cannot go out of range.
            if (mobile.length != 11) {
                activity?.showToastResource(R.string.error_phone_number)
                return false
            } else {
                val phone = userPhoneInput.text.toString().trim { it <= ' ' }.substring(0, 1)
                // The phone must start with "1", e.g. "13800000000" passes while "23800000000"
                // fails here.
                if ("1" != phone) {
                    activity?.showToastResource(R.string.error_phone_number)
                    return false
                } else {
                    // The region is checked through its displayed text, not through the
                    // province/city/section fields.
                    val indexText = areaText.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(indexText)) {
                        activity?.showToastResource(R.string.error_area)
                        return false
                    } else {
                        val addressDetail = addressDetailInput.text.toString().trim { it <= ' ' }
                        if (TextUtils.isEmpty(addressDetail)) {
                            activity?.showToastResource(R.string.error_address)
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Only the recognize button is wired here; the region text and the default switch get their
     * handlers in bindExpressToViews.
     */
    private fun initListeners() {
        orientation = VERTICAL
        pasteRecognizeText.setOnClickListener { onRecognizeClicked() }
    }

    /** 用解析出的地址填充各字段，并显示剪贴板原文 */
    fun fillFromParsedAddress(addressBean: YQParseAddressBean?, clipboardText: String) {
        // A null bean changes nothing; below, each text field is overwritten only when the parsed
        // value is non-empty, so existing input is kept.
        if (addressBean == null) {
            return
        }
        if (!TextUtils.isEmpty(clipboardText)) {
            pasteText.text = clipboardText
        }
        if (!TextUtils.isEmpty(addressBean.name)) {
            userNameInput.setText(addressBean.name)
        }
        if (!TextUtils.isEmpty(addressBean.phone)) {
            userPhoneInput.setText(addressBean.phone)
        }
        if (!TextUtils.isEmpty(addressBean.address)) {
            addressDetailInput.setText(addressBean.address)
        }

        // 获取解析结果中的省市区信息
        province = addressBean.province
        // Unlike the text fields, the region fields are overwritten unconditionally, so a null
        // parsed value clears the previous selection.
        city = addressBean.city
        section = addressBean.area
        village = addressBean.village

        // When province equals city, each level shifts up one. For example, province "北京市", city
        // "北京市", area "朝阳区" and village "V" become city "朝阳区", section "V" and village "".
        if (TextUtils.equals(province, city)) {
            // 如果省和市相同
            city = section // 市更新为区
            section = village // 区更新为镇
            village = "" // 镇置空
        }

        // 创建一个StringBuilder用于更新文本框
        val stringBuilder = StringBuilder()

        // 去除省份中的"省"、"市"字样
        province = province?.replace("省", "")?.replace("市", "")

        // 拼接地址
        if (!TextUtils.isEmpty(province)) {
            // The province field itself was stripped of "省" and "市" above, so later submits send
            // the stripped name, e.g. "北京" rather than "北京市".
            stringBuilder.append(province)
        }
        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append(city)
        }
        if (!TextUtils.isEmpty(section)) {
            stringBuilder.append(section)
        }
        if (!TextUtils.isEmpty(village)) {
            stringBuilder.append(village)
        }
        // Empty parts are skipped, and validateInput checks this text to decide that a region was
        // chosen.
        areaText.text = stringBuilder.toString()
    }

    /** 从剪贴板识别地址并将解析结果回填至表单 */
    private fun onRecognizeClicked() {
        // Returns silently when the clipboard is empty or parsing yields null; only a
        // parsed-but-empty address produces a message.
        val addressText = AppConfig.getClipboardText(activity)
        if (TextUtils.isEmpty(addressText)) {
            return
        }
        // Only the extracted text is parsed, while the full clipboard text is what
        // fillFromParsedAddress shows in pasteText.
        val addressBean = AppConfig.parseAddress(AppConfig.extractAddressText(addressText), activity)
        if (addressBean == null) {
            return
        }
        // 如果无法识别，直接返回
        if (AppConfig.isEmptyAddress(addressBean)) {
            activity?.showMessage("无法识别，请手动填写！")
            return
        }
        fillFromParsedAddress(addressBean, addressText)
        activity?.showMessage("识别成功！")
    }

    /** 打开省市区选择器，选择后更新地区文本 */
    private fun showAreaDialog() {
        // The current region parts go to the dialog as arguments, and village is added only when
        // it is non-null.
        val fragment = YQAddressDialogFragment()
        val bundle = Bundle()
        bundle.putString("province", province)
        bundle.putString("city", city)
        bundle.putString("section", section)
        val currentVillage = village
        if (currentVillage != null) {
            bundle.putString("village", currentVillage)
        }
        fragment.arguments = bundle
        // The chosen parts replace the stored region fields and are joined without separators into
        // the region text; village is appended only when it is non-null.
        fragment.setOnAddressSelectedListener { selectedProvince, selectedCity, selectedSection, selectedVillage ->
            province = selectedProvince
            city = selectedCity
            section = selectedSection
            village = selectedVillage
            if (selectedVillage == null) {
                dataBinding.localArea.text = selectedProvince + selectedCity + selectedSection
            } else {
                dataBinding.localArea.text = selectedProvince + selectedCity + selectedSection + selectedVillage
            }
        }
        // Throws if withActivity was never called.
        fragment.show(activity!!.supportFragmentManager, "address")
    }

    /**
     * The with* methods store one value each and return this, so configuration can be chained.
     */
    fun withActivity(activity: YQBaseActivity): YQAddressInputView {
        this.activity = activity
        return this
    }

    fun withExpress(express: YQExpress): YQAddressInputView {
        this.express = express
        return this
    }

    fun withOrderId(orderId: Int): YQAddressInputView {
        this.orderId = orderId
        return this
    }

    /** 将当前 express 数据填充到表单控件，并设置地区选择与默认开关的点击事件 */
    fun bindExpressToViews() {
        // With no express set, the inputs keep their current contents and only the click handlers
        // are wired.
        val currentExpress = express
        if (currentExpress != null) {
            userNameInput.setText(currentExpress.recipient)
            userPhoneInput.setText(currentExpress.mobile)
            // The region text comes from the express's combined city string, while the separate
            // region fields are restored for later submits.
            areaText.text = currentExpress.city
            province = currentExpress.expressProvince
            city = currentExpress.expressCity
            section = currentExpress.expressSection
            village = currentExpress.expressVillage
            addressDetailInput.setText(currentExpress.address)
            defaultSwitch.isChecked = currentExpress.isDefault()
        }
        areaText.setOnClickListener { showAreaDialog() }
        // The flag starts from the switch state after any express value is applied.
        defaultChecked = defaultSwitch.isChecked
        defaultSwitch.setOnClickListener { defaultChecked = !defaultChecked }
    }

    /** 提交订单的收货地址 */
    fun submitOrderAddress() {
        // 检查校验结果，为false，直接退出
        if (!validateInput()) {
            return
        }
        // Loading is shown here; the callbacks below hide it or report the error.
        activity?.showLoading()
        // A fresh YQExpress is built holding only the recipient, mobile, detailed address and
        // region parts; neither the default flag nor phone is set.
        val recipient = userNameInput.text.toString().trim { it <= ' ' }
        val mobile = userPhoneInput.text.toString().trim { it <= ' ' }
        val detail = addressDetailInput.text.toString().trim { it <= ' ' }
        val orderExpress = YQExpress()
        orderExpress.recipient = recipient
        orderExpress.mobile = mobile
        orderExpress.address = detail
        orderExpress.expressProvince = province
        orderExpress.expressCity = city
        orderExpress.expressSection = section
        orderExpress.expressVillage = village
        val billRepository = Injection.provideOrderRepository()
        billRepository.orderSetAddress(orderId, orderExpress, object : YQICourseCallback<ResponseBody?> {
            // The listener gets the orderId that was sent.
            override fun onSuccess(body: ResponseBody?) {
                activity?.hideLoading()
                onInputListener?.onOrderAddressSaved(orderId)
            }

            // Errors go to the activity's handleError; with no activity the failure is dropped.
            override fun onFailure(error: ApiError?) {
                if (activity != null) {
                    activity!!.handleError(activity!!, error)
                }
            }
        })
    }

    /** 新增收货地址 */
    fun saveNewAddress() {
        // 检查校验结果，为false，直接退出
        if (!validateInput()) {
            return
        }
        activity?.showLoading()
        val recipient = userNameInput.text.toString().trim { it <= ' ' }
        val mobile = userPhoneInput.text.toString().trim { it <= ' ' }
        val detail = addressDetailInput.text.toString().trim { it <= ' ' }
        // Arguments are positional, with city passed before province as this repository call takes
        // them.
        repository.userInsertAddress(recipient,
            mobile,
            city,
            province,
            section,
            village,
            detail,
            defaultSwitch.isChecked,
            object : YQICourseCallback<Int?> {
                // response!! throws if the repository reports success with a null id.
                override fun onSuccess(response: Int?) {
                    if (activity != null) {
                        activity!!.hideLoading()
                    }
                    val userRepository = Injection.provideUserRepository()
                    userRepository.userSetPersonalInfoLog(4, "")
                    // The new YQExpress gets the returned id and is then filled from the current
                    // form by buildExpressFor.
                    val express = YQExpress()
                    express.id = response!!
                    onInputListener?.onExpressBuilt(buildExpressFor(express))
                }

                override fun onFailure(e: ApiError?) {
                    if (activity != null) {
                        activity!!.handleError(activity!!, e)
                    }
                }
            })
    }

    /** 保存对已有收货地址的修改 */
    fun saveExistingAddress() {
        // 检查校验结果，为false，直接退出
        if (!validateInput()) {
            return
        }
        activity?.showLoading()
        val recipient = userNameInput.text.toString().trim { it <= ' ' }
        val mobile = userPhoneInput.text.toString().trim { it <= ' ' }
        val detail = addressDetailInput.text.toString().trim { it <= ' ' }
        // express!!.id throws unless withExpress was called first.
        repository.userSaveExpress(recipient,
            mobile,
            city,
            province,
            section,
            village,
            detail,
            express!!.id,
            defaultSwitch.isChecked,
            object : YQResponseCallback {
                override fun onFailure(error: ApiError) {
                    if (activity != null) {
                        activity!!.handleError(activity!!, error)
                    }
                }

                override fun onSuccess() {
                    if (activity != null) {
                        activity!!.hideLoading()
                    }
                    val userRepository = Injection.provideUserRepository()
                    userRepository.userSetPersonalInfoLog(4, "")
                    // The existing express instance is updated in place from the form, so the
                    // object the caller passed to withExpress is changed too.
                    onInputListener?.onExpressBuilt(buildExpressFor(express!!))
                }
            })
    }

}
