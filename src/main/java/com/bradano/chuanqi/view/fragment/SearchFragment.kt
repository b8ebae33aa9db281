/*
 * Shows a search page for one content type chosen at creation, with hot words, a local search
 * history and a paged result list that a pull layout refreshes and extends. onFragmentFirstVisible
 * reads the type, sets which sections show, builds the adapters in initList and loads the hot
 * words. getSearchList then posts the query, and its callback fills the current type's list and
 * moves page forward after each page it takes in. History entries come from RecordsDao, are saved
 * after each successful search with non-empty words, and can be removed one by one or all at once.
 * Presenter replies arrive in onSuccess and are dispatched by tag; the lookback reply opens the
 * video player with the position and password stored earlier.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ArticleInfoSeaAdapter
import com.bradano.chuanqi.adapter.HistoryAdapter
import com.bradano.chuanqi.adapter.HotSearchAdapter
import com.bradano.chuanqi.adapter.ProductsSeaAdapter
import com.bradano.chuanqi.adapter.SubLiveAdvanceSeaAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.FlowLayoutManager
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ShopHotSearchEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShopHotSearchBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.sqlite.RecordsDao
import com.bradano.chuanqi.utils.GapItemDecoration
import com.bradano.chuanqi.view.activity.AdvanceNewDetailsActivity2
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.activity.VideoPlayActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.DialogEnsureUtiles
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_search.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the HttpObserver for both presenters and as the refresh and click listener for its own
 * layout, so presenter replies, pull gestures and the delete-all icon all land in this one object.
 */
