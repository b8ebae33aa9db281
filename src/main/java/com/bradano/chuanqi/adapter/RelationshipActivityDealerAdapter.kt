/*
 * Binds each relationship entry into a row layout that holds both a retailer block and a dealer
 * block, and chooses between them by type_id. A type_id of "1" shows the retailer block, "2" and
 * "3" show the dealer block, and "3" also shows a first-order count and time. Most text fields are
 * first reset to blank or label-only text and then filled when the entry has data, so a recycled
 * row does not keep another entry's text there. For any other type_id neither block is touched and
 * only the click listener is set. A tap on any row is reported as an item click with its position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.RelationshipBean
import com.bradano.myliving.base.BaseRvAdapter

class RelationshipActivityDealerAdapter(context: Context, mDatas: MutableList<RelationshipBean.DataBean.ListBean>) :
    BaseRvAdapter<RelationshipBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_relationship_dealer_layout
    }

    override fun convert(holder: ViewHolder, data: RelationshipBean.DataBean.ListBean, position: Int) {
        val cl1 = holder.getView<View>(R.id.cl_retail) as ConstraintLayout//零售商
        val cl2 = holder.getView<View>(R.id.cl_dealer) as ConstraintLayout//经销商
        val mun_layout = holder.getView<View>(R.id.ll_f_mun) as LinearLayout
        val text5 = holder.getView<View>(R.id.tv_username5) as TextView
        val text6 = holder.getView<View>(R.id.tv_username5_mun) as TextView


        if (data.type_id.equals("1")) {//零售商
            cl1.visibility=View.VISIBLE
            cl2.visibility=View.GONE
            if(!TextUtils.isEmpty(data.head_img)){
                holder.setImageRes(data.head_img,R.id.civ_header_retail)
            }
            holder.setText(R.id.tv_name_retail,"")
            if(!TextUtils.isEmpty(data.user_name)){
                holder.setText(R.id.tv_name_retail,data.user_name!!)
            }
            // The contact line is built in two steps: first the type name followed by a colon,
            // then it is overwritten with type and info when the info is present. For example,
            // type T with info 123 gives "T:123".
            if(!TextUtils.isEmpty(data.contact_type_name)){
                holder.setText(R.id.tv_wx_retail,data.contact_type_name+":")
            }
            if(!TextUtils.isEmpty(data.contact_info)){
                holder.setText(R.id.tv_wx_retail,data.contact_type_name+":"+data.contact_info)
            }
            holder.setText(R.id.tv_date_retail,"")
            if(!TextUtils.isEmpty(data.examine_time)){
                holder.setText(R.id.tv_date_retail,data.examine_time!!)
            }
            // The phone label with its colon is always shown; when a mobile number is present it
            // is appended after the colon.
            holder.setText(R.id.tv_phone_retail,context.getString(R.string.txt_phone_number_)+":")
            if(!TextUtils.isEmpty(data.mobile)){
                holder.setText(R.id.tv_phone_retail,context.getString(R.string.txt_phone_number_)+":"+data.mobile!!)
            }
            holder.setText(R.id.tv_rank_retail,"")
            if(!TextUtils.isEmpty(data.rank_name)){
                holder.setText(R.id.tv_rank_retail,data.rank_name!!)
            }
        }else if (data.type_id.equals("2") || data.type_id.equals("3")) {//经销商
            cl2.visibility=View.VISIBLE
            cl1.visibility=View.GONE
            holder.setText(R.id.tv_name_dealer,"")
            if(!TextUtils.isEmpty(data.user_name)){
                holder.setText(R.id.tv_name_dealer,data.user_name!!)
            }
            holder.setText(R.id.tv_rank_dealer,"")
            if(!TextUtils.isEmpty(data.rank_name)){
                holder.setText(R.id.tv_rank_dealer,data.rank_name!!)
            }
            // In the dealer block the contact line is written only when a type name exists, and
            // type and info are joined in a single step.
            if(!TextUtils.isEmpty(data.contact_type_name)){
                holder.setText(R.id.tv_wx_dealer,data.contact_type_name+":"+data.contact_info)
            }
            // The authorization-code label is always shown, and the code follows the colon only
            // when the entry has one.
            holder.setText(R.id.tv_code_dealer,context.getString(R.string.txt_authorization_code)+":")
            if(!TextUtils.isEmpty(data.auth_code)){
                holder.setText(R.id.tv_code_dealer,context.getString(R.string.txt_authorization_code)+":"+data.auth_code)
            }
            if(!TextUtils.isEmpty(data.contact_info)){
                holder.setText(R.id.tv_wx_retail,data.contact_type_name+":"+data.contact_info)
            }
            holder.setText(R.id.tv_phone_dealer,context.getString(R.string.txt_phone_number_)+":")
            if(!TextUtils.isEmpty(data.mobile)){
                holder.setText(R.id.tv_phone_dealer,context.getString(R.string.txt_phone_number_)+":"+data.mobile)
            }
            if(!TextUtils.isEmpty(data.head_img)){
                holder.setImageRes(data.head_img,R.id.civ_header_dealer)
            }
            holder.setText(R.id.tv_number_of_people,"")
            if(!TextUtils.isEmpty(data.sub_member)){
                holder.setText(R.id.tv_number_of_people,data.sub_member!!)
            }
            // An empty or "0" member count is hidden with INVISIBLE rather than GONE, so the space
            // it takes stays in the layout.
            if(TextUtils.isEmpty(data.sub_member!!) || data.sub_member!!.equals("0") ){
                val view_one7 = holder.getView<View>(R.id.tv_number_of_people)
                view_one7!!.visibility=View.INVISIBLE
            }else{
                holder.getView<View>(R.id.tv_number_of_people)!!.visibility=View.VISIBLE
            }
            // Only type "3" shows the first-order area. It starts from the label with ":0" and a
            // count of "0", and these values are replaced only by a positive count below.
            if(data.type_id.equals("3")){
                text5.visibility=View.VISIBLE
                mun_layout.visibility=View.VISIBLE
                text6.visibility=View.VISIBLE
                text5.text = context.getString(R.string.txt_mm_text_49) +":0"
                text6.text="0"
                if(!TextUtils.isEmpty(data.first_order_number!!)){
                    // parseInt throws on text that is not a number, and the empty catch then keeps
                    // the zero defaults. For example, "5" shows 5, while "0", "-1" or "abc" leave
                    // "0" in place.
                    try{
                        var number=Integer.parseInt(data.first_order_number)
                        if(number>0){
                            text6.visibility=View.VISIBLE
                            mun_layout.visibility=View.VISIBLE
                            text6.text=data.first_order_number
                            // 首单 购物时间
                            if(!TextUtils.isEmpty(data.first_order_time)){
                                text5.visibility=View.VISIBLE
                                text5.text = context.getString(R.string.txt_mm_text_49) +":"+data.first_order_time
                            }
                        }
                    }catch (e:Exception){
                    }
                }
            }else{
                // Type "2" hides the first-order area with INVISIBLE, so its space is kept and
                // dealer rows stay the same height.
                mun_layout.visibility=View.INVISIBLE
                text5.visibility=View.INVISIBLE
            }
            holder.setText(R.id.tv_date_dealer, data.examine_time)
        }
        // The click listener is set for every type_id, including values that match neither block.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }
}
