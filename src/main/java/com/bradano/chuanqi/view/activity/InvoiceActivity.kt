/*
 * Shows a dealer's invoice records in three tabbed fragments and keeps its own list of invoice
 * rows, each with a checked flag, to total the selection in the bottom bar. onToolbarCreated
 * builds the tabs, then asks for the first page of rows with status "0" and for the user's invoice
 * titles, keeping the default title as JSON. The fragments and this activity talk over EventBus:
 * BusEvent tags add or update rows, page or reload the list, and MessageEvent tags drive the
 * filter drawer. The commit button sends the checked order ids, the default title and the shown
 * total to the open-invoice screen.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.InvoiceListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UserInvoiceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.fragment.DealerInvoiceFragment
import com.bradano.chuanqi.view.fragment.FilterGoodFragment2
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_invoice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商 我的开票记录
 */
class InvoiceActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver, View.OnClickListener,
    TabLayout.OnTabSelectedListener {
    private var commonPresenter: CommonPresenter? = null
    private lateinit var commonPageAdapter: CommonPageAdapter
    /**
     * Request code checked in onActivityResult; a ResetScanCodeShipmentActivity reset result only
     * rewinds paging state to page 1.
     */
    val REQUEST_STOCK_QUANTITY_W = 51258
    private var class_name: String = ""
    /**
     * Local copy of invoice rows. getCourseList fills it page by page, and add/del_item_invoice
     * events update or append rows. Each row's check flag is the only input to the count and total
     * in tv_order and tv_price.
     */
    private var courseLists: MutableList<InvoiceListBean.DataBean.ListBean> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()
    private var titles: MutableList<String> = ArrayList()
    /**
     * Tab titles; index i here pairs with types[i] and fragments[i].
     */
    private var orderIdList: MutableList<String> = ArrayList()
    /**
     * Type id per tab in tab order, so tab 0 is "0", tab 1 is "2" and tab 2 is "1".
     */
    private var types: MutableList<String> = ArrayList()
    /**
     * Page requested by getCourseList. With isRefresh true the response replaces courseLists; with
     * it false the response is appended.
     */
    private var page = 1
    private var page_size = 10
    /**
     * Upper bound used by loadMore; nothing in this class changes it from 1.
     */
    private var page_count = 1
    private var isRefresh = true
    var start_time: String = ""
    var end_time: String = ""
    var invoice_str: String = ""
    var order_id: String = ""
    var goods_name: String = ""
    var goods_img: String = ""
    var goods_number: String = ""
    var send_number: String = ""
    var surplus_number: String = ""
    var order_status: String = ""
    /**
     * Filter fields copied from a FilterBean by the FilterGoodFragmentCategory event.
     */
    private var order_type: String = ""
    private var keywords: String = ""
    /**
     * Page size for the invoice-title request, separate from page_size used for invoice rows.
     */
    private var pageSize: Int = 10
    private var type_id: String = ""
    var rank_id: String = ""
    var relationship_id: String = ""
    /**
     * Set only by the filter event; getCourseList reads isRefresh, not this flag.
     */
    private var isrefresh: Boolean = true
    private var goods_ids: String = ""
    private var search_type: String = ""


    /**
     * Sets up the toolbar button that opens the invoice-title screen, builds the tabs, then starts
     * both network requests. The two requests run independently and their responses can arrive in
     * any order.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle!!.getString("title"))) {
                val title = bundle!!.getString("title")!!
                tvTitle.text = title
            }
        }
        tv_function.visibility = View.VISIBLE
        tv_function.setOnClickListener(this)
        tv_function.setText(R.string.txt_invoice_title_)
        tv_function.setTextColor(ContextCompat.getColor(this, R.color.black))
        // Runs after the bundle check, so this string is the title that stays on screen.
        tvTitle.text = getString(R.string.txt_mm_text_59)
        initList()
        getCourseList()
        // Fills invoice_str, which the commit button forwards; until the response arrives it stays
        // as initialised.
        getInvoiceList()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Registers for EventBus before posting below, so this activity's own handler receives
     * ShipMent_Sendinit. The isRegistered guard matters because EventBus throws if the same
     * subscriber registers twice.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        tv_select_all.setCompoundDrawablePadding(10)
        // The tag holds the select-all state: "0" means none selected and "1" means all selected.
        // onClick and onTabSelected read and reset it.
        tv_select_all.tag = "0"
        tv_select_all.setOnClickListener(this)
        // Client for invoice titles (getInvoiceList). Both clients must exist before the requests
        // run, because each call site dereferences the call with !!.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Handled by Event(MessageEvent), which loads the filter fragment into the drawer.
        EventBus.getDefault().post(MessageEvent("ShipMent_Sendinit", ""))
        tv_commit_order.setOnClickListener(this)
        // Client for the invoice row list (getCourseList), built from a different
        // RetrofitUtilsDealer instance than vCommonApi.
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
    }

    /**
     * Resets paging so the first fetch is treated as a refresh and replaces any rows.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        commonPresenter = CommonPresenter(this)
        if (types == null) {
            types = ArrayList()
        }
        page = 1
        isRefresh = true
    }

    /**
     * Advances the page, then rolls back if it passes page_count. For example, with page_count 3
     * and page 3, page becomes 4, which is greater than 3, so it returns to 3 and both spinners
     * stop. This method starts no request; paging fetches come from the load_more_invoice event.
     */
    override fun loadMore() {
        isRefresh = false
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
        isRefresh = false
    }

    override fun refresh() {
        page = 1
        isRefresh = true
        // The invoices are listed and pulled in the tab fragments; nothing is fetched here, so the
        // spinner is stopped now.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_invoice
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_
    }

    /**
     * Creates one DealerInvoiceFragment per type id, passing class_name and order_type as they are
     * at this moment. The pager keeps one page on each side alive. The tab listener is added after
     * setupWithViewPager so tab switches reach onTabSelected.
     */
    private fun initList() {
        titles.add(getString(R.string.txt_all))
        titles.add(getString(R.string.txt_mm_text_39))
        titles.add(getString(R.string.txt_mm_text_40))
        types.add("0")
        types.add("2")
        types.add("1")
        for (typeid in types) {
            fragments.add(
                DealerInvoiceFragment.getInstance(
                    typeid,
                    class_name,
                    order_type
                )
            )
        }
        commonPageAdapter =
            CommonPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.setAdapter(commonPageAdapter)
        viewPager.setOffscreenPageLimit(1)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabRippleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.white)
            )
        )
        tabLayout.addOnTabSelectedListener(this)
    }


    /**
     * Presenter callbacks only close the progress dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Opens the title screen with REFRESH_ADDRESS as the request code.
        if (v == tv_function) {
            openActivityForResult(
                DealerInvoiceTitleActivity::class.java,
                Bundle(),
                REFRESH_ADDRESS
            )
        } else if (v == tv_commit_order) {
            // This local shadows the goods_ids field. The separator depends on the index rather
            // than on whether anything was appended yet. For example, if row 0 is unchecked and
            // rows 1 and 2 with ids A and B are checked, the string becomes ",A,B". It is then
            // passed through MyUtil.trimFirstAndLastChar with ",".
            var goods_ids = ""
            if (courseLists != null && courseLists.size > 0) {
                for (i in 0 until courseLists.size) {
                    // Only rows with inv_status "0" can be submitted, even if other rows are
                    // checked.
                    if (courseLists[i].getInv_status().equals("0")) {
                        val check = courseLists[i].getCheck()
                        if (check) {
                            if (i == 0) {
                                goods_ids += courseLists[i].getOms_order_id()
                            } else {
                                goods_ids += "," + courseLists[i].getOms_order_id()
                            }
                        }
                    }
                }
            }
            // Nothing selected, so the next screen is not opened.
            if (TextUtils.isEmpty(goods_ids)) {
                return
            }

            goods_ids = MyUtil.trimFirstAndLastChar(goods_ids, ",")
            val intent = Intent(this@InvoiceActivity, DealerOpenInvoiceActivity::class.java)
            intent.putExtra("invoice_str", invoice_str)
            intent.putExtra("oms_order_id", goods_ids)
            intent.putExtra("style", "0")
            // Sends the total as shown on screen, so it matches what the user sees in the bottom
            // bar.
            intent.putExtra("price", tv_price.text.toString())
            startActivity(intent)

        } else if (v == tv_select_all) {
            // Toggles on the tag. Unselecting tells the fragments through DealerInvoiceUnSelect,
            // clears every local check and zeroes the totals. Selecting sends DealerInvoiceSelect
            // and marks only rows with inv_status "0".
            tv_select_all?.let {
                if (tv_select_all.tag != null) {
                    if (tv_select_all.tag == "1") {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.ic_black_unchecked, 0, 0, 0
                        )
                        tv_select_all.setCompoundDrawablePadding(10)
                        tv_select_all.tag = "0"

                        val event = BusEvent()
                        event.setTag("DealerInvoiceUnSelect")
                        EventBusUtil.sendEvent(event)

                        if (courseLists != null && courseLists.size > 0) {
                            for (i in 0 until courseLists.size) {
                                courseLists[i].setCheck(false)
                            }
                        }

                        tv_order.text = "0"
                        tv_price.text = "0.00"
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.ic_black_selected, 0, 0, 0
                        )
                        tv_select_all.setCompoundDrawablePadding(10)
                        tv_select_all.tag = "1"

                        val event = BusEvent()
                        event.setTag("DealerInvoiceSelect")
                        EventBusUtil.sendEvent(event)

                        // Select-all counts and sums every row with inv_status "0", the same rows
                        // that are marked checked further down.
                        var count = 0
                        var amount = "0.00"
                        if (courseLists != null && courseLists.size > 0) {
                            for (i in 0 until courseLists.size) {
                                if (courseLists[i].getInv_status().equals("0")) {
                                    count++
                                    if (!TextUtils.isEmpty(courseLists[i].getOrder_amount())) {
                                        // Running sum through add. For example, amounts "12.5" and
                                        // "3" give "12.50" and then "15.50", with a count of 2.
                                        // Rows with an empty amount are counted but add nothing.
                                        amount = add(amount, courseLists[i].getOrder_amount())
                                    }
                                }
                            }
                        }


                        if (courseLists != null && courseLists.size > 0) {
                            for (i in 0 until courseLists.size) {
                                if (courseLists[i].getInv_status().equals("0")) {
                                    courseLists[i].setCheck(true)
                                }
                            }
                        }

                        tv_order.text = count.toString()
                        tv_price.text = amount

                    }
                }
            }
        }
    }

    /**
     * 选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // The !! throws if a MessageEvent arrives without a message; EventBus delivers every
        // MessageEvent to this method.
        when (messageEvent.getMessage()!!) {
            "FilterGoodFragmentCategory" -> {
                val bean =
                    messageEvent.getObj() as FilterBean
                keywords = bean.getKeywords()
                start_time = bean.getStart_time()
                end_time = bean.getEnd_time()
                rank_id = bean.getRank_id()
                goods_ids = bean.getGoods_ids()
                search_type = bean.getSearch_type()
                // order_status mirrors the rank id from the filter.
                order_status = rank_id
                isrefresh = true
                page = 1

                // Re-posts the filter under a different name. This handler has no branch for that
                // name, so it does not receive its own post back.
                EventBus.getDefault().post(MessageEvent("FilterGoodFragmentCategory2", bean))
            }

            "ShipMent_SendOpen" -> {
                data_drawer_layout.openDrawer(data_drawer_content)
            }

            "ShipMent_Sendinit" -> {
                InitShow()
            }

            "ShipMent_SendClose" -> {
                data_drawer_layout.closeDrawer(data_drawer_content)
            }

        }
    }

    fun InitShow() {
        // Uses replace so a repeated ShipMent_Sendinit swaps the drawer fragment instead of
        // stacking copies.
        val show = FilterGoodFragment2()
        val fragmentManager = supportFragmentManager
        val bundle = Bundle()
        bundle.putString("departmentName", "")
        show.arguments = bundle

        fragmentManager
            .beginTransaction()
            .replace(R.id.data_drawer_content, show)
            .commit()
    }


    /**
     * Every tab switch clears the selection locally and in the fragments, so the count and total
     * never mix rows from two tabs. On tab 1 (type "2") select-all is disabled by removing its
     * listener; the other tabs restore it. The !! throws on a null tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_unchecked, 0, 0, 0
        )
        tv_select_all.setCompoundDrawablePadding(10)
        tv_select_all.tag = "0"

        val event = BusEvent()
        event.setTag("DealerInvoiceUnSelect")
        EventBusUtil.sendEvent(event)

        if (courseLists != null && courseLists.size > 0) {
            for (i in 0 until courseLists.size) {
                courseLists[i].setCheck(false)
            }
        }

        tv_order.text = "0"
        tv_price.text = "0.00"

        if (tab!!.position == 1) {
            tv_select_all.setOnClickListener(null)
        } else {
            tv_select_all.setOnClickListener(this)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }


    /**
     * Unregisters first so no event reaches this activity after it is gone, then broadcasts
     * UpAuthorizationActivity. Any exception in these steps is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val event = BusEvent()
            event.setTag("UpAuthorizationActivity")
            EventBusUtil.sendEvent(event)

            if (Tdialog != null) {
                Tdialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        when {
            event.tag != null -> {
                when (event.tag) {
                    "load_more_invoice" -> {
                        // Advances the page and appends the next page to courseLists.
                        page++
                        isRefresh = false
                        getCourseList()
                    }

                    "refresh_invoice" -> {
                        // Clears checks and totals before reloading page 1, because the refreshed
                        // rows replace the list.
                        if (courseLists != null && courseLists.size > 0) {
                            for (i in 0 until courseLists.size) {
                                courseLists[i].setCheck(false)
                            }
                        }

                        tv_order.text = "0"
                        tv_price.text = "0.00"

                        page = 1
                        isRefresh = true
                        getCourseList()
                    }
                    "dealer_return" -> {
                        finish()
                    }
                    "del_item_invoice" -> {
                        if (event.getMMsg() != null) {
                            val bean =
                                event.getMMsg() as InvoiceListBean.DataBean.ListBean
                            var isex = false
                            if (courseLists != null && courseLists.size > 0) {
                                for (i in 0 until courseLists.size) {
                                    if (bean.getOrder_id() == courseLists[i].getOrder_id()) {
                                        courseLists[i].setCheck(bean.getCheck())
                                        isex = true
                                    }
                                }
                            }

                            if (!isex) {
                                courseLists.add(bean)
                            }

                            var count = 0
                            var amount = "0.00"
                            if (courseLists != null && courseLists.size > 0) {
                                for (i in 0 until courseLists.size) {
                                    if (courseLists[i].getCheck()) {
                                        count++
                                        if (!TextUtils.isEmpty(courseLists[i].getOrder_amount())) {
                                            amount = add(amount, courseLists[i].getOrder_amount())
                                        }
                                    }
                                }
                            }

                            tv_order.text = count.toString()
                            tv_price.text = amount
                        }
                    }
                    "add_item_invoice" -> {
                        if (event.getMMsg() != null) {
                            val bean =
                                event.getMMsg() as InvoiceListBean.DataBean.ListBean
                            var isex = false
                            if (courseLists != null && courseLists.size > 0) {
                                for (i in 0 until courseLists.size) {
                                    if (bean.getOrder_id() == courseLists[i].getOrder_id()) {
                                        courseLists[i].setCheck(bean.getCheck())
                                        isex = true
                                    }
                                }
                            }

                            if (!isex) {
                                courseLists.add(bean)
                            }

                            var count = 0
                            var amount = "0.00"
                            if (courseLists != null && courseLists.size > 0) {
                                for (i in 0 until courseLists.size) {
                                    if (courseLists[i].getCheck()) {
                                        count++
                                        if (!TextUtils.isEmpty(courseLists[i].getOrder_amount())) {
                                            amount = add(amount, courseLists[i].getOrder_amount())
                                        }
                                    }
                                }
                            }

                            tv_order.text = count.toString()
                            tv_price.text = amount
                        }
                    }
                    "DealerInvoiceSelectRefresh2" -> {
                        isRefresh = true
                        page = 1
                        getCourseList()
                    }
                }
            }

        }

        // Checked for every BusEvent, whatever its tag, and reloads page 1.
        if (event.getMTarget() == "OrderSuccessActivity_returnsellextsign") {
            page = 1
            isRefresh = true
            getCourseList()
        }
    }


    /**
     * 接收回传参数
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The reset-scan result only rewinds page and isRefresh; no request is made here.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK_QUANTITY_W) {
            if (resultCode == ResetScanCodeShipmentActivity.RETURN_RESET_SCAN_CODE) {
                run {
                    page = 1
                    isRefresh = true
                }
            }
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REFRESH_ADDRESS -> {
                }
            }
        }
    }

    /**
     * Fetches one page of invoice rows with status "0" for the current user. Without a user id it
     * only closes the dialog. The TreeMap sends the parameters sorted by key.
     */
    private fun getCourseList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["page"] = page.toString()
        map["page_size"] = page_size.toString()
        map["status"] = "0"
        val call = cCommonApi?.GetInvoiceList(map)
        // The !! throws at once if cCommonApi has not been created yet.
        call!!.enqueue(object : Callback<InvoiceListBean?> {
            override fun onResponse(
                call: Call<InvoiceListBean?>,
                response: Response<InvoiceListBean?>
            ) {
                try {
                    val data: InvoiceListBean? = response.body()
                    // A null body makes data!! throw, and the catch below swallows it, so the list
                    // is left unchanged.
                    if (data!!.getCode() == 200) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        // Refresh replaces the list; load-more appends to it.
                        if (isRefresh) {
                            courseLists.clear()
                        }
                        if (response.body()?.getData()?.getList()?.size!! > 0) {
                            courseLists.addAll(response.body()?.getData()!!.getList())
                        }

                    }
                } catch (e: Exception) {
                }
            }

            // On network failure, closes the dialog and stops both pull spinners.
            override fun onFailure(call: Call<InvoiceListBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Dialog dismissed in onDestroy.
     */
    private var Tdialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null

    /**
     * Loads one page of the user's invoice titles and keeps the first one whose is_default is "1",
     * serialised with Gson, in invoice_str. A later default title on another page is not seen.
     * Failures and bad bodies leave invoice_str unchanged.
     */
    private fun getInvoiceList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        } else {
            val map = TreeMap<String, String>()
            if (TextUtils.isEmpty(MyApplication.userId)) {
                return
            }
            map["page"] = page.toString()
            map["page_size"] = pageSize.toString()
            map["user_id"] = MyApplication.userId
            val call = vCommonApi?.DealerInvoiceUserInvoice(map)
            call!!.enqueue(object : Callback<UserInvoiceBean?> {
                override fun onResponse(
                    call: Call<UserInvoiceBean?>,
                    response: Response<UserInvoiceBean?>
                ) {
                    try {
                        val bean = response.body()
                        if (bean!!.getCode() == 200) {
                            val data: UserInvoiceBean.DataBean? =
                                response.body()?.getData()
                            if (data?.getList()!!.size > 0) {
                                for (i in 0 until (response.body()?.getData()!!.getList().size)) {
                                    val isdefault =
                                        response.body()?.getData()!!.getList().get(i)!!.getIs_default()
                                    if (isdefault.equals("1")) {
                                        invoice_str = Gson()
                                            .toJson(response.body()?.getData()!!.getList().get(i))
                                        break
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<UserInvoiceBean?>, t: Throwable) {
                }
            })
        }
    }

    /**
     * Adds two decimal strings exactly with BigDecimal, then formats the sum through a Double with
     * the pattern "0.00". Locale.US makes the separator "." on any device locale, so the result
     * can be parsed again by a later call. For example, add("12.5", "3") gives "15.50". Input that
     * is not a number makes toBigDecimal throw NumberFormatException.
     */
    fun add(v1: String, v2: String): String {
        val b1 = v1.toBigDecimal()
        val b2 = v2.toBigDecimal()
        val sval = b1.add(b2)
        val bcoin: Double = sval.toString().toDouble()
        val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        return df.format(bcoin).toString()
    }

    /**
     * Request code for the invoice-title screen opened from tv_function.
     */
    private val REFRESH_ADDRESS = 1000
}
