package com.bradano.chuanqi.utils

import java.io.File

object FileSizeUtil {
    const val SIZETYPE_B = 1
    const val SIZETYPE_KB = 2
    const val SIZETYPE_MB = 3
    const val SIZETYPE_GB = 4

    /** Size of the file, or of everything in the folder, at [filePath] in the unit [sizeType] (1 B, 2 KB, 3 MB, 4 GB). */
    @JvmStatic
    fun getFileOrFilesSize(filePath: String?, sizeType: Int): Double {
        if (filePath.isNullOrEmpty()) return 0.0
        val bytes = sizeOf(File(filePath)).toDouble()
        // An unknown sizeType falls back to bytes.
        return when (sizeType) {
            SIZETYPE_KB -> bytes / 1024
            SIZETYPE_MB -> bytes / (1024 * 1024)
            SIZETYPE_GB -> bytes / (1024 * 1024 * 1024)
            else -> bytes
        }
    }

    /**
     * Folders are summed recursively. A folder that cannot be listed, or a missing path, counts as
     * 0.
     */
    internal fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
