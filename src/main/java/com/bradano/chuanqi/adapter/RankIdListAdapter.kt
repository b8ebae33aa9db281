/*
 * Shows each rank entry as a row with its rank name and a leading icon, which is the selected icon
 * when the entry's checked flag is set and the unchecked icon otherwise. A tap on the name is
 * reported to the listener as a child click with the row position. The adapter itself never
 * changes checked, so the listener must flip the flag and refresh the list.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.myliving.base.BaseRvAdapter

class RankIdListAdapter(context: Context, mDatas: MutableList<RankListBean.DataBean>) :
    BaseRvAdapter<RankListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_rank_id
    }

    override fun convert(holder: ViewHolder, data: RankListBean.DataBean, position: Int) {
        val cb = holder.getView<View>(R.id.tv_rank_id) as TextView
        if (!TextUtils.isEmpty(data.rank_name)) {
            holder.setText(R.id.tv_rank_id, data.rank_name)
        }
        if (data.checked) {
            cb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
        } else {
            cb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        }

        // A new listener is set on every bind, so the captured position always matches the entry
        // the row now shows.
        cb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onItemChildClick(cb, position)
            }

        })
    }

}
