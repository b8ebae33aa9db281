package com.bradano.chuanqi.entity

/**
 * The update offer handed to the update dialog as JSON: version, download address, notes, size
 * in bytes as text, and isForceUpdate 1 when the update cannot be dismissed.
 */
class UploadDataBean {
    var versionCode: Int = 0
    var versionName: String = ""
    var downurl: String? = null
    var updateLog: String? = null
    /**
     * size is a byte count as text; e.g. "1048576" is 1 MiB.
     */
    var size: String? = null
    var isForceUpdate: Int = 0
}
