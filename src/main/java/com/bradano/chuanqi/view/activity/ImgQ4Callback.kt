/*
 * Retrofit callback for a barcode query that writes the server reply into a
 * CounterfeitingCheckActivity screen. On a 200 reply it refills the activity's user_name,
 * wechat_name and mobile from other_info and shows each one, after a label prefix, in three text
 * views. If codeState is positive it switches the product image area. With filejp it shows a
 * darkened filejp picture and rearranges the raffle and tip sections; without it, it shows the
 * filecm picture. The activity is shared state: the callback writes user_name, wechat_name,
 * mobile, filejp and fliecm12 back onto it, and both outcomes first end the activity's dialog.
 */
package com.bradano.chuanqi.view.activity

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.NewBarcodeQueryBean
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The callback writes only to these view objects, so it has to be built from the views of the same
 * activity it is given.
 */
internal class ImgQ4Callback(private val activity: CounterfeitingCheckActivity, private val tv_phone: TextView, 
                             private val tv_name: TextView, private val tv_wx: TextView, private val iv_2: ImageView,
                             private val iv_1: ImageView, private val cl_name_tips5_choujiang: LinearLayout,
                             private val cl_name_tips3_choujiang: ConstraintLayout, private val cl_name_tips4_choujiang: ConstraintLayout,
                             private val tv_ic_img_q4: TextView, private val tv_name_tips_xx: TextView, 
                             private val tv_name_tips: TextView, private val tv_name_tips2: TextView, 
                             private val icImgQ4: ImageView) :
    Callback<NewBarcodeQueryBean> {
    override fun onResponse(call: Call<NewBarcodeQueryBean>, response: Response<NewBarcodeQueryBean>) {
        // The dialog is dismissed before any parsing, so it closes even when the body turns out to
        // be unusable.
        activity.onDialogEnd()
        // Every !! below throws on a missing body or field, and the empty catch swallows it,
        // leaving the views as far as they got. Retrofit gives a null body for a non-2xx response,
        // so such a reply stops at the first check without touching any view.
        try {
            // These are reset before anything else so values from an earlier reply cannot leak
            // into this one; they stay empty when other_info is absent.
            activity.user_name = ""
            activity.wechat_name = ""
            activity.mobile = ""
            // Any other code inside the body leaves every view unchanged, though the three fields
            // above are already cleared.
            if (response.body()!!.code == 200) {
                if (response.body()!!.data != null) {
                    if (response.body()!!.data!!.other_info != null) {
                        if (activity.iSNumer == "1") {
                            if (!TextUtils.isEmpty(response.body()!!
                                    .data!!.other_info!!.user_name)
                            ) {
                            }
                        } else {
                            if (!TextUtils.isEmpty(response.body()!!
                                    .data!!.other_info!!.user_name)
                            ) {
                                activity.user_name = response.body()!!.data!!.other_info!!.user_name!!
                            }
                        }
                        // Each field is taken from other_info only when it is still empty, so an
                        // empty or null server value clears the label text.
                        if (TextUtils.isEmpty(activity.user_name)) {
                            if (!TextUtils.isEmpty(response.body()!!
                                    .data!!.other_info!!.user_name)
                            ) {
                                activity.user_name = response.body()!!.data!!.other_info!!.user_name!!
                            }
                        }
                        if (TextUtils.isEmpty(activity.wechat_name)) {
                            if (!TextUtils.isEmpty(response.body()!!
                                    .data!!.other_info!!.wechat_name)
                            ) {
                                activity.wechat_name = response.body()!!.data!!.other_info!!.wechat_name!!
                            }
                        }
                        if (TextUtils.isEmpty(activity.mobile)) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.other_info!!.mobile)) {
                                activity.mobile = response.body()!!.data!!.other_info!!.mobile!!
                            }
                        }
                        // Each label is a prefix string resource followed by the value; an empty
                        // value blanks the whole label instead of showing a bare prefix.
                        if (!TextUtils.isEmpty(activity.mobile)) {
                            tv_phone.text = activity.getString(R.string.txt_dealer_hi6_) + activity.mobile
                        } else {
                            tv_phone.text = ""
                        }
                        if (!TextUtils.isEmpty(activity.user_name)) {
                            tv_name.text = activity.getString(R.string.txt_dealer_hi7_) + activity.user_name
                        } else {
                            tv_name.text = ""
                        }
                        if (!TextUtils.isEmpty(activity.wechat_name)) {
                            tv_wx.text = activity.getString(R.string.txt_dealer_hi3_) + activity.wechat_name
                        } else {
                            tv_wx.text = ""
                        }
                        // All three labels are made visible whenever other_info exists, even when
                        // their text is empty.
                        tv_phone.setVisibility(View.VISIBLE)
                        tv_name.setVisibility(View.VISIBLE)
                        tv_wx.setVisibility(View.VISIBLE)
                    }
                    val codeState = response.body()!!.data!!.codeState
                    // codeState is checked whenever data is present, whether or not other_info
                    // was; zero or a negative value skips every image change and the fliecm12
                    // update.
                    if (codeState!!.toInt() > 0) {
                        val filecm = response.body()!!.data!!.filecm
                        if (!TextUtils.isEmpty(response.body()!!.data!!.filejp)) {
                            val filejp = response.body()!!.data!!.filejp
                            // The value is stored on the activity because the Glide load below
                            // reads activity.filejp, not the local.
                            activity.filejp = response.body()!!.data!!.filejp!!
                            iv_2.setVisibility(View.VISIBLE)
                            iv_1.setVisibility(View.GONE)
                            cl_name_tips5_choujiang.setVisibility(View.GONE)
                            // The raffle row was hidden just above and comes back only when the
                            // "open_raffle_" preference in "user" reads "1"; a missing entry
                            // defaults to "0" and keeps it hidden.
                            if (SharePrefsUtils.get(activity, "user", "open_raffle_", "0")!!.equals(
                                    "1"
                                )
                            ) {
                                cl_name_tips5_choujiang.setVisibility(View.VISIBLE)
                            }
                            cl_name_tips3_choujiang.setVisibility(View.VISIBLE)
                            cl_name_tips4_choujiang.setVisibility(View.VISIBLE)
                            tv_ic_img_q4.setVisibility(View.GONE)
                            tv_name_tips_xx.setVisibility(View.GONE)
                            tv_name_tips.setVisibility(View.GONE)
                            tv_name_tips2.setVisibility(View.GONE)
                            icImgQ4.setAdjustViewBounds(true)
                            val layoutParams = icImgQ4.getLayoutParams() as ViewGroup.MarginLayoutParams
                            // The 30 is in dp and is turned into pixels with the screen density:
                            // density 2.0 gives 60 px, and density 2.625 gives 78.75, which toInt
                            // truncates to 78.
                            layoutParams.topMargin = (30 * activity.getResources().getDisplayMetrics().density).toInt()
                            icImgQ4.setLayoutParams(layoutParams)
                            icImgQ4.setLayoutParams(layoutParams)
                            // The bitmap arrives after onResponse has returned, so the outer try
                            // does not cover this target; its own try does.
                            Glide.with(activity as FragmentActivity).asBitmap()
                                .load(activity.filejp)
                                .into(object : SimpleTarget<Bitmap?>() {
                                    override fun onResourceReady(
                                        resource: Bitmap, transition: Transition<in Bitmap?>?,

                                    ) {
                                        // A failure while darkening or setting the bitmap is
                                        // ignored, and the image view keeps whatever it showed
                                        // before.
                                        try {
                                            //adjustBrightness 调暗亮度
                                            val bitmap = activity.adjustBrightness(resource, 0.28f)
                                            icImgQ4.setImageBitmap(bitmap)
                                        } catch (e: java.lang.Exception) {
                                        }
                                    }
                                })
                        } else {
                            // Without filejp the filecm image is loaded and the raffle and tip
                            // sections keep their current visibility; a null filecm throws here
                            // and ends processing.
                            GlideUtils.loadImageView12(activity, filecm!!, icImgQ4)
                        }
                        // This line runs after either branch, so a null filecm also throws here
                        // after a filejp load has already been started.
                        activity.fliecm12 = response.body()!!.data!!.filecm!!
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * A network or conversion failure only closes the dialog; labels and activity fields keep
     * their previous values, and an exception from onDialogEnd is ignored.
     */
    override fun onFailure(call: Call<NewBarcodeQueryBean>, t: Throwable) {
        try {
            activity.onDialogEnd()
        } catch (e: java.lang.Exception) {
        }
    }
}
