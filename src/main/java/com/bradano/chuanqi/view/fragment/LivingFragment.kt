/*
 * Builds the live screen's category tabs and a live-room shortcut from two server responses. On
 * first visibility it creates a LivePresenter observing this fragment, opens a progress dialog and
 * requests the live categories with the user's token. onSuccess picks its branch from the response
 * tag: "Channel/channelTerms" turns each category into a tab title and a SubLivingFragment keyed
 * by term_id, then binds them to the ViewPager and TabLayout, while "Crontab/spectatorMode" shows
 * the live frame only when a room id comes back. Every success or failure ends the dialog.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LiveItemEntity
import com.bradano.chuanqi.entity.SpectatorModeEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.view.activity.SearchActivity

import kotlinx.android.synthetic.main.fragment_living.*

class LivingFragment : BaseLazyFragment(), View.OnClickListener, HttpObserver {

    companion object {
        fun getInstance(): LivingFragment {
            val fragment = LivingFragment()
            val bundle = Bundle()
            // The arguments bundle is empty, since this fragment takes no parameters.
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var livePresenter: LivePresenter
    private var livingPgAdapter: CommonPageAdapter? = null
    // tabList and fragmentList are filled together, so title i labels fragment i in the pager.
    private val tabList: MutableList<String> = ArrayList()
    private val fragmentList: MutableList<Fragment> = ArrayList()
    // Holds the last non-empty room_id received and stays "0" otherwise.
    private var roomId = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_living
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
        // livePresenter is lateinit, so it must be assigned before getLiveItem uses it.
        livePresenter = LivePresenter(this)
        getLiveItem()
        tv_search.setOnClickListener(this)
        tv_shift.setOnClickListener(this)
        frame_live.setOnClickListener(this)
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    private fun getLiveItem() {
        onDialogStart()
        livePresenter.getLiveItem(MyApplication.getToken())
    }

    private fun getSpectatorMode() {
        livePresenter.getSpectatorMode(MyApplication.getToken())
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against the layout's synthetic views.
        when (v) {
            // Opens search with type 2.
            tv_search -> startActivity(Intent(context, SearchActivity::class.java).putExtra("type", 2))
            tv_shift -> {
            }
            frame_live -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSuccess(value: BaseEntity?) {
        // value is dereferenced with !!. A code other than 200 skips both branches but still
        // reaches onDialogEnd.
        if (value!!.code == 200) {
            if (value.tag == "Channel/channelTerms") {
                val entity = value as LiveItemEntity
                if (entity.data!!.category!!.isNotEmpty()) {
                    // Adds one tab and one page per category, so 3 categories give 3 titles and 3
                    // SubLivingFragments.
                    for (i in 0 until entity.data!!.category!!.size) {
                        tabList.add(entity.data!!.category!![i].name!!)
                        fragmentList.add(
                            SubLivingFragment.getInstance(
                                entity.data!!.category!![i].term_id!!
                            )
                        )
                    }
                }

                // childFragmentManager and requireContext throw on a detached fragment, so this
                // returns before touching them. That path skips onDialogEnd.
                if (!isAdded) {
                    return
                }
                livingPgAdapter = CommonPageAdapter(childFragmentManager, fragmentList, tabList)
                vp_living.adapter = livingPgAdapter
                // The TabLayout takes its tabs and their titles from the pager adapter.
                tl_living.setupWithViewPager(vp_living)
                tl_living.tabRippleColor = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
            } else if (value.tag == "Crontab/spectatorMode") {
                val entity = value as SpectatorModeEntity
                // TextUtils.isEmpty is true for both null and "". A room id such as "12" shows the
                // frame and is stored, while a missing or empty one hides it.
                frame_live.visibility =
                    if (!TextUtils.isEmpty(entity.data!!.room_id)) {
                        roomId = entity.data!!.room_id!!
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
        // Runs for any code and either tag.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // A failure only closes the dialog, and no tabs are built.
        onDialogEnd()
    }
}
