/*
 * Callback contract for a list row click, given a possibly null view and position.
 */
package com.bradano.myliving.intf

import android.view.View

interface OnRecyclerViewItemClickListener {

    fun onRecyclerViewItemClick(view: View?, position: Int)
}
