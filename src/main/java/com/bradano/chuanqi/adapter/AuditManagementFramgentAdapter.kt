/*
 * Binds an AuditManagementBean entry to an item_audit_management swipe row whose layout depends on
 * the status string. "-1" shows the pending-review group, "0" shows the not-passed header, and "1"
 * to "4" show the reviewed group. Each of these branches writes the header image, contact, name,
 * phone and submit time into its own group's views. Swiping is enabled only for "-1" and "0".
 * After the status branch, taps on the delete text and on the pending-review group are both
 * reported through onItemChildClick with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AuditManagementBean
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter

class AuditManagementFramgentAdapter(context: Context, mDatas: List<AuditManagementBean.DataBean.ListBean>) : BaseRvAdapter<AuditManagementBean.DataBean.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int = R.layout.item_audit_management


    override fun convert(holder: ViewHolder, data: AuditManagementBean.DataBean.ListBean, position: Int) {
        val swipeLayout = holder.getView(R.id.swipeMenu) as SwipeMenuLayout
        when (data.status) {
            "-1" -> {
                swipeLayout.setSwipeEnable(true)
                // Each of the three status branches sets all three of cl_pending_review, cl_review
                // and civ_not_passed_header, so a recycled row does not keep the visibility left
                // by a different status.
                holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.VISIBLE
                holder.getView<View>(R.id.cl_review)!!.visibility = View.GONE
                holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.GONE
                // A head_img containing "http" is used as given; otherwise it is prefixed with
                // BASE_URL_DEALER, so "img/1.jpg" becomes BASE_URL_DEALER + "img/1.jpg".
                if (data.head_img.contains("http")) {
                    holder.setImageRes(data.head_img, R.id.civ_pending_review_header)

                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER +data.head_img, R.id.civ_pending_review_header)
                }

                // The second check overwrites the first. With contact_type_name "Tel" and
                // contact_info "123" the text is "Tel:123"; with empty info it stays "Tel:"; with
                // an empty type name but info "123" it is ":123".
                if (!TextUtils.isEmpty(data.contact_type_name)) {
                    holder.setText(R.id.tv_pending_review_wx, data.contact_type_name + ":")
                }
                if (!TextUtils.isEmpty(data.contact_info)) {
                    holder.setText(R.id.tv_pending_review_wx, data.contact_type_name + ":" + data.contact_info)
                }

                // The phone text is first set to the bare txt_phone_ label, so it shows without a
                // number when mobile is empty; the mobile check below replaces it with label plus
                // number.
                holder.setText(R.id.tv_pending_review_phone, context.getString(R.string.txt_phone_))


                // Name and time are set only when non-empty, so an empty value leaves whatever
                // text the view already held.
                if (!TextUtils.isEmpty(data.user_name)) {
                    holder.setText(R.id.tv_pending_review_name, data.user_name)
                }
                if (!TextUtils.isEmpty(data.mobile)) {
                    holder.setText(R.id.tv_pending_review_phone, context.getString(R.string.txt_phone_) + data.mobile)
                }
                if (!TextUtils.isEmpty(data.submit_time)) {
                    holder.setText(R.id.tv_pending_review_time, data.submit_time)
                }
            }
            "0" -> {
                // Status "0" makes only civ_not_passed_header visible and hides both groups, yet
                // still fills the tv_not_passed_* texts.
                swipeLayout.setSwipeEnable(true)
                holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.GONE
                holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.VISIBLE
                holder.getView<View>(R.id.cl_review)!!.visibility = View.GONE

                if (data.head_img.contains("http")) {
                    holder.setImageRes(data.head_img, R.id.civ_not_passed_header)

                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER+data.head_img, R.id.civ_not_passed_header)
                }

                if (!TextUtils.isEmpty(data.contact_type_name)) {
                    holder.setText(R.id.tv_not_passed_wx, data.contact_type_name + ":")
                }
                if (!TextUtils.isEmpty(data.contact_info)) {
                    holder.setText(R.id.tv_not_passed_wx, data.contact_type_name + ":" + data.contact_info)
                }

                holder.setText(R.id.tv_not_passed_phone, context.getString(R.string.txt_phone_))


                if (!TextUtils.isEmpty(data.user_name)) {
                    holder.setText(R.id.tv_not_passed_name, data.user_name)
                }
                if (!TextUtils.isEmpty(data.mobile)) {
                    holder.setText(R.id.tv_not_passed_phone, context.getString(R.string.txt_phone_) + data.mobile)
                }
                if (!TextUtils.isEmpty(data.submit_time)) {
                    holder.setText(R.id.tv_not_passed_time, data.submit_time)
                }
                // The reason shows as the disagree-reason label, a colon, then the remark; an
                // empty remark leaves the view unchanged.
                if (!TextUtils.isEmpty(data.remark)) {
                    holder.setText(R.id.tv_not_passed_status, context.getString(R.string.txt_disagree_reason) + ":" + data.remark)

                }
            }
            "1", "2", "3", "4" -> {
                // Statuses "1" to "4" share one reviewed layout and cannot be swiped.
                swipeLayout.setSwipeEnable(false)
                holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.GONE
                holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.GONE
                holder.getView<View>(R.id.cl_review)!!.visibility = View.VISIBLE

                if (data.head_img.contains("http")) {
                    holder.setImageRes(data.head_img, R.id.civ_review_header)

                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER+data.head_img, R.id.civ_review_header)
                }

                if (!TextUtils.isEmpty(data.contact_type_name)) {
                    holder.setText(R.id.tv_review_wx, data.contact_type_name + ":")
                }
                if (!TextUtils.isEmpty(data.contact_info)) {
                    holder.setText(R.id.tv_review_wx, data.contact_type_name + ":" + data.contact_info)
                }

                holder.setText(R.id.tv_review_phone, context.getString(R.string.txt_phone_))


                if (!TextUtils.isEmpty(data.user_name)) {
                    holder.setText(R.id.tv_review_name, data.user_name)
                }
                if (!TextUtils.isEmpty(data.mobile)) {
                    holder.setText(R.id.tv_review_phone, context.getString(R.string.txt_phone_) + data.mobile)
                }
                if (!TextUtils.isEmpty(data.submit_time)) {
                    holder.setText(R.id.tv_review_time, data.submit_time)
                }
            }
            else -> {
                // Any other status only turns swiping off; visibilities, image and texts stay as
                // they were.
                swipeLayout.setSwipeEnable(false)
            }
        }

        // These listeners are set on every bind, whatever the status.
        val tvDeleteProduct = holder.getView(R.id.tv_delete_product) as TextView
        val clPendingReview = holder.getView(R.id.cl_pending_review) as ConstraintLayout
        tvDeleteProduct.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }

        // A tap on the pending-review group is reported as a child click, the same as delete; the
        // clicked view is passed, so the two can be told apart.
        clPendingReview.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
    }

}
