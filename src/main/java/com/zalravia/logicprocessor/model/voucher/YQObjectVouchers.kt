/*
 * Holds activity vouchers and user vouchers read from JSON and picks which to show. initVouchers
 * filters and sorts both lists. handleVoucherList re-sorts them by deductValue descending, tags
 * each voucher's type, then compares the top entries to choose a list and set voucherStatus.
 * refreshVouch moves a claimed activity voucher into the user list, and the companion Parceler
 * writes and reads the fields in a fixed order.
 */
package com.zalravia.logicprocessor.model.voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQObjectVouchers : Parcelable {

  @SerializedName("object_vouchers")
  var objectVouchers: ArrayList<YQVoucher> = arrayListOf()
  @SerializedName("user_vouchers")
  var userVouchers: ArrayList<YQVoucher> = arrayListOf()

  var voucherStatus: Int = VOUCHER_EMPTY

  /**
   * Only handleVoucherList sets this, to the user voucher count; it is carried through the parcel
   * but not read anywhere else in this class.
   */
  private var voucherCount = 0

  /**
   * 第一个列表的最大面额是否不小于第二个列表的最大面额
   * */
  private fun isCouponsLowerThanCurrent(voucherPrimary: ArrayList<YQVoucher>, voucherTips: ArrayList<YQVoucher>): Boolean {
    if (voucherPrimary.isEmpty()) return false
    // Index 0 is the highest value only after a descending sort, and voucherTips must not be empty
    // or this throws IndexOutOfBoundsException.
    return voucherPrimary[0].deductValue >= voucherTips[0].deductValue
  }

  /**
   * 第一个列表的最大面额是否大于第二个列表的最大面额
   * */
  private fun isCouponsLowerThanCurrent2(voucherPrimary: ArrayList<YQVoucher>, voucherTips: ArrayList<YQVoucher>): Boolean {
    if (voucherPrimary.isEmpty()) return false
    return voucherPrimary[0].deductValue > voucherTips[0].deductValue
  }

  // 用户优惠券数量
  fun getCount(): Int {
    // This local shadows the voucherCount field, so the result is just userVouchers.size and the
    // field is left unchanged.
    var voucherCount = 0

    if (userVouchers.isNotEmpty()) {
      voucherCount += userVouchers.size
    }

    return voucherCount
  }

  /**
   * 用户优惠券中的最大优惠券
   * */
  fun getUserMaxVoucher(): Int {
    // Sorting first makes index 0 the largest deductValue; an empty list yields 0.
    sortUseVouchers()
    return if (userVouchers.isNotEmpty()) userVouchers[0].deductValue else 0
  }

  /**
   * 活动优惠券排序
   * */
  private fun sortReceiveVouchers(): ArrayList<YQVoucher> {
    if (objectVouchers.isNotEmpty()) {
      if (objectVouchers.size > 1) {
        objectVouchers.sortByDescending { it.deductValue }
      }

      for (v in objectVouchers) {
        v.voucherType = VOUCHER_TYPE_OBJECT
      }
    }

    return objectVouchers
  }

  /**
   * 用户优惠券排序
   * */
  private fun sortUseVouchers(): ArrayList<YQVoucher> {
    if (userVouchers.isNotEmpty()) {
      if (userVouchers.size > 1) {
        userVouchers.sortByDescending { it.deductValue }
      }
      for (v in userVouchers) {
        v.voucherType = VOUCHER_TYPE_USER
      }
    }
    return userVouchers
  }

  /**
   * 根据面额决定显示的优惠券
   * 规则：
   *  a.没有用户优惠券时显示一张活动优惠券
   *  b.没有活动优惠券或用户优惠券面额不低于活动优惠券时显示用户优惠券
   *  c.活动优惠券面额高于用户优惠券时显示一张活动优惠券和最多两张用户优惠券
   *  d.其它情况不显示优惠券
   * */
  fun handleVoucherList(): ArrayList<YQVoucher> {

    // Both sorts must run before the checks below, which read only index 0 of each list.
    sortUseVouchers()
    sortReceiveVouchers()

    //活动优惠券：没有用户优惠券
    if (userVouchers.isEmpty() && objectVouchers.isNotEmpty()) {
      // 显示一个领取活动优惠券
      this.voucherStatus = NO_USE_VOUCHERS_RECEIVE_COUPON
      val vouchers = arrayListOf<YQVoucher>()
      vouchers.add(objectVouchers[0])
      return vouchers
    }

    //用户优惠券：没有活动优惠券或活动优惠券面额不高于用户优惠券
    if (objectVouchers.isEmpty() || (objectVouchers.isNotEmpty() && isCouponsLowerThanCurrent(userVouchers, objectVouchers))) {
      //显示用户优惠券
      this.voucherStatus = NO_RECEIVE_COUPON_OR_LOWER_THAN_CURRENT
      // Also reached when both lists are empty, giving status 2 and an empty list. A tie, such as
      // user 8 against activity 8, lands here because the check uses >=. The list returned is the
      // userVouchers field itself.
      voucherCount = getCount()
      return userVouchers
    }

    //活动优惠券面额高于用户优惠券
    if (userVouchers.isNotEmpty() && isCouponsLowerThanCurrent2(objectVouchers, userVouchers)) {
      // Example: user values 5, 3, 2 and activity value 8 give status 3 and the list 8, 5, 3.
      this.voucherStatus = USE_VOUCHERS_RECEIVE_COUPON_EXCEED_CURRENT
      val vouchers = arrayListOf<YQVoucher>()
      vouchers.add(objectVouchers[0])
      vouchers.addAll(if (userVouchers.size >= 2) userVouchers.subList(0, 2) else userVouchers)
      return vouchers
    }

    this.voucherStatus = VOUCHER_EMPTY
    return arrayListOf()
  }

  /**
   * 过滤活动优惠券并按面额降序排序
   * @param isRemoveProtocol 是否移除 objectType 为 6 的优惠券
   * */
  private fun filterObjectVouchers(isRemoveProtocol: Boolean) {
    if (objectVouchers.isEmpty()) return
    val iterator = objectVouchers.iterator()
    while (iterator.hasNext()) {
      val v = iterator.next()
      // Removing through the iterator avoids ConcurrentModificationException; vouchers whose
      // isUserNotReceive() is false are dropped, and when the flag is set, objectType 6 vouchers
      // are dropped too.
      if (!v.isUserNotReceive()) iterator.remove()
      else if (isRemoveProtocol) {
        if (v.objectType == 6) iterator.remove()
      }
    }


    if (objectVouchers.size > 1) objectVouchers.sortByDescending { it.deductValue }
  }

  private fun filterUserVouchers(isRemoveProtocol: Boolean) {
    if (userVouchers.isEmpty()) return
    val iterator = userVouchers.iterator()
    while (iterator.hasNext()) {
      val v = iterator.next()
      if (isRemoveProtocol) {
        if (v.objectType == 6) iterator.remove()
      }
    }
    if (userVouchers.size > 1) userVouchers.sortByDescending { it.deductValue }
  }

  /**
   * The two filters are independent, and each leaves its list sorted by deductValue descending.
   */
  fun initVouchers(isRemoveProtocol: Boolean) {
    filterObjectVouchers(isRemoveProtocol)
    filterUserVouchers(isRemoveProtocol)
  }

  // 判断优惠券是否为空
  fun isVoucherEmpty(): Boolean = objectVouchers.isEmpty() && userVouchers.isEmpty()

  /**
   * 将已领取的活动优惠券转移到用户优惠券
   * */
  fun refreshVouch(getVouchId: Int) {
    if (objectVouchers.isNotEmpty()) {
      //查找已领取的优惠券
      var receiVouch: YQVoucher? = null
      for (objectVouch in objectVouchers) {
        // There is no break, so with duplicate ids the last match is the one moved.
        if (objectVouch.voucherId == getVouchId) {
          receiVouch = objectVouch
        }
      }

      //如果有领取优惠券需要转到用户优惠券，否则不转移
      receiVouch?.apply {
        // The moved voucher is appended unsorted and keeps its current voucherType until
        // sortUseVouchers runs again.
        objectVouchers.remove(this)
        if (userVouchers.isEmpty()) {
          userVouchers = ArrayList()
          userVouchers.add(this)
        } else {
          userVouchers.add(this)
        }
      }

    }
  }

  companion object : Parceler<YQObjectVouchers> {

    /**
     * 活动优惠券：没有用户优惠券，显示一张活动优惠券
     * */
    const val NO_USE_VOUCHERS_RECEIVE_COUPON = 1

    /**
     * 用户优惠券：没有活动优惠券或活动优惠券面额不高于用户优惠券
     * */
    const val NO_RECEIVE_COUPON_OR_LOWER_THAN_CURRENT = 2

    /**
     * 两者都有返回分别显示优惠券
     * */
    const val USE_VOUCHERS_RECEIVE_COUPON_EXCEED_CURRENT = 3

    /**
     * 没有可用优惠券
     * */
    const val VOUCHER_EMPTY = 0

    // 活动优惠券
    const val VOUCHER_TYPE_OBJECT = 1

    // 用户优惠券
    const val VOUCHER_TYPE_USER = 2

    /**
     * create must read the fields in this same order, or values land in the wrong fields.
     */
    override fun YQObjectVouchers.write(parcel: Parcel, flags: Int) {
      parcel.writeTypedList(objectVouchers)
      parcel.writeTypedList(userVouchers)
      parcel.writeInt(voucherStatus)
      parcel.writeInt(voucherCount)
    }

    override fun create(parcel: Parcel): YQObjectVouchers = YQObjectVouchers().apply {
      // A null list from the parcel becomes an empty list, so both fields stay non-null.
      objectVouchers = parcel.createTypedArrayList(YQVoucher.CREATOR) ?: arrayListOf()
      userVouchers = parcel.createTypedArrayList(YQVoucher.CREATOR) ?: arrayListOf()
      voucherStatus = parcel.readInt()
      voucherCount = parcel.readInt()
    }
  }
}
