/*
 * Shows a paged list of records tied to the signed-in user, along with three count figures and tab
 * cards that narrow the list by type. A side drawer holds a filter fragment that talks to this
 * activity through EventBus. initParams builds the API, registers for events and wires the views.
 * It then posts "Sendinit" so the drawer fragment gets installed, and fires the type-list,
 * first-page and count requests. The page, page_count and isrefresh fields are shared by loadMore,
 * refresh, the tab clicks and the event handler, and getCourseList's callback reads them to decide
 * whether to replace or extend relationshipList. That list is the same instance the adapter was
 * built with. The filter fields persist between requests until an event or a tab click changes
 * them.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RelationshipActivityDealerAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.FilterBean
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.MyAgentTeamTotalBean
import com.bradano.chuanqi.entity.RelationshipBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.fragment.FilterFragment
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import java.util.TreeMap

import kotlin.text.Regex

import kotlinx.android.synthetic.main.activity_relationship.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RelationshipActivity : ToolbarActivity(), BaseRefreshListener, HttpObserver,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Last page number reported by the server; 0 means no count has arrived yet, and loadMore then
     * does not enforce an upper bound.
     */
    private var page_count = 0
    private lateinit var relationshipActivityDealerAdapter: RelationshipActivityDealerAdapter
    private var shopPresenter: ShopPresenter? = null
    private var vCommonApi: VCommonApi? = null
    private var webViewUtil: WebViewUtil? = null
    /**
     * One-based page number sent with the next list request.
     */
    private var page = 1
    private var keywords = ""
    private val pageSize = 10
    private var type_id = ""
    var start_time = ""
    var end_time = ""
    var rank_id = ""
    var page_size = "10"
    var relationship_id = ""
    /**
     * Types from the type-list request, searched by name when a tab card is tapped to find the
     * matching type_id.
     */
    private var goodTypeEntity: MutableList<typeListBean.DataBean> = ArrayList()
    /**
     * Tells the list callback whether to replace the list (true) or append to it (false).
     */
    private var isrefresh = true
    private val titles: MutableList<String> = ArrayList()
    /**
     * Shared with the adapter, so clearing or appending here changes the rows the adapter indexes.
     */
    private var relationshipList: MutableList<RelationshipBean.DataBean.ListBean> = ArrayList()
    override fun getLayoutResource(): Int {
        return R.layout.activity_relationship
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The !! throws at startup if liveInstanceV is null, and every request below depends on
        // vCommonApi being set here.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(
            VCommonApi::class.java
        )
        // Registration must come before the "Sendinit" post below, or this activity would not
        // receive its own event and the filter fragment would never be installed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        relationshipActivityDealerAdapter = RelationshipActivityDealerAdapter(
            this,
            relationshipList
        )
        relationshipActivityDealerAdapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = relationshipActivityDealerAdapter
        cl_details.setOnClickListener(this)
        pull_layout.setRefreshListener(this)
        cl_item_all.setOnClickListener(this)
        cl_item_third_part.setOnClickListener(this)
        cl_item_offline.setOnClickListener(this)
        EventBus.getDefault().post(MessageEvent("Sendinit", ""))
        iv_function.visibility = View.VISIBLE
        iv_function.setImageResource(R.mipmap.ic_right_search)
        titles.add(getString(R.string.txt_dealer))
        titles.add(getString(R.string.txt_retail))
        iv_function.setOnClickListener(this)
        // The dialog opened here is closed by whichever request callback finishes, or at once by
        // getCourseList when there is no user id.
        onDialogStart()
        getTypeList()
        // The first load is not narrowed by type.
        type_id = ""
        getCourseList()
        getAgentTeamTotal()
    }

    override fun initDatas(savedInstanceState: Bundle?) {}
    /**
     * Moves to the next page; with page_count 3 and page already 3, page becomes 4, exceeds the
     * count, is set back to 3, and only the spinners are stopped.
     */
    override fun loadMore() {
        isrefresh = false
        page += 1
        if (page_count > 0) {
            if (page > page_count) {
                page -= 1
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                return
            }
        }

        getCourseList()
    }

    /**
     * Starts again from page 1 and replaces the list, and also reloads the counts.
     */
    override fun refresh() {
        isrefresh = true
        page = 1
        getCourseList()
        getAgentTeamTotal()
    }

    /**
     * Sends the tapped row's user_id under the key "relationship_id"; position indexes
     * relationshipList, which is the list the adapter shows.
     */
    override fun onItemClick(itemView: View, position: Int) {
        startActivity(
            Intent(this, PersonalRelationshipDetailsActivity::class.java)
                .putExtra("relationship_id", relationshipList!![position].user_id)
        )
    }

    override fun onItemChildClick(childView: View, position: Int) {}
    /**
     * Fills the three count views for the user; it returns without any request when no user id is
     * set.
     */
    private fun getAgentTeamTotal() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        val treeMap2 = UrlConstant.putAddConstantParams(treeMap)
        val call =
            vCommonApi?.GetMyAgentTeamTotal(treeMap2)
        call!!.enqueue(object : Callback<MyAgentTeamTotalBean?> {
            override fun onResponse(
                call: Call<MyAgentTeamTotalBean?>,
                response: Response<MyAgentTeamTotalBean?>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val bean = response.body()!!.data
                            // The texts are blanked first so that a field which comes back empty
                            // leaves a blank view rather than an old count.
                            tv_total_mun.text = ""
                            tv_wholesale_mun.text = ""
                            tv_retail_mun.text = ""
                            if (!TextUtils.isEmpty(bean!!.total_number)) {
                                tv_total_mun.text = bean.total_number
                            }
                            if (!TextUtils.isEmpty(bean.agent_number)) {
                                tv_wholesale_mun.text = bean.agent_number
                            }
                            if (!TextUtils.isEmpty(bean.retail_number)) {
                                tv_retail_mun.text = bean.retail_number
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@RelationshipActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<MyAgentTeamTotalBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Requests one page of the list, using the current page and only those filter fields that are
     * non-empty.
     */
    private fun getCourseList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        treeMap["page"] = page.toString()
        treeMap["page_size"] = page_size //默认10条
        if (!TextUtils.isEmpty(start_time)) {
            treeMap["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            treeMap["end_time"] = end_time
        }
        if (!TextUtils.isEmpty(type_id)) {
            treeMap["type_id"] = type_id
        }
        if (!TextUtils.isEmpty(rank_id)) {
            treeMap["rank_id"] = rank_id
        }
        if (!TextUtils.isEmpty(keywords)) {
            treeMap["keywords"] = keywords
        }
        if (!TextUtils.isEmpty(relationship_id)) {
            treeMap["relationship_id"] = relationship_id
        }
        // The sorted map gets the shared extra parameters added before it is sent.
        val treeMap2 = UrlConstant.putAddConstantParams(treeMap)
        val call = vCommonApi?.relationshipList(treeMap2)
        call!!.enqueue(object : Callback<RelationshipBean?> {
            override fun onResponse(
                call: Call<RelationshipBean?>, response: Response<RelationshipBean?>
            ) {
                // The spinners and dialog are stopped before the body is parsed, so they also stop
                // when parsing throws.
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // page_count only changes when the pager value is non-empty, passes
                            // isNumber and parses to more than 0; "5" sets it to 5, while "" or
                            // "0" leave the old value.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count)) {
                                if (isNumber(response.body()!!.data!!.pager!!.page_count)) {
                                    if (response.body()!!.data!!.pager!!.page_count.toInt() > 0) {
                                        page_count = response.body()!!.data!!.pager!!
                                            .page_count.toInt()
                                    }
                                }
                            }
                        }
                        // On a refresh the old rows are dropped; otherwise the new page is added
                        // after them. A null list makes the !! throw into the empty catch, leaving
                        // the rows unchanged.
                        if (isrefresh) {
                            relationshipList!!.clear()
                            relationshipList!!.addAll(response.body()!!.data!!.list!!)
                        } else {
                            relationshipList!!.addAll(response.body()!!.data!!.list!!)
                        }
                        // The empty-state view is shown only when no rows remain after merging.
                        if (relationshipList != null && relationshipList!!.size > 0) {
                            if (nothing_layout != null) {
                                nothing_layout.visibility = View.GONE
                            }
                        } else {
                            if (nothing_layout != null) {
                                nothing_layout.visibility = View.VISIBLE
                            }
                        }
                        relationshipActivityDealerAdapter.updatalist(relationshipList!!)
                    } else {
                        ToastUtils.showToast(this@RelationshipActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<RelationshipBean?>, t: Throwable) {
                // Undoes the page increment from loadMore, so the next pull asks for the same page
                // again.
                if (!isrefresh && page > 1) {
                    page -= 1
                }
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Both HttpObserver callbacks only close the loading dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        // Lets the toolbar base class handle its own views before the cases below are checked.
        super.onClick(v)
        when {
            // Asks the drawer to open by posting an event that comes back to Event on this
            // activity.
            v === iv_function -> {
                EventBus.getDefault().post(MessageEvent("SendOpen"))
            }
            v === cl_details -> {
                openActivity(
                    CustomerDetailsActivity::class.java,
                    Bundle()
                )
            }
            v === ll_count -> {
                openActivity(
                    CustomerDetailsActivity::class.java,
                    Bundle()
                )
            }
            v === cl_item_all -> {
                //全部
                openActivity(
                    CustomerDetailsActivity::class.java,
                    Bundle()
                )
            }
            // Switches to the retail tab: searches the loaded types for one whose name equals the
            // retail string and uses its type_id. If the types haven't loaded or nothing matches,
            // type_id keeps its previous value.
            v === cl_item_third_part -> {
                //零售
                isrefresh = true
                page = 1
                if (goodTypeEntity.size > 0) {
                    for (i in goodTypeEntity.indices) {
                        if (goodTypeEntity[i].type_name == getString(R.string.txt_retail)) {
                            type_id = goodTypeEntity[i].type_id
                            break
                        }
                    }
                }
                // Tab index 2 highlights the third-part card and the retail count.
                setTab(2)
                onDialogStart()
                getCourseList()
            }
            // Switches to the dealer tab with the same name search, using the dealer string.
            v === cl_item_offline -> {
                //代理商
                isrefresh = true
                page = 1
                if (goodTypeEntity.size > 0) {
                    for (i in goodTypeEntity.indices) {
                        if (goodTypeEntity[i].type_name == getString(R.string.txt_dealer)) {
                            type_id = goodTypeEntity[i].type_id
                            break
                        }
                    }
                }
                // Tab index 1 highlights the offline card and the wholesale count.
                setTab(1)
                onDialogStart()
                getCourseList()
            }
        }
    }

    /**
     * Handles events on the main thread. Some come from this activity itself ("Sendinit",
     * "SendOpen"), and the rest come from the filter fragment. messageEvent.message!! throws if an
     * event arrives without a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "SendOpen" -> {
                // The drawer content is made visible before the drawer opens; "SendClose" only
                // hides it again.
                data_drawer_content.visibility = View.VISIBLE
                data_drawer_layout.openDrawer(data_drawer_content)
            }
            "Sendinit" -> InitShow()
            "FilterFragment_refresh" -> {
                isrefresh = true
                page = 1
                getCourseList()
            }
            "FilterFragmentCategory" -> {
                // Replaces all five filter values from the FilterBean, including type_id, so a
                // filter choice overrides the type picked by a tab card.
                val firstBean = messageEvent.obj as FilterBean
                keywords = firstBean.keywords
                start_time = firstBean.start_time
                end_time = firstBean.end_time
                rank_id = firstBean.rank_id
                type_id = firstBean.type_id
                isrefresh = true
                page = 1
                getCourseList()
            }
            "refresh_pr_list" -> {
                isrefresh = true
                page = 1
                getCourseList()
            }
            "SendClose" -> data_drawer_content.visibility = View.GONE
        }
    }

    /**
     * Puts a new FilterFragment into the drawer container, replacing any fragment already there,
     * and passes an empty departmentName.
     */
    fun InitShow() {
        val mFilterFragment = FilterFragment()
        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putString("departmentName", "")
        mFilterFragment.arguments = bundle
        transaction.replace(R.id.data_drawer_content, mFilterFragment).commit()
    }

    /**
     * Unregistering stops EventBus from delivering events to, and holding, a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only when the whole string matches the pattern; for example "12" matches, while
     * "" and "abc" do not.
     */
    fun isNumber(str: String): Boolean {
        return Regex("^[0-9]+(.[0-9]+)?$").matches(str)
    }

    protected override fun getToolBarTitle(): Int {
        return R.string.txt_dealer_management
    }

    /**
     * First resets all three cards to the plain background with black labels and pink counts. It
     * then highlights the chosen card: 0 is the all card, 1 is the offline card and 2 is the
     * third-part card. Any other value leaves every card plain.
     */
    private fun setTab(tabPosition: Int) {
        cl_item_all.setBackgroundResource(R.drawable.white_background_10r_1b)
        cl_item_third_part.setBackgroundResource(R.drawable.white_background_10r_1b)
        cl_item_offline.setBackgroundResource(R.drawable.white_background_10r_1b)
        tv_third_part.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_offline.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_all.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_offline_.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_third_part_.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_all_.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_retail_mun.setTextColor(ContextCompat.getColor(this, R.color.pink))
        tv_wholesale_mun.setTextColor(ContextCompat.getColor(this, R.color.pink))
        tv_total_mun.setTextColor(ContextCompat.getColor(this, R.color.pink))
        when (tabPosition) {
            0 -> {
                tv_all.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_total_mun.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_all_.setTextColor(ContextCompat.getColor(this, R.color.white))
                cl_item_all.setBackgroundResource(R.drawable.pink_background_10r)
            }
            1 -> {
                tv_offline.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_wholesale_mun.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_offline_.setTextColor(ContextCompat.getColor(this, R.color.white))
                cl_item_offline.setBackgroundResource(R.drawable.pink_background_10r)
            }
            2 -> {
                tv_third_part.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_retail_mun.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_third_part_.setTextColor(ContextCompat.getColor(this, R.color.white))
                cl_item_third_part.setBackgroundResource(R.drawable.pink_background_10r)
            }
        }
    }

    /**
     * Loads the type list once at startup; entries are added, never cleared, and a failed request
     * leaves goodTypeEntity empty, so tab taps then find no match.
     */
    private fun getTypeList() {
        val treeMap = TreeMap<String, String>()
        val treeMap1 = UrlConstant.putAddConstantParams(treeMap)
        val call = vCommonApi?.typeList(treeMap1)
        call!!.enqueue(object : Callback<typeListBean?> {
            override fun onResponse(call: Call<typeListBean?>, response: Response<typeListBean?>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                goodTypeEntity.addAll(response.body()!!.data)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<typeListBean?>, t: Throwable) {}
        })
    }
}
