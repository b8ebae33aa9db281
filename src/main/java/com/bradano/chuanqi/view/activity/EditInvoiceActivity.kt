/*
 * Lets the user edit invoice settings passed in by the caller and returns them as an activity
 * result. initParams reads five string extras, checks the matching radio buttons and fills the
 * text fields. The two radio groups then keep invTitleType and invType current through
 * onCheckedChanged. The three text fields are read only when confirm is tapped, which returns all
 * five values under the same extra keys it received.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.utils.SoftInputUtil

import kotlinx.android.synthetic.main.activity_edit_invoice.*

/**
 * 选择发票页面
 */
class EditInvoiceActivity : ToolbarActivity(), RadioGroup.OnCheckedChangeListener {
    // Title type is "unit" or "individual"; any other value checks neither button and is returned
    // unchanged.
    private var invTitleType = ""
    private var invPayee = ""
    private var invRegNo = ""
    private var invContent = ""
    // "1" means paper and "2" means electronic; any other value leaves both buttons unchecked.
    private var invType = ""

    override fun initParams(savedInstanceState: Bundle?) {
        // Each of the five extras must be present, because !! throws on a missing one.
        invTitleType = intent.getStringExtra("invTitleType")!!
        invPayee = intent.getStringExtra("invPayee")!!
        invRegNo = intent.getStringExtra("invRegNo")!!
        invContent = intent.getStringExtra("invContent")!!
        invType = intent.getStringExtra("inv_type")!!
        if (invType == "1") {
            rb_paper_invoice.setChecked(true)
        } else if (invType == "2") {
            rb_electronic_invoice.setChecked(true)
        }
        if (invTitleType == "unit") {
            rb_company.setChecked(true)
            linear_taxpayer_num.setVisibility(View.VISIBLE)
            view_taxplayer.setVisibility(View.VISIBLE)
        } else if (invTitleType == "individual") {
            rb_person.setChecked(true)
            linear_taxpayer_num.setVisibility(View.GONE)
            view_taxplayer.setVisibility(View.GONE)
        }
        edit_num.setText(invRegNo)
        // Setting the selection to the text length puts the cursor at the end of the prefilled
        // value.
        edit_num.setSelection(invRegNo.length)
        edit_invoice_content.setText(invContent)
        edit_invoice_content.setSelection(invContent.length)
        tv_invoice_title.setText(invPayee)
        tv_invoice_title.setSelection(invPayee.length)
        // Listeners are attached after the prefilled checks, so those checks don't trigger
        // onCheckedChanged; the fields already hold the matching values.
        tv_comfirm.setOnClickListener(this)
        rg_invoice_type_container.setOnCheckedChangeListener(this)
        rg_invoice_container.setOnCheckedChangeListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_comfirm) {
            val intent = Intent()
            // Text fields are trimmed, while the two type codes are returned exactly as held.
            intent.putExtra("invPayee", tv_invoice_title.text.toString().trim())
            intent.putExtra("inv_type", invType)
            intent.putExtra("invTitleType", invTitleType)
            intent.putExtra("invRegNo", edit_num.text.toString().trim())
            intent.putExtra("invContent", edit_invoice_content.text.toString().trim())
            setResult(Activity.RESULT_OK, intent)
            finish()
            SoftInputUtil.hideSoftKeyboard(this)
        }
    }

    // Both groups share this listener; their button ids differ, so one when covers both. The
    // company and person branches repeat the visibility rules from initParams.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            //单位
            R.id.rb_company -> {
                invTitleType = "unit"
                linear_taxpayer_num.setVisibility(View.VISIBLE)
                view_taxplayer.setVisibility(View.VISIBLE)
            }

            //个人
            R.id.rb_person -> {
                invTitleType = "individual"
                linear_taxpayer_num.setVisibility(View.GONE)
                view_taxplayer.setVisibility(View.GONE)
            }

            //纸质发票
            R.id.rb_paper_invoice -> {
                invType = "1"
            }

            //电子发票
            R.id.rb_electronic_invoice -> {
                invType = "2"
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_invoice
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_choose_invoice
    }

}
