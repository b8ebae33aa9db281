/*
 * Measures and empties the app's internal cache folder, plus its external cache folder when
 * external storage is mounted. Both public calls use the same folder list, so the size shown
 * covers exactly what clearing removes.
 */
package com.bradano.chuanqi.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object FileCacheUtils {

    private fun cacheDirs(context: Context): List<File> {
        val dirs = mutableListOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    /** Size of the app's caches, formatted like "1.25MB". */
    fun getTotalCacheSize(context: Context): String? =
        getFormatSize(cacheDirs(context).sumOf { FileSizeUtil.sizeOf(it) }.toDouble())

    /** Deletes everything in the app's caches. */
    fun clearAllCache(context: Context) {
        // Only the contents are deleted; the cache folders themselves remain.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size
        var unit = 0
        // This divides by 1024 until the value is under 1024 or the unit is TB. For example,
        // 1310720 bytes becomes 1.25 in MB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        if (unit == 0) return "${size.toLong()}B"
        return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }
}
