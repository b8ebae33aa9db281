/*
 * Two entry points feed one query: the tv_query click takes the trimmed code from et_code, and a
 * scan result returned to onActivityResult first writes its code into et_code. query clears
 * tv_result, starts the loading dialog and sends the code. Its callback writes the verdict line
 * itself and then forwards the same response or failure to an ImgQ4Callback built over the
 * screen's views. The scan button goes through a tips dialog whose OK button starts the camera
 * permission request.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.Constant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.NewBarcodeQueryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import java.util.TreeMap
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Anti-counterfeit check: a product code is typed or scanned and sent to api/barcode/newQuery;
 * ImgQ4Callback shows the answer (contact of the code's dealer, images), and the line above it says whether this is the
 * code's first check.
 */
class CounterfeitingCheckActivity : ToolbarActivity() {
    val INTENT_ZXING_CONFIG = "zxingConfig"
    val REQUEST_CODE_SCAN = 111
    val REQUEST_CODE_SCAN_TEST = 112
    var user_name = ""
    var wechat_name = ""
    var mobile = ""
    var iSNumer = "0"
    var filejp = ""
    var fliecm12 = ""

    override fun getLayoutResource(): Int = R.layout.activity_counterfeiting_check

    override fun getToolBarTitle(): Int = R.string.txt_counterfeiting_check_title

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_query).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_query -> {
                // Whitespace-only input trims to empty and is refused with a toast instead of
                // being sent.
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(this, getString(R.string.txt_counterfeiting_code_empty))
                } else {
                    query(code)
                }
            }
            R.id.iv_scan -> {
                // The camera permission array is passed in a Ref that the listener reads only when
                // OK is pressed; Cancel just closes the dialog.
                val permissions = Ref.ObjectRef<Array<String>>()
                permissions.element = arrayOf(Manifest.permission.CAMERA)
                AlertDialog.Builder(this).setMessage(R.string.txt_counterfeiting_scan_tips)
                    .setPositiveButton(android.R.string.ok, CounterfeitingCheckActivityScanPermissionListener(this, permissions))
                    .setNegativeButton(android.R.string.cancel, null).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both scan request codes are handled alike; a cancelled scan, a missing intent or an
        // empty codedContent changes nothing.
        if ((requestCode == REQUEST_CODE_SCAN || requestCode == REQUEST_CODE_SCAN_TEST) && resultCode == RESULT_OK && data != null) {
            val code = data.getStringExtra("codedContent")
            if (!TextUtils.isEmpty(code)) {
                findViewById<EditText>(R.id.et_code).setText(code)
                query(code!!)
            }
        }
    }

    private fun query(code: String) {
        // Cleared first, so a reply without a body leaves it empty instead of showing the previous
        // result.
        findViewById<TextView>(R.id.tv_result).text = ""
        onDialogStart()
        val map = TreeMap<String, String>()
        map["barcode"] = code
        // The !! throws if getLiveInstanceC returns null, before any request is sent.
        val api = RetrofitUtilsDealer.getLiveInstanceC()!!.create(VCommonApi::class.java)
        // The views are passed by position, so their order must follow ImgQ4Callback's constructor
        // parameters.
        val show = ImgQ4Callback(this, findViewById(R.id.tv_phone), findViewById(R.id.tv_name), findViewById(R.id.tv_wx),
            findViewById(R.id.iv_2), findViewById(R.id.iv_1), findViewById<LinearLayout>(R.id.cl_name_tips5_choujiang),
            findViewById<ConstraintLayout>(R.id.cl_name_tips3_choujiang), findViewById<ConstraintLayout>(R.id.cl_name_tips4_choujiang),
            findViewById(R.id.tv_ic_img_q4), findViewById(R.id.tv_name_tips_xx), findViewById(R.id.tv_name_tips),
            findViewById(R.id.tv_name_tips2), findViewById(R.id.ic_img_q4))
        api.getNewBarcodeQuery(Constant.putAddConstantParams(map)).enqueue(object : Callback<NewBarcodeQueryBean> {
            override fun onResponse(call: Call<NewBarcodeQueryBean>, response: Response<NewBarcodeQueryBean>) {
                val body = response.body()
                if (body != null && body.code == 200 && body.data != null) {
                    // codeState "1" marks the first check and shows txt_counterfeiting_genuine;
                    // any other value, such as "2", shows txt_counterfeiting_checked.
                    val first = body.data.codeState == "1"
                    findViewById<TextView>(R.id.tv_result).setText(if (first) R.string.txt_counterfeiting_genuine else R.string.txt_counterfeiting_checked)
                } else if (body != null) {
                    findViewById<TextView>(R.id.tv_result).text = body.msg
                }
                // Forwarded for every reply, including null bodies and non-200 codes, after
                // tv_result has been set.
                show.onResponse(call, response)
            }

            override fun onFailure(call: Call<NewBarcodeQueryBean>, t: Throwable) {
                show.onFailure(call, t)
            }
        })
    }

    /** Darkens a bitmap: each RGB channel is scaled by brightness (0.28 keeps 28%). */
    fun adjustBrightness(bitmap: Bitmap, brightness: Float): Bitmap {
        // Draws into a new bitmap, so the input is left unchanged, and alpha keeps scale 1. For
        // example, a red value of 200 at brightness 0.28 becomes 56; brightness above 1 brightens,
        // capped at 255.
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val matrix = ColorMatrix()
        matrix.setScale(brightness, brightness, brightness, 1f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        Canvas(out).drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }
}
