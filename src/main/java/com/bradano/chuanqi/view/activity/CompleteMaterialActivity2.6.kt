package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.socialize.UMShareAPI

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {


    private var rankList = mutableListOf<RankListBean.DataBean>()
    private var contactListBeanList = mutableListOf<contactListBean.DataBean>()
    private var contact_type: String = ""
    private var business_license: String = ""
    private var rank_id: String = ""
    private var user_type: String = "1"
    private var wechat_name: String = ""
    private var contact_info: String = ""
    private var wechat_avatar: String = ""
    private var openid: String = ""
    private var unionid: String = ""
    private var is_upload: String = ""

    //自定义证件类型图片(3张)
    private var certify_type_pic1: String = ""
    private var certify_type_pic2: String = ""
    private var certify_type_pic3: String = ""

    private var image_assignment: String = ""
    private var currentSelect = 1



    private lateinit var rankIdListAdapter: RankIdListAdapter
    private lateinit var contactIdListAdapter: ContactIdListAdapter



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the UMShare SDK before any filtering, so its own requests, such as a
        // WeChat login, are handled whatever the result code is.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 结果回调
                    val list: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                    // Only selections made while currentSelect is 2 are applied. Any other value
                    // drops the picked media without touching the form.
                    when (currentSelect) {
                        2 -> {
                            // Only the first picked item is used. An empty selection list would
                            // throw here.
                            val realPath = list[0].realPath
                            updateFile(realPath)
                        }
                    }
                }
            }
        }
    }

    private fun updateFile(realPath: String) {
        // image_assignment chooses the slot that receives the file: "0" is the business licence,
        // and "1" to "3" are the three certificate pictures. Any other value keeps the path
        // nowhere and leaves the form unchanged.
        when (image_assignment) {
            "0" -> {
                business_license = realPath
                // Hiding the placeholder text lets the loaded preview show in its place.
                findViewById<TextView>(R.id.tv_zhizhao).visibility = GONE
                GlideUtils.loadImageView(this, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
            }
            "1" -> {
                certify_type_pic1 = realPath
                findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = GONE
                GlideUtils.loadImageView(this, certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
            }
            "2" -> {
                certify_type_pic2 = realPath
                findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = GONE
                GlideUtils.loadImageView(this, certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
            }
            "3" -> {
                certify_type_pic3 = realPath
                findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = GONE
                GlideUtils.loadImageView(this, certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
            }
        }

    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_contact_id -> {
                // Picking any contact type re-enables the WeChat login button and clears any
                // WeChat identity and typed contact details, so nothing from the previous type is
                // carried over.
                findViewById<LinearLayout>(R.id.ll_wx_login).background =
                    ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
                openid = ""
                unionid = ""
                wechat_avatar = ""
                wechat_name = ""
                contact_info = ""
                findViewById<EditText>(R.id.edit_contact_name).setText("")
                findViewById<EditText>(R.id.edit_wx).setText("")
                contact_type = contactListBeanList[position].contact_type
                // Exactly one type ends up checked: the one whose contact_type matches the tapped
                // item. If two entries share a type, both are checked, and the label comes from
                // the last match.
                for (i in contactListBeanList.indices) {
                    contactListBeanList[i].isChecked = false
                    if (contact_type == contactListBeanList[i].contact_type) {
                        contactListBeanList[i].isChecked = true
                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                        // The list's WeChat label is swapped for a separate display string on the
                        // form.
                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)) {
                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                        }
                        findViewById<EditText>(R.id.edit_contact_name).hint =
                            getString(R.string.txt_please_enter_) + contactListBeanList[i].contact_name
                    }
                }
                // Type "1" shows the WeChat-number row. Other types use INVISIBLE for ll_wx, so it
                // keeps its space in the layout while rl_wx_number collapses.
                if (contact_type == "1") {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = GONE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = INVISIBLE
                }

                contactIdListAdapter.updatalist(contactListBeanList)
            }
            R.id.tv_rank_id -> {
                rank_id = rankList[position].rank_id
                // When user_type is "1", choosing rank "2" or "3" shows a dealer tip. The
                // selection still goes ahead.
                if (user_type == "1" && (rank_id == "2" || rank_id == "3")) {
                    ToastUtils.showToast(this, getString(R.string.txt_dealer_tips))
                }
                is_upload = rankList[position].is_upload
                for (i in rankList.indices) {
                    rankList[i].isChecked = false
                    if (rank_id == rankList[i].rank_id) {
                        rankList[i].isChecked = true
                    }
                }
                rankIdListAdapter.updatalist(rankList)

                // is_upload "0" hides the licence and company-name sections only when user_type is
                // "1". For other user types they keep their current visibility. Any value other
                // than "0" shows both sections.
                if (this.is_upload == "0") {

                    if (user_type == "1") {
                        findViewById<LinearLayout>(R.id.ll_business_license).visibility = GONE
                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = GONE
                    }

                } else {
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = VISIBLE

                }

            }
        }
    }


}
