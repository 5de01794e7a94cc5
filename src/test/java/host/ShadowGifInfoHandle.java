package host;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part of android-gif-drawable's decoder, whose native library is built for Android
 * only: a GIF opened from a resource gets its size from its header and shows its first frame,
 * decoded by the platform, unanimated. Listed in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {
    private byte[] data = new byte[0];
    private int width;
    private int height;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor descriptor) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Left open: closing it under Robolectric reaches into java.io's private fields.
        InputStream in = descriptor.createInputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, read);
        }
        data = bytes.toByteArray();
        // The logical screen size: two little-endian shorts after "GIF89a".
        if (data.length >= 10) {
            width = (data[6] & 0xff) | (data[7] & 0xff) << 8;
            height = (data[8] & 0xff) | (data[9] & 0xff) << 8;
        }
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }

    /** Draws the first frame into the buffer; -1 says that no frame follows. */
    @Implementation
    protected long renderFrame(Bitmap buffer) {
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (frame != null) {
            new Canvas(buffer).drawBitmap(frame, 0, 0, null);
        }
        return -1;
    }
}
