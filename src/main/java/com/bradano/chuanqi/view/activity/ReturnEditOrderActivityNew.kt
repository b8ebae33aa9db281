/*
 * Builds a return-selection screen from intent extras: one goods row made from the goods fields,
 * and gift rows parsed from gson_data, each row capped by what the dealer holds. Plus and minus
 * taps go through step, which clamps each count between 1 and the row's cap, and tapping a gift's
 * check box toggles it. Next copies the incoming extras, adds the goods number and the selected
 * gifts, and opens ReturnEditOrderActivityNew2. The screen is on the event bus from initParams
 * until onDestroy and closes itself when a return finishes.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ReturnEditOrderAdapter
import com.bradano.chuanqi.adapter.ReturnEditOrderGiftAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnNumberChooseNewBean
import com.bradano.myliving.base.BaseRvAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 第三方退货：选择退货数量和随退的赠品，再到 ReturnEditOrderActivityNew2 确认提交。
 * Extras as ReturnGoodsManagementActivity passes them: gson_data (the returnNumberChoose data with
 * the gifts the dealer holds), options1Items and the goods fields.
 */
class ReturnEditOrderActivityNew : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {
    /**
     * Holds the single goods row built in initParams; onClick reads it as goodsList[0].
     */
    private val goodsList = mutableListOf<BuyGoodsBean.DataBean>()
    private val giftLists = mutableListOf<ReturnNumberChooseNewBean.DataBean.GiftListBean>()

    /** The most of each row the dealer holds: the goods' real stock, each gift's number. */
    private var maxGoods = 0
    /**
     * Parallel to giftLists: entry i is the cap for gift i. Both are filled in the same loop, so
     * they keep the same length and order.
     */
    private val maxGifts = mutableListOf<Int>()
    private lateinit var goodsAdapter: ReturnEditOrderAdapter
    private lateinit var giftAdapter: ReturnEditOrderGiftAdapter

    override fun getLayoutResource(): Int = R.layout.activity_edit_order_return_new

    override fun getToolBarTitle(): Int = R.string.txt_choose_product

    override fun initParams(savedInstanceState: Bundle?) {
        // Paired with the Unregister in onDestroy.
        EventBusManager.getInstance().Register(this)
        // A missing extras bundle becomes an empty one, so every getString below falls back to its
        // "" default.
        val bundle = intent.extras ?: Bundle()
        findViewById<TextView>(R.id.tv_way).text = bundle.getString("options1Items", "")

        val goods = BuyGoodsBean.DataBean()
        goods.goods_id = bundle.getString("goods_id", "")
        goods.goods_name = bundle.getString("goods_name", "")
        goods.goods_img = bundle.getString("goods_img", "")
        goods.inventory_unit = bundle.getString("inventory_unit", "")
        goods.goods_format = bundle.getString("goods_format", "")
        goods.real_stock = bundle.getString("real_stock", "")
        goods.virtual_stock = bundle.getString("virtual_stock", "")
        // The return count starts at 1, and the goods row is always shown as selected.
        goods.goods_number = "1"
        goods.selected = true
        goodsList.add(goods)
        // A missing or non-numeric real_stock gives a cap of 0, and onClick then refuses Next.
        maxGoods = goods.real_stock?.toIntOrNull() ?: 0

        // A blank gson_data gives null data and so no gifts. Malformed JSON throws in fromJson,
        // before the loop, and the catch leaves the gift list empty while the screen still opens.
        try {
            val data = Gson().fromJson(bundle.getString("gson_data", ""), ReturnNumberChooseNewBean.DataBean::class.java)
            for (gift in data?.gift_list ?: emptyList()) {
                // The held number is saved as the cap before goods_number is overwritten with the
                // starting count. For example, a gift held 5 times starts at 1 with a cap of 5,
                // unselected.
                maxGifts.add(gift.goods_number?.toIntOrNull() ?: 0)
                gift.goods_number = "1"
                gift.selected = false
                giftLists.add(gift)
            }
        } catch (e: Exception) {
        }

        goodsAdapter = ReturnEditOrderAdapter(this, goodsList)
        goodsAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = goodsAdapter
        giftAdapter = ReturnEditOrderGiftAdapter(this, giftLists)
        giftAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_gift).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_gift).adapter = giftAdapter
        // The activity is the click listener; onClick reacts to tv_next.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /** Adds step to a number kept between 1 and max. */
    private fun step(number: String?, step: Int, max: Int): String {
        // A missing or non-numeric number counts as 1 before the step. With max 3, "3" plus 1
        // gives 4, clamped to 3; "1" minus 1 gives 0, raised to 1. When max is below 1, a result
        // under 1 becomes 1 and anything else becomes max.
        val n = (number?.toIntOrNull() ?: 1) + step
        return (if (n < 1) 1 else if (n > max) max else n).toString()
    }

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.iv_item_add, R.id.iv_item_delete -> {
                val goods = goodsList[position]
                // Adding at or above the stock cap shows a tip and leaves the count as it is.
                // Decreasing goes straight to step, which stops at 1.
                if (childView.id == R.id.iv_item_add && (goods.goods_number?.toIntOrNull() ?: 0) >= maxGoods) {
                    ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                    return
                }
                goods.goods_number = step(goods.goods_number, if (childView.id == R.id.iv_item_add) 1 else -1, maxGoods)
                goodsAdapter.notifyDataSetChanged()
            }
            R.id.iv_ischeck -> {
                // Only the flag changes and the count is kept, so a gift that is unselected and
                // then selected again keeps its number.
                giftLists[position].selected = !giftLists[position].selected
                giftAdapter.notifyDataSetChanged()
            }
            R.id.tv_add_num_gift, R.id.tv_decrease_num_gift -> {
                val gift = giftLists[position]
                // The cap comes from maxGifts at the same position, which depends on the two lists
                // staying parallel.
                gift.goods_number = step(gift.goods_number, if (childView.id == R.id.tv_add_num_gift) 1 else -1, maxGifts[position])
                giftAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_next) {
            // With no real stock the return cannot go on. The same tip shown at the add cap is
            // shown here.
            if (maxGoods <= 0) {
                ToastUtils.showToast(this, getString(R.string.txt_scan_code_tip1))
                return
            }
            // 已选赠品以 gson_data_list 传给确认页，退货数量以 goods_number 传
            val bundle = Bundle(intent.extras ?: Bundle())
            bundle.putString("type_id", "1")
            bundle.putString("goods_number", goodsList[0].goods_number)
            // Only selected gifts are sent, each with its current goods_number.
            bundle.putString("gson_data_list", Gson().toJson(giftLists.filter { it.selected }))
            openActivity(ReturnEditOrderActivityNew2::class.java, bundle)
        }
    }

    /** A finished return closes this screen, as it closes the goods list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        // Either signal closes the screen: one is matched by mTarget, the other by tag.
        if (event.mTarget == "OrderSuccessActivity_returnextsign" || event.tag == "dealer_return") {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the Register in initParams, so events stop reaching this screen once it is
        // destroyed.
        EventBusManager.getInstance().Unregister(this)
    }
}
