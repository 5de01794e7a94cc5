/*
 * Supplies output formats to the android-transcoder library. Video is re-encoded as H.264 (AVC) at
 * the given bitrate, with the target size swapped for rotation and rounded to multiples of 10.
 * Audio gets no output format.
 */
package app.homework.cache;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.RequiresApi;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

/**
 * 视频格式策略
 */
public class VideoFormatStrategy implements MediaFormatStrategy {

    /**
     * The output size is changed in place by createVideoOutputFormat(), so calling it twice can swap the sides twice.
     */
    private final int bitrate;

    /**
     * Not final, because createVideoOutputFormat swaps and rounds the width and height in place.
     */
    private int outWidth;

    private int outHeight;

    public  VideoFormatStrategy(int bitrate, int outWidth, int outHeight) {

        this.bitrate = bitrate;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {

        try {
            // For rotation 90 or 270 the sides swap, so 1280x720 becomes 720x1280. If the input
            // has no rotation key, getInteger throws, the error is caught, and the size stays as
            // given.
            int rotation = inputFormat.getInteger(MediaFormat.KEY_ROTATION);
            if (rotation == 90 || rotation == 270) {
                int temp = outWidth;
                outWidth = outHeight;
                outHeight = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误同样忽略，继续按当前尺寸处理
        }

        // Rounds to the nearest multiple of 10 with 5 rounding up: 853 becomes 850 and 855 becomes
        // 860. Height below gets the same treatment.
        if (outWidth % 10 != 0) { //宽度不是10的整数倍四舍五入
            int width = outWidth % 10;
            if (width >= 5)
                outWidth = outWidth + (10 - width);
            else
                outWidth = outWidth - width;
        }
        if (outHeight % 10 != 0) { //高度不是10的整数倍四舍五入
            int height = outHeight % 10;
            if (height >= 5)
                outHeight = outHeight + (10 - height);
            else
                outHeight = outHeight - height;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        // Sets 30 frames per second and a key frame every 3 seconds. COLOR_FormatSurface means the
        // encoder takes frames from an input Surface rather than from byte buffers.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        return format;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {

        // Returns null, so the audio track is passed through.
        return null;
    }

}
