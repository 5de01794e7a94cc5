/*
 * Shows one address order's name, type label, category and pay time inside a vertical LinearLayout
 * that inflates the address_order_info data-binding layout into itself. Callers chain withActivity
 * and withOrder, then call bindData, which reads the stored order. If bindData runs before
 * withOrder, the order is null: the type falls to the default label and the time is formatted from
 * 0L. All three constructors repeat the same inflate-and-cache steps and then set vertical
 * orientation.
 */
package com.zalravia.myaddress

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.AddressOrderInfoBinding
import com.zalravia.logicprocessor.model.order.YQAddressOrders

/**
 * 类描述：订单信息
 */
class YQAddressOrderInfoView : LinearLayout {
    /**
     * Readable from outside but assigned only by the constructors.
     */
    lateinit var dataBinding: AddressOrderInfoBinding
        private set
    var activity: YQBaseActivity? = null
    /**
     * Null until withOrder is called; bindData reads it with safe calls throughout.
     */
    private var order: YQAddressOrders? = null
    private lateinit var nameView: TextView//商品名称
    private lateinit var typeView: TextView//商品类型
    private lateinit var categoryView: TextView//所属分类
    private lateinit var timeView: TextView//领取时间

    constructor(context: Context) : super(context) {
        // Passing this with attachToParent true makes the layout's rows direct children of this
        // view. The four TextViews are then cached from the binding. The other two constructors
        // repeat this sequence exactly.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.address_order_info, this, true)
        nameView = dataBinding.tvObjectName
        typeView = dataBinding.tvObjectType
        categoryView = dataBinding.tvObjectCategory
        timeView = dataBinding.tvObjectTime
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.address_order_info, this, true)
        nameView = dataBinding.tvObjectName
        typeView = dataBinding.tvObjectType
        categoryView = dataBinding.tvObjectCategory
        timeView = dataBinding.tvObjectTime
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.address_order_info, this, true)
        nameView = dataBinding.tvObjectName
        typeView = dataBinding.tvObjectType
        categoryView = dataBinding.tvObjectCategory
        timeView = dataBinding.tvObjectTime
        setVertical()
    }

    private fun setVertical() {
        orientation = VERTICAL
    }

    /**
     * Maps objectType codes to display labels. Codes 1 and 6 share a label, and a null order or
     * any unlisted code gets the else label.
     */
    private fun getObjectTypeString(): String {
        return when (order?.objectType) {
            1, 6 -> "课程"
            2 -> "课件"
            3 -> "VIP特权"
            4 -> "实物"
            9 -> "会员卡"
            else -> "直播课"
        }
    }

    fun withActivity(activity: YQBaseActivity): YQAddressOrderInfoView {
        this.activity = activity
        return this
    }

    fun withOrder(order: YQAddressOrders): YQAddressOrderInfoView {
        this.order = order
        return this
    }

    /**
     * Must run after withOrder. Calling it again fully re-reads the current order, except that the
     * category text is only overwritten when non-empty.
     */
    fun bindData() {
        nameView.text = order?.subject
        typeView.text = getObjectTypeString()
        // Joins segment and course with "; " only when both are present. For example, segment "A"
        // with course "B" gives "A; B", and only course "B" gives "B".
        val category = StringBuilder()
        val segment = order?.targetInfo?.segment
        val course = order?.targetInfo?.course
        //所属分组
        if (!TextUtils.isEmpty(segment)) {
            category.append(segment)
        }
        //分隔符
        if (!TextUtils.isEmpty(segment) && !TextUtils.isEmpty(course)) {
            category.append("; ")
        }
        //所属课程
        if (!TextUtils.isEmpty(course)) {
            category.append(course)
        }
        val categoryString = category.toString()
        // When both parts are empty, the row is hidden through the binding variable and
        // categoryView keeps whatever text it had before.
        if (TextUtils.isEmpty(categoryString)) {
            dataBinding.setCourseSegmentVisible(false)
        } else {
            dataBinding.setCourseSegmentVisible(true)
            categoryView.text = categoryString
        }
        // A missing order or payTime is formatted as 0L rather than being left blank.
        timeView.text = TimeUtils.getInstance().formatTime(order?.payTime ?: 0L)
    }
}
