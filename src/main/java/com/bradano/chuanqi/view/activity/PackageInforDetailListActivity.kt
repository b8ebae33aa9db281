/*
 * Shows the goods of one package within an order and lets the user confirm its receipt. Ids read
 * from the launching bundle become request parameters for the dealer API's package list. Only the
 * entry whose package_id matches is kept: its goods fill the list, and its delivery fields fill
 * the header labels and the class fields. Confirming receipt posts ow_id, delivery_id and
 * package_id, and on success reloads the list so the status label refreshes. The logistics button
 * passes on the shipping fields from the last successful load, so they stay empty strings until
 * one arrives.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PackageDealerOrderDetailsLogisticsDetailAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LiveGiftEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_package_list_d.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives the results of its own Retrofit calls through anonymous callbacks; the HttpObserver and
 * item-click overrides only end the dialog or do nothing.
 */
class PackageInforDetailListActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null
    private lateinit var logisticsAdapter: PackageDealerOrderDetailsLogisticsDetailAdapter


    private var roomId = "0"
    /**
     * Bundle values; an empty string means the key was absent or empty, and request building
     * leaves such keys out.
     */
    private var ow_id = ""
    private var is_myorder = ""
    private var order_id = ""
    private var order_type = ""

    /**
     * Filter key for the package list; if it stays empty, nothing is added and the list ends up
     * empty.
     */
    private var package_id = ""
    private var goods_img = ""
    /**
     * This field and the three below are filled from the matched package. delivery_id feeds the
     * confirm request; the others are forwarded to ShippingStatusActivity.
     */
    private var logistics_number = ""
    private var shipping_name = ""
    private var delivery_id = ""
    private var logistic_code = ""
    private var is_superior=""
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the adapter holds.
     */
    private var logistics: MutableList<GetPackageListBean.DataBean.ListBean.GoodsListBean> = mutableListOf()

    override fun getLayoutResource(): Int {
        return R.layout.activity_package_list_d
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_page_list_2
    }

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    private fun initList() {
        // Each key is copied only when it is present and non-empty, so an absent key keeps the
        // field's "" default.
        if (bundle!!.getString("is_superior") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("is_superior"))) {
                is_superior = bundle!!.getString("is_superior")!!
                if (!TextUtils.isEmpty(is_superior)&&is_superior.equals("1")){
                    // INVISIBLE rather than GONE, so both buttons keep their layout space while
                    // hidden when is_superior is "1".
                    findViewById<TextView>(R.id.tv_q_btn).visibility=View.INVISIBLE
                    findViewById<TextView>(R.id.tv_wuliu_btn).visibility=View.INVISIBLE
                }
            }
        }
        if (bundle!!.getString("order_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_id"))) {
                order_id = bundle!!.getString("order_id")!!
            }
        }
        if (bundle!!.getString("order_type") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("order_type"))) {
                order_type = bundle!!.getString("order_type")!!
            }
        }
        if (bundle!!.getString("ow_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
                ow_id = bundle!!.getString("ow_id")!!
            }
        }

        if (bundle!!.getString("is_myorder") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
                is_myorder = bundle!!.getString("is_myorder")!!
            }
        }
        if (bundle!!.getString("package_id") != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("package_id"))) {
                package_id = bundle!!.getString("package_id")!!
            }
        }

        // The API must exist before PackageList runs, because that method dereferences the call
        // with !!.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        logisticsAdapter = PackageDealerOrderDetailsLogisticsDetailAdapter(this, logistics)
        logisticsAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(list.context)
        // Row divider whose thickness comes from the w_1 dimension and whose colour is gray_f8.
        list.addItemDecoration(NormalLLRVDecoration(list.resources.getDimensionPixelSize(R.dimen.w_1), ColorDrawable(ContextCompat.getColor(this, R.color.gray_f8))))
        list.adapter = logisticsAdapter

        // 封包数据明细列表
        PackageList()


        tv_q_btn.setOnClickListener {
            // 确认收货按钮
            ComfirmReceiptPackage()

        }


        // Sends whatever the last PackageList success stored; before that, all four extras are
        // empty strings.
        tv_wuliu_btn.setOnClickListener {
            val intent=Intent(this,ShippingStatusActivity::class.java)
            intent.putExtra("goods_img",goods_img)
            intent.putExtra("logistics_number",logistics_number)
            intent.putExtra("shipping_name",shipping_name)
            intent.putExtra("logistic_code",logistic_code)
            startActivity(intent)
        }
    }


    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    /**
     * The loading dialog is ended whether or not the code is 200.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "Gift/rankings" -> {
                    val bean = value as LiveGiftEntity
                }
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()

    }

    /**
     * With no logged-in user it returns before showing the dialog, so no request is made and the
     * list stays empty.
     */
    private fun PackageList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // A TreeMap yields its keys in sorted order, e.g. is_myorder, ow_id, user_id.
        val param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(ow_id)) {
            param["ow_id"] = ow_id
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            param["is_myorder"] = is_myorder
        }


        onDialogStart()
        val call = vCommonApi?.GetPackageList(param)
        call!!.enqueue(object : Callback<GetPackageListBean> {
            override fun onResponse(
                call: Call<GetPackageListBean>,
                response: Response<GetPackageListBean>
            ) {
                // The dialog is closed before parsing, so an exception in the try block cannot
                // leave it showing.
                onDialogEnd()
                // A null body, data or list field throws inside this block; the exception is
                // swallowed with no toast.
                try {
                    if (response.body()!!.code == 200) {
                        if (logistics != null) {
                            // Clearing first makes the reload after a confirmation replace the
                            // goods instead of appending them.
                            logistics.clear()
                        }
                        if (response.body()!!.data.list != null) {
                            if (response.body()!!.data.list.size > 0) {
                                // Example: packages "5", "7" and "9" with package_id "7" add only
                                // the second entry's goods and set the labels from it; a repeated
                                // match would append its goods too and overwrite the labels.
                                for (i in 0 until response.body()!!.data.list.size) {
                                    // only the package matching package_id is shown
                                    if (!TextUtils.isEmpty(package_id)) {
                                        if (response.body()!!.data.list[i].package_id.equals(package_id)) {
                                            var bean = response.body()!!.data.list[i]
                                            logistics.addAll(response.body()!!.data.list[i].goods_list)
                                            if (!TextUtils.isEmpty(bean.is_receive)) {
                                                // Only "0" and "1" change the label; any other value
                                                // leaves the previous text.
                                                if (bean.is_receive == "0") {
                                                    tv_order_delivery_status.text = getString(R.string.txt_mm_text_130)
                                                } else if (bean.is_receive == "1") {
                                                    tv_order_delivery_status.text = getString(R.string.txt_mm_text_131)
                                                }

                                            }

                                            if (!TextUtils.isEmpty(bean.logistics_name)) {
                                                shipping_name = bean.logistics_name
                                                // The label reads as the localized caption, a colon,
                                                // then the name; the logistics number and time lines
                                                // below follow the same pattern.
                                                tv_order_delivery_express.text=getString(R.string.txt_mm_text_47)+":"+bean.logistics_name
                                            }
                                            if (!TextUtils.isEmpty(bean.logistics_sn)) {
                                                logistics_number = bean.logistics_sn
                                                tv_order_shipments_related.text=getString(R.string.txt_mm_text_48)+":"+bean.logistics_sn
                                            }
                                            if (!TextUtils.isEmpty(bean.logistic_code)) {
                                                logistic_code = bean.logistic_code
                                            }
                                            if (!TextUtils.isEmpty(bean.add_time)) {
                                                tv_order_delivery_time.text=getString(R.string.txt_mm_text_46)+":"+bean.add_time
                                            }

                                            // Taken unconditionally from the matched package, so
                                            // the confirm request uses the server's ow_id, which
                                            // may replace the bundle value.
                                            delivery_id = bean.delivery_id
                                            ow_id = bean.ow_id
                                        }

                                    }


                                }
                            }
                        }

                        // The adapter is given the same list it already holds and then redraws
                        // everything.
                        logisticsAdapter.updatalist(logistics)
                        logisticsAdapter.notifyDataSetChanged()
                    } else {
                        // The server's message is shown and the list is left unchanged.
                        ToastUtils.showToast(this@PackageInforDetailListActivity, response.body()!!.msg)

                    }
                } catch (e: Exception) {

                }
            }

            // On network failure only the dialog is closed; the list keeps its previous contents.
            override fun onFailure(call: Call<GetPackageListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })


    }


    // 确认收货接口
    private fun ComfirmReceiptPackage() {
        // delivery_id is only known after a load in which a package matched; until then it is
        // empty and left out of the request.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(ow_id)) {
            param["ow_id"] = ow_id
        }
        if (!TextUtils.isEmpty(delivery_id)) {
            param["delivery_id"] = delivery_id
        }

        if (!TextUtils.isEmpty(package_id)) {
            param["package_id"] = package_id
        }


        // The dialog is ended in every path below: on success, on failure and before the body is
        // parsed.
        onDialogStart()
        val call = vCommonApi?.GetComfirmReceiptPackage(param)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@PackageInforDetailListActivity, response.body()!!.msg)
                        // Reloads the package list so the receipt status label and goods reflect
                        // the confirmation.
                        PackageList()

                    } else {
                        // A non-200 code shows the server's message and triggers no reload.
                        ToastUtils.showToast(this@PackageInforDetailListActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            // A network failure only ends the dialog; no message is shown and no reload happens.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })


    }
}
