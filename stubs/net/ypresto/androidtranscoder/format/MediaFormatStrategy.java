// Stand-in for android-transcoder (net.ypresto.androidtranscoder, no served artifact): the strategy
// interface the app implements to choose the output formats of a transcode. Only what callers name.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {
    /** The video format to encode to, or null to pass the video track through unchanged. */
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    /** The audio format to encode to, or null to pass the audio track through unchanged. */
    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
