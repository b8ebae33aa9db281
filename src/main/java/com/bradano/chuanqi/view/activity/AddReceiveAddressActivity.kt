/*
 * Creates a new receiving address or edits an existing one. initParams reads the page flags from
 * the bundle and requests the region list, plus the stored address when editing. The region list
 * feeds a popup whose selection callback sets the visible region text and the three region ids.
 * Save checks the inputs and posts the address. onSuccess dispatches each reply by its tag, and a
 * successful post returns RESULT_OK and closes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.AddressInfoEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChooseAddressEntity
import com.bradano.chuanqi.entity.DataChooseAddress
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.popupwindow.ChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter

import kotlinx.android.synthetic.main.activity_add_address.*

//添加收货地址
class AddReceiveAddressActivity : ToolbarActivity(), HttpObserver,
    ChooseAddressPopupWindow.OnSelectAddressListener {

    private var isUpdateAddress = false //是否是编辑收获地址页面
    private var isIntentEditOrderPage = false
    private var recId: String = ""
    // Stays "" for a new address. The same addAddress call is used for both adding and updating.
    private var addressId = ""
    private var provinceId = ""
    private var cityId = ""
    private var districtId = ""
    // Nothing here changes it, so the default flag is always sent as "0".
    private var isDefaultAddress = 0

    private var addressDatas: DataChooseAddress? = null
    private lateinit var shopPresenter: ShopPresenter
    private var chooseAddressPopupWindow: ChooseAddressPopupWindow? = null

    override fun getLayoutResource(): Int = R.layout.activity_add_address

    override fun getToolBarTitle(): Int = R.string.txt_receiver_address

    override fun initParams(savedInstanceState: Bundle?) {
        tv_save_address.setOnClickListener(this)
        tv_choose_address.setOnClickListener(this)
        // The bundle is dereferenced with !!, so this screen needs extras to open.
        isUpdateAddress = bundle!!.getBoolean("is_update_address_page")//是否是更新地址界面
        isIntentEditOrderPage = bundle!!.getBoolean("isIntentEditOrderPage", false)
        recId = bundle!!.getString("rec_id", "")!!

        shopPresenter = ShopPresenter(this)
        addressId = bundle!!.getString("address_id", "")!!
        // Each request calls onDialogStart, and each reply closes the dialog in onSuccess or
        // onFailure.
        getAllAddress()
        if (isUpdateAddress) {
            getAddressInfo()
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    /**
     * 获取商品详情
     */
    private fun getProductInfo(recId: String) {
        onDialogStart()
        shopPresenter.accountProduct(MyApplication.userId, recId, "0")
    }

    /**
     * 获取所有收获地址数据
     */
    private fun getAllAddress() {
        onDialogStart()
        shopPresenter.getAddress()
    }

    /**
     * 获取地址详情(编辑地址，需要根据地址id获取地址详情)
     */
    private fun getAddressInfo() {
        onDialogStart()
        shopPresenter.getAddressInfo(MyApplication.userId, addressId)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_save_address) {//保存
            if (checkInput()) {
                saveAddress()
            }
        } else if (v == tv_choose_address) {//选择收获地址
            // Until the region list has arrived, tapping the row does nothing.
            if (addressDatas != null) {
                // The popup is built once from the first region list and reused on later taps.
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow = ChooseAddressPopupWindow(this, addressDatas!!)
                    chooseAddressPopupWindow!!.mListener = this
                }
                chooseAddressPopupWindow!!.showAtLocation(tv_save_address, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    /**
     * 保存接口
     */
    private fun saveAddress() {
        onDialogStart()
        // The text fields are trimmed before sending, and ""+isDefaultAddress turns 0 into "0".
        shopPresenter.addAddress(
            MyApplication.userId, addressId, "1",
            provinceId, cityId, districtId, edit_details_address.text.toString().trim(),
            edit_consignee.text.toString().trim(), "", edit_phone.text.toString().trim(), ""
            + isDefaultAddress
        )
    }

    /**
     * 检查输入数据
     */
    private fun checkInput(): Boolean {
        // Fields are checked in order, and the first empty one shows a toast and stops the save.
        // The checks use untrimmed text, while saveAddress sends trimmed text.
        if (TextUtils.isEmpty(edit_consignee.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_real_name))
            return false
        } else if (TextUtils.isEmpty(edit_phone.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_phone))
            return false
        } else if (TextUtils.isEmpty(tv_choose_address.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_select_address))
            return false
        } else if (TextUtils.isEmpty(edit_details_address.text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_detail_address))
            return false
        }
        return true
    }

    //选择收获地址回调
    override fun onSelectAddress(
        address: String,
        provinceId: String,
        cityId: String,
        districtId: String
    ) {
        // The ids are kept so that saveAddress sends the region that was picked.
        tv_choose_address.text = address
        this.provinceId = provinceId
        this.cityId = cityId
        this.districtId = districtId
    }

    override fun onSuccess(value: BaseEntity?) {
        var code = value!!.code
        // A non-200 reply shows the server message, and a tag that matches no branch is ignored.
        if (code == 200) when (value.tag) {
            "api/Region/regionList" -> addressDatas = (value as ChooseAddressEntity).data
            "api/User/getAddressInfo" -> with((value as AddressInfoEntity).data) {
                edit_consignee.setText(consignee)
                edit_phone.setText(mobile)
                edit_details_address.setText(address)
                // The names are joined with no separator, for example province + city + district.
                tv_choose_address.text = province_name + city_name + district_name
                provinceId = province
                cityId = city
                districtId = district
            }
            "api/User/postAddress" -> {
                // RESULT_OK lets the caller know an address was saved.
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else ToastUtils.showToast(this, value.msg)
        // The dialog is closed after every reply, whatever its code.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }
}
