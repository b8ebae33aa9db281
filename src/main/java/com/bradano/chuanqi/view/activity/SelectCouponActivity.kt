/*
 * Shows the bonus coupons of an order passed in as JSON and returns the chosen coupon to the
 * caller. initParams reads the "parcelable_data" string, parses it with Gson into
 * SupplierEditOrder and then builds the list from its bonus_list. Tapping a usable coupon sends
 * back its amount, sn and id with RESULT_OK and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.SelectCouponAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BounsList
import com.bradano.chuanqi.entity.SupplierEditOrder
import com.bradano.myliving.base.BaseRvAdapter

import kotlinx.android.synthetic.main.activity_select_coupon.*

class SelectCouponActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    private lateinit var couponAdapter: SelectCouponAdapter
    private var mDatas: SupplierEditOrder? = null
    private var totalPrice = 0.0
    private var strJson = ""
    override fun getToolBarTitle(): Int = R.string.txt_select_coupon

    override fun getLayoutResource(): Int = R.layout.activity_select_coupon

    override fun initParams(savedInstanceState: Bundle?) {
        //接收页面传递过来的参数
        strJson = bundle!!.getString("parcelable_data")!!
        totalPrice = bundle!!.getDouble("total_price", 0.0)
        mDatas = Gson().fromJson<SupplierEditOrder>(strJson,SupplierEditOrder::class.java)
        initList()
    }

    private fun initList() {
        // This must run after mDatas is parsed, because the adapter takes bonus_list from it.
        couponAdapter = SelectCouponAdapter(this, mDatas!!.bonus_list)
        couponAdapter.setOnItemClickListener(this)
        listCoupon.adapter = couponAdapter
        listCoupon.layoutManager = LinearLayoutManager(this)
    }

    override fun onItemClick(itemView: View, position: Int) {
        if (mDatas!!.bonus_list[position].can_use == 1) {
            val intent = Intent()
            intent.putExtra("bouns_price", mDatas!!.bonus_list[position].type_money.toDouble())
            intent.putExtra("bonus_sn", mDatas!!.bonus_list[position].bonus_sn)
            intent.putExtra("bonus_id", mDatas!!.bonus_list[position].bonus_id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtils.showToast(this, getString(R.string.txt_price_discrepancy))
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }
}
