package com.bradano.chuanqi.entity

/**
 * One row of the account-closing lists: a label, an optional heading and icon, and its checked state.
 */
class CheckBean {
    var name: String = ""
    var name_top: String? = null
    /**
     * A drawable resource id. The default 0 is never a valid resource.
     */
    var icon: Int = 0
    var check: Boolean = false
}
