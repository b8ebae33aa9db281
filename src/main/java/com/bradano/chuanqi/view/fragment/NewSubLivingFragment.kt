/*
 * Shows a term's live rooms in one of three modes chosen by a radio group. It fetches pages
 * through LivePresenter and receives the answers through the HttpObserver callbacks. Both adapters
 * share the single subLiveList, and after each answer onSuccess reveals one RecyclerView based on
 * tag. Picking a radio button sets tag, hides both lists and refreshes; pull-to-refresh and
 * load-more go through the same getLiveList path. A review item with privacy 1 first asks for a
 * password and sends a look-back request, and the player opens only when that request succeeds.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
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

class NewSubLivingFragment : BaseFragment(), BaseRvAdapter.OnItemClickListener, HttpObserver,
    BaseRefreshListener, RadioGroup.OnCheckedChangeListener {
    companion object {
        /**
         * Puts the term id in the fragment arguments, where it is kept if the fragment is
         * recreated; initParams reads it back under the same "term_id" key.
         */
        fun getInstance(termId: String): NewSubLivingFragment {
            val subLivingFragment = NewSubLivingFragment()
            val bundle = Bundle()
            bundle.putString("term_id", termId)
            subLivingFragment.arguments = bundle
            return subLivingFragment
        }
    }

    private var termId: String? = null
    private lateinit var livePresenter: LivePresenter

    private lateinit var subLiveAdvanceAdapter: SubLiveAdvanceAdapter
    private lateinit var subLiveAdapter: SubLiveAdapter
    /**
     * Both adapters read this one list, so clearing or filling it changes whichever list is
     * visible; click positions index into it.
     */
    val subLiveList = ArrayList<LiveListData>()
    /**
     * Counts from 1; an answer while page is 1 replaces the list, and any later page appends to
     * it.
     */
    private var page = 1
    private var pageSize = 10

    // List type requested from the server: 1 preview, 2 living, 4 review
    private var tag = 1
    private var pos = 0

    private var pass = ""
    /**
     * Views, adapters and listeners are set up before rb_review is checked, because checking it
     * fires onCheckedChanged, which sets tag to 4 and sends the first request.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        livePresenter = LivePresenter(this@NewSubLivingFragment)
        requireView().findViewById<RadioGroup>(R.id.rg_living).setOnCheckedChangeListener(this)
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        termId = requireArguments().getString("term_id")
        initLiveList()
        initAdvanceLiveList()
        val rbReview = requireView().findViewById<RadioButton>(R.id.rb_review)
        rbReview.isChecked = true
    }

    /**
     * Every caller passes the field tag, and it is sent as the list type.
     */
    private fun getLiveList(tag: Int) {
        // The token is read again from the "user" preferences on every request rather than relying
        // on the cached value.
        MyApplication.token =
            SharePrefsUtils[lifecycleActivity, "user", "token", ""]
        // With no token no request is made, but the refresh and load-more spinners are stopped so
        // the pull layout does not stay busy.
        if (TextUtils.isEmpty(MyApplication.token)) {
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
            return
        }
        onDialogStart()
        // Sends the token, an empty second argument, term id, list type, page and page size, all
        // as strings; termId!! throws if the arguments had no "term_id".
        livePresenter.getLiveList(
            MyApplication.token,
            "",
            termId!!,
            tag.toString(),
            page.toString(),
            pageSize.toString()
        )
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_sub_living_new
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onItemClick(itemView: View, position: Int) {

        // Only preview (1) and review (4) items react to a tap; taps on live items (tag 2) do
        // nothing.
        when (tag) {
            1 -> {
                val intent = Intent(requireParentFragment().context, AdvanceDetailsActivity::class.java)
                intent.putExtra("room_id", subLiveList[position].room_id)
                intent.putExtra("channel_title", subLiveList[position].channel_title)
                startActivity(intent)
            }

            // A privacy value of 1 goes through the password dialog; any other value opens the
            // player at once without a password.
            4 -> {
                if (subLiveList[position].privacy == 1) {
                    showInputPasswordPopWindow(position)
                } else {
                    gotoNewAct(position, null)
                }
            }
        }

    }

    /**
     * The "room_pass" extra is added only when pass is non-null, so rooms without a password open
     * without it.
     */
    private fun gotoNewAct(position: Int, pass: String?) {
        val intent =
            Intent(requireParentFragment().context, VideoPlayActivity::class.java)
        intent.putExtra("room_id", subLiveList[position].room_id)
        intent.putExtra("channel_title", subLiveList[position].channel_title)
        if (pass != null) {
            intent.putExtra("room_pass", pass)
        }
        startActivity(intent)
    }

    /**
     * Handles both requests this fragment sends, told apart by the answer's tag string. Any
     * exception, a null value included, is swallowed, and then the dialog and spinners are not
     * ended.
     */
    override fun onSuccess(value: BaseEntity?) {
        try {
            if (value!!.code == 200) {
                if (value.tag == "Channel/getLive") {
                    val entity = value as LiveListEntity
                    // Example: after refresh page is 1, so the list is cleared and filled with up
                    // to 10 items; after one loadMore page is 2 and up to 10 more are appended.
                    if (page == 1) {
                        subLiveList.clear()
                    }
                    if (entity.data != null && entity.data!!.size > 0) {
                        subLiveList.addAll(entity.data!!)
                    }
                    when (tag) {
                        // Preview and review share the advance view and adapter; only live mode
                        // uses rv_living.
                        1, 4 -> {
                            showTab(requireView().findViewById(R.id.rv_living_advance))
                            subLiveAdvanceAdapter.notifyDataSetChanged()
                        }
                        2 -> {
                            showTab(requireView().findViewById(R.id.rv_living))
                            subLiveAdapter.notifyDataSetChanged()
                        }
                        else -> {
                        }
                    }
                } else if (value.tag == "Channel/lookback") {
                    // Uses the position and password stored by the dialog, since the answer does
                    // not carry them.
                    gotoNewAct(pos, pass)
                }
            }
            // Runs for any code, non-200 included, so the loading dialog closes even when the
            // server rejects the request.
            onDialogEnd()
            if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
            }
        } catch (e: Exception) {

        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Stops the spinners and dialog too, and shows the message as a toast only while an activity
     * is attached.
     */
    override fun onFailure(message: String?) {
        if (requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        onDialogEnd()
        lifecycleActivity?.let { ToastUtils.showToast(it, message) }
    }

    override fun loadMore() {
        // Only load-more moves the page on, so an answer that arrives after a refresh or a tab
        // switch cannot make the next page-1 answer append instead of replace.
        page++
        getLiveList(tag)
    }

    /**
     * Page 1 makes onSuccess clear the list before adding the new items.
     */
    override fun refresh() {
        page = 1
        getLiveList(tag)
    }

    private fun initLiveList() {
        subLiveAdapter = SubLiveAdapter(requireContext(), subLiveList)
        subLiveAdapter.setOnItemClickListener(this)
        val gapItemDecoration: GapItemDecoration =
            GapItemDecoration.Builder(requireContext()).interval(14).span(2).create()
        // The live list stacks its items in a vertical linear layout; nested scrolling and focus
        // are turned off on it.
        requireView().findViewById<RecyclerView>(R.id.rv_living).apply {
            this.layoutManager =
                LinearLayoutManager(this.context)
            this.addItemDecoration(gapItemDecoration)
            isNestedScrollingEnabled = false
            isFocusable = false
            this.adapter = subLiveAdapter
        }
    }

    private fun initAdvanceLiveList() {
        subLiveAdvanceAdapter = SubLiveAdvanceAdapter(requireContext(), subLiveList)
        subLiveAdvanceAdapter.setOnItemClickListener(this)
        val gapItemDecoration: GapItemDecoration =
            GapItemDecoration.Builder(requireContext()).interval(14).span(2).create()
        requireView().findViewById<RecyclerView>(R.id.rv_living_advance).apply {
            // A staggered grid with one span, so items stack in a single vertical column.
            this.layoutManager = StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL
            )

            isNestedScrollingEnabled = false
            isFocusable = false
            this.addItemDecoration(gapItemDecoration)
            this.adapter = subLiveAdvanceAdapter
        }
    }

    private fun showInputPasswordPopWindow(position: Int) {
        val lifecycleActivity = lifecycleActivity
        if (lifecycleActivity != null) {
            DialogEnsureUtiles.showInputConfirm(
                lifecycleActivity, getString(R.string.txt_mm_text_111),
                object : DialogEnsureUtiles.ValueListener<String> {
                    // An empty entry shows a toast and returns false, refusing the value; any
                    // non-empty text is accepted.
                    override fun checkOk(value: String): Boolean {
                        if (value == null || value.isEmpty()) {
                            ToastUtils.showToast(
                                lifecycleActivity, getString(R.string.txt_mm_text_28)
                            )
                            return false
                        }
                        return true
                    }

                    // Gets the accepted password and sends the look-back request for the room at
                    // that position.
                    override fun setValue(value: String) {
                        onDialogStart()
                        livePresenter.getVideoLookBack(
                            MyApplication.token,
                            subLiveList[position].room_id,
                            value
                        )
                        // Remembered so the room can be opened once the look-back request succeeds
                        pos = position
                        pass = value
                    }
                })
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

        // An unknown id leaves tag as it was, but the lists are still hidden and refreshed.
        when (checkedId) {
            R.id.rb_preview -> {
                tag = 1
            }
            R.id.rb_living -> {
                tag = 2
            }
            R.id.rb_review -> {
                tag = 4
            }
        }

        // Both lists stay hidden until an answer arrives, and onSuccess then shows the matching
        // one.
        hideList()
        refresh()
    }

    private fun showTab(view: View) {
        hideList()
        view.visibility = View.VISIBLE
    }

    /**
     * Any exception, such as requireView failing once the view is gone, is ignored, so hiding then
     * does nothing.
     */
    private fun hideList() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rv_living).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_living_advance).visibility = View.GONE
        } catch (e: Exception) {
        }
    }
}
