/*
 * Lists products to evaluate in a dialog; tapping a row passes that product's order, goods and rec
 * ids to mListener and then closes the dialog. The same list object is given to the adapter, and
 * the reported position is used as an index into mDatas.
 */
package com.bradano.chuanqi.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.EvaluateProductAdapter
import com.bradano.chuanqi.entity.EvaluateProductList
import com.bradano.myliving.base.BaseRvAdapter

class EvaluateOrderDialog : CommonDialog {

    constructor(context: Context, mDatas: MutableList<EvaluateProductList>) : super(context) {
        this.mDatas = mDatas
        // initView runs after mDatas is set because the adapter is built from it; the base
        // constructor has already inflated view.
        initView()
    }

    private lateinit var evaluateAdaptr: EvaluateProductAdapter

    val mDatas:MutableList<EvaluateProductList>


    private fun initView() {
        evaluateAdaptr = EvaluateProductAdapter(mContext, mDatas)

        evaluateAdaptr.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                if(mListener!=null){
                    mListener!!.onConfirm(mDatas[position].order_id,mDatas[position].goods_id,mDatas[position].rec_id)
                }
                // Dismisses after every row tap, whether or not a listener is set.
                dismiss()
            }

            // Clicks on child views are ignored.
            override fun onItemChildClick(childView: View, position: Int) {
            }
        })
        view!!.findViewById<RecyclerView>(R.id.listEvaluateOrder).adapter = evaluateAdaptr
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_evaluate_order
    }

    interface OnClickItemListener {
        fun onConfirm(orderId: String, goodsId: String, recId: String)
    }
    var mListener:OnClickItemListener?=null


}