class SearchFragment : BaseLazyFragment(), HttpObserver, BaseRefreshListener,
    View.OnClickListener{

    private lateinit var hotSearchAdapter: HotSearchAdapter
    /**
     * Read from the arguments in onFragmentFirstVisible. Section visibility, adapter choice, the
     * hot-word field and the search request all branch on it, and values other than 1 to 3 get no
     * result adapter.
     */
    private var type: Int = 0//1：产品 2：文章 3 直播
    /**
     * Created in onFragmentFirstVisible, and created again by either request method whenever it is
     * still null.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Cleared and refilled in place by getShopHotSearch2, and appended to by the presenter path in
     * onSuccess.
     */
    private val hotSearchList = mutableListOf<String>()
    private lateinit var historyAdapter: HistoryAdapter
    /**
     * A var because initList may replace it with its first ten entries. The history adapter is
     * built after that replacement, and the click handlers index into this field.
     */
    private var historyList: MutableList<String> = ArrayList()
    private lateinit var productsAdapter: ProductsSeaAdapter
    /**
     * Result lists grow across pages and are cleared only when a page-1 reply arrives.
     */
    private var productLists: MutableList<SearchBean.DataBean.ListBean> = ArrayList()
    private lateinit var articleInfoAdapter: ArticleInfoSeaAdapter
    private var articles: MutableList<SearchBean.DataBean.ListBean> = ArrayList()
    private lateinit var subLiveAdapter: SubLiveAdvanceSeaAdapter
    val subLiveList: MutableList<SearchBean.DataBean.ListBean> = ArrayList()
    /**
     * Next page to request. It is set to 1 for new words, on refresh and on item clicks, and goes
     * up by one after each successful reply that carries a list.
     */
    private var page = 1
    /**
     * Used to spot a short last page. getSearchList sends page_size as the literal "10", so the
     * two values have to agree.
     */
    private var pageSize = 10
    private lateinit var livePresenter: LivePresenter
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var recordDao: RecordsDao
    /**
     * Last words passed to getSearchList, reused by loadMore and refresh; it stays empty until the
     * first search.
     */
    private var keywords: String = ""
    /**
     * pos and pass are set when the password dialog submits, and are read in onSuccess when the
     * Channel/lookback reply arrives.
     */
    var pos: Int = 0
    var pass: String = ""

    companion object{
        /**
         * Stores type in the arguments under "type", so it is kept with the fragment and read back
         * through requireArguments in onFragmentFirstVisible.
         */
        fun getInstance(type: Int): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initView(view: View) {

    }

    /**
     * type and recordDao must be set before initList, which reads this type's history and picks
     * the result adapter by type. initList runs before getShopHotSearch2 so that hotSearchAdapter
     * is initialized before the reply uses it.
     */
    override fun onFragmentFirstVisible() {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(
            VCommonApi::class.java)
        pull_layout.setRefreshListener(this)
        iv_delete_all.setOnClickListener(this)
        type = requireArguments().getInt("type")
        recordDao = RecordsDao(requireContext())
        // Types 1 and 2 hide the hot-word section. Type 2 also hides history, type 1 shows it, and
        // any other type shows hot words and leaves the history title and list as the layout sets
        // them.
        if (type != 1 && type != 2){
            tv_hot_title.visibility = View.VISIBLE
            rv_hot_search.visibility = View.VISIBLE
        }else{
            tv_hot_title.visibility = View.GONE
            rv_hot_search.visibility = View.GONE
            if (type == 2){
                tv_history_title.visibility = View.GONE
                iv_delete_all.visibility = View.GONE
                rv_history_search.visibility = View.GONE
            }else{
                tv_history_title.visibility = View.VISIBLE
                iv_delete_all.visibility = View.VISIBLE
                rv_history_search.visibility = View.VISIBLE
            }
        }
        shopPresenter = ShopPresenter(this)
        livePresenter = LivePresenter(this)
        initList()
        getShopHotSearch2()
    }

    /**
     * Posts user_id and token for the hot words. The reply replaces hotSearchList with the keyword
     * list for the type (shop for 1, article for 2, course for 3), and leaves it empty for other
     * types or when data is null.
     */
    private fun getShopHotSearch2(){
        // A TreeMap keeps the parameters sorted by key.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["token"] = MyApplication.token
        if (vCommonApi == null) {
            vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(
                VCommonApi::class.java)
        }
        val `call`: Call<ShopHotSearchBean>? = vCommonApi?.getShopHotSearch2(map)
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so views and lists are changed directly inside them.
        `call`!!.enqueue(object : Callback<ShopHotSearchBean> {
            override fun onResponse(
                call: Call<ShopHotSearchBean>,
                rep: Response<ShopHotSearchBean>
            ) {
                try {
                    onDialogEnd()
                    // A non-200 code shows the server's msg instead. A null body throws here and
                    // the outer catch takes it, so the list is not updated.
                    if (rep.body()!!.code == 200) {
                        hotSearchList.clear()
                        if (rep.body()!!.data != null) {
                            try {
                                when (type) {
                                    1 -> {
                                        hotSearchList.addAll(rep.body()!!.data.hot_keywords.shop)
                                    }
                                    2 -> {
                                        hotSearchList.addAll(rep.body()!!.data.hot_keywords.article)
                                    }
                                    3 -> {
                                        hotSearchList.addAll(rep.body()!!.data.hot_keywords.course)
                                    }
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                            }
                        }
                        try {
                            hotSearchAdapter.updatalist(hotSearchList)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    } else {
                        ToastUtils.showToast(
                            lifecycleActivity,
                            rep.body()!!.msg
                        )
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            // A failure only ends the loading dialog; hotSearchList keeps its old contents.
            override fun onFailure(call: Call<ShopHotSearchBean>, t: Throwable) {
                try {
                    onDialogEnd()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Requests one page of results for the current type. The callback replaces or appends to that
     * type's list and then moves page forward. Example: new words start at page 1; a 10-item reply
     * fills the list and sets page to 2, and the next loadMore asks for page 2 and appends to it.
     */
    fun getSearchList(keywords: String){
        // Other words start again from page 1; load-more and refresh go on with the words kept here.
        if (keywords != this.keywords) page = 1
        this.keywords = keywords
        // Ended in both callbacks below.
        onDialogStart()
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        map["token"] = MyApplication.token
        map["type"] = type.toString()
        map["keywords"] = keywords
        map["page_size"] = "10"
        map["page"] = page.toString()
        if (vCommonApi == null) {
            vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(
                VCommonApi::class.java)
        }
        val `call`: Call<SearchBean>? = vCommonApi?.getSearch(map)
        `call`!!.enqueue(object : Callback<SearchBean> {
            override fun onResponse(
                call: Call<SearchBean>,
                rep: Response<SearchBean>
            ) {
                try {
                    onDialogEnd()
                    // Checked for null because the reply can arrive after the fragment's view is
                    // gone.
                    if (pull_layout != null){
                        pull_layout.finishLoadMore()
                        pull_layout.finishRefresh()
                    }
                    if (rep.body()!!.code == 200) {
                        // keywords here is the method's parameter, captured by the callback, so
                        // the saved record is the words this reply answers. Empty words are not
                        // saved, and nothing is saved unless the code is 200.
                        if (!TextUtils.isEmpty(keywords)) {
                            recordDao.addRecords(keywords, type.toString())
                        }
                        if (rep.body()!!.data != null) {
                            val listBeans = rep.body()!!.data.list
                            // A null list leaves the results and page as they were, so the next
                            // loadMore asks for the same page again.
                            if (listBeans != null) {
                                // initList created only the adapter for the current type, and this
                                // when branches on the same type, so each branch touches only an
                                // adapter that exists.
                                when (type) {
                                    1 -> {
                                        try {
                                            // Page 1 replaces the results; later pages append to
                                            // them.
                                            if (page == 1) {
                                                productLists.clear()
                                            }
                                            productLists.addAll(listBeans)
                                            // The empty view follows the whole list, not this
                                            // page: an empty page 3 after 20 items keeps the list
                                            // showing.
                                            nothing_layout.visibility = if (productLists.isNotEmpty()) View.GONE else View.VISIBLE
                                            // A page shorter than pageSize after the first one
                                            // means the end was reached. For example, page 3
                                            // returning 4 items shows the no-data toast, yet page
                                            // still goes up to 4.
                                            if (listBeans.size < pageSize && page > 1) {
                                                try {

                                                    ToastUtils.showToast(
                                                        requireContext(),
                                                        getString(R.string.txt_no_data)
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                            page++
                                            productsAdapter.notifyDataSetChanged()
                                        }catch (e: Exception){
                                            e.printStackTrace()
                                        }
                                    }
                                    2 -> {
                                        try {
                                            if (page == 1) {
                                                articles.clear()
                                            }
                                            articles.addAll(listBeans)
                                            nothing_layout.visibility = if (articles.isNotEmpty()) View.GONE else View.VISIBLE
                                            if (listBeans.size < pageSize && page > 1) {
                                                try {
                                                    ToastUtils.showToast(
                                                        requireContext(),
                                                        getString(R.string.txt_no_data)
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                            articleInfoAdapter.notifyDataSetChanged()
                                            page++
                                        }catch (e: Exception){
                                            e.printStackTrace()
                                        }
                                    }
                                    3 -> {
                                        try {
                                            if (page == 1) {
                                                subLiveList.clear()
                                            }
                                            subLiveList.addAll(listBeans)
                                            nothing_layout.visibility = if (subLiveList.isNotEmpty()) View.GONE else View.VISIBLE
                                            if (listBeans.size < pageSize && page > 1) {
                                                try {
                                                    ToastUtils.showToast(
                                                        requireContext(),
                                                        getString(R.string.txt_no_data)
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                            subLiveAdapter.notifyDataSetChanged()
                                            page++
                                        }catch (e: Exception){
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                        // Puts hotSearchList back into its adapter after each successful search.
                        try {
                            hotSearchAdapter.updatalist(hotSearchList)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    } else {
                        ToastUtils.showToast(
                            lifecycleActivity,
                            rep.body()!!.msg
                        )
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            // page is not moved forward on failure, so pulling again retries the same page.
            override fun onFailure(call: Call<SearchBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishLoadMore()
                        pull_layout.finishRefresh()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Binds the hot words, the history and the type's result list to their RecyclerViews. Called
     * once from onFragmentFirstVisible, after type and recordDao are set.
     */
    private fun initList() {
        hotSearchAdapter = HotSearchAdapter(requireContext(), hotSearchList)
        hotSearchAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // Setting page to 1 makes even a repeat of the current words replace the results
                // instead of appending to them. Hot-word clicks start a search only for types 1
                // and 3.
                page = 1
                if (type == 1 || type == 3) {
                    getSearchList(hotSearchList[position])
                }
            }

            override fun onItemChildClick(childView: View, position: Int) {}
        })
        rv_hot_search.layoutManager = FlowLayoutManager()
        rv_hot_search.adapter = hotSearchAdapter
        rv_hot_search.isNestedScrollingEnabled = false
        //历史记录
        historyList.addAll(recordDao.getRecordsList(type.toString()))
        //有历史记录就显示一键删除
        iv_delete_all.visibility = if (historyList.isEmpty())View.GONE else View.VISIBLE
        // 检查原始列表是否有超过10个元素
        if (historyList.size >= 10) {
            // 如果有，截取前10个元素
            historyList = historyList.subList(0, 10)
        }
        // The adapter receives historyList after any trimming, so at most ten entries show; 15
        // stored records show the first 10. The delete-all icon, though, was already set from the
        // untrimmed size.
        historyAdapter = HistoryAdapter(requireContext(), historyList)
        historyAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // Sends the chosen word through EventBusUtil with the tag "historyList_item", then
                // resets paging and searches with it for types 1 to 3.
                val busEvent = BusEvent()
                busEvent.tag = "historyList_item"
                busEvent.mMsg = historyList[position]
                EventBusUtil.sendEvent(busEvent)
                page = 1
                if (type == 1 || type == 2 || type == 3) {
                    getSearchList(historyList[position])
                }
            }

            override fun onItemChildClick(childView: View, position: Int) {
                // Only taps on tv_delete count. The record is removed for this type in the DAO,
                // then from the list, and the range call rebinds the rows that moved up: deleting
                // index 1 of 5 rebinds indexes 1 to 3 of the 4 that remain.
                if (childView.id == R.id.tv_delete) {
                    recordDao.delete(historyList[position], type.toString())
                    historyList.removeAt(position)
                    historyAdapter.notifyItemRemoved(position)
                    historyAdapter.notifyItemRangeChanged(position, historyList.size - position)
                }
            }
        })
        rv_history_search.layoutManager = LinearLayoutManager(requireContext())
        rv_history_search.adapter = historyAdapter
        rv_history_search.isNestedScrollingEnabled = false
        when (type) {
            1 -> {
                productsAdapter =
                    ProductsSeaAdapter(requireContext(), productLists)
                productsAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                    override fun onItemClick(itemView: View, position: Int) {
                        // Product details open only when userId is non-empty and not "0";
                        // otherwise a log-in toast shows.
                        if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId) {
                            val intent = Intent(context, ProductsDetailsActivity::class.java)
                            intent.putExtra("goods_id", productLists[position].product_id)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(
                                lifecycleActivity,
                                getString(R.string.txt_please_log_in_first)
                            )
                        }
                    }

                    override fun onItemChildClick(childView: View, position: Int) {}
                })
                // A two-column staggered grid with a gap decoration of interval 14 and span 2,
                // matching the grid's column count; type 3 uses the same set-up below.
                val itemDecoration = GapItemDecoration.Builder(requireContext())
                    .interval(14)
                    .span(2)
                    .create()
                list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                list.addItemDecoration(itemDecoration)
                list.adapter = productsAdapter
            }
            2 -> {
                articleInfoAdapter =
                    ArticleInfoSeaAdapter(requireContext(), articles)
                articleInfoAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                    override fun onItemClick(itemView: View, position: Int) {
                        // The article's id goes under the extra key "artile_id", which the
                        // receiving activity has to read under that exact key.
                        val intent = Intent(
                            context!!,
                            ArticleDetailsActivity::class.java
                        )
                        intent.putExtra("artile_id", articles[position].id)
                        startActivity(intent)
                    }

                    override fun onItemChildClick(childView: View, position: Int) {}
                })
                list.layoutManager = LinearLayoutManager(list.context)
                list.adapter = articleInfoAdapter
            }
            3 -> {
                subLiveAdapter = SubLiveAdvanceSeaAdapter(requireContext(), subLiveList)
                subLiveAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                    override fun onItemClick(itemView: View, position: Int) {
                        // Opens the live details with course_id as room_id and the title as
                        // channel_title.
                        val intent2 = Intent(
                            lifecycleActivity,
                            AdvanceNewDetailsActivity2::class.java
                        )
                        intent2.putExtra("room_id", subLiveList[position].course_id)
                        intent2.putExtra("channel_title", subLiveList[position].title)
                        startActivity(intent2)
                    }

                    override fun onItemChildClick(childView: View, position: Int) {
                    }
                })
                val itemDecoration = GapItemDecoration.Builder(requireContext())
                    .interval(14)
                    .span(2)
                    .create()
                list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                list.addItemDecoration(itemDecoration)
                list.adapter = subLiveAdapter
            }
        }
    }

    /**
     * Asks for a password through DialogEnsureUtiles. On submit it requests the lookback for the
     * item's cat_id with that password, and the reply returns through onSuccess under the tag
     * Channel/lookback.
     */
    private fun showInputPasswordPopWindow(position: Int) {
        // Shows no dialog when lifecycleActivity is null.
        val activity = lifecycleActivity ?: return
        DialogEnsureUtiles.showInputConfirm(activity,
            getString(R.string.txt_mm_text_111),object : DialogEnsureUtiles.ValueListener<String> {
                override fun checkOk(value: String): Boolean {
                    if (value.isNullOrEmpty()) {
                        ToastUtils.showToast(activity ,getString(R.string.txt_mm_text_28))
                        return false
                    }
                    return true
                }

                override fun setValue(value: String) {
                    onDialogStart()
                    livePresenter.getVideoLookBack(
                        MyApplication.token,
                        subLiveList[position].cat_id.toString(),
                        value
                    )
                    // Stored so the lookback reply in onSuccess knows which item to play and with
                    // which password.
                    pos = position
                    pass = value
                }
            })
    }

    /**
     * room_id here is cat_id, while the details screen uses course_id. room_pass is added only
     * when a password is given.
     */
    private fun gotoNewAct(position: Int, pass: String?) {
        val intent = Intent(context, VideoPlayActivity::class.java)
        intent.putExtra("room_id", subLiveList[position].cat_id)
        intent.putExtra("channel_title", subLiveList[position].title)
        if (pass != null) {
            intent.putExtra("room_pass", pass)
        }
        startActivity(intent)
    }

    /**
     * These presenter-based searches send the current page and pageSize, and their replies arrive
     * in onSuccess rather than in a Retrofit callback.
     */
    private fun getSearchProductList(keywords:String) {
        onDialogStart()
        shopPresenter.getSearchProductList(type.toString(), keywords, page.toString(), pageSize.toString())
    }

    private fun getSearchArticleList(keywords: String) {
        onDialogStart()
        shopPresenter.getSearchArticleList(type.toString(), keywords, page.toString(), pageSize.toString())
    }

    private fun getSearchLiveList(keywords: String) {
        onDialogStart()
        // The live search sends the token in place of type.
        livePresenter.getSearchLiveList(MyApplication.token, keywords, page.toString(), pageSize.toString())
    }

    /**
     * Dispatches presenter replies by tag. A non-200 code skips every branch but still reaches the
     * cleanup below.
     */
    override fun onSuccess(o: BaseEntity?) {
        try {
            if (o!!.code == 200) {
                // Hot words from the presenter are appended without clearing earlier entries. An
                // empty data list adds nothing, and a null one throws and is caught.
                if (o.tag == "/api/index_new/search") {
                    o as ShopHotSearchEntity
                    if (o.data!!.isNotEmpty()) {
                        hotSearchList.addAll(o.data!!)
                    }
                    hotSearchAdapter.notifyDataSetChanged()
                } else if (o.tag == "/api/index_new/searchKeywords") {

                } else if (o.tag == "Channel/getLive") {

                } else if (o.tag == "Channel/lookback") {
                    gotoNewAct(pos, pass)
                }
            }
            // Runs for every tag and code, so the pull animations and the dialog end whatever the
            // reply was.
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            onDialogEnd()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {}

    override fun onFailure(msg: String?) {
        onDialogEnd()
    }

    /**
     * Load-more reuses the last words. getSearchList keeps page because the words match, so the
     * next page is requested.
     */
    override fun loadMore() {
        if (type == 1 || type == 2 || type == 3) {
            getSearchList(keywords)
        }
    }

    /**
     * page is reset before getSearchList, which leaves it at 1 for the same words, so a refresh
     * replaces the list. Of types 1 to 3, only type 3 shows the hot section, so only it reloads
     * hot words.
     */
    override fun refresh() {
        page = 1
        if (type == 3){
            getShopHotSearch2()
        }
        if (type == 1 || type == 2 || type == 3) {
            getSearchList(keywords)
        }
    }

    /**
     * Deletes all records of this type, reloads the list from the DAO so it matches what is
     * stored, and hides the delete-all icon.
     */
    override fun onClick(v: View?) {
        if (v === iv_delete_all) {
            recordDao.deleteAllRecords(type.toString())
            historyList.clear()
            historyList.addAll(recordDao.getRecordsList(type.toString()))
            historyAdapter.notifyDataSetChanged()
            iv_delete_all.visibility = View.GONE
        }

    }

}
