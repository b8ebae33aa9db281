/*
 * Lets the user attach a logistics company and tracking number to a package and submit them to the
 * server. initParams copies ids from the launching bundle, and initDatas fetches the user's
 * logistics companies to build a single-column picker; choosing a row sets shipping_id and the
 * label. The tracking number is typed, or filled in from a barcode scan that starts once runtime
 * permissions are granted and returns through onActivityResult. Tapping submit reads the trimmed
 * number and posts to one of two endpoints, depending on be_from. On success it sends a
 * "package_return" event and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.getLogisticsListBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.io.Serializable
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PackageInfoLogisticsListItemDetailActivity : ToolbarActivity() {

    /**
     * Extra key under which onClick passes the ZxingConfig to WeChatQRCodeActivity.
     */
    val INTENT_ZXING_CONFIG = "zxingConfig"

    private var vCommonApi: VCommonApi? = null
    /**
     * Equals the platform's Activity.RESULT_OK value (-1), so onActivityResult accepts only a scan
     * that finished successfully.
     */
    private val RESULT_OK = -1

    /**
     * Request code that ties the scan launched in onClick to its result in onActivityResult; both
     * sides read this field, so they stay in step if it changes.
     */
    var REQUEST_CODE_SCAN = 111

    /**
     * Stays null until initScaleOptionPicker builds it from a non-empty server list. onClick
     * checks for null, so tapping the company label before then does nothing.
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null

    private var ow_id: String = ""
    /**
     * Keeps the literal "is_myorder" unless the bundle carries a non-empty value.
     */
    private var is_myorder: String = "is_myorder"
    private var order_id: String = ""
    private var order_type: String = ""

    override fun getToolBarTitle(): Int {
        return R.string.txt_logistics_supplement
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_package_info_logistics_list_item_detail
    }

    /**
     * Holds the companies from the last successful getLogisticsList response; picker row indexes
     * map straight back into this list.
     */
    private var logistics: MutableList<getLogisticsListBean.DataBean> = mutableListOf()
    /**
     * Set only by the picker's select listener. While it is empty, both submit paths stop with a
     * toast.
     */
    private var shipping_id: String = ""
    /**
     * Refreshed from the tracking-number field on every submit tap, after trimming.
     */
    private var logistics_sn: String = ""

    private var package_id: String = ""


    /**
     * When this is "1", submit goes through commitOrder2; any other value, including the default
     * empty string, uses commitOrder.
     */
    private var be_from = ""

    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        // Each extra is copied only when it is present and non-empty; otherwise the field keeps
        // its initial value. For example, a missing "order_id" leaves order_id as "".
        if (bundle!!.getString("order_id") != null && !TextUtils.isEmpty(bundle!!.getString("order_id"))) {
            order_id = bundle!!.getString("order_id")!!
        }

        if (bundle!!.getString("be_from") != null && !TextUtils.isEmpty(bundle!!.getString("be_from"))) {
            be_from = bundle!!.getString("be_from")!!
        }
        if (bundle!!.getString("order_type") != null && !TextUtils.isEmpty(bundle!!.getString("order_type"))) {
            order_type = bundle!!.getString("order_type")!!
        }
        if (bundle!!.getString("ow_id") != null && !TextUtils.isEmpty(bundle!!.getString("ow_id"))) {
            ow_id = bundle!!.getString("ow_id")!!
        }
        if (bundle!!.getString("is_myorder") != null && !TextUtils.isEmpty(bundle!!.getString("is_myorder"))) {
            is_myorder = bundle!!.getString("is_myorder")!!
        }
        if (bundle!!.getString("package_id") != null && !TextUtils.isEmpty(bundle!!.getString("package_id"))) {
            package_id = bundle!!.getString("package_id")!!
        }

        initList()
    }

    /**
     * Registers the activity itself as the click listener for the submit button, the company label
     * and the scan icon, so every tap lands in onClick.
     */
    private fun initList() {
        //获取控件
        findViewById<TextView>(R.id.tv_commit_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ince_mentioning).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        PackageList()
    }

    /**
     * Loads the current user's logistics companies and rebuilds the picker. With no userId it
     * returns before any request, so the picker stays null. Both callbacks end the loading dialog
     * before the body is read.
     */
    private fun PackageList() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        // A TreeMap keeps the request keys in sorted order.
        val simpleParams: MutableMap<String, String> = TreeMap()
        simpleParams["user_id"] = MyApplication.userId
        onDialogStart()
        val call = vCommonApi?.getLogisticsList(simpleParams)
        call!!.enqueue(object : Callback<getLogisticsListBean> {
            override fun onResponse(
                call: Call<getLogisticsListBean>,
                response: Response<getLogisticsListBean>
            ) {
                onDialogEnd()
                try {
                    // A null body throws here and the catch swallows it, so the list and the
                    // picker stay unchanged.
                    if (response.body()!!.code == 200) {
                        if (logistics != null) {
                            logistics.clear()
                        }
                        if (response.body()!!.data != null) {
                            // The picker is rebuilt only when data is non-null. A 200 response
                            // with null data empties logistics but keeps any earlier picker.
                            logistics.addAll(response.body()!!.data)
                            initScaleOptionPicker(logistics)
                        }
                    } else {
                        ToastUtils.showToast(
                            this@PackageInfoLogisticsListItemDetailActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<getLogisticsListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)

        // All three views share this listener, so the clicked view is matched by comparing it with
        // each view found by id.
        if (v == findViewById<TextView>(R.id.tv_ince_mentioning)) {
            try {
                if (SettingmScaleHobbyPickerView != null) {
                    SettingmScaleHobbyPickerView!!.show()
                }
            } catch (e: Exception) {
            }

        } else if (v == findViewById<ImageView>(R.id.iv_scan_code)) {
            // From Android 13 (TIRAMISU) the media read permissions replace READ_EXTERNAL_STORAGE;
            // CAMERA is requested on every version.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA,
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
            }

            AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(object : Action<List<String>> {
                    // Runs only after all listed permissions are granted. It opens the scan screen
                    // with beep and vibration off and "ONE_D_FORMATS" passed as type; the result
                    // returns under REQUEST_CODE_SCAN.
                    override fun onAction(permissions: List<String>) {
                        val intent =
                            Intent(this@PackageInfoLogisticsListItemDetailActivity, WeChatQRCodeActivity::class.java)
                        val config = ZxingConfig()
                        config.isPlayBeep = false //是否播放扫描声音
                        config.isShake = false //是否震动
                        intent.putExtra(
                            INTENT_ZXING_CONFIG,
                            config as Serializable
                        )
                        intent.putExtra("type", "ONE_D_FORMATS")
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                })
                .onDenied(object : Action<List<String>> {
                    // On denial, the app's system settings page opens so the user can grant the
                    // permissions there, and a toast explains why.
                    override fun onAction(permissions: List<String>) {
                        val packageURI =
                            Uri.parse("package:" + packageName)
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        ToastUtils.showToast(this@PackageInfoLogisticsListItemDetailActivity, getString(R.string.txt_mm_text_57))
                    }
                })
                .start()
        }else if (v == findViewById<TextView>(R.id.tv_commit_order)){
          // The text is trimmed before it is stored, so " AB123 " is sent as "AB123", and a blank
          // field counts as empty in the submit checks.
          var edit_tracking_number=  findViewById<EditText>(R.id.edit_tracking_number).text.toString()
          logistics_sn = edit_tracking_number.trim().toString()

            if (!TextUtils.isEmpty(be_from) && be_from == "1") {
                commitOrder2()
            } else {
                commitOrder()

            }

        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a scan started with REQUEST_CODE_SCAN that ended with RESULT_OK (-1) is used; a
        // cancelled scan leaves the field as it was.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanned text arrives under "codedContent" and replaces the field's contents;
                // the user can still edit it before submitting.
                val content = data.getStringExtra("codedContent")

                if (!TextUtils.isEmpty(content.toString())) {
                    findViewById<EditText>(R.id.edit_tracking_number).setText(content.toString())
                }
            }
        }
    }

    /**
     * Picker row labels, rebuilt in initScaleOptionPicker in the same order as the list it
     * receives.
     */
    var modelBeanListStr = ArrayList<String>()

    /**
     * Submits the chosen company and tracking number for package_id through
     * updatePackageLogistics. The checks run in order: userId (silent return), then shipping_id,
     * then logistics_sn. Any empty value stops the method before a request is made.
     */
    private fun commitOrder() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        if (TextUtils.isEmpty(shipping_id)) {
            ToastUtils.showToast(
                this@PackageInfoLogisticsListItemDetailActivity,
                getString(R.string.txt_please_enter_the_logistics_company)
            )
            return
        }

        if (TextUtils.isEmpty(logistics_sn)) {
            ToastUtils.showToast(this, getString(R.string.txt_please_enter_the_tracking_number))
            return
        }
        val fragmentParams: TreeMap<String, String> = TreeMap()
        //要上传至网络的参数
        fragmentParams["user_id"] = MyApplication.userId
        fragmentParams["package_id"] = package_id
        fragmentParams["shipping_id"] = shipping_id
        fragmentParams["logistics_sn"] = logistics_sn
        //进行转圈圈
        onDialogStart()
        // The map passes through UrlConstant.putAddConstantParams before the call; this method
        // itself sets only these four keys.
        val call = vCommonApi?.updatePackageLogistics(
            UrlConstant.putAddConstantParams(
                fragmentParams
            )
        )
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The event is posted 300 ms later while finish() runs at once. The
                        // Handler is not tied to this activity, so the event still fires after the
                        // screen closes.
                        Handler().postDelayed(java.lang.Runnable {
                            val event = BusEvent()
                            event.tag = "package_return"
                            EventBusUtil.sendEvent(event)
                        }, 300)
                        finish()
                    } else {
                        ToastUtils.showToast(
                            this@PackageInfoLogisticsListItemDetailActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Follows the same flow as commitOrder but calls updatePackageLogisticsTx, sends the number
     * under "logistics_number", and adds order_id and ow_id.
     */
    private fun commitOrder2() {
        if (TextUtils.isEmpty(MyApplication.userId)) return
        // Only onClick calls this, and only when be_from is "1". Like commitOrder, it stops on an
        // empty shipping_id or logistics_sn.
        if (!TextUtils.isEmpty(shipping_id)) {
        } else {
            ToastUtils.showToast(this, getString(R.string.txt_please_enter_the_logistics_company))
            return
        }
        if (!TextUtils.isEmpty(logistics_sn)) {
        } else {
            ToastUtils.showToast(this, getString(R.string.txt_please_enter_the_tracking_number))

            return
        }
        val fragmentParams: TreeMap<String, String> = TreeMap()
        //要上传至网络的参数
        fragmentParams["user_id"] = MyApplication.userId
        fragmentParams["package_id"] = package_id
        fragmentParams["shipping_id"] = shipping_id
        // Same value that commitOrder sends under "logistics_sn".
        fragmentParams["logistics_number"] = logistics_sn
        fragmentParams["order_id"] = order_id
        fragmentParams["ow_id"] = ow_id
        //进行转圈圈
        onDialogStart()
        val call = vCommonApi?.updatePackageLogisticsTx(
            UrlConstant.putAddConstantParams(
                fragmentParams
            )
        )
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    // On 200 it behaves like commitOrder: a delayed "package_return" event and an
                    // immediate finish. Any other code shows the server's msg.
                    if (response.body()!!.code == 200) {
                        Handler().postDelayed(java.lang.Runnable {
                            val event = BusEvent()
                            event.tag = "package_return"
                            EventBusUtil.sendEvent(event)
                        }, 300)

                        val bundle = Bundle()
                        finish()
                    } else {
                        ToastUtils.showToast(
                            this@PackageInfoLogisticsListItemDetailActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Fills modelBeanListStr with the companies' shipping_name values and builds the picker. An
     * empty list returns early and leaves any earlier picker in place.
     */
    private fun initScaleOptionPicker(scale: List<getLogisticsListBean.DataBean>) {
        if (scale.isEmpty()) {
            return
        }
        modelBeanListStr.clear()
        var len = scale.distinct().size
        for (i in 0..len - 1) {
            // A null shipping_name throws here. When PackageList's onResponse is the caller, its
            // try swallows the error and the picker field is not replaced.
            modelBeanListStr.add(scale[i].shipping_name!!)
        }
        // The picker attaches inside the R.id.fl layout and opens with the first row preselected.
        val builder: OptionsPickerBuilder = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx = scale[options1].shipping_name

                // options1 is the row in the single column. Rows follow scale's order, so picking
                // row 2 shows scale[2].shipping_name and sets shipping_id to scale[2].shipping_id.
                findViewById<TextView>(R.id.tv_ince_mentioning).text = tx
                shipping_id = scale[options1].shipping_id!!
            }
        )
            .setDecorView(findViewById(R.id.fl) as RelativeLayout)
            .setTitleText("")
            .setTitleSize(14)
            .setTitleColor(Color.parseColor("#C2C4CD"))
            .setCancelText(getString(R.string.cancel))
            .setCancelColor(Color.parseColor("#2478be"))
            .setSubmitText(getString(R.string.txt_confirm_choose_language))
            .setSubmitColor(Color.parseColor("#2478be"))
            .setContentTextSize(16)
            .setTextColorCenter(Color.parseColor("#000000"))
            .setLineSpacingMultiplier(2f)
            .setDividerColor(Color.parseColor("#eaeaea"))
            .setSelectOptions(0)

        SettingmScaleHobbyPickerView = builder.build<String>() as OptionsPickerView<String>

        // The built view gets its rows only from setPicker; after that, onClick can show it.
        SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)
    }
}
