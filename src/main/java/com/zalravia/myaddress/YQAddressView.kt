/*
 * A compound LinearLayout that inflates a data-bound address layout and shows or hides an input
 * form, a saved-address list, an order-info block and a bottom button bar according to a mode
 * constant. Callers chain the with* setters (activity, mode, initial express, orders, callbacks)
 * and then call loadAddresses, which dereferences activity with !! and so needs it set first. The
 * edit and add modes open the form straight away. The other modes fetch the user's saved
 * addresses, and the result chooses between the list and the form. Events from the child views
 * come back through bindInputListener and bindBottomButtonListener and go to the callback
 * interface that matches the mode.
 */
package com.zalravia.myaddress

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutAddressBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.common.YQExpress
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.order.YQAddressOrders
import com.zalravia.logicprocessor.model.user.YQMyAddress
import com.zalravia.logicprocessor.model.user.YQParseAddressBean
import app.core2.error.ApiError
import okhttp3.ResponseBody

class YQAddressView : LinearLayout{

    /**
     * 根据传入的类型，确定使用哪种回调
     * */
    private var mode:Int = 1

    /**
     * Read only in MODE_EDIT_ADDRESS, where it is unwrapped with !! and must therefore be set
     * before loadAddresses.
     */
    private var initialExpress:YQExpress? = null

    /**
     * Its orderId falls back to 0 when absent, but in MODE_ORDER_SET the success path unwraps it
     * with !! and so requires it.
     */
    private var addressOrders:YQAddressOrders? = null

    var activity: YQBaseActivity? = null

    var onAddressChangeCallback:ChangeCallback? = null

    var onAddressCoursePayCallback:CoursePayCallback? = null

    var onAddressOrderSetCallback:OrderSetCallback? = null

    var isExpressEmpty:Boolean = false

    var titleBarBgColor: Int = 0

    /**
     * Set whenever a list entry is selected, and sent to orderSetAddress when the default toggle
     * is switched off; it stays null if nothing was picked.
     */
    var userChoiceExpress:YQExpress? = null

    /**
     * Holds the list from the last successful fetch; until then it is null and updateMyExpress
     * neither edits nor inserts anything.
     */
    var myExpressList:MutableList<YQExpress>? = null


    val dataBinding:LayoutAddressBinding

    val addressInputView:YQAddressInputView

    val addressListView:YQAddressListView

    val addressOrderInfoView:YQAddressOrderInfoView

    val addressBottomButtonView:YQAddressBottomButtonView

    val titleBar: ConstraintLayout

    init {
        // attachToRoot is true, so the inflated layout becomes this view's child, and the child
        // views below are taken from the binding rather than found by id.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_address, this, true)
        addressInputView = dataBinding.addressInputView
        addressListView = dataBinding.addressListView
        addressOrderInfoView = dataBinding.addressOrderInfoView
        addressBottomButtonView = dataBinding.addressBottomButton
        titleBar = dataBinding.titleBar
        // Runs after every val above is assigned, because initLayout reaches into dataBinding.
        initLayout()
    }

    private fun initLayout(){
        orientation = VERTICAL

        // All three sections start hidden until loadAddresses decides which ones to show.
        dataBinding.isUserInputShow = false
        dataBinding.isExpressListShow = false
        dataBinding.isOrderInfoShow = false

        // Back is forwarded to every callback that is set, not chosen by mode, so a host should
        // register only the one it needs.
        dataBinding.ivBack.setOnClickListener {
            onAddressChangeCallback?.onBackClick()
            onAddressOrderSetCallback?.onBackClick()
            onAddressCoursePayCallback?.onBackClick()
        }
    }

    /**
     * Hands the parsed address together with the raw clipboard text to the input form, which fills
     * its own fields.
     */
    fun applyClipboardAddress(raw: YQParseAddressBean?, clipboardText: String) {
        addressInputView.fillFromParsedAddress(raw, clipboardText)
    }

