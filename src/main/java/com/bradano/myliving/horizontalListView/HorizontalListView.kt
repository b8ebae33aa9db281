/*
 * Lays the adapter's item views out in one horizontal row. Setting the adapter moves the data
 * observer from the old adapter to the new one and fills the row at once; any later change or
 * invalidation of the data rebuilds the whole row.
 */
package com.bradano.myliving.horizontalListView

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ListAdapter

/**
 * A row of the adapter's item views, side by side; rebuilt when the adapter's data change.
 */
class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val observer = object : DataSetObserver() {
        override fun onChanged() = fill()
        override fun onInvalidated() = fill()
    }

    var adapter: ListAdapter? = null
        set(value) {
            field?.unregisterDataSetObserver(observer)
            field = value
            value?.registerDataSetObserver(observer)
            fill()
        }

    init {
        orientation = HORIZONTAL
    }

    private fun fill() {
        removeAllViews()
        val a = adapter ?: return
        // Passing null as convertView inflates fresh views on each fill, since the old ones were
        // just removed.
        for (i in 0 until a.count) addView(a.getView(i, null, this))
    }
}
