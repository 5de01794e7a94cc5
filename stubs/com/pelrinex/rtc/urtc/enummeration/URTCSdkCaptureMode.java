// Stand-in for the live SDK's RTC wrapper (com.pelrinex.rtc.urtc, no served artifact): only the constants the
// app names; sdk.adapter.UCloudRtcEnumAdapter pairs them by name with the UCloud RTC SDK's enums.
package com.pelrinex.rtc.urtc.enummeration;

public enum URTCSdkCaptureMode {
}
