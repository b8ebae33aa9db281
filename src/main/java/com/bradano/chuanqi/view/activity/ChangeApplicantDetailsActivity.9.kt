package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetResFddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    /**
     * Holds the region entries used for address selection; it stays null until the cached region
     * list is first loaded.
     */
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    override fun getToolBarTitle(): Int {
        return R.string.txt_applicant_details_change
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_applicant_details_change
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    private var vCommonApi: VCommonApi? = null

    /***
     * 法大大 验证地址
     */
    private fun getResFddVerifyUrl() {
        // Without a user id there is nothing to verify, so no request is sent and no dialog is
        // opened.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        // Extra parameters are added after user_id; the cast assumes the helper hands back a
        // TreeMap, so the call throws ClassCastException if it returns any other map type.
        val map3 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val call = vCommonApi?.GetResFddVerifyUrl(map3)
        // A null response body makes the !! calls throw, which the empty catch swallows; the
        // dialog is already closed by then because onDialogEnd runs first.
        call!!.enqueue(object : Callback<GetResFddVerifyUrlBean> {
            override fun onResponse(call: Call<GetResFddVerifyUrlBean>, response: Response<GetResFddVerifyUrlBean>) {
                try {
                    onDialogEnd()
                    ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    // The toast with the server message is shown before the code check, so it
                    // appears for both success and error responses.
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null){
                            if (!TextUtils.isEmpty(response.body()!!.data.fdd_url)) {
                                val open = Intent(
                                    this@ChangeApplicantDetailsActivity,
                                    UrlWebViewActivity::class.java
                                )
                                // REORDER_TO_FRONT brings an existing UrlWebViewActivity forward
                                // instead of stacking another copy; that instance then gets the
                                // new url through onNewIntent.
                                open.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                open.putExtra("url", response.body()!!.data!!.fdd_url)
                                startActivity(open)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetResFddVerifyUrlBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun GetcommonContent() {
        val map = TreeMap<String, String>()
        onDialogStart()
        map["is_admin_login"] = "0"
        // The stored language defaults to "zh". That value becomes "zh-cn", and any other value
        // gets "-us" appended, for example "en" gives "en-us".
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh" ) == "zh"){
            map["lang"] = "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh" )}-cn"
        }else{
            map["lang"] = "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh" )}-us"
        }

        val map3 = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>

        vCommonApi!!.GetCommonContent(map3).enqueue(object : Callback<GetCommonContentBean> {
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                onDialogEnd()
            }

            override fun onResponse(call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>) {
                // The dialog is closed before parsing so that a failure inside the try block
                // cannot leave it showing.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Use the cached region list if present, otherwise load it
                        val regionJson = SharePrefsUtils.get(this@ChangeApplicantDetailsActivity,"sys_app","region_json_","") as String
                        if (!TextUtils.isEmpty(regionJson)){
                            val chooseAddressBean = Gson().fromJson(regionJson, ChooseAddressBean::class.java)

                            // The list is created once and then cleared and refilled, so repeated
                            // responses replace the region data instead of appending duplicates.
                            if (addressDatas == null) {
                                addressDatas = ArrayList()
                            }
                            if (addressDatas != null) {
                                addressDatas!!.clear()
                            }
                            addressDatas!!.addAll(chooseAddressBean.data)
                        }else{
                            // With no cached region JSON, the full address list is requested over
                            // the network instead.
                            getAllAddress()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

}
