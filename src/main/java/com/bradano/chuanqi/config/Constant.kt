package com.bradano.chuanqi.config

import java.util.TreeMap

/**
 * Constants of the reward backend requests. The key is a placeholder.
 */
object Constant {
    /**
     * const, so Java callers get them as compile-time constants inlined at each use.
     */
    const val apiFlag = "|"
    const val apiKey = "YOUR_API_KEY"

    /** The reward requests go unsigned; this hands back the caller's fields sorted. */
    @JvmStatic
    fun <K, V> putAddConstantParams(map: Map<K, V>): TreeMap<K, V> = TreeMap(map)
}
