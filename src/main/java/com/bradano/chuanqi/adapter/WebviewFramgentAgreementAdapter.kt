/*
 * Binds one agreement file entry to a row with a checkbox image and a tappable title. The item's
 * own `select` flag is the only selection state, so a rebind draws the checkbox from it. Tapping
 * the checkbox flips that flag, swaps the image at once, and 100 ms later sends a bus event tagged
 * for the new state. Tapping the title opens `PdfViewActivity` with the item's url.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.view.activity.PdfViewActivity
import com.bradano.myliving.base.BaseRvAdapter

/**
 * @desc： 协议适配器
 */
class WebviewFramgentAgreementAdapter(
    context: Context,
    mDatas: MutableList<DefaultArticleBean.DataBean.FilesBean>
) : BaseRvAdapter<DefaultArticleBean.DataBean.FilesBean>(context, mDatas) {

    override fun getLayoutId() = com.bradano.chuanqi.R.layout.item_webview_agreement_fragment

    override fun convert(holder: ViewHolder, data: DefaultArticleBean.DataBean.FilesBean, position: Int) {
        holder.setText(R.id.tv_title, data.name)

        // Kept in a local so the click listener below redraws this same view without looking it up
        // again.
        val iv_checkbox = holder.getView(com.bradano.chuanqi.R.id.iv_checkbox) as ImageView
        iv_checkbox.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (data.select) com.bradano.chuanqi.R.mipmap.ic_checkbox_selected_red
                else com.bradano.chuanqi.R.mipmap.ic_checkbox_unselect_red
            )
        )

        // The flag is read when the tap happens, not when the row is bound, so each tap toggles
        // from the current state.
        holder.getView(com.bradano.chuanqi.R.id.iv_checkbox)!!.setOnClickListener {
            if (data.select) {
                data.select = false
                iv_checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.bradano.chuanqi.R.mipmap.ic_checkbox_unselect_red
                    )
                )
                // A new `Handler` is made on each tap, so quick repeated taps queue one event
                // each, in tap order; by the time an event fires, the flag and image already show
                // the new state.
                val handler = Handler()
                handler.postDelayed({
                    val eventBus = BusEvent()
                    eventBus.tag = "agreement_not_selected"
                    EventBusUtil.sendEvent(eventBus)
                }, 100)
            } else {
                data.select = true
                iv_checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.bradano.chuanqi.R.mipmap.ic_checkbox_selected_red
                    )
                )
                val handler = Handler()
                handler.postDelayed({
                    val eventBus = BusEvent()
                    eventBus.tag = "agreement_selected"
                    EventBusUtil.sendEvent(eventBus)
                }, 100)
            }
        }

        // `TextUtils.isEmpty` is true for both null and "", so the tap does nothing in either
        // case.
        holder.getView(R.id.tv_title)!!.setOnClickListener {
            if (TextUtils.isEmpty(data.url)) {
                return@setOnClickListener
            }
            val intent = Intent(context, PdfViewActivity::class.java)
            intent.putExtra("url", data.url)
            context.startActivity(intent)
        }
    }


}
