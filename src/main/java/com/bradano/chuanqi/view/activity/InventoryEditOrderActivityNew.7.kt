package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.InventoryGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitPickUpGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.myliving.base.BaseRvAdapter
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    companion object

    private var vCommonApi: VCommonApi? = null
    private var datas: List<BuyGoodsBean.DataBean> = ArrayList()
    private var addressId = ""
    var payId = ""
    var order_id = ""
    private var goods_number = "0"
    var order_type = ""

    private var shipping_id = ""//库存提货物流
    private var choose_way_id_new = ""//提货方式

    /*
   * 库存 签署合同提交
   * */
    private fun GetbuySignContract() {
        // Without a logged-in user id, nothing is submitted and no message is shown.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        /*
         * address_id:地址ID
user_id:用户id
pay_id:支付方式id
shipping_id:物流方式id
  */
        //订单确认提交
        val map = TreeMap<String, String>()
        // TreeMap keeps the keys in sorted order, so the parameters always go out in the same
        // order however they are inserted.
        map["user_id"] = MyApplication.getUserId()
        map["address_id"] = addressId
        map["pay_id"] = payId
        /*
*
* shipping_id物流方式id
* sel_goods选中的商品信息
*
* */
        map["shipping_id"] = shipping_id
        // The request map is filled before validation. An early return here only discards it, and
        // nothing is sent until the address, address format and shipping checks all pass.
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_select_a_delivery_address)
            )
            return
        }
        //isCorrectAddress():判断地址是否正确
        if (!isCorrectAddress()) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_mm_text_107)
            )
            return
        }
        if (TextUtils.isEmpty(shipping_id)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_mm_text_146)
            )
            return
        }
        // The flag is fixed at "1", so only the first branch runs; the else branch calling
        // submitPickUpGoods is reached only if this value changes.
        val json_BuyChooseData_new = "1"

        if ("1" == json_BuyChooseData_new) {
            
            val inventoryGoodsBean = InventoryGoodsBean()
            val chooseWayBean = InventoryGoodsBean.ChooseWayBean()
            inventoryGoodsBean.goods_list =
                ArrayList<InventoryGoodsBean.GoodsListBean>()
            var goods_number = 0
            // An empty or missing goods list still submits, with an empty goods_list and a count
            // of "0".
            if (datas != null && datas.size > 0) {
                for (i in datas.indices) {
                    val goodsListBean = InventoryGoodsBean.GoodsListBean()
                    // A goods_number that does not parse as an integer is left out of the total
                    // count, but is still sent unchanged in that item's goods_number. For example,
                    // "2", "x" and "3" give a count of "5" while all three items are listed.
                    try {
                        goods_number =
                            goods_number + Integer.parseInt(datas[i].goods_number)
                    } catch (e: Exception) {

                    }
                    goodsListBean.goods_id = datas[i].goods_id
                    goodsListBean.goods_number = datas[i].goods_number
                    inventoryGoodsBean.goods_list.add(goodsListBean)
                }
            }
            chooseWayBean.address_id = addressId
            chooseWayBean.count = goods_number.toString()
            // The choose_way_id inside sel_goods is always "1". The user's chosen pick-up method
            // travels separately as the shipping_way map entry.
            chooseWayBean.choose_way_id = "1"

            map["shipping_way"] = choose_way_id_new

            inventoryGoodsBean.choose_way = chooseWayBean
            val gson = Gson()
            val json = gson.toJson(inventoryGoodsBean)
            map["sel_goods"] = json
            // The dialog opened here is closed in onResponse or onFailure. An early return between
            // this line and enqueue would leave it open.
            onDialogStart()
            var call: Call<submitPickUpGoodsBean?>? = null
            if (vCommonApi != null) {
                call = vCommonApi!!.submitPickUpGoodsNew(map)
            }
            // If vCommonApi has not been set, call stays null and this line throws before any
            // request is made.
            call!!.enqueue(object : Callback<submitPickUpGoodsBean?> {
                override fun onResponse(
                    call: Call<submitPickUpGoodsBean?>,
                    response: Response<submitPickUpGoodsBean?>
                ) {
                    // Any exception in this handler, such as a null body or null data, is
                    // swallowed. Because onDialogEnd() has already run, the screen is left with no
                    // dialog and no message.
                    try {
                        onDialogEnd()
                        // Only code 200 counts as success. Any other code shows the server's msg,
                        // and onDialogEnd() is called again in that branch.
                        if (response.body()!!.code == 200) {

                            // If is_sign_contact is empty, a successful response leads to no
                            // navigation at all.
                            if (!TextUtils.isEmpty(response.body()!!.getData()!!.getIs_sign_contact())) {
                                val is_sign_contact =
                                    response.body()!!.getData()!!.getIs_sign_contact()
                                var jump_status = ""
                                // A missing jump_status stays "", which matches no case below, so
                                // nothing happens.
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getJump_status())) {
                                    jump_status =
                                        response.body()!!.getData()!!.getJump_status()!!
                                }
                                // order_id is first taken from the response's order_id. The
                                // success and payment branches may then replace it with the
                                // response's id.
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_id())) {
                                    order_id = response.body()!!.getData()!!.getOrder_id()!!
                                }
                                // Every combination not listed here, such as is_sign_contact "0"
                                // with jump_status "1", is ignored without any feedback.
                                when (is_sign_contact) {
                                    "0" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {0:跳转成功页面/3：直接去支付}
                                        when (jump_status) {
                                            "0" -> {
                                                //跳转成功页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    // In this branch the response's id takes precedence
                                                    // over order_id whenever id is present.
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                // If the response has no order_type, the value from
                                                // an earlier response or the initial "" is passed
                                                // on.
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                val intent = Intent(
                                                    this@InventoryEditOrderActivityNew,
                                                    OrderSuccessActivity::class.java
                                                )
                                                intent.putExtra(
                                                    "tag_class",
                                                    "InventoryEditOrderActivity"
                                                )
                                                intent.putExtra("order_id", order_id)
                                                intent.putExtra("order_type", order_type)
                                                startActivity(intent)
                                                // The screen closes only on the success path. The
                                                // contract and payment paths leave it on the back
                                                // stack.
                                                finish()
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                // getOrderPayAct() runs after order_id and
                                                // order_type are updated, so it sees the new values.
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                    "1" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {1、2：跳转网签页/3：直接去支付}
                                        when (jump_status) {
                                            "1" -> {
                                                // return@run ends only this run block, not
                                                // onResponse. With no URL, the contract page is
                                                // simply not opened.
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent1 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    // The contract page receives the order_id from the
                                                    // response's order_id field, because the id override
                                                    // applies only to the "0" and "3" cases.
                                                    intent1.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent1.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    // back_tag carries "PurchaseEditOrderActivity" even
                                                    // though this screen is a different activity.
                                                    intent1.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent1)
                                                }
                                            }

                                            "2" -> {
                                                // This case does the same as jump_status "1": it
                                                // opens the contract page with the returned URL.
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent2 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent2.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent2.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    intent2.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent2)
                                                }
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    // Unlike the unsigned payment case, order_type is
                                                    // not refreshed here before getOrderPayAct().
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                }

                            }
                        } else {
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@InventoryEditOrderActivityNew,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure only closes the dialog. The user gets no message, and the
                // fields stay filled so the order can be submitted again.
                override fun onFailure(call: Call<submitPickUpGoodsBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        } else {
            onDialogStart()
            var call: Call<submitPickUpGoodsBean?>? = null
            if (vCommonApi != null) {
                // This variant calls submitPickUpGoods with a map that has no shipping_way or
                // sel_goods entries, since those are added only in the first branch.
                call = vCommonApi!!.submitPickUpGoods(map)
            }
            call!!.enqueue(object : Callback<submitPickUpGoodsBean?> {
                override fun onResponse(
                    call: Call<submitPickUpGoodsBean?>,
                    response: Response<submitPickUpGoodsBean?>
                ) {
                    try {
                        // In this branch the dialog is not closed on a successful response. It is
                        // closed only on a non-200 code or on failure.
                        if (response.body()!!.code == 200) {

                            if (!TextUtils.isEmpty(response.body()!!.getData()!!.getIs_sign_contact())) {
                                val is_sign_contact =
                                    response.body()!!.getData()!!.getIs_sign_contact()
                                var jump_status = ""
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getJump_status())) {
                                    jump_status =
                                        response.body()!!.getData()!!.getJump_status()!!
                                }
                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_id())) {
                                    order_id = response.body()!!.getData()!!.getOrder_id()!!
                                }
                                // The response handling is the same as in the first branch: the
                                // same sign and jump status cases and the same destinations.
                                when (is_sign_contact) {
                                    "0" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {0:跳转成功页面/3：直接去支付}
                                        when (jump_status) {
                                            "0" -> {
                                                //跳转成功页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                val intent = Intent(
                                                    this@InventoryEditOrderActivityNew,
                                                    OrderSuccessActivity::class.java
                                                )
                                                intent.putExtra(
                                                    "tag_class",
                                                    "InventoryEditOrderActivity"
                                                )
                                                intent.putExtra("order_id", order_id)
                                                intent.putExtra("order_type", order_type)
                                                startActivity(intent)
                                                finish()
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getOrder_type())) {
                                                    order_type =
                                                        response.body()!!.getData()!!.getOrder_type()!!
                                                }
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                    "1" ->                             //是否签署  0否1是
                                        //jump_status  跳转状态 {1、2：跳转网签页/3：直接去支付}
                                        when (jump_status) {
                                            "1" -> {
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent1 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent1.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent1.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    intent1.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent1)
                                                }
                                            }

                                            "2" -> {
                                                run {
                                                    if (TextUtils.isEmpty(
                                                            response.body()!!.getData()!!.getUrl()
                                                        )
                                                    ) {
                                                        return@run
                                                    }
                                                    val intent2 = Intent(
                                                        this@InventoryEditOrderActivityNew,
                                                        WebViewContractActivity2::class.java
                                                    )
                                                    intent2.putExtra(
                                                        "order_id",
                                                        order_id
                                                    )
                                                    intent2.putExtra(
                                                        "url",
                                                        response.body()!!.getData()!!.getUrl()
                                                    )
                                                    intent2.putExtra(
                                                        "back_tag",
                                                        "PurchaseEditOrderActivity"
                                                    )
                                                    startActivity(intent2)
                                                }
                                            }

                                            "3" -> {
                                                //跳转支付页面
                                                if (!TextUtils.isEmpty(response.body()!!.getData()!!.getId())) {
                                                    order_id = response.body()!!.getData()!!.getId()!!
                                                }
                                                getOrderPayAct()
                                            }

                                            else -> {}
                                        }


                                }

                            }
                        } else {
                            // On this path, a non-200 code closes the dialog and shows the
                            // server's msg.
                            onDialogEnd()
                            ToastUtils.showToast(
                                this@InventoryEditOrderActivityNew,
                                response.body()!!.msg
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                // A network failure here also only closes the dialog and gives no feedback.
                override fun onFailure(call: Call<submitPickUpGoodsBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

}
