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
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.http.RetrofitUtilsF
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

/**
 * Screen for changing the applicant details of an examination record. The page opens mostly
 * read-only. Choosing an applicant type different from user_type_da clears the uploaded images,
 * unlocks the inputs and shows the submit button.
 */
class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener,BaseRvAdapter.OnItemClickListener {

    /**
     * Stays empty unless the launching intent carries a non-empty "examine_id" extra.
     */
    private var examine_id:String = ""
    private lateinit var shopPresenter: ShopPresenter
    /**
     * "1" selects the personal layout and "2" selects the enterprise layout. The tv_personal and
     * tv_enterprise click handlers set it before any other check, so a tap that only shows the tip
     * still changes it.
     */
    private var user_type:String = ""
    /**
     * Type compared against user_type on every type tap. Tapping the type that already matches it
     * does nothing: no reset, no unlock, no submit button.
     */
    private var user_type_da: String = ""
    private var company_name: String = ""
    private var business_license: String = ""
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private var rankList: MutableList<RankListBean.DataBean> = ArrayList()
    private var contactListBeanList: MutableList<contactListBean.DataBean> = java.util.ArrayList()
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * "2" shows the passport row and the personal detail address; any other value hides both.
     */
    private var certify_type:String = ""
    private var certify_type_pic1: String = ""
    private var certify_type_pic2: String = ""
    private var certify_type_pic3: String = ""
    private lateinit var vCommonApi: VCommonApi
    private lateinit var wCommonApi: VCommonApi
    /**
     * "2" shows the passport row and the company detail address in the enterprise layout; any
     * other value hides both.
     */
    private var company_type:String = ""
    /**
     * One flag is shared by both type buttons. The first mismatching tap on either button only
     * shows the tip and consumes it, and every later mismatching tap performs the full reset.
     */
    var is_frist_tips:Boolean = true
    private var modelBeanList: ArrayList<ModelBean> = ArrayList<ModelBean>()
    private var modelBeanListStr: ArrayList<String> = ArrayList()


