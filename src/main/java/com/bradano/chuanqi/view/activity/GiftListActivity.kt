/*
 * Shows a room's gift rankings as a vertical list. initParams creates the presenter, reads the
 * room id from the intent and attaches the adapter to mDatas. initDatas then sends one request
 * behind a progress dialog. The reply arrives through the HttpObserver callbacks: onSuccess
 * appends rows only for a code-200 response tagged "Gift/rankings", and both callbacks close the
 * dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.LiveGiftAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataLiveGift
import com.bradano.chuanqi.entity.LiveGiftEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter

import kotlinx.android.synthetic.main.activity_gift_list.*

/**
 * 礼物榜单
 * */
class GiftListActivity : ToolbarActivity(), HttpObserver {

    // Replaced in initParams by the required "room_id" extra, so the default is never sent with a
    // request.
    private var roomId = "0"
    // Given to the adapter in initList; onSuccess only appends to it and never clears it.
    private val mDatas = mutableListOf<DataLiveGift>()
    private lateinit var giftAdapter: LiveGiftAdapter
    private lateinit var giftPresenter: LivePresenter

    override fun getLayoutResource(): Int {
        return R.layout.activity_gift_list
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_gift_list
    }

    override fun initParams(savedInstanceState: Bundle?) {
        giftPresenter = LivePresenter(this)
        // The !! makes a missing "room_id" extra throw here, before the list is set up.
        roomId = intent.getStringExtra("room_id")!!
        initList()
    }

    private fun initList() {
        giftAdapter = LiveGiftAdapter(this, mDatas)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = giftAdapter
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getGiftList()
    }

    private fun getGiftList() {
        onDialogStart()
        giftPresenter.getGiftList(MyApplication.token, roomId)
    }

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "Gift/rankings") {
                val entity = value as LiveGiftEntity
                // A null or empty data list adds nothing, but the adapter is still notified.
                if (!entity.data.isNullOrEmpty()) {
                    mDatas.addAll(entity.data)
                }
                giftAdapter.notifyDataSetChanged()
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
