/*
 * Fills one sign-in day cell per Score, showing its score value.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Score
import com.bradano.myliving.base.BaseRvAdapter

class SignInAdapter(context: Context, mDatas: MutableList<Score>) : BaseRvAdapter<Score>(
    context,
    mDatas
) {
    override fun convert(holder: ViewHolder, data: Score, position: Int) {
        val tvDay = holder.getView(R.id.tv_day) as TextView
        tvDay.text = data.score.toString()
        // Marks the cell selected only when is_sign equals 1, leaving the styling to the layout's
        // selector.
        tvDay.isSelected = data.is_sign == 1
    }

    override fun getLayoutId(): Int {
        return R.layout.item_sign_in_day
    }
}
