/*
 * Lists agreement files, each with a checkbox icon and a title that opens the file's url in
 * PdfViewActivity. The selected state lives on each FilesBean through getSelect and setSelect, so
 * the icon is redrawn from it on every bind. Toggling the checkbox flips that flag and swaps the
 * icon at once. About 100 ms later it posts an EventBus event tagged "agreement_selected" or
 * "agreement_not_selected" for listeners elsewhere.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.view.activity.PdfViewActivity
import com.bradano.myliving.base.BaseRvAdapter

class WebviewAgreementAdapter(context: Context, mDatas: List<DefaultArticleBean.DataBean.FilesBean>) : BaseRvAdapter<DefaultArticleBean.DataBean.FilesBean>(context, mDatas) {

    override fun getLayoutId() = com.bradano.chuanqi.R.layout.item_webview_agreement
    var url = ""

    override fun convert(holder: ViewHolder, data: DefaultArticleBean.DataBean.FilesBean, position: Int) {
        val pdfName: String = data.name
        // tv_title resolves through the imported update-library R class, while the layout and
        // checkbox use the app's fully qualified R. The !! calls below require both views to be
        // present.
        holder.setText(R.id.tv_title,pdfName)

        val ivCheckbox = holder.getView<View>(com.bradano.chuanqi.R.id.iv_checkbox) as ImageView
        ivCheckbox.setImageDrawable(ContextCompat.getDrawable(context, if (data.getSelect()) com.bradano.chuanqi.R.mipmap.ic_checkbox_selected_red else com.bradano.chuanqi.R.mipmap.ic_checkbox_unselect_red))

        // Listeners are reassigned on every bind, so each closure captures the item currently
        // shown in this row.
        holder.getView<View>(com.bradano.chuanqi.R.id.iv_checkbox)!!.setOnClickListener{
            if (data.getSelect()){
                data.setSelect(false)
                ivCheckbox?.setImageDrawable(ContextCompat.getDrawable(context, com.bradano.chuanqi.R.mipmap.ic_checkbox_unselect_red))

                // Handler() binds to the calling thread's Looper, so the delayed event is sent on
                // the thread that handled the click.
                var handler = Handler()
                handler.postDelayed({
                    var busEvent = BusEvent()
                    busEvent.setTag("agreement_not_selected")
                    EventBusUtil.sendEvent(busEvent)
                },100)
            }else{
                data.setSelect(true)
                ivCheckbox?.setImageDrawable(ContextCompat.getDrawable(context, com.bradano.chuanqi.R.mipmap.ic_checkbox_selected_red))

                var handler = Handler()
                handler.postDelayed({
                    var busEvent = BusEvent()
                    busEvent.setTag("agreement_selected")
                    EventBusUtil.sendEvent(busEvent)
                },100)
            }
        }

        holder.getView<View>(R.id.tv_title)!!.setOnClickListener{
            // Items without a url ignore title taps rather than opening an empty viewer.
            if (TextUtils.isEmpty(data.url)) {
                return@setOnClickListener
            }
            val mUrl = data.url
            val intent = Intent(context, PdfViewActivity::class.java)
            intent.putExtra("url",mUrl)
            context.startActivity(intent)
        }
    }
}
