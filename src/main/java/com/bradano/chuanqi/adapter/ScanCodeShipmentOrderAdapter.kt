/*
 * RecyclerView adapter that inflates item_scan_code_shipment_order_layout for each
 * DataMyCourseList entry. Its binding ignores the row's data and position and only wires clicks on
 * tv_contract, so every row opens ArticleDetailsActivity the same way.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.myliving.base.BaseRvAdapter

class ScanCodeShipmentOrderAdapter(context: Context, mDatas: List<DataMyCourseList>) :
    BaseRvAdapter<DataMyCourseList>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: DataMyCourseList, position: Int) {

        holder?.getView(R.id.tv_contract)?.let {
            it.setOnClickListener {
                // Nothing from the row is put into the intent. The integer extra 2 under
                // "is_article_delte_page" is the only thing the opened screen receives.
                val intent = Intent(
                    context,
                    ArticleDetailsActivity::class.java
                )
                intent.putExtra("is_article_delte_page", 2)
                context.startActivity(intent)
            }


        }

        // clicks on this view are consumed without any action
        holder?.getView(2131362081)?.let {
            it.setOnClickListener { }


        }


    }


    override fun getLayoutId(): Int {
        return R.layout.item_scan_code_shipment_order_layout
    }

}
