/*
 * Shows the outcome of a product-code check, built from intent extras and a JSON-encoded
 * NewBarcodeQueryBean.DataBean. initParams reads the extras, loads the images, decodes the JSON
 * and fires getCodeShow, which asynchronously adds a banner and may rewire the reward image. The
 * result panel turns green or red from codeState. The reward image, and the phone-entry dialog it
 * can open, depend on the "open_raffle_" preference and on whether a "mobile" value is stored. The
 * record-list dialog reads the shared orders list, and it exists only after initParams has filled
 * orders from a non-null other_info.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CounterfeitingCheckDetailListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.Constant
import com.bradano.chuanqi.dialog.CheckCounterfeitingResultDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.CheckBarcodeBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.NewBarcodeQueryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.BaseApplication
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views registered with setOnClickListener(this) in initParams are dispatched through onClick
 * below; the HttpObserver callbacks only close the loading dialog.
 */
class CounterfeitingCheckDetailActivity : ToolbarActivity(),HttpObserver {
    /**
     * Assigned only when the "json" extra is non-empty; initParams returns before any read of it
     * otherwise.
     */
    private lateinit var data: NewBarcodeQueryBean.DataBean
    /**
     * Created in initParams before getCodeShow runs; getCodeShow dereferences it with !!, so it
     * must not be called earlier.
     */
    private var rCommonApi: VCommonApi? = null
    private var resultDialog: CheckCounterfeitingResultDialog? = null
    private var codeResultDialog: MainListItemDialog? = null
    private var downResultDialog: MainListItemDialog? = null
    private var verifyDialog: MainListItemDialog? = null
    /**
     * Rows for the record-list dialog; the adapter built in ToastListView holds this same list.
     */
    private val orders: MutableList<NewBarcodeQueryBean.DataBean.LlistBean> = ArrayList()
    private var verifyResultDialog: MainListItemDialog? = null
    /**
     * fliecm12, cxcs, barcode and filejp come from same-named intent extras. number is a second
     * copy of the "cxcs" extra, used as the query parameter.
     */
    private var fliecm12 = ""
    private var cxcs = ""
    private var barcode = ""
    private var filejp = ""
    private var scan_banner_format = ""
    private var number= ""

