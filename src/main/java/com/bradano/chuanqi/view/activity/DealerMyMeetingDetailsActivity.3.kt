package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderDetailsLogisticsAdapter
import com.bradano.chuanqi.adapter.DealerOrderDetailsProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.DataOrderDetails
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener,
    ShareBoardLiveDialog.OnClickShareItemListener {

    companion object

    private var commdTripView: View? = null
    private var pvOptions: OptionsPickerView<Any>? = null
    private var vCommonApi: VCommonApi? = null
    private var apply_id: String = ""
    private lateinit var logisticsAdapter: DealerOrderDetailsLogisticsAdapter
    private var productAdapter: DealerOrderDetailsProductAdapter? = null
    private var products: MutableList<DataOrderDetails> = ArrayList()
    private var logistics: MutableList<DeliveryList> = ArrayList()
    private var start_vehicle: String = ""
    private var back_vehicle: String = ""
    private var options1Items: ArrayList<String> = ArrayList()

    private var isVehicle: String = ""

    private fun initOptionPicker() {//条件选择器
        // Any picker that is already open is dismissed before a new one is built, so two picker
        // dialogs never stack.
        pvOptions?.dismiss()
        pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            if (isVehicle() == "start_vehicle") {
                // options1 is an index into options1Items, so that list must not change between
                // setPicker and the user's confirmation.
                setStart_vehicle(options1Items[options1])
                (commdTripView!!.findViewById<View>(R.id.tv_month) as TextView).text = getStart_vehicle()
            } else if (isVehicle() == "back_vehicle") {
                setBack_vehicle(options1Items[options1])
                (commdTripView!!.findViewById<View>(R.id.tv_day) as TextView).text = getBack_vehicle()
            }

        }.apply {
            setTitleSize(16)
            setTitleText("")
            setDividerColor(Color.LTGRAY)
            // This initial selection is replaced below when a saved vehicle matches one of the
            // items.
            setSelectOptions(0, 1)
            setContentTextSize(18)
            setDividerColor(Color.GRAY)
            setBgColor(Color.WHITE)
            setTitleBgColor(Color.WHITE)
            setTitleColor(Color.DKGRAY)
            setCancelColor(Color.BLACK)
            setSubmitColor(ContextCompat.getColor(this@DealerMyMeetingDetailsActivity, R.color.color_blue))
            setTextColorCenter(Color.BLACK)
            isRestoreItem(true)
            isCenterLabel(false)
            setLabels("", "", "")
            setCyclic(false, false, false)
            // The area outside the picker is fully transparent; setDimAmount below supplies the
            // only shading.
            setOutSideColor(0x00000000)
            setOptionsSelectChangeListener { options1, options2, options3 ->

            }
            isDialog(true)
        }.build()

        //设置popwindow
        val dialog = pvOptions!!.dialog
        if (dialog != null) {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            // The container is forced to the full screen width, so the picker spans edge to edge
            // at the bottom.
            layoutParams.width = resources.displayMetrics.widthPixels
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            // This is applied only when the picker was built as a dialog; without a dialog the
            // default layout stays.
            pvOptions!!.dialogContainerLayout.layoutParams = layoutParams

            val dialogWindow = dialog.window
            dialogWindow?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
                setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
                setDimAmount(0.1f)//淡化背景阴影
            }
        }

        pvOptions!!.setPicker(options1Items) // 一级选择器
        if (isVehicle == "start_vehicle") {
            // When start_vehicle is empty or matches no item, no row is preselected and the
            // earlier selection stays. The first match wins.
            for (str in 0 until options1Items.size) {
                if (!TextUtils.isEmpty(start_vehicle)) {
                    if (start_vehicle == options1Items[str]) {
                        pvOptions!!.setSelectOptions(str)
                        break
                    }
                }
            }
        } else if (isVehicle == "back_vehicle") {
            // This follows the same rule for back_vehicle: the first equal item is preselected,
            // and an empty value is skipped.
            for (str in 0 until options1Items.size) {
                if (!TextUtils.isEmpty(back_vehicle)) {
                    if (back_vehicle == options1Items[str]) {
                        pvOptions!!.setSelectOptions(str)
                        break
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // apply_id is replaced only by a non-empty value; otherwise the previous id is kept.
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_id"))) {
            apply_id = bundle!!.getString("apply_id")!!
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("apply_id"))) {
            apply_id = bundle!!.getString("apply_id")!!
        }

        // The `!!` throws if liveInstanceV is null.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        findViewById<TextView>(R.id.tv_left_btn).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_center_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_btn2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_top).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order_send).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_introduction_more).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_info_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_state_title).setOnClickListener(this)

        // initList must run before initOptionPicker, because the picker is given options1Items
        // when it is built and an empty list would leave it with no rows.
        initList()
        initTimePicker()
        initOptionPicker()
        onDialogStart()
    }

    private fun initList() {
        // The insertion order sets each item's picker index. Lines 117–135 match the saved choice
        // by text, not by index.
        options1Items.add("飞机")
        options1Items.add("高铁 G/C")
        options1Items.add("动车 D")
        options1Items.add("普通 K/T/Z")
        options1Items.add("汽车")
        options1Items.add("自驾")
        options1Items.add("其它")
        options1Items.add("待定")

        productAdapter = DealerOrderDetailsProductAdapter(this, products)


        // logisticsAdapter is lateinit, so it must not be touched before initList has run.
        logisticsAdapter = DealerOrderDetailsLogisticsAdapter(this, logistics)
        logisticsAdapter.setOnItemClickListener(this)
        findViewById<ImageView>(R.id.imageView6).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sing_code).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Details are fetched again on every resume, so returning from another screen shows fresh
        // data.
        getOrderDetails()
    }

    /**
     * 根据Id获取订单信息
     */
    private fun getOrderDetails() {

        // With no logged-in user, no request is sent. Only the loading dialog is closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        // A TreeMap keeps the keys sorted, so the parameters always come out in key order.
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.userId
        // apply_id is left out of the request when empty rather than sent blank.
        if (!TextUtils.isEmpty(apply_id)) {
            map["apply_id"] = apply_id
        }

        // The `!!` after `?.` throws if vCommonApi was never created, so initParams must run
        // before any request. The cast assumes putAddConstantParams returns the same TreeMap type
        // it was given.
        val call = vCommonApi?.myMeetingInfo(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)!!
        call.enqueue(object : Callback<MyMeetingDetailBean> {
            override fun onResponse(
                call: Call<MyMeetingDetailBean>,
                response: Response<MyMeetingDetailBean>
            ) {
                // The loading dialog is closed before the body is read, so it still goes away when
                // parsing throws below.
                onDialogEnd()
                try {
                    // body() is null for non-2xx responses, so the `!!` throws here and the catch
                    // below swallows it; in that case no toast is shown and the screen keeps its
                    // old data.
                    if (response.body()!!.code==200){
                        refreshOrderDatas()
                        bindDatas(response.body()!!.data)
                    }else{
                        ToastUtils.showToast(
                            this@DealerMyMeetingDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (ignored: Exception) {

                }
            }

            override fun onFailure(call: Call<MyMeetingDetailBean>, t: Throwable) {
                // onFailure closes the loading dialog without telling the user that the request
                // failed.
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {

                }
            }
        })
    }

    /**
     * 根据Id获取会议信息并弹出礼品码
     */
    private fun getGiftCodeDetails() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        // This builds the same request as getOrderDetails; only the success handling differs.
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) {
            map["apply_id"] = apply_id
        }

        val call = vCommonApi?.myMeetingInfo(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)!!
        call.enqueue(object : Callback<MyMeetingDetailBean> {
            override fun onResponse(
                call: Call<MyMeetingDetailBean>,
                response: Response<MyMeetingDetailBean>
            ) {
                onDialogEnd()
                try {
                    // A non-200 code shows the server's msg instead. A null body throws and is
                    // silently ignored.
                    if (response.body()!!.code==200){
                        DGiftCodeToastView(response.body()!!.data)
                    }else{
                        ToastUtils.showToast(
                            this@DealerMyMeetingDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (ignored: Exception) {

                }
            }

            override fun onFailure(call: Call<MyMeetingDetailBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {

                }
            }
        })
    }

    /**
     * 根据Id获取会议信息并弹出码
     */
    private fun getCodeDetails() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        // This uses the same request and error handling as the other two fetches.
        val map = TreeMap<String, String?>()
        map["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(apply_id)) {
            map["apply_id"] = apply_id
        }

        val call = vCommonApi?.myMeetingInfo(UrlConstant.putAddConstantParams(map) as TreeMap<String, String>)!!
        call.enqueue(object : Callback<MyMeetingDetailBean> {
            override fun onResponse(
                call: Call<MyMeetingDetailBean>,
                response: Response<MyMeetingDetailBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code==200){
                        DCodeToastView(response.body()!!.data)
                    }else{
                        ToastUtils.showToast(
                            this@DealerMyMeetingDetailsActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (ignored: Exception) {

                }
            }

            override fun onFailure(call: Call<MyMeetingDetailBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (ignored: Exception) {

                }
            }
        })
    }

}
