/*
 * Lets the user rate an ordered item with a star bar, write a comment and attach up to five picked
 * images, then submits the evaluation through ShopPresenter. initParams reads the order
 * identifiers from the bundle and wires the click and star listeners. onClick either launches the
 * image selector or assembles and sends the request, while onActivityResult refills the shared
 * images list that the adapter displays. The presenter reports back through onSuccess or
 * onFailure, and both close the progress dialog opened on submit.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.donkingliang.imageselector.utils.ImageSelector
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.RefundImageVoucherAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.RxJavaUtils
import com.bradano.chuanqi.view.view.StarBar
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_evaluate_order.*

import okhttp3.MultipartBody

/**
 * 评价
 */
class EvaluateOrderActivity : ToolbarActivity(), HttpObserver {
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Selected image paths; the same list instance is handed to the adapter, so it is changed in
     * place rather than reassigned.
     */
    private var images = mutableListOf<String>()
    private lateinit var iamgesAdapter: RefundImageVoucherAdapter
    /**
     * Current star rating, starting at 3.0; it is sent as its Double string, so a 4-star choice
     * becomes "4.0".
     */
    private var mark = 3.0
    private var goodsId = ""
    private var orderId = ""
    private var recId = ""

    override fun initParams(savedInstanceState: Bundle?) {
        ivImage.setOnClickListener(this)
        tv_publish_comment.setOnClickListener(this)
        shopPresenter = ShopPresenter(this)
        // All three ids must be present in the bundle; a missing key makes !! throw before the
        // screen finishes setting up.
        goodsId = bundle!!.getString("goods_id")!!
        orderId = bundle!!.getString("order_id")!!
        recId = bundle!!.getString("rec_id")!!
        initList()
        // Makes the star bar start at the same default as the field, so submitting without
        // touching it sends 3.0.
        starBar.starMark = mark.toFloat()
        starBar.setOnStarChangeListener(object : StarBar.OnStarChangeListener{
            override fun onStarChange(mark: Float) {
                // The qualified this is needed because the listener's mark parameter shadows the
                // field.
                this@EvaluateOrderActivity.mark = mark.toDouble()
            }
        })
    }

    private fun initList(){
        iamgesAdapter = RefundImageVoucherAdapter(this, images)
        this.listImage.adapter = iamgesAdapter
        listImage.setNestedScrollingEnabled(false)
    }

    override fun getLayoutResource()= R.layout.activity_evaluate_order

    override fun initDatas(savedInstanceState: Bundle?) { }

    override fun getToolBarTitle()=R.string.txt_evaluate

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == ivImage){
            // Multi-select with the camera allowed and at most five images; the result returns to
            // onActivityResult under request code 150.
            ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(5)
                .start(this, 150)
        }else if (v == tv_publish_comment){
            // A blank or whitespace-only comment is rejected with a toast and no request is made.
            if (!TextUtils.isEmpty(edit_content.text.toString().trim())){
                // The dialog stays open until onSuccess or onFailure calls onDialogEnd.
                onDialogStart()
                val builder = MultipartBody.Builder()
                builder.addFormDataPart("user_id", MyApplication.userId)
                builder.addFormDataPart("order_id", orderId)
                builder.addFormDataPart("goods_id", goodsId)
                builder.addFormDataPart("rec_id", recId)
                builder.addFormDataPart("comment_rank", mark.toString())
                builder.addFormDataPart("content", edit_content.text.toString().trim())
                // This sorted map is what reaches the presenter.
                val map = TreeMap<String, String>()
                map["user_id"] = MyApplication.userId
                map["order_id"] = orderId
                map["goods_id"] = goodsId
                map["rec_id"] = recId
                map["comment_rank"] = mark.toString()
                map["content"] = edit_content.text.toString().trim()
                if (images.isNotEmpty()) {
                    // Each path gets an indexed key, so two images give img_srcs[0] and
                    // img_srcs[1].
                    for ((i, image) in images.withIndex()) {
                        map["img_srcs[$i]"] = image
                        builder.addPart(RxJavaUtils.partReq("img_srcs[]", image))
                    }
                }
                // Stays "0" unless the stored flag is exactly "1".
                map["is_admin_login"] = "0"
                if (!TextUtils.isEmpty(MyApplication.is_admin_login()) && MyApplication.is_admin_login() == "1") {
                    map["is_admin_login"] = MyApplication.is_admin_login()
                }

                // The stored language defaults to "zh", giving "zh-cn"; any other value such as
                // "en" gets "-us", giving "en-us".
                if (SharePrefsUtils.get(MyApplication.application,"user","locale_language","zh") == "zh"){
                    map["lang"] = SharePrefsUtils.get(MyApplication.application,"user","locale_language","zh").toString()+"-cn"
                }else{
                    map["lang"] = SharePrefsUtils.get(MyApplication.application,"user","locale_language","zh").toString()+"-us"
                }
                val params = TreeMap<String,String>()
                // Common parameters are added to the map by UrlConstant before the presenter call.
                val addParams = UrlConstant.putAddConstantParams(map)
                shopPresenter.addOrderEvaluate(addParams)
            }else{
                ToastUtils.showToast(this,getString(R.string.txt_enter_comment))
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val paths = data.getStringArrayListExtra("select_result")
            // A new selection replaces the earlier images instead of appending; the result extra
            // must exist or !! throws.
            if (requestCode == 150) {
                this.images.clear()
                this.images.addAll(paths!!)
                iamgesAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        ToastUtils.showToast(this, value!!.msg)
        // The server message is shown whatever the code, but only code 200 returns RESULT_OK to
        // the caller and closes the screen.
        if (value.code == 200) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        onDialogEnd()
    }

    /**
     * On failure only the dialog closes, so the entered text, rating and images remain for another
     * attempt.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
