package com.bradano.chuanqi.entity

/**
 * A finished course paper with the user's answers: its questions, and the paper and record ids.
 */
data class ViewCoursePaperBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * An option checked with is_right "0" is a wrong answer, and one unchecked with is_right "1"
     * is a missed right answer.
     */
    data class DataBean(
        val paper_info: PaperInfoBean,
        val question_list: List<QuestionListBean>
    ) {
        data class PaperInfoBean(
            val paper_id: String,
            val record_id: String,
            val course_title: String
        )

        /** question_type "1", "2" or "3"; title may hold HTML. */
        data class QuestionListBean(
            val question_type: String,
            val title: String,
            val options: List<OptionsBean>
        ) {
            /** is_checked "1" when the user chose it, is_right "1" when it is a right answer. */
            data class OptionsBean(
                val option: String,
                val text: String,
                val is_checked: String,
                val is_right: String
            )
        }
    }
}
