/*
 * Lists brand-introduction articles in a popup and sends a tap to a matching detail screen. init
 * sets the animation and builds a BrandIntroduceAdapter over mDatas, with this popup as its click
 * listener. onItemClick compares the tapped item's post_title with two string resources to choose
 * BrandIntroduceSub1Activity, BrandIntroduceSub0Activity or ArticleDetailsActivity. It then
 * dismisses the popup 200 ms later.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.BrandIntroduceAdapter
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.BrandIntroduceSub0Activity
import com.bradano.chuanqi.view.activity.BrandIntroduceSub1Activity
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 品牌介绍
 */
class BrandIntroducePopupWindow(context:Context, val mDatas:List<MyArticleList>) : CommonPopupWindow(context), BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(itemView: View, position: Int) {
        try {
            // A null or empty title skips the comparisons and opens ArticleDetailsActivity with
            // the item's id.
            if(!TextUtils.isEmpty(mDatas.get(position).post_title)) {
                // Titles must equal the resource text exactly, so the match follows the current
                // locale; a product introduction opens Sub1 with cat_id and title extras.
                if(mDatas.get(position).post_title == context.getString(R.string.txt_product_introduction)) {
                    context.startActivity(Intent(context, BrandIntroduceSub1Activity::class.java).putExtra("cat_id", mDatas.get(position).id).putExtra("title", mDatas.get(position).post_title))
                } else if(mDatas.get(position).post_title == context.getString(R.string.txt_brand_culture)) {
                    context.startActivity(Intent(context, BrandIntroduceSub0Activity::class.java).putExtra("cat_id", mDatas.get(position).id).putExtra("title", mDatas.get(position).post_title))
                } else {
                    // Any other title opens the article detail, passing id as artile_id and
                    // artile_no as "1".
                    context.startActivity(Intent(context, ArticleDetailsActivity::class.java).putExtra("artile_id", mDatas.get(position).id).putExtra("artile_no", "1"))
                }
            } else {
                context.startActivity(Intent(context, ArticleDetailsActivity::class.java).putExtra("artile_id", mDatas.get(position).id).putExtra("artile_no", "1"))
            }
        } catch (e: Exception) {
        }
        // Dismissal runs whether or not an activity started, because any exception above is
        // caught, and the delay is posted on the tapped row.
        itemView.postDelayed(Runnable { dismiss() }, 200)
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun setLayoutId(): Int {
        return R.layout.popup_brand_introduce
    }
    /**
     * introduceAdapter is lateinit and assigned only in initList, so it is ready once construction
     * ends.
     */
    init {
        setAnimationStyle(R.style.AnimationBrandIntroduce)
        initList()
    }

    lateinit var introduceAdapter:BrandIntroduceAdapter
    private fun initList(){
        introduceAdapter=BrandIntroduceAdapter(context,mDatas)
        introduceAdapter.setOnItemClickListener(this)
        view.findViewById<RecyclerView>(R.id.listIntroduce).adapter=introduceAdapter
    }

}
