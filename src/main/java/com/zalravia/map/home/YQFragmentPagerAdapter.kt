/*
 * A ViewPager2 adapter over a fixed, caller-supplied list of fragment instances, hosted by either
 * a parent fragment or an activity. A page position is used directly as a list index, so the page
 * count equals the list size and an out-of-range index throws.
 */
package com.zalravia.map.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class YQFragmentPagerAdapter : FragmentStateAdapter {
    var fragments: List<Fragment>

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    constructor(fragmentActivity: FragmentActivity, fragments: List<Fragment>) : super(fragmentActivity) {
        this.fragments = fragments
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getFragment(index: Int): Fragment {
        return fragments.get(index)
    }
}
