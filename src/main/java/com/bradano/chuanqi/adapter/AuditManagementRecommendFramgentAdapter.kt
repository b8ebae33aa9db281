/*
 * Binds one audit list entry into a swipeable row and picks one of three inner layouts from the
 * entry's status string. Status "0" shows the civ_not_passed_header image and hides
 * cl_pending_review and cl_review. Status "1" shows cl_review, and status "-1" shows
 * cl_pending_review. Each branch fills that layout's own header image, contact, name, phone and
 * time views by the same rules. Swiping is on for "0" and "-1" and off for "1" and any other
 * value. Taps on the delete text and on the main container both go to one onItemChildClick, which
 * tells them apart by the view it receives.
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

@Suppress("UNCHECKED_CAST")
class AuditManagementRecommendFramgentAdapter(context: Context, mDatas: MutableList<AuditManagementBean.DataBean.ListBean>) : BaseRvAdapter<AuditManagementBean.DataBean.ListBean>(context, mDatas) {
    /**
     * Each row uses item_audit_management_recommend, which must hold every id looked up in convert
     * for all three status layouts, since each lookup is forced with !! or cast.
     */
    override fun getLayoutId(): Int = R.layout.item_audit_management_recommend

    override fun convert(holder: ViewHolder, data: AuditManagementBean.DataBean.ListBean, position: Int) {
        // The cast throws if the swipeMenu view in the layout is not a SwipeMenuLayout.
        val swipeMenuLayout = holder.getView<View>(R.id.swipeMenu) as SwipeMenuLayout

        // Status is matched as text, so only the exact strings "0", "1" and "-1" pick a layout;
        // any other value only turns swiping off and sets no views.
        when (data.status) {
            "0" -> {
                // Entries with status "0" can be swiped.
                swipeMenuLayout.setSwipeEnable(true)
                // All three parts get an explicit visibility so that only the not-passed header
                // shows, whatever state this row had before.
                holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.GONE
                holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.VISIBLE
                holder.getView<View>(R.id.cl_review)!!.visibility = View.GONE
                // A path containing "http" is used as a full URL; otherwise it is relative to
                // BASE_URL_DEALER, so "/img/a.png" becomes BASE_URL_DEALER + "/img/a.png".
                if (data.head_img.contains("http")) {
                    holder.setImageRes(data.head_img, R.id.civ_not_passed_header)
                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.head_img, R.id.civ_not_passed_header)
                }

                // The contact line is written in two steps: the type name with a colon, then, if
                // contact_info is present, the full "type:info" text replaces it. For example,
                // "Email" and "abc" give "Email:abc", and an empty type name gives ":abc".
                if (!TextUtils.isEmpty(data.contact_type_name)) {
                    holder.setText(R.id.tv_not_passed_wx, data.contact_type_name + ":")
                }
                if (!TextUtils.isEmpty(data.contact_info)) {
                    holder.setText(R.id.tv_not_passed_wx, data.contact_type_name + ":" + data.contact_info)
                }

                // The phone label is set alone first so the row still shows it when mobile is
                // empty; a non-empty mobile then replaces it with the label plus the number.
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

                // Only status "0" shows a remark, prefixed by the txt_disagree_reason string and a
                // colon.
                if (!TextUtils.isEmpty(data.remark)) {
                    holder.setText(R.id.tv_not_passed_status, context.getString(R.string.txt_disagree_reason) + ":" + data.remark)
                }
            }
            "1" -> {
                // Status "1" entries cannot be swiped; this branch fills the cl_review views with
                // the same image, contact and phone rules as above.
                swipeMenuLayout.setSwipeEnable(false)
                holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.GONE
                holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.GONE
                holder.getView<View>(R.id.cl_review)!!.visibility = View.VISIBLE
                if (data.head_img.contains("http")) {
                    holder.setImageRes(data.head_img, R.id.civ_review_header)
                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.head_img, R.id.civ_review_header)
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
            "-1" -> {
                // Status "-1" can be swiped like "0" but fills the cl_pending_review views and
                // shows no remark.
                swipeMenuLayout.setSwipeEnable(true)
                holder.getView<View>(R.id.cl_pending_review)!!.visibility = View.VISIBLE
                holder.getView<View>(R.id.cl_review)!!.visibility = View.GONE
                holder.getView<View>(R.id.civ_not_passed_header)!!.visibility = View.GONE
                if (data.head_img.contains("http")) {
                    holder.setImageRes(data.head_img, R.id.civ_pending_review_header)
                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.head_img, R.id.civ_pending_review_header)
                }
                if (!TextUtils.isEmpty(data.contact_type_name)) {
                    holder.setText(R.id.tv_pending_review_wx, data.contact_type_name + ":")
                }
                if (!TextUtils.isEmpty(data.contact_info)) {
                    holder.setText(R.id.tv_pending_review_wx, data.contact_type_name + ":" + data.contact_info)
                }

                holder.setText(R.id.tv_pending_review_phone, context.getString(R.string.txt_phone_))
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
            else -> swipeMenuLayout.setSwipeEnable(false)
        }

        // Both lookups are cast to concrete types, so a layout with a different view type at these
        // ids throws ClassCastException.
        val tv_delete: TextView = holder.getView<View>(R.id.tv_delete_product) as TextView

        val itemView: View = holder.getView<View>(R.id.cl_main) as ConstraintLayout

        // Each listener passes the tapped view and the position captured at bind time to
        // onItemChildClick, and does nothing when no listener is set.
        tv_delete.setOnClickListener { view ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemChildClick(view, position)
        }
        itemView.setOnClickListener { view ->
            if (onItemClickListener != null)
                onItemClickListener!!.onItemChildClick(view, position)
        }
    }
}
