package lib.common.core.base.util.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the codec helpers of the app's common base library (not served by any registry):
 * Base64 encoding and decoding, done with the JDK's codec.
 */
public class CodecUtils {

    private CodecUtils() {
    }

    public static byte[] base64Decode(String input) {
        if (input == null) {
            return new byte[0];
        }
        return Base64.getMimeDecoder().decode(input.getBytes(StandardCharsets.US_ASCII));
    }

    public static String base64Encode(byte[] input) {
        if (input == null) {
            return "";
        }
        return Base64.getEncoder().encodeToString(input);
    }
}
