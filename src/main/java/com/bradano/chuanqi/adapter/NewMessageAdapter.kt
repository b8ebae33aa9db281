/*
 * Binds one message per row. Title and content are cleared first, then filled from member_message.
 * A details string is built from the message text, the order number and the reviewer's name, and
 * it replaces the content when it is not empty. Tapping the row opens WebViewDetailActivity with
 * jump_id as the url. An unread mark shows while readed is "0".
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MessagelistBean
import com.bradano.chuanqi.view.activity.WebViewDetailActivity
import com.bradano.myliving.base.BaseRvAdapter

class NewMessageAdapter(context: Context, mDatas: List<MessagelistBean.DataBeanX.DataBean>) :
    BaseRvAdapter<MessagelistBean.DataBeanX.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_message_new
    }

    override fun convert(holder: ViewHolder, data: MessagelistBean.DataBeanX.DataBean, position: Int) {


        // Collects the text that becomes the content; it stays empty if member_message, order_info
        // and user_review give nothing.
        var message_details = ""

        // Clearing both views first keeps a recycled row from showing the last message's text when
        // member_message is null.
        holder!!.setText(R.id.tv_message_title, "")

        holder.setText(R.id.tv_message_content, "")

        if (data!!.member_message != null) {
            val title = data.member_message!!.getTitle()
            holder.setText(R.id.tv_message_title, title)
            val message = data.member_message!!.getMessage()
            holder.setText(R.id.tv_message_content, message)

            if (!TextUtils.isEmpty(data.member_message!!.getMessage())) {
                message_details = data.member_message!!.getMessage()
            }
        }


        // Both branches append the order-number label and order_sn directly, with no separator,
        // whether or not text came before.
        if (data!!.order_info != null) {
            if (!TextUtils.isEmpty(data.order_info!!.order_sn)) {
                if (!TextUtils.isEmpty(message_details)) {

                    val string = context.getString(R.string.txt_order_number_)
                    message_details = message_details + string + data.order_info!!.order_sn

                } else {
                    val string = context.getString(R.string.txt_order_number_)
                    message_details = message_details + string + data.order_info!!.order_sn
                }
            }
        }

        if (data.user_review != null) {
            if (!TextUtils.isEmpty(data.user_review!!.user_name)) {
                // A comma is put in only when earlier text exists. For example, message "Paid",
                // order "123" and user "u1" give "Paid", the label, "123", a comma, the review
                // label, ":" and "u1".
                if (!TextUtils.isEmpty(message_details)) {

                    val string = context.getString(R.string.txt_mm_text_45)
                    message_details = message_details + "," + string + ":" + data.user_review!!.user_name

                } else {
                    val string = context.getString(R.string.txt_mm_text_45)
                    message_details = message_details + string + ":" + data.user_review!!.user_name
                }
            }
        }


        val receive_time = data.receive_time
        holder.setText(R.id.tv_message_time, receive_time)


        // Checks data.title and reads member_message's title, only when member_message is present.
        if (!TextUtils.isEmpty(data!!.title) && data.member_message != null) {
            val string = data.member_message!!.getTitle()

            holder.setText(R.id.tv_message_title, string)
        }




        // When the details are empty, the content keeps what was set above.
        if (!TextUtils.isEmpty(message_details)) {
            holder.setText(R.id.tv_message_content, message_details)

        }


        val receive_time2 = data.receive_time

        holder.setText(R.id.tv_message_time, receive_time2)

        // The listener captures this bind's data, so a tap opens the message that is shown now.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, WebViewDetailActivity::class.java)
            intent.putExtra("url", data!!.jump_id)
            intent.putExtra("title", context.getString(R.string.txt_message_details))
            intent.putExtra("l_id", data!!.l_id)
            context.startActivity(intent)
        }


        // Only the exact string "0" shows the unread mark; any other value hides it.
        if (data.readed.equals("0")) {
            holder.getView(R.id.iv_ischeck)!!.visibility = View.VISIBLE

        } else {
            holder.getView(R.id.iv_ischeck)!!.visibility = View.GONE

        }

    }




}
