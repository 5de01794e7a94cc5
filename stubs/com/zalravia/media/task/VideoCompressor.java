package com.zalravia.media.task;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

/**
 * Stand-in for the app's MediaCodec video compressor (built on android-transcoder, which no
 * registry serves). It does not compress: it hands the source file back unchanged.
 */
public class VideoCompressor {

    public interface CompressListener {
        void onSuccess(String destPath);

        void onFail(String msg);
    }

    public void compress(String srcPath, String destPath, String destDir, CompressListener listener, MediaFormatStrategy strategy) {
        listener.onSuccess(srcPath);
    }
}
