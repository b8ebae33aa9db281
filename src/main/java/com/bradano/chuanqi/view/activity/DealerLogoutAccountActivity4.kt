/*
 * Shows the outcome of three checks on an account-closure request: orders, inventory and
 * application. The result arrives as JSON in the "json" extra. initParams parses it into
 * CloseUserCloseApplyBean.DataBean and turns it into three rows, each with a pass or fail icon,
 * shown in a RecyclerView through DealerLogout4AccountAdapter. The back button is hidden and the
 * back key ignored, so the screen's single button, which just finishes it, is the way out.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerLogout4AccountAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.CheckBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CloseUserCloseApplyBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog

class DealerLogoutAccountActivity4 : ToolbarActivity() {
    private var tDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Rows for the adapter. They are filled only in initParams, before the adapter is built, and
     * the list stays empty when no usable JSON arrives.
     */
    private var list: MutableList<CheckBean> = mutableListOf()
    private var dealerLogout2AccountAdapter: DealerLogout4AccountAdapter? = null
    private var data: CloseUserCloseApplyBean.DataBean? = null


    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_verify_phone).setOnClickListener(this)

        // A missing or empty extra skips parsing, so the list stays empty and the RecyclerView
        // shows no rows.
        if (!TextUtils.isEmpty(intent.getStringExtra("json"))) {
            val json = intent.getStringExtra("json")
            data = Gson().fromJson(json, CloseUserCloseApplyBean.DataBean::class.java)

            // If Gson yields null, no rows are added.
            if (data != null) {
                val item1 = CheckBean()
                val item2 = CheckBean()
                val item3 = CheckBean()

                item1.name_top = getString(R.string.txt_order_)
                item1.name = getString(R.string.txt_inventory_tip1)

                item2.name_top = getString(R.string.txt_inventory_)
                item2.name = getString(R.string.txt_inventory_tip2)

                item3.name_top = getString(R.string.txt_application)
                item3.name = getString(R.string.txt_inventory_tip3)

                // A check shows ic_ss_right only when its field is exactly "1"; null, empty or any
                // other value, such as "0", shows ic_ss_error. The same rule holds for the stock
                // and action fields below.
                if (!TextUtils.isEmpty(data!!.is_pass_order)) {
                    if (data!!.is_pass_order == "1") {
                        item1.icon = R.mipmap.ic_ss_right
                    } else {
                        item1.icon = R.mipmap.ic_ss_error
                    }
                } else {
                    item1.icon = R.mipmap.ic_ss_error
                }

                if (!TextUtils.isEmpty(data!!.is_pass_stock)) {
                    if (data!!.is_pass_stock == "1") {
                        item2.icon = R.mipmap.ic_ss_right
                    } else {
                        item2.icon = R.mipmap.ic_ss_error
                    }
                } else {
                    item2.icon = R.mipmap.ic_ss_error
                }

                if (!TextUtils.isEmpty(data!!.is_pass_action)) {
                    if (data!!.is_pass_action == "1") {
                        item3.icon = R.mipmap.ic_ss_right
                    } else {
                        item3.icon = R.mipmap.ic_ss_error
                    }
                } else {
                    item3.icon = R.mipmap.ic_ss_error
                }

                // The order of adding fixes the row order: orders, then inventory, then
                // application.
                list.add(item1)
                list.add(item2)
                list.add(item3)
            }

        }

        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        // The adapter receives the list after it has been filled; this class does not change the
        // list afterwards.
        dealerLogout2AccountAdapter = DealerLogout4AccountAdapter(this, list)
        findViewById<RecyclerView>(R.id.rv_view).layoutManager =
            LinearLayoutManager(this@DealerLogoutAccountActivity4)
        findViewById<RecyclerView>(R.id.rv_view).adapter = dealerLogout2AccountAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getSharedPreferences("Sysini1", Context.MODE_PRIVATE).getString("TemporaryAccount", "")
        val ibBack = findViewById<ImageView>(R.id.ib_back)
        // With the back button hidden and onBackPressed empty, tv_verify_phone is the only exit
        // this class offers.
        ibBack.visibility = View.INVISIBLE
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_logout_account_phone4
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_logout_account
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Here the verify button only finishes the activity; no request is sent.
        if (v ===  findViewById<TextView>(R.id.tv_verify_phone)) {
            finish()
        }
    }

    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
    }
}
