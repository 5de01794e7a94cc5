/*
 * Zero-fills the UTF-8 bytes of a message up to a multiple of 16 and encrypts them with
 * AES/CBC/NoPadding under the YQJNIUtils key and IV. It returns the result as Base64 text, or null
 * on any exception.
 */
package crypto.aes;

import android.util.Base64;

import com.zalravia.base.YQJNIUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    public static String encrypt(String message) {
        try {
            SecretKeySpec key = new SecretKeySpec(YQJNIUtils.getCryptographyAes128key().getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(YQJNIUtils.getCryptographyAes128iv().getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] buffBytes = message.getBytes("utf-8");
            // дополняем нулями до кратного 16 размера
            int orgLength = buffBytes.length;
            // NoPadding needs whole 16-byte blocks, so the length is rounded up: 20 bytes become
            // 32, 16 stay 16, and an empty message stays 0.
            while (orgLength % 16 != 0) {
                orgLength++;
            }
            byte[] firstParamBytes = new byte[orgLength];
            // Bytes past the end of the message are set to zero, and AesDecryptor later strips
            // them.
            for (int i = 0; i < orgLength; i++) {
                if (i < buffBytes.length) {
                    firstParamBytes[i] = buffBytes[i];
                } else {
                    firstParamBytes[i] = 0;
                }
            }
            byte[] encoded = cipher.doFinal(firstParamBytes);
            return Base64.encodeToString(encoded, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
