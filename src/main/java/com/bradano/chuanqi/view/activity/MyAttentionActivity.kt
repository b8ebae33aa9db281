/*
 * Shows a pull-to-refresh list of attentions, held as strings in a list given to
 * MyAttentionAdapter, under the txt_my_attention toolbar title. initParams makes the activity the
 * refresh listener and builds the list. Both pull callbacks only close the indicators, so no data
 * is requested here.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MyAttentionAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_attention.*

/**
 * 我的关注
 */
class MyAttentionActivity : ToolbarActivity(), BaseRefreshListener {
    private val attentions = mutableListOf<String>()
    private lateinit var attentionAdapter: MyAttentionAdapter
    override fun getLayoutResource():  Int = R.layout.activity_attention

    override fun getToolBarTitle(): Int = R.string.txt_my_attention

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        //刷新控件
        pull_layout.setRefreshListener(this)
        initList()

    }

    private fun initList(){
        attentionAdapter = MyAttentionAdapter(this,attentions)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = attentionAdapter
    }

    override fun loadMore() {
        // Both callbacks end refresh and load-more together, whichever gesture started. They do
        // nothing when the view lookup gives null.
        if (pull_layout!=null){
            pull_layout.finishRefresh();
            pull_layout.finishLoadMore()
        }
    }

    override fun refresh() {
        if (pull_layout!=null){
            pull_layout.finishRefresh();
            pull_layout.finishLoadMore()
        }
    }
}
