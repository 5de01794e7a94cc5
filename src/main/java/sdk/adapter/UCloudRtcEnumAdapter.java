/*
 * Translates values between two parallel families of real-time communication types: the URTCSdk*
 * enums and models, and the UCloudRtcSdk* ones. Fifteen private EnumMaps, each keyed by a URTCSdk
 * enum, are filled once in the static initializer by pairing constants whose toString text is
 * equal. The toUCloud* methods read a map forward with get and return null when a key has no pair.
 * The toUrtc* methods scan the same map backward and fall back to a fixed default. The stats and
 * stream-info converters copy plain fields and route their enum fields through these same maps.
 */
package sdk.adapter;

import com.plv.rtc.urtc.enummeration.URTCSdkAudioDevice;
import com.plv.rtc.urtc.enummeration.URTCSdkCaptureMode;
import com.plv.rtc.urtc.enummeration.URTCSdkLogLevel;
import com.plv.rtc.urtc.enummeration.URTCSdkMediaServerStatus;
import com.plv.rtc.urtc.enummeration.URTCSdkMediaType;
import com.plv.rtc.urtc.enummeration.URTCSdkMode;
import com.plv.rtc.urtc.enummeration.URTCSdkNetWorkQuality;
import com.plv.rtc.urtc.enummeration.URTCSdkPushEncode;
import com.plv.rtc.urtc.enummeration.URTCSdkPushOrientation;
import com.plv.rtc.urtc.enummeration.URTCSdkRoomType;
import com.plv.rtc.urtc.enummeration.URTCSdkScaleType;
import com.plv.rtc.urtc.enummeration.URTCSdkStreamRole;
import com.plv.rtc.urtc.enummeration.URTCSdkStreamType;
import com.plv.rtc.urtc.enummeration.URTCSdkTrackType;
import com.plv.rtc.urtc.enummeration.URTCSdkVideoProfile;
import com.plv.rtc.urtc.model.URTCSdkStats;
import com.plv.rtc.urtc.model.URTCSdkStreamInfo;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkAudioDevice;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkCaptureMode;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkLogLevel;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkMediaServiceStatus;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkMediaType;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkMode;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkNetWorkQuality;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkPushEncode;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkPushOrientation;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkRoomType;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkScaleType;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkStats;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkStreamInfo;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkStreamRole;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkStreamType;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkTrackType;
import com.ucloudrtclib.sdkengine.define.UCloudRtcSdkVideoProfile;

import java.util.EnumMap;
import java.util.Map;

/**
 * All members are static, so the class keeps no per-instance state. Its maps are written only
 * while the class initializes and are only read by the conversion methods afterwards.
 */
public class UCloudRtcEnumAdapter {

    /**
     * Each map below holds one entry per URTCSdk constant that found a same-named UCloudRtcSdk
     * constant. A URTCSdk constant with no match is absent, so a forward lookup on it returns
     * null.
     */
    private static final EnumMap<URTCSdkAudioDevice, UCloudRtcSdkAudioDevice> audioDeviceMap = new EnumMap<>(URTCSdkAudioDevice.class);

    private static final EnumMap<URTCSdkMediaType, UCloudRtcSdkMediaType> mediaTypeMap = new EnumMap<>(URTCSdkMediaType.class);

    private static final EnumMap<URTCSdkNetWorkQuality, UCloudRtcSdkNetWorkQuality> netWorkQualityMap = new EnumMap<>(URTCSdkNetWorkQuality.class);

    private static final EnumMap<URTCSdkRoomType, UCloudRtcSdkRoomType> roomTypeMap = new EnumMap<>(URTCSdkRoomType.class);

    private static final EnumMap<URTCSdkScaleType, UCloudRtcSdkScaleType> scaleTypeMap = new EnumMap<>(URTCSdkScaleType.class);

    private static final EnumMap<URTCSdkStreamRole, UCloudRtcSdkStreamRole> streamRoleMap = new EnumMap<>(URTCSdkStreamRole.class);

    private static final EnumMap<URTCSdkTrackType, UCloudRtcSdkTrackType> trackTypeMap = new EnumMap<>(URTCSdkTrackType.class);

    private static final EnumMap<URTCSdkVideoProfile, UCloudRtcSdkVideoProfile> videoProfileMap = new EnumMap<>(URTCSdkVideoProfile.class);

    private static final EnumMap<URTCSdkStreamType, UCloudRtcSdkStreamType> streamTypeMap = new EnumMap<>(URTCSdkStreamType.class);

    private static final EnumMap<URTCSdkLogLevel, UCloudRtcSdkLogLevel> logLevelMap = new EnumMap<>(URTCSdkLogLevel.class);

