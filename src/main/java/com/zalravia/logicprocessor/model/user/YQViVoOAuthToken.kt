/*
 * Parcelable response wrapper pairing an AuthToken payload with a numeric code and message.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQViVoOAuthToken(
  var data: AuthToken,
  var code: Int,
  var message: String
) : Parcelable
