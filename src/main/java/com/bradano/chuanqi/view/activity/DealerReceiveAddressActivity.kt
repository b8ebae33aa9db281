/*
 * Shows the signed-in dealer's receiving addresses as a paged list with pull-to-refresh and
 * load-more, and lets the user pick, set as default, delete, add or edit an address. initParams
 * registers for EventBus, wires the views, reads the selection mode and builds the API service,
 * and initDatas then opens the dialog and fetches page 1. The shared fields isrefresh and page
 * decide which page getAddressList asks for and whether the response replaces or extends
 * addressDatas. After a successful default or delete, a RESULT_OK from the add/edit screen, or a
 * "refresh_address_list" bus event, the list reloads from page 1. onDestroy unregisters from the
 * bus that initParams joined.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerReceiveAddressAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AddressItemBean
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerReceiveAddressActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener,
BaseRefreshListener {


    private lateinit var addressAdapter: DealerReceiveAddressAdapter
    private var currentPosition: Int = 0
    private var shopPresenter: ShopPresenter2? = null

    private var vCommonApi: VCommonApi? = null
    /**
     * True means the next list response replaces addressDatas; false means it is appended, as set
     * by refresh and loadMore.
     */
    private var isrefresh = true
    private var addressDatas: MutableList<DealerGetMyAddressBeanPage.DataBean.ListBean> = arrayListOf()
    /**
     * 1-based page number sent to the server; refresh and the delete/default callbacks reset it to
     * 1.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Starts at 1 and is overwritten from the server's pager after each successful load; loadMore
     * stops stepping page past it.
     */
    private var page_count = 1//地址列表总页数
    /**
     * Request code for both the add and the edit screens, so either one returning RESULT_OK
     * reloads the list.
     */
    private val REFRESH_ADDRESS=100

    override fun getLayoutResource(): Int {
        return R.layout.activity_select_address_dealer
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_receiver_address
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Must stay paired with the Unregister in onDestroy so that Event keeps receiving bus
        // messages only while this screen exists.
        EventBusManager.getInstance().Register(this)
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanLoadMore(true)

        shopPresenter = ShopPresenter2(this)
        // Replaces the field's default of true; a launch bundle without "is_select_address" makes
        // taps on an item do nothing instead of returning a result.
        isSelectAddress = bundle!!.getBoolean("is_select_address",false)

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java!!)


        findViewById<ImageView>(R.id.iv_function).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_function).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_function).setImageResource(R.mipmap.ic_right_search)

        initList()
    }

    private fun initList() {
        //初始化地址列表
        addressAdapter = DealerReceiveAddressAdapter(this, addressDatas)
        // The activity handles both whole-item taps (onItemClick) and child-view taps
        // (onItemChildClick) for the adapter.
        addressAdapter!!.setOnItemClickListener(this!!)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = addressAdapter

    }


    /**
     * Returns at once when no user is signed in, so neither callback runs to close the dialog that
     * a caller may have opened.
     */
    private fun getAddressList() {
        if (android.text.TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        // TreeMap keeps the query keys sorted as page, page_size, user_id; for example page 2 with
        // pageSize 10 sends "2" and "10".
        var map = java.util.TreeMap<String, String>()
        if (android.text.TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        map!!["page"] = page.toString() + ""
        map!!["page_size"] = pageSize.toString() + ""
        map!!["user_id"] = MyApplication.userId
        var call = vCommonApi!!.DealerGetMyAddressListPage(map)
        call.enqueue(object : Callback<DealerGetMyAddressBeanPage> {
            override fun onResponse(call: Call<DealerGetMyAddressBeanPage>, response: Response<DealerGetMyAddressBeanPage>) {
                try {
                    // The view may be gone if the activity closed while the request was in flight,
                    // so the spinners are stopped only when it can still be found.
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (isrefresh) {
                            addressDatas!!.clear()
                            if (response.body()?.data != null
                                    && response.body()?.data!!.list.size > 0) {
                                addressDatas!!.addAll(response.body()?.data!!.list)
                            }
                        } else {
                            if (response.body()?.data != null
                                    && response.body()?.data!!.list.size > 0) {
                                addressDatas!!.addAll(response.body()?.data!!.list)
                            }
                        }
                        // Runs even when the page was empty, so a refresh that returns no items
                        // clears the list on screen.
                        addressAdapter!!.updatalist(addressDatas)
                        if (response.body()?.data!!.pager != null
                                && !TextUtils.isEmpty(response.body()?.data!!.pager.page_count)) {
                            // For example, 23 addresses at 10 per page give a page_count of "3",
                            // which loadMore then uses as its upper bound.
                            page_count = Integer.parseInt(response.body()?.data!!.pager.page_count)
                        }
                    } else {
                        ToastUtils.showToast(this@DealerReceiveAddressActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

            }

            // On a network failure the refresh/load-more spinners and the dialog are closed.
            // The list stays as it was, and a failed load-more steps page back so it is retried.
            override fun onFailure(call: Call<DealerGetMyAddressBeanPage>, t: Throwable) {
                if (!isrefresh && page_count > 0 && page > 1) {
                    page--
                }
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })
    }


    override fun initDatas(savedInstanceState: Bundle?) {
        // The dialog opened here is closed by either getAddressList callback.
        onDialogStart()
        getAddressList()
    }


    override fun onClick(v: View) {
        super.onClick(v)

        // The search screen gets the same selection mode so that it can also hand back an address.
        if (v == findViewById<ImageView>(R.id.iv_function)) {

            var bundle = Bundle()
            bundle.putBoolean("is_select_address", isSelectAddress)
            openActivity(DealerQueryReceiveAddressActivity::class.java,bundle)
        }

        if (v == findViewById<TextView>(R.id.tv_add_address)) {
            var bundle = Bundle()
            // False opens the add/edit screen in add mode; the edit path in onItemChildClick
            // passes true along with an address_id.
            bundle.putBoolean("is_update_address_page", false)
            openActivityForResult(DealerAddReceiveAddressActivity::class.java, bundle, REFRESH_ADDRESS)
        }
    }

    /**
     * Only acts in selection mode. It builds the consignee, address and region lines from format
     * strings, plus the raw ids, and sets RESULT_OK before it checks the phone number.
     */
    override fun onItemClick(itemView: View, position: Int) {

        //选择地址并返回结果
        if (isSelectAddress) {
            val intent = Intent()
            //收货人信息
            val txt = getString(R.string.txt_name_phone)
            val txt_name = String.format(txt, addressDatas!!.get(position).consignee, addressDatas!!.get(position).mobile)
            intent.putExtra("consignee", txt_name)
            //收货地址
            val txt_address = getString(R.string.txt_receive_address)
            val address = String.format(txt_address, addressDatas!!.get(position).province_name,addressDatas!!.get(position).city_name, addressDatas!!.get(position).district_name, addressDatas!!.get(position).address)
            intent.putExtra("address", address)
            //收货地区
            val txt_region = getString(R.string.txt_receive_region)
            val region = String.format(txt_region, addressDatas!!.get(position).country, addressDatas!!.get(position).province, addressDatas!!.get(position).city, addressDatas!!.get(position).district)
            intent.putExtra("region", region)
            intent.putExtra("address_id", addressDatas!!.get(position).address_id)
            intent.putExtra("country", addressDatas!!.get(position).country!!.toString())
            intent.putExtra("province", addressDatas!!.get(position).province!!.toString())
            intent.putExtra("city", addressDatas!!.get(position).city!!.toString())
            intent.putExtra("district", addressDatas!!.get(position).district!!.toString())
            intent.putExtra("mobile", addressDatas!!.get(position).mobile!!.toString())
            setResult(Activity.RESULT_OK, intent)
            // The screen only closes when mobile is non-empty and passes MyUtil.checkNum.
            // Otherwise a toast is shown and the user stays on the list.
            if (!(TextUtils.isEmpty(addressDatas!!.get(position).mobile))) {
                if (!(MyUtil.checkNum(addressDatas!!.get(position).mobile))) {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_101))
                    return
                }

            }else{
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_102))
                return
            }
            finish()
        }
    }

    private var isSelectAddress=true
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        // Default and delete open the dialog before the request, and the callbacks close it. Edit
        // opens the add/edit screen in update mode for this row's address_id.
        when (childView.id) {
            R.id.cb_default_address -> {
                onDialogStart()
                setDefaultAddress(addressDatas!!.get(position).address_id)
            }
            R.id.tv_delete_address -> {
                onDialogStart()
                deleteAddress(addressDatas!!.get(position).address_id)
            }
            R.id.tv_edit_address -> {
                var bundle = Bundle()
                bundle.putBoolean("is_update_address_page", true)
                bundle.putString("address_id", addressDatas!!.get(position).address_id)
                openActivityForResult(DealerAddReceiveAddressActivity::class.java , bundle,REFRESH_ADDRESS)
            }

        }
    }

    /**
     * Closes the dialog itself when no user is signed in, because no callback will run to do it.
     */
    private fun deleteAddress(addressId: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        var call = vCommonApi!!.DealerDeleteAddress(MyApplication.userId, addressId)
        call.enqueue(object : Callback<BaseBean>{
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    // On success the list reloads from page 1. The dialog is already closed, and
                    // getAddressList reopens nothing, so only the pull spinners reflect the
                    // reload.
                    if (response.body()!!.code == 200) {
                        isrefresh = true
                        page = 1
                        getAddressList()
                    } else {
                        ToastUtils.showToast(this@DealerReceiveAddressActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Same flow as deleteAddress, but for making the address the default; the response type is
     * BaseEntity instead of BaseBean.
     */
    private fun setDefaultAddress(address_id: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        var call = vCommonApi!!.DealerSetDefaultAddress(MyApplication.userId, address_id)
        call.enqueue(object : Callback<BaseEntity>{
            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }

            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        isrefresh = true
                        page = 1
                        getAddressList()
                    } else {
                        ToastUtils.showToast(this@DealerReceiveAddressActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Callback from the HttpObserver interface; here it only closes the dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        when (value!!.code) {
        }
        onDialogEnd()
    }

    /**
     * Stops both pull spinners and the dialog, the same cleanup as the Retrofit failure callbacks.
     */
    override fun onFailure(message: String?) {
        if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * Advances page only while page_count is positive. For example, with page_count 3 and page 3,
     * page becomes 4, exceeds 3, is set back to 3, and no request is sent. When page_count is 0 or
     * less, page stays unchanged and that same page is requested and appended again.
     */
    override fun loadMore() {
        isrefresh = false
        if (this.page_count > 0) {
            page++
            if (page > this.page_count) {
                page--
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
                return
            }
        }

        getAddressList()
    }

    /**
     * Sets both flags before fetching so the response replaces the whole list with page 1.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getAddressList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //刷新地址列表
        if(resultCode== Activity.RESULT_OK&&requestCode==REFRESH_ADDRESS){
            refresh()
        }
    }

    /**
     * Runs on the main thread because both branches touch views or finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        when (event.tag) {
        // 刷新地址列表
            "refresh_address_list" -> {
                refresh()
            }
        // 返回地址信息
            "finish_address_list" -> {

                // An empty AddressItemBean is used when the event has no payload, so the result
                // extras then hold that bean's empty values.
                var message = AddressItemBean()
                if (event.mMsg != null) {
                    message = event.mMsg as AddressItemBean
                }

                // Unlike onItemClick, this path returns the preformatted fields from the bean and
                // finishes without checking the mobile number.
                if (isSelectAddress) {
                    val intent = Intent()
                    intent.putExtra("consignee", message.consignee)
                    intent.putExtra("address", message.address)
                    intent.putExtra("region", message!!.REGION)
                    intent.putExtra("address_id", message!!.address_id)
                    intent.putExtra("country", message!!.country)
                    intent.putExtra("province", message!!.province)
                    intent.putExtra("city", message!!.city)
                    intent.putExtra("district", message!!.district)
                    intent.putExtra("mobile", message!!.mobile)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after super.onDestroy and ends the registration made in initParams.
        EventBusManager.getInstance().Unregister(this)

    }
}
