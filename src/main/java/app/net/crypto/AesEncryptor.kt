/*
 * Encrypts a string with AES in CBC mode using the key and IV from AppConfig, after zero-padding
 * its UTF-8 bytes to whole 16-byte blocks, and returns the ciphertext as Base64 text; any
 * exception prints its stack trace and yields an empty string.
 */
package app.net.crypto

import android.util.Base64
import app.core2.AppConfig
import app.net.constant.NetConstants
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/NoPadding, input zero-padded to the block size
 *
 */
internal class AesEncryptor {

    companion object{
        fun encrypt(data: String): String {
            return try {
                val skeySpec = SecretKeySpec(AppConfig.CRYPTOGRAPHY_AES_128_KEY().toByteArray(), NetConstants.AES_ALGORITHM)
                val iv = IvParameterSpec(AppConfig.CRYPTOGRAPHY_AES_128_IV().toByteArray())
                val cipher = Cipher.getInstance(NetConstants.AES_TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
                val raw = data.toByteArray(charset(NetConstants.UTF8_CHARSET_NAME))

                // Rounds the length up to the block size: 20 bytes gives mod 4 and len 32, adding
                // 12 zero bytes, while 16 bytes stays 16.
                val mod = raw.size % 16
                val len = if (mod == 0) raw.size else raw.size + (16 - mod)
                val result = ByteArray(len)
                for (i in result.indices) {
                    if (i < raw.size) {
                        result[i] = raw[i]
                    } else {
                        result[i] = 0
                    }
                }

                val encrypted = cipher.doFinal(result)
                // Base64.DEFAULT breaks long output into lines with newline characters.
                Base64.encodeToString(encrypted, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }


}
