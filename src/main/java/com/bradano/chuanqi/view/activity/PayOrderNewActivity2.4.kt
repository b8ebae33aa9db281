package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayOrderNewActivity2 : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    companion object {
    }


    private var vCommonApi: VCommonApi? = null
  private var order_id = ""
  internal var da_order_id = "" //大订单号
  private var ow_id = "" //商会id
  private var shipping_free = "" //运费
  private var goods_id = "" //商品id
  private var goods_number = "" //商品数量
  private var is_myorder = "0" //是否自己订单 0 是 1是 补货

  private var orders: MutableList<GetkuaidiPayConfirmBean.DataBean.GoodsListBean> = ArrayList()
  private var is_new_order = "" //是否是新订单会
  private var consignee = "" //地址信息
  /**
   * Loads the confirm-payment detail for a gift order. Returns without a request when the user id
   * or order_id is empty, so the screen keeps its previous content.
   */
  fun kuaidiPayConfirmgGetDetailGift() {
    if (TextUtils.isEmpty(MyApplication.userId)) return
    if (TextUtils.isEmpty(order_id)) return
    // A TreeMap keeps the query keys in sorted order, so the parameters are always sent in the
    // same order.
    val queryParams = TreeMap<String, String>() //创建可以按key进行排序的TreeMap

    queryParams["user_id"] = MyApplication.userId
    queryParams["ow_id"] = ow_id
    queryParams["is_myorder"] = is_myorder
    onDialogStart()
    println("~~~~~~~~~~~~is_new_order~~~~~~~$is_new_order")


    // Only new orders send order_id and go through kuaidiPayConfirmNew; every other value,
    // including empty, falls through to the gift confirm request without an order_id.
    if (!TextUtils.isEmpty(is_new_order) &&is_new_order!!.equals("1")) {
      queryParams["order_id"] = order_id

      kuaidiPayConfirmNew(queryParams)
    } else {
      // The !! throws when vCommonApi is still null, and that happens after onDialogStart, so the
      // dialog stays open.
      val call2 = vCommonApi?.GetGiftkuaidiPayConfirm(queryParams)!!
      call2.enqueue(object : Callback<GetkuaidiPayConfirmBean> {
        override fun onResponse(call: Call<GetkuaidiPayConfirmBean>, response: Response<GetkuaidiPayConfirmBean>) {
          onDialogEnd()
          // Any exception while reading the body, such as a null body on an HTTP error, is
          // swallowed here. The screen is then left partly filled, with no message shown.
          try {
            if (response.body()!!.code == 200) {
              // The list is cleared on every successful response, but the adapter is only
              // refreshed when order_way_goods has items, so an empty list keeps showing the old
              // rows.
              orders.clear()
              if (response.body()!!.data != null) {
                if (response!!.body()!!.data!!.order_way_goods != null && response!!.body()!!.data!!.order_way_goods.size > 0) {
                  findViewById<RecyclerView>(R.id.rv_good).visibility = View.VISIBLE
                  findViewById<ConstraintLayout>(R.id.cl_in_fo).visibility = View.GONE
                  orders.addAll(response!!.body()!!.data!!.order_way_goods)
                  orderAdapter.updatalist(orders)
                }
                findViewById<TextView>(R.id.tv_consignee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_address_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_content).text =
                  response.body()!!.data!!.province_name + response.body()!!.data!!.city_name + response.body()!!.data!!.district_name + response.body()!!.data!!.address
                findViewById<TextView>(R.id.tv_consignee).text = response.body()!!.data!!.consignee + " " + response.body()!!.data!!.mobile
                // These fields are kept so that later steps use the order and goods ids from the
                // server, not the ones passed in.
                da_order_id = response.body()!!.data!!.order_id.toString() //大订单号
                GlideUtils.loadImageView(this@PayOrderNewActivity2, response.body()!!.data!!.goods_img, findViewById<ImageView>(R.id.iv_img))
                goods_id = response.body()!!.data!!.goods_id.toString() //商品id
                goods_number = response.body()!!.data!!.goods_number.toString() //商品数量
                findViewById<TextView>(R.id.tv_order_title1).text = getString(R.string.txt_item_tip1) + response.body()!!.data!!.goods_number + "" + response.body()!!.data!!.inventory_unit
                findViewById<TextView>(R.id.tv_name).text = "" + response.body()!!.data!!.goods_name
                findViewById<TextView>(R.id.tv_merchandise_quantity).text =
                  getString(R.string.txt_products_num_) + goods_number //商品计件时的计件单位数量  商品数量
                if (!TextUtils.isEmpty(response.body()!!.data!!.goods_price)) { //商品总价格
                  // The price may arrive with or without the ￥ sign; it is added only when
                  // missing, so "12.5" shows as "￥12.5".
                  if (response.body()!!.data!!.goods_price.contains("￥")) {
                    findViewById<TextView>(R.id.tv_name_price).text = "" + response.body()!!.data!!.goods_price
                  } else {
                    findViewById<TextView>(R.id.tv_name_price).text = "￥" + response.body()!!.data!!.goods_price
                  }
                }
                var addPrice = ""

                if (!TextUtils.isEmpty(response.body()!!.data!!.shipping_free)) { //物流费用
                  // Adding "0" passes the fee through add, so it is shown in whatever format add
                  // returns.
                  addPrice = add(response.body()!!.data!!.shipping_free, "0")
                  findViewById<TextView>(R.id.tv_courier_price).text = getString(R.string.txt_express_fee_) + "￥" + addPrice.toString()

                  // The express fee only feeds the total when tv_insured is tagged "0"; with tag
                  // "1" or any other tag the total line is left unchanged here.
                  if (findViewById<TextView>(R.id.tv_insured).getTag() != "1") {
                    if (findViewById<TextView>(R.id.tv_insured).getTag() == "0") {
                      addPrice = add(response.body()!!.data!!.shipping_free, "0") // 总价
                      findViewById<TextView>(R.id.tv_total_price).text = getString(R.string.txt_total_cost_) + "￥" + addPrice.toString()
                    }
                  }
                  shipping_free = response.body()!!.data!!.shipping_free
                }
              }
            } else {
              // The dialog was already closed at the top of onResponse; this second close only
              // happens on the non-200 path.
              onDialogEnd()
              ToastUtils.showToast(this@PayOrderNewActivity2, response.body()!!.msg)
            }
          } catch (e: Exception) {
          }
        }

        override fun onFailure(call: Call<GetkuaidiPayConfirmBean>, t: Throwable) {
          try {
            onDialogEnd()
          } catch (e: Exception) {
          }
        }
      })
    }
  }


}
