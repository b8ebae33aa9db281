/*
 * Shows the signed-in user's receiving addresses as a paged, pull-to-refresh list and lets the
 * user add, edit, delete or set a default address. List loads and deletes go through
 * ShopPresenter, which reports back through onSuccess or onFailure with a tagged entity, and the
 * tag decides whether rows are appended or removed. The fields page, addressDatas and
 * currentPosition are shared between the click handlers and these callbacks. In selection mode,
 * tapping a row returns that address to the calling screen as result extras.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ReceiveAddressAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyReceiveAddressEntity
import com.bradano.chuanqi.entity.XMyReceiveAddress
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_select_address.*

class ReceiveAddressActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener,
    BaseRefreshListener {
    // Row index of the last child-view click; the delete response later removes the row at this
    // index.
    private var currentPosition: Int = 0
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var addressAdapter: ReceiveAddressAdapter
    private var addressDatas = mutableListOf<XMyReceiveAddress>()
    // Next page to request: the first load asks for 1 and then moves to 2, so loadMore asks for 2.
    // refresh resets it to 1.
    private var page = 1
    private var pageSize = 10

    // Request code shared by the add and edit screens, so either one returning RESULT_OK reloads
    // the list.
    private val REFRESH_ADDRESS = 100

    // When true, a row tap sends the address back and closes; when false, row taps do nothing.
    private var isSelectAddress = true
    override fun getLayoutResource() = R.layout.activity_select_address

    override fun getToolBarTitle() = R.string.txt_receiver_address

    override fun initParams(savedInstanceState: Bundle?) {
        tv_add_address.setOnClickListener(this)
        pull_layout.setRefreshListener(this)
        shopPresenter = ShopPresenter(this)
        // The activity must be started with a bundle because of the !!; if the key is absent,
        // selection mode is off.
        isSelectAddress = bundle!!.getBoolean("is_select_address", false)
        initList()
    }

    private fun initList() {
        // The adapter is given this same list instance, so in-place changes appear after
        // notifyDataSetChanged.
        addressAdapter = ReceiveAddressAdapter(this@ReceiveAddressActivity, addressDatas)
        addressAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this@ReceiveAddressActivity)
        list.adapter = addressAdapter
    }


    private fun getAddressList() {
        // The progress dialog opened here is closed in onSuccess or onFailure.
        onDialogStart()
        shopPresenter.getMyAddressList(
            MyApplication.userId,
            page.toString(),
            pageSize.toString()
        )
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getAddressList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_add_address -> {
                val bundle = Bundle()
                // False opens the form in add mode, while the edit path passes true together with
                // address_id.
                bundle.putBoolean("is_update_address_page", false)
                openActivityForResult(
                    AddReceiveAddressActivity::class.java,
                    bundle,
                    REFRESH_ADDRESS
                )
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Builds three formatted strings from the row (name and phone, readable address, region
        // codes) plus address_id as the result.
        if (isSelectAddress) {
            val intent = Intent()
            intent.putExtra(
                "consignee",
                String.format(
                    this.getString(R.string.txt_name_phone),
                    addressDatas!![position].consignee, addressDatas!![position].mobile
                )
            )
            intent.putExtra(
                "address",
                String.format(
                    this.getString(R.string.txt_receive_address),
                    addressDatas!![position].province_name,
                    addressDatas!![position].city_name,
                    addressDatas!![position].district_name,
                    addressDatas!![position].address
                )
            )
            intent.putExtra(
                "region",
                String.format(
                    this.getString(R.string.txt_receive_region),
                    addressDatas!![position].country,
                    addressDatas!![position].province,
                    addressDatas!![position].city,
                    addressDatas!![position].district
                )
            )
            intent.putExtra("address_id", addressDatas!![position].address_id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Set-default responses have no matching tag in onSuccess, so they only close the dialog or
    // show the server message.
    override fun onItemChildClick(childView: View, position: Int) {
        currentPosition = position
        when (childView.id) {
            R.id.cb_default_address -> {
                setDefaultAddress(addressDatas[position].address_id)
            }
            R.id.tv_delete_address -> {
                deleteAddress(addressDatas[position].address_id)
            }
            R.id.tv_edit_address -> {
                val bundle = Bundle()
                bundle.putBoolean("is_update_address_page", true)
                bundle.putString("address_id", addressDatas!![position].address_id)
                openActivityForResult(
                    AddReceiveAddressActivity::class.java,
                    bundle,
                    REFRESH_ADDRESS
                )
            }
        }
    }

    private fun deleteAddress(addressId: String) {
        onDialogEnd()
        shopPresenter.deleteAddress(MyApplication.userId, addressId)
    }

    private fun setDefaultAddress(address_id: String) {
        shopPresenter.setDefaultAddress(MyApplication.userId, address_id)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Any code other than 200 shows the server message instead; the !! throws if the presenter
        // passes null.
        if (value!!.code == 200) when (value.tag) {
            "api/User/myAddressList" -> {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
                // Page 1 replaces the list, while later pages are appended to it.
                if (page == 1) addressDatas.clear()
                addressDatas.addAll((value as MyReceiveAddressEntity).data.list)
                addressAdapter.notifyDataSetChanged()
                // Advances even when the returned list is empty.
                page++
            }
            "api/User/delAddress" -> {
                // Removes the row whose index was recorded when its delete button was clicked.
                addressDatas.removeAt(currentPosition)
                addressAdapter.notifyDataSetChanged()
            }
        } else ToastUtils.showToast(this, value.msg)
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // The null check guards against a callback arriving after the view is gone.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun loadMore() {
        getAddressList()
    }

    override fun refresh() {
        // Resetting before the fetch makes onSuccess clear the old rows instead of appending.
        page = 1
        getAddressList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REFRESH_ADDRESS) {
            refresh()
        }
    }
}
