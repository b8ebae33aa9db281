/*
 * Lists refund reasons in a RecyclerView popup. Tapping a row passes that reason's reason_id and
 * reason_name to mListener and dismisses the popup. The adapter wraps mDatas itself, so the
 * clicked position indexes straight into it.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RefundReasonAdapter
import com.bradano.chuanqi.entity.Reason
import com.bradano.myliving.base.BaseRvAdapter

class RefundReasonPopupwindow(context: Context, val mDatas: List<Reason>) :
    CommonPopupWindow(context), BaseRvAdapter.OnItemClickListener {

    private lateinit var refundReasonAdapter: RefundReasonAdapter

    /**
     * When this is null, a tap still dismisses the popup but the chosen reason is dropped.
     */
    var mListener: OnRefundReasonListener? = null

    init {
        animationStyle = R.style.CustomDialogStyle
        isAlpha = false
        initList()

    }

    private fun initList() {
        refundReasonAdapter = RefundReasonAdapter(context, mDatas)
        refundReasonAdapter.setOnItemClickListener(this)
        view.findViewById<RecyclerView>(R.id.listPopupWindow).adapter = refundReasonAdapter
    }

    override fun onItemClick(itemView: View, position: Int) {
        mListener?.onRefundReason(mDatas[position].reason_id, mDatas[position].reason_name)
        dismiss()
    }

    /**
     * Child clicks are ignored, so only whole-row clicks choose a reason.
     */
    override fun onItemChildClick(childView: View, position: Int) {

    }

    override fun setLayoutId(): Int {
        return R.layout.popupwindow_list
    }

    interface OnRefundReasonListener {
        fun onRefundReason(reason_id: String, reason: String)
    }

}
