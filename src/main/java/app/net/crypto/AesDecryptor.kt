/*
 * Reverses AesEncryptor: Base64-decodes the text, decrypts it with the AES key and IV taken from
 * AppConfig, and reads the bytes as UTF-8; any exception prints its stack trace and yields an
 * empty string.
 */
package app.net.crypto

import android.util.Base64
import app.core2.AppConfig
import app.net.constant.NetConstants
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/NoPadding
 *
 */
internal class AesDecryptor {

    companion object{
        fun decrypt(data: String?): String {
            return try {
                val skeySpec = SecretKeySpec(AppConfig.CRYPTOGRAPHY_AES_128_KEY().toByteArray(), NetConstants.AES_ALGORITHM)
                val iv = IvParameterSpec(AppConfig.CRYPTOGRAPHY_AES_128_IV().toByteArray())
                val cipher = Cipher.getInstance(NetConstants.AES_TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
                val raw = Base64.decode(data, Base64.DEFAULT)
                val decrypt = cipher.doFinal(raw)
                // NoPadding removes nothing, so zero bytes the sender added to fill the last block
                // stay as trailing characters in the result.
                String(decrypt, charset(NetConstants.UTF8_CHARSET_NAME))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

}
