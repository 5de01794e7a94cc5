/*
 * Parcelable holder for a source type, source id, package name and a list of data entries.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQViVoBehavior(
  var srcType: String,
  var srcId: String,
  var pkgName: String,
  var dataList: List<VIVODataList>
) : Parcelable
