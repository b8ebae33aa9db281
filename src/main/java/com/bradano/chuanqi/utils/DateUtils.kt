package com.bradano.chuanqi.utils

object DateUtils {

    /** A duration in milliseconds as "mm:ss", e.g. 75000 -> "01:15". */
    fun timeParse(duration: Long): String {
        // Rounds to whole seconds (59500 -> "01:00"). Minutes do not wrap at 60.
        val seconds = Math.round(duration / 1000.0)
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
