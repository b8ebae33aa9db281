/*
 * Binds each LiveListData entry to a list row. Text fields and the thumbnail go straight into
 * views, and the title is shortened once the row has been laid out. The status label is chosen
 * from channel_status. A tap on the row is passed to onItemClickListener.onItemChildClick only
 * when visit_user_type is null or empty, or when isType finds the user's stored rank in that list;
 * otherwise a permission toast is shown.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class NewSubLiveAdapter(context: Context, mDatas: List<LiveListData>) :
    BaseRvAdapter<LiveListData>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_sub_living2_new;
    }

    /**
     * Runs on every bind, so the layout and click listeners are attached again each time and
     * capture this call's data and position.
     */
    override fun convert(holder: ViewHolder, data: LiveListData, position: Int) {
        holder.setText(R.id.tv_title, data.channel_title)
        holder.setText(R.id.tv_open_time, data.price)
        holder.setImageRes(data.thumb, R.id.image)
        holder.setText(R.id.tv_number, data.online_num)
        holder.setText(R.id.tv_open_time2, data.channel_like)
        holder.setText(R.id.tv_title2, data.channel_description)

        var textView = holder.getView(R.id.tv_title) as TextView

        // The width is only known after layout, so the title is trimmed in a global-layout
        // listener that removes itself first and therefore fires once. The budget is two lines of
        // inner width minus three text sizes: for example, width 300, padding 10 and 10, and text
        // size 40 give (280)*2-120 = 440 px of text before the ellipsis.
        holder.getView(R.id.tv_title)!!.getViewTreeObserver().addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 移除布局变化监听
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                // 获取View控件的画笔
                val paint: TextPaint = textView.getPaint()
                // 获取paddingLeft
                val paddingLeft: Int = textView.getPaddingLeft()
                // 获取paddingRight
                val paddingRight: Int = textView.getPaddingRight()
                // 计算TextView给定了宽度的占位
                val desired: Float =
                    textView.getTextSize() * 3
                // 计算ellipsizeWidth
                val ellipsizeWidth =
                    (textView.getWidth() - paddingLeft - paddingRight) * 2 - desired
                // 对内容进行处理
                val ellipsize: CharSequence = TextUtils.ellipsize(
                    data.channel_title,
                    paint,
                    ellipsizeWidth,
                    TextUtils.TruncateAt.END
                )
                textView.setText(ellipsize)
            }
        })

        val clItemLive = holder.getView(R.id.cl_item_live)!!
        clItemLive.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // With no restriction list, any user may open the entry. A non-empty list requires
                // the stored rank to appear in it.
                if (null != data.visit_user_type && data.visit_user_type.size > 0) {
                    if (isType(data.visit_user_type)) {
                        if (onItemClickListener != null) {
                            onItemClickListener?.onItemChildClick(view, position)
                        }
                    } else {
                        ToastUtils.showToast(
                            context,
                            context.getString(R.string.txt_insufficient_permissions_1)
                        )
                    }
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemChildClick(view, position)
                    }
                }
            }
        })
        val ivStatus = holder.getView(R.id.tv_living_status) as TextView
        // Only the exact string "1" selects txt_mm_text_3; null or any other value falls through
        // to txt_mm_text_4.
        if (data.channel_status == "1") {
            ivStatus.text = context.getString(R.string.txt_mm_text_3);
        } else {
            ivStatus.text = context.getString(R.string.txt_mm_text_4);
        }
    }

    //是否直播间 包年用户等级
    fun isType(visitUserType: ArrayList<String>): Boolean {
        // Returns true when the rank saved under rank_id_ in the user preferences equals any
        // element of visitUserType. The loop does not stop at the first match, and an exception
        // thrown inside it is swallowed, so the result found so far is returned.
        var isType = false
        var isV = SharePrefsUtils.get(
            context, "user", "rank_id_", ""
        )
        try {
            for (i in visitUserType.indices) {
                //客户身份
                if (isV == visitUserType.get(i)) {
                    isType = true
                }
            }
        } catch (e: Exception) {
        }
        return isType
    }
}
