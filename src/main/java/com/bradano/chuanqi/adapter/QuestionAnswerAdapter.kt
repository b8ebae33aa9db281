/*
 * Lists the options of one question and keeps the user's choice in each Option's selected flag.
 * The adapter must run inside AnswerQuestionActivity. That activity's isCheckAnswerQuestionPager
 * switches between showing the stored user_checked answers read-only and taking taps. Each tap
 * edits the data and then calls notifyDataSetChanged, so convert redraws every row from the flags.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Option
import com.bradano.chuanqi.view.activity.AnswerQuestionActivity
import com.bradano.myliving.base.BaseRvAdapter

class QuestionAnswerAdapter(
    context: Context,
    val questionType: String,
    val mDatas: List<Option>
) :
    BaseRvAdapter<Option>(context, mDatas) {
    /**
     * Holds the position of the last tapped option in single-choice mode; -1 means none yet, so
     * the first tap always clears the others and selects.
     */
    private var currentPosition = -1
    override fun getLayoutId(): Int {
        return R.layout.item_question_answer
    }

    override fun convert(holder: ViewHolder, data: Option, position: Int) {
        holder.setText(R.id.tv_answer_content, data.text)
        (holder.getView(R.id.tv_answer) as TextView).apply {
            text = data.option
            // The cast throws if the adapter was built with any other context.
            if ((this@QuestionAnswerAdapter.context as AnswerQuestionActivity).isCheckAnswerQuestionPager) {
                isSelected = data.user_checked==1
            } else {
                isSelected = data.selected
            }
            setOnClickListener {
                // This relies on the cast above, and in review mode a tap changes nothing.
                if (this@QuestionAnswerAdapter.context.isCheckAnswerQuestionPager) {
                    return@setOnClickListener
                }
                // "1" and "3" allow one answer, "2" allows several
                when (questionType) {
                    "1" -> {
                        // Tapping the same option again toggles it: tap 0 selects 0, tapping 0
                        // again clears it, and tapping 2 clears all and selects 2.
                        if (currentPosition == position) {
                            data.selected = !data.selected
                        } else {
                            setAllNoSelected()
                            data.selected = true

                        }
                        currentPosition = position
                        notifyDataSetChanged()
                    }
                    "2" -> {
                        // Each tap toggles only this option and leaves the others as they are.
                        data.selected = !data.selected
                        notifyDataSetChanged()
                    }
                    "3" -> {
                        if (currentPosition == position) {
                            data.selected = !data.selected
                        } else {
                            setAllNoSelected()
                            data.selected = true

                        }
                        currentPosition = position
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Clears selected on every option and leaves user_checked unchanged.
     */
    private fun setAllNoSelected() {
        mDatas.forEach { s ->
            s.selected = false
        }

    }


}
