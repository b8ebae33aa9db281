/*
 * Fetches one article by type through the VCommonApi Retrofit service on first visibility and
 * shows it in two lists: the article body in one RecyclerView and its attached files in another.
 * getInstance stores the type and class_name in the arguments, and onFragmentFirstVisible reads
 * them back, builds the service, starts the request and then wires up the adapters. Both adapters
 * are backed by the fields courseLists and FilesBeanLists, which a successful response clears and
 * refills. An empty-state layout is shown until either list has items. When type_id is "1", a
 * bottom bar stays hidden until the content is scrolled to its end.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.WebViewDefaultAdapter
import com.bradano.chuanqi.adapter.WebviewFramgentAgreementAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.activity.CompleteMaterialActivity2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class  WebContractFragment : BaseLazyFragment() {

    /**
     * Request key passed to defaultArticle; loadData skips the request when it is empty.
     */
    private var type = "0"
    private var page = 1
    private var pageSize = 10
    private var vCommonApi: VCommonApi? = null
    /**
     * Checked only once, in onFragmentFirstVisible, so it must be set before the fragment first
     * becomes visible to affect the bottom bar.
     */
    internal var type_id = ""
    private var jumpType = "DealerMyOrderFragment"
    private lateinit var webviewAgreementAdapter: WebviewFramgentAgreementAdapter
    private lateinit var webViewDefaultAdapter: WebViewDefaultAdapter
    private var class_name = ""
    private var courseLists: MutableList<DefaultArticleBean.DataBean> = ArrayList()
    private var FilesBeanLists: MutableList<DefaultArticleBean.DataBean.FilesBean> = ArrayList()
    companion object {
        // The bundle keys here must match those read in onFragmentFirstVisible, which falls back
        // to "0" and "" when they are absent.
        fun getInstance(type: String, class_name: String): WebContractFragment {
            val fragment = WebContractFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("class_name", class_name)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web_contract_dealer
    }


    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    override fun onFragmentFirstVisible() {
        // Paired with the Unregister call in onDestroy.
        EventBusManager.instance.Register(this)
        type = arguments!!.getString("type", "0")
        class_name = arguments!!.getString("class_name", "")
        // Must run before loadData, which calls defaultArticle on the service created here.
        initList()
        // The empty-state layout starts visible and is hidden only by the response handler once a
        // list has items.
        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
        // The request starts before the adapters below are assigned; the callback reads both
        // lateinit adapters, so they must be set before it runs.
        loadData()



        // The agree button opens CompleteMaterialActivity2 with type_id "1", regardless of this
        // fragment's own type_id.
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(lifecycleActivity, CompleteMaterialActivity2::class.java)
                intent.putExtra("type_id", "1")
                startActivity(intent)
            }
        })

        if (!TextUtils.isEmpty(type_id) && type_id == "1") {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Treats the view as at its end within 10 pixels: with a child 1500 tall in a
                    // 600 tall scroll view, the difference is 900, so the bar appears once scrollY
                    // reaches 890.
                    var scrollY = requireView().findViewById<NestedScrollView>(R.id.ns_view).getScrollY()
                    //判断滚动是否到底
                    if ((requireView().findViewById<NestedScrollView>(R.id.ns_view).getChildAt(0)
                            .getHeight() - requireView().findViewById<NestedScrollView>(R.id.ns_view).getHeight()
                                ) <= (requireView().findViewById<NestedScrollView>(R.id.ns_view).getScrollY() + 10)
                    ) {
                        // Once shown, the bar is not hidden again by this listener.
                        requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    }
                    // Returning false leaves the touch unconsumed, so the scroll view still
                    // scrolls normally.
                    return false
                }
            })
        } else if (!TextUtils.isEmpty(type_id) && type_id == "2") {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            // Removes any scroll listener, so the bottom bar stays hidden for the whole session.
            requireView().findViewById<NestedScrollView>(R.id.ns_view).setOnTouchListener(null)
        }

        // The adapters hold the same list instances that the response handler clears and refills.
        webviewAgreementAdapter = WebviewFramgentAgreementAdapter(lifecycleActivity as Context, FilesBeanLists)
        requireView().findViewById<RecyclerView>(R.id.list_agreement).layoutManager = LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(R.id.list_agreement).adapter = webviewAgreementAdapter
        webViewDefaultAdapter = WebViewDefaultAdapter(lifecycleActivity as Context, courseLists)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = webViewDefaultAdapter
    }


    override fun initView(view: View) {
    }

    private fun initList() {
        // Uses the non-null assertion, so a null instance from RetrofitUtilsDealer throws here.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create<VCommonApi>(VCommonApi::class.java)
    }

    private fun loadData() {
        // type defaults to "0", so this only returns when an empty string was passed in
        // explicitly.
        if (TextUtils.isEmpty(type)) {
            return
        }
        var call = vCommonApi?.defaultArticle(type)
        call!!.enqueue(object : Callback<DefaultArticleBean> {
            override fun onResponse(call: Call<DefaultArticleBean>, response: Response<DefaultArticleBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        if (FilesBeanLists == null) {
                            FilesBeanLists = ArrayList()
                        }
                        // Both lists are cleared before refilling, so repeated responses replace
                        // the content instead of appending to it.
                        FilesBeanLists.clear()
                        courseLists.clear()
                        if (!TextUtils.isEmpty(response.body()!!.data!!.post_content)) {
                            // The bean is added to the body list only when it has post_content;
                            // its files go into the separate list either way.
                            courseLists.add(response.body()!!.data!!)
                            // Marks the single body entry with type_id "1" before it is handed to
                            // WebViewDefaultAdapter.
                            courseLists[0].type_id = "1"
                        }
                        if (response.body()!!.data!!.files != null && response.body()!!.data!!.files.size > 0) {
                            FilesBeanLists.addAll(response.body()!!.data!!.files)
                        }
                        webviewAgreementAdapter.updatalist(FilesBeanLists)
                        webViewDefaultAdapter.updatalist(courseLists)
                    }
                } catch (e: java.lang.Exception) {

                }
                // view is null if the fragment's view was destroyed before the response arrived,
                // so the check skips the UI update in that case.
                if (view?.findViewById<ConstraintLayout>(R.id.nothing_layout) != null) {
                    // Either list having an item counts as content; a response with neither body
                    // text nor files leaves the empty-state layout showing.
                    if (FilesBeanLists.size > 0 || courseLists.size > 0) {
                        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.GONE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.nothing_layout).visibility = View.VISIBLE
                    }
                }
            }

            override fun onFailure(call: Call<DefaultArticleBean>, t: Throwable) {

            }
        })
    }

    fun getMyOrderList() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy rather than onDestroyView, matching the registration on first
        // visibility.
        EventBusManager.instance.Unregister(this)
    }



}
