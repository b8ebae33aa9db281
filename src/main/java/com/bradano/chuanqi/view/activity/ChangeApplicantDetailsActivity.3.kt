package com.bradano.chuanqi.view.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Edits applicant details. It loads regions, ranks and contact types, then marks the rank and
 * contact type that match rank_id and contact_type.
 */
class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {


    private var addressDatas:ArrayList<ChooseAddressBean.DataBean>? = null
    private var vCommonApi: VCommonApi? = null
    private var contact_type = ""
    private var rank_id = ""
    private var rankList: MutableList<RankListBean.DataBean>? = ArrayList()
    private var contactListBeanList: MutableList<contactListBean.DataBean>? = ArrayList()


    /**
     * 获取地区数据，并缓存到本地
     */
    private fun getAllAddress(){

        onDialogStart()

        val p = TreeMap<String, String>()
        val params=  UrlConstant.putAddConstantParams(p) as TreeMap<String, String>

        vCommonApi!!.DealerGetAddress(params) .enqueue(object : Callback<ChooseAddressBean> {
            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: Response<ChooseAddressBean>
            ) {
                // Any exception is swallowed here, including a null body. onDialogEnd runs first
                // so the dialog closes even if reading the body throws.
                try {

                    onDialogEnd()

                    if (response.body()!!.code == 200){

                        // The list is created lazily and only appended to, so each successful call
                        // adds the returned regions after any already held.
                        if (addressDatas == null){
                            addressDatas = ArrayList()
                        }

                        addressDatas!!.addAll(response.body()!!.data)

                        // The whole response body is stored as JSON under "region_json_" in
                        // "sys_app", so it can be read back later as a ChooseAddressBean.
                        val json = Gson().toJson(response.body())
                        SharePrefsUtils.put(this@ChangeApplicantDetailsActivity, "sys_app", "region_json_", json)
                    }


                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {

                try {

                    onDialogEnd()

                } catch (e: Exception) {
                }
            }

        })
    }


    private fun getRankList() {
        val p = TreeMap<String, String>()


        val params= UrlConstant.putAddConstantParams(p) as TreeMap<String, String>


        val call = vCommonApi!!.rankList(params)
        call.enqueue(object : Callback<RankListBean> {
            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {
                // This runs on every response, before the code is checked, but not on failure.
                GetcommonContent()
                try {
                    if (response.body()!!.code == 200) {

                        if (rankList != null) {
                            rankList!!.clear()
                        }

                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {

                            rankList!!.addAll(response.body()!!.data)
                        }

                        // Every flag is reset first. Only ranks whose rank_id equals rank_id end
                        // up checked, so an empty rank_id leaves none checked.
                        for (i in 0..rankList!!.size - 1) {
                            rankList!![i].checked = false
                            if (rank_id == rankList!![i].rank_id) {
                                rankList!![i].checked =true
                            }
                        }


                        rankIdListAdapter.updatalist(rankList!!)
                        rankIdListAdapter.notifyDataSetChanged()
                    }

                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<RankListBean>, t: Throwable) {

            }
        })
    }

    private fun GetContactInformationList(){
        val p = TreeMap<String, String>()

        // These fixed values are sent along with whatever putAddConstantParams adds.
        p["device"] = "android"
        p["debug"] = "1"
        p["version"] = "v1"

        val params= UrlConstant.putAddConstantParams(p) as TreeMap<String, String>


        val call = vCommonApi!!.contactList(params)
        call.enqueue(object : Callback<contactListBean> {
            override fun onResponse(
                call: Call<contactListBean>,
                response: Response<contactListBean>
            ) {

                try {
                    if (response.body()!!.code == 200) {

                        if (contactListBeanList != null) {
                            contactListBeanList!!.clear()
                        }

                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {

                            // This mark on the first item is undone by the loop below, which
                            // resets every flag.
                            response.body()!!.data[0].checked = true
                            contactListBeanList!!.addAll(response.body()!!.data)
                        }



                        // After this loop, the checked items are exactly those whose contact_type
                        // equals contact_type. If none match, nothing is checked and the label and
                        // hint keep their earlier text.
                        for (i in 0..contactListBeanList!!.size - 1) {
                            contactListBeanList!![i].checked = false
                            if (contact_type == contactListBeanList!![i].contact_type) {
                                contactListBeanList!![i].checked =true

                                findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList!![i].contact_name
                                // A label equal to sm_item_wechat is shown as txt_WeChat_h
                                // instead. The hint below still uses the raw contact_name.
                                if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)){
                                    findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                }
                                findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_) + contactListBeanList!![i].contact_name


                            }
                        }

                        // Only contact_type "1" shows the WeChat rows. In the other branch, ll_wx
                        // is INVISIBLE so it keeps its space, while the other two are GONE and
                        // take no space.
                        if (contact_type == "1"){
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                        }else{
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                        }

                        contactIdListAdapter.notifyDataSetChanged()
                    }

                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<contactListBean>, t: Throwable) {

            }
        })
    }

}
