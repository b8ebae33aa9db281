package com.bradano.chuanqi.view.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UnbindWechatBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompleteMaterialActivity2 : ToolbarActivity(),HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    private var certify_type= ""
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var modelBeanListStr = ArrayList<String>()
    private fun initScaleOptionPicker(scale: List<ModelBean>) {
        // An empty list leaves the picker null and the previous entries untouched.
        if (scale.isNotEmpty()) {
            modelBeanListStr.clear()
            // The loop bound is the count of distinct beans, but the indices read the original
            // list in order, so duplicates shift which entries are shown and the picker row may
            // not match scale[options1].
            for (j in 0 until scale.distinct().size) {
                modelBeanListStr.add(scale[j].type_name!!)
            }
            //条件选择器初始化
            SettingmScaleHobbyPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, p2: Int, p3: Int, p4: View?) {
                    // options1 indexes scale directly, so it only matches when the picker rows
                    // line up with scale one to one.
                    val tx = scale[options1].type_name
                    findViewById<TextView>(R.id.tv_credentials).text = tx
                    certify_type = scale[options1].type.toString()
                    // Type "2" shows both the detail address block and the ll_huzhao block; any
                    // other type hides both.
                    if(certify_type.equals("2")){
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                    }
                }
            }).setDecorView(findViewById<View>(R.id.rl_view) as RelativeLayout)
                .setTitleText("")
                .setTitleSize(14)
                .setTitleColor(Color.parseColor("#C2C4CD"))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(Color.parseColor("#80CB80"))
                .setSubmitText(getString(R.string.txt_confirm_choose_language))
                .setSubmitColor(Color.parseColor("#80CB80"))
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#000000"))
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#eaeaea"))
                .setSelectOptions(0)
                .build()
            // The picker is rebuilt on each call, and the entries are cleared first so they are
            // not appended twice.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)//设置数据
        }
    }

    /**
     * 获取解除微信绑定
     */
    fun getUnbindWx() {
        // Without a user id no request is sent and no dialog is opened.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // A TreeMap keeps the request parameters sorted by key.
        val hashMap: MutableMap<String, String> = TreeMap<String, String>()
        hashMap["user_id"] = MyApplication.userId
        onDialogStart()
        val api = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        val call = api?.GetUnbindWechat(hashMap)
        call!!.enqueue(object : Callback<UnbindWechatBean> {
            override fun onResponse(call: Call<UnbindWechatBean>, response: Response<UnbindWechatBean>) {
                // The dialog is closed before the body is read, so a null body that throws below
                // still leaves it closed.
                onDialogEnd()
                try {
                    // Only code 200 refreshes the list through initList; every response shows the
                    // server message.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@CompleteMaterialActivity2, response.body()!!.msg)
                        initList()
                    }else{
                        ToastUtils.showToast(this@CompleteMaterialActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // On a network failure only the dialog is closed; no message is shown.
            override fun onFailure(call: Call<UnbindWechatBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (e: Exception) {

                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_complete_material2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_complete_material
    }

    override fun onToolbarCreated() {

    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onItemClick(itemView: View, position: Int) {
    }
}
