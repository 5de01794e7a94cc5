// Stand-in for the live SDK's RTC wrapper (com.plv.rtc.urtc, no served artifact): only the constants the
// app names; sdk.adapter.UCloudRtcEnumAdapter pairs them by name with the UCloud RTC SDK's enums.
package com.plv.rtc.urtc.enummeration;

public enum URTCSdkTrackType {
    UCLOUD_RTC_SDK_TRACK_TYPE_NULL
}
