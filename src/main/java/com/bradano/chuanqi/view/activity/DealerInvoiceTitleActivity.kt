/*
 * Shows a dealer user's invoice titles as a paged, pull-to-refresh list fetched with Retrofit.
 * From the list the user can pick one, edit it, add one, delete one or mark one as default. Paging
 * state lives in page, page_count and isrefresh. refresh resets to page 1 and replaces the list;
 * loadMore moves forward one page and appends. Delete and set-default reload from page 1 when they
 * succeed, and EventBus tags from other screens trigger the same reload. initParams builds
 * vCommonApi and the adapter, and getInvoiceList depends on both.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerInvoiceTitleAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.AddressItemBean
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UserInvoiceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_invoice_title_dealer.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerInvoiceTitleActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener, BaseRefreshListener{

    /**
     * The adapter gets the same addressDatas instance, so it works from the list this activity
     * clears and fills.
     */
    private lateinit var addressAdapter: DealerInvoiceTitleAdapter
    /**
     * Set on every child click, before the click is handled.
     */
    private var currentPosition: Int = 0
    private var vCommonApi: VCommonApi? = null

    /**
     * True means the next list response replaces addressDatas; false means it is appended.
     */
    private var isrefresh = true
    private var addressDatas: MutableList<UserInvoiceBean.DataBean.ListBean> = mutableListOf()
    /**
     * page is 1-based. page_count starts at 1, so a loadMore before any pager arrives tries page
     * 2, finds 2 > 1, steps back to 1 and sends no request.
     */
    private var page = 1
    private var pageSize = 10
    private var page_count = 1

    private val REFRESH_ADDRESS = 100

    /**
     * In select mode an item tap returns the chosen invoice to the caller instead of doing
     * nothing.
     */
    private var isSelectAddress = true

    override fun getLayoutResource(): Int = R.layout.activity_invoice_title_dealer

    override fun getToolBarTitle(): Int = R.string.txt_invoice_title_


    override fun initParams(savedInstanceState: Bundle?) {
        // Paired with Unregister in onDestroy, so Event only receives tags while the activity
        // exists.
        EventBusManager.getInstance().Register(this)
        tv_add_address.setOnClickListener(this)
        pull_layout.setRefreshListener(this)
        pull_layout.setCanLoadMore(true)

        // The launching bundle must be present because of !!; a missing key counts as false.
        isSelectAddress = getBundle()!!.getBoolean("is_select_address",false)

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)

        iv_function.setOnClickListener(this)
        // The search icon keeps its click listener but starts out hidden.
        iv_function.visibility = View.GONE
        iv_function.setImageResource(R.mipmap.ic_right_search)

        initList()
    }

    private fun initList() {
        // The adapter reports item and child taps back to onItemClick and onItemChildClick.
        addressAdapter = DealerInvoiceTitleAdapter(this, addressDatas)
        addressAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = addressAdapter
    }

    //发票列表:
    private fun getInvoiceList() {

        // With no user id no request is sent, and any spinner or loading dialog already started is
        // left open.
        if (TextUtils.isEmpty(MyApplication.userId) || TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The page, page size and user id go into a sorted TreeMap, which
        // UrlConstant.putAddConstantParams turns into the request parameters.
        val map = TreeMap<String, String>().apply {
            put("page",page.toString())
            put("page_size", pageSize.toString())
            put("user_id", MyApplication.userId)
        }
        val params = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.DealerInvoiceUserInvoice(params)
        call!!.enqueue(object : Callback<UserInvoiceBean> {
            override fun onFailure(call: Call<UserInvoiceBean>, t: Throwable) {
                // Rolls back a failed load-more. If page went 2→3 and the call failed, page
                // returns to 2, so the next loadMore asks for page 3 again.
                if (!isrefresh && page > 1) {
                    page--
                }
                try {

                    // Both spinners are stopped because the code does not track whether refresh or
                    // load-more started the call.
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }

            override fun onResponse(
                call: Call<UserInvoiceBean>,
                response: Response<UserInvoiceBean>

            ) {
                // Spinners and the dialog are closed first, so any exception after that (a null
                // body under !!, a bad page_count) is swallowed without leaving the UI stuck
                // loading.
                try {

                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // On refresh the list is cleared even if the new page is empty, so an
                        // empty answer empties the screen.
                        if (isrefresh) {
                            addressDatas.clear()
                            if (response.body()?.data != null && response.body()?.data!!.list.size > 0) {
                                addressDatas.addAll(response.body()?.data!!.list)
                            }

                        } else {
                            if (response.body()?.data != null && response.body()?.data!!.list.size > 0) {
                                addressDatas.addAll(response.body()?.data!!.list)
                            }

                        }
                        // The adapter is handed the same list again after each change.
                        addressAdapter.updatalist(addressDatas)

                        // page_count changes only when the server sends a non-empty pager count;
                        // otherwise the previous bound is kept.
                        if (response.body()?.data!!.pager != null&& !TextUtils.isEmpty(response.body()?.data!!.pager.page_count)){
                            this@DealerInvoiceTitleActivity.page_count = Integer.parseInt(response.body()?.data!!.pager.page_count)
                        }

                    } else {
                        // Any non-200 code shows the server's msg as a toast and leaves the list
                        // unchanged.
                        ToastUtils.showToast(this@DealerInvoiceTitleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

            }


        })


    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // This dialog is closed by the response or failure callback in getInvoiceList.
        onDialogStart()
        getInvoiceList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == iv_function) {//查询地址
            val bundle = Bundle()
            bundle.putBoolean("is_select_address",isSelectAddress)
            openActivity(DealerQueryReceiveAddressActivity::class.java,bundle)

        }
        if (v == tv_add_address) {//新增发票
            // Style "3" with an empty invoice_str opens the editor for a new invoice. It is a
            // plain startActivity, so the list relies on the EventBus tags to reload.
            val i = Intent(this, DealerEditInvoiceActivity::class.java)
            i.putExtra("invoice_str","")
            i.putExtra("style","3")//新增
            startActivity(i)
        }
    }


    /**
     * Only in select mode: the tapped bean is serialised to JSON with Gson, returned under
     * invoice_str with RESULT_OK, and the screen closes.
     */
    override fun onItemClick(itemView: View, position: Int) {
        //选择发票
        if (isSelectAddress){
            val i = Intent()
            var gson = Gson()
            var json = gson.toJson(addressDatas[position])
            i.putExtra("invoice_str",json)
            setResult(Activity.RESULT_OK,i)
            finish()
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
        this.currentPosition = position

        // Each action looks up the bean by the adapter position, so addressDatas must still match
        // what the adapter shows.
        when (childView.id) {
            R.id.tv_default -> {
                if (addressDatas != null && addressDatas[position] != null) {
                    onDialogStart()
                    setDefaultAddress(addressDatas[position].invoice_id)
                }
            }
            R.id.tv_edit_address ->{//修改发票
                val i = Intent(this, DealerEditInvoiceActivity::class.java)
                var gson = Gson()
                // Style "2" passes the full invoice as JSON so the editor can prefill it.
                var json = gson.toJson(addressDatas[position])
                i.putExtra("invoice_str",json)
                i.putExtra("style","2")//修改
                startActivity(i)
            }
            R.id.tv_delete_address -> {
                // The dialog opened here is closed inside deleteAddress on every path.
                onDialogStart()
                deleteAddress(addressDatas[position].invoice_id)

            }
        }
    }

    /**
     * 删除发票
     */
    private fun deleteAddress(addressId: String) {
        // Closes the dialog the caller opened, since no request will be made.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val call = vCommonApi?.DealerInvoiceUserDelInvoice(
            MyApplication.userId,addressId)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {

                    onDialogEnd()
                } catch (e: Exception) {

                }

            }

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {

                    onDialogEnd()
                    // After a successful delete the list reloads from page 1 so paging stays
                    // consistent with the server.
                    if (response.body()!!.code == 200) {

                        isrefresh = true
                        page = 1
                        getInvoiceList()

                    } else {
                        ToastUtils.showToast(this@DealerInvoiceTitleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

            }
        })
    }


    /**
     * 设置默认发票
     */
    private fun setDefaultAddress(address_id: String) {
        // Same early exit as deleteAddress: the caller's dialog is closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val call = vCommonApi?.DealerInvoiceUsereDfaultInvoice(
            MyApplication.userId,address_id)
        call!!.enqueue(object : Callback<BaseEntity> {
            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                try {

                    onDialogEnd()
                } catch (e: Exception) {

                }

            }

            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                try {

                    onDialogEnd()
                    // Reloading from page 1 lets the list show which entry is now the default.
                    if (response.body()!!.code == 200) {

                        isrefresh = true
                        page = 1
                        getInvoiceList()

                    } else {
                        ToastUtils.showToast(this@DealerInvoiceTitleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

            }
        })
    }


    /**
     * HttpObserver callback; here it only reads the code and closes the dialog.
     */
    override fun onSuccess(value: BaseEntity?) {

        val code = value!!.code
        onDialogEnd()
    }

    /**
     * HttpObserver failure path: stops both spinners and closes the dialog, with no toast.
     */
    override fun onFailure(message: String?) {

        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }

        onDialogEnd()
    }

    /**
     * Example with page_count 3: page 3 becomes 4, which is over 3, so page goes back to 3, the
     * spinners stop and nothing is requested.
     */
    override fun loadMore() {
        isrefresh = false
        // If page_count is 0 or less, the bound check is skipped and the next page is always
        // requested.
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        getInvoiceList()
    }

    /**
     * Resets both flags so the response replaces the list starting at page 1.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getInvoiceList()
    }

    /**
     * Delivered on the main thread, so the handlers can touch views and finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {

        // Events without a tag are ignored; unknown tags fall through the when and nothing
        // happens.
        if (event.tag == null) {
            return
        }
        when (event.tag) {//判断是哪个通知
            "refresh_address_list" -> {//刷新
                refresh()
            }
            "finish_address_list" -> {
                // Starts from an empty bean when no message is attached; a message of another type
                // makes the cast throw.
                var addressItemBean = AddressItemBean()
                if (event.mMsg != null) {
                    addressItemBean = event.mMsg as AddressItemBean
                }
                //选择地址
                if (isSelectAddress) {
                    // Returns the address fields under separate extras with RESULT_OK, then
                    // closes, only in select mode.
                    val intent = Intent()
                    intent.putExtra("consignee", addressItemBean.consignee)
                    intent.putExtra("address", addressItemBean.address)
                    intent.putExtra("region", addressItemBean.REGION)
                    intent.putExtra("address_id", addressItemBean.address_id)
                    intent.putExtra("country", addressItemBean.country)
                    intent.putExtra("province", addressItemBean.province)
                    intent.putExtra("city", addressItemBean.city)
                    intent.putExtra("district", addressItemBean.district)
                    intent.putExtra("mobile", addressItemBean.mobile)
                    setResult(Activity.RESULT_OK, intent)

                    finish()
                }
            }
            "OrderSuccessActivity_returnsellextsign" -> {//刷新数据
                refresh()
            }

            "DealerInvoiceSelectRefresh" -> {//刷新
                refresh()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after super.onDestroy keeps bus events from reaching a destroyed activity.
        EventBusManager.getInstance().Unregister(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code REFRESH_ADDRESS (100) with RESULT_OK triggers a reload; other results
        // are passed to super and otherwise ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REFRESH_ADDRESS -> {
                    refresh()

                }
            }
        }
    }

}
