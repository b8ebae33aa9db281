/*
 * Shows one category's broadcasts as a paged list under three tabs (preview, live, review) chosen
 * by a radio group. The chosen tab sets tag, which goes to LivePresenter along with the term id,
 * page and page size. The answer comes back through onSuccess and fills subLiveList, which both
 * adapters share, and only the RecyclerView that suits the tab is made visible. Pull-to-refresh
 * goes back to page 1 and load-more moves on a page. Tapping a preview item opens its details
 * screen; tapping a review item opens the player, after a password request when the item is
 * private.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.SubLiveAdapter
import com.bradano.chuanqi.adapter.SubLiveAdvanceAdapter
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.chuanqi.entity.LiveListEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.utils.GapItemDecoration
import com.bradano.chuanqi.view.activity.AdvanceDetailsActivity
import com.bradano.chuanqi.view.activity.VideoPlayActivity
import com.bradano.myliving.base.BaseFragment
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.DialogEnsureUtiles
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import kotlinx.android.synthetic.main.fragment_sub_living.*

/**
 * Description:首页的子分类列表
 */
class SubLivingFragment : BaseFragment(), BaseRvAdapter.OnItemClickListener, HttpObserver, BaseRefreshListener,
    RadioGroup.OnCheckedChangeListener {
    private lateinit var livePresenter: LivePresenter
    // pos and pass keep the row and password entered in the password dialog until the
    // "Channel/lookback" answer arrives; that answer then opens the player with them.
    private var pos = 0
    private var pass = ""
    // Both adapters wrap this same list, so it always holds the current tab's rows and either
    // adapter sees every change.
    val subLiveList = mutableListOf<LiveListData>()
    private var page = 1
    private var pageSize = 10
    // Tab code sent to the server and used to pick the visible list and the click behaviour: 1
    // preview, 2 live, 4 review.
    private var tag = 1
    private var termId: String? = null
    private lateinit var subLiveAdapter: SubLiveAdapter//直播列表适配器
    private lateinit var subLiveAdvanceAdapter: SubLiveAdvanceAdapter//点播列表适配器
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * The term id travels in the arguments under "term_id" and is read back in initParams.
         */
        fun getInstance(termId: String): SubLivingFragment {
            val instance = SubLivingFragment()
            val bundle = Bundle()
            bundle.putString("term_id", termId)
            instance.arguments = bundle
            return instance
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_sub_living
    }


    override fun initParams(savedInstanceState: Bundle?) {
        livePresenter = LivePresenter(this)
        rg_living.setOnCheckedChangeListener(this)
        pull_layout.setRefreshListener(this)
        // termId and both adapters must be ready before rb_review is checked below, because the
        // check listener starts a load that uses termId!! and later notifies the adapters.
        termId = requireArguments().getString("term_id")
        initLiveList()//初始化直播列表
        initAdvanceLiveList()
        // If this changes the selection, onCheckedChanged sets tag to 4 and starts the first
        // page-1 load.
        val rb_review = view!!.findViewById<RadioButton>(R.id.rb_review)
        rb_review.isChecked = true
    }

    private fun getLiveList(tag: Int) {
        // The token is read again from preferences on every request; with none stored, the
        // spinners are stopped and nothing is sent.
        MyApplication.token = SharePrefsUtils.get(lifecycleActivity, "user", "token", "")
        if (TextUtils.isEmpty(MyApplication.token)) {
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
            return
        }
        onDialogStart()
        // Every number goes as a string; for example, the second review page sends tag "4", page
        // "2" and size "10".
        livePresenter.getLiveList(
            MyApplication.token, "", termId!!, tag.toString(),
            page.toString(), pageSize.toString()
        )
    }

    override fun onSuccess(value: BaseEntity?) {
        try {
            // Only code 200 is handled, and value.tag tells the answer kinds apart; any other code
            // just closes the dialog and spinners.
            if (value!!.code == 200) {
                when {
                    value.tag == "Channel/getLive" -> {
                        val baseEntity = value as LiveListEntity
                        // Page 1 replaces the rows and later pages append: after a refresh gives
                        // 10 rows, a page-2 answer with 10 more makes 20.
                        if (page == 1) {
                            subLiveList.clear()
                        }
                        baseEntity.data?.let {
                            if (baseEntity.data.size > 0) {
                                subLiveList.addAll(baseEntity.data)
                            }
                        }
                        // The list is chosen by the tag current when the answer arrives, not the
                        // tag the request was sent with.
                        when (tag) {
                            1, 4 -> {
                                val recycleView = view!!.findViewById<RecyclerView>(R.id.rv_living_advance)
                                showTab(recycleView)
                                subLiveAdvanceAdapter.notifyDataSetChanged()
                            }
                            2 -> {
                                val recycleView = view!!.findViewById<RecyclerView>(R.id.rv_living)
                                showTab(recycleView)
                                subLiveAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                    value.tag == "Channel/lookback" -> {
                        // A successful lookback opens the player with the row and password that
                        // setValue saved.
                        gotoNewAct(pos, pass)
                    }
                }
            }

            // The dialog and spinners are closed here when the body above finishes without
            // throwing. If it throws, the catch closes them instead.
            onDialogEnd()
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
        } catch (e: Exception) {
            // The same closing steps run here, so a thrown cast or lookup still stops the dialog
            // and both spinners.
            onDialogEnd()
            if (pull_layout != null) {
                pull_layout.finishRefresh()
                pull_layout.finishLoadMore()
            }
        }
    }

    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
        // The server message is shown only while the fragment is attached to an activity.
        lifecycleActivity?.let { ToastUtils.showToast(it, message) }
    }

    override fun loadMore() {
        // Only load-more moves the page on, so an answer that arrives after a refresh or a tab
        // switch cannot make the next page-1 answer append instead of replace.
        page++
        getLiveList(tag = tag)
    }

    override fun refresh() {
        // Page goes back to 1 so that onSuccess replaces the list instead of appending.
        page = 1
        getLiveList(tag = tag)
    }

    /**
     * 初始化直播列表
     */
    private fun initLiveList() {
        subLiveAdapter = SubLiveAdapter(requireContext(), subLiveList)
        subLiveAdapter.setOnItemClickListener(this)
        // Both lists get the same gap decoration, built with interval 14 and span 2.
        val interval = GapItemDecoration.Builder(requireContext()).interval(14).span(2).create()
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_living)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(interval)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusable = false
        recyclerView.adapter = subLiveAdapter

    }

    /**
     * 初始化点播列表
     */
    private fun initAdvanceLiveList() {
        subLiveAdvanceAdapter = SubLiveAdvanceAdapter(requireContext(), subLiveList)
        subLiveAdvanceAdapter.setOnItemClickListener(this)
        val interval = GapItemDecoration.Builder(requireContext()).interval(14).span(2).create()
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_living_advance)
        // A staggered grid with a single span lays the preview and review rows out in one column.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusable = false
        recyclerView.addItemDecoration(interval)
        recyclerView.adapter = subLiveAdvanceAdapter
    }

    /**
     * 条目点击事件
     */
    override fun onItemClick(itemView: View, position: Int) {
        // On the live tab (tag 2) a tap does nothing.
        when (tag) {
            1 -> {
                val intent = Intent(requireParentFragment().context, AdvanceDetailsActivity::class.java)
                intent.putExtra("room_id", subLiveList[position].room_id)
                intent.putExtra("channel_title", subLiveList[position].channel_title)
                startActivity(intent)
            }

            4 -> {
                // Items with privacy 1 need a password first; all others open the player with no
                // password.
                if (subLiveList[position].privacy == 1) {
                    showInputPasswordPopWindow(position)
                } else {
                    gotoNewAct(position, null)
                }
            }
        }
    }

    // With pass null, no "room_pass" extra is added, so the player gets only the room id and
    // title.
    private fun gotoNewAct(position: Int, pass: String?) {
        val intent = Intent(requireParentFragment().context, VideoPlayActivity::class.java)
        intent.putExtra("room_id", subLiveList[position].room_id)
        intent.putExtra("channel_title", subLiveList[position].channel_title)
        pass?.let {
            intent.putExtra("room_pass", pass)
        }
        startActivity(intent)

    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * 输入密码弹出框
     */
    private fun showInputPasswordPopWindow(position: Int) {
        lifecycleActivity?.let {
            DialogEnsureUtiles.showInputConfirm(
                it,
                getString(R.string.txt_mm_text_111),
                object :
                    DialogEnsureUtiles.ValueListener<String> {
                    override fun checkOk(value: String): Boolean {
                        // An empty entry is refused with a toast, and false is returned.
                        if (value == null || value.isEmpty()) {
                            ToastUtils.showToast(it, getString(R.string.txt_mm_text_28))
                            return false
                        }
                        return true
                    }

                    override fun setValue(value: String) {
                        onDialogStart()
                        // The request uses MyApplication.token as last read by getLiveList; pos
                        // and pass are saved for the lookback branch of onSuccess.
                        livePresenter.getVideoLookBack(MyApplication.token, subLiveList[position].room_id, value)
                        pos = position
                        pass = value
                    }
                })
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_preview -> tag = 1
            R.id.rb_living -> tag = 2
            R.id.rb_review -> tag = 4
        }
        // Both lists are hidden until the new tab's answer arrives, so the old tab's rows are not
        // shown under the new tab; refresh then starts over at page 1.
        hideList()
        refresh()
    }

    // Hides both lists and then shows only the given one, so exactly one list is visible after
    // each load.
    private fun showTab(view: View) {
        hideList()
        view.visibility = View.VISIBLE
    }

    private fun hideList() {
        // Any exception, for example when the fragment has no view, is caught and ignored, leaving
        // the lists as they were.
        try {
            view!!.findViewById<RecyclerView>(R.id.rv_living).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_living_advance).visibility = View.GONE
        } catch (e: Exception) {
        }
    }
}
