package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerLoginBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * Screen for completing dealer profile material. It restores the fields from a cached login
 * payload and then shows or locks the inputs according to the user type, company type and WeChat
 * binding state.
 */
class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private var rankList: List<RankListBean.DataBean> = ArrayList()
    private var contactListBeanList: List<contactListBean.DataBean> = ArrayList()
    private var contact_type:String = ""

    private var province_id: String = ""
    private var city_id: String = ""
    private var district_id: String = ""
    private var business_license: String = ""
    private var rank_id: String = ""
    private var user_type: String = "1"
    private var user_type_da: String = ""
    private var user_name: String = ""
    private var wechat_name: String = ""
    private var contact_info: String = ""
    private var country_id: String = ""
    private var certify_type: String = ""
    private var certify_type_pic1: String = ""
    private var certify_type_pic2: String = ""
    private var certify_type_pic3: String = ""
    private var company_type: String = ""
    private var is_bind_wechat: String = ""
    private var head_img: String = ""
    private var mobile: String = ""

    /**
     * 初始化数据
     */
    private fun initList() {
        // The restore only happens while a user id is present. Everything below sits in one try
        // block whose catch does nothing, so any exception stops the restore partway: views set
        // before the failure stay as they are and later steps are skipped silently.
        if (!TextUtils.isEmpty(MyApplication.userId)){
            try {
                // Reads the cached JSON of DealerLoginBean.DataBean from the "user" preferences
                // file. A missing key yields the empty default, and then nothing is restored.
                val temporary_user_data: String = SharePrefsUtils.get(this, "user", "temporary_user_data", "") as String
                if (!TextUtils.isEmpty(temporary_user_data)) {
                    var data = Gson().fromJson(temporary_user_data,DealerLoginBean.DataBean::class.java)
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.toString())) {
                            user_name = data.user_name
                            wechat_name = data.wechat_name
                            contact_info = data.contact_info
                            edit_wx.setText(data.wechat_name)
                            var status = data.status
                            // user_type and user_type_da both start from the same server value, so
                            // the two begin equal after a restore.
                            user_type = data.user_type
                            user_type_da = data.user_type

                            // Only "1" (personal) and "2" (enterprise) change the layout. Any
                            // other value skips both branches but still reaches the common locking
                            // steps below.
                            if (!TextUtils.isEmpty(user_type)) {
                                //1：个人 2：企业
                                if (user_type.equals("1")) {
                                    edit_full_name.isFocusable = true
                                    ll_personal.visibility = View.VISIBLE
                                    ll_company_name.visibility = View.GONE
                                    rl_fullName.visibility = View.VISIBLE
                                    rl_fullName_personal.visibility = View.GONE
                                    tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                    tv_personal.compoundDrawablePadding = 10
                                    tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                    tv_enterprise.compoundDrawablePadding = 10
                                    edit_full_name_personal.setText(data!!.user_name)
                                    edit_credentials_name.setText(data!!.id_number)
                                    //1 身份证 2 护照
                                    if (!TextUtils.isEmpty(data.certify_type)) {
                                        // Only "1" (ID card) and "2" (passport) are handled.
                                        // Another value leaves the credential label and the
                                        // passport container as the layout defines them.
                                        when (data.certify_type) {
                                            "1" -> {
                                                ll_huzhao.visibility = View.GONE
                                                tv_credentials.setText(getString(R.string.txt_mm_text_63))
                                            }
                                            "2" -> {
                                                ll_address_container_detail_per.visibility = View.VISIBLE
                                                ll_huzhao.visibility = View.VISIBLE
                                                tv_credentials.setText(getString(R.string.txt_mm_text_64))
                                                // A path containing "http" is treated as a full URL.
                                                // Any other path is prefixed with BASE_URL_DEALER;
                                                // for example "img/a.jpg" becomes BASE_URL_DEALER +
                                                // "img/a.jpg". The stored certify_type_pic fields
                                                // always end up holding the URL that was actually
                                                // loaded.
                                                if (data.certify_type_pic1.contains("http")){
                                                    data.certify_type_pic1?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic1) }
                                                    certify_type_pic1 = data.certify_type_pic1
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic1, iv_certify_type_pic1)
                                                    certify_type_pic1 = UrlConstant.BASE_URL_DEALER+data.certify_type_pic1
                                                }
                                                if (data.certify_type_pic2.contains("http")){
                                                    data.certify_type_pic2?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic2) }
                                                    certify_type_pic2 = data.certify_type_pic2
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic2, iv_certify_type_pic2)
                                                    certify_type_pic2 = UrlConstant.BASE_URL_DEALER+data.certify_type_pic2
                                                }
                                                if (data.certify_type_pic3.contains("http")){
                                                    data.certify_type_pic3?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic3) }
                                                    certify_type_pic3 = data.certify_type_pic3
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic3, iv_certify_type_pic3)
                                                    certify_type_pic3 = UrlConstant.BASE_URL_DEALER+data.certify_type_pic3
                                                }
                                                edit_address_title_detail_per.setText(data.address)
                                            }
                                        }
                                    }
                                    edit_full_name_personal.isFocusable = true
                                } else if (user_type.equals("2")) {
                                    ll_address_container_detail_per.visibility = View.GONE
                                    ll_personal.visibility = View.GONE
                                    edit_full_name_personal.isFocusable = false
                                    ll_company_name.visibility = View.VISIBLE
                                    rl_fullName.visibility = View.VISIBLE
                                    tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                    tv_personal.compoundDrawablePadding = 10
                                    tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                    tv_enterprise.compoundDrawablePadding = 10
                                    rl_company_name.visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(data.company_name)) {
                                        edit_company_name.setText(data.company_name)
                                        //企业类型：1国内2国外
                                    }
                                    if (!TextUtils.isEmpty(data.company_type)) {
                                        company_type = data.company_type
                                        when (data.company_type) {
                                            "1" -> {
                                                ll_address_container_detail_com.visibility = View.GONE
                                                ll_huzhao.visibility = View.GONE
                                                tv_zhizhao.visibility = View.GONE
                                                tv_domestic_enterprises.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                tv_domestic_enterprises.compoundDrawablePadding = 10
                                                tv_foreign_company.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                tv_foreign_company.compoundDrawablePadding = 10
                                                ll_address_container_detail_com.visibility = View.GONE
                                                ll_business_license.visibility = View.VISIBLE
                                                business_license = data.business_license
                                                tv_certify_type_pic1.visibility = View.GONE
                                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)

                                            }
                                            "2" -> {
                                                ll_address_container_detail_com.visibility = View.VISIBLE
                                                ll_business_license.visibility = View.GONE
                                                ll_address_container_detail_per.visibility = View.VISIBLE
                                                ll_huzhao.visibility = View.VISIBLE
                                                if (!TextUtils.isEmpty(data.address)) {
                                                    edit_address_title_detail_com.setText(data.address)
                                                }
                                                ll_business_license.visibility = View.VISIBLE
                                                business_license = data.business_license
                                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)
                                                // Unlike the personal branch, these fields keep the
                                                // path exactly as received, without the
                                                // BASE_URL_DEALER prefix, even when it is relative.
                                                certify_type_pic1 = data.certify_type_pic1
                                                certify_type_pic2 = data.certify_type_pic2
                                                certify_type_pic3 = data.certify_type_pic3

                                                tv_certify_type_pic1.visibility = View.GONE
                                                // These first loads use the raw paths. The loads
                                                // further down apply the http/prefix rule to the
                                                // same image views, so the later requests are the
                                                // ones meant to show a relative path correctly.
                                                GlideUtils.loadImageView(this, certify_type_pic1, iv_certify_type_pic1)
                                                tv_certify_type_pic2.visibility = View.GONE
                                                GlideUtils.loadImageView(this, certify_type_pic2, iv_certify_type_pic2)
                                                tv_certify_type_pic2.visibility = View.GONE
                                                GlideUtils.loadImageView(this, certify_type_pic3, iv_certify_type_pic3)
                                                tv_domestic_enterprises.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                tv_domestic_enterprises.compoundDrawablePadding = 10
                                                tv_foreign_company.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                tv_foreign_company.compoundDrawablePadding = 10

                                                // These assignments override the ones made at the
                                                // top of this branch. The final state for a foreign
                                                // company is: company address shown, personal
                                                // address hidden, passport images shown.
                                                ll_address_container_detail_com.visibility = View.VISIBLE
                                                ll_address_container_detail_per.visibility = View.GONE
                                                ll_huzhao.visibility = View.VISIBLE
                                                edit_address_title_detail_com.setText(data.address)
                                                if (data.certify_type_pic1.contains("http")){
                                                    data.certify_type_pic1?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic1) }
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic1, iv_certify_type_pic1)
                                                }
                                                if (data.certify_type_pic2.contains("http")){
                                                    data.certify_type_pic2?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic2) }
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic2, iv_certify_type_pic2)
                                                }
                                                if (data.certify_type_pic3.contains("http")){
                                                    data.certify_type_pic3?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic3) }
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic3, iv_certify_type_pic3)
                                                }
                                                edit_address_title_detail_per.setText(data.address)
                                            }
                                        }
                                    }
                                }
                            }
                            // From here on the code runs for every user type. The hint labels over
                            // the image slots are hidden, and the material fields are made
                            // non-focusable, so restored data is read-only unless a later step
                            // re-enables it.
                            tv_zhizhao.visibility = View.GONE
                            tv_certify_type_pic1.visibility = View.GONE
                            tv_certify_type_pic2.visibility = View.GONE
                            tv_certify_type_pic3.visibility = View.GONE

                            edit_address_title_detail_per.isFocusable = false
                            edit_credentials_name.isFocusable = false
                            ll_wx_login.isFocusable = false
                            edit_company_name.isFocusable = false
                            iv_zhizhao.isFocusable = false
                            edit_wx.isFocusable = false
                            tv_choose_address.isFocusable = false
                            // Removes a click listener only from the RecyclerView itself. It does
                            // not touch the listeners of the rank items.
                            rv_rank.setOnClickListener(null)
                            ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_gary_ellipse)
                            var rank_name = data.rank_name
                            if (!TextUtils.isEmpty(rank_name)) {
                                edit_grade.setText(rank_name)
                            }
                            // business_license is recomputed here and replaces whatever the
                            // company branch assigned. A relative path gets the BASE_URL_DEALER
                            // prefix, as with the certificate images. An empty value keeps the
                            // original background and loads nothing.
                            business_license = data.business_license
                            if (!TextUtils.isEmpty(business_license) && business_license.contains("http")) {
                                iv_zhizhao.background = null
                                business_license = data.business_license
                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)
                            } else if (!TextUtils.isEmpty(business_license) && !business_license.contains("http")) {
                                iv_zhizhao.background = null
                                business_license = UrlConstant.BASE_URL_DEALER + data.business_license
                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)
                            }
                        }
                        // These assignments run even when the user-type block above was skipped.
                        // They do not run if an exception occurred earlier.
                        city_id = data.city_id
                        country_id = data.country_id
                        province_id = data.province_id
                        district_id = data.district_id
                        edit_company_name.setText(data.company_name)
                        edit_contact_name.setText(data.contact_info)
                        var country_name = data.country_name
                        var province_name = data.province_name
                        var city_name = data.city_name
                        var district_name = data.district_name
                        var shipping_address = ""
                        contact_type = data.contact_type
                        // The region names are joined with no separator, in order from country to
                        // district, and empty parts are dropped. For example, "A", "", "C", "D"
                        // gives "ACD".
                        if (!TextUtils.isEmpty(country_name)) {
                            shipping_address += country_name
                        }
                        if (!TextUtils.isEmpty(province_name)) {
                            shipping_address += province_name
                        }
                        if (!TextUtils.isEmpty(city_name)) {
                            shipping_address += city_name
                        }
                        if (!TextUtils.isEmpty(district_name)) {
                            shipping_address += district_name
                        }
                        head_img = data.head_img
                        mobile = data.mobile
                        // This decides the final visibility of the company-name row. It overrides
                        // what the user-type branches set, so an enterprise with an empty company
                        // name still has the row hidden.
                        if (TextUtils.isEmpty(data.company_name)) {
                            ll_company_name.visibility = View.GONE
                        } else {
                            ll_company_name.visibility = View.VISIBLE
                        }
                        tv_choose_address.setText(shipping_address)
                        // Marks the contact option whose contact_type matches the cached one and
                        // clears all the others. This only has an effect if the list was already
                        // filled before this method runs; an empty list leaves the label and hint
                        // unchanged.
                        if (contactListBeanList.size>0){
                            for (i in 0 until (contactListBeanList.size)) {
                                contactListBeanList.get(i).isChecked = false
                                if (contact_type.equals(contactListBeanList.get(i).contact_type)) {
                                    contactListBeanList.get(i).isChecked = true
                                    tv_contact_name.setText(contactListBeanList.get(i).contact_name)
                                    // The WeChat option name is swapped for a different display
                                    // string, but the hint below still uses the raw contact_name.
                                    if (tv_contact_name.text==getString(R.string.sm_item_wechat)){
                                        tv_contact_name.setText(getString(R.string.txt_WeChat_h))
                                    }
                                    edit_contact_name.hint = getString(R.string.txt_please_enter_)+contactListBeanList.get(i).contact_name
                                }
                            }
                        }
                        // The adapter is refreshed even when the list is empty.
                        contactIdListAdapter.updatalist(contactListBeanList)
                        // Selection is matched against the current rank_id field. This method
                        // never assigns rank_id from the cached data, so the match depends on
                        // whatever value the field already holds.
                        if (rankList.size>0){
                            for (i in 0 until (rankList.size)) {
                                rankList.get(i).isChecked = false
                                if (rank_id!!.equals(rankList.get(i).rank_id)) {
                                    rankList.get(i).isChecked = true
                                }
                            }
                            rankIdListAdapter.updatalist(rankList)
                        }
                        // "0" (not bound) unlocks the contact and WeChat inputs and turns the
                        // login button green. "1" locks them and turns the button grey. Both
                        // values attach the click listener. Any other value leaves the locked
                        // state from the common steps in place.
                        if (!TextUtils.isEmpty(data.is_bind_wechat)) {
                            is_bind_wechat = data.is_bind_wechat
                            if (is_bind_wechat.equals("0")) {
                                ll_wx_login.isFocusable = true
                                ll_wx_login.setOnClickListener(this)
                                edit_contact_name.isFocusableInTouchMode = true
                                edit_contact_name.isFocusable = true
                                edit_wx.isFocusableInTouchMode = true
                                edit_wx.isFocusable = true
                                ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                            } else if (is_bind_wechat.equals("1")) {
                                ll_wx_login.isFocusable = false
                                ll_wx_login.setOnClickListener(this)
                                edit_contact_name.isFocusableInTouchMode = false
                                edit_contact_name.isFocusable = false
                                edit_wx.isFocusableInTouchMode = false
                                edit_wx.isFocusable = false
                                ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_gary_ellipse)
                            }
                        }
                        // Contact type "1" shows the WeChat rows. Any other type hides the number
                        // rows completely and makes ll_wx INVISIBLE, so ll_wx keeps its layout
                        // space.
                        if (contact_type == "1") {
                            rl_wx_number.visibility = View.VISIBLE
                            ll_wx_number.visibility = View.VISIBLE
                            ll_wx.visibility = View.VISIBLE
                            edit_contact_name.visibility = View.VISIBLE
                            tv_contact_name.visibility = View.VISIBLE
                            edit_wx.setText(data.wechat_name)
                        } else {
                            rl_wx_number.visibility = View.GONE
                            ll_wx_number.visibility = View.GONE
                            //隐藏微信
                            ll_wx.visibility = View.INVISIBLE
                        }
                    }
                }
            }catch (e: Exception) {
            }
        }
    }

}
