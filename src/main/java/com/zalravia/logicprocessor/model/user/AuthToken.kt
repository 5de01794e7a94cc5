/*
 * Parcelable holder for an access token and a refresh token, each with its own Date.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable

import java.util.Date

import kotlinx.android.parcel.Parcelize

@Parcelize
class AuthToken (
    var access_token: String,
    var refresh_token: String,
    var token_date: Date,
    var refresh_token_date: Date
    ) : Parcelable
