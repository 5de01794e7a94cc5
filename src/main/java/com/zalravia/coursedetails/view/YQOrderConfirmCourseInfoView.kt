/*
 * Fills a course summary card with the cover image, price and name. The constructors inflate the
 * layout, and bindData() then writes one YQCourseData into it, doing nothing for null data.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.image.glide.GlideImageLoader as ImageLoader
import app.util.AppStateUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.databinding.LayoutOrderComfirmCourseInfoBinding
import com.zalravia.logicprocessor.model.course.YQCourseData
import java.text.DecimalFormat

class YQOrderConfirmCourseInfoView : ConstraintLayout{

    private lateinit var binding : LayoutOrderComfirmCourseInfoBinding
    private lateinit var context : Context

    constructor(context: Context):super(context){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView(context)
    }

    private fun initView(context : Context){
        this.context = context
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.layout_order_comfirm_course_info, this,
            true
        )
    }

    /**
     * Returns silently if the binding or context is missing or data is null. data.bgUrls[0] needs
     * at least one URL, and an empty list throws.
     */
    fun bindData(data : YQCourseData?){
        if(!(::binding.isInitialized)){
            return
        }
        if(!(::context.isInitialized)){
            return
        }
        if(null == data){
            return
        }

        // Resolves the theme attribute to a drawable resource id, which the loader shows when the
        // image cannot be loaded.
        val resource = ViewStyler.getInstance().resolveAttrValue(context,R.attr.com_course_bg_course_default_image).resourceId

        ImageLoader.loadImageWithError(context, data.bgUrls[0], binding.ivCourseImage, resource)

        // The price is converted from diamonds to yuan and formatted with the pattern from
        // decimal_format. The result is inserted into the rmb_price string.
        val format = context.getString(R.string.decimal_format)
        val decimalFormat = DecimalFormat(format)

        binding.originPriceView.text = context.getString(R.string.rmb_price,
            decimalFormat.format(AppStateUtils.getInstance().diamondToYuan(data.getPrice())))
        binding.courseNameView.text = data.name
    }
}