    /** 更新 myExpressList 中对应的地址条目，未找到时插入到列表头部，并刷新地址列表 */
    fun updateMyExpress(express: YQExpress?) {
        // A null argument is ignored without refreshing the list.
        if (express == null) return
        var found = false
        // Matches by id and copies the fields in place; there is no break, so every entry sharing
        // that id is updated.
        myExpressList?.forEach {
            if (it.id == express.id) {
                it.recipient = express.recipient
                it.mobile = express.mobile
                it.phone = express.phone
                it.address = express.address
                it.city = express.city
                it.expressVillage = express.expressVillage
                it.expressSection = express.expressSection
                it.expressCity = express.expressCity
                it.expressProvince = express.expressProvince
                it.setIsDefault(express.getIsDefault())
                found = true
            }
        }
        // Not found means a new address, which goes to the front; for example [A(id 3), B(id 5)]
        // plus id 7 gives [id 7, A, B].
        if (!found) myExpressList?.add(0, express)
        // After an edit or insert the list is only empty if it was never fetched, so this refresh
        // is skipped only in the null case.
        myExpressList?.takeIf { it.isNotEmpty() }?.let {
            addressListView.withExpressList(it).refreshAdapters()
        }
    }

    /**
     * Each with* setter returns this so configuration can be chained before loadAddresses.
     */
    fun withActivity(activity: YQBaseActivity):YQAddressView{
        this.activity = activity
        return this
    }

    fun withInitialExpress(express: YQExpress?):YQAddressView{
        this.initialExpress = express
        return this
    }

    fun withMode(mode:Int):YQAddressView{
        this.mode = mode
        return this
    }

    fun withChangeCallback(callback:ChangeCallback):YQAddressView{
        this.onAddressChangeCallback = callback
        return this
    }

    fun withCoursePayCallback(callback:CoursePayCallback):YQAddressView{
        this.onAddressCoursePayCallback = callback
        return this
    }

    fun withOrderSetCallback(callback:OrderSetCallback):YQAddressView{
        this.onAddressOrderSetCallback = callback
        return this
    }

    fun withAddressOrders(addressOrder:YQAddressOrders):YQAddressView{
        this.addressOrders = addressOrder
        return this
    }


