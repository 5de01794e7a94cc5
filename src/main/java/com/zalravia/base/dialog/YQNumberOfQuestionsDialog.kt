/*
 * Lets the user pick a question count from the multiples of 5 between 5 and 60 with a number
 * picker, starting at the count passed in the "QUESTION_COUNT" argument. Setup follows the
 * YQBaseDialogFragment hooks: onSetup reads the argument, getLayoutId supplies the layout, and
 * bindViews configures the picker and buttons. Ok reports the previous and newly picked counts to
 * the optional callback. Cancel only dismisses.
 */
package com.zalravia.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zalravia.R
import com.zalravia.base.view.YQNumberPickerView

import app.callback2.OnRangeChangedListener

class YQNumberOfQuestionsDialog : YQBaseDialogFragment() {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Defaults to 15, and a missing key also yields 15. It is passed to onChanged as the previous
     * count.
     */
    var questionCount: Int = 15
    lateinit var callBack: OnRangeChangedListener

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        val bundle = arguments
        if (arguments != null) {
            questionCount = bundle?.getInt("QUESTION_COUNT", 15) ?: 15
        }
    }

    override fun bindViews(holder: DialogViewHolder?, viewHolder: YQBaseDialogFragment?) {
        setMargin(56)
        isOutCancel = false
        val picker: YQNumberPickerView? = holder?.findView(R.id.number_picker)
        // Produces 5, 10, …, 60, which is 12 entries at picker indexes 0 to 11.
        val listData: IntArray = (5..60).filter { it % 5 == 0 }.toIntArray()
        val displayedValueList: Array<String> = listData.map { it.toString() }.toTypedArray()
        // falls back to the third entry when the current count is not one of the options
        val initIndex: Int = listData.indexOfFirst { it.toString() == questionCount.toString() }.takeIf { it >= 0 } ?: 2
        // The picker's value is an index into displayedValueList, not the count itself. Turning
        // wrapping off stops the wheel at both ends.
        picker?.apply {
            displayedValues = displayedValueList
            wrapSelectorWheel = false
            minValue = 0
            maxValue = listData.size - 1
            value = initIndex
        }
        picker?.setOnValueChangedListenerRelativeToRaw { _, _, currPickedIndex, _ ->
            println("----currPickedIndex$currPickedIndex")
            // Reaching the last index hides the bottom hint and reaching index 0 hides the top
            // one. Nothing here shows them again.
            when (currPickedIndex) {
                listData.size - 1 -> holder?.findView<TextView>(R.id.tv_other_bottom)?.visibility = View.GONE
                0 -> holder?.findView<TextView>(R.id.tv_other_top)?.visibility = View.GONE
            }
        }
        holder?.setOnClick(R.id.tv_cancel) {
            dismissAllowingStateLoss()
        }
        holder?.setOnClick(R.id.tv_ok) {
            // Maps the picked index back to its count. For example, index 5 gives 30, and a null
            // picker falls back to index 2, which is 15.
            val index = displayedValueList[picker?.value ?: 2].toInt()
            dismissAllowingStateLoss()
            if (::callBack.isInitialized) {
                callBack.onChanged(questionCount, index)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_number_of_questions

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches successful lookups in the current view. It returns null before the view is created or
     * when the id is absent.
     */
    fun getCachedView(id: Int): View? {
        val cachedView = viewCache[id] ?: view?.findViewById<View>(id)
        if (cachedView != null) {
            viewCache[id] = cachedView
            return cachedView
        }
        return null
    }
}
