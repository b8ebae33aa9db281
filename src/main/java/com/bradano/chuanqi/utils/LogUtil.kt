/*
 * Writes log text under one fixed tag, cutting it into pieces of at most MAX_LENGTH characters and
 * logging each piece as its own entry, so long messages such as request data fit logcat's
 * per-entry limit. json pretty-prints a JSON string with tabs and newlines before splitting it,
 * and logs the result at info level under a tag the caller supplies.
 */
package com.bradano.chuanqi.utils

import android.util.Log

object LogUtil {

    const val TAG = "打印请求数据"
    private const val IS_DEBUG = true
    private const val MAX_LENGTH = 3 * 1024//每次打印长度

    fun e(text: String) {
        for (item in splitStr(text)) {
            Log.e(TAG, item.toString())
        }
    }

    fun d(text: String) {
        for (item in splitStr(text)) {
            Log.d(TAG, item.toString())
        }
    }

    fun w(text: String) {
        for (item in splitStr(text)) {
            Log.w(TAG, item.toString())
        }
    }

    fun i(text: String) {
        for (item in splitStr(text)) {
            Log.i(TAG, item.toString())
        }
    }

    fun json(TAG: String, json: String) {
        try {
            for (item in splitStr(formatJson(json))) {
                Log.i(TAG, item.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.toString())
        }
    }


    /**
     * Makes len / MAX_LENGTH + 1 slots and fills them with consecutive substrings. For example,
     * 7000 characters give 3 slots holding characters 0–3072, 3072–6144 and 6144–7000.
     */
    private fun splitStr(str: String): Array<String?> {
        val len = str.length
        val strLen: Int = len / MAX_LENGTH + 1
        val strArray = arrayOfNulls<String>(strLen)
        var start = 0//截取开始位置
        var end: Int//截取结束位置
        for (i in 0 until strLen) {
            end = start + MAX_LENGTH
            if (end < len) {
                strArray[i] = str.substring(start, end)
                start = end
            } else {
                strArray[i] = str.substring(start, len)
                start = len
            }
        }
        return strArray
    }

    /**
     * 格式化json字符串
     *
     * @param jsonStr
     * @return
     */
    private fun formatJson(jsonStr: String?): String {
        if (null == jsonStr || "" == jsonStr) {
            return ""
        }
        val sb = StringBuilder()
        var last = 0.toChar()
        // Starts as NUL so that the first character's last value is never code 92.
        var current: Char? = '\u0000'
        var indent = 0
        var isInQuotationMarks = false
        for (i in 0 until jsonStr.length) {
            last = current!!
            current = jsonStr[i]
            when (current) {
                '"' -> {
                    // A quote preceded by code 92 does not toggle the in-string state, so the
                    // braces and commas after it are still treated as part of the string and left
                    // unformatted.
                    if (last.toInt() != 92) {
                        isInQuotationMarks = !isInQuotationMarks
                    }
                    sb.append(current)
                }
                '{', '[' -> {
                    sb.append(current)
                    if (!isInQuotationMarks) {
                        sb.append('\n')
                        indent++
                        addIndentBlank(sb, indent)
                    }
                }
                '}', ']' -> {
                    if (!isInQuotationMarks) {
                        sb.append('\n')
                        indent--
                        addIndentBlank(sb, indent)
                    }
                    sb.append(current)
                }
                ',' -> {
                    sb.append(current)
                    if (last.toInt() != 92 && !isInQuotationMarks) {
                        sb.append('\n')
                        addIndentBlank(sb, indent)
                    }
                }
                else -> sb.append(current)
            }
        }
        return sb.toString()
    }

    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        for (i in 0 until indent) {
            sb.append('\t')
        }
    }
}
