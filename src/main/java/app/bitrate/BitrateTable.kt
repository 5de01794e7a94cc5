/*
 * Maps sixteen video dimension constants to fixed encoding presets, so callers can read frame
 * rate, size, bitrate and GOP for a chosen quality.
 */
package app.bitrate

import com.plv.linkmic.processor.PLVVideoDimensionBitrate

/**
 * Entries form four tiers with heights 180, 360, 720 and 1080, each with a 16:9 and a 4:3 width at
 * 15 and 30 fps; for example the high tier uses 640x360 for 16:9 and 480x360 for 4:3. At the same
 * size the 30 fps entry has the larger realBitrate (400 versus 600 in the standard 16:9 tier), and
 * every videoGop is 2. Calling get with a constant not listed here returns null.
 */
val presets: Map<PLVVideoDimensionBitrate, BitrateData> = mapOf(
    PLVVideoDimensionBitrate.BITRATE_STANDARD_16_9_15FPS to BitrateData(15, 320, 180, 400, 2),
    PLVVideoDimensionBitrate.BITRATE_STANDARD_16_9_30FPS to BitrateData(30, 320, 180, 600, 2),
    PLVVideoDimensionBitrate.BITRATE_STANDARD_4_3_15FPS to BitrateData(15, 240, 180, 250, 2),
    PLVVideoDimensionBitrate.BITRATE_STANDARD_4_3_30FPS to BitrateData(30, 240, 180, 380, 2),

    PLVVideoDimensionBitrate.BITRATE_HIGH_16_9_15FPS to BitrateData(15, 640, 360, 900, 2),
    PLVVideoDimensionBitrate.BITRATE_HIGH_16_9_30FPS to BitrateData(30, 640, 360, 1200, 2),
    PLVVideoDimensionBitrate.BITRATE_HIGH_4_3_15FPS to BitrateData(15, 480, 360, 640, 2),
    PLVVideoDimensionBitrate.BITRATE_HIGH_4_3_30FPS to BitrateData(30, 480, 360, 980, 2),

    PLVVideoDimensionBitrate.BITRATE_SUPER_16_9_15FPS to BitrateData(15, 1280, 720, 2260, 2),
    PLVVideoDimensionBitrate.BITRATE_SUPER_16_9_30FPS to BitrateData(30, 1280, 720, 3420, 2),
    PLVVideoDimensionBitrate.BITRATE_SUPER_4_3_15FPS to BitrateData(15, 960, 720, 1820, 2),
    PLVVideoDimensionBitrate.BITRATE_SUPER_4_3_30FPS to BitrateData(30, 960, 720, 2760, 2),

    PLVVideoDimensionBitrate.BITRATE_SUPER_HIGH_16_9_15FPS_1080 to BitrateData(15, 1920, 1080, 4160, 2),
    PLVVideoDimensionBitrate.BITRATE_SUPER_HIGH_16_9_30FPS_1080 to BitrateData(30, 1920, 1080, 6300, 2),
    PLVVideoDimensionBitrate.BITRATE_SUPER_HIGH_4_3_15FPS_1080 to BitrateData(15, 1440, 1080, 3620, 2),
    PLVVideoDimensionBitrate.BITRATE_SUPER_HIGH_4_3_30FPS_1080 to BitrateData(30, 1440, 1080, 5520, 2)
)
