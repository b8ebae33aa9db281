/*
 * Supplies a fixed list of fragments to a ViewPager and builds custom TabLayout tab views that
 * show one label per position. getCustomTabView inflates each tab's view with a grey label and a
 * hidden icon. Once every tab holds such a view, setCustomTabView marks one tab as selected. It
 * first resets all tabs to their grey defaults and then colours the chosen label pink. Labels come
 * from string resources, except position 3, which shows the adapter's own titles entry.
 */
package com.bradano.chuanqi.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.R

class CommonPageAdapter2(
    fm: FragmentManager,
    var fragments: List<Fragment>,
    var titles: List<String>
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * titles must be at least as long as fragments, since the pager may ask for the title of any
     * page index.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Inflated with a null parent, so TabLayout supplies the layout params once the view is set as
     * a tab's custom view. Positions outside 0–7 keep whatever text the layout defines, and
     * position 3 reads titles, so titles needs at least four entries.
     */
    fun getCustomTabView(position: Int, context: Context): View? {

        val view: View = LayoutInflater.from(context).inflate(R.layout.item_imageview_text, null)
        val ivItem: ImageView = view.findViewById(R.id.iv_item)
        val tvItem: TextView = view.findViewById(R.id.tv_item)
        tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_757375))
        ivItem.visibility = View.GONE
        when (position) {
            0 -> {//全部
                tvItem.text = context.getString(R.string.txt_order_all)
            }
            1 -> {
                tvItem.text = context.getString(R.string.txt_mm_text_254)
            }
            2 -> {//待付款
                tvItem.text = context.getString(R.string.txt_mm_text_255)
            }
            3 -> {// the caller's title: 待买家付款 for orders, 已完成 for meetings
                tvItem.text = titles[position]
            }
            4 -> {
                tvItem.text = context.getString(R.string.txt_mm_text_256)
            }
            5 -> {
                tvItem.text = context.getString(R.string.txt_order_wait_receive_goods)
            }
            6 -> {
                tvItem.text = context.getString(R.string.txt_order_already_finish)
            }
            7 -> {
                tvItem.text = context.getString(R.string.txt_shi_c)
            }
        }

        return view
    }

    /**
     * Must run only after every tab covered by titles has a custom view containing iv_item and
     * tv_item, otherwise the !! calls throw. The loop count comes from the titles argument, while
     * position 3's text comes from the adapter's own titles property.
     */
    fun setCustomTabView(
        position: Int,
        context: Context, titles: List<String>, tabLayout: TabLayout
    ) {

        val tab: TabLayout.Tab = tabLayout.getTabAt(position)!!
        val ivItem: ImageView = tab.customView!!.findViewById(R.id.iv_item)
        val tvItem: TextView = tab.customView!!.findViewById(R.id.tv_item)
        ivItem.visibility = View.GONE
        // Resets every tab, including the selected one, to grey text and a hidden icon. The pink
        // colour is applied after the loop so that this reset cannot overwrite it.
        for (i in titles.indices) {
            setDefaultTab(tabLayout.getTabAt(i)!!, i, context);
        }
        tvItem.setTextColor(ContextCompat.getColor(context, R.color.pink))

        // Swaps in the selected-state image for the chosen position; the view's visibility is left
        // as GONE by the steps above.
        when (position) {
            0 -> {//全部
                ivItem.setImageResource(R.mipmap.ic_tab_alls)
            }
            1 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_contract_signeds)
            }
            2 -> {//待付款
                ivItem.setImageResource(R.mipmap.ic_tab_order_wait_pays)
            }
            3 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_buyer_pending_payments)
            }
            4 -> {//待发货
                ivItem.setImageResource(R.mipmap.ic_tab_order_wait_delivers)
            }
            5 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_order_wait_receive_goodss)
            }
            6 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_order_already_finishs)
            }
            7 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_shi_cs)
            }
        }

    }

    /**
     * Restores a tab's unselected look: grey text, the plain icon variant and the label. Positions
     * outside 0–7 only get the colour and visibility change.
     */
    private fun setDefaultTab(tab: TabLayout.Tab, position: Int, context: Context) {

        val ivItem: ImageView = tab.customView!!.findViewById(R.id.iv_item)
        val tvItem: TextView = tab.customView!!.findViewById(R.id.tv_item)
        tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_757375))
        ivItem.visibility = View.GONE
        // Positions match those in getCustomTabView, so a tab that is reset shows the same label
        // it was created with.
        when (position) {
            0 -> {//全部
                ivItem.setImageResource(R.mipmap.ic_tab_all)
                tvItem.text = context.getString(R.string.txt_order_all)
            }
            1 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_contract_signed)
                tvItem.text = context.getString(R.string.txt_mm_text_254)
            }
            2 -> {//待付款
                ivItem.setImageResource(R.mipmap.ic_tab_order_wait_pay)
                tvItem.text = context.getString(R.string.txt_mm_text_255)
            }
            3 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_buyer_pending_payment)
                tvItem.text = titles[position]
            }
            4 -> {//待发货
                ivItem.setImageResource(R.mipmap.ic_tab_order_wait_deliver)
                tvItem.text = context.getString(R.string.txt_mm_text_256)
            }
            5 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_order_wait_receive_goods)
                tvItem.text = context.getString(R.string.txt_order_wait_receive_goods)
            }
            6 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_order_already_finish)
                tvItem.text = context.getString(R.string.txt_order_already_finish)
            }
            7 -> {
                ivItem.setImageResource(R.mipmap.ic_tab_shi_c)
                tvItem.text = context.getString(R.string.txt_shi_c)
            }

        }

    }

    // Pages are kept alive; nothing is removed from the container.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