    private static final EnumMap<URTCSdkPushEncode, UCloudRtcSdkPushEncode> pushEncodeMap = new EnumMap<>(URTCSdkPushEncode.class);

    private static final EnumMap<URTCSdkPushOrientation, UCloudRtcSdkPushOrientation> pushOrientationMap = new EnumMap<>(URTCSdkPushOrientation.class);

    private static final EnumMap<URTCSdkMode, UCloudRtcSdkMode> modeMap = new EnumMap<>(URTCSdkMode.class);

    private static final EnumMap<URTCSdkCaptureMode, UCloudRtcSdkCaptureMode> captureModeMap = new EnumMap<>(URTCSdkCaptureMode.class);

    /**
     * The key and value enums differ in type name here (MediaServer versus MediaService), but
     * pairing is by constant text, so only the constants' own names decide what is mapped.
     */
    private static final EnumMap<URTCSdkMediaServerStatus, UCloudRtcSdkMediaServiceStatus> mediaServerStatusMap = new EnumMap<>(URTCSdkMediaServerStatus.class);

    static {
        // The field initializers above run first in textual order, so every map exists, empty,
        // before these calls fill it. Each call must pass the values of the map's own key enum as
        // its first argument, because the raw map parameter stops the compiler from checking that
        // pairing.
        copyMatchingNames(URTCSdkAudioDevice.values(), UCloudRtcSdkAudioDevice.values(), audioDeviceMap);

        copyMatchingNames(URTCSdkMediaType.values(), UCloudRtcSdkMediaType.values(), mediaTypeMap);

        copyMatchingNames(URTCSdkNetWorkQuality.values(), UCloudRtcSdkNetWorkQuality.values(), netWorkQualityMap);

        copyMatchingNames(URTCSdkRoomType.values(), UCloudRtcSdkRoomType.values(), roomTypeMap);

        copyMatchingNames(URTCSdkScaleType.values(), UCloudRtcSdkScaleType.values(), scaleTypeMap);

        copyMatchingNames(URTCSdkStreamRole.values(), UCloudRtcSdkStreamRole.values(), streamRoleMap);

        copyMatchingNames(URTCSdkTrackType.values(), UCloudRtcSdkTrackType.values(), trackTypeMap);

        copyMatchingNames(URTCSdkVideoProfile.values(), UCloudRtcSdkVideoProfile.values(), videoProfileMap);

        copyMatchingNames(URTCSdkStreamType.values(), UCloudRtcSdkStreamType.values(), streamTypeMap);

        copyMatchingNames(URTCSdkLogLevel.values(), UCloudRtcSdkLogLevel.values(), logLevelMap);

        copyMatchingNames(URTCSdkPushEncode.values(), UCloudRtcSdkPushEncode.values(), pushEncodeMap);

        copyMatchingNames(URTCSdkPushOrientation.values(), UCloudRtcSdkPushOrientation.values(), pushOrientationMap);

        copyMatchingNames(URTCSdkMode.values(), UCloudRtcSdkMode.values(), modeMap);

        copyMatchingNames(URTCSdkCaptureMode.values(), UCloudRtcSdkCaptureMode.values(), captureModeMap);

        copyMatchingNames(URTCSdkMediaServerStatus.values(), UCloudRtcSdkMediaServiceStatus.values(), mediaServerStatusMap);
    }

    /**
     * 根据名称，把两个枚举中同名的值对应放入map
     */
    private static <K extends Enum<K>, V extends Enum<V>> void copyMatchingNames(Enum<K>[] sourcValues,
                                                                                 Enum<V>[] targetValues,
                                                                                 EnumMap map) {
        // Compares every source constant with every target constant, so the cost is the product of
        // the two enum sizes. This runs once per class load.
        for (Enum sourceValue : sourcValues) {
            for (Enum targetValue : targetValues) {
                // Matching uses toString rather than name(), so an enum that overrides toString is
                // paired by that text. For example, UCLOUD_RTC_SDK_MEDIA_TYPE_NULL pairs only with
                // a target whose toString is exactly that string, with case and underscores
                // significant.
                if (sourceValue.toString().equals(targetValue.toString())) {
                    // If two target constants share the same text, the later one in values() order
                    // overwrites the earlier, leaving one value per key.
                    map.put(sourceValue, targetValue);
                }
            }
        }
    }


