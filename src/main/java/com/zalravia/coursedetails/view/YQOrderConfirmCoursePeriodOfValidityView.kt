/*
 * Shows a course validity period as a day count, using a layout inflated into this
 * ConstraintLayout when the view is constructed. The host sets the number through setDays.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.databinding.LayoutOrderComfirmCoursePeriodOfValidityBinding

class YQOrderConfirmCoursePeriodOfValidityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initBinding(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    private lateinit var binding: LayoutOrderComfirmCoursePeriodOfValidityBinding
    private lateinit var context: Context
    private fun initBinding(context: Context) {
        this.context = context
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_order_comfirm_course_period_of_validity, this, true)
    }

    //有效期
    fun setDays(days: Int) {
        // Formats the amount_day string resource with days as its argument. For example, 30 fills
        // the resource's placeholder with 30.
        binding.validityView.text = context.getString(R.string.amount_day, days)
    }
}
