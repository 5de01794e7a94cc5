/*
 * getChannel opens the installed APK and hands it to readChannelBlock, which gets the central
 * directory offset from findCentralDirectoryOffset's backward scan for the end record over a
 * window of up to 65535 bytes of trailing comment. It then checks the 24-byte footer just before
 * that offset and walks the block's little-endian length-prefixed id-value pairs. A missing piece,
 * a bad length or any exception yields "".
 */
package lib.channel.apk.reader;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the channel reader library (Walle-style, not served by any registry): reads the
 * install channel that packaging wrote into the APK Signing Block under id 0x71777777 as JSON
 * {"channel": "..."}. Returns "" when the APK carries no channel or cannot be read.
 */
public class ChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return "";
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return "";
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return "";
            }
            return new JSONObject(json).optString("channel", "");
        } catch (Exception e) {
            return "";
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirectoryOffset(apk);
        if (centralDirOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        // Pairs run from after the leading size field up to the trailing size and magic.
        int position = 8;
        int end = block.capacity() - 24;
        while (position + 12 <= end) {
            long pairLength = block.getLong(position);
            if (pairLength < 4 || position + 8 + pairLength > end) {
                return null;
            }
            int id = block.getInt(position + 8);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) pairLength - 4];
                block.position(position + 12);
                block.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            position += 8 + (int) pairLength;
        }
        return null;
    }

    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxCommentSize = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
        ByteBuffer tail = read(apk, fileSize - EOCD_MIN_SIZE - maxCommentSize, EOCD_MIN_SIZE + maxCommentSize);
        for (int i = tail.capacity() - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
