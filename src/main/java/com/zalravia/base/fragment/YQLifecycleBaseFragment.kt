/*
 * Calls onFirstResume once, after the first super.onResume, then clears firstResume so later
 * resumes skip it.
 */
package com.zalravia.base.fragment

abstract class YQLifecycleBaseFragment : YQBaseFragment() {
    var firstResume = true

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            onFirstResume()
            firstResume = false
        }
    }

    abstract fun onFirstResume()
}
