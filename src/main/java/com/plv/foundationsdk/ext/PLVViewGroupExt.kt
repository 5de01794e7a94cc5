/*
 * Collects a ViewGroup's direct or nested child views and applies one long-click listener across a
 * whole view tree.
 */
@file:JvmName("PLVViewGroupExt")

package com.plv.foundationsdk.ext

import android.view.View
import android.view.ViewGroup

/**
 * 获取子View
 */
fun ViewGroup.children(): MutableList<View> {
    val list = mutableListOf<View>()
    for (i in 0 until childCount) {
        list.add(getChildAt(i))
    }
    return list
}

/**
 * 展开所有子View
 */
fun ViewGroup.flatChildren(): MutableList<View> {
    val list = mutableListOf<View>()
    // Pre-order depth-first: each child comes just before its own descendants. For example,
    // children [X, G] where G holds [Y] give [X, G, Y].
    children().forEach {
        list.add(it)
        if (it is ViewGroup) {
            list.addAll(it.flatChildren())
        }
    }
    return list
}

/**
 * 添加长按事件监听器，并批量应用延伸到所有子View
 */
fun ViewGroup.setOnLongClickListenerRecursively(onLongClickListener: View.OnLongClickListener?) {
    // Passing null clears the listener on the group and on every descendant.
    this.setOnLongClickListener(onLongClickListener)
    this.flatChildren().forEach {
        it.setOnLongClickListener(onLongClickListener)
    }
}