    /** 根据主题属性设置标题栏背景色 */
    fun applyTitleBarColorAttr(attrId:Int):YQAddressView{
        val typedValue = TypedValue()
        // resolveRefs is true and the resolved resourceId is looked up as a color, so the
        // attribute must refer to a color resource rather than an inline color value.
        context.theme.resolveAttribute(attrId, typedValue, true)
        titleBar.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId))
        return this
    }


    fun loadAddresses(){

        // Edit mode needs both activity and initialExpress non-null; it binds the existing address
        // into the form and returns without any network call.
        if(mode == MODE_EDIT_ADDRESS) {
            dataBinding.isExpressListShow = false
            dataBinding.isUserInputShow = true
            addressInputView.withActivity(activity!!)
                .withExpress(initialExpress!!)
                .bindExpressToViews()
            addressBottomButtonView.withActivity(activity!!)
                .withMFromType(mode)
                .updateButtons()
            bindInputListener()
            bindBottomButtonListener()
            return
        }else if(mode == MODE_ADD_ADDRESS){
            dataBinding.isExpressListShow = false
            dataBinding.isUserInputShow = true
            addressInputView.withActivity(activity!!).bindExpressToViews()
            addressBottomButtonView.withActivity(activity!!)
                .withMFromType(mode)
                .updateButtons()
            bindInputListener()
            bindBottomButtonListener()
            return
        }

        // Every other mode value, including unknown ones, falls through to the asynchronous fetch
        // below; its callback later decides which sections are visible.
        activity?.resetState()
        Injection.provideUserRepository().userMyAddress(object : YQICourseCallback<YQMyAddress>{
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(bean: YQMyAddress) {
                activity?.hideLoading()
                myExpressList = bean.express
                // Emptiness is taken from the response itself, and the same list object is kept in
                // myExpressList for later updates.
                isExpressEmpty = bean.express.size == 0

                if(isExpressEmpty){ //当数据为空时，展示用户输入

                    dataBinding.isExpressListShow = false

                    // false here means "no data", so the hosts of the payment and order flows
                    // learn that only the form is on screen.
                    onAddressCoursePayCallback?.onEmptyStateChanged(false)

                    onAddressOrderSetCallback?.onEmptyStateChanged(false)


                    dataBinding.isUserInputShow = true
                    // Without orders the form receives order id 0.
                    addressInputView.withActivity(activity!!)
                        .withOrderId(addressOrders?.orderId ?: 0)
                        .bindExpressToViews()
                }else{
                    //有数据时，展示数据

                    onAddressCoursePayCallback?.onEmptyStateChanged(true)

                    onAddressOrderSetCallback?.onEmptyStateChanged(true)

                    dataBinding.isExpressListShow = true
                    dataBinding.isUserInputShow = false
                    // The list receives the mode so it can adapt its items, and its listener
                    // forwards selection and edit to the matching callback.
                    addressListView.withActivity(activity!!)
                        .withExpressList(myExpressList!!)
                        .withFromType(mode)
                        .withOrderId(addressOrders?.orderId ?: 0)
                        .withListener(object:YQAddressListView.OnAddressListener{
                            override fun onAddressSelected(express: YQExpress) {
                                userChoiceExpress = express
                                // In MODE_ORDER_SET a selection is only stored in
                                // userChoiceExpress and is used later by onDefaultToggled.
                                if(mode == MODE_COURSE_PAY || mode == MODE_COURSE_PAY_WITH_ADDRESS) {
                                    onAddressCoursePayCallback?.onExpressSelected(express)
                                }
                            }

                            override fun onAddressEdit(express: YQExpress) {
                                if(mode == MODE_COURSE_PAY || mode == MODE_COURSE_PAY_WITH_ADDRESS) {
                                    onAddressCoursePayCallback?.onExpressEdit(express)
                                }else{
                                    onAddressOrderSetCallback?.onExpressEdit(express)
                                }
                           }
                        })
                        .setUpList()
                }

                // addressOrders!! throws if no orders were supplied in this mode.
                if(mode == MODE_ORDER_SET) { //仅在下单流程中展示订单信息
                    dataBinding.isOrderInfoShow = true
                    addressOrderInfoView.withActivity(activity!!)
                        .withOrder(addressOrders!!)
                        .bindData()
                }else{
                    dataBinding.isOrderInfoShow = false
                }

                // The button bar is told whether any address exists, so it can offer the right
                // buttons.
                addressBottomButtonView.withActivity(activity!!)
                    .withHasExpress(bean.express.isNotEmpty())
                    .withMFromType(mode)
                    .updateButtons()
            }

            // On failure the input form is shown, the error is reported (which hides loading) and
            // the bottom buttons are updated as having no address.
            override fun onFailure(error: ApiError) {
                activity?.let { it.handleError(it, error) }
                dataBinding.isExpressListShow = false
                dataBinding.isUserInputShow = true
                activity?.let {
                    addressBottomButtonView.withActivity(it)
                        .withHasExpress(false)
                        .withMFromType(mode)
                        .updateButtons()
                }
            }
        })


        // Bound right away, before the fetch returns; the listeners read mode when they fire, not
        // when they are bound.
        bindInputListener()
        bindBottomButtonListener()
    }


    private fun bindInputListener(){

        addressInputView.onInputListener = object: YQAddressInputView.OnInputListener{
            // Fires after the form has saved an order's address, and passes the order id on to the
            // order flow.
            override fun onOrderAddressSaved(orderId: Int) {
                onAddressOrderSetCallback?.onOrderSet(orderId)
            }

            override fun onExpressBuilt(express: YQExpress) {
                // In MODE_ORDER_SET a built express is not forwarded anywhere.
                if(mode == MODE_COURSE_PAY || mode == MODE_COURSE_PAY_WITH_ADDRESS){
                    onAddressCoursePayCallback?.onExpressSelected(express)
                }else if(mode == MODE_ADD_ADDRESS || mode == MODE_EDIT_ADDRESS) {
                    onAddressChangeCallback?.onExpressChanged(express)
                }
            }
        }
    }

    private fun bindBottomButtonListener(){
        addressBottomButtonView.onButtonClickListener = object: YQAddressBottomButtonView.OnButtonClickListener{
            override fun onSaveClick() {
                // Only edit mode updates an existing record; every other mode creates a new one.
                if(mode == MODE_EDIT_ADDRESS){
                    addressInputView.saveExistingAddress()
                }else{
                    addressInputView.saveNewAddress()
                }
            }

            override fun onAddClick() {
                // In the add and edit modes this click does nothing.
                when (mode) {
                    MODE_ORDER_SET -> {
                        onAddressOrderSetCallback?.onNext()
                    }

                    MODE_COURSE_PAY, MODE_COURSE_PAY_WITH_ADDRESS -> {
                        onAddressCoursePayCallback?.onNext()
                    }
                }
            }

            override fun onDefaultToggled(isDefault: Boolean) {
                val orderId = addressOrders?.orderId ?: 0
                // When on, the form submits the order address and then saves it as a new address;
                // when off, the address last picked in the list is posted to the order instead.
                if(isDefault){
                    addressInputView.submitOrderAddress()
                    addressInputView.saveNewAddress()
                }else {
                    activity?.resetState()
                    Injection.provideOrderRepository()
                        .orderSetAddress(orderId, userChoiceExpress, object : YQICourseCallback<ResponseBody> {
                            override fun onSuccess(bean: ResponseBody?) {
                                // The order callback receives the same orderId that was sent,
                                // which is 0 if no orders were supplied.
                                activity?.hideLoading()
                                onAddressOrderSetCallback?.onOrderSet(orderId)
                            }

                            override fun onFailure(error: ApiError?) {
                                activity?.let { it.handleError(it, error) }
                            }
                        })
                }
            }
        }
    }


    /**
     * Used by MODE_COURSE_PAY and MODE_COURSE_PAY_WITH_ADDRESS; onEmptyStateChanged receives true
     * when saved addresses exist.
     */
    interface CoursePayCallback{

        fun onEmptyStateChanged(hasData:Boolean)

        fun onExpressEdit(express:YQExpress)

        fun onNext()

        fun onExpressSelected(express: YQExpress)

        fun onBackClick()
    }

    /**
     * Used by MODE_ADD_ADDRESS and MODE_EDIT_ADDRESS, which never fetch the list.
     */
    interface ChangeCallback{

        fun onExpressChanged(express: YQExpress)

        fun onBackClick()
    }

    /**
     * Used by MODE_ORDER_SET; onOrderSet fires once an address has been attached to the order.
     */
    interface OrderSetCallback{

        fun onOrderSet(orderId:Int)

        fun onEmptyStateChanged(hasData:Boolean)

        fun onExpressEdit(express: YQExpress)

        fun onNext()

        fun onBackClick()
    }

    companion object {
        const val MODE_ORDER_SET = 1            //下单流程
        const val MODE_COURSE_PAY = 2           //支付流程
        const val MODE_EDIT_ADDRESS = 3         //编辑地址
        const val MODE_ADD_ADDRESS = 4          //新增地址
        /**
         * In every branch here this mode is handled the same way as MODE_COURSE_PAY.
         */
        const val MODE_COURSE_PAY_WITH_ADDRESS = 5
    }

    /**
     * Each constructor delegates to LinearLayout, and the init block then inflates and prepares
     * the layout.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int) : super(context, attrs, defStyle)
}
