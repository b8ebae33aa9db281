/*
 * Lets the user pick a customer type and rank, search agents by keyword and submit a barcode
 * transfer, either to a chosen agent, to the fixed target "-1", or as a retail shipment.
 * initParams reads the extras, wires the views and adapters, creates three Retrofit services and
 * fires the rank and type requests, whose callbacks later fill lists that the adapters share by
 * reference. Taps arrive in onItemChildClick, which updates rank_id, type_id and panel visibility,
 * or submits the tapped agent. Every submission uses cCommonApi; a code of 200 opens
 * OrderAdminSuccessActivity and closes this screen. The EventBus registration in initParams is
 * paired with unregistering in onDestroy, and two subscribers close the screen on specific events.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.FilterFramgentTypeAdapter2
import com.bradano.chuanqi.adapter.GoodListChoseDealerAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.GetBarcodeExchangeBean
import com.bradano.chuanqi.entity.GetSearchAgentBean
import com.bradano.chuanqi.entity.UpdateFileEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.umeng.socialize.UMShareAPI

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_good_list_chose_dealer.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own HttpObserver, as the item listener for all three adapters, and as the
 * pull-to-refresh listener.
 */
class GoodListChoseDealerActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener,
        BaseRefreshListener {

    /**
     * All setup happens in initParams.
     */
    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * Assigned in initParams. The tv_empty listener and the search callback use it only after
     * initParams has returned.
     */
    private lateinit var   goodListChoseDealerAdapter:GoodListChoseDealerAdapter

    override fun getLayoutResource(): Int {
        return R.layout.activity_good_list_chose_dealer
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun getToolBarTitle(): Int = R.string.txt_choose_a_dealer

    override fun onToolbarCreated() {

    }
    /**
     * The same list instance is given to RankIdListAdapter, so it is changed in place and then
     * notified, not replaced.
     */
    private var rankList: MutableList<RankListBean.DataBean> = mutableListOf()
    /**
     * Backing list of goodListChoseDealerAdapter. The position passed to onItemChildClick for
     * tv_item_operating indexes this list.
     */
    private var GetagentSearchBeanList: MutableList<GetSearchAgentBean.DataBean> = mutableListOf()
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private lateinit var filterFramgentTypeAdapter: FilterFramgentTypeAdapter2
    /**
     * Holds the server's types plus one extra entry, type_id "123", that getTypeList appends.
     */
    private var goodTypeEntity: MutableList<typeListBean.DataBean> = mutableListOf()
    /**
     * vCommonApi serves the rank, type and search requests. cCommonApi serves both submission
     * endpoints.
     */
    private var vCommonApi: VCommonApi? = null
    private var cCommonApi: VCommonApi? = null
    private var wCommonApi: VCommonApi? = null
    /**
     * Sent as "page" by GetSearchs. refresh resets it to 1.
     */
    private var page = 1//页码
    private var page_count = 1//页总数
    /**
     * Preset to the first rank that getRankList returns, then replaced when a rank is tapped.
     */
    private var rank_id = "" //用户等级
    /**
     * The value "123" makes tv_submit call submitOMSAdmin. Any other value, including "", calls
     * retailShipment.
     */
    private var type_id = "" //用户类别
    private var is_upload = "" //是否显示上传
    /**
     * Filled only inside retailShipment, by parsing code_str as JSON.
     */
    private var codeStrList: MutableList<ScodeTrcBean> = mutableListOf()
    /**
     * Raw JSON text. submitOMS and submitOMSAdmin send it unchanged; retailShipment splits it into
     * comma-joined barcodes.
     */
    private var code_str = ""
    private var from_class = ""
    private var amount = ""
    /**
     * Read by the search callback. true means the result list is cleared before new data is added.
     */
    private var isrefresh = true
    private var goods_id = ""

    /**
     * With page_count 1 and page 1, page becomes 2, which exceeds 1, so it goes back to 1, the
     * indicators stop and no request is made. Load-more is also disabled in initParams.
     */
    override fun loadMore() {
        isrefresh = false
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page--
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }
        isrefresh = false
    }

    /**
     * Restarts at page 1 and searches with the current keyword.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        GetSearchs()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        if (intent != null) {
            // Copied only when present and non-empty, so the "" defaults remain otherwise.
            if (!TextUtils.isEmpty(intent.getStringExtra("from_class"))) {
                from_class = intent.getStringExtra("from_class")!!
            }
            // code_str, goods_id and amount come from bundle, not from the intent's own extras.
            // Each one is taken only when it is non-empty.
            if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("code_str", ""))) {
                code_str = bundle!!.getString("code_str", "")
            }
            if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("goods_id", ""))) {
                goods_id = bundle!!.getString("goods_id", "")
            }
            if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("amount", ""))) {
                amount = bundle!!.getString("amount", "")
            }
        }
        // type_id equals "123" only when the entry appended in getTypeList was tapped.
        tv_submit.setOnClickListener {
            if (!TextUtils.isEmpty(type_id)
                    && type_id == "123") {
                submitOMSAdmin()
            } else {
                retailShipment()
            }
        }
        tv_search.setOnClickListener {
            GetSearchs()
        }
        // Clears the keyword and the results locally; no request is sent.
        tv_empty.setOnClickListener {
            edit_contact_name.setText("")
            GetagentSearchBeanList.clear()
            goodListChoseDealerAdapter.notifyDataSetChanged()
        }
        ib_back.setOnClickListener {
            finish()
        }

        // Must be paired with the Unregister in onDestroy.
        EventBusManager.getInstance().Register(this)
        edit_wx.hint = getString(R.string.txt_please_enter_) + getString(R.string.txt_wechat_name)
        // Until a type is tapped, tv_submit takes the retailShipment branch.
        type_id = ""
        // The adapter receives the list instance itself, so later clear and addAll calls on
        // GetagentSearchBeanList are what it shows.
        goodListChoseDealerAdapter = GoodListChoseDealerAdapter(this, GetagentSearchBeanList)
        goodListChoseDealerAdapter.setOnItemClickListener(this)
        rv_result.adapter = goodListChoseDealerAdapter
        rv_result.run {
            layoutManager = LinearLayoutManager(context)
        }
        rankIdListAdapter = RankIdListAdapter(this, rankList)
        rankIdListAdapter.setOnItemClickListener(this)
        rv_rank.adapter = rankIdListAdapter
        rv_rank.run {
            layoutManager = GridLayoutManager(context,3)
        }
        // The !! throws if a factory returns null, before the adapters below are set up.
        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        wCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        filterFramgentTypeAdapter = FilterFramgentTypeAdapter2(this, goodTypeEntity)
        filterFramgentTypeAdapter.setOnItemClickListener(this)
        rv_type?.run {
            layoutManager = GridLayoutManager(context, 2)
            adapter = filterFramgentTypeAdapter
        }
        // Both requests are asynchronous. Their lists stay empty until the callbacks run.
        getRankList()
        getTypeList()
        initList()
        pull_layout.setRefreshListener(this)
        // Only pull-to-refresh is enabled, so refresh is the listener method that gets triggered.
        pull_layout.setCanLoadMore(false)
    }

    /**
     * Loads the customer types. On code 200 it appends the extra "123" entry after the server's
     * entries, even when the server returns none.
     */
    private fun getTypeList() {
        var hashMap: TreeMap<String, String> = TreeMap()
        hashMap = UrlConstant.putAddConstantParams(hashMap)
        vCommonApi?.typeList(hashMap)!!.enqueue(object : Callback<typeListBean> {
            override fun onResponse(call: Call<typeListBean>, response: Response<typeListBean>) {
                try {
                    // A null body makes the !! throw, and the empty catch skips the update, so the
                    // grid stays empty.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            goodTypeEntity.addAll(response.body()!!.data)
                        }
                        // This entry's type_name is the same string that onItemChildClick compares
                        // against to show ll_bottom.
                        var bean = typeListBean.DataBean()
                        bean.type_id = "123"
                        bean.type_name = getString(R.string.txt_mm_text_155)
                        goodTypeEntity.add(bean)
                        filterFramgentTypeAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<typeListBean>, t: Throwable) {
            }
        })
    }
    /**
     * Requests the visible ranks (is_show=1) and preselects the first one.
     */
    private fun getRankList() {
        var hashMap: TreeMap<String, String> = TreeMap()
        hashMap["is_show"] = "1" //是否显示
        hashMap = UrlConstant.putAddConstantParams(hashMap)
        vCommonApi?.rankList(hashMap)!!.enqueue(object : Callback<RankListBean> {
            override fun onResponse(call: Call<RankListBean>, response: Response<RankListBean>) {
                try{
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val data = response.body()!!.data
                            // Example: if the server returns ranks with ids A and B, A is checked
                            // and rank_id becomes A before the list is shown. The !! throws if
                            // rank_id or is_upload is null, and the catch then leaves rankList
                            // empty.
                            data[0].checked = true
                            rank_id = data[0].rank_id!!
                            is_upload = data[0].is_upload!!
                            rankList.addAll(data)
                        }
                        rankIdListAdapter.notifyDataSetChanged()
                    }
                }catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }
        })
    }
    override fun onClick(v: View) {
        super.onClick(v)
    }


    /**
     * Handles only the "api/common/uploadFile" tag, by logging its fields. The dialog is ended on
     * every response, but a null response throws at the !! before that.
     */
    override fun onSuccess(response: BaseEntity?) {
        if (response!!.code == 200) {
            when (response.tag) {
                "api/common/uploadFile" -> {
                    val value = response as UpdateFileEntity
                    Log.e("====>", value.data.url)
                    Log.e("====>", value.data.file_name)
                    Log.e("====>", value.data.file)
                }
            }
        }
        onDialogEnd()
    }

    override fun onFailure(error: String?) {
        onDialogEnd()
    }

    /**
     * Forwards the result to the UMeng share SDK as well as to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shared by the rank, type and result adapters. The id of the tapped child view tells which
     * list position refers to.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when(childView.id){
            R.id.tv_rank_id-> {
                // Example: a tap at position 2 sets rank_id to rankList[2].rank_id. The loop then
                // checks every entry with that id, so duplicate ids would all appear checked.
                rank_id = rankList[position].rank_id!!
                for (i in 0 until rankList.size){
                    rankList[i].checked = false
                    if (rank_id == rankList[i].rank_id){
                        rankList[i].checked = true
                    }
                }
                rankIdListAdapter.updatalist(rankList)
            }
            // Exactly one type, the one at position, is checked. Its type_id becomes the submit
            // route.
            R.id.tv_name_id-> {
                var goods_typeList = mutableListOf<typeListBean.DataBean>()
                for (i in 0..goodTypeEntity.size - 1) {
                    goodTypeEntity[i].checked = false
                }
                for (i in 0..goodTypeEntity.size - 1) {
                    if (position == i) {
                        goodTypeEntity[i].checked = true
                        type_id = goodTypeEntity[i].type_id!!
                        if (!TextUtils.isEmpty(goodTypeEntity[i].type_name)){
                            // Matched by localized display name, not by id. A dealer type shows
                            // ll_item and hides ll_bottom. Retail and the appended entry do the
                            // reverse, and any other name leaves both panels unchanged.
                            if (goodTypeEntity[i].type_name == getString(R.string.txt_dealer)){
                                ll_item.visibility =View.VISIBLE
                                ll_bottom.visibility =View.GONE
                            }else if (goodTypeEntity[i].type_name == getString(R.string.txt_retail)){
                                ll_item.visibility =View.GONE
                                ll_bottom.visibility =View.VISIBLE
                            }
                            else if (goodTypeEntity[i].type_name == getString(R.string.txt_mm_text_155)){
                                ll_item.visibility =View.GONE
                                ll_bottom.visibility =View.VISIBLE
                            }
                        }
                    }
                }
                // Copies the items out and back into the same list instance, keeping the adapter's
                // reference, then notifies it.
                goods_typeList.addAll(goodTypeEntity)
                goodTypeEntity.clear()
                goodTypeEntity.addAll(goods_typeList)
                filterFramgentTypeAdapter.notifyDataSetChanged()
            }
             // Submits the tapped search result as the transfer target.
             R.id.tv_item_operating -> {
                 //选择经销商发请求
                 submitOMS(GetagentSearchBeanList.get(position))
             }
        }
    }
    /**
     * Unregister runs inside a try, so a failure there does not escape onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBusManager.getInstance().Unregister(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Closes this screen when a BusEvent arrives with mTarget "finish_login".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        when (busEvent.mTarget) {
            "finish_login" -> {
                finish()
            }
        }
    }

    /**
     * Searches agents by keyword. An empty keyword ends the dialog and sends nothing, so an empty
     * search never reaches the server.
     */
    private fun GetSearchs() {
        onDialogStart()
        var hashMap: TreeMap<String, String> = TreeMap()
        val conly_name = edit_contact_name.text.toString()//入参名称
        var uid = MyApplication.getUserId()//用户id
        // user_id is added only when the application has a non-empty id.
        if (!TextUtils.isEmpty(uid)) {
            hashMap["user_id"] = uid
        }
        if (TextUtils.isEmpty(conly_name)) {
            onDialogEnd()
            return;
        }
        hashMap["keywords"] = conly_name
        if (!TextUtils.isEmpty(type_id)) {
            hashMap["type_id"] = type_id //分类
        }
        if (!TextUtils.isEmpty(rank_id)) {
            hashMap["rank_id"] = rank_id //用户等级
        }
        // page.toString() is never empty, so the page is always sent.
        if (!TextUtils.isEmpty(page.toString())) {
            hashMap["page"] = page.toString() //页码
        }
        vCommonApi!!.GetSearchAgent(hashMap)!!.enqueue(object : Callback<GetSearchAgentBean> {
            override fun onResponse(call: Call<GetSearchAgentBean>, response: Response<GetSearchAgentBean>) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The list is cleared on every code 200, whatever isrefresh is, so results
                        // always replace earlier ones rather than append to them.
                        if (GetagentSearchBeanList != null) {
                            GetagentSearchBeanList.clear()
                        }
                        if (goodListChoseDealerAdapter != null) {
                            goodListChoseDealerAdapter.notifyDataSetChanged()
                        }
                        // When data is null, the list stays empty after the notify above.
                        if (response.body()!!.data != null) {
                            if (isrefresh) {
                                GetagentSearchBeanList.clear()
                            }
                            GetagentSearchBeanList.addAll(response.body()!!.data)
                            goodListChoseDealerAdapter.updatalist(GetagentSearchBeanList)
                        }
                    } else {
                        // Search errors show the body's msg field. The submission callbacks show
                        // message instead.
                        ToastUtils.showToast(this@GoodListChoseDealerActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetSearchAgentBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends is_set=1 with amount, goods_id and the barcodes split by is_new. Example: entries (A,
     * 0), (B, 1), (C, 0) give barcode "A,C" and new_barcode "B". Entries with an empty code, or
     * with an is_new other than 0 or 1, are skipped.
     */
    private fun retailShipment() {
        var hashMap: MutableMap<String, String> = TreeMap()
        val returnRetailMode = 1
        hashMap["is_set"] = returnRetailMode.toString() //零售
        if (!TextUtils.isEmpty(amount)) {
            hashMap["amount"] = amount//金额
        }
        if (!TextUtils.isEmpty(goods_id)) {
            hashMap["goods_id"] = goods_id//商品ID
        }
        if (!TextUtils.isEmpty(code_str)) {
            // When code_str is empty, codeStrList keeps its earlier contents, an empty list unless
            // a parse has already happened.
            codeStrList = Gson().fromJson<MutableList<ScodeTrcBean>>(code_str, object : TypeToken<MutableList<ScodeTrcBean>>() {}.type)
        }
        var barcodeStr = ""
        var newBarcodeStr = ""
        if (codeStrList != null && codeStrList.size > 0) {
            for (i in 0..codeStrList.size - 1) {
                if (!TextUtils.isEmpty(codeStrList[i].code)) {
                    if (codeStrList[i].is_new == 0) {
                        barcodeStr = if (TextUtils.isEmpty(barcodeStr)) {
                            barcodeStr + codeStrList[i].code
                        } else {
                            barcodeStr + "," + codeStrList[i].code
                        }
                    }
                    if (codeStrList[i].is_new == 1) {
                        newBarcodeStr = if (TextUtils.isEmpty(newBarcodeStr)) {
                            newBarcodeStr + codeStrList[i].code
                        } else {
                            newBarcodeStr + "," + codeStrList[i].code
                        }
                    }
                }
            }
        }
        // Each key is sent only when at least one code fell into its group.
        if (!TextUtils.isEmpty(barcodeStr)){
            hashMap["barcode"] = barcodeStr
        }
        if (!TextUtils.isEmpty(newBarcodeStr)) {
            hashMap["new_barcode"] = newBarcodeStr
        }
        if (!TextUtils.isEmpty(newBarcodeStr)) {
            hashMap["new_barcode"] = newBarcodeStr
        }
        // The dialog starts only after the map is built; the callbacks below end it.
        onDialogStart()
        cCommonApi!!.GetBarcodeAdminRetail(hashMap)!!.enqueue(object : Callback<GetBarcodeExchangeBean> {
            override fun onResponse(call: Call<GetBarcodeExchangeBean>, response: Response<GetBarcodeExchangeBean>) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
                try {
                    // Success opens OrderAdminSuccessActivity with tag_class "finish_1" and closes
                    // this screen. Other codes show a toast and keep the screen open.
                    if (response.body()!!.code == 200) {
                        var intent = Intent(this@GoodListChoseDealerActivity, OrderAdminSuccessActivity::class.java)
                        intent.putExtra("tag_class", "finish_1")
                        startActivity(intent)
                        finish()
                    } else {
                        ToastUtils.showToast(this@GoodListChoseDealerActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetBarcodeExchangeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Transfers the barcodes to the agent the user picked, through the same endpoint that
     * submitOMSAdmin uses.
     */
    private fun submitOMS(dataBean: GetSearchAgentBean.DataBean) {
        onDialogStart()
        val hashMap: MutableMap<String, String> = TreeMap()
        val is_set = "1"
        // is_set is always "1".
        hashMap["is_set"] = is_set
        //操作人 参数
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())
                && MyApplication.is_admin_login() != "1") {
            //参数 1  如果是admin 登陆 不用穿
            if (!TextUtils.isEmpty(MyApplication.getUserId())) {
                // Reached only when is_admin_login is non-empty and not "1". Otherwise no
                // original_* keys are sent.
                hashMap["original_user_id"] = MyApplication.getUserId()
            }
            if (!TextUtils.isEmpty(SharePrefsUtils.get(this, "user", "mobile", ""))) {
                hashMap["original_mobile_phone"] = SharePrefsUtils.get(this, "user", "mobile", "")
            }
        }
        if (!TextUtils.isEmpty(amount)) {
            hashMap["amount"] = amount //转账金额
        }
        // The target comes from the tapped search result. Each empty field is left out of the map.
        if (!TextUtils.isEmpty(dataBean.user_id)) {
            hashMap["targeted_user_id"] = dataBean.user_id!! //目标用户id
        }
        if (!TextUtils.isEmpty(dataBean.mobile)) {
            hashMap["targeted_mobile_phone"] = dataBean.mobile!! //目标用户手机
        }
        // Sent as the raw JSON string, not split the way retailShipment splits it.
        if (!TextUtils.isEmpty(code_str)) {
            hashMap["code_str"] = code_str //条形码数组
        }
        // order_sn is filled from the stored "role_user_id" preference whenever that value is
        // non-empty.
        if (!TextUtils.isEmpty(SharePrefsUtils.get(this, "user", "role_user_id", ""))) {
            hashMap["order_sn"] = SharePrefsUtils.get(this, "user", "role_user_id", "")
        }
        // The success and error handling matches retailShipment's callback.
        cCommonApi!!.GetExchangeAdminApp(hashMap)!!.enqueue(object : Callback<GetBarcodeExchangeBean> {
            override fun onResponse(call: Call<GetBarcodeExchangeBean>, response: Response<GetBarcodeExchangeBean>) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var intent = Intent(this@GoodListChoseDealerActivity, OrderAdminSuccessActivity::class.java)
                        intent.putExtra("tag_class", "finish_1")
                        startActivity(intent)
                        finish()
                    } else {
                        ToastUtils.showToast(this@GoodListChoseDealerActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<GetBarcodeExchangeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * Reached when type_id is "123". It builds the same map as submitOMS, except that the target
     * is fixed and no target mobile number is sent.
     */
    private fun submitOMSAdmin() {
        onDialogStart()
        var hashMap: MutableMap<String, String> = TreeMap()
        hashMap["is_set"] = "1"
        //操作人 参数
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())
                && MyApplication.is_admin_login() != "1") {
            //参数 1  如果是admin 登陆 不用穿
            if (!TextUtils.isEmpty(MyApplication.getUserId())) {
                hashMap["original_user_id"] = MyApplication.getUserId()
            }
            if (!TextUtils.isEmpty(SharePrefsUtils.get(this, "user", "mobile", ""))) {
                hashMap["original_mobile_phone"] = SharePrefsUtils.get(this, "user", "mobile", "")
            }
        }
        if (!TextUtils.isEmpty(amount)) {
            hashMap["amount"] = amount
        }
        hashMap["targeted_user_id"] = "-1"//用户id -1 零售区
        if (!TextUtils.isEmpty(code_str)) {
            hashMap["code_str"] = code_str //条形码数组
        }
        if (!TextUtils.isEmpty(SharePrefsUtils.get(this, "user", "role_user_id", ""))) {
            hashMap["order_sn"] = SharePrefsUtils.get(this, "user", "role_user_id", "")
        }
        // Same endpoint as submitOMS; only the target keys differ.
        cCommonApi!!.GetExchangeAdminApp(hashMap)!!.enqueue(object : Callback<GetBarcodeExchangeBean> {
            override fun onResponse(call: Call<GetBarcodeExchangeBean>, response: Response<GetBarcodeExchangeBean>) {
                if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        var intent = Intent(this@GoodListChoseDealerActivity, OrderAdminSuccessActivity::class.java)
                        intent.putExtra("tag_class", "finish_1")
                        startActivity(intent)
                        finish()
                    } else {
                        ToastUtils.showToast(this@GoodListChoseDealerActivity, response.body()!!.message)
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<GetBarcodeExchangeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * A second subscriber to the same BusEvent type. It matches on tag, while onEventMainThread
     * matches on mTarget; "dealer_return" closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(busEvent: BusEvent){
        when(busEvent.tag){
            "dealer_return"->{
                finish()
            }
        }
    }

    private fun initList() {
    }
}
