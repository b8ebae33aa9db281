/*
 * Shows a dealer's saved receiving addresses, filtered by a chosen address category and a keyword,
 * with pull-to-refresh paging, and lets the user set a default, delete, edit or add an address, or
 * pick one to hand back. initParams wires the views, the API and both adapters, and initDatas then
 * loads the categories, preselecting the first one. Tapping et_search_q fetches page 1, while
 * loadMore and refresh move the page counter and set isrefresh, which decides whether a response
 * replaces or extends addressDatas. The two mutable lists are shared with their adapters and
 * changed in place. In select mode, tapping a row returns the address through the activity result
 * and an event bus message.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerReceiveAddressAdapter
import com.bradano.chuanqi.adapter.TypeRankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AddressItemBean
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSearchAddressTypeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter2
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import kotlinx.android.synthetic.main.activity_select_address_dealer_query.*

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the HttpObserver for ShopPresenter2, as the item and child-click listener for both
 * adapters, and as the refresh listener for pull_layout.
 */
class DealerQueryReceiveAddressActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener, BaseRefreshListener {

    /**
     * True makes the next successful list response replace addressDatas, and false makes it
     * append; refresh, search and loadMore set it before each getAddressList call.
     */
    private var isrefresh: Boolean = true
    /**
     * The same list instance is held by rankIdListAdapter, so it is cleared and refilled in place
     * and then handed back through updatalist.
     */
    private var addressDatasStype: MutableList<getSearchAddressTypeBean.DataBean> = mutableListOf()
    /**
     * Positions reported by onItemClick and by the row branches of onItemChildClick index into
     * this list, which addressAdapter also holds.
     */
    private var addressDatas: MutableList<DealerGetMyAddressBeanPage.DataBean.ListBean> = mutableListOf()
    private lateinit var addressAdapter: DealerReceiveAddressAdapter//list的adapter
    private lateinit var rankIdListAdapter: TypeRankIdListAdapter//list的adapter
    private var vCommonApi: VCommonApi? = null
    private var currentPosition: Int = 0
    /**
     * One-based page number sent to the server. loadMore raises it, a failed load-more puts it
     * back, and refresh, search, delete and set-default reset it to 1.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    /**
     * Request code used for both add and edit. Only a RESULT_OK reply carrying this code triggers
     * refresh in onActivityResult.
     */
    private val REFRESH_ADDRESS = 100
    private lateinit var shopPresenter: ShopPresenter2
    /**
     * When false, tapping a row does nothing, and only the child buttons act.
     */
    private var isSelectAddress: Boolean = true


    /**
     * Posts the refresh tag on destroy so that other screens listening on the event bus can reload
     * their address lists.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.tag = "refresh_address_list"
        EventBusUtil.sendEvent(busEvent)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_select_address_dealer_query
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_address_information_search
    }

    /**
     * Runs before initDatas, so the adapters already exist when the category callback calls
     * rankIdListAdapter.updatalist.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        tv_add_address.setOnClickListener(this)
        pull_layout.setRefreshListener(this)
        pull_layout.setCanLoadMore(true)
        shopPresenter = ShopPresenter2(this)

        //1、是不是表示选中地址那个页面
        isSelectAddress = bundle!!.getBoolean("is_select_address", false)

        // Every request method dereferences vCommonApi with !!, so none may run before this
        // assignment.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)


        // et_search_q acts as the search button, and the query text itself is read from et_search.
        et_search_q.setOnClickListener(this)
        initList()
    }

    /**
     * 初始化list
     */
    private fun initList() {
        addressAdapter = DealerReceiveAddressAdapter(
            this@DealerQueryReceiveAddressActivity,
            addressDatas
        )
        addressAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this@DealerQueryReceiveAddressActivity)
        list.adapter = addressAdapter



        rankIdListAdapter = TypeRankIdListAdapter(
            this@DealerQueryReceiveAddressActivity,
            addressDatasStype
        )
        // Category taps come back to this activity too, and the tv_rank_id branch of
        // onItemChildClick reads its position from addressDatasStype.
        rankIdListAdapter.setOnItemClickListener(this)


