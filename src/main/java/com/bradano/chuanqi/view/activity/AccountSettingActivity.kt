/*
 * Shows the account settings screen, where the WeChat binding row's label comes from a user-status
 * request. initParams builds the VCommonApi service and the presenters, wires the three rows, and
 * then calls GetUpdateUserStatus. That call copies the non-empty status fields into the "user"
 * preferences and picks the label from the cached is_third_login_ value. Row taps open the login,
 * applicant-details, password or logout screens. Presenter results reach onSuccess and onFailure,
 * which only close the progress dialog.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.ShareBoardDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ShareConfigEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_setting_account.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//账户设置
class AccountSettingActivity : ToolbarActivity(), HttpObserver {
    private var typeId = 0
    private var CacheSize = ""
    private var shareInfo: ShareConfigEntity? = null
    private var shareBoardDialog: ShareBoardDialog? = null

    private lateinit var shopPresenter: ShopPresenter
    private var commonPresenter: CommonPresenter? = null
    private var loginPresenter: LoginPresenter? = null

    override fun getLayoutResource(): Int = R.layout.activity_setting_account

    override fun getToolBarTitle(): Int = R.string.txt_account_title

    override fun initParams(savedInstanceState: Bundle?) {
        // This must run before GetUpdateUserStatus below, because that method dereferences
        // vCommonApi with !!.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        loginPresenter = LoginPresenter(this)
        shopPresenter = ShopPresenter(this)
        commonPresenter = CommonPresenter(this)
        tv_wechat_login.setOnClickListener(this)
        tv_change_pwc.setOnClickListener(this)
        tv_logout_account.setOnClickListener(this)

        GetUpdateUserStatus()

    }



//底后台审核的id
    private var vCommonApi: VCommonApi? = null
    /**
     * Asks the server for the user's status flags, stores them in the "user" preferences and sets
     * the binding label. It does nothing when no user id is set.
     */
    private fun GetUpdateUserStatus(){
        var nvm = TreeMap<String, String>()
        nvm["user_id"]= MyApplication.userId
        // The map is built first, but when the id is empty the method returns before any request,
        // so the label keeps its layout text.
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        vCommonApi!!.updateUserStatus(nvm)!!.enqueue(object : Callback<updateUserStatusBean> {
            //请求成功后回调
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>
            ) {
                onDialogEnd()

                // A null body or null data throws inside this block and is swallowed by the catch,
                // so nothing is stored and the label is not changed.
                try {
                    if (response.body()!!.code == 200) {
                        // Only non-empty values are written, so an empty field in the response
                        // leaves the earlier cached value in place.
                        if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)){
                            SharePrefsUtils.put(
                                this@AccountSettingActivity, "user",
                                "tencent_return_order_audit_number",
                                (response.body()!!.data.tencent_return_order_audit_number)
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            SharePrefsUtils.put(
                                this@AccountSettingActivity, "user",
                                "is_daan_sign_",
                                (response.body()!!.data!!.is_daan_sign)
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(
                                this@AccountSettingActivity, "user",
                                "use_sign_system_",
                                (response.body()!!.data!!.use_sign_system)
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_third_login)){
                            SharePrefsUtils.put(
                                this@AccountSettingActivity, "user",
                                "is_third_login_",
                                (response.body()!!.data.is_third_login)
                            )
                        }
                        // The label is read back from preferences, not from the response. For
                        // example, if the server sends "" and the cache already holds "1", the row
                        // still shows as bound.
                        var is_third_login_=SharePrefsUtils.get(this@AccountSettingActivity,"user", "is_third_login_","")
                        // The label is reset to unbound first, and only the exact value "1"
                        // switches it to bound.
                        tv_wechat_login_text.text=getString(R.string.txt_item_bing_)
                        if (!TextUtils.isEmpty(is_third_login_)&&is_third_login_=="1"){

                            tv_wechat_login_text.text=getString(R.string.txt_item_binged)

                        }

                    }

                } catch (e:Exception){


                }

            }

            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e:Exception){
                }
            }

        })

    }
    override fun initDatas(savedInstanceState: Bundle?) {

    }


    override fun onClick(v: View) {
        super.onClick(v)

        if (v==tv_wechat_login){
            var  tourist_mode_= SharePrefsUtils.get(this, "user", "tourist_mode", "0")
            // An empty id or "0" counts as logged out, so the login screen opens, tagged with
            // from_class.
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0" ){
                //未登录时跳转登录页
                startActivity(
                    Intent(
                        this, LoginActivity2::class.java
                    ).putExtra("from_class", "MineFragment")
                )
                return
            }
            // Logged-in users open the details screen with their user id passed as examine_id.
            startActivity(
                Intent(this, ChangeApplicantDetailsActivity::class.java).putExtra(
                    "examine_id",
                    MyApplication.userId
                )
            )

        }else if (v==tv_change_pwc){
            var bundle= Bundle()
            // Passing false tells the verify-phone screen it is not being used for phone binding.
            bundle.putBoolean("bind_phone_page",false)
            openActivity(DealerVerifyPhoneActvity::class.java,bundle)

        }else if (v==tv_logout_account){
            openActivity(DealerLogoutAccountActivity::class.java, Bundle())
        }


    }

    /**
     * 获取协议内容
     */
    private fun getSettingId(type: Int, typeId: Int) {
        onDialogStart()
        // Both numbers are sent as strings. The reply arrives through onSuccess, which closes the
        // dialog opened here.
        shopPresenter.getSettingArticleId(type.toString() + "", typeId.toString() + "")
    }


    override fun onSuccess(value: BaseEntity?) {

        // A null value throws here. Every tag branch is empty, so the only effect of a success is
        // the onDialogEnd call below.
        if (value!!.code == 200) {
            if (value.tag == "user/logout") {
            } else if (value.tag == "/api/article/defaultCategory") {

            } else if (value.tag == "launch/getShareConfig") {

            }
            if (value.tag == "user/visitorsLogin") {

            }
        }

        onDialogEnd()

    }

    override fun onFailure(message: String?) {

        onDialogEnd()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


    }
}
