/*
 * Callback contract for a click that delivers one optional string value.
 */
package com.bradano.myliving.intf

interface OnCustomClickListener {
    fun onClick(value: String?)
}