        // Lays the category chips out in three columns.
        val serviceAssistLayoutManager = GridLayoutManager(rv_rank.context, 3)
        rv_rank.adapter = rankIdListAdapter
        rv_rank.layoutManager = serviceAssistLayoutManager

    }


    /**
     * Total page count from the last pager. Starting at 1 means a loadMore before any response
     * stops at page 1: page becomes 2, which is greater than 1, so it drops back to 1 and nothing
     * is sent.
     */
    private var page_count: Int = 1
    /**
     * Set to the first category by AddressType and changed by tapping a category. When empty, the
     * type filter is left out of the request.
     */
    private var type_id = ""
    private var keywords = ""


    /**
     * Builds the query in a TreeMap, so the parameters are kept in key order. keywords and type_id
     * are added only when non-empty, and page and page_size are always sent. Without a user id the
     * method returns before any request is made.
     */
    private fun getAddressList() {
        var map:TreeMap<String,String> = TreeMap<String,String>()
        if(TextUtils.isEmpty(MyApplication.userId)){
             return
        }
        map.put("user_id", MyApplication.userId!!)
        keywords = et_search.text.toString().trim()
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords)
        }
        if (!TextUtils.isEmpty(type_id)) {
            map.put("type_id", type_id)
        }
        map.put("page", page.toString())
        map.put("page_size", pageSize.toString())
        // Captured when the request is sent, so the callback uses this request's mode even if
        // isrefresh changes before the reply arrives.
        val loadingMore = !isrefresh
        var call: Call<DealerGetMyAddressBeanPage> = vCommonApi!!.DealerGetMyAddressListPage(map)
        call.enqueue(object : Callback<DealerGetMyAddressBeanPage> {
            override fun onResponse(call: Call<DealerGetMyAddressBeanPage>, response: Response<DealerGetMyAddressBeanPage>) {
                try {
                    // Undoes loadMore's increment when the server rejects a load-more request, so
                    // the next pull asks for the same page again. For example, page 2 goes to 3,
                    // the reply code is not 200, and page returns to 2.
                    if (loadingMore && response.body()?.code != 200) page--
                    if(pull_layout!=null){
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // A refresh or search starts over from an empty list, while load-more
                        // keeps the earlier pages and adds the new rows after them.
                        if (isrefresh) {
                            addressDatas.clear()
                            if (response.body()?.data != null) {
                                if (response?.body()!!.data!!.list.size > 0) {
                                    addressDatas.addAll(response?.body()!!.data!!.list)
                                }
                            }
                        } else {
                            if (response.body()?.data != null) {
                                if (response?.body()!!.data!!.list.size > 0) {
                                    addressDatas.addAll(response?.body()!!.data!!.list)
                                }
                            }
                        }
                        addressAdapter.updatalist(addressDatas)
                        // page_count arrives as a string and is updated only when it is non-empty,
                        // which bounds later loadMore calls.
                        if (response?.body()!!.data!!.pager != null) {
                            if (!TextUtils.isEmpty(response?.body()!!.data!!.pager.page_count)) {
                                page_count = response?.body()!!.data!!.pager.page_count.toInt()
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@DealerQueryReceiveAddressActivity, response.body()!!.msg)
                    }
                }catch (ex:Exception){}
            }

            override fun onFailure(call: Call<DealerGetMyAddressBeanPage>, t: Throwable) {
                try {
                    // A transport failure during load-more also rolls back the page increment.
                    if (loadingMore) page--
                    if(pull_layout!=null){
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                }catch (ex:Exception){}
            }
        })
    }

    /**
     * Fetches the address categories with no parameters. On success it replaces addressDatasStype,
     * checks the first entry, makes its type_id the active filter and shows its remark as the
     * search hint. The address list itself is fetched only later, when search is tapped.
     */
    private fun AddressType() {
        onDialogStart()
        var map:TreeMap<String,String> = TreeMap<String,String>()
        var call: Call<getSearchAddressTypeBean> = vCommonApi!!.getSearchAddressType(map)
        call.enqueue(object : Callback<getSearchAddressTypeBean> {
            override fun onResponse(call: Call<getSearchAddressTypeBean>, response: Response<getSearchAddressTypeBean>) {
                try {
                    if(pull_layout!=null){
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        addressDatasStype.clear()
                        if (response.body()?.data != null) {
                            if (response?.body()!!.data!!.size > 0) {
                                addressDatasStype.addAll(response?.body()!!.data!!)
                                // Preselects the first category so that the first search is
                                // already filtered by type.
                                type_id = addressDatasStype[0].type_id
                                addressDatasStype[0].isChecked = true
                                et_search.setHint(addressDatasStype[0].remark)

                            }
                        }
                        rankIdListAdapter.updatalist(addressDatasStype)
                    } else {
                        ToastUtils.showToast(this@DealerQueryReceiveAddressActivity, response.body()!!.msg)
                    }
                }catch (ex:Exception){}
            }

            override fun onFailure(call: Call<getSearchAddressTypeBean>, t: Throwable) {
                try {
                    if(pull_layout!=null){
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                }catch (ex:Exception){}
            }
        })
    }

    /**
     * Only the categories load on start, so the address list stays empty until a search, refresh
     * or returned edit.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        AddressType()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // Clears the visible list and notifies the adapter before the request, so stale rows
            // disappear while page 1 of the new query loads.
            et_search_q -> {
                isrefresh = true
                page = 1
                addressDatas.clear()
                addressAdapter.notifyDataSetChanged()
                onDialogStart()
                getAddressList()
            }
            tv_add_address -> {
                val bundle = Bundle()
                bundle.putBoolean("is_update_address_page", false)
                // Opens the add screen with the update flag false. A successful return reloads
                // page 1 through onActivityResult.
                openActivityForResult(DealerAddReceiveAddressActivity::class.java, bundle, REFRESH_ADDRESS)
            }
        }
    }


    /**
     * Formats the tapped address into consignee, address and region strings. It puts the same
     * values both into Intent extras for the caller and into an AddressItemBean for the event bus,
     * then closes the screen.
     */
    override fun onItemClick(itemView: View, position: Int) {
        //选中地址，返回
        if (isSelectAddress) {
            val intent = Intent()
            val bean = AddressItemBean()
            bean.address = String.format(getString(R.string.txt_receive_address), addressDatas[position].province_name, addressDatas[position].city_name, addressDatas[position].district_name, addressDatas[position].address)
            bean.consignee = String.format(getString(R.string.txt_name_phone), addressDatas[position].consignee, addressDatas[position].mobile)
            bean.REGION = String.format(getString(R.string.txt_receive_region), addressDatas[position].country, addressDatas[position].province, addressDatas[position].city, addressDatas[position].district)
            bean.address_id = addressDatas[position].address_id
            // country, province, city, district and mobile must be non-null here, since !! throws
            // otherwise and this method has no catch.
            bean.country = addressDatas[position].country!!.toString()
            bean.province = addressDatas[position].province!!.toString()
            bean.city = addressDatas[position].city!!.toString()
            bean.district = addressDatas[position].district!!.toString()
            bean.mobile = addressDatas[position].mobile!!.toString()

            intent.putExtra("consignee", String.format(getString(R.string.txt_name_phone),addressDatas[position].consignee,addressDatas[position].mobile))
            intent.putExtra("address", String.format(getString(R.string.txt_receive_address),addressDatas[position].province_name, addressDatas[position].city_name,
                addressDatas[position].district_name, addressDatas[position].address))
            intent.putExtra("region", String.format(getString(R.string.txt_receive_region),addressDatas[position].country, addressDatas[position].province, addressDatas[position].city, addressDatas[position].district))
            intent.putExtra("address_id", addressDatas[position].address_id)
            intent.putExtra("country", addressDatas[position].country!!.toString())
            intent.putExtra("province", addressDatas[position].province!!.toString())
            intent.putExtra("city",  addressDatas[position].city!!.toString())
            intent.putExtra("district", addressDatas[position].district!!.toString())
            intent.putExtra("mobile", addressDatas[position].mobile!!.toString())
            // The result is set before finish so that the caller's onActivityResult receives these
            // extras.
            setResult(Activity.RESULT_OK, intent)


            val busEvent = BusEvent()
            busEvent.tag = "finish_address_list"
            // The bean travels with the finish tag so that event-bus listeners get the address
            // without using the activity result.
            busEvent.mMsg = bean
            EventBusUtil.sendEvent(busEvent)

            finish()
        }
    }


    override fun onItemChildClick(childView: View, position: Int) {

        // Records the tapped position before dispatching on the clicked view's id.
        currentPosition = position

        when (childView.id) {
            R.id.cb_default_address -> {
                onDialogStart()
                // Shows the dialog, which setDefaultAddress closes on every path, including the
                // missing-user-id return.
                setDefaultAddress(addressDatas[position].address_id)
            }

            R.id.tv_delete_address -> {
                onDialogStart()
                deleteAddress(addressDatas[position].address_id)
            }

            R.id.tv_edit_address -> {
                val bundle = Bundle()
                // Edit reuses the add screen with the update flag true and the row's address_id,
                // under the same refresh request code.
                bundle.putBoolean("is_update_address_page", true)
                bundle.putString("address_id", addressDatas[position].address_id)
                openActivityForResult(DealerAddReceiveAddressActivity::class.java, bundle, REFRESH_ADDRESS)
            }

            // Changes only the filter and the hint, with no request. The new category applies the
            // next time search is tapped.
            R.id.tv_rank_id -> {
                 type_id = addressDatasStype!![position].type_id


                et_search.setHint(addressDatasStype!![position].remark)


                // Re-marks every chip so that only entries matching type_id stay checked. With
                // three categories and position 2 tapped, the flags become false, false, true.
                for (i in 0 until addressDatasStype!!.size) {
                    addressDatasStype!![i].isChecked = false
                    if (type_id.equals(addressDatasStype!![i].type_id)) {
                        addressDatasStype!![i].isChecked = true
                    }
                }
                rankIdListAdapter.updatalist(addressDatasStype)
            }

        }
    }

    /**
     * Deletes on the server and, on code 200, reloads page 1 in replace mode. A failure or
     * rejection only closes the dialog, and a rejection also shows the message.
     */
    private fun deleteAddress(address_id: String) {
        if(TextUtils.isEmpty(MyApplication.userId)){
            onDialogEnd()
            return
        }

        var call: Call<BaseBean> = vCommonApi!!.DealerDeleteAddress(MyApplication.userId,address_id)
        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        isrefresh = true
                        page = 1
                        getAddressList()
                    } else {
                        ToastUtils.showToast(this@DealerQueryReceiveAddressActivity, response.body()!!.msg)
                    }
                }catch (ex:Exception){}
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                }catch (ex:Exception){}
            }
        })
    }

    /**
     * Follows the same flow as deleteAddress, reloading page 1 after the server accepts the new
     * default.
     */
    private fun setDefaultAddress(address_id: String) {
        if(TextUtils.isEmpty(MyApplication.userId)){
            onDialogEnd()
            return
        }
        var call: Call<BaseEntity> = vCommonApi!!.DealerSetDefaultAddress(MyApplication.userId,address_id)
        call.enqueue(object : Callback<BaseEntity> {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {


                        isrefresh = true
                        page = 1
                        getAddressList()

                    } else {
                        ToastUtils.showToast(this@DealerQueryReceiveAddressActivity, response.body()!!.msg)
                    }
                }catch (ex:Exception){}
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
               try {
                   onDialogEnd()
               }catch (ex:Exception){}
            }
        })
    }


    /**
     * Closes the dialog whatever the returned code is, and the !! throws if the presenter passes
     * null.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            onDialogEnd()
        } else {
            onDialogEnd()
        }
    }

    /**
     * Stops both pull spinners and the dialog after a presenter request fails.
     */
    override fun onFailure(message: String?) {
        if(pull_layout!=null){
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }


    /**
     * Advances the page only while it stays within page_count. With page_count 3 and page 3,
     * ++page gives 4, which is greater than 3, so page goes back to 3 and the spinners stop. With
     * page 2 it gives 3 and the request is sent.
     */
    override fun loadMore() {
        isrefresh = false
        // When page_count is 0 or less, no upper bound is checked and the next page is always
        // requested.
        if (page_count > 0) {
            if (++page > page_count) {
                --page
                if(pull_layout!=null){
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        getAddressList()
    }

    /**
     * Reloads page 1 with the current keyword and category, replacing the list on success.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getAddressList()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results leave the list as it is, and only a RESULT_OK from the
        // add or edit screen reloads it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REFRESH_ADDRESS) {
                refresh()
            }
        }
    }

}
