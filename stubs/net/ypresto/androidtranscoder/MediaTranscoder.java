// Stand-in for android-transcoder's MediaTranscoder (net.ypresto.androidtranscoder, no served artifact):
// the MediaCodec transcoding engine is not rebuilt. It writes the input unchanged to the output path and
// reports completion, or the failure of that copy.
package net.ypresto.androidtranscoder;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaTranscoder {
    private static final MediaTranscoder INSTANCE = new MediaTranscoder();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    public void transcodeVideo(String inPath, String outPath, MediaFormatStrategy outFormatStrategy, Listener listener) {
        try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            listener.onTranscodeFailed(e);
            return;
        }
        listener.onTranscodeProgress(1.0);
        listener.onTranscodeCompleted();
    }
}
