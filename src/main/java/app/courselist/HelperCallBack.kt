/*
 * Receives tab, back, down and filter click events, and the filter event also carries the clicked
 * view.
 */
package app.courselist

import android.view.View

interface HelperCallBack {
    fun onCourseTabClicked()
    fun onVipTabClicked()
    fun onAiCourseTabClicked()
    fun onDownClicked()
    fun onFilterClicked(view: View)
    fun onBackClicked()
}
