/*
 * The same one-time onFirstResume hook, built on YQBasePlayerFragment; setting the public
 * firstResume back to true re-arms it.
 */
package com.zalravia.base.fragment

abstract class YQLifecycleBasePlayerFragment : YQBasePlayerFragment() {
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
