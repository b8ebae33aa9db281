/*
 * Loads and shows the invoice orders of one status and keeps their check marks in step with the
 * parent screen. onFragmentFirstVisible registers for bus events, reads the status argument, wires
 * the pull layout and the list, then calls getList. Pull to refresh and pull to load more both
 * rerun getList, which replaces the whole list. Tapping a row's child view flips its check and
 * reports the row, and an outside select-all event sets the checks of rows whose inv_status is
 * "0". The bus registration made on first visibility is dropped in onDestroy.
 */
package com.bradano.chuanqi.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.InvoiceFragmentSubAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.InvoiceListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One tab of InvoiceActivity: the orders of one invoice status ("0" all, "2" pending, "1" reviewed).
 * Checking a row tells the activity through BusEvent "add_item_invoice" / "del_item_invoice"; the
 * activity's select-all comes back as "DealerInvoiceSelect" / "DealerInvoiceUnSelect".
 */
class DealerInvoiceFragment : BaseLazyFragment(), BaseRefreshListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Null until onFragmentFirstVisible; getList dereferences it with !!, so getList must not run
     * earlier.
     */
    private var vCommonApi: VCommonApi? = null
    private lateinit var adapter: InvoiceFragmentSubAdapter
    /**
     * The adapter is given this list by reference, so each response changes it in place and then
     * notifies the adapter.
     */
    private val rows = mutableListOf<InvoiceListBean.DataBean.ListBean>()
    /**
     * Sent as the status parameter, and stays "0" when the argument is missing.
     */
    private var type = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order_meeting
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        EventBusManager.getInstance().Register(this)
        type = requireArguments().getString("type", "0")
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        // Throws if getLiveInstanceM returns null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        adapter = InvoiceFragmentSubAdapter(requireContext(), rows)
        adapter.setOnItemClickListener(this)
        val rv = requireView().findViewById<RecyclerView>(R.id.list)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        getList()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    /**
     * There is no paging: every call fetches the full list for this status and, on success,
     * replaces all rows.
     */
    private fun getList() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        val map = sortedMapOf<String, String>()
        map["user_id"] = MyApplication.userId
        map["status"] = type
        onDialogStart()
        vCommonApi!!.GetInvoiceList(map).enqueue(object : Callback<InvoiceListBean?> {
            override fun onResponse(call: Call<InvoiceListBean?>, response: Response<InvoiceListBean?>) {
                onDialogEnd()
                finishPull()
                // A null body leaves the rows as they were; the dialog and the pull indicators
                // have already been ended above.
                val body = response.body() ?: return
                if (body.code == 200 && body.data != null) {
                    rows.clear()
                    // A null list becomes empty, and the empty-state view follows the row count: 0
                    // rows make nothing_layout VISIBLE, 3 rows make it GONE.
                    rows.addAll(body.data.list ?: emptyList())
                    adapter.notifyDataSetChanged()
                    // view is null if the response arrives after the view is gone, and the ?.
                    // calls then skip the update.
                    view?.findViewById<ConstraintLayout>(R.id.nothing_layout)?.visibility =
                        if (rows.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun onFailure(call: Call<InvoiceListBean?>, t: Throwable) {
                onDialogEnd()
                finishPull()
            }
        })
    }

    private fun finishPull() {
        // Ends both indicators because either a refresh or a load-more may have started this
        // request.
        val pull = view?.findViewById<PullToRefreshLayout>(R.id.pull_layout) ?: return
        pull.finishRefresh()
        pull.finishLoadMore()
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // position indexes rows directly, because the adapter was built on this same list.
        val bean = rows[position]
        bean.check = !bean.check
        adapter.notifyItemChanged(position)
        val event = BusEvent()
        // The tag follows the new state: a row going from unchecked to checked sends
        // add_item_invoice, and the reverse sends del_item_invoice.
        event.tag = if (bean.check) "add_item_invoice" else "del_item_invoice"
        // The row object itself rides along in mMsg for the receiver.
        event.mMsg = bean
        EventBusUtil.sendEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BusEvent) {
        // Only rows with inv_status "0" change; for rows with statuses "0" and "1",
        // DealerInvoiceSelect makes the first true and leaves the second as it was.
        if (event.tag == "DealerInvoiceSelect" || event.tag == "DealerInvoiceUnSelect") {
            for (bean in rows) {
                if (bean.inv_status == "0") bean.check = event.tag == "DealerInvoiceSelect"
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun loadMore() {
        getList()
    }

    override fun refresh() {
        getList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    companion object {
        /**
         * class_name and order_type go into the arguments too, but this class reads only "type".
         */
        fun getInstance(type: String, class_name: String, order_type: String): DealerInvoiceFragment {
            val fragment = DealerInvoiceFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            bundle.putString("order_type", order_type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
