/*
 * Binds each menu entry from the index response into an item_menu_layout row. It loads the entry's
 * image from a full or base-prefixed address and picks the title by the stored locale setting. Row
 * clicks go to the shared item listener, and isType checks the saved rank against a given list.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.IndexBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class MenuXAdapter(context: Context, mDatas: List<IndexBean.DataBean.AntiBean>) :
    BaseRvAdapter<IndexBean.DataBean.AntiBean>(context, mDatas) {

    override fun getLayoutId(): Int = R.layout.item_menu_layout


    override fun convert(holder: ViewHolder, data: IndexBean.DataBean.AntiBean, position: Int) {
        // If reading image throws, an empty string is used instead. That string holds no "http",
        // so it falls through to the base-URL branch.
        var image = try {
            data.image
        } catch (e: Exception) {
            ""
        }

        // Any image string that contains "http" anywhere is loaded as given. Otherwise it is
        // prefixed, so "img/a.png" becomes BASE_URL_DEALER + "img/a.png".
        if (image.contains("http")) {
            holder.setImageRes(image, R.id.civ_lib)
        } else {
            holder.setImageRes(UrlConstant.BASE_URL_DEALER + image, R.id.civ_lib)
        }
        // This runs after the address load, so for id 555 the local mipmap replaces whatever image
        // was set above.
        if (data.id==555){
            holder.setImageRes(R.mipmap.ic_part4_332x,R.id.civ_lib)

        }

        try {
            // title is shown only when the stored locale_language equals "zh", which is also the
            // default when the key is unset; any other value shows title_en. Exceptions are
            // swallowed, leaving the label unchanged.
            holder.setText(R.id.lib,if ( SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")=="zh") data.title else data.title_en)

        } catch (e: Exception) {

        }


        val lay = holder.getView<View>(R.id.linear_item)!!
        lay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemClick(v, position)
            }
        })
    }

    //判断是否是特定用户
    fun isType(visitUserType:ArrayList<String>):Boolean{
        // Returns true if the saved rank_id_ (empty by default) equals any entry. The loop checks
        // every entry without stopping early, and an empty list returns false.
        val rank_id =SharePrefsUtils.get(context,"user","rank_id_","")
        var type=false
        try {
            for (n in 0..visitUserType.size-1){
                if (rank_id==visitUserType[n]){
                    type=true
                }
            }
            return type
        }catch (e:Exception){
            return type
        }
    }
}
