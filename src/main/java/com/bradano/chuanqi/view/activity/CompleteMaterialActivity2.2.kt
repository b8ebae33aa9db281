package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * Profile completion page. The user picks personal or enterprise, and for enterprises domestic or
 * foreign; the choice decides which address, passport, licence and company rows are shown.
 */
class CompleteMaterialActivity2 : ToolbarActivity(),
    HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {

    private lateinit var shopPresenter: ShopPresenter
    private lateinit var vCommonApi: VCommonApi
    private lateinit var wCommonApi: VCommonApi

    /**
     * Stays empty unless the intent carries a non-empty "from_class" extra; only the value
     * "LoginActivity2" changes the back behaviour.
     */
    private var from_class = ""

    override fun initParams(savedInstanceState: Bundle?) {

        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("from_class"))) {
                // The !! cannot throw here, because TextUtils.isEmpty is true for null and the
                // branch only runs on a non-empty extra.
                from_class = intent.getStringExtra("from_class")!!
            }

        }

        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Leaving the page after arriving from LoginActivity2 drops the half-finished
                // login: the user id is cleared in memory and in prefs, and tourist mode is set to
                // "1" before the page closes.
                if (!TextUtils.isEmpty(from_class) && from_class == "LoginActivity2") {
                    MyApplication.setUserId("")
                    SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "tourist_mode", "1")
                    SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "userId", "")
                }
                finish()
            }
        })
        // 隐藏页面信息
        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_credentials).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_credentials_number).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.GONE

        shopPresenter = ShopPresenter(this)
        EventBusManager.getInstance().Register(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this)

        findViewById<EditText>(R.id.edit_wx).hint = getString(R.string.txt_please_enter_)+getString(R.string.txt_wechat_name)

        // Personal is the starting type, matching the selected drawable on tv_personal below, so
        // the visibility branch that follows takes the personal path.
        user_type = "1"

        if ("1" == "2") {
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            if (company_type == "2") {//国外企业
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
            }
        } else if (user_type == "1") {//自由职业者
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            if (certify_type == "2") {//国外身份证
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            }
        }

        // 默认选中个人
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_personal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "1"

                // Choosing personal clears company_type, which is why both the domestic and
                // foreign company options are drawn unchecked further down.
                company_type = ""
                findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.GONE

                // The licence and company name are wiped so an earlier enterprise entry is not
                // kept; the image view is then reloaded with the wiped value.
                business_license = ""
                company_name = ""
                findViewById<EditText>(R.id.edit_company_name).setText("")

                GlideUtils.loadImageView(this@CompleteMaterialActivity2, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                //                 国内，国外证件切换
                if (certify_type == "2"){//国外身份证
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                }
            }
        })
        findViewById<TextView>(R.id.tv_enterprise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // company_type is kept here, so coming back to enterprise restores the earlier
                // domestic or foreign choice and its rows.
                user_type = "2"

                findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10

                // The company name field is made editable again each time enterprise is chosen.
                findViewById<EditText>(R.id.edit_company_name).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.edit_company_name).isFocusable = true

                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE

                //                 国内，国外证件切换
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type == "2"){//国外企业
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }

            }
        })

        findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // company_type is set before the check below, so this handler always ends with the
                // passport and company address rows visible.
                company_type = "2"
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                // 国内，国外证件切换
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type == "2"){//国外企业
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })

        findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // company_type is set to "1" first, so this handler always ends with the passport
                // and company address rows hidden.
                company_type = "1"
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                // 国内，国外证件切换
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                if (company_type == "2"){//国外企业
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })

        // The rank options are laid out in a two-column grid, and taps are sent to this activity's
        // onItemClick.
        rankIdListAdapter = RankIdListAdapter(this@CompleteMaterialActivity2,rankList)
        rankIdListAdapter.setOnItemClickListener(this)
        val rv_rank = findViewById<RecyclerView>(R.id.rv_rank)
        rv_rank.adapter = rankIdListAdapter
        rv_rank.layoutManager = GridLayoutManager(rv_rank.context,2)


        // The contact options use the same two-column grid and the same click listener as the rank
        // list.
        contactIdListAdapter = ContactIdListAdapter(this@CompleteMaterialActivity2,contactListBeanList)
        contactIdListAdapter.setOnItemClickListener(this)
        val rv_contact_information = findViewById<RecyclerView>(R.id.rv_contact_information)
        rv_contact_information.adapter = contactIdListAdapter
        rv_contact_information.layoutManager = GridLayoutManager(rv_contact_information.context,2)



        // Both liveInstanceW and liveInstanceV must already exist; if either is null, the !!
        // throws and the page fails to open.
        wCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)


        // These run only after the adapters and both APIs above have been set up.
        initList()
        getRankList()

        // For personal users, the licence and company name rows are hidden again after the lists
        // are loaded.
        if (this.user_type == "1"){
            findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
        }

        if (modelBeanListStr == null){
            modelBeanListStr = ArrayList()
        }

        if (modelBeanList == null){
            modelBeanList = ArrayList()
        }

        // Two picker options are added with ids "1" and "2". Each run of initParams appends them
        // again, so the list is not reset first.
        modelBeanList.add(ModelBean("1",getString(R.string.txt_mm_text_63)))
        modelBeanList.add(ModelBean("2",getString(R.string.txt_mm_text_64)))

        // The picker is built from modelBeanList, so it must run after the two options are added.
        initScaleOptionPicker(modelBeanList)
    }

    private lateinit var rankIdListAdapter : RankIdListAdapter
    private var rankList : MutableList<RankListBean.DataBean> = mutableListOf()

    private lateinit var contactIdListAdapter : ContactIdListAdapter
    private var contactListBeanList : MutableList<contactListBean.DataBean> = mutableListOf()


    /**
     * Licence image value; it is reset to empty whenever personal is chosen.
     */
    private var business_license = ""//营业执照
    /**
     * "1" means personal and "2" means enterprise.
     */
    private var user_type = "1"//用户类型

    private var company_name = ""

    /**
     * "2" marks a foreign ID and switches on the passport and personal detail address rows.
     */
    private var certify_type = ""


    /**
     * "1" means domestic and "2" means foreign; empty means none chosen, as set by the personal
     * option.
     */
    private var company_type = ""//企业类型

    /**
     * Holds the options shown by the picker.
     */
    private var modelBeanList: ArrayList<ModelBean> = ArrayList()
    private var modelBeanListStr: ArrayList<String> = ArrayList()
}
