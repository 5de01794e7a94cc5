/*
 * Holds a banner page whose root view must itself be an ImageView, cast once when built.
 */
package com.zalravia.base.view.banner.viewhodler

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class YQBannerImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageView: ImageView = view as ImageView
}