    override fun initParams(savedInstanceState: Bundle?) {

        // This instance is used until line 322 replaces it. Calls made before that point, such as
        // getRankList(), go through the RetrofitUtilsDealer instance, not the RetrofitUtilsF one.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        if (intent != null) {
            // An empty or absent extra keeps examine_id as "" instead of overwriting it with null.
            if (!TextUtils.isEmpty(intent!!.getStringExtra("examine_id"))) {
                examine_id = intent!!.getStringExtra("examine_id")!!
            }
        }
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);
        shopPresenter = ShopPresenter(this)
        getRankList()
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Drops the address listener attached above, so the address picker stays inert until a
        // type switch re-attaches it.
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(null)
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this@ChangeApplicantDetailsActivity)

        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<EditText>(R.id.edit_wx).setHint(getString(R.string.txt_please_enter_)+getString(R.string.txt_wechat_name))//请输入

    // The layout is picked from user_type and company_type or certify_type as they stand at this
    // point. Any value other than "1" or "2" leaves the layout's own visibility untouched.
    if (user_type.equals("2")){
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
            if (company_type.equals("2")){
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE

            }
        }else if (user_type.equals("1")){
        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
        if (certify_type.equals("2")){
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE

        }
    }

        // Personal is drawn as the selected type by default. This replaces the unchecked icon set
        // at line 70, while the enterprise and company-origin options start unchecked.
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);

        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablePadding(10);
        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablePadding(10);

        // Submit and the password row stay hidden in the read-only state. Only a completed type
        // switch makes submit visible again.
        findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_psw).visibility = View.GONE
        findViewById<TextView>(R.id.tv_enterprise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Assigned before the comparison and before the tip check. After the first
                // tip-only tap, user_type is already "2" even though the layout has not changed.
                user_type = "2"
                if (!user_type_da.equals(user_type)){
                    // The first switch attempt only shows a tip
                    if (is_frist_tips){
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity,this@ChangeApplicantDetailsActivity.getString(R.string.txt_mm_text_87))
                        is_frist_tips = false
                        return
                    }
                    // Clears the stored upload paths so images belonging to the previous applicant
                    // type cannot be submitted under the new one.
                    business_license = ""
                    certify_type_pic1 = ""
                    certify_type_pic2 = ""
                    certify_type_pic3 = ""
                    // Re-attaches the listeners the read-only state left off, for credentials,
                    // company origin, contacts and addresses. This relies on contactIdListAdapter
                    // being initialised at line 316, which happens before initParams returns and
                    // so before any tap.
                    findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    contactIdListAdapter.setOnItemClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    // Makes the previously locked text fields editable again. Both focusable flags
                    // are needed for an EditText to accept touch input.
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusableInTouchMode(true);
                    findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusable(true);
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusableInTouchMode(true);

                    findViewById<EditText>(R.id.edit_full_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusable(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusableInTouchMode(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(true);

                    findViewById<EditText>(R.id.edit_company_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_company_name).setFocusable(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusableInTouchMode(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusable(true);
                    findViewById<TextView>(R.id.tv_choose_address).setFocusable(true);
                    // Each picture slot is emptied and given the gray placeholder, and its hint
                    // label is shown again, so the user can see that a new upload is required.
                    findViewById<ImageView>(R.id.iv_zhizhao).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                    findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setWillNotDraw(true)
                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.VISIBLE
                    // Swaps the radio-style icons so enterprise reads as selected and personal as
                    // unchecked.
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
                    // Enterprise needs the business licence, company name and full-name rows and
                    // hides the personal block.
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE

                    // Only company_type "2" needs the passport and company detail address rows.
                    if (company_type.equals("2")){
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE

                    }else{
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                    }

                }
            }
        })
        findViewById<TextView>(R.id.tv_personal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same flow as the enterprise handler, mirrored for the personal type. It also
                // wipes the company name and licence because the personal form does not submit
                // them.
                user_type = "1"
                if (!user_type_da.equals(user_type)){
                    // The first switch attempt only shows a tip
                    if (is_frist_tips){
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity,this@ChangeApplicantDetailsActivity.getString(R.string.txt_mm_text_87))
                        is_frist_tips = false
                        return
                    }
                    business_license = ""
                    certify_type_pic1 = ""
                    certify_type_pic2 = ""
                    certify_type_pic3 = ""
                    findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    contactIdListAdapter.setOnItemClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusableInTouchMode(true);
                    findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusable(true);
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusableInTouchMode(true);

                    findViewById<EditText>(R.id.edit_full_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusable(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusableInTouchMode(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(true);

                    findViewById<EditText>(R.id.edit_company_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_company_name).setFocusable(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusableInTouchMode(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusable(true);
                    findViewById<TextView>(R.id.tv_choose_address).setFocusable(true);
                    findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setWillNotDraw(true)
                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_zhizhao).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                    findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setWillNotDraw(true)
                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);
                    // Personal applicants have no business licence or company name, so these rows
                    // are hidden and their values cleared below.
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                    business_license = ""
                    company_name = ""
                    findViewById<EditText>(R.id.edit_company_name).setText("")
                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity,business_license,findViewById(R.id.iv_zhizhao))
                    findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                    // Company origin does not apply to a personal applicant, so both options are
                    // shown unchecked.
                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablePadding(10);
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablePadding(10);
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    // certify_type "2" needs the passport row and the personal detail address; any
                    // other certificate type hides both.
                    if (certify_type.equals("2")){
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE

                    }else{
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                    }

                }
            }
        })
        // Rank options are laid out two per row. Item taps come back to this activity's
        // onItemClick.
        rankIdListAdapter = RankIdListAdapter(this,rankList)
        rankIdListAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_rank).apply {
            adapter = rankIdListAdapter
            layoutManager = GridLayoutManager(context,2)
        }
        // Contact options are also two per row. The item listener is attached only when a type
        // switch unlocks the form.
        contactIdListAdapter = ContactIdListAdapter(this,contactListBeanList)
        findViewById<RecyclerView>(R.id.rv_contact_information).apply {
            adapter = contactIdListAdapter
            layoutManager = GridLayoutManager(context,2)
        }
        // From here on both API handles come from the RetrofitUtilsF instance.
        wCommonApi = RetrofitUtilsF.liveInstanceF!!.create(VCommonApi::class.java)
        vCommonApi = RetrofitUtilsF.liveInstanceF!!.create(VCommonApi::class.java)
        initList()
        GetContactInformationList()
        // Hides the company-only rows for a personal applicant after the lists are set up.
        if (user_type.equals("1")){
            findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
        }

        if (modelBeanListStr == null) {
            modelBeanListStr = ArrayList()
        }
        if (modelBeanList == null) {
            modelBeanList = ArrayList()
        }
        // The two picker options carry ids "1" and "2". The picker is built from this list, so the
        // entries must be added before initScaleOptionPicker runs.
        modelBeanList.add(ModelBean("1",getString(R.string.txt_mm_text_63)))
        modelBeanList.add(ModelBean("2",getString(R.string.txt_mm_text_64)))
        initScaleOptionPicker(modelBeanList)
        onDialogStart()

        initList()
    }
}
