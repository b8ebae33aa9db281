package com.bradano.chuanqi.config

import java.util.TreeMap

/**
 * Base URLs of the backend. All of them come from one setting, the system property
 * "bradano.server" (default http://127.0.0.1:18080/, the stand-in server in stubs/stubserver),
 * and are not const, so the setting reaches every use. Each ends with "/".
 */
object UrlConstant {
    private fun base(): String {
        // Read once for each field when UrlConstant is first touched. Surrounding spaces are
        // trimmed, and a value without a trailing slash gets one appended.
        val s = System.getProperty("bradano.server", "http://127.0.0.1:18080/").trim()
        return if (s.endsWith("/")) s else "$s/"
    }

    /**
     * These are vars, so they can be reassigned later. Changing the property after first use has
     * no effect.
     */
    @JvmField var BASE_URL_DEALER: String = base()
    @JvmField var BASE_SHOP_URL_DEVELOP: String = base()
    @JvmField var BASE_URL_DEVELOP: String = base()
    @JvmField var BASE_URL_CODE: String = base()
    @JvmField var BASE_URL_DEALER_DA: String = base()
    @JvmField var BASE_URL_DEVELOP_MEETING: String = base()
    @JvmField var BASE_URL_REWARD: String = base()

    @JvmStatic
    fun getBASE_URL_DEVELOP_MEETING(): String = BASE_URL_DEVELOP_MEETING

    /** The signing interceptors add the common fields; this hands back the caller's fields sorted. */
    @JvmStatic
    fun <K, V> putAddConstantParams(map: Map<K, V>): TreeMap<K, V> = TreeMap(map)
}
