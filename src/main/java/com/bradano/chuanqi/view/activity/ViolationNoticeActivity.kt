/*
 * Shows a list of violation categories and opens ViolationNoticeListActivity filtered either by a
 * tapped category's time range or by a typed keyword. initParams builds the list first and then
 * asks ShopPresenter for the categories. The reply comes back through the HttpObserver callbacks.
 * The adapter holds the same violations list that onSuccess fills, so notifyDataSetChanged is
 * enough to show new rows.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ViolationNoticeAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ViolationCategory
import com.bradano.chuanqi.entity.ViolationCategoryEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter

class ViolationNoticeActivity : ToolbarActivity(), HttpObserver, BaseRvAdapter.OnItemClickListener {

    private lateinit var shopPresenter: ShopPresenter
    private lateinit var violationAdapter: ViolationNoticeAdapter
    /**
     * Shared by reference with violationAdapter, so it must be changed in place rather than
     * reassigned.
     */
    private var violations: MutableList<ViolationCategory> = ArrayList()
    private var keywords : String= ""

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        // Clicks land in this activity's onClick override, which checks for this view.
        findViewById<TextView>(R.id.tv_query).setOnClickListener(this)
        // The adapter must exist before the request, because onSuccess calls notifyDataSetChanged
        // on it.
        initList()
        getViolationNoticeList()
    }

    private fun initList() {
        violationAdapter = ViolationNoticeAdapter(this, violations)
        violationAdapter.setOnItemClickListener(this)
        val rvNotice = findViewById<RecyclerView>(R.id.listViolation)
        rvNotice.layoutManager = LinearLayoutManager(this)
        rvNotice.adapter = violationAdapter
    }

    private fun getViolationNoticeList() {
        // The progress dialog opened here is closed in both onSuccess and onFailure.
        onDialogStart()
        shopPresenter.getViolationCategory()
    }

    override fun onSuccess(value: BaseEntity?) {
        // Responses with another tag or a code other than 200 are ignored, but the dialog is still
        // closed below.
        if (value!!.code == 200 && value.tag == "/api/article/listStatement") {
            val entity = value as ViolationCategoryEntity
            if (entity.data.isNotEmpty()) {
                // Items are appended, and the list is not cleared here.
                violations.addAll(entity.data)
            }
            violationAdapter.notifyDataSetChanged()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    override fun onItemClick(itemView: View, position: Int) {
        // A category tap sends its start and end times as strings with empty keywords.
        openViolationNoticeListActivity("",violations[position].s_time.toString(),violations[position].e_time.toString())
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_violation_notice
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_brand_statement
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Matches the view by identity against the query button.
        if (v == findViewById<TextView>(R.id.tv_query)){
            // Trimming treats whitespace-only input as empty, so "   " shows the tip instead of
            // starting a search.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_input_content).text.toString().trim())){
                ToastUtils.showToast(this, getString(R.string.txt_enter_keywords_tips))
            }else{
                keywords = findViewById<EditText>(R.id.edit_input_content).text.toString().trim()
                openViolationNoticeListActivity(keywords,"","")
            }
        }
    }

    /**
     * ViolationNoticeListActivity reads all three keys with !!, so each one is always put, even
     * when it is empty.
     */
    private fun openViolationNoticeListActivity(keywords:String,s_time : String ,e_time : String){
        val bundle = Bundle()
        bundle.putString("s_time",s_time)
        bundle.putString("e_time",e_time)
        bundle.putString("keywords",keywords)
        openActivity(ViolationNoticeListActivity::class.java, bundle)
    }

}
