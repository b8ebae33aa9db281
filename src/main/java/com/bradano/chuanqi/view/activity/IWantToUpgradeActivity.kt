/*
 * Upgrade screen that lists the user's upgrade records and lets them submit an upgrade, calling
 * the VCommonApi Retrofit service directly instead of going through a presenter. initParams
 * creates the service, connects the RecyclerView to courseLists, loads the list and wires the
 * next-step button to upgrade. A code-200 reply to the upgrade reloads the list. Both requests
 * return early when MyApplication.userId is empty and otherwise send it as the only "user_id" map
 * entry. The toolbar also inflates an after-sales text that starts hidden and opens
 * ApplyAfterSalesActivity when tapped.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.IWantToUpgradeAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitUpgradeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.upgradeManageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.view.MainListItemDialog

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_i_want_to_upgrade.*
import kotlinx.android.synthetic.main.view_stub_shopcar_item.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IWantToUpgradeActivity : ToolbarActivity() {

    /**
     * Nullable but assigned in initParams before either request is built; the ?. followed by !! on
     * the call means a null service throws when a request is made.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Handed to the adapter once; initList refills this same list in place with clear and addAll.
     */
    private var courseLists: MutableList<upgradeManageBean.DataBean> = mutableListOf()
    private lateinit var personalRelationshipDetailsAdapter: IWantToUpgradeAdapter
    /**
     * Holds the dialog built by ToastView so that onDestroy can dismiss it.
     */
    private var dialog: MainListItemDialog? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_i_want_to_upgrade
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_i_want_to_upgrade
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        personalRelationshipDetailsAdapter = IWantToUpgradeAdapter(this, courseLists)
        rv.addItemDecoration(
            NormalLLRVDecoration(
                rv.resources.getDimensionPixelSize(R.dimen.w_1),
                ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
            )
        )
        //创建默认的线性LayoutManager
        rv.layoutManager = LinearLayoutManager(this)

        //创建并设置Adapter
        rv.adapter = personalRelationshipDetailsAdapter

        // The first load runs only after the adapter is attached, so its notifyDataSetChanged
        // reaches the RecyclerView.
        initList()

        tv_next_step!!.setOnClickListener {
            upgrade()
        }
    }


    override fun onToolbarCreated() {
        // The layout must be set before inflate(), which replaces the stub with
        // view_stub_shopcar_item and makes tv_edit_product reachable.
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        tv_edit_product.text = getString(R.string.txt_order_after_sales)
        // Starts hidden, but its color and click listener are still set below.
        tv_edit_product.visibility = View.GONE
        tv_edit_product.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.gray_33)
            )
        )
        tv_edit_product.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The base handler runs first; after that, only a tap on the after-sales text opens
        // ApplyAfterSalesActivity.
        super.onClick(v)
        if (v == tv_edit_product) {
            openActivity(ApplyAfterSalesActivity::class.java)
        }
    }

    /**
     *  获取升级管理列表
     */
    private fun initList() {
        if (TextUtils.isEmpty(MyApplication.userId))return
        // A TreeMap orders its keys by name; with a single key, the order has no effect.
        val map1: MutableMap<String, String> = TreeMap()
        map1["user_id"] = MyApplication.userId
        val call = vCommonApi?.upgradeManage(map1)
        // The request is asynchronous, and on Android Retrofit delivers these callbacks on the
        // main thread by default.
        call!!.enqueue(object : Callback<upgradeManageBean?> {
            override fun onResponse(
                call: Call<upgradeManageBean?>,
                response: Response<upgradeManageBean?>
            ) {
                // A null body makes a !! throw into the empty catch, so a bad reply shows nothing
                // and does not toast.
                try {
                    if (response.body()!!.code == 200) {
                        if (courseLists == null) {
                            courseLists = ArrayList()
                        }
                        courseLists.clear()
                        courseLists.addAll(response.body()?.data!!)
                        personalRelationshipDetailsAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(
                            this@IWantToUpgradeActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures are ignored silently, so the list keeps whatever it showed before.
            override fun onFailure(call: Call<upgradeManageBean?>, t: Throwable) {}
        })
    }

    /**
     *  立即升级
     */
    private fun upgrade() {
        if (TextUtils.isEmpty(MyApplication.userId))return
        val map1: MutableMap<String, String> = TreeMap()
        map1["user_id"] = MyApplication.userId
        // The dialog is opened before the request is enqueued, and each callback closes it.
        onDialogStart()
        val call = vCommonApi?.submitUpgrade(map1)
        call!!.enqueue(object : Callback<submitUpgradeBean?> {
            override fun onResponse(
                call: Call<submitUpgradeBean?>,
                response: Response<submitUpgradeBean?>
            ) {
                // The dialog is closed first, so it is dismissed even when the body checks below
                // throw.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // On success the list is reloaded to show the new state, and the server's
                        // message is toasted; other codes only toast the message.
                        initList()
                        ToastUtils.showToast(
                            this@IWantToUpgradeActivity,
                            response.body()!!.msg
                        )
                    } else {
                        ToastUtils.showToast(
                            this@IWantToUpgradeActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<submitUpgradeBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun ToastView(data: String?) {
        val inflater = LayoutInflater.from(this)
        // The view is inflated without a parent, so its size comes from the dialog it is placed
        // in.
        val view = inflater.inflate(R.layout.dialog_layout_i_want, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(
            this,
            view,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        view.bringToFront()
        // Neither the back button nor a tap outside can close the dialog; only the
        // tv_txt_check_order text dismisses it.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tvMessage = view.findViewById<View>(R.id.tv_message) as TextView
            val tvCancel = view.findViewById<View>(R.id.tv_txt_check_order) as TextView
            tvMessage.text = ""
            // The message view is cleared and then set to data, so a null data value leaves it
            // empty.
            tvMessage.text = data
            tvCancel.setOnClickListener {
                dialog!!.dismiss()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }
}
