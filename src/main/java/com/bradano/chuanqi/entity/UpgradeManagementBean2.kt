package com.bradano.chuanqi.entity

/**
 * A page of upgrade applications of the user's team. apply_status "0" applying, "1" upgraded,
 * "2" waiting, "3" failed, "4" refused; apply_handle other than "0" offers the actions.
 */
data class UpgradeManagementBean2(
    val data: DataBeanX
) : BaseEntity() {

    data class DataBeanX(
        val data: List<DataBean>
    ) {
        /**
         * apply_status and apply_handle are String codes; compare them with string literals like
         * "0", never with numbers.
         */
        data class DataBean(
            val users: UsersBean,
            val apply_status: String,
            val apply_handle: String,
            val rank_name: String,
            val apply_rank: RankBean,
            val now_rank: RankBean
        ) {
            data class UsersBean(
                val head_img: String,
                val user_name: String,
                val wechat_name: String,
                val mobile: String
            )

            /**
             * One RankBean type serves both apply_rank and now_rank.
             */
            data class RankBean(
                val rank_name: String
            )
        }
    }
}