    /**
     * Reverse lookup: walks the entries in key ordinal order and keeps each key whose value is the
     * same constant as the argument. When nothing matches, including for a null argument, the NONE
     * constant preset on the next line is returned.
     */
    public static URTCSdkAudioDevice toUrtcAudioDevice(UCloudRtcSdkAudioDevice uCloudAudioDevice) {
        URTCSdkAudioDevice result = URTCSdkAudioDevice.UCLOUD_RTC_SDK_AUDIODEVICE_NONE;
        for (Map.Entry u : audioDeviceMap.entrySet()) {
            // Identity comparison is enough because enum constants are singletons. The loop never
            // breaks, so when several keys map to one value the last such key in ordinal order
            // wins.
            if (u.getValue() == uCloudAudioDevice) {
                result = (URTCSdkAudioDevice) u.getKey();
            }
        }
        return result;
    }

    /**
     * Same reverse scan. An unmatched or null status yields RECORD_STATUS_ERROR, so such input
     * produces the same result as a genuine error status.
     */
    public static URTCSdkMediaServerStatus toUrtcMediaServerStatus(UCloudRtcSdkMediaServiceStatus uCloudMediaServiceStatus) {
        URTCSdkMediaServerStatus result = URTCSdkMediaServerStatus.RECORD_STATUS_ERROR;
        for (Map.Entry u : mediaServerStatusMap.entrySet()) {
            if (u.getValue() == uCloudMediaServiceStatus) {
                result = (URTCSdkMediaServerStatus) u.getKey();
            }
        }
        return result;
    }

