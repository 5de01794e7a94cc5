/*
 * Holds four nullable image strings mapped from JSON by Gson and parcels them by hand;
 * writeToParcel and the Parcel constructor must use the same field order or values land in the
 * wrong properties.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProfileUrls(
        @SerializedName("head_img")
        var headImg: String? = "",
        @SerializedName("bg_img")
        var bgImg: String? = "",
        @SerializedName("cover_img")
        var coverImg: String? = "",
        @SerializedName("preview_img")
        var previewImg: String? = ""
) : Parcelable {
    /**
     * Reads the four strings in the order writeToParcel wrote them; readString may return null,
     * which the nullable properties accept.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * The order of these writes is the order the Parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(headImg)
        writeString(bgImg)
        writeString(coverImg)
        writeString(previewImg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileUrls> =
                object : Parcelable.Creator<ProfileUrls> {
                    override fun createFromParcel(source: Parcel): ProfileUrls =
                            ProfileUrls(source)

                    // Supplies arrays of null slots when a Parcel holds an array of this type.
                    override fun newArray(size: Int): Array<ProfileUrls?> = arrayOfNulls(size)
                }
    }
}
