/*
 * Holds a banner page whose layout has an image inside a card, looking both views up by id once
 * when built.
 */
package com.zalravia.base.view.banner.viewhodler

import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zalravia.R

class YQBannerVideoImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageView: ImageView = view.findViewById(R.id.image_view)
    var cardView: CardView = view.findViewById(R.id.card_view)
}
