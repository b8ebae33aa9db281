/*
 * Fills one expandable category row of course study progress. The row shows a letter label taken
 * from its position, the category name, and a progress text with a bar read from a percent string.
 * isSelect chooses between an expanded style, where the nested course list is shown, and a
 * collapsed style. When course_list has entries, a new NewSubLiveAdapter4 is set on the nested
 * RecyclerView on every bind. The divider decoration is added only when that view has no adapter
 * yet. A tap on the header is passed to onItemChildClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.CourseStudyProgressBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter

class MyCurriculumSystemListAdapter(
    context: Context,
    mDatas: List<CourseStudyProgressBean.DataBean.ListBean>
) : BaseRvAdapter<CourseStudyProgressBean.DataBean.ListBean>(context, mDatas) {

    var question_type: String = ""

    override fun convert(
        holder: ViewHolder,
        data: CourseStudyProgressBean.DataBean.ListBean,
        position: Int
    ) {

        var recyvlcer_view = holder.getView(R.id.recyvlcer_view) as RecyclerView

        var cl_item_1 = holder.getView(R.id.cl_item_1) as ConstraintLayout
        var iv_show = holder.getView(R.id.iv_show) as ImageView

        var cl_item = holder.getView(R.id.cl_item_content) as ConstraintLayout
        var tv_options = holder.getView(R.id.tv_options) as TextView
        var tv_options_title = holder.getView(R.id.tv_options_title) as TextView
        var tv_options_progress = holder.getView(R.id.tv_options_progress) as TextView
        var progressbar = holder.getView(R.id.progressbar) as ProgressBar
        // The bar and labels are reset because rows are recycled. With max at 100, the parsed
        // value reads as a percent.
        progressbar.progress = 0
        progressbar.max = 100
        tv_options.text = ""
        tv_options_title.text = ""

        if (!TextUtils.isEmpty(data.progress)) {
            tv_options_progress.text = data.progress

            // Example: "45%" becomes "45" and the bar shows 45. A value such as "4.5%" fails
            // toInt, the exception is caught and the bar stays at 0. Text without "%" is shown but
            // never moves the bar.
            if (data.progress.contains("%")){
                var pro = data.progress.replace("%","")
                try {
                    if (!TextUtils.isEmpty(pro)){
                        progressbar.progress = pro.toInt()
                    }
                }catch (ex:Exception){

                }
            }
        }

        try {
            // The label comes from MyUtil.numberToLetter with the one-based adapter position. Any
            // exception leaves the label blank, as set above.
            tv_options.text = MyUtil.numberToLetter((holder.adapterPosition +1))
        }catch (ex:Exception){

        }

        if (!TextUtils.isEmpty(data.cat_name)) {
            data.cat_name.let { holder.setText(R.id.tv_options_title, it) }
        }

        // Expanded rows show the nested list, the white content background and the header
        // background with rounded top corners. Collapsed rows hide the list and use a transparent
        // content background with the fully rounded header.
        if (data.isSelect) {
            recyvlcer_view.visibility = View.VISIBLE

            iv_show.setImageResource(R.mipmap.ic_course_rorrw)
            cl_item.background = ContextCompat.getDrawable(context,R.drawable.white_background_10r)
            cl_item_1.background = ContextCompat.getDrawable(context,R.drawable.d3_background_tl_tr_10r)
        } else {
            iv_show.setImageResource(R.mipmap.ic_course_rorrw2)
            cl_item.background = ContextCompat.getDrawable(context,R.color.transparent)
            cl_item_1.background = ContextCompat.getDrawable(context,R.drawable.d3_background_10r)
            recyvlcer_view.visibility = View.GONE
        }

        //课程
        if(data.course_list!= null && data.course_list?.size!! >0){

            val mSubAdapter: NewSubLiveAdapter4
            mSubAdapter = NewSubLiveAdapter4(
                context,
                data.course_list!!
            )

            // A recycled view already has an adapter, so only the adapter is replaced there.
            // Adding the decoration again would stack another divider on each bind.
            if (recyvlcer_view.adapter == null) {

                recyvlcer_view.adapter = mSubAdapter

                // The divider is a grey_f6 ColorDrawable whose size comes from the w_0_5
                // dimension.
                var size = context.resources.getDimensionPixelSize(R.dimen.w_0_5)
                var colorId = ContextCompat.getColor(context,R.color.grey_f6)
                var drawable: Drawable = ColorDrawable(colorId)
                recyvlcer_view.addItemDecoration(
                  NormalLLRVDecoration(size, drawable )
                )
            } else {
                recyvlcer_view.adapter = mSubAdapter
            }
        } else {
            recyvlcer_view.visibility = View.GONE
        }

        //item点击事件
        cl_item_1.setOnClickListener {
            if (null != onItemClickListener) {
                // The header view itself is passed, not the whole row, together with the bound
                // position.
                onItemClickListener!!.onItemChildClick(cl_item_1, position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_my_curriculum_system_list
    }

}
