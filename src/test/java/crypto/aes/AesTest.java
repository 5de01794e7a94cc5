/*
 * Checks the app's body encryption against the platform cipher. The key and IV are set as system
 * properties before any test runs, a JSON body is encrypted and then opened independently with
 * AES/CBC and no padding, and the round trip and the refusal of a body that does not decrypt are
 * checked; the earlier property values are put back after the class.
 */
package crypto.aes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Request/response body encryption with the key and IV of the native library (its stand-in reads them from properties). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesTest {
    private static final String KEY = "test-key-16bytes";
    private static final String IV = "test-iv-16-bytes";

    private static String oldKey, oldIv;

    @BeforeClass
    public static void keys() {
        // System.setProperty returns the earlier value, or null when there was none, which
        // restore() uses to clear or reset the property.
        oldKey = System.setProperty("yqencryption.key", KEY);
        oldIv = System.setProperty("yqencryption.iv", IV);
    }

    @AfterClass
    public static void restore() {
        if (oldKey == null) System.clearProperty("yqencryption.key"); else System.setProperty("yqencryption.key", oldKey);
        if (oldIv == null) System.clearProperty("yqencryption.iv"); else System.setProperty("yqencryption.iv", oldIv);
    }

    @Test
    public void bodyIsZeroPaddedAesCbcInBase64() throws Exception {
        String json = "{\"user_id\":7,\"name\":\"考试\"}";
        String sealed = AesEncryptor.encrypt(json);

        // NoPadding keeps the zero bytes the encryptor appended, so they can be checked; each
        // 16-character ASCII key and IV gives 16 UTF-8 bytes, an AES-128 key.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // The MIME decoder skips any line breaks the Base64 text may contain.
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(sealed));
        byte[] raw = json.getBytes(StandardCharsets.UTF_8);
        assertEquals(0, plain.length % 16);
        assertArrayEquals(raw, Arrays.copyOf(plain, raw.length));
        // Every byte past the JSON's UTF-8 bytes must be zero; the Chinese characters take several
        // bytes each, so the loop starts at the byte length, not the character count.
        for (int i = raw.length; i < plain.length; i++) {
            assertEquals(0, plain[i]);
        }
    }

    @Test
    public void decryptReversesEncrypt() {
        String json = "{\"status\":\"ok\"}";
        assertEquals(json, AesDecryptor.decrypt(AesEncryptor.encrypt(json)));
    }

    @Test
    public void undecryptableBodyGivesNull() {
        assertNull(AesDecryptor.decrypt("c2hvcnQ="));
    }
}
