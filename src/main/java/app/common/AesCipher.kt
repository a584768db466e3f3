/*
 * Turns a string into single-line Base64 ciphertext, using AES in CBC mode with the constant key
 * and IV held in this object.
 */
package app.common

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the request signature for SignInterceptor.
 */
object AesCipher {

    // STAND-IN key and iv: the original ones are hidden and not recovered. The stand-in server
    // does not check the signature.
    private const val KEY = "standin-key-0001"
    private const val IV = "standin-iv-00001"

    /**
     * AES/CBC/PKCS5Padding of the UTF-8 text, as Base64 without line breaks.
     */
    @JvmStatic
    fun encryptToBase64(text: String): String {
        // A new Cipher is made on every call, because a Cipher instance carries state between init
        // and doFinal.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(KEY.toByteArray(), "AES"),
            IvParameterSpec(IV.toByteArray())
        )
        // Kotlin's toByteArray encodes as UTF-8. PKCS5 padding rounds up to the next 16-byte
        // block: 10 bytes of text become 16 bytes, which is 24 Base64 characters, and 16 bytes
        // become 32.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
