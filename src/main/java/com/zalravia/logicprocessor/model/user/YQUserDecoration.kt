/*
 * Describes one decoration item a user can exchange and use, filled from JSON by field names and
 * passed between Android components by hand-written Parcelable code. The Parcel constructor and
 * writeToParcel must handle all fifteen fields in the same order and with the same types, because
 * a Parcel holds no field names. Adding a field means changing both. Android rebuilds instances
 * through CREATOR.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class YQUserDecoration(
  var id: Int = 0,//装扮id
  var name: String? = "",//装扮名称
  var type: Int = 0,//装扮类型
  var price: Int = 0,//装扮价格
  @SerializedName("profile_urls") var profileUrls: ProfileUrls? = null,//装扮图片
  @SerializedName("start_time") var startTime: String? = "",//起始时间
  @SerializedName("end_time") var endTime: String? = "",//结束时间
  var weight: Int = 0,//权重
  var length: Long = 0,//有效时长
  @SerializedName("length_type")
  var lengthType: Int = 0,//有效时长类型
  @SerializedName("is_used") var isUsed: Int = 0,
  var expiration: Long = 0,//失效时间
  @SerializedName("exchange_time") var exchangeTime: Long = 0,//兑换时间
  @SerializedName("user_status") var userStatus: Int = -1,//用户状态
  @SerializedName("exchange_count") var exchangeCount: Int = 0 //兑换次数
) : Parcelable {
  /**
   * Reads the fields in exactly the writeToParcel order. ProfileUrls' class loader lets the nested
   * Parcelable resolve, and a null written there reads back as null.
   */
  constructor(source: Parcel) : this(
      source.readInt(),
      source.readString(),
      source.readInt(),
      source.readInt(),
      source.readParcelable<ProfileUrls>(ProfileUrls::class.java.classLoader),
      source.readString(),
      source.readString(),
      source.readInt(),
      source.readLong(),
      source.readInt(),
      source.readInt(),
      source.readLong(),
      source.readLong(),
      source.readInt(),
      source.readInt()
  )

  /**
   * Only the value 1 counts as used, so 0, -1 or any other number returns false.
   */
  fun isUse(): Boolean {
    return isUsed == 1
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(id)
    writeString(name)
    writeInt(type)
    writeInt(price)
    // The field may be null. writeParcelable records the null, so the matching readParcelable
    // returns null.
    writeParcelable(profileUrls, flags)
    writeString(startTime)
    writeString(endTime)
    writeInt(weight)
    writeLong(length)
    writeInt(lengthType)
    writeInt(isUsed)
    writeLong(expiration)
    writeLong(exchangeTime)
    writeInt(userStatus)
    writeInt(exchangeCount)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<YQUserDecoration> = object : Parcelable.Creator<YQUserDecoration> {
      override fun createFromParcel(source: Parcel): YQUserDecoration = YQUserDecoration(source)

      override fun newArray(size: Int): Array<YQUserDecoration?> = arrayOfNulls(size)
    }
  }
}
