/*
 * Shows the packages that belong to one order and lets the user open a package's detail screen.
 * initParams calls initList, which copies the order fields from the launch bundle, builds the
 * VCommonApi instance, binds the adapter to the shared logistics list and then calls PackageList.
 * PackageList sends the request, and its callback replaces the contents of logistics and refreshes
 * the adapter. A row click reads logistics at the clicked position, so the list and the adapter
 * must hold the same rows.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PackageDealerOrderDetailsLogisticsAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LiveGiftEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.TreeMap

/**
 * 订单物流
 */
class PackageInforListActivity : ToolbarActivity(),
    HttpObserver, BaseRvAdapter.OnItemClickListener {
    override fun onItemChildClick(childView: View, position: Int) {

    }

    /**
     * The detail screen receives this screen's order fields plus the clicked row's package_id;
     * is_myorder is always sent as "1", whatever this screen was given.
     */
    override fun onItemClick(itemView: View, position: Int) {
        val bundle= Bundle()
        bundle.putString("order_id",order_id)
        bundle.putString("order_type",order_type)
        bundle.putString("ow_id",ow_id)
        bundle.putString("is_myorder","1")
        bundle.putString("package_id",logistics.get(position).package_id)
        bundle.putString("is_superior",is_superior)
        openActivity(PackageInforDetailListActivity::class.java,bundle)

    }

    private var vCommonApi: VCommonApi? = null

    private var roomId = "0"

    private lateinit var logisticsAdapter: PackageDealerOrderDetailsLogisticsAdapter

    private var ow_id = ""
    private var is_myorder = "is_myorder"
    private var order_id = ""
    private var order_type = ""
    private var is_superior = ""

    /**
     * This activity owns the list and passes it by reference to the adapter, so the callback edits
     * it in place instead of swapping in a new list.
     */
    private var logistics: MutableList<GetPackageListBean.DataBean.ListBean> = ArrayList()


    override fun getLayoutResource(): Int {
        return R.layout.activity_package_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_page_list
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
    }

    private fun initList() {
        // Each extra overwrites its field only when it is present and non-empty; otherwise the
        // field keeps its initial value. For example, a missing ow_id leaves "" and is then left
        // out of the request.
        if (bundle!!.getString("order_id") != null && !TextUtils.isEmpty(bundle!!.getString("order_id"))) {
            order_id = bundle!!.getString("order_id")!!
        }
        if (bundle!!.getString("is_superior") != null && !TextUtils.isEmpty(bundle!!.getString("is_superior"))) {
            is_superior = bundle!!.getString("is_superior")!!
        }
        if (bundle!!.getString("order_type") != null && !TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        if (bundle!!.getString("ow_id") != null && !TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
            ow_id = bundle!!.getString("ow_id")!!
        }

        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }

        // This must run before PackageList, which dereferences vCommonApi with !!, and
        // liveInstanceV must already be set.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        logisticsAdapter = PackageDealerOrderDetailsLogisticsAdapter(
            this,
            logistics
        )
        logisticsAdapter.setOnItemClickListener(this)
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.addItemDecoration(
            NormalLLRVDecoration(
                list.resources.getDimensionPixelSize(R.dimen.w_5),
                ColorDrawable(ContextCompat.getColor(this, R.color.gray_f8))
            )
        )

        list.adapter = logisticsAdapter

        PackageList()
    }


    /**
     * The dialog is closed whatever the code or tag.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            when (value.tag) {
                "Gift/rankings" -> {
                    value as LiveGiftEntity
                }
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    private fun PackageList() {
        // Without a user id no request is made and the dialog is never started, so the list stays
        // empty.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // TreeMap keeps its keys sorted, so iterating it yields is_myorder, ow_id, user_id
        // whatever the insertion order; empty values are skipped, not sent.
        val hashMap = TreeMap<String, String>()
        hashMap["user_id"] = MyApplication.getUserId()
        if (!TextUtils.isEmpty(ow_id)) {
            hashMap["ow_id"] = ow_id
        }
        if (!TextUtils.isEmpty(is_myorder)) {
            hashMap["is_myorder"] = is_myorder
        }
        onDialogStart()
        val call: Call<GetPackageListBean> = vCommonApi?.GetPackageList(hashMap)!!
        call.enqueue(object : Callback<GetPackageListBean> {
            // A network failure only closes the dialog; the list keeps the rows it showed before.
            override fun onFailure(call: Call<GetPackageListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<GetPackageListBean>,
                response: Response<GetPackageListBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Clearing before adding replaces the rows instead of appending them, so
                        // repeated loads do not duplicate packages; a null list from the server
                        // leaves the screen empty.
                        logistics!!.clear()
                        if (response.body()!!.data!!.list != null) {
                            logistics!!.addAll(response.body()!!.data!!.list!!)
                        }
                        // The adapter gets the same logistics list, and then a full refresh
                        // redraws every row.
                        logisticsAdapter!!.updatalist(logistics)
                        logisticsAdapter!!.notifyDataSetChanged()
                    } else {
                        // A non-200 reply shows the server's msg and leaves the current rows in
                        // place.
                        ToastUtils.showToast(this@PackageInforListActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }



}