    /**
     * Same reverse scan over mediaTypeMap. Unmatched or null input yields
     * UCLOUD_RTC_SDK_MEDIA_TYPE_NULL. toUrtcStats uses this for its media type.
     */
    public static URTCSdkMediaType toUrtcMediaType(UCloudRtcSdkMediaType uCloudSdkMediaType) {
        URTCSdkMediaType result = URTCSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_NULL;
        for (Map.Entry u : mediaTypeMap.entrySet()) {
            if (u.getValue() == uCloudSdkMediaType) {
                result = (URTCSdkMediaType) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null quality falls back to the BAD constant rather than to a neutral value.
     */
    public static URTCSdkNetWorkQuality toUrtcNetWorkQuality(UCloudRtcSdkNetWorkQuality uCloudRtcSdkNetWorkQuality) {
        URTCSdkNetWorkQuality result = URTCSdkNetWorkQuality.U_CLOUD_RTC_SDK_NET_WORK_QUALITY_BAD;
        for (Map.Entry u : netWorkQualityMap.entrySet()) {
            if (u.getValue() == uCloudRtcSdkNetWorkQuality) {
                result = (URTCSdkNetWorkQuality) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null room type falls back to UCLOUD_RTC_SDK_ROOM_LARGE.
     */
    public static URTCSdkRoomType toUrtcRoomType(UCloudRtcSdkRoomType roomType) {
        URTCSdkRoomType result = URTCSdkRoomType.UCLOUD_RTC_SDK_ROOM_LARGE;
        for (Map.Entry u : roomTypeMap.entrySet()) {
            if (u.getValue() == roomType) {
                result = (URTCSdkRoomType) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null scale type falls back to UCLOUD_RTC_SDK_SCALE_ASPECT_FILL.
     */
    public static URTCSdkScaleType toUrtcScaleType(UCloudRtcSdkScaleType scaleType) {
        URTCSdkScaleType result = URTCSdkScaleType.UCLOUD_RTC_SDK_SCALE_ASPECT_FILL;
        for (Map.Entry u : scaleTypeMap.entrySet()) {
            if (u.getValue() == scaleType) {
                result = (URTCSdkScaleType) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null role falls back to UCLOUD_RTC_SDK_STREAM_ROLE_BOTH.
     */
    public static URTCSdkStreamRole toUrtcStreamRole(UCloudRtcSdkStreamRole streamRole) {
        URTCSdkStreamRole result = URTCSdkStreamRole.UCLOUD_RTC_SDK_STREAM_ROLE_BOTH;
        for (Map.Entry u : streamRoleMap.entrySet()) {
            if (u.getValue() == streamRole) {
                result = (URTCSdkStreamRole) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null stream type falls back to UCLOUD_RTC_SDK_STREAM_TYPE_NULL.
     */
    public static URTCSdkStreamType toUrtcStreamType(UCloudRtcSdkStreamType streamType) {
        URTCSdkStreamType result = URTCSdkStreamType.UCLOUD_RTC_SDK_STREAM_TYPE_NULL;
        for (Map.Entry u : streamTypeMap.entrySet()) {
            if (u.getValue() == streamType) {
                result = (URTCSdkStreamType) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null track type falls back to UCLOUD_RTC_SDK_TRACK_TYPE_NULL. toUrtcStats
     * uses this for its track type.
     */
    public static URTCSdkTrackType toUrtcTrackType(UCloudRtcSdkTrackType trackType) {
        URTCSdkTrackType result = URTCSdkTrackType.UCLOUD_RTC_SDK_TRACK_TYPE_NULL;
        for (Map.Entry u : trackTypeMap.entrySet()) {
            if (u.getValue() == trackType) {
                result = (URTCSdkTrackType) u.getKey();
            }
        }
        return result;
    }

    /**
     * An unmatched or null profile falls back to the 320_180 profile constant.
     */
    public static URTCSdkVideoProfile toUrtcVideoProfile(UCloudRtcSdkVideoProfile videoProfile) {
        URTCSdkVideoProfile result = URTCSdkVideoProfile.UCLOUD_RTC_SDK_VIDEO_PROFILE_320_180;
        for (Map.Entry u : videoProfileMap.entrySet()) {
            if (u.getValue() == videoProfile) {
                result = (URTCSdkVideoProfile) u.getKey();
            }
        }
        return result;
    }

    /**
     * Builds a new URTCSdkStats field by field. Bitrate, delay, loss, round-trip time and user id
     * are copied as read. Media and track types go through the reverse lookups, which start from a
     * non-null default, so these two fields never come out null. A null argument throws
     * NullPointerException at the first getter.
     */
    public static URTCSdkStats toUrtcStats(UCloudRtcSdkStats uCloudRtcSdkStats) {
        URTCSdkStats result = new URTCSdkStats();
        result.setBitrate(uCloudRtcSdkStats.getBitrate());
        result.setDelayMs(uCloudRtcSdkStats.getDelayMs());
        result.setLostPercent(uCloudRtcSdkStats.getLostPercent());
        result.setRttMs(uCloudRtcSdkStats.getRttMs());
        result.setUId(uCloudRtcSdkStats.getUId());
        result.setMediaType(toUrtcMediaType(uCloudRtcSdkStats.getMediaType()));
        result.setTrackType(toUrtcTrackType(uCloudRtcSdkStats.getTrackType()));
        return result;
    }

    /**
     * Copies the audio, data and video flags, the user id and both mute flags, then resolves the
     * media type. A null argument throws NullPointerException at the first getter.
     */
    public static URTCSdkStreamInfo toUrtcStreamInfo(UCloudRtcSdkStreamInfo uCloudRtcSdkStreamInfo) {
        URTCSdkStreamInfo result = new URTCSdkStreamInfo();
        result.setHasAudio(uCloudRtcSdkStreamInfo.isHasAudio());
        result.setHasData(uCloudRtcSdkStreamInfo.isHasData());
        result.setHasVideo(uCloudRtcSdkStreamInfo.isHasVideo());
        result.setUid(uCloudRtcSdkStreamInfo.getUId());
        result.setMuteAudio(uCloudRtcSdkStreamInfo.isMuteAudio());
        result.setMuteVideo(uCloudRtcSdkStreamInfo.isMuteVideo());
        // Inline copy of the toUrtcMediaType scan with the same default, so the result matches
        // what that method would return for this stream's media type.
        URTCSdkMediaType temp = URTCSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_NULL;
        for (Map.Entry u : mediaTypeMap.entrySet()) {
            if (u.getValue() == uCloudRtcSdkStreamInfo.getMediaType()) {
                temp = (URTCSdkMediaType) u.getKey();
            }
        }
        result.setMediaType(temp);
        return result;
    }


    /**
     * The forward lookups from here on use EnumMap.get directly. A null argument, or a constant
     * without a same-named counterpart, returns null rather than a default, so callers must handle
     * null.
     */
    public static UCloudRtcSdkAudioDevice toUCloudAudioDevice(URTCSdkAudioDevice uCloudAudioDevice) {
        return audioDeviceMap.get(uCloudAudioDevice);
    }

    /**
     * The capture mode, log level, mode, push encode and push orientation maps are read only in
     * this forward direction within this class.
     */
    public static UCloudRtcSdkCaptureMode toUCloudCaptureMode(URTCSdkCaptureMode urtcSdkCaptureMode) {
        return captureModeMap.get(urtcSdkCaptureMode);
    }

    public static UCloudRtcSdkLogLevel toUCloudLogLevel(URTCSdkLogLevel urtcSdkLogLevel) {
        return logLevelMap.get(urtcSdkLogLevel);
    }

    /**
     * Returns the UCloudRtcSdkMediaServiceStatus constant whose text matches. RECORD_STATUS_ERROR,
     * for instance, maps to a target only if the target enum has a constant with that exact text;
     * otherwise the result is null.
     */
    public static UCloudRtcSdkMediaServiceStatus toUCloudMediaServerStatus(URTCSdkMediaServerStatus urtcSdkMediaServerStatus) {
        return mediaServerStatusMap.get(urtcSdkMediaServerStatus);
    }

    public static UCloudRtcSdkMediaType toUCloudMediaType(URTCSdkMediaType urtcSdkMediaType) {
        return mediaTypeMap.get(urtcSdkMediaType);
    }

    public static UCloudRtcSdkMode toUCloudMode(URTCSdkMode urtcSdkMode) {
        return modeMap.get(urtcSdkMode);
    }

    public static UCloudRtcSdkNetWorkQuality toUCloudNetWorkQuality(URTCSdkNetWorkQuality urtcSdkNetWorkQuality) {
        return netWorkQualityMap.get(urtcSdkNetWorkQuality);
    }

    public static UCloudRtcSdkPushEncode toUCloudPushEncode(URTCSdkPushEncode urtcSdkPushEncode) {
        return pushEncodeMap.get(urtcSdkPushEncode);
    }

    public static UCloudRtcSdkPushOrientation toUCloudPushOrientation(URTCSdkPushOrientation urtcSdkPushOrientation) {
        return pushOrientationMap.get(urtcSdkPushOrientation);
    }

    public static UCloudRtcSdkRoomType toUCloudRoomType(URTCSdkRoomType urtcSdkRoomType) {
        return roomTypeMap.get(urtcSdkRoomType);
    }

    public static UCloudRtcSdkScaleType toUCloudScaleType(URTCSdkScaleType urtcSdkScaleType) {
        return scaleTypeMap.get(urtcSdkScaleType);
    }

    /**
     * Mirror of toUrtcStats in the other direction. Here the media and track types come from
     * forward lookups, so they are null when the source constant is null or has no counterpart.
     */
    public static UCloudRtcSdkStats toUCloudStats(URTCSdkStats urtcRtcStats) {
        UCloudRtcSdkStats result = new UCloudRtcSdkStats();
        result.setBitrate(urtcRtcStats.getBitrate());
        result.setDelayMs(urtcRtcStats.getDelayMs());
        result.setLostPercent(urtcRtcStats.getLostPercent());
        result.setRttMs(urtcRtcStats.getRttMs());
        result.setUId(urtcRtcStats.getUId());
        result.setMediaType(toUCloudMediaType(urtcRtcStats.getMediaType()));
        result.setTrackType(toUCloudTrackType(urtcRtcStats.getTrackType()));
        return result;
    }

    /**
     * Mirror of toUrtcStreamInfo. The media type is read straight from mediaTypeMap, which gives
     * the same result as toUCloudMediaType, including null for an unmatched or null type.
     */
    public static UCloudRtcSdkStreamInfo toUCloudStreamInfo(URTCSdkStreamInfo urtcRtcStreamInfo) {
        UCloudRtcSdkStreamInfo temp = new UCloudRtcSdkStreamInfo();
        temp.setHasAudio(urtcRtcStreamInfo.isHasAudio());
        temp.setHasData(urtcRtcStreamInfo.isHasData());
        temp.setHasVideo(urtcRtcStreamInfo.isHasVideo());
        temp.setUid(urtcRtcStreamInfo.getUId());
        temp.setMuteAudio(urtcRtcStreamInfo.isMuteAudio());
        temp.setMuteVideo(urtcRtcStreamInfo.isMuteVideo());
        temp.setMediaType(mediaTypeMap.get(urtcRtcStreamInfo.getMediaType()));
        return temp;
    }

    public static UCloudRtcSdkStreamRole toUCloudStreamRole(URTCSdkStreamRole urtcSdkStreamRole) {
        return streamRoleMap.get(urtcSdkStreamRole);
    }

    public static UCloudRtcSdkStreamType toUCloudStreamType(URTCSdkStreamType urtcSdkStreamType) {
        return streamTypeMap.get(urtcSdkStreamType);
    }

    public static UCloudRtcSdkTrackType toUCloudTrackType(URTCSdkTrackType urtcSdkTrackType) {
        return trackTypeMap.get(urtcSdkTrackType);
    }

    /**
     * Round trip example: toUrtcVideoProfile(toUCloudVideoProfile(p)) returns p when p has a
     * counterpart that no later key shares. If p has no counterpart, the forward step gives null
     * and the reverse step then returns the 320_180 default.
     */
    public static UCloudRtcSdkVideoProfile toUCloudVideoProfile(URTCSdkVideoProfile urtcSdkVideoProfile) {
        return videoProfileMap.get(urtcSdkVideoProfile);
    }

}
