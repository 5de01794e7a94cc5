/*
 * Parcelable snapshot of a shared comment: author, text, image URLs and like and reply counters.
 */
package com.zalravia.logicprocessor.model.common

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQCommentShareBean(
    var user: UserBean? = null,
    var comment: String? = null,
    var imageUrls: List<String>? = null,
    var isLike: Int = 0,
    var likeCount: Int = 0,
    var replyCount: Int = 0
) : Parcelable
