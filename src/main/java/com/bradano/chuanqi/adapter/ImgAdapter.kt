/*
 * Loads each string as a center-cropped image into its cell. When the cell is tapped, it posts a
 * "show_pictures" BusEvent carrying the adapter's dataList and the tapped index for an event
 * subscriber to handle.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.utils.FillImageView
import com.bradano.myliving.base.BaseRvAdapter

class ImgAdapter(context: Context, mDatas: List<String>) :
        BaseRvAdapter<String>(context, mDatas) {

    override fun getLayoutId() = R.layout.item_activitys_img

    override fun convert(holder: ViewHolder,
            data: String, position: Int) {
        val img = holder.getView<FillImageView>(R.id.iv_image)
        val cl_image = holder.getView<ConstraintLayout>(R.id.cl_image)
        // Strings without "http" are treated as relative and get UrlConstant.BASE_SHOP_URL_DEVELOP
        // prefixed. For example, "img/a.jpg" becomes that base followed by "img/a.jpg". Full URLs
        // pass unchanged, and empty input loads an empty string.
        var result: String = data
        if (!TextUtils.isEmpty(data)) {
            val judge: Boolean = data.contains("http")
            if (!judge) {
                result = UrlConstant.BASE_SHOP_URL_DEVELOP + data
            }
        }else{
            result = ""
        }
        // Any load error, including a missing image view, is swallowed so the click listener below
        // is still set.
        try {
            var options = MultiTransformation(CenterCrop())
            Glide.with(context)
                    .load(result)
                    .apply(RequestOptions.bitmapTransform(options))
                    .into(img!!)

        }catch (Ex:Exception){}
        //点击事件
        cl_image!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                //发送消息
                var busEvent: BusEvent = BusEvent()
                busEvent.setTag("show_pictures")
                busEvent.setMMsg(dataList)
                // position is the bind-time index, so it points into dataList correctly only while
                // the list is unchanged since binding.
                busEvent.setNum(position)
                EventBusUtil.sendEvent(busEvent)

            }
        })


    }


}
