/*
 * Opens an EditShopCartDialog prefilled with the current count. On confirm, it checks the typed
 * number, stores it in the shared shopCarNum and goods_number refs and updates the count views.
 * The Ref holders let the caller see the new values after the click. When choose_way_id is "3" it
 * also shows a second container. It multiplies the count by goods_format, or 50 by default, and
 * asks the activity to recalculate storage fees for that total.
 */
package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog

import kotlin.jvm.internal.Ref

internal class ShipShopCarNumClickListener(
    private val activity: ShipShopCarActivity,
    private val tv_num: TextView,
    private val tota_goods_number: String,
    private val shopCarNum: Ref.IntRef,
    private val goods_number: Ref.ObjectRef<String>,
    private val choose_way_id: String,
    private val tv_num_2: TextView,
    private val image_container2: ConstraintLayout,
    private val goods_format: String?,
    private val tv_num_4: TextView,
    private val cloud_storage_free: String,
    private val tv_ccf: TextView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = EditShopCartDialog(activity)
        dialog.show()
        dialog.setEditText(tv_num.text.toString())
        dialog.setOnclickListener {
            // Non-numeric text is ignored here; the dialog only closes through its own paths.
            val number = dialog.editText.toIntOrNull() ?: return@setOnclickListener
            val limit = 1
            var cc_min = 0
            // limit is fixed at 1, so cc_min always becomes 1.
            if (!TextUtils.isEmpty(limit.toString()) && MyUtil.checkNum(limit.toString())) {
                cc_min = limit.toString().toInt()
            }
            var goods_num = 0
            if (!TextUtils.isEmpty(tota_goods_number) && MyUtil.checkNum(tota_goods_number)) {
                goods_num = tota_goods_number.toInt()
            }
            // Bounds apply only when tota_goods_number is a positive number; e.g. with 20 in
            // stock, 0 and 25 are each rejected with a toast and close the dialog, while 7 is
            // stored.
            if (cc_min > 0 && goods_num > 0) {
                if (number < cc_min) {
                    ToastUtils.showToast(
                        activity,
                        activity.getString(R.string.txt_mm_text_105)
                    )
                    dialog.dismiss()
                    return@setOnclickListener
                }
                if (number > goods_num) {
                    ToastUtils.showToast(
                        activity,
                        activity.getString(R.string.txt_cannot_be_higher_)
                    )
                    dialog.dismiss()
                    return@setOnclickListener
                }
                shopCarNum.element = number
            } else {
                // Without a stock figure, only positive input replaces the count; zero or negative
                // input keeps the old value, which is still written back below.
                if (number > 0) {
                    shopCarNum.element = number
                }
            }
            goods_number.element = shopCarNum.element.toString()
            if (choose_way_id == "3") {
                tv_num_2.text = activity.getString(R.string.txt_mm_text_103)
                image_container2.visibility = View.VISIBLE
                // Stays 50 when goods_format is null or not an integer, because the parse error is
                // swallowed.
                var format = 50
                try {
                    if (goods_format != null) {
                        val goods_format2 = goods_format
                        format = goods_format2.toInt()
                    }
                } catch (e: Exception) {
                }
                // e.g. a count of 3 with a format of 20 gives 60.
                val tt = shopCarNum.element * format
                tv_num_4.text = tt.toString()
                // With a positive format this happens only for a count below 1; the toast shows,
                // the dialog stays open and the views below are left unchanged.
                if (tt < format) {
                    val sss = activity.getResources().getString(R.string.txt_mm_text_85)
                    val ssss = String.format(sss, format, "")
                    ToastUtils.showToast(activity, ssss)
                    return@setOnclickListener
                }
                activity.calculateStorageFees(cloud_storage_free, tt, tv_ccf)
            }
            // Both the count label and tv_total_price show the stored count as text.
            tv_num.setText(goods_number.element.toString())
            (activity.findViewById<View>(R.id.tv_total_price) as TextView).text =
                "" + goods_number.element
            dialog.dismiss()
        }
    }

}
