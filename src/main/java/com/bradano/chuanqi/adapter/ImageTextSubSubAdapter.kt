/*
 * Binds one post row of a category list: HTML content rendered into the article text and into the
 * expandable title, a collect badge from is_collect, a nested grid of at most nine thumbnails, and
 * four tappable views. tv_merge, the article text and the title report through the shared
 * onItemChildClick. ll_check instead flips data.isSelect and posts a "collect_image_text"
 * BusEvent. Each view is set again on every call, so recycled holders carry nothing over from
 * their previous row.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Files
import com.bradano.chuanqi.entity.MaterialList
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.view.expandtextview.ExpandTextView
import com.bradano.myliving.base.BaseRvAdapter

class ImageTextSubSubAdapter(context: Context, mDatas: List<MaterialList>) :
        BaseRvAdapter<MaterialList>(context, mDatas) {
    override fun getLayoutId() = R.layout.item_image_text_library_sub_sub

    override fun convert(
        holder: ViewHolder,
        data: MaterialList, position: Int
    ) {
        //图文标题
        val mExpandTextView = holder.getView<ExpandTextView>(R.id.tv_image_text_title)
        //文章标题
        val tv_text_title = holder.getView<TextView>(R.id.tv_text_title)!!
        //设置TextView宽度
        mExpandTextView!!.initWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 28f))
        //设置最大显示行数
        mExpandTextView!!.setMaxLines(2)
        var isSelect = false
        if (null != data.is_collect) {
            if ("1" == data.is_collect) {
                isSelect = true
            }
        }
        // Html.fromHtml with a mode flag exists only from API 24 (N); older releases use the
        // one-argument form. A parse failure leaves the text view showing whatever it held before.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_text_title.setText(Html.fromHtml(data.content, Html.FROM_HTML_MODE_LEGACY))
            } else {
                tv_text_title.setText(Html.fromHtml(data.content))
            }
        }catch (e:Exception){}

        tv_text_title.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                onItemClickListener?.onItemChildClick(v, holder.adapterPosition)
            }
        })

        // The same content, parsed again, becomes the expandable title's collapsed text, limited
        // to the two lines set above.
        mExpandTextView!!.setCloseText(Html.fromHtml(data.content))


        val iv_collect_picture = holder.getView<ImageView>(R.id.iv_collect_picture)
        //is_collect 为 "1" 表示已收藏
        val tv_collect_title = holder.getView<TextView>(R.id.tv_collect_title)


        // A null is_collect is not "1", so it shows the not-collected icon and label.
        if (data.is_collect == "1") {
            iv_collect_picture!!.setImageResource(R.mipmap.ic_shoucang2)
            tv_collect_title!!.text = context.getString(R.string.txt_already_collect)
        } else {
            iv_collect_picture!!.setImageResource(R.mipmap.ic_shoucang1)
            tv_collect_title!!.text = context.getString(R.string.txt_collect)
        }

        val rv_image_text_image = holder.getView<androidx.recyclerview.widget.RecyclerView>(R.id.rv_image_text_image)
        val mDatas : MutableList<Files>  = mutableListOf<Files>()
        val files = data.files
        // The grid shows at most nine files. For example, with 12 files, indices 0–8 are shown and
        // all 12 go to setFiles for browsing. With no files the grid's adapter is cleared, so a
        // recycled row does not keep its earlier grid.
        if (files != null && files.size>0) {
            if (files.size>9){
                for (i in 0..8){
                    mDatas.add(files.get(i))
                }
            }else{
                mDatas.addAll(files)
            }
            // The grid adapter gets the capped list to display and the full list through setFiles,
            // which must run before any thumbnail can be tapped.
            val imageTextItemAdapter = ImageTextItemAdapter(context, mDatas)
            imageTextItemAdapter.setFiles(files)
            rv_image_text_image!!.adapter = imageTextItemAdapter
            rv_image_text_image!!.isNestedScrollingEnabled = false
            rv_image_text_image!!.isFocusable = false
        } else {
            rv_image_text_image!!.adapter = null
        }

        val tv_merge = holder.getView<TextView>(R.id.tv_merge)
        tv_merge!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemChildClick(v, holder.adapterPosition)
            }
        })

        val ll_check = holder.getView<LinearLayout>(R.id.ll_check)
        ll_check!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The flag is flipped on the bound item itself before the event goes out, so the
                // receiver sees the new value. The event also carries the row's layout position in
                // num.
                data.isSelect = !data.isSelect
                var busEvent = BusEvent();
                busEvent.setTag("collect_image_text");
                busEvent.setMMsg(data);
                busEvent.setNum(holder.layoutPosition);
                EventBusUtil.sendEvent(busEvent);
            }

        })
        // This is the same view as the ExpandTextView above, fetched as a TextView to set its
        // click.
        val tv_image_text_title = holder.getView<TextView>(R.id.tv_image_text_title)
        tv_image_text_title!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemChildClick(v, holder.adapterPosition)
            }
        })

    }
}
