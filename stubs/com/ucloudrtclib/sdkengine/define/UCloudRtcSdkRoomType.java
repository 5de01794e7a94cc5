// Stand-in for the UCloud RTC SDK (com.ucloudrtclib, no served artifact): only the constants the app names;
// sdk.adapter.UCloudRtcEnumAdapter pairs them by name with the RTC wrapper's enums.
package com.ucloudrtclib.sdkengine.define;

public enum UCloudRtcSdkRoomType {
    UCLOUD_RTC_SDK_ROOM_LARGE
}
