/*
 * Runs one transcode from a source file to a destination path with a given format strategy,
 * creating the output directory first. The transcoder's four callbacks are reduced to either a
 * success carrying the destination path or a failure message.
 */
package com.zalravia.media.task;

import net.ypresto.androidtranscoder.MediaTranscoder;
import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.File;

/**
 * Compresses a video with android-transcoder into destPath (in destDir) with the given output formats.
 */
public class VideoCompressor {

    public interface CompressListener {
        void onSuccess(String destPath);

        void onFail(String msg);
    }

    public void compress(String srcPath, String destPath, String destDir, CompressListener listener, MediaFormatStrategy strategy) {
        new File(destDir).mkdirs();
        MediaTranscoder.getInstance().transcodeVideo(srcPath, destPath, strategy, new MediaTranscoder.Listener() {
            // Progress is ignored, so callers only hear completion, cancellation or failure.
            @Override
            public void onTranscodeProgress(double progress) {
            }

            @Override
            public void onTranscodeCompleted() {
                listener.onSuccess(destPath);
            }

            @Override
            public void onTranscodeCanceled() {
                listener.onFail("canceled");
            }

            @Override
            public void onTranscodeFailed(Exception exception) {
                // String.valueOf turns a null exception message into the text "null", so onFail
                // never receives null from here.
                listener.onFail(String.valueOf(exception.getMessage()));
            }
        });
    }
}
