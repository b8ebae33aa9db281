/*
 * Loads a list of account-close reasons from the server, lets the user pick one, and submits it as
 * a close application. initParams wires up the click listeners, EventBus, the API and the adapter,
 * and initDatas then starts the fetch. The adapter posts "check_item" events carrying a row
 * position, and Event uses them to keep only one row selected and to show or hide edit_content.
 * Tapping tv_verify_phone runs ToastView, which takes the checked reason and passes it to
 * getCloseReasonApply; that call opens either DealerLogoutAccountActivity3 or
 * DealerLogoutAccountActivity4, depending on the returned status. The `list` field is the single
 * model shared by the fetch callback, the adapter, Event and ToastView.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerLogout2AccountAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.CheckBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CloseUserCloseApplyBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CloseUserCloseReasonBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_logout_account_phone2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 经销商选择注销原因
 */
class DealerLogoutAccountActivity2 : ToolbarActivity() {

    /**
     * Built in initParams over the same `list` instance; being lateinit, any use before initParams
     * throws.
     */
    private lateinit var dealerLogout2AccountAdapter: DealerLogout2AccountAdapter
    private var vCommonApi: VCommonApi? = null
    /**
     * Mutated in place rather than reassigned, so the adapter and every callback keep seeing the
     * same entries.
     */
    private var list: MutableList<CheckBean> = mutableListOf()

    override fun getLayoutResource(): Int = R.layout.activity_logout_account_phone2

    override fun getToolBarTitle(): Int = R.string.txt_logout_account

    override fun initParams(savedInstanceState: Bundle?) {
        tv_verify_phone.setOnClickListener(this)
        tv_tips2.setOnClickListener(this)
        // The isRegistered guard prevents a second registration; Event receives nothing until this
        // runs.
        if (!EventBus.getDefault().isRegistered(this)) EventBusUtil.register(this)

        // The `!!` throws if the shared Retrofit instance is null, so nothing below would run.
        vCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)
        dealerLogout2AccountAdapter = DealerLogout2AccountAdapter(this, list)
        rv_view.layoutManager = LinearLayoutManager(this)
        rv_view.adapter = dealerLogout2AccountAdapter

