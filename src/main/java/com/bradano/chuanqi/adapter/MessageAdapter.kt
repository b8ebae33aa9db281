/*
 * Shows a message row with its title, body and receive time. Tapping the row opens
 * WebViewDetailActivity, passing jump_id as the url, the message's l_id and a fixed details title.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MessagelistBean
import com.bradano.chuanqi.view.activity.WebViewDetailActivity
import com.bradano.myliving.base.BaseRvAdapter

class MessageAdapter(context: Context, mDatas: List<MessagelistBean.DataBeanX.ListBean>) :
    BaseRvAdapter<MessagelistBean.DataBeanX.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int = R.layout.item_message


    override fun convert(holder: ViewHolder, data: MessagelistBean.DataBeanX.ListBean, position: Int) {

        holder.setText(R.id.tv_message_title, data.title)
        holder.setText(R.id.tv_message_content, data.message)
        holder.setText(R.id.tv_message_time, data.receive_time)

        holder.itemView.setOnClickListener {

            // Starting the activity from the adapter's context with no extra flags assumes that
            // context is an Activity.
            val intent = Intent(context, WebViewDetailActivity::class.java)
            intent.putExtra("url", data.jump_id)
            intent.putExtra("title", context.getString(R.string.txt_message_details))
            intent.putExtra("l_id", data.l_id)
            context.startActivity(intent)
        }

        // Only the readed value "0" is tested here, and the branch changes nothing in the row.
        if (data.readed == "0") {
        }

    }

}
