package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import java.util.TreeMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Order-edit screen that shows the user's default address and closes itself when certain bus
 * events arrive.
 */
class InventoryEditOrderActivityNew : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {


    companion object{

    }

    private var switchDialog:MainListItemDialog? = null

    private var vCommonApi: VCommonApi? = null

    private var addressId = ""
    private var consignee = ""
    private var mobile = ""
    private fun getAddressList(){
        val map = TreeMap<String, String>()
        // Without a user id no request is sent, so the address views stay as they are and the
        // follow-up delivery lookup never runs.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // Only the first page of 10 addresses is read, so a default address past the tenth entry
        // is never shown.
        map["page"] = "1"
        map["page_size"] = "10"
        map["user_id"] = MyApplication.getUserId()
        vCommonApi?.DealerGetMyAddressListPage(map)!!.enqueue(object : Callback<DealerGetMyAddressBeanPage> {
            override fun onResponse(call: Call<DealerGetMyAddressBeanPage>, response: Response<DealerGetMyAddressBeanPage>) {
                try {
                    if (response.body()!!.getCode() == 200) {
                        if (response.body()!!.getData() != null) {
                            if (response.body()!!.getData()!!.getList().size>0) {
                                // Show the default address (is_default == "1") and keep its mobile number
                                for (i in 0 until response.body()!!.getData()!!.getList().size) {
                                    // The loop does not stop at the first match, so if several
                                    // entries are marked "1" the last one sets the views and
                                    // addressId.
                                    if (!TextUtils.isEmpty(response.body()!!.getData()!!.getList()[i].getIs_default()) && response.body()!!.getData()!!
                                            .getList()[i].getIs_default()
                                            .equals("1")
                                    ) {
                                        addressId = response.body()!!.getData()!!.getList()[i].getAddress_id()
                                        findViewById<TextView>(R.id.tv_consignee).setVisibility(View.VISIBLE)
                                        findViewById<TextView>(R.id.tv_address_tip).setVisibility(View.INVISIBLE)
                                        findViewById<TextView>(R.id.tv_address_content).setVisibility(View.VISIBLE)
                                        // The parts are joined with no separator, e.g. province,
                                        // city, district and street become one string.
                                        findViewById<TextView>(R.id.tv_address_content).setText(
                                            response.body()!!.getData()!!.getList()[i].getProvince_name() +
                                                    response.body()!!.getData()!!.getList()[i].getCity_name() +
                                                    response.body()!!.getData()!!.getList()[i].getDistrict_name() +
                                                    response.body()!!.getData()!!.getList()[i].getAddress()
                                        )
                                        findViewById<TextView>(R.id.tv_consignee).setText(
                                            response.body()!!.getData()!!.getList()[i].getConsignee() + " " +
                                                    response.body()!!.getData()!!.getList()[i].getMobile()
                                        )

                                        if (response.body()!!.getData()!!.getList()[i]!=null) {
                                            if (!TextUtils.isEmpty(response.body()!!.getData()!!.getList()[i].getMobile())) {
                                                // An empty mobile leaves the earlier stored value
                                                // unchanged.
                                                set_mobile(response.body()!!.getData()!!.getList()[i].getMobile())
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // This runs after any parsed response, even a non-200 code or an empty list.
                    // If the body is null, the exception skips it.
                    getExpressDeliveryInformation()
                } catch (e: Exception) {
                }

            }

            // On a network failure the delivery lookup is not called. Only the refresh and
            // load-more spinners and the dialog are ended.
            override fun onFailure(call: Call<DealerGetMyAddressBeanPage>, t: Throwable) {
                try {
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * This receiver matches on the event target, while the one below matches on the tag. Either
     * one closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: BusEvent) {
        if (event.getMTarget() == "OrderSuccessActivity_returnextsign") {
            finish()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.getTag() != null) {
            val tag = event.getTag()
            when (tag) {
                "PurchaseEditOrderActivity","dealer_return"-> finish()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus events from calling finish() on a destroyed activity.
        EventBusManager.getInstance().Unregister(this)
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (null != switchDialog) {
            switchDialog!!.dismiss()
        }
    }
}