        // Hidden until the trailing free-text entry is chosen in Event.
        edit_content.visibility = View.GONE
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getCloseReasonDetails()
    }

    /**
     * 获取注销原因
     */
    private fun getCloseReasonDetails() {
        // The loading dialog opened here is closed in both onResponse and onFailure, so it does
        // not stay up either way.
        onDialogStart()
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        val call = vCommonApi?.getCloseUserCloseReason(params)
        call!!.enqueue(object : Callback<CloseUserCloseReasonBean> {
            override fun onResponse(call: Call<CloseUserCloseReasonBean>, response: Response<CloseUserCloseReasonBean>) {
                try {
                    onDialogEnd()
                    // Only code 200 rebuilds the list; a null body throws inside the try and the
                    // empty catch drops it, leaving the list unchanged.
                    if (response.body()!!.code == 200) {
                        // Clearing first keeps a repeated fetch from duplicating rows; the local
                        // `list` below shadows the field, hence the qualified this@ reference.
                        list.clear()
                        if (response.body()!!.data != null) {
                            val list = response.body()!!.data.list
                            if (list.size > 0) {
                                val size = list.size
                                for (index in 0 until size) {
                                    val bean = CheckBean()
                                    bean.check = false
                                    bean.name = list[index]
                                    this@DealerLogoutAccountActivity2.list.add(bean)
                                }
                            }
                        }

                        // This entry is always appended after the server reasons, so three server
                        // reasons give four rows with this one at index 3; Event and ToastView
                        // compare names against it to decide on free text.
                        val bean = CheckBean()
                        bean.check = false
                        bean.name = getString(R.string.txt_mm_text_149)
                        this@DealerLogoutAccountActivity2.list.add(bean)

                        dealerLogout2AccountAdapter.updatalist(this@DealerLogoutAccountActivity2.list)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<CloseUserCloseReasonBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 注销申请
     */
    private fun getCloseReasonApply(reason: String) {
        // Sends the chosen reason with is_set fixed at "0"; the response status decides which
        // screen comes next.
        onDialogStart()
        val params: MutableMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        params["is_set"] = "0"
        params["reason"] = reason
        val call = vCommonApi?.getCloseUserCloseApply(params)
        call!!.enqueue(object : Callback<CloseUserCloseApplyBean> {
            override fun onResponse(call: Call<CloseUserCloseApplyBean>, response: Response<CloseUserCloseApplyBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        var status = ""
                        if (response.body()!!.data.status != null) status = response.body()!!.data.status
                        // Only status "1" opens DealerLogoutAccountActivity3 with the reason and
                        // finishes this screen; a null, empty or other status opens
                        // DealerLogoutAccountActivity4 with the response data as JSON, and this
                        // screen stays on the back stack.
                        if (!TextUtils.isEmpty(status) && status == "1") {
                            val intent = Intent(this@DealerLogoutAccountActivity2, DealerLogoutAccountActivity3::class.java)
                            intent.putExtra("reason", reason)
                            startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this@DealerLogoutAccountActivity2, DealerLogoutAccountActivity4::class.java)
                            intent.putExtra("json", Gson().toJson(response.body()!!.data!!))
                            startActivity(intent)
                        }
                    } else if (response.body()!!.code == 500) {
                        ToastUtils.showToast(this@DealerLogoutAccountActivity2, response.body()!!.msg)
                    } else {
                        ToastUtils.showToast(this@DealerLogoutAccountActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<CloseUserCloseApplyBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_verify_phone) {
            // The string argument is not read by ToastView.
            ToastView("")
        } else if (v == tv_tips2) {
            val intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("is_article_delte_page", 3)
            // Fixed extras handed to ArticleDetailsActivity for the page it should show.
            intent.putExtra("artile_id", "15")
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 提交选中的注销原因
     */
    private fun ToastView(code: String) {
        // Starts as a placeholder and is replaced by the first checked entry; an empty list makes
        // the method do nothing, not even show a toast.
        var bean = CheckBean()
        if (list != null && list.size > 0) {
            var isEmpty = false
            val size = list.size
            for (index in 0 until size) {
                if (list[index].check) {
                    isEmpty = true
                    bean = list[index]
                    break
                }
            }
            // No checked row shows a prompt toast and sends nothing.
            if (!isEmpty) {
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_98))
                return
            }
            var comment = ""
            // If the trailing entry is checked, the typed text is sent, even if empty; otherwise
            // the entry name is sent. A blank name sends an empty reason.
            if (!TextUtils.isEmpty(bean.name)) {
                if (bean.name == getString(R.string.txt_mm_text_149)) {
                    comment = edit_content.text.toString()
                } else {
                    comment = bean.name
                }
            }
            getCloseReasonApply(comment)
        }
    }

    /**
     * Eventbus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(busEvent: BusEvent) {
        // mMsg is cast to Int; a non-Int value or an out-of-range position throws, and the empty
        // catch leaves the selection unchanged.
        if (busEvent.tag != null) {
            when (busEvent.tag) {
                "check_item" -> {
                    if (busEvent.mMsg != null) {
                        try {
                            val position = busEvent.mMsg as Int
                            if (list != null && list[position] != null) {
                                // Clearing every flag before setting one keeps the selection
                                // exclusive, e.g. tapping position 2 after position 0 leaves only
                                // index 2 checked.
                                for (data in list) {
                                    data.check = false
                                }
                            }
                            if (list != null && list[position] != null) {
                                list[position].check = true
                                if (!TextUtils.isEmpty(list[position].name) && list[position].name == getString(R.string.txt_mm_text_149)) {
                                    edit_content.visibility = View.VISIBLE
                                    // The typed text is wiped each time the trailing entry is
                                    // selected, including when it is tapped again.
                                    edit_content.setText("")
                                } else {
                                    edit_content.visibility = View.GONE
                                }
                            }
                            // The adapter is refreshed with the same list so that the check marks
                            // redraw.
                            if (dealerLogout2AccountAdapter != null) dealerLogout2AccountAdapter.updatalist(list)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

}
