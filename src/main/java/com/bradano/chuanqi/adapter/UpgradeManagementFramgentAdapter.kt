/*
 * Binds one upgrade application per list row, showing the applicant's avatar, name, WeChat and
 * phone, a status label chosen from apply_status, and the requested and current ranks. Each view
 * that depends on the data is first reset to a default (hidden or blank text) and then filled, so
 * a recycled row does not keep the last record's state. A tap on the row goes to onItemClick, and
 * taps on the two action buttons go to onItemChildClick, each with the position. The listener
 * receives the clicked view, which is how it can tell the buttons apart.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.UpgradeManagementBean2
import com.bradano.myliving.base.BaseRvAdapter

class UpgradeManagementFramgentAdapter(context: Context, mDatas: List<UpgradeManagementBean2.DataBeanX.DataBean>) :BaseRvAdapter<UpgradeManagementBean2.DataBeanX.DataBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: UpgradeManagementBean2.DataBeanX.DataBean, position: Int) {
        val usersBean = data.users

        // contains() matches "http" anywhere in the string, so such a value is used as-is.
        // Anything else is treated as a relative path and prefixed, e.g. "/up/a.jpg" becomes
        // BASE_URL_DEALER + "/up/a.jpg".
        if (usersBean.head_img.contains("http")){
            holder.setImageRes(usersBean.head_img,R.id.iv_user_icom)
        }else{
            holder.setImageRes(UrlConstant.BASE_URL_DEALER + usersBean.head_img,R.id.iv_user_icom)
        }

        // An empty name leaves the view's current text untouched.
        if (!TextUtils.isEmpty(usersBean.user_name)){
            holder.setText(R.id.tv_user_name,usersBean.user_name)
        }
        //微信
        holder.setText(R.id.tv_wechat, context.getString(R.string.txt_wechat_))
        // The bare label is written first and replaced only when a value exists, so an empty
        // WeChat name shows just the label; the phone below works the same way.
        if (!TextUtils.isEmpty(usersBean.wechat_name)){
            holder.setText(R.id.tv_wechat,context.getString(R.string.txt_wechat_)+usersBean.wechat_name)
        }

        //电话
        holder.setText(R.id.tv_mobile, context.getString(R.string.txt_phone_))
        if (!TextUtils.isEmpty(usersBean.mobile)){
            holder.setText(R.id.tv_mobile,context.getString(R.string.txt_phone_)+usersBean.mobile)
        }

        // Both buttons and the status label are hidden first, and each branch below shows again
        // only what applies.
        holder.getView<View>(R.id.tv_btn_opposition)!!.visibility=View.GONE
        holder.getView<View>(R.id.tv_btn_agree)!!.visibility=View.GONE
        //申请状态：0申请中，1已通过，2待升级，3申请失败，4审核不通过
        holder.getView<View>(R.id.tv_status)!!.visibility=View.GONE
        // Codes outside "0" to "4" match no branch, so the label stays hidden.
        when(data.apply_status) {//申请状态
            "0"->{
                holder.setText(R.id.tv_status,context.getString(R.string.txt_applying))
                holder.getView<View>(R.id.tv_status)!!.visibility=View.VISIBLE
            }
            "1" ->{
                // Status "1" appends rank_name to the upgraded text.
                holder.setText(R.id.tv_status,context.getString(R.string.txt_upgraded)+data.rank_name)
                holder.getView<View>(R.id.tv_status)!!.visibility=View.VISIBLE
            }
            "2" ->{
                holder.setText(R.id.tv_status,context.getString(R.string.txt_to_be_upgraded))
                // Status "2" sets the text but keeps the label hidden.
                holder.getView<View>(R.id.tv_status)!!.visibility=View.GONE
            }
            "3" ->{
                holder.setText(R.id.tv_status,context.getString(R.string.txt_application_failed))
                holder.getView<View>(R.id.tv_status)!!.visibility=View.VISIBLE
            }
            "4"->{
                holder.setText(R.id.tv_status,context.getString(R.string.txt_audit_failed))
                holder.getView<View>(R.id.tv_status)!!.visibility=View.VISIBLE
            }
        }
        // This runs after the status branch so that it overrides it: any non-empty apply_handle
        // other than "0" shows the veto and agree buttons and hides the status label, whatever
        // apply_status is.
        if (!TextUtils.isEmpty(data.apply_handle) && data.apply_handle!="0"){
            holder.getView<View>(R.id.tv_btn_opposition)!!.visibility=View.VISIBLE
            holder.getView<View>(R.id.tv_btn_agree)!!.visibility=View.VISIBLE
            holder.getView<View>(R.id.tv_status)!!.visibility=View.GONE
        }

        //否决
        holder.getView<View>(R.id.tv_btn_opposition)!!.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view,position)
        }
        //同意
        holder.getView<View>(R.id.tv_btn_agree)!!.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view,position)
        }

        // Cleared first so that a record with a null rank object shows a blank line.
        holder.setText(R.id.tv_apply_rank,"")
        holder.setText(R.id.tv_now_rank,"")
        if (data.apply_rank!=null){
            // Text is the label, a full-width colon, then the rank name.
            holder.setText(R.id.tv_apply_rank,context.getString(R.string.txt_upgrade_level)+"："+data.apply_rank.rank_name)
        }

        if (data.now_rank!=null){
            holder.setText(R.id.tv_now_rank,context.getString(R.string.txt_original_level)+"："+data.now_rank.rank_name)
        }

        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view,position)
        }

    }

    override fun getLayoutId(): Int {
       return R.layout.item_upgrade_management_framgent
    }

}
