package com.bradano.chuanqi.utils

/**
 * checkcountname matches only U+4E00 to U+9FA5, the common CJK ideographs; Chinese punctuation
 * does not count.
 */
object ValidateUtil {

    /** True when [str] contains a Chinese character. */
    fun checkcountname(str: String?): Boolean = str != null && Regex("[\\u4e00-\\u9fa5]").containsMatchIn(str)
}
