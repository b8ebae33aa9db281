package com.bradano.chuanqi.utils

import java.security.MessageDigest

/**
 * MD5 of a request's signing string, as 32 lower-case hex digits.
 */
object MD5SingUtil {
    /**
     * "%02x" keeps leading zeros, so 0x0a gives "0a" and the result is always 32 characters.
     */
    @JvmStatic
    fun getMD5String(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
