package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExamineInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen that loads the signed-in dealer's applicant details and fills the form for viewing. It
 * also receives address-picker selections and list item clicks through the implemented listeners.
 */
class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null

    /**
     * Region ids are kept as strings and start empty. They are filled from the agent info response
     * and are not parsed as numbers here.
     */
    private var city_id: String = ""
    private var province_id: String = ""
    private var district_id: String = ""
    private var country_id: String = ""
    /**
     * These hold values copied from the last agent info response, so later steps can use them
     * without asking the server again.
     */
    private var head_img: String = ""
    private var mobile: String = ""
    private var user_type: String = ""
    /**
     * This is set to the same user_type value, as a second copy that the handler itself never
     * changes.
     */
    private var user_type_da: String = ""
    private var user_name: String = ""
    private var wechat_name: String = ""
    private var contact_info: String = ""
    private var contact_type: String = ""
    private var rank_id: String = ""
    private var business_license: String = ""
    private var certify_type: String = ""
    private var certify_type_pic1: String = ""
    private var certify_type_pic2: String = ""
    private var certify_type_pic3: String = ""
    private var company_type: String = ""
    private var is_bind_wechat: String = ""
    /**
     * These lists are matched against the response by id. If they are still empty when the
     * response arrives, no rank or contact type gets marked as selected.
     */
    private var rankList: MutableList<RankListBean.DataBean> = mutableListOf()
    private var contactListBeanList: MutableList<contactListBean.DataBean> = mutableListOf()

    /**
     * Requests the dealer's info for MyApplication.userId and writes it into the form. Most inputs
     * are then locked, and only the contact and WeChat fields stay editable, depending on the
     * WeChat binding state.
     */
    private fun initList() {

        // With no user id there is nothing to ask for. The loading dialog is closed and no request
        // is sent.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        /**
         * 获取经销商信息
         */
        val mapAgent = TreeMap<String, String>()
        // The request is sent as a dealer login, not an admin login.
        mapAgent["is_admin_login"] = "0"
        // The stored language, which defaults to "zh", becomes the lang value. "zh" is sent as
        // "zh-cn", and any other value gets "-us" added, so "en" is sent as "en-us".
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            mapAgent["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-cn"
        } else {
            mapAgent["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-us"
        }
        mapAgent["user_id"] = MyApplication.userId
        // The shared constant parameters are added here. The result is cast back to TreeMap, so
        // the params keep their keys in sorted order.
        val mapAgentParams = UrlConstant.putAddConstantParams(mapAgent) as TreeMap<String, String>

        /**
         * 获取经销商信息
         */
        vCommonApi?.GetAgentInfo(mapAgentParams)!!.enqueue(object : Callback<ExamineInfoBean> {

            override fun onResponse(call: Call<ExamineInfoBean>, response: Response<ExamineInfoBean>) {
                try {
                    // A null body throws at this point. The catch below swallows it, so the form
                    // stays as it was.
                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()!!.data != null) {
                            // The form is only filled when the data object renders to a non-empty
                            // string. The region, contact and rank steps further down still run
                            // whenever data is not null.
                            if (!TextUtils.isEmpty(response.body()!!.data.toString())) {

                                findViewById<EditText>(R.id.edit_full_name).setText(response.body()!!.data.user_name)
                                user_name = response.body()!!.data.user_name
                                wechat_name = response.body()!!.data!!.wechat_name
                                contact_info = response.body()!!.data!!.contact_info
                                findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data!!.wechat_name)
                                response.body()!!.data.status
                                // user_type picks the layout. "1" shows the personal section and
                                // "2" shows the enterprise section. Any other value leaves both
                                // sections as the layout had them.
                                user_type = response.body()!!.data.user_type
                                user_type_da = response.body()!!.data.user_type
                                if (!TextUtils.isEmpty(user_type)) {
                                    if (user_type == "1") {
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.GONE
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10 //设置图片和text之间的间距

                                        findViewById<EditText>(R.id.edit_full_name_personal).setText(response.body()!!.data.user_name)
                                        findViewById<EditText>(R.id.edit_credentials_name).setText(response.body()!!.data.id_number)

                                        if (!TextUtils.isEmpty(response.body()!!.data.certify_type)) {
                                            // certify_type "1" hides the extra document block and
                                            // uses one label. "2" shows the document pictures and
                                            // the address, and uses the other label.
                                            when ("${response.body()!!.data.certify_type}") {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_credentials).text = getString(R.string.txt_mm_text_63)
                                                }
                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.tv_credentials).text = getString(R.string.txt_mm_text_64)
                                                    // A path that contains "http" anywhere is treated as
                                                    // a full URL. Anything else is taken as relative and
                                                    // gets BASE_URL_DEALER put in front. For example,
                                                    // "a/b.jpg" becomes BASE_URL_DEALER + "a/b.jpg". The
                                                    // stored value is the same one that was loaded.
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                        certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                        certify_type_pic1 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1
                                                    }
                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                        certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                        certify_type_pic2 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2
                                                    }
                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                        certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                        certify_type_pic3 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3
                                                    }
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(response.body()!!.data.address)
                                                }
                                            }
                                        }
                                    } else if (user_type == "2") {
                                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10 //设置图片和text之间的间距

                                        findViewById<RelativeLayout>(R.id.rl_company_name).visibility = View.VISIBLE
                                        if (!TextUtils.isEmpty(response.body()!!.data.company_name)) {
                                            findViewById<EditText>(R.id.edit_company_name).setText(response.body()!!.data.company_name)
                                        }
                                        if (!TextUtils.isEmpty(response.body()!!.data.company_type)) {
                                            company_type = response.body()!!.data.company_type
                                            // company_type "1" shows only the business licence.
                                            // "2" also shows the three document pictures and the
                                            // company address.
                                            when ("${response.body()!!.data.company_type}") {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10 //设置图片和text之间的间距

                                                    // This visibility was already set a few lines above.
                                                    // Setting it again does not change the result.
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                                                    business_license = response.body()!!.data.business_license
                                                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                                }
                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE

                                                    if (!TextUtils.isEmpty(response.body()!!.data.address)) {
                                                        findViewById<EditText>(R.id.edit_address_title_detail_com).setText(response.body()!!.data.address)
                                                    }
                                                    // The licence row is first hidden and then shown
                                                    // again. The later VISIBLE is the one that stays.
                                                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                                                    business_license = response.body()!!.data.business_license
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                                    // In this branch the three picture fields keep the
                                                    // raw server paths without the BASE_URL_DEALER
                                                    // prefix. Only the image loads below add the prefix
                                                    // when a path lacks "http".
                                                    certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                                    // The company address row stays visible and the
                                                    // personal one ends up hidden. This overrides the
                                                    // values set at the start of this branch.
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                                                    findViewById<EditText>(R.id.edit_address_title_detail_com).setText(response.body()!!.data.address)
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                    }
                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                    }
                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                    }
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(response.body()!!.data.address)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Whatever the user type, all upload hints are hidden and the
                                // identity fields are made non-focusable, so the loaded details
                                // are shown read-only.
                                findViewById<TextView>(R.id.tv_zhizhao).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.GONE
                                findViewById<EditText>(R.id.edit_address_title_detail_per).isFocusable = false
                                findViewById<EditText>(R.id.edit_credentials_name).isFocusable = false
                                findViewById<EditText>(R.id.edit_full_name_personal).isFocusable = false
                                findViewById<EditText>(R.id.edit_full_name).isFocusable = false
                                findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                findViewById<EditText>(R.id.edit_company_name).isFocusable = false
                                findViewById<ImageView>(R.id.iv_zhizhao).isFocusable = false
                                findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                findViewById<TextView>(R.id.tv_choose_address).isFocusable = false

                                // The rank list gets no click listener, so rank selection cannot
                                // change from this screen.
                                findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(null)

                                findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@ChangeApplicantDetailsActivity, R.mipmap.ic_gary_ellipse)
                                // The rank name is written only when it is non-empty, so an empty
                                // value keeps the field's current text.
                                var s = response.body()!!.data.rank_name
                                if (!TextUtils.isEmpty(s)) {
                                    findViewById<EditText>(R.id.edit_grade).setText(s)
                                }
                                // The licence path is resolved again here for every user type,
                                // using the same "http" rule as the pictures. Clearing the
                                // background removes the placeholder before the image loads. An
                                // empty path leaves both the placeholder and the image as they
                                // were.
                                business_license = response.body()!!.data.business_license
                                if (!TextUtils.isEmpty(business_license) && business_license.contains("http")) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).background = null
                                    business_license = response.body()!!.data.business_license
                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                } else if (!TextUtils.isEmpty(business_license) && !business_license.contains("http")) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).background = null
                                    business_license = UrlConstant.BASE_URL_DEALER + response.body()!!.data.business_license
                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                }
                            }

                            // These run whenever data is not null, even when the form block above
                            // was skipped.
                            rank_id = response.body()!!.data.rank_id
                            setCity_id(response.body()!!.data.city_id)
                            country_id = response.body()!!.data.country_id
                            setProvince_id(response.body()!!.data.province_id)
                            setDistrict_id(response.body()!!.data.district_id)
                            findViewById<EditText>(R.id.edit_company_name).setText(response.body()!!.data.company_name)
                            findViewById<EditText>(R.id.edit_contact_name).setText(response.body()!!.data.contact_info)
                            var address: String = ""
                            val country_name = response.body()!!.data.country_name
                            val province_name = response.body()!!.data.province_name
                            val city_name = response.body()!!.data.city_name
                            val district_name = response.body()!!.data.district_name
                            contact_type = response.body()!!.data!!.contact_type
                            // The names are joined with no separator, skipping any that are empty.
                            // For example, country "A", an empty province, city "C" and district
                            // "D" give "ACD".
                            if (!TextUtils.isEmpty(country_name)) {
                                address += country_name
                            }
                            if (!TextUtils.isEmpty(province_name)) {
                                address += province_name
                            }
                            if (!TextUtils.isEmpty(city_name)) {
                                address += city_name
                            }
                            if (!TextUtils.isEmpty(district_name)) {
                                address += district_name
                            }
                            head_img = response.body()!!.data!!.head_img
                            mobile = response.body()!!.data!!.mobile
                            if (TextUtils.isEmpty(response.body()!!.data.company_name)) {

                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.tv_choose_address).text = address
                            // Every contact type is first unchecked, and then only the one whose
                            // contact_type matches is checked. Its name fills the label and the
                            // input hint.
                            if (contactListBeanList.size > 0) {
                                for (i in 0 until contactListBeanList.size) {

                                    contactListBeanList[i].isChecked = false
                                    if (contact_type == contactListBeanList[i].contact_type) {
                                        contactListBeanList[i].isChecked = true

                                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                                        // If the server name equals the WeChat item string, the
                                        // label is swapped for the other WeChat wording, while the
                                        // hint keeps the server name.
                                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)) {
                                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                        }
                                        findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_) + contactListBeanList[i].contact_name
                                    }
                                }
                            }
                            // The adapter is refreshed even when the list is empty. A null adapter
                            // throws here, and the catch ends the handler before rank and WeChat
                            // are handled.
                            contactIdListAdapter!!.updatalist(contactListBeanList)


                            // This runs only when ranks are already loaded. The rank matching
                            // rank_id is checked and all others are cleared.
                            if (rankList.size > 0) {
                                for (i in 0 until rankList.size) {
                                    rankList[i].isChecked = false
                                    if (rank_id == rankList[i].rank_id) {
                                        rankList[i].isChecked = true
                                    }
                                }
                                rankIdListAdapter!!.updatalist(rankList)
                            }


                            // The WeChat binding state is only applied when the server sends it.
                            // "0" makes the contact and WeChat inputs editable and shows the green
                            // button. "1" locks them and shows the grey button. Both keep the
                            // click listener on the button.
                            if (!TextUtils.isEmpty(response.body()!!.data.is_bind_wechat)) {
                                set_bind_wechat(response.body()!!.data.is_bind_wechat)
                                if (is_bind_wechat() == "0") { //未绑定过
                                    findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = true
                                    findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@ChangeApplicantDetailsActivity)
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusableInTouchMode = true
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusable = true
                                    findViewById<EditText>(R.id.edit_wx).isFocusableInTouchMode = true
                                    findViewById<EditText>(R.id.edit_wx).isFocusable = true
                                    findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@ChangeApplicantDetailsActivity, R.mipmap.ic_green_ellipse)
                                } else if (is_bind_wechat() == "1") { //已绑定过
                                    findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                    findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@ChangeApplicantDetailsActivity)
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusableInTouchMode = false
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusable = false
                                    findViewById<EditText>(R.id.edit_wx).isFocusableInTouchMode = false
                                    findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                    findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@ChangeApplicantDetailsActivity, R.mipmap.ic_gary_ellipse)
                                }
                            }
                            // contact_type "1" shows the WeChat number rows and refills the WeChat
                            // name. Any other type hides those rows, and ll_wx uses INVISIBLE, so
                            // it still takes up its space.
                            if (contact_type == "1") {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.edit_contact_name).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_contact_name).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data!!.wechat_name)
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        // When the code is not 200, the server's message is shown as a toast.
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            // On network failure the loading dialog is closed. The catch keeps a failure during
            // that close from escaping the callback.
            override fun onFailure(call: Call<ExamineInfoBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }
}
