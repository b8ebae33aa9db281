/*
 * Binds one sales audit entry into a row that always uses the not-passed layout: the pending and
 * review layouts are hidden, the header image is shown and swiping is disabled. The applicant's
 * avatar and account mobile come from apply_user and are skipped when apply_user is null. The
 * status line shows status_desc for status "1" in grey and for status "2" in color_e64855. The two
 * action texts, tv_not_passed_status and tv_not_passed_status2, appear only for status "0". Taps
 * on delete, the main container and both action texts all go to onItemChildClick with the bound
 * position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AuditSalesManagementBean
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter

@Suppress("UNCHECKED_CAST")
class AuditSalesManagementRecommendFramgentAdapter(context: Context, mDatas: MutableList<AuditSalesManagementBean.DataBean.ListBean>) : BaseRvAdapter<AuditSalesManagementBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int = R.layout.item_audit_sales_management_recommend

    override fun convert(holder: ViewHolder, data: AuditSalesManagementBean.DataBean.ListBean, position: Int) {

        // Both action texts are hidden further down, and only status "0" makes them visible again.
        val tv_pass: TextView = holder.getView<View>(R.id.tv_not_passed_status) as TextView
        val tv_not_pass: TextView = holder.getView<View>(R.id.tv_not_passed_status2) as TextView

        val swipeMenuLayout = holder.getView<View>(R.id.swipeMenu) as SwipeMenuLayout
        holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.GONE
        holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.VISIBLE
        holder.getView<View>(R.id.cl_review)!!.visibility = View.GONE

        val tv = holder.getView<TextView>(R.id.tv_not_passed_wx)

        // Swiping is off for every status, and the else branch of the later when turns it off
        // again.
        swipeMenuLayout.setSwipeEnable(false)

        if (data.apply_user != null) {
            // A head_img containing "http" is used as a URL; any other value gets BASE_URL_DEALER
            // prefixed.
            if (data.apply_user.head_img != null && data.apply_user.head_img!!.contains("http")) {
                holder.setImageRes(data.apply_user.head_img, R.id.civ_not_passed_header)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.apply_user.head_img, R.id.civ_not_passed_header)
            }
        }

        // The name and status lines are reset first, so a row with no apply_user or no mobile
        // shows only the txt_account_ label and an empty status.
        holder.setText(R.id.tv_not_passed_name, context.getString(R.string.txt_account_))
        holder.setText(R.id.tv_not_passed_wx, "")

        if (data.apply_user != null) {
            if (!TextUtils.isEmpty(data.apply_user.mobile)) {
                holder.setText(R.id.tv_not_passed_name, context.getString(R.string.txt_account_) + data.apply_user.mobile)
            }

            // The colour is reset to grey before the status check so that only status "2" ends up
            // in color_e64855; statuses other than "1" and "2" keep the empty text set above.
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_757375))
            if (!TextUtils.isEmpty(data.status) && data.status == "1") {
                holder.setText(R.id.tv_not_passed_wx, " " + data.status_desc)
            } else if (!TextUtils.isEmpty(data.status) && data.status == "2") {
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_e64855))
                holder.setText(R.id.tv_not_passed_wx, " " + data.status_desc)
            }

        }

        if (!TextUtils.isEmpty(data.remark)) {
        }

        tv_pass.visibility = View.GONE
        tv_not_pass.visibility = View.GONE

        when (data.status) {
            "0" -> {
                tv_pass.visibility = View.VISIBLE
                tv_not_pass.visibility = View.VISIBLE
            }
            "1" -> if (TextUtils.isEmpty(data.status_desc)) {
            } else {
            }
            "2" -> if (TextUtils.isEmpty(data.status_desc)) {
            } else {
            }
            "-1" -> {
            }
            else -> swipeMenuLayout.setSwipeEnable(false)
        }

        val tv_delete = holder.getView<View>(R.id.tv_delete_product) as TextView

        val itemView: View = holder.getView<View>(R.id.cl_main) as ConstraintLayout

        // All four listeners forward the tapped view and the bind-time position to
        // onItemChildClick, so the listener tells delete, row and the two action taps apart by
        // view.
        tv_delete.setOnClickListener { view ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemChildClick(view, position)
        }

        itemView.setOnClickListener { view ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemChildClick(view, position)
        }

        tv_pass.setOnClickListener { view ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemChildClick(view, position)
        }

        tv_not_pass.setOnClickListener { view ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemChildClick(view, position)
        }
    }
}