    /**
     * Builds a sorted map holding only the non-empty barcode and number, adds the shared constant
     * parameters, and enqueues the check-barcode call. Retrofit delivers the callback on the main
     * thread after initParams has returned. So when is_lottery is "1", the prizeDraw listener set
     * here replaces any reward listener that initParams installed.
     */
    private fun getCodeShow() {
        val map = TreeMap<String, String>()

        if (!TextUtils.isEmpty(barcode)) {
            map["barcode"] = barcode
        }
        if (!TextUtils.isEmpty(number)) {
            map["number"] = number
        }

        val countryCall: Call<CheckBarcodeBean> = rCommonApi!!.getCheckBarcode(Constant.putAddConstantParams(map))!!
        countryCall.enqueue(object : Callback<CheckBarcodeBean> {

            override fun onResponse(
                call: Call<CheckBarcodeBean>,
                response: Response<CheckBarcodeBean>
            ) {
                // Runs before parsing, so the loading indicator closes even when the body is
                // unusable.
                onDialogEnd()
                try {
                    val allMoneyInfoBean = response.body()
                    // A non-2xx response has a null body, so the !! throws and the empty catch
                    // leaves the screen as initParams set it.
                    if (allMoneyInfoBean!!.code == 1) {
                        val codeBean = allMoneyInfoBean.data
                        if (codeBean != null) {
                            if (codeBean.is_lottery != null) {
                                if (codeBean.is_lottery == "1") {
                                    findViewById<ImageView>(R.id.iv_reward).setOnClickListener(object :View.OnClickListener{
                                        override fun onClick(v: View?) {
                                             prizeDraw()
                                        }

                                    })
                                   
                                }
                            }
                            // The banner replaces the reward image content, but it appears only
                            // when the stored raffle flag is exactly "1".
                            if (codeBean.scan_banner_format != null) {
                                // The reward banner is only shown when the raffle is switched on
                                val openRaffle = SharePrefsUtils.get(this@CounterfeitingCheckDetailActivity, "user", "open_raffle_", "0")
                                if (openRaffle == "1") {
                                    findViewById<ImageView>(R.id.iv_reward).visibility = View.VISIBLE
                                    GlideUtils.loadImageView12(this@CounterfeitingCheckDetailActivity, codeBean.scan_banner_format, findViewById(R.id.iv_reward))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only closes the loading indicator; the screen keeps its initial
            // state.
            override fun onFailure(call: Call<CheckBarcodeBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Reads the extras, resets the reward and tip views to their defaults, loads the images, then
     * decodes the JSON and fills the result panel. Each view change below depends on the reset
     * done first.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.cl_item_mid_text3_str).setOnClickListener(this)
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(this)
        findViewById<TextView>(R.id.cl_item_mid_text3).setOnClickListener(this)
        rCommonApi = RetrofitUtilsDealer.getLiveInstanceR()!!.create(VCommonApi::class.java)
        if (!TextUtils.isEmpty(intent.getStringExtra("cxcs"))) {
            cxcs = "${intent.getStringExtra("cxcs")}"
            number = "${intent.getStringExtra("cxcs")}"
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("barcode"))) {
            barcode = "${intent.getStringExtra("barcode")}"
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("fliecm12"))) {
            fliecm12 = "${intent.getStringExtra("fliecm12")}"
        }


        // Default pairing: tv_ic_img_q42 is shown and tv_ic_img_q4 hidden; the next block swaps
        // them when fliecm12 is present.
        findViewById<TextView>(R.id.tv_ic_img_q4).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_ic_img_q42).visibility = View.VISIBLE
        // filejp is read only when fliecm12 is non-empty, so without fliecm12 the brightened-image
        // block below is skipped.
        if (!TextUtils.isEmpty(intent.getStringExtra("fliecm12"))) {
            filejp = "${intent.getStringExtra("filejp")}"
            findViewById<TextView>(R.id.tv_ic_img_q4).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ic_img_q42).visibility = View.INVISIBLE
        }
        // The reward image starts hidden and empty, and tips2 starts shown; later branches only
        // turn things on.
        findViewById<ImageView>(R.id.iv_reward).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_tv_name_tips2).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_tv_name_tips3).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_reward).setImageResource(0)
        // With a filejp URL and the raffle flag "1", the reward image and tips3 show, and filejp
        // is drawn lightened into iv_img_q1221.
        if (!TextUtils.isEmpty(filejp)) {
            val openRaffle = SharePrefsUtils.get(this, "user", "open_raffle_", "0")
            if (openRaffle == "1") {
                findViewById<ImageView>(R.id.iv_reward).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_tv_name_tips3).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_tv_name_tips2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_img_q1221).visibility = View.VISIBLE
                Glide.with(this).asBitmap().load(filejp).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            // 0.28f adds 0.28 × 255 ≈ 71 to each colour channel: a channel at 100
                            // becomes about 171, and one at 200 clamps to 255.
                            val bitmap = adjustBrightnessx(resource, 0.28f)
                            findViewById<ImageView>(R.id.iv_img_q1221).setImageBitmap(bitmap)
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        }
        GlideUtils.loadImageView12(this, fliecm12, findViewById(R.id.iv_img_q12))
        GlideUtils.loadImageView12(this, fliecm12, findViewById(R.id.iv_img_q122))
        val json = intent.getStringExtra("json")
        // Without "json" the screen keeps only the images. No query runs, the panel stays
        // uncoloured, and verifyResultDialog stays null, so the text3 clicks do nothing.
        if(TextUtils.isEmpty(json)) return
        // Malformed JSON makes Gson throw here, uncaught.
        data = Gson().fromJson(json, NewBarcodeQueryBean.DataBean::class.java)
        GlideUtils.loadImageView12(this, data.filevm, findViewById(R.id.iv_img_q4))
        GlideUtils.loadImageView12(this, data.file2d, findViewById(R.id.iv_img_4d))
        GlideUtils.loadImageView12(this, data.filevm, findViewById(R.id.iv_img_q42))
        GlideUtils.loadImageView12(this, data.file2d, findViewById(R.id.iv_img_4d2))
        getCodeShow()
        val str1 = getString(R.string.txt_mm_text_109)
        val str2 = getString(R.string.txt_mm_text_110)
        // Defaults to 1 (the green case). A null or non-numeric codeState becomes "null" or fails
        // toInt, and the catch keeps 1. For example, " 2 " trims to 2 and goes red.
        var codeStatus = 1
        try {
            codeStatus = data.codeState.toString().trim().toInt()
        } catch (e: Exception) {
        }

        // Any status of 1 or less, including 0 and negatives, gets the green background and str1;
        // anything higher gets the red background and str2.
        if (codeStatus <= 1) {
            findViewById<TextView>(R.id.tv_item_mid).text = str1
            findViewById<LinearLayout>(R.id.cl_item_mid).setBackgroundResource(R.drawable.green_background_20r)
        } else {
            if (!TextUtils.isEmpty(filejp)) {
                val openRaffle = SharePrefsUtils.get(this, "user", "open_raffle_", "0")
                if (openRaffle == "1") {
                    findViewById<ImageView>(R.id.iv_reward).visibility = View.VISIBLE
                }
            }
            findViewById<LinearLayout>(R.id.cl_item_mid).setBackgroundResource(R.drawable.red_background_20r)
            findViewById<TextView>(R.id.tv_item_mid).text = str2

            // With no stored mobile value, the phone-entry dialog opens; otherwise the reward list
            // opens with bind_phone_page false. getCodeShow may later replace this listener with
            // prizeDraw.
            findViewById<ImageView>(R.id.iv_reward).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val token = SharePrefsUtils.get(this@CounterfeitingCheckDetailActivity, "user", "mobile", "")
                    if (TextUtils.isEmpty(token)) {
                        ToastListDownListView()
                    } else {
                        var mBundle = Bundle()
                        mBundle.putBoolean("bind_phone_page", false)
                        openActivity(DealerMyRewardActivity::class.java, mBundle)
                    }

                }
            })
        }
        // Each field is written only when non-empty, so the layout's own text stays for missing
        // values.
        if (!TextUtils.isEmpty(data.first_time)) {
            findViewById<TextView>(R.id.cl_item_mid_text1_str).text = data.first_time

        }
        if (!TextUtils.isEmpty(data.first_ip)) {
            findViewById<TextView>(R.id.cl_item_mid_text2_str).text = data.first_ip
        }
        // When other_info is null, orders is not refreshed and the list dialog is never built.
        if (data.other_info != null) {
            if (!TextUtils.isEmpty(data.other_info.user_name)) {
                findViewById<TextView>(R.id.cl_item_text1_3).text = data.other_info.user_name
            }
            if (!TextUtils.isEmpty(data.other_info.wechat_name)) {
                findViewById<TextView>(R.id.cl_item_text2_3).text = data.other_info.wechat_name
            }
            if (!TextUtils.isEmpty(data.other_info.mobile)) {
                findViewById<TextView>(R.id.cl_item_text3_3).text = data.other_info.mobile
            }
            if (!TextUtils.isEmpty(data.other_info.goods_name)) {
                findViewById<TextView>(R.id.cl_item_text4_3).text = data.other_info.goods_name
            }
            if (!TextUtils.isEmpty(data.other_info.goods_price)) {
                 findViewById<TextView>(R.id.cl_item_text5_3).text = data.other_info.goods_price
            }

            // Clearing first makes the list hold only this result's llist entries, or nothing when
            // llist is null.
            orders.clear()
            if (data.llist != null) {
                orders.addAll(data.llist)
            }
            ToastListView()
        }
    }

     /**
      * Passes barcode and cxcs to the web reward page and finishes this screen, so Back does not
      * return here.
      */
     fun prizeDraw(){
        val json  = Intent(this, WebRewardViewActivity::class.java)
        json.putExtra("barcode",barcode)
        json.putExtra("cxcs", cxcs)
        startActivity(json)
        finish()
     }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<ImageView>(R.id.ib_back) -> {
                finish()
            }
            // Either text opens the record list; the ?. call does nothing if ToastListView never
            // ran.
            findViewById<TextView>(R.id.cl_item_mid_text3_str), findViewById<TextView>(R.id.cl_item_mid_text3) -> {
                verifyResultDialog?.show()
            }


        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_counterfeiting_check_detail
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_no_title
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Only closes the loading dialog; value must be non-null, since the !! throws before
     * onDialogEnd otherwise.
     */
    override fun onSuccess(value: BaseEntity?) {
        val code = value!!.code
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Dismissing on destroy keeps the list dialog's window from outliving the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (verifyResultDialog != null) {
            verifyResultDialog!!.dismiss()
        }
    }

    /**
     * Inflates a bottom-anchored, cancellable dialog listing orders, and stores it in
     * verifyResultDialog without showing it; onClick shows it later.
     */
    private fun ToastListView() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_code_result_list, null, false)
        var layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        verifyResultDialog = MainListItemDialog(this, view, true, Gravity.BOTTOM, R.style.DialogBottomEnter)
        view.bringToFront()
        verifyResultDialog!!.setCancelable(true)
        verifyResultDialog!!.setCanceledOnTouchOutside(true)
        try {

            var closes =
                view.findViewById<ImageView>(R.id.iv_close)
            var rvRecyclerView =
                view.findViewById<RecyclerView>(R.id.rv_recycler_view)
            // The adapter gets the application context and the live orders list, not a copy.
            var listAdapter: CounterfeitingCheckDetailListAdapter? = CounterfeitingCheckDetailListAdapter(
                BaseApplication.context!!,
                orders
            )
            // A freshly inflated RecyclerView has no adapter, so the first branch attaches a
            // vertical LinearLayoutManager along with the adapter.
            if (rvRecyclerView.adapter == null) {
                rvRecyclerView.layoutManager = LinearLayoutManager(rvRecyclerView.getContext())
                rvRecyclerView.adapter = listAdapter
            } else {
                listAdapter!!.updatalist(orders)
                listAdapter.notifyDataSetChanged()
                rvRecyclerView.setAdapter(listAdapter)
            }
            // The close icon only dismisses the dialog; it can be reopened from the same instance.
            closes.setOnClickListener {
                verifyResultDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Draws the source once through a colour-matrix filter onto a new bitmap of the same size and
     * config; the source bitmap is not modified.
     */
    fun adjustBrightnessx(bitmap: Bitmap, brightness: Float): Bitmap {
        val adjustedBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        // Adds brightness * 255 to the red, green and blue channels, alpha unchanged
        val colorMatrix = ColorMatrix()
        // The 4×5 matrix keeps every channel at its own value and adds the offset in the fifth
        // column to red, green and blue only; the alpha row has offset 0.
        colorMatrix.set(
            floatArrayOf(
                1f, 0f, 0f, 0f, brightness * 255,
                0f, 1f, 0f, 0f, brightness * 255,
                0f, 0f, 1f, 0f, brightness * 255,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        Canvas(adjustedBitmap).drawBitmap(bitmap, 0f, 0f, paint)
        return adjustedBitmap
    }

    /**
     * Builds and immediately shows a centred, cancellable dialog asking for a phone number. A new
     * dialog is created on every call.
     */
    private fun ToastListDownListView() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_edit_choujiang, null, false)
        var layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        downResultDialog = null
        downResultDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        downResultDialog!!.setCancelable(true)
        downResultDialog!!.setCanceledOnTouchOutside(true)
        try {
            downResultDialog!!.show()
            val confirm = view.findViewById<TextView>(R.id.tv_hint_2)
            val cancel = view.findViewById<TextView>(R.id.tv_hint_1)
            val unsubscribing = view.findViewById<EditText>(R.id.tv_unsubscribing)
            // An empty field shows a toast and stops. Otherwise DealerRewardDetailsActivity opens
            // with the barcode and the typed number, and this dialog stays open behind it.
            confirm.setOnClickListener {
                if (TextUtils.isEmpty(unsubscribing.text)) {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_400))
                    return@setOnClickListener
                }
                val rewardIntent = Intent(this, DealerRewardDetailsActivity::class.java)
                rewardIntent.putExtra("class_name", "DealerRewardDetailsActivity")
                rewardIntent.putExtra("barcode", barcode.toString())
                rewardIntent.putExtra("mobile", unsubscribing.text.toString())
                startActivity(rewardIntent)
            }
            // Cancel only dismisses; nothing typed is kept.
            cancel.setOnClickListener {
                downResultDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
