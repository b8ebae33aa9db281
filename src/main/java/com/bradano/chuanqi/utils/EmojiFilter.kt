package com.bradano.chuanqi.utils

object EmojiFilter {

    /** [source] without emoji and other characters outside the basic plane (e.g. a WeChat nickname). */
    fun filterEmoji(source: String?): String {
        if (source.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        var i = 0
        while (i < source.length) {
            val cp = source.codePointAt(i)
            // Drops surrogate pairs, the 0x2600–0x27BF symbols, variation selectors and the
            // zero-width joiner.
            val emoji = Character.charCount(cp) > 1 || cp in 0x2600..0x27BF || cp in 0xFE00..0xFE0F || cp == 0x200D
            if (!emoji) sb.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        return sb.toString()
    }
}
