/*
 * Binds admin menu entries to rows with a label, an icon and an unread-count badge. The badge
 * counts arrive through the two setters, and each setter stores its string and calls
 * notifyDataSetChanged so that every row is rebound. In convert, an entry with id "1" reads
 * agent_order_mess_count and an entry with id "2" reads examine_mess_count. isShowPonit then turns
 * that string into the badge.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MenuListBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter

class AdminIconListManagementAdapter(context: Context, mDatas: MutableList<MenuListBean.DataBean.MenuBean>) :
    BaseRvAdapter<MenuListBean.DataBean.MenuBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_icon_management_layout
    }

    /**
     * Badge text for the entry whose id is "1". While it is empty, convert leaves that row's badge
     * view as it was.
     */
    internal var agent_order_mess_count:String = ""


    fun getAgent_order_mess_count(): String? {
        return agent_order_mess_count
    }

    fun setAgent_order_mess_count(agent_order_mess_count: String) {
        this.agent_order_mess_count = agent_order_mess_count
        notifyDataSetChanged()
    }

    internal var examine_mess_count:String = ""


    fun getExamine_mess_count(): String? {
        return examine_mess_count
    }

    fun setExamine_mess_count(examine_mess_count: String) {
        this.examine_mess_count = examine_mess_count
        notifyDataSetChanged()
    }

    override fun convert(
        holder: ViewHolder,
        data: MenuListBean.DataBean.MenuBean,
        position: Int
    ) {
        if (!TextUtils.isEmpty(data.menu)) holder.setText(
            R.id.tv_content,
            data.menu
        )
        val view: TextView = holder.getView<TextView>(R.id.tv_order_mess_count)
        if (data.id.equals("1")) {
            if (!TextUtils.isEmpty(agent_order_mess_count)) {
                isShowPonit(view, agent_order_mess_count)
            }
        } else if (data.id.equals("2")) {
            if (!TextUtils.isEmpty(examine_mess_count)) {
                isShowPonit(view, examine_mess_count)
            }
        }
        // An icon path that contains "http" is used as it is. Any other path is appended to
        // UrlConstant.BASE_URL_DEALER.
        if (!TextUtils.isEmpty(data.icon)) holder.setImageRes(
            if (data.icon.contains("http")) data.icon else UrlConstant.BASE_URL_DEALER + data.icon,
            R.id.iv_point_examine_mess_count
        )
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(v!!, position)
                }
            }
        })
    }

    /**
     * Picks the badge look from the count string. For example, "7" shows "7", while "150" clears
     * the text and resizes the view to a 20 by 20 dot. "0", a negative number or a string that
     * MyUtil.checkNum rejects hides the badge with INVISIBLE, which keeps its space in the layout.
     */
    private fun isShowPonit(view: TextView, s: String?) {
        if (MyUtil.checkNum(s)) {
            val i: Int = Integer.valueOf(s)
            if (i > 0 && i <= 99) {
                view.text = s
                view.visibility = View.VISIBLE
            } else if (i > 99) {
                view.text = ""
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                layoutParams.width = 20
                layoutParams.height = 20
                view.layoutParams = layoutParams
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.INVISIBLE
            }
        } else {
            view.visibility = View.INVISIBLE
        }
    }
}
