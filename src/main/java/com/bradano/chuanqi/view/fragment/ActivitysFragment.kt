/*
 * Shows an activities screen whose setup runs the first time the fragment becomes visible. That
 * setup wires four views to open other activities, creates a ShopPresenter that reports back to
 * this fragment as its HttpObserver, attaches the vote adapter to the list and requests the
 * activities index. Each request first opens a loading dialog, and onSuccess or onFailure closes
 * it. Tapping a vote row remembers the row and submits a vote for it. Banner autoplay follows the
 * fragment's onStart and onStop.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ActivitysVoteAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.banner.OnBannerListener
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BannerActivitysIndex
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataActivitysIndex
import com.bradano.chuanqi.entity.VoteData
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.activity.AnswerQuestionWelcomActivity
import com.bradano.chuanqi.view.activity.BigWheelActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.activity.VoteDetailsActivity
import com.bradano.chuanqi.view.activity.VoteListActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import kotlinx.android.synthetic.main.fragment_activitys.*

/**
 * 活动
 */
class ActivitysFragment : BaseLazyFragment(), View.OnClickListener, BaseRvAdapter.OnItemClickListener, HttpObserver {


    // Index of the vote row tapped most recently, set in onItemClick just before its vote is
    // submitted.
    private var saveCurrentPosition = 0
    // Set only in onFragmentFirstVisible, so loading the index or submitting a vote before that
    // first visibility would fail on an uninitialized lateinit.
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var voteAdapter: ActivitysVoteAdapter
    // Backing list for the vote rows, handed to the adapter in initList.
    private val votes: MutableList<VoteData> = ArrayList()
    private val banners: MutableList<String> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_activitys
    }

    override fun initView(view: View) {

    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle, so later code can read arguments
         * without a null check.
         */
        fun getInstance():ActivitysFragment{
            val fragment = ActivitysFragment()
            fragment.arguments = Bundle()
            return fragment
        }

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    override fun onFragmentFirstVisible() {

        // Without an attached context, all setup is skipped, which leaves shopPresenter and
        // voteAdapter uninitialized.
        if (context != null) {
            tv_more_vote.setOnClickListener(this)
            riv_answer.setOnClickListener(this)
            riv_vote_activity.setOnClickListener(this)
            riv_turntable.setOnClickListener(this)
            // The presenter must exist before getActivitysIndex runs on the next lines, because
            // that call uses it.
            shopPresenter = ShopPresenter(this)
            initList()
            getActivitysIndex()
        }


    }

    private fun getActivitysIndex() {
        // Opens the loading dialog, which onSuccess or onFailure closes when the presenter reports
        // back.
        onDialogStart()
        shopPresenter.getActivitysIndex()
    }


    private fun initList() {
        // The non-null assertion depends on the context check in onFragmentFirstVisible.
        voteAdapter = ActivitysVoteAdapter(context!!, votes)
        voteAdapter.setOnItemClickListener(this)
        // Turns off the list's own nested scrolling, and stops it from taking focus when touched.
        listActivitys.isNestedScrollingEnabled = false
        listActivitys.isFocusableInTouchMode = false
        listActivitys.adapter = voteAdapter
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by identity with the four views wired in
        // onFragmentFirstVisible; a null or any other view opens nothing.
        if (v == tv_more_vote) {
            openActivity(VoteListActivity::class.java)
        } else if (v == riv_answer) {
            openActivity(AnswerQuestionWelcomActivity::class.java)
        } else if (v == riv_vote_activity) {
            openActivity(VoteDetailsActivity::class.java)
        } else if (v == riv_turntable) {
            openActivity(BigWheelActivity::class.java)
        }
    }

    // Every success response closes the loading dialog, whichever request it answers.
    override fun onSuccess(value: BaseEntity?) {
        value!!.code
        onDialogEnd()
    }

    private fun bindDatas(datas: DataActivitysIndex) {
        if (datas.banner.isNotEmpty()) {
            ininBanner(datas.banner as MutableList<BannerActivitysIndex>)
        }
        GlideUtils.loadImageView(
            context!!
            , UrlConstant.BASE_SHOP_URL_DEVELOP + datas.menu.vote.ad_code,
            riv_vote_activity
        )
        GlideUtils.loadImageView(
            context!!
            , UrlConstant.BASE_SHOP_URL_DEVELOP + datas.menu.answer.ad_code,
            riv_answer
        )
        GlideUtils.loadImageView(
            context!!
            , UrlConstant.BASE_SHOP_URL_DEVELOP + datas.menu.turntable.ad_code,
            riv_turntable
        )
        votes.addAll(datas.vote_data)
        voteAdapter.notifyDataSetChanged()
    }

    private fun ininBanner(mBanners: MutableList<BannerActivitysIndex>) {
        for (index in mBanners) {
            var url = index.ad_code
            if (url != null && !url.startsWith("http")) {
                url = UrlConstant.BASE_SHOP_URL_DEVELOP + url
            }
            if (url != null) {
                banners.add(url)
            }
        }
        if (banners.isNotEmpty()) {
            bannerView.setImages(banners).start()
            bannerView.setListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    val flag: String = SharePrefsUtils.get(
                        lifecycleActivity,
                        "user",
                        "tourist_mode",
                        "0"
                    )
                    if (!TextUtils.isEmpty(flag) && flag == "1") {
                        ToastUtils.showToast(
                            lifecycleActivity,
                            getString(R.string.txt_please_log_in_first)
                        )
                        return
                    }
                    val intent = Intent(context, ProductsDetailsActivity::class.java)
                    intent.putExtra("goods_id", mBanners.get(position).cat_id)
                    startActivity(intent)
                }
            })
        }
    }


    // On failure the loading dialog is closed and the message is not shown.
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onStop() {
        super.onStop()
        // Pauses the banner while the fragment is stopped, and onStart resumes it.
        bannerView.stopAutoPlay()
    }

    override fun onStart() {
        super.onStart()
        bannerView.startAutoPlay()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // The position comes from the adapter, so it indexes votes directly; a position outside
        // the list would throw.
        saveCurrentPosition = position
        commitVote(votes[position].vote_id, votes[position].option_id)
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    private fun commitVote(vote_id: String, option_id: String) {
        onDialogStart()
        // Submits the vote under MyApplication.userId after opening the loading dialog, which is
        // closed again through onSuccess or onFailure.
        shopPresenter.commitVote( MyApplication.userId, vote_id, option_id)
    }

}
