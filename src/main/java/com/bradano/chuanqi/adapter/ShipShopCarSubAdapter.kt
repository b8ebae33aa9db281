/*
 * Binds each choose-way option row for one cart item: a title, a stock count with its unit, a hint
 * text styled per option id, and a tap that posts a "GoodsWayBean" event through EventBusUtil.
 * Item-wide values (goods id, unit, cloud storage fee) are stored on the adapter through its
 * setters rather than in each row bean. convert reads the unit at bind time, and the tap handlers
 * read the stored values when tapped. Option "3" also checks the user's rank from shared
 * preferences, and its hint holds a link that opens a web page.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PurchaseMethodBean.DataBean.GoodsListBean.ChooseWayListBean
import com.bradano.chuanqi.view.activity.WebViewDefaultActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ShipShopCarSubAdapter(context: Context, val mDatas: MutableList<ChooseWayListBean>) :
    BaseRvAdapter<ChooseWayListBean>(context, mDatas) {
    /**
     * These fields are shared by every row. The tap handlers reach them through
     * this@ShipShopCarSubAdapter when tapped, not when bound, so a value set after binding is
     * still the one that gets posted. cloud_storage_free starts as "0".
     */
    internal var goods_id = ""
    internal var cloud_storage_free = "0"
    internal var good_mun = ""
    internal var inventory_unit = ""

    /**
     * Plain accessors over the fields. The unit is appended to the count text during convert, so a
     * later change shows only after the rows are rebound.
     */
    fun getinventory_unit(): String {
        return inventory_unit
    }

    fun setinventory_unit(inventory_unit: String) {
        this.inventory_unit = inventory_unit
    }

    fun getgood_mun(): String {
        return good_mun
    }

    fun setgood_mun(good_mun: String) {
        this.good_mun = good_mun
    }

    fun getcloud_storage_free(): String {
        return cloud_storage_free
    }

    fun setcloud_storage_free(cloud_storage_free: String) {
        this.cloud_storage_free = cloud_storage_free
    }

    fun getgoods_id(): String {
        return goods_id
    }

    fun setgoods_id(goods_id: String) {
        this.goods_id = goods_id
    }

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_cart_ship_sub
    }

    /**
     * Runs for each row. Both the tap action and the hint text branch on the string ids "1", "2"
     * and "3".
     */
    override fun convert(holder: ViewHolder, data: ChooseWayListBean, position: Int) {
        val title = data.choose_way_name
        holder.setText(R.id.tv_title, title)
        val ll_item_c: LinearLayout = holder.getView<LinearLayout>(R.id.ll_item_c)
        val iv_more: TextView = holder.getView<TextView>(R.id.iv_more)
        val tv_specification: TextView = holder.getView<TextView>(R.id.tv_specification)
        val tv_title_hint: TextView = holder.getView<TextView>(R.id.tv_title_hint)
        // Subscribers pick out these events by the "GoodsWayBean" tag. Options "1" and "2" post
        // the same fields. Any other id does nothing when tapped.
        ll_item_c.setOnClickListener {
            when (data.choose_way_id) {
                "1" -> EventBusUtil.sendEvent(
                    BusEvent().apply {
                        tag = "GoodsWayBean"
                        mMsg = GoodsWayBean().apply {
                            choose_way_id = data.choose_way_id
                            goods_id = this@ShipShopCarSubAdapter.goods_id
                            inventory_unit = this@ShipShopCarSubAdapter.inventory_unit
                        }
                    }
                )
                "2" -> EventBusUtil.sendEvent(
                    BusEvent().apply {
                        tag = "GoodsWayBean"
                        mMsg = GoodsWayBean().apply {
                            choose_way_id = data.choose_way_id
                            goods_id = this@ShipShopCarSubAdapter.goods_id
                            inventory_unit = this@ShipShopCarSubAdapter.inventory_unit
                        }
                    }
                )
                "3" -> {
                    // The rank is read from the "user" preferences under "rank_id_" with an empty
                    // default, and an empty rank passes the check.
                    val level = SharePrefsUtils.get(context, "user", "rank_id_", "")
                    // Ranks 6 and 7 may not choose this option
                    if (!TextUtils.isEmpty(level) && (level == "6" || level == "7")) {
                        ToastUtils.showToast(context, context.getString(R.string.txt_current_tip1))
                        return@setOnClickListener
                    }
                    // Only this option carries cloud_storage_free in its event.
                    EventBusUtil.sendEvent(
                        BusEvent().apply {
                            tag = "GoodsWayBean"
                            mMsg = GoodsWayBean().apply {
                                inventory_unit = this@ShipShopCarSubAdapter.inventory_unit
                                choose_way_id = data.choose_way_id
                                goods_id = this@ShipShopCarSubAdapter.goods_id
                                cloud_storage_free = this@ShipShopCarSubAdapter.cloud_storage_free
                            }
                        }
                    )
                }
            }
        }
        // The count is hidden first so that a row with an empty mun shows none. In that case
        // tv_specification is left untouched and keeps whatever visibility a recycled holder had.
        iv_more.visibility = View.GONE
        if (!TextUtils.isEmpty(data.mun)) {
            // mun is parsed as an Int. For example, mun "3" with unit "box" shows "3box" and hides
            // the specification. A value of "0" or below shows the specification instead.
            if (data.mun.toInt() > 0) {
                iv_more.text = data.mun.toString() + inventory_unit
                iv_more.visibility = View.VISIBLE
                tv_specification.visibility = View.GONE
            } else {
                tv_specification.visibility = View.VISIBLE
                iv_more.visibility = View.GONE
            }
        }
        // Each option gets its own hint string. The span offsets are character indexes into that
        // resource, so text of a different length moves the highlight. An id outside 1–3 leaves
        // tv_title_hint as the recycled holder had it.
        when (data.choose_way_id) {
            "1" -> {
                val string = context.getString(R.string.txt_mm_text_1)
                val spannableString = SpannableStringBuilder()
                spannableString.append(string)
                // This colours characters 6 to 8 blue, because the end index 9 is exclusive.
                // setSpan throws if the string is shorter than 9 characters.
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#0000FF")), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_title_hint.text = spannableString
            }
            "2" -> {
                val string = context.getString(R.string.txt_mm_text_8)
                val spannableString = SpannableStringBuilder()
                spannableString.append(string)
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#0000FF")), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_title_hint.text = spannableString
            }
            "3" -> {
                val string = context.getString(R.string.txt_mm_text_2)
                val spannableString = SpannableStringBuilder()
                spannableString.append(string)
                // Tapping the linked text opens WebViewDefaultActivity with type_id "8".
                // updateDrawState keeps the link blue and removes the default underline.
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(context, WebViewDefaultActivity::class.java)
                        intent.putExtra("type_id", "8")
                        context.startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#0000FF")
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#0000FF")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The ClickableSpan on characters 7 to 10 only receives taps with
                // LinkMovementMethod set. It is set only in this branch, so a recycled holder
                // keeps it for the other ids.
                tv_title_hint.movementMethod = LinkMovementMethod.getInstance()
                spannableString.setSpan(clickableSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_title_hint.text = spannableString
            }
        }
        val parent = SharePrefsUtils.get(context, "user", "parent_id_", "")
    }
}
