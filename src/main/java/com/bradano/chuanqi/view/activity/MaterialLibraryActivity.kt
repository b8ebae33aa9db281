/*
 * Shows a three-tab material library (image-text, picture and video) in a ViewPager, and opens
 * search screens from the toolbar. initParams wires the click listeners, builds the API client and
 * then calls initViewPager, which creates the tabs and fires a material-class request. That order
 * matters because the request dereferences vCommonApi with !!. The type field holds the category
 * code of the selected tab ("3", "2" or "4", the same codes the fragments are created with). It is
 * read only when the search icon starts MaterialLibrarySearchActivity2.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.view.fragment.ImageTextLibrarySubFragment
import com.bradano.chuanqi.view.fragment.PictureLibrarySubFragment
import com.bradano.chuanqi.view.fragment.VideoLibrarySubFragment
import com.bradano.myliving.base.BaseActivity
import kotlinx.android.synthetic.main.activity_material_library.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class MaterialLibraryActivity : BaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {
    private var titles: MutableList<String> = mutableListOf()
    override fun getLayoutResource(): Int = R.layout.activity_material_library
    override fun initParams(saveInstanceState: Bundle?) {
        iv_left.setOnClickListener(this)
        linear_search.setOnClickListener(this)
        // Must run before initViewPager, because getMaterialList at its end uses this client with
        // !! and would throw while it is still null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        initViewPager()
    }

    private fun initViewPager() {
        titles.add(getString(R.string.txt_image_text))
        titles.add(getString(R.string.txt_picture))
        titles.add(getString(R.string.txt_video))
        // Titles and fragments are added in the same order, so CommonPageAdapter pairs tab i with
        // fragment i. The string argument is the same code that onTabSelected stores in type for
        // that position.
        fragments.add(ImageTextLibrarySubFragment.getInstance("3"))
        fragments.add(PictureLibrarySubFragment.getInstance("2"))
        fragments.add(VideoLibrarySubFragment.getInstance("4"))
        viewPageAdapter = CommonPageAdapter(supportFragmentManager, fragments, titles)
        // With three fragments this keeps every page alive, so switching tabs never recreates a
        // fragment.
        viewPager.offscreenPageLimit = fragments.size//设置viewpage的预加载数量
        viewPager.adapter = viewPageAdapter
        // Seeded to match tab 0, because the listener added below is not called for the tab that
        // is already selected.
        type = "3"
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        iv_function.setOnClickListener(this)
        tabLayout.addOnTabSelectedListener(this)
        iv_function.visibility = View.VISIBLE
        iv_function.setImageResource(R.mipmap.ic_right_search)
        getMaterialList()


    }

    private fun getMaterialList() {
        val params: MutableMap<String, String> = TreeMap<String, String>()
        // The dialog opened here is closed again in onResponse or in onFailure.
        onDialogStart()
        params["user_id"] = MyApplication.userId
        var materialClass: Call<MaterialClassBean> = vCommonApi!!.getMaterialClass(params)!!
        materialClass.enqueue(
            object : Callback<MaterialClassBean> {
                override fun onResponse(
                    call: Call<MaterialClassBean>,
                    response: Response<MaterialClassBean>
                ) {
                    try {
                        onDialogEnd()
                        // Only code 200 counts as success; any other code shows the server's msg
                        // as a toast.
                        if (response.body()!!.code == 200) {
                            response.body()!!.data

                        } else {
                            ToastUtils.showToast(this@MaterialLibraryActivity, response.body()!!.msg)
                        }

                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<MaterialClassBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        )

    }

    override fun initDatas(saveInstanceState: Bundle?) {
    }

    private var type = ""

    override fun onClick(v: View?) {
        when (v) {
            iv_left -> {
                finish()
            }
            iv_function -> {
                startActivity(
                    Intent(this, MaterialLibrarySearchActivity2::class.java).putExtra(
                        "type",
                        type
                    )
                )
            }
            linear_search -> {
                // The search bar always passes type "1", whatever tab is selected.
                startActivity(Intent(this, SearchActivity::class.java).putExtra("type", "1"))
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Positions 0, 1 and 2 map to "3", "2" and "4". For example, selecting the video tab sets
        // "4", which the search icon then forwards. Any other position leaves type unchanged.
        when (tab!!.position) {
            0 -> {
                type = "3"
            }
            1 -> {
                type = "2"
            }
            2 -> {
                type = "4"
            }
        }

    }

    private lateinit var viewPageAdapter: CommonPageAdapter
    private var fragments: MutableList<Fragment> = arrayListOf()

    private var vCommonApi: VCommonApi? = null


}
