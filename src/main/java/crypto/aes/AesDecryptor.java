/*
 * Reverses AesEncryptor: it Base64-decodes the input and decrypts it with AES/CBC/NoPadding under
 * a key and IV read from YQJNIUtils. It then drops trailing zero bytes and returns the rest as
 * UTF-8 text, or null on any exception.
 */
package crypto.aes;

import android.util.Base64;

import com.zalravia.base.YQJNIUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String decrypt(String message) {
        try {
            SecretKeySpec key = new SecretKeySpec(YQJNIUtils.getCryptographyAes128key().getBytes(), "AES");

            IvParameterSpec iv = new IvParameterSpec(YQJNIUtils.getCryptographyAes128iv().getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] original = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
            int end = original.length;
            // This removes the zero fill that the encryptor adds, so 16 decrypted bytes ending in
            // 11 zeros give 5 bytes of text.
            while (end > 0 && original[end - 1] == 0) {
                end--;
            }
            String originalString = new String(original, 0, end, "utf-8");
            return originalString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
