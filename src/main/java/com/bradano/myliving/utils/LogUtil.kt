/*
 * Wraps Android Log so long messages are cut into pieces before printing, because Logcat truncates
 * a single long line. Each of e, d, w and i logs every piece under the fixed TAG. The json method
 * first pretty-prints a JSON string with tab indentation, then logs it at info level under a
 * caller-given tag. splitStr and formatJson are pure string helpers shared by these entry points.
 */
package com.bradano.myliving.utils

import android.util.Log

object LogUtil {
    //Logcat 单行打印长度 3072，
    private const val MAX_LENGTH = 3072
    private const val IS_DEBUG = true
    const val TAG = "打印请求数据"

    fun e(text: String) {
        val texts = splitStr(text)
        for (s in texts) {
            Log.e(TAG, s)
        }
    }

    fun d(text: String) {
        val texts = splitStr(text)
        for (s in texts) {
            Log.d(TAG, s)
        }
    }

    fun w(text: String) {
        val texts = splitStr(text)
        for (s in texts) {
            Log.w(TAG, s)
        }
    }

    fun i(text: String) {
        val texts = splitStr(text)
        for (s in texts) {
            Log.i(TAG, s)
        }
    }

    fun json(TAG: String, json: String) {
        try {
            val texts = splitStr(formatJson(json))
            for (s in texts) {
                Log.i(TAG, s)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.toString())
        }
    }

    private fun splitStr(str: String): Array<String?> {
        val strLength = str.length
        // Worked example: a 7000-character string gives 7000/3072+1 = 3 chunks of 3072, 3072 and
        // 856 characters. The size check keeps the last substring inside the string's bounds.
        val slideCount = strLength / MAX_LENGTH + 1
        val texts = arrayOfNulls<String>(slideCount)
        for (i in 0 until slideCount) {

            //剩余长度大于MAX_LENGTH，size最大为MAX_LENGTH
            //剩余长度小于MAX_LENGTH，size为剩余长度
            val size = if (strLength - i * MAX_LENGTH > MAX_LENGTH) MAX_LENGTH else strLength - i * MAX_LENGTH

            texts[i] = str.substring(i * MAX_LENGTH, i * MAX_LENGTH + size)
        }
        return texts
    }

    //***************************JSON 格式化*********************************

    /**
     * @return 格式化后的json字符串
     */
    private fun formatJson(jsonStr: String?): String {
        // Null or empty input gives an empty result.
        if (null == jsonStr || "" == jsonStr) {
            return ""
        }
        val sb = StringBuilder()
        var last: Char
        // current starts as the NUL character, so the first character is never treated as escaped.
        var current = '\u0000'
        var indent = 0
        var isInQuotationMarks = false
        for (i in 0 until jsonStr.length) {
            last = current
            current = jsonStr[i]
            when (current) {
                '"' -> {
                    // A quote preceded by a backslash sits inside a string value and does not
                    // toggle the in-string flag. Brackets and commas inside strings are copied
                    // without line breaks.
                    if (last != '\\') {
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
                        // A closing bracket drops one indent level before it is appended. For
                        // example, {"a":1} becomes "{", newline, tab, "a":1, newline, "}".
                        indent--
                        addIndentBlank(sb, indent)
                    }
                    sb.append(current)
                }
                ',' -> {
                    sb.append(current)
                    // A comma outside a string ends the line and re-indents the next entry at the
                    // same level.
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n')
                        addIndentBlank(sb, indent)
                    }
                }
                else -> sb.append(current)
            }
        }
        return sb.toString()
    }

    /**
     * 添加缩进（制表符）
     */
    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        for (i in 0 until indent) {
            sb.append('\t')
        }
    }
}
